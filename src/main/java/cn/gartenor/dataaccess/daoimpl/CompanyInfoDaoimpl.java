/*
 * Keeps company or store profile rows in the company-info table. Profiles are inserted from a
 * StoreInfoBean, deleted by a batch of ids, and read back in two ways. The no-argument query
 * copies every row into one StoreInfoBean, while query(int) returns a CompanyInfoBean for a single
 * id or null. Each call opens its own handle from the inherited helper, logs and swallows
 * exceptions, and calls closeDB in finally.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.CompanyInfoBean;
import cn.gartenor.dataaccess.bean.StoreInfoBean;

public class CompanyInfoDaoimpl extends BaseDao {
	
	public CompanyInfoDaoimpl(Context context) {
		super(context);
	}
	
	/**
	 * 插入公司信息
	 */
	public boolean insert(StoreInfoBean bean){
		boolean flag = false;// flag是否插入数据
		try {
			db = dataBaseHelper.getWritableDatabase();
			// 实例化ContentValues
			ContentValues values = new ContentValues();
			// Keys are the table's column names, which use underscores (cat_id, pic_url, pic_path,
			// pic_name), and both query methods read back the same names.
			values.put("id", bean.getId());
			values.put("uid", bean.getUid());
			values.put("cat_id", bean.getCatId());
			values.put("title", bean.getTitle());
			values.put("desc", bean.getDesc());
			values.put("tel", bean.getTel());
			values.put("addr", bean.getAddr());
			values.put("pic_url", bean.getPicUrl());
			values.put("pic_path", bean.getPicPath());
			values.put("pic_name", bean.getPicName());
			values.put("lng", bean.getLng());
			values.put("lat", bean.getLat());
			values.put("attestation", bean.getAttestation());
			values.put("level", bean.getLevel());
			// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, and flag
			// does not look at that value. A true result therefore means only that no exception
			// was thrown.
			db.insert(DataBaseHelper.T_COMPANY_INFO, null, values);
			values.clear();
			flag = true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			this.closeDB();
		}
		return flag;
		
	}
	/**
	 * Deletes the rows whose ids are in idArray by building an IN list, so {2, 5} gives "WHERE id
	 * in(2,5)". A null or empty array returns false without running SQL, and a null element is
	 * appended as the text null.
	 */
	public boolean delete(Integer[] idArray) {

		boolean flag = false;
		try {
			if (null != idArray) {
				if (idArray.length != 0) {
					String sqlStr = "delete from " + DataBaseHelper.T_COMPANY_INFO
							+ " WHERE id in(";
					for (int i = 0; i < idArray.length; i++) {
						if (i != (idArray.length - 1)) {
							sqlStr += idArray[i] + ",";
						} else {
							sqlStr += idArray[i] + ")";
						}
					}
					db = dataBaseHelper.getWritableDatabase();
					db.execSQL(sqlStr);
					flag = true;
				}
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			this.closeDB();
		}
		return flag;
	
	}
	/**
	 * 查询公司信息
	 * 
	 */
	public StoreInfoBean query() {
		// Creating the bean before the query means an empty table or a failed read returns a bean
		// with default field values, never null.
		StoreInfoBean bean = new StoreInfoBean();

		try {
			db = dataBaseHelper.getReadableDatabase();
			// Rows come highest id first and every row overwrites the same bean, so the bean ends
			// up holding the lowest-id row: with ids 3, 7, 9 its fields come from id 3.
			String sqlStr = "select * from " + DataBaseHelper.T_COMPANY_INFO
					+ " order by id desc";
			Cursor cursor = db.rawQuery(sqlStr, null);
			
			while (cursor.moveToNext()) {
				bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				bean.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
				bean.setCatId(cursor.getInt(cursor.getColumnIndex("cat_id")));
				bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				bean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				bean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				bean.setPicUrl(cursor.getString(cursor.getColumnIndex("pic_url")));
				bean.setPicPath(cursor.getString(cursor.getColumnIndex("pic_path")));
				bean.setPicName(cursor.getString(cursor.getColumnIndex("pic_name")));
				bean.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
				bean.setAddr(cursor.getString(cursor.getColumnIndex("addr")));
				bean.setLng(cursor.getDouble(cursor.getColumnIndex("lng")));
				bean.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
				bean.setAttestation(cursor.getInt(cursor.getColumnIndex("attestation")));
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			this.closeDB();
		}
		return bean;
	}
	/**
	 * 根据id查询公司信息，只取第一条记录
	 */
	public CompanyInfoBean query(int id) {
		// Stays null when no row has this id or the query throws, so callers must check for null.
		CompanyInfoBean bean = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
			// id is an int, so the concatenation always yields a plain number in the WHERE clause.
			String sqlStr = "select * from " + DataBaseHelper.T_COMPANY_INFO + " where id = " + id;
			Cursor cursor = db.rawQuery(sqlStr, null);
			// Using if rather than while reads at most the first matching row.
			if (cursor.moveToNext()) {
				bean = new CompanyInfoBean();
				bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				bean.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
				bean.setCatId(cursor.getInt(cursor.getColumnIndex("cat_id")));
				bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				bean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				bean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				bean.setAddr(cursor.getString(cursor.getColumnIndex("addr")));
				bean.setPicUrl(cursor.getString(cursor.getColumnIndex("pic_url")));
				bean.setPicPath(cursor.getString(cursor.getColumnIndex("pic_path")));
				bean.setPicName(cursor.getString(cursor.getColumnIndex("pic_name")));
				bean.setLng(cursor.getDouble(cursor.getColumnIndex("lng")));
				bean.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
				bean.setAttestation(cursor.getInt(cursor.getColumnIndex("attestation")));
				bean.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			this.closeDB();
		}
		return bean;
	}
}
