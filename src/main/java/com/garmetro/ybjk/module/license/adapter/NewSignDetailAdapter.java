/*
 * Builds one swipeable page per traffic sign. Each page shows the sign's image with rounded
 * corners, its name and a scrollable intro. When the sign carries exam base codes, the page looks
 * up the matching question ids through ExamDao for the current subject and car type. It then shows
 * a link that opens ExamActivity on just those questions. The showText flag is read only while a
 * page is being built, so setShowText affects pages instantiated after the call.
 */
package com.garmetro.ybjk.module.license.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.bean.SignSkillsBean;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.exam.dao.ExamDao;
import com.garmetro.ybjk.module.exam.activity.ExamActivity;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class NewSignDetailAdapter extends PagerAdapter {
    private Context context;
    private List<SignSkillsBean.SignDataBean> signs;
    private LayoutInflater inflater;
    /**
     * Defaults to hidden; pages already built keep the visibility they were created with.
     */
    private boolean showText = false;

    public NewSignDetailAdapter(Context context, List<SignSkillsBean.SignDataBean> signs) {
        this.context = context;
        this.signs = signs;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the inflated view itself, so identity comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero pages.
        return signs != null ? signs.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (signs == null || signs.size() == 0) {
            // With no data, the container is returned as the page object and nothing is inflated
            // or added.
            return container;
        }
        // Inflated without a parent; it is attached explicitly by addView once every field is
        // bound.
        View view = inflater.inflate(R.layout.item_signs_detail_new, null);
        final SignSkillsBean.SignDataBean sign = signs.get(position);
        if (sign != null) {
            ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            TextView tv_relative_test = (TextView) view.findViewById(R.id.tv_relative_test);
            TextView text = (TextView) view.findViewById(R.id.text);
            if (showText) {
                text.setVisibility(View.VISIBLE);
            } else {
                text.setVisibility(View.GONE);
            }
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_default).fitCenter().error(R.drawable.ic_default);
            // The first options supply the placeholder, error image and fit; the second adds a
            // 100-pixel corner radius on top.
            Glide.with(context).load(sign.getSignImg()).apply(requestOptions).apply(RequestOptions.bitmapTransform(new RoundedCorners(100))).into(iv_icon);
            tv_title.setText(sign.getSignName());
            tv_content.setText(sign.getSignIntro());
            // Lets an intro longer than the view's height scroll inside the TextView instead of
            // being cut off.
            tv_content.setMovementMethod(new ScrollingMovementMethod());
            // An empty code string means the sign has no related questions, so the link is hidden.
            if (sign.getExamBaseCode().equals("")) {
                tv_relative_test.setVisibility(View.GONE);
            } else {
                // One trailing comma is stripped before the lookup, for example "A1,B2," becomes
                // "A1,B2".
                String baseCodes = sign.getExamBaseCode().endsWith(",") ? sign.getExamBaseCode().substring(0, sign.getExamBaseCode().length() - 1) : sign.getExamBaseCode();
                // The result is a comma-separated id string; it is passed unchanged to the exam
                // screen as base_id.
                final String baseIds = ExamDao.getInstance().getBaseIds(Variable.subjectType.name, Variable.carType.name, baseCodes);
                final List<String> baseIdList = StringUtils.str2List(baseIds, ",");
                // The label counts the split ids, so three ids produce "相关试题(3题)"; an empty lookup
                // hides the link.
                if (baseIdList != null && baseIdList.size() > 0) {
                    tv_relative_test.setVisibility(View.VISIBLE);
                    tv_relative_test.setText("相关试题" + "(" + baseIdList.size() + "题)");
                    tv_relative_test.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ExamActivity.class);
                            Bundle bundle = new Bundle();
                            // The exam screen receives the current car type and subject, the raw
                            // id string flagged by is_base_id, and the sign name as its title;
                            // skip_exercise_result is set to true.
                            bundle.putSerializable("exam_type", ExamType.EXAM_TYPE_STXQ);
                            bundle.putSerializable("driver_type", Variable.carType);
                            bundle.putSerializable("tiku_id", Variable.subjectType);
                            bundle.putString("base_id", baseIds);
                            bundle.putBoolean("is_base_id", true);
                            bundle.putString("exam_title", sign.getSignName());
                            bundle.putBoolean("skip_exercise_result", true);
                            intent.putExtras(bundle);
                            // The transition call casts context to Activity, so the adapter must
                            // be created with an Activity context.
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                        }
                    });
                } else {
                    tv_relative_test.setVisibility(View.GONE);
                }
            }
            // Tapping the icon opens the same image URL full screen, with the default drawable as
            // fallback.
            iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openImageDetail(context, sign.getSignImg(), R.drawable.ic_default, true);
                }
            });
        }
        // The view must be in the container before it is returned, or the pager could not match it
        // through isViewFromObject.
        container.addView(view);
        return view;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }
}
