/*
 * Favourites sync, sending fixed action names with opaque data.
 */
package com.garmetro.ybjk.api;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.IHttpResponse;

public class SyncApi extends ApiBase {
    public static void getSyncList(String data, IHttpResponse<JsonObject> response) {
        // Only the action string differs between the list fetch and the update.
        subscribeAndObserve(((ApiService) getService()).getFavorites("synchronizationlist", data), response);
    }

    public static void getSync(String data, IHttpResponse<JsonObject> response) {
        subscribeAndObserve(((ApiService) getService()).updateFavorites("synchronization", data), response);
    }
}
