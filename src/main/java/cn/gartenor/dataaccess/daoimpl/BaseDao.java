/*
 * Base class for the DAOs: each instance builds its own DataBaseHelper, subclasses keep the opened
 * database in db, and closeDB releases it.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDao {
	protected SQLiteDatabase db;
	protected DataBaseHelper dataBaseHelper;
	
	public BaseDao(Context context){
		dataBaseHelper = new DataBaseHelper(context);
	}
	
	protected void closeDB(){
		if(db != null){
			// count is a static on DataBaseHelper and is shared by all DAOs. db closes only when
			// the decrement reaches zero: 2 becomes 1 and db stays open, 1 becomes 0 and it
			// closes.
			DataBaseHelper.count--;
			if(DataBaseHelper.count == 0){
				db.close();
			}
		}  
	}
	
}
