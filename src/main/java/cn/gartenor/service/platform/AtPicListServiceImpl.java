/*
 * Requests the picture list for an activity and leaves the reply in the public response field.
 * Callers fill the request's other fields; updateData only stamps the key value and site id before
 * posting, and getMoreData does nothing.
 */
package cn.gartenor.service.platform;

import android.content.Context;

import cn.gartenor.protocol.requestBean.platform.ReqAtPicListBean;
import cn.gartenor.protocol.responseBean.platform.RspAtPicListBean;
import cn.gartenor.protocol.service.platform.AtPicListProtocol;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;

/**
 * @see 活动图片列表服务
 */
public class AtPicListServiceImpl extends BaseService {
    public ReqAtPicListBean request = new ReqAtPicListBean();
    public RspAtPicListBean response;

    public AtPicListServiceImpl(Context context) {
        super(context);
    }

    @Override
    public void updateData() throws IOException {
        String url = Constants.ACCESS_SERVICE_LINK + "/activityimglist.do?param=";

        request.keyvalue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
        request.site_id = Constants.SITE_ID;

        // Each call overwrites response, so a call that throws leaves the previous reply in place.
        this.response = AtPicListProtocol.dataProcess(this.request, url);
    }

    @Override
    public void getMoreData() {
    }

}
