/*
 * Stores and reads rows of the recommended-picture table, where each row ties a supply id and a
 * category id to two pictures, each given as a URL, a local path and a file name. Every method
 * takes a database from the inherited dataBaseHelper into the shared db field and calls closeDB()
 * in its finally block, so each call opens and releases its own handle. Because db is a field,
 * overlapping calls on one instance would replace each other's handle. Rows written by insert come
 * back from the two query methods as new SupplyPicBean objects.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.SupplyPicBean;

import java.util.ArrayList;
import java.util.List;

public class RecomPicDao extends BaseDao{

	public RecomPicDao(Context context) {
		super(context);
	}

	/**
	 * insert data
	 * @param supplyPicBeans
	 * @return boolean
	 */
	public boolean insert(List<SupplyPicBean> supplyPicBeans) {
		// isOK turns true once the loop finishes, even if every row failed. It stays false only
		// when opening the database or reading the list throws, for example on a null list.
		boolean isOK = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			SupplyPicBean supplyPicBean;
			for (int i = 0; i < supplyPicBeans.size(); i++) {
				// Each row has its own try, so a failing row is logged and skipped while later
				// rows are still inserted. No transaction wraps the loop, so rows written before a
				// failure stay written.
				try {
					supplyPicBean = supplyPicBeans.get(i);
					// Values are bound to the ? parameters in the listed column order; the id and
					// updatetime columns are not supplied here.
					db.execSQL("insert into "
							+ DataBaseHelper.T_RECOM_PIC
							+ "(supplyid, catid, pic1Url,pic1Path,pic1Name,pic2Url,pic2Path,pic2Name) values(?,?,?,?,?,?,?,?)",
							new Object[] { supplyPicBean.getSupplyid(),supplyPicBean.getCatid(),supplyPicBean.getPic1Url(),
									supplyPicBean.getPic1Path(),supplyPicBean.getPic1Name(),supplyPicBean.getPic2Url(),
									supplyPicBean.getPic2Path(),supplyPicBean.getPic2Name()});
				} catch (Exception e) {
					Log.e("norvevik", e.getMessage());
				}
			}
				isOK = true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}finally{
			closeDB();
		}
		return isOK;
	}
	
	
	/**
	 * query all data
	 * @return List<SupplyPicBean>
	 */
	public List<SupplyPicBean> query(){
		List<SupplyPicBean> supplyPicBeans = new ArrayList<SupplyPicBean>();
		try {
			 // Rows come newest first by updatetime. An empty table gives an empty list, and a
			 // failure returns whatever rows were read before it.
			 db = dataBaseHelper.getReadableDatabase();
			 String str = "select * from " + DataBaseHelper.T_RECOM_PIC
					 + " order by updatetime desc";
				Cursor cursor = db.rawQuery(str, null);
				SupplyPicBean supplyPicBean;
				while(cursor.moveToNext()){
					supplyPicBean = new SupplyPicBean();
					supplyPicBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
					supplyPicBean.setSupplyid(cursor.getInt(cursor.getColumnIndex("supplyid")));
					supplyPicBean.setCatid(cursor.getInt(cursor.getColumnIndex("catid")));
					supplyPicBean.setPic1Url(cursor.getString(cursor.getColumnIndex("pic1Url")));
					supplyPicBean.setPic1Path(cursor.getString(cursor.getColumnIndex("pic1Path")));
					supplyPicBean.setPic1Name(cursor.getString(cursor.getColumnIndex("pic1Name")));
					supplyPicBean.setPic2Url(cursor.getString(cursor.getColumnIndex("pic2Url")));
					supplyPicBean.setPic2Path(cursor.getString(cursor.getColumnIndex("pic2Path")));
					supplyPicBean.setPic2Name(cursor.getString(cursor.getColumnIndex("pic2Name")));
					supplyPicBeans.add(supplyPicBean);
				}
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				Log.e("norvevik", e.getMessage());
		}finally{
			closeDB();
		}
		return supplyPicBeans;
	}
	
	
	/**
	 * query the pictures of one product in one category
	 * @param productid
	 * @param catid
	 * @return List<SupplyPicBean>
	 */
	public List<SupplyPicBean> query(int productid,int catid){
		List<SupplyPicBean> picSupplyBeanList=new ArrayList<SupplyPicBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			// Both ints are concatenated as literals, so productid 12 and catid 3 give "where
			// supplyid =12 and catid = 3". Every matching row is returned, with no ORDER BY.
			String sqlString="select * from "+DataBaseHelper.T_RECOM_PIC+
					" where supplyid ="+productid+" and catid = "+catid;
			
			Cursor cursor = db.rawQuery(sqlString,null);
			SupplyPicBean supplyPicBean;
			while(cursor.moveToNext()){
				// Unlike query(), this loop does not read the id column, so each bean keeps
				// whatever id a new SupplyPicBean starts with.
				supplyPicBean = new SupplyPicBean();
				supplyPicBean.setSupplyid(cursor.getInt(cursor.getColumnIndex("supplyid")));
				supplyPicBean.setCatid(cursor.getInt(cursor.getColumnIndex("catid")));
				supplyPicBean.setPic1Url(cursor.getString(cursor.getColumnIndex("pic1Url")));
				supplyPicBean.setPic1Path(cursor.getString(cursor.getColumnIndex("pic1Path")));
				supplyPicBean.setPic1Name(cursor.getString(cursor.getColumnIndex("pic1Name")));
				supplyPicBean.setPic2Url(cursor.getString(cursor.getColumnIndex("pic2Url")));
				supplyPicBean.setPic2Path(cursor.getString(cursor.getColumnIndex("pic2Path")));
				supplyPicBean.setPic2Name(cursor.getString(cursor.getColumnIndex("pic2Name")));
				picSupplyBeanList.add(supplyPicBean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}finally{
			closeDB();
		}
		return picSupplyBeanList;
	}
}
