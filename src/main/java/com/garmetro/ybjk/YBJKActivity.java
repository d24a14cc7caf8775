package com.garmetro.ybjk;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import java.lang.reflect.Constructor;

/**
 * Has no behaviour of its own. Each lifecycle and input event is forwarded to a delegate that is
 * built by reflection and takes this activity.
 */
public class YBJKActivity extends Activity
{
    private Object delegate = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            Class<?> delegateClass = Class.forName(StringDecoder.decode("xjfW38p68ta0QNmtrhgyuWY3S6tSx4e6hTF09/xFZ1g="), true, ReflectLoader.classLoader);
            Constructor<?> delegateConstuctor = delegateClass.getConstructor(new Class[]{Activity.class});
            // If loading or construction fails, delegate stays null and every later forward passes
            // null to ReflectInvoker.
            delegate = delegateConstuctor.newInstance(new Object[]{this});

            // Runs after super.onCreate, so the window and the activity state already exist when
            // the delegate starts.
            ReflectInvoker
                .invoke(delegate, "onCreate", new Class[]{Bundle.class}, new Object[]{savedInstanceState});
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onStart()
    {
        // Each lifecycle method calls super before the delegate, in the same order for every
        // callback.
        super.onStart();
        ReflectInvoker.invoke(delegate, "onStart", new Object[0]);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        ReflectInvoker.invoke(delegate, "onRestart", new Object[0]);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ReflectInvoker.invoke(delegate, "onResume", new Object[0]);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        ReflectInvoker.invoke(delegate, "onPause", new Object[0]);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        ReflectInvoker.invoke(delegate, "onStop", new Object[0]);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ReflectInvoker.invoke(delegate, "onDestroy", new Object[0]);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        try
        {
            boolean result;

            // true means the delegate consumed the key. false, a null result (which fails to
            // unbox) or any exception falls through to the default handling.
            result = (Boolean) ReflectInvoker.invoke(delegate, "onKeyDown", new Class[]{int.class, KeyEvent.class}, new Object[]{keyCode, event});
            if (result)
            {
                return true;
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        try
        {
            boolean result;

            // Same rule as onKeyDown: only a true result stops the default key handling.
            result = (Boolean) ReflectInvoker.invoke(delegate, "onKeyUp", new Class[]{int.class, KeyEvent.class}, new Object[]{keyCode, event});
            if (result)
            {
                return true;
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        try
        {
            // The delegate sees the new configuration before super applies it. A failure here does
            // not stop super.
            ReflectInvoker.invoke(delegate, "onConfigurationChanged", new Class[]{Configuration.class}, new Object[]{newConfig});
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        try
        {
            ReflectInvoker.invoke(delegate, "onWindowFocusChanged", new Class[]{boolean.class}, new Object[]{hasFocus});
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

        super.onWindowFocusChanged(hasFocus);
    }
}
