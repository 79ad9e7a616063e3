/*
 * A mutable holder for one menu entry's id, name, type and url. Each field starts as "", so a
 * getter returns null only if a setter was given null.
 */
package com.welnemex.sdk.core.data.info;

/**
 * One menu entry of the strategy station.
 */
public class StrategyStationMenuInfo {
    private String strategyId = "";
    private String strategyName = "";
    private String type = "";
    private String url = "";

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public String getStrategyName() {
        return strategyName;
    }

    public void setStrategyName(String strategyName) {
        this.strategyName = strategyName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
