package com.garmetro.ybjk.widget.selectcity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市搜索结果列表，编码等于 selectPca 的城市打勾
 */
public class SearchCityAdapter extends BaseAdapter {
    private Context mContext;
    private List<PCA> mList = new ArrayList<>();
    private int mSelectPca;

    public SearchCityAdapter(Context context, List<PCA> list) {
        mContext = context;
        if (list != null) {
            mList.addAll(list);
        }
    }

    /**
     * 换成新的结果（复制一份）并刷新
     */
    public void updateSelectCity(List<PCA> list, int selectPca) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        mSelectPca = selectPca;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PCA getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pull_city_item_list, parent, false);
            holder = new ViewHolder();
            holder.tvCity = (TextView) convertView.findViewById(R.id.tv_cityName);
            holder.ivSelected = (ImageView) convertView.findViewById(R.id.iv_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PCA pca = mList.get(position);
        holder.tvCity.setText(pca == null ? "" : pca.getDiquName());
        boolean selected = pca != null && pca.getPCA() != null && pca.getPCA() == mSelectPca;
        holder.ivSelected.setVisibility(selected ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static class ViewHolder {
        TextView tvCity;
        ImageView ivSelected;
    }
}
