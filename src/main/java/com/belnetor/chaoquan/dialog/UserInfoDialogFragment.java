/*
 * Shows one user's head, nickname and ID in a single user row. A placeholder with the ID is bound
 * at once, then a profile request replaces it with the server's head and name.
 */
package com.belnetor.chaoquan.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.base.BaseResponse;
import com.belnetor.chaoquan.bean.UserCenterBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import core.lib.app.http.JsonResponseCallback;
import core.lib.app.util.JsonUtil;

/**
 * The profile of the user in argument "actor_id": head, nickname and ID, from the server.
 */
public class UserInfoDialogFragment extends RoomDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_user_row, container, false);
        final String userId = String.valueOf(getArguments().getInt("actor_id"));
        // The placeholder shows the default head and an empty name until the reply arrives; a
        // failed or rejected reply leaves it as it is.
        bindUserRow(view, null, "", "ID:" + userId);

        Map<String, String> param = new HashMap<>();
        param.put("userId", userId);
        OkHttpUtils.post().url("http:///service.example/app/index.html")
                .addParams("param", JsonUtil.toJson(param))
                .build().execute(new JsonResponseCallback<BaseResponse<UserCenterBean>>() {
                    @Override
                    public void onResponse(BaseResponse<UserCenterBean> response, int id) {
                        // m_object is checked along with status 1, and isAdded drops replies that
                        // come after the dialog is closed.
                        if (response != null && response.m_istatus == 1 && response.m_object != null && isAdded()) {
                            bindUserRow(view, response.m_object.handImg, response.m_object.nickName, "ID:" + userId);
                        }
                    }
                });
        return view;
    }
}
