/*
 * Shows the coaches of one driving school and lets the user filter them by name. The school code
 * comes from the launching intent. initData resolves the school's name from the local database,
 * creates the two lists and the adapter, subscribes to the event bus and requests the coach list.
 * loadCoaches fills allCoaches with the server result and copies it into displayedCoaches, which
 * is the list the adapter renders. Filtering and clearing the search box only rebuild
 * displayedCoaches from allCoaches. Request code 7 switches school and reloads; request code 8
 * opens the add-coach screen, whose result of 8 is passed back before this screen closes.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.adapter3.XcodeCoachAdapter;
import com.garmetro.ybjk.api.CoachApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * 选择教练
 */
public class SelectCoachActivity extends BaseActivity {
    private ListView coachListView;
    private LinearLayout emptyLayout;
    private XcodeCoachAdapter coachAdapter;
    /**
     * Set only by loadSchoolInfo from the database record; it stays null when the code is empty or
     * the school is not found.
     */
    public String schoolName;
    /**
     * Full result of the last successful load. It is never rendered directly; it is the source for
     * filtering and for restoring the list when the search text is cleared.
     */
    private List<CoachBean.Coach> allCoaches; // all coaches data
    /**
     * This is the instance handed to the adapter in initAdapter. It must be changed in place with
     * clear/addAll, because a new list assigned here would not be seen by the adapter.
     */
    private List<CoachBean.Coach> displayedCoaches;
    private RelativeLayout addCoachLayout;
    private TextView emptyText;
    /**
     * Starts as the "jxcode" intent extra and is replaced by the "result" extra when the user
     * picks another school.
     */
    private String jxCode;
    private boolean needsReload;
    private TextView switchSchoolText;
    private EditText searchEdit;
    private ImageView clearSearchView;
    /**
     * Mirrors the search box on every edit; filterCoaches reads the box itself rather than this
     * field.
     */
    private String searchKeyword;
    private LinearLayout searchLayout;

    /**
     * Order matters: jxCode is read first because loadSchoolInfo and loadCoaches both use it, and
     * initAdapter must run before any load or bus event, since their handlers clear and fill the
     * lists it creates.
     */
    @Override
    protected void initData() {
        jxCode = getIntent().getStringExtra("jxcode");
        loadSchoolInfo();
        initAdapter();
        subscribeRxBus();
        loadCoaches();
    }

    @Override
    protected void initStatusBar() {
        // Only when StatusBarUtils reports ROM type 3, the first child of the content view is told
        // to fit system windows, so the layout is padded for the status bar.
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
        // mTitleTv comes from BaseActivity; loadSchoolInfo later replaces this fixed title with
        // the school name when the school is found.
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mTitleTv.setText("选择教练");

        // The right-hand title-bar button is reused as the switch-school action; onClick handles
        // it under tv_right_1.
        switchSchoolText = (TextView) findViewById(R.id.tv_right_1);
        switchSchoolText.setText("切换驾校");
        switchSchoolText.setTextColor(getResources().getColor(R.color.baseThemeColor));
        switchSchoolText.setVisibility(View.VISIBLE);

        searchEdit = (EditText) findViewById(R.id.et_edtSearch);
        clearSearchView = (ImageView) findViewById(R.id.iv_clear_search_input);

        coachListView = (ListView) findViewById(R.id.lv_coach);
        emptyLayout = (LinearLayout) findViewById(R.id.ly_no_data);
        emptyText = (TextView) findViewById(R.id.tv_no_data);
        addCoachLayout = (RelativeLayout) findViewById(R.id.rl_add_coach);
        searchLayout = (LinearLayout) findViewById(R.id.ly_search);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 7 accepts any result code as long as an intent comes back; request 8 only closes
        // this screen when the add-coach screen also returns 8.
        if (requestCode == 7) {
            if (data == null) {
                // A school picker that returns no intent leaves the current school, title and list
                // unchanged.
                return;
            }
            jxCode = data.getStringExtra("result");
            loadSchoolInfo();
            loadCoaches();
        } else if (requestCode == 8 && resultCode == 8) {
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
            case R.id.tv_right_1:
                Intent i = new Intent(this, SelectCoachFromSchoolActivity.class);
                // The extra tells the picker which screen started it; its answer comes back in
                // onActivityResult under request code 7.
                i.putExtra("selectSchoolFrom", "SelectCoachActivity");
                startAnimActivityForResult(i, 7);
                break;
            case R.id.iv_clear_search_input: {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // After the keyboard is hidden, clearing the text runs the text watcher's empty
                // branch, which restores the full list.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                searchEdit.setText("");
                break;
            }
            case R.id.ly_no_data: {
                // The empty-state view and the add-coach row both open CareCoachActivity with the
                // current school code under request code 8.
                Intent intent1 = new Intent(mContext, CareCoachActivity.class);
                intent1.putExtra("jx_code", jxCode);
                startAnimActivityForResult(intent1, 8);
                break;
            }
            case R.id.rl_add_coach: {
                Intent intent1 = new Intent(mContext, CareCoachActivity.class);
                intent1.putExtra("jx_code", jxCode);
                startAnimActivityForResult(intent1, 8);
                break;
            }
            case R.id.search_iv: {
                // The search icon and the Enter key both filter on whatever the box holds at that
                // moment.
                filterCoaches();
                break;
            }
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews runs before setListeners and initData because both of them use the view fields
        // that initViews assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coach);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.iv_left_1).setOnClickListener(this);
        findViewById(R.id.search_iv).setOnClickListener(this);
        switchSchoolText.setOnClickListener(this);
        clearSearchView.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        addCoachLayout.setOnClickListener(this);

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is consumed and runs the filter; returning false lets
                // every other key reach the text field.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                    filterCoaches();
                    return true;
                }
                return false;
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
                // Non-empty text only shows the clear icon, and filtering waits for the search
                // icon or Enter. Empty text copies allCoaches back into displayedCoaches and shows
                // the add-coach row only if at least one coach is loaded.
                if (!StringUtils.isEmpty(searchEdit.getText().toString())) {
                    clearSearchView.setVisibility(View.VISIBLE);
                    searchKeyword = searchEdit.getText().toString();
                } else {
                    clearSearchView.setVisibility(View.GONE);
                    searchKeyword = searchEdit.getText().toString();
                    displayedCoaches.clear();
                    displayedCoaches.addAll(allCoaches);
                    coachAdapter.notifyDataSetChanged();
                    if (allCoaches.size() > 0) {
                        addCoachLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        coachListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent1;
                // position indexes displayedCoaches, the adapter's list. For example, if a filter
                // leaves two coaches, position 1 is the second match, not allCoaches.get(1).
                CoachBean.Coach coach = displayedCoaches.get(position);
                // "1" opens MyCoachDetailActivity; any other value, including null, opens
                // CoachDetailActivity. Both get the whole Coach object as the "coach" extra.
                if ("1".equals(coach.getRelStatus())) {
                    intent1 = new Intent(mContext, MyCoachDetailActivity.class);
                    intent1.putExtra("coach", coach);
                } else {
                    intent1 = new Intent(mContext, CoachDetailActivity.class);
                    intent1.putExtra("coach", coach);
                }
                startAnimActivity(intent1);
            }
        });
    }

    /**
     * Requests the school's coaches with act=list, the school code and mod=sch. A success with
     * coaches replaces both lists and shows the search and add rows. A success with no data, or a
     * body that does not parse, clears both lists, shows the empty view and hides those rows. A
     * non-success result only toasts the server's resume text.
     */
    private void loadCoaches() {
        String xCode = jxCode;
        LinkedHashMap<String, String> inParams = new LinkedHashMap<>();
        inParams.put("act", "list");
        inParams.put("xcode", xCode);
        inParams.put("mod", "sch");
        showLoading("");
        CoachApi.getCoachWithSqh(inParams, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject result) {
                dismissLoading();
                // On a null response the loading indicator is removed and the lists stay as they
                // were.
                if (result == null) {
                    return;
                }
                String tmpresult = result.get("result").getAsString();
                String tmpresume = result.get("resume").getAsString();
                if ("success".equals(tmpresult)) {
                    CoachBean coachBean = JsonUtils2.fromJson2(result.toString(), CoachBean.class);
                    if (coachBean != null) {
                        List<CoachBean.Coach> tmpCoachList = coachBean.getData();
                        if (tmpCoachList != null && tmpCoachList.size() > 0) {
                            addCoachLayout.setVisibility(View.VISIBLE);
                            searchLayout.setVisibility(View.VISIBLE);
                            allCoaches.clear();
                            allCoaches.addAll(tmpCoachList);
                            displayedCoaches.clear();
                            displayedCoaches.addAll(tmpCoachList);
                            coachAdapter.notifyDataSetChanged();

                        } else {
                            allCoaches.clear();
                            displayedCoaches.clear();
                            coachAdapter.notifyDataSetChanged();
                            // setEmptyView makes the ListView show emptyLayout by itself for as
                            // long as the adapter has no items.
                            coachListView.setEmptyView(emptyLayout);
                            emptyText.setText("暂无教练入驻");
                            addCoachLayout.setVisibility(View.GONE);
                            searchLayout.setVisibility(View.GONE);
                        }
                    } else {
                        allCoaches.clear();
                        displayedCoaches.clear();
                        coachAdapter.notifyDataSetChanged();
                        coachListView.setEmptyView(emptyLayout);
                        emptyText.setText("暂无教练入驻");
                        addCoachLayout.setVisibility(View.GONE);
                        searchLayout.setVisibility(View.GONE);
                    }
                } else {
                    CustomToast.getInstance(mContext).showToast(tmpresume);
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void subscribeRxBus() {
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                // Only bus events with key 40005 reload the list for the current school; every
                // other key is ignored.
                if (rxBean.getKey() != 40005) {
                    return;
                }
                needsReload = true;
                loadCoaches();
            }
        });
    }

    /**
     * Keeps every non-null coach whose real name contains the key, case-sensitively. Example:
     * names "Wang Li", "Li Na" and "Zhao Qiang" with key "Li" keep the first two. An empty key
     * matches every name. When allCoaches is empty, displayedCoaches is left as it is.
     */
    private void filterCoaches() {
        String filterKey = searchEdit.getText().toString();
        if (allCoaches != null && allCoaches.size() > 0) {
            displayedCoaches.clear();
            for (int i = 0; i < allCoaches.size(); i++) {
                CoachBean.Coach coach = allCoaches.get(i);
                if (coach != null) {
                    if (coach.getRealName().contains(filterKey)) {
                        displayedCoaches.add(coach);
                    }
                }
            }
        }
        coachAdapter.notifyDataSetChanged();
        // When nothing matches, the empty view gets its own no-results text and the add row is
        // hidden. The search row stays visible so the key can be changed.
        if (displayedCoaches.size() == 0) {
            coachListView.setEmptyView(emptyLayout);
            addCoachLayout.setVisibility(View.GONE);
            emptyText.setText("暂无教练信息");
        } else {
            addCoachLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both lists are created once here and never reassigned, which keeps the adapter and the
     * handlers working on the same instances.
     */
    private void initAdapter() {
        allCoaches = new ArrayList<>();
        displayedCoaches = new ArrayList<>();
        coachAdapter = new XcodeCoachAdapter(mContext, displayedCoaches);
        coachListView.setAdapter(coachAdapter);
    }


    private void loadSchoolInfo() {
        // Looks the code up in the local ExamDatabase. If the code is empty or no record exists,
        // the title and schoolName keep their previous values.
        if (!StringUtils.isEmpty(jxCode)) {
            DrivingSchool school = ExamDatabase.getInstance().getDrivingSchool(jxCode);
            if (school != null) {
                mTitleTv.setText(school.getWd());
                schoolName = school.getWd();
            }
        }
    }
}
