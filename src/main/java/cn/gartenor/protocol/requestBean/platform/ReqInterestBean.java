/*
 * Request of three public fields: site id, key string and info id.
 */
package cn.gartenor.protocol.requestBean.platform;

public class ReqInterestBean {
		public int site_id ;
		public String keyvalue ;
		public int info_id ;
}
