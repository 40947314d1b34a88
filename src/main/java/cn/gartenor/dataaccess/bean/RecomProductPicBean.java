/*
 * Holds six picture strings, a name, a path and a URL for each of two pictures, with all-lowercase
 * accessor names such as getPic1name. Fields start null, and setters store values unchecked.
 */
package cn.gartenor.dataaccess.bean;

public class RecomProductPicBean {
	private String pic1name;
	private String pic1path;
	private String pic1url;
	private String pic2name;
	private String pic2path;
	private String pic2url;
	
	
	public String getPic1name() {
		return pic1name;
	}
	public void setPic1name(String pic1name) {
		this.pic1name = pic1name;
	}
	public String getPic1path() {
		return pic1path;
	}
	public void setPic1path(String pic1path) {
		this.pic1path = pic1path;
	}
	public String getPic1url() {
		return pic1url;
	}
	public void setPic1url(String pic1url) {
		this.pic1url = pic1url;
	}
	public String getPic2name() {
		return pic2name;
	}
	public void setPic2name(String pic2name) {
		this.pic2name = pic2name;
	}
	public String getPic2path() {
		return pic2path;
	}
	public void setPic2path(String pic2path) {
		this.pic2path = pic2path;
	}
	public String getPic2url() {
		return pic2url;
	}
	public void setPic2url(String pic2url) {
		this.pic2url = pic2url;
	}

	
	
}
