/*
 * Robolectric tests for the supply screens, each opened from its own Intent after the splash page.
 * They cover the supply and wanted tabs of the supply index with their category galleries, the
 * newest-wanted, recommended-product and latest-store lists, and the wanted detail page. Helpers
 * tap list rows by adapter position, count rows without headers and footers, and pick gallery
 * categories by name. Several tests add a backend row with StoreTest.addRow, pull to refresh, and
 * then check both the list and the local DAO tables. In particular, they check that the All list
 * is trimmed to 20 while category rows and pictures survive.
 */
package cn.evvera;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.RadioGroup;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import uk.co.jasonfry.android.tools.ui.SwipeView;

import backend.Data;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.dataaccess.bean.WantedCatBean;
import cn.gartenor.dataaccess.bean.WantedPicBean;
import cn.gartenor.dataaccess.daoimpl.NewestPicDao;
import cn.gartenor.dataaccess.daoimpl.NewestWantedDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyDaoImpl;
import cn.gartenor.dataaccess.daoimpl.VersionDaoimpl;
import cn.gartenor.dataaccess.daoimpl.WantedDaoImpl;
import cn.gartenor.service.member.MemFavoWantedListServiceImpl;
import cn.gartenor.service.supply.WantedPicServiceImpl;
import cn.gartenor.ui.comment.CommentListActivity;
import cn.gartenor.ui.store.StoreLatestActivity;
import cn.gartenor.ui.supply.RecomProductActivity;
import cn.gartenor.ui.supply.SupplyDetailActivity;
import cn.gartenor.ui.supply.SupplyIndexActivity;
import cn.gartenor.ui.wanted.NewestWantedActivity;
import cn.gartenor.ui.wanted.WantedDetailActivity;
import cn.gartenor.ui.wanted.WantedListActivity;
import cn.gartenor.ui.wanted.WantedPicActivity;

/** 供求部分：没有别的页面打开的几个列表（从各自的 Intent 开），以及求购详情 */
public class SupplyTest extends AppTest {

	/** 从自己的 Intent 开一个页面（先过启动页，读入设置） */
	static <T extends Activity> T screen(Class<T> c) {
		splash();
		return open(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	/** 点列表的第 pos 行（含表头、尾栏） */
	static void tapRow(ListView list, int pos) {
		// The row view is built from the adapter so the click carries a view, and the adapter's
		// own item id is passed. settle then lets the row's action, such as loading More,
		// complete.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
		settle();
	}

	/** 供求页的求购标签 */
	static WantedListActivity wantedTab() {
		SupplyIndexActivity idx = screen(SupplyIndexActivity.class);
		((RadioGroup) idx.findViewById(R.id.trade_radiogroup)).check(1);
		settle();
		// The tab content is an embedded activity, and after the switch its current activity is
		// the wanted list.
		return (WantedListActivity) idx.getLocalActivityManager().getCurrentActivity();
	}

	/** 列表第 pos 行的条目（下拉表头占第 0 行） */
	@SuppressWarnings("unchecked")
	static <T> T item(ListView list, int pos) {
		// This is an unchecked cast to whatever type the caller assigns, so a wrong type fails at
		// the call site. Positions count the headers: data starts at 1 here, and at 2 in store
		// lists that have a search bar.
		return (T) list.getAdapter().getItem(pos);
	}

	/** 列表里的条目数（不算表头和尾栏） */
	static int rows(ListView list) {
		// For example, 22 adapter entries with one header and one footer give 20 rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** 点分类导航里名为 name 的一项 */
	static void tapCat(Gallery cats, String name) {
		// Only children currently laid out are searched, so the category must be visible in the
		// gallery.
		for (int i = 0; i < cats.getChildCount(); i++) {
			View v = cats.getChildAt(i);
			// Each item's tag is a category bean, in the supply gallery as well.
			if (((WantedCatBean) v.getTag()).getName().equals(name)) {
				cats.performItemClick(v, cats.getPositionForView(v), 0);
				settle();
				return;
			}
		}
		fail(name + " not shown");
	}

	@Test
	public void wantedDetail() {
		ListView list = (ListView) wantedTab().findViewById(R.id.wantedListView);
		// Row 3 is the third wanted post after the header.
		tapRow(list, 3);
		WantedDetailActivity w = open(WantedDetailActivity.class, nextStarted());
		String page = texts(w.getWindow().getDecorView());
		assertTrue(page, page.contains("寻求软件外包合作\n"));
		assertTrue(page, page.contains("联系人:"));
		SwipeView pics = (SwipeView) w.findViewById(R.id.productwanted_detail_swipe_view);
		assertEquals(2, pics.getPageCount());
		// These are the pictures stored locally for this post, id 23, as in the favourite check
		// below.
		List<WantedPicBean> stored = new WantedPicServiceImpl(w).getPicList(23, 0);
		assertNotEquals(stored.get(0).getPic1Path(), stored.get(1).getPic1Path()); // each picture its own file

		// 图片：点第一张开大图
		ViewGroup firstPage = (ViewGroup) ((ViewGroup) pics.getChildContainer().getChildAt(0)).getChildAt(0);
		((ViewGroup) firstPage.getChildAt(0)).getChildAt(0).performClick();
		WantedPicActivity big = open(WantedPicActivity.class, nextStarted());
		assertEquals("寻求软件外包合作(1/2)", text(big, R.id.pic_top_TextView));

		// 收藏：游客先登录，再点收藏
		w.findViewById(R.id.wanted_collection_Button).performClick();
		// null is passed because the detail page does not wait for a login result, so collect is
		// tapped again by hand.
		StoreTest.logIn(null, "collect", "郑洁");
		w.findViewById(R.id.wanted_collection_Button).performClick();
		settle();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(StoreTest.serverHas("favorites", "\"user_id\":21", "\"type\":4", "\"info_id\":23"));
		assertNotNull(new MemFavoWantedListServiceImpl(w).getWantedList(21, 23));

		// 评论：发出后评论数加一，评论列表里有这条
		String label = w.getString(R.string.comment);
		// The comment counter reads label followed by the count, and the number after the label is
		// parsed.
		int count = Integer.parseInt(text(w, R.id.comment_edit).substring(label.length()));
		EditText edit = (EditText) w.findViewById(R.id.submit_edittext);
		edit.performClick();
		StoreTest.type(edit, "可以提供外包报价。");
		w.findViewById(R.id.publish_comment_Button).performClick();
		settle();
		assertTrue(StoreTest.serverHas("comments", "\"type\":3", "\"info_id\":23", "可以提供外包报价。"));
		// Sending raises the counter by exactly one.
		assertEquals(label + (count + 1), text(w, R.id.comment_edit));
		w.findViewById(R.id.comment_edit).performClick();
		Intent ci = nextStarted();
		// The type is 3, matching the comment the server recorded.
		assertEquals(3, ci.getIntExtra("type", 0));
		CommentListActivity comments = open(CommentListActivity.class, ci);
		assertTrue(texts(comments.getWindow().getDecorView()).contains("可以提供外包报价。"));
	}

	@Test
	public void supplyList() throws Exception {
		SupplyIndexActivity idx = screen(SupplyIndexActivity.class);
		Activity s = idx.getLocalActivityManager().getCurrentActivity();
		Gallery cats = (Gallery) s.findViewById(R.id.gallery_supply);
		assertEquals("全部", ((WantedCatBean) cats.getSelectedView().getTag()).getName());
		ListView list = (ListView) s.findViewById(R.id.supplyListView);
		// The header is at 0, the 20 items are at 1-20, and the More footer is at 21.
		assertEquals(20, rows(list));
		assertEquals("恩施富硒绿茶", ((SupplyBean) item(list, 1)).getName());
		tapRow(list, 21); // 更多
		// More brings the list to 40 rows.
		assertEquals(40, rows(list));

		tapCat(cats, "纺织服装");
		for (int i = 1; i <= rows(list); i++) {
			assertEquals(2, ((SupplyBean) item(list, i)).getCatid());
		}
		// 点开羊毛围巾：三张图；登录后收藏，回到列表下拉刷新，收藏数加了一
		SupplyBean scarf = item(list, 1);
		assertEquals("羊毛围巾", scarf.getName());
		tapRow(list, 1);
		SupplyDetailActivity p = open(SupplyDetailActivity.class, nextStarted());
		assertEquals(3, ((SwipeView) p.findViewById(R.id.product_detail_swipe_view)).getPageCount());
		p.findViewById(R.id.submit_edittext).performClick();
		StoreTest.logIn(p, "comment", "欧阳明");
		p.findViewById(R.id.supply_collection_Button).performClick();
		settle();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		StoreTest.pull(list, true);
		// Refreshing reloads the server's count, which is one more than the kept bean's.
		assertEquals(scarf.getFavorite() + 1, ((SupplyBean) item(list, 1)).getFavorite());

		// 后台新上一件，下拉刷新排在最前；重发的产品图片不多出来
		StoreTest.addRow("products", "catid:2, title:'亚麻围裙', desc:'亚麻围裙。', price:25, companyid:7, tel:'027-85550007', "
				+ "favorite:0, pic:'thumb_red.png', recommend:0, updatetime:1900000000, pics:[{pic1:'pic_red.png', pic2:'thumb_red.png'}]");
		StoreTest.pull(list, true);
		// The new product has the largest updatetime, so it takes row 1 and the scarf moves to row
		// 2.
		assertEquals("亚麻围裙", ((SupplyBean) item(list, 1)).getName());
		tapRow(list, 2);
		p = open(SupplyDetailActivity.class, nextStarted());
		// The scarf still has 3 pages, so the refresh re-saved its pictures without duplicating
		// them.
		assertEquals(3, ((SwipeView) p.findViewById(R.id.product_detail_swipe_view)).getPageCount());
	}

	@Test
	public void wantedList() throws Exception {
		WantedListActivity w = wantedTab();
		Gallery cats = (Gallery) w.findViewById(R.id.gallery_wanted);
		assertEquals("全部", ((WantedCatBean) cats.getSelectedView().getTag()).getName());
		ListView list = (ListView) w.findViewById(R.id.wantedListView);
		assertEquals(20, rows(list));
		tapRow(list, 21); // 更多：其余 5 条
		// The first page shows 20 of 25 posts, and More brings the remaining 5.
		assertEquals(25, rows(list));
		tapCat(cats, "求购设备");
		for (int i = 1; i <= rows(list); i++) {
			assertEquals(2, ((WantedBean) item(list, i)).getCatid());
		}
		// 回到“全部”：存下的 20 条都还在
		tapCat(cats, "全部");
		assertEquals(20, rows(list));
		// 后台新发一条求购，下拉刷新：排在最前，点开是它；其他条目的图片不多出来
		StoreTest.addRow("trades", "catid:1, uid:3, title:'求购冷库保温板', desc:'求购冷库保温板，数量大。', contact:'李娜', "
				+ "tel:'13971000111', created:1900000000, updatetime:1900000000, recommend:0, pics:[{pic1:'pic_red.png', pic2:'thumb_red.png'}]");
		StoreTest.pull(list, true);
		assertEquals("求购冷库保温板", ((WantedBean) item(list, 1)).getTitle());
		tapRow(list, 1);
		// The started intent carries the bean as wantedBean. It is only checked here, not opened.
		assertEquals("求购冷库保温板", ((WantedBean) nextStarted().getSerializableExtra("wantedBean")).getTitle());
		// The new post took row 1, so the two-picture post moved from row 3 to row 4.
		tapRow(list, 4); // 寻求软件外包合作，两张图
		WantedDetailActivity d = open(WantedDetailActivity.class, nextStarted());
		assertEquals(2, ((SwipeView) d.findViewById(R.id.productwanted_detail_swipe_view)).getPageCount());
	}

	/** 求购“全部”超过 20 条时删最早的：删的是“全部”里的求购，不动求购分类和供应标签里存的 */
	@Test
	public void wantedTrimKeepsProducts() throws Exception {
		SupplyIndexActivity idx = screen(SupplyIndexActivity.class);
		Activity s = idx.getLocalActivityManager().getCurrentActivity();
		tapCat((Gallery) s.findViewById(R.id.gallery_supply), "纺织服装");
		ListView products = (ListView) s.findViewById(R.id.supplyListView);
		// This is the number of rows in the 纺织服装 category before the wanted list is trimmed.
		int shown = rows(products);
		((RadioGroup) idx.findViewById(R.id.trade_radiogroup)).check(1);
		settle();
		Activity w = idx.getLocalActivityManager().getCurrentActivity();
		ListView wanted = (ListView) w.findViewById(R.id.wantedListView);
		tapRow(wanted, 21); // 更多：本机共 25 条
		Gallery wantedCats = (Gallery) w.findViewById(R.id.gallery_wanted);
		tapCat(wantedCats, "求购设备");
		// The last entry of query(2) is taken as the oldest stored post of wanted category 2.
		List<WantedBean> stored = new WantedDaoImpl(w).query(2);
		int oldest = stored.get(stored.size() - 1).getId();
		tapCat(wantedCats, "全部");
		StoreTest.addRow("trades", "catid:1, uid:3, title:'求购冷库保温板', desc:'求购冷库保温板。', contact:'李娜', "
				+ "tel:'13971000111', created:1900000000, updatetime:1900000000, recommend:0, pics:[]");
		// More left the list scrolled down, so it is reset to the top before the pull-down.
		wanted.setSelection(0);
		idleFor(100);
		StoreTest.pull(wanted, true); // 26 条，删最早的 6 条
		// 25 plus the new post is 26. Trimming the oldest 6 leaves 20 under catid 0.
		assertEquals(20, new WantedDaoImpl(w).queryInfoCount(0));
		// The category 2 copy of the oldest post survives the trim.
		assertTrue(new WantedDaoImpl(w).query(2).stream().anyMatch(b -> b.getId() == oldest));
		((RadioGroup) idx.findViewById(R.id.trade_radiogroup)).check(0);
		settle();
		StoreTest.pull(products, true);
		// The product category keeps as many rows as it had before the wanted trim.
		assertEquals(shown, rows(products));
	}

	/** 供应“全部”超过 20 条时只删“全部”里最早的，不动分类里存的产品 */
	@Test
	public void supplyTrimKeepsCategory() throws Exception {
		Activity s = screen(SupplyIndexActivity.class).getLocalActivityManager().getCurrentActivity();
		ListView list = (ListView) s.findViewById(R.id.supplyListView);
		// More brings the stored total to 40.
		tapRow(list, 21); // 更多：本机共 40 条
		Gallery cats = (Gallery) s.findViewById(R.id.gallery_supply);
		tapCat(cats, "纺织服装");
		List<SupplyBean> stored = new SupplyDaoImpl(s).queryByCatid(2);
		int oldest = stored.get(stored.size() - 1).getId();
		tapCat(cats, "全部");
		StoreTest.addRow("products", "catid:1, title:'亚麻围裙', desc:'亚麻围裙。', price:25, companyid:7, tel:'027-85550007', "
				+ "favorite:0, pic:'thumb_red.png', recommend:0, updatetime:1900000000, pics:[]");
		list.setSelection(0);
		idleFor(100);
		StoreTest.pull(list, true);
		// 40 plus 1 is 41, and All is trimmed to its newest 20.
		assertEquals(20, new SupplyDaoImpl(s).queryInfoCount(0));
		// The oldest product in category 2 is still stored.
		assertTrue(new SupplyDaoImpl(s).queryByCatid(2).stream().anyMatch(b -> b.getId() == oldest));
	}

	/** 分类出了新版本：供应分类换成新的一份，不重复；求购分类记下新版本，不再重取 */
	@Test
	public void categoryVersions() throws Exception {
		SupplyIndexActivity idx = screen(SupplyIndexActivity.class);
		Gallery cats = (Gallery) idx.getLocalActivityManager().getCurrentActivity().findViewById(R.id.gallery_supply);
		int shown = cats.getAdapter().getCount();
		// Raising the productCats version makes the next launch of the screen fetch the categories
		// again.
		Data.bump("productCats");
		idx = screen(SupplyIndexActivity.class);
		cats = (Gallery) idx.getLocalActivityManager().getCurrentActivity().findViewById(R.id.gallery_supply);
		// The count is unchanged, so the new set replaced the old one instead of being appended.
		assertEquals(shown, cats.getAdapter().getCount());
		wantedTab();
		// After the wanted tab loads, the stored version equals the server's tradeCats version.
		assertEquals(Data.ver("tradeCats"), new VersionDaoimpl(idx).query(new int[] { 7 }).get(0).getVer());
	}

	@Test
	public void newestWanted() throws Exception {
		NewestWantedActivity n = screen(NewestWantedActivity.class);
		ListView list = (ListView) n.findViewById(R.id.wantedListView);
		assertEquals(20, rows(list));
		assertEquals("求购二手数控机床", ((WantedBean) item(list, 1)).getTitle()); // 最新的在前
		tapRow(list, 21); // 更多：更早的 5 条
		// More adds the 5 older posts, making 25.
		assertEquals(25, rows(list));
		assertEquals(1, ((WantedBean) item(list, 25)).getId()); // 最早的一条在最后
		// 后台新发一条，下拉刷新排在最前；点开一条看得到它的图片（一张，不多出来）
		StoreTest.addRow("trades", "catid:2, uid:4, title:'求购冷链配送车', desc:'求购冷链配送车两台。', contact:'刘强', "
				+ "tel:'13971000148', created:1900000000, updatetime:1900000000, recommend:0, pics:[]");
		list.setSelection(0); // 回到顶上再下拉
		idleFor(100);
		StoreTest.pull(list, true);
		assertEquals("求购冷链配送车", ((WantedBean) item(list, 1)).getTitle());
		// 本机只留 20 条：最早的 6 条（id 1-6）连同图片删掉（不分类时都存在 catid 0 下）
		assertEquals(20, new NewestWantedDaoImpl(n).queryInfoCount());
		// The pictures of deleted post 1 are gone, while post 7 keeps its 2.
		assertEquals(0, new NewestPicDao(n).query(1, 0).size());
		assertEquals(2, new NewestPicDao(n).query(7, 0).size());
		tapRow(list, 3); // 求购食用植物油
		WantedDetailActivity d = open(WantedDetailActivity.class, nextStarted());
		assertEquals(1, ((SwipeView) d.findViewById(R.id.productwanted_detail_swipe_view)).getPageCount());
	}

	@Test
	public void recomProducts() throws Exception {
		// 没有图片的推荐产品：文字照样显示
		StoreTest.addRow("products", "catid:4, title:'手工竹编果篮', desc:'手工竹编果篮，结实耐用。', price:35.5, companyid:5, "
				+ "tel:'027-85550005', favorite:2, pic:'', url:'', recommend:1, updatetime:1900000000, pics:[]");
		RecomProductActivity r = screen(RecomProductActivity.class);
		ListView list = (ListView) r.findViewById(R.id.supplyListView);
		// The added recommended product makes 11 rows and is the last one.
		assertEquals(11, rows(list));
		// Row 11 still renders its texts in order, even though its pic and url are empty.
		assertEquals("手工竹编果篮\n手工竹编果篮，结实耐用。\n价格：\n35.5   \n收藏：\n2\n", texts(list.getAdapter().getView(11, null, list)));
		SupplyBean first = item(list, 1);
		tapRow(list, 1);
		SupplyDetailActivity p = open(SupplyDetailActivity.class, nextStarted());
		// The detail page shows the tapped bean's name.
		assertEquals(first.getName(), text(p, R.id.supply_title));
		assertEquals(1, ((SwipeView) p.findViewById(R.id.product_detail_swipe_view)).getPageCount());
	}

	@Test
	public void storeLatest() {
		StoreLatestActivity l = screen(StoreLatestActivity.class);
		ListView list = (ListView) l.findViewById(R.id.storeLatestListView);
		// The header is at 0 and the search bar at 1, so the stores run from 2 to 21 and More is
		// at 22.
		assertEquals(20, rows(list));
		StoreInfoBean first = item(list, 2); // 下拉头、搜索栏之后
		assertEquals("东西湖冷链仓储公司", first.getTitle());
		tapRow(list, 2);
		assertEquals("东西湖冷链仓储公司", ((StoreInfoBean) nextStarted().getSerializableExtra("storeinfo")).getTitle());
		tapRow(list, 1); // 搜索栏：搜店铺
		assertEquals(1, nextStarted().getIntExtra("searchtype", 0));
		tapRow(list, 22); // 更多：其余 4 家，再点提示没有更多
		// 20 plus the 4 remaining stores gives 24.
		assertEquals(24, rows(list));
		// With 24 stores at 2-25, More moves to 26. Tapping it with nothing left removes the
		// footer and shows the toast.
		tapRow(list, 26);
		assertEquals(0, list.getFooterViewsCount());
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
	}
}
