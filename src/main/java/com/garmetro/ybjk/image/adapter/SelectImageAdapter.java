/*
 * Drives a multi-select image grid whose total pick count is capped at maxCount. Three lists hold
 * the state: selectedPaths for newly picked source paths, existingPaths for copies already stored
 * as FILE_PATH/MD5(source).jpg, and removedPaths for stored copies the user has unticked.
 * bindHolder renders the checked state from those lists, while bindChildView receives the image
 * view registered as clickable, toggles the state and posts the new total on RxBus. Callers read
 * the outcome through getSelectedPaths and getRemovedPaths.
 */
package com.garmetro.ybjk.image.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.adapter.ClickableItemAdapter;
import com.garmetro.ybjk.adapter.holder.ItemHolder;
import com.garmetro.ybjk.image.bean.ImageItem;
import com.garmetro.ybjkxc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectImageAdapter extends ClickableItemAdapter<ImageItem> {

    /**
     * Holds stored-copy paths, not source paths, so each lookup first rebuilds the MD5-based file
     * name; it must be non-null because contains is called on it.
     */
    public List<String> existingPaths;
    private int maxCount;

    public List<String> getSelectedPaths() {
        RLog.e("list " + selectedPaths.toString());
        return selectedPaths;
    }

    /**
     * Source image paths picked in this session that have no stored copy yet.
     */
    public List<String> selectedPaths = new ArrayList<>();
    /**
     * Stored-copy paths the user unticked; entries are only added when the path is in
     * existingPaths.
     */
    public List<String> removedPaths = new ArrayList<>();

    public List<String> getRemovedPaths() {
        return removedPaths;
    }

    public SelectImageAdapter(Context context, List<ImageItem> imageList, int layoutRes, int maxCount, List<String> existPaths) {
        super(context, imageList, layoutRes);
        this.maxCount = maxCount;
        existingPaths = existPaths;
    }

    @Override
    public void bindHolder(ItemHolder holder, ImageItem imageItem) {
        String path = "";
        // The thumbnail file is used only when its path is non-empty and the file exists;
        // otherwise the full image is loaded through the sized loader.
        if(TextUtils.isEmpty(imageItem.getThumbnailPath())){
            holder.setImageFileSized(R.id.id_item_image, imageItem.getImagePath());
        } else {
            File thumb = new File(imageItem.getThumbnailPath());
            if(thumb.exists()){
                holder.setImageFile(R.id.id_item_image, imageItem.getThumbnailPath());
            } else {
                holder.setImageFileSized(R.id.id_item_image, imageItem.getImagePath());
            }
        }
        holder.addClickableId(R.id.id_item_image);
        ImageView ivImg = (ImageView) holder.findView(R.id.id_item_image);
        CheckBox cbAdd = (CheckBox) holder.findView(R.id.id_item_select);
        // Keeping the holder on the image view lets bindChildView reach the sibling checkbox from
        // the clicked view alone.
        ivImg.setTag(R.animator.mtrl_fab_transformation_sheet_collapse_spec, holder);
        path = BaseVariable.FILE_PATH + "/" + SecretUtils.MD5(imageItem.getImagePath()) + ".jpg";
        // An item shows as checked when its source is newly selected, or when its stored copy
        // exists and has not been removed.
        if(!selectedPaths.contains(imageItem.getImagePath()) && (!existingPaths.contains(path) || removedPaths.contains(path))){
            cbAdd.setChecked(false);
            ivImg.setColorFilter(null);
        } else {
            cbAdd.setChecked(true);
            ivImg.setColorFilter(Color.parseColor("#77000000"));
        }
    }

    @Override
    public void bindChildView(View view, ImageItem item) {
        String itemPath = "";
        ImageView ivImg = (ImageView) view;
        ItemHolder holder = (ItemHolder) ivImg.getTag(R.animator.mtrl_fab_transformation_sheet_collapse_spec);
        CheckBox cbAdd = (CheckBox) holder.findView(R.id.id_item_select);
        itemPath = BaseVariable.FILE_PATH + "/" + SecretUtils.MD5(item.getImagePath()) + ".jpg";
        if (cbAdd.isChecked()) {
            cbAdd.setChecked(false);
            ivImg.setColorFilter(null);
            if (existingPaths.contains(itemPath) && !removedPaths.contains(itemPath)) {
                removedPaths.add(itemPath);
            }
            if(selectedPaths.contains(item.getImagePath())){
                selectedPaths.remove(item.getImagePath());
            }
        } else if(selectedPaths.size() + existingPaths.size() - removedPaths.size() < maxCount) {
            cbAdd.setChecked(true);
            ivImg.setColorFilter(Color.parseColor("#77000000"));
            // Re-ticking an item whose stored copy exists only takes it out of removedPaths, so it
            // is not counted twice.
            if (!selectedPaths.contains(item.getImagePath()) && !existingPaths.contains(itemPath)) {
                selectedPaths.add(item.getImagePath());
            }
            if(removedPaths.contains(itemPath)){
                removedPaths.remove(itemPath);
            }
        } else {
            CustomToast.getInstance(context).showToast("目前支持最多9张图片");
        }
        // Posts the same net count used by the cap check, tagged with event code 10003, after
        // every click including refused ones.
        RxBus.getDefault().post(RxBean.instance(10003, selectedPaths.size() + existingPaths.size() - removedPaths.size()));
        RLog.d("size count-->" + selectedPaths.size());
    }
}
