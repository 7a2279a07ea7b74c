/*
 * Keeps the logged-in user's info as JSON in its own cache table through the generic BaseDaoUtils
 * helpers.
 */
package com.netease.avg.a13.db;

import android.content.Context;

import com.netease.avg.a13.db.entity.UserInfoBeanNew;

import java.util.List;

/**
 * Caches the logged-in user's info as JSON.
 */
public class NewUserInfoDaoUtils extends BaseDaoUtils<UserInfoBeanNew> {

    public NewUserInfoDaoUtils(Context context) {
        super(context, UserInfoBeanNew.class);
    }

    public boolean insertData(UserInfoBeanNew bean) {
        // This is a plain insert: a bean whose key already exists makes the insert fail, which is
        // printed and reported as false.
        return insert(bean, false);
    }

    public List<UserInfoBeanNew> queryAll() {
        return loadAll();
    }
}
