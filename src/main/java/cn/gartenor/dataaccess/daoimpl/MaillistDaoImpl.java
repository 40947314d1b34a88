/*
 * Stores and reads member rows of the DataBaseHelper.T_MEMBER_BOOK table in SQLite, converting
 * each row to and from MailListBean. Every method gets a handle from the inherited dataBaseHelper
 * and stores it in the inherited db field, which each call overwrites. Every method except
 * deleteAll calls closeDB in a finally block, so it runs on success and on failure alike. The
 * reads copy each cursor row into a new bean one column at a time. Apart from deleteAll,
 * exceptions are logged and turned into false, null or an empty list instead of being thrown, so
 * callers cannot tell an empty result from a failed one.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.MailListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 同事录数据库实现类
 */
public class MaillistDaoImpl extends BaseDao {

	/**
	 * The context goes to BaseDao, which is where dataBaseHelper, db and closeDB used below come
	 * from.
	 */
	public MaillistDaoImpl(Context context) {
		super(context);
	}

	// 增
	public boolean insert(List<MailListBean> list) {
		// The outer try covers opening the database and ending the transaction; the inner try
		// covers the row writes, so any failure in the loop rolls back the whole batch instead of
		// leaving part of the list stored.
		try {
			db = dataBaseHelper.getWritableDatabase();
			// All rows share one transaction, so the batch is committed as a unit: either every
			// bean is stored or none is.
			db.beginTransaction();
			try {
				// An empty list commits an empty transaction and returns true; a null list throws
				// inside the inner try and ends up returning false.
				for (int i = 0; i < list.size(); i++) {
					MailListBean bean = list.get(i);
					// REPLACE makes SQLite delete any existing row that collides on a unique
					// constraint and insert the new one, so inserting a bean again updates it
					// instead of failing. The 24 column names and the 24 values in the array must
					// stay in the same order.
					db.execSQL(
									"replace into "
											+ DataBaseHelper.T_MEMBER_BOOK
											+ "(memberid, user_id, user_name,email, gender, post, company_name, tel, mobile, cat_id, cat_name, province, city, district, fax, addr, imgurl, imgpath, imgname, created, pinyin,url,lng,lat) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
									new Object[] {
											bean.getId(), bean.getUserid(),
											bean.getUsername(),
											bean.getEmail(),
											bean.getGender(),
											bean.getPost(),
											bean.getCompanyname(),
											bean.getTel(),
											bean.getMobile(),
											bean.getCatid(),
											bean.getCatname(),
											bean.getProvince(),
											bean.getCity(),
											bean.getDistrict(),
											bean.getFax(),
											bean.getAddr(),
											bean.getImgurl(),
											bean.getImgpath(),
											bean.getImgname(),
											bean.getCreated(),
											bean.getPinyin(),
											bean.getUrl(), bean.getLng(),
											bean.getLat() });
				}
				// Only reached when every row was written; without this call endTransaction rolls
				// the batch back.
				db.setTransactionSuccessful();
				// Before true reaches the caller, the inner finally ends the transaction and the
				// outer finally runs closeDB.
				return true;
			} catch (Exception e) {
				// Landing here skips setTransactionSuccessful, so endTransaction discards every
				// row of this call, and control falls through to the final return false.
				Log.e("norvevik", e.getMessage());
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			// Reached when the database cannot be opened, the transaction cannot start, or
			// endTransaction itself throws.
			Log.e("norvevik", e.getMessage());
			return false;
		} finally {
			closeDB();
		}
		return false;
	}

	// 删全部
	public void deleteAll() {
		// Removes every row in the table. With no try block and no closeDB, any SQL error
		// propagates to the caller.
		String sql = "delete from " + DataBaseHelper.T_MEMBER_BOOK;
		db = dataBaseHelper.getWritableDatabase();
		db.execSQL(sql);
	}

	// 删 多个
	public boolean delete(int[] memberids) {
		// Stays false for a null array, so nothing is deleted and the database is never opened.
		boolean flag = false;
		try {
			if (memberids != null) {
				// An empty array would produce "in(" with no closing bracket, so it returns false
				// first; closeDB still runs in finally.
				if (memberids.length == 0) {
					return false;
				}
				String sql = "delete from " + DataBaseHelper.T_MEMBER_BOOK
						+ " WHERE memberid in(";
				// Builds the list inline from int values; for example {3, 7, 9} gives "... WHERE
				// memberid in(3,7,9)" and {5} gives "in(5)". Repeated ids are harmless.
				for (int i = 0; i < memberids.length; i++) {
					if (i != (memberids.length - 1)) {
						sql = sql + memberids[i] + ",";
					} else {
						sql = sql + memberids[i] + ")";
					}
				}
				db = dataBaseHelper.getWritableDatabase();
				db.execSQL(sql);
				// execSQL does not report how many rows were removed, so true means the statement
				// ran, even if no memberid matched.
				flag = true;
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return flag;
	}

	/**
	 * 根据关键字查询
	 * 
	 * @param content
	 */
	public List<MailListBean> queryByKey(String content) {
		List<MailListBean> list = new ArrayList<MailListBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sql = null;
			String[] args = null;
			Cursor cursor = null;
			// A null keyword returns the whole table sorted by pinyin; any other keyword filters
			// and sorts by created instead.
			if (content == null) {
				sql = "select * from " + DataBaseHelper.T_MEMBER_BOOK
						+ " order by pinyin";
			} else {
				// LIKE matches the argument as given, so the caller must add % wildcards for
				// substring search; for example "%li%" finds "li" anywhere in the five columns,
				// while "li" matches only the exact value.
				sql = "select * from "
						+ DataBaseHelper.T_MEMBER_BOOK
						+ " where user_name like ?"
						+ " or company_name like ?"
						+ " or post like ?"
						+ " or pinyin like ?"
						+ " or city like ? " + "order by created";
				// The same keyword fills all five placeholders, one per searched column.
				args = new String[] { content, content, content, content,
						content };
			}
			if (sql != null) {
				cursor = db.rawQuery(sql, args);
			}
			// Each row becomes a new bean; lng and lat are not copied here, so those fields stay
			// at their bean defaults.
			while (cursor.moveToNext()) {
				MailListBean bean = new MailListBean();
				bean.setId(cursor.getInt(cursor.getColumnIndex("memberid")));
				bean.setUserid(cursor.getInt(cursor.getColumnIndex("user_id")));
				bean.setUsername(cursor.getString(cursor
						.getColumnIndex("user_name")));
				bean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				bean.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
				bean.setPost(cursor.getString(cursor.getColumnIndex("post")));
				bean.setCompanyname(cursor.getString(cursor
						.getColumnIndex("company_name")));
				bean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				bean.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
				bean.setCatid(cursor.getInt(cursor.getColumnIndex("cat_id")));
				bean.setCatname(cursor.getString(cursor
						.getColumnIndex("cat_name")));
				bean.setProvince(cursor.getString(cursor
						.getColumnIndex("province")));
				bean.setCity(cursor.getString(cursor.getColumnIndex("city")));
				bean.setDistrict(cursor.getString(cursor
						.getColumnIndex("district")));
				bean.setFax(cursor.getString(cursor.getColumnIndex("fax")));
				bean.setAddr(cursor.getString(cursor.getColumnIndex("addr")));
				bean.setImgurl(cursor.getString(cursor.getColumnIndex("imgurl")));
				bean.setImgpath(cursor.getString(cursor
						.getColumnIndex("imgpath")));
				bean.setImgname(cursor
						.getString(cursor.getColumnIndex("imgname")));
				// created is read as an int, and a null column value comes back as 0.
				bean.setCreated(cursor.getInt(cursor.getColumnIndex("created")));
				bean.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
				bean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				list.add(bean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return list;
	}

	/**
	 * 根据关键字和分类查询
	 * 
	 * @param content
	 * @param catid
	 */
	public List<MailListBean> catQueryByKey(String content, int catid) {
		List<MailListBean> list = new ArrayList<MailListBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sql = null;
			String[] args = null;
			Cursor cursor = null;
			// A null keyword lists every member of the category sorted by pinyin; otherwise the
			// keyword filter is applied within that category.
			if (content == null) {
				sql = "select * from " + DataBaseHelper.T_MEMBER_BOOK
						+ " where cat_id=" + catid + " order by pinyin";
			} else {
				// The brackets group the five LIKE tests before the AND; without them AND would
				// bind only to the city test, and matches on name, company, post or pinyin would
				// ignore the category. Unlike queryByKey, this branch sorts by pinyin.
				sql = "select * from "
						+ DataBaseHelper.T_MEMBER_BOOK
						+ " where (user_name like ?"
						+ " or company_name like ?"
						+ " or post like ?"
						+ " or pinyin like ?"
						+ " or city like ?"
						+ ") and cat_id = " + catid + " order by pinyin";
				// As in queryByKey, the caller supplies any % wildcards, and the same value fills
				// all five placeholders.
				args = new String[] { content, content, content, content,
						content };
			}
			if (sql != null) {
				cursor = db.rawQuery(sql, args);
			}
			while (cursor.moveToNext()) {
				MailListBean bean = new MailListBean();
				bean.setId(cursor.getInt(cursor.getColumnIndex("memberid")));
				bean.setUserid(cursor.getInt(cursor.getColumnIndex("user_id")));
				bean.setUsername(cursor.getString(cursor
						.getColumnIndex("user_name")));
				bean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				bean.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
				bean.setPost(cursor.getString(cursor.getColumnIndex("post")));
				bean.setCompanyname(cursor.getString(cursor
						.getColumnIndex("company_name")));
				bean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				bean.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
				bean.setCatid(cursor.getInt(cursor.getColumnIndex("cat_id")));
				bean.setCatname(cursor.getString(cursor
						.getColumnIndex("cat_name")));
				bean.setProvince(cursor.getString(cursor
						.getColumnIndex("province")));
				bean.setCity(cursor.getString(cursor.getColumnIndex("city")));
				bean.setDistrict(cursor.getString(cursor
						.getColumnIndex("district")));
				bean.setFax(cursor.getString(cursor.getColumnIndex("fax")));
				bean.setAddr(cursor.getString(cursor.getColumnIndex("addr")));
				bean.setImgurl(cursor.getString(cursor.getColumnIndex("imgurl")));
				bean.setImgpath(cursor.getString(cursor
						.getColumnIndex("imgpath")));
				bean.setImgname(cursor
						.getString(cursor.getColumnIndex("imgname")));
				bean.setCreated(cursor.getInt(cursor.getColumnIndex("created")));
				bean.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
				bean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				list.add(bean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return list;
	}

	// 查询所有
	public List<MailListBean> query() {
		List<MailListBean> list = new ArrayList<MailListBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sql = null;
			Cursor cursor = null;
			// Has no filter and no arguments, so rawQuery gets null in place of an argument array.
			sql = "select * from " + DataBaseHelper.T_MEMBER_BOOK
					+ " order by pinyin";
			if (sql != null) {
				cursor = db.rawQuery(sql, null);
			}
			while (cursor.moveToNext()) {
				MailListBean bean = new MailListBean();
				bean.setId(cursor.getInt(cursor.getColumnIndex("memberid")));
				bean.setUserid(cursor.getInt(cursor.getColumnIndex("user_id")));
				bean.setUsername(cursor.getString(cursor
						.getColumnIndex("user_name")));
				bean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				bean.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
				bean.setPost(cursor.getString(cursor.getColumnIndex("post")));
				bean.setCompanyname(cursor.getString(cursor
						.getColumnIndex("company_name")));
				bean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				bean.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
				bean.setCatid(cursor.getInt(cursor.getColumnIndex("cat_id")));
				bean.setCatname(cursor.getString(cursor
						.getColumnIndex("cat_name")));
				bean.setProvince(cursor.getString(cursor
						.getColumnIndex("province")));
				bean.setCity(cursor.getString(cursor.getColumnIndex("city")));
				bean.setDistrict(cursor.getString(cursor
						.getColumnIndex("district")));
				bean.setFax(cursor.getString(cursor.getColumnIndex("fax")));
				bean.setAddr(cursor.getString(cursor.getColumnIndex("addr")));
				bean.setImgurl(cursor.getString(cursor.getColumnIndex("imgurl")));
				bean.setImgpath(cursor.getString(cursor
						.getColumnIndex("imgpath")));
				bean.setImgname(cursor
						.getString(cursor.getColumnIndex("imgname")));
				bean.setCreated(cursor.getInt(cursor.getColumnIndex("created")));
				bean.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
				bean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				// Of all the reads in this class, only this one fills lng and lat.
				bean.setLng(cursor.getString(cursor.getColumnIndex("lng")));
				bean.setLat(cursor.getString(cursor.getColumnIndex("lat")));
				list.add(bean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return list;
	}

	// 查询user_id = userid
	public MailListBean query(int userid) {
		// Stays null when no row has this user_id or when the query fails.
		MailListBean bean = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sql = "select * from " + DataBaseHelper.T_MEMBER_BOOK
					+ " where user_id=" + userid;
			Cursor cursor = db.rawQuery(sql, null);
			// Every matching row replaces the previous bean, so if several rows share the user_id,
			// the last row the cursor returns is the one given back.
			while (cursor.moveToNext()) {
				bean = new MailListBean();
				bean.setId(cursor.getInt(cursor.getColumnIndex("memberid")));
				bean.setUserid(cursor.getInt(cursor.getColumnIndex("user_id")));
				bean.setUsername(cursor.getString(cursor
						.getColumnIndex("user_name")));
				bean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				bean.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
				bean.setPost(cursor.getString(cursor.getColumnIndex("post")));
				bean.setCompanyname(cursor.getString(cursor
						.getColumnIndex("company_name")));
				bean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				bean.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
				bean.setCatid(cursor.getInt(cursor.getColumnIndex("cat_id")));
				bean.setCatname(cursor.getString(cursor
						.getColumnIndex("cat_name")));
				bean.setProvince(cursor.getString(cursor
						.getColumnIndex("province")));
				bean.setCity(cursor.getString(cursor.getColumnIndex("city")));
				bean.setDistrict(cursor.getString(cursor
						.getColumnIndex("district")));
				bean.setFax(cursor.getString(cursor.getColumnIndex("fax")));
				bean.setAddr(cursor.getString(cursor.getColumnIndex("addr")));
				bean.setImgurl(cursor.getString(cursor.getColumnIndex("imgurl")));
				bean.setImgpath(cursor.getString(cursor
						.getColumnIndex("imgpath")));
				bean.setImgname(cursor
						.getString(cursor.getColumnIndex("imgname")));
				bean.setCreated(cursor.getInt(cursor.getColumnIndex("created")));
				bean.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
				bean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return bean;
	}

	// 查询所有分类名 为catid
	public List<MailListBean> catQuery(int catid) {
		List<MailListBean> list = new ArrayList<MailListBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sql = null;
			Cursor cursor = null;
			// The int catid goes straight into the SQL; rows come back sorted by pinyin, and an
			// unknown category gives an empty list.
			sql = "select * from " + DataBaseHelper.T_MEMBER_BOOK
					+ " where cat_id =" + catid + " order by pinyin";
			if (sql != null) {
				cursor = db.rawQuery(sql, null);
			}
			while (cursor.moveToNext()) {
				MailListBean bean = new MailListBean();
				bean.setId(cursor.getInt(cursor.getColumnIndex("memberid")));
				bean.setUserid(cursor.getInt(cursor.getColumnIndex("user_id")));
				bean.setUsername(cursor.getString(cursor
						.getColumnIndex("user_name")));
				bean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				bean.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
				bean.setPost(cursor.getString(cursor.getColumnIndex("post")));
				bean.setCompanyname(cursor.getString(cursor
						.getColumnIndex("company_name")));
				bean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				bean.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
				bean.setCatid(cursor.getInt(cursor.getColumnIndex("cat_id")));
				bean.setCatname(cursor.getString(cursor
						.getColumnIndex("cat_name")));
				bean.setProvince(cursor.getString(cursor
						.getColumnIndex("province")));
				bean.setCity(cursor.getString(cursor.getColumnIndex("city")));
				bean.setDistrict(cursor.getString(cursor
						.getColumnIndex("district")));
				bean.setFax(cursor.getString(cursor.getColumnIndex("fax")));
				bean.setAddr(cursor.getString(cursor.getColumnIndex("addr")));
				bean.setImgurl(cursor.getString(cursor.getColumnIndex("imgurl")));
				bean.setImgpath(cursor.getString(cursor
						.getColumnIndex("imgpath")));
				bean.setImgname(cursor
						.getString(cursor.getColumnIndex("imgname")));
				bean.setCreated(cursor.getInt(cursor.getColumnIndex("created")));
				bean.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
				bean.setUrl(cursor.getString(cursor.getColumnIndex("url")));

				list.add(bean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return list;
	}

	public List<MailListBean> queryByCat(String content) {

		List<MailListBean> list = new ArrayList<MailListBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			// Despite the method name, this filters on exact equality with user_name, not on
			// category, and sorts by created; no wildcard matching applies.
			String sql = "select * from " + DataBaseHelper.T_MEMBER_BOOK
					+ " where user_name=? order by created";
			// content is bound as the single placeholder, so quotes inside a name need no
			// escaping.
			Cursor cursor = db.rawQuery(sql, new String[] { content });
			while (cursor.moveToNext()) {
				MailListBean bean = new MailListBean();
				bean.setId(cursor.getInt(cursor.getColumnIndex("memberid")));
				bean.setUserid(cursor.getInt(cursor.getColumnIndex("user_id")));
				bean.setUsername(cursor.getString(cursor
						.getColumnIndex("user_name")));
				bean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				bean.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
				bean.setPost(cursor.getString(cursor.getColumnIndex("post")));
				bean.setCompanyname(cursor.getString(cursor
						.getColumnIndex("company_name")));
				bean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				bean.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
				bean.setCatid(cursor.getInt(cursor.getColumnIndex("cat_id")));
				bean.setCatname(cursor.getString(cursor
						.getColumnIndex("cat_name")));
				bean.setProvince(cursor.getString(cursor
						.getColumnIndex("province")));
				bean.setCity(cursor.getString(cursor.getColumnIndex("city")));
				bean.setDistrict(cursor.getString(cursor
						.getColumnIndex("district")));
				bean.setFax(cursor.getString(cursor.getColumnIndex("fax")));
				bean.setAddr(cursor.getString(cursor.getColumnIndex("addr")));
				bean.setImgurl(cursor.getString(cursor.getColumnIndex("imgurl")));
				bean.setImgpath(cursor.getString(cursor
						.getColumnIndex("imgpath")));
				bean.setImgname(cursor
						.getString(cursor.getColumnIndex("imgname")));
				bean.setCreated(cursor.getInt(cursor.getColumnIndex("created")));
				bean.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
				bean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				list.add(bean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return list;
	}

}
