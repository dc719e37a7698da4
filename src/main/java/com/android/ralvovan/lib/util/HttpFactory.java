/*
 * Gives callers OkHttpRequestI.getInstance() as their HttpRequest and cancels OkHttpUtils calls by
 * tag.
 */
package com.android.ralvovan.lib.util;

import com.android.ralvovan.lib.base.HttpRequest;
import com.zhy.http.okhttp.OkHttpUtils;

public class HttpFactory {

	public static HttpRequest getHttpRequest()
	{
		return OkHttpRequestI.getInstance();
	}
	
	public static void cancelByTag(Object tag) {
		OkHttpUtils.getInstance().cancelTag(tag);
	}
}
