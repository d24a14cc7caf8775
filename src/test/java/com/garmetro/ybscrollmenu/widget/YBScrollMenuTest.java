package com.garmetro.ybscrollmenu.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The title bar above a pager: a title click turns the pager to its page (title = page +
 * pageOffset), and titles before the offset only report the click.
 */
@RunWith(RobolectricTestRunner.class)
public class YBScrollMenuTest {

    @Test
    public void titleClickTurnsThePagerWithTheOffset() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YBScrollMenu menu = new YBScrollMenu(activity);
        menu.onFinishInflate(); // as when inflated from a layout
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(menu, new LinearLayout.LayoutParams(-1, 120));
        root.addView(pager, new LinearLayout.LayoutParams(-1, 600));
        activity.setContentView(root);

        final List<Integer> clicks = new ArrayList<>();
        menu.setTitle(Arrays.asList("全部", "驾校", "教练"));
        menu.setPageOffset(1);
        menu.setViewPager(pager);
        menu.setOnTitleClickListener(new YBScrollMenu.OnTitleClickListener() {
            @Override
            public void onTitleClick(View view, int position) {
                clicks.add(position);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout titles = menu.findViewById(R$id.title_container);
        assertEquals(3, titles.getChildCount());
        assertEquals("教练", ((TextView) titles.getChildAt(2)).getText().toString());
        titles.getChildAt(2).performClick();
        assertEquals(1, pager.getCurrentItem());
        titles.getChildAt(1).performClick();
        assertEquals(0, pager.getCurrentItem());
        titles.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Arrays.asList(2, 1, 0), clicks);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void titlesAreSpacedByTheLayoutSpacing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YBScrollMenu menu = new YBScrollMenu(activity, Robolectric.buildAttributeSet()
                .addAttribute(com.garmetro.ybjkxc.R.attr.spacing, "16dp").build());
        menu.onFinishInflate();
        activity.setContentView(menu);
        menu.setTitle(Arrays.asList("全部", "驾校"));
        shadowOf(Looper.getMainLooper()).idle();

        // 16dp at density 2 is 32px, half of it on each side of a title
        LinearLayout titles = menu.findViewById(R$id.title_container);
        assertEquals(16, titles.getChildAt(0).getPaddingLeft());
    }
}
