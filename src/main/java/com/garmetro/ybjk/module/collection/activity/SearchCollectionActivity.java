/*
 * Filters the saved collection entries by title as the user types. loadAllCollections fills
 * allList with every database row mapped to a display bean. filterCollections rebuilds resultList,
 * the list the adapter renders, from allList using the current text of the search box. onCreate
 * calls initViews, setListeners and initData in turn. Each text change reruns the filter, and an
 * Rx bus event keyed 20007 reloads allList before filtering again; no entry is listed until a
 * keyword is entered.
 */
package com.garmetro.ybjk.module.collection.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.Collection;
import com.garmetro.ybjk.module.collection.adapter.CollectionAdapter;
import com.garmetro.ybjk.module.collection.bean.CollectionBean;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * My collections search page.
 */
public class SearchCollectionActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private TextView cancelTv;
    private LinearLayout noDataLayout;
    private EditText searchEt;
    private CollectionAdapter adapter;
    /**
     * allList holds every entry, and resultList is the adapter's own list; both are mutated in
     * place and never reassigned.
     */
    private List<CollectionBean.DataBean> allList;
    private List<CollectionBean.DataBean> resultList;
    /**
     * Holds the text last read from the search box, so a bus-driven refilter reuses it.
     */
    private String keyword = "";

    public void filterCollections() {
        keyword = searchEt.getText().toString();
        resultList.clear();
        // An empty keyword leaves resultList empty and shows the empty-state view, so a blank box
        // lists nothing rather than everything.
        if (StringUtils.isEmpty(keyword)) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            for (CollectionBean.DataBean dataBean : allList) {
                // Case-sensitive substring match: the keyword "ab" matches "Xabc" but not "XAbc".
                if (dataBean.getTitle().contains(keyword)) {
                    resultList.add(dataBean);
                }
            }
            if (resultList.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                noDataLayout.setVisibility(View.GONE);
            }
        }
        // Runs in both branches, so clearing the box also empties the visible list.
        adapter.notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, since the adapter shows resultList; callers run
     * filterCollections to update the screen.
     */
    public void loadAllCollections() {
        List<CollectionBean.DataBean> tempList = new ArrayList<>();
        List<Collection> list = ExamDatabase.getInstance().getCollections(1);
        for (Collection collection : list) {
            CollectionBean.DataBean dataBean = new CollectionBean.DataBean();
            dataBean.setId(collection.getId());
            dataBean.setType(collection.getType());
            dataBean.setPic(collection.getPic());
            dataBean.setTitle(collection.getTitle());
            dataBean.setTag(collection.getTag());
            dataBean.setUrl(collection.getUrl());
            dataBean.setCDT(collection.getCdt());
            dataBean.setExtInfo(collection.getExtinfo());
            tempList.add(dataBean);
        }
        allList.clear();
        allList.addAll(tempList);
    }

    @Override
    protected void initData() {
        // Both lists must exist before the adapter is built around resultList.
        resultList = new ArrayList<>();
        allList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CollectionAdapter(mContext, resultList);
        recyclerView.setAdapter(adapter);
        // No filter runs here, so the empty-state view keeps its layout visibility until the first
        // text change or bus event.
        loadAllCollections();
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                RLog.d("Rx key = " + rxBean.getKey() + " value = " + rxBean.getValue());
                switch (rxBean.getKey()) {
                    case 20007:
                        // Reloading before filtering lets the current keyword be applied to the
                        // fresh rows.
                        loadAllCollections();
                        filterCollections();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_collection);
        noDataLayout = (LinearLayout) findViewById(R.id.ly_no_data);
        cancelTv = (TextView) findViewById(R.id.tv_cancel);
        searchEt = (EditText) findViewById(R.id.edt_search);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                animFinish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_collection);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        cancelTv.setOnClickListener(this);
        // Only afterTextChanged acts; it fires once per edit with the final text.
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                /**
                 * callback before the text is modified
                 */
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                /**
                 * callback when modifying text
                 */
            }

            @Override
            public void afterTextChanged(Editable s) {
                /**
                 * callback after the text is modified
                 */
                filterCollections();
            }
        });
    }
}
