/*
 * Initialises the ORM, push registration, analytics, the big-image viewer and a one-time database
 * import at process start, and exposes the instance through a static field. The static
 * SharedPreferences helpers read through that field, so they work only after onCreate has assigned
 * it. A "sqlite" preference marks the import as done: onCreate starts initSqlite on a new thread
 * only while that key is empty. An in-memory map provides process-wide lookups that fall back to 0
 * or an empty string.
 */
package com.base.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.base.app.activity.LogoActivity;
import com.base.tools.SQLiteManager;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.fresco.FrescoImageLoader;
import com.orm.SugarContext;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

import netfilm.com.addownload.sq.DataManager;

public class BaseApplicatiom extends Application {

    /**
     * Assigned in onCreate; the static preference helpers and initSqlite dereference it.
     */
    public static BaseApplicatiom mPetsApplication;
    /**
     * Held in memory only, so its entries last as long as the process.
     */
    private HashMap<String,Object> mGloabData = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        SugarContext.init(this);
        // Must be set before getSharePreference is called below, which reads through this field.
        BaseApplicatiom.mPetsApplication=this;
        initXinGe();

        UMConfigure.setLogEnabled(false);   //设置日志
        UMConfigure.init(this,"YOUR_UMENG_APPKEY",getChannel(),1, null);
        UMConfigure.setProcessEvent(true);  //支持多进程打点

        DataManager.setJumpActivity(LogoActivity.class);

        Log.e(" SqliteManger","run Create");
        // A missing or empty "sqlite" flag means the import never finished, so it runs again on a
        // separate thread, away from the main thread.
        if(TextUtils.isEmpty(getSharePreference("sqlite"))){
            Log.e(" SqliteManger","run initSqlite");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    initSqlite();
                }
            }).start();

        }

        BigImageViewer.initialize(FrescoImageLoader.with(this));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Closes the ORM context opened in onCreate.
        SugarContext.terminate();
    }


    public String getChannel() {
        ApplicationInfo appInfo = null;
        String channelConfigValue = "";
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            if(null != appInfo) {
                // Returns the MTA_CHANNEL manifest meta-data entry. The result is an empty string
                // when the key is missing or the package lookup throws.
                channelConfigValue = appInfo.metaData.getString("MTA_CHANNEL","");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelConfigValue;
    }


    void initXinGe(){
        XGPushConfig.enableDebug(this,true);

        Log.w("PetsApplication","initXinGe");

        // Success and failure of registration are only logged; nothing else depends on the
        // callback.
        XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.w("PetsApplication", "+++ register push sucess. token:" + data+ "   flag  "+flag);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.w("PetsApplication", "+++ register push fail. token:" + data
                        + ", errCode:" + errCode + ",msg:"
                        + msg);
            }
        });
        XGPushConfig.getToken(this);
    }

    private void initSqlite(){

        SQLiteManager.initJsonData(mPetsApplication);
        // The flag is written only after initJsonData returns, so an interrupted import is retried
        // on the next start.
        saveToSharePreference("sqlite","save");
    }



    /**
     * 保存到app的SharedPreference中
     *
     * @param strKey  保存内容对应的key值
     * @param strInfo 需要存入SharedPreference中的字符串
     */
    public static void saveToSharePreference(String strKey, String strInfo) {
        // An empty key or a null value is ignored.
        if (TextUtils.isEmpty(strKey) || null == strInfo) {
            return;
        }

        android.content.SharedPreferences.Editor mPreferences = mPetsApplication.getSharedPreferences(
                "PetsApplication", Context.MODE_PRIVATE).edit();
        mPreferences.putString(strKey, strInfo);
        // commit writes synchronously, so the value is persisted once this returns.
        mPreferences.commit();
    }

    /**
     * 从app的SharedPreference中取数据
     *
     * @param strKey 数据对应的key值
     */
    public static String getSharePreference(String strKey) {
        if (TextUtils.isEmpty(strKey)) {
            return null;
        }
        SharedPreferences mPreferences = mPetsApplication.getSharedPreferences(
                "PetsApplication", Context.MODE_PRIVATE);
        // Returns null for an empty key or for a key that was never saved.
        return mPreferences.getString(strKey, null);
    }

    /**
     * 保存全局变量
     * @param strKey 内容对应的key值
     * @param json 需要保存的对象
     */
    public void saveGloabData(String strKey, Object json){
        if (TextUtils.isEmpty(strKey) || null == json) {
            return;
        }
        // Null values are rejected above, so a null lookup result always means the key is absent.
        mGloabData.put(strKey,json);
    }

    /**
     * 从全局变量中去数据
     * @param strKey 数据对应的key值
     */
    public int getGloabIntData(String strKey) {
        if (TextUtils.isEmpty(strKey)) {
            return 0;
        }
        Object retData = mGloabData.get(strKey);
        // Only Integer values count: a String such as "5" under the key still returns 0.
        if( retData instanceof Integer){
            return Integer.valueOf(retData.toString());
        }
        return 0;
    }

    /**
     * 从全局变量中去数据
     * @param strKey 数据对应的key值
     */
    public String getGloabStrngData(String strKey) {
        if (TextUtils.isEmpty(strKey)) {
            return "";
        }
        Object retData = mGloabData.get(strKey);
        // Only String values are returned; any other type, or no entry, gives an empty string.
        if( retData instanceof String){
            return retData.toString();
        }
        return "";
    }

    /**
     * 从全局变量中取数据
     *
     * @param strKey 数据对应的key值
     */
    public Object getGloabData(String strKey) {
        if (TextUtils.isEmpty(strKey)) {
            return "";
        }
        // Unlike the typed getters, returns the raw object, or null when absent; an empty key
        // returns an empty string instead.
        return mGloabData.get(strKey);
    }

}
