/*
 * Lists LightVoice items, each with a title and an icon, and marks at most one row as the current
 * clip. That row shows one drawable while playing is true and a different one while paused. Every
 * other row shows its own icon resource. startPlaying and stopPlaying redraw only the rows they
 * affect, while clearSelection redraws all rows. Row taps are passed to the listener together with
 * the position and the item.
 */
package com.garmetro.ybjk.module.lightvoice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetro.ybjk.data.lightvoice.bean.LightVoice;
import com.garmetro.ybjk.widget.listener.OnItemClickListener;
import com.garmetro.ybjkxc.R;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class LightVoiceAdapter<T extends LightVoice> extends RecyclerView.Adapter<LightVoiceAdapter.VoiceViewHolder> {
    private List<T> voices;
    private OnItemClickListener<T> itemClickListener;
    /**
     * A value of -1 means no row is marked, so every row shows its own icon.
     */
    private int playingPosition = -1;
    private boolean playing;

    public LightVoiceAdapter(Context context, List<T> voices) {
        this.voices = voices;
    }

    public void clearSelection() {
        playingPosition = -1;
        playing = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return voices != null ? voices.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void startPlaying(int position) {
        // The old row is redrawn before the index moves, so it goes back to its own icon. The new
        // row is then redrawn with the playing drawable.
        notifyItemChanged(playingPosition);
        playingPosition = position;
        playing = true;
        notifyItemChanged(playingPosition);
    }

    @Override
    public VoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_light_voice, parent, false);
        return new VoiceViewHolder(view);
    }

    public void stopPlaying() {
        playing = false;
        // playingPosition is kept, so the row stays marked and shows the paused drawable instead
        // of its own icon.
        notifyItemChanged(playingPosition);
    }

    @Override
    public void onBindViewHolder(VoiceViewHolder holder, final int position) {
        final T voice = voices.get(position);
        holder.titleView.setText(voice.getTitle());
        if (position == playingPosition) {
            if (!playing) {
                holder.iconView.setImageResource(R.drawable.trafficsigns_30_jiazai_png);
            } else {
                holder.iconView.setImageResource(R.drawable.trafficsigns_30_jiazai);
            }
        } else {
            // This branch runs for every row that is not marked. Because holders are recycled, it
            // also replaces a playing or paused drawable left over from a previous binding.
            holder.iconView.setImageResource(voice.getIconRes());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Nothing happens on a tap until setOnItemClickListener has been called.
                    itemClickListener.onItemClick(v, position, voice);
                }
            }
        });
    }

    static class VoiceViewHolder extends RecyclerView.ViewHolder {
        GifImageView iconView;
        TextView titleView;

        public VoiceViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(com.garmetro.csjad.R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
