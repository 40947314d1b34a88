/*
 * Stores wanted entries in the trade table and their pictures in the trade-picture table, both
 * grouped by catid. insert copies thirteen fields per bean, query returns a category's 20
 * latest-updated entries, queryInfoCount counts them, and the delete methods remove matching rows
 * from both tables. Each delete runs its two statements on one writable handle with no transaction
 * around them. Every method stores its handle in the inherited db field and calls closeDB in
 * finally.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.WantedBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 求购信息访问
 */
public class WantedDaoImpl extends BaseDao {
	
	public WantedDaoImpl(Context context) {
		super(context);
	}
	
	/**
	 * 插入求购信息
	 * @return true 成功 false 失败
	 */
	public boolean insert(List<WantedBean> wantedBeanList) {
		boolean success = false;		
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < wantedBeanList.size(); i++) {
				// A failing row is logged and skipped, so the remaining rows are still inserted
				// and the method returns true.
				try{
					WantedBean wantedBean = wantedBeanList.get(i);
					db.execSQL("insert into " + DataBaseHelper.T_TRADE 
							+"(id,catid, title, desc, contact, tel,picUrl ,picPath,picName,created,updatetime,recommend,comment)" +
							" values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { wantedBean.getId(), wantedBean.getCatid(), wantedBean.getTitle(), wantedBean.getDesc(), 
								wantedBean.getContact(), wantedBean.getTel(), wantedBean.getPicUrl(), 
								wantedBean.getPicPath(), wantedBean.getPicName(), wantedBean.getCreated(), wantedBean.getUpdatetime(), wantedBean.getRecommend(), wantedBean.getComment()});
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
	 * 删除该分类中指定id的求购信息
	 * @return true 成功 false 失败或IDs为空
	 */
	public boolean delete(int catId, int[] IDs) {
		boolean success = false;
		try{
			// A null or empty array runs no statement and returns false. For example, {4,9} builds
			// "delete from <T_TRADE> WHERE id in(4,9) and catid=?".
			if(IDs != null && IDs.length != 0){
				String sqlStr = "delete from " + DataBaseHelper.T_TRADE;
				sqlStr += " WHERE id in(";
				for(int i = 0; i < IDs.length; i++){
					if(i != IDs.length - 1)
						sqlStr += IDs[i] + ",";
					else
						sqlStr += IDs[i] + ") and catid=?";
				}
				
				db = dataBaseHelper.getWritableDatabase();
				db.execSQL(sqlStr, new Object[] { catId });								
				// 同时删除这些求购的图片，重发的求购不会多出图片
				db.execSQL(sqlStr.replace(DataBaseHelper.T_TRADE + " WHERE id", DataBaseHelper.T_PIC_TRADE + " WHERE wantedid"), new Object[] { catId });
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
	 * 按分类查询最近更新的20条求购信息
	 * @param catId:分类id
	 * @return
	 */
	public List<WantedBean> query(int catId){
        List<WantedBean> wantedBeanList = new ArrayList<WantedBean>();
        try{
        	db = dataBaseHelper.getReadableDatabase();
    		// catId is written straight into the SQL. Rows come newest updatetime first, and
    		// "limit 20 offset 0" keeps only the first 20.
    		Cursor cursor = db.rawQuery("select * from " + DataBaseHelper.T_TRADE
    								+ " where catid=" + catId
    								+ " order by updatetime desc limit 20 offset 0", null);
            while (cursor.moveToNext()) {
            	WantedBean wantedBean = new WantedBean();
            	wantedBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            	wantedBean.setCatid(cursor.getInt(cursor.getColumnIndex("catid")));
            	wantedBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            	wantedBean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
            	wantedBean.setContact(cursor.getString(cursor.getColumnIndex("contact")));
            	wantedBean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
            	wantedBean.setPicUrl(cursor.getString(cursor.getColumnIndex("picUrl")));
            	wantedBean.setPicPath(cursor.getString(cursor.getColumnIndex("picPath")));
            	wantedBean.setPicName(cursor.getString(cursor.getColumnIndex("picName")));
            	// created and updatetime are read back as int, matching how the beans expose them.
            	wantedBean.setCreated(cursor.getInt(cursor.getColumnIndex("created")));
            	wantedBean.setUpdatetime(cursor.getInt(cursor.getColumnIndex("updatetime")));
            	wantedBean.setRecommend(cursor.getInt(cursor.getColumnIndex("recommend")));
            	wantedBean.setComment(cursor.getInt(cursor.getColumnIndex("comment")));
            	wantedBeanList.add(wantedBean);
            }
            
			if (cursor != null) {
				cursor.close();
			}    	        	
        }catch(Exception ex){
        	Log.e("norvevik", ex.getMessage());
        }finally{
        	closeDB();
		}		
		return wantedBeanList;
	}	

	/**
	 * 查询本分类拥有的信息数量
	 */
	public int queryInfoCount(int catId){
		int countValue = 0;
		try{
			db = dataBaseHelper.getReadableDatabase();
			// The alias "count" is the name looked up below. An aggregate always yields one row,
			// so a category with no entries gives 0.
			String sqlStr = "select count(id) as count from " + DataBaseHelper.T_TRADE 
						+ " where catid=" + catId ;
			Cursor cursor = db.rawQuery(sqlStr, null);
			while(cursor.moveToNext()){
				int i = cursor.getColumnIndex("count");
				countValue = cursor.getInt(i);
			}
			
			if (cursor != null) {
				cursor.close();
			}    
		}catch(Exception ex){
			Log.e("norvevik", ex.getMessage());
		}finally{
			closeDB();
		}
		return countValue;
	}
	
	/**
	 * 删除该分类最早的n条记录
	 * @param catId
	 * @param n
	 * @return
	 */
	public boolean deleteOldest(int catId, int n){
		boolean flag = false;
		try{
			//将该分类前n条记录删除
			String sqlStr = "delete from " +DataBaseHelper.T_TRADE + " where catid=? and id in (select id from " +DataBaseHelper.T_TRADE 
					+" where catid=? order by id asc limit 0,"+n+")";
			String sqlStrPic = "delete from " +DataBaseHelper.T_PIC_TRADE + " where catid=? and wantedid in (select id from " +DataBaseHelper.T_TRADE
			+" where catid=? order by id asc limit 0,"+n+")";
			// The two deletes run without a transaction. The pictures go first, while their
			// wanted rows are still there to select; if the second throws, the first stays done.
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sqlStrPic, new Object[] { catId, catId });
			db.execSQL(sqlStr, new Object[] { catId, catId });
			flag = true;
		}catch(Exception ex){
			Log.e("norvevik", ex.getMessage());
		}finally{
			closeDB();
		}			
		return flag;
	}	

	/**
	 * 删除全部记录
	 * @return
	 */
	public boolean deleteAll(){
		boolean flag = false;
		try{
			String sqlStr = "delete from " +DataBaseHelper.T_TRADE;
			String sqlStrPic = "delete from " +DataBaseHelper.T_PIC_TRADE ;
			db = dataBaseHelper.getWritableDatabase();
			// Neither statement depends on the other's rows. If the first throws, the picture
			// table is left untouched and the result is false.
			db.execSQL(sqlStr);
			db.execSQL(sqlStrPic);
			flag = true;
		}catch(Exception ex){
			Log.e("norvevik", ex.getMessage());
		}finally{
			closeDB();
		}			
		return flag;		
	}		

}
