package com.garmetro.adfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garmetro.basead.BaseAdCallBack;
import com.garmetro.basead.BaseNativeAd;
import com.garmetro.ybjk.SkyDexBanner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * BaseAdUtils picks the provider by ad type among the integrated ones (csj, gdt, baidu here) and
 * falls back when the asked one is absent.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseAdUtilsTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        BaseAdUtils.checkAdPackageNames();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private LinkedHashMap<String, Object> banner() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("appId", "app");
        map.put("posId", "pos");
        map.put("vgAd", container);
        map.put("time", 30);
        return map;
    }

    private final BaseAdCallBack callBack = new BaseAdCallBack() {
        public void onAdDismissed() { events.add("dismissed"); }
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdLoaded(BaseNativeAd ad) { events.add("native"); }
        public void onAdLoaded(List<BaseNativeAd> list) { events.add("list"); }
        public void onError() { events.add("error"); }
        public void onClick() { events.add("click"); }
    };

    @Test
    public void csjBannerRequestReachesThePlaceholderAd() {
        BaseAdUtils.doLoadBannerAd(activity, banner(), callBack, 5);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Ad", ((TextView) container.getChildAt(0)).getText().toString());
        assertEquals("loaded", events.get(0));
    }

    @Test
    public void absentProviderFallsBackToBaidu() {
        // 4 is vivo, which is not integrated: baidu comes first in the fallback order
        BaseAdUtils.doLoadBannerAd(activity, banner(), callBack, 4);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(container.getChildAt(0) instanceof SkyDexBanner);
        // the SkyDex stand-in has no ad code to load
        assertEquals("error", events.get(0));
    }

    @Test
    public void unknownTypeGetsNoAd() {
        BaseAdUtils.doLoadSplashAd(activity, new LinkedHashMap<String, Object>(), callBack, 0);

        assertEquals("loaded", events.get(0));
        assertEquals(0, container.getChildCount());
    }
}
