/*
 * Caches the first page of each community list as JSON, keyed by the int type through the shared
 * BaseDaoUtils helpers.
 */
package com.netease.avg.a13.db;

import android.content.Context;

import com.netease.avg.a13.db.entity.DynamicHomeBean;
import com.netease.avg.a13.db.gen.DynamicHomeBeanDao;

/**
 * Caches the first page of a community list as JSON, one row per type.
 */
public class DynamicDaoUtils extends BaseDaoUtils<DynamicHomeBean> {

    public DynamicDaoUtils(Context context) {
        super(context, DynamicHomeBean.class);
    }

    public boolean insertOne(DynamicHomeBean bean) {
        // This is a plain insert, so a second row of the same type is added alongside the first,
        // and queryOne reads the one with the highest id.
        return insert(bean, false);
    }

    public boolean deleteOne(int type) {
        // Removes every row of that type.
        return deleteWhere(DynamicHomeBeanDao.Properties.Type, type);
    }

    public DynamicHomeBean queryOne(int type) {
        return queryLast(DynamicHomeBeanDao.Properties.Type, type, DynamicHomeBeanDao.Properties.Id);
    }
}
