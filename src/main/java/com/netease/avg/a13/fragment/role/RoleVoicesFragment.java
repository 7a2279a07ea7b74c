/*
 * The constructor copies the given voice entries into the fragment's own list. onViewCreated then
 * builds a VoiceAdapter over that list, and each VoiceHolder labels its row and attaches the play
 * action. Playback goes through the shared A13AudioPlayManager instance, which onDestroyView
 * pauses once the list view is torn down.
 */
package com.netease.avg.a13.fragment.role;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.RoleDetailBean;
import com.netease.avg.a13.manager.A13AudioPlayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The voices tab of a role card: one row per voice of the role; a tap plays it.
 */
public class RoleVoicesFragment extends BaseFragment {

    /**
     * A copy of the voices passed in. It stays empty when the fragment is created with no
     * arguments or with a null list.
     */
    private List<RoleDetailBean.DataBean.VoiceBean.VoicesBean> voices = new ArrayList<>();
    private String roleName;
    private RecyclerView mRecyclerView;

    @SuppressLint("ValidFragment")
    public RoleVoicesFragment() {
    }

    @SuppressLint("ValidFragment")
    public RoleVoicesFragment(List<RoleDetailBean.DataBean.VoiceBean.VoicesBean> voices, String roleName) {
        // A null list is ignored and leaves the copy empty, so the screen shows no rows rather
        // than failing.
        if (voices != null) {
            this.voices.addAll(voices);
        }
        this.roleName = roleName;
    }

    @Override
    protected String getPageUrl() {
        return "";
    }

    @Override
    public View getScrollableView() {
        // Null until onViewCreated has found the list view.
        return mRecyclerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_role_voices_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.base_recycler_view);
        VoiceAdapter adapter = new VoiceAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        // Hands the copied voices to the adapter after the adapter is attached to the list view.
        adapter.setData(voices);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pauses the shared player. Here getInstance is passed null, while the click path passes
        // the fragment's handler.
        A13AudioPlayManager.getInstance(null).pause();
    }

    class VoiceAdapter extends BaseRecyclerAdapter<RoleDetailBean.DataBean.VoiceBean.VoicesBean> {

        public VoiceAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new VoiceHolder(inflater.inflate(R.layout.role_voice_item_layout, parent, false));
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, int position) {
            // position indexes dataList directly, so it must be within the adapter's data list.
            if (holder instanceof VoiceHolder) {
                ((VoiceHolder) holder).bind(dataList.get(position), position);
            }
        }
    }

    class VoiceHolder extends BaseViewHolder {
        private TextView nameText;

        public VoiceHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.voice_name);
        }

        public void bind(final RoleDetailBean.DataBean.VoiceBean.VoicesBean voice, int position) {
            // A null entry is skipped, and no label or click listener is set for that row.
            if (voice == null) {
                return;
            }
            // Uses the voice's own name when it has one. Otherwise it builds a label from the role
            // name, a fixed suffix and the one-based position; for example, the row at position 2
            // gets the number 3.
            nameText.setText(TextUtils.isEmpty(voice.getName()) ? roleName + "的语音" + (position + 1) : voice.getName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a voice without a URL does nothing. Otherwise the shared player is
                    // asked to play that URL.
                    if (!TextUtils.isEmpty(voice.getUrl())) {
                        A13AudioPlayManager.getInstance(handler).playUrl(voice.getUrl());
                    }
                }
            });
        }
    }
}
