/*
 * Data holder for the two pictures of one news item, linked to it by infoId. Each picture has
 * three parallel fields, a name, a path and a url. All six are set independently, with no check
 * that a trio refers to the same image.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 功能描述: 新闻图片<br>
 */
public class InfoPic {
	private int id;
	private int infoId;	// 所属信息id
	/**
	 * Name, path and url of the first picture; the pic2 fields below repeat the same layout.
	 */
	private String pic1Name;
	private String pic1Path;
	private String pic1Url;
	private String pic2Name;
	private String pic2Path;
	private String pic2Url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getInfoId() {
		return infoId;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public String getPic1Name() {
		return pic1Name;
	}

	public void setPic1Name(String pic1Name) {
		this.pic1Name = pic1Name;
	}

	public String getPic1Path() {
		return pic1Path;
	}

	public void setPic1Path(String pic1Path) {
		this.pic1Path = pic1Path;
	}

	public String getPic1Url() {
		return pic1Url;
	}

	public void setPic1Url(String pic1Url) {
		this.pic1Url = pic1Url;
	}

	public String getPic2Name() {
		return pic2Name;
	}

	public void setPic2Name(String pic2Name) {
		this.pic2Name = pic2Name;
	}

	public String getPic2Path() {
		return pic2Path;
	}

	public void setPic2Path(String pic2Path) {
		this.pic2Path = pic2Path;
	}

	public String getPic2Url() {
		return pic2Url;
	}

	public void setPic2Url(String pic2Url) {
		this.pic2Url = pic2Url;
	}
}
