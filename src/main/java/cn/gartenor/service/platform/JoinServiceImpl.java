/*
 * Posts a request to join an activity for the current Constants.USER_ID and tracks joined ids
 * locally in the "member_key" preferences. put, get and remove keep one entry per id, keyed by its
 * decimal string, independent of the network call.
 */
package cn.gartenor.service.platform;

import android.content.Context;
import android.content.SharedPreferences;

import cn.gartenor.protocol.requestBean.platform.ReqJoinBean;
import cn.gartenor.protocol.responseBean.platform.RspJoinBean;
import cn.gartenor.protocol.service.platform.JoinProtocol;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;

/**
 * @see 参加
 */
public class JoinServiceImpl extends BaseService {
    public ReqJoinBean request = new ReqJoinBean();
    public RspJoinBean response;
    private SharedPreferences preferences;

    public JoinServiceImpl(Context context) {
        super(context);
        preferences = context.getSharedPreferences("member_key", Context.MODE_PRIVATE);
    }

    public void put(int id) {
        SharedPreferences.Editor e = preferences.edit();
        e.putInt(id + "", id);
        e.commit();
    }

    public int get(int id) {
        // Returns 0 for an id never put or since removed, which also makes an id of 0
        // indistinguishable from an absent one.
        return preferences.getInt(id + "", 0);
    }
    
    public void remove(int id){
        preferences.edit().remove(id+"").commit();
    }

    @Override
    public void updateData() throws IOException {
        String url = Constants.ACCESS_SERVICE_LINK + "/attendactivity.do?param=";

        request.keyvalue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
        request.site_id = Constants.SITE_ID;
        // The user id is read at call time, so it reflects whatever Constants.USER_ID holds then.
        request.user_id = Constants.USER_ID;

        this.response = JoinProtocol.dataProcess(this.request, url);
    }

    @Override
    public void getMoreData() {
    }
}
