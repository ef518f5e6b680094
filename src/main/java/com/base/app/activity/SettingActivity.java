/*
 * Settings screen with four tappable rows that share one click listener. The second row opens
 * feedback, the third empties the cache directory and the fourth opens the about page; the first
 * does nothing. The cache size label is filled at creation and refreshed after clearing. Both use
 * the recursive getCacheSize walk, whose flag chooses between measuring only and measuring while
 * deleting.
 */
package com.base.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.R;
import com.base.tools.UITools;

import java.io.File;

public  class SettingActivity  extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle();
        addEvent();
        showCacheSize();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and consumes the event; other keys go to the default handling.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()== android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setTitle(){
        UITools.setTitle("设置",getSupportActionBar());
    }

    private void addEvent(){
        View.OnClickListener listener=new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Switching on the view id lets one listener serve every row; ids not listed are
                // ignored.
                switch (view.getId()){
                    case R.id.row1:{

                    }
                    break;
                    case R.id.row2:{
                        Intent intent=new Intent(getCurContext(),FeedBackActivity.class);
                        startActivity(intent);
                    }
                    break;
                    case R.id.row3:{
                        // Clearing reuses the size walk with deletion on and discards its result;
                        // the label is then recomputed, so it shows whatever could not be deleted.
                        getCacheSize(getCacheDir(),true);
                        showCacheSize();
                        Toast.makeText(getCurContext(), "清除缓存成功", Toast.LENGTH_SHORT).show();;
                    }
                    break;
                    case R.id.row4:{
                        Intent intent=new Intent(getCurContext(),AboutActivity.class);
                        startActivity(intent);
                    }
                    break;
                }
            }
        };

        LinearLayout row1=(LinearLayout)findViewById(R.id.row1);
        LinearLayout row2=(LinearLayout)findViewById(R.id.row2);
        LinearLayout row3=(LinearLayout)findViewById(R.id.row3);
        LinearLayout row4=(LinearLayout)findViewById(R.id.row4);
        // Rows absent from the layout are skipped rather than dereferenced.
        if(row1!=null){ row1.setOnClickListener(listener);  }
        if(row2!=null){ row2.setOnClickListener(listener);  }
        if(row3!=null){ row3.setOnClickListener(listener);  }
        if(row4!=null){ row4.setOnClickListener(listener);  }
    }

    private void showCacheSize(){
        TextView textView=(TextView)findViewById(R.id.text_cache_size);
        // Formatter turns the byte count into a human-readable size string for the label.
        textView.setText(Formatter.formatFileSize(this,getCacheSize(getCacheDir(),false)));
    }

    /**
     * 统计缓存目录(Glide的磁盘缓存也在其中)的大小，bClear为true时同时删除其中的文件
     */
    private long getCacheSize(File dir,boolean bClear){
        // Sums file lengths depth first; a directory's own length is not counted, only its
        // contents. When clearing, each entry is deleted after it is measured, and a directory
        // only after recursion has emptied it, since File.delete fails on a non-empty directory.
        long nSize=0;
        // listFiles returns null for a non-directory or unreadable path, which yields size 0.
        File[] files=dir.listFiles();
        if(files!=null){
            for(File file:files){
                nSize+=file.isDirectory()?getCacheSize(file,bClear):file.length();
                if(bClear){ file.delete(); }
            }
        }
        return nSize;
    }

    /**
     * Returns the activity itself for use inside the anonymous listener, where this would mean the
     * listener.
     */
    private Context getCurContext(){
        return this;
    }

}
