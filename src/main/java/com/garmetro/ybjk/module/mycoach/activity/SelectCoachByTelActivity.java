/*
 * Looks up coaches by mobile phone number. The search icon and the Enter key both check the input
 * with StringUtils.isPhone before any request is sent. searchByPhone then fills the single coaches
 * list that the adapter renders. When a lookup finds nothing, cannot be parsed or fails, it opens
 * CareCoachActivity with the number under request code 8, and a result of 8 from there is passed
 * back before this screen closes. A bus event with key 40006 re-runs the search with the mobile
 * number of the first listed coach.
 */
package com.garmetro.ybjk.module.mycoach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.adapter3.TelCoachAdapter;
import com.garmetro.ybjk.api.CoachApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import rx.functions.Action1;

// 手机号查找教练
public class SelectCoachByTelActivity extends BaseActivity {
    private EditText phoneEdit;
    private ImageView clearView;
    private ListView coachListView;
    /**
     * Mirrors the phone box on every edit, and is read again just before validation.
     */
    private String searchPhone;
    private TelCoachAdapter coachAdapter;
    /**
     * The instance given to the adapter; every update clears and refills it in place so the
     * adapter keeps seeing it.
     */
    private List<CoachBean.Coach> coaches;
    /**
     * Visible only while the last lookup returned at least one coach.
     */
    public TextView caredText;

    @Override
    protected void initData() {
        // The adapter and list are created before the bus subscription because its handler reads
        // coaches.
        initAdapter();
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                if (rxBean == null) {
                    return;
                }
                if (rxBean.getKey() == 40006) {
                    // The number comes from the first listed coach, not from the text box. An
                    // empty list, for example after the box was cleared, triggers no request.
                    if (coaches.size() > 0) {
                        searchByPhone(coaches.get(0).getMobileTel());
                    }
                }
            }
        });
    }

    @Override
    protected void initStatusBar() {
        if (StatusBarUtils.getRomType(this) == 3) {
            ViewGroup rootView = (ViewGroup) (getWindow().findViewById(Window.ID_ANDROID_CONTENT));
            View childView = rootView.getChildAt(0);
            if (childView != null) {
                childView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mTitleTv.setText("手机号查找");

        coachListView = (ListView) findViewById(R.id.lv_coach);
        LinearLayout emptyLayout = (LinearLayout) findViewById(R.id.ly_no_data);
        phoneEdit = (EditText) findViewById(R.id.et_edtSearch);
        // Focus goes to the phone field as soon as the screen opens, ready for input.
        phoneEdit.setFocusableInTouchMode(true);
        phoneEdit.requestFocus();
        clearView = (ImageView) findViewById(R.id.iv_clear_search_input);
        caredText = (TextView) findViewById(R.id.tv_cared);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 8 is handled, and only when CareCoachActivity also returns 8; any other
        // result leaves this screen open.
        if (requestCode == 8 && resultCode == 8) {
            setResult(8);
            animFinish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.iv_clear_search_input: {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Clearing the text runs the watcher's empty branch, which empties the result
                // list.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                phoneEdit.setText("");
                break;
            }
            case R.id.search_iv: {
                searchPhone = phoneEdit.getText().toString();
                // An invalid number only shows a toast; no request is sent and the current results
                // stay.
                if (StringUtils.isPhone(searchPhone)) {
                    searchByPhone(searchPhone);
                } else {
                    CustomToast.getInstance(mContext).showToast("请输入正确的手机号码");
                }
            }
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coach_by_tel);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.iv_left_1).setOnClickListener(this);
        findViewById(R.id.search_iv).setOnClickListener(this);
        clearView.setOnClickListener(this);
        phoneEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down goes through the same validation as the search icon and is
                // consumed; all other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchPhone = phoneEdit.getText().toString();
                    if (StringUtils.isPhone(searchPhone)) {
                        searchByPhone(searchPhone);
                    } else {
                        CustomToast.getInstance(mContext).showToast("请输入正确的手机号码");
                    }
                    return true;
                }
                return false;
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text only shows the clear icon, and the search waits for an explicit
                // action. Emptying the box also empties the result list.
                if (!StringUtils.isEmpty(phoneEdit.getText().toString())) {
                    clearView.setVisibility(View.VISIBLE);
                    searchPhone = phoneEdit.getText().toString();
                } else {
                    clearView.setVisibility(View.GONE);
                    searchPhone = phoneEdit.getText().toString();
                    coaches.clear();
                    coachAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    private void initAdapter() {
        coaches = new ArrayList<>();
        coachAdapter = new TelCoachAdapter(mContext, coaches);
        coachListView.setAdapter(coachAdapter);
    }

    /**
     * Sends act=list, the number and mod=sch. A non-null response clears the list first, so an old
     * result never stays beside a new one. Coaches in the data fill the list and show caredText.
     * Empty or unparseable data hides caredText and opens CareCoachActivity with the number as
     * "tel" under request code 8. phone is final so the callbacks can use it.
     */
    private void searchByPhone(final String phone) {
        showLoading("");
        LinkedHashMap<String, String> inParams = new LinkedHashMap<>();
        inParams.put("act", "list");
        inParams.put("mobiletel", phone);
        inParams.put("mod", "sch");
        CoachApi.getCoachSqhDetail(inParams, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                dismissLoading();
                if (jsonObject == null) {
                    // On a null response only the loading indicator is removed, and earlier
                    // results stay visible.
                    return;
                }
                coaches.clear();
                coachAdapter.notifyDataSetChanged();
                CoachBean coachBean = JsonUtils2.fromJson2(jsonObject.toString(), CoachBean.class);
                if (coachBean != null) {
                    List<CoachBean.Coach> tmpCoachList = coachBean.getData();
                    if (tmpCoachList != null && tmpCoachList.size() > 0) {
                        coaches.addAll(tmpCoachList);
                        coachAdapter.notifyDataSetChanged();
                        caredText.setVisibility(View.VISIBLE);
                    } else {
                        caredText.setVisibility(View.GONE);
                        Intent intent = new Intent(mContext, CareCoachActivity.class);
                        intent.putExtra("tel", phone);
                        startAnimActivityForResult(intent, 8);
                    }
                } else {
                    caredText.setVisibility(View.GONE);
                    Intent intent = new Intent(mContext, CareCoachActivity.class);
                    intent.putExtra("tel", phone);
                    startAnimActivityForResult(intent, 8);
                }

            }

            @Override
            public void onError(Throwable e) {
                coaches.clear();
                coachAdapter.notifyDataSetChanged();
                caredText.setVisibility(View.GONE);
                CustomToast.getInstance(mContext).showToast("暂未找到搜索结果");
                Intent intent = new Intent(mContext, CareCoachActivity.class);
                intent.putExtra("tel", phone);
                startAnimActivityForResult(intent, 8);
                dismissLoading();
                RLog.e(e);
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
