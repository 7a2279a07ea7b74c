/*
 * Tracks downloaded resources, one row per url, with the ids of the games that use each kept as a
 * JSON text field. Queries find a game's resources by matching that text with LIKE patterns, so
 * they depend on ids being written as [3,12,40], without spaces or quotes. queryFreeUrls finds
 * rows whose id list is empty or missing.
 */
package com.netease.avg.a13.db;

import com.netease.avg.a13.db.entity.ResourceBean;
import com.netease.avg.a13.db.gen.ResourceBeanDao;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

/**
 * Rows of downloaded resources, one per url, each with the ids of the games that use it kept as
 * JSON {"ids":[...]}.
 */
public class GameIdsDaoUtils {
    private DaoManager mManager;

    private GameIdsDaoUtils() {
        mManager = DaoManager.getInstance();
    }

    public static GameIdsDaoUtils getInstance() {
        return SingletonHolder.sInstance;
    }

    private ResourceBeanDao dao() {
        return mManager.getDaoSession().getResourceBeanDao();
    }

    public boolean insertData(ResourceBean bean) {
        try {
            // Replaces any row with the same url. Failures are printed and reported as false.
            return dao().insertOrReplace(bean) != -1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean deleteData(ResourceBean bean) {
        try {
            dao().delete(bean);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void deleteAll() {
        // Unlike insert and delete, this has no try, so database errors reach the caller.
        dao().deleteAll();
    }

    public ResourceBean queryOne(String url) {
        // The url is the primary key; null when absent.
        return dao().load(url);
    }

    /**
     * Resources whose id list holds gameId.
     */
    public List<ResourceBean> queryAll(String gameId) {
        QueryBuilder<ResourceBean> builder = dao().queryBuilder();
        return builder.where(usedBy(builder, gameId)).list();
    }

    /**
     * Resources that gameId shares with at least one other game.
     */
    public List<ResourceBean> queryAllShare(String gameId) {
        QueryBuilder<ResourceBean> builder = dao().queryBuilder();
        // "%,%" requires a comma, meaning at least two ids: {"ids":[12,34]} matches for 12 through
        // "%[12,%", while {"ids":[12]} doesn't.
        return builder.where(usedBy(builder, gameId), ResourceBeanDao.Properties.Ids.like("%,%")).list();
    }

    /**
     * Resources that no game uses any more.
     */
    public List<ResourceBean> queryFreeUrls() {
        // Covers a null Ids field, "", "{}", or an empty array such as {"ids":[]}.
        return dao().queryBuilder().whereOr(ResourceBeanDao.Properties.Ids.isNull(),
                ResourceBeanDao.Properties.Ids.eq(""),
                ResourceBeanDao.Properties.Ids.eq("{}"),
                ResourceBeanDao.Properties.Ids.like("%[]%")).list();
    }

    private static WhereCondition usedBy(QueryBuilder<ResourceBean> builder, String gameId) {
        // The four patterns match the id alone, first, in the middle, or last. Brackets and commas
        // bound it, so gameId 1 doesn't match [12] or [3,12].
        return builder.or(ResourceBeanDao.Properties.Ids.like("%[" + gameId + "]%"),
                ResourceBeanDao.Properties.Ids.like("%[" + gameId + ",%"),
                ResourceBeanDao.Properties.Ids.like("%," + gameId + ",%"),
                ResourceBeanDao.Properties.Ids.like("%," + gameId + "]%"));
    }

    /**
     * The instance is built on the first getInstance, and class initialization makes that
     * thread-safe.
     */
    private static class SingletonHolder {
        private static GameIdsDaoUtils sInstance = new GameIdsDaoUtils();
    }
}
