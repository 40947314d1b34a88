/*
 * Serializable record of two pictures attached to a supply entry. Each picture has an original
 * URL, an original path and a processed name, alongside three integer ids described at their
 * fields. It also carries a LoadingView reference for display, which is left out of serialization.
 */
package cn.gartenor.dataaccess.bean;

import cn.norvevik.component.LoadingView;

import java.io.Serializable;

public class SupplyPicBean implements Serializable{
	private static final long serialVersionUID = -3481370171542560221L;

	private int id;   //< 服务器上的id
    
    private String pic1Url; // 原始图片Url
    private String pic1Path;// 原始图片路径
    private String pic1Name;// 处理后图片路径
    private String pic2Url; // 原始图片Url
    private String pic2Path;// 原始图片路径
    private String pic2Name;// 处理后图片路径
    private int supplyid;//supply在服务器端id
	private int catid; //分类服务器端id，用于描述分类字段

	/**
	 * Transient, so lv is skipped when the object is serialized and a deserialized copy has lv
	 * null until setLv is called again.
	 */
	private transient LoadingView lv;

	public int getCatid() {
		return catid;
	}

	public void setCatid(int catid) {
		this.catid = catid;
	}

	/**
	 * May return null, both before setLv is called and after deserialization.
	 */
	public LoadingView getLv() {
		return lv;
	}

	public void setLv(LoadingView lv) {
		this.lv = lv;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getSupplyid() {
		return supplyid;
	}
	public void setSupplyid(int supplyid) {
		this.supplyid = supplyid;
	}
	public String getPic1Url() {
		return pic1Url;
	}
	public void setPic1Url(String pic1Url) {
		this.pic1Url = pic1Url;
	}
	public String getPic1Path() {
		return pic1Path;
	}
	public void setPic1Path(String pic1Path) {
		this.pic1Path = pic1Path;
	}
	public String getPic1Name() {
		return pic1Name;
	}
	public void setPic1Name(String pic1Name) {
		this.pic1Name = pic1Name;
	}
	public String getPic2Url() {
		return pic2Url;
	}
	public void setPic2Url(String pic2Url) {
		this.pic2Url = pic2Url;
	}
	public String getPic2Path() {
		return pic2Path;
	}
	public void setPic2Path(String pic2Path) {
		this.pic2Path = pic2Path;
	}
	public String getPic2Name() {
		return pic2Name;
	}
	public void setPic2Name(String pic2Name) {
		this.pic2Name = pic2Name;
	}
	

}
