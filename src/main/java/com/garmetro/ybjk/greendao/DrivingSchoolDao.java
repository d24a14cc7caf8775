package com.garmetro.ybjk.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "app_jx".
 */
public class DrivingSchoolDao extends AbstractDao<DrivingSchool, Long> {

    public static final String TABLENAME = "app_jx";

    /**
     * Properties of entity DrivingSchool.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Code = new Property(1, String.class, "Code", false, "Code");
        public final static Property JXPY = new Property(2, String.class, "JXPY", false, "JXPY");
        public final static Property Word = new Property(3, String.class, "Word", false, "Word");
        public final static Property Wd = new Property(4, String.class, "Wd", false, "Wd");
        public final static Property ABC = new Property(5, String.class, "ABC", false, "ABC");
        public final static Property PCA = new Property(6, Integer.class, "PCA", false, "PCA");
        public final static Property PCA_URL = new Property(7, String.class, "PCA_URL", false, "PCA_URL");
        public final static Property PCA_Name = new Property(8, String.class, "PCA_Name", false, "PCA_Name");
    }

    public DrivingSchoolDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"app_jx\" (" +
                "\"id\" INTEGER PRIMARY KEY,"  +
                "\"Code\" TEXT,"  +
                "\"JXPY\" TEXT,"  +
                "\"Word\" TEXT,"  +
                "\"Wd\" TEXT,"  +
                "\"ABC\" TEXT,"  +
                "\"PCA\" INTEGER,"  +
                "\"PCA_URL\" TEXT,"  +
                "\"PCA_Name\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"app_jx\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DrivingSchool entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
        String jXPY = entity.getJXPY();
        if (jXPY != null) {
            stmt.bindString(3, jXPY);
        }
        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(4, word);
        }
        String wd = entity.getWd();
        if (wd != null) {
            stmt.bindString(5, wd);
        }
        String aBC = entity.getABC();
        if (aBC != null) {
            stmt.bindString(6, aBC);
        }
        Integer pCA = entity.getPCA();
        if (pCA != null) {
            stmt.bindLong(7, pCA);
        }
        String pCA_URL = entity.getPCA_URL();
        if (pCA_URL != null) {
            stmt.bindString(8, pCA_URL);
        }
        String pCA_Name = entity.getPCA_Name();
        if (pCA_Name != null) {
            stmt.bindString(9, pCA_Name);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected DrivingSchool readEntity(Cursor cursor, int offset) {
        DrivingSchool entity = new DrivingSchool();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, DrivingSchool entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJXPY(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWord(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWd(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setABC(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPCA(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setPCA_URL(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPCA_Name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(DrivingSchool entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(DrivingSchool entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
