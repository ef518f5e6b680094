/*
 * Lists favourited items read from SQLite in a ListView, each row a swipe layout with a thumbnail,
 * name and short excerpt. Tapping a row's left part opens ContentDetailActivity with the item's
 * id. The swipe-revealed delete button flips the item's like flag, saves it and removes the row.
 * The adapter reads infoList directly, so removing from that list and calling notifyDataSetChanged
 * is what refreshes the display.
 */
package com.base.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.app.R;
import com.base.app.activity.ContentDetailActivity;
import com.base.bean.FishBean;
import com.base.tools.SQLiteManager;
import com.base.tools.UITools;
import com.bumptech.glide.Glide;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class FavFragment extends Fragment
{
    private View view;
    private ListView listView=null;
    private List<FishBean> infoList=null;

    private BaseAdapter adapter=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_fav,container,false);
        initTable();

        return view;
    }

    private void initTable(){
        listView = (ListView)view.findViewById(R.id.listview2);
        infoList=SQLiteManager.getAllLikeFishList();

        // A null result becomes an empty list so getCount and getView never see null; an empty
        // list also triggers a toast.
        if(infoList==null){
            infoList=new ArrayList<FishBean>();
        }

        if(infoList.size()==0){
            UITools.showToast("没有喜欢的数据哦");
        }

        adapter =new BaseAdapter(){
            //将数据项加载到view中
            public View getView(final  int position, View convertView, ViewGroup parent){
                //加载布局为一个视图
                final float fScalar=0.1f;

                LayoutInflater layoutInflater = getActivity().getLayoutInflater();
                // Recycled rows are reused, so every text, image and listener below is set again
                // for the new position on each call.
                if(convertView==null){
                    convertView = layoutInflater.inflate(R.layout.layout_fav_item, null);
                }else{
                    Log.i("info", "有缓存，不需要重新生成"+position);
                }

                final ImageView imageView = (ImageView)convertView.findViewById(R.id.contentimg);
                TextView titleTextView = (TextView)convertView.findViewById(R.id.contenttitle);
                TextView subTitleTextView = (TextView)convertView.findViewById(R.id.contentsubtitle);
                final SwipeMenuLayout swipeMenuLayout=(SwipeMenuLayout)convertView.findViewById(R.id.swipeMenuLayout);
                View left=convertView.findViewById(R.id.contentleft);

                // Positions beyond the list leave the row's views as they are.
                if(position<infoList.size()){
                    final FishBean bean = infoList.get(position);
                    if(titleTextView!=null&&bean!=null){
                        titleTextView.setText(bean.getName());
                    }
                    if(subTitleTextView!=null&&bean!=null){
                        String strContent=bean.getContent2();
                        // Excerpts longer than 25 characters show their first 25; any shorter one
                        // is replaced by a fixed prompt, e.g. a 10-character excerpt is not shown.
                        subTitleTextView.setText(strContent.length()>25?strContent.substring(0,25):"点击查看详情");
                    }
                    if(imageView!=null){
                        String strpic=bean.getStrpic();
                        // thumbnail(0.1f) first shows a copy at a tenth of the full size while the
                        // full image loads.
                        Glide.with(FavFragment.this.getActivity()).load(strpic).thumbnail(fScalar).into(imageView);
                    }

                    final Button btnDelete=(Button)convertView.findViewById(R.id.btnDelete);
                    if(btnDelete!=null){
                       btnDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(bean!=null){
                                    // Items here come from the liked list, so toggling the flag
                                    // turns the like off, which is why the row is then dropped.
                                    bean.setCurLiki(!bean.getCurLike());
                                    bean.save();
                                    // position is the index captured at bind time;
                                    // notifyDataSetChanged rebinds the rows so the remaining
                                    // listeners get updated indices.
                                    infoList.remove(position);
                                    notifyDataSetChanged();
                                }
                                if(swipeMenuLayout!=null){
                                    // The menu is closed at once so the recycled row does not
                                    // reappear opened.
                                    swipeMenuLayout.quickClose();
                                }

                             }
                       });
                   }

                   //click on left part opens the detail page
                   if(left!=null){
                       left.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                              // Re-reads the item at click time and rechecks the bound, since
                              // deletions shift positions after binding.
                              if(infoList!=null&&position<infoList.size()){
                                  Intent intent = new Intent();
                                  intent.setClass(getActivity(), ContentDetailActivity.class);
                                  FishBean bean = infoList.get(position);
                                  if(bean!=null){
                                      intent.putExtra("strDetailID", bean.getStrid());
                                      getActivity().startActivity(intent);
                                  }
                              }
                           }
                       });
                   }

                }
                return convertView;
            }

           public int getCount(){
                return infoList.size();
            }
            // Returns the position itself rather than the bean; item ids are positions as well.
            public  Object getItem(int item){
                return item;
            }
            public  long getItemId(int id){
                return id;
            }
        };

        listView.setAdapter(adapter);

    }

}
