package com.garmetro.ybjk.config;

import com.garmetro.ybjk.common.Variable;

import java.util.Map;

/**
 * 启动与请求用的配置（屏幕宽度等继承自 Variable）
 */
public class AppDbConfig extends Variable {
    /**
     * 是否需要进入初始选择（车型、驾校、学车阶段）
     */
    public static boolean needInitSelect;
    /**
     * 需要附加请求头的url（同 Variable.headerMap）
     */
    public static final Map<String, String> cacheUrlMap = Variable.headerMap;
}
