package com.garmetro.ybjk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.bean.AppExamKs;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.greendao.Examination;
import com.garmetro.ybjk.greendao.Exercise;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.StringUtils;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Answer records (app_exam_lx, app_exam_ks, app_kv) live in the user database and question rows
 * (app_exam_main) in the base database. Queries that join the two build an ID list in Java,
 * because the two databases are never queried together.
 */
public class SQLiteManager {

    private Context mContext;

    /**
     * 获取错题收藏数据集
     *
     * @param carType
     * @return
     */
    public List<Exercise> getExerciseStatistics(CarType carType, SubjectType subjectType) {
        List<Exercise> exercises = new ArrayList<>();
        String sql = "select BaseID as baseId,BaseDa as baseDa,UserDa as userDa from app_exam_lx where sqh="
                + Variable.LAST_SQH + " and DriveType='" + carType.name + "' and TikuID='" + subjectType.name + "'";

        StringBuilder baseIds = new StringBuilder();

        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Exercise exercise = new Exercise();
                        exercise.setBaseID(cursor.getString(cursor.getColumnIndex("baseId")));
                        exercise.setBaseDa(cursor.getString(cursor.getColumnIndex("baseDa")));
                        exercise.setUserDa(cursor.getString(cursor.getColumnIndex("userDa")));

                        baseIds.append("'" + exercise.getBaseID() + "',");
                        exercises.add(exercise);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        if (baseIds.length() > 0) {
            baseIds = baseIds.deleteCharAt(baseIds.length() - 1);
        }
        // The base table matches DriveType and TikuID by substring, so a question whose field
        // holds the name among other text also matches. getPca() is appended after "pca = 0"
        // inside the parentheses, so its result must be empty or begin with an operator.
        String sql1 = "select BaseID from app_exam_main where TikuID like '%" + subjectType.name
                + "%' and DriveType like '%" + carType.name + "%' and (pca = 0 " + getPca() + ") AND baseId in (" + baseIds.toString() + ")";
        Cursor cursor1 = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql1, null);

        List<Exercise> exercises1 = new ArrayList<>();
        if (cursor1 != null) {
            try {
                if (cursor1.moveToFirst()) {
                    do {
                        String baseid = cursor1.getString(cursor1.getColumnIndex("BaseID"));

                        // Results follow the row order of the base query, not the answer table. A
                        // BaseID stored twice in app_exam_lx is added once per stored copy.
                        for (Exercise item : exercises) {
                            if (TextUtils.equals(item.getBaseID(), baseid)) {
                                exercises1.add(item);
                            }
                        }

                    } while (cursor1.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor1.close();
            }
        }

        exercises.clear();

        return exercises1;
    }

    /**
     * 清空全部错题
     *
     * @param carType
     * @param subjectType
     */
    public void deleteAllExerciseData(CarType carType, SubjectType subjectType) {
        String sql = "delete from app_exam_lx where DriveType='" + carType.name + "' and TikuID='"
                + subjectType.name + "' and SQH=" + Variable.LAST_SQH;
        GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql);
    }


    /**
     * 清空错题
     *
     * @param carType
     * @param subjectType
     */
    public void deleteExerciseData(CarType carType, SubjectType subjectType, List<String> baseIdList) {
        // A null or empty list deletes nothing. A null element becomes the text 'null' through
        // String.valueOf.
        if (baseIdList != null && baseIdList.size() > 0) {
            StringBuilder baseIdListStr = new StringBuilder();
            for (String item : baseIdList) {
                baseIdListStr.append(DatabaseUtils.sqlEscapeString(String.valueOf(item)) + ",");
            }

            if (baseIdListStr.length() > 0) {
                baseIdListStr = baseIdListStr.deleteCharAt(baseIdListStr.length() - 1);
            }
            String tmp = " and BaseID in (" + baseIdListStr.toString() + ")";
            String sql = "delete from app_exam_lx where DriveType='" + carType.name + "' and TikuID='"
                    + subjectType.name + "' and SQH=" + Variable.LAST_SQH + tmp;
            GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql);
        }
    }

    /**
     * 清空错题
     *
     * @param carType
     * @param subjectType
     */
    public void deleteExerciseData(CarType carType, SubjectType subjectType, int sortId) {
        StringBuilder sql = new StringBuilder();
        sql.append("delete from app_exam_lx where DriveType='" + carType.name + "' and TikuID='"
                + subjectType.name + "' and SQH=" + Variable.LAST_SQH);
        // A sortId of 0 drops the SortID condition and deletes every record for this car type,
        // subject and SQH.
        if (sortId != 0) {
            sql.append(" and SortID=" + sortId);
        }
        GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql.toString());
    }


    /**
     * 题库中的题目数量
     *
     * @param carType     类型
     * @param subjectType 科目
     * @return
     */
    public int getBaseQuestionCount(CarType carType, SubjectType subjectType) {
        // The single count row comes back whatever the limit is.
        String sql = "select count(1) from app_exam_main  where TikuID like '%" + subjectType.name
                + "%' and DriveType like '%" + carType.name + "%' limit 3";
        Cursor cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql, null);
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
     * 按pca条件过滤后的题目数量
     *
     * @param carType
     * @param subjectType
     * @return
     */
    public int getQuestionCount(CarType carType, SubjectType subjectType) {
        String sql = "select count(1) from app_exam_main where TikuID like '%" + subjectType.name
                + "%' and DriveType like '%" + carType.name + "%' AND (pca = 0 " + getPca() + ")";
        Cursor cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql, null);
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
     * 错题数量
     *
     * @param carType
     * @param subjectType
     * @return
     */
    public int getExerciseCount(CarType carType, SubjectType subjectType) {

        String sql = "select BaseID from app_exam_lx where TikuID = '" + subjectType.name +
                "' and DriveType = '" + carType.name + "' and SQH = " + Variable.LAST_SQH;

        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql, null);

        StringBuilder baseIdBuilder = new StringBuilder();

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String baseID = cursor.getString(cursor.getColumnIndex("BaseID"));
                        // BaseIDs are quoted as read, with no escaping, unlike deleteExerciseData,
                        // which uses sqlEscapeString.
                        baseIdBuilder.append("'" + baseID + "',");
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        if (baseIdBuilder.length() > 0) {
            baseIdBuilder = baseIdBuilder.deleteCharAt(baseIdBuilder.length() - 1);

        }

        // The IN list is applied to the base table, so this counts distinct base questions. A
        // BaseID recorded twice counts once here but appears twice in getExerciseStatistics.
        String sql1 = "select count(*) from app_exam_main where TikuID like '%" + subjectType.name
                + "%' and DriveType like '%" + carType.name
                + "%' and (pca = 0 " + getPca() + ") AND baseId in (" + baseIdBuilder.toString() + ")";
        Cursor cursor1 = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql1, null);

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
     * 获取某道错题数据
     * Exercise数据集
     *
     * @param carType
     * @return
     */
    public Exercise getExerciseData(CarType carType, SubjectType subjectType, String baseID) {
        Exercise exercise = null;
        String sql = "select BaseID as baseId,BaseDa as baseDa,UserDa as userDa from app_exam_lx where sqh="
                + Variable.LAST_SQH + " and DriveType='" + carType.name + "' and TikuID='" + subjectType.name + "' and BaseID = ?";
        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql, new String[]{String.valueOf(baseID)});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    exercise = new Exercise();
                    exercise.setBaseID(cursor.getString(cursor.getColumnIndex("baseId")));
                    exercise.setBaseDa(cursor.getString(cursor.getColumnIndex("baseDa")));
                    exercise.setUserDa(cursor.getString(cursor.getColumnIndex("userDa")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return exercise;
    }

    /**
     * 获取考试列表数据
     *
     * @return
     */
    public List<AppExamKs> getExamListData(CarType carType, SubjectType subjectType, int count) {
        List<AppExamKs> exams = new ArrayList<AppExamKs>();
        // count is put straight into LIMIT. In SQLite a negative limit means no upper bound.
        String sql = "select id,ExamPoint,BeginDT,EndDT from app_exam_ks where DriveType='" + carType.name
                + "' and TikuID='" + subjectType.name + "' and SQH=" + Variable.LAST_SQH + " order by BeginDT desc limit " + count;
        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        AppExamKs exam = new AppExamKs();
                        String beginStr = cursor.getString(cursor.getColumnIndex("BeginDT"));
                        String endStr = cursor.getString(cursor.getColumnIndex("EndDT"));
                        Date beginDt = new Date();
                        Date endDt = new Date();
                        // A row with an empty BeginDT or EndDT keeps the current time for both
                        // dates.
                        if (!TextUtils.isEmpty(beginStr) && !TextUtils.isEmpty(endStr)) {
                            // Rows hold either "yyyy-MM-dd HH:mm:ss" text or millisecond epoch
                            // strings. A dash marks the text form. insert2ExamHistory writes only
                            // the millisecond form.
                            if (beginStr.contains("-")) { //旧数据 yyyy-MM-dd HH:mm:ss
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                // On a parse failure the exception is dropped. Any date not yet
                                // parsed keeps the current time, so a bad EndDT can leave a parsed
                                // BeginDT next to a current-time EndDT.
                                try {
                                    beginDt = format.parse(beginStr);
                                    endDt = format.parse(endStr);
                                } catch (ParseException e) {
                                }
                            } else {//新数据 时间戳
                                // A value with no dash that is not a number throws
                                // NumberFormatException. The catch below then ends the whole loop,
                                // and only the rows read so far are returned.
                                long startTimeLong = Long.valueOf(beginStr).longValue();
                                long endTimeLong = Long.valueOf(endStr).longValue();

                                beginDt = new Date(startTimeLong);
                                endDt = new Date(endTimeLong);
                            }
                        }

                        exam.setExamPoint(cursor.getInt(cursor.getColumnIndex("ExamPoint")));
                        exam.setBeginDt(beginDt);
                        exam.setEndDt(endDt);

                        //同时保存格式化后的时间字符串
                        exam.setBeginDtValue(TimeUtils.formatDates(exam.getBeginDt()));
                        exam.setEndDtValue(TimeUtils.formatDates(exam.getEndDt()));

                        exams.add(exam);
                    } while (cursor.moveToNext());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return exams;
    }


    /**
     * 获取考试列表
     *
     * @param carType     类型
     * @param subjectType 科目
     * @param startTime   考试时间
     * @param count       数量
     * @return
     */
    public List<AppExamKs> getExamListData(CarType carType, SubjectType subjectType, Date startTime, String sqh, int count) {
        List<AppExamKs> exams = new ArrayList<AppExamKs>();

        StringBuilder sql = new StringBuilder();
        sql.append("select id,ExamPoint,BeginDT,EndDT from app_exam_ks where DriveType='" + carType.name
                + "' and TikuID='" + subjectType.name + "' and SQH=?");

        if (startTime != null) {
            // The filter compares EndDT with a millisecond value, so it is meant for rows stored
            // as epoch strings.
            sql.append(" and EndDT >= " + startTime.getTime());
        }
        sql.append(" order by BeginDT desc");
        // A count of 0 or less adds no LIMIT and returns all matching exams.
        if (count > 0) {
            sql.append(" limit " + count);
        }

        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql.toString(), new String[]{String.valueOf(sqh)});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        AppExamKs exam = new AppExamKs();
                        String beginStr = cursor.getString(cursor.getColumnIndex("BeginDT"));
                        String endStr = cursor.getString(cursor.getColumnIndex("EndDT"));
                        Date beginDt = new Date();
                        Date endDt = new Date();
                        if (!TextUtils.isEmpty(beginStr) && !TextUtils.isEmpty(endStr)) {
                            if (beginStr.contains("-")) { //旧数据 yyyy-MM-dd HH:mm:ss
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    beginDt = format.parse(beginStr);
                                    endDt = format.parse(endStr);
                                } catch (ParseException e) {
                                }
                            } else {//新数据 时间戳
                                // This overload has no catch, so a non-numeric timestamp goes up
                                // to the caller and the cursor is still closed.
                                long startTimeLong = Long.valueOf(beginStr).longValue();
                                long endTimeLong = Long.valueOf(endStr).longValue();

                                beginDt = new Date(startTimeLong);
                                endDt = new Date(endTimeLong);
                            }
                        }

                        exam.setExamPoint(cursor.getInt(cursor.getColumnIndex("ExamPoint")));
                        exam.setBeginDt(beginDt);
                        exam.setEndDt(endDt);

                        //同时保存格式化后的时间字符串
                        exam.setBeginDtValue(TimeUtils.formatDates(exam.getBeginDt()));
                        exam.setEndDtValue(TimeUtils.formatDates(exam.getEndDt()));

                        exams.add(exam);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return exams;
    }


    /**
     * 获取某一场考试数据
     * <p>
     * Examination数据集
     *
     * @param startTime
     * @return
     */
    public Examination getExamData(CarType carType, SubjectType subjectType, Date startTime) {
        Examination exam = null;
        if (startTime != null) {
            String sql = "select ExamID,ExamDa,UserDa from app_exam_ks where DriveType='" + carType.name +
                    "' and TikuID='" + subjectType.name + "' and SQH=" + Variable.LAST_SQH +
                    " and (BeginDT = " + startTime.getTime() + " or BeginDT = '" + TimeUtils.formatDates(startTime) + "')";

            Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql, null);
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
     * 清空所有考试历史记录
     */
    public void deleteAllExamData(CarType carType, SubjectType subjectType) {
        // Unlike the other deletes, all three conditions here are bound as parameters, SQH
        // included.
        Object[] obj = new Object[]{carType.name, subjectType.name, Variable.LAST_SQH};
        String sql = "delete from app_exam_ks where DriveType=? and TikuID=? and SQH=?";
        GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql, obj);
    }

    /**
     * 插入考试历史数据
     *
     * @param exam
     */
    public void insert2ExamHistory(Examination exam) {
        //app_exam_ks表
        StringBuilder sql = new StringBuilder();
        // SQH is written inline from Variable.LAST_SQH. The other nine values are bound. BeginDT
        // and EndDT are stored as millisecond strings, so getBeginDT() and getEndDT() must not be
        // null.
        sql.append(" insert into app_exam_ks (DriveType,TikuID,ExamPoint,ExamID,SortID,ExamDa,UserDa,BeginDT,EndDT,SQH) values(" +
                " ?,?,?,?,?,?,?,?,?," + Variable.LAST_SQH + ")");
        Object[] obj = new Object[]{String.valueOf(exam.getDriveType()), String.valueOf(exam.getTikuID()), exam.getExamPoint(),
                String.valueOf(exam.getExamID()), String.valueOf(exam.getSortID()), String.valueOf(exam.getExamDa()),
                String.valueOf(exam.getUserDa()), String.valueOf(exam.getBeginDT().getTime()), String.valueOf(exam.getEndDT().getTime())};

        GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql.toString(), obj);
    }

    /**
     * 获取巩固强化
     * 从数据库app_kv中获取信息 key=app_kv_strengthen_carType_subjectType
     *
     * @param carType     驾照车型
     * @param subjectType 驾照科目
     * @return
     */
    public AppKv getStrengthenInfo(CarType carType, SubjectType subjectType) {
        // The key is "app_kv_strengthen_" + carType.name + "_" + subjectType.name.
        // saveStrengthenInfo builds the same key, and the two must stay in step.
        String key = "app_kv_strengthen_" + carType.name + "_" + subjectType.name;
        AppKv appKv = getAppKvDataSQL(key, null);
        return appKv;
    }

    /**
     * 保存记录
     *
     * @param carType
     * @param subjectType
     * @param jsonString
     */
    public AppKv saveStrengthenInfo(CarType carType, SubjectType subjectType, String jsonString) {
        AppKv appKv = new AppKv();
        String key = "app_kv_strengthen_" + carType.name + "_" + subjectType.name;
        appKv.setAppKey(key);
        appKv.setAppVal(jsonString);

        // The cdt and udt set here are kept on the returned object only. insertOrUpdateAppKvData
        // writes its own current time to the table.
        Calendar calendar = Calendar.getInstance();

        appKv.setAppCdt(calendar.getTime());
        appKv.setAppUdt(calendar.getTime());

        // An expiry 100 years ahead makes the record live for good in practice.
        calendar.add(Calendar.YEAR, 100);
        appKv.setAppExp(calendar.getTime());
        insertOrUpdateAppKvData(appKv);

        return appKv;
    }

    /**
     * 查询app_kv表中记录
     *
     * @param key
     * @param expiredDate
     * @return 有:AppKv  没有:null
     */
    public AppKv getAppKvDataSQL(String key, Date expiredDate) {
        AppKv appKv = null;
        if (!TextUtils.isEmpty(key)) {
            String innerSql = "select * from app_kv where app_key = ?";
            Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(innerSql + "", new String[]{key});
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(cursor.getColumnIndex("id"));
                        String value = cursor.getString(cursor.getColumnIndex("app_val"));
                        String appExp = cursor.getString(cursor.getColumnIndex("app_exp"));
                        String appCdt = cursor.getString(cursor.getColumnIndex("app_cdt"));
                        String appUdt = cursor.getString(cursor.getColumnIndex("app_udt"));
                        // app_exp, app_cdt and app_udt hold epoch milliseconds as text, as
                        // insertOrUpdateAppKvData writes them. A non-numeric value throws here,
                        // because nothing catches it.
                        if (expiredDate != null && !TextUtils.isEmpty(appExp)) {
                            long expLong = Long.valueOf(appExp);
                            Date expDate = new Date(expLong);
                            // When expiredDate is later than the stored expiry, null is returned.
                            // The finally block still closes the cursor.
                            if (expiredDate.after(expDate)) {
                                return appKv;
                            }
                        }
                        appKv = new AppKv();
                        appKv.setId(id);
                        appKv.setAppKey(key);
                        appKv.setAppVal(value);
                        if (!StringUtils.isEmpty(appCdt)) {
                            appKv.setAppCdt(new Date(Long.valueOf(appCdt)));
                        }
                        if (!StringUtils.isEmpty(appUdt)) {
                            appKv.setAppUdt(new Date(Long.valueOf(appUdt)));
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return appKv;
    }

    /**
     * 获取AppKv
     * key like 'kShareTo%%'排序
     *
     * @return
     */
    public List<String> getShareKeyOrder() {
        // A key starting with "kShareTo" matches, since '%%' acts like '%'. Keys are sorted by
        // app_val as a number, highest first, with ties broken by latest update.
        String sql = "select * from app_kv where app_key like 'kShareTo%%' " +
                "order by CAST(app_val as interger) Desc,app_udt Desc";
        List<String> keyList = new ArrayList<String>();
        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql.toString(), null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String appkv = cursor.getString(cursor.getColumnIndex("app_key"));
                        keyList.add(appkv);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return keyList;
    }


    /**
     * 删除app_kv表中数据
     *
     * @param key
     */
    public void deleteAppKvData(String key) {
        if (!StringUtils.isEmpty(key)) {
            String sql = "delete from app_kv where app_key =?";
            GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql, new Object[]{key});
        }
    }

    /**
     * 查询app_kv表中记录，增加限制：有效期
     *
     * @param key        查询键值
     * @param expiredDate 有效期
     * @return 无:null 有:数据
     */
    public String getAppKvDataValue(String key, Date expiredDate) {
        AppKv appkv = getAppKvDataSQL(key, expiredDate);
        return appkv != null ? appkv.getAppVal() : null;
    }

    /**
     * 创建或者更新数据表app_kv
     * 如果存在则更新对应记录
     * 没有则直接插入
     *
     * @param appKv
     */
    public void insertOrUpdateAppKvData(AppKv appKv) {
        StringBuffer sql = new StringBuffer();
        sql.append("select id from app_kv ");
        sql.append(" where app_key=?");
        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql.toString(),
                new String[]{String.valueOf(appKv.getAppKey())});
        // An id of 0 means no row with this key was found, so a new row is inserted.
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

        // A null expiry is set on the passed object itself, 100 years from now.
        if (appKv.getAppExp() == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, 100);
            appKv.setAppExp(calendar.getTime());
        }

        long currentDate = new Date().getTime();
        // An insert sets both app_cdt and app_udt to now. An update changes only app_val, app_exp
        // and app_udt, so app_cdt keeps the first insert time.
        if (id == 0) {
            String sqlExec = "insert into app_kv (app_key,app_val,app_exp,app_cdt,app_udt) values(?," +
                    "?," + appKv.getAppExp().getTime() + "," + currentDate + "," + currentDate + ")";

            Object[] obj = new Object[]{appKv.getAppKey(), appKv.getAppVal()};
            GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sqlExec, obj);
        } else {
            String sqlExec = "update app_kv set app_val = ?," + "app_exp = "
                    + appKv.getAppExp().getTime() + " ,app_udt = " + currentDate + " where id = ?";
            Object[] obj = new Object[]{appKv.getAppVal(), id};
            GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sqlExec, obj);
        }
    }

    /**
     * 删除app_kv表中--练习进度记录
     */
    public void deleteExerciseProgressData() {
        // The prefix is matched anywhere in the key, not only at the start.
        String deleteSQL = "delete from app_kv where app_key like '%" + Variable.EXERCISE_PROGRESS_PREFIX + "%'";
        GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(deleteSQL);
    }

    public void newDeleteExerciseProgressData() {
        // Keys must start with the new prefix and end in "NORMAL". In LIKE, "_" matches any single
        // character, so "%_NORMAL" only asks for at least one character before "NORMAL".
        String deleteSQL = "delete from app_kv where app_key like '" + Variable.NEW_EXERCISE_PROGRESS_PREFIX + "%' and app_key like '%_NORMAL'";
        GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(deleteSQL);
    }

    /**
     * 删除app_kv表中--练习进度记录
     */
    public void deleteExerciseProgressData(String baseKey) {
        // Deletes the single app_kv row whose key equals baseKey. Null or empty keys are ignored.
        deleteAppKvData(baseKey);
    }
}
