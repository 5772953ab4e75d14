/*
 * Binds one ranking entry per row through QuickAdapter's convert. The head view always gets the
 * entry's background resource. Its image comes from the url through Glide, or from a local
 * resource when there is no url.
 */
package com.app.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.bean.PKUserMsgBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.recycler.adapter.quick.base.QuickAdapter;

import java.util.List;

/**
 * A PK side's ranking: each entry's head on its rank background, or the default head when the
 * entry has no image.
 */
public class PkUserAdapter extends QuickAdapter<PKUserMsgBean> {

    public PkUserAdapter(int layoutResId, List<PKUserMsgBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(View itemView, PKUserMsgBean item, int position) {
        ImageView headIv = (ImageView) itemView.findViewById(R.id.item_pk_head_iv);
        headIv.setBackgroundResource(item.t_handImg_bg);
        // Covers both a null and an empty string.
        if (TextUtils.isEmpty(item.t_handImg)) {
            // Clearing first stops a load still running for the row's previous entry from
            // replacing the default image afterwards.
            Glide.with(headIv.getContext()).clear(headIv);
            headIv.setImageResource(item.t_handImg_nomal);
        } else {
            Glide.with(headIv.getContext()).load(item.t_handImg).apply(RequestOptions.circleCropTransform()).into(headIv);
        }
    }
}
