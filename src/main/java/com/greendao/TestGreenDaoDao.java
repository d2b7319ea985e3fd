/*
 * Maps TestGreenDao entities to the table "TEST_GREEN_DAO", which holds only an integer primary
 * key. It follows the same DAO contract as the other DAOs. DaoMaster calls the static create and
 * drop helpers. The bind methods write the id at statement position 1, and the read methods take
 * it from the cursor column at the given offset. The key hooks copy the generated row id back into
 * the entity.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valnerix.yjw.futuresguess.entity.table.TestGreenDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "TEST_GREEN_DAO".
 */
public class TestGreenDaoDao extends AbstractDao<TestGreenDao, Long> {

    public static final String TABLENAME = "TEST_GREEN_DAO";

    /**
     * Properties of entity TestGreenDao.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the only property: ordinal 0, entity field id, column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public TestGreenDaoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public TestGreenDaoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Unlike the other two tables, the key has no AUTOINCREMENT. A null id gets whatever row
        // id SQLite picks, and the id of a deleted highest row can be reused.
        db.execSQL("CREATE TABLE " + constraint + "\"TEST_GREEN_DAO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEST_GREEN_DAO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, TestGreenDao entity) {
        // A null id is skipped, so clearing keeps a reused statement from carrying over the
        // previous entity's id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, TestGreenDao entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TestGreenDao readEntity(Cursor cursor, int offset) {
        // The single constructor argument is read at offset + 0, so the offset alone decides where
        // this entity starts in the row.
        TestGreenDao entity = new TestGreenDao( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TestGreenDao entity, int offset) {
        // This refreshes an existing instance in place instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    public final Long updateKeyAfterInsert(TestGreenDao entity, long rowId) {
        // The row id that SQLite assigned is stored in the entity, so later calls by key find the
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TestGreenDao entity) {
        // A null entity yields a null key; hasKey below has no such check.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TestGreenDao entity) {
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // true lets update() be used on these entities.
        return true;
    }
    

}
