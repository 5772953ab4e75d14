/*
 * Shows one ranking list in a RecyclerView. The type is set by setType, onCreateView sends it to
 * the server, and a successful reply replaces mRanks and refreshes the adapter. The inner
 * RankAdapter reads mRanks directly, so the list and the adapter share that one collection.
 */
package com.belnetor.chaoquan.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.base.BaseFragment;
import com.belnetor.chaoquan.base.BaseListResponse;
import com.belnetor.chaoquan.bean.RankBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import core.lib.app.http.JsonResponseCallback;
import core.lib.app.util.JsonUtil;

/**
 * One ranking from the server, a row per user (nickname, gold). Type "1" ranks users by gold
 * received, "2" by gold given.
 */
public class RankGroupFragment extends BaseFragment {
    /**
     * Sent as the request's "type" and read only in onCreateView, so setType must come before the
     * view is made.
     */
    private String mType;
    /**
     * Owned by the fragment and kept across view rebuilds; only the reply callback changes it.
     */
    private final List<RankBean> mRanks = new ArrayList<>();

    public static RankGroupFragment newInstance() {
        return new RankGroupFragment();
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView rankRv = (RecyclerView) inflater.inflate(R.layout.fragment_rank_group, container, false);
        rankRv.setLayoutManager(new LinearLayoutManager(getContext()));
        final RankAdapter adapter = new RankAdapter();
        rankRv.setAdapter(adapter);
        OkHttpUtils.post().url("http:///service.example/app/getRankList.html")
                .addParams("param", JsonUtil.toJson(Collections.singletonMap("type", mType)))
                .build().execute(new JsonResponseCallback<BaseListResponse<RankBean>>() {
                    @Override
                    public void onResponse(BaseListResponse<RankBean> response, int id) {
                        if (response != null && response.m_istatus == 1 && response.m_object != null) {
                            // Clearing before addAll means a second reply, for example after the
                            // view is rebuilt, replaces the rows instead of adding duplicates.
                            mRanks.clear();
                            mRanks.addAll(response.m_object);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
        return rankRv;
    }

    private class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_user, parent, false);
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; rows look
            // up their views on each bind.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            RankBean bean = mRanks.get(position);
            ((TextView) holder.itemView.findViewById(R.id.nick_name_tv)).setText(bean.t_nickName);
            ((TextView) holder.itemView.findViewById(R.id.gold_tv)).setText(String.valueOf(bean.gold));
        }

        @Override
        public int getItemCount() {
            // Zero until the first successful reply, so the list is empty meanwhile.
            return mRanks.size();
        }
    }
}
