/*
 * Lists the users who gave the most to one anchor. The view is built with an empty list, a
 * contribution request goes out at once, and a good reply fills the adapter. Each row is drawn by
 * the shared bindUserRow.
 */
package com.belnetor.chaoquan.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.base.BaseListResponse;
import com.belnetor.chaoquan.bean.BigRoomUserBean;
import com.recycler.adapter.quick.base.QuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import core.lib.app.http.JsonResponseCallback;
import core.lib.app.util.JsonUtil;

/**
 * The room's top givers: the anchor of argument "actor_id" and the server's contribution list, a
 * row per user (head, nickname, gold given).
 */
public class UserDialogFragment extends RoomDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_user_list, container, false);
        ((TextView) view.findViewById(R.id.list_title_tv)).setText(R.string.ui_contribution);
        RecyclerView listRv = (RecyclerView) view.findViewById(R.id.list_rv);
        listRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no data; rows appear only when the request's reply sets it.
        final QuickAdapter<BigRoomUserBean> adapter = new QuickAdapter<BigRoomUserBean>(R.layout.dialog_user_row, null) {
            @Override
            protected void convert(View itemView, BigRoomUserBean item, int position) {
                // The detail line is the gold count followed by the gold string; for example, gold
                // 300 gives "300" and then that text.
                bindUserRow(itemView, item.t_handImg, item.t_nickName, item.gold + getString(R.string.gold));
            }
        };
        listRv.setAdapter(adapter);

        Map<String, String> param = new HashMap<>();
        // Bundle.getInt gives 0 when "actor_id" is absent, so a missing argument asks for anchor
        // 0.
        param.put("anchorId", String.valueOf(getArguments().getInt("actor_id")));
        OkHttpUtils.post().url("http:///service.example/app/getBigContributionList.html")
                .addParams("param", JsonUtil.toJson(param))
                .build().execute(new JsonResponseCallback<BaseListResponse<BigRoomUserBean>>() {
                    @Override
                    public void onResponse(BaseListResponse<BigRoomUserBean> response, int id) {
                        // Only status 1 fills the list, and isAdded drops a reply that arrives
                        // after the dialog is gone. Any other reply leaves the list empty.
                        if (response != null && response.m_istatus == 1 && isAdded()) {
                            adapter.setData(response.m_object);
                        }
                    }
                });
        return view;
    }
}
