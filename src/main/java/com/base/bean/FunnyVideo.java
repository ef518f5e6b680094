/*
 * Holds one video attached to a content post as a Sugar ORM record: its server id, cover picture,
 * video URL, pixel size and play count. The JSON constructor reads the key id into videoid and the
 * other keys by their field names, with optInt's 0 and optString's empty string for missing keys.
 * contentID is not in the JSON and is set by FunnyContent before the record is saved.
 */
package com.base.bean;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

import org.json.JSONObject;

public class FunnyVideo extends SugarRecord {

    /**
     * Declared unique; FunnyContent joins these ids into its videoIDS string to find the videos
     * again.
     */
    @Column(name="videoid",unique = true)
    private int videoid;
    private int contentID;
    private String firstpic;
    private String videourl;
    private int width;
    private int height;
    private int playtimes;


    public FunnyVideo(){

    }

    /**
     * A null json leaves every field at its default, 0 or null.
     */
    public FunnyVideo(JSONObject json) {
        if(json!=null){
            videoid = json.optInt("id");
            firstpic = json.optString("firstpic");
            videourl = json.optString("videourl");
            width = json.optInt("width");
            height = json.optInt("height");
            playtimes = json.optInt("playtimes");
        }
    }

    public int getVideoid() {
        return videoid;
    }

    public void setVideoid(int videoid) {
        this.videoid = videoid;
    }

    public int getContentID() {
        return contentID;
    }

    public void setContentID(int contentID) {
        this.contentID = contentID;
    }

    public String getFirstpic() {
        return firstpic;
    }

    public void setFirstpic(String firstpic) {
        this.firstpic = firstpic;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPlaytimes() {
        return playtimes;
    }

    public void setPlaytimes(int playtimes) {
        this.playtimes = playtimes;
    }

    @Override
    public String toString() {
        return "FunnyVideo{" +
                "videoid=" + videoid +
                ", contentID=" + contentID +
                ", firstpic='" + firstpic + '\'' +
                ", videourl='" + videourl + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", playtimes=" + playtimes +
                '}';
    }
}
