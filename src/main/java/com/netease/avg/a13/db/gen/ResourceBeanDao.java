/*
 * Maps ResourceBean objects, keyed by a URL string, to the RESOURCE_BEAN table through greenDAO's
 * AbstractDao. createTable and dropTable shape the schema, the two bindValues overloads write an
 * entity into a statement, and readKey and the readEntity methods read a cursor row back. Column
 * ordinals in Properties, bind indexes and cursor offsets must stay aligned: URL is ordinal 0,
 * bound at index 1 and read at offset+0, while IDS is ordinal 1, bound at index 2 and read at
 * offset+1.
 */
package com.netease.avg.a13.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.avg.a13.db.entity.ResourceBean;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "RESOURCE_BEAN".
 */
public class ResourceBeanDao extends AbstractDao<ResourceBean, String> {

    public static final String TABLENAME = "RESOURCE_BEAN";

    /**
     * Properties of entity ResourceBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks url as the primary key, so getKey, hasKey and updateKeyAfterInsert
         * all read this field.
         */
        public final static Property Url = new Property(0, String.class, "url", true, "URL");
        public final static Property Ids = new Property(1, String.class, "ids", false, "IDS");
    }


    public ResourceBeanDao(DaoConfig config) {
        super(config);
    }

    public ResourceBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only URL is NOT NULL; IDS may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"RESOURCE_BEAN\" (" + //
                "\"URL\" TEXT PRIMARY KEY NOT NULL ," + // 0: url
                "\"IDS\" TEXT);"); // 1: ids
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESOURCE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ResourceBean entity) {
        // Clearing first matters when a statement is reused. A null field is skipped below and so
        // binds as NULL instead of keeping the previous entity's value. A null url therefore
        // reaches the NOT NULL key column, and the insert fails.
        stmt.clearBindings();

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(1, url);
        }

        String ids = entity.getIds();
        if (ids != null) {
            stmt.bindString(2, ids);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ResourceBean entity) {
        stmt.clearBindings();

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(1, url);
        }

        String ids = entity.getIds();
        if (ids != null) {
            stmt.bindString(2, ids);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ResourceBean readEntity(Cursor cursor, int offset) {
        ResourceBean entity = new ResourceBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // url
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // ids
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ResourceBean entity, int offset) {
        // Refills an existing entity in place, field by field, using the same NULL-to-null rule as
        // the constructor form.
        entity.setUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIds(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * The key is the url the caller set, not SQLite's rowid, so rowId is ignored.
     */
    @Override
    protected final String updateKeyAfterInsert(ResourceBean entity, long rowId) {
        return entity.getUrl();
    }

    @Override
    public String getKey(ResourceBean entity) {
        if (entity != null) {
            return entity.getUrl();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ResourceBean entity) {
        return entity.getUrl() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
