/*
 * Persists the about-us record in the T_MORE_ABOUT_US table. insert writes one RspBodyAboutUS as a
 * row, deleteAll empties the table, and query reads rows back into a bean. Each method puts the
 * database from the inherited dataBaseHelper into the shared db field. insert and query release it
 * through closeDB in a finally block, and they log their exceptions under the "norvevik" tag
 * instead of throwing them.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.protocol.responseBean.RspBodyAboutUS;

public class AboutUsDaoImpl extends BaseDao {

    public AboutUsDaoImpl(Context context) {
        super(context);
    }

    /**
     * 返回是否成功
     * */
    public boolean insert(RspBodyAboutUS rspBodyAboutUS){
    	
        // Stays false only if opening the database throws; a failing insert statement is caught
        // inside the loop, so the method still returns true.
        boolean result = false;
        try {
        	db = dataBaseHelper.getWritableDatabase();
        	
        	// The loop runs exactly once (i = 0), inserting a single row.
        	for(int i = 0 ; i < 1 ; i ++ ){
        	    try {
        		// The 17 bound values follow the column list in order, so adding a column means
        		// changing the column list, the placeholders and the array together.
        		db.execSQL(
			"insert into " + DataBaseHelper.T_MORE_ABOUT_US
			+ "(ver,id,companyname,url,addr,content,logo,logopath,logoname,contact,tel,mobile,fax,mail,lng "
			+ ",lat,weibo) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] {
					rspBodyAboutUS.getVer(),
					rspBodyAboutUS.getId(),
					rspBodyAboutUS.getCompanyname(),
					rspBodyAboutUS.getUrl(),
					rspBodyAboutUS.getAddr(),
					rspBodyAboutUS.getContent(),
					rspBodyAboutUS.getLogo(),
					rspBodyAboutUS.getLogoPath(),
					rspBodyAboutUS.getLogoName(),
					rspBodyAboutUS.getContact(),
					rspBodyAboutUS.getTel(),
					rspBodyAboutUS.getMobile(),
					rspBodyAboutUS.getFax(),
					rspBodyAboutUS.getMail(),
					rspBodyAboutUS.getLng(),
					rspBodyAboutUS.getLat(),
					rspBodyAboutUS.getWeibo(),
			});
        	    }catch(Exception e){
        		Log.e("norvevik", e.getMessage());
        	    }
        	}
       	
        	result = true;
			
	} catch (Exception e) {
		Log.e("norvevik", e.getMessage());
			}finally{

			    // Runs on both success and failure, so closeDB's count bookkeeping happens once
			    // per call.
			    closeDB();
			}  
        return result;
    }
    /**
     * 清空全部数据
     * */
    public void deleteAll(){
	// There is no try block here, so an SQL error propagates to the caller.
	String sqlStr = "delete from " + DataBaseHelper.T_MORE_ABOUT_US;
	db = dataBaseHelper.getWritableDatabase();
	db.execSQL(sqlStr);    	
    }
	
    public RspBodyAboutUS query(){
    	// A fresh bean is stored in the field on every call. If the table is empty, it is returned
    	// with every field at its default. If several rows exist, each one overwrites the
    	// previous, so the last row read wins.
    	rspBodyAboutUS = new RspBodyAboutUS();
    	try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from " + DataBaseHelper.T_MORE_ABOUT_US, null);
			while (cursor.moveToNext()) {
				rspBodyAboutUS.setVer(cursor.getInt(cursor.getColumnIndex("ver")));
				rspBodyAboutUS.setId(cursor.getInt(cursor.getColumnIndex("id")));
				rspBodyAboutUS.setCompanyname(cursor.getString(cursor.getColumnIndex("companyname")));
				rspBodyAboutUS.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				rspBodyAboutUS.setAddr(cursor.getString(cursor.getColumnIndex("addr")));
				rspBodyAboutUS.setContent(cursor.getString(cursor.getColumnIndex("content")));
				rspBodyAboutUS.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
				rspBodyAboutUS.setLogoPath(cursor.getString(cursor.getColumnIndex("logopath")));
				rspBodyAboutUS.setLogoName(cursor.getString(cursor.getColumnIndex("logoname")));
				rspBodyAboutUS.setContact(cursor.getString(cursor.getColumnIndex("contact")));
				rspBodyAboutUS.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				rspBodyAboutUS.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));		
				rspBodyAboutUS.setFax(cursor.getString(cursor.getColumnIndex("fax")));
				rspBodyAboutUS.setMail(cursor.getString(cursor.getColumnIndex("mail")));
				// Coordinates are read back as doubles, whatever type getLng and getLat gave at
				// insert time.
				rspBodyAboutUS.setLng(cursor.getDouble(cursor.getColumnIndex("lng")));
				rspBodyAboutUS.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
				rspBodyAboutUS.setWeibo(cursor.getString(cursor.getColumnIndex("weibo")));
			}
			if (cursor != null)
				cursor.close();
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}finally{
			    closeDB();
		}
		return rspBodyAboutUS;
    }
    
   /**
    * Holds the bean built by the latest query call; each call replaces it.
    */
   RspBodyAboutUS rspBodyAboutUS;
    
}
