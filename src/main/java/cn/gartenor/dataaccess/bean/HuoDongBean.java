/*
 * Serializable data holder for one activity. It exposes public fields only, including integer time
 * values, coordinates kept as text and two lists of PictureBean pictures, so callers read and
 * write the fields directly.
 */
package cn.gartenor.dataaccess.bean;

import java.io.Serializable;
import java.util.List;

public class HuoDongBean implements Serializable{

	private static final long serialVersionUID = -6439516630412293652L;
    
	public int id;
    public String organizer; 
    public String title;    //名称
    public int activity_img_num;
    public String pic;    //缩略图
    public int begin_time;
    public int end_time;
    public int reg_end_time;
    /**
     * Kept as a String, paired with point_lat.
     */
    public String point_lng;        
    public String point_lat;    //目的地纬度
    public String address;
    public int interests;        //收藏人数
    public int sum;        //参与人数
    public String phone;
    public String report_url;
    public String desc;    //活动介绍
    public List<PictureBean> pics;
    public List<PictureBean> activity_img;
    public int join_time;
    public int is_join;
    
}
