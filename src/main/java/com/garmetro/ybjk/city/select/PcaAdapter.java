/*
 * Supplies the rows of a PCA region list, showing each entry's getDiquName() in the same row
 * layout the driving school list uses. The entry whose getPCA() value equals the selected value is
 * tinted with the theme color. The caller sets that value through setSelectedPca and redraws the
 * list itself, since the setter does not notify observers.
 */
package com.garmetro.ybjk.city.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class PcaAdapter extends BaseAdapter {
    private Context context;
    private List<PCA> items;

    /**
     * Starts at 0, so until setSelectedPca is called only an entry whose getPCA() is 0 is
     * highlighted.
     */
    private int selectedPca;

    public PcaAdapter(Context context, List<PCA> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedPca(int selectedPca) {
        this.selectedPca = selectedPca;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pca_layout, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_pca_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PCA pca = items.get(position);
        // Both branches set the color, so a recycled row never keeps an old highlight.
        if(selectedPca == pca.getPCA()){
            holder.nameText.setTextColor(context.getResources().getColor(R.color.baseThemeColor));
        }else{
            holder.nameText.setTextColor(context.getResources().getColor(R.color.text_color_4A4A4A));
        }
        holder.nameText.setText(pca.getDiquName());

        return convertView;
    }

    class ViewHolder {
        private TextView nameText;
    }
}
