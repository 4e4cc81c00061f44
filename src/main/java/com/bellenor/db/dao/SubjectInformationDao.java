/*
 * Maps SubjectInformation objects to rows of SUBJECT_INFORMATION in the same way as the download
 * DAO, over four columns: the id key, subject id, image and name. Properties ordinal n is column n
 * in the CREATE statement, statement parameter n+1 in bindValues and cursor column offset+n when
 * reading. Null fields are written and read as SQL NULL. After an insert the id that SQLite
 * assigned is stored in the entity. Changing a column means changing all four places together and
 * raising the schema version.
 */
package com.bellenor.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.bellenor.db.DaoSession;
import com.bellenor.db.entity.SubjectInformation;

// Written in the form greenDAO 2 generates.
/** 
 * DAO for table "SUBJECT_INFORMATION".
*/
public class SubjectInformationDao extends AbstractDao<SubjectInformation, Long> {

    public static final String TABLENAME = "SUBJECT_INFORMATION";

    /**
     * Properties of entity SubjectInformation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The primary key column is _id; SUBJECT_ID is a separate, plain integer column and is not
         * a key or unique.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SubjectId = new Property(1, Integer.class, "subjectId", false, "SUBJECT_ID");
        public final static Property SubjectImg = new Property(2, String.class, "subjectImg", false, "SUBJECT_IMG");
        public final static Property SubjectName = new Property(3, String.class, "subjectName", false, "SUBJECT_NAME");
    };

    public SubjectInformationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The flag decides whether creating the table on a database that already has it fails or
        // does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SUBJECT_INFORMATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SUBJECT_ID\" INTEGER," + // 1: subjectId
                "\"SUBJECT_IMG\" TEXT," + // 2: subjectImg
                "\"SUBJECT_NAME\" TEXT );"); // 3: subjectName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBJECT_INFORMATION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SubjectInformation entity) {
        // Parameters of the reused statement are reset so that skipped null fields are stored as
        // NULL and not as the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter 1 is the id (ordinal 0); the other fields follow at ordinal plus 1, up to
            // the name at 4.
            stmt.bindLong(1, id);
        }
 
        Integer subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindLong(2, subjectId);
        }
 
        String subjectImg = entity.getSubjectImg();
        if (subjectImg != null) {
            stmt.bindString(3, subjectImg);
        }
 
        String subjectName = entity.getSubjectName();
        if (subjectName != null) {
            stmt.bindString(4, subjectName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SubjectInformation readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order; with offset 0 the name comes from column 3, and with
        // offset 4 from column 7.
        SubjectInformation entity = new SubjectInformation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // subjectId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subjectImg
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // subjectName
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SubjectInformation entity, int offset) {
        // Overwrites every field, setting a field to null where its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubjectId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSubjectImg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubjectName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SubjectInformation entity, long rowId) {
        // Stores the new row id in the inserted entity so that it can later be updated or deleted
        // by key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SubjectInformation entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True lets the base class update existing rows of this table.
        return true;
    }
    
}
