package com.netease.avg.a13.db;

import android.content.Context;

import com.netease.avg.a13.db.entity.BannerDBBean;

import java.util.List;

/**
 * Caches the home banner response as JSON.
 */
public class BannerDaoUtils {
    private DaoManager mManager;

    public BannerDaoUtils(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    public boolean insertHomePage(BannerDBBean bean) {
        boolean flag = false;
        try {
            flag = mManager.getDaoSession().getBannerDBBeanDao().insertOrReplace(bean) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public boolean deleteAll() {
        boolean flag = false;
        try {
            mManager.getDaoSession().deleteAll(BannerDBBean.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public List<BannerDBBean> queryAllHomePage() {
        return mManager.getDaoSession().loadAll(BannerDBBean.class);
    }
}
