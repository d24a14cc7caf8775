/*
 * Runs a wrong-collection sync, opens navigation-bar links and clears one cache subfolder. The
 * sync starts at synWrongCollectionDelay, waits a random few seconds, then synWrongSet picks one
 * of two routes by matching the first character of the device ID's MD5 digest against a
 * gray-release string from AppConfig. The older route posts every matching local wrong-collection
 * row as JSON, applies the server's reply to the local database and saves the returned server time
 * under "server_time", which the next post sends back. The newer route hands off to
 * WrongSetPresenter, which downloads or uploads depending on a stored timestamp.
 */
package com.garmetro.ybjk.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.GarmeTroApplication;
import com.garmetro.ybjk.callback.IHttpResponse;
import com.garmetro.ybjk.common.UserInfoDefault;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.config.AppConfig;
import com.garmetro.ybjk.db.SQLiteManager;
import com.garmetro.ybjk.greendao.WrongCollection;
import com.garmetro.ybjk.http.BaseHttpMgr;
import com.garmetro.ybjk.http.DriLicenseHttpMgr;
import com.garmetro.ybjk.module.license.bean.WrongCollectionBean;
import com.garmetro.ybjk.module.license.bean.WrongCollectionInfo;
import com.garmetro.ybjk.utils.AbMd5;
import com.garmetro.mylibrary.utils.AsyncUtils;
import com.garmetro.ybjk.utils.HandlerUtils;
import com.garmetro.ybjk.utils.NewUtils;
import com.garmetro.ybjk.utils.GarmeTroUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.web.LinkWebActivity;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rx.Observable;
import rx.Subscriber;

/**
 * 首页主Activity Present层
 *
 */
public class MainPresenter {
    /**
     * Used only by the older sync route to read and write the "server_time" preference;
     * navBarClick takes its own context instead.
     */
    private Context mContext;

    public MainPresenter(Context context) {
        mContext = context;
    }

    /**
     * Does nothing unless the user is logged in, so no sync is scheduled for a logged-out user.
     */
    public void synWrongCollectionDelay() {
        if (UserInfoDefault.isLoginFlg()) {
            Random random = new Random();
            // nextInt(11) yields 0 to 10 inclusive, so the sync starts 0 to 10 seconds later; a
            // draw of 7 posts it with a 7000 ms delay.
            int time = random.nextInt(11);
            HandlerUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    synWrongSet();
                }
            }, time * 1000);
        }
    }

    private void synWrongSet() {
        String imei = NewUtils.getDeviceId(GarmeTroApplication.getApplication());
        // Stays null when the device ID or its digest is empty; otherwise it is the digest's first
        // character upper-cased, so a digest starting "a" gives "A".
        String imeiFirstLetter = null;
        if (!StringUtils.isEmpty(imei)) {
            String imeiDigest = AbMd5.MD5(imei);
            if (!StringUtils.isEmpty(imeiDigest)) {
                imeiFirstLetter = imeiDigest.substring(0, 1).toUpperCase();
            }
        }
        // Stays null unless every level of the control config is present, and is upper-cased so
        // the match against the upper-cased letter ignores case.
        String gray_ctj = null;
        if (AppConfig.APP_CONTROL_BEAN_NEW != null && AppConfig.APP_CONTROL_BEAN_NEW.getData() != null && AppConfig.APP_CONTROL_BEAN_NEW.getData().getGrayConfig() != null) {
            gray_ctj = AppConfig.APP_CONTROL_BEAN_NEW.getData().getGrayConfig().getCtjSync_v2();
            if (!StringUtils.isEmpty(gray_ctj)) {
                gray_ctj = gray_ctj.toUpperCase();
            }
        }
        // The older route runs only when the gray string is non-empty and the device letter is
        // missing or not in it; every other case takes the newer route. Example: gray "AB" with
        // letter "A" gives the newer route, letter "C" the older one, and an empty gray string
        // always the newer one.
        if (!StringUtils.isEmpty(gray_ctj) && (StringUtils.isEmpty(gray_ctj) || StringUtils.isEmpty(imeiFirstLetter) || !gray_ctj.contains(imeiFirstLetter))) {
            synWrongCollection();
        } else {
            synWrongCollectionNew();
        }
    }

    /**
     * Static form of the same routing with no login check and no delay; it only ever starts the
     * newer route, so a device that synWrongSet would send down the older route gets no sync here
     * at all.
     */
    public static void synWrongSet1() {
        String imei = NewUtils.getDeviceId(GarmeTroApplication.getApplication());
        String imeiFirstLetter = null;
        if (!StringUtils.isEmpty(imei)) {
            String imeiDigest = AbMd5.MD5(imei);
            if (!StringUtils.isEmpty(imeiDigest)) {
                imeiFirstLetter = imeiDigest.substring(0, 1).toUpperCase();
            }
        }
        String gray_ctj = null;
        if (AppConfig.APP_CONTROL_BEAN_NEW != null && AppConfig.APP_CONTROL_BEAN_NEW.getData() != null && AppConfig.APP_CONTROL_BEAN_NEW.getData().getGrayConfig() != null) {
            gray_ctj = AppConfig.APP_CONTROL_BEAN_NEW.getData().getGrayConfig().getCtjSync_v2();
            if (!StringUtils.isEmpty(gray_ctj)) {
                gray_ctj = gray_ctj.toUpperCase();
            }
        }
        if (StringUtils.isEmpty(gray_ctj) || (!StringUtils.isEmpty(gray_ctj) && !StringUtils.isEmpty(imeiFirstLetter) && gray_ctj.contains(imeiFirstLetter))) {
            synWrongCollectionNew();
        }
    }

    private static void synWrongCollectionNew() {
        // A missing timestamp or "0" means no download has been recorded yet, so the set is
        // downloaded first; any other value leads to an upload instead.
        String download_timestamp = SQLiteManager.instance().getAppKvDataValue("user_ctj_download_timestamp", null);
        if (StringUtils.isEmpty(download_timestamp) || "0".equals(download_timestamp)) {
            //执行下载操作
            WrongSetPresenter.downloadWrongSet(true);
        } else {
            //执行上传操作
            WrongSetPresenter.uploadWrongSet();
        }
    }

    private void synWrongCollection() {/*错题集同步*/
        String serverTime = SharedUtil.getString(mContext, "server_time");
        // A missing stored server time is sent as an empty string rather than null.
        if (serverTime == null) {
            serverTime = "";
        }
        String localTime = BaseHttpMgr.getTime();
        // Reads local rows for the current car and subject type, with 0 as the third argument.
        List<WrongCollection> wrongCollections = SQLiteManager.instance().getQuestionWrongCollection(Variable.CAR_TYPE, Variable.SUBJECT_TYPE, 0);
        WrongCollectionBean wrongCollectionBean = new WrongCollectionBean();
        List<WrongCollectionBean.Ctjdata> datas = new ArrayList<>();
        for (WrongCollection wrong : wrongCollections) {
            WrongCollectionBean.Ctjdata ctjdata = wrongCollectionBean.new Ctjdata();
            // Status 1 becomes "add" and any other status becomes "del".
            ctjdata.setAct(wrong.getStatus() == 1 ? "add" : "del");
            ctjdata.setTid(wrong.getTikuID());
            ctjdata.setSid(wrong.getSortID());
            ctjdata.setBid(wrong.getBaseID());
            ctjdata.setDt(TimeUtils.formatDates(wrong.getDT()));
            ctjdata.setEc(String.valueOf(wrong.getErrCount()));
            ctjdata.setDr(wrong.getDriveType());
            datas.add(ctjdata);
        }
        wrongCollectionBean.setServerTime(serverTime);
        wrongCollectionBean.setLocalTime(localTime);
        wrongCollectionBean.setCtjdata(datas);
        String lastSynWrongStr = NewUtils.toJson(wrongCollectionBean);
        // Failures are only logged and not retried; a successful reply is applied locally by
        // updateWrongCollection.
        DriLicenseHttpMgr.synWrongCollection(lastSynWrongStr, new IHttpResponse<WrongCollectionInfo>() {
            @Override
            public void onError(Throwable e) {
                RLog.e(e);
            }

            @Override
            public void onNext(WrongCollectionInfo cuoTiJiTongBu) {
                updateWrongCollection(cuoTiJiTongBu);
            }

            @Override
            public void onCompleted() {
                RLog.d("synWrongCollection onCompleted.");
            }
        });
    }

    private void updateWrongCollection(final WrongCollectionInfo cuoTiJiTongBu) {
        Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Saved before the row check, so the new server time is kept even when the reply
                // carries no rows.
                SharedUtil.putString(mContext, "server_time", cuoTiJiTongBu.getData().getServerTime());
                List<WrongCollectionInfo.DataBean.CtjdataBean> ctjdataBacks = cuoTiJiTongBu.getData().getCtjdata();
                if (ctjdataBacks != null && ctjdataBacks.size() > 0) {
                    List<String> baseIds = new ArrayList<>();
                    for (WrongCollectionInfo.DataBean.CtjdataBean ctjdataBack : ctjdataBacks) {
                        baseIds.add(ctjdataBack.getBid());
                    }
                    // After this block baseIds holds only the base IDs the local question bank did
                    // not return. Example: the reply lists b1, b2, b3 and the query finds b1 and
                    // b3, leaving b2; equal counts clear the list outright, and a null result
                    // leaves every ID in place, so then no "add" row is written.
                    List<String> ids = SQLiteManager.instance().getQuestionInBaseId(baseIds);
                    if (ids != null) {
                        if (ids.size() != baseIds.size()) {
                            for (String id: ids) {
                                baseIds.remove(id);
                            }
                        } else {
                            baseIds.clear();
                        }
                    }
                    for (WrongCollectionInfo.DataBean.CtjdataBean ctjdataBack : ctjdataBacks) {
                        // "del" rows are deleted whether or not their base ID exists locally; all
                        // other rows are inserted or updated only when their question was found.
                        if (TextUtils.equals(ctjdataBack.getAct(), "del")) {
                            WrongCollection wc = new WrongCollection();
                            wc.setTikuID(ctjdataBack.getTid());
                            wc.setDriveType(ctjdataBack.getDr());
                            // Integer.valueOf throws NumberFormatException on a non-numeric sid or
                            // ec, which ends the loop with the earlier rows already written.
                            wc.setSortID(Integer.valueOf(ctjdataBack.getSid()));
                            wc.setBaseID(ctjdataBack.getBid());
                            SQLiteManager.instance().synDeleteFromWrongCollection(wc);
                        } else {
                            if (!baseIds.contains(ctjdataBack.getBid())) {/*baseIds 只剩本地题库中查不到的题目，这些题目不写入*/
                                WrongCollection wc = new WrongCollection();
                                wc.setTikuID(ctjdataBack.getTid());
                                wc.setDriveType(ctjdataBack.getDr());
                                wc.setSortID(Integer.valueOf(ctjdataBack.getSid()));
                                wc.setBaseID(ctjdataBack.getBid());
                                wc.setDT(TimeUtils.stringToDate(ctjdataBack.getDt(), "yyyy-MM-dd HH:mm:ss"));
                                wc.setErrCount(Integer.valueOf(ctjdataBack.getEc()));
                                SQLiteManager.instance().synInsertOrUpdateWrongCollection(wc);
                            }
                        }
                    }
                }
                // A single empty string signals completion; the subscriber below only logs it.
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        });
        AsyncUtils.subscribeAndObserve(observable, new IHttpResponse<String>() {
            @Override
            public void onError(Throwable e) {
                RLog.e(e);
            }

            @Override
            public void onNext(String s) {
                RLog.d("已完成错题集数据同步");
            }

            @Override
            public void onCompleted() {
                RLog.d("updateWrongCollection onCompleted.");
            }
        });
    }

    public void navBarClick(Context context, String click) {
        if (StringUtils.isEmpty(click)) return;
        // An empty click was ignored above. The value goes through handleScheme first; http and
        // https results open in LinkWebActivity with the URL under "_URL", other recognised
        // schemes are parsed as intent URIs and started through schemeStartActivity, and anything
        // else is ignored.
        String clickUrl = GarmeTroUtils.handleScheme(click);
        if (clickUrl.startsWith("http://") || clickUrl.startsWith("https://")) {
            Intent intent = new Intent(context, LinkWebActivity.class);
            intent.putExtra("_URL", clickUrl);
            context.startActivity(intent);
        } else if (GarmeTroUtils.isScheme(clickUrl)) {
            try {
                Intent intent = Intent.parseUri(clickUrl, Intent.URI_INTENT_SCHEME);
                GarmeTroUtils.schemeStartActivity(context, intent);
            } catch (URISyntaxException e) {
                RLog.e(e);
            }
        }
    }

    /**
     * Deletes the "topPost/" folder under the cache path on a new thread and returns at once; the
     * caller gets no signal when deletion ends.
     */
    public void clearCacheSubdirectory() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String subdirectory = Variable.CACHE_PATH + "topPost/";
                FileHelper.deleteFolder(subdirectory);
            }
        }).start();
    }
}
