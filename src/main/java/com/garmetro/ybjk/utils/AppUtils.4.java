package com.garmetro.ybjk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.Xml;
import android.view.Display;
import android.view.WindowManager;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.bean.AreaBean;
import com.garmetro.ybjk.bean.ExamAlbumBean;
import com.garmetro.ybjk.bean.YBVIPMoudleAuthModel;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.api.AccountApi;
import com.garmetro.ybjk.api.VipApi;
import com.garmetro.ybjk.image.activity.ImagePagerActivity;
import com.garmetro.ybjk.module.license.activity.AlbumActivity;
import com.garmetro.ybjk.module.license.activity.AlbumDetailActivity;
import com.garmetro.ybjk.module.msg.bean.MsgBean;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjkxc.R;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 公共static工具方法
 */
public class AppUtils {
    private static MoreDialog moreDialog;
    private volatile static boolean busy = false;
    private volatile static boolean initialized = false;


    /**
     * 保存推送消息
     */
    public static void savePushMessage(String json) {
        // Any parse or database failure is caught by the outer handler and only logged, so a bad
        // payload never reaches the caller.
        try {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(json);
            String url = JsonUtils2.getString(jsonObject, "runmsgurl");
            // Pushes that carry runmsgurl are never stored; only payloads without it go on to be
            // saved.
            if (!StringUtils.isEmpty(url)) {
                return;
            }
            String img = JsonUtils2.getString(jsonObject, "img");
            String content = JsonUtils2.getString(jsonObject, "content");
            String type = JsonUtils2.getString(jsonObject, "type");
            String webUrl = JsonUtils2.getString(jsonObject, "weburl");
            String webTitle = JsonUtils2.getString(jsonObject, "webtitle");
            String time = JsonUtils2.getString(jsonObject, "pushdt");
            // A missing type defaults to "1" before hashing, so the code below is built from "1"
            // and not from an empty string.
            if (StringUtils.isEmpty(type)) {
                type = "1";
            }
            int t = StringUtils.toInt(type);
            // Only types 0 to 100 inclusive are stored; anything outside is dropped quietly.
            if (t > 100 || t < 0) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            // The code is MD5 over sqh code, type, title, image and url only. Two pushes that
            // differ only in content or pushdt get the same code.
            sb.append(Variable.sqhCode).append(type).append(webTitle).append(img).append(webUrl);
            String code = SecretUtils.MD5(sb.toString());

            MsgBean bean = new MsgBean();
            // The default is the current time in seconds since the epoch. It is kept when pushdt
            // is missing or fails to parse.
            long cCurrentTime = Calendar.getInstance().getTimeInMillis() / 1000;
            if (!StringUtils.isEmpty(time)) {
                try {
                    cCurrentTime = TimeUtils.string2Timestamp(time, "yyyy-MM-dd HH:mm:ss");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            bean.setContent(content);
            bean.setImage(img);
            bean.setTitle(webTitle);
            bean.setType(Integer.valueOf(type));
            bean.setUrl(webUrl);
            bean.setSqh(Variable.sqhCode);
            bean.setStatus(0);
            // Create and edit times both get the same value; a new message starts with status 0.
            bean.setCdt("" + cCurrentTime);
            bean.setEdt("" + cCurrentTime);
            bean.setCode(code);
            ExamDatabase.getInstance().saveMessage(bean);

            // The events are posted on the main thread so subscribers can touch the UI. They are
            // sent only after the message has been saved.
            ThreadUtils.postToMain(new Runnable() {
                @Override
                public void run() {
                    RxBus.getDefault().post(RxBean.instance(10022, "msg_new"));
                    RxBus.getDefault().post(RxBean.instance(10023));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否在活动时间段内
     */
    public static boolean isInPromoPeriod() {
        String beginDateStr = "2017-09-09 00:00:00";
        String endDateStr = "2017-10-10 00:00:00";
        String formatStr = "yyyy-MM-dd HH:mm:ss";
        Date beginDate = TimeUtils.stringToDateObject(beginDateStr, formatStr);
        Date endDate = TimeUtils.stringToDateObject(endDateStr, formatStr);
        Date currentTime = new Date();
        // The window bounds are parsed again on every call with the same format string.
        if (TimeUtils.betweenDate(currentTime, beginDate, endDate)) {
            return true;
        }
        return false;
    }


    /**
     * 获取vip模块权限信息
     */
    public static YBVIPMoudleAuthModel getVipAuthModel(String moudleCode) {
        return getVipAuthModel(moudleCode, null);
    }


    /**
     * 根据地区CODE或URL获取地区
     */
    public static AreaBean getAreaBean(String regionCodeOrUrl) {
        if (StringUtils.isEmpty(regionCodeOrUrl)) {
            return null;
        }
        PCA pcaBean;
        // An all-digit argument is looked up as a region code; anything else is looked up as a
        // URL.
        if (StringUtils.isInt(regionCodeOrUrl)) {
            pcaBean = ExamDatabase.getInstance().getPcaByCode(regionCodeOrUrl);
        } else {
            pcaBean = ExamDatabase.getInstance().getPcaByUrl(regionCodeOrUrl);
        }
        if (pcaBean == null) {
            return null;
        }
        if (StringUtils.isEmpty(pcaBean.getPCAs())) {
            return null;
        }
        AreaBean areaBean = new AreaBean();
        // PCAs lists the codes from province down, for example "P-C-A". The number of parts gives
        // the level: 1 is province, 2 is city, 3 is district.
        String[] codes = pcaBean.getPCAs().split("-");
        // For a province-level entry in the listed regions, the same entry also fills the city
        // fields.
        if (codes.length == 1) { // 地区层级, 0-1-2 ,省-市-区
            areaBean.setProvinceName(pcaBean.getDiquName());
            areaBean.setProvinceCode(StringUtils.toStr(pcaBean.getPCA()));
            areaBean.setProvinceUrl(pcaBean.getURL());
            // 直辖市及港澳
            if (codes[0].equals("11") || codes[0].equals("12") || codes[0].equals("31")
                    || codes[0].equals("50") || codes[0].equals("81") || codes[0].equals("82")) {
                areaBean.setCityName(pcaBean.getDiquName());
                areaBean.setCityCode(StringUtils.toStr(pcaBean.getPCA()));
                areaBean.setCityUrl(pcaBean.getURL());
            }
        } else if (codes.length == 2) {
            // In the listed regions a two-part entry is a district under the region itself.
            // Elsewhere it is a city.
            PCA province = ExamDatabase.getInstance().getPcaByCode(codes[0]);
            if (province != null) {
                areaBean.setProvinceName(province.getDiquName());
                areaBean.setProvinceCode(StringUtils.toStr(province.getPCA()));
                areaBean.setProvinceUrl(province.getURL());
            }
            if (codes[0].equals("11") || codes[0].equals("12") || codes[0].equals("31")
                    || codes[0].equals("50") || codes[0].equals("81") || codes[0].equals("82")) { // 直辖市及港澳
                if (province != null) {
                    areaBean.setCityName(province.getDiquName());
                    areaBean.setCityCode(StringUtils.toStr(province.getPCA()));
                    areaBean.setCityUrl(province.getURL());
                }
                areaBean.setAreaName(pcaBean.getDiquName());
                areaBean.setAreaCode(StringUtils.toStr(pcaBean.getPCA()));
                areaBean.setAreaUrl(pcaBean.getURL());
            } else {
                areaBean.setCityName(pcaBean.getDiquName());
                areaBean.setCityCode(StringUtils.toStr(pcaBean.getPCA()));
                areaBean.setCityUrl(pcaBean.getURL());
            }
        } else if (codes.length == 3) {
            // A missing province or city row leaves those fields unset, but the rest of the bean
            // is still filled.
            PCA province = ExamDatabase.getInstance().getPcaByCode(codes[0]);
            if (province != null) {
                areaBean.setProvinceName(province.getDiquName());
                areaBean.setProvinceCode(StringUtils.toStr(province.getPCA()));
                areaBean.setProvinceUrl(province.getURL());
            }
            if (codes[0].equals("11") || codes[0].equals("12") || codes[0].equals("31")
                    || codes[0].equals("50") || codes[0].equals("81") || codes[0].equals("82")) { // 直辖市及港澳
                if (province != null) {
                    areaBean.setCityName(province.getDiquName());
                    areaBean.setCityCode(StringUtils.toStr(province.getPCA()));
                    areaBean.setCityUrl(province.getURL());
                }
                // For the listed regions the second code is stored as the area. The entry itself
                // is not used for any field.
                PCA area = ExamDatabase.getInstance().getPcaByCode(codes[1]);
                if (area != null) {
                    areaBean.setAreaName(area.getDiquName());
                    areaBean.setAreaCode(StringUtils.toStr(area.getPCA()));
                    areaBean.setAreaUrl(area.getURL());
                }
            } else {
                PCA city = ExamDatabase.getInstance().getPcaByCode(codes[1]);
                if (city != null) {
                    areaBean.setCityName(city.getDiquName());
                    areaBean.setCityCode(StringUtils.toStr(city.getPCA()));
                    areaBean.setCityUrl(city.getURL());
                }
                areaBean.setAreaName(pcaBean.getDiquName());
                areaBean.setAreaCode(StringUtils.toStr(pcaBean.getPCA()));
                areaBean.setAreaUrl(pcaBean.getURL());
            }
        }
        // A PCAs with more than three parts returns a bean with no fields set, not null.
        return areaBean;
    }


    /**
     * 查看大图
     *
     * @param position 初始显示的图片下标
     * @param imgUrls  图片地址
     */
    public static void openImagePager(Context context, int position, String[] imgUrls) {
        // The context must be an Activity. The cast after startActivity throws ClassCastException
        // for any other context.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", imgUrls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }


    /**
     * 请求指定url，忽略返回结果
     */
    public static void requestUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // This is fire-and-forget: every callback is empty, so errors and responses are dropped
        // without notice.
        AccountApi.fetchObjectByName(url, new IHttpResponse<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
            }
        });
    }


    /**
     * 是否长屏手机（长宽比不小于1.97），结果只计算一次
     */
    public static boolean isTallScreen(Context context) {
        // The first call sets busy, and later calls return the stored result without measuring
        // again.
        if (busy) {
            return initialized;
        }
        busy = true;
        initialized = false;
        // Below API 21 the cached answer stays false for the rest of the process.
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        WindowManager windowManager;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point outPoint = new Point();
            // getRealSize includes the system bar areas, so the ratio uses the full panel size.
            display.getRealSize(outPoint);
            int x = outPoint.x;
            int y = outPoint.y;
            int w, h;
            // The shorter side is taken as width, so the result does not depend on orientation.
            if (x < y) {
                w = x;
                h = y;
            } else {
                w = y;
                h = x;
            }
            // For example, 1080x2160 gives 2.0 and counts as tall, while 1080x1920 gives about
            // 1.78 and does not.
            if ((float) h / (float) w >= 1.97f) {
                initialized = true;
            }
        }
        return initialized;
    }


    /**
     * 打开专辑
     *
     * @param albumCode Album Code
     */
    public static void openAlbum(final Context context, final String albumCode) {
        if (StringUtils.isEmpty(albumCode)) {
            Intent intent = new Intent(context, AlbumActivity.class);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        } else {
            // The cached album list is checked first. The code match ignores case.
            YBNetCacheHandler.fetchData("exam_album", new YBNetCacheComplete() {
                @Override
                public void callBack(Object object) {
                    ExamAlbumBean examAlbumBean = (ExamAlbumBean) JsonUtils2.fromJsonObject(object, ExamAlbumBean.class);
                    if (examAlbumBean != null) {
                        List<ExamAlbumBean.DataBean> examAlbums = examAlbumBean.getData();
                        if (examAlbums != null) {
                            for (ExamAlbumBean.DataBean dataBean : examAlbums) {
                                if (albumCode.equalsIgnoreCase(dataBean.getAlbumCode())) {
                                    Intent intent = new Intent(context, AlbumDetailActivity.class);
                                    intent.putExtra("code", albumCode);
                                    context.startActivity(intent);
                                    ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                                    return;
                                }
                            }
                        }
                    }
                    // 缓存中未找到，重新拉取专辑列表
                    VipApi.fetchExamAlbum(new YBNetCacheComplete() {
                        @Override
                        public void callBack(Object object) {
                            // If the fresh list also lacks the code, the user lands on the album
                            // list instead of seeing nothing.
                            ExamAlbumBean examAlbumBean1 = (ExamAlbumBean) JsonUtils2.fromJsonObject(object, ExamAlbumBean.class);
                            if (examAlbumBean1 != null) {
                                List<ExamAlbumBean.DataBean> examAlbums1 = examAlbumBean1.getData();
                                if (examAlbums1 != null) {
                                    for (ExamAlbumBean.DataBean dataBean : examAlbums1) {
                                        if (albumCode.equalsIgnoreCase(dataBean.getAlbumCode())) {
                                            Intent intent = new Intent(context, AlbumDetailActivity.class);
                                            intent.putExtra("code", albumCode);
                                            context.startActivity(intent);
                                            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                                            return;
                                        }
                                    }
                                }
                            }
                            Intent intent = new Intent(context, AlbumActivity.class);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                        }
                    });
                }
            });
        }
    }


    /**
     * 获取xml map
     *
     * @param fileName assets中的文件名
     * @return item的key与文本组成的map
     */
    public static Map<String, String> loadXmlMap(Context context, String fileName) {
        // The result is never null. A missing file name, missing asset or bad XML gives an empty
        // or partial map.
        Map<String, String> map = new HashMap<>();
        if (StringUtils.isEmpty(fileName)) {
            return map;
        }
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (inputStream != null) {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            try {
                xmlPullParser.setInput(inputStream, "utf-8");
                int eventType = xmlPullParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        // Only item elements are read. A repeated key keeps the last text, and an
                        // item without a key attribute is stored under a null key.
                        if (xmlPullParser.getName().equals("item")) {
                            String key = xmlPullParser.getAttributeValue(null, "key");
                            // nextText leaves the parser on the item's end tag, so the following
                            // next() moves past it and skips nothing.
                            String v = xmlPullParser.nextText();
                            map.put(key, v);
                        }
                    }
                    xmlPullParser.next();
                    eventType = xmlPullParser.getEventType();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return map;
    }


}
