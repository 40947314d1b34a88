/*
 * Shows the signed-in member's profile and routes taps to related member screens. The member comes
 * from the "member" extra or, failing that, from a local query, and initView writes it into the
 * header fields and binds one shared click listener to the buttons. Only the edit screen is
 * started for a result; onActivityResult swaps in the returned member and refreshes the view and
 * avatar. The cancel button resets the global login state, clears the stored member data,
 * broadcasts a logout and opens the login screen. Window transitions are added by overriding
 * startActivityForResult and finish.
 */
package cn.gartenor.ui.differmember;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.ContactBean;
import cn.gartenor.service.member.MemberRegisterServiceImpl;
import cn.gartenor.service.member.MemberServiceImpl;
import cn.gartenor.ui.maillist.CardListActivity;
import cn.gartenor.ui.member.MemberAlterPwdActivity;
import cn.gartenor.ui.member.MemberCrcodeActivity;
import cn.gartenor.ui.member.MemberEditActivity;
import cn.gartenor.ui.member.MemberFavoriteActivity;
import cn.gartenor.ui.member.MemberMsgCenterActivity;
import cn.gartenor.ui.platform.MyAtListActivity;
import cn.gartenor.util.Constants;
import cn.gartenor.util.ImageLoaderUtil;
import cn.evvera.R;

/**
 * 用户中心Activity，此类实现前台页面的跳转管理
 * 
 */
public class MemberCenterActivity extends BaseActivity {

	private View cancelBtn;
	private TextView memberName, memberPost, memberLevel;
	/**
	 * May stay null when no extra was passed and the local query finds nothing; the click handler
	 * and initView check for that.
	 */
	private ContactBean contact;
	private TextView contactCol;
	private TextView storeCol;
	private TextView infoCol;
	/**
	 * Copied from contact in initView and stays 0 until a member is loaded; it is sent to the
	 * message center.
	 */
	private int userId;
	private TextView msgCenter;
	private TextView crCode;
	private TextView msgCount;
	private ImageView headIcon;
	/**
	 * Request code for the edit screen, matched in onActivityResult.
	 */
	static final int EDIT_OK = 321;

	/**
	 * One listener serves every clickable view; the switch on the view id picks the action, and
	 * ids with no case do nothing.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_button_id:
				finish();
				break;
			case R.id.member_info_layout:
				Intent intent = new Intent(MemberCenterActivity.this,
						MemberEditActivity.class);
				// The whole member is passed so the edit screen starts from the current values;
				// its result returns through onActivityResult under EDIT_OK.
				intent.putExtra("member", contact);
				// 将中心获得的用户信息传递给编辑页面
				startActivityForResult(intent, EDIT_OK);
				break;
			case R.id.my_at_center:
				Intent intent2 = new Intent(MemberCenterActivity.this,
						MyAtListActivity.class);
				startActivity(intent2);
				break;
			case R.id.message_center:
				Intent intent1 = new Intent(MemberCenterActivity.this,
						MemberMsgCenterActivity.class);
				intent1.putExtra("dsn_user_id", userId);
				// Avatar extras are only added when a member is known, while userId is always sent
				// and is 0 when none is.
				if (contact != null) {
					intent1.putExtra("dsn_img_url", contact.getImgUrl());
					intent1.putExtra("dsn_img_path", contact.getImgPath());
				}
				startActivity(intent1);
				break;
			case R.id.crcode:
				Intent intentCode = new Intent(MemberCenterActivity.this,
						MemberCrcodeActivity.class);
				intentCode.putExtra("member", contact);
				startActivity(intentCode);
				break;
			case R.id.contact_col:
				Intent intentCol = new Intent(getApplicationContext(),
						CardListActivity.class);
				startActivity(intentCol);
				break;
			case R.id.store_col:
				// The three favorite entries open the same screen and differ only in the type
				// extra: 1 for store_col, 2 for product_col, 3 for info_col.
				Intent intentStore = new Intent(MemberCenterActivity.this,
						MemberFavoriteActivity.class);
				intentStore.putExtra("type", 1);
				intentStore.putExtra("member", contact);
				startActivity(intentStore);
				break;
			case R.id.info_col:
				Intent intentInfo = new Intent(MemberCenterActivity.this,
						MemberFavoriteActivity.class);
				intentInfo.putExtra("type", 3);
				intentInfo.putExtra("member", contact);
				startActivity(intentInfo);
				break;
			case R.id.product_col:
				Intent intentProduct = new Intent(MemberCenterActivity.this,
						MemberFavoriteActivity.class);
				intentProduct.putExtra("type", 2);
				intentProduct.putExtra("member", contact);
				startActivity(intentProduct);
				break;
			case R.id.alert_pwd:
				Intent intentPwd = new Intent(MemberCenterActivity.this,
						MemberAlterPwdActivity.class);
				intentPwd.putExtra("login_name",
						contact != null ? contact.getLoginName() : null);
				startActivity(intentPwd);
				break;
			case R.id.cancel_btn:
				// 取消登录,关闭登录状态及删除本地会员信息
				Constants.isNeedLogin = true;
				MemberRegisterServiceImpl registerService = new MemberRegisterServiceImpl(
						MemberCenterActivity.this);
				registerService.delete();
				SharedPreferences memberPreferences = getSharedPreferences(
						"member_key", Context.MODE_PRIVATE);
				memberPreferences.edit().clear().commit();
				// USER_ID is reset to 0 together with isNeedLogin, and the broadcast lets any
				// registered receiver react to the logout.
				Constants.USER_ID = 0;
				Intent broad = new Intent("com.huazhong.action.logout");
				sendBroadcast(broad);
				Intent intentLogin = new Intent(MemberCenterActivity.this,
						MemberLoginActivity.class);
				startActivity(intentLogin);
				// Finishing after starting the login screen takes the center off the back stack,
				// so going back from login does not return here.
				finish();
				break;

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("Activity", this.getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_center);
		contact = (ContactBean) getIntent().getSerializableExtra("member");

		// 未传入会员信息时从本地查询
		if (contact == null) {
			MemberServiceImpl service = new MemberServiceImpl(this);
			contact = service.query();
		}
		// initView needs contact set first, since it fills the header and userId from it.
		initView();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return is handled; leaving the edit screen any other way keeps the
		// shown data.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case EDIT_OK:
				if (data != null) {
					ContactBean member = (ContactBean) data
							.getSerializableExtra("member");
					if (member != null) {
						// contact is replaced before the url step, so a new image URL is stored on
						// the returned member and not on the old one.
						contact = member;
						initView();
					}
					String url = data.getStringExtra("url");
					// A non-empty url means a new avatar; it is saved on contact and loaded into
					// headIcon with the stored image path.
					if (url != null && !url.equals("")) {
						contact.setImgUrl(url);
						ImageLoaderUtil.instance.setImageDrawable(
								contact.getImgPath(), url, headIcon, true);
					}

				}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Called from onCreate and again after an edit; rebinding the same listener does no harm, and
	 * the header text is only overwritten when contact is non-null.
	 */
	private void initView() {
		findViewById(R.id.back_button_id).setOnClickListener(onClickListener);
		findViewById(R.id.member_info_layout).setOnClickListener(
				onClickListener);
		findViewById(R.id.product_col).setOnClickListener(onClickListener);
		findViewById(R.id.my_at_center).setOnClickListener(onClickListener);
		findViewById(R.id.alert_pwd).setOnClickListener(onClickListener);
		headIcon = (ImageView) findViewById(R.id.head_icon);
		if (contact != null && contact.getImgUrl() != null && !contact.getImgUrl().equals("")) {
			ImageLoaderUtil.instance.setImageDrawable(contact.getImgPath(),
					contact.getImgUrl(), headIcon, true);
		}
		cancelBtn = findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(onClickListener);

		memberName = (TextView) findViewById(R.id.member_name);
		memberPost = (TextView) findViewById(R.id.member_post);
		memberLevel = (TextView) findViewById(R.id.member_level);
		if (contact != null) {
			userId = contact.getUserId();
			memberName.setText(contact.getUserName());
			memberPost.setText(contact.getPost());
			// The company name is what fills the level field.
			memberLevel.setText(contact.getCompanyName());
		}

		crCode = (TextView) findViewById(R.id.crcode);
		crCode.setOnClickListener(onClickListener);

		contactCol = (TextView) findViewById(R.id.contact_col);
		contactCol.setOnClickListener(onClickListener);

		msgCenter = (TextView) findViewById(R.id.message_center);
		msgCenter.setOnClickListener(onClickListener);

		storeCol = (TextView) findViewById(R.id.store_col);
		storeCol.setOnClickListener(onClickListener);

		infoCol = (TextView) findViewById(R.id.info_col);
		infoCol.setOnClickListener(onClickListener);

		msgCount = (TextView) findViewById(R.id.message_count);
		// MSGCOUNT is a global counter: 0 or less hides the badge, and a value such as 3 shows
		// "3".
		if (Constants.MSGCOUNT > 0) {
			msgCount.setText(Constants.MSGCOUNT + "");
			msgCount.setVisibility(View.VISIBLE);
		} else {
			msgCount.setVisibility(View.GONE);
		}
	}

	/**
	 * 封装startActivityForResult函数，实现切换窗口时动画效果
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// Set right after starting the activity so this slide replaces the default transition for
		// the switch.
		this.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}

	/**
	 * 关闭窗口时的动画效果
	 */
	@Override
	public void finish() {
		super.finish();
		// Set after super.finish so closing uses the reversed slide.
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

}
