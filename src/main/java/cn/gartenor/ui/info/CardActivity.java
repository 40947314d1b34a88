/*
 * Shows a contact card that arrives in the intent as "mailListBean". When Constants.USER_ID is not
 * positive, the phone, email and weibo URL are masked and their action icons hidden; otherwise the
 * call, email, browser and favourite actions are enabled. Every click except close is refused on
 * the user's own card and is otherwise dispatched by view id. Message and collect send a
 * logged-out user to MemberLoginActivity with startActivityForResult, using codes 0 and 1.
 * onActivityResult rebinds the card, and for code 0 with RESULT_OK it opens
 * MemberMsgDetailActivity with sender and receiver ids and images.
 */
package cn.gartenor.ui.info;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.ContactBean;
import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.dataaccess.daoimpl.MemberDaoImpl;
import cn.gartenor.service.member.MemFavoCardListServiceImpl;
import cn.gartenor.service.member.MemberServiceImpl;
import cn.gartenor.ui.browser.BrowserActivity;
import cn.gartenor.ui.differmember.MemberLoginActivity;
import cn.gartenor.ui.member.MemberMsgDetailActivity;
import cn.gartenor.ui.supply.CollectMethod;
import cn.gartenor.util.AnimCommon;
import cn.gartenor.util.Constants;
import cn.gartenor.util.ImageLoaderUtil;
import cn.gartenor.util.OperateUtil;
import cn.evvera.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 名片详情
 *
 */
public class CardActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * 联系人
	 */
	private ImageView contactimg;
	private TextView contactName;
	private TextView contactPost;
	private TextView contactCompany;
	private TextView contactMobile;
	private TextView contactEmail;
	private TextView contactAddr;
	/**
	 * 个人主页
	 */
	private TextView webSite;
	/**
	 * 收藏按钮
	 */
	private ImageView cardCollect;
	/**
	 * 名片对象
	 */
	private MailListBean mailListBean;
	
	/**
	 * Used only by isCollected to look up whether this card is among the current user's
	 * favourites.
	 */
	private MemFavoCardListServiceImpl memFavoCardListServiceImpl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("Activity", this.getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		//去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//加载内容
		setContentView(R.layout.popupwindow);
		//绑定监听事件		
		findViewById(R.id.contact_card_close).setOnClickListener(this);
		//获取传递过来的名片对象
		mailListBean = (MailListBean) getIntent().getSerializableExtra("mailListBean");
		//实例化
		memFavoCardListServiceImpl = new MemFavoCardListServiceImpl(this);
		//初始化相关控件
		initView();
	}
	
	/**格式化Telephone
	 * @param tel
	 * @param hide
	 * @return
	 */
		private String formatTelephone(String tel, boolean hide) {
		String result = "";
		try {
			// A number that starts with "1" and has no dash is split by the greedy groups:
			// "13800138000" gives "138-0013-8000", or "138-****-****" when hidden.
			if (tel.startsWith("1") && tel.indexOf("-") == -1) {
				String expresion = "([0-9]{3})([0-9]{1,4})([0-9]*)";
				String replacement = hide ? "$1-****-****" : "$1-$2-$3";
				Pattern regex = Pattern.compile(expresion);
				Matcher regexMatcher = regex.matcher(tel);
				result = regexMatcher.replaceAll(replacement);
			} else {
				// Other numbers stay unchanged, or when hidden keep only their first three
				// characters plus a fixed mask: "010-12345678" gives "010-****-****".
				result = hide ? tel.substring(0, 3) + "-****-****" : tel;
			}
		} catch (Exception e) {
			// Any exception falls back to the raw input: a null tel yields null, and a hidden tel
			// shorter than three characters comes back unmasked.
			result = tel;
		}
		return result;
	}
	
	/**格式化Email
	 * @param email
	 * @param hide
	 * @return
	 */
	private String formatEmail(String email, boolean hide) {
		String result = "";
		if (hide) {
			result = email.replaceAll("(.+)(@.+)", "****$2");
		} else {
			result = email;
		}
		return result;
	}

	/**格式化新浪微博地址
	 * @param weibo
	 * @param hide
	 * @return
	 */
	private String formatWeibo(String weibo, boolean hide) {
		String result = "";
		if(hide) {
			result = weibo.replaceAll("(https?://)(.+)", "$1****");
		} else {
			result = weibo;
		}
		return result;
	}
	
	/**
	 * Called from onCreate and again from onActivityResult, so after a login every lookup and
	 * binding is redone and fields that were masked show their full values.
	 */
	private void initView(){
		// Without the bean, nothing is bound and no listeners are set beyond the close button wired
		// in onCreate. A member without picture (no image fields) is bound like any other.
		if (mailListBean == null){
			return;
		}else {
			contactimg = (ImageView) findViewById(R.id.contact_card_icon);
			contactName = (TextView) findViewById(R.id.contact_card_name);
			contactPost = (TextView) findViewById(R.id.contact_card_post);
			contactCompany = (TextView) findViewById(R.id.contact_card_company);
			contactMobile = (TextView) findViewById(R.id.contact_card_tel);
			contactEmail = (TextView) findViewById(R.id.contact_card_email);
			webSite = (TextView) findViewById(R.id.contact_card_web);
			contactAddr = (TextView) findViewById(R.id.contact_card_addr);
			// Tapping the bottom area leads to goToMsgDetail through onClick.
			findViewById(R.id.contact_card_bottom_layout).setOnClickListener(this);
			if (mailListBean != null){
				ImageLoaderUtil.instance.setImageDrawable(mailListBean.getImgpath(), mailListBean.getImgurl(), contactimg, true);
				contactName.setText(mailListBean.getUsername() == null ? "" : mailListBean.getUsername());
				contactName.getPaint().setFakeBoldText(true);
				contactPost.setText(mailListBean.getPost() == null ? "" : mailListBean.getPost());
				contactCompany.setText(mailListBean.getCompanyname() == null ? "" : mailListBean.getCompanyname());
				//处理邮件、电话点击事件
				ImageView emailIcon = (ImageView) findViewById(R.id.contact_card_email_icon);
				ImageView telephoneIcon = (ImageView) findViewById(R.id.contact_card_mobile_btn);
				ImageView weiboIcon = (ImageView) findViewById(R.id.contact_card_weibo_arrow);
				String mobile = mailListBean.getTel();
				// TextUtils.isEmpty treats null and "" alike, so both show "---" and hide the
				// icon.
				if (!TextUtils.isEmpty(mobile)) {
					if(Constants.USER_ID > 0) {
						telephoneIcon.setVisibility(View.VISIBLE);
						telephoneIcon.setOnClickListener(this);
						contactMobile.setText(formatTelephone(mobile, false));
					} else {
						telephoneIcon.setVisibility(View.GONE);
						contactMobile.setText(formatTelephone(mobile, true));
					}
					
				} else {
					contactMobile.setText("---");
					telephoneIcon.setVisibility(View.GONE);
				}
				//邮箱地址
				if (!TextUtils.isEmpty(mailListBean.getEmail())) {
					if(Constants.USER_ID > 0) {
						contactEmail.setText(mailListBean.getEmail());
						emailIcon.setVisibility(View.VISIBLE);
						emailIcon.setOnClickListener(this);
					} else {
						contactEmail.setText(formatEmail(mailListBean.getEmail(), true));
						emailIcon.setVisibility(View.GONE);
					}
				} else {
					contactEmail.setText("---");
					emailIcon.setVisibility(View.GONE);
				}
				//微博地址
				if (!TextUtils.isEmpty(mailListBean.getUrl())) {
					if(Constants.USER_ID > 0) {
						webSite.setText(mailListBean.getUrl());
						weiboIcon.setVisibility(View.VISIBLE);
						weiboIcon.setOnClickListener(this);
					} else {
						webSite.setText(formatWeibo(mailListBean.getUrl(), true));
						weiboIcon.setVisibility(View.GONE);
					}
				} else {
					webSite.setText("---");
					weiboIcon.setVisibility(View.GONE);
				}
				//地址
				String province = mailListBean.getProvince() == null ? "" : mailListBean.getProvince();
				String city = mailListBean.getCity() == null ? "" : mailListBean.getCity();
				String district = mailListBean.getDistrict() == null ? "" : mailListBean.getDistrict();
				String addr = mailListBean.getAddr() == null ? "" : mailListBean.getAddr();
				// The parts are joined with no separator, and null parts count as empty, so "---"
				// appears only when all four are null or empty.
				String address = province + city + district + addr;
				if (!TextUtils.isEmpty(address)) {
					contactAddr.setText(address);
				} else {
					contactAddr.setText("---");
				}
			}
	
			//收藏按钮
			cardCollect = (ImageView) findViewById(R.id.contact_card_favo_btn);
			// A card that is already collected shows card_col_ok and gets no listener, so tapping
			// the button does nothing.
			if (Constants.USER_ID > 0) {
				cardCollect.setVisibility(View.VISIBLE);
				if(isCollected()) {
					cardCollect.setImageResource(R.drawable.card_col_ok);
				} else {
					cardCollect.setOnClickListener(this);
				}
			} else {
				cardCollect.setVisibility(View.GONE);
			}
		}
	}
		
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.contact_card_close) {
			finish();
		} else {
			// This check comes before the switch, so on the user's own card every action except
			// close shows a toast instead.
			if (Constants.USER_ID == mailListBean.getUserid()) {
				Toast.makeText(getApplicationContext(), "您不能对自己的名片进行操作", Toast.LENGTH_SHORT).show();
			} else {
				switch (v.getId()) {
				//收藏按钮
				case R.id.contact_card_favo_btn:
					collect();
					break;
				//底部图层，点击跳转到消息详情
				case R.id.contact_card_bottom_layout:
					//跳转到消息详情
					goToMsgDetail();
					break;
				//电话
				case R.id.contact_card_mobile_btn:
					//获得系统TelephonyManager实例
					TelephonyManager  telephony = 
								(TelephonyManager) getSystemService(TELEPHONY_SERVICE);
					// The call goes through only when USER_ID is non-zero and MemberDaoImpl.query
					// returns a stored contact; otherwise the tap does nothing.
					MemberDaoImpl memberDaoImpl = new MemberDaoImpl(this);
					ContactBean bean = memberDaoImpl.query();
					if(Constants.USER_ID!=0&&bean!=null)
					{
						OperateUtil.ringUp(mailListBean.getTel(), this);	
					}
					
					break;
				//email
				case R.id.contact_card_email_icon:
					OperateUtil.sendEmail(mailListBean.getEmail(), "", this);
					break;
				//微博地址
				case R.id.contact_card_weibo_arrow:
					// Opens the card URL in BrowserActivity with the isfromcard flag set.
					Intent intent = new Intent(this,BrowserActivity.class);
					intent.putExtra("url",mailListBean.getUrl());
					intent.putExtra("isfromcard", true);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//刷新页面
		initView();
		switch (requestCode) {
		//'消息'，登录成功
		case 0:
			// -1 equals Activity.RESULT_OK, and code 0 is the one goToMsgDetail uses when it sends
			// the user to log in.
			if(resultCode == -1) {
				//刷新页面
				initView();
				//获取当前登录用户信息
				MemberServiceImpl memberServiceImpl = new MemberServiceImpl(this);
				ContactBean contactBean = null;
				
				contactBean =  memberServiceImpl.query();
				//跳转到消息详情
				if (contactBean != null) {
					Intent intent = new Intent(this,MemberMsgDetailActivity.class);
					intent.putExtra("src_user_id",mailListBean.getUserid());
					intent.putExtra("src_img_url",mailListBean.getImgurl());
					intent.putExtra("src_img_path",mailListBean.getImgpath());
					intent.putExtra("dsn_user_id",contactBean.getUserId());
					intent.putExtra("dsn_img_url",contactBean.getImgUrl());
					intent.putExtra("dsn_img_path",contactBean.getImgPath());
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 消息
	 */
	private void goToMsgDetail() {
		// A logged-out user goes to login with action "message"; the flow continues in
		// onActivityResult under code 0.
		if(Constants.USER_ID == 0) {
			Intent intent = new Intent(this, MemberLoginActivity.class);
			intent.putExtra("action", "message");
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		} else {
			//获取当前登录用户信息
			MemberServiceImpl memberServiceImpl = new MemberServiceImpl(this);
			ContactBean contactBean = null;
			
			contactBean =  memberServiceImpl.query();
			//跳转到消息详情
			if (contactBean != null) {
				Intent intent = new Intent(this,MemberMsgDetailActivity.class);
				//发送端
				intent.putExtra("src_user_id",mailListBean.getUserid());
				intent.putExtra("src_img_url",mailListBean.getImgurl());
				intent.putExtra("src_img_path",mailListBean.getImgpath());
				//接收端
				intent.putExtra("dsn_user_id",contactBean.getUserId());
				intent.putExtra("dsn_img_url",contactBean.getImgUrl());
				intent.putExtra("dsn_img_path",contactBean.getImgPath());
				// Unlike the path after login, this direct path sets isfrom_card and records the
				// transition with AnimCommon.
				intent.putExtra("isfrom_card", true);
				startActivity(intent);
				AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
			}
		}
		
	}

	/**
	 * 是否已收藏
	 */
	private boolean isCollected() {
		boolean isCol = false;
		if (Constants.USER_ID != 0) {
			// The result depends only on whether getCardList returns null, not on the size of the
			// list.
			List<MailListBean> list = memFavoCardListServiceImpl.getCardList(Constants.USER_ID, mailListBean.getId(), null);
			if (list != null) {
				isCol = true;
				return isCol;
			}
		} 
		return isCol;
	}
	
	/**
	 * 收藏
	 */
	private void collect() {
		//判断当前用户是否登陆，未登录状态，先跳转到登录页面
		if(Constants.USER_ID == 0) {
			//跳转到登录页面
			Intent intent = new Intent(this, MemberLoginActivity.class);
			intent.putExtra("action", "collect");
			// Request code 1 gets no special case in onActivityResult beyond the view refresh.
			startActivityForResult(intent, 1);
			//切换动画
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		} else {
			//进入收藏操作
			CollectMethod collectMethod = new CollectMethod();
			// CollectMethod gets the card id, the constant 5, the username, this activity, the
			// favourite button and the bean.
			collectMethod.collect(mailListBean.getId(), 5, mailListBean.getUsername(), this, cardCollect, mailListBean);
		}
		
	}
}
