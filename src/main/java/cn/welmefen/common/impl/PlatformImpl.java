/*
 * Lets a channel supply its token as a string on request.
 */
package cn.welmefen.common.impl;

/**
 * 渠道令牌
 */
public interface PlatformImpl {
	String getToken();
}
