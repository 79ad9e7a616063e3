/*
 * Holds a task group's id, name and detail list, and pushes one status string to every detail in
 * the group. Each StrategyStationTaskDetail carries the ids that link it to its strategy, class
 * and class-detail entry, along with display texts, product and goods data, an amount and an
 * optional local file. Its completion status starts at "0". getList and setList hand over the list
 * reference itself, so setStatus marks the same objects the caller holds.
 */
package com.welnemex.sdk.core.data.info;

import java.io.File;
import java.util.ArrayList;

/**
 * One task group (tab) of the strategy station with its task details. When the game is asked for
 * statuses, each entry is one task instead: its id the task's id (strategy_class_details_id), its
 * list that task, so setStatus hands the game's answer for the id to that task.
 */
public class StrategyStationTaskInfo {
    private String id = "";
    private String name = "";
    /**
     * The list starts empty, so calling setStatus on a freshly created entry changes nothing.
     */
    private ArrayList<StrategyStationTaskDetail> list = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<StrategyStationTaskDetail> getList() {
        return list;
    }

    public void setList(ArrayList<StrategyStationTaskDetail> list) {
        this.list = list;
    }

    /**
     * "1" marks the entry's tasks completed, "0" not completed.
     */
    public void setStatus(String status) {
        // Every detail receives the same string; an empty list is a no-op. The list must not be
        // null here, because iterating null throws a NullPointerException.
        for (StrategyStationTaskDetail detail : list) {
            detail.setStatus(status);
        }
    }

    public static class StrategyStationTaskDetail {
        private String strategyId = "";
        private String strategyClassId = "";
        private String strategyClassDetailId = "";
        private String iconUrl = "";
        private String title = "";
        private String content = "";
        private String label = "";
        private String labelType = "";
        private String productId = "";
        private String productName = "";
        private String goodsId = "";
        private String goodsName = "";
        private String amount = "";
        private String amountType = "";
        /**
         * Has no default and stays null until setTargetFile is called.
         */
        private File targetFile;
        /**
         * Starts at "0" so that a new detail reads as not completed.
         */
        private String status = "0";

        public boolean isCompleted() {
            // Only exactly "1" counts as completed. For example, setStatus("1") makes this true,
            // while "0", "", "2" or null all give false.
            return "1".equals(status);
        }

        public void setStatus(String status) {
            // The value is stored as given, without any check; isCompleted alone decides what it
            // means.
            this.status = status;
        }

        public String getStrategyId() {
            return strategyId;
        }

        public void setStrategyId(String strategyId) {
            this.strategyId = strategyId;
        }

        public String getStrategyClassId() {
            return strategyClassId;
        }

        public void setStrategyClassId(String strategyClassId) {
            this.strategyClassId = strategyClassId;
        }

        public String getStrategyClassDetailId() {
            return strategyClassDetailId;
        }

        public void setStrategyClassDetailId(String strategyClassDetailId) {
            this.strategyClassDetailId = strategyClassDetailId;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setLabelType(String labelType) {
            this.labelType = labelType;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getAmountType() {
            return amountType;
        }

        public void setAmountType(String amountType) {
            this.amountType = amountType;
        }

        public File getTargetFile() {
            return targetFile;
        }

        public void setTargetFile(File targetFile) {
            this.targetFile = targetFile;
        }
    }
}
