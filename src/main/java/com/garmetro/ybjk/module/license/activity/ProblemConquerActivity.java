/*
 * Lists special question categories for the current car and subject and opens an exercise session
 * for the tapped one. initData loads up to 100 categories from ExamDatabase into zxList and wraps
 * that list in ProblemAdapter. The item click listener reads the same zxList by position, so the
 * adapter and the listener must keep pointing at the same list. onCreate calls initViews,
 * initStatusBar, setListeners and initData in order; the listener is set before the data loads but
 * reads zxList only when tapped.
 */
package com.garmetro.ybjk.module.license.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.ybjk.bean.AppExamZx;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

public class ProblemConquerActivity extends BaseExerciseActivity {

    private ListView listView;
    private ProblemAdapter adapter;
    private ImageView leftIcon;
    private TextView titleTv;
    /**
     * Starts as an empty list, so the field is not null before initData replaces it.
     */
    private List<AppExamZx> zxList = new ArrayList<>();

    @Override
    protected void initData() {
        titleTv.setText("难题攻克");
        // Replaces the list instance. The adapter is built afterwards, so it holds this new list
        // rather than the initial empty one.
        zxList = ExamDatabase.getInstance().getSpecialCategories(carType, subjectType, 100);
        adapter = new ProblemAdapter(this, zxList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.lvZxLx);
        leftIcon = (ImageView) findViewById(R.id.iv_left_1);
        titleTv = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1: {
                animFinish();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_conquer);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        leftIcon.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppExamZx zx = zxList.get(position);
                // Categories with zero questions ignore the tap.
                if (zx.getCount() != 0) {
                    Intent intent = new Intent(mContext, NewExerciseActivity.class);
                    // Passes exercise type 4, the category's name and id, and the car and subject
                    // types to NewExerciseActivity.
                    intent.putExtra("exam_type", 4);
                    intent.putExtra("key_title", zx.getSpeName());
                    intent.putExtra("key_special_id", zx.getSpeID());
                    intent.putExtra("car", carType);
                    intent.putExtra("subject", subjectType);
                    startAnimActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initStatusBar() {
        if (StatusBarUtils.getStatusBarType(this) == 3) {
            ViewGroup contentFrameLayout = (ViewGroup) getWindow().findViewById(android.R.id.content);
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    /**
     * Five icons that getView cycles through by row position.
     */
    private static int[] circleIcons = {R.drawable.ic_circle1, R.drawable.ic_circle2, R.drawable.ic_circle3,
            R.drawable.ic_circle4, R.drawable.ic_circle5,};

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        public ImageView icon;
        public TextView nameTv;
        public TextView countTv;
    }

    public class ProblemAdapter extends BaseAdapter {
        private List<AppExamZx> items;
        private LayoutInflater inflater;

        public ProblemAdapter(Context context, List<AppExamZx> items) {
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View retView = null;
            // A new row is inflated only when no recycled view is offered; otherwise the view and
            // its cached holder are reused.
            if (convertView == null) {
                holder = new ViewHolder();
                retView = inflater.inflate(R.layout.special_list_item_layout, null);
                holder.icon = (ImageView) retView.findViewById(R.id.imgZxLx);
                holder.nameTv = (TextView) retView.findViewById(R.id.reportNameView);
                holder.countTv = (TextView) retView.findViewById(R.id.reportCountView);
                retView.setTag(holder);
            } else {
                retView = convertView;
                holder = (ViewHolder) retView.getTag();
            }
            AppExamZx zx = items.get(position);
            // position % 5 cycles the icons: rows 0 to 4 get icons 1 to 5, row 5 wraps back to
            // icon 1, and row 7 gets icon 3.
            holder.icon.setImageResource(circleIcons[position % 5]);
            holder.nameTv.setText(zx.getSpeName());
            holder.countTv.setText(zx.getCount() + "题");
            return retView;
        }
    }
}
