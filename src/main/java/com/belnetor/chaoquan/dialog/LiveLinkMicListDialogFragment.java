/*
 * Builds a list dialog, attaches an adapter with no data, then posts the current user id to the
 * live list endpoint. The reply fills the adapter with every room whose anchor id differs from
 * mActorId. A click reads the row from the adapter's current data, hands its anchor id, room id
 * and cover to the hosting BigHouseListActivity, and dismisses. mActorId is read when the reply
 * arrives, so setActorId must be called before then for the filter to apply.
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
import com.belnetor.chaoquan.activity.BigHouseListActivity;
import com.belnetor.chaoquan.base.AppManager;
import com.belnetor.chaoquan.base.BaseListResponse;
import com.belnetor.chaoquan.bean.LiveBean;
import com.recycler.adapter.quick.base.QuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import core.lib.app.http.JsonResponseCallback;
import core.lib.app.util.JsonUtil;

/**
 * The anchors live now, except the one of setActorId. Picking one sends it the link-mic request
 * (BigHouseListActivity.SendAnchorToLianMai) and closes the list.
 */
public class LiveLinkMicListDialogFragment extends RoomDialogFragment {
    /**
     * Compared as text with each anchor's int id turned into a string; while it is null, no room
     * is excluded.
     */
    private String mActorId;

    public void setActorId(String actorId) {
        mActorId = actorId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_user_list, container, false);
        ((TextView) view.findViewById(R.id.list_title_tv)).setText(R.string.ui_pick_anchor);
        RecyclerView listRv = (RecyclerView) view.findViewById(R.id.list_rv);
        listRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with null data; rows appear only after the server replies.
        final QuickAdapter<LiveBean> adapter = new QuickAdapter<LiveBean>(R.layout.dialog_user_row, null) {
            @Override
            protected void convert(View itemView, LiveBean item, int position) {
                // Shows the cover, the nickname and an id label, so user 1024 reads "ID:1024".
                bindUserRow(itemView, item.t_cover_img, item.t_nickName, "ID:" + item.t_user_id);
            }
        };
        adapter.setOnItemClickListener(new QuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(QuickAdapter quickAdapter, View itemView, int position) {
                LiveBean bean = adapter.getData().get(position);
                // Outside BigHouseListActivity the pick sends nothing, yet the dialog still
                // closes.
                if (getActivity() instanceof BigHouseListActivity) {
                    ((BigHouseListActivity) getActivity()).SendAnchorToLianMai(String.valueOf(bean.t_user_id),
                            String.valueOf(bean.t_room_id), bean.t_cover_img);
                }
                dismiss();
            }
        });
        listRv.setAdapter(adapter);

        Map<String, String> param = new HashMap<>();
        // Reads the signed-in id straight from AppManager, the same value BaseActivity.getUserId
        // builds.
        param.put("userId", String.valueOf(AppManager.getInstance().getUserInfo().t_id));
        OkHttpUtils.post().url("http:///service.example/app/getLiveList.html")
                .addParams("param", JsonUtil.toJson(param))
                .build().execute(new JsonResponseCallback<BaseListResponse<LiveBean>>() {
                    @Override
                    public void onResponse(BaseListResponse<LiveBean> response, int id) {
                        // The isAdded check stops the update when the dialog closed before the
                        // reply came; a failed status or a null list leaves the list empty.
                        if (response == null || response.m_istatus != 1 || response.m_object == null || !isAdded()) {
                            return;
                        }
                        List<LiveBean> others = new ArrayList<>();
                        for (LiveBean bean : response.m_object) {
                            // With mActorId "7", a room whose t_user_id is 7 is dropped and all
                            // others are kept.
                            if (!String.valueOf(bean.t_user_id).equals(mActorId)) {
                                others.add(bean);
                            }
                        }
                        adapter.setData(others);
                    }
                });
        return view;
    }
}
