/*
 * Shows the user's credit balance above three paged history lists (obtained, consumed, expired),
 * plus a notice of how many credits expire soon. The balance passed to the constructor is shown
 * first. Whenever a UserInfoEvent arrives on the event bus, user info is fetched again and stored
 * both locally and in AppConfig.currentUser. A runnable posted to a main-thread handler then
 * redraws the balance and the expiry notice. The event-bus registration made in onViewCreated is
 * undone in onDestroyView, which also drops any pending redraw.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.event.UserInfoEvent;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.UserInfoBean;
import com.netease.avg.common.dialog.QuanInfoDialog;
import com.netease.avg.a13.common.view.SimpleViewPagerIndicator;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCreditFragment extends BaseFragment {

    /**
     * Tab labels for the indicator, in page order: obtained, consumed, expired. Their order must
     * match the order in which the history fragments are added to mFragments.
     */
    private String[] mTitles = {"获取", "消费", "已过期"};

    /**
     * Child pages backing the adapter. The list is filled only once, so when the view is rebuilt
     * the same fragment instances are reused rather than appended again.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    private CreditPagerAdapter mPagerAdapter;

    // Tab title colors passed to the indicator
    private static int sSelectedColor = 0xFF333333;
    private static int sNormalColor = 0xFF999999;

    @BindView(R.id.tabs)
    SimpleViewPagerIndicator mTabs;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.bi_num)
    TextView mBiNum;

    /**
     * Latest user data from the network. It is null until the first successful fetch, and the
     * redraw runnable does nothing while it is null.
     */
    private UserInfoBean.DataBean mUserData;

    private CreditHistoryFragment mObtainFragment;
    private CreditHistoryFragment mConsumeFragment;
    private CreditHistoryFragment mExpiredFragment;

    @Override
    protected String getPageUrl() {
        return "";
    }

    /**
     * Balance handed in by the caller and shown until fresh data arrives; it is 0 when the
     * no-argument constructor is used.
     */
    private int mCredit;

    @SuppressLint("ValidFragment")
    public MyCreditFragment() {
    }

    @SuppressLint("ValidFragment")
    public MyCreditFragment(int credit) {
        mCredit = credit;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_quan_fragment, container, false);
        return view;
    }

    @BindView(R.id.recharge)
    TextView mRecharge;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so events arrive only while a view exists.
        // EventBus throws if the same subscriber registers twice without unregistering in between.
        EventBus.getDefault().register(this);
        // statusBarFix is inherited. When it is present, its height is set to the status bar
        // height so the content starts below the status bar.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
        }
        mHandler = new Handler();
        // Redraws from fetched data. The isAdded and null checks make a late run harmless after
        // the fragment is detached. The expiry line reads AppConfig.currentUser, which
        // handleUserInfo sets to the same object just before posting.
        mUpdateRunnable = new Runnable() {
            @Override
            public void run() {
                if (mUserData != null && mBiNum != null && isAdded()) {
                    mBiNum.setText(String.valueOf(mUserData.getCreditTotal()));
                    if (AppConfig.currentUser != null) {
                        if (AppConfig.currentUser.getCreditTotal() > 0) {
                            mRecharge.setVisibility(View.VISIBLE);
                            mRecharge.setText(AppConfig.currentUser.getNearExpireCredit() + " 次元券将在" +
                                    CommonUtil.longTimeToDay(AppConfig.currentUser.getExpireTime()) + "过期");
                        } else {
                            mRecharge.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        };
        // Index arguments 0, 1 and 2 line up with the tab titles obtained, consumed and expired.
        if (mFragments.isEmpty()) {
            mObtainFragment = new CreditHistoryFragment(0);
            mConsumeFragment = new CreditHistoryFragment(1);
            mExpiredFragment = new CreditHistoryFragment(2);
            mFragments.add(mObtainFragment);
            mFragments.add(mConsumeFragment);
            mFragments.add(mExpiredFragment);
        }
        // A new adapter on the child fragment manager is made each time the view is built, while
        // getItem hands back the retained instances.
        mPagerAdapter = new CreditPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mBiNum.setText(String.valueOf(mCredit));
        // With three pages and a limit of 3, every page stays alive once created, so switching
        // tabs does not rebuild any of them.
        mViewPager.setOffscreenPageLimit(3);
        mTabs.setTextColor(sSelectedColor, sNormalColor);
        mTabs.setTitles(mTitles, 14);
        mTabs.setViewPager(mViewPager);
        // Before any fetch, the notice is drawn from the global user. A total of 0 hides it while
        // keeping its space (INVISIBLE); with no global user, the view keeps its layout default.
        if (AppConfig.currentUser != null) {
            if (AppConfig.currentUser.getCreditTotal() > 0) {
                mRecharge.setVisibility(View.VISIBLE);
                mRecharge.setText(AppConfig.currentUser.getNearExpireCredit() + " 次元券将在" +
                        CommonUtil.longTimeToDay(AppConfig.currentUser.getExpireTime()) + "过期");
            } else {
                mRecharge.setVisibility(View.INVISIBLE);
            }
        }
        // Forwards swipe progress and selection to the indicator so the highlighted tab follows
        // the pager.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mTabs.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                mTabs.selectTab(position);
                // Whichever page is selected, only the obtained list is asked to refresh.
                if (mObtainFragment != null) {
                    mObtainFragment.refreshData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Serves the retained child fragments by position. The count follows mFragments, so it is 3
     * here.
     */
    class CreditPagerAdapter extends FragmentPagerAdapter {

        public CreditPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? MyCreditFragment.this.getResources().getString(
                    R.string.community_hot_topic) : MyCreditFragment.this.getResources()
                    .getString(R.string.community_new_topic);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    /**
     * Runs on the main thread. Any non-null UserInfoEvent triggers a fresh fetch, whatever the
     * event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEvent event) {
        if (event != null) {
            loadUserInfo();
        }
    }

    private void loadUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        // Sent with an empty parameter map. Failures are ignored, so the screen keeps its previous
        // values.
        HttpClient.getInstance().request("http://app.example/portal-api/user/info", params,
                new HttpCallback<UserInfoBean>() {
                    @Override
                    public void onResponse(UserInfoBean result) {
                        handleUserInfo(result);
                    }

                    @Override
                    public void onFailure(String msg) {
                    }

                    // A response without data is dropped. Otherwise the data replaces both the
                    // local copy and the app-wide current user. The redraw is then posted rather
                    // than run directly, so it executes on the handler's thread.
                    public void handleUserInfo(UserInfoBean bean) {
                        if (bean == null || bean.getData() == null) {
                            return;
                        }
                        mUserData = bean.getData();
                        AppConfig.currentUser = mUserData;
                        if (mHandler != null && mUpdateRunnable != null) {
                            mHandler.post(mUpdateRunnable);
                        }
                    }
                });
    }

    /**
     * Created in onViewCreated on the main thread, so runnables posted from the network callback
     * run there.
     */
    private Handler mHandler;
    private Runnable mUpdateRunnable;

    /**
     * Back pops this fragment off the app's fragment stack, and the credit label area opens an
     * info dialog.
     */
    @OnClick({R.id.ic_back, R.id.bi_tag_layout})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.bi_tag_layout:
                QuanInfoDialog mQuanInfoDialog = new QuanInfoDialog(getContext());
                mQuanInfoDialog.show();
                break;
        }
    }

    @Override
    public void reportHeartbeat() {

    }

    @Override
    public void startPageLog() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Dropping a pending redraw keeps it from touching views that are being torn down.
        if (mHandler != null && mUpdateRunnable != null) {
            mHandler.removeCallbacks(mUpdateRunnable);
        }
    }

}
