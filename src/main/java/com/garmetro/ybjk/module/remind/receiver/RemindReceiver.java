/*
 * Posts a practice reminder notification and keeps a chain of one-shot alarms going by arming the
 * next one after every broadcast. Reminder slots are stored in shared preferences as three
 * parallel comma-separated strings: REMIND_TIME (minutes since midnight), REMIND_DAYS (a seven-bit
 * weekday mask, bit 0 Monday to bit 6 Sunday) and REMIND_ISON (true or false). RemindHelper reads
 * and writes these strings through a static context, so initRemindSettings must run first.
 * scheduleNextAlarm picks the nearest enabled slot and puts into the alarm's extra whether that
 * slot's days include the day it rings. onReceive reads that extra, decides whether to post, and
 * then schedules again.
 */
package com.garmetro.ybjk.module.remind.receiver;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.WelcomeActivity;
import com.garmetro.ybjk.common.NotifyChannel;
import com.garmetro.ybjk.module.remind.bean.RemindTime;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Only the EXERCISE_REMIND action is handled; any other action is ignored and nothing is
 * rescheduled.
 */
public class RemindReceiver extends BroadcastReceiver {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.garmetro.ybjk.EXERCISE_REMIND")) {
            // Called first so that appContext is set before scheduleNextAlarm reads preferences,
            // and so that the default slots exist on a fresh install.
            RemindHelper.initRemindSettings(context);
            // The scheduler sets this flag from isRemindToday for the slot it picked, on the day
            // the alarm rings. A missing extra means no notification.
            boolean isExerciseRemind = intent.getBooleanExtra("REMIND_ISON", false);
            if (isExerciseRemind) {
                Intent i = new Intent();
                // Chooses the tap target: WelcomeActivity when the app is not in front, and
                // MainActivity when it is in front but the top activity's ComponentName string
                // lacks the package. When the top activity is in the package, no class is set and
                // the intent has no explicit component.
                if (RemindHelper.isAppInForeground(context)){
                    if (!RemindHelper.getTopActivityName(context).contains("com.garmetro.ybjk")) {
                        i.setClass(context, MainActivity.class);
                    }
                } else {
                    i.setClass(context, WelcomeActivity.class);
                }
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(context,
                        0, i, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                        NotifyChannel.ALARM.channelId);


                //创建通知对象
                builder.setContentTitle("学车助手")
                        .setContentText("听说坚持练习和驾照更配哦~")
                        .setSmallIcon(R.drawable.ic_remind)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo_us))
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setTicker("学车助手")
                        .setWhen(System.currentTimeMillis())
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setContentIntent(pendingIntent);

                Notification notify =  builder.build();
                // The fixed id 0 means a new reminder replaces any earlier one still shown instead
                // of stacking.
                nm.notify(0, notify);
            }

            // Runs whether or not a notification was posted. This keeps the chain alive through
            // days the slot does not cover, because am.set arms a single alarm.
            RemindHelper.scheduleNextAlarm(context);
            Log.i("remind",RemindHelper.getTopActivityName(context));
        }
    }

    public static class RemindHelper {
        private static Context appContext;

        /**
         * Returns only the minutes values; for example "480,1200" gives {480, 1200}. An empty
         * stored string gives null, not an empty array.
         */
        public static int[] getRemindTimes() {
            String timesOfDay = SharedUtil.getString(appContext, "REMIND_TIME");
            if (!timesOfDay.equals("")) {
                String[] times = timesOfDay.split(",");
                int numOfTime = times.length;
                int[] rem = new int[numOfTime];
                for (int i = 0; i < times.length; i++)
                    rem[i] = Integer.parseInt(times[i]);

                return rem;
            } else {
                return null;
            }
        }

        /**
         * Builds each RemindTime by index across the three strings, so they must hold the same
         * number of entries or days and isOnStrs are indexed past their end. An empty REMIND_TIME
         * yields an empty list.
         */
        public static List<RemindTime> getRemindTimeList() {
            List<RemindTime> list = new ArrayList<>();
            String timesOfDay = SharedUtil.getString(appContext, "REMIND_TIME");
            if (!timesOfDay.equals("")) {
                String daysOfWeek = SharedUtil.getString(appContext, "REMIND_DAYS");
                String isOns = SharedUtil.getString(appContext, "REMIND_ISON");
                String[] times = timesOfDay.split(",");
                String[] days = daysOfWeek.split(",");
                String[] isOnStrs = isOns.split(",");
                for (int i = 0; i < times.length; i++) {
                    RemindTime rem = new RemindTime();
                    rem.setTime(Integer.parseInt(times[i]));
                    rem.setDays(Integer.parseInt(days[i]));
                    rem.setOn(Boolean.parseBoolean(isOnStrs[i]));
                    list.add(rem);
                }
            }
            return list;
        }

        /**
         * 初始化提醒设置
         */
        public static void initRemindSettings(Context context) {
            // Every other preference helper here reads this static field, so they depend on this
            // method having run at least once in the process.
            appContext = context;
            // REMIND_NONE reads true only before the first seeding, so the defaults are written
            // once. 127 sets all seven day bits, and both slots start off; saveRemindTimes never
            // resets the flag, so a saved empty list is not reseeded.
            if (SharedUtil.getBoolean(appContext, "REMIND_NONE", true)) {
                // default : 8 o'clock and 20 o'clock.
                SharedUtil.putBoolean(appContext, "REMIND_NONE", false);
                SharedUtil.putString(appContext, "REMIND_TIME", "480,1200");
                SharedUtil.putString(appContext, "REMIND_DAYS", "127,127");
                SharedUtil.putString(appContext, "REMIND_ISON", "false,false");
            }
        }

        /**
         * Maps Calendar's Sunday-first DAY_OF_WEEK onto the mask's Monday-first bits. For example,
         * days 31 (bits 0–4) on a Saturday reads daysArray[5], which is false.
         */
        public static boolean isRemindToday(int days, Calendar cal) {
            int day = cal.get(Calendar.DAY_OF_WEEK);
            boolean isRemind = true;
            boolean[] daysArray = decodeDays(days);
            switch (day) {
                case Calendar.MONDAY:
                    isRemind = daysArray[0];
                    break;
                case Calendar.TUESDAY:
                    isRemind = daysArray[1];
                    break;
                case Calendar.WEDNESDAY:
                    isRemind = daysArray[2];
                    break;
                case Calendar.THURSDAY:
                    isRemind = daysArray[3];
                    break;
                case Calendar.FRIDAY:
                    isRemind = daysArray[4];
                    break;
                case Calendar.SATURDAY:
                    isRemind = daysArray[5];
                    break;
                case Calendar.SUNDAY:
                    isRemind = daysArray[6];
                    break;
                default:
                    break;
            }
            return isRemind;
        }

        /**
         * encode the repeat days into an int
         */
        public static int encodeDays(boolean[] days) {
            // Sets bit i for each true days[i]; for example {true, false, true} gives 1 + 4 = 5.
            int code = 0;
            for (int i = 0; i < days.length; i++) {
                if (days[i]) code |= (1 << i);
            }
            return code;
        }

        /**
         * decode the repeat days into an Array
         */
        public static boolean[] decodeDays(int daysOfWeek) {
            boolean[] days = new boolean[7];
            for (int i = 0; i < 7; i++) {
                // Only bits 0–6 are read; for example 96 decodes to Saturday and Sunday only.
                days[i] = (daysOfWeek & (1 << i)) > 0;
            }
            return days;
        }

        /**
         * 设置是否打开提醒
         */
        public static void setRemindOn(int remindIndex, boolean isOn) {
            // Rewrites one entry of REMIND_ISON, so remindIndex must be within the stored entries.
            // The join adds a comma after each entry, and the last comma is cut off before saving.
            String isOns = SharedUtil.getString(appContext, "REMIND_ISON");
            String[] isOnArray = isOns.split(",");
            isOnArray[remindIndex] = Boolean.toString(isOn);
            String remIsOn = "";
            for (int i = 0; i < isOnArray.length; i++) {
                remIsOn += isOnArray[i] + ",";
            }
            SharedUtil.putString(appContext, "REMIND_ISON", remIsOn.substring(0, remIsOn.length() - 1));
            Log.i("remind","======REMIND_ISON " + remIsOn.substring(0, remIsOn.length() - 1));
        }

        public static String formatMinutes(int minutes) {
            // Splits minutes since midnight into zero-padded hours and minutes: 485 gives "08:05"
            // and 1200 gives "20:00".
            return String.format("%02d", minutes / 60)
                    + ":" + String.format("%02d", minutes % 60);
        }

        public static String describeDays(int days) {
            // Named masks are checked first: 127 is every day, 31 is bits 0–4 (Monday to Friday),
            // and 96 is bits 5–6 (Saturday and Sunday).
            if (days == 0) {
                return "从不";
            }

            if (days == 127) {
                return "每天";
            }

            if (days == 31) {
                return "工作日";
            }

            if (days == 96) {
                return "周末";
            }

            // Any other mask lists each set day in Monday-first order, for example 5 gives
            // "周一,周三"; the final substring drops the trailing comma.
            StringBuilder ret = new StringBuilder();
            String[] daysStr = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
            for (int i = 0; i < 7; i++) {
                if ((days & (1 << i)) != 0) {
                    ret.append(daysStr[i]).append(",");
                }
            }

            return ret.substring(0, ret.length() - 1);
        }

        public static void saveRemindTimes(List<RemindTime> list){
            // All three keys are cleared before writing so no stale entries remain; with an empty
            // list they stay removed.
            SharedUtil.remove(appContext, "REMIND_TIME");
            SharedUtil.remove(appContext, "REMIND_DAYS");
            SharedUtil.remove(appContext, "REMIND_ISON");
            if (list.size() > 0) {
                String time = "";
                String days = "";
                String isOn = "";
                for (int i = 0; i < list.size(); i++) {
                    RemindTime rem = list.get(i);
                    time += rem.getTime() + ",";
                    days += rem.getDays() + ",";
                    isOn += Boolean.toString(rem.isOn()) + ",";
                }
                SharedUtil.putString(appContext, "REMIND_TIME", time.substring(0, time.length() - 1));
                SharedUtil.putString(appContext, "REMIND_DAYS", days.substring(0, days.length() - 1));
                SharedUtil.putString(appContext, "REMIND_ISON", isOn.substring(0, isOn.length() - 1));
            }
        }

        /**
         * Rereads slots from preferences, so settings must be saved before calling. It returns
         * without arming anything when there is no slot or none is on, and an alarm armed earlier
         * is left untouched.
         */
        public static void scheduleNextAlarm(Context context) {
            List<RemindTime> list = getRemindTimeList();
            if (list.isEmpty()) return;
            List<RemindTime> np = new ArrayList<>();
            for (int i=0; i < list.size(); i++) {
                RemindTime rem = list.get(i);
                if (rem.isOn()) {
                    np.add(rem);
                }
            }

            if (np.isEmpty()) return;

            Calendar calendar = Calendar.getInstance();
            int nowTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            int nextTime = np.get(0).getTime();

            // Times at or before now are moved 1440 minutes ahead to tomorrow, so every candidate
            // falls within the next 24 hours. The loop keeps the smallest, and because the
            // comparison is strict, the earlier list entry wins a tie.
            if (nextTime <= nowTime) {
                nextTime += 24 * 60;
            }

            int nextDays = np.get(0).getDays();

            for (int i = 0; i < np.size(); i++) {
                int time = np.get(i).getTime();

                if (time <= nowTime) {
                    time += 24 * 60;
                }

                if (time > nowTime && time < nextTime) {
                    nextTime = time;
                    nextDays = np.get(i).getDays();
                }
            }

            // nextTime may exceed 1439, which Calendar accepts because it is lenient by default.
            // At 21:00 (1260) with slots 480 and 1200, nextTime is 480 + 1440 = 1920, and hour 32
            // rolls over to 08:00 the next day.
            calendar.set(Calendar.HOUR_OF_DAY, nextTime / 60);
            calendar.set(Calendar.MINUTE, nextTime % 60);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent1 = new Intent(context, RemindReceiver.class);
            intent1.setAction("com.garmetro.ybjk.EXERCISE_REMIND");
            // Evaluated on the calendar after it has been moved, so the weekday tested is the day
            // the alarm rings, not today.
            intent1.putExtra("REMIND_ISON", isRemindToday(nextDays, calendar));
            // FLAG_CANCEL_CURRENT with request code 0 and the same action and target replaces the
            // broadcast armed by an earlier call.
            PendingIntent sender = PendingIntent.getBroadcast(context, 0,
                    intent1, PendingIntent.FLAG_CANCEL_CURRENT);

            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);

            Log.i("remind","======nowTime " + nowTime);
            Log.i("remind","======nextTime " + nextTime);
        }

        /**
         * Does not call AlarmManager.cancel. It replaces the queued broadcast with one due in one
         * second whose flag is false, so onReceive posts nothing and calls scheduleNextAlarm,
         * which arms a new alarm if any slot is still on.
         */
        public static void cancelAlarm(Context context) {
            Intent intent1 = new Intent(context, RemindReceiver.class);
            intent1.setAction("com.garmetro.ybjk.EXERCISE_REMIND");
            intent1.putExtra("REMIND_ISON", false);
            PendingIntent pending = PendingIntent.getBroadcast(context, 0,
                    intent1, PendingIntent.FLAG_CANCEL_CURRENT);

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000,
                    pending);
            Log.i("remind","======cancelAlarm");
        }

        /**
         * Returns the ComponentName string of the most recent task's top activity, or an empty
         * string when none is reported; onReceive only tests it for a substring.
         */
        public static String getTopActivityName(Context context){
            String topAcivity = "";

            ActivityManager activityManager = (ActivityManager)(context).getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            if (null != runningTaskInfos && !runningTaskInfos.isEmpty()) {
                topAcivity = (runningTaskInfos.get(0).topActivity).toString();
            }

            return topAcivity;
        }
        /**
         * True if this app's process is in the foreground and any of up to 100 tasks has both its
         * top and base activity in "com.garmetro.ybjk".
         */
        public static boolean isAppInForeground(Context context){
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Checked first, so the task scan is skipped when the process is not in the
            // foreground.
            if (!AppToolUtils.isAppOnForeground(context)) {
                return false;
            }
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo info : list) {
                if (info.topActivity.getPackageName().equals("com.garmetro.ybjk")
                        && info.baseActivity.getPackageName().equals("com.garmetro.ybjk")) {
                    return true;
                }
            }
            return false;

        }
    }

}
