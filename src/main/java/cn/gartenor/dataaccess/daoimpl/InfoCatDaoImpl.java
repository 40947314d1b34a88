/*
 * Stores the list of information categories and reads it back sorted by sort_id. Each method opens
 * a handle from the inherited helper, logs exceptions instead of throwing them, and calls closeDB
 * in finally.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.InfoCatBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯分类DAO操作
 */
public class InfoCatDaoImpl extends BaseDao{
	
	
	public InfoCatDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 插入资讯分类表
	 */
	public boolean insert(List<InfoCatBean> infoCatList) {
		boolean flag = false;
		try {
			InfoCatBean infoCatBean;
			db = dataBaseHelper.getWritableDatabase();
			// Each category is inserted inside its own try, so one failing row is logged and the
			// loop continues with the rest.
			for(int i=0;i<infoCatList.size();i++){
				try {
					infoCatBean=infoCatList.get(i);
					// The bean's sort order is stored in the sort_id column, which query sorts on
					// and reads back through setSort_order.
					db.execSQL(
							"insert into "
									+ DataBaseHelper.T_INFO_CAT
									+ "(id, name,sort_id) values(?,?,?)",
							new Object[] { infoCatBean.getId(),
									infoCatBean.getName(), infoCatBean.getSort_order() });
				} catch (Exception e) {
					Log.e("norvevik", e.getMessage());
				}
				
			}
			// True once the loop completes, whether or not every single insert succeeded.
			flag=true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			this.closeDB();
		}
		
		return flag;
	}

	/**
	 * 根据id删除该id代表的数据
	 */
	public boolean delete(Integer[] idArray) {
		boolean flag = false;
		try {
			// A null or empty array means nothing is deleted and false is returned.
			if(null != idArray){
				if(idArray.length!=0){
					String sqlStr="delete from "+DataBaseHelper.T_INFO_CAT+" WHERE id in(";
					// Joins the ids with commas and closes the list after the last, e.g. {1, 6}
					// gives "WHERE id in(1,6)".
					for(int i=0;i<idArray.length;i++){
						if(i!=(idArray.length-1)){
							sqlStr+=idArray[i]+",";
						}else{
							sqlStr+=idArray[i]+")";
						}
					}
					db = dataBaseHelper.getWritableDatabase();
					db.execSQL(sqlStr);
					flag = true;
				}
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			this.closeDB();
		}
		return flag;
	}
	
	
	/**
	 * 查询资讯分类
	 */
	public List<InfoCatBean> query() {
		List<InfoCatBean> infoCatList = new ArrayList<InfoCatBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			// Order by with no direction sorts ascending, so the smallest sort_id comes first;
			// rows with equal sort_id values have no fixed order between them.
			String sqlStr = "select * from " + DataBaseHelper.T_INFO_CAT+" order by sort_id";
			Cursor cursor = db.rawQuery(sqlStr, null);
			InfoCatBean infoCatBean;
			while(cursor.moveToNext()){
				infoCatBean = new InfoCatBean();
				infoCatBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				infoCatBean.setName(cursor.getString(cursor.getColumnIndex("name")));
				infoCatBean.setSort_order(cursor.getInt(cursor.getColumnIndex("sort_id")));
				infoCatList.add(infoCatBean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			this.closeDB();
		}
		return infoCatList;
	}

	
	
}
