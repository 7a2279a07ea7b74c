/*
 * Binds the video list to grid cells, with position 0 drawn as a fixed record tile and each other
 * position as a thumbnail with its duration in seconds. The adapter keeps the list reference it is
 * given, so edits the owner makes to that list show after notifyDataSetChanged or setVideos. Taps
 * go to the one listener with the position and item captured when the cell was bound.
 */
package com.netease.avg.video.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.avg.a13.R;
import com.netease.avg.a13.video.model.VideoItem;
import com.netease.avg.a13.video.util.BitmapSaver;
import com.netease.avg.a13.video.util.ScreenUtil;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    private List<VideoItem> videos;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public VideoAdapter(Context context, List<VideoItem> videos){
        this.context = context;
        this.videos = videos;
    }

    /**
     * Replaces the held reference and redraws every cell.
     */
    public void setVideos(List<VideoItem> videos){
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the grid shows nothing instead of failing.
        return videos == null ? 0 : videos.size();
    }

    @NonNull
    @Override
    public VideoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return newViewHolder(viewGroup, viewType);
    }

    public ViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so the cell size comes from the explicit thumbnail size set
        // in ViewHolder.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_video, null, false));
    }

    public void onBindViewHolder(@NonNull VideoAdapter.ViewHolder viewHolder, int position) {
        bindVideoItem(viewHolder, position);
    }

    public void bindVideoItem(ViewHolder viewHolder, final int position) {
        final VideoItem item = videos.get(position);
        // Holders are recycled, so both views are made visible again before the record tile hides
        // them.
        viewHolder.durationText.setVisibility(View.VISIBLE);
        viewHolder.videoTag.setVisibility(View.VISIBLE);
        if (position == 0) {
            viewHolder.durationText.setVisibility(View.INVISIBLE);
            viewHolder.videoTag.setVisibility(View.INVISIBLE);
            Glide.with(context).load(R.drawable.ic_take_video).into(viewHolder.thumbnail);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, item);
                    }
                }
            });
        } else {
            Glide.with(context).load(BitmapSaver.toFile(item.getPath())).into(viewHolder.thumbnail);
            // Duration is stored in milliseconds and formatted in whole seconds: 65000 becomes 65.
            viewHolder.durationText.setText(BitmapSaver.formatDuration(item.getDuration() / 1000));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position passed is the one captured when this cell was bound, which
                        // is the position the activity uses to tell the record tile from videos.
                        onItemClickListener.onItemClick(position, item);
                    }
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView durationText;
        View videoTag;
        public ViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.iv);
            durationText = (TextView) view.findViewById(R.id.tv_duration);
            videoTag = view.findViewById(R.id.video_tag);
            // Each thumbnail is a square one third of the screen wide, matching the three-column
            // grid; the cast requires the thumbnail's parent in the layout to be a FrameLayout.
            int width = ScreenUtil.getScreenWidth()/3;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) thumbnail.getLayoutParams();
            lp.width = width;
            lp.height = width;
            thumbnail.setLayoutParams(lp);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position, VideoItem item);
    }

}
