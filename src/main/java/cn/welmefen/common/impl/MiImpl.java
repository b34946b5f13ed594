package cn.welmefen.common.impl;

/**
 * 标记小米渠道（此处没有小米渠道）
 */
public interface MiImpl {
}
