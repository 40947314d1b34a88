/*
 * Serializable message record with public id, creation time, content and link fields; it has no
 * behaviour.
 */
package cn.gartenor.dataaccess.bean;

import java.io.Serializable;

public class MinisecMsg implements Serializable {
    
	private static final long serialVersionUID = 1L;
	
	
	public int id; //消息id
    public int created;//创建时间
    public String content;//具体内容,
    public String url;        // 链接地址
}
