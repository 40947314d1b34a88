/*
 * Keeps a local copy of a user's favourited stores in the T_STORE_FAVO table. Each method gets a
 * database from the inherited dataBaseHelper, stores it in the shared db field and runs its
 * insert, delete or select. An outer finally block then calls closeDB on every return path. Each
 * StoreInfoBean field maps to a same-named or snake_case column, and query reads those columns
 * back into new beans. Errors are logged under "appcore" and come back as false or null rather
 * than exceptions.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.StoreInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家收藏
 */
public class MemberFavoStoreListDaoImpl extends BaseDao {
	public MemberFavoStoreListDaoImpl(Context context) {
		super(context);
	}

	//更新收藏商家列表
	public boolean insertOrUpdate(List<StoreInfoBean> storeInfoList) {
		// Despite the name, nothing is updated: each non-null bean is added as a new row and null
		// entries are skipped. The method returns true once the loop finishes, even for an empty
		// list.
		try {
			boolean result = false;
			try {
				db = dataBaseHelper.getWritableDatabase();
				ContentValues cv = new ContentValues();
				StoreInfoBean store = null;
				for (int i = 0; i < storeInfoList.size(); i++) {
					store = storeInfoList.get(i);
					if (store != null) {
						cv.put("user_id", store.getUserId());
						cv.put("uid", store.getUid());
						cv.put("type", store.getType());
						cv.put("cat_id", store.getCatId());
						cv.put("favo_id", store.getFavoId());
						cv.put("title", store.getTitle());
						cv.put("title1", store.getTitle1());
						cv.put("title2", store.getTitle2());
						cv.put("desc", store.getDesc());
						cv.put("tel", store.getTel());
						cv.put("pic_url", store.getPicUrl());
						cv.put("pic_path", store.getPicPath());
						cv.put("pic_name", store.getPicName());
						cv.put("level", store.getLevel());
						cv.put("addr", store.getAddr());
						cv.put("lng", store.getLng());
						cv.put("lat", store.getLat());
						cv.put("attestation", store.getAttestation());
						cv.put("updatetime", store.getUpdatetime());
						cv.put("appName", store.getAppName());
						cv.put("appImageUrl", store.getAppImageUrl());
						cv.put("appImagePath", store.getAppImagePath());
						cv.put("url", store.getUrl());
						cv.put("id", store.getId());
						// db.insert signals a failed row by returning -1 instead of throwing, so a
						// true result does not guarantee every bean was stored.
						db.insert(DataBaseHelper.T_STORE_FAVO, null, cv);
						// The one ContentValues is reused across beans, so it is emptied before
						// the next bean's values are put.
						cv.clear();
					}
				}
				result = true;
			} catch (Exception e) {
				Log.e("appcore", e.getMessage());
			}
			return result;
		} finally {
			this.closeDB();
		}
	}

	//插入一条商家收藏
	public boolean insert(StoreInfoBean storeInfo) {
		try {
			boolean result = false;
			try {
				db = dataBaseHelper.getWritableDatabase();
				//添加商家收藏
				ContentValues cv = new ContentValues();
				// A null storeInfo writes nothing and returns false. Otherwise true is returned
				// after the insert call, whatever row id that call gave back.
				if (storeInfo != null) {
					cv.put("id", storeInfo.getId());
					cv.put("user_id", storeInfo.getUserId());
					cv.put("uid", storeInfo.getUid());
					cv.put("type", storeInfo.getType());
					cv.put("cat_id", storeInfo.getCatId());
					cv.put("favo_id", storeInfo.getFavoId());
					cv.put("title", storeInfo.getTitle());
					cv.put("title1", storeInfo.getTitle1());
					cv.put("title2", storeInfo.getTitle2());
					cv.put("desc", storeInfo.getDesc());
					cv.put("tel", storeInfo.getTel());
					cv.put("pic_url", storeInfo.getPicUrl());
					cv.put("pic_path", storeInfo.getPicPath());
					cv.put("pic_name", storeInfo.getPicName());
					cv.put("level", storeInfo.getLevel());
					cv.put("addr", storeInfo.getAddr());
					cv.put("lng", storeInfo.getLng());
					cv.put("lat", storeInfo.getLat());
					cv.put("attestation", storeInfo.getAttestation());
					cv.put("updatetime", storeInfo.getUpdatetime());
					cv.put("appName", storeInfo.getAppName());
					cv.put("appImageUrl", storeInfo.getAppImageUrl());
					cv.put("appImagePath", storeInfo.getAppImagePath());
					cv.put("url", storeInfo.getUrl());
					db.insert(DataBaseHelper.T_STORE_FAVO, null, cv);
					result = true;
				}
			} catch (Exception e) {
				Log.e("appcore", e.getMessage());
			}
			return result;
		} finally {
			this.closeDB();
		}
	}
	
	//通过id删除指定的收藏
	public boolean delete(Integer... id) {
		try {
			// A null or empty id list returns false at once, and the outer finally still runs.
			if(id == null || id.length == 0)
				return false;
			
			boolean result = false;
			try {
				// Joins the ids into one IN list, with the last id closing the parenthesis. For
				// example, {2, 5, 9} becomes "WHERE id in(2,5,9)".
				String sqlStr = "delete from " + DataBaseHelper.T_STORE_FAVO + " WHERE id in(";
				for (int i = 0; i < id.length; i++) {
					if (i != id.length - 1) {
						sqlStr += id[i] + ",";
					}
					else {
						sqlStr += id[i] + ")";
					}
				}
				db = dataBaseHelper.getWritableDatabase();
				db.execSQL(sqlStr);
				result = true;
			} catch (Exception e) {
				Log.e("appcore", e.getMessage());
			}
			return result;
		} finally {
			this.closeDB();
		}
	} 

	//查询用户的收藏商家列表
	public List<StoreInfoBean> query(int userId, int... id) {
		try {
			Cursor cursor = null;
			List<StoreInfoBean> list = null;
			try {
				db = dataBaseHelper.getReadableDatabase();
				String sql = "";
				//如果没有ID,取最新的20条收藏
				if (id == null || id.length == 0) {
					// The 20-row page is ordered by favo_id, largest first. When ids are given,
					// only id[0] is used in the match.
					sql = "select * from " + DataBaseHelper.T_STORE_FAVO + " where user_id=" + userId + " order by favo_id desc  limit 0,20";//倒序查询
				} else {
					sql = "select * from " + DataBaseHelper.T_STORE_FAVO  + " where user_id=" + userId + " and id=" + id[0];
				}
				cursor = db.rawQuery(sql, null);
				// No rows or a caught exception leave list null, so callers must check for null
				// rather than for an empty list.
				if (cursor != null && cursor.getCount() > 0) {
					list = new ArrayList<StoreInfoBean>();
					while (cursor.moveToNext()) {
						StoreInfoBean store = new StoreInfoBean();
						store.setId(cursor.getInt(cursor.getColumnIndex("id")));
						store.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
						store.setType(cursor.getInt(cursor.getColumnIndex("type")));
						store.setCatId(cursor.getInt(cursor.getColumnIndex("cat_id")));
						store.setFavoId(cursor.getInt(cursor.getColumnIndex("favo_id")));
						store.setTitle(cursor.getString(cursor.getColumnIndex("title")));
						store.setTitle1(cursor.getString(cursor.getColumnIndex("title1")));
						store.setTitle2(cursor.getString(cursor.getColumnIndex("title2")));
						store.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
						store.setTel(cursor.getString(cursor.getColumnIndex("tel")));
						store.setPicUrl(cursor.getString(cursor.getColumnIndex("pic_url")));
						store.setPicPath(cursor.getString(cursor.getColumnIndex("pic_path")));
						store.setPicName(cursor.getString(cursor.getColumnIndex("pic_name")));
						store.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
						store.setAddr(cursor.getString(cursor.getColumnIndex("addr")));
						// Coordinates are read with getDouble, while level, attestation and
						// updatetime are read with getInt.
						store.setLng(cursor.getDouble(cursor.getColumnIndex("lng")));
						store.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
						store.setAttestation(cursor.getInt(cursor.getColumnIndex("attestation")));
						store.setUpdatetime(cursor.getInt(cursor.getColumnIndex("updatetime")));
						store.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
						store.setAppImageUrl(cursor.getString(cursor.getColumnIndex("appImageUrl")));
						store.setAppImagePath(cursor.getString(cursor.getColumnIndex("appImagePath")));
						store.setUrl(cursor.getString(cursor.getColumnIndex("url")));
						list.add(store);
					}
				}
			} catch (Exception e) {
				Log.e("appcore", e.getMessage());
			} finally {
				// The cursor is closed here, before the outer finally calls closeDB.
				if (cursor != null)
					cursor.close();
			}
			return list;
		} finally {
			this.closeDB();
		}
	}
}
