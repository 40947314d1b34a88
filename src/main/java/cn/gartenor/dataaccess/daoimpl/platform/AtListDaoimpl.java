/*
 * Stores and reads activity records in a caller-chosen main table, the current or the past table,
 * plus two picture tables whose rows point back to an activity through at_id. insert writes each
 * activity row and then its picture rows; delete removes activities by id and removes their
 * picture rows only when the activity row existed; query rebuilds the beans and attaches picture
 * lists fetched by queryPic and queryImg. Each method takes db from dataBaseHelper into the
 * inherited field and calls closeDB in finally. Errors are logged and reported as false or null
 * rather than thrown.
 */
package cn.gartenor.dataaccess.daoimpl.platform;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.gartenor.dataaccess.bean.DelIdBean;
import cn.gartenor.dataaccess.bean.HuoDongBean;
import cn.gartenor.dataaccess.bean.PictureBean;
import cn.gartenor.dataaccess.daoimpl.BaseDao;
import cn.gartenor.dataaccess.daoimpl.DataBaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动数据处理类
 */
public class AtListDaoimpl extends BaseDao
{

	public AtListDaoimpl(Context ctx)
	{
		super(ctx);
	}

	/**
	 * 向数据库表tname中插入活动结果集
	 * 
	 * @param atsList
	 *            活动列表数据
	 * @param tname
	 *            t_huodong?t_huodong_past
	 * @return 插入是否成功
	 */
	public boolean insert(List<HuoDongBean> atsList, String tname)
	{
		// A null or empty list returns false, so an empty insert reports failure rather than
		// success.
		boolean flag = false;
		if (atsList == null || atsList.size() == 0)
		{
			return flag;
		}
		try
		{
			db = dataBaseHelper.getWritableDatabase();
			// One ContentValues is reused for every row, and clear() after each insert keeps keys
			// such as "title" from leaking into the next picture row.
			ContentValues values = new ContentValues();
			for (HuoDongBean dataBean : atsList)
			{
				values.put("id", dataBean.id);
				values.put("title", dataBean.title);
				values.put("organizer", dataBean.organizer);
				values.put("address", dataBean.address);
				values.put("point_lng", dataBean.point_lng);
				values.put("point_lat", dataBean.point_lat);
				values.put("reg_end_time", dataBean.reg_end_time);
				values.put("begin_time", dataBean.begin_time);
				values.put("end_time", dataBean.end_time);
				values.put("pic", dataBean.pic);
				values.put("activity_img_num", dataBean.activity_img_num);
				values.put("desc", dataBean.desc);
				values.put("phone", dataBean.phone);
				values.put("is_join", dataBean.is_join);
				values.put("report_url", dataBean.report_url);
				values.put("sum", dataBean.sum);
				values.put("interests", dataBean.interests);
				db.insert(tname, null, values);
				values.clear();
				
				// Picture rows carry at_id set to the activity id, so that delete, queryPic and
				// queryImg can find them; pics rows keep only path and thumbnail, while
				// activity_img rows also keep their own id and desc.
				if(dataBean.pics != null)
				{
					for (PictureBean pic : dataBean.pics)
					{
						values.put("at_id", dataBean.id);
						values.put("img_path", pic.img_path);
						values.put("thumb_pic", pic.thumb_pic);
						db.insert(DataBaseHelper.T_HUODONG_PIC, null, values);
						values.clear();
					}
				}
				if(dataBean.activity_img != null)
				{
					for (PictureBean pic : dataBean.activity_img)
					{
						values.put("at_id", dataBean.id);
						values.put("id", pic.id);
						values.put("img_path", pic.img_path);
						values.put("thumb_pic", pic.thumb_pic);
						values.put("desc", pic.desc);
						db.insert(DataBaseHelper.T_HUODONG_IMG, null, values);
						values.clear();
					}
				}
			}
			// Set only after every row is written; an exception partway leaves the rows written so
			// far in place and returns false.
			flag = true;
		} catch (Exception e)
		{
			Log.e("norvevik", e.getMessage());
		} finally
		{
			this.closeDB();
		}
		return flag;
	}

	/**
	 * 根据id删除数据
	 * 
	 * @param idArray
	 *            活动id列表
	 * @param tname
	 *            t_huodong?t_huodong_past
	 * @return 删除是否成功
	 */
	public boolean delete(List<DelIdBean> idArray, String tname)
	{
		boolean result = false;
		try
		{
			// The early return also skips the ended-activity cleanup below, so an empty id list
			// removes nothing.
			if (idArray == null || idArray.size() == 0)
			{
				return result;
			}
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < idArray.size(); i++)
			{
				// 删除ID为 aid 的活动
				int aid = idArray.get(i).id;
				// Picture rows are deleted only when this removed at least one row, so an id
				// missing from tname leaves its at_id rows untouched.
				int deleteStatu = db.delete(tname, "id=" + aid, null);
				// 若删除成功，删除对应活动的图集
				if(deleteStatu > 0)
				{
					db.delete(DataBaseHelper.T_HUODONG_PIC, "at_id=" + aid, null);
					db.delete(DataBaseHelper.T_HUODONG_IMG, "at_id=" + aid, null);
				}
			}
			// 当前活动表中清理已结束的活动
			if(tname.equals(DataBaseHelper.T_HUODONG))
			{
				// end_time is compared in seconds, so milliseconds are divided by 1000; at
				// 1,700,000,000,000 ms, every current activity whose end_time is below
				// 1,700,000,000 is removed.
				db.delete(tname, "end_time<" + (int)(System.currentTimeMillis()/1000), null);
			}
			result = true;
		} catch (Exception e)
		{
			Log.e("norvevik", e.getMessage());
		} finally
		{
			this.closeDB();
		}
		return result;
	}

	/**
	 * 读取活动数据，判断为当前/往届活动
	 * @param flag 1为当前活动，2为往届活动
	 * @return 活动列表，无数据时为null
	 */
	public List<HuoDongBean> query(int flag)
	{
		List<HuoDongBean> atsList = null;
		try
		{
			db = dataBaseHelper.getReadableDatabase();
			String sql = "select * from ";
			// Flag 1 lists current activities by highest id first, and flag 2 lists past ones by
			// latest end_time first; any other flag leaves the statement without a table, so
			// rawQuery throws, the error is logged and null is returned.
			switch (flag)
			{
			// 当前活动
			case 1:
				sql = sql + DataBaseHelper.T_HUODONG + " order by id desc";
				break;
			// 往届活动
			case 2:
				sql = sql + DataBaseHelper.T_HUODONG_PAST + " order by end_time desc";
				break;
			default:
				break;
			}
			Cursor cur = db.rawQuery(sql, null);
			// With no rows, atsList stays null instead of becoming an empty list, so callers must
			// check for null.
			if (cur != null && cur.getCount() > 0)
			{
				atsList = new ArrayList<HuoDongBean>();
				while (cur.moveToNext())
				{
					HuoDongBean atObj = new HuoDongBean();
					atObj.id = cur.getInt(cur.getColumnIndex("id"));
					atObj.title = cur.getString(cur.getColumnIndex("title"));
					atObj.organizer = cur.getString(cur.getColumnIndex("organizer"));
					atObj.address = cur.getString(cur.getColumnIndex("address"));
					atObj.point_lng = cur.getString(cur.getColumnIndex("point_lng"));
					atObj.point_lat = cur.getString(cur.getColumnIndex("point_lat"));
					atObj.reg_end_time = cur.getInt(cur.getColumnIndex("reg_end_time"));
					atObj.begin_time = cur.getInt(cur.getColumnIndex("begin_time"));
					atObj.end_time = cur.getInt(cur.getColumnIndex("end_time"));
					atObj.pic = cur.getString(cur.getColumnIndex("pic"));
					atObj.activity_img_num = cur.getInt(cur.getColumnIndex("activity_img_num"));
					atObj.desc = cur.getString(cur.getColumnIndex("desc"));
					atObj.phone = cur.getString(cur.getColumnIndex("phone"));
					atObj.is_join = cur.getInt(cur.getColumnIndex("is_join"));
					atObj.report_url = cur.getString(cur.getColumnIndex("report_url"));
					atObj.sum = cur.getInt(cur.getColumnIndex("sum"));
					atObj.interests = cur.getInt(cur.getColumnIndex("interests"));
					// Each row triggers two further queries for its picture lists, and either list
					// is null when that activity has no picture rows.
					atObj.pics = queryPic(atObj.id);
					atObj.activity_img = queryImg(atObj.id);
					atsList.add(atObj);
				}
			}
			if(cur != null)
			{
				cur.close();
			}
		} catch (Exception e)
		{
			Log.e("norvevik", e.getMessage());
		} finally
		{
			this.closeDB();
		}
		return atsList;
	}

	/**
	 * 读取活动图集表图集数据
	 * @param aid 活动id
	 * @return 图片列表，无数据时为null
	 */
	public List<PictureBean> queryPic(int aid)
	{
		List<PictureBean> picsList = null;
		try
		{
			db = dataBaseHelper.getReadableDatabase();
			// Only img_path and thumb_pic are read back, and no order is requested.
			String sql = "select * from " + DataBaseHelper.T_HUODONG_PIC + " where at_id=" + aid;
			Cursor cur = db.rawQuery(sql, null);
			if (cur.getCount() > 0)
			{
				picsList = new ArrayList<PictureBean>();
				while (cur.moveToNext())
				{
					PictureBean data = new PictureBean();
					data.img_path = cur.getString(cur.getColumnIndex("img_path"));
					data.thumb_pic = cur.getString(cur.getColumnIndex("thumb_pic"));
					picsList.add(data);
				}
			}
			cur.close();
		} catch (Exception e)
		{
			Log.e("norvevik", e.getMessage());
		} finally
		{
			this.closeDB();
		}
		return picsList;
	}

	/**
	 * 读取活动图片表信息
	 * @param aid 活动id
	 * @return 图片列表，无数据时为null
	 */
	public List<PictureBean> queryImg(int aid)
	{
		List<PictureBean> imgsList = null;
		try
		{
			db = dataBaseHelper.getReadableDatabase();
			// Images come back with the highest image id first, and each image keeps its id and
			// desc.
			String sql = "select * from " + DataBaseHelper.T_HUODONG_IMG + " where at_id=" + aid + " order by id desc";
			Cursor cur = db.rawQuery(sql, null);
			if (cur.getCount() > 0)
			{
				imgsList = new ArrayList<PictureBean>();
				while (cur.moveToNext())
				{
					PictureBean data = new PictureBean();
					data.id = cur.getInt(cur.getColumnIndex("id"));
					data.img_path = cur.getString(cur.getColumnIndex("img_path"));
					data.thumb_pic = cur.getString(cur.getColumnIndex("thumb_pic"));
					data.desc = cur.getString(cur.getColumnIndex("desc"));
					imgsList.add(data);
				}
			}
			cur.close();
		} catch (Exception e)
		{
			Log.e("norvevik", e.getMessage());
		} finally
		{
			this.closeDB();
		}
		return imgsList;
	}
}
