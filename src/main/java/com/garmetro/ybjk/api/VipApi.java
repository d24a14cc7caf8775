/*
 * Static request wrappers for VIP, post and exam-save endpoints, plus a local restore step that
 * merges server VIP data into the exam database. Most methods build one ApiService Observable and
 * pass it to BaseHttpMgr.subscribeAndObserve; some first register a key list for a URL in the
 * static Variable.paramMap. For each VIP500 record and progress entry, downloadVipCommon either
 * uploads local data when a pending-upload flag is "true" or wipes and rewrites local data from
 * the server bean. saveVip500Exercises turns the encoded answer strings into Exercise rows.
 * downloadVipCommon ends by clearing Variable.initialized and emitting one empty string.
 */
package com.garmetro.ybjk.api;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.http.BaseHttpMgr;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.AppExamBase;
import com.garmetro.ybjk.greendao.Exercise;
import com.garmetro.ybjk.module.exam.bean.ExamVipMode;
import com.garmetro.ybjk.module.vip.model.bean.DownloadVipCommonBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.VipProgressUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class VipApi extends ApiBase {

    public static void queryVipStatus(String page, String type, IHttpResponse<JsonObject> iHttpResponse) {
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getToutiaoInfo(page, type), iHttpResponse);
    }

    public static void submitVipForm(LinkedHashMap<String, String> postmsg, IHttpResponse<JsonObject> httpResponse) {
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).addPostForm(postmsg), httpResponse);
    }

    public static void fetchByCode(int code, IHttpResponse<JsonObject> iHttpResponse) {
        // getTimestamp() is evaluated once per call and sent alongside the code.
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getPostMain(code, getTimestamp()), iHttpResponse);
    }

    public static void fetchVipMain(LinkedHashMap<String, String> postmsg, IHttpResponse<JsonObject> httpResponse) {
        // Unlike the pipe-separated lists elsewhere, this key list is comma-separated. The same
        // URL string is both the map key and the posted endpoint, and the whole form is signed by
        // the buildAuthToken reached through ApiBase.
        String postKeys = "model,imei,brand";
        Variable.paramMap.put("https://api.driving-exam.example/v1/vip/main", postKeys);
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).postUrlForm(buildAuthToken(postmsg), "https://api.driving-exam.example/v1/vip/main", postmsg), httpResponse);
    }

    public static void addAppRecord(String sqh, String sign, IHttpResponse<JsonObject> iHttpResponse) {
        // The action name is fixed to app2add; only sqh and sign vary.
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).submitPostAction(sqh, "app2add", sign), iHttpResponse);
    }

    public static void fetchByCodeAndName(int code, String type, IHttpResponse<JsonObject> iHttpResponse) {
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getPostPage(code, type, getTimestamp()), iHttpResponse);
    }

    public static void saveExamData(String examData, String examTag, String examTiku, String examDrive, IHttpResponse<JsonObject> iHttpResponse) {
        // Registers this long pipe-separated key list for the save URL before the request is
        // subscribed; the four exam arguments pass straight through.
        String postKeys = "imei|idfa|idfv|os|osVersion|appCode|appVersion|userTiku|userDrive|userPCA|userJiaXiaoCode|userRealName|userNickName|userUserName|userMobileTel|userPhoto|userSex";
        Variable.paramMap.put("https://save.driving-exam.example/save_v2017.php", postKeys);
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).saveExamData(examData, examTag, examTiku, examDrive), iHttpResponse);
    }

    /**
     * 按记录批量还原练习数据
     */
    private static void saveVip500Exercises(Map<String, String> baseTxMap, DownloadVipCommonBean.KvBean bean, String vipMode) {
        // Each comma-separated entry holds a five-character base question ID followed by an
        // answer: "12345A" gives ID 12345 and answer A. Entries under five characters are skipped.
        String vipIds = bean.getValue();
        if (!StringUtils.isEmpty(vipIds)) {
            List<String> vipList = Arrays.asList(vipIds.split(","));
            for (int i = 0; i < vipList.size(); i++) {
                String data = vipList.get(i);
                if (data.length() < 5) continue;
                Exercise exercise = new Exercise();
                exercise.setBaseID(data.substring(0, 5));
                // Sets the default drive type and the current SQH; a key containing an underscore
                // overrides the drive type below.
                exercise.setDriveType("xc");
                exercise.setSQH(Variable.lastSqhCode);
                if (!TextUtils.isEmpty(bean.getKey())) {
                    // Keys have the form tiku_drive: "km4_xc" gives tiku km4, stored as kms, and
                    // drive type xc. km1 becomes kmy, and other tiku codes are kept as they are.
                    String[] k = bean.getKey().split("_");
                    if (k.length >= 2) {
                        String driverType = k[1];
                        String tikuType = k[0];
                        exercise.setDriveType(driverType);
                        if ("km4".equals(tikuType)) {
                            exercise.setTikuID("kms");
                        } else if ("km1".equals(tikuType)) {
                            exercise.setTikuID("kmy");
                        } else {
                            exercise.setTikuID(tikuType);
                        }
                    }
                }
                // Covers keys that are only the subject with no underscore, where the split above
                // yields one part and sets no tiku.
                if ("km4".equals(bean.getKey())) {
                    exercise.setTikuID("kms");
                } else if ("km1".equals(bean.getKey())) {
                    exercise.setTikuID("kmy");
                }
                if (data.length() >= 6) {
                    String da = data.substring(5, data.length());
                    // When the base question's type in baseTxMap is "1", A maps to R and B to W,
                    // so "12345B" stores W; other types keep the raw answer. An entry of exactly
                    // five characters sets no user answer.
                    if ("1".equals(baseTxMap.get(exercise.getBaseID()))) {
                        if ("A".equals(da)) {
                            exercise.setUserDa("R");
                        } else if ("B".equals(da)) {
                            exercise.setUserDa("W");
                        } else {
                            exercise.setUserDa(da);
                        }
                    } else {
                        exercise.setUserDa(da);
                    }
                }
                // Exercises whose base question is missing locally are dropped; found ones copy
                // the correct answer and sort order before being saved under vipMode.
                AppExamBase base = ExamDatabase.getInstance().getExamBase(exercise.getBaseID());
                if (base != null) {
                    exercise.setBaseDa(base.getDa());
                    exercise.setSortID(base.getSortID());
                    ExamDatabase.getInstance().saveExercise(exercise, true, vipMode);
                } else continue;
            }
        }
    }

    public static void fetchRecord(String applv, String appTikuType, IHttpResponse<JsonObject> iHttpResponse) {
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getExamTypes(applv, appTikuType), iHttpResponse);
    }

    public static void fetchExamAlbum(YBNetCacheComplete cacheComplete) {
        // Cached under exam_album with a per-package URL; the duration argument is 4·60·60·1000 =
        // 14,400,000 ms, which is four hours.
        YBNetCacheHandler.fetchData("exam_album", "https://rapi.driving-exam.example/data/examalbum/" + getPackageName() + ".json", 4 * 60 * 60 * 1000, cacheComplete);
    }

    public static void getVipCommonList(LinkedHashMap<String, String> postmsg, IHttpResponse<JsonObject> httpResponse) {
        // Posts to the same endpoint as fetchVipMain but does not register a key list in
        // Variable.paramMap.
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).postUrlForm(buildAuthToken(postmsg), "https://api.driving-exam.example/v1/vip/main", postmsg), httpResponse);
    }

    public static void downloadVipCommon(DownloadVipCommonBean commonBean, IHttpResponse<String> httpResponse) {
        // The work runs inside OnSubscribe, so nothing touches the database until
        // subscribeAndObserve subscribes.
        Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (commonBean != null) {
                    List<DownloadVipCommonBean.KvBean> vip500 = commonBean.getVip500();
                    List<DownloadVipCommonBean.KvBean> needUploadVips = new ArrayList<>();
                    if (vip500 != null) {
                        String vipIds = "";
                        for (DownloadVipCommonBean.KvBean bean : vip500) {
                            // Parses keys the same tiku_drive way as saveVip500Exercises; a key
                            // without an underscore leaves both parts empty, so the flag key gets
                            // empty segments.
                            String[] keys = bean.getKey().split("_");
                            String drvierType = "";
                            String tikuId = "";
                            if (keys.length >= 2) {
                                drvierType = keys[1];
                                tikuId = keys[0];
                                if ("km4".equals(tikuId)) {
                                    tikuId = "kms";
                                } else if ("km1".equals(tikuId)) {
                                    tikuId = "kmy";
                                }
                            }
                            // The pending-upload flag is kept per mode, subject, car type and
                            // current SQH; for example, subject kms and type xc fill {km} and
                            // {cx}.
                            String key_need_upload_vip_record = "need_upload_vip_record_{mode}_{km}_{cx}_{sqh}";
                            key_need_upload_vip_record = key_need_upload_vip_record.replace("{mode}", ExamVipMode.VIP500.name).replace("{km}", tikuId).replace("{cx}", drvierType).replace("{sqh}", UserInfoHelper.getSqh());
                            String val = ExamDatabase.getInstance().getKvValueWithFlag(key_need_upload_vip_record, null, true);
                            // A "true" flag means local records take precedence: they are
                            // uploaded, and this bean is neither cleared nor restored, and its IDs
                            // are not queried.
                            if ("true".equals(val)) {
                                AppUtils.uploadVipRecord(tikuId, drvierType, ExamVipMode.VIP500.name, "vip500");
                                continue;
                            }
                            needUploadVips.add(bean);
                            // Deletes local VIP500 exercises for this drive type and subject
                            // before saveVip500Exercises rewrites them from the server entries
                            // below.
                            ExamDatabase.getInstance().deleteExamLx(drvierType, tikuId, ExamVipMode.VIP500.name);
                            String vipIdsValue = bean.getValue();
                            if (!StringUtils.isEmpty(vipIdsValue)) {
                                List<String> vipList = Arrays.asList(vipIdsValue.split(","));
                                for (int i = 0; i < vipList.size(); i++) {
                                    String data = vipList.get(i);
                                    if (data.length() < 5) continue;
                                    // Collects each entry's five-character ID as a comma-prefixed
                                    // list, doubling any single quote.
                                    vipIds += "," + data.substring(0, 5).replace("'", "''");
                                }
                            }
                        }
                        // Turns the list into a quoted, comma-separated ID list: ",12345,67890"
                        // becomes "'12345','67890'". With no IDs the result stays empty.
                        if (vipIds.startsWith(",")) {
                            vipIds = vipIds.replaceFirst(",", "");
                        }
                        vipIds = vipIds.replace(",", "','");
                        if (!StringUtils.isEmpty(vipIds)) {
                            vipIds = "'" + vipIds + "'";
                        }
                        // One lookup of question types for all queued IDs, shared by every
                        // saveVip500Exercises call so the A/B mapping can be chosen per question.
                        Map<String, String> baseTxMap = ExamDatabase.getInstance().getExamTxByIds(vipIds);
                        for (DownloadVipCommonBean.KvBean bean : needUploadVips) {
                            saveVip500Exercises(baseTxMap, bean, ExamVipMode.VIP500.name);
                        }
                    }
                    List<DownloadVipCommonBean.KvBean> vip500Progress = commonBean.getVip500Progress();
                    if (vip500Progress != null) {
                        for (DownloadVipCommonBean.KvBean bean : vip500Progress) {
                            String[] keys = bean.getKey().split("_");
                            String drvierType = "";
                            String tikuId = "";
                            // Progress keys are read at indices 4 and 5. A key with two to five
                            // parts throws inside the try; the exception is printed and any value
                            // not yet assigned stays empty.
                            try {
                                if (keys.length >= 2) {
                                    // 进度 key 中第 5、6 段为科目和车型
                                    tikuId = keys[4];
                                    drvierType = keys[5];
                                    if ("km4".equals(tikuId)) {
                                        tikuId = "kms";
                                    } else if ("km1".equals(tikuId)) {
                                        tikuId = "kmy";
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String key_need_upload_vip_progress = "need_upload_vip_progress_{mode}_{km}_{cx}_{sqh}";
                            key_need_upload_vip_progress = key_need_upload_vip_progress.replace("{mode}", ExamVipMode.VIP500.name).replace("{km}", tikuId).replace("{cx}", drvierType).replace("{sqh}", UserInfoHelper.getSqh());
                            String val = ExamDatabase.getInstance().getKvValueWithFlag(key_need_upload_vip_progress, null, true);
                            // With a "true" flag, local progress is uploaded. Otherwise every
                            // stored key that has this bean's key as a prefix is removed before
                            // the server value is saved, so stale entries do not survive.
                            if ("true".equals(val)) {
                                AppUtils.uploadVipProgress(tikuId, drvierType, ExamVipMode.VIP500.name, "vip500Progress", "vip_500_progress");
                            } else {
                                ExamDatabase.getInstance().deleteKvByPrefix(bean.getKey(), true);
                                VipProgressUtils.saveProgress(bean.getKey(), bean.getValue(), true);
                            }
                        }
                    }
                }
                // Runs even when commonBean is null; it clears the shared initialized flag, then
                // emits one empty string as the only item.
                Variable.initialized = false;
                subscriber.onNext("");
            }
        });
        BaseHttpMgr.subscribeAndObserve(observable, httpResponse);
    }
}
