// Stand-in for the JPush SDK's notification message.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;
}
