package com.garmetro.ybjk.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per greenDAO table of the user database for a single session.
 */
public class UserDaoSession extends AbstractDaoSession
{
    private final DaoConfig collectionDaoConfig;
    private final DaoConfig wrongCollectionDaoConfig;
    private final DaoConfig examinationDaoConfig;

    private final CollectionDao collectionDao;
    private final WrongCollectionDao wrongCollectionDao;
    private final ExaminationDao examinationDao;

    public UserDaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap)
    {
        super(db);

        collectionDaoConfig = daoConfigMap.get(CollectionDao.class).clone();
        collectionDaoConfig.initIdentityScope(type);

        wrongCollectionDaoConfig = daoConfigMap.get(WrongCollectionDao.class).clone();
        wrongCollectionDaoConfig.initIdentityScope(type);

        examinationDaoConfig = daoConfigMap.get(ExaminationDao.class).clone();
        examinationDaoConfig.initIdentityScope(type);

        collectionDao = new CollectionDao(collectionDaoConfig, this);
        wrongCollectionDao = new WrongCollectionDao(wrongCollectionDaoConfig, this);
        examinationDao = new ExaminationDao(examinationDaoConfig, this);

        registerDao(Collection.class, collectionDao);
        registerDao(WrongCollection.class, wrongCollectionDao);
        registerDao(Examination.class, examinationDao);
    }

    public CollectionDao getCollectionDao()
    {
        return collectionDao;
    }

    public WrongCollectionDao getWrongCollectionDao()
    {
        return wrongCollectionDao;
    }

}
