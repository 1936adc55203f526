/*
 * Builds the signed header map for API requests. buildHeaders collects Sdk- prefixed fields:
 * version values, access key, timestamp, package name, the cached device id and an MD5 of the
 * body. sign copies those fields and buildSignString joins them in key order with a secret
 * appended. The MD5 of that string is then stored as Sdk-signature. The device id lives in a
 * static field shared by all calls.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * API头构建
 */
public class ApiHeaders {
	
	private static final String ACCESS_KEY = "YOUR_ACCESS_KEY";
	private static final String API_VER = "5.1";
	private static final String ACCESS_SEC_KEY = "YOUR_ACCESS_SECRET";

	/**
	 * Empty means not yet fetched, so getDeviceId repeats the lookup on each call until it gets a
	 * non-empty value.
	 */
	private static String deviceId = "";
	
	public static String getDeviceId() {
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = AppUtils.getDeviceId(AppContextHolder.getContext());
		}
		return deviceId;
	}
	
	/**
	 * 构建签名 Headers
	 * @param context  用于取包名
	 * @param bodyContent 请求的RequestBody, 对其求MD5
	 * @param userSecKey 私钥, 如果无，写null
	 */
	public static Map<String, String> buildHeaders(Context context, String bodyContent, String userSecKey){
		
		Map<String, String> headers = new HashMap<String, String>();
		
		headers.put("Sdk-apiver", API_VER);
		headers.put("Sdk-appver", String.valueOf(AppUtils.getVersionCodeSafe(AppContextHolder.getContext())));
		headers.put("Sdk-accesskey", ACCESS_KEY);
		// Milliseconds since the epoch; because this field is signed, each call yields a different
		// signature.
		headers.put("Sdk-time", String.valueOf(System.currentTimeMillis()));
		headers.put("Sdk-packagename", context.getPackageName());
		
		String did = getDeviceId();
		if(!TextUtils.isEmpty(did)){
			headers.put("Sdk-deviceid", did);
		}
		
		// A null body is hashed as the empty string, so a content MD5 can still be added.
		String md5 = CryptoUtils.md5Hex(bodyContent == null? "" : bodyContent);
		if(md5 != null && md5.length() > 0){
			headers.put("Sdk-contentmd5", md5);
		}

		// Must come last, because the signature covers only the fields already in the map.
		return sign(headers, userSecKey);
	}
	
	
	/**
	 * 对参数签名
	 */
	private static Map<String, String> sign(Map<String, String> headers, String userSecKey){
		Map<String, String> toSign = new HashMap<String, String>();
		for (String key : headers.keySet()) {
			// Only Sdk- keys are signed; every key added in buildHeaders has this prefix.
			if(key.startsWith("Sdk-")){
				toSign.put(key, headers.get(key));
			}
		}
		headers.put("Sdk-signature", CryptoUtils.md5Hex(buildSignString(toSign, userSecKey)));
		return headers;
	}
	
	/**
	 * 构建签名字符串
	 */
	private static String buildSignString(Map<String, String> params, String userSecKey){
		// TreeMap sorts keys in natural String order, so the signed text does not depend on
		// HashMap iteration order; for example Sdk-accesskey comes before Sdk-apiver.
		Map<String, String> sortedParams = new TreeMap<String, String>(params);
		StringBuilder paramString = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
				paramString.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				paramString.append('=');
				paramString.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				// Each pair ends with '&', so the secret follows the last '&' directly, as in
				// "a=1&b=2&" plus the secret.
				paramString.append('&');
			}
			// A null or empty user key falls back to ACCESS_SEC_KEY.
			if(!TextUtils.isEmpty(userSecKey)){
				paramString.append(userSecKey);
			}else{
				paramString.append(ACCESS_SEC_KEY);
			}
			return paramString.toString();
		} catch (UnsupportedEncodingException e) {
			// UTF-8 support is required on every Java platform, so this branch is not expected to
			// run.
			throw new RuntimeException("Encoding not supported: UTF-8", e);
		}
	}
}
