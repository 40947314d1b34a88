/*
 * Exercises the search flow. searchFromTab opens the search page from a tab's search bar, and
 * search() types a keyword and returns whatever intent the search button started. Tests follow
 * that intent to the result page, checking paging, opening a store or a card, and the empty case.
 * Keyword history saved by SearchKeywordDaoImpl is read through the history list, which filters by
 * what is in the edit box.
 */
package cn.evvera;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.dataaccess.daoimpl.SearchKeywordDaoImpl;
import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.ui.info.CardActivity;
import cn.gartenor.ui.search.SearchIndexActivity;
import cn.gartenor.ui.search.SearchResultActivity;
import cn.gartenor.ui.store.StoreDetailActivity;

public class SearchTest extends AppTest {

	/** 当前选项卡里的搜索条（列表第一行）点开的搜索页 */
	static SearchIndexActivity searchFromTab(AppMainActivity app, int tab) {
		((RadioGroup) app.findViewById(R.id.app_main_tab_rg)).check(tab);
		Activity a = app.getCurrentActivity();
		// The tab's page may not have inflated its search bar yet, so the lookup is polled until
		// it exists.
		assertTrue(waitFor(() -> a.findViewById(R.id.search_relativelayout) != null));
		a.findViewById(R.id.search_relativelayout).performClick();
		return open(SearchIndexActivity.class, nextStarted());
	}

	/** 在搜索页输入关键字并点搜索，返回打开结果页的 Intent */
	static Intent search(SearchIndexActivity s, String keyWords) {
		((EditText) s.findViewById(R.id.search_editView)).setText(keyWords);
		s.findViewById(R.id.search_Button).performClick();
		// Returns null when the button started nothing, as happens with an empty keyword.
		return nextStarted();
	}

	static String row(ListView list, int i) {
		// Builds the row view fresh from the adapter, so the position counts header rows too.
		return texts(list.getAdapter().getView(i, null, list));
	}

	/** 历史列表里的各个关键字 */
	static String keywords(ListView history) {
		String s = "";
		for (int i = 0; i < history.getCount(); i++) {
			// Each keyword is followed by a space, so two entries read "a b " with a trailing
			// space.
			s += ((TextView) history.getAdapter().getView(i, null, history).findViewById(R.id.keyword_title_textview)).getText() + " ";
		}
		return s;
	}

	@Test
	public void keywordHistory() {
		SearchIndexActivity s = searchFromTab(startApp(), AppMainActivity.tab_info_id);
		assertEquals("名片", ((Spinner) s.findViewById(R.id.search_type)).getSelectedItem());
		ListView history = (ListView) s.findViewById(R.id.alert_listview);
		// An empty keyword starts nothing and only shows a toast.
		assertNull(search(s, ""));
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		Intent i = search(s, "机电");
		assertEquals(SearchResultActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("机电", i.getStringExtra("keyWords"));
		// With the card type preselected on the info tab, the search type sent is 3.
		assertEquals(3, i.getIntExtra("searchtype", 0));
		search(s, "物流");
		((EditText) s.findViewById(R.id.search_editView)).setText("");
		assertEquals("物流 机电 ", keywords(history)); // 新的在前
		((EditText) s.findViewById(R.id.search_editView)).setText("机");
		// Typing a prefix narrows the list to matching keywords, here only the first one searched.
		assertEquals("机电 ", keywords(history));
		((EditText) s.findViewById(R.id.search_editView)).setText("");
		// 点一条历史：填进框里并搜索
		history.performItemClick(history.getAdapter().getView(1, null, history), 1, 0);
		// Clicking a history row fills the box and searches that keyword right away.
		assertEquals("机电", nextStarted().getStringExtra("keyWords"));
		// 删一条历史
		((EditText) s.findViewById(R.id.search_editView)).setText("");
		// Searching an older keyword again moves it to the front, so the order flips.
		assertEquals("机电 物流 ", keywords(history));
		history.getAdapter().getView(1, null, history).findViewById(R.id.ClickIconLayout).performClick();
		assertEquals("机电 ", keywords(history));
		// Deleting a row also removes it from storage: a query of type 3 with an empty filter
		// finds one left.
		assertEquals(1, new SearchKeywordDaoImpl(s).query(3, "").size());
	}

	@Test
	public void resultsPageAndOpen() {
		SearchIndexActivity s = searchFromTab(startApp(), AppMainActivity.tab_store_id);
		assertEquals("单位", ((Spinner) s.findViewById(R.id.search_type)).getSelectedItem());
		SearchResultActivity r = open(SearchResultActivity.class, search(s, "市"));
		ListView list = (ListView) r.findViewById(R.id.result_listview);
		assertTrue(waitFor(() -> list.getAdapter() != null));
		assertEquals(22, list.getCount()); // 下拉头 + 20 条 + "更多"
		assertEquals("华中机电设备有限公司\n027-85550001\n武汉市武昌区中山大道107号\n", row(list, 1));
		View more = list.getAdapter().getView(21, null, list);
		// Clicking the "more" footer at position 21 loads the next page keyed by the last row's
		// id, growing the list from 22 to 26.
		list.performItemClick(more, 21, 21);
		assertTrue(waitFor(() -> list.getCount() == 26)); // 按最后一条的 id 取下一页：其余 4 条
		assertEquals("东西湖冷链仓储公司\n027-85550024\n武汉市江汉区解放大道268号\n", row(list, 24));
		// Position 25 is the footer again after four more rows. With nothing further, the footer
		// is removed and a toast is shown.
		list.performItemClick(more, 25, 25);
		assertTrue(waitFor(() -> list.getFooterViewsCount() == 0));
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		// 点一家店打开店铺详情
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Intent i = nextStarted();
		assertEquals(StoreDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("江城纺织品贸易公司", ((StoreInfoBean) i.getSerializableExtra("storeinfo")).getTitle());
		// 名片：点开名片页
		((Spinner) s.findViewById(R.id.search_type)).setSelection(0);
		// Selection 0 switches the same search page to card search.
		r = open(SearchResultActivity.class, search(s, "机电"));
		ListView cards = (ListView) r.findViewById(R.id.result_listview);
		assertTrue(waitFor(() -> cards.getAdapter() != null));
		// Header plus one matching card gives 2.
		assertEquals(2, cards.getCount());
		assertEquals("张伟\n会长\n武汉市\n华中机电设备有限公司\n", row(cards, 1));
		cards.performItemClick(cards.getAdapter().getView(1, null, cards), 1, 1);
		assertEquals("张伟", ((MailListBean) nextStarted().getSerializableExtra("mailListBean")).getUsername());
		// 没有头像的会员：名片照样显示（游客看到遮住的电话）
		r = open(SearchResultActivity.class, search(s, "赵磊"));
		ListView zhao = (ListView) r.findViewById(R.id.result_listview);
		assertTrue(waitFor(() -> zhao.getAdapter() != null));
		zhao.performItemClick(zhao.getAdapter().getView(1, null, zhao), 1, 1);
		CardActivity card = open(CardActivity.class, nextStarted());
		// A guest sees the phone masked, and the card still renders without an avatar.
		assertTrue(texts(card.getWindow().getDecorView()).contains("赵磊\n理事\n汉正街服饰批发中心\n关闭\n电话：\n027-****-****\n"));
		// 没有结果
		r = open(SearchResultActivity.class, search(s, "无此人"));
		ListView none = (ListView) r.findViewById(R.id.result_listview);
		assertTrue(waitFor(() -> none.getAdapter() != null));
		// With no match, the single data row carries the empty-result message.
		assertEquals("没有搜索到相关内容", row(none, 1).trim());
	}
}
