/*
 * Builds the question list, answer records and per-question chapter and status entries for one
 * exam session, choosing the question source from the exam type in the supplied ExamConfig. The
 * constructor calls initData, which fills mExamDataList first, then loads records with
 * getRecordData, then builds chapter info with getChapterData. getChapterData reads both of those
 * lists and recounts mRightCount and mWrongCount from zero. For the timed test types,
 * initExamTestData reads the exam rule from ExamDao and sets the public question count, time and
 * score fields as a side effect. Most loaders are ExamDao singleton queries keyed by the
 * configured drive and question-bank types, and several return placeholder ExamData objects that
 * carry only a base ID.
 */
package com.garmetro.ybjk.module.exam.bean;

import android.content.Context;
import android.text.TextUtils;

import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.Utils;
import com.garmetro.ybjk.exam.dao.ExamDao;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.http.bean.ExamRuleBean;
import com.garmetro.ybjk.module.exam.config.ExamConfig;
import com.garmetro.ybjk.module.license.bean.StrengthenBean;
import com.garmetro.ybjk.utils.AppUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamDataHelper {
    /**
     * 考试配置信息
     */
    private ExamConfig mExamConfig;
    /**
     * 考试相关的数据信息
     */
    private ArrayList<ExamData> mExamDataList = new ArrayList<>();
    /**
     * 章节信息
     */
    private ArrayList<ExamChapterInfo> mExamChapterInfoList = new ArrayList<>();
    /**
     * 记录信息
     */
    private ArrayList<ExamRecord> mExamRecordList = new ArrayList<>();
    /**
     * Answer tallies that getChapterData resets to zero and rebuilds on each call, so they are
     * only meaningful after initData has run.
     */
    private int mRightCount;
    private int mWrongCount;
    private String mTestSql;
    /**
     * 题目总数
     */
    public int mTestQuestionNum;
    /**
     * 考试时间
     */
    public int mTestTime;
    /**
     * 满分
     */
    public BigDecimal mTestFullFen;
    /**
     * 及格分
     */
    public BigDecimal mTestPassFen;
    /**
     * 容错分
     */
    public BigDecimal mTestMaxLosePoint;

    /**
     * initData runs at once, so the config must be complete before construction. mExamDataList
     * starts empty, which means every "load only if empty" guard in initData loads on this first
     * call.
     */
    public ExamDataHelper(ExamConfig examConfig, Context context) {
        this.mExamConfig = examConfig;
        initData(context);
    }

    public List<ExamChapterInfo> getExamChapterInfoList() {
        return mExamChapterInfoList;
    }

    /**
     * 获取考试中所有题目数据
     */
    public ArrayList<ExamData> getExamDataList() {
        return mExamDataList;
    }

    /**
     * 获取记录数据
     */
    public List<ExamRecord> getExamRecordList() {
        return mExamRecordList;
    }

    /**
     * 获取答对的题数
     */
    public int getRightCount() {
        return mRightCount;
    }

    /**
     * 获取答错的题数
     */
    public int getWrongCount() {
        return mWrongCount;
    }

    /**
     * 初始化数据，
     */
    public void initData(Context context) {
        // CTJ, MNKS and FZKS always replace the list. Every other listed type loads only when the
        // current list is null or empty, so calling initData again keeps those questions but still
        // reloads records and chapter info. Any other type leaves the list unchanged.
        switch (mExamConfig.EXAM_TYPE) {
            case EXAM_TYPE_CTJ:
                this.mExamDataList = getCtjData(mExamConfig.EXAM_CONFIG_SORT_ID);
                break;
            case EXAM_TYPE_MNKS:
            case EXAM_TYPE_FZKS:
                // Goes through getTestData, which also calls initExamTestData and so fills the
                // public rule fields.
                this.mExamDataList = getTestData(context);
                break;
            case EXAM_TYPE_ZXLX:
                if (mExamDataList == null || mExamDataList.size() == 0) {
                    this.mExamDataList = getZxlxData(mExamConfig.EXAM_SPECIAL_ID);
                }
                break;
            case EXAM_TYPE_ZJLX:
                if (mExamDataList == null || mExamDataList.size() == 0) {
                    this.mExamDataList = getData(mExamConfig.EXAM_CONFIG_SORT_ID, mExamConfig.EXAM_CONFIG_SORT_TYPE);
                }
                break;
            case EXAM_TYPE_SXLX:
                if (mExamDataList == null || mExamDataList.size() == 0) {
                    // Sort ID 0 with the flag false. SJLX below differs only by passing true to
                    // the same ExamDao query.
                    this.mExamDataList = getData(0, false);
                }
                break;
            case EXAM_TYPE_WZTLX:
                if (mExamDataList == null || mExamDataList.size() == 0) {
                    this.mExamDataList = getWztlxData();
                }
                break;
            case EXAM_TYPE_YZTLX:
                if (mExamDataList == null || mExamDataList.size() == 0) {
                    this.mExamDataList = getYztlxData();
                }
                break;
            case EXAM_TYPE_SJLX:
                if (mExamDataList == null || mExamDataList.size() == 0) {
                    this.mExamDataList = getData(0, true);
                }
                break;
            case EXAM_TYPE_CTHG:
                if (mExamDataList == null || mExamDataList.size() == 0) {
                    // The list supplied by the caller is used as is and may be null;
                    // getChapterData then returns an empty chapter list.
                    this.mExamDataList = mExamConfig.EXAM_DATA_LIST;
                }
                break;
            case EXAM_TYPE_SJHG:
                if (mExamDataList == null || mExamDataList.size() == 0) {
                    this.mExamDataList = mExamConfig.EXAM_DATA_LIST;
                }
                break;
            case EXAM_TYPE_QHLX:
                if (mExamDataList == null || mExamDataList.size() == 0) {
                    this.mExamDataList = getQhlxData(context);
                }
                break;
            case EXAM_TYPE_ZSD:
                if (mExamDataList == null || mExamDataList.size() == 0) {
                    this.mExamDataList = getZsdData(mExamConfig.EXAM_BASE_ID);
                }
                break;
            case EXAM_TYPE_STXQ:
                if (mExamDataList == null || mExamDataList.size() == 0) {
                    // A non-empty base ID string takes priority over the supplied list, and a null
                    // supplied list becomes an empty one.
                    if (!TextUtils.isEmpty(mExamConfig.EXAM_BASE_ID)) {
                        this.mExamDataList = getDataFromBaseId(mExamConfig.EXAM_BASE_ID);
                    } else {
                        this.mExamDataList = mExamConfig.EXAM_DATA_LIST == null ? new ArrayList<ExamData>() : mExamConfig.EXAM_DATA_LIST;
                    }
                }
                break;
            case EXAM_TYPE_VIP_500:
                //最容易错的500题
                if (mExamDataList == null || mExamDataList.size() == 0) {
                    // getDataFromBaseId returns an empty list when EXAM_BASE_ID is null.
                    this.mExamDataList = getDataFromBaseId(mExamConfig.EXAM_BASE_ID);
                }
                break;
            default:
                break;
        }
        // Records must be loaded before getChapterData, because it reads mExamRecordList through
        // getExamRecordList to mark answered questions.
        this.mExamRecordList = getRecordData();
        this.mExamChapterInfoList = getChapterData();
    }

    /**
     * The rule is looked up by the name strings of the drive and bank types. If the bean or its
     * rule is missing, the public fields keep their earlier values (null BigDecimals at first),
     * and the bean is still returned.
     */
    public ExamRuleBean initExamTestData() {
        ExamRuleBean ruleBean = ExamDao.getInstance().getExamRule(mExamConfig.EXAM_CONFIG_DRIVE_TYPE.name,
                mExamConfig.EXAM_CONFIG_TIKU_TYPE.name);
        if (ruleBean != null) {
            ExamRuleBean.RuleBean rule = ruleBean.getRule();
            if (rule != null) {
                mTestQuestionNum = rule.getTotal();
                mTestTime = rule.getTime();
                // For example, full 100 and pass 90 give an allowed loss of 10 in the subtraction
                // below.
                mTestFullFen = new BigDecimal(rule.getFull());
                mTestPassFen = new BigDecimal(rule.getPass());
                // 容错分数
                mTestMaxLosePoint = mTestFullFen.subtract(mTestPassFen);
            }
        }
        return ruleBean;
    }

    // ############################################################################################################
    // ############################################# 以下是获取数据的方法 #############################################
    // ############################################################################################################

    private ArrayList<ExamChapterInfo> getChapterData() {
        // The sort list defines chapter order. Each non-null question in mExamDataList gets
        // exactly one ExamChapterInfo, in list order.
        List<ExamSort> list = ExamDao.getInstance().getSortList(mExamConfig.EXAM_CONFIG_TIKU_TYPE,
                mExamConfig.EXAM_CONFIG_DRIVE_TYPE);
        List<ExamRecord> recordList = getExamRecordList();
        mRightCount = 0;
        mWrongCount = 0;
        // Raw-typed maps keyed by integer sort ID, one holding the sort and one its 1-based
        // position, so the reads below need casts.
        Map examChapterNum = new HashMap<Integer, ExamSort>();
        Map examSortIndex = new HashMap<Integer, Integer>();
        // Positions start at 1. After the loop i is the sort count plus 1, and that value is
        // reused below as the header for unknown sorts so they group after every known chapter.
        // With 4 sorts, known headers are 1 to 4 and unknown ones get 5.
        int i = 1;
        for (ExamSort examSort : list) {
            examChapterNum.put(examSort.getSortId(), examSort);
            examSortIndex.put(examSort.getSortId(), i);
            i++;
        }
        int sortIndex;
        Map examRecordList = new HashMap<String, ExamRecord>();
        // Only records with a non-empty user answer are kept, keyed by base ID. A later record
        // with the same base ID replaces the earlier one.
        for (ExamRecord record : recordList) {
            if (!TextUtils.isEmpty(record.getUserDa())) {
                examRecordList.put(record.getBaseID(), record);
            }
        }
        ArrayList<ExamChapterInfo> examChapterInfoList = new ArrayList<>();
        if (mExamDataList != null) {
            for (ExamData examData : mExamDataList) {
                if (examData == null) {
                    continue;
                }
                ExamChapterInfo chapterInfo = new ExamChapterInfo();
                chapterInfo.setBaseId(examData.getBaseId());
                if (examData.getSortId() != null) {
                    // The string sort ID is parsed with Integer.valueOf, which throws
                    // NumberFormatException for non-numeric text. Questions with a null sort ID
                    // get no header or chapter name.
                    sortIndex = Integer.valueOf(examData.getSortId());
                    if (examChapterNum.containsKey(sortIndex)) {
                        ExamSort examSort = (ExamSort) examChapterNum.get(sortIndex);
                        int index = (int) examSortIndex.get(examSort.getSortId());
                        chapterInfo.setHeaderId((int) examSortIndex.get(examSort.getSortId()));
                        // A sort at position 2 named X gives the name "第2章  X".
                        chapterInfo.setChapterName("第" + index + "章  " + examSort.getSortName());
                        chapterInfo.setCount(examSort.getSortNum());
                    } else {
                        chapterInfo.setHeaderId(i);
                        chapterInfo.setChapterName("未知分类");
                    }
                }
                // The two review types grade from answers held on the ExamData itself instead of
                // stored records. Status 1 means right, -1 means wrong and 0 means not counted.
                boolean needCheckSum = mExamConfig.EXAM_TYPE == ExamType.EXAM_TYPE_CTHG
                        || mExamConfig.EXAM_TYPE == ExamType.EXAM_TYPE_SJHG;
                if (needCheckSum) {
                    String dataAnswer = examData.getDa();
                    String userDataAnswer = examData.getUserda();
                    // A missing correct answer or a missing user answer leaves the question
                    // ungraded and uncounted.
                    if (TextUtils.isEmpty(dataAnswer) || TextUtils.isEmpty(userDataAnswer)) {
                        chapterInfo.setStatus(0);
                    } else {
                        if (TextUtils.equals(dataAnswer, userDataAnswer)) {
                            chapterInfo.setStatus(1);
                            mRightCount++;
                        } else if (TextUtils.isEmpty(userDataAnswer)) {
                            chapterInfo.setStatus(0);
                        } else {
                            chapterInfo.setStatus(-1);
                            mWrongCount++;
                        }
                    }
                } else {
                    if (examRecordList.containsKey(examData.getBaseId())) {
                        ExamRecord examRecord = (ExamRecord) examRecordList.get(examData.getBaseId());
                        if (examRecord != null) {
                            // For these three types a stored answer still yields status 0 with no
                            // tally, so their questions always start unmarked.
                            if (mExamConfig.EXAM_TYPE == ExamType.EXAM_TYPE_CTJ
                                    || mExamConfig.EXAM_TYPE == ExamType.EXAM_TYPE_MNKS
                                    || mExamConfig.EXAM_TYPE == ExamType.EXAM_TYPE_FZKS) {
                                chapterInfo.setStatus(0);
                            } else {
                                // Grading is an exact string comparison of the stored correct
                                // answer with the user's answer.
                                if (TextUtils.equals(examRecord.getBaseDa(), examRecord.getUserDa())) {
                                    chapterInfo.setStatus(1);
                                    mRightCount++;
                                } else {
                                    chapterInfo.setStatus(-1);
                                    mWrongCount++;
                                }
                            }
                        }
                    } else {
                        chapterInfo.setStatus(0);
                    }
                }
                examChapterInfoList.add(chapterInfo);
            }
        }
        return examChapterInfoList;
    }

    /**
     * Description :加载错题数据
     */
    private ArrayList<ExamData> getCtjData(int sortId) {
        // ExamDao takes the drive type before the bank type here, which is the reverse of the
        // getData query.
        return ExamDao.getInstance().getCollectData(mExamConfig.EXAM_CONFIG_DRIVE_TYPE,
                mExamConfig.EXAM_CONFIG_TIKU_TYPE, sortId);
    }

    /**
     * Description :根据分类获取试题
     */
    private ArrayList<ExamData> getData(int sortId, boolean type) {
        return ExamDao.getInstance().getExamDataByTiku(mExamConfig.EXAM_CONFIG_TIKU_TYPE,
                mExamConfig.EXAM_CONFIG_DRIVE_TYPE, sortId, type);
    }

    /**
     * 获取从baseId串传递过来的数据
     */
    private ArrayList<ExamData> getDataFromBaseId(String baseId) {
        // Splits a comma-separated ID string into placeholder ExamData entries that carry only the
        // base ID. A null input gives an empty list.
        ArrayList<ExamData> dataList = new ArrayList<>();
        if (baseId != null) {
            String[] baseIds = baseId.split(",");
            for (String id : baseIds) {
                ExamData examData = new ExamData();
                examData.setBaseId(id);
                dataList.add(examData);
            }
        }
        return dataList;
    }

    /**
     * Returns an empty list when the rule is missing. Only car, truck and bus with bank type ONE
     * or FOUR produce questions. For those three drive types the shared config's strengthen cap is
     * set to 400 first, and getQhlxData uses that cap.
     */
    private ArrayList<ExamData> getNtgkData (Context context, ExamRuleBean bean) {
        if (bean == null || bean.getRule() == null) {
            return new ArrayList<>();
        }
        ExamDriveType type = mExamConfig.EXAM_CONFIG_DRIVE_TYPE;
        if(type == ExamDriveType.EXAM_DRIVE_TYPE_CAR
                || type == ExamDriveType.EXAM_DRIVE_TYPE_TRUCK
                || type == ExamDriveType.EXAM_DRIVE_TYPE_BUS){
            mExamConfig.EXAM_STRENGTH_COUNT=400;
            if (mExamConfig.EXAM_CONFIG_TIKU_TYPE == ExamTikuType.EXAM_TIKU_TYPE_ONE) {
                //一科考试强化 400题
                return fetchNtgkData(context, bean);
            } else if (mExamConfig.EXAM_CONFIG_TIKU_TYPE == ExamTikuType.EXAM_TIKU_TYPE_FOUR) {
                //四科考试强化 400题
                return fetchNtgkData(context, bean);
            }
        }
        return new ArrayList<>();
    }

    /**
     * Fills the rule's per-type quotas (pdt for type 1, xzt for type 2, dxt for type 3) from mock
     * data ranked against the strengthen list, then tops up any shortfall with random questions.
     */
    private ArrayList<ExamData> fetchNtgkData(Context context, ExamRuleBean bean) {
        ArrayList<ExamData> yztlxData = getQhlxData(context);

        //判断
        ArrayList<ExamData> judgeList = new ArrayList<>();
        //单选
        ArrayList<ExamData> singleChoiceList = new ArrayList<>();
        //多选
        ArrayList<ExamData> multiChoiceList = new ArrayList<>();

        // The strengthen IDs are quoted and comma-joined for the ExamDao query. IDs 12 and 34 give
        // "'12','34',", and the trailing comma is trimmed below. baseId stays null when no valid
        // ID exists.
        StringBuilder builder = new StringBuilder();
        int pdt = 0;
        int xzt = 0;
        int dxt = 0;
        if (bean != null && bean.getRule() != null) {
            pdt = bean.getRule().getPdt();
            xzt = bean.getRule().getXzt();
            dxt = bean.getRule().getDxt();
        }
        for (ExamData data : yztlxData) {
            if (!(data == null || TextUtils.isEmpty(data.getBaseId()))) {
                builder.append("\'").append(data.getBaseId()).append("\',");
            }
        }
        String baseId = null;
        if (builder.length() > 0) {
            baseId = builder.substring(0, builder.length() - 1);
        }
        ArrayList<ExamData> mockList = ExamDao.getInstance().getMockExamData(baseId,
                mExamConfig.EXAM_CONFIG_TIKU_TYPE,
                mExamConfig.EXAM_CONFIG_DRIVE_TYPE);
        ArrayList<ExamData> mockExam = new ArrayList<>();
        for (ExamData item : mockList) {
            if (item == null || TextUtils.isEmpty(item.getBaseId())){
                continue;
            }
            // Stops scanning once all three quotas are met. Items with any other tx value are
            // skipped without counting.
            if(judgeList.size()==pdt&&singleChoiceList.size()==xzt&&multiChoiceList.size()==dxt){
                break;
            }
            if (item.getTx() == 1) {
                if(judgeList.size()<pdt){
                    judgeList.add(item);
                }
            } else if (item.getTx() == 2) {
                if (singleChoiceList.size()<xzt){
                    singleChoiceList.add(item);
                }
            } else if (item.getTx() == 3) {
                if (multiChoiceList.size()<dxt){
                    multiChoiceList.add(item);
                }
            }
        }
        //判断
        if (pdt - judgeList.size() > 0) {
            judgeList.addAll(ExamDao.getInstance().getRandomExtraData(mExamConfig.EXAM_CONFIG_DRIVE_TYPE,
                    mExamConfig.EXAM_CONFIG_TIKU_TYPE, 1,
                    judgeList, (pdt - judgeList.size())));

        }
        //单选
        if (xzt - singleChoiceList.size() > 0) {
            singleChoiceList.addAll(ExamDao.getInstance().getRandomExtraData(mExamConfig.EXAM_CONFIG_DRIVE_TYPE,
                    mExamConfig.EXAM_CONFIG_TIKU_TYPE, 2,
                    singleChoiceList, (xzt - singleChoiceList.size())));

        }
        //多选
        if (dxt - multiChoiceList.size() > 0) {
            multiChoiceList.addAll(ExamDao.getInstance().getRandomExtraData(mExamConfig.EXAM_CONFIG_DRIVE_TYPE,
                    mExamConfig.EXAM_CONFIG_TIKU_TYPE, 3,
                    multiChoiceList, (dxt - multiChoiceList.size())));
        }
        // The final order is all judgment questions, then single choice, then multiple choice.
        mockExam.addAll(judgeList);
        mockExam.addAll(singleChoiceList);
        mockExam.addAll(multiChoiceList);
        return mockExam;
    }

    /**
     * 获取强化练习数据
     *
     * @param context the application context
     */
    private ArrayList<ExamData> getQhlxData(Context context) {
        // The stored key-value entry is read first. If it is missing or has an empty value, the
        // asset "qhlx/<bank>_<drive>" is read and saved through saveStrengthenKv, and the entry
        // that call returns is used.
        ArrayList<ExamData> temp = new ArrayList<>();

        //优先从数据库中获取，没有再从本地json中获取
        AppKv kv = ExamDao.getInstance().getStrengthenKv(mExamConfig.EXAM_CONFIG_DRIVE_TYPE,
                mExamConfig.EXAM_CONFIG_TIKU_TYPE);
        if (kv == null || TextUtils.isEmpty(kv.getAppVal())) {
            String strName = "qhlx/" + mExamConfig.EXAM_CONFIG_TIKU_TYPE.name + "_"
                    + mExamConfig.EXAM_CONFIG_DRIVE_TYPE.name;
            String jsonString = FileHelper.getTextFromAsset(context, strName);
            kv = ExamDao.getInstance().saveStrengthenKv(mExamConfig.EXAM_CONFIG_DRIVE_TYPE,
                    mExamConfig.EXAM_CONFIG_TIKU_TYPE, jsonString);
        }
        if (kv != null) {
            StrengthenBean bean = Utils.fromJson(kv.getAppVal(), StrengthenBean.class);
            // Parsing requires non-empty data and non-null ids. The data string is filtered by
            // AppUtils.filterValidIds and split on commas.
            if (bean != null && !StringUtils.isEmpty(bean.getData()) && bean.getIds() != null) {
                String filterIds = AppUtils.filterValidIds(bean.getData());
                String[] ids = filterIds.split(",");
                List<String> list = new ArrayList<String>(Arrays.asList(ids));
                if (list.size() > 0) {
                    // Capped at EXAM_STRENGTH_COUNT, so 600 IDs with a cap of 400 keep only the
                    // first 400. Each kept ID becomes a placeholder ExamData.
                    List<String> subList = list.subList(0, Math.min(list.size(), mExamConfig.EXAM_STRENGTH_COUNT));
                    for (String baseId : subList) {
                        ExamData data = new ExamData();
                        data.setBaseId(baseId);
                        temp.add(data);
                    }
                }
            }
        }
        return temp;
    }

    /**
     * Description :获取考试记录
     */
    private ArrayList<ExamRecord> getRecordData() {
        // Records are filtered by the bank and drive name strings together with the VIP flag and
        // VIP mode.
        return ExamDao.getInstance().getRecords(mExamConfig.EXAM_CONFIG_TIKU_TYPE.name,
                mExamConfig.EXAM_CONFIG_DRIVE_TYPE.name, mExamConfig.EXAM_CONFIG_IS_VIP,
                mExamConfig.EXAM_VIP_MODE);
    }

    /**
     * Description :获取考试试题数据
     */
    private ArrayList<ExamData> getTestData(Context context) {
        // The rule is always loaded first, so the public test fields are set in both branches.
        // Only a VIP mock exam of the NTGK VIP type uses the composed question set.
        ExamRuleBean bean = initExamTestData();
        if (mExamConfig.EXAM_CONFIG_IS_VIP && mExamConfig.EXAM_TYPE == ExamType.EXAM_TYPE_MNKS
                && mExamConfig.EXAM_VIP_TYPE == ExamVipType.EXAM_VIP_TYPE_NTGK) {
            return getNtgkData(context, bean);
        } else {
            return ExamDao.getInstance().getExamQuestions(mExamConfig.EXAM_CONFIG_TIKU_TYPE,
                    mExamConfig.EXAM_CONFIG_DRIVE_TYPE, true);
        }
    }

    /**
     * Description :加载未做试题数据
     */
    private ArrayList<ExamData> getWztlxData() {
        return ExamDao.getInstance().getNotWrongExamData(mExamConfig.EXAM_CONFIG_TIKU_TYPE,
                mExamConfig.EXAM_CONFIG_DRIVE_TYPE);
    }

    /**
     * Description :加载容易做错的题数据
     */
    private ArrayList<ExamData> getYztlxData() {
        return ExamDao.getInstance().getWrongExamData(mExamConfig.EXAM_CONFIG_TIKU_TYPE,
                mExamConfig.EXAM_CONFIG_DRIVE_TYPE);
    }

    /**
     * Description :加载专项练习数据
     */
    private ArrayList<ExamData> getZxlxData(int mecheId) {
        return ExamDao.getInstance().getExamDataByMode(mExamConfig.EXAM_CONFIG_DRIVE_TYPE,
                mExamConfig.EXAM_CONFIG_TIKU_TYPE, mecheId);
    }

    /**
     * Description :从知识点查询相关试题数据
     */
    private ArrayList<ExamData> getZsdData(String baseId) {
        ArrayList<ExamData> dataList = new ArrayList<>();
        // No null check here, so a null baseId throws NullPointerException. The ZSD case in
        // initData passes EXAM_BASE_ID without checking it.
        String[] baseIds = baseId.split(",");
        for (String id : baseIds) {
            ExamData examData = new ExamData();
            examData.setBaseId(id);
            dataList.add(examData);
        }
        return dataList;
    }
}
