/*
 * Routes deep-link intents to app screens. dispatch strips spaces from the link host and
 * lowercases it, then sends "vip" links to handleVipLink and "cksource" links to handleCkSource;
 * it ignores other hosts. handleVipLink reads the query parameters and fills a missing subject or
 * car type from the global Variable state. Then, by the model parameter, it opens a native
 * practice or exam screen after a VIP auth check, shows a message, or opens LinkWebActivity on a
 * VIP web page. Each screen launch casts the context to Activity for its transition animation, and
 * dispatch catches and prints any exception.
 */
package com.garmetro.ybjk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.bean.YBVIPMoudleAuthModel;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.exam.activity.ExamActivity;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.license.activity.PracticeVipExamActivity;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

public class DeepLinkRouter {

    /**
     * Triggers an exam-resource check for any link that carries data; none of the link's
     * parameters are read.
     */
    private static void handleCkSource(Context context, Intent intent) {
        if (intent != null && intent.getData() != null) {
            AppUtils.checkExamResources(context);
        }
    }

    /**
     * All parameters are read up front because the final web-page branch forwards several of them,
     * while the other branches use only model, km, cx and url.
     */
    private static void handleVipLink(Context context, Intent intent) {
        if (intent == null || intent.getData() == null) return;
        String model = intent.getData().getQueryParameter("model");
        String km = intent.getData().getQueryParameter("km");
        String stringExtra = intent.getData().getQueryParameter("cx");
        String url = intent.getData().getQueryParameter("url");
        String vipSubKey = intent.getData().getQueryParameter("autoPay");
        String renewPay = intent.getData().getQueryParameter("renewPay");
        intent.getData().getQueryParameter("sets");
        String openModel = intent.getData().getQueryParameter("openModel");
        // vipBig is autoPay or an empty string, so the later emptiness test decides whether
        // autoPay is forwarded to the web page.
        String vipBig = StringUtils.isEmpty(vipSubKey) ? "" : vipSubKey;
        // km falls back to the current subject, then is mapped to the names the native screens
        // use: km2 and km3 become SubjectType.ONE's name, km4 becomes kms and km1 becomes kmy,
        // e.g. km=km4 gives kms; other values pass through unchanged.
        if (StringUtils.isEmpty(km)) km = Variable.subjectType.name;
        if ("km2".equals(km) || "km3".equals(km))
            km = SubjectType.ONE.name;
        if ("km4".equalsIgnoreCase(km)) km = "kms";
        else if ("km1".equalsIgnoreCase(km)) km = "kmy";
        // A missing cx falls back to the current car type, which then feeds the auth checks and
        // the asset keys below.
        if (StringUtils.isEmpty(stringExtra))
            stringExtra = Variable.carType.name;

        // The ntgk, vip500 and bgtq branches each stop before launching anything when the auth
        // model disallows use, leaving handleAuthModel to respond.
        if ("ntgk".equals(model)) {
            YBVIPMoudleAuthModel authModel = AppUtils.getVipAuthModel("ntgk", stringExtra);
            if (!authModel.allowUse) {
                AppUtils.handleAuthModel(authModel);
                return;
            }
            // The practice screen opens only for combinations isCarAndSubjectOneOrFour accepts;
            // otherwise the link does nothing.
            if (AppUtils.isCarAndSubjectOneOrFour(km, stringExtra)) {
                Intent practiceIntent = new Intent(context, PracticeVipExamActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("km", km);
                bundle.putString("cx", stringExtra);
                bundle.putString("extra_kslx", model);
                practiceIntent.putExtras(bundle);
                context.startActivity(practiceIntent);
                ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        } else if ("vip500".equals(model)) {
            YBVIPMoudleAuthModel authModel = AppUtils.getVipAuthModel(model, stringExtra);
            if (!authModel.allowUse) {
                AppUtils.handleAuthModel(authModel);
                return;
            }
            // The question ids come from a bundled asset, and a missing or empty file ends the
            // link here.
            String vip500Json = FileHelper.getTextFromAsset(context, "vip500/vip_500_data.json");
            if (TextUtils.isEmpty(vip500Json)) return;
            JsonObject root = (JsonObject) JsonUtils2.fromJson2(vip500Json, JsonObject.class);
            List<String> questionIds = new ArrayList<>();
            String baseIds = null;
            Gson gson = new GsonBuilder().create();
            if (root != null) {
                // Ids for the car type and subject, then for the user's full and short region code
                String baseKey = stringExtra + "_" + km;
                if (root.has(baseKey)) {
                    List<String> ids = gson.fromJson(root.getAsJsonArray(baseKey), new TypeToken<List<String>>() {
                    }.getType());
                    if (ids != null) questionIds.addAll(ids);
                }
                // Example: with cx X, km kmy and pca 110101, the keys read are X_kmy,
                // X_kmy_pca110101 and X_kmy_pca11; ids are appended in that order and not
                // deduplicated here.
                String pca = UserInfoHelper.getPca();
                if (!StringUtils.isEmpty(pca)) {
                    int pcaInt = StringUtils.toInt(pca);
                    int pcaShort = pcaInt;
                    if (pca.length() > 2) pcaShort = StringUtils.toInt(pca.substring(0, 2));
                    String pcaKey = stringExtra + "_" + km + "_pca" + pcaInt;
                    if (root.has(pcaKey)) {
                        List<String> ids = gson.fromJson(root.getAsJsonArray(pcaKey), new TypeToken<List<String>>() {
                        }.getType());
                        if (ids != null) questionIds.addAll(ids);
                    }
                    // A pca of two characters or fewer gives a short code equal to the full one,
                    // so the same key is not read twice.
                    if (pcaShort != pcaInt) {
                        String pcaShortKey = stringExtra + "_" + km + "_pca" + pcaShort;
                        if (root.has(pcaShortKey)) {
                            List<String> ids = gson.fromJson(root.getAsJsonArray(pcaShortKey), new TypeToken<List<String>>() {
                            }.getType());
                            if (ids != null) questionIds.addAll(ids);
                        }
                    }
                }
                if (questionIds.size() > 0)
                    baseIds = AppUtils.filterValidIds(StringUtils.join(questionIds, ","));
            }
            // baseIds stays null when no key matched or the root failed to parse, and
            // filterValidIds may return empty; either way no exam opens.
            if (TextUtils.isEmpty(baseIds)) return;
            if (AppUtils.isCarAndSubjectOneOrFour(km, stringExtra)) {
                Intent examIntent = new Intent(context, ExamActivity.class);
                Bundle bundle = new Bundle();
                // The exam screen receives the subject as tiku_id, the car type as driver_type and
                // the comma-separated ids as base_id.
                bundle.putSerializable("exam_type", ExamType.EXAM_TYPE_VIP_500);
                bundle.putString("tiku_id", km);
                bundle.putString("driver_type", stringExtra);
                bundle.putString("base_id", baseIds);
                bundle.putBoolean("is_vip", true);
                bundle.putString("exam_title", "精简课程");
                examIntent.putExtras(bundle);
                context.startActivity(examIntent);
                ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        } else if ("ycsp".equals(model)) {
            // ycsp shows the url parameter as a message and, after the branch chain, also requests
            // VIP info.
            if (!StringUtils.isEmpty(url)) {
                AppUtils.showMessage(context, url);
            }
        } else if ("bgtq".equals(model)) {
            YBVIPMoudleAuthModel authModel = AppUtils.getVipAuthModel("bgtq", stringExtra);
            if (!authModel.allowUse) {
                AppUtils.handleAuthModel(authModel);
                return;
            }
            // bgtq opens a fixed VIP web page with an exchange-code action in its header; no link
            // parameters are forwarded.
            Intent linkIntent = new Intent(context, LinkWebActivity.class);
            linkIntent.putExtra("_URL", "https://vip.example/vipcode/vip?_ait=base");
            linkIntent.putExtra("_TITLE", "VIP保过服务");
            linkIntent.putExtra("right_url", "https://vip.example/vipcode/exchange?_ait=appVersion,os,userSQH,appCode,imei,userSQHKEY");
            linkIntent.putExtra("url_tag", "vip_tag");
            linkIntent.putExtra("right_title", "兑换码");
            context.startActivity(linkIntent);
            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        } else {
            // Any other or missing model opens the VIP web page built from the link: km is mapped
            // back (e.g. kmy to km1), then isVIP, km, renewPay, autoPay and openModel are appended
            // when non-empty, followed by the link's whole query verbatim.
            String query = intent.getData().getQuery();
            String vipUrl = "https://vip.example/vipclass2/?_ait=adv";
            if ("kms".equalsIgnoreCase(km))
                km = "km4";
            else if ("kmy".equalsIgnoreCase(km))
                km = "km1";
            // isVip is always Y or N, so the isVIP parameter is always added.
            String isVip = AppUtils.isVipEnabled() ? "Y" : "N";
            if (!TextUtils.isEmpty(isVip)) {
                vipUrl = "https://vip.example/vipclass2/?_ait=adv&isVIP=" + isVip;
            }
            if (!TextUtils.isEmpty(km)) {
                vipUrl = vipUrl + "&km=" + km;
            }
            if (!TextUtils.isEmpty(renewPay)) {
                vipUrl = vipUrl + "&renewPay=" + renewPay;
            }
            if (!TextUtils.isEmpty(vipBig)) {
                vipUrl = vipUrl + "&autoPay=" + vipBig;
            }
            if (!TextUtils.isEmpty(openModel)) {
                vipUrl = vipUrl + "&openModel=" + openModel;
            }
            if (!TextUtils.isEmpty(query)) {
                vipUrl = vipUrl + "&" + query;
            }
            Intent linkIntent = new Intent(context, LinkWebActivity.class);
            linkIntent.putExtra("_URL", vipUrl);
            linkIntent.putExtra("extra_is_vip_key", true);
            linkIntent.putExtra("hide_header", true);
            linkIntent.putExtra("model", "d");
            context.startActivity(linkIntent);
            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
        // Runs after the ycsp message is shown; the other models never reach this request.
        if ("ycsp".equals(model)) {
            AppUtils.requestVipInfo(true, true);
        }
    }

    /**
     * Entry point for incoming link intents; a missing intent, data or host returns at once.
     */
    public static void dispatch(Context context, Intent intent) {
        try {
            if (intent == null || intent.getData() == null || intent.getData().getHost() == null)
                return;
            // Spaces are stripped and the host lowercased, so "V IP" routes the same as "vip".
            String host = intent.getData().getHost().replace(" ", "").toLowerCase();
            switch (host) {
                case "vip":
                    handleVipLink(context, intent);
                    break;
                case "cksource":
                    handleCkSource(context, intent);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
