/*
 * Maps DownloadInformation objects to rows of DOWNLOAD_INFORMATION and back for the greenDAO base
 * class. Every method depends on one fixed column order: Properties ordinal n is column n in the
 * CREATE statement, statement parameter n+1 in bindValues and cursor column offset+n in the
 * readers. Null fields are stored as SQL NULL and read back as null. After an insert the new row
 * id is written into the entity's id, which is the key returned by getKey. A column added, removed
 * or moved must change all of these places in the same way, and it also needs a new schema
 * version.
 */
package com.bellenor.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.bellenor.db.DaoSession;
import com.bellenor.db.entity.DownloadInformation;

// Written in the form greenDAO 2 generates.
/** 
 * DAO for table "DOWNLOAD_INFORMATION".
*/
public class DownloadInformationDao extends AbstractDao<DownloadInformation, Long> {

    public static final String TABLENAME = "DOWNLOAD_INFORMATION";

    /**
     * Properties of entity DownloadInformation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only Id is marked as primary key; its column is named _id, unlike the upper-case names
         * of the other columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Vid = new Property(1, String.class, "vid", false, "VID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Status = new Property(4, Integer.class, "status", false, "STATUS");
        public final static Property Progress = new Property(5, Integer.class, "progress", false, "PROGRESS");
        public final static Property MaxProgress = new Property(6, Integer.class, "maxProgress", false, "MAX_PROGRESS");
        public final static Property BitRate = new Property(7, Integer.class, "bitRate", false, "BIT_RATE");
        public final static Property SubjectId = new Property(8, Integer.class, "subjectId", false, "SUBJECT_ID");
        public final static Property Type = new Property(9, Integer.class, "type", false, "TYPE");
        public final static Property ItemId = new Property(10, Integer.class, "itemId", false, "ITEM_ID");
        public final static Property Account = new Property(11, String.class, "account", false, "ACCOUNT");
    };

    public DownloadInformationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The flag lets DaoMaster create the table safely on a database that may already hold it.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_INFORMATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VID\" TEXT," + // 1: vid
                "\"TITLE\" TEXT," + // 2: title
                "\"NAME\" TEXT," + // 3: name
                "\"STATUS\" INTEGER," + // 4: status
                "\"PROGRESS\" INTEGER," + // 5: progress
                "\"MAX_PROGRESS\" INTEGER," + // 6: maxProgress
                "\"BIT_RATE\" INTEGER," + // 7: bitRate
                "\"SUBJECT_ID\" INTEGER," + // 8: subjectId
                "\"TYPE\" INTEGER," + // 9: type
                "\"ITEM_ID\" INTEGER," + // 10: itemId
                "\"ACCOUNT\" TEXT );"); // 11: account
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS the statement fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_INFORMATION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DownloadInformation entity) {
        // Clearing first matters because fields that are null are skipped below; their parameters
        // then stay NULL instead of keeping a value from the previous row bound to this reused
        // statement.
        stmt.clearBindings();
 
        // A null id binds nothing, so column _id receives NULL and SQLite picks the next id.
        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes start at 1, so the id of ordinal 0 goes to parameter 1 and each
            // later field to its ordinal plus 1.
            stmt.bindLong(1, id);
        }
 
        String vid = entity.getVid();
        if (vid != null) {
            stmt.bindString(2, vid);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // The Integer fields are widened to long because SQLiteStatement only binds integers
            // as long.
            stmt.bindLong(5, status);
        }
 
        Integer progress = entity.getProgress();
        if (progress != null) {
            stmt.bindLong(6, progress);
        }
 
        Integer maxProgress = entity.getMaxProgress();
        if (maxProgress != null) {
            stmt.bindLong(7, maxProgress);
        }
 
        Integer bitRate = entity.getBitRate();
        if (bitRate != null) {
            stmt.bindLong(8, bitRate);
        }
 
        Integer subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindLong(9, subjectId);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(10, type);
        }
 
        Integer itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(11, itemId);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(12, account);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, read at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DownloadInformation readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. With offset 0 the account comes from cursor column
        // 11; if the entity's columns start at position 12 of a wider cursor, the same code reads
        // columns 12 to 23.
        DownloadInformation entity = new DownloadInformation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // vid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // progress
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // maxProgress
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // bitRate
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // subjectId
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // type
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // itemId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // account
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadInformation entity, int offset) {
        // Fills an existing object instead of making a new one; each null column sets the field to
        // null, so no old value remains.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setProgress(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMaxProgress(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setBitRate(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSubjectId(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setItemId(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setAccount(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DownloadInformation entity, long rowId) {
        // Called after an insert, so the caller's entity then carries the id that SQLite assigned.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DownloadInformation entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True allows rows of this table to be updated as well as inserted and deleted.
        return true;
    }
    
}
