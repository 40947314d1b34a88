/*
 * Keeps a local copy of recently joined members (MailListBean rows) in T_NEWEST_MEMBER and reads
 * them back, and also adjusts and lists rows of T_PRODUCT. Every method opens its own database
 * from dataBaseHelper into the inherited db field and releases it through closeDB() in a finally
 * block, so no call depends on a connection left open by another. Failures are logged under the
 * tag "norvevik" and come back as false, 0 or an empty or partial list instead of an exception.
 * query also records recent member ids in Constants.NEWEST_MEMBER, and queryCount with
 * deleteOldest lets a caller keep the table to a chosen size.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.util.Constants;
import cn.gartenor.util.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class NewestMemberDaoImpl extends BaseDao {

	public NewestMemberDaoImpl(Context context) {
		super(context);
	}


	/**
	 * Each member is inserted by its own statement with bound parameters, and a row that fails is
	 * logged and skipped, so true means only that the loop finished, not that every row was
	 * stored. A null list throws at size(), which the outer catch turns into false.
	 */
	public boolean insert(List<MailListBean> memberBeans) {
		try {
			try {
				db = dataBaseHelper.getWritableDatabase();
				for(int i = 0; i < memberBeans.size();i++){
					try {
						MailListBean memberBean = memberBeans.get(i);
						// The 21 column names, the 21 placeholders and the 21 array values pair up
						// by position; adding or moving a column means changing all three
						// together.
						db.execSQL(
								"insert into "+DataBaseHelper.T_NEWEST_MEMBER
								+"(id, user_id,username,email, gender, post, companyname, tel, mobile, catid,catname,province, city,district,fax, addr, imgurl, imgname, imgpath, created,url)"
								+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
								new Object[] { memberBean.getId(),memberBean.getUserid(), memberBean.getUsername(), memberBean.getEmail(), memberBean.getGender(), memberBean.getPost(),memberBean.getCompanyname(),
										memberBean.getTel(), memberBean.getMobile(), memberBean.getCatid(),memberBean.getCatname(), memberBean.getProvince(), memberBean.getCity(), memberBean.getDistrict(), memberBean.getFax(),
										memberBean.getAddr(), memberBean.getImgurl(), memberBean.getImgname(),memberBean.getImgpath(),memberBean.getCreated(),memberBean.getUrl() });
					} catch (Exception e) {
						Log.e("norvevik", e.getMessage());
					}
				}
				return true;
			} catch (Exception e) {
				Log.e("norvevik", e.getMessage());
				return false;
			}
		} finally {
			closeDB();
		}
	}
	
	/**
	 * Builds one "delete ... WHERE id in(...)" statement from the ids, e.g. {3, 8} gives "WHERE id
	 * in(3,8)". The values are ints, so they are concatenated without quoting. A null or empty
	 * array returns false without running any SQL.
	 */
	public boolean delete(int today[]) {
		String sqlStr;
		if (today != null) {
			try {
				if (today.length==0) {
					return false;
				}
				sqlStr = "delete from "+DataBaseHelper.T_NEWEST_MEMBER+" WHERE id in(";
				for (int i = 0; i < today.length; i++) {
					// Every id but the last is followed by a comma; the last one closes the
					// parenthesis, so the list never ends in a stray comma.
					if(i != today.length - 1){
						sqlStr += today[i] +",";
					}else{
						sqlStr += today[i] +")";
					}
				}
				db = dataBaseHelper.getWritableDatabase();
				db.execSQL(sqlStr);
				return true;
			} catch (Exception e) {
				Log.e("norvevik", e.getMessage());
				return false;
			}finally{
				closeDB();
			}
		} else {
			closeDB();
			return false;
		}
	}

	/**
	 * Maps up to 20 rows, newest created first, by looking up each column by name. If a lookup or
	 * read throws partway through, the rows mapped so far are still returned.
	 */
	public List<MailListBean> query() {
		List<MailListBean> mailListBeans = new ArrayList<MailListBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sql = "select * from " + DataBaseHelper.T_NEWEST_MEMBER + " order by created desc limit 20 offset 0";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				MailListBean mailListBean = new MailListBean();
				mailListBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				mailListBean.setUserid(cursor.getInt(cursor.getColumnIndex("user_id")));
				mailListBean.setUsername(cursor.getString(cursor.getColumnIndex("username")));
				mailListBean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				mailListBean.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
				mailListBean.setPost(cursor.getString(cursor.getColumnIndex("post")));
				mailListBean.setCompanyname(cursor.getString(cursor.getColumnIndex("companyname")));
				mailListBean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				mailListBean.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
				mailListBean.setCatid(cursor.getInt(cursor.getColumnIndex("catid")));
				mailListBean.setCatname(cursor.getString(cursor.getColumnIndex("catname")));
				mailListBean.setProvince(cursor.getString(cursor.getColumnIndex("province")));
				mailListBean.setCity(cursor.getString(cursor.getColumnIndex("city")));
				mailListBean.setDistrict(cursor.getString(cursor.getColumnIndex("district")));
				mailListBean.setFax(cursor.getString(cursor.getColumnIndex("fax")));
				mailListBean.setAddr(cursor.getString(cursor.getColumnIndex("addr")));
				mailListBean.setImgurl(cursor.getString(cursor.getColumnIndex("imgurl")));
				mailListBean.setImgname(cursor.getString(cursor.getColumnIndex("imgname")));
				mailListBean.setImgpath(cursor.getString(cursor.getColumnIndex("imgpath")));
				mailListBean.setCreated(cursor.getInt(cursor.getColumnIndex("created")));
				mailListBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				
				DataUtil.dateDiff(mailListBean.getCreated());
				// Only a dateDiff result from 1 to 7 adds the id, e.g. 3 adds it while 0 or 8 does
				// not. Nothing here clears Constants.NEWEST_MEMBER, so each call to query adds
				// these ids again.
				long day = DataUtil.dateDiff(mailListBean.getCreated());
				if(day>0&&day<=7){
					Constants.NEWEST_MEMBER.add(mailListBean.getId());
				}
				
				mailListBeans.add(mailListBean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return mailListBeans;
	}
	
	/**
	 * 根据ID收藏
	 * @param id	供求id
	 * @param collectCount	收藏数量
	 */
	public boolean updateCollection(int id, int collectCount){
		// A collectCount of exactly 1 adds it to favorite; any other value is subtracted, e.g.
		// favorite 4 with 1 becomes 5 and with 2 becomes 2. execSQL reports no affected-row count,
		// so flag is true even when no row has this id.
		boolean flag = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			String sql = "";
			if(collectCount == 1){
				sql = "update " + DataBaseHelper.T_PRODUCT + " set favorite = favorite+ ? where id = ?" ;
			}else{
				sql = "update " + DataBaseHelper.T_PRODUCT + " set favorite = favorite- ? where id = ?" ;
			}
			db.execSQL(sql, new Object[] { collectCount, id });
			flag = true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return flag;
	}
	
	
	
	
	/**
	 * Rows of the given company, newest updatetime first.
	 */
	public List<SupplyBean> queryByCompanyid(int companyid) {
		// companyid is an int concatenated into the SQL. Rows come from T_PRODUCT, and the picture
		// columns are read by their mixed-case names picUrl, picPath and picName.
		List<SupplyBean> supplyBeans = new ArrayList<SupplyBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sql = "select * from " + DataBaseHelper.T_PRODUCT + " where companyid=" + companyid + " order by updatetime desc";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				SupplyBean supplyBean = new SupplyBean();
				supplyBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				supplyBean.setCatid(cursor.getInt(cursor.getColumnIndex("catid")));
				supplyBean.setName(cursor.getString(cursor.getColumnIndex("name")));
				supplyBean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				supplyBean.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
				supplyBean.setCompanyid(cursor.getInt(cursor.getColumnIndex("companyid")));
				supplyBean.setCompanyname(cursor.getString(cursor.getColumnIndex("companyname")));
				supplyBean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				supplyBean.setFavorite(cursor.getInt(cursor.getColumnIndex("favorite")));
				supplyBean.setPicUrl(cursor.getString(cursor.getColumnIndex("picUrl")));
				supplyBean.setPicPath(cursor.getString(cursor.getColumnIndex("picPath")));
				supplyBean.setPicname(cursor.getString(cursor.getColumnIndex("picName")));
				supplyBean.setUpdatetime(cursor.getInt(cursor.getColumnIndex("updatetime")));
				supplyBeans.add(supplyBean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return supplyBeans;
	}
	
	/**
	 * The aggregate yields a single row, so the loop assigns result once. The method returns 0
	 * when the query fails.
	 */
	public int queryCount(){
		int result = 0;
		try{
			db = dataBaseHelper.getReadableDatabase();
			String sqlStr = "select count(id) as count from "+DataBaseHelper.T_NEWEST_MEMBER;
			Cursor cursor = db.rawQuery(sqlStr, null);
			while(cursor.moveToNext()){
				result = cursor.getInt(cursor.getColumnIndex("count"));
			}
			if (cursor != null) {
				cursor.close();
			}
		}catch(Exception e){
			Log.e("norvevik",e.getMessage());
			return result;
		}finally{
			this.closeDB();
		}
		return result;
	}
	
	/**
	 * Deletes the maxali rows with the smallest created values, using SQLite's "limit
	 * offset,count" form in the subquery, e.g. maxali 5 on 25 rows leaves the 20 newest. A maxali
	 * of 0 deletes nothing, and a negative one means no limit in SQLite, so every row goes.
	 */
	public boolean deleteOldest(int maxali){
		try{
			db = dataBaseHelper.getWritableDatabase();
			String sqlStr = "delete from "+DataBaseHelper.T_NEWEST_MEMBER
					+" where id in (select id from "+DataBaseHelper.T_NEWEST_MEMBER+" order by created asc limit 0,"+maxali+")";
			db.execSQL(sqlStr);
			return true;
		}catch(Exception e){
			Log.e("norvevik",e.getMessage());
			return false;
		}finally{
			closeDB();
		}
	}

}
