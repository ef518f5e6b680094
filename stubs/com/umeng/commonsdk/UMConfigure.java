/*
 * Stand-in for Umeng analytics, which is not served: it keeps the settings it is given and sends
 * nothing anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    private static boolean sLogEnabled;
    private static boolean sProcessEvent;
    private static String sAppKey;
    private static String sChannel;

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        sAppKey = appKey;
        sChannel = channel;
    }

    public static void setProcessEvent(boolean processEvent) {
        sProcessEvent = processEvent;
    }
}
