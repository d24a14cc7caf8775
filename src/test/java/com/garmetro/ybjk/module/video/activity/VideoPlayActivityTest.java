package com.garmetro.ybjk.module.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavan.mediaplayer.widgets.MediaPlayerFrame;
import com.elsavan.mediaplayer.widgets.YbMediaPlayerFrame;
import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.MainActivityTest;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.TestBackend;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.community.bean.CommentBean;
import com.garmetro.ybjk.service.VideoDownloadService;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import server.Backend;

/**
 * A subject-two video opened from the licence tab's video grid plays, its related videos play in
 * its place, and a comment sent appears under it. On the subject-three field video page the tabs
 * open their pages and a video that fails to load offers the download.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        AppUtilsTest.freshDatabases();
        Variable.carType = CarType.CAR;
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop(backend);
    }

    /** 首页驾考页划到科二，点视频格子里的第 position 个 */
    private static VideoPlayActivity openSubjectTwoVideo(int position) {
        MainActivity main = MainActivityTest.start(new Intent());
        ((ViewPager) main.findViewById(R.id.license_vp)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((GridView) main.findViewById(R.id.gridview_video)).performItemClick(null, position, position);
        return Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static MediaPlayerFrame play(VideoPlayActivity activity) {
        MediaPlayerFrame player = ((YbMediaPlayerFrame) activity.findViewById(R.id.media_player)).getMediaPlayerFrame();
        player.findViewById(com.elsavan.mediaplayer.R.id.preview_play).performClick();
        assertTrue(player.isPlaying());
        return player;
    }

    @Test
    public void playsTheVideoAndARelatedOne() {
        VideoPlayActivity activity = openSubjectTwoVideo(0);
        assertEquals("科目二考试项目讲解", ((TextView) activity.findViewById(R.id.video_title)).getText().toString());
        assertEquals("https://video.example/km2/01.mp4", play(activity).getVideoInfo().getUrl());

        activity.findViewById(R.id.rb_related_video).performClick();
        ListView related = activity.findViewById(R.id.lv_video);
        assertEquals(2, related.getAdapter().getCount());
        related.performItemClick(null, 1, 1);
        assertEquals("科目二常见扣分点", ((TextView) activity.findViewById(R.id.video_title)).getText().toString());
        assertEquals("https://video.example/km2/02.mp4", play(activity).getVideoInfo().getUrl());

        // the download button queues the video that plays
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.fl_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(VideoDownloadService.downloadQueue.stream().anyMatch(f -> "https://video.example/km2/02.mp4".equals(f.getUrl())));
        VideoDownloadService.downloadQueue.clear();
    }

    /** 评论串是社区的帖子（/post/、/add_v1/）：社区部分合入后才能通过 */
    @Test
    public void aCommentSentAppearsUnderTheVideo() throws Exception {
        AppUtilsTest.login("2001");
        VideoPlayActivity activity = openSubjectTwoVideo(0);
        activity.findViewById(R.id.rb_comment).performClick();
        activity.findViewById(R.id.iv_video_post).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.etReply)).setText("倒车入库终于过了");
        reply.findViewById(R.id.btnSend).performClick();
        ListView comments = activity.findViewById(R.id.lv_video_comment);
        ShellServer.waitFor(() -> comments.getCount() > comments.getFooterViewsCount()
                && "倒车入库终于过了".equals(((CommentBean.DataBean) comments.getItemAtPosition(0)).getContent()));
    }

    /** 科三场地视频页：视频表（首个为当前视频）存在库里，video_url 是要放的那个 */
    private static VideoPlayTestActivity openFieldVideo(String videosJson, String videoUrl) {
        CacheUtils.saveCache("vod_km3_sp_new_2_" + Variable.CAR_TYPE.name, videosJson);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayTestActivity.class).putExtra("video_url", videoUrl);
        return Robolectric.buildActivity(VideoPlayTestActivity.class, intent).setup().get();
    }

    @Test
    public void theCommentTabOfAFieldVideoWithASpecialCodeShowsTheComments() {
        VideoPlayTestActivity activity = openFieldVideo("[{\"code\":\"dcrk\",\"commentId\":\"dcrk\",\"title\":\"倒车入库\",\"url\":\"https://video.example/km3/dcrk.mp4\"}]",
                "https://video.example/km3/dcrk.mp4");
        ViewPager pages = activity.findViewById(R.id.video_vp);
        activity.findViewById(R.id.rb_comment).performClick();
        assertEquals(1, pages.getCurrentItem());
        activity.findViewById(R.id.rb_related_video).performClick();
        assertEquals(2, pages.getCurrentItem());
    }

    /** 一个视频载入失败、探得是 mp4 之后，选集里另一个载入失败且不是 mp4 的仍提示去下载 */
    @Test
    public void aFieldVideoThatFailsAfterAnMp4OneStillOffersTheDownload() throws Exception {
        String first = backend.keep("first.mp4", new byte[16]);
        String second = backend.keep("second.flv", new byte[16]);
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(first), new IllegalArgumentException("damaged"));
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(second), new IllegalArgumentException("damaged"));
        VideoPlayTestActivity activity = openFieldVideo("[{\"code\":\"km301\",\"commentId\":\"km301\",\"title\":\"一\",\"url\":\"" + first
                + "\"},{\"code\":\"km302\",\"commentId\":\"km302\",\"title\":\"二\",\"url\":\"" + second + "\"}]", first);
        MediaPlayerFrame player = ((YbMediaPlayerFrame) activity.findViewById(R.id.media_player)).getMediaPlayerFrame();
        player.findViewById(com.elsavan.mediaplayer.R.id.preview_play).performClick();
        // the first one's probe answers video/mp4 and shows nothing
        ShellServer.waitFor(() -> !activity.isCheckingType);

        player.findViewById(com.elsavan.mediaplayer.R.id.player_switch_full_screen).performClick();
        player.findViewById(com.elsavan.mediaplayer.R.id.select_video_tv).performClick();
        RecyclerView list = player.findViewById(com.elsavan.mediaplayer.R.id.select_video_rv);
        list.measure(0, 0);
        list.layout(0, 0, 600, 400);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShellServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(second, player.getVideoInfo().getUrl());
    }
}
