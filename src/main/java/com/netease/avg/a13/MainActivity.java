package com.netease.avg.a13;

import android.content.Intent;
import android.os.Bundle;

import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.common.download.DownLoadService;
import com.netease.avg.a13.event.AgreementRefusedEvent;
import com.netease.avg.a13.fragment.FirstOpenFragment;
import com.netease.avg.a13.fragment.HomePageFragment;
import com.netease.avg.a13.fragment.MainFragment;
import com.netease.avg.a13.fragment.OpenAdsFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ClientInfoManager;
import com.netease.avg.a13.manager.DBCacheManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher. It starts the app-wide managers and push (and through it the stored login), then shows the guide on the
 * first start, else the open-screen ad when there is one; each of them hands over to MainFragment
 * in container1, and with neither MainFragment comes at once.
 */
public class MainActivity extends BaseActivity {

    /**
     * Server environment read by CommonUtil.checkUrl: 0 online, 1 dev, anything else testing.
     */
    public static int mNetType = 0;
    /**
     * Set when a newer app version is known; HomePageFragment then skips its open-screen ad.
     */
    public static boolean mHaveNewVersion = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppConfig.currentActivity = this;
        // The app-wide managers start here, with the launcher as their activity.
        ToastUtil.init(this);
        A13FragmentManager.init();
        ImageLoadManager.init(0);
        ClientInfoManager.init(this);
        A13LogManager.init(this);
        LoginManager.init(this);
        DBCacheManager.init(this);
        // The game downloads' manager, which the download list (CacheListFragment) works through.
        startService(new Intent(this, DownLoadService.class));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_layout);
        initPush();
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.container1) != null) {
            return;
        }
        BaseFragment first;
        if (AppTokenUtil.getShowFirst()) {
            AppTokenUtil.setShowFirst(false);
            first = new FirstOpenFragment();
        } else if (HomePageFragment.adsData != null && !AppConfig.adsDisabled) {
            first = new OpenAdsFragment();
        } else {
            first = new MainFragment();
        }
        A13FragmentManager.getInstance().addFragment(R.id.container1, first, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConfig.currentActivity = this;
    }

    /** The user refused the agreement twice (AgreementDialog): the app does not go on. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgreementRefusedEvent event) {
        finish();
    }
}
