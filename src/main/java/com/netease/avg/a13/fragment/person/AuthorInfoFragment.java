/*
 * Shows a studio's space page: one request fetches the studio's data by authorId, and one
 * RecyclerView shows a header row (profile, follow button, horizontal member strip) above one row
 * per game. loadAuthorInfo stores the response in authorData and sets dataLoaded before handing
 * the game list to the base class. GameAdapter reads dataLoaded to decide whether row 0 is a
 * header, and HeaderViewHolder reads authorData when it binds. A scroll listener sums vertical
 * scrolling and switches the top bar between transparent and opaque at a fixed distance. The
 * follow button changes authorData in place and redraws itself after the server confirms.
 */
package com.netease.avg.a13.fragment.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.AuthorInfoBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.CircleImageView;
import com.netease.avg.a13.common.view.ExpandTextView;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.common.view.VerticalSwipeRefreshLayout;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.game.GameDetailUtil;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ScreenUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The base class holds the game rows and is typed on the game list bean; this class also listens
 * for swipe-to-refresh so it can hand refreshes back to the base.
 */
public class AuthorInfoFragment extends BasePageRecyclerViewFragment<AuthorInfoBean.DataBean.GameListBean> implements SwipeRefreshLayout
        .OnRefreshListener {

    @BindView(R.id.swipe_refresh_layout)
    VerticalSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.ic_back)
    ImageView mIcBack;
    @BindView(R.id.title_text)
    TextView  mTitleText;
    @BindView(R.id.header_layout_bg)
    View      mHeaderView;
    @BindView(R.id.status_bar_fix)
    View      status_bar_fix;
    @BindView(R.id.header_layout)
    View      mHeaderView1;
    /**
     * This is the running sum of every dy reported by the list since the listener was attached, so
     * it tracks how far the list is scrolled from the top. It is never reset, not even on refresh.
     */
    private int scrollOffset = 0;

    /**
     * Set by the one-argument constructor or restored from saved state. It is used both in the
     * request path and as the id sent when following.
     */
    private int  authorId;

    /**
     * Read by GameAdapter.hasHeader. The header row only exists while this is true. It is set
     * once a response carries data and stays set across refreshes.
     */
    private boolean dataLoaded = false;

    /**
     * A new adapter is built each time the header binds with members. bindMember reads its item
     * count to find the last member.
     */
    private MemberAdapter memberAdapter;
    /**
     * Holds the data of the last response that carried data. A failed or empty later response
     * leaves it as it was, and follow toggles change its focus flag in place.
     */
    private AuthorInfoBean.DataBean authorData;

    /**
     * When this constructor is used and there is no saved state, authorId stays 0 and the request
     * is made for id 0.
     */
    @SuppressLint("ValidFragment")
    public AuthorInfoFragment() {

    }

    @SuppressLint("ValidFragment")
    public AuthorInfoFragment(int authorId) {
        this.authorId = authorId;
    }



    @Override
    protected String getTitle() {
        return "";
    }

    /**
     * Stores the id so that onCreateView can get it back after the system recreates the fragment.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("author_id", authorId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The current field value is the fallback, so an id passed to the constructor survives
        // when the key is absent.
        if (savedInstanceState != null) {
            authorId = savedInstanceState.getInt("author_id", authorId);
        }
        View view = inflater.inflate(R.layout.fragment_author_info_layout, container, false);
        return view;
    }

    @Override
    protected void initViews() {
        pageSize = 15;
        // The adapter must be assigned before it is attached to the list below. Its header depends
        // on dataLoaded, which is still false on a first load, so no header row shows until data
        // arrives.
        gameAdapter = new GameAdapter(getActivity());
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SwipeItemLayout.ItemDecoration(getContext()));
        mRecyclerView.setAdapter(gameAdapter);
        setTitle(" ", true);
        setEmptyHint("什么内容都没有~");
        mIcBack.setImageResource(R.drawable.ic_nav_back_normal_white);

        // The spacer is exactly as tall as the status bar. It starts transparent together with the
        // header background, so the bar over the top image is invisible until the scroll listener
        // makes it opaque.
        status_bar_fix.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, GameDetailUtil.getStatusBarHeight(getActivity())));

        status_bar_fix.setAlpha(0f);
        mHeaderView.setAlpha(0f);

        // The title bar is moved down by the status bar height so that it sits below the status
        // bar; if it has no layout params, it keeps its place.
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mHeaderView1.getLayoutParams();
        if (layoutParams1 != null){
            layoutParams1.topMargin = GameDetailUtil.getStatusBarHeight(getActivity());
            mHeaderView1.setLayoutParams(layoutParams1);
        }

        setEmptyIcon(R.drawable.empty_3);
        // The spinner's end position, start range and trigger distance all use the same 300 value,
        // so the pull length that triggers a refresh matches how far the spinner travels.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setProgressViewEndTarget(false, 300);
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, 300);
            mSwipeRefreshLayout.setDistanceToTriggerSync(300);// 转圈需要下滑的长度
            mSwipeRefreshLayout.setColorSchemeColors(Color.RED);// 转圈动画颜色变化
            mSwipeRefreshLayout.setOnRefreshListener(this);
            setRefreshLayout(null);
        }
        // The opacity switch is all-or-nothing at 165 sp converted to pixels. For example, at a
        // scale of 3 the threshold is 495 px: scrolling 300 then 250 gives 550, so the bar turns
        // opaque and the back icon turns black. Scrolling back up by 100 gives 450, so the bar
        // turns transparent and the icon white again.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll events that arrive once the fragment has no context are ignored, so sp2px
                // is never called without an activity.
                if (getContext() != null) {
                    scrollOffset = scrollOffset + dy;
                    if (mHeaderView != null && status_bar_fix != null && mTitleText != null) {
                        if (scrollOffset >= CommonUtil.sp2px(getActivity(), 165)) {
                            mHeaderView.setAlpha(1f);
                            status_bar_fix.setAlpha(1f);
                            mTitleText.setAlpha(1f);
                            mIcBack.setImageResource(R.drawable.ic_nav_back1_black);
                        } else {
                            mHeaderView.setAlpha(0f);
                            status_bar_fix.setAlpha(0f);
                            mTitleText.setAlpha(0f);
                            mIcBack.setImageResource(R.drawable.ic_nav_back_normal_white);
                        }
                    }
                }


            }
        });
    }

    /**
     * Only the back icon is bound here; it pops whatever fragment is on top of the manager's
     * stack.
     */
    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }



    /**
     * Every load goes through the single studio request; the base class decides when to call this.
     */
    @Override
    protected void loadData() {
        loadAuthorInfo();
    }

    /**
     * Nothing is requested for later pages, so the list shows whatever the one studio request
     * returned.
     */
    @Override
    protected void loadMore() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void loadAuthorInfo(){
        // Keeps the header row of an earlier response while refreshing. A failed request shows
        // the network-empty state instead.
        dataLoaded = authorData != null;
        // No query parameters are sent; the author id is the last part of the path.
        Map<String, String> params = new HashMap<>();
        HttpClient.getInstance().get("http://api.example/avg-portal-api/studio/space/" + authorId, params, new HttpCallback<AuthorInfoBean>() {
            @Override
            public void onResponse(AuthorInfoBean response) {
                // A response with data sets dataLoaded and authorData before showGameList, so by
                // the time the adapter rebinds, hasHeader is already true and bindHeader finds the
                // data. A response without data only stops the spinner and keeps the list as it
                // was.
                handleAuthorInfo(response);
            }

            @Override
            public void onFailure(String errorStr) {
                // A failure leaves authorData and dataLoaded unchanged; only the base class's
                // network-empty state is shown.
                showNetworkEmpty();
            }

            public void handleAuthorInfo(AuthorInfoBean authorInfoBean){
                if (authorInfoBean != null && authorInfoBean.getData() != null){
                    dataLoaded = true;
                    authorData = authorInfoBean.getData();
                    showGameList(authorInfoBean.getData().getGameList());
                } else if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * A pull gesture is passed to the base class's refreshData and ends up back in loadData.
     */
    @Override
    public void onRefresh() {
        refreshData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from releasing the immersion bar is ignored, so the destroy still
        // completes.
        try {
            ImmersionBar.with(this).destroy();
        } catch (Exception e){

        }
    }

    /**
     * This holder is for the single header row. Every view is looked up once by id, and the same
     * holder is rebound after each load.
     */
    class HeaderViewHolder extends BaseViewHolder{

        ImageView headerBg;
        CircleImageView personIcon;
        TextView personName;
        ExpandTextView personInfo;
        TextView fanNum;
        TextView likeStatus;
        TextView groupText;
        RecyclerView groupView;
        View groupHeader;
        View divider;
        TextView gameText;
        View gameHeader;
        View emptyView;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerBg = (ImageView) itemView.findViewById(R.id.header_bg);
            personIcon = (CircleImageView) itemView.findViewById(R.id.person_icon);
            personName = (TextView) itemView.findViewById(R.id.person_name);
            personInfo = (ExpandTextView) itemView.findViewById(R.id.person_info);
            fanNum = (TextView) itemView.findViewById(R.id.fan_num);
            likeStatus = (TextView) itemView.findViewById(R.id.like_status);
            groupText = (TextView) itemView.findViewById(R.id.group_text);
            groupView = (RecyclerView) itemView.findViewById(R.id.group_view);
            groupHeader = (View) itemView.findViewById(R.id.group_header);
            divider = (View) itemView.findViewById(R.id.line);
            gameText = (TextView) itemView.findViewById(R.id.game_text);
            gameHeader = (View) itemView.findViewById(R.id.game_header);
            emptyView = (View) itemView.findViewById(R.id.empty_view_new);
        }

        /**
         * If the fragment is detached or there is no data, it returns before touching any view.
         * Otherwise the refresh spinner is stopped and the layout made visible here, so a
         * successful load stops refreshing only once the header is actually bound.
         */
        public void bindHeader(){
            if (!isAdded() || getActivity() == null || authorData == null || groupView == null){
                return;
            }
            if (mSwipeRefreshLayout != null){
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            }

            CommonUtil.boldText(gameText);
            CommonUtil.boldText(groupText);

            // This is the width the collapsed description can use: the screen width minus the
            // dp_19 margin on each side. For example, a 1080 px screen with dp_19 at 57 px gives
            // 966 px. It is passed to ExpandTextView so it can measure its one-line collapsed
            // text.
            int innerWidth = ScreenUtils.getScreenWidth(getActivity()) -
                    CommonUtil.getDimens(getContext(), R.dimen.dp_19) * 2;
            personInfo.setTextWidth(innerWidth);
            personInfo.setMaxLines(1);
            personInfo.setCloseText(authorData.getDescription());

            fanNum.setText(CommonUtil.buildNum(authorData.getFollowerCount()));
            ImageLoadManager.getInstance().loadUserUrlImage(getContext(), authorData.getLogo(), personIcon);
            ImageLoadManager.getInstance().loadVideoCoverImg(getActivity(), CommonUtil.getDefaultPersonBg(-1), headerBg);
            personName.setText(authorData.getStudioName());
            mTitleText.setText(authorData.getStudioName());
            CommonUtil.boldText(personName);
            CommonUtil.boldText(mTitleText);
            CommonUtil.boldText(fanNum);

            // The button is drawn from the stored flag first, then gets a listener that asks the
            // server for the opposite state.
            updateFocusButton(authorData, likeStatus);
            likeStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is captured when the button is clicked, with any non-zero flag
                    // counting as followed. The request asks for the opposite state, and on
                    // success the flag is flipped on the UI thread. The checks for a detached
                    // fragment or missing views come before anything is touched.
                    final boolean wasFocused = authorData.getIsStudioFocus() == 0 ? false : true;
                    UserLikeManager.getInstance().userFoucsStudio(getActivity(), wasFocused ? false : true, authorId, new UserLikeManager.UserLikeManagerListener() {
                        @Override
                        public void success(String msg) {
                            if (getActivity() != null){
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isAdded()){
                                            return;
                                        }
                                        if (likeStatus == null || authorData == null){
                                            return;
                                        }
                                        if (!wasFocused){
                                            authorData.setIsStudioFocus(1);
                                        } else {
                                            authorData.setIsStudioFocus(0);
                                        }
                                        updateFocusButton(authorData, likeStatus);
                                    }
                                });
                            }
                        }

                        @Override
                        public void fail(String msg) {
                            // On failure only the message is shown; the flag and the button keep
                            // their previous state.
                            ToastUtil.getInstance().toast(msg);
                        }
                    });
                }
            });

            // A non-empty member list gets a new horizontal adapter and layout manager on every
            // header bind. A null or empty list hides the strip, its title and the divider
            // together.
            if (authorData.getMemberList() != null && authorData.getMemberList().size() > 0){
                groupView.setVisibility(View.VISIBLE);
                groupHeader.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                memberAdapter = new MemberAdapter(getActivity());
                WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                groupView.setLayoutManager(layoutManager);
                groupView.setAdapter(memberAdapter);
                memberAdapter.setDataList(authorData.getMemberList());
            } else {
                groupView.setVisibility(View.GONE);
                groupHeader.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }

            // When there are no games, the empty message shown inside the header row takes the
            // place of game rows.
            if (authorData.getGameList() != null && authorData.getGameList().size() > 0){
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This forces the flag to 0 or 1: exactly 1 shows the followed style, and any other value, for
     * example 2, shows the follow style and is stored as 0. After this runs, the non-zero test in
     * the click handler and this check agree.
     */
    private void updateFocusButton(AuthorInfoBean.DataBean authorData, TextView likeStatus){
        if (authorData == null || likeStatus == null){
            return;
        }
        likeStatus.setVisibility(View.VISIBLE);
        if (authorData.getIsStudioFocus() == 1){
            // 设置为已关注
            authorData.setIsStudioFocus(1);
            likeStatus.setText("已关注");
            likeStatus.setTextColor(Color.parseColor("#CCCCCC"));
            CommonUtil.setGradientBackground(likeStatus, getActivity(), 50, "#F5F5F5");
        }else {
            authorData.setIsStudioFocus(0);
            likeStatus.setText(getString(R.string.focus));
            likeStatus.setTextColor(Color.parseColor("#FFFFFF"));
            likeStatus.setBackgroundResource(R.drawable.play_online_color_bg);
        }
    }

    /**
     * This holder is for one game row: its cover, status badge, first tag and a bottom spacer that
     * only the last row shows.
     */
    class GameViewHolder extends BaseViewHolder{

        RoundImageView gameImage;
        View recommendLayout;
        TextView recommendText;
        TextView contentTag;
        View listBottom;
        TextView gameName;
        View itemRoot;

        public GameViewHolder(View itemView) {
            super(itemView);
            gameImage = (RoundImageView) itemView.findViewById(R.id.game_image);
            recommendLayout = (View) itemView.findViewById(R.id.recommend_layout);
            recommendText = (TextView) itemView.findViewById(R.id.recommend_text);
            contentTag = (TextView) itemView.findViewById(R.id.content_tag);
            listBottom = (View) itemView.findViewById(R.id.list_bottom);
            gameName = (TextView) itemView.findViewById(R.id.game_name);
            itemRoot = itemView;
        }

        /**
         * The badge text comes from the status name first. Otherwise a finish flag of exactly 1
         * shows the finished label, and with neither, the badge is cleared and hidden.
         */
        public void bindGame(final AuthorInfoBean.DataBean.GameListBean data, int position){
            if (!isAdded() || data == null){
                return;
            }
            recommendLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.getCurrentStatusName())){
                recommendText.setText(data.getCurrentStatusName());
            } else if (data.getIsFinish() == 1){
                recommendText.setText("完结");
            } else {
                recommendText.setText("");
                recommendLayout.setVisibility(View.GONE);
            }

            // The position is an adapter position, with row 0 being the header, so it is compared
            // against the adapter's last index rather than against the game list's size.
            if (position == gameAdapter.getItemCount() - 1){
                listBottom.setVisibility(View.VISIBLE);
            } else {
                listBottom.setVisibility(View.GONE);
            }

            gameName.setText(data.getGameName());
            contentTag.setVisibility(View.GONE);

            // Only the first comma-separated tag is shown; for example, "a,b,c" shows "a". With no
            // tags the view stays hidden, as set just above.
            if (!TextUtils.isEmpty(data.getTags())){
                String[] tagList = data.getTags().split(",");
                if (tagList.length > 0){
                    contentTag.setVisibility(View.VISIBLE);
                    contentTag.setText(tagList[0]);
                    CommonUtil.buildTextColor(contentTag, getActivity());
                }
            }
            ImageLoadManager.getInstance().loadGameBigImage(getActivity(), data.getCover(), gameImage);
            itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap builds a new detail fragment from the row's game id and name.
                    A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(data.getId(), data.getGameName()));
                }
            });
        }
    }

    /**
     * This holder is for one card in the horizontal member strip: avatar, name and a role line.
     */
    class MemberViewHolder extends BaseViewHolder{

        UserIconView avatarView;
        TextView nameText;
        TextView descText;
        View rootView;
        public MemberViewHolder(View itemView) {
            super(itemView);
            avatarView = (UserIconView) itemView.findViewById(R.id.member_image);
            nameText = (TextView) itemView.findViewById(R.id.member_name);
            descText = (TextView) itemView.findViewById(R.id.member_do);
            rootView = itemView;
        }

        public void bindMember(final AuthorInfoBean.DataBean.MemberListBean member, int position){
            if (!isAdded() || member == null || rootView == null || getActivity() == null || memberAdapter == null){
                return;
            }
            avatarView.setAvatar(member.getAvatar(), member.getAvatarAttachmentUrl(), member.getVip());
            nameText.setText(member.getUserName());

            // Verification info, when present, replaces the roles entirely. Otherwise the roles
            // are joined with a middle dot, but only if role 1 is present: roles "A", "" and "C"
            // give "A·C", while an empty role 1 gives an empty line.
            StringBuilder positions = new StringBuilder("");
            if (!TextUtils.isEmpty(member.getVerificationInfo())) {
                positions.append(member.getVerificationInfo());
            } else {
                if (!TextUtils.isEmpty(member.getPosition1())) {
                    positions.append(member.getPosition1());
                    if (!TextUtils.isEmpty(member.getPosition2())) {
                        positions.append("·").append(member.getPosition2());
                    }
                    if (!TextUtils.isEmpty(member.getPosition3())) {
                        positions.append("·").append(member.getPosition3());
                    }
                }
            }
            descText.setText(positions.toString());

            // The margins are reset on every bind because holders are reused. Each card gets 10 sp
            // on the left, the first card gets 12 sp instead, and the last gets 12 sp on the
            // right; a single member gets 12 sp on both sides.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
            if (layoutParams != null){
                layoutParams.leftMargin = CommonUtil.sp2px(getActivity(), 10);
                layoutParams.rightMargin = 0;
                if (position == 0){
                    layoutParams.leftMargin = CommonUtil.sp2px(getActivity(), 12);
                }
                if (position == memberAdapter.getItemCount() - 1){
                    layoutParams.rightMargin = CommonUtil.sp2px(getActivity(), 12);
                }
                rootView.setLayoutParams(layoutParams);
            }
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    A13FragmentManager.getInstance().startPersonActivity(getActivity(), new PersonInfoFragment(member.getUserId()));
                }
            });
        }
    }


    /**
     * This adapter is for the main list. The header exists only while dataLoaded is true, and
     * there is never a footer, so rows are the header plus one per game.
     */
    class GameAdapter extends BaseRecyclerAdapter {

        public GameAdapter(Context context) {
            super(context);
        }

        public void loadMore(int position) {

        }

        @Override
        public void onItemChanged(int position) {
            super.onItemChanged(position);
        }

        @Override
        public boolean hasHeader() {
            return dataLoaded;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean isLoadingMore() {
            return false;
        }

        /**
         * Unknown view types fall back to a game row, so the adapter never returns a null holder.
         */
        @Override
        public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
            BaseViewHolder authorHolder = null;
            switch (viewType) {
                case TYPE_HEADER:
                    View headerView = layoutInflater.inflate(R.layout.author_info_header_layout, parent, false);
                    authorHolder = new HeaderViewHolder(headerView);
                    break;
                case TYPE_ITEM:
                    View gameContent = layoutInflater.inflate(R.layout.author_product_item, parent, false);
                    authorHolder = new GameViewHolder(gameContent);
                    break;
                case TYPE_FOOTER:
                    View loadMore = layoutInflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    authorHolder = new LoadMoreHolder(loadMore);
                    break;
                default:
                    View gameContent1 = layoutInflater.inflate(R.layout.author_product_item, parent, false);
                    authorHolder = new GameViewHolder(gameContent1);
                    break;
            }
            return authorHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            // Game rows read from the base class's list shifted by one, so this relies on the
            // header being present whenever game rows are bound.
            if (holder instanceof GameViewHolder){
                // position 0 is the header
                AuthorInfoBean.DataBean.GameListBean data = (AuthorInfoBean.DataBean.GameListBean) dataList.get(position - 1);
                ((GameViewHolder)holder).bindGame(data, position);
            } else if (holder instanceof HeaderViewHolder){
                ((HeaderViewHolder)holder).bindHeader();
            } else if (holder instanceof LoadMoreHolder){
                loadMore(position);
            }
        }
    }

    /**
     * This adapter is for the member strip. It has no header or footer, so an adapter position is
     * the index into the member list.
     */
    class MemberAdapter extends BaseRecyclerAdapter {
        public MemberAdapter(Context context) {
            super(context);
        }

        public void loadMore(int position) {

        }

        @Override
        public void onItemChanged(int position) {
            super.onItemChanged(position);
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean isLoadingMore() {
            return false;
        }

        /**
         * Both branches inflate the same layout, so every view type gives a member card.
         */
        @Override
        public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
            BaseViewHolder authorHolder = null;
            switch (viewType) {
                case 1:
                    View  authorContent = layoutInflater.inflate(R.layout.author_info_menber_item, parent, false);
                    authorHolder = new MemberViewHolder(authorContent);
                    break;
                default:
                    View  authorContent1 = layoutInflater.inflate(R.layout.author_info_menber_item, parent, false);
                    authorHolder = new MemberViewHolder(authorContent1);
                    break;
            }
            return authorHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }
        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            if (holder instanceof MemberViewHolder){
                // No offset is needed here, because this adapter has no header.
                AuthorInfoBean.DataBean.MemberListBean data = (AuthorInfoBean.DataBean.MemberListBean) dataList.get(position);
                ((MemberViewHolder)holder).bindMember(data, position);
            } else if (holder instanceof LoadMoreHolder){
                loadMore(position);
            }
        }
    }
}
