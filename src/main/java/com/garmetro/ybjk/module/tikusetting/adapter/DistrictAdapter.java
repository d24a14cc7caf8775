/*
 * Binds a PCA list to a RecyclerView as text cells, drawing the selected cell with a filled
 * background and the rest with an outline. The selection is an index that starts at -1, meaning
 * none. It is set either from a code through selectByCode or directly through setSelectedPosition.
 * A tap on any cell posts an RxBean with code 10040 and that PCA on the default RxBus.
 */
package com.garmetro.ybjk.module.tikusetting.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class DistrictAdapter extends RecyclerView.Adapter<DistrictAdapter.ViewHolder> {

    private List<PCA> pcaList;
    private int selectedPosition;

    public DistrictAdapter(List<PCA> pcaList) {
        selectedPosition = -1;
        this.pcaList = pcaList;
    }

    /**
     * Selects the first item whose getPCA value equals districtCode: with codes [5, 7],
     * selectByCode(7) sets index 1. If nothing matches, the old selection stays, though the
     * refresh still runs. A null list leaves everything as it was.
     */
    public void selectByCode(int districtCode) {
        if (this.pcaList != null) {
            for (int i = 0; i < this.pcaList.size(); i++) {
                PCA item = this.pcaList.get(i);
                if (districtCode == item.getPCA().intValue()) {
                    selectedPosition = i;
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Only stores the index and does not notify, so cells show the new selection when they are
     * next bound.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        return pcaList == null ? 0 : pcaList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.district_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PCA pca = this.pcaList.get(position);
        if (selectedPosition == position) {
            holder.nameView.setBackgroundResource(R.drawable.square_stroke_grey_solid_bg);
        } else {
            holder.nameView.setBackgroundResource(R.drawable.square_stroke_grey_bg);
        }
        holder.nameView.setText(pca.getDiquName());
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxBus.getDefault().post(RxBean.instance(10040, pca));
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_district_name);
        }
    }

}
