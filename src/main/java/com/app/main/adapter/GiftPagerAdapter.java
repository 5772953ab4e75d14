/*
 * Pages a set of gift lists, each page being a grid RecyclerView with its own inner adapter. The
 * outer adapter holds the pages, and binding a page hands its list to that page's inner adapter. A
 * tap on any page clears isSelected on every gift of every page and sets it on the tapped gift. It
 * then redraws all pages, so only one gift looks selected.
 */
package com.app.main.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.bean.GiftBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift dialog's pages, each a 4-column grid of gifts. A tap selects that gift, one across all
 * pages (GiftBean.isSelected).
 */
public class GiftPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int SPAN_COUNT = 4;

    private final Context mContext;
    /**
     * setData copies only this outer list. The page lists inside it are the caller's own objects,
     * so isSelected changes made here show up in them.
     */
    private final List<List<GiftBean>> mPages = new ArrayList<>();

    public GiftPagerAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<List<GiftBean>> pages) {
        mPages.clear();
        if (pages != null) {
            mPages.addAll(pages);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first selected gift in page order, or null if none is selected. If the incoming
     * data had several gifts selected, the earliest page and row wins.
     */
    public GiftBean getSelectedGift() {
        for (List<GiftBean> page : mPages) {
            for (GiftBean gift : page) {
                if (gift.isSelected) {
                    return gift;
                }
            }
        }
        return null;
    }

    private void select(GiftBean selected) {
        for (List<GiftBean> page : mPages) {
            for (GiftBean gift : page) {
                // Compares by identity, so only the very object that was tapped is selected, even
                // if another bean holds the same values.
                gift.isSelected = gift == selected;
            }
        }
        // Redrawing the outer adapter rebinds every bound page, which calls setGifts and so
        // redraws that page's grid. Refreshing only the tapped page would leave an old selection
        // highlighted on another page.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of item_gift_page must be a RecyclerView. Each page view gets its layout
        // manager and inner adapter once here; binding only swaps the list.
        RecyclerView pageRv = (RecyclerView) LayoutInflater.from(mContext).inflate(R.layout.item_gift_page, parent, false);
        pageRv.setLayoutManager(new GridLayoutManager(mContext, SPAN_COUNT));
        pageRv.setAdapter(new GiftAdapter());
        return new RecyclerView.ViewHolder(pageRv) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GiftAdapter) ((RecyclerView) holder.itemView).getAdapter()).setGifts(mPages.get(position));
    }

    @Override
    public int getItemCount() {
        return mPages.size();
    }

    /** One page: a gift's still image, name and gold. */
    private class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts empty so a page draws nothing before its first bind; after that it is the page
         * list itself, not a copy.
         */
        private List<GiftBean> mGifts = new ArrayList<>();

        void setGifts(List<GiftBean> gifts) {
            mGifts = gifts;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.item_gift, parent, false);
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(item) {
            };
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position indexes this page's list. For example, the sixth tile of a
                    // 4-column page sits in row 2, column 2, at index 5.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        select(mGifts.get(position));
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GiftBean gift = mGifts.get(position);
            View item = holder.itemView;
            // Drives the item's selected state so its background can show the choice. It must be
            // set on every bind because item views are reused.
            item.setSelected(gift.isSelected);
            Glide.with(mContext).load(gift.t_gift_still_url).into((ImageView) item.findViewById(R.id.item_gift_iv));
            ((TextView) item.findViewById(R.id.item_gift_name_tv)).setText(gift.t_gift_name);
            ((TextView) item.findViewById(R.id.item_gift_gold_tv))
                    .setText(mContext.getString(R.string.item_gold_number, gift.t_gift_gold));
        }

        @Override
        public int getItemCount() {
            return mGifts.size();
        }
    }
}
