/*
 * Reads and writes the two SQLite files of a question-bank app. The bundled base database holds
 * questions, categories, regions, schools and files: app_exam_main links each question to a
 * subject, car type, category and region, and app_exam_base holds its text, type tx and answer da.
 * The user database holds practice records, wrong answers, exam history, key-value settings,
 * messages, tips and collections. Construction through instance() copies either file from raw
 * resources when it does not exist, or the base file when it is outdated or fails integrity
 * checks, then patches columns and creates the tip table. Query methods build SQL from CarType and
 * SubjectType names and limit visible questions to pca = 0 plus the clause from getPca, often
 * collecting BaseIDs from the user database and passing them as an IN list to a second query on
 * the base database.
 */
package com.garmetro.ybjk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.text.TextUtils;

import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.utils.Utils;
import com.garmetro.ybjk.GarmeTroApplication;
import com.garmetro.ybjk.R;
import com.garmetro.ybjk.bean.AppBase;
import com.garmetro.ybjk.bean.AppExam;
import com.garmetro.ybjk.bean.AppExamKs;
import com.garmetro.ybjk.bean.AppExamZx;
import com.garmetro.ybjk.bean.ReportBean;
import com.garmetro.ybjk.bean.TipBean;
import com.garmetro.ybjk.common.UserInfoDefault;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.download.DownloadFile;
import com.garmetro.ybjk.greendao.Analysis;
import com.garmetro.ybjk.greendao.AppFile;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.greendao.BaseExam;
import com.garmetro.ybjk.greendao.Collection;
import com.garmetro.ybjk.greendao.CollectionDao;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.greendao.DrivingSchoolDao;
import com.garmetro.ybjk.greendao.Examination;
import com.garmetro.ybjk.greendao.Exercise;
import com.garmetro.ybjk.greendao.MainExam;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.greendao.PCADao;
import com.garmetro.ybjk.greendao.WrongCollection;
import com.garmetro.ybjk.greendao.WrongCollectionDao;
import com.garmetro.ybjk.module.msg.bean.MsgBean;
import com.garmetro.ybjk.module.msg.bean.MsgCategoryBean;
import com.garmetro.ybjk.module.searchquestion.bean.QuestionResultBean;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.ExerciseType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.CommonDate;
import com.garmetro.ybjk.utils.NewUtils;
import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single shared instance over two SQLite files reached through GreenDao sessions: the base session
 * holds the question bank and lookup tables, and the user session holds per-user records. Every
 * copy of a database file is followed by GreenDao.release() before anything here reads that file
 * again. The mutable fields below are read and written without locking, so concurrent callers
 * share mSubjectSQL and mCopyDBCount.
 */
public class SQLiteManager {

    /**
     * SharedUtil key holding the base database version last installed from R.raw.ybjk_base. init
     * and initDBFile compare it with Variable.BASE_DATABASE_VERSION and write the new value only
     * after a copy succeeds, so a failed copy keeps the old number and the next start tries again.
     */
    private static final String DB_VERSION = "dataBaseVersion";
    private static final String TAG = "SQLiteManager";
    /**
     * Upper bound that initDBFile checks against mCopyDBCount, which starts at 1 and rises once
     * per call. Calls that see 1, 2 and 3 run the copy logic, and any later call returns false at
     * once.
     */
    public static final int MAX_COPY_DATABASE_COUNT = 3;
    /**
     * volatile makes the double-checked locking in instance() see a fully built object; without it
     * another thread could read a non-null reference before the constructor's database setup had
     * finished.
     */
    private static volatile SQLiteManager instance = null;
    /**
     * Application context fetched in init, so the singleton never holds an Activity; every
     * GreenDao session lookup in this class passes it.
     */
    private Context mContext = null;
    /**
     * Text of the most recent question-list query. It is overwritten by
     * getRandomQuestionForTestSQL(car, subject), getPriorUndoQuestionForTestSQL, the three
     * getQuestionListSQL overloads and getQuestionErrorsSQL. It is one shared slot, so it reflects
     * whichever of those ran last on any thread.
     */
    private String mSubjectSQL;

    /**
     * Returns mSubjectSQL as it stands; null until one of the list-building methods has run in
     * this process.
     */
    public String getSql() {
        return mSubjectSQL;
    }

    /**
     * 如果数据库安装没有成功，拷贝数据库次数
     */
    private int mCopyDBCount = 1;

    /**
     * Only instance() calls this, so the file checks, copies and schema patches in init run once
     * per process, on whichever thread first asks for the instance.
     */
    private SQLiteManager() {

        init();

    }


    /**
     * Startup path: make sure the user file exists; make sure the base file exists and is current
     * and intact; patch the app_exam_main and app_exam_sort columns; then add the tip table to the
     * user database. Copy failures are logged and swallowed, so construction always completes, and
     * initDBFile repeats the same file steps and reports whether they worked.
     */
    private void init() {
        RLog.d("SQLiteManager init");
        mContext = GarmeTroApplication.getApplication().getApplicationContext();
        // Read once, before any copy. With no stored value the default 0 is used, so an existing
        // base file with no recorded version is replaced whenever BASE_DATABASE_VERSION is above
        // 0.
        int oldVersion = SharedUtil.getInt(mContext, DB_VERSION, 0);
        String userPath = "/data/data/" + mContext.getPackageName() + "/databases/" + Variable.DATABASE_NAME_USER;
        File userDataBaseFile = new File(userPath);
        // The user file is created only when it does not exist and is never overwritten here, so
        // practice records, wrong answers and settings survive base database upgrades.
        if (!userDataBaseFile.exists()) {
            try {
                FileHelper.copyDbFile(mContext, userPath, R.raw.ybjk_user);
                // Placed right after the copy and before any later getUserDaoSession or
                // getBaseDaoSession call in this method, so later queries go through a freshly
                // obtained session for the new file.
                GreenDao.release();
                RLog.d("user db copy success:" + mContext.getDatabasePath(Variable.DATABASE_NAME_USER));
            } catch (Exception e) {
                RLog.e(e);
            }
        }
        String basePath = "/data/data/" + mContext.getPackageName() + "/databases/" + Variable.DATABASE_NAME_BASE;
        File baseDataBaseFile = new File(basePath);
        // Fresh-install path: the base file does not exist, so it is copied and the current
        // version stored in the same try. The else branch handles upgrades and damaged files.
        if (!baseDataBaseFile.exists()) {
            try {
                FileHelper.copyDbFile(mContext, basePath, R.raw.ybjk_base);
                GreenDao.release();
                SharedUtil.putInt(mContext, DB_VERSION, Variable.BASE_DATABASE_VERSION);
                RLog.d("base db copy success:" + mContext.getDatabasePath(Variable.DATABASE_NAME_BASE));
            } catch (Exception e) {
                RLog.e(e);
            }
        } else {
            // Backup path for the current base file: a file named cache in the same databases
            // directory. renameFile moves the live file there before copying, so the catch block
            // can delete a half-written copy and move the backup back.
            File cacheDirectory = new File(baseDataBaseFile.getParentFile().getAbsolutePath() + "/", "cache");
            // Upgrade case: the stored version (0 when never stored) is older than the bundled
            // one, so the file is replaced even if it looks intact.
            if (oldVersion < Variable.BASE_DATABASE_VERSION) {
                try {
                    FileHelper.renameFile(baseDataBaseFile, cacheDirectory);
                    FileHelper.copyDbFile(mContext, basePath, R.raw.ybjk_base);
                    GreenDao.release();
                    // The backup is deleted only after the copy and release have returned, and the
                    // version is written last. An exception at any earlier step jumps to the
                    // rollback with the backup still in place.
                    cacheDirectory.delete();
                    SharedUtil.putInt(mContext, DB_VERSION, Variable.BASE_DATABASE_VERSION);
                    RLog.d("base db copy success:" + mContext.getDatabasePath(Variable.DATABASE_NAME_BASE));
                } catch (Exception e) {
                    RLog.e(e);
                    // Rollback order matters: the partial copy must be removed before renameFile
                    // can put the backup back on the same path.
                    baseDataBaseFile.delete();
                    FileHelper.renameFile(cacheDirectory, baseDataBaseFile);
                }
            } else {
                // 网约车资格证下没有题目，或main表列数不是7，则重新拷贝base库
                int mainCount = getBaseQuestionCount(CarType.CERTIFICATE, SubjectType.CAR_HAILING);
                // Integrity check for a file whose version is current. The count comes from
                // getBaseQuestionCount, which ignores the region filter, and both helpers query
                // the base session on the existing file. For example, 0 matching rows, or 6 or 8
                // columns in app_exam_main, causes a recopy.
                int columnCount = getTableMainColumnCount();
                if (mainCount <= 0 || columnCount != 7) {
                    try {
                        FileHelper.renameFile(baseDataBaseFile, cacheDirectory);
                        FileHelper.copyDbFile(mContext, basePath, R.raw.ybjk_base);
                        GreenDao.release();
                        cacheDirectory.delete();
                        SharedUtil.putInt(mContext, DB_VERSION, Variable.BASE_DATABASE_VERSION);
                        RLog.d("base db copy success:" + mContext.getDatabasePath(Variable.DATABASE_NAME_BASE));
                    } catch (Exception e) {
                        RLog.e(e);
                        baseDataBaseFile.delete();
                        FileHelper.renameFile(cacheDirectory, baseDataBaseFile);
                    }
                }
            }

        }
        // Measured again because a copy above may have replaced the file. A count below 7, for
        // instance after every copy attempt failed, makes addPCAColumn add the pca column that the
        // later pca = 0 filters read.
        int columnCount = getTableMainColumnCount();
        if (columnCount < 7) {
            addPCAColumn();
        }
        // Runs last, after the user file has been copied, so the tip table goes into the bundled
        // user schema.
        initUserDB();
    }


    /**
     * Adds the app_tip table and its three indexes to the user database. Each statement runs in
     * its own try with an empty catch. On every start after the first, the errors from already
     * existing indexes are absorbed and the method has no effect.
     */
    private void initUserDB() {
        // IF NOT EXISTS keeps repeat runs harmless for the table. tag is the primary key, so two
        // tips with the same tag cannot coexist, and insertTipData catches the SQLException a
        // duplicate raises.
        String tipTable = "CREATE TABLE IF NOT EXISTS \"app_tip\" (\"id\"  int(11),\"pca\"  varchar(300) DEFAULT '',\"sex\"  varchar(20) DEFAULT '',\"age\"  varchar(50) DEFAULT '',\"content\"  varchar(10000) DEFAULT '',\"expStart\"  datetime DEFAULT NULL,\"expEnd\"  datetime DEFAULT NULL,\"location\"  varchar(100) DEFAULT '',\"rank\"  int(11) DEFAULT '1',\"tag\"  varchar(50) NOT NULL DEFAULT '',PRIMARY KEY (\"tag\"));";
        // Three CREATE INDEX statements in one string. SQLiteDatabase.execSQL runs a single
        // statement, so the loop below splits them on semicolons and runs each one separately.
        // They have no IF NOT EXISTS, so they throw once the indexes exist.
        String index = "CREATE INDEX \"main\".\"location\"ON \"app_tip\" (\"location\" ASC);CREATE INDEX \"main\".\"rank\"ON \"app_tip\" (\"rank\" DESC);CREATE INDEX \"main\".\"tag\"ON \"app_tip\" (\"tag\" ASC);";

        try {
            GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(tipTable);
        } catch (SQLException e) {
        }
        // String.split drops the empty piece after the final semicolon, so exactly three
        // statements run.
        for (String statement : index.split(";")) {
            try {
                GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(statement);
            } catch (SQLException e) {
            }
        }
    }

    /**
     * Retry entry point that installs the database files and reports whether every copy it
     * attempted succeeded. It repeats init's file steps with a fresh application context, then
     * always runs addPCAColumn and addThemeIdColumn. The builder receives text only when the retry
     * limit is reached. A null builder is replaced by a local one, so in that case the caller sees
     * nothing.
     */
    public boolean initDBFile(StringBuilder stringBuilder) {
        RLog.d("SQLiteManager initDBFile " + Variable.PACKAGE_NAME + " " + Variable.BASE_DATABASE_VERSION + " " + Variable.USER_DATABASE_VERSION);
        if (null == stringBuilder) {
            stringBuilder = new StringBuilder();
        }
        boolean success = true;
        // The limit check comes before the increment. With MAX_COPY_DATABASE_COUNT 3, the first
        // call sees 1 and proceeds (count becomes 2), and the third sees 3 and proceeds (count
        // becomes 4). The fourth call returns false without touching any file.
        if (mCopyDBCount > MAX_COPY_DATABASE_COUNT) {
            stringBuilder.append(" 是否是新用户：" + Variable.NEW_USER);
            return false;
        }
        mCopyDBCount++;

        Context context = GarmeTroApplication.getApplication().getApplicationContext();
        // Stored version read before copying, as in init. A base copy later in this call updates
        // the stored value but not this local.
        int oldVersion = SharedUtil.getInt(context, DB_VERSION, 0);
        String userPath = "/data/data/" + context.getPackageName() + "/databases/" + Variable.DATABASE_NAME_USER;
        File userDataBaseFile = new File(userPath);
        if (!userDataBaseFile.exists()) {
            try {
                FileHelper.copyDbFile(context, userPath, R.raw.ybjk_user);
                GreenDao.release();
                RLog.d("user db copy success:" + context.getDatabasePath(Variable.DATABASE_NAME_USER));
            } catch (Exception e) {
                // A failed copy sets the result to false but does not stop the method; the base
                // checks and schema patches below still run.
                success = false;
                RLog.e(e);
            }
        }
        String basePath = "/data/data/" + context.getPackageName() + "/databases/" + Variable.DATABASE_NAME_BASE;
        File baseDataBaseFile = new File(basePath);
        if (!baseDataBaseFile.exists()) {
            try {
                FileHelper.copyDbFile(context, basePath, R.raw.ybjk_base);
                GreenDao.release();
                SharedUtil.putInt(context, DB_VERSION, Variable.BASE_DATABASE_VERSION);
                RLog.d("base db copy success:" + context.getDatabasePath(Variable.DATABASE_NAME_BASE));
            } catch (Exception e) {
                success = false;
                RLog.e(e);
            }
        } else {
            // Same backup-and-restore scheme as init: rename to cache, copy, release, delete the
            // backup, store the version. On any exception it deletes the new file and renames the
            // backup back.
            File cacheDirectory = new File(baseDataBaseFile.getParentFile().getAbsolutePath() + "/", "cache");
            if (oldVersion < Variable.BASE_DATABASE_VERSION) {
                try {
                    FileHelper.renameFile(baseDataBaseFile, cacheDirectory);
                    FileHelper.copyDbFile(context, basePath, R.raw.ybjk_base);
                    GreenDao.release();
                    cacheDirectory.delete();
                    SharedUtil.putInt(context, DB_VERSION, Variable.BASE_DATABASE_VERSION);
                    RLog.d("base db copy success:" + context.getDatabasePath(Variable.DATABASE_NAME_BASE));
                } catch (Exception e) {
                    baseDataBaseFile.delete();
                    FileHelper.renameFile(cacheDirectory, baseDataBaseFile);
                    success = false;
                    RLog.e(e);
                }
            } else {
                // 网约车资格证下没有题目，或main表列数不是7，则重新拷贝base库
                int mainCount = getBaseQuestionCount(CarType.CERTIFICATE, SubjectType.CAR_HAILING);
                int columnCount = getTableMainColumnCount();
                // Same integrity test as init: no matching question rows, or an app_exam_main that
                // does not have exactly 7 columns, triggers a recopy even when the stored version
                // is current.
                if (mainCount <= 0 || columnCount != 7) {
                    try {
                        FileHelper.renameFile(baseDataBaseFile, cacheDirectory);
                        FileHelper.copyDbFile(context, basePath, R.raw.ybjk_base);
                        GreenDao.release();
                        cacheDirectory.delete();
                        SharedUtil.putInt(context, DB_VERSION, Variable.BASE_DATABASE_VERSION);
                        RLog.d("base db copy success:" + context.getDatabasePath(Variable.DATABASE_NAME_BASE));
                    } catch (Exception e) {
                        baseDataBaseFile.delete();
                        FileHelper.renameFile(cacheDirectory, baseDataBaseFile);
                        success = false;
                        RLog.e(e);
                    }
                }
            }

        }

        // Unlike init, this call is unconditional; addPCAColumn checks the column count itself and
        // does nothing on an already patched file.
        addPCAColumn();

        // Only this path adds themeId, ErrRate and app_exam_fx. readBaseExamEntity and
        // checkDBFileExist expect the 11-column app_exam_base that results.
        addThemeIdColumn();

        // true when no copy attempted in this call threw; schema-patch failures are only logged
        // and do not change it.
        return success;
    }

    /**
     * Double-checked locking. The unsynchronized read skips the lock once the instance exists. The
     * second check inside the lock stops two threads that both saw null from building two
     * instances and running init twice.
     */
    public static SQLiteManager instance() {
        if (instance == null) {
            synchronized (SQLiteManager.class) {
                if (instance == null) {
                    instance = new SQLiteManager();
                }
            }
        }
        return instance;
    }

    /**
     * Adds an integer pca column with default 0 to app_exam_main and app_exam_sort when
     * app_exam_main has fewer than 7 columns. The default gives every existing row pca = 0, which
     * all the region filters treat as visible everywhere. Both statements share one try, so if the
     * first throws, the second is skipped.
     */
    private void addPCAColumn() {
        int columnCount = getTableMainColumnCount();
        if (columnCount < 7) {
            String add_main_column_sql = "alter table app_exam_main add column pca INTEGER default 0";
            String add_sort_column_sql = "alter table app_exam_sort add column pca INTEGER default 0";
            try {
                GreenDao.getBaseDaoSession(mContext).getDatabase().execSQL(add_main_column_sql);
                GreenDao.getBaseDaoSession(mContext).getDatabase().execSQL(add_sort_column_sql);
            } catch (SQLException e) {
                RLog.e(e);
            }
        }
    }

    /**
     * 1，给base库的app_exam_base表添加一个字段themeId
     * 2，给base库增加新表app_exam_fx
     * 3，给base库的app_exam_base表添加一个字段ErrRate
     */
    private void addThemeIdColumn() {
        // One count drives both steps. With 9 columns, 9 < 10 adds themeId and creates
        // app_exam_fx, and 9 < 11 then adds ErrRate in the same call. With 10 columns only ErrRate
        // is added; with 11 or more nothing runs.
        int columnCount = getTableBaseColumnCount();
        if (columnCount < 10) {
            String sql = "alter table app_exam_base add column themeId INTEGER default 0";
            String sql2 = "CREATE TABLE IF NOT EXISTS \"app_exam_fx\" (\"id\"  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\"baseId\"  VARCHAR(20) DEFAULT '',\"content\"  LONGTEXT DEFAULT '',\"userSQH\"  INTEGER DEFAULT 0,\"userNick\"  VARCHAR(50) DEFAULT '',\"userPhoto\"  VARCHAR(255) DEFAULT '',\"taxi\"  INTEGER);";
            try {
                GreenDao.getBaseDaoSession(mContext).getDatabase().execSQL(sql);
                // app_exam_fx is created only when the themeId ALTER did not throw, since both
                // share the try; CREATE TABLE IF NOT EXISTS makes running it again harmless.
                GreenDao.getBaseDaoSession(mContext).getDatabase().execSQL(sql2);
            } catch (SQLException e) {
                RLog.e(e);
            }
        }
        if (columnCount < 11) {
            // ErrRate defaults to 0; readBaseExamEntity and the keyword searches read it with
            // getFloat.
            String sql = "alter table app_exam_base add column ErrRate float default 0";
            try {
                GreenDao.getBaseDaoSession(mContext).getDatabase().execSQL(sql);
            } catch (SQLException e) {
                RLog.e(e);
            }
        }
    }

    /**
     * Reports whether the base file is installed and fully patched: it must exist on the
     * hard-coded path and app_exam_base must have exactly 11 columns, the count reached after
     * addThemeIdColumn. A file with 10 columns, or one not yet patched, yields false.
     */
    public boolean checkDBFileExist() {
        String basePath = "/data/data/" + mContext.getPackageName() + "/databases/" + Variable.DATABASE_NAME_BASE;
        File baseDataBaseFile = new File(basePath);
        if (!baseDataBaseFile.exists()) {
            return false;
        }
        int baseColumnCount = getTableBaseColumnCount();
        return baseColumnCount == 11;
    }

    public int getTableMainColumnCount() {
        // limit 1 keeps the query cheap. The column count comes from the result's metadata, so it
        // is known even when the table has no rows.
        String sql = "select * from app_exam_main limit 1";
        return getColumnCount(sql);
    }

    public int getTableBaseColumnCount() {
        String sql = "select * from app_exam_base limit 1";
        return getColumnCount(sql);
    }

    /**
     * Shared helper for both column counts. It runs the query on the base session and returns
     * Cursor.getColumnCount, or 0 when rawQuery hands back null. The finally closes the cursor on
     * every path, including the return.
     */
    private int getColumnCount(String sql) {
        Cursor c = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql, null);
        if (null == c) {
            return 0;
        }
        try {
            return c.getColumnCount();
        } finally {
            c.close();
        }
    }

    /**
     * Returns the count initDBFile will test next; after three completed calls it is 4.
     */
    public int getCopyDBCount() {
        return mCopyDBCount;
    }


    /**
     * Builds a fixed-quota random exam paper from the base database. Each branch unions subqueries
     * that each take N random rows of one sortid (or sortid set) and one question type tx, joining
     * app_exam_main to app_exam_base. The outer ORDER BY tx, random() groups the paper by type and
     * shuffles within each group. The literal fen column carries the score per question. No region
     * or history filter applies here.
     */
    public List<AppBase> getRandomQuestionForTestSQL(CarType carType, SubjectType subjectType) {
        List<AppBase> entityList = new ArrayList<>();
        String sql = "";
        //科一
        if (SubjectType.ONE.index == subjectType.index) {
            //小车
            if (CarType.CAR.index == carType.index) {
                // Quotas sum to 100 questions at 1 point: type 1 takes 17+7+11+5 = 40 and type 2
                // takes 16+27+11+6 = 60. getPriorUndoQuestionForTestSQL uses the same figures as
                // its top-up targets.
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
                // Ten subqueries. Type 1 quotas are 15+7+9+5+4 = 40, and tx!=1 quotas are
                // 14+23+11+6+6 = 60, so any question that is not type 1 can fill the second half.
                // Total 100 at 1 point.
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
                // Same quotas as the truck branch, with sortid 1506 in place of 1505: 40 type-1
                // plus 60 other-type questions, 100 in all at 1 point.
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
                // Two subqueries over one sortid: 20 of type 1 and 30 of any other type, 50
                // questions at 2 points each.
                sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM(" +
                        "SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%mtc%' and tikuid = 'kmy' and sortid = '1507' and b.tx=1 ORDER BY random() LIMIT 20) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%mtc%' and tikuid = 'kmy' and sortid = '1507' and b.tx!=1 ORDER BY random() LIMIT 30) )v ORDER BY tx,random()";
            }
        }
        //科四
        else if (SubjectType.FOUR.index == subjectType.index) {
            //小车
            if (CarType.CAR.index == carType.index) {
                // Split by type only, with no sortid filter: 20 of type 1, 25 of type 2 and 5 of
                // type 3, 50 questions scored 2 points each.
                sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM(" +
                        "SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%xc%' and tikuid = 'kms' and b.tx=1 ORDER BY random() LIMIT 20) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%xc%' and tikuid = 'kms' and b.tx=2 ORDER BY random() LIMIT 25) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%xc%' and tikuid = 'kms' and b.tx=3 ORDER BY random() LIMIT 5) )v ORDER BY tx,random()";
            }
            //货车
            else if (CarType.TRUCK.index == carType.index) {
                // Same 20/25/5 split at 2 points as the car branch, matched on the hc drive type
                // code.
                sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM(" +
                        "SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%hc%' and tikuid = 'kms' and b.tx=1 ORDER BY random() LIMIT 20) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%hc%' and tikuid = 'kms' and b.tx=2 ORDER BY random() LIMIT 25) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%hc%' and tikuid = 'kms' and b.tx=3 ORDER BY random() LIMIT 5))v ORDER BY tx,random()";
            }
            //客车
            else if (CarType.BUS.index == carType.index) {
                // Same 20/25/5 split at 2 points, matched on the kc drive type code.
                sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM(" +
                        "SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%kc%' and tikuid = 'kms' and b.tx=1 ORDER BY random() LIMIT 20) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%kc%' and tikuid = 'kms' and b.tx=2 ORDER BY random() LIMIT 25) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%kc%' and tikuid = 'kms' and b.tx=3 ORDER BY random() LIMIT 5))v ORDER BY tx,random()";
            }
            //摩托车
            else if (CarType.MOTOR.index == carType.index) {
                // 20 of type 1 and 30 of type 2, 50 questions at 2 points; there is no type-3
                // subquery.
                sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM(" +
                        "SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%mtc%' and tikuid = 'kms' and b.tx=1 ORDER BY random() LIMIT 20) " +
                        "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%mtc%' and tikuid = 'kms' and b.tx=2 ORDER BY random() LIMIT 30))v ORDER BY tx,random()";
            }
        }
        //驾培教练
        else if (SubjectType.COACH.index == subjectType.index) {
            // Filters on tikuid containing jly rather than on drive type: 40 + 50 + 10 = 100
            // questions, all at 1 point. The doubled %% acts like a single % in LIKE.
            sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM(" +
                    "SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%jly%%' and b.tx=1 ORDER BY random() LIMIT 40)" +
                    " UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%jly%%' and b.tx=2 ORDER BY random() LIMIT 50) " +
                    "UNION SELECT * FROM (SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%jly%%' and b.tx=3 ORDER BY random() LIMIT 10)) v ORDER BY tx,random()";
        }
        //客运
        else if (SubjectType.PASSENGER_TRANSPORT.index == subjectType.index) {
            // 40 type-1 and 40 type-2 questions at 1 point plus 10 type-3 questions at 2 points:
            // 90 questions.
            sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM(" +
                    "SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%ky%%' and b.tx=1 ORDER BY random() LIMIT 40)" +
                    " UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%ky%%' and b.tx=2 ORDER BY random() LIMIT 40) " +
                    "UNION SELECT * FROM (SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%ky%%' and b.tx=3 ORDER BY random() LIMIT 10)) v ORDER BY tx,random()";
        }
        //货运
        else if (SubjectType.FREIGHT_TRANSPORT.index == subjectType.index) {
            // Same 40/40/10 layout and scores as the branch above, matched on tikuid containing
            // hy.
            sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM(" +
                    "SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%hy%%' and b.tx=1 ORDER BY random() LIMIT 40)" +
                    " UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%hy%%' and b.tx=2 ORDER BY random() LIMIT 40) " +
                    "UNION SELECT * FROM (SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%hy%%' and b.tx=3 ORDER BY random() LIMIT 10)) v ORDER BY tx,random()";
        }
        //危货
        else if (SubjectType.DANGEROUS_GOODS.index == subjectType.index) {
            // 40 type-1 and 60 type-2 questions, no type 3: 100 questions at 1 point.
            sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM(" +
                    "SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%wxp%%' and b.tx=1 ORDER BY random() LIMIT 40)" +
                    " UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%wxp%%' and b.tx=2 ORDER BY random() LIMIT 60)) v ORDER BY tx,random()";
        }
        //出租车
        else if (SubjectType.TAXI.index == subjectType.index) {
            // 30 + 50 questions at 1 point plus 10 type-3 questions at 2 points: 90 questions.
            sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM(" +
                    "SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%czc%%' and b.tx=1 ORDER BY random() LIMIT 30) " +
                    "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,1 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%czc%%' and b.tx=2 ORDER BY random() LIMIT 50) " +
                    "UNION SELECT * FROM(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.tikuid like '%%czc%%' and b.tx=3 ORDER BY random() LIMIT 10)) v ORDER BY tx,random()";
        }
        //网约车
        else if (SubjectType.CAR_HAILING.index == subjectType.index) {
            // Eighteen subqueries spread each type over sortid groups. Type 1 takes 3+3+3+1+3+2 =
            // 15, type 2 takes 9+5+17+1+17+6 = 55, and type 3 takes 5+4+1+3+2 = 15 at 2 points, 85
            // in all. The tabs after UNION are ordinary whitespace to SQLite.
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
        // Stored before the query runs, so getSql shows it even if reading fails.
        mSubjectSQL = sql;
        // The result columns must keep the names baseid, tx, sortid, da and fen, because
        // readAppExamEntity looks each one up by name.
        Cursor cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql, null);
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
        // Empty when the query matched nothing or the cursor was null.
        return entityList;
    }



    public List<String> getBaseIdListFromExam(CarType carType, SubjectType subjectType) {
        List<String> BaseIDList = new ArrayList<>();
        List<String> examIdList = new ArrayList<>();
        //查询USER库中最新的10条模拟考试记录
        String sql = " select ExamID from app_exam_ks where DriveType='" + carType.name + "' and TikuID='" + subjectType.name + "' and SQH=" + Variable.LAST_SQH + " order by BeginDT desc limit 10";
        // Reads the ten newest mock exams (BeginDT descending) of the current LAST_SQH, with exact
        // DriveType and TikuID, from the user database. Each ExamID holds a comma-joined list of
        // BaseIDs. Ownerless rows with SQH 0 and other accounts' rows are not included.
        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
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
            // Each exam contributes its BaseIDs in stored order and duplicates are kept: rows
            // "a,b" and "b,c" give [a, b, b, c]. An empty ExamID adds one empty string.
            String[] str = examId.split(",");
            if (str != null && str.length > 0) {
                List<String> arrays = Arrays.asList(str);
                BaseIDList.addAll(arrays);
            }
        }
        return BaseIDList;
    }


    /**
     * Builds an exam paper for the given car type and subject, preferring questions not yet in the
     * exam records, then tops each question type up with random questions when short.
     */
    public List<AppBase> getPriorUndoQuestionForTestSQL(CarType car, SubjectType subject) {
        // Assembles a mock exam that prefers questions not used in the last ten exams.
        // getBaseIdListFromExam supplies the IDs to avoid, and a quota query like the two-argument
        // getRandomQuestionForTestSQL adds a not in clause. Each type that comes back short is
        // filled by the five-argument getRandomQuestionForTestSQL. The result lists type 1 first,
        // then type 2, then type 3.
        List<AppBase> exams = new ArrayList<>();
        List<String> baseIds = getBaseIdListFromExam(car, subject);
        StringBuilder sb = new StringBuilder();
        // Each ID is wrapped in single quotes as is, and the trailing comma is removed below, so
        // IDs [a, b] become 'a','b'.
        for (String baseId : baseIds) {
            sb.append("'" + baseId + "',");
        }
        if (sb.length() > 0) {
            sb = sb.deleteCharAt(sb.length() - 1);
        }
        // With no exam history the list is empty and the clause reads not in (). SQLite accepts an
        // empty list there, and the condition then excludes nothing.
        String tmp = " and b.BaseID not in (" + sb.toString() + ") ";
        // 题目数量
        String sql = null;
        // Per-type targets used by the top-up step. Each branch sets them to the sums of its own
        // LIMITs: for example, the car branch of subject one has type-1 limits 17+7+11+5 = 40 and
        // type-2 limits 16+27+11+6 = 60.
        int totalTfngCount = 0;
        int totalChoiceCount = 0;
        int totalMulCount = 0;
        //一科
        if (SubjectType.ONE.index == subject.index) {//汽车和摩托车共用
            if (CarType.CAR.index == car.index) {
                totalTfngCount = 40;
                totalChoiceCount = 60;
                totalMulCount = 0;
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
                // The tx!=1 subqueries here can return type-2 or type-3 rows. Type-3 rows are
                // sorted into the multiple list later, whose target is 0, so they stay in the
                // paper. The type-2 count may then fall below 60 and trigger a top-up of type-2
                // questions.
                totalTfngCount = 40;
                totalChoiceCount = 60;
                totalMulCount = 0;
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
                // Both subject branches for motorcycles target 20 type-1 and 30 type-2 questions
                // and 0 of type 3; here the second subquery uses tx!=1.
                totalTfngCount = 20;
                totalChoiceCount = 30;
                totalMulCount = 0;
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
            if (CarType.CAR.index == car.index) {
                // The targets 20/25/5 equal the three LIMITs of the query below.
                totalTfngCount = 20;
                totalChoiceCount = 25;
                totalMulCount = 5;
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
                sql = "SELECT baseid as baseid,tx as tx,sortid as sortid,da as da,fen FROM" +
                        "(SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%mtc%' and tikuid = 'kms' and b.tx=1" + tmp + "ORDER BY random() LIMIT 20) " +
                        "UNION SELECT * FROM" +
                        "(SELECT m.baseid,m.sortid,b.tx,b.da,2 as fen FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID " +
                        "WHERE m.drivetype like '%mtc%' and tikuid = 'kms' and b.tx=2" + tmp + "ORDER BY random() LIMIT 30))v ORDER BY tx,random()";
            }
        } else if (SubjectType.COACH.index == subject.index) {//教练
            // Targets 40/50/10 equal the LIMITs of the three jly subqueries.
            totalTfngCount = 40;
            totalChoiceCount = 50;
            totalMulCount = 10;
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
            // Targets 15/55/15 equal the per-type sums of the eighteen LIMITs below.
            totalTfngCount = 15;
            totalChoiceCount = 55;
            totalMulCount = 15;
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
        // Records the query before it runs, as the two-argument paper builder does.
        mSubjectSQL = sql;
        Cursor cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql, null);
        List<AppBase> list = new ArrayList<>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(readAppExamEntity(cursor));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        //有效性校验，获取随机题目
        int haveTfngCount = 0, haveChoiceCount = 0, haveMulCount = 0;
        List<AppBase> tfngs = new ArrayList<>(), choices = new ArrayList<>(), multiple = new ArrayList<>();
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
        // Shortfall per type. A negative value, when a query returned more of a type than its
        // target, fails the > 0 checks below, so the extra rows are kept.
        int lackTfngCount = totalTfngCount - haveTfngCount;
        int lackChoiceCount = totalChoiceCount - haveChoiceCount;
        int lackMulCount = totalMulCount - haveMulCount;

        if (lackTfngCount > 0) {
            // Tops up a short type. Only the same-type list already chosen is excluded, so the
            // top-up may reuse questions from recent exams. For example, if 35 unseen type-1
            // questions came back against a target of 40, five more random type-1 questions are
            // fetched with those 35 excluded.
            tfngs.addAll(getRandomQuestionForTestSQL(car, subject, 1, tfngs, lackTfngCount));
        }
        if (lackChoiceCount > 0) {
            choices.addAll(getRandomQuestionForTestSQL(car, subject, 2, choices, lackChoiceCount));
        }
        if (lackMulCount > 0) {
            multiple.addAll(getRandomQuestionForTestSQL(car, subject, 3, multiple, lackMulCount));
        }
        // Joined in the order type 1, type 2, type 3. Topped-up rows follow the query rows of
        // their type and are not shuffled in among them.
        exams.addAll(tfngs);
        exams.addAll(choices);
        exams.addAll(multiple);
        return exams;
    }


    /**
     * 从数据库随机获取type类型的题目,每个baseId对应一道题，不会出现重复的baseId
     *
     * @param exclude 需要排除的题目
     * @param count   获取数量
     * @return
     */
    public List<AppBase> getRandomQuestionForTestSQL(CarType car, SubjectType subject,
                                                     int type, List<AppBase> exclude, int count) {
        // Draws count random questions of one type for the car and subject, skipping the given
        // BaseIDs. Both names are matched with LIKE, and only rows with m.pca = 0 are kept,
        // without the user's region clause from getPca. Every excluded ID passes through
        // DatabaseUtils.sqlEscapeString; an empty exclude list yields not in (), which excludes
        // nothing.
        List<AppBase> appExamEntitys = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (AppBase base : exclude) {
            sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(base.getBaseID())) + ",");
        }
        if (sb.length() > 0) {
            sb = sb.deleteCharAt(sb.length() - 1);
        }
        String excludeCli = "and b.BaseID not in (" + sb.toString() + ") ";
        /**
         * 科目四、非教练员题库的题型3以及摩托车的题每题2分，其余每题1分
         */
        String radioPoint = "1";
        // Matches the fen values in the quota queries. For example, subject ONE with CAR and type
        // 2 gives 1. Any MOTOR question, any subject FOUR question, or type 3 outside COACH (such
        // as PASSENGER_TRANSPORT) gives 2. COACH type 3 gives 1.
        if (subject == SubjectType.FOUR || (type == 3 && subject != SubjectType.COACH) || car == CarType.MOTOR) {
            radioPoint = "2";
        }
        // Every row takes its fen from the literal radioPoint, so all questions drawn in one call
        // share one score, and ORDER BY random() with LIMIT count picks a random subset.
        String sql = "SELECT m.baseid as baseid,m.sortid as sortid,b.tx as tx,b.da as da," + radioPoint + " as fen" +
                " FROM app_exam_main m LEFT JOIN app_exam_base b ON m.baseid = b.BaseID WHERE m.drivetype like '%" + car.name + "%'" +
                " and tikuid like '%" + subject.name + "%'" +
                " and b.tx=" + type +
                " and m.pca = 0 " +
                excludeCli +
                " ORDER BY random() LIMIT " + count;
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
        // Maps one row of the paper queries by column name. baseid, tx, sortid and da are read as
        // text and fen as an int. getColumnIndex returns -1 for a column not in the result, so the
        // queries must keep these names.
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
        // Reads a full app_exam_base row. tx and EasyRank go through Integer.valueOf, which throws
        // NumberFormatException on null or non-numeric text, while themeId goes through
        // StringUtils.toInt. themeId and ErrRate exist only after addThemeIdColumn has patched the
        // table.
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
        // Reads an app_exam_main row by column name. id, SortID and Taxi are parsed with
        // Integer.valueOf and throw on null or non-numeric text.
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
        // Looks up the question body by BaseID with a bound parameter. It returns the first row,
        // or null when nothing matches, the cursor is null or reading throws.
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
        MainExam mainExam = null;
        // TikuID and DriveType are matched as substrings through LIKE and BaseID exactly; when
        // several rows match, the first one the database returns is used.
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
        // Finds which practised questions are still visible to this user. The first query reads
        // BaseIDs from app_exam_lx in the user database with exact TikuID and DriveType and the
        // current LAST_SQH. The second keeps those found in app_exam_main for the car and subject
        // with pca = 0 or the user's region. The result follows the base table's order, not the
        // practice order.
        List<String> questionDoneList = new ArrayList<>();
        String sql = "select BaseID from app_exam_lx where TikuID = '" + subject.name + "' and DriveType = '" + car.name + "' " +
                "and SQH = " + Variable.LAST_SQH;
        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql, null);
        StringBuilder sb = new StringBuilder();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        // Each BaseID is quoted and escaped with DatabaseUtils.sqlEscapeString so
                        // it can go straight into the IN list of the second query, which runs on
                        // the other database file.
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
        // With no practice rows the list is empty, in () matches nothing, and the method returns
        // an empty list.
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
        // Lists the BaseIDs visible under the region filter for the car and subject, optionally
        // within one SortID. ExerciseType.ORDER sorts by sortID and then TAXI ascending; every
        // other type returns random order, so each call gives a new sequence.
        List<String> questionUnDoneList = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        sql.append("select BaseID from app_exam_main" +
                " where TikuID like '%" + subject.name + "%'" +
                " and DriveType like '%" + car.name + "%'" +
                " AND (pca = 0 " + getPca() + ")");
        if (sortId != 0) {
            // sortId 0 means no category filter; any other value is appended as a quoted literal.
            sql.append(" and SortID = '" + sortId + "'");
        }
        if (type == ExerciseType.ORDER) {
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
        // Returns two parallel lists, BaseIDs at index 0 and SortIDs at index 1, where position i
        // in both comes from the same row. Both lists are always present, even when empty, and the
        // order follows the same ORDER-or-random rule as the sortId overload.
        List<List<String>> questionList = new ArrayList<>();
        List<String> baseIds = new ArrayList<>();
        List<String> sortIds = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        sql.append("select BaseID,SortID from app_exam_main" +
                " where TikuID like '%" + subject.name + "%'" +
                " and DriveType like '%" + car.name + "%'" +
                " AND (pca = 0 " + getPca() + ")");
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
        // Lists BaseIDs for one special filter code. The code splits into a group and a value,
        // type = specialId / 100 and threeType = specialId - type * 100, so 302 gives group 3 and
        // value 2. Groups 1 to 5 add a condition to the joined main/base query, group 6 replaces
        // the whole query, and any other group adds nothing, returning every visible question.
        List<String> idList = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        sql.append("select m.BaseID from app_exam_main m left join app_exam_base b on b.BaseID=m.BaseID" +
                " where m.TikuID like '%" + subject.name + "%'" +
                " and m.drivetype like '%" + car.name + "%'" +
                " AND (m.pca = 0 " + getPca("m") + ")");

        int type = specialId / 100;
        int threeType = specialId - type * 100;
        switch (type) {
            case 1://难易程度
                // e.g. 103 filters EasyRank = 3.
                sql.append(" and b.EasyRank = " + threeType);
                break;
            case 2://专项
                // Uses the whole code, not the remainder: 205 matches SpecialID values containing
                // 205 anywhere, since one SpecialID can hold several codes.
                sql.append(" and b.SpecialID like '%" + specialId + "%'");
                break;
            case 3://题型
                sql.append(" and b.tx = " + threeType);
                break;
            case 4://有图无图
                // 401 selects questions with an empty tp; any other 4xx selects those with a
                // non-empty tp.
                if (threeType == 1) {
                    sql.append(" and b.tp = ''");
                } else {
                    sql.append(" and b.tp != ''");
                }
                break;
            case 5://按答案筛选
                // Matched on the full code, and a 5xx code not listed here adds no condition. 501
                // to 504 match the letter anywhere in da, so an answer AB counts for both A and B;
                // 505 and 506 require da to equal the text exactly.
                switch (specialId) {
                    case 501:
                        sql.append(" and b.da like '%A%'");
                        break;
                    case 502:
                        sql.append(" and b.da like '%B%'");
                        break;
                    case 503:
                        sql.append(" and b.da like '%C%'");
                        break;
                    case 504:
                        sql.append(" and b.da like '%D%'");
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
                // A fresh builder discards the join built above, so the history queries run on
                // app_exam_main alone with the unprefixed region clause.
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
        // Recorded for getSql after whichever branch built the final query.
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
        // Correctness is decided by TextUtils.equals on the stored answer and the user's answer.
        // This is exact, null-aware string equality, so "AB" against "BA" counts as wrong and two
        // nulls count as right.
        WrongCollection entity = new WrongCollection();
        entity.setSQH(Variable.LAST_SQH);
        entity.setDriveType(appExamEntity.getCarType());
        entity.setTikuID(appExamEntity.getSubjectType());
        entity.setSortID(appExamEntity.getSortID());
        entity.setBaseID(appExamEntity.getBaseID());
        boolean isRight = TextUtils.equals(appExamEntity.getAnswer(), appExamEntity.getAnswer2User());
        insert2WrongCollection(entity, isRight);
    }


    /**
     * Updates the wrong-answer table app_exam_ctj for one answer. The row is found by LAST_SQH
     * plus each identifying field that is set; empty strings and SortID 0 are left out of the
     * match. A new row is created only for a wrong answer (ErrCount 1, RightCount 0, Status 1), so
     * a right answer to a question with no row writes nothing. An existing row gets RightCount+1
     * when right, or ErrCount+1 with RightCount reset to 0 and Status set to 1 when wrong, which
     * revives a row soft-deleted with Status 2.
     */
    public void insert2WrongCollection(WrongCollection entity, boolean isRight) {
        // Nothing happens for a null entity or an empty BaseID.
        if (null != entity && !TextUtils.isEmpty(entity.getBaseID())) {
            StringBuffer sb = new StringBuffer();
            List<String> args = new ArrayList<>();
            sb.append("select id from app_exam_ctj where SQH=" + Variable.LAST_SQH);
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
            // 0 means no row was found; automatically assigned SQLite row ids start at 1.
            int id = 0; //数据库表ID，如果ID不为0证明表中已有该数据
            Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sb.toString(), args.toArray(new String[args.size()]));
            if (null != cursor) {
                try {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        // If several rows match, only the first returned is updated.
                        id = cursor.getInt(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }

            if (id == 0) {
                if (!isRight) {
                    String sql = "insert into app_exam_ctj (SQH,DriveType,TikuID,SortID,BaseID,DT,ErrCount,RightCount,Status)"
                            + " values(?,?,?,?,?,?,?,?,?)";
                    // DT stores epoch milliseconds from new Date().getTime().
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
        // Copies the identifying fields and both answers from the exam model into an Exercise and
        // delegates; SQH is always the current LAST_SQH.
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
        // Upserts one practice record in app_exam_lx. The row is found by LAST_SQH and BaseID plus
        // the optional DriveType, TikuID and SortID, then inserted or overwritten. An update
        // rewrites every column, including both answers, so only the latest answer per question is
        // kept.
        StringBuffer sb = new StringBuffer();
        List<String> args = new ArrayList<>();
        sb.append("select id from app_exam_lx where SQH=" + Variable.LAST_SQH + " and BaseID=?");
        // String.valueOf turns a null BaseID into the text null, so the lookup never binds a null
        // argument.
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
        // No row found (id 0), so insert. The column list spells sqh in lower case; SQLite column
        // names are case-insensitive, so it is the same SQH column.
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
        // Soft delete from the wrong-answer book: matching rows get ErrCount 0, RightCount 0,
        // Status 2 and a fresh DT, and stay in the table until deleteWrongSetWithStatus removes
        // Status 2 rows. A null argument is ignored.
        if (null == appExamEntity) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        List<Object> args = new ArrayList<>();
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
        // Hard delete from app_exam_ctj for LAST_SQH. Each filter is added only when its field is
        // set, so empty fields widen the match; with DriveType, TikuID and BaseID empty and SortID
        // 0, every row of the current user is deleted.
        if (null == wrongCollection) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        List<Object> args = new ArrayList<>();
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


    /**
     * Records a wrong answer that arrives through sync, always counted as an error. Step one
     * upserts app_exam_ctj through raw SQL, like the wrong-answer path of insert2WrongCollection.
     * Step two writes through WrongCollectionDao: a matching entity gets Status 1 and the bean's
     * DT and is saved with insertOrReplace; otherwise the bean itself is inserted with Status 1
     * and LAST_SQH. A null bean is ignored.
     */
    public void synInsertOrUpdateWrongCollection(WrongCollection bean) {
        if (bean != null) {
            StringBuffer sb = new StringBuffer();
            List<String> args = new ArrayList<>();
            sb.append("select id from app_exam_ctj where SQH=" + Variable.LAST_SQH);

            if (!TextUtils.isEmpty(bean.getDriveType())) {
                sb.append(" and DriveType=?");
                args.add(bean.getDriveType());
            }
            if (!TextUtils.isEmpty(bean.getTikuID())) {
                sb.append(" and TikuID=?");
                args.add(bean.getTikuID());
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
            // New rows start at ErrCount 1, RightCount 0, Status 1; existing rows add one error,
            // reset RightCount and set Status 1.
            if (id == 0) {
                //insert
                String sql = "insert into app_exam_ctj (SQH,DriveType,TikuID,SortID,BaseID,DT,ErrCount,RightCount,Status) values(?,?,?,?,?,?,?,?,?)";
                Object[] obj = {Variable.LAST_SQH, bean.getDriveType(), bean.getTikuID(), bean.getSortID(), bean.getBaseID(), new Date().getTime(), 1, 0, 1};
                GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql, obj);
            } else {
                //update
                String sql = "update app_exam_ctj set ErrCount = ErrCount+1, DT = ?, RightCount = 0 ,Status = 1  where id=?";
                Object[] obj = {new Date().getTime(), id};
                GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql, obj);
            }
            QueryBuilder<WrongCollection> qb = GreenDao.getUserDaoSession(mContext).getWrongCollectionDao().queryBuilder();
            // Unlike the raw lookup, these conditions use eq even when a field is empty, and
            // SortID is added only when non-zero. greenDAO's unique() throws if more than one
            // entity matches.
            qb.where(WrongCollectionDao.Properties.SQH.eq(Variable.LAST_SQH), WrongCollectionDao.Properties.TikuID.eq(bean.getTikuID()), WrongCollectionDao.Properties.DriveType.eq(bean.getDriveType()), WrongCollectionDao.Properties.BaseID.eq(bean.getBaseID()));
            if (bean.getSortID() != 0) {
                qb.where(WrongCollectionDao.Properties.SortID.eq(bean.getSortID()));
            }
            WrongCollection wrongCollection = qb.unique();
            if (wrongCollection != null) {
                wrongCollection.setStatus(1);
                // DT comes from the bean, so this entity keeps the caller's timestamp rather than
                // the time written by the raw SQL above.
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
     * Soft-clears every wrong-answer row of the current user for one car and subject (counters 0,
     * Status 2, DT now); the rows remain until deleteWrongSetWithStatus.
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
     * Lists active wrong-answer BaseIDs (Status 1) for the car and subject, optionally one SortID
     * (0 means all), then keeps those still visible in app_exam_main under the region filter.
     * TikuID is matched with LIKE in the user table but DriveType exactly, and the output follows
     * the base table's order.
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
                        // IDs are quoted for the IN list of the base query; with no wrong answers
                        // the list is empty and in () returns nothing.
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
     * greenDAO query for the current user's active wrong answers (Status 1) with exact TikuID and
     * DriveType names; sortID 0 leaves the category unfiltered. Unlike getQuestionErrorsSQL, no
     * region filter applies.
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
     * Builds per-category wrong-answer counts. Categories come from app_exam_sort in sortid order
     * under the region filter and are numbered 1, 2, 3 and so on. Counts come from a grouped
     * app_exam_ctj query and are matched to categories by SortID. A category with no wrong answers
     * keeps ReportBean's default count, counts for unlisted SortIDs are left out of the total, and
     * a summary row (order "0", SortId 0) is appended last.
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
                        // Pre-increment makes the first category's order "1".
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
                        // Linear search for each grouped row. For example, categories 10 and 20
                        // with grouped counts 10:3, 20:2 and 30:4 get counts 3 and 2 and a total
                        // of 5, since SortID 30 matches no category.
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
        // countAll is a long and is narrowed to int for the summary row.
        report3.setReportCount((int) countAll);
        list.add(report3);
        return list;
    }


    /**
     * Region clause without a table prefix; callers place it inside (pca = 0 ...).
     */
    public String getPca() {
        return getPca("");
    }


    /**
     * Builds the region part of the pca filter from the app_kv key user_pca, read with no expiry
     * date. An empty value yields "", leaving only pca = 0 rows, and so does a one-character
     * value. A two-character value adds one equality; a longer value adds equality with its first
     * two characters plus a prefix LIKE. For example "123456" with prefix "m" yields " or m.pca =
     * 12 or m.pca like '123456%'".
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
     * Per-category question counts for the chapter list. The subquery counts app_exam_main rows
     * per sortID for the car and subject without the region filter, while the region clause is
     * applied to app_exam_sort through the s prefix. The join drops categories with no questions,
     * and allReport sums the counts into the summary row appended last with SortId 0.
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
                        // sortNum is parsed from text; a NumberFormatException ends reading and
                        // keeps the categories added so far.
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
        // True only when an active (Status 1) row exists for LAST_SQH and the fields that are set.
        // Empty fields and SortID 0 are left out of the match, so a bean with only a BaseID
        // matches that question in any category. A null bean or empty BaseID gives false.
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
     * Builds the entries of one special group with their counts. Group 600 is computed in code
     * from getExerciseCount and getQuestionCount. Groups 100 to 500 each run one query that counts
     * visible questions per code and joins the counts to the app_exam_zx rows under that ParentId
     * for their names. A code with no questions produces no row, except in group 500, where
     * count(0) yields a zero row per code.
     */
    public List<AppExamZx> getSpecialData(CarType carType, SubjectType subjectType, int parentId) {
        List<AppExamZx> list = new ArrayList<>();
        if (parentId == 600) {
            // e.g. 1000 visible questions with 120 practised gives 601 with 120 and 602 with 880;
            // both counts use the same region filter, so the difference is the number not yet
            // practised.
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
                    // EasyRank + 100 turns a rank into its code: rank 3 becomes 103, which must
                    // exist in app_exam_zx under parent 100 to appear.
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
                    // One SpecialID can contain several codes. Counts are taken per distinct
                    // SpecialID string and attached to every app_exam_zx code it contains through
                    // LIKE '%' || SpeId || '%', and the outer sum adds them per code. A question
                    // tagged "201,203" therefore counts toward both 201 and 203.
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
                    // Type code = tx + 300, e.g. type 2 becomes 302, the same code
                    // getQuestionListSQL decodes in group 3.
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
                    // Image codes: an empty tp maps to 401 and anything else to 402, the same
                    // split getQuestionListSQL applies.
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
                    // Six single-row counts, one per answer code, unioned and joined to
                    // app_exam_zx by SpeID. A question whose answer contains several letters
                    // counts under each of them, and every count applies the region clause with
                    // the m prefix.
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
            // Each row becomes an AppExamZx carrying the requested parentId; an exception keeps
            // the entries already read.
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


    /**
     * 获取错题收藏数据集
     *
     * @param carType
     * @return
     */
    public List<Exercise> getExerciseStatistics(CarType carType, SubjectType subjectType) {
        // Returns the current user's practice records for the car and subject whose questions are
        // still visible in the base database. The first query reads all matching app_exam_lx rows.
        // Their quoted BaseIDs form the IN list of a region-filtered app_exam_main query. Each
        // BaseID that query returns selects every record with that ID, so the result follows the
        // base table's order.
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
        String sql1 = "select BaseID from app_exam_main where TikuID like '%" + subjectType.name
                + "%' and DriveType like '%" + carType.name + "%' and (pca = 0 " + getPca() + ") AND baseId in (" + baseIds.toString() + ")";
        Cursor cursor1 = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql1, null);

        List<Exercise> exercises1 = new ArrayList<>();
        if (cursor1 != null) {
            try {
                if (cursor1.moveToFirst()) {
                    do {
                        String baseid = cursor1.getString(cursor1.getColumnIndex("BaseID"));

                        // Nested scan: every base row checks all records, so a BaseID returned
                        // twice by the base query adds its records twice.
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

        // Clears only the local intermediate list; the returned list is a separate object.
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
        // Deletes all practice records of the current user for one car and subject, matched by
        // exact names.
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
        // No-op for a null or empty list. Each ID is escaped with DatabaseUtils.sqlEscapeString
        // before the IDs are joined.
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
        // sortId 0 removes every record for the car and subject; any other value removes only that
        // category's records.
        StringBuilder sql = new StringBuilder();
        sql.append("delete from app_exam_lx where DriveType='" + carType.name + "' and TikuID='"
                + subjectType.name + "' and SQH=" + Variable.LAST_SQH);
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
        // Total question rows for the car and subject, ignoring region; init uses it as an
        // integrity check. count(1) returns a single row, so the limit does not change the value.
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
        // The same count with the region filter applied; getSpecialData uses it as the total for
        // group 600.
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

        // Counts practised questions still visible under the region filter. BaseIDs from
        // app_exam_lx in the user database are quoted into an IN list and counted in app_exam_main
        // in the base database. With no practice records the list is empty and the count is 0.
        String sql = "select BaseID from app_exam_lx where TikuID = '" + subjectType.name +
                "' and DriveType = '" + carType.name + "' and SQH = " + Variable.LAST_SQH;

        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql, null);

        StringBuilder baseIdBuilder = new StringBuilder();

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String baseID = cursor.getString(cursor.getColumnIndex("BaseID"));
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
        // Returns the current user's practice record for one question, with BaseID bound as a
        // parameter; null if none matches or reading fails.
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
        // Lists up to count recent exams, newest first by BeginDT. BeginDT and EndDT are stored in
        // two forms: text yyyy-MM-dd HH:mm:ss, which contains a dash, and epoch milliseconds as
        // text. Both dates start as the current time and keep it when either value is empty or the
        // text fails to parse.
        List<AppExamKs> exams = new ArrayList<AppExamKs>();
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
                        if (!TextUtils.isEmpty(beginStr) && !TextUtils.isEmpty(endStr)) {
                            // Only the begin value decides the format, and the end value is parsed
                            // the same way. A ParseException on the end value leaves endDt at the
                            // current time while beginDt keeps its parsed value.
                            if (beginStr.contains("-")) { //旧数据 yyyy-MM-dd HH:mm:ss
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    beginDt = format.parse(beginStr);
                                    endDt = format.parse(endStr);
                                } catch (ParseException e) {
                                }
                            } else {//新数据 时间戳
                                // Long.valueOf throws NumberFormatException on non-numeric text;
                                // the outer catch ends reading and returns the exams collected so
                                // far.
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
        // Variant with an explicit sqh, an optional lower bound on EndDT and an optional limit: a
        // null startTime applies no bound, and count <= 0 returns every row. Parsing follows the
        // other overload, but nothing is caught here, so a NumberFormatException reaches the
        // caller after the finally closes the cursor.
        List<AppExamKs> exams = new ArrayList<AppExamKs>();

        StringBuilder sql = new StringBuilder();
        sql.append("select id,ExamPoint,BeginDT,EndDT from app_exam_ks where DriveType='" + carType.name
                + "' and TikuID='" + subjectType.name + "' and SQH=?");

        if (startTime != null) {
            sql.append(" and EndDT >= " + startTime.getTime());
        }
        sql.append(" order by BeginDT desc");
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
        // Finds one exam by start time, matching either stored form of BeginDT: the millisecond
        // number, or the text that TimeUtils.formatDates produces for the same Date. A null
        // startTime returns null without querying, and with several matches the first is used.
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
        // Car, subject and LAST_SQH are bound as parameters; every exam of the current user for
        // that pair is removed.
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
        // LAST_SQH is concatenated into the SQL and the rest is bound. Times are stored as
        // millisecond strings, the form getExamListData parses with Long.valueOf. String.valueOf
        // turns null fields into the text null, and getBeginDT and getEndDT must be non-null for
        // getTime to work.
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
        // The key has the form app_kv_strengthen_<car name>_<subject name>; no expiry date is
        // checked.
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
        // Builds and saves the record under the key getStrengthenInfo reads. The expiry is set 100
        // years ahead. insertOrUpdateAppKvData writes its own creation and update times, so the
        // Dates set here appear only on the returned object.
        AppKv appKv = new AppKv();
        String key = "app_kv_strengthen_" + carType.name + "_" + subjectType.name;
        appKv.setAppKey(key);
        appKv.setAppVal(jsonString);

        Calendar calendar = Calendar.getInstance();

        appKv.setAppCdt(calendar.getTime());
        appKv.setAppUdt(calendar.getTime());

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
        // Reads one app_kv row by key. When expiredDate is given and app_exp is set, a row whose
        // expiry lies before expiredDate counts as absent and null is returned. Stored times are
        // millisecond strings turned back into Dates, and app_exp itself is not copied to the
        // result. An empty key returns null without querying.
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
                        if (expiredDate != null && !TextUtils.isEmpty(appExp)) {
                            // Long.valueOf throws on non-numeric app_exp text. Nothing catches it
                            // here, so it reaches the caller after the finally closes the cursor.
                            long expLong = Long.valueOf(appExp);
                            Date expDate = new Date(expLong);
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
        // Returns keys starting with kShareTo, highest numeric value first and newest update first
        // on ties. The type name interger contains INT, so SQLite's affinity rules make the cast
        // an integer cast, and %% in LIKE acts as %.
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
        // No-op for an empty key; otherwise removes every row with that exact key.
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
        // The row's value, or null when the key does not exist or its expiry lies before
        // expiredDate.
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
        // Upsert on app_key. The lookup takes the first matching id, and id 0 means no row. A null
        // expiry is filled with now plus 100 years on the passed object itself. Timestamps are
        // written as epoch milliseconds, the form getAppKvDataSQL parses.
        StringBuffer sql = new StringBuffer();
        sql.append("select id from app_kv ");
        sql.append(" where app_key=?");
        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql.toString(),
                new String[]{String.valueOf(appKv.getAppKey())});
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

        if (appKv.getAppExp() == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, 100);
            appKv.setAppExp(calendar.getTime());
        }

        long currentDate = new Date().getTime();
        // An insert sets the creation and update times to the same moment; an update changes the
        // value, expiry and update time but keeps the creation time.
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
        // Deletes every key that contains EXERCISE_PROGRESS_PREFIX anywhere, not only at the
        // start.
        String deleteSQL = "delete from app_kv where app_key like '%" + Variable.EXERCISE_PROGRESS_PREFIX + "%'";
        GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(deleteSQL);
    }


    public void newDeleteExerciseProgressData() {
        // Keys must start with NEW_EXERCISE_PROGRESS_PREFIX and end with NORMAL. In LIKE, _
        // matches any single character, so '%_NORMAL' needs at least one character before NORMAL
        // rather than a literal underscore.
        String deleteSQL = "delete from app_kv where app_key like '" + Variable.NEW_EXERCISE_PROGRESS_PREFIX + "%' and app_key like '%_NORMAL'";
        GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(deleteSQL);
    }


    /**
     * 删除app_kv表中--练习进度记录
     */
    public void deleteExerciseProgressData(String baseKey) {
        // Removes one exact key; unlike the no-argument version it does not match a pattern.
        deleteAppKvData(baseKey);
    }


    /**
     * Schools whose PCA starts with the given code, ordered by ABC; a null pca produces the
     * pattern null%.
     */
    public List<DrivingSchool> getDrivingSchools(String pca) {
        QueryBuilder<DrivingSchool> qb = GreenDao.getBaseDaoSession(mContext).getDrivingSchoolDao().queryBuilder();
        qb.where(DrivingSchoolDao.Properties.PCA.like(pca + "%")).orderAsc(DrivingSchoolDao.Properties.ABC);
        return qb.list();
    }


    /**
     * Exact code lookup; greenDAO's unique() returns null when nothing matches and throws if
     * several rows match.
     */
    public DrivingSchool getDrivingSchoolByCode(String code) {
        QueryBuilder<DrivingSchool> qb = GreenDao.getBaseDaoSession(mContext).getDrivingSchoolDao().queryBuilder();
        DrivingSchool drivingSchool = qb.where(DrivingSchoolDao.Properties.Code.eq(code)).unique();
        return drivingSchool != null ? drivingSchool : null;
    }


    /**
     * Searches schools in a region by name: PCA must start with pca, and the text must appear in
     * JXPY, Word or Wd. An empty pca or name returns an empty list without querying, and a query
     * error is logged and also gives an empty list. Columns are mapped by hand, so a new column
     * needs a setter call here.
     */
    public List<DrivingSchool> getDrivingSchools(String pca, String name) {
        List<DrivingSchool> lstData = new ArrayList<>();
        if (StringUtils.isEmpty(pca) || StringUtils.isEmpty(name)) {
            return lstData;
        }
        StringBuilder sbSql = new StringBuilder();
        sbSql.append("select * from app_jx where PCA like ? and (JXPY like ? or Word like ? or Wd like ?)");
        String namePattern = "%" + name + "%";
        String[] args = new String[]{pca + "%", namePattern, namePattern, namePattern};
        Cursor cursor = null;
        try {
            cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sbSql.toString(), args);
        } catch (Exception e) {
            RLog.e(e);
        }
        if (cursor == null) {
            return lstData;
        }
        try {
            if (cursor.moveToFirst()) {
                do {
                    DrivingSchool info = new DrivingSchool();
                    info.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    info.setPCA(cursor.getInt(cursor.getColumnIndex("PCA")));
                    info.setCode(cursor.getString(cursor.getColumnIndex("Code")));
                    info.setJXPY(cursor.getString(cursor.getColumnIndex("JXPY")));
                    info.setWord(cursor.getString(cursor.getColumnIndex("Word")));
                    info.setWd(cursor.getString(cursor.getColumnIndex("Wd")));
                    info.setABC(cursor.getString(cursor.getColumnIndex("ABC")));
                    info.setPCA_URL(cursor.getString(cursor.getColumnIndex("PCA_URL")));
                    info.setPCA_Name(cursor.getString(cursor.getColumnIndex("PCA_Name")));
                    lstData.add(info);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            RLog.e(e);
        } finally {
            cursor.close();
        }
        return lstData;
    }


    /**
     * Exact PCA code lookup, null when there is no match; unique() throws when several rows match.
     */
    public PCA getPCA(String PCACode) {
        QueryBuilder<PCA> qb = GreenDao.getBaseDaoSession(mContext).getPCADao().queryBuilder();
        PCA PCA = qb.where(PCADao.Properties.PCA.eq(PCACode)).unique();
        return PCA != null ? PCA : null;
    }


    /**
     * Matches content against the PCA code, PinYin or URL with OR; unique() allows at most one
     * matching row across all three.
     */
    public PCA getPCAByPcaOrPyOrUrl(String content) {
        QueryBuilder<PCA> qb = GreenDao.getBaseDaoSession(mContext).getPCADao()
                .queryBuilder().whereOr(PCADao.Properties.PCA.eq(content), PCADao.Properties.PinYin.eq(content), PCADao.Properties.URL.eq(content));
        PCA PCA = qb.unique();
        return PCA != null ? PCA : null;
    }


    /**
     * Regions whose code starts with pca (any region when it is empty), at one layer (any layer
     * when 0), sorted by code.
     */
    public List<PCA> getPCAByPCALayer(String pca, int layer) {
        QueryBuilder<PCA> qb = GreenDao.getBaseDaoSession(mContext).getPCADao().queryBuilder();
        if (!StringUtils.isEmpty(pca)) {
            qb.where(PCADao.Properties.PCA.like(pca + "%"));
        }
        if (layer != 0) {
            qb.where(PCADao.Properties.Layer.eq(layer));
        }
        qb.orderAsc(PCADao.Properties.PCA);
        return qb.list();
    }


    /**
     * Same as getPCAByPCALayer, but the prefix is matched against URL.
     */
    public List<PCA> getPCAByLayer(String pca, int layer) {
        QueryBuilder<PCA> qb = GreenDao.getBaseDaoSession(mContext).getPCADao().queryBuilder();
        if (!StringUtils.isEmpty(pca)) {
            qb.where(PCADao.Properties.URL.like(pca + "%"));
        }
        if (layer != 0) {
            qb.where(PCADao.Properties.Layer.eq(layer));
        }
        qb.orderAsc(PCADao.Properties.PCA);
        return qb.list();
    }


    /**
     * URL contains pca anywhere, not only as a prefix.
     */
    public List<PCA> getPCAByLayerTemp(String pca, int layer) {
        QueryBuilder<PCA> qb = GreenDao.getBaseDaoSession(mContext).getPCADao().queryBuilder();
        if (!StringUtils.isEmpty(pca)) {
            qb.where(PCADao.Properties.URL.like("%" + pca + "%"));
        }
        if (layer != 0) {
            qb.where(PCADao.Properties.Layer.eq(layer));
        }
        qb.orderAsc(PCADao.Properties.PCA);
        return qb.list();
    }


    /**
     * Returns the matching region with the lowest PCA code, or null; layer 0 matches any layer.
     */
    public PCA getPCAByName(String pcaName, int layer) {
        QueryBuilder<PCA> qb = GreenDao.getBaseDaoSession(mContext).getPCADao().queryBuilder();
        qb.where(PCADao.Properties.DiquName.eq(pcaName));
        if (layer != 0) {
            qb.where(PCADao.Properties.Layer.eq(layer));
        }
        qb.orderAsc(PCADao.Properties.PCA);
        PCA PCA = null;
        if (qb.list() != null && qb.list().size() > 0) {
            PCA = qb.list().get(0);
        }
        return PCA != null ? PCA : null;
    }


    /**
     * Matches the name at the given layer number or below (le). Unlike getPCAByName it uses
     * unique(), which throws when several layers share the name.
     */
    public PCA getPCAByNameLayer(String pcaName, int layer) {
        QueryBuilder<PCA> qb = GreenDao.getBaseDaoSession(mContext).getPCADao().queryBuilder();
        qb.where(PCADao.Properties.DiquName.eq(pcaName));
        if (layer != 0) {
            qb.where(PCADao.Properties.Layer.le(layer));
        }
        PCA PCA = qb.unique();
        return PCA != null ? PCA : null;
    }


    // Assigns mock exam records without an owner (SQH=0) to the last logged-in user
    public void updateExamHistoryData() {
        String sql = "update app_exam_ks set SQH = " + Variable.LAST_SQH + " where SQH=0";
        GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql);
    }


    // Assigns exercise records without an owner (SQH=0) to the last logged-in user
    public void updateExerciseData() {
        String sql = "update app_exam_lx set SQH = " + Variable.LAST_SQH + " where SQH=0";
        GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql);
    }


    // Assigns wrong-answer records without an owner (SQH=0) to the last logged-in user
    public void updateErrorsData() {
        String sql = "update app_exam_ctj set SQH = " + Variable.LAST_SQH + " where SQH=0";
        GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql);
    }


    /**
     * Runs the three ownership updates, moving ownerless exam, practice and wrong-answer rows to
     * LAST_SQH; each is a separate statement with no shared transaction.
     */
    public void updateExerciseRecord() {
        updateExamHistoryData();
        updateExerciseData();
        updateErrorsData();

    }


    // Returns those of the given base ids that exist in the question bank
    public List<String> getQuestionInBaseId(List<String> lstQuestionID) {
        // Returns those of the given IDs that exist in app_exam_base, dropping the rest. Within
        // each chunk the order is the database's, and duplicates in the input come back once per
        // stored question. Null or empty input returns an empty list.
        List<String> lstIds = new ArrayList<>();
        if (lstQuestionID == null || lstQuestionID.size() <= 0) {
            return lstIds;
        }
        // SQLite builds commonly cap bound parameters per statement at 999, so the IDs are queried
        // in chunks of that size. For 2500 IDs the chunks are 0-999, 999-1998 and 1998-2500, that
        // is 999, 999 and 502 placeholders.
        final int maxArgs = 999;
        for (int start = 0; start < lstQuestionID.size(); start += maxArgs) {
            int end = Math.min(start + maxArgs, lstQuestionID.size());
            List<String> chunk = lstQuestionID.subList(start, end);
            StringBuilder sbs = new StringBuilder();
            String[] args = new String[chunk.size()];
            for (int i = 0; i < chunk.size(); i++) {
                sbs.append("?,");
                args[i] = String.valueOf(chunk.get(i));
            }
            if (sbs.length() > 0) {
                sbs = sbs.deleteCharAt(sbs.length() - 1);
            }
            String tmp = " BaseID in (" + sbs.toString() + ")";
            String sql = "select BaseID from app_exam_base where " + tmp;
            // Placeholders keep each ID bound as a parameter, so no escaping is needed.
            Cursor cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql, args);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            lstIds.add(cursor.getString(cursor.getColumnIndex("BaseID")));
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return lstIds;
    }


    /**
     * Collections of the signed-in user (UserInfoDefault.getSQH), selected by sync action. "syn"
     * returns every row whose action is not syn, and any other non-empty value returns rows with
     * exactly that action. An empty action applies no filter at all and returns rows of every
     * user.
     */
    public List<Collection> getCollectionsByAction(String action) {
        QueryBuilder<Collection> qb = GreenDao.getUserDaoSession(mContext).getCollectionDao().queryBuilder();
        if (!StringUtils.isEmpty(action)) {
            if ("syn".equals(action)) {
                qb.where(CollectionDao.Properties.Sqh.eq(StringUtils.toInt(UserInfoDefault.getSQH())),
                        CollectionDao.Properties.Action.notEq(action));
            } else {
                qb.where(CollectionDao.Properties.Sqh.eq(StringUtils.toInt(UserInfoDefault.getSQH())),
                        CollectionDao.Properties.Action.eq(action));
            }
        }
        return qb.list();
    }


    /**
     * The current user's collections with the given status, newest Cdt first.
     */
    public List<Collection> getCollectionsByStatus(int status) {
        QueryBuilder<Collection> qb = GreenDao.getUserDaoSession(mContext).getCollectionDao().queryBuilder();
        qb.where(CollectionDao.Properties.Sqh.eq(StringUtils.toInt(UserInfoDefault.getSQH())),
                CollectionDao.Properties.Status.eq(status)).orderDesc(CollectionDao.Properties.Cdt);
        return qb.list();
    }


    /**
     * The active (Status 1) collection with this tag, with no user filter; unique() throws if
     * several rows hold the same active tag.
     */
    public Collection getCollectionByTag(String tag) {
        QueryBuilder<Collection> qb = GreenDao.getUserDaoSession(mContext).getCollectionDao().queryBuilder();
        qb.where(CollectionDao.Properties.Tag.eq(tag), CollectionDao.Properties.Status.eq(1));
        Collection collection = qb.unique();
        return collection != null ? collection : null;
    }


    /**
     * Upsert keyed on tag alone. If a row with the tag exists, its id is copied into the argument
     * so insertOrReplace overwrites that row; otherwise a new row is inserted. A null argument is
     * ignored.
     */
    public void insertOrUpdateCollection(Collection collection) {
        if (collection != null) {
            QueryBuilder<Collection> qb = GreenDao.getUserDaoSession(mContext).getCollectionDao().queryBuilder();
            qb.where(CollectionDao.Properties.Tag.eq(collection.getTag()));
            Collection result = qb.unique();
            if (result != null) {
                collection.setId(result.getId());
                GreenDao.getUserDaoSession(mContext).getCollectionDao().insertOrReplace(collection);
            } else {
                GreenDao.getUserDaoSession(mContext).getCollectionDao().insert(collection);
            }
        }
    }


    /**
     * Deletes the current user's Status 2 collections in one statement.
     * executeDeleteWithoutDetachingEntities leaves entities already loaded into the session
     * attached to it.
     */
    public void deleteCollections() {
        QueryBuilder<Collection> qb = GreenDao.getUserDaoSession(mContext).getCollectionDao().queryBuilder();
        qb.where(CollectionDao.Properties.Sqh.eq(StringUtils.toInt(UserInfoDefault.getSQH())),
                CollectionDao.Properties.Status.eq(2));
        DeleteQuery<Collection> build = qb.buildDelete();
        build.executeDeleteWithoutDetachingEntities();
    }


    /**
     * 取上次登陆用户的用户信息
     *
     * @return 上次登陆用户的用户信息
     */
    public String getTempLastUserInfo() {
        // Finds the stored JSON of the last signed-in user. The name comes from the app_kv key
        // user_last_login_name. The newest user_jsonInfo_sqh_ row (highest id) whose value
        // contains :"<name>" is returned, so for name abc the bound pattern is %:"abc"%. Returns
        // "" when no name is stored or nothing matches.
        String tempLastUserName = SQLiteManager.instance().getAppKvDataValue("user_last_login_name", null);
        if (StringUtils.isEmpty(tempLastUserName)) {
            return "";
        }
        String sql = " select app_val from app_kv where app_key like 'user_jsonInfo_sqh_%' and app_val like ? order by id desc limit 1 offset 0";
        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql, new String[]{"%:\"" + tempLastUserName + "\"%"});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return "";
    }


    /**
     * The Wd column of the school with this exact code; "" when the code is null, nothing matches
     * or reading throws.
     */
    public String selectSchoolWdByCode(String jxCode) {
        String schoolWd = "";
        if (jxCode == null) {
            return schoolWd;
        }
        String tmp = "select Wd from app_jx where Code = ?";
        Cursor cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(tmp, new String[]{jxCode});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    schoolWd = cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return schoolWd;
    }



    /**
     * One summary per message type for the current user (USER_SQH) and broadcast rows with sqh 0.
     * The inner query marks each unread row (status 0) with 1, and the outer sum per type gives
     * the unread count; content and cdt are bare columns taken from a row of that group.
     */
    public List<MsgCategoryBean> getMessageListData() {
        List<MsgCategoryBean> datas = new ArrayList<>();
        String sql = "select content,type,cdt,sum(unreadcount) as unreadcount " +
                "from (select *,case status when 0 then 1 else 0 end as unreadcount from app_message where (sqh = " + Variable.USER_SQH + " or sqh = 0) order by cdt) " +
                "group by type";
        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        MsgCategoryBean bean = new MsgCategoryBean();
                        bean.setContent(cursor.getString(cursor.getColumnIndex("content")));
                        bean.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        bean.setTime(cursor.getString(cursor.getColumnIndex("cdt")));
                        bean.setUnReadCount(cursor.getInt(cursor.getColumnIndex("unreadcount")));
                        datas.add(bean);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return datas;
    }


    /**
     * Unread total across all types: rows with status 0 owned by USER_SQH or sqh 0, counted with
     * Cursor.getCount.
     */
    public int getAllMsgUnReadCount() {
        String sql = "select id from app_message where status = 0 and (sqh = 0 or sqh = " + Variable.USER_SQH + ")";
        int allUnreadRowsCount = 0;
        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql, null);
        if (cursor != null) {
            try {
                allUnreadRowsCount = cursor.getCount();
            } finally {
                cursor.close();
            }
        }
        return allUnreadRowsCount;
    }


    /**
     * Marks every unread message of one type as read for the current user and broadcasts; types
     * outside 1-5 are ignored. edt is stored in seconds, so 1234567 ms becomes 1234.
     */
    public void updateMsgCategoryStatus(int type) {
        if (type < 1 || type > 5) {
            return;
        }
        String sql = "update app_message set status = 1, edt = ? where status = 0 and type = " + type + " and (sqh = 0 or sqh = " + Variable.USER_SQH + ")";
        Object[] obj = new Object[]{Calendar.getInstance().getTimeInMillis() / 1000};
        GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql, obj);
    }


    /**
     * Upserts a message by code. An existing code only gets its status and edt changed and keeps
     * its other fields; a new code is inserted with sqh USER_SQH. Messages without a code are
     * skipped, and nothing is written if the lookup cursor is null.
     */
    public void insertOrUpdateMessageData(MsgBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getCode())) {
            return;
        }
        String sql = "select * from app_message where code = ?";
        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql, new String[]{bean.getCode()});
        if (cursor != null) {
            int rowCount;
            try {
                rowCount = cursor.getCount();
            } finally {
                cursor.close();
            }
            if (rowCount > 0) {
                sql = "update app_message set status = ?, edt = ? where code=?";
                Object[] obj = new Object[]{bean.getStatus(), bean.getEdt(), bean.getCode()};
                GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql, obj);
            } else {
                sql = "insert into app_message (sqh,code,title,content,image,url,type,status,cdt,edt) values(?,?,?,?,?,?,?,?,?,?)";
                Object[] obj = new Object[]{Variable.USER_SQH, bean.getCode(), bean.getTitle(), bean.getContent(), bean.getImage(), bean.getUrl(),
                        bean.getType(), bean.getStatus(), bean.getCdt(), bean.getEdt()};
                GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql, obj);
            }
        }
    }


    /**
     * Messages of one type for the current user and broadcasts, newest cdt first, with columns
     * mapped by name.
     */
    public List<MsgBean> getMessageListDataByType(int type) {
        List<MsgBean> datas = new ArrayList<>();
        String sql = "select *  from app_message where type = " + type + " and (sqh = 0 or sqh = " + Variable.USER_SQH + ") order by cdt desc";
        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        //id,sqh,code,title,content,image,url,type,status,cdt,edt
                        MsgBean bean = new MsgBean();
                        bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        bean.setSqh(cursor.getInt(cursor.getColumnIndex("sqh")));
                        bean.setCode(cursor.getString(cursor.getColumnIndex("code")));
                        bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        bean.setContent(cursor.getString(cursor.getColumnIndex("content")));
                        bean.setImage(cursor.getString(cursor.getColumnIndex("image")));
                        bean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                        bean.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                        bean.setCdt(cursor.getString(cursor.getColumnIndex("cdt")));
                        bean.setEdt(cursor.getString(cursor.getColumnIndex("edt")));
                        datas.add(bean);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return datas;
    }



    /**
     * Runs one statement on the base database. Failures are logged and swallowed, so the caller
     * gets no signal whether it applied.
     */
    public void doTikuUpdate(String sql) {
        try {
            GreenDao.getBaseDaoSession(mContext).getDatabase().execSQL(sql);
        } catch (Exception e) {
            RLog.e(e);
        }
    }


    /**
     * Runs a batch on the base database inside one transaction. A failing statement is logged and
     * skipped and the transaction is still marked successful, so every statement that did succeed
     * is committed together. Null or empty input does nothing.
     */
    public void doTikuUpdate(String[] sqls) {
        if (sqls == null || sqls.length == 0) {
            return;
        }
        GreenDao.getBaseDaoSession(mContext).getDatabase().beginTransaction();
        for (int i = 0; i < sqls.length; i++) {
            try {
                GreenDao.getBaseDaoSession(mContext).getDatabase().execSQL(sqls[i]);
            } catch (SQLException e) {
                RLog.e(e);
            }
        }
        GreenDao.getBaseDaoSession(mContext).getDatabase().setTransactionSuccessful();
        GreenDao.getBaseDaoSession(mContext).getDatabase().endTransaction();
    }



    /**
     * User-database counterpart of doTikuUpdate(String): one statement, with failures logged and
     * swallowed.
     */
    public void doUserUpdate(String sql) {
        try {
            GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql);
        } catch (Exception e) {
            RLog.e(e);
        }
    }


    /**
     * User-database batch with the same skip-and-commit behaviour as doTikuUpdate(String[]).
     */
    public void doUserUpdate(String[] sqls) {
        if (sqls == null || sqls.length == 0) {
            return;
        }
        GreenDao.getUserDaoSession(mContext).getDatabase().beginTransaction();
        for (int i = 0; i < sqls.length; i++) {
            try {
                GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sqls[i]);
            } catch (SQLException e) {
                RLog.e(e);
            }
        }
        GreenDao.getUserDaoSession(mContext).getDatabase().setTransactionSuccessful();
        GreenDao.getUserDaoSession(mContext).getDatabase().endTransaction();
    }



    /**
     * Lists download records stored as JSON in app_kv, oldest first. The key pattern starts with
     * video_download_% and then appends name when it is set, so the key must end with it, or else
     * km followed by %. status -1 skips the status test; otherwise operaFlg is placed before like,
     * so "not" excludes that status. Example: km k2, status 1 and operaFlg "" give app_key like
     * 'video_download_%k2%' and app_val like '%"status":1%'.
     */
    public List<DownloadFile> getVideoList(String km, int status, String operaFlg, String name) {
        StringBuffer sql = new StringBuffer();
        sql.append("select * from app_kv where app_key like 'video_download_%");
        if (StringUtils.isEmpty(name)) {
            if (!StringUtils.isEmpty(km)) {
                sql.append(km + "%");
            }
        } else {
            sql.append(name);
        }
        if (status != -1) {
            sql.append("' and app_val " + operaFlg + " like '%\"status\":" + status + "%");
        }
        sql.append("' order by app_cdt asc");
        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql.toString(), null);
        List<DownloadFile> lstData = new ArrayList<>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        DownloadFile bean = readVideoBean(cursor);
                        // Rows with an empty app_val are skipped, since readVideoBean returns null
                        // for them.
                        if (bean != null) {
                            lstData.add(bean);
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return lstData;
    }


    /**
     * Parses the app_val JSON into a DownloadFile through NewUtils.fromJson; an empty value gives
     * null.
     */
    public DownloadFile readVideoBean(Cursor cursor) {
        DownloadFile entity = null;
        String json = cursor.getString(cursor.getColumnIndex("app_val"));
        if (!StringUtils.isEmpty(json)) {
            entity = (DownloadFile) NewUtils.fromJson(json, DownloadFile.class);
        }
        return entity;
    }


    /**
     * Top-layer regions (Layer 1) except four listed PCA codes, ordered by code, with columns
     * mapped by hand.
     */
    public List<PCA> getProvinceListWithoutCity() {
        List<PCA> lstData = new ArrayList<>();
        StringBuilder sbSql = new StringBuilder();
        sbSql.append("select * from app_pca where (Layer = 1 and PCA not in (11,31,12,50))  order by PCA");
        Cursor cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sbSql.toString(), null);
        if (cursor == null) return lstData;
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
                    lstData.add(pca);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            RLog.e(e);
        } finally {
            cursor.close();
        }
        return lstData;
    }


    /**
     * 根据搜索key获取市级别以上的行政区信息
     *
     * @param searchKey
     * @return
     */
    public List<PCA> getCityListBySearchKey(String searchKey) {
        // Searches layer-2 regions plus the four PCA codes excluded in getProvinceListWithoutCity,
        // skipping URLs with four listed prefixes. The key must be a prefix of the code, name,
        // PinYin or PY, and results are sorted by PY. An empty key returns an empty list.
        List<PCA> appPcaList = new ArrayList<>();
        if (!StringUtils.isEmpty(searchKey)) {
            StringBuilder sql = new StringBuilder();
            sql.append("select * from app_pca");
            sql.append(" where (Layer = 2 or PCA = 11 or PCA = 12 or PCA = 31 or PCA = 50) and (URL not like 'bj-%') and (URL not like 'tj-%') and (URL not like 'sh-%') and (URL not like 'cq-%') and (PCA like ?" +
                    " or DiquName like ?" +
                    " or PinYin like ?" +
                    " or PY like ?) order by PY");
            String likeKey = searchKey + "%";
            Cursor cursor = null;
            try {
                cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql.toString(),
                        new String[]{likeKey, likeKey, likeKey, likeKey});
            } catch (Exception e) {
                RLog.e(e);
            }
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            PCA appPca = new PCA();
                            appPca.setId(cursor.getLong(cursor.getColumnIndex("id")));
                            appPca.setPCA(cursor.getInt(cursor.getColumnIndex("PCA")));
                            appPca.setDiquName(cursor.getString(cursor.getColumnIndex("DiquName")));
                            appPca.setPinYin(cursor.getString(cursor.getColumnIndex("PinYin")));
                            appPca.setPY(cursor.getString(cursor.getColumnIndex("PY")));
                            appPca.setURL(cursor.getString(cursor.getColumnIndex("URL")));
                            appPca.setNames(cursor.getString(cursor.getColumnIndex("Names")));
                            appPca.setLayer(cursor.getInt(cursor.getColumnIndex("Layer")));
                            appPca.setABC(cursor.getString(cursor.getColumnIndex("ABC")));
                            appPcaList.add(appPca);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    RLog.e(e);
                } finally {
                    cursor.close();
                }
            }
        }
        return appPcaList;
    }



    /**
     * 获取解析列表
     *
     * @param baseId
     * @return
     */
    public List<Analysis> getAnalysisList(String baseId) {
        // Analyses for one question from app_exam_fx, the table addThemeIdColumn creates, ordered
        // by taxi ascending.
        StringBuffer sql = new StringBuffer();
        sql.append("select * from " + "app_exam_fx");
        sql.append(" where baseId = ? order by taxi asc");
        Cursor cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql.toString(),
                new String[]{String.valueOf(baseId)});
        List<Analysis> analysisList = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Analysis analysis = readAnalysisEntity(cursor);
                    analysisList.add(analysis);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return analysisList;
    }



    /**
     * 读取解析实体
     *
     * @param cursor
     * @return
     */
    public Analysis readAnalysisEntity(Cursor cursor) {
        // Maps an app_exam_fx row by column name into the Analysis constructor, in its parameter
        // order.
        Analysis analysis = new Analysis(cursor.getLong(cursor.getColumnIndex("id")),
                cursor.getString(cursor.getColumnIndex("baseId")),
                cursor.getString(cursor.getColumnIndex("content")),
                cursor.getInt(cursor.getColumnIndex("userSQH")),
                cursor.getString(cursor.getColumnIndex("userNick")),
                cursor.getString(cursor.getColumnIndex("userPhoto")),
                cursor.getInt(cursor.getColumnIndex("taxi")));
        return analysis;
    }


    /**
     * Upserts a file record in the base database's app_files by fileName. With no row, every field
     * is inserted. With a row, it is rewritten only when fileUrl differs, so an unchanged URL
     * keeps the stored content and cdt. A null cdt defaults to now, stored as milliseconds.
     */
    public void insertOrUpdateDiffUrlAppFile(AppFile appFile) {
        if (appFile != null) {
            StringBuffer sql = new StringBuffer();
            sql.append("select * from app_files ");
            sql.append(" where fileName=?");
            int id = 0;
            String url = "";
            Cursor cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql.toString(),
                    new String[]{String.valueOf(appFile.getFileName())});
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        // Column 0 of select * is read as id, which assumes id is the table's
                        // first column.
                        id = cursor.getInt(0);
                        url = cursor.getString(cursor.getColumnIndex("fileUrl"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
            if (appFile.getCdt() == null) {
                appFile.setCdt(new Date());
            }
            if (id == 0) {
                ContentValues cv = new ContentValues();
                cv.put("fileName", appFile.getFileName());
                cv.put("fileUrl", appFile.getFileUrl());
                cv.put("mime", appFile.getMime());
                cv.put("content", appFile.getContent());
                cv.put("cdt", appFile.getCdt().getTime());
                GreenDao.getBaseDaoSession(mContext).getDatabase().insert("app_files", null, cv);
            } else {
                if (!url.equals(appFile.getFileUrl())) {
                    ContentValues cv = new ContentValues();
                    cv.put("fileName", appFile.getFileName());
                    cv.put("fileUrl", appFile.getFileUrl());
                    cv.put("mime", appFile.getMime());
                    cv.put("content", appFile.getContent());
                    cv.put("cdt", appFile.getCdt().getTime());
                    String where = "fileName=?";
                    GreenDao.getBaseDaoSession(mContext).getDatabase().update("app_files", cv, where,
                            new String[]{String.valueOf(appFile.getFileName())});
                }
            }
        }
    }


    /**
     * All app_files rows with this exact name; content is read as a blob and cdt as milliseconds.
     * An empty name returns an empty list.
     */
    public List<AppFile> getAppFileByFileName(String fileName) {
        List<AppFile> appFileList = new ArrayList<>();
        if (!StringUtils.isEmpty(fileName)) {
            StringBuffer sql = new StringBuffer();
            sql.append("select * from app_files ");
            sql.append(" where fileName=?");
            Cursor cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql.toString(),
                    new String[]{fileName});
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            AppFile appFile = new AppFile();
                            appFile.setId(cursor.getLong(cursor.getColumnIndex("id")));
                            appFile.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                            appFile.setFileUrl(cursor.getString(cursor.getColumnIndex("fileUrl")));
                            appFile.setMime(cursor.getString(cursor.getColumnIndex("mime")));
                            appFile.setContent(cursor.getBlob(cursor.getColumnIndex("content")));
                            appFile.setCdt(new Date(cursor.getLong(cursor.getColumnIndex("cdt"))));
                            appFileList.add(appFile);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    RLog.e(e);
                } finally {
                    cursor.close();
                }
            }
        }
        return appFileList;
    }


    /**
     * 根据关键字分页获取题目
     *
     * @param subjectType
     * @param carType
     * @param userInput
     * @param startNum
     * @param count
     * @return
     */
    public List<QuestionResultBean> getQuestionByKeywords(String subjectType, String carType, String userInput, String startNum, String count) {
        // Pages through questions whose text contains userInput, filtered by subject and car
        // substrings and the region clause, ordered by TAXI. Null arguments become "", so their
        // LIKE patterns become %% and match every row. LIMIT ?,? takes the offset and then the row
        // count: startNum "20" with count "10" returns rows 21 to 30.
        String mSubjectType = "";
        String mCarType = "";
        String mUserInput = "";
        String mStartNum = "";
        String mCount = "";
        if (subjectType != null) {
            mSubjectType = subjectType;
        }
        if (carType != null) {
            mCarType = carType;
        }
        if (userInput != null) {
            mUserInput = userInput;
        }
        if (startNum != null) {
            mStartNum = startNum;
        }
        if (count != null) {
            mCount = count;
        }
        List<QuestionResultBean> questionResultBeanList = new ArrayList<>();
        String sql = ("SELECT b.BaseID as BaseID,b.tm as tm,b.tp as tp,b.tx as tx,b.EasyRank as EasyRank,b.ErrRate as ErrRate FROM app_exam_base b JOIN app_exam_main m on b.BaseID=m.BaseID ")
                + ("WHERE m.tikuid like ? and m.drivetype like ? and b.tm like ? ")
                + "AND (m.pca = 0 "
                + getPca("m") + ")"
                + "ORDER BY TAXI ASC "
                + "LIMIT ?,?";
        Cursor cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery("" + sql,
                new String[]{"%" + mSubjectType + "%", "%" + mCarType + "%", "%" + mUserInput + "%", mStartNum, mCount});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        QuestionResultBean result = new QuestionResultBean();
                        result.setBaseID(cursor.getString(cursor.getColumnIndex("BaseID")));
                        result.setQuestion(cursor.getString(cursor.getColumnIndex("tm")));
                        result.setImage(cursor.getString(cursor.getColumnIndex("tp")));
                        result.setType(cursor.getInt(cursor.getColumnIndex("tx")));
                        result.setEasyRank(cursor.getInt(cursor.getColumnIndex("EasyRank")));
                        result.setErrorRate(cursor.getFloat(cursor.getColumnIndex("ErrRate")));
                        questionResultBeanList.add(result);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return questionResultBeanList;
    }


    /**
     * 根据关键字获取所有题目
     *
     * @param subjectType
     * @param carType
     * @param userInput
     * @return
     */
    public List<QuestionResultBean> getAllQuestionByKeywords(String subjectType, String carType, String userInput) {
        // The same search without paging, returning every match; a query error is logged and gives
        // an empty list.
        String mSubjectType = "";
        String mCarType = "";
        String mUserInput = "";
        if (subjectType != null) {
            mSubjectType = subjectType;
        }
        if (carType != null) {
            mCarType = carType;
        }
        if (userInput != null) {
            mUserInput = userInput;
        }
        List<QuestionResultBean> questionResultBeanList = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT b.BaseID as BaseID,b.tm as tm,b.tp as tp,b.tx as tx,b.EasyRank as EasyRank,b.ErrRate as ErrRate FROM app_exam_base b JOIN app_exam_main m on b.BaseID=m.BaseID ");
        sql.append("WHERE m.tikuid like ? and m.drivetype like ? and b.tm like ? ");
        sql.append("AND (m.pca = 0 ");
        sql.append(getPca("m") + ")");
        sql.append(" ORDER BY TAXI ASC");
        Cursor cursor = null;
        try {
            cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql.toString(),
                    new String[]{"%" + mSubjectType + "%", "%" + mCarType + "%", "%" + mUserInput + "%"});
        } catch (Exception e) {
            RLog.e(e);
        }
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        QuestionResultBean result = new QuestionResultBean();
                        result.setBaseID(cursor.getString(cursor.getColumnIndex("BaseID")));
                        result.setQuestion(cursor.getString(cursor.getColumnIndex("tm")));
                        result.setImage(cursor.getString(cursor.getColumnIndex("tp")));
                        result.setType(cursor.getInt(cursor.getColumnIndex("tx")));
                        result.setEasyRank(cursor.getInt(cursor.getColumnIndex("EasyRank")));
                        result.setErrorRate(cursor.getFloat(cursor.getColumnIndex("ErrRate")));
                        questionResultBeanList.add(result);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return questionResultBeanList;
    }


    /**
     * 插入提示数据
     *
     * @param data
     */
    public void insertTipData(TipBean.DataBean data) {
        // Inserts one tip into the user database's app_tip; content is stored as JSON and parsed
        // back by getTipData. tag is the primary key, so inserting an existing tag throws, which
        // is logged, and the stored tip stays unchanged.
        String sqlExec = "insert into app_tip(pca,sex,age,content,expStart,expEnd,location,rank,tag) values(?,?,?,?,?,?,?,?,?)";
        Object[] obj = new Object[9];
        obj[0] = data.getPca();
        obj[1] = data.getSex();
        obj[2] = data.getAge();
        obj[3] = NewUtils.toJson(data.getContent());
        obj[4] = data.getExpStart();
        obj[5] = data.getExpEnd();
        obj[6] = data.getLocation();
        obj[7] = data.getRank();
        obj[8] = data.getTag();

        try {
            GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sqlExec, obj);
        } catch (SQLException e) {
            RLog.e(e);
        }
    }


    /**
     * 从kv表中删除提示数据
     *
     * @param location
     * @param tags
     */
    public void deleteTipDataFromAppKv(String location, String tags) {
        // Deletes tip keys of the form app_tip_<sqh>_<location>_... that are not in tags. tags is
        // pasted into not in(...) as is, so it must already be a quoted, comma-separated SQL list
        // such as 'k1','k2'.
        String sql = "delete from app_kv where app_key like ? and app_key not in(" + tags + ")";
        try {
            GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql,
                    new Object[]{"app_tip_" + UserInfoDefault.getSQH() + "_" + location + "_%"});
        } catch (SQLException e) {
            RLog.e(e);
        }
    }


    /**
     * 获取提示数据
     *
     * @param location
     * @return
     */
    public List<TipBean.DataBean> getTipData(String location) {
        // Selects the tips for a location that fit the current user; in each targeting column an
        // empty value means everyone. pca matches when the tip names the user's region anywhere,
        // sex must match exactly, and age uses buckets, so age 30 gives (age='' or age like
        // '%2%'). Users with no stored region, sex or birthday see only tips not targeted on that
        // column.
        List<TipBean.DataBean> dataList = new ArrayList<>();
        List<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(String.valueOf(location));

        String pcaSql;
        String pca = UserInfoDefault.getPCA();
        if (StringUtils.isEmpty(pca)) {
            pcaSql = "pca=''";
        } else {
            pcaSql = "(pca='' or " + "pca like ?)";
            selectionArgs.add("%" + pca + "%");
        }

        String sexSql;
        String sex = UserInfoDefault.getSex();
        if (StringUtils.isEmpty(sex)) {
            sexSql = "sex=''";
        } else {
            sexSql = "(sex='' or " + "sex=?)";
            selectionArgs.add(sex);
        }

        String ageSql;
        String birthday = UserInfoDefault.getBirthDay();
        if (!StringUtils.isEmpty(birthday)) {
            // Buckets: under 18 and over 50 see only tips with no age target; 18-23 match 1, 24-35
            // match 2, 36-50 match 3.
            int age = CommonDate.getAgeByBirthday(CommonDate.StringToDate(birthday, "yyyy-MM-dd"));
            if (age < 18) {
                ageSql = "age=''";
            } else if (age <= 23) {
                ageSql = "(age='' or age like '%1%')";
            } else if (age <= 35) {
                ageSql = "(age='' or age like '%2%')";
            } else if (age <= 50) {
                ageSql = "(age='' or age like '%3%')";
            } else {
                ageSql = "age=''";
            }
        } else {
            ageSql = "age=''";
        }

        String time = TimeUtils.formatDates(new Date());
        // Dates are compared as text, so expStart and expEnd must use the format
        // TimeUtils.formatDates produces for the order to hold. A NULL expStart or expEnd makes
        // the comparison NULL, and the tip is excluded.
        String timeSql = "'" + time + "'>=expStart and '" + time + "'<=expEnd";

        String sql = "SELECT * FROM app_tip where location ="
                + " ?"
                + " and "
                + pcaSql
                + " and "
                + sexSql
                + ""
                + " and "
                + ageSql
                + " and "
                + timeSql
                + " ORDER BY rank DESC;";

        // Arguments are added in the order their ? markers appear: location, then pca if set, then
        // sex if set.
        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql,
                selectionArgs.toArray(new String[selectionArgs.size()]));
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        TipBean.DataBean itemBean = new TipBean.DataBean();
                        itemBean.setPca(cursor.getString(cursor.getColumnIndex("pca")));
                        itemBean.setSex(cursor.getString(cursor.getColumnIndex("sex")));
                        itemBean.setAge(cursor.getString(cursor.getColumnIndex("age")));
                        itemBean.setExpStart(cursor.getString(cursor.getColumnIndex("expStart")));
                        itemBean.setExpEnd(cursor.getString(cursor.getColumnIndex("expEnd")));
                        itemBean.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                        itemBean.setRank(cursor.getString(cursor.getColumnIndex("rank")));
                        itemBean.setTag(cursor.getString(cursor.getColumnIndex("tag")));
                        String content = cursor.getString(cursor.getColumnIndex("content"));
                        TipBean.DataBean.ContentBean contentBean = Utils.fromJson(content
                                , TipBean.DataBean.ContentBean.class);
                        itemBean.setContent(contentBean);
                        dataList.add(itemBean);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return dataList;
    }


    /**
     * 删除提示数据
     *
     * @param location
     */
    public void deleteTipData(String location) {
        // Removes every tip for a location; errors are logged.
        String sql = "delete from app_tip where location=?";
        try {
            GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql, new Object[]{String.valueOf(location)});
        } catch (SQLException e) {
            RLog.e(e);
        }
    }


    /**
     * 删除错误集数据控制表中状态标识为2的所有数据
     */
    public void deleteWrongSetWithStatus() {
        // Purges the current user's soft-deleted wrong answers (Status 2), as left by
        // deleteFromWrongCollection and deleteAllWrongCollection.
        String sql = "delete from app_exam_ctj where status=2 and SQH=" + Variable.LAST_SQH;
        GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql);
    }


    /**
     * 获取当前sqh下状态为1的错题集数据
     *
     * @return
     */
    public Map<String, String> getWrongSet() {
        // Groups the current user's active wrong answers by car, subject and category. The key is
        // "<DriveType>_<TikuID>_<SortID>", and the value is the group_concat of baseid-errCount
        // pairs joined by commas, e.g. "id1-2,id2-1".
        Map<String, String> data = new HashMap<>();
        String sql = "SELECT DriveType||'_'||TikuID||'_'||SortID as vk,group_concat(baseid||'-'||errCount) as vv FROM app_exam_ctj where Status=1 and SQH=" + Variable.LAST_SQH + " group by DriveType,TikuID,SortID";
        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        data.put(cursor.getString(cursor.getColumnIndex("vk")),
                                cursor.getString(cursor.getColumnIndex("vv")));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return data;
    }


    /**
     * 删除当前sqh下错误集记录
     */
    public void deleteWrongSetData() {
        // Deletes every wrong-answer row of the current user, active or soft-deleted.
        String sql = "delete from app_exam_ctj where SQH=" + Variable.LAST_SQH;
        GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql);
    }


    /**
     * 错误集插入错题
     *
     * @param driveType
     * @param tikuID
     * @param sortID
     * @param baseID
     * @param errCount
     */
    public void insert2WrongSet(String driveType, String tikuID, String sortID, String baseID, int errCount) {
        // Inserts an active wrong answer (Status 1, RightCount 0) with the given error count and
        // DT now. There is no existence check, so calling it twice for one question adds two rows.
        String sqlExec = "insert into app_exam_ctj (SQH,DriveType,TikuID,SortID,BaseID,DT,ErrCount,RightCount,Status) values(?,?,?,?,?,?,?,?,?)";
        Object[] obj = new Object[9];
        obj[0] = Variable.LAST_SQH;
        obj[1] = driveType;
        obj[2] = tikuID;
        obj[3] = sortID;
        obj[4] = baseID;
        obj[5] = new Date().getTime();
        obj[6] = errCount;
        obj[7] = 0;
        obj[8] = 1;
        GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sqlExec, obj);
    }


    /**
     * 执行baseSql
     *
     * @param sql
     * @param obj
     */
    public void baseDbExecSql(String sql, Object[] obj) {
        // Runs one base-database statement, binding obj when it is non-null; an empty sql is
        // ignored and an SQLException is logged.
        if (!StringUtils.isEmpty(sql)) {
            if (obj != null) {
                try {
                    GreenDao.getBaseDaoSession(mContext).getDatabase().execSQL(sql, obj);
                } catch (SQLException e) {
                    RLog.e(e);
                }
            } else {
                try {
                    GreenDao.getBaseDaoSession(mContext).getDatabase().execSQL(sql);
                } catch (SQLException e) {
                    RLog.e(e);
                }
            }
        }
    }


    /**
     * 执行userSql
     *
     * @param sql
     * @param obj
     */
    public void userDbExecSql(String sql, Object[] obj) {
        // User-database counterpart of baseDbExecSql, with the same empty-sql, binding and logging
        // rules.
        if (!StringUtils.isEmpty(sql)) {
            if (obj != null) {
                try {
                    GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql, obj);
                } catch (SQLException e) {
                    RLog.e(e);
                }
            } else {
                try {
                    GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql);
                } catch (SQLException e) {
                    RLog.e(e);
                }
            }
        }
    }


    /**
     * 批量执行userSql
     *
     * @param sqlArr
     */
    public void userDbExecSql(String[] sqlArr) {
        // Runs the statements in order with no transaction. The first SQLException stops the loop:
        // earlier statements stay applied and later ones do not run.
        if (sqlArr != null && sqlArr.length != 0) {
            try {
                for (int i = 0; i < sqlArr.length; i++) {
                    GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sqlArr[i]);
                }
            } catch (SQLException e) {
                RLog.e(e);
            }

        }
    }


    /**
     * 校验错题集数据
     */
    public void verifyWrongSet() {
        // Removes wrong answers, for every user, whose BaseID no longer exists in app_exam_base.
        // group_concat builds one quoted list such as 'a','b','c'. The double-quoted pieces name
        // no column, so SQLite reads them as string literals. When the base table is empty the
        // list is null and nothing is deleted.
        String sql1 = "select \"'\"||group_concat(baseid,\"','\")||\"'\" as list from app_exam_base";
        Cursor cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql1, null);
        String condition = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    condition = cursor.getString(cursor.getColumnIndex("list"));
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        if (!StringUtils.isEmpty(condition)) {
            String sql2 = "delete from app_exam_ctj where baseid not in (" + condition + ")";
            GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql2);
        }
    }


    /**
     * 插入或者更新错题集
     *
     * @param dataList
     */
    public void insertOrUpdateWrongSet(List<WrongCollection> dataList) {
        // Replaces each given wrong answer: any row with the same SQH, DriveType, TikuID, SortID
        // and BaseID is deleted, then a row is inserted with the item's counts and status and DT
        // now. SQH comes from each item, not from LAST_SQH, and each delete/insert pair runs as
        // separate statements without a transaction.
        if (dataList != null && dataList.size() != 0) {
            for (WrongCollection data : dataList) {
                String sql = "delete from app_exam_ctj where SQH=?"
                        + " and DriveType=?"
                        + " and TikuID=?"
                        + " and SortID=?"
                        + " and BaseID=?";
                GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql, new Object[]{data.getSQH(),
                        data.getDriveType(), data.getTikuID(), data.getSortID(), data.getBaseID()});

                String sqlExec = "insert into app_exam_ctj (SQH,DriveType,TikuID,SortID,BaseID,DT,ErrCount,RightCount,Status) values(?,?,?,?,?,?,?,?,?)";
                Object[] obj = new Object[9];
                obj[0] = data.getSQH();
                obj[1] = data.getDriveType();
                obj[2] = data.getTikuID();
                obj[3] = data.getSortID();
                obj[4] = data.getBaseID();
                obj[5] = new Date().getTime();
                obj[6] = data.getErrCount();
                obj[7] = data.getRightCount();
                obj[8] = data.getStatus();
                GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sqlExec, obj);
            }
        }
    }
}
