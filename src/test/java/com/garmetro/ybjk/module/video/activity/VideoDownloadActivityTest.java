package com.garmetro.ybjk.module.video.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.ybjk.common.Variable;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.garmetro.ybjk.service.VideoDownloadService;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The offline videos of subject two: the list comes from the bundled video list, and the download
 * button of a video that is not downloaded hands it to the download service.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadActivityTest {

    @Test
    public void downloadButtonHandsTheVideoToTheService() {
        AppUtilsTest.freshDatabases();
        Variable.carType = CarType.CAR;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(app, VideoDownloadActivity.class).putExtra("km", 2);
        VideoDownloadActivity activity = Robolectric.buildActivity(VideoDownloadActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        JsonArray videos = new Gson().fromJson(FileHelper.getTextFromAsset(app, "km23/json/vod_km2_sp_xc.json"), JsonArray.class);
        assertEquals(videos.size(), list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_operate).performClick();
        ShadowLooper.idleMainLooper();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && started.getComponent() == null);
        assertEquals(VideoDownloadService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.garmetro.ybjk:action_download", started.getAction());
        assertEquals(VideoDownloadService.downloadQueue.get(0).getUrl(), videos.get(0).getAsJsonObject().get("url").getAsString());
    }
}
