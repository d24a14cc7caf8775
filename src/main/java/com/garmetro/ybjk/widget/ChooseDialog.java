/*
 * Shows a list of strings as a bottom-anchored dialog with a cancel button. Each string is shown
 * in the tvButton text view of the item layout. Callers handle item choice through
 * setOnItemClickListener; choosing an item does not close the dialog here, so the listener decides
 * that, and only the cancel view dismisses it.
 */
package com.garmetro.ybjk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;

/**
 * 选择对话框，选项由传入的列表决定
 */

public class ChooseDialog extends Dialog implements View.OnClickListener{

    private View tvCancel;
    private ListView listView;

    private Context mContext;

    public ChooseDialog(Context context, ArrayList<String> list){
        super(context);
        mContext=context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_choose_dialog);
        final Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Full screen width and bottom gravity let the dialog slide up as a sheet along the bottom
        // edge.
        wlp.width = (int) (ScreenUtils.getWidthInPx(mContext));
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(wlp);
        window.setWindowAnimations(R.style.DialogWindowAnim);

        tvCancel=findViewById(R.id.tvCancel);
        listView=(ListView)findViewById(R.id.listView);

        listView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_choose_tv,R.id.tvButton,list));

        tvCancel.setOnClickListener(this);
    }

    /**
     * The listener gets the adapter position, which matches the index in the list given to the
     * constructor.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        listView.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is registered with this listener, so every other id falls through
        // without action.
        switch (v.getId()){
            case R.id.tvCancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
