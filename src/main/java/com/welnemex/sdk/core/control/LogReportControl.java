package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.content.Context;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.SdkError;
import com.welnemex.sdk.core.data.entity.GameRoleEntity;
import com.welnemex.sdk.core.data.entity.ReportLogEntity;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Sends the SDK's log and role event reports. A role event first updates GameRoleInfo with the
 * role data it carries, so this and later requests carry the current role. The server's answer
 * reaches the callback: onSuccess(message) for state 1, else onError(response error).
 */
public class LogReportControl {
    private static final String TAG = "LogReportControl";

    public static void reportPayOrderTime(Activity act, IabOrderInfo order, int cost, int costAll, int step, int payStatus) {
        send(new ReportLogEntity.PayOrderTimeRequest(act, order, cost, costAll, step, payStatus), null);
    }

    public static void reportNewFacePaintingLog(Context ctx, String event, String imageId, String imageName, String imageUrl) {
        send(new ReportLogEntity.FacePaintingLogRequest(ctx, event, imageId, imageName, imageUrl), null);
    }

    public static void reportFacePaintingPayOrder(Context ctx, IabOrderInfo order, String imageId) {
        send(new ReportLogEntity.FacePaintingPayOrderRequest(ctx, order, imageId), null);
    }

    public static void reportServerEnter(Context ctx, String platform, String serverId, String serverName,
                                         String openServerTime, ISDK.Callback<String> callback) {
        GameRoleInfo role = GameRoleInfo.getInstance();
        role.setServerId(serverId);
        role.setServerName(serverName);
        role.setOpenServerTime(openServerTime);
        send(new GameRoleEntity.RoleReportRequest(ctx, ApiUrls.roleServerEnterUrl(), "game_name", platform), callback);
    }

    public static void reportRoleCreate(Context ctx, String platform, String serverId, String serverName, String roleId,
                                        String roleName, int roleLevel, ISDK.Callback<String> callback) {
        reportRole(ctx, ApiUrls.roleCreateUrl(), platform, serverId, serverName, roleId, roleName, roleLevel, callback);
    }

    /**
     * Also asks the server whether the entered role meets the VIP level (RechargeControl.queryRoleVip).
     */
    public static void reportRoleEnter(Context ctx, String platform, String serverId, String serverName, String roleId,
                                       String roleName, int roleLevel, ISDK.Callback<String> callback) {
        reportRole(ctx, ApiUrls.roleEnterUrl(), platform, serverId, serverName, roleId, roleName, roleLevel, callback);
        RechargeControl.queryRoleVip(ctx);
    }

    public static void reportRoleLevelUp(Context ctx, String platform, String serverId, String serverName, String roleId,
                                         String roleName, int roleLevel, ISDK.Callback<String> callback) {
        reportRole(ctx, ApiUrls.roleLevelUpUrl(), platform, serverId, serverName, roleId, roleName, roleLevel, callback);
    }

    public static void reportRoleQuit(Context ctx, String platform, String serverId, String serverName, String roleId,
                                      String roleName, int roleLevel, ISDK.Callback<String> callback) {
        reportRole(ctx, ApiUrls.roleQuitUrl(), platform, serverId, serverName, roleId, roleName, roleLevel, callback);
    }

    public static void reportRoleCompleteNewbie(Context ctx, String platform, String serverId, String serverName, String roleId,
                                                String roleName, int roleLevel, ISDK.Callback<String> callback) {
        reportRole(ctx, ApiUrls.roleCompleteNewbieUrl(), platform, serverId, serverName, roleId, roleName, roleLevel, callback);
    }

    public static void reportRoleCompleteAllDailyTask(Context ctx, String platform, String serverId, String serverName, String roleId,
                                                      String roleName, int roleLevel, ISDK.Callback<String> callback) {
        reportRole(ctx, ApiUrls.roleCompleteAllDailyTaskUrl(), platform, serverId, serverName, roleId, roleName, roleLevel, callback);
    }

    public static void reportRoleJoinGameGuild(Context ctx, String platform, String serverId, String serverName, String roleId,
                                               String roleName, int roleLevel, ISDK.Callback<String> callback) {
        reportRole(ctx, ApiUrls.roleJoinGuildUrl(), platform, serverId, serverName, roleId, roleName, roleLevel, callback);
    }

    public static void reportRoleVipTask(Context ctx, String platform, String serverId, String serverName, String roleId,
                                         String roleName, String roleLevel, String createTime, String vipLevel,
                                         ISDK.Callback<String> callback) {
        setRole(serverId, serverName, roleId, roleName, roleLevel);
        send(new GameRoleEntity.RoleReportRequest(ctx, ApiUrls.roleVipTaskUrl(), "game_name", platform,
                "create_time", createTime, "vip_level", vipLevel), callback);
    }

    public static void reportRoleClickVipTask(Context ctx, String platform, String serverId, String serverName, String roleId,
                                              String roleName, String roleLevel, String createTime, String vipLevel,
                                              ISDK.Callback<String> callback) {
        setRole(serverId, serverName, roleId, roleName, roleLevel);
        send(new GameRoleEntity.RoleReportRequest(ctx, ApiUrls.roleClickVipTaskUrl(), "game_name", platform,
                "create_time", createTime, "vip_level", vipLevel), callback);
    }

    public static void reportRolePayCardTask(Context ctx, String platform, String serverId, String serverName, String roleId,
                                             String roleName, String roleLevel, String cardId, String cardName,
                                             String createTime, ISDK.Callback<String> callback) {
        setRole(serverId, serverName, roleId, roleName, roleLevel);
        send(new GameRoleEntity.RoleReportRequest(ctx, ApiUrls.rolePayCardTaskUrl(), "game_name", platform,
                "card_id", cardId, "card_name", cardName, "create_time", createTime), callback);
    }

    /**
     * The diamond report carries no role level; the level already kept is sent.
     */
    public static void reportRoleDiamondChange(Context ctx, String platform, String openServerTime, String eventId,
                                               String eventName, String itemId, String itemName, String money,
                                               String diaChangeType, String diaErsn, String serverId, String serverName,
                                               String roleId, String roleName, ISDK.Callback<String> callback) {
        GameRoleInfo role = GameRoleInfo.getInstance();
        setRole(serverId, serverName, roleId, roleName, role.getRoleLevel());
        role.setOpenServerTime(openServerTime);
        send(new GameRoleEntity.RoleReportRequest(ctx, ApiUrls.roleDiamondUrl(), "game_name", platform,
                "event_id", eventId, "event_name", eventName, "item_id", itemId, "item_name", itemName,
                "money", money, "dia_change_type", diaChangeType, "dia_ersn", diaErsn), callback);
    }

    /**
     * result "0" = load started, "1" = load finished.
     */
    public static void reportGameResourceLoad(Context ctx, String result, String resourceUrl, String resourceSize,
                                              ISDK.Callback<String> callback) {
        send(new GameRoleEntity.RoleReportRequest(ctx, ApiUrls.appResourceLoadUrl(), "result", result,
                "resource_url", resourceUrl, "resource_size", resourceSize), callback);
    }

    public static void cdnResourcesRequestFlowError(Context ctx, String url, String state) {
        send(new GameRoleEntity.RoleReportRequest(ctx, ApiUrls.cdnResourceErrorUrl(), "url", url, "state", state), null);
    }

    private static void reportRole(Context ctx, String url, String platform, String serverId, String serverName, String roleId,
                                   String roleName, int roleLevel, ISDK.Callback<String> callback) {
        setRole(serverId, serverName, roleId, roleName, String.valueOf(roleLevel));
        send(new GameRoleEntity.RoleReportRequest(ctx, url, "game_name", platform), callback);
    }

    private static void setRole(String serverId, String serverName, String roleId, String roleName, String roleLevel) {
        GameRoleInfo role = GameRoleInfo.getInstance();
        role.setServerId(serverId);
        role.setServerName(serverName);
        role.setRoleId(roleId);
        role.setRoleName(roleName);
        role.setRoleLevel(roleLevel);
    }

    /**
     * Like RechargeControl.queryRoleVip, a log request without a signed-in user is not sent; the
     * callback (which may be null for fire-and-forget logs) gets ERR_EMPTY_USER_ID.
     */
    private static void send(final ReportLogEntity.LogRequest request, final ISDK.Callback<String> callback) {
        if (!request.isHaveUserId()) {
            BlackLog.showLogE(TAG, "report not sent, user id is empty: " + request.getRequestUrl());
            if (callback != null) {
                callback.onError(SdkError.ERR_EMPTY_USER_ID);
            }
            return;
        }
        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                ReportLogEntity.LogResponse response = new ReportLogEntity.LogResponse(data);
                BlackLog.showLogD(TAG, request.getRequestUrl() + " -> " + data);
                if (callback == null) {
                    return;
                }
                if (response.isSuccess()) {
                    callback.onSuccess(response.getErrorMsg());
                } else {
                    callback.onError(response.getError());
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogE(TAG, request.getRequestUrl() + " -> " + errorInfo);
                if (callback != null) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }
}
