/*
 * InitInfo extended with a server configuration and a meta-data reader. The shown facade copies
 * game values into it but leaves both extras unset.
 */
package cn.welmefen.common.entry;

import cn.callenia.common.entry.InitInfo;
import cn.welmefen.common.util.MetaDataUtil;
import cn.welmefen.control.SdkConfig;

/**
 * 初始化信息，带上服务器配置和meta-data读取工具
 */
public class SdkInitInfo extends InitInfo {
	/**
	 * Marked transient so serializers that honor the modifier leave these objects out.
	 */
	private transient SdkConfig host;
	private transient MetaDataUtil metaDataUtil;

	public SdkConfig getHost() {
		return host;
	}

	public void setHost(SdkConfig host) {
		this.host = host;
	}

	public MetaDataUtil getMetaDataUtil() {
		return metaDataUtil;
	}

	public void setMetaDataUtil(MetaDataUtil metaDataUtil) {
		this.metaDataUtil = metaDataUtil;
	}
}
