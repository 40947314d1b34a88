/*
 * Stores and reads MailListBean rows in the DataBaseHelper.T_CARD_FAVO table, using the SQLite
 * database opened through the inherited dataBaseHelper. Every method opens a database into the
 * shared db field, runs its statement and calls closeDB in a finally block. Each call therefore
 * stands alone, and callers need no open or close order. Failures are caught and logged rather
 * than thrown: the write methods report false, query reports null and queryInfoCount reports 0.
 * Rows belong to an owner through con_userid, which deleteOne and query filter on, while the bulk
 * deletes span the whole table.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.MailListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on BaseDao for the db handle, the dataBaseHelper that opens it and closeDB; each method
 * below assigns db before using it, so no method depends on state left by another.
 */
public class MaillistFavoCardDaoImpl extends BaseDao {

	public MaillistFavoCardDaoImpl(Context context) {
		super(context);
	}

	/**
	 * Despite its name, this adds one new row per non-null bean through db.insert rather than
	 * changing existing rows, and it skips null entries. A null list fails at beans.size(), is
	 * logged, and returns false.
	 */
	public boolean update(List<MailListBean> beans) {
		boolean result = false;
		ContentValues values = null;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// One ContentValues object is reused for every bean, and clearing it after each insert
			// means the next row is built from that bean's values alone.
			values = new ContentValues();
			for (int i = 0; i < beans.size(); i++) {
				MailListBean bean = beans.get(i);
				if (bean != null) {
					values.put("con_userid", bean.getConuserid());
					values.put("id", bean.getId());
					values.put("user_id", bean.getUserid());
					values.put("user_name", bean.getUsername());
					values.put("email", bean.getEmail());
					values.put("gender", bean.getGender());
					values.put("post", bean.getPost());
					values.put("company_name", bean.getCompanyname());
					values.put("tel", bean.getTel());
					values.put("mobile", bean.getMobile());
					values.put("cat_id", bean.getCatid());
					values.put("cat_name", bean.getCatname());
					values.put("city", bean.getCity());
					values.put("fax", bean.getFax());
					values.put("addr", bean.getAddr());
					values.put("imgurl", bean.getImgurl());
					values.put("imgpath", bean.getImgpath());
					values.put("imgname", bean.getImgname());
					values.put("created", bean.getCreated());
					values.put("pinyin", bean.getPinyin());
					values.put("url", bean.getUrl());
					db.insert(DataBaseHelper.T_CARD_FAVO, null, values);
					values.clear();
				}
			}
			// Becomes true once the loop ends, including for an empty list; the row ids returned
			// by db.insert are not checked.
			result = true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}

	/**
	 * Adds one row with a bound-argument insert; binding is positional, so the 21 getters must
	 * stay in the same order as the column list.
	 */
	public boolean insert(MailListBean bean) {
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// A null bean writes nothing, yet the method still falls through to result = true.
			if (bean != null) {
				db.execSQL("insert into " + DataBaseHelper.T_CARD_FAVO
						+ "(con_userid,id,user_id,user_name,email,gender,post,company_name,tel,mobile,cat_id,cat_name,city,fax,addr,imgurl,imgpath,imgname,created,pinyin,url) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] {
		                bean.getConuserid(),
		                bean.getId(),
		                bean.getUserid(),
		                bean.getUsername(),
		                bean.getEmail(),
		                bean.getGender(),
		                bean.getPost(),
		                bean.getCompanyname(),
		                bean.getTel(),
		                bean.getMobile(),
		                bean.getCatid(),
		                bean.getCatname(),
		                bean.getCity(),
		                bean.getFax(),
		                bean.getAddr(),
		                bean.getImgurl(),
		                bean.getImgpath(),
		                bean.getImgname(),
		                bean.getCreated(),
		                bean.getPinyin(),
		                bean.getUrl()
						});
			}
			result = true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}
	
	/**
	 * Runs the same statement as insert for each bean inside its own try, so a failing row is
	 * logged and the loop moves on to the next one. The result is true whenever the loop finishes,
	 * even if some rows failed; only a null list or a failure to open the database gives false.
	 */
	public boolean insertAll(List<MailListBean> beans) {
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < beans.size(); i++) {
				try {
					MailListBean bean = beans.get(i);
					if (bean != null) {
						db.execSQL("insert into " + DataBaseHelper.T_CARD_FAVO
								+ "(con_userid,id,user_id,user_name,email,gender,post,company_name,tel,mobile,cat_id,cat_name,city,fax,addr,imgurl,imgpath,imgname,created,pinyin,url) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] {
				                bean.getConuserid(),
				                bean.getId(),
				                bean.getUserid(),
				                bean.getUsername(),
				                bean.getEmail(),
				                bean.getGender(),
				                bean.getPost(),
				                bean.getCompanyname(),
				                bean.getTel(),
				                bean.getMobile(),
				                bean.getCatid(),
				                bean.getCatname(),
				                bean.getCity(),
				                bean.getFax(),
				                bean.getAddr(),
				                bean.getImgurl(),
				                bean.getImgpath(),
				                bean.getImgname(),
				                bean.getCreated(),
				                bean.getPinyin(),
				                bean.getUrl()
								});
					}
				} catch (Exception e) {
					Log.e("norvevik", e.getMessage());
				}
			}
			result = true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}

	/**
	 * Removes the rows whose id appears among the given ids by writing the ids straight into the
	 * SQL text.
	 */
	public boolean delete(Integer... cardid) {
		boolean result = false;
		String sqlStr = null;
		try {
			// Returning here still runs the finally block, so closeDB is called even though this
			// call opened nothing.
			if(cardid == null || cardid.length == 0) return false;
			// builds "... in(a,b,c)" from the given ids
			sqlStr = "delete from " + DataBaseHelper.T_CARD_FAVO + " WHERE id in(";
			for (int i = 0; i < cardid.length; i++) {
				// The last id closes the list with ")" instead of ",": ids 4, 9 give "in(4," then
				// "in(4,9)", and a single id 5 gives "in(5)".
				if(i != cardid.length-1)
					sqlStr = sqlStr + cardid[i]+",";
				else
					sqlStr = sqlStr + cardid[i]+")";
			}
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sqlStr);
			result = true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}
	
	/**
	 * Deletes only the row with this id under the given con_userid, leaving a row with the same id
	 * under another owner.
	 */
	public boolean deleteOne(int conuserid,int cardid) {
		boolean result = false;
		String sqlStr = null;
		try {
			sqlStr = "delete from " + DataBaseHelper.T_CARD_FAVO + " WHERE con_userid =" + conuserid + " and id = "+cardid; 
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sqlStr);
			result = true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}

	/**
	 * Picks one of three SELECTs and maps every returned row to a MailListBean; it returns null,
	 * not an empty list, when nothing matches or an error occurs.
	 */
	public List<MailListBean> query(int userId, int id, String content) {
		List<MailListBean> beans = null;
		Cursor cursor = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
            String sql = "";
            String[] args = null;
            // A nonzero id wins over content: query(7, 12, "x") returns only the row with
            // con_userid 7 and id 12 and ignores "x".
            if(id !=0){
            	sql = "select * from " + DataBaseHelper.T_CARD_FAVO+" where con_userid =" + userId+" and id="+id;
            }else{
            	if(content != null) {
            		// content is bound to all four LIKE placeholders as given, so the caller must
            		// add % wildcards for a substring match. For example, "%li%" matches "Lina" or
            		// "Beili" in any of the four columns, and the results are ordered by created.
            		sql = "select * from " + DataBaseHelper.T_CARD_FAVO+" where (user_name like ? or company_name like ? or post like ? or pinyin like ?) and con_userid="+userId+" order by created";
            		args = new String[] { content, content, content, content };
            	}
	            else
	                sql = "select * from " + DataBaseHelper.T_CARD_FAVO+" where con_userid=" + userId + " order by pinyin ";
            }
            // args stays null for the two cases that bind nothing.
            cursor = db.rawQuery(sql, args);
            if(cursor != null && cursor.getCount() > 0){
            	beans = new ArrayList<MailListBean>();
            	while (cursor.moveToNext()) {
            		MailListBean bean = new MailListBean();
            		// Numeric columns are read with getInt and text columns with getString, so a
            		// column whose type changes in the table needs the matching getter here.
            		bean.setConuserid(cursor.getInt(cursor.getColumnIndex("con_userid")));
            		bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            		bean.setUserid(cursor.getInt(cursor.getColumnIndex("user_id")));
            		bean.setUsername(cursor.getString(cursor.getColumnIndex("user_name")));
            		bean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            		bean.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
            		bean.setPost(cursor.getString(cursor.getColumnIndex("post")));
            		bean.setCompanyname(cursor.getString(cursor.getColumnIndex("company_name")));
            		bean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
            		bean.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
            		bean.setCatid(cursor.getInt(cursor.getColumnIndex("cat_id")));
            		bean.setCatname(cursor.getString(cursor.getColumnIndex("cat_name")));
            		bean.setCity(cursor.getString(cursor.getColumnIndex("city")));
            		bean.setFax(cursor.getString(cursor.getColumnIndex("fax")));
            		bean.setAddr(cursor.getString(cursor.getColumnIndex("addr")));
            		bean.setImgurl(cursor.getString(cursor.getColumnIndex("imgurl")));
            		bean.setImgpath(cursor.getString(cursor.getColumnIndex("imgpath")));
            		bean.setImgname(cursor.getString(cursor.getColumnIndex("imgname")));
            		bean.setCreated(cursor.getInt(cursor.getColumnIndex("created")));
            		bean.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
            		bean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            		beans.add(bean);
				}
            }
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			// The cursor is closed before closeDB, and the inner try keeps a failing close from
			// skipping closeDB.
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					Log.e("norvevik", e.getMessage());
				}
			}
			closeDB();
		}
		return beans;
	}

	/**
	 * Counts every row in T_CARD_FAVO with count(id), which skips rows whose id is null. The
	 * aggregate yields a single row, read through its alias count, and the method returns 0 if the
	 * query fails.
	 */
	public int queryInfoCount(int catId) {
		Cursor cursor = null;
		int num = 0;
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sqlStr = "select count(id) as count from " + DataBaseHelper.T_CARD_FAVO;
			cursor = db.rawQuery(sqlStr, null);
			while (cursor.moveToNext())
				num = cursor.getInt(cursor.getColumnIndex("count"));
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
			closeDB();
		}
		return num;
	}

	/**
	 * The subquery picks the count smallest ids, and every row with those ids is deleted: with ids
	 * 1, 2, 5, 8 and count 3, rows 1, 2 and 5 go. A count of 0 removes nothing, and because SQLite
	 * treats a negative limit as no limit, a negative count removes every row.
	 */
	public boolean deleteOldest(int count) {
		boolean result = false;
		String sqlStr = null;
		try {
			sqlStr = "delete from " + DataBaseHelper.T_CARD_FAVO + " where id in (select id from " + DataBaseHelper.T_CARD_FAVO +" order by id asc limit 0,"+count+")";
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sqlStr);
			result = true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}

	/**
	 * Removes every row for all owners, not only those of one con_userid.
	 */
	public boolean deleteAll() {
		boolean result = false;
		String sqlStr = null;
		try {
			sqlStr = "delete from " + DataBaseHelper.T_CARD_FAVO;
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sqlStr);
			result = true;
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}
}
