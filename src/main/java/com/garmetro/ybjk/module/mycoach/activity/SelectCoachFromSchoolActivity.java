/*
 * Shows driving schools for a chosen region as a letter-grouped list with a touchable letter bar.
 * The list can be narrowed by keyword, a school can be picked, and a new school name can be sent
 * to the server. onCreate runs initViews, initStatusBar, setListeners and initData in that order.
 * Each region change or search edit reloads schools from the local database and then runs
 * buildLetterIndex, buildSchoolList, locateSelectedSchool and usually buildLetterBar, all sharing
 * the fields schools, letterIndex, visibleLetters and displaySchools. A tap records the school,
 * starts a details request, and then either returns the code or opens the coach picker, depending
 * on which caller started the screen.
 */
package com.garmetro.ybjk.module.mycoach.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.SchoolApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.PCAInfo;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.module.myschool.bean.RxUpdateSchoolInfo;
import com.garmetro.ybjk.module.tikusetting.activity.InitSelectStudyStepActivity;
import com.garmetro.ybjk.module.tikusetting.activity.SelectCityActivity;
import com.garmetro.ybjk.module.tikusetting.adapter.DrivingSchoolAdapter;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfoResult;
import com.garmetro.ybjk.module.tikusetting.bean.SubmitResultBean;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.selectcity.SelectCityLayoutView;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class SelectCoachFromSchoolActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Fixed letter order that header rows and bar letters follow; its length of 27 also sets the
     * per-letter height.
     */
    private String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z"};
    /**
     * Letters that have at least one school, in letters order; a touch on the bar maps its row
     * index into this array, so it must line up with the bar's TextViews.
     */
    private String[] visibleLetters = new String[]{};
    /**
     * Maps a letter to the index in schools of the last school with that letter, because later
     * puts overwrite earlier ones; elsewhere only the presence of a key is checked.
     */
    private HashMap<String, Integer> letterIndex;
    /**
     * Raw result of the latest database query; it is replaced on every reload.
     */
    private List<DrivingSchool> schools;
    /**
     * Rows backing the adapter, including letter header rows whose code is empty; buildSchoolList
     * refills this same instance so the adapter sees the new rows.
     */
    private List<DrivingSchool> displaySchools = null;
    private ListView listView;
    private LinearLayout letterContainer;
    private DrivingSchoolAdapter adapter;
    /**
     * Pixel height of one bar letter, used both to size each letter view and to turn a touch y
     * into a row index.
     */
    private int letterHeight;
    private TextView titleView, confirmButton, cancelButton;
    private ImageView backButton, rightButton, clearButton, clearSearchButton;
    private LinearLayout submitLayout;
    private LayoutInflater inflater = null;
    private LinearLayout dialogView;
    private TextView dialogTitle;
    private EditText schoolNameEdit;
    private Dialog dialog;
    private EditText searchEdit;
    private String searchKeyword;
    private String pcaCode;
    /**
     * Set from the "selectSchoolFrom" extra; the values "SelectCoachActivity" and
     * "AttentionCoachActivity" change the header and what a tap does.
     */
    private String fromActivity = "";
    private View topBarView;
    private LinearLayout mySchoolLayout;
    private SelectCityLayoutView cityLayoutView;
    private String pcaName;
    private String pcaUrl;
    /**
     * Kept across reloads so the selection can be found again by code after the rows are rebuilt.
     */
    private String selectedCode;
    private int selectedPosition = -1; // 选中的位置
    private String inputName;

    /**
     * Runs last in onCreate, so fromActivity has already been read from the intent in initViews;
     * both coach callers hide the right button, top bar and my-school block.
     */
    @Override
    protected void initData() {
        titleView.setText("选择驾校");
        if (!StringUtils.isEmpty(fromActivity) && "SelectCoachActivity".equals(fromActivity)) {
            rightButton.setVisibility(View.GONE);
            topBarView.setVisibility(View.GONE);
            mySchoolLayout.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(fromActivity) && "AttentionCoachActivity".equals(fromActivity)) {
            rightButton.setVisibility(View.GONE);
            topBarView.setVisibility(View.GONE);
            mySchoolLayout.setVisibility(View.GONE);
        }
        // The bus listener only reads the event key and does nothing else with it.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                rxBean.getKey();
            }
        });
        searchKeyword = "";
    }

    @Override
    protected void initStatusBar() {
        // Only status bar type 3 makes the first child of the content frame fit system windows;
        // other types leave the layout alone.
        if (StatusBarUtils.getStatusBarType(this) == 3) {
            ViewGroup contentFrameLayout = (ViewGroup) getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    /**
     * Must run before setListeners and initData, which dereference the views found here; the
     * submit dialog's content is inflated once here and reused each time the dialog opens.
     */
    @Override
    protected void initViews() {
        //标题
        titleView = (TextView) findViewById(R.id.tv_title);
        //返回上一页
        backButton = (ImageView) findViewById(R.id.iv_left_1);
        rightButton = (ImageView) findViewById(R.id.iv_right_2);
        //输入框
        searchEdit = (EditText) findViewById(R.id.et_edtSearch);
        clearSearchButton = (ImageView) findViewById(R.id.iv_btnCancelSearch);
        //无数据和无网络提示
        TextView noDataTV = (TextView) findViewById(R.id.tv_noData);
        LinearLayout noNetLayout = (LinearLayout) findViewById(R.id.ly_noNet);
        //提交新驾校布局
        submitLayout = (LinearLayout) findViewById(R.id.ly_submitNewSchool);
        submitLayout.setVisibility(View.GONE);
        //首字母控件
        letterContainer = (LinearLayout) findViewById(R.id.ly_layout);
        // Alpha 00 makes the letter bar background fully transparent.
        letterContainer.setBackgroundColor(Color.parseColor("#00ffffff"));//透明
        //驾校list控件
        listView = (ListView) findViewById(R.id.lv_listView);
        //弹出提交驾校窗口
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; it is attached later by setContentView on the dialog window.
        dialogView = (LinearLayout) inflater.inflate(R.layout.layout_edit_dialog, null);
        dialogTitle = (TextView) dialogView.findViewById(R.id.editTitle);
        cancelButton = (TextView) dialogView.findViewById(R.id.cancelEdit);
        confirmButton = (TextView) dialogView.findViewById(R.id.confirmEdit);
        schoolNameEdit = (EditText) dialogView.findViewById(R.id.editInfo);
        schoolNameEdit.setHint("请输入您要查找的驾校名称");
        clearButton = (ImageView) dialogView.findViewById(R.id.btnClear);
        //dialog设置
        dialog = new Dialog(this);
        // Window features must be requested before the dialog gets content, so this happens here,
        // before any show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去标题栏
        //我的驾校
        topBarView = findViewById(R.id.view_topbar);
        mySchoolLayout = (LinearLayout) findViewById(R.id.ly_my_school);
        TextView mySchoolTextView = (TextView) findViewById(R.id.tv_my_school);
        //选择地区布局
        cityLayoutView = (SelectCityLayoutView) findViewById(R.id.sclv_city);
        Bundle bundle = getIntent().getExtras();
        // Without extras fromActivity stays "", and both caller-specific branches are skipped.
        if (bundle != null) {
            fromActivity = bundle.getString("selectSchoolFrom");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 12, the one the change-city listener uses, with RESULT_OK is handled;
        // the chosen PCA goes to the region view so the list can follow the new region.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            // 回调地址 更新地址
            PCA pca = (PCA) data.getSerializableExtra(SelectCityActivity.EXTRA_PCA_DATA);
            if (cityLayoutView != null) {
                cityLayoutView.setCurrentPCA(pca);
                cityLayoutView.performOnGetPca();
            }
        }
    }

    /**
     * One handler for every click listener set in setListeners, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_left_1:
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                break;
            case R.id.iv_right_2://进入学车阶段选择
                // The study-step screen opens only when a cached school JSON exists in the kv
                // store; otherwise the user is told to pick a school.
                String cacheUserInfo = ExamDatabase.getInstance().getKvValue("user_jx_jsonInfo", null);
                if (!StringUtils.isEmpty(cacheUserInfo)) {
                    intent = new Intent(this, InitSelectStudyStepActivity.class);
                    startAnimActivity(intent);
                } else {
                    CustomToast.getInstance(SelectCoachFromSchoolActivity.this).showToast("请选择驾校");
                }
                break;

            case R.id.ly_submitNewSchool:
                // Centers the dialog, lifts it 100 px with a negative y offset, and clears the
                // window background so only the inflated layout is drawn; the content is set after
                // show.
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                dialogWindow.setGravity(Gravity.CENTER);
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                layoutParams.y = -100;
                dialogWindow.setAttributes(layoutParams);
                dialog.show();
                dialogWindow.setContentView(dialogView);
                dialogTitle.setText("提交新驾校");
                autoOutKeyboard(schoolNameEdit);
                break;
            case R.id.cancelEdit:
                dialog.dismiss();
                break;
            case R.id.btnClear:
                schoolNameEdit.setText("");
                break;
            // An empty name shows a toast and stops; any non-empty name is submitted, and the
            // dialog stays open until the server reports success.
            case R.id.confirmEdit:
                inputName = schoolNameEdit.getText().toString();
                if ("".equals(inputName)) {
                    CustomToast.getInstance(getApplicationContext()).showToast("驾校名称不能为空");
                    break;
                } else {
                    if (inputName.length() > 0) {
                        if (!"".equals(inputName)) {
                            submitNewSchool();
                        }
                    } else {
                        CustomToast.getInstance(getApplicationContext()).showToast("驾校名称不能为空");
                    }
                }
                break;
            case R.id.iv_btnCancelSearch:
                //关闭输入法面板，清空搜索框，查找该pca下的所有驾校
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                searchEdit.setText("");
                if (schools != null) {
                    schools.clear();
                }
                schools = ExamDatabase.getInstance().getDrivingSchoolsByPca(pcaCode);

                // Order matters: buildSchoolList reads letterIndex to place headers, and
                // locateSelectedSchool scans the displaySchools that buildSchoolList has just
                // filled.
                buildLetterIndex(true);
                buildSchoolList(true);
                locateSelectedSchool();
                if (adapter != null) {
                    adapter.setSelectedPosition(selectedPosition);
                }
                if (letterContainer != null) {
                    // Old letter views are removed first, because buildLetterBar only adds views
                    // and would otherwise stack a second set.
                    letterContainer.removeAllViews();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) letterContainer.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    letterContainer.setLayoutParams(params);

                }
                // Uses the height from the last layout pass, not the new params; for example an
                // 810 px container gives 810 / 27 + 3 = 33 px per letter.
                letterHeight = letterContainer.getMeasuredHeight() / letters.length + 3;
                buildLetterBar(false);
                break;
        }
    }

    /**
     * Region name and URL prefer the values last delivered by the region callback and fall back to
     * the stored kv entries, then to ""; the text sent is the typed name followed by "(name url)"
     * with type "2".
     */
    private void submitNewSchool() {
        AppKv pcaNameKv = ExamDatabase.getInstance().getAppKv("user_pcaName", null);
        String pcaName = this.pcaName != null ? this.pcaName : (pcaNameKv != null ? pcaNameKv.getAppVal() : "");
        AppKv pcaUrlKv = ExamDatabase.getInstance().getAppKv("user_pcaUrl", null);
        String pcaUrl = this.pcaUrl != null ? this.pcaUrl : (pcaUrlKv != null ? pcaUrlKv.getAppVal() : "");
        SchoolApi.submitSchoolInfo("jiaxiaoshangbao",
                schoolNameEdit.getText().toString() + "(" + pcaName + " " + pcaUrl + ")",
                "2", new IHttpResponse<SubmitResultBean>() {

                    @Override
                    public void onNext(SubmitResultBean submitResultBean) {
                        // Only state "200" counts as success and closes the dialog; a null result
                        // or any other state shows a failure with the server message, if there is
                        // one.
                        if (submitResultBean != null && "200".equals(submitResultBean.getState())) {
                            CustomToast.getInstance(SelectCoachFromSchoolActivity.this).showSuccessToast("驾校提交成功");
                            dialog.dismiss();
                        } else {
                            CustomToast.getInstance(SelectCoachFromSchoolActivity.this).showFailureText("驾校提交失败,原因:"+(submitResultBean != null ? submitResultBean.getMsg() : ""));
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On a network error the dialog stays open, so the user can retry without
                        // retyping.
                        CustomToast.getInstance(SelectCoachFromSchoolActivity.this).showFailureText("驾校提交失败，请稍后再试！");
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_select_school);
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes displaySchools, matching the adapter rows, so tapping a letter header
        // passes on its empty code like any other row.
        DrivingSchool currentSchool = displaySchools.get(position);
        DeviceUtils.toJson3(currentSchool);
        String schoolName = displaySchools.get(position).getWd();
        String selectedCode = displaySchools.get(position).getCode();
        displaySchools.get(position).getWord();
        this.selectedCode = selectedCode;
        // The position goes stale after any reload, which is why locateSelectedSchool later finds
        // it again by selectedCode.
        this.selectedPosition = position;
        adapter.setSelectedPosition(position);
        //加载驾校信息
        loadSchoolInfo(selectedCode);

        // 已登录时组装地区与驾校信息
        if (UserInfoHelper.isLoggedIn()) {
            // Each missing kv entry becomes an empty string in the assembled region and school
            // info.
            AppKv appKv_pcaName = ExamDatabase.getInstance().getAppKv("user_pcaName", null);
            String pcaName = appKv_pcaName != null ? appKv_pcaName.getAppVal() : "";
            AppKv appKv_pcaUrl = ExamDatabase.getInstance().getAppKv("user_pcaUrl", null);
            String pcaUrl = appKv_pcaUrl != null ? appKv_pcaUrl.getAppVal() : "";
            AppKv appKv_pca = ExamDatabase.getInstance().getAppKv("user_pca", null);
            String pca = appKv_pca != null ? appKv_pca.getAppVal() : "";
            PCAInfo pcaInfo = new PCAInfo();
            pcaInfo.setPca(pca);
            pcaInfo.setPcaName(pcaName);
            pcaInfo.setPcaUrl(pcaUrl);
            pcaInfo.setJxCode(selectedCode);
            pcaInfo.setJxName(schoolName);
        }
        //从选择教练页进入时返回所选驾校编码
        if (!StringUtils.isEmpty(fromActivity) && "SelectCoachActivity".equals(fromActivity)) {
            Intent intent = new Intent();
            intent.putExtra("result", selectedCode);
            // Result code 10, not RESULT_OK, carries the selected code under "result"; the caller
            // has to check for 10.
            setResult(10, intent);
            animFinish();
        }
        //从关注教练页进入时跳转选择教练页
        if (!StringUtils.isEmpty(fromActivity) && "AttentionCoachActivity".equals(fromActivity)) {
            // Opens the coach picker for the chosen school under "jxcode" and leaves this screen
            // open beneath it.
            Intent intent = new Intent(this, SelectCoachActivity.class);
            intent.putExtra("jxcode", selectedCode);
            startAnimActivity(intent);
        }

    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        clearSearchButton.setOnClickListener(this);
        //选择城市回调
        cityLayoutView.setOnCallBack(new SelectCityLayoutView.PcaCallBack() {
            @Override
            public void onGetPca(PCA pca) {
                // A null PCA is ignored entirely and leaves the current list as it is.
                if (pca != null) {
                    searchEdit.setText("");
                    pcaCode = StringUtils.toStr(pca.getPCA());
                    pcaName = pca.getNames();
                    pcaUrl = pca.getURL();
                    // Only the position is reset; selectedCode is kept, so the same school is
                    // marked again if it also appears in the new region.
                    selectedPosition = -1;//重置选中item选中状态
                    // The adapter is created once, on the first region, and bound to the
                    // displaySchools instance that later rebuilds refill in place.
                    if (adapter == null) {
                        displaySchools = new ArrayList<>();
                        adapter = new DrivingSchoolAdapter(SelectCoachFromSchoolActivity.this, displaySchools, selectedPosition);
                        listView.setAdapter(adapter);
                    }
                    if (schools != null) {
                        schools.clear();
                    }
                    schools = ExamDatabase.getInstance().getDrivingSchoolsByPca(pcaCode);
                    // A null query result returns before any rebuild, so the rows already shown
                    // stay on screen.
                    if (schools == null) {
                        return;
                    }
                    buildLetterIndex(true);
                    buildSchoolList(true);
                    locateSelectedSchool();
                    if (adapter != null) {
                        adapter.setSelectedPosition(selectedPosition);
                    }
                    if (letterContainer != null) {
                        letterContainer.removeAllViews();
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) letterContainer.getLayoutParams();
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        letterContainer.setLayoutParams(params);

                    }
                    letterHeight = letterContainer.getMeasuredHeight() / letters.length + 3;
                    buildLetterBar(false);
                }

            }
        });
        //切换城市按钮
        cityLayoutView.setChangeCityListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the region picker with the current code and "n" for EXTRA_SAVE; its result
                // returns through onActivityResult with request code 12.
                Intent intent = new Intent(mContext, SelectCityActivity.class);
                intent.putExtra(SelectCityActivity.EXTRA_PCA, pcaCode);
                intent.putExtra(SelectCityActivity.EXTRA_SAVE, "n");
                startActivityForResult(intent, 12);
                overridePendingTransition(R.anim.bottom_in, 0);
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged acts: non-empty text runs a keyword search within pcaCode,
                // and empty text reloads the full region list.
                if (!"".equals(searchEdit.getText().toString())) {
                    clearSearchButton.setVisibility(View.VISIBLE);
                    searchKeyword = searchEdit.getText().toString();
                    if (schools != null) {
                        schools.clear();
                    }
                    schools = ExamDatabase.getInstance().searchDrivingSchools(pcaCode, searchKeyword);

                    buildLetterIndex(true);
                    buildSchoolList(true);
                    locateSelectedSchool();
                    if (adapter != null) {
                        adapter.setSelectedPosition(selectedPosition);
                    }
                    // In the keyword branch the old letters are removed but no new bar is built,
                    // so the side bar stays empty while a keyword is present.
                    if (letterContainer != null) {
                        letterContainer.removeAllViews();
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) letterContainer.getLayoutParams();
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        letterContainer.setLayoutParams(params);

                    }
                } else {
                    // The empty-text branch also redraws the letter bar, so it appears again once
                    // the keyword is cleared.
                    clearSearchButton.setVisibility(View.GONE);
                    searchKeyword = searchEdit.getText().toString();
                    if (schools != null) {
                        schools.clear();
                    }
                    schools = ExamDatabase.getInstance().getDrivingSchoolsByPca(pcaCode);

                    buildLetterIndex(true);
                    buildSchoolList(true);
                    locateSelectedSchool();
                    if (adapter != null) {
                        adapter.setSelectedPosition(selectedPosition);
                    }
                    if (letterContainer != null) {
                        letterContainer.removeAllViews();
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) letterContainer.getLayoutParams();
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        letterContainer.setLayoutParams(params);

                    }
                    letterHeight = letterContainer.getMeasuredHeight() / letters.length + 3;
                    buildLetterBar(false);
                }
            }
        });
    }

    /**
     * For each letter in order, scans every school for a matching ABC value, so the cost is 27
     * times the school count. Schools whose ABC is not in letters are left out. Example: ABC
     * values ["C","A","C"] give letterIndex {A:1, C:2} and visibleLetters ["A","C"]; with filtered
     * false, "#" would come first.
     */
    private void buildLetterIndex(boolean filtered) {
        letterIndex = new HashMap<String, Integer>();
        List<String> letterList = new ArrayList<String>();
        if (!filtered) {
            letterList.add("#");
        }
        // A null schools list leaves the index and visibleLetters empty.
        for (int i = 0; i < letters.length && schools != null; i++) {
            for (int j = 0; j < schools.size(); j++) {
                if (schools.get(j).getABC().equals(letters[i])) {
                    letterIndex.put(letters[i], j);
                    if (letterList.indexOf(letters[i]) < 0) {
                        letterList.add(letters[i]);
                    }
                }
            }
        }
        visibleLetters = letterList.toArray(new String[letterList.size()]);
    }

    //创建新的带有字母和符号的集合。
    private void buildSchoolList(boolean filtered) {
        // The existing instance is cleared rather than replaced, so an adapter already bound to it
        // keeps showing the current rows.
        if (displaySchools == null) {
            displaySchools = new ArrayList<DrivingSchool>();
        } else {
            displaySchools.clear();
        }

        int size = schools == null ? 0 : schools.size();
        // The unfiltered form would start with a "#" header and a "no school" row whose code "N"
        // loadSchoolInfo treats specially; every call here passes true.
        if (!filtered) {
            DrivingSchool otherInfo = new DrivingSchool();
            otherInfo.setWd("未报考驾校");
            otherInfo.setWord("未报考驾校");
            otherInfo.setCode("N");
            DrivingSchool firstOther = new DrivingSchool();
            firstOther.setWd("#");
            firstOther.setCode("");
            displaySchools.add(firstOther);
            displaySchools.add(otherInfo);
        }

        // Each letter present in letterIndex gets a header row, whose wd is the letter and whose
        // code is "", followed by copies of its schools. Example: ["C","A","C"] become [A header,
        // A school, C header, C school, C school].
        for (int i = 0, length = letters.length; i < length; i++) {
            if (letterIndex.get(letters[i]) != null) {
                DrivingSchool schoolName = new DrivingSchool();
                schoolName.setWd(letters[i]);
                schoolName.setCode("");
                displaySchools.add(schoolName);
            }
            for (int j = 0; j < size; j++) {
                // Rows are new objects holding only wd, word and code, so later changes to schools
                // do not reach the shown rows.
                if (this.schools.get(j).getABC().equals(letters[i])) {
                    String name = this.schools.get(j).getWd();
                    String code = this.schools.get(j).getCode();
                    String word = this.schools.get(j).getWord();
                    DrivingSchool schoolName = new DrivingSchool();
                    schoolName.setWd(name);
                    schoolName.setWord(word);
                    schoolName.setCode(code);

                    displaySchools.add(schoolName);
                }
            }
        }
    }

    /**
     * Adds one letterHeight-tall view per letter present in letterIndex, plus "#" when not
     * filtered, all sharing one LayoutParams. The container's touch listener is set again for each
     * added letter; every copy behaves the same.
     */
    public void buildLetterBar(boolean filtered) {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, letterHeight);
        for (int i = 0; i < letters.length; i++) {
            if (letterIndex.get(letters[i]) != null
                    || (i == 0 && !filtered)) {
                TextView letterTV = new TextView(this);
                letterTV.setLayoutParams(param);
                letterTV.setText(letters[i]);
                letterTV.setTextSize(12);
                letterTV.setPadding(10, 0, 10, 0);
                letterTV.setTextColor(getResources().getColor(R.color.baseThemeColor));
                letterContainer.addView(letterTV);

                letterContainer.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The touch y divided by letterHeight gives the bar row, which indexes
                        // visibleLetters; for example with 33 px letters, y 70 gives row 2, the
                        // third visible letter. Returning true consumes every touch on the bar.
                        int index = (int) (event.getY() / letterHeight);
                        if (index > -1 && index < visibleLetters.length) {
                            String tempLetter = visibleLetters[index];
                            if (letterIndex.containsKey(tempLetter)) {
                                for (int j = 0; j < displaySchools.size(); j++) {
                                    DrivingSchool tempSchool = displaySchools.get(j);
                                    // A header is recognised by wd equal to the letter and an
                                    // empty code, so a school named with a single letter is not
                                    // mistaken for one.
                                    if (tempSchool.getWd().equals(tempLetter) && "".equals(tempSchool.getCode())) {
                                        listView.setSelection(j);
                                        break;
                                    }
                                }
                            } else if (tempLetter.equals("#")) {
                                listView.setSelection(0);
                            }
                        }
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Code "N" returns without any network call; other codes are fetched from the server, and on
     * error the cache entry "jx_detail_info_vip" plus the code is tried.
     */
    private void loadSchoolInfo(String selectedCode) {
        if ("N".equals(selectedCode)) {//未报考驾校
            RxUpdateSchoolInfo rxUpdateSchoolInfo = new RxUpdateSchoolInfo();
            rxUpdateSchoolInfo.setNoSchool(true);
            return;
        }
        SchoolApi.getSchoolInfo(selectedCode, new IHttpResponse<SchoolInfoResult>() {
            @Override
            public void onNext(SchoolInfoResult schoolInfoResult) {
                // Only a result of "success" reads the returned data.
                if ("success".equals(schoolInfoResult.getResult())) {
                    schoolInfoResult.getData().getJxConfig();
                    new RxUpdateSchoolInfo();

                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                SchoolInfo schoolInfo = CacheUtils.getCache("jx_detail_info_vip" + selectedCode, null, SchoolInfo.class);
                if (schoolInfo != null) {
                    schoolInfo.getJxConfig();
                    new RxUpdateSchoolInfo();
                } else {
                    RxUpdateSchoolInfo rxUpdateSchoolInfo = new RxUpdateSchoolInfo();
                    rxUpdateSchoolInfo.setNoSchool(true);
                }
            }
        });
    }

    private void locateSelectedSchool() {
        // With no code selected this does nothing, so selectedPosition keeps its current value.
        if (StringUtils.isEmpty(selectedCode)) {
            return;
        }
        // Scans displaySchools and keeps the first row whose code matches, or -1 if the school is
        // gone; header rows have code "" and never match a non-empty code.
        selectedPosition = -1;
        for (int i = 0; i < displaySchools.size(); i++) {
            String currentCode = displaySchools.get(i).getCode();
            if (selectedCode.equals(currentCode)) {
                selectedPosition = i;
                break;
            }
        }
    }
}
