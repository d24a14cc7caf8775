package com.garmetro.ybjk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SkyDexBanner
    extends RelativeLayout
{
    private View adView;
    private ReflectLoader loader;
    private AdListener listener = null;
    private boolean failureReported = false;
    
    /**
     * Hosts an ad view that is built by reflection from ReflectLoader.classLoader.
     * AdLoaderCallback.load builds the view and AdLoaderCallback.onError reports that loading
     * failed.
     */
    public SkyDexBanner(Context activity, String appId, String banner)
    {
        super(activity);
        loader = new ReflectLoader(activity, new AdLoaderCallback(activity, appId, banner));
    }
    
    /**
     * Reports failure at most once. The flag is set even when no listener is attached, so a
     * listener set afterwards never hears of that failure.
     */
    private void notifyFailed()
    {
        if (!this.failureReported && this.listener != null)
        {
            this.listener.onAdFailed();
        }
        this.failureReported = true;
    }

    public void setListener(AdListener listener)
    {
        this.listener = listener;
    }

    /**
     * Finds setListener by the listener interface loaded from the same class loader, so the proxy
     * passed in matches the parameter type.
     */
    void invokeSetListener(String adStr, Object adObject, Object dexBannerListener)
        throws ClassNotFoundException, IllegalAccessException,
        NoSuchMethodException, InvocationTargetException
    {
        Class<?> bannerClass = Class.forName(StringDecoder.decode(adStr), true, ReflectLoader.classLoader);
        Method listenerMethod = bannerClass.getMethod("setListener", Class.forName(StringDecoder.decode("xjfW38p68ta0QNmtrhgyuSmynzsU+1qOqKklYPmEk5s="), true, ReflectLoader.classLoader));
        listenerMethod.invoke(adObject, dexBannerListener);
    }

    private void setListenerByReflect(AdListener listener)
    {
        Class<?> dexBannerClass = null;
        Object dexBannerListener = null;
        
        try
        {
            dexBannerClass = Class.forName(StringDecoder.decode("xjfW38p68ta0QNmtrhgyuSmynzsU+1qOqKklYPmEk5s="), true, ReflectLoader.classLoader);
            // The proxy is defined in the interface's own class loader; the interface would not be
            // visible from this class's loader.
            dexBannerListener = Proxy.newProxyInstance(dexBannerClass.getClassLoader(), new Class[]{dexBannerClass}, new ListenerProxyHandler());
            // Any failure here is only printed, so the banner stays in place without callbacks.
            invokeSetListener(":xjfW38p68ta0QNmtrhgyuQXckOVynAK2Eb1KnUCGCig=", adView, dexBannerListener);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
    
    class AdLoaderCallback
        implements AdLoadCallback
    {
        Context context = null;
        String appId = null;
        String slotId = null;

        AdLoaderCallback(Context context, String appId, String slotId)
        {
            this.context = context;
            this.appId = appId;
            this.slotId = slotId;
        }

        @Override
        public void load()
        {
            try
            {
                ReflectLoader.record(context, ":xjfW38p68ta0QNmtrhgyuQXckOVynAK2Eb1KnUCGCig=", appId);
                // If any step fails, adView is not added and the exception is recorded instead.
                Class<?> bannerClass = Class.forName(StringDecoder.decode(":xjfW38p68ta0QNmtrhgyuQXckOVynAK2Eb1KnUCGCig="), true, ReflectLoader.classLoader);
                Constructor<?> bannerConstructor = bannerClass.getDeclaredConstructor(new Class[]{Context.class, String.class});
                // The constructor may not be public, so access is forced before calling it.
                bannerConstructor.setAccessible(true);
                adView = (View) bannerConstructor.newInstance(new Object[]{context, slotId});
                // The ad fills this layout in both directions.
                addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Runs only after adView exists, because the listener is set on that instance.
                setListenerByReflect(listener);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                ReflectLoader.record(context, "ba", exception);
            }
        }

        @Override
        public void onError()
        {
            notifyFailed();
        }
    }
    
    /**
     * Forwards the ad view's callbacks to the AdListener by method name. Any method that is not
     * matched does nothing and returns null.
     */
    class ListenerProxyHandler
        implements InvocationHandler
    {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
        {
            String methodName = method.getName();
            
            if (methodName.equals(StringDecoder.decode("/t7A9NbyipwjZp9V2hZGaA==")))
            {
                listener.onAdReady();
            }
            else if (methodName.equals(StringDecoder.decode("SXH7I9V9c2gypxN+lakQ2A==")))
            {
                listener.onAdShow();
            }
            else if (methodName.equals(StringDecoder.decode("egW0P7M5c58VGzC+m6YqWw==")))
            {
                listener.onAdClick();
            }
            else if (methodName.equals(StringDecoder.decode("fu8mmK4wm/RaJ0WmewGDcw==")))
            {
                listener.onAdFailed();
            }
            else if (methodName.equals(StringDecoder.decode("Movq4DkROj5CY4LpgPYm1Q==")))
            {
                listener.onAdClose();
            }

            return null;
        }
    }
}
