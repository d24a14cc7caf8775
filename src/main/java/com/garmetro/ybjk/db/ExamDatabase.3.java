package com.garmetro.ybjk.db;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.bean.AppBase;
import com.garmetro.ybjk.bean.AppExam;
import com.garmetro.ybjk.bean.ReportBean;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.greendao.AppExamBase;
import com.garmetro.ybjk.greendao.AppExamLxCount;
import com.garmetro.ybjk.greendao.BaseAppKv;
import com.garmetro.ybjk.greendao.Collection;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.greendao.Examination;
import com.garmetro.ybjk.greendao.WrongCollection;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.DeviceUtils2;
import com.garmetro.ybjkxc.R;

import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 考试数据库<br>
 */
public class ExamDatabase {
    private static String userDbPath;
    private static String baseDbPath;
    private static String cachedDriveType;
    private String lastSql;
    private SQLiteDatabase baseDatabase;
    private SQLiteDatabase userDatabase;
    private SQLiteDatabase cacheDatabase;
    private int version = 1;
    private String lastError = "";
    private Context context = BaseApplication.getApplication().getApplicationContext();

    /**
     * 确保Base库
     */
    public boolean ensureBaseDb(Context context, long availableBlocks, boolean force) {
        boolean updateBaseDb = false;
        boolean firstInstall = false;
        File baseFile = new File(baseDbPath);
        //删除多余的base备份
        AppUtils.deleteFilesContaining("/data/data/" + this.context.getPackageName() + "/databases/", BaseVariable.DATABASE_NAME_BASE + "-");
        // Forcing deletes the existing file so that the block below copies a fresh one.
        if (baseFile.exists() && force) {
            baseFile.delete();
            if (baseFile.exists())
                appendLog("文件存在情况下，删除base库失败");
        }
        if (!baseFile.exists()) {
            firstInstall = true;
            // Copying needs free space of at least twice the bundled resource size. For example, a
            // resource of 30 units needs 60 available.
            if (availableBlocks >= FileHelper.getResourceSize(context, R.raw.ybjk_base) * 2) {
                updateBaseDb = copyBaseDb(context, baseDbPath);
            } else {
                CustomToast.getInstance(context).showToast("手机空间不足，请清理后使用！");
                appendLog("Base库不存在，拷贝失败：" + DeviceUtils2.getDeviceId(BaseApplication.getApplication()) + "磁盘空间不足，可用磁盘大小：" + availableBlocks);
            }
        }
        // A forced run deletes and recopies the file, then returns without the MD5 check. The
        // result is the copy's success, not the update's.
        if (baseFile.exists() && force) {
            applyDbUpdates(context, 0);
            return updateBaseDb;
        }
        if (baseFile.exists()) {
            appendLog((firstInstall ? "base库存在情况二次校验（首次安装用户）" : "base库存在情况二次校验（老用户升级）"));
            //校验数据库文件md5
            InputStream inputStream = context.getResources().openRawResource(R.raw.ybjk_base);
            String baseFileMD5 = FileHelper.getFileMD5(baseFile);
            String rawMD5 = FileHelper.getFileMD5(inputStream);
            if (StringUtils.isEmpty(rawMD5))
                appendLog("raw下base库Md5获取失败");
            // A null MD5 for the file on disk is treated as a mismatch, so the file gets replaced.
            if (baseFileMD5 != null && baseFileMD5.equals(rawMD5)) {
                return true;
            }
            //如果md5值不同，替换为新数据库
            if (availableBlocks >= FileHelper.getResourceSize(context, R.raw.ybjk_base) * 2) {
                // The current file is kept as a backup named "cache" in the same directory before
                // copying, so a failed copy can be rolled back by renaming it back.
                File baseCacheFile = new File(baseFile.getParentFile().getAbsolutePath() + "/", "cache");
                FileHelper.renameFile(baseFile, baseCacheFile);
                boolean copyOk;
                if (baseCacheFile.exists()) {
                    copyOk = copyBaseDb(context, baseDbPath);
                } else {
                    appendLog("baseFile->cache重命名失败");
                    // The rename failed, so the backup is missing. A first install still copies
                    // over the file. An upgrading user keeps the existing file, which still goes
                    // through the MD5 recheck below.
                    if (firstInstall) {
                        copyOk = copyBaseDb(context, baseDbPath);
                    } else {
                        copyOk = true;
                    }
                }
                if (copyOk) {
                    // This is the third check. The new copy must match the bundled resource byte
                    // for byte, or it counts as a failed copy even though the copy reported
                    // success.
                    String newBaseFileMD5 = FileHelper.getFileMD5(baseFile);
                    if (!(newBaseFileMD5 != null && newBaseFileMD5.equals(rawMD5))) {
                        appendLog("三次校验，MD5依然不同");
                        copyOk = false;
                    }
                }
                //拷贝失败，进行回滚
                if (!copyOk) {
                    if (baseFile.exists()) {
                        baseFile.delete();
                        if (baseFile.exists())
                            appendLog("拷贝失败，回滚时，baseFile删除失败");
                    }
                    if (!baseCacheFile.exists()) {
                        appendLog("拷贝失败，回滚时，cache文件不存在");
                    }
                    FileHelper.renameFile(baseCacheFile, baseFile);
                    if (!baseFile.exists())
                        appendLog("拷贝失败，回滚时，cache->baseFile重命名失败");
                    // The restored database is accepted when countExamBase reports more than zero
                    // exam rows. Updates are then applied to it and the call ends as a success.
                    int examCount = countExamBase(context);
                    if (examCount > 0) {
                        applyDbUpdates(context, 0);
                        copyOk = true;
                    }
                }
                // On success the open databases are released through closeAll before the backup
                // file is deleted.
                if (copyOk) {
                    appendLog("数据库升级成功，释放数据库，重新初始化");
                    closeAll();
                    if (baseCacheFile.exists()) {
                        baseCacheFile.delete();
                    }
                    return true;
                }
            }
        }
        // This is reached when the MD5 differs and either space is short or recovery failed. The
        // result then only tells whether this call's first copy succeeded.
        return updateBaseDb;
    }

    /**
     * 确保User库
     */
    private boolean ensureUserDb(Context context, long availableBlocks) {
        boolean updateUserTag = false;
        File userFile = new File(userDbPath);
        if (!userFile.exists()) {
            if (availableBlocks >= FileHelper.getResourceSize(context, R.raw.ybjk_user) * 2) {
                //最多尝试拷贝三次
                int copyDBCount = 0;
                boolean copySuccess = false;
                do {
                    copyDBCount++;
                    try {
                        FileHelper.copyDbFile(context, userDbPath, R.raw.ybjk_user);
                        RLog.d("user db copy success:" + context.getDatabasePath(BaseVariable.DATABASE_NAME_USER));
                    } catch (Exception e) {
                        RLog.e(e);
                        appendLog("User库不存在，拷贝失败：" + DeviceUtils2.getDeviceId(BaseApplication.getApplication()) + e.getMessage());
                        continue;
                    }
                    copySuccess = userFile.exists();
                    if (copySuccess) {
                        RLog.d("user db copy success:" + context.getDatabasePath(BaseVariable.DATABASE_NAME_USER) + ",copyDBCount:" + copyDBCount);
                        if (copyDBCount > 1) {
                            AppUtils.logError("User库升级，拷贝成功。这是第" + copyDBCount + "次拷贝才成功。");
                        }
                        break;
                    }
                    // This line is reached when the copy returned normally but no file appeared.
                    // The loop then tries again.
                    appendLog("User库拷贝完成，但是库文件依然不存在");
                } while (copyDBCount < 3);
                updateUserTag = copySuccess;
            } else {
                CustomToast.getInstance(context).showToast("手机空间不足，请清理后使用！");
                appendLog("User库不存在，拷贝失败：" + DeviceUtils2.getDeviceId(BaseApplication.getApplication()) + "磁盘空间不足，可用磁盘大小：" + availableBlocks);
            }
        }
        // Updates are applied whenever the user file exists, whether it was just copied or already
        // present. The method then returns true.
        if (userFile.exists()) {
            applyDbUpdates(context, 1);
            updateUserTag = true;
        }

        return updateUserTag;
    }

    public List<Examination> getRecentExaminations(CarType carType, SubjectType subjectType, int size) {
        List<Examination> examinations = new ArrayList<>();
        StringBuilder sql = new StringBuilder("select id,ExamPoint,TikuID,BeginDT,EndDT,ExamID,ExamDa,UserDa,DriveType from app_exam_ks");
        sql.append(" where DriveType='" + carType.name + "'");
        sql.append(" and TikuID='" + subjectType.name + "'");
        sql.append(" and SQH=" + Variable.lastSqhCode);
        sql.append(" order by BeginDT desc");
        // Only the newest `size` exams are returned, ordered by BeginDT descending, for the
        // current SQH.
        sql.append(" limit " + size);
        Cursor cursor = rawQueryUser(sql.toString(), null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Examination examination = new Examination();
                        String startTime = cursor.getString(cursor.getColumnIndex("BeginDT"));
                        String endTime = cursor.getString(cursor.getColumnIndex("EndDT"));
                        // Both dates default to the current time when either stored time is empty
                        // or the text cannot be parsed.
                        Date date1 = new Date(), date2 = new Date();
                        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                            // A value containing "-" is parsed as "yyyy-MM-dd HH:mm:ss". Any other
                            // value is read as epoch milliseconds, for example "1500000000000".
                            if (startTime.contains("-")) {//日期字符串格式，否则为毫秒值
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    date1 = sdf.parse(startTime);
                                    date2 = sdf.parse(endTime);
                                } catch (ParseException e) {
                                }
                            } else {
                                // Text that is not numeric throws NumberFormatException here. That
                                // is caught below, which ends the loop and returns only the rows
                                // read so far.
                                date1 = new Date(Long.valueOf(startTime));
                                date2 = new Date(Long.valueOf(endTime));
                            }
                        }
                        examination.setDriveType(cursor.getString(cursor.getColumnIndex("DriveType")));
                        examination.setExamPoint(cursor.getInt(cursor.getColumnIndex("ExamPoint")));
                        examination.setBeginDT(date1);
                        examination.setEndDT(date2);
                        examination.setBeginDtValue(TimeUtils.formatDates(examination.getBeginDT()));
                        examination.setEndDtValue(TimeUtils.formatDates(examination.getEndDT()));
                        examination.setExamDa(cursor.getString(cursor.getColumnIndex("ExamDa")));
                        examination.setUserDa(cursor.getString(cursor.getColumnIndex("UserDa")));
                        examination.setExamID(cursor.getString(cursor.getColumnIndex("ExamID")));
                        examination.setTikuID(cursor.getString(cursor.getColumnIndex("TikuID")));
                        examinations.add(examination);
                    } while (cursor.moveToNext());
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return examinations;
    }

    public String getKvValue(String key) {
        BaseAppKv kv = getBaseAppKv(key);
        // The result is null when the key has no entry.
        if (kv != null) {
            return kv.getStrVal();
        }
        return null;
    }

    /**
     * 根据知识点获取试题BaseID
     */
    public List<String> getBaseIdsByKnow(CarType carType, SubjectType subjectType, int knowledgePoint) {
        List<String> baseIds = new ArrayList<>();
        // The knowledge point is matched as a substring of know. Point 1 therefore also matches a
        // know value containing 12.
        String sql = "select BaseID from app_exam_base where instr(know,'%s') >0";
        if (carType != null && subjectType != null) {
            sql = String.format(sql, knowledgePoint);
        } else {
            sql = String.format(sql, knowledgePoint);
        }
        Cursor cursor = rawQueryCursor(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        baseIds.add(cursor.getString(cursor.getColumnIndex("BaseID")));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return baseIds;
    }

    /**
     * 当前库的表总数
     */
    public int getTableCount(Context context) {
        Cursor cursor = null;
        try {
            int count = 0;
            String sql = "SELECT count(1) FROM sqlite_master WHERE type='table'";
            // The result is 0 both when the query fails and when it returns no row.
            cursor = getBaseDb().rawQuery(sql, null);//获取db中所有表的总数
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
                return count;
            }
        } catch (Exception e) {
            e.printStackTrace();
            appendLog(DeviceUtils2.getDeviceId(BaseApplication.getApplication()) + "sql执行失败：" + "sql:SELECT count(1) FROM sqlite_master WHERE type='table'" + "，原因：" + e.getMessage());
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }


    /**
     * 查询驾校信息
     *
     * @param code 驾校代码
     * @return 驾校对象
     */
    public DrivingSchool getDrivingSchool(String code) {
        // For a special user, code "b6666" returns a fixed in-memory school without reading the
        // database.
        if (AppUtils.isSpecialUser() && "b6666".equals(code)) {
            DrivingSchool drivingSchool = new DrivingSchool();
            drivingSchool.setCode("b6666");
            drivingSchool.setJXPY("sljx");
            drivingSchool.setWord("南京示例驾校");
            drivingSchool.setWd("示例驾校");
            drivingSchool.setABC("S");
            drivingSchool.setPCA(320115);
            drivingSchool.setPCA_URL("js-nanjing-jiangning");
            drivingSchool.setPCA_Name("江苏-南京-江宁");
            return drivingSchool;
        }
        DrivingSchool drvingSchool = null;
        // An empty code gives null. Otherwise only the first matching row is used.
        if (!StringUtils.isEmpty(code)) {
            String sql = "select * from app_jx where Code=?";
            Cursor cursor = rawQueryCursor(sql, new String[]{code});
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        drvingSchool = toDrivingSchool(cursor);
                    }
                } catch (Exception e) {
                    RLog.e(e);
                } finally {
                    cursor.close();
                }
            }
        }
        return drvingSchool;
    }


    public List<ReportBean> getSortReports(CarType carType, SubjectType subjectType) {
        long total = 0;
        List<ReportBean> reportBeans = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        builder.append("select s.TikuID as TikuID,s.sortId as SortID,s.SortName as SortName,b.sortNum as sortNum from app_exam_sort s,");
        builder.append("(select sortID,count(1) sortNum from app_exam_base b where TikuID like '%" + (subjectType.name) + "%' " + "and drivetype like '%" + carType.name + "%' group by SortID) b ");
        builder.append("where s.sortid = b.sortid and s.TikuID like '%" + subjectType.name + "%' " + "and drivetype like '%" + carType.name + "%'");
        // Sorts with pca 0 are always included, together with whatever condition buildPcaCondition
        // adds for the alias "s".
        builder.append(" AND (s.pca = 0 " + buildPcaCondition("s") + ")");
        builder.append(" ORDER by s.sortid");
        Cursor cursor = rawQueryCursor(builder.toString(), null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Report order numbers start at 1 and follow ascending sort id.
                    int index = 0;
                    do {
                        // A non-numeric count ends the loop here. The rows already read are kept,
                        // and the summary below is still added.
                        int sortNum = Integer.valueOf(cursor.getString(cursor.getColumnIndex("sortNum")));
                        total += sortNum;
                        index++;
                        ReportBean reportBean = new ReportBean();
                        reportBean.setReportOrder("" + index);
                        reportBean.setSortId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("SortID"))));
                        reportBean.setReportName(cursor.getString(cursor.getColumnIndex("SortName")));
                        reportBean.setReportCount(sortNum);
                        reportBeans.add(reportBean);
                    } while (cursor.moveToNext());
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        // A summary entry "全部试题" is always appended last, with order "0" and sort id 0. Its count
        // is the sum of the per-sort counts, so sorts of 120 and 80 give 200. With no rows the
        // count is 0.
        ReportBean reportBean = new ReportBean();
        reportBean.setReportOrder("0");
        reportBean.setSortId(0);
        reportBean.setReportName("全部试题");
        reportBean.setReportCount((int) total);
        reportBeans.add(reportBean);
        return reportBeans;
    }

    public int countAnsweredExams(CarType carType, SubjectType subjectType) {
        int answeredCount = 0;
        Cursor cursor = rawQueryUser("select count(1) as count from app_exam_lx where sqh=" + Variable.lastSqhCode
                + " and DriveType='" + carType.name + "' and TikuID = '" + subjectType.name + "'"
                + " and UserDa != ''", null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    answeredCount = cursor.getInt(cursor.getColumnIndex("count"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        return answeredCount;
    }

    public void resetCtjCounts(CarType carType, SubjectType subjectType) {
        // Reset rows get Status 2, while hasActiveCtj only matches Status 1, so reset entries stop
        // counting as active. DT is set to the current epoch milliseconds.
        runSqlSecondary("update app_exam_ctj set ErrCount = 0, DT = '" + new Date().getTime() + "', RightCount = 0 ,Status = 2 where SQH=" + Variable.lastSqhCode + " and  DriveType='" + carType.name
                + "' and TikuID='" + subjectType.name + "'", null);
    }

    public boolean hasActiveCtj(AppExam bean) {
        boolean inCtj = false;
        // A null bean or an empty BaseID gives false without querying.
        if (bean == null || TextUtils.isEmpty(bean.getBaseID())) {
            return inCtj;
        }
        StringBuffer sql = new StringBuffer();
        List<String> args = new ArrayList<>();
        sql.append("select id from app_exam_ctj where SQH=" + Variable.lastSqhCode + " and Status = 1");
        // Each filter is added only when its value is set. A sort id of 0 means any sort.
        if (!TextUtils.isEmpty(bean.getCarType())) {
            sql.append(" and DriveType=?");
            args.add(bean.getCarType());
        }
        if (!TextUtils.isEmpty(bean.getSubjectType())) {
            sql.append(" and TikuID=?");
            args.add(bean.getSubjectType());
        }
        if (bean.getSortID() != 0) {
            sql.append(" and SortID=" + bean.getSortID());
        }
        if (!TextUtils.isEmpty(bean.getBaseID())) {
            sql.append(" and  BaseID=?");
            args.add(bean.getBaseID());
        }
        int ctjID = 0;
        Cursor cursor = rawQueryUser(sql.toString(), args.toArray(new String[0]));
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // The first matching row's id is taken. An id of 0 reads the same as no match.
                    ctjID = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        if (ctjID != 0) {
            inCtj = true;
        }
        return inCtj;
    }


    public int countSpecialExams(CarType carType, SubjectType subjectType) {
        int count = 0;
        StringBuilder builder = new StringBuilder();
        builder.append("select count(1) as count from ");
        // SpecialID is matched as a substring containing "217".
        builder.append(" app_exam_base where SpecialID like '%217%'");
        // There is no wildcard here, so TikuID must equal the subject name, ignoring ASCII case
        // under SQLite LIKE.
        builder.append(" and TikuID like '" + subjectType.name + "'");
        builder.append(" and DriveType like '%" + carType.name + "%'");

        Cursor cursor = rawQueryCursor(builder.toString(), null);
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
     * 填充数据至bean实体类
     */
    public AppBase readAppBase(Cursor cursor) {
        return new AppBase(cursor.getString(cursor.getColumnIndex("baseid")),
                cursor.getString(cursor.getColumnIndex("tx")),
                cursor.getString(cursor.getColumnIndex("sortid")),
                cursor.getString(cursor.getColumnIndex("da")),
                cursor.getInt(cursor.getColumnIndex("fen")));
    }

    /**
     * 填充数据至bean实体类
     */
    public AppExamBase readAppExamBase(Cursor cursor) {
        // The cursor must be on a row that has all these columns. SortID, Taxi, PCA, tx and
        // EasyRank must hold integer text, or Integer.valueOf throws NumberFormatException.
        // themeId goes through StringUtils.toInt instead.
        return new AppExamBase(getStringOrEmpty(cursor, cursor.getColumnIndex("BaseID")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("TikuID")),
                Integer.valueOf(getStringOrEmpty(cursor, cursor.getColumnIndex("SortID"))),
                getStringOrEmpty(cursor, cursor.getColumnIndex("DriveType")),
                Integer.valueOf(getStringOrEmpty(cursor, cursor.getColumnIndex("Taxi"))),
                Integer.valueOf(getStringOrEmpty(cursor, cursor.getColumnIndex("PCA"))),
                getStringOrEmpty(cursor, cursor.getColumnIndex("tm")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("tp")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("da")),
                Integer.valueOf(getStringOrEmpty(cursor, cursor.getColumnIndex("tx"))),
                Integer.valueOf(getStringOrEmpty(cursor, cursor.getColumnIndex("EasyRank"))),
                getStringOrEmpty(cursor, cursor.getColumnIndex("SpecialID")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("fx")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("know")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("tpb")),
                StringUtils.toInt(getStringOrEmpty(cursor, cursor.getColumnIndex("themeId"))),
                getFloatValue(cursor, cursor.getColumnIndex("ErrRate")).floatValue(),
                getStringOrEmpty(cursor, cursor.getColumnIndex("tags"))
        );
    }

    public AppExamLxCount getLxCount(String baseId) {
        AppExamLxCount lxCount = new AppExamLxCount();
        // A fresh, empty object is returned when no row matches. When several rows match, the last
        // one read wins.
        Cursor cursor = rawQueryUser("select id, RightCount, ErrCount from app_exam_lxcount where BaseID = ? and SQH = " + Variable.lastSqhCode, new String[]{baseId});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        lxCount.setId(cursor.getLong(cursor.getColumnIndex("id")));
                        lxCount.setRightCount(cursor.getInt(cursor.getColumnIndex("RightCount")));
                        lxCount.setErrCount(cursor.getInt(cursor.getColumnIndex("ErrCount")));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return lxCount;
    }

    /**
     * 将考试或练习中的标错题目放入错题收藏
     */
    public void addWrongCollection(AppExam bean) {
        WrongCollection wrongCollection = new WrongCollection();
        wrongCollection.setSQH(Variable.lastSqhCode);
        wrongCollection.setDriveType(bean.getCarType());
        wrongCollection.setTikuID(bean.getSubjectType());
        wrongCollection.setSortID(bean.getSortID());
        wrongCollection.setBaseID(bean.getBaseID());

        saveWrongCollection(wrongCollection, !bean.isWrong());
    }

    public Collection getCollectionByTag(String tag) {
        Collection collection = null;
        if (!StringUtils.isEmpty(tag)) {
            // Only collections with status '1' are returned. An empty tag or no match gives null.
            String sql = "select * from app_collection where tag=? and status = '1'";
            Cursor cursor = rawQueryUser(sql, new String[]{tag});
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        collection = buildCollection(cursor);
                    }
                } catch (Exception e) {
                    RLog.e(e);
                } finally {
                    cursor.close();
                }
            }
        }
        return collection;
    }

}
