/*
 * Contact list screen with a search box and an alphabet side bar. onCreate measures the search box
 * into Constants.TOPSEARCH, then NetDataLoader runs MaillistSerivceImpl; when dataLoaded fires,
 * the overlay is removed and refreshList loads every contact. refreshList queries the service by
 * key (null for all, wrapped text while searching), copies each MailListBean into a ContentValues
 * row and installs a ListAdapter. That adapter puts letter headers over the rows and gives the bar
 * a map from each letter to its first row. Tapping a row opens CardActivity with the bean at that
 * position, read from mailListBeans, which refreshList replaces.
 */
package cn.gartenor.ui.maillist;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.maillist.MaillistSerivceImpl;
import cn.gartenor.ui.info.CardActivity;
import cn.gartenor.ui.info.ListNoDataAdapter;
import cn.gartenor.ui.info.ListNoDataSearchsAdapter;
import cn.gartenor.util.AnimCommon;
import cn.gartenor.util.Constants;
import cn.gartenor.util.ImageLoaderUtil;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.OperateUtil;
import cn.evvera.R;
import cn.norvevik.component.LoadingUI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class MailListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private EditText editText;
	private ListView personList;
	private QuickAlphabeticBar alpha;
	private BaseAdapter adapter;
	private ListNoDataAdapter listNoDataAdapter;

	private FrameLayout rootView;
	private LoadingUI loadingUI;
	/**
	 * Hides the soft keyboard when the list is touched and the configuration reports the keyboard
	 * as not hidden. It returns false so the list still receives the touch for scrolling and
	 * clicks.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			Configuration config = getResources().getConfiguration();
			if (config.keyboardHidden == Configuration.KEYBOARDHIDDEN_NO)
				OperateUtil.hideKeyboard(MailListActivity.this);
			return false;
		}
	};
	/**
	 * Latest query result; onItemClick indexes it by position, so it must stay in the same order
	 * as the ContentValues rows in list.
	 */
	private List<MailListBean> mailListBeans;
	private List<ContentValues> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("Activity", this.getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.maillist_layout_main);

		personList = (ListView) this
				.findViewById(R.id.maillist_layout_main_listView);
		personList
				.setOnTouchListener(touchListener);
		personList.setOnItemClickListener(this);
		personList
				.setDivider(getResources().getDrawable(R.drawable.line_image));
		alpha = (QuickAlphabeticBar) findViewById(R.id.fast_scroller_view);
		editText = (EditText) findViewById(R.id.edit);
		// Measures the search box with UNSPECIFIED specs to get its natural height before layout.
		// The height goes into Constants.TOPSEARCH, which setAdapter uses to size the alphabet
		// bar, so this must run before any data is shown.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		editText.measure(w, h);
		Constants.TOPSEARCH = editText.getMeasuredHeight();
		findViewById(R.id.cat_textview).setOnClickListener(this);
		loadAndDisplayAddressBook();
		initEdit();
	}

	/**
	 * The overlay stays up until the loader's callback fires. The callback then removes it and
	 * shows the full list by refreshing with a null key.
	 */
	private void loadAndDisplayAddressBook() {
		NetDataLoader dataLoader = new NetDataLoader();
		addLoading();
		dataLoader.loadData(new MaillistSerivceImpl(this),
				new NetDataLoader.DataCallback() {
					@Override
					public void dataLoaded(BaseService service) {
						removeloading();
						refreshList(0, null, false);
					}
				}, 0);
	}

	private void addLoading() {
		rootView = (FrameLayout) getWindow().getDecorView();
		loadingUI = new LoadingUI(this, getResources().getString(
				R.string.loading_tip));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		loadingUI.setLayoutParams(params);

		rootView.addView(loadingUI);
	}

	private void removeloading() {
		rootView.removeView(loadingUI);
	}

	private void initEdit() {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every text change queries again: typing "li" searches with "%li%", and clearing
				// the box goes back to the full list with isSearch false.
				if (s != null && s.length() > 0) {
					refreshList(0, "%" + s + "%", true);
				} else {
					refreshList(0, null, false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cat_textview:
			// 跳转到分类
			Intent intent = new Intent(this, CatActivity.class);
			startActivity(intent);
			AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
			break;
		}
	}

	/**
	 * Rebuilds list from scratch on each call. The alphabet bar is visible only when the query
	 * returns rows. Any exception is printed and leaves the previous adapter in place.
	 */
	private void refreshList(int type, String content, boolean isSearch) {
		personList.setVisibility(View.VISIBLE);
		list = new ArrayList<ContentValues>();
		try {
			MaillistSerivceImpl maillistSerivceImpl = new MaillistSerivceImpl(
					this);
			mailListBeans = null;
			mailListBeans = maillistSerivceImpl.getmailListBeansByKey(content);
			if (mailListBeans != null && mailListBeans.size() > 0) {
				alpha.setVisibility(View.VISIBLE);
			} else {
				alpha.setVisibility(View.GONE);
			}
			if (mailListBeans != null && mailListBeans.size() > 0) {
				ContentValues contentValue = null;
				// Each bean becomes one ContentValues with the same keys. ListAdapter reads
				// username, post, companyname, city, imgpath, imgurl and pinyin from it.
				for (int i = 0; i < mailListBeans.size(); i++) {
					contentValue = new ContentValues();
					MailListBean mailListBean = mailListBeans.get(i);
					contentValue.put("id", mailListBean.getId());
					contentValue.put("userid", mailListBean.getUserid());
					contentValue.put("username", mailListBean.getUsername());
					contentValue.put("gender", mailListBean.getGender());
					contentValue.put("post", mailListBean.getPost());
					contentValue.put("companyname",
							mailListBean.getCompanyname());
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
				setAdapter(list);
			} else {
				// An empty search keeps the search box and shows the search-specific empty row. An
				// empty full load hides the search box, and nothing in this class makes it visible
				// again.
				if (isSearch) {
					ListNoDataSearchsAdapter listNoDataSearchsAdapter = new ListNoDataSearchsAdapter(
							this, getResources().getString(
									R.string.no_content_now_search));
					personList.setAdapter(listNoDataSearchsAdapter);
				} else {
					editText.setVisibility(View.GONE);
					listNoDataAdapter = new ListNoDataAdapter(this, getResources()
							.getString(R.string.no_content_now));
					personList.setAdapter(listNoDataAdapter);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Building ListAdapter already hands the letter map to the bar through setAlphaIndexer, before
	 * init and setListView run here.
	 */
	private void setAdapter(List<ContentValues> list) {
		adapter = new ListAdapter(this, list);
		personList.setAdapter(adapter);
		alpha.init(MailListActivity.this);
		alpha.setListView(personList);
		WindowManager wm = getWindowManager();
		// The bar height is the screen height minus the search box, bottom bar, top bar and 60.
		// For example, a 1280 display with TOPSEARCH 80, BOTTOMHIGHT 100 and TOPBARHIGHT 90 gives
		// 1280 - 330 = 950.
		float height = Constants.TOPSEARCH + Constants.BOTTOMHIGHT
				+ Constants.TOPBARHIGHT + 60;
		alpha.setHight(wm.getDefaultDisplay().getHeight() - height);
		alpha.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns the upper-cased first character of the trimmed string when it is an ASCII letter,
	 * otherwise "#". Null and blank strings also give "#". For example, " zhang" gives "Z" and
	 * "3d" gives "#". The result is never " ".
	 */
	private String getAlpha(String str) {
		String sortStr = "";
		if (str == null) {
			sortStr = "#";
		} else {
			if (str.trim().length() == 0) {
				sortStr = "#";
			} else {
				char c = str.trim().substring(0, 1).charAt(0);
				Pattern pattern = Pattern.compile("^[A-Za-z]+$");
				if (pattern.matcher(c + "").matches()) {
					sortStr = (c + "").toUpperCase();
				} else {
					sortStr = "#";
				}
			}
		}
		return sortStr;
	}

	/**
	 * Reports every key as unhandled without calling the superclass, so none of Activity's own
	 * onKeyDown handling runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Drops taps whose position falls outside the current mailListBeans, for example after a
		// refresh has changed the result.
		if (mailListBeans == null || position < 0
				|| position >= mailListBeans.size()) {
			return;
		}
		MailListBean mailListBean = mailListBeans.get(position);
		if (mailListBean != null) {
			Intent intent = new Intent(this, CardActivity.class);
			intent.putExtra("mailListBean", mailListBean);
			startActivity(intent);
		}
	}

	/**
	 * Caches a row's subviews on the row's tag, so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		TextView alpha;
		TextView name;
		TextView company;
		ImageView headImage;
		TextView post;
		TextView city;
	}

	/**
	 * Shows one contact per ContentValues row, with a letter header taken from the row's pinyin.
	 */
	private class ListAdapter extends BaseAdapter {
		private HashMap<String, Integer> alphaIndexer;
		private List<ContentValues> list;
		private LayoutInflater inflater;
		private String[] sections;

		@SuppressWarnings("unused")
		public ListAdapter(Context context, List<ContentValues> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			this.alphaIndexer = new HashMap<String, Integer>();
			this.sections = new String[list.size()];
			// Records only the first index of each letter. For example, rows with pinyin "an",
			// "bo", "ai" give A→0 and B→1; the later "ai" does not overwrite A.
			for (int i = 0; i < list.size(); i++) {
				String name = getAlpha(list.get(i).getAsString("pinyin"));
				if (!alphaIndexer.containsKey(name)) {
					alphaIndexer.put(name, i);
				}
			}
			Set<String> sectionLetters = alphaIndexer.keySet();
			ArrayList<String> sectionList = new ArrayList<String>(
					sectionLetters);
			// The sorted letters become sections, and "#" sorts before "A" because its char code
			// is lower.
			Collections.sort(sectionList);
			sections = new String[sectionList.size()];
			sectionList.toArray(sections);

			alpha.setAlphaIndexer(alphaIndexer);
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
			// A view is inflated only when there is none to recycle; otherwise the holder is read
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
				holder.headImage = (ImageView) convertView
						.findViewById(R.id.head_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (this.list != null) {
				ContentValues cv = list.get(position);
				String username = cv.getAsString("username");
				// username, post, companyname and city must be non-null, since length() is called
				// on each. Each is cut to a fixed length: 8, 6, 10 and 4 chars, so a company
				// "ABCDEFGHIJKL" shows as "ABCDEFGHIJ".
				holder.name.setText(username.length() > 8 ? (username + "")
						.subSequence(0, 8) : username);
				holder.name.getPaint().setFakeBoldText(true);
				String post = cv.getAsString("post");
				holder.post.setText(post.length() > 6 ? post.substring(0, 6)
						+ "" : (post + ""));
				String companyname = cv.getAsString("companyname");
				holder.company
						.setText(companyname.length() > 10 ? companyname
								.substring(0, 10) + "" : (companyname + ""));
				String city = cv.getAsString("city");
				holder.city.setText(city.length() > 4 ? city.substring(0, 4)
						+ "" : (city + ""));
				String path = (String) cv.get("imgpath");
				String url = (String) cv.get("imgurl");
				// The default icon is set first, so a recycled row never keeps the previous
				// contact's image while loading or when path or url is null.
				holder.headImage.setImageResource(R.drawable.defaulte_head_icon);
				if (cv != null && path != null && url != null) {
					ImageLoaderUtil.instance.setImageDrawable(path, url,
							holder.headImage, true);
				}
				String currentStr = getAlpha(list.get(position).getAsString(
						"pinyin"));

				// The header shows only when this row's letter differs from the previous row's
				// letter, so consecutive rows with the same letter share one header. The first row
				// compares against " ", which getAlpha never returns, so it always shows its
				// header.
				String previewStr = null;
				if (position - 1 >= 0) {
					previewStr = getAlpha(list.get(position - 1).getAsString(
							"pinyin"));
				} else {
					previewStr = " ";
				}
				if (!previewStr.equals(currentStr)) {
					holder.alpha.setVisibility(View.VISIBLE);
					holder.alpha.setText(currentStr);
				} else {
					holder.alpha.setVisibility(View.GONE);
				}
			} else {
				// When list is null the row is hidden rather than filled.
				convertView.setVisibility(View.GONE);
			}

			return convertView;
		}
	}
}
