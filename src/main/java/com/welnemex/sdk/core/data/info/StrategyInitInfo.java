package com.welnemex.sdk.core.data.info;

/**
 * Process-wide holder of the strategy station's init data: its type and the role level from which
 * it opens (-1 until the server sent one).
 */
public class StrategyInitInfo {
    private StrategyInitInfo() {
    }

    private static StrategyInitInfo instance;

    private String type = "";
    private int roleLevel = -1;

    public static StrategyInitInfo getInstance() {
        if (instance == null) {
            synchronized (StrategyInitInfo.class) {
                if (instance == null) {
                    instance = new StrategyInitInfo();
                }
            }
        }
        return instance;
    }

    public void setStrategyInitData(String type, int roleLevel) {
        this.type = type;
        this.roleLevel = roleLevel;
    }

    public String getType() {
        return type;
    }

    public int getRoleLevel() {
        return roleLevel;
    }
}
