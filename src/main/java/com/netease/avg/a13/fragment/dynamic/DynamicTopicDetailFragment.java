/*
 * Shows the detail page for one topic theme, identified by topicId, with a collapsing header above
 * a two-page ViewPager of CommonDynamicListFragment lists. onViewCreated builds the views, then
 * requests the topic detail over HTTP; the response is bound to the header through a task posted
 * 300 ms later on the base handler. A scroll listener switches the header between a transparent
 * and an opaque style. The follow button toggles the follow state through UserLikeManager and
 * copies the new value into static fields of ResultTopicThemeView and this class, then posts
 * EventBus events. The share popup is created on each tap, while its click listener is created
 * once and turns the chosen channel into a ShareInfo before dispatching it.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.lzy.widget.HeaderViewPager;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.R;
import com.netease.avg.a13.event.ClearCommentEvent;
import com.netease.avg.a13.event.FocusChangedEvent;
import com.netease.avg.a13.event.FocusStateEvent;
import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.SearchTopicThemeBean;
import com.netease.avg.a13.bean.ThemeTopicBean;
import com.netease.avg.a13.bean.ThemeTopicDetailBean;
import com.netease.avg.a13.common.span.CenterImageSpan;
import com.netease.avg.a13.common.view.A13SimpleViewpagerIndicator;
import com.netease.avg.a13.common.view.TopicShareView;
import com.netease.avg.a13.common.view.VerticalSwipeRefreshLayout;
import com.netease.avg.a13.fragment.ReportFragment;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.game.GameDetailUtil;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.ntunisdk.base.ShareInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the pull-to-refresh listener of its own swipe layout, and as the IUiListener that
 * receives QQ share results, both from the share call and from onActivityResult.
 */
public class DynamicTopicDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IUiListener {
	@BindView(R.id.header_bg)
	ImageView mHeaderBg;
	@BindView(R.id.header_layout_bg)
	View mHeaderView;
	@BindView(R.id.header_layout)
	View mHeaderView1;
	@BindView(R.id.scrollableLayout)
	HeaderViewPager scrollableLayout;
	@BindView(R.id.topic_title)
	TextView mTopicTitle;
	@BindView(R.id.game_tag)
	TextView mGameTag;
	@BindView(R.id.topic_num)
	TextView mTopicNum;
	@BindView(R.id.like_status)
	TextView mLikeStatus;
	@BindView(R.id.topic_info)
	TextView mTopicInfo;
	@BindView(R.id.ic_back)
	ImageView mIcBack;
	@BindView(R.id.ic_share)
	ImageView mIcShare;
	@BindView(R.id.tabs)
	A13SimpleViewpagerIndicator mTabs;
	@BindView(R.id.viewPager)
	ViewPager mViewPager;
	@BindView(R.id.status_bar_fix)
	View status_bar_fix;
	@BindView(R.id.line_w)
	View mLineW;
	@BindView(R.id.title_text)
	TextView mTitleText;
	@BindView(R.id.swipe_refresh_layout)
	VerticalSwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(R.id.info_layout)
	LinearLayout mInfoLayout;
	/**
	 * Each share branch sets a channel index here: wx 0, wxp 1, qqhy 2, qqzn 3, wb 4.
	 */
	private int shareChannel;
	/**
	 * Holds the most recent delayed bind so onDestroyView can cancel it. Each load replaces it, so
	 * only the latest task can be removed.
	 */
	private Runnable pendingBindTask;

	/**
	 * Holds the two list pages: index 0 is titled 热门 and index 1 is titled 最新. The adapter,
	 * onRefresh and bindTopicDetail all assume exactly two entries in this order.
	 */
	private List<BaseFragment> fragments = new ArrayList<>();
	protected TopicPagerAdapter pagerAdapter;

	private PopupWindow sharePopup;
	private int topicId;
	/**
	 * When true, onDestroyView resets the shared A13LogManager.TOPIC_SESSION_ID to an empty
	 * string.
	 */
	private boolean clearSessionOnDestroy = false;
	private View.OnClickListener shareClickListener;
	/**
	 * A static topic bean from another screen; when a follow toggle succeeds, its focus flag is
	 * updated to match.
	 */
	public static ThemeTopicBean.DataBean sharedTopicData;
	/**
	 * The last selected pager position. It lets the page listener tell a real page switch from a
	 * repeated selection of the same page.
	 */
	private int currentPage = 0;
	/**
	 * Stays null until the first successful response. Both the send button and the share listener
	 * do nothing useful while it is null.
	 */
	private ThemeTopicDetailBean.DataBean topicDetail;
	/**
	 * The time of the last accepted follow tap, used to ignore repeated taps within one second.
	 */
	private long lastClickTime = 0;
	private Bitmap shareBitmap = null;
	private String shareSession = "";
	private boolean shareInProgress;

	@SuppressLint("ValidFragment")
	public DynamicTopicDetailFragment(int topicId, boolean clearSession) {
		this.topicId = topicId;
		this.clearSessionOnDestroy = clearSession;
	}

	@SuppressLint("ValidFragment")
	public DynamicTopicDetailFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dynamic_topic_detail_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		EventBus.getDefault().register(this);
		// The content stays invisible until bindTopicDetail makes it visible, so only the loading
		// view shows during the first load.
		mSwipeRefreshLayout.setVisibility(View.INVISIBLE);
		try {
			ImmersionBar.with(this).statusBarDarkFont(false, 1f).init();
		} catch (Exception e) {
		}
		// Retry hides the content and the empty view, shows loading, and then follows the same
		// path as pull-to-refresh.
		setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSwipeRefreshLayout != null) {
					mSwipeRefreshLayout.setVisibility(View.GONE);
					showEmptyView(false);
					showLoadingNow();
					onRefresh();
				}
			}
		});
		showLoadingNow();
		initViews();
		loadTopicDetail();
		initShareListener();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoginStateEvent loginStateEvent) {
		if (loginStateEvent != null) {
			onRefresh();
		}
	}

	private void initViews() {
		if (mSwipeRefreshLayout != null) {
			// The same 300 px value is used for the spinner's end position, its offset range and
			// the pull distance that triggers a refresh.
			mSwipeRefreshLayout.setProgressViewEndTarget(false, 300);
			mSwipeRefreshLayout.setProgressViewOffset(false, 0, 300);
			mSwipeRefreshLayout.setDistanceToTriggerSync(300);
			mSwipeRefreshLayout.setColorSchemeColors(Color.RED);
			mSwipeRefreshLayout.setOnRefreshListener(this);
			setRefreshLayout(null);
		}
		// Gives the status bar spacer the height of the status bar. Like the header background, it
		// starts fully transparent, and the scroll listener reveals both together.
		status_bar_fix.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, GameDetailUtil.getStatusBarHeight(getActivity())));
		status_bar_fix.setAlpha(0);
		mHeaderView.setAlpha(0);
		RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) mHeaderView1.getLayoutParams();
		if (headerParams != null) {
			headerParams.topMargin = GameDetailUtil.getStatusBarHeight(getActivity());
			mHeaderView1.setLayoutParams(headerParams);
		}
		// The list fragments survive when the view is recreated, so they are created only once.
		// The adapter is rebuilt each time with the child fragment manager.
		if (fragments.isEmpty()) {
			// Both pages get the same topic id and the same third argument; they differ only in
			// the second argument, 1 or 2.
			fragments.add(new CommonDynamicListFragment(topicId, 1, 3));
			fragments.add(new CommonDynamicListFragment(topicId, 2, 3));
		}
		pagerAdapter = new TopicPagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(pagerAdapter);
		mTitleText.setAlpha(0f);
		mTabs.setIndicatorWidth(25);
		mTabs.setViewPager(mViewPager);
		mIcBack.setImageResource(R.drawable.ic_nav_back_normal_white);
		// HeaderViewPager must know which page's list is scrolling; page 0 is the first one shown.
		scrollableLayout.setCurrentScrollableContainer(fragments.get(0));
		// The header collapses until this many pixels remain at the top: status bar height, plus
		// dp_36, plus action bar height.
		scrollableLayout.setTopOffset(CommonUtil.getStatusBarHeight(getActivity()) + CommonUtil.getDimens(getActivity(), R.dimen
				.dp_36) + CommonUtil.getDimens(getActivity(), R.dimen.action_bar_height));
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// ClearCommentEvent is posted only on a real page change, not when the same
				// position is selected again.
				if (currentPage != position) {
					EventBus.getDefault().post(new ClearCommentEvent());
				}
				currentPage = position;
				scrollableLayout.setCurrentScrollableContainer(fragments.get(position));
				// Selecting the second page triggers its exposure report. The catch also absorbs a
				// failed cast.
				if (position == 1) {
					try {
						((CommonDynamicListFragment)fragments.get(1)).reportExposure();
					} catch (Exception e) {

					}
				}
			}
		});
		scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
			@Override
			public void onScroll(int currentY, int maxY) {
				// Scroll callbacks can still arrive after the views are unbound, so the listener
				// returns early in that case.
				if (mInfoLayout == null || mHeaderView == null || status_bar_fix == null || mTitleText == null) {
					return;
				}
				// Once the info block has scrolled under the action bar, switch to the opaque header
				int boundary = mInfoLayout.getHeight() - CommonUtil.getStatusBarHeight(getActivity()) - CommonUtil.getDimens
						(getActivity(), R.dimen.action_bar_height);
				// Pull-to-refresh is allowed only while the header is fully expanded, so a
				// downward drag in the middle scrolls the content instead of refreshing. As an
				// example, with mInfoLayout 600 px, a 60 px status bar and a 120 px action bar,
				// the boundary is 420. From currentY 420 on, the header turns opaque with dark
				// icons and a dark status bar font; below 420 it returns to transparent with white
				// icons.
				mSwipeRefreshLayout.setEnabled(currentY == 0);
				if (currentY >= boundary) {
					mHeaderView.setAlpha(1);
					status_bar_fix.setAlpha(1);
					mTitleText.setAlpha(1f);
					mIcBack.setImageResource(R.drawable.ic_nav_back1_black);
					mIcShare.setImageResource(R.drawable.ic_nav_share1);
					try {
						ImmersionBar.with(DynamicTopicDetailFragment.this).statusBarDarkFont(true, 0.2f).init();
					} catch (Exception e) {
					}
				} else {
					mHeaderView.setAlpha(0);
					status_bar_fix.setAlpha(0);
					mTitleText.setAlpha(0);
					mIcBack.setImageResource(R.drawable.ic_nav_back_normal_white);
					mIcShare.setImageResource(R.drawable.ic_nav_share3);
					try {
						ImmersionBar.with(DynamicTopicDetailFragment.this).statusBarDarkFont(false, 1f).init();
					} catch (Exception e) {
					}
				}
			}
		});
	}

	@Override
	protected String getPageUrl() {
		// Besides returning the page URL, this sets the base class logging fields, using topicId
		// as the log source.
		pageTopic = "COMMUNITY";
		pageSource = "topic_theme_detail";
		logSource = topicId;
		return "http://portal.example/topic/theme/";
	}

	@OnClick({R.id.ic_back, R.id.ic_share, R.id.send_dynamic})
	public void click(View view) {
		switch (view.getId()) {
			case R.id.send_dynamic:
				// Needs both a login and a loaded topic. If either is missing, the login flow
				// starts instead.
				if (AppTokenUtil.hasLogin() && topicDetail != null) {
					// Wraps the current topic as a single search-result item, so the composer
					// opens with this topic already chosen.
					SearchTopicThemeBean.DataBean.ListBean dataBean = new SearchTopicThemeBean.DataBean.ListBean();
					dataBean.setId(topicDetail.getId());
					dataBean.setName(topicDetail.getName());
					dataBean.setGameId(topicDetail.getGameId());
					List<SearchTopicThemeBean.DataBean.ListBean> topicList = new ArrayList<>();
					topicList.add(dataBean);

					CommonUtil.showAddDynamic(getActivity(), mViewPager, 0, topicList);
					// 页面内点击加号
					A13LogManager.getInstance().logPageClick(0,
							"http://portal.example/topic/theme/",
							"http://portal.example/topic/add",
							"topic_theme_detail", "topic_add_type",
							"COMMUNITY", "COMMUNITY", null,
							A13LogManager.TOPIC_SESSION_ID, 0);
					break;
				} else {
					LoginManager.getInstance().loginIn(getActivity());
				}
				break;
			case R.id.ic_back:
				A13FragmentManager.getInstance().popTopFragment(getActivity());
				break;
			case R.id.ic_share:
				// A new share view and popup are built on every tap. The window background is
				// dimmed to 0.3 only when a popup was actually returned.
				TopicShareView topicShareView = new TopicShareView(getContext(), shareClickListener, 0, false, 0);
				sharePopup = CommonUtil.getSharePopupView(getActivity(), topicShareView);
				if (sharePopup != null) {
					CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
					sharePopup.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
				break;
		}
	}

	private void bindTopicDetail(ThemeTopicDetailBean detail) {
		// The delayed task can run after the fragment has detached, so it must check again here
		// before touching any views.
		if (getActivity() == null || !isAdded()) {   //不在正常展示状态了就直接return
			return;
		}
		if (detail == null || detail.getData() == null || mTopicTitle == null) {
			return;
		}
		// Hides loading and stops the refresh spinner, whether the bind came from the first load
		// or from a refresh.
		hideLoading();
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(false);
			mSwipeRefreshLayout.setVisibility(View.VISIBLE);
		}
		ImageLoadManager.getInstance().loadHeaderImg(getActivity(), detail.getData(), mHeaderBg);
		mTopicTitle.setText(detail.getData().getName());
		if (detail.getData().getGameId() > 0) {
			if (!TextUtils.isEmpty(detail.getData().getName())) {
				// Two leading spaces are added, and only index 0 is replaced by the game tag
				// image. The second space separates the icon from the name: "Foo" becomes [icon] +
				// " Foo".
				SpannableString span = new SpannableString("  " + detail.getData().getName());
				span.setSpan(new CenterImageSpan(getContext(), R.drawable.topic_game_tag), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mTopicTitle.setText(span);
			}
		}
		CommonUtil.boldText(mTopicTitle);
		mTitleText.setText(detail.getData().getName());
		CommonUtil.boldText(mTitleText);
		mTopicInfo.setText(detail.getData().getDescription());
		if (TextUtils.isEmpty(detail.getData().getDescription())) {
			mTopicInfo.setVisibility(View.GONE);
		} else {
			mTopicInfo.setVisibility(View.VISIBLE);
		}
		// Builds the count line. topicCount 12 and clickCount 3400 give "<12>动态 · <3400>次浏览", with
		// each number formatted by buildNum. With topicCount 0, only the views part appears,
		// without the separator. When both are 0, the text is empty.
		StringBuilder numBuilder = new StringBuilder();
		if (detail.getData().getTopicCount() > 0) {
			numBuilder.append(CommonUtil.buildNum(detail.getData().getTopicCount())).append("动态");
		}
		if (detail.getData().getClickCount() > 0) {
			if (detail.getData().getTopicCount() > 0) {
				numBuilder.append(" · ").append(CommonUtil.buildNum(detail.getData().getClickCount())).append("次浏览");
			} else {
				numBuilder.append(CommonUtil.buildNum(detail.getData().getClickCount())).append("次浏览");
			}
		}
		// Both pages get the author flag, so theme game authors can remove posts on either tab.
		try {
			((CommonDynamicListFragment)fragments.get(0)).setCanRemove(detail.getData().getIsThemeGameAuthor());
			((CommonDynamicListFragment)fragments.get(1)).setCanRemove(detail.getData().getIsThemeGameAuthor());
		} catch (Exception e) {

		}
		mTopicNum.setText(numBuilder);
		// Follow state 1 shows the grey 已关注 style; any other value shows the pink follow style.
		if (detail.getData().getIsFocus() == 1) {
			CommonUtil.setGradientBackground(
					mLikeStatus, getActivity(), 50, "#F5F5F5");
			mLikeStatus.setTextColor(Color.parseColor("#CCCCCC"));
			mLikeStatus.setText("已关注");
		} else {
			CommonUtil.setGradientBackground(
					mLikeStatus, getActivity(), 50, "#F9627D");
			mLikeStatus.setTextColor(Color.parseColor("#FFFFFF"));
			mLikeStatus.setText(getString(R.string.focus));
		}
		mLikeStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps within 1000 ms of the last accepted tap are ignored. The absolute value
				// also covers a clock that has moved backwards.
				if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
					return;
				}
				lastClickTime = System.currentTimeMillis();
				if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
					ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
					return;
				}
				if (!CommonUtil.checkLogon()) {
					LoginManager.getInstance().loginIn(getActivity());
					return;
				}
				// Flips between 0 and 1: (0+1)%2 = 1 to follow, and (1+1)%2 = 0 to unfollow.
				int isFocus = (detail.getData().getIsFocus() + 1) % 2;
				UserLikeManager.getInstance().userTopics((Activity)getContext(), isFocus, detail.getData().getId(),
						"topic_theme_detail", A13LogManager.TOPIC_SESSION_ID,
						new UserLikeManager.UserLikeManagerListener() {
							@Override
							public void success(String msg) {
								if (!isAdded() || getActivity() == null) {
									return;
								}
								// The update runs on the UI thread. The fragment is checked again
								// inside because it may detach before the runnable runs.
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// FocusStateEvent is posted before the local flag flips,
										// so it carries the new value. It is sent even if the
										// later isAdded check returns.
										EventBus.getDefault().post(new FocusStateEvent((detail.getData().getIsFocus() + 1) % 2));
										if (!isAdded() || mLikeStatus == null) {
											return;
										}
										// The flag flips only after a successful response, and the
										// static copies are then set from it so every screen
										// agrees.
										detail.getData().setIsFocus((detail.getData().getIsFocus() + 1) % 2);
										if (ResultTopicThemeView.selectedTopic != null) {
											ResultTopicThemeView.selectedTopic.setIsFocus(detail.getData().getIsFocus());
										}
										if (sharedTopicData != null) {
											sharedTopicData.setIsFocus(detail.getData().getIsFocus());
										}
										if (detail.getData().getIsFocus() == 1) {
											CommonUtil.setGradientBackground(
													mLikeStatus, getActivity(), 50, "#F5F5F5");
											mLikeStatus.setTextColor(Color.parseColor("#CCCCCC"));
											mLikeStatus.setText("已关注");
											// The follow button last used on the search result
											// view is restyled to match. onDestroyView clears this
											// reference.
											if (ResultTopicThemeView.lastLikeButton != null) {
												ResultTopicThemeView.lastLikeButton.setBackgroundResource(R.drawable
														.bg_cc_50);
												ResultTopicThemeView.lastLikeButton.setTextColor(Color.parseColor("#CCCCCC"));
												ResultTopicThemeView.lastLikeButton.setText("已关注");
											}
										} else {
											CommonUtil.setGradientBackground(
													mLikeStatus, getActivity(), 50, "#F9627D");
											mLikeStatus.setTextColor(Color.parseColor("#FFFFFF"));
											mLikeStatus.setText(getString(R.string.focus));
											if (ResultTopicThemeView.lastLikeButton != null) {
												ResultTopicThemeView.lastLikeButton.setBackgroundResource(R.drawable
														.bt_bg_theme_radius_50_1);
												ResultTopicThemeView.lastLikeButton.setTextColor(Color.parseColor("#F9627D"));
												ResultTopicThemeView.lastLikeButton.setText(getString(R.string.focus));
											}
										}
										EventBus.getDefault().post(new FocusChangedEvent());
									}
								});
							}

							@Override
							public void fail(String msg) {
								ToastUtil.getInstance().toast(msg);
							}
						});
			}
		});
		// The game tag appears only when the topic has a positive game id and a game object with a
		// non-empty name.
		if (detail.getData().getGameId() > 0 && detail.getData().getGame() != null &&
				!TextUtils.isEmpty(detail.getData().getGame().getGameName())) {
			mGameTag.setVisibility(View.VISIBLE);
			mGameTag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					A13LogManager.getInstance().logPageClick(1,
							"http://portal.example/topic/theme/",
							"http://portal.example/game/detail/", "topic_theme_detail", "game_detail",
							"COMMUNITY", "COMMUNITY", "",
							A13LogManager.TOPIC_SESSION_ID, detail.getData().getGameId());
					// Opens the game detail page with the game id and the topic name, and logs the
					// click as a jump to game_detail.
					A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(detail.getData()
							.getGameId(),
							detail.getData().getName()));
				}
			});
		} else {
			mGameTag.setVisibility(View.GONE);
		}
	}

	private void loadTopicDetail() {
		// Sends no query parameters; the topic id is appended to the path. onRefresh reuses this
		// same request.
		int id = topicId;
		Map<String, Object> params = new HashMap<>();
		String url = "http://portal.example/avg-portal-api/topic/theme/" + id;
		HttpClient.getInstance().get(url, params, new HttpCallback<ThemeTopicDetailBean>() {
			@Override
			public void onResponse(ThemeTopicDetailBean detail) {
				handleDetail(detail);
			}

			@Override
			public void onFailure(String error) {
				// Any transport failure replaces the page with the network-empty view.
				showNetworkEmpty();
			}

			public void handleDetail(final ThemeTopicDetailBean detail) {
				// When the data is missing and the state code is 522012, the page shows an empty
				// state with the hint 话题已删除, a dark back icon and no share icon. For any other
				// missing data it simply returns, which leaves whatever view was already showing.
				if (detail == null || detail.getData() == null) {
					if (detail != null && detail.getState() != null && detail
							.getState().getCode() == 522012) {
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										if (isAdded() && getActivity() != null) {
											setEmptyHint("话题已删除");
											setEmptyIcon(R.drawable.empty_3);
											showEmptyState(true, 0);
											mIcBack.setImageResource(R.drawable
													.ic_nav_back1_black);
											mIcShare.setVisibility(View.GONE);
										}
									} catch (Exception e) {
									}
								}
							});
						}
					}
					return;
				}
				// topicDetail is stored at once, so sharing and posting work even before the
				// delayed bind runs.
				topicDetail = detail.getData();
				pendingBindTask = new Runnable() {
					@Override
					public void run() {
						bindTopicDetail(detail);
					}
				};
				// The bind runs 300 ms later on the base class handler. If that handler is null,
				// the header is never bound and loading stays visible.
				if (handler != null) {
					handler.postDelayed(pendingBindTask, 300);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each time the page resumes, it writes its topic id into this static field of
		// MainDynamicDetailFragment.
		MainDynamicDetailFragment.userId = topicId;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the static button reference, optionally resets the topic session, stops EventBus
		// delivery, and cancels a pending bind. Without these steps, a late bind or event could
		// touch views that no longer exist.
		ResultTopicThemeView.lastLikeButton = null;
		if (clearSessionOnDestroy) {
			A13LogManager.TOPIC_SESSION_ID = "";
		}
		EventBus.getDefault().unregister(this);
		if (handler != null && pendingBindTask != null) {
			handler.removeCallbacks(pendingBindTask);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Releases the ImmersionBar state set up in onViewCreated and in the scroll listener.
			// Any failure is ignored.
			ImmersionBar.with(this).destroy();
		} catch (Exception e) {
		}
	}

	@Override
	public void onRefresh() {
		// The detail is requested before the isAdded check, so it is reloaded even when the list
		// refresh is skipped. After that, only the visible page's list is refreshed.
		loadTopicDetail();
		if (!isAdded()) {
			return;
		}
		if (fragments == null || fragments.size() != 2) {
			return;
		}
		if (mViewPager.getCurrentItem() == 0) {
			((CommonDynamicListFragment)fragments.get(0)).onRefresh();
		} else {
			((CommonDynamicListFragment)fragments.get(1)).onRefresh();
		}
	}

	class TopicPagerAdapter extends FragmentPagerAdapter {
		public TopicPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Position 0 is 热门, and every other position is 最新.
			return position == 0 ? "热门" : "最新";
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to the Tencent SDK with this fragment as listener. For request
		// 10100 with one of the listed result codes, the data also goes to handleResultData.
		Tencent.onActivityResultData(requestCode, resultCode, data, this);
		if (requestCode == 10100 && (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)) {
			Tencent.handleResultData(data, this);
		}
	}

	@Override
	public void onComplete(Object o) {

	}

	@Override
	public void onError(UiError uiError) {

	}

	@Override
	public void onCancel() {

	}

	private void initShareListener() {
		// One listener serves every button in the share view. Cancel, copy link and report return
		// early; the five share channels fill in info and then continue to the dispatch at the
		// end.
		shareClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareInfo info = new ShareInfo();
				// Does nothing until both the popup and the topic detail exist.
				if (sharePopup == null || topicDetail == null) {
					return;
				}
				String introduce = topicDetail.getDescription();
				if (TextUtils.isEmpty(introduce)) {
					introduce = "";
				}
				switch (v.getId()) {
					case R.id.cancel_share:
						sharePopup.dismiss();
						return;
					case R.id.wb:
						shareChannel = 4;
						// The wb branch sends plain text made of the topic name followed by the
						// checked URL, with a bitmap built from the header image as thumbnail.
						shareBitmap = CommonUtil.buildSinaBitmap(getActivity(), mHeaderBg);
						String desc = topicDetail.getName();
						String url = CommonUtil.checkUrl("http://portal.example/m/topic/theme/"
								+ topicDetail.getId() + AppConfig.WB_SHARE_SUFFIX);
						String shareContent = desc + url;
						info.setShareChannel(100);
						info.setText(shareContent);
						info.setTitle("");
						info.setDesc("");
						info.setShareThumb(shareBitmap);
						sharePopup.dismiss();
						break;
					case R.id.wx:
						if (!CommonUtil.isWxInstall(getContext().getApplicationContext())) {
							ToastUtil.getInstance().toast("未安装微信客户端");
							return;
						}
						shareInProgress = true;
						shareChannel = 0;
						shareBitmap = CommonUtil.buildWxBitmap(getActivity(), mHeaderBg);
						String title = topicDetail.getName();
						// Descriptions longer than 100 characters are cut to their first 98; for
						// example, 150 characters become 98, while 100 stay whole.
						String content = TextUtils.isEmpty(introduce) ? "" : introduce.length() > 100 ? introduce.substring(0, 98) :
								introduce;
						info.setShareChannel(101);
						info.setTitle(title);
						info.setText(content);
						info.setDesc("");
						info.setLink(CommonUtil.checkUrl("http://portal.example/m/topic/theme/"
								+ topicDetail.getId() + AppConfig.WX_SHARE_SUFFIX));
						info.setShareThumb(shareBitmap);
						sharePopup.dismiss();
						break;
					case R.id.wxp:
						if (!CommonUtil.isWxInstall(getContext().getApplicationContext())) {
							ToastUtil.getInstance().toast("未安装微信客户端");
							return;
						}
						shareInProgress = true;
						shareChannel = 1;
						shareBitmap = CommonUtil.buildWxBitmap(getActivity(), mHeaderBg);
						String title1 = topicDetail.getName();
						// The wxp branch shares only a title and a link, with an empty text.
						String content1 = "";
						info.setShareChannel(102);
						info.setTitle(title1);
						info.setText(content1);
						info.setDesc("");
						info.setLink(CommonUtil.checkUrl("http://portal.example/m/topic/theme/"
								+ topicDetail.getId() + AppConfig.WX_TIMELINE_SHARE_SUFFIX));
						info.setShareThumb(shareBitmap);
						sharePopup.dismiss();
						break;
					case R.id.qqhy:
						shareChannel = 2;
						String title2 = topicDetail.getName();
						String content2 = TextUtils.isEmpty(introduce) ? "" : introduce.length() > 100 ? introduce.substring(0, 98) :
								introduce;
						info.setShareChannel(105);
						info.setTitle(title2);
						info.setText(content2);
						info.setDesc("");
						// When the topic has no background URL, the app image is used for the QQ
						// share instead.
						if (TextUtils.isEmpty(topicDetail.getBackground())) {
							info.setImage(CommonUtil.getAppImg(getActivity()));
						} else {
							info.setImage(topicDetail.getBackground());
						}
						info.setLink(CommonUtil.checkUrl("http://portal.example/m/topic/theme/"
								+ topicDetail.getId() + AppConfig.QQ_SHARE_SUFFIX));
						info.setShareThumb(null);
						sharePopup.dismiss();
						break;
					case R.id.qqzn:
						shareChannel = 3;
						String title3 = topicDetail.getName();
						// qqzn passes the description through fromHtml and does not truncate it,
						// unlike qqhy.
						String content3 = CommonUtil.fromHtml(introduce);
						info.setShareChannel(106);
						info.setTitle(title3);
						info.setText(content3);
						info.setDesc("");
						if (TextUtils.isEmpty(topicDetail.getBackground())) {
							info.setImage(CommonUtil.getAppImg(getActivity()));
						} else {
							info.setImage(topicDetail.getBackground());
						}
						info.setLink(CommonUtil.checkUrl("http://portal.example/m/topic/theme/"
								+ topicDetail.getId() + AppConfig.QZONE_SHARE_SUFFIX));
						info.setShareThumb(null);
						sharePopup.dismiss();
						break;
					case R.id.report_1:
						// The copied link is built from the topicId field rather than from
						// topicDetail's id.
						ClipboardManager cmb = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
						StringBuilder url1 = new StringBuilder();
						url1.append("http://portal.example");
						url1.append("/m/topic/theme/").append(topicId);
						cmb.setText(CommonUtil.checkUrl(url1.toString()));
						ToastUtil.getInstance().toast("复制成功");
						sharePopup.dismiss();
						return;
					case R.id.report:
						A13FragmentManager.getInstance().startActivity(getContext(), new ReportFragment(7, topicId,
								topicDetail.getName()));
						sharePopup.dismiss();
						return;
				}
				// Only the five share channels reach this point; a new share session is fetched
				// for each of them.
				shareSession = DeviceUtils.getShareSession();
				if (AppTokenUtil.hasLogin()) {
				}
				if (v.getId() == R.id.wb) {
					// The wb install check runs here, after the popup has already been dismissed,
					// so the toast appears with no popup open.
					if (!CommonUtil.isWbInstall(getContext().getApplicationContext())) {
						ToastUtil.getInstance().toast("未安装微博客户端");
						return;
					}
					CommonUtil.shareWB(getActivity(), info.getText(), info.getShareThumb());
				} else if (v.getId() == R.id.qqhy || v.getId() == R.id.qqzn) {
					// Both QQ channels go through shareQQ, with this fragment receiving the result
					// callbacks.
					CommonUtil.shareQQ(getActivity(), info, DynamicTopicDetailFragment.this);
				} else {
					// wx and wxp both reach this call; they are told apart by the channel value
					// already set in info.
					CommonUtil.shareWx(1, getActivity(), info);
				}
			}
		};
	}
}
