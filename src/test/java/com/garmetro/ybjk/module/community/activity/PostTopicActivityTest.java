package com.garmetro.ybjk.module.community.activity;

import static com.garmetro.ybjk.module.community.CommunityFragmentTest.row;
import static com.garmetro.ybjk.module.community.CommunityFragmentTest.loaded;
import static com.garmetro.ybjk.module.community.CommunityFragmentTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.mylibrary.http.ServerSetting;
import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.TestBackend;
import com.garmetro.ybjk.config.AppControlHolder;
import com.garmetro.ybjk.http.bean.AppControlBeanNew;
import com.garmetro.ybjk.module.community.CommunityFragmentTest;
import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class PostTopicActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        AppUtilsTest.freshDatabases();
        backend = TestBackend.start();
        AppUtilsTest.login("2005");
        // 启动页取到的应用控制配置（其中有图片上传的 BOS 设置）
        AppControlHolder.AppConfig = new Gson().fromJson(Backend.data("startup").get("appControl"), AppControlBeanNew.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        AppControlHolder.AppConfig = null;
        TestBackend.stop(backend);
    }

    /** 发帖：空内容由本页挡下；带一张相册照片发到所选圈子，照片经 BOS 上传，帖子出现在驾考圈列表最前（带着圈子名），照片在它显示的地址上 */
    @Test
    public void writesAPostWithAPhoto() throws Exception {
        MainActivity main = CommunityFragmentTest.openCommunity(7);
        main.findViewById(R.id.iv_right_2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_topic).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        PostTopicActivity topic = Robolectric.buildActivity(PostTopicActivity.class, started.intent).setup().get();
        topic.findViewById(R.id.tv_right_1).performClick();
        assertEquals("请说点什么吧~", text(ShadowToast.getLatestToast().getView(), R.id.yb_toast_title));
        assertFalse(topic.isFinishing());

        ((EditText) topic.findViewById(R.id.titleEditText)).setText("晒晒科二练车场");
        ((EditText) topic.findViewById(R.id.contentEditText)).setText("下午人少，适合练倒库");
        topic.findViewById(R.id.ivPhoto).performClick();
        GridView photos = topic.findViewById(R.id.photo_grid_view);
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.addPhotoIv).performClick();
        ShadowLooper.idleMainLooper();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_items)).performItemClick(null, 1, 1);
        File photo = File.createTempFile("photo", ".png");
        byte[] png = Base64.getDecoder().decode(Backend.data("community").get("photo").getAsString());
        Files.write(photo.toPath(), png);
        ShadowActivity.IntentForResult pick = shadowOf(topic).getNextStartedActivityForResult();
        shadowOf(topic).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(photo.getPath()))));
        ShellServer.waitFor(() -> "1".equals(((TextView) topic.findViewById(R.id.tvPhotoNum)).getText().toString()));

        topic.findViewById(R.id.tv_right_1).performClick();
        ShadowActivity.IntentForResult circle = shadowOf(topic).getNextStartedActivityForResult();
        SelectCircleActivity select = Robolectric.buildActivity(SelectCircleActivity.class, circle.intent).setup().get();
        select.findViewById(R.id.btnKme).performClick();
        shadowOf(topic).receiveResult(circle.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        topic.findViewById(R.id.tv_right_1).performClick();

        // 发完后首页的列表重新载入
        ListView list = loaded(main.findViewById(R.id.lv_community), 8);
        assertEquals("晒晒科二练车场", text(row(list, 0), R.id.tvTitle));
        assertEquals("朝阳小李", text(row(list, 0), R.id.tvName));
        assertEquals("科二场地考", text(row(list, 0), R.id.tvBName));
        CommunityBean.DataBean post = (CommunityBean.DataBean) list.getAdapter().getItem(list.getHeaderViewsCount());
        Request image = new Request.Builder().url(AppUtils.toFullImageUrl(post.getImgs().get(0).getN())).build();
        assertArrayEquals(png, new OkHttpClient.Builder().addInterceptor(new ServerSetting()).build().newCall(image).execute().body().bytes());
    }
}
