/*
 * Persists the categories of a list in DataBaseHelper.T_MALLIST_CAT, each with id, name, display
 * order and parent_id. Beans are inserted one by one, removed by id, and read back as one flat
 * list sorted by order_id; any tree built from parent_id is left to the caller. Each method opens
 * the database through the inherited helper and ends with closeDB in finally, logging failures
 * instead of throwing.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.MaillistCatBean;

import java.util.ArrayList;
import java.util.List;

public class MaillistCatDaoImpl extends BaseDao {
	public MaillistCatDaoImpl(Context context) {
		super(context);
	}

	/**
	 * The bean's order value goes into the order_id column. Every row has its own try, so a
	 * duplicate or bad row is logged and skipped, and the method still returns true.
	 */
	public boolean insert(List<MaillistCatBean> maillistCatBeans) {
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < maillistCatBeans.size(); i++) {
				try {
					MaillistCatBean maillistCategory = maillistCatBeans.get(i);
					db.execSQL("insert into " + DataBaseHelper.T_MALLIST_CAT
							+ "(id, name,order_id,parent_id) values(?,?,?,?)",
							new Object[] { maillistCategory.getId(),
									maillistCategory.getName(), maillistCategory.getOrder(),
									maillistCategory.getParent_id()});
				} catch (Exception ex) {
					Log.e("norvevik", ex.getMessage());
				}
			}
			result = true;
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		} finally {
			this.closeDB();
		}
		return result;
	}
	
	/**
	 * Deletes categories whose id is in the array, so {1, 3} builds "WHERE id in(1,3)"; null or
	 * empty input returns false without touching the database.
	 */
	public boolean delete(Integer[] ids) {
		boolean result = false;
		try {
			if (ids != null) {
				if (ids.length != 0) {
					String sql = "delete from " + DataBaseHelper.T_MALLIST_CAT + " WHERE id" + " in(";
					for (int i = 0; i < ids.length; i++) {
						if (i != ids.length - 1) {
							sql = sql + ids[i] + ",";
						} else {
							sql = sql + ids[i] + ")";
						}
					}
					db = dataBaseHelper.getWritableDatabase();
					db.execSQL(sql);
					result = true;
				}
			}
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		} finally {
			this.closeDB();
		}
		return result;
	}

	/**
	 * Returns every category sorted by order_id ascending, parents and children mixed, or an empty
	 * list on error.
	 */
	public List<MaillistCatBean> query() {
		List<MaillistCatBean> maillistCatBeans = new ArrayList<MaillistCatBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from " + DataBaseHelper.T_MALLIST_CAT +" order by order_id", null);
			while (cursor.moveToNext()) {
				MaillistCatBean category = new MaillistCatBean();
				category.setId(cursor.getInt(cursor.getColumnIndex("id")));
				category.setName(cursor.getString(cursor.getColumnIndex("name")));
				category.setOrder(cursor.getInt(cursor.getColumnIndex("order_id")));
				category.setParent_id(cursor.getInt(cursor.getColumnIndex("parent_id")));
				maillistCatBeans.add(category);
			}
			if (cursor != null)
				cursor.close();
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		} finally {
			this.closeDB();
		}
		return maillistCatBeans;
	}
}
