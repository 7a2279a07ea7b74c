/*
 * Lists the boxes of one data set in rows of three, each tile showing a box image and name and
 * opening that box's CardBoxDetailFragment in a share activity when tapped. populateBoxes builds
 * the rows; onViewCreated posts it to the shared handler instead of running it inline, and
 * onDestroyView removes that pending task. Rows are inflated one at a time and appended to
 * mFuDaiLayout, and only the last row shows its bottom view.
 */
package com.netease.avg.a13.fragment.card;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;

@SuppressLint("ValidFragment")
public class GameBoxFragment extends BaseFragment {
    @BindView(R.id.fudai_layout)
    LinearLayout mFuDaiLayout;

    /**
     * Source of the boxes; null when built with the no-argument constructor, in which case
     * populateBoxes only hides the loading state.
     */
    private GameBoxBean.DataBean boxData;
    private LayoutInflater inflater;
    /**
     * Passed unchanged to every loadGameBoxImg call for the tiles.
     */
    private int imageType;
    /**
     * Kept in a field so onDestroyView can remove this same Runnable from the handler if it has
     * not run yet.
     */
    private Runnable refreshTask;

    public GameBoxFragment(GameBoxBean.DataBean boxData, int imageType) {
        this.boxData = boxData;
        this.imageType = imageType;
    }

    public GameBoxFragment() {
    }

    @Override
    protected String getPageUrl() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_boxs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshTask = new Runnable() {
            @Override
            public void run() {
                populateBoxes();
            }
        };
        inflater = LayoutInflater.from(getActivity());
        // The inflater is assigned above because populateBoxes uses it once the posted task runs.
        handler.post(refreshTask);
    }

    private void populateBoxes() {
        // The posted task can run after the fragment has been removed; this check stops it from
        // inflating and looking up views for a fragment that is no longer added.
        if (!isAdded() || isDetached()) {
            return;
        }
        hideLoading();
        if (boxData != null && boxData.getBoxes() != null && boxData.getBoxes().size() > 0) {
            int boxCount = boxData.getBoxes().size();
            // three boxes per row
            int rowNum = boxCount / 3 + 1;
            if (boxCount % 3 == 0) {
                rowNum--;
            }
            for (int i = 0; i < rowNum; i++) {
                View rowView = inflater.inflate(R.layout.fudai_item_3, mFuDaiLayout, false);
                RoundImageView roundImageView1 = rowView.findViewById(R.id.card_image_1);
                RoundImageView roundImageView2 = rowView.findViewById(R.id.card_image_2);
                RoundImageView roundImageView3 = rowView.findViewById(R.id.card_image_3);
                TextView text1 = rowView.findViewById(R.id.text_1);
                TextView text2 = rowView.findViewById(R.id.text_2);
                TextView text3 = rowView.findViewById(R.id.text_3);
                View listBottom = rowView.findViewById(R.id.list_bottom);
                // Only the final row shows its bottom view.
                if (i == rowNum - 1) {
                    listBottom.setVisibility(View.VISIBLE);
                } else {
                    listBottom.setVisibility(View.GONE);
                }
                // Every row has at least its first box. boxesInRow counts the boxes in row i. For
                // example, with 7 boxes, row 1 has 3 (7 >= 6) and row 2 has 1 (7 < 8).
                int boxesInRow = 1;
                if (boxCount >= i * 3 + 3) {
                    boxesInRow = 3;
                } else if (boxCount >= i * 3 + 2) {
                    boxesInRow = 2;
                }
                // The first slot is always filled, since each row starts at index 3i, which is
                // below boxCount.
                roundImageView1.setVisibility(View.VISIBLE);
                text1.setVisibility(View.VISIBLE);
                text1.setText(boxData.getBoxes().get(i * 3).getName());
                ImageLoadManager.getInstance().loadGameBoxImg(getActivity(), boxData.getBoxes().get(i * 3).getId(), imageType, roundImageView1);
                // The anonymous listeners need an effectively final copy of i to find their box
                // when tapped.
                int rowIndex = i;
                roundImageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The box is looked up in boxData again at tap time rather than captured
                        // when the tile was built.
                        A13FragmentManager.getInstance().startShareActivity(getContext(), new CardBoxDetailFragment(boxData.getBoxes().get(rowIndex * 3).getId()));
                    }
                });
                if (boxesInRow > 1) {
                    roundImageView2.setVisibility(View.VISIBLE);
                    text2.setVisibility(View.VISIBLE);
                    text2.setText(boxData.getBoxes().get(i * 3 + 1).getName());
                    ImageLoadManager.getInstance().loadGameBoxImg(getActivity(), boxData.getBoxes().get(i * 3 + 1).getId(), imageType, roundImageView2);
                    roundImageView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            A13FragmentManager.getInstance().startShareActivity(getContext(), new CardBoxDetailFragment(boxData.getBoxes().get(rowIndex * 3 + 1).getId()));
                        }
                    });
                }
                if (boxesInRow > 2) {
                    roundImageView3.setVisibility(View.VISIBLE);
                    text3.setVisibility(View.VISIBLE);
                    text3.setText(boxData.getBoxes().get(i * 3 + 2).getName());
                    ImageLoadManager.getInstance().loadGameBoxImg(getActivity(), boxData.getBoxes().get(i * 3 + 2).getId(), imageType, roundImageView3);
                    roundImageView3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            A13FragmentManager.getInstance().startShareActivity(getContext(), new CardBoxDetailFragment(boxData.getBoxes().get(rowIndex * 3 + 2).getId()));
                        }
                    });
                }
                mFuDaiLayout.addView(rowView);
            }
        }
    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            default:

                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the queued populateBoxes run so it cannot fire after the view is destroyed.
        if (handler != null && refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }
    }
}
