/*
 * Saves, deletes and lists search keyword rows, each tagged with an integer type, in the keyword
 * table named by DataBaseHelper. Every method sets the inherited db field from the helper, runs
 * one SQL statement and calls closeDB in a finally block, so no handle stays open between calls.
 * Errors are logged under the DataAccess tag and are not thrown.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.AlertBean;

import java.util.ArrayList;
import java.util.List;

public class SearchKeywordDaoImpl extends BaseDao {
	
	public SearchKeywordDaoImpl(Context context) {
		super(context);
	}

	public boolean insert(AlertBean bean) {
		boolean flag = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			try {
				// REPLACE lets SQLite delete a row that clashes with a unique constraint before
				// inserting, so saving an existing keyword again does not raise a constraint error
				// if the table defines one.
				String sqlStr = "replace into " + 
						DataBaseHelper.T_SERACH_KEYWORD 
						+ "(type,keywords) values(?,?)";
				
				db.execSQL(sqlStr, new Object[] { bean.getType(), bean.getKeywords() });

			} catch (Exception e) {
				Log.e("DataAccess", e.getMessage());
			}
			
			// Reached even when the statement above failed, because the inner catch absorbs that
			// exception. False comes only from a failure to open the database.
			flag = true;
			
		} catch (Exception e) {
			Log.e("DataAccess", e.getMessage());
		} finally {
			closeDB();
		}
		
		return flag;
	}
	
	public boolean delete(String keywords) {
		boolean flag = false;
		
		// A null or empty argument returns false without running any SQL.
		if (keywords == null || keywords.equals("")) {
			closeDB();
			return flag;
		}
		
		try {
			// No wildcards are added, so the pattern matches the whole stored value,
			// case-insensitively for ASCII letters. Any % or _ inside keywords still acts as a
			// wildcard.
			String sqlStr = "delete from " + DataBaseHelper.T_SERACH_KEYWORD + " WHERE keywords like ?";
			db = dataBaseHelper.getWritableDatabase();
			
			db.execSQL(sqlStr, new Object[] { keywords });
			
			flag = true;

		} catch (Exception e) {
			Log.e("DataAccess", e.getMessage());
		} finally {
			closeDB();
		}
		
		return flag;
	}
	
	public List<AlertBean> query(int typeId, String keywords) {
		
		List<AlertBean> searchList = new ArrayList<AlertBean>();
		
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = null;
			String queryStr = "";
			// An empty string lists every keyword of the type, newest id first. Otherwise the text
			// is wrapped as %text%, so "ab" matches both "cab" and "abc".
			if ("".equals(keywords)) {
				queryStr = "select * from " + DataBaseHelper.T_SERACH_KEYWORD
						+ " where type=" + typeId
						+ " order by id desc";
				cursor = db.rawQuery(queryStr, null);
			} else {
				queryStr = "select * from " + DataBaseHelper.T_SERACH_KEYWORD
						+ " where type=" + typeId 
						+ " and keywords like ? order by id desc";
				cursor = db.rawQuery(queryStr, new String[] { "%" + keywords + "%" });
			}

			while (cursor.moveToNext()) {
				AlertBean bean = new AlertBean();
				bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				bean.setType(cursor.getInt(cursor.getColumnIndex("type")));
				bean.setKeywords(cursor.getString(cursor.getColumnIndex("keywords")));

				searchList.add(bean);
			}

			if (cursor != null) {
				cursor.close();
			}

		} catch (Exception e) {
			Log.e("DataAccess", e.getMessage());
		} finally {
			closeDB();
		}
		
		return searchList;
	}

}
