/*
 * Fetches the list of activities the current user joined and stores the reply in the public
 * response. updateData stamps key value, site id and Constants.USER_ID onto the caller-filled
 * request, and getMoreData reuses it, so paging depends only on what the caller changed in request
 * between calls.
 */
package cn.gartenor.service.platform;

import android.content.Context;

import cn.gartenor.protocol.requestBean.platform.ReqMyAtListBean;
import cn.gartenor.protocol.responseBean.platform.RspMyAtListBean;
import cn.gartenor.protocol.service.platform.MyAtListProtocol;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;

/**
 * @see 我参加的活动（历史）
 */
public class MyAtListServiceImpl extends BaseService {
    public ReqMyAtListBean request = new ReqMyAtListBean();
    public RspMyAtListBean response;

    public MyAtListServiceImpl(Context context) {
        super(context);
    }

    @Override
    public void updateData() throws IOException {
        String url = Constants.ACCESS_SERVICE_LINK + "/member/joinactivitylist.do?param=";

        request.keyvalue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
        request.site_id = Constants.SITE_ID;
        request.user_id = Constants.USER_ID;

        // Every call replaces response, so earlier pages are not kept here.
        this.response = MyAtListProtocol.dataProcess(request, url);
    }

    // 下一页：调用方已把 join_time 设为最后一条的报名时间，请求同上
    @Override
    public void getMoreData() throws IOException {
        updateData();
    }

}
