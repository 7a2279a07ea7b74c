/*
 * Hosts the account-binding pages. On create it sets up the status bar, the watchman library and
 * the Weibo SDK, then starts A13SdkFragmentManager on this activity with an AccountBindFragment as
 * the first page. Results from started activities go to the topmost fragment only when it is an
 * AccountBindFragment. Back presses pop the manager's fragment stack before the activity itself
 * closes.
 */
package com.netease.a13.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.gyf.barlibrary.ImmersionBar;
import com.netease.a13.A13SdkFragmentManager;
import com.netease.a13.Config;
import com.netease.a13.fragment.AccountBindFragment;
import com.netease.a13.util.CommomUtil;
import com.netease.mobsecurity.rjsb.watchman;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;

import java.util.List;

public class UserCenterActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        if (getActionBar()!=null){
            getActionBar().hide();
        }

        watchman.init(getApplicationContext(),"YOUR_WATCHMAN_PRODUCT_ID");

        setContentView(CommomUtil.getLayoutResourceId(this, "login_main_activity_layout"));
        A13SdkFragmentManager.init(this);

        A13SdkFragmentManager.getInstance().addFragment(CommomUtil.getIdResourceId(this, "container"),new AccountBindFragment(),false);

        WbSdk.install(this,new AuthInfo(this, Config.APP_KEY_SINA, "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike the login and bind-phone hosts, no result code finishes this activity; results
        // are only forwarded. A null or empty fragment list skips forwarding.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments!=null && fragments.size()>0){
            Fragment curFragment = fragments.get(fragments.size() - 1);
            if (curFragment instanceof AccountBindFragment){
                curFragment.onActivityResult(requestCode, resultCode, data);
            }

        }

    }

    @Override
    public void onBackPressed() {
        // Pops the manager's top fragment while the back stack holds entries. Only an empty stack
        // lets the default handling close the activity.
        if(getSupportFragmentManager().getBackStackEntryCount()>0){
            A13SdkFragmentManager.getInstance().popTopFragment();
        }else{
            super.onBackPressed();
        }
    }
}
