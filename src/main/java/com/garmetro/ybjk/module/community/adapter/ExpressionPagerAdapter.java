/*
 * Builds a pager of emoji grids, 28 per page: the constructor reads a JSON list of hex code points
 * from the asset "face/face_unicode.json", turns each into a string and counts the pages.
 * instantiateItem inflates a GridView for a page and hands the page's slice of the list to a
 * FaceAdapter. Each grid swallows move touches so a swipe turns the page instead of scrolling the
 * grid.
 */
package com.garmetro.ybjk.module.community.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 表情view显示adapter
 */
public class ExpressionPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> expressions;
    /**
     * Set once in the constructor as the emoji count divided by 28, rounded up.
     */
    private int pageCount = 0;

    public ExpressionPagerAdapter(Context context) {
        this.context = context;
        expressions = new ArrayList<>();
        // Expects a JSON array of strings; a null parse result leaves the list empty and gives 0
        // pages.
        String unicodeStr = FileHelper.getTextFromAsset(context, "face/face_unicode.json");
        List<String> unicodes = (List<String>) DeviceUtils.parseJson(unicodeStr, List.class);
        if (null != unicodes) {
            for (String unicode : unicodes) {
                unicode = unicode.replace("0x", "");
                // After removing "0x" the text is parsed as base 16, so "0x1F600" becomes 0x1F600;
                // Character.toChars yields two UTF-16 chars for code points above 0xFFFF and one
                // otherwise, and a non-hex entry throws NumberFormatException.
                int intUnicode = Integer.parseInt(unicode, 16);
                expressions.add(new String(Character.toChars(intUnicode)));
            }
        }

        // Rounds up to whole pages, e.g. 60 emoji gives 60 / 28 = 2 with remainder 4, so 3 pages.
        if (expressions.size() % 28 == 0) {
            pageCount = expressions.size() / 28;
        } else {
            pageCount = expressions.size() / 28 + 1;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View gridView = View.inflate(context, R.layout.item_expression_layout, null);
        GridView gv = (GridView) gridView;

        List<String> subList;
        // The last page may be short: with 60 emoji, page 2 gets indices 56 to 59 instead of 56 to
        // 83.
        if (expressions.size() < (position + 1) * 28) {
            // subList is a view over the full list, not a copy.
            subList = expressions.subList(position * 28, expressions.size());
        } else {
            subList = expressions.subList(position * 28, (position + 1) * 28);
        }
        FaceAdapter faceAdapter = new FaceAdapter(context, subList);
        gv.setAdapter(faceAdapter);

        // 禁止表情网格自身滑动
        gv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_MOVE is consumed; down and up events still reach the grid so taps on
                // an emoji work.
                return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        // The grid is added here and returned as the page key, which destroyItem later removes and
        // isViewFromObject matches by identity.
        container.addView(gridView);
        return gridView;
    }
}
