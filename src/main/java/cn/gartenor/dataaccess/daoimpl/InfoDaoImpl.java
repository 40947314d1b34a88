/*
 * Stores, removes, counts and reads info rows in the DataBaseHelper.T_INFO table, each row keyed
 * by id and grouped by a type and a cat_id. Every method fetches a database from the inherited
 * dataBaseHelper into the shared db field and calls closeDB in its finally block, so each call
 * stands alone and needs no set-up beyond the constructor. Type 1 is handled across the whole
 * type, ignoring cat_id, while other types are narrowed to one category. Failures are logged and
 * reported through a false return, an empty list or a zero count rather than thrown.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.InfoBean;

import java.util.ArrayList;
import java.util.List;

public class InfoDaoImpl extends BaseDao {
	public InfoDaoImpl(Context context) {
		super(context);
	}

	/**
	 * Inserts each bean as a new row, always with is_read false; values are bound by position, so
	 * the array order must match the column list. Each row has its own try, so a failing row (for
	 * example a duplicate key) is logged and skipped while the rest are still inserted, and the
	 * method still returns true. It returns false only if opening the database or reading the list
	 * fails.
	 */
	public boolean insert(List<InfoBean> hotInfoList) {
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < hotInfoList.size(); i++) {
				try {
					InfoBean hotInfo = hotInfoList.get(i);
					db.execSQL(
							"insert into "
									+ DataBaseHelper.T_INFO
									+ "(id, type,cat_id, title, company_name, content,is_read,is_recommend,is_first_news,comment_count,created,update_time,comment_count,pic1_path,pic1_url,pic2_path,pic2_url) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { hotInfo.getId(), hotInfo.getType(),
									hotInfo.getCatId(), hotInfo.getTitle(),
									hotInfo.getCompanyName(),
									hotInfo.getContent(), false,
									hotInfo.isRecommend(),
									hotInfo.isFirstNews(),
									hotInfo.getCommentCount(),
									hotInfo.getCreated(),
									hotInfo.getUpdateTime(),
									hotInfo.getCommentCount(),
									hotInfo.getPic1Path(), hotInfo.getPic1Url(),
									hotInfo.getPic2Path(),
									hotInfo.getPic2Url() });
				} catch (Exception ex) {
					Log.e("norvevik", ex.getMessage());
				}
			}
			result = true;
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		} finally {
			this.closeDB();
		}
		return result;
	}

	/**
	 * Builds an IN list from the ids, so type 2, catId 5 and ids {3, 7} give "where type=2 and
	 * cat_id= 5 and id in(3,7)". With type 1 the category is not part of the filter. A null or
	 * empty array returns false without opening the database.
	 */
	public boolean delete(int type, int catId, Integer[] ids) {
		boolean result = false;
		try {

			if (ids != null) {
				if (ids.length != 0) {
					String sql = "";
					if (type == 1) {
						sql = "delete from " + DataBaseHelper.T_INFO
								+ " WHERE type=" + type + " and id in(";
					} else {
						sql = "delete from " + DataBaseHelper.T_INFO
								+ " WHERE type=" + type + " and cat_id= "
								+ catId + " and id in(";
					}

					for (int i = 0; i < ids.length; i++) {
						if (i != ids.length - 1) {
							sql = sql + ids[i] + ",";
						} else {
							sql = sql + ids[i] + ")";
						}
					}
					db = dataBaseHelper.getWritableDatabase();
					db.execSQL(sql);
					result = true;
				}
			}
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		} finally {
			this.closeDB();
		}
		return result;
	}

	/**
	 * Deletes up to loadCount rows of the given type and category with the lowest ids; "limit 0,n"
	 * is SQLite's offset,count form, so loadCount 20 removes the 20 smallest ids, or fewer if
	 * fewer exist.
	 */
	public boolean deleteOldest(int type, int catId, int loadCount) {
		boolean result = false;
		try {
			String sql = "delete from " + DataBaseHelper.T_INFO
					+ " where id in (select id from " + DataBaseHelper.T_INFO
					+ " where type=" + type + " and cat_id=" + catId
					+ " order by id asc limit 0," + loadCount + ")";
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sql);
			result = true;
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		} finally {
			this.closeDB();
		}
		return result;
	}

	/**
	 * Returns rows newest first by update_time: type 1 selects by type alone, other types select
	 * by type and cat_id, and for those types a catId of -1 builds no query. The list is empty
	 * when nothing matches or an error is logged.
	 */
	public List<InfoBean> query(int type, int catId) {
		List<InfoBean> hotList = new ArrayList<InfoBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sql = "";
			if (type == 1) {
				sql = "select * from " + DataBaseHelper.T_INFO
						+ " where type=" + type
						+ " order by update_time desc";
			} else {
				if (catId != -1) {
					sql = "select * from " + DataBaseHelper.T_INFO
							+ " where type=" + type + " and cat_id=" + catId
							+ " order by update_time desc";
				}
			}
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				InfoBean info = new InfoBean();
				info.setId(cursor.getInt(cursor.getColumnIndex("id")));
				info.setType(cursor.getInt(cursor.getColumnIndex("type")));
				info.setCatId(cursor.getInt(cursor.getColumnIndex("cat_id")));
				info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				info.setCompanyName(cursor.getString(cursor
						.getColumnIndex("company_name")));
				info.setContent(cursor.getString(cursor.getColumnIndex("content")));
				// Flags are stored as integers, and only 1 reads as true; any other value reads as
				// false.
				info.setRecommend(cursor.getInt(cursor
						.getColumnIndex("is_recommend")) == 1 ? true : false);
				info.setFirstNews(cursor.getInt(cursor
						.getColumnIndex("is_first_news")) == 1 ? true : false);
				info.setRead(cursor.getInt(cursor.getColumnIndex("is_read")) == 1 ? true
						: false);
				info.setCommentCount(cursor.getInt(cursor
						.getColumnIndex("comment_count")));
				info.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
				info.setUpdateTime(cursor.getLong(cursor
						.getColumnIndex("update_time")));
				info.setCommentCount(cursor.getInt(cursor
						.getColumnIndex("comment_count")));
				info.setPic1Path(cursor.getString(cursor
						.getColumnIndex("pic1_path")));
				info.setPic1Url(cursor.getString(cursor
						.getColumnIndex("pic1_url")));
				info.setPic2Path(cursor.getString(cursor
						.getColumnIndex("pic2_path")));
				info.setPic2Url(cursor.getString(cursor
						.getColumnIndex("pic2_url")));
				hotList.add(info);
			}
			if (cursor != null)
				cursor.close();
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		} finally {
			this.closeDB();
		}
		return hotList;
	}

	/**
	 * Sets the read flag of the row with this id; Android binds the boolean as 1 or 0, matching
	 * the == 1 test in query.
	 */
	public boolean updateReadStatus(int id, boolean isRead) {
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			String sql = "update " + DataBaseHelper.T_INFO
					+ " set is_read = ? where id = ?";
			db.execSQL(sql, new Object[] { isRead, id });
			result = true;
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		} finally {
			this.closeDB();
		}
		return result;
	}
	
	/**
	 * Counts rows: type 1 counts every type 1 row, and any other type counts type 0 rows in catId;
	 * 0 is returned when there is no row or an error is logged.
	 */
	public int queryInfoCount(int type, int catId) {
		int sum = 0;
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sql = "";
			if (type == 1) {
				sql = "select count(id) as count from " + DataBaseHelper.T_INFO
						+ " where type=1";
			} else {
				if (catId != -1) {
					sql = "select count(id) as count from " + DataBaseHelper.T_INFO
							+ " where type=0 and cat_id=" + catId;
				}
			}
			Cursor cursor = db.rawQuery(sql, null);
			// The count query yields one row, so this loop reads at most one value.
			while (cursor.moveToNext()) {
				sum = cursor.getInt(cursor.getColumnIndex("count"));
			}
			if (cursor != null)
				cursor.close();
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		} finally {
			this.closeDB();
		}
		return sum;
	}
}
