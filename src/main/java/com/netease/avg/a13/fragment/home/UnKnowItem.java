/*
 * A fallback recommend row that shows nothing. It inflates a layout and, when asked to bind any
 * group, sets its base view's height to 0 so the row takes no vertical space. It reports no ids.
 */
package com.netease.avg.a13.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.NewHomeDataBean;

import java.util.ArrayList;
import java.util.List;

public class UnKnowItem extends RelativeLayout implements RecommendItem {
    private View             itemView;
    Activity                 activity;
    private View             baseView;

    /**
     * Only this constructor inflates the layout and finds baseView, which bindData needs.
     */
    public UnKnowItem(Activity context) {
        super(context);
        this.activity = context;
        itemView = View.inflate(activity, R.layout.item_four_layout, this);
        baseView = itemView.findViewById(R.id.base_view);
    }

    public UnKnowItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public List<Integer> getIds() {
        // Returns a new empty list on each call.
        return new ArrayList<>();
    }

    @Override
    public void bindData(NewHomeDataBean.DataBean.RecommendGroupBean recommendGroupBean, int boardId) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) baseView.getLayoutParams();
        // The group and board id are ignored; a zero height collapses the row.
        layoutParams.height = 0;
        baseView.setLayoutParams(layoutParams);
    }

}
