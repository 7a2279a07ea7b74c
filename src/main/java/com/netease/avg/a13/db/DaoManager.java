/*
 * Holds one process-wide DaoSession over the database file avg_a13.db, built by the first init or
 * getDaoSession call that has a context. init and getDaoSession lock the same instance, so only
 * one session is ever built, and init does nothing once it exists. On a schema upgrade, stored
 * rows are kept and only missing tables are created.
 */
package com.netease.avg.a13.db;

import android.content.Context;

import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.db.gen.DaoMaster;
import com.netease.avg.a13.db.gen.DaoSession;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app database once and hands out its session.
 */
public class DaoManager {
    private static final String DB_NAME = "avg_a13.db";

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DaoManager sInstance;

    private DaoSession mDaoSession;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        if (sInstance == null) {
            synchronized (DaoManager.class) {
                if (sInstance == null) {
                    sInstance = new DaoManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        // A null context leaves the session unset, and a later getDaoSession retries with the
        // application context.
        if (mDaoSession == null && context != null) {
            // The application context keeps the open helper from holding on to an activity.
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), DB_NAME) {
                @Override
                public void onUpgrade(Database db, int oldVersion, int newVersion) {
                    // Keeps the stored rows: only the tables a newer schema adds are created.
                    DaoMaster.createAllTables(db, true);
                }
            };
            // getWritableDb creates or upgrades the database on the calling thread before the
            // session exists.
            mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
    }

    public synchronized DaoSession getDaoSession() {
        if (mDaoSession == null) {
            // If AppConfig.appContext is also null, this still returns null.
            init(AppConfig.appContext);
        }
        return mDaoSession;
    }
}
