/*
 * Shows the playlist next to the player, highlighting the video now playing and scrolling to it,
 * and hands a tapped different video to the hosting VideoPlayActivity. onCreateView runs
 * initViews, setListeners and initData in that order, so the ListView and the serialized
 * "videoList" argument exist before the adapter is built. The current video has to be supplied
 * through setCurrentVideo before the view is created. initData reads it once to build the adapter
 * and to find currentPosition, which scrollToCurrent reuses later.
 */
package com.garmetro.ybjk.module.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garmetro.mylibrary.log.RLog;
import com.garmetro.ybjk.base.BaseFragment;
import com.garmetro.ybjk.module.license.bean.VideoBean;
import com.garmetro.ybjk.module.video.activity.VideoPlayActivity;
import com.garmetro.ybjk.module.video.adapter.RelatedVideoAdapter;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

public class RelatedVideoFragment extends BaseFragment {

    private ListView listView;
    private RelatedVideoAdapter adapter;

    private List<VideoBean> videoBeans;
    private VideoBean currentVideo;

    /**
     * 当前视频位置，默认为0
     */
    private int currentPosition = 0;


    @Override
    protected void initData() {
        if (videoBeans == null) {
            videoBeans = new ArrayList<>();
        }
        if (currentVideo == null) {
            currentVideo = new VideoBean();
        }
        // Blanking the time on each bean makes the adapter write an empty duration for every row;
        // it changes the same bean objects held in the argument list.
        if (videoBeans != null) {
            //取消视频时长文字显示
            for (VideoBean v : videoBeans) {
                if (v != null) {
                    v.setTime("");
                }
            }
        }
        adapter = new RelatedVideoAdapter(mContext, videoBeans, currentVideo.getCode());
        listView.setAdapter(adapter);

        // If no code matches, selection stays 0 and currentPosition keeps its earlier value, so
        // the list opens at the top.
        int selection = 0;
        int size = videoBeans.size();
        for (int i = 0; i < size; i++) {
            if (videoBeans.get(i).getCode().equals(currentVideo.getCode())) {
                currentPosition = i;
                selection = i;
                break;
            }
        }
        listView.setSelection(selection);
        scrollToPosition(selection);
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.lv_video);
        Bundle args = getArguments();
        if (args != null) {
            videoBeans = ((List<VideoBean>) args.getSerializable("videoList"));
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mContentView = inflater.inflate(R.layout.fragment_related_video, container, false);
        initViews();
        setListeners();
        initData();
        return mContentView;
    }

    @Override
    protected void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps past the end of the list, taps on null entries, and taps on the
                // video already playing; the host activity must be a VideoPlayActivity for the
                // reload cast.
                if (null == videoBeans || position >= videoBeans.size()) {
                    return;
                }
                VideoBean videoBean = videoBeans.get(position);
                if (videoBean == null)
                    return;

                if (videoBean.getCode().equals(currentVideo.getCode())) {
                    return;
                }

                //切换视频
                ((VideoPlayActivity) mContext).reloadVideo(videoBean);

                //滑动至所选位置
                scrollToPosition(position);

            }
        });
    }


    /**
     * 平滑滚动到指定位置，顶部留出约0.8个条目高度
     */
    public void scrollToPosition(int position) {
        View itemView;
        if (adapter == null)
            return;
        // Row height comes from a fresh view built for position 0, so every scroll offset uses the
        // first row's height; measure(0, 0) passes UNSPECIFIED, so the row reports its natural
        // size.
        itemView = adapter.getView(0, null, listView);
        if (itemView == null) {
            return;
        }

        try {
            itemView.measure(0, 0);
            int height = itemView.getMeasuredHeight();
            // Leaves 0.8 of a row above the target; for example, with 100px rows the chosen row
            // lands 80px below the list's top.
            listView.smoothScrollToPositionFromTop(position, (int) (height * .8f));
        } catch (Exception e) {
            RLog.e(e);
        }
    }

    /**
     * Redraws the rows from the current bean list; it does nothing before initData has built the
     * adapter.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void scrollToCurrent() {
        scrollToPosition(currentPosition);
    }

    /**
     * Only stores the video; an adapter that already exists keeps the code it was built with, so
     * this must come before the view is created.
     */
    public void setCurrentVideo(VideoBean video) {
        currentVideo = video;
    }
}
