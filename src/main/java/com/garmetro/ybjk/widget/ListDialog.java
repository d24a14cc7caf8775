/*
 * Bottom-anchored dialog that lists the given strings as rows, at full screen width on a
 * transparent background with DialogWindowAnim animations, plus a cancel text that dismisses it.
 * Row clicks go only to the listener passed to setOnItemClickListener; the dialog does not close
 * by itself when a row is picked.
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
import com.garmetro.ybjkxc.R;

import java.util.List;

public class ListDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private ListView mListView;
    private TextView tvCancel;

    public ListDialog(Context context, List<String> listBtn) {
        super(context);
        this.mContext = context;
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_list);

        //---设置对话框布局---
        Window dialogWindow = this.getWindow();
        // The width is changed on these attributes and takes effect only when setAttributes runs
        // below.
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        //设置对话框宽度
        p.width = (int) ScreenUtils.getWidthInPx(mContext);
        //设置对话框在屏幕中的位置
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置对话框背景透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        dialogWindow.setBackgroundDrawable(dw);

        dialogWindow.setAttributes(p);
        dialogWindow.setWindowAnimations(R.style.DialogWindowAnim);

        //---加载控件并绑定数据---
        mListView = (ListView) this.findViewById(R.id.listView);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        // Each string appears in the tvButton TextView of an item_list_dialog row, in list order.
        ArrayAdapter adapter = new ArrayAdapter(mContext, R.layout.item_list_dialog, R.id.tvButton, listBtn);
        mListView.setAdapter(adapter);

        //---监听动作---
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the cancel view registers this listener, so other ids are ignored.
        if (id == R.id.tv_cancel) {
            this.dismiss();
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mListView.setOnItemClickListener(onItemClickListener);
    }

}
