package com.garmetro.ybjk.db;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.bean.AppExamKs;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.download.DownloadFile;
import com.garmetro.ybjk.greendao.Analysis;
import com.garmetro.ybjk.greendao.AppExamKnow;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.greendao.BaseAppKv;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.http.bean.ExamRuleBean;
import com.garmetro.ybjk.module.msg.bean.MsgCategoryBean;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.DeviceUtils2;
import com.garmetro.ybjkxc.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * This class reads question, region and school data through rawQueryCursor and getBaseDb. It reads
 * practice, exam and message data through rawQueryUser and getUserDb. Most readers return an empty
 * list or 0 when a query yields no cursor, rather than throwing.
 */
public class ExamDatabase {
    private SQLiteDatabase baseDb;
    private int version = 1;
    private static String userDbPath;  
    private static String baseDbPath; 
    private static String profileID;

    private static volatile ExamDatabase instance;
    
    private SQLiteDatabase baseDatabase;

    private String lastSql;
    private String lastError = "";

    /**
     * This uses the application context so the field never holds an Activity.
     */
    private Context context = BaseApplication.getApplication().getApplicationContext();

    /**
     * This counts base questions that have a row in the user database's app_exam_lx for this car,
     * subject and lastSqhCode. The ids come from the user database and the count from the base
     * database. It returns 0 when either query fails.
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
        // This drops the trailing comma from the quoted id list, so "'a','b'," becomes "'a','b'".
        // With no practice rows the list stays empty, SQLite accepts "in ()", and the count is 0.
        if (baseIds.length() > 0) {
            baseIds.deleteCharAt(baseIds.length() - 1);
        }
        int totalCount = 0;

        // getPcaCondition() is spliced in right after "pca = 0" inside the parentheses. Its text
        // must therefore be empty or begin with a connector such as " or ".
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
        List<PCA> provinceList = new ArrayList<>();
        StringBuilder sqlStr = new StringBuilder();
        // Layer = 1 rows are returned in code order, except for the four codes listed. A failure
        // partway through keeps the rows read so far.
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
     * This deletes only rows for the current lastSqhCode. Errors are logged, not thrown.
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
        // The condition from buildPcaCondition is wrapped in parentheses so that any OR inside it
        // cannot escape the AND chain on TikuID and DriveType.
        sql = "select count(1) from app_exam_base where TikuID like '%"
                + selectedSubject.name + "%' and DriveType like '%"
                + selectedCar.name + "%' AND ("
                + buildPcaCondition("",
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

    public ExamRuleBean getExamRule(CarType carType, SubjectType subjectType) {
        ExamRuleBean result = null;

        String pca = StringUtils.toStr(getKvValue("user_pca", null));


        YBNetCacheHandler.fetchData("exam_rule", new YBNetCacheComplete() {
            @Override
            public void callBack(Object o) {
                if(o != null) {
                    lastError = StringUtils.toStr(o);
                }
            }
        });

        // The rule JSON is kept in lastError. Only a value that the cache callback has already
        // stored by this point is used; otherwise the bundled raw file is read instead, so a rule
        // list is always available.
        if (StringUtils.isEmpty(lastError)) {
            lastError = FileHelper.readRawByName(context, R.raw.ybjk_exam_rule, "utf-8");
        }
        List<ExamRuleBean> examRuleList = JsonUtils.fromJson(lastError, new TypeToken<ArrayList<ExamRuleBean>>() {
        });
        try {
            // This is the first pass and it wants an exact region match. The pca field is split on
            // commas and compared whole, so "3201,3202" matches a user pca of "3201" but not "32".
            // There is no break, so when several rules match, the last one wins.
            for (ExamRuleBean bean : examRuleList) {
                List<String> pcas = Arrays.asList(StringUtils.toStr(bean.getPca()).split(","));
                // The tk and cx checks are substring matches on the subject and car names, so one
                // rule can cover several of them.
                if (bean.getTk().contains(subjectType.name) && bean.getCx().contains(carType.name) && pcas.contains(pca)) {
                    result = bean;
                }
            }
            // The second pass runs only when no rule names the user's region. It takes a rule
            // whose pca list contains "0". If that also finds nothing, the method returns null.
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
        sql.append("select title,type,cdt,sum(unreadcount) as unreadcount,count(1) as count from ");
        // Messages with sqh = 0 are shown to every user as well as the current sqhCode.
        // unreadcount is 1 for status 0 and 0 otherwise. Summing it per type gives the unread
        // total, and count(1) gives all messages of that type.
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
                        // The stored times come in two forms: text containing "-", or a number of
                        // milliseconds. Only BeginDT is checked, so EndDT must use the same form.
                        // If either is empty, both dates stay at the current time.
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

    public PCA toPca(Cursor cursor) {
        // The cursor must include every column read here, including PCAs. The helpers that copy
        // fields one by one skip PCAs.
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

    public String getKvValue(String key, Date expirationTime) {
        AppKv appKv = getAppKv(key, expirationTime);
        if (null != appKv) {
            // This returns null when no entry is found for the key and expirationTime.
            return appKv.getAppVal();
        }
        return null;
    }

    public String getKvValueWithFlag(String key, Date expirationTime, boolean isShareAct) {
        AppKv appKv = findAppKv(key, expirationTime, isShareAct);
        if (null != appKv) {
            return appKv.getAppVal();
        }
        return null;
    }

    public int countUnreadMessages() {
        String sql = "select id from app_message where status = 0 and (sqh = 0 or sqh = " + Variable.sqhCode + ")";
        Cursor cursor = rawQueryUser(sql, null);
        if (cursor == null) {
            return 0;
        }
        // Only the row count is used; the selected ids are never read.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public void removeKv(String key) {
        deleteAppKv(key);
    }

    public DownloadFile toDownloadFile(Cursor cursor) {
        DownloadFile downloadFile = null;
        String jsonStr = cursor.getString(cursor.getColumnIndex("app_val"));
        // An empty app_val gives null instead of a DownloadFile.
        if (!StringUtils.isEmpty(jsonStr)) {
            downloadFile = (DownloadFile) DeviceUtils2.parseJson(jsonStr, DownloadFile.class);
        }
        return downloadFile;
    }

    /***
     * @param name 地区PCA编码前缀
     * @param jxpy 驾校搜索关键字（匹配拼音、名称）
     */
    public List<DrivingSchool> searchDrivingSchools(String name, String jxpy) {
        List<DrivingSchool> drivingSchoolList = new ArrayList<>();
        // Both the region prefix and the keyword must be non-empty; otherwise an empty list is
        // returned without querying.
        if (StringUtils.isEmpty(name)) return drivingSchoolList;
        if (StringUtils.isEmpty(jxpy)) return drivingSchoolList;
        String sql = "select * from app_jx where PCA like ? and (JXPY like ? or Word like ? or Wd like ?)";
        // Values are bound, but "%" or "_" typed by the user still act as LIKE wildcards.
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
     * This writes to the base database. An empty sql is a no-op, and failures are logged instead
     * of thrown, so callers cannot tell whether the statement ran.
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
        BaseAppKv baseAppKv = null;
        if (TextUtils.isEmpty(appKey)) {
            return baseAppKv;
        }
        String sql = "select * from app_kv where strKey = ?";

        Cursor cursor = rawQueryCursor(""+sql, new String[]{appKey});
        if (null != cursor) {
            try {
                // Only the first row for the key is read. If udt has a value but does not fit the
                // format, whatever TimeUtils returns is stored as is.
                if (cursor.moveToFirst()) {
                    String appVal = cursor.getString(cursor.getColumnIndex("strVal"));
                    String udt = cursor.getString(cursor.getColumnIndex("udt"));
                    baseAppKv = new BaseAppKv();
                    baseAppKv.setStrKey(appKey);
                    baseAppKv.setStrVal(appVal);
                    if (!StringUtils.isEmpty(udt)) {
                        Date udtDate = TimeUtils.stringToDateObject(udt, "yyyy-MM-dd HH:mm:ss");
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
        // Only types 1 to 5 are accepted; anything else is a no-op.
        if (messageType < 1 || messageType > 5) return;
        String sql = "update app_message set status = 1, edt = ? where status = 0 and type = " + messageType + " and (sqh = 0 or sqh = " + Variable.sqhCode + ")";
        // edt is stored in whole seconds, so 1234567 ms becomes 1234.
        long edt = (Calendar.getInstance().getTimeInMillis() / 1000L);
        runSqlSecondary(sql, new Object[]{edt});
    }

    public List<Analysis> getAnalysis(String baseID) {
        StringBuffer sb = new StringBuffer();
        // Results are ordered by taxi ascending.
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
        String sql = "select * from app_exam_know where name = ?";
        Cursor cursor = rawQueryCursor(sql, new String[]{String.valueOf(name)});
        AppExamKnow knows = null;
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    // Every matching row overwrites knows, so the last row is returned. The result
                    // is null when no row matches.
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
        String sql = "select * from app_pca where (Layer = 2 or PCA = 11 or PCA = 12 or PCA = 31 or PCA = 50 or PCA = 81 or PCA = 82) and (URL not like 'bj-%') and (URL not like 'tj-%') and (URL not like 'sh-%') and (URL not like 'cq-%') and (PCA like ? or DiquName like ? or PinYin like ? or PY like ?) and PCA not like '82%' and PCA not in ('719012','719020','719001','719021','719019','719018','7190','7190') order by PY";
        // The same prefix is bound to all four LIKE placeholders, so a match on the code, name,
        // full pinyin or short pinyin is enough.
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
     * This is the same as runSqlBase but targets the user database.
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

    public AppKv createStrengthenKv(CarType selectedCar, SubjectType selectedSubject, String value) {
        AppKv kv = new AppKv();
        // The key takes the form "app_kv_strengthen_" + car name + "_" + subject name, so there is
        // one entry per car and subject pair.
        kv.setAppKey("app_kv_strengthen_" + selectedCar.name + "_" + selectedSubject.name);
        kv.setAppVal(value);
        // The creation time, update time and expiry all come from one Calendar instant. The expiry
        // is that instant plus 100 years.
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
        // If either argument is null, no filtering is done and every row is returned. Otherwise
        // both are substring matches.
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
}
