package com.garmetro.ybjk.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带分组头的网格。设置 StickyGridHeadersSimpleAdapter 时，每组前插入占满一行的组头（一行 numColumns
 * 个格子），每组最后一行用空格补齐；当前最上面一组的组头固定画在顶部，下一组头顶上来时把它推走。
 * 点击回调里的 position 是适配器里的原始位置；setSelection 用的是含组头格子的位置。
 */
public class StickyGridHeadersGridView extends GridView {
    private int mNumColumns;
    private StickyGridHeadersSimpleAdapter mAdapter;
    private HeadersAdapter mWrapper;
    private View mStickiedHeader;
    private int mStickiedSection = -1;
    private OnScrollListener mScrollListener;
    private OnItemClickListener mItemClickListener;

    public StickyGridHeadersGridView(Context context) {
        this(context, null);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mScrollListener != null) {
                    mScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                scrollChanged(firstVisibleItem);
                if (mScrollListener != null) {
                    mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mItemClickListener != null) {
                    int original = mWrapper != null ? mWrapper.originalPosition(position) : position;
                    mItemClickListener.onItemClick(parent, view, original, id);
                }
            }
        });
    }

    @Override
    public void setNumColumns(int numColumns) {
        // 父类构造时就会调用这里
        mNumColumns = numColumns;
        super.setNumColumns(numColumns);
        if (mWrapper != null) {
            mWrapper.rebuild();
        }
    }

    private int columns() {
        if (mNumColumns > 0) {
            return mNumColumns;
        }
        // 自动列数时用父类量出来的实际列数
        int measured = getNumColumns();
        return measured > 0 ? measured : 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int before = columns();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mWrapper != null && columns() != before) {
            mWrapper.rebuild();
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mWrapper != null) {
            mAdapter.unregisterDataSetObserver(mWrapper.mObserver);
        }
        mStickiedHeader = null;
        mStickiedSection = -1;
        if (adapter instanceof StickyGridHeadersSimpleAdapter) {
            mAdapter = (StickyGridHeadersSimpleAdapter) adapter;
            mWrapper = new HeadersAdapter();
            mAdapter.registerDataSetObserver(mWrapper.mObserver);
            super.setAdapter(mWrapper);
        } else {
            mAdapter = null;
            mWrapper = null;
            super.setAdapter(adapter);
        }
    }

    /**
     * 当前固定在顶部的组头（适配器 getHeaderView 返回的 View），没有分组时为 null
     */
    public View getStickiedHeader() {
        return mStickiedHeader;
    }

    /**
     * 按最上面可见的格子更新顶部固定的组头
     */
    public void scrollChanged(int firstVisibleItem) {
        if (mWrapper == null || mWrapper.getCount() == 0) {
            mStickiedHeader = null;
            mStickiedSection = -1;
            return;
        }
        int slot = Math.max(0, Math.min(firstVisibleItem, mWrapper.getCount() - 1));
        int section = mWrapper.mSlots.get(slot).section;
        if (section != mStickiedSection || mStickiedHeader == null) {
            mStickiedSection = section;
            mStickiedHeader = mAdapter.getHeaderView(mWrapper.mSections.get(section), mStickiedHeader, this);
            measureHeader(mStickiedHeader);
        }
    }

    private int contentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void measureHeader(View header) {
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        header.measure(MeasureSpec.makeMeasureSpec(Math.max(contentWidth(), 0), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mWrapper == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        scrollChanged(first);
        if (mStickiedHeader == null) {
            return;
        }
        if (mStickiedHeader.getWidth() != contentWidth()) {
            measureHeader(mStickiedHeader);
        }
        int headerHeight = mStickiedHeader.getHeight();
        int offset = 0;
        // 下一组的组头顶到固定组头时，固定组头跟着上移
        for (int i = 0; i < getChildCount() && first + i < mWrapper.mSlots.size(); i++) {
            Slot slot = mWrapper.mSlots.get(first + i);
            if (slot.kind == Slot.HEADER && slot.section > mStickiedSection) {
                int top = getChildAt(i).getTop() - getPaddingTop();
                if (top < headerHeight) {
                    offset = top - headerHeight;
                }
                break;
            }
        }
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight());
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        mStickiedHeader.draw(canvas);
        canvas.restore();
    }

    private static class Slot {
        static final int ITEM = 0;
        static final int HEADER = 1;
        static final int HEADER_FILLER = 2;
        static final int ITEM_FILLER = 3;
        final int kind;
        final int position;
        final int section;

        Slot(int kind, int position, int section) {
            this.kind = kind;
            this.position = position;
            this.section = section;
        }
    }

    /**
     * 组头格子：宽度撑满整行，盖住同一行后面的空格
     */
    private class HeaderFrame extends FrameLayout {
        HeaderFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = contentWidth() > 0 ? contentWidth() : MeasureSpec.getSize(widthMeasureSpec);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * 空格：高度跟同一行第一个格子一样，这样下一行的位置才对
     */
    private static class FillerView extends View {
        View reference;

        FillerView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = reference != null ? reference.getMeasuredHeight() : 0;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    private class HeadersAdapter extends BaseAdapter {
        final List<Slot> mSlots = new ArrayList<>();
        /**
         * 每组第一个条目的原始位置
         */
        final List<Integer> mSections = new ArrayList<>();
        private View mLastItemView;
        private View mLastHeaderView;
        final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuild();
            }

            @Override
            public void onInvalidated() {
                mSlots.clear();
                mSections.clear();
                notifyDataSetInvalidated();
            }
        };

        HeadersAdapter() {
            build();
        }

        private void build() {
            mSlots.clear();
            mSections.clear();
            int columns = columns();
            int count = mAdapter.getCount();
            int position = 0;
            while (position < count) {
                int section = mSections.size();
                long headerId = mAdapter.getHeaderId(position);
                mSections.add(position);
                mSlots.add(new Slot(Slot.HEADER, position, section));
                for (int i = 1; i < columns; i++) {
                    mSlots.add(new Slot(Slot.HEADER_FILLER, position, section));
                }
                int items = 0;
                while (position < count && (items == 0 || mAdapter.getHeaderId(position) == headerId)) {
                    mSlots.add(new Slot(Slot.ITEM, position, section));
                    position++;
                    items++;
                }
                for (int i = items % columns; i != 0 && i < columns; i++) {
                    mSlots.add(new Slot(Slot.ITEM_FILLER, position - 1, section));
                }
            }
        }

        void rebuild() {
            build();
            mStickiedSection = -1;
            notifyDataSetChanged();
        }

        int originalPosition(int slot) {
            return slot >= 0 && slot < mSlots.size() ? mSlots.get(slot).position : slot;
        }

        @Override
        public int getCount() {
            return mSlots.size();
        }

        @Override
        public Object getItem(int position) {
            Slot slot = mSlots.get(position);
            return slot.kind == Slot.ITEM ? mAdapter.getItem(slot.position) : null;
        }

        @Override
        public long getItemId(int position) {
            Slot slot = mSlots.get(position);
            return slot.kind == Slot.ITEM ? mAdapter.getItemId(slot.position) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            Slot slot = mSlots.get(position);
            return slot.kind == Slot.ITEM && mAdapter.isEnabled(slot.position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            Slot slot = mSlots.get(position);
            switch (slot.kind) {
                case Slot.ITEM:
                    return mAdapter.getItemViewType(slot.position);
                case Slot.HEADER:
                    return mAdapter.getViewTypeCount();
                default:
                    return mAdapter.getViewTypeCount() + 1;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Slot slot = mSlots.get(position);
            if (slot.kind == Slot.ITEM) {
                mLastItemView = mAdapter.getView(slot.position, convertView, parent);
                return mLastItemView;
            }
            if (slot.kind == Slot.HEADER) {
                HeaderFrame frame = convertView instanceof HeaderFrame ? (HeaderFrame) convertView : new HeaderFrame(getContext());
                View old = frame.getChildCount() > 0 ? frame.getChildAt(0) : null;
                View header = mAdapter.getHeaderView(slot.position, old, frame);
                if (header != old) {
                    frame.removeAllViews();
                    frame.addView(header);
                }
                mLastHeaderView = frame;
                return frame;
            }
            FillerView filler = convertView instanceof FillerView ? (FillerView) convertView : new FillerView(getContext());
            filler.reference = slot.kind == Slot.HEADER_FILLER ? mLastHeaderView : mLastItemView;
            return filler;
        }
    }
}
