package com.garmetro.ybjk.feature.vip.login;

import com.garmetro.mylibrary.http.BaseHttpMgr;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.api.ApiService;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.module.vip.model.bean.SingleLoginBean;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.google.gson.JsonObject;

/**
 * VIP单设备登录：进入VIP页面时向同一账号（别名为 SQH）的其他设备推送一条 viplogin 消息，
 * 收到的设备（JPushMessageReceiver）比对设备ID后提示账号已在别处使用。
 */
public class SingleLoginSender {

    /**
     * @param deviceId 本设备ID
     * @param tip      消息内容
     * @param type     消息类型（viplogin）
     * @param platform 推送平台
     */
    public static void sendSingleLogin(String deviceId, String tip, String type, String platform) {
        String sqh = UserInfoHelper.getSqh();
        if (StringUtils.isEmpty(deviceId) || "0".equals(sqh)) return;
        JsonObject extras = new JsonObject();
        extras.addProperty("imei", deviceId);
        extras.addProperty("sqh", sqh);
        JsonObject message = new JsonObject();
        message.addProperty("msg_content", tip);
        message.addProperty("content_type", type);
        message.add("extras", extras);
        JsonObject body = new JsonObject();
        body.addProperty("platform", platform);
        body.add("message", message);
        SingleLoginBean bean = JsonUtils2.fromJsonObject(body, SingleLoginBean.class);
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).pushMessage("", bean), new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                RLog.e(e);
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                RLog.d("single login msg sent");
            }
        });
    }

    public static void send(String deviceId, String tip, String type, String platform) {
        sendSingleLogin(deviceId, tip, type, platform);
    }

    public static void sendSingleLoginMsg(String deviceId, String tip, String type, String platform) {
        sendSingleLogin(deviceId, tip, type, platform);
    }
}
