/*
 * Static Android helpers used across screens: styling the action bar title and back arrow,
 * toggling focus, showing toasts, reading bundled JSON assets as text, fetching a bitmap over
 * HTTP, copying a file and measuring the screen in dp. setTitle and showToast reach resources
 * through BaseApplicatiom.mPetsApplication rather than a passed context, so that instance must be
 * set before they run.
 */
package com.base.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.base.app.BaseApplicatiom;
import com.base.app.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p> Description: ui相关的一些方法 </p>
 * 
 */
public class UITools
{
    /**
     * 显示toolbar
     * 
     * @param strTitle
     */
    public static void setTitle(String strTitle, ActionBar pActionBar)
    {
        // A null action bar makes the call a no-op.
        if (pActionBar != null)
        {
            pActionBar.setDisplayHomeAsUpEnabled(true);
            pActionBar.setDisplayShowTitleEnabled(true);

            // The title is wrapped in a font tag so that Html.fromHtml renders it in black.
            pActionBar.setTitle(Html.fromHtml("<font color=\"" + "#000000" + "\">" + strTitle + "</font>"));

            Drawable drawable = BaseApplicatiom.mPetsApplication.getResources().getDrawable(R.drawable.funney_top_backbtn2);
            // SRC_ATOP tints the opaque pixels of the back-arrow drawable with color_black,
            // matching the title.
            drawable.setColorFilter(BaseApplicatiom.mPetsApplication.getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
            pActionBar.setHomeAsUpIndicator(drawable);
        }
    }

    /**
     * 设置view是否接收焦点
     */
    public static void setFocus(View baseView, boolean bfocus)
    {
        // Both flags are set so the view can take focus from keys and from touch. Focus is
        // requested only when enabling; disabling just clears the flags.
        baseView.setFocusable(bfocus);
        baseView.setFocusableInTouchMode(bfocus);
        if (bfocus)
        {
            baseView.requestFocus();
            baseView.requestFocusFromTouch();
        }
    }

    /**
     * toast信息提示
     * 
     * @param strInfo
     */
    public static void showToast(String strInfo)
    {
        // Uses the application context, so the toast does not depend on any activity being alive.
        Toast.makeText(BaseApplicatiom.mPetsApplication.getApplicationContext(), strInfo, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取assets文件夹 的text 文本内容
     * 
     * @param inputStream
     * @return
     */
    private static String getString(InputStream inputStream)
    {
        InputStreamReader inputStreamReader = null;
        try
        {
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        }
        catch (UnsupportedEncodingException e1)
        {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try
        {
            // readLine strips line endings and the loop appends "\n" after every line, so "a\r\nb"
            // becomes "a\nb\n".
            while ((line = reader.readLine()) != null)
            {
                sb.append(line);
                sb.append("\n");
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 获取assets文件夹下面的text文件
     * 
     * @param context
     * @param strName
     * @return
     */
    public static String getAssetsTxt(Context context, String strName)
    {
        String result = "";
        try
        {
            Log.e(" UITools", "file=" + strName);
        	// ".json" is appended to strName, so callers pass names such as "pic/pic_content_1".
        	InputStream is = context.getAssets().open(strName + ".json");
            result = getString(is);
            is.close();
        }
        catch (IOException e)
        {

        }
        // Any IOException, including a missing asset, yields "" with nothing logged beyond the
        // file name above.
        return result;
    }

    /**
     * 获取URL图片
     * 
     * @param strURL
     * @return
     */
    public static Bitmap getURLimage(String strURL)
    {
        Bitmap bitmap = null;
        try
        {
            URL url = new URL(strURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Sets a 6000 ms connect timeout. decodeStream returns null for data it cannot decode,
            // and any exception also leaves the result null.
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Copy a file from one place to another place
     * 
     * @param oldPath
     *            the original path
     * @param newPath
     *            the path will copy to.
     */
    public static boolean copyFile(String oldPath, String newPath)
    {
        try
        {
            int byteread = 0;
            File oldFile = new File(oldPath);
            // Each failed precondition logs and returns false before newPath is opened.
            if (!oldFile.exists())
            {
                Log.e("--Method--", "copyFile:  oldFile not exist.");
                return false;
            }
            else if (!oldFile.isFile())
            {
                Log.e("--Method--", "copyFile:  oldFile not file.");
                return false;
            }
            else if (!oldFile.canRead())
            {
                Log.e("--Method--", "copyFile:  oldFile cannot read.");
                return false;
            }

            // try-with-resources closes both streams even when a read or write throws. Opening
            // newPath with FileOutputStream truncates any existing file there.
            try (InputStream inStream = new FileInputStream(oldPath); // 读入原文件
                 FileOutputStream fs = new FileOutputStream(newPath))
            {
                // Copies in 1024-byte chunks and writes only the byteread bytes actually read in
                // each pass.
                byte[] buffer = new byte[1024];
                while ((byteread = inStream.read(buffer)) != -1)
                {
                    fs.write(buffer, 0, byteread);
                }
                fs.flush();
            }
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 返回屏幕的宽度或高度(dp)
     * 
     * @param context
     * @param Screen
     *            0--宽度，其他--高度
     * @return
     */
    public static int getAndroiodScreenProperty(Context context, int Screen)
    {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; // 屏幕宽度（像素）
        int height = dm.heightPixels; // 屏幕高度（像素）
        float density = dm.density; // 屏幕密度
        int densityDpi = dm.densityDpi; // 屏幕密度（dpi 120 / 160 / 240）

        // Pixels are divided by density and truncated: 1080 px at density 2.625 gives 411.43,
        // which becomes 411 dp.
        int screenWidth = (int) (width / density); // 屏幕宽度(dp)
        int screenHeight = (int) (height / density);// 屏幕高度(dp)
        // 0 selects the width; any other value selects the height.
        if (Screen == 0)
            return screenWidth;
        else
            return screenHeight;
    }
}
