/*
 * Shows nineteen exam voice prompts in a four-column grid, built from three parallel arrays into
 * ExamRecord2 items. Each tap hands its position and raw audio id to the hosting
 * LightVoiceActivity for playback. selectItem, pause and reset only change the adapter's playing
 * or selected state. They have no effect until onCreateViewLazy has created the adapter.
 */
package com.garmetro.ybjk.module.lightvoice.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garmetro.ybjk.base.LazyFragment;
import com.garmetro.ybjk.coach.model.ExamRecord2;
import com.garmetro.ybjk.module.lightvoice.activity.LightVoiceActivity;
import com.garmetro.ybjk.module.lightvoice.adapter.LightVoiceAdapter;
import com.garmetro.ybjk.widget.listener.OnItemClickListener;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

public class VoiceFragment extends LazyFragment {
    /**
     * Index i of titles, iconIds and rawIds makes up one item, so the three arrays must keep the
     * same length and order. initData loops up to titles.length and would throw if the icon or raw
     * array were shorter.
     */
    private String[] titles = new String[]{"考前准备", "起步", "路口直行",
            "变更车道", "公共汽车站", "学校", "直线行驶", "左转", "右转",
            "加减档", "会车", "超车", "减速", "限速", "人行横道",
            "人行横道-有行人通过", "隧道", "掉头", "靠边停车"};

    private int[] iconIds = new int[]{R.drawable.trafficsigns_30_zhunbei,
            R.drawable.trafficsigns_30_qibu, R.drawable.trafficsigns_30_lukouzhixing,
            R.drawable.trafficsigns_30_biandao, R.drawable.trafficsigns_30_gonggongqiche,
            R.drawable.trafficsigns_30_xuexiao, R.drawable.trafficsigns_30_zhixian,
            R.drawable.trafficsigns_30_zuozhuan, R.drawable.trafficsigns_30_youzhuan,
            R.drawable.trafficsigns_30_jiadang, R.drawable.trafficsigns_30_huiche,
            R.drawable.trafficsigns_30_chaoche, R.drawable.trafficsigns_30_jiansu,
            R.drawable.trafficsigns_30_xiansu, R.drawable.trafficsigns_30_renxinghengdao,
            R.drawable.trafficsigns_30_renxinghengdaoren, R.drawable.trafficsigns_30_suidao,
            R.drawable.trafficsigns_30_diaotou, R.drawable.trafficsigns_30_kaobiantingche};

    private int[] rawIds = new int[]{R.raw.voice0,
            R.raw.voice1, R.raw.voice2, R.raw.voice3, R.raw.voice4,
            R.raw.voice5, R.raw.voice6, R.raw.voice7, R.raw.voice8,
            R.raw.voice9, R.raw.voice10, R.raw.voice11, R.raw.voice12,
            R.raw.voice13, R.raw.voice14, R.raw.voice15, R.raw.voice16,
            R.raw.voice17, R.raw.voice18};

    private RecyclerView listView;

    private LightVoiceAdapter adapter;

    private List<ExamRecord2> items = new ArrayList<>();

    /**
     * Only the lazy-load flag is passed; this fragment reads no other argument.
     */
    public static VoiceFragment newInstance(boolean lazyLoad) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_boolean_lazyLoad", lazyLoad);

        VoiceFragment fragment = new VoiceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void reset() {
        if(adapter != null) {
            adapter.clearSelection();
        }
    }

    @Override
    protected void initData() {
        // Unlike the light items, no remark is set, because this fragment loads no timed lines.
        for(int i = 0; i < titles.length; i++) {
            ExamRecord2 record2 = new ExamRecord2();
            record2.setTitle(titles[i]);
            record2.setRank(iconIds[i]);
            record2.setCount(rawIds[i]);
            items.add(record2);
        }

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        listView.setLayoutManager(layoutManager);

        adapter = new LightVoiceAdapter(mContext, items);
        listView.setAdapter(adapter);

        // The cast requires the host to be LightVoiceActivity; getCount returns the raw id stored
        // above.
        adapter.setOnItemClickListener(new OnItemClickListener<ExamRecord2>() {
            @Override
            public void onItemClick(View view, int position, ExamRecord2 data) {
                ((LightVoiceActivity)mContext).playVoice(position, data.getCount());
            }
        });
    }

    @Override
    protected void initViews() {
        listView = (RecyclerView) findViewById(R.id.rv_listen);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        // setContentView must come before initViews, and initViews before initData, since initData
        // configures listView.
        setContentView(R.layout.fragment_voice);

        initViews();
        setListeners();
        initData();
    }

    /**
     * Only the grid's playing state changes here; there is no line timer to start or resume.
     */
    public void selectItem(int position) {
        if(adapter != null) {
            adapter.startPlaying(position);
        }
    }

    /**
     * Only the adapter's playing state is cleared; this fragment holds no MediaPlayer.
     */
    public void pause() {
        if(adapter != null) {
            adapter.stopPlaying();
        }
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onClick(View v) {

    }
}
