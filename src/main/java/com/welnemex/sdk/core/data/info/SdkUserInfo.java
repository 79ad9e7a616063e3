/*
 * Keeps the signed-in user's session data in one process-wide object: ids, tokens for several
 * account actions, binding details, the UG coin balance and security question ids. Values arrive
 * through plain setters and are read through getters. setUserType is the one setter with a side
 * effect: it derives a display name from the numeric type. clearUserInfo puts every field back to
 * its starting value, and other classes read straight from the singleton; for example,
 * IabOrderInfo takes the user id when an order is built.
 */
package com.welnemex.sdk.core.data.info;

import android.text.TextUtils;

import com.black.tools.log.BlackLog;

import java.util.ArrayList;
import java.util.List;

public class SdkUserInfo {
    private SdkUserInfo() {

    }

    /**
     * Marked volatile so that the double-checked creation in getInstance hands other threads a
     * fully built object.
     */
    private static volatile SdkUserInfo instance;

    /**
     * String fields start as empty strings, except mUserToken, which starts as null and is cleared
     * back to null.
     */
    private String mUserId = "";
    private String mUserToken;
    /**
     * Type 0 matches no case in updateUserTypeName, and the display name stays empty until
     * setUserType is called.
     */
    private int mUserType = 0;
    private String mUserTypeName = "";
    private String mOpenSign = "";
    private String mNickName = "";
    private String mBindPhone = "";
    private String mBindUid = "";
    private String mBindMail = "";
    private String mBindGiftCert = "";
    private String mRegisterTime = "";
    private String mAccountState = "";
    private String mVerificationCodeToken = "";
    private String mChangePwdToken = "";
    private String mCertToken = "";
    private String mChangeBindCodeToken = "";
    private String mChangeBindAccountCheckToken="";
    private int mUGCoinBalance = 0;
    private boolean mUGCoinIsSetTwoPwd = false;
    /**
     * Replaced as a whole by setSecurityQuestionIds and returned as the same list by the getter,
     * so callers share one list with this object.
     */
    private List<String> securityQuestionIds = new ArrayList<>();

    /**
     * True when a phone or a mail is bound; the bound uid and gift cert are not considered. A null
     * value counts as unbound, because TextUtils.isEmpty treats null as empty.
     */
    public boolean hasBindEitherWay() {
        return !TextUtils.isEmpty(mBindPhone)
                || !TextUtils.isEmpty(mBindMail);
    }

    //更新用户类型显示名称
    private void updateUserTypeName(int userType) {

        // Codes without a case, such as 0, 6, 8 or 10, give "Unknown". The listed codes give a
        // capitalized label; for example, 2 gives "Facebook".
        switch (userType) {
            case 1:
                mUserTypeName = capitalizeFirstLetter("account");
                break;
            case 2:
                mUserTypeName = capitalizeFirstLetter("facebook");
                break;
            case 3:
                mUserTypeName = capitalizeFirstLetter("google");
                break;
            case 4:
                mUserTypeName = capitalizeFirstLetter("guest");
                break;
            case 5:
                mUserTypeName = capitalizeFirstLetter("twitter");
                break;
            case 7:
                mUserTypeName = capitalizeFirstLetter("amazon");
                break;
            case 9:
                mUserTypeName = capitalizeFirstLetter("naver");
                break;
            case 11:
                mUserTypeName = capitalizeFirstLetter("hms");
                break;
            case 12:
                mUserTypeName = capitalizeFirstLetter("phone");
                break;
            default:
                mUserTypeName = "Unknown";
                break;

        }
    }

    /**
     * Double-checked locking: the unlocked first check skips the lock once the instance exists.
     * The second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static SdkUserInfo getInstance() {
        if (instance == null) {
            synchronized (SdkUserInfo.class) {
                if (instance == null) {
                    instance = new SdkUserInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Type and display name are updated together here; the display name has no setter of its own.
     */
    public void setUserType(int userType) {
        this.mUserType = userType;
        updateUserTypeName(userType);
    }

    //首字母转大写
    private String capitalizeFirstLetter(String str) {
        // Null or empty input gives "Error"; every call in this class passes a fixed non-empty
        // word.
        if (TextUtils.isEmpty(str)) {
            return "Error";
        } else {
            char[] chars = str.toCharArray();

            // Only ASCII a to z (codes 97 to 122) are shifted down by 32 to their capitals. For
            // example, 'h' (104) becomes 'H' (72), so "hms" gives "Hms".
            int firstChar = chars[0];
            if (firstChar >= 97 && firstChar <= 122) {
                chars[0] = (char) (firstChar - 32);
            }
            return new String(chars);
        }
    }

    //清空用户信息
    public void clearUserInfo() {
        // Also resets the type to 0 and its name to empty directly, without going through
        // updateUserTypeName, which would have produced "Unknown".
        mUserId = "";
        mUserToken = null;
        mUserType = 0;
        mUserTypeName = "";
        mOpenSign = "";
        mNickName = "";
        mBindPhone = "";
        mBindUid = "";
        mBindMail = "";
        mBindGiftCert = "";
        mRegisterTime = "";
        mAccountState = "";
        mVerificationCodeToken = "";
        mChangePwdToken = "";
        mCertToken = "";
        mChangeBindCodeToken = "";
        mChangeBindAccountCheckToken = "";
        mUGCoinBalance = 0;
        mUGCoinIsSetTwoPwd = false;
        // Empties the list in place, so a list passed in through setSecurityQuestionIds is also
        // emptied for every other holder of it.
        securityQuestionIds.clear();
        BlackLog.showLogI("clearUserInfo success!");
    }

    //获取账号状态
    public String getAccountState() {
        return mAccountState;
    }

    //获取绑定的神秘码
    public String getBindGiftCert() {
        return mBindGiftCert;
    }

    //获取绑定的邮箱
    public String getBindMail() {
        return mBindMail;
    }

    //获取绑定的手机号码
    public String getBindPhone() {
        return mBindPhone;
    }

    //获取绑定的uid
    public String getBindUid() {
        return mBindUid;
    }

    //获取证书token
    public String getCertToken() {
        return mCertToken;
    }

    //获取切换绑定账号检测token
    public String getChangeBindAccountCheckToken() {
        return mChangeBindAccountCheckToken;
    }
    //获取切换绑定action-token
    public String getChangeBindCodeToken() {
        return mChangeBindCodeToken;
    }
    //获取改密action-token
    public String getChangePwdToken() {
        return mChangePwdToken;
    }

    //获取用户昵称
    public String getNickName() {
        return mNickName;
    }

    //获取openSign
    public String getOpenSign() {
        return mOpenSign;
    }

    //获取注册时间
    public String getRegisterTime() {
        return mRegisterTime;
    }

    //获取安全问题Id集
    public List<String> getSecurityQuestionIds() {
        return securityQuestionIds;
    }

    //获取ugcoin余额
    public int getUGCoinBalance() {
        return mUGCoinBalance;
    }

    //获取ugcoin是否设置了资金密码
    public boolean getUGCoinIsSetTwoPwd() {
        return mUGCoinIsSetTwoPwd;
    }

    //获取用户id
    public String getUserId() {
        return mUserId;
    }

    //获取用户token
    public String getUserToken() {
        return mUserToken;
    }

    //获取用户类型
    public int getUserType() {
        return mUserType;
    }

    //获取用户类型显示名称
    public String getUserTypeName() {
        return mUserTypeName;
    }

    //获取验证token
    public String getVerificationCodeToken() {
        return mVerificationCodeToken;
    }

    //设置账号状态
    public void setAccountState(String accountState) {
        mAccountState = accountState;
    }

    //设置绑定的神秘码
    public void setBindGiftCert(String bindGiftCert) {
        mBindGiftCert = bindGiftCert;
    }

    //设置绑定的邮箱
    public void setBindMail(String bindMail) {
        mBindMail = bindMail;
    }

    //设置绑定的手机号码
    public void setBindPhone(String bindPhone) {
        mBindPhone = bindPhone;
    }

    //设置绑定的uid
    public void setBindUid(String bindUid) {
        mBindUid = bindUid;
    }

    //设置证书token
    public void setCertToken(String certToken) {
        mCertToken = certToken;
    }

    //设置切换绑定账号检测token
    public void setChangeBindAccountCheckToken(String changeBindAccountCheckToken) {
        mChangeBindAccountCheckToken = changeBindAccountCheckToken;
    }
    //设置切换绑定action-token
    public void setChangeBindCodeToken(String changeBindCodeToken) {
        mChangeBindCodeToken = changeBindCodeToken;
    }

    //设置改密action-token
    public void setChangePwdToken(String changePwdToken) {
        mChangePwdToken = changePwdToken;
    }

    //设置用户昵称
    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    //设置openSign
    public void setOpenSign(String openSign) {
        mOpenSign = openSign;
    }

    //设置注册时间
    public void setRegisterTime(String registerTime) {
        mRegisterTime = registerTime;
    }

    //设置安全问题Id集
    public void setSecurityQuestionIds(List<String> securityQuestionIds) {
        this.securityQuestionIds = securityQuestionIds;
    }

    //设置ugcoin余额
    public void setUGCoinBalance(int UGCoinBalance) {
        mUGCoinBalance = UGCoinBalance;
    }

    //设置ugcoin是否设置了资金密码
    public void setUGCoinIsSetTwoPwd(boolean UGCoinIsSetTwoPwd) {
        mUGCoinIsSetTwoPwd = UGCoinIsSetTwoPwd;
    }

    //设置用户id
    public void setUserId(String userId) {
        mUserId = userId;
    }

    //设置用户token
    public void setUserToken(String userToken) {
        mUserToken = userToken;
    }

    //设置验证token
    public void setVerificationCodeToken(String verificationCodeToken) {
        mVerificationCodeToken = verificationCodeToken;
    }
}
