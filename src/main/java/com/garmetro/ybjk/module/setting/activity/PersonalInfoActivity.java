/*
 * Shows the signed-in user's profile and lets each field be edited in place: nickname, real name,
 * QQ and email share one text dialog, sex uses an action sheet, birthday uses a three-wheel date
 * picker, the phone number opens a separate rebinding screen, and the avatar is taken by camera or
 * gallery, cropped, then uploaded. The edit entry points in onClick record oldValue, and the
 * confirm paths set fieldName and newValue; submitProfileUpdate then sends that pair and, on
 * success, copies newValue into the matching TextView. Avatar handling is a chain of activity
 * results: camera (request 1) or gallery (request 3) leads to a crop (request 0), whose output
 * file is uploaded. onCreate must run initViews before setListeners and initData, because both use
 * the views and the userInfo that initViews sets up.
 */
package com.garmetro.ybjk.module.setting.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.BitmapUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.Utils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybactionsheet.ActionSheet;
import com.garmetro.ybactionsheet.ActionSheet.ActionSheetUtils;
import com.garmetro.ybactionsheet.ActionSheetView;
import com.garmetro.ybjk.api.AppApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.UserInfo;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.login.activity.ReValidateBindActivity;
import com.garmetro.ybjk.module.login.bean.UserInfoBean;
import com.garmetro.ybjk.module.tikusetting.bean.SubmitResultBean;
import com.garmetro.ybjk.utils.AppDirUtils;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.PermissionUtils;
import com.garmetro.ybjk.widget.wheelview.NumericWheelAdapter;
import com.garmetro.ybjk.widget.wheelview.OnWheelScrollListener;
import com.garmetro.ybjk.widget.wheelview.WheelView;
import com.garmetro.ybjkxc.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.ConnectException;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

import com.tbruyelle.rxpermissions.Permission;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.functions.Action1;

/**
 * Description:个人信息Activity
 */
public class PersonalInfoActivity extends BaseActivity {
    /**
     * Every view field below is bound once in initViews; the dialog and picker sub-layouts are
     * inflated there rather than found in the activity layout.
     */
    private ImageView backButton;
    private TextView titleText;
    //头像布局
    private RelativeLayout photoLayout;
    private ImageView photoImage;
    private  LinearLayout photoDialogLayout;
    private TextView cameraText;
    private TextView chooseLocalPhotoText;
    private TextView photoCancelText;
    //昵称布局
    private RelativeLayout nickNameLayout;
    private TextView nickNameText;
    //真实姓名布局
    private RelativeLayout realNameLayout;
    private TextView realNameText;
    //性别布局
    private RelativeLayout sexLayout;
    private TextView sexText;
    private LinearLayout sexDialogLayout;
    private TextView maleText;
    private TextView femaleText;
    private TextView sexCancelText;
    //生日布局
    private RelativeLayout birthDayLayout;
    private TextView birthDayText;
    //手机号布局
    private RelativeLayout mobileTelLayout;
    private TextView mobileTelText;
    //qq布局
    private RelativeLayout qqLayout;
    private TextView qqText;
    //邮箱布局
    private RelativeLayout emailLayout;
    private TextView emailText;
    //编辑昵称姓名等信息的自定义dialog
    private LinearLayout editDialogLayout;
    private TextView editTitleText;
    private TextView cancelEditText;
    private TextView confirmEditText;
    private EditText editInput;
    private ImageView clearButton;
    //生日选择
    private LinearLayout birthDayPickerLayout;
    private View emptyAreaView;
    private TextView birthDayCancelText;
    private TextView birthDayConfirmText;
    private LinearLayout dateArea;
    //dialog
    private Dialog dialog;
    private LayoutInflater inflater = null;
    //用户信息对象
    private UserInfo userInfo;
    /**
     * Value shown before the current edit began; each edit entry point sets it, and a successful
     * update overwrites it with newValue, so confirming the same text again skips the request.
     */
    private String oldValue;
    /**
     * Candidate value for the field being edited; buildUpdateParams sends it and
     * submitProfileUpdate writes it into the matching TextView on success.
     */
    private String newValue;
    /**
     * Set from the crop output path in onActivityResult just before uploadAvatar reads it.
     */
    private File avatarFile; //头像图片文件
    /**
     * Server-side key of the field being changed, such as "NickName" or "BirthDay";
     * buildUpdateParams uses it as the map key and submitProfileUpdate uses it to pick which
     * TextView to refresh.
     */
    private String fieldName;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    /**
     * Picker state kept as strings: before any wheel scroll they hold "1996", "0" and "1"; after a
     * scroll, month and day become 1-based zero-padded values such as "03" and "09".
     */
    private String birthYear = "1996";
    private String birthMonth = "0";
    private String birthDay = "1";

    /**
     * On API 24 and above this is a FileProvider content URI for the temporary upload file, so the
     * camera and crop apps can be granted access to it; below that it is a plain file URI.
     */
    private Uri cameraImageUri; //相机拍摄的图片文件URI
    /**
     * Always a file URI for the same temporary file, so a crop result can be turned back into a
     * File by its path.
     */
    private Uri cropOutputUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views in it; initData in turn relies on
        // the userInfo that initViews reads from the intent.
        setContentView(R.layout.activity_personal_info);
        initViews();
        setListeners();
        initData();
    }
    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_left_1);
        titleText = (TextView)findViewById(R.id.tv_title);
        photoLayout = (RelativeLayout) findViewById(R.id.rl_photo);
        photoImage = (ImageView) findViewById(R.id.iv_userPhoto);
        nickNameLayout = (RelativeLayout) findViewById(R.id.rl_nickName);
        nickNameText = (TextView)findViewById(R.id.tv_txtNickName);
        realNameLayout = (RelativeLayout)findViewById(R.id.rl_realName);
        realNameText = (TextView)findViewById(R.id.tv_txtRealName);
        sexLayout = (RelativeLayout)findViewById(R.id.rl_sex);
        sexText = (TextView)findViewById(R.id.tv_txtSex);
        birthDayLayout = (RelativeLayout)findViewById(R.id.rl_birthDay);
        birthDayText = (TextView)findViewById(R.id.tv_txtBirthDay);
        mobileTelLayout = (RelativeLayout)findViewById(R.id.rl_mobileTel);
        mobileTelText =  (TextView)findViewById(R.id.tv_txtMobileTel);
        qqLayout = (RelativeLayout)findViewById(R.id.rl_QQ);
        qqText = (TextView)findViewById(R.id.tv_txtQQ);
        emailLayout = (RelativeLayout)findViewById(R.id.rl_email);
        emailText = (TextView)findViewById(R.id.tv_txtEmail);

        //填充自定义照片布局
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        photoDialogLayout = (LinearLayout) inflater.inflate(R.layout.layout_choose_photo_dialog,null);
        cameraText = (TextView) photoDialogLayout.findViewById(R.id.tv_camera);
        chooseLocalPhotoText = (TextView) photoDialogLayout.findViewById(R.id.tv_chooseLocalPhoto);
        photoCancelText = (TextView) photoDialogLayout.findViewById(R.id.tv_photoCancel);
        //选择性别布局

        sexDialogLayout = (LinearLayout)inflater.inflate(R.layout.layout_choose_sex_dialog,null);
        maleText = (TextView)sexDialogLayout.findViewById(R.id.male);
        femaleText = (TextView) sexDialogLayout.findViewById(R.id.female);
        sexCancelText = (TextView) sexDialogLayout.findViewById(R.id.sexCancel);
        //填充自定义编辑布局:昵称，真实姓名，qq，邮箱
        editDialogLayout = (LinearLayout)inflater.inflate(R.layout.layout_edit_dialog,null);
        editTitleText = (TextView)editDialogLayout.findViewById(R.id.editTitle);
        cancelEditText = (TextView)editDialogLayout.findViewById(R.id.cancelEdit);
        confirmEditText = (TextView)editDialogLayout.findViewById(R.id.confirmEdit);
        editInput = (EditText)editDialogLayout.findViewById(R.id.editInfo);
        clearButton = (ImageView)editDialogLayout.findViewById(R.id.btnClear);
        //实例化dialog
        dialog = new Dialog(this);
        // A window feature has to be requested before the dialog gets its content, so this call is
        // made right after construction.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题

        //填充日期选择布局
        birthDayPickerLayout = (LinearLayout) findViewById(R.id.ly_chooseBirthDay);
        // The picker view is built now with the default birthYear, birthMonth and birthDay, so the
        // wheels start on 1996-01-01 rather than on the user's stored birthday.
        birthDayPickerLayout.addView(createDatePicker());
        emptyAreaView = birthDayPickerLayout.findViewById(R.id.birthKongbai);
        birthDayCancelText = (TextView) birthDayPickerLayout.findViewById(R.id.birthDayCancel);
        birthDayConfirmText = (TextView) birthDayPickerLayout.findViewById(R.id.birthDayConfirm);
        dateArea  = (LinearLayout) birthDayPickerLayout.findViewById(R.id.areaDate);

        Bundle bundle = getIntent().getExtras();
        // Without a "userInfo" extra, userInfo stays null here and initData falls back to
        // UserInfoHelper.
        if (bundle != null) {
            userInfo = (UserInfo) bundle.getSerializable("userInfo");
        }
    }
    @Override
    protected void initData() {
        titleText.setText("个人中心");
        if(userInfo == null){
        	userInfo = UserInfoHelper.getUserInfo();
        }

        //通过Glide加载圆形个人头像
        GlideImageUtils.loadCircleImage(this,userInfo.getPhoto(),photoImage,R.drawable.ic_custom_photo_default);
        nickNameText.setText(userInfo.getNickName());
        realNameText.setText(userInfo.getRealName());

        //手机号(部分隐藏显示)
        if(TextUtils.isEmpty(userInfo.getMobileTel())){
            mobileTelText.setText(userInfo.getMobileTel());
        }else{
            mobileTelText.setText(StringUtils.formatTel(userInfo.getMobileTel()));
        }

        qqText.setText(userInfo.getQQ());
        emailText.setText(userInfo.getEmail());
        sexText.setText(userInfo.getSex());
        birthDayText.setText(userInfo.getBirthDay());
    }
    @Override
    protected void setListeners() {
        //返回按钮
        backButton.setOnClickListener(this);
        //选择照片布局
        photoLayout.setOnClickListener(this);
        cameraText.setOnClickListener(this);
        chooseLocalPhotoText.setOnClickListener(this);
        photoCancelText.setOnClickListener(this);
        //编辑昵称
        nickNameLayout.setOnClickListener(this);
        //编辑昵称自定义dialog
        cancelEditText.setOnClickListener(this);
        confirmEditText.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        //追加真实姓名、手机号、qq、邮箱布局
        realNameLayout.setOnClickListener(this);
        mobileTelLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        //修改性别布局
        sexLayout.setOnClickListener(this);
        maleText.setOnClickListener(this);
        femaleText.setOnClickListener(this);
        sexCancelText.setOnClickListener(this);
        //生日布局
        //填充日期选择布局
        birthDayLayout.setOnClickListener(this);
        /*点击选择时间区域外 消失对应区域*/
        emptyAreaView.setOnClickListener(this);
        birthDayCancelText.setOnClickListener(this);
        birthDayConfirmText.setOnClickListener(this);

        mobileTelText.setOnClickListener(this);
        /*出生日期选择布局*/
        dateArea.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        //编辑框输入内容监听从而设置清空按钮的显示/隐藏
        editInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because the edit entry points call setText with the old value, this also runs
                // when the dialog opens, so the clear button already matches the prefilled text.
                if (!"".equals(editInput.getText().toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * A single listener is shared by all three wheels; it recomputes the day range and refreshes
     * the three birth strings whenever any wheel stops.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // The new adapter keeps the chosen day within the month's days.
            if (wheel != dayWheel) {
                // Only a year or month change can change the month's length. For example, year
                // index 50 with month index 1 gives year 2000 and month 2, and getDaysInMonth
                // returns 29.
                updateDayAdapter(yearWheel.getCurrentItem() + 1950, monthWheel.getCurrentItem() + 1);
            }
            // Wheel indexes are offsets: the year wheel starts at 1950 and month and day start at
            // 1. For example, month index 2 becomes "03" and day index 14 becomes "15".
            birthYear = String.valueOf(yearWheel.getCurrentItem() + 1950);
            birthMonth = (monthWheel.getCurrentItem() + 1) < 10 ? "0" + (monthWheel.getCurrentItem() + 1) : (monthWheel.getCurrentItem() + 1) + "";
            birthDay = (dayWheel.getCurrentItem() + 1) < 10 ? "0" + (dayWheel.getCurrentItem() + 1) : (dayWheel.getCurrentItem() + 1) + "";
        }

    };
    /**
     * Builds the year, month and day wheels from the current birth strings. The year range runs
     * from 1950 to the current calendar year, and each wheel is cyclic.
     */
    private View createDatePicker() {
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int year1 =Integer.valueOf(birthYear);
        // With the default "0" this yields month 1, so the month wheel starts on its first item
        // and the day wheel gets 31 days.
        int month = Integer.valueOf(birthMonth)+1; //0-11 so 1 less
        int day = Integer.valueOf(birthDay);
        View view = inflater.inflate(R.layout.wheel_date_picker, null);
        // year

        yearWheel = (WheelView) view.findViewById(R.id.year);
        yearWheel.setAdapter(new NumericWheelAdapter(1950, year));// 设置"年"的显示数据
        yearWheel.setLabel("年");// 添加文字
        yearWheel.setCyclic(true);// 可循环滚动
        yearWheel.addScrollingListener(scrollListener);

        // month
        monthWheel = (WheelView) view.findViewById(R.id.month);
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12,"%02d"));
        monthWheel.setLabel("月");
        monthWheel.setCyclic(true);
        monthWheel.addScrollingListener(scrollListener);

        // day

        dayWheel = (WheelView) view.findViewById(R.id.day);
        // The day count starts from the starting year and month; scrolling the month or year
        // rebuilds this adapter.
        updateDayAdapter(year1, month);
        dayWheel.setLabel("日");
        dayWheel.setCyclic(true);
        dayWheel.addScrollingListener(scrollListener);
        // Current items are set after the adapters exist. For the defaults, year index is 1996 -
        // 1950 = 46, and the month and day indexes are both 0.
        yearWheel.setCurrentItem(year1-1950);
        monthWheel.setCurrentItem(month-1);
        dayWheel.setCurrentItem(day-1);
        return view;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left_1:
                // Starts an asynchronous profile reload and then finishes without waiting for the
                // reply.
                refreshUserInfo();
                animFinish();
                break;
            case R.id.rl_photo:
                final ActionSheet.ActionSheetParams params = new ActionSheet.ActionSheetParams();
                params.setBackgroundColor("#111111");
                // Item positions matter: requestPhotoSource treats index 1 as the album and any
                // other index as the camera.
                params.setItems(ActionSheetUtils.toItems(new String[]{"拍照", "我的相册"}));

                ActionSheet.TextStyle buySheetTitleStyle = new ActionSheet.TextStyle();
                buySheetTitleStyle.applyTitleStyle();
                buySheetTitleStyle.setText("取消");

                params.setBottomStyle(buySheetTitleStyle);
                params.setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onItemClick(int i, ActionSheetView actionSheetView) {
                        // 在弹出后恰当时候记得要dismiss。
                        actionSheetView.dismiss();
                        requestPhotoSource(i);
                    }

                    @Override
                    public void onBottomClick(ActionSheetView actionSheetView) {
                        // 当被点击的时候，在弹出后恰当时候记得要dismiss。
                        actionSheetView.dismiss();
                    }
                });
                params.build(PersonalInfoActivity.this).show();
                break;
            case R.id.rl_nickName:
                //获取旧数据
                oldValue = nickNameText.getText().toString();
                // The dialog window is centred and then moved up 100 pixels with a transparent
                // background, so only editDialogLayout's own drawing is visible.
                Window nickNameWindow = dialog.getWindow();
                WindowManager.LayoutParams nickNameWindowParams = nickNameWindow.getAttributes();
                nickNameWindow.setGravity(Gravity.CENTER);
                nickNameWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                nickNameWindowParams.y = -100;
                nickNameWindow.setAttributes(nickNameWindowParams);
                dialog.show();
                // The content is attached after show(); the same editDialogLayout view is reused
                // on every open.
                nickNameWindow.setContentView(editDialogLayout);
                editTitleText.setText("昵称");
                editInput.setText(oldValue);
                editInput.setInputType(InputType.TYPE_CLASS_TEXT);
                editInput.setSelection(editInput.getText().length()); //设置光标移至文本末尾
                autoOutKeyboard(editInput);
                break;
            case R.id.cancelEdit:
                dialog.dismiss();
                break;
            case R.id.confirmEdit:
                // The dialog title decides which field is being saved. Empty input is rejected for
                // every title checked here except "手机", and the dialog stays open after the toast.
                newValue = editInput.getText().toString();
                if("昵称".equals(editTitleText.getText())){
                    fieldName = "NickName";
                    if("".equals(newValue)){
                        CustomToast.getInstance(getApplicationContext()).showToast("昵称不能修改为空");
                        return;
                    }
                }else  if("真实姓名".equals(editTitleText.getText())){
                    fieldName = "RealName";
                    if("".equals(newValue)){
                        CustomToast.getInstance(getApplicationContext()).showToast("真实姓名不能修改为空");
                        return;
                    }
                }else  if("手机".equals(editTitleText.getText())){
                    fieldName = "Tel";
                }else  if("QQ".equals(editTitleText.getText())){
                    fieldName = "QQ";
                    if("".equals(newValue)){
                        CustomToast.getInstance(getApplicationContext()).showToast("QQ不能修改为空");
                        return;
                    }
                }else  if("邮箱".equals(editTitleText.getText())){
                    fieldName = "Email";
                    if("".equals(newValue)){
                        CustomToast.getInstance(getApplicationContext()).showToast("邮箱不能修改为空");
                        return;
                    }
                }
                // An unchanged value gives the success toast and closes the dialog without a
                // network call; a changed one leaves closing to submitProfileUpdate's completion.
                if(!oldValue.equals(newValue)){
                    submitProfileUpdate();
                }else{
                    CustomToast.getInstance(getApplicationContext()).showSuccessToast("用户信息更新成功");
                    dialog.dismiss();
                }
                break;
            case R.id.btnClear:
                editInput.setText("");
                break;
            case R.id.rl_realName:
                //获取旧数据
                oldValue = realNameText.getText().toString();
                Window realNameWindow = dialog.getWindow();
                WindowManager.LayoutParams realNameWindowParams = realNameWindow.getAttributes();
                realNameWindow.setGravity(Gravity.CENTER);
                realNameWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                realNameWindowParams.y = -100;
                realNameWindow.setAttributes(realNameWindowParams);
                dialog.show();
                realNameWindow.setContentView(editDialogLayout);
                editTitleText.setText("真实姓名");
                editInput.setText(oldValue);
                editInput.setInputType(InputType.TYPE_CLASS_TEXT);
                editInput.setSelection(editInput.getText().length());
                autoOutKeyboard(editInput);
                break;
            // The sex sheet sends an update only when the picked value differs from oldValue.
            // Index 0 maps to "男" and any other index to "女".
            case R.id.rl_sex:
                final ActionSheet.ActionSheetParams sheetSexParams = new ActionSheet.ActionSheetParams();
                sheetSexParams.setBackgroundColor("#111111");
                ActionSheet.TextStyle titleStyle = new ActionSheet.TextStyle();
                titleStyle.applyHintStyle();
                titleStyle.setText("请选择性别");
                sheetSexParams.setTitleStyle(titleStyle);
                sheetSexParams.setItems(ActionSheetUtils.toItems(new String[]{"男","女"}));
                ActionSheet.TextStyle buySheetSexStyle = new ActionSheet.TextStyle();
                buySheetSexStyle.applyTitleStyle();
                buySheetSexStyle.setText("取消");
                sheetSexParams.setBottomStyle(buySheetSexStyle);
                sheetSexParams.setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onItemClick(int i, ActionSheetView actionSheetView) {
                        // fieldName is set before either branch, so buildUpdateParams sends "Sex"
                        // with the newly chosen value.
                        fieldName = "Sex";
                        if(i == 0){
                            newValue = "男";
                            if(!"男".equals(oldValue)){
                                submitProfileUpdate();
                            }
                        }else{
                            newValue = "女";
                            if(!"女".equals(oldValue)){
                                submitProfileUpdate();
                            }
                        }
                        // 在弹出后恰当时候记得要dismiss。
                        actionSheetView.dismiss();

                    }

                    @Override
                    public void onBottomClick(ActionSheetView actionSheetView) {
                        // 当被点击的时候，在弹出后恰当时候记得要dismiss。
                        actionSheetView.dismiss();
                    }
                });
                sheetSexParams.build(PersonalInfoActivity.this).show();
                break;

            case R.id.rl_birthDay:
                // The stored text is kept so confirm can compare it with the assembled date; the
                // picker itself is not moved to this date.
                oldValue = birthDayText.getText().toString();
                // 动画效果 :从下往上滚动
                dateArea.clearAnimation();
                Animation animation = AnimationUtils.loadAnimation(PersonalInfoActivity.this, R.anim.push_up_in);
                dateArea.setAnimation(animation);
                birthDayPickerLayout.setVisibility(View.VISIBLE);
                break;
            // Tapping either the number text or its row opens the rebinding screen, and request
            // code 6 makes onActivityResult reload the number on return.
            case R.id.tv_txtMobileTel:
            case R.id.rl_mobileTel:
                Intent validate = new Intent(this,ReValidateBindActivity.class);
                startAnimActivityForResult(validate,6);
                break;
            case R.id.rl_QQ:

                oldValue = qqText.getText().toString();
                Window qqWindow = dialog.getWindow();
                WindowManager.LayoutParams qqWindowParams = qqWindow.getAttributes();
                qqWindow.setGravity(Gravity.CENTER);
                qqWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                qqWindowParams.y = -100;
                qqWindow.setAttributes(qqWindowParams);
                dialog.show();
                qqWindow.setContentView(editDialogLayout);
                editTitleText.setText("QQ");
                editInput.setText(oldValue);
                // QQ uses a numeric keyboard; the email case below uses the email-address text
                // variation.
                editInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                editInput.setSelection(editInput.getText().length());
                autoOutKeyboard(editInput);
                break;
            case R.id.rl_email:
                oldValue = emailText.getText().toString();
                Window emailWindow = dialog.getWindow();
                WindowManager.LayoutParams emailWindowParams = emailWindow.getAttributes();
                emailWindow.setGravity(Gravity.CENTER);
                emailWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                emailWindowParams.y = -100;
                emailWindow.setAttributes(emailWindowParams);
                dialog.show();
                emailWindow.setContentView(editDialogLayout);
                editTitleText.setText("邮箱");
                editInput.setText(oldValue);
                editInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                editInput.setSelection(editInput.getText().length());
                autoOutKeyboard(editInput);
                break;
            // Cancel and the blank area above the picker both hide it with the slide-out animation
            // and change nothing.
            case R.id.birthDayCancel:
            case R.id.birthKongbai:
                dateArea.clearAnimation();
                Animation animation2 = AnimationUtils.loadAnimation(PersonalInfoActivity.this, R.anim.push_up_out);
                dateArea.setAnimation(animation2);
                birthDayPickerLayout.setVisibility(View.GONE);
                break;
            case R.id.birthDayConfirm:
                dateArea.clearAnimation();
                Animation animation3 = AnimationUtils.loadAnimation(PersonalInfoActivity.this, R.anim.push_up_out);
                dateArea.setAnimation(animation3);
                birthDayPickerLayout.setVisibility(View.GONE);
                fieldName = "BirthDay";

                // These defaults apply only when the wheels were never scrolled. With no scroll
                // the result is "1996-01-01"; after scrolling to index 46, 2 and 4 it is
                // "1996-03-05".
                String month = "0".equals(birthMonth) ? "01" : birthMonth;
                String day = "1".equals(birthDay) ? "01" : birthDay;
                newValue = birthYear+"-"+month+"-"+day;
                // An unchanged date only shows the success toast; the picker has already been
                // hidden above.
                if(oldValue.equals(newValue)){
                    CustomToast.getInstance(getApplicationContext()).showSuccessToast("用户信息更新成功");
                }else{
                    submitProfileUpdate();
                }
                break;
            default:
        }
    }

    /**
     * 提交资料更新
     */
    private void submitProfileUpdate() {
        // The request body holds just SQH plus the single fieldName/newValue pair from
        // buildUpdateParams, for example SQH and "Email" with the typed address.
        AppApi.getUserInfoByMap(buildUpdateParams(),new IHttpResponse<JsonObject>(){
            @Override
            public void onNext(JsonObject jObject) {
                if(jObject == null){
                    CustomToast.getInstance(getApplicationContext()).showFailureText("用户信息更新失败，请稍后再试");
                }else{
                    // The reply is expected to carry a "result" string and a "resume" message, and
                    // that message is shown on both success and failure.
                    if("success".equals(jObject.get("result").getAsString())){
                        CustomToast.getInstance(getApplicationContext()).showSuccessToast(jObject.get("resume").getAsString());
                        if("NickName".equals(fieldName)){
                            nickNameText.setText(newValue);
                        }else if("RealName".equals(fieldName)){
                            realNameText.setText(newValue);
                        }else if("QQ".equals(fieldName)){
                            qqText.setText(newValue);
                        }else if("Email".equals(fieldName)){
                            emailText.setText(newValue);
                        }else if("Sex".equals(fieldName)){
                            sexText.setText(newValue);
                            // Only sex and birthday changes post event 20009; the other fields
                            // update just their own TextView.
                            AppUtils.postEvent(20009);
                        }else if("BirthDay".equals(fieldName)){
                            birthDayText.setText(newValue);
                            AppUtils.postEvent(20009);
                        }
                        // Recording the saved value lets a later confirm of the same text take the
                        // no-request path in onClick.
                        oldValue = newValue;
                    }else{
                        CustomToast.getInstance(getApplicationContext()).showFailureText(jObject.get("resume").getAsString());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Connection-type failures show the preset no-network text; any other error shows
                // the generic failure message. onCompleted is then called directly so the edit
                // dialog still closes.
                if (throwable instanceof NetException || (throwable instanceof ConnectException)) {
                    CustomToast.getInstance(mContext).showFailureText(AppUtils.getPresetText("NoNetwork"));
                } else {
                    CustomToast.getInstance(getApplicationContext()).showFailureText("用户信息更新失败，请稍后再试");
                }
                onCompleted();
            }

            @Override
            public void onCompleted() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

        });
    }
    /**
     * 上传头像
     */
    private void uploadAvatar(){
        // The upload goes through a Retrofit Callback rather than IHttpResponse, so closing the
        // dialog happens only on a successful result.
        AppApi.uploadFile(UserInfoHelper.getSqh(),avatarFile,new Callback<SubmitResultBean>(){
            @Override
            public void onResponse(Call<SubmitResultBean> call, Response<SubmitResultBean> response) {
                if (response != null) {
                    SubmitResultBean bean = response.body();
                    // A reply with a body but no success shows the server's resume text; a missing
                    // body shows the generic message; a null response shows nothing.
                    if (bean != null && "success".equals(bean.getResult())) {
                        CustomToast.getInstance(getApplicationContext()).showSuccessToast("头像更新成功！");
                        dialog.dismiss();
                    } else {
                        if(bean != null){
                            CustomToast.getInstance(getApplicationContext()).showToast(bean.getResume());
                        }else{
                            CustomToast.getInstance(getApplicationContext()).showFailureText("用户信息更新失败，请稍后再试");
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<SubmitResultBean> call, Throwable throwable) {
                CustomToast.getInstance(getApplicationContext()).showFailureText("用户信息更新失败，请稍后再试");
            }
        });
    }
    /**
     * 构建更新用户信息的参数
     */
    private LinkedHashMap<String, String> buildUpdateParams() {
        // A LinkedHashMap keeps insertion order, so SQH always comes before the edited field when
        // the map is iterated.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("SQH", userInfo.getSQH());
        params.put(fieldName,newValue);
        return params;
    }

    //拍照上传监听资源
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 is the camera, 3 the gallery, 0 the crop that follows either one, and 6
        // the phone rebinding screen.
        switch (requestCode) {
            case 0:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        // The decoded bitmap is only used for the preview; what gets uploaded is
                        // the crop's output file itself, reached through the path of the file URI.
                        if(cropOutputUri != null){
                            //输出Bitmap图片进行显示
                            Bitmap bitmap = loadBitmapFromUri(
                                    cropOutputUri);
                            //根据裁剪后的图片Uri封装File头像上传
                            avatarFile = new File(cropOutputUri.getPath());
                            // 进行编码圆角矩形Bitmap
                            photoImage.setImageBitmap(BitmapUtils.getRoundedCornerBitmap(bitmap));  //设置
                            //上传头像
                            uploadAvatar();
                        }
                    } else {
                        CustomToast.getInstance(getApplicationContext()).showToast("取消头像设置");
                    }
                    // The dialog is dismissed on both the success and the cancel path; any
                    // exception above skips this and is only printed.
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // The camera wrote into the temporary file behind cameraImageUri, and the
                        // crop reads that same file and writes its result back to it through
                        // cropOutputUri.
                        this.cropCameraPhoto();
                    } catch (Exception e) {
                        e.printStackTrace();
                        CustomToast.getInstance(getApplicationContext()).showFailureText("用户信息更新失败，请稍后再试");
                        dialog.dismiss();
                    }

                } else {
                    CustomToast.getInstance(getApplicationContext()).showToast("取消头像设置");
                    dialog.dismiss();
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    // The gallery result is resolved to a file path, then wrapped as a
                    // FileProvider URI on API 24 and above, where plain file URIs cannot be handed
                    // to another app, or as a file URI below that.
                    File file = new File(AppDirUtils.getPathFromIntent(data, this));
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(mContext, "com.garmetro.ybjkxc.fileProvider", file);
                        cropImage(uri);
                    } else {
                        uri = Uri.fromFile(file);
                        cropImage(uri);
                    }

                } else {
                    CustomToast.getInstance(getApplicationContext()).showToast("取消头像设置");
                }
                dialog.dismiss();
                break;
            case 6:	//账号绑定后进行个人信息手机号的更改
                // This runs for any result code, so returning without rebinding simply shows the
                // stored number again, masked when non-empty.
                if(TextUtils.isEmpty(UserInfoHelper.getMobileTelOrEmpty())){
                    mobileTelText.setText(UserInfoHelper.getMobileTelOrEmpty());
                }else{
                    mobileTelText.setText(StringUtils.formatTel(UserInfoHelper.getMobileTelOrEmpty()));
                }
                break;
            default:
                break;
        }
    }
    /** 加载一个Bitmap */
    private Bitmap loadBitmapFromUri(Uri imageUri) {
        // Returns null if the URI cannot be opened or the data is not a decodable image; the
        // stream is closed in every case.
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(imageUri);
            return BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            Utils.closeStream(in);
        }
        return null;
    }
    /**
     * 更新列表数据
     */
    private void refreshUserInfo() {
        // Both the user id and its key come from the local key-value table. The fetch is skipped
        // when either is empty or "0", which is the case when no user is signed in.
        final String sqh = ExamDatabase.getInstance().getKvValue("current_user", (Date) null);
        String sqhKey = ExamDatabase.getInstance().getKvValue("current_user_sqhkey", (Date) null);
        if(!StringUtils.isEmpty(sqh) && !"0".equals(sqh) && !StringUtils.isEmpty(sqhKey) && !"0".equals(sqhKey)){
            AppApi.getUserInfo(sqh, sqhKey, new IHttpResponse<UserInfoBean>() {
                @Override
                public void onNext(UserInfoBean response) {
                    // On success the fresh data replaces the in-memory user, is cached under
                    // "user_jsonInfo_sqh_" plus the id, and event 30015 is posted; failures are
                    // ignored.
                    if ("success".equals(response.getResult())) {
                        UserInfoHelper.setUserInfo(response.getData());
                        CacheUtils.putAppObject("user_jsonInfo_sqh_" + sqh, response);
                        RxBus.getDefault().post(RxBean.instance(30015, ""));
                    }
                }
                @Override
                public void onError(Throwable e) {

                }
                @Override
                public void onCompleted() {

                }

            });
        }
    }
    /**
     * 请求图片操作的权限
     *
     * @param actionId
     */
    private void requestPhotoSource(final int actionId) {
        // The external storage write permission is needed because the capture and crop target
        // lives in a "ybjk" folder on external storage.
        PermissionUtils.requestPermissionsForResult(this, new Action1<Permission>() {
            @Override
            public void call(Permission permission) {
                if (permission.granted) {
                    try {
                        //拍照成功后 图片存放地址
                        File parentFile = new File(Environment.
                                getExternalStorageDirectory(), "/ybjk");
                        // The same "upload.png" file is created once and reused for every pick, so
                        // each new photo or crop overwrites the previous one.
                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        File tempFile = new File(parentFile, "upload.png");
                        if (!tempFile.exists()) {
                            tempFile.createNewFile();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            cameraImageUri = FileProvider.getUriForFile(mContext, "com.garmetro.ybjkxc.fileProvider", tempFile);
                        } else {
                            cameraImageUri = Uri.fromFile(tempFile);
                        }
                        cropOutputUri = Uri.fromFile(tempFile);

                        // Index 1 (album) opens the picker with request 3; any other index starts
                        // the camera with request 1, writing to cameraImageUri.
                        if (actionId == 1) {
                            PermissionUtils.pickImage(PersonalInfoActivity.this, 3);
                        } else {
                            PermissionUtils.takePhoto(PersonalInfoActivity.this, cameraImageUri, 1);
                        }

                    } catch (Exception e) {
                        // A failure to create the file or open the source is logged and shown to
                        // the user.
                        Log.d("HandlerPicError", "处理图片出现错误");
                        CustomToast.getInstance(getApplicationContext()).showFailureText("用户信息更新失败，请稍后再试");
                    }

                } else if (!permission.shouldShowRequestPermissionRationale) {
                    PermissionUtils.showPermissionTip(PersonalInfoActivity.this, "存储");
                }
            }
        }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }
    /*
 * 对相机照过来的图片进行裁剪，并存放在本地
 */
    private void cropCameraPhoto() {
        // Crops the camera capture to a 1:1, 600 by 600 JPEG written to cropOutputUri, with no
        // bitmap returned in the intent; the result arrives as request 0.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(cameraImageUri, "image/*");
        applyCropExtras(intent);
        startActivityForResult(intent, 0);
    }
    private void applyCropExtras(Intent i) {
        // On API 24 and above the crop app has to be granted read and write access to the content
        // URIs it receives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        i.putExtra("crop", "true");
        i.putExtra("aspectX", 1);
        i.putExtra("aspectY", 1);
        i.putExtra("outputX", 600);
        i.putExtra("outputY", 600);
        i.putExtra("noFaceDetection", true);
        i.putExtra("scale", true);
        i.putExtra("return-data", false);
        i.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
        i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    }


    /**
     * * 打开截图界面 *
     *
     * @param uri 原始图片的Uri *
     */
    public void cropImage(Uri uri) {
        // Unlike the camera path, this crop of a gallery image asks for 320 by 320 output and
        // return-data true, but it still writes to cropOutputUri and reports back as request 0.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 0);
    }

    /*
     * 根据年月获取一个月有多少天
     */
    private void updateDayAdapter(int year, int month) {
        // Replacing the adapter is how the day wheel's range follows the chosen month, for example
        // 1 to 30 for April or 1 to 31 for July.
        dayWheel.setAdapter(new NumericWheelAdapter(1, getDaysInMonth(year, month), "%02d"));
    }

    private int getDaysInMonth(int year, int month) {
        int daysInMonth;
        // A year counts as leap whenever it divides by 4, so within the picker's range 1996 and
        // 2000 both give February 29 days.
        boolean isLeapYear = (year % 4 == 0);
        switch (month) {
            case 2:
                daysInMonth = (isLeapYear) ? 29 : 28;
                break;
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysInMonth = 31;
                break;
            // Months 4, 6, 9 and 11 reach the default and get 30 days.
            default:
                daysInMonth = 30;
        }
        return daysInMonth;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the default handling does not run; the activity instead
        // reloads the profile and finishes with its own animation, the same as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            refreshUserInfo();
            animFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
