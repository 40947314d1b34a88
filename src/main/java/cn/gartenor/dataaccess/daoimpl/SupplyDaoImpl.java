/*
 * Keeps supply-information rows in the T_PRODUCT table and, when rows are removed, also removes
 * the picture rows in T_PIC_PRODUCT whose supplyid matches. Every method assigns the inherited db
 * field from dataBaseHelper, runs its SQL, logs any exception under the tag "norvevik" and calls
 * closeDB() in finally, so no connection stays open between calls. Write methods report success as
 * a boolean. Query methods return a list that is empty, never null, when nothing matches or an
 * error is caught. Query rows are copied into SupplyBean objects by looking up each column by
 * name, so the names used here must match the table's columns.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.SupplyPicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能说明: demo（供求信息-供求信息）Dao操作实现类
 */
public class SupplyDaoImpl extends BaseDao {

	/**
	 * Hands the context to BaseDao, which provides the dataBaseHelper and db fields that every
	 * method uses.
	 */
	public SupplyDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 插入列表信息
	 * @param supplyInfoList
	 * @return
	 */
	public boolean insert(List<SupplyBean> supplyInfoList) {
		// Each bean becomes one row through 15 bound parameters in the same order as the column
		// list, so adding a column means changing both. A row whose insert throws is logged and
		// skipped, and the method still returns true. It returns false only on an outer failure,
		// such as a null list or the database failing to open. An empty list returns true without
		// inserting anything.
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();

			SupplyBean supplyInfo;

			if (supplyInfoList.size() > 0) {
				for (int i = 0; i < supplyInfoList.size(); i++) {
					try {
						supplyInfo = supplyInfoList.get(i);
						db.execSQL(
										"insert into "
												+ DataBaseHelper.T_PRODUCT
												+ "(id, catid, name, desc,price,companyid,companyname,tel,favorite,comment,picUrl,picPath,picName,recommend,updatetime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
										new Object[] {
												supplyInfo.getId(),
												supplyInfo.getCatid(),
												supplyInfo.getName(),
												supplyInfo.getDesc(),
												supplyInfo.getPrice(),
												supplyInfo.getCompanyid(),
												supplyInfo.getCompanyname(),
												supplyInfo.getTel(),
												supplyInfo.getFavorite(),
												supplyInfo.getComment(),
												supplyInfo.getPicUrl(),
												supplyInfo.getPicPath(),
												supplyInfo.getPicname(),
												supplyInfo.getRecommend(),
												supplyInfo.getUpdatetime() });
					} catch (Exception e) {
						// Catching per row keeps one failing row from stopping the inserts that
						// follow it.
						Log.e("norvevik", e.getMessage());
						continue;
					}
				}
			}
			result = true;
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}
	
	/**
	 * 根据ids删除数据（ids为一个id数组）
	 * @return true 删除成功,否则删除失败
	 */
	public boolean delete(int[] ids){
		// Removes the info rows with the given ids and the picture rows that point to them. A null
		// or empty array returns false before any database is opened.
		boolean result = false;
		try {
			if(ids == null || ids.length == 0){
				return result;
			}
			
			// The ids are written straight into the SQL text, and only the last one closes the
			// bracket: {3, 7} gives "WHERE id in(3,7)".
			String sqlStr = "delete from "+DataBaseHelper.T_PRODUCT+" WHERE id in(";
			
			for(int i =0; i < ids.length; i++){
				if (i != ids.length - 1) {
					sqlStr += ids[i] + ",";
				} else{
					sqlStr += ids[i] + ")";
				}
			}
			
			// 同时删除对应的imgID，关联删除
			String sqlStrPic = "delete from "+DataBaseHelper.T_PIC_PRODUCT+" WHERE supplyid in(";
			
			// The same id list is matched against supplyid, so the pictures of the deleted entries
			// are removed too.
			for(int i =0; i < ids.length; i++){
				if (i != ids.length - 1) {
					sqlStrPic += ids[i] + ",";
				} else{
					sqlStrPic += ids[i] + ")";
				}
			}
			
			db = dataBaseHelper.getWritableDatabase();
			
			// 一同删除
			db.execSQL(sqlStr);
			// The two statements run one after the other with no transaction in this method. If
			// the picture delete throws, the info rows are already gone and the method returns
			// false.
			db.execSQL(sqlStrPic);
			
			result = true;
			
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}
	
	/**
	 * 分页方式查询
	 * @return
	 */
	public List<SupplyBean> query(){
		// Returns at most the 20 most recently updated rows. The offset is fixed at 0, so only the
		// first page is ever read. Unlike the other queries, it also fills comment and recommend.
		List<SupplyBean> supplyBeanList = new ArrayList<SupplyBean>();
		SupplyBean supply;
		Cursor cursor = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sqlString = "select * from "+DataBaseHelper.T_PRODUCT+" order by updatetime desc limit 20 offset 0";
			cursor = db.rawQuery(sqlString, null);
			while (cursor.moveToNext()) {
				supply = new SupplyBean();
				supply.setId(cursor.getInt(cursor.getColumnIndex("id")));
				supply.setCatid(cursor.getInt(cursor.getColumnIndex("catid")));
				supply.setName(cursor.getString(cursor.getColumnIndex("name")));
				supply.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				supply.setPrice(cursor.getDouble(cursor
						.getColumnIndex("price")));
				supply.setCompanyid(cursor.getInt(cursor
						.getColumnIndex("companyid")));
				supply.setCompanyname(cursor.getString(cursor
						.getColumnIndex("companyname")));
				supply.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				supply.setFavorite(cursor
						.getInt(cursor.getColumnIndex("favorite")));
				supply.setComment(cursor
						.getInt(cursor.getColumnIndex("comment")));
				supply.setPicUrl(cursor.getString(cursor
						.getColumnIndex("picUrl")));
				supply.setPicPath(cursor.getString(cursor
						.getColumnIndex("picPath")));
				supply
						.setPicname(cursor.getString(cursor
								.getColumnIndex("picName")));
				supply.setRecommend(cursor
						.getInt(cursor.getColumnIndex("recommend")));
				supply.setUpdatetime(cursor.getInt(cursor
						.getColumnIndex("updatetime")));
				supplyBeanList.add(supply);
			}
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDB();
		}
		return supplyBeanList;
	}
	
	
	/**
	 * 根据分类ID查询信息
	 * @param catid
	 * @return
	 */
	public List<SupplyBean> queryByCatid(int catid){
		// Returns every row of one category, newest update first, with no limit. comment and
		// recommend are not read here, so those fields are left unset on the returned beans.
		List<SupplyBean> supplyBeanList = new ArrayList<SupplyBean>();
		SupplyBean supply;
		Cursor cursor = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sqlString = "select * from "+DataBaseHelper.T_PRODUCT+" where catid="+catid+" order by updatetime desc";
			cursor = db.rawQuery(sqlString, null);
			while (cursor.moveToNext()) {
				supply = new SupplyBean();
				supply.setId(cursor.getInt(cursor.getColumnIndex("id")));
				supply.setCatid(cursor.getInt(cursor.getColumnIndex("catid")));
				supply.setName(cursor.getString(cursor.getColumnIndex("name")));
				supply.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				supply.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
				supply.setCompanyid(cursor.getInt(cursor.getColumnIndex("companyid")));
				supply.setCompanyname(cursor.getString(cursor.getColumnIndex("companyname")));
				supply.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				supply.setFavorite(cursor.getInt(cursor.getColumnIndex("favorite")));
				supply.setPicUrl(cursor.getString(cursor.getColumnIndex("picUrl")));
				supply.setPicPath(cursor.getString(cursor.getColumnIndex("picPath")));
				supply.setPicname(cursor.getString(cursor.getColumnIndex("picName")));
				supply.setUpdatetime(cursor.getInt(cursor.getColumnIndex("updatetime")));
				supplyBeanList.add(supply);
			}
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDB();
		}
		return supplyBeanList;
	}

	
	/**
	 * 根据供求ID查询
	 * @param supplyid
	 * @return
	 */
	public List<SupplyPicBean> queryPicByCatid(int supplyid){
		// Reads picture rows from T_PIC_PRODUCT whose catid column equals the argument, newest
		// update first. Only id and the two sets of url, path and name are copied, so supplyid and
		// catid remain unset in the returned beans.
		List<SupplyPicBean> supplyPicBeanList = new ArrayList<SupplyPicBean>();
		SupplyPicBean supplyPicBean;
		Cursor cursor = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sqlString = "select * from "+DataBaseHelper.T_PIC_PRODUCT+" where catid="+supplyid+" order by updatetime desc";
			cursor = db.rawQuery(sqlString, null);
			while (cursor.moveToNext()) {
				supplyPicBean = new SupplyPicBean();
				supplyPicBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				supplyPicBean.setPic1Url(cursor.getString(cursor.getColumnIndex("pic1Url")));
				supplyPicBean.setPic1Path(cursor.getString(cursor.getColumnIndex("pic1Path")));
				supplyPicBean.setPic1Name(cursor.getString(cursor.getColumnIndex("pic1Name")));
				supplyPicBean.setPic2Url(cursor.getString(cursor.getColumnIndex("pic2Url")));
				supplyPicBean.setPic2Path(cursor.getString(cursor.getColumnIndex("pic2Path")));
				supplyPicBean.setPic2Name(cursor.getString(cursor.getColumnIndex("pic2Name")));
				
				supplyPicBeanList.add(supplyPicBean);
			}
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDB();
		}
		return supplyPicBeanList;
	}
	
	
	/**
	 * 更新收藏数
	 * @return
	 */
	public boolean updateCollection(int infoId,int favorite) {
		// The addition happens inside one UPDATE, so the stored count changes in place: a stored
		// count of 5 with favorite -1 becomes 4.
		boolean result = false;
		try {
			String sql ;
			db = dataBaseHelper.getWritableDatabase();
			
			// favorite gives both the direction and the amount: 1 adds 1, -1 (a deleted favourite)
			// takes 1 away. Returns true even when no row has this id.
			sql = "update "+DataBaseHelper.T_PRODUCT+" set favorite = favorite+ ? where id = ?";
			db.execSQL(sql, new Object[] { favorite, infoId });
			result = true;
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		} finally {
			closeDB();
		}

		return result;
	}
	
	
	
	/**
	 * 根据公司id查询信息
	 * @param companyid
	 * @return
	 */
	public List<SupplyBean> queryByCompanyid(int companyid){
		// Works like queryByCatid but filters on companyid, newest update first. It fills the same
		// subset of fields and leaves comment and recommend unset.
		List<SupplyBean>supplyBeanList = new ArrayList<SupplyBean>();
		SupplyBean supply;
		Cursor cursor = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sqlString = "select * from "+DataBaseHelper.T_PRODUCT+" where companyid="+companyid+" order by updatetime desc";
			cursor = db.rawQuery(sqlString, null);
			while (cursor.moveToNext()) {
				supply = new SupplyBean();
				supply.setId(cursor.getInt(cursor.getColumnIndex("id")));
				supply.setCatid(cursor.getInt(cursor.getColumnIndex("catid")));
				supply.setName(cursor.getString(cursor.getColumnIndex("name")));
				supply.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				supply.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
				supply.setCompanyid(cursor.getInt(cursor.getColumnIndex("companyid")));
				supply.setCompanyname(cursor.getString(cursor.getColumnIndex("companyname")));
				supply.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				supply.setFavorite(cursor.getInt(cursor.getColumnIndex("favorite")));
				supply.setPicUrl(cursor.getString(cursor.getColumnIndex("picUrl")));
				supply.setPicPath(cursor.getString(cursor.getColumnIndex("picPath")));
				supply.setPicname(cursor.getString(cursor.getColumnIndex("picName")));
				supply.setUpdatetime(cursor.getInt(cursor.getColumnIndex("updatetime")));
				supplyBeanList.add(supply);
			}
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDB();
		}
		return supplyBeanList;
	}

	
	
	/**
	 * 根据分类ID查询信息表总条数
	 * @return
	 */
	public int queryInfoCount(int catId){
		// Counts the rows of one category. An aggregate without GROUP BY yields exactly one row,
		// so the loop assigns once, and an empty category gives 0. The result also stays 0 when an
		// exception is caught.
		int result=0;
		Cursor cursor = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sqlStr = "select count(id) as count from "+DataBaseHelper.T_PRODUCT+" where catid="+catId;
			cursor = db.rawQuery(sqlStr,null);
			while(cursor.moveToNext()){
				result = cursor.getInt(cursor.getColumnIndex("count"));
			}
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		}finally{
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			closeDB();
		}
		return result;
	}
	
	
	/**
	 * 删除该分类中最老的count条数据（id最小）
	 * @return
	 */
	public boolean deleteOldest(int catId, int count) {
		// Removes the category's count rows with the smallest id, together with their picture
		// rows. "limit 0,count" means offset 0 and at most count rows, so count 0 removes nothing.
		// SQLite treats a negative limit as no limit, which would select every row.
		boolean result = false;
		try {
			// 根据id查询该分类最小的count个
			String sqlStr = "delete from " + DataBaseHelper.T_PRODUCT
					+ " where catid=? and id in (select id from " + DataBaseHelper.T_PRODUCT
					+ " where catid=? order by id asc limit 0," + count + ")";
			
			// 并且删除他们图片信息
			String sqlStrPic = "delete from " + DataBaseHelper.T_PIC_PRODUCT
				+ " where catid=? and supplyid in (select id from " + DataBaseHelper.T_PRODUCT
				+ " where catid=? order by id asc limit 0," + count + ")";

			db = dataBaseHelper.getWritableDatabase();
			
			// 图片须先删除，子查询仍要选中同一批信息
			db.execSQL(sqlStrPic, new Object[] { catId, catId });
			// Each statement has two placeholders, one for the outer catid and one inside the
			// subquery, so catId is bound twice. For example, with ids 2, 5 and 9 in category 1
			// and count 2, the first statement removes pictures with supplyid 2 or 5, and this one
			// removes info rows 2 and 5.
			db.execSQL(sqlStr, new Object[] { catId, catId });
			
			// Returns true even when the category had no rows to remove.
			result = true;
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}
}
