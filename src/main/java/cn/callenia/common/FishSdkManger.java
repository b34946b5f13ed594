/*
 * Wraps one shared CommonSdk for the game. It converts the game's InitInfo, ChargeInfo and
 * ExtendData objects into the SDK's own Sdk* types and relays SDK callbacks to the game's
 * SdkCallBack and FenriRioCallback. The SDK handle is a static field that ensureSdk fills lazily
 * from SdkFactory. Only applicationAttachBaseContext, initPluginInAppcation and initCommonSdk call
 * ensureSdk; every other method reads the field directly, so one of those three must have run
 * first in the process. The web-page entries check that FishWebActivity is declared before handing
 * an intent to the SDK.
 */
package cn.callenia.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;

import java.util.List;

import cn.callenia.common.entry.ChargeInfo;
import cn.callenia.common.entry.ExtendData;
import cn.callenia.common.entry.InitInfo;
import cn.welmefen.common.api.ResultCallback;
import cn.welmefen.common.api.CommonSdk;
import cn.welmefen.common.api.SdkCallback;
import cn.welmefen.common.util.LogUtil;
import cn.welmefen.common.util.ToastUtil;
import cn.welmefen.common.entry.SdkChargeInfo;
import cn.welmefen.common.entry.SdkExtendData;
import cn.welmefen.common.entry.SdkFlag;
import cn.welmefen.common.entry.SdkInitInfo;
import cn.fenririo.common.api.FenriRioCallback;
import cn.fenririo.common.api.SdkCallBack;

public class FishSdkManger {
	/**
	 * Static, so every manager and every call share the same handle; it stays null until ensureSdk
	 * gets a non-null result from the factory.
	 */
	private static CommonSdk sdk;
	private SdkFlag flag;

	/**
	 * Created lazily by getInstance; nothing else assigns it.
	 */
	private static FishSdkManger instance = null;

    /**
     * Asks SdkFactory only while the field is null. If the factory failed and returned null, the
     * field stays null, the method returns null, and the next call asks again. Each call also
     * resets flag to FISH.
     */
    private CommonSdk ensureSdk(Context context) {
        flag = SdkFlag.FISH;
        if (sdk == null) {
            sdk = SdkFactory.getSdk(context, SdkFlag.FISH);
        }
		return sdk;
	}

	public void applicationOnCreate(Application application) {
		// Reads the field without ensureSdk, so applicationAttachBaseContext or
		// initPluginInAppcation must already have created the handle, or this throws
		// NullPointerException.
		sdk.onApplicationCreate(application);
	}

	public void applicationAttachBaseContext(Context context) {
		// Creates the handle if needed, then passes the base context to the SDK.
		ensureSdk(context).attachBaseContext(context);
    }
    
    public void initPluginInAppcation(Application application,Context context){
        // Same lazy creation as applicationAttachBaseContext, then hands both the application and
        // the context to the SDK.
        ensureSdk(context).initPluginInApplication(application,context);
    }

	/**  
	 * <p>初始化，结果通过回调告知游戏方</p>
	 * @param activity Activity
	 * @param initInfo InitInfo
	 * @param callBack SdkCallBack
	 */
	public void initCommonSdk(Activity activity, InitInfo initInfo, final SdkCallBack callBack) {
		// The SDK takes its own SdkInitInfo type, so the game's settings are copied field by field
		// into a fresh object before init.
		SdkInitInfo info = new SdkInitInfo();
		info.setLandScape(initInfo.isLandScape());
		info.setLocation(initInfo.getLocation());
		info.setRate(initInfo.getRate());
		info.setProductName(initInfo.getProductName());
		info.setDebug(initInfo.isDebug());
		// Goes through ensureSdk, so a game that only calls initCommonSdk still gets an SDK. Each
		// relayed event passes its arguments through unchanged, and callBack must be non-null
		// because every handler calls it directly.
		this.ensureSdk(activity).init(activity, info, new SdkCallback() {
			
			@Override
			public void onRealNameFinish(int code) {
				callBack.onRealNameFinish(code);
			}

			@Override
			public void onLoginFinish(String code, int result) {
				callBack.onLoginFinish(code, result);
			}

			@Override
			public void onInitFinish(String code, int result) {
				callBack.onInitFinish(code, result);
			}

			@Override
			public void onExitFinish(String status, int code) {
				callBack.onExitFinish(status, code);

			}

			@Override
			public void onChargeFinish(String code, int result) {
				callBack.onChargeFinish(code, result);
			}

			@Override
			public void onReloginFinish(String code, int result) {
				callBack.onReloginFinish(code, result);
			}

			// onLogoutFinish and onExtraResult are not passed on, so the game never sees these two events.
			@Override
			public void onLogoutFinish(String code, int resultStatus) {
				
			}

			@Override
			public void onExtraResult(String code, int resultStatus) {
				
			}
			
		});
		
	}
	
	/**  
	 * <p> 单例模型</p>
	 * @return FishSdkManger
	 */
	public synchronized static FishSdkManger getInstance() {
		// The method is synchronized, so concurrent first calls still produce a single manager.
		if (null == instance) {
			instance = new FishSdkManger();
		}
		return instance;
	}

	/**  
	 * <p>登陆入口</p>
	 * @param activity Activity
	 */
	public void login(Activity activity) {
		// Logs the combined and the underlying SDK version names before logging in. The login call
		// passes null as its second argument.
		Log.i("commonsdk", "fish当前融合版本" + sdk.getCommonSdkVersionName());

		Log.i("commonsdk", "当前sdk版本" + sdk.getVersionName());

		sdk.login(activity, null);
	}
	
	/**  
	 * <p>充值入口</p>
	 * @param activity Activity
	 * @param chargeInfo ChargeInfo
	 */
	public void charge(Activity activity, ChargeInfo chargeInfo) {
        sdk.charge(activity, newSdkChargeInfo(chargeInfo));
    }

	/**
	 * Copies sixteen charge fields one to one, values unchanged, into a new SdkChargeInfo. A null
	 * chargeInfo throws NullPointerException on the first getter.
	 */
	public SdkChargeInfo newSdkChargeInfo(ChargeInfo chargeInfo) {
		SdkChargeInfo sdkChargeInfo = new SdkChargeInfo();
		sdkChargeInfo.setAmount(chargeInfo.getAmount());
		sdkChargeInfo.setServerId(chargeInfo.getServerId());
		sdkChargeInfo.setRoleId(chargeInfo.getRoleId());
		sdkChargeInfo.setRoleName(chargeInfo.getRoleName());
		sdkChargeInfo.setRate(chargeInfo.getRate());
		sdkChargeInfo.setProductName(chargeInfo.getProductName());
		sdkChargeInfo.setDes(chargeInfo.getDes());
		sdkChargeInfo.setServerName(chargeInfo.getServerName());
		sdkChargeInfo.setCallBackInfo(chargeInfo.getCallBackInfo());
		sdkChargeInfo.setProductId(chargeInfo.getProductId());
		sdkChargeInfo.setCallbackURL(chargeInfo.getCallbackURL());
		sdkChargeInfo.setLastMoney(chargeInfo.getLastMoney());
		sdkChargeInfo.setRoleLevel(chargeInfo.getRoleLevel());
		sdkChargeInfo.setSociaty(chargeInfo.getSociaty());
		sdkChargeInfo.setVipLevel(chargeInfo.getVipLevel());
		sdkChargeInfo.setChargeMount(chargeInfo.getChargeMount());
		return sdkChargeInfo;
	}
	
	/**  
	 * <p>退出接口 </p>
	 * @param activity Activity
	 * @return boolean
	 */
	public boolean exitView(Activity activity) {
		return sdk.exitView(activity);
	}

	/**  
	 * <p>重新登录接口</p>
	 * @param activity Activity
	 */
	public void reLogin(Activity activity) {
		// Like login, passes null as the second argument to the SDK.
		sdk.reLogin(activity, null);

	}

	/**  
	 * <p>浮标控制接口</p>
	 * @param activity Activity
	 * @param isShow boolean
	 */
	public void controlFlowButton(Activity activity, boolean isShow) {
		sdk.controlFlowButton(activity, isShow);

	}
	
	public void onDestroy(Activity opActivity) {
		sdk.onDestroy(opActivity);
	}

	/**  
	 * <p>进入游戏后，角色的属性等级的提交</p>
	 * @param activity Activity
	 * @param extendData ExtendData
	 */
	public void roleEnter(Activity activity, ExtendData extendData) {
		// roleEnter, roleCreate and roleLevelUpdate all convert through newSdkExtendData, so a
		// field added to ExtendData reaches the SDK only once it is copied there.
		sdk.roleEnter(activity, newSdkExtendData(extendData));
	}

	/**  
	 * <p>游戏内角色创建的时候的属性提交</p>
	 * @param activity Activity
	 * @param extendData ExtendData
	 */
	public void roleCreate(Activity activity, ExtendData extendData) {
		sdk.roleCreate(activity, newSdkExtendData(extendData));
	}
	
	/**  
	 * <p>角色等级升级的属性提交</p>
	 * @param activity Activity
	 * @param extendData ExtendData
	 */
	public void roleLevelUpdate(Activity activity, ExtendData extendData) {
		sdk.roleLevelUpdate(activity, newSdkExtendData(extendData));

	}
	
	/**
	 * Copies seventeen role fields into a new SdkExtendData, values unchanged; a null extendData
	 * throws on the first getter.
	 */
	public SdkExtendData newSdkExtendData(ExtendData extendData) {
		SdkExtendData sdkExtendData = new SdkExtendData();
		sdkExtendData.setRoleId(extendData.getRoleId());
		sdkExtendData.setRoleName(extendData.getRoleName());
		sdkExtendData.setRoleLevel(extendData.getRoleLevel());
		sdkExtendData.setServceId(extendData.getServceId());
		sdkExtendData.setServceName(extendData.getServceName());
		sdkExtendData.setVipLevel(extendData.getVipLevel());
		sdkExtendData.setUserMoney(extendData.getUserMoney());
		sdkExtendData.setRoleCTime(extendData.getRoleCTime());
		sdkExtendData.setRoleLevelMTime(extendData.getRoleLevelMTime());
		sdkExtendData.setGender(extendData.getGender());
		sdkExtendData.setProfessionid(extendData.getProfessionid());
		sdkExtendData.setProfession(extendData.getProfession());
		sdkExtendData.setPower(extendData.getPower());
		sdkExtendData.setPartyid(extendData.getPartyid());
		sdkExtendData.setPartyname(extendData.getPartyname());
		sdkExtendData.setPartyroleid(extendData.getPartyroleid());
		sdkExtendData.setPartyrolename(extendData.getPartyrolename());
		return sdkExtendData;
	}
	 
	public void updateApk(Context context, boolean isTip, Handler handler) {
		sdk.updateApk(context, isTip, handler);
	}
	
	public boolean logOut(Activity activity) {
		// Never reaches the SDK: it only logs that the interface is retired and always returns
		// false.
		Log.i("commonsdk", "logOut 接口已废弃");
		return false;
	}

	public void onStop(Activity opActivity) {
		// onStop and the other lifecycle methods from here on relay their Activity event straight
		// to the shared handle, which must already exist.
		sdk.onStop(opActivity);
	}

	public void onWindowFocusChanged() {
		sdk.onWindowFocusChanged();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		sdk.onActivityResult(requestCode, resultCode, data);
	}

	public void onRestart(Activity opActivity) {
		sdk.onRestart(opActivity);
	}

	public void onStart(Activity opActivity) {
		sdk.onStart(opActivity);
	}

	public void onNewIntent(Intent intent) {
		sdk.onNewIntent(intent);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		sdk.onConfigurationChanged(newConfig);
	}
	
	public int getPlatformChannel(Context context) {
        // This and the channel, version, user and exit-view queries below return the SDK's answers
        // unchanged.
        return sdk.getPlatformChannel(context);
    }
	
	
	public String getFishChannelId(Context context) {
        return sdk.getFishChannelId(context);
    }
	
	
	public String getCurrentChannelName() {
        return sdk.getChannelName();
    }
	
	public String getCurrentVersionName() {
		return sdk.getVersionName();
	}
	
	public String getCurrentCommonSdkVersionName() {
		return sdk.getCommonSdkVersionName();
	}
	
	public String getCurrentUserId(Activity activity) {
		return sdk.getUserId(activity);
	}
	
	public boolean hasExitView(Context context) {
        return sdk.hasExitView(context);
    }
	
	public void setUserId(String userId) {
		// The id goes to the SDK as given, without any check.
		sdk.setUserId(userId);
	}

	/**  
	 * <p>发送礼包码</p>
	 * @param giftCode String
	 */
	public void postGiftCode(String giftCode) {
		sdk.postGiftCode(giftCode);
	}
	
	/**  
	 * <p>打开GM页面</p>
	 * @param context Context
	 * @param syncurl String
	 */
	public void openGM(Context context, String syncurl) {
		Intent intent = new Intent();
		// An explicit intent can only resolve to FishWebActivity in this app. The SDK receives it
		// ready-made with the flag and the GM address attached.
		intent.setClass(context, FishWebActivity.class);
		intent.putExtra("sdkFlag", SdkFlag.FISH);
		intent.putExtra("gm_url", syncurl);
		List<ResolveInfo> list = context.getPackageManager()
		.queryIntentActivities(intent, 0);
		// queryIntentActivities returns an empty list when FishWebActivity is not declared in the
		// manifest. In that case the user sees a toast and the SDK is never called.
		if (list.size() == 0) {
			ToastUtil.show(context,
					"FishWebActivity未配置");
		} else {
			sdk.openGM(context, intent);

		}
	}
	
	/**  
	 * <p>获取用户年龄</p>
	 * @return  int
	 */
	public int getUserAge() {
		return sdk.getUserAge();
	}
	
	/**  
	 * <p>获取vip等级，结果通过回调返回</p>
	 * @param fishCallback FenriRioCallback
	 */
	public void getVipGrade(final FenriRioCallback fishCallback) {
		    // Adapts the SDK's ResultCallback to the game's FenriRioCallback, passing status and
		    // code through unchanged; fishCallback must be non-null.
		    sdk.getVipGrade(new ResultCallback() {
			
			@Override
			public void onFailure(String status, int code) {
				
				fishCallback.onFailure(status, code);
			}
			
			@Override
			public void onSuccess(String code) {
				fishCallback.onSuccess(code);
				
			}
		});
	}
	
	/**  
	 * <p>检测账户是否绑定手机，结果通过回调返回</p>
	 * @param fishCallback FenriRioCallback
	 */
	public void checkPhone(final FenriRioCallback fishCallback){
		// Same adapter as getVipGrade, for the phone-binding check.
		sdk.checkPhone(new ResultCallback() {
			
			@Override
			public void onFailure(String code, int resultStatus) {
				fishCallback.onFailure(code, resultStatus);
			}
			
			@Override
			public void onSuccess(String code) {
				fishCallback.onSuccess(code);
				
			}
		});
	}
	
	/**  
	 * <p>手机绑定入口</p>
	 * @param context Context
	 * @param fishCallback FenriRioCallback
	 */
	public void showPhoneView(Context context, final FenriRioCallback fishCallback)  {
		Intent intent = new Intent();
		// Same manifest check as openGM, but the intent carries no URL extra. When the check
		// passes, the SDK receives both the adapted callback and the intent.
		intent.setClass(context, FishWebActivity.class);
		intent.putExtra("sdkFlag", SdkFlag.FISH);
		List<ResolveInfo> list = context.getPackageManager()
		.queryIntentActivities(intent, 0);
		if (list.size() == 0) {
			ToastUtil.show(context,
					"FishWebActivity未配置");
		} else {
			sdk.showPhoneView(context, new ResultCallback() {
				
				@Override
				public void onFailure(String code, int resultStatus) {
					fishCallback.onFailure(code, resultStatus);
				}
				
				@Override
				public void onSuccess(String code) {
					fishCallback.onSuccess(code);
					
				}
			}, intent);
		}
	}
	
	/**  
	 * <p>展示个人中心</p>
	 * @param activity Activity
	 * @return boolean
	 */
	public boolean showPersonView(Activity activity)  {
		return sdk.showPersonView(activity);
	}

	/**  
	 * <p>调试日志</p>
	 * @param handler Handler
	 */
	public void logHandler(Handler handler) {
		// LogUtil.handler is static, so the handler applies process-wide and replaces any earlier
		// one.
		LogUtil.handler = handler;

	}
	
	/**  
	 * <p>修改服务器</p>
	 * @param activity Activity
	 * @param host int
	 */
	public void setChangeHost(Activity activity, int host) {
		// The chosen server is stored in the preferences file named host, under a key of the same
		// name.
		SharedPreferences sharedPreferences = activity
				.getSharedPreferences("host", Context.MODE_PRIVATE); // 私有数据
		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
		editor.putInt("host", host);
		// commit writes the value to disk before returning.
		editor.commit();
	}
	
	public void changeHostDemo(){
		
	}
	
	public void changeHostTest(){
		
	}
	
	public void changeHostOnline(){
		
	}
	
	
}
