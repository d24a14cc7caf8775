/*
 * Shows the push-message tab as a vertical list of message categories read from the local exam
 * database. onCreateView inflates the layout and runs initViews, setListeners and initData in that
 * order, so the RecyclerView exists before initData attaches the adapter. initData fills
 * categoryList through loadCategories, which keeps only categories of type 1 to 5. It also
 * registers a bus listener that refills the same list in place and redraws it. The empty-state
 * layout is shown or hidden from the list size.
 */
package com.garmetro.ybjk.module.msg.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.base.BaseFragment;
import com.garmetro.ybjk.module.msg.adapter.MsgCategoryAdapter;
import com.garmetro.ybjk.module.msg.bean.MsgCategoryBean;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 消息页面中 推送消息  模块
 */
public class PushMsgFragment extends BaseFragment {

    private RecyclerView msgRecyclerView;
    private MsgCategoryAdapter categoryAdapter;
    private RelativeLayout noDataLayout;

    /**
     * Refilled in place with clear and addAll and never reassigned after initData, so the list
     * object handed to the adapter stays the one being updated.
     */
    private List<MsgCategoryBean> categoryList;

    @Override
    protected void initViews() {
        noDataLayout = (RelativeLayout) findViewById(R.id.push_no_data_layout);
        msgRecyclerView = (RecyclerView) findViewById(R.id.push_msg_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        msgRecyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_push_msg, container, false);
        mInflater = inflater;
        initViews();
        setListeners();
        initData();
        return mContentView;
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void initData() {
        categoryList = new ArrayList<>();
        categoryList.addAll(loadCategories());
        categoryAdapter = new MsgCategoryAdapter(mContext, categoryList);
        msgRecyclerView.setAdapter(categoryAdapter);

        // Bus key 10023 reloads the categories, redraws the list and shows the empty layout when
        // nothing is left. Key 20008 reloads the list contents and redraws the list.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                // A null event is ignored.
                if (rxBean == null) {
                    return;
                }
                switch (rxBean.getKey()) {
                    case 10023:    //更新推送消息列表
                        // If initData has not yet built the list and adapter, nothing is reloaded
                        // and the empty layout is shown.
                        if (categoryList != null && categoryAdapter != null) {
                            categoryList.clear();
                            categoryList.addAll(loadCategories());
                            categoryAdapter.notifyDataSetChanged();
                            if (categoryList.size() > 0) {
                                noDataLayout.setVisibility(View.GONE);
                            } else {
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Unlike 10023, this case leaves the empty layout's visibility unchanged.
                    case 20008:
                        categoryList.clear();
                        categoryList.addAll(loadCategories());
                        categoryAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        // At start only the non-empty case is handled; with no categories the empty layout keeps
        // the visibility set in the layout file.
        if (categoryList.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载各项分类数据
     */
    private List<MsgCategoryBean> loadCategories() {
        // Each call reads every stored category and returns a new filtered list, so callers copy
        // its items into categoryList.
        List<MsgCategoryBean> allCategories = ExamDatabase.getInstance().getMessageCategories();
        List<MsgCategoryBean> categories = new ArrayList<>();
        for (MsgCategoryBean messageCategory : allCategories) {
            // Only types 1 through 5 pass; a category of type 0 or 6, for example, is dropped.
            if (messageCategory.getType() == 1
                    || messageCategory.getType() == 2
                    || messageCategory.getType() == 3
                    || messageCategory.getType() == 4
                    || messageCategory.getType() == 5) {
                categories.add(messageCategory);
            }
        }
        return categories;
    }

    @Override
    public void onClick(android.view.View v) {
    }
}
