// Stand-in for the Baidu map SDK's map view (a map is a renderer: not rebuilt). A plain view: a
// flat background with the polylines and marker icons of its BaiduMap placed by Web Mercator
// projection, the info window above its point, and taps handed to the BaiduMap. No tiles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private static final int BACKGROUND = 0xFFF2EFE9;
    private static final int DEFAULT_ICON = 48;

    private final BaiduMap map = new BaiduMap(this);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseArray<Drawable> icons = new SparseArray<>();
    private boolean loaded;
    private float downX, downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public BaiduMap getMap() {
        return map;
    }

    // 替身没有比例尺和缩放控件
    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    void addInfoWindow(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    Bitmap snapshot() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    private Drawable icon(BitmapDescriptor descriptor) {
        if (descriptor == null) {
            return null;
        }
        Drawable d = icons.get(descriptor.resId);
        if (d == null) {
            try {
                d = getContext().getResources().getDrawable(descriptor.resId, getContext().getTheme());
            } catch (Exception e) {
                return null;
            }
            icons.put(descriptor.resId, d);
        }
        return d;
    }

    // 图标底边中点落在标记位置上
    Rect markerBounds(Marker marker) {
        PointF p = map.toScreen(marker.position);
        Drawable d = icon(marker.icon);
        int w = d != null && d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : DEFAULT_ICON;
        int h = d != null && d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : DEFAULT_ICON;
        return new Rect((int) p.x - w / 2, (int) p.y - h, (int) p.x - w / 2 + w, (int) p.y);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.infoWindow;
        if (window != null && window.position != null && window.view.getParent() == this) {
            PointF p = map.toScreen(window.position);
            View v = window.view;
            int l = (int) p.x - v.getMeasuredWidth() / 2;
            int t = (int) p.y + window.yOffset - v.getMeasuredHeight();
            v.layout(l, t, l + v.getMeasuredWidth(), t + v.getMeasuredHeight());
        }
        if (!loaded && getWidth() > 0 && getHeight() > 0) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    map.onLoaded();
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Polyline) {
                Polyline line = (Polyline) overlay;
                linePaint.setColor(line.color);
                linePaint.setStrokeWidth(line.width);
                PointF last = null;
                for (LatLng point : line.points) {
                    PointF p = map.toScreen(point);
                    if (last != null) {
                        canvas.drawLine(last.x, last.y, p.x, p.y, linePaint);
                    }
                    last = p;
                }
            }
        }
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker && ((Marker) overlay).position != null) {
                Drawable d = icon(((Marker) overlay).icon);
                if (d != null) {
                    d.setBounds(markerBounds((Marker) overlay));
                    d.draw(canvas);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    map.onTap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }
}
