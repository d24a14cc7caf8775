/*
 * Reads and writes driving-exam question data across three databases reached through ExamDatabase.
 * The base database holds questions, sorts, knowledge points and analyses. The user database holds
 * practice records, collected questions and key-value settings. The vip database holds the same
 * kinds of records, keyed also by answer mode. All SQL goes through private query and exec helpers
 * that log and swallow errors, so callers see a null cursor or a silent no-op. Most list methods
 * collect ids from a user table, quote them into an IN list and match them against the base
 * database under the region filter built from the user_pca setting.
 */
package com.garmetro.ybjk.exam.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.bean.ReportBean;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.AppExamKnow;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.http.bean.ExamRuleBean;
import com.garmetro.ybjk.module.exam.bean.ExamAnalysis;
import com.garmetro.ybjk.module.exam.bean.ExamBase;
import com.garmetro.ybjk.module.exam.bean.ExamCollect;
import com.garmetro.ybjk.module.exam.bean.ExamData;
import com.garmetro.ybjk.module.exam.bean.ExamDriveType;
import com.garmetro.ybjk.module.exam.bean.ExamQuestionInfo;
import com.garmetro.ybjk.module.exam.bean.ExamRecord;
import com.garmetro.ybjk.module.exam.bean.ExamSort;
import com.garmetro.ybjk.module.exam.bean.ExamTikuType;
import com.garmetro.ybjk.module.vip.model.bean.UploadVipCommonBean;
import com.garmetro.ybjk.type.AnswerStatus;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Process-wide singleton with no per-call state except ruleJson. Every user-table statement reads
 * Variable.lastSqhCode at call time, so the same instance serves whichever user is current.
 * Practice records are stored with answers coded R/W and are read back as 正确/错误; saveRecordRow and
 * the readers must keep that mapping in step.
 */
public class ExamDao {
    private Context context;
    /**
     * Exam-rule JSON kept between calls. getExamRule overwrites it whenever the cache callback
     * delivers a non-null result and fills it from the bundled raw file only while it is still
     * empty.
     */
    private String ruleJson = "";

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    private volatile static ExamDao instance;

    /**
     * Double-checked lazy creation. The outer check skips locking once the instance exists; the
     * inner check stops two threads that both passed the outer check from each creating one.
     */
    public static ExamDao getInstance() {
        if (instance == null) {
            synchronized (ExamDao.class) {
                if (instance == null) {
                    instance = new ExamDao();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the application context rather than any Activity, so the long-lived singleton holds
     * nothing tied to a screen; it is used only to read the raw rule file.
     */
    private ExamDao() {
        this.context = BaseApplication.getApplication().getApplicationContext();
    }

    /**
     * 查询题目是否在收藏里面
     * @param examQuestionInfo 题目信息
     * @return 是否收藏
     */
    public boolean isCollected(ExamQuestionInfo examQuestionInfo){
        // Without a BaseID there is nothing to match, so the question counts as not collected and
        // no query is run.
        if(examQuestionInfo == null || TextUtils.isEmpty(examQuestionInfo.getBaseID())) return false;
        StringBuilder selection = new StringBuilder();
        List<String> args = new ArrayList<>();
        // Only rows with Status 1 count as collected. resetCollect sets Status to 2, which makes a
        // question read as not collected here while keeping its row.
        selection.append("select id from app_exam_ctj where SQH=");
        selection.append(Variable.lastSqhCode);
        selection.append(" and Status = ").append("1");
        if (!TextUtils.isEmpty(examQuestionInfo.getDriveType())) {
            selection.append(" and DriveType=?");
            args.add(examQuestionInfo.getDriveType());
        }
        if (!TextUtils.isEmpty(examQuestionInfo.getTikuID())) {
            selection.append(" and TikuID=?");
            args.add(examQuestionInfo.getTikuID());
        }
        // SortID 0 means "any sort", so the clause is added only for a real sort id. DriveType and
        // TikuID are likewise skipped when empty, which widens the match.
        if (examQuestionInfo.getSortID() != 0) {
            selection.append(" and SortID=");
            selection.append(examQuestionInfo.getSortID());
        }
        if (!TextUtils.isEmpty(examQuestionInfo.getBaseID())) {
            selection.append(" and  BaseID=?");
            args.add(examQuestionInfo.getBaseID());
        }
        // Reads from the user database. A null cursor, meaning the query failed and was logged,
        // leaves count at 0, so the result is false.
        Cursor cursor = queryWriteDb(selection.toString(),args.toArray(new String[0]));
        int count = 0;
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // Column 0 is the row id, not a count; any found row with a non-zero id makes
                    // the method return true.
                    count = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return count != 0;
    }

    /**
     * 根据知识点id批量或单个获取知识点信息
     * @param kids 知识点ID
     * @return 知识点信息列表
     */
    public List<AppExamKnow> getKnowsByIds(String kids) {
        List<AppExamKnow> knows = new ArrayList<>();
        List<String> kidList1 = null;
        // Splits a comma list. "3,7" gives two ids and "5" gives one, while "5," splits to a
        // single element, fails the length check and leaves the list null.
        if (!StringUtils.isEmpty(kids) && kids.contains(",")) {
            String[] kidArray = kids.split(",");
            if (kidArray.length > 1) {
                kidList1 = new ArrayList<String>(Arrays.asList(kidArray));
            }
        } else if (!StringUtils.isEmpty(kids)) {
            kidList1 = new ArrayList<String>();
            kidList1.add(kids);
        }
        if (kidList1 == null) {
            // A null or empty input returns null rather than an empty list, so callers must
            // null-check; an input whose ids match nothing returns an empty list.
            return null;
        }
        for (String kid : kidList1) {
            // Long.valueOf throws NumberFormatException for a non-numeric id such as " 5" with a
            // space. That exception is not caught here and escapes to the caller.
            Cursor cursor = queryReadDb("select * from app_exam_know where id = '" + Long.valueOf(kid) + "'", null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            AppExamKnow know = new AppExamKnow();
                            know.setId(cursor.getLong(cursor.getColumnIndex("id")));
                            know.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
                            know.setName(cursor.getString(cursor.getColumnIndex("name")));
                            know.setKm(cursor.getString(cursor.getColumnIndex("km")));
                            know.setCx(cursor.getString(cursor.getColumnIndex("cx")));
                            know.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
                            know.setTaxi(cursor.getInt(cursor.getColumnIndex("taxi")));
                            knows.add(know);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return knows;
    }

    /**
     * 根据用户所在地区(user_pca)生成附加的pca筛选条件
     * @param selfAliasName 表别名,可为空
     * @return 以 " or " 开头的条件,无地区时为空串
     */
    public String getPcaCondition(String selfAliasName) {
        // Reads the user's region code from the user-database key-value table with no expiry
        // check. No stored code means no extra condition, so callers' "pca = 0" clauses keep only
        // region-free rows.
        String pcaCode = getKvValue("user_pca", null);
        if (StringUtils.isEmpty(pcaCode)) return "";
        String str = "";
        if (!StringUtils.isEmpty(selfAliasName)) {
            str = selfAliasName + ".";
        }

        // A 2-character code adds one equality. A longer code such as 4403 gives " or pca = 44 or
        // pca like '4403%'", matching the 2-character prefix and any code starting with the full
        // value. With alias "s" each column becomes s.pca. A 1-character code adds nothing.
        if (pcaCode.length() == 2) {
            return " or "+str+"pca = " + pcaCode;
        } else if(pcaCode.length() > 2) {
            return " or "+str+"pca = " + pcaCode.substring(0, 2)
                +" or "+str+"pca like '"+ pcaCode +"%'";
        } else {
            return "";
        }
    }

    /**
     * Deletes user-database keys that start with the prefix and end in NORMAL. In LIKE, "_"
     * matches any single character, so underscores in the prefix or suffix are wildcards, not
     * literals.
     */
    public void deleteNormalKv(String keyPrefix) {
        execWriteDb("delete from app_kv where app_key like ?" +
                " and app_key like '%_NORMAL'", new Object[]{keyPrefix + "%"});
    }

    /**
     * Returns null when no row exists or when building the bean throws. cursorToExamBase's
     * Integer.valueOf fails on an empty or non-numeric SortID, Taxi, PCA, tx or EasyRank, and that
     * exception is caught below.
     */
    public ExamBase getExamBase(String baseId) {
        ExamBase base = null;
        String sql = "select * from app_exam_base where BaseID = ?";
        Cursor cursor = queryReadDb(sql, new String[]{baseId});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    base = cursorToExamBase(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return base;
    }

    /**
     * Runs a query against the base database. Any exception is logged locally and reported through
     * logSqlError, and null is returned, so every caller must null-check the cursor. A returned
     * cursor is owned and closed by the caller.
     */
    private Cursor queryReadDb(String sql,String []args){
        Cursor cursor=null;
        try {
            cursor= ExamDatabase.getInstance().getBaseDb().rawQuery(sql,args);
        } catch (Exception e) {
            RLog.e(e);
            logSqlError(sql,e);
        }
        return  cursor;
    }

    /**
     * Runs a statement against the user database. Empty SQL is skipped, and null args uses the
     * unbound execSQL overload, for statements whose values are already inlined. Failures are
     * reported and swallowed, so callers cannot tell whether the write happened.
     */
    private void execWriteDb(String sql,Object []args){
        if(StringUtils.isEmpty(sql)){
            return;
        }
        try {
            if(args!=null){
                ExamDatabase.getInstance().getUserDb().execSQL(sql,args);
            }
            else{
                ExamDatabase.getInstance().getUserDb().execSQL(sql);
            }
        } catch (Exception e) {
            RLog.e(e);
            logSqlError(sql,e);
        }
    }

    /**
     * Same as execWriteDb but against the vip database, used by the login-mode branches for
     * practice records and key-value rows.
     */
    private void execOtherDb(String sql,Object []args){
        if(StringUtils.isEmpty(sql)){
            return;
        }
        try {
            if(args!=null){
                ExamDatabase.getInstance().getVipDb().execSQL(sql,args);
            }
            else{
                ExamDatabase.getInstance().getVipDb().execSQL(sql);
            }
        } catch (Exception e) {
            RLog.e(e);
            logSqlError(sql,e);
        }
    }

    /**
     * Query against the user database, with the same null-on-failure contract as queryReadDb.
     */
    private Cursor queryWriteDb(String sql,String []args){
        Cursor cursor=null;
        try {
            cursor= ExamDatabase.getInstance().getUserDb().rawQuery(sql,args);
        } catch (Exception e) {
            RLog.e(e);
            logSqlError(sql,e);
        }
        return  cursor;
    }

    /**
     * Query against the vip database, with the same null-on-failure contract as queryReadDb.
     */
    private Cursor queryOtherDb(String sql,String []args){
        Cursor cursor=null;
        try {
            cursor= ExamDatabase.getInstance().getVipDb().rawQuery(sql,args);
        } catch (Exception e) {
            RLog.e(e);
            logSqlError(sql,e);
        }
        return  cursor;
    }

    /**
     * Builds one error line of device id, failing SQL and exception message and hands it to
     * AppUtils.logError; the raw SQL, including any inlined values, goes into the report.
     */
    private void logSqlError(String sql,Exception e){
        String deviceCode=DeviceUtils.getDeviceId(BaseApplication.getApplication());
        StringBuilder stringBuilder=new StringBuilder();
        stringBuilder.append(deviceCode);
        stringBuilder.append("sql执行失败：sql:");
        stringBuilder.append(sql);
        stringBuilder.append("，原因：");
        stringBuilder.append(e.getMessage());
        AppUtils.logError(stringBuilder.toString());
    }

    /**
     * sqlEscapeString wraps the value in single quotes and doubles inner quotes, so ab'c becomes
     * 'ab''c'. String.valueOf turns null into the text null, which is quoted as 'null'.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * The -1 limit keeps empty pieces, so "a,,b" becomes 'a','','b' and a trailing comma yields a
     * final ''. Input must be unquoted ids; quoting already-quoted ids would wrap them again.
     */
    private static String quoteList(String commaSeparated) {
        StringBuilder sb = new StringBuilder();
        for (String id : commaSeparated.split(",", -1)) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(quote(id));
        }
        return sb.toString();
    }

    /**
     * 获取各分类的错题数量报告
     *
     * @param driveType 车型
     * @param tikuType  题库
     * @return List<ReportBean>
     */
    public List<ReportBean> getCollectSortReport(ExamDriveType driveType, ExamTikuType tikuType) {
        List<ReportBean> report = new ArrayList<ReportBean>();

        // Lists every sort of this tiku and drive type visible in the user's region, in sortid
        // order. Both enums are inlined through their toString inside LIKE patterns, so a sort
        // whose TikuID merely contains the value also matches.
        Cursor cursor = queryReadDb("select s.TikuID as TikuID,s.sortId as SortID,s.SortName as SortName from app_exam_sort s where s.TikuID like '%"
                + tikuType + "%' and drivetype like '%" + driveType + "%' AND (pca = 0 " + getPcaSuffix() + ") ORDER by s.sortid",
                null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int i = 0;
                    do {
                        i++;
                        ReportBean sort = new ReportBean();
                        sort.setReportOrder("" + i);// 设置排序
                        // Order numbers start at 1 in query order. A non-numeric SortID throws out
                        // of the do-while; the catch sits outside the loop, so the sorts read so
                        // far are kept and the rest are dropped.
                        sort.setSortId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("SortID"))));// 分类id
                        sort.setReportName(cursor.getString(cursor.getColumnIndex("SortName")));// 分类名称
                        report.add(sort);
                    } while (cursor.moveToNext());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        long top = 0;
        // Counts collected (Status 1) questions per sort for the current user, using exact TikuID
        // and DriveType matches unlike the LIKE patterns used on the sort table above.
        Cursor countCursor = queryWriteDb("select SortID,count(1) as c from app_exam_ctj where Status = 1 and TikuID = '" + tikuType
                + "' and DriveType = '" + driveType + "' and SQH = " + Variable.lastSqhCode + " group by SortID", null);
        if (countCursor != null) {
            try {
                if (countCursor.moveToFirst()) {
                    do {
                        int sortId = countCursor.getInt(0);
                        int count = countCursor.getInt(1);
                        // Attaches each sort's count to its report row by linear search. A count
                        // whose sort was not listed above is skipped and is not added to the
                        // total.
                        for (ReportBean sort : report) {
                            if (sort.getSortId() == sortId) {
                                sort.setReportCount(count);// 错题数量
                                top += count;
                                break;
                            }
                        }
                    } while (countCursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                countCursor.close();
            }
        }

        // The "all" row, order "0" and sort id 0, is appended after the per-sort rows, not put
        // first. Its count is the sum of matched sorts, e.g. 3 + 5 collected questions gives 8.
        ReportBean sortHead = new ReportBean();
        sortHead.setReportOrder("0");
        sortHead.setSortId(0);
        sortHead.setReportName("全部错题");
        sortHead.setReportCount((int) top);

        report.add(sortHead);
        return report;
    }

    /**
     * 保存收藏
     *
     * @param examQuestionInfo
     */
    public void saveCollect(ExamQuestionInfo examQuestionInfo) {
        // Stamps the collect row with the current user before delegating; the question's answer
        // status decides which counter saveCollectRow bumps.
        ExamCollect examCollect = new ExamCollect();
        examCollect.setSQH(Variable.lastSqhCode);
        examCollect.setDriveType(examQuestionInfo.getDriveType());
        examCollect.setTikuID(examQuestionInfo.getTikuID());
        examCollect.setSortID(examQuestionInfo.getSortID());
        examCollect.setBaseID(examQuestionInfo.getBaseID());
        saveCollectRow(examCollect, examQuestionInfo.getStatus());
    }

    /**
     * 根据题库和车型获取baseId
     *
     * @param tikuType  题库
     * @param driveType 车型
     * @param sortId    分类,0为全部
     * @param random    是否随机排序
     * @return ArrayList<ExamData>
     */
    public ArrayList<ExamData> getExamDataByTiku(ExamTikuType tikuType, ExamDriveType driveType, int sortId
            , boolean random) {
        ArrayList<ExamData> data = new ArrayList<>();
        // Default order groups questions by sort and then by their Taxi order within the sort.
        String sortTaxi = " order by sortID ASC,TAXI ASC";

        StringBuilder sql = new StringBuilder();
        // Only BaseID and SortID are selected, so the returned ExamData carry ids only and answer,
        // type and score stay unset.
        sql.append("select BaseID,SortID from app_exam_base where TikuID like '%" + tikuType
            + "%' and DriveType like '%" + driveType + "%' AND (pca = 0" + getPcaSuffix() + ")");


        // SortID is compared as a quoted string; sortId 0 skips the filter and returns the whole
        // bank for this tiku and drive type.
        if(sortId != 0) {
            sql.append(" and SortID = '");
            sql.append(sortId);
            sql.append("'");
        }

        if(!random) {
            sql.append(sortTaxi);
        } else {
            // random() reshuffles on every call, so two calls return different orders.
            sql.append(" order by random()");
        }

        Cursor cursor = queryReadDb(sql.toString(), null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        ExamData examData = new ExamData();
                        examData.setBaseId(cursor.getString(cursor.getColumnIndex("BaseID")));
                        examData.setSortId(cursor.getString(cursor.getColumnIndex("SortID")));

                        data.add(examData);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 获取考试的分析点评数据
     *
     * @param baseId
     * @return List<ExamAnalysis>
     */
    public List<ExamAnalysis> getAnalysisList(String baseId) {
        List<ExamAnalysis> data = new ArrayList<ExamAnalysis>();
        Cursor cursor = null;
        try {
            // Returns every analysis of the question, of all types, in Taxi order; an empty list
            // covers both no rows and a failed query.
            cursor = queryReadDb("select * from app_exam_fx where baseId = ? order by taxi asc", new String[]{baseId});

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    data.add(new ExamAnalysis(cursor.getLong(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("baseId")),
                            cursor.getString(cursor.getColumnIndex("content")),
                            cursor.getInt(cursor.getColumnIndex("userSQH")),
                            cursor.getString(cursor.getColumnIndex("userNick")),
                            cursor.getString(cursor.getColumnIndex("userPhoto")),
                            cursor.getInt(cursor.getColumnIndex("taxi")),
                            cursor.getInt(cursor.getColumnIndex("type"))));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 获取教练分析点评数据(type = 2)
     *
     * @param baseId
     * @return List<ExamAnalysis>
     */
    public List<ExamAnalysis> getTeacherAnalysisList(String baseId) {
        List<ExamAnalysis> data = new ArrayList<ExamAnalysis>();
        Cursor cursor = null;
        try {
            // Same as getAnalysisList but keeps only rows with type 2.
            cursor = queryReadDb("select * from app_exam_fx where type = 2 and baseId = ?"
                        + " order by taxi asc", new String[]{baseId});

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    data.add(new ExamAnalysis(cursor.getLong(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("baseId")),
                            cursor.getString(cursor.getColumnIndex("content")),
                            cursor.getInt(cursor.getColumnIndex("userSQH")),
                            cursor.getString(cursor.getColumnIndex("userNick")),
                            cursor.getString(cursor.getColumnIndex("userPhoto")),
                            cursor.getInt(cursor.getColumnIndex("taxi")),
                            cursor.getInt(cursor.getColumnIndex("type"))));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 取出强化配置
     */
    public AppKv getStrengthenKv(ExamDriveType code, ExamTikuType tiku) {
        // Key must be built exactly as in saveStrengthenKv. No date is passed, so an expired entry
        // is still returned.
        String key = "app_kv_strengthen_" + code.name + "_" + tiku.name;
        return getKv(key, null);
    }

    /**
     * 根据key前缀获取vip库中的kv列表
     *
     * @param key
     * @param keyPre
     * @return
     */
    public List<UploadVipCommonBean> getVipKvList(String key, String keyPre) {
        String sql = "select * from app_kv where app_key like ?";
        List<UploadVipCommonBean> data = new ArrayList<>();

        // The pattern keyPre_SQH_key% matches vip key-value rows by prefix. With keyPre "a", user
        // 12 and key "b" it matches a_12_b and a_12_bX; "_" also acts as a single-character
        // wildcard.
        Cursor cursor = queryOtherDb(sql, new String[]{keyPre + "_" + Variable.lastSqhCode + "_" + key + "%"});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        UploadVipCommonBean appKv = new UploadVipCommonBean();
                        appKv.setKey(cursor.getString(cursor.getColumnIndex("app_key")));
                        appKv.setValue(cursor.getString(cursor.getColumnIndex("app_val")));
                        data.add(appKv);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 获取练习记录表数据
     *
     * @param tikuId    题库
     * @param driveType 车型
     * @param loginType 是否从vip库查询
     * @param mode      答题模式,为空时不限
     * @return ArrayList<ExamRecord>
     */
    public ArrayList<ExamRecord> getRecords(String tikuId, String driveType, boolean loginType, String mode) {
        ArrayList<ExamRecord> list = new ArrayList<ExamRecord>();
        ExamRecord record = null;

        Cursor cursor=null;

        // The user id is inlined while drive type and tiku are bound, so they are matched exactly.
        String select = "select BaseID as baseId,BaseDa as baseDa,UserDa as userDa from app_exam_lx where sqh="
                + Variable.lastSqhCode + " and DriveType=? and TikuID=?";
        List<String> args = new ArrayList<>();
        args.add(driveType);
        args.add(tikuId);
        // From the user database, rows with an empty UserDa are left out. The vip branch keeps
        // them, since clearUserAnswers blanks UserDa there.
        if (!loginType) {
            cursor = queryWriteDb(select + " and UserDa != ''", args.toArray(new String[0]));
        } else {
            // In the vip database the same question can have one row per Mode, so a mode narrows
            // to one practice mode; an empty mode returns rows of all modes.
            if (!TextUtils.isEmpty(mode)) {
                select = select + " and Mode = ?";
                args.add(mode);
            }
            cursor = queryOtherDb(select, args.toArray(new String[0]));
        }

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        record = new ExamRecord();
                        record.setBaseID(cursor.getString(cursor.getColumnIndex("baseId")));
                        String baseDa = cursor.getString(cursor.getColumnIndex("baseDa"));
                        // Stored R and W become 正确 and 错误, the reverse of saveRecordRow. Any other
                        // value, such as a choice letter, passes through unchanged.
                        if ("R".equals(baseDa)) {
                            baseDa = "正确";
                        } else if ("W".equals(baseDa)) {
                            baseDa = "错误";
                        }
                        record.setBaseDa(baseDa);

                        String userDa = cursor.getString(cursor.getColumnIndex("userDa"));
                        if ("R".equals(userDa)) {
                            userDa = "正确";
                        } else if ("W".equals(userDa)) {
                            userDa = "错误";
                        }
                        record.setUserDa(userDa);
                        list.add(record);

                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }

        }

        return list;
    }

    /**
     * 统计练习记录中仍在当前题库的题目数量
     *
     * @param tiku
     * @param type
     */
    public int countWrongBaseIds(String tiku, String type) {
        int count = 0;
        //查询练习记录表(app_exam_lx),将其中的BaseID用逗号分隔,保存在一个字符串里面
        Cursor cursor = queryWriteDb("select BaseID from app_exam_lx where TikuID = ? and DriveType = ?"
                + " and SQH = " + Variable.lastSqhCode, new String[]{tiku, type});
        // Step one gathers this user's practiced BaseIDs from the user database, quoted and
        // comma-joined, e.g. 'a1','b2'.
        StringBuilder sBaseIds = new StringBuilder();
        String baseIds;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        sBaseIds.append(quote(cursor.getString(cursor.getColumnIndex("BaseID")))).append(",");
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }

        // Drops the trailing comma. With no records the list stays empty and the query below gets
        // "in ()", which SQLite accepts and treats as matching no row, so the count is 0.
        if (sBaseIds.length() > 0) {
            baseIds = sBaseIds.deleteCharAt(sBaseIds.length() - 1).toString();
        } else {
            baseIds = sBaseIds.toString();
        }

        // Step two counts only the practiced ids still present in the base database for this tiku,
        // drive type and region, so ids of removed questions are not counted.
        String exam_base = "select count(*) from app_exam_base where TikuID like ? and DriveType like ? and (pca = 0 " + getPcaSuffix() + ") AND baseId in (" + baseIds + ")";
        Cursor cursor1 = queryReadDb(exam_base, new String[]{"%" + tiku + "%", "%" + type + "%"});
        if (cursor1 != null) {
            try {
                if (cursor1.moveToFirst()) {
                    count = cursor1.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor1.close();
            }
        }
        return count;
    }

    /**
     * Counts every question of this tiku and drive type visible in the user's region, using LIKE
     * patterns so a contained match also counts.
     */
    public int countBases(String tiku, String type) {
        String exam_base = "select count(1) from app_exam_base"
                + " where TikuID like ?"
                + " and DriveType like ?"
                + " AND (pca = 0 " + getPcaSuffix() + ")";
        Cursor cursor1 = queryReadDb(exam_base, new String[]{"%" + tiku + "%", "%" + type + "%"});
        int count = 0;
        if (cursor1 != null) {
            try {
                if (cursor1.moveToFirst()) {
                    count = cursor1.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor1.close();
            }
        }
        return count;
    }

    /**
     * 获取练习记录中的题目数据
     */
    public ArrayList<ExamData> getWrongExamData(ExamTikuType tikuType, ExamDriveType driveType) {
        ArrayList<ExamData> data = new ArrayList<>();
        // getWrongBaseIds already keeps only ids present in the bank, and they are quoted again
        // here for a second bank query that also fetches SortID.
        List<String> baseIds = getWrongBaseIds(driveType, tikuType);
        StringBuilder sBaseIds = new StringBuilder();

        String sql = "";
        String baseIds1="";

        for(String tmp:baseIds){
            sBaseIds.append(quote(tmp)).append(",");
        }

        baseIds1 = sBaseIds.toString();
        if (sBaseIds.length() > 0) {
            baseIds1 = sBaseIds.deleteCharAt(sBaseIds.length() - 1).toString();
        }
        // With no practiced ids the list is "in ()", which matches nothing, so an empty list is
        // returned.
        sql = "select BaseID,SortID from app_exam_base where TikuID like '%" + tikuType + "%' and drivetype like '%" + driveType + "%' and baseid in (" + baseIds1 + ") AND (pca=0 " + getPcaSuffix() + ")";
        Cursor cursor1 = queryReadDb("" + sql, null);
        if (cursor1 != null) {
            try {
                if (cursor1.moveToFirst()) {
                    do {
                        ExamData examData = new ExamData();
                        examData.setBaseId(cursor1.getString(cursor1.getColumnIndex("BaseID")));
                        examData.setSortId(cursor1.getString(cursor1.getColumnIndex("SortID")));
                        data.add(examData);
                    } while (cursor1.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor1.close();
            }
        }
        return data;
    }

    /**
     * 获取分类报告列表
     *
     * @param tikuId    题库
     * @param driveCode 车型
     * @return List<ExamSort>
     */
    public List<ExamSort> getSortList(ExamTikuType tikuId, ExamDriveType driveCode) {

        List<ExamSort> report = new ArrayList<ExamSort>();
        long top = 0;

        // Joins each sort with its question count from a subquery. The subquery counts every bank
        // row of this tiku and drive type with no region filter, while the region filter applies
        // to the sort table through alias s. The unqualified drivetype refers to the sort table,
        // since the subquery exposes only sortID and sortNum.
        Cursor cursor = queryReadDb("select s.TikuID as TikuID,s.sortId as SortID,s.SortName as SortName,b.sortNum as sortNum"
                + " from app_exam_sort s"
                + ",(select sortID,count(1) sortNum from app_exam_base b where TikuID like '%" + tikuId + "%' and drivetype like '%" + driveCode + "%' group by SortID) b"
                + " where s.sortid = b.sortid"
                + " and s.TikuID like '%" + tikuId + "%'"
                + " and drivetype like '%" + driveCode + "%'"
                + " AND (s.pca = 0 " + getPcaCondition("s") + ")"
                + " ORDER by s.sortid"
                , null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int i = 0;
                    do {
                        // sortNum comes back as text and is parsed; a parse failure ends the loop
                        // and keeps rows already added.
                        int sortNum = Integer.valueOf(cursor.getString(cursor.getColumnIndex("sortNum")));
                        top += sortNum;
                        i++;
                        ExamSort sort = new ExamSort();
                        sort.setSortOrder("" + i);// 设置排序
                        sort.setSortId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("SortID"))));// 分类id
                        sort.setSortName(cursor.getString(cursor.getColumnIndex("SortName")));// 分类名称
                        sort.setSortNum(sortNum);// 题目数量
                        report.add(sort);
                    } while (cursor.moveToNext());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        // "All" entry appended last; its count is the sum of the listed sorts, e.g. sorts of 100
        // and 50 questions give 150.
        ExamSort sortHead = new ExamSort();
        sortHead.setSortOrder("0");
        sortHead.setSortId(0);
        sortHead.setSortName("全部试题");
        sortHead.setSortNum((int)top);

        report.add(sortHead);
        return report;
    }

    /**
     * 获取练习记录中仍在当前题库的题目ID
     *
     * @param driveType 车型
     * @param tikuType  题库
     * @return List<String>
     */
    public List<String> getWrongBaseIds(ExamDriveType driveType, ExamTikuType tikuType) {
        List<String> result = new ArrayList<>();
        // Reads this user's practiced ids from the user database, matching tiku and drive type
        // exactly through their toString.
        Cursor cursor = queryWriteDb("select BaseID from app_exam_lx where TikuID = '" + tikuType + "' and DriveType = '"
                + driveType + "' and SQH = " + Variable.lastSqhCode, null);
        StringBuilder sBaseIds = new StringBuilder();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        sBaseIds.append(quote(cursor.getString(cursor.getColumnIndex("BaseID")))).append(",");
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }

        // With no practiced ids the IN list below is empty and no id is returned.
        String baseIds = sBaseIds.toString();
        if (sBaseIds.length() > 0) {
            baseIds = sBaseIds.deleteCharAt(sBaseIds.length() - 1).toString();
        }

        // Keeps practiced ids that still exist in the bank for this tiku, drive type and region;
        // the result is raw unquoted ids in the bank's row order.
        Cursor cursor1 = queryReadDb("select BaseID from app_exam_base where TikuID like '%" + tikuType + "%' and DriveType like '%"
                + driveType + "%' and (pca = 0 " + getPcaSuffix() + ") AND baseId in (" + baseIds + ")", null);
        if (cursor1 != null) {
            try {
                if (cursor1.moveToFirst()) {
                    do {
                        result.add(cursor1.getString(cursor1.getColumnIndex("BaseID")));
                    } while (cursor1.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor1.close();
            }
        }
        return result;
    }

    /**
     * 获取不在练习记录中的题目数据
     */
    public ArrayList<ExamData> getNotWrongExamData(ExamTikuType tikuType, ExamDriveType driveType) {
        ArrayList<ExamData> data = new ArrayList<>();
        List<String> baseIds = getWrongBaseIds(driveType, tikuType);
        StringBuilder sBaseIds = new StringBuilder();

        for(String tmp:baseIds){
            sBaseIds.append(quote(tmp)).append(",");
        }

        String baseIds1 = sBaseIds.toString();
        if (sBaseIds.length() > 0) {
            baseIds1 = sBaseIds.deleteCharAt(sBaseIds.length() - 1).toString();
        }
        // "not in" over practiced ids gives the questions never practiced. With no practiced ids
        // the empty list excludes nothing, so the whole bank is returned.
        String sql = "select BaseID,SortID from app_exam_base where TikuID like '%" + tikuType + "%' and drivetype like '%" + driveType + "%' and baseid not in (" + baseIds1 + ") AND (pca=0 " + getPcaSuffix() + ")";
        Cursor cursor1 = queryReadDb("" + sql, null);
        if (cursor1 != null) {
            try {
                if (cursor1.moveToFirst()) {
                    do {
                        ExamData examData = new ExamData();
                        examData.setBaseId(cursor1.getString(cursor1.getColumnIndex("BaseID")));
                        examData.setSortId(cursor1.getString(cursor1.getColumnIndex("SortID")));
                        data.add(examData);
                    } while (cursor1.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor1.close();
            }
        }
        return data;
    }

    /**
     * 获取单道题的练习记录
     *
     * @param driveType 车型
     * @param tikuType  题库
     * @param baseId    题目ID
     * @param userLogin 是否从vip库查询
     * @return ExamRecord,无记录时为null
     */
    public ExamRecord getRecord(ExamDriveType driveType, ExamTikuType tikuType, String baseId, boolean userLogin) {
        // Without a matching row the result is null, not an empty record. Only the first row is
        // read if several exist, for example one per Mode in the vip database.
        String sql = "select BaseID as baseId,BaseDa as baseDa,UserDa as userDa from app_exam_lx where sqh=" + Variable.lastSqhCode
                + " and DriveType='" + driveType + "' and TikuID='" + tikuType + "' and BaseID = ?";
        String[] args = new String[]{baseId};
        ExamRecord record = null;
        Cursor cursor;
        // userLogin chooses the vip database, matching the database saveRecordRow wrote to with
        // the same flag.
        if (!userLogin) {
            cursor = queryWriteDb(sql, args);
        } else {
            cursor = queryOtherDb(sql, args);
        }
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    record = new ExamRecord();
                    record.setBaseID(cursor.getString(cursor.getColumnIndex("baseId")));
                    String baseDa = cursor.getString(cursor.getColumnIndex("baseDa"));
                    if ("R".equals(baseDa)) {
                        baseDa = "正确";
                    } else if ("W".equals(baseDa)) {
                        baseDa = "错误";
                    }
                    record.setBaseDa(baseDa);
                    String userDa = cursor.getString(cursor.getColumnIndex("userDa"));
                    if ("R".equals(userDa)) {
                        userDa = "正确";
                    } else if ("W".equals(userDa)) {
                        userDa = "错误";
                    }
                    record.setUserDa(userDa);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return record;
    }

    /**
     * 根据模式获取ExamData列表
     *
     * @param driveCode 车型
     * @param tikuId    题库
     * @param mode      模式,百位为类别,其余为类别内的取值
     * @return
     */
    public ArrayList<ExamData> getExamDataByMode(ExamDriveType driveCode, ExamTikuType tikuId, int mode) {
        // This mode skips the database and returns a fixed list of ids in list order, with only
        // BaseId set on each item.
        if (mode == 201710) {
            ArrayList<ExamData> data = new ArrayList<>();
            String ybjkExamDrivingSchool = "a8bec,cce92,f68ba,a0252,d058b,f8dde,e1e40,b733e,b812d,aea74,e417f,beca3,f7c37,bff53,a0c66,c87c0,f0175,e996e,f1b8f,b20eb,c5b0f,e72f8,d57bf,fffcc,de5e6,ef8b1,b20f2,e3834,cb709,fc06f,a4af2,e376f,d79a1,acd5a,ba00b,d5399,f8091,c218a,d67d2,a740f,d324d,fa535,a1ffa,bcbed,e7755,cc3f0,aaef0,b6c1d,a3f35,ebed2,f8175,bebd6,cdf38,f8679,ccf4a,f1c28,bf561,b1477,babb5,ac9f8,f2f75,fbc74,c0f8d,c72e1,bc708,d9ac6,ea6fa,da81e,df72f,faa0e,addb6,c8ac1,a8a27,f3548,f634b,ec2cf,a4d17,e68d1,eff90,d51b1,bdfee,e0dc2,e421a,b8a92,e1b62,d01d0,cc671,c153a,fc9cf,df350,d2c22,df916,c5d21,f765e,aa2d4,a9d8d,c2b36,ca016,b4e29,ac2fa,e4599,b83cd,f586d,ef7bf,b0c07,fc6d2,eeec7,e720e";
            String[] baseids = ybjkExamDrivingSchool.split(",");
            for (String id : baseids) {
                ExamData examData = new ExamData();
                examData.setBaseId(id);
                data.add(examData);
            }


            return data;
        }

        ArrayList<ExamData> data = new ArrayList<>();

        // 根据类别和模式查询数据
        String exam_base = "select b.BaseID from app_exam_base b where " +
                "b.TikuID like '%" + tikuId + "%' and " +
                "b.drivetype like '%" + driveCode + "%'" +
                " AND (b.pca = 0 " + getPcaCondition("b") + ")"
                ;
        String sql = "";
        // Integer division splits the mode into a category and a value. Mode 305 gives category 3
        // and value 5, and 1001 gives category 10 and value 1.
        int dateType = mode / 100;

        int type = mode - dateType * 100;

        // A category with no case here leaves the base query unfiltered beyond tiku, drive type
        // and region.
        switch (dateType) {
            case 1:// 难度
                exam_base += " and b.EasyRank = " + type;
                break;
            case 2: // 专项
                // Uses the whole mode, not the value, so mode 207 matches SpecialID text
                // containing 207. It is a substring match, so 2071 would also match.
                exam_base += " and b.SpecialID like '%" + mode + "%'";
                break;
            case 3: // 题型
                exam_base += " and b.tx = " + type;
                break;
            case 4: // 图片
                // Value 1 keeps questions with an empty picture column and any other value keeps
                // those with one; a NULL tp matches neither comparison.
                if (type == 1) {// 没有图片
                    exam_base += " and b.tp = ''";
                } else {
                    exam_base += " and b.tp != ''";
                }
                break;
            case 5:// 答案
                // 501 to 504 match choice letters anywhere in the answer, so a multi-letter answer
                // such as AB matches both 501 and 502. 505 and 506 match true/false answers
                // exactly; other 5xx modes add no filter.
                switch (mode) {
                    case 501:
                        exam_base += " and b.da like '%A%'";
                        break;
                    case 502:
                        exam_base += " and b.da like '%B%'";
                        break;
                    case 503:
                        exam_base += " and b.da like '%C%'";
                        break;
                    case 504:
                        exam_base += " and b.da like '%D%'";
                        break;
                    case 505:
                        exam_base += " and b.da = '正确'";
                        break;
                    case 506:
                        exam_base += " and b.da = '错误'";
                        break;
                }
                break;
            case 6: // 练习记录
                // Practiced ids already filtered to the current bank; this case replaces the base
                // query entirely.
                List<String> baseIds = getWrongBaseIds(driveCode, tikuId);
                StringBuilder sBaseIds = new StringBuilder();
                String baseIds1="";
                for(String tmp:baseIds){
                    sBaseIds.append(quote(tmp)).append(",");
                }
                // baseIds1 stays "" when there are no records, so 601 returns nothing and any
                // other 6xx mode returns the whole bank.
                if (sBaseIds.length() > 0) {
                    baseIds1 = sBaseIds.deleteCharAt(sBaseIds.length() - 1).toString();
                }

                if (mode == 601) {// 在记录中
                    sql = "select BaseID from app_exam_base where TikuID like '%" + tikuId
                        + "%' and drivetype like '%" + driveCode + "%'"
                        + " and baseid in (" + baseIds1 + ")"
                        + " AND (pca=0 " + getPcaSuffix() + ")"
                        ;
                } else {// 不在记录中
                    sql = "select BaseID from app_exam_base where TikuID like '%" + tikuId
                        + "%' and drivetype like '%" + driveCode + "%'"
                        + " and baseid not in (" + baseIds1 + ")"
                        + " AND (pca=0 " + getPcaSuffix() + ")";
                }
                break;
        }

        // Only category 6 sets sql; every other path falls back to the filtered base query.
        if(TextUtils.isEmpty(sql)) {
            sql = exam_base;
        }

        // Each item carries only BaseId; SortId is not selected here.
        Cursor cursor1 = queryReadDb(sql, null);
        if (cursor1 != null) {
            try {
                if (cursor1.moveToFirst()) {
                    do {
                        ExamData examData = new ExamData();
                        examData.setBaseId(cursor1.getString(cursor1.getColumnIndex("BaseID")));
                        data.add(examData);
                    } while (cursor1.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor1.close();
            }
        }
        return data;
    }

    /**
     * 保存练习记录表数据
     *
     * @param examData 题目数据
     * @param record   是否写入vip库
     * @param mode     答题模式
     */
    public void saveRecord(ExamQuestionInfo examData, boolean record, String mode) {
        // Copies the question into a record; the raw answers are passed through and saveRecordRow
        // converts 正确/错误 to R/W.
        ExamRecord examRecord = new ExamRecord();
        examRecord.setSQH(Variable.lastSqhCode);
        examRecord.setDriveType(examData.getDriveType());
        examRecord.setTikuID(examData.getTikuID());
        examRecord.setSortID(examData.getSortID());
        examRecord.setBaseID(examData.getBaseID());
        examRecord.setBaseDa(examData.getAnswer());
        examRecord.setUserDa(examData.getAnswer2User());

        saveRecordRow(examRecord, record, mode);
    }

    /**
     * 获取收藏表的数据
     *
     * @param driveType 车型
     * @param tikuType  题库
     * @param sortId    分类,0为全部
     * @return ArrayList<ExamData>
     */
    public ArrayList<ExamData> getCollectData(ExamDriveType driveType, ExamTikuType tikuType, int sortId) {
        ArrayList<ExamData> data = new ArrayList<>();
        StringBuilder selection = new StringBuilder();
        // Collected rows with Status 1 for this user; TikuID uses LIKE but DriveType an exact
        // match.
        selection.append("select BaseID from app_exam_ctj where Status = 1 and TikuID like '%" + tikuType
                + "%' and DriveType = '" + driveType + "' and SQH = " + Variable.lastSqhCode);

        if(sortId!=0){
            selection.append(" and SortID = ");
            selection.append(sortId);
        }

        // The collect table is read from the user database only; there is no vip branch.
        Cursor cursor = queryWriteDb(selection.toString(), null);

        StringBuilder sBaseIds = new StringBuilder();
        String baseIds="";
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        sBaseIds.append(quote(cursor.getString(cursor.getColumnIndex("BaseID")))).append(",");
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        baseIds=sBaseIds.toString();
        if(sBaseIds.length()>0){
            baseIds=sBaseIds.deleteCharAt(sBaseIds.length()-1).toString();
        }

        // Keeps collected ids still in the bank for this tiku, drive type and region. With nothing
        // collected the IN list is empty and nothing is returned.
        String sql = "select BaseID,SortID from app_exam_base where TikuID like '%" + tikuType + "%' and DriveType like '%" + driveType + "%'" +
            " and (pca=0 " + getPcaSuffix() + ")" +
            " AND baseId in (" + baseIds + ")";
        Cursor cursor1 = queryReadDb(sql, null);
        if (cursor1 != null) {
            try {
                if (cursor1.moveToFirst()) {
                    do {
                        ExamData examData = new ExamData();
                        examData.setBaseId(cursor1.getString(cursor1.getColumnIndex("BaseID")));
                        examData.setSortId(cursor1.getString(cursor1.getColumnIndex("SortID")));
                        data.add(examData);
                    } while (cursor1.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor1.close();
            }
        }
        return data;
    }

    /**
     * 保存练习记录表数据
     *
     * @param record    保存内容
     * @param userLogin 是否写入vip库
     * @param mode      答题模式
     */
    public void saveRecordRow(ExamRecord record, boolean userLogin, String mode) {

        // Looks up an existing row for the same user and question; empty DriveType or TikuID and
        // SortID 0 drop those conditions and widen the match.
        StringBuffer selection = new StringBuffer();
        selection.append("select id from app_exam_lx where SQH=" + Variable.lastSqhCode + " and BaseID=?");
        List<String> args = new ArrayList<>();
        args.add(record.getBaseID());

        if (!TextUtils.isEmpty(record.getDriveType())) {
            selection.append(" and DriveType=?");
            args.add(record.getDriveType());
        }
        if (!TextUtils.isEmpty(record.getTikuID())) {
            selection.append(" and TikuID=?");
            args.add(record.getTikuID());
        }
        if (record.getSortID()!=0) {
            selection.append(" and SortID=" + record.getSortID());
        }

        Cursor cursor=null;
        // Only the vip database is keyed by Mode, so the mode joins the lookup there alone; an
        // empty mode matches any mode's row.
        if(!userLogin) {
             cursor = queryWriteDb(selection.toString(),args.toArray(new String[0]));
        }else{
            if(!TextUtils.isEmpty(mode)){
                selection.append(" and Mode = ?");
                args.add(mode);
            }
            cursor = queryOtherDb(selection.toString(),args.toArray(new String[0]));
        }

        // Column 0 is the row id; id stays 0 when no row matched or the lookup failed, and 0 is
        // then treated as "insert a new row".
        int id = 0;
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    id = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        // Converts display answers back to storage codes, e.g. 正确 to R. Values that are neither,
        // such as a letter answer, are stored as given.
        String userDa = record.getUserDa();
        if ("正确".equals(userDa)) {
            userDa = "R";
        } else if ("错误".equals(userDa)) {
            userDa = "W";
        }

        String baseDa = record.getBaseDa();
        if ("正确".equals(baseDa)) {
            baseDa = "R";
        } else if ("错误".equals(baseDa)) {
            baseDa = "W";
        }

        // New rows take the current user id; in the vip database they also store the mode so later
        // lookups by mode find them.
        if (id == 0) {//新的一条

            if(!userLogin) {
                String sql = "insert into app_exam_lx (sqh,DriveType,TikuID,SortID,BaseID,BaseDa,UserDa) values(?,?,?,?,?,?,?)";
                execWriteDb(sql, new Object[]{Variable.lastSqhCode, record.getDriveType(), record.getTikuID(), record.getSortID(), record.getBaseID(), baseDa, userDa});
            }else{
                String sql = "insert into app_exam_lx (sqh,DriveType,TikuID,SortID,BaseID,BaseDa,UserDa,Mode) values(?,?,?,?,?,?,?,?)";
                execOtherDb(sql, new Object[]{Variable.lastSqhCode, record.getDriveType(), record.getTikuID(), record.getSortID(), record.getBaseID(), baseDa, userDa, mode});
            }

        } else {

            // The update rewrites every key column but not Mode, so a vip row keeps the mode it
            // was created with.
            String sql = "update app_exam_lx set SQH=?,DriveType=?,TikuID=?,SortID=?,BaseID=?,BaseDa=?,UserDa=? where id=?";
            if(!userLogin) {
                execWriteDb(sql, new Object[]{Variable.lastSqhCode, record.getDriveType(), record.getTikuID(), record.getSortID(), record.getBaseID(), baseDa, userDa, id});
            }else{
                execOtherDb(sql, new Object[]{Variable.lastSqhCode, record.getDriveType(), record.getTikuID(), record.getSortID(), record.getBaseID(), baseDa, userDa, id});
            }
        }
    }

    /**
     * 获取考试数据
     * @param tikuId      题库
     * @param driveType   车型
     * @param isLoginType 是否排除最近考试的题目并按规则补足题数
     * @return ArrayList<ExamData>
     */
    public ArrayList<ExamData> getExamQuestions(ExamTikuType tikuId, ExamDriveType driveType, boolean isLoginType) {
        ArrayList<ExamData> dataArray = new ArrayList<ExamData>();

        // The raw region code, or "" when unset, is what replaces {pca} in the rule SQL, not the
        // condition text from getPcaCondition.
        String pcaCondition = StringUtils.toStr(getKvValue("user_pca", null));
        String sql = "";
        int pdt=0;
        int dxt=0;
        int xzt=0;

        // Rule counts pdt, xzt and dxt stay 0 when no rule or no rule counts are found, which
        // later means no top-up.
        ExamRuleBean examRuleBean = getExamRule(driveType.name, tikuId.name);

        if (examRuleBean != null) {
            sql = examRuleBean.getSql();
            ExamRuleBean.RuleBean rule = examRuleBean.getRule();
            if (rule != null) {
                pdt = rule.getPdt();
                xzt = rule.getXzt();
                dxt = rule.getDxt();
            }
        }

        // Rule SQL is a template; {pca}, {cx} and {tk} take the region code and enum names.
        // Without a rule, sql stays empty and is still passed to queryReadDb.
        if (!StringUtils.isEmpty(sql)) {
            sql = sql.replace("{pca}", pcaCondition);
            sql = sql.replace("{cx}", driveType.name);
            sql = sql.replace("{tk}", tikuId.name);

            String notBaseid = "";
            // In this mode ids from the last ten exams are excluded; otherwise {notInBaseid}
            // becomes "" and adds nothing.
            if (isLoginType) {
                List<String> baseids = getRecentExamIds(driveType, tikuId);

                StringBuilder sBaseIds=new StringBuilder();
                for(String tmp:baseids){
                    sBaseIds.append(quote(tmp)).append(",");
                }

                if(sBaseIds.length()>0){
                    sBaseIds.deleteCharAt(sBaseIds.length()-1);
                }

                // With no recent exams this yields "not in()", which excludes nothing.
                notBaseid = "and baseId not in(" + sBaseIds.toString() + ")";
            }
            sql = sql.replace("{notInBaseid}", notBaseid);
        }

        List<ExamData> dataList = new ArrayList<>();
        // cursorToExamData needs the rule SQL to return baseid, sortid, da, tx and fen columns.
        Cursor cursor = queryReadDb(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        ExamData examData = cursorToExamData(cursor);
                        dataList.add(examData);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        // 按题型(tx = 1/2/3)分类
        if (isLoginType) {

            List<ExamData> pdtArray = new ArrayList<>();
            List<ExamData> xztArray = new ArrayList<>();
            List<ExamData> dxtArray = new ArrayList<>();
            int pdtNum = 0;
            int xztNum = 0;
            int dxtNum = 0;

            // Splits by question type 1, 2 and 3; rows with any other type are dropped from the
            // result in this mode.
            for (ExamData examData : dataList) {
                if (examData.getTx() == 1) {
                    pdtNum++;
                    pdtArray.add(examData);
                } else if (examData.getTx() == 2) {
                    xztNum++;
                    xztArray.add(examData);
                } else if (examData.getTx() == 3) {
                    dxtNum++;
                    dxtArray.add(examData);
                }
            }

            // 判断题目个数是否正确,如果不足需要从数据库随机查询题目补足

            pdt = pdt - pdtNum;
            xzt = xzt - xztNum;
            dxt = dxt - dxtNum;

            // Each count now holds the shortfall. A rule of 40 type-1 questions with 35 returned
            // leaves 5, so 5 random type-1 questions not already chosen are fetched; a surplus
            // gives a negative number and nothing is fetched or trimmed.
            if (pdt > 0) {
                List<ExamData> dateExams = getRandomExtraData(driveType, tikuId, 1,
                        pdtArray, pdt);
                pdtArray.addAll(dateExams);
            }

            if (xzt > 0) {

                List<ExamData> dateExams = getRandomExtraData(driveType, tikuId, 2,
                        xztArray, xzt);
                xztArray.addAll(dateExams);

            }
            if (dxt > 0) {

                List<ExamData> dateExams = getRandomExtraData(driveType, tikuId, 3,
                        dxtArray, dxt);
                dxtArray.addAll(dateExams);
            }

            // Output is grouped by type 1, then 2, then 3, each group in query order followed by
            // its top-up.
            dataArray.addAll(pdtArray);
            dataArray.addAll(xztArray);
            dataArray.addAll(dxtArray);

        } else {
            // Without the top-up the rows keep the rule SQL's order and count, whatever the rule's
            // per-type numbers say.
            dataArray.addAll(dataList);
        }

        return dataArray;
    }

    /**
     * 保存收藏记录表数据
     *
     * @param collect    待修改的数据
     * @param answerType 答题状态 正确(AnswerStatus.RIGHT),错误(AnswerStatus.ERROR)
     */
    public void saveCollectRow(ExamCollect collect, AnswerStatus answerType) {
        // Nothing is written for a null collect or one without a BaseID.
        if (collect == null) return;
        if (TextUtils.isEmpty(collect.getBaseID())) return;
        StringBuilder selection = new StringBuilder();
        selection.append("select id from app_exam_ctj where SQH=" + Variable.lastSqhCode);
        List<String> args = new ArrayList<>();

        if (!TextUtils.isEmpty(collect.getDriveType())) {
            selection.append(" and DriveType=?");
            args.add(collect.getDriveType());
        }
        if (!TextUtils.isEmpty(collect.getTikuID())) {
            selection.append(" and TikuID=?");
            args.add(collect.getTikuID());
        }
        if (collect.getSortID()!=0) {
            selection.append(" and SortID=" + collect.getSortID());
        }
        if (!TextUtils.isEmpty(collect.getBaseID())) {
            selection.append(" and  BaseID=?");
            args.add(collect.getBaseID());
        }
        Cursor cursor = queryWriteDb(selection.toString(),args.toArray(new String[0]));

        int id = 0;
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    id = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        // Any status other than RIGHT or ERROR, including null, leaves both flags 0, so only the
        // time and status change.
        int right = 0;
        int error = 0;
        if (answerType == AnswerStatus.RIGHT) {
            right = 1;
        } else if (answerType == AnswerStatus.ERROR) {
            error = 1;
        }

        // DT 保存时间戳
        if (id == 0) {//新的一条
            // A new row starts with one count set by the answer: ERROR gives ErrCount 1, RIGHT
            // gives RightCount 1. DT stores epoch milliseconds and Status 1 marks it collected.
            String sql = "insert into app_exam_ctj (SQH,DriveType,TikuID,SortID,BaseID,DT,ErrCount,RightCount,Status) values(?,?,?,?,?,?,?,?,?)";

            execWriteDb(sql,new Object[]{Variable.lastSqhCode, collect.getDriveType(), collect.getTikuID(),
                    collect.getSortID(), collect.getBaseID(), new Date().getTime(), error, right, 1});
        } else {
            String sql;
            // A right answer adds to RightCount. A wrong one adds to ErrCount and resets
            // RightCount to 0, so RightCount counts right answers since the last error. Every
            // update sets Status back to 1.
            if (right == 1) {
                sql = "update app_exam_ctj set RightCount = RightCount+1, DT = ? ,Status = 1 where id=?";
            } else if (error == 1) {
                sql = "update app_exam_ctj set ErrCount = ErrCount+1, DT = ?, RightCount = 0 ,Status = 1 where id=?";
            } else {
                sql = "update app_exam_ctj set DT = ?, Status = 1 where id=?";
            }
            execWriteDb(sql,new Object[]{ new Date().getTime(), id});
        }
    }

    /**
     * 重置收藏记录表数据
     *
     * @param examData 待修改的数据
     */
    public void resetCollect(ExamQuestionInfo examData) {

        // Nothing happens for null input.
        if ( examData == null)
            return;

        StringBuilder selection = new StringBuilder();
        // The timestamp is inlined as a quoted string, so DT is written as text here while
        // saveCollectRow binds a number.
        selection.append("update app_exam_ctj set ErrCount = 0, DT = '");//重置错误次数
        selection.append(new Date().getTime());
        selection.append("', RightCount = 0 ,Status = 2 where SQH=");//重置正确次数,收藏时标记为1
        selection.append(Variable.lastSqhCode);
        selection.append(" and BaseID=?");
        List<Object> args = new ArrayList<>();
        args.add(examData.getBaseID());

        if (!TextUtils.isEmpty(examData.getDriveType())) {
            selection.append(" and DriveType=?");
            args.add(examData.getDriveType());
        }

        if (!TextUtils.isEmpty(examData.getTikuID())) {
            selection.append(" and TikuID=?");
            args.add(examData.getTikuID());
        }

        if (examData.getSortID()!=0) {
            selection.append(" and SortID=" + examData.getSortID());
        }

        // Updates every row matching the user, question and any given drive type, tiku and sort; a
        // row that does not exist is not created.
        execWriteDb(selection.toString(),args.toArray());
    }

    /**
     * 获取各分类题目数量报告
     *
     * @param driveType 车型
     * @param tikuType  题库
     * @return List<ReportBean>
     */
    public List<ReportBean> getCollectReport(ExamDriveType driveType, ExamTikuType tikuType) {

        List<ReportBean> report = new ArrayList<ReportBean>();
        long top = 0;


        // Same query as getSortList but fills ReportBean. The per-sort count is the number of bank
        // questions, not collected ones, despite the method name.
        Cursor cursor = queryReadDb("select s.TikuID as TikuID,s.sortId as SortID,s.SortName as SortName,b.sortNum as sortNum"
                + " from app_exam_sort s"
                + ",(select sortID,count(1) sortNum from app_exam_base b where TikuID like '%" + tikuType + "%' and drivetype like '%" + driveType + "%' group by SortID) b"
                + " where s.sortid = b.sortid"
                + " and s.TikuID like '%" + tikuType + "%'"
                + " and drivetype like '%" + driveType + "%'"
                + " AND (s.pca = 0 " + getPcaCondition("s") + ")"
                + " ORDER by s.sortid"
                , null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int i = 0;
                    do {
                        int sortNum = Integer.valueOf(cursor.getString(cursor.getColumnIndex("sortNum")));
                        top += sortNum;
                        i++;
                        ReportBean sort = new ReportBean();
                        sort.setReportOrder("" + i);// 设置排序
                        sort.setSortId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("SortID"))));// 分类id
                        sort.setReportName(cursor.getString(cursor.getColumnIndex("SortName")));// 分类名称
                        sort.setReportCount(sortNum);// 题目数量
                        report.add(sort);
                    } while (cursor.moveToNext());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        // "All" row appended after the sorts, carrying their summed question count.
        ReportBean sortHead = new ReportBean();
        sortHead.setReportOrder("0");
        sortHead.setSortId(0);
        sortHead.setReportName("全部试题");
        sortHead.setReportCount((int)top);

        report.add(sortHead);
        return report;
    }

    /**
     * 删除练习记录表数据
     *
     * @param isUserLogin 是否从vip库删除
     */
    public void deleteRecords(ExamTikuType tikuId, ExamDriveType driveType, boolean isUserLogin) {

        // Deletes all of this user's practice records for one tiku and drive type, from the vip
        // database when isUserLogin is set.
        String sql = "delete from app_exam_lx where DriveType='" + driveType + "' and TikuID='" + tikuId + "' and SQH="
                + Variable.lastSqhCode;

        if(!isUserLogin) {
            execWriteDb(sql,null);
        }else{
            execOtherDb(sql,null);
        }
    }

    /**
     * 用%模糊批量删除Kv
     * @param keyword
     */
    public void deleteKvContaining(String keyword) {
        // Matches the keyword anywhere in the key, so "a" deletes every key containing an a; it
        // runs on the user database only.
        String sql = "delete from app_kv where app_key like ?";
        execWriteDb(sql,new Object[]{"%" + keyword + "%"});
    }

    /**
     * 删除练习记录表数据(根据题目id)
     */
    public void deleteRecordsByIds(ExamDriveType driveType, ExamTikuType tikuId, List<String> baseIds) {
        // A null or empty list returns early; without this the IN list would be empty.
        if (baseIds == null || baseIds.size() <= 0) return;

        StringBuilder sBaseIds=new StringBuilder();
        for(String tmp:baseIds){
            sBaseIds.append(quote(tmp)).append(",");
        }

        String baseIds1=sBaseIds.toString();
        if(sBaseIds.length()>0){
            baseIds1=sBaseIds.deleteCharAt(sBaseIds.length()-1).toString();
        }

        // Removes only the listed questions' records for this user, tiku and drive type, and only
        // from the user database.
        String selection = " and BaseID in (" + baseIds1 + ")";

        execWriteDb("delete from app_exam_lx where DriveType='" + driveType + "' and TikuID='" + tikuId
            + "' and SQH=" + Variable.lastSqhCode + selection,null);
    }

    public String getStringColumn(Cursor cursor, int columnIndex) {
        // getColumnIndex returns -1 for a missing column; that gives "" instead of a cursor
        // exception.
        if (columnIndex < 0) {
            return "";
        }
        return cursor.getString(columnIndex);
    }

    /**
     * 删除练习记录表数据
     *
     * @param tikuType 题库
     * @param id       分类ID,0为全部
     */
    public void deleteRecordsBySort(ExamDriveType driveType, ExamTikuType tikuType, int id) {
        // Id 0 clears every sort of this tiku and drive type; any other id clears one sort. Only
        // the user database is touched.
        StringBuilder selection = new StringBuilder();
        selection.append("delete from app_exam_lx where DriveType='" + driveType + "' and TikuID='" + tikuType
                + "' and SQH=" + Variable.lastSqhCode);

        if(id!=0) {
            selection.append(" and SortID=" + id);
        }

        execWriteDb(selection.toString(),null);
    }

    /**
     * 根据key获取value
     *
     * @param key
     * @param now 不为空时,过期的值返回null
     * @return
     */
    public String getKvValue(String key, Date now) {
        // Reads from the user database; a null date skips the expiry check.
        return getKvValueWithMode(key, now, false);
    }

    /**
     * Null when the key is empty, absent, expired (with a date given) or the lookup failed;
     * otherwise the stored value, which may itself be null.
     */
    public String getKvValueWithMode(String key, Date now, boolean isFromVipDB) {
        String value = null;
        AppKv appKv = getKvWithMode(key, now, isFromVipDB);
        if (appKv != null) {
            value = appKv.getAppVal();
        }
        return value;
    }

    public ExamRuleBean getExamRule(String cx, String tk) {
        // Keeps the full code and its first two characters, e.g. 4403 and 44, so a rule can name
        // either; a code of 2 or fewer characters is used as-is.
        String pcaCondition = StringUtils.toStr(getKvValue("user_pca", null));
        String pca = "";
        if (pcaCondition.length() > 2) {
            pca = pcaCondition.substring(0, 2);
        } else {
            pca = pcaCondition;
        }

        // Asks the cache handler for the latest rules. The callback updates ruleJson only when it
        // runs with a non-null result, and the lines below read whatever value ruleJson holds at
        // that moment.
        YBNetCacheHandler.fetchData("exam_rule",
            new YBNetCacheComplete() {
                @Override
                public void callBack(Object result) {
                    if (result != null) {
                        ruleJson = StringUtils.toStr(result);
                    }
                }
            });

        // Bundled raw rules are the fallback when no cached rules have ever arrived.
        if(StringUtils.isEmpty(ruleJson)){
            ruleJson=FileHelper.readRawByName(context,R.raw.ybjk_exam_rule,"utf-8");
        }

        // Parses the rule list; the null-list case is caught by the try block below.
        List<ExamRuleBean> list = JsonUtils.fromJson(ruleJson, new TypeToken<ArrayList<ExamRuleBean>>() {
        });
        ExamRuleBean rule = null;
        try {
            // A rule matches when its tk and cx lists contain the names as substrings and its pca
            // list names the full code or its 2-character prefix. There is no break, so the last
            // match in file order wins.
            for (ExamRuleBean bean : list) {
                if (bean.getTk().contains(tk) && bean.getCx().contains(cx)) {
                    String pcaTemp = StringUtils.toStr(bean.getPca());
                    List<String> strs = Arrays.asList(pcaTemp.split(","));
                    if (strs.contains(pcaCondition) || strs.contains(pca)) {
                        rule = bean;
                    }
                }
            }

            // When no regional rule fits, a rule whose pca list contains 0 is used, again the last
            // one found; with none, null is returned.
            if (rule == null) {
                for (ExamRuleBean bean : list) {
                    if (bean.getTk().contains(tk) && bean.getCx().contains(cx)) {
                        String pcaTemp = StringUtils.toStr(bean.getPca());
                        List<String> strs = Arrays.asList(pcaTemp.split(","));
                        if (strs.contains("0")) {
                            rule = bean;
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rule;
    }

    /**
     * 从数据库中随机获取排除已选题目的其它题目
     * @param cx      车型
     * @param tk      题库
     * @param tx      题型
     * @param excepts 已选题目
     * @param num     数量
     * @return
     */
    public List<ExamData> getRandomExtraData(ExamDriveType cx, ExamTikuType tk, int tx, List<ExamData> excepts, int num) {
        List<ExamData> result = new ArrayList<>();

        // Quotes the ids already chosen so random picks cannot repeat them; an empty list gives
        // "not in ()", which excludes nothing.
        StringBuilder sExceptBaseIds = new StringBuilder();
        for(ExamData tmp:excepts){
            sExceptBaseIds.append(quote(tmp.getBaseId())).append(",");
        }

        String exceptBaseIdArr = sExceptBaseIds.toString();
        if(sExceptBaseIds.length()>0){
            exceptBaseIdArr=sExceptBaseIds.deleteCharAt(sExceptBaseIds.length()-1).toString();
        }
        exceptBaseIdArr="and b.BaseID not in ("+exceptBaseIdArr+") ";

        // Score per question is 2 for tiku FOUR, for type 3 outside the coach tiku, or for the
        // motor drive type, else 1. Tiku ONE, type 3, car gives 2; tiku ONE, type 1, car gives 1.
        String sql = "SELECT " +
                "b.baseid as baseid," +
                "b.sortid as sortid," +
                "b.tx as tx," +
                "b.da as da," +
                ((tk == ExamTikuType.EXAM_TIKU_TYPE_FOUR ||
                        (tx == 3 && tk != ExamTikuType.EXAM_TIKU_TYPE_COACH) ||
                        cx == ExamDriveType.EXAM_DRIVE_TYPE_MOTOR)? 2 : 1)+" as fen"+
                " FROM app_exam_base b" +
                " WHERE b.drivetype like '%" + cx + "%'" +
                " and tikuid like '%" + tk + "%'" +
                " and b.tx=" + tx +
                " and (b.pca=0" + getPcaCondition("b") + ") " + exceptBaseIdArr +
                " ORDER BY random()" +
                " LIMIT " + num;

        Cursor cursor = queryReadDb(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        ExamData examData = cursorToExamData(cursor);
                        result.add(examData);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return result;
    }


    /**
     * 获取最近十次考试的所有题目ID
     * @param cx 车型
     * @param tk 题库
     * @return List<String>
     */
    public List<String> getRecentExamIds(ExamDriveType cx, ExamTikuType tk) {
        List<String> tenExams=new ArrayList<>();
        List<String> result = new ArrayList<>();

        // ExamID of each exam row holds a comma-joined id list; only the ten exams with the latest
        // BeginDT for this user, drive type and tiku are read.
        final String sql = " select ExamID from app_exam_ks where DriveType='" + cx + "' and TikuID='" + tk
                + "' and SQH=" + Variable.lastSqhCode + " order by BeginDT desc limit 10";

        Cursor cursor = queryWriteDb(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        tenExams.add(cursor.getString(cursor.getColumnIndex("ExamID")));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        // Flattens the ten lists; an id used in several exams appears several times, which the NOT
        // IN list tolerates.
        for(String temp:tenExams){
            String[] temps=temp.split(",");
            if(temps.length>0){
                result.addAll(Arrays.asList(temps));
            }
        }

        return result;
    }

    /**
     * 从用户库获取kv
     * @param key
     * @param now 不为空时,过期的记录返回null
     * @return
     */
    public AppKv getKv(String key, Date now) {
        return getKvWithMode(key, now, false);
    }

    /**
     *
     * @param key
     * @param now         不为空时,过期的记录返回null
     * @param isFromVipDB 是否从vip库查询
     * @return
     */
    public AppKv getKvWithMode(String key, Date now, boolean isFromVipDB) {
        // Empty keys are rejected before any query runs.
        if (TextUtils.isEmpty(key)) return null;

        StringBuilder selection = new StringBuilder();
        selection.append("select * from app_kv where app_key = ?");

        Cursor cursor=null;

        if(isFromVipDB) {
            cursor = queryOtherDb(selection.toString(), new String[]{key});
        }else{
            cursor = queryWriteDb(selection.toString(), new String[]{key});
        }
        // A failed query returns null, the same as a missing key.
        if (cursor == null) return null;

        long id = 0;
        String value = "";
        String effective = "";
        String createDate ="";
        String updateDate ="";

        try {
            if (cursor.moveToFirst()) {
                id = cursor.getLong(cursor.getColumnIndex("id"));
                value = cursor.getString(cursor.getColumnIndex("app_val"));
                effective = cursor.getString(cursor.getColumnIndex("app_exp"));
                createDate = cursor.getString(cursor.getColumnIndex("app_cdt"));
                updateDate = cursor.getString(cursor.getColumnIndex("app_udt"));
            } else {
                return null;
            }
        } finally {
            cursor.close();
        }

        // app_exp holds epoch milliseconds as text. With now at 2000 and app_exp 1000 the entry is
        // expired and null is returned; an empty app_exp never expires.
        if (now != null && !TextUtils.isEmpty(effective)
                && now.after(new Date(Long.valueOf(effective)))) {
            return null;//过期
        }

        AppKv appKv = new AppKv();
        appKv.setId(id);
        appKv.setAppKey(key);
        appKv.setAppVal(value);
        // Creation and update times are parsed as milliseconds only when present; a non-numeric
        // value throws NumberFormatException to the caller.
        if(!StringUtils.isEmpty(createDate)) appKv.setAppCdt(new Date(Long.valueOf(createDate)));
        if(!StringUtils.isEmpty(updateDate)) appKv.setAppUdt(new Date(Long.valueOf(updateDate)));
        return appKv;
    }

    public String filterExistingIds(String tk, String cx, String baseIds) {
        // Returns the input ids that exist in the bank for this tiku and drive type, in input
        // order and without repeats; no region filter is applied.
        if (TextUtils.isEmpty(baseIds)) return "";

        StringBuilder result = new StringBuilder();
        StringBuilder selection = new StringBuilder();
        selection.append("select DISTINCT BaseID from app_exam_base where ");
        selection.append("TikuID like ?");
        selection.append(" and ");
        selection.append("DriveType like ?");
        selection.append(" and ");
        selection.append("baseId");
        // Input ids are unquoted and quoted here, so "a,b" becomes 'a','b'.
        selection.append(" in (" + quoteList(baseIds) + ")");

        Cursor cursor = queryReadDb(selection.toString(), new String[]{"%" + tk + "%", "%" + cx + "%"});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String baseId = cursor.getString(cursor.getColumnIndex("BaseID"));
                        result.append(baseId).append(",");
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }

            if (result.length() > 0) {
                result.deleteCharAt(result.length() - 1);
            }
            //返回数据库查询结果 与 入参 的交集
            try {
                // Rebuilds the result from the input order. Input "b,a,b,c" with bank rows a and b
                // gives "b,a": c is missing and the second b repeats.
                String[] baseArray = baseIds.split(",");
                List<String> baseList = Arrays.asList(
                        result.toString().split(",")
                );
                result = new StringBuilder();
                for (String baseId : baseArray) {
                    // The duplicate check re-splits the result built so far; empty pieces from
                    // inputs such as "a,,b" are skipped.
                    if (!TextUtils.isEmpty(baseId) && baseList.contains(baseId)) {
                        //按入参顺序保留,并去掉重复项
                        if (!Arrays.asList(result.toString().split(",")).contains(baseId)) {
                            result.append(baseId).append(",");
                        }
                    }
                }
                if (result.length() > 0) {
                    result.deleteCharAt(result.length() - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    /**
     * 从指定题目中随机组成模拟考试
     * @param baseIds 候选题目ID,已加引号并用逗号分隔
     * @param tk      题库,支持科目一和科目四
     * @param cx      车型,支持小车、货车和客车
     * @return
     */
    public ArrayList<ExamData> getMockExamData(String baseIds, ExamTikuType tk, ExamDriveType cx) {
        ArrayList<ExamData> dataArray = new ArrayList<>();

        String exam_base = null;

        // Only car, truck and bus drive types with tiku ONE or FOUR build a query; every other
        // combination leaves exam_base null.
        if (cx == ExamDriveType.EXAM_DRIVE_TYPE_CAR
                || cx == ExamDriveType.EXAM_DRIVE_TYPE_TRUCK
                || cx == ExamDriveType.EXAM_DRIVE_TYPE_BUS) {
            if (tk == ExamTikuType.EXAM_TIKU_TYPE_ONE) {
                // Up to 40 type-1 and 60 type-2 questions, all scored 1. UNION also removes
                // duplicate rows, and the outer order puts types in order, shuffled within each
                // type.
                exam_base = "SELECT baseid,sortid,tx,da,fen FROM( "
                        + "SELECT * FROM(SELECT baseid,sortid,tx,da,1 fen FROM app_exam_base WHERE tx=1 and baseId IN (" + baseIds + ") ORDER BY random() LIMIT 40)  "
                        + "UNION  "
                        + "SELECT * FROM(SELECT baseid,sortid,tx,da,1 fen FROM app_exam_base WHERE tx=2 and baseId IN (" + baseIds + ") ORDER BY random() LIMIT 60)  "
                        + ")v ORDER BY tx,random()";
            } else if (tk == ExamTikuType.EXAM_TIKU_TYPE_FOUR) {
                // Up to 20, 20 and 10 questions of types 1, 2 and 3, scored 2 each. The column
                // order differs from the ONE branch, which is harmless because cursorToExamData
                // reads columns by name.
                exam_base = "SELECT baseid,tx,sortid,da,fen FROM( "
                        + "SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=1 and baseId IN (" + baseIds + ") ORDER BY random() LIMIT 20)  "
                        + "UNION  "
                        + "SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=2 and baseId IN (" + baseIds + ") ORDER BY random() LIMIT 20)  "
                        + "UNION  "
                        + "SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=3 and baseId IN (" + baseIds + ") ORDER BY random() LIMIT 10)  "
                        + ")v ORDER BY tx,random()";
            }
        }

        // Candidate ids must already be quoted; a list short of a type simply yields fewer
        // questions of that type.
        Cursor cursor = queryReadDb(exam_base,null);
        if (cursor != null) {
            try{
                if (cursor.moveToFirst()) {
                    do {
                        dataArray.add(cursorToExamData(cursor));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }

        return dataArray;
    }

    /**
     * 清空指定题目的用户答案(vip库)
     * @param tiku
     * @param drive
     */
    public void clearUserAnswers(ExamTikuType tiku, ExamDriveType drive, String baseIds, String mode) {
        if (baseIds == null) {
            return;
        }
        // Ids are unquoted here and quoted by quoteList; a null list returns early, an empty
        // string gives one '' entry.
        String str = " and BaseID in (" + quoteList(baseIds) + ")";
        String sql = "update app_exam_lx set UserDa = '' where DriveType=? and TikuID=?"
                + " and SQH=" + Variable.lastSqhCode + str;
        List<Object> args = new ArrayList<>();
        args.add(drive.name);
        args.add(tiku.name);

        // With a mode only that mode's rows are blanked; without one every mode's answer for these
        // questions is cleared.
        if(!TextUtils.isEmpty(mode)){
            sql+=" and Mode = ?";
            args.add(mode);
        }

        execOtherDb(sql, args.toArray());
    }

    /**
     * Needs columns named baseid, sortid, da, tx and fen in the cursor, as the rule SQL and the
     * random and mock-exam queries provide.
     */
    public ExamData cursorToExamData(Cursor cursor) {
        ExamData data = new ExamData();
        data.setBaseId(cursor.getString(cursor.getColumnIndex("baseid"))); //试题题号
        data.setSortId(cursor.getString(cursor.getColumnIndex("sortid")));
        data.setDa(cursor.getString(cursor.getColumnIndex("da"))); //试题答案
        data.setTx(cursor.getInt(cursor.getColumnIndex("tx"))); //试题类型 1/2/3
        // The score is read as a float and widened, so 1 and 2 become BigDecimal 1.0 and 2.0.
        data.setFen(BigDecimal.valueOf(cursor.getFloat(cursor.getColumnIndex("fen")))); //试题分值
        return data;
    }

    /**
     * Every column except themeId and ErrRate must be present and numeric where parsed; a missing
     * column gives "" and Integer.valueOf throws. A missing ErrRate becomes 0.
     */
    public ExamBase cursorToExamBase(Cursor cursor) {
        ExamBase examBase = new ExamBase(
                getStringColumn(cursor, cursor.getColumnIndex("BaseID")),
                getStringColumn(cursor, cursor.getColumnIndex("TikuID")),
                Integer.valueOf(getStringColumn(cursor, cursor.getColumnIndex("SortID"))),
                getStringColumn(cursor, cursor.getColumnIndex("DriveType")),
                Integer.valueOf(getStringColumn(cursor, cursor.getColumnIndex("Taxi"))),
                Integer.valueOf(getStringColumn(cursor, cursor.getColumnIndex("PCA"))),
                getStringColumn(cursor, cursor.getColumnIndex("tm")),
                getStringColumn(cursor, cursor.getColumnIndex("tp")),
                getStringColumn(cursor, cursor.getColumnIndex("da")),
                Integer.valueOf(getStringColumn(cursor, cursor.getColumnIndex("tx"))),
                Integer.valueOf(getStringColumn(cursor, cursor.getColumnIndex("EasyRank"))),
                getStringColumn(cursor, cursor.getColumnIndex("SpecialID")),
                getStringColumn(cursor, cursor.getColumnIndex("fx")),
                getStringColumn(cursor, cursor.getColumnIndex("know")),
                getStringColumn(cursor, cursor.getColumnIndex("tpb")),
                StringUtils.toInt(getStringColumn(cursor,cursor.getColumnIndex("themeId"))),
                getFloatColumn(cursor,cursor.getColumnIndex("ErrRate")),
                getStringColumn(cursor,cursor.getColumnIndex("tags")));
        return examBase;
    }

    /**
     * A missing column gives 0 instead of a cursor exception.
     */
    public Float getFloatColumn(Cursor cursor, int columnIndex) {
        if (columnIndex < 0) {
            return 0f;
        }
        return cursor.getFloat(columnIndex);
    }

    /**
     * Region condition without a table alias, for queries that name the pca column bare.
     */
    public String getPcaSuffix() {
        return getPcaCondition("");
    }

    /**
     * 保存强化配置
     * @param driveType
     * @param tikuId
     * @param content
     */
    public AppKv saveStrengthenKv(ExamDriveType driveType, ExamTikuType tikuId, String content) {
        // Builds the same key that getStrengthenKv reads; the cdt and udt set here are not stored,
        // since saveKvWithMode writes the current time instead.
        AppKv kv = new AppKv();
        kv.setAppKey("app_kv_strengthen_" + driveType.name + "_" + tikuId.name);
        kv.setAppVal(content);
        Calendar calendar = Calendar.getInstance();
        kv.setAppCdt(calendar.getTime());
        kv.setAppUdt(calendar.getTime());
        // Expiry 100 years ahead, so a read passing the current date still finds the entry.
        calendar.add(Calendar.YEAR, 100);//默认过期时间100年
        kv.setAppExp(calendar.getTime());

        saveKv(kv);
        return kv;
    }

    /**
     *  同saveKvWithMode(kv,false)
     */
    public void saveKv(AppKv kv) {
        saveKvWithMode(kv,false);
    }

    /**
     * Upsert by key. The first matching row is updated, otherwise a row is inserted; key and value
     * are bound while times are inlined as millisecond numbers.
     */
    public void saveKvWithMode(AppKv kv, boolean isFromVipDB) {
        StringBuffer selection = new StringBuffer();
        selection.append("select id from app_kv ");
        selection.append(" where app_key=?");

        Cursor cursor = null;

        if(!isFromVipDB) {
            cursor = queryWriteDb(selection.toString(), new String[]{kv.getAppKey()});
        }else{
            cursor = queryOtherDb(selection.toString(), new String[]{kv.getAppKey()});
        }
        // id stays 0 when the key is absent or the lookup failed, and a failed lookup leads to an
        // insert.
        int id = 0;
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    id = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        //appExp必须不为空
        if (kv.getAppExp() == null) {
            // A missing expiry defaults to 100 years ahead, because getKvWithMode parses app_exp
            // as milliseconds whenever it is non-empty.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, 100);//默认过期时间100年
            kv.setAppExp(calendar.getTime());
        }

        // One timestamp serves both create and update times of a new row.
        long now = new Date().getTime();
        if (id == 0) {//新的一条
            // Creation time is set only on insert; the update below leaves app_cdt unchanged.
            String insert = "insert into app_kv (app_key,app_val,app_exp,app_cdt,app_udt) values(?,?,"
                    + kv.getAppExp().getTime() + "," + now + "," + now + ")";
            Object[] args=new Object[]{kv.getAppKey(), kv.getAppVal()};
            if(!isFromVipDB) {
                execWriteDb(insert,args);
            }else{
                execOtherDb(insert,args);
            }
        } else {
            // Updates value, expiry and update time of the row found above; the key is unchanged.
            String update = "update app_kv set app_val = ?,app_exp = " + kv.getAppExp().getTime()
                + " ,app_udt = " + now
                + " where id = ?";
            Object[] args=new Object[]{kv.getAppVal(), id};
            if(!isFromVipDB) {
                execWriteDb(update,args);
            }else{
                execOtherDb(update,args);
            }
        }
    }

    /* 调用方使用的其他名字：转到同一功能的实现 */

    public List<ReportBean> getReportList(ExamDriveType driveType, ExamTikuType tikuType) {
        // Same result as getCollectSortReport: per-sort collected counts with the "all" row last.
        return getCollectSortReport(driveType, tikuType);
    }

    public void saveAnswer(ExamQuestionInfo examData, boolean record, String mode) {
        // Same effect as saveRecord; record selects the vip database.
        saveRecord(examData, record, mode);
    }

    public String getBaseIds(String tk, String cx, String baseIds) {
        // Same result as filterExistingIds, with arguments in the same order.
        return filterExistingIds(tk, cx, baseIds);
    }
}
