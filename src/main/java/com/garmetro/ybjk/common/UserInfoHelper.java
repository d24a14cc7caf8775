package com.garmetro.ybjk.common;

import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.bean.UserInfo;

/**
 * 当前用户信息的读写入口，资料与登录状态存于 UserInfoDefault（未登录时返回空资料，SQH 为 "0"）
 */
public class UserInfoHelper {

    public static boolean isLoggedIn() {
        return UserInfoDefault.isLoginFlg();
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    public static void setLogin(boolean login) {
        UserInfoDefault.setLoginFlg(login);
    }

    public static void setLoginFlag(boolean login) {
        UserInfoDefault.setLoginFlg(login);
    }

    public static UserInfo getUserInfo() {
        return UserInfoDefault.returnValues();
    }

    /**
     * 保存资料并置为已登录，当前用户的 SQH 同步到 Variable
     */
    public static void setUserInfo(UserInfo userInfo) {
        UserInfoDefault.setValues(userInfo);
        if (userInfo != null) {
            Variable.lastSqhCode = Variable.recordSqh = Variable.sqhCode = Variable.SQH = Variable.USER_SQH;
        }
    }

    public static void saveUserInfo(UserInfo userInfo) {
        setUserInfo(userInfo);
    }

    /**
     * 确保内存中有资料对象：已登录时先从本地读出，否则新建（设置单项前调用）
     */
    public static void initUserInfo() {
        UserInfoDefault.returnValues();
        UserInfoDefault.init();
    }

    public static void loadUserInfo() {
        initUserInfo();
    }

    public static void refreshLoginState() {
        initUserInfo();
    }

    /**
     * 未登录为 "0"
     */
    public static String getSqh() {
        return UserInfoDefault.getSQH();
    }

    public static String getUserSqh() {
        return getSqh();
    }

    public static String getUserId() {
        return getSqh();
    }

    public static String getSqhKey() {
        return UserInfoDefault.getSQHKEY();
    }

    public static String getNickName() {
        return UserInfoDefault.getNickName();
    }

    public static String getNickNameOrEmpty() {
        return StringUtils.toStr(getNickName());
    }

    public static String getPhoto() {
        return UserInfoDefault.getPhoto();
    }

    public static String getPhotoOrEmpty() {
        return StringUtils.toStr(getPhoto());
    }

    public static String getMobileTelOrEmpty() {
        return StringUtils.toStr(UserInfoDefault.getMobileTel());
    }

    public static String getSexOrEmpty() {
        return StringUtils.toStr(UserInfoDefault.getSex());
    }

    public static String getBirthDayOrEmpty() {
        return StringUtils.toStr(UserInfoDefault.getBirthDay());
    }

    /**
     * 资料中为空时取本地保存的学车阶段
     */
    public static String getStudyStep() {
        return UserInfoDefault.getStudyStep();
    }

    public static String getStudyStepOrEmpty() {
        return StringUtils.toStr(getStudyStep());
    }

    public static String getUserEditionDt() {
        return getUserInfo().getEditionDT();
    }

    public static String getJxCode() {
        return UserInfoDefault.getJXCode();
    }

    public static String getJxName() {
        return UserInfoDefault.getJXName();
    }

    /**
     * 资料中为空时取本地保存的 user_pca
     */
    public static String getPca() {
        return UserInfoDefault.getPCA();
    }

    public static String getPcaUrl() {
        return UserInfoDefault.getPCAURL();
    }

    /**
     * 清空资料中的地区，之后读取回落到本地保存的 user_pca 等值
     */
    public static void resetPca() {
        initUserInfo();
        UserInfoDefault.setPCA("");
        UserInfoDefault.setPCAURL("");
        UserInfoDefault.setPCAName("");
    }

    public static void setPcaUrl(String pcaUrl) {
        initUserInfo();
        UserInfoDefault.setPCAURL(pcaUrl);
    }

    public static void setPcaName(String pcaName) {
        initUserInfo();
        UserInfoDefault.setPCAName(pcaName);
    }
}
