/*
 * Wires RoleFansRankFragment to its layout. The constructor builds the superclass binding first,
 * then looks up the recycler view and the three tab labels, stores them in the fragment's fields,
 * and attaches debounced listeners so that taps on the labels and on rank_rule reach click. unbind
 * clears these fields and listeners before unbinding the superclass, and it may run only once.
 */
package com.netease.avg.a13.fragment.role;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class RoleFansRankFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
    private RoleFansRankFragment target;

    private View weekTopView;
    private View monthTopView;
    private View allTopView;
    private View rankRuleView;

    public RoleFansRankFragment_ViewBinding(final RoleFansRankFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is not in the source view; the description
        // string only names the field and method in that error message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.week_top, "field 'mWeekTop' and method 'click'");
        target.mWeekTop = Utils.castView(view, R.id.week_top, "field 'mWeekTop'", TextView.class);
        weekTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.month_top, "field 'mMonthTop' and method 'click'");
        target.mMonthTop = Utils.castView(view, R.id.month_top, "field 'mMonthTop'", TextView.class);
        monthTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.all_top, "field 'mAllTop' and method 'click'");
        target.mAllTop = Utils.castView(view, R.id.all_top, "field 'mAllTop'", TextView.class);
        allTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        // rank_rule has no field on the fragment, so only the view is kept, in rankRuleView, so
        // that unbind can clear its listener.
        view = Utils.findRequiredView(source, R.id.rank_rule, "method 'click'");
        rankRuleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        RoleFansRankFragment target = this.target;
        // target doubles as the bound flag: a second unbind finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mWeekTop = null;
        target.mMonthTop = null;
        target.mAllTop = null;

        weekTopView.setOnClickListener(null);
        weekTopView = null;
        monthTopView.setOnClickListener(null);
        monthTopView = null;
        allTopView.setOnClickListener(null);
        allTopView = null;
        rankRuleView.setOnClickListener(null);
        rankRuleView = null;

        super.unbind();
    }
}
