/*
 * Every screen is built as a vertical layout: a centred header holding the activity title, then
 * the subclass's content view filling the remaining height. onCreate asks the subclass for that
 * view and for its full-screen and status bar choices, then registers one receiver for the three
 * actions; onDestroy unregisters it and closes any loading dialog. A subclass that sets a title
 * must do so before calling super.onCreate, because the header copies getTitle() once.
 */
package com.belnetor.chaoquan.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnetor.chaoquan.R;

/**
 * A header bar (the title) above the subclass's content view. onContentAdded runs once, after the
 * subclass's onCreate has returned. The app's connection service broadcasts (LocalBroadcastManager)
 * the room's viewer count, an abnormal C2C exit and a shut-down; they reach the three hooks below.
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * The receiver matches these names with equals, and the filter lists them, so a sender must
     * use exactly these strings to reach the hooks.
     */
    public static final String ACTION_BIG_ROOM_COUNT = "com.belnetor.chaoquan.BIG_ROOM_COUNT";
    public static final String ACTION_SEND_C2C_MESSAGE = "com.belnetor.chaoquan.SEND_C2C_MESSAGE";
    public static final String ACTION_SHUT_DOWN = "com.belnetor.chaoquan.SHUT_DOWN";

    protected BaseActivity mContext;
    private TextView mHeaderTv;
    private ProgressDialog mLoadingDialog;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_BIG_ROOM_COUNT.equals(action)) {
                // Missing extras fall back to 0 for the count and null for the name, so overrides
                // must accept both.
                onBigRoomCountChange(intent.getIntExtra("count", 0), intent.getStringExtra("name"));
            } else if (ACTION_SEND_C2C_MESSAGE.equals(action)) {
                // All three values are read as ints; an extra that is absent, or was put with
                // another type, reads as 0.
                onBigRoomSendC2CMessage(intent.getIntExtra("code", 0), intent.getIntExtra("subCode", 0),
                        intent.getIntExtra("sessionId", 0));
            } else if (ACTION_SHUT_DOWN.equals(action)) {
                beenShutDown();
            }
        }
    };

    protected abstract View getContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // These hooks run from inside super.onCreate, so any state an override reads must be set
        // before the subclass calls super.
        if (supportFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (isImmersionBarEnabled()) {
            getWindow().setStatusBarColor(getResources().getColor(getStatusBarColorResId()));
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mHeaderTv = new TextView(this);
        mHeaderTv.setText(getTitle());
        mHeaderTv.setGravity(Gravity.CENTER);
        mHeaderTv.setTextSize(18);
        mHeaderTv.setPadding(0, 24, 0, 24);
        root.addView(mHeaderTv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Height 0 with weight 1 gives the content all the space left below the header;
        // getContentView is called exactly once per onCreate.
        root.addView(getContentView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        IntentFilter filter = new IntentFilter(ACTION_BIG_ROOM_COUNT);
        filter.addAction(ACTION_SEND_C2C_MESSAGE);
        filter.addAction(ACTION_SHUT_DOWN);
        // Registered in onCreate and removed in onDestroy, so the hooks also fire while the
        // activity is stopped in the background.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after super.onPostCreate, by which point the subclass's onCreate and onStart have
        // both returned.
        onContentAdded();
    }

    /** Runs once the subclass's onCreate has returned (its views are bound). */
    protected void onContentAdded() {
    }

    protected View inflate(int layoutId) {
        // Inflated with no parent, so the layout params of the root element are dropped; onCreate
        // supplies its own params when adding the view.
        return LayoutInflater.from(this).inflate(layoutId, null);
    }

    protected void needHeader(boolean need) {
        mHeaderTv.setVisibility(need ? View.VISIBLE : View.GONE);
    }

    /** The status bar colour (a colour resource), applied when isImmersionBarEnabled. */
    protected int getStatusBarColorResId() {
        return 0;
    }

    protected boolean isImmersionBarEnabled() {
        return false;
    }

    protected boolean supportFullScreen() {
        return false;
    }

    /** The signed-in user's id. */
    public String getUserId() {
        // Expects getUserInfo to return an account; its int t_id is turned into text, so 57
        // becomes "57".
        return String.valueOf(AppManager.getInstance().getUserInfo().t_id);
    }

    /** A modal loading dialog; not shown once the activity is finishing. */
    public void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        // Built once and kept, so later calls reuse the same non-cancelable dialog.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setMessage(getString(R.string.loading_text));
            mLoadingDialog.setCancelable(false);
        }
        // The isShowing check makes a second call do nothing.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /** The room's viewer count changed; name, when given, is the viewer who entered. */
    protected void onBigRoomCountChange(int count, String name) {
    }

    /** A C2C session ended abnormally. */
    protected void onBigRoomSendC2CMessage(int code, int subCode, int sessionId) {
    }

    /** The connection service shut this user down. */
    protected void beenShutDown() {
    }
}
