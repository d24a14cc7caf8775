package com.garmetro.ybjk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.ybjk.greendao.BaseDaoMaster;
import com.garmetro.ybjk.greendao.BaseDaoSession;
import com.garmetro.ybjk.greendao.UserDaoMaster;
import com.garmetro.ybjk.greendao.UserDaoSession;

/**
 * greenDAO 会话：基础题库和用户库各一个，打开 SQLiteManager 从 res/raw 拷贝到 databases 下的文件。
 * 拷贝新文件后调用 release()，下次取会话时重新打开。
 */
public class GreenDao {
    private static BaseDaoSession baseDaoSession;
    private static UserDaoSession userDaoSession;

    public static synchronized BaseDaoSession getBaseDaoSession(Context context) {
        if (baseDaoSession == null) {
            SQLiteDatabase db = new BaseDaoMaster.DevOpenHelper(context, dbPath(context, BaseVariable.DATABASE_NAME_BASE), null).getWritableDatabase();
            baseDaoSession = new BaseDaoMaster(db).newSession();
        }
        return baseDaoSession;
    }

    public static synchronized UserDaoSession getUserDaoSession(Context context) {
        if (userDaoSession == null) {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath(context, BaseVariable.DATABASE_NAME_USER), null);
            userDaoSession = new UserDaoMaster(db).newSession();
        }
        return userDaoSession;
    }

    public static synchronized void release() {
        if (baseDaoSession != null) {
            baseDaoSession.getDatabase().close();
            baseDaoSession = null;
        }
        if (userDaoSession != null) {
            userDaoSession.getDatabase().close();
            userDaoSession = null;
        }
    }

    private static String dbPath(Context context, String name) {
        return "/data/data/" + context.getPackageName() + "/databases/" + name;
    }
}
