/*
 * Builds a four-page search-result pager with a tab strip that follows the pager, and passes each
 * search string to all four result views. Page order depends on the type passed in: type 0 puts
 * topics third and products fourth, and any other type swaps those two. The titles array is
 * ordered to match. The result views call back through the OnTopicActionListener methods. Those
 * callbacks either switch pages or rewrite one title slot and then schedule a single delayed tab
 * refresh through a shared Handler and Runnable. currentPosition is updated on page selection so
 * that the refresh can return to the selected page.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.SimpleViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class DynamicSearchResultView extends LinearLayout implements OnTopicActionListener {

    private ViewPager viewPager;
    private List<View> pageViews = new ArrayList<>();
    private ResultPagerAdapter adapter;
    /**
     * 0 selects the topics-before-products page order; every other value selects
     * products-before-topics. The same value is also handed to ResultMainView.
     */
    private int type = 0;
    private ResultMainView mainView;
    private ResultUserView userView;
    private ProductListView productListView;
    private ResultTopicThemeView topicThemeView;
    /**
     * Replaced in the constructor by an array ordered like pageViews, and later overwritten slot
     * by slot by the callbacks, so slot i must keep labelling page i.
     */
    private String[] titles = new String[]{"综合", "用户", "作品", "话题"};
    private static int selectedTabColor = 0xff333333;
    private static int normalTabColor = 0xff999999;
    private SimpleViewPagerIndicator tabIndicator;
    private Handler handler;
    private Runnable updateTitlesRunnable;
    /**
     * Last page reported by onPageSelected; the delayed title refresh reads it to come back to
     * that page.
     */
    private int currentPosition = 0;

    public DynamicSearchResultView(Context context, int type) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.dynamic_search_result_layout, this);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabIndicator = (SimpleViewPagerIndicator) findViewById(R.id.tabs);

        this.type = type;

        // All four views are built before pageViews is filled, and each gets this view as its
        // listener, so their callbacks arrive at the onItem methods below.
        mainView = new ResultMainView(getContext(), this, this.type);
        userView = new ResultUserView(getContext(), this);
        productListView = new ProductListView(getContext(), this);
        topicThemeView = new ResultTopicThemeView(getContext(), this);

        // Example: with type 0 the pages are main, user, topic, product, so the product tab is
        // index 3; with type 1 the product tab is index 2 and topics are index 3.
        if (type == 0) {
            titles = new String[]{"综合", "用户", "话题", "作品"};
            pageViews.add(mainView);
            pageViews.add(userView);
            pageViews.add(topicThemeView);
            pageViews.add(productListView);
        } else {
            titles = new String[]{"综合", "用户", "作品", "话题"};
            pageViews.add(mainView);
            pageViews.add(userView);
            pageViews.add(productListView);
            pageViews.add(topicThemeView);
        }

        adapter = new ResultPagerAdapter();

        viewPager.setAdapter(adapter);
        // With four pages and a limit of 4, every page lies within reach of any selected page, so
        // swiping keeps all result views attached along with their loaded content.
        viewPager.setOffscreenPageLimit(4);
        tabIndicator.setTextColor(selectedTabColor, normalTabColor);
        tabIndicator.setTitles(titles, 14);
        tabIndicator.setViewPager(viewPager);

        handler = new Handler();
        updateTitlesRunnable = new Runnable() {
            @Override
            public void run() {
                if (tabIndicator != null && titles != null && viewPager != null) {
                    tabIndicator.setTitles(titles);
                    // The position is copied first because setCurrentItem(0) fires
                    // onPageSelected(0) when the pager is not already on page 0, which overwrites
                    // currentPosition; the copy is what the second call restores.
                    int position = currentPosition;
                    viewPager.setCurrentItem(0);
                    viewPager.setCurrentItem(position);
                }
            }
        };

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scroll progress drives the indicator during a drag; position 1 with offset 0.5
                // means halfway between the second and third tabs.
                tabIndicator.updateIndicatorOffset(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                tabIndicator.highlightTab(position);
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The same string goes to every result page, in a fixed order that does not depend on the page
     * layout.
     */
    public void search(String searchStr) {
        mainView.search(searchStr);
        productListView.search(searchStr);
        userView.search(searchStr);
        topicThemeView.search(searchStr);
    }

    @Override
    public void onItemClick(int position) {
        try {
            viewPager.setCurrentItem(position, true);
        } catch (Exception e) {

        }

    }

    @Override
    public void onItemLongClick(int position) {
        //作品数量
        String text = "作品 " + position;
        if (titles != null && handler != null && updateTitlesRunnable != null) {
            if (type == 0) {
                titles[3] = text;
            } else {
                titles[2] = text;
            }
            // Removing the pending run before posting merges bursts: several count callbacks
            // within 100 ms produce one refresh that shows the latest value of every slot.
            handler.removeCallbacks(updateTitlesRunnable);
            handler.postDelayed(updateTitlesRunnable, 100);
        }
    }

    /**
     * Re-syncs focus state on the main and topic pages only; the user and product pages are left
     * as they are.
     */
    public void refresh() {
        if (mainView != null) {
            mainView.syncTopicFocus();
        }
        if (topicThemeView != null) {
            topicThemeView.refreshFocusState();
        }
    }

    @Override
    public void onItemShare(int position) {
        //话题数量
        String text = "话题 " + position;
        if (titles != null && handler != null && updateTitlesRunnable != null) {
            if (type == 0) {
                titles[2] = text;
            } else {
                titles[3] = text;
            }
            handler.removeCallbacks(updateTitlesRunnable);
            handler.postDelayed(updateTitlesRunnable, 100);
        }
    }

    @Override
    public void onItemLike(int position) {
        //用户数量
        String text = "用户 " + position;
        // The user page is index 1 in both page orders, so this callback needs no type check.
        if (titles != null && handler != null && updateTitlesRunnable != null) {
            titles[1] = text;
            handler.removeCallbacks(updateTitlesRunnable);
            handler.postDelayed(updateTitlesRunnable, 100);
        }
    }

    @Override
    public void onItemDelete(int position) {
        if (titles != null && handler != null && updateTitlesRunnable != null) {
            // Restores the first tab's plain label and schedules the same merged refresh as the
            // count callbacks.
            titles[0] = "综合";
            handler.removeCallbacks(updateTitlesRunnable);
            handler.postDelayed(updateTitlesRunnable, 100);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any refresh still queued so that the Handler does not run it after the view has
        // left the window.
        if (handler != null && updateTitlesRunnable != null) {
            handler.removeCallbacks(updateTitlesRunnable);
        }
    }

    /**
     * Serves the prebuilt pageViews instead of creating pages: instantiateItem attaches the view
     * at that index and returns that view as its own key, which is why isViewFromObject is a plain
     * identity check.
     */
    class ResultPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the page; the view stays in pageViews and a later instantiateItem
            // attaches the same object again with its content intact.
            container.removeView(pageViews.get(position));
        }
    }

}
