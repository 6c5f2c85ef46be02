/*
 * Holds one past ride: ride ID, driver name, plate, start time, path and status as strings, plus
 * the list of PassengerBean riders on that trip. The passenger list starts empty, and toString
 * prints every field, including each passenger through PassengerBean's own toString.
 */
package hn3l.com.hitchhike.bean;

import java.util.ArrayList;
import java.util.List;

public class CarHistoryLineBean {

	private String RideID;
	private String TrueName;
	private String PlateNum;
	private String StartTime;
	private String path;
	private String status;
	/**
	 * Starts as an empty ArrayList, so getPassenger never returns null unless setPassenger is
	 * called with null.
	 */
	private List<PassengerBean> passenger = new ArrayList<>();

	public String getRideID() {
		return RideID;
	}

	public void setRideID(String rideID) {
		RideID = rideID;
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

	public List<PassengerBean> getPassenger() {
		return passenger;
	}

	/**
	 * Stores the caller's list itself without copying it, so later changes to that list show up
	 * here, and getPassenger also hands out the live list.
	 */
	public void setPassenger(List<PassengerBean> passenger) {
		this.passenger = passenger;
	}

	@Override
	public String toString() {
		// The passenger list prints through List.toString, which calls PassengerBean.toString for
		// each element.
		return "CarHistoryLineBean{" + "RideID='" + RideID + '\''
				+ ", TrueName='" + TrueName + '\'' + ", PlateNum='" + PlateNum
				+ '\'' + ", StartTime='" + StartTime + '\'' + ", path='" + path
				+ '\'' + ", status='" + status + '\'' + ", passenger="
				+ passenger + '}';
	}
}
