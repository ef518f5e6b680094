/*
 * Lets the user compose a post with text and one picture, stores it locally and closes the screen.
 * Tapping the image view opens a picture selector with request code 21. onActivityResult then
 * copies the chosen file into the app's files directory, shows it and marks a picture as chosen.
 * The publish button requires that flag along with non-empty text. Publishing draws fresh ids from
 * counters kept in shared preferences, saves an image record and a content record linked by the
 * content id, then finishes the screen 1.5 seconds later.
 */
package com.base.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.BaseApplicatiom;
import com.base.app.R;
import com.base.bean.FunnyContent;
import com.base.bean.FunnyImg;
import com.base.bean.FunnyUserInfo;
import com.base.tools.UITools;
import com.wildma.pictureselector.PictureSelector;

import java.util.ArrayList;

public  class PublishActivity  extends AppCompatActivity {

    /**
     * Set only in onActivityResult once a selection comes back; publishing is refused while it is
     * false.
     */
    private boolean bChoose=false;
    /**
     * Ends up holding the path of the copy in the files directory, not the selector's original
     * path.
     */
    private String strChoosePath="";

    /**
     * Stays null if the layout lacks the image view; then no picker opens and returned results are
     * ignored.
     */
    private ImageView pImageV=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        UITools.setTitle("发布",getSupportActionBar());
        addPublishEvent();
        addImageChooseEvent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and consumes the event; other keys get the default
        // handling.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The toolbar's up arrow finishes the screen, and the call still falls through to the
     * superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()== android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void addPublishEvent(){
        final Button btnFeedBack = (Button) findViewById(R.id.btn_feedback);
        btnFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
           public void onClick(View view) {
                TextView editText = (TextView) findViewById(R.id.text_feedback_content);
                String str_fedback_content = editText.getText().toString();
                // Text is checked before the picture, so when both are missing only the text
                // prompt shows.
                if (TextUtils.isEmpty(str_fedback_content)) {
                    Toast.makeText(PublishActivity.this, "请输入您的神内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!bChoose){
                    Toast.makeText(PublishActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The content id is drawn first because the image record stores it as its owner.
                FunnyContent insertData=new FunnyContent();
                insertData.setContentid(getLastContentID());
                insertData.setUserInfo(FunnyUserInfo.getFunnyDefaultSelf());

                // Source 2 is the value IndexPicFragment treats as image content when deciding to
                // open the big-image viewer.
                insertData.setnSource(2);
                insertData.setLikecount(0);
                insertData.setContent(str_fedback_content);

                ArrayList<FunnyImg> imgList=new ArrayList<>();
                FunnyImg img=new FunnyImg();
                img.setUrl(strChoosePath);
                img.setContentID(insertData.getContentid());
                img.setImgid(getLastImgID());
                // The image is saved as its own record; the content refers to it through the id
                // string set below.
                img.save();
                insertData.setImgList(imgList);
                // Stores a single id as text, e.g. image id 200001 becomes "200001".
                insertData.setImgIDS(""+img.getImgid());
                insertData.setnSelfPubslish(1);
                insertData.save();

                Toast.makeText(PublishActivity.this,"发布成功,请等待审核",Toast.LENGTH_SHORT).show();
                // Handler() binds to the current thread's looper; onClick runs on the main thread,
                // so finish also runs there after the delay.
                final Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                       finish();
                    }
                };

                // close the page after 1.5 seconds
                handler.postDelayed(runnable, 1500);

            }
        });
    }

    private void addImageChooseEvent(){
        pImageV=(ImageView)findViewById(R.id.imageV);
        if(pImageV!=null){
            pImageV.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    PictureSelector.create(PublishActivity.this, 21)
                            .selectPicture(true,200,200,1,1);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 21 from the picture selector is handled; a cancelled pick with no data
        // keeps the previous choice.
        if(requestCode==21){
            if(data==null){
                return;
            }
            if(pImageV!=null){
                String path = data.getStringExtra("image_Path");
                bChoose=true;
                strChoosePath=path;
                //copy to local
                String copyFile=getBaseContext().getFilesDir().getPath()+"/"+getChooseImgIdx()+".jpg";
                UITools.copyFile(path,copyFile);
                // Switches to the copy so the stored post refers to the app's own file rather than
                // the selector's.
                strChoosePath=copyFile;
                Bitmap bitmap = BitmapFactory.decodeFile(strChoosePath);
                pImageV.setImageBitmap(bitmap);
            }
        }
    }


    /**
     * Returns the next content id and persists it: with nothing stored it starts at 200000,
     * otherwise stored value plus one, e.g. 200000 becomes 200001. A stored value that is not a
     * decimal integer makes parseInt throw NumberFormatException.
     */
    static public int getLastContentID(){
        String strContentID= BaseApplicatiom.getSharePreference("lastContentID");
        if(strContentID!=null){
            int newId = Integer.parseInt(strContentID)+1;
            BaseApplicatiom.saveToSharePreference("lastContentID",String.format("%d",newId));
            return newId;
        }else{
            BaseApplicatiom.saveToSharePreference("lastContentID",String.format("%d",200000));
            return 200000;
        }
    }

    /**
     * Same counter scheme for image ids under a separate key, also starting at 200000, so content
     * and image ids advance independently.
     */
    static public int getLastImgID(){

        String strContentID= BaseApplicatiom.getSharePreference("lastImagetID");
        if(strContentID!=null){
            int newId = Integer.parseInt(strContentID)+1;
            BaseApplicatiom.saveToSharePreference("lastImagetID",String.format("%d",newId));
            return newId;
        }else{
            BaseApplicatiom.saveToSharePreference("lastImagetID",String.format("%d",200000));
            return 200000;
        }
    }

    /**
     * Counter for names of copied picture files, starting at 10000 and rising by one per
     * selection, whether or not the post is later published.
     */
    static public int getChooseImgIdx(){

        String strContentID= BaseApplicatiom.getSharePreference("ChooseImagetID");
        if(strContentID!=null){
            int newId = Integer.parseInt(strContentID)+1;
            BaseApplicatiom.saveToSharePreference("ChooseImagetID",String.format("%d",newId));
            return newId;
        }else{
            BaseApplicatiom.saveToSharePreference("ChooseImagetID",String.format("%d",10000));
            return 10000;
        }
    }


}
