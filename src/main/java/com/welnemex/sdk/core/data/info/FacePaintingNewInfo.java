/*
 * Holds, in one process-wide instance, the state of a picture-display feature: an on/off flag, the
 * list of FacePaintingItem entries, and a separate current list. setFacePaintingNewInfo stores the
 * flag and the list together, and clearFacePaintingNewInfo resets both. The current list changes
 * only through its own setter. Each FacePaintingItem is a fixed record of image, jump, level,
 * position, display-count and payment settings plus two changeable shown flags, and the nested
 * interfaces list the string and int values used for those settings.
 */
package com.welnemex.sdk.core.data.info;

import com.black.tools.log.BlackLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FacePaintingNewInfo {

    //单例
    private static FacePaintingNewInfo instance = null;

    private boolean isOpen;                                     //活动开关
    private ArrayList<FacePaintingItem> mPicList;
    /**
     * Starts as an empty list and is not touched by clearFacePaintingNewInfo, so its contents
     * survive a clear.
     */
    private ArrayList<FacePaintingItem> mCurrentList = new ArrayList<FacePaintingItem>();

    private FacePaintingNewInfo() {

    }

    //FacePaintingNewInfo单例
    public static FacePaintingNewInfo getInstance() {
        if (instance == null) {
            instance = new FacePaintingNewInfo();
        }
        return instance;
    }

    public ArrayList<FacePaintingItem> getCurrentList() {
        return mCurrentList;
    }

    public void setCurrentList(ArrayList<FacePaintingItem> mCurrentList) {
        // Stores the caller's list itself, not a copy, so later changes to it show through
        // getCurrentList; passing null makes getCurrentList return null.
        this.mCurrentList = mCurrentList;
    }

    public ArrayList<FacePaintingItem> getPicList() {
        // Returns null before setFacePaintingNewInfo is called and after a clear.
        return mPicList;
    }

    //活动开关
    public boolean isOpen() {
        return isOpen;
    }

    /**
     * All settings are final and set once by the constructor. Only hasShowed and showed can change
     * afterwards, and both start false.
     */
    public static class FacePaintingItem {

        private boolean hasShowed;
        private boolean showed;
        private final String imageId;
        private final File imageFile;
        private final String imageName;
        private final String imageUrl;
        private final String jumpImageUrl;
        private final String jumpData;
        private final File jumpFile;
        private final String jumpType;
        private final int jumpBtnType;
        private final String levelType;
        private final String levelCount;
        private final List<Integer> levelCountData;
        private final int startLevel;
        private final int endLevel;
        private final String positionType;
        private final int tipBtn;
        private final String showNum;
        private final int countdownType;
        private final long countTime;
        private final PayData payData;

        /**
         * The parameter order differs from the field order: jumpData comes before jumpImageUrl,
         * and countTime comes before countdownType. Positional arguments must follow this
         * signature, not the field list.
         */
        public FacePaintingItem(String imageId, File imageFile, String imageName, String imageUrl,
                                String jumpData, String jumpImageUrl, File jumpFile, String jumpType,
                                int jumpBtnType, String levelType, String levelCount, List<Integer> levelCountData,
                                int startLevel, int endLevel, String positionType, int tipBtn,
                                String showNum, long countTime, int countdownType, PayData payData) {
            this.imageId = imageId;
            this.imageFile = imageFile;
            this.imageName = imageName;
            this.imageUrl = imageUrl;
            this.jumpImageUrl = jumpImageUrl;
            this.jumpData = jumpData;
            this.jumpFile = jumpFile;
            this.jumpType = jumpType;
            this.jumpBtnType = jumpBtnType;
            this.levelType = levelType;
            this.levelCount = levelCount;
            // The list reference is kept as given, so any later change the caller makes to it
            // shows through getLevelCountData.
            this.levelCountData = levelCountData;
            this.startLevel = startLevel;
            this.endLevel = endLevel;
            this.positionType = positionType;
            this.tipBtn = tipBtn;
            this.showNum = showNum;
            this.countdownType = countdownType;
            this.countTime = countTime;
            this.payData = payData;
        }

        public long getCountTime() {
            return countTime;
        }

        public int getCountdownType() {
            return countdownType;
        }

        public int getEndLevel() {
            return endLevel;
        }

        public File getImageFile() {
            return imageFile;
        }

        public String getImageId() {
            return imageId;
        }

        public String getImageName() {
            return imageName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getJumpBtnType() {
            return jumpBtnType;
        }

        public String getJumpData() {
            return jumpData;
        }

        public File getJumpFile() {
            return jumpFile;
        }

        public String getJumpImageUrl() {
            return jumpImageUrl;
        }

        public String getJumpType() {
            return jumpType;
        }

        public String getLevelCount() {
            return levelCount;
        }

        public List<Integer> getLevelCountData() {
            return levelCountData;
        }

        public String getLevelType() {
            return levelType;
        }

        public PayData getPayData() {
            return payData;
        }

        public String getPositionType() {
            return positionType;
        }

        public String getShowNum() {
            return showNum;
        }

        public int getStartLevel() {
            return startLevel;
        }

        public int getTipBtn() {
            return tipBtn;
        }

        public boolean isHasShowed() {
            return hasShowed;
        }

        public boolean isShowed() {
            return showed;
        }

        public void setHasShowed(boolean hasShowed) {
            this.hasShowed = hasShowed;
        }

        public void setShowed(boolean showed) {
            this.showed = showed;
        }
    }

    /**
     * A changeable holder whose six fields are all null until their setters are called.
     * FacePaintingItem keeps a reference to it, so later setter calls change what the item's
     * getPayData returns.
     */
    public static class PayData {
        private String amount;
        private String amountType;
        private String goodsId;
        private String goodsName;
        private String productId;
        private String productName;

        public String getAmount() {
            return amount;
        }

        public String getAmountType() {
            return amountType;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setAmountType(String amountType) {
            this.amountType = amountType;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }
    }

    /**
     * Replaces the flag and the list together; the list is stored by reference, and mCurrentList
     * is left as it was.
     */
    public void setFacePaintingNewInfo(boolean isOpen, final ArrayList<FacePaintingItem> picList) {
        this.isOpen = isOpen;
        this.mPicList = picList;
    }

    public void clearFacePaintingNewInfo() {

        // Logs before resetting; afterwards isOpen() returns false and getPicList() returns null.
        BlackLog.showLogI("clearFacePaintingInfo success!");

        isOpen = false;
        mPicList = null;

    }


    //小窗位置
    public interface PositionType {
        String LEFT_UP = "left_up";                //左上
        String RIGHT_UP = "right_up";             //右上
        String RIGHT_DOWN = "right_down";            //右下
        /**
         * The constant is named FULL but its value is "big", so comparisons should use the
         * constant, not a string built from its name.
         */
        String FULL = "big";                //全屏
        String LEFT_DOWN = "left_down";                //左下
        String CENTER = "center";             //中心
    }


    //角色等级限制
    public interface RoleLevelType {
        /**
         * This class only stores the chosen value in levelType; it applies no level check itself.
         */
        String ALL = "all";                     //全体角色
        String ET = "et";                       //填入的值限制
        String GT = "gt";                       //高于填入的值
        String LT = "lt";                       //低于填入的值
        String RANGE = "range";                 //在指定范围
    }

    //跳转类型
    public interface JumpType {
        /**
         * Values a FacePaintingItem's jumpType string may hold; nothing here checks that the
         * stored value is one of them.
         */
        String INSIDE = "internal";             //内部跳转
        String OUTSIDE = "external";            //外部跳转
        String GAME = "game";                   //游戏内环境
        String POINT = "point";
        String PAY = "pay";
    }

    //显示次数 ONE 全程只有1次；EVERY 每次都显示
    public interface ShowNumType {
        /**
         * FacePaintingItem stores showNum as a plain string, so these values are compared as text.
         */
        String ONE = "one";
        String EVERY = "every";
    }

    public interface ButtonStatus {
        int CLOSE = 0;
        int OPEN = 1;
    }
}
