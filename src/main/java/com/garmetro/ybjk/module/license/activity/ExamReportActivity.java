/*
 * Shows the result of a finished practice exam and lets the user share it as an image. onCreate
 * binds the views, then initViews schedules a delayed reveal animation and initData fills the
 * report from the intent extras, the logged-in user and the current car and subject type. The
 * share button runs an AsyncTask that renders an off-screen copy of the report into a PNG in the
 * app directory and, on success, opens a share dialog pointing at that file. loadGradeImage picks
 * the A, B or C badge for both the on-screen report and the shared image, using the score stored
 * by initData.
 */
package com.garmetro.ybjk.module.license.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.bean.UserInfo;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.ScreenshotUtils;
import com.garmetro.ybjk.utils.AppDirUtils;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjkxc.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ExamReportActivity extends BaseExerciseActivity {

    ImageView ivUserAvantar;
    TextView tvName;
    ImageView imgBarUp;
    ImageView imgBarDown;
    Button btnShare;
    RelativeLayout mRlReport;
    TextView tvNameReport;
    TextView tvCarType;
    TextView tvSubject;
    TextView tvUsedTime;
    TextView tvScore;
    TextView tvAddress;
    TextView tvBeginTime;
    ImageView imgTitle;

    /**
     * Exam score read from the intent in initData; reused by initThemeResources so the shared
     * image gets the same grade badge as the screen.
     */
    private int score;
    /**
     * Epoch milliseconds at which the exam started, from the intent; adding the elapsed seconds to
     * it gives the time shown in tvBeginTime.
     */
    private long startTime;

    @Override
    protected void setListeners() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Click handler wired by the view binding for the share button and the back icon; the back
     * icon simply finishes the activity.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                CustomToast.getInstance(mContext).showToast("正在生成成绩单，请稍等");
                new AsyncTask<Void, Integer, Boolean>() {

                    @Override
                    protected Boolean doInBackground(Void... arg0) {
                        Bitmap image = initThemeResources();
                        String currentPath = AppDirUtils.getAppDir(mContext) + "/share_report_image.png";
                        File currentFile = new File(currentPath);
                        // Any previous image is deleted first so that the exists() check returned
                        // below reflects only this write, not a stale file.
                        if (currentFile.exists()) {
                            currentFile.delete();
                        }
                        // Compressed at quality 70; success is judged only by whether the file
                        // exists afterwards.
                        FileHelper.writeBitmapToSDWithCompress(currentPath, image, true, 70);
                        return currentFile.exists();
                    }

                    @Override
                    protected void onPostExecute(Boolean isSuccess) {
                        // The dialog is shown only when the file was written and the activity is
                        // still alive, since the task may finish after the user has left.
                        if (isSuccess && (mContext != null && !isFinishing())) {
                            Map<String, String> data = new HashMap<>();
                            data.put("dialog_stitle", "分享成绩单");
                            data.put("share_title", "星途学车");
                            data.put("share_text", "好几个教练都推荐我下载星途学车，拿证速度比别人快多了~");
                            data.put("share_url", "https://m.xingtu.example/down/");
                            // Must be the same path the background step wrote to, or the dialog
                            // shares a missing or old image.
                            data.put("share_image_url", AppDirUtils.getAppDir(mContext) + "/share_report_image.png");

                            MoreDialog dialog = new MoreDialog(mContext, data, null);
                            dialog.setImageShare(true);
                            dialog.show();
                        }
                    }
                }.execute();
                break;
            case R.id.iv_left_1:
                finish();
                break;
        }
    }

    public Bitmap initThemeResources() {
        // Inflates a separate share layout with no parent, so it never appears on screen;
        // measuring with UNSPECIFIED specs lets each child report its full natural height instead
        // of being clipped to the screen.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.activity_exam_report_share, null);

        ScrollView scrollView = (ScrollView) layout.findViewById(R.id.scroll_view);
        scrollView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        TextView tvNameReport = (TextView) layout.findViewById(R.id.tv_name_content);
        TextView tvCarType = (TextView) layout.findViewById(R.id.tv_car_type_content);
        TextView tvSubject = (TextView) layout.findViewById(R.id.tv_subject_content);
        TextView tvUsedTime = (TextView) layout.findViewById(R.id.tv_time_content);
        TextView tvScore = (TextView) layout.findViewById(R.id.tv_score_content);
        TextView tvAddress = (TextView) layout.findViewById(R.id.tv_address_content);
        TextView tvBeginTime = (TextView) layout.findViewById(R.id.tv_begin_time);

        //设置内容
        if (this.tvName != null) {
            // Texts are copied from the on-screen views filled by initData; once the bindings are
            // cleared tvName is null and the share layout keeps its default texts.
            tvNameReport.setText(this.tvName.getText());
            tvCarType.setText(this.tvCarType.getText());
            tvSubject.setText(this.tvSubject.getText());
            tvUsedTime.setText(this.tvUsedTime.getText());
            tvScore.setText(this.tvScore.getText());
            tvAddress.setText(this.tvAddress.getText());
            tvBeginTime.setText(this.tvBeginTime.getText());
        }

        ImageView headIcon = (ImageView) layout.findViewById(R.id.img_portrait);
        ImageView gradeImg = (ImageView) layout.findViewById(R.id.img_title);

        // Reuses the avatar already loaded on screen; the cast assumes its drawable is a
        // BitmapDrawable, otherwise a ClassCastException is thrown.
        headIcon.setImageBitmap(((BitmapDrawable) (ivUserAvantar.getDrawable())).getBitmap());

        loadGradeImage(score, gradeImg);

        // Image height is the sum of the children's measured heights, e.g. children of 800 and 400
        // px give 1200 px, so the picture covers the whole report.
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getMeasuredHeight();
        }

        final int totalHeight = height;

        // Lays the scroll view out at screen width by that height before drawing; an unattached
        // view has no size until it gets a layout pass.
        ScreenshotUtils.layoutView(scrollView, ScreenUtils.getScreenWidth(mContext), totalHeight);
        Bitmap bmp = Bitmap.createBitmap(ScreenUtils.getScreenWidth(mContext), totalHeight, Bitmap.Config.RGB_565);
        Canvas bmpCanvas = new Canvas(bmp);
        scrollView.draw(bmpCanvas);

        return ScreenshotUtils.getViewBitmap(scrollView);
    }

    @Override
    protected void initViews() {
        //点亮底部状态栏
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Runs 700 ms after initViews; the checks skip the animation if the activity is
                // finishing or its bindings were cleared in the meantime.
                if (!isFinishing() && imgBarDown != null) {
                    imgBarDown.setVisibility(View.VISIBLE);
                    imgBarUp.setVisibility(View.VISIBLE);
                    // One animation instance drives both bars, so they move together and a single
                    // listener sees the end.
                    Animation barAnim = AnimationUtils.loadAnimation(mContext, R.anim.report_push_down_in);
                    imgBarUp.startAnimation(barAnim);
                    imgBarDown.startAnimation(barAnim);
                    barAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // After the bars finish, the share button and the report block become
                            // visible and the report slides in with a fresh instance of the same
                            // animation.
                            mRlReport.clearAnimation();
                            imgBarDown.clearAnimation();
                            imgBarUp.clearAnimation();
                            btnShare.setVisibility(View.VISIBLE);
                            mRlReport.setVisibility(View.VISIBLE);
                            Animation reportAnim = AnimationUtils.loadAnimation(mContext, R.anim.report_push_down_in);
                            mRlReport.startAnimation(reportAnim);
                        }
                    });
                }
            }
        }, 700);
    }

    @Override
    protected void initData() {
        // A missing extra gives score 0, which falls into the C badge.
        score = getIntent().getIntExtra("score_key", 0);
        loadGradeImage(score, imgTitle);

        long elapsed = getIntent().getLongExtra("elapsed_key", 0);
        startTime = getIntent().getLongExtra("start_time_key", 0);

        // elapsed is in seconds: 125 gives m = 2, s = 5 and the minutes-and-seconds format; 45
        // gives m = 0 and the seconds-only format.
        long m = elapsed / 60;
        long s = elapsed % 60;
        if (m > 0) {
            tvUsedTime.setText(getString(R.string.report_time_format, m, s));
        } else {
            tvUsedTime.setText(getString(R.string.report_time_second_format, s));
        }

        tvScore.setText(String.format("%d分", score));
        // Labels come from the global Variable selections, whereas loadGradeImage reads the
        // inherited carType and subjectType fields.
        tvSubject.setText(Variable.subjectType.chineseName);
        tvAddress.setText("星途学车APP");
        tvCarType.setText(Variable.carType.chineseName);

        // Both name views get the nickname only when the user is logged in and stored user info
        // exists; every other case shows the same fixed default name.
        if (UserInfoHelper.isLoggedIn()) {
            UserInfo userInfo = UserInfoHelper.getUserInfo();
            if (userInfo != null) {
                tvName.setText(userInfo.getNickName());
                tvNameReport.setText(userInfo.getNickName());
            } else {
                tvName.setText("星途学员");
                tvNameReport.setText("星途学员");
            }
        } else {
            tvName.setText("星途学员");
            tvNameReport.setText("星途学员");
        }

        String sex = UserInfoHelper.getSexOrEmpty();
        if(TextUtils.equals("女", sex)){
        }

        // Loads the profile photo as a circle with a default drawable as placeholder;
        // initThemeResources later copies whatever drawable this leaves in the view.
        GlideImageUtils.loadCircleImage(ExamReportActivity.this, UserInfoHelper.getPhotoOrEmpty(), ivUserAvantar, R.drawable.ic_main_photo_default);

        // Shows the moment elapsed seconds after startTime, converting seconds to milliseconds;
        // e.g. a start of 1,000,000 ms and 125 s give 1,125,000 ms.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(startTime + elapsed * 1000));
        tvBeginTime.setText(time);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_report);

        // Binding must come before initViews and initData, which read the bound view fields;
        // mUnbinder keeps the handle used to clear them.
        mUnbinder = ButterKnife.bind(this);
        setmIsSetStaStatusBar(false);
        initStatusBar((Activity) mContext, "#4DD92A", false, 0);
        initViews();
        setListeners();
        initData();
    }

    /**
     * The B threshold is 90 unless the car type is CERTIFICATE, where passenger, freight and taxi
     * subjects use 80 and car hailing uses 40. Example: CERTIFICATE with TAXI and score 85 gives
     * B, while the default threshold with 85 gives C. Exactly 100 is A; anything below the
     * threshold, including negative scores, is C.
     */
    private void loadGradeImage(int score, ImageView gradeIV){
        int gradeB = 90;//默认B评级线
        //危货统统为90
        //网约车为40
        if (carType == CarType.CERTIFICATE) {
            if(subjectType == SubjectType.PASSENGER_TRANSPORT
                    || subjectType == SubjectType.FREIGHT_TRANSPORT
                    || subjectType == SubjectType.TAXI){
                gradeB = 80;
            }else if(subjectType == SubjectType.DANGEROUS_GOODS){
                gradeB = 90;
            }else if(subjectType == SubjectType.CAR_HAILING){
                gradeB = 40;
            }
        }

        //设置评级图片
        if (score == 100) {
            gradeIV.setImageResource(R.drawable.cell_photo_drawergrade_a);
        } else if (score >= gradeB && score < 100) {
            gradeIV.setImageResource(R.drawable.cell_photo_drawergrade_b);
        } else {
            gradeIV.setImageResource(R.drawable.cell_photo_drawergrade_c);
        }
    }
}
