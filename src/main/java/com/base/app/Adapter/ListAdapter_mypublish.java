/*
 * Feeds a RecyclerView with FunnyContent items followed by one footer row that reports paging
 * state, with the footer at position datas.size() and the holder type chosen by getItemViewType.
 * Content rows take the name and avatar from FunnyUserInfo.getFunnyDefaultSelf rather than from
 * each item. They decode the first image as a local file path into a bitmap rather than loading it
 * by URL. Taps on the content area report the row position to onItemClick_Delete. updateList
 * appends pages, and the footer state works through hasMore, fadeTips and a delayed main-thread
 * task.
 */
package com.base.app.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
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
import com.base.bean.FunnyUserInfo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter_mypublish extends RecyclerView.Adapter implements PageAdapter<FunnyContent>
{
    /**
     * Holds the caller's list itself, not a copy, so updateList appends into the list passed to
     * the constructor until resetDatas replaces it.
     */
    private List<FunnyContent> datas;
    private Context context;

    private int normalType = 0;    //第一种normal类型
    private int footType = 1;   //第二种上拉类型

    /**
     * Read when the footer binds; set by the constructor and updateList, and set back to true by
     * the delayed task.
     */
    private boolean hasMore = true;
    /**
     * Cleared when the footer binds with more data expected, and set 500 ms after the no-more tip
     * is bound.
     */
    private boolean fadeTips = false;

    /**
     * Main-looper handler, so the delayed footer task runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private ItemClickListener mItemClickListener;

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
        private ImageView center_imageV;
        private TextView bottom_likeCount;

        private LinearLayout bottom_like_parent;
        private LinearLayout top_content_parent;

        /**
         * No visibility is forced on the like area here, so it keeps whatever the row layout sets.
         */
        public NormalHolder(View view)
        {
            super(view);

            top_userName = (TextView) view.findViewById(R.id.top_name);
            top_head = (ImageView) view.findViewById(R.id.top_head);
            top_content = (TextView) view.findViewById(R.id.top_context);

            center_imageV = (ImageView) view.findViewById(R.id.center_img);

            bottom_likeCount = (TextView) view.findViewById(R.id.bottom_btn_zan_num);


            bottom_like_parent = (LinearLayout) view.findViewById(R.id.bottom_like_parent);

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
     * datas must be non-null because getItemCount reads its size; mHasMore seeds the footer state.
     */
    public ListAdapter_mypublish(List<FunnyContent> datas, Context context, boolean mHasMore)
    {
        this.datas = datas;
        this.context = context;
        this.hasMore = mHasMore;
    }

    @Override
    public int getItemCount()
    {
        // Adds the footer slot: 5 items give a count of 6, and an empty list gives 1.
        return datas.size() + 1;
    }

    public int getRealLastPosition()
    {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // The last position is always the footer; every earlier position indexes datas.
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
            // Inflated with a null parent, so the root's XML layout params are not applied.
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
            FunnyContent data = datas.get(position);
            if (data == null || holder == null)
            {
                return;
            }

            // The same default-self user supplies the author for every row, so all rows show one
            // name and avatar.
            FunnyUserInfo user = FunnyUserInfo.getFunnyDefaultSelf();
            String usr_name = "";
            if (user != null)
            {
                usr_name = user.getNickname();
            }

            String content = data.getContent();
            int like_count = data.getLikecount();
            int floor_count = data.getFloorcount();
            int comment_count = data.getCommentcount();


            // Null when the item has no image data.
            String img_uri = data.getFirstImgData() == null ? null : data.getFirstImgData().getUrl();

            ((NormalHolder) holder).top_userName.setText(usr_name == null ? "该用户很懒" : usr_name);
            ((NormalHolder) holder).top_content.setText(content == null ? "" : content);

            {
                ImageView tmp_head = ((NormalHolder) holder).top_head;
                String headUrl = FunnyUserInfo.getFunnyDefaultSelf().getAvatar();

                // Loads only a non-empty avatar URL; otherwise nothing is set on the view.
                if (tmp_head != null && headUrl != null && !headUrl.equals(""))
                {
                    Glide.with(context).load(headUrl).thumbnail(0.1f).into(tmp_head);
                }
            }


            // 将本地图片文件变为bitmap
            ImageView tmp_center = ((NormalHolder) holder).center_imageV;
            if (tmp_center != null)
            {
                // img_uri is used as a local file path; decodeFile returns null when the file
                // cannot be decoded, and a null bitmap leaves the view empty.
                tmp_center.setImageBitmap(BitmapFactory.decodeFile(img_uri));
            }


            // Handlers are attached only if a listener was set before this row was bound.
            if (mItemClickListener != null)
            {
                ((NormalHolder) holder).bottom_like_parent.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                    }
                });


                ((NormalHolder) holder).top_content_parent.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Reports the position captured when this row was bound.
                        mItemClickListener.onItemClick_Delete(position);
                    }
                });

            }

        } else
        {
            ((FootHolder) holder).tips.setVisibility(View.VISIBLE);
            // With an empty list neither tip text is set, so the footer keeps its earlier text.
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
                    // After 500 ms fadeTips becomes true and hasMore returns to true, so the next
                    // footer binding shows the loading tip unless updateList sets hasMore false.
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
        // Swaps in a new empty list without notifying the view.
        datas = new ArrayList<FunnyContent>();
    }

    /**
     * Appends newDatas, skipping null but still updating hasMore, then rebinds every row,
     * including the footer.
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
