/*
 * Keeps named integer values in the version-control table, with one row per name as update
 * maintains it. getVersion reads a value, update inserts a row when none matches the name and
 * rewrites it otherwise, and removebyname deletes a name's rows. Each method puts a handle from
 * the inherited helper into the shared db field and calls closeDB in finally, so every call opens
 * and closes its own connection.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

public class SupplyVersionDaoImpl extends BaseDao {	
	
	public SupplyVersionDaoImpl(Context context) {
		super(context);
	}
	
	/**
	 * 查询指定名称的版本值
	 * @param verName:版本名称
	 * @return 版本值，未找到时为0
	 */
	public int getVersion(String verName){
		// Stays 0 when no row matches or when any exception is swallowed by the empty catch.
		int verValue = 0;
		db = dataBaseHelper.getReadableDatabase();
		String sqlString = "select * from " + DataBaseHelper.T_VERSION_CONTROL + " where name=?";
		try {
			Cursor cursor = db.rawQuery(sqlString, new String[] { verName });
			// If several rows share the name, the loop keeps the value of the last one read.
			while (cursor.moveToNext()) {
				int i = cursor.getColumnIndex("value"); 
				verValue = cursor.getInt(i);				
			}
			if (cursor != null) {
				cursor.close();
			}
		}catch(Exception ex){
		} finally{
			closeDB();
		}
		return verValue;
	}

	public void removebyname(String verName) {
		db = dataBaseHelper.getReadableDatabase();
		try {
			String sqlString = "delete from " + DataBaseHelper.T_VERSION_CONTROL + " where name=?";			
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sqlString, new Object[] { verName });
		}catch(Exception ex){
			Log.i("norvevik", "verName" + verName);
		} finally{
			closeDB();
		}
	}	
	
	//更新版本值，不存在时插入
	public void update(String name, int ver){
		Cursor cursor = null;
		db = dataBaseHelper.getReadableDatabase();
		try {
			String sqlString = "select * from " + DataBaseHelper.T_VERSION_CONTROL + " where name =?";
			String sqlString2 = "update " + DataBaseHelper.T_VERSION_CONTROL + " set value=? where name = ?";
			cursor = db.rawQuery(sqlString, new String[] { name });
			db = dataBaseHelper.getWritableDatabase();
			// No matching row means insert. For example, update("x", 3) first inserts (x, 3), and
			// a later update("x", 4) rewrites that row's value to 4.
			if (cursor.getCount() == 0) {
				db.execSQL("insert into " + DataBaseHelper.T_VERSION_CONTROL + "(name, value) values(?,?)" , new Object[] { name, ver });
			} else {
				db.execSQL(sqlString2, new Object[] { ver, name });
			}
		} catch (Exception ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDB();				
		}			
	}		
}
