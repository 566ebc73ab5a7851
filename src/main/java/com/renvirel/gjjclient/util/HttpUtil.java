/*
 * Sends form posts and image requests over HttpURLConnection with one shared session cookie. open
 * attaches the cookie, read stores any new one the server sets, and clearSession forgets it. Every
 * URL passes through URLUtils.getRequestParams first, and stringToMap flattens one JSON object
 * into strings.
 */
package com.renvirel.gjjclient.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访问服务器的工具类，整个程序共用一个会话
 */
public class HttpUtil {

	/**
	 * 服务器设置的会话Cookie，每次请求都带上
	 */
	private static volatile String sessionCookie;

	/**
	 * 以POST方式提交表单，返回服务器的应答文本
	 */
	public static String postRequest(String url, Map<String, Object> params) throws Exception {
		// Fields are URL-encoded and joined as key=value with '&', in the map's iteration order. A
		// value of 1 becomes "1" and null becomes "null".
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		}
		HttpURLConnection conn = open(URLUtils.getRequestParams(url));
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// The reply is decoded as UTF-8 whatever charset the server names.
		return new String(read(conn), "UTF-8");
	}

	/**
	 * 获取本会话的验证码图片，取不到时返回null
	 */
	public static Bitmap getVercodeImage() {
		try {
			byte[] image = read(open(URLUtils.getRequestParams(URLUtils.BASE_URL + "vercode.app")));
			// The request carries the current session cookie like any other. decodeByteArray
			// yields null when the bytes are not an image, so callers get null in that case too.
			return BitmapFactory.decodeByteArray(image, 0, image.length);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 结束会话（退出登录）
	 */
	public static void clearSession() {
		sessionCookie = null;
	}

	/**
	 * JSON对象转成Map，数组和对象保留为JSON文本
	 */
	public static Map<String, String> stringToMap(String json) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			// A malformed string throws here, before any key is read, so the result is then an
			// empty map.
			JSONObject jsonObj = new JSONObject(json);
			Iterator<String> keys = jsonObj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// getString turns numbers and booleans into text, for example 12.5 into "12.5".
				map.put(key, jsonObj.getString(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (sessionCookie != null) {
			conn.setRequestProperty("Cookie", sessionCookie);
		}
		return conn;
	}

	private static byte[] read(HttpURLConnection conn) throws Exception {
		// getInputStream throws for error status codes, so no cookie is stored and the caller sees
		// the exception.
		InputStream in = conn.getInputStream();
		String setCookie = conn.getHeaderField("Set-Cookie");
		if (setCookie != null) {
			// Keeps only the name=value part, so "SID=abc; Path=/; HttpOnly" becomes "SID=abc".
			sessionCookie = setCookie.split(";")[0];
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toByteArray();
	}
}
