/*
 * A Sugar ORM record for one entry, read by string fields. The like state is kept as text, and
 * only the exact value "1" counts as liked.
 */
package com.base.bean;

import com.orm.SugarRecord;

/**
 * Sugar record for one entry of a category (cid). strLike is stored as str_like, "1" meaning liked.
 */
public class FishBean extends SugarRecord {
    private String cid;
    private String cname;
    private String strid;
    private String name;
    private String content2;
    private String strpic;
    private String strLike;

    public FishBean(){

    }

    public String getCname() {
        return cname;
    }

    public String getStrid() {
        return strid;
    }

    public String getName() {
        return name;
    }

    public String getContent2() {
        return content2;
    }

    public String getStrpic() {
        return strpic;
    }

    /**
     * A null or any other stored value reads as not liked; setCurLiki writes only "1" or "0".
     */
    public boolean getCurLike() {
        return "1".equals(strLike);
    }

    public void setCurLiki(boolean bLike) {
        strLike = bLike ? "1" : "0";
    }
}
