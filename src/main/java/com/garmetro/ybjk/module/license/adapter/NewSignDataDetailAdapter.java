/*
 * Pages through sign entries in a ViewPager, building one page per sign with its image, name,
 * scrollable description and an optional link to related exam questions. instantiateItem inflates
 * and fills a page and adds it to the container; the page view itself is the key object, which
 * isViewFromObject compares by identity and destroyItem removes. The related-question ids come
 * from ExamBaseDao for the current subject and car types in Variable, and tapping the link opens
 * ExamActivity on just those questions.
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
import com.bumptech.glide.request.RequestOptions;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.bean.SignSkillsBean;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.data.local.exam.ExamBaseDao;
import com.garmetro.ybjk.module.exam.activity.ExamActivity;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.util.List;

/**
 * 标志数据viewpage adapter
 */
public class NewSignDataDetailAdapter extends PagerAdapter{

    private Context context;
    private List<SignSkillsBean.SortSonBean.SignDataBean> signs;
    private LayoutInflater inflater;

    public NewSignDataDetailAdapter(Context context, List<SignSkillsBean.SortSonBean.SignDataBean> signs) {
        this.context = context;
        this.signs = signs;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return (signs!=null)?signs.size():0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With no data nothing is added and the container itself is returned as the key.
        if((signs==null)||(signs.size()==0))   return container;
        // Inflated without a parent; the page is attached only by addView at the end, which also
        // runs when signData is null, giving an empty page.
        View view = inflater.inflate(R.layout.item_signs_detail_new, null);
        final SignSkillsBean.SortSonBean.SignDataBean signData = signs.get(position);
        if(signData!=null) {
            ImageView imgIv = view.findViewById(com.garmetro.csjad.R.id.iv_icon);
            TextView nameTv = (TextView) view.findViewById(R.id.tv_title);
            TextView contentTv = (TextView) view.findViewById(com.garmetro.csjad.R.id.tv_content);
            TextView relativeTv = (TextView) view.findViewById(R.id.tv_relative_test);
            // The default drawable serves both while loading and when the load fails; fitCenter
            // keeps the whole image visible.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_default)
                    .fitCenter()
                    .error(R.drawable.ic_default);

            Glide.with(context).load(signData.getSignImg()).apply(options).into(imgIv);
            nameTv.setText(signData.getSignName());
            contentTv.setText(signData.getSignIntro());
            // Lets the description scroll inside its own view when the text is longer than the
            // view.
            contentTv.setMovementMethod(new ScrollingMovementMethod());

            // An empty code string hides the related-questions link.
            if(signData.getExamBaseCode().equals("")) {
                relativeTv.setVisibility(View.GONE);
            } else {
                String str = signData.getExamBaseCode();
                // A trailing comma is dropped before the lookup, e.g. "12,15," becomes "12,15".
                if(str.endsWith(",")) {
                    str = str.substring(0,str.length()-1);
                }
                final String baseIds = ExamBaseDao.getInstance().queryBaseIds(Variable.subjectType.name, Variable.carType.name, str);
                List<String> list = StringUtils.str2List(baseIds, ",");
                // The link shows only when the lookup yields at least one id, with the count in
                // its label, e.g. three ids give 3 questions.
                if(list!=null && list.size()>0) {
                    relativeTv.setVisibility(View.VISIBLE);
                    relativeTv.setText("相关试题(" + list.size() + "题)");
                    relativeTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(context, ExamActivity.class);

                            Bundle bundle = new Bundle();
                            // Opens the exam screen limited to the looked-up ids, flagged by
                            // is_base_id, titled with the sign name and with skip_exercise_result
                            // set.
                            bundle.putSerializable("exam_type", ExamType.EXAM_TYPE_STXQ);
                            bundle.putSerializable("driver_type",Variable.carType);
                            bundle.putSerializable("tiku_id", Variable.subjectType);
                            bundle.putString("base_id", baseIds);
                            bundle.putBoolean("is_base_id",true);
                            bundle.putString("exam_title",signData.getSignName());
                            bundle.putBoolean("skip_exercise_result",true);
                            i.putExtras(bundle);
                            context.startActivity(i);
                            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                        }
                    });
                } else {
                    relativeTv.setVisibility(View.GONE);
                }
            }

            imgIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the AppUtils image detail view for the same image, with the default
                    // drawable as fallback.
                    AppUtils.openImageDetail(context,signData.getSignImg(), R.drawable.ic_default,true);
                }
            });
        }

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity match against the key returned by instantiateItem.
        return view == object;
    }
}
