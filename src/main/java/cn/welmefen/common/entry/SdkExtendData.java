/*
 * Subclass of ExtendData with no added members, used as the SDK-side type.
 */
package cn.welmefen.common.entry;

import cn.callenia.common.entry.ExtendData;

public class SdkExtendData extends ExtendData {
}
