/*
 * Stores advertisements in two tables, T_ADV_TOP and T_ADV_FOOT. The insert methods write each
 * AdvBean of a list as a row, the delete methods remove rows by an array of ids, deleteFootAll
 * empties the footer table, and the query methods read rows into new AdvBean lists. Every method
 * calls closeDB before returning. Exceptions are logged under the "norvevik" tag and become a
 * false result or a partial list instead of being thrown.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.AdvBean;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementDaoimpl extends BaseDao {

    public AdvertisementDaoimpl(Context context) {
	super(context);
    }
	
    /**
     * 顶部广告插入
     * */
    public boolean insertTop(List<AdvBean> infoList){
    	
        // True only when the list is non-empty and the database opened; failures on single rows do
        // not change it.
        boolean result = false;
        if(infoList != null ){
        	try {    
	        	// An empty list returns false without opening the database.
	        	if(infoList.size() > 0 ){
		        	db = dataBaseHelper.getWritableDatabase();
		        	for(int i = 0 ; i < infoList.size() ; i ++ ){
		        		// Per-row try: a row whose insert throws is logged and skipped, and the
		        		// later rows are still inserted.
		        		try {
		        			AdvBean advBean = infoList.get(i);
		        			// Eight bound values in the order of the column list, including
		        			// info_id and type, which the footer table does not take.
		        			db.execSQL(
		        				"insert into " + DataBaseHelper.T_ADV_TOP
		        				+ "(id,imgUrl,imgPath,url,desc,sort_id,info_id,type) values(?,?,?,?,?,?,?,?)", new Object[] {advBean.getId(),advBean.getImgUrl(),advBean.getImgPath(),advBean.getUrl(),advBean.getDesc(),advBean.getSort_id(),advBean.getInfoId(),advBean.getType()});        		
		        		}catch(Exception e){
		        			Log.e("norvevik", e.getMessage());
		        		}
		        	}        	
		        	result = true;
	        	}	 
			} catch (Exception e) {
				Log.e("norvevik", e.getMessage());
			}finally{
			    closeDB();
			}  
        	return result;
        }else{
        	// Null list: nothing is opened, closeDB is still called, and false is returned.
        	closeDB();
		    return result;
        }
    } 
    /**
     * 广告删除
     * */
    public boolean deleteTop(int[] idArray){
        boolean result = false;
        if(idArray != null ){
	        try {
	        	// An empty array returns false without touching the database.
	        	if(idArray.length != 0){
		        	// Ids are concatenated into the SQL text as ints. For {3, 7, 9} the loop
		        	// appends "3,", then "7,", then "9)", giving "... WHERE id in(3,7,9)".
		        	String sqlStr = "delete from " + DataBaseHelper.T_ADV_TOP + " WHERE id in(";
		        	for(int index = 0; index < idArray.length; index++){
		        		if(index != idArray.length -1 ){
		        			sqlStr = sqlStr + idArray[index] + ",";
		        		}else{
		        			sqlStr = sqlStr + idArray[index] + ")";
		        		}
		        	}
		        	// The database is opened only after the statement is built.
		        	db = dataBaseHelper.getWritableDatabase();
		        	db.execSQL(sqlStr);
		        	// True once the statement runs, even when none of the ids matched a row.
		        	result = true;
	        	}		
			} catch (Exception e) {
				Log.e("norvevik", e.getMessage());
			}finally{
		        closeDB();
			}
	        return result;
        }else{
        	closeDB();
		    return result;
        }
    }
    /**
     * Returns a new list on each call. It is empty if the table has no rows, and if an error
     * occurs it holds only the rows read before the error.
     */
    public List<AdvBean> queryTop(){
		 List<AdvBean> advTopList = new ArrayList<AdvBean>();
		try {
		    db = dataBaseHelper.getReadableDatabase();
		    // Ascending sort_id first; rows with equal sort_id come in descending id order.
		    String sqlStr = "select * from " + DataBaseHelper.T_ADV_TOP + " order by sort_id,id desc";
		    Cursor cursor = db.rawQuery(sqlStr, null);
		    while (cursor.moveToNext()) {
		    	AdvBean advTemp = new AdvBean();
		    	//顶部广告属性
		    	advTemp.setId(cursor.getInt(cursor.getColumnIndex("id")));
		    	advTemp.setImgUrl(cursor.getString(cursor.getColumnIndex("imgUrl")));
		    	advTemp.setImgPath(cursor.getString(cursor.getColumnIndex("imgPath")));
		    	advTemp.setUrl(cursor.getString(cursor.getColumnIndex("url")));
		    	advTemp.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
		    	advTemp.setSort_id(cursor.getInt(cursor.getColumnIndex("sort_id")));
		    	advTemp.setInfoId(cursor.getInt(cursor.getColumnIndex("info_id")));
		    	advTemp.setType(cursor.getInt(cursor.getColumnIndex("type")));
		    	
		    	advTopList.add(advTemp);
		    }
		    if (cursor != null)
		    	cursor.close();
		} catch (Exception e) {
		    Log.e("norvevik", e.getMessage());
		}finally{
			closeDB();
		}
		return advTopList;
    }
    
    
    /**
     * 底部广告插入
     * */
    public boolean insertFoot(List<AdvBean> infoList){
    	
        // Follows insertTop: false for a null or empty list, otherwise true even if some rows
        // failed and were skipped.
        boolean result = false;
        if(infoList != null ){
        	try {    
	        	if(infoList.size() > 0 ){
		        	db = dataBaseHelper.getWritableDatabase();
		        	for(int i = 0 ; i < infoList.size() ; i ++ ){
		        		try {
		        			AdvBean advBean = infoList.get(i);
		        			// Only five columns are written for footer ads: no desc, info_id or
		        			// type.
		        			db.execSQL(
		        				"insert into " + DataBaseHelper.T_ADV_FOOT
		        				+ "(id,imgUrl,imgPath,url,sort_id) values(?,?,?,?,?)", new Object[] {advBean.getId(),advBean.getImgUrl(),advBean.getImgPath(),advBean.getUrl(),advBean.getSort_id()});        		
		        		}catch(Exception e){
		        			Log.e("norvevik", e.getMessage());
		        		}
		        	}        	
		        	result = true;
	        	}	 
			} catch (Exception e) {
				Log.e("norvevik", e.getMessage());
			}finally{
			    closeDB();
			}  
        	return result;
        }else{
        	closeDB();
		    return result;
        }
    } 
    /**
     * 广告删除
     * */
    public boolean deleteFoot(int[] idArray){
        // Same id-list delete as deleteTop, applied to T_ADV_FOOT.
        boolean result = false;
        if(idArray != null ){
	        try {
	        	if(idArray.length != 0){
		        	String sqlStr = "delete from " + DataBaseHelper.T_ADV_FOOT + " WHERE id in(";
		        	for(int index = 0; index < idArray.length; index++){
		        		if(index != idArray.length -1 ){
		        			sqlStr = sqlStr + idArray[index] + ",";
		        		}else{
		        			sqlStr = sqlStr + idArray[index] + ")";
		        		}
		        	}
		        	db = dataBaseHelper.getWritableDatabase();
		        	db.execSQL(sqlStr);
		        	result = true;
	        	}		
			} catch (Exception e) {
				Log.e("norvevik", e.getMessage());
			}finally{
		        closeDB();
			}
	        return result;
        }else{
        	closeDB();
		    return result;
        }
    }
    /**
     * Removes every footer row; returns false only if opening the database or the delete throws.
     */
    public boolean deleteFootAll(){
        boolean result = false;
        try {		
        	String sqlStr = "delete from " + DataBaseHelper.T_ADV_FOOT;
        	db = dataBaseHelper.getWritableDatabase();
        	db.execSQL(sqlStr);
        	result = true;	
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}finally{
	        closeDB();
		}
        return result;
    }
    /**
     * Footer ads are sorted by sort_id alone, so the order among equal sort_id values is left to
     * SQLite.
     */
    public List<AdvBean> queryFoot(){
		 List<AdvBean> advTopList = new ArrayList<AdvBean>();
		try {
		    db = dataBaseHelper.getReadableDatabase();
		    String sqlStr = "select * from " + DataBaseHelper.T_ADV_FOOT + " order by sort_id";
		    Cursor cursor = db.rawQuery(sqlStr, null);
		    while (cursor.moveToNext()) {
		    	AdvBean advTemp = new AdvBean();
		    	//底部广告属性
		    	advTemp.setId(cursor.getInt(cursor.getColumnIndex("id")));
		    	advTemp.setImgUrl(cursor.getString(cursor.getColumnIndex("imgUrl")));
		    	advTemp.setImgPath(cursor.getString(cursor.getColumnIndex("imgPath")));
		    	advTemp.setUrl(cursor.getString(cursor.getColumnIndex("url")));
		    	// Reads only the five columns that insertFoot writes; the other AdvBean fields are
		    	// not set here.
		    	advTemp.setSort_id(cursor.getInt(cursor.getColumnIndex("sort_id")));
		    	
		    	advTopList.add(advTemp);
		    }
		    if (cursor != null)
		    	cursor.close();
		} catch (Exception e) {
		    Log.e("norvevik", e.getMessage());
		}finally{
			closeDB();
		}
		return advTopList;
    }
    
}
