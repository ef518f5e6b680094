/*
 * Shows picture posts from SQLite in a one-column RecyclerView with pull-to-refresh and paged
 * loading from memory. At creation initData reads up to PAGE_COUNT pages of PAGE_COUNT rows into
 * list, stopping at the first empty page. The adapter starts with the first ten; when scrolling
 * stops on the last row, the next slice of list is appended through updateRecyclerView after 500
 * ms. Item callbacks index list by adapter position to open comments or the big-image viewer, or
 * to save like and floor counts. onRefresh resets the adapter and reloads the first slice without
 * re-querying the database.
 */
package com.base.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.app.Adapter.ListAdapter;
import com.base.app.R;
import com.base.app.activity.CoomentsActivity;
import com.base.app.activity.TaskBigImgActivity;
import com.base.bean.FunnyContent;
import com.base.tools.SQLiteManager;

import java.util.ArrayList;
import java.util.List;

public class IndexPicFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * RecyclerView中item项目的集合
     */
    private List<FunnyContent> list;
    /**
     * 用来刷新的View
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * RecyclerView适配器
     */
    private ListAdapter adapter;
    /**
     * 能够实现grid和list效果的LayoutManager
     */
    private GridLayoutManager mLayoutManager;
    /**
     * 主控件 RecyclerView
     */
    private RecyclerView recyclerView;
    /**
     * 最后一个可见的ITEM
     */
    private int lastVisibleItem = 0;
    /**
     * Serves as both the page size and the number of pages read at start, so at most 10 × 10 = 100
     * posts are held.
     */
    private final int PAGE_COUNT=10;

    /**
     * Handler
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Root view, kept so findView can look up children after inflation.
     */
    private View view;

    public IndexPicFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_recommend,container,false);
        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.refreshLayout);
        // Data is loaded before the recycler is built because initRecyclerView reads list
        // immediately.
        initData(true);
        findView();
        initRefreshLayout();
        initRecyclerView();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    private void initData(boolean fresh){
        // With fresh true the list is always rebuilt; with false a non-empty list is kept.
        if(list==null||list.size()==0||fresh) {
            list=new ArrayList<>();
            // Pages are 1-based and an empty page ends the loop, e.g. 23 stored posts give pages
            // of 10, 10 and 3, then the empty fourth page stops it.
            for (int i = 0; i < PAGE_COUNT; i++) {
                List<FunnyContent> pResult=queryPage(i+1,PAGE_COUNT);
                if(pResult.size()<=0){
                    return;
                }
                list.addAll(pResult);
            }
        }
    }

    /**
     * 查询一页内容，推荐和视频的页面换成自己的查询
     */
    protected List<FunnyContent> queryPage(int nPageNum, int nPageSize){
        // Page number and size go straight to the SQLite helper.
        return SQLiteManager.queryFunnyContentPage_pic(nPageNum,nPageSize);
    }

    /**
     * find控件
     */
    private void findView() {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    /**
     * 初始化RefreshLayout
     */
    private void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // The third argument is true when the first slice, items 0 to 9 of list, is non-empty.
        adapter = new ListAdapter(getDatas(0,PAGE_COUNT), getActivity(), getDatas(0, PAGE_COUNT).size() > 0);
        // A grid with one span behaves as a vertical list.
        mLayoutManager=new GridLayoutManager(getActivity(),1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loading is considered only when scrolling settles, not on every scroll event.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    System.out.println(" lastVisibleItem = " + lastVisibleItem + " adapter.getItemCount() = " + adapter.getItemCount());

                    // With fade tips off, the last visible index must equal itemCount-1; with them
                    // on, itemCount-2. E.g. with itemCount 11 the thresholds are 10 and 9.
                    if (!adapter.isFadeTips() && lastVisibleItem + 1 == adapter.getItemCount()) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // getRealLastPosition gives where the next slice starts, so start
                                // to start+10 is the next page of list.
                                updateRecyclerView(adapter.getRealLastPosition(), adapter.getRealLastPosition() + PAGE_COUNT);
                            }
                        }, 500);
                    }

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
                // Recorded on every scroll because onScrollStateChanged gets no position; the idle
                // check reads the latest value.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });

        adapter.setOnItemClickListener(new ListAdapter.ItemClickListener() {
            @Override
            public void onItemClick_content(int position) {
                Log.e("IndexPic", " position_content=" + position);
            }
            @Override
            public void onItemClick_Msg(int position) {
                Log.e("IndexPic", " position_msg=" + position);
                // Adapter positions index list directly, so out-of-range positions are ignored.
                if(position>=0&&position<list.size()){
                    FunnyContent pContent=list.get(position);
                    if(pContent!=null){
                        Intent intent = new Intent();
                        intent.setClass(getActivity(),CoomentsActivity.class);
                        // The id is passed as a decimal string under funnycontentid, the key
                        // TaskBigImgActivity also reads.
                        intent.putExtra("funnycontentid",String.format("%d",pContent.getContentid()));
                        getActivity().startActivity(intent);
                    }
                }
            }
            @Override
            public void onItemClick_Like(int position) {
                Log.e("IndexPic", " position_like=" + position);
                if(position>=0&&position<list.size()){
                    FunnyContent pContent=list.get(position);
                    // A post can be liked once: the flag goes from 0 to 1 and the count rises by
                    // one, e.g. 5 to 6; later taps do nothing.
                    if(pContent.getnSelfLike()==0){
                        pContent.setnSelfLike(1);
                        pContent.setLikecount(pContent.getLikecount()+1);
                        pContent.save();
                        Bundle payload=new Bundle();
                        payload.putString("numberchanaged","1");
                        // Passing a payload asks RecyclerView for a partial rebind of the row
                        // instead of a full one.
                        adapter.notifyItemChanged(position,payload);
                    }
                }
            }
            @Override
            public void onItemClick_Floor(int position) {
                Log.e("IndexPic", " position_floor=" + position);
                if(position>=0&&position<list.size()){
                    FunnyContent pContent=list.get(position);
                    // Unlike likes, each tap raises the floor count by one with no limit.
                    pContent.setFloorcount(pContent.getFloorcount()+1);
                    pContent.save();
                    Bundle payload=new Bundle();
                    payload.putString("numberchanaged","1");
                    adapter.notifyItemChanged(position,payload);
                }
            }

            @Override
            public void onItemClick_Image(int position) {
                FunnyContent funnyContent=list.get(position);
                // Source 0 is resolved from attachments: an image makes it 2, otherwise a video
                // makes it 1; only 2 opens the big-image viewer.
                int nSource=funnyContent.getnSource();
                if(nSource==0){
                    if(funnyContent.getFirstImgData()!=null){
                        nSource=2;
                    }else if(funnyContent.getFirstVideoData()!=null){
                        nSource=1;
                    }
                }
                if(funnyContent!=null&&nSource==2){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(),TaskBigImgActivity.class);
                    intent.putExtra("funnycontentid",String.format("%d",funnyContent.getContentid()));
                    getActivity().startActivity(intent);
                    // Zero animations make the viewer appear without a transition.
                    getActivity().overridePendingTransition(0,0);
                }
            }

        });
    }

    /**
     * 获取从start下标开始，到end为止的数据
     *
     * @param start
     * @param end
     * @return
     */
    private List<FunnyContent> getDatas(int start, int end) {
        List<FunnyContent> results = new ArrayList<>();
        // Indices past the end of list are skipped, so a range beyond it yields a short or empty
        // result, e.g. start 95 and end 105 on 100 items return 5.
        for (int i = start; i < end; i++) {
            if (i < list.size()) {
                results.add(list.get(i));
            }
        }
        return results;
    }
    /**
     * 刷新RecyclerView，在上拉或者下滑的时候，所以这个方法就是重要方法了
     *
     * @param start
     * @param end
     */
    private void updateRecyclerView(int start, int end) {
        List<FunnyContent> newDatas = getDatas(start, end);
        // An empty slice is passed as null with false rather than as an empty list.
        if (newDatas.size() > 0) {
            adapter.updateList(newDatas, true);
        } else {
            adapter.updateList(null, false);
        }
    }

    /**
     * 下拉刷新，重新加载
     */
    @Override
    public void onRefresh() {
        // Refresh works only from the in-memory list; the database is not queried again here.
        refreshLayout.setRefreshing(true);
        adapter.resetDatas();
        updateRecyclerView(0, PAGE_COUNT);
        // The spinner stops after a fixed second, regardless of how long the update took.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 1000);
    }
}
