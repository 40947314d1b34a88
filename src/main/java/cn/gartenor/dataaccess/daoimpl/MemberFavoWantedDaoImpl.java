/*
 * Stores favourited wanted entries: WantedBean fields map to same-named columns of T_TRADE_FAVO,
 * and T_PIC_TRADE holds their pictures keyed by wantedid. Each method opens the inherited db
 * itself and ends in closeDB() from a finally block, so no call order is needed between them.
 * Errors are logged under the "norvevik" tag and surface only as false, 0 or null.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.WantedBean;

import java.util.ArrayList;
import java.util.List;

public class  MemberFavoWantedDaoImpl  extends BaseDao {
	

	public MemberFavoWantedDaoImpl(Context context) {
		super(context);
	}
	
	/**
	 * Inserts a new row for each non-null bean instead of changing existing ones; the shared
	 * ContentValues is cleared after each insert so no field leaks into the next bean. True means
	 * the loop finished, not that every db.insert succeeded, since their return values are not
	 * read.
	 */
	public boolean update(List<WantedBean> wantedBeanList){
		boolean flag = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			for (int i = 0; i < wantedBeanList.size(); i++) {
				WantedBean bean = wantedBeanList.get(i);
				if(bean!=null){
					cv.put("user_id", bean.getUserId());
					cv.put("favo_id", bean.getFavoId());
					cv.put("catid",bean.getCatid());
					cv.put("title", bean.getTitle());
					cv.put("desc", bean.getDesc());
					cv.put("contact", bean.getContact());
					cv.put("tel", bean.getTel());
					cv.put("picUrl", bean.getPicUrl());
					cv.put("picPath", bean.getPicPath());
					cv.put("picName", bean.getPicName());
					cv.put("created", bean.getCreated());
					cv.put("updatetime", bean.getUpdatetime());
					cv.put("id", bean.getId());
					db.insert(dataBaseHelper.T_TRADE_FAVO, null, cv);
					cv.clear();
				}
			}
			flag  = true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally{
			closeDB();
		}
		return flag;
	}
	
	/**
	 * Single-row form of the insert; a null bean returns false without writing, and otherwise true
	 * follows the db.insert call whatever it returns.
	 */
	public boolean insert(WantedBean wantedBean) {
		boolean flag = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			if(wantedBean!=null){
				cv.put("id", wantedBean.getId());
				cv.put("user_id", wantedBean.getUserId());
				cv.put("favo_id", wantedBean.getFavoId());
				cv.put("catid",wantedBean.getCatid());
				cv.put("title", wantedBean.getTitle());
				cv.put("desc", wantedBean.getDesc());
				cv.put("contact", wantedBean.getContact());
				cv.put("tel", wantedBean.getTel());
				cv.put("picUrl", wantedBean.getPicUrl());
				cv.put("picPath", wantedBean.getPicPath());
				cv.put("picName", wantedBean.getPicName());
				cv.put("created", wantedBean.getCreated());
				cv.put("updatetime", wantedBean.getUpdatetime());
				db.insert(dataBaseHelper.T_TRADE_FAVO, null, cv);
				flag = true;
			}
		} catch (Exception e) {
			Log.e("norvevik",e.getMessage());
		} finally {
			closeDB();
		}
		
		return flag;
	}
	

	/**
	 * The early return for a null or empty array still passes through finally, so closeDB() runs
	 * although the database was not opened here. For ids 4 and 6 the built statement ends in "id
	 * in(4,6)".
	 */
	public boolean delete(Integer... id) {
		boolean flag = false;
		try {
			if(id==null||id.length==0){
				return flag;
			}
			
			String sqlStr = "delete from "+ dataBaseHelper.T_TRADE_FAVO+" WHERE id in(";
			for (int i = 0; i < id.length; i++) {
				if(i!=id.length-1){
					sqlStr+= id[i]+",";
				}else{
					sqlStr+= id[i]+")";
				}
			}
			
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sqlStr);
			flag = true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return flag;
	}

	/**
	 * Returns the user's 20 rows with the highest favo_id, newest first, or, when ids are given,
	 * only the row matching id[0], ignoring the rest. created and updatetime are read as ints. An
	 * empty result or a caught exception yields null, not an empty list.
	 */
	public List<WantedBean> query(int userId,int... id) {
		List<WantedBean> wantedBeanList = null;
		String sqlStr = null;
		Cursor cur = null;
		WantedBean wantedBean = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
			if(id==null||id.length==0){
				sqlStr = "select * from " + dataBaseHelper.T_TRADE_FAVO+" where user_id="+userId+" order by favo_id desc limit 0,20";//读取最新的20条
			}else{
				sqlStr = "select * from " + dataBaseHelper.T_TRADE_FAVO+" where user_id="+userId+" and id="+id[0];
			}
			cur = db.rawQuery(sqlStr, null);
			if (cur != null && cur.getCount() > 0) {
				wantedBeanList = new ArrayList<WantedBean>();
				while (cur.moveToNext()) {
					wantedBean = new WantedBean();
					wantedBean.setId(cur.getInt(cur.getColumnIndex("id")));
					wantedBean.setUserId(cur.getInt(cur.getColumnIndex("user_id")));
					wantedBean.setCatid(cur.getInt(cur.getColumnIndex("catid")));
					wantedBean.setFavoId(cur.getInt(cur.getColumnIndex("favo_id")));
					wantedBean.setTitle(cur.getString(cur.getColumnIndex("title")));
					wantedBean.setDesc(cur.getString(cur.getColumnIndex("desc")));
					wantedBean.setContact(cur.getString(cur.getColumnIndex("contact")));
					wantedBean.setTel(cur.getString(cur.getColumnIndex("tel")));
					wantedBean.setPicUrl(cur.getString(cur.getColumnIndex("picUrl")));
					wantedBean.setPicPath(cur.getString(cur.getColumnIndex("picPath")));
					wantedBean.setPicName(cur.getString(cur.getColumnIndex("picName")));
					wantedBean.setCreated(cur.getInt(cur.getColumnIndex("created")));
					wantedBean.setUpdatetime(cur.getInt(cur.getColumnIndex("updatetime")));
					wantedBeanList.add(wantedBean);
				}
			}
			if(cur!=null)cur.close();
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return wantedBeanList;
	}
	
	/**
	 * Counts rows in one category for all users together, reading the single COUNT row; returns 0
	 * if the query fails.
	 */
	public int queryInfoCount(int catId){
		int count = 0;
		String sqlStr = null;
		Cursor cur = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
			sqlStr = "select count(id) as count from "
					+ dataBaseHelper.T_TRADE_FAVO+" where catid="+catId;
			cur = db.rawQuery(sqlStr, null);
			while (cur.moveToNext()) {
				count = cur.getInt(cur.getColumnIndex("count"));
			}
			if(cur!=null)cur.close();
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
	
		return count;
	}
	
	/**
	 * Takes the count lowest ids in the whole table, regardless of user; with count 3 and ids
	 * 5,6,10,12 both statements target 5,6,10, first removing their picture rows and then the
	 * favourites.
	 */
	public boolean deleteOldest(int count) {
		boolean flag = false;
		try {
			String deleteSql =  "delete from " + dataBaseHelper.T_TRADE_FAVO+" where id in ("+
					"select id from "+dataBaseHelper.T_TRADE_FAVO+" order by id asc limit 0," + count +")";
			String deleteIdsSql = "delete from " + dataBaseHelper.T_PIC_TRADE+" where wantedid in "+
					"(select id from "+dataBaseHelper.T_TRADE_FAVO +" order by id asc limit 0,"+count+")";
			db = dataBaseHelper.getWritableDatabase();
			// pictures first, while the oldest favourites still exist
			db.execSQL(deleteIdsSql);
			db.execSQL(deleteSql);
			flag = true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return flag;
	}
	
	/**
	 * Clears every wanted favourite, then every row of T_PIC_TRADE; if the first statement throws,
	 * the picture rows stay and false is returned.
	 */
	public boolean deleteAll(){
		boolean flag = false;
		try {
			String deleteSql =  "delete from " + dataBaseHelper.T_TRADE_FAVO;
			String deleteIdsSql = "delete from " + dataBaseHelper.T_PIC_TRADE;
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(deleteSql);
			db.execSQL(deleteIdsSql);
			flag = true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return flag;
	}
	
}
