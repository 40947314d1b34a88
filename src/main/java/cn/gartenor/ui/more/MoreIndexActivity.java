/*
 * Builds the "More" screen: a grid of category icons loaded through MoreCatSerivceImpl with a
 * fixed about-us tile in front, plus a set of fixed actions handled by click. onCreate reads the
 * grade link from the promote_grade preferences, sets the feedback red dot from
 * Constants.FEEDBACK_NUM, then draws the grid with refresh. Each grid tile takes its list position
 * as its view id. onClick uses that id to open ForusActivity for position 0 or ExpandListActivity
 * for a category. The update check in callServer sends a request through NetDataLoader, and its
 * callback either opens UpdateManager with the stored promote_url or shows a dialog saying the app
 * is already newest.
 */
package cn.gartenor.ui.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.autoupgrade.UpdateManager;
import cn.gartenor.dataaccess.bean.MoreCatBean;
import cn.gartenor.protocol.requestBean.ReqBodyApnsBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.more.MoreCatSerivceImpl;
import cn.gartenor.service.push.ApnsServiceimpl;
import cn.gartenor.ui.share.ShareListActivity;
import cn.gartenor.util.AnimCommon;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.ImageLoaderUtil;
import cn.gartenor.util.LocationKeeper;
import cn.gartenor.util.NetDataLoader;
import cn.evvera.R;

import java.util.ArrayList;
import java.util.List;

/*
 *  "更多"界面，包括分享、反馈、推荐、评分、检查更新以及各分类入口
 */
public class MoreIndexActivity extends Activity implements View.OnClickListener {

	/**
	 * Categories shown in the grid. Index 0 holds an empty bean reserved for the about-us tile,
	 * and each tile's view id equals its index here, so onClick can look the bean up directly.
	 */
	private List<MoreCatBean> moreCatBeans;
	private ImageView msgRedPoint;
	/**
	 * Opened in onCreate and read again in the update callback for promote_url.
	 */
	private SharedPreferences sp;
	/**
	 * Grade link read once in onCreate; when it is empty the grade entry is hidden and disabled,
	 * so the tile is not offered without a link.
	 */
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("Activity", this.getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.more_new_index);

		// 申请评分图片是否需要显示
		sp = getSharedPreferences("promote_grade", 0);
		View viewGrade = findViewById(R.id.grade_online);
		url = sp.getString("grade_url", "");
		if (url.equals("")) {
			// INVISIBLE rather than GONE keeps the tile's space, so the surrounding layout does
			// not shift.
			viewGrade.setVisibility(View.INVISIBLE);
			viewGrade.setEnabled(false);
		}

		msgRedPoint = (ImageView) findViewById(R.id.msg_red_point);
		if (Constants.FEEDBACK_NUM > 0)
			setVisPoint(true);
		else
			setVisPoint(false);
		// refresh appends rows to iconBox rather than replacing them; here it runs once per
		// creation.
		refresh();

	}

	/*
	 * 是否显示反馈提示小图片
	 */
	private void setVisPoint(boolean flag) {
		if (flag)
			msgRedPoint.setVisibility(View.VISIBLE);
		else
			msgRedPoint.setVisibility(View.GONE);

	}

	/*
	 * 应用的主要icon区域的绘制
	 */
	private void refresh() {

		LinearLayout iconBox = (LinearLayout) findViewById(R.id.iconBox);
		iconBox.setVisibility(View.VISIBLE);
		MoreCatSerivceImpl moreCatSerivceImpl = new MoreCatSerivceImpl(this);
		moreCatBeans = moreCatSerivceImpl.getMoreCatBeans();
		// A null result is treated as an empty list, so the reserved about-us tile is still drawn.
		if (moreCatBeans == null) {
			moreCatBeans = new ArrayList<MoreCatBean>();
		}
		// 为"关于我们"预留第一个图标
		moreCatBeans.add(0, new MoreCatBean());
		int size = moreCatBeans.size();

		// Rows of four, rounded up: 5 categories plus the reserved tile give size 6, 6 % 4 = 2, so
		// maxRow = 6 / 4 + 1 = 2.
		int maxRow;
		if (size % 4 == 0)
			maxRow = size / 4;
		else
			maxRow = size / 4 + 1;

		LinearLayout[] tmpLinearLayouts = new LinearLayout[maxRow];
		LinearLayout.LayoutParams lineParams;
		lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lineParams.setMargins(0, 5, 0, 15);
		for (int i = 0; i < maxRow; i++) {
			tmpLinearLayouts[i] = new LinearLayout(this);
			tmpLinearLayouts[i].setOrientation(LinearLayout.HORIZONTAL);
			tmpLinearLayouts[i].setLayoutParams(lineParams);
			iconBox.addView(tmpLinearLayouts[i]);
		}
		// Zero width with weight 1 splits each row into four equal columns.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		View viewTmp;
		// Walks every cell of the full grid, not just the items. With size 6 and 2 rows, cells 6
		// and 7 get empty LinearLayout fillers, so the last row's icons keep the same width as
		// those above.
		for (int i = 0; i < maxRow * 4; i++) {
			if (i < size) {
				viewTmp = getLayoutInflater().inflate(R.layout.more_cat_item,
						null);
				ImageView imageView = (ImageView) viewTmp
						.findViewById(R.id.more_cat_icon);
				TextView textView = (TextView) viewTmp
						.findViewById(R.id.more_cat_name);
				if (i == 0) {// 第一个显示"关于我们"的本地图片
					imageView.setImageResource(R.drawable.for_us_icon);
					textView.setText(R.string.for_us);
				} else {
					// Index i matches the list because the reserved bean occupies position 0.
					MoreCatBean moreCatBean = moreCatBeans.get(i);
					ImageLoaderUtil.instance.setImageDrawable("",
							moreCatBean.getImgurl(), imageView, true);
					textView.setText(moreCatBean.getName());
				}
				// The id is the list position; onClick relies on it to map a tap back to
				// moreCatBeans.
				viewTmp.setId(i);
				viewTmp.setOnClickListener(this);
			} else
				viewTmp = new LinearLayout(this);
			viewTmp.setLayoutParams(p);
			// i / 4 picks the row: cells 0 to 3 go in row 0, cells 4 to 7 in row 1.
			tmpLinearLayouts[i / 4].addView(viewTmp);
		}
	}

	/**
	 * Shows a progress dialog and sends one request carrying site id, MAC address and
	 * LocationKeeper's province, city and location; the reply is handled by type. Only type 1 has
	 * a branch, so any other type just dismisses the dialog.
	 */
	private void callServer(final int type) {
		final ProgressDialog loadingDialog = AppUtil.showDialog(this, "\u6b63\u5728\u68c0\u67e5\uff0c\u8bf7\u7a0d\u540e...");
		NetDataLoader loader = new NetDataLoader();
		NetDataLoader.DataCallback callback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService result) {
				final ApnsServiceimpl asi = (ApnsServiceimpl) result;
				// Dismissed before branching, so the dialog closes whatever the type.
				AppUtil.dismissDialog(loadingDialog);
				switch (type) {
				case 1:// 检查更新
					// Connectivity is checked after the reply has arrived; without a network,
					// noInternet shows a toast instead of a dialog.
					if (AppUtil.checkNetworkInfo(MoreIndexActivity.this)) {
						if (asi.isPromote) {
							// The download address comes from the promote_url preference, not from
							// the reply, with an empty default.
							UpdateManager mUpdateManager = new UpdateManager(
									MoreIndexActivity.this, sp.getString(
											"promote_url", ""));
							mUpdateManager.showNoticeDialog();
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									MoreIndexActivity.this);
							builder.setTitle(R.string.no_new_release);
							builder.setMessage(R.string.already_newest_release);
							builder.setNegativeButton(R.string.ok, null);
							Dialog noticeDialog = builder.create();
							noticeDialog.show();
						}
					} else {
						MoreIndexActivity.this.noInternet();
					}
					break;
				}

			}

		};
		ApnsServiceimpl asi = new ApnsServiceimpl(this);
		LocationKeeper lk = new LocationKeeper(this.getApplicationContext());

		ReqBodyApnsBean apnsBean = new ReqBodyApnsBean();
		// The key value is Encry.md5s applied to the site id text followed by Constants.SECKEY.
		apnsBean.setKeyValue(Encry.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY));
		apnsBean.setToken("android");
		apnsBean.setPro(lk.getProvince());
		apnsBean.setCity(lk.getCity());
		apnsBean.setSiteid(Constants.SITE_ID);
		apnsBean.setMacAddres(Constants.MAC_ADDRESS);
		apnsBean.setLocation(lk.getLocation());
		apnsBean.setMobile("");
		asi.setReqBodyApnsBean(apnsBean);
		loader.loadData(asi, callback, 0);
	}

	private void noInternet() {
		Toast toast = Toast.makeText(MoreIndexActivity.this,
				getResources().getString(R.string.no_internet),
				Toast.LENGTH_SHORT);
		// A vertical margin of 0.3 lifts the toast by 30% of the container height.
		toast.setMargin(0.0f, 0.3f);
		toast.show();
	}

	@Override
	public void onClick(View v) {
		// Id 0 is the reserved about-us tile; any other id is a category index assigned in
		// refresh.
		Intent intent = null;
		switch (v.getId()) {
		case 0:
			intent = new Intent(this, ForusActivity.class);
			break;
		default:
			MoreCatBean tmp = moreCatBeans.get(v.getId());
			// Only a non-null bean opens ExpandListActivity, passing its id and name as catid and
			// catname.
			if (tmp != null) {
				intent = new Intent(this, ExpandListActivity.class);
				intent.putExtra("catid", tmp.getId());
				intent.putExtra("catname", tmp.getName());
			}
			break;
		}

		if (intent != null) {
			startActivity(intent);
			AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
		}
	}

	/*
	 * 在原icon区域之外的几个action的处理：微博、意见反馈、推荐、分享、检查更新、评分
	 */
	public void click(View v) {
		// Public and taking a View, the signature a layout onClick attribute needs. Only the share
		// case returns early; the others fall through to the shared start-and-slide code below.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.weibo:
			intent = new Intent(this, WeiboActivity.class);
			break;
		case R.id.reaction_layout:
			// Opening feedback clears the global counter and hides the dot, so the dot also stays
			// hidden the next time onCreate runs.
			Constants.FEEDBACK_NUM = 0;
			setVisPoint(false);
			intent = new Intent(this, ReactionActicity.class);
			break;
		case R.id.recom_soft_new:
			intent = new Intent(this, RecomSoftActicity.class);
			break;

		case R.id.share_to_friend:
			intent = new Intent(this, ShareListActivity.class);
			// Passes infoType -1, the app name and the app icon path. This case starts
			// ShareListActivity itself with an upward animation and returns, skipping the slide
			// animation below.
			intent.putExtra("infoType", -1);
			intent.putExtra("title", getString(R.string.app_name));
			String path = AppUtil.getAppIconPath(this);
			intent.putExtra("path", path);
			startActivity(intent);
			AnimCommon.set(R.anim.push_up_in, R.anim.translate_state);
			return;
		case R.id.promote_online:
			// Leaves intent null; the outcome is shown later by callServer's callback.
			callServer(1);
			break;

		case R.id.grade_online:
			// Uses the link read in onCreate; the entry is hidden when that link was empty.
			Uri uri = Uri.parse(url);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			break;

		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
			AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports every key as unhandled and does not call super, so Activity's own onKeyDown
		// handling is skipped.
		return false;
	}
}
