/*
 * Keeps bound Weibo accounts in the T_USER table and converts between rows and WeiBoBean. Each
 * public method opens the database into the shared db field, runs one statement and closes it in
 * finally. Any exception is logged and turned into a neutral result: an empty list, null, false or
 * 0. toValues and toBean map the same five columns, so a column added to one must be added to the
 * other. Insert does not replace an existing row of the same weibo_type, so callers choose between
 * insert and update.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.WeiBoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定的微博用户访问（T_USER），每种微博（weibo_type）一条
 */
public class WeiBoDaoimpl extends BaseDao {

	public WeiBoDaoimpl(Context context) {
		super(context);
	}

	/**
	 * 所有绑定的微博用户
	 */
	public List<WeiBoBean> query() {
		List<WeiBoBean> list = new ArrayList<WeiBoBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			// Ordered by id, so repeated calls list the accounts in a stable order.
			Cursor cursor = db.rawQuery("select * from " + DataBaseHelper.T_USER + " order by id", null);
			while (cursor.moveToNext()) {
				list.add(toBean(cursor));
			}
			cursor.close();
		} catch (Exception ex) {
			Log.e("norvevik", ex.toString());
		} finally {
			closeDB();
		}
		return list;
	}

	/**
	 * 某种微博的绑定用户，没有时返回null
	 */
	public WeiBoBean getUserInfo(int userType) {
		WeiBoBean bean = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from " + DataBaseHelper.T_USER + " where weibo_type = ?",
					new String[] { String.valueOf(userType) });
			// Only the first matching row is read; if several rows share the weibo_type, the
			// others are ignored.
			if (cursor.moveToFirst()) {
				bean = toBean(cursor);
			}
			cursor.close();
		} catch (Exception ex) {
			Log.e("norvevik", ex.toString());
		} finally {
			closeDB();
		}
		return bean;
	}

	/**
	 * @return true 成功 false 失败
	 */
	public boolean insert(WeiBoBean bean) {
		boolean success = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			ContentValues cv = toValues(bean);
			// add_time is set only here, in whole seconds, for example 1,700,000,000,123 ms
			// becomes 1,700,000,000. Update leaves it unchanged because toValues omits it.
			cv.put("add_time", (int) (System.currentTimeMillis() / 1000));
			// SQLiteDatabase.insert returns -1 on failure, which becomes false here.
			success = db.insert(DataBaseHelper.T_USER, null, cv) != -1;
		} catch (Exception ex) {
			Log.e("norvevik", ex.toString());
		} finally {
			closeDB();
		}
		return success;
	}

	/**
	 * 按weibo_type更新
	 * @return true 有记录被更新
	 */
	public boolean update(WeiBoBean bean) {
		boolean success = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// Matches on weibo_type, not id, and writes all five columns, including weibo_type
			// itself. It returns true only if at least one row changed, so a type that was never
			// bound gives false.
			success = db.update(DataBaseHelper.T_USER, toValues(bean), "weibo_type = ?",
					new String[] { String.valueOf(bean.getWeiboType()) }) > 0;
		} catch (Exception ex) {
			Log.e("norvevik", ex.toString());
		} finally {
			closeDB();
		}
		return success;
	}

	/**
	 * 删除某种微博的绑定
	 * @return 删除的条数
	 */
	public int delete(int userType) {
		int count = 0;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// Returns the number of rows removed; 0 means either no account of that type was bound
			// or the delete failed.
			count = db.delete(DataBaseHelper.T_USER, "weibo_type = ?", new String[] { String.valueOf(userType) });
		} catch (Exception ex) {
			Log.e("norvevik", ex.toString());
		} finally {
			closeDB();
		}
		return count;
	}

	/**
	 * Builds the column map shared by insert and update; it leaves out id and add_time.
	 */
	private static ContentValues toValues(WeiBoBean bean) {
		ContentValues cv = new ContentValues();
		cv.put("weibo_type", bean.getWeiboType());
		cv.put("weibo_user_id", bean.getWeiboUserId());
		cv.put("weibo_user_name", bean.getWeiboUserName());
		cv.put("oauth_token", bean.getOauthToken());
		cv.put("expires_in", bean.getExpiresIn());
		return cv;
	}

	/**
	 * Reads the current cursor row by column name without moving the cursor, so callers must
	 * position it first.
	 */
	private static WeiBoBean toBean(Cursor cursor) {
		WeiBoBean bean = new WeiBoBean();
		bean.setWeiboType(cursor.getInt(cursor.getColumnIndex("weibo_type")));
		bean.setWeiboUserId(cursor.getString(cursor.getColumnIndex("weibo_user_id")));
		bean.setWeiboUserName(cursor.getString(cursor.getColumnIndex("weibo_user_name")));
		bean.setOauthToken(cursor.getString(cursor.getColumnIndex("oauth_token")));
		bean.setExpiresIn(cursor.getInt(cursor.getColumnIndex("expires_in")));
		return bean;
	}
}
