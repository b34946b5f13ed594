/*
 * Builds an image announcement dialog. The layout comes from DialogUtil.createLayout, a tappable
 * ImageView and a close button are added, and a background thread fills the image once it
 * downloads, so the dialog can show before the picture arrives.
 */
package cn.welmefen.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.welmefen.common.entry.SdkFlag;

import java.io.InputStream;
import java.net.URL;

/**
 * 图片公告框：后台下载图片，点击图片打开url
 */
public class AdDialogUtil {

	public static Dialog createAdDialog(final Activity activity, final String image,
			final String url, String title, String urlType, SdkFlag flag) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = DialogUtil.createLayout(activity, title, flag);

		final ImageView imageView = new ImageView(activity);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes first either way. An empty or null url only closes it, and
				// otherwise the url opens through ACTION_VIEW.
				dialog.dismiss();
				if (!TextUtils.isEmpty(url)) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
		});
		layout.addView(imageView);

		Button close = new Button(activity);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		layout.addView(close);
		dialog.setContentView(layout);

		// The download runs off the main thread because Android forbids network access there. The
		// bitmap is then posted back, because views may only be touched on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(image).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					imageView.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					// Any failure, such as a bad url, an I/O error or a null image, is only
					// logged. The dialog then stays usable with an empty image.
					LogUtil.log("load ad image failed " + e);
				}
			}
		}).start();
		return dialog;
	}
}
