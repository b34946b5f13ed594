/*
 * Mutable bean that carries one recharge request from the game: target server and role, product,
 * pass-through and callback values, and the integer amount and rate. It holds no logic.
 * CommonSdkManger.showChargeView hands it to FishSdkManger for conversion into the SDK type, and
 * SdkChargeInfo extends it.
 */
package cn.callenia.common.entry;

/**
 * 游戏充值信息，金额单位为分
 */
public class ChargeInfo {
	/**
	 * Being an int, the largest amount is 2147483647, which is 21474836.47 in whole currency
	 * units. Ints default to 0 and strings to null until a setter runs.
	 */
	private int amount;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String roleLevel;
	/**
	 * Stored as given. Nothing in this class relates it to amount.
	 */
	private int rate;
	private String productId;
	private String productName;
	private String des;
	/**
	 * SdkChargeInfo overrides setCallBackInfo to remember the first value it receives, so later
	 * writes through the setter change only this field.
	 */
	private String callBackInfo;
	private String callbackURL;
	private String lastMoney;
	private String sociaty;
	private String vipLevel;
	/**
	 * Kept apart from amount. No code here keeps the two in step.
	 */
	private int chargeMount;

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getCallBackInfo() {
		return callBackInfo;
	}

	public void setCallBackInfo(String callBackInfo) {
		this.callBackInfo = callBackInfo;
	}

	public String getCallbackURL() {
		return callbackURL;
	}

	public void setCallbackURL(String callbackURL) {
		this.callbackURL = callbackURL;
	}

	public String getLastMoney() {
		return lastMoney;
	}

	public void setLastMoney(String lastMoney) {
		this.lastMoney = lastMoney;
	}

	public String getSociaty() {
		return sociaty;
	}

	public void setSociaty(String sociaty) {
		this.sociaty = sociaty;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public int getChargeMount() {
		return chargeMount;
	}

	public void setChargeMount(int chargeMount) {
		this.chargeMount = chargeMount;
	}
}
