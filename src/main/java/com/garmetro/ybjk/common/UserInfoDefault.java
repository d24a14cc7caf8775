/*
 * Keeps the signed-in user's profile as one static UserInfo and saves the whole object under the
 * key-value entry "user_info" through DBUtils each time a setter changes a field. Reads go through
 * returnValues. It hands back a blank UserInfo while the shared-preference flag "login_flag" is
 * false; otherwise it loads the stored object on first use. Several getters fall back to a default
 * or to a separate key-value entry when the profile field is empty: SQH, driving-school code and
 * name, the PCA fields and the study step. setValues replaces the whole profile after login,
 * records the last-login SQH values and sets the login flag.
 */
package com.garmetro.ybjk.common;

import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.ybjk.GarmeTroApplication;
import com.garmetro.ybjk.bean.UserInfo;
import com.garmetro.ybjk.db.SQLiteManager;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.utils.DBUtils;
import com.garmetro.mylibrary.utils.StringUtils;

public class UserInfoDefault {
    /**
     * 用户信息实体
     */
    private static UserInfo mUserInfo;

    /**
     * 初始化实例
     */
    public static void init() {
        // Leaves an existing instance alone, so a repeated call does not discard a loaded profile.
        if (mUserInfo == null)
            mUserInfo = new UserInfo();
    }

    /**
     * 获取登录状态
     *
     * @return
     */
    public static boolean isLoginFlg() {
        // Keeps no copy of the flag and reads SharedUtil on each call, so returnValues sees a
        // change made by setLoginFlg at once.
        return SharedUtil.getBoolean(GarmeTroApplication.getApplication(), "login_flag", false);
    }

    /**
     * 设置登录状态
     *
     * @param flag
     */
    public static void setLoginFlg(boolean flag) {
        SharedUtil.putBoolean(GarmeTroApplication.getApplication(), "login_flag", flag);
    }

    public static String getSQH() {
        String SQH = "0";
        // Falls back to "0" when the stored SQH is empty, the same default that setValues uses.
        if (!StringUtils.isEmpty(returnValues().getSQH())) {
            SQH = returnValues().getSQH();
        }
        return SQH;
    }

    public static void setSQH(String sQH) {
        // Like every setter here, it changes only the in-memory profile and then rewrites the
        // whole "user_info" entry. It does not check the login flag.
        mUserInfo.setSQH(sQH);
        updateUserKvDao();
    }

    public static String getUserName() {
        return returnValues().getUserName();
    }

    public static void setUserName(String userName) {
        mUserInfo.setUserName(userName);
        updateUserKvDao();
    }

    public static String getNickName() {
        return returnValues().getNickName();
    }

    public static void setNickName(String nickName) {
        mUserInfo.setNickName(nickName);
        updateUserKvDao();
    }

    public static String getRealName() {
        return returnValues().getRealName();
    }

    public static void setRealName(String realName) {
        mUserInfo.setRealName(realName);
        updateUserKvDao();
    }

    public static String getPhoto() {
        return returnValues().getPhoto();
    }

    public static void setPhoto(String photo) {
        mUserInfo.setPhoto(photo);
        updateUserKvDao();
    }

    public static String getSex() {
        return returnValues().getSex();
    }

    public static void setSex(String sex) {
        mUserInfo.setSex(sex);
        updateUserKvDao();
    }

    public static String getBirthDay() {
        return returnValues().getBirthDay();
    }

    public static void setBirthDay(String birthDay) {
        mUserInfo.setBirthDay(birthDay);
        updateUserKvDao();
    }

    public static String getMobileTel() {
        return returnValues().getMobileTel();
    }

    public static void setMobileTel(String mobileTel) {
        mUserInfo.setMobileTel(mobileTel);
        updateUserKvDao();
    }

    public static String getEmail() {
        return returnValues().getEmail();
    }

    public static void setEmail(String email) {
        mUserInfo.setEmail(email);
        updateUserKvDao();
    }

    public static String getQQ() {
        return returnValues().getQQ();
    }

    public static void setQQ(String qQ) {
        mUserInfo.setQQ(qQ);
        updateUserKvDao();
    }

    public static String getSQHKEY() {
        return returnValues().getSQHKEY();
    }

    public static void setSQHKEY(String sQHKEY) {
        mUserInfo.setSQHKEY(sQHKEY);
        updateUserKvDao();
    }

    public static String getUserNameKEY() {
        return returnValues().getUserNameKEY();
    }

    public static void setUserNameKEY(String userNameKEY) {
        mUserInfo.setUserNameKEY(userNameKEY);
        updateUserKvDao();
    }

    public static String getEditionDT() {
        return returnValues().getEditionDT();
    }

    public static void setEditionDT(String editionDT) {
        mUserInfo.setEditionDT(editionDT);
        updateUserKvDao();
    }

    public static String getJXCode() {
        String jxCode = returnValues().getJXCode();
        // With no school code in the profile, it uses the code of the DrivingSchool saved under
        // "user_jx_jsonInfo". It returns "" only when no school is stored.
        if (StringUtils.isEmpty(jxCode)) {
            DrivingSchool drivingSchool = (DrivingSchool) DBUtils.getAppKvDataValue("user_jx_jsonInfo", null, DrivingSchool.class);
            if (drivingSchool != null) {
                jxCode = drivingSchool.getCode();
            } else {
                jxCode = "";
            }
        }
        return jxCode;
    }

    public static void setJXCode(String jXCode) {
        mUserInfo.setJXCode(jXCode);
        updateUserKvDao();
    }

    public static String getJXName() {
        String jxName = returnValues().getJXName();
        // Same fallback as getJXCode, but it takes getWd from the stored DrivingSchool.
        if (StringUtils.isEmpty(jxName)) {
            DrivingSchool drivingSchool = (DrivingSchool) DBUtils.getAppKvDataValue("user_jx_jsonInfo", null, DrivingSchool.class);
            if (drivingSchool != null) {
                jxName = drivingSchool.getWd();
            } else {
                jxName = "";
            }
        }
        return jxName;
    }

    public static void setJXName(String jXName) {
        mUserInfo.setJXName(jXName);
        updateUserKvDao();
    }

    public static String getPCA() {
        String pCA = returnValues().getPCA();
        if (StringUtils.isEmpty(pCA)) {
            // Falls back to the separate "user_pca" entry and passes null as the default for a
            // missing entry.
            pCA = SQLiteManager.instance().getAppKvDataValue("user_pca", null);
        }
        return pCA;
    }

    public static void setPCA(String pCA) {
        mUserInfo.setPCA(pCA);
        updateUserKvDao();
    }

    public static String getPCAURL() {
        String pCAURL = returnValues().getPCAURL();
        if (StringUtils.isEmpty(pCAURL)) {
            // Same fallback pattern as getPCA, using the "user_pcaUrl" entry.
            pCAURL = SQLiteManager.instance().getAppKvDataValue("user_pcaUrl", null);
        }
        return pCAURL;
    }

    public static void setPCAURL(String pCAURL) {
        mUserInfo.setPCAURL(pCAURL);
        updateUserKvDao();
    }

    public static String getPCAName() {
        String pCAName = returnValues().getPCAName();
        if (StringUtils.isEmpty(pCAName)) {
            // Same fallback pattern, using the "user_pcaName" entry.
            pCAName = SQLiteManager.instance().getAppKvDataValue("user_pcaName", null);
        }
        return pCAName;
    }

    public static String getStudyStep() {
        String studyStep = returnValues().getStudyStep();
        if (StringUtils.isEmpty(studyStep)) {
            // Same fallback pattern, using the "user_study_step" entry.
            studyStep = SQLiteManager.instance().getAppKvDataValue("user_study_step", null);
        }
        return studyStep;
    }

    public static void setStudyStep(String studyStep) {
        mUserInfo.setStudyStep(studyStep);
        updateUserKvDao();
    }

    public static void setPCAName(String pCAName) {
        mUserInfo.setPCAName(pCAName);
        updateUserKvDao();
    }

    public static String getIntegralAmount() {
        return returnValues().getIntegralAmount();
    }

    public static void setIntegralAmount(String IntegralAmount) {
        mUserInfo.setIntegralAmount(IntegralAmount);
        updateUserKvDao();
    }


    /**
     * 更新用户信息
     */
    private static void updateUserKvDao() {
        // Stores the entire UserInfo object rather than the changed field, so each setter call
        // costs one full write.
        DBUtils.insertOrUpdateAppKvData("user_info", mUserInfo);
    }


    /**
     * 赋值
     *
     * @param userInfo
     */
    public static void setValues(UserInfo userInfo) {
        // The profile is replaced before the null check. Passing null therefore stores null and
        // leaves the login flag and last-login entries untouched.
        mUserInfo = userInfo;
        updateUserKvDao();//更新用户信息
        if (userInfo != null) {
            // An empty SQH or SQHKEY defaults to "0". SQH is then parsed with Integer.valueOf, so
            // a non-numeric value throws before the last-login entries and the login flag are
            // written.
            String SQH = "0";
            if (!StringUtils.isEmpty(userInfo.getSQH())) {
                SQH = userInfo.getSQH();
            }
            String SQHKEY = "0";
            if (!StringUtils.isEmpty(userInfo.getSQHKEY())) {
                SQHKEY = userInfo.getSQHKEY();
            }
            Variable.USER_SQH = Integer.valueOf(SQH);
            // LAST_SQH gets the same number; for example, SQH "1024" makes both USER_SQH and
            // LAST_SQH 1024.
            Variable.LAST_SQH = Variable.USER_SQH;
            DBUtils.insertOrUpdateAppKvData("user_last_login_sqh", SQH);
            DBUtils.insertOrUpdateAppKvData("user_last_login_sqhkey", SQHKEY);
            // Set only after the profile and last-login values are stored. From here on,
            // returnValues returns this profile instead of a blank one.
            setLoginFlg(true);//设置为已登录
        }
    }

    /**
     * 返回类对象（当用户未登录时，返回初始值）
     *
     * @return
     */
    public static UserInfo returnValues() {
        // While logged out, it returns a new blank object on each call and never touches
        // mUserInfo, so edits to that object are lost.
        if (!isLoginFlg()) {
            return new UserInfo();
        }
        if (mUserInfo == null) {
            // On the first read while logged in, it restores the profile saved by updateUserKvDao.
            mUserInfo = (UserInfo) DBUtils.getAppKvDataValue("user_info", null, UserInfo.class);
        }
        // When nothing is stored yet, it starts an empty profile so callers and setters get a
        // non-null object.
        if (mUserInfo == null)
            mUserInfo = new UserInfo();
        return mUserInfo;
    }
}
