/*
 * Keeps three SQLite files present, updated and queryable behind one lazily built singleton: a
 * question bank copied from R.raw.ybjk_base, a per-user store from R.raw.ybjk_user and a VIP store
 * from R.raw.ybjk_vip. initAndRepair copies any missing file, checks the bank against its packaged
 * MD5 and runs versioned update scripts. getBaseDb, getUserDb and getVipDb then open and cache one
 * connection each, and return null while a file is absent. Most reads and writes go through small
 * wrappers that log SQL errors and return a null cursor or do nothing. Question queries filter
 * app_exam_base by subject, vehicle and region, then intersect the result with practice, exam and
 * wrong-answer rows keyed by the SQH values held in Variable.
 */
package com.garmetro.ybjk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.utils.Utils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.bean.AppBase;
import com.garmetro.ybjk.bean.AppExam;
import com.garmetro.ybjk.bean.AppExamKs;
import com.garmetro.ybjk.bean.AppExamZx;
import com.garmetro.ybjk.bean.HotUpdateData;
import com.garmetro.ybjk.bean.ReportBean;
import com.garmetro.ybjk.bean.TipBean;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.download.DownloadFile;
import com.garmetro.ybjk.greendao.Analysis;
import com.garmetro.ybjk.greendao.AppExamBase;
import com.garmetro.ybjk.greendao.AppExamKnow;
import com.garmetro.ybjk.greendao.AppExamLxCount;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.greendao.BaseAppKv;
import com.garmetro.ybjk.greendao.Collection;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.greendao.Examination;
import com.garmetro.ybjk.greendao.Exercise;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.greendao.WrongCollection;
import com.garmetro.ybjk.http.bean.ExamRuleBean;
import com.garmetro.ybjk.module.exam.bean.ExamDriveType;
import com.garmetro.ybjk.module.exam.bean.ExamTikuType;
import com.garmetro.ybjk.module.msg.bean.MsgBean;
import com.garmetro.ybjk.module.msg.bean.MsgCategoryBean;
import com.garmetro.ybjk.module.searchquestion.bean.QuestionResultBean;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.ExerciseType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.HotUpdateUtils;
import com.garmetro.ybjkxc.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton facade over the three database files. The private constructor only works out file
 * paths, so nothing is opened until a getter or initAndRepair runs. closeAll closes the cached
 * connections, and the getters reopen them on the next call because they test isOpen as well as
 * null.
 */
public class ExamDatabase {
    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed object.
     */
    private static volatile ExamDatabase instance = null;
    /**
     * The static path fields are written by the constructor. Because getInstance builds at most
     * one instance, they are set once and then read by the ensure methods and the getters.
     */
    private static String userDbPath;
    /**
     * Path of the question-bank file. ensureBaseDb deletes, renames, copies and hashes the file at
     * this path, and getBaseDb opens it.
     */
    private static String baseDbPath;
    /**
     * Path of the file named by BaseVariable.DATABASE_NAME_VIP. ensureVipDb creates it from
     * R.raw.ybjk_vip and getVipDb opens it.
     */
    private static String cachedDriveType;
    /**
     * Cached connection to the file at userDbPath, the user store. getUserDb returns it while it
     * is open, and every user-table helper, such as rawQueryUser and runSqlSecondary, goes through
     * it.
     */
    private SQLiteDatabase baseDb;
    private Context context;
    /**
     * Cached connection to the question bank at baseDbPath. rawQueryCursor, runSqlBase, execWrite
     * and the hot-update batch methods use it.
     */
    private SQLiteDatabase baseDatabase;
    /**
     * Cached connection to the VIP file. rawQueryVip and runSqlPrimary use it, and the mode-aware
     * exercise, exam and key-value methods select those two helpers.
     */
    private SQLiteDatabase cacheDatabase;
    /**
     * Returned by getVersion. No method here reassigns it, so it stays 1.
     */
    private int version = 1;
    /**
     * Holds the exam-rule JSON text in getExamRule, taken either from the cache callback or from
     * the raw resource. Because it is a field, the text survives between calls, so once it is
     * non-empty the raw fallback is not read again.
     */
    private String lastError = "";
    /**
     * The SQL text most recently built by getCollectedBaseIds, getBaseIds, getExamQuestions and
     * the queryBaseIds variants, exposed through getLastSql. Other queries do not update it.
     */
    private String lastSql;

    /**
     * Uses the application context, so the singleton holds no reference to a shorter-lived
     * component.
     */
    private ExamDatabase() {
        context = BaseApplication.getApplication().getApplicationContext();

        // Each path has the form /data/data/<package>/databases/<name>, with the name taken from
        // BaseVariable. All three files share one directory, which ensureBaseDb also scans for
        // leftover files.
        userDbPath = "/data/data/" + context.getPackageName() + "/databases/" + BaseVariable.DATABASE_NAME_USER;
        baseDbPath = "/data/data/" + context.getPackageName() + "/databases/" + BaseVariable.DATABASE_NAME_BASE;
        cachedDriveType = "/data/data/" + context.getPackageName() + "/databases/" + BaseVariable.DATABASE_NAME_VIP;
    }

    /**
     * Creates the VIP file when it is missing and brings it up to date. A copy is tried only when
     * free space is at least twice the resource size, and at most three times. The method returns
     * true whenever the file exists at the end, whether it was copied now or earlier.
     */
    private boolean ensureVipDb(Context context, long space) {
        File dbFile = new File(cachedDriveType);
        boolean isVipCopySuccess = false;
        if (!dbFile.exists()) {
            // Worked example: a 6 MB resource needs at least 12 MB of the space measured by
            // initAndRepair. With less, the copy is skipped and a toast is shown.
            long needSpace2 = FileHelper.getResourceSize(context, R.raw.ybjk_vip) * 2;
            if (space >= needSpace2) {
                int copyDBCount = 0;//第几个次拷贝
                // Attempt loop: copyDBCount runs from 1 to 3, and the loop stops early after the
                // first attempt that leaves the file in place.
                do {
                    copyDBCount++;
                    try {
                        FileHelper.copyDbFile(context, cachedDriveType, R.raw.ybjk_vip);
                        RLog.d("vip db copy success:" + context.getDatabasePath(BaseVariable.DATABASE_NAME_VIP));
                    } catch (Exception e) {
                        RLog.e(e);
                        appendLog("Vip库不存在，拷贝失败：" + DeviceUtils.getDeviceId(BaseApplication.getApplication()) + e.getMessage());
                        // In a do-while, continue jumps to the loop condition, so a copy that
                        // throws still uses up one of the three attempts.
                        continue;
                    }

                    // A copy can return normally and still leave no file, so success is judged by
                    // the file being present, not by the absence of an exception.
                    isVipCopySuccess = dbFile.exists();
                    if (isVipCopySuccess) {
                        RLog.d("vip db copy success:" + context.getDatabasePath(BaseVariable.DATABASE_NAME_VIP) + ",copyDBCount:" + copyDBCount);
                        if (copyDBCount > 1) {
                            AppUtils.logError("Vip库升级，拷贝成功。这是第" + copyDBCount + "次拷贝才成功。");
                        }
                        break;
                    }
                    appendLog("Vip库拷贝完成，但是库文件依然不存在");
                } while (copyDBCount < 3);
            } else {
                // With too little space nothing is copied. The method then reaches the existence
                // check and returns false, because the file is still absent.
                CustomToast.getInstance(context).showToast("手机空间不足，请清理后使用！");
                appendLog("Vip库不存在，拷贝失败：" + DeviceUtils.getDeviceId(BaseApplication.getApplication()) + "磁盘空间不足，可用磁盘大小：" + space);
            }
        }
        // Runs both for a freshly copied file and for one that already existed. applyDbUpdates
        // itself decides, from the stored db_version, which scripts apply.
        if (dbFile.exists()) {
            //对VIP执行升级
            applyDbUpdates(context, 2);
            isVipCopySuccess = true;
        }
        return isVipCopySuccess;
    }

    /**
     * Double-checked locking. The first, unsynchronized check avoids taking the lock once the
     * instance exists. The second check, inside the lock, stops two threads that both saw null
     * from building two instances.
     */
    public static ExamDatabase getInstance() {
        if (instance == null) {
            synchronized (ExamDatabase.class) {
                if (instance == null) {
                    instance = new ExamDatabase();
                }
            }
        }
        return instance;
    }


    /**
     * Returns the number of rows in app_exam_base, or 0 when the file is missing, the query fails
     * or the table is empty. After a rollback, ensureBaseDb takes a positive count as the sign
     * that the restored file is usable. If getBaseDb() returns null, the resulting exception is
     * thrown inside the outer try, which is why that case also gives 0.
     */
    public int countExampBase(Context applicationContext) {
        int count = 0;
        try {
            Cursor cursor = getBaseDb().rawQuery("select count(1) from app_exam_base limit 1", null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        count = cursor.getInt(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.logError(DeviceUtils.getDeviceId(BaseApplication.getApplication()) + "sql执行失败：" + "sql:select count(1) from app_exam_base limit 1，原因：" + e.getMessage());
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Collects the question ids of the ten latest exams for this vehicle, subject and
     * Variable.lastSqhCode, newest BeginDT first. Each ExamID value holds a comma-separated id
     * list, and the lists are flattened in order: rows "a1,b2" and "c3" give [a1, b2, c3]. Ids
     * repeated across exams stay repeated. getExamQuestions turns this list into a not-in clause
     * for random papers.
     */
    public List<String> getRecentExamIds(CarType carType, SubjectType subjectType) {
        List<String> result = new ArrayList<>();
        List<String> IDs = new ArrayList<>();
        String sql = " select ExamID from app_exam_ks where DriveType='" + carType.name + "' and TikuID='" + subjectType.name + "' and SQH=" + Variable.lastSqhCode + " order by BeginDT desc limit 10";
        Cursor cursor = rawQueryUser(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        IDs.add(cursor.getString(cursor.getColumnIndex("ExamID")));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        // Flattening happens after the cursor is closed. String.split drops trailing empty
        // strings, so a value ending in a comma adds no blank id, while an empty value adds one
        // empty string.
        for (String item : IDs) {
            String[] strings = item.split(",");
            if (strings != null && strings.length > 0) {
                result.addAll(Arrays.asList(strings));
            }
        }
        return result;
    }

    /**
     * Lists wrong-answer-book questions that are still in the current bank. The first query takes
     * active rows (Status 1) from the user store's app_exam_ctj for this subject, vehicle and
     * Variable.lastSqhCode, optionally limited to one chapter. The second query keeps only the ids
     * that app_exam_base still holds under the region clause. The result follows the bank query's
     * order, not the book's, and getErrorCount returns its size.
     */
    public List<String> getCollectedBaseIds(CarType carType, SubjectType subject, int sortId) {
        List<String> result = new ArrayList<>();
        //获取根据属性划分的题目ID列表
        String where = "";
        String sql = "select BaseID from app_exam_ctj where Status = 1 and TikuID like '%" + subject.name + "%' and DriveType = '" + carType.name + "' and SQH = " + Variable.lastSqhCode;
        // sortId 0 means every chapter; any other value limits the query to that SortID.
        if (sortId != 0) {
            where = " and SortID = " + sortId;
        }
        sql += where;
        Cursor cursor = rawQueryUser(sql, null);
        StringBuilder sb = new StringBuilder();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        // Each id is wrapped in single quotes and followed by a comma, building
                        // the body of the IN list used below, e.g. 'x1','x2',.
                        sb.append("'" + cursor.getString(cursor.getColumnIndex("BaseID")) + "',");
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        if (sb.length() > 0) {
            // Drops the trailing comma, so 'x1','x2', becomes 'x1','x2'. With no book rows the
            // list stays empty, and SQLite accepts IN () as matching nothing, so the result is
            // empty.
            sb = sb.deleteCharAt(sb.length() - 1);
        }
        //过滤新版的没有数据的题目ID列表
        lastSql = "select BaseID from app_exam_base where TikuID like '%" + subject.name + "%' and DriveType like '%" + carType.name + "%'" + " and (pca=0 " + getPcaCondition() + ")" + " AND baseId in (" + sb.toString() + ")";
        cursor = rawQueryCursor(lastSql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        result.add(cursor.getString(cursor.getColumnIndex("BaseID")));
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
     * Returns the cached bank connection while it is open. Otherwise it opens the file read-write,
     * or returns null when the file is absent; callers that chain a call on the result rely on
     * their own try/catch to absorb that null. On corruption the handler calls
     * initAndRepair(true), which makes ensureBaseDb delete the file and copy it again from the raw
     * resource.
     */
    public SQLiteDatabase getBaseDb() {
        if (baseDatabase != null && baseDatabase.isOpen()) {
            return baseDatabase;
        }
        File baseDBFile = new File(baseDbPath);
        if (baseDBFile.exists()) {
            baseDatabase = SQLiteDatabase.openDatabase(baseDbPath, null, SQLiteDatabase.OPEN_READWRITE, new DatabaseErrorHandler() {
                @Override
                public void onCorruption(SQLiteDatabase dbObj) {
                    //数据库损坏，重新拷贝数据库
                    getInstance().initAndRepair(true);
                }
            });
            // Puts the connection in rollback-journal mode, so committed changes are written into
            // the main file rather than held in a separate -wal file next to it.
            baseDatabase.disableWriteAheadLogging();
            return baseDatabase;
        } else {
            return null;
        }
    }

    public int getVersion() {
        return version;
    }

    /**
     * Builds the counts shown for one category group; speId picks the grouping. 100 is difficulty
     * (EasyRank), 200 special sets (SpecialID), 300 question type (tx), 400 with or without a
     * picture (tp), 500 answer content, and 600 done versus not done. Groups 100 to 500 count bank
     * questions for the subject, vehicle and region, and join those counts to the names in
     * app_exam_zx rows whose ParentID equals the group.
     */
    public List<AppExamZx> getSpecialCategories(CarType carType, SubjectType subject, int speId) {
        StringBuilder sb = new StringBuilder();
        List<AppExamZx> result = new ArrayList<>();
        String sqlUnAnswered;
        // 600：已做题/未做题统计，不查库
        if (speId != 600) {
            // Each case derives a child SpeID from the group code plus a question attribute, so
            // that it can join to app_exam_zx. EasyRank 3 under 100 gives 103, and tx 2 under 300
            // gives 302. Under 400, an empty tp gives 401 and any other tp gives 402.
            switch (speId) {
                case 100:
                    sb.append("select z.SpeID,SpeName,b.cnt from app_exam_zx z,(");
                    sb.append("select b.EasyRank+100 as SpeID,count(1) cnt from app_exam_base b");
                    sb.append(" where b.tikuid like '%").append(subject.name).append("%'");
                    sb.append(" and b.drivetype like '%").append(carType.name).append("%'");
                    sb.append(" and (").append("pca = 0 ").append(getPcaCondition()).append(")");
                    sb.append(" group by b.EasyRank");
                    sb.append(") b where b.SpeID = z.SpeID and ParentId = 100");
                    break;
                // Special sets: the inner query counts per distinct SpecialID string. The outer
                // join matches each app_exam_zx child whose SpeID text occurs inside that string,
                // and the counts are then summed. A question whose SpecialID lists several set ids
                // is counted under each of them.
                case 200:
                    sb.append("select SpeID,SpeName,sum(cnt) cnt from ( ");
                    sb.append("select SpeID,SpeName,b.cnt from app_exam_zx z ,(");
                    sb.append("select SpecialID,count(1) cnt from app_exam_base where BaseID in ");
                    sb.append("(select BaseID from app_exam_base where TikuID like '%").append(subject.name).append("%'");
                    sb.append(" and drivetype like '%").append(carType.name).append("%'");
                    sb.append(" and (").append("pca = 0 ").append(getPcaCondition()).append("))");
                    sb.append(" group by SpecialID");
                    sb.append(") b where ParentID = 200 and b.SpecialID like '%' || z.SpeID ||'%'");
                    sb.append(") v");
                    sb.append(" group by SpeID");
                    break;
                case 300:
                    sb.append("select z.SpeID,SpeName,b.cnt from app_exam_zx z ,(");
                    sb.append("select tx + 300 as SpeID,count(1) cnt from app_exam_base where BaseID in ");
                    sb.append("(select BaseID from app_exam_base where TikuID like '%").append(subject.name).append("%'");
                    sb.append(" and drivetype like '%").append(carType.name).append("%'");
                    sb.append(" and (").append("pca = 0 ").append(getPcaCondition()).append("))");
                    sb.append(" group by tx");
                    sb.append(") b where b.SpeID = z.SpeID AND ParentId = 300");
                    break;
                case 400:
                    sb.append("select z.SpeID,SpeName,b.cnt from app_exam_zx z ,(");
                    sb.append("select CASE WHEN tp='' THEN 401 ELSE 402 END as SpeID,count(1) cnt from app_exam_base where BaseID in ");
                    sb.append("(select BaseID from app_exam_base where TikuID like '%").append(subject.name).append("%'");
                    sb.append(" and drivetype like '%").append(carType.name).append("%'");
                    sb.append(" and (").append("pca = 0 ").append(getPcaCondition()).append("))");
                    sb.append(" group by CASE WHEN tp='' THEN 401 ELSE 402 END");
                    sb.append(") b where b.SpeID = z.SpeID AND ParentId = 400");
                    break;
                // Answer group: six counts joined by union, one for each child from 501 to 506.
                // The letters and the words 正确/错误 are matched as substrings of da, so a
                // multi-answer question such as AC counts under both 501 and 503.
                case 500:
                    //按答案分类：A、B、C、D、正确、错误
                    sqlUnAnswered = "select '501' SpeID,count(0) cnt from app_exam_base b where b.drivetype like '%" + carType.name + "%'" + " and b.TikuID like '%" + subject.name + "%'" + " and (" + "b.pca = 0 " + buildPcaCondition("b") + ")" + " and b.da like '%A%'";
                    sqlUnAnswered += " union " + "select '502' SpeID,count(0) cnt from app_exam_base b where b.drivetype like '%" + carType.name + "%'" + " and b.TikuID like '%" + subject.name + "%'" + " and (" + "b.pca = 0 " + buildPcaCondition("b") + ")" + " and b.da like '%B%'";
                    sqlUnAnswered += " union " + "select '503' SpeID,count(0) cnt from app_exam_base b where b.drivetype like '%" + carType.name + "%'" + " and b.TikuID like '%" + subject.name + "%'" + " and (" + "b.pca = 0 " + buildPcaCondition("b") + ")" + " and b.da like '%C%'";
                    sqlUnAnswered += " union " + "select '504' SpeID,count(0) cnt from app_exam_base b where b.drivetype like '%" + carType.name + "%'" + " and b.TikuID like '%" + subject.name + "%'" + " and (" + "b.pca = 0 " + buildPcaCondition("b") + ")" + " and b.da like '%D%'";
                    sqlUnAnswered += " union " + "select '505' SpeID,count(0) cnt from app_exam_base b where b.drivetype like '%" + carType.name + "%'" + " and b.TikuID like '%" + subject.name + "%'" + " and (" + "b.pca = 0 " + buildPcaCondition("b") + ")" + " and b.da like '%正确%'";
                    sqlUnAnswered += " union " + "select '506' SpeID,count(0) cnt from app_exam_base b where b.drivetype like '%" + carType.name + "%'" + " and b.TikuID like '%" + subject.name + "%'" + " and (" + "b.pca = 0 " + buildPcaCondition("b") + ")" + " and b.da like '%错误%'";

                    sb.append("select z.SpeID,SpeName,c.cnt from app_exam_zx z, (").append(sqlUnAnswered).append(" ) c ");
                    sb.append("where c.SpeID = z.SpeID AND ParentId = 500");
                    break;

            }
            // For an unhandled speId, sb stays empty and the query text becomes null.
            // rawQueryCursor catches the resulting error and returns null, and the method returns
            // an empty list.
            Cursor cursor = rawQueryCursor(sb.length() > 0 ? sb.toString() : null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            AppExamZx zx = new AppExamZx();
                            zx.setSpeID(cursor.getInt(cursor.getColumnIndex("SpeID")));
                            zx.setSpeName(cursor.getString(cursor.getColumnIndex("SpeName")));
                            // ParentID is the requested group, not a value read from the row.
                            zx.setParentID(speId);
                            zx.setCount(cursor.getInt(cursor.getColumnIndex("cnt")));
                            result.add(zx);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
        } else {
            // Group 600 is computed rather than joined. answered is the number of practised
            // questions still in the bank (countExamBases), and the rest of getExamCount's total
            // is reported as not done. Worked example: 1000 questions with 300 practised give 601
            // = 300 and 602 = 700.
            int answered = countExamBases(carType, subject);
            int countExamUnAnswered = countExams(carType, subject);
            AppExamZx zx = new AppExamZx();//已做
            zx.setCount(answered);
            zx.setParentID(speId);
            zx.setSpeID(601);
            zx.setSpeName("已做题");
            result.add(zx);
            AppExamZx zx0 = new AppExamZx();
            zx0.setCount((countExamUnAnswered - answered));
            zx0.setParentID(speId);
            zx0.setSpeID(602);
            zx0.setSpeName("未做题");
            result.add(zx0);
        }
        return result;
    }

    /**
     * Returns the practice records for this vehicle, subject and Variable.lastSqhCode whose
     * questions still exist in the bank under the region clause. True/false answers are stored as
     * R and W and are turned back into 正确 and 错误 here, the reverse of the mapping in saveExercise.
     */
    public List<Exercise> getExercises(CarType carType, SubjectType subject) {
        List<Exercise> result = new ArrayList<>();
        List<Exercise> all = new ArrayList<>();
        StringBuilder baseIdList = new StringBuilder();
        String sql = "select BaseID as baseId,BaseDa as baseDa,UserDa as userDa from app_exam_lx where " +
                "sqh=" + Variable.lastSqhCode + " and DriveType='" + carType.name + "' and TikuID='" + subject.name + "'";
        Cursor cursor = rawQueryUser(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Exercise exercise = new Exercise();
                        exercise.setBaseID(cursor.getString(cursor.getColumnIndex("baseId")));
                        String baseDa = cursor.getString(cursor.getColumnIndex("baseDa"));
                        // Only R and W are rewritten. Choice answers such as A or BD pass through
                        // unchanged, and null stays null.
                        if ("R".equals(baseDa)) {
                            baseDa = "正确";
                        } else if ("W".equals(baseDa)) {
                            baseDa = "错误";
                        }
                        exercise.setBaseDa(baseDa);

                        String userDa = cursor.getString(cursor.getColumnIndex("userDa"));
                        if ("R".equals(userDa)) {
                            userDa = "正确";
                        } else if ("W".equals(userDa)) {
                            userDa = "错误";
                        }
                        exercise.setUserDa(userDa);

                        // Builds the quoted, comma-joined id list for the IN clause of the second
                        // query; the trailing comma is removed below.
                        baseIdList.append("'" + exercise.getBaseID() + "',");
                        all.add(exercise);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        if (baseIdList.length() > 0) {
            baseIdList = baseIdList.deleteCharAt(baseIdList.length() - 1);
        }
        // Filters the collected ids through the bank. For each BaseID returned, every first-pass
        // record with that id is added, so the result follows bank order and keeps duplicate
        // practice rows.
        String newSql = "select BaseID from app_exam_base where TikuID like '%" + subject.name + "%' and DriveType like '%" + carType.name + "%'" + " and (pca = 0 " + getPcaCondition() + ")" + " AND baseId in (" + baseIdList.toString() + ")";
        cursor = rawQueryCursor(newSql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String newId = cursor.getString(cursor.getColumnIndex("BaseID"));
                        for (Exercise item : all) {
                            if (TextUtils.equals(item.getBaseID(), newId)) {
                                result.add(item);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        all.clear();
        return result;
    }


    /**
     * Region clause with no table alias, for queries that refer to app_exam_base columns directly.
     */
    public String getPcaCondition() {
        return buildPcaCondition("");
    }

    /**
     * The same two-step pattern as getCollectedBaseIds, applied to practice records. It takes the
     * ids recorded in app_exam_lx for this exact subject and vehicle under Variable.lastSqhCode,
     * and keeps only those the bank still holds in the user_pca region. getBaseIds uses the result
     * to split done questions from not-done ones.
     */
    public List<String> getExerciseBaseIds(CarType carType, SubjectType subjectType) {
        List<String> result = new ArrayList<>();

        String sql = "select BaseID from app_exam_lx where TikuID = '" + subjectType.name+"' and DriveType = '"+carType.name+"' and SQH = "+ Variable.lastSqhCode;
        Cursor cursor = rawQueryUser(sql, null);
        StringBuilder sb = new StringBuilder();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        sb.append("'" + cursor.getString(cursor.getColumnIndex("BaseID")) + "',");
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        if (sb.length() > 0) {
            sb = sb.deleteCharAt(sb.length() - 1);
        }
        String newSql = "select BaseID from app_exam_base where TikuID like '%" + subjectType.name + "%' and DriveType like '%" + carType.name + "%'" + " and (pca = 0 " + getPcaCondition() + ")" + " AND baseId in (" + sb.toString() + ")";
        cursor = rawQueryCursor(newSql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        result.add(cursor.getString(cursor.getColumnIndex("BaseID")));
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
     * Reads the key-value row written by createStrengthenKv. Both build the key as
     * app_kv_strengthen_<vehicle name>_<subject name>. No date is passed, so the stored expiry is
     * not checked.
     */
    public AppKv getStrengthenKv(CarType carType, SubjectType subject) {
        AppKv result = getAppKv("app_kv_strengthen_" + carType.name + "_" + subject.name, null);
        return result;
    }

    public String getLastSql() {
        return lastSql;
    }

    /*user相关操作*/

    // 得到最近一个用户的user_info信息串
    public String getLastLoginInfo() {
        // Looks up the last login name, then finds the newest user_jsonInfo_sqh_% row whose JSON
        // value contains that name as a quoted value, i.e. the text :"name". Because the name sits
        // inside a LIKE pattern, any % or _ in it acts as a wildcard. Returns an empty string when
        // no name is stored or no row matches; the cursor is closed on each path.
        String phone = ExamDatabase.getInstance().getKvValue("user_last_login_name", null);
        if (StringUtils.isEmpty(phone)) {
            return "";
        }
        String sql = " select app_val from app_kv where app_key like 'user_jsonInfo_sqh_%' and app_val like ? order by id desc limit 1 offset 0";
        Cursor cursor = rawQueryUser(sql, new String[]{"%:\"" + phone + "\"%"});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String info = cursor.getString(0);
                cursor.close();
                return info;
            }
            cursor.close();
        }
        return "";
    }

    /**
     * The same open-on-demand pattern as getBaseDb, for the user store. It returns the cached
     * connection while it is open, otherwise opens the file read-write, and returns null when the
     * file does not exist. No corruption handler is passed here.
     */
    public SQLiteDatabase getUserDb() {
        if (this.baseDb != null && baseDb.isOpen()) {
            return this.baseDb;
        }
        File baseDBFile = new File(userDbPath);
        if (baseDBFile.exists()) {
            baseDb = SQLiteDatabase.openDatabase(userDbPath, null, SQLiteDatabase.OPEN_READWRITE);
            return this.baseDb;
        } else {
            return null;
        }
    }

    /**
     * Opens the VIP file on demand, as getBaseDb does for the bank. The corruption handler calls
     * initAndRepair(true). That call forces only the bank file to be copied again; ensureVipDb
     * copies the VIP file only when it is absent.
     */
    public SQLiteDatabase getVipDb() {
        if (this.cacheDatabase != null && cacheDatabase.isOpen()) {
            return this.cacheDatabase;
        }
        File baseDBFile = new File(cachedDriveType);
        if (baseDBFile.exists()) {
            cacheDatabase = SQLiteDatabase.openDatabase(cachedDriveType, null, SQLiteDatabase.OPEN_READWRITE, new DatabaseErrorHandler() {
                @Override
                public void onCorruption(SQLiteDatabase dbObj) {
                    //数据库损坏，重新拷贝数据库
                    getInstance().initAndRepair(true);
                }
            });
            return this.cacheDatabase;
        } else {
            return null;
        }
    }

    /**
     * Removes key-value rows whose key starts with Variable.lastPhone and ends with NORMAL. In
     * LIKE, _ matches any single character, so '%_NORMAL' requires at least one character before
     * NORMAL, not a literal underscore.
     */
    public void clearNormalKv() {
        String sql = "delete from app_kv where app_key like ? and app_key like '%_NORMAL'";
        runSqlSecondary(sql, new String[]{Variable.lastPhone + "%"});
    }

    /**
     * Deletes the tip markers for the current SQH, i.e. keys starting app_tip_<sqh>_. The
     * underscores in the pattern act as single-character wildcards under LIKE.
     */
    public void clearAppTips() {
        runSqlSecondary("delete from app_kv where app_key like ?", new String[]{"app_tip_" + UserInfoHelper.getSqh() + "_%"});
    }

    /**
     * Builds the extra OR terms that callers place after pca = 0 inside parentheses, using the
     * user_pca value in the user store. An empty or non-numeric value adds nothing, so only rows
     * with pca 0 match. A two-digit code adds an equality; a longer code adds its two-digit prefix
     * plus a LIKE on the full code. Examples: 32 gives " or pca = 32", and 3201 with alias b gives
     * " or b.pca = 32 or b.pca like '3201%'". A one-digit value adds nothing.
     */
    public String buildPcaCondition(String alias) {
        StringBuilder sb = new StringBuilder();
        String pca = getKvValue("user_pca", null);
        if (StringUtils.isEmpty(pca) || !TextUtils.isDigitsOnly(pca)) {
            return "";
        }
        String aliasDot = StringUtils.isEmpty(alias) ? "" : alias + ".";
        if (pca.length() == 2) {
            sb.append(" or ").append(aliasDot).append("pca = ").append(pca);
        } else if (pca.length() > 2) {
            sb.append(" or ").append(aliasDot).append("pca = ").append(pca.substring(0, 2)).append(" or ").append(aliasDot).append("pca like '").append(pca).append("%'");
        }
        return sb.toString();
    }

    /**
     * Maps each BaseID to its PCA value. baseIds is pasted into the IN clause unchanged, so
     * callers must pass a quoted, comma-joined list such as 'a','b'. An empty string matches
     * nothing, and ids missing from the bank are missing from the map.
     */
    public Map<String, Integer> getPcaMap(String baseIds) {
        Map<String, Integer> result = new HashMap<>();
        Cursor cursor = rawQueryCursor("select BaseID,PCA from app_exam_base where BaseID in (" + baseIds + ")", null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        result.put(cursor.getString(cursor.getColumnIndex("BaseID")), cursor.getInt(cursor.getColumnIndex("PCA")));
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
     * Gives exam records stored with SQH 0 the value Variable.lastSqhCode in the user store. Rows
     * that already carry another value are left alone.
     */
    public void resetExamSqh() {
        runSqlSecondary("update app_exam_ks set SQH = " + Variable.lastSqhCode + " where SQH=0", null);
    }

    public void resetExerciseSqh() {
        runSqlSecondary("update app_exam_lx set SQH = " + Variable.lastSqhCode + " where SQH=0", null);
    }

    /**
     * Runs the three SQH-0 reassignments for exams, practice records and the wrong-answer book.
     * resetLxCount is separate and uses Variable.sqhCode instead.
     */
    public void resetSqh() {
        resetExamSqh();
        resetExerciseSqh();
        resetCtjSqh();
    }

    /**
     * Removes messages whose content is empty or the literal text (null), and messages whose
     * titles contain any of the four listed phrases.
     */
    public void clearBadMessages() {
        runSqlSecondary("delete from app_message where content = '' or content = '(null)' or title like '%错题回顾%' or title like '%错题巩固%' or title like '%错题召唤%' or title like '%温故知新%'", null);
    }

    /**
     * Loads one bank question by id, or null when it is absent. readAppExamBase converts several
     * text columns with Integer.valueOf, so a missing or empty numeric column throws inside the
     * try, and the method also returns null.
     */
    public AppExamBase getExamBase(String baseID) {
        AppExamBase result = null;
        String sql = "select * from app_exam_base where BaseID = ?";
        Cursor cursor = rawQueryCursor(sql, new String[]{baseID});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = readAppExamBase(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Maps the current app_collection row to a Collection. Every column is read as text through
     * getStringOrEmpty, so a column missing from the result becomes an empty string. Numeric
     * fields are then converted with StringUtils.toLong and StringUtils.toInt.
     */
    private Collection buildCollection(Cursor cursor) {
        return new Collection(StringUtils.toLong(getStringOrEmpty(cursor, cursor.getColumnIndex("id"))), StringUtils.toInt(getStringOrEmpty(cursor, cursor.getColumnIndex("sqh"))),
                getStringOrEmpty(cursor, cursor.getColumnIndex("type")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("title")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("url")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("pic")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("pkg")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("tag")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("extinfo")),
                StringUtils.toInt(getStringOrEmpty(cursor, cursor.getColumnIndex("status"))),
                getStringOrEmpty(cursor, cursor.getColumnIndex("action")),
                StringUtils.toInt(getStringOrEmpty(cursor, cursor.getColumnIndex("cdt"))),
                StringUtils.toInt(getStringOrEmpty(cursor, cursor.getColumnIndex("ddt"))));
    }


    /**
     * 数据库管理器初始化并修复
     *
     * @param isAutoFix 是否检测并修复错误
     */
    public boolean initAndRepair(boolean isAutoFix) {
        // Ensures the user store, then the VIP store, then the bank. isAutoFix is passed to
        // ensureBaseDb as its force flag, which deletes and recopies the bank; the other two files
        // are copied only when missing.
        RLog.d("SQLiteManager init");
        boolean isSuccess;
        Context context = BaseApplication.getApplication().getApplicationContext();
        // Free space is measured once and reused by all three ensure steps, so space taken by an
        // earlier copy is not subtracted from the figure the later steps see.
        long space = FileHelper.getAvailableExternalMemorySize();
        boolean b1 = ensureUserDb(context, space);
        boolean b2 = ensureVipDb(context, space);
        boolean b3 = ensureBaseDb(context, space, isAutoFix);

        // In repair mode, logDbStats appends table row counts to logcat.txt. The whole file, which
        // appendLog has also filled during the ensure steps, is then passed to AppUtils.uploadLog.
        // It is tagged as a success when the bank and the user store are ready, even if the VIP
        // store is not.
        if (isAutoFix) {
            ExamDatabase.getInstance().logDbStats(context);
            String errorString = FileHelper.getFileContents(BaseVariable.FILE_PATH + "logcat.txt");

            if (b3 && b1) {
                AppUtils.uploadLog("SQLiteManager", "init()", "修复成功", errorString);
            } else {
                AppUtils.uploadLog("SQLiteManager", "init()", "修复失败", errorString);
            }
        }

        // Unlike the upload tag, the return value also requires the VIP store.
        isSuccess = (b3 && b1 && b2);

        return isSuccess;
    }


    /**
     * 统计题目数量
     *
     * @param carType     车类型
     * @param subjectType 科目类型
     * @return 题目数
     */
    public int getExamCount(CarType carType, SubjectType subjectType) {
        // Counts bank questions for the subject and vehicle in the user_pca region. TikuID and
        // DriveType are matched as substrings, so a row whose field contains the name among other
        // text also counts. countExams and getTotalCount both delegate here.
        String sql = "select count(1) from app_exam_base where TikuID like '%" + subjectType.name
                + "%' and DriveType like '%" + carType.name + "%' AND (pca = 0 " + getPcaCondition() + ")";
        Cursor cursor = rawQueryCursor(sql, null);
        int count = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return count;
    }


    /**
     * 查询分享渠道，按次数和更新时间倒序
     *
     * @return app_key列表
     */
    public List<String> getShareToKeys() {
        List<String> shareKeys = new ArrayList<>();
        // Keys starting with kShareTo are ordered by their stored value read as a number, highest
        // first, then by last update. The cast type interger contains INT, so SQLite's affinity
        // rules treat it as INTEGER. There is no catch block: an error while reading the cursor
        // propagates after the cursor is closed.
        String sql = "select * from app_kv where app_key like 'kShareTo%' order by CAST(app_val as interger) Desc,app_udt Desc";
        Cursor cursor = rawQueryUser(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        shareKeys.add(cursor.getString(cursor.getColumnIndex("app_key")));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return shareKeys;
    }


    /**
     * 按章节统计错题，末尾追加全部错题汇总
     *
     * @param carType     车类型
     * @param subjectType 科目类型
     * @return 错题统计
     */
    public List<ReportBean> getErrorReports(CarType carType, SubjectType subjectType) {
        // Builds one row per bank chapter for this subject, vehicle and region, numbered 1, 2, 3
        // in SortID order. Each row then gets the number of active wrong-answer-book entries for
        // its chapter, and a total row with order 0 and SortID 0 is appended.
        List<ReportBean> reportList = new ArrayList<>();
        String sortSql = "select s.TikuID as TikuID,s.sortId as SortID,s.SortName as SortName from app_exam_sort s where s.TikuID like '%"
                + subjectType.name + "%' and drivetype like '%" + carType.name + "%' AND (pca = 0 " + getPcaCondition() + ") ORDER by s.sortid";
        Cursor cursor = rawQueryCursor(sortSql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // order is the running position shown in the list, independent of the SortID
                    // values.
                    int order = 0;
                    do {
                        order++;
                        ReportBean reportBean = new ReportBean();
                        reportBean.setReportOrder("" + order);
                        reportBean.setSortId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("SortID"))));
                        reportBean.setReportName(cursor.getString(cursor.getColumnIndex("SortName")));
                        reportList.add(reportBean);
                    } while (cursor.moveToNext());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        long totalCount = 0L;
        // The counts come from the user store. A SortID that has book rows but no chapter in the
        // list adds nothing, not even to the total. Worked example: chapters 1, 2, 3 with counts
        // {1: 4, 3: 2, 9: 5} give chapter 1 = 4 and chapter 3 = 2, leave chapter 2 unset, and give
        // a total of 6.
        String countSql = "select SortID,count(1) as c from app_exam_ctj where Status = 1 and TikuID = '" + subjectType.name
                + "' and DriveType = '" + carType.name + "' and SQH = " + Variable.lastSqhCode + " group by SortID";
        Cursor countCursor = rawQueryUser(countSql, null);
        if (countCursor != null) {
            try {
                if (countCursor.moveToFirst()) {
                    do {
                        int sortId = countCursor.getInt(0);
                        int count = countCursor.getInt(1);
                        for (ReportBean reportBean : reportList) {
                            if (reportBean.getSortId() == sortId) {
                                reportBean.setReportCount(count);
                                totalCount += count;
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
        ReportBean allBean = new ReportBean();
        allBean.setReportOrder("0");
        allBean.setSortId(0);
        allBean.setReportName("全部错题");
        // totalCount is summed as a long and cast to int for the total row.
        allBean.setReportCount((int) totalCount);
        reportList.add(allBean);
        return reportList;
    }


    /**
     * 根据驾校编码查询Wd
     *
     * @param code 驾校编码
     * @return Wd
     */
    public String getJxWd(String code) {
        String wd = "";
        if (code == null) {
            return "";
        }
        // For the special user, code b6666 returns a fixed name without querying. Otherwise the
        // result is the Wd column of the school with this code, or an empty string when there is
        // no match; a null code returns an empty string before this check.
        if (AppUtils.isSpecialUser() && "b6666".equals(code)) {
            return "示例学车中心";
        }
        String sql = "select Wd from app_jx where Code = ?";
        Cursor cursor = rawQueryCursor(sql, new String[]{code});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    wd = cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return wd;
    }


    /**
     * 查询PCA
     *
     * @param pcaUrl URL
     * @return PCA
     */
    public PCA getPcaByUrl(String pcaUrl) {
        PCA pca = null;
        // Returns null for an empty URL or when nothing matches. findPca and getPcaByDistrict
        // return an empty PCA object in those cases instead.
        if (StringUtils.isEmpty(pcaUrl)) {
            return pca;
        }
        Cursor cursor = rawQueryCursor("select * from app_pca where URL=?", new String[]{pcaUrl});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    pca = toPca(cursor);
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return pca;
    }


    /**
     * 查询PCA
     *
     * @param districtName 省/市 / 区名称
     * @return PCA
     */
    public PCA getPcaByDistrict(String districtName) {
        // Strips the administrative suffix with AppUtils.stripRegionSuffix, then looks the name
        // up. The four names listed are searched at any layer, and all other names only among
        // Layer 2 rows. The method returns a new, empty PCA when the name is empty or no row
        // matches, never null.
        String district = AppUtils.stripRegionSuffix(districtName);
        PCA pca = new PCA();
        if (StringUtils.isEmpty(district)) {
            return pca;
        }
        String query;
        if ("北京".equals(district) || "天津".equals(district) || "上海".equals(district)
                || "重庆".equals(district)) {
            query = "SELECT * FROM app_pca WHERE DiquName = ?";
        } else {
            query = "SELECT * FROM app_pca WHERE DiquName = ? and Layer=2";
        }
        Cursor cursor = rawQueryCursor(query, new String[]{district});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    pca = toPca(cursor);
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return pca;
    }


    /**
     * 查询分析
     *
     * @param baseId 题目Code
     * @return Analysis分析
     */
    public Analysis getAnalysisByBaseId(String baseId) {
        Analysis analysis = null;
        // Returns the first analysis of type 3 for the question, or null. getAnalysis returns
        // analyses of every type.
        String query = "select * from app_exam_fx where baseId = ? and type = 3";
        Cursor cursor = rawQueryCursor(query, new String[]{String.valueOf(baseId)});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    analysis = parseAnalysis(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return analysis;
    }


    /**
     * 按地区、性别、年龄和有效期查询指定位置的提示
     *
     * @param location 位置
     * @return 提示列表
     */
    public List<TipBean.DataBean> getTipsByLocation(String location) {
        // Selects tips for one screen location that match the user's region, sex and age band and
        // whose validity window contains the current time, highest rank first. Each filter also
        // accepts rows whose value is empty, so an untargeted tip passes that filter.
        List<TipBean.DataBean> dataBeans = new ArrayList<>();

        String pcaCondition = "";
        String pcaArg = null;
        String pcaCode = UserInfoHelper.getPca();
        // With no known region only untargeted tips match; otherwise the region code is matched as
        // a substring of the row's pca text.
        if (StringUtils.isEmpty(pcaCode)) {
            pcaCondition = "pca=''";
        } else {
            pcaCondition = "(pca='' or pca like ?)";
            pcaArg = "%" + pcaCode + "%";
        }

        String sexCondition = "";
        String sexArg = null;
        String sex = UserInfoHelper.getSexOrEmpty();
        if (StringUtils.isEmpty(sex)) {
            sexCondition = "sex=''";
        } else {
            sexCondition = "(sex='' or sex=?)";
            sexArg = sex;
        }

        // Age bands: 18–23 matches rows tagged 1, 24–35 tag 2 and 36–50 tag 3. Under 18, over 50
        // or no birthday leaves only untargeted rows. Worked example: age 30 gives (age='' or age
        // like '%2%').
        String ageCondition = "age=''";
        String strBirth = UserInfoHelper.getBirthDayOrEmpty();
        if (StringUtils.isEmpty(strBirth)) {
            ageCondition = "age=''";
        } else {
            Date dateBirth = TimeUtils.stringToDateObject(strBirth, "yyyy-MM-dd");
            int age = TimeUtils.getAgeByBirthday(dateBirth);
            if (age >= 18) {
                if (age <= 23) {
                    ageCondition = "(age='' or age like '%1%')";
                } else if (age <= 35) {
                    ageCondition = "(age='' or age like '%2%')";
                } else if (age <= 50) {
                    ageCondition = "(age='' or age like '%3%')";
                }
            }
        }

        // The current time and the stored expStart/expEnd are compared as text. That order is
        // correct only when the stored values use the same zero-padded yyyy-MM-dd HH:mm:ss layout.
        String strCurDate = TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd HH:mm:ss");
        String expCondition = "'" + strCurDate + "'>=expStart and '" + strCurDate + "'<=expEnd";

        String query = "SELECT * FROM app_tip where location = ? and "
                + pcaCondition + " and " + sexCondition + " and " + ageCondition + " and "
                + expCondition + " ORDER BY rank DESC;";

        // Bound values must follow the placeholder order: location, then the region pattern, then
        // sex. Each of the last two is added only when its placeholder was written.
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(location));
        if (pcaArg != null) {
            args.add(pcaArg);
        }
        if (sexArg != null) {
            args.add(sexArg);
        }

        Cursor cursor = rawQueryUser(query, args.toArray(new String[0]));
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        TipBean.DataBean dataBean = new TipBean.DataBean();
                        dataBean.setPca(cursor.getString(cursor.getColumnIndex("pca")));
                        dataBean.setSex(cursor.getString(cursor.getColumnIndex("sex")));
                        dataBean.setAge(cursor.getString(cursor.getColumnIndex("age")));
                        dataBean.setExpStart(cursor.getString(cursor.getColumnIndex("expStart")));
                        dataBean.setExpEnd(cursor.getString(cursor.getColumnIndex("expEnd")));
                        dataBean.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                        dataBean.setRank(cursor.getString(cursor.getColumnIndex("rank")));
                        dataBean.setTag(cursor.getString(cursor.getColumnIndex("tag")));
                        // content holds the JSON written by saveTip and is parsed back into a
                        // ContentBean.
                        TipBean.DataBean.ContentBean content = Utils.fromJson(cursor.getString(cursor.getColumnIndex("content")), TipBean.DataBean.ContentBean.class);
                        dataBean.setContent(content);
                        dataBeans.add(dataBean);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return dataBeans;
    }


    /**
     * 题型处理
     *
     * @param waitDealBaseId 待查询整型以逗号隔开
     * @return BaseID:tx
     */
    public Map<String, String> getExamTxByIds(String waitDealBaseId) {
        Map<String, String> examBaseIdTx = new HashMap<>();
        // Maps BaseID to tx for the given ids. waitDealBaseId goes into IN () unchanged, so it
        // must already be a comma-joined list of quoted or numeric ids.
        String query = "select BaseID,tx from app_exam_base where BaseID in (" + waitDealBaseId + ")";
        Cursor cursor = rawQueryCursor(query, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String baseId = cursor.getString(cursor.getColumnIndex("BaseID"));
                        String tx = cursor.getString(cursor.getColumnIndex("tx"));
                        examBaseIdTx.put(baseId, tx);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return examBaseIdTx;
    }


    /**
     * 获取PCA
     *
     * @param pca PCA编码
     * @return PCA对象
     */
    public PCA getPcaByCode(String pca) {
        PCA pcaObj = null;
        // Returns the region with exactly this PCA code, or null when the code is empty or
        // unknown.
        if (StringUtils.isEmpty(pca)) {
            return pcaObj;
        }
        Cursor cursor = rawQueryCursor("select * from app_pca where PCA=?", new String[]{pca});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    pcaObj = toPca(cursor);
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return pcaObj;
    }


    /**
     * 根据参照值查询PCA
     *
     * @param target 参照值（url/拼音/PCA）
     * @return PCA
     */
    public PCA findPca(String target) {
        PCA pca = new PCA();
        if (StringUtils.isEmpty(target)) {
            return pca;
        }
        // Treats the argument as a code, a PinYin name or a URL value, and returns the first row
        // that matches any of them. An empty argument or no match gives an empty PCA object.
        Cursor cursor = rawQueryCursor("select * from app_pca where PCA = ? or PinYin = ? or URL = ?",
                new String[]{target, target, target});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    pca = toPca(cursor);
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return pca;
    }


    /**
     * 记录部分日志
     *
     * @param sb 日志内容
     */
    private void appendLog(String sb) {
        // Each log line goes two ways: to AppUtils.logError, and, with a millisecond timestamp,
        // appended to logcat.txt under BaseVariable.FILE_PATH. initAndRepair passes that file on
        // in repair mode.
        AppUtils.logError(sb);
        FileHelper.addTxtToFileWrite(new File(BaseVariable.FILE_PATH + "logcat.txt"),
                TimeUtils.getCurDateTime("yyyy-MM-dd HH:mm:ss:SSS") + "  ###  " + sb);
    }


    /**
     * 特征查询题目
     *
     * @param carType     车类型
     * @param subjectType 科目类型
     * @param filterType  筛选类型
     * @return Base Id
     */
    public List<String> getBaseIds(CarType carType, SubjectType subjectType, int filterType) {
        // filterType packs a group and a child as group * 100 + child, the same codes
        // getSpecialCategories produces. The value 201710 is handled first and returns the fixed
        // id list below without any query.
        if (filterType == 201710) {
            String rankTwo = "a8bec,cce92,f68ba,a0252,d058b,f8dde,e1e40,b733e,b812d,aea74,e417f,beca3," +
                "f7c37,bff53,a0c66,c87c0,f0175,e996e,f1b8f,b20eb,c5b0f,e72f8,d57bf,fffcc,de5e6,ef8b1," +
                "b20f2,e3834,cb709,fc06f,a4af2,e376f,d79a1,acd5a,ba00b,d5399,f8091,c218a,d67d2,a740f,d324d," +
                "fa535,a1ffa,bcbed,e7755,cc3f0,aaef0,b6c1d,a3f35,ebed2,f8175,bebd6,cdf38,f8679,ccf4a,f1c28," +
                "bf561,b1477,babb5,ac9f8,f2f75,fbc74,c0f8d,c72e1,bc708,d9ac6,ea6fa,da81e,df72f,faa0e,addb6," +
                "c8ac1,a8a27,f3548,f634b,ec2cf,a4d17,e68d1,eff90,d51b1,bdfee,e0dc2,e421a,b8a92,e1b62,d01d0," +
                "cc671,c153a,fc9cf,df350,d2c22,df916,c5d21,f765e,aa2d4,a9d8d,c2b36,ca016,b4e29,ac2fa,e4599," +
                "b83cd,f586d,ef7bf,b0c07,fc6d2,eeec7,e720e";
            List<String> baseIdList = new ArrayList<>();
            baseIdList.addAll(Arrays.asList(rankTwo.split(",")));
            return baseIdList;
        }
        List<String> baseIdList = new ArrayList<>();

        // Base query for the subject, vehicle and region. The switch appends one extra condition
        // or, for group 6, replaces the whole query. A group outside 1 to 6 adds nothing and
        // returns every question in scope.
        String condition = "select b.BaseID from app_exam_base b where b.TikuID like '%"
                + subjectType.name + "%' and b.drivetype like '%" + carType.name + "%' AND (b.pca = 0 " + buildPcaCondition("b") + ")";

        StringBuilder sb = new StringBuilder();
        sb.append(condition);
        // Worked example: 302 gives group 3 and child 2, appending b.tx = 2; 103 gives EasyRank =
        // 3.
        int filterRawType = filterType / 100; // 筛选类型
        int childType = filterType - 100 * filterRawType; // 子类型
        switch (filterRawType) {
            case 1: // 难易度,EasyRank
                sb.append(" and b.EasyRank = " + childType);
                break;
            case 2: // 专项集合
                // Special sets use the full code, e.g. 217 appends SpecialID like '%217%', a
                // substring match on the set list.
                sb.append(" and b.SpecialID like '%" + filterType + "%'");
                break;
            case 3: // 题型
                sb.append(" and b.tx = " + childType);
                break;
            case 4: // 有无图片
                // Child 1 means no picture (empty tp); any other child in group 4 means a picture.
                if (childType == 1) { // 无图
                    sb.append(" and b.tp = ''");
                } else { // 有图
                    sb.append(" and b.tp != ''");
                }
                break;
            case 5: // 答案
                switch (filterType) {
                    case 501:
                        sb.append(" and b.da like '%A%'");
                        break;
                    case 502:
                        sb.append(" and b.da like '%B%'");
                        break;
                    case 503:
                        sb.append(" and b.da like '%C%'");
                        break;
                    case 504:
                        sb.append(" and b.da like '%D%'");
                        break;
                    // True/false answers are matched by equality here, while the letter answers
                    // above use substrings so that multi-answer questions match each letter.
                    case 505:
                        sb.append(" and b.da = '正确'");
                        break;
                    case 506:
                        sb.append(" and b.da = '错误'");
                        break;
                }
                break;
            case 6: // 已做/未做
                // Done/not done: builds a quoted list of practised ids that still exist in the
                // bank, then queries the bank with IN or NOT IN. With no practice, IN () matches
                // nothing and NOT IN () matches everything, so 602 returns every question in
                // scope.
                List<String> exerciseBaseIds = getExerciseBaseIds(carType, subjectType);
                StringBuilder sb2 = new StringBuilder();
                for (String id : exerciseBaseIds) {
                    sb2.append("'" + id + "',");
                }
                if (sb2.length() > 0) {
                    sb2 = sb2.deleteCharAt(sb2.length() - 1);
                }
                sb = new StringBuilder();
                if (filterType == 601) { // 已做
                    sb.append("select BaseID from app_exam_base where TikuID like '%"
                            + subjectType.name + "%' and drivetype like '%"
                            + carType.name + "%' and baseid in (" + sb2.toString()
                            + ") AND (pca=0 " + getPcaCondition() + ")");
                } else { // 未做
                    sb.append("select BaseID from app_exam_base where TikuID like '%"
                            + subjectType.name + "%' and drivetype like '%"
                            + carType.name + "%' and baseid not in (" + sb2.toString()
                            + ") AND (pca=0 " + getPcaCondition() + ")");
                }
                break;
        }
        // The final text is kept in lastSql before it runs.
        lastSql = sb.toString();
        Cursor cursor = rawQueryCursor(sb.toString(), null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        baseIdList.add(cursor.getString(cursor.getColumnIndex("BaseID")));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return baseIdList;
    }


    /**
     * 查询知识点列表
     *
     * @param knowledgeIds 逗号分隔
     * @return 返回知识点
     */
    public List<AppExamKnow> getKnowledgeByIds(String knowledgeIds) {
        List<AppExamKnow> knowledgeList = new ArrayList<>();
        List<String> knowledgeIdList = null;
        // Accepts one id or a comma-separated list and runs one query per id, so results come back
        // in input order; an id with no row adds nothing. Null or empty input returns null, not an
        // empty list. Each piece is parsed with Long.parseLong outside any catch, so a non-numeric
        // piece throws to the caller.
        if (!StringUtils.isEmpty(knowledgeIds) && knowledgeIds.contains(",")) {
            String[] split = knowledgeIds.split(",");
            if (split.length > 1) {
                knowledgeIdList = new ArrayList<>(Arrays.asList(split));
            }
        } else if (!StringUtils.isEmpty(knowledgeIds)) {
            knowledgeIdList = new ArrayList<>();
            knowledgeIdList.add(knowledgeIds);
        }
        if (knowledgeIdList == null) {
            return null;
        }
        for (String id : knowledgeIdList) {
            long longId = Long.parseLong(id);
            String sql = "select * from app_exam_know where id = '" + longId + "'";
            Cursor cursor = rawQueryCursor(sql, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            AppExamKnow appExamKnow = new AppExamKnow();
                            appExamKnow.setId(cursor.getLong(cursor.getColumnIndex("id")));
                            appExamKnow.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
                            appExamKnow.setName(cursor.getString(cursor.getColumnIndex("name")));
                            appExamKnow.setKm(cursor.getString(cursor.getColumnIndex("km")));
                            appExamKnow.setCx(cursor.getString(cursor.getColumnIndex("cx")));
                            appExamKnow.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
                            appExamKnow.setTaxi(cursor.getInt(cursor.getColumnIndex("taxi")));
                            knowledgeList.add(appExamKnow);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return knowledgeList;
    }


    /**
     * 更新老数据
     */
    public void resetLxCount() {
        // Gives answer-count rows stored with SQH 0 the value Variable.sqhCode.
        runSqlSecondary("update app_exam_lxcount set SQH = " + Variable.sqhCode + " where SQH = 0", null);
    }


    /**
     * 修改消息类型
     */
    public void updateMessageTypes() {
        // Folds messages of type 5 into type 4 in the user store; updateMessagesStatus and
        // getMessages then handle them as type 4.
        runSqlSecondary("update app_message set type=4 where type=5", null);
    }


    /**
     * 按PCA前缀查询驾校列表
     *
     * @param pca PCA编码
     * @return 驾校列表
     */
    public List<DrivingSchool> getDrivingSchoolsByPca(String pca) {
        List<DrivingSchool> drivingSchools = new ArrayList<>();
        // Returns schools whose PCA starts with the given code, ordered by the ABC column. An
        // empty code returns an empty list without querying.
        if (StringUtils.isEmpty(pca)) {
            return drivingSchools;
        }
        String sqlStr = "select * from app_jx where PCA like ? order by ABC asc";
        Cursor cursor = rawQueryCursor(sqlStr + "", new String[]{pca + "%"});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        DrivingSchool drivingSchool = new DrivingSchool();
                        drivingSchool.setId(cursor.getLong(cursor.getColumnIndex("id")));
                        drivingSchool.setPCA(cursor.getInt(cursor.getColumnIndex("PCA")));
                        drivingSchool.setCode(cursor.getString(cursor.getColumnIndex("Code")));
                        drivingSchool.setJXPY(cursor.getString(cursor.getColumnIndex("JXPY")));
                        drivingSchool.setWord(cursor.getString(cursor.getColumnIndex("Word")));
                        drivingSchool.setWd(cursor.getString(cursor.getColumnIndex("Wd")));
                        drivingSchool.setABC(cursor.getString(cursor.getColumnIndex("ABC")));
                        drivingSchool.setPCA_URL(cursor.getString(cursor.getColumnIndex("PCA_URL")));
                        drivingSchool.setPCA_Name(cursor.getString(cursor.getColumnIndex("PCA_Name")));
                        drivingSchools.add(drivingSchool);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return drivingSchools;
    }


    /**
     * 查询收藏本地表
     *
     * @param action 为空查全部，"syn"查非该动作的记录，其余查该动作的记录
     * @return 收藏列表
     */
    public List<Collection> getCollections(String action) {
        List<Collection> collectionList = new ArrayList<>();
        String sql = "select * from app_collection";
        String[] args = null;
        // With an action, rows are also limited to the current SQH from UserInfoHelper. Without
        // one, rows for every SQH are returned.
        if (!StringUtils.isEmpty(action)) {
            if ("syn".equals(action)) {
                sql = "select * from app_collection where sqh = " + StringUtils.toInt(UserInfoHelper.getSqh()) + " and action <> ?";
            } else {
                sql = "select * from app_collection where sqh = " + StringUtils.toInt(UserInfoHelper.getSqh()) + " and action = ?";
            }
            args = new String[]{action};
        }
        Cursor cursor = rawQueryUser(sql, args);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Collection collection = buildCollection(cursor);
                        collectionList.add(collection);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return collectionList;
    }


    /**
     * 批量更新SQH
     */
    public void resetCtjSqh() {
        // Gives wrong-answer-book rows stored with SQH 0 the value Variable.lastSqhCode.
        runSqlSecondary("update app_exam_ctj set SQH = " + Variable.lastSqhCode + " where SQH=0", null);
    }


    /**
     * 确保Base库
     */
    public boolean ensureBaseDb(Context context, long availableBlocks, boolean force) {
        // updateBaseDb reports a fresh copy that succeeded. firstInstall records that the file was
        // absent at this point, either never created or deleted by force. It changes what a failed
        // rename leads to below, and the wording of the log line.
        boolean updateBaseDb = false;
        boolean firstInstall = false;
        File baseFile = new File(baseDbPath);
        //删除多余的base备份
        AppUtils.deleteFilesContaining("/data/data/" + this.context.getPackageName() + "/databases/", BaseVariable.DATABASE_NAME_BASE + "-");
        // force deletes the bank so that it is copied again below. A failed delete is only logged,
        // and the later steps then see an existing file.
        if (baseFile.exists() && force) {
            baseFile.delete();
            if (baseFile.exists())
                appendLog("文件存在情况下，删除base库失败");
        }
        if (!baseFile.exists()) {
            firstInstall = true;
            // Copies only when free space is at least twice the resource size; e.g. a 30 MB bank
            // needs 60 MB.
            if (availableBlocks >= FileHelper.getResourceSize(context, R.raw.ybjk_base) * 2) {
                updateBaseDb = copyBaseDb(context, baseDbPath);
            } else {
                CustomToast.getInstance(context).showToast("手机空间不足，请清理后使用！");
                appendLog("Base库不存在，拷贝失败：" + DeviceUtils.getDeviceId(BaseApplication.getApplication()) + "磁盘空间不足，可用磁盘大小：" + availableBlocks);
            }
        }
        // With force, the method stops after the update scripts and returns whether a copy
        // happened; the MD5 comparison below is skipped.
        if (baseFile.exists() && force) {
            applyDbUpdates(context, 0);
            return updateBaseDb;
        }
        // Second check: the bank file is hashed and compared with the packaged resource. Any write
        // into the bank file, such as update scripts or hot updates, changes this hash. A later
        // non-forced call therefore replaces the file with the packaged copy when space allows.
        if (baseFile.exists()) {
            appendLog((firstInstall ? "base库存在情况二次校验（首次安装用户）" : "base库存在情况二次校验（老用户升级）"));
            //校验数据库文件md5
            InputStream inputStream = context.getResources().openRawResource(R.raw.ybjk_base);
            String baseFileMD5 = FileHelper.getFileMD5(baseFile);
            String rawMD5 = FileHelper.getFileMD5(inputStream);
            if (StringUtils.isEmpty(rawMD5))
                appendLog("raw下base库Md5获取失败");
            // Identical hashes mean the file is the packaged one, and nothing more is done.
            if (baseFileMD5 != null && baseFileMD5.equals(rawMD5)) {
                return true;
            }
            //如果md5值不同，替换为新数据库
            if (availableBlocks >= FileHelper.getResourceSize(context, R.raw.ybjk_base) * 2) {
                File baseCacheFile = new File(baseFile.getParentFile().getAbsolutePath() + "/", "cache");
                FileHelper.renameFile(baseFile, baseCacheFile);
                boolean copyOk;
                // If the rename failed, a first install still copies, while an existing file is
                // kept and the step counts as done.
                if (baseCacheFile.exists()) {
                    copyOk = copyBaseDb(context, baseDbPath);
                } else {
                    appendLog("baseFile->cache重命名失败");
                    if (firstInstall) {
                        copyOk = copyBaseDb(context, baseDbPath);
                    } else {
                        copyOk = true;
                    }
                }
                // A copy is accepted only if its hash now equals the resource's hash.
                if (copyOk) {
                    String newBaseFileMD5 = FileHelper.getFileMD5(baseFile);
                    if (!(newBaseFileMD5 != null && newBaseFileMD5.equals(rawMD5))) {
                        appendLog("三次校验，MD5依然不同");
                        copyOk = false;
                    }
                }
                //拷贝失败，进行回滚
                if (!copyOk) {
                    if (baseFile.exists() && baseCacheFile.exists()) {
                        baseFile.delete();
                        if (baseFile.exists())
                            appendLog("拷贝失败，回滚时，baseFile删除失败");
                    }
                    if (!baseCacheFile.exists()) {
                        appendLog("拷贝失败，回滚时，cache文件不存在");
                    }
                    FileHelper.renameFile(baseCacheFile, baseFile);
                    if (!baseFile.exists())
                        appendLog("拷贝失败，回滚时，cache->baseFile重命名失败");
                    int examCount = countExampBase(context);
                    if (examCount > 0) {
                        applyDbUpdates(context, 0);
                        copyOk = true;
                    }
                }
                // On success, every cached connection is closed so that the getters reopen the
                // current file, and the backup is removed.
                if (copyOk) {
                    appendLog("数据库升级成功，释放数据库，重新初始化");
                    closeAll();
                    if (baseCacheFile.exists()) {
                        baseCacheFile.delete();
                    }
                    return true;
                }
            }
        }
        // Reached when the force branch was not taken and either the file is still absent or there
        // was too little space to replace it. The value is true only if a fresh copy was made
        // above.
        return updateBaseDb;
    }


    /**
     * 确保User库
     */
    private boolean ensureUserDb(Context context, long availableBlocks) {
        // Mirrors ensureVipDb for the user store. It makes up to three copies of R.raw.ybjk_user
        // when the file is missing and space is at least twice the resource size, then runs the
        // update scripts with dbType 1 whenever the file exists. It returns true exactly when the
        // file exists at the end.
        boolean updateUserTag = false;
        File userFile = new File(userDbPath);
        if (!userFile.exists()) {
            if (availableBlocks >= FileHelper.getResourceSize(context, R.raw.ybjk_user) * 2) {
                //最多尝试拷贝三次
                int copyDBCount = 0;
                boolean copySuccess = false;
                do {
                    copyDBCount++;
                    try {
                        FileHelper.copyDbFile(context, userDbPath, R.raw.ybjk_user);
                        RLog.d("user db copy success:" + context.getDatabasePath(BaseVariable.DATABASE_NAME_USER));
                    } catch (Exception e) {
                        RLog.e(e);
                        appendLog("User库不存在，拷贝失败：" + DeviceUtils.getDeviceId(BaseApplication.getApplication()) + e.getMessage());
                        continue;
                    }
                    copySuccess = userFile.exists();
                    if (copySuccess) {
                        RLog.d("user db copy success:" + context.getDatabasePath(BaseVariable.DATABASE_NAME_USER) + ",copyDBCount:" + copyDBCount);
                        if (copyDBCount > 1) {
                            AppUtils.logError("User库升级，拷贝成功。这是第" + copyDBCount + "次拷贝才成功。");
                        }
                        break;
                    }
                    appendLog("User库拷贝完成，但是库文件依然不存在");
                } while (copyDBCount < 3);
                updateUserTag = copySuccess;
            } else {
                CustomToast.getInstance(context).showToast("手机空间不足，请清理后使用！");
                appendLog("User库不存在，拷贝失败：" + DeviceUtils.getDeviceId(BaseApplication.getApplication()) + "磁盘空间不足，可用磁盘大小：" + availableBlocks);
            }
        }
        if (userFile.exists()) {
            applyDbUpdates(context, 1);
            updateUserTag = true;
        }

        return updateUserTag;
    }


    /**
     * Loads the size most recent exams for this vehicle, subject and Variable.lastSqhCode, newest
     * first. BeginDT and EndDT may be stored either as yyyy-MM-dd HH:mm:ss text or as epoch
     * milliseconds, and both forms are read. Only NumberFormatException is caught, and outside the
     * loop, so a bad time value ends the list at that row.
     */
    public List<Examination> getRecentExaminations(CarType carType, SubjectType subjectType, int size) {
        List<Examination> examinations = new ArrayList<>();
        StringBuilder sql = new StringBuilder("select id,ExamPoint,TikuID,BeginDT,EndDT,ExamID,ExamDa,UserDa,DriveType from app_exam_ks");
        sql.append(" where DriveType='" + carType.name + "'");
        sql.append(" and TikuID='" + subjectType.name + "'");
        sql.append(" and SQH=" + Variable.lastSqhCode);
        sql.append(" order by BeginDT desc");
        sql.append(" limit " + size);
        Cursor cursor = rawQueryUser(sql.toString(), null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Examination examination = new Examination();
                        String startTime = cursor.getString(cursor.getColumnIndex("BeginDT"));
                        String endTime = cursor.getString(cursor.getColumnIndex("EndDT"));
                        Date date1 = new Date(), date2 = new Date();
                        // When either time is empty, or parsing the text fails, both dates stay at
                        // the current time.
                        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                            // A dash marks the text layout; otherwise the value is read as
                            // milliseconds, e.g. 1500 becomes Date(1500).
                            if (startTime.contains("-")) {//日期字符串格式，否则为毫秒值
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    date1 = sdf.parse(startTime);
                                    date2 = sdf.parse(endTime);
                                } catch (ParseException e) {
                                }
                            } else {
                                date1 = new Date(Long.valueOf(startTime));
                                date2 = new Date(Long.valueOf(endTime));
                            }
                        }
                        examination.setDriveType(cursor.getString(cursor.getColumnIndex("DriveType")));
                        examination.setExamPoint(cursor.getInt(cursor.getColumnIndex("ExamPoint")));
                        examination.setBeginDT(date1);
                        examination.setEndDT(date2);
                        examination.setBeginDtValue(TimeUtils.formatDates(examination.getBeginDT()));
                        examination.setEndDtValue(TimeUtils.formatDates(examination.getEndDT()));
                        examination.setExamDa(cursor.getString(cursor.getColumnIndex("ExamDa")));
                        examination.setUserDa(cursor.getString(cursor.getColumnIndex("UserDa")));
                        examination.setExamID(cursor.getString(cursor.getColumnIndex("ExamID")));
                        examination.setTikuID(cursor.getString(cursor.getColumnIndex("TikuID")));
                        examinations.add(examination);
                    } while (cursor.moveToNext());
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return examinations;
    }


    /**
     * Reads from the bank's app_kv (strKey/strVal columns) through getBaseAppKv. The two-argument
     * getKvValue reads the user store's app_kv instead; the two tables live in different files.
     */
    public String getKvValue(String key) {
        BaseAppKv kv = getBaseAppKv(key);
        if (kv != null) {
            return kv.getStrVal();
        }
        return null;
    }


    /**
     * 根据知识点获取试题BaseID
     */
    public List<String> getBaseIdsByKnow(CarType carType, SubjectType subjectType, int knowledgePoint) {
        List<String> baseIds = new ArrayList<>();
        // instr finds the knowledge id as a substring of know, so id 12 also matches know values
        // containing 112 or 123.
        String sql = "select BaseID from app_exam_base where instr(know,'%s') >0";
        if (carType != null && subjectType != null) {
            sql = String.format(sql, knowledgePoint);
        } else {
            sql = String.format(sql, knowledgePoint);
        }
        Cursor cursor = rawQueryCursor(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        baseIds.add(cursor.getString(cursor.getColumnIndex("BaseID")));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return baseIds;
    }


    /**
     * 当前库的表总数
     */
    public int getTableCount(Context context) {
        // Counts the tables in the bank's schema. It returns 0 when the file is missing, the query
        // fails or no row comes back, and failures are logged through appendLog.
        Cursor cursor = null;
        try {
            int count = 0;
            String sql = "SELECT count(1) FROM sqlite_master WHERE type='table'";
            cursor = getBaseDb().rawQuery(sql, null);//获取db中所有表的总数
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
                return count;
            }
        } catch (Exception e) {
            e.printStackTrace();
            appendLog(DeviceUtils.getDeviceId(BaseApplication.getApplication()) + "sql执行失败：" + "sql:SELECT count(1) FROM sqlite_master WHERE type='table'" + "，原因：" + e.getMessage());
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }



    /**
     * 查询驾校信息
     *
     * @param code 驾校代码
     * @return 驾校对象
     */
    public DrivingSchool getDrivingSchool(String code) {
        // For the special user, code b6666 returns a fixed school built in memory. Otherwise the
        // result is the school with this code, or null for an empty code or no match.
        if (AppUtils.isSpecialUser() && "b6666".equals(code)) {
            DrivingSchool drivingSchool = new DrivingSchool();
            drivingSchool.setCode("b6666");
            drivingSchool.setJXPY("sljx");
            drivingSchool.setWord("南京示例驾校");
            drivingSchool.setWd("示例驾校");
            drivingSchool.setABC("S");
            drivingSchool.setPCA(320115);
            drivingSchool.setPCA_URL("js-nanjing-jiangning");
            drivingSchool.setPCA_Name("江苏-南京-江宁");
            return drivingSchool;
        }
        DrivingSchool drvingSchool = null;
        if (!StringUtils.isEmpty(code)) {
            String sql = "select * from app_jx where Code=?";
            Cursor cursor = rawQueryCursor(sql, new String[]{code});
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        drvingSchool = toDrivingSchool(cursor);
                    }
                } catch (Exception e) {
                    RLog.e(e);
                } finally {
                    cursor.close();
                }
            }
        }
        return drvingSchool;
    }



    /**
     * Per-chapter question totals. The inner query counts bank rows per SortID for the subject and
     * vehicle. The outer query adds chapter names from app_exam_sort rows in the user_pca region,
     * and rows are numbered from 1 in SortID order. A final row with order 0 holds the sum. Worked
     * example: chapters of 300 and 200 questions give 1 = 300, 2 = 200 and a total of 500.
     */
    public List<ReportBean> getSortReports(CarType carType, SubjectType subjectType) {
        long total = 0;
        List<ReportBean> reportBeans = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        builder.append("select s.TikuID as TikuID,s.sortId as SortID,s.SortName as SortName,b.sortNum as sortNum from app_exam_sort s,");
        builder.append("(select sortID,count(1) sortNum from app_exam_base b where TikuID like '%" + (subjectType.name) + "%' " + "and drivetype like '%" + carType.name + "%' group by SortID) b ");
        builder.append("where s.sortid = b.sortid and s.TikuID like '%" + subjectType.name + "%' " + "and drivetype like '%" + carType.name + "%'");
        builder.append(" AND (s.pca = 0 " + buildPcaCondition("s") + ")");
        builder.append(" ORDER by s.sortid");
        Cursor cursor = rawQueryCursor(builder.toString(), null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int index = 0;
                    do {
                        // Counts arrive as text and are parsed. A NumberFormatException stops
                        // reading at that row, and the total then covers only the rows read so
                        // far.
                        int sortNum = Integer.valueOf(cursor.getString(cursor.getColumnIndex("sortNum")));
                        total += sortNum;
                        index++;
                        ReportBean reportBean = new ReportBean();
                        reportBean.setReportOrder("" + index);
                        reportBean.setSortId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("SortID"))));
                        reportBean.setReportName(cursor.getString(cursor.getColumnIndex("SortName")));
                        reportBean.setReportCount(sortNum);
                        reportBeans.add(reportBean);
                    } while (cursor.moveToNext());
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        ReportBean reportBean = new ReportBean();
        reportBean.setReportOrder("0");
        reportBean.setSortId(0);
        reportBean.setReportName("全部试题");
        reportBean.setReportCount((int) total);
        reportBeans.add(reportBean);
        return reportBeans;
    }


    /**
     * Counts practice records that hold a user answer. In SQL, UserDa != '' is not true for NULL,
     * so rows with a null answer are left out as well as empty ones.
     */
    public int countAnsweredExams(CarType carType, SubjectType subjectType) {
        int answeredCount = 0;
        Cursor cursor = rawQueryUser("select count(1) as count from app_exam_lx where sqh=" + Variable.lastSqhCode
                + " and DriveType='" + carType.name + "' and TikuID = '" + subjectType.name + "'"
                + " and UserDa != ''", null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    answeredCount = cursor.getInt(cursor.getColumnIndex("count"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        return answeredCount;
    }


    /**
     * Clears the whole wrong-answer book for this vehicle and subject: counts set to 0, Status 2,
     * and DT the current milliseconds. Rows with Status 2 no longer pass the Status = 1 filter in
     * getCollectedBaseIds and getErrorReports.
     */
    public void resetCtjCounts(CarType carType, SubjectType subjectType) {
        runSqlSecondary("update app_exam_ctj set ErrCount = 0, DT = '" + new Date().getTime() + "', RightCount = 0 ,Status = 2 where SQH=" + Variable.lastSqhCode + " and  DriveType='" + carType.name
                + "' and TikuID='" + subjectType.name + "'", null);
    }


    /**
     * True when an active (Status 1) wrong-answer-book row exists for the question under
     * Variable.lastSqhCode. An empty vehicle or subject and a SortID of 0 drop those filters.
     * saveWrongCollection builds the same lookup with Variable.recordSqh.
     */
    public boolean hasActiveCtj(AppExam bean) {
        boolean inCtj = false;
        if (bean == null || TextUtils.isEmpty(bean.getBaseID())) {
            return inCtj;
        }
        StringBuffer sql = new StringBuffer();
        List<String> args = new ArrayList<>();
        sql.append("select id from app_exam_ctj where SQH=" + Variable.lastSqhCode + " and Status = 1");
        if (!TextUtils.isEmpty(bean.getCarType())) {
            sql.append(" and DriveType=?");
            args.add(bean.getCarType());
        }
        if (!TextUtils.isEmpty(bean.getSubjectType())) {
            sql.append(" and TikuID=?");
            args.add(bean.getSubjectType());
        }
        if (bean.getSortID() != 0) {
            sql.append(" and SortID=" + bean.getSortID());
        }
        if (!TextUtils.isEmpty(bean.getBaseID())) {
            sql.append(" and  BaseID=?");
            args.add(bean.getBaseID());
        }
        int ctjID = 0;
        // args receives a value each time a ? is appended, in the same order, so the bound list
        // lines up with the placeholders.
        Cursor cursor = rawQueryUser(sql.toString(), args.toArray(new String[0]));
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    ctjID = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        // A found row is recognised by a non-zero id.
        if (ctjID != 0) {
            inCtj = true;
        }
        return inCtj;
    }



    /**
     * Counts bank questions in special set 217 for the subject and vehicle. SpecialID is matched
     * as a substring. TikuID uses LIKE with no wildcard, which in SQLite acts as a
     * case-insensitive equality for ASCII text. No region clause is added.
     */
    public int countSpecialExams(CarType carType, SubjectType subjectType) {
        int count = 0;
        StringBuilder builder = new StringBuilder();
        builder.append("select count(1) as count from ");
        builder.append(" app_exam_base where SpecialID like '%217%'");
        builder.append(" and TikuID like '" + subjectType.name + "'");
        builder.append(" and DriveType like '%" + carType.name + "%'");

        Cursor cursor = rawQueryCursor(builder.toString(), null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(cursor.getColumnIndex("count"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        return count;
    }


    /**
     * 填充数据至bean实体类
     */
    public AppBase readAppBase(Cursor cursor) {
        // Builds an AppBase from columns named baseid, tx, sortid, da and fen. fen is not a bank
        // column: selectRandomBases supplies it as a literal, and the rule SQL run by
        // getExamQuestions has to provide a column with that name too.
        return new AppBase(cursor.getString(cursor.getColumnIndex("baseid")),
                cursor.getString(cursor.getColumnIndex("tx")),
                cursor.getString(cursor.getColumnIndex("sortid")),
                cursor.getString(cursor.getColumnIndex("da")),
                cursor.getInt(cursor.getColumnIndex("fen")));
    }


    /**
     * 填充数据至bean实体类
     */
    public AppExamBase readAppExamBase(Cursor cursor) {
        // Integer.valueOf throws on empty text, so SortID, Taxi, PCA, tx and EasyRank must be
        // present and numeric. themeId goes through StringUtils.toInt, and ErrRate falls back to 0
        // when its column is missing.
        return new AppExamBase(getStringOrEmpty(cursor, cursor.getColumnIndex("BaseID")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("TikuID")),
                Integer.valueOf(getStringOrEmpty(cursor, cursor.getColumnIndex("SortID"))),
                getStringOrEmpty(cursor, cursor.getColumnIndex("DriveType")),
                Integer.valueOf(getStringOrEmpty(cursor, cursor.getColumnIndex("Taxi"))),
                Integer.valueOf(getStringOrEmpty(cursor, cursor.getColumnIndex("PCA"))),
                getStringOrEmpty(cursor, cursor.getColumnIndex("tm")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("tp")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("da")),
                Integer.valueOf(getStringOrEmpty(cursor, cursor.getColumnIndex("tx"))),
                Integer.valueOf(getStringOrEmpty(cursor, cursor.getColumnIndex("EasyRank"))),
                getStringOrEmpty(cursor, cursor.getColumnIndex("SpecialID")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("fx")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("know")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("tpb")),
                StringUtils.toInt(getStringOrEmpty(cursor, cursor.getColumnIndex("themeId"))),
                getFloatValue(cursor, cursor.getColumnIndex("ErrRate")).floatValue(),
                getStringOrEmpty(cursor, cursor.getColumnIndex("tags"))
        );
    }


    /**
     * Reads the right and wrong counts for a question under Variable.lastSqhCode. If several rows
     * match, the last one read wins; if none match, a freshly constructed AppExamLxCount is
     * returned.
     */
    public AppExamLxCount getLxCount(String baseId) {
        AppExamLxCount lxCount = new AppExamLxCount();
        Cursor cursor = rawQueryUser("select id, RightCount, ErrCount from app_exam_lxcount where BaseID = ? and SQH = " + Variable.lastSqhCode, new String[]{baseId});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        lxCount.setId(cursor.getLong(cursor.getColumnIndex("id")));
                        lxCount.setRightCount(cursor.getInt(cursor.getColumnIndex("RightCount")));
                        lxCount.setErrCount(cursor.getInt(cursor.getColumnIndex("ErrCount")));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return lxCount;
    }


    /**
     * 将考试或练习中的标错题目放入错题收藏
     */
    public void addWrongCollection(AppExam bean) {
        // Copies the question's identity into a WrongCollection. It then records a wrong answer
        // when bean.isWrong() is true and a right answer otherwise.
        WrongCollection wrongCollection = new WrongCollection();
        wrongCollection.setSQH(Variable.lastSqhCode);
        wrongCollection.setDriveType(bean.getCarType());
        wrongCollection.setTikuID(bean.getSubjectType());
        wrongCollection.setSortID(bean.getSortID());
        wrongCollection.setBaseID(bean.getBaseID());

        saveWrongCollection(wrongCollection, !bean.isWrong());
    }


    public Collection getCollectionByTag(String tag) {
        Collection collection = null;
        // Returns the first collection with this tag whose status is 1, or null for an empty tag
        // or no match.
        if (!StringUtils.isEmpty(tag)) {
            String sql = "select * from app_collection where tag=? and status = '1'";
            Cursor cursor = rawQueryUser(sql, new String[]{tag});
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        collection = buildCollection(cursor);
                    }
                } catch (Exception e) {
                    RLog.e(e);
                } finally {
                    cursor.close();
                }
            }
        }
        return collection;
    }


    /**
     * Counts practised questions still in the bank. The ids come from the user store's practice
     * records; the bank then counts its own rows whose id is in that list, so duplicate practice
     * rows for one question count once. Worked example: practice ids a, a and b, with only a still
     * in the bank, give 1.
     */
    public int countExamBases(CarType selectedCar, SubjectType selectedSubject) {
        String sql = "select BaseID from app_exam_lx where TikuID = '" + selectedSubject.name + "' and DriveType = '" + selectedCar.name + "' and SQH = " + Variable.lastSqhCode;
        Cursor cursor = rawQueryUser(sql, null);
        StringBuilder baseIds = new StringBuilder();
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        baseIds.append("'" + cursor.getString(cursor.getColumnIndex("BaseID")) + "',");
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        if (baseIds.length() > 0) {
            baseIds.deleteCharAt(baseIds.length() - 1);
        }
        int totalCount = 0;

        sql = "select count(*) from app_exam_base where TikuID like '%" + selectedSubject.name + "%' and DriveType like '%" + selectedCar.name + "%' and (pca = 0 " + getPcaCondition() + ") AND baseId in (" + baseIds.toString() + ")";
        Cursor totalWaiJiefei = rawQueryCursor(sql, null);
        if (null != totalWaiJiefei) {
            try {
                if (totalWaiJiefei.moveToFirst()) {
                    totalCount += totalWaiJiefei.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                totalWaiJiefei.close();
            }
        }

        return totalCount;
    }


    /**
     * 获取所有省的列表
     */
    public List<PCA> getProvinces() {
        // Returns Layer 1 regions ordered by code, leaving out the four codes listed in the query.
        List<PCA> provinceList = new ArrayList<>();
        StringBuilder sqlStr = new StringBuilder();
        sqlStr.append("select * from app_pca where (Layer = 1 and PCA not in (11,31,12,50)) ");
        sqlStr.append(" order by PCA");
        Cursor cursor = rawQueryCursor(sqlStr.toString(), null);
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        PCA pca = new PCA();
                        pca.setId(cursor.getLong(cursor.getColumnIndex("id")));
                        pca.setPCA(cursor.getInt(cursor.getColumnIndex("PCA")));
                        pca.setDiquName(cursor.getString(cursor.getColumnIndex("DiquName")));
                        pca.setPinYin(cursor.getString(cursor.getColumnIndex("PinYin")));
                        pca.setPY(cursor.getString(cursor.getColumnIndex("PY")));
                        pca.setURL(cursor.getString(cursor.getColumnIndex("URL")));
                        pca.setNames(cursor.getString(cursor.getColumnIndex("Names")));
                        pca.setLayer(cursor.getInt(cursor.getColumnIndex("Layer")));
                        pca.setABC(cursor.getString(cursor.getColumnIndex("ABC")));
                        provinceList.add(pca);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return provinceList;
    }


    /**
     * Deletes every practice record for this vehicle and subject under Variable.lastSqhCode in the
     * user store. The overload taking three strings deletes mode records from the VIP store
     * instead.
     */
    public void deleteExamLx(CarType selectedCar, SubjectType selectedSubject) {
        StringBuilder sql = new StringBuilder();
        sql.append("delete from app_exam_lx");
        sql.append(" where DriveType='" + selectedCar.name + "'");
        sql.append(" and TikuID='" + selectedSubject.name + "'");
        sql.append(" and SQH=" + Variable.lastSqhCode);
        runSqlSecondary(sql.toString(), null);
    }


    /**
     * 根据地理区域统计发布题的数量
     */
    public int countExamBaseByPca(CarType selectedCar, SubjectType selectedSubject,
                                  String pca1) {
        String pca = getKvValue(selectedCar.name, null);
        System.out.println("pca:"+pca1+"  pca1:"+pca);

        String sql;
        // Counts bank questions for the subject and vehicle using formatPcaCondition with pca1
        // alone. Unlike getExamCount, rows with pca 0 are counted only when pca1 is empty. Worked
        // example: pca1 3201 gives pca = 32 or pca like '3201%'.
        sql = "select count(1) from app_exam_base where TikuID like '%"
                + selectedSubject.name + "%' and DriveType like '%"
                + selectedCar.name + "%' AND ("
                + formatPcaCondition("",
                selectedSubject.name,
                selectedCar.name, pca1) + ")";
        Cursor cursor = rawQueryCursor(sql, null);
        int count = 0;
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return count;
    }


    /**
     * Maps the current app_jx row to a DrivingSchool. Every listed column must be in the result,
     * so callers select *.
     */
    public DrivingSchool toDrivingSchool(Cursor cursor) {
        DrivingSchool school = new DrivingSchool();
        school.setId(cursor.getLong(cursor.getColumnIndex("id")));
        school.setPCA(cursor.getInt(cursor.getColumnIndex("PCA")));
        school.setCode(cursor.getString(cursor.getColumnIndex("Code")));
        school.setJXPY(cursor.getString(cursor.getColumnIndex("JXPY")));
        school.setWord(cursor.getString(cursor.getColumnIndex("Word")));
        school.setWd(cursor.getString(cursor.getColumnIndex("Wd")));
        school.setABC(cursor.getString(cursor.getColumnIndex("ABC")));
        school.setPCA_URL(cursor.getString(cursor.getColumnIndex("PCA_URL")));
        school.setPCA_Name(cursor.getString(cursor.getColumnIndex("PCA_Name")));
        return school;
    }


    /**
     * Picks the exam rule for this subject, vehicle and the user_pca region. The rule JSON comes
     * from the exam_rule entry in YBNetCacheHandler, falling back to the raw ybjk_exam_rule
     * resource.
     */
    public ExamRuleBean getExamRule(CarType carType, SubjectType subjectType) {
        ExamRuleBean result = null;

        String pca = StringUtils.toStr(getKvValue("user_pca", null));


        // The emptiness check below sees the callback's text only if the callback has run by then.
        // Otherwise the earlier lastError text or the raw resource is used.
        YBNetCacheHandler.fetchData("exam_rule", new YBNetCacheComplete() {
            @Override
            public void callBack(Object o) {
                if(o != null) {
                    lastError = StringUtils.toStr(o);
                }
            }
        });

        if (StringUtils.isEmpty(lastError)) {
            lastError = FileHelper.readRawByName(context, R.raw.ybjk_exam_rule, "utf-8");
        }
        List<ExamRuleBean> examRuleList = JsonUtils.fromJson(lastError, new TypeToken<ArrayList<ExamRuleBean>>() {
        });
        try {
            // First pass: a rule matches when its tk contains the subject name, its cx contains
            // the vehicle name and its comma-separated pca list contains the user's code exactly.
            // There is no break, so the last matching rule wins. Worked example: pca 32,3201
            // matches a user code of 3201 but not 320115.
            for (ExamRuleBean bean : examRuleList) {
                List<String> pcas = Arrays.asList(StringUtils.toStr(bean.getPca()).split(","));
                if (bean.getTk().contains(subjectType.name) && bean.getCx().contains(carType.name) && pcas.contains(pca)) {
                    result = bean;
                }
            }
            // Fallback pass: the same test with region 0, used only when no region-specific rule
            // matched. Any exception, such as from a null list, is caught, and the result found so
            // far is returned.
            if (result == null) {
                for (ExamRuleBean bean : examRuleList) {
                    List<String> pcas = Arrays.asList(StringUtils.toStr(bean.getPca()).split(","));
                    if (bean.getTk().contains(subjectType.name) && bean.getCx().contains(carType.name) && pcas.contains("0")) {
                        result = bean;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;
    }


    /**
     * 获取消息分类列表
     */
    public List<MsgCategoryBean> getMessageCategories() {
        List<MsgCategoryBean> msgCategoryList = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        // One row per message type for Variable.sqhCode or SQH 0. unreadcount adds 1 for each
        // status-0 message, and count counts all of them. title and cdt are bare columns in a
        // grouped query, so SQLite takes them from one row of each group.
        sql.append("select title,type,cdt,sum(unreadcount) as unreadcount,count(1) as count from ");
        sql.append("(select *,case status when 0 then 1 else 0 end as unreadcount from app_message where (sqh = " + Variable.sqhCode + " or sqh = 0) order by cdt)");
        sql.append(" group by type");
        Cursor cursor = rawQueryUser(sql.toString(), null);
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        MsgCategoryBean bean = new MsgCategoryBean();
                        bean.setContent(cursor.getString(cursor.getColumnIndex("title")));
                        bean.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        bean.setTime(cursor.getString(cursor.getColumnIndex("cdt")));
                        bean.setUnReadCount(cursor.getInt(cursor.getColumnIndex("unreadcount")));
                        bean.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                        msgCategoryList.add(bean);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return msgCategoryList;
    }


    /**
     * 查询最近几次考试成绩
     *
     * @param topCountToShow 取最近几次考试成绩
     */
    public List<AppExamKs> getRecentExamKs(CarType selectedCar, SubjectType selectedSubject, int topCountToShow) {
        // Loads the most recent exams, score and times only, for this vehicle, subject and
        // Variable.lastSqhCode. Times are parsed as in getRecentExaminations and written back out
        // as yyyy-MM-dd HH:mm:ss text.
        List<AppExamKs> resultList = new ArrayList<>();
        String sql = "select id,ExamPoint,BeginDT,EndDT from app_exam_ks" +
                " where DriveType='" + selectedCar.name + "'" +
                " and TikuID='" + selectedSubject.name + "'" +
                " and SQH=" + Variable.lastSqhCode +
                " order by BeginDT desc limit " + topCountToShow;
        Cursor cursor = rawQueryUser(sql, null);
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        AppExamKs ks = new AppExamKs();

                        String beginDTStr = cursor.getString(cursor.getColumnIndex("BeginDT"));
                        String endDTStr = cursor.getString(cursor.getColumnIndex("EndDT"));
                        Date beginDateForStr = new Date();
                        Date endDateForStr = new Date();
                        // The unbraced if covers only the if/else that follows. With an empty time
                        // both dates stay at the current time, and the code after it still runs.
                        if (!TextUtils.isEmpty(beginDTStr) && !TextUtils.isEmpty(endDTStr))
                            if (beginDTStr.contains("-")) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    beginDateForStr = sdf.parse(beginDTStr);
                                    endDateForStr = sdf.parse(endDTStr);
                                } catch (ParseException e) {
                                }
                            } else {
                                beginDateForStr = new Date(Long.valueOf(beginDTStr));
                                endDateForStr = new Date(Long.valueOf(endDTStr));
                            }
                        ks.setExamPoint(cursor.getInt(cursor.getColumnIndex("ExamPoint")));
                        ks.setBeginDt(beginDateForStr);
                        ks.setEndDt(endDateForStr);
                        ks.setBeginDtValue(TimeUtils.dataObjectToString(ks.getBeginDt(), "yyyy-MM-dd HH:mm:ss"));
                        ks.setEndDtValue(TimeUtils.dataObjectToString(ks.getEndDt(), "yyyy-MM-dd HH:mm:ss"));
                        resultList.add(ks);
                    } while (cursor.moveToNext());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return resultList;
    }


    /**
     * Maps the current app_pca row. Every listed column, PCAs included, must be in the result, so
     * callers select *.
     */
    public PCA toPca(Cursor cursor) {
        return new PCA(cursor.getLong(cursor.getColumnIndex("id")),
                cursor.getInt(cursor.getColumnIndex("PCA")),
                cursor.getString(cursor.getColumnIndex("DiquName")),
                cursor.getString(cursor.getColumnIndex("PinYin")),
                cursor.getString(cursor.getColumnIndex("PY")),
                cursor.getString(cursor.getColumnIndex("URL")),
                cursor.getString(cursor.getColumnIndex("Names")),
                cursor.getString(cursor.getColumnIndex("PCAs")),
                cursor.getInt(cursor.getColumnIndex("Layer")),
                cursor.getString(cursor.getColumnIndex("ABC")));
    }


    /***
     * 获取所有城市
     */
    public List<PCA> getCityPcas() {
        List<PCA> cityList = new ArrayList<>();
        // Returns Layer 2 regions outside the excluded prefixes and listed codes, plus the six
        // codes named at the end. Those six are joined with OR outside the parenthesised
        // conditions, so they are included whatever their layer.
        String sql = "SELECT * FROM app_pca " +
                "WHERE (PCA not like '11%' " +
                "and PCA not like '31%' " +
                "and PCA not like '12%' " +
                "and PCA not like '50%' " +
                "and PCA not like '81%' " +
                "and PCA not like '82%' " +
                "and PCA not in ('719012','719020','719001','719021','719019','719018','7190','7190') " +
                "and Layer=2)" +
                " or PCA = '11' or PCA = '12' or PCA = '31' or PCA = '50' or PCA = '81' or PCA = '82'";

        Cursor cursor = rawQueryCursor(sql, null);
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        PCA pca = toPca(cursor);
                        cityList.add(pca);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return cityList;
    }


    /**
     * Reads a value from the user store's app_kv. expirationTime acts as an as-of time: if it is
     * after the stored expiry, the method returns null. Worked example: a stored expiry of 1000 ms
     * with expirationTime Date(2000) gives null. A null expirationTime skips the check.
     */
    public String getKvValue(String key, Date expirationTime) {
        AppKv appKv = getAppKv(key, expirationTime);
        if (null != appKv) {
            return appKv.getAppVal();
        }
        return null;
    }


    /**
     * Like getKvValue, but the flag picks the store: true reads the VIP file's app_kv, false the
     * user store's.
     */
    public String getKvValueWithFlag(String key, Date expirationTime, boolean isShareAct) {
        AppKv appKv = findAppKv(key, expirationTime, isShareAct);
        if (null != appKv) {
            return appKv.getAppVal();
        }
        return null;
    }


    public int countUnreadMessages() {
        // Counts unread (status 0) messages for Variable.sqhCode or SQH 0 by fetching their ids
        // and taking the cursor's row count. A failed query gives 0.
        String sql = "select id from app_message where status = 0 and (sqh = 0 or sqh = " + Variable.sqhCode + ")";
        Cursor cursor = rawQueryUser(sql, null);
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }


    public void removeKv(String key) {
        deleteAppKv(key);
    }


    public DownloadFile toDownloadFile(Cursor cursor) {
        DownloadFile downloadFile = null;
        // Parses the current app_kv row's JSON value into a DownloadFile; an empty value gives
        // null.
        String jsonStr = cursor.getString(cursor.getColumnIndex("app_val"));
        if (!StringUtils.isEmpty(jsonStr)) {
            downloadFile = DeviceUtils.parseJson(jsonStr, DownloadFile.class);
        }
        return downloadFile;
    }


    /***
     * @param name 地区PCA编码前缀
     * @param jxpy 驾校搜索关键字（匹配拼音、名称）
     */
    public List<DrivingSchool> searchDrivingSchools(String name, String jxpy) {
        // Both the region prefix and the keyword are required, and either one empty gives an empty
        // list. The keyword is matched as a substring of the JXPY, Word and Wd columns.
        // searchDrivingSchools2 accepts either argument on its own.
        List<DrivingSchool> drivingSchoolList = new ArrayList<>();
        if (StringUtils.isEmpty(name)) return drivingSchoolList;
        if (StringUtils.isEmpty(jxpy)) return drivingSchoolList;
        String sql = "select * from app_jx where PCA like ? and (JXPY like ? or Word like ? or Wd like ?)";
        String keyword = "%" + jxpy + "%";
        Cursor cursor = rawQueryCursor(""+sql, new String[]{name + "%", keyword, keyword, keyword});
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        DrivingSchool drivingSchool = new DrivingSchool();
                        drivingSchool.setId(cursor.getLong(cursor.getColumnIndex("id")));
                        drivingSchool.setPCA(cursor.getInt(cursor.getColumnIndex("PCA")));
                        drivingSchool.setCode(cursor.getString(cursor.getColumnIndex("Code")));
                        drivingSchool.setJXPY(cursor.getString(cursor.getColumnIndex("JXPY")));
                        drivingSchool.setWord(cursor.getString(cursor.getColumnIndex("Word")));
                        drivingSchool.setWd(cursor.getString(cursor.getColumnIndex("Wd")));
                        drivingSchool.setABC(cursor.getString(cursor.getColumnIndex("ABC")));
                        drivingSchool.setPCA_URL(cursor.getString(cursor.getColumnIndex("PCA_URL")));
                        drivingSchool.setPCA_Name(cursor.getString(cursor.getColumnIndex("PCA_Name")));
                        drivingSchoolList.add(drivingSchool);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return drivingSchoolList;
    }


    /**
     * Writes to the bank. An empty statement is ignored, and a failing one is logged through
     * logSqlError and not rethrown. That includes a call made while the bank file is missing.
     */
    private void runSqlBase(String sql, Object[] args) {
        if (StringUtils.isEmpty(sql)) return;
        try {
            if (args != null) {
                getBaseDb().execSQL(sql, args);
            } else {
                getBaseDb().execSQL(sql);
            }
        } catch (Exception e) {
            RLog.e(e);
            logSqlError(sql, e);
        }
    }


    /**
     * 获取BaseAppKv
     *
     * @param appKey  appKey不为空
     * @return BaseAppKv
     */
    public BaseAppKv getBaseAppKv(String appKey) {
        // Reads the bank's app_kv by strKey. udt may be stored as digits, i.e. epoch milliseconds
        // as saveBaseAppKv writes them, or as yyyy-MM-dd HH:mm:ss text, and both are parsed.
        // Returns null for an empty key or no row. With no catch, an error while reading
        // propagates after the cursor is closed.
        BaseAppKv baseAppKv = null;
        if (TextUtils.isEmpty(appKey)) {
            return baseAppKv;
        }
        String sql = "select * from app_kv where strKey = ?";

        Cursor cursor = rawQueryCursor(""+sql, new String[]{appKey});
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    String appVal = cursor.getString(cursor.getColumnIndex("strVal"));
                    String udt = cursor.getString(cursor.getColumnIndex("udt"));
                    baseAppKv = new BaseAppKv();
                    baseAppKv.setStrKey(appKey);
                    baseAppKv.setStrVal(appVal);
                    if (!StringUtils.isEmpty(udt)) {
                        Date udtDate = TextUtils.isDigitsOnly(udt) ? new Date(Long.valueOf(udt)) : TimeUtils.stringToDateObject(udt, "yyyy-MM-dd HH:mm:ss");
                        baseAppKv.setUdt(udtDate);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return baseAppKv;
    }


    /**
     * 获取热门城市的列表
     */
    public List<PCA> getHotPcas() {
        List<PCA> hotCityList = new ArrayList<>();
        // Returns the fixed set of codes listed in IN, ordered by the CASE expression so that rows
        // come back in the order written there. Codes not in the table are simply missing.
        String sql = "SELECT * FROM app_pca WHERE " +
                "PCA IN " +
                "(11, 31, 4401, 4403, 3201, 3301, 3701, 12, 6101, 50, 5101, 4201, 4301, " +
                "5301, 5201) ORDER BY CASE PCA " +
                " WHEN 11    THEN 0" +
                " WHEN 31    THEN 1" +
                " WHEN 4401  THEN 2" +
                " WHEN 4403  THEN 3" +
                " WHEN 3201  THEN 4" +
                " WHEN 3301  THEN 5" +
                " WHEN 3701  THEN 6" +
                " WHEN 12    THEN 7" +
                " WHEN 6101  THEN 8" +
                " WHEN 50    THEN 9" +
                " WHEN 5101  THEN 10" +
                " WHEN 4201  THEN 11" +
                " WHEN 4301  THEN 12" +
                " WHEN 5301  THEN 13" +
                " WHEN 5201  THEN 14" +
                " END";
        Cursor cursor = rawQueryCursor(sql, null);
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        PCA pca = toPca(cursor);
                        hotCityList.add(pca);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return hotCityList;
    }


    public void updateMessagesStatus(int messageType) {
        // Marks every unread message of one type as read for Variable.sqhCode or SQH 0; types
        // outside 1 to 5 are ignored. edt is stored in seconds, not milliseconds: 12345 ms becomes
        // 12.
        if (messageType < 1 || messageType > 5) return;
        String sql = "update app_message set status = 1, edt = ? where status = 0 and type = " + messageType + " and (sqh = 0 or sqh = " + Variable.sqhCode + ")";
        long edt = (Calendar.getInstance().getTimeInMillis() / 1000L);
        runSqlSecondary(sql, new Object[]{edt});
    }


    public List<Analysis> getAnalysis(String baseID) {
        StringBuffer sb = new StringBuffer();
        // Returns every analysis for the question, ordered by taxi. With no catch, a cursor error
        // propagates and skips the close.
        sb.append("select * from app_exam_fx where baseId = ? order by taxi asc");
        Cursor cursor = rawQueryCursor(sb.toString(), new String[]{String.valueOf(baseID)});
        List<Analysis> result = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    result.add(parseAnalysis(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return result;
    }


    public AppExamKnow getExamKnowByName(String name) {
        // Returns the knowledge point with exactly this name, or null; with several matches the
        // last row read wins.
        String sql = "select * from app_exam_know where name = ?";
        Cursor cursor = rawQueryCursor(sql, new String[]{String.valueOf(name)});
        AppExamKnow knows = null;
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        knows = new AppExamKnow();
                        knows.setId(cursor.getLong(cursor.getColumnIndex("id")));
                        knows.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
                        knows.setName(cursor.getString(cursor.getColumnIndex("name")));
                        knows.setKm(cursor.getString(cursor.getColumnIndex("km")));
                        knows.setCx(cursor.getString(cursor.getColumnIndex("cx")));
                        knows.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
                        knows.setTaxi(cursor.getInt(cursor.getColumnIndex("taxi")));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return knows;
    }


    public List<PCA> searchPca(String name) {
        List<PCA> searchList = new ArrayList<>();
        if (StringUtils.isEmpty(name)) return searchList;
        // Prefix search over code, name, PinYin and PY among Layer 2 rows and the listed codes. It
        // excludes the URL prefixes bj-, tj-, sh- and cq- and the codes in the NOT IN list, and
        // sorts by PY. An empty name returns an empty list.
        String sql = "select * from app_pca where (Layer = 2 or PCA = 11 or PCA = 12 or PCA = 31 or PCA = 50 or PCA = 81 or PCA = 82) and (URL not like 'bj-%') and (URL not like 'tj-%') and (URL not like 'sh-%') and (URL not like 'cq-%') and (PCA like ? or DiquName like ? or PinYin like ? or PY like ?) and PCA not like '82%' and PCA not in ('719012','719020','719001','719021','719019','719018','7190','7190') order by PY";
        String prefix = name + "%";
        Cursor cursor = rawQueryCursor(""+sql, new String[]{prefix, prefix, prefix, prefix});

        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        PCA pca = new PCA();
                        pca.setId(cursor.getLong(cursor.getColumnIndex("id")));
                        pca.setPCA(cursor.getInt(cursor.getColumnIndex("PCA")));
                        pca.setDiquName(cursor.getString(cursor.getColumnIndex("DiquName")));
                        pca.setPinYin(cursor.getString(cursor.getColumnIndex("PinYin")));
                        pca.setPY(cursor.getString(cursor.getColumnIndex("PY")));
                        pca.setURL(cursor.getString(cursor.getColumnIndex("URL")));
                        pca.setNames(cursor.getString(cursor.getColumnIndex("Names")));
                        pca.setLayer(cursor.getInt(cursor.getColumnIndex("Layer")));
                        pca.setABC(cursor.getString(cursor.getColumnIndex("ABC")));
                        searchList.add(pca);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return searchList;
    }


    /**
     * Writes to the user store, with the same handling as runSqlBase: empty statements are
     * ignored, and errors are logged, not rethrown.
     */
    private void runSqlSecondary(String sql, Object[] args) {
        if (StringUtils.isEmpty(sql)) return;
        try {
            if (args != null) {
                getUserDb().execSQL(sql, args);
            } else {
                getUserDb().execSQL(sql);
            }
        } catch (Exception e) {
            RLog.e(e);
            logSqlError(sql, e);
        }
    }


    /**
     * Creates the app_kv_strengthen_ value for a vehicle and subject with an expiry 100 years
     * ahead, and saves it through saveAppKv. saveAppKv updates the row if the key already exists.
     */
    public AppKv createStrengthenKv(CarType selectedCar, SubjectType selectedSubject, String value) {
        AppKv kv = new AppKv();
        kv.setAppKey("app_kv_strengthen_" + selectedCar.name + "_" + selectedSubject.name);
        kv.setAppVal(value);
        Calendar cal = Calendar.getInstance();
        Date today = cal.getTime();
        kv.setAppCdt(today);
        kv.setAppUdt(today);
        // 设置AppKv过期时间
        cal.add(Calendar.YEAR, 100);
        Date nDateTime = cal.getTime();
        kv.setAppExp(nDateTime);
        saveAppKv(kv);
        return kv;
    }


    public List<AppExamKnow> getExamKnows(String cx, String km) {
        List<AppExamKnow> knows = new ArrayList<>();
        String sql;
        String[] args = null;
        // When either filter is null, returns every knowledge point ordered by pid, then taxi.
        // Otherwise it returns those whose km and cx contain the given texts.
        if (null == cx || null == km) {
            sql = "select * from app_exam_know order by pid,taxi";
        } else {
            sql = "select * from app_exam_know where 1=1 and km like ? and cx like ? order by pid,taxi";
            args = new String[]{"%" + km + "%", "%" + cx + "%"};
        }
        Cursor cursor = rawQueryCursor(sql, args);
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        AppExamKnow examKnow = new AppExamKnow();
                        examKnow.setId(cursor.getLong(cursor.getColumnIndex("id")));
                        examKnow.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
                        examKnow.setName(cursor.getString(cursor.getColumnIndex("name")));
                        examKnow.setKm(cursor.getString(cursor.getColumnIndex("km")));
                        examKnow.setCx(cursor.getString(cursor.getColumnIndex("cx")));
                        examKnow.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
                        examKnow.setTaxi(cursor.getInt(cursor.getColumnIndex("taxi")));
                        knows.add(examKnow);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return knows;
    }


    /**
     * Copies R.raw.ybjk_base to dbPath up to three times, stopping after the first attempt that
     * leaves the file in place. closeAll runs after each copy, so the getters open the new file
     * instead of reusing a connection to the one it replaced.
     */
    private boolean copyBaseDb(Context context, String dbPath) {
        int copyDBCount = 0;
        boolean b = false;
        do {
            copyDBCount++;
            try {
                FileHelper.copyDbFile(context, dbPath, R.raw.ybjk_base);
                appendLog("数据库升级，拷贝成功，释放数据库，重新初始化");
                closeAll();
                RLog.d("base db copy success:" + context.getDatabasePath(BaseVariable.DATABASE_NAME_BASE));
            } catch (Exception exception) {
                RLog.e(exception);
                appendLog("Base库不存在，拷贝失败：" + DeviceUtils.getDeviceId(BaseApplication.getApplication()) +
                        exception.getMessage());
                // In a do-while, continue goes to the condition, so a copy that throws still
                // counts as one of the three attempts.
                continue;
            }

            b = FileHelper.isFileExist(dbPath, "");

            if (b) {
                RLog.d("base db copy success:" + context.getDatabasePath(BaseVariable.DATABASE_NAME_BASE)
                        + ",copyDBCount:" + copyDBCount);
                if (copyDBCount > 1) {
                    AppUtils.logError("Base库升级，拷贝成功。这是第" + copyDBCount + "次拷贝才成功。");
                }
                return b;
            } else {
                appendLog("Base库拷贝完成，但是库文件依然不存在");
            }


        } while (copyDBCount < 3);

        return b;
    }



    public void deleteAppKv() {
        // Deletes user-store key-value rows whose key contains Variable.cachedUserName anywhere.
        String sql = "delete from app_kv where app_key like ?";

        runSqlSecondary(sql, new String[]{"%" + Variable.cachedUserName + "%"});
    }


    public List<PCA> findPcaByUrl(String url, int layer) {
        List<PCA> list = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Returns regions whose URL starts with url, or all regions when url is empty,
            // optionally limited to one layer (0 means any), ordered by code. Each placeholder is
            // added together with its value, so the two stay aligned.
            String sql = "select * from app_pca where 1 = 1";
            List<String> args = new ArrayList<>();
            if (!StringUtils.isEmpty(url)) {
                sql = sql + " and URL like ?";
                args.add(url + "%");
            }

            if (layer != 0) {
                sql = sql + " and Layer = '" + layer + "'";
            }

            sql = sql + " order by PCA asc";

            cursor = rawQueryCursor(sql, args.toArray(new String[0]));

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        PCA base = toPca(cursor);

                        list.add(base);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            RLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }


    public List<DrivingSchool> searchDrivingSchools2(String pcacode, String keyword) {
        List<DrivingSchool> list = new ArrayList<>();
        // Three modes. A keyword alone searches every region; a code alone lists schools whose PCA
        // starts with it; both together combine the prefix with the keyword substring match. Both
        // empty returns an empty list.
        if (StringUtils.isEmpty(pcacode) && StringUtils.isEmpty(keyword)) {
            return list;
        }
        Cursor cursor = null;
        StringBuilder sb = new StringBuilder();
        List<String> args = new ArrayList<>();
        String keywordPattern = "%" + keyword + "%";
        if (StringUtils.isEmpty(pcacode)) {
            sb.append("select * from app_jx where " +
                    "JXPY like ? " +
                    "or Word like ? " +
                    "or Wd like ?");
            args.add(keywordPattern);
            args.add(keywordPattern);
            args.add(keywordPattern);
        } else {
            if (StringUtils.isEmpty(keyword)) {
                sb.append("select * from app_jx where PCA like ?");
                args.add(pcacode + "%");
            } else {
                sb.append("select * from app_jx where PCA like ? and " +
                        "(JXPY like ? " +
                        "or Word like ? " +
                        "or Wd like ?)");
                args.add(pcacode + "%");
                args.add(keywordPattern);
                args.add(keywordPattern);
                args.add(keywordPattern);
            }
        }
        try {
            cursor = rawQueryCursor(sb.toString(), args.toArray(new String[0]));

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        DrivingSchool d = new DrivingSchool();
                        d.setId(cursor.getLong(cursor.getColumnIndex("id")));
                        d.setPCA(cursor.getInt(cursor.getColumnIndex("PCA")));
                        d.setCode(cursor.getString(cursor.getColumnIndex("Code")));
                        d.setJXPY(cursor.getString(cursor.getColumnIndex("JXPY")));
                        d.setWord(cursor.getString(cursor.getColumnIndex("Word")));
                        d.setWd(cursor.getString(cursor.getColumnIndex("Wd")));
                        d.setABC(cursor.getString(cursor.getColumnIndex("ABC")));
                        d.setPCA_URL(cursor.getString(cursor.getColumnIndex("PCA_URL")));
                        d.setPCA_Name(cursor.getString(cursor.getColumnIndex("PCA_Name")));
                        list.add(d);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            RLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }


    /**
     * 获取表行数
     *
     * @param tbl_name 表名
     */
    public int countRows(Context context, String tbl_name, SQLiteDatabase db) {
        int count = 0;
        // Counts the rows of the named table on the given connection. The name is inserted
        // unchanged, so it must be a plain table name such as those logDbStats reads from
        // sqlite_master. Returns 0 on error and logs the error.
        String sql = "select count(1) from " + tbl_name;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
                return count;
            }
        } catch (Exception e) {
            e.printStackTrace();
            appendLog(DeviceUtils.getDeviceId(BaseApplication.getApplication()) +
                    "sql执行失败：" +
                    "sql:" + sql + "，原因：" + e.getMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }


    /**
     * Guards against a column that is missing from the result. getColumnIndex returns -1 in that
     * case, and this returns an empty string instead of calling getString(-1). A column that is
     * present but NULL still gives null.
     */
    public String getStringOrEmpty(Cursor cursor, int key) {
        if (key < 0) {
            return "";
        } else {
            return cursor.getString(key);
        }
    }


    public void deleteCollections() {
        // Deletes the current SQH's collection rows with status 2.
        String sql = "delete from app_collection where sqh = ? and status = '2'";
        runSqlSecondary(sql, new String[]{String.valueOf(UserInfoHelper.getSqh())});
    }


    public List<MsgBean> getMessages(int type) {
        List<MsgBean> msgBeans = new ArrayList<>();
        Cursor cursor = null;
        // Returns one type of message for Variable.sqhCode or SQH 0, newest cdt first.
        String sql = "select *  from app_message where type = " + type + " and (sqh = 0 or sqh = " + Variable.sqhCode + ") order by cdt desc";
        try {
            cursor = rawQueryUser(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {

                    do {
                        MsgBean msgBean = new MsgBean();
                        msgBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        msgBean.setSqh(cursor.getInt(cursor.getColumnIndex("sqh")));
                        msgBean.setCode(cursor.getString(cursor.getColumnIndex("code")));
                        msgBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        msgBean.setContent(cursor.getString(cursor.getColumnIndex("content")));
                        msgBean.setImage(cursor.getString(cursor.getColumnIndex("image")));
                        msgBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                        msgBean.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        msgBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                        msgBean.setCdt(cursor.getString(cursor.getColumnIndex("cdt")));
                        msgBean.setEdt(cursor.getString(cursor.getColumnIndex("edt")));
                        msgBeans.add(msgBean);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msgBeans;
    }


    /**
     * @param dbType  0.base，1.user，2.vip
     */
    public void applyDbUpdates(Context context, int dbType) {
        // Runs versioned SQL updates on one store. The raw JSON maps version numbers to strings of
        // semicolon-separated statements, and each version greater than the stored db_version
        // runs, in file order. When db_version is -1, meaning never saved, nothing runs. Worked
        // example: db_version 3 with keys 2, 4 and 5 runs 4 and 5. Nothing here writes db_version.
        String jsonStr = "";
        if (dbType == 0) {
            jsonStr = FileHelper.readRawByName(context, R.raw.ybjk_base_update, "utf-8");
        } else if (dbType == 1) {
            jsonStr = FileHelper.readRawByName(context, R.raw.ybjk_user_update, "utf-8");
        } else if (dbType == 2) {
            jsonStr = FileHelper.readRawByName(context, R.raw.ybjk_user_vip_update, "utf-8");
        }

        // An unreadable or missing file parses to null and the method does nothing. An unknown
        // dbType leaves the text empty.
        JsonObject o = DeviceUtils.parseJson(jsonStr, JsonObject.class);

        if (o != null) {
            for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
                Log.v("SQLiteManager", entry.getKey() + "|" + entry.getValue());

                int currentDbVersion = SharedUtil.getInt(context, "db_version", -1);

                String key = entry.getKey();
                //如果当前是新安装的，不需要升级
                if (currentDbVersion != -1 && StringUtils.toInt(key) > currentDbVersion) {
                    String json = o.get(entry.getKey()).getAsString();
                    if (!StringUtils.isEmpty(json)) {
                        // Because the text is split on ;, no statement may contain a semicolon,
                        // for example inside a string literal. Empty pieces, such as the one after
                        // a trailing ;, are skipped.
                        List<String> list = Arrays.asList(json.split(";"));
                        for (String s : list) {
                            if (StringUtils.isEmpty(s)) {
                                continue;
                            }
                            // Each statement runs on its own. A failure is logged and the next
                            // statement still runs, so a version can end up partly applied.
                            try {
                                if (dbType == 0) {
                                    getBaseDb().execSQL(s);
                                } else if (dbType == 1) {
                                    getUserDb().execSQL(s);
                                } else if (dbType == 2) {
                                    getVipDb().execSQL(s);
                                }
                            } catch (Exception e) {
                                RLog.e(e);
                                AppUtils.logError("sql执行失败：" +
                                        "sql:" + s + "，原因：" + e.getMessage());
                            }
                        }
                    }
                }
            }
        }
    }


    public List<PCA> findPcaByCode(String pca, int layer) {
        List<PCA> list = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Like findPcaByUrl, but matching a code prefix: pca 32 with layer 2 returns Layer 2
            // rows whose code starts with 32.
            String sql = "select * from app_pca where 1 = 1";
            List<String> args = new ArrayList<>();
            if (!StringUtils.isEmpty(pca)) {
                sql = sql + " and PCA like ?";
                args.add(pca + "%");
            }

            if (layer != 0) {
                sql = sql + " and Layer = '" + layer + "'";
            }

            sql = sql + " order by PCA asc";

            cursor = rawQueryCursor(sql, args.toArray(new String[0]));

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        PCA base = toPca(cursor);

                        list.add(base);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            RLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }


    public void executeUserSqlBatch(String[] sqlArray) {
        // Runs hot-update statements on the user store inside one transaction. Selects are
        // executed and their cursors closed at once; everything else goes through execSQL.
        // Failures are collected rather than thrown, and the transaction is marked successful
        // regardless, so the statements that worked are committed even when others failed. The
        // user file must exist, because beginTransaction is outside any catch.
        if (sqlArray == null || sqlArray.length == 0)
            return;

        //开启用户库事务
        getUserDb().beginTransaction();

        List<Map<String, String>> list = new ArrayList<>();

        for (String sql : sqlArray) {
            if (StringUtils.isEmpty(sql))
                continue;

            //去除sql语句左右位置的换行符
            sql = AppUtils.trimChar(sql, '\n');
            if (StringUtils.isEmpty(sql))
                continue;
            try {
                if (sql.toLowerCase().startsWith("select")) {
                    getUserDb().rawQuery(sql, null).close();
                } else {
                    getUserDb().execSQL(sql);
                }

            } catch (Exception e) {
                e.printStackTrace();

                Map<String, String> m = new LinkedHashMap<>();
                m.put("sql", sql);
                m.put("error", e.getMessage());
                list.add(m);
            }
        }

        getUserDb().setTransactionSuccessful();
        getUserDb().endTransaction();

        //有失败的sql时，在截止日期当天结束前上报
        if (list.size() > 0) {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date t = format.parse("2020-08-30");
                if (System.currentTimeMillis() < TimeUtils.getDayEndTime(t)) {
                    String s = "\n【热更新失败：" + list.size() + "条sql】" +
                            "\n【更新文件：" + Variable.pcaName + "】" +
                            "\n【失败信息：" + DeviceUtils.toJson3(list) + "】";
                    AppUtils.reportInfo(s);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    public List<PCA> findPcaByLayer(int layer) {
        List<PCA> list = new ArrayList<>();

        // Returns every region on one layer, in table order.
        String sql = "select * from app_pca where Layer=" + layer;
        Cursor cursor = null;

        try {
            cursor = rawQueryCursor(sql, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        PCA base = toPca(cursor);

                        list.add(base);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            RLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }



    /**
     * 关闭数据库连接
     */
    public void closeAll() {
        // Closes the three cached connections without clearing the fields. The getters check
        // isOpen and reopen the files on next use.
        if (null != baseDb) {
            baseDb.close();
        }
        if (null != baseDatabase) {
            baseDatabase.close();
        }
        if (null != cacheDatabase) {
            cacheDatabase.close();
        }
    }


    /**
     * Appends each table name and its row count to the log, first for the bank and then for the
     * user store; the VIP store is not listed. sqlite_master also lists indexes and triggers, and
     * distinct tbl_name reduces them to the tables they belong to.
     */
    public void logDbStats(Context context) {
        appendLog("数据库统计start：");
        appendLog("Base库：");
        String sql = "select distinct tbl_name from sqlite_master;";
        Cursor baseCursor = rawQueryCursor(sql, null);
        List<String> baseTableNames = new ArrayList<>();

        if (baseCursor != null) {
            try {
                if (baseCursor.moveToFirst()) {
                    do {
                        String tableName = baseCursor.getString(baseCursor.getColumnIndex("tbl_name"));

                        baseTableNames.add(tableName);
                    } while (baseCursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                baseCursor.close();
            }
        }
        for (String name : baseTableNames) {
            appendLog(name + ":" + countRows(context, name, getBaseDb()));
        }

        appendLog("User库：");
        sql = "select distinct tbl_name from sqlite_master;";
        Cursor userCursor = rawQueryUser(sql, null);
        List<String> userTableNames = new ArrayList<>();

        if (userCursor != null) {
            try {
                if (userCursor.moveToFirst()) {
                    do {
                        String tableName = userCursor.getString(userCursor.getColumnIndex("tbl_name"));

                        userTableNames.add(tableName);
                    } while (userCursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                userCursor.close();
            }
        }
        for (String name : userTableNames) {
            appendLog(name + ":" + countRows(context, name, getUserDb()));
        }

        appendLog("数据库统计end：");
    }


    public List<QuestionResultBean> getQuestionsByBaseIds(String[] BaseIDArr) {
        List<QuestionResultBean> list = new ArrayList<>();
        Cursor cursor = null;
        StringBuilder sb = new StringBuilder();
        // Loads search results for the given ids with one placeholder per id, e.g. three ids give
        // BaseID in (?,?,?). Null or empty input returns an empty list without querying. Rows come
        // back in the bank's order, not the input order.
        if (BaseIDArr != null && BaseIDArr.length > 0) {
            for (int i = 0; i < BaseIDArr.length; i++) {
                sb.append("?,");
            }
            String BaseIDStr = (sb.length() > 0 ? sb.deleteCharAt(sb.length() - 1) : sb).toString();
            String selection = "BaseID in (" + BaseIDStr + ")";
            try {
                String sql = "select BaseID,tm,tp,tx,EasyRank,ErrRate from app_exam_base where " + selection;
                cursor = rawQueryCursor(sql, BaseIDArr);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            QuestionResultBean bean = new QuestionResultBean();
                            bean.setBaseID(cursor.getString(cursor.getColumnIndex("BaseID")));
                            bean.setQuestion(cursor.getString(cursor.getColumnIndex("tm")));
                            bean.setImage(cursor.getString(cursor.getColumnIndex("tp")));
                            bean.setType(cursor.getInt(cursor.getColumnIndex("tx")));
                            bean.setEasyRank(cursor.getInt(cursor.getColumnIndex("EasyRank")));
                            bean.setErrorRate(cursor.getFloat(cursor.getColumnIndex("ErrRate")));
                            list.add(bean);
                        }
                        while (cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return list;
    }


    public List<QuestionResultBean> searchQuestions(String tikuid, String drivetype, String keyword) {
        // Searches question text. An empty subject drops the subject filter, and a null vehicle or
        // keyword becomes empty, which makes its %% pattern match any non-null text. The region
        // clause still applies, and results are ordered by TAXI.
        if (StringUtils.isEmpty(tikuid))
            tikuid = "";
        if (drivetype == null)
            drivetype = "";
        if (keyword == null)
            keyword = "";
        List<QuestionResultBean> list = new ArrayList<>();
        Cursor cursor = null;

        StringBuilder selection = new StringBuilder();
        List<String> args = new ArrayList<>();
        if (StringUtils.isEmpty(tikuid)) {
            selection.append("SELECT b.BaseID as BaseID," +
                    "b.tm as tm," +
                    "b.tp as tp," +
                    "b.tx as tx," +
                    "b.EasyRank as EasyRank," +
                    "b.ErrRate as ErrRate " +
                    "FROM app_exam_base b " +
                    "WHERE b.drivetype like ?" +
                    " and b.tm like ?" +
                    " AND (b.pca = 0 " + buildPcaCondition("b") + ")" +
                    " ORDER BY TAXI ASC");
            args.add("%" + drivetype + "%");
            args.add("%" + keyword + "%");
        } else {
            selection.append("SELECT b.BaseID as BaseID," +
                    "b.tm as tm," +
                    "b.tp as tp," +
                    "b.tx as tx," +
                    "b.EasyRank as EasyRank," +
                    "b.ErrRate as ErrRate " +
                    "FROM app_exam_base b " +
                    "WHERE b.tikuid like ?" +
                    " and b.drivetype like ?" +
                    " and b.tm like ?" +
                    " AND (b.pca = 0 " + buildPcaCondition("b") + ")" +
                    " ORDER BY TAXI ASC");
            args.add("%" + tikuid + "%");
            args.add("%" + drivetype + "%");
            args.add("%" + keyword + "%");
        }
        try {
            String sql = selection.toString();
            cursor = rawQueryCursor(sql, args.toArray(new String[0]));

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        QuestionResultBean bean = new QuestionResultBean();
                        bean.setBaseID(cursor.getString(cursor.getColumnIndex("BaseID")));
                        bean.setQuestion(cursor.getString(cursor.getColumnIndex("tm")));
                        bean.setImage(cursor.getString(cursor.getColumnIndex("tp")));
                        bean.setType(cursor.getInt(cursor.getColumnIndex("tx")));
                        bean.setEasyRank(cursor.getInt(cursor.getColumnIndex("EasyRank")));
                        bean.setErrorRate(cursor.getFloat(cursor.getColumnIndex("ErrRate")));
                        list.add(bean);
                    }
                    while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            RLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }


    /**
     * Assembles an exam paper from the rule chosen by getExamRule. The rule's SQL is a template
     * whose {pca}, {cx}, {tk} and {notInBaseid} markers are filled in. The rule's counts give how
     * many true/false (pdt), single-choice (xzt) and multi-choice (dxt) questions a random paper
     * needs.
     */
    public List<AppBase> getExamQuestions(CarType carType, SubjectType subjectType, boolean isRandom) {
        List<AppBase> examQuestionList = new ArrayList<>();

        String pca = StringUtils.toStr(getKvValue("user_pca", null));
        ExamRuleBean examRuleBean = getExamRule(carType, subjectType);
        String sql = "";
        int pdt = 0;//判断题
        int xzt = 0;//单纯的选择题
        int dxt = 0;//多选题

        if (examRuleBean != null) {
            sql = examRuleBean.getSql();
            ExamRuleBean.RuleBean rule = examRuleBean.getRule();
            if (rule != null) {
                pdt = rule.getPdt();
                xzt = rule.getXzt();
                dxt = rule.getDxt();
            }
        }
        if (!StringUtils.isEmpty(sql)) {
            sql = sql.replace("{pca}", pca)
                    .replace("{cx}", carType.name)
                    .replace("{tk}", subjectType.name);
            // A fixed paper drops the exclusion marker. A random paper replaces it with a not-in
            // list of the ids used in the ten latest exams, so the template does not draw them
            // again.
            if (!isRandom) {
                sql = sql.replace("{notInBaseid}", "");
            } else {
                List<String> list = getRecentExamIds(carType, subjectType);
                StringBuilder sb = new StringBuilder();
                for (String s : list) {
                    sb.append("\'" + s + "\',");
                }
                String cString = (sb.length() > 0 ? sb.deleteCharAt(sb.length() - 1) : sb).toString();
                sql = sql.replace("{notInBaseid}", "and baseId not in(" + cString + ")");
            }
        }
        // With no matching rule the template stays empty; that text is still stored in lastSql and
        // passed to the query.
        lastSql = sql;

        Cursor cursor = rawQueryCursor(sql, null);

        List<AppBase> appBases = new ArrayList<>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        AppBase base = readAppBase(cursor);

                        appBases.add(base);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }

        // Random papers are sorted into buckets by tx: 1 true/false, 2 single choice, 3
        // multi-choice; rows of any other type are dropped. Each bucket below the rule's count is
        // topped up with random questions of that type not already in it. Worked example: pdt 40
        // with 35 type-1 rows fetched draws 5 more. A bucket already at or above its count is kept
        // as it is.
        if (isRandom) {
            List<AppBase> list1 = new ArrayList<>();
            List<AppBase> list2 = new ArrayList<>();
            List<AppBase> list3 = new ArrayList<>();
            int pdtTemp = 0;
            int xztTemp = 0;
            int dxtTemp = 0;
            for (AppBase base : appBases) {
                if (base.getType() == 1) {
                    pdtTemp++;
                    list1.add(base);
                } else if (base.getType() == 2) {
                    xztTemp++;
                    list2.add(base);
                } else if (base.getType() == 3) {
                    dxtTemp++;
                    list3.add(base);
                }
            }

            int pdt_temp = pdt - pdtTemp;
            int xzt_temp = xzt - xztTemp;
            int dxt_temp = dxt - dxtTemp;

            if (pdt_temp > 0) {
                list1.addAll(selectRandomBases(carType, subjectType, 1, list1, pdt_temp));
            }
            if (xzt_temp > 0) {
                list2.addAll(selectRandomBases(carType, subjectType, 2, list2, xzt_temp));
            }
            if (dxt_temp > 0) {
                list3.addAll(selectRandomBases(carType, subjectType, 3, list3, dxt_temp));
            }

            // The paper lists true/false questions first, then single choice, then multi-choice.
            examQuestionList.addAll(list1);
            examQuestionList.addAll(list2);
            examQuestionList.addAll(list3);
        } else {
            examQuestionList.addAll(appBases);
        }

        return examQuestionList;
    }


    public void deleteTip(String location) {
        // Removes every tip saved for one screen location.
        String sql = "delete from app_tip where location=?";
        runSqlSecondary(sql, new String[]{location});
    }


    private void execWrite(String sql, Object[] params) {
        // Writes to the bank with the same handling as runSqlBase; saveBaseAppKv uses it.
        if (StringUtils.isEmpty(sql)) {
            return;
        }
        try {
            if (params != null) {
                getBaseDb().execSQL(sql, params);
            } else {
                getBaseDb().execSQL(sql);
            }
        } catch (Exception e) {
            RLog.e(e);
            logSqlError(sql, e);
        }
    }


    private Cursor rawQueryVip(String sql, String[] selectionArgs) {
        // Queries the VIP file. Errors, including a missing file, are logged and give null.
        Cursor cursor = null;

        try {
            cursor = getVipDb().rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            RLog.e(e);
            logSqlError(sql, e);
        }

        return cursor;
    }


    public void executeUpdate(String sql, Object[] params) {
        // Public entry point that writes to the VIP store through runSqlPrimary; empty SQL is
        // ignored.
        if (StringUtils.isEmpty(sql)) {
            return;
        }
        if (params != null) {
            runSqlPrimary(sql, params);
        } else {
            runSqlPrimary(sql, null);
        }
    }


    private Cursor rawQueryUser(String sql, String[] selectionArgs) {
        // Queries the user store. Errors, including a missing file, are logged and give null, and
        // callers here check for null before reading.
        Cursor cursor = null;

        try {
            cursor = getUserDb().rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            RLog.e(e);
            logSqlError(sql, e);
        }

        return cursor;
    }



    /******************************************* 收藏本关联方法 *********************************************/

    /**
     * 保存收藏本
     */
    public void saveWrongCollection(WrongCollection ctj, boolean isRight) {
        // Records one answer in the wrong-answer book under Variable.recordSqh, using the same
        // optional filters as hasActiveCtj. A wrong answer to a question not yet in the book
        // inserts it with ErrCount 1, RightCount 0 and Status 1. A right answer to such a question
        // does nothing.
        if (ctj == null)
            return;
        if (TextUtils.isEmpty(ctj.getBaseID()))
            return;
        List<String> args = new ArrayList<>();
        StringBuffer sql = new StringBuffer();
        sql.append("select id from app_exam_ctj where SQH=" + Variable.recordSqh);
        if (!TextUtils.isEmpty(ctj.getDriveType())) {
            sql.append(" and DriveType=?");
            args.add(ctj.getDriveType());
        }
        if (!TextUtils.isEmpty(ctj.getTikuID())) {
            sql.append(" and TikuID=?");
            args.add(ctj.getTikuID());
        }
        if (ctj.getSortID() != 0)
            sql.append(" and SortID=" + ctj.getSortID());
        if (!TextUtils.isEmpty(ctj.getBaseID())) {
            sql.append(" and  BaseID=?");
            args.add(ctj.getBaseID());
        }

        Cursor cursor = rawQueryUser(sql.toString(), args.toArray(new String[0]));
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

        if (id == 0) {
            if (!isRight) {
                runSqlSecondary("insert into app_exam_ctj (SQH,DriveType,TikuID,SortID,BaseID,DT,ErrCount,RightCount,Status) values(?,?,?,?,?,?,?,?,?)", new Object[]{  //插入数据
                        Variable.recordSqh,
                        ctj.getDriveType(),
                        ctj.getTikuID(),
                        ctj.getSortID(),
                        ctj.getBaseID(),
                        new Date().getTime(),
                        1,
                        0,
                        1
                });
            }
        } else {
            // Existing row: a right answer adds one to RightCount. A wrong one adds one to
            // ErrCount, resets RightCount to 0 and sets Status 1, which brings a row cleared to
            // Status 2 back into the active book.
            String updateSql;
            if (isRight) {
                updateSql = "update app_exam_ctj set RightCount = RightCount+1, DT = ? where id=?";
            } else {
                //答错次数加一，答对次数清零
                updateSql = "update app_exam_ctj set ErrCount = ErrCount+1, DT = ?, RightCount = 0 ,Status = 1  where id=?";
            }
            runSqlSecondary(updateSql, new Object[]{new Date().getTime(), id});
        }
    }


    /**
     * 获取某种车型对应的，已做题目（非免做题）以及对应的数量
     */
    public int countAnsweredExercises(CarType carType, SubjectType subjectType, int Sort) {
        // Counts answered practice records for one chapter under Variable.recordSqh; NULL and
        // empty answers are excluded.
        String sql = "select count(1) as count from app_exam_lx where " +
                "sqh=" + Variable.recordSqh + " and " +
                "DriveType='" + carType.name + "' " +
                "and TikuID = '" + subjectType.name + "' " +
                "and UserDa != '' " +
                "and SortID = " + Sort;

        int count = 0;
        Cursor cursor = rawQueryUser(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(cursor.getColumnIndex("count"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return count;
    }


    /**
     * 随机获取一定数量的题目
     */
    public List<AppBase> selectRandomBases(CarType carType, SubjectType subjectType, int sortId, List<AppBase> removedBases, int limit) {
        // Draws up to limit random bank questions of one type for the subject, vehicle and region,
        // excluding questions already chosen. The sortId argument is compared with b.tx.
        List<AppBase> appBases = new ArrayList<>();

        List<String> removedArgs = new ArrayList<>();
        StringBuilder sbCtj = new StringBuilder();
        for (AppBase base : removedBases) {
            sbCtj.append("?,");
            removedArgs.add(String.valueOf(base.getBaseID()));
        }
        // One placeholder per excluded id; with none, NOT IN () excludes nothing.
        String removedBaseIDs = sbCtj.length() > 0 ? sbCtj.deleteCharAt(sbCtj.length() - 1).toString() : sbCtj.toString();
        String removed = "and b.BaseID not in (" + removedBaseIDs + ") ";

        // Score per question: 2 when the subject is SubjectType.FOUR, when the type is 3 and the
        // subject is not COACH, or when the vehicle is MOTOR; otherwise 1. It is returned as a
        // literal fen column for readAppBase.
        int fen = (subjectType == SubjectType.FOUR || (sortId == 3 && subjectType != SubjectType.COACH) || carType == CarType.MOTOR) ? 2 : 1;
        String sql = "SELECT b.baseid as baseid,b.sortid as sortid,b.tx as tx,b.da as da," + fen + " as fen " +
                "FROM app_exam_base b " +
                "WHERE b.drivetype like '%" + carType.name + "%' " +
                "and tikuid like '%" + subjectType.name + "%' " +
                "and b.tx=" + sortId + " " +
                "and (b.pca=0" + buildPcaCondition("b") + ") " +
                removed +
                "ORDER BY random() LIMIT " + limit;
        Cursor cursor = rawQueryCursor(sql, removedArgs.toArray(new String[0]));
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        appBases.add(readAppBase(cursor));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return appBases;
    }


    public Float getFloatValue(Cursor cursor, int index) {
        // Returns 0 for a missing column (index -1) instead of reading it.
        if (index < 0) {
            return 0.0F;
        }
        return cursor.getFloat(index);
    }



    /**
     * 获取基础题本ID
     *
     * @param carType
     * @param subjectType
     * @param sortId
     * @param exerciseType 做题顺序
     * @return
     */
    public List<String> queryBaseIds(CarType carType, SubjectType subjectType, int sortId, ExerciseType exerciseType) {
        // Returns bank ids for the subject, vehicle and region, optionally for one chapter (sortId
        // 0 means all chapters). ORDER sorts by chapter and then by TAXI; any other exercise type
        // shuffles with random().
        List<String> baseids = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        sql.append("select BaseID from app_exam_base ");
        sql.append("where TikuID like '%" + subjectType.name + "%' ");
        sql.append("and DriveType like '%" + carType.name + "%' AND (pca = 0 " + getPcaCondition() + ")");
        if (sortId != 0) {
            sql.append(" and SortID = '" + sortId + "'");
        }
        if (exerciseType == ExerciseType.ORDER) {
            sql.append(" order by sortID ASC,TAXI ASC");
        } else {
            sql.append(" order by random()");
        }
        lastSql = sql.toString();
        Cursor cursor = rawQueryCursor(sql.toString(), null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String baseId = cursor.getString(cursor.getColumnIndex("BaseID"));
                        baseids.add(baseId);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return baseids;
    }


    /**
     * Returns two index-aligned lists: element 0 holds the BaseIDs and element 1 the SortID of the
     * same row, in chapter order or shuffled, as in queryBaseIds.
     */
    public List<List<String>> queryBaseIdsAndSorts(CarType carType, SubjectType subjectType, ExerciseType exerciseType) {
        List<List<String>> lists = new ArrayList<>();
        List<String> baseids = new ArrayList<>();
        List<String> sorts = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        sql.append("select BaseID,SortID from app_exam_base ");
        sql.append("where TikuID like '%" + subjectType.name + "%' ");
        sql.append("and DriveType like '%" + carType.name + "%' AND (pca = 0" + getPcaCondition() + ")");
        if (exerciseType == ExerciseType.ORDER) {
            sql.append(" order by sortID ASC,TAXI ASC");
        } else {
            sql.append(" order by random()");
        }
        lastSql = sql.toString();
        Cursor cursor = rawQueryCursor(sql.toString(), null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String baseId = cursor.getString(cursor.getColumnIndex("BaseID"));
                        String sort = cursor.getString(cursor.getColumnIndex("SortID"));
                        baseids.add(baseId);
                        sorts.add(sort);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        lists.add(baseids);
        lists.add(sorts);
        return lists;
    }




    /**
     * 保存练习
     *
     * @param exercise
     */

    public void saveExercise(Exercise exercise, boolean needMode, String mode) {
        // Inserts or updates one practice record under Variable.recordSqh. Without a mode the user
        // store is used. With a mode, the lookup adds Mode and runs on the VIP store, and the
        // insert stores Mode too.
        List<String> args = new ArrayList<>();
        StringBuffer sql = new StringBuffer();
        sql.append("select id from app_exam_lx where SQH=" + Variable.recordSqh + " and BaseID=?");
        args.add(String.valueOf(exercise.getBaseID()));
        if (!TextUtils.isEmpty(exercise.getDriveType())) {
            sql.append(" and DriveType=?");
            args.add(exercise.getDriveType());
        }
        if (!TextUtils.isEmpty(exercise.getTikuID())) {
            sql.append(" and TikuID=?");
            args.add(exercise.getTikuID());
        }
        if (exercise.getSortID() != 0)
            sql.append(" and SortID=" + exercise.getSortID());

        Cursor cursor;
        if (!needMode) {
            cursor = rawQueryUser(sql.toString(), args.toArray(new String[0]));
        } else {
            sql.append(" and Mode=?");
            args.add(String.valueOf(mode));
            cursor = rawQueryVip(sql.toString(), args.toArray(new String[0]));
        }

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
        // True/false answers are stored as R and W; getExercises and findExercise map them back.
        String baseda = exercise.getBaseDa();
        if ("正确".equals(baseda)) {
            baseda = "R";
        } else if ("错误".equals(baseda)) {
            baseda = "W";
        }

        String userda = exercise.getUserDa();
        if ("正确".equals(userda)) {
            userda = "R";
        } else if ("错误".equals(userda)) {
            userda = "W";
        }

        // With no matching row a new one is inserted; otherwise the row found is overwritten with
        // the current values. Updates do not change Mode.
        if (id == 0) {
            if (!needMode) {
                runSqlSecondary("insert into app_exam_lx (sqh,DriveType,TikuID,SortID,BaseID,BaseDa,UserDa) values(?,?,?,?,?,?,?)", new Object[]{
                        Variable.recordSqh,
                        exercise.getDriveType(),
                        exercise.getTikuID(),
                        exercise.getSortID(),
                        exercise.getBaseID(),
                        baseda,
                        userda
                });
            } else {
                runSqlPrimary("insert into app_exam_lx (sqh,DriveType,TikuID,SortID,BaseID,BaseDa,UserDa,Mode) values(?,?,?,?,?,?,?,?)", new Object[]{
                        Variable.recordSqh,
                        exercise.getDriveType(),
                        exercise.getTikuID(),
                        exercise.getSortID(),
                        exercise.getBaseID(),
                        baseda,
                        userda,
                        mode
                });
            }
        } else {
            if (!needMode) {
                if (exercise.getBaseDa() != null && exercise.getBaseDa().equalsIgnoreCase(exercise.getUserDa())) {
                    runSqlSecondary("update app_exam_lx set " +
                                    "SQH=?," +
                                    "DriveType=?," +
                                    "TikuID=?," +
                                    "SortID=?," +
                                    "BaseID=?," +
                                    "BaseDa=?," +
                                    "UserDa=?" +
                                    " where id=?",
                            new Object[]{Variable.recordSqh,
                                    exercise.getDriveType(),
                                    exercise.getTikuID(),
                                    exercise.getSortID(),
                                    exercise.getBaseID(),
                                    baseda,
                                    userda,
                                    id});
                } else {
                    runSqlSecondary("update app_exam_lx set " +
                                    "SQH=?," +
                                    "DriveType=?," +
                                    "TikuID=?," +
                                    "SortID=?," +
                                    "BaseID=?," +
                                    "BaseDa=?," +
                                    "UserDa=?" +
                                    " where id=?",
                            new Object[]{Variable.recordSqh,
                                    exercise.getDriveType(),
                                    exercise.getTikuID(),
                                    exercise.getSortID(),
                                    exercise.getBaseID(),
                                    baseda,
                                    userda,
                                    id});
                }
            } else {
                runSqlPrimary("update app_exam_lx set " +
                                "SQH=?," +
                                "DriveType=?," +
                                "TikuID=?," +
                                "SortID=?," +
                                "BaseID=?," +
                                "BaseDa=?," +
                                "UserDa=?" +
                                " where id=?",
                        new Object[]{Variable.recordSqh,
                                exercise.getDriveType(),
                                exercise.getTikuID(),
                                exercise.getSortID(),
                                exercise.getBaseID(),
                                baseda,
                                userda,
                                id});
            }
        }
    }


    /**
     * 重置收藏本答对个数为零
     *
     * @param appExam
     */

    public void resetWrongCollection(AppExam appExam) {
        // Clears one question from the wrong-answer book under Variable.recordSqh: counts set to
        // 0, Status 2 and DT the current milliseconds. Bound values are added in placeholder
        // order: DT, BaseID, then vehicle and subject when present.
        if (appExam == null)
            return;

        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        sql.append("update app_exam_ctj set ErrCount = 0, DT = ?, RightCount = 0 ,Status = 2 where SQH=" + Variable.recordSqh + " and BaseID=?");
        args.add(String.valueOf(new Date().getTime()));
        args.add(String.valueOf(appExam.getBaseID()));
        if (!TextUtils.isEmpty(appExam.getCarType())) {
            sql.append(" and DriveType=?");
            args.add(appExam.getCarType());
        }
        if (!TextUtils.isEmpty(appExam.getSubjectType())) {
            sql.append(" and TikuID=?");
            args.add(appExam.getSubjectType());
        }
        if (appExam.getSortID() != 0)
            sql.append(" and SortID=" + appExam.getSortID());

        runSqlSecondary(sql.toString(), args.toArray());
    }


    /**
     * 删除某车型,某科目下选定的题目
     *
     * @param carType     车型
     * @param subjectType 科目类型（科1,科4等）
     * @param ids         选定的题目ID
     */
    public void deleteExercises(CarType carType, SubjectType subjectType, List<String> ids) {
        // Deletes the chosen practice records. args holds the vehicle and subject first, then one
        // value per id, matching the placeholder order. A null or empty list does nothing.
        if (ids == null || ids.size() <= 0)
            return;
        List<Object> args = new ArrayList<>();
        args.add(carType.name);
        args.add(subjectType.name);
        StringBuilder sb = new StringBuilder();
        for (String ctjID : ids) {
            sb.append("?,");
            args.add(String.valueOf(ctjID));
        }
        String idstr = sb.length() > 0 ? sb.deleteCharAt(sb.length() - 1).toString() : sb.toString();
        String condition = " and BaseID in (" + idstr + ")";
        runSqlSecondary("delete from app_exam_lx where DriveType=? and TikuID=? and SQH=" + Variable.recordSqh + condition, args.toArray());
    }


    public void deleteExercisesBySort(CarType carType, SubjectType subjectType, int sort) {
        // Deletes practice records for one chapter, or for all chapters when sort is 0, under
        // Variable.recordSqh.
        StringBuilder sql = new StringBuilder();
        sql.append("delete from app_exam_lx where DriveType='" + carType.name + "' and TikuID='" + subjectType.name + "' and SQH=" + Variable.recordSqh);

        if (sort != 0) {
            sql.append(" and SortID=" + sort);
        }

        runSqlSecondary(sql.toString(), null);
    }



    /**
     * 根据地区代码拼接 pca 查询条件，alias 为表别名前缀
     */
    public String formatPcaCondition(String alias, String tikuType, String driveType, String pca) {
        // Builds a region clause for countExamBaseByPca. One subject/vehicle pair with code 4401
        // gets only that code. Otherwise an empty code means pca = 0, two digits give an equality,
        // longer codes give the two-digit prefix or a LIKE on the full code, and one digit gives
        // an empty string. Unlike buildPcaCondition, pca = 0 is not added for non-empty codes.
        // Worked example: alias b with 3201 gives b.pca = 32 or b.pca like '3201%'.
        if ("4401".equals(pca) && ExamTikuType.EXAM_TIKU_TYPE_TAXI.name.equals(tikuType) && ExamDriveType.EXAM_DRIVE_TYPE_ZGZ.name.equals(driveType)) {
            return "pca = 4401";
        }
        if (StringUtils.isEmpty(pca)) {
            return "pca = 0";
        } else {
            String str = StringUtils.isEmpty(alias) ? "" : alias + ".";
            if (pca.length() == 2) {
                return str + "pca = " + pca;
            } else if (pca.length() > 2) {
                return str + "pca = " + pca.substring(0, 2) + " or " + str + "pca like '" + pca + "%'";
            } else {
                return "";
            }
        }
    }


    public int countBasesByPca(CarType carType, String province) {
        int result = 0;
        // Counts bank questions for a vehicle whose pca starts with the given text; the subject
        // and the user_pca region are not used.
        String sql = "select count(1) from app_exam_base where DriveType like '%" + carType.name + "%' AND pca like ?";
        Cursor cursor = rawQueryCursor(sql, new String[]{province + "%"});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return result;
    }



    /**
     * @param carType     车型
     * @param subjectType 科目类型
     * @param baseId      题目id
     */
    public Exercise findExercise(CarType carType, SubjectType subjectType, String baseId) {
        // Returns the practice record for one question under Variable.recordSqh, with R and W
        // mapped back to 正确 and 错误, or null when none exists.
        String sql = "select " +
                "BaseID as baseId," +
                "BaseDa as baseDa," +
                "UserDa as userDa" +
                " from app_exam_lx where " +
                "sqh=" + Variable.recordSqh + " and " +
                "DriveType='" + carType.name + "' and " +
                "TikuID='" + subjectType.name + "' and " +
                "BaseID =?";

        Exercise exercise = null;
        Cursor cursor = rawQueryUser(sql, new String[]{String.valueOf(baseId)});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    exercise = new Exercise();
                    exercise.setBaseID(cursor.getString(cursor.getColumnIndex("baseId")));
                    String baseDa = cursor.getString(cursor.getColumnIndex("baseDa"));
                    if ("R".equals(baseDa)) {
                        baseDa = "正确";
                    } else if ("W".equals(baseDa)) {
                        baseDa = "错误";
                    }
                    exercise.setBaseDa(baseDa);

                    String userDa = cursor.getString(cursor.getColumnIndex("userDa"));
                    if ("R".equals(userDa)) {
                        userDa = "正确";
                    } else if ("W".equals(userDa)) {
                        userDa = "错误";
                    }
                    exercise.setUserDa(userDa);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return exercise;
    }


    public List<AppExamKs> queryExamKsList(CarType carType, SubjectType subjectType, Date beginDT, String sqh, int limit) {
        List<AppExamKs> list = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        // The SQH value comes from the sqh argument here, not from Variable.recordSqh.
        sql.append("select id,ExamPoint,BeginDT,EndDT from app_exam_ks where DriveType='" + carType.name + "' and TikuID='" + subjectType.name + "' and SQH=" + sqh);

        // A non-null beginDT keeps exams whose EndDT is at or after its millisecond value. A limit
        // of 0 or below returns every matching row.
        if (beginDT != null) {
            sql.append(" and EndDT >= " + beginDT.getTime());
        }

        sql.append(" order by BeginDT desc");

        if (limit > 0) {
            sql.append(" limit " + limit);
        }

        Cursor cursor = rawQueryUser(sql.toString(), null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        AppExamKs eks = new AppExamKs();
                        String beginStr = cursor.getString(cursor.getColumnIndex("BeginDT"));
                        String endStr = cursor.getString(cursor.getColumnIndex("EndDT"));
                        Date firstD = new Date();
                        Date endD = new Date();
                        if (!TextUtils.isEmpty(beginStr) && !TextUtils.isEmpty(endStr)) {
                            // 时间可能以格式化字符串或毫秒数存储
                            if (beginStr.contains("-")) {
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    firstD = format.parse(beginStr);
                                    endD = format.parse(endStr);
                                } catch (ParseException e) {

                                }
                            } else {
                                firstD = new Date(Long.valueOf(beginStr));
                                endD = new Date(Long.valueOf(endStr));
                            }
                        }

                        eks.setExamPoint(cursor.getInt(cursor.getColumnIndex("ExamPoint")));
                        eks.setBeginDt(firstD);
                        eks.setEndDt(endD);
                        eks.setBeginDtValue(TimeUtils.dataObjectToString(eks.getBeginDt(), "yyyy-MM-dd HH:mm:ss"));
                        eks.setEndDtValue(TimeUtils.dataObjectToString(eks.getEndDt(), "yyyy-MM-dd HH:mm:ss"));
                        list.add(eks);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }


    /**
     * @param carType     车型
     * @param subjectType 科目
     * @param beginDT     考试起始时间
     */

    public Examination findExamination(CarType carType, SubjectType subjectType, Date beginDT) {
        // Finds the exam that started at beginDT under Variable.recordSqh. BeginDT is matched both
        // as milliseconds and as yyyy-MM-dd HH:mm:ss text, because rows may hold either form;
        // saveExaminationRecord writes the text form. Returns null for a null beginDT or no match.
        Examination exam = null;
        if (beginDT != null) {
            String sql = "select " +
                    "ExamID," +
                    "ExamDa," +
                    "UserDa" +
                    " from app_exam_ks where " +
                    "DriveType='" + carType.name + "' and " +
                    "TikuID='" + subjectType.name + "' and " +
                    "SQH=" + Variable.recordSqh + " and " +
                    "(BeginDT = " + beginDT.getTime() + " or BeginDT = '" + TimeUtils.dataObjectToString(beginDT, "yyyy-MM-dd HH:mm:ss") + "')";

            Cursor cursor = rawQueryUser(sql, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        exam = new Examination();
                        exam.setExamID(cursor.getString(cursor.getColumnIndex("ExamID")));
                        exam.setExamDa(cursor.getString(cursor.getColumnIndex("ExamDa")));
                        exam.setUserDa(cursor.getString(cursor.getColumnIndex("UserDa")));
                    }
                } finally {
                    cursor.close();
                }

            }
        }
        return exam;
    }


    /**
     * 删除某种车型及科目下用户的考试的记录
     *
     * @param carType
     * @param subjectType
     */
    public void deleteExamKs(CarType carType, SubjectType subjectType) {
        // Deletes every exam record for this vehicle and subject under Variable.recordSqh in the
        // user store.
        runSqlSecondary("delete from app_exam_ks where DriveType=? and TikuID=? and SQH=?", new Object[]{carType.name, subjectType.name, Variable.recordSqh});
    }


    /**
     * 保存考试记录
     *
     * @param exam
     */
    public void saveExamination(Examination exam) {
        // Stores the exam in the user store only.
        saveExaminationRecord(exam, false, "", true);
    }


    public void saveExaminationRecord(Examination exam, boolean needMode, String mode, boolean isKs) {
        // isKs writes the exam to the user store, and needMode writes a copy with Mode to the VIP
        // store; both, either or neither may run. Times are stored as yyyy-MM-dd HH:mm:ss text,
        // and String.valueOf turns a null field into the text null.
        String beginDT = TimeUtils.dataObjectToString(exam.getBeginDT(), "yyyy-MM-dd HH:mm:ss");
        String endDT = TimeUtils.dataObjectToString(exam.getEndDT(), "yyyy-MM-dd HH:mm:ss");

        if (isKs) {
            runSqlSecondary(" insert into app_exam_ks (DriveType,TikuID,ExamPoint,ExamID,SortID,ExamDa,UserDa,BeginDT,EndDT,SQH) values" +
                            "(?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{
                            String.valueOf(exam.getDriveType()),
                            String.valueOf(exam.getTikuID()),
                            exam.getExamPoint(),
                            String.valueOf(exam.getExamID()),
                            String.valueOf(exam.getSortID()),
                            String.valueOf(exam.getExamDa()),
                            String.valueOf(exam.getUserDa()),
                            String.valueOf(beginDT),
                            String.valueOf(endDT),
                            Variable.recordSqh
                    });
        }

        if (needMode) {
            runSqlPrimary(" insert into app_exam_ks (DriveType,TikuID,ExamPoint,ExamID,SortID,ExamDa,UserDa,BeginDT,EndDT,SQH,Mode) values" +
                            "(?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{
                            String.valueOf(exam.getDriveType()),
                            String.valueOf(exam.getTikuID()),
                            exam.getExamPoint(),
                            String.valueOf(exam.getExamID()),
                            String.valueOf(exam.getSortID()),
                            String.valueOf(exam.getExamDa()),
                            String.valueOf(exam.getUserDa()),
                            String.valueOf(beginDT),
                            String.valueOf(endDT),
                            Variable.recordSqh,
                            String.valueOf(mode)
                    });
        }
    }



    /**
     * 通过key获取
     *
     * @param appKey
     * @return
     */
    public AppKv findAppKv(String appKey, Date date, boolean isVip) {
        // Reads one key-value row from the VIP store when isVip is true, otherwise from the user
        // store. The expiry check works as in getAppKv, so a date after the stored expiry returns
        // null. Creation and update times are read as epoch milliseconds, and finally closes the
        // cursor on every return path.
        if (!TextUtils.isEmpty(appKey)) {
            String sql = "select * from app_kv where app_key = ?";
            Cursor cursor;
            if (isVip) {
                cursor = rawQueryVip(sql, new String[]{appKey});
            } else {
                cursor = rawQueryUser(sql, new String[]{appKey});
            }
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        AppKv appKv = new AppKv();
                        appKv.setId(cursor.getLong(cursor.getColumnIndex("id")));
                        appKv.setAppKey(appKey);
                        appKv.setAppVal(cursor.getString(cursor.getColumnIndex("app_val")));

                        String time = cursor.getString(cursor.getColumnIndex("app_exp"));
                        if (date != null && !TextUtils.isEmpty(time)) {
                            Date dbTime = new Date(Long.valueOf(time));
                            if (date.after(dbTime)) {
                                return null;
                            }
                        }

                        String cdt = cursor.getString(cursor.getColumnIndex("app_cdt"));
                        if (!StringUtils.isEmpty(cdt)) {
                            appKv.setAppCdt(new Date(Long.valueOf(cdt)));
                        }

                        String udt = cursor.getString(cursor.getColumnIndex("app_udt"));
                        if (!StringUtils.isEmpty(udt)) {
                            appKv.setAppUdt(new Date(Long.valueOf(udt)));
                        }

                        return appKv;
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }


    public AppKv getAppKv(String app_key, Date exp) {
        AppKv result = null;
        if (!TextUtils.isEmpty(app_key)) {
            // Looks the key up in the user store, quoted by DatabaseUtils.sqlEscapeString: O'Neil
            // becomes 'O''Neil'. Returns null for an empty key, no row, or a row already expired
            // as of exp.
            String sql = "select * from app_kv where app_key = " + DatabaseUtils.sqlEscapeString(app_key);
            Cursor cursor = rawQueryUser(sql + "", null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(cursor.getColumnIndex("id"));
                        String app_val = cursor.getString(cursor.getColumnIndex("app_val"));
                        String app_exp = cursor.getString(cursor.getColumnIndex("app_exp"));
                        String app_cdt = cursor.getString(cursor.getColumnIndex("app_cdt"));
                        String app_udt = cursor.getString(cursor.getColumnIndex("app_udt"));
                        if (exp != null && !TextUtils.isEmpty(app_exp) && exp.after(new Date(Long.valueOf(app_exp)))) {
                            return null;
                        }
                        result = new AppKv();
                        result.setId(id);
                        result.setAppKey(app_key);
                        result.setAppVal(app_val);
                        if (!StringUtils.isEmpty(app_cdt)) {
                            result.setAppCdt(new Date(Long.valueOf(app_cdt)));
                        }
                        if (!StringUtils.isEmpty(app_udt)) {
                            result.setAppUdt(new Date(Long.valueOf(app_udt)));
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return result;
    }


    public void deleteAppKv(String appKey) {
        // Deletes the user-store row with exactly this key; an empty key does nothing.
        if (!StringUtils.isEmpty(appKey)) {
            String sql = "delete from app_kv where app_key = ?";
            runSqlSecondary(sql, new Object[]{appKey});
        }
    }


    public void saveAppKv(AppKv appKv) {
        saveAppKv(appKv, false);
    }


    /**
     * Upserts by key. The existing row's id is looked up in the user store, or in the VIP store
     * when isSync is true, and the write goes to the same store. A missing expiry is set on the
     * caller's object to 100 years ahead. Inserts set both timestamps to the current time; updates
     * change the value, the expiry and the update time, and keep the creation time.
     */
    public void saveAppKv(final AppKv appKv, boolean isSync) {
        StringBuffer sb = new StringBuffer();
        sb.append("select id from app_kv ");
        sb.append(" where app_key=" + DatabaseUtils.sqlEscapeString(String.valueOf(appKv.getAppKey())));
        Cursor cursor = null;
        if (!isSync) {
            cursor = rawQueryUser(sb.toString(), null);
        } else {
            cursor = rawQueryVip(sb.toString(), null);
        }
        // flag holds the id of the existing row, or 0 when none was found.
        int flag = 0;
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    flag = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        if (appKv.getAppExp() == null) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.YEAR, 100);
            appKv.setAppExp(c.getTime());
        }
        long timeMillis = new Date().getTime();
        if (flag == 0) {
            sb = new StringBuffer();
            sb.append("insert into app_kv (app_key,app_val,app_exp,app_cdt,app_udt) values(?,?,");
            sb.append(appKv.getAppExp().getTime() + "," + timeMillis + "," + timeMillis + ")");
            if (!isSync) {
                runSqlSecondary(sb.toString(), new Object[]{appKv.getAppKey(), appKv.getAppVal()});
            } else {
                runSqlPrimary(sb.toString(), new Object[]{appKv.getAppKey(), appKv.getAppVal()});
            }
        } else {
            sb = new StringBuffer();
            sb.append("update app_kv set app_val = ?,app_exp = ");
            sb.append(appKv.getAppExp().getTime());
            sb.append(" ,app_udt = ");
            sb.append(timeMillis);
            sb.append(" where id = ?");
            if (!isSync) {
                runSqlSecondary(sb.toString(), new Object[]{appKv.getAppVal(), flag});
            } else {
                runSqlPrimary(sb.toString(), new Object[]{appKv.getAppVal(), flag});
            }
        }
    }


    public List<PCA> getPcaList(String pcaCode, int flag) {
        // Regions on layer flag whose code starts with pcaCode.
        String sql = "select * from app_pca where Layer=" + flag + " and PCA like ?";
        List<PCA> pcaList = new ArrayList<>();
        Cursor cursor = rawQueryCursor(sql, new String[]{pcaCode + "%"});
        if(cursor != null){
            try {
                if(cursor.moveToFirst()){
                    do {
                        PCA pca = toPca(cursor);
                        pcaList.add(pca);
                    } while(cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            }finally {
                cursor.close();
            }
        }
        return pcaList;
    }


    public List<String> queryBaseIds(List<String> ids) {
        List<String> result = new ArrayList<>();
        // Returns, once each, those of the given ids that exist in the bank, in bank order rather
        // than input order. Null or empty input returns an empty list.
        if(ids!=null && ids.size()>0) {
            String append = "";
            StringBuilder sb = new StringBuilder();
            String[] args = new String[ids.size()];
            int index = 0;
            for (String id : ids) {
                sb.append("?,");
                args[index++] = String.valueOf(id);
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            append = " BaseID in (" + sb.toString() + ")";
            Cursor cursor = null;
            String sql = "select DISTINCT BaseID from app_exam_base where " + append;
            cursor = rawQueryCursor(sql, args);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            String baseId = cursor.getString(cursor.getColumnIndex("BaseID"));
                            result.add(baseId);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return result;
    }


    public List<Collection> getCollections(int status){
        List<Collection> list = new ArrayList<>();
        // Collections of the current SQH with one status, newest cdt first.
        String sql = "select * from app_collection where sqh = "+ StringUtils.toInt(UserInfoHelper.getSqh()) + " and status = " + status + " order by cdt desc";
        Cursor cursor = rawQueryUser(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Collection c = buildCollection(cursor);
                        list.add(c);
                    } while (cursor.moveToNext());
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                cursor.close();
            }
        }
        return list;
    }


    public void saveCollection(Collection collection){
        // Upserts a collection keyed by tag. The first row with that tag is updated through its
        // id; otherwise a new row is inserted. A null collection does nothing.
        if(collection!=null){
            Cursor cursor = rawQueryUser("select * from app_collection where tag = " + DatabaseUtils.sqlEscapeString(String.valueOf(collection.getTag())), null);
            if(cursor!=null){
                try {
                    if(cursor.moveToFirst()){
                        Collection c = buildCollection(cursor);
                        if(c!=null){
                            String sql = "update app_collection set sqh = ?,type = ?,title = ?,url = ?,pic = ?,pkg = ?,tag = ?,extinfo = ?,status = ?,action = ?,cdt = ?,ddt = ? where id = ?";
                            runSqlSecondary(sql,
                                    new Object[]{collection.getSqh(), collection.getType(), collection.getTitle(), collection.getUrl(), collection.getPic(), collection.getPkg(),
                                            collection.getTag(), collection.getExtinfo(), collection.getStatus(), collection.getAction(), collection.getCdt(), collection.getDdt(), c.getId()});
                        }
                    }else{
                        String sql = "insert into app_collection (sqh,type,title,url,pic,pkg,tag,extinfo,status,action,cdt,ddt) values (?,?,?,?,?,?,?,?,?,?,?,?)";
                        runSqlSecondary(sql,
                                new Object[]{collection.getSqh(), collection.getType(), collection.getTitle(), collection.getUrl(), collection.getPic(), collection.getPkg(),
                                        collection.getTag(), collection.getExtinfo(), collection.getStatus(), collection.getAction(), collection.getCdt(), collection.getDdt()});
                    }
                }catch (Exception ex){
                    RLog.e(ex);
                }finally {
                    cursor.close();
                }
            }
        }
    }


    public void saveMessage(MsgBean msg) {
        // Defaults isGetServer to true, so the status of an existing row is overwritten as well.
        saveMessage(msg, true);
    }


    public void saveMessage(MsgBean msg, boolean isGetServer) {
        // Upserts a message keyed by code. An existing row gets its edt updated, plus its status
        // when isGetServer is true. A new row is inserted under Variable.sqhCode. A null message
        // or an empty code does nothing.
        if (msg != null && !TextUtils.isEmpty(msg.getCode())) {
            String sql = "select * from app_message where code = " + DatabaseUtils.sqlEscapeString(msg.getCode());
            Cursor cursor = null;
            cursor = rawQueryUser(sql, null);
            if(cursor!=null){
                if(cursor.getCount()>0){
                    if(isGetServer) {
                        sql = "update app_message set status = ?, edt = ? where code=?";
                        runSqlSecondary(sql, new Object[]{msg.getStatus(), msg.getEdt(), msg.getCode()});
                    } else {
                        sql = "update app_message set edt = ? where code=?";
                        runSqlSecondary(sql, new Object[]{msg.getEdt(), msg.getCode()});
                    }
                } else{
                    sql = "insert into app_message (sqh,code,title,content,image,url,type,status,cdt,edt) values(?,?,?,?,?,?,?,?,?,?)";
                    runSqlSecondary(sql, new Object[]{Variable.sqhCode, msg.getCode(), msg.getTitle(), msg.getContent(), msg.getImage(), msg.getUrl()
                            , msg.getType(), msg.getStatus(), msg.getCdt(), msg.getEdt()});
                }
                cursor.close();
            }
        }
    }


    /**
     * Bank counterpart of executeUserSqlBatch. It uses one transaction, runs and closes selects,
     * collects failures, commits the transaction regardless, and reports within the same window.
     * Null or empty input returns at once.
     */
    public void executeSqlBatch(String[] sqls) {
        if (sqls == null || sqls.length == 0) {
            return;
        }
        getBaseDb().beginTransaction();
        List<LinkedHashMap<String, String>> failedSqls = new ArrayList<>();
        for (String str : sqls) {
            if (!StringUtils.isEmpty(str)) {
                String trim = AppUtils.trimChar(str, '\n');
                try {
                    if (trim.toLowerCase().startsWith("select")) {
                        getBaseDb().rawQuery(trim, null).close();
                    } else {
                        getBaseDb().execSQL(trim);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                    map.put("sql", trim);
                    map.put("error", ex.getMessage());
                    failedSqls.add(map);
                }
            }
        }
        getBaseDb().setTransactionSuccessful();
        getBaseDb().endTransaction();
        if (failedSqls.size() > 0) {
            DateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = f.parse("2020-08-30");
                if (System.currentTimeMillis() < TimeUtils.getDayEndTime(date)) {
                    AppUtils.reportInfo("\n【热更新失败：" + failedSqls.size() + "条sql】\n" +
                            "【更新文件：" + Variable.pcaName + "】\n" +
                            "【失败信息：" + DeviceUtils.toJson3(failedSqls) + "】");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs bank statements one by one without a transaction, so each one succeeds or fails on its
     * own. callback receives (total, position) after every array element, including skipped empty
     * ones, so the last call reports a position equal to total; e.g. three statements give (3,1),
     * (3,2), (3,3).
     */
    public void executeSqlBatchWithProgress(String[] sqls, HotUpdateUtils.ProgressCallback callback) {
        if (sqls == null || sqls.length == 0) {
            return;
        }
        List<LinkedHashMap<String, String>> failedSqls = new ArrayList<>();
        int pos = 1;
        for (String str : sqls) {
            if (!StringUtils.isEmpty(str)) {
                String trim = AppUtils.trimChar(str, '\n');
                if(!StringUtils.isEmpty(trim))
                try {
                    if (trim.toLowerCase().startsWith("select")) {
                        getBaseDb().rawQuery(trim, null);
                    } else {
                        getBaseDb().execSQL(trim);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                    map.put("sql", trim);
                    map.put("error", ex.getMessage());
                    failedSqls.add(map);
                }
            }
            if (callback != null) {
                callback.onProgress(sqls.length, pos++);
            }
        }
        // Failures are reported, with the request parameters and each failed statement, only until
        // the end of the hard-coded day.
        if (failedSqls.size() > 0) {
            DateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = f.parse("2020-08-30");
                if (System.currentTimeMillis() < TimeUtils.getDayEndTime(date)) {
                    AppUtils.reportInfo("\n【题库热更新失败：" + failedSqls.size() + "条sql】\n" +
                           "【更新接口：https://api.example/getDBV3.php?version="+getInstance().getKvValue("TKDBV")+"&tikuId=" + Variable.getSubjectType().name + "&driveType="+Variable.getCarType().name+"&pca="+UserInfoHelper.getPca()+"&act=getdata&lastversion="+Variable.hotUpdateVersion+"】\n" +
                            "【失败信息：" + DeviceUtils.toJson3(failedSqls) + "】");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Lists download records stored in the user store's app_kv under keys starting with
     * video_download_. When appKeyAll is set, it is appended to that prefix as the rest of the
     * pattern; otherwise a non-empty key adds key% after it. Rows are ordered by creation time,
     * and values that parse to null are skipped.
     */
    public List<DownloadFile> getDownloadFiles(String key, int status, String des, String appKeyAll) {
        StringBuffer sb = new StringBuffer();
        String pattern = "video_download_%";
        if(StringUtils.isEmpty(appKeyAll)) {
            if (!StringUtils.isEmpty(key)) {
                pattern += key + "%";
            }
        } else {
            pattern += appKeyAll;
        }
        sb.append("select * from app_kv where app_key like " + DatabaseUtils.sqlEscapeString(pattern));
        // status -1 means no filter. Otherwise des is spliced in front of like: an empty des
        // selects rows whose JSON contains "status":<n>, and not excludes them. Worked example:
        // status 2 with des not gives app_val not like '%"status":2%'. The substring test also
        // matches a status of 20.
        if(status!=-1)
        {
            sb.append(" and app_val "+des+" like '%\"status\":" + status);
            sb.append("%'");
        }
        sb.append(" order by app_cdt asc");
        Cursor cursor = rawQueryUser(sb.toString(), null);
        List<DownloadFile> list = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    DownloadFile downloadFile = toDownloadFile(cursor);
                    if (downloadFile != null) {
                        list.add(downloadFile);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return list;
    }


    public Analysis parseAnalysis(Cursor c){
        // Maps the current app_exam_fx row to an Analysis.
        long id = c.getLong(c.getColumnIndex("id"));
        String baseId = c.getString(c.getColumnIndex("baseId"));
        String content = c.getString(c.getColumnIndex("content"));
        int userSQH = c.getInt(c.getColumnIndex("userSQH"));
        String userNick = c.getString(c.getColumnIndex("userNick"));
        String userPhoto = c.getString(c.getColumnIndex("userPhoto"));
        int taxi = c.getInt(c.getColumnIndex("taxi"));
        Analysis analysis = new Analysis(id, baseId,content,userSQH,userNick,userPhoto,taxi);
        return analysis;
    }


    /**
     * Upserts an image mapping in the bank's app_exam_img, keyed by tp: it inserts when absent and
     * rewrites the url only when it has changed. The first selected column is read as the row's
     * id, so the table's first column must be its id. A null bean does nothing.
     */
    public void saveExamImage(HotUpdateData.ImageBean bean) {
        if (bean == null) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("select * from app_exam_img ");
        sb.append(" where tp=?");
        String sql = sb.toString();
        Cursor cursor = null;
        cursor = rawQueryCursor(sql, new String[]{String.valueOf(bean.tp)});
        int flag = 0;
        String url = "";
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    flag = cursor.getInt(0);
                    url = cursor.getString(cursor.getColumnIndex("url"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        if (flag == 0) {
            ContentValues values = new ContentValues();
            values.put("tp", bean.tp);
            values.put("url", bean.url);
            getBaseDb().insert("app_exam_img", null, values);
        } else {
            if(!url.equals(bean.url)){
                ContentValues values = new ContentValues();
                values.put("tp", bean.tp);
                values.put("url", bean.url);
                String where = "tp=?";
                getBaseDb().update("app_exam_img", values, where, new String[]{String.valueOf(bean.tp)});
            }
        }
    }


    public List<QuestionResultBean> getQuestionResults(String tikuId, String driveType, String tm, String page, String pageSize) {

        // Paged question search. In SQLite, LIMIT a,b means skip a rows and return b, so page is a
        // row offset, not a page number: page 20 with pageSize 10 returns rows 21 to 30. An empty
        // subject drops that filter, and other null arguments become empty strings.
        if(StringUtils.isEmpty(tikuId)){
            tikuId = "";
        }
        if(driveType == null){
            driveType = "";
        }
        if(tm == null){
            tm = "";
        }
        if(page == null){
            page = "";
        }
        if(pageSize == null){
            pageSize = "";
        }
        String tableNameBase = "app_exam_base";
        final String columns = "b.BaseID as BaseID,b.tm as tm,b.tp as tp,b.tx as tx,b.EasyRank as EasyRank,b.ErrRate as ErrRate";
        List<QuestionResultBean> list = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        String[] args;
        if(!StringUtils.isEmpty(tikuId)){
            sb.append("SELECT " + columns + " FROM " + tableNameBase +
                    " b WHERE b.tikuid like ?" +
                    " and b.drivetype like ?" +
                    " and b.tm like ?" +
                    " AND (b.pca = 0 " + buildPcaCondition("b") + ")" +
                    "ORDER BY TAXI ASC LIMIT " + page + "," + pageSize);
            args = new String[]{"%" + tikuId + "%", "%" + driveType + "%", "%" + tm + "%"};
        }else{
            sb.append("SELECT " + columns + " FROM " + tableNameBase +
                    " b WHERE b.drivetype like ?" +
                    " and b.tm like ?" +
                    " AND (b.pca = 0 " + buildPcaCondition("b") + ")" +
                    "ORDER BY TAXI ASC LIMIT " + page + "," + pageSize);
            args = new String[]{"%" + driveType + "%", "%" + tm + "%"};
        }
        Cursor cursor = rawQueryCursor(sb.toString(), args);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        QuestionResultBean bean = new QuestionResultBean();
                        String BaseID = cursor.getString(cursor.getColumnIndex("BaseID"));
                        String tm2 = cursor.getString(cursor.getColumnIndex("tm"));
                        String tp = cursor.getString(cursor.getColumnIndex("tp"));
                        int tx = cursor.getInt(cursor.getColumnIndex("tx"));
                        int EasyRank = cursor.getInt(cursor.getColumnIndex("EasyRank"));
                        float ErrRate = cursor.getFloat(cursor.getColumnIndex("ErrRate"));
                        bean.setBaseID(BaseID);
                        bean.setQuestion(tm2);
                        bean.setImage(tp);
                        bean.setType(tx);
                        bean.setEasyRank(EasyRank);
                        bean.setErrorRate(ErrRate);
                        list.add(bean);
                    } while (cursor.moveToNext());
                }
            }catch (Exception e){
                RLog.e(e);
            }finally {
                cursor.close();
            }
        }
        return list;
    }


    public void saveTip(TipBean.DataBean data) {
        // Inserts a tip into the user store with its content serialised to JSON, the form
        // getTipsByLocation parses.
        String sql = "insert into app_tip(pca,sex,age,content,expStart,expEnd,location,rank,tag) values(?,?,?,?,?,?,?,?,?)";
        runSqlSecondary(sql, new Object[]{data.getPca(),data.getSex(),data.getAge(),DeviceUtils.toJson3(data.getContent()),data.getExpStart(),data.getExpEnd(),data.getLocation(),data.getRank(),data.getTag()});
    }


    public void deleteTips(String tag, String ids) {
        // Deletes user-store app_kv rows whose key starts with app_tip_<sqh>_<tag>_, except those
        // named in ids. ids is pasted into NOT IN unchanged, so it must be a quoted, comma-joined
        // list of keys.
        String sql = "delete from app_kv where app_key like ? and app_key not in("+ids+")";
        runSqlSecondary(sql, new Object[]{"app_tip_"+UserInfoHelper.getSqh()+"_"+tag+"_%"});
    }


    public void executeSql(String sql, Object[] values) {
        // Public write on the user store through runSqlSecondary. Empty SQL is ignored and errors
        // are logged.
        if (StringUtils.isEmpty(sql)) {
            return;
        }
        if(values!=null){
            runSqlSecondary(sql, values);
        }else{
            runSqlSecondary(sql, null);
        }
    }


    public void saveBaseAppKv(BaseAppKv appKv){
        // Upserts a bank key-value row by strKey; udt is set to the current milliseconds on both
        // insert and update.
        StringBuffer sb = new StringBuffer();
        sb.append("select strKey from app_kv ");
        sb.append(" where strKey=?");
        Cursor cursor = null;
        String sql = sb.toString();
        cursor = rawQueryCursor(sql, new String[]{String.valueOf(appKv.getStrKey())});
        boolean hasData = false;
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    hasData = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        long timeMillis = new Date().getTime();
        if (!hasData) {
            String sql2 = "insert into app_kv (strKey,strVal,udt) values(?,?,"+timeMillis+")";
            execWrite(sql2, new Object[]{appKv.getStrKey(), appKv.getStrVal()});
        } else {
            String sql2 = "update app_kv set strVal = ?,udt = " + timeMillis + " where strKey = ?";
            execWrite(sql2, new Object[]{appKv.getStrVal(), appKv.getStrKey()});
        }
    }

    //获取查询的结果
    private Cursor rawQueryCursor(String sql, String[] selectionArgs){
        // Queries the bank. With the file missing, getBaseDb() is null, the call throws inside the
        // try, and null is returned after logging.
        Cursor cursor = null;
        try {
            cursor = getBaseDb().rawQuery(sql, selectionArgs);
        }catch (Exception ex){
            RLog.e(ex);
            logSqlError(sql, ex);
        }
        return cursor;
    }


    //写入log
    private void logSqlError(String sql, Exception e){
        // Sends the device id, statement and message to AppUtils.logError; unlike appendLog, it
        // does not write to logcat.txt.
        AppUtils.logError(DeviceUtils.getDeviceId(BaseApplication.getApplication()) + "sql执行失败：sql:" + sql + "，原因：" + e.getMessage());
    }


    /**
     * 更新练习题的答对、答错次数
     */
    public void updateExamCount(String baseId, int correct, int error) {
        // Adds correct and error to the stored answer counts for a question under
        // Variable.lastSqhCode, inserting a row when none exists. Worked example: 3 right and 1
        // wrong stored, plus correct 1 and error 0, gives 4 and 1. With several rows, the last one
        // read supplies the base counts, and the update writes every row with that BaseID and SQH.
        AppExamLxCount count = new AppExamLxCount();
        Cursor cursor = rawQueryUser("select id, RightCount, ErrCount from app_exam_lxcount where BaseID = " + DatabaseUtils.sqlEscapeString(String.valueOf(baseId)) + " and SQH = " + Variable.lastSqhCode, null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        count.setId(cursor.getLong(cursor.getColumnIndex("id")));
                        count.setRightCount(cursor.getInt(cursor.getColumnIndex("RightCount")));
                        count.setErrCount(cursor.getInt(cursor.getColumnIndex("ErrCount")));
                    } while (cursor.moveToNext());
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        String sql;
        Object[] args;
        if (count.getId() == 0) {
            sql = "insert into app_exam_lxcount (SQH, BaseID, RightCount, ErrCount) values (?, ?, ?, ?)";
            args = new Object[]{String.valueOf(Variable.lastSqhCode), String.valueOf(baseId), String.valueOf(correct), String.valueOf(error)};
        } else {
            int right = count.getRightCount() + correct;
            int err = count.getErrCount() + error;
            sql = "update app_exam_lxcount set RightCount = ?, ErrCount = ? where BaseID = ? and SQH = ?";
            args = new Object[]{String.valueOf(right), String.valueOf(err), String.valueOf(baseId), String.valueOf(Variable.lastSqhCode)};
        }
        runSqlSecondary(sql, args);
    }


    public void deleteExamLx(String driveType, String tikuID, String mode) {
        // Deletes practice records of one mode for a vehicle and subject from the VIP store, under
        // Variable.lastSqhCode.
        String sql = "delete from app_exam_lx where DriveType=? and TikuID=? and SQH=" + Variable.lastSqhCode;
        sql += " and Mode = ?";

        runSqlPrimary(sql, new Object[]{String.valueOf(driveType), String.valueOf(tikuID), String.valueOf(mode)});
    }


    public void deleteKvByPrefix(String prefix, boolean isSync) {
        // Deletes keys starting with prefix from the user store, or from the VIP store when isSync
        // is true. Any _ or % inside prefix still acts as a LIKE wildcard.
        String sql = "delete from app_kv where app_key like ?";
        Object[] args = new Object[]{prefix + "%"};
        if(!isSync){
            runSqlSecondary(sql, args);
        }else{
            runSqlPrimary(sql, args);
        }
    }

    /* 调用方使用的其他名字：转到同一功能的实现 */

    /**
     * 写 VIP 库（与 rawQueryVip 成对使用）
     */
    private void runSqlPrimary(String sql, Object[] args) {
        // An empty statement is ignored. Errors, including a missing VIP file, are logged and not
        // rethrown.
        if (StringUtils.isEmpty(sql)) return;
        try {
            if (args != null) {
                getVipDb().execSQL(sql, args);
            } else {
                getVipDb().execSQL(sql);
            }
        } catch (Exception e) {
            RLog.e(e);
            logSqlError(sql, e);
        }
    }

    /**
     * countExams and getTotalCount both return getExamCount's total for the subject, vehicle and
     * region.
     */
    public int countExams(CarType carType, SubjectType subjectType) {
        return getExamCount(carType, subjectType);
    }

    public int getTotalCount(CarType carType, SubjectType subjectType) {
        return getExamCount(carType, subjectType);
    }

    /**
     * Size of the filtered wrong-answer id list, so book entries for questions no longer in the
     * bank or region are not counted.
     */
    public int getErrorCount(CarType carType, SubjectType subjectType) {
        return getCollectedBaseIds(carType, subjectType, 0).size();
    }

    /**
     * Count of special set 217, from countSpecialExams.
     */
    public int getControversialCount(CarType carType, SubjectType subjectType) {
        return countSpecialExams(carType, subjectType);
    }

    /**
     * Delegates to getSpecialCategories; getReportSorts below delegates to getSortReports in the
     * same way.
     */
    public List<AppExamZx> getExamZxList(CarType carType, SubjectType subject, int speId) {
        return getSpecialCategories(carType, subject, speId);
    }

    public List<ReportBean> getReportSorts(CarType carType, SubjectType subjectType) {
        return getSortReports(carType, subjectType);
    }

    /**
     * getAppKvValue, getValue and getAppValue all read the user store's app_kv through
     * getKvValue(key, expirationTime). getValueByKey reads the bank's app_kv instead.
     */
    public String getAppKvValue(String key, Date expirationTime) {
        return getKvValue(key, expirationTime);
    }

    public String getValue(String key, Date expirationTime) {
        return getKvValue(key, expirationTime);
    }

    public String getAppValue(String key, Date expirationTime) {
        return getKvValue(key, expirationTime);
    }

    public String getValueByKey(String key) {
        return getKvValue(key);
    }

    /**
     * Deletes from the user store by exact key, as removeKv does.
     */
    public void deleteValue(String key) {
        deleteAppKv(key);
    }

    public int getUnreadMessageCount() {
        return countUnreadMessages();
    }

    public void saveMsgBean(MsgBean msg, boolean isGetServer) {
        saveMessage(msg, isGetServer);
    }

    /**
     * Returns null rather than an empty list for empty input, as getKnowledgeByIds does.
     */
    public List<AppExamKnow> getKnowList(String knowIds) {
        return getKnowledgeByIds(knowIds);
    }

    public AppExamKnow getKnow(String name) {
        return getExamKnowByName(name);
    }

    public void updateAnswerCount(String baseId, int correct, int error) {
        updateExamCount(baseId, correct, error);
    }

    /**
     * Includes the special-user shortcut for code b6666 that getJxWd applies.
     */
    public String getSchoolName(String code) {
        return getJxWd(code);
    }

    public AppExamBase getAppExamBase(String baseId) {
        return getExamBase(baseId);
    }

    /**
     * Returns null for an empty or unknown code, whereas findPca returns an empty object.
     */
    public PCA getPca(String pca) {
        return getPcaByCode(pca);
    }

    public List<PCA> getPcaListByLayer(int layer) {
        return findPcaByLayer(layer);
    }
}
