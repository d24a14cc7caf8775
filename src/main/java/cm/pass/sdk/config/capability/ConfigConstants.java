package cm.pass.sdk.config.capability;

/**
 * 宿主设置的能力授权配置：提示文字为空时不显示授权行；allowClip 时授权框不可改
 */
public class ConfigConstants {
    public static String capabilityTip = "";
    public static boolean allowClip = false;
}
