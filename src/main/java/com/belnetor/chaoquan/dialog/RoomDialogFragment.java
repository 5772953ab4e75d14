/*
 * Base for the room's dialogs: attaching to a BigHouseListActivity registers the dialog with it
 * and detaching unregisters it, so the activity can track which of its dialogs are open.
 * Subclasses share bindUserRow to fill the common user row layout.
 */
package com.belnetor.chaoquan.dialog;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.activity.BigHouseListActivity;
import com.bumptech.glide.Glide;

/**
 * A dialog of the room screen. While attached it is registered with BigHouseListActivity
 * (addDialogFragment / removeDialogFragment). It also fills the user row the dialogs share.
 */
public abstract class RoomDialogFragment extends DialogFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a BigHouseListActivity host is registered; under any other host the dialog still
        // works but is never tracked.
        if (context instanceof BigHouseListActivity) {
            ((BigHouseListActivity) context).addDialogFragment(this);
        }
    }

    @Override
    public void onDetach() {
        // Uses the same host check as onAttach and runs before super.onDetach, so every add has a
        // matching remove.
        if (getActivity() instanceof BigHouseListActivity) {
            ((BigHouseListActivity) getActivity()).removeDialogFragment(this);
        }
        super.onDetach();
    }

    /**
     * Fills a dialog_user_row: the head image (the default head when there is no url), the name and
     * a detail line.
     */
    void bindUserRow(View row, String headUrl, String name, String detail) {
        ImageView headIv = (ImageView) row.findViewById(R.id.user_head_iv);
        if (TextUtils.isEmpty(headUrl)) {
            headIv.setImageResource(R.drawable.default_head_img);
        } else {
            // Glide.with(this) ties the load to this fragment's lifecycle, so it stops when the
            // dialog goes.
            Glide.with(this).load(headUrl).into(headIv);
        }
        ((TextView) row.findViewById(R.id.user_name_tv)).setText(name);
        ((TextView) row.findViewById(R.id.user_detail_tv)).setText(detail);
    }
}
