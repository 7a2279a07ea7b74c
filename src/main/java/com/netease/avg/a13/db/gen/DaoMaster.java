/*
 * Holds schema version 17 and the list of DAO classes for the database, and is where sessions are
 * opened. createAllTables and dropAllTables call each DAO's static table method in the same order.
 * The constructors register the same classes, which lets the base class build one DaoConfig per
 * DAO; newSession then passes these configs to each DaoSession. The nested open helpers connect
 * the database lifecycle callbacks to these methods: onCreate builds every table, and
 * DevOpenHelper's onUpgrade drops and rebuilds them all, discarding stored rows.
 */
package com.netease.avg.a13.db.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 17): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers as the database version. Raising it makes an existing database
     * run onUpgrade, which in DevOpenHelper wipes every table.
     */
    public static final int SCHEMA_VERSION = 17;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // A DAO added to the schema must also be added to dropAllTables and to the constructor's
        // registrations; otherwise its table goes missing or its config is absent when a session
        // is built.
        ArchiveDataBeanDao.createTable(db, ifNotExists);
        BannerDBBeanDao.createTable(db, ifNotExists);
        DynamicHomeBeanDao.createTable(db, ifNotExists);
        ExcellenBeanDao.createTable(db, ifNotExists);
        GameConfigBeanDao.createTable(db, ifNotExists);
        HomePageDao.createTable(db, ifNotExists);
        HomePageNewDao.createTable(db, ifNotExists);
        HotTopicBeanDao.createTable(db, ifNotExists);
        NewTopicBeanDao.createTable(db, ifNotExists);
        RankBeanDao.createTable(db, ifNotExists);
        RealmSearchHistoryBeanDao.createTable(db, ifNotExists);
        RealmUserInfoBeanDao.createTable(db, ifNotExists);
        ResourceBeanDao.createTable(db, ifNotExists);
        TopicDraftDataBeanDao.createTable(db, ifNotExists);
        UserInfoBeanNewDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        ArchiveDataBeanDao.dropTable(db, ifExists);
        BannerDBBeanDao.dropTable(db, ifExists);
        DynamicHomeBeanDao.dropTable(db, ifExists);
        ExcellenBeanDao.dropTable(db, ifExists);
        GameConfigBeanDao.dropTable(db, ifExists);
        HomePageDao.dropTable(db, ifExists);
        HomePageNewDao.dropTable(db, ifExists);
        HotTopicBeanDao.dropTable(db, ifExists);
        NewTopicBeanDao.dropTable(db, ifExists);
        RankBeanDao.dropTable(db, ifExists);
        RealmSearchHistoryBeanDao.dropTable(db, ifExists);
        RealmUserInfoBeanDao.dropTable(db, ifExists);
        ResourceBeanDao.dropTable(db, ifExists);
        TopicDraftDataBeanDao.dropTable(db, ifExists);
        UserInfoBeanNewDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens the named database for writing, creating it on first use. If the file is at an
        // older schema version, every table is dropped and recreated first.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps the raw Android database in greenDAO's Database interface and delegates to the other
     * constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The base constructor must run first. Each registerDaoClass call then adds one entry to
        // daoConfigMap, which DaoSession later reads by DAO class.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ArchiveDataBeanDao.class);
        registerDaoClass(BannerDBBeanDao.class);
        registerDaoClass(DynamicHomeBeanDao.class);
        registerDaoClass(ExcellenBeanDao.class);
        registerDaoClass(GameConfigBeanDao.class);
        registerDaoClass(HomePageDao.class);
        registerDaoClass(HomePageNewDao.class);
        registerDaoClass(HotTopicBeanDao.class);
        registerDaoClass(NewTopicBeanDao.class);
        registerDaoClass(RankBeanDao.class);
        registerDaoClass(RealmSearchHistoryBeanDao.class);
        registerDaoClass(RealmUserInfoBeanDao.class);
        registerDaoClass(ResourceBeanDao.class);
        registerDaoClass(TopicDraftDataBeanDao.class);
        registerDaoClass(UserInfoBeanNewDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default session uses IdentityScopeType.Session, so each DAO keeps one cached object
        // per key for the life of the session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, for example None to turn off caching.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // The database version passed here is always SCHEMA_VERSION, which is what decides
            // whether onCreate or onUpgrade runs.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs for a new database, so tables are created without IF NOT EXISTS, and
            // any table that already exists makes this call fail.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with IF EXISTS so that a table absent from the old version does not abort the
            // upgrade. onCreate then recreates every table; this order matters because onCreate
            // creates without IF NOT EXISTS. All rows are lost whatever oldVersion and newVersion
            // are.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
