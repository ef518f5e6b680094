/*
 * Seeds a local database from bundled JSON assets and serves paged queries over it. initJsonData
 * first saves content records for three sources (0 recommend, 1 video, 2 picture). It then reads
 * those stored contents back per source and saves comment files linked to their content ids, so
 * contents must be stored before comments. The page queries build SQL with "limit offset,count"
 * from a page number and size. They then attach images and videos to each content by splitting its
 * comma-separated id strings and looking up each id. Comments are stored apart from contents and
 * fetched by source and content id, alongside simple FishBean lookups.
 */
package com.base.tools;

import android.content.Context;
import android.util.Log;

import com.base.bean.FishBean;
import com.base.bean.FunnyComment;
import com.base.bean.FunnyContent;
import com.base.bean.FunnyImg;
import com.base.bean.FunnyVideo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SQLiteManager
{
    private static Context pCurContext;

    /**
     * Returns every FishBean row, with no filter or ordering applied here.
     */
    public static List<FishBean> getAllFishBean()
    {
        List<FishBean> result = null;
        result = FishBean.listAll(FishBean.class);
        return result;
    }

    /**
     * Filters FishBean rows on the cid column, with cid bound as a query argument rather than
     * formatted into the SQL.
     */
    public static List<FishBean> getAllFishList(String cid)
    {
        List<FishBean> result = null;
        result = FishBean.find(FishBean.class, "cid=?", cid);
        return result;
    }

    /**
     * Looks rows up by the strid column and returns only the first match, or null when nothing
     * matches.
     */
    public static FishBean getFishBeanWithID(String strId)
    {
        FishBean bean = null;
        List<FishBean> list = FishBean.find(FishBean.class, "strid=?", strId);
        if (list != null && list.size() > 0)
        {
            bean = list.get(0);
        }
        return bean;
    }

    /**
     * Returns rows whose str_like column equals "1". Unlike the other getters, it yields null
     * rather than an empty list when no row matches, so callers must null-check the result.
     */
    public static List<FishBean> getAllLikeFishList()
    {
        List<FishBean> result = null;
        String[] strLikeParam = { "1" };
        List<FishBean> list = FishBean.find(FishBean.class, "str_like=?", strLikeParam);
        if (list != null && list.size() > 0)
        {
            result = list;
        }
        return result;
    }

    /**
     * 初始化本地json数据到数据库
     * 
     * 1，初始化图片，视屏，推荐好笑内容（3个接口） 2，根据图片，视屏，推荐好笑的content初始化对应的评论
     * 
     * @param context
     */
    public static void initJsonData(Context context)
    {
        // Contents go first because the three comment steps below read the stored contents back by
        // source to get the content ids their comments attach to; in the reverse order they would
        // find nothing to link to.
        initPicJsonData(context);
        initVideoJsonData(context);
        initRecommendJsonData(context);
        initCommentJsonData_pic(context);
        initCommentJsonData_video(context);
        initCommentJsonData_recommend(context);
    }

    /**
     * 初始化图片json数据到数据库
     */
    private static void initPicJsonData(Context context)
    {
        String strPicContent = "";
        // Reads pic/pic_content_1 through pic/pic_content_4 (getAssetsTxt appends ".json") and
        // tags every item with source 2.
        for (int i = 0; i < 4; i++)
        {
            strPicContent = UITools.getAssetsTxt(context, String.format("pic/pic_content_%d", i + 1));
            initFunnyContentToLocal(strPicContent, 2);

        }
    }

    /**
     * 初始化视屏json数据到数据库
     */
    private static void initVideoJsonData(Context context)
    {
        String strVideoContent = "";
        // Reads three video files, video_content_1 to video_content_3, and tags them with source
        // 1.
        for (int i = 0; i < 3; i++)
        {
            strVideoContent = UITools.getAssetsTxt(context, String.format("video/video_content_%d", i + 1));
            initFunnyContentToLocal(strVideoContent, 1);
        }
    }

    /**
     * 初始化推荐json数据到数据库
     */
    private static void initRecommendJsonData(Context context)
    {
        String strRecommendContent = "";
        // Reads two recommend files, recommend_content_1 and recommend_content_2, and tags them
        // with source 0.
        for (int i = 0; i < 2; i++)
        {
            strRecommendContent = UITools.getAssetsTxt(context, String.format("recommend/recommend_content_%d", i + 1));
            initFunnyContentToLocal(strRecommendContent, 0);
        }
    }

    /**
     * 搞笑内容初始化本地
     * 
     * @param strData
     * @param nSource
     *            0--推荐好笑，1--视屏，2--图片
     */
    private static void initFunnyContentToLocal(String strData, int nSource)
    {
        // getAssetsTxt returns "" for a missing asset, so this guard turns an absent file into a
        // no-op instead of a parse error.
        if (strData != null && !strData.equals(""))
        {
            JSONObject jsonObj;
            try
            {
                jsonObj = new JSONObject(strData);
                // Contents sit in a top-level "data" array; if "data" is missing or is not an
                // array, the whole file is skipped.
                JSONArray jsonArray = jsonObj.optJSONArray("data");
                if (jsonArray != null)
                {
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject initJsonObjItem = jsonArray.getJSONObject(i);
                        if (initJsonObjItem != null)
                        {
                            FunnyContent pFunnyContent = new FunnyContent(initJsonObjItem);
                            pFunnyContent.setnSource(nSource);
                            // Each item is saved as soon as it is built, so a JSONException
                            // partway through keeps the earlier items of the same file and drops
                            // the rest.
                            pFunnyContent.save();
                        }
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * json评论初始化本地
     * 
     * 和内容分离，方便获取更多的评论
     * 
     * @param strData
     * @param nSource
     */
    private static void initFunnyCommentToLocal(String strData, int nSource)
    {
        if (strData != null && !strData.equals(""))
        {
            JSONObject jsonObj;
            try
            {
                jsonObj = new JSONObject(strData);
                // Comments are nested under data.comments, where "data" is an object; for
                // contents, "data" is itself the array.
                JSONObject jsonDataItem = jsonObj.optJSONObject("data");
                if (jsonDataItem != null)
                {
                    JSONArray jsonCommentArray = jsonDataItem.optJSONArray("comments");
                    if (jsonCommentArray != null)
                    {
                        for (int j = 0; j < jsonCommentArray.length(); j++)
                        {
                            JSONObject commentJsonObjItem = jsonCommentArray.getJSONObject(j);
                            if (commentJsonObjItem != null)
                            {
                                FunnyComment pFunnyComment = new FunnyComment(commentJsonObjItem);
                                pFunnyComment.setnSource(nSource);
                                // Only the source is set here, not a content id.
                                pFunnyComment.save();
                            }
                        }
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * json评论初始化本地
     * 
     * 和内容分离，方便获取更多的评论
     * 
     * @param strData
     * @param nSource
     * @param nContentid
     */
    private static void initFunnyCommentToLocal(String strData, int nSource, int nContentid)
    {
        if (strData != null && !strData.equals(""))
        {
            JSONObject jsonObj;
            try
            {
                jsonObj = new JSONObject(strData);
                JSONObject jsonDataItem = jsonObj.optJSONObject("data");
                if (jsonDataItem != null)
                {
                    JSONArray jsonCommentArray = jsonDataItem.optJSONArray("comments");
                    if (jsonCommentArray != null)
                    {
                        for (int j = 0; j < jsonCommentArray.length(); j++)
                        {
                            JSONObject commentJsonObjItem = jsonCommentArray.getJSONObject(j);
                            if (commentJsonObjItem != null)
                            {
                                FunnyComment pFunnyComment = new FunnyComment(commentJsonObjItem);
                                pFunnyComment.setnSource(nSource);
                                // The content id set here is what the per-content comment queries
                                // filter on through content_id; as with contents, comments saved
                                // before a JSONException stay stored.
                                pFunnyComment.setContentID(nContentid);
                                pFunnyComment.save();
                            }
                        }
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化图片评论的json数据
     */
    private static void initCommentJsonData_pic(Context context)
    {
        // Reads back the non-self-published picture contents stored by initPicJsonData to get the
        // content ids the comments attach to.
        List<FunnyContent> pAllFunnyContentList = SQLiteManager.queryAllFunnyContentWithSource(2);
        String strCommentData = "";
        //初始化评论最多20个。
        for (int i = 0; i < 20; i++)
        {
            // Comment files are spread round-robin over the contents. With 3 contents,
            // pic_comments_0 to pic_comments_19 go to indexes 0,1,2,0,1,… in turn, so
            // pic_comments_4 attaches to index 1.
            int nShowIdx = i % pAllFunnyContentList.size();
            Log.e(" Sqlitemanager", "nShowIdx =" + nShowIdx + "" + " size()=" + pAllFunnyContentList.size());
            if (nShowIdx < pAllFunnyContentList.size())
            {
                int nPicContentId = pAllFunnyContentList.get(nShowIdx).getContentid();
                // Comment files are numbered from 0, unlike the content files, which start at 1; a
                // number with no asset reads as "" and is skipped.
                strCommentData = UITools.getAssetsTxt(context, String.format("pic/pic_comments_%d", i));
                // Source 2 is stored so that queryFunnyCommentPage_pic, which filters on
                // n_source=2, finds these rows.
                initFunnyCommentToLocal(strCommentData, 2, nPicContentId);
            }
        }
    }

    /**
     * 初始化视频评论的json数据
     */
    private static void initCommentJsonData_video(Context context)
    {

        // Uses the same round-robin scheme as the picture comments, over video contents and the
        // video/video_comment_N files (singular "comment" in the file name).
        List<FunnyContent> pAllFunnyContentList = SQLiteManager.queryAllFunnyContentWithSource(1);
        String strVideoCommentData = "";
        for (int i = 0; i < 20; i++)
        {
            int nShowIdx = i % pAllFunnyContentList.size();
            if (nShowIdx < pAllFunnyContentList.size())
            {
                Log.e(" Sqlitemanager", "nShowIdx_video =" + nShowIdx + "" + " size()=" + pAllFunnyContentList.size());
                int nVideoContentId = pAllFunnyContentList.get(nShowIdx).getContentid();
                strVideoCommentData = UITools.getAssetsTxt(context, String.format("video/video_comment_%d", i));
                initFunnyCommentToLocal(strVideoCommentData, 1, nVideoContentId);
            }
        }
    }

    /**
     * 初始化推荐评论的json数据
     */
    private static void initCommentJsonData_recommend(Context context)
    {
        // Uses the same scheme for recommend contents, reading recommend/recommend_comment_0 to
        // recommend_comment_19 and tagging each comment with source 0.
        List<FunnyContent> pAllFunnyContentList = SQLiteManager.queryAllFunnyContentWithSource(0);
        String strRecommendCommentData = "";
        for (int i = 0; i < 20; i++)
        {
            int nShowIdx = i % pAllFunnyContentList.size();
            if (nShowIdx < pAllFunnyContentList.size())
            {
                Log.e(" Sqlitemanager", "nShowIdx_recommend =" + nShowIdx + "" + " size()=" + pAllFunnyContentList.size());
                int nRecommendContentId = pAllFunnyContentList.get(nShowIdx).getContentid();
                strRecommendCommentData = UITools.getAssetsTxt(context, String.format("recommend/recommend_comment_%d", i));
                initFunnyCommentToLocal(strRecommendCommentData, 0, nRecommendContentId);
            }
        }
    }

    /**
     * 获取本地所有的内容
     * 
     * @return 本地的内容数组
     */
    public static List<FunnyContent> getAllFunnyContent()
    {
        // Returns all contents regardless of source or publisher, without their image or video
        // lists attached.
        return FunnyContent.listAll(FunnyContent.class);

    }

    /**
     * 获取本地所有的评论
     * 
     * @return 本地的评论数组
     */
    public static List<FunnyComment> getAllFunnyComment()
    {

        // Returns all comments, both the user's own and the seeded ones.
        return FunnyComment.listAll(FunnyComment.class);
    }

    /**
     * 查询发布内容
     * 
     * @param nPageNum
     *            第几页
     * @param nPageSize
     *            每一页显示多少
     * @return
     */
    public static List<FunnyContent> queryFunnyContentPage_MyPublish(int nPageNum, int nPageSize)
    {
        List<FunnyContent> pFunnyContentList = null;
        // The offset is (page-1)*size, so pages start at 1. Page 3 with size 10 gives "limit
        // 20,10", which is rows 21 to 30 in newest-first id order.
        String strSql = String.format("Select * from FUNNY_CONTENT where n_self_pubslish=1 order by id desc limit %d,%d" , (nPageNum - 1) * nPageSize, nPageSize);
        System.out.println("strSql=" + strSql);
        pFunnyContentList = FunnyContent.findWithQuery(FunnyContent.class, strSql);
        // Only images are attached to the user's own posts; their video lists are not loaded here.
        for (FunnyContent item : pFunnyContentList)
        {
            List<FunnyImg> pImglist = SQLiteManager.loadFunnyImgItems(item.getImgIDS());
            item.setImgList(pImglist);
        }
        return pFunnyContentList;
    }

    /**
     * 查询赞的内容
     * 
     * @param nPageNum
     *            第几页
     * @param nPageSize
     *            每一页显示多少
     * @return
     */
    public static List<FunnyContent> queryFunnyContentPage_MyLike(int nPageNum, int nPageSize)
    {
        List<FunnyContent> pFunnyContentList = null;
        // Same paging as the publish query, but filtered on n_self_like.
        String strSql = String.format("Select * from FUNNY_CONTENT where n_self_like=1 order by id desc limit %d,%d", (nPageNum - 1) * nPageSize, nPageSize);
        System.out.println("strSql=" + strSql);
        pFunnyContentList = FunnyContent.findWithQuery(FunnyContent.class, strSql);

        // Liked items can come from any source, so both images and videos are attached.
        for (FunnyContent item : pFunnyContentList)
        {
            List<FunnyImg> pImglist = SQLiteManager.loadFunnyImgItems(item.getImgIDS());
            item.setImgList(pImglist);
            List<FunnyVideo> pVideoList = SQLiteManager.loadFunnyVideoItems(item.getVideoIDS());
            item.setVideos(pVideoList);
        }
        return pFunnyContentList;
    }

    /**
     * 查询图片内容
     * 
     * @param nPageNum
     *            第几页
     * @param nPageSize
     *            每一页显示多少
     * @return
     */
    public static List<FunnyContent> queryFunnyContentPage_pic(int nPageNum, int nPageSize)
    {
        List<FunnyContent> pFunnyContentList = null;
        // The picture feed excludes self-published rows and has no order by clause, so row order
        // is whatever the database returns.
        String strSql = String.format("Select * from FUNNY_CONTENT where n_source = 2 and n_self_pubslish=0 limit %d,%d", (nPageNum - 1) * nPageSize, nPageSize);
        System.out.println("strSql=" + strSql);
        pFunnyContentList = FunnyContent.findWithQuery(FunnyContent.class, strSql);

        for (FunnyContent item : pFunnyContentList)
        {
            List<FunnyImg> pImglist = SQLiteManager.loadFunnyImgItems(item.getImgIDS());
            item.setImgList(pImglist);
        }

        return pFunnyContentList;
    }

    /**
     * 查询视频分页内容
     * 
     * @param nPageNum
     *            第几页
     * @param nPageSize
     *            每一页显示多少
     * @return
     */
    public static List<FunnyContent> queryFunnyContentPage_vedio(int nPageNum, int nPageSize)
    {
        List<FunnyContent> pFunnyContentList = null;
        String strSql = String.format("Select * from FUNNY_CONTENT where n_source = 1 and n_self_pubslish=0 limit %d,%d " , (nPageNum - 1) * nPageSize, nPageSize);

        System.out.println("strSql=" + strSql);

        pFunnyContentList = FunnyContent.findWithQuery(FunnyContent.class, strSql);

        // The video feed attaches only videos, not images.
        for (FunnyContent item : pFunnyContentList)
        {
            List<FunnyVideo> pVideoList = SQLiteManager.loadFunnyVideoItems(item.getVideoIDS());
            item.setVideos(pVideoList);
        }

        return pFunnyContentList;
    }

    /**
     * 查询推荐好笑分页内容
     * 
     * @param nPageNum
     *            第几页
     * @param nPageSize
     *            每一页显示多少
     * @return
     */
    public static List<FunnyContent> queryFunnyContentPage_recommend(int nPageNum, int nPageSize)
    {
        List<FunnyContent> pFunnyContentList = null;
        String strSql = String.format("Select * from FUNNY_CONTENT where n_source = 0 and n_self_pubslish=0  limit %d,%d ", (nPageNum - 1) * nPageSize, nPageSize);

        System.out.println("strSql=" + strSql);

        pFunnyContentList = FunnyContent.findWithQuery(FunnyContent.class, strSql);

        // Recommend items may carry both kinds of media, so both lists are loaded for each row.
        for (FunnyContent item : pFunnyContentList)
        {
            String strVideoIds = item.getVideoIDS();
            String strImgIds = item.getImgIDS();
            List<FunnyVideo> pVideoList = SQLiteManager.loadFunnyVideoItems(strVideoIds);

            List<FunnyImg> pImgList = SQLiteManager.loadFunnyImgItems(strImgIds);
            item.setVideos(pVideoList);
            item.setImgList(pImgList);
        }

        return pFunnyContentList;
    }

    /**
     * 查询初始化的所有非自己发布的FunnyContent列表
     */
    public static List<FunnyContent> queryAllFunnyContentWithSource(int nSource)
    {
        List<FunnyContent> pFunnyContentList = null;
        // Not paged: returns every non-self-published content of the given source; the comment
        // seeding steps use it to find content ids.
        String strSql = String.format("Select * from FUNNY_CONTENT where n_source = %d and n_self_pubslish=0  ", nSource);
        System.out.println("strSql=" + strSql);
        pFunnyContentList = FunnyContent.findWithQuery(FunnyContent.class, strSql);
        return pFunnyContentList;
    }

    /**
     * 加载该内容的视频
     * 
     * @param strVideoIds
     * @return
     */
    public static List<FunnyVideo> loadFunnyVideoItems(String strVideoIds)
    {
        // A new list is returned even for null or empty input, so callers can iterate over it
        // without a null check.
        List<FunnyVideo> pVideoList = new ArrayList<FunnyVideo>();
        if (strVideoIds == null || strVideoIds.equals(""))
        {
            return pVideoList;
        }

        // Ids are comma-separated. String.split drops trailing empty parts and the check below
        // skips inner ones, so "5,,9," looks up only "5" and "9".
        String[] strVideos = strVideoIds.split(",");
        for (String strVideoID : strVideos)
        {
            // An id with no matching row adds null to the list.
            if (!strVideoID.equals(""))
                pVideoList.add(findFunnyVideoByVideoID(strVideoID));
        }
        return pVideoList;
    }

    /**
     * 加载该内容的图片
     * 
     * @param strImgIds
     * @return
     */
    public static List<FunnyImg> loadFunnyImgItems(String strImgIds)
    {
        List<FunnyImg> pImgList = new ArrayList<FunnyImg>();
        if (strImgIds == null || strImgIds.equals(""))
        {
            return pImgList;
        }

        // Parses ids the same way as loadFunnyVideoItems, with one database query for each
        // non-empty id.
        String[] strImgs = strImgIds.split(",");
        for (String strImg : strImgs)
        {
            if (!strImg.equals(""))
                pImgList.add(findFunnyImgByImgID(strImg));
        }

        return pImgList;
    }

    /**
     * 根据图片id查找图片对象
     */
    public static FunnyImg findFunnyImgByImgID(String strImgID)
    {
        FunnyImg pFunnyImg = null;
        // Returns the first row whose imgid matches, or null.
        List<FunnyImg> pImgList = FunnyImg.find(FunnyImg.class, "imgid=?", new String[] { "" + strImgID });
        if (pImgList != null && pImgList.size() > 0)
        {
            pFunnyImg = pImgList.get(0);
        }
        return pFunnyImg;
    }

    /**
     * 根据视频id查找要显示的视频
     */
    public static FunnyVideo findFunnyVideoByVideoID(String strVideoID)
    {
        FunnyVideo pFunnyVideo = null;
        // Returns the first row whose videoid matches, or null.
        List<FunnyVideo> pVideoList = FunnyVideo.find(FunnyVideo.class, "videoid=?", strVideoID);
        if (pVideoList != null && pVideoList.size() > 0)
        {
            pFunnyVideo = pVideoList.get(0);
        }
        return pFunnyVideo;
    }

    /**
     * 根据内容id查找要显示的内容
     */
    public static FunnyContent findFunnyContentByContentID(String strContentID)
    {
        FunnyContent pFunnyContent = null;
        List<FunnyContent> pContentList = FunnyContent.find(FunnyContent.class, "contentid=?", strContentID);
        if (pContentList != null && pContentList.size() > 0)
        {
            // Images and videos are attached to every matching row, but only the first row is
            // returned.
            for (FunnyContent item : pContentList)
            {
                String strVideoIds = item.getVideoIDS();
                String strImgIds = item.getImgIDS();
                List<FunnyVideo> pVideoList = SQLiteManager.loadFunnyVideoItems(strVideoIds);
                List<FunnyImg> pImgList = SQLiteManager.loadFunnyImgItems(strImgIds);
                item.setVideos(pVideoList);
                item.setImgList(pImgList);
            }
            pFunnyContent = pContentList.get(0);
        }
        return pFunnyContent;
    }

    /**
     * funny评论页面 查询非自己发布的评论
     * 
     * @param nPageNum
     * @param nPageSize
     * @return
     */
    public static List<FunnyComment> queryFunnyCommentPage(int nPageNum, int nPageSize)
    {
        List<FunnyComment> pFunnCommentList = null;
        // Returns a page of all non-own comments across every source and content, with no ordering
        // clause.
        String strSql = String.format("Select * from FUNNY_COMMENT where n_self_comment=0 limit %d,%d", (nPageNum - 1) * nPageSize, nPageSize);
        System.out.println("strSql>>>=" + strSql);
        pFunnCommentList = FunnyComment.findWithQuery(FunnyComment.class, strSql);
        return pFunnCommentList;
    }

    /**
     * funny图片评论页面 查询属于某一个content的评论
     * 
     * @param nPageNum
     * @param nPageSize
     * @param nContentId
     * @return
     */
    public static List<FunnyComment> queryFunnyCommentPage_pic(int nPageNum, int nPageSize, int nContentId)
    {
        List<FunnyComment> pFunnCommentList = null;
        // Returns a page of picture comments for one content, newest first by id, with page
        // numbering starting at 1 as in the content queries.
        String strSql = String.format("Select * from FUNNY_COMMENT where n_source=2 and content_id=%d order by id desc  limit %d,%d", nContentId, (nPageNum - 1) * nPageSize, nPageSize);
        System.out.println("strSql>>>=" + strSql);
        pFunnCommentList = FunnyComment.findWithQuery(FunnyComment.class, strSql);
        return pFunnCommentList;
    }

    /**
     * funny推荐好笑评论页面 查询属于某一个content的评论
     * 
     * @param nPageNum
     * @param nPageSize
     * @param nContentId
     * @return
     */
    public static List<FunnyComment> queryFunnyCommentPage_recommend(int nPageNum, int nPageSize, int nContentId)
    {
        List<FunnyComment> pFunnCommentList = null;
        // Same as the picture comment query, but for source 0.
        String strSql = String.format("Select * from FUNNY_COMMENT where n_source=0 and content_id=%d order by id desc  limit %d,%d", nContentId, (nPageNum - 1) * nPageSize, nPageSize);
        System.out.println("strSql>>>=" + strSql);
        pFunnCommentList = FunnyComment.findWithQuery(FunnyComment.class, strSql);
        return pFunnCommentList;
    }

    /**
     * funny视频评论页面 查询属于某一个content的评论
     * 
     * @param nPageNum
     * @param nPageSize
     * @param nContentId
     * @return
     */
    public static List<FunnyComment> queryFunnyCommentPage_video(int nPageNum, int nPageSize, int nContentId)
    {
        List<FunnyComment> pFunnCommentList = null;
        // Same as the picture comment query, but for source 1.
        String strSql = String.format("Select * from FUNNY_COMMENT where  n_source=1 and content_id=%d order by id desc  limit %d,%d", nContentId, (nPageNum - 1) * nPageSize, nPageSize);
        System.out.println("strSql>>>=" + strSql);
        pFunnCommentList = FunnyComment.findWithQuery(FunnyComment.class, strSql);
        return pFunnCommentList;
    }

    /**
     * 查询自己的评论
     * 
     * @param nPageNum
     * @param nPageSize
     * @return
     */
    public static List<FunnyComment> queryFunnyCommentPage_myComments(int nPageNum, int nPageSize)
    {
        List<FunnyComment> pFunnCommentList = null;
        // Returns a page of the user's own comments across all contents and sources, newest first.
        String strSql = String.format("Select * from FUNNY_COMMENT where n_self_comment=1 order by id desc limit %d,%d", (nPageNum - 1) * nPageSize, nPageSize);
        System.out.println("strSql>>>=" + strSql);
        pFunnCommentList = FunnyComment.findWithQuery(FunnyComment.class, strSql);
        return pFunnCommentList;
    }

}
