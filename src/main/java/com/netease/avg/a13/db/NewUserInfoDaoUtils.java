package com.netease.avg.a13.db;

import android.content.Context;

import com.netease.avg.a13.db.entity.UserInfoBeanNew;

import java.util.List;

/**
 * Caches the logged-in user's info as JSON.
 */
public class NewUserInfoDaoUtils {
    private DaoManager mManager;

    public NewUserInfoDaoUtils(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    public boolean insertData(UserInfoBeanNew bean) {
        boolean flag = false;
        try {
            flag = mManager.getDaoSession().getUserInfoBeanNewDao().insert(bean) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public boolean deleteAll() {
        boolean flag = false;
        try {
            mManager.getDaoSession().deleteAll(UserInfoBeanNew.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public List<UserInfoBeanNew> queryAll() {
        return mManager.getDaoSession().loadAll(UserInfoBeanNew.class);
    }
}
