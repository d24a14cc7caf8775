/*
 * Abstract base for the exercise screens. On creation it works out which car type and subject to
 * practise, from typed intent extras, then short string codes, then the global Variable defaults.
 * From those it derives the cache names, and it builds a table that maps string keys to day, night
 * and eye resource ids. Subclasses pass a key to getThemeColor and get the id for whatever
 * Variable.themeType holds at that moment, so a theme switch needs only loadThemeMode plus
 * re-applying ids. It also builds titles and feedback labels or codes from a numeric module tag,
 * shows one-time tips and an explain mask gated by SharedUtil flags, and saves and restores the
 * car and subject as ints across recreation.
 */
package com.garmetro.ybjk.module.license.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.tikusetting.bean.CarTypeBean;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.type.ThemeType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses inherit the resolved carType and subjectType and the theme table; none of them is
 * ready until onCreate has run. initPage, adaptation and initBaseData are empty here, so a
 * subclass overrides only the hooks it needs.
 */
public abstract class BaseExerciseActivity extends BaseActivity {
    /**
     * Set in onCreate from the "car" or "cx" extra, else from Variable.carType, and restoreData
     * may overwrite it. getExerciseTitle, initPracticeNames, getCarTypeName and
     * onSaveInstanceState dereference it, so it must be non-null before they run.
     */
    protected CarType carType;
    /**
     * Set in onCreate from the "subject" or "km" extra, else from Variable.subjectType, and
     * restoreData may overwrite it. getSubjectName, initPracticeNames and onSaveInstanceState read
     * its fields, so it must be non-null before they run.
     */
    protected SubjectType subjectType;
    /**
     * Fetched in initWindowParams and used to attach the explain mask. It is set back to null once
     * the mask is removed, which is how both the click handler and onDestroy tell whether a mask
     * is still attached.
     */
    protected WindowManager windowManager;
    /**
     * Layout params for the mask window, built only by initWindowParams and passed to addView.
     */
    protected WindowManager.LayoutParams windowParams;
    /**
     * The inflated mask overlay; non-null only while it is attached through windowManager.
     */
    protected View maskView;

    //上下文相关颜色全部缓存在这里，然后设置各个控件的颜色值
    private Map<String,ThemeColorSet> themeColorMap;

    // 主题设置类
    private class ThemeColorSet {
        /**
         * Holds one resource id per theme. An id that is never set stays 0, although every entry
         * built in initThemeResources sets all three. Depending on the key, the ids are color or
         * drawable resources, so a caller must use the lookup that matches the key.
         */
        int dayRes;
        int nightRes;
        int eyeRes;

        public int getDayRes() {
            return dayRes;
        }

        public void setDayRes(int dayRes) {
            this.dayRes = dayRes;
        }

        public int getEyeRes() {
            return eyeRes;
        }

        public void setEyeRes(int eyeRes) {
            this.eyeRes = eyeRes;
        }

        public int getNightRes() {
            return nightRes;
        }

        public void setNightRes(int nightRes) {
            this.nightRes = nightRes;
        }
    }

    /**
     * 该方法是为了每个主题下的固定资源存储
     */
    private void initThemeResources(){
        // Resolves the stored theme into the global Variable.themeType the same way loadThemeMode
        // does. A stored int equal to NIGHT's index gives NIGHT and one equal to EYE's index gives
        // EYE. Anything else, including a missing preference that reads as DAY's index, gives DAY.
        int theme = SharedUtil.getInt(mContext, "theme_mode", ThemeType.DAY.index);
        if (theme == ThemeType.NIGHT.index) {
            Variable.themeType = ThemeType.NIGHT;
        } else if (theme == ThemeType.EYE.index) {
            Variable.themeType = ThemeType.EYE;
        } else {
            Variable.themeType = ThemeType.DAY;
        }
        // A fresh map is created on each call, so calling this again replaces every earlier entry.
        // The ids stored do not depend on the theme chosen above, because getThemeColor picks
        // among the three ids at lookup time.
        themeColorMap = new HashMap<>();
        // Sets from here through analysis_nick_name are only built here. They enter the map
        // through the batch of put calls at the end of the method, so each key is absent from
        // lookups until that batch runs.
        ThemeColorSet exercise_bg = new ThemeColorSet();
        exercise_bg.setDayRes(R.color.exercise_bg_day);
        exercise_bg.setNightRes(R.color.exercise_bg_night);
        exercise_bg.setEyeRes(R.color.exercise_bg_eye);

        ThemeColorSet hint_bg = new ThemeColorSet();
        hint_bg.setDayRes(R.color.hint_bg_day);
        hint_bg.setNightRes(R.color.hint_bg_night);
        hint_bg.setEyeRes(R.color.hint_bg_eye);

        ThemeColorSet hint_text = new ThemeColorSet();
        hint_text.setDayRes(R.color.hint_text_day);
        hint_text.setNightRes(R.color.hint_text_night);
        hint_text.setEyeRes(R.color.hint_text_eye);

        ThemeColorSet question_content = new ThemeColorSet();
        question_content.setDayRes(R.color.question_content_day);
        question_content.setNightRes(R.color.question_content_night);
        question_content.setEyeRes(R.color.question_content_eye);

        ThemeColorSet baseid_answer = new ThemeColorSet();
        baseid_answer.setDayRes(R.color.baseid_answer_day);
        baseid_answer.setNightRes(R.color.baseid_answer_night);
        baseid_answer.setEyeRes(R.color.baseid_answer_eye);

        ThemeColorSet option_focus_text = new ThemeColorSet();
        option_focus_text.setDayRes(R.color.option_focus_text_day);
        option_focus_text.setNightRes(R.color.option_focus_text_night);
        option_focus_text.setEyeRes(R.color.option_focus_text_eye);

        ThemeColorSet option_right_text = new ThemeColorSet();
        option_right_text.setDayRes(R.color.option_right_text_day);
        option_right_text.setNightRes(R.color.option_right_text_night);
        option_right_text.setEyeRes(R.color.option_right_text_eye);

        ThemeColorSet option_wrong_text = new ThemeColorSet();
        option_wrong_text.setDayRes(R.color.option_wrong_text_day);
        option_wrong_text.setNightRes(R.color.option_wrong_text_night);
        option_wrong_text.setEyeRes(R.color.option_wrong_text_eye);

        ThemeColorSet option_text = new ThemeColorSet();
        option_text.setDayRes(R.color.option_text_day);
        option_text.setNightRes(R.color.option_text_night);
        option_text.setEyeRes(R.color.option_text_eye);

        ThemeColorSet multiple_choice_btn = new ThemeColorSet();
        multiple_choice_btn.setDayRes(R.color.multiple_choice_btn_day);
        multiple_choice_btn.setNightRes(R.color.multiple_choice_btn_night);
        multiple_choice_btn.setEyeRes(R.color.multiple_choice_btn_eye);

        ThemeColorSet multiple_choice_text = new ThemeColorSet();
        multiple_choice_text.setDayRes(R.color.multiple_choice_text_day);
        multiple_choice_text.setNightRes(R.color.multiple_choice_text_night);
        multiple_choice_text.setEyeRes(R.color.multiple_choice_text_eye);

        ThemeColorSet night_progress_text = new ThemeColorSet();
        night_progress_text.setDayRes(R.color.night_progress_text_day);
        night_progress_text.setNightRes(R.color.night_progress_text_night);
        night_progress_text.setEyeRes(R.color.night_progress_text_eye);

        ThemeColorSet progress_item_default_text = new ThemeColorSet();
        progress_item_default_text.setDayRes(R.color.progress_item_default_text_day);
        progress_item_default_text.setNightRes(R.color.progress_item_default_text_night);
        progress_item_default_text.setEyeRes(R.color.progress_item_default_text_eye);

        ThemeColorSet send_analysis_layout_bg = new ThemeColorSet();
        send_analysis_layout_bg.setDayRes(R.color.send_analysis_layout_bg_day);
        send_analysis_layout_bg.setNightRes(R.color.send_analysis_layout_bg_night);
        send_analysis_layout_bg.setEyeRes(R.color.send_analysis_layout_bg_eye);

        ThemeColorSet send_analysis_text = new ThemeColorSet();
        send_analysis_text.setDayRes(R.color.send_analysis_text_day);
        send_analysis_text.setNightRes(R.color.send_analysis_text_night);
        send_analysis_text.setEyeRes(R.color.send_analysis_text_eye);

        ThemeColorSet send_analysis_text_hint = new ThemeColorSet();
        send_analysis_text_hint.setDayRes(R.color.send_analysis_text_hint_day);
        send_analysis_text_hint.setNightRes(R.color.send_analysis_text_hint_night);
        send_analysis_text_hint.setEyeRes(R.color.send_analysis_text_hint_eye);

        ThemeColorSet send_analysis_text_bg = new ThemeColorSet();
        // Unlike its neighbours, this entry holds drawable ids, the same three as the
        // send_analysis_btn_unselected_bg key. A caller must treat its value as a drawable, not a
        // color.
        send_analysis_text_bg.setDayRes(R.drawable.send_analysis_btn_unselected_bg_day);
        send_analysis_text_bg.setNightRes(R.drawable.send_analysis_btn_unselected_bg_night);
        send_analysis_text_bg.setEyeRes(R.drawable.send_analysis_btn_unselected_bg_eye);

        ThemeColorSet send_analysis_btn_text_unselected = new ThemeColorSet();
        send_analysis_btn_text_unselected.setDayRes(R.color.send_analysis_btn_text_unselected_day);
        send_analysis_btn_text_unselected.setNightRes(R.color.send_analysis_btn_text_unselected_night);
        send_analysis_btn_text_unselected.setEyeRes(R.color.send_analysis_btn_text_unselected_eye);

        ThemeColorSet send_analysis_btn_text = new ThemeColorSet();
        send_analysis_btn_text.setDayRes(R.color.send_analysis_btn_text_day);
        send_analysis_btn_text.setNightRes(R.color.send_analysis_btn_text_night);
        send_analysis_btn_text.setEyeRes(R.color.send_analysis_btn_text_eye);

        ThemeColorSet chapter_bg = new ThemeColorSet();
        chapter_bg.setDayRes(R.color.chapter_bg_day);
        chapter_bg.setNightRes(R.color.chapter_bg_night);
        chapter_bg.setEyeRes(R.color.chapter_bg_eye);

        ThemeColorSet sheet_bg = new ThemeColorSet();
        sheet_bg.setDayRes(R.color.sheet_bg_day);
        sheet_bg.setNightRes(R.color.sheet_bg_night);
        sheet_bg.setEyeRes(R.color.sheet_bg_eye);

        ThemeColorSet right_wrong_num_text = new ThemeColorSet();
        right_wrong_num_text.setDayRes(R.color.right_wrong_num_text_day);
        right_wrong_num_text.setNightRes(R.color.right_wrong_num_text_night);
        right_wrong_num_text.setEyeRes(R.color.right_wrong_num_text_eye);

        ThemeColorSet analysis_hint = new ThemeColorSet();
        analysis_hint.setDayRes(R.color.analysis_hint_day);
        analysis_hint.setNightRes(R.color.analysis_hint_night);
        analysis_hint.setEyeRes(R.color.analysis_hint_eye);

        ThemeColorSet answer_title = new ThemeColorSet();
        answer_title.setDayRes(R.color.answer_title_day);
        answer_title.setNightRes(R.color.answer_title_night);
        answer_title.setEyeRes(R.color.answer_title_eye);

        ThemeColorSet answer_content = new ThemeColorSet();
        answer_content.setDayRes(R.color.answer_content_day);
        answer_content.setNightRes(R.color.answer_content_night);
        answer_content.setEyeRes(R.color.answer_content_eye);

        ThemeColorSet analysis_content = new ThemeColorSet();
        analysis_content.setDayRes(R.color.analysis_content_day);
        analysis_content.setNightRes(R.color.analysis_content_night);
        analysis_content.setEyeRes(R.color.analysis_content_eye);

        ThemeColorSet analysis_nick_name = new ThemeColorSet();
        analysis_nick_name.setDayRes(R.color.analysis_nick_name_day);
        analysis_nick_name.setNightRes(R.color.analysis_nick_name_night);
        analysis_nick_name.setEyeRes(R.color.analysis_nick_name_eye);

        ThemeColorSet praise_num = new ThemeColorSet();
        praise_num.setDayRes(R.color.praise_num_day);
        praise_num.setNightRes(R.color.praise_num_night);
        praise_num.setEyeRes(R.color.praise_num_eye);
        // From this entry on, each set is put into the map right after it is built.
        themeColorMap.put("praise_num", praise_num);

        ThemeColorSet practice_time_text = new ThemeColorSet();
        practice_time_text.setDayRes(R.color.practice_time_text_day);
        practice_time_text.setNightRes(R.color.practice_time_text_night);
        practice_time_text.setEyeRes(R.color.practice_time_text_eye);
        themeColorMap.put("practice_time_text", practice_time_text);

        ThemeColorSet line = new ThemeColorSet();
        // line and header_line share their day and eye colors and differ only in the night color.
        line.setDayRes(R.color.baseLine);
        line.setNightRes(R.color.text_color_666666);
        line.setEyeRes(R.color.grey_D9D9D9);
        themeColorMap.put("line", line);

        ThemeColorSet header_line = new ThemeColorSet();
        header_line.setDayRes(R.color.baseLine);
        header_line.setNightRes(R.color.text_color_333333);
        header_line.setEyeRes(R.color.grey_D9D9D9);
        themeColorMap.put("header_line", header_line);

        ThemeColorSet ic_answer_sheet_up_bg = new ThemeColorSet();
        ic_answer_sheet_up_bg.setDayRes(R.drawable.ic_answer_sheet_up_bg_day);
        ic_answer_sheet_up_bg.setNightRes(R.drawable.ic_answer_sheet_up_bg_night);
        ic_answer_sheet_up_bg.setEyeRes(R.drawable.ic_answer_sheet_up_bg_eye);
        themeColorMap.put("ic_answer_sheet_up_bg", ic_answer_sheet_up_bg);

        ThemeColorSet ic_answer_sheet_down_bg = new ThemeColorSet();
        ic_answer_sheet_down_bg.setDayRes(R.drawable.ic_answer_sheet_down_bg_day);
        ic_answer_sheet_down_bg.setNightRes(R.drawable.ic_answer_sheet_down_bg_night);
        ic_answer_sheet_down_bg.setEyeRes(R.drawable.ic_answer_sheet_down_bg_eye);
        themeColorMap.put("ic_answer_sheet_down_bg", ic_answer_sheet_down_bg);

        ThemeColorSet send_analysis_btn_bg = new ThemeColorSet();
        send_analysis_btn_bg.setDayRes(R.drawable.send_analysis_btn_bg_day);
        send_analysis_btn_bg.setNightRes(R.drawable.send_analysis_btn_bg_night);
        send_analysis_btn_bg.setEyeRes(R.drawable.send_analysis_btn_bg_eye);
        themeColorMap.put("send_analysis_btn_bg", send_analysis_btn_bg);

        ThemeColorSet circle_right_text = new ThemeColorSet();
        circle_right_text.setDayRes(R.color.circle_right_day);
        circle_right_text.setNightRes(R.color.circle_right_night);
        circle_right_text.setEyeRes(R.color.circle_right_eye);
        themeColorMap.put("circle_right_text", circle_right_text);

        ThemeColorSet circle_wrong_text = new ThemeColorSet();
        circle_wrong_text.setDayRes(R.color.circle_wrong_day);
        circle_wrong_text.setNightRes(R.color.circle_wrong_night);
        circle_wrong_text.setEyeRes(R.color.circle_wrong_eye);
        themeColorMap.put("circle_wrong_text", circle_wrong_text);

        ThemeColorSet circle_normal = new ThemeColorSet();
        circle_normal.setDayRes(R.drawable.progress_item_undo_day);
        circle_normal.setNightRes(R.drawable.progress_item_undo_night);
        circle_normal.setEyeRes(R.drawable.progress_item_undo_eye);
        themeColorMap.put("circle_normal", circle_normal);

        ThemeColorSet circle_select = new ThemeColorSet();
        circle_select.setDayRes(R.drawable.progress_item_selected_day);
        circle_select.setNightRes(R.drawable.progress_item_selected_night);
        circle_select.setEyeRes(R.drawable.progress_item_selected_eye);
        themeColorMap.put("circle_select", circle_select);

        ThemeColorSet circle_right = new ThemeColorSet();
        circle_right.setDayRes(R.drawable.progress_item_right_day);
        circle_right.setNightRes(R.drawable.progress_item_right_night);
        circle_right.setEyeRes(R.drawable.progress_item_right_eye);
        themeColorMap.put("circle_right", circle_right);

        ThemeColorSet circle_select_right = new ThemeColorSet();
        circle_select_right.setDayRes(R.drawable.progress_item_right_select_day);
        circle_select_right.setNightRes(R.drawable.progress_item_right_select_night);
        circle_select_right.setEyeRes(R.drawable.progress_item_right_select_eye);
        themeColorMap.put("circle_select_right", circle_select_right);

        ThemeColorSet circle_wrong = new ThemeColorSet();
        circle_wrong.setDayRes(R.drawable.progress_item_wrong_day);
        circle_wrong.setNightRes(R.drawable.progress_item_wrong_night);
        circle_wrong.setEyeRes(R.drawable.progress_item_wrong_eye);
        themeColorMap.put("circle_wrong", circle_wrong);

        ThemeColorSet circle_select_wrong = new ThemeColorSet();
        circle_select_wrong.setDayRes(R.drawable.progress_item_wrong_select_day);
        circle_select_wrong.setNightRes(R.drawable.progress_item_wrong_select_night);
        circle_select_wrong.setEyeRes(R.drawable.progress_item_wrong_select_eye);
        themeColorMap.put("circle_select_wrong", circle_select_wrong);

        ThemeColorSet ic_right = new ThemeColorSet();
        ic_right.setDayRes(R.drawable.ic_right_day);
        ic_right.setNightRes(R.drawable.ic_right_night);
        // Eye mode reuses the day drawable here, as many icon entries below also do, so for these
        // keys only the night theme changes the resource.
        ic_right.setEyeRes(R.drawable.ic_right_day);
        themeColorMap.put("ic_right", ic_right);

        ThemeColorSet ic_wrong = new ThemeColorSet();
        ic_wrong.setDayRes(R.drawable.ic_wrong_day);
        ic_wrong.setNightRes(R.drawable.ic_wrong_night);
        ic_wrong.setEyeRes(R.drawable.ic_wrong_day);
        themeColorMap.put("ic_wrong", ic_wrong);

        ThemeColorSet ic_a = new ThemeColorSet();
        ic_a.setDayRes(R.drawable.ic_a_day);
        ic_a.setNightRes(R.drawable.ic_a_night);
        ic_a.setEyeRes(R.drawable.ic_a_day);
        themeColorMap.put("ic_a", ic_a);

        ThemeColorSet ic_b = new ThemeColorSet();
        ic_b.setDayRes(R.drawable.ic_b_day);
        ic_b.setNightRes(R.drawable.ic_b_night);
        ic_b.setEyeRes(R.drawable.ic_b_day);
        themeColorMap.put("ic_b", ic_b);

        ThemeColorSet ic_c = new ThemeColorSet();
        ic_c.setDayRes(R.drawable.ic_c_day);
        ic_c.setNightRes(R.drawable.ic_c_night);
        ic_c.setEyeRes(R.drawable.ic_c_day);
        themeColorMap.put("ic_c", ic_c);

        ThemeColorSet ic_d = new ThemeColorSet();
        ic_d.setDayRes(R.drawable.ic_d_day);
        ic_d.setNightRes(R.drawable.ic_d_night);
        ic_d.setEyeRes(R.drawable.ic_d_day);
        themeColorMap.put("ic_d", ic_d);

        ThemeColorSet ic_e = new ThemeColorSet();
        ic_e.setDayRes(R.drawable.ic_e_day);
        ic_e.setNightRes(R.drawable.ic_e_night);
        ic_e.setEyeRes(R.drawable.ic_e_day);
        themeColorMap.put("ic_e", ic_e);

        ThemeColorSet ic_f = new ThemeColorSet();
        ic_f.setDayRes(R.drawable.ic_f_day);
        ic_f.setNightRes(R.drawable.ic_f_night);
        ic_f.setEyeRes(R.drawable.ic_f_day);
        themeColorMap.put("ic_f", ic_f);

        ThemeColorSet ic_a_selected = new ThemeColorSet();
        ic_a_selected.setDayRes(R.drawable.ic_a_selected_day);
        ic_a_selected.setNightRes(R.drawable.ic_a_selected_night);
        ic_a_selected.setEyeRes(R.drawable.ic_a_selected_day);
        themeColorMap.put("ic_a_selected", ic_a_selected);

        ThemeColorSet ic_b_selected = new ThemeColorSet();
        ic_b_selected.setDayRes(R.drawable.ic_b_selected_day);
        ic_b_selected.setNightRes(R.drawable.ic_b_selected_night);
        ic_b_selected.setEyeRes(R.drawable.ic_b_selected_day);
        themeColorMap.put("ic_b_selected", ic_b_selected);

        ThemeColorSet ic_c_selected = new ThemeColorSet();
        ic_c_selected.setDayRes(R.drawable.ic_c_selected_day);
        ic_c_selected.setNightRes(R.drawable.ic_c_selected_night);
        ic_c_selected.setEyeRes(R.drawable.ic_c_selected_day);
        themeColorMap.put("ic_c_selected", ic_c_selected);

        ThemeColorSet ic_d_selected = new ThemeColorSet();
        ic_d_selected.setDayRes(R.drawable.ic_d_selected_day);
        ic_d_selected.setNightRes(R.drawable.ic_d_selected_night);
        ic_d_selected.setEyeRes(R.drawable.ic_d_selected_day);
        themeColorMap.put("ic_d_selected", ic_d_selected);

        ThemeColorSet ic_e_selected = new ThemeColorSet();
        ic_e_selected.setDayRes(R.drawable.ic_e_selected_day);
        ic_e_selected.setNightRes(R.drawable.ic_e_selected_night);
        ic_e_selected.setEyeRes(R.drawable.ic_e_selected_day);
        themeColorMap.put("ic_e_selected", ic_e_selected);

        ThemeColorSet ic_f_selected = new ThemeColorSet();
        ic_f_selected.setDayRes(R.drawable.ic_f_selected_day);
        ic_f_selected.setNightRes(R.drawable.ic_f_selected_night);
        ic_f_selected.setEyeRes(R.drawable.ic_f_selected_day);
        themeColorMap.put("ic_f_selected", ic_f_selected);

        ThemeColorSet ic_a_mul = new ThemeColorSet();
        ic_a_mul.setDayRes( R.drawable.ic_a_mul_day);
        ic_a_mul.setNightRes(R.drawable.ic_a_mul_night);
        ic_a_mul.setEyeRes( R.drawable.ic_a_mul_day);
        themeColorMap.put("ic_a_mul", ic_a_mul);

        ThemeColorSet ic_b_mul = new ThemeColorSet();
        ic_b_mul.setDayRes(R.drawable.ic_b_mul_day);
        ic_b_mul.setNightRes(R.drawable.ic_b_mul_night);
        ic_b_mul.setEyeRes(R.drawable.ic_b_mul_day);
        themeColorMap.put("ic_b_mul", ic_b_mul);

        ThemeColorSet ic_c_mul = new ThemeColorSet();
        ic_c_mul.setDayRes(R.drawable.ic_c_mul_day);
        ic_c_mul.setNightRes(R.drawable.ic_c_mul_night);
        ic_c_mul.setEyeRes(R.drawable.ic_c_mul_day);
        themeColorMap.put("ic_c_mul", ic_c_mul);

        ThemeColorSet ic_d_mul = new ThemeColorSet();
        ic_d_mul.setDayRes(R.drawable.ic_d_mul_day);
        ic_d_mul.setNightRes(R.drawable.ic_d_mul_night);
        ic_d_mul.setEyeRes(R.drawable.ic_d_mul_day);
        themeColorMap.put("ic_d_mul", ic_d_mul);

        ThemeColorSet ic_e_mul = new ThemeColorSet();
        ic_e_mul.setDayRes(R.drawable.ic_e_mul_day);
        ic_e_mul.setNightRes(R.drawable.ic_e_mul_night);
        ic_e_mul.setEyeRes(R.drawable.ic_e_mul_day);
        themeColorMap.put("ic_e_mul", ic_e_mul);

        ThemeColorSet ic_f_mul = new ThemeColorSet();
        ic_f_mul.setDayRes(R.drawable.ic_f_mul_day);
        ic_f_mul.setNightRes(R.drawable.ic_f_mul_night);
        ic_f_mul.setEyeRes(R.drawable.ic_f_mul_day);
        themeColorMap.put("ic_f_mul", ic_f_mul);

        ThemeColorSet ic_single = new ThemeColorSet();
        ic_single.setDayRes(R.drawable.ic_single_day);
        ic_single.setNightRes(R.drawable.ic_single_night);
        ic_single.setEyeRes(R.drawable.ic_single_day);
        themeColorMap.put("ic_single", ic_single);

        ThemeColorSet ic_mul = new ThemeColorSet();
        ic_mul.setDayRes(R.drawable.ic_mul_day);
        ic_mul.setNightRes(R.drawable.ic_mul_night);
        ic_mul.setEyeRes(R.drawable.ic_mul_day);
        themeColorMap.put("ic_mul", ic_mul);

        ThemeColorSet ic_tfng = new ThemeColorSet();
        ic_tfng.setDayRes(R.drawable.ic_tfng_day);
        ic_tfng.setNightRes(R.drawable.ic_tfng_night);
        ic_tfng.setEyeRes(R.drawable.ic_tfng_day);
        themeColorMap.put("ic_tfng", ic_tfng);

        ThemeColorSet ic_heart = new ThemeColorSet();
        ic_heart.setDayRes(R.drawable.ic_heart_day);
        ic_heart.setNightRes(R.drawable.ic_heart_night);
        ic_heart.setEyeRes(R.drawable.ic_heart_day);
        themeColorMap.put("ic_heart", ic_heart);

        ThemeColorSet ic_heart_solid = new ThemeColorSet();
        ic_heart_solid.setDayRes(R.drawable.ic_heart_solid_day);
        ic_heart_solid.setNightRes(R.drawable.ic_heart_solid_night);
        ic_heart_solid.setEyeRes(R.drawable.ic_heart_solid_day);
        themeColorMap.put("ic_heart_solid", ic_heart_solid);

        ThemeColorSet ic_comment_green = new ThemeColorSet();
        ic_comment_green.setDayRes(R.drawable.ic_comment_green_day);
        ic_comment_green.setNightRes(R.drawable.ic_comment_green_night);
        ic_comment_green.setEyeRes(R.drawable.ic_comment_green_day);
        themeColorMap.put("ic_comment_green", ic_comment_green);

        ThemeColorSet ic_smart_comment = new ThemeColorSet();
        ic_smart_comment.setDayRes(R.drawable.ic_smart_comment_day);
        ic_smart_comment.setNightRes(R.drawable.ic_smart_comment_night);
        ic_smart_comment.setEyeRes(R.drawable.ic_smart_comment_day);
        themeColorMap.put("ic_smart_comment", ic_smart_comment);

        ThemeColorSet ic_analysis_msg = new ThemeColorSet();
        ic_analysis_msg.setDayRes(R.drawable.ic_analysis_msg_day);
        ic_analysis_msg.setNightRes(R.drawable.ic_analysis_msg_night);
        ic_analysis_msg.setEyeRes(R.drawable.ic_analysis_msg_day);
        themeColorMap.put("ic_analysis_msg", ic_analysis_msg);

        ThemeColorSet reply_content = new ThemeColorSet();
        reply_content.setDayRes(R.drawable.text_analysis_recnt_bg_day);
        reply_content.setNightRes(R.drawable.text_analysis_recnt_bg_night);
        reply_content.setEyeRes(R.drawable.text_analysis_recnt_bg_day);
        themeColorMap.put("reply_content", reply_content);

        ThemeColorSet ic_back_2_top = new ThemeColorSet();
        ic_back_2_top.setDayRes(R.drawable.ic_back_2_top_day);
        ic_back_2_top.setNightRes(R.drawable.ic_back_2_top_night);
        ic_back_2_top.setEyeRes(R.drawable.ic_back_2_top_eye);
        themeColorMap.put("ic_back_2_top", ic_back_2_top);

        ThemeColorSet ic_day_mode2 = new ThemeColorSet();
        // Each mode icon uses its selected drawable only in its own theme. For example,
        // ic_day_mode2 resolves to the selected day drawable under DAY and to plain drawables
        // under NIGHT and EYE, so only the icon of the active mode resolves to a selected variant.
        ic_day_mode2.setDayRes(R.drawable.ic_day_mode_selected_day2);
        ic_day_mode2.setNightRes(R.drawable.ic_day_mode_night2);
        ic_day_mode2.setEyeRes(R.drawable.ic_day_mode_eye2);
        themeColorMap.put("ic_day_mode2", ic_day_mode2);

        ThemeColorSet ic_eye_mode2 = new ThemeColorSet();
        ic_eye_mode2.setDayRes(R.drawable.ic_eye_mode_day2);
        ic_eye_mode2.setNightRes(R.drawable.ic_eye_mode_night2);
        ic_eye_mode2.setEyeRes(R.drawable.ic_eye_mode_selected_eye2);
        themeColorMap.put("ic_eye_mode2", ic_eye_mode2);

        ThemeColorSet ic_night_mode2 = new ThemeColorSet();
        ic_night_mode2.setDayRes(R.drawable.ic_night_mode_day2);
        ic_night_mode2.setNightRes(R.drawable.ic_night_mode_selected_night2);
        ic_night_mode2.setEyeRes(R.drawable.ic_night_mode_eye2);
        themeColorMap.put("ic_night_mode2", ic_night_mode2);

        ThemeColorSet ic_day_mode = new ThemeColorSet();
        // Same pattern as the set above, using the drawable family without the 2 suffix.
        ic_day_mode.setDayRes(R.drawable.ic_day_mode_selected_day);
        ic_day_mode.setNightRes(R.drawable.ic_day_mode_night);
        ic_day_mode.setEyeRes(R.drawable.ic_day_mode_eye);
        themeColorMap.put("ic_day_mode", ic_day_mode);

        ThemeColorSet ic_eye_mode = new ThemeColorSet();
        ic_eye_mode.setDayRes(R.drawable.ic_eye_mode_day);
        ic_eye_mode.setNightRes(R.drawable.ic_eye_mode_night);
        ic_eye_mode.setEyeRes(R.drawable.ic_eye_mode_selected_eye);
        themeColorMap.put("ic_eye_mode", ic_eye_mode);

        ThemeColorSet ic_night_mode = new ThemeColorSet();
        ic_night_mode.setDayRes(R.drawable.ic_night_mode_day);
        ic_night_mode.setNightRes(R.drawable.ic_night_mode_selected_night);
        ic_night_mode.setEyeRes(R.drawable.ic_night_mode_eye);
        themeColorMap.put("ic_night_mode", ic_night_mode);

        ThemeColorSet btn_confirm_bg = new ThemeColorSet();
        btn_confirm_bg.setDayRes(R.drawable.btn_confirm_bg_day);
        btn_confirm_bg.setNightRes(R.drawable.btn_confirm_bg_night);
        btn_confirm_bg.setEyeRes(R.drawable.btn_confirm_bg_eye);
        themeColorMap.put("btn_confirm_bg", btn_confirm_bg);

        ThemeColorSet btn_confirm_disable_bg = new ThemeColorSet();
        btn_confirm_disable_bg.setDayRes(R.drawable.btn_confirm_disable_bg_day);
        btn_confirm_disable_bg.setNightRes(R.drawable.btn_confirm_disable_bg_night);
        btn_confirm_disable_bg.setEyeRes(R.drawable.btn_confirm_disable_bg_day);
        themeColorMap.put("btn_confirm_disable_bg", btn_confirm_disable_bg);

        ThemeColorSet ic_cancel = new ThemeColorSet();
        // This drawable has no day suffix; the plain ic_cancel serves both day and eye, and only
        // night differs.
        ic_cancel.setDayRes(R.drawable.ic_cancel);
        ic_cancel.setNightRes(R.drawable.ic_cancel_night);
        ic_cancel.setEyeRes(R.drawable.ic_cancel);
        themeColorMap.put("ic_cancel", ic_cancel);

        ThemeColorSet favorTextTopDrawable = new ThemeColorSet();
        // From here on, the map key differs from the local variable name, for example
        // favor_text_top_drawable and ic_practice_time_top_drawable. Lookups must use the string
        // key, not the variable name.
        favorTextTopDrawable.setDayRes(R.drawable.favor_text_selector_day);
        favorTextTopDrawable.setNightRes(R.drawable.favor_text_selector_night);
        favorTextTopDrawable.setEyeRes(R.drawable.favor_text_selector_day);
        themeColorMap.put("favor_text_top_drawable", favorTextTopDrawable);

        ThemeColorSet studyModeSelector = new ThemeColorSet();
        studyModeSelector.setDayRes(R.drawable.study_mode_selector_day);
        studyModeSelector.setNightRes(R.drawable.study_mode_selector_night);
        studyModeSelector.setEyeRes(R.drawable.study_mode_selector_day);
        themeColorMap.put("study_mode_selector", studyModeSelector);

        ThemeColorSet putIntoErrorsSelector = new ThemeColorSet();
        putIntoErrorsSelector.setDayRes(R.drawable.put_into_errors_selector_day);
        putIntoErrorsSelector.setNightRes(R.drawable.put_into_errors_selector_night);
        putIntoErrorsSelector.setEyeRes(R.drawable.put_into_errors_selector_day);
        themeColorMap.put("put_into_errors_selector", putIntoErrorsSelector);

        ThemeColorSet icPracticeTimeTopDrawable = new ThemeColorSet();
        icPracticeTimeTopDrawable.setDayRes(R.drawable.practice_time_selector_day);
        icPracticeTimeTopDrawable.setNightRes(R.drawable.practice_time_selector_night);
        icPracticeTimeTopDrawable.setEyeRes(R.drawable.practice_time_selector_day);
        themeColorMap.put("ic_practice_time_top_drawable", icPracticeTimeTopDrawable);

        ThemeColorSet sendAnalysisBtnUnselectedBg = new ThemeColorSet();
        sendAnalysisBtnUnselectedBg.setDayRes(R.drawable.send_analysis_btn_unselected_bg_day);
        sendAnalysisBtnUnselectedBg.setNightRes(R.drawable.send_analysis_btn_unselected_bg_night);
        sendAnalysisBtnUnselectedBg.setEyeRes(R.drawable.send_analysis_btn_unselected_bg_eye);
        themeColorMap.put("send_analysis_btn_unselected_bg", sendAnalysisBtnUnselectedBg);

        ThemeColorSet answerProgressDrawable = new ThemeColorSet();
        answerProgressDrawable.setDayRes(R.drawable.ic_exercise_process_day);
        answerProgressDrawable.setNightRes(R.drawable.ic_exercise_process_night);
        answerProgressDrawable.setEyeRes(R.drawable.ic_exercise_process_day);
        themeColorMap.put("answer_progress_drawable", answerProgressDrawable);

        ThemeColorSet hotAnalysisDrawable = new ThemeColorSet();
        hotAnalysisDrawable.setDayRes(R.drawable.ic_hot_analysis_day);
        hotAnalysisDrawable.setNightRes(R.drawable.ic_hot_analysis_night);
        hotAnalysisDrawable.setEyeRes(R.drawable.ic_hot_analysis_day);
        themeColorMap.put("hot_analysis_drawable", hotAnalysisDrawable);


        // Keys for the sets built before praise_num are added only here. The key string is what
        // callers pass, for example getThemeColor("hint_bg").
        themeColorMap.put("exercise_bg", exercise_bg);
        themeColorMap.put("hint_bg", hint_bg);
        themeColorMap.put("hint_text", hint_text);
        themeColorMap.put("question_content", question_content);
        themeColorMap.put("baseid_answer", baseid_answer);
        themeColorMap.put("option_focus_text", option_focus_text);
        themeColorMap.put("option_right_text", option_right_text);
        themeColorMap.put("option_wrong_text", option_wrong_text);
        themeColorMap.put("option_text", option_text);
        themeColorMap.put("multiple_choice_btn", multiple_choice_btn);
        themeColorMap.put("multiple_choice_text", multiple_choice_text);
        themeColorMap.put("night_progress_text", night_progress_text);
        themeColorMap.put("progress_item_default_text", progress_item_default_text);
        // These four keys and send_analysis_btn_bg were already put earlier with the very same
        // objects. Putting them again replaces each value with itself, so the map's contents do
        // not change.
        themeColorMap.put("circle_normal", circle_normal);
        themeColorMap.put("circle_select", circle_select);
        themeColorMap.put("circle_right", circle_right);
        themeColorMap.put("circle_wrong", circle_wrong);
        themeColorMap.put("send_analysis_layout_bg", send_analysis_layout_bg);
        themeColorMap.put("send_analysis_text", send_analysis_text);
        themeColorMap.put("send_analysis_text_hint", send_analysis_text_hint);
        themeColorMap.put("send_analysis_text_bg", send_analysis_text_bg);
        themeColorMap.put("send_analysis_btn_bg", send_analysis_btn_bg);
        themeColorMap.put("send_analysis_btn_text_unselected", send_analysis_btn_text_unselected);
        themeColorMap.put("send_analysis_btn_text", send_analysis_btn_text);
        themeColorMap.put("chapter_bg", chapter_bg);
        themeColorMap.put("sheet_bg", sheet_bg);
        themeColorMap.put("right_wrong_num_text", right_wrong_num_text);
        themeColorMap.put("analysis_hint", analysis_hint);
        themeColorMap.put("answer_title", answer_title);
        themeColorMap.put("answer_content", answer_content);
        themeColorMap.put("analysis_content", analysis_content);
        themeColorMap.put("analysis_nick_name", analysis_nick_name);
    }

    /**
     * Returns the display name for a subject. ONE and FOUR come from string resources, the six
     * other listed subjects use fixed Chinese labels, and any other index yields an empty string.
     * The argument must be non-null because its index is read first. Matching is by index, so any
     * SubjectType that shares an index with a listed one gets that label.
     */
    public String getSubjectName(SubjectType subjectType) {
        int type = subjectType.index;
        if (type == SubjectType.ONE.index) {
            return getString(R.string.subject_one_);
        } else if (type == SubjectType.FOUR.index) {
            return getString(R.string.subject_four_);
        } else if (type == SubjectType.COACH.index) {
            return "教练员";
        } else if (type == SubjectType.PASSENGER_TRANSPORT.index) {
            return "客运";
        } else if (type == SubjectType.FREIGHT_TRANSPORT.index) {
            return "货运";
        } else if (type == SubjectType.DANGEROUS_GOODS.index) {
            return "危险品";
        } else if (type == SubjectType.TAXI.index) {
            return "出租车";
        } else if (type == SubjectType.CAR_HAILING.index) {
            return "网约车";
        }
        return "";
    }

    /**
     * Builds a space-separated title. For CERTIFICATE the car label is left out and 资格证 is
     * appended straight after the subject name: TAXI with module 7 gives 出租车资格证, a space, then the
     * exam_module_wrong string. For any other car type it joins the subject name, the label from
     * getCarTypeName and the module name with single spaces. A subject without a label then makes
     * the title start with a space.
     */
    protected String getExerciseTitle(int exerciseModule) {
        StringBuilder title = new StringBuilder();
        if (carType == CarType.CERTIFICATE) {
            title.append(getSubjectName(subjectType));
            title.append("资格证");
            title.append(" ");
            title.append(getModuleName(exerciseModule));
        } else {
            title.append(getSubjectName(subjectType));
            title.append(" ");
            title.append(getCarTypeName(carType));
            title.append(" ");
            title.append(getModuleName(exerciseModule));
        }
        return title.toString();
    }

    protected void clearThemeResources(){
        // Does nothing when the map was never built. After clearing, getThemeColor returns 0 for
        // every key until initThemeResources runs again.
        if(themeColorMap != null) themeColorMap.clear();
    }

    /**
     * Shows the put-into-errors tip at most once per flag. Module 1 uses the
     * show_put_into_errors_practice preference, and every other module shares
     * show_put_into_errors_exercise. Both flags default to true and are set to false right after
     * their tip is shown, so only the first call per flag shows anything. Both branches read the
     * same raw text and icon; only the flag differs.
     */
    protected void showPutIntoErrorsTip(int module){
        String tip;
        if(module == 1){
            if(SharedUtil.getBoolean(mContext, "show_put_into_errors_practice", true)) {
                tip = FileHelper.readRawByName(mContext, R.raw.put_into_errors_tip, "utf-8");
                showTip(mContext, "default", tip, R.drawable.ic_put_into_errors_tip);
                SharedUtil.putBoolean(mContext, "show_put_into_errors_practice", false);
            }
        }else{
            if(SharedUtil.getBoolean(mContext, "show_put_into_errors_exercise", true)) {
                tip = FileHelper.readRawByName(mContext, R.raw.put_into_errors_tip, "utf-8");
                showTip(mContext, "default", tip, R.drawable.ic_put_into_errors_tip);
                SharedUtil.putBoolean(mContext, "show_put_into_errors_exercise", false);
            }
        }
    }

    /**
     * Derives two cache names from Variable.lastSqhCode and the resolved types, so carType and
     * subjectType must be non-null first. With lastSqhCode A, car name B and subject name C,
     * cachedUserName becomes A_B_C_exercise and lastPhone becomes PROCESS_A_B_C. Both are global
     * fields, so the latest call overwrites them for every other reader.
     */
    protected void initPracticeNames(){
        //设置做题保存名称
        Variable.cachedUserName = Variable.lastSqhCode + "_" + carType.name + "_" + subjectType.name + "_exercise";
        //设置正在练习中保存的名称
        Variable.lastPhone = "PROCESS_" + Variable.lastSqhCode + "_" + carType.name + "_" + subjectType.name;
    }

    /**
     * 初始化页面
     */
    protected void initPage() {
    }

    /**
     * 按屏幕宽度调整布局，子类覆盖
     */
    protected void adaptation() {
    }
    /**
     * 初始化基本数据
     */
    @Override
    protected void initBaseData() {
    }

    /**
     * 初始化Window参数
     */
    protected void initWindowParams(){
        // The manager and params are fetched again on each call. This matters because the mask's
        // click handler sets windowManager to null, so a later mask needs a fresh reference.
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowParams = AppUtils.getDialogLayoutParams(this);
    }

    /**
     * Shows a one-time explain mask as a separate window added through WindowManager, gated by the
     * setting_explain preference, which defaults to true. The mask is removed by its own click or,
     * if still attached, in onDestroy.
     */
    protected void showExplainMask(){
        //显示使用说明，即点击按钮的遮罩层
        if(SharedUtil.getBoolean(mContext, "setting_explain",true)) {
            // The flag is cleared before the view is added, so the mask is offered only once even
            // if the steps after this one fail.
            SharedUtil.putBoolean(mContext, "setting_explain", false);
            // Must run before the listener is set and before addView, because both use
            // windowManager and windowParams.
            initWindowParams();
            //添加遮罩层，点击后移除
            maskView = LayoutInflater.from(mContext).inflate(R.layout.layout_mask, null);
            // Apart from onDestroy, this click listener is the only place that removes the mask.
            maskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The null check makes a second click after removal do nothing. Clearing both
                    // fields also tells onDestroy there is nothing left to remove.
                    if(windowManager != null){
                        windowManager.removeView(maskView);
                        windowManager = null;
                        maskView = null;
                    }
                }
            });
            // The mask belongs to its own window rather than to the activity layout, so it stays
            // until removeView or removeViewImmediate is called explicitly.
            windowManager.addView(maskView, windowParams);
        }
    }

    /**
     * Re-reads the theme_mode preference into Variable.themeType without rebuilding the table.
     * getThemeColor reads Variable.themeType on every call, so ids fetched after this call follow
     * the new mode. An unknown stored value falls back to DAY.
     */
    protected void loadThemeMode(){
        int theme = SharedUtil.getInt(mContext, "theme_mode", ThemeType.DAY.index);
        if (theme == ThemeType.NIGHT.index) {
            Variable.themeType = ThemeType.NIGHT;
        } else if (theme == ThemeType.EYE.index) {
            Variable.themeType = ThemeType.EYE;
        } else {
            Variable.themeType = ThemeType.DAY;
        }
    }

    @Override
    protected void onCreate(Bundle outState) {
        super.onCreate(outState);
        // Resolution order: typed extras first, then the string codes, which overwrite them when
        // present, then the Variable globals for whatever is still null.
        if(getIntent().hasExtra("car")){
            carType = (CarType) getIntent().getSerializableExtra("car");
        }
        if(getIntent().hasExtra("subject")){
            subjectType = (SubjectType) getIntent().getSerializableExtra("subject");
        }
        // Both kmy and km1 give ONE, and both kms and km4 give FOUR. A code not in the list leaves
        // subjectType as the "subject" extra set it, or null.
        if (getIntent().hasExtra("km")) {
            String subject = getIntent().getStringExtra("km");
            switch (subject){
                case "kmy":
                case "km1":
                    subjectType = SubjectType.ONE;
                    break;
                case "kms":
                case "km4":
                    subjectType = SubjectType.FOUR;
                    break;
                case "jly":
                    subjectType = SubjectType.COACH;
                    break;
                case "ky":
                    subjectType = SubjectType.PASSENGER_TRANSPORT;
                    break;
                case "hy":
                    subjectType = SubjectType.FREIGHT_TRANSPORT;
                    break;
                case "wxp":
                    subjectType = SubjectType.DANGEROUS_GOODS;
                    break;
                case "czc":
                    subjectType = SubjectType.TAXI;
                    break;
                case "wyc":
                    subjectType = SubjectType.CAR_HAILING;
                    break;
            }
        }
        // Same scheme for the car: an unknown "cx" code keeps the value from the "car" extra, or
        // null.
        if (getIntent().hasExtra("cx")) {
            String car = getIntent().getStringExtra("cx");
            switch (car){
                case "xc":
                    carType = CarType.CAR;
                    break;
                case "kc":
                    carType = CarType.BUS;
                    break;
                case "hc":
                    carType = CarType.TRUCK;
                    break;
                case "mtc":
                    carType = CarType.MOTOR;
                    break;
                case "zgz":
                    carType = CarType.CERTIFICATE;
                    break;
            }
        }
        // Falls back to the globals only for a type that is still null, so an intent value always
        // takes precedence over Variable.
        if(carType == null ) carType = Variable.carType;
        // initPracticeNames, called next, needs both types to be set. The theme table is built
        // last, so getThemeColor returns 0 until onCreate has finished.
        if(subjectType == null ) subjectType = Variable.subjectType;
        //初始化变量
        initPracticeNames();
        //初始化主题资源
        initThemeResources();
    }

    @Override
    protected void onDestroy(){
        // Removes a mask that is still attached when the screen goes away. removeViewImmediate
        // detaches the view synchronously, so the window is gone before the activity is torn down.
        if (windowManager != null && maskView != null) {
            windowManager.removeViewImmediate(maskView);
            windowManager = null;
            maskView = null;
        }
        super.onDestroy();
        // The table is cleared after the base onDestroy, so a getThemeColor call made during
        // super.onDestroy still gets real ids.
        clearThemeResources();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both types are saved as their index ints. restoreData maps these ints back through fixed
        // case labels, so those labels must match the index values stored here.
        outState.putInt("m_car", carType.index);
        outState.putInt("m_subject", subjectType.index);
    }

    @Override
    protected void restoreData(Bundle savedInstanceState) {
        super.restoreData(savedInstanceState);
        // When there is no saved state, the method returns after the base restore and the types
        // stay as onCreate left them.
        if (savedInstanceState == null) return;
        // A missing key reads as 0, which hits both default branches and gives CAR with subject
        // ONE.
        int car = savedInstanceState.getInt("m_car");
        int subject = savedInstanceState.getInt("m_subject");
        // The four car cases also set subjectType to ONE, but the subject switch below runs
        // afterwards and decides the final subject. Case 51 sets only the car.
        switch (car){
            case 1:
                carType = CarType.CAR;
                subjectType = SubjectType.ONE;
                break;
            case 2:
                carType = CarType.BUS;
                subjectType = SubjectType.ONE;
                break;
            case 3:
                carType = CarType.TRUCK;
                subjectType = SubjectType.ONE;
                break;
            case 4:
                carType = CarType.MOTOR;
                subjectType = SubjectType.ONE;
                break;
            case 51:
                carType = CarType.CERTIFICATE;
                break;
            default:
                carType = CarType.CAR;
                break;
        }
        // Subject cases 5 to 10 also force carType to CERTIFICATE, overriding the car switch. For
        // example, car 2 with subject 5 ends as CERTIFICATE and COACH, car 51 with subject 4 ends
        // as CERTIFICATE and FOUR, and car 1 with subject 4 ends as CAR and FOUR.
        switch (subject){
            case 1:
                subjectType = SubjectType.ONE;
                break;
            case 4:
                subjectType = SubjectType.FOUR;
                break;
            case 5:
                carType = CarType.CERTIFICATE;
                subjectType = SubjectType.COACH;
                break;
            case 6:
                carType = CarType.CERTIFICATE;
                subjectType = SubjectType.PASSENGER_TRANSPORT;
                break;
            case 7:
                carType = CarType.CERTIFICATE;
                subjectType = SubjectType.FREIGHT_TRANSPORT;
                break;
            case 8:
                carType = CarType.CERTIFICATE;
                subjectType = SubjectType.DANGEROUS_GOODS;
                break;
            case 9:
                carType = CarType.CERTIFICATE;
                subjectType = SubjectType.TAXI;
                break;
            case 10:
                carType = CarType.CERTIFICATE;
                subjectType = SubjectType.CAR_HAILING;
                break;
            // Any unlisted subject int falls back to ONE and keeps the car chosen by the first
            // switch.
            default:
                subjectType = SubjectType.ONE;
        }
    }

    /**
     * 获取车型名
     *
     * @return 车型名
     */
    public String getCarTypeName(CarType carType) {
        // Looks up the display label by the car type's name string, not its index, so the argument
        // must be non-null.
        return CarTypeBean.getLabelFromId(carType.name);
    }

    /**
     * 根据模式返回反馈的模块名字
     */
    protected String getModuleName(int tag){
        // Starts from the generic exercise string, which is what the method returns for any tag
        // other than 1 to 7.
        String model = getString(R.string.exercise);
        switch (tag){
            case 2://顺序练习
                model = getString(R.string.exam_module_order);
                break;
            case 3://章节练习
                model = getString(R.string.exam_module_chapter);
                break;
            case 5://随机练习
                model = getString(R.string.exam_module_random);
                break;
            case 4://专项练习
                model = getString(R.string.exam_module_special);
                break;
            case 1://模拟考试
                model = getString(R.string.exam_module_practice);
                break;
            case 6://强化练习
                model = getString(R.string.exam_module_strengthen);
                break;
            case 7://错题集练习
                model = getString(R.string.exam_module_wrong);
                break;
        }
        return model;
    }

    /**
     * Returns the resource id for a key under the current Variable.themeType: NIGHT gives the
     * night id, EYE gives the eye id, and DAY or any other value gives the day id. It returns 0
     * when the name is null or empty, when the table is null or empty (before onCreate or after
     * onDestroy), or when the key is unknown. Callers should check for 0 before passing the result
     * to a resource lookup.
     */
    public int getThemeColor(final String colorName) {
        if (!TextUtils.isEmpty(colorName) && themeColorMap != null && !themeColorMap.isEmpty()) {
            ThemeColorSet info = themeColorMap.get(colorName);
            if (info == null) {
                return 0;
            }
            // The mode is read on every call rather than cached, so a change made through
            // loadThemeMode takes effect on the next lookup.
            if (Variable.themeType == ThemeType.NIGHT) {
                return info.getNightRes();
            } else if (Variable.themeType == ThemeType.EYE) {
                return info.getEyeRes();
            }
            // Reached for DAY and also for a null or unrecognised theme value.
            return info.getDayRes();
        }
        return 0;
    }

    /**
     * 根据模式获取反馈的模块代码
     */
    protected String getModuleCode(int tag){
        // Uses the same tag numbering as getModuleName but returns a short code: tag 3 gives ZJLX
        // and tag 1 gives MNKS. Any tag outside 1 to 7 returns an empty string rather than a
        // default code.
        String model = "";
        switch (tag){
            case 1://模拟考试
                model = "MNKS";
                break;
            case 2://顺序练习
                model = "SXLX";
                break;
            case 5://随机练习
                model = "SJLX";
                break;
            case 3://章节练习
                model = "ZJLX";
                break;
            case 4://专项练习
                model = "ZXLX";
                break;
            case 6://强化练习
                model = "QHLX";
                break;
            case 7://错题集练习
                model = "CTJ";
                break;
        }
        return model;
    }
}
