/*
 * Holds a content author's id, nickname and avatar as a Sugar ORM record, parsed from a JSON
 * object or built as a fixed local default. contentID is not in the JSON; FunnyContent sets it to
 * the post the author was read with before saving.
 */
package com.base.bean;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

import org.json.JSONObject;

public class FunnyUserInfo extends SugarRecord {
    /**
     * Declared unique; stays 0 when no JSON is given or it has no id key.
     */
    @Column(name="userid",unique = true)
    private int userid=0;
    private int contentID;
    private String nickname;
    private String avatar;

    public FunnyUserInfo(){

    }

    public FunnyUserInfo(JSONObject jsonObject) {
        if(jsonObject!=null){
            // The server sends the user id under the key id, not userid.
            userid = jsonObject.optInt("id");
            nickname = jsonObject.optString("nickname");
            avatar = jsonObject.optString("avatar");
        }
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getContentID() {
        return contentID;
    }

    public void setContentID(int contentID) {
        this.contentID = contentID;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public String toString() {
        return "FunnyUserInfo{" +
                "userid=" + userid +
                ", contentID=" + contentID +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }

    /**
     * Returns a new, unsaved record with fixed userid 100000 and contentID 0; avatar stays null.
     */
    public static FunnyUserInfo getFunnyDefaultSelf(){
        FunnyUserInfo self = new FunnyUserInfo();
        self.setUserid(100000);
        self.setContentID(0);
        self.setNickname("笑笑");
        return self;
    }
}
