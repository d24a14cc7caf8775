package com.garmetro.ybjk.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "app_collection".
 */
public class CollectionDao extends AbstractDao<Collection, Long> {

    public static final String TABLENAME = "app_collection";

    /**
     * Properties of entity Collection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Sqh = new Property(1, Integer.class, "sqh", false, "sqh");
        public final static Property Type = new Property(2, String.class, "type", false, "type");
        public final static Property Title = new Property(3, String.class, "title", false, "title");
        public final static Property Url = new Property(4, String.class, "url", false, "url");
        public final static Property Pic = new Property(5, String.class, "pic", false, "pic");
        public final static Property Pkg = new Property(6, String.class, "pkg", false, "pkg");
        public final static Property Tag = new Property(7, String.class, "tag", false, "tag");
        public final static Property Extinfo = new Property(8, String.class, "extinfo", false, "extinfo");
        public final static Property Status = new Property(9, Integer.class, "status", false, "status");
        public final static Property Action = new Property(10, String.class, "action", false, "action");
        public final static Property Cdt = new Property(11, Integer.class, "cdt", false, "cdt");
        public final static Property Ddt = new Property(12, Integer.class, "ddt", false, "ddt");
    }

    public CollectionDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Collection entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Integer sqh = entity.getSqh();
        if (sqh != null) {
            stmt.bindLong(2, sqh);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(6, pic);
        }
        String pkg = entity.getPkg();
        if (pkg != null) {
            stmt.bindString(7, pkg);
        }
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(8, tag);
        }
        String extinfo = entity.getExtinfo();
        if (extinfo != null) {
            stmt.bindString(9, extinfo);
        }
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(11, action);
        }
        Integer cdt = entity.getCdt();
        if (cdt != null) {
            stmt.bindLong(12, cdt);
        }
        Integer ddt = entity.getDdt();
        if (ddt != null) {
            stmt.bindLong(13, ddt);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Collection readEntity(Cursor cursor, int offset) {
        Collection entity = new Collection();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Collection entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSqh(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPkg(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTag(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExtinfo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setAction(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCdt(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setDdt(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
    }

    @Override
    protected Long updateKeyAfterInsert(Collection entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Collection entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
