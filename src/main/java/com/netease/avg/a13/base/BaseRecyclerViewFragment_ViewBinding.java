package com.netease.avg.a13.base;

import android.view.View;

import butterknife.Unbinder;

public class BaseRecyclerViewFragment_ViewBinding implements Unbinder {

    public BaseRecyclerViewFragment_ViewBinding(BaseRecyclerViewFragment target, View source) {
    }

    @Override
    public void unbind() {
    }
}
