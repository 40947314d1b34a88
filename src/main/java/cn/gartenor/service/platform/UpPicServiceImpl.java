/*
 * Uploads a bitmap for an activity along with the current user id, keeping the server's reply in
 * response. Callers set bmData and the request's other fields before calling updateData, which
 * stamps the key value, site id and user id and hands the bitmap to the protocol beside the
 * request.
 */
package cn.gartenor.service.platform;

import android.content.Context;
import android.graphics.Bitmap;

import cn.gartenor.protocol.requestBean.platform.ReqUpPicBean;
import cn.gartenor.protocol.responseBean.platform.RspUpPicBean;
import cn.gartenor.protocol.service.platform.UpPicProtocol;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;

/**
 * @see 上传图片
 */
public class UpPicServiceImpl extends BaseService {
    public ReqUpPicBean request = new ReqUpPicBean();
    public RspUpPicBean response;

    /**
     * Not cleared after upload, so a second updateData sends the same image again.
     */
    public Bitmap bmData;

    public UpPicServiceImpl(Context context) {
        super(context);
    }

    @Override
    public void updateData() throws IOException {
        String url = Constants.ACCESS_SERVICE_LINK + "/uploadactivityimage.do?param=";

        request.keyvalue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
        request.site_id = Constants.SITE_ID;
        request.user_id = Constants.USER_ID;

        this.response = UpPicProtocol.dataProcess(request, url, bmData);
    }

    @Override
    public void getMoreData() {
    }
}
