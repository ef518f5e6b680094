/*
 * Hosts four fragments (recommend, video, picture and "mine") behind a bottom navigation bar.
 * mFramentIndex is the shared state: it decides which fragment is shown, the title text, the icon
 * of the right menu item and which screen that item opens. Selecting a tab swaps the fragment and
 * updates the title. It then invalidates the options menu so onCreateOptionsMenu runs again and
 * picks the icon for the new index.
 */
package com.base.app.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;

import com.base.app.R;
import com.base.app.fragment.IndexPicFragment;
import com.base.app.fragment.IndexRecommendFragment;
import com.base.app.fragment.IndexVideoFragment;
import com.base.app.fragment.MyFragment;

public class MainActivity extends AppCompatActivity {
    /**
     * Empty until initFragment fills it with four fragments. Its indexes match the tab order used
     * by switchFragment.
     */
    private Fragment[] mFragmennts=new Fragment[]{};
    /**
     * Kept from onCreateOptionsMenu so changeRightIcon can find the publish item.
     */
    private Menu pRightMenu=null;

    private BottomNavigationView.OnNavigationItemSelectedListener
            mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_main:
                    switchFragment(0);
                    // Invalidating makes the menu rebuild through onCreateOptionsMenu, which
                    // switches the icon for the new tab.
                    MainActivity.this.supportInvalidateOptionsMenu();
                    return true;
                case R.id.navigation_tab2:
                    switchFragment(1);
                    MainActivity.this.supportInvalidateOptionsMenu();
                    return true;
                case R.id.navigation_tab3:
                    switchFragment(2);
                    MainActivity.this.supportInvalidateOptionsMenu();
                    return true;
                case R.id.navigation_tab4:
                    switchFragment(3);
                    MainActivity.this.supportInvalidateOptionsMenu();
                    return true;
            }
            // Returning false for an unknown id leaves that item not shown as selected.
            return false;
        }
    };
    private int mFramentIndex=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // initFragment sets mFramentIndex to 0 before setTitle reads it.
        initFragment();

        setTitle();
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.message_menu, menu);
        pRightMenu = menu;

        // The "mine" tab (index 3) shows the settings icon, and every other tab shows the publish
        // icon.
        if (mFramentIndex == 3) {
            changeRightIcon(1);
        }
        else {
            changeRightIcon(0);
        }
        return true;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    private void setTitle(){

        ActionBar actionBar = getSupportActionBar();

        String sTitle = getString(R.string.app_name);

        // Any index outside 0 to 3 keeps the app name as the title.
        if(mFramentIndex==0)
        {
            sTitle = "推荐";
        }
        else if(mFramentIndex == 1)
        {
            sTitle = "视频";
        }
        else if(mFramentIndex == 2)
        {
            sTitle = "图文";
        }
        else if(mFramentIndex == 3)
        {
            sTitle = "我的";
        }
        // The title is wrapped in a font tag so that Html.fromHtml renders it in black.
        actionBar.setTitle(Html.fromHtml("<font color=\"#000000\">" + sTitle + "</font>"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mFramentIndex == 0)
        {
        }else if(mFramentIndex ==1){
        }else if(mFramentIndex == 2){
        }else if(mFramentIndex == 3)
        {
        }
    }

    private void switchFragment(int index)
    {
        // Selecting the tab already shown does nothing, so no transaction is made.
        if(index == mFramentIndex)
            return;

        mFramentIndex = index;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment in the container is replaced with the instance kept in mFragmennts, so each
        // tab reuses the same object.
        transaction.replace(R.id.mainview, mFragmennts[mFramentIndex]);
        transaction.commit();

        setTitle();
    }

    private void initFragment()
    {
        IndexRecommendFragment mainFragment=new IndexRecommendFragment();
        mFragmennts=new Fragment[]{mainFragment,new IndexVideoFragment(),new IndexPicFragment(),new MyFragment()};
        mFramentIndex=0;
        getSupportFragmentManager().beginTransaction().replace(R.id.mainview,mainFragment).show(mainFragment).commit();
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Tabs 0 to 2 open PublishActivity and tab 3 opens SettingActivity, each with "cdid" set
        // to "2". The method returns true for every menu item.
        switch (mFramentIndex) {
            case 0:
            case 1:
            case 2: {
                Intent intent = new Intent();
                intent.setClass(this, PublishActivity.class);
                intent.putExtra("cdid", String.format("%d", 2));
                startActivity(intent);
            }
            break;
            case 3: {
                //打开编辑信息的窗口
                Intent intent = new Intent();
                intent.setClass(this, SettingActivity.class);
                intent.putExtra("cdid", String.format("%d", 2));
                startActivity(intent);
            }
            break;
            default:
                break;
        }
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void changeRightIcon(int idx)
    {
        // pRightMenu is set only in onCreateOptionsMenu, which is this method's sole caller, so it
        // is never null here.
        MenuItem menuItem = pRightMenu.findItem(R.id.publish_btn);
        if(menuItem!=null)
        {
            if(idx == 0)
            {
                menuItem.setIcon(R.drawable.funney_publish_btn);
            }
            else
            {
                menuItem.setIcon(R.drawable.funney_my_btn_setting);
            }
        }
    }
}
