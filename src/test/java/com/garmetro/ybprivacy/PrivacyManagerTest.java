package com.garmetro.ybprivacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * checkAgreed shows the consent dialog until the user agrees, and keeps the answer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrivacyManagerTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private PrivacyManager newManager() {
        PrivacyManager manager = new PrivacyManager(activity, "驾考练习", Color.parseColor("#1e90ff"));
        manager.setListener(new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public void onAgree() {
                events.add("agree");
            }

            @Override
            public void onDisagree() {
                events.add("disagree");
            }

            @Override
            public void onPrivacyPolicyClick() {
                events.add("policy");
            }

            @Override
            public void onUserAgreementClick() {
                events.add("agreement");
            }
        });
        return manager;
    }

    @Test
    public void dialogShowsTextAndButtonsAndAgreementIsKept() throws Exception {
        assertFalse(newManager().checkAgreed());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R$id.tv_content);
        assertTrue(content.getText().toString().startsWith("欢迎使用驾考练习！"));
        assertTrue(content.getText().toString().contains("《隐私政策》"));
        TextView agree = dialog.findViewById(R$id.tv_agree);
        TextView disagree = dialog.findViewById(R$id.tv_disagree);
        assertEquals("同意", agree.getText().toString());
        assertEquals("不同意", disagree.getText().toString());
        screenshot(dialog.getWindow().getDecorView(), "privacy_dialog.png");

        agree.performClick();
        assertEquals("agree", events.get(0));
        ShadowDialog.reset();
        assertTrue(newManager().checkAgreed());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void disagreeKeepsAskingOnTheNextStart() {
        assertFalse(newManager().checkAgreed());
        ShadowDialog.getLatestDialog().findViewById(R$id.tv_disagree).performClick();
        assertEquals("disagree", events.get(0));
        ShadowDialog.reset();
        assertFalse(newManager().checkAgreed());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private void screenshot(View decor, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        if (decor.getWidth() == 0) {
            int screenW = activity.getResources().getDisplayMetrics().widthPixels;
            int screenH = activity.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(screenW, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(screenH, View.MeasureSpec.AT_MOST));
            decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        decor.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("user.dir"), "target-lib");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
