package com.belnetor.chaoquan.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A header bar (the title) above the subclass's content view. onContentAdded runs once, after the
 * subclass's onCreate has returned.
 */
public abstract class BaseActivity extends FragmentActivity {
    protected BaseActivity mContext;
    private TextView mHeaderTv;

    protected abstract View getContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (supportFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (isImmersionBarEnabled()) {
            getWindow().setStatusBarColor(getStatusBarColorResId());
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mHeaderTv = new TextView(this);
        mHeaderTv.setText(getTitle());
        mHeaderTv.setGravity(Gravity.CENTER);
        mHeaderTv.setTextSize(18);
        mHeaderTv.setPadding(0, 24, 0, 24);
        root.addView(mHeaderTv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(getContentView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onContentAdded();
    }

    /** Runs once the subclass's onCreate has returned (its views are bound). */
    protected void onContentAdded() {
    }

    protected View inflate(int layoutId) {
        return LayoutInflater.from(this).inflate(layoutId, null);
    }

    protected void needHeader(boolean need) {
        mHeaderTv.setVisibility(need ? View.VISIBLE : View.GONE);
    }

    /** The status bar colour (a colour value), applied when isImmersionBarEnabled. */
    protected int getStatusBarColorResId() {
        return 0;
    }

    protected boolean isImmersionBarEnabled() {
        return false;
    }

    protected boolean supportFullScreen() {
        return false;
    }
}
