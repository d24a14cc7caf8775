package com.garmetro.ybjk.module.login.bean;

/**
 * 请求头 Garmetro-Secinfo 的内容（转为 JSON 后 Base64 编码）
 */
public class HttpHeadBean {
    private String _token;
    private String _app;
    private String _timestamp;
    private String _secKey;

    public void set_token(String _token) {
        this._token = _token;
    }

    public void set_app(String _app) {
        this._app = _app;
    }

    public void set_timestamp(String _timestamp) {
        this._timestamp = _timestamp;
    }

    public void set_secKey(String _secKey) {
        this._secKey = _secKey;
    }
}
