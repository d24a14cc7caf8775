/*
 * Base for one guide page: it holds a content view and an x/y offset, and each subclass places
 * that view inside an ancestor relative to a given highlight area.
 */
package com.garmetro.guideview;

import android.view.View;
import android.view.ViewGroup;

public abstract class GuidePage  {
    protected View view;
    protected  int marginExtra ;
    protected  int offsetX;
    protected  int offsetY;

    public GuidePage(View view){
        this (view,0,0);
    }

    public GuidePage(View view, int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.view = view;
    }

    public void onStyleChange(int style){

    }


    public abstract void layout(HighlightInfo highlightInfo, ViewGroup ancestorView);


}
