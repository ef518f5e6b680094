/*
 * Full-screen viewer for the first image of one content record, looked up by the id string passed
 * as the funnycontentid extra. recvMsg must run before showBigImage because it fills pCurDetail.
 * With no extra or no match, pCurDetail stays null and the view is left empty.
 */
package com.base.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.base.app.R;
import com.base.bean.FunnyContent;
import com.base.tools.SQLiteManager;
import com.github.piasy.biv.view.BigImageView;
import com.github.piasy.biv.view.GlideImageViewFactory;

public class TaskBigImgActivity extends Activity {

    /**
     * Null until recvMsg finds a matching record.
     */
    FunnyContent pCurDetail=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_big_img);
        recvMsg();
        showBigImage();
    }

    private void recvMsg(){
        Intent intent = getIntent();
        if(intent!=null){
            String contentID=intent.getStringExtra("funnycontentid");
            if(contentID!=null){
                pCurDetail= SQLiteManager.findFunnyContentByContentID(contentID);
            }
        }
    }

    private void showBigImage(){
        BigImageView bigImageView = (BigImageView) findViewById(R.id.mBigImage);
        if(pCurDetail!=null){
            // Glide backs the view's image loading.
            bigImageView.setImageViewFactory(new GlideImageViewFactory());
            String strURl=pCurDetail.getFirstImgData().getUrl();
            bigImageView.showImage(Uri.parse(strURl));
            bigImageView.showImage(Uri.parse(strURl),
                    Uri.parse(strURl));
        }
    }

}
