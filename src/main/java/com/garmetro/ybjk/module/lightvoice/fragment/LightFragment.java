/*
 * Shows a four-column grid of light-exam audio items and, while one plays, a list of its timed
 * lines that scrolls and highlights in step with playback. The "is_new_rule" argument picks one of
 * two sets of parallel arrays, which are turned into ExamRecord2 items. Tapping an item hands its
 * position and raw audio id to the hosting LightVoiceActivity, which owns the MediaPlayer.
 * selectItem loads the item's lines from assets and posts lyricTicker, which re-posts itself for
 * each line using the player's current position; pause and reset cancel it. None of the three has
 * any effect until onCreateViewLazy has built voiceAdapter.
 */
package com.garmetro.ybjk.module.lightvoice.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.base.LazyFragment;
import com.garmetro.ybjk.coach.model.CoachCourseInfo;
import com.garmetro.ybjk.coach.model.ExamRecord2;
import com.garmetro.ybjk.module.lightvoice.activity.LightVoiceActivity;
import com.garmetro.ybjk.module.lightvoice.adapter.LightDetailAdapter;
import com.garmetro.ybjk.module.lightvoice.adapter.LightVoiceAdapter;
import com.garmetro.ybjk.widget.listener.OnItemClickListener;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

public class LightFragment extends LazyFragment {
    /**
     * Index i of lightAssetNames, lightTitles and lightRawIds describes one item, so the three
     * arrays must keep the same length and order. The asset name also names the folder under
     * light/ that loadLyrics reads for that item.
     */
    private String[] lightAssetNames = new String[]{"light1",
            "light2", "light3", "light4", "light5", "light6",
            "light7", "light8"};

    private String[] lightTitles = new String[]{"灯光一", "灯光二",
            "灯光三", "灯光四", "灯光五", "灯光六", "灯光七", "灯光八"};

    private int[] lightRawIds = new int[]{R.raw.light1,
            R.raw.light2, R.raw.light3, R.raw.light4, R.raw.light5,
            R.raw.light6, R.raw.light7, R.raw.light8};

    /**
     * These three arrays use the same parallel layout for the six items shown when newRule is set.
     */
    private String[] newLightAssetNames = new String[]{"new_light1",
            "new_light2", "new_light3", "new_light4", "new_light5", "new_light6"};

    private String[] newLightTitles = new String[]{"灯光一", "灯光二",
            "灯光三", "灯光四", "灯光五", "灯光六"};

    private int[] newLightRawIds = new int[]{R.raw.new_light1,
            R.raw.new_light2, R.raw.new_light3, R.raw.new_light4, R.raw.new_light5,
            R.raw.new_light6};

    private RecyclerView listView;
    private LinearLayout detailLayout;
    private RecyclerView detailView;

    private LightVoiceAdapter voiceAdapter;
    private LightDetailAdapter detailAdapter;
    private LinearLayoutManager detailLayoutManager;

    private List<ExamRecord2> voiceItems = new ArrayList<>();
    /**
     * detailAdapter receives this same list in loadLyrics, so clearing or filling it here changes
     * what that adapter holds.
     */
    private List<CoachCourseInfo> lyricLines = new ArrayList<>();
    private boolean newRule;

    /**
     * playingIndex is the grid position whose lines are loaded, or -1 for none. lyricPosition is
     * the index of the next line lyricTicker will schedule, so lyricPosition - 1 is the line
     * currently highlighted.
     */
    private int playingIndex = -1;
    private int lyricPosition = 0;

    private Handler handler = new Handler();
    // Highlights the line just reached and schedules itself for the next line's start time
    private Runnable lyricTicker = new Runnable() {
        @Override
        public void run() {
            // Nothing is highlighted on the first run, while lyricPosition is still 0. Later runs
            // highlight the line whose start has just come and pin it to the top of the list with
            // a zero offset.
            if(lyricPosition > 0) {
                detailView.smoothScrollToPosition(lyricPosition - 1);
                detailLayoutManager.scrollToPositionWithOffset(lyricPosition - 1, 0);
                detailAdapter.setSelectedPosition(lyricPosition - 1);
            }

            if(lyricPosition >= lyricLines.size()) {
                return;
            }

            MediaPlayer mediaPlayer = ((LightVoiceActivity)mContext).getMediaPlayer();
            CoachCourseInfo info = lyricLines.get(lyricPosition);

            if(mediaPlayer != null && info != null) {
                int timeSpan = mediaPlayer.getCurrentPosition();
                // getScore holds the line's start in whole seconds, so the delay is the gap from
                // the player's position. A line at 12 s with the player at 9500 ms is posted 2500
                // ms later. A start that has already passed gives a delay at or below zero, which
                // the Handler runs as soon as it can.
                handler.postDelayed(lyricTicker, info.getScore() * 1000 - timeSpan);
                // Advancing after the post means that, when that post fires, lyricPosition - 1 is
                // the line it was scheduled for.
                lyricPosition ++;
            }
        }
    };

    public static LightFragment newInstance(boolean lazyLoad) {
        Bundle bundle = new Bundle();
        // Only the lazy-load flag is stored here. initBaseData reads "is_new_rule" from the same
        // arguments and falls back to false when that key is absent.
        bundle.putBoolean("intent_boolean_lazyLoad", lazyLoad);

        LightFragment fragment = new LightFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();

        Bundle bundle = getArguments();
        if(bundle != null) {
            newRule = bundle.getBoolean("is_new_rule", false);
        }
    }

    @Override
    protected void initData() {
        // newRule must already be set by initBaseData, because it picks which item set fills
        // voiceItems.
        if(newRule) {
            initNewLightItems();
        } else {
            initLightItems();
        }

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        listView.setLayoutManager(layoutManager);

        voiceAdapter = new LightVoiceAdapter(mContext, voiceItems);
        listView.setAdapter(voiceAdapter);

        // data.getCount() is the raw resource id stored by initLightItems or initNewLightItems.
        voiceAdapter.setOnItemClickListener(new OnItemClickListener<ExamRecord2>() {
            @Override
            public void onItemClick(View view, int position, ExamRecord2 data) {
                ((LightVoiceActivity)mContext).playVoice(position, data.getCount());
            }
        });
    }

    @Override
    protected void initViews() {
        listView = (RecyclerView) findViewById(R.id.rv_listen);
        detailView = (RecyclerView) findViewById(R.id.rv_detail);
        detailLayout = (LinearLayout) findViewById(R.id.ly_detail);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        // The content view must be set before initViews looks up its views. initViews must in turn
        // run before initData, which attaches the layout manager and adapter to listView.
        setContentView(R.layout.fragment_light);

        initViews();
        setListeners();
        initData();
    }

    private void initLightItems() {
        for (int i = 0; i < lightAssetNames.length; i++) {
            ExamRecord2 bean = new ExamRecord2();
            bean.setRemark(lightAssetNames[i]);
            bean.setTitle(lightTitles[i]);
            // setRank carries the grid icon's drawable id and setCount carries the raw audio id;
            // every item in this set shares one icon.
            bean.setRank(R.drawable.trafficsigns_30_dengguang);
            bean.setCount(lightRawIds[i]);
            voiceItems.add(bean);
        }
    }

    private void initNewLightItems() {
        for (int i = 0; i < newLightAssetNames.length; i++) {
            ExamRecord2 bean = new ExamRecord2();
            bean.setRemark(newLightAssetNames[i]);
            bean.setTitle(newLightTitles[i]);
            bean.setRank(R.drawable.trafficsigns_30_xingui);
            bean.setCount(newLightRawIds[i]);
            voiceItems.add(bean);
        }
    }



    public void selectItem(int position) {
        if(voiceAdapter != null) {
            if(playingIndex != position) {
                lyricPosition = 0;
                playingIndex = -1;
                handler.removeCallbacks(lyricTicker);
                if(detailAdapter != null) {
                    detailAdapter.setSelectedPosition(playingIndex);
                }
                loadLyrics(voiceItems.get(position).getRemark());
                voiceAdapter.startPlaying(position);
                handler.post(lyricTicker);
                playingIndex = position;
            } else {
                voiceAdapter.startPlaying(position);

                MediaPlayer mediaPlayer = ((LightVoiceActivity)mContext).getMediaPlayer();
                // pause leaves lyricPosition one past the line whose post it cancelled. Stepping
                // back one re-posts that line with a delay taken from the player's current
                // position; if every line was already scheduled, this re-posts the last one.
                if(lyricPosition > 0) {
                    lyricPosition --;
                }
                CoachCourseInfo info = lyricPosition < lyricLines.size() ? lyricLines.get(lyricPosition) : null;

                if(mediaPlayer != null && info != null) {
                    int timeSpan = mediaPlayer.getCurrentPosition();
                    handler.postDelayed(lyricTicker, info.getScore() * 1000 - timeSpan);
                }
            }
        }
    }

    /**
     * This clears the grid selection and timer state but keeps lyricLines and the detail layout as
     * they are. Passing -1 to detailAdapter removes its highlight.
     */
    public void reset() {
        if(voiceAdapter != null) {
            voiceAdapter.clearSelection();
            lyricPosition = 0;
            playingIndex = -1;
            handler.removeCallbacks(lyricTicker);
        }
        if(detailAdapter != null) {
            detailAdapter.setSelectedPosition(playingIndex);
        }
    }

    /**
     * lyricPosition and playingIndex are kept here, which lets a later selectItem with the same
     * position resume.
     */
    public void pause() {
        if(voiceAdapter != null) {
            voiceAdapter.stopPlaying();
            handler.removeCallbacks(lyricTicker);
        }
    }

    /**
     * lyric.txt and desc.txt under light/<filename>/ are split into lines and paired by index. If
     * their line counts differ, the method returns with lyricLines emptied and no new
     * detailAdapter.
     */
    private void loadLyrics(String filename) {
        lyricLines.clear();

        String lyricContent = FileHelper.getTextFromAsset(getApplicationContext(), "light/" + filename + "/lyric.txt");
        String descContent = FileHelper.getTextFromAsset(getApplicationContext(), "light/" + filename + "/desc.txt");

        String[] lyrics = lyricContent.split("\n");
        String[] descs = descContent.split("\n");

        if(lyrics.length != descs.length) {
            return;
        }

        detailLayout.setVisibility(View.VISIBLE);

        for (int i = 0, len = lyrics.length; i < len; i++) {
            CoachCourseInfo info = new CoachCourseInfo();

            // Only the text before the first '-' is used: it is parsed to an int and stored as the
            // line's start second, so a line "12-..." yields 12.
            String[] split = lyrics[i].split("-");
            info.setScore(StringUtils.toInt(split[0]));

            // Each desc line holds up to four '|'-separated fields, stored in order as school
            // name, coach name, photo URL and subjects. The subjects field is itself a
            // comma-separated list, and missing trailing fields are left unset.
            List<String> descList = StringUtils.str2List(descs[i], "\\|");
            int size = descList.size();
            if(size > 0) {
                info.setSchoolName(descList.get(0));
            }
            if(size > 1) {
                info.setCoachName(descList.get(1));
            }
            if(size > 2) {
                info.setPhotoUrl(descList.get(2));
            }
            if(size > 3) {
                List<String> subjectList = StringUtils.str2List(descList.get(3), "\\,");
                if(subjectList != null && subjectList.size() > 0) {
                    info.setSubjects(subjectList);
                }
            }

            lyricLines.add(info);
        }

        // lyricTicker scrolls and highlights through detailLayoutManager and detailAdapter, so
        // both are replaced together on every load.
        detailLayoutManager = new LinearLayoutManager(mContext);
        detailView.setLayoutManager(detailLayoutManager);
        detailAdapter = new LightDetailAdapter(mContext, lyricLines, newRule);
        detailView.setAdapter(detailAdapter);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onClick(View v) {

    }
}
