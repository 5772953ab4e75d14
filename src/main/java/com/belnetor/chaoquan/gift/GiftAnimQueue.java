/*
 * Plays gift notices one after another in a single container. enqueue adds a message and calls
 * showNext, which shows the head of the queue only when nothing is showing. It then posts
 * sRemoveCurrent to clear that notice after SHOW_TIME and show the next. All state is static, so
 * one queue and one container serve the whole app.
 */
package com.belnetor.chaoquan.gift;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnetor.chaoquan.R;
import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Shows the queued gifts in the container one at a time, each for SHOW_TIME.
 */
public class GiftAnimQueue {
    /**
     * In milliseconds; three gifts enqueued together show at about 0, 2000 and 4000 ms.
     */
    private static final long SHOW_TIME = 2000;
    private static final Queue<AnimMessage> sQueue = new LinkedList<>();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static Context sContext;
    /** Held weakly: the room's view must not outlive the room. */
    private static WeakReference<LinearLayout> sContainer = new WeakReference<>(null);
    /**
     * True from showNext until sRemoveCurrent or clear runs; it keeps two gifts from being shown
     * at once.
     */
    private static boolean sShowing;

    private static final Runnable sRemoveCurrent = new Runnable() {
        @Override
        public void run() {
            sShowing = false;
            LinearLayout container = sContainer.get();
            if (container != null) {
                container.removeAllViews();
            }
            showNext();
        }
    };

    public static void init(Context context) {
        // The application context is kept so the static field holds no activity. showNext inflates
        // and loads images through it, so init must run before a gift is shown.
        sContext = context.getApplicationContext();
    }

    public static void setContainer(LinearLayout container) {
        sContainer = new WeakReference<>(container);
    }

    public static void enqueue(AnimMessage message) {
        sQueue.add(message);
        showNext();
    }

    /** Drops the waiting gifts and the one shown. */
    public static void clear() {
        sQueue.clear();
        // Removing the pending callback stops it from later clearing a gift shown after this call.
        sHandler.removeCallbacks(sRemoveCurrent);
        sShowing = false;
        LinearLayout container = sContainer.get();
        if (container != null) {
            container.removeAllViews();
        }
    }

    private static void showNext() {
        LinearLayout container = sContainer.get();
        // Without a container the messages wait. setContainer does not call showNext, so they show
        // on the next enqueue.
        if (sShowing || container == null || sQueue.isEmpty()) {
            return;
        }
        AnimMessage message = sQueue.poll();
        View item = LayoutInflater.from(sContext).inflate(R.layout.item_gift_anim, container, false);
        Glide.with(sContext).load(message.headUrl).into((ImageView) item.findViewById(R.id.gift_anim_head_iv));
        Glide.with(sContext).load(message.giftImgUrl).into((ImageView) item.findViewById(R.id.gift_anim_gift_iv));
        ((TextView) item.findViewById(R.id.gift_anim_text_tv)).setText(sContext.getString(
                R.string.gift_anim_text, message.userName, message.giftName, message.giftNum));
        container.addView(item);
        sShowing = true;
        sHandler.postDelayed(sRemoveCurrent, SHOW_TIME);
    }
}
