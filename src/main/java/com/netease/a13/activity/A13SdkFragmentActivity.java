/*
 * Hosts one fragment taken from A13SdkFragmentManager's static current-fragment slot, so that
 * fragment must be set before this activity starts. It sets a dark-font status bar, hides any
 * action bar, and inflates a layout whose id CommomUtil looks up by name. It then adds the
 * fragment to a container found the same way. A child that returns LoginMainActivity.RESULT_CLOSE
 * makes this activity pass that same code up and finish.
 */
package com.netease.a13.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.gyf.barlibrary.ImmersionBar;
import com.netease.a13.A13SdkFragmentManager;
import com.netease.a13.util.CommomUtil;

public class A13SdkFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        if (getActionBar()!=null){
            getActionBar().hide();
        }

        setContentView(CommomUtil.getLayoutResourceId(this, "add_topic_ac_layout"));
        // After the process died there is no page to hand over: the saved state brings it back.
        if (A13SdkFragmentManager.getCurrentFragment() != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
       
            ft.add(CommomUtil.getIdResourceId(this, "container1"), A13SdkFragmentManager.getCurrentFragment());
            ft.commit();
        }
        
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passing the same code on lets a parent that also checks for RESULT_CLOSE close in turn,
		// so a whole chain of screens shuts with one result.
		if(resultCode==LoginMainActivity.RESULT_CLOSE){
			setResult(LoginMainActivity.RESULT_CLOSE);
			finish();
		}
	}
}
