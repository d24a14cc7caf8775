package com.garmetro.ybjk.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.mylibrary.widget.YBNoticeView;
import com.garmetro.ybalert.AlertBuilder;
import com.garmetro.ybdownloadnotificationutil.Downloader;
import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.api.AccountApi;
import com.garmetro.ybjk.api.AppApi;
import com.garmetro.ybjk.api.CoachApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.ExamAdBean;
import com.garmetro.ybjk.bean.OrderInfo;
import com.garmetro.ybjk.bean.SignSkillsBean;
import com.garmetro.ybjk.bean.YBVIPMoudleAuthModel;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.city.select.SelectCityDialog;
import com.garmetro.ybjk.greendao.AppExamBase;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.module.applyinquiry.activity.CoachClassificationActivity;
import com.garmetro.ybjk.module.applyinquiry.activity.CoachQuoteActivity;
import com.garmetro.ybjk.module.applyinquiry.activity.InquiryCoachInfoActivity;
import com.garmetro.ybjk.module.applyinquiry.activity.StudentCommentListActivity;
import com.garmetro.ybjk.module.applyinquiry.bean.InquiryCoachInfoBean;
import com.garmetro.ybjk.module.appointment.activity.AppointmentRecordActivity;
import com.garmetro.ybjk.module.appointment.activity.CoachListActivity;
import com.garmetro.ybjk.module.appointment.activity.PracticeTimeListActivity;
import com.garmetro.ybjk.module.collection.activity.MyCollectionActivity;
import com.garmetro.ybjk.module.community.activity.NewPostTypeActivity;
import com.garmetro.ybjk.module.community.activity.PostDetailActivity;
import com.garmetro.ybjk.module.community.activity.PostTopicActivity;
import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.module.drivingring.activity.MyDrivingRingActivity;
import com.garmetro.ybjk.module.drivingring.activity.OtherDrivingRingActivity;
import com.garmetro.ybjk.module.exam.activity.ExamActivity;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.license.activity.ChapterSelectActivity;
import com.garmetro.ybjk.module.license.activity.NewSignsDataDetailActivity;
import com.garmetro.ybjk.module.license.activity.NewSignsDataDetailIndexActivity;
import com.garmetro.ybjk.module.license.activity.NewSignsDetailActivity;
import com.garmetro.ybjk.module.license.activity.NewSignsDetailIndexActivity;
import com.garmetro.ybjk.module.license.activity.NewSignsSkillsActivity;
import com.garmetro.ybjk.module.license.activity.NewTrafficSignsActivity;
import com.garmetro.ybjk.module.license.activity.PracticeTestIndexActivity;
import com.garmetro.ybjk.module.license.activity.ProblemConquerActivity;
import com.garmetro.ybjk.module.license.activity.SpecialTestIndexActivity;
import com.garmetro.ybjk.module.license.activity.StatisticsActivity;
import com.garmetro.ybjk.module.license.activity.StrengthenIndexActivity;
import com.garmetro.ybjk.module.license.activity.VideoAlbumDetailActivity;
import com.garmetro.ybjk.module.license.activity.VideoAlbumNewActivity;
import com.garmetro.ybjk.module.license.bean.VideoBean;
import com.garmetro.ybjk.module.login.activity.EditPersonalInfoActivity;
import com.garmetro.ybjk.module.login.activity.FillInPhoneNumActivity;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.module.msg.activity.MessageActivity;
import com.garmetro.ybjk.module.msg.bean.MsgBean;
import com.garmetro.ybjk.module.mycoach.activity.AttentionCoachActivity;
import com.garmetro.ybjk.module.mycoach.activity.MyCoachActivity;
import com.garmetro.ybjk.module.mycoach.activity.MyCoachDetailActivity;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.module.myschool.activity.CourseActivity;
import com.garmetro.ybjk.module.myschool.activity.SchoolDpInfoActivity;
import com.garmetro.ybjk.module.myschool.activity.SchoolInfoActivity;
import com.garmetro.ybjk.module.myschool.activity.SchoolQAInfoActivity;
import com.garmetro.ybjk.module.remind.activity.RemindActivity;
import com.garmetro.ybjk.module.school.DirSchoolActivity;
import com.garmetro.ybjk.module.searchquestion.activity.SearchQuestionActivity;
import com.garmetro.ybjk.module.setting.activity.FeedBackActivity;
import com.garmetro.ybjk.module.setting.activity.PersonalInfoActivity;
import com.garmetro.ybjk.module.setting.activity.SettingActivity;
import com.garmetro.ybjk.module.setting.activity.ShareToFriendActivity;
import com.garmetro.ybjk.module.setting.bean.UpdateVersionResult;
import com.garmetro.ybjk.module.shuttlebus.activity.DrivePlanActivity;
import com.garmetro.ybjk.module.shuttlebus.activity.ShuttleBusAppointListActivity;
import com.garmetro.ybjk.module.shuttlebus.activity.ShuttleBusListActivity;
import com.garmetro.ybjk.module.tikusetting.activity.InitSelectSchoolActivity;
import com.garmetro.ybjk.module.tikusetting.activity.InitSetTiKuActivity;
import com.garmetro.ybjk.module.tikusetting.activity.SelectCityActivity;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.module.video.activity.VideoPlayActivity;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjk.widget.dialog.NewCustomDialog;
import com.garmetro.ybjk.widget.zxing.MipcaActivityCapture;
import com.garmetro.ybjkxc.R;
import com.garmetro.ybjkxc.wxapi.WXEntryActivity;

import http.HttpCall;
import http.HttpResponse;
import http.ResultCallback;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppUtils {

    private static MoreDialog moreDialog;
    private static ExamAdBean examAdBean;
    private static volatile boolean running;
    private static NewCustomDialog customDialog;
    private static NewCustomDialog secondDialog;
    private static AlertBuilder alertBuilder;

    // Routes an incoming deep-link URI by its host to the matching screen, web page, dialog or action.
    public static void handleScheme(final Context context, final Intent intent) {
        if (intent.getData() == null) { return; }
        String uriString = intent.getDataString();
        String scheme = intent.getScheme();
        String host = intent.getData().getHost();
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) { return; }
        scheme.toLowerCase();
        String hostSub = host.toLowerCase();
        if (!TextUtils.isEmpty(uriString)) { uriString = uriString.toLowerCase(); }
        Intent toIntent;
        if ("login".equals(hostSub)) {
            //免费登录
            toIntent = new Intent(context, LoginActivity.class);
            Variable.shareText = getQueryParamV(uriString, Variable.xcScheme + "login/", intent);
            String title = intent.getData().getQueryParameter("title");
            if (!TextUtils.isEmpty(title)) {
                Variable.shareUrl = title;
            }
            toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            toIntent.putExtra("tittle", title);
            context.startActivity(toIntent);
        } else if ("feedback".equals(hostSub)) {
            //意见反馈(关闭反馈)
            String extra = intent.getData().getQueryParameter("extra");
            toIntent = new Intent(context, FeedBackActivity.class);
            toIntent.putExtra(FeedBackActivity.EXTRA, extra);
            context.startActivity(toIntent);
        } else if ("vip".equals(hostSub)) {
            //会员
            DeepLinkRouter.dispatch(context, intent);
        } else if ("url".equals(hostSub)) {
            //web页面
            String url = getQueryParamV(uriString, Variable.xcScheme + "url/", intent);
            String title = intent.getData().getQueryParameter("title");
            String model = intent.getData().getQueryParameter("model");
            String bgcoloc = intent.getData().getQueryParameter("bgcolor");
            if (!StringUtils.isEmpty(url) && url.contains("api.exam.example/v1/integral/?act=login")) {
                toIntent = new Intent(context, LinkWebActivity.class);
                toIntent.putExtra("_URL", url);
                if (!StringUtils.isEmpty(title)) { toIntent.putExtra("_TITLE", title); }
            } else {
                toIntent = new Intent(context, LinkWebActivity.class);
                toIntent.putExtra("_URL", url);
                toIntent.putExtra("model", model);
                toIntent.putExtra("bgColor", bgcoloc);
                if (!StringUtils.isEmpty(title)) { toIntent.putExtra("_TITLE", title); }
            }
            context.startActivity(toIntent);
        } else if ("fsurl".equals(hostSub)) {
            //web页面
            String url = getQueryParamV(uriString, Variable.xcScheme + "fsurl/", intent);
            String title = intent.getData().getQueryParameter("title");
            String model = intent.getData().getQueryParameter("model");
            String bgcoloc = intent.getData().getQueryParameter("bgcolor");
            if (StringUtils.isEmpty(model)) { model = "d"; }
            if (!StringUtils.isEmpty(url) && url.contains("api.exam.example/v1/integral/?act=login")) {
                toIntent = new Intent(context, LinkWebActivity.class);
                toIntent.putExtra("_URL", url);
                if (!StringUtils.isEmpty(title)) { toIntent.putExtra("_TITLE", title); }
            } else {
                toIntent = new Intent(context, LinkWebActivity.class);
                toIntent.putExtra("_URL", url);
                toIntent.putExtra("model", model);
                toIntent.putExtra("bgColor", bgcoloc);
                if (!StringUtils.isEmpty(title)) { toIntent.putExtra("_TITLE", title); }
            }
            context.startActivity(toIntent);
        } else if ("share".equals(hostSub)) {
            //分享
            String model = intent.getData().getQueryParameter("model");
            String item = intent.getData().getQueryParameter("item");
            final String image = intent.getData().getQueryParameter("img");
            String intro = intent.getData().getQueryParameter("intro");
            final String url = intent.getData().getQueryParameter("url");
            String title = intent.getData().getQueryParameter("title");
            String stitle = intent.getData().getQueryParameter("stitle");
            String sintro = intent.getData().getQueryParameter("sintro");
            String shareType = intent.getData().getQueryParameter("shareType");
            String shareDataUrl = intent.getData().getQueryParameter("shareDataUrl");
            Map<String, String> shareMap = new HashMap<String, String>();
            shareMap.put("share_text", intro);
            shareMap.put("share_title", title);
            shareMap.put("share_url", url);
            shareMap.put("share_image_url", image);
            shareMap.put("dialog_stitle", stitle);
            shareMap.put("dialog_sintro", sintro);
            shareMap.put("share_type", shareType);
            shareMap.put("SHARE_TYPE_URL", shareDataUrl);
            if (moreDialog != null && moreDialog.isShowing()) { moreDialog.dismiss(); }
            if (!StringUtils.isEmpty(model) && "url".equals(model)) {
                item = "copyurl|refresh|browser";
            }
            if (!StringUtils.isEmpty(model) && ("adv".equals(model) || "url".equals(model))) {
                if (!StringUtils.isEmpty(item)) {
                    List<Integer> itemPicList = new ArrayList<Integer>();
                    List<String> itemTxtList = new ArrayList<String>();
                    if (item.contains("|")) {
                        String[] itemArray = item.split("\\|");
                        if (itemArray != null && itemArray.length > 0) {
                            for (String arrayItem : itemArray) {
                                if ("copyurl".equals(arrayItem)) {
                                    itemPicList.add(R.drawable.share_o_copy);
                                    itemTxtList.add("复制");
                                } else if ("refresh".equals(arrayItem)) {
                                    itemPicList.add(R.drawable.share_o_refresh);
                                    itemTxtList.add("刷新");
                                } else if ("browser".equals(arrayItem)) {
                                    itemPicList.add(R.drawable.share_o_ie_a);
                                    itemTxtList.add("浏览器中打开");
                                }
                            }
                        }
                    } else {
                        if ("copyurl".equals(item)) {
                            itemPicList.add(R.drawable.share_o_copy);
                            itemTxtList.add("复制");
                        } else if ("refresh".equals(item)) {
                            itemPicList.add(R.drawable.share_o_refresh);
                            itemTxtList.add("刷新");
                        } else if ("browser".equals(item)) {
                            itemPicList.add(R.drawable.share_o_ie_a);
                            itemTxtList.add("浏览器中打开");
                        }
                    }
                    List<Map<String, Object>> itemList = new ArrayList<Map<String, Object>>();
                    for (int i = 0; i < itemPicList.size(); i++) {
                        Map<String, Object> itemListMap = new HashMap<String, Object>();
                        itemListMap.put("buttonName", itemTxtList.get(i));
                        itemListMap.put("buttonDrawable", itemPicList.get(i));
                        final String buttonName = itemTxtList.get(i);
                        itemListMap.put("onClickListener", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if ("复制".equals(buttonName)) {
                                    if (!StringUtils.isEmpty(url)) {
                                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData clip = ClipData.newPlainText(null, url);
                                        clipboard.setPrimaryClip(clip);
                                        CustomToast.getInstance(context).showToast(getPresetText("Sidebar_Success_Copy"));
                                    }
                                } else if ("刷新".equals(buttonName)) {
                                    RxBus.getDefault().post(RxBean.instance(30001, null));
                                } else if ("浏览器中打开".equals(buttonName)) {
                                    if (!StringUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri content_url = Uri.parse(url);
                                        intent.setData(content_url);
                                        context.startActivity(intent);
                                    }
                                }
                                moreDialog.dismiss();
                            }
                        });
                        itemList.add(itemListMap);
                    }
                    moreDialog = new MoreDialog(context, shareMap, itemList);
                } else {
                    moreDialog = new MoreDialog(context, shareMap, null);
                }
            } else {
                moreDialog = new MoreDialog(context, shareMap, null);
            }
            moreDialog.show();
        } else if ("exam".equals(hostSub)) {
            //做题
            String mk = intent.getData().getQueryParameter("mk");
            String km = intent.getData().getQueryParameter("km");
            String cx = intent.getData().getQueryParameter("cx");
            String baseId = intent.getData().getQueryParameter("baseid");
            String title = intent.getData().getQueryParameter("title");
            String zid = intent.getData().getQueryParameter("zid");
            mk = StringUtils.toLowerCase(mk);
            km = StringUtils.toLowerCase(km);
            cx = StringUtils.toLowerCase(cx);
            baseId = StringUtils.toLowerCase(baseId);
            title = StringUtils.toLowerCase(title);
            zid = StringUtils.toLowerCase(zid);
            if (StringUtils.isEmpty(mk) && !StringUtils.isEmpty(baseId)) {
                toIntent = new Intent(context, ExamActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("exam_type", ExamType.EXAM_TYPE_STXQ);
                bundle.putSerializable("driver_type", cx);
                bundle.putSerializable("tiku_id", km);
                bundle.putString("base_id", baseId);
                bundle.putBoolean("is_base_id", true);
                bundle.putString("exam_title", title);
                bundle.putBoolean("skip_exercise_result", true);
                toIntent.putExtras(bundle);
                context.startActivity(toIntent);
            } else if ("km2".equals(km)) {
                toIntent = new Intent(context, MainActivity.class);
                toIntent.putExtra("currentItemIndex", 1);
                toIntent.putExtra("kjzItem", 1);
                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(toIntent);
            } else if ("km3".equals(km)) {
                toIntent = new Intent(context, MainActivity.class);
                toIntent.putExtra("currentItemIndex", 1);
                toIntent.putExtra("kjzItem", 2);
                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(toIntent);
            } else if ("nz".equals(km)) {
                toIntent = new Intent(context, MainActivity.class);
                toIntent.putExtra("currentItemIndex", 1);
                toIntent.putExtra("kjzItem", 4);
                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(toIntent);
            } else if (!StringUtils.isEmpty(mk)) {
                SubjectType subject = null;
                if (!StringUtils.isEmpty(km)) {
                    switch (km) {
                        case "km1":
                            subject = SubjectType.ONE;
                            break;
                        case "kmy":
                            subject = SubjectType.ONE;
                            break;
                        case "km4":
                            subject = SubjectType.FOUR;
                            break;
                        case "kms":
                            subject = SubjectType.FOUR;
                            break;
                        case "jly":
                            subject = SubjectType.COACH;
                            break;
                        case "ky":
                            subject = SubjectType.PASSENGER_TRANSPORT;
                            break;
                        case "hy":
                            subject = SubjectType.FREIGHT_TRANSPORT;
                            break;
                        case "wxp":
                            subject = SubjectType.DANGEROUS_GOODS;
                            break;
                        case "czc":
                            subject = SubjectType.TAXI;
                            break;
                        case "wyc":
                            subject = SubjectType.CAR_HAILING;
                            break;
                        default:
                            subject = SubjectType.ONE;
                            break;
                    }
                } else {
                    subject = SubjectType.ONE;
                }
                CarType car = null;
                if (!StringUtils.isEmpty(cx)) {
                    switch (cx) {
                        case "xc":
                            car = CarType.CAR;
                            break;
                        case "hc":
                            car = CarType.TRUCK;
                            break;
                        case "kc":
                            car = CarType.BUS;
                            break;
                        case "mtc":
                            car = CarType.MOTOR;
                            break;
                        case "zgz":
                            car = CarType.CERTIFICATE;
                            break;
                        default:
                            car = CarType.CAR;
                            break;
                    }
                } else {
                    car = CarType.CAR;
                }
                switch (mk) {
                    case "mnks":
                        toIntent = new Intent(context, PracticeTestIndexActivity.class);
                        toIntent.putExtra("km", subject.name);
                        break;
                    case "lxtj":
                        toIntent = new Intent(context, StatisticsActivity.class);
                        break;
                    case "sxlx":
                        toIntent = new Intent(context, ExamActivity.class);
                        Bundle sxlxBundle = new Bundle();
                        sxlxBundle.putSerializable("exam_type", ExamType.EXAM_TYPE_SXLX);
                        sxlxBundle.putString("tiku_id", subject.name);
                        toIntent.putExtras(sxlxBundle);
                        break;
                    case "zjlx":
                        if (StringUtils.isEmpty(zid)) {
                            toIntent = new Intent(context, ChapterSelectActivity.class);
                            toIntent.putExtra("exam_type", 3);
                        } else {
                            if (!StringUtils.isEmpty(zid) && zid.length() > 2) {
                                String key = zid.substring(0, 2);
                                String value = zid.substring(2);
                                if ("zj".equals(key)) {
                                    toIntent = new Intent(context, ExamActivity.class);
                                    Bundle zjlxBundle = new Bundle();
                                    zjlxBundle.putSerializable("exam_type", ExamType.EXAM_TYPE_ZJLX);
                                    toIntent.putExtra("key_group_position", 2);
                                    zjlxBundle.putString("tiku_id", subject.name);
                                    toIntent.putExtra("sort_id", value);
                                    toIntent.putExtra("sort_type", false);
                                    toIntent.putExtras(zjlxBundle);
                                } else {
                                    toIntent = null;
                                }
                            } else {
                                toIntent = null;
                            }
                        }
                        break;
                    case "zxlx":
                        if (subject == SubjectType.ONE || subject == SubjectType.FOUR) {
                            if (StringUtils.isEmpty(zid)) {
                                toIntent = new Intent(context, SpecialTestIndexActivity.class);
                                toIntent.putExtra("exam_type", 4);
                            } else {
                                if (!StringUtils.isEmpty(zid) && zid.length() > 2) {
                                    String key = zid.substring(0, 2);
                                    String value = zid.substring(2);
                                    if ("zx".equals(key)) {
                                        toIntent = new Intent(context, ExamActivity.class);
                                        Bundle zxlxBundle = new Bundle();
                                        zxlxBundle.putSerializable("exam_type", ExamType.EXAM_TYPE_ZXLX);
                                        zxlxBundle.putString("tiku_id", subject.name);
                                        zxlxBundle.putString("exam_title", title);
                                        zxlxBundle.putInt("special_id", StringUtils.toInt(value));
                                        toIntent.putExtras(zxlxBundle);
                                    } else {
                                        toIntent = null;
                                    }
                                } else {
                                    toIntent = null;
                                }
                            }
                        } else {
                            toIntent = new Intent(context, ExamActivity.class);
                            Bundle zxlxBundle = new Bundle();
                            zxlxBundle.putSerializable("exam_type", ExamType.EXAM_TYPE_WZTLX);
                            zxlxBundle.putString("tiku_id", subject.name);
                            toIntent.putExtra("key_group_position", 4);
                            toIntent.putExtras(zxlxBundle);
                        }
                        break;
                    case "sjlx":
                        toIntent = new Intent(context, ExamActivity.class);
                        Bundle sjlxBundle = new Bundle();
                        sjlxBundle.putSerializable("exam_type", ExamType.EXAM_TYPE_SJLX);
                        sjlxBundle.putString("tiku_id", subject.name);
                        toIntent.putExtra("key_group_position", 1);
                        toIntent.putExtras(sjlxBundle);
                        break;
                    case "qhlx":
                        if (subject == SubjectType.ONE || subject == SubjectType.FOUR) {
                            if (StringUtils.isEmpty(zid)) {
                                toIntent = new Intent(context, StrengthenIndexActivity.class);
                                toIntent.putExtra("exam_type", 6);
                            } else {
                                if (!StringUtils.isEmpty(zid) && zid.length() > 2) {
                                    String key = zid.substring(0, 2);
                                    String value = zid.substring(2);
                                    if ("qh".equals(key)) {
                                        int qhlxCount = StringUtils.toInt(value);
                                        toIntent = new Intent(context, ExamActivity.class);
                                        Bundle qhlxBundle = new Bundle();
                                        qhlxBundle.putSerializable("exam_type", ExamType.EXAM_TYPE_QHLX);
                                        qhlxBundle.putString("tiku_id", subject.name);
                                        qhlxBundle.putInt("strength_num", qhlxCount);
                                        toIntent.putExtra("key_group_position", 5);
                                        toIntent.putExtra("key_child_position", qhlxCount / 100 - 1);
                                        toIntent.putExtras(qhlxBundle);
                                    } else {
                                        toIntent = null;
                                    }
                                } else {
                                    toIntent = null;
                                }
                            }
                        } else {
                            toIntent = new Intent(context, ProblemConquerActivity.class);
                        }
                        break;
                    case "ctj":
                        if (StringUtils.isEmpty(zid)) {
                            toIntent = new Intent(context, ChapterSelectActivity.class);
                            toIntent.putExtra("exam_type", 7);
                        } else {
                            if (!StringUtils.isEmpty(zid) && zid.length() > 2) {
                                String key = zid.substring(0, 2);
                                String value = zid.substring(2);
                                if ("ct".equals(key)) {
                                    toIntent = new Intent(context, ExamActivity.class);
                                    Bundle ctjBundle = new Bundle();
                                    ctjBundle.putSerializable("exam_type", ExamType.EXAM_TYPE_CTJ);
                                    toIntent.putExtra("key_group_position", 6);
                                    ctjBundle.putString("tiku_id", subject.name);
                                    toIntent.putExtra("sort_id", value);
                                    toIntent.putExtra("sort_type", false);
                                    toIntent.putExtras(ctjBundle);
                                } else {
                                    toIntent = null;
                                }
                            } else {
                                toIntent = null;
                            }
                        }
                        break;
                    case "ksjl":
                        toIntent = new Intent(context, StatisticsActivity.class);
                        toIntent.putExtra("statistics_type", 1);
                        break;
                    default:
                        toIntent = null;
                        break;
                }
                if (null != toIntent) {
                    // the certificate car type only goes with the non-ONE/FOUR subjects, the others only with ONE/FOUR
                    if (car == CarType.CERTIFICATE) {
                        if (subject == SubjectType.ONE || subject == SubjectType.FOUR) {
                            return;
                        }
                    } else {
                        if (subject != SubjectType.ONE && subject != SubjectType.FOUR) {
                            return;
                        }
                    }
                    toIntent.putExtra("car", car);
                    toIntent.putExtra("subject", subject);
                    context.startActivity(toIntent);
                } else {
                    int kmItem = 4;
                    if (!StringUtils.isEmpty(km)) {
                        switch (km) {
                            case "km1":
                                kmItem = 0;
                                break;
                            case "kmy":
                                kmItem = 0;
                                break;
                            case "km2":
                                kmItem = 1;
                                break;
                            case "km3":
                                kmItem = 2;
                                break;
                            case "km4":
                                kmItem = 3;
                                break;
                            case "kms":
                                kmItem = 3;
                                break;
                            case "nz":
                                break;
                            default:
                                kmItem = 0;
                                break;
                        }
                    } else {
                        kmItem = 0;
                    }
                    toIntent = new Intent(context, MainActivity.class);
                    toIntent.putExtra("currentItemIndex", 1);
                    toIntent.putExtra("kjzItem", kmItem);
                    toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(toIntent);
                }
            } else {
                int kmItem = 4;
                if (!StringUtils.isEmpty(km)) {
                    switch (km) {
                        case "km1":
                            kmItem = 0;
                            break;
                        case "kmy":
                            kmItem = 0;
                            break;
                        case "km2":
                            kmItem = 1;
                            break;
                        case "km3":
                            kmItem = 2;
                            break;
                        case "km4":
                            kmItem = 3;
                            break;
                        case "kms":
                            kmItem = 3;
                            break;
                        case "nz":
                            break;
                        default:
                            kmItem = 0;
                            break;
                    }
                } else {
                    kmItem = 0;
                }
                toIntent = new Intent(context, MainActivity.class);
                toIntent.putExtra("currentItemIndex", 1);
                toIntent.putExtra("kjzItem", kmItem);
                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(toIntent);
            }
        } else if ("jiaxiao".equals(hostSub)) {
            //驾校
            String pca = intent.getData().getQueryParameter("pca");
            String ord = intent.getData().getQueryParameter("ord");
            String code = intent.getData().getQueryParameter("code");
            String act = intent.getData().getQueryParameter("act");
            String bcode = intent.getData().getQueryParameter("bcode");
            String pcode = intent.getData().getQueryParameter("pcode");
            if (StringUtils.isEmpty(code)) {
                //驾校列表
                if (StringUtils.isEmpty(pca)) {
                    toIntent = new Intent(context, MainActivity.class);
                    toIntent.putExtra("currentItemIndex", 0);
                    toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(toIntent);
                } else {
                    toIntent = new Intent(context, DirSchoolActivity.class);
                    toIntent.putExtra("pca", pca);
                    if (!StringUtils.isEmpty(ord)) {
                        int item;
                        switch (ord) {
                            case "kb1":
                                item = 1;
                                break;
                            case "kb":
                                item = 1;
                                break;
                            case "rq1":
                                item = 4;
                                break;
                            case "rq":
                                item = 3;
                                break;
                            case "jg2":
                                item = 8;
                                break;
                            case "jg":
                                item = 6;
                                break;
                            case "kb2":
                                item = 2;
                                break;
                            case "rq2":
                                item = 5;
                                break;
                            case "jg1":
                                item = 7;
                                break;
                            default:
                                item = -1;
                                break;
                        }
                        switch (item) {
                            case 1:
                                toIntent.putExtra("item", 0);
                                toIntent.putExtra("ord", "desc");
                                break;
                            case 2:
                                toIntent.putExtra("item", 0);
                                toIntent.putExtra("ord", "asc");
                                break;
                            case 3:
                                toIntent.putExtra("item", 1);
                                toIntent.putExtra("ord", "desc");
                                break;
                            case 4:
                                toIntent.putExtra("item", 1);
                                toIntent.putExtra("ord", "desc");
                                break;
                            case 5:
                                toIntent.putExtra("item", 1);
                                toIntent.putExtra("ord", "asc");
                                break;
                            case 6:
                                toIntent.putExtra("item", 2);
                                toIntent.putExtra("ord", "asc");
                                break;
                            case 7:
                                toIntent.putExtra("item", 2);
                                toIntent.putExtra("ord", "asc");
                                break;
                            case 8:
                                toIntent.putExtra("item", 2);
                                toIntent.putExtra("ord", "desc");
                                break;
                            default:
                                toIntent.putExtra("item", 0);
                                toIntent.putExtra("ord", "desc");
                                break;
                        }
                    } else {
                        //默认
                        toIntent.putExtra("item", 0);
                        toIntent.putExtra("ord", "desc");
                    }
                    toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(toIntent);
                }
            } else {
                //详情界面
                if (StringUtils.isEmpty(act)) {
                    toIntent = new Intent(context, SchoolInfoActivity.class);
                    toIntent.putExtra("code", code);
                } else {
                    switch (act) {
                        case "kc":
                            toIntent = new Intent(context, CourseActivity.class);
                            toIntent.putExtra("schoolCode", code);
                            break;
                        case "bm":
                            toIntent = new Intent(context, CourseActivity.class);
                            toIntent.putExtra("schoolCode", code);
                            break;
                        case "dp":
                            toIntent = new Intent(context, SchoolDpInfoActivity.class);
                            SchoolInfo schoolInfo = new SchoolInfo();
                            schoolInfo.setCode(code);
                            toIntent.putExtra("schoolInfo", schoolInfo);
                            break;
                        case "wd":
                            toIntent = new Intent(context, SchoolQAInfoActivity.class);
                            SchoolInfo schoolInfo1 = new SchoolInfo();
                            schoolInfo1.setCode(code);
                            toIntent.putExtra("schoolInfo", schoolInfo1);
                            break;
                        case "bcxl":
                            if (!StringUtils.isEmpty(bcode)) {
                                toIntent = new Intent(context, DrivePlanActivity.class);
                                toIntent.putExtra("code", code);
                                toIntent.putExtra("bcode", bcode);
                                toIntent.putExtra("pcode", pcode);
                            } else {
                                toIntent = new Intent(context, ShuttleBusListActivity.class);
                                toIntent.putExtra("code", code);
                            }
                            break;
                        case "bcyy":
                            toIntent = new Intent(context, ShuttleBusAppointListActivity.class);
                            toIntent.putExtra("code", code);
                            break;
                        default:
                            toIntent = new Intent(context, SchoolInfoActivity.class);
                            toIntent.putExtra("code", code);
                            break;
                    }
                }
                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(toIntent);
            }
        } else if ("sq".equals(hostSub)) {
            Uri uri = intent.getData();
            String patch = uri.getPath();
            String act = intent.getData().getQueryParameter("act");
            Set<String> keySet = uri.getQueryParameterNames();
            if (StringUtils.isEmpty(act)) {
                try {
                    patch = patch.replace("/", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.equals(patch, "list")) {
                    //论坛列表页
                    toIntent = new Intent(context, NewPostTypeActivity.class);
                    for (String key : keySet) {
                        toIntent.putExtra(key, uri.getQueryParameter(key));
                    }
                    toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(toIntent);
                } else if (TextUtils.equals(patch, "theme")) {
                    //主题帖详情页
                    toIntent = new Intent(context, PostDetailActivity.class);
                    for (String key : keySet) {
                        toIntent.putExtra(key, uri.getQueryParameter(key));
                    }
                    toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(toIntent);
                } else if (TextUtils.equals(patch, "send")) {
                    //发帖界面
                    toIntent = new Intent(context, PostTopicActivity.class);
                    for (String key : keySet) {
                        toIntent.putExtra(key, uri.getQueryParameter(key));
                    }
                    toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(toIntent);
                } else if (TextUtils.equals(patch, "jkq")) {
                    //我的驾考圈
                    String sqh = intent.getData().getQueryParameter("sqh");
                    String sub = intent.getData().getQueryParameter("sub");
                    if (!StringUtils.isEmpty(sqh) && StringUtils.isInt(sqh)) {
                        if (UserInfoHelper.isLoggedIn()) {
                            if (sqh.equals(UserInfoHelper.getUserSqh())) {
                                toIntent = new Intent(context, MyDrivingRingActivity.class);
                                if (!StringUtils.isEmpty(sub) && StringUtils.isInt(sub)) {
                                    int subInt = Integer.parseInt(sub);
                                    if (subInt == 1) {
                                        toIntent.putExtra("init_index", 0);
                                    } else if (subInt == 2) {
                                        toIntent.putExtra("init_index", 1);
                                    } else if (subInt == 3) {
                                        toIntent.putExtra("init_index", 2);
                                    }
                                }
                            } else {
                                int oSqh;
                                try {
                                    oSqh = StringUtils.toInt(sqh);
                                } catch (Exception e) {
                                    return;
                                }
                                if (oSqh <= 0) {
                                    return;
                                }
                                CommunityBean.DataBean.UserBean OUSerInfo = new CommunityBean.DataBean.UserBean();
                                OUSerInfo.setSqh(oSqh);
                                OUSerInfo.setSex("scheme");
                                toIntent = new Intent(context, OtherDrivingRingActivity.class);
                                toIntent.putExtra("user_info", OUSerInfo);
                            }
                        } else {
                            int oSqh;
                            try {
                                oSqh = StringUtils.toInt(sqh);
                            } catch (Exception e) {
                                return;
                            }
                            if (oSqh <= 0) {
                                return;
                            }
                            CommunityBean.DataBean.UserBean OUSerInfo = new CommunityBean.DataBean.UserBean();
                            OUSerInfo.setSqh(oSqh);
                            OUSerInfo.setSex("scheme");
                            toIntent = new Intent(context, OtherDrivingRingActivity.class);
                            toIntent.putExtra("user_info", OUSerInfo);
                        }
                        toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(toIntent);
                    }
                } else {
                    String postCode = intent.getData().getQueryParameter("post");
                    String code = intent.getData().getQueryParameter("board");
                    String ord = intent.getData().getQueryParameter("ord");
                    String springUrl = intent.getData().getQueryParameter("url");
                    if (!StringUtils.isEmpty(springUrl)) {
                        springUrl = URLDecoder.decode(springUrl);
                    }
                    if (TextUtils.isEmpty(postCode)) {
                        if (TextUtils.isEmpty(code)) {
                            //到论坛主界面
                            toIntent = new Intent(context, MainActivity.class);
                            toIntent.putExtra("currentItemIndex", 2);
                            toIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(toIntent);
                            return;
                        } else {
                            if (!TextUtils.isEmpty(ord)) {   //到规定跳转主题帖list
                                toIntent = new Intent(context, NewPostTypeActivity.class);
                                toIntent.putExtra("code", code);
                                toIntent.putExtra("ord", ord);
                                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(toIntent);
                            } else {
                                toIntent = new Intent(context, NewPostTypeActivity.class);
                                toIntent.putExtra("code", code);
                                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(toIntent);
                            }
                        }
                    } else {
                        //跳转PostDetailActivity
                        toIntent = new Intent(context, PostDetailActivity.class);
                        for (String key : keySet) {
                            toIntent.putExtra(key, uri.getQueryParameter(key));
                        }
                        toIntent.putExtra("url", springUrl);
                        toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(toIntent);
                    }
                }
            } else {
                if ("list".equals(act)) {
                    long time = System.currentTimeMillis() / 1000L;
                    String postCode = intent.getData().getQueryParameter("post");
                    String code = intent.getData().getQueryParameter("board");
                    String ord = intent.getData().getQueryParameter("ord");
                    String springUrl = intent.getData().getQueryParameter("url");
                    String vdt = intent.getData().getQueryParameter("vdt");
                    if (!StringUtils.isEmpty(springUrl)) {
                        springUrl = URLDecoder.decode(springUrl);
                    }
                    if (TextUtils.isEmpty(postCode)) {
                        if (TextUtils.isEmpty(code)) {
                            //到论坛主界面
                            toIntent = new Intent(context, MainActivity.class);
                            toIntent.putExtra("currentItemIndex", 2);
                            toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(toIntent);
                            return;
                        } else {
                            if (!TextUtils.isEmpty(ord)) {   //到规定跳转主题帖list
                                toIntent = new Intent(context, NewPostTypeActivity.class);
                                toIntent.putExtra("code", code);
                                toIntent.putExtra("ord", ord);
                                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(toIntent);
                            } else {
                                toIntent = new Intent(context, NewPostTypeActivity.class);
                                toIntent.putExtra("code", code);
                                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(toIntent);
                            }
                        }
                    } else {
                        //跳转PostDetailActivity
                        toIntent = new Intent(context, PostDetailActivity.class);
                        toIntent.putExtra("pid", postCode);
                        toIntent.putExtra("time", time);
                        toIntent.putExtra("url", springUrl);
                        toIntent.putExtra("vdt", vdt);
                        toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(toIntent);
                    }
                } else if ("jkq".equals(act)) {
                    //我的驾考圈
                    String sqh = intent.getData().getQueryParameter("sqh");
                    String sub = intent.getData().getQueryParameter("sub");
                    if (!StringUtils.isEmpty(sqh) && StringUtils.isInt(sqh)) {
                        if (UserInfoHelper.isLoggedIn()) {
                            if (sqh.equals(UserInfoHelper.getUserSqh())) {
                                toIntent = new Intent(context, MyDrivingRingActivity.class);
                                if (!StringUtils.isEmpty(sub) && StringUtils.isInt(sub)) {
                                    int subInt = Integer.parseInt(sub);
                                    if (subInt == 1) {
                                        toIntent.putExtra("init_index", 0);
                                    } else if (subInt == 2) {
                                        toIntent.putExtra("init_index", 1);
                                    } else if (subInt == 3) {
                                        toIntent.putExtra("init_index", 2);
                                    }
                                }
                            } else {
                                int oSqh;
                                try {
                                    oSqh = StringUtils.toInt(sqh);
                                } catch (Exception e) {
                                    return;
                                }
                                if (oSqh <= 0) {
                                    return;
                                }
                                CommunityBean.DataBean.UserBean OUSerInfo = new CommunityBean.DataBean.UserBean();
                                OUSerInfo.setSqh(oSqh);
                                OUSerInfo.setSex("scheme");
                                toIntent = new Intent(context, OtherDrivingRingActivity.class);
                                toIntent.putExtra("user_info", OUSerInfo);
                            }
                        } else {
                            int oSqh;
                            try {
                                oSqh = StringUtils.toInt(sqh);
                            } catch (Exception e) {
                                return;
                            }
                            if (oSqh <= 0) {
                                return;
                            }
                            CommunityBean.DataBean.UserBean OUSerInfo = new CommunityBean.DataBean.UserBean();
                            OUSerInfo.setSqh(oSqh);
                            OUSerInfo.setSex("scheme");
                            toIntent = new Intent(context, OtherDrivingRingActivity.class);
                            toIntent.putExtra("user_info", OUSerInfo);
                        }
                        toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(toIntent);
                    }
                }
            }
        } else if ("jiaolian".equals(hostSub)) {
            //教练
            String act = intent.getData().getQueryParameter("act");
            String pca = intent.getData().getQueryParameter("pca");
            String schoolCode = intent.getData().getQueryParameter("xcode");
            String sqh = intent.getData().getQueryParameter("sqh");
            if (StringUtils.isEmpty(act)) {
                if (StringUtils.isEmpty(sqh)) {
                    toIntent = new Intent(context, CoachClassificationActivity.class);
                    toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    toIntent.putExtra("coach_pca", pca);
                    context.startActivity(toIntent);
                } else {
                    //具体教练的信息
                    toIntent = new Intent(context, InquiryCoachInfoActivity.class);
                    InquiryCoachInfoBean coachInfoBean = new InquiryCoachInfoBean();
                    coachInfoBean.setSqh(sqh);
                    toIntent.putExtra("coach_info", coachInfoBean);
                    toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(toIntent);
                }
            } else {
                switch (act) {
                    case "jlbj":
                        if (!UserInfoHelper.isLoggedIn()) {
                            toIntent = new Intent(context, LoginActivity.class);
                            context.startActivity(toIntent);
                            ((Activity) context).overridePendingTransition(R.anim.bottom_in, 0);
                            return;
                        }
                        toIntent = new Intent(context, CoachQuoteActivity.class);
                        toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(toIntent);
                        break;
                    case "dp":
                        if (!StringUtils.isEmpty(sqh) && !StringUtils.isEmpty(schoolCode)) {
                            toIntent = new Intent(context, StudentCommentListActivity.class);
                            toIntent.putExtra("coach_sqh", sqh);
                            toIntent.putExtra("coach_code", schoolCode);
                            toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(toIntent);
                        } else if (!StringUtils.isEmpty(sqh) && StringUtils.isEmpty(schoolCode)) {
                            //具体教练的信息
                            toIntent = new Intent(context, InquiryCoachInfoActivity.class);
                            InquiryCoachInfoBean coachInfoBean = new InquiryCoachInfoBean();
                            coachInfoBean.setSqh(sqh);
                            toIntent.putExtra("coach_info", coachInfoBean);
                            toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(toIntent);
                        } else {
                            toIntent = new Intent(context, CoachClassificationActivity.class);
                            toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            toIntent.putExtra("coach_pca", pca);
                            context.startActivity(toIntent);
                        }
                        break;
                    case "coachDetail":
                        if (StringUtils.isEmpty(sqh)) {
                            return;
                        }
                        LinkedHashMap<String, String> params = new LinkedHashMap<>();
                        params.put("act", "stu_coach_relation");
                        params.put("coachSQH", sqh);
                        CoachApi.getCoachList(params, new IHttpResponse<JsonObject>() {
                            @Override
                            public void onNext(JsonObject responseJSONObject) {
                                if (responseJSONObject == null) { return; }
                                Intent toIntent;
                                Object listObj = DeviceUtils2.parseJson(responseJSONObject.toString(), CoachBean.class);
                                CoachBean coachBean = (CoachBean) listObj;
                                CoachBean.Coach coach = null;
                                if (coachBean != null) {
                                    List<CoachBean.Coach> list = coachBean.getData();
                                    if (list != null && list.size() > 0) {
                                        coach = list.get(0);
                                    }
                                }
                                toIntent = new Intent(context, MyCoachDetailActivity.class);
                                toIntent.putExtra("coach", coach);
                                context.startActivity(toIntent);
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onCompleted() {
                            }
                        });
                        return;
                    case "gzjl":
                        if (UserInfoHelper.isLoggedIn()) {
                            toIntent = new Intent(context, AttentionCoachActivity.class);
                        } else {
                            toIntent = new Intent(context, LoginActivity.class);
                        }
                        context.startActivity(toIntent);
                        break;
                    default:
                        if (!StringUtils.isEmpty(sqh)) {
                            //具体教练的信息
                            toIntent = new Intent(context, InquiryCoachInfoActivity.class);
                            InquiryCoachInfoBean coachInfoBean = new InquiryCoachInfoBean();
                            coachInfoBean.setSqh(sqh);
                            toIntent.putExtra("coach_info", coachInfoBean);
                            toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(toIntent);
                        } else {
                            toIntent = new Intent(context, CoachClassificationActivity.class);
                            toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            toIntent.putExtra("coach_pca", pca);
                            context.startActivity(toIntent);
                        }
                        break;
                }
            }
        } else if ("uc".equals(hostSub)) {
            //android:host="uc"
            String model = intent.getData().getQueryParameter("model");
            if ("improveucdata".equals(model)) {
                //完善个人信息
                toIntent = new Intent(context, EditPersonalInfoActivity.class);
                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(toIntent);
                return;
            } else if ("sign".equals(model)) {
                //签到
                String lastSignDateString = ExamDatabase.getInstance().getAppValue("task_sign_lastdate_" + UserInfoHelper.getUserSqh(), (Date) null);
                if (StringUtils.isEmpty(lastSignDateString) || !lastSignDateString.equals(TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd"))) {
                    submitTaskSign(context);
                }
            } else if ("ucdata".equals(model)) {
                //个人信息
                if (!UserInfoHelper.isLoggedIn()) {
                    toIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(toIntent);
                    ((Activity) context).overridePendingTransition(R.anim.bottom_in, 0);
                    return;
                }
                toIntent = new Intent(context, PersonalInfoActivity.class);
                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(toIntent);
            } else if ("msg".equals(model)) {
                //消息中心
                toIntent = new Intent(context, MessageActivity.class);
                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(toIntent);
            } else if ("collect".equals(model)) {
                //我的收藏
                if (!UserInfoHelper.isLoggedIn()) {
                    toIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(toIntent);
                    ((Activity) context).overridePendingTransition(R.anim.bottom_in, 0);
                    return;
                }
                toIntent = new Intent(context, MyCollectionActivity.class);
                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(toIntent);
            } else if ("wdtk".equals(model)) {
                //我的题库
                toIntent = new Intent(context, InitSetTiKuActivity.class);
                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(toIntent);
            } else if ("wdjx".equals(model)) {
                //我的驾校
                AppKv appKv = ExamDatabase.getInstance().getAppKv("user_jx_jsonInfo", (Date) null);
                if (appKv != null) {
                    DrivingSchool drivingSchoolInfo = (DrivingSchool) DeviceUtils2.parseJson(appKv.getAppVal(), DrivingSchool.class);
                    if (drivingSchoolInfo != null && !"N".equals(drivingSchoolInfo.getCode())) {
                        toIntent = new Intent(context, SchoolInfoActivity.class);
                        toIntent.putExtra("code", drivingSchoolInfo.getCode());
                        toIntent.putExtra("brf_activity", "myschool");
                        toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(toIntent);
                    } else {
                        toIntent = new Intent(context, InitSelectSchoolActivity.class);
                        toIntent.putExtra("selectSchoolFrom", "mySchool");
                        toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(toIntent);
                    }
                }
            } else if ("wdjl".equals(model)) {
                if (!UserInfoHelper.isLoggedIn()) {
                    toIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(toIntent);
                    ((Activity) context).overridePendingTransition(R.anim.bottom_in, 0);
                    return;
                }
                toIntent = new Intent(context, MyCoachActivity.class);
                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(toIntent);
            } else if ("mrtx".equals(model)) {
                //每日提醒
                toIntent = new Intent(context, RemindActivity.class);
                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(toIntent);
            } else if ("tjhy".equals(model)) {
                //推荐好友
                toIntent = new Intent(context, ShareToFriendActivity.class);
                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(toIntent);
            } else if ("setting".equals(model)) {
                //设置界面
                toIntent = new Intent(context, SettingActivity.class);
                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(toIntent);
            }
        } else if (TextUtils.equals("tip", hostSub)) {
            //提示框
            intent.getData().getQueryParameter("type");
            String skin = intent.getData().getQueryParameter("skin");
            String data = intent.getData().getQueryParameter("data");

            if (context != null && context instanceof BaseActivity) {
                ((BaseActivity) context).showTip(context, skin, data);
            }
            return;
        } else if ("duiba".equals(hostSub)) {
            String url = getQueryParamV(uriString, Variable.xcScheme + "duiba/", intent);
            toIntent = new Intent();
            toIntent.setClass(context, LinkWebActivity.class);
            toIntent.putExtra("_URL", url);
            context.startActivity(toIntent);
        } else if ("exurl".equals(hostSub)) {
            final String url = getQueryParamV(uriString, Variable.xcScheme + "exurl/", intent);
            AccountApi.fetchString(url, new IHttpResponse<String>() {
                @Override
                public void onNext(String string) {
                    RLog.d("requestApi:" + url + " response:" + string);
                }

                @Override
                public void onError(Throwable e) {
                    RLog.e(e);
                }

                @Override
                public void onCompleted() {
                }
            });
            return;
        } else if ("pay".equals(hostSub)) {
            String type = intent.getData().getQueryParameter("type");
            String successUrl = intent.getData().getQueryParameter("successUrl");
            String failUrl = intent.getData().getQueryParameter("failUrl");
            Variable.lastImageUrl = successUrl;
            Variable.lastTitle = failUrl;
            if ("wx".equals(type)) {
                OrderInfo info = (OrderInfo) DeviceUtils2.parseJson(intent.getData().getQueryParameter("orderinfo"), OrderInfo.class);
                if (info == null) { return; }
                startWxPay(context, info);
            } else if ("alipay".equals(type)) {
                String infoStr = intent.getData().getQueryParameter("orderinfo");
                if (StringUtils.isEmpty(infoStr)) { return; }
                startAlipay(context, infoStr);
            } else if ("vivo".equals(type)) {
                startVivoPay(context, intent.getData().getQueryParameter("orderinfo"));
            } else if ("mipay".equals(type)) {
                startMiPay(context, intent.getData().getQueryParameter("orderinfo"));
            }
            return;
        } else if ("weixin".equals(hostSub)) {
            //微信
            String act = intent.getData().getQueryParameter("act");
            String callBack = intent.getData().getQueryParameter("wxh");
            if (StringUtils.isEmpty(callBack)) {
                callBack = "YOUR_WECHAT_ACCOUNT_ID";
            }
            if (StringUtils.isEmpty(act) || "follow".equals(act)) {
                // 关注公众号
                Intent intentToWX = new Intent(context, WXEntryActivity.class);
                intentToWX.putExtra("sentType", "jumpToPublicCode");
                intentToWX.putExtra("publicCode", callBack);
                context.startActivity(intentToWX);
            }
        } else if ("avc".equals(hostSub)) {
            Uri uri = intent.getData();
            Set<String> keySet = uri.getQueryParameterNames();
            String path = uri.getPath();
            try {
                path = path.replace("/", "");
                Class clazz = Class.forName(path);
                toIntent = new Intent(context, clazz);
                for (String key : keySet) {
                    toIntent.putExtra(key, uri.getQueryParameter(key));
                }
                context.startActivity(toIntent);
            } catch (Exception ex) {
                RLog.e(ex);
                return;
            }
        } else if ("freegroup".equals(hostSub)) {
            // nothing to open for this host
        } else if ("stfx".equals(hostSub)) {
            String title = intent.getData().getQueryParameter("code");
            AppExamBase appExamBase = ExamDatabase.getInstance().getAppExamBase(title);
            if (appExamBase != null && appExamBase.getThemeId() != 0) {
                String springUrl = "ybjk://sq/theme/?post=" + appExamBase.getThemeId() + "&title=N&authorA=N&authorB=N&zanA=N&zanB=Y&ctitle=试题分析";
                try {
                    Intent jumpIntent = Intent.parseUri(springUrl, Intent.URI_INTENT_SCHEME);
                    handleScheme(context, jumpIntent);
                    return;
                } catch (URISyntaxException e) {
                }
            }
        } else if ("signs".equals(hostSub)) {
            //交通标志 signs
            String m_code = intent.getData().getQueryParameter("m");
            String sort_code = intent.getData().getQueryParameter("s");
            String detailTitle = intent.getData().getQueryParameter("title");
            String sign_id = intent.getData().getQueryParameter("signId");
            if (StringUtils.isEmpty(m_code) || sign_id == null) {
                if (!StringUtils.isEmpty(m_code)) {
                    //二级列表
                    if ("jtbz".equals(m_code)) {
                        if (sort_code != null && !"".equals(sort_code)) {
                            List<SignSkillsBean> signSkillsBeanList = JsonUtils2.fromJsonList(FileHelper.getTextFromAsset(context, "signs/json/ybjk_sign.json"), new TypeToken<ArrayList<SignSkillsBean>>() {
                            });
                            List<SignSkillsBean.SortSonBean> sortSonBeanList = null;
                            if (signSkillsBeanList.get(0).getSortSon() != null) {
                                sortSonBeanList = signSkillsBeanList.get(0).getSortSon();
                            }
                            List<SignSkillsBean.SortSonBean.SignDataBean> signDataList = null;

                            if (null != sortSonBeanList) {
                                for (int j = 0; j < sortSonBeanList.size(); j++) {
                                    if (sortSonBeanList.get(j).getSortCode().equals(sort_code)) {
                                        signDataList = sortSonBeanList.get(j).getSignData();
                                        if (StringUtils.isEmpty(detailTitle)) {
                                            detailTitle = sortSonBeanList.get(j).getSortName();
                                        }
                                    }
                                }
                            }
                            if (signDataList != null && signDataList.size() > 0) {
                                //有二级子目录
                                toIntent = new Intent(context, NewSignsDetailIndexActivity.class);
                                Bundle bundle = new Bundle();
                                toIntent.putExtra("m_code", m_code);
                                toIntent.putExtra("title", detailTitle);
                                toIntent.putExtra("sort_code", sort_code);
                                toIntent.putExtra("false", true);
                                bundle.putSerializable("sign_detail_list", (Serializable) signDataList);
                                toIntent.putExtras(bundle);
                            } else {
                                //在下一级
                                toIntent = new Intent(context, NewTrafficSignsActivity.class);
                                toIntent.putExtra("is_from_scheme", true);
                            }
                        } else {
                            if ("".equals(sort_code) || sort_code == null) {
                                toIntent = new Intent(context, NewTrafficSignsActivity.class);
                                toIntent.putExtra("is_from_scheme", true);
                            } else {
                                toIntent = null;
                            }
                        }
                    } else if ("jjss".equals(m_code)) {
                        List<SignSkillsBean> signSkillsBeanList = JsonUtils2.fromJsonList(FileHelper.getTextFromAsset(context, "signs/json/ybjk_sign.json"), new TypeToken<ArrayList<SignSkillsBean>>() {
                        });
                        if (null != signSkillsBeanList) {
                            List<SignSkillsBean.SignDataBean> signDataList = null;
                            for (int j = 0; j < signSkillsBeanList.size(); j++) {
                                if (signSkillsBeanList.get(j).getSortCode().equals(m_code)) {
                                    signDataList = signSkillsBeanList.get(j).getSignData();
                                    if (signDataList != null
                                            && StringUtils.isEmpty(detailTitle)) {
                                        detailTitle = signSkillsBeanList.get(j).getSortName();
                                    }
                                }
                            }
                            if (signDataList != null) {
                                toIntent = new Intent(context, NewSignsDataDetailIndexActivity.class);
                                Bundle bundle = new Bundle();
                                toIntent.putExtra("title", detailTitle);
                                toIntent.putExtra("sort_code", m_code);
                                toIntent.putExtra("false", true);
                                bundle.putSerializable("sign_detail_list", (Serializable) signDataList);
                                toIntent.putExtras(bundle);
                            } else {
                                toIntent = new Intent(context, NewSignsSkillsActivity.class);
                            }
                        } else {
                            toIntent = new Intent(context, NewSignsSkillsActivity.class);
                        }
                    } else if ("ybpzsd".equals(m_code)) {
                        List<SignSkillsBean> signSkillsBeanList = JsonUtils2.fromJsonList(FileHelper.getTextFromAsset(context, "signs/json/ybjk_sign.json"), new TypeToken<ArrayList<SignSkillsBean>>() {
                        });
                        if (null != signSkillsBeanList) {
                            List<SignSkillsBean.SignDataBean> signDataList = null;
                            for (int j = 0; j < signSkillsBeanList.size(); j++) {
                                if (signSkillsBeanList.get(j).getSortCode().equals(m_code)) {
                                    signDataList = signSkillsBeanList.get(j).getSignData();
                                    if (signDataList != null
                                            && StringUtils.isEmpty(detailTitle)) {
                                        detailTitle = signSkillsBeanList.get(j).getSortName();
                                    }
                                }
                            }
                            if (signDataList != null) {
                                toIntent = new Intent(context, NewSignsDataDetailIndexActivity.class);
                                Bundle bundle = new Bundle();
                                toIntent.putExtra("title", detailTitle);
                                toIntent.putExtra("sort_code", m_code);
                                toIntent.putExtra("false", true);
                                bundle.putSerializable("sign_detail_list", (Serializable) signDataList);
                                toIntent.putExtras(bundle);
                            } else {
                                toIntent = new Intent(context, NewSignsSkillsActivity.class);
                            }
                        } else {
                            toIntent = new Intent(context, NewSignsSkillsActivity.class);
                        }
                    } else if ("clgnaj".equals(m_code)) {

                        List<SignSkillsBean> signSkillsBeanList = JsonUtils2.fromJsonList(FileHelper.getTextFromAsset(context, "signs/json/ybjk_sign.json"), new TypeToken<ArrayList<SignSkillsBean>>() {
                        });
                        if (null != signSkillsBeanList) {
                            List<SignSkillsBean.SignDataBean> signDataList = null;
                            for (int j = 0; j < signSkillsBeanList.size(); j++) {
                                if (signSkillsBeanList.get(j).getSortCode().equals(m_code)) {
                                    signDataList = signSkillsBeanList.get(j).getSignData();
                                    if (signDataList != null
                                            && StringUtils.isEmpty(detailTitle)) {
                                        detailTitle = signSkillsBeanList.get(j).getSortName();
                                    }
                                }
                            }
                            if (signDataList != null) {
                                toIntent = new Intent(context, NewSignsDataDetailIndexActivity.class);
                                Bundle bundle = new Bundle();
                                toIntent.putExtra("title", detailTitle);
                                toIntent.putExtra("sort_code", m_code);
                                toIntent.putExtra("false", true);
                                bundle.putSerializable("sign_detail_list", (Serializable) signDataList);
                                toIntent.putExtras(bundle);
                            } else {
                                toIntent = new Intent(context, NewSignsSkillsActivity.class);
                            }
                        } else {
                            toIntent = new Intent(context, NewSignsSkillsActivity.class);

                        }
                    } else if ("jtsgtj".equals(m_code)) {
                        List<SignSkillsBean> signSkillsBeanList = JsonUtils2.fromJsonList(FileHelper.getTextFromAsset(context, "signs/json/ybjk_sign.json"), new TypeToken<ArrayList<SignSkillsBean>>() {
                        });
                        if (null != signSkillsBeanList) {
                            List<SignSkillsBean.SignDataBean> signDataList = null;
                            for (int j = 0; j < signSkillsBeanList.size(); j++) {
                                if (signSkillsBeanList.get(j).getSortCode().equals(m_code)) {
                                    signDataList = signSkillsBeanList.get(j).getSignData();
                                    if (signDataList != null
                                            && StringUtils.isEmpty(detailTitle)) {
                                        detailTitle = signSkillsBeanList.get(j).getSortName();
                                    }
                                }
                            }
                            if (signDataList != null) {
                                toIntent = new Intent(context, NewSignsDataDetailIndexActivity.class);
                                Bundle bundle = new Bundle();
                                toIntent.putExtra("title", detailTitle);
                                toIntent.putExtra("sort_code", m_code);
                                toIntent.putExtra("false", true);
                                bundle.putSerializable("sign_detail_list", (Serializable) signDataList);
                                toIntent.putExtras(bundle);
                            } else {
                                toIntent = new Intent(context, NewSignsSkillsActivity.class);
                            }
                        } else {
                            toIntent = new Intent(context, NewSignsSkillsActivity.class);

                        }
                    } else if ("smcs".equals(m_code)) {
                        List<SignSkillsBean> signSkillsBeanList = JsonUtils2.fromJsonList(FileHelper.getTextFromAsset(context, "signs/json/ybjk_sign.json"), new TypeToken<ArrayList<SignSkillsBean>>() {
                        });
                        if (null != signSkillsBeanList) {
                            List<SignSkillsBean.SignDataBean> signDataList = null;
                            for (int j = 0; j < signSkillsBeanList.size(); j++) {
                                if (signSkillsBeanList.get(j).getSortCode().equals(m_code)) {
                                    signDataList = signSkillsBeanList.get(j).getSignData();
                                    if (signDataList != null
                                            && StringUtils.isEmpty(detailTitle)) {
                                        detailTitle = signSkillsBeanList.get(j).getSortName();
                                    }
                                }
                            }
                            if (signDataList != null) {
                                toIntent = new Intent(context, NewSignsDataDetailIndexActivity.class);
                                Bundle bundle = new Bundle();
                                toIntent.putExtra("title", detailTitle);
                                toIntent.putExtra("sort_code", m_code);
                                toIntent.putExtra("false", true);
                                bundle.putSerializable("sign_detail_list", (Serializable) signDataList);
                                toIntent.putExtras(bundle);
                            } else {
                                toIntent = new Intent(context, NewSignsSkillsActivity.class);
                            }
                        } else {
                            toIntent = new Intent(context, NewSignsSkillsActivity.class);

                        }
                    } else {
                        toIntent = new Intent(context, NewSignsSkillsActivity.class);
                    }
                } else {
                    //首页
                    toIntent = new Intent(context, NewSignsSkillsActivity.class);
                }
            } else {
                if ("jtbz".equals(m_code)) {
                    if (sort_code != null && !"".equals(sort_code)) {
                        List<SignSkillsBean> signSkillsBeanList = JsonUtils2.fromJsonList(FileHelper.getTextFromAsset(context, "signs/json/ybjk_sign.json"), new TypeToken<ArrayList<SignSkillsBean>>() {
                        });
                        if (null != signSkillsBeanList) {
                            List<SignSkillsBean.SortSonBean> sortSonBeanList = null;
                            if (signSkillsBeanList.get(0).getSortSon() != null) {
                                sortSonBeanList = signSkillsBeanList.get(0).getSortSon();
                            }
                            List<SignSkillsBean.SortSonBean.SignDataBean> signDataList = null;
                            if (null != sortSonBeanList) {
                                for (int i = 0; i < sortSonBeanList.size(); i++) {
                                    if (sortSonBeanList.get(i).getSortCode().equals(sort_code)) {
                                        signDataList = sortSonBeanList.get(i).getSignData();
                                        break;
                                    }
                                }
                                if (signDataList != null && signDataList.size() > 0) {
                                    int position = 0;
                                    if (sign_id.equals("")) {
                                        sign_id = String.valueOf(signDataList.get(0).getSignId());
                                    }
                                    for (int j = 0; j < signDataList.size(); j++) {
                                        if (String.valueOf(signDataList.get(j).getSignId()).equals(sign_id)) {
                                            position = j;
                                            break;
                                        }
                                    }
                                    String sign_name = signDataList.get(position).getSignName();
                                    sign_id = String.valueOf(signDataList.get(position).getSignId());
                                    toIntent = new Intent(context, NewSignsDataDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    toIntent.putExtra("is_from_scheme", true);
                                    toIntent.putExtra("sort_code", sort_code);
                                    toIntent.putExtra("sign_id", sign_id);
                                    bundle.putSerializable("sign_list", (Serializable) signDataList);
                                    bundle.putInt("sign_item", position);
                                    bundle.putString("sign_name", sign_name);
                                    toIntent.putExtras(bundle);

                                } else {
                                    //在下一级
                                    toIntent = new Intent(context, NewTrafficSignsActivity.class);
                                    toIntent.putExtra("is_from_scheme", true);
                                }
                            } else {
                                toIntent = null;
                            }
                        } else {
                            toIntent = null;
                        }

                    } else {
                        if ("".equals(sort_code) || sort_code == null) {
                            toIntent = new Intent(context, NewTrafficSignsActivity.class);
                            toIntent.putExtra("is_from_scheme", true);
                        } else {
                            toIntent = null;
                        }
                    }
                } else if ("jjss".equals(m_code)) {
                    List<SignSkillsBean> signSkillsBeanList = JsonUtils2.fromJsonList(FileHelper.getTextFromAsset(context, "signs/json/ybjk_sign.json"), new TypeToken<ArrayList<SignSkillsBean>>() {
                    });
                    if (null != signSkillsBeanList) {
                        List<SignSkillsBean.SignDataBean> sortSonBeanList = null;
                        for (int i = 0; i < signSkillsBeanList.size(); i++) {
                            if (signSkillsBeanList.get(i).getSortCode().equals(m_code)) {
                                sortSonBeanList = signSkillsBeanList.get(i).getSignData();
                            }
                        }
                        if (null != sortSonBeanList && sortSonBeanList.size() > 0) {
                            int position = 0;
                            if (sign_id.equals("")) {
                                sign_id = String.valueOf(sortSonBeanList.get(0).getSignId());
                            }
                            for (int j = 0; j < sortSonBeanList.size(); j++) {
                                if (String.valueOf(sortSonBeanList.get(j).getSignId()).equals(sign_id)) {
                                    position = j;
                                    break;
                                }
                            }
                            String sign_name = sortSonBeanList.get(position).getSignName();
                            sign_id = String.valueOf(sortSonBeanList.get(position).getSignId());
                            String exam_base_code = sortSonBeanList.get(position).getExamBaseCode();
                            toIntent = new Intent(context, NewSignsDetailActivity.class);
                            Bundle bundle = new Bundle();
                            toIntent.putExtra("is_from_scheme", true);
                            toIntent.putExtra("title", detailTitle);
                            toIntent.putExtra("sort_code", m_code);
                            toIntent.putExtra("sign_id", sign_id);
                            bundle.putInt("sign_item", position);
                            bundle.putString("sign_name", sign_name);
                            bundle.putString("exam_base_code", exam_base_code);
                            bundle.putSerializable("sign_list", (Serializable) sortSonBeanList);
                            toIntent.putExtras(bundle);
                        } else {
                            toIntent = null;
                        }
                    } else {
                        toIntent = null;
                    }

                } else if ("ybpzsd".equals(m_code)) {
                    List<SignSkillsBean> signSkillsBeanList = JsonUtils2.fromJsonList(FileHelper.getTextFromAsset(context, "signs/json/ybjk_sign.json"), new TypeToken<ArrayList<SignSkillsBean>>() {
                    });
                    if (null != signSkillsBeanList) {
                        List<SignSkillsBean.SignDataBean> sortSonBeanList = null;
                        for (int i = 0; i < signSkillsBeanList.size(); i++) {
                            if (signSkillsBeanList.get(i).getSortCode().equals(m_code)) {
                                sortSonBeanList = signSkillsBeanList.get(i).getSignData();
                            }
                        }
                        if (null != sortSonBeanList && sortSonBeanList.size() > 0) {
                            int position = 0;
                            if (sign_id.equals("")) {
                                sign_id = String.valueOf(sortSonBeanList.get(0).getSignId());
                            }
                            for (int j = 0; j < sortSonBeanList.size(); j++) {
                                if (String.valueOf(sortSonBeanList.get(j).getSignId()).equals(sign_id)) {
                                    position = j;
                                    break;
                                }
                            }
                            String sign_name = sortSonBeanList.get(position).getSignName();
                            sign_id = String.valueOf(sortSonBeanList.get(position).getSignId());
                            toIntent = new Intent(context, NewSignsDetailActivity.class);
                            Bundle bundle = new Bundle();
                            toIntent.putExtra("is_from_scheme", true);
                            toIntent.putExtra("title", detailTitle);
                            toIntent.putExtra("sort_code", m_code);

                            toIntent.putExtra("sign_id", sign_id);
                            bundle.putInt("sign_item", position);
                            bundle.putString("sign_name", sign_name);
                            bundle.putSerializable("sign_list", (Serializable) sortSonBeanList);
                            toIntent.putExtras(bundle);
                        } else {
                            toIntent = null;
                        }
                    } else {
                        toIntent = null;
                    }
                } else if ("clgnaj".equals(m_code)) {
                    List<SignSkillsBean> signSkillsBeanList = JsonUtils2.fromJsonList(FileHelper.getTextFromAsset(context, "signs/json/ybjk_sign.json"), new TypeToken<ArrayList<SignSkillsBean>>() {
                    });
                    if (null != signSkillsBeanList) {
                        List<SignSkillsBean.SignDataBean> sortSonBeanList = null;
                        for (int i = 0; i < signSkillsBeanList.size(); i++) {
                            if (signSkillsBeanList.get(i).getSortCode().equals(m_code)) {
                                sortSonBeanList = signSkillsBeanList.get(i).getSignData();
                            }
                        }
                        if (null != sortSonBeanList && sortSonBeanList.size() > 0) {
                            int position = 0;
                            if (sign_id.equals("")) {
                                sign_id = String.valueOf(sortSonBeanList.get(0).getSignId());
                            }
                            for (int j = 0; j < sortSonBeanList.size(); j++) {
                                if (String.valueOf(sortSonBeanList.get(j).getSignId()).equals(sign_id)) {
                                    position = j;
                                    break;
                                }
                            }
                            String sign_name = sortSonBeanList.get(position).getSignName();
                            sign_id = String.valueOf(sortSonBeanList.get(position).getSignId());
                            toIntent = new Intent(context, NewSignsDetailActivity.class);
                            Bundle bundle = new Bundle();
                            toIntent.putExtra("is_from_scheme", true);
                            toIntent.putExtra("title", detailTitle);
                            toIntent.putExtra("sort_code", m_code);
                            toIntent.putExtra("sign_id", sign_id);
                            bundle.putInt("sign_item", position);
                            bundle.putString("sign_name", sign_name);
                            bundle.putSerializable("sign_list", (Serializable) sortSonBeanList);
                            toIntent.putExtras(bundle);
                        } else {
                            toIntent = null;
                        }
                    } else {
                        toIntent = null;
                    }
                } else if ("jtsgtj".equals(m_code)) {
                    List<SignSkillsBean> signSkillsBeanList = JsonUtils2.fromJsonList(FileHelper.getTextFromAsset(context, "signs/json/ybjk_sign.json"), new TypeToken<ArrayList<SignSkillsBean>>() {
                    });
                    if (null != signSkillsBeanList) {
                        List<SignSkillsBean.SignDataBean> sortSonBeanList = null;
                        for (int i = 0; i < signSkillsBeanList.size(); i++) {
                            if (signSkillsBeanList.get(i).getSortCode().equals(m_code)) {
                                sortSonBeanList = signSkillsBeanList.get(i).getSignData();
                            }
                        }
                        if (null != sortSonBeanList && sortSonBeanList.size() > 0) {
                            int position = 0;
                            if (sign_id.equals("")) {
                                sign_id = String.valueOf(sortSonBeanList.get(0).getSignId());
                            }
                            for (int j = 0; j < sortSonBeanList.size(); j++) {
                                if (String.valueOf(sortSonBeanList.get(j).getSignId()).equals(sign_id)) {
                                    position = j;
                                    break;
                                }
                            }
                            String sign_name = sortSonBeanList.get(position).getSignName();
                            sign_id = String.valueOf(sortSonBeanList.get(position).getSignId());
                            toIntent = new Intent(context, NewSignsDetailActivity.class);
                            Bundle bundle = new Bundle();
                            toIntent.putExtra("is_from_scheme", true);
                            toIntent.putExtra("title", detailTitle);
                            toIntent.putExtra("sort_code", m_code);
                            toIntent.putExtra("sign_id", sign_id);
                            bundle.putInt("sign_item", position);
                            bundle.putString("sign_name", sign_name);
                            bundle.putSerializable("sign_list", (Serializable) sortSonBeanList);
                            toIntent.putExtras(bundle);
                        } else {
                            toIntent = null;
                        }

                    } else {
                        toIntent = null;
                    }

                } else if ("smcs".equals(m_code)) {
                    List<SignSkillsBean> signSkillsBeanList = JsonUtils2.fromJsonList(FileHelper.getTextFromAsset(context, "signs/json/ybjk_sign.json"), new TypeToken<ArrayList<SignSkillsBean>>() {
                    });
                    if (null != signSkillsBeanList) {
                        List<SignSkillsBean.SignDataBean> sortSonBeanList = null;
                        for (int i = 0; i < signSkillsBeanList.size(); i++) {
                            if (signSkillsBeanList.get(i).getSortCode().equals(m_code)) {
                                sortSonBeanList = signSkillsBeanList.get(i).getSignData();
                            }
                        }
                        if (null != sortSonBeanList && sortSonBeanList.size() > 0) {
                            int position = 0;
                            if (sign_id.equals("")) {
                                sign_id = String.valueOf(sortSonBeanList.get(0).getSignId());
                            }
                            for (int j = 0; j < sortSonBeanList.size(); j++) {
                                if (String.valueOf(sortSonBeanList.get(j).getSignId()).equals(sign_id)) {
                                    position = j;
                                    break;
                                }
                            }
                            String sign_name = sortSonBeanList.get(position).getSignName();
                            sign_id = String.valueOf(sortSonBeanList.get(position).getSignId());
                            toIntent = new Intent(context, NewSignsDetailActivity.class);
                            Bundle bundle = new Bundle();
                            toIntent.putExtra("is_from_scheme", true);
                            toIntent.putExtra("title", detailTitle);
                            toIntent.putExtra("sort_code", m_code);
                            toIntent.putExtra("sign_id", sign_id);
                            bundle.putInt("sign_item", position);
                            bundle.putString("sign_name", sign_name);
                            bundle.putSerializable("sign_list", (Serializable) sortSonBeanList);
                            toIntent.putExtras(bundle);
                        } else {
                            toIntent = null;
                        }
                    } else {
                        toIntent = null;
                    }
                } else {
                    toIntent = new Intent(context, NewSignsSkillsActivity.class);
                }
            }
            if (toIntent != null) {
                context.startActivity(toIntent);
            }
        } else if ("examalbum".equals(hostSub)) {
            String code = intent.getData().getQueryParameter("code");
            openAlbum(context, code);
            return;
        } else if ("reg".equals(hostSub)) {
            //快速注册页面
            if (!UserInfoHelper.isLoggedIn()) {
                String referrer = getQueryParamV(uriString, Variable.xcScheme + "reg/", intent);
                Variable.shareText = referrer;
                String title = intent.getData().getQueryParameter("title");
                if (!TextUtils.isEmpty(title)) {
                    Variable.shareUrl = title;
                }
                toIntent = new Intent(context, FillInPhoneNumActivity.class);
                toIntent.putExtra("operation_flg", "fast_register");
                toIntent.putExtra("tittle", title);
                toIntent.putExtra("scheme_for_reg", referrer);
                context.startActivity(toIntent);
            }
        } else if ("scan".equals(hostSub)) {
            //扫一扫
            toIntent = new Intent(context, MipcaActivityCapture.class);
            ((BaseActivity) context).startActivityForResult(toIntent, 10003);
        } else if ("push".equals(hostSub)) {
            String path = intent.getData().getPath();
            if (!StringUtils.isEmpty(path)) {
                path = path.replace("/", "");
            }
            if ("dbcondition".equalsIgnoreCase(path)) {
                String v = intent.getData().getQueryParameter("v");
                List<File> fileList = new ArrayList<>();
                if ("user".equalsIgnoreCase(v)) {
                    fileList.add(new File("/data/data/" + context.getPackageName() + "/databases/" + BaseVariable.DATABASE_NAME_USER));
                } else if ("base".equalsIgnoreCase(v)) {
                    fileList.add(new File("/data/data/" + context.getPackageName() + "/databases/" + BaseVariable.DATABASE_NAME_BASE));
                } else if ("all".equalsIgnoreCase(v)) {
                    fileList.add(new File("/data/data/" + context.getPackageName() + "/databases/" + BaseVariable.DATABASE_NAME_USER));
                    fileList.add(new File("/data/data/" + context.getPackageName() + "/databases/" + BaseVariable.DATABASE_NAME_BASE));
                }
                if (fileList.size() > 0) {
                    for (final File file : fileList) {
                        AppApi.uploadFileSimple(file, new ResultCallback<JsonObject>() {
                            @Override
                            public void onResponse(HttpCall<JsonObject> call, HttpResponse<JsonObject> resultEntity) {
                                RLog.i("上传数据库成功 " + (null != file ? file.getAbsolutePath() : ""));
                            }

                            @Override
                            public void onFailure(HttpCall<JsonObject> call, Throwable tr) {
                            }
                        });
                    }
                }
            } else if ("runmsgurl".equalsIgnoreCase(path)) {
                String msgUrl = intent.getData().getQueryParameter("v");
                Variable.headerMap.put(msgUrl, "nothing");
                AccountApi.fetchJson(msgUrl, new IHttpResponse<JsonObject>() {
                    @Override
                    public void onNext(JsonObject responseJSONObject) {
                        RLog.d(responseJSONObject);
                        JsonArray array = JsonUtils2.optJsonArray(responseJSONObject, "data");
                        if (null != array) {
                            for (JsonElement o : array) {
                                JsonObject msgObject = o.getAsJsonObject();
                                String tag = JsonUtils2.optJsonString(msgObject, "tag");
                                String title = JsonUtils2.optJsonString(msgObject, "title");
                                String img = JsonUtils2.optJsonString(msgObject, "img");
                                String url = JsonUtils2.optJsonString(msgObject, "url");
                                String pdt = JsonUtils2.optJsonString(msgObject, "pdt");
                                String dt = JsonUtils2.optJsonString(msgObject, "timestamp");
                                int msgType = 1;
                                if ("1".equals(tag)) {
                                    msgType = 5;
                                } else if ("2".equals(tag)) {
                                    msgType = 2;
                                }
                                String msgCode = SecretUtils.MD5(Variable.sqhCode + msgType + title + img + url + dt);
                                MsgBean bean = new MsgBean();
                                bean.setImage(img);
                                bean.setTitle(title);
                                bean.setType(msgType);
                                bean.setUrl(url);
                                bean.setSqh(Variable.sqhCode);
                                bean.setStatus(0);
                                bean.setCdt(pdt);
                                bean.setCode(msgCode);
                                ExamDatabase.getInstance().saveMsgBean(bean, false);
                            }
                            RxBus.getDefault().post(RxBean.instance(10022, "msg_new"));
                            //通知消息更新服务
                            RxBus.getDefault().post(RxBean.instance(10023));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        RLog.e(e);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });

            } else if ("syncoachdata".equalsIgnoreCase(path)) {
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                params.put("act", "list");
                CoachApi.getCoachWithSqh(params, new IHttpResponse<JsonObject>() {
                    @Override
                    public void onNext(JsonObject responseJSONObject) {
                        if (responseJSONObject == null) { return; }
                        String result = responseJSONObject.get("result").getAsString();
                        if ("success".equals(result)) {
                            CacheUtils.putAppValue("mycoachlist_all_" + UserInfoHelper.getUserSqh(), responseJSONObject.toString());
                            RxBus.getDefault().post(RxBean.instance(40006));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        RLog.e(e);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
            }
            return;
        } else if ("yuyue".equals(hostSub)) {
            //预约
            String model = intent.getData().getQueryParameter("model");
            String km = intent.getData().getQueryParameter("subject");
            String index = intent.getData().getQueryParameter("index");
            String coachSqh = intent.getData().getQueryParameter("coachSqh");
            if (!StringUtils.isEmpty(model)) {
                if ("yyjl".equals(model)) {
                    if (StringUtils.isEmpty(km)) { return; }
                    toIntent = new Intent(context, AppointmentRecordActivity.class);
                    toIntent.putExtra("km", km);
                    toIntent.putExtra("index", index);
                    toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(toIntent);
                } else if ("yylc".equals(model)) {
                    if (StringUtils.isEmpty(km)) { return; }
                    boolean allowYY = false;
                    DrivingSchool drivingSchool = (DrivingSchool) CacheUtils.getAppObjectOfClass("user_jx_jsonInfo", null, DrivingSchool.class);
                    if (null != drivingSchool) {
                        String code = drivingSchool.getCode();
                        allowYY = "b6666".equals(code);
                        if (!"N".equals(code)) {
                            SchoolInfo schoolInfo = (SchoolInfo) CacheUtils.getAppObjectOfClass("jx_detail_info_vip" + code, null, SchoolInfo.class);
                            if (null != schoolInfo && null != schoolInfo.getJxConfig() && "Y".equals(schoolInfo.getJxConfig().getAllowYY())) {
                                allowYY = true;
                            }
                        }
                    }
                    if (allowYY) {
                        toIntent = new Intent(context, PracticeTimeListActivity.class);
                        if (!StringUtils.isEmpty(coachSqh)) {
                            toIntent.putExtra("km", km);
                            toIntent.putExtra("brf_activity", "AppointmentRecordActivity");
                            toIntent.putExtra("coach_sqh", coachSqh);
                            toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(toIntent);
                        } else {
                            toIntent.putExtra("km", km);
                            toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(toIntent);
                        }
                    } else {
                        toIntent = new Intent(context, CoachListActivity.class);
                        toIntent.putExtra("km", km);
                        toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(toIntent);
                    }
                } else if ("lcjl".equals(model)) {
                    toIntent = new Intent(context, LinkWebActivity.class);
                    toIntent.putExtra("_URL", "https://api.exam.example/v1/yuyue/qrcode?act=stuhistorylist");
                    toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(toIntent);
                }
            }
        } else if ("choosecity".equals(hostSub)) {
            String model = intent.getData().getQueryParameter("model");
            if (!"1".equals(model)) {
                if (getCurrentActivity() == null) { return; }
                String code = intent.getData().getQueryParameter("pca");
                String callBack = intent.getData().getQueryParameter("save");//储存区域标记
                String isSchool = intent.getData().getQueryParameter("showSchool");//是否展示驾校
                String jxCode = intent.getData().getQueryParameter("jxCode");//当前驾校
                SelectCityDialog dialog = new SelectCityDialog(getCurrentActivity());
                if ("y".equalsIgnoreCase(isSchool)) {
                    dialog.setSchoolMode(true);
                    dialog.selectSchool(jxCode);
                } else {
                    dialog.setSchoolMode(false);
                    dialog.selectByCode(code);
                }
                dialog.setSaveFlag(callBack);
                dialog.show();
                return;
            } else {
                String code = intent.getData().getQueryParameter("pca");
                String callBack = intent.getData().getQueryParameter("save");//储存区域标记
                String needClose = intent.getData().getQueryParameter("close");//是否需要关闭
                String showDistrict = intent.getData().getQueryParameter("showDistrict");//是否显示区
                toIntent = new Intent(context, SelectCityActivity.class);
                toIntent.putExtra(SelectCityActivity.EXTRA_PCA, code);
                toIntent.putExtra(SelectCityActivity.EXTRA_SAVE, callBack);
                toIntent.putExtra(SelectCityActivity.EXTRA_CLOSE, needClose);
                toIntent.putExtra(SelectCityActivity.EXTRA_SHOW_DISTRICT, showDistrict);
                context.startActivity(toIntent);
            }
        } else if ("choosejx".equals(hostSub)) {
            String code = intent.getData().getQueryParameter("pca");
            String callBack = intent.getData().getQueryParameter("save");//储存区域标记
            String needClose = intent.getData().getQueryParameter("close");//是否需要关闭
            toIntent = new Intent(context, InitSelectSchoolActivity.class);
            toIntent.putExtra(InitSelectSchoolActivity.pcaExtraKey, code);
            toIntent.putExtra(InitSelectSchoolActivity.saveFlagKey, callBack);
            toIntent.putExtra(InitSelectSchoolActivity.closeFlagKey, needClose);
            toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(toIntent);
        } else if ("hud".equals(hostSub)) {
            String text = intent.getData().getQueryParameter("text");
            String time = intent.getData().getQueryParameter("time");
            if (StringUtils.isEmpty(time)) {
                CustomToast.getInstance(context).showToast(StringUtils.toStr(text), 2000L);
            } else {
                try {
                    long dt = Long.parseLong(time);
                    CustomToast.getInstance(context).showToast(StringUtils.toStr(text), dt * 1000L);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        } else if ("stss".equals(hostSub)) {
            //搜索
            String firstLetter = intent.getData().getQueryParameter("cx");
            String stkm = intent.getData().getQueryParameter("km");
            String key = intent.getData().getQueryParameter("key");
            SubjectType subjectType = null;
            if (!StringUtils.isEmpty(stkm)) {
                switch (stkm) {
                    case "km1":
                        subjectType = SubjectType.ONE;
                        break;
                    case "kmy":
                        subjectType = SubjectType.ONE;
                        break;
                    case "km4":
                        subjectType = SubjectType.FOUR;
                        break;
                    case "kms":
                        subjectType = SubjectType.FOUR;
                        break;
                    case "jly":
                        subjectType = SubjectType.COACH;
                        break;
                    case "ky":
                        subjectType = SubjectType.PASSENGER_TRANSPORT;
                        break;
                    case "hy":
                        subjectType = SubjectType.FREIGHT_TRANSPORT;
                        break;
                    case "wxp":
                        subjectType = SubjectType.DANGEROUS_GOODS;
                        break;
                    case "czc":
                        subjectType = SubjectType.TAXI;
                        break;
                    case "wyc":
                        subjectType = SubjectType.CAR_HAILING;
                        break;
                    default:
                        subjectType = SubjectType.ONE;
                        break;
                }
            }
            CarType carType = null;
            if (!StringUtils.isEmpty(firstLetter)) {
                switch (firstLetter) {
                    case "xc":
                        carType = CarType.CAR;
                        break;
                    case "hc":
                        carType = CarType.TRUCK;
                        break;
                    case "kc":
                        carType = CarType.BUS;
                        break;
                    case "mtc":
                        carType = CarType.MOTOR;
                        break;
                    case "zgz":
                        carType = CarType.CERTIFICATE;
                        break;
                    default:
                        carType = CarType.CAR;
                        break;
                }
            }
            toIntent = new Intent(context, SearchQuestionActivity.class);
            Bundle bundle = new Bundle();
            LinkedHashMap<String, Object> data = new LinkedHashMap<>();
            data.put("carType", carType);
            data.put("subjectType", subjectType);
            data.put("key", key);
            bundle.putSerializable(SearchQuestionActivity.bundleParamKey, data);
            toIntent.putExtra(SearchQuestionActivity.intentParamKey, bundle);
            context.startActivity(toIntent);
        } else if ("notice".equals(hostSub)) {
            String content = intent.getData().getQueryParameter("content");
            String time = intent.getData().getQueryParameter("time");
            String icon = intent.getData().getQueryParameter("icon");
            String bgColor = intent.getData().getQueryParameter("bgColor");
            String contentColor = intent.getData().getQueryParameter("contentColor");
            String font = intent.getData().getQueryParameter("font");
            final String url = intent.getData().getQueryParameter("url");
            final YBNoticeView notice = new YBNoticeView(context);
            notice.setText(StringUtils.isEmpty(content) ? "" : content);
            if (!StringUtils.isEmpty(time)) {
                try {
                    notice.setDismissTime(Long.parseLong(time) * 1000L);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (!StringUtils.isEmpty(icon)) {
                if (StringUtils.isInt(icon)) {
                    try {
                        notice.setMessageType(Integer.parseInt(icon));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (icon.startsWith("http://") || icon.startsWith("https://")) {
                        notice.setImageUrl(icon);
                    } else {
                        try {
                            // look the icon up by name among the drawable resources
                            Field field = com.garmetro.ybjk.R.drawable.class.getDeclaredField(icon);
                            int resId = field.getInt(null);
                            notice.setImageResource(resId);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (!StringUtils.isEmpty(bgColor)) {
                notice.setBackGroundColor(bgColor);
            }
            if (!StringUtils.isEmpty(contentColor)) {
                notice.setTextColor(contentColor);
            }
            if (!StringUtils.isEmpty(font)) {
                try {
                    notice.setTextSize(Integer.parseInt(font));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (!StringUtils.isEmpty(url)) {
                notice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        notice.dismiss();
                        if (url.startsWith("http://") || url.startsWith("https://")) {
                            Intent intent = new Intent(context, LinkWebActivity.class);
                            intent.putExtra("_URL", url);
                            ((BaseActivity) context).startAnimActivity(intent);
                        } else if (url.startsWith("ybjk://")) {
                            try {
                                Intent schemeIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                handleScheme(context, schemeIntent);
                            } catch (URISyntaxException e) {
                                RLog.e(e);
                            }
                        }
                    }
                });
            }
            notice.show();
        } else if ("version".equals(hostSub)) {
            AppKv appKv = ExamDatabase.getInstance().getAppKv("app_check_update_jsonInfo", (Date) null);
            UpdateVersionResult updateInfo = null;
            if (appKv != null) {
                updateInfo = (UpdateVersionResult) DeviceUtils2.parseJson(appKv.getAppVal(), UpdateVersionResult.class);
            }
            String content = intent.getData().getQueryParameter("content");
            if (StringUtils.isEmpty(content) && updateInfo != null) {
                content = updateInfo.getUpdateInfo();
            }
            String url = intent.getData().getQueryParameter("url");
            if (StringUtils.isEmpty(url) && updateInfo != null) {
                url = updateInfo.getUrl();
            }
            String version = intent.getData().getQueryParameter("version");
            if (StringUtils.isEmpty(version) && updateInfo != null) {
                version = updateInfo.getVersionName();
            }
            String build = intent.getData().getQueryParameter("build");
            if (StringUtils.isEmpty(build) && updateInfo != null) {
                build = StringUtils.toStr(updateInfo.getVersionCode());
            }
            if (StringUtils.toInt(build) <= StringUtils.toInt(BaseVariable.APP_VERSION_CODE)) {
                CustomToast.getInstance(BaseApplication.getApplication()).showToast(getPresetText("Sidebar_Update_NoNeed"));
            } else {
                ((BaseActivity) context).resUpdate(2, url, content, version, build);
            }
        } else if ("video".equals(hostSub)) {
            //视频播放
            if (null == intent || intent.getData() == null) { return; }
            String code = intent.getData().getQueryParameter("code");
            String km = intent.getData().getQueryParameter("km");
            String cx = intent.getData().getQueryParameter("cx");
            String module = intent.getData().getQueryParameter("module");
            if (!StringUtils.isEmpty(module)) {
                module = module.replace(" ", "");
            }
            String[] carFullScreenFilters = {"xc", "hc", "kc", "mtc"};
            String[] moudleFilters = VideoPlayActivity.TAB_TITLES;
            String json = "";
            String spjpkey = "";
            VideoBean videoBean = new VideoBean();
            if (!StringUtils.isEmpty(code) && !StringUtils.isEmpty(km) && !StringUtils.isEmpty(cx) && Arrays.asList(carFullScreenFilters).contains(cx)) {
                if (km.equalsIgnoreCase("km2")) {
                    json = FileHelper.getTextFromAsset(context, "km23/json/video_km2_xc.json");
                    spjpkey = "km2_sp";
                } else if (km.equalsIgnoreCase("km3")) {
                    json = FileHelper.getTextFromAsset(context, "km23/json/video_km3_xc.json");
                    spjpkey = "km3_sp";
                }
                if (km.equalsIgnoreCase("km2") || km.equalsIgnoreCase("km3")) {
                    List<VideoBean> videoList = DeviceUtils2.parseJsonList(json, new TypeToken<ArrayList<VideoBean>>() {
                    });
                    for (VideoBean videoBeanDetail : videoList) {
                        if (code.equalsIgnoreCase(videoBeanDetail.getCode())) {
                            videoBean = videoBeanDetail;
                        }
                    }
                    if (videoBean.getCode() != null) {
                        if (km.equalsIgnoreCase("km2")) {
                            Intent intentToPlay = new Intent(context, VideoPlayActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("video_info", videoBean);
                            bundle.putSerializable("video_list", (Serializable) videoList);
                            bundle.putString("SPJPKEY", spjpkey);
                            bundle.putBoolean("isfromscheme", true);
                            if (StringUtils.isEmpty(module)) {
                                bundle.putString("video_module", "课程详情");
                            } else if (Arrays.asList(moudleFilters).contains(module)) {
                                bundle.putString("video_module", module);
                            }
                            intentToPlay.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentToPlay.putExtras(bundle);
                            context.startActivity(intentToPlay);
                            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                        } else if (km.equalsIgnoreCase("km3")) {
                            Intent intentToPlay = new Intent(context, VideoPlayActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("video_info", videoBean);
                            bundle.putSerializable("video_list", (Serializable) videoList);
                            bundle.putString("SPJPKEY", spjpkey);
                            bundle.putBoolean("isfromscheme", true);
                            if (StringUtils.isEmpty(module)) {
                                bundle.putString("video_module", "介绍");
                            } else if (Arrays.asList(moudleFilters).contains(module)) {
                                bundle.putString("video_module", module);
                            }
                            intentToPlay.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentToPlay.putExtras(bundle);
                            context.startActivity(intentToPlay);
                            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                        }
                    }
                }
            }
        } else if ("download".equals(hostSub)) {  //ybjk://download
            Uri uri = Uri.parse("https://download.app.example/app");
            Intent intentWX = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intentWX);
        } else if ("ybvideo".equals(hostSub)) {
            YBVIPMoudleAuthModel authModel = AppUtils.checkModuleAuth("ycsp", Variable.carType.name, true);
            if (!authModel.allowUse) {
                AppUtils.handleAuthModel(authModel);
                return;
            }
            String code = intent.getData().getQueryParameter("code");
            if (!StringUtils.isEmpty(code)) {
                toIntent = new Intent(context, VideoAlbumDetailActivity.class);
                toIntent.putExtra("album_code", code);
                context.startActivity(toIntent);
            } else {
                String sort = intent.getData().getQueryParameter("sort");
                String title = intent.getData().getQueryParameter("title");
                String freeZone = intent.getData().getQueryParameter("free");
                toIntent = new Intent(context, VideoAlbumNewActivity.class);
                if (!StringUtils.isEmpty(sort)) {
                    toIntent.putExtra("sort", sort);
                }
                if (!StringUtils.isEmpty(title)) {
                    toIntent.putExtra("title", title);
                }
                if (!StringUtils.isEmpty(freeZone)) {
                    toIntent.putExtra("free", freeZone);
                }
                context.startActivity(toIntent);
            }
        } else if ("cksource".equals(hostSub)) {
            DeepLinkRouter.dispatch(context, intent);
        } else if ("apk".equals(hostSub)) {
            if (null == intent || intent.getData() == null) { return; }
            String url = intent.getData().getQueryParameter("url");
            String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();// 获得Sdcard的绝对路径
            String downloadDir = sdcard + File.separator + "Download";// 待存放的已下载文件的目录
            int icon = R.mipmap.ic_launcher;//显示在状态栏的提示图标
            new Downloader(context, downloadDir, url, icon, null)
                    .startDownload();
        }
        if ("login".equals(hostSub)) {
            ((Activity) context).overridePendingTransition(R.anim.bottom_in, 0);
        } else {
            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
    }

}
