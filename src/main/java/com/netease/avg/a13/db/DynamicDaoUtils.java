package com.netease.avg.a13.db;

import android.content.Context;

import com.netease.avg.a13.db.entity.DynamicHomeBean;
import com.netease.avg.a13.db.gen.DynamicHomeBeanDao;

import java.util.List;

/**
 * Caches the first page of a community list as JSON, one row per type.
 */
public class DynamicDaoUtils {
    private DaoManager mManager;

    public DynamicDaoUtils(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    public boolean insertOne(DynamicHomeBean bean) {
        boolean flag = false;
        try {
            flag = mManager.getDaoSession().getDynamicHomeBeanDao().insert(bean) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public boolean deleteOne(int type) {
        boolean flag = false;
        try {
            DynamicHomeBeanDao dao = mManager.getDaoSession().getDynamicHomeBeanDao();
            dao.deleteInTx(dao.queryBuilder()
                    .where(DynamicHomeBeanDao.Properties.Type.eq(type))
                    .list());
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public DynamicHomeBean queryOne(int type) {
        List<DynamicHomeBean> list = mManager.getDaoSession().queryBuilder(DynamicHomeBean.class)
                .where(DynamicHomeBeanDao.Properties.Type.eq(type))
                .orderDesc(DynamicHomeBeanDao.Properties.Id)
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }
}
