/*
 * Shows a list of share targets, each as an icon and a label, and reports which row was tapped.
 * The caller supplies the list through setData and gets back only a position. That position
 * matches the caller's own list because setData keeps the entries in order.
 */
package com.app.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.bean.ShareLayoutBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The share dialog's targets, an icon and a name each; a tap tells the OnItemClickListener.
 */
public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<ShareLayoutBean> mBeans = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public ShareAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the content, and null clears it. Entries are copied into mBeans, so the position
     * reported on a tap refers to this list.
     */
    public void setData(List<ShareLayoutBean> beans) {
        mBeans.clear();
        if (beans != null) {
            mBeans.addAll(beans);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(mContext).inflate(R.layout.item_share, parent, false);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(item) {
        };
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up when tapped because the holder is reused; a tap that lands during
                // removal gives NO_POSITION and is dropped.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // Only the position is passed, so the listener must index the same list it
                    // gave to setData; for example, position 2 is the third bean passed in.
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // resId is a drawable resource id and name is the label. Both child ids must exist in
        // item_share, or findViewById returns null and the call throws.
        ShareLayoutBean bean = mBeans.get(position);
        ((ImageView) holder.itemView.findViewById(R.id.item_share_icon_iv)).setImageResource(bean.resId);
        ((TextView) holder.itemView.findViewById(R.id.item_share_name_tv)).setText(bean.name);
    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
