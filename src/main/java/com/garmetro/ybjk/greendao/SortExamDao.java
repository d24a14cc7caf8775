package com.garmetro.ybjk.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "app_exam_sort".
 */
public class SortExamDao extends AbstractDao<SortExam, Long> {

    public static final String TABLENAME = "app_exam_sort";

    /**
     * Properties of entity SortExam.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property TikuID = new Property(1, String.class, "TikuID", false, "TikuID");
        public final static Property SortID = new Property(2, Integer.class, "SortID", false, "SortID");
        public final static Property SortName = new Property(3, String.class, "SortName", false, "SortName");
        public final static Property DriveType = new Property(4, String.class, "DriveType", false, "DriveType");
        public final static Property Pca = new Property(5, Integer.class, "pca", false, "pca");
    }

    public SortExamDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"app_exam_sort\" (" +
                "\"id\" INTEGER PRIMARY KEY,"  +
                "\"TikuID\" TEXT,"  +
                "\"SortID\" INTEGER,"  +
                "\"SortName\" TEXT,"  +
                "\"DriveType\" TEXT,"  +
                "\"pca\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"app_exam_sort\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SortExam entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String tikuID = entity.getTikuID();
        if (tikuID != null) {
            stmt.bindString(2, tikuID);
        }
        Integer sortID = entity.getSortID();
        if (sortID != null) {
            stmt.bindLong(3, sortID);
        }
        String sortName = entity.getSortName();
        if (sortName != null) {
            stmt.bindString(4, sortName);
        }
        String driveType = entity.getDriveType();
        if (driveType != null) {
            stmt.bindString(5, driveType);
        }
        Integer pca = entity.getPca();
        if (pca != null) {
            stmt.bindLong(6, pca);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected SortExam readEntity(Cursor cursor, int offset) {
        SortExam entity = new SortExam();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, SortExam entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTikuID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSortID(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setSortName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDriveType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPca(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(SortExam entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(SortExam entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
