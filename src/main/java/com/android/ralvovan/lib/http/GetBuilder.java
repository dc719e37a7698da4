/*
 * Builder for GET requests that stores the URL, tag, headers and parameters in the fields it
 * inherits. The add methods create their map on first use, and the bulk setters replace the map
 * outright.
 */
package com.android.ralvovan.lib.http;

import java.util.IdentityHashMap;
import java.util.Map;

public class GetBuilder extends RequestBuilder {

    @Override
    public RequestBuilder addHeader(String key, String value) {
        if (headers == null)
            headers = new IdentityHashMap<>();
        headers.put(key, value);
        return this;
    }

    @Override
    public RequestBuilder addParams(String key, String value) {
        if (params == null)
            params = new IdentityHashMap<>();
        params.put(key, value);
        return this;
    }

    @Override
    public RequestBuilder headers(Map<String, String> headers) {
        // Stores the caller's map itself, so later addHeader calls write into that map, and a null
        // argument makes the next add create a fresh one.
        this.headers = headers;
        return this;
    }

    @Override
    public RequestBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public RequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }
}
