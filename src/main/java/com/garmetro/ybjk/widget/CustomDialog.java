/*
 * Builds an AlertDialog with a title, a content text and up to three buttons, each with its own
 * click listener. The constructors only store strings and listeners; the views are looked up and
 * filled in onCreate, which also sizes the dialog to a share of BaseVariable.WIDTH that depends on
 * the button count. Buttons are taken in order from the layout's three button slots, with a
 * divider shown before every button after the first. Content gravity and the back-key behaviour
 * can be set before or after the dialog is shown.
 */
package com.garmetro.ybjk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.ybjk.bean.CustomDialogBean;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

public class CustomDialog extends AlertDialog {


    /**
     * Button slots in the layout, used in order; the i-th button text goes to buttonIds[i].
     */
    public int[] buttonIds = {R.id.button1, R.id.button2, R.id.button3};
    /**
     * Dividers placed between buttons: lineIds[0] sits before the second button and lineIds[1]
     * before the third.
     */
    public int[] lineIds = {com.garmetro.csjad.R.id.line1, R.id.line2};
    public Button[] buttons;
    public View[] lines;
    public TextView titleTextView;
    public TextView contentTextView;
    public Context content;
    public String[] buttonStrings;
    public String contentString;
    public String titleString;
    public View.OnClickListener[] onClickListeners;
    LinearLayout wrapLinearLayout;
    /**
     * Share of the screen width indexed by button count minus one: one or two buttons give 0.8,
     * three give 0.9.
     */
    public float[] scales = {.8f, .8f, .9f};
    /**
     * Stays false unless the six-argument constructor is used, so a tap outside does not cancel by
     * default.
     */
    private boolean isCanceledOnTouchOutside = false;
    private boolean mIgnoreBackKey;
    private int mContentGravity;

    /**
     * buttonStrings and onClickListeners are parallel arrays; listener i handles the button
     * labelled buttonStrings[i].
     */
    public CustomDialog(Context content, View.OnClickListener[] onClickListeners, String[] buttonStrings,
                        String titleString, String contentString) {
        super(content, R.style.UpdateDialog);
        this.content = content;
        this.onClickListeners = onClickListeners;
        this.contentString = contentString;
        this.titleString = titleString;
        this.buttonStrings = buttonStrings;
    }
    public CustomDialog(Context content, View.OnClickListener[] onClickListeners, String[] buttonStrings,
                        String titleString, String contentString,boolean isCanceledOnTouchOutside) {
        super(content, R.style.UpdateDialog);
        this.content = content;
        this.onClickListeners = onClickListeners;
        this.contentString = contentString;
        this.titleString = titleString;
        this.buttonStrings = buttonStrings;
        this.isCanceledOnTouchOutside=isCanceledOnTouchOutside;
    }

    /**
     * Built from the bean: its title and content, and the left, middle and right buttons that
     * have text, in that order.
     */
    public CustomDialog(Context content, CustomDialogBean bean) {
        super(content, R.style.UpdateDialog);
        this.content = content;
        this.titleString = bean.getTitle();
        this.contentString = bean.getContent();
        List<String> texts = new ArrayList<>();
        List<View.OnClickListener> listeners = new ArrayList<>();
        String[] beanTexts = {bean.getLeftButton(), bean.getMiddleButton(), bean.getRightButton()};
        View.OnClickListener[] beanListeners = {bean.getLeftClickListener(), bean.getMiddleClickListener(), bean.getRightClickListener()};
        // Skips buttons whose text is null or empty and keeps the listener at the same position;
        // for example left "取消", middle null and right "确定" give two buttons wired to the left and
        // right listeners.
        for (int i = 0; i < beanTexts.length; i++) {
            if (beanTexts[i] != null && beanTexts[i].length() > 0) {
                texts.add(beanTexts[i]);
                listeners.add(beanListeners[i]);
            }
        }
        this.buttonStrings = texts.toArray(new String[0]);
        this.onClickListeners = listeners.toArray(new View.OnClickListener[0]);
    }

    /**
     * false makes the back key neither cancel nor dismiss.
     */
    public void setBackCancelable(boolean cancelable) {
        setIgnoreBackKey(!cancelable);
    }

    /**
     * Before onCreate the value is only stored and applied there; after it, the content view is
     * updated at once.
     */
    public void setContentGravity(int gravity) {
        mContentGravity = gravity;
        if (contentTextView != null) {
            contentTextView.setGravity(mContentGravity);
        }
    }

    public void setIgnoreBackKey(boolean ignore) {
        mIgnoreBackKey = ignore;
    }

    /**
     * When mIgnoreBackKey is set the press is swallowed, so the dialog is neither cancelled nor
     * dismissed.
     */
    @Override
    public void onBackPressed() {
        if (!mIgnoreBackKey) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the flag from the constructor, so a later call to setCanceledOnTouchOutside made
        // before show() is overridden here.
        setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        setContentView(R.layout.yb_dialog);
        int widthPixels = BaseVariable.WIDTH;

        wrapLinearLayout = (LinearLayout) findViewById(R.id.wrapLinearLayout);
        ViewGroup.LayoutParams layoutParams = wrapLinearLayout.getLayoutParams();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
        // buttonStrings holds 0 to 3 entries (none is sized like one); more would index outside
        // scales and buttonIds. onClickListeners needs at least as many entries.
        int i = (int) (widthPixels * scales[Math.max(buttonStrings.length, 1) - 1]);
        params.width = i;
        wrapLinearLayout.setLayoutParams(params);


        buttons = new Button[buttonStrings.length];

        // With a single button no divider array is made, which is fine because the divider step
        // below runs only from the second button on.
        if (buttonStrings.length > 1)
            lines = new View[buttonStrings.length - 1];


        for (int i1 = 0; i1 < buttons.length; i1++) {
            buttons[i1] = (Button) findViewById(buttonIds[i1]);
            buttons[i1].setText(buttonStrings[i1]);
            // 字体颜色
            buttons[i1].setTextColor(content.getResources().getColor(R.color.text_color_4A4A4A));
            // Only as many slots as there are texts are shown; the other slots keep the visibility
            // the layout gives them.
            buttons[i1].setVisibility(View.VISIBLE);
            buttons[i1].setOnClickListener(onClickListeners[i1]);
            if (i1 > 0) {
                lines[i1 - 1] = findViewById(lineIds[i1 - 1]);
                lines[i1 - 1].setVisibility(View.VISIBLE);
            }

        }
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        titleTextView.setText(titleString);
        contentTextView = (TextView) findViewById(R.id.contentTextView);
        // A gravity of 0 means none was set, so the layout's own gravity is kept.
        if (mContentGravity != 0) {
            contentTextView.setGravity(mContentGravity);
        }
        contentTextView.setText(contentString);
        // Content text is fixed at 16 sp whatever the layout sets.
        contentTextView.setTextSize(16);
    }
}
