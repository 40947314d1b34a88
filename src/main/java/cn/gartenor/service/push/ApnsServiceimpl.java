/*
 * Asks the server whether a newer app build or a newer grade record exists, and saves what it
 * finds. The caller must set the request bean before updateData. That method fills in the
 * installed version code and the stored grade version, posts the bean to the apns endpoint, then
 * writes any newer promote or grade data into the private promote_grade preferences.
 */
package cn.gartenor.service.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import cn.gartenor.protocol.requestBean.ReqBodyApnsBean;
import cn.gartenor.protocol.responseBean.RspBodyApnsBean;
import cn.gartenor.protocol.service.ApnsProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;

import java.io.IOException;

import org.json.JSONException;

public class ApnsServiceimpl extends BaseService{
	private ReqBodyApnsBean reqBodyApnsBean;
	private RspBodyApnsBean rspBodyApnsBean;
	/**
	 * Set true by updateData when the server reports a newer build; nothing here resets it to
	 * false, so it stays true for the life of the object.
	 */
	public boolean isPromote;//是否有新版本
	public ApnsServiceimpl (Context context ){
		super(context);
	}
	public ApnsServiceimpl(Context subContext, int user_id) {
		super(subContext);
	}
	public ReqBodyApnsBean getReqBodyApnsBean() {
		return reqBodyApnsBean;
	}
	public void setReqBodyApnsBean(ReqBodyApnsBean reqBodyApnsBean) {
		this.reqBodyApnsBean = reqBodyApnsBean;
	}
	public void setRspBodyApnsBean(RspBodyApnsBean rspBodyApnsBean) {
		this.rspBodyApnsBean = rspBodyApnsBean;
	}
	public RspBodyApnsBean getRspBodyApnsBean() {
		return rspBodyApnsBean;
	}
	@Override
	public void updateData() throws IOException, JSONException {
		String url = Constants.ACCESS_SERVICE_LINK+"/apns.do?param=";
		// Zero when the package lookup fails, so any positive server version then counts as newer.
		int versionCode = getVersionCode(context);
		reqBodyApnsBean.setPromote_ver(versionCode);
		SharedPreferences sp = context.getSharedPreferences("promote_grade", Context.MODE_PRIVATE);
		// Defaults to 0 when no grade has been stored yet.
		int ver_g =  sp.getInt("grade_ver", 0);
		reqBodyApnsBean.setGrade_ver(ver_g);
		this.rspBodyApnsBean = (RspBodyApnsBean) ApnsProtocolImpl.dataProcess(reqBodyApnsBean, url);
		if(rspBodyApnsBean != null){
			int newver_p = this.rspBodyApnsBean.getPromote_ver();
			// Example: installed 12, server 13 stores promote_url and remark and sets isPromote;
			// server 12 or lower changes nothing.
			if(newver_p > versionCode){
				isPromote = true;
				sp.edit().putString("promote_url", this.rspBodyApnsBean.getPromote_url()).putString("remark", this.rspBodyApnsBean.getRemark()).commit();
			}
			int newver_g = this.rspBodyApnsBean.getGrade_ver();
			// Example: stored grade 3, server 5 sets hasMark and saves grade 5 with its URL, so
			// the next call sends 5 and repeats this only for a later grade.
			if(newver_g > ver_g){
				sp.edit().putBoolean("hasMark", true).putInt("grade_ver", newver_g).putString("grade_url", this.rspBodyApnsBean.getGrade_url()).commit();
			}
			
		}
	}
	@Override
	public void getMoreData() {
	}
	private int getVersionCode(Context ctx){
		 int versionCode = 0;
	      try {
			versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
}
