/*
 * Plain holder for one blacklist entry, with a getter and a setter for each of its four strings
 * and no other logic.
 */
package hn3l.com.hitchhike.bean;

/**
 * 黑名单的一行 (BlackList): 姓名 TrueName, 加入时间 AddTime, 黑名单记录 ID, 性别 Sex ("1" 男, "2" 女).
 */
public class BlackNameBean {

    private String BlackName;
    private String BlackTime;
    /**
     * The record ID that BlackNameAdapter sends as strblackid when this entry is removed.
     */
    private String BlackID;
    /**
     * BlackNameAdapter compares this only with "1" and "2"; any other value, null included, shows
     * as blank.
     */
    private String BlackSex;

    public String getBlackName() {
        return BlackName;
    }

    public void setBlackName(String blackName) {
        BlackName = blackName;
    }

    public String getBlackTime() {
        return BlackTime;
    }

    public void setBlackTime(String blackTime) {
        BlackTime = blackTime;
    }

    public String getBlackID() {
        return BlackID;
    }

    public void setBlackID(String blackID) {
        BlackID = blackID;
    }

    public String getBlackSex() {
        return BlackSex;
    }

    public void setBlackSex(String blackSex) {
        BlackSex = blackSex;
    }
}
