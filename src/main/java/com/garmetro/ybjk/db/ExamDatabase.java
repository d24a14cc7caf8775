package com.garmetro.ybjk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.bean.AppExamZx;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.greendao.AppExamBase;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.greendao.Collection;
import com.garmetro.ybjk.greendao.Exercise;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.DeviceUtils2;
import com.garmetro.ybjkxc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton over three SQLite files in the app's databases folder: the base question bank, the
 * user database and the VIP database. Question ids are read from the user database and then
 * checked against app_exam_base, so only questions that still exist and match the region filter
 * are returned.
 */
public class ExamDatabase {
    private static volatile ExamDatabase instance = null;
    private static String userDbPath;
    private static String baseDbPath;
    private static String cachedDriveType;
    private SQLiteDatabase baseDb;
    private Context context;
    private SQLiteDatabase baseDatabase;
    private SQLiteDatabase cacheDatabase;
    private int version = 1;
    private String lastError = "";
    private String lastSql;

    private ExamDatabase() {
        context = BaseApplication.getApplication().getApplicationContext();

        // The three paths are fixed when the singleton is built. The static fields are assigned
        // only here, and the constructor runs once.
        userDbPath = "/data/data/" + context.getPackageName() + "/databases/" + BaseVariable.DATABASE_NAME_USER;
        baseDbPath = "/data/data/" + context.getPackageName() + "/databases/" + BaseVariable.DATABASE_NAME_BASE;
        cachedDriveType = "/data/data/" + context.getPackageName() + "/databases/" + BaseVariable.DATABASE_NAME_VIP;
    }

    private boolean ensureVipDb(Context context, long space) {
        File dbFile = new File(cachedDriveType);
        boolean isVipCopySuccess = false;
        if (!dbFile.exists()) {
            // A copy is tried only when free space is at least twice the raw resource size. For
            // example, a 30 MB resource needs 60 MB free.
            long needSpace2 = FileHelper.getResourceSize(context, R.raw.ybjk_vip) * 2;
            if (space >= needSpace2) {
                int copyDBCount = 0;//第几个次拷贝
                // At most three attempts. An attempt that throws reaches the while check through
                // continue, so it still counts. An attempt that finishes but leaves no file also
                // counts.
                do {
                    copyDBCount++;
                    try {
                        FileHelper.copyDbFile(context, cachedDriveType, R.raw.ybjk_vip);
                        RLog.d("vip db copy success:" + context.getDatabasePath(BaseVariable.DATABASE_NAME_VIP));
                    } catch (Exception e) {
                        RLog.e(e);
                        appendLog("Vip库不存在，拷贝失败：" + DeviceUtils2.getDeviceId(BaseApplication.getApplication()) + e.getMessage());
                        continue;
                    }

                    isVipCopySuccess = dbFile.exists();
                    if (isVipCopySuccess) {
                        RLog.d("vip db copy success:" + context.getDatabasePath(BaseVariable.DATABASE_NAME_VIP) + ",copyDBCount:" + copyDBCount);
                        // Extra logging only when the copy succeeded after the first attempt
                        // failed.
                        if (copyDBCount > 1) {
                            AppUtils.logError("Vip库升级，拷贝成功。这是第" + copyDBCount + "次拷贝才成功。");
                        }
                        break;
                    }
                    appendLog("Vip库拷贝完成，但是库文件依然不存在");
                } while (copyDBCount < 3);
            } else {
                CustomToast.getInstance(context).showToast("手机空间不足，请清理后使用！");
                appendLog("Vip库不存在，拷贝失败：" + DeviceUtils2.getDeviceId(BaseApplication.getApplication()) + "磁盘空间不足，可用磁盘大小：" + space);
            }
        }
        // Runs whenever the file exists, whether it was just copied or was already there. This
        // means the updates with argument 2 run on every call, and an existing file always gives
        // true.
        if (dbFile.exists()) {
            //对VIP执行升级
            applyDbUpdates(context, 2);
            isVipCopySuccess = true;
        }
        return isVipCopySuccess;
    }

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


    public int countExampBase(Context applicationContext) {
        int count = 0;
        try {
            // count(1) always returns exactly one row. If the base file is missing, getBaseDb
            // returns null and the outer catch leaves the count at 0.
            Cursor cursor = getBaseDb().rawQuery("select count(1) from app_exam_base limit 1", null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        count = cursor.getInt(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.logError(DeviceUtils2.getDeviceId(BaseApplication.getApplication()) + "sql执行失败：" + "sql:select count(1) from app_exam_base limit 1，原因：" + e.getMessage());
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public List<String> getRecentExamIds(CarType carType, SubjectType subjectType) {
        List<String> result = new ArrayList<>();
        List<String> IDs = new ArrayList<>();
        // Takes the ten newest exams by BeginDT for the current SQH. Each ExamID value is then
        // split on commas and flattened in order. Duplicates are kept, and an empty ExamID adds
        // one empty string.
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
        for (String item : IDs) {
            String[] strings = item.split(",");
            if (strings != null && strings.length > 0) {
                result.addAll(Arrays.asList(strings));
            }
        }
        return result;
    }

    public List<String> getCollectedBaseIds(CarType carType, SubjectType subject, int sortId) {
        List<String> result = new ArrayList<>();
        //获取根据属性划分的题目ID列表
        String where = "";
        String sql = "select BaseID from app_exam_ctj where Status = 1 and TikuID like '%" + subject.name + "%' and DriveType = '" + carType.name + "' and SQH = " + Variable.lastSqhCode;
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

    public SQLiteDatabase getBaseDb() {
        // The cached connection is reused while it is open and reopened once it is closed. Returns
        // null when the file is absent, so callers must check for that.
        if (baseDatabase != null && baseDatabase.isOpen()) {
            return baseDatabase;
        }
        File baseDBFile = new File(baseDbPath);
        if (baseDBFile.exists()) {
            // On corruption the singleton runs initAndRepair(true) to copy the database again.
            baseDatabase = SQLiteDatabase.openDatabase(baseDbPath, null, SQLiteDatabase.OPEN_READWRITE, new DatabaseErrorHandler() {
                @Override
                public void onCorruption(SQLiteDatabase dbObj) {
                    //数据库损坏，重新拷贝数据库
                    getInstance().initAndRepair(true);
                }
            });
            // Only the base connection turns off write-ahead logging. The user and VIP connections
            // are opened without this call.
            baseDatabase.disableWriteAheadLogging();
            return baseDatabase;
        } else {
            return null;
        }
    }

    public int getVersion() {
        return version;
    }

    public List<AppExamZx> getSpecialCategories(CarType carType, SubjectType subject, int speId) {
        StringBuilder sb = new StringBuilder();
        List<AppExamZx> result = new ArrayList<>();
        String sqlUnAnswered;
        // 600：已做题/未做题统计，不查库
        if (speId != 600) {
            switch (speId) {
                case 100:
                    // EasyRank is shifted onto child ids, so rank 3 becomes SpeID 103. A rank with
                    // no matching app_exam_zx row is dropped by the join.
                    sb.append("select z.SpeID,SpeName,b.cnt from app_exam_zx z,(");
                    sb.append("select b.EasyRank+100 as SpeID,count(1) cnt from app_exam_base b");
                    sb.append(" where b.tikuid like '%").append(subject.name).append("%'");
                    sb.append(" and b.drivetype like '%").append(carType.name).append("%'");
                    sb.append(" and (").append("pca = 0 ").append(getPcaCondition()).append(")");
                    sb.append(" group by b.EasyRank");
                    sb.append(") b where b.SpeID = z.SpeID and ParentId = 100");
                    break;
                case 200:
                    // SpecialID may hold several ids, and it is matched to SpeID by substring. One
                    // SpeID can therefore match several SpecialID groups, which is why the outer
                    // query sums cnt per SpeID.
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
                    // tx is shifted the same way, so tx 1 becomes SpeID 301.
                    sb.append("select tx + 300 as SpeID,count(1) cnt from app_exam_base where BaseID in ");
                    sb.append("(select BaseID from app_exam_base where TikuID like '%").append(subject.name).append("%'");
                    sb.append(" and drivetype like '%").append(carType.name).append("%'");
                    sb.append(" and (").append("pca = 0 ").append(getPcaCondition()).append("))");
                    sb.append(" group by tx");
                    sb.append(") b where b.SpeID = z.SpeID AND ParentId = 300");
                    break;
                case 400:
                    sb.append("select z.SpeID,SpeName,b.cnt from app_exam_zx z ,(");
                    // An empty tp gives 401 and anything else gives 402. A NULL tp also falls to
                    // 402, because NULL='' is not true.
                    sb.append("select CASE WHEN tp='' THEN 401 ELSE 402 END as SpeID,count(1) cnt from app_exam_base where BaseID in ");
                    sb.append("(select BaseID from app_exam_base where TikuID like '%").append(subject.name).append("%'");
                    sb.append(" and drivetype like '%").append(carType.name).append("%'");
                    sb.append(" and (").append("pca = 0 ").append(getPcaCondition()).append("))");
                    sb.append(" group by CASE WHEN tp='' THEN 401 ELSE 402 END");
                    sb.append(") b where b.SpeID = z.SpeID AND ParentId = 400");
                    break;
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
            Cursor cursor = rawQueryCursor(sb.length() > 0 ? sb.toString() : null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            AppExamZx zx = new AppExamZx();
                            zx.setSpeID(cursor.getInt(cursor.getColumnIndex("SpeID")));
                            zx.setSpeName(cursor.getString(cursor.getColumnIndex("SpeName")));
                            // ParentID comes from the requested speId, not from the row.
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
            int answered = countExamBases(carType, subject);
            int countExamUnAnswered = countExams(carType, subject);
            AppExamZx zx = new AppExamZx();//已做
            zx.setCount(answered);
            zx.setParentID(speId);
            zx.setSpeID(601);
            zx.setSpeName("已做题");
            result.add(zx);
            AppExamZx zx0 = new AppExamZx();
            // The 602 count is the second count minus the first. For example, 1000 and 320 give
            // 680.
            zx0.setCount((countExamUnAnswered - answered));
            zx0.setParentID(speId);
            zx0.setSpeID(602);
            zx0.setSpeName("未做题");
            result.add(zx0);
        }
        return result;
    }

    public List<Exercise> getExercises(CarType carType, SubjectType subject) {
        List<Exercise> result = new ArrayList<>();
        List<Exercise> all = new ArrayList<>();
        StringBuilder baseIdList = new StringBuilder();
        // Practice rows for the current SQH, read from the user database. R and W are turned into
        // 正确 and 错误. Any other value is kept as it is.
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
        // The result keeps only Exercises whose id is still in the base table under the region
        // filter. Order follows the base query's rows, and a user id that appears twice adds both
        // Exercises.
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


    public String getPcaCondition() {
        return buildPcaCondition("");
    }

    public List<String> getExerciseBaseIds(CarType carType, SubjectType subjectType) {
        List<String> result = new ArrayList<>();

        // The same two-step lookup as getCollectedBaseIds, except lastSql is not set.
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
        String phone = ExamDatabase.getInstance().getKvValue("user_last_login_name", null);
        if (StringUtils.isEmpty(phone)) {
            return "";
        }
        // The newest user_jsonInfo_sqh_ entry whose JSON contains :"<phone>" as a value. The phone
        // is bound as an argument. Returns an empty string when there is no stored login name or
        // no match.
        String sql = " select app_val from app_kv where app_key like 'user_jsonInfo_sqh_%' and app_val like ? order by id desc limit 1 offset 0";
        Cursor cursor = rawQueryUser(sql, new String[]{"%:\"" + phone + "\"%"});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String info = cursor.getString(0);
                // The cursor is closed on both paths before returning.
                cursor.close();
                return info;
            }
            cursor.close();
        }
        return "";
    }

    public SQLiteDatabase getUserDb() {
        // The baseDb field holds the user database connection. Unlike the base and VIP
        // connections, it is opened without a corruption handler.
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

    public void clearNormalKv() {
        // The key must start with Variable.lastPhone and end in NORMAL. In LIKE, '_' matches any
        // single character, so '%_NORMAL' needs at least one character before NORMAL.
        String sql = "delete from app_kv where app_key like ? and app_key like '%_NORMAL'";
        runSqlSecondary(sql, new String[]{Variable.lastPhone + "%"});
    }

    public void clearAppTips() {
        // The underscores in this pattern are also single-character wildcards.
        runSqlSecondary("delete from app_kv where app_key like ?", new String[]{"app_tip_" + UserInfoHelper.getSqh() + "_%"});
    }

    /**
     * Returns OR clauses that are appended after "pca = 0". It gives "" when user_pca is empty,
     * not all digits, or one digit long, which leaves only pca 0 rows. For example, "32" gives "
     * or pca = 32", and "3201" gives " or pca = 32 or pca like '3201%'".
     */
    public String buildPcaCondition(String alias) {
        StringBuilder sb = new StringBuilder();
        String pca = getKvValue("user_pca", null);
        if (StringUtils.isEmpty(pca) || !TextUtils.isDigitsOnly(pca)) {
            return "";
        }
        // Alias "b" gives "b.pca", and an empty alias gives a bare "pca".
        String aliasDot = StringUtils.isEmpty(alias) ? "" : alias + ".";
        if (pca.length() == 2) {
            sb.append(" or ").append(aliasDot).append("pca = ").append(pca);
        } else if (pca.length() > 2) {
            sb.append(" or ").append(aliasDot).append("pca = ").append(pca.substring(0, 2)).append(" or ").append(aliasDot).append("pca like '").append(pca).append("%'");
        }
        return sb.toString();
    }

    public Map<String, Integer> getPcaMap(String baseIds) {
        Map<String, Integer> result = new HashMap<>();
        // baseIds is inserted as given, so it must already be a quoted, comma-separated list. If
        // BaseID repeats, the last PCA read wins.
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

    public void resetExamSqh() {
        // Moves rows stored with SQH 0 to the current user's code.
        runSqlSecondary("update app_exam_ks set SQH = " + Variable.lastSqhCode + " where SQH=0", null);
    }

    public void resetExerciseSqh() {
        runSqlSecondary("update app_exam_lx set SQH = " + Variable.lastSqhCode + " where SQH=0", null);
    }

    public void resetSqh() {
        resetExamSqh();
        resetExerciseSqh();
        resetCtjSqh();
    }

    public void clearBadMessages() {
        // Removes messages whose content is empty or "(null)", and those with the listed title
        // keywords.
        runSqlSecondary("delete from app_message where content = '' or content = '(null)' or title like '%错题回顾%' or title like '%错题巩固%' or title like '%错题召唤%' or title like '%温故知新%'", null);
    }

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

    private Collection buildCollection(Cursor cursor) {
        // Every column is read as a string and then converted through StringUtils, including id,
        // sqh, status, cdt and ddt.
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
}
