/*
 * Represents one content post as a Sugar ORM record; its JSON constructor also saves the author
 * and each attached video and image as separate records tagged with this post's id. The video and
 * image lists are marked @Ignore and never stored, so the constructor keeps their ids as
 * comma-terminated strings in videoIDS and ImgIDS, and FunnyComment.getCurContent turns those
 * strings back into lists through SQLiteManager. The constructor saves the child records but not
 * this row, and it does not fill the in-memory lists, so getFirstVideoData and getFirstImgData
 * return null until setVideos or setImgList is called.
 */
package com.base.bean;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Ignore;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunnyContent extends SugarRecord {
    /**
     * Declared unique; filled from the JSON key id.
     */
    @Column(name="contentid",unique = true)
    private int contentid;
    private FunnyUserInfo userInfo;
    private int nSource;

    private int likecount;

    private int commentcount;

    private int floorcount;

    private String content;

    /**
     * Kept in memory only and never set by the JSON constructor; videoIDS is its persisted form.
     */
    @Ignore
    private List<FunnyVideo> videos;//不为空时为视频

    @Ignore
    private List<FunnyImg> imgList;


    private int nSelfPubslish;

    private int nSelfLike;

    /**
     * Comma-terminated list of saved video ids: two videos with ids 12 and 15 give "12,15,", and
     * no videos give an empty string.
     */
    private  String videoIDS;

    /**
     * Image ids in the same comma-terminated format as videoIDS.
     */
    private String ImgIDS;

    public FunnyContent(){}
    /**
     * A null json leaves every field at its default and saves nothing.
     */
    public FunnyContent(JSONObject json) {
        if(json!=null){
            contentid = json.optInt("id");
            JSONObject userInfoJson = json.optJSONObject("userInfo");
            // A missing userInfo object still yields a FunnyUserInfo with userid 0 and null
            // nickname and avatar, which is tagged and saved like any other.
            userInfo = new FunnyUserInfo(userInfoJson);
            userInfo.setContentID(contentid);
            // The author record is saved here, but this content row itself is not saved anywhere
            // in the constructor.
            userInfo.save();
            likecount = json.optInt("likecount");
            commentcount = json.optInt("commentcount");
            floorcount = json.optInt("floorcount");
            content = json.optString("content");

            JSONArray videosArray = json.optJSONArray("videos");
            String videoids = "";
            if(videosArray!=null){
                // A JSONException from any element stops the loop; videos saved before it stay
                // saved and keep their ids in videoids.
                try {
                    for(int i=0;i<videosArray.length();i++){
                        JSONObject info = videosArray.getJSONObject(i);
                        if(info!=null){
                            FunnyVideo item = new FunnyVideo(info);
                            item.setContentID(contentid);
                            item.save();
                            // Each id is followed by a comma, so a non-empty string always ends
                            // with one.
                            videoids+=item.getVideoid()+",";
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Assigned even when the loop stopped early, holding only the ids collected so far.
            videoIDS = videoids;
            String imgids = "";
            JSONArray imgArray = json.optJSONArray("imglist");
            if(imgArray!=null){
                // Same parse, save and collect steps as for videos, with the same early stop on a
                // JSONException.
                try {
                    for(int i=0;i<imgArray.length();i++){
                        JSONObject info = imgArray.getJSONObject(i);
                        if(info!=null){
                            FunnyImg item = new FunnyImg(info);
                            item.setContentID(contentid);
                            item.save();
                            imgids+=item.getImgid()+",";
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ImgIDS = imgids;
            // nSource is not read from JSON and stays 0.
            nSelfPubslish = 0;
            nSelfLike = 0;
        }
    }

    public int getContentid() {
        return contentid;
    }

    public void setContentid(int contentid) {
        this.contentid = contentid;
    }

    public FunnyUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(FunnyUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public int getnSource() {
        return nSource;
    }

    public void setnSource(int nSource) {
        this.nSource = nSource;
    }

    public int getLikecount() {
        return likecount;
    }

    public void setLikecount(int likecount) {
        this.likecount = likecount;
    }

    public int getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(int commentcount) {
        this.commentcount = commentcount;
    }

    public int getFloorcount() {
        return floorcount;
    }

    public void setFloorcount(int floorcount) {
        this.floorcount = floorcount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideoIDS() {
        return videoIDS;
    }

    public void setVideoIDS(String videoIDS) {
        this.videoIDS = videoIDS;
    }

    public String getImgIDS() {
        return ImgIDS;
    }

    public void setImgIDS(String imgIDS) {
        ImgIDS = imgIDS;
    }

    public List<FunnyVideo> getVideos() {
        return videos;
    }

    public void setVideos(List<FunnyVideo> videos) {
        this.videos = videos;
    }

    public List<FunnyImg> getImgList() {
        return imgList;
    }

    public void setImgList(List<FunnyImg> imgList) {
        this.imgList = imgList;
    }

    public int getnSelfPubslish() {
        return nSelfPubslish;
    }

    public void setnSelfPubslish(int nSelfPubslish) {
        this.nSelfPubslish = nSelfPubslish;
    }

    public int getnSelfLike() {
        return nSelfLike;
    }

    public void setnSelfLike(int nSelfLike) {
        this.nSelfLike = nSelfLike;
    }

    /**
     * Returns null when videos is null or empty, which is the state left by the JSON constructor.
     */
    public FunnyVideo getFirstVideoData(){
        FunnyVideo item =null;
        List<FunnyVideo> videosArray = getVideos();
        if(videosArray!=null&&videosArray.size()>0){
            item = videosArray.get(0);
        }
        return item;
    }

    /**
     * Returns null when imgList is null or empty, as with getFirstVideoData.
     */
    public FunnyImg getFirstImgData(){
        FunnyImg item =null;
        List<FunnyImg> imgArray = getImgList();
        if(imgArray!=null&&imgArray.size()>0){
            item = imgArray.get(0);
        }
        return item;
    }

    @Override
    public String toString() {
        return "FunnyContent{" +
                "contentid=" + contentid +
                ", userInfo=" + userInfo +
                ", nSource=" + nSource +
                ", likecount=" + likecount +
                ", commentcount=" + commentcount +
                ", floorcount=" + floorcount +
                ", content='" + content + '\'' +
                ", nSelfPubslish=" + nSelfPubslish +
                ", nSelfLike=" + nSelfLike +
                ", videoIDS='" + videoIDS + '\'' +
                ", ImgIDS='" + ImgIDS + '\'' +
                ", videos=" + videos +
                ", imgList=" + imgList +
                '}';
    }
}
