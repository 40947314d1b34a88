package cn.evvera;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;

import cn.gartenor.dataaccess.bean.HuoDongBean;
import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.ui.platform.AtDetailActivity;
import cn.gartenor.ui.platform.IndexListActivity;
import cn.norvevik.component.MyGallery;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PlatformTest extends AppTest {

	/** 从首页“新鲜动态”进活动列表 */
	static IndexListActivity list() {
		AppMainActivity app = startApp();
		ListView lv = ((PullToRefreshListView) app.getCurrentActivity().findViewById(R.id.recommend_listview)).getRefreshableView();
		ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		a.getView(a.getCount() - 2, null, lv).findViewById(R.id.newest_info).performClick();
		return open(IndexListActivity.class, nextStarted());
	}

	/** 列表里点开活动 id 的详情（近期在画廊，往期在列表） */
	static AtDetailActivity detail(int id) {
		IndexListActivity list = list();
		MyGallery g = (MyGallery) list.findViewById(R.id.recent_ats);
		for (int i = 0; i < g.getCount(); i++)
			if (((HuoDongBean) ((cn.gartenor.ui.platform.GalleryAdapter) g.getAdapter()).mList.get(i)).id == id)
				g.performItemClick(null, i, i);
		Intent it = nextStarted();
		if (it == null) {
			((RadioButton) list.findViewById(1)).setChecked(true);
			settle();
			ListView lv = ((PullToRefreshListView) list.findViewById(R.id.past_ats)).getRefreshableView();
			java.util.List<HuoDongBean> past = ((cn.gartenor.ui.platform.ListViewAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter()).mList;
			for (int i = 0; i < past.size(); i++)
				if (past.get(i).id == id)
					lv.performItemClick(null, i + 1, 0);
			it = nextStarted();
		}
		return open(AtDetailActivity.class, it);
	}

	@Test
	public void detailExplore() {
		AtDetailActivity d = detail(4);
		System.out.println(texts(d.getWindow().getDecorView()));
		d = detail(3);
		System.out.println(texts(d.getWindow().getDecorView()));
	}
}
