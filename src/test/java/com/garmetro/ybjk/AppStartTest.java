package com.garmetro.ybjk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetro.mylibrary.http.ServerSetting;
import com.garmetro.ybprivacy.R$id;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): creates the application, starts the launcher activity (or the one
 * named by -Dstart=...), follows the activities it starts (with -Dstart.agree=true it answers the
 * privacy consent; the permissions that the app asks for are granted), prints the visible texts of the screen it settles on and writes
 * target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /** the backend replacement (stubs/server) answers the app, unless -Dybjk.server names another server */
    @BeforeClass
    public static void startBackend() throws IOException {
        if (System.getProperty("ybjk.server", "").isEmpty()) {
            ServerSetting.SERVER_URL = new server.Backend().start();
        }
    }

    @Test
    public void startsAndSettles() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GarmeTroApplication);
        Intent intent;
        String named = System.getProperty("start", "");
        if (named.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), named));
        }
        assertNotNull(intent);
        // the system's permission prompts are answered "allow": every permission the manifest asks for
        String[] asked = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        Activity activity = start(intent);
        boolean agree = Boolean.getBoolean("start.agree");
        for (int hop = 0; hop < 8; hop++) {
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            Dialog consent = ShadowDialog.getLatestDialog();
            if (agree && consent != null && consent.isShowing() && consent.findViewById(R$id.tv_agree) != null) {
                // -Dstart.agree=true answers the privacy consent with "同意"
                consent.findViewById(R$id.tv_agree).performClick();
                ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            }
            // the server's answers come on other threads: give them up to 3 s
            for (int wait = 0; wait < 30 && shadowOf(activity).peekNextStartedActivity() == null; wait++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("start: " + activity.getClass().getName() + " -> " + next.getComponent().getClassName());
            activity = start(next);
        }
        System.out.println("start: settled on " + activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        // a dialog shown over the screen (e.g. the privacy consent) has a window of its own
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogDecor = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogDecor != null) {
            collectTexts(dialogDecor, texts);
        }
        System.out.println("start: visible texts:" + texts);
        int w = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 800;
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialogDecor != null) {
            dialogDecor.measure(View.MeasureSpec.makeMeasureSpec(w * 9 / 10, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            dialogDecor.layout(0, 0, dialogDecor.getMeasuredWidth(), dialogDecor.getMeasuredHeight());
            canvas.drawColor(0x66000000);
            canvas.translate((w - dialogDecor.getWidth()) / 2f, (h - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
        }
        File out = new File("target/screenshots/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("start: screenshot " + out.getAbsolutePath());
        assertTrue(activity.getWindow().getDecorView().isShown());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append("\n  ").append(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
