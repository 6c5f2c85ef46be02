/*
 * Holds one ride for the owner's review list: ride ID, path, start time, a review flag and the
 * review text, all as strings with plain getters and setters. Fields are declared after some of
 * the methods that use them, which Java allows. toString prints all five fields in a fixed
 * labelled format.
 */
package hn3l.com.hitchhike.bean;

/**
 * 我的评价的bean 针对车主
 */

public class MyEvaluationBeanOfOwner {

    @Override
    public String toString() {
        // Prints RideID, path, StartTime, IsJudge and JudgeMes; any unset field appears as the
        // text null.
        return "MyEvaluationBeanOfOwner{" +
                "RideID='" + RideID + '\'' +
                ", path='" + path + '\'' +
                ", StartTime='" + StartTime + '\'' +
                ", IsJudge='" + IsJudge + '\'' +
                ", JudgeMes='" + JudgeMes + '\'' +
                '}';
    }

    /**
     * 行程ID
     */
    private String RideID;

    public String getPath() {
        return path;
    }

    public String getRideID() {

        return RideID;
    }

    public void setRideID(String rideID) {
        RideID = rideID;
    }

    public void setPath(String path) {
        this.path = path;
    }

    // 行驶路线
    private String path;

    // 是否评价
    private String IsJudge;
    // 发布时间
    private String StartTime;

    // 评价内容
    private String JudgeMes;


    /**
     * IsJudge is returned as the raw string stored, with no conversion to a boolean.
     */
    public String getIsJudge() {
        return IsJudge;
    }

    public void setIsJudge(String isJudge) {
        IsJudge = isJudge;
    }

    public String getJudgeMes() {
        return JudgeMes;
    }

    public void setJudgeMes(String judgeMes) {
        JudgeMes = judgeMes;
    }


    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

}
