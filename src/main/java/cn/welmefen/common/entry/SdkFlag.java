/*
 * Selects the product. DialogUtil picks its colors by it, and CommonSdkManger uses KKK.
 */
package cn.welmefen.common.entry;

/**
 * 产品标识：KKK、Fish、FenriRio
 */
public enum SdkFlag {
	KKK, FISH, FENRIRIO
}
