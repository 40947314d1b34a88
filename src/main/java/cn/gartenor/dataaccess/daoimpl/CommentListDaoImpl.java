/*
 * Caches trade listings held in WantedBean objects in the newest-trade table. Each method opens
 * its own handle from the inherited helper, logs rather than throws exceptions, and calls closeDB
 * in finally. Listings are written one bean at a time, read back ordered by updatetime, counted,
 * and deleted by id. Pruning the lowest ids and clearing the table also delete rows from a picture
 * table alongside the listings.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.WantedBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页商机DAO操作
 * 
 * 
 */
public class CommentListDaoImpl extends BaseDao {
	
	public CommentListDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 插入首页商机
	 * 
	 */
	public boolean insert(List<WantedBean> wantedBeanList) {
		boolean flag = false;
		try {
			WantedBean wantedBean;
			db = dataBaseHelper.getWritableDatabase();
			// Each insert has its own try, so one failing bean is logged and skipped without
			// stopping the others.
			for (int i = 0; i < wantedBeanList.size(); i++) {
				try {
					wantedBean = wantedBeanList.get(i);
					// The eleven placeholders map in order onto the eleven listed columns and the
					// eleven array entries, so adding a column means changing all three together.
					db.execSQL(
							"insert into "
									+ DataBaseHelper.T_NEWEST_TRADE
									+ "(id,catid, title, desc, contact, tel,picUrl ,picPath,picName,created,updatetime) values(?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { wantedBean.getId(),
									wantedBean.getCatid(),
									wantedBean.getTitle(),
									wantedBean.getDesc(),
									wantedBean.getContact(),
									wantedBean.getTel(), wantedBean.getPicUrl(),
									wantedBean.getPicPath(),
									wantedBean.getPicName(),
									wantedBean.getCreated(), wantedBean.getUpdatetime(),});
				} catch (Exception e) {
					Log.e("norvevik", e.getMessage());
				}

			}
			// Set once the loop ends, even if some individual inserts were logged and skipped.
			flag = true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			this.closeDB();
		}

		return flag;
	}

	/**
	 * 根据id删除商机
	 * 
	 */
	public boolean delete(int[] id) {
		boolean flag = false;
		try {
			// Null or empty input returns false without running any SQL.
			if (null != id) {
				if (id.length != 0) {
					String sqlStr = "delete from "
							+ DataBaseHelper.T_NEWEST_TRADE + " WHERE id in(";
					// Builds the IN list the same way as elsewhere: ids {3, 8, 11} give "WHERE id
					// in(3,8,11)".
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
	 * 查询商机
	 * 
	 */
	public List<WantedBean> query() {
		List<WantedBean> wantedBeanList = new ArrayList<WantedBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			// Ascending updatetime puts the least recently updated listing first and the latest
			// last in the returned list.
			String sqlStr = "select * from " + DataBaseHelper.T_NEWEST_TRADE
					+ " order by updatetime asc";
			Cursor cursor = db.rawQuery(sqlStr, null);
			WantedBean wantedBean;
			while (cursor.moveToNext()) {
				wantedBean = new WantedBean();
				wantedBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				wantedBean
						.setCatid(cursor.getInt(cursor.getColumnIndex("catid")));
				wantedBean.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				wantedBean.setDesc(cursor.getString(cursor
						.getColumnIndex("desc")));
				wantedBean.setContact(cursor.getString(cursor
						.getColumnIndex("contact")));
				wantedBean
						.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				wantedBean.setPicUrl(cursor.getString(cursor
						.getColumnIndex("picUrl")));
				wantedBean.setPicPath(cursor.getString(cursor
						.getColumnIndex("picPath")));
				wantedBean.setPicName(cursor.getString(cursor
						.getColumnIndex("picName")));
				wantedBean.setCreated(cursor.getInt(cursor
						.getColumnIndex("created")));
				// Both created and updatetime are read with getInt, matching the int setters on
				// the bean.
				wantedBean.setUpdatetime(cursor.getInt(cursor
						.getColumnIndex("updatetime")));
				wantedBeanList.add(wantedBean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			this.closeDB();
		}
		return wantedBeanList;
	}

	/**
	 * 查取商机条数
	 * 
	 */
	public int queryInfoCount() {
		int count = 0;
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sqlStr = "select count(id) as count from "
					+ DataBaseHelper.T_NEWEST_TRADE;
			Cursor cursor = db.rawQuery(sqlStr, null);
			// The count aggregate returns one row; 0 is kept for an empty table or when the query
			// throws.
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
	 * 删除最前面的few条推荐商机记录
	 * 
	 */
	public boolean deleteOldest(int few) {
		boolean flag = false;
		try {
			String sqlStr = "delete from " + DataBaseHelper.T_NEWEST_TRADE
					+ " where id in (select id from "
					+ DataBaseHelper.T_NEWEST_TRADE + " order by id asc limit 0,"
					+ few + ")";
			// Selects the same lowest few trade ids as sqlStr, but matches them against the
			// supplyid column of the picture table.
			String sqlStrPic = "delete from " + DataBaseHelper.T_NEWEST_PIC
					+ " where supplyid in (select id from "
					+ DataBaseHelper.T_NEWEST_TRADE + " order by id asc limit 0,"
					+ few + ")";
			db = dataBaseHelper.getWritableDatabase();
			// Pictures must go first, while the trade rows the subquery selects still exist.
			// Deleting the trades first would make the subquery pick the next few ids and remove
			// pictures of listings that remain.
			db.execSQL(sqlStrPic);
			// No transaction wraps the pair, so if this second statement throws, the pictures are
			// already gone and false is returned.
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
	 * Empties the newest-trade table and then a picture table; if the first delete throws, the
	 * second is skipped and false is returned.
	 */
	public boolean deleteAll() {
		boolean flag = false;
		try {
			// 删除联结的商机信息
			String sqlStr = "delete from " + DataBaseHelper.T_NEWEST_TRADE;
			// 删除联结商机的图片
			String sqlStrPic = "delete from " + DataBaseHelper.T_PIC_TRADE;
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sqlStr);
			db.execSQL(sqlStrPic);
			flag = true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			this.closeDB();
		}
		return flag;
	}
}
