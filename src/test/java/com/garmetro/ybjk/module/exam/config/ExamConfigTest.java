package com.garmetro.ybjk.module.exam.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.exam.bean.ExamThemeType;
import com.garmetro.ybjk.module.exam.bean.ExamType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Where each practice mode keeps its progress, and which colours the chosen skin gives.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamConfigTest {

    private static ExamConfig config(ExamType type, int sortId, boolean highFrequency, int specialId) {
        Context context = RuntimeEnvironment.getApplication();
        return new ExamConfig(type, "kmy", "xc", sortId, "第一章", "标题", highFrequency, 100, null,
                false, specialId, null, context, false, null);
    }

    /** the user number is set together with its twin Variable.recordSqh at login; later tests rely on the pair */
    @After
    public void restoreTheUser() {
        Variable.lastSqhCode = Variable.recordSqh;
    }

    @Test
    public void progressKeysPerMode() {
        Variable.lastSqhCode = 7;
        assertEquals("PROCESS_7_xc_kmy_SXLX_NORMAL", config(ExamType.EXAM_TYPE_SXLX, 0, false, 0).EXAM_CONFIG_EXERCISE_KV);
        assertEquals("PROCESS_7_xc_kmy_ZJLX_3_NORMAL", config(ExamType.EXAM_TYPE_ZJLX, 3, false, 0).EXAM_CONFIG_EXERCISE_KV);
        assertEquals("PROCESS_7_xc_kmy_ZXLX_9_NORMAL", config(ExamType.EXAM_TYPE_ZXLX, 0, false, 9).EXAM_CONFIG_EXERCISE_KV);
        // random practice, high-frequency chapters and exams keep no progress
        assertNull(config(ExamType.EXAM_TYPE_SJLX, 0, false, 0).EXAM_CONFIG_EXERCISE_KV);
        assertNull(config(ExamType.EXAM_TYPE_ZJLX, 3, true, 0).EXAM_CONFIG_EXERCISE_KV);
        assertNull(config(ExamType.EXAM_TYPE_MNKS, 0, false, 0).EXAM_CONFIG_EXERCISE_KV);
        assertEquals("模拟考试", config(ExamType.EXAM_TYPE_MNKS, 0, false, 0).EXAM_CONFIG_TITLE);
    }

    @Test
    public void nightModeOverridesTheSkin() {
        Context context = RuntimeEnvironment.getApplication();
        ExamConfig config = config(ExamType.EXAM_TYPE_SXLX, 0, false, 0);
        String standard = config.getThemeBean().getGlobalBackgroundColor();
        config.setSkin(ExamThemeType.PROTECT_EYE.name, context);
        String eye = config.getThemeBean().getGlobalBackgroundColor();
        config.setNight(true, context);
        String night = config.getThemeBean().getGlobalBackgroundColor();
        assertEquals(3, new java.util.HashSet<>(java.util.Arrays.asList(standard, eye, night)).size());
        // the choice is kept for the next screen
        ExamConfig next = config(ExamType.EXAM_TYPE_SXLX, 0, false, 0);
        assertEquals(night, next.getThemeBean().getGlobalBackgroundColor());
        next.setNight(false, context);
        assertEquals(eye, next.getThemeBean().getGlobalBackgroundColor());
        next.setSkin("unknown", context);
        assertEquals(standard, next.getThemeBean().getGlobalBackgroundColor());
    }
}
