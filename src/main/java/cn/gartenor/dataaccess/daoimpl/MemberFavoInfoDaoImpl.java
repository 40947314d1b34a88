/*
 * Keeps a local copy of a user's favourited information items in the T_INFO_FAVO table of the
 * SQLite database reached through the inherited dataBaseHelper. Each public method gets a database
 * from the helper and stores it in the inherited db field. It then runs its insert, delete, update
 * or select, and calls closeDB in an outer finally block, so that call happens on every return
 * path, including after a caught exception. Failures are logged under the tag "appcore" and come
 * back as false, null or 0 rather than as thrown exceptions.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.InfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏信息
 */
public class MemberFavoInfoDaoImpl extends BaseDao {
	public MemberFavoInfoDaoImpl(Context context) {
		super(context);
	}

	//更新收藏列表
	public boolean update(List<InfoBean> infoList) {
		// Despite its name, this method only inserts: each non-null bean becomes a new row through
		// db.insert, and null entries are skipped. It returns true once the loop ends, even for an
		// empty list.
		try {
			boolean result = false;
			try {
				db = dataBaseHelper.getWritableDatabase();
				ContentValues cv = new ContentValues();
				InfoBean info = null;
				for (int i = 0; i < infoList.size(); i++) {
					info = infoList.get(i);
					if (info != null) {
						cv.put("user_id", info.getUserId());
						cv.put("type", info.getType());
						cv.put("cat_id", info.getCatId());
						cv.put("favo_id", info.getFavoId());
						cv.put("title", info.getTitle());
						cv.put("company_name", info.getCompanyName());
						cv.put("content", info.getContent());
						// The three flags are put as the bean's booleans here, while insert turns
						// is_recommend and is_first_news into 1 or 0 itself; query reads all three
						// back by comparing the column to 1.
						cv.put("is_read", info.isRead());
						cv.put("is_recommend", info.isRecommend());
						cv.put("is_first_news", info.isFirstNews());
						cv.put("comment_count", info.getCommentCount());
						cv.put("created", info.getCreated());
						cv.put("pic1_path", info.getPic1Path());
						cv.put("pic1_url", info.getPic1Url());
						cv.put("pic2_path", info.getPic2Path());
						cv.put("pic2_url", info.getPic2Url());
						cv.put("id", info.getId());
						// SQLiteDatabase.insert reports a failed row by returning -1 rather than
						// throwing, so result can still be true when some rows were not stored.
						db.insert(DataBaseHelper.T_INFO_FAVO, null, cv);
						// The single ContentValues is reused for every bean, so it is emptied
						// after each insert before the next row is built.
						cv.clear();
					}
				}
				result = true;
			} catch (Exception e) {
				Log.e("appcore", e.getMessage());
			}
			return result;
		} finally {
			this.closeDB();
		}
	}

	//插入一条收藏
	public boolean insert(InfoBean info) {
		try {
			boolean result = false;
			try {
				db = dataBaseHelper.getWritableDatabase();
				//添加信息收藏
				ContentValues cv = new ContentValues();
				// A null bean writes nothing and leaves result false.
				if (info != null) {
					cv.put("id", info.getId());
					cv.put("user_id", info.getUserId());
					cv.put("type", info.getType());
					cv.put("cat_id", info.getCatId());
					cv.put("favo_id", info.getFavoId());
					cv.put("title", info.getTitle());
					cv.put("company_name", info.getCompanyName());
					cv.put("content", info.getContent());
					cv.put("is_read", info.isRead());
					// is_recommend and is_first_news are stored as 1 or 0, which matches the == 1
					// tests in query.
					int isrecom = 0, isfirst = 0;
					if (info.isRecommend()) {
						isrecom = 1;
					}
					cv.put("is_recommend", isrecom);
					if (info.isFirstNews()) {
						isfirst = 1;
					}
					cv.put("is_first_news", isfirst);
					cv.put("comment_count", info.getCommentCount());
					cv.put("created", info.getCreated());
					cv.put("pic1_path", info.getPic1Path());
					cv.put("pic1_url", info.getPic1Url());
					cv.put("pic2_path", info.getPic2Path());
					cv.put("pic2_url", info.getPic2Url());
					db.insert(DataBaseHelper.T_INFO_FAVO, null, cv);
					result = true;
				}
			} catch (Exception e) {
				Log.e("appcore", e.getMessage());
			}
			return result;
		} finally {
			this.closeDB();
		}
	}

	//通过id删除指定的收藏
	public boolean delete(Integer... id) {
		try {
			// A null or empty argument returns false before any SQL is built; the outer finally
			// still runs.
			if(id == null || id.length == 0)
				return false;
			
			boolean result = false;
			try {
				// Builds a single IN list from the ids, with a comma after every element but the
				// last, which closes the parenthesis. For example, ids {4, 7} give "delete from
				// <table> WHERE id in(4,7)".
				String sqlStr = "delete from " + DataBaseHelper.T_INFO_FAVO + " WHERE id in(";
				for (int i = 0; i < id.length; i++) {
					if (i != id.length - 1) {
						sqlStr += id[i] + ",";
					}
					else {
						sqlStr += id[i] + ")";
					}
				}
				db = dataBaseHelper.getWritableDatabase();
				db.execSQL(sqlStr);
				result = true;
			} catch (Exception e) {
				Log.e("appcore", e.getMessage());
			}
			return result;
		} finally {
			this.closeDB();
		}
	}

	//删除最早的收藏
	public boolean deleteOldest(int type ,int cid, int count){
		try {
			boolean result = false;
			try {
				// The subquery picks up to count rows of this type and cat_id with the smallest
				// ids, and the outer delete removes them. For type 0, cid 3 and count 5, the five
				// lowest-id rows of category 3 are deleted. Rows are matched on type and cat_id
				// only, not on user_id.
				String sqlStr = "delete from " + DataBaseHelper.T_INFO_FAVO + " where id in (" +
						"select id from " + DataBaseHelper.T_INFO_FAVO + " where type=" + type + " and cat_id=" + cid + 
						" order by id asc limit 0," + count + ")";
				db = dataBaseHelper.getWritableDatabase();
				db.execSQL(sqlStr);
				result = true;
			} catch (Exception e) {
				Log.e("appcore", e.getMessage());
			}
			return result;
		} finally {
			this.closeDB();
		}
	}

	//查询用户的收藏信息列表
	public List<InfoBean> query(int userId, int... id) {
		try {
			Cursor cursor = null;
			List<InfoBean> list = null;
			try {
				db = dataBaseHelper.getReadableDatabase();
				String sql = "";
				//如果没有ID,取最新的20条收藏
				if (id == null || id.length == 0) {
					// Sorting by favo_id descending makes the page start at the largest favo_id.
					// When ids are passed, only id[0] is matched and any later ids are ignored.
					sql = "select * from " + DataBaseHelper.T_INFO_FAVO + " where user_id=" + userId + " order by favo_id desc limit 0,20";//倒序查询
				} else {
					sql = "select * from " + DataBaseHelper.T_INFO_FAVO + " where user_id=" + userId + " and id=" + id[0];
				}
				cursor = db.rawQuery(sql, null);
				// With no matching rows or a caught exception, list stays null, so callers get
				// null rather than an empty list.
				if (cursor != null && cursor.getCount() > 0) {
					list = new ArrayList<InfoBean>();
					while (cursor.moveToNext()) {
						InfoBean info = new InfoBean();
						info.setId(cursor.getInt(cursor.getColumnIndex("id")));
						info.setFavoId(cursor.getInt(cursor.getColumnIndex("favo_id"))); // 上拉取更早的收藏要用
						info.setType(cursor.getInt(cursor.getColumnIndex("type")));
						info.setCatId(cursor.getInt(cursor.getColumnIndex("cat_id")));
						info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
						info.setCompanyName(cursor.getString(cursor.getColumnIndex("company_name")));
						info.setContent(cursor.getString(cursor.getColumnIndex("content")));
						//推荐
						int isrecom = cursor.getInt(cursor.getColumnIndex("is_recommend"));
						if (isrecom == 1) {
							info.setRecommend(true);
						} else {
							info.setRecommend(false);
						}
						//首发
						int isfirst = cursor.getInt(cursor.getColumnIndex("is_first_news"));
						if (isfirst == 1) {
							info.setFirstNews(true);
						} else {
							info.setFirstNews(false);
						}
						info.setRead(cursor.getInt(cursor.getColumnIndex("is_read")) == 1 ? true : false);
						info.setCommentCount(cursor.getInt(cursor.getColumnIndex("comment_count")));
						info.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
						info.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
						info.setCommentCount(cursor.getInt(cursor.getColumnIndex("comment_count")));
						info.setPic1Path(cursor.getString(cursor.getColumnIndex("pic1_path")));
						info.setPic1Url(cursor.getString(cursor.getColumnIndex("pic1_url")));
						info.setPic2Path(cursor.getString(cursor.getColumnIndex("pic2_path")));
						info.setPic2Url(cursor.getString(cursor.getColumnIndex("pic2_url")));
						list.add(info);
					}
				}
			} catch (Exception e) {
				Log.e("appcore", e.getMessage());
			} finally {
				// The cursor is closed in this inner finally before the outer finally calls
				// closeDB.
				if (cursor != null)
					cursor.close();
			}
			return list;
		} finally {
			this.closeDB();
		}
	}

	//更新阅读状态
	public boolean updateReadStatus(int infoId, boolean isRead){
		try {
			boolean result = false;
			try {
				db = dataBaseHelper.getWritableDatabase();
				// Both values are bound as arguments; Android binds a Boolean as 1 or 0, which is
				// the value query's == 1 test expects.
				db.execSQL("update "+ DataBaseHelper.T_INFO_FAVO + " set is_read = ? where id = ?", new Object[]{isRead, infoId});
				result = true;
			} catch (Exception e) {
				Log.e("appcore", e.getMessage());
			}
			return result;
		} finally {
			this.closeDB();
		}
	}

	//获取信息的总条数
	public int queryInfoCount(int type, int CategoryId) {
		try {
			int result = 0;
			try {
				db = dataBaseHelper.getReadableDatabase();
				Cursor cursor = null;
				String sqlStr = "";
				// Type 1 counts every type-1 row and ignores CategoryId. Any other type counts the
				// type-0 rows of CategoryId.
				if (type == 1) {
					sqlStr = "select count(id) as count from " + DataBaseHelper.T_INFO_FAVO + " where type=1";
				} else if(CategoryId != -1){
					sqlStr = "select count(id) as count from " + DataBaseHelper.T_INFO_FAVO + " where type=0 and cat_id=" + CategoryId;
				}
				cursor = db.rawQuery(sqlStr, null);
				// A count query yields one row, so the loop sets result once; result stays 0 if
				// anything before this throws.
				while (cursor.moveToNext()) {
					result = cursor.getInt(cursor.getColumnIndex("count"));
				}
				if (cursor != null)
					cursor.close();
			} catch (Exception e) {
				Log.e("appcore", e.getMessage());
			}
			return result;
		} finally {
			this.closeDB();
		}
	}
}
