package com.welnemex.sdk.core.data.info;

import android.text.TextUtils;

/**
 * Process-wide holder of the game role last reported by the game. String fields start as "" and
 * are updated by the role reports (LogReportControl), so later requests carry the current role.
 */
public class GameRoleInfo {
    private GameRoleInfo() {
    }

    private static GameRoleInfo instance;

    private String roleId = "";
    private String roleName = "";
    private String roleLevel = "";
    private String serverId = "";
    private String serverName = "";
    private String openServerTime = "";
    private boolean roleVipLevelCompliance = false;

    public static GameRoleInfo getInstance() {
        if (instance == null) {
            synchronized (GameRoleInfo.class) {
                if (instance == null) {
                    instance = new GameRoleInfo();
                }
            }
        }
        return instance;
    }

    /**
     * True when role id, name, level, server id and server name are all set. The open server time
     * is not checked: only the server-enter report carries it.
     */
    public boolean getAllDataNotEmpty() {
        return !TextUtils.isEmpty(roleId) && !TextUtils.isEmpty(roleName) && !TextUtils.isEmpty(roleLevel)
                && !TextUtils.isEmpty(serverId) && !TextUtils.isEmpty(serverName);
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getOpenServerTime() {
        return openServerTime;
    }

    public void setOpenServerTime(String openServerTime) {
        this.openServerTime = openServerTime;
    }

    public void setRoleVipLevelCompliance(boolean roleVipLevelCompliance) {
        this.roleVipLevelCompliance = roleVipLevelCompliance;
    }
}
