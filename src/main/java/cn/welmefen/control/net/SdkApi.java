/*
 * Selects the API client from a process-wide flag: FENRIRIO gets ApiClientFenriRio, and any other
 * flag, including the default KKK before setSdkFlag runs, gets ApiClientFish.
 */
package cn.welmefen.control.net;

import android.content.Context;

import cn.callenia.common.api.ApiClientFish;
import cn.fenririo.common.api.ApiClientFenriRio;
import cn.welmefen.common.entry.SdkFlag;

/**
 * 按产品取服务器接口：FenriRio用ApiClientFenriRio，其余用ApiClientFish
 */
public class SdkApi {
	private static SdkFlag sdkFlag = SdkFlag.KKK;

	public static void setSdkFlag(SdkFlag flag) {
		sdkFlag = flag;
	}

	public static BaseApiClient getInstance(Context context) {
		if (sdkFlag == SdkFlag.FENRIRIO) {
			return ApiClientFenriRio.getInstance(context);
		}
		return ApiClientFish.getInstance(context);
	}
}
