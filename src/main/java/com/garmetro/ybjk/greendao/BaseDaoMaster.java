package com.garmetro.ybjk.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garmetro.mylibrary.log.RLog;
import com.garmetro.ybjk.common.Constant;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Creates, drops and registers the five tables of the base database. Its version comes from
 * Constant.BASE_DB_VERSION.
 */
public class BaseDaoMaster extends AbstractDaoMaster
{
    /** 架构版本 **/
    public static final int SCHEMA_VERSION = 1;

    /** 创建所有表 **/
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists)
    {
        // Tables are created one by one with no foreign keys between them, so the order is free.
        AnalysisDao.createTable(db, ifNotExists);
        SortExamDao.createTable(db, ifNotExists);
        SpecialExamDao.createTable(db, ifNotExists);
        DrivingSchoolDao.createTable(db, ifNotExists);
        PCADao.createTable(db, ifNotExists);
    }

    /** 删除所有表 **/
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists)
    {
        AnalysisDao.dropTable(db, ifExists);
        SortExamDao.dropTable(db, ifExists);
        SpecialExamDao.dropTable(db, ifExists);
        DrivingSchoolDao.dropTable(db, ifExists);
        PCADao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper
    {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory)
        {
            // The version passed here decides whether SQLiteOpenHelper calls onUpgrade.
            super(context, name, factory, Constant.BASE_DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            RLog.i("ybjk_base.sqlite Creating tables for schema version " + Constant.BASE_DB_VERSION);
            // true adds IF NOT EXISTS, so a table that is already present does not make creation
            // fail.
            BaseDaoMaster.createAllTables(db, true);
        }
    }

    public static class DevOpenHelper extends OpenHelper
    {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory)
        {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            RLog.i("ybjk_base.sqlite " + "Upgrading schema from version " + oldVersion + " to " + newVersion
                + " by dropping all tables");
        }
    }

    /**
     * Every DAO used by BaseDaoSession must be registered here. The session looks up each config
     * by class and fails on one that is missing.
     */
    public BaseDaoMaster(SQLiteDatabase db)
    {
        super(db, Constant.BASE_DB_VERSION);
        registerDaoClass(AnalysisDao.class);
        registerDaoClass(SortExamDao.class);
        registerDaoClass(SpecialExamDao.class);
        registerDaoClass(DrivingSchoolDao.class);
        registerDaoClass(PCADao.class);
    }

    @Override
    public BaseDaoSession newSession()
    {
        // With no type given, the session uses a Session identity scope.
        return new BaseDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public BaseDaoSession newSession(IdentityScopeType type)
    {
        return new BaseDaoSession(db, type, daoConfigMap);
    }

}
