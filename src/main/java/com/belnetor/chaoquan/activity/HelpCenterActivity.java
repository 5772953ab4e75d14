/*
 * Shows the help layout under the base header; the title is set before super.onCreate because the
 * base class reads it once while building the header.
 */
package com.belnetor.chaoquan.activity;

import android.os.Bundle;
import android.view.View;

import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.base.BaseActivity;

/**
 * The help center: a plain help text.
 */
public class HelpCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.ui_help_title);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_help_center);
    }
}
