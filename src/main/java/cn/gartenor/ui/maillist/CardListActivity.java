/*
 * Shows the signed-in user's saved business cards as a letter-indexed list with a search box,
 * long-press deletion and tap-through to a card page. onCreate starts a network load with
 * MemFavoCardListServiceImpl, and its callback calls refreshList, which reads the cards back
 * through getCardList by user id and optional search text. Both refreshList and the delete
 * callback pass rows through setMaillist and setAdapter, which copy each MailListBean into
 * ContentValues and build a ListAdapter that also hands the QuickAlphabeticBar its letter-to-row
 * map. mailListBeans and the adapter rows share one order, so a list position indexes both.
 */
package cn.gartenor.ui.maillist;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberFavoBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberFavoBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.member.MemFavoCardListServiceImpl;
import cn.gartenor.service.member.MemberDelFavoServiceImpl;
import cn.gartenor.ui.info.CardActivity;
import cn.gartenor.ui.info.ListNoDataAdapter;
import cn.gartenor.ui.info.ListNoDataSearchsAdapter;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.ImageLoaderUtil;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.NetDataLoader.DataCallback;
import cn.evvera.R;
import cn.norvevik.component.LoadingUI;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/** 电子名片搜索 */
public class CardListActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {
	private MyListView personList;
	private LoadingUI loadingUI;
	private NetDataLoader netDataLoader;
	private ListNoDataAdapter listNoDataAdapter;
	/**
	 * Cards currently shown, in adapter order; replaced on every refreshList, shrunk by a
	 * successful delete, and indexed by list position in onItemClick and deleteFavo.
	 */
	private List<MailListBean> mailListBeans = null;
	private EditText editText;
 
	/**
	 * Set on long-press to the pressed position minus one; deleteFavo and its callback add the one
	 * back, so the row used is the pressed position itself, e.g. a long-press on row 3 stores 2
	 * and deletes mailListBeans.get(3).
	 */
	private int selectPosition; 
	private BaseAdapter adapter;

	private QuickAlphabeticBar alpha;
	/**
	 * Row data built by setMaillist; refreshList must have created it before the delete path calls
	 * setMaillist, which clears it in place.
	 */
	private List<ContentValues> list;
	/**
	 * Window decor view that hosts the loading overlay between addLoading and removeloading.
	 */
	private FrameLayout rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("Activity", getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.card_layout_main);
		personList = (MyListView) findViewById(R.id.card_listview);
		findViewById(R.id.top_return_Button).setOnClickListener(this);
		personList.setEditText(this, (EditText) findViewById(R.id.edit));
		personList.setDivider(getResources().getDrawable(R.drawable.line_image));
		netDataLoader = new NetDataLoader();
		alpha = (QuickAlphabeticBar) findViewById(R.id.fast_scroller_view);
		editText = (EditText) findViewById(R.id.edit);
		((TextView) findViewById(R.id.top_text)).setText(R.string.my_card);
		MemFavoCardListServiceImpl cardSv = new MemFavoCardListServiceImpl(
				this);
		netDataLoader.loadData(cardSv, dataCallback, 0);
		// The watcher is attached after the initial load is requested, so each later keystroke
		// re-queries the card list.
		initEdit();
	}
/** 长按弹出菜单 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
		selectPosition = acmi.position - 1;
		menu.setHeaderTitle("操作");
		// Group 1, item id 1; onContextItemSelected dispatches on that id, so the two must change
		// together.
		menu.add(1, 1, 1, "删除");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			deleteFavo();
			break;
		}
		// Returns true for any item, so the event counts as handled even for an unknown id.
		return true;
	}
/** 删除收藏的名片 */
	private void deleteFavo() {
		// The overlay is removed in the response callback, including when the response body is
		// null.
		addLoading();
		MemberDelFavoServiceImpl memberDelFavo = new MemberDelFavoServiceImpl(
				this);
		ReqBodyMemberFavoBean reqBodyMemberFavoBean = new ReqBodyMemberFavoBean();
		// The request key is the MD5 of SITE_ID concatenated with SECKEY, computed by Encry.md5s.
		reqBodyMemberFavoBean.setKeyValue(Encry.md5s(Constants.SITE_ID+Constants.SECKEY));
		reqBodyMemberFavoBean.setSiteId(Constants.SITE_ID);
		reqBodyMemberFavoBean.setUserId(Constants.USER_ID);
		reqBodyMemberFavoBean.setInfoType(5);// 如果是名片是5
		MailListBean mailListBean = mailListBeans.get(selectPosition + 1);
		reqBodyMemberFavoBean.setInfoId(mailListBean.getId());
		memberDelFavo.setReqBodyMemberFavoBean(reqBodyMemberFavoBean);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				MemberDelFavoServiceImpl MemberDelFavoService = (MemberDelFavoServiceImpl) baseService;
				RspBodyMemberFavoBean rspBodyMemberFavoBean = MemberDelFavoService
						.getRspBodyMemberFavoBean();
				// A null body skips both toasts and the list update; only the overlay is removed.
				if (rspBodyMemberFavoBean != null) {
					// Ret 1 counts as success; any other value shows the failure toast and keeps
					// the row.
					if (rspBodyMemberFavoBean.getRet() == 1) {
						// selectPosition is read again at response time, so the row index comes
						// from the latest long-press.
						int id = mailListBeans.get(selectPosition + 1).getId();
						// CARDCOLLECTION is searched by value (the int is boxed for indexOf) and
						// then removed by that index, so the int remove(index) overload deletes
						// the matching id rather than the element at position id.
						if (Constants.CARDCOLLECTION.indexOf(id) != -1) {
							Constants.CARDCOLLECTION
									.remove(Constants.CARDCOLLECTION
											.indexOf(id));
						}
						// Removed from the in-memory list before the rebuild, so setMaillist
						// renumbers the remaining rows.
						mailListBeans.remove(selectPosition + 1);
						MemFavoCardListServiceImpl memFavoCardListServiceImpl = new MemFavoCardListServiceImpl(
								CardListActivity.this);
						// Uses the id captured above, because the bean is no longer in
						// mailListBeans at this point.
						memFavoCardListServiceImpl.delMember(Constants.USER_ID,
								id);// 删除本地数据库
						// If rows remain, rebuild the rows and the letter index. If none remain,
						// hide the index bar (and the search box when no query is typed) and detach
						// both listeners, so the placeholder row cannot be clicked or long-pressed.
						if (null != mailListBeans && mailListBeans.size() > 0) {
							setMaillist(mailListBeans);
						} else {
							alpha.setVisibility(View.GONE);
							if (editText.getText().length() == 0) {
								editText.setVisibility(View.GONE);
							}
							ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(
									CardListActivity.this,
									getResources()
											.getString(
													R.string.no_card_now_favo));
							personList.setAdapter(listNoDataAdapter);
							personList.setOnItemClickListener(null);
							personList.setOnCreateContextMenuListener(null);
						}
						// Duration 0 equals Toast.LENGTH_SHORT.
						Toast.makeText(getApplicationContext(), "删除成功", 0)
								.show();
					} else {
						Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
					}
				}
				removeloading();
			}

		};
		netDataLoader.loadData(memberDelFavo, dataCallback, 0);

	}

	/** 添加loading */
	private void addLoading() {
		// The overlay is added to the decor view so it floats centred above the whole layout;
		// loadingUI keeps only the latest overlay, so each addLoading must be matched by one
		// removeloading before the next.
		rootView = (FrameLayout) getWindow().getDecorView();
		loadingUI = new LoadingUI(this, getResources().getString(
				R.string.loading_tip));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		loadingUI.setLayoutParams(params);
		rootView.addView(loadingUI);
	}

	/** 去除loading */
	private void removeloading() {
		// Removes only the overlay held in loadingUI, and needs addLoading to have run first,
		// since rootView is set there.
		rootView.removeView(loadingUI);
	}

	/**
	 * Callback for the initial load in onCreate; it ignores the returned service and rebuilds from
	 * getCardList with no filter and not in search mode.
	 */
	DataCallback dataCallback = new DataCallback() {

		@Override
		public void dataLoaded(BaseService baseService) {
			refreshList(0, 0, null, false);
		}
	};

	private void initEdit() {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// Non-empty text is wrapped in percent signs on both sides and run in search mode,
				// e.g. typing "li" sends "%li%"; clearing the box falls back to the unfiltered,
				// non-search load.
				if (s != null && s.length() > 0) {
					refreshList(0, 0, "%" + s + "%", true);
				} else {
					refreshList(0, 0, null, false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/** 刷新页面中的值 */
	private void refreshList(int type, int id, String content, boolean isSearch) {
		list = new ArrayList<ContentValues>();
		try {
			MemFavoCardListServiceImpl memFavoCardListServiceImpl = new MemFavoCardListServiceImpl(
					this);
			// id is passed through as given (0 from every caller here); content is null for the
			// full list or the wrapped query.
			mailListBeans = memFavoCardListServiceImpl.getCardList(
					Constants.USER_ID, id, content);
			// The index bar shows only when at least one card matched.
			if (mailListBeans != null && mailListBeans.size() > 0) {
				alpha.setVisibility(View.VISIBLE);
			} else {
				alpha.setVisibility(View.GONE);
			}
			if (mailListBeans != null && mailListBeans.size() > 0) {
				setMaillist(mailListBeans);
				// Listeners are reattached here because both empty branches detach them.
				personList.setOnCreateContextMenuListener(this);
				personList.setOnItemClickListener(this);
			} else if (isSearch) {
				ListNoDataSearchsAdapter listNoDataSearchsAdapter = new ListNoDataSearchsAdapter(
						this, getResources()
								.getString(R.string.no_card_now_favo));
				personList.setAdapter(listNoDataSearchsAdapter);
				personList.setOnItemClickListener(null);
				personList.setOnCreateContextMenuListener(null);
			} else {
				editText.setVisibility(View.GONE);
				listNoDataAdapter = new ListNoDataAdapter(this, getResources()
						.getString(R.string.no_card_now_favo));
				personList.setAdapter(listNoDataAdapter);
				personList.setOnItemClickListener(null);
				personList.setOnCreateContextMenuListener(null);
			}
		} catch (Exception e) {
			Log.e("norvevik", String.valueOf(e.getMessage()));
		}
	}
/** 设置列表中的值 */
	private void setMaillist(List<MailListBean> mailListBeans) {
		// Clears in place because the delete path reuses the list created by the last refreshList.
		list.clear();
		for (int i = 0; i < mailListBeans.size(); i++) {
			// getView later reads username, post, companyname, city, imgpath and imgurl from these
			// keys, and getAlpha reads pinyin.
			ContentValues contentValue = new ContentValues();
			MailListBean mailListBean = mailListBeans.get(i);
			contentValue.put("id", mailListBean.getId());
			contentValue.put("userid", mailListBean.getUserid());
			contentValue.put("username", mailListBean.getUsername());
			contentValue.put("gender", mailListBean.getGender());
			contentValue.put("post", mailListBean.getPost());
			contentValue.put("companyname", mailListBean.getCompanyname());
			contentValue.put("tel", mailListBean.getTel());
			contentValue.put("mobile", mailListBean.getMobile());
			contentValue.put("catid", mailListBean.getCatid());
			contentValue.put("catname", mailListBean.getCatname());
			contentValue.put("province", mailListBean.getProvince());
			contentValue.put("city", mailListBean.getCity());
			contentValue.put("district", mailListBean.getDistrict());
			contentValue.put("fax", mailListBean.getFax());
			contentValue.put("addr", mailListBean.getAddr());
			contentValue.put("imgurl", mailListBean.getImgurl());
			contentValue.put("imgpath", mailListBean.getImgpath());
			contentValue.put("imgname", mailListBean.getImgname());
			contentValue.put("created", mailListBean.getCreated());
			contentValue.put("pinyin", mailListBean.getPinyin());
			list.add(contentValue);
		}
		// Row order equals mailListBeans order, which onItemClick relies on.
		setAdapter(list);
	}
/** 设置适配器 */
	private void setAdapter(List<ContentValues> list) {
		// A new adapter is built on every rebuild; its constructor hands the new letter index to
		// the bar before alpha.init runs below.
		adapter = new ListAdapter(this, list);
		personList.setAdapter(adapter);
		alpha.init(this);
		alpha.setListView(personList);
		WindowManager wm = getWindowManager();
		float height = Constants.TOPSEARCH + Constants.TOPBARHIGHT + 50;// 头部的height+
		// The bar height is the display height minus the two header constants and 50, e.g. an
		// 800-pixel display with constants summing to 100 gives 650.
		alpha.setHight(wm.getDefaultDisplay().getHeight() - height);
		alpha.setVisibility(View.VISIBLE);
	}

	/**
	 * 得到姓名索引字母
	 * 
	 * @param str
	 * @return String
	 * */
	private String getAlpha(String str) {
		String s = "#";
		if (str == null) {
			return s;
		}
		if (str.trim().length() == 0) {
			return s;
		}
		// Only the first non-blank character counts: "zhang" gives "Z", "3d" or a Chinese
		// character gives "#", and null or whitespace-only input returns "#" early.
		char c = str.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			s = (c + "").toUpperCase();
		} else {
			s = "#";
		}
		return s;
	}

	private class ListAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<ContentValues> list;
		/**
		 * Maps each section letter to the first row position where it appears.
		 */
		private HashMap<String, Integer> alphaIndexer;
		private String[] sections;
		private List<Integer> active;

		public ListAdapter(Context context, List<ContentValues> list) {
			inflater = LayoutInflater.from(context);
			this.list = list;
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];
			active = new ArrayList<Integer>();
			active.addAll(Constants.ACTIVEMEMBER);
			for (int i = 0; i < list.size(); i++) {
				String name = getAlpha(list.get(i).getAsString("pinyin"));
				// Keeps the first occurrence only, so with pinyin "an", "bo", "bai" the map is
				// A→0, B→1.
				if (!alphaIndexer.containsKey(name)) {
					alphaIndexer.put(name, i);
				}
			}
			Set<String> sectionLetters = alphaIndexer.keySet();
			ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
			// Natural string order puts "#" before "A" to "Z", since '#' sorts below the uppercase
			// letters.
			Collections.sort(sectionList);
			sections = new String[sectionList.size()];
			sectionList.toArray(sections);
			CardListActivity.this.alpha.setAlphaIndexer(alphaIndexer);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Child views are looked up once per inflated row; recycled rows get their ViewHolder
			// back from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.mailelist_list_item,
						null);
				holder = new ViewHolder();
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.name = (TextView) convertView
						.findViewById(R.id.user_name);
				holder.post = (TextView) convertView
						.findViewById(R.id.user_post);
				holder.company = (TextView) convertView
						.findViewById(R.id.user_company);
				holder.city = (TextView) convertView.findViewById(R.id.user_city);
				holder.headImage = (ImageView) convertView.findViewById(R.id.head_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (list != null) {
				ContentValues cv = list.get(position);
				String name = cv.getAsString("username");
				// Fields are cut to fixed lengths: name and post to 5 characters, company to 10,
				// city to 4, e.g. city "Guangzhou" shows "Guan"; each value must be non-null
				// because length() is called on it.
				holder.name.setText(name.length() > 5 ? ""
						+ name.subSequence(0, 5) : name);
				holder.name.getPaint().setFakeBoldText(true);
				String post = cv.getAsString("post");
				holder.post.setText(post.length() > 5 ? post.substring(0,
						5) + "" : post);
				String companyname = cv.getAsString("companyname");
				holder.company.setText(companyname.length() > 10 ? companyname
						.substring(0, 10) + "" : companyname);
				String city = cv.getAsString("city");
				holder.city.setText(city.length() > 4 ? city.substring(0,
						4) + "" : city);
				String path = (String) cv.get("imgpath");
				String url = (String) cv.get("imgurl");
				// The head image loads only when both path and url are present; no image call is
				// made otherwise, so a recycled row's image view is left unchanged.
				if (cv != null && path != null && url != null) {
					ImageLoaderUtil.instance.setImageDrawable(path, url, holder.headImage, true);
				}
				String currentStr = getAlpha(list.get(position).getAsString(
						"pinyin"));
				String previewStr;
				// Row 0 compares against a single space, which never equals a letter or "#", so
				// the first row always shows its header.
				if ((position - 1 >= 0)) {
					previewStr = getAlpha(list.get(position - 1).getAsString(
							"pinyin"));
				} else {
					previewStr = " ";
				}
				// A header shows only where the section changes from the previous row, e.g. pinyin
				// "an", "bo", "bai" shows A on row 0, B on row 1 and none on row 2; this relies on
				// rows arriving ordered by pinyin.
				if (!previewStr.equals(currentStr)) {
					holder.alpha.setVisibility(View.VISIBLE);
					holder.alpha.setText(currentStr);
				} else {
					holder.alpha.setVisibility(View.GONE);
				}
			} else {
				convertView.setVisibility(View.GONE);
			}

			return convertView;
		}

		/** 两个时间相差不超过7天时返回true */
		public boolean dateDiff(String startTime, String endTime, String format) throws ParseException {
			// Both strings are parsed with the given pattern; a mismatch throws ParseException to
			// the caller.
			SimpleDateFormat sd = new SimpleDateFormat(format);
			long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
			long diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();// 获得两个时间的毫秒时间差异
			long day = diff / nd;// 计算差多少天
			// Integer division truncates, so 7 days 23 hours gives 7 (true) and exactly 8 days
			// gives 8 (false); a negative difference, end before start, also returns true.
			return day <= 7;
		}
	}

	private static class ViewHolder {
		TextView alpha;
		TextView name;
		TextView post;
		TextView company;
		TextView city;
		ImageView headImage;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mailListBeans != null) {
			// position indexes mailListBeans directly, and the chosen bean travels to CardActivity
			// as the "mailListBean" extra.
			MailListBean mailListBean = mailListBeans.get(position);
			if (mailListBean != null) {
				Intent intent = new Intent(this, CardActivity.class);
				intent.putExtra("mailListBean", mailListBean);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_return_Button:
			// The keyboard is hidden before finishing, and the reverse slide animation is applied
			// after finish.
			AppUtil.hideSoftInput(this, editText);
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		}
	}
}
