/*
 * Stores GameConfigBean objects in GAME_CONFIG_BEAN through greenDAO's AbstractDao, one row per
 * gameId across twenty-two columns. The Properties ordinals, the CREATE TABLE column order, the
 * bind parameters (ordinal + 1) and the cursor positions (offset + ordinal) all follow one
 * sequence, so adding or moving a column means changing every method here together. The key is a
 * primitive long the caller supplies; primitive fields go into NOT NULL columns and are always
 * bound, String fields go into nullable TEXT columns and are bound only when non-null, and the two
 * booleans are kept as 1 or 0.
 */
package com.netease.avg.a13.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.avg.a13.db.entity.GameConfigBean;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "GAME_CONFIG_BEAN".
 */
public class GameConfigBeanDao extends AbstractDao<GameConfigBean, Long> {

    public static final String TABLENAME = "GAME_CONFIG_BEAN";

    /**
     * Properties of entity GameConfigBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument true marks gameId as the primary key; as a primitive long it always
         * has a value, 0 included.
         */
        public final static Property GameId = new Property(0, long.class, "gameId", true, "GAME_ID");
        public final static Property Json = new Property(1, String.class, "json", false, "JSON");
        /**
         * Besides GameId, only Size and Time are long; the other numeric properties are int.
         */
        public final static Property Size = new Property(2, long.class, "size", false, "SIZE");
        public final static Property TotalNum = new Property(3, int.class, "totalNum", false, "TOTAL_NUM");
        public final static Property Num = new Property(4, int.class, "num", false, "NUM");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property QueueId = new Property(6, int.class, "queueId", false, "QUEUE_ID");
        public final static Property HasPlay = new Property(7, int.class, "hasPlay", false, "HAS_PLAY");
        public final static Property HasNew = new Property(8, int.class, "hasNew", false, "HAS_NEW");
        public final static Property GameName = new Property(9, String.class, "gameName", false, "GAME_NAME");
        public final static Property GameCover = new Property(10, String.class, "gameCover", false, "GAME_COVER");
        public final static Property Time = new Property(11, long.class, "time", false, "TIME");
        public final static Property Resource = new Property(12, String.class, "resource", false, "RESOURCE");
        public final static Property GameVersion = new Property(13, int.class, "gameVersion", false, "GAME_VERSION");
        /**
         * GameVersion1 is a separate int column from GameVersion, at ordinal 14, bound as
         * parameter 15 and read at offset + 14.
         */
        public final static Property GameVersion1 = new Property(14, int.class, "gameVersion1", false, "GAME_VERSION1");
        public final static Property Config = new Property(15, String.class, "config", false, "CONFIG");
        public final static Property Scene = new Property(16, String.class, "scene", false, "SCENE");
        public final static Property SceneNum = new Property(17, int.class, "sceneNum", false, "SCENE_NUM");
        public final static Property SceneTotalNum = new Property(18, int.class, "sceneTotalNum", false, "SCENE_TOTAL_NUM");
        public final static Property Nettype = new Property(19, int.class, "nettype", false, "NETTYPE");
        /**
         * The two boolean properties at ordinals 20 and 21 are kept in INTEGER columns, since
         * SQLite has no boolean type.
         */
        public final static Property HadError = new Property(20, boolean.class, "hadError", false, "HAD_ERROR");
        public final static Property SaveUrlIds = new Property(21, boolean.class, "saveUrlIds", false, "SAVE_URL_IDS");
    }


    public GameConfigBeanDao(DaoConfig config) {
        super(config);
    }

    public GameConfigBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, making the call harmless when the table is already
        // there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // GAME_ID is an INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite uses it as the row
        // id, and a plain insert with a gameId already stored fails on the key constraint;
        // insertOrReplace overwrites that row instead.
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_CONFIG_BEAN\" (" + //
                "\"GAME_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: gameId
                "\"JSON\" TEXT," + // 1: json
                "\"SIZE\" INTEGER NOT NULL ," + // 2: size
                "\"TOTAL_NUM\" INTEGER NOT NULL ," + // 3: totalNum
                "\"NUM\" INTEGER NOT NULL ," + // 4: num
                "\"STATUS\" INTEGER NOT NULL ," + // 5: status
                "\"QUEUE_ID\" INTEGER NOT NULL ," + // 6: queueId
                "\"HAS_PLAY\" INTEGER NOT NULL ," + // 7: hasPlay
                "\"HAS_NEW\" INTEGER NOT NULL ," + // 8: hasNew
                "\"GAME_NAME\" TEXT," + // 9: gameName
                "\"GAME_COVER\" TEXT," + // 10: gameCover
                "\"TIME\" INTEGER NOT NULL ," + // 11: time
                "\"RESOURCE\" TEXT," + // 12: resource
                "\"GAME_VERSION\" INTEGER NOT NULL ," + // 13: gameVersion
                "\"GAME_VERSION1\" INTEGER NOT NULL ," + // 14: gameVersion1
                "\"CONFIG\" TEXT," + // 15: config
                "\"SCENE\" TEXT," + // 16: scene
                "\"SCENE_NUM\" INTEGER NOT NULL ," + // 17: sceneNum
                "\"SCENE_TOTAL_NUM\" INTEGER NOT NULL ," + // 18: sceneTotalNum
                "\"NETTYPE\" INTEGER NOT NULL ," + // 19: nettype
                "\"HAD_ERROR\" INTEGER NOT NULL ," + // 20: hadError
                "\"SAVE_URL_IDS\" INTEGER NOT NULL );"); // 21: saveUrlIds
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes every stored game row; with ifExists false it fails if the table is
        // absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_CONFIG_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GameConfigBean entity) {
        // Null strings below are skipped rather than bound, so clearing first makes them NULL
        // instead of values left over from the last entity on a reused statement.
        stmt.clearBindings();
        // The key is bound every time, so inserts store the caller's gameId rather than letting
        // SQLite pick one.
        stmt.bindLong(1, entity.getGameId());

        // json is the first of six nullable TEXT fields; each is bound only when non-null.
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(2, json);
        }
        // int and long getters are both bound with bindLong; ints widen without loss.
        stmt.bindLong(3, entity.getSize());
        stmt.bindLong(4, entity.getTotalNum());
        stmt.bindLong(5, entity.getNum());
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getQueueId());
        stmt.bindLong(8, entity.getHasPlay());
        stmt.bindLong(9, entity.getHasNew());

        String gameName = entity.getGameName();
        if (gameName != null) {
            stmt.bindString(10, gameName);
        }

        String gameCover = entity.getGameCover();
        if (gameCover != null) {
            stmt.bindString(11, gameCover);
        }
        stmt.bindLong(12, entity.getTime());

        String resource = entity.getResource();
        if (resource != null) {
            stmt.bindString(13, resource);
        }
        stmt.bindLong(14, entity.getGameVersion());
        stmt.bindLong(15, entity.getGameVersion1());

        String config = entity.getConfig();
        if (config != null) {
            stmt.bindString(16, config);
        }

        String scene = entity.getScene();
        if (scene != null) {
            stmt.bindString(17, scene);
        }
        stmt.bindLong(18, entity.getSceneNum());
        stmt.bindLong(19, entity.getSceneTotalNum());
        stmt.bindLong(20, entity.getNettype());
        // true is stored as 1 and false as 0; readEntity turns them back by testing for non-zero.
        stmt.bindLong(21, entity.getHadError() ? 1L : 0L);
        stmt.bindLong(22, entity.getSaveUrlIds() ? 1L : 0L);
    }

    /**
     * Raw SQLiteStatement version; it must bind exactly the same parameters in the same order as
     * the DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GameConfigBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getGameId());

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(2, json);
        }
        stmt.bindLong(3, entity.getSize());
        stmt.bindLong(4, entity.getTotalNum());
        stmt.bindLong(5, entity.getNum());
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getQueueId());
        stmt.bindLong(8, entity.getHasPlay());
        stmt.bindLong(9, entity.getHasNew());

        String gameName = entity.getGameName();
        if (gameName != null) {
            stmt.bindString(10, gameName);
        }

        String gameCover = entity.getGameCover();
        if (gameCover != null) {
            stmt.bindString(11, gameCover);
        }
        stmt.bindLong(12, entity.getTime());

        String resource = entity.getResource();
        if (resource != null) {
            stmt.bindString(13, resource);
        }
        stmt.bindLong(14, entity.getGameVersion());
        stmt.bindLong(15, entity.getGameVersion1());

        String config = entity.getConfig();
        if (config != null) {
            stmt.bindString(16, config);
        }

        String scene = entity.getScene();
        if (scene != null) {
            stmt.bindString(17, scene);
        }
        stmt.bindLong(18, entity.getSceneNum());
        stmt.bindLong(19, entity.getSceneTotalNum());
        stmt.bindLong(20, entity.getNettype());
        stmt.bindLong(21, entity.getHadError() ? 1L : 0L);
        stmt.bindLong(22, entity.getSaveUrlIds() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check here: the key column is NOT NULL, and the boxed result is never null.
        return cursor.getLong(offset + 0);
    }

    @Override
    public GameConfigBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order; with offset 0, gameId comes from column 0 and
        // saveUrlIds from column 21, and with offset 3, when the entity's columns follow three
        // others, they come from columns 3 and 24.
        GameConfigBean entity = new GameConfigBean( //
                cursor.getLong(offset + 0), // gameId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // json
                cursor.getLong(offset + 2), // size
                cursor.getInt(offset + 3), // totalNum
                cursor.getInt(offset + 4), // num
                cursor.getInt(offset + 5), // status
                cursor.getInt(offset + 6), // queueId
                cursor.getInt(offset + 7), // hasPlay
                cursor.getInt(offset + 8), // hasNew
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // gameName
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // gameCover
                cursor.getLong(offset + 11), // time
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // resource
                cursor.getInt(offset + 13), // gameVersion
                cursor.getInt(offset + 14), // gameVersion1
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // config
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // scene
                cursor.getInt(offset + 17), // sceneNum
                cursor.getInt(offset + 18), // sceneTotalNum
                cursor.getInt(offset + 19), // nettype
                cursor.getShort(offset + 20) != 0, // hadError
                cursor.getShort(offset + 21) != 0 // saveUrlIds
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GameConfigBean entity, int offset) {
        // Refreshes an existing bean in place, overwriting all twenty-two fields with the row's
        // values, including null for NULL TEXT columns.
        entity.setGameId(cursor.getLong(offset + 0));
        entity.setJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // size and time are read with getLong and the int columns with getInt, matching each
        // field's type.
        entity.setSize(cursor.getLong(offset + 2));
        entity.setTotalNum(cursor.getInt(offset + 3));
        entity.setNum(cursor.getInt(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setQueueId(cursor.getInt(offset + 6));
        entity.setHasPlay(cursor.getInt(offset + 7));
        entity.setHasNew(cursor.getInt(offset + 8));
        entity.setGameName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setGameCover(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTime(cursor.getLong(offset + 11));
        entity.setResource(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGameVersion(cursor.getInt(offset + 13));
        entity.setGameVersion1(cursor.getInt(offset + 14));
        entity.setConfig(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setScene(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSceneNum(cursor.getInt(offset + 17));
        entity.setSceneTotalNum(cursor.getInt(offset + 18));
        entity.setNettype(cursor.getInt(offset + 19));
        // Any non-zero stored value reads as true, so 1 gives true and 0 gives false.
        entity.setHadError(cursor.getShort(offset + 20) != 0);
        entity.setSaveUrlIds(cursor.getShort(offset + 21) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(GameConfigBean entity, long rowId) {
        // Because GAME_ID is the row id, rowId equals the gameId just bound; inserting gameId 42
        // returns 42, so the key written back is the one already there.
        entity.setGameId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GameConfigBean entity) {
        if (entity != null) {
            // Boxes gameId; only a null entity yields a null key.
            return entity.getGameId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GameConfigBean entity) {
        // A primitive key always has a value, so key presence can't tell a new bean from a stored
        // one. greenDAO's save, which uses hasKey to choose between insert and update, therefore
        // throws for this entity, and callers must pick insert, insertOrReplace or update
        // themselves.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO write the row id back into the bean after an insert.
        return true;
    }

}
