/*
 * Start screen with a translucent status bar. Its button opens MainActivity and finishes this
 * activity, so pressing back from the main screen does not come back here.
 */
package com.base.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.base.app.R;
import com.base.tools.StatusBarUtil;

public class LogoActivity extends Activity {

    Button mButtonStart =null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        mButtonStart = (Button)findViewById(R.id.btn_start);
        mButtonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                LogoActivity.this.startActivity(new Intent(LogoActivity.this, MainActivity.class));
                // Finishing takes this screen off the back stack.
                LogoActivity.this.finish();
            }
        });
        setStatusBar();
    }

    void setStatusBar()
    {
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
        StatusBarUtil.setTranslucentStatus(this);
    }
}
