/*
 * Connects a game activity to the UnlockGame SDK. It forwards the activity's lifecycle, input and
 * menu events to the SDK, runs login, account switching, in-app and subscription payment, exit
 * dialogs and event reports, and sends SDK results back to the game through MainActivity's message
 * methods. The game calls in through the common_fun_* methods, whose method_name strings pick an
 * action. Some of those calls fill the shared fields snFlowPayModel, submitCpOrderJson and
 * taskStatusJson, which the SDK's synchronous listeners poll once a second until a reply arrives.
 * SetActivity must run before InitSdk, and InitSdk before OnCreate or any forwarded event, because
 * InitSdk assigns unlockGame and registers the SDK listeners.
 */
package com.dranoro.txj;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.data.info.StrategyStationTaskInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.GameConfig;
import com.welnemex.sdk.frame.info.OrderInfo;
import com.welnemex.sdk.unlockgame.UnlockGame;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IBaseSdkHelper against one UnlockGame instance. State lives in instance fields,
 * except the three static red-point fields, which the red-point listener overwrites.
 */
public class AskjSdkHelper implements IBaseSdkHelper {
    public static final String TAG = "AskjSdkHelper";
    /**
     * The activity passed to most SDK calls. SetActivity and OnCreate both assign it, so after
     * SetActivity it is the same object as mContext.
     */
    private MainActivity mSuperActivity;

    /**
     * Set only by SetActivity. InitSdk, login, SetToken and the update check all use it, so
     * SetActivity has to run first.
     */
    private MainActivity mContext;
    private Bundle mBundle;
    /**
     * Assigned only in InitSdk, from UnlockGame.getInstance(). Every forwarding method
     * dereferences it.
     */
    private UnlockGame unlockGame;
    private boolean inited;

    /**
     * Returned to the SDK by the red-point listener each time the status changes. The two fields
     * below hold the latest state and message count the SDK reported.
     */
    public static boolean CustomerRedPoinRetValue = true;
    public static int CustomerRedPoinStatus = 0;
    public static int CustomerRedPoinMsgNum = 0;    // 默认0

    /**
     * True while a login request is in flight. OnLogin_runOnUiThread refuses a second request
     * until one of the login callbacks clears it.
     */
    private boolean hasLogin;
    /**
     * Holds "" until the update check answers, then "1" for onUpdate or "0" for onCancel.
     * SetCheckAppUpdate resends whatever is current, so a call before the answer sends "".
     */
    private String checkAppUpdate = "";
    String m_userid = "";
    String m_token = "";
    String m_userName = "";

    /**
     * Stores the token and pushes it to the activity; with a null mContext only the field changes.
     * The log line masks the value, printing "<empty>" or "<hidden>".
     */
    public void SetToken( String token) {
        LogUtil.i(TAG, "SetToken() token:" + (token == null || token.isEmpty() ? "<empty>" : "<hidden>"));
        m_token = token;
        if( mContext != null ) { mContext.SetAccountToken(token); }
    }

    String m_subChannelSubName = "";
    String m_SDKVersionCode = "";
    String m_SdkExtension = "";
    String m_IdentifyId = "";
    String m_DeviceId = "";

    int m_GameId = 0;
    int m_ChannelId = 0;
    int m_SubChannelID = 0;
    public String mGameName                 = "";
    public  String ServerName               = "";

    /**
     * Reply slot for the trade-sn listener. common_fun_void("prereg") fills it; the listener turns
     * it into an OrderInfo and then sets it back to null.
     */
    PayModel    snFlowPayModel              = null;
    /**
     * Reply slot for the order listener: "" means no reply yet, and
     * common_fun_void("SubmitCpOrder") sets it.
     */
    String      submitCpOrderJson           = "";
    /**
     * Reply slot for the task-status listener: null means no reply yet, and both
     * "UpdateTaskStatus" and "sdkquerytaskstatus" in common_fun_void set it.
     */
    String      taskStatusJson              = null;

    /**
     * True from switchLogin until the switch is cancelled or a later login succeeds. While it is
     * set, further switchLogin calls return at once.
     */
    boolean isSwitchLoging = false;

    /**
     * Maps a product id to its product JSON string. queryProduct callbacks fill it; GetProduct and
     * GetProductInfo read it.
     */
    HashMap<String, String> allProducts = new HashMap<String, String>();

    /**
     * Keeps the activity and bundle and reads the app label as the game name for orders and
     * payments, then forwards onCreate. unlockGame must already be set by InitSdk, or the forward
     * throws NullPointerException.
     */
    @Override
    public void OnCreate(MainActivity mainActivity, Bundle bundle) {
        mSuperActivity = mainActivity;
        mBundle = bundle;
        mGameName = getApplicationName(mSuperActivity);

        // A second onCreate forward; InitSdk has already forwarded one with its own saved state.
        unlockGame.onCreate(mSuperActivity, mBundle);
    }

    /**
     * Casts the context to MainActivity, so passing any other Context throws ClassCastException.
     * Both activity fields then point to it.
     */
    @Override
    public void SetActivity(Context context) {
        mContext = (MainActivity)context;
        mSuperActivity = mContext;
    }

    /**
     * Gets the SDK singleton, records its version code as a string and forwards onCreate with the
     * saved state. It then sets fixed game and sub-channel ids and registers the listeners the SDK
     * calls back into.
     */
    @Override
    public void InitSdk(Bundle savedInstanceState) {
        LogUtil.i(TAG, "InitSdk()");

        // The SDK object is a singleton; onBackPressed and exit fetch it again with getInstance
        // instead of using this field.
        unlockGame = UnlockGame.getInstance();

        m_SDKVersionCode = String.valueOf(unlockGame.getVersionCode());

        unlockGame.onCreate(mContext, savedInstanceState);
        // The SDK passes a state and a message count, which are stored in the static fields and
        // sent as one message. For example, state 1 and count 5 give "CustomerRedPoint::1::5".
        unlockGame.setCustomerRedPointListener((state, msgNum) -> {
            CustomerRedPoinStatus = state;
            CustomerRedPoinMsgNum = msgNum;
            LogUtil.i(TAG, "InitSdk() updateView() state:" + state + ",msgNum:" + msgNum);
            // Sent through mContext, so this listener relies on SetActivity having run.
            mContext.UnitySendMessage("CustomerRedPoint" + "::" + state + "::" + msgNum);
            // Whatever CustomerRedPoinRetValue holds at call time goes back to the SDK; it starts
            // as true.
            return CustomerRedPoinRetValue;
        });
        // GetGameId and common_fun_int("GetGameId") return this value, so both report 0 before
        // InitSdk runs.
        m_GameId = 30098;
        m_SubChannelID = 100;
        LogUtil.d(TAG, "InitSdk() updateView() m_SubChannelID:" + m_SubChannelID);

        // Each call registers one listener, except OnSDKCheckUpadateApp, which also starts the
        // update check at once through mContext.
        OnSDKSubmitCpTradeSnFlow();
        OnSDKStrategyStationTask();
        OnSDKJumpTaskId();
        OnSDKFacePainting();
        OnSDKCheckUpadateApp();
        OnSDKSubmitCpOrderAc();
    }
    /**
     * Registers a synchronous listener. For each product id it sends "prereg" to the game and
     * blocks the SDK's calling thread until common_fun_void("prereg") fills snFlowPayModel. It
     * then builds the OrderInfo from that model.
     */
    public void OnSDKSubmitCpTradeSnFlow() {
        LogUtil.i(TAG, "OnSDKSubmitCpTradeSnFlow()");
        unlockGame.setSubmitCpTradeSnFlow(new ISDK.SubmitCpTradeSnListener() {
            @Override
            public OrderInfo submitRequestSync( String productId) {
                LogUtil.i(TAG, "OnSDKSubmitCpTradeSnFlow() submitRequestSync() productId:" + productId);
                // 调用unity函数 通知预登记
                mSuperActivity.SendCommonMsgToLuaUnity("prereg",productId);

                //等待unity数据回传
                while(true){
                    // Polls once a second. The reply has to arrive on another thread, because this
                    // thread stays in the loop until snFlowPayModel is non-null.
                    if( snFlowPayModel == null ){
                        LogUtil.i(TAG, "OnSDKSubmitCpTradeSnFlow() waiting");
                        try {
                            // An interrupt is only printed and the loop continues, so interrupting
                            // the thread does not end the wait.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }else {
                        LogUtil.i(TAG, "OnSDKSubmitCpTradeSnFlow() end");

                        // Currency.getInstance throws IllegalArgumentException for an unknown
                        // code, and Integer.parseInt throws NumberFormatException for a role level
                        // such as "". Either exception reaches the SDK instead of an OrderInfo.
                        // The item name fills two argument positions.
                        OrderInfo orderInfo1 = new OrderInfo(
                                snFlowPayModel.getItemPrice(),
                                Currency.getInstance(snFlowPayModel.getCurrencyString()),
                                mGameName,
                                snFlowPayModel.getServerID(),
                                snFlowPayModel.getServerName(),
                                snFlowPayModel.getRoleID(),
                                snFlowPayModel.getRoleName(),
                                Integer.parseInt(snFlowPayModel.getRoleLevel()),
                                snFlowPayModel.getItemID(),
                                snFlowPayModel.getItemName(),
                                snFlowPayModel.getItemDes(),
                                snFlowPayModel.getGooglePayID(),
                                snFlowPayModel.getItemName(),
                                snFlowPayModel.getCpOrderId(),
                                snFlowPayModel.getExtension());
                        // Clearing the slot makes the next request wait for a fresh reply instead
                        // of reusing this one.
                        snFlowPayModel = null;
                        return orderInfo1;
                    }
                }
            }
        });
    }

    /**
     * Registers a synchronous listener that asks the game for a CP order id for the SDK's order.
     * It blocks until common_fun_void("SubmitCpOrder") stores the reply JSON.
     */
    public void OnSDKSubmitCpOrderAc() {
        LogUtil.i(TAG, "OnSDKSubmitCpOrderAc()");
        unlockGame.setSubmitCpOrderListener(new ISDK.SubmitCpOrderListener() {
            @Override
            public OrderInfo submitOrderSync(OrderInfo orderInfo) {
                LogUtil.i(TAG, "OnSDKSubmitCpOrderAc() submitOrderSync() orderInfo:" + orderInfo);
                // Only the goods id of the SDK's order is sent to the game.
                mSuperActivity.SendCommonMsgToLuaUnity("submitCpOrder",orderInfo.getGoodsId());

                //等待unity数据回传
                while(true){
                    // An empty submitCpOrderJson means the engine has not answered yet.
                    // common_fun_void("SubmitCpOrder") sets it, which ends this wait.
                    if( submitCpOrderJson.isEmpty() ){
                        LogUtil.i(TAG, "OnSDKSubmitCpOrderAc() waiting");
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }else {
                        LogUtil.i(TAG, "OnSDKSubmitCpOrderAc() end  " + submitCpOrderJson);
                        // A parse failure is caught by the broad catch and leaves cpOrderId as "".
                        // A reply like {"cpOrderId":"A1"} sets the order's trade sn to "A1".
                        JSONObject cpJson = null;
                        String cpOrderId = "";
                        try {
                            cpJson = new JSONObject(submitCpOrderJson);
                            cpOrderId = GetStringValueByKeyFromJson(cpJson, "cpOrderId", "");
                        }catch( Exception e){
                            e.printStackTrace();
                        }
                        LogUtil.i(TAG, "OnSDKSubmitCpOrderAc() cpOrderId " + cpOrderId );
                        // The SDK's own OrderInfo is changed in place and returned.
                        orderInfo.setCpTradeSn(cpOrderId);

                        // Resetting to "" re-arms the wait for the next order.
                        submitCpOrderJson = "";
                        return orderInfo;
                    }
                }
            }
        });
    }

    /**
     * Registers a synchronous listener that sends the task ids to the game and waits for a JSON
     * status map. It then marks each task "1" or "0" on the list the SDK passed in and returns
     * that list.
     */
    public void OnSDKStrategyStationTask() {
        LogUtil.i(TAG, "OnSDKStrategyStationTask()");

        unlockGame.setStrategyStationTaskListener(new ISDK.StrategyStationTaskListener() {
            @Override
            public List<StrategyStationTaskInfo> submitTaskStatusSync(List<StrategyStationTaskInfo> list) {
                // Each id is followed by "::", so ids "a" and "b" give "a::b::", and an empty list
                // gives "".
                StringBuffer  taskStrBuffer = new StringBuffer();
                for( int i=0; i< list.size(); i++ ){
                    StrategyStationTaskInfo taskInfo = list.get(i);
                    taskStrBuffer.append(taskInfo.getId()).append("::");
                }

                LogUtil.i(TAG, "OnSDKStrategyStationTask()" + "  taskStrBuffer: ->" + taskStrBuffer.toString());
                // The reply is expected through common_fun_void under this same name or under
                // "UpdateTaskStatus".
                mSuperActivity.SendCommonMsgToLuaUnity("sdkquerytaskstatus",taskStrBuffer.toString());

                //等待unity数据回传
                while(taskStatusJson == null ){
                    // Same one-second polling as the other listeners; the loop ends only when
                    // another thread sets taskStatusJson.
                    LogUtil.i(TAG, "OnSDKStrategyStationTask()" + "  waiting");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Starting from an empty object means a reply that fails to parse leaves every
                // lookup at its default, so every task is marked "0".
                JSONObject list_json = new JSONObject();
                try {
                    list_json = new JSONObject( taskStatusJson );
                }catch( Exception e ){
                    e.printStackTrace();
                }

                for( int i=0; i< list.size(); i++ ){
                    StrategyStationTaskInfo taskInfo = list.get(i);
                    // Each task id is a key in the reply; a missing or null key yields 0.
                    int task_status = GetIntValueByKeyFromJson(list_json, taskInfo.getId(), 0 );

                    LogUtil.i(TAG, "OnSDKStrategyStationTask()" + "  task id:" + taskInfo.getId()
                            + ",task_status:" + task_status );

                    // Only status 2 counts as done. With {"a":2,"b":1}, task a becomes "1" and
                    // task b becomes "0".
                    if(task_status == 2) {
                        taskInfo.setStatus("1");
                    }else
                        taskInfo.setStatus("0");
                }

                // Clearing it makes the next query wait for a new reply.
                taskStatusJson = null;
                return list;}
        });
    }
    /**
     * Forwards each task id the SDK reports to the game as "sdkjumptask".
     */
    public void OnSDKJumpTaskId() {
        LogUtil.i(TAG, "setJumpTaskIdListener()");

        unlockGame.setJumpTaskIdListener(new ISDK.JumpTaskIdListener() {
            @Override
            public void getTaskId(String taksId) {
                LogUtil.i(TAG, "setJumpTaskIdListener()" + "  taskId:" + taksId);
                mSuperActivity.SendCommonMsgToLuaUnity("sdkjumptask",taksId);
            }
        });
    }

    /**
     * On success the task id goes to the game with the same "sdkjumptask" tag the jump-task
     * listener uses. Cancel and error are only logged.
     */
    public void OnSDKFacePainting() {
        LogUtil.i(TAG, "setFacePaintingCallback()");
        unlockGame.setFacePaintingCallback(new UnlockGame.Callback<String>() {
            @Override
            public void onSuccess(String taksId) {
                LogUtil.i(TAG, "setFacePaintingCallback()" + "  onSuccess taskId ： " + taksId);
                mSuperActivity.SendCommonMsgToLuaUnity("sdkjumptask",taksId);
            }
            @Override
            public void onCancel() {
                LogUtil.i(TAG, "setFacePaintingCallback()" + "  onCancel");
            }
            @Override
            public void onError(ErrorInfo errorInfo) {
                LogUtil.i(TAG, "setFacePaintingCallback()" + "  onError" + errorInfo.getMsg());
            }
        });
    }

    /**
     * Starts the SDK's update check. Either outcome records the answer in checkAppUpdate and sends
     * it to the game under "stopGameUpdate".
     */
    public void OnSDKCheckUpadateApp() {
        LogUtil.i(TAG, "checkUpdateApp()");

        unlockGame.checkAppUpdate(mContext, new ISDK.CheckAppUpdateCallBack() {
            @Override
            public void onUpdate() {
                LogUtil.i(TAG, "checkUpdateApp()" + "  onUpdate 1");
                // Sent through mContext, not mSuperActivity.
                checkAppUpdate = "1";
                mContext.SendMsgToUnity("stopGameUpdate",checkAppUpdate);
            }

            @Override
            public void onCancel() {
                LogUtil.i(TAG, "checkUpdateApp()" + "  onCancel 0");
                checkAppUpdate = "0";
                mContext.SendMsgToUnity("stopGameUpdate",checkAppUpdate);
            }
        });
    }


    /**
     * Resends the stored update answer on demand without starting a new check.
     */
    @Override
    public void SetCheckAppUpdate() {
        LogUtil.i(TAG, "SetCheckAppUpdate()");
        mContext.SendMsgToUnity("stopGameUpdate",checkAppUpdate);
    }

    /**
     * This and the other one-line overrides hand the event straight to unlockGame with
     * mSuperActivity, so each of them needs InitSdk to have run first.
     */
    @Override
    public void onStart() {
        unlockGame.onStart( mSuperActivity );
    }

    /**
     * Key-down events are not passed to the SDK; only onKeyUp is.
     */
    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {

    }

    /**
     * Returns the SDK's result for the touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return unlockGame.onTouchEvent( mSuperActivity, event );
    }

    @Override
    public void onPause() {
        unlockGame.onPause( mSuperActivity );
    }

    @Override
    public void onResume() {
        unlockGame.onResume( mSuperActivity );
    }

    @Override
    public void onNewIntent(Intent intent) {
        unlockGame.onNewIntent( mSuperActivity, intent );
    }

    @Override
    public void onStop() {
        unlockGame.onStop( mSuperActivity );
    }

    @Override
    public void onDestroy() {
        unlockGame.onDestroy( mSuperActivity );
    }

    @Override
    public void onRestart() {
        unlockGame.onRestart( mSuperActivity);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        unlockGame.onWindowFocusChanged( mSuperActivity, hasFocus);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        unlockGame.onRestoreInstanceState( mSuperActivity, savedInstanceState );
    }

    /**
     * The login itself runs on the UI thread through runOnUiThread, so callers on any thread can
     * use this method.
     */
    @Override
    public void login() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnLogin_runOnUiThread();
            }
        });
    }

    public void OnLogin_runOnUiThread() {
        LogUtil.i(TAG, "OnLogin_runOnUiThread()");

        // Stops overlapping logins: a second call while one is pending only logs.
        if (hasLogin) {
            LogUtil.i(TAG, "login() true");
            return;
        }

        // Clears the stored token, and the activity's copy, so the old token is no longer held
        // while the new attempt runs.
        SetToken("");
        hasLogin = true;
        unlockGame.login(mSuperActivity, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String token) {
                LogUtil.d(TAG, "login() onSuccess()");
                // Success clears both the in-flight flag and the switch flag, which ends a switch
                // started by switchLogin.
                hasLogin = false;
                isSwitchLoging = false;
                SetToken(token);
                // The signed-in user's id comes from the SDK's user info.
                m_userid = SdkUserInfo.getInstance().getUserId();
                // The activity receives the user id and token. On error or cancel the game gets
                // "loginFail" instead.
                mContext.OnSuccessLogin(m_userid,token);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                LogUtil.d(TAG, "login() onError() login errorInfo :" + errorInfo.getMsg());
                // Error and cancel both clear hasLogin so another login can start; isSwitchLoging
                // is left as it is.
                hasLogin = false;
                mContext.UnitySendMessage("loginFail");
            }

            @Override
            public void onCancel() {
                hasLogin = false;
                LogUtil.d(TAG, "login() onCancel() " );
                mContext.UnitySendMessage("loginFail");
            }
        });
    }

    /**
     * Forwards the back press to the SDK and then always opens the SDK exit dialog. Choosing exit
     * finishes the activity and ends the process; choosing return or cancel only logs.
     */
    @Override
    public void onBackPressed() {
        unlockGame.onBackPressed( mSuperActivity);

        UnlockGame.getInstance().exitGameDialogPopUp(mSuperActivity, new UnlockGame.ExitGameCallback() {
            @Override
            public void onReturnGame(boolean b) {
                LogUtil.d(TAG, "onBackPressed() exitGameDialogPopUp()  onReturnGame() direct:" + b);
            }

            @Override
            public void onExitGame() {
                LogUtil.d(TAG, "onBackPressed() exitGameDialogPopUp()  onExitGame() " );

                mSuperActivity.finish();
                // System.exit(0) stops the whole process right after finish.
                System.exit(0);
            }

            @Override
            public void onCancel() {
                LogUtil.d(TAG, "onBackPressed() exitGameDialogPopUp()  onCancel() " );
            }
        });
    }

    /**
     * Starts an SDK account switch unless one is already running. When the switch completes, the
     * game is told with "onSwitchAccount" and a fresh login starts.
     */
    @Override
    public void switchLogin() {
        LogUtil.i(TAG, "switchLogin()");
        if( isSwitchLoging )
            return;
        isSwitchLoging = true;
        unlockGame.switchAccount(mSuperActivity, new UnlockGame.SwitchAccountListener() {
            @Override
            public void onSwitchAccount() {
                LogUtil.i(TAG, "OnSDKSwitchLogin()  Success");
                // The game hears of the switch before the new login starts.
                mContext.UnitySendMessage("onSwitchAccount");

                // hasLogin is reset first, because the login guard would otherwise drop the new
                // login while an earlier one is still marked pending.
                hasLogin = false;
                login();
            }

            @Override
            public void onCancel() {
                LogUtil.i(TAG, "OnSDKSwitchLogin()  OnSDKSwitchLogin");
                // Only this cancel and a later login success clear the flag.
                isSwitchLoging = false;
            }
        });
    }

    @Override
    public void logout() {

    }

    @Override
    public void kickOff() {

    }

    @Override
    public void ShowAccountCenter() {

    }
    /**
     * Returns defaultVal when json has no such key or holds JSON null. val changes only after
     * getInt returns, so a caught JSONException keeps the default. A null json is not caught.
     * Example: {"lvl":7} gives 7 for key "lvl" and the default for key "x".
     */
    public int GetIntValueByKeyFromJson( JSONObject json, String key, int defaultVal ) {
        int val = defaultVal;
        try {
            if( !json.isNull(key) ) {
                val = json.getInt(key);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }

        LogUtil.i(TAG, "GetIntValueByKeyFromJson() key:" + key
                + ",val:" + val + ",defaultVal:" + defaultVal );
        return val;
    }

    /**
     * Same rules as the int reader, using getString; a key holding JSON null returns defaultVal,
     * not "null".
     */
    public String GetStringValueByKeyFromJson( JSONObject json, String key, String defaultVal ) {
        String val = defaultVal;
        try {
            if( !json.isNull(key) ) {
                val = json.getString(key);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }

        LogUtil.i(TAG, "GetStringValueByKeyFromJson() key:" + key
                + ",val:" + val + ",defaultVal:" + defaultVal );
        return val;
    }

    /**
     * Same rules, using getDouble; it supplies PayModel's price.
     */
    public double GetDoubleValueByKeyFromJson(JSONObject json, String key, double defaultVal )
    {
        double val = defaultVal;
        try {
            if( !json.isNull(key) ) {
                val = json.getDouble(key);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }

        LogUtil.i(TAG, "GetDoubleValueByKeyFromJson() key:" + key
                + ",val:" + val + ",defaultVal:" + defaultVal );
        return val;
    }

    /**
     * Returns the application's label as loaded through the package manager. OnCreate and
     * SubmitExtraData use it as the game or platform name.
     */
    public static String getApplicationName( Context context ){
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }


    /**
     * Returns the SDK's result for the key release.
     */
    @Override
    public boolean onKeyUp( int keyCode,  KeyEvent event){
        return unlockGame.onKeyUp( mSuperActivity, keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return unlockGame.onCreateOptionsMenu(mSuperActivity, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        return unlockGame.onOptionsItemSelected( mSuperActivity, item );
    }

    /*
    在执行充值时候 调用此方法
     */
    public  PayModel getPayModelFromJson( String jsonStr  ) {

        // Builds a PayModel from the game's purchase JSON. The helper reads give missing keys
        // defaults such as "", a price of 0 and a currency of "USD". If jsonStr does not parse,
        // the JSONException is caught and the PayModel is returned without any of these fields
        // set.
        JSONObject json = null;
        PayModel payInfo = new PayModel();
        try{
            json = new JSONObject( jsonStr );

            // The "andProdID" value is the store product id and also goes into the extension
            // string.
            String productId = GetStringValueByKeyFromJson(json, "andProdID", "");
            payInfo.setGooglePayID( productId );
            payInfo.setItemID(GetStringValueByKeyFromJson(json, "itemId", ""));
            payInfo.setItemName(GetStringValueByKeyFromJson(json, "itemName", ""));
            payInfo.setItemDes(GetStringValueByKeyFromJson(json, "itemDes", ""));
            payInfo.setSkuType(GetStringValueByKeyFromJson(json, "skuType", ""));
            // A missing price gives 0.0.
            payInfo.setItemPrice( GetDoubleValueByKeyFromJson(json, "price", 0 ) );
            String cpOrderId = GetStringValueByKeyFromJson(json, "cpOrderId", "");
            payInfo.setCpOrderId(cpOrderId);
            // "USD" is used when the game omits "currency".
            payInfo.setCurrencyString(GetStringValueByKeyFromJson(json, "currency", "USD"));
            payInfo.setCallbackUrl(GetStringValueByKeyFromJson(json, "callbackUrl", ""));

            String RoleId = GetStringValueByKeyFromJson(json, "roleId", "");
            payInfo.setRoleID(RoleId);
            payInfo.setRoleName(GetStringValueByKeyFromJson(json, "name", ""));
            // The level stays a string here; Pay, go_subPay and the trade-sn listener parse it
            // with Integer.parseInt later.
            payInfo.setRoleLevel(GetStringValueByKeyFromJson(json, "level", ""));
            String serId = GetStringValueByKeyFromJson(json, "serverId", "");
            payInfo.setServerID(serId);
            payInfo.setServerName(GetStringValueByKeyFromJson(json, "serverName", ""));
            payInfo.setServerLevel(GetStringValueByKeyFromJson(json, "serverLevel", ""));

            // Packs the ids into one string. For example, server "3", role "77", cpOrderId "c9"
            // and product "p1" give "|serverID:3|roleID:77|cpOrderId:c9|productCode:p1".
            String extension = "|serverID:" + serId + "|roleID:" + RoleId
                    + "|cpOrderId:" + cpOrderId
                    + "|productCode:" + productId;
            payInfo.setExtension(extension);

            // Unlike the other fields, "vip" is read directly, so a missing key throws. Because
            // this is the last step, every earlier field is already set when the catch handles it.
            payInfo.setRoleVip(json.getString("vip"));
        }catch(JSONException e){
            e.printStackTrace();
        }
        // 拼装payModel完成
        return payInfo;
    }

    /**
     * Passes the string unchanged to Pay.
     */
    @Override
    public void Mmai(String parame){
        Pay(parame);
    }

    /**
     * Parses the purchase JSON and starts an in-app payment with the SDK. Results are only logged,
     * and afterward the product id goes to the game as "prereg".
     */
    @Override
    public void Pay(String jsonData ) {

        LogUtil.i(TAG, "Pay() jsonData:" + jsonData );

        PayModel payModel = getPayModelFromJson(jsonData);

        // The level must parse as an int and the currency must be a known ISO 4217 code. Otherwise
        // an exception is thrown before the SDK is called, and the "prereg" message is never sent.
        unlockGame.payInApp(mSuperActivity,
                payModel.getItemPrice(),
                Currency.getInstance(payModel.getCurrencyString()),
                mGameName,
                payModel.getServerID(),
                payModel.getServerName(),
                payModel.getRoleID(),
                payModel.getRoleName(),
                Integer.parseInt(payModel.getRoleLevel()),
                payModel.getItemID(),
                payModel.getItemName(),
                payModel.getItemDes(),
                payModel.getGooglePayID(),
                payModel.getItemName(),
                payModel.getCpOrderId(),
                payModel.getExtension(),
                new UnlockGame.Callback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtil.i(TAG, "Pay() onSuccess() data:" + data );
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        LogUtil.e(TAG, "Pay() onError() error:" + errorInfo.toString());
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.i(TAG, "Pay() onCancel() " );
                    }
                }
        );
        // Sent right after payInApp returns, so it goes out regardless of which payment callback
        // runs.
        mSuperActivity.SendCommonMsgToLuaUnity("prereg",payModel.getGooglePayID());
    }

    /**
     * Parses the game's report JSON and picks the SDK report by type. Type 0, and any type without
     * a branch, reports nothing.
     */
    @Override
    public void SubmitExtraData(String paramsStr, int type) {
        LogUtil.i(TAG, "SubmitExtraData() type:" + type + ",strData:" + paramsStr );

        String applicationName = getApplicationName( mSuperActivity );
        // These values apply only when the JSON does not parse. When it does, the helper defaults
        // apply instead, so a missing eventID becomes "" rather than "0".
        String serverId = "1";
        String serverName = "1";
        String roleID = "";
        String roleName = "";
        int roleLevel = 1;

        //角色创建时间
        String createRoleTime = "0";
        //开服时间
        String openServerTime = "0";
        //vip信息
        int vip = 1;

        //付卡信息
        String payCardId = "";
        String payCardName = "";

        //钻石变化需要的参数
        int money = 0;
        String eventID = "0";
        String eventName = "";
        String itemID = "0";
        String itemName = "";
        String diaChangeType = "0";
        String diaErsn = "0";

        // 下载资源上报
        String state = "";
        String url = "";
        String resourceUrl = "0";
        String resourceSize = "1";

        try {
            JSONObject strDataJson = new JSONObject(  paramsStr );
            // serverID is read as a number and turned back into text, so 12 becomes "12", and an
            // absent or non-numeric value becomes "1".
            serverId = Integer.toString(GetIntValueByKeyFromJson(strDataJson, "serverID", 1));
            serverName = GetStringValueByKeyFromJson(strDataJson, "serverName", "1");
            roleID = GetStringValueByKeyFromJson(strDataJson, "roleID", "");
            roleName = GetStringValueByKeyFromJson(strDataJson, "roleName", "");
            // Level and VIP fall back to 1, and money falls back to 0.
            roleLevel = GetIntValueByKeyFromJson(strDataJson, "roleLevel", 1);
            vip = GetIntValueByKeyFromJson(strDataJson, "vip", 1);

            url = GetStringValueByKeyFromJson(strDataJson, "url", "" );
            state = GetStringValueByKeyFromJson(strDataJson, "status", "" );

            payCardId = GetStringValueByKeyFromJson(strDataJson, "payCardID", "" );
            payCardName = GetStringValueByKeyFromJson(strDataJson, "payCardName", "" );

            money = GetIntValueByKeyFromJson(strDataJson, "money", 0 );
            diaChangeType = GetStringValueByKeyFromJson(strDataJson, "diaChangeType", "" );
            diaErsn = GetStringValueByKeyFromJson(strDataJson, "diaErsn", "0" );
            itemID = GetStringValueByKeyFromJson(strDataJson, "itemId", "" );
            itemName = GetStringValueByKeyFromJson(strDataJson, "itemName", "" );
            eventID = GetStringValueByKeyFromJson(strDataJson, "eventID", "" );
            eventName = GetStringValueByKeyFromJson(strDataJson, "eventName", "" );

            openServerTime = GetStringValueByKeyFromJson(strDataJson, "openServertime", "0" );
            createRoleTime = GetStringValueByKeyFromJson(strDataJson, "createRoleTime", "0" );
            LogUtil.i(TAG, "SubmitExtraData() type:" + type + ",openServertime:" + openServerTime );
            resourceUrl = GetStringValueByKeyFromJson(strDataJson, "resourceUrl", "0" );
            resourceSize = GetStringValueByKeyFromJson(strDataJson, "resourceSize", "1" );
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Type -1 reports only the server entry.
        if( -1 == type) {
            reportServerEnter( applicationName, serverId, serverName, roleID, roleName, roleLevel, openServerTime);
        }else if (0 == type) {
            // nothing to report
        }else if (TYPE_CREATE_ROLE == type) {
            //上报角色创建
            reportServerEnter( applicationName, serverId, serverName, roleID, roleName, roleLevel, openServerTime);
            // For the create-role type, role creation is reported after the server entry, with the
            // same role fields.
            reportRoleCreate( applicationName, serverId, serverName, roleID, roleName, roleLevel );
        }else if (TYPE_ENTER_GAME == type) {
            //上报角色(进入游戏)信息
            reportRoleEnter( applicationName, serverId, serverName, roleID, roleName, roleLevel );
        }else if (TYPE_LEVEL_UP == type) {
            //上报角色升级信息
            reportRoleLevelUp( applicationName, serverId, serverName, roleID, roleName, roleLevel );
        }else if (TYPE_EXIT_GAME == type) {
            //上报角色退出
            reportRoleQuit( applicationName, serverId, serverName, roleID, roleName, roleLevel );
        }else if (TYPE_VIP_LEVEL_UP == type) {
            // 上报达成VIP条件
            reportRoleVipUp(applicationName, serverId, serverName, roleID, roleName, roleLevel, createRoleTime, vip );
        }else if (10 == type) {
            // 上报领取VIP条件
            reportRoleGetVipUp(applicationName, serverId, serverName, roleID, roleName, roleLevel, createRoleTime, vip);
        }else if (40 == type) {
            //月卡周卡游戏内领取上报
            reportRolePayCardTask(applicationName, serverId, serverName, roleID, roleName, roleLevel, payCardId, payCardName, createRoleTime );
        }else if (50 == type) {
            //角色完成新手引导
            reportRoleCompleteNewbie(applicationName, serverId, serverName, roleID, roleName, roleLevel );
        }else if (60 == type) {
            //角色完成所有日常任务
            reportRoleCompleteAllDailyTask(applicationName, serverId, serverName, roleID, roleName, roleLevel );
        }else if (70 == type) {
            //角色加入游戏公会
            reportRoleJoinGameGuild(applicationName, serverId, serverName, roleID, roleName, roleLevel );
        }else if (90 == type) {
            //cdnRes请求错误流程
            unlockGame.cdnResourcesRequestFlowError(mSuperActivity, url, state);
        }else if (110 == type) {
            //钻石变化
            unlockGame.reportRoleDiamondChange(mSuperActivity, applicationName, openServerTime, eventID,
                    eventName, itemID,itemName,String.valueOf(money),diaChangeType,diaErsn,
                    serverId, serverName, roleID,roleName, new UnlockGame.Callback<String>() {
                        // The diamond-change outcome is ignored: all three callbacks are empty.
                        @Override
                        public void onSuccess(String data) {

                        }

                        @Override
                        public void onError(ErrorInfo errorInfo) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }else if (200 == type) {
            // 开始下载资源
            reportGameResourceLoad("0", resourceUrl, resourceSize );
        }else if (201 == type) {
            // 下载资源完成
            reportGameResourceLoad("1", resourceUrl, resourceSize);
        }else if (220 == type) {
            // Types 220 and 221 mirror 200 and 201 but always report a size of "1000" instead of
            // the parsed resourceSize.
            reportGameResourceLoad("0", resourceUrl, "1000");
        }else if (221 == type) {
            reportGameResourceLoad("1", resourceUrl, "1000");
        }
    }

    /**
     * Each report method below wraps one SDK report call with a callback that only logs; nothing
     * is passed back to the game.
     */
    public void reportRoleEnter( String platform, String serverId, String severName,
                                 String roleId, String roleName, int roleLvl ){
        unlockGame.reportRoleEnter( mSuperActivity, platform, serverId, severName,
                roleId, roleName, roleLvl, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String msg) {
                LogUtil.i(TAG, "reportRoleEnter() onSuccess msg:" + msg);
            }
            @Override
            public void onError(ErrorInfo errorInfo) {
                LogUtil.i(TAG, "reportRoleEnter() onError() ");
            }
            @Override
            public void onCancel() {
                LogUtil.i(TAG, "reportRoleEnter() onCancel() ");
            }
        });
    }
    /**
     * The open-server time reaches the SDK as serTime, together with the platform, server id and
     * server name.
     */
    public void reportServerEnter( String platform, String serverId, String severName,
                                  String roleId, String roleName, int roleLvl, String serTime ){
        unlockGame.reportServerEnter(mSuperActivity,platform,serverId,severName,serTime, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String msg) {
                LogUtil.i(TAG, "reportServerEnter() onSuccess() msg:" + msg);
            }
            @Override
            public void onError(ErrorInfo errorInfo) {
                LogUtil.i(TAG, "reportServerEnter() onError()  " );
            }
            @Override
            public void onCancel() {
                LogUtil.i(TAG, "reportServerEnter() onCancel() ");
            }
        });
    }

    public void reportRoleLevelUp( String platform, String serverId, String severName,
                                  String roleId, String roleName, int roleLvl ){
        unlockGame.reportRoleLevelUp(mSuperActivity, platform, serverId, severName,
                roleId, roleName, roleLvl, new ISDK.Callback<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        LogUtil.i(TAG, "reportRoleLevelUp() onSuccess msg:" + msg);
                    }
                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        LogUtil.i(TAG, "reportRoleLevelUp() onError() ");
                    }
                    @Override
                    public void onCancel() {
                        LogUtil.i(TAG, "reportRoleLevelUp() onCancel() ");
                    }
                });
    }

    /**
     * The SDK's VIP report takes level and VIP level as strings, so both ints are converted; level
     * 30 becomes "30".
     */
    public void reportRoleVipUp( String platform, String serverId, String severName,
                                   String roleId, String roleName, int roleLvl, String createTime, int vipLvl ){

        unlockGame.reportRoleVipTask(mSuperActivity, platform, serverId, severName, roleId,
                roleName, String.valueOf(roleLvl), createTime, String.valueOf(vipLvl), new ISDK.Callback<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        LogUtil.i(TAG, "reportRoleVipUp() onSuccess msg:" + msg);
                    }
                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        LogUtil.i(TAG, "reportRoleVipUp() onError() ");
                    }
                    @Override
                    public void onCancel() {
                        LogUtil.i(TAG, "reportRoleVipUp() onCancel() ");
                    }
                });
    }

    /**
     * Same argument shape as reportRoleVipUp, but calls the SDK's VIP-claim report.
     */
    public void reportRoleGetVipUp( String platform, String serverId, String severName,
                                 String roleId, String roleName, int roleLvl, String createTime, int vipLvl ){

        unlockGame.reportRoleClickVipTask(mSuperActivity, platform, serverId, severName, roleId,
                roleName, String.valueOf(roleLvl), createTime, String.valueOf(vipLvl), new ISDK.Callback<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        LogUtil.i(TAG, "reportRoleGetVipUp() onSuccess msg:" + msg);
                    }
                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        LogUtil.i(TAG, "reportRoleGetVipUp() onError() ");
                    }
                    @Override
                    public void onCancel() {
                        LogUtil.i(TAG, "reportRoleGetVipUp() onCancel() ");
                    }
                });
    }

    public void reportRoleCreate( String platform, String serverId, String severName,
                                      String roleId, String roleName, int roleLvl ){
        unlockGame.reportRoleCreate( mSuperActivity, platform, serverId, severName,
                roleId, roleName, roleLvl, new ISDK.Callback<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        LogUtil.i(TAG, "reportRoleCreate() onSuccess() msg:" + msg);
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        LogUtil.i(TAG, "reportRoleCreate() onError() ");
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.i(TAG, "reportRoleCreate() onCancel() ");
                    }
                });
    }

    public void reportRoleQuit(String platform, String serverId, String severName,
                                  String roleId, String roleName, int roleLvl ){

        unlockGame.reportRoleQuit(mSuperActivity, platform, serverId, severName,
                roleId,roleName,roleLvl, new ISDK.Callback<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        LogUtil.i(TAG, "reportRoleQuit() onSuccess() msg:" + msg);
                    }
                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        LogUtil.i(TAG, "reportRoleQuit() onError() ");
                    }
                    @Override
                    public void onCancel() {
                        LogUtil.i(TAG, "reportRoleQuit() onCancel() ");
                    }
                });
    }

    /**
     * The level becomes a string; the card id, card name and creation time are passed through
     * unchanged.
     */
    public void reportRolePayCardTask( String platform, String serverId, String severName,
                                       String roleId, String roleName, int roleLvl, String cardId, String cardName, String createTime  ){
        unlockGame.reportRolePayCardTask(mSuperActivity, platform, serverId, severName, roleId, roleName,
                String.valueOf(roleLvl),  cardId, cardName, createTime, new UnlockGame.Callback<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        LogUtil.i(TAG, "reportRolePayCardTask() onSuccess() msg:" + msg);
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        LogUtil.i(TAG, "reportRolePayCardTask() onError() ");
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.i(TAG, "reportRolePayCardTask() onCancel() ");
                    }
                });
    }

    public void reportRoleCompleteNewbie( String platform, String serverId, String severName,
                                          String roleId, String roleName, int roleLvl ){
        unlockGame.reportRoleCompleteNewbie(mSuperActivity, platform, serverId, severName,
                roleId, roleName, roleLvl, new ISDK.Callback<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        LogUtil.i(TAG, "reportRoleCompleteNewbie() onSuccess() msg:" + msg);
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        LogUtil.i(TAG, "reportRoleCompleteNewbie() onError() ");
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.i(TAG, "reportRoleCompleteNewbie() onCancel() ");
                    }
                });
    }

    public void reportRoleCompleteAllDailyTask(String platform, String serverId, String severName,
                                                  String roleId, String roleName, int roleLvl ){
        unlockGame.reportRoleCompleteAllDailyTask(mSuperActivity, platform, serverId, severName,
                roleId, roleName, roleLvl, new ISDK.Callback<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        LogUtil.i(TAG, "reportRoleCompleteAllDailyTask() onSuccess() msg:" + msg);
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        LogUtil.i(TAG, "reportRoleCompleteAllDailyTask() onError() ");
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.i(TAG, "reportRoleCompleteAllDailyTask() onCancel() ");
                    }
                });
    }

    public void reportRoleJoinGameGuild(String platform, String serverId, String severName,
                                               String roleId, String roleName, int roleLvl ){
        unlockGame.reportRoleJoinGameGuild(mSuperActivity, platform, serverId, severName,
                roleId, roleName, roleLvl, new ISDK.Callback<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        LogUtil.i(TAG, "reportRoleJoinGameGuild() onSuccess() msg:" + msg);
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        LogUtil.i(TAG, "reportRoleJoinGameGuild() onError() ");
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.i(TAG, "reportRoleJoinGameGuild() onCancel() ");
                    }
                });
    }

    /**
     * SubmitExtraData maps a download start to result "0" and a finish to "1". Any exception from
     * the SDK call is caught and printed.
     */
    public void reportGameResourceLoad(String result, String resourceUrl, String resourceSize ){
        try {
            LogUtil.i(TAG, "SubmitExtraData() state:" + result + ",resourceUrl:" + resourceUrl
                    + ",resourceSize:" + resourceSize );
            unlockGame.reportGameResourceLoad(mSuperActivity, result, resourceUrl, resourceSize, new ISDK.Callback<String>() {
                @Override
                public void onSuccess(String msg) {
                    LogUtil.i(TAG, "reportGameResourceLoad() onSuccess() msg:" + msg);
                }
                @Override
                public void onError(ErrorInfo errorInfo) {
                    LogUtil.i(TAG, "reportGameResourceLoad() onError()  ");
                }
                @Override
                public void onCancel() {
                    LogUtil.i(TAG, "reportGameResourceLoad() onCancel() ");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs; nothing reaches the SDK.
     */
    @Override
    public void SubmitLoadingLog(int type, String message) {
        LogUtil.i(TAG, "SubmitLoadingLog() status:" + type + ",msg:" + message );
    }

    /**
     * Opens the SDK exit dialog. On exit it finishes the activity but does not call System.exit,
     * unlike onBackPressed.
     */
    @Override
    public void exit() {
        UnlockGame.getInstance().exitGameDialogPopUp(mSuperActivity, new UnlockGame.ExitGameCallback() {
            @Override
            public void onReturnGame(boolean b) {
                LogUtil.i(TAG, "ExitGameDialog onReturnGame() direct:" + b);
            }

            @Override
            public void onExitGame() {
                // The game is told first, then the activity is finished after a 100 ms pause on
                // the callback's thread.
                mSuperActivity.SendCommonMsgToLuaUnity("onSdkExit","");
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mSuperActivity.finish();
            }

            @Override
            public void onCancel() {
                LogUtil.i(TAG, "ExitGameDialog onCancel() " );
            }
        });
    }

    /**
     * No metadata lookup happens; every key gives null.
     */
    @Override
    public String GetMetaString(String key) {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        unlockGame.onActivityResult(mSuperActivity,requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        unlockGame.onRequestPermissionsResult(mSuperActivity,requestCode,permissions,grantResults);
    }

    /**
     * Always reports 1.
     */
    @Override
    public int isSupportExit() {
        LogUtil.i(TAG, "isSupportExit()");
        return 1;
    }

    /**
     * Only "switchLogin" gives 1; "logout" and every other name give 0.
     */
    @Override
    public int isSupportFunc(String funcName) {
        LogUtil.i(TAG, "isSupportFunc() name:" + funcName);
        if ("switchLogin".equals(funcName)) {
            return 1;
        } else if ("logout".equals(funcName)) {
            return 0;
        }
        return 0;
    }

    @Override
    public int IsSupportSwitchLogin() {
        return 1;
    }

    /**
     * Only "auto_login" has a value, "1"; any other key gives "".
     */
    @Override
    public String GetValue(String key) {
        if ("auto_login".equals(key)) {
            return "1";
        }
        return "";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        unlockGame.onConfigurationChanged(mSuperActivity, newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        unlockGame.onSaveInstanceState(mSuperActivity, outState);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        unlockGame.onWindowAttributesChanged(mSuperActivity, params);
    }

    @Override
    public void dispatchTouchEvent( MotionEvent ev ) {
        unlockGame.dispatchTouchEvent(mSuperActivity, ev);
    }

    /**
     * Same PayModel build and argument list as Pay, but through the SDK's subscription call and
     * without the "prereg" message.
     */
    private void go_subPay(String jsonStr) {
        //1.调用接口初始化支付对象
        PayModel payModel = getPayModelFromJson(jsonStr);
        //2.准备好支付后,调用支付接口
        unlockGame.paySubs(
                mSuperActivity,
                payModel.getItemPrice(),
                Currency.getInstance(payModel.getCurrencyString()),
                mGameName,
                payModel.getServerID(),
                payModel.getServerName(),
                payModel.getRoleID(),
                payModel.getRoleName(),
                Integer.parseInt(payModel.getRoleLevel()),
                payModel.getItemID(),
                payModel.getItemName(),
                payModel.getItemDes(),
                payModel.getGooglePayID(),
                payModel.getItemName(),
                payModel.getCpOrderId(),
                payModel.getExtension(),
                new UnlockGame.Callback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtil.i(TAG, "onSuccess()" +  "data:" + data);
                    }
                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        LogUtil.e(TAG, "onError()" +  " error:" + errorInfo.toString());
                    }
                    @Override
                    public void onCancel() {
                        LogUtil.i(TAG, "onCancel() " );
                    }
                }
        );
    }

    /**
     * Returns the cached product JSON, or "" if none has arrived; it never starts a query.
     */
    public String GetProduct(String productId ){
        if( allProducts.containsKey( productId) )
        {
            return allProducts.get( productId );
        }
        return "";
    }
    /**
     * Reads one field, such as "price", from the cached product JSON. On a cache miss it starts an
     * asynchronous query and returns "", so the caller has to ask again after the SDK answers.
     */
    public String GetProductInfo(String productId, String key ){
        if( allProducts.containsKey( productId) )
        {
            try {
                JSONObject json = new JSONObject( allProducts.get( productId ) );

                // getString throws for an absent key. That, or an unparsable cached string, falls
                // to the catch, and the method returns "".
                String ProductInfo = json.getString(key );
                LogUtil.i(TAG, "GetProductPrice() key:" + key + ",price:" + ProductInfo );
                return ProductInfo;
            }catch (Exception e){
                LogUtil.i(TAG, "GetProductPrice() msg:" + e.getMessage() );
                e.printStackTrace();
            }
        }
        else{
            LogUtil.i(TAG, "GetProductPrice() can't find productId:" + productId );
            queryProduct( productId );
        }
        return "";
    }

    public String queryTask(String taskDesc)
    {
        return "";
    }
    /**
     * Sends one query per id in the fixed list instead of a single batched request.
     */
    public void InitQueryProduct(){
        LogUtil.i(TAG, "InitQueryProduct()");
        String productIds[] = new String[] {
                "xysth_1", "xysth_2", "xysth_3",
                "xysth_4", "xysth_5", "xysth_6",
                "xysth_7", "xysth_8", "xysth_200",
                "xysth_201", "xysth_300", "xysth_301",
                "xysth_302", "xysth_303"
        };

        // Each queryProduct call here is a separate SDK request.
        for( int i=0; i<productIds.length; i++) {
            queryProduct( productIds[i] );
        }
    }

    /**
     * Accepts one id or several ids joined by ";". For " a; ;b" the parts are trimmed and empty
     * ones dropped, giving ["a","b"].
     */
    public void queryProduct( String productId )
    {
        LogUtil.i(TAG, "queryProduct() productId:" + productId );
        final ArrayList<String> goodsIds = new ArrayList<String>();
        // Only strings containing ";" are split and trimmed; a single id is sent as is, untrimmed.
        if( productId.contains( ";") ){
            String array[] = productId.split( ";" );
            for( int i = 0; i< array.length; i++){
                if( !array[i].trim().isEmpty() ){
                    LogUtil.i(TAG, "queryProduct() i:" + i + ",productId:" + array[i].trim() );
                    goodsIds.add( array[i].trim() );
                }
            }
        }else{
            goodsIds.add( productId );
        }

        // Queries "inapp" products only. The result arrives later on the callback and goes into
        // allProducts; nothing is returned here.
        unlockGame.getProducts(mSuperActivity, goodsIds, "inapp", new UnlockGame.Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> data) {
                LogUtil.i(TAG, "queryProducts()");

                // A null map leaves the cache as it was.
                if( data != null )
                {
                    Iterator iter = data.entrySet().iterator();
                    while( iter.hasNext())
                    {
                        Map.Entry<String, String> entry = ( Map.Entry<String, String>) iter.next();
                        LogUtil.i(TAG, "queryProducts() key:" + entry.getKey() + ",value:" + entry.getValue() );

                        // Each returned entry replaces any cached value for the same id; ids
                        // missing from the reply keep their old entries.
                        if( allProducts.containsKey( entry.getKey() ) ) {
                            allProducts.remove(entry.getKey());
                        }
                        allProducts.put( entry.getKey(), entry.getValue());
                    }
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                LogUtil.i(TAG, "queryProducts() onError() msg:" + errorInfo.getMsg() );
            }

            @Override
            public void onCancel() {
                LogUtil.i(TAG, "queryProducts() onCancel()" );
            }
        } );
    }


    /**
     * Runs a void command from the game chosen by method_name; unmatched names do nothing. Several
     * branches only store a reply that a blocked SDK listener is polling for.
     */
    @Override
    public void common_fun_void(String method_name, String arg1, String arg2) {

        LogUtil.i(TAG, "common_fun_void() method_name:" + method_name  + ",arg1:" + arg1 + ",arg2:" + arg2 );

        // Requests the single permission named by arg1; the result is only logged.
        if( "RECORD_AUDIO".equals( method_name ) ) {
            String permissions[] = new String[1];
            permissions[0] = arg1;

            unlockGame.requestPermissions(mSuperActivity, permissions, new ISDK.Callback<String>() {
                @Override
                public void onSuccess(String status) {
                    LogUtil.i(TAG, "common_fun_void()" + " onSuccess() status:" + status );
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    LogUtil.e(TAG, "common_fun_void()" + " onError() status:" + errorInfo.getMsg());
                }

                @Override
                public void onCancel() {
                    LogUtil.i(TAG, "common_fun_void()" + " onCancel() ");
                }
            });
        }
        else if( "queryProduct".equals( method_name ) ){
            // The product id comes from arg2, not arg1.
            queryProduct( arg2 );
        }
        else if( "InitQueryProduct".equals( method_name ) ){
            InitQueryProduct();
        }
        else if( "prereg".equals( method_name ) ) {
            // Ends the trade-sn listener's wait by giving it a parsed PayModel.
            snFlowPayModel = getPayModelFromJson(arg1);
        }
        else if( "UpdateTaskStatus".equals( method_name ) ){
            // This branch and the next both feed the task-status listener.
            taskStatusJson = arg1;
        }
        else if( "sdkquerytaskstatus".equals( method_name ) ){
            taskStatusJson = arg1;
        }
        else if( "bulletinEventDialogPopup".equals( method_name ) ){
            unlockGame.bulletinEventDialogPopup( mSuperActivity );
        }
        else if( "Korea_Naver".equals( method_name ) ){
            String url = "https://community.example/game";
            unlockGame.openLinksInApp( mSuperActivity, url );
        }
        else if( "Korea_Naver2".equals( method_name ) ){
            unlockGame.openLinksInApp( mSuperActivity, arg1 );
        }
        else if( "Korea_Naver3".equals( method_name ) ){
            unlockGame.openNaverHome( mSuperActivity );
        }
        else if( "Korea_red_packet".equals( method_name ) ){
            unlockGame.openReaPacketEvent( mSuperActivity );
        }
        else if( "Korea_fiveStarPraiseDialogPopUp".equals( method_name ) ){
            unlockGame.fiveStarPraiseDialogPopUp( mSuperActivity );
        }
        else if( "SwitchLogin".equals( method_name ) ){
            // Only resets local login state without calling the SDK, so the next login call runs a
            // full login.
            SetToken("");
            hasLogin = false;
        }
        else if( "delAccount".equals( method_name ) ){
            unlockGame.deleteUserAccount( mSuperActivity );
        }
        else if( "LoadStrategy".equals( method_name ) ){
            LogUtil.i(TAG, "LoadStrategy()" );
            unlockGame.openStrategyStation( mSuperActivity );

        }else if( "ReportGameResourceLoad".equals( method_name ) ){
            LogUtil.i(TAG, "ReportGameResourceLoad()"
                    + " arg1:" + arg1);
        }

        else if( "SubmitCpOrder".equals( method_name ) ){   // 提交订单
            LogUtil.i(TAG, "SubmitCpOrder()"
                    + ",submitCpOrderJson:" + arg1);
            // A non-empty value ends the order listener's wait; an empty arg1 leaves it waiting.
            submitCpOrderJson = arg1;
        }
    }

    // 此接口忽略
    @Override
    public void CallFunction(String method_name, String arg) {

    }

    /**
     * Returns the game id for "GetGameId", 1 for "GetIsNotShowScreenTimeTip", and 0 for any other
     * name.
     */
    @Override
    public int common_fun_int(String method_name, String arg1, String arg2) {

        if( "GetGameId".equals( method_name ) ){
            return GetGameId();
        }
        else if( "GetIsNotShowScreenTimeTip".equals( method_name ) ){
            LogUtil.i(TAG, "GetIsNotShowScreenTimeTip()"
                    + ",GetIsNotShowScreenTimeTip:" + arg1);
            return 1;
        }
        return 0;
    }

    @Override
    public double common_fun_double(String method_name, String arg1, String arg2) {
        return 0;
    }

    /**
     * Answers string queries from the game by method_name; unknown names give "".
     */
    @Override
    public String common_fun_string(String method_name, String arg1, String arg2) {

        LogUtil.i(TAG, "common_fun_string() method_name:" + method_name
                 + ",arg1:" + arg1 + ",arg2:" + arg2 );

        if( "GetProductPrice".equals( method_name ) ) {
            // "GetProductPrice" and "GetProductNum" read fixed keys, while "GetProductInfo" takes
            // the key from arg1. All three take the product id from arg2.
            return GetProductInfo( arg2, "price" );
        }
        else if( "GetProductNum".equals( method_name ) ){
            // The micros amount is returned as a string taken from the cached product JSON.
            return GetProductInfo( arg2, "price_amount_micros" );
        }
        else if( "GetProductInfo".equals( method_name ) ){
            return GetProductInfo( arg2, arg1 );
        }
        else if( "GetSDKUserID".equals( method_name ) ){

            LogUtil.i(TAG, "common_fun_string() sdk_user_id: " + SdkUserInfo.getInstance().getUserId() );
            // Read fresh from the SDK's user info on each call, not from m_userid.
            return SdkUserInfo.getInstance().getUserId();

        }
        else if( "GetGameName".equals( method_name ) ){
            return mGameName;
        }
        else if( "GetAppId".equals( method_name ) ){
            return GameConfig.getAppId();
        }

        return "";
    }

    @Override
    public float common_fun_float(String method_name, String arg1, String arg2) {
        return 0;
    }

    @Override
    public int GetEvn() {
        return 0;
    }

    @Override
    public int GetGameId() {
        return m_GameId;
    }

    @Override
    public int GetChannelId() {
        return m_ChannelId;
    }

    @Override
    public int GetSubChannelID() {
        return m_SubChannelID;
    }

    @Override
    public String GetSubChannelSubName() {
        return m_subChannelSubName;
    }

    @Override
    public String GetUserId() {
        return m_userid;
    }

    @Override
    public String GetSDKVersionCode() {
        return m_SDKVersionCode;
    }

    /**
     * Empty while a login is pending, because OnLogin_runOnUiThread clears the token before
     * starting.
     */
    @Override
    public String GetSDKToken() {
        return m_token;
    }

    @Override
    public String GetUserName() {
        return m_userName;
    }

    @Override
    public String GetIdentifyId() {
        return m_IdentifyId;
    }

    @Override
    public String GetSdkExtension() {
        return m_SdkExtension;
    }

    @Override
    public String GetDeviceId() {
        return m_DeviceId;
    }

    /**
     * Returns null, while GetUserId returns the id saved at login.
     */
    @Override
    public String GetSdkUserId() {
        return null;
    }

}
