package com.garmetro.ybjk.api2;

import com.baidubce.auth.DefaultBceCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garmetro.mylibrary.http.ServerSetting;
import com.garmetro.ybjk.config.AppControlHolder;

/**
 * 百度云 BOS 客户端：密钥、地址和 bucket 取自应用配置 baidubos（JSON：ak、sk、endpoint、bucket）
 */
public class BosClientHolder {
    public static String bucketName = "";
    private static BosClient client;
    private static String config;

    public static synchronized BosClient getClient() {
        String baiduBos = "";
        if (AppControlHolder.AppConfig != null && AppControlHolder.AppConfig.getData() != null) {
            baiduBos = AppControlHolder.AppConfig.getData().getBaidubos();
        }
        String server = ServerSetting.SERVER_URL;
        if (client == null || !(baiduBos + server).equals(config)) {
            BosClientConfiguration configuration = new BosClientConfiguration();
            try {
                JsonObject json = new JsonParser().parse(baiduBos).getAsJsonObject();
                configuration.setCredentials(new DefaultBceCredentials(json.get("ak").getAsString(), json.get("sk").getAsString()));
                configuration.setEndpoint(json.get("endpoint").getAsString());
                bucketName = json.get("bucket").getAsString();
            } catch (RuntimeException e) {
                // 没有配置时上传失败，由调用方重试
            }
            // 服务器设置指向别处（替身）时上传也发到那里
            if (!server.isEmpty()) {
                configuration.setEndpoint(server);
            }
            client = new BosClient(configuration);
            config = baiduBos + server;
        }
        return client;
    }
}
