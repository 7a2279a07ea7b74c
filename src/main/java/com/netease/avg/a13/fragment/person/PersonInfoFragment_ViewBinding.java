/*
 * Connects the view fields of PersonInfoFragment to the views of its inflated layout and sends
 * clicks on ten of those views to the fragment's single click(View) method. The constructor runs
 * once per inflated view tree, looking up each id under the given root and failing with an
 * exception that quotes the field description if a view is missing or has the wrong type. unbind
 * undoes everything. It nulls every field on the fragment, then detaches each listener and drops
 * the views kept for that purpose. The constructor must run before any bound field is read, and
 * unbind may run only once.
 */
package com.netease.avg.a13.fragment.person;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lzy.widget.HeaderViewPager;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.pull.PullRefreshRecyclerView;
import com.netease.avg.a13.common.view.ExpandTextView;
import com.netease.avg.a13.common.view.LineTextView1;
import com.netease.avg.a13.common.view.NoScrollViewPager;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.common.view.VerticalSwipeRefreshLayout;

/**
 * Implements Unbinder so its owner can clear all bindings with one unbind call when the view is
 * destroyed.
 */
public class PersonInfoFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as already cleared.
     */
    private PersonInfoFragment target;

    /**
     * Each view that gets a listener is kept here so unbind can detach it. For person_icon_click,
     * fan_layout, foucs_layout and close_recommend_layout the fragment has no field, so these
     * references are the only handle to them.
     */
    private View icBackView;

    private View likeStatusView;

    private View tabJoinLayoutView;

    private View tabCardLayoutView;

    private View tabTopicLayoutView;

    private View tabDynamicLayoutView;

    private View personIconClickView;

    private View fanLayoutView;

    private View foucsLayoutView;

    private View closeRecommendLayoutView;

    /**
     * source is the root of the inflated layout. Each findRequired call searches below it by id,
     * and the quoted description string is used only in the error message when a lookup fails.
     */
    public PersonInfoFragment_ViewBinding(final PersonInfoFragment target, View source) {
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", VerticalSwipeRefreshLayout.class);
        target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", HeaderViewPager.class);
        // Views wanted only as plain View need no cast, so findRequiredView is enough for them.
        target.mTopView = Utils.findRequiredView(source, R.id.pagerHeader, "field 'mTopView'");
        target.mHeaderView = Utils.findRequiredView(source, R.id.header_layout_bg, "field 'mHeaderView'");
        target.mHeaderView1 = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderView1'");
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoScrollViewPager.class);
        target.status_bar_fix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
        View view;
        // This view serves both a field and the click method, which is why its description names
        // both. It is found once and then cast, instead of being looked up twice.
        view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
        // castView checks that the found view really is an ImageView and fails with the field
        // description if it is not.
        target.mIcBack = Utils.castView(view, R.id.ic_back, "field 'mIcBack'", ImageView.class);
        icBackView = view;
        // DebouncingOnClickListener drops further clicks until the main thread's next frame, so a
        // double tap calls click only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener in this class calls the same target.click, which has to tell the
                // views apart by their ids.
                target.click(p0);
            }
        });
        // Bindings are set in layout order, and a failure at any step aborts the constructor with
        // the fields after it left unset.
        target.mLineW = Utils.findRequiredView(source, R.id.line_w, "field 'mLineW'");
        target.mPersonEmpty = Utils.findRequiredView(source, R.id.person_empty, "field 'mPersonEmpty'");
        View view1;
        view1 = Utils.findRequiredView(source, R.id.like_status, "field 'mLikeStatus' and method 'click'");
        target.mLikeStatus = Utils.castView(view1, R.id.like_status, "field 'mLikeStatus'", TextView.class);
        likeStatusView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.mTextInfo = Utils.findRequiredViewAsType(source, R.id.person_info, "field 'mTextInfo'", ExpandTextView.class);
        target.mPersonName = Utils.findRequiredViewAsType(source, R.id.person_name, "field 'mPersonName'", LineTextView1.class);
        target.mPersonName1 = Utils.findRequiredViewAsType(source, R.id.person_name_1, "field 'mPersonName1'", LineTextView1.class);
        target.mGenderImg = Utils.findRequiredViewAsType(source, R.id.gender_img, "field 'mGenderImg'", ImageView.class);
        target.mUserId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'mUserId'", TextView.class);
        target.mTagText = Utils.findRequiredViewAsType(source, R.id.tag_layout_1, "field 'mTagText'", RelativeLayout.class);
        target.mPersonIcon = Utils.findRequiredViewAsType(source, R.id.person_icon, "field 'mPersonIcon'", UserIconView.class);
        target.mHeaderBg = Utils.findRequiredViewAsType(source, R.id.header_bg, "field 'mHeaderBg'", ImageView.class);
        View view2;
        // The tab layouts are stored as plain View because the fragment needs them only for clicks
        // and visibility, not for a subtype.
        view2 = Utils.findRequiredView(source, R.id.tab_join_layout, "field 'mTabJoinLayout' and method 'click'");
        target.mTabJoinLayout = view2;
        tabJoinLayoutView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        View view3;
        view3 = Utils.findRequiredView(source, R.id.tab_card_layout, "field 'mTabCardLayout' and method 'click'");
        target.mTabCardLayout = view3;
        tabCardLayoutView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        View view4;
        view4 = Utils.findRequiredView(source, R.id.tab_topic_layout, "field 'mTabTopicLayout' and method 'click'");
        target.mTabTopicLayout = view4;
        tabTopicLayoutView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        View view5;
        view5 = Utils.findRequiredView(source, R.id.tab_dynamic_layout, "field 'mTabDynamicLayout' and method 'click'");
        target.mTabDynamicLayout = view5;
        tabDynamicLayoutView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // The text and line views of the four tabs are bound without listeners, since only the
        // enclosing layouts take clicks.
        target.mTabJoinText = Utils.findRequiredViewAsType(source, R.id.tab_join_text, "field 'mTabJoinText'", TextView.class);
        target.mTabCardText = Utils.findRequiredViewAsType(source, R.id.tab_card_text, "field 'mTabCardText'", TextView.class);
        target.mTabTopicText = Utils.findRequiredViewAsType(source, R.id.tab_topic_text, "field 'mTabTopicText'", TextView.class);
        target.mTabDynamicText = Utils.findRequiredViewAsType(source, R.id.tab_dynamic_text, "field 'mTabDynamicText'", TextView.class);
        target.mTabJoinLine = Utils.findRequiredView(source, R.id.tab_join_line, "field 'mTabJoinLine'");
        target.mTabCardLine = Utils.findRequiredView(source, R.id.tab_card_line, "field 'mTabCardLine'");
        target.mTabTopicLine = Utils.findRequiredView(source, R.id.tab_topic_line, "field 'mTabTopicLine'");
        target.mTabDynamicLine = Utils.findRequiredView(source, R.id.tab_dynamic_line, "field 'mTabDynamicLine'");
        target.mJobLayout = Utils.findRequiredViewAsType(source, R.id.job_layout, "field 'mJobLayout'", LinearLayout.class);
        target.mJob1 = Utils.findRequiredViewAsType(source, R.id.job_1, "field 'mJob1'", TextView.class);
        target.mJob2 = Utils.findRequiredViewAsType(source, R.id.job_2, "field 'mJob2'", TextView.class);
        target.mFanNum = Utils.findRequiredViewAsType(source, R.id.fan_num, "field 'mFanNum'", TextView.class);
        target.mFoucsNum = Utils.findRequiredViewAsType(source, R.id.foucs_num, "field 'mFoucsNum'", TextView.class);
        target.mRecommendLayout = Utils.findRequiredView(source, R.id.recommend_layout, "field 'mRecommendLayout'");
        target.mRecommendRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommend_recycler_view, "field 'mRecommendRecyclerView'", PullRefreshRecyclerView.class);
        View view6;
        // Bound for its click only: the description names no field, and the view is reachable
        // afterwards only through personIconClickView.
        view6 = Utils.findRequiredView(source, R.id.person_icon_click, "method 'click'");
        personIconClickView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        View view7;
        view7 = Utils.findRequiredView(source, R.id.fan_layout, "method 'click'");
        fanLayoutView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        View view8;
        view8 = Utils.findRequiredView(source, R.id.foucs_layout, "method 'click'");
        foucsLayoutView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // Last listener set up; unbind must detach this same set of ten views.
        View view9;
        view9 = Utils.findRequiredView(source, R.id.close_recommend_layout, "method 'click'");
        closeRecommendLayoutView = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local first so the field can be cleared before the fragment's own fields are
        // reset.
        PersonInfoFragment target = this.target;
        if (target == null) {
            // A second unbind, or one after a failed construction that set no target, lands here
            // instead of clearing anything twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling each view field lets the destroyed view tree be freed even while the fragment
        // object itself lives on, for example on the back stack.
        target.mSwipeRefreshLayout = null;
        target.scrollableLayout = null;
        target.mTopView = null;
        target.mHeaderView = null;
        target.mHeaderView1 = null;
        target.mViewPager = null;
        target.status_bar_fix = null;
        target.mTitleText = null;
        target.mIcBack = null;
        target.mLineW = null;
        target.mPersonEmpty = null;
        target.mLikeStatus = null;
        target.mTextInfo = null;
        target.mPersonName = null;
        target.mPersonName1 = null;
        target.mGenderImg = null;
        target.mUserId = null;
        target.mTagText = null;
        target.mPersonIcon = null;
        target.mHeaderBg = null;
        target.mTabJoinLayout = null;
        target.mTabCardLayout = null;
        target.mTabTopicLayout = null;
        target.mTabDynamicLayout = null;
        target.mTabJoinText = null;
        target.mTabCardText = null;
        target.mTabTopicText = null;
        target.mTabDynamicText = null;
        target.mTabJoinLine = null;
        target.mTabCardLine = null;
        target.mTabTopicLine = null;
        target.mTabDynamicLine = null;
        target.mJobLayout = null;
        target.mJob1 = null;
        target.mJob2 = null;
        target.mFanNum = null;
        target.mFoucsNum = null;
        target.mRecommendLayout = null;
        target.mRecommendRecyclerView = null;

        // Clearing the listener breaks the link from each view back to the fragment through the
        // anonymous listener, and dropping the reference releases the view from this binding.
        icBackView.setOnClickListener(null);
        icBackView = null;
        likeStatusView.setOnClickListener(null);
        likeStatusView = null;
        tabJoinLayoutView.setOnClickListener(null);
        tabJoinLayoutView = null;
        tabCardLayoutView.setOnClickListener(null);
        tabCardLayoutView = null;
        tabTopicLayoutView.setOnClickListener(null);
        tabTopicLayoutView = null;
        tabDynamicLayoutView.setOnClickListener(null);
        tabDynamicLayoutView = null;
        personIconClickView.setOnClickListener(null);
        personIconClickView = null;
        fanLayoutView.setOnClickListener(null);
        fanLayoutView = null;
        foucsLayoutView.setOnClickListener(null);
        foucsLayoutView = null;
        closeRecommendLayoutView.setOnClickListener(null);
        closeRecommendLayoutView = null;
    }
}
