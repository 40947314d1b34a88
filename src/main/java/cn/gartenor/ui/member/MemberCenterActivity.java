/*
 * Shows the signed-in member's profile and a menu that opens messages, the QR card, contacts,
 * favorites, mentions and password change. The member comes from the "member" intent extra, or
 * from MemberServiceImpl.query() when that extra is absent. The screen runs two activity groups
 * deep: its grandparent is cast to AppMainActivity to keep that screen's red badge in step with
 * Constants.MSGCOUNT. Logging out swaps the login screen's view into the parent group's window. A
 * receiver registered at the end of initView and unregistered in onDestroy handles four custom
 * actions: refresh the badge, log out, update the avatar, or reload the profile.
 */
package cn.gartenor.ui.member;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.ContactBean;
import cn.gartenor.service.member.MemberRegisterServiceImpl;
import cn.gartenor.service.member.MemberServiceImpl;
import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.ui.maillist.CardListActivity;
import cn.gartenor.ui.platform.MyAtListActivity;
import cn.gartenor.util.AnimCommon;
import cn.gartenor.util.Constants;
import cn.gartenor.util.ImageLoaderUtil;
import cn.evvera.R;

public class MemberCenterActivity extends BaseActivity {

	private TextView memberName, memberPost, memberLevel, msgCount;

	private ImageView headIcon;

	private TextView msgCenter, crCode, contactCol, storeCol, infoCol;

	private RelativeLayout infoLayout;

	private View cancelBtn;

	private ContactBean contact;

	/**
	 * Copied from the contact in initData and sent as "dsn_user_id" to the message center; it
	 * stays 0 when there is no contact.
	 */
	private int userId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("Activity",this.getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_center);
		contact = (ContactBean) getIntent().getSerializableExtra("member");
		// initView calls contact.getImgUrl() without a null check, so one of these two sources has
		// to supply a member.
		if (contact == null) {
			MemberServiceImpl service = new MemberServiceImpl(this);
			contact = service.query();
		}
		
		initView();
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in registBroad; initView runs once from onCreate, so there
		// is one registration to undo.
		unregisterReceiver(broadcast);
		super.onDestroy();
	}

	private void initView() {
		findViewById(R.id.back_button_id).setVisibility(View.GONE);
		findViewById(R.id.product_col).setOnClickListener(onClickListener);
		findViewById(R.id.my_at_center).setOnClickListener(onClickListener);
		findViewById(R.id.alert_pwd).setOnClickListener(onClickListener);
		headIcon = (ImageView) findViewById(R.id.head_icon);
		// Only a non-empty image URL loads the avatar and publishes its path and URL to the shared
		// Constants fields.
		if (contact.getImgUrl() != null && !contact.getImgUrl().equals("")) {
			Constants.USER_IMAGE = contact.getImgPath();
			Constants.USER_URL = contact.getImgUrl();
			ImageLoaderUtil.instance.setImageDrawable(contact.getImgPath(), contact.getImgUrl(), headIcon, true);
		}

		infoLayout = (RelativeLayout) findViewById(R.id.member_info_layout);
		infoLayout.setOnClickListener(onClickListener);
		cancelBtn = findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(onClickListener);
		memberName = (TextView) findViewById(R.id.member_name);
		memberPost = (TextView) findViewById(R.id.member_post);
		memberLevel = (TextView) findViewById(R.id.member_level);

		msgCenter = (TextView) findViewById(R.id.message_center);
		msgCenter.setOnClickListener(onClickListener);
		crCode = (TextView) findViewById(R.id.crcode);
		crCode.setOnClickListener(onClickListener);
		contactCol = (TextView) findViewById(R.id.contact_col);
		contactCol.setOnClickListener(onClickListener);
		TextView tvMyAt = (TextView) findViewById(R.id.my_at_center);
		tvMyAt.setOnClickListener(onClickListener);
		storeCol = (TextView) findViewById(R.id.store_col);
		storeCol.setOnClickListener(onClickListener);
		infoCol = (TextView) findViewById(R.id.info_col);
		infoCol.setOnClickListener(onClickListener);
		msgCount = (TextView) findViewById(R.id.message_count);
		// The badge shows only a positive count: MSGCOUNT 3 shows "3", and 0 hides the badge.
		if (Constants.MSGCOUNT > 0) {
			msgCount.setText(Constants.MSGCOUNT + "");
			msgCount.setVisibility(View.VISIBLE);
		} else {
			msgCount.setVisibility(View.GONE);
		}
		// The text views must be found before initData fills them, and the receiver is registered
		// last, once every view it touches exists.
		initData();
		registBroad();
	}

	private void initData() {
		// Also re-run by the edit.ok broadcast with the new contact, which refreshes only the text
		// fields, not the avatar.
		if (contact != null) {
			userId = contact.getUserId();
			memberName.getPaint().setFakeBoldText(true);
			memberName.setText(contact.getUserName());
			memberPost.setText(contact.getPost());
			memberLevel.setText(contact.getCompanyName());
		}
	}

	private void registBroad() {
		// One receiver covers all four actions; onReceive tells them apart by the action string.
		IntentFilter filter = new IntentFilter("com.huazhong.remove.red.point");
		filter.addAction("com.huazhong.action.logout");
		filter.addAction("com.huazhong.action.up.headicon");
		filter.addAction("com.huazhong.action.edit.ok");
		registerReceiver(broadcast, filter);
	}

	/**
	 * Request code used when opening MemberEditActivity.
	 */
	static final int EDIT_OK = 321;
	private BroadcastReceiver broadcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.huazhong.remove.red.point")) {
				// The cast assumes the grandparent of this activity is AppMainActivity.
				AppMainActivity main = (AppMainActivity) getParent().getParent();
				if (Constants.MSGCOUNT > 0) {
					msgCount.setText(Constants.MSGCOUNT + "");
					msgCount.setVisibility(View.VISIBLE);
					// The same count is mirrored onto the main screen's red point so both badges
					// agree.
					main.redPointImg.setText(new StringBuilder().append(Constants.MSGCOUNT).toString());
					main.setPointVisible(true);
				} else {
					msgCount.setVisibility(View.GONE);
					main.setPointVisible(false);
				}
			} else if (action.equals("com.huazhong.action.logout")) {
				// Logout from elsewhere reuses the cancel button's click, so both paths clear the
				// same state.
				cancelBtn.performClick();
			} else if (action.equals("com.huazhong.action.up.headicon")) {
				// Only the URL is replaced; the image path stays the one from the current contact.
				contact.setImgUrl(intent.getStringExtra("url"));
				ImageLoaderUtil.instance.setImageDrawable(contact.getImgPath(), contact.getImgUrl(), headIcon, true);
			} else if (action.equals("com.huazhong.action.edit.ok")) {
				// The contact is replaced by the broadcast's "member" extra before initData
				// re-runs.
				contact = (ContactBean) intent.getSerializableExtra("member");
				initData();
			}

		}
	};

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent;
			// The grandparent is fetched and cast on every click, although only the cancel branch
			// uses it.
			AppMainActivity main = (AppMainActivity) getParent().getParent();
			switch (v.getId()) {
			case R.id.my_at_center:
				intent = new Intent(MemberCenterActivity.this, MyAtListActivity.class);
				MemberCenterActivity.this.startActivity(intent);
				break;
			case R.id.contact_col:
				intent = new Intent(getApplicationContext(), CardListActivity.class);
				MemberCenterActivity.this.startActivity(intent);
				break;
			case R.id.member_info_layout:
				intent = new Intent(MemberCenterActivity.this, MemberEditActivity.class);
				intent.putExtra("member", contact);
				MemberCenterActivity.this.startActivityForResult(intent, EDIT_OK);
				break;
			case R.id.crcode:
				intent = new Intent(MemberCenterActivity.this, MemberCrcodeActivity.class);
				intent.putExtra("member", contact);
				MemberCenterActivity.this.startActivity(intent);
				break;
			case R.id.message_center:
				intent = new Intent(MemberCenterActivity.this, MemberMsgCenterActivity.class);
				// userId is sent even when contact is null, in which case it is 0 and no image
				// extras are added.
				intent.putExtra("dsn_user_id", userId);
				if (contact != null) {
					intent.putExtra("dsn_img_url", contact.getImgUrl());
					intent.putExtra("dsn_img_path", contact.getImgPath());
				}
				MemberCenterActivity.this.startActivity(intent);
				break;
			case R.id.store_col:
				intent = new Intent(MemberCenterActivity.this, MemberFavoriteActivity.class);
				// MemberFavoriteActivity is told what to list by "type": 1 from store_col here, 3
				// from info_col and 2 from product_col below.
				intent.putExtra("type", 1);
				intent.putExtra("member", contact);
				MemberCenterActivity.this.startActivity(intent);
				break;
			case R.id.info_col:
				intent = new Intent(MemberCenterActivity.this, MemberFavoriteActivity.class);
				intent.putExtra("type", 3);
				intent.putExtra("member", contact);
				MemberCenterActivity.this.startActivity(intent);
				break;
			case R.id.product_col:
				intent = new Intent(MemberCenterActivity.this, MemberFavoriteActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("member", contact);
				MemberCenterActivity.this.startActivity(intent);
				break;
			case R.id.alert_pwd:
				// 修改密碼界面
				intent = new Intent(MemberCenterActivity.this, MemberAlterPwdActivity.class);
				// MemberAlterPwdActivity reads this extra as the username for its request.
				intent.putExtra("login_name", contact.getLoginName());
				MemberCenterActivity.this.startActivity(intent);
				break;
			case R.id.cancel_btn:
			    // Logout order: set the login flag, delete the registration record, clear the
			    // "member_key" preferences, zero the user id and message count, then hide both
			    // badges.
			    Constants.isNeedLogin = true;

				MemberRegisterServiceImpl registerService = new MemberRegisterServiceImpl(
						MemberCenterActivity.this);
				registerService.delete();

				SharedPreferences memberPreferences = getSharedPreferences("member_key", Context.MODE_PRIVATE);
				memberPreferences.edit().clear().commit();

				Constants.USER_ID = 0;
				Constants.MSGCOUNT = 0;
				msgCount.setVisibility(View.GONE);
				main.setPointVisible(false);
				intent = new Intent(MemberCenterActivity.this, MemberLoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Swap the login screen's view into the parent group in place of this one
				Window window = ((ActivityGroup) getParent()).getLocalActivityManager().startActivity("login", intent);
				View view = window.getDecorView();
				FrameLayout frameLayout = (FrameLayout) getParent().getWindow().getDecorView();
				// Every child of the parent's decor view is removed first, so only the login
				// window remains visible.
				frameLayout.removeAllViews();
				frameLayout.addView(view);
				break;
			}
		}
	};

	/**
	 * Every startActivityForResult call from this screen also passes the
	 * push_right_in/push_left_out pair to AnimCommon.set.
	 */
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false without calling super, so the default back handling, which finishes
		// the activity, does not run here.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
