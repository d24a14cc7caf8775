package com.garmetro.ybjk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.bean.AppBase;
import com.garmetro.ybjk.greendao.AppExamLxCount;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.greendao.Examination;
import com.garmetro.ybjk.greendao.UserDaoSession;
import com.garmetro.ybjk.http.bean.ExamRuleBean;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtilsTest;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The question databases as the app starts them: copied from res/raw at first start, counted per
 * car type and subject, the exam rules, and the repair of a damaged file.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ExamDatabase db;

    /** Removes the copied files, then runs what the application runs at start. */
    @Before
    public void firstStart() {
        assertTrue(AppUtilsTest.freshDatabases());
        db = ExamDatabase.getInstance();
    }

    private File dbDir() {
        return new File("/data/data/" + context.getPackageName() + "/databases/");
    }

    @Test
    public void firstStartCopiesTheDatabasesAndTheyPassTheChecks() {
        assertTrue(new File(dbDir(), BaseVariable.DATABASE_NAME_BASE).exists());
        assertTrue(new File(dbDir(), BaseVariable.DATABASE_NAME_USER).exists());
        assertTrue(new File(dbDir(), BaseVariable.DATABASE_NAME_VIP).exists());
        // MainActivity.checkDatabase wants at least 9 tables in the base file
        assertTrue(db.getTableCount(context) >= 9);
        // SQLiteManager copies the base file again when these fail
        SQLiteManager manager = SQLiteManager.instance();
        assertEquals(7, manager.getTableMainColumnCount());
        assertTrue(manager.getBaseQuestionCount(CarType.CERTIFICATE, SubjectType.CAR_HAILING) > 0);
    }

    @Test
    public void questionsAreCountedPerCarTypeSubjectAndRegion() {
        assertEquals(15, db.countExams(CarType.CAR, SubjectType.ONE));
        assertEquals(16, db.countExams(CarType.TRUCK, SubjectType.ONE));
        assertEquals(12, db.countExams(CarType.CAR, SubjectType.FOUR));
        assertEquals(11, db.countExams(CarType.TRUCK, SubjectType.FOUR));

        // a regional question counts once the user's region is its province or a city in it
        AppKv pca = new AppKv();
        pca.setAppKey("user_pca");
        pca.setAppVal("3201");
        db.saveAppKv(pca);
        assertEquals(16, db.countExams(CarType.CAR, SubjectType.ONE));
    }

    @Test
    public void examRulesAreReadPerSubjectAndBuildTheMockExam() {
        ExamRuleBean four = db.getExamRule(CarType.CAR, SubjectType.FOUR);
        assertNotNull(four);
        assertEquals(20, four.getRule().getPdt());
        assertEquals(10, four.getRule().getDxt());
        assertEquals(30, four.getRule().getTime());
        assertEquals(45, db.getExamRule(CarType.CAR, SubjectType.ONE).getRule().getTime());

        // subject four has no more questions than the rule asks for, so the paper takes them all
        List<AppBase> paper = db.getExamQuestions(CarType.CAR, SubjectType.FOUR, false);
        assertEquals(12, paper.size());
        int lastType = 0;
        for (AppBase base : paper) {
            assertTrue(base.getType() >= lastType);
            lastType = base.getType();
            assertEquals(2, base.getScore());
        }
    }

    /** A question's right and wrong counts are kept per user: another user's answers leave them alone. */
    @Test
    public void answerCountsAreKeptPerUser() {
        AppUtilsTest.login("2001");
        db.updateAnswerCount("11006", 1, 0);
        AppUtilsTest.login("2002");
        db.updateAnswerCount("11006", 0, 1);
        db.updateAnswerCount("11006", 0, 1);
        assertEquals(2, db.getLxCount("11006").getErrCount());

        AppUtilsTest.login("2001");
        AppExamLxCount mine = db.getLxCount("11006");
        assertEquals(1, mine.getRightCount());
        assertEquals(0, mine.getErrCount());
    }

    /** Two new exam records inserted through the user session each get a row of their own. */
    @Test
    public void newExamRecordsGetTheirOwnRows() {
        UserDaoSession session = GreenDao.getUserDaoSession(context);
        Examination first = new Examination();
        Examination second = new Examination();
        session.insert(first);
        session.insert(second);
        assertNotEquals(first.getId(), second.getId());
    }

    @Test
    public void aDamagedBaseFileIsCopiedAgainAndTheRepairIsReported() throws Exception {
        ShellServer server = new ShellServer();
        try {
            db.closeAll();
            GreenDao.release();
            try (FileOutputStream out = new FileOutputStream(new File(dbDir(), BaseVariable.DATABASE_NAME_BASE))) {
                out.write("not a database".getBytes("UTF-8"));
            }
            assertTrue(db.initAndRepair(true));
            assertTrue(db.getTableCount(context) >= 9);
            assertEquals(12, db.countExams(CarType.CAR, SubjectType.FOUR));
            assertFalse(new File(dbDir(), "cache").exists());

            ShellServer.waitFor(() -> !server.requests.isEmpty());
            RecordedRequest report = server.requests.get(0);
            assertNotNull(report);
            assertTrue(URLDecoder.decode(report.getBody().readUtf8(), "UTF-8").contains("type=修复成功"));
        } finally {
            server.shutdown();
        }
    }
}
