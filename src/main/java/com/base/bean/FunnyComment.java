/*
 * Holds one comment as a Sugar ORM record, filled either through setters or from a JSON object,
 * and loads the content item the comment belongs to from the local database. The JSON constructor
 * leaves contentID and nSource at 0, so they must be set separately before getCurContent can find
 * anything. getCurContent rebuilds the content's video and image lists from id strings stored on
 * the content row, because those lists are not persisted themselves.
 */
package com.base.bean;

import com.base.tools.SQLiteManager;
import com.orm.SugarRecord;
import com.orm.dsl.Column;

import org.json.JSONObject;

public class FunnyComment extends SugarRecord {

    /**
     * Declared unique in the commentId column of the table.
     */
    @Column(name="commentId",unique = true)
    private int commentId;
    private String userAvatar;
    private String userNickName;
    private int userid;
    private String content;
    private int likecount;


    private int replycount;
    /**
     * Id of the content item this comment belongs to; 0 means none and makes getCurContent return
     * null.
     */
    private int contentID;

    private int nSource;

    private int nSelfComment;

    private int nSelfLike;

    public FunnyComment(){}


    /**
     * Missing keys give optInt's 0 and optString's empty string, and a null json leaves every
     * field at its default. The JSON keys userNickname, likeCount and replyCount differ in case
     * from the field names, so renaming either side must keep these strings.
     */
    public FunnyComment(JSONObject json) {
        if(json!=null){
            commentId = json.optInt("commentId");
            userAvatar = json.optString("userAvatar");
            userNickName = json.optString("userNickname");
            userid = json.optInt("userid");
            content = json.optString("content");
            likecount = json.optInt("likeCount");
            replycount = json.optInt("replyCount");
            // Comments parsed from JSON start with both self-flags cleared.
            nSelfComment = 0;
            nSelfLike = 0;
        }
    }

    public int getContentID() {
        return contentID;
    }

    public void setContentID(int contentID) {
        this.contentID = contentID;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLikecount() {
        return likecount;
    }

    public void setLikecount(int likecount) {
        this.likecount = likecount;
    }

    public int getReplycount() {
        return replycount;
    }

    public void setReplycount(int replycount) {
        this.replycount = replycount;
    }

    public int getnSource() {
        return nSource;
    }

    public void setnSource(int nSource) {
        this.nSource = nSource;
    }

    public int getnSelfComment() {
        return nSelfComment;
    }

    public void setnSelfComment(int nSelfComment) {
        this.nSelfComment = nSelfComment;
    }

    public int getnSelfLike() {
        return nSelfLike;
    }

    public void setnSelfLike(int nSelfLike) {
        this.nSelfLike = nSelfLike;
    }

    @Override
    public String toString() {
        return "FunnyComment{" +
                "commentId=" + commentId +
                ", userAvatar='" + userAvatar + '\'' +
                ", userNickName='" + userNickName + '\'' +
                ", userid=" + userid +
                ", content='" + content + '\'' +
                ", likecount=" + likecount +
                ", replycount=" + replycount +
                ", contentID=" + contentID +
                ", nSource=" + nSource +
                ", nSelfComment=" + nSelfComment +
                ", nSelfLike=" + nSelfLike +
                '}';
    }


    //=====================获取当前评论对应的内容
    public FunnyContent getCurContent(){
        if(getContentID()!=0){
            // The content row is found by its id passed as a string, and its in-memory video and
            // image lists are then filled from the database.
            FunnyContent data = SQLiteManager.findFunnyContentByContentID(getContentID()+"");
            // These id strings are comma-terminated lists such as "12,15," written by the
            // FunnyContent JSON constructor; each is handed to SQLiteManager to load the matching
            // items.
            String videoid = data.getVideoIDS();
            String imgid = data.getImgIDS();
            data.setVideos(SQLiteManager.loadFunnyVideoItems(videoid));
            data.setImgList(SQLiteManager.loadFunnyImgItems(imgid));
            return data;
        }
        return null;
    }

}
