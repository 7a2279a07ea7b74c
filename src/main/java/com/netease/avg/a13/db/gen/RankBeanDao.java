/*
 * Maps RankBean objects to the SQLite table RANK_BEAN through greenDAO's AbstractDao. Each row
 * holds a key, a JSON text column and a required integer rank type. createTable and dropTable
 * manage the table. bindValues writes entities into statements, and readKey and the readEntity
 * methods rebuild them from cursor rows. The key and the JSON text are nullable and bound only
 * when present. The rank type is a primitive, so it is always bound and read with no null check.
 */
package com.netease.avg.a13.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.avg.a13.db.entity.RankBean;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "RANK_BEAN".
 */
public class RankBeanDao extends AbstractDao<RankBean, Long> {

    public static final String TABLENAME = "RANK_BEAN";

    /**
     * Properties of entity RankBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Json = new Property(1, String.class, "json", false, "JSON");
        /**
         * Ordinal 2 ties rankType to column RANK_TYPE, to bind index 3 and to cursor offset+2.
         */
        public final static Property RankType = new Property(2, int.class, "rankType", false, "RANK_TYPE");
    }


    public RankBeanDao(DaoConfig config) {
        super(config);
    }

    public RankBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // RANK_TYPE is NOT NULL because it holds a primitive int that always has a value. The
        // other two columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"RANK_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"JSON\" TEXT," + // 1: json
                "\"RANK_TYPE\" INTEGER NOT NULL );"); // 2: rankType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RANK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RankBean entity) {
        // Resets all slots to NULL. A null id or json then stays NULL, while slot 3 is always
        // overwritten below.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(2, json);
        }
        // Bound unconditionally. A rankType of 0 is stored as 0, not NULL, and the int widens to
        // the long that bindLong takes.
        stmt.bindLong(3, entity.getRankType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RankBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(2, json);
        }
        stmt.bindLong(3, entity.getRankType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RankBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order: id at offset+0, json at offset+1 and
        // rankType at offset+2.
        RankBean entity = new RankBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // json
                cursor.getInt(offset + 2) // rankType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RankBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Read with no isNull check, because the NOT NULL column always holds an integer.
        entity.setRankType(cursor.getInt(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(RankBean entity, long rowId) {
        // Sets the SQLite row id on the entity, so hasKey is true afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RankBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RankBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
