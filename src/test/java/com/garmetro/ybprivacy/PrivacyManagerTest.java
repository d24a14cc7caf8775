package com.garmetro.ybprivacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * checkAgreed shows the consent dialog until the user agrees, and keeps the answer.
 */
@RunWith(RobolectricTestRunner.class)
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
}
