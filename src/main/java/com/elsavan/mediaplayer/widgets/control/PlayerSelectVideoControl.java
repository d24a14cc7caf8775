/*
 * Provides a slide-in panel that lists videos and reports which one is picked. inflateLayout, or
 * inflateDefaultLayout, must run before any other method, because it creates the animations, the
 * RecyclerView, the backing list and the adapter. Until then those fields are null.
 * setVideoListData copies videos into a list the adapter shares. currentPosition, kept by the
 * outer class, decides which row is drawn highlighted. A choice reaches the host through
 * OnVideoSelectListener from setCurrentVideo, selectNext and row taps, while show and hide toggle
 * visibility with the enter and leave animations.
 */
package com.elsavan.mediaplayer.widgets.control;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavan.mediaplayer.R;
import com.elsavan.mediaplayer.base.VideoInfo;
import com.elsavan.mediaplayer.base.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public class PlayerSelectVideoControl extends FrameLayout {

    private Animation enterAnimation;

    private Animation leaveAnimation;

    private RecyclerView recyclerView;
    private List<VideoInfo> videos;

    private VideoListAdapter adapter;

    private OnVideoSelectListener listener;

    // -1 means nothing is highlighted, since no row position matches it. From -1, selectNext and
    // getNextVideo both land on index 0.
    private int currentPosition = -1;

    public PlayerSelectVideoControl(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PlayerSelectVideoControl(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerSelectVideoControl(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // Intentionally empty: the constructors do not inflate anything, so the view stays blank until
    // inflateLayout is called.
    private void init(Context context) {
    }

    public void show() {
        // Cancels an enter or leave animation still running, so repeated show/hide calls restart
        // cleanly instead of overlapping.
        clearAnimation();
        setVisibility(VISIBLE);
        startAnimation(enterAnimation);
    }

    public void hide() {
        // Returning early when already hidden keeps the leave animation from replaying on every
        // redundant hide call.
        if (getVisibility() == GONE)
            return;

        clearAnimation();
        setVisibility(GONE);
        startAnimation(leaveAnimation);
    }

    public void setTitle(String title) {
        // Looks the title view up on every call, so the inflated layout must contain player_title.
        TextView playerTitle = findViewById(R.id.player_title);
        playerTitle.setText(title);
    }

    public void inflateDefaultLayout() {
        inflateLayout(R.layout.layout_default_player_select_video_control);
    }

    public void inflateLayout(@LayoutRes int layoutId) {
        // The layout is attached as children of this view. The animations below are fixed
        // resources, whatever layoutId is passed.
        View.inflate(getContext(), layoutId, this);

        enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.control_entry_from_right);
        leaveAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.control_leave_from_right);

        recyclerView = findViewById(R.id.select_video_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        videos = new ArrayList<>();
        // The adapter holds this same list instance, which is why setVideoListData edits it in
        // place rather than replacing the reference.
        adapter = new VideoListAdapter(videos);
        recyclerView.setAdapter(adapter);
    }

    public void setVideoListData(List<VideoInfo> list) {
        // Clearing and refilling the shared list keeps the adapter pointed at current data.
        // currentPosition is not reset, so an old highlight index carries over to the new list.
        videos.clear();
        videos.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void setCurrentVideoPosition(int currentPosition) {
        // Only moves the highlight; unlike setCurrentVideo, it neither range-checks nor notifies
        // the listener.
        this.currentPosition = currentPosition;
        adapter.notifyDataSetChanged();
    }

    public List<VideoInfo> getVideoListData() {
        // Returns the internal list itself, so edits made through it are not shown until the
        // adapter is notified.
        return videos;
    }

    public void setCurrentVideo(int position) {
        // Out-of-range positions are ignored silently. Otherwise the listener is called, so it
        // must already be set.
        if (position < 0 || position >= videos.size())
            return;

        currentPosition = position;
        adapter.notifyDataSetChanged();
        listener.onVideoSelected(videos.get(currentPosition));
    }

    public void selectNext() {
        if (videos.size() > 0) {
            // Wraps around: with 3 videos, position 2 becomes 3 and then resets to 0. An empty
            // list does nothing at all.
            currentPosition++;
            if (currentPosition >= videos.size())
                currentPosition = 0;
            adapter.notifyDataSetChanged();
            listener.onVideoSelected(videos.get(currentPosition));
        }
    }

    public VideoInfo getNextVideo() {
        if (videos.size() > 0) {
            // Peeks at the same wrapped index that selectNext would choose, without changing
            // currentPosition. For example, position 1 of 2 yields index 0.
            int nextIndex = currentPosition + 1;
            if (nextIndex >= videos.size())
                nextIndex = 0;

            return videos.get(nextIndex);
        } else {
            return null;
        }
    }

    public void setListener(OnVideoSelectListener listener) {
        this.listener = listener;
    }

    public interface OnVideoSelectListener {
        void onVideoSelected(VideoInfo video);
    }

    private class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
        private List<VideoInfo> videos;

        VideoListAdapter(List<VideoInfo> videos) {
            this.videos = videos;
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, final int position) {
            final VideoInfo video = videos.get(position);

            // An empty or null title falls back to a fixed prefix plus the zero-based position, so
            // the third untitled row ends with 2.
            if (!TextUtils.isEmpty(video.getTitle())) {
                holder.nameText.setText(video.getTitle());
            } else
                holder.nameText.setText("视频" + position);

            // Both color and bold are set on every bind because holders are recycled. Otherwise a
            // reused row would keep the previous row's highlight.
            TextPaint paint = holder.nameText.getPaint();
            if (currentPosition == position) {
                holder.nameText.setTextColor(getContext().getResources().getColor(R.color.orange));
                paint.setFakeBoldText(true); // 加粗
            } else {
                holder.nameText.setTextColor(getContext().getResources().getColor(R.color.white));
                paint.setFakeBoldText(false);
            }


            // Rows without an image URL get the default drawable, so a recycled cover never shows
            // another video's image.
            if (!TextUtils.isEmpty(video.getImageUrl()))
                ImageLoader.loadImage(getContext(), video.getImageUrl(), holder.coverImage);
            else
                holder.coverImage.setImageResource(R.drawable.default_error_drawable);

            // The captured position is refreshed on every rebind, which the full
            // notifyDataSetChanged in setCurrentVideoPosition triggers. The listener hears first,
            // then the highlight moves. With no listener set, the tap does nothing, not even
            // highlight.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onVideoSelected(video);
                        setCurrentVideoPosition(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return videos != null ? videos.size() : 0;
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false leaves attaching the row to the RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_video_list, parent, false);
            return new VideoViewHolder(view);
        }

        class VideoViewHolder extends RecyclerView.ViewHolder {
            ImageView coverImage;
            TextView nameText;

            VideoViewHolder(View itemView) {
                super(itemView);
                coverImage = itemView.findViewById(R.id.video_image);
                nameText = itemView.findViewById(R.id.video_name);
            }
        }
    }
}
