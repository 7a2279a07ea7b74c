/*
 * Shows a grid of role gifts. The constructor copies the gift list into giftList, and the inner
 * GiftAdapter draws each cell from that list, not from the empty map list it hands to
 * SimpleAdapter. Tapping a cell passes the gift, the source type and id, and the gift id to one
 * GiftDialog made per view. dismissDialog closes that dialog.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.RoleDetailBean;
import com.netease.avg.common.dialog.GiftDialog;
import com.netease.avg.a13.manager.ImageLoadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GiftPopView extends LinearLayout {
    private MyGridView gridView;
    /**
     * Owned copy of the gifts that getCount, getItem, getView and the click handler all read, so
     * later changes to the caller's list are not seen.
     */
    private List<RoleDetailBean.DataBean.RoleGiftListBean> giftList = new ArrayList<>();
    private GiftDialog giftDialog;
    private GiftAdapter giftAdapter;
    /**
     * Passed unchanged to GiftDialog.showGift on every cell tap.
     */
    private int sourceType, sourceId;
    @BindView(R.id.activity_layout)
    LinearLayout mAcvitiyLayout;

    public GiftPopView(Context context, List<RoleDetailBean.DataBean.RoleGiftListBean> data,
                       int sourceType, int sourceId) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.gift_grid_view_layout, this);
        gridView = (MyGridView) findViewById(R.id.gridview);

        giftList.clear();
        this.sourceType = sourceType;
        this.sourceId = sourceId;
        // giftList is new and empty here, so a null data argument leaves an empty grid and
        // getCount returns 0.
        if (data != null) {
            giftList.addAll(data);
        }
        // The context must be an Activity or this cast throws ClassCastException; getView repeats
        // the same cast when it loads images.
        giftDialog = new GiftDialog((Activity) context);
        String[] from = { "rmb", "avg" };
        // Only satisfies SimpleAdapter's constructor. The from/to mapping is never used because
        // getView is overridden and the count comes from giftList.
        List list = new ArrayList();

        giftAdapter = new GiftAdapter(getContext(), list, R.layout.gift_view_layout, from, new int[]{ R.id.rmb, R.id.avg });
        gridView.setAdapter(giftAdapter);
    }

    public void dismissDialog() {
        if (giftDialog != null) {
            giftDialog.close();
        }
    }

    class GiftAdapter extends SimpleAdapter {

        public GiftAdapter(Context context, List<Map<String, String>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public int getCount() {
            // Counts giftList, not the map list given to super; for example, 7 gifts give 7 cells.
            return giftList == null ? 0 : giftList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the gift bean itself rather than a Map, so getItem callers receive a
            // RoleGiftListBean.
            return giftList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int positon, View convertView, ViewGroup parent) {
            GiftViewHolder holder;
            // Inflates a cell only when no recycled view is passed in; the holder stored as the
            // tag spares reused cells the three findViewById lookups.
            if (convertView == null) {
                holder = new GiftViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.gift_view_layout, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.gift_name_1);
                holder.numView = (TextView) convertView.findViewById(R.id.gift_num_1);
                holder.imageView = (ImageView) convertView.findViewById(R.id.gift_img_1);
                convertView.setTag(holder);
            } else {
                holder = (GiftViewHolder) convertView.getTag();
            }

            // Set again on every bind so a recycled view does not keep a listener tied to its
            // earlier position.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-checks bounds and null at tap time because the position was captured when
                    // the cell was bound.
                    if (giftList == null || giftList.size() <= positon || giftList.get(positon) == null) {
                        return;
                    }
                    giftDialog.showGift(giftList.get(positon),sourceType, sourceId, giftList.get(positon).getId());
                }
            });

            RoleDetailBean.DataBean.RoleGiftListBean temp = giftList.get(positon);
            // A null or empty picture URL shows the default background. Otherwise the
            // RANK_COMPRESSION_1 suffix is appended to the URL before loading.
            if (TextUtils.isEmpty(temp.getPicUrl())) {
                ImageLoadManager.getInstance().setDefaultBg(holder.imageView);
            } else {
                ImageLoadManager.getInstance().loadUrlImage3((Activity) getContext(),
                        temp.getPicUrl() + ImageLoadManager.RANK_COMPRESSION_1, holder.imageView);
            }

            holder.nameView.setText(temp.getName());
            // The price is turned into text with String.valueOf before display.
            holder.numView.setText(String.valueOf(temp.getPrice()));
            return convertView;
        }

        class GiftViewHolder {
            public ImageView imageView;
            public TextView nameView;
            public TextView numView;
        }

    }
}
