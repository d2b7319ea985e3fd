/*
 * Registers the three DAOs under schema version 1 and drives table creation and teardown. The
 * static createAllTables and dropAllTables delegate to each DAO's static table helpers. The
 * OpenHelper subclasses hook those helpers into Android's open/create/upgrade cycle. A DaoMaster
 * instance registers each DAO class so that newSession can build DaoSession objects from the
 * resulting config map. newDevSession chains these steps: it opens a writable database through
 * DevOpenHelper, wraps it, and returns a session with session-scoped identity.
 */
package com.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The version is passed to the open helper, so raising it makes an existing database go
     * through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        BrowsingHistoryTableDao.createTable(db, ifNotExists);
        TestGreenDaoDao.createTable(db, ifNotExists);
        UserAttentionTableDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Passing ifExists true lets teardown succeed even when some tables are absent.
        BrowsingHistoryTableDao.dropTable(db, ifExists);
        TestGreenDaoDao.dropTable(db, ifExists);
        UserAttentionTableDao.dropTable(db, ifExists);
    }
    
    /**
     * This is left abstract so subclasses supply onUpgrade. onCreate passes ifNotExists false
     * because it runs only on a newly created database.
     */
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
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
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // All tables are dropped and recreated empty, so every stored row is lost on a version
            // change; no data is migrated.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the database file and runs onCreate or onUpgrade as
        // needed before returning.
        org.greenrobot.greendao.database.Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registerDaoClass adds a DaoConfig to daoConfigMap, and DaoSession looks these up by
     * class, so a DAO left out here leaves DaoSession with no config to clone.
     */
    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(BrowsingHistoryTableDao.class);
        registerDaoClass(TestGreenDaoDao.class);
        registerDaoClass(UserAttentionTableDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope means that loading the same key twice within one session returns the same
        // entity instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
