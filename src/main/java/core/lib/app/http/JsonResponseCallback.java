/*
 * Lets each request callback name its reply type only once, as the class's type argument.
 */
package core.lib.app.http;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;

import okhttp3.Response;

/**
 * Parses the reply body as JSON into the subclass's type argument, e.g. BaseResponse&lt;Bean&gt;.
 */
public abstract class JsonResponseCallback<T> extends Callback<T> {

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // The cast holds only when the concrete class extends JsonResponseCallback directly with a
        // concrete type argument, as the anonymous callbacks in the screens do.
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        return JSON.parseObject(response.body().string(), type.getActualTypeArguments()[0]);
    }
}
