/*
 * Runs the app's main screen: a pager of four pages (driving school, license exam, community,
 * treasure) under a header, with a left drawer and two tab bars, the built-in radio tabs and an
 * optional server-configured nav bar whose checks usually click the built-in tabs. onCreate asks
 * for permissions, and only then initViews, setListeners, handleIntent and initData run; initData
 * builds the pages, subscribes to RxBus, restores the login and checks the exam databases. A
 * restored login is posted as UserInfo, whose subscriber chains loadFansList, syncFollowAdd and
 * syncFollowCancel through onCompleted over shared follow strings. Page requests from outside wait
 * in pendingItem until onResume.
 */
package com.garmetro.ybjk;

import android.Manifest;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonObject;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.cache.YBImageCacheComplete;
import com.garmetro.mylibrary.cache.YBImageCacheHandler;
import com.garmetro.mylibrary.cache.YBImageCallBackType;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.http.BaseHttpMgr;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.AsyncUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.mylibrary.widget.UnrollViewPager;
import com.garmetro.update.UpdateHelper;
import com.garmetro.ybalert.AlertBuilder;
import com.garmetro.ybalert.AlertView;
import com.garmetro.ybjk.api.AccountApi;
import com.garmetro.ybjk.api.AppApi;
import com.garmetro.ybjk.api.CoachApi;
import com.garmetro.ybjk.api.FansApi;
import com.garmetro.ybjk.api.SignedApi;
import com.garmetro.ybjk.gif.GifDownloader;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.AreaBean;
import com.garmetro.ybjk.bean.CustomDialogBean;
import com.garmetro.ybjk.bean.PCAInfo;
import com.garmetro.ybjk.bean.UserInfo;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.config.AppControlHolder;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.http.bean.AppControlBeanNew;
import com.garmetro.ybjk.http.bean.TaskSubmitResult;
import com.garmetro.ybjk.module.collection.activity.MyCollectionActivity;
import com.garmetro.ybjk.module.community.CommunityFragment;
import com.garmetro.ybjk.module.drivingring.bean.FansSqhBean;
import com.garmetro.ybjk.module.drivingring.bean.MyReplyThemeIDBean;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjk.module.license.fragment.DriLicenseFragment;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.module.login.bean.UserInfoBean;
import com.garmetro.ybjk.module.msg.activity.MessageActivity;
import com.garmetro.ybjk.module.mycoach.activity.MyCoachActivity;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.module.myschool.activity.MainSchoolFragment;
import com.garmetro.ybjk.module.myschool.activity.SchoolInfoActivity;
import com.garmetro.ybjk.module.myschool.bean.RxUpdateSchoolInfo;
import com.garmetro.ybjk.module.school.DriSchoolMainFragment;
import com.garmetro.ybjk.module.searchquestion.activity.SearchQuestionActivity;
import com.garmetro.ybjk.module.setting.bean.RxLoginOutInfo;
import com.garmetro.ybjk.module.tikusetting.activity.InitSelectSchoolActivity;
import com.garmetro.ybjk.module.tikusetting.activity.SearchSchoolActivity;
import com.garmetro.ybjk.module.tikusetting.activity.SelectCityActivity;
import com.garmetro.ybjk.module.tikusetting.bean.CarTypeBean;
import com.garmetro.ybjk.module.tikusetting.bean.RxCarTypeSchoolInfo;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.module.treasure.TreasureFragment;
import com.garmetro.ybjk.service.VideoDownloadService;
import com.garmetro.ybjk.tip.TipHelper;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppDirUtils;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.HotUpdateUtils;
import com.garmetro.ybjk.utils.PermissionUtils;
import com.garmetro.ybjk.utils.ThreadUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.web.ScanTextActivity;
import com.garmetro.ybjk.widget.ChangePcaDialog;
import com.garmetro.ybjk.widget.SendPostDialog;
import com.garmetro.ybjk.widget.zxing.MipcaActivityCapture;
import com.garmetro.ybjkxc.R;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.functions.Action1;

/**
 * Relies on members inherited from BaseActivity: mContext, mRightIv, mTitleTv, mIsResume and
 * mSubscriptionList. mRightIv and mTitleTv are bound in initViews, which runs inside the
 * permission callback, so no code here may touch them before that callback fires.
 */
public class MainActivity extends BaseActivity {
    /**
     * Created on the thread that builds the activity; refreshSubtitle uses it to delay the
     * city-switch dialog or toast by 500 ms, and each delayed run checks mIsResume again before
     * showing anything.
     */
    private Handler handler = new Handler();
    private DrawerLayout drawerLayout;
    /**
     * Both icon arrays are indexed by nav position 0 to 3, the same order as the pager pages
     * (school, license, community, treasure); setupNavTab and applyTabStyle fall back to them
     * whenever no cached config icon file exists for a position.
     */
    private int[] selectedIcons = new int[]{R.drawable.ic_school_selected, R.drawable.ic_license_selected, R.drawable.ic_community_selected, R.drawable.ic_treasure_selected};
    private int[] unselectedIcons = new int[]{R.drawable.ic_school_noselected, R.drawable.ic_license_noselected, R.drawable.ic_community_noselected, R.drawable.ic_treasure_noselected};
    private ImageView leftIv;
    private RadioButton licenseTab;
    private UnrollViewPager mainPager;
    private LinearLayout tabLayerLayout;
    private MainPagerAdapter pagerAdapter;
    private SchoolInfo schoolInfo;
    private RelativeLayout headerLayout;
    private RadioButton schoolTab;
    private RadioButton communityTab;
    private RadioButton treasureTab;
    private ImageView avatarIv;
    private ImageView pendantIv;

    private ChangePcaDialog changePcaDialog;
    /**
     * Page index to switch to at the next onResume, or -1 for none; onNewIntent and restoreData
     * fill it, and onResume resets it to -1 after applying it.
     */
    private int pendingItem = -1;
    /**
     * License sub-page passed to DriLicenseFragment as its "kjzItem" argument; it is only read
     * while initData builds that fragment, then reset to -1.
     */
    private int pendingKjzItem = -1;

    private boolean hasSchool;
    private CommunityFragment communityFragment;

    private RadioButton tab0, tab1, tab2, tab3;
    private ImageView tabIcon0, tabIcon1, tabIcon2, tabIcon3;
    /**
     * Becomes true once setupNavIcon has finished position 1; until then, checking a nav tab
     * always switches pages instead of running that tab's configured click tip.
     */
    private boolean navConfigLoaded = false;
    /**
     * Per-position nav config keyed as viewText, focusText, click, viewIco or focusIco followed by
     * the position digit, for example "focusIco2"; recreated in applyNavBar and filled both
     * directly and inside setupNavIcon's Observable.
     */
    private Map<String, String> navTextIcons;
    /**
     * Time in milliseconds of the last v_header tap; onClick treats a second tap within 1000 ms as
     * a double tap.
     */
    private long exitTime = 0;
    private SendPostDialog sendPostDialog;
    private List<Fragment> fragments;
    private CustomDialog fixDialog;
    private CustomDialog dbErrorDialog;
    private View lineBottom;
    private RelativeLayout leftLayout;
    private PopupWindow menuPopup;
    private TipHelper tipHelper;
    /**
     * Subject page last reported through RxBus key 40001, seeded from licenseFragment in initData;
     * the search item of the popup menu switches on it.
     */
    private int subjectIndex;
    private AlertBuilder exitAlert;
    /**
     * Last nav tab whose check was forwarded to a built-in tab; when another nav tab only runs a
     * click tip, this one is re-checked 500 ms later so the highlighted tab matches the page on
     * screen.
     */
    private RadioButton pendingTab;
    private GifDownloader dataHelper;
    private DriLicenseFragment licenseFragment;
    /**
     * Set after the first sign-in submission from this activity instance; later request-25 results
     * then only show the completed tip.
     */
    private boolean signInProgress;
    /**
     * Comma-wrapped id lists such as ",12,34," shared by the follow sync chain; the wrapping lets
     * a contains or replace on ",id," match whole ids, so "1" is not found inside ",12,".
     */
    private String followAll, followCancel, followAdd, topicIds;
    /**
     * City subtitle under the title; its visibility decides whether tapping the title opens city
     * selection and whether v_header is clickable.
     */
    private TextView subtitleTv;

    /**
     * Renames every .gif under FILE_PATH/gif/ to the MD5 of its base name without extension, so
     * "abc.gif" becomes MD5("abc"), or "abc.ybjk" when md5FileName gets an empty digest. A missing
     * or empty directory returns at once; a failed renameTo leaves that file unchanged and the
     * loop goes on.
     */
    private void renameFiles() {
        File file = new File(BaseVariable.FILE_PATH + "gif/");
        if (!file.exists()) {
            return;
        }
        File[] dirs = file.listFiles();
        if (dirs == null || dirs.length == 0) {
            return;
        }
        for (File f : dirs) {
            String name = f.getName();
            if (name.endsWith(".gif")) {
                f.renameTo(new File(BaseVariable.FILE_PATH + "gif/" + md5FileName(name.replace(".gif", ""))));
            }
        }
    }

    /**
     * Last step of the follow sync chain, called only from syncFollowAdd. Sends the cancel list
     * after stripping edge commas; on success each id is removed from followAll, e.g. followAll
     * ",1,2,3," with cancel "2" turns ",2," into "," and leaves ",1,3,". onCompleted stores both
     * lists, so a failed request keeps the cancel list for the next sync.
     */
    private void syncFollowCancel() {
        //2、遍历followCancel的sqh，取消关注接口
        followCancel = StringUtils.removeStartEndStr(followCancel, ",");
        if (!StringUtils.isEmpty(followCancel)) {
            FansApi.fetchSignedFeed(followCancel, UserInfoHelper.getSqh(), new IHttpResponse<JsonObject>() {
                @Override
                public void onCompleted() {
                    CacheUtils.put("follow_all_" + UserInfoHelper.getSqh(), StringUtils.removeRepeatStr(followAll, ","));
                    CacheUtils.put("follow_cancel_" + UserInfoHelper.getSqh(), StringUtils.removeRepeatStr(followCancel, ","));
                }

                @Override
                public void onError(Throwable e) {
                    // Errors fall through to onCompleted so the current lists are still written
                    // back to the cache.
                    onCompleted();
                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    if (jsonObject == null) return;
                    String result = jsonObject.get("result").getAsString();
                    String resume = jsonObject.get("resume").getAsString();
                    int code = jsonObject.get("code").getAsInt();
                    // Only a "success" result changes the lists; any other result leaves
                    // followCancel as it was, so it is stored and sent again on the next sync.
                    if ("success".equals(result)) {
                        //在fans中清除掉
                        String[] cancelIds;
                        if (followCancel.contains(",")) {
                            cancelIds = followCancel.split(",");
                        } else {
                            cancelIds = new String[1];
                            cancelIds[0] = followCancel;
                        }
                        if (cancelIds != null && cancelIds.length > 0) {
                            for (String fansId : cancelIds) {
                                String fansId_ = "," + fansId + ",";
                                if (!StringUtils.isEmpty(followAll) && followAll.contains(fansId)) {
                                    followAll = followAll.replaceAll(fansId_, ",");
                                }
                            }
                        }
                        // Clearing marks every id as sent; onCompleted then stores an empty cancel
                        // list.
                        followCancel = "";
                    }
                }
            });
        }
    }

    /**
     * Runs for each UserInfo posted on RxBus, which doLogin does after every login restore. It
     * reloads the avatar and pendant, starts the fans, add and cancel follow chain, loads replied
     * topic ids, resends push tags and requests an IM token, then clears CacheUtils and deletes
     * two overdue markers from the key-value store.
     */
    private void subscribeUserInfo() {
        Subscription rxSub = RxBus.getDefault().toObserverable(UserInfo.class)
                .subscribe(new Action1<UserInfo>() {
                    @Override
                    public void call(UserInfo userInfo) {
                        String avatar = userInfo.getPhoto();
                        CrashReport.setUserId(userInfo.getSQH());
                        GlideImageUtils.loadCircleImage(mContext, avatar, avatarIv,
                                R.drawable.ic_main_photo_default);
                        AppUtils.loadPhotoPendant(pendantIv, UserInfoHelper.getSqh());
                        loadFansList();
                        loadTopicIds();
                        updateTags();
                        fetchImToken();

                        CacheUtils.clearAll();

                        ExamDatabase.getInstance().deleteAppKv("driving_ring_overdue");
                        ExamDatabase.getInstance().deleteAppKv("apply_inquiry_overdue");

                        // Listeners of key 40006 read the cached coach list: when the cache
                        // already holds at least one coach the key is posted right away, otherwise
                        // loadMyCoachList fetches the list and posts the key after a successful
                        // response.
                        CoachBean localCoach = CacheUtils.get("mycoachlist_all_"
                                + UserInfoHelper.getSqh(), null, CoachBean.class);
                        if (null == localCoach || localCoach.getData() == null
                                || localCoach.getData().size() == 0) {
                            loadMyCoachList();
                        } else {
                            RxBus.getDefault().post(RxBean.instance(40006));
                        }
                        AppUtils.refreshUserState(true);
                        AppUtils.syncLoginState(MainActivity.this, null);
                    }
                });
        // Kept in BaseActivity's mSubscriptionList together with the other RxBus subscriptions of
        // this activity.
        mSubscriptionList.add(rxSub);
    }

    /**
     * Second step of the follow chain. Reloads all three lists for the current sqh from
     * ExamDatabase's key-value store, removes duplicates, then sends the add list. On success each
     * id missing from followAll is appended, e.g. followAll ",1," with add "2,1" gives ",1,2,".
     * Whether the send succeeds, fails or is skipped for an empty list, syncFollowCancel runs
     * next, so additions are always attempted before cancellations.
     */
    private void syncFollowAdd() {
        followAll = StringUtils.removeRepeatStr(ExamDatabase.getInstance().
                getKvValue("follow_all_" + UserInfoHelper.getSqh(), (Date) null), ",");
        followAdd = StringUtils.removeRepeatStr(ExamDatabase.getInstance().
                getKvValue("follow_add_" + UserInfoHelper.getSqh(), (Date) null), ",");
        followCancel = StringUtils.removeRepeatStr(ExamDatabase.getInstance().
                getKvValue("follow_cancel_" + UserInfoHelper.getSqh(), (Date) null), ",");
        // Edge commas are stripped before sending, so a stored ",1,2," goes out as "1,2".
        followAdd = StringUtils.removeStartEndStr(followAdd, ",");
        //1、遍历List<String> sqh，关注接口
        if (!StringUtils.isEmpty(followAdd)) {
            FansApi.fetchSignedList(followAdd, UserInfoHelper.getSqh(), new IHttpResponse<JsonObject>() {
                @Override
                public void onCompleted() {
                    CacheUtils.put("follow_all_" + UserInfoHelper.getSqh(), StringUtils.removeRepeatStr(followAll, ","));
                    CacheUtils.put("follow_add_" + UserInfoHelper.getSqh(), StringUtils.removeRepeatStr(followAdd, ","));
                    syncFollowCancel();
                }

                @Override
                public void onError(Throwable e) {
                    onCompleted();
                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    if (jsonObject == null) return;
                    String result = jsonObject.get("result").getAsString();
                    String resume = jsonObject.get("resume").getAsString();
                    int code = jsonObject.get("code").getAsInt();
                    if ("success".equals(result)) {
                        //在fans中增加进去
                        String[] addIds;
                        if (followAdd.contains(",")) {
                            addIds = followAdd.split(",");
                        } else {
                            addIds = new String[1];
                            addIds[0] = followAdd;
                        }
                        if (addIds != null && addIds.length > 0) {
                            for (String fansId : addIds) {
                                // Each id is wrapped as ",id," before the presence check, so an id
                                // already in followAll is not appended twice.
                                fansId = "," + fansId + ",";
                                if (StringUtils.isEmpty(followAll) || !followAll.contains(fansId)) {
                                    followAll += fansId;
                                }
                            }
                        }
                        // Clearing means onCompleted stores an empty add list; on failure the list
                        // is stored unchanged and sent again next time.
                        followAdd = "";
                    }
                }
            });
        } else {
            syncFollowCancel();
        }
    }

    /**
     * Fetches the user's coach list with act=list; a successful response is cached whole as JSON
     * under "mycoachlist_all_" plus the sqh, then key 40006 is posted. Errors and non-success
     * results leave the cache unchanged and post nothing.
     */
    private void loadMyCoachList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("act", "list");
        CoachApi.getCoachWithSqh(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if (jsonObject == null) return;
                String result = jsonObject.get("result").getAsString();
                String resume = jsonObject.get("resume").getAsString();
                if ("success".equals(result)) {
                    CacheUtils.put("mycoachlist_all_" + UserInfoHelper.getSqh(), jsonObject.toString());
                    RxBus.getDefault().post(RxBean.instance(40006));
                }
            }
        });
    }

    /**
     * Sends act=getToken with the sqh, nickname and photo, the latter two as empty strings when
     * unset; the response is not read here.
     */
    private void fetchImToken() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("act", "getToken");
        params.put("sqh", UserInfoHelper.getSqh());
        params.put("name", UserInfoHelper.getNickNameOrEmpty());
        params.put("pic", UserInfoHelper.getPhotoOrEmpty());
        AccountApi.postParams(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JsonObject jsonObject) {
            }
        });
    }

    /**
     * Loads ids of topics the user replied to, only when nothing is stored under
     * "topic_id_server_" plus the sqh; the check is for null, so a stored empty string counts as
     * present. On success the themes become topicIds, and onCompleted wraps them in commas, e.g.
     * "5,7" becomes ",5,7,", before storing. onError stores nothing, so the next login asks again.
     */
    private void loadTopicIds() {
        String topicId = ExamDatabase.getInstance().getKvValue("topic_id_server_" + UserInfoHelper.getSqh(), (Date) null);
        if (topicId != null) return;
        topicIds = "";
        FansApi.fetchReplies(UserInfoHelper.getSqh(), "1", currentTimestampString(), "all", new IHttpResponse<JsonObject>() {

            @Override
            public void onCompleted() {
                if (!StringUtils.isEmpty(topicIds)) {
                    if (!topicIds.startsWith(",")) topicIds = "," + topicIds;
                    if (!topicIds.endsWith(",")) topicIds += ",";
                }
                CacheUtils.put("topic_id_server_" + UserInfoHelper.getSqh(), StringUtils.removeRepeatStr(topicIds, ","));
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if (jsonObject == null) return;
                String result = jsonObject.get("result").getAsString();
                String resume = jsonObject.get("resume").getAsString();
                if ("success".equals(result)) {
                    MyReplyThemeIDBean myReplyThemeIDBean = DeviceUtils.parseJson(jsonObject.get("data").toString(), MyReplyThemeIDBean.class);
                    if (myReplyThemeIDBean != null) {
                        topicIds = StringUtils.toStr(myReplyThemeIDBean.getThemes());
                    }
                } else {
                    topicIds = null;
                }
            }
        });
    }

    /**
     * Defers all view and data setup until the permission request reports back; the callback
     * ignores the granted flag, so setup runs either way. Order matters: initViews binds the views
     * that setListeners and initData use, and handleIntent routes the launch intent before
     * initData builds the pages.
     */
    private void requestPermissionsThenInit() {
        PermissionUtils.requestPermissions(this, new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        initViews();
                        setListeners();
                        handleIntent(getIntent());
                        initData();
                    }
                },
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Current time from TimeUtils.dateObjectToTimestamp as a decimal string, used as the time
     * parameter of the fans and replies requests.
     */
    private String currentTimestampString() {
        return Long.toString(TimeUtils.dateObjectToTimestamp(new Date()));
    }

    /**
     * First step of the follow sync chain. followAll starts from the stored list and is replaced
     * by the server's fans string on a successful response. onCompleted, also reached on error,
     * wraps it in commas ("3,4" becomes ",3,4,") so later ",id," checks work, stores it, and calls
     * syncFollowAdd.
     */
    private void loadFansList() {
        followAll = StringUtils.removeRepeatStr(ExamDatabase.getInstance().
                getKvValue("follow_all_" + UserInfoHelper.getSqh(), (Date) null), ",");
        FansApi.fetchFansByType(UserInfoHelper.getSqh(), "1", currentTimestampString(), "all", new IHttpResponse<JsonObject>() {

            @Override
            public void onCompleted() {
                if (!StringUtils.isEmpty(followAll)) {
                    if (!followAll.startsWith(",")) followAll = "," + followAll;
                    if (!followAll.endsWith(",")) followAll += ",";
                }
                CacheUtils.put("follow_all_" + UserInfoHelper.getSqh(), StringUtils.removeRepeatStr(followAll, ","));
                //1、读取数据库中原有的+新添加的发回去给服务器
                syncFollowAdd();
            }

            @Override
            public void onError(Throwable e) {
                onCompleted();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if (jsonObject == null) return;
                String result = jsonObject.get("result").getAsString();
                String resume = jsonObject.get("resume").getAsString();
                if ("success".equals(result)) {
                    FansSqhBean fansSqhBean = DeviceUtils.parseJson(jsonObject.get("data").toString(), FansSqhBean.class);
                    if (fansSqhBean != null) {
                        followAll = fansSqhBean.getFans();
                    }
                }
            }
        });
    }

    /**
     * Action of the right header icon, chosen by the current page. Page 0 opens school selection
     * for result code 3 when a school is in use, otherwise school search. Page 1 shows the popup
     * menu under the header and dims the window until the popup's dismiss listener restores it.
     * Page 2 opens a post dialog for a logged-in user, otherwise login with request 33, whose
     * result opens the dialog. The switch has no case for page 3.
     */
    private void onSearchClick() {
        switch (mainPager.getCurrentItem()) {
            case 0:
                if (hasSchool && !AppUtils.isSchoolDisabled()) {
                    Intent intent = new Intent(MainActivity.this, InitSelectSchoolActivity.class);
                    intent.putExtra("selectSchoolFrom", "mySchool");
                    startAnimActivityForResult(intent, 3);

                } else {
                    startAnimActivity(new Intent(MainActivity.this, SearchSchoolActivity.class));
                }
                break;
            case 1:
                // Popup offset: status bar height plus 43 dp down from the top and 5 dp in from
                // the right edge; with a 72 px status bar at density 3.0 that is 72 + 129 = 201 px
                // down and 15 px in.
                int offsetY = (int) (ScreenUtils.getStatusBarHeight(this) +
                        ScreenUtils.getRawSize(mContext, TypedValue.COMPLEX_UNIT_DIP, 43.0f));
                int offsetX = (int) ScreenUtils.getRawSize(mContext, TypedValue.COMPLEX_UNIT_DIP, 5.0f);
                menuPopup.showAtLocation(mRightIv, Gravity.END | Gravity.TOP, offsetX, offsetY);
                setWindowAlpha(0.85f);
                break;
            case 2:
                if (UserInfoHelper.isLoggedIn()) {
                    // A post dialog still showing is dismissed before a new one replaces it, so at
                    // most one is open.
                    if (sendPostDialog != null && sendPostDialog.isShowing()) {
                        sendPostDialog.dismiss();
                    }
                    sendPostDialog = new SendPostDialog(MainActivity.this);
                    sendPostDialog.show();
                } else {
                    startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), 33);
                    overridePendingTransition(R.anim.bottom_in, 0);
                }
                break;
        }
    }

    /**
     * Hides the configurable tab layer, then shows it through applyNavBar only when the app config
     * has a nav bar config. In offline mode no switch or dates are checked. Online, navBar must be
     * "Y" and the begin time bdt must parse and lie in the past; an empty or unparseable end time
     * edt means no limit, otherwise it must not have passed. E.g. bdt 10:00 and edt 12:00 show the
     * bar at 11:00 and hide it at 13:00; an empty bdt hides it.
     */
    private void setupNavBarVisibility() {
        tabLayerLayout.setVisibility(View.GONE);
        findViewById(R.id.tab_click_layer_layout).setVisibility(View.GONE);

        if (null == AppControlHolder.AppConfig || AppControlHolder.AppConfig.getData() == null) {
            return;
        }

        if (Variable.offlineMode) {
            AppControlBeanNew.DataBean.NavBarConfigBean navBarConfig =
                    AppControlHolder.AppConfig.getData().getNavBarConfig();
            if (navBarConfig != null) {
                applyNavBar(navBarConfig);
            }
            return;
        }

        String navBar = AppControlHolder.AppConfig.getData().getNavBar();
        if (!StringUtils.isEmpty(navBar) && "Y".equalsIgnoreCase(navBar)) {
            AppControlBeanNew.DataBean.NavBarConfigBean navBarConfig =
                    AppControlHolder.AppConfig.getData().getNavBarConfig();
            if (navBarConfig != null) {
                String bdt = navBarConfig.getBdt();
                String edt = navBarConfig.getEdt();
                if (!StringUtils.isEmpty(bdt)) {
                    Date currentDate = new Date();
                    Date bd = TimeUtils.stringToDateObject(bdt, "yyyy-MM-dd HH:mm:ss");
                    if (bd != null && currentDate.after(bd)) {
                        if (!StringUtils.isEmpty(edt)) {
                            Date ed = TimeUtils.stringToDateObject(edt, "yyyy-MM-dd HH:mm:ss");
                            if (ed != null) {
                                if (!currentDate.after(ed)) {
                                    applyNavBar(navBarConfig);
                                }
                            }else{
                                applyNavBar(navBarConfig);
                            }
                        }else{
                            applyNavBar(navBarConfig);
                        }
                    }
                }
            }
        }
    }


    /**
     * On logout the avatar returns to the default image, the pendant is reloaded for the
     * now-current sqh, and push tags are rebuilt from the logged-out profile.
     */
    private void subscribeLoginOut() {
        Subscription rxSub = RxBus.getDefault().toObserverable(RxLoginOutInfo.class)
                .subscribe(new Action1<RxLoginOutInfo>() {
                    @Override
                    public void call(RxLoginOutInfo rxLoginOutInfo) {
                        avatarIv.setImageResource(R.drawable.ic_main_photo_default);
                        AppUtils.loadPhotoPendant(pendantIv, UserInfoHelper.getSqh());
                        updateTags();
                    }
                });
        mSubscriptionList.add(rxSub);
    }

    /**
     * Car type changes with a non-empty type refresh the license tab text and, while page 1 is
     * current, the title.
     */
    private void subscribeCarTypeSchool() {
        Subscription rxSub = RxBus.getDefault().toObserverable(RxCarTypeSchoolInfo.class)
                .subscribe(new Action1<RxCarTypeSchoolInfo>() {
                    @Override
                    public void call(RxCarTypeSchoolInfo rxCarTypeSchoolInfo) {
                        if (rxCarTypeSchoolInfo != null) {
                            if (!StringUtils.isEmpty(rxCarTypeSchoolInfo.getCarType())) {
                                updateLicenseTitle();
                            }
                        }
                    }
                });
        mSubscriptionList.add(rxSub);
    }

    /**
     * Keeps page 0 and the header in step with the user's school. With noSchool set and a school
     * page in use, page 0 is swapped for a new DriSchoolMainFragment; notifyDataSetChanged
     * rebuilds it because MainPagerAdapter reports school fragments as POSITION_NONE. noChangeItem
     * suppresses the jump to page 0 and the header changes that go with it.
     */
    private void subscribeUpdateSchool() {
        Subscription rxSub = RxBus.getDefault().toObserverable(RxUpdateSchoolInfo.class)
                .subscribe(new Action1<RxUpdateSchoolInfo>() {
                    @Override
                    public void call(RxUpdateSchoolInfo rxSchoolInfo) {
                        if (rxSchoolInfo == null)
                            return;
                        if (rxSchoolInfo.isNoSchool()) { //没学校
                            if (hasSchool && !AppUtils.isSchoolDisabled()) {
                                hasSchool = false;
                                fragments.remove(0);
                                fragments.add(0, new DriSchoolMainFragment());
                                pagerAdapter.notifyDataSetChanged();
                            }
                            schoolTab.setText(getString(R.string.driving_school));
                            tab0.setText(getString(R.string.driving_school));
                            if (!rxSchoolInfo.isNoChangeItem()) {
                                mainPager.setCurrentItem(0);
                                schoolTab.setChecked(true);
                                tab0.setChecked(true);
                                leftLayout.setVisibility(View.VISIBLE);
                                mRightIv.setImageResource(R.drawable.ic_main_search);
                                mRightIv.setVisibility(View.VISIBLE);
                                headerLayout.setVisibility(View.VISIBLE);
                                setTitle(getString(R.string.driving_school));
                            }
                        } else {
                            if (!rxSchoolInfo.isNoChangeItem()) {
                                mainPager.setCurrentItem(0);
                                headerLayout.setVisibility(View.VISIBLE);
                                schoolTab.setChecked(true);
                                tab0.setChecked(true);
                                leftLayout.setVisibility(View.VISIBLE);
                                if (hasSchool && !AppUtils.isSchoolDisabled()) {
                                    mRightIv.setImageResource(R.drawable.ic_text_changeschool_white);
                                    mRightIv.setVisibility(View.VISIBLE);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    params.setMargins(0, 0, ScreenUtils.dip2px(MainActivity.this, 5.0f), 0);
                                    mRightIv.setLayoutParams(params);
                                }
                            }
                        }
                    }
                });
        mSubscriptionList.add(rxSub);
    }

    /**
     * Runs once from the permission callback after initViews and setListeners. Builds the four
     * pages, wires RxBus keys, restores the login, checks both databases and schedules several
     * delayed tasks.
     */
    @Override
    protected void initData() {
        // Nav bar visibility is decided first, from AppControlHolder.AppConfig, before any page
        // exists.
        setupNavBarVisibility();
        AppUtils.initMainConfig();
        tipHelper = new TipHelper(mContext);
        tipHelper.init();
        // List order fixes the page indices used throughout the activity: 0 school, 1 license, 2
        // community, 3 treasure.
        fragments = new ArrayList<>();
        communityFragment = CommunityFragment.newInstance(true);
        fragments.add(new DriSchoolMainFragment());
        licenseFragment = DriLicenseFragment.newInstance(true);
        // A kjzItem recorded by onNewIntent reaches the license fragment only here, as its
        // argument, and is then cleared.
        if (pendingKjzItem != -1) {
            Bundle b = new Bundle();
            b.putInt("kjzItem", pendingKjzItem);
            licenseFragment.setArguments(b);
            pendingKjzItem = -1;
        }
        fragments.add(licenseFragment);
        fragments.add(communityFragment);
        fragments.add(TreasureFragment.newInstance(true));
        // RxBus key dispatch for this activity. Most keys map to a single refresh; 40001 carries
        // the subject index as its value and 100010 carries a boolean force flag.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                switch (rxBean.getKey()) {
                    case 10005:
                        communityFragment.refreshCommunity();
                        break;
                    case 10008:
                        refreshSubtitle(true);
                        break;
                    case 20009:
                        updateTags();
                        break;
                    case 30015:
                        String photoPath = UserInfoHelper.getPhotoOrEmpty();
                        GlideImageUtils.loadCircleImage(mContext, photoPath, avatarIv,
                                R.drawable.ic_main_photo_default);
                        AppUtils.loadPhotoPendant(pendantIv, UserInfoHelper.getSqh());
                        break;
                    case 40001:
                        int index = (int) rxBean.getValue();
                        setSubjectIcon(index);
                        break;
                    case 40002:
                        refreshSearchIcon();
                        break;
                    case 40005:
                        loadMyCoachList();
                        break;
                    case 50009:
                        closeDrawer();
                        break;
                    // Hot update prompt: ignored while paused or before the pager exists. On pages
                    // 0 and 2 it only sets the state to WAITALERT, so onResume or a license tab
                    // click posts the key again; on pages 1 and 3 the dialog opens only when the
                    // state is WAITALERT and update data exists.
                    case 100010:
                        if (!mIsResume) return;
                        if (mainPager == null) return;
                        if (!(mainPager.getCurrentItem() == 1 || mainPager.getCurrentItem() == 3)) {
                            HotUpdateUtils.updateState = HotUpdateUtils.YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_WAITALERT;
                            return;
                        }
                        if (rxBean.getValue() == null) return;
                        boolean forceUpdate = (boolean) rxBean.getValue();
                        if (HotUpdateUtils.updateState == HotUpdateUtils.YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_WAITALERT && Variable.hotUpdateData != null) {
                            HotUpdateUtils.showUpdateDialog(Variable.hotUpdateData, forceUpdate, mContext);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // An offscreen limit of 3 keeps all four pages attached while switching tabs.
        mainPager.setOffscreenPageLimit(3);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        mainPager.setAdapter(pagerAdapter);
        refreshSearchIcon();
        // subjectIndex is seeded from the license fragment so the search menu has a value before
        // any 40001 event.
        subjectIndex = licenseFragment.getCurrentPageIndex();
        // The pager starts on the license page; selectDefaultTab may move it to the school page
        // later.
        mainPager.setCurrentItem(1);
        updateLicenseTitle();
        headerLayout.setVisibility(View.VISIBLE);
        licenseTab.setChecked(true);
        subscribeUpdateSchool();
        subscribeCarTypeSchool();
        // subscribeUserInfo must be registered before doLogin, which posts the UserInfo
        // synchronously when the cached profile is used.
        subscribeUserInfo();
        doLogin();
        updateTags();
        subscribeLoginOut();
        copyLogoToSd();
        checkUpdate();
        initPopupMenu();
        // Pending task edits are sent 5 s later, and only if a user is logged in at that moment.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (UserInfoHelper.isLoggedIn()) syncUserTaskInfo();
            }
        }, 5000L);
        //check update
        checkVersion(true);
        AppUtils.initAfterVersionCheck();
        dataHelper = new GifDownloader(mContext);
        renameFiles();
        // checkDatabase returns an empty string when both databases pass. The first failure shows
        // a repair dialog; once the user has tapped its repair button (stored as a shared
        // preference flag), later failures show a dialog that opens the app's system settings page
        // instead.
        final String errorTip = checkDatabase();
        if (!StringUtils.isEmpty(errorTip)) {
            if (!SharedUtil.getBoolean(mContext, "db_fix", false)) {
                if (fixDialog != null && fixDialog.isShowing()) {
                    fixDialog.dismiss();
                }

                AppUtils.logEvent(MainActivity.class.getName(), "initData()", "修复弹窗提示", errorTip);
                CustomDialogBean customDialogBean = new CustomDialogBean();
                customDialogBean.setTitle(getString(R.string.warm_prompt));
                customDialogBean.setContent("题库数据异常");
                customDialogBean.setLeftButton("立即修复");
                customDialogBean.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedUtil.putBoolean(mContext, "db_fix", true);
                        AppUtils.logEvent(getClass().getName(), "initData()", "点击立即修复", "执行修复");
                        fixDialog.dismiss();

                        CustomDialogBean customDialogBean1 = new CustomDialogBean();
                        customDialogBean1.setTitle(getString(R.string.warm_prompt));
                        customDialogBean1.setContent("正在修复中...");
                        fixDialog = new CustomDialog(mContext, customDialogBean1);
                        fixDialog.setBackCancelable(true);
                        fixDialog.setCanceledOnTouchOutside(false);
                        fixDialog.show();

                        //修复
                        BaseHttpMgr.subscribeAndObserve(Observable.create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                ExamDatabase.getInstance().initAndRepair(true);
                                subscriber.onNext("");
                            }
                        }), new Subscriber<String>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(String s) {
                                fixDialog.dismiss();
                                Intent i = new Intent(mContext, WelcomeActivity.class);
                                // CLEAR_TASK together with NEW_TASK drops this activity and the
                                // rest of the task, so the app starts over on the repaired data.
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                            }
                        });
                    }
                });
                fixDialog = new CustomDialog(mContext, customDialogBean);
                fixDialog.setBackCancelable(true);
                fixDialog.setCanceledOnTouchOutside(false);
                fixDialog.show();
            } else {
                // The settings dialog is built once and shown again on later failures.
                if (dbErrorDialog == null) {
                    CustomDialogBean customDialogBean = new CustomDialogBean();
                    customDialogBean.setTitle(getString(R.string.warm_prompt));
                    customDialogBean.setContent("数据文件损坏，请清除后重试。");
                    customDialogBean.setLeftButton("确定");
                    customDialogBean.setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + BaseVariable.PACKAGE_NAME));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(intent);
                            dbErrorDialog.dismiss();
                        }
                    });
                    dbErrorDialog = new CustomDialog(this, customDialogBean);
                    dbErrorDialog.setBackCancelable(true);
                    dbErrorDialog.setCanceledOnTouchOutside(false);
                }
                dbErrorDialog.show();
            }
        }
        tipHelper.loadTips();
        requestTipData("all");
        sendNotificationBroadcast();
        refreshSubtitle(false);

        // Default tab selection runs only while the "driveCardItem" preference is unset (default
        // 10), posted 100 ms later.
        if (SharedUtil.getInt(mContext, "driveCardItem", 10) == 10) {
            //设置默认显示Tab
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectDefaultTab();
                }
            }, 100);
        }
    }

    /**
     * Writes the app logo bitmap once to the app directory at Variable.shareImagePath; when the
     * file exists nothing is decoded. The bitmap is recycled right after writing, so it must not
     * be used afterwards.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void copyLogoToSd() {
        if (!new File(AppDirUtils.getAppDir(this) + Variable.shareImagePath).exists()) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo);
            FileHelper.writeBitmapToSD(AppDirUtils.getAppDir(this) + Variable.shareImagePath, bitmap, true);
            bitmap.recycle();
        }
    }

    /**
     * Explicit broadcast to NotificationBroadcastReceiver with action "notification_show".
     */
    private void sendNotificationBroadcast() {
        Intent i = new Intent(mContext, NotificationBroadcastReceiver.class);
        i.setAction("notification_show");
        sendBroadcast(i);
    }

    /**
     * Study step "0" selects the school tab through performClick, so onClick sets the title and
     * header as for a user tap; any other or missing step keeps page 1.
     */
    private void selectDefaultTab() {
        String studyStep = ExamDatabase.getInstance().getKvValue("user_study_step", (Date) null);
        if ("0".equals(studyStep)) { //未报名
            schoolTab.performClick();
        } else {
            mainPager.setCurrentItem(1);
        }
    }

    /**
     * A missing car type counts as "xc". Types xc, hc, kc and mtc use the driving-license tab text
     * and app title; any other type is shown as a certificate, titled with its label from
     * CarTypeBean followed by the certificate suffix. The title only changes while page 1 is
     * current; the tab text always changes.
     */
    private void updateLicenseTitle() {
        String carType = ExamDatabase.getInstance().getKvValue("user_choose_cartype", (Date) null);
        if (carType == null) {
            carType = "xc";
        }
        if (!carType.equals("xc") && !carType.equals("hc") && !carType.equals("kc") && !carType.equals("mtc")) {
            if (mainPager.getCurrentItem() == 1) {
                setTitle(CarTypeBean.getLabelFromId(carType) + "资格证");
            }
            licenseTab.setText("资格证");
        } else {
            if (mainPager.getCurrentItem() == 1) {
                setTitle(getString(R.string.ybjk));
            }
            licenseTab.setText(getString(R.string.driving_license));
        }
    }

    /**
     * Reconciles the profile just set by doLogin with values stored on the device, field by field.
     * Where the server value is empty, the local one is put into values to be sent back; where it
     * is set, it overwrites the local cache, and events are posted when it differs (10008 for PCA,
     * 20003 for study step, RxUpdateSchoolInfo for a school).
     */
    private void syncUserInfo() {
        // values slots: 0 sqh, 1 PCA, 2 PCA URL, 3 PCA name, 4 school code, 5 school wd, 6 study
        // step; a slot left "" means the server already has that field.
        String[] values = new String[]{UserInfoHelper.getSqh(), "", "", "", "", "", ""};
        String currPCA = StringUtils.toStr(ExamDatabase.getInstance().
                getKvValue("user_pca", (Date) null));
        String currPCAURL = StringUtils.toStr(ExamDatabase.getInstance().
                getKvValue("user_pcaUrl", (Date) null));
        String currPCAName = StringUtils.toStr(ExamDatabase.getInstance().
                getKvValue("user_pcaName", (Date) null));
        if (StringUtils.isEmpty(UserInfoHelper.getUserInfo().getPCA())) {
            values[1] = currPCA;
            values[2] = currPCAURL;
            values[3] = currPCAName;
        } else {
            CacheUtils.put("user_pca", UserInfoHelper.getUserInfo().getPCA());
            CacheUtils.put("user_pcaUrl", UserInfoHelper.getUserInfo().getPCAURL());
            CacheUtils.put("user_pcaName", UserInfoHelper.getUserInfo().getPCAName());
            // currPCA was read before the cache writes above, so the comparison is against the
            // previous local value.
            if (!currPCA.equals(UserInfoHelper.getUserInfo().getPCA())) {
                RxBus.getDefault().post(RxBean.instance(10008, UserInfoHelper.getPca()));
            }
        }
        if (StringUtils.isEmpty(UserInfoHelper.getUserInfo().getJXCode())) {
            DrivingSchool drivingSchool = CacheUtils.get("user_jx_jsonInfo", null,
                    DrivingSchool.class);
            if (drivingSchool != null) {
                values[4] = drivingSchool.getCode();
                values[5] = drivingSchool.getWd();
            }
        } else {
            // A server school becomes the cached DrivingSchool; a code of "N" returns below,
            // skipping the study step sync and the submit.
            DrivingSchool drivingSchool = new DrivingSchool(0L, UserInfoHelper.getUserInfo().getJXCode(), "", "", UserInfoHelper.getUserInfo().getJXName(), "", 0, "", "");
            CacheUtils.put("user_jx_jsonInfo", drivingSchool);
            if ("N".equals(drivingSchool.getCode())) {
                return;
            }
            RxUpdateSchoolInfo rxSchoolInfo = new RxUpdateSchoolInfo();
            // noChangeItem keeps the current page while the school page updates.
            rxSchoolInfo.setNoChangeItem(true);
            RxBus.getDefault().post(rxSchoolInfo);
        }
        String currStudyStep = ExamDatabase.getInstance().getKvValue("user_study_step",
                (Date) null);
        if (StringUtils.isEmpty(UserInfoHelper.getUserInfo().getStudyStep())) {
            if (!StringUtils.isEmpty(currStudyStep)) {
                values[6] = currStudyStep;
            }
        } else {
            if (!UserInfoHelper.getUserInfo().getStudyStep().equals(currStudyStep)) {
                RxBus.getDefault().post(RxBean.instance(20003, null));
            }
            CacheUtils.put("user_study_step", UserInfoHelper.getUserInfo().getStudyStep());
        }
        if (values.length <= 1) return;
        // The submit's response is not read; results are not retried.
        SignedApi.submitDetails(values, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {

            }
        });
    }

    /**
     * Sends edits recorded under the ybsyn_task_ keys that differ from the current profile. SQH is
     * always present, so size > 1 means at least one changed field, e.g. only a pending study step
     * "2" against a current "1" gives two entries and triggers the request. On success the
     * returned profile replaces the user info and both pending keys are deleted; otherwise they
     * stay for the next run.
     */
    private void syncUserTaskInfo() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("SQH", UserInfoHelper.getSqh());
        PCAInfo pcaInfo = CacheUtils.get("ybsyn_task_pca_" + UserInfoHelper.getSqh(), null, PCAInfo.class);
        if (pcaInfo != null) {
            if (!UserInfoHelper.getPca().equals(pcaInfo.getPca())) {
                params.put("PCA", pcaInfo.getPca());
                params.put("PCAURL", pcaInfo.getPcaUrl());
                params.put("PCAName", pcaInfo.getPcaName());
            }
            if (!UserInfoHelper.getJxCode().equals(pcaInfo.getJxCode())) {
                params.put("JXCode", pcaInfo.getJxCode());
                params.put("JXName", pcaInfo.getJxName());
            }
        }
        String studyStep = ExamDatabase.getInstance().getKvValue("ybsyn_task_studystep_" + UserInfoHelper.getSqh(), (Date) null);
        if (!StringUtils.isEmpty(studyStep) && !UserInfoHelper.getStudyStep().equals(studyStep)) {
            params.put("StudyStep", studyStep);
        }
        if (params.size() > 1) {
            AppApi.getUserInfoByMap(params, new IHttpResponse<JsonObject>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    if ("success".equals(jsonObject.get("result").getAsString())) {
                        UserInfoHelper.setUserInfo(DeviceUtils.parseJson(jsonObject.get("data").toString(), UserInfo.class));
                        ExamDatabase.getInstance().deleteAppKv("ybsyn_task_studystep_" + UserInfoHelper.getSqh());
                        ExamDatabase.getInstance().deleteAppKv("ybsyn_task_pca_" + UserInfoHelper.getSqh());
                    }
                }
            });
        }
    }

    /**
     * Checks that the base database exists with at least 9 tables and that the user database
     * exists, and returns a message describing each problem, empty when both pass. An incomplete
     * base database is uploaded but kept; on any failure the DB stats are logged and logcat.txt is
     * uploaded, then deleted. Upload names are sqh_deviceId_time_fileName with one shared time
     * value, and the message embeds those names.
     */
    private String checkDatabase() {
        // Database paths are built by hand under /data/data/<package>/databases/.
        String base = "/data/data/" + getPackageName() + "/databases/" + BaseVariable.DATABASE_NAME_BASE;
        File fb = new File(base);
        boolean flg1;
        if (!fb.exists()) {
            logToFile("检查DB：base库不存在");
            flg1 = false;
        } else {
            int tableCount = ExamDatabase.getInstance().getTableCount(BaseApplication.getApplication());
            // Fewer than 9 tables in an existing base database counts as incomplete.
            if (tableCount >= 9) {
                flg1 = true;
            } else {
                logToFile("检查DB：base库存在,但是表个数小于9");
                flg1 = false;
            }
        }
        String user = "/data/data/" + getPackageName() + "/databases/" + BaseVariable.DATABASE_NAME_USER;
        File fu = new File(user);
        boolean flg2;
        if (!fu.exists()) {
            logToFile("检查DB：user库不存在");
            flg2 = false;
        } else {
            flg2 = true;
        }

        long time = new Date().getTime();
        String msg = "";

        if (!flg1) {
            // Only an existing but incomplete base file is uploaded; a missing one is just noted
            // in the message.
            if (fb.exists()) {
                String fileName = UserInfoHelper.getSqh() + "_" + DeviceUtils.getDeviceId(mContext) + "_" + time + "_" + fb.getName();
                uploadDatabase(fb, fileName, false);
                msg = "\nbase库存在,但是表个数小于9:{file:" + fileName + "}";
            } else {
                msg = "\nbase库不存在";
            }
        }
        if (!flg2) {
            msg = msg + "\nuser库不存在";
        }

        if (!flg1 || !flg2) {
            ExamDatabase.getInstance().logDbStats(mContext);
            //日志
            File fl = new File(BaseVariable.FILE_PATH + "logcat.txt");
            String fileName = UserInfoHelper.getSqh() + "_" + DeviceUtils.getDeviceId(mContext) + "_" + time + "_" + fl.getName();
            uploadDatabase(fl, fileName, true);

            // The message ends with the install session id and the logcat upload name, each on its
            // own line.
            msg = msg + "\nSessionId：" + Variable.installId;
            msg = msg + "\n数据库异常：" + "{file:" + fileName + "}";
        }

        return msg;
    }

    /**
     * Uploads f under fileName; when removeFile is true the file is deleted after any server
     * response, since Retrofit calls onResponse for error statuses too, while a network failure
     * leaves it in place.
     */
    private void uploadDatabase(final File f, String fileName, final boolean removeFile) {
        AppApi.uploadFileWithName(f, fileName, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                RLog.i("上传数据库成功 " + (f != null ? f.getAbsolutePath() : ""));
                if (removeFile && f.exists()) {
                    f.delete();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Logs through AppUtils.writeLog, then appends the same text with a millisecond timestamp
     * prefix to logcat.txt, the file that checkDatabase uploads.
     */
    private static void logToFile(String logContent) {
        AppUtils.writeLog(logContent);
        logContent = TimeUtils.getCurDateTime("yyyy-MM-dd HH:mm:ss:SSS") + "  ###  " + logContent;
        FileHelper.addTxtToFileWrite(new File(BaseVariable.FILE_PATH + "logcat.txt"), logContent);
    }

    private void checkUpdate() {
        UpdateHelper.checkUpdate(mContext);
    }

    /**
     * Binds the header, pager, both tab bars and the drawer and sets header defaults. Also assigns
     * mRightIv and mTitleTv inherited from BaseActivity, which many handlers here change.
     */
    @Override
    protected void initViews() {
        subtitleTv = (TextView) findViewById(R.id.tv_subtitle);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setScrimColor(ContextCompat.getColor(mContext, R.color.eighth_white));
        headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        mRightIv = (ImageView) findViewById(R.id.iv_right_2);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mainPager = (UnrollViewPager) findViewById(R.id.main_vp);
        schoolTab = (RadioButton) findViewById(R.id.main_tab_school);
        licenseTab = (RadioButton) findViewById(R.id.main_tab_license);
        communityTab = (RadioButton) findViewById(R.id.main_tab_community);
        treasureTab = (RadioButton) findViewById(R.id.main_tab_treasure);
        File downDirectory = new File(Environment.getExternalStorageDirectory(), "Download");
        avatarIv = (ImageView) findViewById(R.id.iv_left_3);
        pendantIv = (ImageView) findViewById(R.id.iv_bar_photo_pendant);
        leftLayout = (RelativeLayout) findViewById(R.id.ly_left_3);
        leftIv = (ImageView) findViewById(R.id.iv_left_1);
        lineBottom = findViewById(R.id.line_bottom);
        lineBottom.setBackgroundColor(DeviceUtils.getColor2(mContext,
                R.color.baseThemeColor));
        headerLayout.setBackgroundResource(R.drawable.bg_main_title);
        avatarIv.setImageResource(R.drawable.ic_main_photo_default);
        leftLayout.setVisibility(View.VISIBLE);
        leftIv.setVisibility(View.GONE);
        mTitleTv.setTextColor(DeviceUtils.getColor2(mContext, R.color.white));
        tabLayerLayout = (LinearLayout) findViewById(R.id.tab_layer_layout);

        tab0 = (RadioButton) findViewById(R.id.main_tab_0);
        tab1 = (RadioButton) findViewById(R.id.main_tab_1);
        tab2 = (RadioButton) findViewById(R.id.main_tab_2);
        tab3 = (RadioButton) findViewById(R.id.main_tab_3);
        tabIcon0 = (ImageView) findViewById(R.id.main_tab_0_iv);
        tabIcon1 = (ImageView) findViewById(R.id.main_tab_1_iv);
        tabIcon2 = (ImageView) findViewById(R.id.main_tab_2_iv);
        tabIcon3 = (ImageView) findViewById(R.id.main_tab_3_iv);

        // setupNavTab finds the nav buttons and icons only through these tags ("radio_button" plus
        // i, "nav_bar_iv" plus i), so they must stay in step with that lookup.
        tab0.setTag("radio_button0");
        tab1.setTag("radio_button1");
        tab2.setTag("radio_button2");
        tab3.setTag("radio_button3");
        tabIcon0.setTag("nav_bar_iv0");
        tabIcon1.setTag("nav_bar_iv1");
        tabIcon2.setTag("nav_bar_iv2");
        tabIcon3.setTag("nav_bar_iv3");
    }

    /**
     * Builds the 125 dp wide popup that onSearchClick shows on page 1. Focusable with a background
     * drawable, so a touch outside or the back key closes it; each close restores full window
     * alpha.
     */
    public void initPopupMenu() {
        View customMenuView = getLayoutInflater()
                .inflate(R.layout.menu_popup_window, null);
        menuPopup = new PopupWindow(customMenuView, (int) ScreenUtils.getRawSize(mContext,
                TypedValue.COMPLEX_UNIT_DIP, 125.0f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopup.setFocusable(true);
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });

        ListView menuListView = (ListView) customMenuView.findViewById(R.id.main_pop_lv);
        LinearLayout popPositionLayout = (LinearLayout) customMenuView
                .findViewById(R.id.main_pop_default_layout);
        LinearLayout searchLayout = (LinearLayout) customMenuView
                .findViewById(R.id.ly_search);
        LinearLayout scanLayout = (LinearLayout) customMenuView
                .findViewById(R.id.ly_scan);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent = new Intent(mContext, SearchQuestionActivity.class);
                Bundle searchBundle = new Bundle();
                LinkedHashMap<String, Object> searchMap = new LinkedHashMap<>();
                searchMap.put("carType", Variable.carType);
                switch (subjectIndex) {
                    case 0:
                        searchMap.put("subjectType", null);
                        break;
                    case 1:
                        searchMap.put("subjectType", null);
                        break;
                    case 2:
                        searchMap.put("subjectType", null);
                        break;
                    case 3:
                        searchMap.put("subjectType", null);
                        break;
                    case 4:
                        searchMap.put("subjectType", null);
                        break;
                }
                // Search options travel as a Serializable LinkedHashMap in a Bundle under
                // SearchQuestionActivity's keys.
                searchBundle.putSerializable(SearchQuestionActivity.bundleParamKey, searchMap);
                searchIntent.putExtra(SearchQuestionActivity.intentParamKey, searchBundle);
                startAnimActivity(searchIntent);
                menuPopup.dismiss();
            }
        });
        scanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MipcaActivityCapture.class);
                // Request 10003 is handled in onActivityResult, which routes the scanned text.
                startActivityForResult(intent, 10003);
                menuPopup.dismiss();
            }
        });

    }

    /**
     * The activity handles all header, tab, nav icon and click-overlay taps in onClick; a page
     * change refreshes the status bar.
     */
    @Override
    protected void setListeners() {
        findViewById(R.id.v_header).setOnClickListener(this);
        findViewById(R.id.layout_title).setOnClickListener(this);
        mRightIv.setOnClickListener(this);
        schoolTab.setOnClickListener(this);
        licenseTab.setOnClickListener(this);
        communityTab.setOnClickListener(this);
        treasureTab.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        tabIcon0.setOnClickListener(this);
        tabIcon1.setOnClickListener(this);
        tabIcon2.setOnClickListener(this);
        tabIcon3.setOnClickListener(this);
        findViewById(R.id.main_tab_click_0_v).setOnClickListener(this);
        findViewById(R.id.main_tab_click_1_v).setOnClickListener(this);
        findViewById(R.id.main_tab_click_2_v).setOnClickListener(this);
        findViewById(R.id.main_tab_click_3_v).setOnClickListener(this);

        mainPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateStatusBar();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void refreshSearchIcon() {
        SubjectType subjectType = Variable.subjectType;
        if ("czc".equals(subjectType.name) || "hy".equals(subjectType.name)
                || "ky".equals(subjectType.name) || "wxp".equals(subjectType.name)
                || "wyc".equals(subjectType.name)) {
            mRightIv.setVisibility(View.VISIBLE);
            mRightIv.setImageResource(R.drawable.ic_question_search);
        } else {
            mRightIv.setVisibility(View.VISIBLE);
            mRightIv.setImageResource(R.drawable.ic_question_search);
        }
    }

    private void updateStatusBar() {
        initStatusBar(this, R.color.base_blue, false, 0.0f);
    }

    private void handleIntent(Intent intent) {
        // ybjk:// 与 ybjkxc:// 链接（启动页转来的推送、通知快捷入口）走完整的路由，其余交给分享链接处理
        String scheme = intent.getScheme();
        // The scheme match ignores case; an intent with no scheme goes to handleSchemeIntent.
        if ("ybjkxc".equalsIgnoreCase(scheme) || "ybjk".equalsIgnoreCase(scheme)) {
            AppUtils.handleScheme(this, intent.setData(Uri.parse(AppUtils.replaceChannelKey(intent.getDataString()))));
        } else {
            AppUtils.handleSchemeIntent(this, intent);
        }
    }

    /**
     * Only sets the layout and starts the permission request; everything else waits for the
     * permission callback. A hot update check is scheduled 2 + nextInt(4) seconds later, so
     * between 2 and 5 s; a draw of 3 gives 5000 ms.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        requestPermissionsThenInit();

        Random r = new Random();
        int rad = r.nextInt(4);
        int interval = 2 + rad;

        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                HotUpdateUtils.checkUpdate(true, mContext);
            }
        }, interval * 1000);

    }

    /**
     * Closes all ExamDatabase handles when the main activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExamDatabase.getInstance().closeAll();
    }

    /**
     * The page and license sub-item of the new intent are only stored: pendingItem is applied in
     * onResume, and pendingKjzItem only when initData runs.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        if (intent.hasExtra("currentItemIndex"))
            pendingItem = intent.getIntExtra("currentItemIndex", 1);
        if (intent.hasExtra("kjzItem"))
            pendingKjzItem = intent.getIntExtra("kjzItem", 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Reloads the shared "all" tips, then the tips of the current page; the license page asks its
     * fragment instead of using a tip key.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadTipData("all");
        if (mainPager != null) {
            switch (mainPager.getCurrentItem()) {
                case 0:
                    loadTipData("jxmain");
                    break;
                case 1:
                    if (licenseFragment != null) licenseFragment.loadCurrentTip();
                    break;
                case 2:
                    loadTipData("sqmain");
                    break;
                case 3:
                    loadTipData("xbgmain");
                    break;
            }
        }
    }

    /**
     * Applies a page stored by onNewIntent or restoreData and syncs both tab bars and the header
     * through selectTabIndex. A waiting hot update prompt is posted again as key 100010, whose
     * handler decides by page whether to show it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pendingItem != -1 && mainPager != null) {
            mainPager.setCurrentItem(pendingItem);
            selectTabIndex(pendingItem);
            pendingItem = -1;
        }
        updateStatusBar();
        if (HotUpdateUtils.updateState == HotUpdateUtils.YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_WAITALERT) {
            if (mainPager != null && mainPager.getCurrentItem() != 4) {
                RxBus.getDefault().post(RxBean.instance(100010, true));
            }
        }
    }

    /**
     * Sets title, right icon, header and checked tabs for a page without moving the pager, so
     * callers set the page first. Mirrors the per-tab branches of onClick but also checks the nav
     * tab of that position.
     */
    private void selectTabIndex(int pos) {
        switch (pos) {
            case 0: {
                if (hasSchool && !AppUtils.isSchoolDisabled()) {
                    setTitle(schoolInfo.getWd());
                    schoolTab.setText(schoolInfo.getWd());
                    mRightIv.setImageResource(R.drawable.ic_text_changeschool_white);
                    mRightIv.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.setMargins(0, 0, ScreenUtils.dip2px(this, 5.0f), 0);
                    mRightIv.setLayoutParams(params);
                } else {
                    setTitle(getString(R.string.driving_school));
                    schoolTab.setText(getString(R.string.driving_school));
                    mRightIv.setImageResource(R.drawable.ic_main_search);
                    mRightIv.setVisibility(View.VISIBLE);
                }
                leftLayout.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.VISIBLE);
                tab0.setChecked(true);
                schoolTab.setChecked(true);
            }
            break;

            case 1: {
                updateLicenseTitle();
                refreshSearchIcon();
                leftLayout.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.VISIBLE);
                tab1.setChecked(true);
                licenseTab.setChecked(true);
            }
            break;

            case 2: {
                setTitle(getString(R.string.community));
                mRightIv.setVisibility(View.VISIBLE);
                mRightIv.setImageResource(R.drawable.ic_post);
                leftLayout.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.VISIBLE);
                tab2.setChecked(true);
                communityTab.setChecked(true);
            }
            break;

            case 3: {
                setTitle(getString(R.string.treasure));
                mRightIv.setVisibility(View.GONE);
                Drawable drawable = getResources().getDrawable(R.drawable.radio_bottom_treasure);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                treasureTab.setCompoundDrawables(null, drawable, null, null);
                leftLayout.setVisibility(View.GONE);
                if (AppUtils.isTreasureHeaderHidden()) {
                    headerLayout.setVisibility(View.GONE);
                } else {
                    headerLayout.setVisibility(View.VISIBLE);
                }
                tab3.setChecked(true);
                treasureTab.setChecked(true);
            }
            break;
        }
    }

    /**
     * Requests 23, 24, 26, 29 and 33 open their target only when the user is logged in on return.
     * Request 3 with result 10 follows school selection, 25 handles daily sign-in, and 10003
     * handles a scan.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 23 && UserInfoHelper.isLoggedIn()) {
            startAnimActivity(new Intent(MainActivity.this,
                    MyCoachActivity.class));
        } else if (requestCode == 26 && UserInfoHelper.isLoggedIn()) {
            Intent ticketTask = new Intent();
            ticketTask.setClass(mContext, LinkWebActivity.class);
            ticketTask.putExtra("_URL", "https://hd.app.example/interal_task/index_v2.php?_ait=base");
            startAnimActivity(ticketTask);
        } else if (requestCode == 24 && UserInfoHelper.isLoggedIn()) {
            startAnimActivity(new Intent(mContext, MyCollectionActivity.class));
        } else if (requestCode == 3 && resultCode == 10) {
            DrivingSchool jsonInfo = CacheUtils.get("user_jx_jsonInfo", null, DrivingSchool.class);
            if (jsonInfo != null) {
                String jxCode = jsonInfo.getCode();
                if ("N".equals(jxCode)) return;
                SchoolInfo schoolInfo = CacheUtils.get("jx_detail_info_vip" + jxCode, null, SchoolInfo.class);
                if (schoolInfo == null || schoolInfo.getJxConfig() == null
                        || !"Y".equals(schoolInfo.getJxConfig().getAppMain())) {
                    Intent intent = new Intent(this, SchoolInfoActivity.class);
                    intent.putExtra("code", jxCode);
                    intent.putExtra("brf_activity", "myschool");
                    startAnimActivityForResult(intent, 11);
                }
            }

        } else if (requestCode == 25 && UserInfoHelper.isLoggedIn()) {
            // A stored last sign date equal to today's yyyy-MM-dd means the user already signed
            // today, so only the completed tip shows.
            String lastSignDate = ExamDatabase.getInstance().getKvValue("task_sign_lastdate_" +
                    UserInfoHelper.getSqh(), (Date) null);
            if (!StringUtils.isEmpty(lastSignDate) &&
                    lastSignDate.equals(TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd"))) {
                String tip = FileHelper.readRawByName(mContext, R.raw.sign_complete_tip, "utf-8");
                showTip(mContext, "default", tip, R.drawable.ic_tip_sign_complete);
            } else {
                // First sign-in from this activity: a deep link stored from the last sign response
                // is opened when it parses with data, otherwise the success tip shows; then the
                // sign task is submitted.
                if (!signInProgress) {
                    String schemeStr = ExamDatabase.getInstance().getKvValue("sign_scheme_data", (Date) null);
                    if (!StringUtils.isEmpty(schemeStr)) {
                        Intent intent = null;
                        try {
                            // A malformed URI leaves intent null, which leads to the success tip.
                            intent = Intent.parseUri(schemeStr, Intent.URI_INTENT_SCHEME);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        if (intent != null && intent.getData() != null) {
                            AppUtils.handleSchemeIntent(this, intent);
                        } else {
                            showSignSuccessTip();
                        }
                    } else {
                        showSignSuccessTip();
                    }
                    // The flag and the signed icon are set before the response arrives, so a
                    // second tap shows the completed tip even if the submit fails.
                    signInProgress = true;
                    mRightIv.setImageResource(R.drawable.ic_sign_s);
                    submitSignTask();
                } else {
                    String tip = FileHelper.readRawByName(mContext, R.raw.sign_complete_tip, "utf-8");
                    showTip(mContext, "default", tip, R.drawable.ic_tip_sign_complete);
                }
            }
        } else if (requestCode == 29 && UserInfoHelper.isLoggedIn()) {
            startAnimActivity(new Intent(mContext, MessageActivity.class));
        } else if (requestCode == 33 && UserInfoHelper.isLoggedIn()) {
            if (sendPostDialog != null && sendPostDialog.isShowing()) {
                sendPostDialog.dismiss();
            }
            sendPostDialog = new SendPostDialog(MainActivity.this);
            sendPostDialog.show();
        } else if (requestCode == 10003 && resultCode == RESULT_OK && data != null) {
            // 扫一扫的结果：网址用内置浏览器打开，应用链接交给路由，其余文字显示出来
            String result = StringUtils.toStr(data.getStringExtra("result"));
            if (result.startsWith("http://") || result.startsWith("https://")) {
                Intent web = new Intent(mContext, LinkWebActivity.class);
                web.putExtra("_URL", result);
                startAnimActivity(web);
            } else if (result.startsWith("ybjkxc://") || result.startsWith("ybjk://")) {
                // App links from a scan get the channel key replaced before routing, the same way
                // handleIntent treats launch links.
                AppUtils.handleScheme(this, new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.replaceChannelKey(result))));
            } else {
                Intent text = new Intent(mContext, ScanTextActivity.class);
                text.putExtra("text", result);
                startAnimActivity(text);
            }
        }

    }

    /**
     * Reads the success text from a raw resource as UTF-8 and shows it with tip type "task2".
     */
    private void showSignSuccessTip() {
        String tip = FileHelper.readRawByName(mContext, R.raw.sign_success_tip, "utf-8");
        showTip(mContext, "task2", tip, R.drawable.ic_tip_sign_success);
    }


    /**
     * Submits the sign task. A success or ecode "402" records today under task_sign_lastdate_ plus
     * the sqh, so another request-25 result today shows the completed tip. A non-empty scheme in
     * the success data is stored as sign_scheme_data for the next sign-in.
     */
    private void submitSignTask() {
        AccountApi.fetchSignedPair("accomplish", "1008", new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if (jsonObject == null) return;
                String result = jsonObject.get("result").getAsString();
                String resume = jsonObject.get("resume").getAsString();
                String ecode = jsonObject.get("ecode").getAsString();
                if ("success".equals(result)) {
                    TaskSubmitResult taskSubmitResult = DeviceUtils.parseJson(jsonObject.get("data").toString(), TaskSubmitResult.class);
                    CacheUtils.put("task_sign_lastdate_" + UserInfoHelper.getSqh(), TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd"));
                    if (taskSubmitResult == null) {
                        return;
                    }
                    String deeplink = taskSubmitResult.getScheme();
                    if (!StringUtils.isEmpty(deeplink)) {
                        CacheUtils.put("sign_scheme_data", deeplink);
                    }
                } else if ("402".equals(ecode)) {
                    CacheUtils.put("task_sign_lastdate_" + UserInfoHelper.getSqh(),
                            TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd"));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_left_3:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            // Nav bar taps only check the radio button; the listener installed by setupNavTab does
            // the page switch.
            case R.id.main_tab_click_0_v:
            case R.id.main_tab_0_iv:
            case R.id.main_tab_0:
                tab0.setChecked(true);
                break;
            case R.id.main_tab_click_1_v:
            case R.id.main_tab_1_iv:
            case R.id.main_tab_1:
                tab1.setChecked(true);
                break;
            case R.id.main_tab_click_2_v:
            case R.id.main_tab_2_iv:
            case R.id.main_tab_2:
                tab2.setChecked(true);
                break;
            case R.id.main_tab_click_3_v:
            case R.id.main_tab_3_iv:
            case R.id.main_tab_3:
                tab3.setChecked(true);
                break;
            // Built-in tabs switch pages without animation, set the header for that page, and
            // refresh the city subtitle.
            case R.id.main_tab_school:
                if (hasSchool && !AppUtils.isSchoolDisabled()) {
                    setTitle(schoolInfo.getWd());
                    schoolTab.setText(schoolInfo.getWd());
                    mRightIv.setImageResource(R.drawable.ic_text_changeschool_white);
                    mRightIv.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.setMargins(0, 0, ScreenUtils.dip2px(this, 5.0f), 0);
                    mRightIv.setLayoutParams(params);
                } else {
                    setTitle(getString(R.string.driving_school));
                    schoolTab.setText(getString(R.string.driving_school));
                    mRightIv.setImageResource(R.drawable.ic_main_search);
                    mRightIv.setVisibility(View.VISIBLE);
                }
                mainPager.setCurrentItem(0, false);
                leftLayout.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.VISIBLE);
                refreshSubtitle(false);
                break;
            case R.id.main_tab_license:
                mainPager.setCurrentItem(1, false);
                updateLicenseTitle();
                refreshSearchIcon();
                leftLayout.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.VISIBLE);
                mRightIv.setImageResource(R.drawable.ic_question_search);
                refreshSubtitle(false);
                // A hot update prompt waiting for the license page is posted again when that tab
                // is chosen.
                if (Variable.hotUpdateData != null && HotUpdateUtils.updateState == HotUpdateUtils.YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_WAITALERT) {
                    RxBus.getDefault().post(RxBean.instance(100010, true));
                }
                break;
            case R.id.main_tab_community:
                setTitle(getString(R.string.community));
                mRightIv.setVisibility(View.VISIBLE);
                mRightIv.setImageResource(R.drawable.ic_post);

                mainPager.setCurrentItem(2, false);
                leftLayout.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.VISIBLE);
                refreshSubtitle(false);
                break;
            case R.id.main_tab_treasure:
                setTitle(getString(R.string.treasure));
                mRightIv.setVisibility(View.GONE);
                mainPager.setCurrentItem(3, false);
                Drawable drawable = getResources().getDrawable(R.drawable.radio_bottom_treasure);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                treasureTab.setCompoundDrawables(null, drawable, null, null);
                leftLayout.setVisibility(View.GONE);
                if (AppUtils.isTreasureHeaderHidden()) {
                    headerLayout.setVisibility(View.GONE);
                } else {
                    headerLayout.setVisibility(View.VISIBLE);
                }
                refreshSubtitle(false);
                break;
            case R.id.iv_right_2:
                onSearchClick();
                break;
            case R.id.layout_title:
                // The title opens city selection only while the city subtitle is shown.
                if (subtitleTv.getVisibility() == View.VISIBLE) {
                    startActivity(new Intent(mContext, SelectCityActivity.class));
                    overridePendingTransition(R.anim.bottom_in, 0);
                }
                break;
            // The time is updated on every tap: taps at 0 and 700 ms scroll the community list to
            // the top, and a third tap at 1500 ms, 800 ms after the second, scrolls again.
            case R.id.v_header:
                //双击
                if (System.currentTimeMillis() - exitTime <= 1000) {
                    communityFragment.scrollListToTop();
                }
                exitTime = System.currentTimeMillis();
                break;
        }
    }

    /**
     * Back first closes an open drawer. Otherwise an exit alert, built once, is shown unless its
     * view is already added; the exit work runs in the alert's onDismiss callback, which stops GIF
     * and video downloads, finishes, sends the user home and kills the process.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (exitAlert == null) {
                AlertBuilder.AlertConfig alertConfig = new AlertBuilder.AlertConfig();
                alertConfig.setListener(new AlertBuilder.AlertCallback() {
                    @Override
                    public void onShow(AlertView alertView) {
                        alertView.dismiss();
                    }

                    @Override
                    public void onDismiss(final AlertView alertView) {
                        alertView.dismiss();
                        PermissionUtils.requestedPermissions.clear();
                        dataHelper.stopDownloads();
                        finish();
                        // If anything after finish() throws, the process is still killed in the
                        // catch block.
                        try {
                            VideoDownloadService.pauseAllDownloads();
                            Intent downloadIntent = new Intent(MainActivity.this, VideoDownloadService.class);
                            stopService(downloadIntent);
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        } catch (Exception ex) {
                            android.os.Process.killProcess(android.os.Process.myPid());
                            ex.printStackTrace();
                        }
                    }
                });
                alertConfig.setCancelable(true);
                exitAlert = alertConfig.buildWithFourTexts(mContext, getString(R.string.warm_prompt),
                        "您是否确认退出？", getString(R.string.cancel), getString(R.string.confirm));

            }
            if (exitAlert != null && exitAlert.getAlertView() != null && !exitAlert.getAlertView().isAdded()) {
                exitAlert.show();
            }
        }
    }

    /**
     * Public entry that selects page 0 with the school name as title; does nothing unless a school
     * page is in use.
     */
    public void refreshSchoolTab() {
        if (hasSchool && !AppUtils.isSchoolDisabled()) {
            setTitle(schoolInfo.getWd());
            schoolTab.setText(schoolInfo.getWd());
            mRightIv.setImageResource(R.drawable.ic_text_changeschool_white);
            mRightIv.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, ScreenUtils.dip2px(this, 5.0f), 0);
            mRightIv.setLayoutParams(params);
            schoolTab.setChecked(true);
            mainPager.setCurrentItem(0, false);
            leftLayout.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the saved page into pendingItem for onResume; getInt gives 0 when the key is
     * absent.
     */
    @Override
    protected void restoreData(Bundle savedInstanceState) {
        super.restoreData(savedInstanceState);
        if (savedInstanceState == null) return;
        pendingItem = savedInstanceState.getInt("page_item");
    }

    /**
     * Current page, or 0 before initViews binds the pager.
     */
    public int currentPageIndex() {
        if (mainPager != null) {
            return mainPager.getCurrentItem();
        }
        return 0;
    }

    /**
     * Pager adapter over the same fragments list that subscribeUpdateSchool edits in place before
     * calling notifyDataSetChanged.
     */
    private class MainPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> pages;

        public MainPagerAdapter(FragmentManager fm, List<Fragment> pages) {
            super(fm);
            this.pages = pages;
        }

        /**
         * Returning null means the adapter saves no fragment states, so nothing is restored from
         * it after recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public int getCount() {
            return pages != null ? pages.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        /**
         * School fragments report POSITION_NONE so a replaced page 0 is recreated on
         * notifyDataSetChanged; other pages keep the default result.
         */
        @Override
        public int getItemPosition(Object object) {
            if (object instanceof DriSchoolMainFragment || object instanceof MainSchoolFragment) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }

    /**
     * Closes the left drawer; RxBus key 50009 calls it.
     */
    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    /**
     * Stores the current page under "page_item", which restoreData reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mainPager != null) {
            outState.putInt("page_item", mainPager.getCurrentItem());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shows the user's city under the title on pages 0 and 1 when user_pca resolves to an area
     * with a city name; page 1 with the certificate car type, other pages, or no city hide it.
     * v_header is non-clickable while the city shows and clickable whenever it is hidden.
     */
    public void refreshSubtitle(final boolean showChangeDialog) {
        if (mainPager == null) return;
        int pos = mainPager.getCurrentItem();
        if (pos == 0 || pos == 1) {
            if (pos == 1 && Variable.carType == CarType.CERTIFICATE) {
                subtitleTv.setVisibility(View.GONE);
                findViewById(R.id.v_header).setClickable(true);
                return;
            }
            AreaBean areaBean = null;
            ExamDatabase instance = ExamDatabase.getInstance();
            final String pcaCode = instance.getKvValue("user_pca", (Date) null);
            if (!StringUtils.isEmpty(pcaCode))
                areaBean = AppUtils.getAreaByPca(pcaCode);
            if (areaBean != null && !StringUtils.isEmpty(areaBean.getCityName())) {
                subtitleTv.setVisibility(View.VISIBLE);
                subtitleTv.setText(areaBean.getCityName());
                findViewById(R.id.v_header).setClickable(false);
                int currentPageIndex = 0;
                // showChangeDialog comes from key 10008. On page 1 with license sub-page 0 or 3 a
                // question-count dialog appears after 500 ms, otherwise a toast; both check
                // mIsResume when they fire.
                if (showChangeDialog) {
                    if (licenseFragment != null) {
                        currentPageIndex = licenseFragment.getCurrentPageIndex();
                    }
                    if (pos == 1 && (currentPageIndex == 0 || currentPageIndex == 3)) {
                        final AreaBean ab = areaBean;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!mIsResume) return;

                                int allKMYTimuCnt = ExamDatabase.getInstance().countExams(Variable.carType, SubjectType.ONE);
                                int allKMSTimuCnt = ExamDatabase.getInstance().countExams(Variable.carType, SubjectType.FOUR);

                                int kmyTimuCnt = ExamDatabase.getInstance().countExamBaseByPca(Variable.carType, SubjectType.ONE, StringUtils.toStr(pcaCode));
                                int kmsTimuCnt = ExamDatabase.getInstance().countExamBaseByPca(Variable.carType, SubjectType.FOUR, StringUtils.toStr(pcaCode));
                                String msg_head = "已切换到 " + ab.getCityName() + "题库";
                                String msg_tail = "全国通用题+地方题";
                                String msg_body = "";
                                // Counts are totals with local questions in parentheses: subject
                                // one local 0 and subject four local 12 pick the third branch,
                                // which adds the local count only to subject four. With both zero
                                // the tail names only national questions.
                                if (kmyTimuCnt == 0 && kmsTimuCnt == 0) {
                                    msg_body = "科目一：" + allKMYTimuCnt + "题\n科目四：" + allKMSTimuCnt + "题";
                                    msg_tail = "全国通用题";
                                } else if (kmyTimuCnt != 0 && kmsTimuCnt != 0) {
                                    msg_body = "科目一：" + allKMYTimuCnt + "题（含" + kmyTimuCnt + "道地方题）\n科目四：" + allKMSTimuCnt + "题（含" + kmsTimuCnt + "道地方题）";
                                } else if (kmyTimuCnt == 0) {
                                    msg_body = "科目一：" + allKMYTimuCnt + "题\n科目四：" + allKMSTimuCnt + "题（含" + kmsTimuCnt + "道地方题）";
                                } else {
                                    msg_body = "科目一：" + allKMYTimuCnt + "题（含" + kmyTimuCnt + "道地方题）\n科目四：" + allKMSTimuCnt + "题";
                                }
                                changePcaDialog = new ChangePcaDialog(MainActivity.this, msg_head, msg_tail, msg_body);
                                changePcaDialog.show();
                            }
                        }, 500);
                    } else {
                        final AreaBean ab = areaBean;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mIsResume)
                                    CustomToast.getInstance(mContext).showToast("已切换到" + ab.getCityName());
                            }
                        }, 500);
                    }
                }
            } else {
                subtitleTv.setVisibility(View.GONE);
                findViewById(R.id.v_header).setClickable(true);
            }
        } else {
            subtitleTv.setVisibility(View.GONE);
            findViewById(R.id.v_header).setClickable(true);
        }
    }

    /**
     * Restores a saved login when current_user and current_user_sqhkey are both set and not "0".
     * If a legacy config exists and TimeUtils.compareDateString returns 1 for the local user
     * edition time against the config's, the cached profile is used with no request. Otherwise the
     * profile is fetched; each outcome that sets a profile also posts it as UserInfo on RxBus,
     * which starts subscribeUserInfo's work.
     */
    public void doLogin() {
        ExamDatabase instance = ExamDatabase.getInstance();
        final String userId = instance.getKvValue("current_user", (Date) null);
        final String sqhKey = instance.getKvValue("current_user_sqhkey", (Date) null);

        if (!StringUtils.isEmpty(userId) && !"0".equals(userId)
                && !StringUtils.isEmpty(sqhKey) && !"0".equals(sqhKey)) {
            final UserInfoBean bean = CacheUtils.get("user_jsonInfo_sqh_" + userId,
                    null, UserInfoBean.class);
            // Edition time of the cached profile, "" without a cache; compared with the server's
            // to choose the newer profile.
            final String cachedEditionDT = bean == null ? "" : bean.getData().getEditionDT();
            String[] values = new String[]{userId, sqhKey};
            if (null != AppControlHolder.LegacyConfig &&
                    TimeUtils.compareDateString(UserInfoHelper.getUserEditionDt(), "yyyy-MM-dd HH:mm:ss",
                            AppControlHolder.LegacyConfig.getData().getUserEditionDt(),
                            "yyyy-MM-dd HH:mm:ss") == 1) {
                UserInfo userInfo = bean.getData();
                UserInfoHelper.setUserInfo(userInfo);
                AppUtils.syncLoginState(this, null);
                RxBus.getDefault().post(userInfo);
            } else {
                SignedApi.fetchUserInfo(values, new IHttpResponse<UserInfoBean>() {

                    @Override
                    public void onCompleted() {
                        RLog.d("onCompleted doOnLogin");
                    }

                    // On a request error the cached profile is used; without one nothing is set or
                    // posted.
                    @Override
                    public void onError(Throwable e) {
                        if (bean == null) return;
                        UserInfo userInfo = bean.getData();
                        UserInfoHelper.setUserInfo(userInfo);
                        AppUtils.syncLoginState(MainActivity.this, null);
                        RxBus.getDefault().post(userInfo);
                    }

                    @Override
                    public void onNext(UserInfoBean userInfoBean) {
                        UserInfo userInfo;
                        // A successful response is kept and cached only when its EditionDT
                        // compares as 1 against the cached one; otherwise the cached profile is
                        // used. Either way syncUserInfo then reconciles it with local values and
                        // resetLxCount runs.
                        if ("success".equals(userInfoBean.getResult())) {
                            userInfo = userInfoBean.getData();
                            if (TimeUtils.compareDateString(userInfoBean.getData().getEditionDT(),
                                    "yyyy-MM-dd HH:mm:ss", cachedEditionDT, "yyyy-MM-dd HH:mm:ss") == 1) {
                                CacheUtils.put("user_jsonInfo_sqh_" + userId, userInfoBean);
                            } else {
                                userInfo = bean.getData();
                            }
                            UserInfoHelper.setUserInfo(userInfo);
                            syncUserInfo();
                            ExamDatabase.getInstance().resetLxCount();
                        } else {
                            userInfo = bean.getData();
                            UserInfoHelper.setUserInfo(userInfo);
                        }
                        AppUtils.syncLoginState(MainActivity.this, null);
                        RxBus.getDefault().post(userInfo);
                    }
                });
            }
        }

    }


    /**
     * Builds the push tags from the current profile: SQH, every even-length prefix of the PCA
     * code, school code, sex, a five-year age band, device id and brand. PCA "123456" gives
     * PCA_12, PCA_1234 and PCA_123456; a length of 5 yields two prefixes, and an empty PCA none.
     */
    private void updateTags() {
        Set<String> tags = new LinkedHashSet<>();
        tags.add("SQH_" + UserInfoHelper.getSqh());
        int size = StringUtils.isEmpty(UserInfoHelper.getPca()) ? 1 : UserInfoHelper.getPca().length();
        size = size / 2;
        for (int i = 1; i <= size; i++) {
            tags.add("PCA_" + UserInfoHelper.getPca().substring(0, 2 * i));
        }
        String jxCode = UserInfoHelper.getJxCode();
        if (StringUtils.isEmpty(jxCode)) jxCode = "0";
        tags.add("JX_" + jxCode);
        String sex = UserInfoHelper.getSexOrEmpty();
        if (StringUtils.isEmpty(sex)) sex = "0";
        tags.add("SEX_" + sex);
        String birthday = UserInfoHelper.getBirthDayOrEmpty();
        String leftAge, rightAge;
        if (!StringUtils.isEmpty(birthday)) {
            int age = TimeUtils.getAgeByBirthday(TimeUtils.stringToDateObject(birthday, "yyyy-MM-dd"));
            // Age band: age 23 rounds down to 20, giving "AGE_2125"; age 7 gives "AGE_0610"
            // through zero-padding below 10; no birthday gives "AGE_0".
            age = age / 5 * 5;
            int leftAgeInt = age + 1;
            leftAge = leftAgeInt < 10 ? "0" + String.valueOf(leftAgeInt) : String.valueOf(leftAgeInt);
            int rightAgeInt = age + 5;
            rightAge = rightAgeInt < 10 ? "0" + String.valueOf(rightAgeInt) : String.valueOf(rightAgeInt);
            tags.add("AGE_" + leftAge + rightAge);

        } else {
            tags.add("AGE_0");
        }
        tags.add(AppUtils.formatTag("IMEI_" + DeviceUtils.getDeviceId(BaseApplication.getApplication())));
        tags.add("BRAND_" + Build.BRAND);
        //把set转成大写
        Set<String> uppercaseSetter = new HashSet<>();
        // Tags are upper-cased into a HashSet, so tags differing only by case collapse and
        // insertion order is lost.
        for (String tag : tags) {
            uppercaseSetter.add(tag.toUpperCase());
        }
        //清除原有的tags，添加全部大写的tags
        tags.clear();
        tags.addAll(uppercaseSetter);
        // The tag set goes through aliasHandler rather than straight to JPush, and the timeout
        // retry in aliasCallback reuses the same message path.
        aliasHandler.sendMessage(aliasHandler.obtainMessage(MSG_SET_TAGS, tags));
        tags.toArray(new String[tags.size()]);
    }

    /**
     * Message code for setting tags, shared by updateTags and the timeout retry.
     */
    private static final int MSG_SET_TAGS = 1002;

    /**
     * Handler on the thread that creates the activity; its only message sets tags with a null
     * alias through JPush and reports to aliasCallback.
     */
    private final Handler aliasHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_TAGS:
                    // 调用 JPush 接口来设置别名。
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            null,
                            (Set<String>) msg.obj,
                            aliasCallback);
                    break;
            }
        }
    };
    /**
     * JPush result: 0 logs success; 6002 schedules the returned tags again in 60 s when a network
     * is available; any other code is only logged.
     */
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.d("MainActivity", logs);
                    break;

                case 6002://超时请重新设置
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.d("MainActivity", logs);
                    if (AppToolUtils.isNetworkAvailable()) {
                        //60秒后再次设置
                        aliasHandler.sendMessageDelayed(aliasHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    } else {
                        Log.d("MainActivity", "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("MainActivity", logs);
                    break;
            }
        }
    };

    /**
     * MD5 of the value via SecretUtils; when the digest is empty, the value plus ".ybjk" is used
     * instead.
     */
    private String md5FileName(String originalValue) {
        String md5Str = SecretUtils.MD5(originalValue);
        return StringUtils.isEmpty(md5Str) ? originalValue + ".ybjk" : md5Str;
    }

    /**
     * Records the subject index from key 40001 for the search menu and shows the search icon.
     */
    private void setSubjectIcon(int item) {
        subjectIndex = item;
        mRightIv.setVisibility(View.VISIBLE);
        mRightIv.setImageResource(R.drawable.ic_question_search);
    }

    /**
     * Sets the alpha of the whole activity window, 0.85 behind the popup and back to 1 on dismiss.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams wlBackground = getWindow().getAttributes();
        wlBackground.alpha = alpha;     //0.0-1.0
        getWindow().setAttributes(wlBackground);
    }

    /**
     * Installs the checked-change listener of one configurable nav tab and applies its unchecked
     * style. On check it shows the focus text and icon, then runs the configured click tip once
     * the config is loaded, otherwise records the tab in pendingTab and clicks the matching
     * built-in tab to move the pager. On uncheck it shows the view text and icon. Missing texts
     * fall back to built-in labels, missing icon paths to the icon arrays.
     */
    private void setupNavTab(final int position) {
        final View rootView = findViewById(android.R.id.content);
        final RadioButton radioButton = (RadioButton) rootView.findViewWithTag("radio_button" + position);
        // Positions without a tagged radio button are skipped.
        if (radioButton == null) return;
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    String focusText = navTextIcons.get("focusText" + position);
                    if (StringUtils.isEmpty(focusText)) {
                        switch (position) {
                            case 0:
                                focusText = "报名";
                                break;
                            case 1:
                                focusText = "考试";
                                break;
                            case 2:
                                focusText = "圈子";
                                break;
                            case 3:
                                focusText = "福利";
                                break;
                            default:
                                focusText = "";
                                break;
                        }
                    }
                    radioButton.setText(focusText);
                    String clickTip = navTextIcons.get("click" + position);
                    // A tab with a click tip does not switch pages; the previously forwarded tab
                    // is re-checked after 500 ms so the selection returns to the page on screen.
                    if (navConfigLoaded && !StringUtils.isEmpty(clickTip)) {
                        tipHelper.handleClick(mContext, clickTip);
                        if (pendingTab != null && pendingTab != radioButton) {
                            pendingTab.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pendingTab.setChecked(true);
                                }
                            }, 500);
                        }
                    } else {
                        // Positions other than 0, 2 and 3 go to the license tab.
                        pendingTab = radioButton;
                        switch (position) {
                            case 0:
                                schoolTab.performClick();
                                break;
                            case 2:
                                communityTab.performClick();
                                break;
                            case 3:
                                treasureTab.performClick();
                                break;
                            case 1:
                            default:
                                licenseTab.performClick();
                                break;
                        }
                    }
                    final ImageView iconView = (ImageView) rootView.findViewWithTag("nav_bar_iv" + position);
                    if (iconView != null) {
                        String path = navTextIcons.get("focusIco" + position);
                        if (!StringUtils.isEmpty(path)) {
                            path = "file://" + path;
                            GlideImageUtils.loadImage(getApplicationContext(), new File(Uri.parse(path).getPath()), iconView);
                        } else {
                            iconView.setImageResource(selectedIcons[position]);
                        }
                    }
                } else {
                    String viewText = navTextIcons.get("viewText" + position);
                    if (StringUtils.isEmpty(viewText)) {
                        switch (position) {
                            case 0:
                                viewText = "报名";
                                break;
                            case 1:
                                viewText = "考试";
                                break;
                            case 2:
                                viewText = "圈子";
                                break;
                            case 3:
                                viewText = "福利";
                                break;
                            default:
                                viewText = "";
                                break;
                        }
                    }
                    radioButton.setText(viewText);

                    final ImageView iconView = (ImageView) rootView.findViewWithTag("nav_bar_iv" + position);
                    if (iconView != null) {
                        String path = navTextIcons.get("viewIco" + position);
                        if (!StringUtils.isEmpty(path)) {
                            path = "file://" + path;
                            GlideImageUtils.loadImage(getApplicationContext(), new File(Uri.parse(path).getPath()), iconView);
                        } else {
                            iconView.setImageResource(unselectedIcons[position]);
                        }
                    }
                }
            }
        });
        // The initial style uses the view icon and text, with the treasure tab's own unselected
        // icon when no file is cached.
        ImageView iconView = (ImageView) rootView.findViewWithTag("nav_bar_iv" + position);
        if (iconView != null) {
            applyTabStyle(navTextIcons.get("viewIco" + position),
                    iconView,
                    navTextIcons.get("viewText" + position),
                    radioButton,
                    position,
                    false);
        }
    }

    /**
     * Shows the configurable nav bar and styles it from the config. The background image comes
     * from an image cache kept for 604800000 ms (7 days); only when a local file results are the
     * built-in radio group and its line hidden, so without an image the built-in radio group stays
     * visible.
     */
    private void applyNavBar(AppControlBeanNew.DataBean.NavBarConfigBean navBarConfigBean) {
        tabLayerLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.tab_click_layer_layout).setVisibility(View.VISIBLE);

        // cache the background image for 7 days
        YBImageCacheHandler.fetchImageWithUrl(navBarConfigBean.getBgImg(),
                604800000L, new YBImageCacheComplete() {
                    @Override
                    public void callBack(Object obj) {
                        if (obj != null) {
                            findViewById(R.id.main_tab_line).setVisibility(View.GONE);
                            findViewById(R.id.radio_group).setVisibility(View.GONE);
                            Glide.with(getApplicationContext()).load(new File((String) obj)).into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    if (resource != null) {
                                        // Images narrower than BaseVariable.WIDTH are centered
                                        // without scaling up (CENTER_INSIDE); wider ones fill the
                                        // view by cropping (CENTER_CROP).
                                        if (resource.getMinimumWidth() < BaseVariable.WIDTH) {
                                            ((ImageView) findViewById(R.id.tab_bg_iv)).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                        } else {
                                            ((ImageView) findViewById(R.id.tab_bg_iv)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        }
                                        ((ImageView) findViewById(R.id.tab_bg_iv)).setImageDrawable(resource);
                                    }
                                }
                            });
                        }
                    }
                });

        // Missing colors default to #999999 for unchecked and #20C9A7 for checked text.
        String normalColor = navBarConfigBean.getViewTextColor();
        String selectColor = navBarConfigBean.getFocusTextColor();
        if (StringUtils.isEmpty(normalColor)) {
            normalColor = "#999999";
        }
        if (StringUtils.isEmpty(selectColor)) {
            selectColor = "#20C9A7";
        }
        ColorStateList colorStateList = buildColorStateList(normalColor, selectColor);
        tab0.setTextColor(colorStateList);
        tab1.setTextColor(colorStateList);
        tab2.setTextColor(colorStateList);
        tab3.setTextColor(colorStateList);

        // A synchronized map because setupNavIcon writes icon paths inside its Observable and the
        // tab listeners read them later.
        navTextIcons = Collections.synchronizedMap(new HashMap<String, String>());
        List<AppControlBeanNew.DataBean.NavBarConfigBean.IcoGroupBean> tabList = navBarConfigBean.getIcoGroup();
        // Without an icon group the bar keeps its colors and background, but no nav tab gets a
        // listener.
        if (tabList == null) return;

        // The list index is used as the tab position, so the config must list tabs in page order.
        for (int i = 0; i < tabList.size(); i++) {
            setupNavIcon(tabList.get(i), i);
        }
    }

    /**
     * Stores one tab's texts and click tip, then resolves both icon URLs to already cached local
     * files inside an Observable run through AsyncUtils; an icon not cached becomes "" so the
     * built-in icon is used. Afterwards it hides the matching built-in tab and installs the nav
     * tab listener.
     */
    private void setupNavIcon(AppControlBeanNew.DataBean.NavBarConfigBean.IcoGroupBean bean, final int position) {
        if (bean == null) return;
        final String viewIco = bean.getViewIco();
        final String focusIco = bean.getFocusIco();
        final String viewText = bean.getViewText();
        final String focusText = bean.getFocusText();
        final String click = bean.getClick();
        navTextIcons.put("viewText" + position, viewText);
        navTextIcons.put("focusText" + position, focusText);
        navTextIcons.put("click" + position, click);
        AsyncUtils.subscribeAndObserve(Observable.create(new Observable.OnSubscribe<String[]>() {
            @Override
            public void call(Subscriber<? super String[]> subscriber) {
                Object v = YBImageCacheHandler.fetchLocalImageWithUrl(viewIco, YBImageCallBackType.FilePathType);
                Object f=YBImageCacheHandler.fetchLocalImageWithUrl(focusIco, YBImageCallBackType.FilePathType);
                String v_=v!=null?(String)v:"";
                String f_=f!=null?(String)f:"";
                navTextIcons.put("viewIco" + position,v_);
                navTextIcons.put("focusIco" + position,f_);
                subscriber.onNext(new String[]{v_,f_});
                subscriber.onCompleted();
            }
        }), new Action1<String[]>() {
            @Override
            public void call(String[] result) {
                switch (position){
                    case 0:
                        schoolTab.setVisibility(View.GONE);
                        break;
                    case 1:
                        licenseTab.setVisibility(View.GONE);
                        break;
                    case 2:
                        communityTab.setVisibility(View.GONE);
                        break;
                    case 3:
                        treasureTab.setVisibility(View.GONE);
                        break;
                }
                setupNavTab(position);
                // Position 1 is checked before navConfigLoaded turns true, so its listener takes
                // the page-switch path and opens the license page instead of running a click tip.
                if (position == 1) {
                    tab1.setChecked(true);
                    navConfigLoaded = true;
                }
            }
        });
    }

    /**
     * Sets a nav tab's icon and text. A cached path loads through Glide; otherwise force picks the
     * selected icon, and an unforced treasure tab uses its own first-time icon. Empty text falls
     * back to built-in labels.
     */
    private void applyTabStyle(String path, ImageView iconView, String text, RadioButton radioButton, int position, boolean force) {
        if (!StringUtils.isEmpty(path)) {
            path = "file://" + path;
            GlideImageUtils.loadImage(getApplicationContext(), new File(Uri.parse(path).getPath()), iconView);
        } else {
            if (force) {
                iconView.setImageResource(selectedIcons[position]);
            } else {
                if (position == 3) {
                    iconView.setImageResource(R.drawable.ic_treasure_noselected_first);
                } else {
                    iconView.setImageResource(unselectedIcons[position]);
                }
            }
        }
        if (StringUtils.isEmpty(text)) {
            switch (position) {
                case 0:
                    text = "找驾校";
                    break;
                case 1:
                    text = "学车驾考";
                    break;
                case 2:
                    text = "驾考圈";
                    break;
                case 3:
                    text = "寻宝阁";
                    break;
                default:
                    text = "";
                    break;
            }
        }
        radioButton.setText(text);
    }

    /**
     * States are matched in order: unchecked gets normalColor, checked gets selectColor, and the
     * empty set is the fallback. Color.parseColor throws IllegalArgumentException on a malformed
     * color string.
     */
    private ColorStateList buildColorStateList(String normalColor, String selectColor) {
        int[] colors = new int[]{Color.parseColor(normalColor), Color.parseColor(selectColor), Color.parseColor(normalColor)};
        int[][] states = new int[3][];
        states[0] = new int[]{-android.R.attr.state_checked};
        states[1] = new int[]{android.R.attr.state_checked};
        states[2] = new int[]{};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        return colorStateList;
    }
}
