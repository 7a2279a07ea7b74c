/*
 * Lists the user's sealed lucky bags in a three-column grid. loadData fetches them with one GET
 * and hands the result to the paging base through showList or onLoadFailed. Tapping a bag passes
 * its id and game id to OpenBoxUtil, which onViewCreated builds with the base's handler. A
 * BagOpenedEvent2 on the EventBus reloads from the first page; the fragment stays subscribed from
 * onViewCreated until onDestroyView.
 */
package com.netease.avg.a13.fragment.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.NoOpenBagBean;
import com.netease.avg.a13.event.BagOpenedEvent2;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.OpenBoxUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The signed-in user's lucky bags that are still sealed, three to a row; a tap opens one. The list
 * reloads after each bag is opened.
 */
public class MyBagFragment extends BasePageRecyclerViewFragment<NoOpenBagBean.DataBean> {

    /**
     * Created in onViewCreated; the item click checks it for null, so taps before then do nothing.
     */
    private OpenBoxUtil openBoxUtil;

    @SuppressLint("ValidFragment")
    public MyBagFragment() {
    }

    /**
     * Every type shows the same sealed bags.
     */
    @SuppressLint("ValidFragment")
    public MyBagFragment(int type) {
    }

    @Override
    protected String getPageUrl() {
        return "http://app.example/me/bag";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This registration pairs with the unregister in onDestroyView, so a recreated view can
        // register again without EventBus rejecting a double subscription.
        EventBus.getDefault().register(this);
        openBoxUtil = new OpenBoxUtil(getActivity(), handler);
        setTitle("我的福袋", true);
        setEmptyHint("没有未开福袋哦~");
        setEmptyIcon(R.drawable.empty_3);
        view.findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops this fragment off the app's own fragment stack.
                A13FragmentManager.getInstance().popTopFragment(getActivity());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BagOpenedEvent2 event) {
        // isAdded skips the reload when the event arrives while the fragment is detached.
        if (event != null && isAdded()) {
            requestFirstPage();
        }
    }

    @Override
    protected void initRecyclerView() {
        adapter = new BagAdapter(getActivity());
        // Three items per row; onCreateHolder ignores viewType, so every cell is the same kind.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // An empty map is passed, so no query or paging parameters are sent.
        HttpClient.getInstance().get("http://app.example/avg-portal-api/luck-bag/sealed", new HashMap<String, String>(), new HttpCallback<NoOpenBagBean>() {
            @Override
            public void onResponse(NoOpenBagBean response) {
                // A null response or null data is treated as no sealed bags, so showList always
                // gets a list and never null.
                if (response != null && response.getData() != null) {
                    showList(response.getData());
                } else {
                    showList(new ArrayList<NoOpenBagBean.DataBean>());
                }
            }

            @Override
            public void onFailure(String message) {
                // The failure message is dropped and onLoadFailed takes over.
                onLoadFailed();
            }
        });
    }

    class BagAdapter extends BaseRecyclerAdapter<NoOpenBagBean.DataBean> {

        public BagAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new BagHolder(inflater.inflate(R.layout.mine_bag_item, parent, false));
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, int position) {
            // Only BagHolder rows are bound; any other holder is left as it was inflated.
            if (holder instanceof BagHolder) {
                ((BagHolder) holder).bind(dataList.get(position));
            }
        }
    }

    class BagHolder extends BaseViewHolder {
        private ImageView bagImage;
        private TextView bagName;
        private TextView cardNum;

        public BagHolder(View itemView) {
            super(itemView);
            bagImage = (ImageView) itemView.findViewById(R.id.bag_image);
            bagName = (TextView) itemView.findViewById(R.id.bag_name);
            cardNum = (TextView) itemView.findViewById(R.id.card_num);
        }

        public void bind(final NoOpenBagBean.DataBean bean) {
            if (bean == null) {
                // A null entry returns early, so the recycled row keeps showing its previous
                // contents.
                return;
            }
            ImageLoadManager.getInstance().loadGameBoxImg(getActivity(), bean.getId(), bean.getGameId(), bagImage, bean.getCover());
            bagName.setText(bean.getName());
            // Counts above 999 are capped in the label: 1000 shows as 999+, while 999 shows as
            // 999.
            cardNum.setText(bean.getAmount() > 999 ? "999+" : String.valueOf(bean.getAmount()));
            // The listener is replaced on each bind, so a recycled row opens the bag it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isAdded drops taps that arrive after the fragment has been removed.
                    if (openBoxUtil != null && isAdded()) {
                        openBoxUtil.openFuDai(null, bean.getId(), bean.getGameId());
                    }
                }
            });
        }
    }
}
