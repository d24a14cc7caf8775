/*
 * Shows an open-screen ad in its own activity. onCreate applies the theme and layout, finds the ad
 * container and registers a finish callback on it, then starts the ad load. When the container
 * reports it is finished, the callback releases the container and closes the activity. onDestroy
 * releases the container again if it is still held.
 */
package com.garmetro.ybjk;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.garmetro.ybjk.widget.openscreen.AdFinishCallBack;
import com.garmetro.ybjk.widget.openscreen.OpenScreenContainer;
import com.garmetro.ybjkxc.R;

public class BackgroundOpenScreenActivity extends AppCompatActivity {

    public void initData() {
        // 展示广告逻辑
        openScreenContainer.loadOpenScreenAd();
    }

    OpenScreenContainer openScreenContainer;

    /**
     * While this is false, onBackPressed ignores the back key. Nothing in this class sets it to
     * true.
     */
    private boolean backAllowed = false;

    @Override
    public void onBackPressed() {
        if (backAllowed) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.WelcomeTheme2);
        setContentView(R.layout.activity_background_ad);
        openScreenContainer = findViewById(R.id.openscreenad);
        openScreenContainer.setOnTimerFinishListener(new AdFinishCallBack() {
            @Override
            public void finish() {
                // The null check matters because onDestroy clears the field.
                if(openScreenContainer!=null){
                    openScreenContainer.onDestory();
                }
                BackgroundOpenScreenActivity.this.finish();
            }
        });
        // Runs last, so the container is found and its finish callback is registered before the ad
        // load begins.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (openScreenContainer != null) {
            openScreenContainer.onDestory();
            openScreenContainer = null;
        }
    }

    @Override
    protected void onPause() {
        // Passing 0 for both animations removes the transition when this screen is covered or
        // closed.
        overridePendingTransition(0, 0);
        super.onPause();
    }
}
