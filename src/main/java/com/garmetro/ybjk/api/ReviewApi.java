/*
 * Driving-school review calls: reading answers and submitting reviews. The submit methods record
 * the reviewer's profile field names in the shared Variable.paramMap under the review endpoint key
 * before sending. None of the review calls are signed; every argument goes straight to the service
 * method, in order.
 */
package com.garmetro.ybjk.api;

import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.myschool.bean.SchoolDPQueAnsResult;
import com.garmetro.ybjk.module.tikusetting.bean.SubmitResultBean;

public class ReviewApi extends ApiBase {

    /**
     * The three-string overload sends exam, key and load flag; the four-string overload sends
     * codes, a type and a page number.
     */
    public static void getReviewAnswers(String userEXAM, String key, String isLoad, IHttpResponse<SchoolDPQueAnsResult> response) {
        subscribeAndObserve(((ApiService) getService()).getReviewDetail(userEXAM, key, isLoad), response);
    }

    public static void getReviewAnswers(String xCode, String code, String type, String pageNum, IHttpResponse<SchoolDPQueAnsResult> response) {
        subscribeAndObserve(((ApiService) getService()).getReviewList(xCode, code, type, pageNum), response);
    }

    public static void submitReviewAnswer(String time, String exam, String answer, String key, IHttpResponse<SchoolDPQueAnsResult> response) {
        subscribeAndObserve(((ApiService) getService()).getReviewList(time, exam, answer, key), response);
    }

    public static void submitReview(String time, String exam, String coach, String examType, String score, String remark, String pinjia, IHttpResponse<SubmitResultBean> response) {
        String url = "https://api.mnks.cn/v1/jiaxiao/dianping.php";
        // Four reviewer fields, from nickname to photo, are stored under the review endpoint key.
        // Both submit variants store the same list.
        String values = "userNickName,userRealName,userSex,userPhoto";
        Variable.paramMap.put(url, values);

        subscribeAndObserve(((ApiService) getService()).submitReviewDetail(time, exam, coach, examType, score, remark, pinjia), response);
    }

    /**
     * The full form passes twelve strings in order, with school and coach details added. One
     * argument out of order changes what the server receives without any compile error.
     */
    public static void submitReviewDetail(String time, String exam, String type, String schoolId, String schoolName, String coachId, String coachName, String coachSex, String coachPinjia, String score, String remark, String pinjia, IHttpResponse<SubmitResultBean> response) {
        String url = "https://api.mnks.cn/v1/jiaxiao/dianping.php";
        String values = "userNickName,userRealName,userSex,userPhoto";
        Variable.paramMap.put(url, values);

        subscribeAndObserve(((ApiService) getService()).submitReview(time, exam, type, schoolId, schoolName, coachId, coachName, coachSex, coachPinjia, score, remark, pinjia), response);
    }



}
