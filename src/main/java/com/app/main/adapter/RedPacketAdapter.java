/*
 * Shows a list of gold amounts and keeps at most one of them selected. setData replaces the list,
 * a tap marks the tapped entry and unmarks every other, and getSelectedGold reads the result back
 * for the caller.
 */
package com.app.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.bean.GoldBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The gold amounts of the red-packet tab. A tap selects one amount (GoldBean.isSelected).
 */
public class RedPacketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<GoldBean> mBeans = new ArrayList<>();

    public RedPacketAdapter(Context context) {
        mContext = context;
    }

    /**
     * The list is copied, but the beans are shared with the caller, so the isSelected flags set
     * here are visible on the caller's objects too.
     */
    public void setData(List<GoldBean> beans) {
        mBeans.clear();
        if (beans != null) {
            mBeans.addAll(beans);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null until a tap selects something, unless the data arrived with a flag already set.
     */
    public GoldBean getSelectedGold() {
        for (GoldBean bean : mBeans) {
            if (bean.isSelected) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(mContext).inflate(R.layout.item_red_packet, parent, false);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(item) {
        };
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Marks by index. For example, a tap on the third row sets isSelected only at
                // index 2 and clears it at all others.
                for (int i = 0; i < mBeans.size(); i++) {
                    mBeans.get(i).isSelected = i == position;
                }
                // A full redraw is needed because the row that lost the selection may be anywhere
                // in the list.
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoldBean bean = mBeans.get(position);
        TextView goldTv = (TextView) holder.itemView.findViewById(R.id.item_red_gold_tv);
        // Set on every bind because the TextView is reused across rows.
        goldTv.setSelected(bean.isSelected);
        goldTv.setText(mContext.getString(R.string.item_gold_number, bean.goldNumber));
    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }
}
