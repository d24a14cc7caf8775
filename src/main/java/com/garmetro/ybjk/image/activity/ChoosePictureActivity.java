/*
 * Lets the user pick local images from a grid and returns the choice to the caller. onCreate
 * inflates the layout and then calls initViews, setListeners and initData in that order, so the
 * views exist before listeners and data use them. initData reads the preselected paths and the
 * limit from the intent, fills the grid with the images of every bucket, and listens on the Rx bus
 * for selection-count changes to relabel the confirm button. Confirm returns both the selected and
 * the removed paths with RESULT_OK.
 */
package com.garmetro.ybjk.image.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.image.ImageBucket;
import com.garmetro.ybjk.image.LocalImageManager;
import com.garmetro.ybjk.image.adapter.SelectImageAdapter;
import com.garmetro.ybjk.image.bean.ImageItem;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class ChoosePictureActivity extends BaseActivity {
    private int maxCount;
    private GridView gridView;
    private TextView confirmView;

    private List<String> selectedImages;
    private SelectImageAdapter adapter;
    protected Subscription subscription;
    private LocalImageManager imageBucketHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_picture);

        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        gridView = (GridView) findViewById(R.id.id_gridView);
        confirmView = (TextView) findViewById(R.id.id_tvYes);
    }

    @Override
    protected void setListeners() {
        confirmView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // "images_list" holds paths the caller already chose. A missing extra becomes an empty
        // list, so the adapter always gets a non-null list. "max" defaults to 9.
        selectedImages = getIntent().getStringArrayListExtra("images_list");
        maxCount = getIntent().getIntExtra("max", 9);
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }
        loadImages();
        // The count label is set here only when something is preselected. Later changes arrive
        // through the bus event below.
        if (selectedImages.size() > 0) {
            confirmView.setText("完成" + "  ( " + selectedImages.size() + "/" + maxCount + " )");
        }

        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean o) {
                switch (o.getKey()) {
                    // 已选图片数量变化
                    case 10003:
                        // The event value is the new selection count. With maxCount 9 and 3
                        // chosen, the button reads "完成  ( 3/9 )". A count of zero shows "取消"
                        // instead.
                        int selectCount = (int) o.getValue();
                        if (selectCount > 0) {
                            confirmView.setText("完成" + "  ( " + selectCount + "/" + maxCount + " )");
                        } else {
                            confirmView.setText("取消");
                        }
                        break;
                }
            }
        });
    }

    private void loadImages() {
        // Without usable external storage no adapter is created, so a later confirm just finishes
        // without setting a result.
        if (FileHelper.isCanUseSD()) {
            imageBucketHelper = LocalImageManager.getInstance();
            imageBucketHelper.setContext(getApplicationContext());
            setupGrid();
        } else {
            CustomToast.getInstance(mContext).showToast("暂无外部存储");
        }
    }

    private void setupGrid() {
        List<ImageBucket> contentList = imageBucketHelper.getImageBuckets(false);
        // When no bucket is found the adapter also stays null, with the same effect on confirm.
        if (contentList.size() == 0) {
            Toast.makeText(getApplicationContext(), "一张图片没扫描到", Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<ImageItem> items = new ArrayList<>();
        for (int i = 0; i < contentList.size(); i++) {
            // All buckets are flattened into one list, so the grid shows every image regardless of
            // folder.
            items.addAll(contentList.get(i).imageList);
        }
        adapter = new SelectImageAdapter(mContext, items, R.layout.choose_picture_grid_item_layout,
                maxCount, selectedImages);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tvYes:
                // A null adapter means no images were loaded. The activity finishes without
                // setResult, so the caller gets the default RESULT_CANCELED.
                if (adapter == null) {
                    ChoosePictureActivity.this.finish();
                    break;
                }
                Intent intent = new Intent();
                // The casts require the adapter's lists to be ArrayList instances.
                intent.putStringArrayListExtra("data", (ArrayList<String>) adapter.getSelectedPaths());
                intent.putStringArrayListExtra("cancleData", (ArrayList<String>) adapter.getRemovedPaths());
                ChoosePictureActivity.this.setResult(Activity.RESULT_OK, intent);
                ChoosePictureActivity.this.finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Rx subscription if one is held and still active, so no bus callback reaches
        // a destroyed activity.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
