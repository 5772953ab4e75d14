/*
 * Small wrapper over AlertDialog.Builder that shows a message with OK and cancel buttons and
 * passes confirmations to a ConfirmListener.
 */
package core.lib.app.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    /**
     * Receives the dialog itself and the content that was shown, so one listener can serve several
     * prompts.
     */
    public interface ConfirmListener {
        void onConfirm(Dialog dialog, String content);
    }

    /**
     * Shows the content with confirm and cancel; either button closes the dialog, confirm first
     * calls the listener.
     */
    public static void showConfirmDialog(Context context, final String content, final ConfirmListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener runs before dismiss, so it still sees the dialog showing.
                        // listener must not be null, as it is called without a check.
                        listener.onConfirm((Dialog) dialog, content);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
