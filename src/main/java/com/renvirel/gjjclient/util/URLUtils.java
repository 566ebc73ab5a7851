/*
 * Rebuilds a request URL so its query parameters are sorted by name and freshly encoded, then adds
 * a random UUID as a "random" parameter. getRequestParams reads names and values through Uri,
 * orders them in a TreeMap, and rejoins them onto the part of the URL up to and including "?"; a
 * URL with no parameters just gets "?random=" and a UUID appended.
 */
package com.renvirel.gjjclient.util;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.util.Log;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * URL工具类
 *
 */
public abstract class URLUtils {

    /* 在这里新增服务器地址 */
    /**
     * 服务器地址
     */
    public static final String BASE_URL = "http://app.fund.example/appserver/app/";
    /**
     * 新版本安装包地址
     */
    public static final String NEW_VERSION_URL = "http://www.fund.example/app/android/GJJClient.apk";
    /**
     * 检查新版本所需地址
     */
    public static final String CHECK_VERSION_URL = "http://www.fund.example/extadmin/app/interface/";
    /**
     * 计算器所需Url
     */
    public static final String DKJS_URL = "http://app.fund.example/appserver/calculator/index.html";
    /**
     * 用户协议
     */
    public static final String YHSYXY_URL = "http://app.fund.example/appserver/agreement.html";


    private static final String TAG = "UrlUtils";

    /**
     * 获取请求路径上的参数，并且把随机数拼接上
     *
     * @param url 需要找的地址
     * @return 包含参数的地址
     */
    @SuppressLint("NewApi")
    public static String getRequestParams(String url) {
        // TreeMap orders the names, e.g. "p?b=2&a=1" becomes "p?a=1&b=2&random=<uuid>".
        Map<String, List<String>> map = new TreeMap<String, List<String>>();
        Uri uri = Uri.parse(url);
        Set<String> set = uri.getQueryParameterNames();
        for (String key : set) {
            // Repeated names keep all their values, each written out as its own pair.
            List<String> value = uri.getQueryParameters(key);
            map.put(key, value);
        }
        if (!map.isEmpty()) {
            Log.e(TAG, "有参数走这里！");
            StringBuffer sb = new StringBuffer();
            Iterator<Entry<String, List<String>>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Entry<String, List<String>> entry = it.next();
                for (String value : entry.getValue()) {
                    sb.append(Uri.encode(entry.getKey()) + "=" + Uri.encode(value) + "&");
                }
            }
            // Drops the trailing "&" the loop leaves after the last pair.
            sb.deleteCharAt(sb.length() - 1);
            String paramsStr = sb.toString() + "&random=" + UUID.randomUUID();
            // Everything after "?" in the input is replaced, so only the rebuilt pairs follow it.
            String newUrl = url.substring(0, url.indexOf("?") + 1) + paramsStr;
            Log.e(TAG, "请求参数串：" + paramsStr);
            return newUrl;
        } else {
            Log.e(TAG, "没有参数走这里！");
            String newUrl = url + "?" + "random=" + UUID.randomUUID();
            return newUrl;
        }
    }

}
