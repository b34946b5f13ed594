/*
 * A splash activity that asks the shared SDK to show its welcome flow and then starts the game.
 * The game screen is reached through an implicit intent whose action is the package name, so the
 * game's activity needs an intent filter for that action. setView picks a splash background by
 * screen orientation and skips straight to the game when none fits.
 */
package cn.callenia.common;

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

		// Uses SdkFactory directly, so the SDK is created here even when no manager has created it
		// yet. On failure nothing happens and this screen stays open.
		SdkFactory.getSdk(this, SdkFlag.FISH).showWelcome(this, new ResultCallback() {
			
			@Override
			public void onSuccess(String info) {
				goGameActivity();
			}
			
			@Override
			public void onFailure(String code, int resultStatus) {
				
			}
		});
		
	}

	/**
	 * 以包名作为action启动游戏主界面
	 */
	public void goGameActivity(){
		String packageName = getPackageName();
		Intent intent = new Intent(packageName);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so pressing Back in the game does not
		// return here.
		this.finish();
	}
	
	/**
	 * 按屏幕方向显示欢迎图，没有对应图片时直接进入游戏
	 * @param animation
	 */
	public void setView(Animation animation){
		
		int backgroundId = 0;
		int orientation = getResources().getConfiguration().orientation;
		
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			backgroundId = getResources().getIdentifier("fish_welecome_land",
					"drawable", getPackageName());
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			backgroundId = getResources().getIdentifier("fish_welecome",
					"drawable", getPackageName());
		}
		// getIdentifier returns 0 for a missing drawable, and backgroundId also stays 0 for an
		// undefined orientation; in both cases the game starts at once.
		if(backgroundId==0){
			goGameActivity();
		}else{
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setBackgroundResource(backgroundId);
			linearLayout.setAnimation(animation);
			setContentView(linearLayout);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
