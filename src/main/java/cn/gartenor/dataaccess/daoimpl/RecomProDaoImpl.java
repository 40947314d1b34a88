/*
 * Manages the recommended-product table and removes the matching rows of the picture table, where
 * a picture's supplyid equals a product id. Each method opens a database through the inherited
 * dataBaseHelper into the shared db field and calls closeDB() in finally. Reads build SupplyBean
 * lists: all rows, or rows filtered by category or by company. queryInfoCount gives a category's
 * size, and deleteOldest drops the rows with the lowest ids together with their pictures.
 * Exceptions are logged rather than thrown, and methods then return false, 0 or the rows read so
 * far.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.SupplyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐产品dao
 *
 */
public class RecomProDaoImpl extends BaseDao{

	public RecomProDaoImpl(Context context) {
		super(context);
	}

	/**
	 * insert data
	 * @param supplyInfoList
	 * @return boolean
	 */
	public boolean insert(List<SupplyBean> supplyInfoList) {
		// isOK becomes true after the loop even if every row failed. It stays false only when
		// opening the database or reading the list throws, for example on a null list.
		boolean isOK = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			SupplyBean supplyBean;
			for (int i = 0; i < supplyInfoList.size(); i++) {
				// Each row has its own try, so one failing insert is logged and the rest still
				// run. Nothing is rolled back.
				try {
					supplyBean = supplyInfoList.get(i);
					// The thirteen bound values match the thirteen listed columns one to one, so a
					// new column must go into both lists at the same position. The id comes from
					// the caller rather than the database.
					db.execSQL("insert into "
							+ DataBaseHelper.T_RECOM_PRODUCT
							+ "(id, catid, name, desc,price,companyid,companyname,tel,favorite,picUrl,picPath,picName,updatetime) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { supplyBean.getId(),supplyBean.getCatid(),supplyBean.getName(),
									supplyBean.getDesc(),supplyBean.getPrice(),supplyBean.getCompanyid(),
									supplyBean.getCompanyname(),supplyBean.getTel(),supplyBean.getFavorite(),
									supplyBean.getPicUrl(),supplyBean.getPicPath(),supplyBean.getPicname(),supplyBean.getUpdatetime()});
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
	 * delete the given products and their pictures
	 * @param id
	 * @return boolean
	 */
	public boolean delete(int[] id) {
		boolean isOK = false;
		try {
			// A null or empty array returns false before any SQL is built. The finally block still
			// calls closeDB(), because a return inside try passes through it.
			if(id == null || id.length == 0)
				return isOK;
			
			// The last element closes the list instead of adding a comma, so {5, 7, 9} gives
			// "WHERE id in(5,7,9)".
			String sqlStr = "delete from " + DataBaseHelper.T_RECOM_PRODUCT + " WHERE id in(";
			for (int i = 0; i < id.length ; i++) {
				if(i != id.length - 1)
					sqlStr += id[i] + ",";
				else
					sqlStr += id[i] + ")";
			}
			// The same ids are matched against supplyid, so each product's pictures are removed
			// with it.
			String sqlStr2 = "delete from " + DataBaseHelper.T_RECOM_PIC + " WHERE supplyid in(";
			for (int i = 0; i < id.length ; i++) {
				if(i != id.length - 1)
					sqlStr2 += id[i] + ",";
				else
					sqlStr2 += id[i] + ")";
			}
			db = dataBaseHelper.getWritableDatabase();
			// The two statements run one after the other with no transaction. If the picture
			// delete throws, the products are already gone and false is returned.
			db.execSQL(sqlStr);
			db.execSQL(sqlStr2);
			isOK = true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return isOK;
	}
	
	/**
	 * query all data
	 * @return List<SupplyBean>
	 */
	public List<SupplyBean> query(){
		List<SupplyBean> supplyBeans = new ArrayList<SupplyBean>();
		try {
			 db = dataBaseHelper.getReadableDatabase();
			 // Sorted by updatetime ascending, oldest first, unlike queryByCatid and
			 // queryByCompanyid, which return newest first.
			 String str = "select * from " + DataBaseHelper.T_RECOM_PRODUCT
					 + " order by updatetime asc";
				Cursor cursor = db.rawQuery(str, null);
				SupplyBean supplyBean;
				while(cursor.moveToNext()){
					supplyBean = new SupplyBean();
					// Columns are looked up by name. price is read as a double and updatetime as
					// an int.
					supplyBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
					supplyBean.setCatid(cursor.getInt(cursor.getColumnIndex("catid")));
					supplyBean.setName(cursor.getString(cursor.getColumnIndex("name")));
					supplyBean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
					supplyBean.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
					supplyBean.setCompanyid(cursor.getInt(cursor.getColumnIndex("companyid")));
					supplyBean.setCompanyname(cursor.getString(cursor.getColumnIndex("companyname")));
					supplyBean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
					supplyBean.setFavorite(cursor.getInt(cursor.getColumnIndex("favorite")));
					supplyBean.setPicUrl(cursor.getString(cursor.getColumnIndex("picUrl")));
					supplyBean.setPicPath(cursor.getString(cursor.getColumnIndex("picPath")));
					supplyBean.setPicname(cursor.getString(cursor.getColumnIndex("picName")));
					supplyBean.setUpdatetime(cursor.getInt(cursor.getColumnIndex("updatetime")));
					supplyBeans.add(supplyBean);
				}
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				Log.e("norvevik", e.getMessage());
		}finally{
			closeDB();
		}
		return supplyBeans;
	}
	
	
	/**
	 * query data by catid
	 * @return List<SupplyBean>
	 */
	public List<SupplyBean> queryByCatid(int catid){
		List<SupplyBean> supplyBeans=new ArrayList<SupplyBean>();
		try {
			db=dataBaseHelper.getReadableDatabase();
			// catid is concatenated as an integer literal, so catid 4 gives "where catid=4 order
			// by updatetime desc".
			String sqlStr="select * from "+DataBaseHelper.T_RECOM_PRODUCT+" where catid="+catid+
					" order by updatetime desc";
			Cursor cursor=db.rawQuery(sqlStr, null);
			SupplyBean supplyBean;
			while(cursor.moveToNext()){
				supplyBean = new SupplyBean();
				supplyBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				supplyBean.setCatid(cursor.getInt(cursor.getColumnIndex("catid")));
				supplyBean.setName(cursor.getString(cursor.getColumnIndex("name")));
				supplyBean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				supplyBean.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
				supplyBean.setCompanyid(cursor.getInt(cursor.getColumnIndex("companyid")));
				supplyBean.setCompanyname(cursor.getString(cursor.getColumnIndex("companyname")));
				supplyBean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				supplyBean.setFavorite(cursor.getInt(cursor.getColumnIndex("favorite")));
				supplyBean.setPicUrl(cursor.getString(cursor.getColumnIndex("picUrl")));
				supplyBean.setPicPath(cursor.getString(cursor.getColumnIndex("picPath")));
				supplyBean.setPicname(cursor.getString(cursor.getColumnIndex("picName")));
				supplyBean.setUpdatetime(cursor.getInt(cursor.getColumnIndex("updatetime")));
				supplyBeans.add(supplyBean);
			}
			if(cursor!=null){
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}finally{
			closeDB();
		}
		return supplyBeans;
	}
	
	
	/**
	 * query data by companyid
	 * @param companyid
	 * @return List<SupplyBean>
	 */
	public List<SupplyBean> queryByCompanyid(int companyid){
		List<SupplyBean> supplyBeans=new ArrayList<SupplyBean>();
		try {
			db=dataBaseHelper.getReadableDatabase();
			// Same shape as queryByCatid but filtered on companyid, newest first.
			String sqlStr="select * from "+DataBaseHelper.T_RECOM_PRODUCT+" where companyid="+companyid+
					" order by updatetime desc";
			Cursor cursor=db.rawQuery(sqlStr, null);
			SupplyBean supplyBean;
			while(cursor.moveToNext()){
				supplyBean = new SupplyBean();
				supplyBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				supplyBean.setCatid(cursor.getInt(cursor.getColumnIndex("catid")));
				supplyBean.setName(cursor.getString(cursor.getColumnIndex("name")));
				supplyBean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				supplyBean.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
				supplyBean.setCompanyid(cursor.getInt(cursor.getColumnIndex("companyid")));
				supplyBean.setCompanyname(cursor.getString(cursor.getColumnIndex("companyname")));
				supplyBean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				supplyBean.setFavorite(cursor.getInt(cursor.getColumnIndex("favorite")));
				supplyBean.setPicUrl(cursor.getString(cursor.getColumnIndex("picUrl")));
				supplyBean.setPicPath(cursor.getString(cursor.getColumnIndex("picPath")));
				supplyBean.setPicname(cursor.getString(cursor.getColumnIndex("picName")));
				supplyBean.setUpdatetime(cursor.getInt(cursor.getColumnIndex("updatetime")));
				supplyBeans.add(supplyBean);
			}
			if(cursor!=null){
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}finally{
			closeDB();
		}
		return supplyBeans;
		
	}
	
	/**
	 * query the number of data by catid
	 * @param catId
	 * @return
	 */
	public int queryInfoCount(int catId){
		int count=0;
		try {
			db=dataBaseHelper.getReadableDatabase();
			// count(id) yields a single row, so the loop reads it once. count stays 0 if the query
			// fails, which callers cannot tell apart from an empty category.
			String sqlStr="select count(id) as count from "+DataBaseHelper.T_RECOM_PRODUCT+" where catid="+catId;
			Cursor cursor = db.rawQuery(sqlStr, null);
			while(cursor.moveToNext()){
				count = cursor.getInt(cursor.getColumnIndex("count"));
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return count;
	}
	
	/**
	 * delete the n products with the lowest ids and their pictures
	 * @param n
	 * @return boolean
	 */
	public boolean deleteOldest(int n){
		boolean isOK = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// "limit 0,n" means offset 0 and at most n rows, so the subquery picks the n lowest
			// ids. With ids 3, 8, 11 and 20 and n 2, it picks 3 and 8. An n of 0 matches nothing;
			// under SQLite's LIMIT rules a negative n sets no bound, so every row matches.
			String sqlStr = "delete from " + DataBaseHelper.T_RECOM_PRODUCT + " where id in (select id from "
					+ DataBaseHelper.T_RECOM_PRODUCT + " order by id asc limit 0," + n + ")";
			String sqlStrPic = "delete from " + DataBaseHelper.T_RECOM_PIC + " where supplyid in (select id from "
					+ DataBaseHelper.T_RECOM_PRODUCT + " order by id asc limit 0," + n + ")";
			// pictures first, while the products they belong to are still there
			db.execSQL(sqlStrPic);
			// If this statement throws after the picture delete succeeded, the pictures are gone
			// while their products remain, and false is returned.
			db.execSQL(sqlStr);
			isOK = true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return isOK;
	}
	
}
