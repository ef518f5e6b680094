/*
 * Collects free-text feedback and appends it to a single shared-preferences string under the
 * "feedbback" key, then closes the screen after 1500 ms. Empty input only shows a prompt toast and
 * saves nothing.
 */
package com.base.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.BaseApplicatiom;
import com.base.app.R;
import com.base.tools.UITools;

public class FeedBackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        UITools.setTitle("意见反馈",getSupportActionBar());
        Button buttonFeedBack = (Button) findViewById(R.id.btn_feedback);
        buttonFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputTxt = ((TextView)findViewById(R.id.text_feedback_content)).getText().toString();
                // TextUtils.isEmpty rejects only empty text, so input made of spaces is accepted.
                if(TextUtils.isEmpty(inputTxt))
                {
                    Toast.makeText(FeedBackActivity.this,"请输入反馈内容",Toast.LENGTH_SHORT).show();
                    return ;
                }
                Toast.makeText(FeedBackActivity.this,"感谢您的反馈,客服会持续跟进您的问题",Toast.LENGTH_SHORT).show();
                final String saveTxt = "feedbback";
                String sValue = BaseApplicatiom.getSharePreference(saveTxt);
                // Entries are joined with "###". For example, a stored "a" and a new input "b"
                // become "a###b".
                if(!TextUtils.isEmpty(sValue))
                {
                    sValue += "###"+inputTxt;
                }
                else
                {
                    sValue = inputTxt;
                }
                BaseApplicatiom.saveToSharePreference(saveTxt,sValue);

                // The Handler is created in the click callback on the UI thread, so finish runs
                // there after the delay.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },1500);
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
