/*
 * Holds an ID, a ride ID and a name as strings, with plain getters and setters and no checks.
 */
package hn3l.com.hitchhike.bean;

public class PersonBean {
	/**
	 * 行程ID
	 */
	private String ID;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getRideID() {
		return RideID;
	}

	public void setRideID(String rideID) {
		RideID = rideID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	private String RideID;
	/**
	 * 用户名字
	 */
	private String Name;

}
