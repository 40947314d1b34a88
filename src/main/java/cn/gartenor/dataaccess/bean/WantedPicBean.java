/*
 * Serializable record of two pictures attached to a wanted entry. It has the same fields as
 * SupplyPicBean, with wantedid in place of supplyid, plus a LoadingView reference for display.
 */
package cn.gartenor.dataaccess.bean;

import cn.norvevik.component.LoadingView;

import java.io.Serializable;

public class WantedPicBean implements Serializable{

	/**
	 * Explicit UID, so it is not recomputed when the class changes.
	 */
	private static final long serialVersionUID = 1L;

	private int id;   //< 服务器上的id
    
    private String pic1Url; // 原始图片Url
    private String pic1Path;// 原始图片路径
    private String pic1Name;// 处理后图片路径
    private String pic2Url; // 原始图片Url
    private String pic2Path;// 原始图片路径
    private String pic2Name;// 处理后图片路径
    private int wantedid;//wanted在服务器端id
	private int catid; //分类服务器端id，用于描述分类字段

	/**
	 * Not transient, unlike SupplyPicBean's lv: serializing an instance with lv set also
	 * serializes the LoadingView, which throws NotSerializableException unless that class is
	 * Serializable.
	 */
	private LoadingView lv;

	
	
	/**
	 * Returns null until setLv is called.
	 */
	public LoadingView getLv() {
		return lv;
	}
	public void setLv(LoadingView lv) {
		this.lv = lv;
	}
	public int getCatid() {
		return catid;
	}
	public void setCatid(int catid) {
		this.catid = catid;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getWantedid() {
		return wantedid;
	}
	public void setWantedid(int wantedid) {
		this.wantedid = wantedid;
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
