package com.garmetro.ybjk.api;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.BaseHttpMgr;
import com.garmetro.mylibrary.http.IHttpResponse;

/**
 * Each method builds one token from its arguments with SignedApi2.buildAuthToken and passes it
 * first, followed by the same values in the same order. The array order and the argument order of
 * the service call must stay identical, because swapping two values in only one of them yields a
 * token over a different sequence than the one sent. The number in a method name is how many
 * values are signed.
 */
public class SignedApi extends ApiBase {
    public static void signedPost8(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, String eighth, IHttpResponse<JsonObject> callback) {
        String token = SignedApi2.buildAuthToken(new String[]{first, second, third, fourth, fifth, sixth, seventh, eighth});
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).rateAppointment(token, first, second, third, fourth, fifth, sixth, seventh, eighth), callback);
    }

    public static void signedFetch3(String first, String second, String third, IHttpResponse<JsonObject> callback) {
        String token = SignedApi2.buildAuthToken(new String[]{first, second, third});
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getAppointmentStatus(token, first, second, third), callback);
    }

    public static void signedPost5(String first, String second, String third, String fourth, String fifth, IHttpResponse<JsonObject> callback) {
        String token = SignedApi2.buildAuthToken(new String[]{first, second, third, fourth, fifth});
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).submitBooking(token, first, second, third, fourth, fifth), callback);
    }

    /**
     * This method and signedPost4 sign the same four values but call different endpoints.
     */
    public static void signedQuery4(String first, String second, String third, String fourth, IHttpResponse<JsonObject> callback) {
        String token = SignedApi2.buildAuthToken(new String[]{first, second, third, fourth});
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).submitCoachBooking(token, first, second, third, fourth), callback);
    }

    public static void signedFetch2(String first, String second, IHttpResponse<JsonObject> callback) {
        String token = SignedApi2.buildAuthToken(new String[]{first, second});
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getCoachAppointments(token, first, second), callback);
    }

    public static void signedPost4(String first, String second, String third, String fourth, IHttpResponse<JsonObject> callback) {
        String token = SignedApi2.buildAuthToken(new String[]{first, second, third, fourth});
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).confirmAppointment(token, first, second, third, fourth), callback);
    }

    /**
     * Any parameter added to submitAppointment must also be added to the array, or the new value is
     * sent without being covered by the token.
     */
    public static void signedFetch7(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, IHttpResponse<JsonObject> callback) {
        String token = SignedApi2.buildAuthToken(new String[]{first, second, third, fourth, fifth, sixth, seventh});
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).submitAppointment(token, first, second, third, fourth, fifth, sixth, seventh), callback);
    }

    public static void signedFetch5(String first, String second, String third, String fourth, String fifth, IHttpResponse<JsonObject> callback) {
        String token = SignedApi2.buildAuthToken(new String[]{first, second, third, fourth, fifth});
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).updateAppointmentStatus(token, first, second, third, fourth, fifth), callback);
    }

    public static void signedPost3(String first, String second, String third, IHttpResponse<JsonObject> callback) {
        String token = SignedApi2.buildAuthToken(new String[]{first, second, third});
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getCoachSchedule(token, first, second, third), callback);
    }

    public static void signedFetch4(String first, String second, String third, String fourth, IHttpResponse<JsonObject> callback) {
        String token = SignedApi2.buildAuthToken(new String[]{first, second, third, fourth});
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).updateAppointmentOrder(token, first, second, third, fourth), callback);
    }

    public static void signedPost2(String first, String second, IHttpResponse<JsonObject> callback) {
        String token = SignedApi2.buildAuthToken(new String[]{first, second});
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).cancelAppointment(token, first, second), callback);
    }
}
