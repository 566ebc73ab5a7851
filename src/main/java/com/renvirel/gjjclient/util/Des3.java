/*
 * Encrypts text with triple DES under a fixed built-in key and returns the result as Base64.
 */
package com.renvirel.gjjclient.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES加密，业务密码按此格式提交服务器
 */
public class Des3 {

	/**
	 * 与服务器约定的密钥（24字节）
	 */
	private static final String KEY = "gjjclient-business-pwd-k";

	/**
	 * 3DES加密后Base64编码
	 */
	public static String encodeLk(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede")
				.generateSecret(new DESedeKeySpec(KEY.getBytes("UTF-8"))));
		// ECB with PKCS5 pads to 8-byte blocks, so a 6-byte text becomes 8 bytes and 12 Base64
		// characters. NO_WRAP keeps line breaks out of the result.
		return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
