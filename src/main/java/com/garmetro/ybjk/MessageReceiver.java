/*
 * A broadcast receiver for JPush events that branches on the intent action. A custom message may
 * carry an intent URI to launch. A received notification is turned into a MsgBean row in the local
 * message database, and RxBus events announce it. An opened notification restarts the app at
 * WelcomeActivity with the push extras. Registration, rich-push and connection-change events are
 * only logged. bundleToString formats every extra for the debug log before any branch runs.
 */
package com.garmetro.ybjk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.MsgDbHelper;
import com.garmetro.ybjk.module.msg.bean.MsgBean;
import com.garmetro.ybjk.utils.ActivityTracker;
import com.garmetro.mylibrary.utils.JsonUtils;

import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收极光推送的广播
 */
public class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        RLog.d("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            /**
             *  接收到一个新的Registration Id
             */
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            RLog.d("[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            /**
             *  接收到一个自定义消息
             */
            String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            RLog.d("[MyReceiver] 接收到推送下来的自定义消息: " + msg);
            // The extra JSON's executeAction field holds an intent URI. It is launched only if it
            // parses and carries a data URI.
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (!StringUtils.isEmpty(extra)) {
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    String executeAction = JsonUtils.getString(jsonObject, "executeAction");
                    Intent i;
                    try {
                        // URI_INTENT_SCHEME parses the full intent form, including action, data,
                        // categories and extras.
                        i = Intent.parseUri(executeAction, Intent.URI_INTENT_SCHEME);
                        // Adding CATEGORY_BROWSABLE and clearing the component and selector leaves
                        // the intent to be resolved implicitly. Only activities that accept
                        // browsable intents for its action and data can receive it.
                        i.addCategory(Intent.CATEGORY_BROWSABLE);
                        i.setComponent(null);
                        i.setSelector(null);
                    } catch (URISyntaxException e) {
                        // A malformed URI leaves the intent null, so nothing is launched.
                        i = null;
                        e.printStackTrace();
                    }
                    // An intent that parses but has no data URI is dropped.
                    if (i != null && i.getData() != null) {
                        ActivityTracker.startIntent(context, i);
                    }
                } catch (JSONException e) {
                    RLog.e(e);
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            RLog.d("[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            RLog.d("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (!StringUtils.isEmpty(extra)) {
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    // Only notifications without a runmsgurl field are stored. Those with one are
                    // not written to the database.
                    String runmsgurl = JsonUtils.getString(jsonObject, "runmsgurl");
                    if (StringUtils.isEmpty(runmsgurl)) {
                        String imgUrl = JsonUtils.getString(jsonObject, "img");
                        String content = JsonUtils.getString(jsonObject, "content");
                        String msgType = JsonUtils.getString(jsonObject, "type");
                        String webUrl = JsonUtils.getString(jsonObject, "weburl");
                        String webTitle = JsonUtils.getString(jsonObject, "webtitle");
                        if (StringUtils.isEmpty(msgType)) {
                            // 若没有判断到类型，按照普通类型处理
                            msgType = "1";
                        }
                        int type = StringUtils.toInt(msgType);
                        // Types outside 0 to 100 end onReceive without storing anything. For
                        // example, "101" and "-1" are dropped, while "100" is kept.
                        if (type > 100 || type < 0)
                            return;
                        // The code is an MD5 over the sqh code, type, title, image and URL, with
                        // content left out. Two pushes that match on those five values therefore
                        // get the same code even if their content differs.
                        String code = SecretUtils.MD5(Variable.sqhCode + msgType + webTitle + imgUrl + webUrl);
                        MsgBean msgBean = new MsgBean();
                        msgBean.setContent(content);
                        msgBean.setImage(imgUrl);
                        msgBean.setTitle(webTitle);
                        msgBean.setType(Integer.valueOf(msgType));
                        msgBean.setUrl(webUrl);
                        msgBean.setSqh(Variable.sqhCode);
                        // A new row starts with status 0 and a creation time in whole seconds,
                        // stored as a string; for example, 12345678 ms becomes "12345".
                        msgBean.setStatus(0);
                        msgBean.setCdt(Calendar.getInstance().getTimeInMillis() / 1000 + "");
                        msgBean.setCode(code);
                        MsgDbHelper.getInstance().insertMsg(msgBean);
                        // After the insert, two bus events are posted: code 10022 with "msg_new",
                        // and code 10023 with no payload.
                        RxBus.getDefault().post(RxBean.instance(10022, "msg_new"));
                        RxBus.getDefault().post(RxBean.instance(10023));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            RLog.d("[MyReceiver] 用户点击打开了通知");
            //打开自定义的Activity
            Intent i = new Intent(context, WelcomeActivity.class);
            i.putExtras(bundle);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            RLog.d("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is missing.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            RLog.d("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            RLog.d("[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 将所有的 intent extra 数据拼接成字符串
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // The notification id and connection state are read with their typed getters because they
        // are not strings. The EXTRA_EXTRA JSON is expanded into one line per key; for example,
        // {"type":"1"} adds a line ending in "[type - 1]". An empty extra is skipped with a log
        // line.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i("JPush", "This message has no Extra data");
                    continue;
                }

                // If the extra JSON is invalid, the error is only logged and the remaining keys
                // are still formatted.
                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - "
                                + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e("JPush", "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
