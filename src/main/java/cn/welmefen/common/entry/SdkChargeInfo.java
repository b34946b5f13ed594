/*
 * ChargeInfo extended with order results: uid, a success flag, a message, order id and signature,
 * plus the first pass-through value the game supplied.
 */
package cn.welmefen.common.entry;

import cn.callenia.common.entry.ChargeInfo;

/**
 * 充值信息，带上订单结果
 */
public class SdkChargeInfo extends ChargeInfo {
	private String uid;
	private boolean state;
	private String msg;
	private String orderId;
	private String orderSign;
	// 游戏传入的透传信息，下单后callBackInfo会被订单号替换
	private String callBackInfoCP;

	@Override
	public void setCallBackInfo(String callBackInfo) {
		// Only the first non-null call is recorded. Setting "abc" and then "O1" leaves
		// getCallBackInfo() as "O1" and getCallBackInfoCP() as "abc". A null first value leaves
		// the field empty, so the next call fills it.
		if (callBackInfoCP == null) {
			callBackInfoCP = callBackInfo;
		}
		super.setCallBackInfo(callBackInfo);
	}

	public String getCallBackInfoCP() {
		return callBackInfoCP;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderSign() {
		return orderSign;
	}

	public void setOrderSign(String orderSign) {
		this.orderSign = orderSign;
	}
}
