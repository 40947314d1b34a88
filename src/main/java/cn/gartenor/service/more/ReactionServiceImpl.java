/*
 * Sends one piece of text content with a member id to the feedbacks endpoint and keeps the integer
 * the protocol call returns. The constructor fixes the content and user id, updateData builds and
 * posts the request, and getResult reads the outcome afterwards.
 */
package cn.gartenor.service.more;

import android.content.Context;

import cn.gartenor.protocol.requestBean.ReqBodyRBean;
import cn.gartenor.protocol.service.MRProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;

import org.json.JSONException;

public class ReactionServiceImpl extends BaseService {
    private ReqBodyRBean reqBodyRBean;
    private int result;
    private String textContent;
    private int userid;
    
    
    public ReactionServiceImpl(Context context,String content,int memberid) {
        super(context);
        this.textContent=content;
        this.userid=memberid;
    }

    /**
     * Returns 0, the int default, until updateData has completed without throwing.
     */
    public int getResult() {
        return result;
    }

    @Override
    public void updateData() throws IOException, JSONException {
        
        // A fresh request bean is built on each call, so repeating updateData resends the same
        // content.
        reqBodyRBean=new ReqBodyRBean();
        String keyValue=Encry.md5s(Constants.SITE_ID+Constants.SECKEY);
        reqBodyRBean.setKeyvalue(keyValue);
        reqBodyRBean.setSite_id(Constants.SITE_ID);
        reqBodyRBean.setUser_id(userid);
        reqBodyRBean.setContent(textContent);
        String url=Constants.ACCESS_SERVICE_LINK+"/more/feedbacks.do?param=";
        
    result=MRProtocolImpl.dataProcess(reqBodyRBean, url);
    
    }

    @Override
    public void getMoreData() {
        
    }

}
