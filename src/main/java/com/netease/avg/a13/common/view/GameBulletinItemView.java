package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.GameCommentBean;
import com.netease.avg.a13.util.CommonUtil;

/**
 * A bulletin (announcement) of a work in a list: the work's icon and name, the date, and the
 * text cut to three lines. The first row can carry the section title, the last one a "more"
 * row and a divider.
 */
public class GameBulletinItemView extends LinearLayout {
    private final RoundImageView mIconView;
    private final TextView mTitleText;
    private final TextView mTimeText;
    private final TextView mContentText;
    private final TextView mMoreView;
    private final View mSectionView;
    private final View mDivider;

    public GameBulletinItemView(Context context, boolean inList) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.game_bulletin_item_view, this);
        if (inList) {
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            setPadding(padding, 0, padding, 0);
            setBackgroundColor(0xFFFFFFFF);
        }
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mIconView = (RoundImageView) findViewById(R.id.bulletin_icon);
        mTitleText = (TextView) findViewById(R.id.bulletin_title);
        mTimeText = (TextView) findViewById(R.id.bulletin_time);
        mContentText = (TextView) findViewById(R.id.bulletin_content);
        mMoreView = (TextView) findViewById(R.id.bulletin_more);
        mSectionView = findViewById(R.id.bulletin_section);
        mDivider = findViewById(R.id.bulletin_divider);
    }

    /**
     * Binds a bulletin; gameIcon is shown when it is a picture URL. clickListener, if any, gets
     * taps on the row.
     */
    public void bindData(GameCommentBean.DataBean bulletin, String gameName, String gameIcon, OnClickListener clickListener) {
        mSectionView.setVisibility(GONE);
        mMoreView.setVisibility(GONE);
        mDivider.setVisibility(GONE);
        if (bulletin == null) {
            return;
        }
        mTitleText.setText(TextUtils.isEmpty(gameName) ? "公告" : gameName + " 公告");
        mTimeText.setText(CommonUtil.longTimeToDate(bulletin.getCreateTime()));
        mContentText.setText(A13RichView.htmlToPlainText(bulletin.getContent()));
        boolean canLoad = !(getContext() instanceof Activity) || !((Activity) getContext()).isFinishing();
        if (gameIcon != null && gameIcon.startsWith("http") && canLoad) {
            Glide.with(getContext()).load(gameIcon).into(mIconView);
        } else {
            mIconView.setImageResource(R.drawable.avg_app);
        }
        setOnClickListener(clickListener);
        setClickable(clickListener != null);
    }

    public void setFirstItem() {
        mSectionView.setVisibility(VISIBLE);
    }

    public void setShowMore(boolean showMore) {
        mMoreView.setVisibility(showMore ? VISIBLE : GONE);
    }

    public void setOnMoreClickListener(OnClickListener listener) {
        mMoreView.setVisibility(VISIBLE);
        mMoreView.setOnClickListener(listener);
    }

    public void showDivider() {
        mDivider.setVisibility(VISIBLE);
    }
}
