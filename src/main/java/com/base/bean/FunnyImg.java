package com.base.bean;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

import org.json.JSONObject;

/**
 * Sugar record for one picture of a post. contentID points back to the FunnyContent row.
 */
public class FunnyImg extends SugarRecord {

    /**
     * Unique column. FunnyContent joins these ids into its ImgIDS string.
     */
    @Column(name="imgid",unique = true)
    private int imgid;
    private int contentID;
    private String url;

    public FunnyImg(){

    }

    /**
     * Reads "id" and "url" of one item of "imglist". contentID does not come from the JSON.
     */
    public FunnyImg(JSONObject json) {
        if(json!=null){
            imgid = json.optInt("id");
            url = json.optString("url");
        }
    }

    public int getImgid() {
        return imgid;
    }

    public void setImgid(int imgid) {
        this.imgid = imgid;
    }

    public void setContentID(int contentID) {
        this.contentID = contentID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
