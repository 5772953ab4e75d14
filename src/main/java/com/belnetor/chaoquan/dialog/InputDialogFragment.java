/*
 * Inflates an input layout and, on every tap of send, passes the trimmed text to the listener. The
 * dialog itself never clears the field or closes, so the listener must do either when it wants to.
 */
package com.belnetor.chaoquan.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belnetor.chaoquan.R;

/**
 * A text field and a send button. Send hands the text to the OnInputListener, which decides
 * whether to send it and dismiss the dialog.
 */
public class InputDialogFragment extends RoomDialogFragment {
    /**
     * Null until setOnInputListener is called; taps made before then are ignored.
     */
    private OnInputListener mOnInputListener;

    public interface OnInputListener {
        void onInput(String inputText);
    }

    public void setOnInputListener(OnInputListener listener) {
        mOnInputListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input, container, false);
        final EditText inputEt = (EditText) view.findViewById(R.id.input_et);
        view.findViewById(R.id.send_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInputListener != null) {
                    // Trimmed before handing over, so a field of only spaces arrives as an empty
                    // string and "  hi " arrives as "hi".
                    mOnInputListener.onInput(inputEt.getText().toString().trim());
                }
            }
        });
        return view;
    }
}
