package com.garmetro.ybjk.module.license.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.TestBackend;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.Backend;

/**
 * The question albums come from the server; an album's questions are practised in order.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    @Test
    public void listsTheAlbumsAndPractisesOne() throws Exception {
        ShellServer server = new ShellServer().answer("examalbum",
                "{\"data\":[{\"albumCode\":\"a1\",\"albumName\":\"易错题专辑\",\"albumIntro\":\"常错的题\",\"examCodes\":\"11001,11002\",\"examCount\":2}]}");
        AppUtilsTest.freshDatabases();
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.album_lv);
        ShellServer.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);

        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.order_exercise_btn).performClick();
        Intent practice = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewExerciseActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("11001,11002", practice.getStringExtra("baseid"));
        server.shutdown();
    }

    /** 专辑详情：带图的题目，题目行里显示它的图 */
    @Test
    public void aQuestionWithAPictureShowsItInTheAlbumDetail() throws Exception {
        ShellServer server = new ShellServer().answer("examalbum",
                "{\"data\":[{\"albumCode\":\"a1\",\"albumName\":\"易错题专辑\",\"albumIntro\":\"常错的题\",\"examCodes\":\"11001,11006\",\"examCount\":2}]}");
        AppUtilsTest.freshDatabases();
        AlbumActivity albums = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        final ListView albumList = albums.findViewById(R.id.album_lv);
        ShellServer.waitFor(() -> albumList.getAdapter().getCount() - albumList.getHeaderViewsCount() - albumList.getFooterViewsCount() == 1);
        albumList.getAdapter().getView(albumList.getHeaderViewsCount(), null, albumList).performClick();
        AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class,
                shadowOf(albums).getNextStartedActivity()).setup().get();
        final ListView list = detail.findViewById(R.id.album_detail_lv);
        ShellServer.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        ImageView picture = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.iv_question);
        assertEquals(View.VISIBLE, picture.getVisibility());
        ShellServer.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return picture.getDrawable() != null;
        });
        server.shutdown();
    }

    /** 后台替身的专辑：列表行的封面取得到 */
    @Test
    public void theAlbumsShowTheirCovers() throws Exception {
        Backend backend = TestBackend.start();
        AppUtilsTest.freshDatabases();
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.album_lv);
        ShellServer.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        ImageView cover = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.iv_album);
        ShellServer.waitFor(() -> {
            // Picasso 把取到的图成批（200 ms）交回主线程
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return cover.getDrawable() != null;
        });
        TestBackend.stop(backend);
    }
}
