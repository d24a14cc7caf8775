package com.garmetro.ybjk.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Registers the greenDAO tables of the user database (ybjk_user.sqlite).
 */
public class UserDaoMaster extends AbstractDaoMaster
{
    /** 架构版本 **/
    public static final int SCHEMA_VERSION = 1;

    public UserDaoMaster(SQLiteDatabase db)
    {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CollectionDao.class);
        registerDaoClass(WrongCollectionDao.class);
        registerDaoClass(ExaminationDao.class);
    }

    @Override
    public UserDaoSession newSession()
    {
        return new UserDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public UserDaoSession newSession(IdentityScopeType type)
    {
        return new UserDaoSession(db, type, daoConfigMap);
    }

}
