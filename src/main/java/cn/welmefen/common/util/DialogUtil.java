/*
 * Builds SDK-styled dialogs in code. getColor maps an SdkFlag to a theme color, createLayout makes
 * the white vertical body with a colored title, and createNoticeDialog adds content text and one
 * button. AdDialogUtil reuses createLayout for its image dialog.
 */
package cn.welmefen.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welmefen.common.entry.SdkFlag;

/**
 * 公告框：标题、内容和一个确定按钮，颜色随产品
 */
public class DialogUtil {

	public static int getColor(SdkFlag flag) {
		// FISH and FENRIRIO each get their own color. Any other flag, including KKK and null,
		// falls through to the last one.
		if (flag == SdkFlag.FISH) {
			return Color.rgb(0x15, 0x65, 0xC0);
		} else if (flag == SdkFlag.FENRIRIO) {
			return Color.rgb(0x2E, 0x7D, 0x32);
		}
		return Color.rgb(0xBF, 0x36, 0x0C);
	}

	/**
	 * 白底竖排布局，顶部是产品颜色的标题
	 */
	static LinearLayout createLayout(Activity activity, String title, SdkFlag flag) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);

		TextView titleView = new TextView(activity);
		titleView.setText(title);
		titleView.setTextColor(Color.WHITE);
		titleView.setBackgroundColor(getColor(flag));
		// Padding values are raw pixels, not density-independent units, so on a dense screen they
		// look smaller.
		titleView.setPadding(24, 16, 24, 16);
		layout.addView(titleView);
		return layout;
	}

	/**
	 * 点击按钮：有listener交给listener，否则关闭公告并打开url（有的话）
	 */
	public static Dialog createNoticeDialog(final Activity activity, final String url,
			String title, String content, final View.OnClickListener listener,
			String urlType, SdkFlag flag) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = createLayout(activity, title, flag);

		TextView contentView = new TextView(activity);
		contentView.setText(content);
		contentView.setTextColor(Color.DKGRAY);
		contentView.setPadding(24, 24, 24, 24);
		layout.addView(contentView);

		Button button = new Button(activity);
		button.setText("确定");
		button.setTextColor(Color.WHITE);
		button.setBackgroundColor(getColor(flag));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When a listener is given, it alone handles the click, and the dialog stays open
				// unless the listener dismisses it.
				if (listener != null) {
					listener.onClick(v);
					return;
				}
				dialog.dismiss();
				// Without a listener, an empty url only closes the dialog, and otherwise the url
				// opens through ACTION_VIEW.
				if (!TextUtils.isEmpty(url)) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
		});
		layout.addView(button);
		dialog.setContentView(layout);
		// Back presses and outside taps do not close the dialog, so the button is the only way
		// out.
		dialog.setCancelable(false);
		return dialog;
	}
}
