/*
 * Keeps one process-wide instance holding the support FragmentManager of the activity last passed
 * to init. addFragment and popTopFragment act on that manager, so init must run before
 * addFragment. startActivity does not put the page in the Intent; it stores it in a static field,
 * which is read back through getCurrentFragment. Opening a second page before the first is read
 * replaces the stored one.
 */
package com.netease.a13;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.netease.a13.activity.A13SdkFragmentActivity;

/**
 * Page navigation of the account module: pages added into the current activity's container, and
 * pages opened in their own A13SdkFragmentActivity, started for a result so that a close result
 * goes back along the chain.
 */
public class A13SdkFragmentManager {
    private static final A13SdkFragmentManager sInstance = new A13SdkFragmentManager();
    /**
     * The page handed to the last startActivity call; being static, it outlives that call and is
     * overwritten by the next one.
     */
    private static Fragment sCurrentFragment;
    private FragmentManager mFragmentManager;

    private A13SdkFragmentManager() {
    }

    public static void init(FragmentActivity activity) {
        sInstance.mFragmentManager = activity.getSupportFragmentManager();
    }

    public static A13SdkFragmentManager getInstance() {
        return sInstance;
    }

    public static Fragment getCurrentFragment() {
        return sCurrentFragment;
    }

    public void addFragment(int containerId, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(containerId, fragment);
        if (addToBackStack) {
            // A null name is enough here, because popTopFragment pops only the newest entry.
            transaction.addToBackStack(null);
        }
        // commitAllowingStateLoss lets the transaction run even after the activity has saved its
        // state, where commit would throw; the added page can then be missing after a restore.
        transaction.commitAllowingStateLoss();
    }

    public void popTopFragment() {
        if (mFragmentManager != null) {
            // Removes only the newest back-stack entry, so a page added with addToBackStack false
            // is not removed this way.
            mFragmentManager.popBackStack();
        }
    }

    public void startActivity(Context context, Fragment fragment) {
        if (context == null) {
            return;
        }
        sCurrentFragment = fragment;
        Intent intent = new Intent(context, A13SdkFragmentActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 0);
        } else {
            // A context that is not an Activity has no task of its own, so Android requires
            // FLAG_ACTIVITY_NEW_TASK; no result comes back on this path, unlike the
            // startActivityForResult branch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
