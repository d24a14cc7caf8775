package com.garmetro.ybjk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.bean.AppBase;
import com.garmetro.ybjk.bean.AppExam;
import com.garmetro.ybjk.bean.AppExamKs;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.greendao.Examination;
import com.garmetro.ybjk.greendao.Exercise;
import com.garmetro.ybjk.greendao.WrongCollection;
import com.garmetro.ybjk.module.exam.bean.ExamDriveType;
import com.garmetro.ybjk.module.exam.bean.ExamTikuType;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.ExerciseType;
import com.garmetro.ybjk.type.SubjectType;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// This is one section of a larger database class. It covers counting and selecting exam
// bases, saving exercises, wrong-question collections and exam records, and looking up
// stored key/value settings. Members used here but declared elsewhere:
//   public String getPcaCondition()
//   public String buildPcaCondition(String prefix)
//   public AppBase readAppBase(Cursor cursor)
//   Cursor rawQueryCursor(String sql, String[] args)
//   Cursor rawQueryUser(String sql, String[] args)
//   Cursor rawQueryVip(String sql, String[] args)
//   private void runSqlSecondary(String sql, Object[] args)
//   private void runSqlPrimary(String sql, Object[] args)
public class ExamDatabase {
    private static String baseDbPath;
    private int version = 1;
    private String lastError = "";

    private Context context = BaseApplication.getApplication().getApplicationContext();
    private SQLiteDatabase baseDb;
    /**
     * This holds the last query built by queryBaseIds or queryBaseIdsAndSorts.
     */
    private String lastSql;


    /******************************************* 收藏本关联方法 *********************************************/

    /**
     * 保存收藏本
     */
    public void saveWrongCollection(WrongCollection ctj, boolean isRight) {
        if (ctj == null)
            return;
        // BaseID is required because the lookup and the insert both key on it. Null or empty input
        // returns without writing.
        if (TextUtils.isEmpty(ctj.getBaseID()))
            return;
        List<String> args = new ArrayList<>();
        StringBuffer sql = new StringBuffer();
        sql.append("select id from app_exam_ctj where SQH=" + Variable.j);
        // DriveType and TikuID are only filtered when non-empty, and SortID only when non-zero.
        // With a filter dropped, the lookup can match a row of another drive type or sort, and the
        // first row found is then updated.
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
                // Only the first matching row's id is used, and an id of 0 is read as "no row
                // yet".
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

        // A correct answer to a question that has no row yet writes nothing. Only a wrong answer
        // creates the row, starting at ErrCount 1, RightCount 0 and Status 1.
        if (id == 0) {
            if (!isRight) {
                runSqlSecondary("insert into app_exam_ctj (SQH,DriveType,TikuID,SortID,BaseID,DT,ErrCount,RightCount,Status) values(?,?,?,?,?,?,?,?,?)", new Object[]{  //插入数据
                        Variable.j,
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
            // Both branches refresh DT with the current time in milliseconds. A correct answer
            // only raises RightCount and leaves ErrCount and Status as they are; a wrong answer
            // also sets Status back to 1.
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
        // Rows with an empty UserDa are not counted, and neither are rows with NULL, since NULL !=
        // '' is not true in SQL. SortID is always filtered, so 0 matches only rows stored with
        // SortID 0. The result is 0 when there is no cursor or the read fails.
        String sql = "select count(1) as count from app_exam_lx where " +
                "sqh=" + Variable.j + " and " +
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
        List<AppBase> appBases = new ArrayList<>();

        List<String> removedArgs = new ArrayList<>();
        StringBuilder sbCtj = new StringBuilder();
        // There is one placeholder per removed base, in the same order as removedArgs. For three
        // removed bases the clause reads "not in (?,?,?)". These are the only bound arguments in
        // the query, so the two must stay aligned. removedBases must not be null.
        for (AppBase base : removedBases) {
            sbCtj.append("?,");
            removedArgs.add(String.valueOf(base.getBaseID()));
        }
        String removedBaseIDs = sbCtj.length() > 0 ? sbCtj.deleteCharAt(sbCtj.length() - 1).toString() : sbCtj.toString();
        String removed = "and b.BaseID not in (" + removedBaseIDs + ") ";

        // Each question is worth 2 points when the subject is FOUR, the car is MOTOR, or sortId is
        // 3 with any subject but COACH; otherwise it is worth 1. For example, sortId 3 with COACH
        // on a non-motor car gives 1.
        int fen = (subjectType == SubjectType.FOUR || (sortId == 3 && subjectType != SubjectType.COACH) || carType == CarType.MOTOR) ? 2 : 1;
        // drivetype and tikuid are matched as substrings through LIKE '%name%'. In SQLite, a LIMIT
        // of 0 returns no rows and a negative LIMIT returns all rows.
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
        // A negative index, which getColumnIndex returns for a missing column, yields 0.0 instead
        // of reading the cursor.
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
        List<String> baseids = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        sql.append("select BaseID from app_exam_base ");
        sql.append("where TikuID like '%" + subjectType.name + "%' ");
        // getPcaCondition() is appended right after "pca = 0" inside the parentheses, so its text
        // has to read as a continuation of that expression.
        sql.append("and DriveType like '%" + carType.name + "%' AND (pca = 0 " + getPcaCondition() + ")");
        // A sortId of 0 returns every sort. ORDER sorts by sortID, then TAXI, and any other type
        // reshuffles on each call.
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
        // This returns two parallel lists: index 0 holds base IDs and index 1 holds sort IDs, with
        // the same length and row order. Both are empty when there are no rows or the read fails.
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
        List<String> args = new ArrayList<>();
        StringBuffer sql = new StringBuffer();
        sql.append("select id from app_exam_lx where SQH=" + Variable.j + " and BaseID=?");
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
        // needMode picks the store for both the lookup and the later write: rawQueryVip with
        // runSqlPrimary and an extra Mode filter, or rawQueryUser with runSqlSecondary. Keep the
        // two paired, or the lookup will never find rows written by the other path.
        if (!needMode) {
            cursor = rawQueryUser(sql.toString(), args.toArray(new String[0]));
        } else {
            sql.append(" and Mode=?");
            // String.valueOf turns a null mode into the text "null" before it is bound.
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
        // The answers "正确" and "错误" are stored as "R" and "W", and findExercise maps them back.
        // Any other answer text is stored unchanged.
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

        if (id == 0) {
            if (!needMode) {
                runSqlSecondary("insert into app_exam_lx (sqh,DriveType,TikuID,SortID,BaseID,BaseDa,UserDa) values(?,?,?,?,?,?,?)", new Object[]{
                        Variable.j,
                        exercise.getDriveType(),
                        exercise.getTikuID(),
                        exercise.getSortID(),
                        exercise.getBaseID(),
                        baseda,
                        userda
                });
            } else {
                runSqlPrimary("insert into app_exam_lx (sqh,DriveType,TikuID,SortID,BaseID,BaseDa,UserDa,Mode) values(?,?,?,?,?,?,?,?)", new Object[]{
                        Variable.j,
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
                            new Object[]{Variable.j,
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
                            new Object[]{Variable.j,
                                    exercise.getDriveType(),
                                    exercise.getTikuID(),
                                    exercise.getSortID(),
                                    exercise.getBaseID(),
                                    baseda,
                                    userda,
                                    id});
                }
            } else {
                // An update rewrites every key column but not Mode, so a row keeps the mode it was
                // inserted with.
                runSqlPrimary("update app_exam_lx set " +
                                "SQH=?," +
                                "DriveType=?," +
                                "TikuID=?," +
                                "SortID=?," +
                                "BaseID=?," +
                                "BaseDa=?," +
                                "UserDa=?" +
                                " where id=?",
                        new Object[]{Variable.j,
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
        if (appExam == null)
            return;

        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        // This sets Status to 2 and zeroes both counters. An empty car or subject type, or SortID
        // 0, drops that filter, so every row with this BaseID under the SQH may be reset.
        sql.append("update app_exam_ctj set ErrCount = 0, DT = ?, RightCount = 0 ,Status = 2 where SQH=" + Variable.j + " and BaseID=?");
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
        // A null or empty list returns before any SQL is built, so the IN list never has zero
        // placeholders.
        if (ids == null || ids.size() <= 0)
            return;
        List<Object> args = new ArrayList<>();
        // Arguments follow placeholder order: DriveType, TikuID, then one per ID. SQH is
        // concatenated and takes no placeholder.
        args.add(carType.name);
        args.add(subjectType.name);
        StringBuilder sb = new StringBuilder();
        for (String ctjID : ids) {
            sb.append("?,");
            args.add(String.valueOf(ctjID));
        }
        String idstr = sb.length() > 0 ? sb.deleteCharAt(sb.length() - 1).toString() : sb.toString();
        String condition = " and BaseID in (" + idstr + ")";
        runSqlSecondary("delete from app_exam_lx where DriveType=? and TikuID=? and SQH=" + Variable.j + condition, args.toArray());
    }

    public void deleteExercisesBySort(CarType carType, SubjectType subjectType, int sort) {
        StringBuilder sql = new StringBuilder();
        sql.append("delete from app_exam_lx where DriveType='" + carType.name + "' and TikuID='" + subjectType.name + "' and SQH=" + Variable.j);

        // A sort of 0 deletes the answers for every sort of this car and subject.
        if (sort != 0) {
            sql.append(" and SortID=" + sort);
        }

        runSqlSecondary(sql.toString(), null);
    }


    /**
     * 根据地区代码拼接 pca 查询条件，alias 为表别名前缀
     */
    public String formatPcaCondition(String alias, String tikuType, String driveType, String pca) {
        // This special case returns an unprefixed "pca = 4401" no matter what alias is given.
        if ("4401".equals(pca) && ExamTikuType.EXAM_TIKU_TYPE_TAXI.name.equals(tikuType) && ExamDriveType.EXAM_DRIVE_TYPE_ZGZ.name.equals(driveType)) {
            return "pca = 4401";
        }
        // An empty pca gives an unprefixed "pca = 0". A 2-character code matches exactly, e.g.
        // alias "b" and "32" give "b.pca = 32". A longer code also matches its 2-character
        // province, e.g. "3205" gives "b.pca = 32 or b.pca like '3205%'". A 1-character code gives
        // "". The result has no parentheses, so the caller must wrap it.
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
        String sql = "select count(1) from app_exam_base where DriveType like '%" + carType.name + "%' AND pca like ?";
        // This is a prefix match, so province "32" counts pca values "32", "3205" and so on.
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
        String sql = "select " +
                "BaseID as baseId," +
                "BaseDa as baseDa," +
                "UserDa as userDa" +
                " from app_exam_lx where " +
                "sqh=" + Variable.j + " and " +
                "DriveType='" + carType.name + "' and " +
                "TikuID='" + subjectType.name + "' and " +
                "BaseID =?";

        Exercise exercise = null;
        Cursor cursor = rawQueryUser(sql, new String[]{String.valueOf(baseId)});
        if (cursor != null) {
            try {
                // Only the first matching row is read. There is no SortID filter, and the result
                // is null when nothing matches.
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
        // The SQH value comes from the sqh argument here, not from Variable.j.
        sql.append("select id,ExamPoint,BeginDT,EndDT from app_exam_ks where DriveType='" + carType.name + "' and TikuID='" + subjectType.name + "' and SQH=" + sqh);

        // A beginDT keeps only records whose EndDT is at or after that instant in milliseconds. A
        // limit of 0 or less returns every row, newest first.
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
        Examination exam = null;
        // A null beginDT returns null without querying.
        if (beginDT != null) {
            String sql = "select " +
                    "ExamID," +
                    "ExamDa," +
                    "UserDa" +
                    " from app_exam_ks where " +
                    "DriveType='" + carType.name + "' and " +
                    "TikuID='" + subjectType.name + "' and " +
                    "SQH=" + Variable.j + " and " +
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
        // This deletes every exam record of this car and subject for the current SQH.
        runSqlSecondary("delete from app_exam_ks where DriveType=? and TikuID=? and SQH=?", new Object[]{carType.name, subjectType.name, Variable.j});
    }

    /**
     * 保存考试记录
     *
     * @param exam
     */
    public void saveExamination(Examination exam) {
        // This always writes to the secondary store only, with no Mode.
        saveExaminationRecord(exam, false, "", true);
    }

    public void saveExaminationRecord(Examination exam, boolean needMode, String mode, boolean isKs) {
        // Begin and end times are stored as "yyyy-MM-dd HH:mm:ss" text, which is the form the
        // string arm in findExamination matches. String.valueOf stores null fields as the text
        // "null".
        String beginDT = TimeUtils.dataObjectToString(exam.getBeginDT(), "yyyy-MM-dd HH:mm:ss");
        String endDT = TimeUtils.dataObjectToString(exam.getEndDT(), "yyyy-MM-dd HH:mm:ss");

        // isKs writes the record to the secondary store. needMode writes another copy, with Mode,
        // to the primary store. Both can run for one call, and if both flags are false nothing is
        // saved.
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
                            Variable.j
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
                            Variable.j,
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
        // An empty key returns null. isVip chooses the store, and only the first matching row is
        // read.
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
                        // The expiry in app_exp is read as milliseconds. A record is treated as
                        // missing only when date is strictly after it, and the check is skipped
                        // when date is null or app_exp is empty.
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

                        // Returning inside try still runs finally, which closes the cursor.
                        return appKv;
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }

}
