/*
 * Holds one process-wide set of floating-ball menu settings: per-entry state codes, entry URLs,
 * restriction levels and an ordering list, all filled by one call to setFloatBallInfo and read
 * back through getters. State codes start at -1, meaning not loaded. The add and remove methods
 * move an entry between 1 and 2 through enableRedDotState and disableRedDotState, and hasRedDot
 * reports whether any entry sits at 2. Every add, and the naver game and red bag removals, also
 * call refreshRedDot, which picks FloatBallNewView or FloatBallView by integralState and asks it
 * to show the logo dot. clearFloatBallInfo returns every field to its unloaded value, so isEmpty
 * reports true again.
 */
package com.welnemex.sdk.core.data.info;

import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.ui.widget.FloatBallNewView;
import com.welnemex.sdk.core.ui.widget.FloatBallView;
import com.welnemex.sdk.core.util.CheckUtil;

import java.util.ArrayList;

public class FloatBallInfo {
    /**
     * Private, so instances come only from getInstance.
     */
    private FloatBallInfo() {
    }

    private static final String TAG = "FloatBallInfo";

    /**
     * Created by getInstance on first use and kept afterwards; clearFloatBallInfo resets its
     * fields rather than replacing the object.
     */
    private static FloatBallInfo instance;

    /**
     * Every state field uses -1 for not loaded, and isEmpty treats any negative value as missing
     * data. Per their own comments, 1 and 2 are the values the red dot helpers switch between; any
     * other value passes through those helpers unchanged.
     */
    private int floatBallShowState = -1;
    private int userCenterState = -1;
    private int gameWebsiteState = -1;
    private int ugCoinState = -1;
    private int facebookPageState = -1;
    private int fiveStarPraiseState = -1;
    private int gamGiftState = -1;
    private int customerServiceState = -1;
    private int hideFloatBallState = -1;
    private int bulletinState = -1;
    private int eventState = -1;

    private int redBagState = -1;
    private int integralState = -1;
    private int naverGameState = -1;
    private int userBindAccountState = -1;
    private int thirdRechargeState = -1;
    private int strategyStationState = -1;
    private int probabilityState = -1;

    private int accountDelState = -1;
    private int authState = -1;

    /**
     * URL fields stay null until setFloatBallInfo receives a non-empty value for them, and isEmpty
     * counts a null URL as missing data.
     */
    private String gameWebsiteUrl = null;
    private String facebookPageUrl = null;
    private String eventPageUrl = null;
    private String redBagPageUrl = null;
    private String naverGameUrl = null;
    private String probabilityUrl = null;
    //限制层级信息
    private int floatBallRestrictLevel = -1;
    /**
     * The three restriction levels are stored exactly as given and isEmpty does not check them, so
     * a -1 here does not make the info count as empty.
     */
    private int fiveStarReviewsRestrictLevel = -1;
    private int userAccountCenterPopupLevel = -1;
    /**
     * The three UG coin URLs come from setFloatBallInfo; the recharge URL can also be replaced on
     * its own through updateUGCoinRechargeUrl.
     */
    private String ugCoinRechargeUrl = null;
    private String ugCoinOrderListUrl = null;
    private String ugCoinCourseUrl = null;

    /**
     * Stored by reference from setFloatBallInfo, and getSortList returns that same list, so a
     * change made by any holder is seen by all of them.
     */
    private ArrayList<String> sortList = null;

    /**
     * Each add method turns a state of 1 into 2 and leaves any other value alone, then refreshes
     * the logo dot even when nothing changed. For example, a state of -1 before data is loaded
     * stays -1, but refreshRedDot still runs.
     */
    public void addBulletinRedDot() {
        bulletinState = enableRedDotState(bulletinState);
        refreshRedDot();
    }

    public void addCustomerServiceRedDot() {
        customerServiceState = enableRedDotState(customerServiceState);
        refreshRedDot();
    }

    public void addFacebookPageRedDot() {
        facebookPageState = enableRedDotState(facebookPageState);
        refreshRedDot();
    }

    public void addFiveStarPraiseRedDot() {
        fiveStarPraiseState = enableRedDotState(fiveStarPraiseState);
        refreshRedDot();
    }

    public void addGamGiftRedDot() {
        gamGiftState = enableRedDotState(gamGiftState);
        refreshRedDot();
    }

    public void addGameWebsiteRedDot() {
        gameWebsiteState = enableRedDotState(gameWebsiteState);
        refreshRedDot();
    }

    public void addHideFloatBallRedDot() {
        hideFloatBallState = enableRedDotState(hideFloatBallState);
        refreshRedDot();
    }

    public void addIntegralStateRedDot() {
        integralState = enableRedDotState(integralState);
        refreshRedDot();
    }

    public void addNaverGameRedDot() {
        naverGameState = enableRedDotState(naverGameState);
        refreshRedDot();
    }

    public void addReaPacketRedDot() {
        redBagState = enableRedDotState(redBagState);
        refreshRedDot();
    }

    public void addUGCoinRedDot() {
        ugCoinState = enableRedDotState(ugCoinState);
        refreshRedDot();
    }

    public void addUserCenterRedDot() {
        userCenterState = enableRedDotState(userCenterState);
        refreshRedDot();
    }

    /**
     * Each remove method turns a state of 2 back into 1 and leaves other values alone. Most
     * removals do not touch the logo view; hasRedDot reflects the new state on its next call.
     */
    public void removeBulletinRedDot() {
        bulletinState = disableRedDotState(bulletinState);
    }

    public void removeCustomerServiceRedDot() {
        customerServiceState = disableRedDotState(customerServiceState);
    }

    public void removeEventRedDot() {
        eventState = disableRedDotState(eventState);
    }

    public void removeFacebookPageRedDot() {
        facebookPageState = disableRedDotState(facebookPageState);
    }

    public void removeFiveStarPraiseRedDot() {
        fiveStarPraiseState = disableRedDotState(fiveStarPraiseState);
    }

    public void removeGamGiftRedDot() {
        gamGiftState = disableRedDotState(gamGiftState);
    }

    public void removeGameWebsiteRedDot() {
        gameWebsiteState = disableRedDotState(gameWebsiteState);
    }

    public void removeHideFloatBallRedDot() {
        hideFloatBallState = disableRedDotState(hideFloatBallState);
    }

    public void removeIntegralStateRedDot() {
        integralState = disableRedDotState(integralState);
    }

    /**
     * This removal and removeReaPacketRedDot are the two that also call refreshRedDot after
     * lowering the state.
     */
    public void removeNaverGameRedDot() {
        naverGameState = disableRedDotState(naverGameState);
        refreshRedDot();
    }

    public void removeReaPacketRedDot() {
        redBagState = disableRedDotState(redBagState);
        refreshRedDot();
    }

    public void removeUGCoinRedDot() {
        ugCoinState = disableRedDotState(ugCoinState);
    }

    public void removeUserCenterRedDot() {
        userCenterState = disableRedDotState(userCenterState);
    }

    /**
     * Replaces the recharge URL only when CheckUtil.checkLink accepts it; otherwise the old value,
     * possibly null, is kept.
     */
    public void updateUGCoinRechargeUrl(String url) {
        if(CheckUtil.checkLink(url)) {
            ugCoinRechargeUrl = url;
        }
    }

    //刷新小红点
    private void refreshRedDot() {
        // An integralState above 0 selects FloatBallNewView, and anything else selects
        // FloatBallView. The chosen view's showLogoRedDot is called whether or not hasRedDot is
        // true; what it displays is decided there.
        if (getIntegralState() > 0) {
            FloatBallNewView.getInstance().showLogoRedDot();
        } else {
            FloatBallView.getInstance().showLogoRedDot();
        }
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FloatBallInfo getInstance() {
        if (instance == null) {
            instance = new FloatBallInfo();
        }
        return instance;
    }

    /**
     * Loads a full settings set in one call. Every state, the sort list and the three restriction
     * levels are overwritten as given. Each URL is replaced only when the new one is non-empty, so
     * an empty URL keeps the earlier value. Example: passing gameWebsiteUrl "" after an earlier
     * call set it keeps the earlier URL; on a fresh or cleared instance the field stays null and
     * isEmpty stays true.
     */
    public void setFloatBallInfo(final int floatBallShowState,
                                 final int userCenterState, final int gameWebsiteState,
                                 final int ugCoinState, final int facebookPageState,
                                 final int fiveStarPraiseState, final int gamGiftState,
                                 final int customerServiceState, final int hideFloatBallState, final String gameWebsiteUrl,
                                 final String facebookPageUrl, int floatBallRestrictLevel,
                                 int fiveStarReviewsRestrictLevel, int userAccountCenterPopupLevel,
                                 String ugCoinRechargeUrl, String ugCoinOrderListUrl, String ugCoinCourseUrl, int bulletinState, int eventState, String eventPageUrl,
                                 ArrayList<String> sortList, int redBagState, String redBagPageUrl,
                                 int integralState, int naverGameState, String naverGameUrl,
                                 int userBindAccountState, int thirdRechargeState, int strategyStationState,
                                 int probabilityState, String probabilityUrl, int accountDelState, int authState) {

        this.floatBallShowState = floatBallShowState;
        this.userCenterState = userCenterState;
        this.gameWebsiteState = gameWebsiteState;
        this.ugCoinState = ugCoinState;
        this.facebookPageState = facebookPageState;
        this.fiveStarPraiseState = fiveStarPraiseState;
        this.gamGiftState = gamGiftState;
        this.customerServiceState = customerServiceState;
        this.hideFloatBallState = hideFloatBallState;
        this.bulletinState = bulletinState;
        this.eventState = eventState;
        this.sortList = sortList;
        this.redBagState = redBagState;
        this.integralState = integralState;
        this.naverGameState = naverGameState;
        this.userBindAccountState = userBindAccountState;
        this.thirdRechargeState = thirdRechargeState;
        this.strategyStationState = strategyStationState;
        this.probabilityState = probabilityState;

        this.accountDelState = accountDelState;
        this.authState = authState;

        if (!TextUtils.isEmpty(gameWebsiteUrl)) {
            this.gameWebsiteUrl = gameWebsiteUrl;
        }

        if (!TextUtils.isEmpty(facebookPageUrl)) {
            this.facebookPageUrl = facebookPageUrl;
        }

        if (!TextUtils.isEmpty(eventPageUrl)) {
            this.eventPageUrl = eventPageUrl;
        }

        if (!TextUtils.isEmpty(naverGameUrl)) {
            this.naverGameUrl = naverGameUrl;
        }

        // The red bag URL must also contain something other than whitespace. A value such as "  "
        // is rejected here, even though TextUtils.isEmpty alone would count it as non-empty.
        if(!TextUtils.isEmpty(redBagPageUrl) && redBagPageUrl.trim().length() > 0) {
            this.redBagPageUrl = redBagPageUrl;
        }
        this.floatBallRestrictLevel = floatBallRestrictLevel;
        this.fiveStarReviewsRestrictLevel = fiveStarReviewsRestrictLevel;
        this.userAccountCenterPopupLevel = userAccountCenterPopupLevel;
        if(!TextUtils.isEmpty(ugCoinRechargeUrl)) {
            this.ugCoinRechargeUrl = ugCoinRechargeUrl;
        }
        if(!TextUtils.isEmpty(ugCoinOrderListUrl)) {
            this.ugCoinOrderListUrl = ugCoinOrderListUrl;
        }
        if(!TextUtils.isEmpty(ugCoinCourseUrl)) {
            this.ugCoinCourseUrl = ugCoinCourseUrl;
        }
        if(!TextUtils.isEmpty(probabilityUrl)) {
            this.probabilityUrl = probabilityUrl;
        }
    }

    /**
     * Resets every field to its starting value, -1 or null. After this, isEmpty returns true and
     * hasRedDot returns false until setFloatBallInfo runs again.
     */
    public void clearFloatBallInfo() {
        floatBallShowState = -1;
        userCenterState = -1;
        gameWebsiteState = -1;
        ugCoinState = -1;
        facebookPageState = -1;
        fiveStarPraiseState = -1;
        gamGiftState = -1;
        customerServiceState = -1;
        hideFloatBallState = -1;
        bulletinState = -1;
        eventState = -1;
        redBagState = -1;
        integralState = -1;
        naverGameState = -1;
        userBindAccountState = -1;
        thirdRechargeState = -1;
        strategyStationState = -1;
        probabilityState = -1;
        accountDelState = -1;
        authState = -1;
        gameWebsiteUrl = null;
        facebookPageUrl = null;
        eventPageUrl = null;
        redBagPageUrl = null;
        naverGameUrl = null;
        probabilityUrl = null;
        floatBallRestrictLevel = -1;
        fiveStarReviewsRestrictLevel = -1;
        userAccountCenterPopupLevel = -1;
        ugCoinRechargeUrl = null;
        ugCoinOrderListUrl = null;
        ugCoinCourseUrl = null;
        sortList = null;
        BlackLog.showLogI("clearFloatBallInfo success!");
    }

    //设置小红点为显示状态
    private static int enableRedDotState(int state) {
        // Maps 1 to 2 and returns every other value as given. For example, 1 gives 2, 2 gives 2,
        // -1 gives -1 and 0 gives 0, so repeated adds are harmless.
        int redDotState = state;
        switch (state) {
            case 1://显示小红点(未激活)
                redDotState = 2;
                break;
            case 2://显示小红点
                redDotState = state;
                break;
            default:
                redDotState = state;
                break;
        }
        return redDotState;
    }

    //设置小红点为隐藏状态
    private static int disableRedDotState(int state) {
        // Reverse of the enable mapping: 2 becomes 1, and every other value, including 1, 0 and
        // -1, comes back unchanged, so repeated removals are harmless.
        int redDotState = state;
        switch (state) {
            case 1://显示小红点(未激活)
                redDotState = state;
                break;
            case 2://显示小红点
                redDotState = 1;
                break;
            default:
                redDotState = state;
                break;
        }
        return redDotState;
    }


    public int getAccountDelState() {
        return accountDelState;
    }

    public int getAuthState() {
        return authState;
    }

    public int getBulletinState() {
        return bulletinState;
    }

    public int getCustomerServiceState() {
        return customerServiceState;
    }

    public String getEventPageUrl() {
        return eventPageUrl;
    }

    public int getEventState() {
        return eventState;
    }

    public int getFacebookPageState() {
        return facebookPageState;
    }

    public String getFacebookPageUrl() {
        return facebookPageUrl;
    }

    public int getFiveStarPraiseState() {
        return fiveStarPraiseState;
    }

    public int getFiveStarReviewsRestrictLevel() {
        return fiveStarReviewsRestrictLevel;
    }

    //获取浮球可操作级别级别
    public int getFloatBallRestrictLevel() {
        return floatBallRestrictLevel;
    }

    public int getFloatBallShowState() {
        return floatBallShowState;
    }

    public int getGamGiftState() {
        return gamGiftState;
    }

    public int getGameWebsiteState() {
        return gameWebsiteState;
    }

    public String getGameWebsiteUrl() {
        return gameWebsiteUrl;
    }

    public int getHideFloatBallState() {
        return hideFloatBallState;
    }

    public int getIntegralState() {
        return integralState;
    }

    public int getNaverGameState() {
        return naverGameState;
    }

    public String getNaverGameUrl() {
        return naverGameUrl;
    }

    public int getProbabilityState() {
        return probabilityState;
    }

    public String getProbabilityUrl() {
        return probabilityUrl;
    }

    public String getRedBagPageUrl() {
        return redBagPageUrl;
    }

    public int getRedBagState() {
        return redBagState;
    }

    /**
     * Returns the stored list itself, or null before setFloatBallInfo has run or after
     * clearFloatBallInfo.
     */
    public ArrayList<String> getSortList() {
        return sortList;
    }

    public int getStrategyStationState() {
        return strategyStationState;
    }

    public int getThirdRechargeState() {
        return thirdRechargeState;
    }

    public String getUGCoinCourseUrl() {
        return ugCoinCourseUrl;
    }

    //获取ugcoin订单列表URL
    public String getUGCoinOrderListUrl() {
        return ugCoinOrderListUrl;
    }

    //获取ugcoin充值URL
    public String getUGCoinRechargeUrl() {
        return ugCoinRechargeUrl;
    }

    public int getUGCoinState() {
        return ugCoinState;
    }

    //获取用户中心弹起可操作级别
    public int getUserAccountCenterPopupLevel() {
        return userAccountCenterPopupLevel;
    }

    public int getUserBindAccountState() {
        return userBindAccountState;
    }

    public int getUserCenterState() {
        return userCenterState;
    }

    /**
     * True when any tracked entry is at state 2. integralState is checked only in the branch where
     * it is above 0; in the other branch it cannot be 2, so both branches agree. eventState,
     * userBindAccountState, thirdRechargeState, strategyStationState, probabilityState,
     * accountDelState and authState never count. Example: userCenterState 1 with bulletinState 2
     * gives true.
     */
    public boolean hasRedDot() {
        boolean hasRedDot = false;
        if (getIntegralState() > 0) {
            hasRedDot = userCenterState == 2 || gameWebsiteState == 2 || ugCoinState == 2 ||
                    facebookPageState == 2 || fiveStarPraiseState == 2 || gamGiftState == 2 || customerServiceState == 2 ||
                    hideFloatBallState == 2 || bulletinState == 2 || redBagState == 2 ||
                    integralState == 2 || naverGameState == 2;
        } else {
            hasRedDot = userCenterState == 2 || gameWebsiteState == 2 || ugCoinState == 2 ||
                    facebookPageState == 2 || fiveStarPraiseState == 2 || gamGiftState == 2 || customerServiceState == 2 ||
                    hideFloatBallState == 2 || bulletinState == 2 || redBagState == 2
                    || naverGameState == 2;
        }
        return hasRedDot;
    }

    public boolean isEmpty() {

        // True when any state is negative, or any URL or the sort list is null, meaning data is
        // missing or only partly loaded. A single URL the caller never supplied, such as
        // probabilityUrl, keeps this true even after setFloatBallInfo.
        return floatBallShowState < 0
                || userCenterState < 0 || gameWebsiteState < 0 ||
                ugCoinState < 0 || facebookPageState < 0 ||
                fiveStarPraiseState < 0 || gamGiftState < 0 || customerServiceState < 0 ||
                hideFloatBallState < 0 || bulletinState < 0 || integralState < 0 ||
                eventState < 0 || redBagState < 0 || naverGameState < 0 ||
                userBindAccountState < 0 || thirdRechargeState < 0 ||
                strategyStationState < 0 || probabilityState < 0 ||
                accountDelState < 0 || authState < 0 ||
                gameWebsiteUrl == null ||
                facebookPageUrl == null || eventPageUrl == null ||
                ugCoinRechargeUrl == null || ugCoinOrderListUrl == null || ugCoinCourseUrl == null ||
                redBagPageUrl == null || naverGameUrl == null || probabilityUrl == null || sortList == null;
    }
}
