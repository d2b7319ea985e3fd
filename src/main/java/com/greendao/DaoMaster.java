package com.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import l.a.b.b_2;
import l.a.b.j.f_2;
import l.a.b.k.d_2;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends b_2 {
    /**
     * Passed to the open helper. Raising it makes DevOpenHelper drop and recreate every table,
     * losing all stored rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(l.a.b.j.a_2 db, boolean ifNotExists) {
        // This list, dropAllTables and the constructor's registerDaoClass calls must name the same
        // DAOs.
        BrowsingHistoryTableDao.createTable(db, ifNotExists);
        TestGreenDaoDao.createTable(db, ifNotExists);
        UserAttentionTableDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(l.a.b.j.a_2 db, boolean ifExists) {
        BrowsingHistoryTableDao.dropTable(db, ifExists);
        TestGreenDaoDao.dropTable(db, ifExists);
        UserAttentionTableDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends l.a.b.j.b_2 {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(l.a.b.j.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because this runs on a new database or right after every table
            // was dropped.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(l.a.b.j.a_2 db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so a table missing from the old schema does not stop the upgrade.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
    public static DaoSession newDevSession(Context context, String name) {
        // Opens a writable database through a new DevOpenHelper on each call.
        l.a.b.j.a_2 db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new f_2(db));
    }

    public DaoMaster(l.a.b.j.a_2 db) {
        super(db, SCHEMA_VERSION);
        // DaoSession reads each config back by DAO class, so an unregistered DAO fails there.
        registerDaoClass(BrowsingHistoryTableDao.class);
        registerDaoClass(TestGreenDaoDao.class);
        registerDaoClass(UserAttentionTableDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, d_2.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(d_2 type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
