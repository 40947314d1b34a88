/*
 * Keeps the list of "more" categories, each with an id, a name and image path, name and url, in
 * the more-cat table. Insert adds a batch of categories, delete removes a set of ids, and query
 * reads them all back sorted by id. Each call opens the inherited database, runs its statement and
 * closes it through closeDB in finally. Failures are logged and returned as false, or as an empty
 * or partly filled list.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.MoreCatBean;

import java.util.ArrayList;
import java.util.List;

public class MoreCatDaoImpl extends BaseDao {

	
	public MoreCatDaoImpl(Context context){
		super(context);
	}
	
	
	/**
	 * 添加更多分类数据
	 * @param moreCatBeans 分类列表
	 * @return result
	 */
	public boolean insert(List<MoreCatBean> moreCatBeans){
		boolean result = false;
		try{
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < moreCatBeans.size(); i++) {
				MoreCatBean moreCatBean = moreCatBeans.get(i);
				// Per-row try: a row that fails is logged and skipped, and the method still
				// returns true.
				try{
					db.execSQL("insert into " + DataBaseHelper.T_MORE_CAT + "(id, name, imgpath, imgname, imgurl) values(?,?,?,?,?)",
							new Object[] {moreCatBean.getId(),
							moreCatBean.getName(),
							moreCatBean.getImgpath(),
							moreCatBean.getImgname(),
							moreCatBean.getImgurl()});
				}catch (Exception e) {
					Log.e("gartenor", e.getMessage());
				}				
			}
			result = true;
		}catch (Exception e) {
			Log.e("gartenor", e.getMessage());
		}finally{
			closeDB();
		}
		return result;
	}
	
	
	 /**
	*	删除多个cat分类记录
	* @param id_array id的数组
	* @return true or false
    */
	public boolean delete(int[] id_array){
		boolean b = false;
		// A null or empty array returns false without opening the database, since it would
		// otherwise produce the invalid clause "in(".
		if(id_array == null || id_array.length == 0){
			closeDB();
			return b;
		}
		try{
			String sqlStr = "delete from " + DataBaseHelper.T_MORE_CAT+" WHERE id in(";
			// Every id except the last is followed by a comma, and the last one closes the
			// parenthesis. For example, {3, 8, 15} gives "... WHERE id in(3,8,15)".
			for(int i=0;i<id_array.length;i++){
				  if(i!=id_array.length-1){
					sqlStr+=id_array[i]+",";
				  }else {
					sqlStr+=id_array[i]+")";
				}
			}
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sqlStr);
		    b = true;
	    } catch (Exception e) {
	        Log.e("gartenor", e.getMessage());
	    } finally {
	        closeDB();
	    }

	    return b;
	}

	/**
	 * 获取分类列表
	 * @return 分类列表
	 */
	public List<MoreCatBean> query(){
		// The list is created before the query, so no rows or an early failure gives an empty
		// list. A failure partway through returns the rows read so far.
		List<MoreCatBean> moreCatBeanList = new ArrayList<MoreCatBean>();
		try{
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from " + DataBaseHelper.T_MORE_CAT + " order by id", null);
			while(cursor.moveToNext()){
				MoreCatBean moreCatBean = new MoreCatBean();
				moreCatBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				moreCatBean.setName(cursor.getString(cursor.getColumnIndex("name")));
				moreCatBean.setImgpath(cursor.getString(cursor.getColumnIndex("imgpath")));
				moreCatBean.setImgname(cursor.getString(cursor.getColumnIndex("imgname")));
				moreCatBean.setImgurl(cursor.getString(cursor.getColumnIndex("imgurl")));
				moreCatBeanList.add(moreCatBean);
			}
			if (cursor != null) {
			    cursor.close();
			}
		}catch (Exception e) {
			Log.e("gartenor", e.getMessage());
		}finally{
			closeDB();
		}
		return  moreCatBeanList;
	}
	
}
