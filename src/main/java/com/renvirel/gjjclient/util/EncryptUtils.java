/*
 * Hashes UTF-8 text with MD5 and returns the 32-character lowercase hex form.
 */
package com.renvirel.gjjclient.util;

import java.security.MessageDigest;

/**
 * 密码摘要，密码只以摘要传输
 */
public class EncryptUtils {

	/**
	 * 文本的MD5摘要（十六进制）
	 */
	public static String getHash(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// Masking makes the byte unsigned, so -1 prints as "ff" and 10 prints as "0a".
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
