/*
 * Adds A13FragmentManager's current fragment to container1 when the activity is created; the
 * subclasses inherit this and add nothing of their own.
 */
package com.netease.avg.a13;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.netease.avg.a13.manager.A13FragmentManager;

/**
 * Hosts the fragment that A13FragmentManager hands over (its current fragment, unless already
 * added): RechargeActivity and fragment.person.PersonActivity.
 */
public abstract class HostActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_layout);
        // Adding a fragment that is already added throws, so a current fragment still attached
        // elsewhere is skipped and container1 stays empty.
        if (A13FragmentManager.getCurrentFragment() != null && !A13FragmentManager.getCurrentFragment().isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container1, A13FragmentManager.getCurrentFragment());
            transaction.commitAllowingStateLoss();
        }
    }
}
