/*
 * Keeps three lists, my posts, my comments and my likes, each with its own rows and adapter. Only
 * the current tab's adapter is on the one RecyclerView at a time. Each time the view is made,
 * every list is read from SQLite into memory. Scrolling to the end, pulling to refresh and
 * deleting all work on that in-memory copy: they hand the adapter batches of PAGE_COUNT rows.
 * Deleting a post also deletes its comments and rebuilds the comments list.
 */
package com.base.app.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.app.Adapter.ListAdapter_mycomments;
import com.base.app.Adapter.ListAdapter_mylike;
import com.base.app.Adapter.ListAdapter_mypublish;
import com.base.app.Adapter.PageAdapter;
import com.base.app.R;
import com.base.app.activity.CoomentsActivity;
import com.base.bean.FunnyComment;
import com.base.bean.FunnyContent;
import com.base.tools.SQLiteManager;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * My page: my posts, my comments and my likes, one list at a time, chosen by three tabs. Every list
 * is read from SQLite when the view is made and handed to its adapter in batches of PAGE_COUNT, as
 * the feeds do.
 */
public class MyFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Used both as the batch size and as the number of pages initData reads, so each list holds at
     * most 10 × 10 = 100 rows.
     */
    private final int PAGE_COUNT=10;
    private View view;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager mLayoutManager;
    /**
     * The last visible adapter position from the latest scroll; the scroll-stop check compares it
     * with the item count.
     */
    private int lastVisibleItem = 0;
    /**
     * Bound to the main looper, so the delayed batch loads and the spinner reset run on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 我的发布：内容区域请求删除帖子
     */
    private MyPage<FunnyContent> pPublishPage=new MyPage<FunnyContent>() {
        @Override
        List<FunnyContent> queryPage(int nPageNum, int nPageSize) {
            // Pages are numbered from 1; see initData.
            return SQLiteManager.queryFunnyContentPage_MyPublish(nPageNum,nPageSize);
        }

        @Override
        PageAdapter<FunnyContent> createAdapter(List<FunnyContent> pFirstPage) {
            // The third argument is true only when the first batch has rows, so an empty list
            // starts out saying there is no more.
            ListAdapter_mypublish pAdapter=new ListAdapter_mypublish(pFirstPage,getActivity(),pFirstPage.size()>0);
            pAdapter.setOnItemClickListener(new ListAdapter_mypublish.ItemClickListener() {
                @Override
                public void onItemClick_Like(int position) {
                    Log.e("MyFragment", " publish position_like=" + position);
                }
                @Override
                public void onItemClick_Delete(int position) {
                    requestDelete(position);
                }
            });
            return pAdapter;
        }

        // Deletes the post row itself, unlike the likes list, which keeps it.
        @Override
        void deleteItem(FunnyContent pItem) {
            // The post's comments go with it, since my comments show the post they belong to.
            FunnyComment.deleteAll(FunnyComment.class,"content_id=?",""+pItem.getContentid());
            pItem.delete();
            pCommentPage.initData();
        }
    };

    /**
     * 我的评论：内容区域请求删除评论，被评论的帖子打开评论页
     */
    private MyPage<FunnyComment> pCommentPage=new MyPage<FunnyComment>() {
        @Override
        List<FunnyComment> queryPage(int nPageNum, int nPageSize) {
            return SQLiteManager.queryFunnyCommentPage_myComments(nPageNum,nPageSize);
        }

        @Override
        PageAdapter<FunnyComment> createAdapter(List<FunnyComment> pFirstPage) {
            final ListAdapter_mycomments pAdapter=new ListAdapter_mycomments(pFirstPage,getActivity(),pFirstPage.size()>0);
            pAdapter.setOnItemClickListener(new ListAdapter_mycomments.ItemClickListener() {
                @Override
                public void onItemClick_Like(int position) {
                    Log.e("MyFragment", " comment position_like=" + position);
                    // One like per comment, as on the comments page.
                    if(position>=0&&position<list.size()){
                        FunnyComment pItem=list.get(position);
                        // Only a comment not yet liked changes. A second tap leaves the count as
                        // it is, so 5 likes become 6 and then stay at 6.
                        if(pItem.getnSelfLike()==0){
                            pItem.setnSelfLike(1);
                            pItem.setLikecount(pItem.getLikecount()+1);
                            pItem.save();
                            // Only this row is redrawn, so the count and icon change without
                            // resetting the batches already shown.
                            pAdapter.notifyItemChanged(position);
                        }
                    }
                }
                @Override
                public void onItemClick_Delete(int position) {
                    requestDelete(position);
                }
                @Override
                public void onItemClick_content(int position) {
                    if(position>=0&&position<list.size()){
                        Intent intent = new Intent();
                        intent.setClass(getActivity(),CoomentsActivity.class);
                        // The comments page takes the post id as a decimal string extra.
                        intent.putExtra("funnycontentid",String.format("%d",list.get(position).getContentID()));
                        getActivity().startActivity(intent);
                    }
                }
            });
            return pAdapter;
        }
    };

    /**
     * 我的赞：内容区域请求取消赞
     */
    private MyPage<FunnyContent> pLikePage=new MyPage<FunnyContent>() {
        @Override
        List<FunnyContent> queryPage(int nPageNum, int nPageSize) {
            return SQLiteManager.queryFunnyContentPage_MyLike(nPageNum,nPageSize);
        }

        @Override
        PageAdapter<FunnyContent> createAdapter(List<FunnyContent> pFirstPage) {
            ListAdapter_mylike pAdapter=new ListAdapter_mylike(pFirstPage,getActivity(),pFirstPage.size()>0);
            pAdapter.setOnItemClickListener(new ListAdapter_mylike.ItemClickListener() {
                @Override
                public void onItemClick_Like(int position) {
                    // Every post here is liked already, and a like counts once.
                    Log.e("MyFragment", " like position_like=" + position);
                }
                @Override
                public void onItemClick_Delete(int position) {
                    requestDelete(position);
                }
            });
            return pAdapter;
        }

        // Removing a like keeps the post. It clears the own-like flag and takes one off the count,
        // so 6 likes become 5. requestDelete has already removed the row from this list.
        @Override
        void deleteItem(FunnyContent pItem) {
            pItem.setnSelfLike(0);
            pItem.setLikecount(pItem.getLikecount()-1);
            pItem.save();
        }
    };

    /**
     * Declared after the three pages so that they are set when this array is built. The order
     * matches the tab ids in onCreateView and the values of mTabIndex.
     */
    private MyPage<?>[] pPages=new MyPage<?>[]{pPublishPage,pCommentPage,pLikePage};
    private TextView[] pTabs=new TextView[3];
    /**
     * Kept on the fragment instance, so a view made again returns to the tab chosen last.
     */
    private int mTabIndex=0;

    public MyFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_my,container,false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        // Read every time the view is made, so what was published, commented or liked since shows.
        for (MyPage<?> pPage : pPages) {
            pPage.initData();
        }
        initRecyclerView();
        int[] tabIds=new int[]{R.id.tab_publish,R.id.tab_comments,R.id.tab_like};
        for (int i = 0; i < pTabs.length; i++) {
            final int nIndex=i;
            pTabs[i]=(TextView)view.findViewById(tabIds[i]);
            pTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTab(nIndex);
                }
            });
        }
        // The tab listeners and the first adapter need pTabs and the adapters, so this comes after
        // both loops.
        switchTab(mTabIndex);
        return view;
    }

    /**
     * Resets lastVisibleItem so a position from the previous list cannot trigger a batch load in
     * this one.
     */
    private void switchTab(int index){
        mTabIndex=index;
        lastVisibleItem=0;
        // The cast is needed because PageAdapter is an interface; the adapters built in
        // createAdapter are RecyclerView adapters.
        recyclerView.setAdapter((RecyclerView.Adapter)pPages[index].adapter);
        for (int i = 0; i < pTabs.length; i++) {
            // The chosen tab gets one color and the other two get another.
            pTabs[i].setTextColor(i==index?0xFFFF9800:0xFF000000);
        }
    }

    private void initRecyclerView() {
        // A span count of 1 makes the grid a single column.
        mLayoutManager=new GridLayoutManager(getActivity(),1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Read when scrolling stops, so the delayed batch goes to the list that was
                // current then, even if the tab changes during the 500 ms.
                final MyPage<?> pPage=pPages[mTabIndex];
                // The next batch is appended once scrolling stops at the end, as in the feeds.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + (pPage.adapter.isFadeTips() ? 2 : 1) == pPage.adapter.getItemCount()) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The next batch starts where the shown rows end. With 10 rows shown
                            // it asks for list rows 10 to 19; getDatas trims that to what exists.
                            pPage.updateRecyclerView(pPage.adapter.getRealLastPosition(), pPage.adapter.getRealLastPosition() + PAGE_COUNT);
                        }
                    }, 500);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every scroll step so that the check on stop sees the final position.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * 下拉刷新，重新显示当前列表
     */
    @Override
    public void onRefresh() {
        // Refreshing shows the in-memory list again from its first batch; it does not read SQLite
        // again. The spinner is cleared after 1000 ms.
        refreshLayout.setRefreshing(true);
        pPages[mTabIndex].adapter.resetDatas();
        pPages[mTabIndex].updateRecyclerView(0, PAGE_COUNT);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    /**
     * One of the three lists: its rows, read from SQLite, and the adapter that shows them.
     */
    private abstract class MyPage<T extends SugarRecord> {
        /**
         * The whole list read from SQLite. The adapter holds only the batches handed to it so far.
         */
        List<T> list=new ArrayList<>();
        /**
         * Null until initData runs, so adapter calls are only safe after onCreateView has run.
         */
        PageAdapter<T> adapter;

        abstract List<T> queryPage(int nPageNum, int nPageSize);

        abstract PageAdapter<T> createAdapter(List<T> pFirstPage);

        /**
         * 删除一行对应的数据
         */
        void deleteItem(T pItem){
            pItem.delete();
        }

        /**
         * Loads up to PAGE_COUNT pages and gives the adapter the first one.
         */
        void initData(){
            list=new ArrayList<>();
            for (int i = 0; i < PAGE_COUNT; i++) {
                List<T> pResult=queryPage(i+1,PAGE_COUNT);
                if(pResult.size()<=0){
                    break;
                }
                list.addAll(pResult);
            }
            // Only rows 0 to 9 go to the new adapter; later batches come from updateRecyclerView.
            adapter=createAdapter(getDatas(0,PAGE_COUNT));
        }

        /**
         * Rows from start up to but not including end, cut off at the list's size. If start is
         * past the end, the result is empty.
         */
        List<T> getDatas(int start, int end) {
            List<T> results = new ArrayList<>();
            for (int i = start; i < end && i < list.size(); i++) {
                results.add(list.get(i));
            }
            return results;
        }

        /**
         * An empty batch is passed as updateList(null, false), which marks that this list has no
         * more rows.
         */
        void updateRecyclerView(int start, int end) {
            List<T> newDatas = getDatas(start, end);
            if (newDatas.size() > 0) {
                adapter.updateList(newDatas, true);
            } else {
                adapter.updateList(null, false);
            }
        }

        /**
         * Asks first; on 确定 the row's data is deleted and the rows shown so far are shown again
         * without it.
         */
        void requestDelete(final int position){
            // Positions outside the list do nothing and show no dialog.
            if(position<0||position>=list.size()){
                return;
            }
            new AlertDialog.Builder(getActivity())
                    .setMessage("确定要删除吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Read before the removal. Showing rows 0 to nShown-2 again keeps the
                            // same count on screen less the deleted row: with 10 shown, 9 are
                            // shown again.
                            int nShown=adapter.getRealLastPosition();
                            // The row leaves the in-memory list first, then deleteItem acts on the
                            // record that was removed.
                            deleteItem(list.remove(position));
                            adapter.resetDatas();
                            updateRecyclerView(0, nShown-1);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }
}
