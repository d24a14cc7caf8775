package com.garmetro.mylibrary.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garmetro.ybtoast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens report results through CustomToast: the message reaches a shown toast.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomToastTest {

    @Test
    public void showToastShowsTheMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomToast.getInstance(activity).showToast("暂无数据");
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        View view = toast.getView();
        TextView title = view.findViewById(R.id.yb_toast_title);
        assertEquals("暂无数据", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
    }

    @Test
    public void emptyMessageShowsNoToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomToast.getInstance(activity).showToast("");
        assertNull(ShadowToast.getLatestToast());
    }
}
