/*
 * Builds the requests and parses the replies for a recharge feature whose entries become
 * RechargeItem objects. Each Request subclass starts from the base parameters, adds the current
 * user id and role and server fields from the SdkUserInfo and GameRoleInfo singletons, and names
 * one endpoint from ApiUrls. The list, init and history Response subclasses read the raw response
 * text again and turn its "data" array into RechargeItem lists. The gift-code response reads a
 * single field. The Context-taking response constructors parse at once, so their lists are ready
 * as soon as the object exists.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.black.tools.algorithm.Encryption;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.data.info.ThirdRechargeInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdRechargeEntity {

    /**
     * JSON keys for one entry of the "data" array, shared by the nested response classes;
     * anniversary_id is also the key RechargeGiftCodeRequest sends back.
     */
    private static final String _ANNIVERSARY_ID = "anniversary_id";
    private static final String _TITLE = "title";
    private static final String _CONTENT = "content";
    private static final String _IMG = "img";
    private static final String _STATUS = "status";
    private static final String _GIFT_CODE = "gift_code";
    private static final String _START_TIME = "start_time";
    private static final String _END_TIME = "end_time";
    private static final String _GET_GIFT_NUM = "get_gift_num";
    private static final String _TOTAL_GIFT_NUM = "total_gift_num";
    private static final String _GET_TIME = "get_time";


    /**
     * Key of the top-level array that each list-style response parses; if it is missing or not an
     * array, getJSONArray throws and that parse is abandoned.
     */
    private static final String _LIST = "data";



    //gift_code_state礼包状态
    public static final int _GIFT_CODE_STATE_UNREACH = 0;
    public static final int _GIFT_CODE_STATE_CAN_RECEIVE = 1;
    public static final int _GIFT_CODE_STATE_RECEIVED = 2;



    public static class RechargeInitRequest extends BaseEntity.Request {


        public RechargeInitRequest(Context context) {
            super(context);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            // Starting from the base map keeps the common parameters. The six values are read from
            // the singletons when this method runs, not when the request is created, so the role
            // must already be recorded in GameRoleInfo.
            RequestParamsMap paramsMap = super.buildRequestParams();
            paramsMap.put("user_id", SdkUserInfo.getInstance().getUserId());
            paramsMap.put("role_id", GameRoleInfo.getInstance().getRoleId());
            paramsMap.put("role_name", GameRoleInfo.getInstance().getRoleName());
            paramsMap.put("role_level", GameRoleInfo.getInstance().getRoleLevel());
            paramsMap.put("server_id", GameRoleInfo.getInstance().getServerId());
            paramsMap.put("server_name", GameRoleInfo.getInstance().getServerName());
            return paramsMap;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.thirdRechargeImgUrl();
        }
    }

    //充值列表 返回数据
    public static class RechargeListResponse extends BaseEntity.Response {

        /**
         * Stays null until a parse adds at least one entry, so callers must handle null for an
         * empty or failed reply.
         */
        private ArrayList<ThirdRechargeInfo.RechargeItem> rechargeItemList;

        public RechargeListResponse(final String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject jsonObject) {
        }

        public ArrayList<ThirdRechargeInfo.RechargeItem> getRechargeItemList() {
            return rechargeItemList;
        }


        /**
         * Only this constructor fills the list; the one-argument form leaves it null. mContext is
         * set first, though this parser never reads it.
         */
        public RechargeListResponse(final Context context, final String rawResponse) {
            super(rawResponse);
            mContext = context;
            parseDataJSONArray();


        }

        /**
         * Reads the raw response text again from the top and takes the "data" array, instead of
         * using the object passed to parseDataJSON.
         */
        private void parseDataJSONArray() {
            try {
                // Nothing is parsed unless the base class reports success, and in that case the
                // list stays null.
                if (isSuccess()) {
                    JSONObject jsonObject = new JSONObject(getRawResponse());
                    JSONArray jsonArray = jsonObject.getJSONArray(_LIST);
                    String anniversaryId;
                    String title;
                    String content;
                    String img;
                    String status;
                    String giftCode;
                    String startTime;
                    String endTime;
                    int getGiftNum;
                    int totalGiftNum;
                    String getTime;

                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // The list is created on the first entry, so an empty array leaves the
                            // field null rather than empty.
                            if (rechargeItemList == null) {
                                rechargeItemList = new ArrayList<ThirdRechargeInfo.RechargeItem>();
                            }
                            // getJSONObject throws if an element is not an object; the catch below
                            // then ends the loop, and entries added before it stay in the list.
                            JSONObject jsonData = jsonArray.getJSONObject(i);

                            // Missing keys fall back to "" for strings and 0 for the two counts,
                            // so one incomplete entry does not abort the parse. Example:
                            // {"title":"A","get_gift_num":"3"} gives title "A", getGiftNum 3
                            // (org.json converts the numeric string), totalGiftNum 0 and every
                            // other string empty.
                            anniversaryId = jsonData.optString(_ANNIVERSARY_ID, "");
                            title = jsonData.optString(_TITLE, "");
                            content = jsonData.optString(_CONTENT, "");
                            img = jsonData.optString(_IMG, "");
                            status = jsonData.optString(_STATUS, "");
                            giftCode = jsonData.optString(_GIFT_CODE, "");
                            startTime = jsonData.optString(_START_TIME, "");
                            endTime = jsonData.optString(_END_TIME, "");
                            getGiftNum = jsonData.optInt(_GET_GIFT_NUM, 0);
                            totalGiftNum = jsonData.optInt(_TOTAL_GIFT_NUM, 0);
                            getTime = jsonData.optString(_GET_TIME, "");


                            // Uses the long RechargeItem constructor with a null file, so these
                            // items carry no cache path, unlike those from RechargeInitResponse.
                            rechargeItemList.add(new ThirdRechargeInfo.RechargeItem(anniversaryId, title, content, img,null, status, giftCode, startTime, endTime, getGiftNum, totalGiftNum, getTime));
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSON error is only logged; the response object keeps whatever list was built
                // before the error.
                e.printStackTrace();
            }
        }


    }

    /**
     * Sends the anniversary id chosen by the caller, together with the identity fields, to the
     * endpoint from ApiUrls.thirdRechargeCodeUrl().
     */
    public static class RechargeGiftCodeRequest extends BaseEntity.Request {

        /**
         * Same key as the outer constant and as the key read from list entries, so an item's
         * anniversaryId can be passed back unchanged.
         */
        private static final String _ANNIVERSARY_ID = "anniversary_id";
        private String anniversaryId;


        public RechargeGiftCodeRequest(Context context, String anniversaryId) {
            super(context);
            this.anniversaryId=anniversaryId;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap paramsMap = super.buildRequestParams();
            paramsMap.put("user_id", SdkUserInfo.getInstance().getUserId());
            paramsMap.put("role_id", GameRoleInfo.getInstance().getRoleId());
            paramsMap.put("role_name", GameRoleInfo.getInstance().getRoleName());
            paramsMap.put("role_level", GameRoleInfo.getInstance().getRoleLevel());
            paramsMap.put("server_id", GameRoleInfo.getInstance().getServerId());
            paramsMap.put("server_name", GameRoleInfo.getInstance().getServerName());
            // The id is added last, and a null id is put as given; no check is made here.
            paramsMap.put(RechargeGiftCodeRequest._ANNIVERSARY_ID, anniversaryId);

            return paramsMap;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.thirdRechargeCodeUrl();
        }
    }

    //礼包码 返回数据
    public static class RechargeGiftCodeResponse extends BaseEntity.Response {
        /**
         * Null until parseDataJSON runs; after that it holds the gift_code value, or "" when the
         * key is absent.
         */
        private String giftCode;


        public RechargeGiftCodeResponse(final String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject jsonObject) {
            // Reads from the object the base Response hands in, not from the raw text as the list
            // parsers do.
            giftCode = jsonObject.optString(_GIFT_CODE, "");
        }

        public String getGiftCode() {
            return giftCode;
        }

    }


    ///--------------初始化请求数据--------------
    public static class RechargeInitResponse extends BaseEntity.Response {

        /**
         * Like the other lists, this stays null until at least one entry is parsed.
         */
        private ArrayList<ThirdRechargeInfo.RechargeItem> rechargeItemList;

        public RechargeInitResponse(final String rawResponse) {
            super(rawResponse);
            parseDataJSONArray();
        }


        @Override
        protected void parseDataJSON(JSONObject jsonObject) {
        }

        /**
         * Unlike the other parsers, this one reads mContext for the cache path, so mContext must
         * be set before it runs to give the items their cache files.
         */
        protected void parseDataJSONArray() {
            try {
                if (isSuccess()) {
                    JSONObject jsonObject = new JSONObject(getRawResponse());
                    JSONArray jsonArray = jsonObject.getJSONArray(_LIST);
                    String anniversaryId;
                    String title;
                    String content;
                    String img;

                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (rechargeItemList == null) {
                                rechargeItemList = new ArrayList<ThirdRechargeInfo.RechargeItem>();
                            }
                            JSONObject jsonData = jsonArray.getJSONObject(i);

                            // Only four keys are read here, with status, gift code, times and
                            // counts left out, so these items use the short RechargeItem
                            // constructor.
                            anniversaryId = jsonData.optString(_ANNIVERSARY_ID, "");
                            title = jsonData.optString(_TITLE, "");
                            content = jsonData.optString(_CONTENT, "");
                            img = jsonData.optString(_IMG, "");
                            // Only a path is built here: cache directory plus Encryption.encodeMD5
                            // of the img value. Nothing is downloaded or created. Without a
                            // context the item has no local file.
                            File localFile = mContext == null ? null : new File(mContext.getCacheDir(), Encryption.encodeMD5(img));

                            // Example: two entries with the same img value get the same File,
                            // because the file name depends only on img.
                            rechargeItemList.add(new ThirdRechargeInfo.RechargeItem(anniversaryId, title, content, img, localFile));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public RechargeInitResponse(final Context context, final String rawResponse) {
            super(rawResponse);
            // mContext is assigned before parsing so the parser can build the cache paths.
            mContext = context;
            parseDataJSONArray();
        }

        public ArrayList<ThirdRechargeInfo.RechargeItem> getRechargeItemList() {
            return rechargeItemList;
        }

    }
    ///--------------初始化请求数据--------------



    ///-------------获取平台列表-----------------
    public static class RechargeListRequest extends BaseEntity.Request {

        public RechargeListRequest(Context context) {
            super(context);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            // Adds the same six identity fields as the other requests; only the endpoint,
            // ApiUrls.thirdRechargeListUrl(), is different.
            RequestParamsMap paramsMap = super.buildRequestParams();
            paramsMap.put("user_id", SdkUserInfo.getInstance().getUserId());
            paramsMap.put("role_id", GameRoleInfo.getInstance().getRoleId());
            paramsMap.put("role_name", GameRoleInfo.getInstance().getRoleName());
            paramsMap.put("role_level", GameRoleInfo.getInstance().getRoleLevel());
            paramsMap.put("server_id", GameRoleInfo.getInstance().getServerId());
            paramsMap.put("server_name", GameRoleInfo.getInstance().getServerName());
            return paramsMap;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.thirdRechargeListUrl();
        }
    }
    ///-------------获取平台列表-----------------

    


    ///----------请求充值记录-----------
    public static class RechargeHistoryRequest extends BaseEntity.Request {

        public RechargeHistoryRequest(Context context) {
            super(context);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            // Identity fields as in the other requests, sent to
            // ApiUrls.thirdRechargeCodeListUrl().
            RequestParamsMap paramsMap = super.buildRequestParams();
            paramsMap.put("user_id", SdkUserInfo.getInstance().getUserId());
            paramsMap.put("role_id", GameRoleInfo.getInstance().getRoleId());
            paramsMap.put("role_name", GameRoleInfo.getInstance().getRoleName());
            paramsMap.put("role_level", GameRoleInfo.getInstance().getRoleLevel());
            paramsMap.put("server_id", GameRoleInfo.getInstance().getServerId());
            paramsMap.put("server_name", GameRoleInfo.getInstance().getServerName());

            return paramsMap;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.thirdRechargeCodeListUrl();
        }
    }

    //充值记录返回数据
    public static class RechargeHistoryResponse extends BaseEntity.Response {

        /**
         * Unlike the other lists, this one is created up front, so getRechargeHistory returns an
         * empty list rather than null when the reply fails or has no entries.
         */
        private ArrayList<ThirdRechargeInfo.RechargeItem> rechargeHistoryList = new ArrayList<ThirdRechargeInfo.RechargeItem>();

        public RechargeHistoryResponse(final String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject jsonObject) {
        }

        public ArrayList<ThirdRechargeInfo.RechargeItem> getRechargeHistory() {
            return rechargeHistoryList;
        }


        public RechargeHistoryResponse(final Context context, final String rawResponse) {
            super(rawResponse);
            mContext = context;
            // Parses right away; the one-argument constructor leaves the list empty.
            parseDataJSONArray();


        }

        private void parseDataJSONArray() {
            try {
                if (isSuccess()) {
                    JSONObject jsonObject = new JSONObject(getRawResponse());
                    JSONArray jsonArray = jsonObject.getJSONArray(_LIST);
                    String anniversaryId;
                    String title;
                    String content;
                    String img;
                    String status;
                    String giftCode;
                    String startTime;
                    String endTime;
                    int getGiftNum;
                    int totalGiftNum;
                    String getTime;

                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (rechargeHistoryList == null) {
                                rechargeHistoryList = new ArrayList<ThirdRechargeInfo.RechargeItem>();
                            }
                            JSONObject jsonData = jsonArray.getJSONObject(i);

                            // Same field mapping and defaults as RechargeListResponse, and a
                            // non-object element likewise ends the loop with earlier entries kept.
                            anniversaryId = jsonData.optString(_ANNIVERSARY_ID, "");
                            title = jsonData.optString(_TITLE, "");
                            content = jsonData.optString(_CONTENT, "");
                            img = jsonData.optString(_IMG, "");
                            status = jsonData.optString(_STATUS, "");
                            giftCode = jsonData.optString(_GIFT_CODE, "");
                            startTime = jsonData.optString(_START_TIME, "");
                            endTime = jsonData.optString(_END_TIME, "");
                            getGiftNum = jsonData.optInt(_GET_GIFT_NUM, 0);
                            totalGiftNum = jsonData.optInt(_TOTAL_GIFT_NUM, 0);
                            getTime = jsonData.optString(_GET_TIME, "");


                            rechargeHistoryList.add(new ThirdRechargeInfo.RechargeItem(anniversaryId, title, content, img,null, status, giftCode, startTime, endTime, getGiftNum, totalGiftNum, getTime));
                        }
                    }
                }
            } catch (JSONException e) {
                // The error is only logged, and the list keeps the entries parsed before it.
                e.printStackTrace();
            }
        }


    }

    ///----------请求充值记录-----------


}
