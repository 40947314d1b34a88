/*
 * Posts an interest request for an activity and remembers ids locally in the "client_key"
 * preferences. put and get record and look up an id, and updateData stamps the key value and site
 * id before posting; the two are independent, so callers decide when to record an id.
 */
package cn.gartenor.service.platform;

import android.content.Context;
import android.content.SharedPreferences;

import cn.gartenor.protocol.requestBean.platform.ReqInterestBean;
import cn.gartenor.protocol.responseBean.platform.RspInterestBean;
import cn.gartenor.protocol.service.platform.InterestProtocol;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;

/**
 * @see 感兴趣
 */
public class InterestServiceImpl extends BaseService {
    public ReqInterestBean request = new ReqInterestBean();
    public RspInterestBean response;
    private SharedPreferences preferences;

    public InterestServiceImpl(Context context) {
        super(context);
        preferences = context.getSharedPreferences("client_key", Context.MODE_PRIVATE);
    }

    public void put(int id) {
        SharedPreferences.Editor e = preferences.edit();
        e.putInt(id + "", id);
        e.commit();
    }

    public int get(int id) {
        // Returns the stored id, or 0 when absent: after put(15), get(15) is 15 and get(16) is 0,
        // so an id of 0 cannot be told apart from an absent one.
        return preferences.getInt(id + "", 0);
    }

    @Override
    public void updateData() throws IOException {
        String url = Constants.ACCESS_SERVICE_LINK + "/activityinterest.do?param=";

        request.keyvalue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
        request.site_id = Constants.SITE_ID;

        this.response = InterestProtocol.dataProcess(this.request, url);
    }

    @Override
    public void getMoreData() {
    }
}
