package com.garmetro.ybjk.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjkxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 通用列表：按 key 从 raw 配置取条目，点开本地页面；没有的 key 直接关闭
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralItemListActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private GeneralItemListActivity open(String key) {
        Intent intent = new Intent(context, GeneralItemListActivity.class).putExtra("key", key);
        return Robolectric.buildActivity(GeneralItemListActivity.class, intent).setup().get();
    }

    @Test
    public void itemsOfTheKeyOpenTheirLocalPages() {
        GeneralItemListActivity activity = open("驾驶技巧");
        RecyclerView list = activity.findViewById(R.id.rv_data);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());

        list.getChildAt(1).performClick();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/xsjd/xssl_3.html", page.getStringExtra("_URL"));
        assertEquals("雨天驾驶", page.getStringExtra("_TITLE"));
    }

    @Test
    public void unknownKeyCloses() {
        assertTrue(open("没有这一类").isFinishing());
    }
}
