package com.garmetro.ybjk.widget.dockingexpandable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.garmetro.ybjk.widget.dockingexpandable.controller.IDockingController;
import com.garmetro.ybjk.widget.dockingexpandable.controller.IDockingHeaderUpdateListener;

/**
 * 组头悬停的可展开列表：适配器实现 IDockingController 时，最上面那组的组头固定显示在列表顶部，
 * 组的最后一行滑上去时组头跟着被推走。点击悬停组头等于点击该组。
 */
public class DockingExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    private View mDockingHeader;
    private IDockingHeaderUpdateListener mListener;
    private OnScrollListener mScrollListener;
    private boolean mDockingHeaderVisible;
    private int mDockingHeaderTop;
    private int mDockingGroup = -1;
    private boolean mDockingGroupExpanded;
    private boolean mDockingHeaderPressed;

    public DockingExpandableListView(Context context) {
        this(context, null);
    }

    public DockingExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.expandableListViewStyle);
    }

    public DockingExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnScrollListener(this);
    }

    public void setDockingHeader(View header, IDockingHeaderUpdateListener listener) {
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mDockingHeader = header;
        mListener = listener;
        mDockingGroup = -1;
        requestLayout();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mDockingHeader != null) {
            mDockingHeader.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mDockingHeader != null) {
            mDockingHeader.layout(0, 0, mDockingHeader.getMeasuredWidth(), mDockingHeader.getMeasuredHeight());
            updateDockingHeader(getFirstVisiblePosition());
        }
    }

    /**
     * 按最上面可见的一行算出悬停组头的状态和位置
     */
    private void updateDockingHeader(int firstVisiblePosition) {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (mDockingHeader == null || !(adapter instanceof IDockingController) || getChildCount() == 0) {
            mDockingHeaderVisible = false;
            return;
        }
        long packed = getExpandableListPosition(firstVisiblePosition);
        int type = getPackedPositionType(packed);
        if (type == PACKED_POSITION_TYPE_NULL) {
            // 列表头（addHeaderView）等不属于任何组
            mDockingHeaderVisible = false;
            return;
        }
        int group = getPackedPositionGroup(packed);
        int child = type == PACKED_POSITION_TYPE_CHILD ? getPackedPositionChild(packed) : -1;
        int state = ((IDockingController) adapter).getDockingState(group, child);
        if (state == IDockingController.DOCKING_HEADER_HIDDEN) {
            mDockingHeaderVisible = false;
            return;
        }
        boolean expanded = isGroupExpanded(group);
        if (group != mDockingGroup || expanded != mDockingGroupExpanded) {
            mDockingGroup = group;
            mDockingGroupExpanded = expanded;
            if (mListener != null) {
                mListener.onUpdate(mDockingHeader, group, expanded);
            }
            mDockingHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mDockingHeader.layout(0, 0, mDockingHeader.getMeasuredWidth(), mDockingHeader.getMeasuredHeight());
        }
        mDockingHeaderTop = 0;
        if (state == IDockingController.DOCKING_HEADER_DOCKING) {
            int bottom = getChildAt(0).getBottom();
            int height = mDockingHeader.getHeight();
            if (bottom < height) {
                mDockingHeaderTop = bottom - height;
            }
        }
        mDockingHeaderVisible = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDockingHeaderVisible) {
            canvas.save();
            canvas.translate(0, mDockingHeaderTop);
            canvas.clipRect(0, 0, getWidth(), mDockingHeader.getHeight());
            mDockingHeader.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean onHeader = mDockingHeaderVisible && ev.getY() >= mDockingHeaderTop
                && ev.getY() <= mDockingHeaderTop + mDockingHeader.getHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDockingHeaderPressed = onHeader;
                if (onHeader) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDockingHeaderPressed) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDockingHeaderPressed) {
                    mDockingHeaderPressed = false;
                    if (onHeader) {
                        int flat = getFlatListPosition(getPackedPositionForGroup(mDockingGroup));
                        performItemClick(mDockingHeader, flat, getExpandableListAdapter().getGroupId(mDockingGroup));
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDockingHeaderPressed) {
                    mDockingHeaderPressed = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateDockingHeader(firstVisibleItem);
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
