/*
 * Shows one post and its comments in a RecyclerView: a header at position 0 for the post's image
 * or video, one row per comment, and a footer with paging text at the end. Adapter positions map
 * to list indexes by subtracting mHeader, and the last position is always the footer. updateList
 * appends a page and sets hasMore, which the footer reads when it is bound. The footer's delayed
 * task later sets fadeTips, which callers read through isFadeTips. A Bundle payload with a
 * like-count key refreshes only a comment's like count and icon, with no full rebind.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.R;
import com.base.app.weiget.CustomVideoView;
import com.base.bean.FunnyComment;
import com.base.bean.FunnyContent;
import com.base.bean.FunnyVideo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter_comment extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Kept by reference from the constructor, so updateList appends into the caller's list until
     * resetDatas swaps in a new one.
     */
    private List<FunnyComment> datas;
    private Context context;
    private FunnyContent pContent;
    /**
     * Number of header rows before the first comment; every position-to-index conversion subtracts
     * it.
     */
    private int mHeader = 1;
    private int normalType= 0;
    private int footType = 1;
    private int headType = 2;
    /**
     * Decides the footer text when it is bound: true shows the loading text, false shows the
     * end-of-list text and starts the fade timer.
     */
    private boolean hasMore = true;
    /**
     * Set to true 500 ms after a footer bind with hasMore false and data present; set back to
     * false on the next bind with hasMore true.
     */
    private boolean fadeTips = false;
    /**
     * Bound to the main looper, so the footer's delayed task changes fadeTips and hasMore on the
     * UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private ItemClickListener mItemClickListener;
    public interface ItemClickListener
    {
        public void onItemClick_Like(int iSel);
        public void onItemClick_Image(int iSel);
    }

    public ListAdapter_comment(List<FunnyComment> datas,FunnyContent pContent, Context context, boolean hasMore)
    {
        this.datas = datas;
        this.context = context;
        this.hasMore = hasMore;
        this.pContent = pContent;
    }

    @Override
    public int getItemCount()
    {
        // One footer plus mHeader header rows around the comments; e.g. 3 comments give 5
        // positions: 0 header, 1 to 3 comments, 4 footer.
        return datas.size() + 1 + mHeader;
    }

    /**
     * The number of comments shown, not counting the header: the list index the next page starts at.
     */
    public int getRealLastPosition() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // The footer check comes first, so with no comments position 1 is the footer and position
        // 0 is still the header.
        if (position == getItemCount() - 1)
        {
            return footType;
        }
        else if(mHeader != 0 && (position < mHeader))
            return headType;

        return normalType;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Each layout is inflated with a null parent, so it is not attached here; RecyclerView
        // attaches the returned holder's view itself.
        if (viewType == normalType)
            return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.layout_cell_comments_item, null));
        else if(viewType == headType)
        {
            return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_list_comment_headview, null));
        }

        return new FootHolder(LayoutInflater.from(context).inflate(R.layout.layout_list_footview, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
        // Only the first payload is read, and it must be a Bundle. Keys other than the like-count
        // key are ignored, and an empty payload list falls back to a full bind.
        if (!payloads.isEmpty()) {
            for (String key : ((Bundle)payloads.get(0)).keySet()) {
                switch(key) {
                    case "commentnumberchanaged":
                        // Only refresh the like count and like icon of the comment
                        int nShowIndex = position - mHeader;
                        // The bounds check skips the header and footer, whose positions give an
                        // index of -1 or datas.size().
                        if ((holder instanceof NormalHolder) && nShowIndex >= 0 && nShowIndex < datas.size()) {
                            FunnyComment curData = datas.get(nShowIndex);
                            if (curData != null) {
                                String tmpUserLikeCount = "" + curData.getLikecount();
                                NormalHolder viewHolder = (NormalHolder) holder;
                                TextView likeCountTv = viewHolder.cell_like_count;
                                if (likeCountTv != null)
                                    likeCountTv.setText(tmpUserLikeCount);

                                if (curData.getnSelfLike() == 1)
                                {
                                    viewHolder.bottom_likeImageV.setImageResource(R.drawable.funney_listitem_zan_self);
                                }
                                else
                                {
                                    viewHolder.bottom_likeImageV.setImageResource(R.drawable.funney_listitem_zan_xiao_1);
                                }
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        } else {
            // No payload means a full rebind of the row through the two-argument overload.
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        // Comment rows sit one below their data index because the header takes position 0.
        final  int nShowIndex = position - mHeader;

        // The index bounds check stops the header (index -1) and the footer (index datas.size())
        // from reaching datas.get.
        if( (holder instanceof NormalHolder) && (nShowIndex < datas.size()) && nShowIndex >= 0)
        {
            final FunnyComment curData = datas.get(nShowIndex);

            if (curData != null && holder != null)
            {
                String tmpUserHead = curData.getUserAvatar();
                String tmpUserNickName = curData.getUserNickName() == null?"":(curData.getUserNickName());
                String tmpUserContent = curData.getContent() == null?"":(curData.getContent());
                // The time label always gets this fixed text; nothing from the comment is used for
                // it.
                String tmpUserTime = "1秒前";
                String tmpUserLikeCount = curData.getLikecount() + "";

                NormalHolder viewHolder = (NormalHolder) holder;

                ImageView headIv = viewHolder.cell_userHead;
                if (headIv != null && tmpUserHead != null) {
                    Glide.with(context).load(tmpUserHead).thumbnail(0.1f).into(headIv);
                } else {
                    headIv.setImageResource(R.drawable.default_icon);
                }
                // For the viewer's own comments the avatar is replaced with the default icon.
                // Clearing the Glide request first stops a pending avatar load from overwriting it
                // later.
                if (curData.getnSelfComment() == 1)   //自己评论不显示头像
                {
                    Glide.with(context).clear(headIv);
                    headIv.setImageResource(R.drawable.default_icon);
                }
                TextView nickNameTv = viewHolder.cell_userNickname;
                if(nickNameTv != null)
                    nickNameTv.setText( tmpUserNickName );

                TextView contentTv = viewHolder.cell_content;
                if(contentTv != null)
                    contentTv.setText( tmpUserContent );

                TextView timeTv = viewHolder.cell_time;
                if(timeTv != null)
                    timeTv.setText( tmpUserTime );

                TextView likeCountTv= viewHolder.cell_like_count;
                if(likeCountTv != null)
                    likeCountTv.setText( tmpUserLikeCount );

                // The icon is set in both branches so a recycled holder does not keep the previous
                // comment's like state.
                if(curData.getnSelfLike() == 1)//如果自己点赞过，则显示特殊的UI
                {
                    viewHolder.bottom_likeImageV.setImageResource(R.drawable.funney_listitem_zan_self);
                }
                else
                {
                    viewHolder.bottom_likeImageV.setImageResource(R.drawable.funney_listitem_zan_xiao_1);
                }

                //---- 添加响应
                if(mItemClickListener != null)
                {
                    viewHolder.cell_like_parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            // Passes the comment's index in datas, not the adapter position, so
                            // the listener can use it with the list directly.
                            mItemClickListener.onItemClick_Like(nShowIndex);
                        }
                    });
                }
            }
        }
        else if(holder instanceof HeaderViewHolder)
        {
            FunnyContent tmpContent = pContent;

            // The source value picks the header mode: 2 shows an image, 1 shows a video. Any other
            // value except 0 leaves the three views as the layout or an earlier bind left them.
            int nType = tmpContent.getnSource();

            HeaderViewHolder tmpHolder = (HeaderViewHolder)holder;
            final CustomVideoView pVideoView = tmpHolder.pVideoShow;
            final ImageView pImageAD = tmpHolder.pImageVShow;
            final ImageView pImagePlay = tmpHolder.pImagePlay;

            // With source 0 the mode comes from the media present, and an image wins over a video;
            // with neither, the value stays 0 and neither branch runs.
            if(nType == 0)
            {
                if(tmpContent.getFirstImgData() != null)
                {
                    nType = 2;
                }
                else if(tmpContent.getFirstVideoData() != null)
                {
                    nType = 1;
                }
            }

            // Image mode hides the video and play button. It loads the image URL if one exists,
            // otherwise the video's first picture as a still.
            if(nType == 2)
            {
                pImageAD.setVisibility(View.VISIBLE);
                pVideoView.setVisibility(View.GONE);
                pImagePlay.setVisibility(View.GONE);

                String imgUrl = tmpContent.getFirstImgData() == null?null:(tmpContent.getFirstImgData().getUrl());
                if(pImageAD != null && imgUrl != null)
                {
                    Glide.with(context).load(imgUrl).thumbnail(0.1f).into(pImageAD);
                }
                else
                {
                    String videoUrl = (tmpContent.getFirstVideoData() == null)?null:tmpContent.getFirstVideoData().getFirstpic();
                    if(pImageAD != null && videoUrl != null)
                        Glide.with(context).load(videoUrl).thumbnail(0.5f).into(pImageAD);
                }
            }
            else if(nType == 1  ) //视频
            {
                if(pVideoView != null)
                {
                    pImageAD.setVisibility(View.VISIBLE);
                    pVideoView.setVisibility(View.VISIBLE);
                    pImagePlay.setVisibility(View.VISIBLE);

                    // Stops any playback left on this holder from an earlier bind before the
                    // header is set up again.
                    pVideoView.stopPlayback();
                    FunnyVideo firstData = tmpContent.getFirstVideoData();

                    if(firstData != null) {
                        // Gives the custom view the video's width and height, and requestLayout
                        // makes it measure again with them.
                        pVideoView.setMeasure(firstData.getWidth(), firstData.getHeight());
                        pVideoView.requestLayout();
                    }

                    // In video mode the image view shows the video's first picture as a poster
                    // behind the play button.
                    String firstUrl = ((tmpContent.getFirstVideoData() == null)?null:tmpContent.getFirstVideoData().getFirstpic());
                    if(pImageAD != null && firstUrl != null)
                        Glide.with(context).load(firstUrl).thumbnail(0.5f).into(pImageAD);
                }
            }

            // Attached on every header bind whatever the mode. It does nothing when the post has
            // no video data.
            pImagePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if(pVideoView != null && tmpContent.getFirstVideoData() != null)
                        {
                            String videoUrl = tmpContent.getFirstVideoData().getVideourl();
                            Log.e("ListAdpter"," videourl="+videoUrl);
                            pVideoView.setVideoPath(videoUrl);
                            pVideoView.requestFocus();
                            pVideoView.start();
                            // When playback ends, the poster and play button come back and the
                            // player stops, so the header looks as it did before play was tapped.
                            pVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    pImageAD.setVisibility(View.VISIBLE);
                                    pVideoView.setVisibility(View.GONE);
                                    pImagePlay.setVisibility(View.VISIBLE);
                                    pVideoView.stopPlayback();
                                }
                            });
                            // While playing, the poster and play button are hidden and only the
                            // video view shows.
                            pVideoView.setVisibility(View.VISIBLE);
                            pImageAD.setVisibility(View.GONE);
                            pImagePlay.setVisibility(View.GONE);
                        }
                }
            });

            pImageAD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the adapter position, which is 0 for the header, unlike the like
                    // click, which passes a data index.
                    mItemClickListener.onItemClick_Image(position);
                }
            });
        }
        else if (holder instanceof FootHolder)
        {
            FootHolder footHolder = (FootHolder) holder;
            // Made visible on every bind. With no comments the text is not set, so it keeps what
            // the layout or an earlier bind put there.
            footHolder.tips.setVisibility(View.VISIBLE);

            if (hasMore)
            {
                fadeTips = false;
                if (datas.size() > 0)
                {
                    footHolder.tips.setText("正在加载更多...");
                }
            }
            else
            {
                if (datas.size() > 0)
                {
                    footHolder.tips.setText("没有更多数据了");

                    // After 500 ms this marks the tips as faded and sets hasMore back to true, so
                    // the footer's next bind shows the loading text again unless updateList passes
                    // false.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fadeTips = true;
                            hasMore = true;
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Reports whether the 500 ms timer from the last end-of-list footer bind has fired, and that
     * no loading-text bind has happened since.
     */
    public boolean isFadeTips()
    {
        return fadeTips;
    }

    /**
     * Starts a new empty list without notifying the RecyclerView; the next updateList call appends
     * to it and refreshes.
     */
    public void resetDatas()
    {
        datas = new ArrayList<>();
    }

    /**
     * A null page is ignored, but hasMore is still updated and the whole list is redrawn.
     */
    public void updateList(List<FunnyComment> lists, boolean hasMore)
    {
        if (lists != null)
        {
            datas.addAll(lists);
        }

        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    class FootHolder extends RecyclerView.ViewHolder
    {
        private TextView tips;

        public FootHolder(View view)
        {
            super(view);
            tips = (TextView) view.findViewById(R.id.tips);
        }
    }

    class NormalHolder extends RecyclerView.ViewHolder
    {
        //用户头像
        private ImageView cell_userHead;
        //用户昵称
        private TextView cell_userNickname;
        //内容
        private TextView cell_content;
        //时间
        private TextView cell_time;
        //喜欢数
        private TextView cell_like_count;
        private LinearLayout cell_like_parent;

        private ImageView bottom_likeImageV;
        /**
         * Missing view ids leave fields null; the bind code null-checks the text views and avatar
         * but not the like icon or like container.
         */
        public NormalHolder(View view)
        {
            super(view);
            cell_userHead = (ImageView) view.findViewById(R.id.cell_userhead);
            cell_userNickname = (TextView) view.findViewById(R.id.cell_nickname);
            cell_content= (TextView) view.findViewById(R.id.cell_content);
            cell_time= (TextView) view.findViewById(R.id.cell_time);
            cell_like_count = (TextView) view.findViewById(R.id.cell_like_count_num);
            cell_like_parent= (LinearLayout) view.findViewById(R.id.like_content_parent);
            bottom_likeImageV= (ImageView) view.findViewById(R.id.cell_like_img);
        }
    }

    class HeaderViewHolder extends  RecyclerView.ViewHolder
    {
        private ImageView pImageVShow;
        private CustomVideoView pVideoShow;
        private ImageView pImagePlay;

        public HeaderViewHolder(View view)
        {
            super(view);
            pImageVShow = (ImageView) view.findViewById(R.id.top_imageView);
            pVideoShow = (CustomVideoView) view.findViewById(R.id.top_videoView);
            pImagePlay = (ImageView) view.findViewById(R.id.top_play);
        }
    }
}
