/*
 * Carries one game role's profile, server, VIP, guild and friend details as a plain mutable record
 * with getters and setters. Text fields start as empty strings and power starts as "0", so an
 * object that was never filled reads back empty values instead of null. The friend list is the
 * exception and starts as null. Power is stored as a string, and its int setter converts the
 * number and logs a warning.
 */
package cn.callenia.common.entry;

import cn.welmefen.common.util.LogUtil;

import java.util.List;

public class ExtendData {
	/**
	 * Setters store what they receive without checks, so passing null replaces the empty default
	 * and later reads return null.
	 */
	private String roleId = "";// 角色ID
	private String roleName = "";// 角色名称
	private String roleLevel = "";// 角色等级
	private String roleCTime = "";// 角色的创建时间
	private String roleLevelMTime = "";// 角色等级变化时间
	private String servceName = "";// 服务器名称
	private String servceId = "";// 服务器id
	private String vipLevel = "";// vip等级
	private String userMoney = "";// 角色现有金额
	/**
	 * Numeric ids default to 0, and the getters return 0 until a setter is called.
	 */
	private int professionId = 0;// 职业id	
	private String profession= "";// 职业名字	
	private String gender= "";// 性别	
	
	private String power= "0";// 战力值	
	private String partyId= "";// 公会ID	
	private String partyName= "";// 公会名称	
	private int partyRoleId= 0;// （公会）职位ID	
	private String partyRoleName= "";// （公会）职位名称	
	/**
	 * The getter and setter pass the same list object through, so changes a caller makes to that
	 * list after setting it show up here.
	 */
	private List<RoleFriend> friendList = null;// 好友关系列表
	
	/**
	 * Accessors lowercase the second word, as in getProfessionid or setPartyroleid, so callers
	 * must match these spellings.
	 */
	public int getProfessionid() {
		return professionId;
	}
	public void setProfessionid(int professionId) {
		this.professionId = professionId;
	}
	public String getProfession() {
		return profession;
	}
	public void setProfession(String profession) {
		this.profession = profession;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getPower() {
		return power;
	}
	/**
	 * Converts by string concatenation, so 12345 becomes "12345" and a negative value keeps its
	 * minus sign. Each call also logs a warning through LogUtil, which the String overload does
	 * not.
	 */
	public void setPower(int power) {
		LogUtil.log("战力值类型为int, 可能会出现数据类型溢出问题, 需要尽快升级到最新版本SDK");
		this.power = power+"";
	}	
	public void setPower(String power) {
		this.power = power;
	}
	public String getPartyid() {
		return partyId;
	}
	public void setPartyid(String partyId) {
		this.partyId = partyId;
	}
	public String getPartyname() {
		return partyName;
	}
	public void setPartyname(String partyName) {
		this.partyName = partyName;
	}
	public int getPartyroleid() {
		return partyRoleId;
	}
	public void setPartyroleid(int partyRoleId) {
		this.partyRoleId = partyRoleId;
	}
	public String getPartyrolename() {
		return partyRoleName;
	}
	public void setPartyrolename(String partyRoleName) {
		this.partyRoleName = partyRoleName;
	}
	public List<RoleFriend> getFriendlist() {
		return friendList;
	}
	public void setFriendlist(List<RoleFriend> friendList) {
		this.friendList = friendList;
	}
	
	public String getRoleLevelMTime() {
		return roleLevelMTime;
	}
	public void setRoleLevelMTime(String roleLevelMTime) {
		this.roleLevelMTime = roleLevelMTime;
	}
	public String getRoleCTime() {
		return roleCTime;
	}
	public void setRoleCTime(String roleCTime) {
		this.roleCTime = roleCTime;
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
	public String getServceName() {
		return servceName;
	}
	public void setServceName(String servceName) {
		this.servceName = servceName;
	}
	public String getServceId() {
		return servceId;
	}
	public void setServceId(String servceId) {
		this.servceId = servceId;
	}
	public String getVipLevel() {
		return vipLevel;
	}
	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}
	public String getUserMoney() {
		return userMoney;
	}
	public void setUserMoney(String userMoney) {
		this.userMoney = userMoney;
	}
	
	/**
	 * Prints every field under the label CommonSdkExtendData. A friend list that was never set
	 * appears as friendlist=null.
	 */
	@Override
	public String toString() {
		return "CommonSdkExtendData [roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
				+ ", roleCTime=" + roleCTime + ", roleLevelMTime=" + roleLevelMTime + ", servceName=" + servceName
				+ ", servceId=" + servceId + ", vipLevel=" + vipLevel + ", userMoney=" + userMoney
				+ ", professionid=" + professionId + ", profession=" + profession + ", gender=" + gender
				+ ", power=" + power + ", partyid=" + partyId + ", partyname=" + partyName + ", partyroleid=" + partyRoleId
				+ ", partyrolename=" + partyRoleName + ", friendlist=" + friendList + "]";
	}
}
