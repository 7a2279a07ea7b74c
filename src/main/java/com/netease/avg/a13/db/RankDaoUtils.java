package com.netease.avg.a13.db;

import android.content.Context;

import com.netease.avg.a13.db.entity.RankBean;
import com.netease.avg.a13.db.gen.RankBeanDao;

import java.util.List;

/**
 * Caches the first page of a rank list as JSON, one row per rank type.
 */
public class RankDaoUtils {
    private DaoManager mManager;

    public RankDaoUtils(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    public boolean insertOne(RankBean bean) {
        boolean flag = false;
        try {
            flag = mManager.getDaoSession().getRankBeanDao().insert(bean) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public boolean deleteOne(int type) {
        boolean flag = false;
        try {
            RankBeanDao dao = mManager.getDaoSession().getRankBeanDao();
            dao.deleteInTx(dao.queryBuilder()
                    .where(RankBeanDao.Properties.RankType.eq(type))
                    .list());
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public RankBean queryOne(int type) {
        List<RankBean> list = mManager.getDaoSession().queryBuilder(RankBean.class)
                .where(RankBeanDao.Properties.RankType.eq(type))
                .orderDesc(RankBeanDao.Properties.Id)
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }
}
