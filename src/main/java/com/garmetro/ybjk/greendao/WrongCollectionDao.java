package com.garmetro.ybjk.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * DAO for table "app_exam_ctj".
 */
public class WrongCollectionDao extends AbstractDao<WrongCollection, Long> {

    public static final String TABLENAME = "app_exam_ctj";

    /**
     * Properties of entity WrongCollection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property SQH = new Property(1, Integer.class, "SQH", false, "SQH");
        public final static Property DriveType = new Property(2, String.class, "DriveType", false, "DriveType");
        public final static Property TikuID = new Property(3, String.class, "TikuID", false, "TikuID");
        public final static Property SortID = new Property(4, Integer.class, "SortID", false, "SortID");
        public final static Property BaseID = new Property(5, String.class, "BaseID", false, "BaseID");
        public final static Property DT = new Property(6, java.util.Date.class, "DT", false, "DT");
        public final static Property ErrCount = new Property(7, Integer.class, "ErrCount", false, "ErrCount");
        public final static Property RightCount = new Property(8, Integer.class, "RightCount", false, "RightCount");
        public final static Property Status = new Property(9, Integer.class, "Status", false, "Status");
    }

    public WrongCollectionDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, WrongCollection entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Integer sQH = entity.getSQH();
        if (sQH != null) {
            stmt.bindLong(2, sQH);
        }
        String driveType = entity.getDriveType();
        if (driveType != null) {
            stmt.bindString(3, driveType);
        }
        String tikuID = entity.getTikuID();
        if (tikuID != null) {
            stmt.bindString(4, tikuID);
        }
        Integer sortID = entity.getSortID();
        if (sortID != null) {
            stmt.bindLong(5, sortID);
        }
        String baseID = entity.getBaseID();
        if (baseID != null) {
            stmt.bindString(6, baseID);
        }
        Date dT = entity.getDT();
        if (dT != null) {
            stmt.bindLong(7, dT.getTime());
        }
        Integer errCount = entity.getErrCount();
        if (errCount != null) {
            stmt.bindLong(8, errCount);
        }
        Integer rightCount = entity.getRightCount();
        if (rightCount != null) {
            stmt.bindLong(9, rightCount);
        }
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected WrongCollection readEntity(Cursor cursor, int offset) {
        WrongCollection entity = new WrongCollection();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, WrongCollection entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSQH(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setDriveType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTikuID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSortID(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setBaseID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDT(readDate(cursor, offset + 6));
        entity.setErrCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setRightCount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
    }

    /** DT holds either a millisecond count or "yyyy-MM-dd HH:mm:ss" text (the raw SQL writes text). */
    private static Date readDate(Cursor cursor, int index) {
        if (cursor.isNull(index)) {
            return null;
        }
        String value = cursor.getString(index);
        if (value.contains("-")) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value);
            } catch (ParseException e) {
                return null;
            }
        }
        return new Date(cursor.getLong(index));
    }

    @Override
    protected Long updateKeyAfterInsert(WrongCollection entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(WrongCollection entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
