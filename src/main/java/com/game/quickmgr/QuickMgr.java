/*
 * Connects a Cocos2d-x Lua game activity to a third-party common SDK. Static entry points called
 * by the game parse JSON strings into SDK objects (init settings, charge info, extended role data)
 * and post the SDK calls to the UI thread through GameBridge. SDK results come back through
 * callbacks that forward them to GameBridge's static handlers. State is static and shared: the
 * activity, the init settings, the recharge callback host and the init result. onCreate must run
 * first, because it stores the activity that every SDK call receives and then starts SDK
 * initialisation.
 */
package com.game.quickmgr;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.draritro.commonsdk.CommonSdkManger;
import cn.draritro.commonsdk.api.CommonSdkCallBack;

import cn.callenia.common.entry.ChargeInfo;
import cn.callenia.common.entry.ExtendData;
import cn.callenia.common.entry.InitInfo;

import com.andgame.mgr.GameBridge;
import com.andgame.mgr.GameCallBack;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickMgr {
	private static QuickMgr mQuickMgr = null;
	private static GameCallBack mCallBack = null;
	private static AppActivity mActivity = null;
	
	private  static InitInfo initInfo = null;
	
	private static String sHttpAddress = null;
	
	/**
	 * initState keeps this sentinel until the SDK's initOnFinish callback overwrites it with its
	 * result code, so getInitSDKState can report that init has not finished yet.
	 */
	private static final int STATE_NOT_INIT = 87832;
	private static int initState = STATE_NOT_INIT;

	/**
	 * Creates the instance lazily on first call. getActivity and getGameCallBack return null until
	 * this has run at least once, even if onCreate was called on an instance built with the public
	 * constructor.
	 */
	public static QuickMgr getInstance() {
		if (mQuickMgr == null) {
			mQuickMgr = new QuickMgr();
		}
		return mQuickMgr;
	}

	public static AppActivity getActivity() {
		return mQuickMgr == null ? null : mActivity;
	}

	public static GameCallBack getGameCallBack() {
		return mQuickMgr == null ? null : mCallBack;
	}

	/**
	 * The activity is stored before init because doSDKInit passes getActivity() to initCommonSdk
	 * and every callback uses it.
	 */
	public void onCreate(AppActivity activity, Bundle savedInstanceState) {
		mActivity = activity;
		init();
	}

	/**
	 * 做一些sdk一些初始化
	 */
	public void init() {
		// 注册游戏退出的回调
		mCallBack = new GameCallBack() {
			/**
			 * 退出游戏时释放SDK
			 */
			@Override
			public void onExitGameCallBack() {
				// Release uses the activity saved by onCreate, so this callback is only meaningful
				// after onCreate has run.
				CommonSdkManger.getInstance().DoRelease(getActivity());
				Log.i(TAG, "退出游戏回调成功");
			}
		};
		
		//初始化sdk库
		doSDKInit();
	}
	
	
	
	public QuickMgr(){}
	private String TAG = "QuickMgr";
	
	public void doSDKInit(){
		// The settings object is built only on the first call. Later calls reuse it and run
		// initCommonSdk again with the same values.
		if(initInfo == null){
			// This assignment must come before the setters below, because each setter does nothing
			// while initInfo is null.
			initInfo = new InitInfo();
			// 设置横竖屏，
			initInfo.setLandScape(false);
			// 设置浮标的位置
			setFubiaoLocation(1);
			// 应用自定义的兑换比率
			setProductRate(10);
			setProductName("金币");
			// Passing 0 disables debug mode, since setSDKDebug only enables it for the value 1.
			setSDKDebug(0);
		}
		CommonSdkManger.getInstance().initCommonSdk(getActivity(), initInfo,
	
		new CommonSdkCallBack() {
			@Override
			public void initOnFinish(String code, int resultCode) {
				Log.i("SDK initOnFinish", code);
				// The raw SDK result code is stored as is and read back through getInitSDKState.
				initState = resultCode;
			
			}
			
			@Override
			public void realNameOnFinish(int nIsLimitAge) {
				GameBridge.onAgeCallback(nIsLimitAge);
			}

			@Override
			public void logoutOnFinish(String code, int nLogoutResultCode) {
				GameBridge.onSDKLogoutCallback(nLogoutResultCode);
			}
		
			@Override
			public void loginOnFinish(String code, int loginResultCode) {
				String userId = "";
				// Codes 0 and 1 are handled identically. Any other code is dropped without
				// notifying the game.
				switch (loginResultCode) {
				case 0:
				case 1:
					try {
						JSONObject jsmessage = new JSONObject(code);
						// getString throws JSONException when the key is missing. That is caught
						// below, and the game still receives the raw login string.
						userId = jsmessage.getString("userId");
						
						// 两处都取不到用户id时，重新登录
						if (TextUtils.isEmpty(userId)
								&& TextUtils.isEmpty(CommonSdkManger.getInstance().getCurrentUserId(
										getActivity()))) {
							CommonSdkManger.getInstance().showReLogionView(
									getActivity(),null);
							// Returns without calling onSDKLoginCallback. The game learns the
							// outcome later through ReloginOnFinish.
							return; 
						}
					} catch (JSONException e) {
						// A parse failure falls through, so onSDKLoginCallback still receives the
						// unparsed code.
						e.printStackTrace();
					}
						
					GameBridge.onSDKLoginCallback(code);
					break;
				default:
					break;
				}
			}
			
			@Override
			public void getAdultOnFinish(String code, int finishResultCode) {
				// The game is notified only when both finishResultCode and error_code are 0. It
				// receives the status of the first entry, for example
				// {"error_code":0,"content":{"ret":[{"status":1}]}} yields 1. A missing key or an
				// empty ret array throws JSONException, and then no callback is sent.
				if (finishResultCode == 0) {
					try { 
						// 解析查询返回结果
						JSONObject resultJson = new JSONObject(code);
						// 获取返回状态码
						int errorCode = resultJson.getInt("error_code");
						if (errorCode == 0) {
							JSONObject contentJson = resultJson
									.getJSONObject("content");
							int status = contentJson.getJSONArray("ret")
									.getJSONObject(0).getInt("status");
							GameBridge.onAdultCallback(status);
						}
			
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void exitViewOnFinish(String code, int resultCode) {
				// Only result 0 tells the game to exit. Other results leave it running.
				if(resultCode == 0){
					GameBridge.onExitGameCallback();
				}
			}

			@Override
			public void chargeOnFinish(String code, int resultCode) {
				GameBridge.onRechargeCallback(code, resultCode);
			}

			@Override
			public void ReloginOnFinish(String code, int resultCode) {
				GameBridge.onReloginCallback(code, resultCode);
			}
		});
	}
	/**
	 * 返回初始化SDK的状态
	 */
	public static int getInitSDKState()
	{
		return initState;
	}
	
	/**
	 * 显示登录界面
	 * 
	 */
	public static void doSDKLogin()
	{
		// A null callback is passed, so the login result arrives through loginOnFinish registered
		// during doSDKInit.
		GameBridge.runOnUIThread(new Runnable(){
			@Override
			public	void run(){
				CommonSdkManger.getInstance().showLoginView(getActivity(),null); 	
			}
		});
	}

	public static void doSDKRelogin() {
		GameBridge.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				CommonSdkManger.getInstance().showReLogionView(getActivity(),
						null);
			}
		});
	}

	/** 设置浮标的位置 */
	public static void setFubiaoLocation(int _location) {
		// Has no effect before doSDKInit has created initInfo.
		if (initInfo != null) {
			initInfo.setLocation(_location);
		}
	}

	/** 应用自定项目名称 */
	public static void setProductName(String _name) {
		if (initInfo != null) {
			initInfo.setProductName(_name);
		}
	}

	/** 应用自定义的兑换比率 */
	public static void setProductRate(int _rate) {
		if (initInfo != null) {
			initInfo.setRate(_rate);
		}
	}

	/** 设置SDK是否在测试阶段 */
	public static void setSDKDebug(int _state) {
		if (initInfo != null) {
			// Only 1 turns debug on. Every other value turns it off.
			initInfo.setDebug(_state == 1);
		}
	}
	
	public static void setHttpAddress( String sAdd ) {
		// The address is read when doRealPay builds the notify URL. If it is still null there,
		// string concatenation produces a URL starting with the text null.
		sHttpAddress = sAdd;
	}
	/***
	 * 获取平台的分配渠道id
	 */
	public static int  getSDKPlatformChanleId() {
		return CommonSdkManger.getInstance().getPlatformChanleId(getActivity());
	}

	/***
	 * 获取平台的kkk渠道id
	 */
	public static String  getSDKKKKChanleId() {
		return CommonSdkManger.getInstance().getKKKChanleId(getActivity());
	}

	/** 充值 */
	public static void doRealPay(final String _data) {
		GameBridge.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject js = new JSONObject(_data);
					ChargeInfo chargeInfo = new ChargeInfo();
					double money = js.getDouble("money");//获取单位为元的金额
					// Truncation toward zero drops any fraction of a cent, for example 6.5 becomes
					// 650.
					chargeInfo.setAmount((int) (money*100));//转换为单位为分的整数
					chargeInfo.setServerId(js.getString("serverId"));
					chargeInfo.setRoleId(js.getString("roleId"));
					chargeInfo.setRoleName(js.getString("roleName"));
					chargeInfo.setRate(js.getInt("rate"));
					chargeInfo.setProductName(js.getString("productName"));
					chargeInfo.setServerName(js.getString("serverName"));
					chargeInfo.setCallBackInfo(js.getString("order"));
					chargeInfo.setProductId(js.getString("productId"));
					chargeInfo.setRoleLevel(js.getString("roleLevel"));
					chargeInfo.setCallbackURL(sHttpAddress + "/3knew/rechargeNotify");
					chargeInfo.setVipLevel(js.getString("vipLevel"));
					// balance and unionName must be present because getString throws when they are
					// missing. An empty value is replaced with none. sdes and chargeCount are
					// optional and default to none and 0. Any missing required key jumps to the
					// catch, and no charge view is shown.
					if(js.getString("balance").length() > 0)
					{
						chargeInfo.setLastMoney(js.getString("balance"));
					}else
					{
						chargeInfo.setLastMoney("none");
					}
					if(js.getString("unionName").length() > 0)
					{
						chargeInfo.setSociaty(js.getString("unionName"));
					}else
					{
						chargeInfo.setSociaty("none"); 
					}
					if(js.has("sdes")) {
						chargeInfo.setDes(js.getString("sdes")); // 备注
					}
					else
					{
						chargeInfo.setDes("none");
					}
					if(js.has("chargeCount")) {
						chargeInfo.setChargeMount(js.getInt("chargeCount"));
					}
					else
					{
						chargeInfo.setChargeMount(0);
					}
						
					CommonSdkManger.getInstance().showChargeView(getActivity(), chargeInfo);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}); 
	}
	
	/**
	 * type selects the report: 1 for general data, 2 for role creation, 3 for level update. Any
	 * other value parses the JSON but sends nothing.
	 */
	public static void doSubmitData(final int type, final String jsonData){
		GameBridge.runOnUIThread(new Runnable() {
			@Override
			public void run() {
			try {
				JSONObject data = new JSONObject(jsonData);
				ExtendData commonSdkExtendData = new ExtendData();
		 		commonSdkExtendData.setRoleId(data.getString("roleId"));
				commonSdkExtendData.setRoleName(data.getString("roleName"));
				commonSdkExtendData.setRoleLevel(data.getString("roleLevel"));
				commonSdkExtendData.setServceId(data.getString("serverId"));
				commonSdkExtendData.setServceName(data.getString("serverName"));
				commonSdkExtendData.setVipLevel(data.getString("vipLevel"));
				commonSdkExtendData.setUserMoney(data.getString("balance"));
				commonSdkExtendData.setRoleCTime(data.getString("crTime"));
				commonSdkExtendData.setPower(data.getString("power"));
				// Every party, profession and gender key must exist or the whole report is
				// abandoned. A setter is skipped only when its value is empty or 0.
				if(!data.getString("partyrolename").equals("")) {
					commonSdkExtendData.setPartyrolename(data.getString("partyrolename"));
				}
				if(data.getInt("partyroleid") != 0) {
					commonSdkExtendData.setPartyroleid(data.getInt("partyroleid"));
				}
				if(!data.getString("partyname").equals("")) {
					commonSdkExtendData.setPartyname(data.getString("partyname"));
				}
				if(!data.getString("partyid").equals("")) {
					commonSdkExtendData.setPartyid(data.getString("partyid"));
				}
				// Unlike the other fields, profession is skipped when it holds the text nil rather
				// than an empty string.
				if(!data.getString("profession").equals("nil")) {
					commonSdkExtendData.setProfession(data.getString("profession"));
				}
				if(data.getInt("professionid") != 0) {
					commonSdkExtendData.setProfessionid(data.getInt("professionid"));
				}
				if(!data.getString("gender").equals("")) {
					commonSdkExtendData.setGender(data.getString("gender"));
				}
				if(type==1) {
					CommonSdkManger.getInstance().sendExtendData(getActivity(), commonSdkExtendData);
				} else if(type==2) {
					CommonSdkManger.getInstance().sendExtendDataRoleCreate(getActivity(), commonSdkExtendData);
				} else if(type==3) {
					CommonSdkManger.getInstance().sendExtendDataRoleLevelUpdate(getActivity(), commonSdkExtendData);
				}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 显示退出框
	 * 
	 */
	public static int doShowExitDialog() {
		// The check runs on the caller's thread, and only showing the view is posted. A return of
		// 1 means an SDK exit dialog is about to appear. A return of 0 means none will.
		if (CommonSdkManger.getInstance().hasExitView(getActivity())) {
			GameBridge.runOnUIThread(new Runnable() {
				@Override
				public void run() {
					CommonSdkManger.getInstance().ShowExitView(getActivity());
				}
			});
			return 1;
		} 
		else {
			return 0;
		}
	}

	/**
	 * 打开后台的GM 或 实名
	 * 
	 */
	public static void doOpenSmrz(final int _type, final String _url) {

		GameBridge.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				// Type 1 opens the personal view and ignores _url. Any other type opens the GM
				// page at _url.
				if( _type == 1) {
					CommonSdkManger.getInstance().showPersonView(getActivity());
				} 
				else {
					CommonSdkManger.getInstance().openGmPage(getActivity(), _url);
				}
			}
		});
	}
	
	
	/**
	 * 检查是否实名认证
	 * 
	 */
	public static int doCheckIsRealName() {
		// Returns the same value as doGetUserAge. Both return getUserAge directly.
		return CommonSdkManger.getInstance().getUserAge();
	}
	
	/**
	 * 获取用户实名认证状态
	 * 
	 */
	public static int doGetUserAge() {
		return CommonSdkManger.getInstance().getUserAge();
	}
	
	/**
	 * 获取用户实名认证状态
	 * 
	 */
	public static void doGetUserAgeCallBack() {
		// The age is read on the calling thread and delivered on the UI thread to the same handler
		// that realNameOnFinish uses.
		final int age = CommonSdkManger.getInstance().getUserAge();
		//返回回调，
		GameBridge.runOnUIThread(new Runnable(){
			@Override
			public void run() {
				GameBridge.onAgeCallback(age);
			}
		});
	}
	
	/**
	 * 显示绑定手机界面
	 * 
	 */
	public static void showBindPhoneView() {
		GameBridge.runOnUIThread(new Runnable(){
			@Override
			public void run() {
				CommonSdkManger.getInstance().showBindPhoneView(getActivity(),
						new CommonSdkCallBack() {
							public void bindPhoneFinish(String code,
									int resultCode) {
								Log.i("==============绑定手机返回信息===", "code:"
										+ code + "  result:" + resultCode);
								// code must be a decimal integer string. Otherwise parseInt throws
								// NumberFormatException, which nothing here catches.
								GameBridge.onBindPhoneFinish(
										Integer.parseInt(code), resultCode);
							}
						});
			}
		});
	}
	
	/**
	 * 检查是否绑定手机
	 * 
	 */
	public static void checkBindPhone() {
		GameBridge.runOnUIThread(new Runnable(){
			@Override
			public void run() {
				CommonSdkManger.getInstance().checkBindPhone(getActivity(),
						new CommonSdkCallBack() {
							public void bindPhoneFinish(String code,
									int resultCode) {
								Log.i("==============检查手机绑定状态===", "code:"
										+ code + "  result:" + resultCode);
								GameBridge.onCheckBindPhoneFinish(Integer.parseInt(code), resultCode);
							}
						});
			}
		});
	}
	
	/**
	 * 复制到剪贴板
	 * 
	 */
	public static void copyClipboard( String str )
	{
		// getActivity returns null before getInstance has run, so this line then throws
		// NullPointerException.
		getActivity().copyClipboard(str);
	}

	public void onStart() 
	{
		CommonSdkManger.getInstance().onStart(getActivity());
	}

	public void onRestart() 
	{
		CommonSdkManger.getInstance().onRestart(getActivity());
	}

	public void onResume() 
	{
		// Resume and pause toggle the SDK's floating view, shown on true and hidden on false.
		CommonSdkManger.getInstance().controlFlowView(getActivity(), true);
	}

	public void onPause()
	{
		CommonSdkManger.getInstance().controlFlowView(getActivity(), false);
	}

	public void onStop() 
	{
		CommonSdkManger.getInstance().onStop(getActivity());
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		CommonSdkManger.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public void onWindowFocusChanged(boolean hasFocus) 
	{
		// hasFocus is not passed on. The SDK is only told that focus changed.
		CommonSdkManger.getInstance().onWindowFocusChanged();
	}

	public void onConfigurationChanged(Configuration newConfig) 
	{
		CommonSdkManger.getInstance().onConfigurationChanged(newConfig);
	}

	public void onNewIntent( Intent intent ) 
	{
		CommonSdkManger.getInstance().onNewIntent(intent);
	}
	
	/**
	 * Application-level hooks receive a Context or Application directly, so they can run before
	 * onCreate has stored the activity.
	 */
	public void attachBaseContextApp( Context base )
	{
		CommonSdkManger.getInstance().initPluginInAppcation(base);
	}
	
	public void onCreateApp( Application app )
	{
		CommonSdkManger.getInstance().initGamesApi( app );
	}
}
