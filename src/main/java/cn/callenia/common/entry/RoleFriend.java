package cn.callenia.common.entry;

/**
 * 好友关系
 */
public class RoleFriend {
}
