/*
 * Stores UserAttentionTable entities in the "UserAttention" table: an autoincrement key plus the
 * text columns attentionId, userId and attentionUserId, with a unique index on attentionId.
 * DaoMaster calls the static create and drop helpers when it builds or resets the schema.
 * greenDAO's AbstractDao calls the bind methods on insert and update, and the read methods when it
 * turns query rows into entities. Column order 0 to 3 ties together Properties, the CREATE
 * statement, bind positions 1 to 4 and cursor offsets, so adding or moving a column means editing
 * all four together.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valnerix.yjw.futuresguess.entity.table.UserAttentionTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "UserAttention".
 */
public class UserAttentionTableDao extends AbstractDao<UserAttentionTable, Long> {

    /**
     * The table name differs from the entity class name, so raw SQL must refer to "UserAttention".
     */
    public static final String TABLENAME = "UserAttention";

    /**
     * Properties of entity UserAttentionTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Here the SQL column names match the field names, unlike the browsing-history table.
         */
        public final static Property AttentionId = new Property(1, String.class, "attentionId", false, "attentionId");
        public final static Property UserId = new Property(2, String.class, "userId", false, "userId");
        public final static Property AttentionUserId = new Property(3, String.class, "attentionUserId", false, "attentionUserId");
    }


    public UserAttentionTableDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public UserAttentionTableDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The unique index makes a second insert with the same attentionId fail with a constraint
        // error. Repeated NULL attentionIds are accepted, and userId and attentionUserId are not
        // indexed, so they may repeat freely.
        db.execSQL("CREATE TABLE " + constraint + "\"UserAttention\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"attentionId\" TEXT," + // 1: attentionId
                "\"userId\" TEXT," + // 2: userId
                "\"attentionUserId\" TEXT);"); // 3: attentionUserId
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_UserAttention_attentionId ON \"UserAttention\"" +
                " (\"attentionId\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UserAttention\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, UserAttentionTable entity) {
        // Null fields are skipped below, so clearing first makes them bind as NULL instead of
        // keeping the previous entity's values.
        stmt.clearBindings();
 
        // A null id leaves "_id" NULL, and AUTOINCREMENT assigns a value above any id used before,
        // so ids of deleted rows are not reused.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Statement positions are the Properties ordinals plus one: attentionId is ordinal 1 and
        // is bound at 2.
        String attentionId = entity.getAttentionId();
        if (attentionId != null) {
            stmt.bindString(2, attentionId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String attentionUserId = entity.getAttentionUserId();
        if (attentionUserId != null) {
            stmt.bindString(4, attentionUserId);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, UserAttentionTable entity) {
        // This mirrors the DatabaseStatement overload for Android's SQLiteStatement, so both must
        // list the same columns in the same order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String attentionId = entity.getAttentionId();
        if (attentionId != null) {
            stmt.bindString(2, attentionId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String attentionUserId = entity.getAttentionUserId();
        if (attentionUserId != null) {
            stmt.bindString(4, attentionUserId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read, at the given offset, with NULL mapped to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserAttentionTable readEntity(Cursor cursor, int offset) {
        // For example, with offset 4, meaning this entity's columns follow four other columns in a
        // joined row, id is read from cursor column 4 and attentionUserId from column 7.
        UserAttentionTable entity = new UserAttentionTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // attentionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // attentionUserId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserAttentionTable entity, int offset) {
        // This overwrites every field of an existing instance, including setting fields to null
        // where columns are NULL, so a cached entity matches the row afterwards.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAttentionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAttentionUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    public final Long updateKeyAfterInsert(UserAttentionTable entity, long rowId) {
        // The row id is written back so later update or delete calls by key target the inserted
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserAttentionTable entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserAttentionTable entity) {
        // An entity whose id is still null counts as having no key, meaning it has not been
        // inserted yet.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // true allows update() on these entities.
        return true;
    }
    

}
