/*
 * Binds a list of FunnyContent posts to a RecyclerView, adding one footer row after the data that
 * shows a loading or end-of-list tip. Normal rows show the poster's name and avatar, the text, an
 * image or a video cover with an inline player, and like, floor and reply counts. Taps on a row
 * are forwarded by position to an ItemClickListener set by the caller. A partial bind keyed
 * "numberchanaged" refreshes only the counts and the like icon. updateList appends pages and sets
 * hasMore, which decides the footer text; the footer bind then sets fadeTips, which callers read
 * through isFadeTips.
 */
package com.base.app.Adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.R;
import com.base.app.weiget.CustomVideoView;
import com.base.bean.FunnyContent;
import com.base.bean.FunnyVideo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list: positions 0 to size-1 map to it and position size is the footer. updateList
     * appends to it in place, while resetDatas swaps in a new empty list.
     */
    private List<FunnyContent> datas;
    /**
     * Compared against the viewType argument in onCreateViewHolder; it must differ from footType.
     */
    private int normalType = 0; // 第一种ViewType，正常的item
    private int footType = 1; // 第二种ViewType，底部的提示View
    private Context context;
    /**
     * Set by the constructor and by updateList, read when the footer binds, and set back to true
     * 500 ms after an end-of-list footer bind.
     */
    private boolean hasMore = true; // 变量，是否有更多数据
    /**
     * Set to false on each loading-footer bind and to true 500 ms after an end-of-list bind; read
     * only through isFadeTips.
     */
    private boolean fadeTips = false; // 变量，是否隐藏了底部的提示
    private ItemClickListener mItemClickListener;
    /**
     * Bound to the main looper, so the delayed footer-state change runs on the UI thread.
     */
    private Handler mHandler =  new Handler(Looper.getMainLooper());

    public ListAdapter(List<FunnyContent> datas, Context context,boolean hasMore) {
        this.datas = datas;
        this.context = context;
        this.hasMore = hasMore;
    }

    @Override
    public int getItemCount() {
        // One more than the data size for the footer; an empty list gives a count of 1, so only
        // the footer shows.
        return datas.size() + 1;
    }

    /**
     * 获取数据的长度，不+1
     */
    public int getRealLastPosition(){
        // Also the index the footer occupies: 10 items put the footer at position 10.
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer: with 3 items, positions 0 to 2 are normal and 3 is
        // the footer.
        return position == getItemCount() - 1 ? footType : normalType;
    }

    public void setOnItemClickListener(ItemClickListener listener){
        mItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == normalType) {
            return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.layout_cell_recommend_item,null));
        } else {
            return new FootHolder(LayoutInflater.from(context).inflate(R.layout.layout_list_footview, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Payloads come from notifyItemChanged(position, payload); only the first is read, and it
        // must be a Bundle or the cast throws. An empty payload list means a full bind.
        if(!payloads.isEmpty()){
            Bundle bundle = (Bundle)payloads.get(0);
            for(String key:bundle.keySet()){
                switch (key){
                    case "numberchanaged":
                        // Skips the footer holder and any position outside the data, so only data
                        // rows are patched.
                        if( holder instanceof NormalHolder && position >=0 && position<datas.size()){
                            int likeCount = 0;
                            int floorCount = 0;
                            int replyCount = 0;

                            FunnyContent tempContent = datas.get(position);
                            if(tempContent != null){
                                likeCount = tempContent.getLikecount();
                                floorCount = tempContent.getFloorcount();
                                replyCount = tempContent.getCommentcount();

                                NormalHolder normalHolder = (NormalHolder) holder;
                                normalHolder.bottom_likeCount.setText(String.format("%d",likeCount));
                                normalHolder.bottom_floorCount.setText(""+floorCount);
                                normalHolder.bottom_replyCount.setText(""+replyCount);

                                // Only a value of exactly 1 picks the self-like icon; any other
                                // value picks the plain one.
                                if(tempContent.getnSelfLike()==1 ){
                                    normalHolder.bottom_likeImageV.setImageResource(R.drawable.funney_listitem_zan_self);
                                }else {
                                    normalHolder.bottom_likeImageV.setImageResource(R.drawable.funney_listitem_zan_xiao_0);
                                }
                            }
                        }
                        break;
                }

            }
        }else{
            // Falls back to the two-argument bind, which redraws the whole row.
            onBindViewHolder(holder,position);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof NormalHolder) {
            FunnyContent tempContent = datas.get(position);

            if(tempContent == null || holder == null){
                return ;
            }

            // Top部分
            String userName = (tempContent.getUserInfo()==null)?"":tempContent.getUserInfo().getNickname();
            // Missing user info yields an empty name and avatar URL, so the name falls back to the
            // placeholder text and the avatar to the default icon.
            String headUrl = (tempContent.getUserInfo()==null)?"":tempContent.getUserInfo().getAvatar();
            String content = tempContent.getContent();

            // Botton部分
            int likeCount = tempContent.getLikecount();
            int floorCount = tempContent.getFloorcount();
            int replyCount = tempContent.getCommentcount();

            final NormalHolder normalHolder = (NormalHolder) holder;
            // 顶部用户名，头像，内容
            normalHolder.top_userName.setText((userName==null || userName.equals(""))?"该用户很懒":userName);
            normalHolder.top_content.setText(content==null?"":content);
            //图片为空问题
            ImageView pImageHead = normalHolder.top_head;
            if(pImageHead!=null && headUrl!=null && !headUrl.equals("")){
                Glide.with(context)
                        .load(headUrl)
                        .thumbnail(0.1f)
                        .into(pImageHead);
            }else if(pImageHead!=null){
                // Clearing the Glide request first stops a pending load from this recycled view's
                // earlier item from replacing the default icon.
                Glide.with(context).clear(pImageHead);
                pImageHead.setImageResource(R.drawable.default_icon);
            }

            // 图片或视频
            ImageView pImageAD = normalHolder.center_imageV;
            final CustomVideoView pVideoView = normalHolder.center_vedioV;
            final ImageView pImagePlay = normalHolder.center_playV;

            // The media kind is 2 for image, 1 for video, and anything else for none. A 0 is
            // inferred from the data, and an image wins: a post with both first-image and
            // first-video data becomes 2.
            int  ContentDateType = tempContent.getnSource();
            if(ContentDateType == 0 ){
                if(tempContent.getFirstImgData()!=null){
                    ContentDateType = 2;
                }else if(tempContent.getFirstVideoData()!=null){
                    ContentDateType = 1;
                }
            }

            // Image mode hides the video view and the play button so a recycled video row shows
            // only the picture.
            if(ContentDateType == 2){
                // 有图片---有图片封面 || 介绍图片get(0)_url
                pImageAD.setVisibility(View.VISIBLE);
                pVideoView.setVisibility(View.GONE);
                pImagePlay.setVisibility(View.GONE);

                String url_img =(tempContent.getFirstImgData()==null)?null:tempContent.getFirstImgData().getUrl();
                //图片为空问题

                if(pImageAD !=null && url_img !=null){

                    Glide.with(context)
                            .load(url_img)
                            .thumbnail(0.1f)
                            .into(pImageAD);

                }else{
                    // 图片为空 尝试取下 视频封面-若有
                    String url_video_big = (tempContent.getFirstVideoData()==null)?null:tempContent.getFirstVideoData().getFirstpic();
                    //加载视频封面图
                    if(pImageAD !=null && url_video_big !=null){
                        Glide.with(context).load(url_video_big).thumbnail(0.5f).into(pImageAD);
                    }else if(pImageAD !=null){
                        Glide.with(context).clear(pImageAD);
                    }
                }

            }else if(ContentDateType == 1 && pVideoView != null){
                // 有视频
                pImageAD.setVisibility(View.VISIBLE);
                // Cover, video view and play button are all shown. stopPlayback halts any video
                // still playing from this row's earlier item.
                pVideoView.setVisibility(View.VISIBLE);
                pImagePlay.setVisibility(View.VISIBLE);
                pVideoView.stopPlayback();
                FunnyVideo pFunnyVideo = tempContent.getFirstVideoData();
                if(pFunnyVideo!=null){
                    int nFirstPicWidth = pFunnyVideo.getWidth();
                    int nFirstPicHeight = pFunnyVideo.getHeight();

                    // The clip's width and height go to the view's setMeasure, then a new layout
                    // pass is requested so the new values are taken into account.
                    pVideoView.setMeasure(nFirstPicWidth,nFirstPicHeight);
                    pVideoView.requestLayout();
                }

                String url_video_big = (tempContent.getFirstVideoData()==null)?null:tempContent.getFirstVideoData().getFirstpic();

                //加载视频封面图
                if(pImageAD !=null && url_video_big !=null){
                    Glide.with(context).load(url_video_big).thumbnail(0.5f).into(pImageAD);
                }else if(pImageAD !=null){
                    Glide.with(context).clear(pImageAD);
                }
            }else{
                // 没有图片也没有视频
                pImageAD.setVisibility(View.GONE);
                pVideoView.setVisibility(View.GONE);
                pImagePlay.setVisibility(View.GONE);
            }

            // 点赞，盖楼，回复数量
            normalHolder.bottom_likeCount.setText(String.format("%d",likeCount));
            normalHolder.bottom_floorCount.setText(""+floorCount);
            normalHolder.bottom_replyCount.setText(""+replyCount);

            //设置点赞状态
            if(tempContent.getnSelfLike()==1 ){
                normalHolder.bottom_likeImageV.setImageResource(R.drawable.funney_listitem_zan_self);
            }else {
                normalHolder.bottom_likeImageV.setImageResource(R.drawable.funney_listitem_zan_xiao_0);
            }

            // 设置点击放法
            if(mItemClickListener != null){
                normalHolder.center_Content_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onItemClick_content(position);
                    }
                });
                normalHolder.bottom_msg_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onItemClick_Msg(position);
                    }
                });
                normalHolder.bottom_like_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onItemClick_Like(position);
                    }
                });
                normalHolder.bottom_floor_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onItemClick_Floor(position);
                    }
                });

                // The play button plays the video in place instead of calling the listener. It
                // loads the first video's URL, starts playback, then hides the cover and the
                // button so the video shows.
                normalHolder.center_playV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(pVideoView != null && tempContent.getFirstVideoData() != null){
                            String url = tempContent.getFirstVideoData().getVideourl();
                            Log.e("ListAdpter"," videourl="+url);
                                pVideoView.setVideoPath(url);
                            pVideoView.requestFocus();
                            pVideoView.start();
                            //播完
                            pVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    pImageAD.setVisibility(View.VISIBLE);
                                    pVideoView.setVisibility(View.GONE);
                                    pImagePlay.setVisibility(View.VISIBLE);
                                    pVideoView.stopPlayback();
                                }
                            });
                            pVideoView.setVisibility(View.VISIBLE);
                            pImageAD.setVisibility(View.GONE);
                            pImagePlay.setVisibility(View.GONE);
                        }
                    }
                });
                normalHolder.center_imageV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onItemClick_Image(position);
                    }
                });
            }

        } else {
            // The tip text is set only when there is at least one data row; with an empty list the
            // view keeps whatever text it already holds.
            FootHolder footHolder = (FootHolder) holder;
            footHolder.tips.setVisibility(View.VISIBLE);
            if (hasMore) {
                // 显示正在加载更多
                fadeTips = false;
                if (datas.size() > 0) {
                    footHolder.tips.setText("正在加载更多...");
                }
            } else {
                if (datas.size() > 0) {
                    // 显示---没有更多数据了
                    footHolder.tips.setText("没有更多数据了");
                    // 隐藏提示条
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fadeTips = true;
                            hasMore = true;
                        }
                    },500);

                }
            }
        }
    }

    /**
     * 正常类型的itemView
     */
    class NormalHolder extends RecyclerView.ViewHolder {

        private TextView top_userName;  //顶部栏-用户名字
        private ImageView top_head ;    //顶部栏-用户头
        private TextView top_content;   //顶部栏-内容文字

        private ImageView center_imageV; //中部放图-广告内容 缩略图
        private CustomVideoView center_vedioV; //中部放视频-内容-
        private ImageView center_playV;  //播放按钮

        private TextView bottom_likeCount;  //底部-赞人数-文字
        private ImageView bottom_likeImageV; //底部-赞的小图标
        private TextView bottom_floorCount; //底部-盖楼人数-文字
        private TextView bottom_replyCount; //底部-回复人数-文字

        private LinearLayout bottom_msg_parent;     //点击放评论点击层
        private FrameLayout center_Content_parent;  //文章内容点击层
        private LinearLayout bottom_like_parent;    //点击赞 点击层
        private LinearLayout bottom_floor_parent;

        /**
         * Looks up each child once by id so every bind reuses the references; center_vedio is cast
         * to CustomVideoView.
         */
        public NormalHolder(View itemView) {
            super(itemView);

            top_userName =  itemView.findViewById(R.id.top_name);
            top_head = itemView.findViewById(R.id.top_head);
            top_content = itemView.findViewById(R.id.top_context);

            center_imageV = itemView.findViewById(R.id.center_img);
            center_vedioV = (CustomVideoView)itemView.findViewById(R.id.center_vedio);
            center_playV = itemView.findViewById(R.id.center_play);

            bottom_likeCount = itemView.findViewById(R.id.bottom_btn_zan_num);
            bottom_likeImageV = itemView.findViewById(R.id.bottom_btn_zan);
            bottom_floorCount = itemView.findViewById(R.id.bottom_btn_cai_num);
            bottom_replyCount = itemView.findViewById(R.id.bottom_btn_msg_num);

            bottom_msg_parent = itemView.findViewById(R.id.bottom_msg_parent);
            center_Content_parent = itemView.findViewById(R.id.center_content_parent);
            bottom_like_parent = itemView.findViewById(R.id.bottom_like_parent);
            bottom_floor_parent = itemView.findViewById(R.id.bottom_floor_parent);


        }
    }

    /**
     * Holds the footer's single tip TextView, whose text and visibility are set in
     * onBindViewHolder.
     */
    class FootHolder extends RecyclerView.ViewHolder {
        private TextView tips;

        public FootHolder(View itemView) {
            super(itemView);
            tips = (TextView) itemView.findViewById(R.id.tips);
        }
    }

    /**
     * True only from 500 ms after an end-of-list footer bind until the next loading-footer bind.
     */
    public boolean isFadeTips() {
        return fadeTips;
    }

    public void resetDatas() {
        // Sends no change notification; the next updateList call triggers the full refresh.
        datas = new ArrayList<>();
    }

    /**
     * Appends a page to the current list (a null page adds nothing), stores hasMore for the
     * footer, and rebinds every row.
     */
    public void updateList(List<FunnyContent> newDatas,boolean hasMore) {
        if (newDatas != null) {
            datas.addAll(newDatas);
        }
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }


    /**
     * ItemView 点击回调函数
     */
    public interface ItemClickListener{
        void onItemClick_content(int pPosition);
        void onItemClick_Msg(int pPosition);
        void onItemClick_Like(int pPosition);
        void onItemClick_Floor(int pPosition);
        void onItemClick_Image(int pPosition);
    }
}
