/*
 * An ImageView that opens a stored link in LinkWebActivity when tapped. Taps do nothing until
 * setClickUrl has installed the click listener.
 */
package com.garmetro.ybjk.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.web.LinkWebActivity;

public class PanShiAdView extends ImageView{

    private String mClickUrl;
    private Context mContext;

    public PanShiAdView(Context context) {
        super(context);
        mContext = context;
    }

    public PanShiAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanShiAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Stores the link and context, and returns without installing a listener when the context is
     * null. The context must be a BaseActivity, because the click casts it to start the activity
     * with its transition. An empty link makes the tap do nothing.
     */
    public void setClickUrl(String url,Context context) {
        mClickUrl = url;
        mContext = context;
        if(mContext == null){
            return;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!StringUtils.isEmpty(mClickUrl)){
                    Intent intent = new Intent(mContext, LinkWebActivity.class);
                    intent.putExtra("_URL", mClickUrl);
                    ((BaseActivity)mContext).startAnimActivity(intent);
                }
            }
        });
    }
}
