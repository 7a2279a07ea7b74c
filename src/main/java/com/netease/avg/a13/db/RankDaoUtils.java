package com.netease.avg.a13.db;

import android.content.Context;

import com.netease.avg.a13.db.entity.RankBean;
import com.netease.avg.a13.db.gen.RankBeanDao;

/**
 * Caches the first page of a rank list as JSON, one row per rank type.
 */
public class RankDaoUtils extends BaseDaoUtils<RankBean> {

    public RankDaoUtils(Context context) {
        super(context, RankBean.class);
    }

    public boolean insertOne(RankBean bean) {
        return insert(bean, false);
    }

    public boolean deleteOne(int type) {
        return deleteWhere(RankBeanDao.Properties.RankType, type);
    }

    public RankBean queryOne(int type) {
        return queryLast(RankBeanDao.Properties.RankType, type, RankBeanDao.Properties.Id);
    }
}
