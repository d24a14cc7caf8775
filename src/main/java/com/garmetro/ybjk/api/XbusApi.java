/*
 * Bus-related queries in several forms: map-signed, array-signed and unsigned. Overloads of
 * getXbusInfo and getXbusStatus differ only in how many strings they take. Two methods touch
 * shared state first: one puts a pipe-separated field list into Variable.paramMap, and the other
 * puts a value into Variable.headerMap, both under the same bus endpoint key.
 */
package com.garmetro.ybjk.api;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.ybjk.common.Variable;

import java.util.LinkedHashMap;

public class XbusApi extends ApiBase {


    public static void getXbusInfoSigned(LinkedHashMap<String, String> params, IHttpResponse<JsonObject> response) {
        // Signs the map values in insertion order and sends the same map.
        subscribeAndObserve(((ApiService) getService()).getBusInfoForm(buildAuthToken(params), params), response);
    }

    public static void getXbusInfo(String data, String size, String position, String key, String id, String sort, String choose, IHttpResponse<JsonObject> response) {
        String url = "https://api.mnks.cn/v1/xbus/getinfo.php";
        // This list is pipe-separated, unlike the comma lists in CoachApi, and the request itself
        // is unsigned.
        String digest = "userMobileTel|userNickName|userPhoto|userRealName";
        Variable.paramMap.put(url, digest);

        String[] value = new String[]{data, size, position, key, id, sort, choose};
        subscribeAndObserve(((ApiService) getService()).getBusInfo(data, size, position, key, id, sort, choose), response);
    }

    public static void getXbusInfoPair(String type, String data, IHttpResponse<JsonObject> response) {
        String[] value = new String[]{type, data};
        // The array order matches the order the fields are sent in, so the signed values line up
        // with the request.
        subscribeAndObserve(((ApiService) getService()).getBusStatus(SignedApi.buildAuthToken(value), type, data), response);
    }

    public static void getXbusInfoTriple(String data, String key, String total, IHttpResponse<JsonObject> response) {
        String[] value = new String[]{data, key, total};
        // Three values are signed and sent in the same order.
        subscribeAndObserve(((ApiService) getService()).getBusRoute(SignedApi.buildAuthToken(value), data, key, total), response);
    }


    public static void getXbusStatus(String data, String timestamp, IHttpResponse<JsonObject> response) {
        String[] value = new String[]{data, timestamp};
        // Unsigned, and records nothing in the shared maps.
        subscribeAndObserve(((ApiService) getService()).getBusByDate(data, timestamp), response);
    }

    public static void getXbusStatus(String num, String id, String phone, IHttpResponse<JsonObject> response) {
        String url = "https://api.mnks.cn/v1/xbus/getinfo.php";
        String digest = "nothing";
        // Writes to headerMap, not paramMap, under the bus endpoint key, then signs the three
        // values in the order they are sent.
        Variable.headerMap.put(url, digest);

        String[] value = new String[]{num, id, phone};
        subscribeAndObserve(((ApiService) getService()).getBusPage(SignedApi.buildAuthToken(value), num, id, phone), response);
    }

}
