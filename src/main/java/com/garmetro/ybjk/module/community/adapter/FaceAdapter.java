/*
 * Shows a grid of face strings, one text cell each, and posts the tapped string on RxBus with code
 * 10028. Cells are recycled through a holder kept in the view tag.
 */
package com.garmetro.ybjk.module.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class FaceAdapter extends BaseAdapter {

    Context context;
    List<String> faces;

    public FaceAdapter(Context context, List<String> faces) {
        this.context = context;
        this.faces = faces;
    }

    @Override
    public int getCount() {
        // The list must be non-null; it is read live, so changes appear after
        // notifyDataSetChanged.
        return faces.size();
    }

    @Override
    public Object getItem(int i) {
        return faces.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        FaceViewHolder holder = null;
        if (view == null) {
            holder = new FaceViewHolder();
            view = View.inflate(context, R.layout.item_face_gridview, null);
            holder.faceText = ((TextView) view.findViewById(R.id.tv_item_face));
            view.setTag(holder);
        }else{
            holder = (FaceViewHolder) view.getTag();
        }
        holder.faceText.setText(faces.get(position));

        // A fresh listener on each bind captures this position, so a recycled cell posts the face
        // it shows now, not the one it first showed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxBus.getDefault().post(RxBean.instance(10028, faces.get(position)));
            }
        });
        return view;
    }

    public class FaceViewHolder {
        TextView faceText;
    }

}
