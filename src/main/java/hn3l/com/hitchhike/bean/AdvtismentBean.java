/*
 * Holds one advertisement image entry as three strings: a link, a saved image path and an image
 * name, with plain getters and setters.
 */
package hn3l.com.hitchhike.bean;

/**
 * 广告bean
 * 
 */
public class AdvtismentBean {

	/**
	 * All three fields start as empty strings, so the getters return non-null values unless a
	 * setter is given null.
	 */
	public AdvtismentBean() {
		this.guidepageimge = "";
		this.guidepageimgeurl = "";
		this.guidepageimgename = "";
	}

	/**
	 * 连接地址
	 */
	private String guidepageimgeurl;
	/**
	 * 保存图片地址
	 */
	private String guidepageimge;
	/**
	 * 图片名称
	 */
	private String guidepageimgename;

	public String getGuidepageimgename() {
		return guidepageimgename;
	}

	public void setGuidepageimgename(String guidepageimgename) {
		this.guidepageimgename = guidepageimgename;
	}

	public String getGuidepageimge() {
		return guidepageimge;
	}

	public void setGuidepageimge(String guidepageimge) {
		this.guidepageimge = guidepageimge;
	}

	public String getGuidepageimgeurl() {
		return guidepageimgeurl;
	}

	public void setGuidepageimgeurl(String guidepageimgeurl) {
		this.guidepageimgeurl = guidepageimgeurl;
	}

}
