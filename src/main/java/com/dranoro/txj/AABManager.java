/*
 * Wraps the Play Core AssetPackManager in static methods that query, fetch, cancel and remove
 * asset packs and find their files on disk. initAABContext must run first: it stores the context
 * and MainActivity, gets the manager and registers mAssetPackStateUpdateListener, and the static
 * methods that use the manager depend on it. Status queries finish asynchronously. Each result is
 * turned into JSON by getJsonFromAssetPackState, cached in mapAssetStatus and passed to
 * MainActivity.SendCommonMsgToUnity under str_event_name. The listener forwards live progress the
 * same way but never writes the cache. On-demand packs are addressed by a number appended to
 * str_on_demand_asset_pack.
 */
package com.dranoro.txj;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.AssetPackStates;
import com.google.android.play.core.assetpacks.model.AssetPackErrorCode;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源包下载管理
 * */
public class AABManager {

    /**
     * Set only through SetContext; initAABContext reads it to get the AssetPackManager instance.
     */
    private static Context mContext;
    private static String TAG = "AABManager";

    //event_name
    public static String  str_event_name = "assetpack";
    //asset pack 下载失败的事件名
    public static String str_event_name_assetpack_error = "assetpack_error";

    /**
     * Pack names as they must appear in the app bundle. The on-demand name is only a prefix:
     * GetOnDemandAssetPackNameByNum appends the split number, so split 2 becomes
     * "on_demand_asset_pack2".
     */
    public static String str_install_time_asset_pack = "install_time_asset_pack";
    public static String str_fast_follow_asset_pack = "fast_follow_asset_pack";
    public static String str_on_demand_asset_pack = "on_demand_asset_pack";

    //Function-Related Variables:
    private static AssetPackManager assetPackManager;
    /**
     * Starts false and is set true the first time the listener opens the cellular-data dialog.
     * This class never resets it, so later WAITING_FOR_WIFI updates show no dialog unless other
     * code clears it.
     */
    public static boolean waitForWifiConfirmationShown = false;
    /**
     * Receiver of every JSON status message; it must be set before any query callback or listener
     * update arrives, or those calls throw.
     */
    private static MainActivity mMainActivity;
    /**
     * Maps a pack name to the JSON of its last queried state. Only the completion callback in
     * queryAssetPackStatusByName writes it; listener updates never do.
     */
    public static Map<String, String> mapAssetStatus = new HashMap<>();

    /**
     * @function init : set context
     * @param context
     */
    public static void initAABContext(Context context, MainActivity activity){
        LogUtil.d( TAG, "initAABContext()");
        // SetContext must come first because getInstance reads mContext. Registering here means
        // state updates start flowing before any fetch is made.
        SetContext(context, activity);
        assetPackManager = AssetPackManagerFactory.getInstance(mContext);
        assetPackManager.registerListener(mAssetPackStateUpdateListener);
    }


    /**自定义辅助函数：获取已保存的资源状态*/
    public static String GetAssetPackStatus(String asset_pack_name){
        LogUtil.d(TAG, "GetAssetStatus() asset_pack_name:"+asset_pack_name);
        // Returns an empty string, never null, for a pack that has not been queried yet or whose
        // query failed before caching.
        return mapAssetStatus.get(asset_pack_name) == null ? "" :mapAssetStatus.get(asset_pack_name);
    }

    /**@function 查询所有指定的 asset pack 状态. */
    public static void QueryAllAssetPackStates(int nSplitNum){
        LogUtil.d(TAG, "QueryAllAssetPackState()");
        // Fires independent asynchronous queries for the install-time and fast-follow packs, then
        // on-demand packs 1..nSplitNum. Each answer arrives through its own task, so the order of
        // results is not fixed.
        AABManager.queryAssetPackStatusByName(str_install_time_asset_pack);
        AABManager.queryAssetPackStatusByName(str_fast_follow_asset_pack);
        reqestDownLoadAllAssetPacks(nSplitNum);
    }

    //Activity's life cycle functions:
    public static void onDestroy(){
        LogUtil.d(TAG, "onDestroy()");
        // After this no listener updates reach Unity until registerListenerAAB or initAABContext
        // registers the listener again.
        assetPackManager.unregisterListener(mAssetPackStateUpdateListener);
    }

    /**注册下载监听*/
    public static void registerListenerAAB(){
        LogUtil.d(TAG, "registerListenerAAB()");
        // initAABContext already registers the same listener object. Use this after
        // unregisterListenerAAB to resume updates.
        assetPackManager.registerListener(mAssetPackStateUpdateListener);
    }

    /**注销下载监听*/
    public static void unregisterListenerAAB(){
        LogUtil.d(TAG, "unregisterListenerAAB()");
        assetPackManager.unregisterListener(mAssetPackStateUpdateListener);
    }

    /**清除下载监听*/
    public static void clearListenersAAB(){
        LogUtil.d(TAG, "clearListenersAAB()");
        // Removes every listener on the shared manager, not only mAssetPackStateUpdateListener.
        assetPackManager.clearListeners();
    }

    /**@function 查询全部 on-demand 分包的状态.*/
    public static void reqestDownLoadAllAssetPacks(int nSplitNum){
        LogUtil.d(TAG, "reqestDownLoadAllAssetPacks()");
        //query status
        for (int nSplitNumIndex = 1; nSplitNumIndex <= nSplitNum; nSplitNumIndex ++){
            // Only queries state and never calls fetch. With nSplitNum 3 it queries
            // on_demand_asset_pack1, 2 and 3; with zero or a negative value the loop queries
            // nothing.
            String asset_pack_name = str_on_demand_asset_pack + nSplitNumIndex;
            AABManager.queryAssetPackStatusByName(asset_pack_name);
        }
    }

    /**@function 通过 asset_pack_name 请求下载指定的 asset pack */
    public static void reqestDownLoadAssetPackByName(String asset_pack_name){
        // The query starts before the fetch, so its answer may show the state from before the
        // download request.
        AABManager.queryAssetPackStatusByName(asset_pack_name);//请求asset-pack状态
        LogUtil.d( TAG, "reqestDownLoadAssetPackByName() asset_pack_name:"+asset_pack_name);
        List<String> assetPackNames = new ArrayList<String>();
        assetPackNames.add(asset_pack_name);
        // The Task returned by fetch is not kept. Progress and failures come back only through
        // mAssetPackStateUpdateListener.
        assetPackManager.fetch(assetPackNames);
    }

    public static String cancelAABBySplitNum(int split_num){
        // Split 4 cancels "on_demand_asset_pack4" and returns that pack's state as JSON.
        return cancelAAB(GetOnDemandAssetPackNameByNum(split_num));
    }

    /**@function 取消指定 asset pack 的下载
     * @param asset_pack_name : 资源包名
     */
    public static String cancelAAB(String asset_pack_name){
        LogUtil.d(TAG, "cancelAAB() asset_pack_name:"+asset_pack_name);
        List<String> asset_pack_names = new ArrayList<>();
        asset_pack_names.add(asset_pack_name);
        // cancel answers synchronously with an AssetPackStates, unlike the Task-based calls in
        // this class.
        AssetPackStates assetPackStates = assetPackManager.cancel(asset_pack_names);

        // Expects the result to hold an entry for this name. getJsonFromAssetPackState
        // dereferences the state, so a missing entry throws here instead of returning JSON.
        AssetPackState assetPackState = assetPackStates.packStates().get(asset_pack_name);

        String json = getJsonFromAssetPackState(assetPackState);
        LogUtil.d(TAG, "cancelAAB() json:"+json);
        return json;
    }

    /**@function 移除指定分包编号的 asset pack(具体操作由应用市场决定)*/
    public static void removePackBySplitNum(int split_num){
        LogUtil.d(TAG, "removePackBySplitNum() split_num:"+split_num);
        removePackAAB(GetOnDemandAssetPackNameByNum(split_num));
    }

    /**@function 删除下载的资源，make sure 资源不在下载。 */
    public static void removePackAAB(final String asset_pack_name){
        // Removal runs asynchronously. All three callbacks only log; none updates mapAssetStatus
        // or notifies MainActivity, so callers learn the new state only from a later query or a
        // listener update.
        LogUtil.d(TAG, "removePackAAB() asset_pack_name:"+asset_pack_name);
        //Remove asset pack:
        Task<Void> removeTask = assetPackManager.removePack(asset_pack_name);

        //Listen for removal events:
        removeTask.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                LogUtil.d(TAG, "removePackAAB() onComplete() asset_pack_name:"+asset_pack_name);
            }
        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        LogUtil.d(TAG, "removePackAAB() onFailure() asset_pack_name:"+asset_pack_name);
                    }
                }).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void succes) {
                LogUtil.d(TAG, "removePack() onSuccess() asset_pack_name:"+asset_pack_name);
            }
        });
    }

    /**@function 请求下载指定编号的分包.*/
    public static void reqestDownLoadAssetPackBySplitNum(int split_num ){
        // Unlike reqestDownLoadAssetPackByName, no status query comes before the fetch.
        String asset_pack_name = GetOnDemandAssetPackNameByNum(split_num);
        LogUtil.d( TAG, "reqestDownLoadAssetPackBySplitNum() asset_pack_name:"+asset_pack_name);
        List<String> assetPackNames = new ArrayList<String>();
        assetPackNames.add(asset_pack_name);
        assetPackManager.fetch(assetPackNames);
    }

    /**@function 通过指定的 asset pack name 查询 aab 下载状态.
     * @param asset_pack_name: 指定的 asset pack name
     */
    public static void queryAssetPackStatusByName(String asset_pack_name) {
        LogUtil.d( TAG, "queryAssetPackStatusByName() asset_pack_name:"+asset_pack_name);
        // The state is requested for a single pack, so the result map holds at most this one name.
        Task<AssetPackStates> assetPackStatesTask = assetPackManager.getPackStates(Collections.singletonList(asset_pack_name));
        assetPackStatesTask.addOnCompleteListener(new OnCompleteListener<AssetPackStates>() {
            @Override
            public void onComplete(Task<AssetPackStates> task) {
                try {
                    // getResult throws when the task failed, and a missing entry leaves
                    // assetPackState null. The catch below turns both cases into a log line, so
                    // nothing is cached or sent.
                    AssetPackStates assetPackStates = task.getResult();
                    AssetPackState assetPackState = assetPackStates.packStates().get(asset_pack_name);

                    // totalBytes covers every pack in the result, which here is only this one.
                    long totalSize = assetPackStates.totalBytes();
                    LogUtil.d( TAG, "queryAssetPackStatusByName() assetPackStateSize:"+totalSize);
                    if (assetPackState.errorCode() == AssetPackErrorCode.NO_ERROR){
                        LogUtil.d( TAG, "queryAssetPackStatusByName() 资源包名称 name: " + assetPackState.name()+ " 查询成功");
                    }else {
                        LogUtil.d( TAG, "queryAssetPackStatusByName() 资源包名称 name: " + assetPackState.name()+ " 查询失败");
                    }

                    if (assetPackState.status() == AssetPackStatus.UNKNOWN) {
                        LogUtil.d( TAG, "queryAssetPackStatusByName() 资源包名称 name: " + assetPackState.name()+ "  还没有请求下载.");
                    }

                    LogUtil.d( TAG, "queryAssetPackStatusByName() assetPackState.toString():"+assetPackState.toString());
                    String json = getJsonFromAssetPackState(assetPackState);
                    // Cached under the name the state reports, then sent. The failure path skips
                    // both steps.
                    mapAssetStatus.put(assetPackState.name(), json);
                    mMainActivity.SendCommonMsgToUnity( str_event_name, json);
                    LogUtil.d( TAG, "queryAssetPackStatusByName() msg:"+json);
                } catch (Exception e) {
                    LogUtil.d( TAG, "queryAssetPackStatusByName() e:"+e.getMessage());
                }
            }
        });
        // Runs alongside the completion listener on success and only logs the same JSON.
        assetPackStatesTask.addOnSuccessListener(new OnSuccessListener<AssetPackStates>() {
            @Override
            public void onSuccess(AssetPackStates assetPackStates) {
                AssetPackState assetPackState = assetPackStates.packStates().get(asset_pack_name);
                String json = getJsonFromAssetPackState(assetPackState);
                LogUtil.d( TAG, "queryAssetPackStatusByName() addOnSuccessListener() json:"+json);
            }
        });
        // On failure the completion listener also runs; its getResult call throws and is caught
        // there.
        assetPackStatesTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                LogUtil.d( TAG, "queryAssetPackStatusByName() addOnFailureListener() asset_pack_name:"+asset_pack_name+",e.getMessage():"+e.getMessage());
            }
        });
    }


    /**@function 通过分包编号获取分包的名称.
     * @param split_num: 分包编号
     * @return on-demand asset pack name
     * */
    public static String GetOnDemandAssetPackNameByNum(int split_num){
        // Plain concatenation with no padding: 1 gives "on_demand_asset_pack1", 12 gives
        // "on_demand_asset_pack12".
        return str_on_demand_asset_pack + split_num;
    }

    public static int GetOnDemandAssetPackIndexByAssetPackName(String asset_pack_name){
        // The fast-follow pack maps to index 0, ahead of the on-demand numbers, which start at 1.
        if (str_fast_follow_asset_pack.equals(asset_pack_name)){
            return 0;
        }

        // Only splits 1 through 9 are checked, so "on_demand_asset_pack10" falls through to -1.
        for (int nSplitIndex=1; nSplitIndex < 10; nSplitIndex++){
            if (GetOnDemandAssetPackNameByNum(nSplitIndex).equals(asset_pack_name)){
                return nSplitIndex;
            }
        }

        // Also returned for the install-time pack and for any name outside the scheme.
        return -1;
    }

    /**@function 获取指定的 split 的绝对资源所在地址.
     * @param split_num: 指定的分包编号
     * @return
     */
    public static String getAbsoluteAssetPathBySplitNum(int split_num){
        // Get a file location:
        String asset_pack_name = GetOnDemandAssetPackNameByNum(split_num);
        // For split 3 this looks up on_demand_asset_pack3; the result is empty when that pack has
        // no location yet.
        return getAbsoluteAssetPath(asset_pack_name);
    }

    public static String getFastFollowAbsoluteAssetPath(){
        return getAbsoluteAssetPath(str_fast_follow_asset_pack);
    }

    /** @function 返回指定的 asset pack 资源所在地址. */
    public static String getAbsoluteAssetPath(String asset_pack_name){
        LogUtil.d( TAG, "getAbsoluteAssetPath() asset_pack_name:" + asset_pack_name);
        // Callers get an empty string, not null, when the pack is not available, so they must test
        // for emptiness.
        String assetsFolderPath = "";
        AssetPackLocation assetPackPath = assetPackManager.getPackLocation(asset_pack_name);
        if (assetPackPath == null) {
            LogUtil.d( TAG, "getAbsoluteAssetPath() asset_pack_name:" + asset_pack_name +" asset pack is not ready 未知 Asset Pack 或资产无法使用");//资产包未就绪。可能是因为捆绑包中不存在资产包、传递资产包或者其分发类型未知。
            return assetsFolderPath;
        }else{
            // getPackLocation gives a location only for a pack that is available on the device;
            // this returns the assets folder inside it.
            assetsFolderPath = assetPackPath.assetsPath();
        }

        LogUtil.d(TAG, "getAbsoluteAssetPath() assetsFolderPath:" + assetsFolderPath);

        return assetsFolderPath;
    }

    public static boolean isExistInFastFollowAssetPackByPath(String filePath){
        LogUtil.d( TAG, "isExistInFastFollowAssetPackByPath() relativeAssetPath:" + filePath);
       return isExistByAssetPackNameAndPath(str_fast_follow_asset_pack, filePath);
    }

    public static boolean isExistInAssetPackBySplitNumAndPath(int split_num, String filePath){
        LogUtil.d( TAG, "isExistInAssetPackBySplitNumAndPath() split_num:" + split_num +",relativeAssetPath:" + filePath);

        // Reuses the same split-number naming as the other on-demand helpers.
        return isExistByAssetPackNameAndPath(GetOnDemandAssetPackNameByNum(split_num), filePath);
    }

    public static boolean isExistByAssetPackNameAndPath(String asset_pack_name, String filePath){
        LogUtil.d( TAG, "isExistByAssetPackNameAndPath() asset_pack_name:" + asset_pack_name +",relativeAssetPath:" + filePath);
        // Stays false when the pack has no location, so a pack that is not yet available reads the
        // same as a missing file.
        boolean bResult = false;
        String assetsFolderPath = "";
        AssetPackLocation assetPackPath = assetPackManager.getPackLocation(asset_pack_name);
        if (assetPackPath == null) {
            LogUtil.d( TAG, "isExistByAssetPackNameAndPath() asset_pack_name:" + asset_pack_name +" asset pack is not ready 未知 Asset Pack 或资产无法使用");//资产包未就绪。可能是因为捆绑包中不存在资产包、传递资产包或者其分发类型未知。
            return bResult;
        }else{
            assetsFolderPath = assetPackPath.assetsPath();
        }

        LogUtil.d(TAG, "isExistByAssetPackNameAndPath() assetsFolderPath:" + assetsFolderPath);
        // No separator is inserted, so filePath must begin with one: "/cfg/a.json" joined to
        // ".../assets" gives ".../assets/cfg/a.json".
        String fullPath = assetsFolderPath +filePath;
        File file = new File(fullPath);
        //判断文件是否存在
        bResult = file.exists();
        return bResult;
    }

    /**
     * Instance method unlike the rest of the class, though it uses only the static manager. It
     * writes file contents to the log and returns nothing.
     */
    public void printContentAbsoluteAssetPath(String asset_pack_name,String strRelativeAssetPath) {
        LogUtil.d( TAG, "getAbsoluteAssetPath() asset_pack_name:" + asset_pack_name+",relativeAssetPath:"+strRelativeAssetPath);
        String assetsFolderPath = "";
        AssetPackLocation assetPackPath = assetPackManager.getPackLocation(asset_pack_name);
        if (assetPackPath == null) {
            LogUtil.d( TAG, "getAbsoluteAssetPath() asset_pack_name:" + asset_pack_name +" asset pack is not ready 未知 Asset Pack 或资产无法使用");//资产包未就绪。可能是因为捆绑包中不存在资产包、传递资产包或者其分发类型未知。
            return ;
        }else{
            assetsFolderPath = assetPackPath.assetsPath();
        }

        LogUtil.d(TAG, "getAbsoluteAssetPath() assetsFolderPath:" + assetsFolderPath);
        // Joined without a separator, in the same way as isExistByAssetPackNameAndPath.
        File fileGetURIFrom = new File(assetsFolderPath + strRelativeAssetPath);
        // Directories and missing paths are skipped silently.
        if (fileGetURIFrom.isFile()) {
            // 获得分包内文件
            try (InputStream is = new FileInputStream(fileGetURIFrom)) {
                // 返回字节的总数
                int len = is.available();
                // The buffer size comes from available() on a freshly opened file stream; the
                // bytes are then decoded with the platform default charset for logging.
                byte[] buffer = new byte[len];
                // 读取文件中数据并保存到buffer中
                is.read(buffer);
                LogUtil.d("TAG", "##########################################################1");
                LogUtil.d("TAG", new String(buffer));
                LogUtil.d("TAG", "--------------------------------------------------------2");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**@function: 将 AssetPackState 转换成 Json 字符串
     * @param assetPackState: assetPackState
     * @return result Json String
     * */
    public static String getJsonFromAssetPackState(AssetPackState assetPackState){
        // Builds the flat JSON message sent to MainActivity for every status report, with both the
        // numeric status and its name.
        JSONObject json = new JSONObject();
        try {
            json.put("name", assetPackState.name());
            json.put("status", assetPackState.status());
            json.put("status_name", GetStatusNameByCode(assetPackState.status()));
            json.put("bytesDownloaded", assetPackState.bytesDownloaded());
            json.put("totalBytesToDownload", assetPackState.totalBytesToDownload());
            json.put("transferProgressPercentage", assetPackState.transferProgressPercentage());
            // Written under the key "split_index:", colon included, so readers of this JSON must
            // use that exact key.
            int split_index = GetOnDemandAssetPackIndexByAssetPackName(assetPackState.name());
            json.put("split_index:", split_index);
            long nBytesDownloaded = assetPackState.bytesDownloaded();
            long nTotalBytesToDownload = assetPackState.totalBytesToDownload();
            double nPercentage = 0.0;
            // The guard keeps "0.00" when the total is zero, where 0 * 100.0 / 0 would give NaN.
            // For 2,500 of 10,000 bytes it gives 25.0.
            if (nTotalBytesToDownload > 0){
                nPercentage = (nBytesDownloaded * 100.0) / nTotalBytesToDownload;
            }
            // Sent as a string rounded to two decimals, so 25.0 becomes "25.00", while
            // transferProgressPercentage above stays a number.
            json.put("percentage", String.format("%.2f",nPercentage));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     *@function 通过请求显示对话框来允许用户确定是否下载大文件资产包。*/
    public static void showCellularDataConfirmation(){
        // The returned Task is dropped and waitForWifiConfirmationShown is left unchanged, so the
        // listener may still show its own dialog later.
        assetPackManager.showCellularDataConfirmation(mMainActivity);
    }

    /**@function 资源包下载状态回调*/
    public static AssetPackStateUpdateListener mAssetPackStateUpdateListener =  new AssetPackStateUpdateListener() {
        // Static listener created at class load. It reads mMainActivity only when an update
        // arrives, which is why initAABContext sets the activity before registering it.
        @Override
        public void onStateUpdate(AssetPackState assetPackState) {
            LogUtil.d( TAG, "mAssetPackStateUpdateListener onStateUpdate() state:"+assetPackState.status() +",name:"+assetPackState.name()+",bytesDownloaded:"+assetPackState.bytesDownloaded());
            // DOWNLOADING, TRANSFERRING, COMPLETED, FAILED, PENDING and CANCELED each send the
            // state's JSON under str_event_name. The remaining cases send nothing.
            switch (assetPackState.status()) {
                case AssetPackStatus.DOWNLOADING:
                    // file download status
                    String strDownloading = getJsonFromAssetPackState(assetPackState);
                    mMainActivity.SendCommonMsgToUnity(str_event_name, strDownloading);
                    LogUtil.d( TAG, "AssetPackStateUpdateListener:onStateUpdate() DOWNLOADING msg:"+strDownloading);
                    break;
                case AssetPackStatus.TRANSFERRING:
                    // asset files delivery
                    String strTransferring = getJsonFromAssetPackState(assetPackState);
                    LogUtil.d( TAG, "AssetPackStateUpdateListener:onStateUpdate() TRANSFERRING msg:"+strTransferring);
                    mMainActivity.SendCommonMsgToUnity(str_event_name, strTransferring);
                    break;
                case AssetPackStatus.COMPLETED:
                    //file download finish and complete
                    String strCompleted = getJsonFromAssetPackState(assetPackState);
                    mMainActivity.SendCommonMsgToUnity(str_event_name, strCompleted);
                    LogUtil.d( TAG, "AssetPackStateUpdateListener:onStateUpdate() COMPLETED");
                    // 资产包可供进一步使用的情况
                    /**可能:
                        提取完成。应用可在该阶段立即开始使用其资产。
                        更新安装完毕。在新版本可供使用之前，将移除旧版本。最新资产包可供进一步使用。
                        */
                    break;
                case AssetPackStatus.FAILED:
                    //下载失败
                     /**可能:
                        提取出现错误（失败）。
                        可恢复的更新安装错误。在安装器停止之前，资产包将一直处于该状态（我们可能需要调用 remove()，以清除旧版本和新下载）。*/
                    String strFailed = getJsonFromAssetPackState(assetPackState);
                    LogUtil.d( TAG, "AssetPackStateUpdateListener:onStateUpdate() FAILED msg:"+strFailed);
                    mMainActivity.SendCommonMsgToUnity(str_event_name, strFailed);
                    break;
                case AssetPackStatus.PENDING:
                    //开始下载资源包
                    String strPending = getJsonFromAssetPackState(assetPackState);
                    LogUtil.d( TAG, "AssetPackStateUpdateListener:onStateUpdate() PENDING msg:"+strPending);
                    mMainActivity.SendCommonMsgToUnity(str_event_name, strPending);
                    break;
                case AssetPackStatus.CANCELED:
                    //取消下载
                    String strCanceled = getJsonFromAssetPackState(assetPackState);
                    LogUtil.d( TAG, "AssetPackStateUpdateListener:onStateUpdate() CANCELED msg:"+strCanceled);
                    mMainActivity.SendCommonMsgToUnity(str_event_name, strCanceled);
                    break;
                case AssetPackStatus.WAITING_FOR_WIFI:
                    //当请求下载资源包时，但当前没有 WiFi 链接，且cellular下载设置为 false， 状态为 WAITING_FOR_WIFI
                    if(!AABManager.waitForWifiConfirmationShown())
                    {
                        // Opened only while the flag is false, and the flag is set right after the
                        // dialog is requested rather than after the user answers.
                        Task<Integer> confirmationDialogTask = assetPackManager.showCellularDataConfirmation(mMainActivity);
                        confirmationDialogTask.addOnSuccessListener(new OnSuccessListener<Integer>() {
                            @Override
                            public void onSuccess(Integer result) {
                                // Both outcomes are only logged. Acceptance is expected to let the
                                // pending download continue through later listener updates.
                                if (result == Activity.RESULT_OK) {
                                    // The user has accepted the download via a cellular network.
                                    LogUtil.d(TAG, "AssetPackStateUpdateListener:onStateUpdate() " +
                                            " WAITING_FOR_WIFI Confirmation dialog has been accepted.");
                                } else if (result == Activity.RESULT_CANCELED) {
                                    // The user has denied or canceled the confirmation dialog.
                                    LogUtil.d(TAG, "AssetPackStateUpdateListener:onStateUpdate() " +
                                            " WAITING_FOR_WIFI Confirmation dialog has been denied by the user.");
                                }
                            }
                        });
                        // Set even if the dialog fails to show, so a failed attempt is not
                        // retried.
                        waitForWifiConfirmationShown = true;
                    }
                    break;
                case AssetPackStatus.NOT_INSTALLED:
                    //资源包未安装
                    String strNotInstalled = getJsonFromAssetPackState(assetPackState);
                    // Built for the log only and never sent.
                    LogUtil.d( TAG, "AssetPackStateUpdateListener:onStateUpdate() NOT_INSTALLED msg:"+strNotInstalled);
                    break;
                //并非所有状态
                default:
                    // Any other status, UNKNOWN included, is ignored by the listener.
                    break;
            }
        }
    };

    /**
     * @function: 将 下载的状态 code 转换成 enum 名称
     * @param statusCode 状态 code
     * @return
     * */
    public static String GetStatusNameByCode(int statusCode){
        String result = "";
        // Any code outside the listed statuses maps to an empty string, which then appears as
        // status_name in the JSON.
        switch (statusCode) {
            case AssetPackStatus.DOWNLOADING:
                result = "DOWNLOADING";
                break;
            case AssetPackStatus.TRANSFERRING:
                result = "TRANSFERRING";
                break;
            case AssetPackStatus.COMPLETED:
                result = "COMPLETED";
                break;
            case AssetPackStatus.FAILED:
                result = "FAILED";
                break;
            case AssetPackStatus.PENDING:
                result = "PENDING";
                break;
            case AssetPackStatus.CANCELED:
                result = "CANCELED";
                break;
            case AssetPackStatus.WAITING_FOR_WIFI:
                result = "WAITING_FOR_WIFI";
                break;
            case AssetPackStatus.NOT_INSTALLED:
                result = "NOT_INSTALLED";
                break;
            // Falls through into default, which only breaks, so the result remains "UNKNOWN".
            case AssetPackStatus.UNKNOWN:
                result = "UNKNOWN";
            default:
                break;
        }

        return result;
    }

    public static void SetContext(Context context, MainActivity activity){
        // Both references are held statically for the life of the process, and later calls replace
        // them.
        mContext = context;
        mMainActivity = activity;
    }

    public static boolean waitForWifiConfirmationShown(){
        // Getter for the public flag, read by the listener's WAITING_FOR_WIFI case.
        return waitForWifiConfirmationShown;
    }
}
