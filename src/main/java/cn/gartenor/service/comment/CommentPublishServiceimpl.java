/*
 * Publishes a comment. The caller first sets a request bean with setReqBodyCommentBean. updateData
 * then adds the site key and site id and sends the bean through CommentPublishProtocolImpl to the
 * comment publish URL. It records the reply's result flag for getResult and keeps the reply for
 * getcount.
 */
package cn.gartenor.service.comment;

import android.content.Context;

import cn.gartenor.protocol.requestBean.ReqBodyCommentBean;
import cn.gartenor.protocol.responseBean.RspBodyCommentBean;
import cn.gartenor.protocol.service.CommentPublishProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;

import org.json.JSONException;

/*
 * 评论插入的Serviceimpl类 描述：评论插入功能
 */
public class CommentPublishServiceimpl extends BaseService {
	private RspBodyCommentBean rspBodyCommentBean;
	private ReqBodyCommentBean reqBodyCommentBean;
	/**
	 * Starts at 0 and is only overwritten by a non-null reply, so it still holds an earlier value
	 * after a failed call.
	 */
	private int ret = 0;

	public CommentPublishServiceimpl(Context context) {
		super(context);
	}

	/**
	 * 返回服务器传回的发表结果标记
	 * 
	 * @return
	 */
	public int getResult() {
		return ret;
	}

	public void setReqBodyCommentBean(ReqBodyCommentBean reqBodyCommentBean) {
		this.reqBodyCommentBean = reqBodyCommentBean;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		// Without a request bean no request is made and the previous result is kept.
		if (reqBodyCommentBean != null) {
			String keyvalue = Encry.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY);
			reqBodyCommentBean.setKeyValue(keyvalue);
			reqBodyCommentBean.setSite_id(Constants.SITE_ID);
			String url = Constants.ACCESS_SERVICE_LINK
					+ "/comment/pro.do?param=";
			rspBodyCommentBean = (RspBodyCommentBean) CommentPublishProtocolImpl
					.dataProcess(reqBodyCommentBean, url);
			if (rspBodyCommentBean != null) {
				ret = rspBodyCommentBean.getRet();
			}

		}
	}

	/**
	 * Reads the last reply, so it should only be called after updateData has received one.
	 */
	public int getcount() {
		return rspBodyCommentBean.getCount();
	}

	@Override
	public void getMoreData() {

	}

}
