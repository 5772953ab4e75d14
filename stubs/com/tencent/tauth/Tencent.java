// Stand-in for the Tencent QQ open SDK: there is no QQ on this device, so a share answers
// onError at once; the other side (a test, the start) reads the last share's params
// (getLastShare). Results handed back through onActivityResult are answered plainly:
// onActivityResultData takes the results of request 10100 (the code the callers give QQ's
// requests): RESULT_OK answers onComplete(intent), RESULT_CANCELED onCancel; other result codes
// are left to handleResultData, which answers onCancel without an intent, else onComplete(intent).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    private static final int REQUEST_QQ = 10100;
    private static final int ERROR_NO_QQ = -1;
    private static Bundle lastShare;

    public static Tencent createInstance(String appId, Context context) {
        // The app ID and context are ignored and every call gives a new instance, whereas the QQ
        // SDK binds the instance it returns to that app ID.
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShare = params;
        listener.onError(new UiError(ERROR_NO_QQ, "QQ is not installed", null));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        lastShare = params;
        listener.onError(new UiError(ERROR_NO_QQ, "QQ is not installed", null));
    }

    /** The params of the last share asked for (QQ or QZone), or null. */
    public static Bundle getLastShare() {
        return lastShare;
    }

    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        }
    }

    public static void handleResultData(Intent data, IUiListener listener) {
        if (data == null) {
            listener.onCancel();
        } else {
            listener.onComplete(data);
        }
    }
}
