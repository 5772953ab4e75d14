// Stand-in for com.zhy.http.okhttp (okhttputils, not served): a small replacement on OkHttp 3.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Turns a reply into T off the main thread; the other methods run on the main thread.
 */
public abstract class Callback<T> {

    /**
     * There is no validateReponse here, unlike okhttputils, so error replies also reach this
     * method.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onResponse(T response, int id);

    public void onError(Call call, Exception e, int id) {
    }

    public void onAfter(int id) {
    }
}
