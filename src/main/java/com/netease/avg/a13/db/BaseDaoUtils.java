package com.netease.avg.a13.db;

import android.content.Context;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import java.util.List;

/**
 * The rows of one cache table (entity T) for BannerDaoUtils, HomePageNewDaoUtils,
 * NewUserInfoDaoUtils, DynamicDaoUtils and RankDaoUtils. A write that fails prints its error and
 * reports false.
 */
public abstract class BaseDaoUtils<T> {
    protected DaoManager mManager;
    private final Class<T> mEntity;

    public BaseDaoUtils(Context context, Class<T> entity) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
        mEntity = entity;
    }

    /**
     * Adds bean; with replace, over the row of the same key.
     */
    protected boolean insert(T bean, boolean replace) {
        boolean flag = false;
        try {
            long id = replace ? mManager.getDaoSession().insertOrReplace(bean) : mManager.getDaoSession().insert(bean);
            flag = id != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public boolean deleteAll() {
        boolean flag = false;
        try {
            mManager.getDaoSession().deleteAll(mEntity);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    protected List<T> loadAll() {
        return mManager.getDaoSession().loadAll(mEntity);
    }

    /**
     * Deletes the rows whose property equals value.
     */
    @SuppressWarnings("unchecked")
    protected boolean deleteWhere(Property property, Object value) {
        boolean flag = false;
        try {
            AbstractDao<T, ?> dao = (AbstractDao<T, ?>) mManager.getDaoSession().getDao(mEntity);
            dao.deleteInTx(dao.queryBuilder()
                    .where(property.eq(value))
                    .list());
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * The row of the highest id among those whose property equals value; null for none.
     */
    protected T queryLast(Property property, Object value, Property id) {
        List<T> list = mManager.getDaoSession().queryBuilder(mEntity)
                .where(property.eq(value))
                .orderDesc(id)
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }
}
