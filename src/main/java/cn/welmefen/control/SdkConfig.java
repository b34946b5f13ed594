/*
 * Builds the set of server URLs for one product and host. The host choice comes from the private
 * preferences file "host", key "host": 1 selects test, 2 selects demo, and 0, a missing value or
 * any other number selects online. The static host class is switched first and its URL fields are
 * read afterwards, so the fields reflect the chosen host; each field then keeps the value read
 * here.
 */
package cn.welmefen.control;

import android.content.Context;

import cn.callenia.common.api.HostFish;
import cn.fenririo.common.api.HostFenriRio;
import cn.welmefen.common.entry.SdkFlag;
import cn.welmefen.common.util.MetaDataUtil;

/**
 * 服务器配置：按偏好文件"host"的"host"值（0或没有:正式，1:测试，2:演示）切换地址
 */
public class SdkConfig {
	/**
	 * Shared meta-data reader handed in by the caller rather than created here.
	 */
	public MetaDataUtil gameInfo;
	/**
	 * Neither channel nor platformVersion is set by this constructor, so both stay empty unless
	 * assigned elsewhere.
	 */
	public String channel = "";
	public String platformVersion = "";
	public String version;

	public String initUrl;
	public String downTimeUrl;
	public String refreshTokenUrl;
	public String loginVerifyUrl;
	public String roleLoginUrl;
	public String roleCreateUrl;
	public String roleLevelUpdateUrl;
	public String errorLogUrl;
	public String payMethodUrl;
	public String orderCreateUrl;
	public String orderNoticeUrl;
	public String orderStateUrl;
	public String checkBindPhoneUrl;
	public String bindPhoneUrl;

	public SdkConfig(Context context, SdkFlag flag, MetaDataUtil gameInfo) {
		this.gameInfo = gameInfo;
		int host = context.getSharedPreferences("host", Context.MODE_PRIVATE).getInt("host", 0);
		// FENRIRIO uses HostFenriRio; every other flag, including the default KKK in SdkApi, uses
		// HostFish.
		if (flag == SdkFlag.FENRIRIO) {
			if (host == 1) {
				HostFenriRio.changeFenriRioHostTest();
			} else if (host == 2) {
				HostFenriRio.changeFenriRioHostDemo();
			} else {
				// The fallback also covers values such as 3 or -1, so an unknown stored value
				// never selects the test or demo host.
				HostFenriRio.changeFenriRioHostOnline();
			}
			version = HostFenriRio.SDK_VERSION;
			initUrl = HostFenriRio.BASIC_URL_INIT_SDK;
			downTimeUrl = HostFenriRio.BASIC_URL_DOWNTIME;
			refreshTokenUrl = HostFenriRio.BASIC_URL_REFRESH_TOKEN;
			loginVerifyUrl = HostFenriRio.BASIC_URL_USER_LOGIN;
			roleLoginUrl = HostFenriRio.BASIC_URL_ROLD_LOGIN;
			roleCreateUrl = HostFenriRio.BASIC_URL_ROLD_ADD;
			roleLevelUpdateUrl = HostFenriRio.BASIC_URL_ROLD_LEVEL;
			errorLogUrl = HostFenriRio.BASIC_URL_ERRORAPI;
			payMethodUrl = HostFenriRio.BASIC_URL_ORDER_INCOME_WAY;
			orderCreateUrl = HostFenriRio.BASIC_URL_ORDER;
			orderNoticeUrl = HostFenriRio.BASIC_URL_TX_PAY;
			orderStateUrl = HostFenriRio.NOTIFI_URL_ORDER_STATUS;
			checkBindPhoneUrl = HostFenriRio.NOTIFI_URL_CHECK_BIND_PHONE;
			bindPhoneUrl = HostFenriRio.NOTIFI_URL_BIND_PHONE;
		} else {
			if (host == 1) {
				HostFish.changeFishHostTest();
			} else if (host == 2) {
				HostFish.changeFishHostDemo();
			} else {
				HostFish.changeFishHostOnline();
			}
			version = HostFish.SDK_VERSION;
			initUrl = HostFish.BASIC_URL_INIT_SDK;
			downTimeUrl = HostFish.BASIC_URL_DOWNTIME;
			refreshTokenUrl = HostFish.BASIC_URL_REFRESH_TOKEN;
			loginVerifyUrl = HostFish.BASIC_URL_USER_LOGIN;
			roleLoginUrl = HostFish.BASIC_URL_ROLD_LOGIN;
			roleCreateUrl = HostFish.BASIC_URL_ROLD_ADD;
			roleLevelUpdateUrl = HostFish.BASIC_URL_ROLD_LEVEL;
			errorLogUrl = HostFish.BASIC_URL_ERRORAPI;
			payMethodUrl = HostFish.BASIC_URL_ORDER_INCOME_WAY;
			orderCreateUrl = HostFish.BASIC_URL_ORDER;
			orderNoticeUrl = HostFish.BASIC_URL_TX_PAY;
			orderStateUrl = HostFish.NOTIFI_URL_ORDER_STATUS;
			checkBindPhoneUrl = HostFish.NOTIFI_URL_CHECK_BIND_PHONE;
			bindPhoneUrl = HostFish.NOTIFI_URL_BIND_PHONE;
		}
	}
}
