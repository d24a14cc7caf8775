package com.garmetro.ybjk.db;

import com.garmetro.ybjk.greendao.PCA;

import java.util.Date;

/**
 * 用户库 app_kv 中的配置项和地区查询：交给 ExamDatabase
 */
public class DbConfigHelper {
    private static final DbConfigHelper instance = new DbConfigHelper();

    public static DbConfigHelper getInstance() {
        return instance;
    }

    public String getValue(String key, Date expirationTime) {
        return ExamDatabase.getInstance().getKvValue(key, expirationTime);
    }

    /**
     * 没有或已过期时为 null
     */
    public Object getData(String key, Date expirationTime) {
        return ExamDatabase.getInstance().getAppKv(key, expirationTime);
    }

    public void remove(String key) {
        ExamDatabase.getInstance().deleteAppKv(key);
    }

    public PCA getAreaByCode(String code) {
        return ExamDatabase.getInstance().getPcaByCode(code);
    }
}
