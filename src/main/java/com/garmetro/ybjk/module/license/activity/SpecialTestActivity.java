/*
 * Lists practice categories for the current car and subject type, grouped six ways, and opens an
 * exercise when a category is tapped. The grouping shown first comes from the "type" extra.
 * Tapping the header toggles a scrolling menu whose entries call onZxLx, which fills currentList
 * from a cached per-grouping list, querying ExamDatabase when that cache is empty, and redraws.
 * currentList is the one list object the adapter holds, so it is cleared and refilled in place
 * rather than replaced. The sixth grouping is re-queried on each resume while it is displayed.
 */
package com.garmetro.ybjk.module.license.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garmetro.ybjk.bean.AppExamZx;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

public class SpecialTestActivity extends BaseExerciseActivity {

    /**
     * Row icons cycle through these five, picked by row position modulo 5.
     */
    private static int[] circleIcons = new int[]{R.drawable.ic_circle1, R.drawable.ic_circle2, R.drawable.ic_circle3,
            R.drawable.ic_circle4, R.drawable.ic_circle5};
    /**
     * Header titles in grouping order: grouping n uses index n - 1, so groupings 1 to 6 map to
     * indices 0 to 5.
     */
    private static String[] titles = new String[]{"按难易程度", "按知识点类型", "按试题类型", "按内容类型", "按答案类型", "按已做未做"};

    private ScrollView titleScroll;
    private ImageView opt1Icon, opt2Icon, opt3Icon, opt4Icon, opt5Icon, opt6Icon;
    private ListView listView;
    private LinearLayout titleLayout;
    private TextView titleView;
    private ImageView arrowIcon;

    private SpecialTestAdapter adapter;

    /**
     * Backing list shared by reference with the adapter; its contents are swapped while the
     * reference stays the same until onDestroy.
     */
    private List<AppExamZx> currentList = new ArrayList<>();
    /**
     * Per-grouping caches: list n holds the last result of loading grouping n, so switching back
     * to a non-empty grouping reuses it without a query.
     */
    private List<AppExamZx> list1 = new ArrayList<>();
    private List<AppExamZx> list2 = new ArrayList<>();
    private List<AppExamZx> list3 = new ArrayList<>();
    private List<AppExamZx> list4 = new ArrayList<>();
    private List<AppExamZx> list5 = new ArrayList<>();
    private List<AppExamZx> list6 = new ArrayList<>();
    /**
     * Whether the grouping menu is showing; it decides between the open and close animations and
     * which arrow icon is set.
     */
    private boolean expanded = false;

    /**
     * currentType is the grouping on screen; type is the grouping requested by the intent.
     */
    private int currentType = 0, type;

    /**
     * Queries grouping n with category code n × 100 (for example 3 gives 300), replaces that
     * grouping's cache and records n as current. Any other n only updates currentType.
     */
    private void loadList(int type) {
        currentType = type;
        switch (type) {
            case 1:
                list1 = ExamDatabase.getInstance().getSpecialCategories(carType, subjectType, 100);
                break;
            case 2:
                list2 = ExamDatabase.getInstance().getSpecialCategories(carType, subjectType, 200);
                break;
            case 3:
                list3 = ExamDatabase.getInstance().getSpecialCategories(carType, subjectType, 300);
                break;
            case 4:
                list4 = ExamDatabase.getInstance().getSpecialCategories(carType, subjectType, 400);
                break;
            case 5:
                list5 = ExamDatabase.getInstance().getSpecialCategories(carType, subjectType, 500);
                break;
            case 6:
                list6 = ExamDatabase.getInstance().getSpecialCategories(carType, subjectType, 600);
                break;
        }
    }

    /**
     * 重新加载第六组数据
     */
    private void reloadSixthList() {
        // Acts only while the sixth grouping is shown: it re-queries that grouping, refills the
        // shared list and refreshes the title and rows.
        if (currentType == 6) {
            currentList.clear();
            loadList(6);
            currentList.addAll(list6);
            titleView.setText(titles[5]);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds a row's child views in the row's tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        public ImageView icon;
        public TextView nameView;
        public TextView countView;
    }

    /**
     * 专项练习适配器
     */
    public class SpecialTestAdapter extends BaseAdapter {

        private List<AppExamZx> items;
        private LayoutInflater inflater;

        /**
         * Keeps the given list by reference, so refilling currentList and then calling
         * notifyDataSetChanged updates the rows without a new adapter.
         */
        public SpecialTestAdapter(Context context, List<AppExamZx> items) {
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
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
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.special_list_item_layout, null);

                holder.icon = (ImageView) convertView.findViewById(R.id.imgZxLx);
                holder.nameView = (TextView) convertView.findViewById(R.id.reportNameView);
                holder.countView = (TextView) convertView.findViewById(R.id.reportCountView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            AppExamZx info = items.get(position);

            // The icon index is position % 5, so position 7 shows the third icon and the icons
            // repeat every five rows.
            holder.icon.setImageResource(circleIcons[position % 5]);
            holder.nameView.setText(info.getSpeName());
            holder.countView.setText(info.getCount() + "题");
            return convertView;
        }
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // A missing "type" key gives grouping 2; with no extras at all the field stays 0.
            type = bundle.getInt("type", 2);
        }
    }

    @Override
    protected void initData() {
        currentList.clear();
        // Loads only the requested grouping; a type outside 1 to 6 leaves the list empty.
        loadList(type);
        switch (type) {
            case 1:
                currentList.addAll(list1);
                break;
            case 2:
                currentList.addAll(list2);
                break;
            case 3:
                currentList.addAll(list3);
                break;
            case 4:
                currentList.addAll(list4);
                break;
            case 5:
                currentList.addAll(list5);
                break;
            case 6:
                currentList.addAll(list6);
                break;
            default:
                break;
        }
        // The adapter is created once, around currentList; later switches change that list instead
        // of building a new adapter.
        adapter = new SpecialTestAdapter(this, currentList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        mLeftIv = (ImageView) findViewById(R.id.header_left_iv);
        titleScroll = (ScrollView) findViewById(R.id.zxLxTitle);
        opt1Icon = (ImageView) findViewById(R.id.zx1_opt_iv);
        opt2Icon = (ImageView) findViewById(R.id.zx2_opt_iv);
        opt3Icon = (ImageView) findViewById(R.id.zx3_opt_iv);
        opt4Icon = (ImageView) findViewById(R.id.zx4_opt_iv);
        opt5Icon = (ImageView) findViewById(R.id.zx5_opt_iv);
        opt6Icon = (ImageView) findViewById(R.id.zx6_opt_iv);
        listView = (ListView) findViewById(R.id.lvZxLx);
        ImageView btnExit = (ImageView) findViewById(R.id.btnExit);
        titleLayout = (LinearLayout) findViewById(R.id.lyTitle);
        titleView = (TextView) findViewById(R.id.tvTitle);
        arrowIcon = (ImageView) findViewById(R.id.xiaShang);
        // The title lookup uses type - 1, so type must already hold 1 to 6 when this runs.
        titleView.setText(titles[type - 1]);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_left_iv) {
            animFinish();
        } else if (id == R.id.lyTitle) {
            // Toggles the menu: opening slides it in and shows the up arrow, closing slides it out
            // and shows the down arrow.
            if (!expanded) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.push_down_in);
                titleScroll.setAnimation(animation);
                titleScroll.setVisibility(View.VISIBLE);
                expanded = true;
                arrowIcon.setImageResource(R.drawable.ic_up_arrow);
            } else {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.push_down_out);
                titleScroll.setAnimation(animation);
                titleScroll.setVisibility(View.GONE);
                expanded = false;
                arrowIcon.setImageResource(R.drawable.ic_down_arrow);
            }
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_special_test);

        // Views must be bound before setListeners and initData, which both use them.
        initViews();

        setListeners();

        initData();
    }

    @Override
    public void onDestroy() {
        adapter = null;
        currentList = null;
        list1 = null;
        list2 = null;
        list3 = null;
        list4 = null;
        list5 = null;
        list6 = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate and on return from an exercise; it re-reads only
        // the sixth grouping, and only while it is displayed.
        reloadSixthList();
    }

    /**
     * 切换专项练习
     */
    public void onZxLx(View v) {
        // Every check mark is hidden first so that only the chosen grouping's mark is visible
        // after the branch below.
        opt1Icon.setVisibility(View.GONE);
        opt2Icon.setVisibility(View.GONE);
        opt3Icon.setVisibility(View.GONE);
        opt4Icon.setVisibility(View.GONE);
        opt5Icon.setVisibility(View.GONE);
        opt6Icon.setVisibility(View.GONE);
        currentList.clear();
        int id = v.getId();
        if (id == R.id.zx1) {
            // Only an empty cache triggers a query, so a grouping whose query returned nothing is
            // queried again each time it is picked.
            if (list1.size() == 0) {
                loadList(1);
            }
            currentList.addAll(list1);
            currentType = 1;
            titleView.setText(titles[0]);
            opt1Icon.setVisibility(View.VISIBLE);

        } else if (id == R.id.zx2) {
            if (list2.size() == 0) {
                loadList(2);
            }
            currentList.addAll(list2);
            currentType = 2;
            titleView.setText(titles[1]);
            opt2Icon.setVisibility(View.VISIBLE);
        } else if (id == R.id.zx3) {
            if (list3.size() == 0) {
                loadList(3);
            }
            currentList.addAll(list3);
            currentType = 3;
            titleView.setText(titles[2]);
            opt3Icon.setVisibility(View.VISIBLE);
        } else if (id == R.id.zx4) {
            if (list4.size() == 0) {
                loadList(4);
            }
            currentList.addAll(list4);
            currentType = 4;
            titleView.setText(titles[3]);
            opt4Icon.setVisibility(View.VISIBLE);
        } else if (id == R.id.zx5) {
            if (list5.size() == 0) {
                loadList(5);
            }
            currentList.addAll(list5);
            currentType = 5;
            titleView.setText(titles[4]);
            opt5Icon.setVisibility(View.VISIBLE);
        } else if (id == R.id.zx6) {
            if (list6.size() == 0) {
                loadList(6);
            }
            currentList.addAll(list6);
            currentType = 6;
            titleView.setText(titles[5]);
            opt6Icon.setVisibility(View.VISIBLE);
        }
        // Whatever entry was tapped, the menu closes and the arrow resets; an unrecognised id
        // leaves currentList empty.
        expanded = false;
        arrowIcon.setImageResource(R.drawable.ic_down_arrow);
        adapter.notifyDataSetChanged();
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.push_down_out);
        titleScroll.setAnimation(animation);
        titleScroll.setVisibility(View.GONE);
    }

    @Override
    protected void setListeners() {
        titleLayout.setOnClickListener(this);
        mLeftIv.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppExamZx info = currentList.get(position);
                // Categories with zero questions ignore taps. Others open NewExerciseActivity with
                // exam type 4, the category's name and id, and the current car and subject types.
                if (info.getCount() != 0) {
                    Intent intent = new Intent(mContext, NewExerciseActivity.class);
                    intent.putExtra("exam_type", 4);
                    intent.putExtra("key_title", info.getSpeName());
                    intent.putExtra("key_special_id", info.getSpeID());
                    intent.putExtra("car", carType);
                    intent.putExtra("subject", subjectType);
                    startAnimActivity(intent);
                }
            }
        });
    }
}
