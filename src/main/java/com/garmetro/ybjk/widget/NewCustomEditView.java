/*
 * FrameLayout wrapper that inflates layout_new_custom_edit into itself and exposes the label and
 * input found in that layout.
 */
package com.garmetro.ybjk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garmetro.ybjkxc.R;

public class NewCustomEditView extends FrameLayout{
	protected Context mContext;
	private TextView textView;
	private EditText editText;
	public EditText getEditText() {
		
		return editText;
	}
	public TextView getTextView() {
		return textView;
	}
	public NewCustomEditView(Context context) {
		// Delegates with null attributes, so the layout is still inflated.
		this(context, null);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// onFinishInflate runs only when this view is itself inflated from XML; when it is built
		// in code these lookups never run and both getters return null.
		textView=(TextView) findViewById(R.id.textView);
		editText=(EditText) findViewById(R.id.editText);
		bindWidgetEevent();
	}
	/**
	 * Empty hook called after both children are found; a subclass can override it to attach
	 * listeners.
	 */
	public void bindWidgetEevent(){
	
	
	}
	public NewCustomEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		NewCustomEditView.inflate(context, R.layout.layout_new_custom_edit, this);
	}
}
