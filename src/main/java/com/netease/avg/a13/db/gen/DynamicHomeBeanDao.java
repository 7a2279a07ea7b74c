/*
 * Converts DynamicHomeBean objects to and from DYNAMIC_HOME_BEAN rows for greenDAO's AbstractDao,
 * using three columns: an auto-increment id, nullable JSON text and a NOT NULL integer type. The
 * bind, read and key methods all address columns by the same positions as Properties (statement
 * parameter ordinal + 1, cursor column offset + ordinal), and updateKeyAfterInsert copies the
 * generated id back after an insert.
 */
package com.netease.avg.a13.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.avg.a13.db.entity.DynamicHomeBean;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "DYNAMIC_HOME_BEAN".
 */
public class DynamicHomeBeanDao extends AbstractDao<DynamicHomeBean, Long> {

    public static final String TABLENAME = "DYNAMIC_HOME_BEAN";

    /**
     * Properties of entity DynamicHomeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Json = new Property(1, String.class, "json", false, "JSON");
        /**
         * Type maps a primitive int, hence the NOT NULL column.
         */
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
    }


    public DynamicHomeBeanDao(DaoConfig config) {
        super(config);
    }

    public DynamicHomeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the plain CREATE TABLE fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DYNAMIC_HOME_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"JSON\" TEXT," + // 1: json
                "\"TYPE\" INTEGER NOT NULL );"); // 2: type
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DYNAMIC_HOME_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DynamicHomeBean entity) {
        // Clearing matters because id and json are bound only when non-null; otherwise a reused
        // statement could carry the last entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(2, json);
        }
        // type, a primitive int, is bound unconditionally as parameter 3.
        stmt.bindLong(3, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DynamicHomeBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(2, json);
        }
        stmt.bindLong(3, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DynamicHomeBean readEntity(Cursor cursor, int offset) {
        // type is read without an isNull check because its column can't hold NULL.
        DynamicHomeBean entity = new DynamicHomeBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // json
                cursor.getInt(offset + 2) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DynamicHomeBean entity, int offset) {
        // Overwrites every field of an existing bean, in the same column order as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(DynamicHomeBean entity, long rowId) {
        // rowId is the new AUTOINCREMENT value; if an insert was assigned 7, the bean's id becomes
        // 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DynamicHomeBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DynamicHomeBean entity) {
        // A null id marks a bean with no row yet; an insert leaves _id unbound, so SQLite picks
        // one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
