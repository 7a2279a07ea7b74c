/*
 * Keeps the home banner response in its own cache table through the generic BaseDaoUtils helpers.
 */
package com.netease.avg.a13.db;

import android.content.Context;

import com.netease.avg.a13.db.entity.BannerDBBean;

import java.util.List;

/**
 * Caches the home banner response as JSON.
 */
public class BannerDaoUtils extends BaseDaoUtils<BannerDBBean> {

    public BannerDaoUtils(Context context) {
        super(context, BannerDBBean.class);
    }

    public boolean insertHomePage(BannerDBBean bean) {
        // replace is true, so a bean whose key already exists overwrites that row instead of
        // failing.
        return insert(bean, true);
    }

    public List<BannerDBBean> queryAllHomePage() {
        return loadAll();
    }
}
