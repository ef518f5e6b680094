/*
 * Shows the comments for one content item, chosen by the "funnycontentid" intent extra, and lets
 * the user like a comment or post a new one. onCreate fixes the order of work. recvMsg loads the
 * item, initData reads pages 1 to 10 of its comments into the in-memory list, and the view setup
 * runs last. The RecyclerView adapter is not given the whole list at once. It receives slices of
 * PAGE_COUNT through getDatas and updateRecyclerView, and a new slice is requested when scrolling
 * stops at the end. A pull to refresh resets the adapter and refills it from the first slice. A
 * posted comment is saved with an id from a counter kept in shared preferences.
 */
package com.base.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.Adapter.ListAdapter_comment;
import com.base.app.BaseApplicatiom;
import com.base.app.R;
import com.base.bean.FunnyComment;
import com.base.bean.FunnyContent;
import com.base.bean.FunnyUserInfo;
import com.base.tools.SQLiteManager;
import com.base.tools.UITools;

import java.util.ArrayList;
import java.util.List;

public class CoomentsActivity extends AppCompatActivity
        implements SwipeRefreshLayout.OnRefreshListener{
    private RecyclerView recyclerView;
    private GridLayoutManager mLayoutManager;

    /**
     * Last visible adapter position. onScrolled updates it and onScrollStateChanged reads it, so
     * loading can start once the end has been reached.
     */
    private int lastVisibleItem = 0;
    /**
     * Used both as the page size for the database queries and as the size of each slice handed to
     * the adapter.
     */
    private final int PAGE_COUNT = 10;
    private ListAdapter_comment adapter;
    private SwipeRefreshLayout refreshLayout;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null unless the intent carries a content id that SQLiteManager resolves. initData, the
     * send button and the image click all dereference it without a check, so the activity needs
     * that extra.
     */
    private FunnyContent pCurDetail =null;
    private Context pCurContext;
    private TextView pTextV;
    private ImageView pMsgSendV;
    /**
     * Every comment loaded by initData, in page order. getDatas slices it, and the like handler
     * indexes into it by adapter position.
     */
    private List<FunnyComment> list=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooments);
        pCurContext = this;
        setTitle();
        // Must run before initData, because initData reads pCurDetail.
        recvMsg();
        initData();
        // findView has to run before initRefreshLayout and initRecyclerView, because both use the
        // views it looks up.
        findView();
        initRefreshLayout();
        initRecyclerView();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the activity and returns true, so the event is consumed here.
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

    void setTitle()
    {
        UITools.setTitle("评论",getSupportActionBar());
    }

    private void recvMsg()
    {
        Intent intent=getIntent();
        if(intent!=null)
        {
            String contentID = intent.getStringExtra("funnycontentid");
            if(contentID!=null)
            {
                pCurDetail = SQLiteManager.findFunnyContentByContentID(contentID);
            }
        }
    }

    /**
     * Builds list by requesting pages 1 to 10 with PAGE_COUNT per page, for example i = 0 asks for
     * page 1. The query used depends on nSource: 0 for recommend, 1 for video, 2 for picture. Any
     * other nSource leaves pList empty, so nothing is added.
     */
    private void initData() {
        list = new ArrayList<>();
        final int nSource = pCurDetail.getnSource();
        for (int i = 0; i < 10; i++) {
            List<FunnyComment> pList = new ArrayList<>();
            if(nSource == 0)
                pList = SQLiteManager.queryFunnyCommentPage_recommend(i+1,PAGE_COUNT, pCurDetail.getContentid());
            else if(nSource == 1)
                pList= SQLiteManager.queryFunnyCommentPage_video(i+1,PAGE_COUNT, pCurDetail.getContentid());
            else if(nSource == 2)
                pList = SQLiteManager.queryFunnyCommentPage_pic(i+1,PAGE_COUNT, pCurDetail.getContentid());

            list.addAll(pList);
        }
    }
    private void findView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayoutComments);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewComments);

        pTextV = (TextView)findViewById(R.id.editTextComments);
        pMsgSendV = (ImageView)findViewById(R.id.sendmsgTxt);
        pMsgSendV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println(" -__> input txt"+ pTextV.getText());
                String pInput = pTextV.getText().toString();
                // The trim check also rejects input made only of spaces, such as "   ".
                if(pInput==null ||  pInput.equals("")|| pInput.trim().equals(""))
                {
                    Toast.makeText(CoomentsActivity.this,"请输入您的神评论",
                            Toast.LENGTH_SHORT).show();
                    return ;
                }
                // Hides the soft keyboard using the window token of the tapped send view.
                InputMethodManager m = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                m.hideSoftInputFromWindow(v.getWindowToken(),0);

                FunnyComment pComment = new FunnyComment();
                // Each call to getLastCommentIdx advances the stored counter, so every comment
                // sent gets a new id.
                pComment.setCommentId(getLastCommentIdx());
                pComment.setUserNickName(FunnyUserInfo.getFunnyDefaultSelf().getNickname());
                pComment.setContent(pTextV.getText().toString());
                pComment.setLikecount(0);
                pComment.setReplycount(0);
                pComment.setContentID(pCurDetail.getContentid());
                pComment.setnSource(pCurDetail.getnSource());
                // The self-comment flag is set to 1, and like and reply counts start at zero.
                pComment.setnSelfComment(1);
                pComment.save();
                Toast.makeText(CoomentsActivity.this,"评论成功",Toast.LENGTH_SHORT).show();
                // The input is cleared only after save and the success toast, so empty or rejected
                // input keeps what the user typed.
                pTextV.setText("");
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color
                .holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
    }

    private void initRecyclerView() {
        // The same first slice is fetched twice. The second fetch is used only for its size, so
        // the adapter gets true when at least one comment exists.
        adapter = new ListAdapter_comment(getDatas(0,PAGE_COUNT),pCurDetail,this,
                (getDatas(0,PAGE_COUNT).size()>0));

        // A grid with span 1 lays the items out as a single column.
        mLayoutManager = new GridLayoutManager(this,1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    System.out.println(" lastVisibleItem = " +lastVisibleItem + " adapter.getItemCount() = "+adapter.getItemCount());
                    // When isFadeTips is false, a load starts only if the last visible position is
                    // the final adapter item. For example, with 11 items, position 10 triggers it.
                    if (!adapter.isFadeTips() && lastVisibleItem + 1 == adapter.getItemCount()) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Loads the next slice after 500 ms, starting from the adapter's
                                // real last position. For example, a value of 10 requests
                                // getDatas(10, 20).
                                updateRecyclerView(adapter.getRealLastPosition(), adapter.getRealLastPosition() + PAGE_COUNT);

                            }
                        }, 500);
                    }
                    // When isFadeTips is true, the trigger moves one position earlier. With 11
                    // items, position 9 starts the load.
                    if (adapter.isFadeTips() && lastVisibleItem + 2 == adapter.getItemCount()) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateRecyclerView(adapter.getRealLastPosition(), adapter.getRealLastPosition() + PAGE_COUNT);
                            }
                        }, 500);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

            }
        });
        adapter.setOnItemClickListener(new ListAdapter_comment.ItemClickListener() {
            @Override
            public void onItemClick_Like(int position) {
                Log.e("IndexPic", " position_like=" + position);
                // The position is also used as an index into list, so it is bounded by list.size()
                // first.
                if(list!=null && position < list.size())
                {
                    FunnyComment pItem = list.get(position);
                    // A comment can be liked only once, while its self-like flag is still 0. Both
                    // the flag and the raised count are saved.
                    if(pItem!=null && pItem.getnSelfLike() == 0)
                    {
                        pItem.setnSelfLike(1);
                        pItem.setLikecount(pItem.getLikecount() + 1);
                        pItem.save();

                        Bundle payloads = new Bundle();
                        payloads.putString("commentnumberchanaged", ""+position);

                        // The adapter row for list index position sits one slot later, hence
                        // position + 1. The Bundle payload lets the adapter do a partial rebind.
                        adapter.notifyItemChanged(position+1, payloads);

                    }
                }
            }
            @Override
            public void onItemClick_Image(int position)
            {
                FunnyContent pDetailItem = pCurDetail;
                int nSourceType = pDetailItem.getnSource();
                // For recommend content (source 0), the media type comes from the data: an image
                // means type 2, otherwise a video means type 1.
                if(nSourceType == 0) {//推荐
                    if (pDetailItem.getFirstImgData() != null)
                        nSourceType = 2;
                    else if (pDetailItem.getFirstVideoData() != null)
                        nSourceType = 1;
                }
                // Only picture content (type 2) opens the full-size image screen. It passes the
                // content id formatted as a decimal string.
                if (pDetailItem != null && nSourceType == 2) {
                    Intent intent = new Intent();
                    intent.setClass(pCurContext, TaskBigImgActivity.class);
                    intent.putExtra("funnycontentid", String.format("%d", pDetailItem.getContentid()));
                    pCurContext.startActivity(intent);
                    ((Activity) pCurContext).overridePendingTransition(0, 0);
                }
            }
        });
    }

    /**
     * Returns list items in the half-open range [firstIndex, lastIndex), clipped to the list size.
     * With 23 items, (20, 30) gives 3 items and (30, 40) gives an empty list.
     */
    private List<FunnyComment> getDatas(final int firstIndex, final int lastIndex) {
        List<FunnyComment> resList = new ArrayList<>();
        for (int i = firstIndex; i < lastIndex; i++) {
            if (i < list.size()) {
                resList.add(list.get(i));
            }
        }
        return resList;
    }

    private void updateRecyclerView(int fromIndex, int toIndex) {
        List<FunnyComment> newDatas = getDatas(fromIndex, toIndex);
        // An empty slice is passed as updateList(null, false), which tells the adapter there is no
        // more data.
        if (newDatas.size() > 0)
        {
            adapter.updateList(newDatas, true);
        } else {
            adapter.updateList(null, false);
        }
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // The adapter is reset before the first slice is reloaded, so earlier slices are not kept.
        // The spinner is turned off after a fixed 1000 ms.
        adapter.resetDatas();
        updateRecyclerView(0, PAGE_COUNT);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 1000);
    }
    /**
     * Hands out comment ids from the "lastComentID" preference. The first call stores and returns
     * 30000. Each later call returns the stored value plus one and saves it, so a stored 30004
     * yields 30005. A stored value that is not numeric makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static int getLastCommentIdx()
    {
        final int nMinID = 30000;
        String commentIdx ="lastComentID";
        String pValue = BaseApplicatiom.getSharePreference(commentIdx);
        if(pValue!=null)
        {
            int nCurId = Integer.parseInt(pValue);
            nCurId += 1;

            BaseApplicatiom.saveToSharePreference(commentIdx, String.format("%d", nCurId));
            return nCurId;
        }
        BaseApplicatiom.saveToSharePreference(commentIdx, String.format("%d", nMinID));
        return nMinID;
    }
}
