/*
 * Maps VersionBean objects to rows of the version table, keyed by id with the columns ver and
 * desc. Each write takes a writable handle, runs one statement per bean and reports success as a
 * boolean. query builds beans from a cursor. Every method stores its handle in the inherited db
 * field and calls closeDB in finally. Failures are logged and turned into false or a short list
 * instead of being thrown.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.VersionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 版本号，数据表结构访问实现
 */
public class VersionDaoimpl extends BaseDao {
	
	public VersionDaoimpl(Context context) {
		super(context);
	}
	/**
	 * 插入版本信息
	 * @return true 成功 false 失败
	 */
	public boolean insert(List<VersionBean> versionList) {
		boolean success = false;		
		try {
			db = dataBaseHelper.getWritableDatabase();
			// The inserts share no transaction. If one throws, the rows already inserted stay and
			// the method returns false. An empty list runs nothing and returns true.
			for (int i = 0; i < versionList.size(); i++) {
				VersionBean versionBean = versionList.get(i);
				db.execSQL("insert into " + DataBaseHelper.T_VERSION 
						+"(id,ver, desc) values(?,?,?)",
						new Object[] { versionBean.getId(), versionBean.getVer(), versionBean.getDesc() });
			}
			// Reached only after every statement in the loop has run without throwing.
			success = true;
		}catch(Exception ex){
			Log.e("norvevik", ex.getMessage());
		} finally{
			closeDB();
		}
		return success;
	}	
 
	/**
	 * 更新版本信息
	 *@return true 成功 false 失败
	 */
	public boolean update(List<VersionBean> versionList){
		boolean success = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			VersionBean versionBean;
			// An id with no row updates nothing without raising an error, so such beans still
			// leave the result true.
			for (int i = 0; i < versionList.size(); i++) {
				versionBean = versionList.get(i);								
				db.execSQL("update " + DataBaseHelper.T_VERSION
						+ " set ver = ?, desc = ? where id = ?",
						new Object[] { versionBean.getVer(), versionBean.getDesc(), versionBean.getId() });
			}
			success = true;
		}catch(Exception ex){
			Log.e("norvevik", ex.getMessage());
		} finally{
			closeDB();
		}		
		
		
		return success;
	}
	/**
	 * 更新版本信息
	 *@return true 成功 false 失败
	 */
	public boolean update(VersionBean version){
		boolean success = false;
		try {
			db = dataBaseHelper.getWritableDatabase();											
				// Matches on id only; ver and desc are both overwritten, desc even when the bean's
				// desc is null.
				db.execSQL("update " + DataBaseHelper.T_VERSION
						+ " set ver = ?, desc = ? where id = ?",
						new Object[] { version.getVer(), version.getDesc(), version.getId() });
				success = true;
		}catch(Exception ex){
			Log.e("norvevik", ex.getMessage());
		} finally{
			closeDB();
		}			
		return success;
	}
	
	/**
	 * 查询版本信息，IDs为空时查询全部
	 */
	public List<VersionBean> query(int[] IDs) {
        List<VersionBean> versionBeanList = new ArrayList<VersionBean>();
        try{
        	String sqlStr = "select * from "+DataBaseHelper.T_VERSION;
        	// A null or empty array leaves the bare select with no WHERE and no ordering. For
        	// example, {3,7} builds "select * from <T_VERSION> WHERE id in(3,7) order by id".
        	if(IDs != null && IDs.length > 0){
        		sqlStr += " WHERE id in(";
        		for(int i = 0; i < IDs.length; i++){
        			if(i != IDs.length - 1)
        				sqlStr += IDs[i] + ",";
        			else
        				sqlStr += IDs[i] + ")";
        		}
        		sqlStr += " order by id";
        	}
        	db = dataBaseHelper.getReadableDatabase();
    		// The ids are already written into the SQL as integers, so no bind arguments are
    		// passed.
    		Cursor cursor = db.rawQuery(sqlStr, null);
            while (cursor.moveToNext()) {
            	VersionBean versionBean = new VersionBean();
            	versionBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            	versionBean.setVer(cursor.getInt(cursor.getColumnIndex("ver")));
            	versionBean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
            	
            	versionBeanList.add(versionBean);
            }	
			if (cursor != null) {
				cursor.close();
			}    	        	
        }catch(Exception ex){
        	// On an exception the returned list keeps whatever rows were read before it.
        	Log.e("norvevik", ex.getMessage());
        }finally{
        	closeDB();
		}
		return versionBeanList;
	}	
	
	/**
	 * 删除指定id的版本信息
	 */
	public boolean delete(int id) {
		boolean success = false;
		try{
			db = dataBaseHelper.getWritableDatabase();
			// With one bound value, "in (?)" matches only that id. An id with no row deletes
			// nothing and still returns true.
			db.execSQL("delete from "+ DataBaseHelper.T_VERSION + " WHERE id in (?)", new Object[]{id});
			success = true;
		}catch (Exception ex) {		
			Log.e("norvevik", ex.getMessage());
		} finally{
			closeDB();
		}		
		return success;		
	}
}
