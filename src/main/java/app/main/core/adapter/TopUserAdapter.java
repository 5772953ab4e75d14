/*
 * Shows a replaceable list of users as circle-cropped head images and reports taps. setData swaps
 * the whole list and redraws. Each row's click listener is set once when the row is created, and
 * it looks up the bean by the row's current position at click time.
 */
package app.main.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.bean.BigRoomUserBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's top contributors, a round head each; a tap tells the OnUserClickListener.
 */
public class TopUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * The adapter's own copy of the list, so later changes to the caller's list are not seen until
     * setData runs again.
     */
    private final List<BigRoomUserBean> mBeans = new ArrayList<>();
    private OnUserClickListener mOnUserClickListener;

    public TopUserAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<BigRoomUserBean> beans) {
        mBeans.clear();
        // A null list leaves the adapter empty rather than failing.
        if (beans != null) {
            mBeans.addAll(beans);
        }
        notifyDataSetChanged();
    }

    public void setOnUserClickListener(OnUserClickListener listener) {
        mOnUserClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(mContext).inflate(R.layout.item_top_user, parent, false);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {
        };
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than captured at creation, because one holder is
                // reused for many positions; NO_POSITION comes back while the row is being removed
                // or the data waits for a layout.
                int position = holder.getAdapterPosition();
                if (mOnUserClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnUserClickListener.onUserClick(mBeans.get(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The root of item_top_user must be an ImageView for this cast. Glide cancels an earlier
        // load into the same view when a new one starts, so a recycled row does not end up showing
        // the previous head.
        Glide.with(mContext).load(mBeans.get(position).t_handImg)
                .apply(RequestOptions.circleCropTransform()).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }

    public interface OnUserClickListener {
        void onUserClick(BigRoomUserBean userBean);
    }
}
