/*
 * Builds a driving-license information tab as a lazily created fragment. Once its layout is
 * inflated, it binds views, attaches click handlers, and fills a banner, a headline block, a video
 * block and a short list of accompanied-driving entries fetched from a remote endpoint.
 * onCreateViewLazy fixes the order initViews, setListeners, initData, because the later steps
 * dereference fields that initViews assigns. Text rows resolve through urlMap, which initData
 * fills and which is keyed by localized strings, to bundled HTML pages shown in LinkWebActivity.
 * The list reloads when a matching bus event arrives, and visibility changes toggle a global flag
 * and refresh banner and tip data.
 */
package com.garmetro.ybjk.module.license.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.api.AccountApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.base.LazyFragment;
import com.garmetro.ybjk.bean.PeijiaListBean;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.common.GeneralItemListActivity;
import com.garmetro.ybjk.module.license.adapter.HeadLinesIndexAdapter;
import com.garmetro.ybjk.module.license.adapter.JsypjAdapter;
import com.garmetro.ybjk.module.license.bean.HeadLinesData;
import com.garmetro.ybjk.type.LicenseBoardType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.BannerView;
import com.garmetro.ybjk.widget.view.DriLicenseHeadlineView;
import com.garmetro.ybjk.widget.view.DriLicenseOriginalVideoView;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * View fields stay null until initViews runs inside onCreateViewLazy, so every method that touches
 * them depends on that call having happened.
 */
public class SubjectLicenseFragment extends LazyFragment {

    private BannerView bannerView;
    private TextView licensingTimeAddressText;
    private TextView examinedText;
    private TextView licenseLossText;
    private TextView licenseRenewalText;
    private TextView beforePrecautionsText;
    private TextView drivingPrecautionsText;
    private TextView stopPrecautionsText;
    private TextView drivingTipsText;
    private TextView moreText;
    /**
     * The same list instance is handed to jsypjAdapter. loadPeijiaList mutates it in place and
     * then notifies the adapter, so reassigning the field after the adapter is built would leave
     * the adapter showing a stale list.
     */
    private List<PeijiaListBean> peijiaList;
    private JsypjAdapter jsypjAdapter;
    private RecyclerView jsypjRecyclerView;
    private LinearLayout bottomLayout;
    private List<HeadLinesData.DataBean> headLines;

    private ImageView secondHeadCarImage;
    private DriLicenseHeadlineView headlineView;
    private DriLicenseOriginalVideoView videoView;

    /**
     * Maps a row title, taken from a string resource, to a bundled asset page. openWebPage looks
     * up with the same getString result, so the keys and the lookups must use the same resource
     * ids.
     */
    private Map<String, String> urlMap = new HashMap<>();

    public SubjectLicenseFragment() {
        LicenseBoardType type = LicenseBoardType.LICENSE;
    }

    /**
     * The lazy-load choice travels in the arguments Bundle, which the framework keeps when it
     * recreates the fragment.
     */
    public static SubjectLicenseFragment newInstance(boolean lazyload) {
        Bundle args = new Bundle();
        args.putBoolean("intent_boolean_lazyLoad", lazyload);
        SubjectLicenseFragment fragment = new SubjectLicenseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        LicenseBoardType type = LicenseBoardType.LICENSE;
        bannerView.updateKey("kjz_nz");
        // Keys are resolved resource strings, so they follow the current locale. onClick passes
        // the same resources through openWebPage, which keeps key and lookup in step.
        urlMap.put(getString(R.string.licensing_time_address),"file:///android_asset/xsjd/lzxz_1.html");
        urlMap.put(getString(R.string.examined),"file:///android_asset/xsjd/xs_1.html");
        urlMap.put(getString(R.string.license_loss),"file:///android_asset/xsjd/lzxz_2.html");
        urlMap.put(getString(R.string.license_renewal),"file:///android_asset/xsjd/xs_2.html");
        urlMap.put(getString(R.string.before_precautions),"file:///android_asset/xsjd/xssl_1.html");
        urlMap.put(getString(R.string.driving_precautions),"file:///android_asset/xsjd/xssl_3.html");
        urlMap.put(getString(R.string.stop_precautions),"file:///android_asset/xsjd/xssl_2.html");

        // Reads the raw list definition and walks it for the entry whose label equals the
        // driving-tips string. Any parse or read exception is caught and printed, so initData
        // carries on with the rest of its setup.
        String s = FileHelper.readRawByName(mContext, R.raw.xsjd_list_define, "utf-8");
        try {
            JSONArray array = new JSONArray(s);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String label = jsonObject.getString("label");
                if (getString(R.string.driving_tips).equals(label)) {
                    if(jsonObject.has("itemlist")){
                        String itemList = jsonObject.getString("itemlist");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        moreText.setText("查看更多陪驾信息");
        headLines = new ArrayList<>();
        HeadLinesIndexAdapter adapter = new HeadLinesIndexAdapter(mContext, headLines);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                // 禁止纵向滚动，由外层ScrollView完整滚动
                return false;
            }
        };
        jsypjRecyclerView.setLayoutManager(layoutManager);
        // Created empty before the adapter so the adapter and loadPeijiaList share a single list.
        peijiaList = new ArrayList<>();
        // Both coordinates stay 0 when no location is cached in Variable.lastLocation. The adapter
        // receives them once, at construction, so a later location fix is not seen by this adapter
        // instance.
        double lontitude = 0;
        double latitude = 0;
        BDLocation location = Variable.lastLocation;
        if(location!=null){
            lontitude = location.getLongitude();
            latitude = Variable.lastLocation.getLatitude();
        }
        jsypjAdapter = new JsypjAdapter(mContext, peijiaList,lontitude,latitude);
        jsypjRecyclerView.setAdapter(jsypjAdapter);

        headlineView.show("nz");
        // First fetch of the list; the bus subscription below can trigger it again.
        loadPeijiaList();
        videoView.show("105", "201");

        // Reacts to bus keys by number: 10008 refetches the list, 20016 refreshes the headline
        // time, and 20010 reloads the banner immediately with the same key used at setup. Any
        // other key is ignored.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                switch (rxBean.getKey()) {
                    case 10008:
                        loadPeijiaList();
                        break;
                    case 20016:
                        headlineView.updateTime();
                        break;
                    case 20010:
                        bannerView.updateKeyNow("kjz_nz");
                        break;
                }
            }
        });

        ((BaseActivity)mContext).requestTipData("kjznz");
    }

    @Override
    protected void initViews() {
        // Every lookup assumes the layout set in onCreateViewLazy contains the id. A missing id
        // yields null here and a NullPointerException once setListeners or initData uses the
        // field.
        licensingTimeAddressText = ((TextView) findViewById(R.id.tv_licensing_time_address));
        examinedText = ((TextView) findViewById(R.id.tv_examined));
        licenseLossText = ((TextView) findViewById(R.id.tv_license_loss));
        licenseRenewalText = ((TextView) findViewById(R.id.tv_license_renewal));
        beforePrecautionsText = ((TextView) findViewById(R.id.tv_before_precautions));
        drivingPrecautionsText = ((TextView) findViewById(R.id.tv_driving_precautions));
        stopPrecautionsText = ((TextView) findViewById(R.id.tv_stop_precautions));
        drivingTipsText = ((TextView) findViewById(R.id.tv_driving_tips));
        bannerView = ((BannerView) findViewById(R.id.banner_view));
        moreText = ((TextView) findViewById(R.id.tv_more));
        jsypjRecyclerView = ((RecyclerView) findViewById(R.id.rv_jsypj));
        bottomLayout = (LinearLayout) findViewById(R.id.ly_bottom);
        headlineView = (DriLicenseHeadlineView) findViewById(R.id.headline_view);
        ScrollView subjectLic = (ScrollView) findViewById(R.id.suject_lic_sv);
        secondHeadCarImage = (ImageView)findViewById(R.id.iv_second_head_car);
        videoView = (DriLicenseOriginalVideoView) findViewById(R.id.nzVideoView);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // setContentView must come before initViews, because findViewById searches the inflated
        // layout.
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_subject_licesen);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        licensingTimeAddressText.setOnClickListener(this);
        examinedText.setOnClickListener(this);
        licenseLossText.setOnClickListener(this);
        licenseRenewalText.setOnClickListener(this);
        beforePrecautionsText.setOnClickListener(this);
        drivingPrecautionsText.setOnClickListener(this);
        stopPrecautionsText.setOnClickListener(this);
        drivingTipsText.setOnClickListener(this);
        moreText.setOnClickListener(this);
        secondHeadCarImage.setOnClickListener(this);
        // Returning true marks every event delivered to this listener as consumed, so the video
        // view's own onTouchEvent does not run for those events.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Variable.testMode = true;
        } else {
            Variable.testMode = false;
        }
        if(isVisibleToUser){
            if(AppUtils.isHomeTabSelected(mContext)){
                ((BaseActivity)mContext).loadTipData("kjznz");
                bannerView.updateKey("kjz_nz");
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_examined:
                openWebPage(getString(R.string.examined));
                break;
            case R.id.tv_before_precautions:
                openWebPage(getString(R.string.before_precautions));
                break;
            case R.id.tv_driving_precautions:
                openWebPage(getString(R.string.driving_precautions));
                break;
            case R.id.tv_driving_tips:
                intent = new Intent(getActivity(), GeneralItemListActivity.class);
                intent.putExtra("key", "驾驶技巧");
                startAnimActivity(intent);
                break;
            case R.id.tv_license_renewal:
                openWebPage(getString(R.string.license_renewal));
                break;
            case R.id.tv_licensing_time_address:
                openWebPage(getString(R.string.licensing_time_address));
                break;
            case R.id.tv_stop_precautions:
                openWebPage(getString(R.string.stop_precautions));
                break;
            case R.id.tv_license_loss:
                openWebPage(getString(R.string.license_loss));
                break;
            case R.id.tv_more:
                // If the package is installed and has a launch intent, that intent is started. If
                // the package is not installed, or its launch intent is null, a market details URI
                // is opened instead. Both fallbacks use plain startActivity rather than
                // startAnimActivity.
                if(AppToolUtils.isApkInstalled(mContext,"com.garmetro.jsypj.android")) {
                    Intent in = mContext.getPackageManager().getLaunchIntentForPackage("com.garmetro.jsypj.android");
                    if (in != null) {
                        startAnimActivity(in);
                    } else {
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse("market://details?id=com.garmetro.jsypj.android");
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                }else {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse("market://details?id=com.garmetro.jsypj.android");
                    intent.setData(content_url);
                    startActivity(intent);
                }
                break;
            case R.id.iv_second_head_car:
                intent = new Intent(mContext, LinkWebActivity.class);
                intent.putExtra("_URL","https://app.example/n1ds");
                startAnimActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化在线陪驾列表
     */
    private void loadPeijiaList() {
        // The region code comes from the key-value store. A null or empty value falls back to the
        // fixed default code.
        String pca = ExamDatabase.getInstance().getKvValue("user_pca", (Date)null);
        if(StringUtils.isEmpty(pca)){
            pca = "3201";
        }
        // LinkedHashMap keeps insertion order, so the parameters go out as page 1, region, then
        // page size 10.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pageNum", "1");
        params.put("pca", pca);
        params.put("pageSize", "10");
        AccountApi.postConditional("https://api.app.example/v1/peijia/list.php", params, true, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // Only a successful result changes anything. A non-success result leaves both the
                // list and the bottom layout as they were.
                if (AppUtils.isSuccessResult(jsonObject)) {
                    List<PeijiaListBean> peijiaInfos = JsonUtils.fromJson(jsonObject.get("data").toString(), new TypeToken<ArrayList<PeijiaListBean>>() {
                    });
                    // For a non-empty result, the list is cleared, the bottom section is shown, at
                    // most five entries are kept and the adapter is notified. For example, ten
                    // returned entries leave the first five. A null or empty result hides the
                    // bottom section.
                    if (peijiaInfos != null && peijiaInfos.size() > 0) {
                        peijiaList.clear();
                        bottomLayout.setVisibility(View.VISIBLE);
                        if(peijiaInfos.size()>5){
                            // subList is a view over peijiaInfos; addAll copies its elements into
                            // peijiaList.
                            List<PeijiaListBean> subList = peijiaInfos.subList(0, 5);
                            peijiaList.addAll(subList);
                        }else{
                            peijiaList.addAll(peijiaInfos);
                        }
                        jsypjAdapter.notifyDataSetChanged();
                    }else{
                        bottomLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request hides the whole bottom section but leaves peijiaList unchanged.
                bottomLayout.setVisibility(View.GONE);
            }
        });
    }

    private void openWebPage(String title){
        // A title missing from urlMap gives a null URL, which is still put into the intent and
        // passed on.
        String url = urlMap.get(title);
        Intent intent = new Intent(mContext, LinkWebActivity.class);
        intent.putExtra("_TITLE" ,title);
        intent.putExtra("_URL",url);
        startAnimActivity(intent);
    }
}
