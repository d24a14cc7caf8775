/*
 * An AlertDialog showing a title, body text and one or two buttons from the yb_dialog_update
 * layout. Button labels and listeners are paired by index, and each button used is made visible.
 * Touching outside the dialog does not close it.
 */
package com.garmetro.ybjk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garmetro.ybjkxc.R;

public class CustomUpdateDialog extends AlertDialog{
    

    private Button[] buttons;
    /**
     * Allows at most two buttons; a longer buttonStrings array overruns this array in onCreate.
     */
    private int[] buttonIds = new int[]{R.id.btn_button1, R.id.btn_button2};
    private String[] buttonStrings;
    private TextView titleTextView;
    private TextView contentTextView;
    private String titleString;
    private String contentString;
    private View.OnClickListener[] onClickListeners;

    public CustomUpdateDialog(Context context,
                              View.OnClickListener[] onClickListeners, String[] buttonStrings,
                              String titleString, String contentString) {
        super(context, R.style.UpdateDialog);
        this.onClickListeners = onClickListeners;
        this.contentString = contentString;
        this.titleString = titleString;
        this.buttonStrings = buttonStrings;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.yb_dialog_update);
		// onClickListeners needs at least as many entries as buttonStrings.
		buttons = new Button[buttonStrings.length];
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = (Button) findViewById(buttonIds[i]);
			buttons[i].setText(buttonStrings[i]);
			// Buttons past buttonStrings.length keep whatever visibility the layout gives them.
			buttons[i].setVisibility(View.VISIBLE);
			buttons[i].setOnClickListener(onClickListeners[i]);
		}
		titleTextView = (TextView) findViewById(R.id.tv_titleTextView);
		titleTextView.setText(titleString);
		contentTextView = (TextView) findViewById(R.id.tv_contentTextView);
		contentTextView.setText(contentString);
		// The single-argument setTextSize uses scaled pixels, so this is 16sp.
		contentTextView.setTextSize(16);
	}
    
}
