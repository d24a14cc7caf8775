package com.garmetro.ybjk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.utils.Utils;
import com.garmetro.ybjk.bean.ReportBean;
import com.garmetro.ybjk.bean.TipBean;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.greendao.Analysis;
import com.garmetro.ybjk.greendao.AppExamKnow;
import com.garmetro.ybjk.greendao.Collection;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 题库SQLite数据库管理
 */
public class ExamDatabase {

    private static String baseDbPath = null;
    private static String userDbPath = null;
    private Context context = BaseApplication.getApplication().getApplicationContext();
    private SQLiteDatabase baseDatabase;
    private SQLiteDatabase cacheDatabase;
    private int version = 1;
    private SQLiteDatabase baseDb;
    private static String cachedDriveType;
    private String lastSql;
    private String lastError = "";

    /**
     * 数据库管理器初始化并修复
     *
     * @param isAutoFix 是否检测并修复错误
     */
    public boolean initAndRepair(boolean isAutoFix) {
        RLog.d("SQLiteManager init");
        boolean isSuccess;
        Context context = BaseApplication.getApplication().getApplicationContext();
        long space = FileHelper.getAvailableExternalMemorySize();
        // Each ensure call runs even if an earlier one fails. All of them share one reading of
        // free space.
        boolean b1 = ensureUserDb(context, space);
        boolean b2 = ensureVipDb(context, space);
        boolean b3 = ensureBaseDb(context, space, isAutoFix);

        if (isAutoFix) {
            ExamDatabase.getInstance().logDbStats(context);
            String errorString = FileHelper.getFileContents(BaseVariable.FILE_PATH + "logcat.txt");

            if (b3 && b1) {
                AppUtils.uploadLog("SQLiteManager", "init()", "修复成功", errorString);
            } else {
                AppUtils.uploadLog("SQLiteManager", "init()", "修复失败", errorString);
            }
        }

        // All three must succeed for a true result. The uploaded label above checks only b3 and
        // b1, so b2 affects only the return value.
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
        // The subject and car names match as substrings. Rows with pca 0 always count, and
        // getPcaCondition must return a fragment valid after "pca = 0 " inside the parentheses.
        String sql = "select count(1) from app_exam_base where TikuID like '%" + subjectType.name
                + "%' and DriveType like '%" + carType.name + "%' AND (pca = 0 " + getPcaCondition() + ")";
        Cursor cursor = rawQueryCursor(sql, null);
        int count = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // The result stays 0 on a null cursor, no row, or an error.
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
        // SQLite gives integer affinity to any type name containing INT, so the count sorts
        // numerically, e.g. 10 above 9. Ties are broken by the newest app_udt.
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
        List<ReportBean> reportList = new ArrayList<>();
        String sortSql = "select s.TikuID as TikuID,s.sortId as SortID,s.SortName as SortName from app_exam_sort s where s.TikuID like '%"
                + subjectType.name + "%' and drivetype like '%" + carType.name + "%' AND (pca = 0 " + getPcaCondition() + ") ORDER by s.sortid";
        Cursor cursor = rawQueryCursor(sortSql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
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
        // Counts come through rawQueryUser, while the sort list comes through rawQueryCursor, so
        // they are matched in Java rather than joined. Counts here match TikuID and DriveType
        // exactly, whereas the sort list uses substring matching.
        String countSql = "select SortID,count(1) as c from app_exam_ctj where Status = 1 and TikuID = '" + subjectType.name
                + "' and DriveType = '" + carType.name + "' and SQH = " + Variable.lastSqhCode + " group by SortID";
        Cursor countCursor = rawQueryUser(countSql, null);
        if (countCursor != null) {
            try {
                if (countCursor.moveToFirst()) {
                    do {
                        int sortId = countCursor.getInt(0);
                        int count = countCursor.getInt(1);
                        // A count whose SortID is not in the sort list is dropped and left out of
                        // the total. For example, sorts 1–3 with counts 4 and 6 give a total of 10
                        // and a list of four beans.
                        for (ReportBean reportBean : reportList) {
                            if (reportBean.getSortId() == sortId) {
                                reportBean.setReportCount(count);
                                totalCount += (long) count;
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
        // The summary bean is always appended last, even when both queries fail, with order "0"
        // and sortId 0. Per-sort orders start at 1.
        ReportBean allBean = new ReportBean();
        allBean.setReportOrder("0");
        allBean.setSortId(0);
        allBean.setReportName("全部错题");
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
        // For this code and user the fixed name is returned without a query. An unknown code
        // returns "".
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
        // Empty input returns null here, unlike getPcaByDistrict and findPca, which return an
        // empty PCA.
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
        String district = AppUtils.stripRegionSuffix(districtName);
        PCA pca = new PCA();
        if (StringUtils.isEmpty(district)) {
            return pca;
        }
        String query;
        // Only these four names are matched at any layer; every other name must match at Layer 2.
        // An empty or unmatched name returns an empty PCA, not null.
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
        String query = "select * from app_exam_fx where baseId = ? and type = 3";
        // String.valueOf turns a null id into the text "null", so the query runs and finds nothing
        // instead of failing.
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
        List<TipBean.DataBean> dataBeans = new ArrayList<>();

        String pcaCondition = "";
        String pcaArg = null;
        String pcaCode = UserInfoHelper.getPca();
        // With no profile value only untargeted tips (empty pca) match. With a value, untargeted
        // tips and tips whose pca contains the code both match.
        if (StringUtils.isEmpty(pcaCode)) {
            pcaCondition = "pca=''";
        } else {
            pcaCondition = "(pca='' or pca like ?)";
            pcaArg = "%" + pcaCode + "%";
        }

        String sexCondition = "";
        String sexArg = null;
        String sex = UserInfoHelper.getSex2();
        if (StringUtils.isEmpty(sex)) {
            sexCondition = "sex=''";
        } else {
            sexCondition = "(sex='' or sex=?)";
            sexArg = sex;
        }

        String ageCondition = "age=''";
        String strBirth = UserInfoHelper.getBirthDay2();
        if (StringUtils.isEmpty(strBirth)) {
            ageCondition = "age=''";
        } else {
            Date dateBirth = TimeUtils.stringToDateObject(strBirth, "yyyy-MM-dd");
            int age = TimeUtils.getAgeByBirthday(dateBirth);
            // The buckets are 18–23 → 1, 24–35 → 2 and 36–50 → 3. Under 18 or over 50 keeps
            // "age=''", so only untargeted tips match.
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

        String strCurDate = TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd HH:mm:ss");
        // Times are compared as text, which orders correctly only because "yyyy-MM-dd HH:mm:ss"
        // sorts lexically in time order. expStart and expEnd must be stored in the same format.
        // Both ends are inclusive.
        String expCondition = "'" + strCurDate + "'>=expStart and '" + strCurDate + "'<=expEnd";

        String query = "SELECT * FROM app_tip where location = ? and "
                + pcaCondition + " and " + sexCondition + " and " + ageCondition + " and "
                + expCondition + " ORDER BY rank DESC;";

        // Arguments must be added in the order their placeholders appear in the query: location,
        // then pca, then sex. The age and date parts take no arguments.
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
                        TipBean.DataBean.ContentBean content = (TipBean.DataBean.ContentBean) Utils.fromJson(cursor.getString(cursor.getColumnIndex("content")), TipBean.DataBean.ContentBean.class);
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
        // The argument is inserted as-is, so it must be a comma-separated value list. An empty
        // string gives "in ()", which matches nothing. A repeated BaseID keeps the last tx read.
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
        // A target may equal a code, a pinyin or a URL. If several rows match, the first returned
        // wins. Empty input gives an empty PCA, not null.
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
        AppUtils.logError(sb);
        // This appends to the same logcat.txt that initAndRepair reads and uploads. Timestamps
        // carry milliseconds.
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
        // This filter code skips the query entirely and returns a fixed list of ids, so lastSql
        // keeps its previous value.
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

        String condition = "select b.BaseID from app_exam_base b where b.TikuID like '%"
                + subjectType.name + "%' and b.drivetype like '%" + carType.name + "%' AND (b.pca = 0 " + buildPcaCondition("b") + ")";

        StringBuilder sb = new StringBuilder();
        sb.append(condition);
        // Codes are split into a group and a sub-value, e.g. 304 gives group 3 and child 4, which
        // adds "b.tx = 4". Groups not listed below add no filter and return every question.
        int filterRawType = filterType / 100; // 筛选类型
        int childType = filterType - 100 * filterRawType; // 子类型
        switch (filterRawType) {
            case 1: // 难易度,EasyRank
                sb.append(" and b.EasyRank = " + childType);
                break;
            case 2: // 专项集合
                // The whole code is matched as a substring of SpecialID, e.g. 205 matches any
                // SpecialID containing "205".
                sb.append(" and b.SpecialID like '%" + filterType + "%'");
                break;
            case 3: // 题型
                sb.append(" and b.tx = " + childType);
                break;
            case 4: // 有无图片
                if (childType == 1) { // 无图
                    sb.append(" and b.tp = ''");
                } else { // 有图
                    sb.append(" and b.tp != ''");
                }
                break;
            case 5: // 答案
                // Codes from 507 to 599 add no condition, so they return every question in the
                // subject.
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
                    case 505:
                        sb.append(" and b.da = '正确'");
                        break;
                    case 506:
                        sb.append(" and b.da = '错误'");
                        break;
                }
                break;
            case 6: // 已做/未做
                List<String> exerciseBaseIds = getExerciseBaseIds(carType, subjectType);
                StringBuilder sb2 = new StringBuilder();
                for (String id : exerciseBaseIds) {
                    sb2.append("'" + id + "',");
                }
                // This drops the trailing comma. With no practised ids the list is "()", which
                // SQLite accepts: 601 then returns nothing and any other 6xx code returns every
                // question.
                if (sb2.length() > 0) {
                    sb2 = sb2.deleteCharAt(sb2.length() - 1);
                }
                // Group 6 replaces the whole query, so the "b" alias is gone and the unprefixed
                // getPcaCondition is used instead of buildPcaCondition("b").
                sb = new StringBuilder();
                // Only 601 means done; every other 6xx code is treated as not done.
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
        // This records the query text before it runs, so it is kept even if the query fails.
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
        // A string containing a comma that splits into at most one part, such as "5," or ",",
        // leaves the list null and the method returns null. Null or empty input also returns null,
        // not an empty list.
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
            // A non-numeric or space-padded id throws NumberFormatException out of the method,
            // because this loop has no catch. Ids are queried one by one in input order, so a
            // repeated id yields repeated entries.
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
        // Only rows still at SQH 0 are moved to Variable.sqhCode, so repeated calls change nothing
        // further unless sqhCode is itself 0.
        runSqlSecondary("update app_exam_lxcount set SQH = " + Variable.sqhCode + " where SQH = 0", null);
    }

    /**
     * 修改消息类型
     */
    public void updateMessageTypes() {
        // Rerunning is harmless, since no type 5 rows remain after the first run.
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
        if (StringUtils.isEmpty(pca)) {
            return drivingSchools;
        }
        String sqlStr = "select * from app_jx where PCA like ? order by ABC asc";
        // This is a prefix match on PCA, ordered by ABC. Empty input returns an empty list without
        // a query.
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
        // Empty action returns rows of every sqh. "syn" returns the current sqh's rows whose
        // action differs from "syn"; any other value returns that sqh's rows with exactly that
        // action.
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
        // Here, unlike resetLxCount, the rows take Variable.lastSqhCode. Rows already set are
        // untouched.
        runSqlSecondary("update app_exam_ctj set SQH = " + Variable.lastSqhCode + " where SQH=0", null);
    }
}
