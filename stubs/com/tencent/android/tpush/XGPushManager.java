/*
 * Stand-in for Tencent push (XG) SDK, which is not served: with no push service to reach, every
 * registration answers onFail.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
    public static final int ERROR_NO_SERVICE = -1;

    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (callback != null) {
            callback.onFail(null, ERROR_NO_SERVICE, "no push service");
        }
    }
}
