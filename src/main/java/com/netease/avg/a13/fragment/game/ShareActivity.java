/*
 * Hosts the fragment held by A13FragmentManager.getCurrentFragment() in container1 and styles the
 * status bar by that fragment's type. It also passes Weibo share results to the page: onNewIntent
 * gives the intent to the static CommonUtil.shareHandler, which calls this activity's
 * WbShareCallback methods, and onDestroy clears that handler. Activity results and share success
 * go to the first fragment in the support fragment manager. They fall back to the current fragment
 * only when that list is empty, and only a GameDetailFragment receives them. A DetailPageEvent
 * closes this activity when its page is not resumed and matches the event's type.
 */
package com.netease.avg.a13.fragment.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.gyf.barlibrary.ImmersionBar;
import com.netease.avg.a13.BaseActivity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.event.DetailPageEvent;
import com.netease.avg.a13.fragment.card.MainBigPageCardFragment;
import com.netease.avg.a13.fragment.dynamic.DynamicTopicDetailFragment;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.fragment.role.MainRoleCardFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareActivity extends BaseActivity implements WbShareCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_ac_layout);
        // Role card and big page card fragments get the statusBarDarkFont(true, 0.2f) bar setting. All others get
        // the default.
        if(A13FragmentManager.getCurrentFragment() != null && A13FragmentManager.getCurrentFragment() instanceof MainRoleCardFragment){
            ImmersionBar.with(this)
                    .statusBarDarkFont(true,0.2f)
                    .init();
        }else if(A13FragmentManager.getCurrentFragment() != null && A13FragmentManager.getCurrentFragment() instanceof MainBigPageCardFragment){
            ImmersionBar.with(this)
                    .statusBarDarkFont(true,0.2f)
                    .init();
        }else{
            ImmersionBar.with(this)
                    .init();
        }
        // The add is skipped when the fragment is already added, since the fragment manager
        // rejects adding the same instance twice. commitAllowingStateLoss lets the commit run even
        // after state was saved, so the add may be missing after a restore.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (A13FragmentManager.getCurrentFragment() != null && !A13FragmentManager.getCurrentFragment().isAdded()) {
            transaction.add(R.id.container1, A13FragmentManager.getCurrentFragment());
            transaction.commitAllowingStateLoss();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        // After this, onNewIntent finds a null handler and dispatches no share result.
        CommonUtil.shareHandler = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo SDK delivers the share outcome as a new intent. doResultIntent reads it and
        // calls onWbShareSuccess, onWbShareCancel or onWbShareFail on this activity.
        WbShareHandler shareHandler = CommonUtil.shareHandler;
        if(shareHandler != null){
            shareHandler.doResultIntent(intent, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The hosted fragment takes priority over the current fragment, which may already point at
        // a newer page. Results are forwarded only when that fragment is a GameDetailFragment; any
        // other type drops them.
        Fragment fragment = A13FragmentManager.getCurrentFragment();
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0 && getSupportFragmentManager().getFragments().get(0) != null) {
            fragment = getSupportFragmentManager().getFragments().get(0);
        }
        if (fragment != null && fragment instanceof GameDetailFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DetailPageEvent e) {
        if(e == null) {
            return;
        }
        // The event is only acted on while the hosted page is not resumed, so a visible page never
        // closes itself. For example, type 2 arriving while a GameDetailFragment here is paused
        // finishes this activity, but the same event does nothing while that page is resumed.
        if(isForeground()) {
            return;
        }

        Fragment fragment = null;
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0 && getSupportFragmentManager().getFragments().get(0) != null) {
            fragment = getSupportFragmentManager().getFragments().get(0);
        }
        if(fragment == null) {
            return;
        }

        // close this activity when the event targets the page type it is showing
        switch (e.type) {
            // Each case finishes only on a type match. Types 4 and 5 both target
            // MainDynamicDetailFragment, and unknown types are ignored.
            case 1:
                if (fragment instanceof PersonInfoFragment) {
                    finish();
                }
                break;
            case 2:
                if (fragment instanceof GameDetailFragment) {
                    finish();
                }
                break;
            case 3:
                if (fragment instanceof DynamicTopicDetailFragment) {
                    finish();
                }
                break;
            case 4:
                if (fragment instanceof MainDynamicDetailFragment) {
                    finish();
                }
                break;
            case 5:
                if (fragment instanceof MainDynamicDetailFragment) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    public boolean isForeground() {
        Fragment fragment = null;
        if(getSupportFragmentManager() != null && getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0 && getSupportFragmentManager().getFragments().get(0) != null){
            fragment = getSupportFragmentManager().getFragments().get(0);
        }
        // An activity hosting no fragment counts as foreground, so onEventMainThread ignores every
        // event for it.
        return fragment == null ? true : fragment.isResumed();
    }

    @Override
    public void onWbShareSuccess() {
        // This uses the same lookup as onActivityResult, so only a hosted GameDetailFragment
        // reports the share. Success for any other page is only logged.
        Fragment fragment = A13FragmentManager.getCurrentFragment();
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0 && getSupportFragmentManager().getFragments().get(0) != null) {
            fragment = getSupportFragmentManager().getFragments().get(0);
        }
        if (fragment != null && fragment instanceof GameDetailFragment) {
            ((GameDetailFragment)fragment).reportShareEvent();
        }
        Log.e("www", "11111");
    }

    @Override
    public void onWbShareCancel() {
        // Cancel and failure are only logged and reach no fragment.
        Log.e("www", "11111222");
    }

    @Override
    public void onWbShareFail() {
        Log.e("www", "111113333");
    }
}
