/*
 * Sends HTTP requests with 8-second connect and read timeouts. fetch does a GET with the
 * parameters in the query string and returns the body or null, while request POSTs them as a form
 * and parses the JSON reply into a ResultInfo. Both build the parameter string with encodeForm,
 * read the body with read, and disconnect in finally.
 */
package cn.welmefen.control.net;

import android.text.TextUtils;

import cn.welmefen.common.entry.ResultInfo;
import cn.welmefen.common.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * HTTP请求：GET取文本，表单POST取{"code","msg","data"}
 */
public class HttpRequester {
	private static final int TIMEOUT = 8000;

	/**
	 * GET，返回响应文本；失败返回null
	 */
	public static String fetch(String url, HashMap<String, String> params) {
		HttpURLConnection conn = null;
		try {
			String query = encodeForm(params);
			if (!TextUtils.isEmpty(query)) {
				url += (url.contains("?") ? "&" : "?") + query;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			return read(conn);
		} catch (Exception e) {
			LogUtil.log("fetch " + url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 表单POST；网络失败时code为-1
	 */
	public static ResultInfo request(String url, HashMap<String, String> headers,
			HashMap<String, String> params) {
		ResultInfo result = new ResultInfo();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			OutputStream out = conn.getOutputStream();
			out.write(encodeForm(params).getBytes("UTF-8"));
			out.close();
			JSONObject json = new JSONObject(read(conn));
			// A reply without a code counts as -1, the same as a network failure.
			result.code = json.optInt("code", -1);
			result.msg = json.optString("msg");
			// isNull is true both for a missing key and for JSON null, so data is never null, and
			// objects become their JSON text.
			result.data = json.isNull("data") ? "" : json.get("data").toString();
		} catch (Exception e) {
			LogUtil.log("request " + url + " failed: " + e);
			result.code = -1;
			result.msg = "网络异常";
			result.data = "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	private static String encodeForm(HashMap<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			// A null value is sent as the key with an empty value; HashMap gives no fixed order to
			// the pairs.
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static String read(HttpURLConnection conn) throws Exception {
		// A status of 400 or above reads the error stream, so the server's error body is returned
		// rather than an exception being thrown; that stream may be null, which gives an empty
		// string.
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] bytes = new byte[4096];
		int n;
		while (in != null && (n = in.read(bytes)) != -1) {
			buffer.write(bytes, 0, n);
		}
		if (in != null) {
			in.close();
		}
		return buffer.toString("UTF-8");
	}
}
