/*
 * Centered string-list dialog: the rows fill a full-width, transparent window with no title, no
 * cancel control and no custom animation. Choosing a row does nothing until a listener is passed
 * to setOnItemClickListener, and the dialog never dismisses itself.
 */
package com.garmetro.ybjk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class ListDialog2 extends Dialog {

    private Context mContext;
    private ListView mListView;

    public ListDialog2(Context context, List<String> listBtn) {
        super(context);
        this.mContext = context;
        // Requested before setContentView, which the window requires for features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_list_2);

        //---设置对话框布局---
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        //设置对话框宽度
        p.width = (int) ScreenUtils.getWidthInPx(mContext);
        //设置对话框在屏幕中的位置
        dialogWindow.setGravity(Gravity.CENTER);
        //设置对话框背景透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        dialogWindow.setBackgroundDrawable(dw);

        dialogWindow.setAttributes(p);

        //---加载控件并绑定数据---
        mListView = (ListView) this.findViewById(R.id.listView);
        // Rows use item_list_dialog_2, with each string placed in tv_item_list_dialog_2.
        ArrayAdapter adapter = new ArrayAdapter(mContext, R.layout.item_list_dialog_2, R.id.tv_item_list_dialog_2, listBtn);
        mListView.setAdapter(adapter);
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mListView.setOnItemClickListener(onItemClickListener);
    }

}
