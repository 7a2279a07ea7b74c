/*
 * Stores and reads game save slots through the shared DaoManager session. Writing a slot with an
 * existing key overwrites it.
 */
package com.netease.avg.a13.db;

import android.content.Context;

import com.netease.avg.a13.db.entity.ArchiveDataBean;
import com.netease.avg.a13.db.gen.ArchiveDataBeanDao;

import java.util.List;

/**
 * Game save slots, one row per save id.
 */
public class ArchiveDaoUtil {
    private DaoManager mManager;

    public ArchiveDaoUtil(Context context) {
        mManager = DaoManager.getInstance();
        // init opens the database only on the first call, so later instances reuse the same
        // session.
        mManager.init(context);
    }

    public boolean insertData(ArchiveDataBean bean) {
        boolean flag = false;
        try {
            // A result of -1 or an exception, which is printed, is reported as false.
            flag = mManager.getDaoSession().getArchiveDataBeanDao().insertOrReplace(bean) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public ArchiveDataBean queryOne(String id) {
        // Loads by primary key and gives null when no slot has that id.
        return mManager.getDaoSession().load(ArchiveDataBean.class, id);
    }

    /**
     * Every slot whose Gameid equals gameId. No order is set.
     */
    public List<ArchiveDataBean> queryAll(String gameId) {
        return mManager.getDaoSession().queryBuilder(ArchiveDataBean.class)
                .where(ArchiveDataBeanDao.Properties.Gameid.eq(gameId))
                .list();
    }
}
