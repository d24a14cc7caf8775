package com.elsavan.mediaplayer.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elsavan.mediaplayer.R;
import com.elsavan.mediaplayer.base.ShareType;
import com.elsavan.mediaplayer.base.VideoInfo;
import com.google.android.exoplayer2.ExoPlaybackException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * The player the video screens use: back and fullscreen, sharing by orientation, the play list
 * and what happens when a video cannot be loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerFrameTest {

    private final List<String> events = new ArrayList<>();

    private MediaPlayerFrame player(Activity activity) {
        YbMediaPlayerFrame frame = new YbMediaPlayerFrame(activity);
        activity.setContentView(frame);
        MediaPlayerFrame player = frame.getMediaPlayerFrame();
        player.setPlayerListener(new JungleMediaPlayer.PlayerCallback() {
            @Override
            public void onBackClicked() {
                events.add("back");
            }

            @Override
            public void onShareClicked() {
                events.add("share button");
            }

            @Override
            public void onShare(ShareType shareType) {
                events.add("share " + shareType);
            }

            @Override
            public void onRetryClicked() {
                events.add("play");
            }

            @Override
            public void onLoadFailed(ExoPlaybackException error) {
                events.add("load failed");
            }
        });
        player.setShareTypeData(Arrays.asList(ShareType.WX, ShareType.QQ));
        return player;
    }

    private static VideoInfo video(String title, String url) {
        VideoInfo info = new VideoInfo(url);
        info.setTitle(title);
        return info;
    }

    @Test
    public void backAndShareDependOnFullscreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaPlayerFrame player = player(activity);
        player.findViewById(R.id.player_back_zone).performClick();
        player.findViewById(R.id.player_share_btn).performClick();
        assertEquals(Arrays.asList("back", "share button"), events);
        assertFalse(player.onBackPressed());

        player.findViewById(R.id.player_switch_full_screen).performClick();
        assertTrue(player.isFullscreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        // in fullscreen the share button opens the player's own share panel
        player.findViewById(R.id.player_share_btn).performClick();
        View sharePanel = player.findViewById(R.id.player_share_control);
        assertEquals(View.VISIBLE, sharePanel.getVisibility());
        RecyclerView shareList = sharePanel.findViewById(R.id.share_rv);
        shareList.measure(0, 0);
        shareList.layout(0, 0, 600, 400);
        shareList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("share QQ", events.get(2));
        assertEquals(View.GONE, sharePanel.getVisibility());

        assertTrue(player.onBackPressed());
        assertFalse(player.isFullscreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        player.setCanChangeOrientation(false);
        player.setFullscreen(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void playListWrapsAndAutoNextPlaysTheNextVideo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaPlayerFrame player = player(activity);
        List<VideoInfo> list = Arrays.asList(video("一", "/sdcard/1.mp4"), video("二", "/sdcard/2.mp4"));
        player.setVideoListData(list);
        player.setCurrentPosition(1);
        assertEquals("一", player.videoListPanel.getNextVideo().getTitle());

        player.setAutoNext(true);
        player.nextVideoPanel.setNextVideoData(player.videoListPanel.getNextVideo());
        assertEquals("一", player.getVideoInfo().getTitle());
        assertEquals("一", ((android.widget.TextView) player.findViewById(R.id.player_title)).getText().toString());

        // without auto next the page is only told
        player.setAutoNext(false);
        player.nextVideoPanel.setNextVideoData(list.get(1));
        assertEquals("一", player.getVideoInfo().getTitle());
    }

    @Test
    public void coverPlayAsksThePageAndAMissingFileShowsTheError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaPlayerFrame player = player(activity);
        player.setCoverImage(null);
        assertEquals(View.VISIBLE, player.findViewById(R.id.preview_container).getVisibility());
        player.findViewById(R.id.preview_play).performClick();
        assertEquals("play", events.get(0));

        String missing = activity.getFilesDir() + "/missing.mp4";
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(missing), new IllegalArgumentException("no such file"));
        player.playVideo(new VideoInfo(missing));
        assertEquals(View.GONE, player.findViewById(R.id.preview_container).getVisibility());
        assertTrue(player.isPlaying());
        ShadowLooper.idleMainLooper();
        assertEquals("load failed", events.get(1));
        assertEquals(View.VISIBLE, player.findViewById(R.id.loading_error_container).getVisibility());
        assertNotNull(player.getVideoInfo());
    }
}
