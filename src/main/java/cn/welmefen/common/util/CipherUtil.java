/*
 * Encrypts a UTF-8 string with AES and returns it as lowercase hex via HashUtil.hex.
 */
package cn.welmefen.common.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {
	/**
	 * AES/CBC/PKCS5Padding：密钥取key的前16字节，IV取其后16字节，结果为十六进制
	 */
	public static String encrypt(String data, String key) {
		try {
			// The key must yield at least 32 UTF-8 bytes. With fewer, the key or IV spec throws,
			// and the catch logs the error and returns "".
			byte[] keyBytes = key.getBytes("UTF-8");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, 0, 16, "AES"),
					new IvParameterSpec(keyBytes, 16, 16));
			return HashUtil.hex(cipher.doFinal(data.getBytes("UTF-8")));
		} catch (Exception e) {
			LogUtil.log("encrypt failed " + e);
			return "";
		}
	}
}
