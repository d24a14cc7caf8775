package com.garmetro.ybjk.db;

import android.content.Context;
import android.database.Cursor;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.ybjk.bean.AppBase;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads randomised mock-exam papers from the base question database and past exam records from the
 * user database, both through GreenDao sessions opened with mContext.
 */
public class SQLiteManager {

    private Context mContext;

    private String mSubjectSQL;

    /**
     * Builds one randomised mock exam for the subject and car type and returns its rows as AppBase
     * entries, grouped by tx and shuffled within each group. Each subselect caps how many
     * questions a slice contributes, so the caps set both the paper's size and its points. LIMIT
     * is an upper bound: a slice with too few questions in the bank returns fewer, and the list
     * shrinks. Combinations not matched below never assign sql, so it stays the empty string it
     * starts as.
     */
    public List<AppBase> getRandomQuestionForTestSQL(CarType carType, SubjectType subjectType) {
        List<AppBase> entityList = new ArrayList<>();
        String sql = "";
        //科一
        if (SubjectType.ONE.index == subjectType.index) {
            //小车
            if (CarType.CAR.index == carType.index) {
                // Subject one, car: 17+16+7+27+11+11+5+6 = 100 questions at 1 point each. The
                // filter on b.tx sits in WHERE, so rows with no match in app_exam_base have a NULL
                // tx and fail it even though the join is LEFT. Only tx 1 and tx 2 are drawn here.
                sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM(" +
                        "SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%xc%' and tikuid = 'kmy' and sortid = '1501' and b.tx=1 ORDER BY random() LIMIT 17) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%xc%' and tikuid = 'kmy' and sortid = '1501' and b.tx=2 ORDER BY random() LIMIT 16) " +
                        "UNION SELECT * FROM (SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%xc%' and tikuid = 'kmy' and sortid = '1502' and b.tx=1 ORDER BY random() LIMIT 7) " +
                        "UNION SELECT * FROM (SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%xc%' and tikuid = 'kmy' and sortid = '1502' and b.tx=2 ORDER BY random() LIMIT 27) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%xc%' and tikuid = 'kmy' and sortid = '1503' and b.tx=1 ORDER BY random() LIMIT 11) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%xc%' and tikuid = 'kmy' and sortid = '1503' and b.tx=2 ORDER BY random() LIMIT 11) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%xc%' and tikuid = 'kmy' and sortid = '1504' and b.tx=1 ORDER BY random() LIMIT 5) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%xc%' and tikuid = 'kmy' and sortid = '1504' and b.tx=2 ORDER BY random() LIMIT 6))v ORDER BY tx,random()";
            }
            //货车
            else if (CarType.TRUCK.index == carType.index) {
                // Truck takes 100 questions: 15+14+7+23+9+11+5+6+4+6. Sortid 1505 is used only in
                // this branch. The second slice of each pair uses tx!=1, so every non-1 type is
                // pooled together, not just tx 2.
                sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM(" +
                        "SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%hc%' and tikuid = 'kmy' and sortid = '1501' and b.tx=1 ORDER BY random() LIMIT 15) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%hc%' and tikuid = 'kmy' and sortid = '1501' and b.tx!=1 ORDER BY random() LIMIT 14) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%hc%' and tikuid = 'kmy' and sortid = '1502' and b.tx=1 ORDER BY random() LIMIT 7) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%hc%' and tikuid = 'kmy' and sortid = '1502' and b.tx!=1 ORDER BY random() LIMIT 23) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%hc%' and tikuid = 'kmy' and sortid = '1503' and b.tx=1 ORDER BY random() LIMIT 9) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%hc%' and tikuid = 'kmy' and sortid = '1503' and b.tx!=1 ORDER BY random() LIMIT 11) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%hc%' and tikuid = 'kmy' and sortid = '1504' and b.tx=1 ORDER BY random() LIMIT 5) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%hc%' and tikuid = 'kmy' and sortid = '1504' and b.tx!=1 ORDER BY random() LIMIT 6) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%hc%' and tikuid = 'kmy' and sortid = '1505' and b.tx=1 ORDER BY random() LIMIT 4) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%hc%' and tikuid = 'kmy' and sortid = '1505' and b.tx!=1 ORDER BY random() LIMIT 6))v ORDER BY tx,random()";
            }
            //客车
            else if (CarType.BUS.index == carType.index) {
                // Bus uses the same counts as truck, also 100, but draws its last pair from sortid
                // 1506 where truck uses 1505.
                sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM(" +
                        "SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%kc%' and tikuid = 'kmy' and sortid = '1501' and b.tx=1 ORDER BY random() LIMIT 15)" +
                        " UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%kc%' and tikuid = 'kmy' and sortid = '1501' and b.tx!=1 ORDER BY random() LIMIT 14) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%kc%' and tikuid = 'kmy' and sortid = '1502' and b.tx=1 ORDER BY random() LIMIT 7) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%kc%' and tikuid = 'kmy' and sortid = '1502' and b.tx!=1 ORDER BY random() LIMIT 23) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%kc%' and tikuid = 'kmy' and sortid = '1503' and b.tx=1 ORDER BY random() LIMIT 9) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%kc%' and tikuid = 'kmy' and sortid = '1503' and b.tx!=1 ORDER BY random() LIMIT 11) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%kc%' and tikuid = 'kmy' and sortid = '1504' and b.tx=1 ORDER BY random() LIMIT 5) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%kc%' and tikuid = 'kmy' and sortid = '1504' and b.tx!=1 ORDER BY random() LIMIT 6) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%kc%' and tikuid = 'kmy' and sortid = '1506' and b.tx=1 ORDER BY random() LIMIT 4) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%kc%' and tikuid = 'kmy' and sortid = '1506' and b.tx!=1 ORDER BY random() LIMIT 6) )v ORDER BY tx,random()";
            }
            //摩托车
            else if (CarType.MOTOR.index == carType.index) {
                // Motorcycle draws 20+30 = 50 questions at 2 points each, again a 100-point paper,
                // all from sortid 1507.
                sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM(" +
                        "SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%mtc%' and tikuid = 'kmy' and sortid = '1507' and b.tx=1 ORDER BY random() LIMIT 20) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%mtc%' and tikuid = 'kmy' and sortid = '1507' and b.tx!=1 ORDER BY random() LIMIT 30) )v ORDER BY tx,random()";
            }
        }
        //科四
        else if (SubjectType.FOUR.index == subjectType.index) {
            //小车
            if (CarType.CAR.index == carType.index) {
                // Subject four draws by question type alone, with no sortid filter: 20+25+5 = 50
                // questions at 2 points each, which makes 100 points. Truck and bus below repeat
                // these counts with their own drivetype pattern.
                sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM(" +
                        "SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%xc%' and tikuid = 'kms' and b.tx=1 ORDER BY random() LIMIT 20) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%xc%' and tikuid = 'kms' and b.tx=2 ORDER BY random() LIMIT 25) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%xc%' and tikuid = 'kms' and b.tx=3 ORDER BY random() LIMIT 5) )v ORDER BY tx,random()";
            }
            //货车
            else if (CarType.TRUCK.index == carType.index) {
                sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM(" +
                        "SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%hc%' and tikuid = 'kms' and b.tx=1 ORDER BY random() LIMIT 20) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%hc%' and tikuid = 'kms' and b.tx=2 ORDER BY random() LIMIT 25) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%hc%' and tikuid = 'kms' and b.tx=3 ORDER BY random() LIMIT 5))v ORDER BY tx,random()";
            }
            //客车
            else if (CarType.BUS.index == carType.index) {
                sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM(" +
                        "SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%kc%' and tikuid = 'kms' and b.tx=1 ORDER BY random() LIMIT 20) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%kc%' and tikuid = 'kms' and b.tx=2 ORDER BY random() LIMIT 25) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%kc%' and tikuid = 'kms' and b.tx=3 ORDER BY random() LIMIT 5))v ORDER BY tx,random()";
            }
            //摩托车
            else if (CarType.MOTOR.index == carType.index) {
                sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM(" +
                        "SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%mtc%' and tikuid = 'kms' and b.tx=1 ORDER BY random() LIMIT 20) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%mtc%' and tikuid = 'kms' and b.tx=2 ORDER BY random() LIMIT 30))v ORDER BY tx,random()";
            }
        }
        //驾培教练
        else if (SubjectType.COACH.index == subjectType.index) {
            // The doubled %% is not reduced, because this string never goes through String.format,
            // so SQLite sees two adjacent wildcards, which match exactly what a single % would.
            // Coach draws 40+50+10 = 100 questions at 1 point each.
            sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM(" +
                    "SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%jly%%' and b.tx=1 ORDER BY random() LIMIT 40)" +
                    " UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%jly%%' and b.tx=2 ORDER BY random() LIMIT 50) " +
                    "UNION SELECT * FROM (SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%jly%%' and b.tx=3 ORDER BY random() LIMIT 10)) v ORDER BY tx,random()";
        }
        //客运
        else if (SubjectType.PASSENGER_TRANSPORT.index == subjectType.index) {
            // Passenger transport draws 40+40+10 = 90 questions. The tx 3 slice is worth 2 points,
            // so the total is 80 + 20 = 100. Freight below uses the same scheme.
            sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM(" +
                    "SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%ky%%' and b.tx=1 ORDER BY random() LIMIT 40)" +
                    " UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%ky%%' and b.tx=2 ORDER BY random() LIMIT 40) " +
                    "UNION SELECT * FROM (SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%ky%%' and b.tx=3 ORDER BY random() LIMIT 10)) v ORDER BY tx,random()";
        }
        //货运
        else if (SubjectType.FREIGHT_TRANSPORT.index == subjectType.index) {
            sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM(" +
                    "SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%hy%%' and b.tx=1 ORDER BY random() LIMIT 40)" +
                    " UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%hy%%' and b.tx=2 ORDER BY random() LIMIT 40) " +
                    "UNION SELECT * FROM (SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%hy%%' and b.tx=3 ORDER BY random() LIMIT 10)) v ORDER BY tx,random()";
        }
        //危货
        else if (SubjectType.DANGEROUS_GOODS.index == subjectType.index) {
            // Dangerous goods draws only tx 1 and tx 2, 40+60 = 100 questions at 1 point each.
            sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM(" +
                    "SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%wxp%%' and b.tx=1 ORDER BY random() LIMIT 40)" +
                    " UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%wxp%%' and b.tx=2 ORDER BY random() LIMIT 60)) v ORDER BY tx,random()";
        }
        //出租车
        else if (SubjectType.TAXI.index == subjectType.index) {
            // Taxi draws 30+50+10 = 90 questions, with tx 3 worth 2 points, for 80 + 20 = 100
            // points.
            sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM(" +
                    "SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%czc%%' and b.tx=1 ORDER BY random() LIMIT 30) " +
                    "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%czc%%' and b.tx=2 ORDER BY random() LIMIT 50) " +
                    "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%czc%%' and b.tx=3 ORDER BY random() LIMIT 10)) v ORDER BY tx,random()";
        }
        //网约车
        else if (SubjectType.CAR_HAILING.index == subjectType.index) {
            // Car-hailing draws 85 questions, not 100: tx 1 takes 3+3+3+1+3+2 = 15 and tx 2 takes
            // 9+5+17+1+17+6 = 55, all at 1 point, and tx 3 takes 5+4+1+3+2 = 15 at 2 points, so
            // the paper still totals 70 + 30 = 100 points. Change a LIMIT or a fen value and the
            // total moves with it.
            sql = "SELECT baseid,tx,sortid,da,fen FROM(" +
                    "SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%wyc%%' and m.sortid = 1747 and b.tx=1 ORDER BY random() LIMIT 3) " +
                    "UNION\tSELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%wyc%%' and m.sortid = 1676 and b.tx=1 ORDER BY random() LIMIT 3)" +
                    " UNION\tSELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%wyc%%' and m.sortid IN (1742,1746) and b.tx=1 ORDER BY random() LIMIT 3)" +
                    " UNION\tSELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%wyc%%' and m.sortid = 1741 and b.tx=1 ORDER BY random() LIMIT 1)" +
                    " UNION\tSELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%wyc%%' and m.sortid = 1748 and b.tx=1 ORDER BY random() LIMIT 3)" +
                    " UNION\tSELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%wyc%%' and m.sortid IN (1743,1744,1745) and b.tx=1 ORDER BY random() LIMIT 2) " +
                    "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%wyc%%' and m.sortid = 1747 and b.tx=2 ORDER BY random() LIMIT 9)" +
                    " UNION\tSELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%wyc%%' and m.sortid = 1676 and b.tx=2 ORDER BY random() LIMIT 5) " +
                    "UNION\tSELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%wyc%%' and m.sortid IN (1742,1746) and b.tx=2 ORDER BY random() LIMIT 17)" +
                    " UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%wyc%%' and m.sortid = 1741 and b.tx=2 ORDER BY random() LIMIT 1) " +
                    "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%wyc%%' and m.sortid = 1748 and b.tx=2 ORDER BY random() LIMIT 17)" +
                    " UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%wyc%%' and m.sortid IN (1743,1744,1745) and b.tx=2 ORDER BY random() LIMIT 6)" +
                    " UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%wyc%%' and m.sortid = 1747 and b.tx=3 ORDER BY random() LIMIT 5) " +
                    "UNION\tSELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%wyc%%' and m.sortid IN (1742,1746) and b.tx=3 ORDER BY random() LIMIT 4) " +
                    "UNION\tSELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%wyc%%' and m.sortid = 1741 and b.tx=3 ORDER BY random() LIMIT 1) " +
                    "UNION\tSELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%wyc%%' and m.sortid = 1748 and b.tx=3 ORDER BY random() LIMIT 3)" +
                    " UNION\tSELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%wyc%%' and m.sortid IN (1743,1744,1745) and b.tx=3 ORDER BY random() LIMIT 2)) v ORDER BY tx,random()";
        }
        // The exact SQL used for this draw is kept on the instance, including the empty string
        // when no branch matched.
        mSubjectSQL = sql;
        Cursor cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql, null);
        // Any failure while reading rows is logged and the rows read so far are returned. The
        // finally block closes the cursor on both paths. The method never returns null: with no
        // rows the list is empty.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        AppBase entity = readAppExamEntity(cursor);
                        entityList.add(entity);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return entityList;
    }


    /**
     * Collects the base ids seen in the ten most recent mock exams for this car type, subject and
     * Variable.LAST_SQH. The newest exam comes first, ids keep their stored order within each
     * exam, and an id used in several exams appears once per exam.
     */
    public List<String> getBaseIdListFromExam(CarType carType, SubjectType subjectType) {
        List<String> BaseIDList = new ArrayList<>();
        List<String> examIdList = new ArrayList<>();
        //查询USER库中最新的10条模拟考试记录
        String sql = " select ExamID from app_exam_ks where DriveType='" + carType.name + "' and TikuID='" + subjectType.name + "' and SQH=" + Variable.LAST_SQH + " order by BeginDT desc limit 10";
        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        // If the ExamID column were absent, getColumnIndex would return -1 and
                        // getString would throw. The catch below logs that and the ids gathered so
                        // far are still used.
                        String examId = cursor.getString(cursor.getColumnIndex("ExamID"));
                        examIdList.add(examId);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        //每条ExamID是逗号拼接的baseId字符串,需要切分字符串获得所有的baseId
        for (String examId : examIdList) {
            // String.split drops trailing empty pieces, so "101,102," yields two ids, while
            // "101,,102" keeps an empty id in the middle. split never returns null, so only the
            // length check can filter anything.
            String[] str = examId.split(",");
            if (str != null && str.length > 0) {
                List<String> arrays = Arrays.asList(str);
                // Arrays.asList gives a fixed-size view, but addAll copies its elements, so the
                // returned list can still be modified.
                BaseIDList.addAll(arrays);
            }
        }
        return BaseIDList;
    }

}
