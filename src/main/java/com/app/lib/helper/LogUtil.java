/*
 * Posts the signed-in user's id to the server. When the reply is a success, it stores the returned
 * share url in shared preferences and passes the bean to the callback. The request completes
 * asynchronously through the response callback, and a failed or rejected reply never reaches the
 * caller's callback.
 */
package com.app.lib.helper;

import com.app.lib.listener.BeanCallback;
import com.belnetor.chaoquan.base.AppManager;
import com.belnetor.chaoquan.base.BaseResponse;
import com.belnetor.chaoquan.bean.ErWeiBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.Map;

import core.lib.app.http.JsonResponseCallback;
import core.lib.app.util.JsonUtil;
import core.shared.app.helper.SharedPreferenceHelper;

public class LogUtil {

    /**
     * Asks the server for the signed-in user's share url; on success it is cached and handed on.
     */
    public static void fetch(final BeanCallback<ErWeiBean> callback) {
        final AppManager app = AppManager.getInstance();
        Map<String, String> param = new HashMap<>();
        // The id is put in a map and sent as JSON inside a single form field named param, not as
        // separate form fields.
        param.put("userId", String.valueOf(app.getUserInfo().t_id));
        OkHttpRequestBuilder builder = OkHttpUtils.post();
        builder.url("http:///service.example/app/getShareUrl.html");
        // The cast relies on OkHttpUtils.post() returning a form builder, which is what makes
        // addParams available below.
        PostFormBuilder formBuilder = (PostFormBuilder) builder;
        formBuilder.addParams("param", JsonUtil.toJson(param));
        formBuilder.build().execute(new JsonResponseCallback<BaseResponse<ErWeiBean>>() {
            @Override
            public void onResponse(BaseResponse<ErWeiBean> response, int id) {
                // Only status 1 with a non-null object counts as success; every other reply
                // returns silently and the caller is not called at all.
                if (response == null || response.m_istatus != 1 || response.m_object == null) {
                    return;
                }
                // Saved before the callback runs, so the callback can already read the new url
                // from preferences.
                SharedPreferenceHelper.saveShareUrl(app, response.m_object.shareUrl);
                callback.onSuccess(response.m_object);
            }
        });
    }
}
