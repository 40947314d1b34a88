/*
 * Answers province, city and district lookups from a CSV resource, which is loaded into two static
 * lists the first time an instance is built. Rows link by parent id, so walking down from 0 gives
 * the three levels. Later instances reuse the loaded lists.
 */
package cn.gartenor.dataaccess.db;

import android.content.Context;

import cn.evvera.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区三级地区查询，数据随应用发布：res/raw/region.csv（每行 id,parent_id,name，首行为表头）
 */
public class DBDaoUtil {
	/** 每行 {id, parent_id} 与 names 按下标对应，只读一次 */
	private static List<int[]> ids;
	private static List<String> names;

	public DBDaoUtil(Context context) {
		load(context);
	}

	private static synchronized void load(Context context) {
		// Loads only once per process; the method is synchronized, so two first constructions do
		// not both parse the file.
		if (ids != null) {
			return;
		}
		List<int[]> idList = new ArrayList<int[]>();
		List<String> nameList = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getResources().openRawResource(R.raw.region), "UTF-8"));
			String line = reader.readLine(); // 表头
			while ((line = reader.readLine()) != null) {
				// The limit of 3 keeps any commas in the name inside the third column, so
				// "5,1,A,B" gives the name "A,B". Lines with fewer than three fields are skipped.
				String[] cols = line.split(",", 3);
				if (cols.length < 3) {
					continue;
				}
				idList.add(new int[] { Integer.parseInt(cols[0].trim()), Integer.parseInt(cols[1].trim()) });
				nameList.add(cols[2].trim());
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Assigned even after an IOException, so a failed read leaves partial or empty lists and
		// is never retried.
		ids = idList;
		names = nameList;
	}

	/**
	 * parentId下的地区名称：0得到省份，省份id得到城市，城市id得到区县；没有时为空列表
	 */
	public List<String> queryData(int parentId) {
		List<String> result = new ArrayList<String>();
		// A linear scan over all rows; results keep file order, and an unknown parentId gives an
		// empty list.
		for (int i = 0; i < ids.size(); i++) {
			if (ids.get(i)[1] == parentId) {
				result.add(names.get(i));
			}
		}
		return result;
	}

	/**
	 * parentId下名为name的地区的id，找不到时返回-1
	 */
	public int queryByName(int parentId, String name) {
		for (int i = 0; i < ids.size(); i++) {
			// The first match in file order wins, so a duplicate name under the same parent
			// returns the earlier id.
			if (ids.get(i)[1] == parentId && names.get(i).equals(name)) {
				return ids.get(i)[0];
			}
		}
		return -1;
	}
}
