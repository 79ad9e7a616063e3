/*
 * Holds anniversary recharge items in the nested RechargeItem class. Its identity fields (id,
 * title, content, image and cache file) are final. Gift state comes either from the defaults or
 * from the longer constructor.
 */
package com.welnemex.sdk.core.data.info;

import java.io.File;

/**
 * Third recharge (anniversary gift) items as ThirdRechargeEntity reads them.
 */
public class ThirdRechargeInfo {

    public static class RechargeItem {
        private final String anniversaryId;
        private final String title;
        private final String content;
        private final String img;
        private final File localFile;
        /**
         * These defaults apply to items made with the short constructor: "" for the strings and 0
         * for both counts.
         */
        private String status = "";
        private String giftCode = "";
        private String startTime = "";
        private String endTime = "";
        /**
         * Both counts are ints, so an item built without gift state reports 0 of 0.
         */
        private int getGiftNum;
        private int totalGiftNum;
        private String getTime = "";

        /* An init item: id, texts, image and its cache file. */
        public RechargeItem(String anniversaryId, String title, String content, String img, File localFile) {
            this.anniversaryId = anniversaryId;
            this.title = title;
            this.content = content;
            this.img = img;
            this.localFile = localFile;
        }

        /* A list or history item with its gift state. */
        public RechargeItem(String anniversaryId, String title, String content, String img, File localFile,
                            String status, String giftCode, String startTime, String endTime,
                            int getGiftNum, int totalGiftNum, String getTime) {
            // Chaining here assigns the final fields in exactly one place. Java allows a final
            // field to be set only once, so the long constructor must not assign them again after
            // this call.
            this(anniversaryId, title, content, img, localFile);
            this.status = status;
            this.giftCode = giftCode;
            this.startTime = startTime;
            this.endTime = endTime;
            this.getGiftNum = getGiftNum;
            this.totalGiftNum = totalGiftNum;
            this.getTime = getTime;
        }

        public String getAnniversaryId() {
            return anniversaryId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public File getLocalFile() {
            return localFile;
        }

        /**
         * Returns "" for items built with the short constructor.
         */
        public String getStatus() {
            return status;
        }

        public String getGiftCode() {
            return giftCode;
        }

        /**
         * Returns 0 unless the long constructor supplied a value; it is paired with
         * getTotalGiftNum as a count against a total.
         */
        public int getGetGiftNum() {
            return getGiftNum;
        }

        public int getTotalGiftNum() {
            return totalGiftNum;
        }

        public String getGetTime() {
            return getTime;
        }
    }
}
