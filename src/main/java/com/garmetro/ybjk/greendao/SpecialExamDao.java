package com.garmetro.ybjk.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "app_exam_zx".
 */
public class SpecialExamDao extends AbstractDao<SpecialExam, Long> {

    public static final String TABLENAME = "app_exam_zx";

    /**
     * Properties of entity SpecialExam.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Integer.class, "id", true, "id");
        public final static Property SpeID = new Property(1, Integer.class, "SpeID", false, "SpeID");
        public final static Property SpeName = new Property(2, String.class, "SpeName", false, "SpeName");
        public final static Property ParentID = new Property(3, Integer.class, "ParentID", false, "ParentID");
    }

    public SpecialExamDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"app_exam_zx\" (" +
                "\"id\" INTEGER PRIMARY KEY,"  +
                "\"SpeID\" INTEGER,"  +
                "\"SpeName\" TEXT,"  +
                "\"ParentID\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"app_exam_zx\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SpecialExam entity) {
        stmt.clearBindings();
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Integer speID = entity.getSpeID();
        if (speID != null) {
            stmt.bindLong(2, speID);
        }
        String speName = entity.getSpeName();
        if (speName != null) {
            stmt.bindString(3, speName);
        }
        Integer parentID = entity.getParentID();
        if (parentID != null) {
            stmt.bindLong(4, parentID);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected SpecialExam readEntity(Cursor cursor, int offset) {
        SpecialExam entity = new SpecialExam();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, SpecialExam entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getInt(offset));
        entity.setSpeID(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSpeName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParentID(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(SpecialExam entity, long rowId) {
        entity.setId((int) rowId);
        return rowId;
    }

    @Override
    protected Long getKey(SpecialExam entity) {
        return entity == null || entity.getId() == null ? null : entity.getId().longValue();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
