/*
 * Keeps rows that pair a category id with a version number in the store-version table. The class
 * supports plain insert, delete by row id, lookup by category, and a REPLACE-based update. Every
 * method opens the database through the inherited helper and calls closeDB in finally. Failures
 * are logged and surface only as false or null.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.StoreVersionBean;

public class StoreVersionDaoImpl extends BaseDao {
	
	public StoreVersionDaoImpl(Context context) {
		super(context);
	}

	public boolean insert(StoreVersionBean bean) {
		boolean flag = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			try {
				String sqlStr = "insert into " + DataBaseHelper.T_STORE_VERSION
						+ "(cat_id,ver)" 
						+ "values(?,?)";
				
				// If this statement fails, the inner catch logs the error and the method still
				// returns true. Only a failure to open the database yields false.
				db.execSQL(sqlStr, new Object[] { bean.getCatId(), bean.getVer() });

			} catch (Exception e) {
				Log.e("DataAccess", e.getMessage());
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

		// A null or empty array returns false without building SQL.
		if (ids == null || ids.length == 0) {
			closeDB();
			return flag;
		}

		try {
			// For example, ids {2, 6} produce "WHERE id in(2,6)". These are row ids, not category
			// ids.
			String sqlStr = "delete from " + DataBaseHelper.T_STORE_VERSION + " WHERE id in(";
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

	public StoreVersionBean query(int storeCatId) {

		StoreVersionBean storeVersionBean = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = null;
			cursor = db.rawQuery("select * from " + DataBaseHelper.T_STORE_VERSION
					+ " where cat_id=" + storeCatId, null);

			// Only the first matching row is read. Any other rows with the same cat_id are
			// ignored, and null is returned when there is no match.
			if (cursor.moveToNext()) {
				storeVersionBean = new StoreVersionBean();
				
				storeVersionBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				storeVersionBean.setCatId(cursor.getInt(cursor.getColumnIndex("cat_id")));
				storeVersionBean.setVer(cursor.getInt(cursor.getColumnIndex("ver")));
			}

			if (cursor != null) {
				cursor.close();
			}

		} catch (Exception e) {
			Log.e("DataAccess", e.getMessage());
		} finally {
			closeDB();
		}

		return storeVersionBean;
	}
	
	public boolean update(StoreVersionBean bean) {
		boolean flag = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			
			// REPLACE removes a row that conflicts on a unique constraint before inserting.
			// Whether that replaces the existing row for this cat_id depends on the table's
			// constraints. Unlike insert, a failure here returns false.
			String sqlStr = "replace into " + DataBaseHelper.T_STORE_VERSION
					+ "(cat_id,ver)" 
					+ "values(?,?)";
			
			db.execSQL(sqlStr, new Object[] { bean.getCatId(), bean.getVer() });
			
			flag = true;

		} catch (Exception e) {
			Log.e("DataAccess", e.getMessage());
		} finally {
			closeDB();
		}
		
		return flag;
	}

}
