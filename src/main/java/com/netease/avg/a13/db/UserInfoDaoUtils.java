/*
 * Stores user info rows in the local database; insertData clears the table first, so a successful
 * insert leaves only the new row.
 */
package com.netease.avg.a13.db;

import android.content.Context;

import com.netease.avg.a13.db.entity.RealmUserInfoBean;

import java.util.List;

public class UserInfoDaoUtils {
    private DaoManager mManager;

    public UserInfoDaoUtils(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    /**
     * 清空已有用户信息后插入新的用户信息
     */
    public boolean insertData(RealmUserInfoBean bean) {

        boolean flag = false;
        try {
            // deleteAll catches its own errors, so the insert still runs if clearing failed, and
            // the returned flag reflects only the insert.
            deleteAll();
            flag = mManager.getDaoSession().getRealmUserInfoBeanDao().insertOrReplace(bean) == -1 ? false : true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除所有用户信息
     */
    public boolean deleteAll() {
        boolean flag = false;
        try {
            mManager.getDaoSession().deleteAll(RealmUserInfoBean.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public List<RealmUserInfoBean> queryAll() {
        // Loads every row with no filter or ordering.
        return mManager.getDaoSession().loadAll(RealmUserInfoBean.class);
    }
}
