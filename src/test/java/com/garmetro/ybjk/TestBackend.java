package com.garmetro.ybjk;

import com.garmetro.mylibrary.http.ServerSetting;

import java.io.IOException;

import server.Backend;

/**
 * 测试用：启动后台替身（stubs/server，数据从它的数据文件读入），服务器设置指向它；每个测试一个新的
 */
public class TestBackend {
    public static Backend start() throws IOException {
        Backend backend = new Backend();
        ServerSetting.SERVER_URL = backend.start();
        return backend;
    }

    public static void stop(Backend backend) {
        ServerSetting.SERVER_URL = "";
        backend.stop();
    }
}
