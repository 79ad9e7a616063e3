/*
 * Declares the contract that a platform SDK bridge implements for the game. It covers account and
 * payment calls, getters for identity and channel values, and forwarding of activity lifecycle,
 * input and menu events. It also offers string-keyed extension calls that return several result
 * types. The int constants are event codes that go with submitted game data.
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

public interface IBaseSdkHelper {
	/**
	 * Interface fields are implicitly public, static and final. These codes run from 1 to 8 with
	 * no gaps. The Chinese comments describe them as values passed at game events, which fits the
	 * int flag of SubmitExtraData.
	 */
	public int TYPE_SELECT_SERVER = 1;
	public int TYPE_CREATE_ROLE = 2;
	public int TYPE_ENTER_GAME = 3;
	public int TYPE_LEVEL_UP = 4;
	public int	TYPE_EXIT_GAME = 5;	// 退出游戏时传递
	public int	TYPE_DOWNLOAD_RESOURCE_START = 6;	// 在下载完安装包，开始下载游戏资源时传递
	public int	TYPE_DOWNLOAD_RESOURCE_END = 7;		// 结束下载游戏资源时传递
	public int	TYPE_VIP_LEVEL_UP = 8;		// vip等级提升

	
	//将传递游戏参数（如：玩家id、角色等）
	public void SubmitExtraData(String data, int flag);
	
	/**
	 * Dispatches by function name with one string parameter and returns nothing. Results, if any,
	 * must come back another way.
	 */
	public void CallFunction(String funcName, String param);
	public int GetGameId();
	public int GetChannelId();
	public int GetSubChannelID();
	public String GetSubChannelSubName();
	public int GetEvn();
	public int IsSupportSwitchLogin();
	public int isSupportExit();
	public void InitSdk(final Bundle s);
	public void ShowAccountCenter();
	public void logout();
    public void login();
	public void Pay(String pmInfo);
	public String GetSDKToken();
	public String GetSdkUserId();
	public String GetUserId();
	public String GetUserName();
	/**
	 * The methods from here through onBackPressed mirror Activity callbacks of the same names so
	 * the host can forward them.
	 */
	public void onNewIntent(Intent intent);

	public void onStart();

	public void onResume();

	public void onPause();
    public void onStop();
    public void onRestart();
    public void onDestroy();
    public void onActivityResult(int requestCode, int resultCode, Intent data);
    public void onSaveInstanceState(Bundle outState);
    public void onRestoreInstanceState(Bundle savedInstanceState);
    public void onConfigurationChanged(Configuration newConfig);
    public void onWindowFocusChanged(boolean hasFocus);
    public void onWindowAttributesChanged(WindowManager.LayoutParams params);
    public String GetMetaString(String key);
    /**
     * onKeyDown and dispatchTouchEvent return void. Only onKeyUp and onTouchEvent among the input
     * hooks can report whether the event was consumed.
     */
    public void onKeyDown(int keyCode, KeyEvent event);
    public boolean onKeyUp(int keyCode, KeyEvent msg);
    public boolean onTouchEvent(MotionEvent event);
    public void dispatchTouchEvent(MotionEvent ev);
    public boolean onCreateOptionsMenu(Menu menu);
    public boolean onOptionsItemSelected(MenuItem item);
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults);
    public void onBackPressed();
	/**
	 * 扩展接口
	 * @param what 功能id
	 * @param arg1 参数1
	 * @param arg2 参数2
	 */
	public float common_fun_float(String what, String arg1, String arg2);
	/**
	 * 扩展接口
	 * @param what 功能id
	 * @param arg1 参数1
	 * @param arg2 参数2
	 */
	public int common_fun_int(String what, String arg1, String arg2);
	/**
	 * 扩展接口
	 * @param what 功能id
	 * @param arg1 参数1
	 * @param arg2 参数2
	 */
	public double common_fun_double(String what, String arg1, String arg2);
	/**
	 * 扩展接口
	 * @param what 功能id
	 * @param arg1 参数1
	 * @param arg2 参数2
	 */
	public String common_fun_string(String what, String arg1, String arg2);
	/**
	 * 扩展接口
	 * @param what 功能id
	 * @param arg1 参数1
	 * @param arg2 参数2
	 */
	public void common_fun_void(String what, String arg1, String arg2);
	/**
	 * Takes a plain Context, while OnCreate below requires the concrete MainActivity type.
	 */
	public void SetActivity(Context mainActivity);
	public void OnCreate(MainActivity mainActivity, Bundle savedInstanceState);
	/**
	 * Reports loading progress as an int together with a text description.
	 */
	public void SubmitLoadingLog(int progress,String description);

    public void kickOff();
    public void switchLogin();
    public void exit();

    public void SetCheckAppUpdate();//检测app更新的接口
    public void Mmai(String data);
    
	public String GetDeviceId();

	public String GetIdentifyId();
	
	public String GetValue(String K);
	
	public String GetSDKVersionCode();
	
	public String GetSdkExtension();

	//查询sdk是否支持某个接口
	public int isSupportFunc(String funcName);
}
