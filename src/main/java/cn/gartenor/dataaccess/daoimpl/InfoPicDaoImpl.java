/*
 * Keeps picture records for info items in DataBaseHelper.T_INFO_PIC, each record holding two
 * url/path/name triples and the info_id it belongs to. Rows are written, replaced by their own id,
 * removed by info_id and read back by info_id. As with the other DAOs here, each method opens the
 * database through the inherited dataBaseHelper, closes it through closeDB in finally, and turns
 * any exception into a log entry plus a false or empty result.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.InfoPic;

import java.util.ArrayList;
import java.util.List;

public class InfoPicDaoImpl extends BaseDao {

	public InfoPicDaoImpl(Context context) {
		super(context);
	}

	/**
	 * All rows share one try, so the first failing row stops the loop and makes the method return
	 * false; there is no transaction here, so rows inserted before the failure are not undone by
	 * this code.
	 */
	public boolean insert(List<InfoPic> productPicList) {
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < productPicList.size(); i++) {
				InfoPic infoPic = productPicList.get(i);
				db.execSQL(
						"insert into "
								+ DataBaseHelper.T_INFO_PIC
								+ "(info_id,pic1_url, pic1_path, pic1_name,pic2_url, pic2_path, pic2_name) values(?,?,?,?,?,?,?)",
						new Object[] { infoPic.getInfoId(), infoPic.getPic1Url(), infoPic.getPic1Path(),
								infoPic.getPic1Name(), infoPic.getPic2Url(), infoPic.getPic2Path(),infoPic.getPic2Name() });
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
	 * Removes every picture row whose info_id is in the array, so ids {4, 9} build "WHERE info_id
	 * in(4,9)"; null or empty input returns false.
	 */
	public boolean delete(int[] ids) {
		boolean result = false;
		try {
			if (ids != null) {
				if (ids.length != 0) {

					String sql = "delete from " + DataBaseHelper.T_INFO_PIC + " WHERE info_id"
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
	 * Returns all picture rows whose info_id equals this id, in whatever order the database gives
	 * them, or an empty list if none match.
	 */
	public List<InfoPic> query(int id) {
		List<InfoPic> productList = new ArrayList<InfoPic>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sql = "select * from " + DataBaseHelper.T_INFO_PIC + " where info_id = " + id;
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				InfoPic infoPic = new InfoPic();
				infoPic.setId(cursor.getInt(cursor.getColumnIndex("id")));
				infoPic.setInfoId(cursor.getInt(cursor.getColumnIndex("info_id")));
				infoPic.setPic1Url(cursor.getString(cursor.getColumnIndex("pic1_url")));
				infoPic.setPic1Path(cursor.getString(cursor.getColumnIndex("pic1_path")));
				infoPic.setPic1Name(cursor.getString(cursor.getColumnIndex("pic1_name")));
				infoPic.setPic2Url(cursor.getString(cursor.getColumnIndex("pic2_url")));
				infoPic.setPic2Path(cursor.getString(cursor.getColumnIndex("pic2_path")));
				infoPic.setPic2Name(cursor.getString(cursor.getColumnIndex("pic2_name")));
				productList.add(infoPic);
			}
			if (cursor != null)
				cursor.close();
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		} finally {
			this.closeDB();
		}
		return productList;
	}

	/**
	 * Overwrites every column of each row matched by the bean's own id, not by info_id, so beans
	 * must carry the id that query read back. A failing row stops the remaining updates, as in
	 * insert.
	 */
	public boolean update(List<InfoPic> productList) {
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < productList.size(); i++) {
				InfoPic infoPic = productList.get(i);
				db.execSQL("update "
						+ DataBaseHelper.T_INFO_PIC
						+ " set info_id = ?, pic1_url = ?, pic1_path = ?,pic1_name = ?, pic2_url = ? , pic2_path = ?,pic2_name = ? where id = ?",
						new Object[] { infoPic.getInfoId(), infoPic.getPic1Url(), infoPic.getPic1Path(),
								infoPic.getPic1Name(), infoPic.getPic2Url(), infoPic.getPic2Path(),infoPic.getPic2Name(),infoPic.getId() });
			}
			result = true;
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		} finally {
			this.closeDB();
		}
		return result;
	}
}
