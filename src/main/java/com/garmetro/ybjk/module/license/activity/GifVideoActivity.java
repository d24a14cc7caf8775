package com.garmetro.ybjk.module.license.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjkxc.R;

/**
 * 试题动画全屏循环播放，点击关闭。地址放在 Bundle "uri" 里的 "uri"。
 */
public class GifVideoActivity extends BaseActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_video);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        videoView = (VideoView) findViewById(R.id.video_view);
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.ly_gif_video).setOnClickListener(this);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getBundleExtra("uri");
        String uri = bundle == null ? null : bundle.getString("uri");
        if (uri == null) {
            finish();
            return;
        }
        videoView.setVideoURI(Uri.parse(uri));
        videoView.start();
    }

    @Override
    public void onClick(View v) {
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }
}
