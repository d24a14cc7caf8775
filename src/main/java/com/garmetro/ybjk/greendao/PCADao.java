package com.garmetro.ybjk.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "app_pca".
 */
public class PCADao extends AbstractDao<PCA, Long> {

    public static final String TABLENAME = "app_pca";

    /**
     * Properties of entity PCA.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property PCA = new Property(1, Integer.class, "PCA", false, "PCA");
        public final static Property DiquName = new Property(2, String.class, "DiquName", false, "DiquName");
        public final static Property PinYin = new Property(3, String.class, "PinYin", false, "PinYin");
        public final static Property PY = new Property(4, String.class, "PY", false, "PY");
        public final static Property URL = new Property(5, String.class, "URL", false, "URL");
        public final static Property Names = new Property(6, String.class, "Names", false, "Names");
        public final static Property PCAs = new Property(7, String.class, "PCAs", false, "PCAs");
        public final static Property Layer = new Property(8, Integer.class, "Layer", false, "Layer");
        public final static Property ABC = new Property(9, String.class, "ABC", false, "ABC");
    }

    public PCADao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"app_pca\" (" +
                "\"id\" INTEGER PRIMARY KEY,"  +
                "\"PCA\" INTEGER,"  +
                "\"DiquName\" TEXT,"  +
                "\"PinYin\" TEXT,"  +
                "\"PY\" TEXT,"  +
                "\"URL\" TEXT,"  +
                "\"Names\" TEXT,"  +
                "\"PCAs\" TEXT,"  +
                "\"Layer\" INTEGER,"  +
                "\"ABC\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"app_pca\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PCA entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Integer pCA = entity.getPCA();
        if (pCA != null) {
            stmt.bindLong(2, pCA);
        }
        String diquName = entity.getDiquName();
        if (diquName != null) {
            stmt.bindString(3, diquName);
        }
        String pinYin = entity.getPinYin();
        if (pinYin != null) {
            stmt.bindString(4, pinYin);
        }
        String pY = entity.getPY();
        if (pY != null) {
            stmt.bindString(5, pY);
        }
        String uRL = entity.getURL();
        if (uRL != null) {
            stmt.bindString(6, uRL);
        }
        String names = entity.getNames();
        if (names != null) {
            stmt.bindString(7, names);
        }
        String pCAs = entity.getPCAs();
        if (pCAs != null) {
            stmt.bindString(8, pCAs);
        }
        Integer layer = entity.getLayer();
        if (layer != null) {
            stmt.bindLong(9, layer);
        }
        String aBC = entity.getABC();
        if (aBC != null) {
            stmt.bindString(10, aBC);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected PCA readEntity(Cursor cursor, int offset) {
        PCA entity = new PCA();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, PCA entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPCA(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setDiquName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPinYin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPY(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setURL(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNames(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPCAs(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLayer(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setABC(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected Long updateKeyAfterInsert(PCA entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(PCA entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
