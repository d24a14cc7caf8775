/*
 * A ListView adapter that builds each row through ItemHolder, leaves filling it to subclasses
 * through bindHolder, and sends clicks on chosen child views back to the subclass. The
 * clickableIds set is handed by reference to every new ItemHolder, so ids added with
 * ItemHolder.addClickableId go into the same set that getView and onClick read. In getView each
 * listed child gets this adapter as its listener and its row's item as its tag. A click then
 * reaches onChildClick and then bindChildView with that item.
 */
package com.garmetro.ybjk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garmetro.ybjk.adapter.holder.ItemHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ClickableItemAdapter<T> extends BaseAdapter implements View.OnClickListener {

    protected final int layoutRes;
    /**
     * Shared with every ItemHolder this adapter creates; filled through ItemHolder.addClickableId.
     */
    private final Set<Integer> clickableIds = new HashSet<>();
    protected List<T> items;
    protected Context context;

    public ClickableItemAdapter(Context c, List<T> items, int layout) {
        this.context = c;
        LayoutInflater.from(context);
        this.items = items;
        this.layoutRes = layout;
    }

    /**
     * 获取或创建ItemHolder
     *
     * @return 返回新的或者已经存在的ItemHolder对象
     */
    private ItemHolder obtainHolder(int position,
                                    final View convertView,
                                    final ViewGroup parent) {
        return ItemHolder.obtain(context, convertView, parent, layoutRes, position, clickableIds);
    }

    /**
     * @return items的数量
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * @return items的第i项
     */
    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    /**
     * 可点击子控件的tag设置为第i项
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // 找到或者新建的holder
        ItemHolder holder = obtainHolder(i, view, viewGroup);
        // 将holder和第i项绑定
        bindHolder(holder, (getItem(i)));

        final View convertView = holder.getRootView();
        // Every id in the set must exist in the row layout, since a missing child makes
        // findViewById return null and setOnClickListener throw.
        for (Integer id : clickableIds) {
            View childView = convertView.findViewById(id);
            childView.setOnClickListener(this);
            // The tag carries the row's item so onClick can recover it without knowing the
            // position.
            childView.setTag(getItem(i));
        }

        return convertView;
    }

    /**
     * 绑定holder和第i个项目的对象
     */
    public abstract void bindHolder(ItemHolder holder, T entity);

    public abstract void bindChildView(View view, T entity);

    /**
     * @return 位置i
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Views whose id was never registered are ignored; after onChildClick the subclass can
        // redraw the clicked view from the item in bindChildView.
        if(clickableIds.contains(id)) {
            onChildClick(id, (T) view.getTag());
            bindChildView(view, (T) view.getTag());
        }
    }

    /**
     * Does nothing by default; subclasses override it to react to a registered child's click.
     */
    public void onChildClick(int childViewId, T entity) {

    }
}
