/*
 * Mutable holder for one ride returned by a query, filled field by field through its setters.
 * Because it is Serializable, a whole bean can be written into an Intent extra or a Bundle. Apart
 * from plain getters and setters, it carries index, an int that stays 0 until setIndex runs, so a
 * bean that was never bound reads as row 0.
 */
package hn3l.com.hitchhike.bean;

import java.io.Serializable;

/**
 * 车主查询到的顺风车 (RideQuery 的一行)，由 fragment/Search 逐项填入。
 * Every String starts as "", so a getter never returns null. index is the list row the
 * adapter last bound this bean to.
 */
public class CarQueryBean implements Serializable {

    /**
     * Field names and types are part of the default serialized form, and no serialVersionUID is
     * declared, so changing, adding or removing a field stops beans written by the old class from
     * reading back.
     */
    private String CarNmae = "";
    private String CarNumber = "";
    private String CarAire = "";
    private String CarTime = "";
    private String CarCheckStatus = "";
    private String AddTime = "";
    private String Address = "";
    /**
     * Held as a String, so arithmetic needs parsing first, and the "" default would make
     * Integer.parseInt throw NumberFormatException.
     */
    private String AgreeSeatsNum = "";
    private String ID = "";
    private String Number = "";
    private String Phone = "";
    private String Requirement = "";
    /**
     * Also text with a "" default; parse before comparing it with AgreeSeatsNum.
     */
    private String SeatsNum = "";
    private String Destination = "";
    private String FromAddress = "";
    /**
     * A primitive int defaults to 0 rather than null, so an unset index cannot be told apart from
     * the first row.
     */
    private int index;

    public String getCarNmae() {
        return CarNmae;
    }

    public void setCarNmae(String carNmae) {
        CarNmae = carNmae;
    }

    public String getCarNumber() {
        return CarNumber;
    }

    public void setCarNumber(String carNumber) {
        CarNumber = carNumber;
    }

    public String getCarAire() {
        return CarAire;
    }

    public void setCarAire(String carAire) {
        CarAire = carAire;
    }

    public String getCarTime() {
        return CarTime;
    }

    public void setCarTime(String carTime) {
        CarTime = carTime;
    }

    public String getCarCheckStatus() {
        return CarCheckStatus;
    }

    public void setCarCheckStatus(String carCheckStatus) {
        CarCheckStatus = carCheckStatus;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getAgreeSeatsNum() {
        return AgreeSeatsNum;
    }

    public void setAgreeSeatsNum(String agreeSeatsNum) {
        AgreeSeatsNum = agreeSeatsNum;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getRequirement() {
        return Requirement;
    }

    public void setRequirement(String requirement) {
        Requirement = requirement;
    }

    public String getSeatsNum() {
        return SeatsNum;
    }

    public void setSeatsNum(String seatsNum) {
        SeatsNum = seatsNum;
    }

    public String getDestination() {
        return Destination;
    }

    public void setDestination(String destination) {
        Destination = destination;
    }

    public String getFromAddress() {
        return FromAddress;
    }

    public void setFromAddress(String fromAddress) {
        FromAddress = fromAddress;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
