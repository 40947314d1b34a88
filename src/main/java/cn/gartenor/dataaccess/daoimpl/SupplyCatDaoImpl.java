/*
 * Stores supply category rows of name, catid and sort order in the product category table, removes
 * them by id or all at once, and lists them in sort order. Each call obtains the database from the
 * inherited helper. insert, delete and query close it in finally and log errors, while deleteAll
 * lets exceptions reach its caller.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.SupplyCatBean;

import java.util.ArrayList;
import java.util.List;

public class SupplyCatDaoImpl extends BaseDao {
	
	public SupplyCatDaoImpl(Context context) {
		super(context);
	}

	public boolean insert(List<SupplyCatBean> supplyCatList) {
		boolean flag = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// Each row has its own try, so one failing row is logged and the rest are still
			// written. The flag becomes true once the loop ends.
			for (int i = 0; i < supplyCatList.size(); i++) {
				try {
					SupplyCatBean supplyCatBean = supplyCatList.get(i);
					String sqlStr = "replace into " + DataBaseHelper.T_PRODUCT_CAT
							+ "(name,catid,sort_id)"
							+ " values(?,?,?)";
					
					// The id column is not supplied, so REPLACE can only find a conflict through a
					// unique constraint on the columns given.
					db.execSQL(sqlStr, new Object[] { supplyCatBean.getName(), supplyCatBean.getCatid(), supplyCatBean.getOrder() });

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
	
	/**
	 * Removes every row in one statement with no where clause.
	 */
	public void deleteAll() {
		String sqlStr = "delete from " + DataBaseHelper.T_PRODUCT_CAT;
		
		db = dataBaseHelper.getWritableDatabase();
		
		db.execSQL(sqlStr);

	}
	
	public boolean delete(int[] ids) {

		boolean flag = false;

		// A null or empty array returns false without issuing SQL.
		if (ids == null || ids.length == 0) {
			closeDB();
			return flag;
		}

		try {
			// For example, {1, 8} becomes "delete from <table> WHERE id in(1,8)". The last id
			// closes the parenthesis.
			String sqlStr = "delete from " + DataBaseHelper.T_PRODUCT_CAT + " WHERE id in(";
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

	public List<SupplyCatBean> query() {
		
		List<SupplyCatBean> supplyCatList = new ArrayList<SupplyCatBean>();
		
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = null;
			
			String queryStr = "";
			// Results are ascending by sort_id, the value insert took from getOrder. The row id is
			// not copied into the bean.
			queryStr = "select * from " + DataBaseHelper.T_PRODUCT_CAT + " order by sort_id";
			cursor = db.rawQuery(queryStr, null);

			while (cursor.moveToNext()) {
				SupplyCatBean bean = new SupplyCatBean();
				bean.setName(cursor.getString(cursor.getColumnIndex("name")));
				bean.setCatid(cursor.getInt(cursor.getColumnIndex("catid")));
				bean.setOrder(cursor.getInt(cursor.getColumnIndex("sort_id")));

				supplyCatList.add(bean);
			}

			if (cursor != null) {
				cursor.close();
			}

		} catch (Exception e) {
			Log.e("DataAccess", e.getMessage());
		} finally {
			closeDB();
		}
		
		return supplyCatList;
	}

}
