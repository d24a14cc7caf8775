package com.garmetro.ybjk.exam.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garmetro.ybjk.db.SQLiteManager;
import com.garmetro.ybjk.greendao.WrongCollection;
import com.garmetro.ybjk.module.exam.bean.ExamBase;
import com.garmetro.ybjk.module.exam.bean.ExamData;
import com.garmetro.ybjk.module.exam.bean.ExamDriveType;
import com.garmetro.ybjk.module.exam.bean.ExamQuestionInfo;
import com.garmetro.ybjk.module.exam.bean.ExamTikuType;
import com.garmetro.ybjk.type.AnswerStatus;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtilsTest;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ExamDao as the exam screens use it, on the shipped question bank.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamDaoTest {
    private static final ExamTikuType ONE = ExamTikuType.EXAM_TIKU_TYPE_ONE;
    private static final ExamDriveType CAR = ExamDriveType.EXAM_DRIVE_TYPE_CAR;
    private final ExamDao dao = ExamDao.getInstance();

    @Before
    public void firstStart() {
        assertTrue(AppUtilsTest.freshDatabases());
    }

    @Test
    public void theExamScreensGetQuestionsOfTheirCarTypeAndSubject() {
        List<ExamData> list = dao.getExamDataByTiku(ONE, CAR, 0, false);
        assertEquals(15, list.size());
        for (ExamData data : list) {
            ExamBase base = dao.getExamBase(data.getBaseId());
            assertEquals("kmy", base.getTikuID());
            assertTrue(base.getDriveType().contains("xc"));
        }
        // a choice question's text carries its options
        ExamQuestionInfo info = ExamQuestionInfo.wrapQuestion(dao.getExamBase("11004"));
        assertEquals("机动车通过没有交通信号灯的交叉路口时，应当怎样做？", info.getQuestion());
        assertEquals("减速慢行，让右方道路的来车先行", info.getOptionB());
        assertEquals("B", info.getAnswer());
        assertTrue(info.getAnalysis().length() > 0);
        assertEquals(4, dao.getSortList(ONE, CAR).size());   // three chapters and "全部试题"
    }

    @Test
    public void theAnswerFiltersCAndDListTheQuestionsWithThatAnswer() {
        // the special practice "答案为C/D" (modes 503 and 504)
        assertEquals(new HashSet<>(Arrays.asList("11005", "11010")), baseIds(dao.getExamDataByMode(CAR, ONE, 503)));
        assertEquals(new HashSet<>(Arrays.asList("11008", "11010")), baseIds(dao.getExamDataByMode(CAR, ONE, 504)));
    }

    private static Set<String> baseIds(List<ExamData> list) {
        Set<String> ids = new HashSet<>();
        for (ExamData data : list) {
            ids.add(data.getBaseId());
        }
        return ids;
    }

    @Test
    public void aMockExamFollowsTheRuleOfItsSubject() {
        List<ExamData> paper = dao.getExamQuestions(ExamTikuType.EXAM_TIKU_TYPE_FOUR, CAR, true);
        assertEquals(12, paper.size());
        int lastType = 0;
        for (ExamData data : paper) {
            assertTrue(data.getTx() >= lastType);
            lastType = data.getTx();
            assertEquals(2, data.getFen().intValue());
        }
    }

    @Test
    public void anAnswerAndAWrongQuestionAreSavedAndReadBack() {
        // as ExamFragment builds the question and ExamQuestionView saves the answer
        ExamBase base = dao.getExamBase("11004");
        base.setDriveType(CAR.name);
        ExamQuestionInfo info = ExamQuestionInfo.wrapQuestion(base);
        info.setAnswer2User("A");
        dao.saveAnswer(info, false, null);
        assertEquals("A", dao.getRecord(CAR, ONE, "11004", false).getUserDa());

        info.setStatus(AnswerStatus.ERROR);
        dao.saveCollect(info);
        assertTrue(ExamQuestionInfo.wrapQuestion(base).isCollect());
        List<ExamData> wrong = dao.getCollectData(CAR, ONE, 0);
        assertEquals(1, wrong.size());
        assertEquals("11004", wrong.get(0).getBaseId());

        // the same row through greenDAO, as the wrong-question sync reads it
        List<WrongCollection> rows = SQLiteManager.instance().getQuestionWrongCollection(CarType.CAR, SubjectType.ONE, 0);
        assertEquals(1, rows.size());
        assertEquals(1, rows.get(0).getErrCount().intValue());
        assertNotNull(rows.get(0).getDT());
    }
}
