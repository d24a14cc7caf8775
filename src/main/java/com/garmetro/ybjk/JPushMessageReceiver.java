/*
 * Handles JPush custom messages and notification events. A custom message is routed by its
 * case-insensitive content type. A "viplogin" message from another device for the current sqh
 * posts event 50050 on the RxBus. A matching "logoff" message shows a tip dialog and then logs
 * out, both on the main thread. Any other type is handled like an arriving notification: an
 * executeAction URI in the extras JSON is launched through AppUtils.handleScheme, otherwise extras
 * that carry a "type" key are saved. Opening a notification restarts WelcomeActivity in a new
 * task. Parse failures are caught and printed, so a malformed payload is simply dropped.
 */
package com.garmetro.ybjk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.bean.LogoffBean;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.module.vip.model.bean.SingleLoginBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.utils.ThreadUtils;

import org.json.JSONObject;

import java.net.URISyntaxException;

public class JPushMessageReceiver extends cn.jpush.android.service.JPushMessageReceiver {

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        if (null != customMessage) {
            if ("viplogin".equalsIgnoreCase(customMessage.contentType)) {
                if (!AppUtils.isVipEnabled()) {
                    return;
                }
                // Nothing is done when VIP is disabled or the stored sqh is "0".
                if ("0".equals(UserInfoHelper.getSqh())) {
                    return;
                }
                // The raw message body is what subscribers of event 50050 receive; only the extras
                // JSON is used for checks.
                final String content = customMessage.message;
                try {
                    SingleLoginBean.Message.Extras extras = JsonUtils2.fromJson2(customMessage.extra, SingleLoginBean.Message.Extras.class);
                    if (null != extras) {
                        String imei = extras.getImei();
                        String sqh = extras.getSqh();
                        // The extras must name the same sqh as the current user. A missing sqh in
                        // the extras fails this test.
                        if (!UserInfoHelper.getSqh().equals(sqh)) {
                            return;
                        }
                        if (StringUtils.isEmpty(imei)) {
                            return;
                        }
                        // If the device id matches this device, the message is ignored, so only a
                        // login elsewhere raises the event. For example, extras imei "A" on a
                        // device whose id is "B" posts the event.
                        if (imei.equalsIgnoreCase(DeviceUtils.getDeviceId(context))) {
                            return;
                        }
                        ThreadUtils.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                RxBus.getDefault().post(RxBean.instance(50050, content));
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("logoff".equalsIgnoreCase(customMessage.contentType)) {
                try {
                    LogoffBean logoffBean = JsonUtils.fromJson(customMessage.extra, LogoffBean.class);
                    if (logoffBean != null) {
                        String sqh = logoffBean.getSqh();
                        final String content = logoffBean.getContent();
                        // The logoff target must be non-empty, must not be "0", and must match the
                        // current sqh ignoring case.
                        if (StringUtils.isEmpty(sqh)) {
                            return;
                        }
                        if (sqh.equals("0")) {
                            return;
                        }
                        if (!sqh.equalsIgnoreCase(UserInfoHelper.getSqh())) {
                            return;
                        }
                        ThreadUtils.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is shown on the current activity before logout runs,
                                // inside the same main-thread task.
                                AppUtils.showTipDialog(AppUtils.getCurrentActivity(), content);
                                AppUtils.logout();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (!TextUtils.isEmpty(customMessage.extra)) {
                    try {
                        JSONObject jsonObject = new JSONObject(customMessage.extra);
                        // executeAction is checked first, so a payload with both keys launches the
                        // action and is not saved.
                        if (jsonObject.has("executeAction")) {
                            String executeAction = JsonUtils.getString(jsonObject, "executeAction");
                            Intent intent = parseActionIntent(executeAction);
                            // Only intents that carry a data URI are handed to the scheme handler.
                            if (intent != null && intent.getData() != null) {
                                AppUtils.handleScheme(context, intent);
                            }
                        } else if (jsonObject.has("type")) {
                            AppUtils.savePushMessage(customMessage.extra);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage msg) {
        if (null != msg) {
            String extras = msg.notificationExtras;
            if (!TextUtils.isEmpty(extras)) {
                try {
                    JSONObject jsonObject = new JSONObject(extras);
                    if (jsonObject.has("executeAction")) {
                        String executeAction = JsonUtils.getString(jsonObject, "executeAction");
                        Intent intent = parseActionIntent(executeAction);
                        if (intent != null && intent.getData() != null) {
                            AppUtils.handleScheme(context, intent);
                        }
                    } else if (jsonObject.has("type")) {
                        AppUtils.savePushMessage(extras);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * URISyntaxException from a bad URI propagates to the callers, whose catch blocks drop the
     * message.
     */
    private static Intent parseActionIntent(String uri) throws URISyntaxException {
        // URI_INTENT_SCHEME lets "intent:" URIs carry an action, data and extras. The component
        // and selector are then cleared, so the intent is resolved by its action and data alone.
        Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        intent.setComponent(null);
        intent.setSelector(null);
        // This strips every URI-permission grant flag and keeps the rest. For example,
        // FLAG_GRANT_READ_URI_PERMISSION | FLAG_ACTIVITY_NEW_TASK becomes just
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        return intent;
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage msg) {
        if (null != msg) {
            Intent intent = new Intent(context, WelcomeActivity.class);
            // The notification extras are passed on under this key for WelcomeActivity to read.
            intent.putExtra("cn.jpush.android.EXTRA", msg.notificationExtras);
            // NEW_TASK is required to start an activity from a receiver context. Combined with
            // CLEAR_TASK, it replaces any existing task with a fresh WelcomeActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
