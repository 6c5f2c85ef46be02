/*
 * Holds one history entry for a vehicle, made up of an ID, a route line and a time, all stored as
 * strings with plain getters and setters.
 */
package hn3l.com.hitchhike.bean;

public class CarHistoryBean {
	// 车辆历史行程bean 创建与剪贴
	private String ID;

	private String HistoryLine;

	private String historyTime;
	

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getHistoryLine() {
		return HistoryLine;
	}

	public void setHistoryLine(String historyLine) {
		HistoryLine = historyLine;
	}

	public String getHistoryTime() {
		return historyTime;
	}

	public void setHistoryTime(String historyTime) {
		this.historyTime = historyTime;
	}
}
