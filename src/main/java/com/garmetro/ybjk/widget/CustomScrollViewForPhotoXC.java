/*
 * Shows photos in two side-by-side columns inside a scroll view, loading them one page at a time.
 * The first layout with a size change records the view height and the columns, then starts the
 * first page. Each page starts one LoadImageTask per URL. A finished task scales its bitmap to the
 * column width and appends it to the shorter column, storing the item's top and bottom offsets as
 * tags. Lifting a finger starts polling of the scroll offset; once it stops changing, the next
 * page loads at the bottom and images outside the viewport are cleared.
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
public class CustomScrollViewForPhotoXC extends ScrollView implements View.OnTouchListener {

    /**
     * Number of URLs started per call to loadMoreImages.
     */
    public static final int PAGE_SIZE = 10;

    private List<String> imageList;// 转化后的图片地址

    /**
     * Read at the same index as imageList, so it must be at least as long as imageList.
     */
    private List<HeadlinesPhotoBean> photoList;

    private LinearLayout firstColumn;

    private LinearLayout secondColumn;

    private Context con;

    /**
     * Running pixel height of each column, including a 60dp allowance per item. It decides which
     * column gets the next item and becomes that item's border tags.
     */
    private int firstColumnHeight;

    private int secondColumnHeight;

    /**
     * Static, like lastScrollY and taskCollection, so the static handler can read it; all
     * instances share it.
     */
    private static int scrollViewHeight;

    /**
     * Starts at -1 so the first poll cannot match a real, non-negative scroll offset.
     */
    private static int lastScrollY = -1;

    /**
     * Holds only tasks started by loadMoreImages. The next page loads only when it is empty. Each
     * constructor call replaces it.
     */
    private static Set<LoadImageTask> taskCollection; // taskCollection 正在下载或等待下载的任务

    private View scrollLayout;

    private int columnWidth;

    /**
     * Compared with page / 2 to decide whether the footer listener is asked for more data.
     */
    private int mPageCount;
    private boolean loadOnce;
    /**
     * Pages already started; the next page begins at index page * PAGE_SIZE.
     */
    private int page;

    /**
     * Items in the order they were added; an item's position here becomes its curIndex.
     */
    private List<FlowView> imageViewList = new ArrayList<>();

    // 滚动停止 监听
    private static Handler handler = new Handler() {
        // The view arrives in msg.obj. If the offset equals the last poll, scrolling has stopped.
        // Example: scrollY 800, height 1200 and content 2000 gives 800 + 1200 >= 2000, so the next
        // page loads if no task is pending.
        @Override
        public void handleMessage(Message msg) {
            CustomScrollViewForPhotoXC _this = (CustomScrollViewForPhotoXC) msg.obj;

            int scrollY = _this.getScrollY();
            if (scrollY == lastScrollY) {
                // 监测滚动停止
                if (scrollY + scrollViewHeight >= _this.scrollLayout.getHeight()
                        && taskCollection.isEmpty()) {
                    // 滚动到底部，加载下一页
                    _this.loadMoreImages();
                }

                // 检测是否可见
                _this.checkVisibility();
            } else {
                // Still moving: remember this offset and poll again after 5 ms until two readings
                // match.
                lastScrollY = scrollY;
                // 间接递归 判断滚动是否停止
                Message message = new Message();
                message.obj = _this;
                handler.sendMessageDelayed(message, 5);
            }
        }
    };

    public CustomScrollViewForPhotoXC(Context context, AttributeSet attrs) {

        super(context, attrs);
        con = context;
        taskCollection = new HashSet<>();
        imageList = new ArrayList<String>();

        photoList = new ArrayList<>();
        // The view is its own touch listener, so lifting a finger starts the scroll polling.
        setOnTouchListener(this);
    }

    private boolean hasSDCard() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares each item's stored top/bottom with the viewport [scrollY, scrollY + height).
     * Example: top 500, bottom 900, scrollY 0, height 1200 gives 900 > 0 and 500 < 1200, so it
     * reloads.
     */
    public void checkVisibility() {
        // for循环通过top和bottom判断ImageView是否可见
        for (int i = 0; i < imageViewList.size(); i++) {
            FlowView imageView = imageViewList.get(i);

            int top = (Integer) imageView.getTag(R.string.border_top);
            int bottom = (Integer) imageView.getTag(R.string.border_bottom);

            // 根据在屏幕中的位置判断是否显示
            if (bottom > getScrollY() && top < getScrollY() + scrollViewHeight) {
                String imageUrl = (String) imageView.getTag(R.string.image_url);
                String title = (String) imageView.getTag(R.string.image_title);
                String time = (String) imageView.getTag(R.string.image_time);
                String contentUrl = (String) imageView.getTag(R.string.content_url);

                // 开启任务,加载图片
                LoadImageTask task = new LoadImageTask(imageView);
                // The task gets the existing view, so it refreshes that view instead of adding an
                // item. It is not put in taskCollection, so it never holds back the next page.
                task.execute(imageUrl, title, time, contentUrl);
            } else {
                // Off-screen items drop their bitmap; they reload once they are back in view.
                imageView.setImageBitmap(null);
            }
        }
    }

    public List<String> getImageList() {
        return this.imageList;
    }

    public List<HeadlinesPhotoBean> getPhtoBeanList() {
        return this.photoList;
    }

    /**
     * 分页加载图片
     */
    public void loadMoreImages() {
            // 返回当前页面中图片的第一张
            int startIndex = page * PAGE_SIZE;
            // Example: page 2 gives indices 20 up to 30. With 25 URLs the end is clamped to 25, so
            // only 5 tasks start.
            int endIndex = page * PAGE_SIZE + PAGE_SIZE;
            // 如果第一张大于最多的加载页数，就不执行
            if (startIndex < imageList.size()) {
                // 当endIndex大于当前的最大页数
                // 这是上次没有夸完的页
                if (endIndex > imageList.size()) {
                    endIndex = imageList.size();
                }

                // 一直加载，开启一个加载任务
                for (int i = startIndex; i < endIndex; i++) {
                    LoadImageTask task = new LoadImageTask();
                    taskCollection.add(task);
                    String time = photoList.get(i).getViewdt();
                    if (time != null && time.length() >= 10) {
                        // Keeps the characters at indexes 5 to 9 when the value has at least 10
                        // characters.
                        time = time.substring(5, 10);
                    }

                    String title = photoList.get(i).getTitle();
                    if (title != null && title.length() > 20) {
                        // Titles longer than 20 characters are cut to their first 20.
                        title = title.substring(0, 20);
                    }
                    String contentUrl = photoList.get(i).getUrl();
                    task.execute(imageList.get(i), title, time, contentUrl);
                }

                // Advances as soon as the tasks start, not when they finish.
                page++;
            } else {

                // Example: page 4 and mPageCount 3 gives 4 / 2 = 2 < 3, so more data is requested.
                // The listener must already be set, because it is not null-checked.
                if (page / 2 < mPageCount) {
                    mOnFooterLoadListener.onFooterLoad(this);
                } else {
                    CustomToast.getInstance(con).showToast("已经到底啦~");
                }
            }
    }

    /**
     * Takes parameters in the order url, title, time, content url. Without a view it appends a new
     * item; with one it only sets that view's bitmap.
     */
    class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

        private FlowView mImageView;
        private String mImageUrl;
        private String mTitle;
        private String mTime;
        private String mContentUrl;

        public LoadImageTask() {
            super();
        }

        // 构造函数
        public LoadImageTask(FlowView imageView) {
            mImageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            mImageUrl = params[0];
            mTitle = params[1];
            mTime = params[2];
            mContentUrl = params[3];
            return loadImage(mImageUrl);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            if (bitmap != null) {
                // 计算出该图片应该显示的高度
                double ratio = bitmap.getWidth() / (columnWidth * 1.0);
                int scaleHeight = (int) (bitmap.getHeight() / ratio);
                addImage(bitmap, columnWidth, scaleHeight);
            }
            // Runs even for a null bitmap, so a failed load still lets the next page start.
            taskCollection.remove(this);
        }

        /*
         * 添加图片
         */
        private void addImage(Bitmap bitmap, int imageWidth, int imageHeight) {

            if (mImageView != null) {
                mImageView.setImageBitmap(bitmap);
            } else {
                // 添加对应的图片 需要设置对应的布局参数
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                layoutParams.setMargins(0, ScreenUtils.dip2px(getContext(), 5f), 0, 0);
                LinearLayout.LayoutParams layoutParamsLine = new LinearLayout.LayoutParams(
                        imageWidth, imageHeight);

                LinearLayout lineLayout = new LinearLayout(getContext());
                lineLayout.setLayoutParams(layoutParams);
                lineLayout.setBackgroundResource(R.drawable.bg_corner_top);

                // The title/time row is inflated separately and added to the same column under the
                // image.
                View titlelayout = View.inflate(getContext(), R.layout.layout_pic_titile_time, null);
                TextView txt = (TextView) titlelayout.findViewById(R.id.txtview_title);
                txt.setText(mTitle);
                TextView txtline = (TextView) titlelayout.findViewById(R.id.txtview_time);
                txtline.setText(mTime);

                LinearLayout titlelayoutline = (LinearLayout) titlelayout.findViewById(R.id.layout_titletime);
                // The image URL on the row lets the shared click handler tell which item was
                // tapped.
                titlelayoutline.setTag(R.string.image_url, mImageUrl);

                FlowView imageView = new FlowView(getContext());
                imageView.setLayoutParams(layoutParamsLine);
                imageView.setImageBitmap(bitmap);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setTag(R.string.image_url, mImageUrl);
                imageView.setTag(R.string.image_title, mTitle);
                imageView.setTag(R.string.image_time, mTime);
                imageView.setTag(R.string.content_url, mContentUrl);
                lineLayout.addView(imageView);

                // 检查增加到哪一列
                LinearLayout column = findColumnToAdd(imageView,
                        ScreenUtils.dip2px(getContext(), 60) + imageHeight);
                // 给每列加上对应的布局
                column.addView(lineLayout);
                // The height used to choose the column adds 60dp to the image height, so border
                // tags include that allowance.
                column.addView(titlelayout);

                imageView.set_url(mImageUrl);
                imageViewList.add(imageView);
                imageView.setCurIndex(imageViewList.size() - 1);
                // The context must implement View.OnClickListener, or this cast throws.
                imageView.setOnClickListener((View.OnClickListener) con);
                titlelayoutline.setOnClickListener((View.OnClickListener) con);
            }

        }

        /**
         * 如果左边column 比右边column 长 返回右边V， (反之)
         */
        private LinearLayout findColumnToAdd(ImageView imageView, int imageHeight) {

            // Ties go to the first column. Example: first 800, second 700 picks the second,
            // tagging top 700 and bottom 700 + height.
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

        /**
         * 加载图片
         */
        private Bitmap loadImage(String imgUrl) {
            Bitmap bitmap = null;
            // A null URL gives a null bitmap, which onPostExecute skips.
            if (imgUrl != null) {
                bitmap = GlideImageUtils.getBitmap(getContext(), imgUrl, BaseVariable.WIDTH / 2, 0);
            }
            return bitmap;
        }

    }

    /**
     * Only swaps the list references. page and the columns are kept, so the next load continues
     * from page * PAGE_SIZE in the new lists.
     */
    public void updateImageList(List<String> imageUrlList, List<HeadlinesPhotoBean> photoBeanList) {

        this.imageList = imageUrlList;
        this.photoList = photoBeanList;

    }

    /**
     * 先执行 测量 onMeasure 用于计算控件的显示位置,content 为测量的高度 onlayout 方法 只有在该控件尺寸或位置发生变化时调用
     * changed参数,是当前ScrollView是否接收到改变
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Setup runs once. Later size changes do not re-read the height, the columns or the width.
        if (changed && !loadOnce) { // true 改变了尺寸

            scrollViewHeight = getHeight(); // 获取 ScrollView 高度

            scrollLayout = getChildAt(0);

            firstColumn = (LinearLayout) findViewById(R.id.first_column);
            secondColumn = (LinearLayout) findViewById(R.id.second_column);
            // Only the first column's width is read; every image is scaled to it.
            columnWidth = firstColumn.getWidth();

            // If the list is empty at first layout, nothing loads and loadOnce still becomes true.
            // The first page then needs an explicit loadMoreImages call.
            if (!loadOnce && imageList.size() > 0) {
                loadMoreImages();
            }

            loadOnce = true;
        }
    }

    /**
     * 监听触摸 事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // 开始滚动 首先 处理

                Message message = new Message();
                message.obj = this;
                // Polling starts 5 ms after the finger lifts, so a fling is followed until it
                // stops.
                handler.sendMessageDelayed(message, 5);
                // 不处理
            default:
                break;
        }
        // Returns false so the ScrollView still handles the touch and scrolls normally.
        return false;
    }

    private OnFooterLoadListener mOnFooterLoadListener;

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        mOnFooterLoadListener = listener;
    }

    /**
     * Upper limit tested in loadMoreImages once every loaded URL has been shown.
     */
    public void setPageCount(int pageCount) {
        mPageCount = pageCount;
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(CustomScrollViewForPhotoXC view);
    }

}
