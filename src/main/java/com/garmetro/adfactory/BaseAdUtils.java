/*
 * Routes ad operations to whichever ad-provider class is present at runtime, using reflection so
 * this module compiles without any provider module. checkAdPackageNames probes a fixed set of
 * provider class names and appends each one it finds to the shared packageNames string. getAdClass
 * reads that string to pick a class for the requested adType. Each public do* or init method then
 * creates a fresh instance of that class and invokes the same-named method on it.
 * checkAdPackageNames must run first, or every call goes to the noad class; all failures are
 * printed and swallowed, so callers never see an error.
 */
package com.garmetro.adfactory;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.garmetro.basead.BaseAdCallBack;
import com.garmetro.basead.BaseVideoAdCallBack;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;

/**
 * @Description: 广告总工厂
 */
public class BaseAdUtils {

    /**
     * Comma-separated registry of available provider classes, seeded with the noad class. It is
     * only ever tested with String.contains, so order and duplicates do not matter; calling
     * checkAdPackageNames twice just appends the same names again.
     */
    private static String packageNames = "com.garmetro.noad.AdUtils";

    /**
     * 检查工程中存在的广告工厂
     */
    public static void checkAdPackageNames() {
        // Each probe has its own try block, so one missing provider does not stop the later
        // probes. Class.forName throws ClassNotFoundException when the module is absent; that
        // leaves packageNames untouched. When the class is present, it also runs the class's
        // static initialisers.
        try {
            Class.forName("com.garmetro.baiduad.AdUtils");
            packageNames += ",com.garmetro.baiduad.AdUtils";
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class.forName("com.garmetro.xunfeiad.AdUtils");
            packageNames += ",com.garmetro.xunfeiad.AdUtils";
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class.forName("com.garmetro.gdtad.AdUtils");
            packageNames += ",com.garmetro.gdtad.AdUtils";
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class.forName("com.garmetro.vivoad.AdUtils");
            packageNames += ",com.garmetro.vivoad.AdUtils";
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class.forName("com.garmetro.oppoad.AdUtils");
            packageNames += ",com.garmetro.oppoad.AdUtils";
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class.forName("com.garmetro.csjad.AdUtils");
            packageNames += ",com.garmetro.csjad.AdUtils";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搞毛类型广告
     */
    public static void doChuiLeiAd(Context activity, BaseAdCallBack adCallBack, int adType) {
        // Every public method here follows the same pattern. If getAdClass returned null,
        // cls.newInstance throws NullPointerException, which the catch absorbs, so the call does
        // nothing.
        try {
            Class cls = getAdClass(adType);
            // newInstance needs a public no-argument constructor and builds a new object on every
            // call. Instance fields set during one call are therefore not seen by the next call
            // routed through this class.
            Object obj = cls.newInstance();
            // getMethod matches public methods, including inherited ones, by exact parameter
            // types. If the provider declares different types, NoSuchMethodException is thrown and
            // only printed.
            Method method = cls.getMethod("doChuiLeiAd", Context.class, BaseAdCallBack.class);
            // Anything the provider method throws arrives wrapped in InvocationTargetException and
            // ends at printStackTrace. The callback is therefore the only way the caller learns of
            // an outcome.
            method.invoke(obj, activity, adCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搞毛类型广告 广告后续操作
     */
    public static void doChuiLeiAdAfter(View container, int adType) {
        try {
            Class cls = getAdClass(adType);
            Object obj = cls.newInstance();
            Method method = cls.getMethod("doChuiLeiAdAfter", View.class);
            method.invoke(obj, container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void doDestroyBannerAd(LinkedHashMap bannerAds, int adType) {
        try {
            Class cls = getAdClass(adType);
            Object obj = cls.newInstance();
            // The raw LinkedHashMap is handed over as-is. The provider is expected to find, in the
            // same map, the banner entries that doLoadBannerAd was given.
            Method method = cls.getMethod("doDestroyBannerAd", LinkedHashMap.class);
            method.invoke(obj, bannerAds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void doDestroySplashAd(int adType) {
        try {
            Class cls = getAdClass(adType);
            Object obj = cls.newInstance();
            // This lookup has no parameter types, so the provider must declare a no-argument
            // doDestroySplashAd.
            Method method = cls.getMethod("doDestroySplashAd");
            method.invoke(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void doDuBaoAd(Context context, Integer adIndex, Double adRevenueRatio, int adType) {
        try {
            Class cls = getAdClass(adType);
            Object obj = cls.newInstance();
            // Boxed Integer and Double are looked up here. A provider declaring int or double
            // parameters would not match, and null arguments pass straight through to the
            // provider.
            Method method = cls.getMethod("doDuBaoAd", Context.class, Integer.class, Double.class);
            method.invoke(obj, context, adIndex, adRevenueRatio);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void doLoadBannerAd(Context context, LinkedHashMap linkedHashMap, BaseAdCallBack baseAdCallBack, int adType) {
        try {
            Class cls = getAdClass(adType);
            Object obj = cls.newInstance();
            // The same map and callback reach the provider unchanged. Load results come back only
            // through baseAdCallBack, never through a return value.
            Method method = cls.getMethod("doLoadBannerAd", Context.class, LinkedHashMap.class, BaseAdCallBack.class);
            method.invoke(obj, context, linkedHashMap, baseAdCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void doLoadNativeAd(Context context, LinkedHashMap linkedHashMap, BaseAdCallBack baseAdCallBack, int adType) {
        try {
            Class cls = getAdClass(adType);
            Object obj = cls.newInstance();
            Method method = cls.getMethod("doLoadNativeAd", Context.class, LinkedHashMap.class, BaseAdCallBack.class);
            method.invoke(obj, context, linkedHashMap, baseAdCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void doLoadSplashAd(Context context, LinkedHashMap linkedHashMap, BaseAdCallBack baseAdCallBack, int adType) {
        try {
            Class cls = getAdClass(adType);
            Object obj = cls.newInstance();
            Method method = cls.getMethod("doLoadSplashAd", Context.class, LinkedHashMap.class, BaseAdCallBack.class);
            method.invoke(obj, context, linkedHashMap, baseAdCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void doLoadVideoAd(Context context, LinkedHashMap linkedHashMap, BaseVideoAdCallBack baseVideoAdCallBack, int adType) {
        try {
            Class cls = getAdClass(adType);
            Object obj = cls.newInstance();
            // This lookup uses BaseVideoAdCallBack rather than BaseAdCallBack, so the provider's
            // signature must name that exact type.
            Method method = cls.getMethod("doLoadVideoAd", Context.class, LinkedHashMap.class, BaseVideoAdCallBack.class);
            method.invoke(obj, context, linkedHashMap, baseVideoAdCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 原生广告 广告后续操作
     */
    public static void doNativeAdAfter(View container, int adType) {
        try {
            Class cls = getAdClass(adType);
            Object obj = cls.newInstance();
            Method method = cls.getMethod("doNativeAdAfter", View.class);
            method.invoke(obj, container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void doOnChuiLeiAdClick(View container, int adType, int adInfoType) {
        try {
            Class cls = getAdClass(adType);
            Object obj = cls.newInstance();
            // The provider method is looked up with Integer. The int adInfoType is autoboxed when
            // invoke packs its varargs, so a provider declaring an int parameter would not match.
            Method method = cls.getMethod("doOnChuiLeiAdClick", View.class, Integer.class);
            method.invoke(obj, container, adInfoType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击原生广告
     */
    public static void doOnNativeAdClick(View container, int adType) {
        try {
            Class cls = getAdClass(adType);
            Object obj = cls.newInstance();
            Method method = cls.getMethod("doOnNativeAdClick", View.class);
            method.invoke(obj, container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 按广告类型选择已集成的广告实现；所选类型未集成时，按顺序回退到其他已集成的实现，都没有则用 noad
    private static Class getAdClass(int adType) {
        Class cls;
        try {
            // Type numbers map to providers as 1 baidu, 2 xunfei, 3 gdt, 4 vivo, 5 csj, 6 oppo. A
            // branch wins if its provider is present and either the type is its own, or the type's
            // own provider is absent. For fallback, branches are tried in the order baidu, xunfei,
            // gdt, vivo, csj, oppo. Example: with baidu and csj present and adType 3, gdt is
            // absent, so the first branch picks baidu. With only xunfei and csj present and adType
            // 5, csj is present, so branches one to four fail and csj is chosen. An adType outside
            // 1 to 6 matches no branch and falls to noad.
            if (packageNames.contains("com.garmetro.baiduad.AdUtils")
                    && (adType == 1
                    || (adType == 2 && !packageNames.contains("com.garmetro.xunfeiad.AdUtils"))
                    || (adType == 3 && !packageNames.contains("com.garmetro.gdtad.AdUtils"))
                    || (adType == 4 && !packageNames.contains("com.garmetro.vivoad.AdUtils"))
                    || (adType == 5 && !packageNames.contains("com.garmetro.csjad.AdUtils"))
                    || (adType == 6 && !packageNames.contains("com.garmetro.oppoad.AdUtils"))))
                cls = Class.forName("com.garmetro.baiduad.AdUtils");
            else if (packageNames.contains("com.garmetro.xunfeiad.AdUtils")
                    && (adType == 2
                    || (adType == 1 && !packageNames.contains("com.garmetro.baiduad.AdUtils"))
                    || (adType == 3 && !packageNames.contains("com.garmetro.gdtad.AdUtils"))
                    || (adType == 4 && !packageNames.contains("com.garmetro.vivoad.AdUtils"))
                    || (adType == 5 && !packageNames.contains("com.garmetro.csjad.AdUtils"))
                    || (adType == 6 && !packageNames.contains("com.garmetro.oppoad.AdUtils"))))
                cls = Class.forName("com.garmetro.xunfeiad.AdUtils");
            else if (packageNames.contains("com.garmetro.gdtad.AdUtils")
                    && (adType == 3
                    || (adType == 1 && !packageNames.contains("com.garmetro.baiduad.AdUtils"))
                    || (adType == 2 && !packageNames.contains("com.garmetro.xunfeiad.AdUtils"))
                    || (adType == 4 && !packageNames.contains("com.garmetro.vivoad.AdUtils"))
                    || (adType == 5 && !packageNames.contains("com.garmetro.csjad.AdUtils"))
                    || (adType == 6 && !packageNames.contains("com.garmetro.oppoad.AdUtils"))))
                cls = Class.forName("com.garmetro.gdtad.AdUtils");
            else if (packageNames.contains("com.garmetro.vivoad.AdUtils")
                    && (adType == 4
                    || (adType == 1 && !packageNames.contains("com.garmetro.baiduad.AdUtils"))
                    || (adType == 2 && !packageNames.contains("com.garmetro.xunfeiad.AdUtils"))
                    || (adType == 3 && !packageNames.contains("com.garmetro.gdtad.AdUtils"))
                    || (adType == 5 && !packageNames.contains("com.garmetro.csjad.AdUtils"))
                    || (adType == 6 && !packageNames.contains("com.garmetro.oppoad.AdUtils"))))
                cls = Class.forName("com.garmetro.vivoad.AdUtils");
            else if (packageNames.contains("com.garmetro.csjad.AdUtils")
                    && (adType == 5
                    || (adType == 1 && !packageNames.contains("com.garmetro.baiduad.AdUtils"))
                    || (adType == 2 && !packageNames.contains("com.garmetro.xunfeiad.AdUtils"))
                    || (adType == 3 && !packageNames.contains("com.garmetro.gdtad.AdUtils"))
                    || (adType == 4 && !packageNames.contains("com.garmetro.vivoad.AdUtils"))
                    || (adType == 6 && !packageNames.contains("com.garmetro.oppoad.AdUtils"))))
                cls = Class.forName("com.garmetro.csjad.AdUtils");
            else if (packageNames.contains("com.garmetro.oppoad.AdUtils")
                    && (adType == 6
                    || (adType == 1 && !packageNames.contains("com.garmetro.baiduad.AdUtils"))
                    || (adType == 2 && !packageNames.contains("com.garmetro.xunfeiad.AdUtils"))
                    || (adType == 3 && !packageNames.contains("com.garmetro.gdtad.AdUtils"))
                    || (adType == 4 && !packageNames.contains("com.garmetro.vivoad.AdUtils"))
                    || (adType == 5 && !packageNames.contains("com.garmetro.csjad.AdUtils"))))
                cls = Class.forName("com.garmetro.oppoad.AdUtils");
            else
                cls = Class.forName("com.garmetro.noad.AdUtils");
        } catch (Exception e) {
            // A failed forName is only printed, and the caller receives null.
            e.printStackTrace();
            // Null is returned rather than thrown. Each caller's next dereference fails inside its
            // own try block, which turns the whole operation into a silent no-op.
            cls = null;
        }
        return cls;
    }

    /**
     * Java picks the overload at compile time. An argument whose static type is Application
     * resolves to the Application overload below, because that type is more specific than Context.
     */
    public static void init(Context context, String app_id, int adType) {
        try {
            Class cls = getAdClass(adType);
            Object obj = cls.newInstance();
            Method method = cls.getMethod("init", Context.class, String.class);
            method.invoke(obj, context, app_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The lookup uses Application.class, so the provider needs a separate init(Application,
     * String). An init(Context, String) alone will not match this call.
     */
    public static void init(Application application, String app_id, int adType) {
        try {
            Class cls = getAdClass(adType);
            Object obj = cls.newInstance();
            Method method = cls.getMethod("init", Application.class, String.class);
            method.invoke(obj, application, app_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
