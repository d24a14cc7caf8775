/*
 * Feeds one vlayout section that shows, top to bottom, a title row, the analyses read from ExamDao
 * for examKey, an ad slot, the commenter entries supplied by the caller, and a load-more footer.
 * getItemViewType maps each position to a type, onCreateViewHolder turns each type into one of
 * five holder classes, and onBindViewHolder fills them. Colors, dimming and font size come from
 * the shared ExamConfig. The caller sets the footer state through setLoadState, and a tap on the
 * footer in state 2 posts a bus event on the examConfig.EXAM_CODE channel that carries examKey.
 */
package com.garmetro.ybjk.module.exam.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.exam.dao.ExamDao;
import com.garmetro.ybjk.exam.dialog.ExerciseAnalysisDialog2;
import com.garmetro.ybjk.exam.event.ExamEvent;
import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.module.drivingring.activity.MyDrivingRingActivity;
import com.garmetro.ybjk.module.drivingring.activity.OtherDrivingRingActivity;
import com.garmetro.ybjk.module.exam.bean.ExamAnalysis;
import com.garmetro.ybjk.module.exam.bean.ExamThemeBean;
import com.garmetro.ybjk.module.exam.bean.ExamThemeType;
import com.garmetro.ybjk.module.exam.config.ExamConfig;
import com.garmetro.ybjk.module.license.bean.ExerciseAnalysisBean;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.AutoLineSpacingTextView;
import com.garmetro.ybjk.widget.view.CustomFeedAdView;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

public class ExamAnalysisAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * May be null when the DAO returns nothing; every count and index below treats null as zero
     * analyses.
     */
    private List<ExamAnalysis> analysisList;
    /**
     * Created here and never reassigned; replaceExerciseList and addExerciseList change its
     * contents in place.
     */
    private List<ExerciseAnalysisBean> exerciseList;
    private ExamConfig examConfig;
    /**
     * Passed with subjectId to the reply dialog and to the footer's load-more event.
     */
    private String examKey;
    private int subjectId;

    // footer state: 1 loading, 2 click to load more, 3 nothing more, 4 hidden
    private int loadState = 2;


    public ExamAnalysisAdapter(Context context, LayoutHelper layoutHelper, String examKey, int subjectId, ExamConfig examConfig) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.examKey = examKey;
        this.subjectId = subjectId;
        // Read once; nothing below reloads it, so later analyses only appear in a new adapter.
        analysisList = ExamDao.getInstance().getTeacherAnalysisList(examKey);
        // Starts empty, so the type-5 ad slot and the commenter rows stay absent until entries are
        // added.
        exerciseList = new ArrayList<>();
        this.examConfig = examConfig;
    }

    @Override
    public int getItemCount() {
        // The two fixed rows are the title and the footer; the type-5 slot is added once there are
        // commenter entries. With 3 analyses and 4 commenter entries this gives 10 rows: 0 title,
        // 1-3 analyses, 4 the type-5 slot, 5-8 commenter entries, 9 footer.
        return (analysisList != null ? analysisList.size() : 0) + 2
                + (exerciseList != null && !exerciseList.isEmpty() ? exerciseList.size() + 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Analyses fill positions 1 to analysisCount, so that count is the boundary for every
        // branch below.
        int analysisCount = analysisList != null ? analysisList.size() : 0;
        if (position == 0) {
            return 0;
        } else if (position + 1 == getItemCount()) {
            return 3;
        } else if (position <= analysisCount) {
            return 1;
        } else if (position == analysisCount + 1) {
            return 5;
        } else {
            // Commenter entries start two rows after the last analysis. With 3 analyses, position
            // 5 gives 5 - 2 - 3 = 0, the first entry.
            int exercisePosition = position - 2 - analysisCount;
            if (exerciseList.size() > exercisePosition) {
                ExerciseAnalysisBean bean = exerciseList.get(exercisePosition);
                if (bean != null && !StringUtils.isEmpty(bean.getId())) {
                    // ad entries get their own view type
                    if (bean.getId().contains("ad")) {
                        // Ad entries only occur at position analysisCount + 2 or later, so the
                        // result is at least 6 and never equals 0, 1, 2, 3 or 5. With 3 analyses,
                        // an ad entry at position 7 gets type 11. onCreateViewHolder sends every
                        // such type to ExamAdHolder.
                        return position + 4;
                    }
                }
            }

        }
        // Ordinary commenter entries, and also entries with a null bean or an empty id.
        return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Analysis rows and commenter rows share this holder, so each branch must set every view
        // it depends on. A recycled view otherwise keeps state left by the other kind of row.
        if (holder instanceof ExamAnalysisHolder) {
            final ExamAnalysisHolder analysisHolder = (ExamAnalysisHolder) holder;
            if (examConfig != null) {
                ExamThemeBean.KYBThemeModeDayStandardBean bean = examConfig.getThemeBean();
                if (bean != null) {
                    // Each of these four views is dimmed or restored according to the night flag.
                    AppUtils.setDimmedAlpha(analysisHolder.a, examConfig.EXAM_CONFIG_THEME_NIGHT);
                    AppUtils.setDimmedAlpha(analysisHolder.m, examConfig.EXAM_CONFIG_THEME_NIGHT);
                    AppUtils.setDimmedAlpha(analysisHolder.b, examConfig.EXAM_CONFIG_THEME_NIGHT);
                    AppUtils.setDimmedAlpha(analysisHolder.d, examConfig.EXAM_CONFIG_THEME_NIGHT);
                String text = bean.getGlobalTextColor();
                String titleColor = bean.getAnalysisTitleTextColor();
                    if (!TextUtils.isEmpty(text)) {
                        analysisHolder.e.setTextColor(Color.parseColor(text));
                    }
                    if (!TextUtils.isEmpty(titleColor)) {
                        analysisHolder.h.setTextColor(Color.parseColor(titleColor));
                    }
                    String separator = bean.getGlobalSeperatorAreaColor();
                    if (!TextUtils.isEmpty(separator)) {
                        analysisHolder.l.setBackgroundColor(Color.parseColor(separator));
                    }
                    String name = bean.getAnalysisNameTextColor();
                    if (!TextUtils.isEmpty(name)) {
                        analysisHolder.f.setTextColor(Color.parseColor(name));
                    }
                    // The day color is set first and the night color replaces it. Both branches
                    // therefore always leave the separator in a defined state.
                    analysisHolder.k.setBackgroundColor(Color.parseColor("#E9E9E9"));
                    if (this.examConfig.EXAM_CONFIG_THEME_NIGHT) {
                        analysisHolder.k.setBackgroundColor(Color.parseColor("#333333"));
                    }
                    // The reply box text color is reset, then its background is chosen from night
                    // mode or the named skin. An unknown skin name keeps whatever background the
                    // view already had.
                    analysisHolder.g.setTextColor(Color.parseColor("#999999"));
                    if (examConfig.EXAM_CONFIG_THEME_NIGHT) {
                        analysisHolder.g.setBackgroundResource(R.drawable.bg_333333);
                        analysisHolder.g.setTextColor(Color.parseColor("#666666"));
                        analysisHolder.k.setBackgroundColor(Color.parseColor("#333333"));
                    } else if (ExamThemeType.STANDARD.name.equals(examConfig.EXAM_CONFIG_THEME_SKIN)) {
                        analysisHolder.g.setBackgroundResource(R.drawable.bg_f7f9fa);
                    } else if (ExamThemeType.PROTECT_EYE.name.equals(this.examConfig.EXAM_CONFIG_THEME_SKIN)) {
                        analysisHolder.g.setBackgroundResource(R.drawable.bg_f5f0e1);
                    } else if (ExamThemeType.CLASSICAL.name.equals(this.examConfig.EXAM_CONFIG_THEME_SKIN)) {
                        analysisHolder.g.setBackgroundResource(R.drawable.bg_dce3d5);
                    } else if (ExamThemeType.WOMEN.name.equals(this.examConfig.EXAM_CONFIG_THEME_SKIN)) {
                        analysisHolder.g.setBackgroundResource(R.drawable.bg_ffebf5);
                    }
                }
            }
            CommunityBean.DataBean.UserBean bean = new CommunityBean.DataBean.UserBean();
            // Positions 1 to size map to analyses at index position - 1. Position 0 never reaches
            // this holder because it is the title type.
            if (analysisList != null && position < analysisList.size() + 1) {
                ExamAnalysis analysis = analysisList.get(position - 1);
                if (analysis != null) {
                    analysisHolder.f.setText(analysis.getUserNick());
                    String content = "";
                    // Swaps one fixed color code inside the analysis HTML for a night or day
                    // variant before rendering.
                    if (examConfig.EXAM_CONFIG_THEME_NIGHT) {
                        if (analysis.getContent() != null) {
                            content = analysis.getContent().replace("#FF0000", "#753640");
                        }
                    } else if (analysis.getContent() != null) {
                        content = analysis.getContent().replace("#FF0000", "#FF595B");
                    }
                    if (!TextUtils.isEmpty(content)) {
                        // With the flag set, the HTML is rendered into spans with images limited
                        // to half the screen width. Otherwise the img tags are stripped and the
                        // rest is shown as plain text, markup included.
                        if (Variable.showGuide) {
                            Spanned htmlSpan = AppUtils.htmlToSpanned(context, content, BaseVariable.WIDTH / 2);
                            analysisHolder.e.setText(htmlSpan);
                        } else {
                            // The non-greedy pattern removes each img tag up to its first closing
                            // bracket, so text after the tag survives.
                            String result = content.replaceAll("<img src=.+?>", "").replaceAll("<img src='.+?>'", "");
                            analysisHolder.e.setText(result);
                        }
                    } else {
                        analysisHolder.e.setText("");
                    }
                    // Analyses follow the user's font size setting, while commenter rows below use
                    // a fixed 16.
                    int fontSize = examConfig.EXAM_CONFIG_FONT_SIZE;
                    analysisHolder.e.setTextSize(fontSize);
                    GlideImageUtils.loadCircleImage(context, analysis.getUserPhoto(), analysisHolder.a,
                            R.drawable.custom_photo_default_0);
                    analysisHolder.b.setVisibility(View.VISIBLE);
                    analysisHolder.g.setVisibility(View.GONE);
                    analysisHolder.j.setVisibility(View.GONE);
                    // The last analysis hides its bottom line, keeping it invisible so the row
                    // height does not change.
                    if (position == analysisList.size()) {
                        analysisHolder.k.setVisibility(View.INVISIBLE);
                    } else {
                        analysisHolder.k.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Index 0 is the first commenter entry. With 3 analyses, position 5 gives 5 - (3 +
                // 2) = 0, which also shows the section heading.
                int index = position - (analysisList != null ? analysisList.size() + 2 : 2);
                if (index == 0) {
                    analysisHolder.i.setVisibility(View.VISIBLE);
                    analysisHolder.h.setText("考友点评");
                } else {
                    analysisHolder.i.setVisibility(View.GONE);
                }
                // A commenter row only exists when exerciseList has an entry at this index, since
                // getItemCount counts it.
                final ExerciseAnalysisBean exerciseBean = exerciseList.get(index);
                final ExerciseAnalysisBean.UserBean user = exerciseBean.getUser();
                if (user != null) {
                    // Copies the nested user fields onto the bean itself. The bean is later passed
                    // as the "user_info" extra, and the sqh comparison in the avatar click reads
                    // them from there.
                    exerciseBean.setSqh(user.getSqh());
                    exerciseBean.setNick(user.getNick());
                    exerciseBean.setPhoto(user.getPhoto());
                    exerciseBean.setSex(user.getSex());
                    exerciseBean.setLeval(user.getLeval());

                    analysisHolder.f.setText(user.getNick());
                    GlideImageUtils.loadCircleImage(context, user.getPhoto(), analysisHolder.a,
                            R.drawable.custom_photo_default_0);
                    final String nick = user.getNick();
                    // The reply icon opens a dialog bound to this entry's id with a reply hint
                    // naming the user. Users who are not logged in are sent to the login screen
                    // instead.
                    analysisHolder.d.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (UserInfoHelper.isLoggedIn()) {
                                ExerciseAnalysisDialog2 dialog = new ExerciseAnalysisDialog2(context,
                                        String.valueOf(subjectId), examKey,
                                        exerciseBean.getId(), examConfig);
                                dialog.setInputHint("回复" + nick + "：");
                                dialog.setButtonText("发送");
                                dialog.show();
                            } else {
                                // The casts to Activity below require the adapter's context to be
                                // an Activity, or the click throws ClassCastException.
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.bottom_in, 0);
                            }
                        }
                    });
                }
                ExerciseAnalysisBean.ReCntBean reCnt = exerciseBean.getReCnt();
                // A missing reply or one with empty text hides the reply box and clears it.
                // Otherwise it shows a reply prefix with the replier's nick, followed by the reply
                // text.
                if (reCnt == null || StringUtils.isEmpty(reCnt.getCnt())) {
                    analysisHolder.g.setText("");
                    analysisHolder.g.setVisibility(View.GONE);
                } else {
                    analysisHolder.g.setVisibility(View.VISIBLE);
                    String firstText = "回复" + reCnt.getNick() + "：";
                    String secondText = reCnt.getCnt();
                    if (Variable.showGuide) {
                        // Concatenating with a String keeps only the plain text of the parsed
                        // HTML. The only styling left is the colored prefix added next.
                        SpannableString spannableString = new SpannableString(firstText + Html.fromHtml(secondText));
                        if (examConfig.EXAM_CONFIG_THEME_NIGHT) {
                            // The color span covers exactly the prefix characters, from 0 to
                            // firstText.length().
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),
                                    0, firstText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4A4A4A")),
                                    0, firstText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        analysisHolder.g.setText(spannableString);
                    } else {
                        SpannableString spannableString = new SpannableString(firstText + secondText);
                        if (examConfig.EXAM_CONFIG_THEME_NIGHT) {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),
                                    0, firstText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4A4A4A")),
                                    0, firstText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        analysisHolder.g.setText(spannableString);
                    }
                }
                // The entry's own text is parsed as HTML only when the same flag is set, matching
                // the analysis branch.
                String content = exerciseBean.getContent();
                if (!TextUtils.isEmpty(content)) {
                    if (Variable.showGuide) {
                        Spanned htmlSpan = Html.fromHtml(content);
                        analysisHolder.e.setText(htmlSpan);
                    } else {
                        analysisHolder.e.setText(content);
                    }
                } else {
                    analysisHolder.e.setText("");
                }
                analysisHolder.e.setTextSize(16);

                // Commenter rows hide the rank icon and show the like area, the reverse of the
                // analysis branch.
                analysisHolder.b.setVisibility(View.GONE);
                analysisHolder.j.setVisibility(View.VISIBLE);
                // The manage icon appears only for users with the "sq" permission. It opens a web
                // page for this entry's id inside LinkWebActivity.
                if (AppUtils.hasPermission("sq")) {
                    analysisHolder.c.setVisibility(View.VISIBLE);
                    analysisHolder.c.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, LinkWebActivity.class);
                            intent.putExtra("_URL", "https://manage.example/am_app_master.php?" +
                                    "postid=" + exerciseBean.getId() + "&_ait=userSQH,userSQHKEY");
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                        }
                    });
                } else {
                    analysisHolder.c.setVisibility(View.GONE);
                }
                // A logged-in user whose sqh matches the entry's copied sqh opens their own page.
                // Everyone else, including users who are not logged in, opens the other-user page
                // with the bean.
                analysisHolder.a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (UserInfoHelper.isLoggedIn()) {
                            Intent intent;
                            if (UserInfoHelper.getSqh().equals(StringUtils.toStr(exerciseBean.getSqh()))) {
                                intent = new Intent(context, MyDrivingRingActivity.class);
                            } else {
                                intent = new Intent(context, OtherDrivingRingActivity.class);
                                intent.putExtra("user_info", exerciseBean);
                            }
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                        } else {
                            Intent intent = new Intent(context, OtherDrivingRingActivity.class);
                            intent.putExtra("user_info", exerciseBean);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                        }
                    }
                });
            }
        } else if (holder instanceof ExamAnalysisTitleHolder) {
            // The title row only dims its line and recolors its heading, and only when a theme
            // bean exists.
            if (examConfig != null) {
                ExamThemeBean.KYBThemeModeDayStandardBean bean = examConfig.getThemeBean();
                if (bean != null) {
                    AppUtils.setDimmedAlpha(((ExamAnalysisTitleHolder) holder).a, examConfig.EXAM_CONFIG_THEME_NIGHT);
                    String titleColor = bean.getAnalysisTitleTextColor();
                    if (!TextUtils.isEmpty(titleColor)) {
                        ((ExamAnalysisTitleHolder) holder).b.setTextColor(Color.parseColor(titleColor));
                    }
                }
            }
        } else if (holder instanceof ExamFooterHolder) {
            ExamFooterHolder footerHolder = (ExamFooterHolder) holder;
            footerHolder.a.setVisibility(View.VISIBLE);
            // The label follows loadState. State 3 appends a fixed character to the string
            // resource. State 4 hides the label but keeps the row and its click listener.
            switch (loadState) {
                case 1: // 加载中
                    footerHolder.a.setText(R.string.analysis_load_more_loading);
                    break;
                case 2: // 点击加载更多
                    footerHolder.a.setText(R.string.load_more_click_to_load_more);
                    break;
                case 3: // 全部加载完毕
                    String loaded_no_more = context.getString(R.string.analysis_load_more_loaded_no_more) + " \uD83D\uDC4D";
                    footerHolder.a.setText(loaded_no_more);
                    break;
                case 4:
                    footerHolder.a.setVisibility(View.GONE);
                    break;
            }
            footerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only state 2 reacts to a tap. It posts the "EXAM_10011" event with examKey
                    // and leaves loadState unchanged, so a repeat tap before setLoadState is
                    // called posts it again.
                    switch (loadState) {
                        case 1: // 加载中
                            return;
                        case 2: // 点击加载更多
                            RxBus.getDefault().post(examConfig.EXAM_CODE, ExamEvent.ofCodeAndData("EXAM_10011",
                                    examKey));
                            break;
                    }
                }
            });
        } else if (holder instanceof ExamAdHolder) {
            final ExamAdHolder adHolder = (ExamAdHolder) holder;

            // The theme's line color is applied first, but the fixed day and night colors set
            // after the ad calls replace it.
            String lineBackground = examConfig.getThemeBean().getGlobalSeperatorLineColor();
            if (!TextUtils.isEmpty(lineBackground)) {
                adHolder.b.setBackgroundColor(Color.parseColor(lineBackground));
            }
            // The ad view receives itself as the argument, then gets the current theme. Row clicks
            // are forwarded to its own doOnClickListener.
            adHolder.a.doNativeAdAfter(adHolder.a);
            adHolder.a.setTheme(examConfig.getThemeBean(), examConfig.EXAM_CONFIG_THEME_NIGHT);
            adHolder.a.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adHolder.a.doOnClickListener(v);
                }
            });
            adHolder.b.setBackgroundColor(Color.parseColor("#E9E9E9"));
            if (examConfig.EXAM_CONFIG_THEME_NIGHT) {
                adHolder.b.setBackgroundColor(Color.parseColor("#333333"));
            }
        } else if (holder instanceof ExamAd2Holder) {
            // Used for the type-5 slot between analyses and commenter entries. Unlike ExamAdHolder
            // it only applies the theme and registers no click handler.
            ExamAd2Holder adHolder = (ExamAd2Holder) holder;
            ExamThemeBean.KYBThemeModeDayStandardBean bean = examConfig.getThemeBean();
            adHolder.a.setTheme(examConfig.getThemeBean(), examConfig.EXAM_CONFIG_THEME_NIGHT);
            String lineColor = bean.getGlobalSeperatorLineColor();
            if (!TextUtils.isEmpty(lineColor)) {
                adHolder.b.setBackgroundColor(Color.parseColor(lineColor));
            }
            // As in ExamAdHolder, the fixed color set here replaces the theme line color set just
            // above.
            adHolder.b.setBackgroundColor(Color.parseColor("#E9E9E9"));
            if (examConfig.EXAM_CONFIG_THEME_NIGHT) {
                adHolder.b.setBackgroundColor(Color.parseColor("#333333"));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Types 1 and 2 both inflate the analysis layout, and types 5 and position + 4 both
        // inflate the same ad layout. They stay separate types so each ad position gets its own
        // holder and is not recycled as another row.
        if (viewType == 0) {
            viewHolder = new ExamAnalysisTitleHolder(LayoutInflater.from(context)
                    .inflate(R.layout.widget_exam_analyse_title_view, parent, false));
        } else if (viewType == 1) {
            viewHolder = new ExamAnalysisHolder(LayoutInflater.from(context)
                    .inflate(R.layout.widget_exam_analysis_view, parent, false));
        } else if (viewType == 3) {
            viewHolder = new ExamFooterHolder(LayoutInflater.from(context)
                    .inflate(R.layout.load_more_footerview_layout, parent, false));
        } else {
            if (viewType == 2) {
                viewHolder = new ExamAnalysisHolder(LayoutInflater.from(context)
                        .inflate(R.layout.widget_exam_analysis_view, parent, false));
            } else {
                if (viewType == 5) {
                    viewHolder = new ExamAd2Holder(LayoutInflater.from(context)
                            .inflate(R.layout.item_feed_ad_style_5, parent, false));

                } else {
                    // Reached by every type outside 0, 1, 2, 3 and 5, meaning the position-based
                    // ad types.
                    viewHolder = new ExamAdHolder(LayoutInflater.from(context)
                            .inflate(R.layout.item_feed_ad_style_5, parent, false));
                }
            }
        }
        return viewHolder;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public int getLoadState() {
        return loadState;
    }

    /**
     * Rebinds every row, not just the footer. It is also the shown way to refresh the list after
     * the exercise list changes.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    /**
     * Copies the caller's entries into the adapter's own list, so later changes to the argument do
     * not affect the rows. A null argument throws. No notify call is made here.
     */
    public void replaceExerciseList(List<ExerciseAnalysisBean> exerciseList) {
        this.exerciseList.clear();
        this.exerciseList.addAll(exerciseList);
    }

    /**
     * Appends to the end, just before the footer. Rows update only after a notify call such as
     * setLoadState.
     */
    public void addExerciseList(List<ExerciseAnalysisBean> exerciseList) {
        this.exerciseList.addAll(exerciseList);
    }

    /**
     * Holds both analysis and commenter rows, which are inflated from the same layout.
     */
    public static class ExamAnalysisHolder extends RecyclerView.ViewHolder {
        ImageView a, b, d;
        AutoLineSpacingTextView e;
        TextView f, g, h;
        LinearLayout i, j;
        View k, l, m;
        ImageView c;

        ExamAnalysisHolder(View view) {
            super(view);
            a = view.findViewById(R.id.iv_header);
            b = view.findViewById(R.id.iv_rank);
            d = view.findViewById(R.id.imgComment);
            e = view.findViewById(R.id.tv_analysis);
            f = view.findViewById(R.id.tv_name);
            g = view.findViewById(R.id.analysisRecnt);
            j = view.findViewById(R.id.lyZan);
            k = view.findViewById(R.id.line);
            c = view.findViewById(R.id.iv_manage);
            i = view.findViewById(R.id.ll_title);
            h = view.findViewById(R.id.tv_analysis_prefix);
            l = view.findViewById(R.id.line1);
            m = view.findViewById(R.id.line2);
        }
    }


    /**
     * Binds the line and heading views of the title layout.
     */
    public static class ExamAnalysisTitleHolder extends RecyclerView.ViewHolder {
        View a;
        TextView b;

        ExamAnalysisTitleHolder(View view) {
            super(view);
            a = view.findViewById(R.id.line2);
            b = view.findViewById(R.id.tv_analysis_prefix);
        }
    }

    public static class ExamFooterHolder extends RecyclerView.ViewHolder {
        TextView a;

        ExamFooterHolder(View view) {
            super(view);
            a = view.findViewById(R.id.footer_view_tv);
        }
    }

    /**
     * Holds the position-typed ad rows. It has the same layout and ids as ExamAd2Holder, and the
     * two differ only in how onBindViewHolder treats them.
     */
    public static class ExamAdHolder extends RecyclerView.ViewHolder {
        CustomFeedAdView a;
        View b;

        ExamAdHolder(View view) {
            super(view);
            a = view.findViewById(R.id.feed_ad);
            b = view.findViewById(R.id.line);
        }
    }

    public static class ExamAd2Holder extends RecyclerView.ViewHolder {
        CustomFeedAdView a;
        View b;

        ExamAd2Holder(View view) {
            super(view);
            a = view.findViewById(R.id.feed_ad);
            b = view.findViewById(R.id.line);
        }
    }
}
