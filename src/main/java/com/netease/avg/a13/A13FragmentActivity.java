/*
 * Hosts whichever fragment A13FragmentManager holds as current, adding it into container1 when the
 * activity is created, and routes system events to it. Back presses and Weibo share-success
 * callbacks go to the shown fragment by checking its concrete type. The first fragment the support
 * FragmentManager reports is preferred over the static current one. Share results arrive through
 * onNewIntent, which hands them to the static CommonUtil.shareHandler with this activity as the
 * callback; onDestroy clears that handler.
 */
package com.netease.avg.a13;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.netease.avg.a13.fragment.dynamic.DynamicSearchFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddNormalUrlFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddPicTextFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddPicsFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddVideoFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddVoiceFragment;
import com.netease.avg.a13.fragment.dynamic.add.RecordVoiceFragment;
import com.netease.avg.a13.fragment.dynamic.detail.PicTextDynamicDetailFragment;
import com.netease.avg.a13.fragment.dynamic.detail.VideoDynamicDetailFragment;
import com.netease.avg.a13.fragment.usercenter.CacheListFragment;
import com.netease.avg.a13.fragment.usercenter.CollectGamesFragment;
import com.netease.avg.a13.fragment.usercenter.ScanHistoryFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

public class A13FragmentActivity extends BaseActivity implements WbShareCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_layout);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        // The fragment must already be set in A13FragmentManager when this activity is created; if
        // it is null the container stays empty and no transaction is committed.
        if (A13FragmentManager.getCurrentFragment() != null) {
            beginTransaction.add(R.id.container1, A13FragmentManager.getCurrentFragment());
            beginTransaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtil.shareHandler = null;
    }

    @Override
    public void onBackPressed() {
        // Falls back to the static current fragment only when the support FragmentManager has no
        // non-null fragment at index 0.
        Fragment fragment = A13FragmentManager.getCurrentFragment();
        if (getSupportFragmentManager() != null
                && getSupportFragmentManager().getFragments() != null
                && getSupportFragmentManager().getFragments().size() > 0
                && getSupportFragmentManager().getFragments().get(0) != null) {
            fragment = getSupportFragmentManager().getFragments().get(0);
        }
        if (fragment != null) {
            // When the fragment's method returns true the press is consumed and the activity stays
            // open; on false the checks fall through and, with no later match, end in
            // super.onBackPressed().
            if (fragment instanceof CacheListFragment) {
                if (((CacheListFragment) fragment).dismissEditMode()) {
                    return;
                }
            }
            if (fragment instanceof CollectGamesFragment) {
                if (((CollectGamesFragment) fragment).hideEditMode()) {
                    return;
                }
            }
            if (fragment instanceof ScanHistoryFragment) {
                if (((ScanHistoryFragment) fragment).dismissBottomDelete()) {
                    return;
                }
            }
            if (fragment instanceof DynamicSearchFragment) {
                if (((DynamicSearchFragment) fragment).handleBackPress()) {
                    return;
                }
            }
            // While recording, the back press is swallowed entirely; when not recording the later
            // checks run and the activity closes normally.
            if (fragment instanceof RecordVoiceFragment) {
                if (((RecordVoiceFragment) fragment).isRecording()) {
                    return;
                }
            }
            // The add-content fragments always consume the press: they get their own back or exit
            // handler and super is never called, so closing the activity is left to them.
            if (fragment instanceof AddPicsFragment) {
                ((AddPicsFragment) fragment).handleBack();
                return;
            }
            if (fragment instanceof AddNormalUrlFragment) {
                ((AddNormalUrlFragment) fragment).confirmExit();
                return;
            }
            if (fragment instanceof AddPicTextFragment) {
                ((AddPicTextFragment) fragment).handleBack();
                return;
            }
            if (fragment instanceof AddVideoFragment) {
                ((AddVideoFragment) fragment).handleBack();
                return;
            }
            if (fragment instanceof AddVoiceFragment) {
                ((AddVoiceFragment) fragment).handleBackPressed();
                return;
            }
        }
        // Reached when there is no fragment, no type matched, or a matching check returned false.
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a non-null static handler receives the intent; it then reports back through
        // onWbShareSuccess, onWbShareCancel or onWbShareFail on this activity.
        WbShareHandler shareHandler = CommonUtil.shareHandler;
        if (shareHandler != null) {
            shareHandler.doResultIntent(intent, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWbShareSuccess() {
        // Resolves the fragment the same way as onBackPressed; only the two dynamic-detail
        // fragment types record the share, and any other fragment ignores it.
        Fragment fragment = A13FragmentManager.getCurrentFragment();
        if (getSupportFragmentManager() != null
                && getSupportFragmentManager().getFragments() != null
                && getSupportFragmentManager().getFragments().size() > 0
                && getSupportFragmentManager().getFragments().get(0) != null) {
            fragment = getSupportFragmentManager().getFragments().get(0);
        }
        if (fragment != null) {
            if (fragment instanceof VideoDynamicDetailFragment) {
                ((VideoDynamicDetailFragment) fragment).recordShareLog();
            }
            if (fragment instanceof PicTextDynamicDetailFragment) {
                ((PicTextDynamicDetailFragment) fragment).reportShare();
            }
        }
    }

    /**
     * Cancel and failure are ignored here and no fragment is told about them.
     */
    @Override
    public void onWbShareCancel() {
    }

    @Override
    public void onWbShareFail() {
    }
}
