/*
 * Stores UserInfoBeanNew as a single nullable JSON text column in USER_INFO_BEAN_NEW, through
 * greenDAO's AbstractDao with the key type Void. With no key column, every key method answers null
 * or false. Rows are therefore written and read only through the bindValues and readEntity
 * methods, and no single row can be picked out by key.
 */
package com.netease.avg.a13.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.avg.a13.db.entity.UserInfoBeanNew;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "USER_INFO_BEAN_NEW".
 */
public class UserInfoBeanNewDao extends AbstractDao<UserInfoBeanNew, Void> {

    public static final String TABLENAME = "USER_INFO_BEAN_NEW";

    /**
     * Properties of entity UserInfoBeanNew.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Json = new Property(0, String.class, "json", false, "JSON");
    }


    public UserInfoBeanNewDao(DaoConfig config) {
        super(config);
    }

    public UserInfoBeanNewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No PRIMARY KEY is declared, so nothing stops the table from holding several rows.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_BEAN_NEW\" (" + //
                "\"JSON\" TEXT);"); // 0: json
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_BEAN_NEW\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoBeanNew entity) {
        // Clearing first means a null json binds as NULL instead of keeping a reused statement's
        // last value.
        stmt.clearBindings();

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(1, json);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoBeanNew entity) {
        stmt.clearBindings();

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(1, json);
        }
    }

    /**
     * There is no key column to read, so this returns null for every row.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public UserInfoBeanNew readEntity(Cursor cursor, int offset) {
        // With offset 0 the JSON comes from the first column, and NULL stays null.
        UserInfoBeanNew entity = new UserInfoBeanNew( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // json
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfoBeanNew entity, int offset) {
        entity.setJson(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    /**
     * rowId is dropped because the DAO keeps no key to set after an insert.
     */
    @Override
    protected final Void updateKeyAfterInsert(UserInfoBeanNew entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(UserInfoBeanNew entity) {
        return null;
    }

    /**
     * Reports no key for any entity, matching getKey's null.
     */
    @Override
    public boolean hasKey(UserInfoBeanNew entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
