/*
 * Holds the list of PictureBean entries for an activity's images.
 */
package cn.gartenor.protocol.responseBean.platform;

import cn.gartenor.dataaccess.bean.PictureBean;

import java.util.ArrayList;

public class RspAtPicListBean {
	
    /** 图片的列表*/
    public ArrayList<PictureBean> activity_img;
}
