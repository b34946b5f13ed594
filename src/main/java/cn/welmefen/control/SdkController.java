/*
 * Acts as a single facade over one channel-specific ChannelExtension. createImpl picks that
 * channel from the SdkFlag and the channel code in the manifest metadata, and login, account,
 * lifecycle and role calls are forwarded to it. init sets up the channel at once, then a
 * background thread checks for a server down-time window and runs the server init, showing any
 * notice dialogs. pay creates an order on a worker thread, guarded by a 9-second timer, and
 * chargeHandler turns the result into the channel's pay call. The methods share currentActivity,
 * the cached impl and the flags initialized, extendDataSent, chargeFinished and inMaintenance, so
 * init (or createImpl) must run before most other calls.
 */
package cn.welmefen.control;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.welmefen.common.api.ApplicationInitializer;
import cn.welmefen.common.api.ActivityCreator;
import cn.welmefen.common.api.ChannelExtension;
import cn.welmefen.common.api.ChannelSdk;
import cn.welmefen.common.api.LoginCallback;
import cn.welmefen.common.api.ParamProvider;
import cn.welmefen.common.api.ResultCallback;
import cn.welmefen.common.api.RoleDataHandler;
import cn.welmefen.common.api.SdkCallback;
import cn.welmefen.common.entry.CommonBackLoginInfo;
import cn.welmefen.common.entry.ResultInfo;
import cn.welmefen.common.entry.SdkChargeInfo;
import cn.welmefen.common.entry.SdkExtendData;
import cn.welmefen.common.entry.SdkFlag;
import cn.welmefen.common.entry.SdkInitInfo;
import cn.welmefen.common.entry.SdkLoginInfo;
import cn.welmefen.common.impl.MiImpl;
import cn.welmefen.common.impl.PlatformImpl;
import cn.welmefen.common.impl.UserImpl;
import cn.welmefen.common.util.AdDialogUtil;
import cn.welmefen.common.util.ChargeUtil;
import cn.welmefen.common.util.DialogUtil;
import cn.welmefen.common.util.LogUtil;
import cn.welmefen.common.util.MetaDataUtil;
import cn.welmefen.common.util.NetworkUtil;
import cn.welmefen.common.util.ToastUtil;
import cn.welmefen.control.net.SdkApi;
import cn.welmefen.control.util.BuglyUtil;
import cn.welmefen.control.util.LoadingUtil;
import cn.welmefen.control.util.ThreadManager;
import cn.draritro.commonsdk.WelcomeAcitivity;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkController implements ChannelSdk, ChannelExtension, RoleDataHandler,
		ActivityCreator {
	/**
	 * Keeps its initial value until init copies impl.getChannelName() into it.
	 */
	public String channelName = "";
	/**
	 * Stays -1 until createImpl reads it from metadata; pay compares it against a fixed set of
	 * codes to choose how the order is created.
	 */
	public int channelCode = -1;
	public String sdkVersion = "0.0";
	/**
	 * Selects the createImpl branch and is passed through to the notice and ad dialogs.
	 */
	public SdkFlag sdkFlag;
	/**
	 * Overwritten by most entry points; handlers and background threads read it later, so they act
	 * on whichever activity was passed most recently.
	 */
	private Activity currentActivity;
	private MetaDataUtil metaDataUtil;
	/**
	 * Built lazily by createImpl and then reused; stays null when sdkFlag falls into the default
	 * branch, and getters such as getUserId and onDestroy need it set.
	 */
	private ChannelExtension impl;
	private SdkInitInfo initInfo;
	private SdkCallback initCallback;

	private Dialog noticeDialog;
	private Dialog progressDialog;

	/**
	 * Set by submitExtendData and createRole; in pay, a false value only triggers a toast and does
	 * not stop the payment.
	 */
	private boolean extendDataSent = false;
	/**
	 * Written by the pay worker thread and read by the Timer thread; if it is still false after
	 * 9000 ms, the timer posts a non-finish message to chargeHandler.
	 */
	private boolean chargeFinished = false;
	/**
	 * Gates login, pay and isExitEnabled; init sets it synchronously, before the background server
	 * checks finish.
	 */
	private boolean initialized = false;

	/**
	 * On message 1, marks init as done and runs impl.init with an InitWrapper on this handler's
	 * thread; the background init thread sends it only while initialized is still false.
	 */
	private Handler initHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				LogUtil.log("init sdk");
				initialized = true;
				impl.init(currentActivity, initInfo, initCallback,
						new InitWrapper(currentActivity, initCallback, impl,
								initInfo.getHost(), channelCode));
			}
		}
	};

	/**
	 * Set by the background init check when the server's down-time window is current; after that,
	 * any later init call fails at once with code -1.
	 */
	private boolean inMaintenance = false;
	/**
	 * Marks a completed order attempt; any other what value, such as the timer's -1, takes the
	 * timeout branch.
	 */
	private static final int MSG_PAY_FINISH = 0;

	/**
	 * Chosen in createImpl and passed to BuglyUtil.setAppInfo during init.
	 */
	String buglyTag = "";
	/**
	 * Runs the second half of pay: it closes the loading dialog, then either shows the order's
	 * failure message or adds callback info and hands the order to the channel.
	 */
	private Handler chargeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_PAY_FINISH) {
				SdkChargeInfo orderInfo = (SdkChargeInfo) msg.obj;
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.cancel();
				}
				if (!orderInfo.isState()) {
					ToastUtil.show(currentActivity, orderInfo.getMsg());
				} else {
					try {
						// With a metadata prefix, the callback info is prefix + "||" + orderId;
						// for example, prefix g1 with order id {A1} gives g1||{A1}, and only the
						// order id then loses its braces and becomes A1.
						if (!TextUtils.isEmpty(metaDataUtil.getCallbackPrefix(currentActivity))) {
							orderInfo.setCallBackInfo(metaDataUtil
									.getCallbackPrefix(currentActivity)
									+ "||" + orderInfo.getOrderId());
						} else {
							orderInfo.setCallBackInfo(orderInfo.getOrderId());
						}
						orderInfo.setOrderId(orderInfo.getOrderId().replace(
								"{", ""));
						orderInfo.setOrderId(orderInfo.getOrderId().replace(
								"}", ""));
					} catch (Exception e) {
						e.printStackTrace();
					}
					LogUtil.log("order====" + orderInfo.getCallBackInfo());
					impl.pay(currentActivity, orderInfo);
				}
			} else {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.cancel();
				}
				ToastUtil.show(currentActivity, "");
			}
		}
	};

	/**
	 * Only stores the flag and metadata helper; no channel object exists until createImpl runs.
	 */
	public SdkController(SdkFlag sdkFlag, MetaDataUtil metaDataUtil) {
		this.sdkFlag = sdkFlag;
		this.metaDataUtil = metaDataUtil;
	}

	/**
	 * Initializes the channel synchronously, then does the server down-time check and server init
	 * on a new thread; the callback may hear -1 from either stage.
	 */
	@Override
	public void init(final Activity activity, final SdkInitInfo info,
			final SdkCallback callback, final LoginCallback loginCallback) {
		this.currentActivity = activity;
		this.initCallback = callback;
		this.initInfo = info;
		// A maintenance state found by an earlier init's background check stops this call before
		// any channel work is done.
		if (inMaintenance) {
			initCallback.onInitFinish("\u5df2\u7ecf\u505c\u673a\uff0c\u505c\u6b62\u521d\u59cb\u5316init", -1);
			return;
		}
		// Returns the cached channel if initApplication or attachApplicationContext already
		// created it.
		impl = createImpl(activity, metaDataUtil);
		if (impl == null) {
			initCallback.onInitFinish("", -1);
			ToastUtil.show(activity, "");
			return;
		}
		initialized = true;
		impl.init(currentActivity, initInfo, initCallback, new InitWrapper(
				currentActivity, initCallback, impl, initInfo.getHost(),
				channelCode));

		this.channelName = impl.getChannelName();
		this.sdkVersion = impl.getSdkVersion();
		LogUtil.log(channelName + "|" + sdkVersion);
		// Writes channel name and version into the host object, so later SdkApi requests built
		// from initInfo.getHost() carry them.
		if (info.getHost() != null) {
			info.getHost().channel = this.channelName;
			info.getHost().platformVersion = this.sdkVersion;
		}

		if (impl != null && ChargeUtil.isBuglyEnabled(activity)) {
			LogUtil.log("\u8bbe\u7f6eBugly\u5e94\u7528\u4fe1\u606f");
			BuglyUtil.setAppInfo(activity, this.impl, buglyTag, "" + metaDataUtil.getGameId(activity),
					"" + metaDataUtil.getPackageId(activity));
		}
		// Looper.prepare lets the thread use Android helpers that need a Looper on the calling
		// thread (toasts, dialogs); Looper.loop at each exit keeps the thread alive for them.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();
				try {
					// Expects JSON with start_time, end_time and content; if
					// ChargeUtil.isInTimeRange accepts the window, a notice is shown whose button
					// finishes the activity and exits the process.
					String downTime = SdkApi.getInstance(currentActivity)
							.downTime(initInfo.getHost());
					LogUtil.log("downTime=" + downTime);
					if (!TextUtils.isEmpty(downTime)) {
						JSONObject downTimeobj = new JSONObject(downTime);
						if (ChargeUtil.isInTimeRange(
								downTimeobj.getString("start_time"),
								downTimeobj.getString("end_time"))) {
							String content = downTimeobj.getString("content");
							LogUtil.log("\u670d\u52a1\u5668\u7ef4\u62a4\u4e2d content=" + content);
							inMaintenance = true;
							if (currentActivity != null
									&& !currentActivity.isFinishing()) {
								noticeDialog = DialogUtil.createNoticeDialog(currentActivity,
										null, "", content,
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												noticeDialog.dismiss();
												currentActivity.finish();
												System.exit(0);
											}
										}, null, sdkFlag);
								noticeDialog.show();
							}
						}
					} else {
						Log.e("commonsdk", "\u5b95\u673a\u516c\u544a\u51fa\u73b0\u5f02\u5e38");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("commonsdk", "\u5b95\u673a\u516c\u544a\u51fa\u73b0\u5f02\u5e38");
				}
				if (inMaintenance) {
					initCallback.onInitFinish("", -1);
					Looper.loop();
					return;
				}
				HashMap<String, String> params = null;
				// Only channels that implement ParamProvider add init parameters; all others send
				// null params.
				if (impl instanceof ParamProvider) {
					params = ((ParamProvider) impl).getInitParams(currentActivity, null);
				}
				
				final ResultInfo result = SdkApi.getInstance(currentActivity).sdkInit(
						initInfo.getHost(), params);
				// A non-zero server code shows a toast and skips the notice parsing; the thread
				// then parks in its loop.
				if (result.code != 0) {
					result.msg = "";
					ToastUtil.show(currentActivity, result.msg);
					Looper.loop();
					return;
				}
				// The init_notice object must carry title, content, url_type, url, image and
				// image_land; a missing key throws, is logged, and no dialog appears. An empty
				// image gives a text notice, otherwise an ad dialog using image in portrait or
				// image_land in landscape.
				if (!TextUtils.isEmpty(result.data)) {
					try {
						JSONObject object = new JSONObject(result.data);
						JSONObject noticeObject = object
								.getJSONObject("init_notice");
						if (currentActivity != null
								&& !currentActivity.isFinishing()) {
							String title = noticeObject.getString("title");
							String content = noticeObject
									.getString("content");
							String url_type = noticeObject
									.getString("url_type");
							String url = noticeObject.getString("url");
							String image_land = noticeObject
									.getString("image_land");
							String imgurl = noticeObject.getString("image");
							if (TextUtils.isEmpty(imgurl)) {
								LogUtil.log("newNoticeDialog");
								noticeDialog = DialogUtil.createNoticeDialog(currentActivity,
										url, title, content, null, url_type,
										sdkFlag);
								noticeDialog.show();
							} else {
								LogUtil.log("newNoticeAdDialog");
								if (currentActivity.getResources()
										.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
									noticeDialog = AdDialogUtil.createAdDialog(currentActivity,
											imgurl, url, title, url_type,
											sdkFlag);
								} else {
									noticeDialog = AdDialogUtil.createAdDialog(currentActivity,
											image_land, url, title, url_type,
											sdkFlag);
								}
								noticeDialog.show();
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
						Log.e("commonsdk", "\u878d\u5408\u516c\u544a\u89e3\u6790\u51fa\u73b0\u5f02\u5e38");
					}
				}
				// init has already set initialized to true, so this message is sent only if that
				// flag was cleared in the meantime.
				if (!initialized) {
					initHandler.sendEmptyMessage(1);
				}
				Looper.loop();
			}
		}).start();
	}

	/**
	 * For the KKK, FISH and FENRIRIO flags, builds the channel through KkkChannelFactory from the
	 * metadata channel code; other flags leave impl null. Once impl is set, later calls return it
	 * without re-reading metadata, so channelCode is fixed by the first call.
	 */
	public ChannelExtension createImpl(Context context,
			MetaDataUtil metaDataUtil) {
		if (impl == null) {
			channelCode = metaDataUtil.getChannelCode(context);
			switch (sdkFlag) {
			case KKK:
				impl = KkkChannelFactory.create(channelCode, metaDataUtil);
				buglyTag = "";
				break;
			case FISH:
				impl = KkkChannelFactory.create(channelCode, metaDataUtil);
				buglyTag = "";
				break;
			case FENRIRIO:
				impl = KkkChannelFactory.create(channelCode, metaDataUtil);
				buglyTag = "";
				break;

			default:
				break;
			}
		}
		return impl;
	}

	/**
	 * Same as attachApplicationContext with a null Application.
	 */
	public void attachContext(Context context) {
		this.attachApplicationContext(null, context);
	}

	/**
	 * Only channels that implement ApplicationInitializer receive attachBaseContext; the second
	 * createImpl call returns the same cached instance.
	 */
	public void attachApplicationContext(Application app, Context context) {
		if (createImpl(context, metaDataUtil) instanceof ApplicationInitializer) {
			((ApplicationInitializer) createImpl(context, metaDataUtil)).attachBaseContext(app,
					context);
		}
	}

	/**
	 * Does its work only when the process name equals the package name, the main process; any
	 * other process just logs and returns. In the main process it runs BuglyUtil.init if enabled,
	 * then the channel's onApplicationCreate.
	 */
	public void initApplication(Application app) {
		LogUtil.log("application initGamesApi Running Process is "
				+ ChargeUtil.getProcessName(app));
		if (!app.getPackageName().equals(ChargeUtil.getProcessName(app))) {
			LogUtil.log("return initGamesApi");
		} else {
			if (ChargeUtil.isBuglyEnabled(app)) {
				LogUtil.log("");
				BuglyUtil.init(app);
			}
			if (createImpl(app, metaDataUtil) instanceof ApplicationInitializer) {
				((ApplicationInitializer) createImpl(app, metaDataUtil))
						.onApplicationCreate(app);
			}
		}
	}

	/**
	 * Before init, shows a toast and returns without reaching the channel.
	 */
	@Override
	public void login(Activity activity, SdkLoginInfo info) {
		this.currentActivity = activity;
		if (!initialized) {
			ToastUtil.show(activity, "");
			Log.e("commonsdk", "");
			return;
		}
		if (impl != null) {
			impl.login(activity, info);
		}
	}

	/**
	 * Checks, in order, init, network and the extendDataSent warning, replaces the loading dialog,
	 * then creates the order off the UI thread and passes the result to chargeHandler.
	 */
	@Override
	public void pay(final Activity activity, final SdkChargeInfo chargeInfo) {
		if (!initialized) {
			ToastUtil.show(activity, "");
			Log.e("commonsdk", "");
			return;
		}
		this.currentActivity = activity;
		if (!NetworkUtil.isConnected(activity)) {
			ToastUtil.show(activity, "\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u914d\u7f6e\uff0c\u7a0d\u540e\u91cd\u8bd5\uff01");
			return;
		}
		if (!extendDataSent) {
			ToastUtil.show(activity, "\u89d2\u8272\u767b\u5f55\u7b49\u7edf\u8ba1\u63a5\u53e3\u6ca1\u6709\u8c03\u7528");
		}

		// Cancels any earlier loading dialog so only one stays open.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		progressDialog = LoadingUtil.show(
				currentActivity, "");
		ThreadManager.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				// Reset for each payment so the new 9000 ms timer measures only this attempt.
				chargeFinished = false;
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (!chargeFinished) {
							chargeHandler.sendEmptyMessage(-1);
						}
					}
				}, 9000);
				ResultInfo result = null;
				// The user id comes from the login singleton; if it is empty, the order fails at
				// once without a server call.
				String uid = CommonBackLoginInfo.getInstance().userId;
				if (TextUtils.isEmpty(uid)) {
					chargeInfo.setState(false);
					chargeInfo.setMsg("\u7528\u6237\u4fe1\u606f\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
				} else {
					chargeInfo.setUid(uid);
					// State starts false with a reset message, so every path that does not reach
					// the success branch reports failure.
					chargeInfo.setState(false);
					chargeInfo.setMsg("");
					// these channels create the order through their own implementation
					boolean oldOrder = channelCode == 9 || channelCode == 22
							|| channelCode == 53 || channelCode == 33
							|| channelCode == 86 || channelCode == 20
							|| channelCode == 128 || channelCode == 32;
					if (oldOrder) {
						result = impl.createOrder(chargeInfo, activity);
					} else {
						result = createOrder(chargeInfo, activity);
					}
				}
				// Success needs code 0 plus JSON data with order_id and order_sign; code 0 with
				// empty data leaves the state false.
				if (result != null) {
					if (result.code == 0) {
						if (!TextUtils.isEmpty(result.data)) {
							try {
								JSONObject json = new JSONObject(result.data);
								chargeInfo.setOrderId(json
										.getString("order_id"));
								chargeInfo.setOrderSign(json
										.getString("order_sign"));
								chargeInfo.setState(true);
							} catch (JSONException e) {
								chargeInfo.setState(false);
								e.printStackTrace();
							}
						}
					} else {
						if (result.msg != null) {
							chargeInfo.setState(false);
							chargeInfo.setMsg(result.msg);
						} else {
							chargeInfo.setState(false);
							chargeInfo.setMsg("");
						}
					}
				} else if (!TextUtils.isEmpty(uid)) {
					chargeInfo.setState(false);
					chargeInfo.setMsg("");
				}
				// The result is posted before the flag is set and the timer cancelled, which stops
				// the timeout message in the normal case.
				Message msg = new Message();
				msg.what = MSG_PAY_FINISH;
				msg.obj = chargeInfo;
				chargeHandler.sendMessage(msg);
				chargeFinished = true;
				timer.cancel();
			}
		});
	}

	/**
	 * Default server order creation; it reads initInfo, so init must have run.
	 */
	@Override
	public ResultInfo createOrder(final SdkChargeInfo chargeInfo,
			Activity activity) {
		return SdkApi.getInstance(activity).orderCreate(initInfo.getHost(),
				chargeInfo, null);
	}

	/**
	 * Returns false when no channel has been created.
	 */
	@Override
	public boolean isSessionValid(Activity activity) {
		this.currentActivity = activity;
		if (impl != null) {
			return impl.isSessionValid(activity);
		}
		return false;
	}

	/**
	 * Records the activity and forwards only when a channel exists; otherwise nothing happens.
	 */
	@Override
	public void switchAccount(Activity activity, SdkLoginInfo info) {
		this.currentActivity = activity;
		if (impl != null) {
			impl.switchAccount(activity, info);
		}
	}

	@Override
	public boolean isSwitchEnabled(Activity activity) {
		this.currentActivity = activity;
		if (impl != null) {
			return impl.isSwitchEnabled(activity);
		}
		return false;
	}

	/**
	 * Forwards focus changes only when a channel exists.
	 */
	@Override
	public void onFocusChanged(Activity activity, boolean hasFocus) {
		if (impl != null) {
			impl.onFocusChanged(activity, hasFocus);
		}
	}

	/**
	 * Marks extendDataSent even when there is no user id. With a non-empty channel user id, it
	 * reports roleLogin to the server on a separate thread and passes the data to the channel
	 * using currentActivity rather than the activity argument.
	 */
	@Override
	public void submitExtendData(final Activity activity,
			final SdkExtendData extendData) {
		extendDataSent = true;
		if (TextUtils.isEmpty(impl.getUserId())) {
			Log.d("commonsdk",
					"mImpl.getUserId() is null or ''");
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					SdkApi.getInstance(activity).roleLogin(initInfo.getHost(),
							extendData, null);
					// Quitting before loop makes loop return at once, so the thread ends once the
					// request is done.
					Looper.myLooper().quit();
					Looper.loop();
				}
			}).start();
			LogUtil.log("submitExtendData is " + extendData);
			impl.submitExtendData(this.currentActivity, extendData);
		}
	}

	/**
	 * An empty RoleCTime only triggers a toast on the UI thread; processing still continues. The
	 * channel gets the data first, then the server gets roleCreate followed by roleLogin in that
	 * order, and any exception is printed.
	 */
	public void createRole(final Activity activity,
			final SdkExtendData extendData) {
		extendDataSent = true;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(extendData.getRoleCTime())) {
					ToastUtil.show(activity,
							"RoleCTime\u89d2\u8272\u521b\u5efa\u65f6\u95f4\u4e0d\u80fd\u4e3a\u7a7a\uff01");
				}
			}
		});
		submitRoleData(activity, extendData);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				try {
					SdkApi.getInstance(activity).roleCreate(initInfo.getHost(),
							extendData, null);
					SdkApi.getInstance(activity).roleLogin(initInfo.getHost(),
							extendData, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	}

	/**
	 * Notifies the channel first, then sends roleLevelUpdate to the server on a short-lived
	 * thread.
	 */
	public void updateRoleLevel(final Activity activity,
			final SdkExtendData extendData) {
		submitRoleLevel(activity, extendData);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				try {
					SdkApi.getInstance(activity).roleLevelUpdate(initInfo.getHost(),
							extendData, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	}

	public void handleEvent(String type) {
	}

	/**
	 * Lifecycle calls reach the channel only if it implements ChannelSdk; a null impl fails
	 * instanceof, so they do nothing before createImpl.
	 */
	@Override
	public void onCreate(Activity activity) {
		if (impl instanceof ChannelSdk) {
			((ChannelSdk) impl).onCreate(activity);
		}
	}

	@Override
	public void onStart(Activity activity) {
		if (impl instanceof ChannelSdk) {
			((ChannelSdk) impl).onStart(activity);
		}
	}

	@Override
	public void onRestart(Activity activity) {
		if (impl instanceof ChannelSdk) {
			((ChannelSdk) impl).onRestart(activity);
		}
	}

	@Override
	public void onResume(Activity activity) {
		if (impl instanceof ChannelSdk) {
			((ChannelSdk) impl).onResume(activity);
			Log.i("commonsdk", "sdk.onResume");
		}
	}

	@Override
	public void onPause(Activity activity) {
		if (impl instanceof ChannelSdk) {
			((ChannelSdk) impl).onPause(activity);
			Log.i("commonsdk", "sdk.onPause");
		}
	}

	@Override
	public void onStop(Activity activity) {
		if (impl instanceof ChannelSdk) {
			((ChannelSdk) impl).onStop(activity);
		}
	}

	/**
	 * Calls the channel directly, so impl must already exist.
	 */
	@Override
	public void onDestroy(Activity activity) {
		impl.onDestroy(activity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		if (impl instanceof ChannelSdk) {
			((ChannelSdk) impl).onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		if (impl instanceof ChannelSdk) {
			((ChannelSdk) impl).onNewIntent(activity, intent);
		}
	}

	/**
	 * Only channels that implement RoleDataHandler receive role data; for others this is a no-op.
	 */
	@Override
	public void submitRoleData(Activity activity, SdkExtendData extendData) {
		if (impl instanceof RoleDataHandler) {
			((RoleDataHandler) impl).submitRoleData(activity, extendData);
		}
	}

	@Override
	public void submitRoleLevel(Activity activity, SdkExtendData extendData) {
		if (impl instanceof RoleDataHandler) {
			((RoleDataHandler) impl).submitRoleLevel(activity, extendData);
		}
	}

	/**
	 * Delegates directly; impl must exist.
	 */
	@Override
	public String getUserId() {
		return impl.getUserId();
	}

	@Override
	public String getSdkVersion() {
		return impl.getSdkVersion();
	}

	@Override
	public String getChannelName() {
		return impl.getChannelName();
	}

	@Override
	public JSONObject getChannelData() {
		return impl.getChannelData();
	}

	@Override
	public boolean isCustomLogin() {
		return impl.isCustomLogin();
	}

	/**
	 * Returns false before init without asking the channel.
	 */
	@Override
	public boolean isExitEnabled() {
		if (!initialized) {
			Log.d("commonsdk", "");
			return false;
		}
		return impl.isExitEnabled();
	}

	/**
	 * For channel code 13, a launch carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes the activity
	 * without ever calling the callback. An ActivityCreator channel takes over, except that MiImpl
	 * gets the success call first and a null callback. Otherwise, a logo triggers a 1500 ms fade
	 * from 0.3 to 1 on the WelcomeAcitivity before onSuccess, and with no logo onSuccess fires
	 * immediately.
	 */
	@Override
	public void onCreate(final Activity activity, final ResultCallback callback) {
		if (metaDataUtil.getChannelCode(activity) == 13) {
			LogUtil.log("WelcomeAcitivity oncreate to uc");
			int flags = activity.getIntent().getFlags();
			if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
				LogUtil.log("WelcomeAcitivity uc onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
				activity.finish();
				return;
			}
		}
		if (impl instanceof ActivityCreator) {
			if (impl instanceof MiImpl) {
				LogUtil.log("mImpl instanceof mi");
				callback.onSuccess(null);
				((ActivityCreator) impl).onCreate(activity, null);
			} else {
				LogUtil.log("mImpl instanceof other");
				((ActivityCreator) impl).onCreate(activity, callback);
			}
		} else {
			boolean hasLogo = metaDataUtil.hasLogo(activity);
			LogUtil.log("hasLogo: " + hasLogo);
			if (hasLogo) {
				Animation animation = new AlphaAnimation(0.3f, 1f);
				animation.setDuration(1500);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						callback.onSuccess(null);
					}
				});
				((WelcomeAcitivity) activity).setView(animation);
			} else {
				callback.onSuccess(null);
			}
		}
	}
	
	/**
	 * Sends the login guid to checkBindPhone on a new thread; on code 0 the integer status goes to
	 * onSuccess as a string, a parse failure calls neither callback, and a non-zero code goes to
	 * onFailure. The callback runs on that background thread.
	 */
	public void queryAuthStatus(final ResultCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String oldGuid = CommonBackLoginInfo.getInstance().guid;
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("guid", oldGuid);
				ResultInfo info = SdkApi.getInstance(
						currentActivity).checkBindPhone(initInfo.getHost(), impl.getChannelName(), params);
				if (info.code == 0) {
					try {
						JSONObject jsonObject = new JSONObject(info.data);
						int status = jsonObject.getInt("status");
						callback.onSuccess(status + "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					callback.onFailure(info.msg, info.code);
				}
			}
		}).start();
	}
	/**
	 * Passes whatever getBindPhoneUrl returns straight to onSuccess on a background thread; this
	 * method has no failure path.
	 */
	public void queryGuidInfo(final ResultCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String oldGuid = CommonBackLoginInfo.getInstance().guid;
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("guid", oldGuid);
				String result = SdkApi.getInstance(
						currentActivity).getBindPhoneUrl(initInfo.getHost(), impl.getChannelName(), params);
				callback.onSuccess(result);
			}
		}).start();
	}

	/**
	 * The channel must be a UserImpl, otherwise the cast throws.
	 */
	public String getPlatformAccount() {
		return ((UserImpl) impl).getAccount();
	}

	/**
	 * The channel must be a PlatformImpl, otherwise the cast throws.
	 */
	public String getPlatformToken() {
		return ((PlatformImpl) impl).getToken();
	}

}
