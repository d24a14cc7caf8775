/*
 * Lists the stored messages of a single type. The type comes from the launching intent's "type"
 * extra and picks both the screen title and the database query. The list is read once in initData
 * and shared with the adapter. reloadList refills that same list in place when the bus delivers
 * key 10023, so the adapter shows the new rows without being recreated.
 */
package com.garmetro.ybjk.module.msg.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.msg.adapter.MsgListAdapter;
import com.garmetro.ybjk.module.msg.bean.MsgBean;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MsgListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private MsgListAdapter adapter;
    private int msgType;
    private List<MsgBean> msgList;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the "type" extra is absent, and msgType also stays 0
            // when the intent carries no extras.
            this.msgType = bundle.getInt("type");
        }
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        recyclerView = (RecyclerView) findViewById(R.id.rv_meg);
    }


    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Only types 1 to 5 set a title. Any other value, including the 0 from a missing extra,
        // sets no title here but still queries messages of that type.
        switch (msgType) {
            case 1:
                setTitle("学车小秘书");
                break;
            case 2:
                setTitle("活动中心");
                break;
            case 3:
                setTitle("系统通知");
                break;
            case 4:
                setTitle("学车问答");
                break;
            case 5:
                setTitle("学车专题");
                break;
        }
        // This list object is handed to the adapter below, and reloadList later mutates it rather
        // than replacing it.
        msgList = ExamDatabase.getInstance().getMessages(msgType);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MsgListAdapter(mContext, msgList);
        recyclerView.setAdapter(adapter);

        // Each bus event reaches this callback, but only key 10023 triggers a reload. Every other
        // key is ignored.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                if (rxBean.getKey() == 10023) {
                    reloadList();
                }
            }
        });
    }

    private void reloadList() {
        if (msgList == null) msgList = new ArrayList<>();
        // Clearing and refilling the existing list, instead of assigning a new one, keeps the
        // adapter's reference pointing at the data it displays, so notifyDataSetChanged is enough
        // to redraw.
        msgList.clear();
        msgList.addAll(ExamDatabase.getInstance().getMessages(msgType));
        adapter.notifyDataSetChanged();
    }
}
