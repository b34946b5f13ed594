/*
 * Shows a JavaScript-enabled WebView on the URL passed as "gm_url" and runs the static
 * closeCallback once, when the activity really finishes.
 */
package cn.welmefen.control;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页界面：加载intent里的"gm_url"；关闭时通知closeCallback（有的话）
 */
public class WebActivity extends Activity {
	public static Runnable closeCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("gm_url"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skipped when the activity is destroyed only to be recreated, such as on a rotation, so
		// the callback survives for the new instance.
		if (!isFinishing()) {
			return;
		}
		Runnable callback = closeCallback;
		closeCallback = null;
		if (callback != null) {
			callback.run();
		}
	}
}
