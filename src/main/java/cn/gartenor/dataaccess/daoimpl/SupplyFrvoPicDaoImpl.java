/*
 * Stores picture records for supply entries in the T_PIC_PRODUCT_FAVO table; each record holds a
 * supplyid, a catid and two sets of url, path and name. Each method opens the database through the
 * inherited dataBaseHelper, runs one kind of SQL, logs exceptions under "norvevik" and calls
 * closeDB() in finally. It mirrors SupplyPicDaoImpl column for column but names a different table
 * constant.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.SupplyPicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能说明: demo（供求-图片）Dao操作实现类
 */
public class SupplyFrvoPicDaoImpl extends BaseDao {

	public SupplyFrvoPicDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 根据供求supplyPicList列表插件供求图片信息
	 * 
	 * @param PicSupplyBeanList
	 * @return
	 */
	public boolean insert(List<SupplyPicBean> PicSupplyBeanList) {
		// Each bean is inserted as one row of eight bound parameters, and the id column is not
		// given. Unlike SupplyDaoImpl.insert, there is no per-row catch, so the first failing row
		// ends the loop. Earlier rows stay inserted and the method returns false. An empty list
		// returns true.
		boolean result = false;
		try {

			db = dataBaseHelper.getWritableDatabase();
			SupplyPicBean supplyPicBean;
			for (int i = 0; i < PicSupplyBeanList.size(); i++) {
				supplyPicBean = PicSupplyBeanList.get(i);
				db.execSQL(
								"insert into "
										+ DataBaseHelper.T_PIC_PRODUCT_FAVO
										+ "(supplyid,catid,pic1Url, pic1Path,pic1Name,pic2Url, pic2Path,pic2Name) values(?,?,?,?,?,?,?,?)",
								new Object[] { supplyPicBean.getSupplyid(),
										supplyPicBean.getCatid(),
										supplyPicBean.getPic1Url(),
										supplyPicBean.getPic1Path(),
										supplyPicBean.getPic1Name(),
										supplyPicBean.getPic2Url(),
										supplyPicBean.getPic2Path(),
										supplyPicBean.getPic2Name() });
			}
			result = true;
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		} finally {
			closeDB();
		}

		return result;
	}

	/**
	 * 根据产品id删除数据（idArray为一个id数组）
	 * 
	 * @return true 删除成功,否则删除失败
	 */
	public boolean delete(int[] idArray) {
		// A null or empty array returns false without touching the database.
		boolean result = false;
		try {
			if (idArray == null || idArray.length == 0) {
				return result;
			}
			String sqlStr = "delete from " + DataBaseHelper.T_PIC_PRODUCT_FAVO
					+ " WHERE supplyid in(";

			// The ids are written inline. For example, {4, 6} gives "WHERE supplyid in(4,6)", and
			// only the last element adds the closing bracket.
			for (int i = 0; i < idArray.length; i++) {
				if (i != idArray.length - 1) {
					sqlStr += idArray[i] + ",";
				} else {
					sqlStr += idArray[i] + ")";
				}
			}
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sqlStr);
			result = true;

		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}

	/**
	 * 根据产品id（PicSupplyId）查询图片信息
	 * 
	 * @param productid
	 * @param catid
	 * @return
	 */
	public List<SupplyPicBean> query(int productid, int catid) {
		// Matches on supplyid and catid together, so a supply id alone is not enough to find a
		// row. Only supplyid, catid and the picture fields are copied, not id. The list is empty
		// when nothing matches or an exception is caught.
		List<SupplyPicBean> picSupplyBeanList = new ArrayList<SupplyPicBean>();
		SupplyPicBean SupplyPicBean;
		Cursor cursor = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sqlString = "select * from "
					+ DataBaseHelper.T_PIC_PRODUCT_FAVO + " where supplyid ="
					+ productid + " and catid = " + catid;
			cursor = db.rawQuery(sqlString, null);
			while (cursor.moveToNext()) {
				SupplyPicBean = new SupplyPicBean();
				SupplyPicBean.setSupplyid(cursor.getInt(cursor
						.getColumnIndex("supplyid")));
				SupplyPicBean.setCatid(cursor.getInt(cursor
						.getColumnIndex("catid")));
				SupplyPicBean.setPic1Url(cursor.getString((cursor
						.getColumnIndex("pic1Url"))));
				SupplyPicBean.setPic1Path(cursor.getString((cursor
						.getColumnIndex("pic1Path"))));
				SupplyPicBean.setPic1Name(cursor.getString(cursor
						.getColumnIndex("pic1Name")));
				SupplyPicBean.setPic2Url(cursor.getString(cursor
						.getColumnIndex("pic2Url")));
				SupplyPicBean.setPic2Path(cursor.getString(cursor
						.getColumnIndex("pic2Path")));
				SupplyPicBean.setPic2Name(cursor.getString(cursor
						.getColumnIndex("pic2Name")));
				picSupplyBeanList.add(SupplyPicBean);
			}
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDB();
		}
		return picSupplyBeanList;
	}

	/**
	 * 删除所有文件信息
	 * 
	 * @return
	 */
	public boolean deleteAll() {
		// Clears every row of the table. It returns true whenever the statement runs, including on
		// a table that is already empty.
		boolean result = false;
		try {
			String sqlStr = "delete from " + DataBaseHelper.T_PIC_PRODUCT_FAVO;
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sqlStr);
			result = true;
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}

}
