/*
 * Requests and parses strategy station data: a strategy menu, the task groups under one strategy,
 * a purchase-limit check for one task detail, and an initialization call. Every request adds the
 * user id and the game role and server fields. These are read from the SdkUserInfo and
 * GameRoleInfo singletons at the moment buildRequestParams runs. The two list responses parse the
 * raw JSON in their constructors, only when isSuccess() is true, and catch JSON errors while
 * keeping whatever was parsed so far. The init response stores its result in the StrategyInitInfo
 * singleton instead of in its own fields.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.black.tools.algorithm.Encryption;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.data.info.StrategyInitInfo;
import com.welnemex.sdk.core.data.info.StrategyStationMenuInfo;
import com.welnemex.sdk.core.data.info.StrategyStationTaskInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrategyStationEntity {

    /**
     * Fetches the top-level strategy menu. It sends no strategy id, only the base parameters plus
     * the user and role fields.
     */
    public static class StationMenuRequest extends BaseEntity.Request{

        public StationMenuRequest(Context context) {
            super(context);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            params.put("role_id", GameRoleInfo.getInstance().getRoleId());
            params.put("role_name",GameRoleInfo.getInstance().getRoleName());
            params.put("role_level",GameRoleInfo.getInstance().getRoleLevel());
            params.put("server_id", GameRoleInfo.getInstance().getServerId());
            params.put("server_name", GameRoleInfo.getInstance().getServerName());
            params.put("open_server_time", GameRoleInfo.getInstance().getOpenServerTime());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.strategyMenuUrl();
        }
    }

    /**
     * Parses a root object that holds a "data" array of menu items and a "label_data" array of
     * strings. Both lists start empty and are only added to, so the getters never return null.
     */
    public static class StationMenuResponse extends BaseEntity.Response{
        private final static String _DATA = "data";
        private final static String _STATUS = "status";
        private final static String _STRATEGY_ID = "strategy_id";
        private final static String _STRATEGY_NAME = "strategy_name";
        private final static String _TYPE = "type";
        private final static String _URL = "url";

        private ArrayList<StrategyStationMenuInfo> stationMenuList = new ArrayList<>();
        private List<String> labelList = new ArrayList<>();
        //标签列表
        private final String _LABEL_DATA = "label_data";
        public StationMenuResponse(String rawResponse) {
            super(rawResponse);
            parseDataJSONArray();
        }
        /**
         * Same as the one-argument form but also keeps the context in mContext, which the menu
         * parse itself does not read.
         */
        public StationMenuResponse(Context context, String rawResponse) {
            super(rawResponse);
            mContext = context;
            parseDataJSONArray();
        }

        /**
         * Left empty because this response reads the root JSON directly in parseDataJSONArray,
         * where "data" is an array rather than an object.
         */
        @Override
        protected void parseDataJSON(JSONObject dataJSON) {

        }

        /**
         * Re-parses the text from getRawResponse(). A missing "data" key makes getJSONArray throw,
         * and the catch leaves both lists empty. A missing "label_data" key throws only after the
         * menu loop, so the menu items are kept but no labels are read. Each menu field falls back
         * to an empty string when absent.
         */
        protected void parseDataJSONArray() {
            try {
                if(isSuccess()){
                    JSONObject json = new JSONObject(getRawResponse());
                    JSONArray dataJArray = json.getJSONArray(_DATA);
                    if(dataJArray!=null && dataJArray.length()>0){
                        for (int i = 0; i < dataJArray.length(); i++) {
                            if (stationMenuList == null){
                                stationMenuList = new ArrayList<>();
                            }
                            JSONObject item = dataJArray.getJSONObject(i);
                            StrategyStationMenuInfo itemInfo = new StrategyStationMenuInfo();
                            itemInfo.setStrategyId(item.optString(_STRATEGY_ID,""));
                            itemInfo.setStrategyName(item.optString(_STRATEGY_NAME,""));
                            itemInfo.setType(item.optString(_TYPE,""));
                            itemInfo.setUrl(item.optString(_URL,""));
                            stationMenuList.add(itemInfo);
                        }
                    }
                    //新标签
                    JSONArray labelJArray = json.getJSONArray(_LABEL_DATA);
                    // Labels are appended in array order, so ["new","hot"] adds new and then hot.
                    if(labelJArray!=null && labelJArray.length()>0){
                        if (labelList==null){
                            labelList = new ArrayList<>();
                        }
                        for (int i = 0; i < labelJArray.length(); i++) {
                            labelList.add(labelJArray.getString(i));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * These return the live lists, not copies, so a caller that changes a list changes this
         * response's data.
         */
        public ArrayList<StrategyStationMenuInfo> getStationMenuList() {
            return stationMenuList;
        }
        public List<String> getLabelList() {
            return labelList;
        }
    }

    /**
     * Fetches the task groups under one strategy. strategyId is sent as strategy_id, alongside the
     * same user and role fields as the menu request.
     */
    public static class StationTaskListRequest extends BaseEntity.Request{

        //类型ID
        private String strategyId;

        public StationTaskListRequest(Context context, String strategyId) {
            super(context);
            this.strategyId = strategyId;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("strategy_id", strategyId);
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            params.put("role_id", GameRoleInfo.getInstance().getRoleId());
            params.put("role_name",GameRoleInfo.getInstance().getRoleName());
            params.put("role_level",GameRoleInfo.getInstance().getRoleLevel());
            params.put("server_id", GameRoleInfo.getInstance().getServerId());
            params.put("server_name", GameRoleInfo.getInstance().getServerName());
            params.put("open_server_time", GameRoleInfo.getInstance().getOpenServerTime());
            return params;
        }
        @Override
        public String getRequestUrl() {
            return ApiUrls.strategyChildMenuUrl();
        }
    }

    /**
     * Parses a "data" array of task groups into StrategyStationTaskInfo objects. Each group has a
     * strategy_class_id, a name and a "list" of task details.
     */
    public static class TaskListResponse extends BaseEntity.Response{

        private ArrayList<StrategyStationTaskInfo> taskInfos;

        private final static String _DATA = "data";
        private final static String _LIST = "list";

        private final static String _STRATEGY_ID = "strategy_id";
        private final static String _STRATEGY_CLASS_ID = "strategy_class_id";
        private final static String _STRATEGY_CLASS_DETAIL_ID = "strategy_class_details_id";

        private final static String _NAME = "name";

        private final static String _ICON_URL = "icon_url";
        private final static String _TITLE = "title";
        private final static String _CONTENT = "content";
        private final static String _LABEL = "label";
        private final static String _LABEL_TYPE = "label_type";


        /**
         * This constructor does not parse, so taskInfos stays null until setTaskInfos is called.
         * The two-argument constructor is the one that fills it.
         */
        public TaskListResponse(String rawResponse) {
            super(rawResponse);
        }

        /**
         * mContext must be set before parsing, because each detail's target file is placed in
         * mContext's cache directory.
         */
        public TaskListResponse(Context context, String rawResponse) {
            super(rawResponse);
            mContext = context;
            parseDataJSONArray();
        }

        /**
         * taskInfos is reset to a new empty list before the success check, so after this runs it
         * is non-null even for a failed response. A group without a "list" array makes
         * getJSONArray throw and ends the whole parse in the catch. The groups already added are
         * kept, but that group and every later one are dropped.
         */
        private void parseDataJSONArray() {
            try {
                taskInfos = new ArrayList<>();
                if(isSuccess()){
                    JSONObject json = new JSONObject(getRawResponse());
                    JSONArray dataJArray = json.getJSONArray(_DATA);
                    if(dataJArray!=null && dataJArray.length()>0){
                        for (int i = 0; i< dataJArray.length(); i++) {
                            JSONObject itemJson = dataJArray.getJSONObject(i);
                            StrategyStationTaskInfo itemInfo = new StrategyStationTaskInfo();

                            // The group id comes from strategy_class_id, and optString falls back
                            // to an empty string when the key is absent.
                            itemInfo.setId(itemJson.optString(_STRATEGY_CLASS_ID,""));
                            itemInfo.setName(itemJson.optString(_NAME,""));

                            JSONArray listJArray = itemJson.getJSONArray(_LIST);
                            BlackLog.showLogD("parseDataJSONArray info name:"+itemInfo.getName());
                            // Each group gets a fresh detail list, so an empty "list" array yields
                            // an empty list rather than null.
                            ArrayList<StrategyStationTaskInfo.StrategyStationTaskDetail> itemDetailInfos = new ArrayList<>();
                            if(listJArray.length()>0){
                                for (int i1 = 0; i1 < listJArray.length(); i1++) {
                                    JSONObject itemDetailJson = listJArray.getJSONObject(i1);
                                    StrategyStationTaskInfo.StrategyStationTaskDetail itemDetail = new StrategyStationTaskInfo.StrategyStationTaskDetail();

                                    // The three id fields use optString without a default, which
                                    // in org.json yields an empty string for a missing key.
                                    itemDetail.setStrategyId(itemDetailJson.optString(_STRATEGY_ID));
                                    itemDetail.setStrategyClassId(itemDetailJson.optString(_STRATEGY_CLASS_ID));
                                    itemDetail.setStrategyClassDetailId(itemDetailJson.optString(_STRATEGY_CLASS_DETAIL_ID));

                                    String iconUrl = itemDetailJson.optString(_ICON_URL,"");
                                    itemDetail.setIconUrl(iconUrl);

                                    itemDetail.setTitle(itemDetailJson.optString(_TITLE,""));
                                    itemDetail.setContent(itemDetailJson.optString(_CONTENT,""));
                                    itemDetail.setLabel(itemDetailJson.optString(_LABEL,""));
                                    itemDetail.setLabelType(itemDetailJson.optString(_LABEL_TYPE,""));
                                    // The cached icon file sits in the app cache directory and is
                                    // named by Encryption.encodeMD5 of the icon URL, so two
                                    // details with the same URL share one file.
                                    itemDetail.setTargetFile(new File(mContext.getCacheDir(), Encryption.encodeMD5(iconUrl)));
                                    //礼包类型
                                    itemDetail.setProductId(itemDetailJson.optString("product_id"));
                                    // Product, goods and amount fields are kept as raw strings,
                                    // empty when absent. Amounts are not converted to numbers
                                    // here.
                                    itemDetail.setProductName(itemDetailJson.optString("product_name"));
                                    itemDetail.setGoodsId(itemDetailJson.optString("goods_id"));
                                    itemDetail.setGoodsName(itemDetailJson.optString("goods_name"));
                                    itemDetail.setAmount(itemDetailJson.optString("amount"));
                                    itemDetail.setAmountType(itemDetailJson.optString("amount_type"));
                                    itemDetailInfos.add(itemDetail);

                                }
                            }
                            // A group is added only after all its details are parsed. If the
                            // detail loop throws, that group is left out of taskInfos.
                            itemInfo.setList(itemDetailInfos);
                            taskInfos.add(itemInfo);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Empty because parsing works on the root JSON in parseDataJSONArray.
         */
        @Override
        protected void parseDataJSON(JSONObject dataJSON) {

        }

        public ArrayList<StrategyStationTaskInfo> getTaskInfos() {
            return taskInfos;
        }
        public void setTaskInfos(ArrayList<StrategyStationTaskInfo> taskInfos) {
            this.taskInfos = taskInfos;
        }
    }

    //关卡限购 request
    public static class StationCheckLimitRequest extends BaseEntity.Request {
        private String strategyId;
        private String strategyClassDetailId;

        /**
         * Checks the purchase limit for one task detail. strategyId and strategyClassDetailId are
         * sent as strategy_id and strategy_class_details_id, the same keys the task list response
         * reads them from.
         */
        public StationCheckLimitRequest(Context context, String strategyId, String strategyClassDetailId) {
            super(context);
            this.strategyId = strategyId;
            this.strategyClassDetailId = strategyClassDetailId;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("strategy_id", strategyId);
            params.put("strategy_class_details_id", strategyClassDetailId);
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            params.put("role_id", GameRoleInfo.getInstance().getRoleId());
            params.put("role_name", GameRoleInfo.getInstance().getRoleName());
            params.put("role_level", GameRoleInfo.getInstance().getRoleLevel());
            params.put("server_id", GameRoleInfo.getInstance().getServerId());
            params.put("server_name", GameRoleInfo.getInstance().getServerName());
            params.put("open_server_time", GameRoleInfo.getInstance().getOpenServerTime());
            return params;
        }
        @Override
        public String getRequestUrl() {
            return ApiUrls.strategyCheckLimitBuyUrl();
        }
    }

    //攻略初始化
    public static class StationInitRequest extends BaseEntity.Request {

        /**
         * Requests initialization data for the strategy station. It sends only the base parameters
         * and the user and role fields.
         */
        public StationInitRequest(Context context) {
            super(context);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            params.put("role_id", GameRoleInfo.getInstance().getRoleId());
            params.put("role_name", GameRoleInfo.getInstance().getRoleName());
            params.put("role_level", GameRoleInfo.getInstance().getRoleLevel());
            params.put("server_id", GameRoleInfo.getInstance().getServerId());
            params.put("server_name", GameRoleInfo.getInstance().getServerName());
            params.put("open_server_time", GameRoleInfo.getInstance().getOpenServerTime());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.strategyInitUrl();
        }
    }

    /**
     * Has no fields of its own; its parsed result is handed to the StrategyInitInfo singleton.
     */
    public static class StationInitResponse extends BaseEntity.Response{

        public StationInitResponse(String rawResponse) {
            super(rawResponse);

        }

        @Override
        protected void parseDataJSON(JSONObject dataJSON) {
            // A missing type becomes an empty string and a missing role_level becomes -1. Both
            // values are passed to StrategyInitInfo together in one call.
            String type = dataJSON.optString("type", "");
            int roleLevel = dataJSON.optInt("role_level", -1);
            StrategyInitInfo.getInstance().setStrategyInitData(type, roleLevel);
        }
    }
}
