package com.garmetro.ybjk.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per table of the base database for a single session.
 */
public class BaseDaoSession extends AbstractDaoSession
{
    private final DaoConfig analysisDaoConfig;
    private final DaoConfig sortExamDaoConfig;
    private final DaoConfig specialExamDaoConfig;
    private final DaoConfig drivingSchoolDaoConfig;
    private final DaoConfig pCADaoConfig;

    private final AnalysisDao analysisDao;
    private final SortExamDao sortExamDao;
    private final SpecialExamDao specialExamDao;
    private final DrivingSchoolDao drivingSchoolDao;
    private final PCADao pCADao;

    public BaseDaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap)
    {
        super(db);

        // Each config is cloned so that this session has its own identity scope. Other sessions
        // from the same master then never share cached entities.
        analysisDaoConfig = daoConfigMap.get(AnalysisDao.class).clone();
        analysisDaoConfig.initIdentityScope(type);

        sortExamDaoConfig = daoConfigMap.get(SortExamDao.class).clone();
        sortExamDaoConfig.initIdentityScope(type);

        specialExamDaoConfig = daoConfigMap.get(SpecialExamDao.class).clone();
        specialExamDaoConfig.initIdentityScope(type);

        drivingSchoolDaoConfig = daoConfigMap.get(DrivingSchoolDao.class).clone();
        drivingSchoolDaoConfig.initIdentityScope(type);

        pCADaoConfig = daoConfigMap.get(PCADao.class).clone();
        pCADaoConfig.initIdentityScope(type);

        analysisDao = new AnalysisDao(analysisDaoConfig, this);
        sortExamDao = new SortExamDao(sortExamDaoConfig, this);
        specialExamDao = new SpecialExamDao(specialExamDaoConfig, this);
        drivingSchoolDao = new DrivingSchoolDao(drivingSchoolDaoConfig, this);
        pCADao = new PCADao(pCADaoConfig, this);

        // Registering by entity class lets the generic session methods find the right DAO. The
        // order does not matter.
        registerDao(DrivingSchool.class, drivingSchoolDao);
        registerDao(PCA.class, pCADao);
        registerDao(Analysis.class, analysisDao);
        registerDao(SortExam.class, sortExamDao);
        registerDao(SpecialExam.class, specialExamDao);
    }

    /**
     * Empties only the identity caches; no row in the database is touched.
     */
    public void clear()
    {
        analysisDaoConfig.getIdentityScope().clear();
        sortExamDaoConfig.getIdentityScope().clear();
        specialExamDaoConfig.getIdentityScope().clear();
        drivingSchoolDaoConfig.getIdentityScope().clear();
        pCADaoConfig.getIdentityScope().clear();
    }

    public AnalysisDao getAnalysisDao()
    {
        return analysisDao;
    }

    public SortExamDao getSortExamDao()
    {
        return sortExamDao;
    }

    public SpecialExamDao getSpecialExamDao()
    {
        return specialExamDao;
    }

    public DrivingSchoolDao getDrivingSchoolDao()
    {
        return drivingSchoolDao;
    }

    public PCADao getPCADao()
    {
        return pCADao;
    }

}
