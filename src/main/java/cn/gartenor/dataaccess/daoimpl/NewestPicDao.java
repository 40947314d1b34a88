/*
 * Stores and reads picture records, each holding two URL/path/name triples, in T_NEWEST_PIC, keyed
 * by supplyid and catid. The bean's wantedid is written to the supplyid column and read back from
 * it, and NewestWantedDaoImpl relies on that link when it deletes pictures along with their wanted
 * rows. Each method opens the database and closes it through closeDB() in finally, logging
 * failures and returning false or whatever rows were mapped.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.WantedPicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 求购Dao
 *
 */
public class NewestPicDao extends BaseDao {

	public NewestPicDao(Context context) {
		super(context);
	}
	
	/**
	 * 添加图库数据
	 * @param wantedPicBeans
	 */
	public boolean insert(List<WantedPicBean> wantedPicBeans) {
		// Inserts row by row, and a failing row is only logged, so true can be returned even if
		// none were stored. A null list fails at size() and gives false.
		try {
			try {
				db = dataBaseHelper.getWritableDatabase();
				for(int i = 0; i < wantedPicBeans.size();i++){
					try {
						WantedPicBean wantedPicBean = wantedPicBeans.get(i);
						// The eight columns and eight values match by position. The id column is
						// not among them, so the bean's own id is never written here.
						db.execSQL(
								"insert into "+DataBaseHelper.T_NEWEST_PIC
								+"(supplyid, catid, pic1Url,pic1Path,pic1Name,pic2Url,pic2Path,pic2Name)"
								+ " values(?,?,?,?,?,?,?,?)",
								new Object[] { wantedPicBean.getWantedid(),wantedPicBean.getCatid(), wantedPicBean.getPic1Url(), wantedPicBean.getPic1Path(), 
										wantedPicBean.getPic1Name(),wantedPicBean.getPic2Url(),wantedPicBean.getPic2Path(),wantedPicBean.getPic2Name()});
					} catch (Exception e) {
						Log.e("norvevik", e.getMessage());
					}
				}
				return true;
			} catch (Exception e) {
				Log.e("norvevik", e.getMessage());
				return false;
			}
		} finally {
			closeDB();
		}
	}
	
	/**
	 * 查询所有图库
	 */
	public List<WantedPicBean> query() {
		// Reads every row, including id, ordered by updatetime with the newest first. On an
		// exception the beans built so far are returned.
		List<WantedPicBean> wantedPicBeans = new ArrayList<WantedPicBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sql = "select * from " + DataBaseHelper.T_NEWEST_PIC + " order by updatetime desc";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				WantedPicBean wantedPicBean = new WantedPicBean();
				wantedPicBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				wantedPicBean.setWantedid(cursor.getInt(cursor.getColumnIndex("supplyid")));
				wantedPicBean.setCatid(cursor.getInt(cursor.getColumnIndex("catid")));
				wantedPicBean.setPic1Url(cursor.getString(cursor.getColumnIndex("pic1Url")));
				wantedPicBean.setPic1Path(cursor.getString(cursor.getColumnIndex("pic1Path")));
				wantedPicBean.setPic1Name(cursor.getString(cursor.getColumnIndex("pic1Name")));
				wantedPicBean.setPic2Url(cursor.getString(cursor.getColumnIndex("pic2Url")));
				wantedPicBean.setPic2Path(cursor.getString(cursor.getColumnIndex("pic2Path")));
				wantedPicBean.setPic2Name(cursor.getString(cursor.getColumnIndex("pic2Name")));
				wantedPicBeans.add(wantedPicBean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return wantedPicBeans;
	}
	
	/**
	 * 根据求购ID和分类ID查询图片
	 * @param wantedid
	 * @param catid
	 */
	public List<WantedPicBean> query(int wantedid,int catid) {
		// Both ints are concatenated into the filter, e.g. wantedid 12 and catid 3 give "where
		// supplyid =12 and catid = 3". There is no order by clause, so rows come back in SQLite's
		// own order.
		List<WantedPicBean> wantedPicBeans = new ArrayList<WantedPicBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sqlString = "select * from " + DataBaseHelper.T_NEWEST_PIC + " where supplyid =" + wantedid + " and catid = " + catid;
			Cursor cursor = db.rawQuery(sqlString, null);
			while (cursor.moveToNext()) {
				WantedPicBean wantedPicBean = new WantedPicBean();
				wantedPicBean.setWantedid(cursor.getInt(cursor.getColumnIndex("supplyid")));
				wantedPicBean.setCatid(cursor.getInt(cursor.getColumnIndex("catid")));
				wantedPicBean.setPic1Url(cursor.getString(cursor.getColumnIndex("pic1Url")));
				wantedPicBean.setPic1Path(cursor.getString(cursor.getColumnIndex("pic1Path")));
				wantedPicBean.setPic1Name(cursor.getString(cursor.getColumnIndex("pic1Name")));
				wantedPicBean.setPic2Url(cursor.getString(cursor.getColumnIndex("pic2Url")));
				wantedPicBean.setPic2Path(cursor.getString(cursor.getColumnIndex("pic2Path")));
				wantedPicBean.setPic2Name(cursor.getString(cursor.getColumnIndex("pic2Name")));
				wantedPicBeans.add(wantedPicBean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return wantedPicBeans;
	}
}
