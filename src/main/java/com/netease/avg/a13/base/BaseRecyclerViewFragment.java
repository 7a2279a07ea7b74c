package com.netease.avg.a13.base;

public abstract class BaseRecyclerViewFragment<T> extends BaseFragment {
}
