/*
 * Lets the user pick a driving school for a region, and optionally report a school that is missing
 * from the list. The region view reports a PCA through onGetPca, which loads that region's schools
 * from ExamDatabase into schoolList. buildLetterIndex, buildDisplayList and buildLetterBar then
 * turn them into letter-grouped rows in displayList and a touchable letter bar. With saveFlag set,
 * tapping a school caches its JSON, stores the region under AppKv keys and fetches the school's
 * details; when logged in, it also submits the choice to the server. Intent extras decide saving,
 * closing, transitions and layout, so initViews must run before setListeners and initData.
 */
package com.garmetro.ybjk.module.tikusetting.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.SchoolApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.PCAInfo;
import com.garmetro.ybjk.bean.UserInfo;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.module.myschool.bean.RxUpdateSchoolInfo;
import com.garmetro.ybjk.module.tikusetting.adapter.DrivingSchoolAdapter;
import com.garmetro.ybjk.module.tikusetting.bean.RxCarTypeSchoolInfo;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfoResult;
import com.garmetro.ybjk.module.tikusetting.bean.SubmitResultBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.selectcity.SelectCityLayoutView;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * 选择驾校Activity
 */
public class InitSelectSchoolActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Intent extra keys. initData reads pcaExtraKey, saveFlagKey, closeFlagKey and controlKey;
     * pcaExtraKey and pcaKey hold the same string.
     */
    public static String pcaExtraKey = "pca";
    public static String saveFlagKey = "save";
    public static String closeFlagKey = "close";
    public static String controlKey = "control";
    public static String pcaKey = "pca";
    public static String nameKey = "name";
    public static String diquNameKey = "diquName";
    public static String urlKey = "url";
    private ImageView leftButton;
    private ImageView rightButton;
    private TextView titleView;
    private LinearLayout contentLayout;
    private ListView listView;
    private EditText searchEdit;
    private ImageView cancelSearchButton;
    private LinearLayout submitNewSchoolLayout;
    private SelectCityLayoutView cityLayoutView;
    /**
     * Fixed order of the letter bar and of the row groups. Index 0, "#", heads the top group that
     * holds the "未报考驾校" row. Its length of 27 sets each label's height: a 540px bar gives 540 / 27
     * + 3 = 23px.
     */
    private String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Letters actually shown in the bar, in bar order. "#" comes first when not searching, then
     * each letter that has schools. A touch position is turned into an index into this array.
     */
    private String[] sectionLetters = new String[]{};
    /**
     * Height in px of each bar label, and also the divisor that maps a touch's y to a label.
     */
    private int letterHeight;
    /**
     * Letter to the index in schoolList of the last school with that ABC value, because later
     * matches overwrite earlier ones. Callers only test whether a letter is present.
     */
    private HashMap<String,Integer> letterIndexMap;
    private DrivingSchoolAdapter schoolAdapter;
    /**
     * Rows handed to the adapter. Header rows have Wd set to the letter and an empty code; school
     * rows carry Wd, Word and Code. buildDisplayList clears and refills this same instance rather
     * than replacing it.
     */
    private List<DrivingSchool> displayList = null;
    /**
     * Raw DrivingSchool rows from ExamDatabase for pcaCode: the whole region, or the current
     * search results.
     */
    private List<DrivingSchool> schoolList;
    private LayoutInflater layoutInflater = null;
    private Dialog editDialog;
    private LinearLayout editDialogView;
    private TextView editTitleView;
    private TextView cancelEditView;
    private TextView confirmEditView;
    private EditText editInput;
    private ImageView clearButton;
    /**
     * Name typed in the submit dialog. After a successful submit it is stored under the user's sqh
     * key, and confirmEdit compares new input against that stored name to refuse repeats.
     */
    private String inputSchoolName;
    private String searchKeyword;
    /**
     * Current region code, name and URL, set in onGetPca. They are saved to AppKv on a pick and
     * appended to a submitted school name.
     */
    private String pcaCode,pcaName,pcaUrl;
    private String pcaExtra,controlFlag;
    /**
     * Code of the chosen school. It outlives list rebuilds so that updateSelectedIndex can find
     * the row again.
     */
    private String selectedCode;
    /**
     * Row in displayList to highlight, or -1 for none. It is reset to -1 whenever a new region is
     * loaded.
     */
    private int selectedIndex = -1;
    /**
     * Read from the "selectSchoolFrom" extra in initViews. The value "mySchool" switches to the
     * current-school layout and changes what a pick does.
     */
    private String fromSource = "";
    /**
     * Both flags default to true; only an extra equal to "n" in any letter case turns one off.
     */
    private boolean saveFlag = true;
    private boolean closeFlag = true;
    private View topBarView;
    private LinearLayout mySchoolLayout;
    private TextView mySchoolText;

    /**
     * Closes the screen with a transition matching how it was opened: a horizontal slide when
     * controlFlag is empty, otherwise a slide down with no enter animation.
     */
    @Override
    public void animFinish(){
        super.finish();
        if (StringUtils.isEmpty(controlFlag)) {
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        } else {
            overridePendingTransition(0, R.anim.bottom_out);
        }
    }

    @Override
    protected void initData() {
        titleView.setText("选择驾校");
        leftButton.setVisibility(View.GONE);

        Intent intent = getIntent();
        pcaExtra =intent.getStringExtra(pcaExtraKey);
        // A missing extra, or any value other than "n", keeps saving on.
        if ("n".equalsIgnoreCase(intent.getStringExtra(saveFlagKey))) {
            saveFlag = false;
        } else {
            saveFlag = true;
        }
        if ("n".equalsIgnoreCase(intent.getStringExtra(closeFlagKey))) {
            closeFlag = false;
        } else {
            closeFlag = true;
        }
        // The city view gets the same control value. The blank area is shown for "y" in any case
        // or exactly "change", and hidden for other non-empty values; with no value its visibility
        // is left as the layout sets it.
        controlFlag = intent.getStringExtra(controlKey);
        cityLayoutView.setControl(controlFlag);
        if (StringUtils.isEmpty(controlFlag)) {
        } else {
            if ("y".equalsIgnoreCase(controlFlag) || "change".equals(controlFlag)) {
                findViewById(R.id.v_blank).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.v_blank).setVisibility(View.GONE);
            }
        }
        // A passed PCA code is looked up and fed through the same callback a user choice would
        // fire, so the school list for that region loads during onCreate.
        if (!StringUtils.isEmpty(pcaExtra)) {
            PCA pca=ExamDatabase.getInstance().getPcaByCode(pcaExtra);
            cityLayoutView.setCurrentPCA(pca);
            cityLayoutView.performOnGetPca();
        }
        // The entry for reporting a missing school only appears when no control value was passed.
        if (StringUtils.isEmpty(controlFlag)) {
            submitNewSchoolLayout.setVisibility(View.VISIBLE);
        } else {
            submitNewSchoolLayout.setVisibility(View.GONE);
        }
        // In "mySchool" mode the top bar is replaced by a row showing the currently cached school,
        // and selectedCode is set so the list highlights it.
        if (!StringUtils.isEmpty(fromSource)&&"mySchool".equals(fromSource)){
            rightButton.setVisibility(View.GONE);
            topBarView.setVisibility(View.GONE);
            mySchoolLayout.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            // Name resolution for the cached school: a non-empty Word is used directly. When Word
            // is empty, code "N" means no school, and other codes try the database row's Word,
            // then the cached Wd. A resolved name of "未报考驾校" hides the row instead of showing it.
            DrivingSchool drivingSchool = CacheUtils.getCache("user_jx_jsonInfo", null, DrivingSchool.class);
            if (drivingSchool != null){
                selectedCode =drivingSchool.getCode();
                if (StringUtils.isEmpty(drivingSchool.getWord())){
                    if ("N".equals(drivingSchool.getCode())){
                        mySchoolText.setText("未报考驾校");
                        mySchoolLayout.setVisibility(View.GONE);
                    }else {
                        DrivingSchool d=ExamDatabase.getInstance().getDrivingSchool(drivingSchool.getCode());
                        if (d != null){
                            if ("未报考驾校".equals(d.getWord())){
                                mySchoolLayout.setVisibility(View.GONE);
                            }else {
                                mySchoolText.setText(d.getWord());
                            }
                        }else {
                            if ("未报考驾校".equals(drivingSchool.getWd())){
                                mySchoolLayout.setVisibility(View.GONE);
                            }else {
                                mySchoolText.setText(drivingSchool.getWd());
                            }
                        }
                    }
                }else {
                    if ("未报考驾校".equals(drivingSchool.getWord())){
                        mySchoolLayout.setVisibility(View.GONE);
                    }else {
                        mySchoolText.setText(drivingSchool.getWord());
                    }
                }
            }else {
                mySchoolText.setText("未报考驾校");
                mySchoolLayout.setVisibility(View.GONE);
            }
        }else {
            // In the normal flow the top bar shows back and next arrow images, each given a 10dp
            // outer margin.
            mySchoolLayout.setVisibility(View.GONE);
            topBarView.setVisibility(View.VISIBLE);
            leftButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_text_back));
            LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            llp1.setMargins(ScreenUtils.dip2px(this,10),0,0,0);
            leftButton.setLayoutParams(llp1);
            rightButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_text_next));
            rightButton.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            llp2.setMargins(0,0,ScreenUtils.dip2px(this,10),0);
            rightButton.setLayoutParams(llp2);
        }

        // An RxBus event with key 30002 closes this screen through finish(), not animFinish.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                RLog.d("Rx key = " + rxBean.getKey() + " value = " + rxBean.getValue());
                if (rxBean.getKey() == 30002){
                    finish();
                }
            }
        });
        searchKeyword = "";
    }

    /**
     * When the status bar mode is 3, the root content view is made to fit system windows so the
     * layout is padded clear of the status bar.
     */
    @Override
    protected void initStatusBar() {
        if (StatusBarUtils.getStatusBarMode(this) == 3) {
            ViewGroup contentFrameLayout = (ViewGroup) getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Request code 12 is used by both launches of SelectCityActivity. On RESULT_OK the chosen
        // PCA is pushed into the city view and its callback fired, which reloads the school list.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            PCA pca= (PCA) result.getSerializableExtra(SelectCityActivity.EXTRA_PCA_DATA);
            if(cityLayoutView!=null) {
                cityLayoutView.setCurrentPCA(pca);
                cityLayoutView.performOnGetPca();
            }
        }
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        leftButton = (ImageView) findViewById(R.id.iv_left_1);
        rightButton = (ImageView) findViewById(R.id.iv_right_2);
        searchEdit=(EditText)findViewById(R.id.et_edtSearch);
        cancelSearchButton=(ImageView)findViewById(R.id.iv_btnCancelSearch);
        TextView emptyMsgView=(TextView)findViewById(R.id.tv_noData);
        LinearLayout netErrorLayout=(LinearLayout)findViewById(R.id.ly_noNet);
        submitNewSchoolLayout =(LinearLayout)findViewById(R.id.ly_submitNewSchool);
        contentLayout=(LinearLayout)findViewById(R.id.ly_layout);

        // Transparent background so the letter bar overlays the list without a visible block.
        contentLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
        listView=(ListView)findViewById(R.id.lv_listView);

        layoutInflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The dialog's content view is inflated once here and reused. It is attached with
        // setContentView each time the dialog is shown.
        editDialogView = (LinearLayout)layoutInflater.inflate(R.layout.layout_edit_dialog, null);
        editTitleView = (TextView)editDialogView.findViewById(R.id.editTitle);
        cancelEditView =(TextView)editDialogView.findViewById(R.id.cancelEdit);
        confirmEditView =(TextView)editDialogView.findViewById(R.id.confirmEdit);
        editInput = (EditText)editDialogView.findViewById(R.id.editInfo);
        clearButton=(ImageView)editDialogView.findViewById(R.id.btnClear);

        editDialog = new Dialog(this);
        editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        topBarView = findViewById(R.id.view_topbar);
        mySchoolLayout = (LinearLayout) findViewById(R.id.ly_my_school);
        mySchoolText = (TextView) findViewById(R.id.tv_my_school);
        cityLayoutView = (SelectCityLayoutView) findViewById(R.id.sclv_city);
        // fromSource must be set here, before initData reads it. If the key is absent it becomes
        // null, which the StringUtils.isEmpty checks treat as not "mySchool".
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            fromSource = bundle.getString("selectSchoolFrom");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_left_1:
                animFinish();
                break;

            case R.id.iv_right_2:
                // "Next" proceeds only when a non-empty value is stored under "user_jx_jsonInfo",
                // the key saveSchoolJson writes on a pick; otherwise it asks the user to choose a
                // school.
                String sqh = ExamDatabase.getInstance().getKvValue("user_jx_jsonInfo", null);
                if (!StringUtils.isEmpty(sqh)) {
                    startAnimActivity(new Intent(this, InitSelectStudyStepActivity.class));
                } else {
                    CustomToast.getInstance(this).showToast("请选择驾校");
                }
                break;

            // Cancel search hides the keyboard and rebuilds the full region list and letter bar,
            // with "#" and "未报考驾校" rows, keeping the highlight on selectedCode.
            case R.id.iv_btnCancelSearch:
                // 消除软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // Clearing the text also fires afterTextChanged, whose empty-text branch reloads
                // the same full list.
                searchEdit.setText("");
                if (schoolList != null) {
                    schoolList.clear();
                }
                schoolList = ExamDatabase.getInstance().getDrivingSchoolsByPca(pcaCode);
                buildLetterIndex(false);
                buildDisplayList(false);
                updateSelectedIndex();
                // 适配数据
                if (schoolAdapter != null) {
                    schoolAdapter.setSelectedPosition(selectedIndex);
                }
                // 界面刷新
                if (contentLayout != null) {
                    contentLayout.removeAllViews();
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                    contentLayout.setLayoutParams(lp);
                }
                // The bar is already laid out here, so its measured height can be used directly.
                // For example, 621px gives 621 / 27 + 3 = 26px per label.
                letterHeight = (contentLayout.getMeasuredHeight() / letters.length) + 3;
                buildLetterBar(false);
                break;

            case R.id.ly_submitNewSchool:
                // 显示输入驾校名称dialog
                Window dialogWindow = editDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.setGravity(Gravity.CENTER);
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Centered, with a transparent window background, and raised 100px above center.
                // The content view is set after show().
                lp.y = -100;
                dialogWindow.setAttributes(lp);
                editDialog.show();
                dialogWindow.setContentView(editDialogView);
                editTitleView.setText("请输入驾校名称");
                //自动弹出键盘
                autoOutKeyboard(editInput);
                break;

            case R.id.btnClear:
                editInput.setText("");
                break;

            case R.id.confirmEdit:
                inputSchoolName = editInput.getText().toString();
                // An empty name is rejected with a toast. A name equal to the one stored under the
                // user's sqh key, the last successful submission, is refused as a duplicate.
                // Otherwise it is submitted, and the dialog stays open until the server confirms.
                if(!"".equals(inputSchoolName)&&inputSchoolName.length()>0){
                    String msg = ExamDatabase.getInstance().getKvValue(UserInfoHelper.getSqh(), null);
                    if (inputSchoolName.equals(msg)){
                        CustomToast.getInstance(getApplicationContext()).showToast("您已提交过该驾校，请勿重复提交");
                        return;
                    }
                    if(!"".equals(inputSchoolName)){
                        submitNewSchool();
                    }
                }else{
                    CustomToast.getInstance(getApplicationContext()).showToast("驾校名称不能为空");
                    return;
                }
                break;

            case R.id.cancelEdit:
                editDialog.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_select_school);
        // Views are bound first, because setListeners and initData both dereference the view
        // fields and initData may trigger a list load.
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView,View view,int position,long l){
        // The position indexes displayList, so it points at whatever row was built there,
        // including the "未报考驾校" row whose code is "N".
        String schoolName = displayList.get(position).getWd();
        String schoolCode = displayList.get(position).getCode();
        String schoolWord = displayList.get(position).getWord();
        selectedCode = schoolCode;
        selectedIndex = position;
        schoolAdapter.setSelectedPosition(position);
        // 保存当前驾校和驾校的urlName，和pca
        if(saveFlag) {
            if(!StringUtils.isEmpty(fromSource)&&"mySchool".equals(fromSource)){
                mySchoolText.setText(schoolWord);
                CustomToast.getInstance(this).showToast(AppUtils.getConfigText("Sidebar_Change_JX"));
                RxCarTypeSchoolInfo rxCarTypeSchoolInfo = new RxCarTypeSchoolInfo();
                rxCarTypeSchoolInfo.setSchoolName(schoolName);
                RxBus.getDefault().post(rxCarTypeSchoolInfo);
            }
            //保存驾校至缓存
            saveSchoolJson(JsonUtils.toJson(displayList.get(position)));
            //加载驾校信息
            loadSchoolInfo(schoolCode);
            // The region URL, name and code are stored as AppKv rows with an expiry 100 years from
            // now. UserInfoHelper.initUserInfo then runs after all three are written.
            AppKv appKv = new AppKv();
            appKv.setAppKey("user_pcaUrl");
            appKv.setAppVal(pcaUrl);
            Calendar c=Calendar.getInstance();
            c.add(Calendar.YEAR, 100);
            appKv.setAppExp(c.getTime());
            ExamDatabase.getInstance().saveAppKv(appKv);

            //保存驾校PCA名称到数据库
            appKv = new AppKv();
            appKv.setAppKey("user_pcaName");
            appKv.setAppVal(pcaName);
            appKv.setAppExp(c.getTime());
            ExamDatabase.getInstance().saveAppKv(appKv);

            //保存省市代码PCA
            appKv = new AppKv();
            appKv.setAppKey("user_pca");
            appKv.setAppVal(pcaCode);
            appKv.setAppExp(c.getTime());
            ExamDatabase.getInstance().saveAppKv(appKv);
            UserInfoHelper.initUserInfo();
            //已登录时提交驾校及省市信息
            if (UserInfoHelper.isLoggedIn()){
                // When logged in, the three region values are read back from AppKv (empty if
                // missing) and sent with the school to the server. A PCAInfo copy is also cached
                // under "ybsyn_task_pca_" plus sqh, and submitPcaInfo's success handler deletes an
                // AppKv under that same key.
                String schoolPcaName ="";
                AppKv schoolName_db = ExamDatabase.getInstance().getAppKv("user_pcaName", null);
                if (schoolName_db != null){
                    schoolPcaName =schoolName_db.getAppVal();
                }
                String schoolPcaUrl = "";
                AppKv schoolUrl_db = ExamDatabase.getInstance().getAppKv("user_pcaUrl", null);
                if (schoolUrl_db != null){
                    schoolPcaUrl = schoolUrl_db.getAppVal();
                }

                String schoolPca = "";
                AppKv appKv2 = ExamDatabase.getInstance().getAppKv("user_pca", null);
                if (appKv2 != null){
                    schoolPca = appKv2.getAppVal();
                }
                submitPcaInfo(schoolCode,schoolName,schoolPca,schoolPcaUrl,schoolPcaName);
                PCAInfo pcaInfo = new PCAInfo();
                pcaInfo.setPca(schoolPca);
                pcaInfo.setPcaName(schoolPcaName);
                pcaInfo.setPcaUrl(schoolPcaUrl);
                pcaInfo.setJxCode(schoolCode);
                pcaInfo.setJxName(schoolName);
                CacheUtils.putCache("ybsyn_task_pca_" + UserInfoHelper.getSqh(), pcaInfo);
            }
            //刷新考试信息
            if(!StringUtils.isEmpty(fromSource)&&"mySchool".equals(fromSource)) {
                // In "mySchool" mode, key 10008 is broadcast with the region code, and the screen
                // returns result 10 and closes. Event 20009 is posted for every saved pick.
                RxBus.getDefault().post(RxBean.instance(10008,pcaCode));
                setResult(10);
                animFinish();
            }
            AppUtils.postEvent(20009);
        }

        // Closing happens here for every pick when closeFlag is set, whether or not anything was
        // saved.
        if(closeFlag) {
            setResult(10);
            animFinish();
        }
    }

    @Override
    protected void setListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        submitNewSchoolLayout.setOnClickListener(this);
        cancelEditView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        confirmEditView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        //搜索清除按钮点击
        cancelSearchButton.setOnClickListener(this);

        // The region view reports the chosen PCA here. A non-null PCA loads its schools; a null
        // one opens the full city picker in next mode.
        cityLayoutView.setOnCallBack(new SelectCityLayoutView.PcaCallBack() {
            @Override
            public void onGetPca(PCA pca) {
                if(pca!=null) {
                    // Clearing the search text runs afterTextChanged with the previous pcaCode
                    // before the fields below are updated.
                    searchEdit.setText("");
                    pcaCode = StringUtils.toStr(pca.getPCA());
                    pcaName = pca.getNames();
                    pcaUrl = pca.getURL();
                    selectedIndex = -1;
                    // The adapter is created once, bound to the shared displayList instance; later
                    // loads refill that list.
                    if(schoolAdapter==null) {
                        displayList = new ArrayList<>();
                        schoolAdapter = new DrivingSchoolAdapter(InitSelectSchoolActivity.this, displayList,selectedIndex);
                        listView.setAdapter(schoolAdapter);
                    }
                    if (schoolList != null) {
                        schoolList.clear();
                    }
                    schoolList = ExamDatabase.getInstance().getDrivingSchoolsByPca(pcaCode);
                    // For special users in the "js-nanjing" region, a demo school with ABC "Y" is
                    // appended, so it appears under the Y header.
                    if(AppUtils.isSpecialUser()&&"js-nanjing".equals(pca.getURL())){
                        DrivingSchool demoSchool =new DrivingSchool();
                        demoSchool.setCode("b6666");
                        demoSchool.setJXPY("sljx");
                        demoSchool.setWord("南京示例驾校");
                        demoSchool.setWd("示例驾校");
                        demoSchool.setABC("Y");
                        demoSchool.setPCA(320115);
                        demoSchool.setPCA_URL("js-nanjing-jiangning");
                        demoSchool.setPCA_Name("江苏-南京-江宁");
                        schoolList.add(demoSchool);
                    }
                    // When the database returns no list, the previous rows and bar are left as
                    // they are.
                    if (schoolList == null) {
                        return ;
                    }
                    buildLetterIndex(false);
                    buildDisplayList(false);
                    updateSelectedIndex();
                    // 适配数据
                    if (schoolAdapter != null) {
                        schoolAdapter.setSelectedPosition(selectedIndex);
                    }
                    // 界面刷新
                    if (contentLayout != null) {
                        contentLayout.removeAllViews();
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                        contentLayout.setLayoutParams(lp);
                    }
                    // This also runs from onCreate, before the bar has a height, so the labels
                    // are sized and added once the bar has been laid out.
                    contentLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs after layout, so getMeasuredHeight reflects the bar's real
                            // height. For example, 540px gives 540 / 27 + 3 = 23px labels.
                            contentLayout.removeAllViews();
                            letterHeight = (contentLayout.getMeasuredHeight() / letters.length) + 3;
                            buildLetterBar(false);
                        }
                    });
                }else {
                    // With no PCA, the user is sent to pick one. The result comes back through
                    // onActivityResult under request 12.
                    Intent intent = new Intent(mContext, SelectCityActivity.class);
                    intent.putExtra(SelectCityActivity.EXTRA_PCA, pcaCode);
                    intent.putExtra(SelectCityActivity.EXTRA_NEXT_MODE, true);
                    startActivityForResult(intent, 12);
                    overridePendingTransition(R.anim.bottom_in, 0);
                }

            }
        });
        cityLayoutView.setChangeCityListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SelectCityActivity.class);
                intent.putExtra(SelectCityActivity.EXTRA_PCA, pcaCode);
                // The city picker receives the current region and whether saving is on, as "y" or
                // "n".
                if(saveFlag) {
                    intent.putExtra(SelectCityActivity.EXTRA_SAVE, "y");
                }else{
                    intent.putExtra(SelectCityActivity.EXTRA_SAVE, "n");
                }
                startActivityForResult(intent, 12);
                overridePendingTransition(R.anim.bottom_in, 0);

            }
        });
        // 搜索框监听
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text searches within pcaCode in search mode, so no "#" header and no
                // "未报考驾校" row are built. The bar is cleared and not rebuilt while a keyword is
                // present.
                if(!"".equals(searchEdit.getText().toString())){
                    cancelSearchButton.setVisibility(View.VISIBLE);
                    searchKeyword = searchEdit.getText().toString();
                    if(schoolList != null){
                        schoolList.clear();
                    }
                    schoolList = ExamDatabase.getInstance().searchDrivingSchools(pcaCode, searchKeyword);
                    buildLetterIndex(true);
                    buildDisplayList(true);
                    updateSelectedIndex();
                    // 适配数据
                    if(schoolAdapter != null) {
                        schoolAdapter.setSelectedPosition(selectedIndex);
                    }
                    // 界面刷新
                    if(contentLayout != null){
                        contentLayout.removeAllViews();
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                        contentLayout.setLayoutParams(lp);
                    }
                }else {
                    // Empty text restores the full region list and rebuilds the letter bar, as
                    // cancel search does.
                    cancelSearchButton.setVisibility(View.GONE);
                    searchKeyword = searchEdit.getText().toString();
                    if (schoolList != null) {
                        schoolList.clear();
                    }
                    schoolList = ExamDatabase.getInstance().getDrivingSchoolsByPca(pcaCode);
                    buildLetterIndex(false);
                    buildDisplayList(false);
                    updateSelectedIndex();
                    // 适配数据
                    if(schoolAdapter != null) {
                        schoolAdapter.setSelectedPosition(selectedIndex);
                    }
                    // 界面刷新
                    if(contentLayout != null){
                        contentLayout.removeAllViews();
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                        contentLayout.setLayoutParams(lp);
                    }
                    letterHeight = (contentLayout.getMeasuredHeight() / letters.length) + 3;
                    buildLetterBar(false);
                }
            }
        });
    }

    /**
     * 建立sectionLetters
     *
     * @param isSearching  设置是否是搜索状态
     */
    private void buildLetterIndex(boolean isSearching) {
        // Walks every letter against every school (27 × n comparisons), recording presence in
        // letterIndexMap and the letter order in sectionLetters. Example: ABC values [A, C, A]
        // when not searching give map {A: 2, C: 1} and sectionLetters ["#", "A", "C"].
        letterIndexMap = new HashMap<String, Integer>();

        List<String> letterList = new ArrayList<String>();
        if (!isSearching) {
            letterList.add("#");
        }
        for (int i = 0; i < letters.length && schoolList != null; i++) {
            for (int j = 0; j < schoolList.size(); j++) {
                if (schoolList.get(j).getABC().equals(letters[i])){
                    letterIndexMap.put(letters[i], j);
                    // indexOf keeps each letter once in letterList, and stops a second "#" being
                    // added when schools use "#" as their ABC.
                    if (letterList.indexOf(letters[i]) < 0){
                        letterList.add(letters[i]);
                    }
                }
            }
        }
        // This order matches the labels buildLetterBar adds: "#" only when not searching, then
        // present letters in the letters order. A label's position therefore equals its index
        // here.
        sectionLetters = letterList.toArray(new String[letterList.size()]);
    }

    /**
     * 设置显示的数据
     *
     * @param isSearching  设置是否是搜索状态
     */
    private void buildDisplayList(boolean isSearching) {
        // Refilled in place, so the adapter that holds this list sees the new rows.
        if (displayList == null) {
            displayList = new ArrayList<DrivingSchool>();
        } else {
            displayList.clear();
        }

        int size = schoolList == null ? 0 : schoolList.size();
        // Outside search, the list starts with a "#" header (empty code) and then the "未报考驾校" row
        // with code "N". Picking that row means no school.
        if (!isSearching) {
            DrivingSchool noSchool =new DrivingSchool();
            noSchool.setWd("未报考驾校");
            noSchool.setWord("未报考驾校");
            noSchool.setCode("N");
            DrivingSchool letterA=new DrivingSchool();
            letterA.setWd("#");
            letterA.setCode("");
            displayList.add(letterA);
            displayList.add(noSchool);
        }

        // Builds a header row for each present letter, followed by that letter's schools in
        // schoolList order. With the example [A, C, A] when not searching: #, 未报考驾校, A, school0,
        // school2, C, school1.
        for (int i = 0; i < letters.length; i++) {
            if (letterIndexMap.get(letters[i]) != null) {
                DrivingSchool letterHeader=new DrivingSchool();
                letterHeader.setWd(letters[i]);
                letterHeader.setCode("");
                displayList.add(letterHeader);
            }
            for (int j = 0; j < size; j++) {
                if (schoolList.get(j).getABC().equals(letters[i])){
                    String schoolName=schoolList.get(j).getWd();
                    String schoolCode =schoolList.get(j).getCode();
                    String scWord = schoolList.get(j).getWord();

                    // Of the database fields, only Wd, Word and Code are copied to each row. These
                    // are the fields the JSON saved on a pick takes from the database.
                    DrivingSchool school=new DrivingSchool();
                    school.setWd(schoolName);
                    school.setWord(scWord);
                    school.setCode(schoolCode);
                    displayList.add(school);
                }
            }
        }
    }

    /**
     * 创建字母索引
     *
     * @param isSearching  设置是否是搜索状态
     */
    public void buildLetterBar(boolean isSearching) {
        // Adds one label per present letter, plus "#" when not searching, all sharing one
        // LayoutParams of letterHeight. This keeps each label's top at index × letterHeight, the
        // spacing the touch handler divides by.
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, letterHeight);
        for (int i = 0; i < letters.length; i++) {
            if (letterIndexMap.get(letters[i]) != null || i == 0 && !isSearching) {
                TextView tv = new TextView(this);
                tv.setLayoutParams(textParams);
                tv.setText(letters[i]);
                tv.setTextSize(12);
                tv.setPadding(10, 0, 10, 0);
                tv.setTextColor(getResources().getColor(R.color.text_color_4A4A4A));
                contentLayout.addView(tv);
                // The listener is set again for each label; every copy is the same, so the last
                // one set is the one that handles touches.
                contentLayout.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The touch y is mapped to a label by integer division. With 23px labels,
                        // y = 50 gives index 2, sectionLetters[2]; in the example that is "C", and
                        // the list scrolls to the header row whose Wd is "C" and whose code is
                        // empty.
                        final int index = (int) (event.getY() / letterHeight);
                        if (index > -1 && index < sectionLetters.length) {
                            String key = sectionLetters[index];
                            if (letterIndexMap.containsKey(key)) {
                                for (int i = 0; i < displayList.size(); i++) {
                                    if (displayList.get(i).getWd().equals(key) && "".equals(displayList.get(i).getCode())) {
                                        listView.setSelection(i);
                                        break;
                                    }
                                }
                            } else if (key.equals("#")) {
                                // "#" is only in letterIndexMap when some school's ABC is "#".
                                // Otherwise this branch scrolls to the top row.
                                listView.setSelection(0);
                            }
                        }
                        // Every touch is consumed, including moves, so dragging along the bar
                        // keeps scrolling the list.
                        return true;
                    }
                });
            }
        }
    }

    /**
     * 提交省市区
     */
    private void submitPcaInfo(String jxCode,String jxName,String pca,String pcaUrl,String pcaName){
        // Sends the user's sqh with the school and region. Nothing is done on error or on a
        // non-"success" result.
        SchoolApi.getSchoolInfoList(UserInfoHelper.getSqh(), jxCode, jxName, pca, pcaUrl, pcaName, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject result) {
                String resultStr = result.get("result").getAsString();
                if ("success".equals(resultStr)){
                    // On success, the returned "data" object replaces the stored user info, and
                    // the pending AppKv for this user's PCA task is deleted.
                    UserInfo userInfo = JsonUtils.fromJson(result.get("data").toString(), UserInfo.class);
                    UserInfoHelper.setUserInfo(userInfo);
                    ExamDatabase.getInstance().deleteAppKv("ybsyn_task_pca_" + UserInfoHelper.getSqh());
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

    /**
     * 加载驾校信息
     */
    private void loadSchoolInfo(String schoolCode){
        // Code "N" is the "未报考驾校" row. No request is made, and listeners are told the user has no
        // school.
        if ("N".equals(schoolCode)){
            RxUpdateSchoolInfo updateSchoolInfo = new RxUpdateSchoolInfo();
            updateSchoolInfo.setNoSchool(true);
            RxBus.getDefault().post(updateSchoolInfo);
            return;
        }
        SchoolApi.getSchoolInfo(schoolCode, new IHttpResponse<SchoolInfoResult>() {
            @Override
            public void onNext(SchoolInfoResult schoolInfoResult) {
                // Details are cached under "jx_detail_info_vip" plus the code only when they carry
                // a JxConfig. An update is then posted; a non-"success" result posts nothing.
                if ("success".equals(schoolInfoResult.getResult())){
                    SchoolInfo schoolInfo = schoolInfoResult.getData();
                    if (schoolInfo.getJxConfig() != null){
                        CacheUtils.putCache("jx_detail_info_vip" + schoolCode, schoolInfo);
                    }
                    RxUpdateSchoolInfo updateSchoolInfo = new RxUpdateSchoolInfo();
                    RxBus.getDefault().post(updateSchoolInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a network error, cached details for the code still produce a normal update.
                // Without them, listeners are told there is no school.
                SchoolInfo schoolInfo = CacheUtils.getCache("jx_detail_info_vip" + schoolCode, null, SchoolInfo.class);
                if (schoolInfo != null){
                    if (schoolInfo.getJxConfig() != null){
                        CacheUtils.putCache("jx_detail_info_vip" + schoolCode, schoolInfo);
                    }
                    RxUpdateSchoolInfo updateSchoolInfo = new RxUpdateSchoolInfo();
                    RxBus.getDefault().post(updateSchoolInfo);
                }else {
                    RxUpdateSchoolInfo updateSchoolInfo = new RxUpdateSchoolInfo();
                    updateSchoolInfo.setNoSchool(true);
                    RxBus.getDefault().post(updateSchoolInfo);
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 提交新驾校
     */
    private void submitNewSchool() {
        // The region name and URL come from the in-memory fields when set, else from the stored
        // AppKv rows, else "".
        String schoolPcaName ="";
        AppKv schoolName = ExamDatabase.getInstance().getAppKv("user_pcaName", null);
        if (pcaName != null){
            schoolPcaName = pcaName;
        } else if (schoolName != null){
            schoolPcaName =schoolName.getAppVal();
        }
        String schoolPcaUrl = "";
        AppKv schoolUrl = ExamDatabase.getInstance().getAppKv("user_pcaUrl", null);
        if (pcaUrl != null){
            schoolPcaUrl = pcaUrl;
        } else if (schoolUrl != null){
            schoolPcaUrl = schoolUrl.getAppVal();
        }
        // The region shown on screen (else the stored one) is appended, name and URL. For
        // example, "某驾校(江苏-南京-江宁 js-nanjing-jiangning)".
        String content = editInput.getText().toString() + "(" + schoolPcaName + " " + schoolPcaUrl + ")";
        // Submits the composed text with fixed type strings. Only a non-null response with state
        // "200" counts as success.
        SchoolApi.submitSchoolInfo("jiaxiaoshangbao", content, "2", new IHttpResponse<SubmitResultBean>() {
            @Override
            public void onNext(SubmitResultBean submitResultBean) {
                if (submitResultBean != null && "200".equals(submitResultBean.getState())){
                    AppKv appKv = new AppKv();
                    // The accepted name is stored under the user's sqh key with no expiry set;
                    // confirmEdit reads it to refuse the same name again.
                    appKv.setAppKey(UserInfoHelper.getSqh());
                    appKv.setAppVal(inputSchoolName);
                    ExamDatabase.getInstance().saveAppKv(appKv);
                    CustomToast.getInstance(InitSelectSchoolActivity.this).showSuccessToast("驾校提交成功");
                    editDialog.dismiss();
                }else {
                    CustomToast.getInstance(InitSelectSchoolActivity.this).showFailureText("驾校提交失败,原因:" + (submitResultBean != null ? submitResultBean.getMsg() : ""));
                }
            }

            @Override
            public void onError(Throwable e) {
                CustomToast.getInstance(InitSelectSchoolActivity.this).showToast("驾校提交失败，请稍后再试！");
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Writes the chosen row's JSON under "user_jx_jsonInfo", the key initData reads back in
     * "mySchool" mode.
     */
    private void saveSchoolJson(String json) {
        CacheUtils.putCache("user_jx_jsonInfo", json);
    }

    private void updateSelectedIndex() {
        // With no selected code, selectedIndex is left as it is, for example -1 after a region
        // change.
        if (StringUtils.isEmpty(selectedCode))
            return;
        selectedIndex = -1;
        // Finds the first row whose code equals selectedCode, or -1 if none. Header rows have an
        // empty code and never match a non-empty selectedCode. "N" matches only outside search,
        // where the "未报考驾校" row exists.
        for (int i = 0 ; i < displayList.size() ; i++) {
            String schoolCode = displayList.get(i).getCode();
            if (selectedCode.equals(schoolCode)) {
                selectedIndex = i;
                break;
            }
        }
    }

}
