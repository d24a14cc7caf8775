/*
 * Banner fetches for two screen positions, each tagged with the current time.
 */
package com.garmetro.ybjk.api;

import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.ybjk.bean.BannerData;

import java.util.Date;

public class BannerApi extends ApiBase {

    public static void getHomeBanner(IHttpResponse<BannerData> response) {
        // The argument is epoch milliseconds, unlike the seconds used in ApiBase, so each request
        // carries a different value.
        subscribeAndObserve(((ApiService) getService()).getMainBanner(new Date().getTime()), response);
    }

    public static void getBannerData(IHttpResponse<BannerData> response) {
        subscribeAndObserve(((ApiService) getService()).getTopBanner(new Date().getTime()), response);
    }
}
