/*
 * Maps RealmSearchHistoryBean objects to the SQLite table REALM_SEARCH_HISTORY_BEAN through
 * greenDAO's AbstractDao. A row holds a key, a history string, an integer type and a time kept as
 * text. createTable and dropTable run the schema SQL. bindValues copies the four fields into
 * statement slots 1 to 4, and the readEntity methods read cursor columns offset+0 to offset+3
 * back. Nullable fields are bound or read only when present. The primitive type field is always
 * bound and always read.
 */
package com.netease.avg.a13.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.avg.a13.db.entity.RealmSearchHistoryBean;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "REALM_SEARCH_HISTORY_BEAN".
 */
public class RealmSearchHistoryBeanDao extends AbstractDao<RealmSearchHistoryBean, Long> {

    public static final String TABLENAME = "REALM_SEARCH_HISTORY_BEAN";

    /**
     * Properties of entity RealmSearchHistoryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MHistory = new Property(1, String.class, "mHistory", false, "M_HISTORY");
        public final static Property MType = new Property(2, int.class, "mType", false, "M_TYPE");
        /**
         * Ordinal 3 ties mTime to column M_TIME, to bind index 4 and to cursor offset+3. The time
         * is a String stored as TEXT, so this DAO does no date conversion.
         */
        public final static Property MTime = new Property(3, String.class, "mTime", false, "M_TIME");
    }


    public RealmSearchHistoryBeanDao(DaoConfig config) {
        super(config);
    }

    public RealmSearchHistoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only M_TYPE is NOT NULL, matching the one primitive field. M_HISTORY and M_TIME accept
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"REALM_SEARCH_HISTORY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"M_HISTORY\" TEXT," + // 1: mHistory
                "\"M_TYPE\" INTEGER NOT NULL ," + // 2: mType
                "\"M_TIME\" TEXT);"); // 3: mTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REALM_SEARCH_HISTORY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RealmSearchHistoryBean entity) {
        // Needed because the string fields are skipped when null. Clearing makes those skipped
        // slots NULL rather than values left from the previous row.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mHistory = entity.getmHistory();
        if (mHistory != null) {
            stmt.bindString(2, mHistory);
        }
        // mType is a primitive int, so it is always bound. A value of 0 is stored as 0.
        stmt.bindLong(3, entity.getmType());

        String mTime = entity.getmTime();
        if (mTime != null) {
            // Slot 4 follows slot 3, which was bound unconditionally above, so the indexes stay
            // aligned with the column order in createTable.
            stmt.bindString(4, mTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RealmSearchHistoryBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mHistory = entity.getmHistory();
        if (mHistory != null) {
            stmt.bindString(2, mHistory);
        }
        stmt.bindLong(3, entity.getmType());

        String mTime = entity.getmTime();
        if (mTime != null) {
            stmt.bindString(4, mTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RealmSearchHistoryBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. A NULL M_HISTORY or M_TIME becomes null, and M_TYPE
        // is read directly as an int.
        RealmSearchHistoryBean entity = new RealmSearchHistoryBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mHistory
                cursor.getInt(offset + 2), // mType
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // mTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RealmSearchHistoryBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setmHistory(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // No isNull check is needed, because the NOT NULL column always has an integer.
        entity.setmType(cursor.getInt(offset + 2));
        entity.setmTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(RealmSearchHistoryBean entity, long rowId) {
        // Gives the entity the row id SQLite assigned, so later updates and deletes address that
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RealmSearchHistoryBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RealmSearchHistoryBean entity) {
        // True once an id is present, whether it was read from the table or set after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
