/*
 * Keeps search history per type in the shared DaoManager session. Inserting a keyword first
 * deletes its earlier rows of that type, so each keyword and type pair is held once, and queryAll
 * returns rows by descending id.
 */
package com.netease.avg.a13.db;

import android.content.Context;

import com.netease.avg.a13.db.entity.RealmSearchHistoryBean;
import com.netease.avg.a13.db.gen.RealmSearchHistoryBeanDao;

import java.util.List;

/**
 * Local search history, one row per keyword and type, newest first.
 */
public class SearchHisDaoUtils {
    private DaoManager mManager;

    public SearchHisDaoUtils(Context context) {
        mManager = DaoManager.getInstance();
        // init opens the database only on the first call and is a no-op afterwards.
        mManager.init(context);
    }

    /**
     * 插入一条搜索记录，同类型的相同关键词只保留最新一条
     */
    public boolean insertData(RealmSearchHistoryBean bean) {
        boolean flag = false;
        try {
            RealmSearchHistoryBeanDao dao = mManager.getDaoSession().getRealmSearchHistoryBeanDao();
            // Rows with the same keyword and type are deleted before the insert, so the new row
            // gets the higher id and comes first in queryAll. If the insert then fails, the
            // keyword is left with no row.
            dao.deleteInTx(dao.queryBuilder()
                    .where(RealmSearchHistoryBeanDao.Properties.MHistory.eq(bean.getmHistory()),
                            RealmSearchHistoryBeanDao.Properties.MType.eq(bean.getmType()))
                    .list());
            // Plain insert; a result of -1 or an exception gives false.
            flag = dao.insert(bean) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public boolean deleteAll(int type) {
        boolean flag = false;
        try {
            RealmSearchHistoryBeanDao dao = mManager.getDaoSession().getRealmSearchHistoryBeanDao();
            // Clears only the given type; other types keep their history.
            dao.deleteInTx(dao.queryBuilder()
                    .where(RealmSearchHistoryBeanDao.Properties.MType.eq(type))
                    .list());
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public List<RealmSearchHistoryBean> queryAll(int type) {
        // Highest id first, which is the order the insert relies on to show the latest search at
        // the top.
        return mManager.getDaoSession().queryBuilder(RealmSearchHistoryBean.class)
                .where(RealmSearchHistoryBeanDao.Properties.MType.eq(type))
                .orderDesc(RealmSearchHistoryBeanDao.Properties.Id)
                .list();
    }
}
