package com.netease.avg.a13.db;

import android.content.Context;

import com.netease.avg.a13.db.entity.HomePageNew;

import java.util.List;

/**
 * Caches the home page response as JSON.
 */
public class HomePageNewDaoUtils {
    private DaoManager mManager;

    public HomePageNewDaoUtils(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    public boolean insertHomePage(HomePageNew bean) {
        boolean flag = false;
        try {
            flag = mManager.getDaoSession().getHomePageNewDao().insertOrReplace(bean) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public boolean deleteAll() {
        boolean flag = false;
        try {
            mManager.getDaoSession().deleteAll(HomePageNew.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public List<HomePageNew> queryAllHomePage() {
        return mManager.getDaoSession().loadAll(HomePageNew.class);
    }
}
