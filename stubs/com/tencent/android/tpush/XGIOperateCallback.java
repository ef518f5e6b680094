/*
 * Stand-in for Tencent push (XG) SDK, which is not served: the callback of a push registration.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
