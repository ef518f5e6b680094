package com.base.tools;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 状态栏相关的一些方法
 */
public class StatusBarUtil
{
    /**
     * The first child of the content view fits the system windows or not, so it keeps clear of a
     * translucent status bar.
     */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean bFitSystemWindows)
    {
        ViewGroup winContent = (ViewGroup) activity.findViewById(android.R.id.content);
        if (winContent.getChildCount() > 0)
        {
            View rootView = winContent.getChildAt(0);
            rootView.setFitsSystemWindows(bFitSystemWindows);
        }
    }

    /**
     * 设置状态栏透明
     */
    public static void setTranslucentStatus(Activity activity)
    {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
