/*
 * Maps browsing-history entities to a three-column SQLite table through greenDAO: an autoincrement
 * row key, a text "ID" column with a unique index, and a "Bean" text column holding a
 * LocalBrowsingHistoryBean serialized by objectConverter. DaoMaster calls the static createTable
 * and dropTable helpers when it builds or resets the schema. The AbstractDao base calls the
 * instance methods when it inserts, loads and updates rows. Binding and reading share one column
 * order, 1-based in statements and 0-based offsets in cursors, so both must change together.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valnerix.yjw.futuresguess.entity.bean.LocalBrowsingHistoryBean;
import com.valnerix.yjw.futuresguess.entity.table.BrowsingHistoryTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "BrowsingHistoryTable".
 */
public class BrowsingHistoryTableDao extends AbstractDao<BrowsingHistoryTable, Long> {

    public static final String TABLENAME = "BrowsingHistoryTable";

    /**
     * Properties of entity BrowsingHistoryTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal matches cursor offset +0 and statement position 1, and the last argument is
         * the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The titleId field is stored in the column named "ID", which is a different column from
         * the "_id" key.
         */
        public final static Property TitleId = new Property(1, String.class, "titleId", false, "ID");
        public final static Property Object = new Property(2, String.class, "object", false, "Bean");
    }

    /**
     * One converter serves both directions: convertToDatabaseValue on write and
     * convertToEntityProperty on read, so the two conversions must agree for a bean to come back
     * unchanged.
     */
    public final BrowsingHistoryTable.JsonBean objectConverter = new BrowsingHistoryTable.JsonBean();

    public BrowsingHistoryTableDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public BrowsingHistoryTableDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The same prefix is applied to both the table and the index statements, so with
        // ifNotExists true a repeated call does nothing, while with false a second call fails
        // because the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The unique index on "ID" makes an insert with an already stored titleId fail with a
        // constraint error, but several rows with a NULL ID are accepted, because SQLite treats
        // NULLs as distinct in unique indexes.
        db.execSQL("CREATE TABLE " + constraint + "\"BrowsingHistoryTable\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ID\" TEXT," + // 1: titleId
                "\"Bean\" TEXT);"); // 2: object
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_BrowsingHistoryTable_ID ON \"BrowsingHistoryTable\"" +
                " (\"ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BrowsingHistoryTable\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, BrowsingHistoryTable entity) {
        // Null fields are skipped rather than bound, so clearing first turns them into NULL;
        // without it a reused statement would keep the previous entity's values.
        stmt.clearBindings();

        // A null id leaves "_id" as NULL, and AUTOINCREMENT then assigns a new row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String titleId = entity.getTitleId();
        if (titleId != null) {
            stmt.bindString(2, titleId);
        }

        LocalBrowsingHistoryBean object = entity.getObject();
        if (object != null) {
            stmt.bindString(3, objectConverter.convertToDatabaseValue(object));
        }
    }

    /**
     * This mirrors the DatabaseStatement overload for the Android SQLiteStatement type, so both
     * must stay identical.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, BrowsingHistoryTable entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String titleId = entity.getTitleId();
        if (titleId != null) {
            stmt.bindString(2, titleId);
        }

        LocalBrowsingHistoryBean object = entity.getObject();
        if (object != null) {
            stmt.bindString(3, objectConverter.convertToDatabaseValue(object));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start later in the row, for example after another
        // entity's columns in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BrowsingHistoryTable readEntity(Cursor cursor, int offset) {
        // A NULL "Bean" column gives a null object without calling the converter.
        BrowsingHistoryTable entity = new BrowsingHistoryTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // titleId
            cursor.isNull(offset + 2) ? null : objectConverter.convertToEntityProperty(cursor.getString(offset + 2)) // object
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BrowsingHistoryTable entity, int offset) {
        // This fills an existing instance instead of allocating one, so a cached entity can be
        // refreshed in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setObject(cursor.isNull(offset + 2) ? null : objectConverter.convertToEntityProperty(cursor.getString(offset + 2)));
     }
    
    @Override
    public final Long updateKeyAfterInsert(BrowsingHistoryTable entity, long rowId) {
        // The generated row id is written back so later updates or deletes by key reach the new
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BrowsingHistoryTable entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BrowsingHistoryTable entity) {
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true allows update() on these entities.
        return true;
    }
    

}
