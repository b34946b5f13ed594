/*
 * Callback through which a product's welcome screen receives the animation to play.
 */
package cn.draritro.commonsdk;

import android.view.animation.Animation;

/**
 * 各产品的欢迎界面：按屏幕方向显示欢迎图并播放动画
 */
public interface WelcomeAcitivity {
	void setView(Animation animation);
}
