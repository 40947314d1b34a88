/*
 * Keeps a local copy of wanted listings (WantedBean rows) in T_NEWEST_TRADE, whose pictures sit in
 * T_NEWEST_PIC under supplyid equal to the listing id. The delete methods keep the two tables in
 * step: delete and deleteOldest also remove the matching picture rows, and deleteAll empties both.
 * Every call opens its own database and closes it through closeDB() in finally. Failures are
 * logged and reported as false, 0 or a partial list.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.WantedBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 求购Dao
 * 
 */
public class NewestWantedDaoImpl extends BaseDao {

	public NewestWantedDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 添加求购列表
	 * 
	 * @param wantedBeanList
	 */
	public boolean insert(List<WantedBean> wantedBeanList) {
		// Each listing is its own insert, so a failing row is logged and skipped while the others
		// still go in. True only means the loop completed, and a null list gives false.
		try {
			try {
				db = dataBaseHelper.getWritableDatabase();
				for (int i = 0; i < wantedBeanList.size(); i++) {
					try {
						WantedBean wantedBean = wantedBeanList.get(i);
						// The 11 column names, the 11 placeholders and the 11 values are matched
						// by position.
						db.execSQL("insert into "
								+ DataBaseHelper.T_NEWEST_TRADE
								+ "(id,catid, title, desc, contact, tel,picUrl ,picPath,picName,created,updatetime)"
								+ " values(?,?,?,?,?,?,?,?,?,?,?)",
								new Object[] { wantedBean.getId(),
										wantedBean.getCatid(),
										wantedBean.getTitle(),
										wantedBean.getDesc(),
										wantedBean.getContact(),
										wantedBean.getTel(),
										wantedBean.getPicUrl(),
										wantedBean.getPicPath(),
										wantedBean.getPicName(),
										wantedBean.getCreated(),
										wantedBean.getUpdatetime() });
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
	 * Builds "delete ... WHERE id in(...)" from the ids, e.g. {4, 9} gives "WHERE id in(4,9)". A
	 * null or empty array returns false before any SQL runs.
	 */
	public boolean delete(int today[]) {
		String sqlStr;
		if (today != null) {
			try {
				if (today.length == 0) {
					return false;
				}
				sqlStr = "delete from " + DataBaseHelper.T_NEWEST_TRADE
						+ " WHERE id in(";
				for (int i = 0; i < today.length; i++) {
					if (i != today.length - 1) {
						sqlStr += today[i] + ",";
					} else {
						sqlStr += today[i] + ")";
					}
				}
				db = dataBaseHelper.getWritableDatabase();
				db.execSQL(sqlStr);
				// 同时删除这些求购的图片（图片表里求购id存在supplyid）
				db.execSQL(sqlStr.replace(DataBaseHelper.T_NEWEST_TRADE + " WHERE id", DataBaseHelper.T_NEWEST_PIC + " WHERE supplyid"));
				return true;
			} catch (Exception e) {
				Log.e("norvevik", e.getMessage());
				return false;
			} finally {
				closeDB();
			}
		} else {
			closeDB();
			return false;
		}
	}


	/**
	 * Rows come newest updatetime first, as the screen pages on from the last row. Partial results
	 * are returned on failure.
	 */
	public List<WantedBean> query() {
		List<WantedBean> wantedBeanList = new ArrayList<WantedBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sql = "select * from " + DataBaseHelper.T_NEWEST_TRADE
					+ " order by updatetime desc";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				WantedBean wantedBean = new WantedBean();
				wantedBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				wantedBean.setCatid(cursor.getInt(cursor.getColumnIndex("catid")));
				wantedBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				wantedBean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				wantedBean.setContact(cursor.getString(cursor.getColumnIndex("contact")));
				wantedBean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				wantedBean.setPicUrl(cursor.getString(cursor.getColumnIndex("picUrl")));
				wantedBean.setPicPath(cursor.getString(cursor.getColumnIndex("picPath")));
				wantedBean.setPicName(cursor.getString(cursor.getColumnIndex("picName")));
				wantedBean.setCreated(cursor.getInt(cursor.getColumnIndex("created")));
				wantedBean.setUpdatetime(cursor.getInt(cursor.getColumnIndex("updatetime")));
				wantedBeanList.add(wantedBean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return wantedBeanList;
	}

	/**
	 * The count query returns one row, so result is set once. It stays 0 if the query fails.
	 */
	public int queryInfoCount() {
		int result = 0;
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sqlStr = "select count(id) as count from "
					+ DataBaseHelper.T_NEWEST_TRADE;
			Cursor cursor = db.rawQuery(sqlStr, null);
			while (cursor.moveToNext()) {
				result = cursor.getInt(cursor.getColumnIndex("count"));
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
			return result;
		} finally {
			this.closeDB();
		}
		return result;
	}

	/**
	 * The two deletes run one after another with no transaction. The pictures go first, while
	 * their wanted rows are still there to select; if the second throws, the pictures stay
	 * removed and false is returned.
	 */
	public boolean deleteOldest(int maxali) {
		// Unlike the member table, age is judged by the lowest id, not by created, e.g. maxali 10
		// removes the ten smallest ids. Both subqueries select that same set. A negative maxali
		// means no limit in SQLite, so everything is removed.
		try {
			String sqlStr = "delete from " + DataBaseHelper.T_NEWEST_TRADE + " where id in (select id from " + DataBaseHelper.T_NEWEST_TRADE + " order by id asc limit 0,"
					+ maxali + ")";
			String sqlStrPic = "delete from " + DataBaseHelper.T_NEWEST_PIC + " where supplyid in (select id from " + DataBaseHelper.T_NEWEST_TRADE + " order by id asc limit 0,"
					+ maxali + ")";
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sqlStrPic);
			db.execSQL(sqlStr);
			return true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
			return false;
		} finally {
			closeDB();
		}
	}

	/**
	 * Empties both T_NEWEST_TRADE and T_NEWEST_PIC. A failure on the second delete leaves the first
	 * table already cleared.
	 */
	public boolean deleteAll() {
		try {
			String sqlStr = "delete from " + DataBaseHelper.T_NEWEST_TRADE;
			String sqlStrPic = "delete from " + DataBaseHelper.T_NEWEST_PIC;
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sqlStr);
			db.execSQL(sqlStrPic);
			return true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
			return false;
		} finally {
			closeDB();
		}
	}
}
