/*
 * Pull-to-refresh header for a PtrFrameLayout that shows one image whose picture follows the pull
 * distance. While the user pulls, onUIPositionChange maps the current offset to one of the frames
 * in dots. Once the refresh begins, the image switches to an animation-list drawable and plays it.
 * The isStartPull flag links the callbacks: onUIRefreshPrepare and onUIReset set it and
 * onUIRefreshBegin clears it, so position changes stop replacing the image after the animation has
 * started.
 */
package com.garmetro.ybjk.widget.ptr;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garmetro.ybjkxc.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class CustomCommonHeader extends FrameLayout implements
		PtrUIHandler {
	/**
	 * True from prepare or reset until the refresh starts; while false, onUIPositionChange leaves
	 * the image alone.
	 */
	private boolean isStartPull;
	private ImageView ivDot;

	public CustomCommonHeader(Context context) {
		super(context);
		initViews(null);
	}

	public CustomCommonHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(attrs);
	}

	public CustomCommonHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(attrs);
	}

	protected void initViews(AttributeSet attrs) {
		View header = LayoutInflater.from(getContext()).inflate(R.layout.layout_pull_to_refresh_header, this);
		ivDot = (ImageView) header.findViewById(R.id.iv_dot);
	}

	/**
	 * Thirty frames ordered from refresh_header_60 down to refresh_header_31; index 0 is shown at
	 * the shortest pull.
	 */
	private final int[] dots = { R.drawable.refresh_header_60, R.drawable.refresh_header_59, R.drawable.refresh_header_58, R.drawable.refresh_header_57, R.drawable.refresh_header_56,
			R.drawable.refresh_header_55, R.drawable.refresh_header_54, R.drawable.refresh_header_53, R.drawable.refresh_header_52, R.drawable.refresh_header_51, R.drawable.refresh_header_50,
			R.drawable.refresh_header_49, R.drawable.refresh_header_48, R.drawable.refresh_header_47, R.drawable.refresh_header_46, R.drawable.refresh_header_45, R.drawable.refresh_header_44,
			R.drawable.refresh_header_43, R.drawable.refresh_header_42, R.drawable.refresh_header_41, R.drawable.refresh_header_40, R.drawable.refresh_header_39, R.drawable.refresh_header_38,
			R.drawable.refresh_header_37, R.drawable.refresh_header_36, R.drawable.refresh_header_35, R.drawable.refresh_header_34, R.drawable.refresh_header_33, R.drawable.refresh_header_32,
			R.drawable.refresh_header_31 };

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		isStartPull = true;
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		isStartPull = false;
		// The resource must be an animation-list, or the cast to AnimationDrawable below fails.
		ivDot.setImageResource(R.drawable.refresh_header_animlist);
		AnimationDrawable animationDrawable  = (AnimationDrawable) ivDot.getDrawable();
		animationDrawable.start();
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		ivDot.clearAnimation();
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
			PtrIndicator ptrIndicator) {
		final int mOffsetToRefresh = frame.getOffsetToRefresh();
		final int currentPos = ptrIndicator.getCurrentPosY();
		// Integer step of pull per frame; for example, an offset of 120 px gives 120 / 30 = 4 px
		// per frame.
		int perOffsetToRefresh = mOffsetToRefresh/ dots.length;
		if (currentPos < mOffsetToRefresh && isStartPull) {
			// With a step of 4, a position of 50 gives index 12, which is refresh_header_48.
			int index = (currentPos / perOffsetToRefresh);
			// The clamp is needed because the step is truncated: an offset of 125 still gives a
			// step of 4, and position 124 would give index 31, past the last of the 30 entries.
			if (index >= dots.length) {
				index = dots.length - 1;
			}
			ivDot.setImageResource(dots[index]);
		}
	}

	@Override
	public void onUIReset(PtrFrameLayout frame) {
		ivDot.clearAnimation();
		isStartPull = true;
	}

}
