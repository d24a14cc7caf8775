package com.garmetro.ybjk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.ybjk.R;
import com.garmetro.ybjk.GarmeTroApplication;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;

import java.io.File;

public class SQLiteManager {

    private static final String DB_VERSION = "dataBaseVersion";
    private static final String TAG = "SQLiteManager";
    public static final int MAX_COPY_DATABASE_COUNT = 3;
    private static volatile SQLiteManager instance = null;
    private Context mContext = null;
    private String mSubjectSQL;

    public String getSql() {
        return mSubjectSQL;
    }

    /**
     * 如果数据库安装没有成功，拷贝数据库次数
     */
    private int mCopyDBCount = 1;

    private SQLiteManager() {

        // The first instance() call runs file copies and schema changes on the calling thread.
        init();

    }


    private void init() {
        RLog.d("SQLiteManager init");
        mContext = GarmeTroApplication.getApplication().getApplicationContext();
        // A missing key reads as 0, so an existing base file with no recorded version counts as
        // older whenever BASE_DATABASE_VERSION is positive.
        int oldVersion = SharedUtil.getInt(mContext, DB_VERSION, 0);
        // The path is built by hand under /data/data. getDatabasePath is used only in the log
        // lines.
        String userPath = "/data/data/" + mContext.getPackageName() + "/databases/" + Variable.DATABASE_NAME_USER;
        File userDataBaseFile = new File(userPath);
        if (!userDataBaseFile.exists()) {
            try {
                FileHelper.copyDbFile(mContext, userPath, R.raw.ybjk_user);
                GreenDao.release();
                RLog.d("user db copy success:" + mContext.getDatabasePath(Variable.DATABASE_NAME_USER));
            } catch (Exception e) {
                RLog.e(e);
            }
        }
        String basePath = "/data/data/" + mContext.getPackageName() + "/databases/" + Variable.DATABASE_NAME_BASE;
        File baseDataBaseFile = new File(basePath);
        if (!baseDataBaseFile.exists()) {
            try {
                FileHelper.copyDbFile(mContext, basePath, R.raw.ybjk_base);
                GreenDao.release();
                // Only the base database records a version; the user file is copied only when
                // absent.
                SharedUtil.putInt(mContext, DB_VERSION, Variable.BASE_DATABASE_VERSION);
                RLog.d("base db copy success:" + mContext.getDatabasePath(Variable.DATABASE_NAME_BASE));
            } catch (Exception e) {
                RLog.e(e);
            }
        } else {
            // cacheDirectory names a file called cache beside the base database. It is the
            // temporary home of the old copy, not a folder.
            File cacheDirectory = new File(baseDataBaseFile.getParentFile().getAbsolutePath() + "/", "cache");
            if (oldVersion < Variable.BASE_DATABASE_VERSION) {
                try {
                    // Moving the current base file aside to "cache" lets the catch block below
                    // delete a partial copy and rename the old file back. The move must happen
                    // before copying.
                    FileHelper.renameFile(baseDataBaseFile, cacheDirectory);
                    FileHelper.copyDbFile(mContext, basePath, R.raw.ybjk_base);
                    GreenDao.release();
                    cacheDirectory.delete();
                    // The version is stored only after the copy and release succeed, so a failed
                    // upgrade keeps the old number and the next start tries again.
                    SharedUtil.putInt(mContext, DB_VERSION, Variable.BASE_DATABASE_VERSION);
                    RLog.d("base db copy success:" + mContext.getDatabasePath(Variable.DATABASE_NAME_BASE));
                } catch (Exception e) {
                    RLog.e(e);
                    baseDataBaseFile.delete();
                    FileHelper.renameFile(cacheDirectory, baseDataBaseFile);
                }
            } else {
                // 网约车资格证下没有题目，或main表列数不是7，则重新拷贝base库
                int mainCount = getBaseQuestionCount(CarType.CERTIFICATE, SubjectType.CAR_HAILING);
                int columnCount = getTableMainColumnCount();
                // Seven columns is the expected main table layout, including pca. A count other
                // than 7, or no car-hailing certificate questions, replaces the base file even
                // when the stored version is current.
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
        // This check runs again after any replacement. A packaged file whose main table has fewer
        // than 7 columns still gets pca added.
        int columnCount = getTableMainColumnCount();
        if (columnCount < 7) {
            addPCAColumn();
        }
        initUserDB();
    }


    private void initUserDB() {
        String tipTable = "CREATE TABLE IF NOT EXISTS \"app_tip\" (\"id\"  int(11),\"pca\"  varchar(300) DEFAULT '',\"sex\"  varchar(20) DEFAULT '',\"age\"  varchar(50) DEFAULT '',\"content\"  varchar(10000) DEFAULT '',\"expStart\"  datetime DEFAULT NULL,\"expEnd\"  datetime DEFAULT NULL,\"location\"  varchar(100) DEFAULT '',\"rank\"  int(11) DEFAULT '1',\"tag\"  varchar(50) NOT NULL DEFAULT '',PRIMARY KEY (\"tag\"));";
        // CREATE INDEX has no IF NOT EXISTS, so it throws once the indexes exist. The empty catch
        // below keeps that from stopping startup.
        String index = "CREATE INDEX \"main\".\"location\"ON \"app_tip\" (\"location\" ASC);CREATE INDEX \"main\".\"rank\"ON \"app_tip\" (\"rank\" DESC);CREATE INDEX \"main\".\"tag\"ON \"app_tip\" (\"tag\" ASC);";

        try {
            GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(tipTable);
            GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(index);
        } catch (SQLException e) {
        }
    }

    public boolean initDBFile(StringBuilder stringBuilder) {
        RLog.d("SQLiteManager initDBFile " + Variable.PACKAGE_NAME + " " + Variable.BASE_DATABASE_VERSION + " " + Variable.USER_DATABASE_VERSION);
        // A null argument is replaced by a local builder, so the caller never sees the appended
        // text.
        if (null == stringBuilder) {
            stringBuilder = new StringBuilder();
        }
        boolean success = true;
        // mCopyDBCount starts at 1 and rises on every call. With a limit of 3, calls one to three
        // try the copy, and the fourth and later return false straight away.
        if (mCopyDBCount > MAX_COPY_DATABASE_COUNT) {
            stringBuilder.append(" 是否是新用户：" + Variable.NEW_USER);
            return false;
        }
        mCopyDBCount++;

        Context context = GarmeTroApplication.getApplication().getApplicationContext();
        int oldVersion = SharedUtil.getInt(context, DB_VERSION, 0);
        String userPath = "/data/data/" + context.getPackageName() + "/databases/" + Variable.DATABASE_NAME_USER;
        File userDataBaseFile = new File(userPath);
        if (!userDataBaseFile.exists()) {
            try {
                FileHelper.copyDbFile(context, userPath, R.raw.ybjk_user);
                GreenDao.release();
                RLog.d("user db copy success:" + context.getDatabasePath(Variable.DATABASE_NAME_USER));
            } catch (Exception e) {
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

        // Unlike init, both column steps always run here. Each one checks the column count itself
        // before altering anything.
        addPCAColumn();

        addThemeIdColumn();

        return success;
    }

    /**
     * Double-checked locking relies on the volatile field, so other threads never see a partly
     * built instance.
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

    private void addPCAColumn() {
        int columnCount = getTableMainColumnCount();
        // Only app_exam_main is counted, yet app_exam_sort is altered too. If the first ALTER
        // throws, the second is skipped.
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
        // The count is read once, before any ALTER. For example, 9 columns runs both blocks and
        // ends at 11 (themeId, then ErrRate), while 10 runs only the ErrRate block.
        int columnCount = getTableBaseColumnCount();
        if (columnCount < 10) {
            String sql = "alter table app_exam_base add column themeId INTEGER default 0";
            String sql2 = "CREATE TABLE IF NOT EXISTS \"app_exam_fx\" (\"id\"  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\"baseId\"  VARCHAR(20) DEFAULT '',\"content\"  LONGTEXT DEFAULT '',\"userSQH\"  INTEGER DEFAULT 0,\"userNick\"  VARCHAR(50) DEFAULT '',\"userPhoto\"  VARCHAR(255) DEFAULT '',\"taxi\"  INTEGER);";
            try {
                GreenDao.getBaseDaoSession(mContext).getDatabase().execSQL(sql);
                GreenDao.getBaseDaoSession(mContext).getDatabase().execSQL(sql2);
            } catch (SQLException e) {
                RLog.e(e);
            }
        }
        if (columnCount < 11) {
            String sql = "alter table app_exam_base add column ErrRate float default 0";
            try {
                GreenDao.getBaseDaoSession(mContext).getDatabase().execSQL(sql);
            } catch (SQLException e) {
                RLog.e(e);
            }
        }
    }

    public boolean checkDBFileExist() {
        String basePath = "/data/data/" + mContext.getPackageName() + "/databases/" + Variable.DATABASE_NAME_BASE;
        File baseDataBaseFile = new File(basePath);
        if (!baseDataBaseFile.exists()) {
            return false;
        }
        int baseColumnCount = getTableBaseColumnCount();
        // Eleven matches the layout addThemeIdColumn builds, so a base table that has not been
        // brought up to date reports false.
        return baseColumnCount == 11;
    }

    public int getTableMainColumnCount() {
        // The column count comes from the query's result shape, so it is correct even when the
        // table has no rows.
        String sql = "select * from app_exam_main limit 1";
        Cursor c = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql, null);
        return null != c ? c.getColumnCount() : 0;
    }

    public int getTableBaseColumnCount() {
        String sql = "select * from app_exam_base limit 1";
        Cursor c = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql, null);
        return null != c ? c.getColumnCount() : 0;
    }

    public int getCopyDBCount() {
        return mCopyDBCount;
    }
}
