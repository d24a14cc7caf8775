package com.garmetro.ybjk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.bean.AppBase;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.http.bean.ExamRuleBean;
import com.garmetro.ybjk.module.msg.bean.MsgBean;
import com.garmetro.ybjk.module.searchquestion.bean.QuestionResultBean;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.DeviceUtils2;
import com.garmetro.ybjkxc.R;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExamDatabase {
    private static String baseDbPath;
    private static String userDbPath;
    private SQLiteDatabase baseDatabase, cacheDatabase, baseDb;
    private int version = 1;
    private String lastError = "";
    private Context context = BaseApplication.getApplication().getApplicationContext();
    private String lastSql;

    /**
     * Copies the bundled base database to dbPath, making at most 3 attempts. It returns true as
     * soon as the file exists after a copy, and false once all attempts fail.
     */
    private boolean copyBaseDb(Context context, String dbPath) {
        int copyDBCount = 0;
        boolean b = false;
        do {
            copyDBCount++;
            try {
                FileHelper.copyDbFile(context, dbPath, R.raw.ybjk_base);
                appendLog("数据库升级，拷贝成功，释放数据库，重新初始化");
                // Open connections are closed after the copy so that none keeps using the database
                // file that was just replaced.
                closeAll();
                RLog.d("base db copy success:" + context.getDatabasePath(BaseVariable.DATABASE_NAME_BASE));
            } catch (Exception exception) {
                RLog.e(exception);
                appendLog("Base库不存在，拷贝失败：" + DeviceUtils2.getDeviceId(BaseApplication.getApplication()) +
                        exception.getMessage());
                // In a do-while, continue jumps to the loop condition, so a copy that throws still
                // counts as one of the 3 attempts.
                continue;
            }

            b = FileHelper.isFileExist(dbPath, "");

            if (b) {
                RLog.d("base db copy success:" + context.getDatabasePath(BaseVariable.DATABASE_NAME_BASE)
                        + ",copyDBCount:" + copyDBCount);
                // A success is reported as an error only when it took more than one attempt.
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
        String sql = "delete from app_kv where app_key like ?";

        // The name matches anywhere in the key. An empty cached name produces "%%", which deletes
        // every app_kv row.
        runSqlSecondary(sql, new String[]{"%" + Variable.cachedUserName + "%"});
    }

    /**
     * The url is matched as a prefix; for example, "js/" becomes "js/%". Layer 0 means no layer
     * filter. The "1 = 1" lets each optional filter be appended with " and". Returns an empty list
     * on any error.
     */
    public List<PCA> findPcaByUrl(String url, int layer) {
        List<PCA> list = new ArrayList<>();
        Cursor cursor = null;

        try {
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

    /**
     * With both arguments empty, returns an empty list without querying. pcacode is a prefix match
     * on PCA, and keyword is a substring match on JXPY, Word or Wd. The args list must follow the
     * placeholder order.
     */
    public List<DrivingSchool> searchDrivingSchools2(String pcacode, String keyword) {
        List<DrivingSchool> list = new ArrayList<>();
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
                // The parentheses keep the PCA prefix filter applied to all three keyword columns;
                // without them AND binds tighter than OR, and a Word or Wd match from any region
                // would pass.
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
            appendLog(DeviceUtils2.getDeviceId(BaseApplication.getApplication()) +
                    "sql执行失败：" +
                    "sql:" + sql + "，原因：" + e.getMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public String getStringOrEmpty(Cursor cursor, int key) {
        // Cursor.getColumnIndex returns -1 for a column the result does not have, so that case
        // yields "" instead of an exception.
        if (key < 0) {
            return "";
        } else {
            return cursor.getString(key);
        }
    }

    public void deleteCollections() {
        // Deletes only the current user's collection rows whose status is '2'.
        String sql = "delete from app_collection where sqh = ? and status = '2'";
        runSqlSecondary(sql, new String[]{String.valueOf(UserInfoHelper.getSqh())});
    }

    /**
     * Returns the given type's messages that are either shared with everyone (sqh 0) or belong to
     * the current user, newest first by cdt.
     */
    public List<MsgBean> getMessages(int type) {
        List<MsgBean> msgBeans = new ArrayList<>();
        Cursor cursor = null;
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
        String jsonStr = "";
        if (dbType == 0) {
            jsonStr = FileHelper.readRawByName(context, R.raw.ybjk_base_update, "utf-8");
        } else if (dbType == 1) {
            jsonStr = FileHelper.readRawByName(context, R.raw.ybjk_user_update, "utf-8");
        } else if (dbType == 2) {
            jsonStr = FileHelper.readRawByName(context, R.raw.ybjk_user_vip_update, "utf-8");
        }

        JsonObject o = (JsonObject) DeviceUtils2.parseJson(jsonStr, JsonObject.class);

        if (o != null) {
            for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
                Log.v("SQLiteManager", entry.getKey() + "|" + entry.getValue());

                // db_version is only read here, never written, so every entry is compared against
                // the same stored version.
                int currentDbVersion = SharedUtil.getInt(context, "db_version", -1);

                String key = entry.getKey();
                //如果当前是新安装的，不需要升级
                if (currentDbVersion != -1 && StringUtils.toInt(key) > currentDbVersion) {
                    String json = o.get(entry.getKey()).getAsString();
                    if (!StringUtils.isEmpty(json)) {
                        // Statements are cut at every ';', so an update statement must not contain
                        // a semicolon inside a string literal.
                        List<String> list = Arrays.asList(json.split(";"));
                        for (String s : list) {
                            if (StringUtils.isEmpty(s)) {
                                continue;
                            }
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

    /**
     * Same as findPcaByUrl, but the prefix is matched against the PCA code instead of the URL.
     */
    public List<PCA> findPcaByCode(String pca, int layer) {
        List<PCA> list = new ArrayList<>();
        Cursor cursor = null;

        try {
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

    /**
     * Runs the whole batch in one user-database transaction. Null, empty or newline-only entries
     * are skipped.
     */
    public void executeSqlBatch2(String[] sqlArray) {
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
                // SELECT statements go through rawQuery because SQLiteDatabase.execSQL is meant
                // for statements that return no data.
                if (sql.toLowerCase().startsWith("select")) {
                    getUserDb().rawQuery(sql, null);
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

        // Each statement's error is caught inside the loop, so the transaction is always marked
        // successful: statements that ran are committed even when others in the batch failed.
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
                            "\n【失败信息：" + DeviceUtils2.toJson3(list) + "】";
                    AppUtils.reportInfo(s);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other finders, layer 0 here is not "any layer": it matches only rows whose Layer
     * is 0. No order is applied.
     */
    public List<PCA> findPcaByLayer(int layer) {
        List<PCA> list = new ArrayList<>();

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
     * Logs every table in the base and user databases together with its row count.
     */
    public void logDbStats(Context context) {
        appendLog("数据库统计start：");
        appendLog("Base库：");
        // sqlite_master has one row per table, index and trigger, all sharing the table's
        // tbl_name, so DISTINCT keeps each table from being counted more than once.
        String sql = "select distinct tbl_name from sqlite_master;";
        Cursor c2 = rawQueryCursor(sql, null);
        List<String> tableNames2 = new ArrayList<>();

        if (c2 != null) {
            try {
                if (c2.moveToFirst()) {
                    do {
                        String baseID = c2.getString(c2.getColumnIndex("tbl_name"));

                        tableNames2.add(baseID);
                    } while (c2.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                c2.close();
            }
        }
        for (String name : tableNames2) {
            appendLog(name + ":" + countRows(context, name, getBaseDb()));
        }

        appendLog("User库：");
        sql = "select distinct tbl_name from sqlite_master;";
        Cursor c = rawQueryUser(sql, null);
        List<String> tableNames = new ArrayList<>();

        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    do {
                        String baseID = c.getString(c.getColumnIndex("tbl_name"));

                        tableNames.add(baseID);
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                c.close();
            }
        }
        for (String name : tableNames) {
            appendLog(name + ":" + countRows(context, name, getUserDb()));
        }

        appendLog("数据库统计end：");
    }

    /**
     * Builds one placeholder per id; for example, 3 ids give "BaseID in (?,?,?)". A null or empty
     * array returns an empty list without querying.
     */
    public List<QuestionResultBean> getQuestionsByBaseIds(String[] BaseIDArr) {
        List<QuestionResultBean> list = new ArrayList<>();
        Cursor cursor = null;
        StringBuilder sb = new StringBuilder();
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

    /**
     * Null arguments become "", which turns into "%%" and matches everything. An empty tikuid
     * drops the tikuid filter altogether. Rows with pca 0 are always included, along with whatever
     * buildPcaCondition adds.
     */
    public List<QuestionResultBean> searchQuestions(String tikuid, String drivetype, String keyword) {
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
            // The args are added in the same order as the placeholders: tikuid, then drivetype,
            // then keyword.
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

    public List<AppBase> getExamQuestions(CarType carType, SubjectType subjectType, boolean isRandom) {
        List<AppBase> examQuestionList = new ArrayList<>();

        String pca = StringUtils.toStr(getKvValue("user_pca", null));
        ExamRuleBean examRuleBean = getExamRule(carType, subjectType);
        String sql = "";
        int pdt = 0;//判断题
        int xzt = 0;//单纯的选择题
        int dxt = 0;//多选题

        // With no rule, or a rule without counts, all three targets stay 0 and no top-up happens.
        if (examRuleBean != null) {
            sql = examRuleBean.getSql();
            ExamRuleBean.RuleBean rule = examRuleBean.getRule();
            if (rule != null) {
                pdt = rule.getPdt();
                xzt = rule.getXzt();
                dxt = rule.getDxt();
            }
        }
        // The rule SQL is a template. {pca}, {cx} and {tk} become the user's region, the car type
        // name and the subject name. {notInBaseid} is removed in ordered mode, or replaced with an
        // exclusion of recent exam ids in random mode; for example, ids a and b give "and baseId
        // not in('a','b')".
        if (!StringUtils.isEmpty(sql)) {
            sql = sql.replace("{pca}", pca)
                    .replace("{cx}", carType.name)
                    .replace("{tk}", subjectType.name);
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
        // The final SQL is kept in lastSql before it runs, so it is still available when the query
        // fails or returns nothing.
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

        // In random mode the fetched rows are grouped by type (1 true/false, 2 single choice, 3
        // multiple choice), and any shortfall against the rule's count is topped up. For example,
        // a rule of 40 true/false questions with 35 fetched asks selectRandomBases for 5 more. A
        // surplus is not trimmed, and rows of any other type are dropped.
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

            // The result is always ordered with all type 1 questions first, then type 2, then type
            // 3.
            examQuestionList.addAll(list1);
            examQuestionList.addAll(list2);
            examQuestionList.addAll(list3);
        } else {
            examQuestionList.addAll(appBases);
        }

        return examQuestionList;
    }

    public void deleteTip(String location) {
        String sql = "delete from app_tip where location=?";
        runSqlSecondary(sql, new String[]{location});
    }

    /**
     * Writes to the base database. Empty SQL is ignored, and failures are logged rather than
     * thrown.
     */
    private void execWrite(String sql, Object[] params) {
        if (StringUtils.isEmpty(sql)) {
            return;
        }
        try {
            if (params != null) {
                // The null case uses the one-argument execSQL because SQLiteDatabase.execSQL(sql,
                // bindArgs) throws IllegalArgumentException when bindArgs is null.
                getBaseDb().execSQL(sql, params);
            } else {
                getBaseDb().execSQL(sql);
            }
        } catch (Exception e) {
            RLog.e(e);
            logSqlError(sql, e);
        }
    }

    /**
     * Returns null when the query throws. Callers must null-check the cursor and close it
     * themselves.
     */
    private Cursor rawQueryVip(String sql, String[] selectionArgs) {
        Cursor cursor = null;

        try {
            cursor = getVipDb().rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            RLog.e(e);
            logSqlError(sql, e);
        }

        return cursor;
    }

    /**
     * Empty SQL is ignored. Everything else goes to runSqlPrimary.
     */
    public void executeUpdate(String sql, Object[] params) {
        if (StringUtils.isEmpty(sql)) {
            return;
        }
        if (params != null) {
            runSqlPrimary(sql, params);
        } else {
            runSqlPrimary(sql, null);
        }
    }

    /**
     * Returns null when the query throws. Callers must null-check the cursor and close it
     * themselves.
     */
    private Cursor rawQueryUser(String sql, String[] selectionArgs) {
        Cursor cursor = null;

        try {
            cursor = getUserDb().rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            RLog.e(e);
            logSqlError(sql, e);
        }

        return cursor;
    }
}
