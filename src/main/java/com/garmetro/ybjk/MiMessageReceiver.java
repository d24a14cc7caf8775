/*
 * A Xiaomi push receiver that records the latest push state in its own fields. These hold the
 * message content, the topic, alias or user account a message was addressed by, the registration
 * id, and the accepted time window from successful commands. Only a clicked notification has an
 * effect outside this object: it launches WelcomeActivity with the message content under
 * "key_message". onCommandResult and onReceiveRegisterResult both store the registration id from a
 * successful register result.
 */
package com.garmetro.ybjk;

import android.content.Context;
import android.content.Intent;

import com.garmetro.mylibrary.utils.StringUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiMessageReceiver extends PushMessageReceiver {
    private String registrationId;
    private String content;

    private String topic;
    private String alias;
    private String userAccount;

    private String acceptTimeStart;
    private String acceptTimeEnd;

    private long lastMessageId = -1;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        content = message.getContent();
        // The three targets are checked in order, and only the first non-empty one is stored. For
        // example, a message with both a topic and an alias updates topic only.
        if (!StringUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!StringUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        } else if (!StringUtils.isEmpty(message.getUserAccount())) {
            userAccount = message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        content = message.getContent();
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra("key_message", content);
        // NEW_TASK is required to start an activity from the receiver's context. Combined with
        // CLEAR_TASK, it replaces any existing task, so the app restarts from WelcomeActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (!StringUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!StringUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        } else if (!StringUtils.isEmpty(message.getUserAccount())) {
            userAccount = message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        content = message.getContent();
        if (!StringUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!StringUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        } else if (!StringUtils.isEmpty(message.getUserAccount())) {
            userAccount = message.getUserAccount();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A null or short argument list leaves the missing arguments null; for example, a
        // one-argument result gives cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Only result code 0 updates a field; any other code leaves the stored values as they
            // were.
            if (message.getResultCode() == 0L) {
                registrationId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                // On success, both set-alias and unset-alias store the command's first argument in
                // alias.
                alias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                alias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                topic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                topic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // accept-time carries the window's start in the first argument and its end in the
                // second.
                acceptTimeStart = cmdArg1;
                acceptTimeEnd = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                registrationId = cmdArg1;
            }
        }
    }
}
