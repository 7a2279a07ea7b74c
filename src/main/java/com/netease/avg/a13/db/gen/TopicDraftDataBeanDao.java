/*
 * Stores TopicDraftDataBean objects in TOPIC_DRAFT_DATA_BEAN, keyed by the string draft id,
 * through greenDAO's AbstractDao. The four columns keep one order everywhere: M_DRAFT_ID at
 * ordinal 0, M_USER_ID at 1, M_JSON at 2 and M_EDIT_TIME at 3. Each is bound at index ordinal+1
 * and read at cursor offset+ordinal. The bindValues overloads write an entity out, and readKey and
 * the two readEntity methods read a row back.
 */
package com.netease.avg.a13.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.avg.a13.db.entity.TopicDraftDataBean;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "TOPIC_DRAFT_DATA_BEAN".
 */
public class TopicDraftDataBeanDao extends AbstractDao<TopicDraftDataBean, String> {

    public static final String TABLENAME = "TOPIC_DRAFT_DATA_BEAN";

    /**
     * Properties of entity TopicDraftDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property MDraftId = new Property(0, String.class, "mDraftId", true, "M_DRAFT_ID");
        public final static Property MUserId = new Property(1, int.class, "mUserId", false, "M_USER_ID");
        public final static Property MJson = new Property(2, String.class, "mJson", false, "M_JSON");
        public final static Property MEditTime = new Property(3, long.class, "mEditTime", false, "M_EDIT_TIME");
    }


    public TopicDraftDataBeanDao(DaoConfig config) {
        super(config);
    }

    public TopicDraftDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The two number columns are NOT NULL, matching the primitive int and long fields; only
        // M_JSON may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TOPIC_DRAFT_DATA_BEAN\" (" + //
                "\"M_DRAFT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: mDraftId
                "\"M_USER_ID\" INTEGER NOT NULL ," + // 1: mUserId
                "\"M_JSON\" TEXT," + // 2: mJson
                "\"M_EDIT_TIME\" INTEGER NOT NULL );"); // 3: mEditTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOPIC_DRAFT_DATA_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TopicDraftDataBean entity) {
        // Clearing first keeps a reused statement from carrying the last entity's id or JSON when
        // this entity's value is null. Those indexes then bind as NULL, and a null draft id fails
        // the key column's NOT NULL.
        stmt.clearBindings();

        String mDraftId = entity.getMDraftId();
        if (mDraftId != null) {
            stmt.bindString(1, mDraftId);
        }
        // Primitives have no null case, so user id and edit time are always bound, 0 included.
        stmt.bindLong(2, entity.getMUserId());

        String mJson = entity.getMJson();
        if (mJson != null) {
            stmt.bindString(3, mJson);
        }
        stmt.bindLong(4, entity.getMEditTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TopicDraftDataBean entity) {
        stmt.clearBindings();

        String mDraftId = entity.getMDraftId();
        if (mDraftId != null) {
            stmt.bindString(1, mDraftId);
        }
        stmt.bindLong(2, entity.getMUserId());

        String mJson = entity.getMJson();
        if (mJson != null) {
            stmt.bindString(3, mJson);
        }
        stmt.bindLong(4, entity.getMEditTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public TopicDraftDataBean readEntity(Cursor cursor, int offset) {
        // The constructor takes mUserId before mDraftId, unlike the column order, so each argument
        // reads its own column by offset rather than by its place in the call. With offset 0, user
        // id comes from column 1 and draft id from column 0.
        TopicDraftDataBean entity = new TopicDraftDataBean( //
                cursor.getInt(offset + 1), // mUserId
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mDraftId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mJson
                cursor.getLong(offset + 3) // mEditTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TopicDraftDataBean entity, int offset) {
        entity.setMDraftId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // No NULL check is made here because the schema keeps these two columns NOT NULL.
        entity.setMUserId(cursor.getInt(offset + 1));
        entity.setMJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMEditTime(cursor.getLong(offset + 3));
    }

    /**
     * The draft id is chosen by the caller, not by SQLite, so the rowid is ignored and the key
     * stays the entity's own id.
     */
    @Override
    protected final String updateKeyAfterInsert(TopicDraftDataBean entity, long rowId) {
        return entity.getMDraftId();
    }

    @Override
    public String getKey(TopicDraftDataBean entity) {
        if (entity != null) {
            return entity.getMDraftId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TopicDraftDataBean entity) {
        return entity.getMDraftId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
