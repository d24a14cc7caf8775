/*
 * Dialog that lists the strings in a list given by the caller, sized relative to the screen. The
 * clear button empties that same list, refreshes the view and saves the empty list under the cache
 * key "testToolUrlHistory". What happens on an item tap is set by the caller through
 * setOnItemClickListener.
 */
package com.garmetro.ybjk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class TestToolUrlListDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ListView mListView;

    private final List<String> mList;
    private final TextView mTvClear;
    private final ArrayAdapter mAdapter;

    public TestToolUrlListDialog(Context mContext, List<String> mList) {
        super(mContext);
        this.mContext = mContext;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_test_tool_url_list);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is w/2 + w/3 of the screen width, about five sixths; on a 1080px-wide screen that
        // is 540 + 360 = 900px. Height adds half the screen height to a third of the width: 960 +
        // 360 = 1320px for a 1920x1080 screen.
        lp.width = (int) ScreenUtils.getWidthInPx(mContext) / 2
                + (int) ScreenUtils.getWidthInPx(mContext) / 3;
        lp.height = (int) ScreenUtils.getHeightInPx(mContext) / 2
                + (int) ScreenUtils.getWidthInPx(mContext) / 3;

        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.DialogWindowAnim);

        mTvClear = (TextView) findViewById(R.id.tv_clear);
        mListView = (ListView) findViewById(R.id.listView);
        this.mList = mList;
        // The adapter wraps the caller's list object itself, and each row shows its string in
        // tvButton of the item layout.
        mAdapter = new ArrayAdapter(mContext, R.layout.item_test_tool_list_dialog, R.id.tvButton, mList);
        mListView.setAdapter(mAdapter);

        mTvClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_clear:
                //清除数据。
                mList.clear();
                mAdapter.notifyDataSetChanged();
                CacheUtils.saveData("testToolUrlHistory", mList);
                break;
        }
    }

    /**
     * Sets what happens when a row is tapped; the position passed to it indexes into mList.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener oc) {
        mListView.setOnItemClickListener(oc);
    }


}
