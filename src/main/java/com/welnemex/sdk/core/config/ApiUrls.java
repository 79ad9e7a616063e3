/*
 * Builds the address strings for the SDK's server requests. Each static method reads a host from
 * IConfig when it is called and appends a fixed query or path. Nothing is cached, so a host change
 * in IConfig takes effect on the next call. Account calls share the user method prefix and take
 * the form ?method=user.name. Config, log, advert and payment calls use either a ?ct=...&ac=...
 * pair or a ?method=group.name form. The three term methods prefer an address from GameConfig and
 * build one from a host only when that value is null or empty.
 */
package com.welnemex.sdk.core.config;

import android.text.TextUtils;

import com.welnemex.sdk.frame.IConfig;
import com.welnemex.sdk.frame.info.GameConfig;

/**
 * The class has no fields, so each result depends only on what IConfig and GameConfig return at
 * the moment of the call.
 */
public class ApiUrls {

    public static String userMethodBaseUrl() {
        // No separator is inserted between host and query, so the host string alone decides what
        // comes before the question mark.
        return IConfig.getApiHost() + "?method=user.";
    }

    /**
     * Methods built on userMethodBaseUrl call it again on every use, so they also pick up the
     * current host each time.
     */
    public static String registerUrl() {
        return userMethodBaseUrl() + "register";
    }

    /**
     * Method names are sent exactly as written, mixing snake_case such as send_code_phone with
     * camelCase such as loginPhone. Changing a spelling changes the method the request names.
     */
    public static String sendCodePhoneUrl() {
        return userMethodBaseUrl() + "send_code_phone";
    }

    public static String loginUrl() {
        return userMethodBaseUrl() + "login";
    }

    public static String bindRegisterUrl() {
        return userMethodBaseUrl() + "bindRegister";
    }

    public static String bindLoginUrl() {
        return userMethodBaseUrl() + "bindLogin";
    }

    public static String loginPhoneUrl() {
        return userMethodBaseUrl() + "loginPhone";
    }

    public static String loginPhoneSmsUrl() {
        return userMethodBaseUrl() + "loginPhoneSMS";
    }

    public static String sendLoginPhoneSmsUrl() {
        return userMethodBaseUrl() + "sendLoginPhoneSMS";
    }

    public static String loginUidUrl() {
        return userMethodBaseUrl() + "loginUID";
    }

    public static String tokenLoginUrl() {
        return userMethodBaseUrl() + "tokenLogin";
    }

    public static String sendCodeBindPhoneUrl() {
        return userMethodBaseUrl() + "sendCodeBindPhone";
    }

    public static String sendCodeMailUrl() {
        return userMethodBaseUrl() + "send_code_mail";
    }

    public static String sendCodeChangePhoneUrl() {
        return userMethodBaseUrl() + "sendCodeChangePhone";
    }

    public static String sendCodeChangeMailUrl() {
        return userMethodBaseUrl() + "sendCodeChangeMail";
    }

    public static String sendPhoneEditPasswordUrl() {
        return userMethodBaseUrl() + "send_phone_edit_password";
    }

    public static String sendMailCodeUrl() {
        return userMethodBaseUrl() + "sendMailCode";
    }

    public static String sendMailUrl() {
        return userMethodBaseUrl() + "sendMail";
    }

    public static String checkMailCodeUrl() {
        return userMethodBaseUrl() + "checkMailCode";
    }

    public static String checkPhoneCodeUrl() {
        return userMethodBaseUrl() + "checkPhoneCode";
    }

    public static String sendBindSafeMailUrl() {
        return userMethodBaseUrl() + "send_bind_safemail";
    }

    public static String bindPhoneUrl() {
        return userMethodBaseUrl() + "bindPhone";
    }

    public static String editPasswordUrl() {
        return userMethodBaseUrl() + "editPassword";
    }

    public static String bindSecurityQuestionUrl() {
        return userMethodBaseUrl() + "bindSecurityQuestion";
    }

    public static String changePhoneUrl() {
        return userMethodBaseUrl() + "changePhone";
    }

    public static String changeMailUrl() {
        return userMethodBaseUrl() + "changeMail";
    }

    public static String delAccountUrl() {
        return userMethodBaseUrl() + "delAccount";
    }

    public static String activeUrl() {
        return userMethodBaseUrl() + "active";
    }

    public static String appGuestUrl() {
        return userMethodBaseUrl() + "appGuest";
    }

    /**
     * Uses the ct/ac form on the API host rather than the user prefix, even though the methods
     * around it are user.* security calls.
     */
    public static String securityQuestionConfigUrl() {
        return IConfig.getApiHost() + "?ct=config&ac=securityQuestion";
    }

    public static String sendCheckCodeSecurityMailUrl() {
        return userMethodBaseUrl() + "sendCheckCodeSecurityMail";
    }

    public static String checkCodeSecurityPhoneUrl() {
        return userMethodBaseUrl() + "checkCodeSecurityPhone";
    }

    public static String sendCodeSecurityPhoneUrl() {
        return userMethodBaseUrl() + "sendCodeSecurityPhone";
    }

    public static String sendCodeSecurityMailUrl() {
        return userMethodBaseUrl() + "sendCodeSecurityMail";
    }

    public static String securityQuestionCheckUrl() {
        return userMethodBaseUrl() + "securityQuestionCheck";
    }

    public static String securityQuestionPasswordUrl() {
        return userMethodBaseUrl() + "securityQuestionPassword";
    }

    public static String loginTypeUrl() {
        return IConfig.getApiHost() + "?ct=config&ac=loginType";
    }

    /**
     * Differs from advertChannelUrl only in the advert_type value. It equals advertTypeUrl()
     * followed by "advert".
     */
    public static String advertUrl() {
        return IConfig.getApiHost() + "?ct=advert&ac=advert&advert_type=advert";
    }

    public static String advertChannelUrl() {
        return IConfig.getApiHost() + "?ct=advert&ac=advert&advert_type=advert_channel";
    }

    public static String translateUrl() {
        return IConfig.getApiHost() + "?ct=Translate&ac=translate";
    }

    public static String recordAndroidLogUrl() {
        return IConfig.getApiHost() + "?ct=RecordScreen&ac=record_android_log";
    }

    /**
     * Sends user.init through the user prefix. It is a different address from configInitUrl, which
     * uses index.php with ct=config&ac=init.
     */
    public static String userInitUrl() {
        return userMethodBaseUrl() + "init";
    }

    public static String adjustEventInstallUrl() {
        return IConfig.getApiHost() + "?ct=AdjustConfig&ac=event_install";
    }

    public static String initTimeUrl() {
        return IConfig.getApiHost() + "?ct=config&ac=initTime";
    }

    public static String cleanLogDataUrl() {
        return IConfig.getApiHost() + "?ct=Sdklog&ac=cleanLogData";
    }

    public static String googleSdkLogUrl() {
        return IConfig.getApiHost() + "?ct=Sdklog&ac=google";
    }

    public static String pushCallbackTokenUrl() {
        return IConfig.getApiHost() + "?ct=push&ac=callback_token";
    }

    /**
     * Returns the GameConfig value when it has text. TextUtils.isEmpty is true for both null and
     * an empty string, so either one leads to the built address.
     */
    public static String userServiceTermUrl() {
        String terms = GameConfig.getUserServiceTerm();
        if (TextUtils.isEmpty(terms)) {
            terms = IConfig.getApiHost() + "index.php?ct=index&ac=terms";
        }
        return terms;
    }

    public static String subServiceTermUrl() {
        String subUserServiceTerm = GameConfig.getSubUserServiceTerm();
        if (TextUtils.isEmpty(subUserServiceTerm)) {
            subUserServiceTerm = IConfig.getApiHost() + "?ct=index&ac=subterms";
        }
        return subUserServiceTerm;
    }

    public static String ugCoinServiceTermUrl() {
        String serviceTerm = GameConfig.getUGCoinServiceTerm();
        if (TextUtils.isEmpty(serviceTerm)) {
            // Falls back to the UGCoin host, not the API host, and the query carries only ct=terms
            // with no ac parameter.
            serviceTerm = IConfig.getUGCoinHost() + "?ct=terms";
        }
        return serviceTerm;
    }

    /**
     * The payment callback, order, order info and product info calls use the method form with a
     * pay. prefix, such as ?method=pay.order.
     */
    public static String payCallbackUrl() {
        return IConfig.getApiHost() + "?method=pay.callback";
    }

    public static String payCreateOrderUrl() {
        return IConfig.getApiHost() + "?method=pay.order";
    }

    /**
     * The annotation only causes compiler warnings at call sites. The address is still built the
     * same way as the others.
     */
    @Deprecated
    public static String payListUrl() {
        return IConfig.getApiHost() + "?ct=pay&ac=pay_list";
    }

    public static String payOrderInfoUrl() {
        return IConfig.getApiHost() + "?method=pay.getOrderInfo";
    }

    public static String adjustEventTokenUrl() {
        return IConfig.getApiHost() + "?ct=AdjustConfig&ac=event_token";
    }

    public static String noticeUrl() {
        return IConfig.getApiHost() + "?ct=config&ac=notice";
    }

    /**
     * Face painting list, limit check and pay report go to the bulletin host under the
     * facePaintingNew method group. The face painting log at the end of the class goes to the log
     * host instead.
     */
    public static String facePaintingListUrl() {
        return IConfig.getBulletinHost() + "?method=facePaintingNew.getList";
    }

    public static String facePaintingCheckLimitBuyUrl() {
        return IConfig.getBulletinHost() + "?method=facePaintingNew.checkLimitBuy";
    }

    public static String facePaintingPayReportUrl() {
        return IConfig.getBulletinHost() + "?method=facePaintingNew.uploadPayReport";
    }

    public static String pushTokenUrl() {
        return IConfig.getApiHost() + "?ct=push&ac=token";
    }

    public static String feedbackUrl() {
        return IConfig.getApiHost() + "?ct=problem&ac=feedback";
    }

    public static String sendBackPhoneSmsUrl() {
        return userMethodBaseUrl() + "sendBackPhoneSMS";
    }

    public static String sendBackPhonePasswordSmsUrl() {
        return userMethodBaseUrl() + "sendBackPhonePasswordSMS";
    }

    public static String checkBackPhoneCodeUrl() {
        return userMethodBaseUrl() + "checkBackPhoneCode";
    }

    public static String productInfoUrl() {
        return IConfig.getApiHost() + "?ct=config&ac=getProductInfo";
    }

    public static String productDataUrl() {
        return IConfig.getApiHost() + "?ct=pay&ac=getProductData";
    }

    public static String allProductDataUrl() {
        return IConfig.getApiHost() + "?ct=pay&ac=getAllProductData";
    }

    public static String payProductInfoUrl() {
        return IConfig.getApiHost() + "?method=pay.product.getProductInfo";
    }

    public static String paySubProductInfoUrl() {
        return IConfig.getApiHost() + "?method=pay.product.getSubProductInfo";
    }

    /**
     * Click and cancel reports go to the log host, while most other calls in the class go to the
     * API host.
     */
    public static String clickLoginUrl() {
        return IConfig.getApiLogHost() + "?ct=user&ac=click_login";
    }

    public static String payCancelUrl() {
        return IConfig.getApiLogHost() + "?ct=user&ac=pay_cancel";
    }

    public static String paySpecialListUrl() {
        return IConfig.getApiHost() + "?ct=pay&ac=pay_special_list";
    }

    public static String payErrorLogUrl() {
        // This error log goes to the API host through index.php, not to the log host used by
        // payOrderLogUrl.
        return IConfig.getApiHost() + "index.php?ct=app&ac=pay_error_log";
    }

    public static String payOrderLogUrl() {
        return IConfig.getApiLogHost() + "?ct=pay&ac=order";
    }

    public static String loginErrorLogUrl() {
        return IConfig.getApiHost() + "index.php?ct=app&ac=login_error_log";
    }

    public static String thirdBindGuestUrl() {
        return userMethodBaseUrl() + "thirdBindGuest";
    }

    public static String thirdLoginUrl() {
        return userMethodBaseUrl() + "thirdLogin";
    }

    /**
     * The four thirdConnectGuest methods all share the user prefix and differ only in the method
     * name appended.
     */
    public static String thirdConnectGuestLoginUrl() {
        return userMethodBaseUrl() + "thirdConnectGuestLoign";
    }

    public static String thirdConnectGuestBundUrl() {
        return userMethodBaseUrl() + "thirdConnectGuestBund";
    }

    public static String thirdConnectGuestStateUrl() {
        return userMethodBaseUrl() + "thirdConnectGuestState";
    }

    public static String thirdConnectGuestUnbundUrl() {
        return userMethodBaseUrl() + "thirdConnectGuestUnbund";
    }

    public static String thirdPartyUrl() {
        return IConfig.getApiHost() + "?ct=config&ac=getThirdUrl";
    }

    public static String googlePayLogUrl() {
        return IConfig.getApiHost() + "?ct=paylog&ac=google";
    }

    public static String googleOrderUrl() {
        return IConfig.getApiHost() + "?ct=paylog&ac=google_order";
    }

    public static String refreshTokenUrl() {
        return IConfig.getApiHost() + "?ct=index&ac=refreshToken";
    }

    /**
     * Strategy menus, limit check, pay report and init use the bulletin host with the gameStrategy
     * method group. The show, click and label reports use the log host with ct=strategy.
     */
    public static String strategyMenuUrl() {
        return IConfig.getBulletinHost() + "?method=gameStrategy.getStrategyMenu";
    }

    public static String strategyChildMenuUrl() {
        return IConfig.getBulletinHost() + "?method=gameStrategy.getStrategyChildMenu";
    }

    public static String strategyShowUrl() {
        return IConfig.getApiLogHost() + "?ct=strategy&ac=show";
    }

    public static String strategyClickUrl() {
        return IConfig.getApiLogHost() + "?ct=strategy&ac=click";
    }

    public static String strategyCheckLimitBuyUrl() {
        return IConfig.getBulletinHost() + "?method=gameStrategy.checkLimitBuy";
    }

    public static String strategyPayReportUrl() {
        return IConfig.getBulletinHost() + "?method=gameStrategy.uploadPayReport";
    }

    public static String strategyInitUrl() {
        return IConfig.getBulletinHost() + "?method=gameStrategy.getStrategyInit";
    }

    public static String strategyLabelUrl() {
        return IConfig.getApiLogHost() + "?ct=strategy&ac=label";
    }

    public static String googleSubUrl() {
        return IConfig.getApiHost() + "?ct=paylog&ac=google_sub";
    }

    public static String googleProductUrl() {
        return IConfig.getApiHost() + "sub/google/product.php";
    }

    /**
     * Subscription order, callback and order info use their own pay.* method names, separate from
     * the one-time pay.order and pay.callback.
     */
    public static String paySubOrderUrl() {
        return IConfig.getApiHost() + "?method=pay.subOrder";
    }

    public static String paySubCallbackUrl() {
        return IConfig.getApiHost() + "?method=pay.subCallback";
    }

    public static String paySubOrderInfoUrl() {
        return IConfig.getApiHost() + "?method=pay.getSubOrderInfo";
    }

    public static String exitResourcesUrl() {
        return IConfig.getApiHost() + "?ct=appAdvert&ac=getExitResources";
    }

    /**
     * All four thirdRecharge calls go to the bulletin host and differ only in the method name
     * after the group.
     */
    public static String thirdRechargeListUrl() {
        return IConfig.getBulletinHost() + "?method=thirdRecharge.getList";
    }

    public static String thirdRechargeCodeUrl() {
        return IConfig.getBulletinHost() + "?method=thirdRecharge.getCode";
    }

    public static String thirdRechargeCodeListUrl() {
        return IConfig.getBulletinHost() + "?method=thirdRecharge.getCodeList";
    }

    public static String thirdRechargeImgUrl() {
        return IConfig.getBulletinHost() + "?method=thirdRecharge.getImg";
    }

    public static String europePrivacyInitUrl() {
        return IConfig.getBulletinHost() + "?method=europePrivacy.init";
    }

    public static String gameDownloadUrl() {
        // The query has a fixed third parameter, share_type=native, after the ct and ac pair.
        return IConfig.getApiHost() + "index.php?ct=game&ac=download&share_type=native";
    }

    public static String bindGiftCodeUrl() {
        // Bind gift calls use the host from IConfig.getGamHost, which no other method in this
        // class reads.
        return IConfig.getGamHost() + "?method=bindGift.getBindCode";
    }

    public static String bindGiftInitUrl() {
        return IConfig.getGamHost() + "?method=bindGift.getBindInit";
    }

    /**
     * Builds the config init address through index.php. It is separate from the user.init call in
     * userInitUrl.
     */
    public static String configInitUrl() {
        return IConfig.getApiHost() + "index.php?ct=config&ac=init";
    }

    public static String citationRegisterUrl() {
        return userMethodBaseUrl() + "citationRegister";
    }

    public static String citationLoginUrl() {
        return userMethodBaseUrl() + "citationLogin";
    }

    /**
     * These VIP and pay card task reports use ct=user on the log host. The diamond report below
     * uses ct=role.
     */
    public static String roleClickVipTaskUrl() {
        return IConfig.getApiLogHost() + "?ct=user&ac=role_click_vip_task";
    }

    public static String roleVipTaskUrl() {
        return IConfig.getApiLogHost() + "?ct=user&ac=role_vip_task";
    }

    public static String rolePayCardTaskUrl() {
        return IConfig.getApiLogHost() + "?ct=user&ac=role_pay_card_task";
    }

    public static String roleDiamondUrl() {
        return IConfig.getApiLogHost() + "?ct=role&ac=diamond";
    }

    public static String guibinConfigUrl() {
        // The controller is spelled with a capital C here, and the query text is sent exactly as
        // written.
        return IConfig.getApiHost() + "?ct=Config&ac=guibin";
    }

    public static String androidOnlineUrl() {
        // The online report and the resource load report both go to the log host.
        // appResourceLoadUrl shares ct=cdn with cdnResourceErrorUrl.
        return IConfig.getApiLogHost() + "?ct=UserOnline&ac=android_online";
    }

    public static String appResourceLoadUrl() {
        return IConfig.getApiLogHost() + "?ct=cdn&ac=app_resource_load";
    }

    public static String advertTypeUrl() {
        // Ends with an empty advert_type value, so the caller must append the type. Appending
        // "advert_channel" gives the same text as advertChannelUrl(). Nothing here encodes the
        // appended text, so it is added as is.
        return IConfig.getApiHost() + "?ct=advert&ac=advert&advert_type=";
    }

    /**
     * Role and event reports without an endpoint above, on the log host in the role style.
     */
    public static String roleServerEnterUrl() {
        // The role reports in this group all use ct=role on the log host and differ only in the ac
        // value naming the event.
        return IConfig.getApiLogHost() + "?ct=role&ac=server_enter";
    }

    public static String roleCreateUrl() {
        return IConfig.getApiLogHost() + "?ct=role&ac=create";
    }

    public static String roleEnterUrl() {
        return IConfig.getApiLogHost() + "?ct=role&ac=enter";
    }

    public static String roleLevelUpUrl() {
        return IConfig.getApiLogHost() + "?ct=role&ac=level_up";
    }

    public static String roleQuitUrl() {
        return IConfig.getApiLogHost() + "?ct=role&ac=quit";
    }

    public static String roleCompleteNewbieUrl() {
        return IConfig.getApiLogHost() + "?ct=role&ac=complete_newbie";
    }

    public static String roleCompleteAllDailyTaskUrl() {
        return IConfig.getApiLogHost() + "?ct=role&ac=complete_all_daily_task";
    }

    public static String roleJoinGuildUrl() {
        return IConfig.getApiLogHost() + "?ct=role&ac=join_guild";
    }

    public static String cdnResourceErrorUrl() {
        // Shares ct=cdn with appResourceLoadUrl on the same host. The two differ only in the ac
        // value.
        return IConfig.getApiLogHost() + "?ct=cdn&ac=resource_error";
    }

    public static String facePaintingLogUrl() {
        // Uses ct=facePainting on the log host. This is a different host and query form from the
        // facePaintingNew method calls made on the bulletin host.
        return IConfig.getApiLogHost() + "?ct=facePainting&ac=log";
    }

}
