/*
 * Serializable picture record with id, image path, description and thumbnail; HuoDongBean holds
 * lists of these.
 */
package cn.gartenor.dataaccess.bean;

import java.io.Serializable;

public class PictureBean implements Serializable{

	private static final long serialVersionUID = -5923178784109193826L;
	public int id;
	public String img_path;
	public String desc;
    public String thumb_pic;


}
