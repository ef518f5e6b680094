/*
 * Opens one FishBean by the id in the "strDetailID" extra, then fills the title, picture, text and
 * like icon from it. The like icon flips and saves the record on every tap, so the change outlasts
 * the screen. With no extra, or an id that matches no record, the screen keeps a blank title and
 * fills nothing else.
 */
package com.base.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.R;
import com.base.bean.FishBean;
import com.base.tools.SQLiteManager;
import com.base.tools.UITools;
import com.bumptech.glide.Glide;

/**
 * Detail of one FishBean, picked by the "strDetailID" extra: its name as the title, its picture, its
 * text and a like control. A liked bean shows in FavFragment.
 */
public class ContentDetailActivity extends AppCompatActivity {

    private FishBean pCurBean = null;
    private ImageView pLikeV = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_detail);
        Intent intent = getIntent();
        String strDetailID = intent.getStringExtra("strDetailID");
        // Without the extra pCurBean stays null, and the null check below ends onCreate early.
        if (strDetailID != null) {
            pCurBean = SQLiteManager.getFishBeanWithID(strDetailID);
        }
        // Returning here leaves pLikeV null and sets no click listener, so showLike is never
        // reached without a bean.
        if (pCurBean == null) {
            UITools.setTitle("", getSupportActionBar());
            return;
        }
        UITools.setTitle(pCurBean.getName(), getSupportActionBar());
        Glide.with(this).load(pCurBean.getStrpic()).into((ImageView) findViewById(R.id.detail_img));
        ((TextView) findViewById(R.id.detail_content)).setText(pCurBean.getContent2());

        pLikeV = (ImageView) findViewById(R.id.detail_like);
        showLike();
        pLikeV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the stored "1"/"0" flag, and save() writes it at once, so a like
                // shows up elsewhere without leaving this screen.
                pCurBean.setCurLiki(!pCurBean.getCurLike());
                pCurBean.save();
                showLike();
            }
        });
    }

    /**
     * Picks the icon from the saved flag, so it matches what is stored. It needs pLikeV and
     * pCurBean to be set first.
     */
    private void showLike() {
        pLikeV.setImageResource(pCurBean.getCurLike() ? R.drawable.funney_listitem_zan_self : R.drawable.funney_listitem_zan_xiao_0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
