/*
 * Records one version number per category in DataBaseHelper.T_INFO_VERSION as cat_id/ver pairs.
 * Callers can insert pairs in bulk, delete them by category, read the version of one category, or
 * write one pair with REPLACE. Each method opens the database through the inherited helper, closes
 * it via closeDB in finally, and logs rather than throws on failure.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.InfoVersionBean;

import java.util.List;

public class InfoVersionDaoImpl extends BaseDao {

	public InfoVersionDaoImpl(Context context) {
		super(context);
	}

	/**
	 * Each pair is inserted in its own try, so a failing pair is logged and skipped and the method
	 * still returns true.
	 */
	public boolean insert(List<InfoVersionBean> infoCatList) {
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < infoCatList.size(); i++) {
				try {
					InfoVersionBean infoVersion = infoCatList.get(i);
					db.execSQL(
							"insert into " + DataBaseHelper.T_INFO_VERSION
									+ "(cat_id,ver) values(?,?)",
							new Object[] { infoVersion.getCat_id(), infoVersion.getVer() });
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
	 * The ids are category ids: {2, 6} deletes every row with cat_id in(2,6). Null or empty input
	 * returns false.
	 */
	public boolean delete(Integer[] ids) {
		boolean result = false;
		try {

			if (ids != null) {
				if (ids.length != 0) {
					String sql = "delete from " + DataBaseHelper.T_INFO_VERSION + " WHERE cat_id"
							+ " in(";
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
	 * Always returns a bean, never null; when no row matches, no setter is called on it, and if
	 * several rows match, the last one read sets the fields.
	 */
	public InfoVersionBean query(int catId) {
		InfoVersionBean info = new InfoVersionBean();
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from " + DataBaseHelper.T_INFO_VERSION + " where cat_id="
					+ catId, null);
			while (cursor.moveToNext()) {
				info.setCat_id(cursor.getInt(cursor.getColumnIndex("cat_id")));
				info.setVer(cursor.getInt(cursor.getColumnIndex("ver")));
			}
			if (cursor != null)
				cursor.close();
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		} finally {
			this.closeDB();
		}
		return info;
	}

	/**
	 * REPLACE inserts the pair, first deleting any row it conflicts with on a unique key, so it
	 * updates an existing version only when the table's key covers cat_id.
	 */
	public boolean update(InfoVersionBean infoCat) {
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL("replace into "
					+ DataBaseHelper.T_INFO_VERSION
					+ "(cat_id,ver) values(?,?)",
					new Object[] { infoCat.getCat_id(), infoCat.getVer() });
			result = true;
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		} finally {
			this.closeDB();
		}
		return result;
	}
}
