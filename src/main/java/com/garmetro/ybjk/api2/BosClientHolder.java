package com.garmetro.ybjk.api2;

import com.baidubce.auth.DefaultBceCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
        if (client == null || !String.valueOf(baiduBos).equals(config)) {
            BosClientConfiguration configuration = new BosClientConfiguration();
            try {
                JsonObject json = new JsonParser().parse(baiduBos).getAsJsonObject();
                configuration.setCredentials(new DefaultBceCredentials(json.get("ak").getAsString(), json.get("sk").getAsString()));
                configuration.setEndpoint(json.get("endpoint").getAsString());
                bucketName = json.get("bucket").getAsString();
            } catch (RuntimeException e) {
                // 没有配置时上传失败，由调用方重试
            }
            client = new BosClient(configuration);
            config = String.valueOf(baiduBos);
        }
        return client;
    }
}
