package com.garmetro.ybjk.module.remind.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.ybjk.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * 提醒闹钟：当天要提醒时发通知（点开从启动页进入），无论是否提醒都排下一次
 */
@RunWith(RobolectricTestRunner.class)
public class RemindReceiverTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        RemindReceiver.RemindHelper.initRemindSettings(context);
        SharedUtil.putString(context, "REMIND_ISON", "true,false");
    }

    private void fire(boolean remindToday) {
        Intent alarm = new Intent("com.garmetro.ybjk.EXERCISE_REMIND").putExtra("REMIND_ISON", remindToday);
        new RemindReceiver().onReceive(context, alarm);
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void reminderDayPostsNotificationThatOpensTheApp() {
        fire(true);

        Notification notification = shadowOf(notifications()).getNotification(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), open.getComponent().getClassName());
        assertNotNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void otherDaysOnlyScheduleTheNextAlarm() {
        fire(false);

        assertNull(shadowOf(notifications()).getNotification(0));
        assertNotNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void anAlarmForTomorrowRingsOnlyIfTomorrowIsPicked() {
        // one reminder at 00:00 (next due tomorrow), repeated on today's weekday only
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        SharedUtil.putString(context, "REMIND_TIME", "0");
        SharedUtil.putString(context, "REMIND_DAYS", String.valueOf(1 << today));
        SharedUtil.putString(context, "REMIND_ISON", "true");
        RemindReceiver.RemindHelper.scheduleNextAlarm(context);
        PendingIntent alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation;
        assertFalse(shadowOf(alarm).getSavedIntent().getBooleanExtra("REMIND_ISON", true));
    }
}
