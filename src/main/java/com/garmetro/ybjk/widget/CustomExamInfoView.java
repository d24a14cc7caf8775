/*
 * Compound LinearLayout that shows one exam's summary: the subject name, a licence-class label and
 * the rules read from ExamDatabase for a car type and subject. All three constructors go through
 * init, which inflates the layout and binds the child views. Callers then call initData to fill
 * them. In the layout editor preview the views are never bound, so initData would fail there on
 * null fields.
 */
package com.garmetro.ybjk.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.http.bean.ExamRuleBean;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjkxc.R;

import java.text.MessageFormat;

public class CustomExamInfoView extends LinearLayout {
    private Context mContext;

    private TextView txtKskmTitle, txtKskm, txtZjcx;

    private TextView tvFullQualifiedScore;// 满分及格数
    private TextView tvTime;// 题数及考试时长

    private View llZjcx;//驾证菜单区分

    public CustomExamInfoView(Context context) {
        super(context);
        init(context);
    }

    public CustomExamInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomExamInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.widget_exam_info_view, this);

        // Editor preview stops here, so every TextView field and llZjcx stay null.
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    private void initView() {
        txtKskm = (TextView) findViewById(R.id.txtKskm);
        txtKskmTitle = (TextView) findViewById(R.id.txtKskmTitle);
        txtZjcx = (TextView) findViewById(R.id.txtZjcx);
        llZjcx = findViewById(R.id.ll_zjcx);
        tvFullQualifiedScore = (TextView) findViewById(R.id.tv_full_qualified_score);
        tvTime = (TextView) findViewById(R.id.tvTime);
    }

    /**
     * Matches case-insensitively, so a null or unknown cx falls through to the empty string. For
     * example, a value equal to CarType.TRUCK.name returns TRUCK's chineseName plus " A2/B2", and
     * "zgz" is treated as the certificate type.
     */
    public String getCxCName(String cx) {
        if (CarType.CAR.name.equalsIgnoreCase(cx)) {
            cx = CarType.CAR.chineseName + " C1/C2/C3";
        } else if (CarType.BUS.name.equalsIgnoreCase(cx)) {
            cx = CarType.BUS.chineseName + " A1/A3/B1";
        } else if (CarType.TRUCK.name.equalsIgnoreCase(cx)) {
            cx = CarType.TRUCK.chineseName + " A2/B2";
        } else if (CarType.MOTOR.name.equalsIgnoreCase(cx)) {
            cx = CarType.MOTOR.chineseName + " D/E/F";
        } else if (CarType.CERTIFICATE.name.equalsIgnoreCase(cx)
                || "zgz".equalsIgnoreCase(cx)) {
            cx = CarType.CERTIFICATE.chineseName;
        } else {
            cx = "";
        }

        return cx;
    }

    /**
     * 所有考试科目中文名
     */
    public String getSubjectName(SubjectType type) {
        // Only the listed indices have a name; any other index, such as 2 or 3, returns the empty
        // string. Indices 7 and 11 both show the same text.
        switch (type.index) {
            case 1:
                return mContext.getString(R.string.subject_one_);
            case 4:
                return mContext.getString(R.string.subject_four_);
            case 5:
                return "教练员";
            case 6:
                return "客运";
            case 7:
            case 11:
                return "货运";
            case 8:
                return "危险品";
            case 9:
                return "出租车";
            case 10:
                return "网约车";
        }

        return "";
    }

    public void initData(CarType carType, SubjectType subjectType) {
        // 证件类型，修改考试类型名称
        if (carType == CarType.CERTIFICATE) {
            txtKskmTitle.setText("考试类型");
            llZjcx.setVisibility(View.GONE);
        } else {
            txtKskmTitle.setText("考试科目");
            llZjcx.setVisibility(View.VISIBLE);
        }

        txtKskm.setText(getSubjectName(subjectType));
        txtZjcx.setText(getCxCName(carType.name));

        // When no rule or no rule body is stored, tvTime and tvFullQualifiedScore keep whatever
        // text they had before, which can be stale after a repeated call.
        ExamRuleBean examRuleBean = ExamDatabase.getInstance().getExamRule(carType, subjectType);
        if (examRuleBean != null) {
            ExamRuleBean.RuleBean ruleBean = examRuleBean.getRule();
            if (ruleBean != null) {
                // Fills the placeholders in order, e.g. a total of 100 and a time of 45 give
                // "100题，45分钟".
                tvTime.setText(MessageFormat.format("{0}题，{1}分钟", ruleBean.getTotal(), ruleBean.getTime()));
                tvFullQualifiedScore.setText(MessageFormat.format("{0}分及格（满分{1}分）", ruleBean.getPass(), ruleBean.getFull()));
            }
        }
    }
}
