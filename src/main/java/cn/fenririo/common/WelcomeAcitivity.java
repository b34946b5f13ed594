/*
 * Splash screen: on creation it asks the shared SDK handler to show its welcome, and on success it
 * opens the game's entry activity and finishes itself. setView shows a drawable chosen by
 * orientation, with the given animation, or goes straight to the game when no drawable exists.
 */
package cn.fenririo.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import cn.welmefen.common.api.ResultCallback;
import cn.welmefen.common.entry.SdkFlag;

public class WelcomeAcitivity extends Activity implements
		cn.draritro.commonsdk.WelcomeAcitivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("commonsdk", "WelcomeAcitivity oncreate");
		// The factory caches the handler, so this is the same instance FenriRioSdkManger uses. If it
		// does not exist yet, this activity becomes its context.
		SdkHandlerFactory.getSdkHandler(this, SdkFlag.FENRIRIO).showWelcome(this, new ResultCallback() {

			@Override
			public void onSuccess(String info) {
				goGameActivity();
			}

			// A failure leaves this activity on screen with nothing further done.
			@Override
			public void onFailure(String info, int result) {
			}
		});
	}

	public void goGameActivity() {
		String pkName = this.getPackageName();
		// Implicit intent whose action is the package name, so the game's activity must declare
		// that action in an intent filter. finish then removes the splash from the back stack.
		Intent intent = new Intent(pkName);
		this.startActivity(intent);
		this.finish();
	}

	public void setView(Animation animation) {
		int identifier;
		int ori = getResources().getConfiguration().orientation;
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			String pkName = this.getPackageName();
			identifier = this.getResources().getIdentifier("fish_welecome_land",
					"drawable",pkName);
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			String pkName = this.getPackageName();
			identifier = this.getResources().getIdentifier("fish_welecome",
					"drawable", pkName);
		} else {
			identifier = 0;
		}

		// getIdentifier returns 0 for a missing drawable, and undefined orientations also set 0,
		// so in both cases the game starts with no splash.
		if (identifier == 0) {
			goGameActivity();
		} else {
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setBackgroundResource(identifier);

			linearLayout.setAnimation(animation);
			this.setContentView(linearLayout);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
