/*
 * Maps ArchiveDataBean objects to rows of the ARCHIVE_DATA_BEAN table through greenDAO's
 * AbstractDao, keyed by a String id. The Properties ordinals, the column order in createTable, the
 * 1-based bind indices in bindValues and the cursor offsets in readEntity all follow one
 * ten-column order, so a column that is added or moved must be changed in every one of them.
 * Writes go from entity to statement through bindValues, and reads go from cursor to entity
 * through readKey and readEntity. The key methods let the base class look up and cache entities by
 * their id.
 */
package com.netease.avg.a13.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.avg.a13.db.entity.ArchiveDataBean;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

public class ArchiveDataBeanDao extends AbstractDao<ArchiveDataBean, String> {

    /**
     * createTable and dropTable spell this name out again instead of using the constant, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "ARCHIVE_DATA_BEAN";

    /**
     * Properties of entity ArchiveDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only primary-key property. Each ordinal is the cursor offset used in
         * readEntity and is one less than the bind index in bindValues; for example Position has
         * ordinal 9, is read at offset+9 and is bound at index 10.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Gameid = new Property(1, String.class, "gameid", false, "GAMEID");
        public final static Property Image = new Property(2, String.class, "image", false, "IMAGE");
        public final static Property Save = new Property(3, String.class, "save", false, "SAVE");
        public final static Property Savename = new Property(4, String.class, "savename", false, "SAVENAME");
        /**
         * Isauto, Iszip, Modifytime and Creattime use primitive types and map to NOT NULL columns,
         * while Position is a boxed Integer so that it can hold null.
         */
        public final static Property Isauto = new Property(5, int.class, "isauto", false, "ISAUTO");
        public final static Property Iszip = new Property(6, int.class, "iszip", false, "ISZIP");
        public final static Property Modifytime = new Property(7, long.class, "modifytime", false, "MODIFYTIME");
        public final static Property Creattime = new Property(8, long.class, "creattime", false, "CREATTIME");
        public final static Property Position = new Property(9, Integer.class, "position", false, "POSITION");
    }


    public ArchiveDataBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession uses this form, passing itself so that the DAO is tied to that session.
     */
    public ArchiveDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists; with false, an existing table makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is TEXT PRIMARY KEY NOT NULL, so SQLite rejects a row with a null id instead of
        // generating a key for it.
        db.execSQL("CREATE TABLE " + constraint + "\"ARCHIVE_DATA_BEAN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"GAMEID\" TEXT," + // 1: gameid
                "\"IMAGE\" TEXT," + // 2: image
                "\"SAVE\" TEXT," + // 3: save
                "\"SAVENAME\" TEXT," + // 4: savename
                "\"ISAUTO\" INTEGER NOT NULL ," + // 5: isauto
                "\"ISZIP\" INTEGER NOT NULL ," + // 6: iszip
                "\"MODIFYTIME\" INTEGER NOT NULL ," + // 7: modifytime
                "\"CREATTIME\" INTEGER NOT NULL ," + // 8: creattime
                "\"POSITION\" INTEGER);"); // 9: position
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARCHIVE_DATA_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ArchiveDataBean entity) {
        // Clearing first stops values left on a reused statement by an earlier entity from
        // carrying over. Any null field below is simply not bound, so it is written as SQL NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String gameid = entity.getGameid();
        if (gameid != null) {
            stmt.bindString(2, gameid);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }

        String save = entity.getSave();
        if (save != null) {
            stmt.bindString(4, save);
        }

        String savename = entity.getSavename();
        if (savename != null) {
            stmt.bindString(5, savename);
        }
        // The four primitive fields are bound unconditionally, so they are never NULL and satisfy
        // their NOT NULL columns; for example isauto 1 is bound at index 6.
        stmt.bindLong(6, entity.getIsauto());
        stmt.bindLong(7, entity.getIszip());
        stmt.bindLong(8, entity.getModifytime());
        stmt.bindLong(9, entity.getCreattime());

        // A null position leaves index 10 unbound, which stores NULL; readEntity turns that back
        // into null.
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(10, position);
        }
    }

    /**
     * This is the same binding as the Database overload but for a raw Android SQLiteStatement; the
     * two must stay in step column for column.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ArchiveDataBean entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String gameid = entity.getGameid();
        if (gameid != null) {
            stmt.bindString(2, gameid);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }

        String save = entity.getSave();
        if (save != null) {
            stmt.bindString(4, save);
        }

        String savename = entity.getSavename();
        if (savename != null) {
            stmt.bindString(5, savename);
        }
        stmt.bindLong(6, entity.getIsauto());
        stmt.bindLong(7, entity.getIszip());
        stmt.bindLong(8, entity.getModifytime());
        stmt.bindLong(9, entity.getCreattime());

        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(10, position);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the id at offset+0. The offset is where this entity's columns start in the
        // cursor row, and it is not 0 when they follow other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ArchiveDataBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset+9 in constructor-argument order. The
        // isNull checks turn SQL NULL into Java null for the String and Integer fields, while the
        // primitive columns are read directly because they are declared NOT NULL.
        ArchiveDataBean entity = new ArchiveDataBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // gameid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // image
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // save
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // savename
                cursor.getInt(offset + 5), // isauto
                cursor.getInt(offset + 6), // iszip
                cursor.getLong(offset + 7), // modifytime
                cursor.getLong(offset + 8), // creattime
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // position
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ArchiveDataBean entity, int offset) {
        // Fills an existing instance instead of creating one. Every field is set, including those
        // that are null, so no stale value remains from the object's previous state.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGameid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSave(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSavename(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsauto(cursor.getInt(offset + 5));
        entity.setIszip(cursor.getInt(offset + 6));
        entity.setModifytime(cursor.getLong(offset + 7));
        entity.setCreattime(cursor.getLong(offset + 8));
        entity.setPosition(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(ArchiveDataBean entity, long rowId) {
        // The key is the entity's own String id, so the SQLite rowId produced by the insert is
        // ignored and the id is returned unchanged.
        return entity.getId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(ArchiveDataBean entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(ArchiveDataBean entity) {
        // An entity counts as keyed whenever its id is non-null; an empty string still counts as a
        // key.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Always true. ArchiveDataBean has a setter for every field, as readEntity(Cursor,
        // ArchiveDataBean, int) relies on, so the base class may update existing instances.
        return true;
    }

}
