/*
 * Maps RealmUserInfoBean objects to the SQLite table REALM_USER_INFO_BEAN through greenDAO's
 * AbstractDao. The table has eight columns: a key, avatar, coin count, user name, author
 * introduction, mobile, birthday and gender. createTable and dropTable manage the schema. The two
 * bindValues overloads write the fields into statement slots 1 to 8, and readKey and the
 * readEntity methods read cursor columns offset+0 to offset+7 back. String fields and the key are
 * bound and read only when non-null. The three primitive fields are always bound and read with no
 * null check.
 */
package com.netease.avg.a13.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.avg.a13.db.entity.RealmUserInfoBean;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "REALM_USER_INFO_BEAN".
 */
public class RealmUserInfoBeanDao extends AbstractDao<RealmUserInfoBean, Long> {

    public static final String TABLENAME = "REALM_USER_INFO_BEAN";

    /**
     * Properties of entity RealmUserInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 fix the column order that the bind indexes (ordinal plus one) and the
         * cursor offsets rely on.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Avatar = new Property(1, String.class, "avatar", false, "AVATAR");
        public final static Property Coin = new Property(2, int.class, "coin", false, "COIN");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property AuthorIntroduction = new Property(4, String.class, "authorIntroduction", false, "AUTHOR_INTRODUCTION");
        public final static Property Mobile = new Property(5, String.class, "mobile", false, "MOBILE");
        /**
         * Birthday is a primitive long, stored in an INTEGER NOT NULL column and read with
         * getLong. The int fields coin and gender use getInt.
         */
        public final static Property Birthday = new Property(6, long.class, "birthday", false, "BIRTHDAY");
        public final static Property Gender = new Property(7, int.class, "gender", false, "GENDER");
    }


    public RealmUserInfoBeanDao(DaoConfig config) {
        super(config);
    }

    public RealmUserInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NOT NULL is applied exactly to the primitive fields COIN, BIRTHDAY and GENDER. The key
        // and the four TEXT columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"REALM_USER_INFO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AVATAR\" TEXT," + // 1: avatar
                "\"COIN\" INTEGER NOT NULL ," + // 2: coin
                "\"USER_NAME\" TEXT," + // 3: userName
                "\"AUTHOR_INTRODUCTION\" TEXT," + // 4: authorIntroduction
                "\"MOBILE\" TEXT," + // 5: mobile
                "\"BIRTHDAY\" INTEGER NOT NULL ," + // 6: birthday
                "\"GENDER\" INTEGER NOT NULL );"); // 7: gender
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REALM_USER_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RealmUserInfoBean entity) {
        // Clearing sets all eight slots to NULL. The null-checked strings below then leave NULL
        // behind instead of values from a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(2, avatar);
        }
        // coin is an int, bound through bindLong by widening. It is always bound, so 0 is stored
        // as 0.
        stmt.bindLong(3, entity.getCoin());

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }

        String authorIntroduction = entity.getAuthorIntroduction();
        if (authorIntroduction != null) {
            stmt.bindString(5, authorIntroduction);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
        // birthday and gender are primitives, so both are always bound. gender sits at ordinal 7,
        // so its bind index is 8.
        stmt.bindLong(7, entity.getBirthday());
        stmt.bindLong(8, entity.getGender());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RealmUserInfoBean entity) {
        stmt.clearBindings();

        // The second overload must bind the same eight indexes as the DatabaseStatement version
        // above, or rows would differ depending on which statement type is used.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(2, avatar);
        }
        stmt.bindLong(3, entity.getCoin());

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }

        String authorIntroduction = entity.getAuthorIntroduction();
        if (authorIntroduction != null) {
            stmt.bindString(5, authorIntroduction);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
        stmt.bindLong(7, entity.getBirthday());
        stmt.bindLong(8, entity.getGender());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RealmUserInfoBean readEntity(Cursor cursor, int offset) {
        // Argument order matches the ordinals. For example, with offset 2 the birthday would be
        // read from cursor column 8 and the gender from column 9.
        RealmUserInfoBean entity = new RealmUserInfoBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // avatar
                cursor.getInt(offset + 2), // coin
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // authorIntroduction
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mobile
                cursor.getLong(offset + 6), // birthday
                cursor.getInt(offset + 7) // gender
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RealmUserInfoBean entity, int offset) {
        // Overwrites every field of an existing object from the row, so no value from its previous
        // state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAvatar(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoin(cursor.getInt(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAuthorIntroduction(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMobile(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // getLong is used because birthday is a long. getInt would truncate values that exceed the
        // int range.
        entity.setBirthday(cursor.getLong(offset + 6));
        entity.setGender(cursor.getInt(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(RealmUserInfoBean entity, long rowId) {
        // Stores the SQLite row id on the entity after an insert, turning a keyless object into
        // one that hasKey reports as keyed.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RealmUserInfoBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RealmUserInfoBean entity) {
        // Decides by the id alone. The other fields do not affect whether the entity counts as
        // keyed.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
