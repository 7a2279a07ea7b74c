package com.netease.avg.a13.video.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the video pages: sets the layout, binds the views, then initData (reads the intent) and initView; the
 * subscriptions handed to subscribe end with the page.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private Unbinder mUnbinder;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        initData();
        initView();
    }

    protected void subscribe(Disposable disposable) {
        mDisposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        mDisposables.clear();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }
}
