/*
 * Stand-in for Tencent push (XG) SDK, which is not served: there is no push service here, so no
 * device ever gets a token.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    private static boolean sDebug;

    public static void enableDebug(Context context, boolean debug) {
        sDebug = debug;
    }

    public static String getToken(Context context) {
        return null;
    }
}
