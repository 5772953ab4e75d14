/*
 * Shows a screen with no header and a black immersive status bar, whose ViewPager holds one
 * RankGroupFragment set to a type string. The type defaults to "2" and is replaced by the intent's
 * "type" extra when that extra is non-empty. onContentAdded settles the type and then builds the
 * pager, so the fragment receives the final value.
 */
package com.belnetor.chaoquan.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import common.base.app.util.StringUtils;

import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.base.BaseActivity;
import com.belnetor.chaoquan.base.BaseFragment;
import com.belnetor.chaoquan.fragment.RankGroupFragment;

import java.util.ArrayList;
import java.util.List;

public class BillListActivity extends BaseActivity {
    ViewPager mContentVp;
    List<BaseFragment> mFragmentList = new ArrayList<>();
    /**
     * Default type handed to the fragment; only a non-empty "type" intent extra replaces it.
     */
    private String mType = "2";

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_bill_list);
    }

    @Override
    protected int getStatusBarColorResId() {
        return R.color.black;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    public void initViewPagerData() {
        // Replacing the list means a repeated call does not stack a second fragment onto the old
        // one.
        mFragmentList = new ArrayList<>();
        RankGroupFragment mLianmaiRankFragment = RankGroupFragment.newInstance();
        mLianmaiRankFragment.setType(mType);
        mFragmentList.add(mLianmaiRankFragment);
        mContentVp.setOffscreenPageLimit(1);
        // The adapter reads mFragmentList on every call, so its page count, one here, follows the
        // list's size.
        mContentVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }
        });
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        String type = getIntent().getStringExtra("type");
        // A missing or empty extra keeps "2"; an extra of "1" makes the fragment get "1".
        if (!StringUtils.isEmpty(type)) {
            mType = type;
        }
        // Must run after mType is settled, since setType is applied only when the fragment is
        // created here.
        initViewPagerData();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mContentVp from the inflated layout through the binding class.
        ButterKnife.bind(this);
    }
}
