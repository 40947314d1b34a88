/*
 * Keeps favourited supply entries in the T_PRODUCT_FAVO table reached through the inherited
 * dataBaseHelper, mapping each SupplyBean field to a same-named column and back. Every method
 * opens the shared db field itself, does one job and calls closeDB() from a finally block, so the
 * methods need no set-up call or order between them. Failures are logged under the "norvevik" tag
 * and show up only as a false, zero or null return. The two purge methods also clear
 * T_PIC_PRODUCT, whose supplyid column ties picture rows to favourite ids.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.SupplyBean;

import java.util.ArrayList;
import java.util.List;

public class MemberFavoSupplyDaoImpl extends BaseDao {

	public MemberFavoSupplyDaoImpl(Context ctx) {
		super(ctx);
	}

	/**
	 * Adds one new row per non-null bean through db.insert and does not match or change rows
	 * already stored; null entries are skipped. One ContentValues object is reused, so cv.clear()
	 * after each insert keeps one bean's columns from carrying into the next. The method returns
	 * true once the loop ends, because the row id returned by db.insert is not read, and a null
	 * list throws inside the try and gives false.
	 */
	public boolean update(List<SupplyBean> supplyInfoList) {
		boolean flag = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			for (int i = 0; i < supplyInfoList.size(); i++) {
				SupplyBean supplyInfo = supplyInfoList.get(i);
				if (supplyInfo != null) {
					cv.put("recommend", supplyInfo.getRecommend());
					cv.put("user_id", supplyInfo.getUserId());
					cv.put("favo_id", supplyInfo.getFavoId());
					cv.put("catid", supplyInfo.getCatid());
					cv.put("name", supplyInfo.getName());
					cv.put("desc", supplyInfo.getDesc());
					cv.put("price", supplyInfo.getPrice());
					cv.put("companyid", supplyInfo.getCompanyid());
					cv.put("companyname", supplyInfo.getCompanyname());
					cv.put("tel", supplyInfo.getTel());
					cv.put("favorite", supplyInfo.getFavorite());
					cv.put("picUrl", supplyInfo.getPicUrl());
					cv.put("picPath", supplyInfo.getPicPath());
					cv.put("picName", supplyInfo.getPicname());
					cv.put("updatetime", supplyInfo.getUpdatetime());
					cv.put("id", supplyInfo.getId());
					db.insert(dataBaseHelper.T_PRODUCT_FAVO, null, cv);
					cv.clear();
				}
			}
			flag = true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return flag;
	}

	/**
	 * Writes one favourite row with the same columns as the list form. A null bean leaves flag
	 * false without touching the table; otherwise flag becomes true as soon as db.insert has been
	 * called, whatever row id it returns.
	 */
	public boolean insert(SupplyBean supplyInfo) {
		boolean flag = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			if (supplyInfo != null) {
				cv.put("id", supplyInfo.getId());
				cv.put("user_id", supplyInfo.getUserId());
				cv.put("favo_id", supplyInfo.getFavoId());
				cv.put("catid", supplyInfo.getCatid());
				cv.put("name", supplyInfo.getName());
				cv.put("desc", supplyInfo.getDesc());
				cv.put("price", supplyInfo.getPrice());
				cv.put("companyid", supplyInfo.getCompanyid());
				cv.put("companyname", supplyInfo.getCompanyname());
				cv.put("tel", supplyInfo.getTel());
				cv.put("favorite", supplyInfo.getFavorite());
				cv.put("picUrl", supplyInfo.getPicUrl());
				cv.put("picPath", supplyInfo.getPicPath());
				cv.put("picName", supplyInfo.getPicname());
				cv.put("recommend", supplyInfo.getRecommend());
				cv.put("updatetime", supplyInfo.getUpdatetime());
				db.insert(dataBaseHelper.T_PRODUCT_FAVO, null, cv);
				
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
	 * Runs one parameterised INSERT per bean, binding the 17 values in the same order as the
	 * column list; unlike the ContentValues paths it also stores the comment field. The inner try
	 * logs and skips a bean that fails, including a null entry whose getter call throws, so one
	 * bad row does not stop the rest and the method still returns true.
	 */
	public boolean insertAll(List<SupplyBean> supplyInfoList) {
		boolean flag = false;// 成功失败标志
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < supplyInfoList.size(); i++) {
				try {
					SupplyBean supplyInfo = supplyInfoList.get(i);
					db.execSQL(
							"insert into "
									+ dataBaseHelper.T_PRODUCT_FAVO
									+ "(id, catid,user_id,favo_id, name, desc,price,companyid,companyname,tel,favorite,comment,picUrl,picPath,picName,recommend,updatetime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { supplyInfo.getId(),
									supplyInfo.getCatid(),
									supplyInfo.getUserId(),
									supplyInfo.getFavoId(),
									supplyInfo.getName(), supplyInfo.getDesc(),
									supplyInfo.getPrice(),
									supplyInfo.getCompanyid(),
									supplyInfo.getCompanyname(),
									supplyInfo.getTel(),
									supplyInfo.getFavorite(),
									supplyInfo.getComment(),
									supplyInfo.getPicUrl(),
									supplyInfo.getPicPath(),
									supplyInfo.getPicname(),
									supplyInfo.getRecommend(),
									supplyInfo.getUpdatetime() });

				} catch (Exception e) {
					Log.e("norvevik", e.getMessage());
				}
			}
			flag = true;

		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return flag;
	}

	/**
	 * Overwrites the row whose id equals the bean's id, leaving id, recommend and comment as
	 * stored. When no row has that id nothing changes, yet true is still returned because the
	 * affected-row count from db.update is not read.
	 */
	public boolean update(SupplyBean supplyInfo) {
		boolean flag = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			if (supplyInfo != null) {
				cv.put("user_id", supplyInfo.getUserId());
				cv.put("favo_id", supplyInfo.getFavoId());
				cv.put("catid", supplyInfo.getCatid());
				cv.put("name", supplyInfo.getName());
				cv.put("desc", supplyInfo.getDesc());
				cv.put("price", supplyInfo.getPrice());
				cv.put("companyid", supplyInfo.getCompanyid());
				cv.put("companyname", supplyInfo.getCompanyname());
				cv.put("tel", supplyInfo.getTel());
				cv.put("favorite", supplyInfo.getFavorite());
				cv.put("picUrl", supplyInfo.getPicUrl());
				cv.put("picPath", supplyInfo.getPicPath());
				cv.put("picName", supplyInfo.getPicname());
				cv.put("updatetime", supplyInfo.getUpdatetime());
				db.update(dataBaseHelper.T_PRODUCT_FAVO, cv, "id=?",
						new String[] { String.valueOf(supplyInfo.getId()) });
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
	 * Builds a single IN list and deletes all the given rows in one statement; for delete(3, 7, 9)
	 * it runs "delete from <table> WHERE id in(3,7,9)", each id but the last adding a trailing
	 * comma and the last closing the bracket. A null or empty argument returns false without
	 * opening the database.
	 */
	public boolean delete(Integer... id) {
		boolean flag = false;
		try {
			if (id != null && id.length != 0) {
				String sqlStr = "delete from " + dataBaseHelper.T_PRODUCT_FAVO
						+ " WHERE id in(";
				for (int i = 0; i < id.length; i++) {
					if (i != id.length - 1) {
						sqlStr += id[i] + ",";
					} else {
						sqlStr += id[i] + ")";
					}
				}
				db = dataBaseHelper.getWritableDatabase();
				db.execSQL(sqlStr);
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
	 * With no id, returns the user's rows with the highest favo_id, newest first; "limit 0,20"
	 * means offset 0 and at most 20 rows. With ids, only id[0] is used, fetching that one
	 * favourite for the user. Returns null rather than an empty list when nothing matches or an
	 * exception is caught, so callers must check for null.
	 */
	public List<SupplyBean> query(int userId, int... id) {
		List<SupplyBean> supplyInfoList = null;
		String sqlStr = null;
		Cursor cur = null;
		SupplyBean supplyInfo = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
			if (id == null || id.length == 0) {
				sqlStr = "select * from " + dataBaseHelper.T_PRODUCT_FAVO
						+ " where user_id=" + userId
						+ " order by favo_id desc limit 0,20";// 读取最新的20条
			} else {
				sqlStr = "select * from " + dataBaseHelper.T_PRODUCT_FAVO
						+ " where user_id=" + userId + " and id=" + id[0];
			}
			cur = db.rawQuery(sqlStr, null);
			if (cur != null && cur.getCount() > 0) {
				supplyInfoList = new ArrayList<SupplyBean>();
				// Columns are looked up by name on each row, so the mapping does not depend on the
				// table's column order; price is read as a double and updatetime as an int.
				while (cur.moveToNext()) {
					supplyInfo = new SupplyBean();
					supplyInfo.setId(cur.getInt(cur.getColumnIndex("id")));
					supplyInfo.setUserId(cur.getInt(cur
							.getColumnIndex("user_id")));
					supplyInfo.setCatid(cur.getInt(cur.getColumnIndex("catid")));
					supplyInfo.setFavoId(cur.getInt(cur
							.getColumnIndex("favo_id")));
					supplyInfo.setName(cur.getString(cur.getColumnIndex("name")));
					supplyInfo.setDesc(cur.getString(cur.getColumnIndex("desc")));
					supplyInfo.setPrice(cur.getDouble(cur
							.getColumnIndex("price")));
					supplyInfo.setCompanyid(cur.getInt(cur
							.getColumnIndex("companyid")));
					supplyInfo.setCompanyname(cur.getString(cur
							.getColumnIndex("companyname")));
					supplyInfo.setTel(cur.getString(cur.getColumnIndex("tel")));
					supplyInfo.setFavorite(cur.getInt(cur
							.getColumnIndex("favorite")));
					supplyInfo.setPicUrl(cur.getString(cur
							.getColumnIndex("picUrl")));
					supplyInfo.setPicPath(cur.getString(cur
							.getColumnIndex("picPath")));
					supplyInfo.setPicname(cur.getString(cur
							.getColumnIndex("picName")));
					supplyInfo.setRecommend(cur.getInt(cur
							.getColumnIndex("recommend")));
					supplyInfo.setUpdatetime(cur.getInt(cur
							.getColumnIndex("updatetime")));
					supplyInfoList.add(supplyInfo);

				}
			}
			if (cur != null)
				cur.close();
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return supplyInfoList;
	}

	/**
	 * Counts favourites in one category across every user, since the query filters on catid only.
	 * COUNT yields exactly one row, so the loop reads it once; a caught exception leaves the
	 * result at 0.
	 */
	public int queryInfoCount(int catId) {
		int count = 0;
		String sqlStr = null;
		Cursor cur = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
			sqlStr = "select count(id) as count from "
					+ dataBaseHelper.T_PRODUCT_FAVO + " where catid=" + catId;
			cur = db.rawQuery(sqlStr, null);
			while (cur.moveToNext()) {
				count = cur.getInt(cur.getColumnIndex("count"));
			}
			if (cur != null)
				cur.close();
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}

		return count;
	}

	/**
	 * Removes the count favourites with the smallest ids, from every user. For count 5 and ids
	 * 2,4,8,9,11,15 the subquery picks 2,4,8,9,11; the picture delete leaves T_PRODUCT_FAVO
	 * unchanged, so both statements select that same set. A count of 0 selects nothing.
	 */
	public boolean deleteOldest(int count) {
		boolean flag = false;
		try {
			String deleteSql = "delete from "
					+ dataBaseHelper.T_PRODUCT_FAVO
					+ " where id in (select id from "
					+ dataBaseHelper.T_PRODUCT_FAVO + " order by id asc limit 0,"
					+ count + ")";
			String deleteIdsSql = "delete from "
					+ dataBaseHelper.T_PIC_PRODUCT + " where supplyid in "
					+ "(select id from " + dataBaseHelper.T_PRODUCT_FAVO
					+ " order by id asc limit 0," + count + ")";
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
	 * Empties the favourites table and T_PIC_PRODUCT with no row filter, so every user's entries
	 * go. The statements run in sequence: if the first throws, the second is skipped and false is
	 * returned.
	 */
	public boolean deletAll() {
		boolean flag = false;
		try {
			String deleteSql = "delete from " + dataBaseHelper.T_PRODUCT_FAVO;
			String deleteIdsSql = "delete from " + dataBaseHelper.T_PIC_PRODUCT;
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
