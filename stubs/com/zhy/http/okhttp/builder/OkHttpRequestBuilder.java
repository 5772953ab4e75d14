// Stand-in for com.zhy.http.okhttp (okhttputils, not served): a small replacement on OkHttp 3.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        // Only the URL is kept here, whereas the okhttputils builder also takes headers, a tag and
        // an ID.
        this.url = url;
        return (T) this;
    }

    public abstract RequestCall build();
}
