/*
 * Stores picture records for favourited wanted entries. Each row holds a wantedid, a catid and the
 * url, path and name of two pictures. insert adds rows, delete removes them by wantedid, query
 * fetches the rows for one wantedid and catid pair, and deleteAll empties the table. Each method
 * puts its handle in the inherited db field and calls closeDB in finally. Errors are logged and
 * reported as false or an empty list.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.WantedPicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 求购收藏产品图片访问
 */
public class WantedFavoPicDaoImpl extends BaseDao {
	
	public WantedFavoPicDaoImpl(Context context) {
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
			// No per-row catch here: the first failing insert ends the loop, earlier rows stay and
			// false is returned.
			for (int i = 0; i < wantedPicBeanList.size(); i++) {
				WantedPicBean wantedPicBean = wantedPicBeanList.get(i);
				db.execSQL("insert into " + DataBaseHelper.T_PIC_WANTED_FAVO 
						+"(wantedid,catid,pic1Url, pic1Path,pic1Name,pic2Url, pic2Path,pic2Name)" +
						" values(?,?,?,?,?,?,?,?)",
						new Object[] { wantedPicBean.getWantedid(), wantedPicBean.getCatid(), wantedPicBean.getPic1Url(), 
							wantedPicBean.getPic1Path(),wantedPicBean.getPic1Name(), 
							wantedPicBean.getPic2Url(), wantedPicBean.getPic2Path(),wantedPicBean.getPic2Name()});
			}
			success = true;
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		} finally {
			closeDB();
		}
		return success;
	}

	/**
	 * 删除求购信息图片
	 * @return true 成功 false 失败或IDs为空
	 */
	public boolean delete(int[] IDs) {
		boolean success = false;
		try{
			// A null or empty array runs no statement and returns false. For example, {1,6} builds
			// "... WHERE wantedid in(1,6)".
			if(IDs != null && IDs.length != 0){
				String sqlStr = "delete from " + DataBaseHelper.T_PIC_WANTED_FAVO;
				sqlStr += " WHERE wantedid in(";
				for(int i = 0; i < IDs.length; i++){
					if(i != IDs.length - 1)
						sqlStr += IDs[i] + ",";
					else
						sqlStr += IDs[i] + ")";
				}
				
				// Matches on wantedid only, so pictures for those ids are removed in every catid.
				db = dataBaseHelper.getWritableDatabase();
				db.execSQL(sqlStr);								
				success = true;
			}
		}catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		} finally {
			closeDB();
		}
		return success;
	}	

	
	/**
	 * 根据求购产品的id和分类id来获取一个求购信息的图片集合
	 * @param wantedid 求购产品id
	 * @param catid 分类id
	 * @return 图片集合
	 */
	public List<WantedPicBean> query(int wantedid, int catid){
		List<WantedPicBean> wantedPicBeanBeanList= new ArrayList<WantedPicBean>();
		try{
			db = dataBaseHelper.getReadableDatabase();
			// Both ids are written into the SQL as integers, and a row must match both of them.
			String sqlString = "select * from " + DataBaseHelper.T_PIC_WANTED_FAVO 
								+ " where wantedid = " + wantedid
								+ " and catid = " + catid;
			Cursor cursor = db.rawQuery(sqlString, null);			
			while(cursor.moveToNext()){
				WantedPicBean wantedPicBean = new WantedPicBean();
				// Taken from the parameter rather than the cursor; the WHERE clause makes the two
				// equal.
				wantedPicBean.setWantedid(wantedid);
				wantedPicBean.setCatid(cursor.getInt(cursor.getColumnIndex("catid")));
				wantedPicBean.setPic1Url(cursor.getString(cursor.getColumnIndex("pic1Url")));
				wantedPicBean.setPic1Path(cursor.getString(cursor.getColumnIndex("pic1Path")));
				wantedPicBean.setPic1Name(cursor.getString(cursor.getColumnIndex("pic1Name")));
				wantedPicBean.setPic2Url(cursor.getString(cursor.getColumnIndex("pic2Url")));
				wantedPicBean.setPic2Path(cursor.getString(cursor.getColumnIndex("pic2Path")));	
				wantedPicBean.setPic2Name(cursor.getString(cursor.getColumnIndex("pic2Name")));
				wantedPicBeanBeanList.add(wantedPicBean);
			}
			if (cursor != null) {
				cursor.close();
			} 	
		}catch(Exception ex){
			Log.e("norvevik", ex.getMessage());
		}finally{
			closeDB();
		}		
		return wantedPicBeanBeanList;
	}
	

	/**
	 * 删除所有图片
	 * @return true 成功 false 失败
	 */
	public boolean deleteAll() {
		boolean success = false;
		try{
			// With no WHERE this empties the whole table; an already empty table still gives true.
			String sqlStr = "delete from " + DataBaseHelper.T_PIC_WANTED_FAVO;
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sqlStr);								
			success = true;
		}catch(Exception ex){
			Log.e("norvevik", ex.getMessage());
		}finally{
			closeDB();
		}		
		return success;	
	}		
	



}
