/*
 * Response body with a list of CommentBean, a dels int array and a version.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.CommentBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

public class RspCommentListBean extends RspBodyBaseBean {

	/**
	 * Capitalized field that the overriding getVer and setVer read and write, and the only field
	 * they touch.
	 */
	private int Ver;
	private List<CommentBean> comments;
	private int[] dels;

	/**
	 * The comments list starts empty; dels stays null until setDels.
	 */
	public RspCommentListBean() {
		comments = new ArrayList<CommentBean>();
	}

	@Override
	public int getVer() {
		return Ver;
	}

	@Override
	public void setVer(int ver) {
		Ver = ver;
	}

	public List<CommentBean> getComments() {
		return comments;
	}

	public void setComments(List<CommentBean> comments) {
		this.comments = comments;
	}

	public int[] getDels() {
		return dels;
	}

	public void setDels(int[] dels) {
		this.dels = dels;
	}

}
