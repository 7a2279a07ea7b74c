/*
 * Gives singleton access to game download records keyed by game id through the shared DaoManager
 * session. Inserting overwrites the record with the same id, and reads go by id, in bulk or by
 * queue number. The constructor doesn't call init, so the database is opened from
 * AppConfig.appContext if nothing else has opened it yet.
 */
package com.netease.avg.a13.db;

import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.db.gen.GameConfigBeanDao;

import java.util.List;

/**
 * Download records of games, one row per game id.
 */
public class GameConfigDaoUtils {
    private DaoManager mManager;

    private GameConfigDaoUtils() {
        // No init here; getDaoSession opens the database on first use.
        mManager = DaoManager.getInstance();
    }

    public static GameConfigDaoUtils getInstance() {
        return SingletonHolder.sInstance;
    }

    public boolean insertOne(GameConfigBean bean) {
        boolean flag = false;
        try {
            // A result of -1 or an exception, which is printed, gives false.
            flag = mManager.getDaoSession().getGameConfigBeanDao().insertOrReplace(bean) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public boolean deleteOne(GameConfigBean bean) {
        boolean flag = false;
        try {
            // greenDAO deletes by the bean's key, so only the id needs to match.
            mManager.getDaoSession().getGameConfigBeanDao().delete(bean);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public GameConfigBean queryOneData(long gameId) {
        // null when no record has that game id.
        return mManager.getDaoSession().getGameConfigBeanDao().load(gameId);
    }

    public List<GameConfigBean> queryAllData() {
        return mManager.getDaoSession().loadAll(GameConfigBean.class);
    }

    /**
     * 按队列号从大到小查询
     */
    public List<GameConfigBean> queryAllDataByQueue() {
        // Highest QueueId first. Rows with equal QueueId have no set order.
        return mManager.getDaoSession().queryBuilder(GameConfigBean.class)
                .orderDesc(GameConfigBeanDao.Properties.QueueId)
                .list();
    }

    /**
     * The holder class is loaded on the first getInstance, so the instance is built lazily, and
     * the JVM's class initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        private static GameConfigDaoUtils sInstance = new GameConfigDaoUtils();
    }
}
