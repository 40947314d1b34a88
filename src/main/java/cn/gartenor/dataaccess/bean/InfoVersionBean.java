/*
 * Plain getter/setter pair holding a category id and the version number of that category's
 * information.
 */
package cn.gartenor.dataaccess.bean;

public class InfoVersionBean {
	private int cat_id;		//info目录信息ID
	private int ver;		//这类信息目录下的信息版本号
	
	public int getCat_id() {
		return cat_id;
	}
	public void setCat_id(int catId) {
		cat_id = catId;
	}
	public int getVer() {
		return ver;
	}
	public void setVer(int ver) {
		this.ver = ver;
	} 
	
	
	
}
