/*
 * Holds a ride from the rider's point of view: ride and user IDs, the driver's name, plate, start
 * time, path, status, review flag and blacklist flag, all as strings. It implements Parcelable so
 * it can travel in an Intent or Bundle between components. writeToParcel writes the ten fields in
 * a fixed order, and the Parcel constructor reads them back in that same order; CREATOR is the
 * entry point Android uses to rebuild an instance. The two sequences must stay aligned, or each
 * value after a mismatch lands in the wrong field.
 */
package hn3l.com.hitchhike.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 搭乘人的行程
 */

public class HJPBean implements Parcelable{

    /**
     * 行程ID
     */
    private String RideID;
    /**
     * 行程发布用户ID
     */
    private String RideUserID;
    /**
     * 本人id
     */
    private String appUserID;
    /**
     * 车主姓名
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
     * 路线
     */
    private String path;
    /**
     * 状态
     */
    private String status;
    /**
     * 是否评价
     * 0 --》未评价
     * 1 --》评价
     */
    private String IsJudge;
    /**
     * 黑名单状态
     *  1--》被拉黑
     *  0 --》已解除
     */
    private String PBlackStatus;


    public String getRideID() {
        return RideID;
    }

    public void setRideID(String rideID) {
        RideID = rideID;
    }

    public String getRideUserID() {
        return RideUserID;
    }

    public void setRideUserID(String rideUserID) {
        RideUserID = rideUserID;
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

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsJudge() {
        return IsJudge;
    }

    public void setIsJudge(String isJudge) {
        IsJudge = isJudge;
    }

    public String getPBlackStatus() {
        return PBlackStatus;
    }

    public void setPBlackStatus(String PBlackStatus) {
        this.PBlackStatus = PBlackStatus;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: RideID, RideUserID, appUserID, TrueName, PlateNum, StartTime, path, status,
        // IsJudge, PBlackStatus. Any new field must go at the same position here and in the Parcel
        // constructor.
        dest.writeString(this.RideID);
        dest.writeString(this.RideUserID);
        dest.writeString(this.appUserID);
        dest.writeString(this.TrueName);
        dest.writeString(this.PlateNum);
        dest.writeString(this.StartTime);
        dest.writeString(this.path);
        dest.writeString(this.status);
        dest.writeString(this.IsJudge);
        dest.writeString(this.PBlackStatus);
    }

    /**
     * Leaves every field null until its setter is called.
     */
    public HJPBean() {
    }

    protected HJPBean(Parcel in) {
        // Reads must mirror the write order exactly. If a field were written after RideID but not
        // read here, RideUserID would get that value and every later field would shift by one.
        this.RideID = in.readString();
        this.RideUserID = in.readString();
        this.appUserID = in.readString();
        this.TrueName = in.readString();
        this.PlateNum = in.readString();
        this.StartTime = in.readString();
        this.path = in.readString();
        this.status = in.readString();
        this.IsJudge = in.readString();
        this.PBlackStatus = in.readString();
    }

    /**
     * Android finds this public static field named CREATOR by reflection when it rebuilds an
     * HJPBean from a Parcel, so it must keep this name and modifiers.
     */
    public static final Creator<HJPBean> CREATOR = new Creator<HJPBean>() {
        @Override
        public HJPBean createFromParcel(Parcel source) {
            return new HJPBean(source);
        }

        @Override
        public HJPBean[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new HJPBean[size];
        }
    };
}
