/*
 * Data holder for one category on the More page: id, name and an image held as a name, a local
 * path and a url. It does not extend MoreBaseBean, and its three image fields are set
 * independently with no check that they match.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 功能描述: 更多分类<br>
 */
public class MoreCatBean {
	private int id;
	private String imgname;
	private String imgpath;
	private String imgurl;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImgname() {
		return imgname;
	}

	public void setImgname(String imgname) {
		this.imgname = imgname;
	}

	public String getImgpath() {
		return imgpath;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
