package com.garmetro.ybjk.api;

import com.garmetro.mylibrary.http.BaseHttpMgr;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.ybjk.module.school.SchoolListBean;

import java.util.LinkedHashMap;

public class SchoolApi extends ApiBase {

    public static void fetchSchoolList(LinkedHashMap<String, String> map, IHttpResponse<SchoolListBean> httpResponse) {
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getSchoolListForm(map), httpResponse);
    }

    public static void fetchSchoolsByRegion(String province, String city, String district, String canton, String text, IHttpResponse<SchoolListBean> httpResponse) {
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getSchoolList(province, city, district, canton, text), httpResponse);
    }

    public static void fetchSchoolsByCode(String key, String text, String key_data, String district, IHttpResponse<SchoolListBean> httpResponse) {
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).searchSchools(key, text, key_data, district), httpResponse);
    }
}
