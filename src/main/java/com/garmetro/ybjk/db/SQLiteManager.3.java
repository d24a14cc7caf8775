package com.garmetro.ybjk.db;

import android.content.Context;
import android.database.Cursor;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.ybjk.bean.AppBase;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds exam papers from the question database reached through GreenDao with mContext.
 */
public class SQLiteManager {
    private Context mContext;
    /**
     * The SQL text of the most recent paper query.
     */
    private String mSubjectSQL;

    /**
     * Builds an exam paper for the given car type and subject, preferring questions not yet in the
     * exam records, then tops each question type up with random questions when short.
     */
    public List<AppBase> getPriorUndoQuestionForTestSQL(CarType car, SubjectType subject) {
        List<AppBase> exams = new ArrayList<>();
        // These are the ids already present in the exam records for this car type and subject.
        // Every query bucket excludes them.
        List<String> baseIds = getBaseIdListFromExam(car, subject);
        StringBuilder sb = new StringBuilder();
        // Each id is wrapped as an SQL string literal and followed by a comma. For example, ids 12
        // and 34 give "'12','34',".
        for (String baseId : baseIds) {
            sb.append("'" + baseId + "',");
        }
        // This removes the trailing comma. The check skips it when there are no ids, so an empty
        // builder is left untouched.
        if (sb.length() > 0) {
            sb = sb.deleteCharAt(sb.length() - 1);
        }
        // Every bucket below appends this clause, so questions already in the exam records are
        // excluded from every draw. The leading and trailing spaces keep it apart from the
        // "b.tx=N" before it and the "ORDER BY" after it. With no recorded ids the list is empty:
        // SQLite accepts "not in ()" and then excludes nothing.
        String tmp = " and b.BaseID not in (" + sb.toString() + ") ";
        // 题目数量
        String sql = null;
        // Per-type targets for the paper. Each branch must set them to the sum of its bucket
        // LIMITs for that type. The shortfall step below only adds questions and never trims a
        // surplus, so a total lower than its LIMIT sum gives a larger paper. If no branch matches,
        // all three stay 0 and sql stays null.
        int totalTfngCount = 0;
        int totalChoiceCount = 0;
        int totalMulCount = 0;
        //一科
        if (SubjectType.ONE.index == subject.index) {//汽车和摩托车共用
            if (CarType.CAR.index == car.index) {
                totalTfngCount = 40;
                totalChoiceCount = 60;
                totalMulCount = 0;
                // Eight buckets, one per sortid and type. Type 1 gets 17+7+11+5 = 40 and type 2
                // gets 16+27+11+6 = 60, matching the totals above. At 1 point each this is 100
                // points. UNION drops identical rows, and the outer "ORDER BY tx,random()" groups
                // rows by type and shuffles within each type.
                sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM" +
                        "(SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%xc%' and tikuid = 'kmy' and sortid = '1501' and b.tx=1" + tmp + "ORDER BY random() LIMIT 17) " +
                        "UNION " +
                        "SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%xc%' and tikuid = 'kmy' and sortid = '1501' and b.tx=2" + tmp + "ORDER BY random() LIMIT 16) " +
                        "UNION " +
                        "SELECT * FROM " +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%xc%' and tikuid = 'kmy' and sortid = '1502' and b.tx=1" + tmp + "ORDER BY random() LIMIT 7) " +
                        "UNION " +
                        "SELECT * FROM " +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%xc%' and tikuid = 'kmy' and sortid = '1502' and b.tx=2" + tmp + "ORDER BY random() LIMIT 27) " +
                        "UNION " +
                        "SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%xc%' and tikuid = 'kmy' and sortid = '1503' and b.tx=1" + tmp + "ORDER BY random() LIMIT 11) " +
                        "UNION " +
                        "SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%xc%' and tikuid = 'kmy' and sortid = '1503' and b.tx=2" + tmp + "ORDER BY random() LIMIT 11) " +
                        "UNION " +
                        "SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%xc%' and tikuid = 'kmy' and sortid = '1504' and b.tx=1" + tmp + "ORDER BY random() LIMIT 5) " +
                        "UNION " +
                        "SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%xc%' and tikuid = 'kmy' and sortid = '1504' and b.tx=2" + tmp + "ORDER BY random() LIMIT 6))v " +
                        "ORDER BY tx,random()";
            } else if (CarType.TRUCK.index == car.index) {
                totalTfngCount = 40;
                totalChoiceCount = 60;
                totalMulCount = 0;
                // Here the second bucket of each sortid uses tx!=1, so any non-true/false row
                // lands in it. Type 1 gets 15+7+9+5+4 = 40 and the rest get 14+23+11+6+6 = 60. A
                // row of type 3 here would be dropped by the split below and refilled as a
                // shortfall.
                sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM" +
                        "(SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%hc%' and tikuid = 'kmy' and sortid = '1501' and b.tx=1" + tmp + "ORDER BY random() LIMIT 15) " +
                        "UNION " +
                        "SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%hc%' and tikuid = 'kmy' and sortid = '1501' and b.tx!=1" + tmp + "ORDER BY random() LIMIT 14) " +
                        "UNION " +
                        "SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%hc%' and tikuid = 'kmy' and sortid = '1502' and b.tx=1" + tmp + "ORDER BY random() LIMIT 7) " +
                        "UNION " +
                        "SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%hc%' and tikuid = 'kmy' and sortid = '1502' and b.tx!=1" + tmp + "ORDER BY random() LIMIT 23) " +
                        "UNION " +
                        "SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%hc%' and tikuid = 'kmy' and sortid = '1503' and b.tx=1" + tmp + "ORDER BY random() LIMIT 9) " +
                        "UNION " +
                        "SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%hc%' and tikuid = 'kmy' and sortid = '1503' and b.tx!=1" + tmp + "ORDER BY random() LIMIT 11) " +
                        "UNION " +
                        "SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%hc%' and tikuid = 'kmy' and sortid = '1504' and b.tx=1" + tmp + "ORDER BY random() LIMIT 5) " +
                        "UNION " +
                        "SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%hc%' and tikuid = 'kmy' and sortid = '1504' and b.tx!=1" + tmp + "ORDER BY random() LIMIT 6) " +
                        "UNION SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%hc%' and tikuid = 'kmy' and sortid = '1505' and b.tx=1" + tmp + "ORDER BY random() LIMIT 4) " +
                        "UNION SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%hc%' and tikuid = 'kmy' and sortid = '1505' and b.tx!=1" + tmp + "ORDER BY random() LIMIT 6))v " +
                        "ORDER BY tx,random()";
            } else if (CarType.BUS.index == car.index) {
                totalTfngCount = 40;
                totalChoiceCount = 60;
                totalMulCount = 0;
                // Same limits as the truck branch, with sortid 1506 in place of 1505. That gives
                // 40 + 60 rows at 1 point, 100 points.
                sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM" +
                        "(SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%kc%' and tikuid = 'kmy' and sortid = '1501' and b.tx=1" + tmp + "ORDER BY random() LIMIT 15) " +
                        "UNION " +
                        "SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%kc%' and tikuid = 'kmy' and sortid = '1501' and b.tx!=1" + tmp + "ORDER BY random() LIMIT 14) " +
                        "UNION " +
                        "SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%kc%' and tikuid = 'kmy' and sortid = '1502' and b.tx=1" + tmp + "ORDER BY random() LIMIT 7) " +
                        "UNION " +
                        "SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%kc%' and tikuid = 'kmy' and sortid = '1502' and b.tx!=1" + tmp + "ORDER BY random() LIMIT 23) " +
                        "UNION " +
                        "SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%kc%' and tikuid = 'kmy' and sortid = '1503' and b.tx=1" + tmp + "ORDER BY random() LIMIT 9) " +
                        "UNION " +
                        "SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%kc%' and tikuid = 'kmy' and sortid = '1503' and b.tx!=1" + tmp + "ORDER BY random() LIMIT 11) " +
                        "UNION " +
                        "SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%kc%' and tikuid = 'kmy' and sortid = '1504' and b.tx=1" + tmp + "ORDER BY random() LIMIT 5) " +
                        "UNION " +
                        "SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%kc%' and tikuid = 'kmy' and sortid = '1504' and b.tx!=1" + tmp + "ORDER BY random() LIMIT 6) " +
                        "UNION " +
                        "SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%kc%' and tikuid = 'kmy' and sortid = '1506' and b.tx=1" + tmp + "ORDER BY random() LIMIT 4) " +
                        "UNION " +
                        "SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%kc%' and tikuid = 'kmy' and sortid = '1506' and b.tx!=1" + tmp + "ORDER BY random() LIMIT 6))v " +
                        "ORDER BY tx,random()";
            } else if (CarType.MOTOR.index == car.index) {
                totalTfngCount = 20;
                totalChoiceCount = 30;
                totalMulCount = 0;
                // One sortid split by type: 20 + 30 questions at 2 points each, 100 points.
                sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM" +
                        "(SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%mtc%' and tikuid = 'kmy' and sortid = '1507' and b.tx=1" + tmp + "ORDER BY random() LIMIT 20) " +
                        "UNION SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%mtc%' and tikuid = 'kmy' and sortid = '1507' and b.tx!=1" + tmp + "ORDER BY random() LIMIT 30))v " +
                        "ORDER BY tx,random()";
            }
        } else if (SubjectType.FOUR.index == subject.index) {//汽车和摩托车共用
            // Subject four uses tikuid 'kms', while subject one uses 'kmy'. Each vehicle is still
            // selected by its drivetype code.
            if (CarType.CAR.index == car.index) {
                totalTfngCount = 20;
                totalChoiceCount = 25;
                totalMulCount = 5;
                // No sortid filter, only the type. 20 + 25 + 5 questions at 2 points each give 100
                // points.
                sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM" +
                        "(SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%xc%' and tikuid = 'kms' and b.tx=1" + tmp + "ORDER BY random() LIMIT 20) " +
                        "UNION SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%xc%' and tikuid = 'kms' and b.tx=2" + tmp + "ORDER BY random() LIMIT 25) " +
                        "UNION SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%xc%' and tikuid = 'kms' and b.tx=3" + tmp + "ORDER BY random() LIMIT 5))v " +
                        "ORDER BY tx,random()";
            } else if (CarType.TRUCK.index == car.index) {
                totalTfngCount = 20;
                totalChoiceCount = 25;
                totalMulCount = 5;
                sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM" +
                        "(SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%hc%' and tikuid = 'kms' and b.tx=1" + tmp + "ORDER BY random() LIMIT 20) UNION " +
                        "SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%hc%' and tikuid = 'kms' and b.tx=2" + tmp + "ORDER BY random() LIMIT 25) UNION " +
                        "SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%hc%' and tikuid = 'kms' and b.tx=3" + tmp + "ORDER BY random() LIMIT 5))v ORDER BY tx,random()";
            } else if (CarType.BUS.index == car.index) {
                totalTfngCount = 20;
                totalChoiceCount = 25;
                totalMulCount = 5;
                sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM" +
                        "(SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%kc%' and tikuid = 'kms' and b.tx=1" + tmp + "ORDER BY random() LIMIT 20) " +
                        "UNION SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%kc%' and tikuid = 'kms' and b.tx=2" + tmp + "ORDER BY random() LIMIT 25) " +
                        "UNION SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%kc%' and tikuid = 'kms' and b.tx=3" + tmp + "ORDER BY random() LIMIT 5))v " +
                        "ORDER BY tx,random()";
            } else if (CarType.MOTOR.index == car.index) {
                totalTfngCount = 20;
                totalChoiceCount = 30;
                totalMulCount = 0;
                // No type-3 bucket, so totalMulCount is 0. 20 + 30 questions at 2 points give 100
                // points.
                sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM" +
                        "(SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%mtc%' and tikuid = 'kms' and b.tx=1" + tmp + "ORDER BY random() LIMIT 20) " +
                        "UNION SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%mtc%' and tikuid = 'kms' and b.tx=2" + tmp + "ORDER BY random() LIMIT 30))v ORDER BY tx,random()";
            }
        } else if (SubjectType.COACH.index == subject.index) {//教练
            // These subjects filter on tikuid alone, with no drivetype, so the car type plays no
            // part in the SQL.
            totalTfngCount = 40;
            totalChoiceCount = 50;
            totalMulCount = 10;
            // In LIKE a doubled % acts like a single one, so this matches any tikuid containing
            // "jly". 40 + 50 + 10 questions at 1 point give 100 points.
            sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM" +
                    "(SELECT * FROM" +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%jly%%' and b.tx=1" + tmp + "ORDER BY random() LIMIT 40) " +
                    "UNION SELECT * FROM" +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%jly%%' and b.tx=2" + tmp + "ORDER BY random() LIMIT 50) " +
                    "UNION SELECT * FROM " +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%jly%%' and b.tx=3" + tmp + "ORDER BY random() LIMIT 10)) " +
                    "v ORDER BY tx,random()";
        } else if (SubjectType.PASSENGER_TRANSPORT.index == subject.index) {
            totalTfngCount = 40;
            totalChoiceCount = 40;
            totalMulCount = 10;
            // 40 + 40 questions at 1 point plus 10 multiple choice at 2 points give 100 points.
            sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM" +
                    "(SELECT * FROM" +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%ky%%' and b.tx=1" + tmp + "ORDER BY random() LIMIT 40) " +
                    "UNION SELECT * FROM" +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%ky%%' and b.tx=2" + tmp + "ORDER BY random() LIMIT 40) " +
                    "UNION SELECT * FROM " +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%ky%%' and b.tx=3" + tmp + "ORDER BY random() LIMIT 10)) " +
                    "v ORDER BY tx,random()";
        } else if (SubjectType.FREIGHT_TRANSPORT.index == subject.index) {
            totalTfngCount = 40;
            totalChoiceCount = 40;
            totalMulCount = 10;
            // Same split as passenger transport: 40 + 40 at 1 point and 10 at 2 points, 100
            // points.
            sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM" +
                    "(SELECT * FROM" +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%hy%%' and b.tx=1" + tmp + "ORDER BY random() LIMIT 40) " +
                    "UNION SELECT * FROM" +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%hy%%' and b.tx=2" + tmp + "ORDER BY random() LIMIT 40) " +
                    "UNION SELECT * FROM " +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%hy%%' and b.tx=3" + tmp + "ORDER BY random() LIMIT 10)) " +
                    "v ORDER BY tx,random()";
        } else if (SubjectType.DANGEROUS_GOODS.index == subject.index) {
            totalTfngCount = 40;
            totalChoiceCount = 60;
            totalMulCount = 0;
            // Only two types here: 40 + 60 at 1 point, 100 points.
            sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM" +
                    "(SELECT * FROM" +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%wxp%%' and b.tx=1" + tmp + "ORDER BY random() LIMIT 40) " +
                    "UNION SELECT * FROM" +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%wxp%%' and b.tx=2" + tmp + "ORDER BY random() LIMIT 60)) " +
                    "v ORDER BY tx,random()";
        } else if (SubjectType.TAXI.index == subject.index) {
            totalTfngCount = 30;
            totalChoiceCount = 50;
            totalMulCount = 10;
            // 30 + 50 at 1 point plus 10 at 2 points give 100 points.
            sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM" +
                    "(SELECT * FROM" +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%czc%%' and b.tx=1" + tmp + "ORDER BY random() LIMIT 30) " +
                    "UNION SELECT * FROM" +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%czc%%' and b.tx=2" + tmp + "ORDER BY random() LIMIT 50) " +
                    "UNION SELECT * FROM" +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%czc%%' and b.tx=3" + tmp + "ORDER BY random() LIMIT 10)) " +
                    "v ORDER BY tx,random()";
        } else if (SubjectType.CAR_HAILING.index == subject.index) {
            totalTfngCount = 15;
            totalChoiceCount = 55;
            totalMulCount = 15;
            // Car-hailing buckets are split by sortid group and type. True/false is 3+3+3+1+3+2 =
            // 15, single choice is 9+5+17+1+17+6 = 55, and multiple choice is 5+4+1+3+2 = 15, with
            // no sortid 1676 bucket for type 3. That makes 70 one-point and 15 two-point
            // questions, 100 points in all.
            sql = "SELECT baseid,tx,sortid,da,fen FROM" +
                    "(SELECT * FROM" +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%wyc%%' and m.sortid = 1747 and b.tx=1" + tmp + "ORDER BY random() LIMIT 3) " +
                    "UNION\t" +
                    "SELECT * FROM" +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%wyc%%' and m.sortid = 1676 and b.tx=1" + tmp + "ORDER BY random() LIMIT 3) " +
                    "UNION\t" +
                    "SELECT * FROM" +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%wyc%%' and m.sortid IN (1742,1746) and b.tx=1" + tmp + "ORDER BY random() LIMIT 3) " +
                    "UNION\t" +
                    "SELECT * FROM" +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%wyc%%' and m.sortid = 1741 and b.tx=1" + tmp + "ORDER BY random() LIMIT 1) " +
                    "UNION\t" +
                    "SELECT * FROM" +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%wyc%%' and m.sortid = 1748 and b.tx=1" + tmp + "ORDER BY random() LIMIT 3) " +
                    "UNION\t" +
                    "SELECT * FROM" +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%wyc%%' and m.sortid IN (1743,1744,1745) and b.tx=1" + tmp + "ORDER BY random() LIMIT 2) " +
                    "UNION " +
                    "SELECT * FROM" +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%wyc%%' and m.sortid = 1747 and b.tx=2" + tmp + "ORDER BY random() LIMIT 9) " +
                    "UNION\tSELECT * FROM" +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%wyc%%' and m.sortid = 1676 and b.tx=2" + tmp + "ORDER BY random() LIMIT 5) " +
                    "UNION\tSELECT * FROM" +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%wyc%%' and m.sortid IN (1742,1746) and b.tx=2" + tmp + "ORDER BY random() LIMIT 17) " +
                    "UNION SELECT * FROM" +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%wyc%%' and m.sortid = 1741 and b.tx=2" + tmp + "ORDER BY random() LIMIT 1) " +
                    "UNION SELECT * FROM" +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%wyc%%' and m.sortid = 1748 and b.tx=2" + tmp + "ORDER BY random() LIMIT 17) " +
                    "UNION SELECT * FROM" +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%wyc%%' and m.sortid IN (1743,1744,1745) and b.tx=2" + tmp + "ORDER BY random() LIMIT 6) " +
                    "UNION SELECT * FROM" +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%wyc%%' and m.sortid = 1747 and b.tx=3" + tmp + "ORDER BY random() LIMIT 5) " +
                    "UNION\t" +
                    "SELECT * FROM" +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%wyc%%' and m.sortid IN (1742,1746) and b.tx=3" + tmp + "ORDER BY random() LIMIT 4) " +
                    "UNION\t" +
                    "SELECT * FROM" +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%wyc%%' and m.sortid = 1741 and b.tx=3" + tmp + "ORDER BY random() LIMIT 1) " +
                    "UNION\t" +
                    "SELECT * FROM" +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%wyc%%' and m.sortid = 1748 and b.tx=3" + tmp + "ORDER BY random() LIMIT 3) " +
                    "UNION\t" +
                    "SELECT * FROM" +
                    "(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                    "WHERE m.tikuid like '%%wyc%%' and m.sortid IN (1743,1744,1745) and b.tx=3" + tmp + "ORDER BY random() LIMIT 2)) " +
                    "v ORDER BY tx,random()";
        }
        // This holds the query that built the latest paper. It is overwritten on each call and is
        // null when no branch matched.
        mSubjectSQL = sql;
        // No bind arguments are passed, because all values, including the excluded ids, are
        // inlined into the SQL text.
        Cursor cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql, null);
        List<AppBase> list = new ArrayList<>();
        // With a null cursor the list stays empty, so every type is filled entirely by the top-up
        // below.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(readAppExamEntity(cursor));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // A failure while reading is only logged. Rows read before it are kept, and the
                // shortfall step refills the rest.
                RLog.e(e);
            } finally {
                // Closing in finally releases the cursor on both the normal and the exception
                // path.
                cursor.close();
            }
        }
        //有效性校验，获取随机题目
        int haveTfngCount = 0, haveChoiceCount = 0, haveMulCount = 0;
        // One list per question type. The shortfall step below fills each list separately.
        List<AppBase> tfngs = new ArrayList<>(), choices = new ArrayList<>(), multiple = new ArrayList<>();
        // Rows whose type is not 1, 2 or 3 are neither counted nor kept.
        for (AppBase appBase : list) {
            if (appBase.getType() == 1) {
                haveTfngCount++;
                tfngs.add(appBase);
            } else if (appBase.getType() == 2) {
                haveChoiceCount++;
                choices.add(appBase);
            } else if (appBase.getType() == 3) {
                haveMulCount++;
                multiple.add(appBase);
            }
        }
        // This is negative when the query returned more rows of a type than its total. Only a
        // positive shortfall triggers a top-up below; a surplus stays in the paper.
        int lackTfngCount = totalTfngCount - haveTfngCount;
        int lackChoiceCount = totalChoiceCount - haveChoiceCount;
        int lackMulCount = totalMulCount - haveMulCount;

        if (lackTfngCount > 0) {
            // Top-up questions are appended after the ones drawn by SQL for the same type, so they
            // are not shuffled in among them. Each call receives the type code, the list built so
            // far and the number still missing.
            tfngs.addAll(getRandomQuestionForTestSQL(car, subject, 1, tfngs, lackTfngCount));
        }
        if (lackChoiceCount > 0) {
            choices.addAll(getRandomQuestionForTestSQL(car, subject, 2, choices, lackChoiceCount));
        }
        if (lackMulCount > 0) {
            multiple.addAll(getRandomQuestionForTestSQL(car, subject, 3, multiple, lackMulCount));
        }
        // The final order is always true/false, then single choice, then multiple choice, whatever
        // order the query returned. For example, 38 drawn true/false plus 2 top-ups come first,
        // then all single-choice questions.
        exams.addAll(tfngs);
        exams.addAll(choices);
        exams.addAll(multiple);
        return exams;
    }
}
