/*
 * Shows the user's appointment records in a pull-to-refresh list, filled by a signed "getlist"
 * request filtered by the subject and status from the fragment arguments. onCreateView runs
 * initViews, setListeners and initData in that order, so the arguments and views are read before
 * the adapter is built and the first load starts. loadData rebuilds the records list as date
 * header beans, each followed by that date's records, and hands it to the adapter. The item-click
 * handler reads the same list to open the details screen. A pull-down and a bus event with key
 * 30006 both reload with showLoading false.
 */
package com.garmetro.ybjk.module.appointment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.SignedApi;
import com.garmetro.ybjk.base.BaseFragment;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.module.appointment.activity.AppointmentDetailsActivity;
import com.garmetro.ybjk.module.appointment.activity.AppointmentRecordActivity;
import com.garmetro.ybjk.module.appointment.adapter.AppointmentRecordAdapter;
import com.garmetro.ybjk.module.appointment.bean.AppointmentRecordBean;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjkxc.R;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 预约记录列表
 */
public class AppointmentRecordTodoFragment extends BaseFragment {

    private ListView listView;
    /**
     * The flattened list behind the adapter: header beans carrying only a train date, each
     * followed by that date's records. A successful load replaces it with a new list instead of
     * changing it in place.
     */
    private List<AppointmentRecordBean.DataBean> records;

    private AppointmentRecordAdapter adapter;

    private PtrFrameLayout refreshLayout;
    /**
     * One layout serves both the no-network and the no-data state; its image and text are set to
     * match each case.
     */
    private LinearLayout noNetLayout;

    private TextView emptyText;
    private ImageView emptyImage;
    /**
     * Subject from the "km" argument. It is sent in the request, given to the adapter and
     * forwarded to the details screen.
     */
    private String subject;
    /**
     * Status from the "status" argument. It filters the request, and the value "P" selects which
     * empty-state layout is used.
     */
    private String status;

    @Override
    protected void initViews() {
        refreshLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame_refresh);
        noNetLayout = (LinearLayout) findViewById(R.id.ly_no_net);
        emptyText = (TextView) findViewById(R.id.tv_no_waln_no_data);
        emptyImage = (ImageView) findViewById(R.id.iv_no_waln_no_data);
        listView = (ListView) findViewById(R.id.listview_appointment_record);
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mContext);
        header.setPadding(0, 40, 0, 40);
        // The header's close animation takes 1500 ms.
        refreshLayout.setDurationToCloseHeader(1500);
        refreshLayout.setHeaderView(header);
        // The header is also registered as a UI handler so it follows the pull and refresh state
        // changes.
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down can start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After 1 second the list reloads. refreshComplete is called right after loadData
                // returns, not from the response callbacks.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(false);
                        refreshLayout.refreshComplete();
                    }
                }, 1000);
            }
        });
        // Arguments are read here, before initData uses them to build the adapter and make the
        // first request.
        Bundle b = getArguments();
        if (null != b) {
            subject = b.getString("km");
            status = b.getString("status");
        }
    }

    @Override
    protected void initData() {
        // Bus key 30006 triggers a reload; other keys are ignored.
        registRxBus(new Action1<RxBean>() {

            @Override
            public void call(RxBean rxBean) {
                switch (rxBean.getKey()) {
                    case 30006:
                        loadData(false);
                        break;

                    default:
                        break;
                }
            }
        });
        // The adapter starts with an empty list, and loadData later swaps in a new one through
        // setRecords.
        records = new ArrayList<>();
        adapter = new AppointmentRecordAdapter(mContext, records, status);
        adapter.setKm(subject);
        listView.setAdapter(adapter);
        // The first load passes true, so a failure replaces the list with the no-network layout
        // instead of showing a toast.
        loadData(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_appointment:
                // The button acts only when the host is AppointmentRecordActivity; in any other
                // host the click does nothing.
                if (mContext instanceof AppointmentRecordActivity) {
                    ((AppointmentRecordActivity) mContext).openAppointmentPage();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mContentView = inflater.inflate(R.layout.fragment_appointment_record_todo, container, false);

        // These three calls run in this order because setListeners and initData use the views
        // found in initViews.
        initViews();
        setListeners();
        initData();

        return mContentView;
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.btn_appointment).setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the flattened list, which includes the date header beans.
                // Only a bean with a non-empty order id opens the details screen.
                AppointmentRecordBean.DataBean bean = records.get(position);
                if (null != bean && !StringUtils.isEmpty(bean.getOrderId())) {
                    Intent intent = new Intent(mContext, AppointmentDetailsActivity.class);
                    // The coach number is passed as a string extra.
                    intent.putExtra("coach_sqh", Integer.toString(bean.getCoachSQH()));
                    intent.putExtra("train_date", bean.getTrainDate());
                    intent.putExtra("train_times", bean.getTimes());
                    intent.putExtra("km", subject);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests the record list for the current subject and status using the stored user
     * credentials. showLoading changes only how a failure is shown.
     */
    public void loadData(final boolean showLoading) {
        SignedApi.signedFetch5("getlist",
                UserInfoHelper.getSqh(),
                UserInfoHelper.getSqhKey(),
                subject,
                status,
                new IHttpResponse<JsonObject>() {

                    @Override
                    public void onNext(JsonObject object) {
                        // A null response leaves the list and the layouts unchanged.
                        if (null == object) {
                            return;
                        }
                        // If the result is not "success", the list is not rebuilt, so the
                        // empty-state check below uses whatever records already holds.
                        if ("success".equals(object.get("result").getAsString())) {
                            List<AppointmentRecordBean.DataBean> recordBeans = DeviceUtils.parseJsonList(object.get("data").toString(), new TypeToken<ArrayList<AppointmentRecordBean.DataBean>>() {
                            });
                            // A null parse result also returns before any empty-state handling.
                            if (recordBeans == null) return;
                            records = new ArrayList<>();
                            if (recordBeans.size() > 0) {
                                // Brings the list back into view in case an earlier empty or error
                                // state hid it.
                                noNetLayout.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                // collect distinct train dates in order of appearance
                                List<String> temp = new ArrayList<>();
                                // Collects the distinct train dates in first-seen order. For
                                // example, dates A, B, A give temp [A, B].
                                for (AppointmentRecordBean.DataBean a : recordBeans) {
                                    boolean hasData = false;
                                    for (String t : temp) {
                                        if (a.getTrainDate().equals(t)) {
                                            hasData = true;
                                        }
                                    }
                                    if (!hasData) {
                                        temp.add(a.getTrainDate());
                                    }
                                }
                                // each date gets a header bean followed by its records
                                for (String time : temp) {
                                    AppointmentRecordBean.DataBean bean = new AppointmentRecordBean.DataBean();
                                    bean.setTrainDate(time);
                                    records.add(bean);
                                    for (AppointmentRecordBean.DataBean o : recordBeans) {
                                        if (time.equals(o.getTrainDate())) {
                                            records.add(o);
                                        }
                                    }
                                }
                                adapter.setRecords(records);
                            } else {
                                // Empty data clears the adapter's list.
                                records = new ArrayList<>();
                                adapter.setRecords(records);
                            }
                        }

                        // Status "P" only shows or hides ly_no_data. For other statuses, an empty
                        // list switches to the shared layout with the no-data image and text; a
                        // non-empty list was already handled in the success branch.
                        if ("P".equals(status)) {
                            if (records == null || records.size() == 0) {
                                findViewById(R.id.ly_no_data).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.ly_no_data).setVisibility(View.GONE);
                            }
                        } else {
                            if (records == null || records.size() == 0) {
                                noNetLayout.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                emptyImage.setImageResource(R.drawable.ic_no_data_appointment_record);
                                emptyText.setText("没有相关数据~");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The first load shows the no-network layout in place of the list. Later
                        // reloads keep the current list and show a toast, with a network-specific
                        // message for NetException or ConnectException.
                        if (showLoading) {
                            noNetLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            emptyImage.setImageResource(R.drawable.ic_no_net_2);
                            emptyText.setText("网络貌似出了点问题~");
                        } else {
                            if (throwable instanceof NetException || throwable instanceof ConnectException) {
                                CustomToast.getInstance(mContext).showFailureText("请检查您的网络");
                            } else {
                                CustomToast.getInstance(mContext).showFailureText("获取失败，请稍后再试");
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }


}
