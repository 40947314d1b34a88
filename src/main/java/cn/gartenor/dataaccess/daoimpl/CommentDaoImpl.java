/*
 * Stores comment rows in the comment table and reads them back, using the database helper and db
 * handle inherited from BaseDao. Each public method opens its own handle, runs its SQL, and logs
 * any exception instead of throwing it. Each one then calls closeDB in a finally block, so the
 * methods need no set-up call or fixed order between them. Writes report success as a boolean,
 * while reads fall back to an empty list or zero when the query fails.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.CommentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页评论DAO操作
 * 
 */
public class CommentDaoImpl extends BaseDao {
	
	public CommentDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 插入首页评论
	 * 
	 */
	public boolean insert(List<CommentBean> commentBeanlist) {
		boolean flag = false;
		try {
			CommentBean commentBean;
			db = dataBaseHelper.getWritableDatabase();
			// Each bean is inserted inside its own try, so a row whose insert throws is logged and
			// skipped while the remaining beans are still inserted.
			for (int i = 0; i < commentBeanlist.size(); i++) {
				try {
					commentBean = commentBeanlist.get(i);
					db.execSQL(
							"insert into "
									+ DataBaseHelper.T_COMMENT
									+ "(id,username, title, content,created) values(?,?,?,?,?)",
							new Object[] { commentBean.getId(),
									commentBean.getUsername(),
									commentBean.getTitle(),
									commentBean.getContent(),
									commentBean.getCreated(), });
				} catch (Exception e) {
					Log.e("norvevik", e.getMessage());
				}

			}
			// True only means the loop finished, not that every row was stored: a list of three
			// where one insert threw still returns true.
			flag = true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			this.closeDB();
		}

		return flag;
	}

	/**
	 * 批量删除评论 （id,要删除的评论的id即）
	 * 
	 */
	public boolean delete(int[] id) {
		boolean flag = false;
		try {
			// A null or empty array skips the statement entirely and returns false; closeDB still
			// runs in finally.
			if (null != id) {
				if (id.length != 0) {
					String sqlStr = "delete from " + DataBaseHelper.T_COMMENT
							+ " WHERE id in(";
					// Appends a comma after every id but the last and a closing parenthesis after
					// the last, so ids {4, 9} give "delete from ... WHERE id in(4,9)".
					for (int i = 0; i < id.length; i++) {
						if (i != (id.length - 1)) {
							sqlStr += id[i] + ",";
						} else {
							sqlStr += id[i] + ")";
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
	 * 查询评论
	 * 
	 */
	public List<CommentBean> query() {
		List<CommentBean> commentBeanlist = new ArrayList<CommentBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sqlStr = "select * from " + DataBaseHelper.T_COMMENT;
			Cursor cursor = db.rawQuery(sqlStr, null);
			CommentBean commentBean;
			// Each row becomes a new bean filled by column name; with no order by, rows come back
			// in the order the select yields them.
			while (cursor.moveToNext()) {
				commentBean = new CommentBean();
				commentBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				commentBean.setUsername(cursor.getString(cursor.getColumnIndex("username")));
				commentBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				commentBean.setContent(cursor.getString(cursor.getColumnIndex("content")));
				commentBean.setCreated(cursor.getInt(cursor.getColumnIndex("created")));
				commentBeanlist.add(commentBean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			this.closeDB();
		}
		return commentBeanlist;
	}

	/**
	 * 查取评论条数
	 * 
	 */
	public int queryCount() {
		int count = 0;
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sqlStr = "select count(id) as count from "
					+ DataBaseHelper.T_COMMENT;
			Cursor cursor = db.rawQuery(sqlStr, null);
			// The count query always yields exactly one row, so the loop assigns once; an empty
			// table gives 0, the same value returned on failure.
			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("count"));
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			this.closeDB();
		}
		return count;
	}

	/**
	 * 删除最前面的few条评论记录
	 * 
	 */
	public boolean deleteOldest(int few) {
		boolean flag = false;
		try {
			// The subquery picks the few smallest ids, so "oldest" means lowest id: with few = 3
			// and ids 5, 7, 8, 12 it deletes 5, 7 and 8. In SQLite a negative limit has no upper
			// bound, so a negative few selects every row.
			String sqlStr = "delete from " + DataBaseHelper.T_COMMENT
					+ " where id in (select id from "
					+ DataBaseHelper.T_COMMENT + " order by id asc limit 0,"
					+ few + ")";

			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sqlStr);
			flag = true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			this.closeDB();
		}
		return flag;
	}

	/**
	 * 全部删除
	 * 
	 */
	public boolean deleteAll() {
		boolean flag = false;
		try {
			// 删除全部评论
			String sqlStr = "delete from " + DataBaseHelper.T_COMMENT;
			db = dataBaseHelper.getWritableDatabase();
			// If the delete throws, false is returned.
			db.execSQL(sqlStr);
			flag = true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			this.closeDB();
		}
		return flag;
	}
}
