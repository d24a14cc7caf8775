package com.garmetro.ybjk.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * DAO for table "app_exam_ks".
*/
public class ExaminationDao extends AbstractDao<Examination, Long> {

    public static final String TABLENAME = "app_exam_ks";

    public ExaminationDao(DaoConfig config) {
        super(config);
    }

    public ExaminationDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets the same call run over a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order must match the bind indexes in bindValues (1-based), the cursor offsets
        // in readEntity (0-based) and the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"app_exam_ks\" (" +
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SQH\" INTEGER," + // 1: SQH
                "\"DriveType\" TEXT," + // 2: DriveType
                "\"TikuID\" TEXT," + // 3: TikuID
                "\"ExamPoint\" INTEGER," + // 4: ExamPoint
                "\"ExamID\" TEXT," + // 5: ExamID
                "\"SortID\" TEXT," + // 6: SortID
                "\"ExamDa\" TEXT," + // 7: ExamDa
                "\"UserDa\" TEXT," + // 8: UserDa
                "\"BeginDT\" INTEGER," + // 9: BeginDT
                "\"EndDT\" INTEGER);"); // 10: EndDT
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"app_exam_ks\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Examination entity) {
        // Clearing first keeps any null field bound as SQL NULL, not as a value left over from the
        // previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer SQH = entity.getSQH();
        if (SQH != null) {
            stmt.bindLong(2, SQH);
        }
 
        String DriveType = entity.getDriveType();
        if (DriveType != null) {
            stmt.bindString(3, DriveType);
        }
 
        String TikuID = entity.getTikuID();
        if (TikuID != null) {
            stmt.bindString(4, TikuID);
        }
 
        Integer ExamPoint = entity.getExamPoint();
        if (ExamPoint != null) {
            stmt.bindLong(5, ExamPoint);
        }
 
        String ExamID = entity.getExamID();
        if (ExamID != null) {
            stmt.bindString(6, ExamID);
        }
 
        String SortID = entity.getSortID();
        if (SortID != null) {
            stmt.bindString(7, SortID);
        }
 
        String ExamDa = entity.getExamDa();
        if (ExamDa != null) {
            stmt.bindString(8, ExamDa);
        }
 
        String UserDa = entity.getUserDa();
        if (UserDa != null) {
            stmt.bindString(9, UserDa);
        }
 
        Date BeginDT = entity.getBeginDT();
        if (BeginDT != null) {
            // Dates are stored as milliseconds since the epoch. For example, a Date one second
            // after the epoch is written as 1000.
            stmt.bindLong(10, BeginDT.getTime());
        }
 
        Date EndDT = entity.getEndDT();
        if (EndDT != null) {
            stmt.bindLong(11, EndDT.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0. A NULL id comes back as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Examination readEntity(Cursor cursor, int offset) {
        // The date columns are read as text because a row may hold either a "yyyy-MM-dd HH:mm:ss"
        // string or a millisecond count.
        String BeginDTStr = null;
        if(cursor.isNull(offset + 9) == false){
            BeginDTStr = cursor.getString(offset + 9);
        }
        String enddtstr = null;
        if(cursor.isNull(offset + 10)==false){
            enddtstr = cursor.getString(offset + 10);
        }
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A NULL column reads as null. A non-NULL date defaults to the current time, and this value
        // remains when the text fails to parse.
        Date begindt = BeginDTStr == null ? null : new Date();
        Date enddt = enddtstr == null ? null : new Date();
        // A '-' in the begin value (or in the end value when begin is NULL) selects the
        // formatted-text path for both dates, so both columns must use the same form.
        if(BeginDTStr!=null ? BeginDTStr.contains("-") : enddtstr!=null&&enddtstr.contains("-")){
            try {
                if(BeginDTStr!=null){
                    begindt = dateformat.parse(BeginDTStr);
                }
                // If only the end value fails to parse, begindt is already parsed and enddt stays
                // at the current time.
                if(enddtstr!=null){
                    enddt = dateformat.parse(enddtstr);
                }
            } catch (ParseException e) {

            }
        }else{
            // Without a '-', both values must be plain millisecond counts. For example, "1000"
            // becomes one second after the epoch.
            if(BeginDTStr!=null){
                begindt = new Date(Long.valueOf(BeginDTStr));
            }
            if(enddtstr!=null){
                enddt = new Date(Long.valueOf(enddtstr));
            }
        }
        Examination entity = new Examination(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // SQH
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // DriveType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // TikuID
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // ExamPoint
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ExamID
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // SortID
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ExamDa
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // UserDa
            begindt, // BeginDT
            enddt // EndDT
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Examination entity, int offset) {
        // Refills an existing entity with the same column rules as the readEntity overload that
        // builds a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSQH(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setDriveType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTikuID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExamPoint(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setExamID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSortID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExamDa(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserDa(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // The date handling must stay the same as in the other readEntity overload, so both paths
        // read a row the same way.
        String BeginDTStr = null;
        if(cursor.isNull(offset + 9) == false){
            BeginDTStr = cursor.getString(offset + 9);
        }
        String endDtStr = null;
        if(cursor.isNull(offset + 10)==false){
            endDtStr = cursor.getString(offset + 10);
        }
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date BeginDT = BeginDTStr == null ? null : new Date();
        Date EndDT = endDtStr == null ? null : new Date();
        if(BeginDTStr!=null ? BeginDTStr.contains("-") : endDtStr!=null&&endDtStr.contains("-")) {
            try {
                if(BeginDTStr!=null){
                    BeginDT = dateformat.parse(BeginDTStr);
                }
                if(endDtStr!=null){
                    EndDT = dateformat.parse(endDtStr);
                }
            } catch (ParseException e) {

            }
        } else {
            if(BeginDTStr!=null){
                BeginDT = new Date(Long.valueOf(BeginDTStr));
            }
            if(endDtStr!=null){
                EndDT = new Date(Long.valueOf(endDtStr));
            }
        }
        entity.setBeginDT(BeginDT);
        entity.setEndDT(EndDT);
    }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Examination entity, long rowId) {
        // An inserted row's id becomes the entity's id, so later updates and deletes can find the
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Examination entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Properties of entity Examination.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's index in the table and must match createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property SQH = new Property(1, Integer.class, "SQH", false, "SQH");
        public final static Property DriveType = new Property(2, String.class, "DriveType", false, "DriveType");
        public final static Property TikuID = new Property(3, String.class, "TikuID", false, "TikuID");
        public final static Property ExamPoint = new Property(4, Integer.class, "ExamPoint", false, "ExamPoint");
        public final static Property ExamID = new Property(5, String.class, "ExamID", false, "ExamID");
        public final static Property SortID = new Property(6, String.class, "SortID", false, "SortID");
        public final static Property ExamDa = new Property(7, String.class, "ExamDa", false, "ExamDa");
        public final static Property UserDa = new Property(8, String.class, "UserDa", false, "UserDa");
        public final static Property BeginDT = new Property(9, Date.class, "BeginDT", false, "BeginDT");
        public final static Property EndDT = new Property(10, Date.class, "EndDT", false, "EndDT");
    }

}
