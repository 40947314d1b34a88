/*
 * Keeps the member record in the t_member table: insert adds it, query reads it back, update
 * rewrites it by user_id and delete empties the table. Each method opens the inherited db through
 * dataBaseHelper and always calls closeDB in finally. The exception handlers are empty, so
 * failures show only as false, 0 or null, with nothing logged.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.gartenor.dataaccess.bean.ContactBean;

public class MemberDaoImpl extends BaseDao {

	public MemberDaoImpl(Context context) {
		super(context);
	}

	/**
	 * Binds 22 values in the same order as the column list, storing ContactBean's area field in
	 * the district column. A null bean throws inside the try, and the method returns false.
	 */
	public boolean insert(ContactBean bean) {
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL("insert into t_member (id,user_id,login_name,user_name,password,gender,post,company_name,tel,mobile,email,cat_id,cat_name,province,city,district,fax,addr,imgurl,imgpath,url,created) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new Object[] { bean.getId(), bean.getUserId(), bean.getLoginName(), 
							bean.getUserName(), bean.getPassword(), bean.getGender(), 
							bean.getPost(), bean.getCompanyName(), bean.getTel(), bean.getMobile(), 
							bean.getEmail(), bean.getCatId(), bean.getCatName(), bean.getProvince(), 
							bean.getCity(), bean.getArea(), bean.getFax(), bean.getAddr(), 
							bean.getImgUrl(), bean.getImgPath(), bean.getUrl(),	bean.getCreated() 
					});
			result = true;
		} catch (Exception e) {
		} finally {
			closeDB();
		}
		return result;
	}

	/**
	 * Passes no where clause, so every row in T_MEMBER is deleted; it returns how many rows
	 * db.delete removed, or 0 on failure.
	 */
	public int delete() {
		int result = 0;
		try {
			db = dataBaseHelper.getWritableDatabase();
			result = db.delete(DataBaseHelper.T_MEMBER, null, null);
		} catch (Exception e) {
		} finally {
			closeDB();
		}
		return result;
	}

	/**
	 * Reads only the first row of t_member and ignores any further rows; it returns null when the
	 * table is empty or the read fails.
	 */
	public ContactBean query() {
		ContactBean bean = null;
		Cursor cursor = null;
		String sql = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
			sql = "select * from t_member";
			cursor = db.rawQuery(sql, null);
			if (null != cursor && cursor.getCount() > 0) {
				// moveToFirst is needed because a new cursor sits before the first row.
				cursor.moveToFirst();
				bean = new ContactBean();
				bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				bean.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
				bean.setUserName(cursor.getString(cursor.getColumnIndex("user_name")));
				bean.setLoginName(cursor.getString(cursor.getColumnIndex("login_name")));
				bean.setPassword(cursor.getString(cursor.getColumnIndex("password")));
				bean.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
				bean.setPost(cursor.getString(cursor.getColumnIndex("post")));
				bean.setCompanyName(cursor.getString(cursor.getColumnIndex("company_name")));
				bean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				bean.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
				bean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				bean.setCatId(cursor.getInt(cursor.getColumnIndex("cat_id")));
				bean.setCatName(cursor.getString(cursor.getColumnIndex("cat_name")));
				bean.setProvince(cursor.getString(cursor.getColumnIndex("province")));
				bean.setCity(cursor.getString(cursor.getColumnIndex("city")));
				// The district column maps back to the bean's area field, mirroring insert.
				bean.setArea(cursor.getString(cursor.getColumnIndex("district")));
				bean.setFax(cursor.getString(cursor.getColumnIndex("fax")));
				bean.setAddr(cursor.getString(cursor.getColumnIndex("addr")));
				bean.setImgUrl(cursor.getString(cursor.getColumnIndex("imgurl")));
				bean.setImgPath(cursor.getString(cursor.getColumnIndex("imgpath")));
				bean.setCreated(cursor.getInt(cursor.getColumnIndex("created")));
				bean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			}
		} catch (Exception e) {
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			closeDB();
		}
		return bean;
	}

	/**
	 * Rewrites the row whose user_id equals the bean's user id; user_id is used as the where key
	 * and is not among the written values.
	 */
	public boolean update(ContactBean bean) {
		boolean result = false;
		if (null != bean) {
			ContentValues values = null;
			try {
				db = dataBaseHelper.getWritableDatabase();
				values = new ContentValues();
				values.put("id", bean.getId());
				values.put("user_name", bean.getUserName());
				values.put("login_name", bean.getLoginName());
				values.put("password", bean.getPassword());
				values.put("gender", bean.getGender());
				values.put("post", bean.getPost());
				values.put("company_name", bean.getCompanyName());
				values.put("tel", bean.getTel());
				values.put("mobile", bean.getMobile());
				values.put("email", bean.getEmail());
				values.put("cat_id", bean.getCatId());
				values.put("cat_name", bean.getCatName());
				values.put("province", bean.getProvince());
				values.put("city", bean.getCity());
				values.put("district", bean.getArea());
				values.put("fax", bean.getFax());
				values.put("addr", bean.getAddr());
				values.put("imgurl", bean.getImgUrl());
				values.put("imgpath", bean.getImgPath());
				values.put("url", bean.getUrl());
				values.put("created", bean.getCreated());
				// The number of changed rows is not used, so true means only that no exception was
				// thrown, including when no row has that user_id.
				db.update("t_member", values, "user_id=?", new String[] { bean.getUserId()
						+ "" });
			} catch (Exception e) {
				// Returning from catch still runs the finally block, so closeDB happens before
				// false is returned.
				return result;
			} finally {
				closeDB();
			}
		} else {
			// A null bean writes nothing and closes the database, yet still reaches result = true.
			closeDB();
		}
		result = true;
		return result;
	}
}
