/*
 * Shows three pages in a ViewPager with a YBScrollMenu tab strip, and owns one MediaPlayer that
 * all three pages share. The fragments call playVoice with a row position and a raw resource id.
 * Tapping the clip that is already loaded pauses or resumes it. Any other clip releases the old
 * player and starts a new one. After that, the fragment on the current tab highlights or pauses
 * its row, and the other two are reset. initBaseData reads the starting tab from the intent.
 * onCreate then runs initViews, setListeners and initData in that order, because the later two use
 * the view fields that initViews fills.
 */
package com.garmetro.ybjk.module.lightvoice.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.garmetro.mylibrary.adapter.FragmentPageAdapter;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.module.lightvoice.fragment.LightFragment;
import com.garmetro.ybjk.module.lightvoice.fragment.VoiceFragment;
import com.garmetro.ybjkxc.R;
import com.garmetro.ybscrollmenu.widget.YBScrollMenu;

import java.util.ArrayList;
import java.util.List;

public class LightVoiceActivity extends BaseActivity {
    private YBScrollMenu scrollMenu;
    private ImageView backView;
    private ViewPager viewPager;

    private MediaPlayer mediaPlayer;
    /**
     * Resource id of the clip loaded in mediaPlayer. It is set back to 0 when a clip completes, so
     * a later tap on that clip creates a new player instead of toggling the stopped one.
     */
    private int playingId;
    private LightFragment newRuleFragment;
    private LightFragment lightFragment;
    private VoiceFragment voiceFragment;

    /**
     * Index of the tab to open first. Bundle.getInt returns 0 when the key is absent, and the
     * field also stays 0 when the intent has no extras.
     */
    private int videoType;

    @Override
    protected void initBaseData() {
        super.initBaseData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            videoType = bundle.getInt("videoType");
        }
    }

    @Override
    protected void initData() {
        List fragments = new ArrayList<>();
        new LightFragment();
        // The order of the three adds fixes the page indexes at 0, 1 and 2, and the switch
        // statements in playVoice depend on them. Only this first page gets "is_new_rule" set to
        // true.
        newRuleFragment = LightFragment.newInstance(false);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_new_rule", true);
        newRuleFragment.setArguments(bundle);
        fragments.add(newRuleFragment);
        new LightFragment();
        lightFragment = LightFragment.newInstance(false);
        Bundle bundle1 = new Bundle();
        lightFragment.setArguments(bundle1);
        fragments.add(lightFragment);
        new VoiceFragment();
        voiceFragment = VoiceFragment.newInstance(false);
        Bundle bundle2 = new Bundle();
        voiceFragment.setArguments(bundle2);
        fragments.add(voiceFragment);

        FragmentPageAdapter adapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page within reach of the current one. This
        // lets playVoice reset or select rows on tabs that are not showing.
        viewPager.setOffscreenPageLimit(2);

        List<String> titles = new ArrayList<>();
        titles.add("新规灯光");
        titles.add("灯光操作");
        titles.add("语音模拟");
        scrollMenu.setTitle(titles);
        scrollMenu.setViewPager(viewPager);
        scrollMenu.setCurrentItem(videoType);
    }

    @Override
    protected void initViews() {
        scrollMenu = (YBScrollMenu) findViewById(R.id.yb_scroll_menu);
        backView = (ImageView) findViewById(R.id.iv_back);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_voice);
        initViews();
        setListeners();
        initData();
    }

    @Override
    public void onDestroy() {
        // Stops and frees the shared player. Afterwards getMediaPlayer returns null.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        newRuleFragment.reset();
        lightFragment.reset();
        voiceFragment.reset();
        super.onDestroy();
    }

    @Override
    protected void setListeners() {
        backView.setOnClickListener(this);
    }

    /**
     * Returns null before the first clip is played, and again once the activity is destroyed.
     */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void playVoice(final int position, int resId) {
        // Read once so that the completion listener resets the tab that was current when playback
        // began, even if the user has swiped to another tab since.
        final int currentTab = viewPager.getCurrentItem();
        try {
            // Records whether audio is running when this call ends. The switch below uses it to
            // choose between selectItem and pause.
            boolean playing = true;
            if (playingId == resId && mediaPlayer != null) {
                // Same clip tapped again: toggle pause / resume
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playing = false;
                } else {
                    mediaPlayer.start();
                    playing = true;
                }
            } else {
                // Only one player exists at a time. The previous one is stopped if it is playing
                // and always released before a new one is created.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                }
                playingId = resId;
                // MediaPlayer.create returns null when the resource cannot be prepared. In that
                // case nothing plays, but the row is still selected below because playing stays
                // true.
                mediaPlayer = MediaPlayer.create(getApplicationContext(), resId);
                if (mediaPlayer != null) {
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // stop() leaves the player in a stopped state, where start() cannot
                            // resume it. Clearing playingId sends the next tap down the create
                            // branch.
                            playingId = 0;
                            mp.stop();
                            switch (currentTab) {
                                case 0:
                                    newRuleFragment.reset();
                                    break;
                                case 1:
                                    lightFragment.reset();
                                    break;
                                case 2:
                                    voiceFragment.reset();
                                    break;
                            }
                        }
                    });
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                }
            }

            // Update the current tab's list and clear the others
            switch (currentTab) {
                case 0:
                    // Example: a first tap on row 3 of tab 1 takes the create branch with playing
                    // true. lightFragment.selectItem(3) runs and the other two pages are reset. A
                    // second tap pauses the clip and calls lightFragment.pause().
                    if (playing) {
                        newRuleFragment.selectItem(position);
                    } else {
                        newRuleFragment.pause();
                    }
                    lightFragment.reset();
                    voiceFragment.reset();
                    break;
                case 1:
                    newRuleFragment.reset();
                    if (playing) {
                        lightFragment.selectItem(position);
                    } else {
                        lightFragment.pause();
                    }
                    voiceFragment.reset();
                    break;
                case 2:
                    newRuleFragment.reset();
                    lightFragment.reset();
                    if (playing) {
                        voiceFragment.selectItem(position);
                    } else {
                        voiceFragment.pause();
                    }
                    break;
            }
        } catch (Exception e) {

        }
    }
}
