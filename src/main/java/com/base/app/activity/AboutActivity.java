/*
 * Shows the app's name and the installed package's version, and closes when the action bar's up
 * button is pressed.
 */
package com.base.app.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.base.app.R;
import com.base.tools.UITools;

/**
 * About screen: the app's name and the version of the installed package.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        UITools.setTitle("关于我们", getSupportActionBar());
        ((TextView) findViewById(R.id.about_name)).setText(getString(R.string.app_name));
        // Stays empty if the package lookup fails, so the label then reads just "版本 " with nothing
        // after it.
        String strVersion = "";
        try {
            strVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.about_version)).setText("版本 " + strVersion);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow in the action bar; the super call still runs after
        // finish().
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
