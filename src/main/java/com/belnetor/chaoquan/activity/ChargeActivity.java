/*
 * Fetches the signed-in user's gold balance with one POST and writes it into a single text view,
 * which is the whole content under the base header. The request starts from onContentAdded, so
 * mGoldTv, set in getContentView, already exists when the reply arrives.
 */
package com.belnetor.chaoquan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.base.BaseActivity;
import com.belnetor.chaoquan.base.BaseResponse;
import com.belnetor.chaoquan.bean.BalanceBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import core.lib.app.http.JsonResponseCallback;
import core.lib.app.util.JsonUtil;

/**
 * The charge screen: shows the signed-in user's gold balance from the server.
 */
public class ChargeActivity extends BaseActivity {
    private TextView mGoldTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Before super.onCreate, which shows the title in the header.
        setTitle(R.string.ui_charge_title);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View getContentView() {
        // The layout's root must be a TextView or this cast fails; the same view serves as the
        // content and as the balance label.
        mGoldTv = (TextView) inflate(R.layout.activity_charge);
        return mGoldTv;
    }

    @Override
    protected void onContentAdded() {
        Map<String, String> param = new HashMap<>();
        param.put("userId", getUserId());
        // The user id travels as one JSON object inside the form field named param.
        OkHttpUtils.post().url("http:///service.example/app/getQueryUserBalance.html")
                .addParams("param", JsonUtil.toJson(param))
                .build().execute(new JsonResponseCallback<BaseResponse<BalanceBean>>() {
                    @Override
                    public void onResponse(BaseResponse<BalanceBean> response, int id) {
                        // A null reply, any status but 1, or a missing balance leaves the text
                        // unchanged; for amount 120 the label reads the can_use_gold string
                        // followed by 120.
                        if (response != null && response.m_istatus == 1 && response.m_object != null) {
                            mGoldTv.setText(getString(R.string.can_use_gold) + response.m_object.amount);
                        }
                    }
                });
    }
}
