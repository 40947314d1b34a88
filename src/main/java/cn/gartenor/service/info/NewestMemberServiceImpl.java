/*
 * Keeps a local list of newest members in step with the server, using a version stored under the
 * name newestMember. updateData sends that version, and when the reply carries a higher one it
 * deletes the listed ids, inserts the returned members, trims the table to 20 rows and stores the
 * new version. getNewestMemberList reads the stored rows back.
 */
package cn.gartenor.service.info;

import android.content.Context;

import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.dataaccess.daoimpl.NewestMemberDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyVersionDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyIndexMemberBean;
import cn.gartenor.protocol.responseBean.RspBodyNewestMemberBean;
import cn.gartenor.protocol.service.MemberListProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class NewestMemberServiceImpl extends BaseService {
	
	private	NewestMemberDaoImpl newestMemberDaoImpl;
	private SupplyVersionDaoImpl supplyVersionDaoImpl;
	private String 	url = "";
	
	
	public NewestMemberServiceImpl(Context context) {
		super(context);
		
		newestMemberDaoImpl = new NewestMemberDaoImpl(context);
		supplyVersionDaoImpl = new SupplyVersionDaoImpl(context);
	}

	@Override
	public void updateData() throws IOException, JSONException {
		
		ReqBodyIndexMemberBean  reqBodyIndexMemberBean = new ReqBodyIndexMemberBean();
		
		//抽取新鲜数据时，先取得旧版本号
		int oldver = supplyVersionDaoImpl.getVersion("newestMember");
		
        //生成key值
	    String keyvalue = Encry.md5s(Constants.SITE_ID+Constants.SECKEY);
	    reqBodyIndexMemberBean.setKeyvalue(keyvalue);
	    reqBodyIndexMemberBean.setVer(oldver);
	    reqBodyIndexMemberBean.setSite_id(Constants.SITE_ID);

	    url = Constants.ACCESS_SERVICE_LINK+"/newest.do?param=";
	    
	    RspBodyNewestMemberBean rspBodyNewestMemberBean = 
	    		MemberListProtocolImpl.dataProcess(reqBodyIndexMemberBean,url);
	    
	    
	    // A null response, or a version equal to or lower than the stored one, leaves both the
	    // table and the stored version untouched.
	    if(rspBodyNewestMemberBean!= null){
	    	
	    	//读取新版本号
	    	int newver = rspBodyNewestMemberBean.getVer();
	    	
	    	if(newver > oldver){

	    		 //新版本大于旧版本，则需要更新

	    		int ids[] = rspBodyNewestMemberBean.getDelIds();

	    		// Only the ids the server lists are removed here; the returned members are
	    		// inserted without first deleting their own ids.
	    		if(ids != null){

	    			//根据ID删除数据
	    			newestMemberDaoImpl.delete(ids);  
	    		}

	    		//获取新的会员信息
	    		List<MailListBean> memberBeans = rspBodyNewestMemberBean.getMemberInfos();
	    		//把新会员信息添加到数据库
	    		newestMemberDaoImpl.insert(memberBeans);  

	    		//只保留最新的20条记录
	    		int n = newestMemberDaoImpl.queryCount();
	    		// E.g. 23 rows after the insert means the 3 oldest are removed.
	    		if(n > 20){
	    			newestMemberDaoImpl.deleteOldest(n-20);
	    		}
	    		// Stored after the table changes, so a failure before this point keeps the old
	    		// version and the next call asks again.
	    		supplyVersionDaoImpl.update("newestMember",rspBodyNewestMemberBean.getVer());
           }
	    }
	}

	@Override
	public void getMoreData() {
	}
	
	//读取数据库里的所有最新会员数据列表
	public List<MailListBean> getNewestMemberList(){
		// Exceptions from this query are not caught here and reach the caller.
		return newestMemberDaoImpl.query();
		
	}

}
