package com.garmetro.ybjk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.garmetro.ybjk.bean.CustomDialogBean;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The database repair prompt of MainActivity: built from a CustomDialogBean, it shows the buttons
 * that have text in left-middle-right order, the "repairing" notice without buttons still opens,
 * and with setBackCancelable(false) the back key does not close it.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    @Test
    public void beanButtonsAndBackKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        CustomDialogBean bean = new CustomDialogBean();
        bean.setTitle("温馨提示");
        bean.setContent("题库数据异常");
        bean.setLeftButton("立即修复");
        bean.setLeftClickListener(v -> clicks.add("repair"));
        bean.setRightButton("取消");
        bean.setRightClickListener(v -> clicks.add("cancel"));
        CustomDialog dialog = new CustomDialog(activity, bean);
        dialog.show();
        Button first = dialog.findViewById(R.id.button1);
        Button second = dialog.findViewById(R.id.button2);
        assertEquals("立即修复", first.getText().toString());
        assertEquals("取消", second.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.button3).getVisibility());
        first.performClick();
        second.performClick();
        assertEquals("[repair, cancel]", clicks.toString());

        CustomDialogBean notice = new CustomDialogBean();
        notice.setContent("正在修复中...");
        CustomDialog repairing = new CustomDialog(activity, notice);
        repairing.setBackCancelable(false);
        repairing.show();
        repairing.onBackPressed();
        assertTrue(repairing.isShowing());
        repairing.setBackCancelable(true);
        repairing.onBackPressed();
        assertFalse(repairing.isShowing());
    }
}
