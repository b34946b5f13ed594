/*
 * Empty argument type passed to CommonSdk login and reLogin.
 */
package cn.welmefen.common.entry;

public class SdkLoginInfo {
}
