// Stand-in for the SkyDex (Baidu ad) proxy's reflective invoker: calls the named public method on
// the target and returns its result; a null target (no delegate) is passed by and gives null.
package com.garmetro.ybjk;

import java.lang.reflect.Method;

public class ReflectInvoker {

    public static Object invoke(Object target, String name, Class[] types, Object[] args) {
        if (target == null) {
            return null;
        }
        try {
            return target.getClass().getMethod(name, types).invoke(target, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 按方法名和参数个数查找
    public static Object invoke(Object target, String name, Object[] args) {
        if (target == null) {
            return null;
        }
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                return invoke(target, name, method.getParameterTypes(), args);
            }
        }
        return null;
    }
}
