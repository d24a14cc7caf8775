/*
 * Supplies the rows of a driving school list, each showing the school's getWd() text in one
 * TextView that is found once and kept in a view holder. The caller passes the list at
 * construction and may call setSelectedCode. The row whose getCode() equals that code is tinted
 * with the theme color and every other row gets the grey text color. The setter does not notify
 * observers, so the caller must redraw the list after changing the selection.
 */
package com.garmetro.ybjk.city.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class DrivingSchoolAdapter extends BaseAdapter {
    private Context context;
    private List<DrivingSchool> schools;

    /**
     * Code of the highlighted school; null or empty means no row is highlighted.
     */
    private String selectedCode;

    public DrivingSchoolAdapter(Context context, List<DrivingSchool> schools) {
        this.context = context;
        this.schools = schools;
    }

    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        return schools != null ? schools.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return schools.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no recycled row is offered; the holder kept in the tag saves
        // repeating findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pca_layout, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_pca_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DrivingSchool school = schools.get(position);
        // Each branch sets a color, because a recycled row may still carry the theme color from a
        // school highlighted earlier.
        if(!StringUtils.isEmpty(selectedCode)) {
            if (selectedCode.equals(school.getCode())) {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.baseThemeColor));
            } else {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.text_color_4A4A4A));
            }
        }else{
            holder.nameText.setTextColor(context.getResources().getColor(R.color.text_color_4A4A4A));
        }
        holder.nameText.setText(school.getWd());

        return convertView;
    }

    class ViewHolder {
        private TextView nameText;
    }
}
