/*
 * Lists the FishBean entries of the category given by the "cdid" intent extra and uses the first
 * entry's category name as the title. Each row shows a name, a shortened description and a picture
 * loaded through Glide. An extra last row shows a tip item. Tapping a real row opens
 * ContentDetailActivity with that entry's id. onCreate runs recvMsg first, so the list and name
 * are filled before setTitle and initTable use them.
 */
package com.base.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.app.R;
import com.base.bean.FishBean;
import com.base.tools.SQLiteManager;
import com.base.tools.UITools;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MainDetailActivity extends AppCompatActivity {

    private ListView listView = null;
    private List<String> infoList = null;
    private BaseAdapter adapter = null;
    private List<FishBean> pCurFishList = new ArrayList<FishBean>();
    private String strCategoryName="";
    private List<Bitmap> pBitmapList = new ArrayList<Bitmap>();
    private List<ImageView> pImageVList = new ArrayList<ImageView>();
    private ImageView mImageAD =null;
    @Override
    public boolean navigateUpTo(Intent upIntent) {
        return super.navigateUpTo(upIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_detail);
        recvMsg();
        setTitle();
        setDesc();
        initTable();
    }

    private void recvMsg()
    {
        Intent intent=getIntent();
        if(intent!=null)
        {
            String nCategryID = intent.getStringExtra("cdid");
            if(nCategryID!=null)
            {
                List<FishBean> contentlist = SQLiteManager.getAllFishList(nCategryID);
                // The query result replaces the default empty list.
                pCurFishList = contentlist;
                if(pCurFishList.size() >= 1)
                {
                    FishBean pBean = pCurFishList.get(0);
                    if(pBean!=null)
                    {
                        // The category name is taken from the first entry alone.
                        strCategoryName = pBean.getCname();
                    }
                }
            }
        }
    }


    private void setTitle()
    {
        // getCname can make the name null, and a null name falls back to an empty title.
        if(strCategoryName!=null)
            UITools.setTitle(strCategoryName,getSupportActionBar());
        else
            UITools.setTitle("",getSupportActionBar());
    }

    private void setDesc() {
    }

    private void setListImageV(ImageView cv, String strurl)
    {
    }

    private void initTable()
    {
        listView=(ListView)findViewById(R.id.listView1);
        // Guarantees a non-null list so getCount and getView can call size().
        if(pCurFishList==null)
        {
            pCurFishList = new ArrayList<FishBean>();
        }
        adapter=new BaseAdapter() {
            @Override
            public int getCount() {
                // One more than the data size, for the trailing tip row.
                return pCurFishList.size()+1;
            }
            @Override
            public Object getItem(int i) {
                return i;
            }
            @Override
            public long getItemId(int i) {
                return i;
            }
            @Override
            public View getView(int i, View convertView, ViewGroup viewGroup) {
                LayoutInflater inflater = getLayoutInflater();
                // The index equal to the data size is the extra tip row, which has no bean behind
                // it.
                if(i == pCurFishList.size()) {
                    //最后一个项显示已经没有更多帖子
                    return inflater.inflate(R.layout.layout_tip_item,null);
                } else {
                    View view = inflater.inflate(R.layout.layout_main_item, null);
                    ImageView ivIcon=(ImageView)view.findViewById(R.id.contentimg);
                    TextView tvName=(TextView)view.findViewById(R.id.contenttitle);
                    TextView tvDesc=(TextView)view.findViewById(R.id.contentsubtitle);
                    FishBean bean = pCurFishList.get(i);
                    if(bean!=null) {
                        if(tvName!=null)
                            tvName.setText(bean.getName());
                        if(tvDesc!=null) {
                            String str2 = bean.getContent2();
                            // Text longer than 25 characters is cut to its first 25. Text of 25
                            // characters or fewer is replaced by the "点击查看详情" prompt. So 40
                            // characters shows the first 25, and 10 characters shows the prompt.
                            int maxLen=25;
                            if(str2.length() > maxLen)
                            {
                                str2 = str2.substring(0,maxLen);
                            }
                            else
                            {
                                str2 = "点击查看详情";
                            }
                            tvDesc.setText(str2);
                        }
                        if(ivIcon!=null) {
                            String url = bean.getStrpic();
                            // thumbnail(0.1f) has Glide show a 10%-size preview while the full
                            // image loads.
                            Glide.with(MainDetailActivity.this)
                                    .load(url)
                                    .thumbnail(0.1f)
                                    .into(ivIcon);
                        }
                    }
                    return view;
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                System.out.println("parent="+adapterView.getClass());
                System.out.println("view="+view.getClass());
                // getItemId returns the position, so l < size leaves out taps on the tip row.
                if(pCurFishList!=null && l< pCurFishList.size()) {
                    Intent it = new Intent();
                    it.setClass(MainDetailActivity.this, ContentDetailActivity.class);
                    FishBean bean = pCurFishList.get(i);
                    if (bean != null) {
                        // The entry's id is passed as "strDetailID". A null bean opens nothing.
                        it.putExtra("strDetailID", bean.getStrid());
                        MainDetailActivity.this.startActivity(it);
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home/up button closes this screen.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
