package com.garmetro.ybjk.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "app_exam_fx".
 */
public class AnalysisDao extends AbstractDao<Analysis, Long> {

    public static final String TABLENAME = "app_exam_fx";

    /**
     * Properties of entity Analysis.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property BaseId = new Property(1, String.class, "baseId", false, "baseId");
        public final static Property Content = new Property(2, String.class, "content", false, "content");
        public final static Property UserSQH = new Property(3, Integer.class, "userSQH", false, "userSQH");
        public final static Property UserNick = new Property(4, String.class, "userNick", false, "userNick");
        public final static Property UserPhoto = new Property(5, String.class, "userPhoto", false, "userPhoto");
        public final static Property Taxi = new Property(6, Integer.class, "taxi", false, "taxi");
    }

    public AnalysisDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"app_exam_fx\" (" +
                "\"id\" INTEGER PRIMARY KEY,"  +
                "\"baseId\" TEXT,"  +
                "\"content\" TEXT,"  +
                "\"userSQH\" INTEGER,"  +
                "\"userNick\" TEXT,"  +
                "\"userPhoto\" TEXT,"  +
                "\"taxi\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"app_exam_fx\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Analysis entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String baseId = entity.getBaseId();
        if (baseId != null) {
            stmt.bindString(2, baseId);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        Integer userSQH = entity.getUserSQH();
        if (userSQH != null) {
            stmt.bindLong(4, userSQH);
        }
        String userNick = entity.getUserNick();
        if (userNick != null) {
            stmt.bindString(5, userNick);
        }
        String userPhoto = entity.getUserPhoto();
        if (userPhoto != null) {
            stmt.bindString(6, userPhoto);
        }
        Integer taxi = entity.getTaxi();
        if (taxi != null) {
            stmt.bindLong(7, taxi);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Analysis readEntity(Cursor cursor, int offset) {
        Analysis entity = new Analysis();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Analysis entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBaseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserSQH(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUserNick(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserPhoto(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTaxi(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(Analysis entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Analysis entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
