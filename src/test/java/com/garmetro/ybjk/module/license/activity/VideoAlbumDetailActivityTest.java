package com.garmetro.ybjk.module.license.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elsavan.mediaplayer.widgets.MediaPlayerFrame;
import com.elsavan.mediaplayer.widgets.YbMediaPlayerFrame;
import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.MainActivityTest;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.TestBackend;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjk.widget.RoundDialog;
import com.garmetro.ybjkxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Backend;

/**
 * The original videos on the subject-two page list the server's albums for subject two; a paid
 * (VIP) album opens locked for a user who is not VIP, and play asks to open the video package.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAlbumDetailActivityTest {

    @Test
    public void paidAlbumOpensLockedForAUserWhoIsNotVip() throws Exception {
        AppUtilsTest.freshDatabases();
        Backend backend = TestBackend.start();
        AppUtilsTest.login("3001");
        MainActivity main = MainActivityTest.start(new Intent());
        ((ViewPager) main.findViewById(R.id.license_vp)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView albums = main.findViewById(R.id.twoVideoView).findViewById(R.id.rv_original_video);
        ShellServer.waitFor(() -> albums.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder album = albums.getAdapter().createViewHolder(albums, 0);
        albums.getAdapter().bindViewHolder(album, 1);
        assertEquals("科二全程精讲（会员）", ((TextView) album.itemView.findViewById(R.id.tv_title)).getText().toString());
        album.itemView.performClick();
        // 打开本科目的视频列表，其上是这个专辑
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("v2103", detail.getStringExtra("album_code"));

        VideoAlbumDetailActivity page = Robolectric.buildActivity(VideoAlbumDetailActivity.class, detail).setup().get();
        ShellServer.waitFor(() -> "科二全程精讲（会员）".equals(((TextView) page.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ly_price).getVisibility());
        MediaPlayerFrame player = ((YbMediaPlayerFrame) page.findViewById(R.id.media_player)).getMediaPlayerFrame();
        player.findViewById(com.elsavan.mediaplayer.R.id.preview_play).performClick();
        assertFalse(player.isPlaying());
        assertTrue(ShadowDialog.getLatestDialog() instanceof RoundDialog);
        TestBackend.stop(backend);
    }

    @Test
    public void lockedAlbumKeepsTheMoreVideosHidden() throws Exception {
        AppUtilsTest.freshDatabases();
        Backend backend = TestBackend.start();
        AppUtilsTest.login("3001");
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), VideoAlbumDetailActivity.class);
        detail.putExtra("album_code", "v2103");
        VideoAlbumDetailActivity page = Robolectric.buildActivity(VideoAlbumDetailActivity.class, detail).setup().get();
        RecyclerView more = page.findViewById(R.id.rv_more_video);
        // the recommended albums have arrived
        ShellServer.waitFor(() -> more.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ly_price).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ly_more_video).getVisibility());
        TestBackend.stop(backend);
    }
}
