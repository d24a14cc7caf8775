package com.garmetro.ybjk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.garmetro.ybjkxc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * A screen built on BaseActivity: its title bar shows the title, the report is shown, and the back
 * button closes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResCheckResultActivityTest {

    @Test
    public void showsTheReportUnderItsTitleBarAndBackCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResCheckResultActivity.class);
        intent.putExtra(ResCheckResultActivity.EXTRA_RESULT, "存在数据库中但不存在项目中的文件(1个)\n1.     12   a.png\n");
        ActivityController<ResCheckResultActivity> controller = Robolectric.buildActivity(ResCheckResultActivity.class, intent).setup();
        ResCheckResultActivity activity = controller.get();

        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals(activity.getString(R.string.res_check_result_title), title.getText().toString());
        TextView result = activity.findViewById(R.id.tv_result);
        assertTrue(result.getText().toString().contains("a.png"));

        screenshot(activity.getWindow().getDecorView(), new File(buildDir(), "screenshots/res_check_result.png"));

        activity.findViewById(R.id.iv_left_1).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The build directory: where the resource apk of this build lies. */
    private File buildDir() throws Exception {
        Properties config = new Properties();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
            config.load(in);
        }
        return new File(config.getProperty("android_resource_apk")).getParentFile();
    }

    private static void screenshot(View decor, File out) throws Exception {
        int w = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 800;
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, fos));
        }
    }
}
