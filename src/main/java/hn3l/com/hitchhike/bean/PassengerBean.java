/*
 * Holds one passenger on a ride: passenger ID, the ID of the user who published the ride, ride ID,
 * blacklist status and name, all as strings. It implements Parcelable, so lists of these can be
 * passed through an Intent or Bundle, for example as the passenger list inside CarHistoryLineBean.
 * writeToParcel and the Parcel constructor handle the five fields in the same fixed order, and
 * CREATOR rebuilds instances from a Parcel.
 */
package hn3l.com.hitchhike.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 行程梯客
 */

public class PassengerBean implements Parcelable {

    @Override
    public String toString() {
        // The output label "ID1" shows CBlackStatus and the label "ID" shows RideUserID, so read
        // logged values by position rather than by label.
        return "PassengerBean{" +
                "ID1='" + CBlackStatus + '\'' +
                ", ID='" + RideUserID + '\'' +
                ", RideID='" + RideID + '\'' +
                ", Name='" + Name + '\'' +
                ", PassengerID='" + PassengerID + '\'' +
                '}';
    }

    /**
     * PassengerID is the first field written to and read from the Parcel.
     */
    private String PassengerID;
    /**
     * 发布行程用户ID
     */
    private String RideUserID;

    private String RideID;
    /**
     * 黑名单状态
     */
    private String CBlackStatus;

    /**
     * 用户名字
     */
    private String Name;

    public String getPassengerID() {
        return PassengerID;
    }

    public void setPassengerID(String passengerID) {
        PassengerID = passengerID;
    }

    public String getRideUserID() {
        return RideUserID;
    }

    public void setRideUserID(String rideUserID) {
        RideUserID = rideUserID;
    }

    public String getRideID() {
        return RideID;
    }

    public void setRideID(String rideID) {
        RideID = rideID;
    }

    public String getCBlackStatus() {
        return CBlackStatus;
    }

    public void setCBlackStatus(String CBlackStatus) {
        this.CBlackStatus = CBlackStatus;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: PassengerID, RideUserID, RideID, CBlackStatus, Name; the Parcel constructor
        // must read in exactly this sequence.
        dest.writeString(this.PassengerID);
        dest.writeString(this.RideUserID);
        dest.writeString(this.RideID);
        dest.writeString(this.CBlackStatus);
        dest.writeString(this.Name);
    }

    /**
     * Leaves every field null until its setter is called.
     */
    public PassengerBean() {
    }

    protected PassengerBean(Parcel in) {
        // Reads mirror the write order. Swapping any two reads would silently put each value into
        // the other field, because all five fields are strings.
        this.PassengerID = in.readString();
        this.RideUserID = in.readString();
        this.RideID = in.readString();
        this.CBlackStatus = in.readString();
        this.Name = in.readString();
    }

    /**
     * Android finds this public static CREATOR field by name to rebuild PassengerBean instances
     * from a Parcel, including inside typed lists.
     */
    public static final Creator<PassengerBean> CREATOR = new Creator<PassengerBean>() {
        @Override
        public PassengerBean createFromParcel(Parcel source) {
            return new PassengerBean(source);
        }

        @Override
        public PassengerBean[] newArray(int size) {
            return new PassengerBean[size];
        }
    };
}
