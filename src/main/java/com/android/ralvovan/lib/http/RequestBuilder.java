/*
 * Holds the state of a request under construction: URL, tag, parameters and headers. Subclasses
 * fill these protected fields, and every setter returns a builder so calls can chain.
 */
package com.android.ralvovan.lib.http;

import java.util.Map;

public abstract class RequestBuilder {
    protected String url;
    protected Object tag;
    /**
     * Stays null until a subclass sets it or adds the first entry.
     */
    protected Map<String, String> params;
    protected Map<String, String> headers;

    public abstract RequestBuilder addHeader(String key, String value);

    public abstract RequestBuilder addParams(String key, String value);

    public abstract RequestBuilder headers(Map<String, String> headers);

    public abstract RequestBuilder params(Map<String, String> params);

    public abstract RequestBuilder tag(Object tag);

    public abstract RequestBuilder url(String url);

}
