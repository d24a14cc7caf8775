/*
 * Load-more footer for a LoadMoreContainer whose messages come from string resources rather than
 * literals. Once no pages remain, it also hides a no-data layout. While more pages remain, it
 * turns INVISIBLE instead of staying visible, and it marks the end of a non-empty list with an
 * extra symbol after the message.
 */
package com.garmetro.ybjk.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.ybjkxc.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;

/**
 * 加载更多
 */
public class ExerciseAnalysisLoadMoreFooterView extends RelativeLayout implements LoadMoreUIHandler {
	private TextView mTextView;
	/**
	 * Only onLoadFinish touches this layout, and it only hides it, so nothing in this class ever
	 * shows it.
	 */
	private LinearLayout mLinearLayout;

	public ExerciseAnalysisLoadMoreFooterView(Context context) {
		this(context, null);
	}

	public ExerciseAnalysisLoadMoreFooterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ExerciseAnalysisLoadMoreFooterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupViews();
	}

	private void setupViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.load_more_footerview_layout, this);

		mTextView = (TextView) findViewById(R.id.footer_view_tv);
		mTextView.setTextColor(getContext().getResources().getColor(R.color.text_color_666666));
		mLinearLayout = (LinearLayout) findViewById(R.id.foot_view_no_data_layout);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	public void onLoading(LoadMoreContainer container) {
		setVisibility(VISIBLE);
		mTextView.setVisibility(VISIBLE);
		// The no-data layout is not reset here, so it keeps whatever visibility it had before.
		mTextView.setText(R.string.analysis_load_more_loading);
	}

	@Override
	public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
		if (!hasMore) {
			setVisibility(VISIBLE);
			if (empty) {
				mTextView.setText(R.string.load_more_loaded_empty);
				mTextView.setVisibility(GONE);
				mLinearLayout.setVisibility(GONE);
			} else {
				mTextView.setVisibility(VISIBLE);
				String moreStr = getContext().getString(R.string.analysis_load_more_loaded_no_more);
				// Appends a space and one symbol, written as a UTF-16 surrogate pair, after the
				// resource text.
				String allStr = moreStr + " \uD83D\uDC4D";
				mTextView.setText(allStr);
				mLinearLayout.setVisibility(GONE);
			}
		} else {
			mTextView.setVisibility(VISIBLE);
			// INVISIBLE keeps the footer's space in the layout, whereas GONE would let it
			// collapse.
			setVisibility(INVISIBLE);
		}
	}

	@Override
	public void onWaitToLoadMore(LoadMoreContainer container) {
		setVisibility(VISIBLE);
		mTextView.setVisibility(VISIBLE);
		mTextView.setText(R.string.load_more_click_to_load_more);
	}

	/**
	 * On an error, the error string is shown and the text is made visible, while the footer's own
	 * visibility is left unchanged.
	 */
	public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
		mTextView.setVisibility(VISIBLE);
		mTextView.setText(R.string.load_more_error);
	}

}
