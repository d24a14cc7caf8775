/*
 * Holds one inflated list row, stores itself in the row's tag and caches child views by id so each
 * lookup walks the view tree once. Rows are got through obtain, which inflates a new row for a
 * null convertView and otherwise returns the holder from the recycled view's tag. Image setters
 * load local files into ImageViews through ImageUtils and return the holder for chaining.
 */
package com.garmetro.ybjk.adapter.holder;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.ybjk.image.ImageUtils;

import java.util.Set;

public class ItemHolder {

    /**
     * 界面根布局
     */
    private View root;
    /**
     * 界面当前内容对象中根据ID查找的控件
     */
    private final SparseArray<View> views;

    /**
     * 当前显示的根布局的上下文对象
     */
    private Context context;
    private int maxImageSize = 256; // 默认最大限制图片尺寸
    private Set<Integer> clickableIds;

    /**
     * 构造函数
     *
     * @param context  根布局上下文
     * @param parent   根布局父容器
     * @param layout   根布局对应的ID
     * @param position 该根布局在列表中的位置
     */
    private ItemHolder(Context context, ViewGroup parent, int layout, int position, Set<Integer> clickableIds) {
        // 数据初始化
        this.context = context;
        // Maps view ids to views already found under root.
        views = new SparseArray<>();
        // 加载根布局
        root = LayoutInflater.from(context).inflate(layout, parent, false);
        // 将该根布局与当前的Holder对象绑定
        root.setTag(this);
        // 控制显示的图片的尺寸要不超过屏宽的3分之1
        int pWidth = BaseVariable.WIDTH / 3;
        // Caps the size at a third of the screen width, e.g. a width of 720 gives min(256, 240) =
        // 240.
        maxImageSize = maxImageSize < pWidth ? maxImageSize : pWidth;
        this.clickableIds = clickableIds;
    }

    /**
     * 每个ListView里的item的View都会由该界面生成
     *
     * @param context     上下文
     * @param convertView item的View
     * @param parent      ListView
     * @param layout      item对应的layout资源
     * @param position    该item的位置，第几个
     * @return item view和当前内容对象ItemHolder对象
     */
    public static ItemHolder obtain(Context context,
                                    View convertView,
                                    ViewGroup parent,
                                    int layout,
                                    int position,
                                    Set<Integer> clickableIds) {
        // A recycled convertView must have been built by this class, since its tag is cast back to
        // ItemHolder.
        return (convertView == null) ?
                new ItemHolder(context, parent, layout, position, clickableIds) :
                (ItemHolder) convertView.getTag();
    }

    public void addClickableId(int childViewId) {
        // Adds to the set the adapter passed in, so the adapter's getView and onClick see the new
        // id too.
        clickableIds.add(childViewId);
    }

    /**
     * 设置ImageView的图片路径
     *
     * @param id       ImageView的资源ID
     * @param filepath 图片的路径
     */
    public ItemHolder setImageFileSized(int id, String filepath) {
        if (filepath != null && filepath.length() > 0) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filepath, options);
            ImageUtils.loadImage(context, "file://" + filepath, (ImageView) findView(id));
        }
        return this;
    }

    /**
     * 获取当前的根view
     *
     * @return 当前的根view
     */
    public View getRootView() {
        return root;
    }

    /**
     * 通过ID从ListView item的View获取相应的控件View或者在views中直接返回
     *
     * @param id 控件对应的资源ID
     * @return id对应的控件View对象
     */
    public <T extends View> T findView(int id) {
        // 首先在views中查找，查找不到再根据根布局查找
        View v = views.get(id);
        // On a cache miss the view is looked up under root and stored for later calls.
        if (v == null) {
            v = root.findViewById(id);
            views.put(id, v);
        }
        // The cast is unchecked, so the caller's expected type must match the real view class or
        // the assignment throws ClassCastException.
        return (T) v;
    }

    /**
     * 设置ImageView的图片路径
     *
     * @param id       ImageView的资源ID
     * @param filePath 图片的路径
     */
    public ItemHolder setImageFile(int id, String filePath) {
        // A null or empty path leaves the ImageView unchanged.
        if (filePath != null && filePath.length() > 0) {
            ImageUtils.loadImage(context, "file://" + filePath, (ImageView) findView(id));
        }
        return this;
    }
}
