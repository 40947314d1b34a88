/*
 * Stores and reads the picture rows of buy requests in the T_PIC_TRADE table. Each row holds two
 * pictures, each with a URL, path and name, keyed by wantedid and catid. Both methods open the
 * database from dataBaseHelper into the shared db field and close it with closeDB in finally, so
 * calls on one instance should not overlap.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.WantedPicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 求购信息图片访问（T_PIC_TRADE）
 */
public class WantedPicDaoImpl extends BaseDao {

	public WantedPicDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 插入求购信息图片
	 * @return true 成功 false 失败
	 */
	public boolean insert(List<WantedPicBean> wantedPicBeanList) {
		boolean success = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// One INSERT runs per element with no transaction, so if a later insert throws, the
			// rows already written stay and the method returns false.
			for (int i = 0; i < wantedPicBeanList.size(); i++) {
				WantedPicBean wantedPicBean = wantedPicBeanList.get(i);
				// Values bind in the order of the column list, so the two lists must stay aligned
				// when a column is added.
				db.execSQL("insert into " + DataBaseHelper.T_PIC_TRADE
						+ "(wantedid,catid,pic1Url, pic1Path,pic1Name,pic2Url, pic2Path,pic2Name)"
						+ " values(?,?,?,?,?,?,?,?)",
						new Object[] { wantedPicBean.getWantedid(), wantedPicBean.getCatid(), wantedPicBean.getPic1Url(),
							wantedPicBean.getPic1Path(), wantedPicBean.getPic1Name(),
							wantedPicBean.getPic2Url(), wantedPicBean.getPic2Path(), wantedPicBean.getPic2Name() });
			}
			// Reached only if every insert ran; an empty list also gives true, with nothing
			// written.
			success = true;
		} catch (Exception ex) {
			// Any failure, including a null list failing at size(), is logged and turned into a
			// false result instead of an exception.
			Log.e("norvevik", ex.toString());
		} finally {
			closeDB();
		}
		return success;
	}

	/**
	 * 根据求购信息的id和分类id获取它的图片集合
	 * @param wantedid 求购信息id
	 * @param catid 分类id
	 * @return 图片集合
	 */
	public List<WantedPicBean> query(int wantedid, int catid) {
		// Created before the try and returned even on error, so callers get an empty list, never
		// null.
		List<WantedPicBean> wantedPicBeanList = new ArrayList<WantedPicBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			// Both ids are passed as bound arguments, converted with String.valueOf because
			// rawQuery takes only strings.
			Cursor cursor = db.rawQuery("select * from " + DataBaseHelper.T_PIC_TRADE
					+ " where wantedid = ? and catid = ?",
					new String[] { String.valueOf(wantedid), String.valueOf(catid) });
			while (cursor.moveToNext()) {
				WantedPicBean wantedPicBean = new WantedPicBean();
				// wantedid is taken from the argument, since the WHERE clause already fixes it;
				// catid is read back from the row.
				wantedPicBean.setWantedid(wantedid);
				wantedPicBean.setCatid(cursor.getInt(cursor.getColumnIndex("catid")));
				wantedPicBean.setPic1Url(cursor.getString(cursor.getColumnIndex("pic1Url")));
				wantedPicBean.setPic1Path(cursor.getString(cursor.getColumnIndex("pic1Path")));
				wantedPicBean.setPic1Name(cursor.getString(cursor.getColumnIndex("pic1Name")));
				wantedPicBean.setPic2Url(cursor.getString(cursor.getColumnIndex("pic2Url")));
				wantedPicBean.setPic2Path(cursor.getString(cursor.getColumnIndex("pic2Path")));
				wantedPicBean.setPic2Name(cursor.getString(cursor.getColumnIndex("pic2Name")));
				wantedPicBeanList.add(wantedPicBean);
			}
			cursor.close();
		} catch (Exception ex) {
			Log.e("norvevik", ex.toString());
		} finally {
			closeDB();
		}
		return wantedPicBeanList;
	}
}
