package com.garmetro.ybjk.module.lightvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garmetro.ybjk.PhoneScreen;
import com.garmetro.ybjk.module.lightvoice.activity.LightVoiceActivity;
import com.garmetro.ybjkxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The light simulation plays a light exam and shows its script line by line.
 */
@RunWith(RobolectricTestRunner.class)
public class LightVoiceActivityTest {

    @Test
    public void playingALightExamShowsItsScript() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        LightVoiceActivity activity = Robolectric.buildActivity(LightVoiceActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View shown = PhoneScreen.layout(activity.getWindow().getDecorView());
        PhoneScreen.assertContent(shown, R.id.yb_scroll_menu, R.id.view_pager, R.id.rv_listen);
        PhoneScreen.assertLabels(shown, "新规灯光", "灯光操作", "语音模拟");
        PhoneScreen.assertApart(shown, 8, "新规灯光", "灯光操作", "语音模拟");
        ViewPager pager = activity.findViewById(R.id.view_pager);
        View page = pager.getChildAt(0);
        RecyclerView list = page.findViewById(R.id.rv_listen);
        assertEquals(6, list.getAdapter().getItemCount());

        // a tap on the first light exam
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getMediaPlayer().isPlaying());
        RecyclerView detail = page.findViewById(R.id.rv_detail);
        assertEquals(3, detail.getAdapter().getItemCount());
        RecyclerView.ViewHolder line = detail.getAdapter().createViewHolder(detail, 0);
        detail.getAdapter().bindViewHolder(line, 0);
        TextView answer = line.itemView.findViewById(R.id.tv_answer);
        assertEquals("开启近光灯", answer.getText().toString());
    }
}
