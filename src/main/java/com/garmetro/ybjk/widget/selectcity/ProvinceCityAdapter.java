/*
 * Feeds a two-level ExpandableListView: provinces are the groups, and the city list at the same
 * index in a parallel list of lists holds their children. Ids at both levels are PCA codes. The
 * selected code in selectPca marks the matching child row and, for four named groups, the group
 * row itself. It also gives a docking controller a state for each position, based on whether the
 * group is expanded. updateCityList swaps in new city lists and a new selection, then schedules a
 * refresh through a Handler.
 */
package com.garmetro.ybjk.widget.selectcity;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.utils.Utils;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.widget.dockingexpandable.controller.IDockingController;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

public class ProvinceCityAdapter extends BaseExpandableListAdapter implements IDockingController{

    private LayoutInflater mInflater;    //得到一个LayoutInfalter对象用来导入布局
    private Context mContext;
    private List<PCA> mProvinceInfoList;
    /**
     * Index i holds the children of group i in mProvinceInfoList, so the two lists must stay
     * aligned by position.
     */
    private List<List<PCA>> mCityInfoList;
    /**
     * PCA code of the current selection; each row's code is compared against it to decide whether
     * to show the check mark.
     */
    private int selectPca;
    /**
     * Used only to ask whether a group is expanded when computing the docking state.
     */
    private ExpandableListView mListView;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the adapter.
     */
    private Handler handler;
    /**
     * The outer lists are new and receive the caller's elements, but the inner city lists and PCA
     * objects are still shared with the caller.
     */
    public ProvinceCityAdapter(Context context, List<PCA> provinceList, List<List<PCA>> cityList,int selectPca,ExpandableListView listView) {
        super();
        mContext = context;
        mListView = listView;
        mInflater = LayoutInflater.from(mContext);
        handler = new Handler();
        if(mProvinceInfoList == null){
            mProvinceInfoList = new ArrayList<>();
        }else{
            mProvinceInfoList.clear();
        }
        mProvinceInfoList.addAll(provinceList);
        if(mCityInfoList == null){
            mCityInfoList = new ArrayList<>();
        }else{
            mCityInfoList.clear();
        }
        mCityInfoList.addAll(cityList);
        this.selectPca = selectPca;
    }

    /**
     * 获取给定的组Group中给定的孩子Children的数据
     *
     * @param groupPosition 组
     * @param childPosition 组中的某个子视图的位置
     * @return 返回给定的组Group中给定的孩子Children的数据
     */

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return mCityInfoList.get(groupPosition).get(childPosition);
    }

    /**
     * 获取给定的组Group中给定的孩子Children的ID
     *
     * @param groupPosition 组
     * @param childPosition 组中的某个子视图的位置
     * @return 返回给定的组Group中给定的孩子Children的ID
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {

        // Because hasStableIds returns true, the list uses these PCA codes as the child ids.
        return mCityInfoList.get(groupPosition)
                .get(childPosition).getPCA();

    }

    /**
     * 获取一个视图用来显示给定组中的给定孩子的数据
     *
     * @param groupPosition     组的位置
     * @param childPosition     子视图的位置
     * @param isLastChild       子视图是否为组中的最后一个
     * @param view             重用已有的视图对象
     * @param viewGroup        返回跟子视图绑定的父视图
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildHolder viewHolder;
        // A recycled row carries its ChildHolder as the tag, so findViewById runs only when a row
        // is first inflated.
        if (view == null) {
            viewHolder=new ChildHolder();
            view = mInflater.inflate(R.layout.pull_city_item_list, null);
            viewHolder.tvCity=(TextView)view.findViewById(R.id.tv_cityName);
            viewHolder.ivSelected=(ImageView) view.findViewById(R.id.iv_selected);
            view.setTag(viewHolder);
        } else {
            viewHolder=(ChildHolder) view.getTag();
        }
        if (mCityInfoList == null || mCityInfoList.get(groupPosition) == null) {
            return view;
        }
        PCA cityInfo = mCityInfoList.get(groupPosition).get(childPosition);
        if (cityInfo == null) {
            return view;
        }
        viewHolder.tvCity.setText(cityInfo.getDiquName());
        // Example: with selectPca 42, only the child whose code converts to 42 shows the check.
        // Every other row sets it to GONE, so a recycled row does not keep an old check.
        if(selectPca == Utils.integer2Int(cityInfo.getPCA())){
            viewHolder.ivSelected.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ivSelected.setVisibility(View.GONE);

        }
        return view;

    }

    /**
     * 获取指定组中包含的孩子数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Guards the index as well as nulls, so a group with no matching city list reports zero
        // children instead of throwing.
        if (mCityInfoList == null || groupPosition >= mCityInfoList.size()
                || mCityInfoList.get(groupPosition) == null) {
            return 0;
        }
        return mCityInfoList.get(groupPosition).size();
    }

    @Override
    public int getDockingState(int groupPosition, int childPosition) {
        // A childPosition of -1 stands for the group header; a collapsed group's header returns 1.
        if (childPosition == -1 && !mListView.isGroupExpanded(groupPosition)) {
            return 1;
        }
        // The last child returns 2. The header of an expanded group with no children also lands
        // here, because -1 equals 0 - 1.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        }
        // Any other child, or the header of an expanded group that has children, returns 3.
        return 3;
    }

    /**
     * 返回给定组位置的数据
     *
     * @param groupPosition 组的位置
     */
    @Override
    public Object getGroup(int groupPosition) {
        return mProvinceInfoList.get(groupPosition);
    }

    /**
     * 返回组的个数
     *
     * @return 组的个数
     */
    @Override
    public int getGroupCount() {
        return mProvinceInfoList != null ? mProvinceInfoList.size() : 0;
    }

    /**
     * 返回给定组位置的ID
     *
     * @param groupPosition 组的位置
     */
    @Override
    public long getGroupId(int groupPosition) {
        return mProvinceInfoList.get(groupPosition).getPCA();
    }

    /**
     * 获取一个视图用来显示给定组中的数据
     *
     * @param groupPosition     组的位置
     * @param isExpanded        该组是展开状态还是伸缩状态
     * @param view              重用已有的视图对象
     * @param viewGroup         返回父视图
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view,
                             ViewGroup viewGroup) {
        GroupHolder viewHolder;
        // Same holder reuse as in getChildView, with a GroupHolder stored as the tag.
        if (view == null) {
            viewHolder=new GroupHolder();
            view = mInflater.inflate(R.layout.city_item_list, null);
            viewHolder.tvProvince=(TextView)view.findViewById(R.id.tv_cityName);
            viewHolder.ivNext=(ImageView) view.findViewById(R.id.iv_next);
            view.setTag(viewHolder);
        } else {
            viewHolder=(GroupHolder) view.getTag();
        }
        if (mProvinceInfoList == null) {
            return view;
        }
        PCA pca = mProvinceInfoList.get(groupPosition);
        if (pca == null) {
            return view;
        }
        viewHolder.tvProvince.setText(pca.getDiquName());
        String diquName = pca.getDiquName();
        // The four names compared here get a check icon only when their own code is selected, and
        // no icon otherwise. Every other group always shows an arrow that switches with
        // isExpanded.
        if("北京".equals(diquName) || "上海".equals(diquName) || "天津".equals(diquName) || "重庆".equals(diquName)){
            if(selectPca == Utils.integer2Int(pca.getPCA())){
                viewHolder.ivNext.setImageResource(R.drawable.ic_city_choose);
                viewHolder.ivNext.setVisibility(View.VISIBLE);
            }else{
                viewHolder.ivNext.setVisibility(View.GONE);
            }
        }else{
            viewHolder.ivNext.setVisibility(View.VISIBLE);
            if(isExpanded){
                viewHolder.ivNext.setImageResource(R.drawable.ic_pull_province);
            }else{
                viewHolder.ivNext.setImageResource(R.drawable.ic_next_province);
            }

        }
        return view;
    }

    /**
     * 是否启用选择
     *
     * @param groupPosition 组的位置
     * @param childPosition 子视图的位置
     * @return 返回真的孩子可选择
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }


    /**
     * 组和子视图的ID是否稳定
     *
     * @return true
     */
    @Override
    public boolean hasStableIds() {
        // The group and child ids are the PCA codes returned by getGroupId and getChildId.
        return true;
    }

    class GroupHolder{
        TextView tvProvince;
        ImageView ivNext;
    }

    class ChildHolder{
        TextView tvCity;
        ImageView ivSelected;
    }
    /**
     * Replaces only the city lists and the selection. Provinces stay as set in the constructor, so
     * cityList must still line up with them by index.
     */
    public void updateCityList(List<List<PCA>> cityList,int selectedId){
        if(mCityInfoList == null){
            mCityInfoList = new ArrayList<>();
        }else{
            mCityInfoList.clear();
        }
        mCityInfoList.addAll(cityList);
        selectPca = selectedId;
        // notifyDataSetChanged is posted rather than called directly, so it runs on the handler's
        // thread after the current call returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();

            }
        });

    }

}
