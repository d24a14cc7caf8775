/*
 * Footer for a cube-views LoadMoreContainer that reports loading state through one text view and
 * keeps its image view hidden. The container calls the LoadMoreUIHandler callbacks. Each callback
 * except onLoadError sets the footer, text and image visibility afresh, so those callbacks do not
 * depend on earlier state.
 */
package com.garmetro.ybjk.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.ybjkxc.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;

/**
 * 加载更多
 */
public class DrivingRingLoadMoreFooterView extends RelativeLayout implements LoadMoreUIHandler {
	/**
	 * Both views are found in setupViews during construction, so they are bound before any
	 * callback can arrive.
	 */
	private TextView mTextView;
	private ImageView mImageView;

	public DrivingRingLoadMoreFooterView(Context context) {
		this(context, null);
	}

	public DrivingRingLoadMoreFooterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DrivingRingLoadMoreFooterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupViews();
	}

	private void setupViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.driving_ringload_more_footerview_layout, this);
		mTextView = (TextView) findViewById(R.id.footer_view_tv);
		// The text colour is set once here, and no callback changes it.
		mTextView.setTextColor(getContext().getResources().getColor(R.color.text_color_666666));
		mImageView = (ImageView) findViewById(R.id.footer_view_iv);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	public void onLoading(LoadMoreContainer container) {
		setVisibility(View.VISIBLE);
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText("加载中");
		mImageView.setVisibility(View.GONE);
	}

	@Override
	public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
		// When no pages remain, an empty result hides the text entirely, while a non-empty result
		// shows a finished message.
		if (!hasMore) {
			// 没有更多数据了
			setVisibility(View.VISIBLE);
			if (empty) {
				mTextView.setText("数据为空");
				mTextView.setVisibility(View.GONE);
				mImageView.setVisibility(View.GONE);
			} else {
				mTextView.setText("数据加载完毕");
				mTextView.setVisibility(View.VISIBLE);
				mImageView.setVisibility(View.GONE);
			}
		} else {
			// 还有更多数据
			setVisibility(View.VISIBLE);
			// More pages remain: the text stays visible but blank, so the footer shows no message.
			mTextView.setVisibility(VISIBLE);
			mTextView.setText("");
			mImageView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onWaitToLoadMore(LoadMoreContainer container) {
		setVisibility(View.VISIBLE);
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText("");
		mImageView.setVisibility(View.GONE);
	}

	/**
	 * This clears only the text and leaves all visibility as the previous callback set it.
	 */
	public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
		mTextView.setText("");
	}

}
