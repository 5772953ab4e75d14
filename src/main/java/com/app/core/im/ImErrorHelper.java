/*
 * Maps an IM error code to a readable reason and writes both to the debug log; it neither throws
 * nor returns anything to act on.
 */
package com.app.core.im;

import com.app.main.util.LogUtils;

/**
 * Explains an IM error code in the log.
 */
public class ImErrorHelper {

    public static void handleError(int code) {
        String reason;
        switch (code) {
            case 1:
                reason = "not signed in to IM";
                break;
            case 2:
                reason = "the group does not exist";
                break;
            case 3:
                reason = "not a member of the group";
                break;
            case 4:
                reason = "the group already exists";
                break;
            // Any code outside 1 to 4, for example 7, is logged as "IM error 7: unknown error".
            default:
                reason = "unknown error";
        }
        LogUtils.log("IM error " + code + ": " + reason);
    }
}
