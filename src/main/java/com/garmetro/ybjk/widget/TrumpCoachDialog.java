/*
 * Shows a promotional dialog asking the user to vote for their coach. All setup happens in
 * onCreate, so the coach passed to the constructor is read only when the dialog is first shown.
 * One of three message templates is picked at random and filled with the coach's name and a
 * pronoun chosen from the coach's sex. Tapping the dialog opens a web voting page for that coach
 * and closes the dialog.
 */
package com.garmetro.ybjk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjkxc.R;

import java.util.Random;

public class TrumpCoachDialog extends Dialog {
    private String[] mContents = {"[教练姓名]教练正在参加全国第二届王牌教练评选，目前票数告急，速速帮TA投票度过难关！",
            "[教练姓名]教练正在参加全国第二届王牌教练评选，目前已和其他教练拉开了票数差距，请速速投票助TA一臂之力！",
            "[教练姓名]教练正在参加全国第二届王牌教练评选，评选过程激烈胶着，请速速帮TA投票拉开差距！",
    };
    private Context mContext;
    private CoachBean.Coach mCoach;
    private RelativeLayout rlParnet;
    private TextView tvContent;

    /**
     * Only stores the arguments. The context must be a BaseActivity, because the click handler
     * casts it to start the web page.
     */
    public TrumpCoachDialog(Context context, CoachBean.Coach coach) {
        super(context);
        mContext = context;
        mCoach = coach;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_trump_coach);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window takes 80% of the screen width, for example 864 px on a 1080 px wide screen.
        params.width = (int) (ScreenUtils.getWidthInPx(mContext) * 0.8);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(params);
        rlParnet = (RelativeLayout) findViewById(R.id.rl_parent);
        tvContent = (TextView) findViewById(com.garmetro.csjad.R.id.tv_content);

        // nextInt(3) returns 0, 1 or 2, which matches the three entries of mContents; adding or
        // removing a template needs this bound changed too.
        int i = new Random().nextInt(3);
        // The name placeholder is always followed by the word for coach, so a name that already
        // ends with that word would produce it twice. The second replace collapses the doubled
        // word back to one.
        String content = mContents[i].replace("[教练姓名]", mCoach.getRealName()).replace("教练教练", "教练");
        String sex = mCoach.getSex();
        // An empty or null sex leaves the neutral "TA" in the text. The exact male value selects
        // the male pronoun, and any other non-empty value selects the female one.
        if (!StringUtils.isEmpty(sex)) {
            if ("男".equals(sex)) {
                content = content.replace("TA", "他");
            } else {
                content = content.replace("TA", "她");
            }
        }
        tvContent.setText(content);

        rlParnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LinkWebActivity.class);
                // The voting URL ends with the coach's SQH value as its s parameter, so each coach
                // gets a different page.
                intent.putExtra("_URL", "https://vote.example/votecoach/?_ait=imei,os,appCode,userSQH,userSQHKEY,userPCA,lon,lat&s=" + mCoach.getSQH());
                ((BaseActivity) mContext).startAnimActivity(intent);
                dismiss();
            }
        });
    }
}
