/*
 * Writes, deletes and reads category rows of id, name and order in the store category table. Each
 * method takes a handle from the inherited helper, runs its SQL and calls closeDB in finally, so
 * the methods do not depend on call order. Errors are logged instead of thrown, and callers see
 * them only as a false result or a shorter list.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.StoreCatBean;

import java.util.ArrayList;
import java.util.List;

public class StoreCatDaoImpl extends BaseDao {
	
	public StoreCatDaoImpl(Context context) {
		super(context);
	}

	public boolean insert(List<StoreCatBean> storeCatList) {
		boolean flag = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// Each row has its own try, so a failing row is logged and the remaining rows are
			// still inserted. The flag turns true once the loop finishes, whatever happened to
			// individual rows.
			for (int i = 0; i < storeCatList.size(); i++) {
				try {
					StoreCatBean storeCatBean = storeCatList.get(i);
					String sqlStr = "insert into " + DataBaseHelper.T_STORE_CAT
							+ "(id, name,order_id) values(?,?,?)";

					db.execSQL(sqlStr, new Object[] { storeCatBean.getId(),
							storeCatBean.getName(), storeCatBean.getOrder() });

				} catch (Exception e) {
					Log.e("DataAccess", e.getMessage());
				}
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

		// A null or empty array returns false before any SQL is built.
		if (ids == null || ids.length == 0) {
			closeDB();
			return flag;
		}

		try {
			// The ids are joined into the statement text. For example, {3, 7} yields "delete from
			// <table> WHERE id in(3,7)", and {5} yields "in(5)". The last element adds the closing
			// parenthesis.
			String sqlStr = "delete from " + DataBaseHelper.T_STORE_CAT + " WHERE id in(";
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
	
	public List<StoreCatBean> query() {
		
		List<StoreCatBean> storeCatList = new ArrayList<StoreCatBean>();
		
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = null;
			String queryStr = "";
			// Rows come back in ascending order_id, the column that insert fills from getOrder.
			queryStr = "select * from " + DataBaseHelper.T_STORE_CAT + " order by order_id";
			
			cursor = db.rawQuery(queryStr, null);

			while (cursor.moveToNext()) {
				StoreCatBean storeCatBean = new StoreCatBean();
				storeCatBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				storeCatBean.setName(cursor.getString(cursor.getColumnIndex("name")));
				storeCatBean.setOrder(cursor.getInt(cursor.getColumnIndex("order_id")));

				storeCatList.add(storeCatBean);
			}

			if (cursor != null) {
				cursor.close();
			}

		} catch (Exception e) {
			Log.e("DataAccess", e.getMessage());
		} finally {
			closeDB();
		}
		
		return storeCatList;
	}

}
