/*
 * Request body of public fields set directly, extending ReqBodyBaseBean with site, user, type, end
 * time and info ids plus a key string.
 */
package cn.gartenor.protocol.requestBean.platform;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

public class ReqAtListBean extends ReqBodyBaseBean {
		
   public int site_id ;
   public int ver ;
   public int user_id ;
   public String keyvalue;
   public int type;
   public int end_time ;
   public int info_id ;
}
