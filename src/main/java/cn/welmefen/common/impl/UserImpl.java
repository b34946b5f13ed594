/*
 * Lets a channel supply its account name as a string on request.
 */
package cn.welmefen.common.impl;

/**
 * 渠道账号
 */
public interface UserImpl {
	String getAccount();
}
