/* Replacement for zhy okhttputils (not served): common part of the request builders (url, tag, params). */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects url, tag and string params; subclasses turn them into an okhttp3 request.
 *
 * @param <T> the concrete builder, returned by each setter for chaining
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Object tag;
    protected final Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return self();
    }

    /** Tag put on the request, for {@code OkHttpUtils.cancelTag}. */
    public T tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /** Adds all entries of params (a null map adds nothing). */
    public T params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return self();
    }

    public T addParams(String key, String value) {
        params.put(key, value);
        return self();
    }

    public abstract RequestCall build();
}
