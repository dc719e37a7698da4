package com.android.techshino.lib.util;

import com.android.techshino.lib.base.HttpRequest;
import com.zhy.http.okhttp.OkHttpUtils;

public class HttpFactory {

	public static HttpRequest getHttpRequest()
	{
		return OkHttpRequestI.getInstance();
	}
	
	/**
	 * Cancels through OkHttpUtils every queued or running call that was given this tag.
	 */
	public static void cancelByTag(Object tag) {
		OkHttpUtils.getInstance().cancelTag(tag);
	}
}
