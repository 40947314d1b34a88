/*
 * Stores pictures that belong to categories, linked through cat_id, in the more-expand table.
 * Callers can insert a batch, delete a set of ids, list one category's pictures by sort_order, or
 * remove all pictures of a category. Every method opens the inherited database, runs its SQL and
 * closes it with closeDB in finally. Errors are logged, not thrown.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.PicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多扩展图片dao
 *
 *
 */
public class MoreExpandPicDaoImpl extends BaseDao {

	public MoreExpandPicDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 添加扩展图片数据
	 * @param PicBeanList 图片列表
	 * @return result
	 */
	public boolean insert(List<PicBean> PicBeanList){
		boolean result = false;
		try{
			db = dataBaseHelper.getWritableDatabase();
			// This loop has no per-row try and no transaction. The first failing row ends the loop
			// and makes the method return false, while rows inserted before it stay in the table.
			for (int i = 0; i < PicBeanList.size(); i++) {
				PicBean picBean = PicBeanList.get(i);
				// The imgrurl column receives getImgUrl(), and query reads the same column back
				// into setImgrUrl, so the two must keep matching column names.
				db.execSQL("insert into " + DataBaseHelper.T_MORE_EXPAND+
						"(id, cat_id, imgname, imgpath, imgrurl, desc, sort_order, updatetime)"+
						" values(?,?,?,?,?,?,?,?)",
						new Object[] {
						picBean.getId(),
						picBean.getCatId(),
						picBean.getImgName(),
						picBean.getImgPath(),
						picBean.getImgUrl(),
						picBean.getDesc(),
						picBean.getSortOrder(),
						picBean.getUpdatetime()
				});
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
	 *	 删除多个图片记录
	 * @param id_array id的数组
	 * @return true or false
	 */
	public boolean delete(int[] id_array){
		boolean b = false;
		// A null or empty array returns false without touching the database, since an empty id
		// list would produce "in(" with nothing after it.
		if(id_array == null || id_array.length == 0){
			closeDB();
			return b;
		}
		try{
			String sqlStr = "delete from " + DataBaseHelper.T_MORE_EXPAND+" WHERE id in(";
			// Builds the id list the same way as the category delete. For example, {4, 9} gives
			// "... WHERE id in(4,9)".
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
	 * 根据cat_id获取图片列表
	 * @param catid 分类cat_id
	 * @return list
	 */
	public List<PicBean> query(int catid) {
		// The list starts empty, so an unknown catid or a failed query returns an empty list
		// instead of null.
		List<PicBean> list = new ArrayList<PicBean>();
		try{
			db = dataBaseHelper.getReadableDatabase();
			String sqlString = "select * from " + DataBaseHelper.T_MORE_EXPAND+" where cat_id  ="+catid+" order by sort_order";
			Cursor cursor = db.rawQuery(sqlString, null);
			while(cursor.moveToNext()){
				PicBean picbean = new PicBean();
				picbean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				picbean.setCatId(cursor.getInt(cursor.getColumnIndex("cat_id")));
				picbean.setImgName(cursor.getString(cursor.getColumnIndex("imgname")));
				picbean.setImgPath(cursor.getString(cursor.getColumnIndex("imgpath")));
				picbean.setImgrUrl(cursor.getString(cursor.getColumnIndex("imgrurl")));
				picbean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				// sort_order is read as a string and updatetime as an int, matching the getters
				// passed to insert.
				picbean.setSortOrder(cursor.getString(cursor.getColumnIndex("sort_order")));
				picbean.setUpdatetime(cursor.getInt(cursor.getColumnIndex("updatetime")));
				list.add(picbean);
			}
			if (cursor != null) {
				cursor.close();
			}
		}catch (Exception e) {
			Log.e("gartenor", e.getMessage());
		}finally{
			closeDB();
		}

		return list;
	}
	/**
	 * 删除指定cat_id下的所有图片
	 * @param catid
	 * @return true成功，false失败
	 */
	public boolean deleteAll(int catid){
		boolean b = false;
		try{
			// Removes every picture whose cat_id matches and returns true even when none matched.
			String sqlStr = "delete from " + DataBaseHelper.T_MORE_EXPAND+" where cat_id ="+catid;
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


}
