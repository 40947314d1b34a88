/*
 * Stores, lists, counts and deletes chat message rows in the message table through the database
 * helper inherited from BaseDao. Each method opens the database itself, writable for changes and
 * readable for queries, runs its SQL, and calls closeDB in a finally block. No connection is kept
 * open between calls, so the methods can be used in any order. Errors are logged under the
 * "gartenor" tag and reported as false, null or 0 instead of being thrown.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 *
 *
 */
public class MessageDaoImpl extends BaseDao{

    public MessageDaoImpl(Context context) {
        super(context);
    }

    /**
     *  增加消息记录
     * @param messageBeansList
     * @return 添加成功:true 添加失败:false
     */
    public boolean insert(List<MessageBean> messageBeansList) {
        // Stays false only if the outer block fails, for example while opening the database or
        // walking the list; a failure on a single row does not clear it.
        boolean b = false;
        try {
            db = dataBaseHelper.getWritableDatabase();
            for (int i = 0; i < messageBeansList.size(); i++) {
                // Each row has its own try, so a row that fails (for example one that breaks a
                // table constraint) is logged and skipped while the rest are still inserted. The
                // method then returns true even if some rows or all rows were rejected.
                try {
                    MessageBean msgBean = messageBeansList.get(i);
                    // The bound values follow the column list in order: id, source, destination,
                    // created, content.
                    db.execSQL("insert into " + DataBaseHelper.T_MESSAGE + "(id,source,destination,created,content) values(?,?,?,?,?)",
                            new Object[] {msgBean.getId(),
                                    msgBean.getSource(),
                                    msgBean.getDestination(),
                                    msgBean.getCreated(),
                                    msgBean.getContent()});
                } catch (Exception e) {
                    Log.e("gartenor", e.getMessage());
                }
            }
            b = true;
        } catch (Exception e) {
            Log.e("gartenor", e.getMessage());
        } finally {
            closeDB();
        }
        return b;
    }

    /**
     *  获取消息记录
     * @param source
     * @return 消息记录集合 null:失败或无记录
     */
    public List<MessageBean> query(int source) {
        List<MessageBean> mpBeansList = null;
        try {
            db = dataBaseHelper.getReadableDatabase();
            // The numeric source is joined into the SQL text. Rows are sorted by created from
            // newest to oldest, so the first element of the result is the latest message.
            Cursor cursor = db.rawQuery("select * from " + DataBaseHelper.T_MESSAGE + " where source=" + source + " order by created desc", null);
            // With no matching rows the list is never created and the method returns null, not an
            // empty list. Callers must check for null both for "no messages" and for "query
            // failed".
            if (cursor != null && cursor.getCount() > 0) {
                mpBeansList = new ArrayList<MessageBean>();
                while (cursor.moveToNext()) {
                    MessageBean msgbean = new MessageBean();
                    msgbean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    msgbean.setSource(cursor.getInt(cursor.getColumnIndex("source")));
                    msgbean.setDestination(cursor.getInt(cursor.getColumnIndex("destination")));
                    // created is read back as an int, so it holds whatever integer value was
                    // stored on insert.
                    msgbean.setCreated(cursor.getInt(cursor.getColumnIndex("created")));
                    msgbean.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    mpBeansList.add(msgbean);
                }

            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("gartenor", e.getMessage());
        } finally {
            closeDB();
        }
        return mpBeansList;
    }
    
    /**
     * 获取消息总条数
     * @return 消息总条数
     */
    public int queryCount(){
        int count = 0;
        try {
            db = dataBaseHelper.getReadableDatabase();
            String sqlStr = "select count(id) as count from " + DataBaseHelper.T_MESSAGE;
            Cursor cursor = db.rawQuery(sqlStr,null);
            // count(id) always yields a single row, so the loop runs once. An empty table gives 0,
            // the same value returned when the query fails.
            while(cursor.moveToNext()){
            	count = cursor.getInt(cursor.getColumnIndex("count"));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("gartenor", e.getMessage());
        }finally{
            closeDB();
        }

        return count;
    }
    
    /**
     * 删除最旧的几条记录
     * @param num 要删除的数量
     * @return true：成功 false：失败 
     */
    public boolean deleteOldest(int num) {
        boolean b = false;
		try {
			// The subquery picks the num smallest ids, so "oldest" here means lowest id, not
			// earliest created. For example, with ids 5, 7, 9 and 12 and num=3, rows 5, 7 and 9
			// are removed. num=0 removes nothing but still returns true. A negative num removes
			// every row, because SQLite treats a negative LIMIT as no limit.
			String sqlStr = "delete from " + DataBaseHelper.T_MESSAGE + " where id in "+"(select id from "+DataBaseHelper.T_MESSAGE + " order by id asc limit 0,"+num+")";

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
     *  清空对应聊天记录
     * @param source
     * @return 成功:true 失败:false
     */
    public boolean deleteById(int source) {
        boolean b = false;
        try {
            // Removes every message whose source equals the argument, not a row with that id.
            // Returns true even when no row matched.
            String sqlStr = "delete from " + DataBaseHelper.T_MESSAGE + " where source=" + source;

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
     *   清空单个聊天记录
     * @param id
     * @return 成功:true 失败:false
     */
    public boolean deleteOne(int id) {
        boolean b = false;
        try {
            // Matches on the row's id column and returns true whether or not a row existed.
            String sqlStr = "delete from " + DataBaseHelper.T_MESSAGE + " where id=" + id;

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
