/*
 * Shows a draggable image button in its own application-panel window and keeps it docked against
 * the left or right screen edge. The constructor runs initViews, setListener and initData in that
 * order. The view and WindowManager must exist before listeners are attached, and the window is
 * added last, at the corner picked by the anchor. A global layout listener rescales the button
 * once it has a measured size and docks it again. A touch listener moves the window while
 * dragging, docks it on release and turns a touch without a drag into performClick. The static
 * mPosition is shared by every instance, so the most recent constructor's anchor wins.
 */
package com.garmetro.ybjk.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import com.garmetro.mylibrary.cache.YBImageCacheComplete;
import com.garmetro.mylibrary.cache.YBImageCacheHandler;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjkxc.R;

import java.io.File;
import java.lang.reflect.Field;

public class FloatView {

	private static final int DEFAULT_DISTANCE = 20;
	public static final int LEFT_TOP_POSITION = 0;
	public static final int RIGHT_TOP_POSITION = 1;
	public static final int LEFT_BOTTOM_POSITION = 2;
	public static final int RIGHT_BOTTOM_POSITION = 3;
	/** 悬浮按钮默认显示的位置 */
	public static int mPosition = RIGHT_BOTTOM_POSITION;
	/** 悬浮控件实例 */
	private ImageView mImageView;
	/** 位置移动控制 */
	private WindowManager mWindowManager;
	/** 位置移动控制 */
	private WindowManager.LayoutParams mWindowParams;
	private int mImageViewWidth;
	/**
	 * Size used for docking; it stays 0 until the global layout listener sees a measured view, so
	 * docking before that treats the button as zero-sized.
	 */
	private int mImageViewHeight;
	/** 悬浮球与左右屏幕的默认间隔距离 px */
	private int mHorizontalDistance = 20;
	/** 悬浮球与上下屏幕的默认间隔距离 px */
	private int mVerticalDistance = 20;
	private Context mContext;
	/** 状态栏高度 */
	private int statusBarHeight;
	/** 是否移动过 */
	private boolean isMoved;
	/** 悬浮条控件距离拖动控件的偏移量 */
	private float xInView;
	private float yInView;
	/** 手指拖动过程中，控件所处的位置 */
	private float xInScreen;
	private float yInScreen;
	/** 手指按下去后，控件位置 */
	private float xDownInScreen;
	/**
	 * Down point in screen space with the status bar height subtracted; drag offsets are measured
	 * from here.
	 */
	private float yDownInScreen;
	/** 系统触摸配置，用于获取最小滑动距离 */
	private ViewConfiguration mViewConfiguration;
	/** 悬浮窗是否已显示的标志 */
	private boolean mShowing;

	public FloatView(Context context) {
		this(context, RIGHT_BOTTOM_POSITION);
	}

	public FloatView(Context context, int anchor) {
		mContext = context;
		mPosition = anchor;
		initViews();
		setListener();
		initData();
	}

	/**
	 * 获得状态栏高度
	 */
	private int getStatusBarHeight() {
		// The result is cached in statusBarHeight; if the reflective lookup throws, the trace is
		// printed, 0 is returned and the next call tries again.
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = mContext.getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	private void initData() {
		// Horizontal margin is 0; the vertical margin is the foot_container_height dimension plus
		// one, so bottom anchors start that far above BaseVariable.HEIGHT.
		mHorizontalDistance = 0;
		mVerticalDistance = (int) mContext.getResources().getDimension(R.dimen.foot_container_height) + 1;// 大于1，即可将布局放置于底部导航栏上边
		mViewConfiguration = ViewConfiguration.get(mContext);
		mWindowParams = new WindowManager.LayoutParams();
		// NOT_TOUCH_MODAL lets touches outside the button reach the windows behind it, and
		// NOT_FOCUSABLE keeps the panel from taking key input.
		mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		mWindowParams.format = PixelFormat.RGBA_8888;
		mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// LEFT|TOP gravity makes x and y plain offsets from the top-left corner, which both the
		// corner math and dragging rely on.
		mWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
		mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		switch (mPosition) {
		case LEFT_TOP_POSITION:
			mWindowParams.x = mHorizontalDistance;
			mWindowParams.y = mVerticalDistance;
			break;
		case RIGHT_TOP_POSITION:
			// Right anchors start at x = BaseVariable.WIDTH; pullOver then pulls the button back
			// by its own width.
			mWindowParams.x = BaseVariable.WIDTH - mHorizontalDistance;
			mWindowParams.y = mVerticalDistance;
			break;
		case LEFT_BOTTOM_POSITION:
			mWindowParams.x = mHorizontalDistance;
			mWindowParams.y = BaseVariable.HEIGHT - mVerticalDistance;
			break;
		default:// RIGHT_BOTTOM_POSITION
			mWindowParams.x = BaseVariable.WIDTH - mHorizontalDistance;
			mWindowParams.y = BaseVariable.HEIGHT - mVerticalDistance;
			break;
		}
		// Seeding xInScreen lets the first pullOver pick the side: for right anchors x equals the
		// full width, which is at least half of it, so the button docks right.
		xInScreen = mWindowParams.x;
		yInScreen = mWindowParams.y;
		mImageView.setLayoutParams(mWindowParams);
		// mShowing becomes true only when addView succeeds; a failure is logged and the view stays
		// detached.
		try {
			mWindowManager.addView(mImageView, mWindowParams);
			mShowing = true;
			// This runs before the first layout, so mImageViewWidth is still 0 here; the layout
			// listener docks again after measurement.
			pullOver();// 调整位置，始终置于屏幕边缘
		} catch (Exception e) {
			RLog.e(e);
		}
	}

	private void initViews() {
		mImageView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.float_view_layout, null);
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
	}

	private void onClickListener() {
		if (mImageView != null) {
			mImageView.performClick();
		}
	}

	/**
	 * 吸靠到屏幕的某一边角的实现方
	 */
	private void pullOver() {
		// Example: with BaseVariable.WIDTH 720, a 100 px button and margin 0, a release at x 400
		// gives x = 620, and a release at x 300 gives 0.
		if (xInScreen >= BaseVariable.WIDTH / 2) {
			mWindowParams.x = BaseVariable.WIDTH - mImageViewWidth - mHorizontalDistance;
		} else {
			mWindowParams.x = mHorizontalDistance;
		}
		// A y above the status bar moves to the status bar height plus the vertical margin, and a
		// y past the bottom limit is set to that limit; anything in between is kept.
		if (mWindowParams.y < getStatusBarHeight()) {
			mWindowParams.y = getStatusBarHeight() + mVerticalDistance;
		} else if (mWindowParams.y > (BaseVariable.HEIGHT - getStatusBarHeight() - mImageViewHeight - mVerticalDistance)) {
			mWindowParams.y = BaseVariable.HEIGHT - getStatusBarHeight() - mImageViewHeight - mVerticalDistance;
		}
		// Once removeView has cleared mWindowManager, this skips the update instead of touching a
		// removed window.
		if (mWindowManager != null && mImageView != null) {
			mWindowManager.updateViewLayout(mImageView, mWindowParams);
		}
	}

	private void setListener() {
		if (mImageView != null) {
			ViewTreeObserver vto = mImageView.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					int width = mImageView.getWidth();
					int height = mImageView.getHeight();
					// Layout callbacks can arrive before measurement; with a zero size nothing is
					// rescaled and the listener stays registered for the next pass.
					if (width > 0 && height > 0) {
						// The size and both margins are divided by xScale. Example: screenWidth
						// 1080 against WIDTH 720 gives 1.5, so a 150 px view is recorded as 100.
						float xScale = (Variable.screenWidth * 1.0f) / BaseVariable.WIDTH;
						ViewGroup.LayoutParams ll = mImageView.getLayoutParams();
						mImageViewWidth = (int) (width / xScale);
						mImageViewHeight = (int) (height / xScale);
						ll.width = mImageViewWidth;
						ll.height = mImageViewHeight;
						mImageView.setLayoutParams(ll);
						// 距离也作了适配
						mHorizontalDistance = (int) (mHorizontalDistance / xScale);
						mVerticalDistance = (int) (mVerticalDistance / xScale);

						// The listener is removed after the first measured pass, so the margins,
						// which are divided on each pass, are scaled only once.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							mImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							// noinspection deprecation
							mImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					}
					// Runs on every layout pass, measured or not, docking again with the current
					// size.
					pullOver();
				}
			});
			mImageView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					int action = event.getAction();
					switch (action) {
						case MotionEvent.ACTION_DOWN:
							// Drag state resets on each new touch; xInView and yInView are the
							// finger offset inside the button, used to keep the grab point under
							// the finger.
							isMoved = false; // 没有移动过
							xInView = event.getX(); // 控件坐标
							yInView = event.getY();
							xDownInScreen = event.getRawX(); // 屏幕坐标
							yDownInScreen = event.getRawY() - getStatusBarHeight();
							xInScreen = event.getRawX(); // 窗口坐标
							yInScreen = event.getRawY() - getStatusBarHeight();// 返回的是距离整个屏幕的高度
							break;
						case MotionEvent.ACTION_MOVE:
							xInScreen = event.getRawX();
							yInScreen = event.getRawY() - getStatusBarHeight();
							int offsetX = (int) (xInScreen - xDownInScreen);

							int offsetY = (int) (yInScreen - yDownInScreen);
							// 根据移动距离判断是否为拖动
							if (Math.abs(offsetX) > mViewConfiguration.getScaledTouchSlop()          // 水平移动距离 > 系统最小滑动距离
									|| Math.abs(offsetY) > mViewConfiguration.getScaledTouchSlop()) {// 或者竖直移动距离 > 系统最小滑动距离
								// 那么悬浮球移动
								isMoved = true;
								// New top-left is the current finger position minus the grab
								// offset. Example: down at raw (300, 500), status bar 50, grab
								// (30, 40); moving to raw (340, 560) gives offsets (40, 60), x =
								// 300 + 40 - 30 = 310 and y = 450 + 60 - 40 = 470.
								mWindowParams.x = (int) (xDownInScreen + offsetX - xInView);
								mWindowParams.y = (int) (yDownInScreen + offsetY - yInView);
								updateViewPosition();
							}
							break;
						case MotionEvent.ACTION_UP:
							// A touch that never passed the slop counts as a tap and calls
							// performClick, which fires any listener given to setOnClickListener;
							// a drag docks instead.
							if (!isMoved) {
								onClickListener();
							} else {
								pullOver();//调整位置，始终置于屏幕边缘
							}
							isMoved = false;
							break;
						case MotionEvent.ACTION_CANCEL:
							pullOver();
							isMoved = false;
							break;
					}
					// Returning true claims the whole gesture, so the view's own touch handling
					// never runs; taps reach listeners only through performClick above.
					return true;
				}
			});
		}
	}

	/**
	 * 去更新悬浮条的位置
	 */
	private void updateViewPosition() {
		mWindowManager.updateViewLayout(mImageView, mWindowParams);
	}

	public boolean isShowing() {
		return mShowing;
	}

	/**
	 * Clears the flag first, then removes the window and drops the WindowManager, so a second call
	 * only resets the flag.
	 */
	public void removeView() {
		mShowing = false;
		if (mWindowManager != null && mImageView != null) {
			try {
				mWindowManager.removeView(mImageView);
			} catch (Exception e) {
				RLog.e(e);
			}
			mWindowManager = null;
		}
	}

	public void setImageResource(int resId) {
		if (mImageView != null) {
			mImageView.setImageResource(resId);
		}
	}

	public void setImageResource(String fileNameURL) {
		// Null and empty strings are ignored. The cache is asked for the URL with a period of
		// 86400000 ms × 7 (seven days). A non-null callback result is treated as a local file path
		// and loaded into the button with Glide.
		if (mImageView != null && !TextUtils.isEmpty(fileNameURL)) {
			YBImageCacheHandler.fetchImageWithUrl(fileNameURL, 86400000L * 7, new YBImageCacheComplete() {
				@Override
				public void callBack(Object result) {
					if (result != null) {
						final String path = (String) result;
						GlideImageUtils.loadImage(mContext, new File(path), mImageView);
					}
				}
			});
		}
	}

	/**
	 * Fires on taps found by the touch listener, since those call performClick.
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		if (mImageView != null) {
			mImageView.setOnClickListener(listener);
		}
	}

}
