/*
 * Stores wanted-category rows (catid, name, sort_id) in the trade-category table. insert adds
 * beans one by one, delete removes rows by a list of catids, and query returns every row ordered
 * by sort_id. Each method keeps its handle in the inherited db field and calls closeDB in finally.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.WantedCatBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 求购分类信息
 */
public class WantedCatDaoImpl extends BaseDao {
	
	public WantedCatDaoImpl(Context context) {
		super(context);
	}
	
	/**
	 * 插入求购分类信息
	 * @return true 成功 false 失败
	 */
	public boolean insert(List<WantedCatBean> wantedCatList) {
		boolean success = false;		
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < wantedCatList.size(); i++) {
				// The inner try logs a failing row and moves on to the next, so the outer result
				// stays true. True therefore means the loop finished, not that every row was
				// stored.
				try{
					WantedCatBean wantedCatBean = wantedCatList.get(i);
					db.execSQL("insert into " + DataBaseHelper.T_TRADE_CAT 
							+"(catid, name,sort_id) values(?,?,?)",
							new Object[] { wantedCatBean.getCatid(), wantedCatBean.getName(), wantedCatBean.getSort_order() });
				}catch(Exception ex){
					Log.e("norvevik", ex.getMessage());
				}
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
	 * 删除指定id的分类
	 * @return true 成功 false 失败或IDs为空
	 */
	public boolean delete(int[] IDs) {
		boolean success = false;
		try{
			// A null or empty array runs no statement and returns false. For example, {2,5} builds
			// "delete from <T_TRADE_CAT> WHERE catid in(2,5)".
			if(IDs != null && IDs.length != 0){
				String sqlStr = "delete from " + DataBaseHelper.T_TRADE_CAT;
				sqlStr += " WHERE catid in(";
				for(int i = 0; i < IDs.length; i++){
					if(i != IDs.length - 1)
						sqlStr += IDs[i] + ",";
					else
						sqlStr += IDs[i] + ")";
				}
				
				db = dataBaseHelper.getWritableDatabase();
				db.execSQL(sqlStr);								
				success = true;
			}
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		} finally {
			closeDB();
		}		
		return success;
	}
	
	/**
	 * 查询所有求购分类信息
	 */
	public List<WantedCatBean> query() {
        List<WantedCatBean> wantedCatBeanlist = new ArrayList<WantedCatBean>();
        try{
        	db = dataBaseHelper.getReadableDatabase();
    		// sort_id holds the value written from getSort_order on insert, so the list comes back
    		// in that order.
    		Cursor cursor = db.rawQuery("select * from " + DataBaseHelper.T_TRADE_CAT
    								+ " order by sort_id", null);
            while (cursor.moveToNext()) {
            	WantedCatBean wantedCatBean = new WantedCatBean();
            	wantedCatBean.setName(cursor.getString(cursor.getColumnIndex("name")));
            	wantedCatBean.setCatid(cursor.getInt(cursor.getColumnIndex("catid")));
            	wantedCatBean.setSort_order(cursor.getInt(cursor.getColumnIndex("sort_id")));
            	wantedCatBeanlist.add(wantedCatBean);
            }
            
			if (cursor != null) {
				cursor.close();
			}    	        	
        }catch(Exception ex){
        	Log.e("norvevik", ex.getMessage());
        }finally{
        	closeDB();
		}		
		return wantedCatBeanlist;
	}

}
