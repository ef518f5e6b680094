/*
 * Lists the current user's comments, one row each, with a footer row at the end that shows paging
 * text. Unlike the post comment list, there is no header, so an adapter position is the same as
 * the comment's index in datas. Each row shows the comment, the current user's avatar from
 * FunnyUserInfo, and the post it belongs to, with a picture if one exists. updateList appends a
 * page and sets hasMore, and the footer reads that flag to choose its text and start a 500 ms
 * timer that sets fadeTips.
 */
package com.base.app.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.R;
import com.base.bean.FunnyComment;
import com.base.bean.FunnyContent;
import com.base.bean.FunnyUserInfo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter_mycomments extends RecyclerView.Adapter implements PageAdapter<FunnyComment>
{
    private List<FunnyComment> datas;
    private Context context;
    private int normalType= 0;
    private int footType = 1;
    private boolean hasMore = true;
    private boolean fadeTips = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private ItemClickListener mItemClickListener;
    public interface ItemClickListener
    {
        public void onItemClick_Like(int iSel);
        public void onItemClick_Delete(int iSel);
        public void onItemClick_content(int iSel);
    }

    public ListAdapter_mycomments(List<FunnyComment> datas, Context context, boolean hasMore)
    {
        this.datas = datas;
        this.context = context;
        this.hasMore = hasMore;
    }

    @Override
    public int getItemCount()
    {
        // One footer row after the comments; e.g. 4 comments give positions 0 to 3 for rows and 4
        // for the footer.
        return datas.size() + 1;
    }

    public int getRealLastPosition() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        if (position == getItemCount() - 1)
        {
            return footType;
        }

        return normalType;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Any view type other than normalType gets the footer layout.
        if (viewType == normalType)
            return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.layout_cell_mycomments_item, null));

        return new FootHolder(LayoutInflater.from(context).inflate(R.layout.layout_list_footview, null));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        if(holder instanceof NormalHolder)
        {
            // With no header, the position is used directly as the list index; the footer never
            // reaches this branch because it gets a FootHolder.
            final FunnyComment curData = datas.get(position);
            FunnyUserInfo defSelf = FunnyUserInfo.getFunnyDefaultSelf();

            // If no current-user profile is available, the row is left with whatever a recycled
            // holder last showed.
            if (curData != null && holder != null && defSelf != null)
            {
                String tmpcomment_user_name = (curData.getUserNickName() == null)?"":curData.getUserNickName();

                String tmpCommnetInfo = (curData.getContent() == null)?"":( curData.getContent() );

                NormalHolder viewholder = (NormalHolder) holder;

                // An empty or missing nickname shows fixed placeholder text instead of a blank.
                viewholder.top_userName.setText(tmpcomment_user_name.equals("")?"该用户很懒":tmpcomment_user_name);

                viewholder.top_content.setText(tmpCommnetInfo == null?"":tmpCommnetInfo);

                ImageView headIv = viewholder.top_head;
                // The avatar comes from the current user's profile, not from the comment, so every
                // row shows the same picture.
                String headIconUrl = FunnyUserInfo.getFunnyDefaultSelf().getAvatar();
                if (headIv != null && headIconUrl != null && !headIconUrl.equals("") ) {
                    Glide.with(context).load(headIconUrl).thumbnail(0.1f).into(headIv);
                } else {
                    headIv.setImageResource(R.drawable.default_icon);
                }
                // For comments flagged as the viewer's own, the default icon replaces the avatar.
                if (curData.getnSelfComment() == 1)
                {
                    headIv.setImageResource(R.drawable.default_icon);
                }

                FunnyContent curContent = curData.getCurContent();
                if(curContent != null)
                {
                    ImageView contentImg = viewholder.center_imageV;
                    TextView contentTv = viewholder.center_content;
                    // Picks the post's image URL first, then its video's first picture. If neither
                    // exists, it clears the view so a recycled row does not keep the previous
                    // post's picture.
                    String contentUrl = curContent.getFirstImgData() == null?null:(curContent.getFirstImgData().getUrl());
                    if(contentImg != null && contentUrl != null)
                    {
                        Glide.with(context).load(contentUrl).thumbnail(0.1f).into(contentImg);
                    }
                    else
                    {
                        String videoUrl = (curContent.getFirstVideoData() == null)?null:curContent.getFirstVideoData().getFirstpic();
                        if(contentImg != null && videoUrl != null)
                            Glide.with(context).load(videoUrl).thumbnail(0.5f).into(contentImg);
                        else if(contentImg != null)
                            Glide.with(context).clear(contentImg);
                    }

                    // Both the picture and the text are only updated when the comment has a post;
                    // otherwise the row keeps its earlier values.
                    if(contentTv != null)
                        contentTv.setText(curContent.getContent());
                }

                //---- 添加响应
                if(mItemClickListener != null)
                {
                    viewholder.bottom_like_parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClickListener.onItemClick_Like(position);
                        }
                    });

                    // Tapping the top comment area reports a delete, not a content click.
                    viewholder.top_content_parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClickListener.onItemClick_Delete(position);
                        }
                    });

                    viewholder.center_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClickListener.onItemClick_content(position);
                        }
                    });

                }
            }
        }
        else
        {
            // Every non-row holder is treated as the footer; it is made visible, and its text is
            // only set when there is data.
            FootHolder footHolder = (FootHolder) holder;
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

                    // After 500 ms, fadeTips becomes true and hasMore is set back to true, so the
                    // footer's next bind shows the loading text unless updateList passes false.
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

    public boolean isFadeTips()
    {
        return fadeTips;
    }

    /**
     * Swaps in an empty list without notifying; updateList then appends to it and triggers the
     * redraw.
     */
    public void resetDatas()
    {
        datas = new ArrayList<>();
    }

    /**
     * Appends a page, ignoring null, then sets hasMore and refreshes every row so the footer text
     * updates.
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
        private TextView top_userName;
        private ImageView top_head;
        private TextView top_content;

        private ImageView bottom_likeImageV;
        private ImageView center_imageV;
        private TextView bottom_likeCount;
        private TextView center_content;
        private LinearLayout bottom_like_parent;

        private LinearLayout top_content_parent;

        public NormalHolder(View view)
        {
            super(view);
            top_userName= (TextView) view.findViewById(R.id.top_name);
            top_head= (ImageView) view.findViewById(R.id.top_head);
            top_content = (TextView) view.findViewById(R.id.top_context);

            bottom_likeImageV= (ImageView) view.findViewById(R.id.bottom_btn_zan);
            center_imageV= (ImageView) view.findViewById(R.id.center_img);
            bottom_likeCount= (TextView) view.findViewById(R.id.bottom_btn_zan_num);
            center_content= (TextView) view.findViewById(R.id.center_content);
            bottom_like_parent= (LinearLayout) view.findViewById(R.id.bottom_like_parent);
            // The like area is made visible once when the holder is built; binds never hide it.
            bottom_like_parent.setVisibility(View.VISIBLE);

            top_content_parent= (LinearLayout) view.findViewById(R.id.top_cotent_parent);
        }
    }
}
