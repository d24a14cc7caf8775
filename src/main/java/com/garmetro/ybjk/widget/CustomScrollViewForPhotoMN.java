/*
 * Two-column waterfall ScrollView of photos with a title and time under each one. Callers hand in
 * parallel URL and bean lists through updateImageList, plus a page count. The first layout records
 * sizes and loads the first page. Each LoadImageTask fetches a bitmap off the UI thread and
 * appends it, scaled to column width, to the shorter column. After a finger lifts, a static
 * handler polls the scroll offset until it settles, then loads the next page at the bottom and
 * clears bitmaps that are off screen. taskCollection, scrollViewHeight, lastScrollY and the
 * handler are static and shared by every instance, and each constructor replaces taskCollection.
 */
package com.garmetro.ybjk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.module.license.bean.HeadlinesPhotoBean;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("deprecation")
public class CustomScrollViewForPhotoMN extends ScrollView implements View.OnTouchListener {
    /**
     * Number of items one loadMoreImages call dispatches.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * Every tile created so far; each FlowView's curIndex is its position here.
     */
    private List<FlowView> imageViewList = new ArrayList<>();
    /**
     * Tasks for the current page that are still running. The handler loads the next page only when
     * this is empty.
     */
    private static Set<LoadImageTask> taskCollection;

    private View scrollLayout;

    private static int scrollViewHeight;

    private LinearLayout firstColumn;

    private LinearLayout secondColumn;

    /**
     * Running pixel heights of the two columns, including the 60dp per tile added in addImage.
     * They pick the shorter column and supply each tile's border tags.
     */
    private int firstColumnHeight;

    private int secondColumnHeight;

    private int columnWidth;

    /**
     * Set after the first layout that changed size, so column setup and the first page load happen
     * once.
     */
    private boolean loadOnce;

    /**
     * imageList and photoList are read with the same index, so photoList needs an entry for every
     * imageList index that gets loaded.
     */
    private List<String> imageList;
    private List<HeadlinesPhotoBean> photoList;

    private OnFooterLoadListener mOnFooterLoadListener;
    private int mPageCount; // 页面总数

    /**
     * Last offset seen by the handler. Starting at -1 means the first poll never counts as
     * settled.
     */
    private static int lastScrollY = -1;
    private Context con;

    public CustomScrollViewForPhotoMN(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.con = context;
        taskCollection = new HashSet<>();
        imageList = new ArrayList<>();
        photoList = new ArrayList<>();
        setOnTouchListener(this);
    }

    /**
     * Pages already dispatched; the next page starts at page * PAGE_SIZE.
     */
    private int page;

    /**
     * Compares the current offset with the last one. If they differ, it records the new offset and
     * reposts itself after 5 ms. Two equal readings in a row mean scrolling has stopped.
     */
    private static Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            CustomScrollViewForPhotoMN scrollView = (CustomScrollViewForPhotoMN) msg.obj;
            int scrollY = scrollView.getScrollY();

            if (scrollY == lastScrollY) {
                // Bottom reached when viewport bottom meets content height, e.g. 800 + 1200 >=
                // 2000.
                if (scrollViewHeight + scrollY >= scrollView.scrollLayout.getHeight()) {
                    // Waits until the previous page's tasks finish, so a page is not dispatched
                    // twice. Refill tasks from checkVisibility are never added here.
                    if (taskCollection.isEmpty()) {
                        scrollView.loadMoreImages();
                    }
                }
                scrollView.checkVisibility();
            } else {
                lastScrollY = scrollY;
                Message message = new Message();
                message.obj = scrollView;
                handler.sendMessageDelayed(message, 5);
            }
        }
    };

    /**
     * Example: page 2 with 25 URLs gives start 20 and end 30, clamped to 25, so 5 tasks run and
     * page becomes 3. The next call has start 30 >= 25 and takes the else branch without changing
     * page.
     */
    public void loadMoreImages() {
        int startIndex = page * PAGE_SIZE;
        int endIndex = page * PAGE_SIZE + PAGE_SIZE;
        if (startIndex < imageList.size()) {
            if (endIndex > imageList.size()) {
                endIndex = imageList.size();
            }
            for (int i = startIndex; i < endIndex; i++) {
                LoadImageTask task = new LoadImageTask();
                taskCollection.add(task);
                String timeStr = photoList.get(i).getViewdt();
                // Keeps characters 5 to 9 of viewdt when it has at least 10 characters; shorter
                // strings pass through unchanged.
                if (timeStr != null && timeStr.length() >= 10){
                    timeStr = timeStr.substring(5, 10);
                }
                String title = photoList.get(i).getTitle();
                // Titles longer than 20 characters are cut to their first 20.
                if (title != null && title.length() > 20){
                    title = title.substring(0, 20);
                }
                String url = photoList.get(i).getUrl();

                // Argument order must match doInBackground: image URL, title, time, content URL.
                task.execute(imageList.get(i),
                        title,
                        timeStr, url);
            }
            page++;
        } else {
            // 加载次数达到总页数的2倍时，认为已经没有内容
            if (page / 2 < mPageCount) {
                // With mPageCount 3, page values 0 to 5 ask the listener for more data, and 6 or
                // more show the toast.
                mOnFooterLoadListener.onFooterLoad(this); // 加载到底部了
            } else {
                CustomToast.getInstance(con).showToast("已经到底啦~");
            }
        }
    }

    /**
     * A tile counts as visible when its stored band overlaps the viewport [scrollY, scrollY +
     * height). Example: with scrollY 1000 and height 800, a tile at 900–1300 is visible but one at
     * 1850–2200 is not. Visible tiles get a task bound to that view that refills it in place,
     * while the others drop their bitmap.
     */
    public void checkVisibility() {
        for (int i = 0; i < imageViewList.size(); i++) {
            FlowView imageView = imageViewList.get(i);
            // findColumnToAdd sets these tags before the view enters imageViewList, so the casts
            // find values.
            int borderTop = (Integer) imageView.getTag(R.string.border_top);
            int borderBottom = (Integer) imageView.getTag(R.string.border_bottom);

            if (borderBottom > getScrollY() && borderTop < getScrollY()
                    + scrollViewHeight) {
                String imageUrl = (String) imageView
                        .getTag(R.string.image_url);
                String title = (String) imageView.getTag(R.string.image_title);
                String time = (String) imageView.getTag(R.string.image_time);
                String contentUrl = (String) imageView.getTag(R.string.content_url);
                LoadImageTask task = new LoadImageTask(imageView);
                task.execute(imageUrl, title, time, contentUrl);
            } else {
                imageView.setImageBitmap(null);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 只在第一次布局时进行
        if (changed && !loadOnce) {
            // These sizes are read only here, so the scroll height and column width stay as they
            // were at the first changed layout.
            scrollViewHeight = getHeight();
            scrollLayout = getChildAt(0);
            firstColumn = (LinearLayout) findViewById(R.id.first_column);
            secondColumn = (LinearLayout) findViewById(R.id.second_column);
            columnWidth = firstColumn.getWidth();
            // The first page loads only if data arrived before the first layout. Otherwise loading
            // waits for the handler after a touch.
            if (!loadOnce && imageList.size() > 0) {
                loadMoreImages();
            }
            loadOnce = true;
        }
    }


    /**
     * Runs in one of two modes. Without a view it builds a new tile; with a FlowView it only
     * resets that view's bitmap.
     */
    class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
        private FlowView mImageView;

        private String mImageUrl;
        private String mTitle;
        private String mTime;
        private String mContentUrl;

        public LoadImageTask() {
        }

        public LoadImageTask(FlowView imageView) {
            mImageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Runs on a background thread. The parameters are kept in fields so onPostExecute and
            // addImage can use them.
            mImageUrl = params[0];
            mTitle = params[1];
            mTime = params[2];
            mContentUrl = params[3];
            Bitmap imageBitmap = loadImage(mImageUrl);
            return imageBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                // Scales to column width keeping aspect, e.g. 540x720 into 360 gives ratio 1.5 and
                // height 480.
                double ratio = bitmap.getWidth() / (columnWidth * 1.0);
                int scaleHeight = (int) (bitmap.getHeight() / ratio);
                addImage(bitmap, columnWidth, scaleHeight);
            }
            // Removed even when the bitmap is null, so a failed load cannot block the next page.
            taskCollection.remove(this);
        }

        private Bitmap loadImage(String url) {
            Bitmap bitmap = null ;
            if(url != null){
                // A null URL yields null, and onPostExecute then adds no tile. Otherwise it passes
                // BaseVariable.WIDTH / 2 and 0 to GlideImageUtils.getBitmap.
                bitmap = GlideImageUtils.getBitmap(getContext(),url,BaseVariable.WIDTH /2,0);
            }
            return bitmap;
        }

        private void addImage(Bitmap bitmap, int imageWidth, int imageHeight) {
            if (mImageView != null) {
                mImageView.setImageBitmap(bitmap);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        imageWidth, imageHeight);
                // 5dp gap above each tile.
                layoutParams.setMargins(0, ScreenUtils.dip2px(getContext(),5), 0, 0);
                LinearLayout.LayoutParams frameParms = new LinearLayout.LayoutParams(
                        imageWidth, imageHeight);
                LinearLayout frameLayout = new LinearLayout(getContext());
                frameLayout.setLayoutParams(layoutParams);
                frameLayout.setBackgroundResource(R.drawable.bg_corner_top);

                // The title/time strip is added to the same column right after the image frame.
                final View lyTitleTime = View.inflate(getContext(), R.layout.layout_pic_titile_time, null);
                TextView tvTitle = (TextView) lyTitleTime.findViewById(R.id.txtview_title);
                tvTitle.setText(mTitle);

                TextView tvTime = (TextView) lyTitleTime.findViewById(R.id.txtview_time);
                tvTime.setText(mTime);

                LinearLayout titelTimeLayout = (LinearLayout) lyTitleTime.findViewById(R.id.layout_titletime);

                // The strip carries the image URL so the shared click listener can tell which
                // photo was tapped.
                titelTimeLayout.setTag(R.string.image_url, mImageUrl);

                FlowView newImageView = new FlowView(getContext());
                newImageView.setLayoutParams(frameParms);
                newImageView.setImageBitmap(bitmap);
                newImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                newImageView.setTag(R.string.image_url, mImageUrl);
                newImageView.setTag(R.string.image_title, mTitle);
                newImageView.setTag(R.string.image_time, mTime);
                newImageView.setTag(R.string.content_url, mContentUrl);

                frameLayout.addView(newImageView);

                // The height reserved in the column is the image height plus 60dp, and that total
                // feeds the border tags.
                LinearLayout column = findColumnToAdd(newImageView, imageHeight + ScreenUtils.dip2px(getContext(), 60));
                column.addView(frameLayout);
                column.addView(lyTitleTime);

                // 保存对应url,供onclick调用
                newImageView.set_url(mImageUrl);
                imageViewList.add(newImageView);
                newImageView.setCurIndex(imageViewList.size() - 1);
                // The hosting Context must implement View.OnClickListener, otherwise this cast
                // throws.
                newImageView.setOnClickListener((View.OnClickListener)con);

                titelTimeLayout.setOnClickListener((View.OnClickListener)con);
            }
        }

        private LinearLayout findColumnToAdd(ImageView imageView, int imageHeight) {
            // Ties go to the first column. Example: heights 500 and 480 pick the second column,
            // with border_top 480 and border_bottom 480 + imageHeight.
            if (firstColumnHeight <= secondColumnHeight) {
                imageView.setTag(R.string.border_top, firstColumnHeight);
                firstColumnHeight += imageHeight;
                imageView.setTag(R.string.border_bottom, firstColumnHeight);
                return firstColumn;
            } else {
                imageView.setTag(R.string.border_top, secondColumnHeight);
                secondColumnHeight += imageHeight;
                imageView.setTag(R.string.border_bottom, secondColumnHeight);
                return secondColumn;
            }
        }
    }

    private boolean hasSDCard() {
        // True only when the external storage state equals MEDIA_MOUNTED.
        String status = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(status);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Polling starts on finger release. Returning false leaves normal ScrollView touch
        // handling intact.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Message message = new Message();
            message.obj = this;
            handler.sendMessageDelayed(message, 5);
        }
        return false;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener onFooterLoadListener) {
        mOnFooterLoadListener = onFooterLoadListener;
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(CustomScrollViewForPhotoMN pullableView);
    }

    /**
     * Total pages; loadMoreImages compares page / 2 against it.
     */
    public void setPageCount(int pageCount) {
        mPageCount = pageCount;
    }

    public void updateImageList(List<String> imageList, List<HeadlinesPhotoBean> photoList) {
        // Keeps the given list references. page, the columns and the existing tiles are not reset.
        this.imageList = imageList;
        this.photoList = photoList;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public List<HeadlinesPhotoBean> getPhtoBeanList() {
        return photoList;
    }

}
