/*
 * Loads one page of comments from the server. The constructor fixes type, infoId and commentId.
 * updateData sends them, together with a site key and a version number, through
 * CommentListProtocolImpl. It keeps the returned comments only when the reply's version exceeds
 * the one sent. getcommentBeans then exposes them; it returns null until a reply has been
 * accepted.
 */
package cn.gartenor.service.comment;

import android.content.Context;

import cn.gartenor.dataaccess.bean.CommentBean;
import cn.gartenor.dataaccess.daoimpl.CommentDaoImpl;
import cn.gartenor.protocol.requestBean.ReqCommentListBean;
import cn.gartenor.protocol.responseBean.RspCommentListBean;
import cn.gartenor.protocol.service.CommentListProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/*
 * 评论列表的Serviceimpl类 描述：评论列表功能
 */
public class CommentIndexService extends BaseService {
	private int type;
	private int infoId;
	private int commentId;
	private ReqCommentListBean reqCommentListBean;
	private RspCommentListBean rspCommentListBean;
	private List<CommentBean> commentBeans;
	private CommentDaoImpl commentDaoImpl;

	/**
	 * 构造函数
	 */
	public CommentIndexService(Context context, int type, int infoId,
			int commentid) {
		super(context);
		this.type = type;
		this.infoId = infoId;
		this.commentId = commentid;
		rspCommentListBean = new RspCommentListBean();
		commentDaoImpl = new CommentDaoImpl(context);
	}

	@Override
	public void updateData() throws IOException, JSONException {
		reqCommentListBean = new ReqCommentListBean();
		int oldVer = 0;
		// With commentId 0 the version sent is 0, so a reply with version 0 is rejected. With any
		// other commentId it is -1, so a reply with version 0 is accepted (0 > -1).
		if (commentId != 0) {
			oldVer = -1;
		}
		// The key is Encry.md5s of the site id text followed by Constants.SECKEY; the publish and
		// index services build it the same way.
		String keyvalue = Encry.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY);
		reqCommentListBean.setKeyvalue(keyvalue);
		reqCommentListBean.setVer(oldVer);
		reqCommentListBean.setSite_id(Constants.SITE_ID);
		reqCommentListBean.setType(type);
		reqCommentListBean.setInfo_id(infoId);
		reqCommentListBean.setComment_id(commentId);
		String url = Constants.ACCESS_SERVICE_LINK + "/comment/list.do?param=";
		rspCommentListBean = CommentListProtocolImpl.dataProcess(
				reqCommentListBean, url);
		if (rspCommentListBean != null) {
			// On a null reply or a version that is not newer, commentBeans keeps whatever an
			// earlier call stored.
			if (rspCommentListBean.getVer() > oldVer) {
				commentBeans = rspCommentListBean.getComments();
			}
		}
	}

	public List<CommentBean> getcommentBeans() {
		return commentBeans;
	}

	/**
	 * Paging is not implemented; this is intentionally empty.
	 */
	@Override
	public void getMoreData() {

	}

}
