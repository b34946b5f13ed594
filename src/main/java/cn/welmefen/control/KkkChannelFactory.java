/*
 * Maps a channel code to its channel implementation: 40 gives HuaweiChannel and 71 gives
 * JrttChannel.
 */
package cn.welmefen.control;

import cn.welmefen.common.api.ChannelExtension;
import cn.welmefen.common.impl.HuaweiChannel;
import cn.welmefen.common.impl.JrttChannel;
import cn.welmefen.common.util.MetaDataUtil;

/**
 * 按meta-data的渠道号创建渠道实现
 */
public class KkkChannelFactory {
	public static final int CHANNEL_HUAWEI = 40;
	public static final int CHANNEL_JRTT = 71;

	public static ChannelExtension create(int channelCode, MetaDataUtil metaDataUtil) {
		switch (channelCode) {
		case CHANNEL_HUAWEI:
			return new HuaweiChannel();
		case CHANNEL_JRTT:
			return new JrttChannel();
		default:
			// Any other code yields null, which callers must check before use.
			return null;
		}
	}
}
