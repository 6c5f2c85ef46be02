/*
 * Holds one news article entry: article ID, user ID, publish date, description, image URL and
 * title as strings, plus an int image identifier, each with a plain getter and setter.
 */
package hn3l.com.hitchhike.bean;

public class InformationBean {
	
	/**  文章ID */
	private String ArtileId;
	/**  用户ID */
	private String ID;
	/**  文章发布时间 */
	private String NewsDate;
	/**  文章描述 */
	private String NewsDec;
	/**  文章路径 */
	private String NewsImgUrl;
	/**  文章标题 */
	private String NewsTitle;
	/**  图片ID */
	private int Imageview;


	/**
	 * Imageview is the only int field, so it reads as 0 rather than null until it is set.
	 */
	public int getImageview() {
		return Imageview;
	}

	public void setImageview(int imageview) {
		Imageview = imageview;
	}

	public String getArtileId() {
		return ArtileId;
	}

	public void setArtileId(String artileId) {
		ArtileId = artileId;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getNewsDate() {
		return NewsDate;
	}

	public void setNewsDate(String newsDate) {
		NewsDate = newsDate;
	}

	public String getNewsDec() {
		return NewsDec;
	}

	public void setNewsDec(String newsDec) {
		NewsDec = newsDec;
	}

	public String getNewsImgUrl() {
		return NewsImgUrl;
	}

	public void setNewsImgUrl(String newsImgUrl) {
		NewsImgUrl = newsImgUrl;
	}

	public String getNewsTitle() {
		return NewsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		NewsTitle = newsTitle;
	}

}
