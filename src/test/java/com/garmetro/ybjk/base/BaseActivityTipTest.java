package com.garmetro.ybjk.base;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.garmetro.ybjk.bean.TipBean;
import com.garmetro.ybjk.common.ResCheckResultActivity;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.widget.TipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tips a page shows from the local tip table: a tip that is in date is shown once, an
 * out-of-date one never.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTipTest {

    private static TipBean.DataBean tip(String tag, String start, String end) {
        TipBean.DataBean tip = new TipBean.DataBean();
        tip.setLocation("jxmain");
        tip.setPca("");
        tip.setSex("");
        tip.setAge("");
        tip.setRank("1");
        tip.setTag(tag);
        tip.setExpStart(start);
        tip.setExpEnd(end);
        tip.setContent(JsonUtils2.fromJson2("{\"small\":{\"title\":\"考前提醒\",\"content\":\"明天考试\"}}",
                TipBean.DataBean.ContentBean.class));
        return tip;
    }

    @Test
    public void aTipInDateIsShownOnceAndAnExpiredOneNever() {
        AppUtilsTest.freshDatabases();
        ExamDatabase db = ExamDatabase.getInstance();
        BaseActivity activity = Robolectric.buildActivity(ResCheckResultActivity.class).setup().get();

        db.saveTip(tip("t-old", "2000-01-01 00:00:00", "2000-12-31 00:00:00"));
        activity.loadTipData("jxmain");
        assertNull(ShadowDialog.getLatestDialog());

        db.saveTip(tip("t-now", "2000-01-01 00:00:00", "2999-12-31 00:00:00"));
        activity.loadTipData("jxmain");
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotNull(shown);
        assertTrue(shown instanceof TipDialog && shown.isShowing());
        shown.dismiss();

        ShadowDialog.reset();
        activity.loadTipData("jxmain");
        assertNull(ShadowDialog.getLatestDialog());
    }
}
