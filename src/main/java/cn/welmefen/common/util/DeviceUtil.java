/*
 * Static device and app queries. Most read a system service or a Build constant and turn null or
 * failure into "", while getUtma creates and stores a random id on first use.
 */
package cn.welmefen.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.UUID;

/**
 * 设备信息，取不到的项返回空串
 */
@SuppressLint({ "MissingPermission", "HardwareIds" })
public class DeviceUtil {

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getMac(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			// A failing service or connection lookup also lands in the catch and yields "".
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAppVersion(Context context) {
		try {
			// Concatenating with "" turns a null versionName into the text "null", not "".
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName + "";
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getScreen(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Raw pixel size of the current orientation, for example "1080*1920".
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static String getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network both give "".
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null ? "" : info.getTypeName();
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getOperators(Context context) {
		TelephonyManager tm = telephony(context);
		// The operator name is read twice: once for the null check and once as the returned value.
		return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
	}

	public static String getLocation(Context context) {
		// The context is not used. The country comes from the default locale, for example "CN",
		// and may be "" when the locale has no country.
		return Locale.getDefault().getCountry();
	}

	public static String getImei(Context context) {
		// A null id maps to "". Exceptions from the lookup are not caught in this method.
		String imei = telephony(context).getDeviceId();
		return imei == null ? "" : imei;
	}

	/**
	 * 本机安装标识：首次生成后保存在私有文件"device"里
	 */
	public static String getUtma(Context context) {
		// Stored in the private preferences file "device", so the id survives restarts until the
		// app's data is cleared.
		SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
		String utma = sp.getString("utma", null);
		if (utma == null) {
			utma = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is on disk before it is returned.
			sp.edit().putString("utma", utma).commit();
		}
		return utma;
	}

	public static String getSerialNumber() {
		return Build.SERIAL;
	}

	public static String getImsi(Context context) {
		try {
			// A null subscriber id and any exception both become "".
			String imsi = telephony(context).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
