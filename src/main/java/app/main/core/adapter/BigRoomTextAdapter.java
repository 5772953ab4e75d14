/*
 * Keeps an append-only list of room messages and shows each as one TextView row. addData appends
 * and notifies only the new row, and getLastPosition gives a caller the index to scroll to;
 * binding picks the text and the color from the bean's type.
 */
package app.main.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.bean.BigRoomTextBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's message list: chat lines (type 1), "X entered" (type 2) and notices (type 3).
 */
public class BigRoomTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int NOTICE_COLOR = 0xFFFFD54F;

    private final Context mContext;
    /**
     * Grows with every addData; nothing in this class removes or clears entries.
     */
    private final List<BigRoomTextBean> mBeans = new ArrayList<>();

    public BigRoomTextAdapter(Context context) {
        mContext = context;
    }

    public void addData(BigRoomTextBean bean) {
        mBeans.add(bean);
        notifyItemInserted(mBeans.size() - 1);
    }

    public int getLastPosition() {
        // Returns -1 while the list is empty, which is not a valid position to scroll to.
        return mBeans.size() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(mContext).inflate(R.layout.item_room_text, parent, false);
        // ViewHolder is abstract, so an empty anonymous subclass is used; the root of
        // item_room_text is the TextView that binding casts to.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BigRoomTextBean bean = mBeans.get(position);
        TextView textTv = (TextView) holder.itemView;
        // Type 3 shows content as it is; type 2 formats the nickname only; any other type, 1
        // included, formats nickname and content.
        if (bean.type == 3) {
            textTv.setText(bean.content);
            textTv.setTextColor(NOTICE_COLOR);
            return;
        }
        if (bean.type == 2) {
            textTv.setText(mContext.getString(R.string.item_room_text_enter, bean.nickName));
        } else {
            textTv.setText(mContext.getString(R.string.item_room_text_chat, bean.nickName, bean.content));
        }
        // Rows are recycled, so the color must be reset here; without it a row that last showed a
        // notice would keep the notice color for a chat line.
        textTv.setTextColor(TEXT_COLOR);
    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }
}
