package com.garmetro.ybjk.db;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.ybjk.bean.AppBase;
import com.garmetro.ybjk.bean.AppExam;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.greendao.BaseExam;
import com.garmetro.ybjk.greendao.Exercise;
import com.garmetro.ybjk.greendao.MainExam;
import com.garmetro.ybjk.greendao.WrongCollection;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.ExerciseType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.StringUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SQLiteManager {

    private Context mContext;

    //最近一次查询题目列表所用的SQL
    private String mSubjectSQL;

    /**
     * 从数据库随机获取type类型的题目,每个baseId对应一道题，不会出现重复的baseId
     *
     * @param exclude 需要排除的题目
     * @param count   获取数量
     * @return
     */
    public List<AppBase> getRandomQuestionForTestSQL(CarType car, SubjectType subject,
                                                     int type, List<AppBase> exclude, int count) {
        List<AppBase> appExamEntitys = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (AppBase base : exclude) {
            // Each id is quoted and escaped, then joined with commas, e.g. 'a','b'. The trailing
            // comma is removed below.
            sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(base.getBaseID())) + ",");
        }
        if (sb.length() > 0) {
            sb = sb.deleteCharAt(sb.length() - 1);
        }
        // With an empty exclude list this becomes "not in ()", which SQLite treats as true, so
        // nothing is excluded.
        String excludeCli = "and b.BaseID not in (" + sb.toString() + ") ";
        /**
         * 科目四、非教练员题库的题型3以及摩托车的题每题2分，其余每题1分
         */
        String radioPoint = "1";
        // The score is put into the SQL as a literal column "fen", so every row in one call has
        // the same score.
        if (subject == SubjectType.FOUR || (type == 3 && subject != SubjectType.COACH) || car == CarType.MOTOR) {
            radioPoint = "2";
        }
        String sql = "SELECT m.baseid as baseid,m.sortid as sortid,b.tx as tx,b.da as da," + radioPoint + " as fen" +
                " FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%" + car.name + "%'" +
                " and tikuid like '%" + subject.name + "%'" +
                " and b.tx=" + type +
                " and m.pca = 0 " +
                excludeCli +
                " ORDER BY random() LIMIT " + count;
        // A read error is logged, and the rows gathered before it are still returned.
        Cursor cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        appExamEntitys.add(readAppExamEntity(cursor));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return appExamEntitys;
    }

    /**
     * 获取考试的entity
     *
     * @param cursor
     * @return
     */
    public AppBase readAppExamEntity(Cursor cursor) {
        // The column names must match the aliases in getRandomQuestionForTestSQL: baseid, tx,
        // sortid, da and fen.
        AppBase appExam = new AppBase(
                cursor.getString(cursor.getColumnIndex("baseid")),
                cursor.getString(cursor.getColumnIndex("tx")),
                cursor.getString(cursor.getColumnIndex("sortid")),
                cursor.getString(cursor.getColumnIndex("da")),
                cursor.getInt(cursor.getColumnIndex("fen")));
        return appExam;
    }

    /**
     * 获取exam_base的entity
     *
     * @param cursor
     * @return
     */
    public BaseExam readBaseExamEntity(Cursor cursor) {
        // Integer.valueOf throws on a null or non-numeric tx or EasyRank. queryQuestionByBaseId
        // catches this and returns null.
        BaseExam baseExam = new BaseExam(
                cursor.getString(cursor.getColumnIndex("BaseID")),
                cursor.getString(cursor.getColumnIndex("tm")),
                cursor.getString(cursor.getColumnIndex("tp")),
                cursor.getString(cursor.getColumnIndex("da")),
                Integer.valueOf(cursor.getString(cursor.getColumnIndex("tx"))),
                Integer.valueOf(cursor.getString(cursor.getColumnIndex("EasyRank"))),
                cursor.getString(cursor.getColumnIndex("SpecialID")),
                cursor.getString(cursor.getColumnIndex("fx")),
                cursor.getString(cursor.getColumnIndex("tpb")),
                StringUtils.toInt(cursor.getString(cursor.getColumnIndex("themeId"))),
                cursor.getFloat(cursor.getColumnIndex("ErrRate")));
        return baseExam;
    }

    /**
     * 获取exam_main表的entity
     *
     * @param cursor
     * @return
     */
    public MainExam readMainExamEntity(Cursor cursor) {
        MainExam appExam = new MainExam(
                Integer.valueOf(cursor.getString(cursor.getColumnIndex("id"))),
                cursor.getString(cursor.getColumnIndex("TikuID")),
                Integer.valueOf(cursor.getString(cursor.getColumnIndex("SortID"))),
                Integer.valueOf(cursor.getString(cursor.getColumnIndex("Taxi"))),
                cursor.getString(cursor.getColumnIndex("BaseID")),
                cursor.getString(cursor.getColumnIndex("DriveType")));
        return appExam;
    }

    /**
     * 根据baseID去查询exam_base里的题目
     *
     * @param baseId
     * @return
     */
    public BaseExam queryQuestionByBaseId(String baseId) {
        // Returns null when no row matches or when the row cannot be read.
        BaseExam baseExam = null;
        String sql = "select * from app_exam_base" +
                " where BaseID = ?";
        Cursor cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql, new String[]{String.valueOf(baseId)});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    baseExam = readBaseExamEntity(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return baseExam;
    }

    /**
     * 根据baseid去查询exam_main里的内容
     *
     * @param car
     * @param subject
     * @param baseId
     * @return
     */
    public MainExam queryQuestionByBaseId(CarType car, SubjectType subject,
                                          String baseId) {
        // Only the first matching row is read. The LIKE filters match any TikuID or DriveType
        // containing the name.
        MainExam mainExam = null;
        String sql = "select * from app_exam_main" +
                " where TikuID like '%" + subject.name + "%'" +
                " and DriveType like '%" + car.name + "%'" +
                " and BaseID = ?";
        Cursor cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql, new String[]{String.valueOf(baseId)});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    mainExam = readMainExamEntity(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return mainExam;
    }

    /**
     * 获得已做习题库
     */
    public List<String> getQuestionDoneListSQL(CarType car, SubjectType subject) {
        List<String> questionDoneList = new ArrayList<>();
        // LAST_SQH is concatenated rather than bound, so it must stay a numeric value.
        String sql = "select BaseID from app_exam_lx where TikuID = '" + subject.name + "' and DriveType = '" + car.name + "' " +
                "and SQH = " + Variable.LAST_SQH;
        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql, null);
        StringBuilder sb = new StringBuilder();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(cursor.getString(cursor.getColumnIndex("BaseID")))) + ",");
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
        // The practice records come from the user database and the bank from the base database, so
        // the done ids are passed across as a quoted literal list. Matching them against
        // app_exam_main drops ids that are not in this car/subject bank. With no records, SQLite
        // reads "in ()" as matching nothing, and the list is empty.
        String sql1 = "select BaseID from app_exam_main where TikuID like '%" + subject.name + "%' and DriveType like '%" + car.name + "%' and (pca = 0 " + getPca() + ") AND baseId in (" + sb.toString() + ")";
        Cursor cursor1 = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql1, null);
        if (cursor1 != null) {
            try {
                if (cursor1.moveToFirst()) {
                    do {
                        questionDoneList.add(cursor1.getString(cursor1.getColumnIndex("BaseID")));
                    } while (cursor1.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor1.close();
            }
        }
        return questionDoneList;
    }

    /**
     * 获取baseId列表，顺序练习按顺序排列，否则随机排列
     *
     * @param car
     * @param subject
     * @param sortId 为0时不按SortID筛选
     * @return
     */
    public List<String> getQuestionListSQL(CarType car, SubjectType subject, int sortId, ExerciseType type) {
        List<String> questionUnDoneList = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        sql.append("select BaseID from app_exam_main" +
                " where TikuID like '%" + subject.name + "%'" +
                " and DriveType like '%" + car.name + "%'" +
                " AND (pca = 0 " + getPca() + ")");
        // A sortId of 0 means no chapter filter, so the whole bank for the car and subject is
        // listed.
        if (sortId != 0) {
            sql.append(" and SortID = '" + sortId + "'");
        }
        if (type == ExerciseType.ORDER) {
            // Order practice sorts by chapter, then by TAXI within the chapter. Every other type
            // shuffles on each call.
            sql.append(" order by sortID ASC,TAXI ASC");
        } else {
            sql.append(" order by random()");
        }
        // The last query is kept so the same list can be queried again. Every list query
        // overwrites it.
        mSubjectSQL = sql.toString();
        Cursor questionCursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql.toString(), null);
        if (questionCursor != null) {
            try {
                if (questionCursor.moveToFirst()) {
                    do {
                        questionUnDoneList.add(questionCursor.getString(questionCursor.getColumnIndex("BaseID")));
                    } while (questionCursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                questionCursor.close();
            }
        }
        return questionUnDoneList;
    }

    /**
     * 获取baseId和sortId列表
     *
     * @param car
     * @param subject
     * @return 第一个为baseId列表，第二个为sortId列表
     */
    public List<List<String>> getQuestionListSQL(CarType car, SubjectType subject, ExerciseType practiceNormalType) {
        List<List<String>> questionList = new ArrayList<>();
        List<String> baseIds = new ArrayList<>();
        List<String> sortIds = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        sql.append("select BaseID,SortID from app_exam_main" +
                " where TikuID like '%" + subject.name + "%'" +
                " and DriveType like '%" + car.name + "%'" +
                " AND (pca = 0 " + getPca() + ")");
        // Both lists are filled from the same row, so index i in baseIds belongs to index i in
        // sortIds.
        if (practiceNormalType == ExerciseType.ORDER) {
            sql.append(" order by sortID ASC,TAXI ASC");
        } else {
            sql.append(" order by random()");
        }
        mSubjectSQL = sql.toString();
        Cursor questionCursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql.toString(), null);
        if (questionCursor != null) {
            try {
                if (questionCursor.moveToFirst()) {
                    do {
                        baseIds.add(questionCursor.getString(questionCursor.getColumnIndex("BaseID")));
                        sortIds.add(questionCursor.getString(questionCursor.getColumnIndex("SortID")));
                    } while (questionCursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                questionCursor.close();
            }
        }
        questionList.add(baseIds);
        questionList.add(sortIds);
        return questionList;
    }

    /**
     * 根据专项ID获取baseId列表
     *
     * @param car
     * @param subject
     * @return
     */
    public List<String> getQuestionListSQL(CarType car, SubjectType subject, int specialId) {
        List<String> idList = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        sql.append("select m.BaseID from app_exam_main m left join app_exam_base b on b.BaseID=m.BaseID" +
                " where m.TikuID like '%" + subject.name + "%'" +
                " and m.drivetype like '%" + car.name + "%'" +
                " AND (m.pca = 0 " + getPca("m") + ")");

        // specialId packs a group and a value: the hundreds digit picks the filter group and the
        // last two digits are the value. For example, 104 gives type 1 and threeType 4, so it
        // filters EasyRank = 4. For 203 the group is 2, but the whole number 203 is matched
        // against SpecialID.
        int type = specialId / 100;
        int threeType = specialId - type * 100;
        switch (type) {
            case 1://难易程度
                sql.append(" and b.EasyRank = " + threeType);
                break;
            case 2://专项
                sql.append(" and b.SpecialID like '%" + specialId + "%'");
                break;
            case 3://题型
                sql.append(" and b.tx = " + threeType);
                break;
            case 4://有图无图
                // A value of 1 (id 401) selects questions with an empty tp, meaning no picture.
                // Any other value selects questions that have a picture.
                if (threeType == 1) {
                    sql.append(" and b.tp = ''");
                } else {
                    sql.append(" and b.tp != ''");
                }
                break;
            case 5://按答案筛选
                // A 5xx id not listed here adds no filter, so all questions for the car and
                // subject are returned. The same holds for a group outside 1 to 6.
                switch (specialId) {
                    case 501:
                        sql.append(" and b.da like '%A%'");
                        break;
                    case 502:
                        sql.append(" and b.da like '%B%'");
                        break;
                    case 503:
                        sql.append(" and b.da like '%B%'");
                        break;
                    case 504:
                        sql.append(" and b.da like '%B%'");
                        break;
                    case 505://答案为正确
                        sql.append(" and b.da = '正确'");
                        break;
                    case 506://答案为错误
                        sql.append(" and b.da = '错误'");
                        break;
                }
                break;
            case 6://做题历史
                //601为已做
                List<String> questionDoneList = getQuestionDoneListSQL(car, subject);
                StringBuilder sb = new StringBuilder();
                for (String baseId : questionDoneList) {
                    sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(baseId)) + ",");
                }
                if (sb.length() > 0) {
                    sb = sb.deleteCharAt(sb.length() - 1);
                }
                // The history group discards the filter built above and starts a new query. Only
                // 601 selects done questions; any other 6xx id selects the questions not yet done.
                sql = new StringBuilder();
                if (specialId == 601) {
                    sql.append("select BaseID from app_exam_main where TikuID like '%" + subject.name + "%'" +
                            " and drivetype like '%" + car.name + "%'" +
                            " and baseid in (" + sb.toString() + ")" +
                            " AND (pca = 0 " + getPca() + ")");
                } else {//其余为未做
                    sql.append("select BaseID from app_exam_main where TikuID like '%" + subject.name + "%'" +
                            " and drivetype like '%" + car.name + "%'" +
                            " and baseid not in (" + sb.toString() + ")" +
                            " AND (pca = 0 " + getPca() + ")");
                }
                break;
        }
        mSubjectSQL = sql.toString();
        Cursor questionCursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql.toString(), null);
        if (questionCursor != null) {
            try {
                if (questionCursor.moveToFirst()) {
                    do {
                        idList.add(questionCursor.getString(questionCursor.getColumnIndex("BaseID")));
                    } while (questionCursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                questionCursor.close();
            }
        }
        return idList;
    }

    /**
     * 插入或更新错误集合记录表
     *
     * @param appExamEntity
     * @return
     */
    public void insert2WrongCollection(AppExam appExamEntity) {
        WrongCollection entity = new WrongCollection();
        entity.setSQH(Variable.LAST_SQH);
        entity.setDriveType(appExamEntity.getCarType());
        entity.setTikuID(appExamEntity.getSubjectType());
        entity.setSortID(appExamEntity.getSortID());
        entity.setBaseID(appExamEntity.getBaseID());
        // A question counts as right only when the user's answer string equals the stored answer
        // exactly.
        boolean isRight = TextUtils.equals(appExamEntity.getAnswer(), appExamEntity.getAnswer2User());
        insert2WrongCollection(entity, isRight);
    }

    public void insert2WrongCollection(WrongCollection entity, boolean isRight) {
        if (null != entity && !TextUtils.isEmpty(entity.getBaseID())) {
            StringBuffer sb = new StringBuffer();
            List<String> args = new ArrayList<>();
            sb.append("select id from app_exam_ctj where SQH=" + Variable.LAST_SQH);
            // Each filter is added only when its field is set, and a SortID of 0 means no filter.
            // A sparse entity can therefore match several rows, and only the first row's id is
            // updated.
            if (!TextUtils.isEmpty(entity.getDriveType())) {
                sb.append(" and DriveType=?");
                args.add(entity.getDriveType());
            }
            if (!TextUtils.isEmpty(entity.getTikuID())) {
                sb.append(" and TikuID=?");
                args.add(entity.getTikuID());
            }
            if (entity.getSortID() != 0) {
                sb.append(" and SortID=" + entity.getSortID());
            }
            if (!TextUtils.isEmpty(entity.getBaseID())) {
                sb.append(" and  BaseID=?");
                args.add(entity.getBaseID());
            }
            int id = 0; //数据库表ID，如果ID不为0证明表中已有该数据
            Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sb.toString(), args.toArray(new String[args.size()]));
            if (null != cursor) {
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

            // An id of 0 means no matching row was found. A first correct answer on a question
            // that was never wrong leaves the table unchanged; only a wrong answer creates a row,
            // with ErrCount 1 and Status 1.
            if (id == 0) {
                if (!isRight) {
                    String sql = "insert into app_exam_ctj (SQH,DriveType,TikuID,SortID,BaseID,DT,ErrCount,RightCount,Status)"
                            + " values(?,?,?,?,?,?,?,?,?)";
                    Object[] obj = new Object[]{
                            Variable.LAST_SQH,
                            entity.getDriveType(),
                            entity.getTikuID(),
                            entity.getSortID(),
                            entity.getBaseID(),
                            new Date().getTime(),
                            1,
                            0,
                            1
                    };
                    GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql, obj);
                }
            } else {
                String sql;
                if (isRight) {
                    sql = "update app_exam_ctj set RightCount = RightCount+1, DT = ? where id=?";
                } else {
                    // A wrong answer resets RightCount to 0 and sets Status back to 1, so
                    // RightCount counts correct answers since the last mistake.
                    sql = "update app_exam_ctj set ErrCount = ErrCount+1, DT = ?, RightCount = 0 ,Status = 1  where id=?";
                }
                Object[] obj = new Object[]{new Date().getTime(), id};
                GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql, obj);
            }
        }
    }

    /**
     * 插入一条做题记录 如果做过 则更新
     *
     * @param appExamEntity
     */
    public void insert2ExerciseStatistics(AppExam appExamEntity) {
        Exercise entity = new Exercise();
        entity.setSQH(Variable.LAST_SQH);
        entity.setDriveType(appExamEntity.getCarType());
        entity.setTikuID(appExamEntity.getSubjectType());
        entity.setSortID(appExamEntity.getSortID());
        entity.setBaseID(appExamEntity.getBaseID());
        entity.setBaseDa(appExamEntity.getAnswer());
        entity.setUserDa(appExamEntity.getAnswer2User());
        insert2ExerciseStatistics(entity);
    }

    /**
     * 插入一条做题记录 如果做过 则更新
     */
    public void insert2ExerciseStatistics(Exercise entity) {
        StringBuffer sb = new StringBuffer();
        List<String> args = new ArrayList<>();
        // The BaseID filter is always applied, so there is at most one record per question for
        // each SQH and set of filters. A repeat attempt overwrites the stored answers rather than
        // adding a row.
        sb.append("select id from app_exam_lx where SQH=" + Variable.LAST_SQH + " and BaseID=?");
        args.add(String.valueOf(entity.getBaseID()));
        if (!TextUtils.isEmpty(entity.getDriveType())) {
            sb.append(" and DriveType=?");
            args.add(entity.getDriveType());
        }
        if (!TextUtils.isEmpty(entity.getTikuID())) {
            sb.append(" and TikuID=?");
            args.add(entity.getTikuID());
        }
        if (entity.getSortID() != 0) {
            sb.append(" and SortID=" + entity.getSortID());
        }

        int id = 0;
        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sb.toString(), args.toArray(new String[args.size()]));
        if (null != cursor) {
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
            String sql = "insert into app_exam_lx (sqh,DriveType,TikuID,SortID,BaseID,BaseDa,UserDa)" + " values(?,?,?,?,?,?,?)";
            Object[] obj = new Object[]{
                    Variable.LAST_SQH,
                    entity.getDriveType(),
                    entity.getTikuID(),
                    entity.getSortID(),
                    entity.getBaseID(),
                    entity.getBaseDa(),
                    entity.getUserDa()
            };
            GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql, obj);
        } else {
            // The update rewrites every column, including the matching keys, with the entity's
            // current values.
            String sql = "update app_exam_lx set SQH=?,DriveType=?,TikuID=?,SortID=?,BaseID=?,BaseDa=?,UserDa=? where id=?";
            Object[] obj = new Object[]{
                    Variable.LAST_SQH,
                    entity.getDriveType(),
                    entity.getTikuID(),
                    entity.getSortID(),
                    entity.getBaseID(),
                    entity.getBaseDa(),
                    entity.getUserDa(),
                    id
            };
            GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql, obj);
        }

    }

    /**
     * 将错题记录清零并标记为已移除(Status = 2)
     *
     * @param appExamEntity
     */
    public void deleteFromWrongCollection(AppExam appExamEntity) {
        if (null == appExamEntity) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        List<Object> args = new ArrayList<>();
        // This does not delete the row. It zeroes both counters and sets Status 2, so a later
        // wrong answer finds the row again and reactivates it through the update path.
        sb.append("update app_exam_ctj set ErrCount = 0, DT = '" + new Date().getTime() + "', RightCount = 0 ,Status = 2 where SQH=" + Variable.LAST_SQH + " and BaseID=?");
        args.add(String.valueOf(appExamEntity.getBaseID()));
        if (!TextUtils.isEmpty(appExamEntity.getCarType())) {
            sb.append(" and DriveType=?");
            args.add(appExamEntity.getCarType());
        }
        if (!TextUtils.isEmpty(appExamEntity.getSubjectType())) {
            sb.append(" and TikuID=?");
            args.add(appExamEntity.getSubjectType());
        }
        if (appExamEntity.getSortID() != 0) {
            sb.append(" and SortID=" + appExamEntity.getSortID());
        }
        GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sb.toString(), args.toArray());
    }

    /**
     * 在当前sqh下删除与之匹配的错题记录
     *
     * @param wrongCollection
     */
    public void synDeleteFromWrongCollection(WrongCollection wrongCollection) {
        if (null == wrongCollection) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        List<Object> args = new ArrayList<>();
        // Any field that is empty or 0 adds no condition. A WrongCollection with none of them set
        // deletes every row for the current SQH.
        sb.append("delete from app_exam_ctj where SQH=" + Variable.LAST_SQH);
        if (!TextUtils.isEmpty(wrongCollection.getDriveType())) {
            sb.append(" and DriveType=?");
            args.add(wrongCollection.getDriveType());
        }
        if (!TextUtils.isEmpty(wrongCollection.getTikuID())) {
            sb.append(" and TikuID=?");
            args.add(wrongCollection.getTikuID());
        }
        if (wrongCollection.getSortID() != 0) {
            sb.append(" and SortID=" + wrongCollection.getSortID());
        }
        if (!TextUtils.isEmpty(wrongCollection.getBaseID())) {
            sb.append(" and BaseID=?");
            args.add(wrongCollection.getBaseID());
        }
        GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sb.toString(), args.toArray());
    }
}
