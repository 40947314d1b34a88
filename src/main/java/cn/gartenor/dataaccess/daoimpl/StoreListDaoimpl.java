/*
 * Persists store records, with contact, picture, location, app and URL fields, in the store table
 * and reads them back by category. insert copies each bean into a ContentValues map that feeds
 * SQLiteDatabase.insert. delete removes rows by a list of ids. query maps each cursor row back
 * into a bean field by field. All three methods open the database from the inherited helper and
 * release it with closeDB in finally, logging errors instead of throwing them. The column names in
 * insert and in query must match the table schema defined in DataBaseHelper.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.StoreInfoBean;

import java.util.ArrayList;
import java.util.List;

public class StoreListDaoimpl extends BaseDao {
	
	public StoreListDaoimpl(Context context) {
		super(context);
	}

	public boolean insert(List<StoreInfoBean> storeInfoList) {
		boolean flag = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// One ContentValues object is reused for every bean. Calling clear after each insert
			// stops one row's keys from carrying into the next.
			ContentValues values = new ContentValues();
			for (int i = 0; i < storeInfoList.size(); i++) {
				StoreInfoBean storeInfoBean = storeInfoList.get(i);
				values.put("id", storeInfoBean.getId());
				values.put("uid", storeInfoBean.getUid());
				values.put("type", storeInfoBean.getType());
				values.put("cat_id", storeInfoBean.getCatId());
				values.put("title", storeInfoBean.getTitle());
				values.put("desc", storeInfoBean.getDesc());
				values.put("tel", storeInfoBean.getTel());
				values.put("pic_url", storeInfoBean.getPicUrl());
				values.put("pic_path", storeInfoBean.getPicPath());
				values.put("pic_name", storeInfoBean.getPicName());
				values.put("level", storeInfoBean.getLevel());
				values.put("addr", storeInfoBean.getAddr());
				values.put("lng", storeInfoBean.getLng());
				values.put("lat", storeInfoBean.getLat());
				values.put("attestation", storeInfoBean.getAttestation());
				values.put("updatetime", storeInfoBean.getUpdatetime());
				values.put("title1", storeInfoBean.getTitle1());
				values.put("title2", storeInfoBean.getTitle2());
				values.put("appName", storeInfoBean.getAppName());
				values.put("appImageUrl", storeInfoBean.getAppImageUrl());
				values.put("appImagePath", storeInfoBean.getAppImagePath());
				values.put("url", storeInfoBean.getUrl());
				
				// SQLiteDatabase.insert logs a failed row and returns -1 instead of throwing. Such
				// rows are skipped silently, and the method still returns true.
				db.insert(DataBaseHelper.T_STORE, null, values);
				values.clear();

			}
			flag = true;

		} catch (Exception e) {
			Log.e("DataAccess", e.getMessage());
		} finally {
			closeDB();
		}

		return flag;
	}
	
	public boolean delete(Integer[] ids) {

		boolean flag = false;

		// A null or empty array returns false and issues no SQL.
		if (ids == null || ids.length == 0) {
			closeDB();
			return flag;
		}

		try {
			// The ids are concatenated into the IN list. For example, {4, 9, 12} becomes "WHERE id
			// in(4,9,12)". The last id closes the parenthesis.
			String sqlStr = "delete from " + DataBaseHelper.T_STORE + " WHERE id in(";
			for (int i = 0; i < ids.length; i++) {
				if (i != (ids.length - 1)) {
					sqlStr += ids[i] + ",";
				} else {
					sqlStr += ids[i] + ")";
				}
			}

			db = dataBaseHelper.getWritableDatabase();
			
			db.execSQL(sqlStr);
			
			flag = true;

		} catch (Exception e) {
			Log.e("DataAccess", e.getMessage());
		} finally {
			closeDB();
		}

		return flag;
	}
	
	public List<StoreInfoBean> query(int storeCatId) {
		
		// The list stays null until the cursor is known to have rows. Callers therefore receive
		// null, not an empty list, when no store matches or when an error occurs before the list
		// is created.
		List<StoreInfoBean> storeList = null;
		
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = null;
			
			String queryStr = "";
			// Both branches return at most the 20 most recently updated rows. Because storeCatId
			// is an int, the concatenated where clause can only hold a number.
			if (storeCatId == 0) {
				//0为查全部
				queryStr = "select * from " + DataBaseHelper.T_STORE 
						+ " order by updatetime desc limit 20 offset 0";
			} else {
				queryStr = "select * from " + DataBaseHelper.T_STORE 
						+ " where cat_id=" + storeCatId 
						+ " order by updatetime desc limit 20 offset 0";
			}
			
			cursor = db.rawQuery(queryStr, null);
			
			// getCount is checked first so the list is allocated only when at least one row
			// exists.
			if (cursor != null && cursor.getCount() > 0) {
				storeList = new ArrayList<StoreInfoBean>();
				while (cursor.moveToNext()) {
					StoreInfoBean storeBean = new StoreInfoBean();
					storeBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
					storeBean.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
					storeBean.setType(cursor.getInt(cursor.getColumnIndex("type")));
					storeBean.setCatId(cursor.getInt(cursor.getColumnIndex("cat_id")));
					storeBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					storeBean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
					storeBean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
					storeBean.setPicUrl(cursor.getString(cursor.getColumnIndex("pic_url")));
					storeBean.setPicPath(cursor.getString(cursor.getColumnIndex("pic_path")));
					storeBean.setPicName(cursor.getString(cursor.getColumnIndex("pic_name")));
					storeBean.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
					storeBean.setAddr(cursor.getString(cursor.getColumnIndex("addr")));
					storeBean.setLng(cursor.getDouble(cursor.getColumnIndex("lng")));
					storeBean.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
					storeBean.setAttestation(cursor.getInt(cursor.getColumnIndex("attestation")));
					// updatetime is read with getInt, so values beyond the int range would not
					// round-trip through this bean.
					storeBean.setUpdatetime(cursor.getInt(cursor.getColumnIndex("updatetime")));
					storeBean.setTitle1(cursor.getString(cursor.getColumnIndex("title1")));
					storeBean.setTitle2(cursor.getString(cursor.getColumnIndex("title2")));
					storeBean.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
					storeBean.setAppImageUrl(cursor.getString(cursor.getColumnIndex("appImageUrl")));
					storeBean.setAppImagePath(cursor.getString(cursor.getColumnIndex("appImagePath")));
					storeBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));

					storeList.add(storeBean);
				}
			}

			if (cursor != null) {
				cursor.close();
			}

		} catch (Exception e) {
			Log.e("DataAccess", e.getMessage());
		} finally {
			closeDB();
		}
		
		return storeList;
	}
}
