/*
 * Holds one trip the user created: trip ID, creator's user ID, real name, plate number, start
 * time, path, status and the number of people travelling in the car. Every field is a String with
 * a plain getter and setter. There is no validation, trimming or parsing, so values are stored
 * exactly as set.
 */
package hn3l.com.hitchhike.bean;

/**
 * 我创建的行程
 */

public class CJPBean {

    /**
     * 行程ID
     */
    private String ID;

    /**
     * 创行程用户ID
     */
    private String appUserID;
    /**
     * 真实姓名
     */
    private String TrueName;
    /**
     * 车牌
     */
    private String PlateNum;
    /**
     * 出发时间
     */
    private String StartTime;
    /**
     * 路径
     */
    private String path;
    /**
     * 状态
     */
    private String status;

    /**
     * 车内共行人数
     */
    private String passengers;

    /**
     * The passenger count is kept as a String, so any arithmetic on it means parsing it first, and
     * a non-numeric value would fail at that point.
     */
    public String getPassengers() {
        return passengers;
    }

    public void setPassengers(String passengers) {
        this.passengers = passengers;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getAppUserID() {
        return appUserID;
    }

    public void setAppUserID(String appUserID) {
        this.appUserID = appUserID;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getPlateNum() {
        return PlateNum;
    }

    public void setPlateNum(String plateNum) {
        PlateNum = plateNum;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Status is stored as the raw string given, with no check against a fixed set of values.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
