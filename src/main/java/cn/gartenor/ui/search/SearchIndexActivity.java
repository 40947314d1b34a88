/*
 * Search entry screen: the user picks a search kind on a spinner and types a keyword, and each
 * edit or spinner change reloads the saved keywords matching that kind and text through
 * SearchServiceImpl.getAlertKeyword. Pressing the search button saves the keyword with its kind,
 * then opens SearchResultActivity with both as extras; tapping a saved keyword fills the box and
 * triggers the same button. The fields searchtype and keyWords are shared state written by the
 * listeners and read by the button handler.
 */
package cn.gartenor.ui.search;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.AlertBean;
import cn.gartenor.service.search.SearchServiceImpl;
import cn.gartenor.util.AppUtil;
import cn.evvera.R;

import java.util.List;

public class SearchIndexActivity extends BaseActivity {

	private EditText searchEdit;
	private ImageView goImageView;
	/**
	 * Holds 1 or 3; the intent extra, the spinner and the text watcher all write it.
	 */
	private int searchtype;
	String keyWords;
	private Spinner search_type;
	private ListView alertListView;
	private List<AlertBean> alertList;
	private AlertListAdapter alertListAdapter;
	private ImageView backBtn;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try {
			setContentView(R.layout.search_index);

			Intent intentFrom = getIntent();
			// 搜索类型
			int searchtype_item = intentFrom.getIntExtra("searchtype", 0);

			// The extra maps 1 to kind 1 and anything else to 3; the raw extra also picks the
			// spinner slot below, so extra 1 selects slot 1, which the spinner listener also maps
			// to 1, and extra 0 selects slot 0, mapped to 3.
			if (searchtype_item == 1) {
				this.searchtype = 1;
			} else {
				this.searchtype = 3;
			}
			this.keyWords = "";

			backBtn = (ImageView) findViewById(R.id.top_return_Button);
			backBtn.setOnClickListener(this.onClickListener);

			this.search_type = (Spinner) this.findViewById(R.id.search_type);
			this.search_type.setSelection(searchtype_item);

			searchEdit = (EditText) this.findViewById(R.id.search_editView);
			goImageView = (ImageView) this.findViewById(R.id.search_Button);
			goImageView.setOnClickListener(onClickListener);

			alertListView = (ListView) this.findViewById(R.id.alert_listview);
			alertListView.setOnItemClickListener(listItemClickListener);

			initListener();

			// Fills the saved-keyword list once at start, using the empty keyword.
			searchKeyAction(this.searchtype, keyWords);
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		}
	}

	private void initListener() {
		this.searchEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				keyWords = s.toString();

				// Here the kind comes from the selected label's text; a label matching neither
				// string leaves searchtype as it was.
				String typeString = search_type.getSelectedItem().toString();

				if (typeString.equals("单位")) {
					searchtype = 1;
				} else if (typeString.equals("名片")) {
					searchtype = 3;
				}
				searchKeyAction(searchtype, keyWords);
			}
		});

		this.search_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Slot 0 means kind 3 and any other slot means kind 1, the same mapping onCreate
				// relies on.
				if (position == 0) {
					searchtype = 3;
				} else {
					searchtype = 1;
				}
				searchKeyAction(searchtype, keyWords);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search_Button:
				// Nothing is saved or searched for an empty or null keyword; the keyword is passed
				// on untrimmed, and SearchResultActivity trims it.
				if (keyWords != null && !keyWords.equals("")) {

					SearchServiceImpl uiService = new SearchServiceImpl(
							SearchIndexActivity.this);
					AlertBean alertBean = new AlertBean();
					alertBean.setType(searchtype);
					alertBean.setKeywords(keyWords);
					uiService.InsertKeywords(alertBean);

					Intent intent = new Intent(SearchIndexActivity.this,
							SearchResultActivity.class);
					intent.putExtra("searchtype", searchtype);
					intent.putExtra("keyWords", keyWords);
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_left_out);
				} else {
					// 错误提示
					Toast toast = Toast.makeText(SearchIndexActivity.this,
							SearchIndexActivity.this.getResources().getString(
									R.string.pls_input_content),
							Toast.LENGTH_SHORT);
					toast.setMargin(0, (float) 0.5);
					toast.show();
				}
				break;
			case R.id.top_return_Button: {
				AppUtil.hideSoftInput(SearchIndexActivity.this, searchEdit);
				setResult(RESULT_OK, null);
				SearchIndexActivity.this.finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
			}
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 搜索点击事件
			if (view.getTag() != null && view.getTag() instanceof AlertBean) {
				AlertBean alertBean = (AlertBean) view.getTag();
				// setText fires afterTextChanged, which sets keyWords and searchtype before
				// performClick runs the button handler, so the order of these two calls matters.
				SearchIndexActivity.this.searchEdit.setText(alertBean
						.getKeywords());
				goImageView.performClick();
			}
		}
	};

	private void searchKeyAction(int search_type, String searchStr) {
		// 搜索类型，1：单位；3：名片
		// 搜素内容

		if (searchStr != null) {
			try {
				SearchServiceImpl uiService = new SearchServiceImpl(
						SearchIndexActivity.this);
				// Each call builds a new adapter around the fetched list and replaces the old one,
				// so AlertListAdapter's delete handler works on this latest list.
				alertList = uiService.getAlertKeyword(search_type, searchStr);

				alertListAdapter = new AlertListAdapter(
						SearchIndexActivity.this, alertList);
				alertListView.setAdapter(alertListAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// DEL键不关闭界面
		if (keyCode != KeyEvent.KEYCODE_DEL) {
			AppUtil.hideSoftInput(SearchIndexActivity.this, searchEdit);
			setResult(RESULT_OK, null);
			SearchIndexActivity.this.finish();
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
		}
		return false;
	}
}
