/*
 * Entry screen for login. It prepares the status bar, the watchman library and the Weibo SDK,
 * points A13SdkFragmentManager at this activity and shows a MainLoginFragment as the first page.
 * That fragment is kept in a field, so results from started activities reach it whatever page is
 * on top. A RESULT_CLOSE result, or any other call to finish, ends the activity with the
 * bottom-in/bottom-out animation pair.
 */
package com.netease.a13.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.gyf.barlibrary.ImmersionBar;
import com.netease.a13.A13SdkFragmentManager;
import com.netease.a13.Config;
import com.netease.a13.R;
import com.netease.a13.fragment.MainLoginFragment;
import com.netease.a13.util.CommomUtil;
import com.netease.mobsecurity.rjsb.watchman;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;

public class LoginMainActivity extends FragmentActivity {
    public static final int RESULT_CLOSE = 50168;
    public static final int RESULT_BIND= 50169;
    /**
     * Held directly rather than looked up from the fragment list, so forwarding in
     * onActivityResult does not depend on which fragment is currently on top.
     */
    private MainLoginFragment mMainLoginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("222222",this+"");
    }

    private void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        if (getActionBar()!=null){
            getActionBar().hide();
        }

        watchman.init(getApplicationContext(),"YOUR_WATCHMAN_PRODUCT_ID");

        setContentView(CommomUtil.getLayoutResourceId(this, "login_main_activity_layout"));
        A13SdkFragmentManager.init(this);

        mMainLoginFragment = new MainLoginFragment();
        A13SdkFragmentManager.getInstance().addFragment(CommomUtil.getIdResourceId(this, "container"),mMainLoginFragment,false);

        WbSdk.install(this, new AuthInfo(this, Config.APP_KEY_SINA, "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mMainLoginFragment!=null){
            mMainLoginFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode==RESULT_CLOSE){
            finish();
            overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
    }
}
