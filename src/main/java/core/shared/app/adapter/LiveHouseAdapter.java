/*
 * Backs a paging list of live rooms: each page shows a room cover, and a PagerSnapHelper attached
 * with the adapter snaps one page at a time. selectShownPage finds the page a scroll rests on. It
 * is called from the scroll listener when the list goes idle, and for the first page from a
 * runnable posted when pages attach. mSelectedPosition and mSelectedLayout hold the last reported
 * page, so each page is reported once per arrival.
 */
package core.shared.app.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.base.AppManager;
import com.belnetor.chaoquan.bean.LiveBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import core.shared.app.util.TimeFormatUtil;

/**
 * Pages the live rooms, one per screen, each showing the room's cover. The page shown first and
 * every page a scroll settles on are reported to the OnPageListener, after the page that left.
 */
public class LiveHouseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * Kept by reference; a null list becomes an empty one, giving zero pages.
     */
    private final ArrayList<LiveBean> mBeans;
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private OnPageListener mOnPageListener;
    /** The page last reported as selected, and its layout; NO_POSITION until the first. */
    private int mSelectedPosition = RecyclerView.NO_POSITION;
    private ConstraintLayout mSelectedLayout;
    /**
     * Set only while attached; selectShownPage does nothing when it is null.
     */
    private RecyclerView mRecyclerView;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The state is read again: a snap started by an earlier listener makes this IDLE stale.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                selectShownPage();
            }
        }
    };

    /** The first page is reported once it is laid out, outside the layout pass. */
    private final Runnable mFirstPageRunnable = new Runnable() {
        @Override
        public void run() {
            // Once a page has been reported, later posts do nothing.
            if (mSelectedPosition == RecyclerView.NO_POSITION) {
                selectShownPage();
            }
        }
    };

    /**
     * @param position the page the list opens on (the activity scrolls to it)
     */
    public LiveHouseAdapter(Context context, ArrayList<LiveBean> beans, int position) {
        mContext = context;
        mBeans = beans == null ? new ArrayList<LiveBean>() : beans;
    }

    public void setOnPageListener(OnPageListener listener) {
        mOnPageListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // Attached here and removed in onDetachedFromRecyclerView, so the snap helper and scroll
        // listener live exactly as long as the attachment.
        mSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(mScrollListener);
        // Drops a first-page post that is still waiting, so it cannot run against a detached list.
        recyclerView.removeCallbacks(mFirstPageRunnable);
        mSnapHelper.attachToRecyclerView(null);
        mRecyclerView = null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root must be a ConstraintLayout, because selectShownPage casts the
        // snapped page to it.
        View page = LayoutInflater.from(mContext).inflate(R.layout.item_live_house, parent, false);
        return new RecyclerView.ViewHolder(page) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView coverIv = (ImageView) holder.itemView.findViewById(R.id.item_house_cover_iv);
        Glide.with(mContext).load(mBeans.get(position).t_cover_img).into(coverIv);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (mSelectedPosition == RecyclerView.NO_POSITION && mRecyclerView != null) {
            // Each page attaching during the first layout re-posts the runnable, so the several
            // attachments collapse into one run after layout.
            mRecyclerView.removeCallbacks(mFirstPageRunnable);
            mRecyclerView.post(mFirstPageRunnable);
        }
    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }

    /** Reports the page the list rests on, if it is not the one reported last. */
    private void selectShownPage() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView == null ? null : mRecyclerView.getLayoutManager();
        View page = layoutManager == null ? null : mSnapHelper.findSnapView(layoutManager);
        int position = page == null ? RecyclerView.NO_POSITION : layoutManager.getPosition(page);
        // Positions past the end of mBeans are ignored, as is the page already reported.
        if (position == RecyclerView.NO_POSITION || position == mSelectedPosition || position >= mBeans.size()) {
            return;
        }
        int leftPosition = mSelectedPosition;
        ConstraintLayout leftLayout = mSelectedLayout;
        // State is updated even without a listener, so a page settled on before setOnPageListener
        // is never reported later.
        mSelectedPosition = position;
        mSelectedLayout = (ConstraintLayout) page;
        if (mOnPageListener == null) {
            return;
        }
        // For example, on first page 0 no page has left, so only onPageSelected(0) runs. A swipe
        // to 1 then gives onPageOutWindow for room 0, followed by onPageSelected for room 1.
        if (leftPosition != RecyclerView.NO_POSITION && leftPosition < mBeans.size()) {
            LiveBean left = mBeans.get(leftPosition);
            // The left room's user id passes through TimeFormatUtil.format; for example, 10001
            // gives "10001".
            mOnPageListener.onPageOutWindow(TimeFormatUtil.format(left.t_user_id), leftLayout, isMine(left));
        }
        if (mOnPageListener != null) {
            LiveBean bean = mBeans.get(position);
            mOnPageListener.onPageSelected(bean, mSelectedLayout, position, isMine(bean));
        }
    }

    private boolean isMine(LiveBean bean) {
        // A room is mine when its user id equals the signed-in user's t_id from AppManager.
        return bean.t_user_id == AppManager.getInstance().getUserInfo().t_id;
    }

    public interface OnPageListener {
        void onPageSelected(LiveBean bean, ConstraintLayout layout, int position, boolean isMyVideoPlay);

        void onPageOutWindow(String almostCompletelyVisible, ConstraintLayout layout, boolean isMyVideoPlay);
    }
}
