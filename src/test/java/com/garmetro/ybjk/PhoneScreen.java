package com.garmetro.ybjk;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

/**
 * 按手机屏幕（480x800 像素）排好一个界面，检查内容区有高度且落在屏内、文字都在。
 */
public final class PhoneScreen {
    public static final int W = 480, H = 800;

    private PhoneScreen() {
    }

    public static View layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, W, H);
        return root;
    }

    /** 按 intent 打开界面（如同 App 启动它），排到手机屏上 */
    public static View open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return layout(activity.getWindow().getDecorView());
    }

    /** 以 root 左上角为原点的纵坐标；到 root 为止有一层不可见则为 -1 */
    private static int top(View v, View root) {
        int y = 0;
        for (View p = v; p != root; p = (View) p.getParent()) {
            if (p.getVisibility() != View.VISIBLE) {
                return -1;
            }
            y += p.getTop() - ((View) p.getParent()).getScrollY();
        }
        return y;
    }

    /** 每个 id 的内容区可见、高度大于 0，并从屏内开始 */
    public static void assertContent(View root, int... ids) {
        for (int id : ids) {
            View v = root.findViewById(id);
            String name = root.getResources().getResourceEntryName(id);
            assertTrue(name + " missing", v != null);
            int y = top(v, root);
            assertTrue(name + " not shown or 0 px high", y >= 0 && v.getHeight() > 0);
            assertTrue(name + " lies below the window", y < H);
        }
    }

    /** 屏内显示着这些文字 */
    public static void assertLabels(View root, String... words) {
        StringBuilder shown = new StringBuilder();
        collect(root, root, shown);
        for (String w : words) {
            assertTrue("\"" + w + "\" not on screen: " + shown, shown.indexOf("|" + w) >= 0);
        }
    }

    /** 这些标签的文字整段显示：不在行中折断，也不被标签自己的高度截去 */
    public static void assertWhole(View root, int... ids) {
        for (int id : ids) {
            TextView v = root.findViewById(id);
            Layout text = v.getLayout();
            String name = root.getResources().getResourceEntryName(id) + " \"" + v.getText() + "\"";
            assertTrue(name + " wraps", text.getLineCount() == v.getText().toString().split("\n").length);
            assertTrue(name + " is cut off", text.getHeight() + v.getCompoundPaddingTop() + v.getCompoundPaddingBottom() <= v.getHeight());
        }
    }

    /** 这些文字（如一排页签）从左到右排开，相邻两段文字之间至少空出 gap 像素 */
    public static void assertApart(View root, int gap, String... words) {
        for (int i = 1; i < words.length; i++) {
            TextView a = find(root, words[i - 1]), b = find(root, words[i]);
            float end = left(a, root) + a.getTotalPaddingLeft() + a.getLayout().getLineRight(0);
            float start = left(b, root) + b.getTotalPaddingLeft() + b.getLayout().getLineLeft(0);
            assertTrue("\"" + words[i - 1] + "\" runs into \"" + words[i] + "\"", start - end >= gap);
        }
    }

    private static int left(View v, View root) {
        int x = 0;
        for (View p = v; p != root; p = (View) p.getParent()) {
            x += p.getLeft() - ((View) p.getParent()).getScrollX();
        }
        return x;
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(View v, View root, StringBuilder out) {
        int y = top(v, root);
        if (y < 0 || y >= H || v.getHeight() == 0) {
            return;
        }
        if (v instanceof TextView) {
            out.append('|').append(((TextView) v).getText()).append('|').append(((TextView) v).getHint());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), root, out);
            }
        }
    }
}
