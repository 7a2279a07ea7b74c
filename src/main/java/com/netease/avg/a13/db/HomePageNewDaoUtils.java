/*
 * Keeps the home page response in its own cache table through the generic BaseDaoUtils helpers.
 */
package com.netease.avg.a13.db;

import android.content.Context;

import com.netease.avg.a13.db.entity.HomePageNew;

import java.util.List;

/**
 * Caches the home page response as JSON.
 */
public class HomePageNewDaoUtils extends BaseDaoUtils<HomePageNew> {

    public HomePageNewDaoUtils(Context context) {
        super(context, HomePageNew.class);
    }

    public boolean insertHomePage(HomePageNew bean) {
        // replace is true, so a bean whose key already exists overwrites that row.
        return insert(bean, true);
    }

    public List<HomePageNew> queryAllHomePage() {
        return loadAll();
    }
}
