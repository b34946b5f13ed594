/*
 * Holds SDK start-up settings such as the launcher activity, rate, product name, orientation and
 * payment flags. It can go through Java serialization because every field is a primitive or a
 * String.
 */
package cn.callenia.common.entry;

import java.io.Serializable;

public class InitInfo implements Serializable {
	/**
	 * Public, and also exposed through isGetPayCallback and setGetPayCallback, so callers can read
	 * or write it either way.
	 */
	public boolean getPayCallback;
	private String launcherActivity;
	private int rate;
	private String productName;
	private boolean isLandScape;
	private int location;
	/**
	 * Starts at -1 instead of Java's default 0, so an unset value can be told apart from an
	 * explicit 0.
	 */
	private int fromId3k = -1; // 默认为-1
	private boolean isMMPay;
	private boolean isTestDebug;// 测试用
	
	public boolean isGetPayCallback() {
		return getPayCallback;
	}

	public void setGetPayCallback(boolean getPayCallback) {
		this.getPayCallback = getPayCallback;
	}
	
	public String getLauncherActivity() {
		return launcherActivity;
	}

	public void setLauncherActivity(String launcherActivity) {
		this.launcherActivity = launcherActivity;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public boolean isLandScape() {
		return isLandScape;
	}

	public void setLandScape(boolean isLandScape) {
		this.isLandScape = isLandScape;
	}

	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public int getFromId3k() {
		return fromId3k;
	}

	public void setFromId3k(int fromId3k) {
		this.fromId3k = fromId3k;
	}

	public boolean isMMPay() {
		return isMMPay;
	}

	public void setMMPay(boolean mmpay) {
		isMMPay = mmpay;
	}

	/**
	 * The debug accessors read and write isTestDebug even though their names drop the word Test.
	 */
	public boolean isDebug() {
		return isTestDebug;
	}

	public void setDebug(boolean isTestDebug) {
		this.isTestDebug = isTestDebug;
	}

}
