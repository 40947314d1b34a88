/*
 * Stores recommended-software entries, each holding a name, a link, an icon URL, path and name, a
 * description and a myorder rank, and reads them back as RecomSoftBean objects. Every method opens
 * a database through the inherited dataBaseHelper into the shared db field and calls closeDB() in
 * its finally block. insert writes caller-given ids. query returns the highest-ranked rows, delete
 * removes chosen ids, and queryInfoCount with deleteOldest measures the table and drops its lowest
 * ids. Exceptions are logged, and methods then return false, 0 or the rows read so far.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.RecomSoftBean;

import java.util.ArrayList;
import java.util.List;

public class RecomSoftDaoImpl extends BaseDao {

	public RecomSoftDaoImpl(Context context) {
		super(context);
	}

	/**
	 * insert data
	 * 
	 * @param recomSoftBeans
	 * @return true for insert succeed,otherwise false 
	 */
	public boolean insert(List<RecomSoftBean> recomSoftBeans) {
		// isOK is set after the loop whatever happens to single rows, so true does not mean every
		// row was stored. It stays false when opening the database or reading a null list throws.
		boolean isOK = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			RecomSoftBean recomSoftBean;
			for (int i = 0; i < recomSoftBeans.size(); i++) {
				// A failing row is logged and skipped, and the loop goes on with the next one.
				try {
					recomSoftBean = recomSoftBeans.get(i);
					// The bean's order value is stored in the myorder column, which query sorts
					// on.
					db.execSQL(
							"insert into "
									+ DataBaseHelper.T_RECOM_SOFT
									+ "(id,name,url,iconurl,iconpath,iconname,desc,myorder) values(?,?,?,?,?,?,?,?)",
							new Object[] { recomSoftBean.getId(),
									recomSoftBean.getName(),
									recomSoftBean.getUrl(),
									recomSoftBean.getIconurl(),
									recomSoftBean.getIconpath(),
									recomSoftBean.getIconname(),
									recomSoftBean.getDesc(),
									recomSoftBean.getOrder() });
				} catch (Exception e) {
					Log.e("norvevik", e.getMessage());
				}
			}
			isOK = true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return isOK;
	}

	/**
	 * delete data
	 * 
	 * @param id
	 * @return true for delete succeed,otherwise false 
	 */
	public boolean delete(int[] id) {
		boolean isOK = false;
		try {
			// Returns false without touching the database. finally still calls closeDB() on this
			// path.
			if (id == null || id.length == 0) {
				return isOK;
			}

			String sqlStr = "delete from " + DataBaseHelper.T_RECOM_SOFT
					+ " WHERE id in(";
			// The last id closes the parenthesis, so {2, 4} gives "WHERE id in(2,4)".
			for (int i = 0; i < id.length; i++) {
				if (i != id.length - 1) {
					sqlStr += id[i] + ",";
				} else {
					sqlStr += id[i] + ")";
				}
			}
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sqlStr);
			isOK = true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return isOK;
	}

	/**
	 * query data
	 * 
	 * @return at most 20 records, ordered by myorder descending
	 */
	public List<RecomSoftBean> query() {
		List<RecomSoftBean> recomSoftBeans = new ArrayList<RecomSoftBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();

			// At most 20 rows, highest myorder first. Rows that share a myorder value come back in
			// no set order.
			String sqlString = "select * from " + DataBaseHelper.T_RECOM_SOFT
					+ " order by myorder desc limit 20 offset 0";
			Cursor cursor = db.rawQuery(sqlString, null);
			RecomSoftBean recomSoftBean;
			while (cursor.moveToNext()) {
				recomSoftBean = new RecomSoftBean();
				recomSoftBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				recomSoftBean.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				recomSoftBean.setUrl(cursor.getString(cursor
						.getColumnIndex("url")));
				recomSoftBean.setIconurl(cursor.getString(cursor
						.getColumnIndex("iconurl")));
				recomSoftBean.setIconpath(cursor.getString(cursor
						.getColumnIndex("iconpath")));
				recomSoftBean.setIconname(cursor.getString(cursor
						.getColumnIndex("iconname")));
				recomSoftBean.setDesc(cursor.getString(cursor
						.getColumnIndex("desc")));
				recomSoftBean.setOrder(cursor.getInt(cursor
						.getColumnIndex("myorder")));
				recomSoftBeans.add(recomSoftBean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return recomSoftBeans;
	}

	/**
	 * query the number of data
	 * @return count
	 */
	public int queryInfoCount() {
		int count = 0;
		try {
			db = dataBaseHelper.getReadableDatabase();
			// The aggregate returns one row, so count ends up as its value. count stays 0 when the
			// query fails.
			String sqlStr = "select count(id) as count from "
					+ DataBaseHelper.T_RECOM_SOFT;
			Cursor cursor = db.rawQuery(sqlStr, null);
			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("count"));
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return count;
	}

	/**
	 * delete the n records with the lowest ids
	 * 
	 * @param n
	 * @return true for delete succeed,otherwise false 
	 */
	public boolean deleteOldest(int n) {
		boolean isOK = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// The subquery takes the n lowest ids, because "limit 0,n" is offset 0 and at most n
			// rows. For example, ids 1, 4 and 9 with n 1 delete only id 1. Under SQLite's LIMIT
			// rules, a negative n removes every row.
			String sqlStr = "delete from " + DataBaseHelper.T_RECOM_SOFT
					+ " where id in (select id from "
					+ DataBaseHelper.T_RECOM_SOFT + " order by id asc limit 0,"
					+ n + ")";
			db.execSQL(sqlStr);
			isOK = true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return isOK;
	}

}
