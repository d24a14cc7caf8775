package com.garmetro.ybjk.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.ybjk.bean.AppExam;
import com.garmetro.ybjk.bean.AppExamZx;
import com.garmetro.ybjk.bean.ReportBean;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.greendao.WrongCollection;
import com.garmetro.ybjk.greendao.WrongCollectionDao;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.StringUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads and writes the wrong-answer book in table app_exam_ctj of the user database, and builds
 * report lists from the question tables (app_exam_main, app_exam_sort, app_exam_zx, app_exam_base)
 * of the base database. Rows in app_exam_ctj are always scoped to Variable.LAST_SQH.
 */
public class SQLiteManager {
    private Context mContext;
    private String mSubjectSQL;

    /**
     * Records one more wrong answer for a question in two stores: the raw app_exam_ctj row and the
     * greenDAO WrongCollection entity. A null bean does nothing.
     */
    public void synInsertOrUpdateWrongCollection(WrongCollection bean) {
        if (bean != null) {
            StringBuffer sb = new StringBuffer();
            List<String> args = new ArrayList<>();
            sb.append("select id from app_exam_ctj where SQH=" + Variable.LAST_SQH);

            // Only non-empty fields become filters, so an empty field matches any value in that
            // column.
            if (!TextUtils.isEmpty(bean.getDriveType())) {
                sb.append(" and DriveType=?");
                args.add(bean.getDriveType());
            }
            if (!TextUtils.isEmpty(bean.getTikuID())) {
                sb.append(" and TikuID=?");
                args.add(bean.getTikuID());
            }
            // A SortID of 0 counts as unset and adds no filter.
            if (bean.getSortID() != 0) {
                sb.append(" and SortID=" + bean.getSortID());
            }
            if (!TextUtils.isEmpty(bean.getBaseID())) {
                sb.append(" and  BaseID=?");
                args.add(bean.getBaseID());
            }
            // id stays 0 when no row matches, and the branch below reads that as "insert".
            int id = 0;
            Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sb.toString(),
                    args.toArray(new String[args.size()]));
            if (cursor != null) {
                try {
                    // If several rows match, only the first one is used.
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
                //insert
                String sql = "insert into app_exam_ctj (SQH,DriveType,TikuID,SortID,BaseID,DT,ErrCount,RightCount,Status) values(?,?,?,?,?,?,?,?,?)";
                // A new row starts with ErrCount 1, RightCount 0 and Status 1. DT is the current
                // time in epoch milliseconds.
                Object[] obj = {Variable.LAST_SQH, bean.getDriveType(), bean.getTikuID(), bean.getSortID(), bean.getBaseID(), new Date().getTime(), 1, 0, 1};
                GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql, obj);
            } else {
                //update
                String sql = "update app_exam_ctj set ErrCount = ErrCount+1, DT = ?, RightCount = 0 ,Status = 1  where id=?";
                Object[] obj = {new Date().getTime(), id};
                GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql, obj);
            }
            QueryBuilder<WrongCollection> qb = GreenDao.getUserDaoSession(mContext).getWrongCollectionDao().queryBuilder();
            // Unlike the raw query above, these four conditions apply even when a field is empty.
            // Only SortID is optional.
            qb.where(WrongCollectionDao.Properties.SQH.eq(Variable.LAST_SQH), WrongCollectionDao.Properties.TikuID.eq(bean.getTikuID()), WrongCollectionDao.Properties.DriveType.eq(bean.getDriveType()), WrongCollectionDao.Properties.BaseID.eq(bean.getBaseID()));
            if (bean.getSortID() != 0) {
                qb.where(WrongCollectionDao.Properties.SortID.eq(bean.getSortID()));
            }
            // unique() expects at most one matching entity.
            WrongCollection wrongCollection = qb.unique();
            if (wrongCollection != null) {
                wrongCollection.setStatus(1);
                // The entity takes its DT from the bean, while the raw row above is stamped with
                // the current time.
                wrongCollection.setDT(bean.getDT());
                GreenDao.getUserDaoSession(mContext).getWrongCollectionDao().insertOrReplace(wrongCollection);
            } else {
                bean.setStatus(1);
                bean.setSQH(Variable.LAST_SQH);
                GreenDao.getUserDaoSession(mContext).getWrongCollectionDao().insert(bean);
            }
        }
    }

    /**
     * Clears the book for one car type and subject without deleting rows. Matching rows get Status
     * 2 and zeroed counters, and DT is written as quoted text. Names must match exactly.
     */
    public void deleteAllWrongCollection(CarType carType, SubjectType subjectType) {
        String sql = "update app_exam_ctj set ErrCount = 0"
                + ", DT = '" + new Date().getTime() + "'"
                + ", RightCount = 0 "
                + ",Status = 2"
                + " where SQH=" + Variable.LAST_SQH
                + " and  DriveType='" + carType.name + "'"
                + " and TikuID='" + subjectType.name + "'";
        GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql);
    }

    /**
     * Works in two steps because app_exam_ctj is in the user database and app_exam_main is in the
     * base database, so one SQL join cannot span them. Step one collects the active BaseIDs. Step
     * two keeps only those still present for this subject, car type and pca filter. The final
     * query text is also kept in mSubjectSQL.
     */
    public List<String> getQuestionErrorsSQL(CarType carType, SubjectType subjectType, int sortID) {
        List<String> list = new ArrayList<>();
        String baseIdInSQL = "select BaseID"
                + " from app_exam_ctj"
                + " where Status = 1"
                + " and TikuID like '%" + subjectType.name + "%'"
                + " and DriveType = '" + carType.name + "'"
                + " and SQH = " + Variable.LAST_SQH;
        if (sortID != 0) {
            baseIdInSQL += " and SortID = " + sortID;
        }
        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(baseIdInSQL, null);
        StringBuilder baseIds = new StringBuilder();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        // Each id is quoted and followed by a comma, giving 'a','b', for two rows.
                        // The trailing comma is removed below, leaving 'a','b' for the IN list.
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
        String sql = "select BaseID"
                + " from app_exam_main"
                + " where TikuID like '%" + subjectType.name + "%'"
                + " and DriveType like '%" + carType.name + "%'"
                + " and (pca = 0 " + getPca() + ")"
                + " AND baseId in (" + baseIds.toString() + ")";

        mSubjectSQL = sql;
        Cursor cur1 = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql, null);
        if (cur1 != null) {
            try {
                if (cur1.moveToFirst()) {
                    do {
                        list.add(cur1.getString(cur1.getColumnIndex("BaseID")));
                    } while (cur1.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cur1.close();
            }
        }
        return list;
    }

    /**
     * Returns the active (Status 1) entities for exact car type and subject names. A sortID of 0
     * returns all sorts.
     */
    public List<WrongCollection> getQuestionWrongCollection(CarType carType, SubjectType subjectType, int sortID) {
        List<WrongCollection> results = null;
        QueryBuilder<WrongCollection> qb = GreenDao.getUserDaoSession(mContext).getWrongCollectionDao().queryBuilder();
        qb.where(WrongCollectionDao.Properties.SQH.eq(Variable.LAST_SQH), WrongCollectionDao.Properties.TikuID.eq(subjectType.name), WrongCollectionDao.Properties.DriveType.eq(carType.name), WrongCollectionDao.Properties.Status.eq(1));
        if (sortID != 0) {
            qb.where(WrongCollectionDao.Properties.SortID.eq(sortID));
        }
        Query<WrongCollection> query = qb.build();
        results = query.list();
        return results;
    }

    /**
     * Builds one entry per sort from the base database, ordered by sortid and numbered "1", "2",
     * and so on. Each entry's count comes from the active rows in the user database. A sort with
     * no wrong answers keeps the ReportBean default count. An entry with SortID 0 and the grand
     * total is always appended last, even though its order is "0".
     */
    public List<ReportBean> getWrongCollectionReport(CarType carType, SubjectType subjectType) {
        List<ReportBean> list = new ArrayList<>();
        //check sort
        String sql = "select s.TikuID as TikuID"
                + ",s.sortId as SortID"
                + ",s.SortName as SortName"
                + " from app_exam_sort s"
                + " where s.TikuID like '%" + subjectType.name + "%'"
                + " and drivetype like '%" + carType.name + "%'"
                + " AND (pca = 0 " + getPca() + ")"
                + " ORDER by s.sortid";
        Cursor cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql, null);
        if (cursor != null) {
            try {
                int i = 0;
                if (cursor.moveToFirst()) {
                    do {
                        ReportBean bean = new ReportBean();
                        bean.setReportOrder((++i) + "");
                        bean.setSortId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("SortID"))));
                        bean.setReportName(cursor.getString(cursor.getColumnIndex("SortName")));
                        list.add(bean);
                    } while (cursor.moveToNext());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        //总题目数sortID=0
        long countAll = 0;
        String sql2 = "select SortID,count(1) as c"
                + " from app_exam_ctj"
                + " where Status = 1"
                + " and TikuID = '" + subjectType.name + "'"
                + " and DriveType = '" + carType.name + "'"
                + " and SQH = " + Variable.LAST_SQH
                + " group by SortID";
        Cursor cursor2 = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql2, null);
        if (cursor2 != null) {
            try {
                if (cursor2.moveToFirst()) {
                    do {
                        int sortId = cursor2.getInt(0);
                        int count = cursor2.getInt(1);
                        // A count whose SortID has no sort entry is skipped, so it is not added to
                        // countAll either.
                        for (ReportBean bean : list) {
                            if (bean.getSortId() == sortId) {
                                bean.setReportCount(count);
                                countAll += count;
                                break;
                            }
                        }
                    } while (cursor2.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor2.close();
            }
        }
        ReportBean report3 = new ReportBean();
        report3.setReportOrder("0");
        report3.setSortId(0);
        report3.setReportName("全部试题");
        report3.setReportCount((int) countAll);
        list.add(report3);
        return list;
    }

    public String getPca() {
        return getPca("");
    }

    /**
     * Builds the OR clause that callers place after "pca = 0" inside parentheses. Returns "" when
     * user_pca is empty or only one character long. With prefix "s", columns become s.pca.
     * Examples: "12" gives " or pca = 12", and "1234" gives " or pca = 12 or pca like '1234%'".
     */
    public String getPca(String tablePrefix) {
        String pca = getAppKvDataValue("user_pca", null);
        if (StringUtils.isEmpty(pca)) {
            return "";
        }
        if(StringUtils.isEmpty(tablePrefix)){
            tablePrefix = "";
        }else{
            tablePrefix = tablePrefix + ".";
        }
        if (pca.length() == 2) {
            return " or "+tablePrefix+"pca = " + pca;
        } else if (pca.length() > 2) {
            return " or "+tablePrefix+"pca = " + pca.substring(0, 2) + " or "+tablePrefix+"pca like '" + pca + "%'";
        }
        return "";
    }

    /**
     * Counts every question in the bank per sort. The subquery groups app_exam_main by sortID, and
     * the join drops sorts that have no questions. A SortID 0 total entry is appended last.
     */
    public List<ReportBean> getChapterReport(CarType carType, SubjectType subjectType) {
        List<ReportBean> list = new ArrayList<>();
        long allReport = 0;
        String sql = "select s.TikuID as TikuID"
                + ",s.sortId as SortID"
                + ",s.SortName as SortName"
                + ",m.sortNum as sortNum"
                + " from app_exam_sort s"
                + ",(select sortID,count(1) sortNum from app_exam_main m where TikuID like '%" + subjectType.name + "%' and "
                + "drivetype like '%" + carType.name + "%' group by SortID) m"
                + " where s.sortid = m.sortid"
                + " and s.TikuID like '%" + subjectType.name + "%'"
                + " and drivetype like '%" + carType.name + "%'"
                + " AND (s.pca = 0 " + getPca("s") + ")"
                + " ORDER by s.sortid";
        Cursor cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql, null);
        if (cursor != null) {
            try {
                int i = 0;
                if (cursor.moveToFirst()) {
                    do {
                        // sortNum is parsed from text. A NumberFormatException ends the loop and
                        // keeps the rows built so far.
                        int count = Integer.valueOf(cursor.getString(cursor.getColumnIndex("sortNum")));
                        allReport += count;
                        ReportBean bean = new ReportBean();
                        bean.setReportOrder((++i) + "");
                        bean.setSortId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("SortID"))));
                        bean.setReportName(cursor.getString(cursor.getColumnIndex("SortName")));
                        bean.setReportCount(count);
                        list.add(bean);
                    } while (cursor.moveToNext());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        ReportBean report3 = new ReportBean();
        report3.setReportOrder("0");
        report3.setSortId(0);
        report3.setReportName("全部试题");
        report3.setReportCount((int) allReport);
        list.add(report3);
        return list;
    }

    /**
     * 判断题目是否在错题本
     */
    public boolean isWrong(AppExam bean) {
        if (bean != null && !TextUtils.isEmpty(bean.getBaseID())) {
            StringBuffer sb = new StringBuffer();
            List<String> args = new ArrayList<>();
            sb.append("select id from app_exam_ctj where SQH=" + Variable.LAST_SQH + " and Status = 1");

            if (!TextUtils.isEmpty(bean.getCarType())) {
                sb.append(" and DriveType=?");
                args.add(bean.getCarType());
            }
            if (!TextUtils.isEmpty(bean.getSubjectType())) {
                sb.append(" and TikuID=?");
                args.add(bean.getSubjectType());
            }
            if (bean.getSortID() != 0) {
                sb.append(" and SortID=" + bean.getSortID());
            }
            if (!TextUtils.isEmpty(bean.getBaseID())) {
                sb.append(" and  BaseID=?");
                args.add(bean.getBaseID());
            }
            int id = 0;
            Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sb.toString(),
                    args.toArray(new String[args.size()]));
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
            if (id != 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns per-category counts for one parent group. Group 600 is computed from two counts
     * instead of a query. For example, 1000 questions with 350 done gives 601 = 350 and 602 = 650.
     * The other groups derive SpeID from question data, and only SpeIDs present in app_exam_zx
     * under that parent are returned.
     */
    public List<AppExamZx> getSpecialData(CarType carType, SubjectType subjectType, int parentId) {
        List<AppExamZx> list = new ArrayList<>();
        if (parentId == 600) {
            int doneCount = getExerciseCount(carType, subjectType);
            int countAll = getQuestionCount(carType, subjectType);

            AppExamZx report1 = new AppExamZx();
            report1.setCount(doneCount);
            report1.setParentID(parentId);
            report1.setSpeID(601);
            report1.setSpeName("已做题");
            list.add(report1);

            AppExamZx report2 = new AppExamZx();
            report2.setCount(countAll - doneCount);
            report2.setParentID(parentId);
            report2.setSpeID(602);
            report2.setSpeName("未做题");
            list.add(report2);

            return list;
        } else {
            String sql = null;
            switch (parentId) {
                case 100:
                    // SpeID is EasyRank plus 100, so EasyRank 3 maps to 103.
                    sql = "select z.SpeID"
                            + ",SpeName,b.cnt"
                            + " from app_exam_zx z "
                            + ",(select b.EasyRank+100 as SpeID"
                            + ",count(1) cnt"
                            + " from app_exam_main m"
                            + " left join app_exam_base b"
                            + " on m.baseid = b.baseid"
                            + " where m.tikuid like '%" + subjectType.name + "%'"
                            + " and m.drivetype like '%" + carType.name + "%'"
                            + " and (pca = 0 " + getPca() + ")"
                            + " group by b.EasyRank) b"
                            + " where b.SpeID = z.SpeID"
                            + " and ParentId = 100";
                    break;
                case 200:
                    // A question is counted under every SpeId that occurs as a substring of its
                    // SpecialId text. The outer sum merges those counts per SpeId.
                    sql = "select SpeID"
                            + ",SpeName,sum(cnt) cnt"
                            + " from ("
                            + " select SpeId"
                            + ",SpeName,b.cnt"
                            + " from app_exam_zx z "
                            + ",(select SpecialId"
                            + ",count(1) cnt"
                            + " from app_exam_base where BaseID"
                            + " in (select BaseID"
                            + " from app_exam_main"
                            + " where TikuID like '%" + subjectType.name + "%'"
                            + " and drivetype like '%" + carType.name + "%'"
                            + " and (pca = 0 " + getPca() + "))"
                            + " group by specialid) b"
                            + " where ParentId = 200"
                            + " and b.specialid"
                            + " like '%' || z.SpeId ||'%') v"
                            + " group by speId";
                    break;
                case 300:
                    // SpeID is tx plus 300, so tx 2 maps to 302.
                    sql = "select z.SpeID"
                            + ",SpeName,b.cnt"
                            + " from app_exam_zx z "
                            + ",(select tx + 300 as SpeID"
                            + ",count(1) cnt"
                            + " from app_exam_base where BaseID"
                            + " in (select BaseID"
                            + " from app_exam_main"
                            + " where TikuID like '%" + subjectType.name + "%'"
                            + " and drivetype like '%" + carType.name + "%'"
                            + " and (pca = 0 " + getPca() + "))"
                            + " group by tx) b"
                            + " where b.SpeID = z.SpeID"
                            + " AND ParentId = 300";
                    break;
                case 400:
                    // Questions with an empty tp count under 401, and all others count under 402.
                    sql = "select z.SpeID"
                            + ",SpeName,b.cnt"
                            + " from app_exam_zx z "
                            + ",(select CASE WHEN tp='' THEN 401 ELSE 402 END as SpeID"
                            + ",count(1) cnt"
                            + " from app_exam_base where BaseID"
                            + " in (select BaseID"
                            + " from app_exam_main"
                            + " where TikuID like '%" + subjectType.name + "%'"
                            + " and drivetype like '%" + carType.name + "%'"
                            + " and (pca = 0 " + getPca() + "))"
                            + " group by CASE WHEN tp='' THEN 401 ELSE 402 END) b"
                            + " where b.SpeID = z.SpeID"
                            + " AND ParentId = 400";
                    break;
                case 500:
                    // Each branch counts questions whose answer text contains one option, so a
                    // multi-letter answer such as "AB" counts under both 501 and 502. UNION keeps
                    // all six rows because their SpeIDs differ.
                    sql = "select z.SpeID"
                            + ",SpeName"
                            + ",c.cnt"
                            + " from app_exam_zx z "
                            + ", ("
                            + "select '501' SpeID"
                            + ",count(0) cnt"
                            + " from app_exam_main  m"
                            + " left join app_exam_base b"
                            + " on b.BaseID=m.BaseID"
                            + " where m.drivetype like '%" + carType.name + "%'"
                            + " and m.TikuID like '%" + subjectType.name + "%'"
                            + " and (m.pca = 0 " + getPca("m") + ")"
                            + " and b.da like '%A%'"
                            + " union select '502' SpeID"
                            + ",count(0) cnt "
                            + " from app_exam_main  m"
                            + " left join app_exam_base b"
                            + " on b.BaseID=m.BaseID"
                            + " where m.drivetype like '%" + carType.name + "%'"
                            + " and m.TikuID like '%" + subjectType.name + "%'"
                            + " and (m.pca = 0 " + getPca("m") + ")"
                            + " and b.da like '%B%'"
                            + " union select '503' SpeID"
                            + ",count(0) cnt "
                            + " from app_exam_main  m"
                            + " left join app_exam_base b"
                            + " on b.BaseID=m.BaseID "
                            + " where m.drivetype like '%" + carType.name + "%'"
                            + " and m.TikuID like '%" + subjectType.name + "%'"
                            + " and (m.pca = 0 " + getPca("m") + ")"
                            + " and b.da like '%C%'"
                            + " union select '504' SpeID"
                            + ",count(0) cnt "
                            + " from app_exam_main  m"
                            + " left join app_exam_base b"
                            + " on b.BaseID=m.BaseID"
                            + " where m.drivetype like '%" + carType.name + "%'"
                            + " and m.TikuID like '%" + subjectType.name + "%'"
                            + " and (m.pca = 0 " + getPca("m") + ")"
                            + " and b.da like '%D%'"
                            + " union select '505' SpeID"
                            + ",count(0) cnt "
                            + " from app_exam_main  m"
                            + " left join app_exam_base b"
                            + " on b.BaseID=m.BaseID"
                            + " where m.drivetype like '%" + carType.name + "%'"
                            + " and m.TikuID like '%" + subjectType.name + "%'"
                            + " and (m.pca = 0 " + getPca("m") + ")"
                            + " and b.da like '%正确%'"
                            + " union select '506' SpeID"
                            + ",count(0) cnt "
                            + " from app_exam_main  m"
                            + " left join app_exam_base b"
                            + " on b.BaseID=m.BaseID"
                            + " where m.drivetype like '%" + carType.name + "%'"
                            + " and m.TikuID like '%" + subjectType.name + "%'"
                            + " and (m.pca = 0 " + getPca("m") + ")"
                            + " and b.da like '%错误%'"
                            + " ) c "
                            + " where c.SpeID = z.SpeID"
                            + " AND ParentId = 500";
                    break;
                default:
                    break;
            }
            Cursor cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            AppExamZx report = new AppExamZx();
                            report.setSpeID(cursor.getInt(cursor.getColumnIndex("SpeID")));
                            report.setSpeName(cursor.getString(cursor.getColumnIndex("SpeName")));
                            report.setParentID(parentId);
                            report.setCount(cursor.getInt(cursor.getColumnIndex("cnt")));
                            list.add(report);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
        }
        return list;
    }

}
