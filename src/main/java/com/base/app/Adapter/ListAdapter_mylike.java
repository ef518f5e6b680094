/*
 * Feeds a RecyclerView with FunnyContent items followed by one footer row that reports paging
 * state. getItemCount adds one to the list size and getItemViewType marks the last position as the
 * footer, so onCreateViewHolder and onBindViewHolder choose between NormalHolder and FootHolder by
 * that type. Each content row shows the author's name and avatar, the first image or else the
 * first video's cover, and a like count and icon. Taps on the like area and the content area go to
 * the ItemClickListener with the row position. updateList appends pages and sets hasMore, which
 * the footer reads when bound; a delayed main-thread task then sets fadeTips, which isFadeTips
 * exposes.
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
import com.base.bean.FunnyContent;
import com.base.bean.FunnyImg;
import com.base.bean.FunnyUserInfo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter_mylike extends RecyclerView.Adapter implements PageAdapter<FunnyContent>
{
    /**
     * Holds the caller's list itself, not a copy, so updateList appends into the list passed to
     * the constructor until resetDatas swaps in a new one.
     */
    private List<FunnyContent> datas;
    private Context context;

    private int normalType = 0;    //第一种normal类型
    private int footType = 1;   //第二种上拉类型

    /**
     * Read when the footer binds; set by the constructor and updateList, and set back to true by
     * the delayed task after the no-more tip is shown.
     */
    private boolean hasMore = true;
    /**
     * Cleared whenever the footer binds while more data is expected, and set 500 ms after the
     * no-more tip is bound.
     */
    private boolean fadeTips = false;

    /**
     * Bound to the main looper so the delayed footer task runs on the UI thread, the same thread
     * RecyclerView binds on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private ItemClickListener mItemClickListener;

    /**
     * Both callbacks receive the position captured at bind time, which indexes datas directly
     * because the footer is always last.
     */
    public interface ItemClickListener
    {
        void onItemClick_Like(int position);
        void onItemClick_Delete(int position);
    }

    class NormalHolder extends RecyclerView.ViewHolder
    {
        private TextView top_userName;
        private ImageView top_head;
        private TextView top_content;
        private ImageView bottom_likeImageV;
        private ImageView center_imageV;
        private TextView bottom_likeCount;

        private LinearLayout bottom_like_parent;
        private LinearLayout top_content_parent;

        public NormalHolder(View view)
        {
            super(view);

            top_userName = (TextView) view.findViewById(R.id.top_name);
            top_head = (ImageView) view.findViewById(R.id.top_head);
            top_content = (TextView) view.findViewById(R.id.top_context);

            bottom_likeImageV = (ImageView) view.findViewById(R.id.bottom_btn_zan);
            center_imageV = (ImageView) view.findViewById(R.id.center_img);

            bottom_likeCount = (TextView) view.findViewById(R.id.bottom_btn_zan_num);

            bottom_like_parent = (LinearLayout) view.findViewById(R.id.bottom_like_parent);
            // Made visible once when the holder is created; binding never hides it, so every
            // content row shows the like area.
            bottom_like_parent.setVisibility(View.VISIBLE);

            top_content_parent = (LinearLayout) view.findViewById(R.id.top_cotent_parent);
        }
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

    /**
     * mHasMore seeds the footer state before any page is appended; datas must be non-null because
     * getItemCount reads its size.
     */
    public ListAdapter_mylike(List<FunnyContent> datas, Context context, boolean mHasMore)
    {
        this.datas = datas;
        this.context = context;
        this.hasMore = mHasMore;
    }

    @Override
    public int getItemCount()
    {
        // One extra slot for the footer, so an empty list still gives a count of 1 and shows only
        // the footer.
        return datas.size() + 1;
    }

    /**
     * Position of the footer row, equal to the number of content items: 10 items put the footer at
     * position 10.
     */
    public int getRealLastPosition()
    {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // With 10 items the count is 11, so position 10 is the footer and positions 0 to 9 are
        // content.
        if (position == getItemCount() - 1)
        {
            return footType;
        }
        return normalType;
    }

    public void setOnItemClickListener(ItemClickListener mListener)
    {
        this.mItemClickListener = mListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == normalType)
        {
            // Inflated with a null parent, so the inflater does not apply the root's layout params
            // from the XML.
            return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.layout_cell_mypublish_item, null));

        } else
        {
            return new FootHolder(LayoutInflater.from(context).inflate(R.layout.layout_list_footview, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        if (holder instanceof NormalHolder)
        {
            // position is always below datas.size() here, because only the last position maps to
            // FootHolder.
            FunnyContent data = datas.get(position);
            if (data == null || holder == null)
            {
                return;
            }

            FunnyUserInfo user = data.getUserInfo();
            // Stays empty when there is no user info; a null nickname is later shown as the
            // placeholder text instead.
            String usr_name = "";
            if (user != null)
            {
                usr_name = user.getNickname();
            }

            String content = data.getContent();
            int like_count = data.getLikecount();
            int floor_count = data.getFloorcount();
            int comment_count = data.getCommentcount();


            FunnyImg img = data.getFirstImgData();
            String img_uri = null;
            if (img != null)
            {
                img_uri = data.getFirstImgData().getUrl();
            }

            String video_pre_image = null;


            ((NormalHolder) holder).top_userName.setText(usr_name == null ? "该用户很懒" : usr_name);
            ((NormalHolder) holder).top_content.setText(content == null ? "" : content);

            ImageView tmp_head = ((NormalHolder) holder).top_head;
            // Empty when there is no user info, which sends this row into the default-icon branch
            // below.
            String headUrl = data.getUserInfo() == null ? "" : data.getUserInfo().getAvatar();

            if (tmp_head != null && headUrl != null && !headUrl.equals(""))
            {
                Glide.with(context).load(headUrl).thumbnail(0.1f).into(tmp_head);
            } else if (tmp_head != null)
            {
                // Clearing cancels any pending load on a recycled view before the default icon is
                // set, so an earlier avatar cannot arrive later on this row.
                Glide.with(context).clear(tmp_head);
                tmp_head.setImageResource(R.drawable.default_icon);
            }

            // 没有图片时使用视频封面
            ImageView tmp_center = ((NormalHolder) holder).center_imageV;
            // The image takes precedence; the video cover is tried only when there is no image
            // URL, and with neither the view is cleared.
            if (tmp_center != null && img_uri != null)
            {
                Glide.with(context).load(img_uri).thumbnail(0.1f).into(tmp_center);
            } else if (data.getFirstVideoData() != null)
            {
                video_pre_image = data.getFirstVideoData().getFirstpic();

                if (tmp_center != null && video_pre_image != null)
                {
                    Glide.with(context).load(video_pre_image).thumbnail(0.5f).into(tmp_center);
                }
            } else if (tmp_center != null)
            {
                Glide.with(context).clear(tmp_center);
            }


            // bottom
            ((NormalHolder) holder).bottom_likeCount.setText(String.format("%d", like_count));

            // Only a value of exactly 1 selects the self-liked icon; any other value shows the
            // plain icon.
            if (data.getnSelfLike() == 1)
            {
                ((NormalHolder) holder).bottom_likeImageV.setImageResource(R.drawable.funney_listitem_zan_self);
            } else
            {
                ((NormalHolder) holder).bottom_likeImageV.setImageResource(R.drawable.funney_listitem_zan_xiao_0);
            }


            // Handlers are attached only if a listener was set before this row was bound.
            if (mItemClickListener != null)
            {
                ((NormalHolder) holder).bottom_like_parent.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        mItemClickListener.onItemClick_Like(position);
                    }
                });


                ((NormalHolder) holder).top_content_parent.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        mItemClickListener.onItemClick_Delete(position);
                    }
                });

            }

        } else
        {
            ((FootHolder) holder).tips.setVisibility(View.VISIBLE);
            // With an empty list neither tip text is set, so the footer keeps the text from its
            // layout or its last binding.
            if (hasMore == true)
            {
                //正在加载更多的数据...
                fadeTips = false;
                if (datas.size() > 0)
                {
                    ((FootHolder) holder).tips.setText("正在加载更多...");
                }
            } else
            {
                if (datas.size() > 0)
                {
                    //没有更多数据了
                    ((FootHolder) holder).tips.setText("没有更多数据了");
                    // 500 ms after the no-more tip is bound, fadeTips becomes true and hasMore
                    // returns to true, so the next footer binding shows the loading tip unless
                    // updateList sets hasMore false again.
                    mHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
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


    // 重置数据
    public void resetDatas()
    {
        // Swaps in a new empty list without notifying the view; the list given to the constructor
        // is no longer referenced.
        datas = new ArrayList<FunnyContent>();
    }

    /**
     * Appends newDatas, skipping null but still updating hasMore, then rebinds every row,
     * including the footer with the new hasMore.
     */
    public void updateList(List<FunnyContent> newDatas, boolean hasMore)
    {
        if (newDatas != null)
        {
            datas.addAll(newDatas);
        }
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }
}
