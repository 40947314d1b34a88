/*
 * Shows one store's detail screen, built from a StoreInfoBean passed in the launching Intent under
 * "storeinfo". The header shows the logo, name, phone and address. A tab area loads the about-us
 * text at start and the product and wanted lists on their first selection. A sliding contact card
 * is filled from a network lookup of the store owner. onCreate must read the bean before getInfo
 * and initView, and initTabHost must run before initDefaultTab, which computes tabContentMinHeight
 * for every later size check. Results come back through NetDataLoader DataCallback objects that
 * write the shared fields (mailListBean, productList, requireList) and remove the shared loadingUI
 * overlay.
 */
package cn.gartenor.ui.store;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseTabActivity;
import cn.gartenor.common.FileLog;
import cn.gartenor.dataaccess.bean.ContactBean;
import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.dataaccess.daoimpl.MemberDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyLookMemberBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberFavoBean;
import cn.gartenor.protocol.responseBean.RspBodyLookMemberBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.member.MemFavoCardListServiceImpl;
import cn.gartenor.service.member.MemFavoStoreListServiceImpl;
import cn.gartenor.service.member.MemberFavoServiceImpl;
import cn.gartenor.service.member.MemberServiceImpl;
import cn.gartenor.service.store.CompanyInfoServiceImpl;
import cn.gartenor.service.store.LookMemberServiceImpl;
import cn.gartenor.service.store.MySupplyInfoServiceImpl;
import cn.gartenor.service.store.MyWantedInfoServiceImpl;
import cn.gartenor.ui.browser.BrowserActivity;
import cn.gartenor.ui.differmember.MemberLoginActivity;
import cn.gartenor.ui.info.ListNoDataAdapter;
import cn.gartenor.ui.info.ListNoDataSearchsAdapter;
import cn.gartenor.ui.member.MemberMsgDetailActivity;
import cn.gartenor.ui.platform.NavigationActivity;
import cn.gartenor.ui.share.ShareListActivity;
import cn.gartenor.ui.supply.CollectMethod;
import cn.gartenor.ui.supply.SupplyDetailActivity;
import cn.gartenor.ui.wanted.WantedDetailActivity;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.ImageLoaderUtil;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.NetDataLoader.DataCallback;
import cn.gartenor.util.OperateUtil;
import cn.evvera.R;
import cn.norvevik.component.LinearLayoutForListView;
import cn.norvevik.component.LoadingUI;
import cn.norvevik.component.ScrollViewListener;
import cn.norvevik.component.YLScrollView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 店铺详情页（展示店铺信息、产品、求购及名片）
 */
public class StoreDetailActivity extends BaseTabActivity implements ScrollViewListener, OnClickListener {
	// header
	private RelativeLayout topBarLayout;
	/**
	 * Tab button row inside the scrolling content; listener resets its children together with
	 * tabTopFake's by index, so both rows must hold the same number of Button children.
	 */
	private LinearLayout tabTop;
	/**
	 * Copy of the tab row that scrollViewListener shows once the page scrolls past
	 * storeBaseInfoLayout, so the tabs stay reachable at the top.
	 */
	private LinearLayout tabTopFake;
	private YLScrollView scrollView;
	private ImageView ivBack;
	private ImageView ivStoreLogo;
	private ImageView ivShare;
	private ImageView ivCollect;
	private TextView tvCompanyName;
	private TextView ivCall;
	private TextView ivMap;
	private TabHost tabHost;
	private LinearLayout storeBaseInfoLayout;
	private Button aboutUsBtn;
	private Button aboutUsBtnFake;
	private Button myProductBtn;
	private Button myProductBtnFake;
	private Button myWantedBtn;
	private Button myWantedBtnFake;
	private LinearLayout aboutUsLayout;
	private LinearLayout myProductLayout;
	private LinearLayout myWantedLayout;
	private LinearLayout ivCalllayout;
	private LinearLayout ivMaplayout;

	/**
	 * Hidden in getInfo and shown by setCard only after a contact record arrives; the back key
	 * closes it before leaving the screen.
	 */
	private SlidingDrawer cardLayout;
	private ImageView cardIcon;
	private TextView contactName;
	private TextView contactPost;
	private TextView contactCompany;
	private TextView contactTel;
	private TextView contactEmail;
	private TextView webSite;
	private TextView contactAddr;
	private ImageView cardCollect;

	// about us
	private TextView tvCompanyDesc;

	// product list if the user has many supplys
	private LinearLayoutForListView productListView;
	/**
	 * First page comes from refreshProductList and showMoreProduct appends to it in place; the
	 * adapter is built on this same list, and its last element's update time is the paging cursor.
	 */
	private List<SupplyBean> productList;

	// require list if the user has many demands
	private LinearLayoutForListView requireListView;
	/**
	 * Same role as productList for wanted items: filled by refreshRequireList, extended by
	 * showMoreRequire, last element's update time used as the cursor.
	 */
	private List<WantedBean> requireList;
	/**
	 * Read from the launching Intent; getInfo checks it for null, while initView, the tab loaders
	 * and the click handlers read it directly, so the screen expects it to be present.
	 */
	private StoreInfoBean storeInfoBean;

	/**
	 * Screen height minus top bar, tab row and status bar; for example 800 - 50 - 40 - 25 = 685
	 * px. Tab content measured taller than this gets FILL_PARENT layout params.
	 */
	private int tabContentMinHeight;

	/**
	 * Contact card data written by getInfo's callback; null until that response arrives, and the
	 * card click handlers and setCard read it.
	 */
	private MailListBean mailListBean;
	/**
	 * Single loader shared by every request made from this screen.
	 */
	private NetDataLoader netDataLoader;
	/**
	 * Window decor view that addLoading attaches the overlay to; the data callbacks remove
	 * loadingUI from it when a load ends.
	 */
	private FrameLayout rootView;
	private LoadingUI loadingUI;

	/**
	 * Local favourite-store list: isCollected queries it and collect inserts the store after the
	 * server confirms.
	 */
	private MemFavoStoreListServiceImpl memFavoStoreListService;

	private LinearLayout appLayout;

	/**
	 * Load-more footers are inflated once in initView; each has a "more" text and a loading view
	 * that the showMore methods swap.
	 */
	private LinearLayout wantedListFooter;
	private TextView wantedListFooterMore;
	private LinearLayout wantedListFooterLoading;
	private LinearLayout productListFooter;
	private TextView productListFooterMore;
	private LinearLayout productListFooterLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Logs the concrete class name on every creation.
		Log.i("Activity", getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_detail);

		// Created before getInfo, which uses it right away.
		netDataLoader = new NetDataLoader();

		// Must be read before getInfo and initView, which both use it.
		storeInfoBean = (StoreInfoBean) getIntent().getSerializableExtra("storeinfo");

		this.memFavoStoreListService = new MemFavoStoreListServiceImpl(this);

		// Besides sending the owner lookup, getInfo binds and hides cardLayout, so it runs before
		// anything else touches the card.
		getInfo();

		// initView binds the views that initDefaultTab measures, and initTabHost registers tag
		// "t1" before initDefaultTab selects it.
		initView();
		initTabHost();
		initDefaultTab();
	}

	/**
	 * 处理电话显示
	 * 
	 * @param tel
	 * @param isEncrypt
	 * @return
	 */
	private String formatTelephone(String tel, boolean isEncrypt) {
		// Mobile numbers (leading "1", no dash) are split by the regex into 3 digits, 1 to 4
		// digits, then the rest: "13812345678" gives "138-1234-5678", or "138-****-****" when
		// masked. Other numbers keep their first three characters when masked: "0105551234" gives
		// "010-****-****". Any exception, such as a null tel or one shorter than three characters,
		// falls back to the input unchanged.
		String result = tel;
		try {
			if (tel.startsWith("1") && tel.indexOf("-") == -1) { // 手机号处理
				String expresion = "([0-9]{3})([0-9]{1,4})([0-9]*)";
				String replacement;
				if (isEncrypt) {
					replacement = "$1-****-****";
				} else {
					replacement = "$1-$2-$3";
				}

				Pattern regex = Pattern.compile(expresion);
				Matcher regexMatcher = regex.matcher(tel);
				result = regexMatcher.replaceAll(replacement);
			} else { // 固定电话处理
				if (isEncrypt) { // 加密显示
					result = tel.substring(0, 3) + "-****-****";
				} else { // 正常显示
					result = tel;
				}
			}
		} catch (Exception e) {
			result = tel;
		}
		return result;
	}

	/**
	 * 处理电子邮件显示
	 * 
	 * @param mail
	 * @param isEncrypt
	 * @return
	 */
	private String formatEmail(String mail, boolean isEncrypt) {
		String result = mail;
		if (isEncrypt) { // 加密显示
			String expression = "(.+)(@.+)";
			String replacement = "****$2";
			result = mail.replaceAll(expression, replacement);
		} else { // 正常显示
			result = mail;
		}

		return result;
	}

	/**
	 * 处理微博显示
	 * 
	 * @param weibo
	 * @param isEncrypt
	 * @return
	 */
	private String formatWeibo(String weibo, boolean isEncrypt) {
		String result = weibo;
		if (isEncrypt) { // 加密显示
			String expression = "(https?://)(.+)";
			String replacement = "$1****";
			result = weibo.replaceAll(expression, replacement);
		} else { // 正常显示
			result = weibo;
		}

		return result;
	}
	
	/**
	 * 设置名片布局
	 */
	private void setCard() {
		// Places the drawer a quarter of the usable height down, using integer division: (800 -
		// 25) / 4 = 193 px.
		int marginTop = (Constants.SCREEN_HEIGHT - AppUtil.getStatusHeight(this)) / 4;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, marginTop, 0, 0);
		cardLayout.setLayoutParams(params);

		contactName = (TextView) findViewById(R.id.contact_card_name);
		contactPost = (TextView) findViewById(R.id.contact_card_post);
		contactCompany = (TextView) findViewById(R.id.contact_card_company);
		contactTel = (TextView) findViewById(R.id.contact_card_tel);
		contactEmail = (TextView) findViewById(R.id.contact_card_email);
		webSite = (TextView) findViewById(R.id.contact_card_web);
		contactAddr = (TextView) findViewById(R.id.contact_card_addr);

		ImageView emailIcon = (ImageView) findViewById(R.id.contact_card_email_icon);
		ImageView telephoneIcon = (ImageView) findViewById(R.id.contact_card_mobile_btn);
		ImageView weiboIcon = (ImageView) findViewById(R.id.contact_card_weibo_arrow);
		// The bottom strip opens a private message through onClick.
		findViewById(R.id.contact_card_bottom_layout).setOnClickListener(this);

		// The favourite button is shown only to logged-in users. If the card is already collected,
		// it gets the done image and no click listener, so tapping it does nothing.
		cardCollect = (ImageView) findViewById(R.id.contact_card_favo_btn);
		if (Constants.USER_ID > 0) {
			cardCollect.setVisibility(View.VISIBLE);
			if (isCardCollected()) {
				cardCollect.setImageResource(R.drawable.card_col_ok);
			} else {
				cardCollect.setOnClickListener(this);
			}
		} else {
			cardCollect.setVisibility(View.GONE);
		}

		// The avatar is requested only when the card has a non-empty image URL; otherwise cardIcon
		// stays unassigned and the layout's default image remains.
		String imgUrl = mailListBean.getImgurl();
		if (imgUrl != null && !imgUrl.equals("")) {
			cardIcon = (ImageView) findViewById(R.id.contact_card_icon);
			// 下载图片
			ImageLoaderUtil.instance.setImageDrawable(mailListBean.getImgpath(), //
					imgUrl, cardIcon, true);
		}

		contactName.getPaint().setFakeBoldText(true);
		contactName.setText(mailListBean.getUsername());
		contactPost.setText(mailListBean.getPost());
		contactCompany.setText(mailListBean.getCompanyname());

		/*-------------------处理电话---------------------*/
		String telephone = mailListBean.getTel();
		if (!TextUtils.isEmpty(telephone)) {
			if (Constants.USER_ID > 0) { // 已登录
				telephoneIcon.setVisibility(View.VISIBLE);
				telephoneIcon.setOnClickListener(this);
				contactTel.setText(formatTelephone(telephone, false));
			} else { // 未登录
				telephoneIcon.setVisibility(View.GONE);
				contactTel.setText(formatTelephone(telephone, true));
			}
		} else {
			contactTel.setText("---");
			telephoneIcon.setVisibility(View.GONE);
		}

		/*-------------------处理邮件---------------------*/
		if (!TextUtils.isEmpty(mailListBean.getEmail())) {
			if (Constants.USER_ID > 0) { // 已登录
				contactEmail.setText(mailListBean.getEmail());
				emailIcon.setVisibility(View.VISIBLE);
				emailIcon.setOnClickListener(this);
			} else { // 未登录
				contactEmail.setText(formatEmail(mailListBean.getEmail(), true));
				emailIcon.setVisibility(View.GONE);
			}
		} else {
			contactEmail.setText("---");
			emailIcon.setVisibility(View.GONE);
		}

		/*-------------------处理微博---------------------*/
		if (!TextUtils.isEmpty(mailListBean.getUrl())) {
			if (Constants.USER_ID > 0) { // 已登录
				webSite.setText(mailListBean.getUrl());
				weiboIcon.setVisibility(View.VISIBLE);
				weiboIcon.setOnClickListener(this);
			} else { // 未登录
				webSite.setText(formatWeibo(mailListBean.getUrl(), true));
				weiboIcon.setVisibility(View.GONE);
			}
		} else {
			webSite.setText("---");
			weiboIcon.setVisibility(View.GONE);
		}

		// String concatenation turns any null part into the text "null", so the "---" branch
		// applies only when all four parts are empty strings.
		String address = mailListBean.getProvince() + mailListBean.getCity() + mailListBean.getDistrict() + mailListBean.getAddr();
		if (!TextUtils.isEmpty(address)) {
			contactAddr.setText(address);
		} else {
			contactAddr.setText("---");
		}

		// Reveals the card only after every field is filled, so a partly built card is never
		// shown.
		cardLayout.setVisibility(View.VISIBLE);
	}

	private void getInfo() {

		// Hidden here so the drawer stays invisible when the lookup fails or returns no contact.
		cardLayout = (SlidingDrawer) findViewById(R.id.card_layout);
		cardLayout.setVisibility(View.GONE);
		LookMemberServiceImpl service = new LookMemberServiceImpl(this);
		ReqBodyLookMemberBean requst = new ReqBodyLookMemberBean();
		// The request is signed the same way as collect's, from SITE_ID and SECKEY through
		// Encry.md5s.
		requst.setKeyValue(Encry.md5s(Constants.SITE_ID + Constants.SECKEY));
		requst.setSiteId(Constants.SITE_ID);
		// The owner id is set only when a store bean arrived; otherwise the request goes out
		// without a user id.
		if (storeInfoBean != null) {
			requst.setUserId(storeInfoBean.getUid());
		}

		service.setReqBodyLookMemberBean(requst);
		// setCard runs only when both the response and its contact are non-null; in every other
		// case the card stays hidden.
		DataCallback dataCallback = new DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				LookMemberServiceImpl lookMemberService = (LookMemberServiceImpl) baseService;
				RspBodyLookMemberBean response = lookMemberService.getRspBodyLookMemberBean();
				if (response != null) {
					mailListBean = response.getContact();
					if (mailListBean != null) {
						setCard();
					}
				}
			}
		};
		netDataLoader.loadData(service, dataCallback, 0);
	}

	/**
	 * 初始化界面元素
	 */
	private void initView() {
		topBarLayout = (RelativeLayout) findViewById(R.id.store_detail_top);
		storeBaseInfoLayout = (LinearLayout) findViewById(R.id.layoutStoreBaseInfo);
		tabTop = (LinearLayout) findViewById(R.id.tab_RadioGroup);
		aboutUsBtn = (Button) findViewById(R.id.about_us_btn);
		myProductBtn = (Button) findViewById(R.id.my_product_btn);
		myWantedBtn = (Button) findViewById(R.id.my_require_btn);
		// Real and fake buttons share the same listener, so either row switches tabs; the button
		// labels come from the store's own tab titles.
		aboutUsBtn.setOnClickListener(listener);
		aboutUsBtn.setText(storeInfoBean.getTitle1());
		myProductBtn.setOnClickListener(listener);
		myProductBtn.setText(storeInfoBean.getTitle2());
		tabTopFake = (LinearLayout) findViewById(R.id.tab_top_fake);
		aboutUsBtnFake = (Button) findViewById(R.id.about_us_fake);
		myProductBtnFake = (Button) findViewById(R.id.my_product_fake);
		myWantedBtnFake = (Button) findViewById(R.id.my_require_fake);
		aboutUsBtnFake.setOnClickListener(listener);
		aboutUsBtnFake.setText(storeInfoBean.getTitle1());
		myProductBtnFake.setOnClickListener(listener);
		myProductBtnFake.setText(storeInfoBean.getTitle2());

		aboutUsLayout = (LinearLayout) findViewById(R.id.about_us);
		myProductLayout = (LinearLayout) findViewById(R.id.my_product);
		myWantedLayout = (LinearLayout) findViewById(R.id.my_require);

		scrollView = (YLScrollView) findViewById(R.id.scrollview);
		scrollView.setScrollViewListener(this);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		ivStoreLogo = (ImageView) findViewById(R.id.store_logo);
		// The logo is loaded only for a non-empty URL.
		if (storeInfoBean.getPicUrl() != null && !storeInfoBean.getPicUrl().equals("")) {
			ImageLoaderUtil.instance.setImageDrawable(storeInfoBean.getPicPath(), storeInfoBean.getPicUrl(), ivStoreLogo, true);
		}
		ivShare = (ImageView) findViewById(R.id.ivShare);
		ivShare.setOnClickListener(this);
		ivCollect = (ImageView) findViewById(R.id.ivCollection);
		// isCollected also paints the done image when the store is already a favourite; only
		// uncollected stores get a tap handler.
		if (!isCollected()) {
			ivCollect.setOnClickListener(this);
		}

		tvCompanyName = (TextView) findViewById(R.id.company_name);
		tvCompanyName.getPaint().setFakeBoldText(true);
		tvCompanyName.setText(storeInfoBean.getTitle());

		ivCall = (TextView) findViewById(R.id.store_call_phone);
		ivCalllayout = (LinearLayout) findViewById(R.id.store_call_phone_layout);
		ivCalllayout.setOnClickListener(this);
		// A null phone leaves the layout's default text; the call row is clickable either way.
		if (storeInfoBean.getTel() != null) {
			ivCall.setText(storeInfoBean.getTel());
		}

		ivMaplayout = (LinearLayout) findViewById(R.id.store_map_layout);
		appLayout = (LinearLayout) findViewById(R.id.store_app_dowload);
		ivMaplayout.setOnClickListener(this);
		appLayout.setOnClickListener(this);
		ivMap = (TextView) findViewById(R.id.store_map);
		ivMap.setText(storeInfoBean.getAddr());

		// The footers are inflated without a parent. The refresh methods add them to a list only
		// when its first page holds 20 or more items.
		productListFooter = (LinearLayout) getLayoutInflater().inflate(R.layout.list_footer, null);
		productListFooterMore = (TextView) productListFooter.findViewById(R.id.footer_more);
		productListFooterLoading = (LinearLayout) productListFooter.findViewById(R.id.footer_loading);
		productListFooter.setBackgroundResource(R.drawable.list_item_selector);

		wantedListFooter = (LinearLayout) getLayoutInflater().inflate(R.layout.list_footer, null);
		wantedListFooterMore = (TextView) wantedListFooter.findViewById(R.id.footer_more);
		wantedListFooterLoading = (LinearLayout) wantedListFooter.findViewById(R.id.footer_loading);
	}

	/**
	 * 是否已收藏该名片
	 * 
	 * @return
	 */
	private boolean isCardCollected() {
		// Guests always get false. For a logged-in user, any non-null list returned by the local
		// card lookup for this user and card id counts as collected; a null mailListBean also
		// yields false.
		boolean flag = false;

		if (Constants.USER_ID != 0) { // 登录用户
			MemFavoCardListServiceImpl memFavoCardListService = null;
			List<MailListBean> list = null;
			if (mailListBean != null) {
				memFavoCardListService = new MemFavoCardListServiceImpl(this);
				list = memFavoCardListService.getCardList(Constants.USER_ID, mailListBean.getId(), null);
			}

			if (list != null) { // 正在浏览的名片已收藏
				flag = true;
			} else {
				flag = false;
			}
		}

		return flag;
	}

	/**
	 * 是否已收藏该店铺
	 * 
	 * @return
	 */
	private boolean isCollected() {
		// Looks up this store in the local favourites for the current user. A null result means
		// not collected. Otherwise the first entry decides, and ivCollect is switched to the done
		// image as a side effect, so ivCollect must already be bound.
		boolean flag = false;
		if (Constants.USER_ID != 0) { //登录用户
			List<StoreInfoBean> list = null;
			{
				list = memFavoStoreListService.getStoreInfoList(Constants.USER_ID, storeInfoBean.getId());
			}
			if (list == null) {
				return flag;
			}
			StoreInfoBean bean = list.get(0);
			if (bean != null) {
				flag = true;
				ivCollect.setImageResource(R.drawable.store_col_ok);
			}
		}
		return flag;
	}

	/**
	 * 初始化默认显示界面
	 */
	private void initDefaultTab() {
		// measure(0, 0) uses UNSPECIFIED specs, giving natural heights before the first layout
		// pass has run.
		topBarLayout.measure(0, 0);
		tabTop.measure(0, 0);
		tabContentMinHeight = Constants.SCREEN_HEIGHT - topBarLayout.getMeasuredHeight() - tabTop.getMeasuredHeight()
				- AppUtil.getStatusHeight(this);
		// Tag "t1" is the about-us tab registered in initTabHost.
		tabHost.setCurrentTabByTag("t1");

		// 判断是否需要刷新
		if (tvCompanyDesc == null) { // 关于我们
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, tabContentMinHeight);
			aboutUsLayout.setLayoutParams(flp);
			initAboutUs();
		}

		// Posted so the scroll runs after layout, opening the page at the header rather than
		// wherever focus scrolled it.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(0, 0);
			}
		});
	}

	/**
	 * 初始化多个子界面
	 */
	private void initTabHost() {
		// Tags "t1" and "t2" are the keys that initDefaultTab and listener switch on.
		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("t1").setIndicator("").setContent(R.id.about_us));
		tabHost.addTab(tabHost.newTabSpec("t2").setIndicator("").setContent(R.id.my_product));
	}

	/**
	 * 添加loading
	 */
	private void addLoading() {
		// Any earlier overlay is removed first, so at most one loading view sits centred on the
		// decor view at a time.
		rootView = (FrameLayout) getWindow().getDecorView();
		if (loadingUI != null) {
			rootView.removeView(loadingUI);
		}
		loadingUI = new LoadingUI(StoreDetailActivity.this, getResources().getString(R.string.loading_tip));
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		loadingUI.setLayoutParams(param);
		rootView.addView(loadingUI);
	}

	/**
	 * 初始化关于我们
	 */
	private void initAboutUs() {
		// A null description triggers a network fetch. The literal text "null" is treated as no
		// description and leaves the view blank.
		tvCompanyDesc = (TextView) findViewById(R.id.store_introduction);
		String desc = storeInfoBean.getDesc();
		if (desc == null) {
			refreshAboutUs(true, true);
		} else {
			if (!desc.equals("null")) {
				tvCompanyDesc.setText(desc);
			}
			tvCompanyDesc.measure(0, 0);
			tvCompanyDesc.getLineCount();
			// 按单行测量宽度估算行数
			int len = (int) (tvCompanyDesc.getMeasuredWidth() / (Constants.SCREEN_WIDTH - getResources().getDimension(R.dimen.store_detail_txt_gap)));
			int spaceCount = len + 3;

			int tvHeight = spaceCount * tvCompanyDesc.getLineHeight();

			// Only text estimated taller than the tab area switches to FILL_PARENT; shorter text
			// keeps the minimum height set by the caller.
			if (tvHeight > tabContentMinHeight) {
				FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
				aboutUsLayout.setLayoutParams(flp);
			}
		}
	}

	/**
	 * 刷新公司信息
	 * 
	 * @param isFirstTime
	 *            是否是初次加载
	 * @param needLoading
	 *            是否需要转菊花
	 */
	private void refreshAboutUs(boolean isFirstTime, boolean needLoading) {
		// Fetches company info by store id. The callback shows the description, or the no-data
		// text when the bean or its description is null, then re-measures and removes the overlay.
		// Exceptions on either side are written to FileLog.
		addLoading();
		CompanyInfoServiceImpl companyInfoServiceImpl = new CompanyInfoServiceImpl(this, storeInfoBean.getId());
		DataCallback dataCallback = new DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				CompanyInfoServiceImpl companyInfoServiceImpl = (CompanyInfoServiceImpl) baseService;
				try {
					StoreInfoBean companyInfoBean = companyInfoServiceImpl.getStoreInfoBean();
					if ((companyInfoBean == null) || (companyInfoBean.getDesc() == null)) {
						tvCompanyDesc.setText(getResources().getString(R.string.no_data_tip));

					} else {
						tvCompanyDesc.setText(companyInfoBean.getDesc());

					}
					tvCompanyDesc.measure(0, 0);
					// Here the real measured height decides, unlike the line estimate in
					// initAboutUs.
					if (tvCompanyDesc.getMeasuredHeight() > tabContentMinHeight) {
						FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
						aboutUsLayout.setLayoutParams(flp);
					}

					rootView.removeView(loadingUI);
				} catch (Exception e) {
					FileLog.log("StoreDetailActivity.refreshCompanyList");
				}
			}
		};
		try {
			netDataLoader.loadData(companyInfoServiceImpl, dataCallback, 0);
		} catch (Exception e) {
			FileLog.log("StoreDetailActivity.refreshCompanyList" + e.getMessage());
		}
	}

	/**
	 * 初始化卖货LinearListView
	 */
	private void initProductListView() {
		// The footer and the item rows share one click handler, told apart by identity. An item
		// row opens its SupplyBean, taken from the view tag, in the supply detail screen, flagged
		// as coming from a store.
		productListView = (LinearLayoutForListView) findViewById(R.id.productListView);
		productListView.setOnclickLinstener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.equals(productListFooter)) {
					showMoreProduct();
				} else {
					SupplyBean supplyBean = (SupplyBean) v.getTag();
					if (supplyBean != null) {
						Intent intent = new Intent(getApplicationContext(), SupplyDetailActivity.class);
						intent.putExtra("supplyList", supplyBean);
						intent.putExtra("isFromStore", true);
						startActivity(intent);
					}
				}
			}
		});
		// Loads the first page immediately after the handler is in place.
		refreshProductList(true, true);
	}

	/**
	 * 刷新卖货列表
	 * 
	 * @param isFirstTime
	 *            是否是初次加载
	 * @param needLoading
	 *            是否需要转菊花
	 */
	private void refreshProductList(boolean isFirstTime, boolean needLoading) {
		addLoading();
		// An update-time argument of 0 requests the first page; showMoreProduct passes the last
		// item's update time instead.
		MySupplyInfoServiceImpl mySupplyInfoServiceImpl = new MySupplyInfoServiceImpl(this, storeInfoBean.getUid(), 0);
		DataCallback dataCallback = new DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				MySupplyInfoServiceImpl mySupplyInfoServiceImpl = (MySupplyInfoServiceImpl) baseService;
				productList = mySupplyInfoServiceImpl.getSupplyBeans();
				// A null or empty result shows the no-data adapter and makes the list unclickable,
				// so the placeholder row does not open a detail screen.
				if ((productList == null) || (productList.size() <= 0)) {
					ListNoDataSearchsAdapter listNoDataSearchsAdapter = new ListNoDataSearchsAdapter(StoreDetailActivity.this,
							getResources().getString(R.string.no_content_now_search));
					productListView.setAdapter(listNoDataSearchsAdapter);
					productListView.setClickable(false);
				} else {
					MySupplyListAdapter mySupplyListAdapter = new MySupplyListAdapter(StoreDetailActivity.this, productList);
					productListView.setAdapter(mySupplyListAdapter);

					// Only a list of 20 or more items offers "more", so showMoreProduct always
					// finds a last element to page from.
					if (productList.size() > 19) {
						productListView.addFooter(productListFooter);
					}
				}

				// Re-measures after filling so a long list switches the tab to FILL_PARENT.
				productListView.measure(0, 0);
				if (productListView.getMeasuredHeight() > tabContentMinHeight) {
					FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
					myProductLayout.setLayoutParams(flp);
				}
				rootView.removeView(loadingUI);
			}
		};
		netDataLoader.loadData(mySupplyInfoServiceImpl, dataCallback, 0);
	}

	/**
	 * 初始化求货LinearListView
	 */
	private void initRequireListView() {
		// Same click scheme as the product list: the footer loads more, and any other row opens
		// WantedDetailActivity with the WantedBean from its tag.
		requireListView = (LinearLayoutForListView) findViewById(R.id.requireListView);
		requireListView.setOnclickLinstener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.equals(wantedListFooter)) {
					showMoreRequire();
				} else {
					WantedBean wantedBean = (WantedBean) v.getTag();
					Intent intent = new Intent(getBaseContext(), WantedDetailActivity.class);
					intent.putExtra("wantedBean", wantedBean);
					intent.putExtra("isFromStore", true);
					startActivity(intent);
				}
			}
		});
		refreshRequireList(true, true);
	}

	/**
	 * 刷新求货列表
	 * 
	 * @param isFirstTime
	 *            是否是初次加载
	 * @param needLoading
	 *            是否需要转菊花
	 */
	private void refreshRequireList(boolean isFirstTime, boolean needLoading) {
		addLoading();
		// Update-time argument 0 requests the first page of wanted items for the store owner.
		MyWantedInfoServiceImpl myWantedInfoServiceImpl = new MyWantedInfoServiceImpl(this, storeInfoBean.getUid(), 0);
		DataCallback dataCallback = new DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				MyWantedInfoServiceImpl myWantedInfoServiceImpl = (MyWantedInfoServiceImpl) baseService;
				requireList = myWantedInfoServiceImpl.getWantedBeans();
				// Unlike the product list, the empty placeholder here stays clickable.
				if ((requireList == null) || (requireList.size() <= 0)) {
					ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(StoreDetailActivity.this,
							getResources().getString(R.string.nodata_search_word));
					requireListView.setAdapter(listNoDataAdapter);
				} else {
					MyWantedListAdapter wantedListAdapter = new MyWantedListAdapter(StoreDetailActivity.this, requireList);
					requireListView.setAdapter(wantedListAdapter);

					// The footer appears only for 20 or more items, which guarantees
					// showMoreRequire a last element.
					if (requireList.size() > 19) {
						requireListView.addFooter(wantedListFooter);
					}
				}
				requireListView.measure(0, 0);
				if (requireListView.getMeasuredHeight() > tabContentMinHeight) {
					FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
					myWantedLayout.setLayoutParams(flp);
				}
				rootView.removeView(loadingUI);
			}
		};
		netDataLoader.loadData(myWantedInfoServiceImpl, dataCallback, 0);
	}

	/**
	 * 收藏名片
	 */
	private void collectCard() {
		// Guests are sent to login for a result, and onActivityResult then rebuilds the card.
		// Logged-in users hand the card id, 5, the name and the favourite button to CollectMethod,
		// which receives the button along with the data.
		if (Constants.USER_ID == 0) {
			Intent intent = new Intent(this, MemberLoginActivity.class);
			intent.putExtra("action", "collect");
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		} else if (mailListBean != null) {
			CollectMethod collectMethod = new CollectMethod();
			collectMethod.collect(mailListBean.getId(), 5, mailListBean.getUsername(), this, cardCollect, mailListBean);
		}
	}

	/**
	 * 登录页返回后刷新名片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Rebuilds the card for every result, whatever the code, so login state changes re-render
		// the masking and icons.
		setCard();
	}

	/**
	 * 写信息
	 */
	private void goToMsgDetail() {
		// Guests go to login for a result. Logged-in users need both the locally stored member
		// record and the card; the card owner is passed as src and the current member as dsn. If
		// either is missing, the call does nothing.
		if (Constants.USER_ID == 0) { // 未登录
			Intent intent = new Intent(this, MemberLoginActivity.class);
			intent.putExtra("action", "message");
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		} else { // 已登录
			MemberServiceImpl memberServiceImpl = new MemberServiceImpl(this);
			ContactBean contactBean = memberServiceImpl.query();
			if (contactBean == null || mailListBean == null) { // 数据错误
			} else { // 进入私信详情页
				Intent intent = new Intent(this, MemberMsgDetailActivity.class);

				intent.putExtra("src_user_id", mailListBean.getUserid());
				intent.putExtra("src_img_url", mailListBean.getImgurl());
				intent.putExtra("src_img_path", mailListBean.getImgpath());
				intent.putExtra("dsn_user_id", contactBean.getUserId());
				intent.putExtra("dsn_img_url", contactBean.getImgUrl());
				intent.putExtra("dsn_img_path", contactBean.getImgPath());

				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}
		}
	}

	/**
	 * 处理按返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open card first and stays on the page; otherwise it finishes with the
		// reverse slide. Both paths return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (cardLayout.isOpened()) { // 若名片打开，则关闭名片
				cardLayout.close();
				return false;
			} else {
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 监听滚动
	 */
	@Override
	public void scrollViewListener(ScrollView scrollView, int x, int y, int oldx, int oldy) {
		// For example, with a 300 px base-info block, y = 310 shows the pinned tab row and y = 290
		// hides it again.
		if (y > storeBaseInfoLayout.getHeight()) {
			tabTopFake.setVisibility(View.VISIBLE);
		} else {
			tabTopFake.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;

		case R.id.ivCollection:
			collect();
			break;
		case R.id.ivShare:
			Intent intent = new Intent(this, ShareListActivity.class);
			intent.putExtra("infoType", 3);
			intent.putExtra("title", storeInfoBean.getTitle());
			intent.putExtra("id", storeInfoBean.getId());
			// Shares the local disk-cache file of the store logo, looked up by its URL in
			// Universal Image Loader's disc cache.
			String path = ImageLoader.getInstance().getDiscCache().get(storeInfoBean.getPicUrl()).getAbsolutePath();
			intent.putExtra("path", path);
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in, R.anim.translate_state);
			break;

		case R.id.store_call_phone_layout:
			OperateUtil.ringUp(storeInfoBean.getTel(), this);
			break;
		case R.id.store_map_layout:
			Intent intentMap = new Intent(this, NavigationActivity.class);
			intentMap.putExtra("address", storeInfoBean.getAddr());
			// The leading "" forces string concatenation, so lat 31.2 and lng 121.4 become
			// "31.2,121.4".
			String loc = "" + storeInfoBean.getLat() + "," + storeInfoBean.getLng();
			intentMap.putExtra("latlng", loc);
			intentMap.putExtra("telephone", storeInfoBean.getTel());
			// 标题设定为"地图"
			intentMap.putExtra("title", getResources().getString(R.string.map_location));
			startActivity(intentMap);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;
		case R.id.store_app_dowload:

			// Passes the store's app name, URL, image path, image URL and owner id on to the
			// download screen.
			Intent intent_download_app = new Intent(this, DownloadAppActivity.class);
			intent_download_app.putExtra("name", storeInfoBean.getAppName());
			intent_download_app.putExtra("url", storeInfoBean.getUrl());
			intent_download_app.putExtra("imagePath", storeInfoBean.getAppImagePath());
			intent_download_app.putExtra("imageUrl", storeInfoBean.getAppImageUrl());
			intent_download_app.putExtra("uid", storeInfoBean.getUid());
			startActivity(intent_download_app);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;
		case R.id.contact_card_mobile_btn: // 拨打电话
			// Dialing needs a logged-in user and a locally stored member record; without the
			// record the tap does nothing.
			MemberDaoImpl memberDaoImpl = new MemberDaoImpl(this);
			ContactBean c = memberDaoImpl.query();
			if (Constants.USER_ID == 0) {
				Toast.makeText(getApplicationContext(), "需登录会员才能拨打电话哦", Toast.LENGTH_SHORT).show();
			} else {
				if (c != null) {
					OperateUtil.ringUp(mailListBean.getTel(), this);
				}
			}
			break;
		case R.id.contact_card_email_btn: // 发送邮件
		case R.id.contact_card_email_icon:
			// Card actions on one's own card are blocked by comparing the current user id with the
			// card's owner id. The email sent to is the displayed text, which is unmasked for
			// logged-in users.
			if (Constants.USER_ID == mailListBean.getUserid()) {
				Toast.makeText(getApplicationContext(), "您不能对自己的名片进行操作", Toast.LENGTH_SHORT).show();
			} else {
				OperateUtil.sendEmail(contactEmail.getText().toString(), "", this); // 到邮件客户端
			}

			break;
		case R.id.contact_card_favo_btn:// 收藏名片
			// The favourite button gets a listener only when the card is uncollected.
			if (Constants.USER_ID == mailListBean.getUserid()) {
				Toast.makeText(getApplicationContext(), "您不能对自己的名片进行操作", Toast.LENGTH_SHORT).show();
			} else {
				collectCard();
			}
			break;

		case R.id.contact_card_bottom_layout: // 发消息
			// The message strip is always clickable, so the own-card check and the login check in
			// goToMsgDetail both apply.
			if (Constants.USER_ID == mailListBean.getUserid()) {
				Toast.makeText(getApplicationContext(), "您不能对自己的名片进行操作", Toast.LENGTH_SHORT).show();
			} else {
				goToMsgDetail();
			}
			break;

		case R.id.contact_card_weibo_arrow: // 点击不显示的微博
			// Opens the card URL in the in-app browser, flagged as coming from a card.
			Intent weiboIntent = new Intent(this, BrowserActivity.class);
			weiboIntent.putExtra("url", mailListBean.getUrl());
			weiboIntent.putExtra("isfromcard", true);
			startActivity(weiboIntent);
			break;
		default:
			break;
		}
	}

	OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// First resets every tab in both rows to unselected, then highlights the chosen tab in
			// both, so the real and pinned rows always match.
			Resources res = getResources();
			for (int i = 0; i < tabTop.getChildCount(); i++) {
				tabTop.getChildAt(i).setBackgroundResource(R.drawable.store_detail_tab_not_sel_bg);
				tabTopFake.getChildAt(i).setBackgroundResource(R.drawable.store_detail_tab_not_sel_bg);
				((Button) tabTop.getChildAt(i)).setTextColor(res.getColor(R.color.black));
				((Button) tabTopFake.getChildAt(i)).setTextColor(res.getColor(R.color.black));
			}
			FrameLayout.LayoutParams flp = null;
			// Each case switches the TabHost tag and builds its tab content only the first time,
			// detected by the tab's view field still being null; later clicks reuse the content
			// already loaded.
			switch (arg0.getId()) {
			case R.id.about_us_btn:
			case R.id.about_us_fake:
				aboutUsBtn.setBackgroundResource(R.drawable.store_detail_tab_selected_bg);
				aboutUsBtnFake.setBackgroundResource(R.drawable.store_detail_tab_selected_bg);
				aboutUsBtn.setTextColor(res.getColor(R.color.black));
				aboutUsBtnFake.setTextColor(res.getColor(R.color.black));
				tabHost.setCurrentTabByTag("t1");
				// 判断是否需要刷新
				if (tvCompanyDesc == null) { // 关于我们
					// Gives the content the minimum height before loading, so a short result still
					// fills the area below the tabs.
					flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, tabContentMinHeight);
					aboutUsLayout.setLayoutParams(flp);
					initAboutUs();
				}
				break;

			case R.id.my_product_btn:
			case R.id.my_product_fake:
				myProductBtn.setBackgroundResource(R.drawable.store_detail_tab_selected_bg);
				myProductBtnFake.setBackgroundResource(R.drawable.store_detail_tab_selected_bg);
				aboutUsBtn.setTextColor(res.getColor(R.color.black));
				aboutUsBtnFake.setTextColor(res.getColor(R.color.black));
				tabHost.setCurrentTabByTag("t2");

				// 判断是否需要刷新
				if (productListView == null) { //我的产品
					flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, tabContentMinHeight);
					myProductLayout.setLayoutParams(flp);
					initProductListView();
				}
				break;

			case R.id.my_require_btn:
			case R.id.my_require_fake:
				myWantedBtn.setBackgroundResource(R.drawable.store_detail_tab_selected_bg);
				myWantedBtnFake.setBackgroundResource(R.drawable.store_detail_tab_selected_bg);
				aboutUsBtn.setTextColor(res.getColor(R.color.black));
				aboutUsBtnFake.setTextColor(res.getColor(R.color.black));
				tabHost.setCurrentTabByTag("t3");

				// 判断是否需要刷新
				if (requireListView == null) { //我的需求
					flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, tabContentMinHeight);
					myWantedLayout.setLayoutParams(flp);
					initRequireListView();
				}
				break;
			default:
				break;
			}
			// 刷新tabTopFake属性
			scrollView.scrollTo(0, storeBaseInfoLayout.getHeight());
		}
	};

	/**
	 * 收藏店铺
	 */
	private void collect() {
		// Guests are sent to login without a result. Logged-in users send a favourite request with
		// info type 1 and the store id and title, signed like getInfo's request.
		if (Constants.USER_ID == 0) {
			Intent intent = new Intent(getApplicationContext(), MemberLoginActivity.class);
			intent.putExtra("action", "collect");
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		} else {
			MemberFavoServiceImpl memberFavoService = new MemberFavoServiceImpl(this);
			ReqBodyMemberFavoBean reqBodyMemberFavoBean = new ReqBodyMemberFavoBean();
			reqBodyMemberFavoBean.setKeyValue(Encry.md5s(Constants.SITE_ID + Constants.SECKEY));
			reqBodyMemberFavoBean.setSiteId(Constants.SITE_ID);
			reqBodyMemberFavoBean.setUserId(Constants.USER_ID);
			reqBodyMemberFavoBean.setInfoType(1);
			reqBodyMemberFavoBean.setInfoId(storeInfoBean.getId());
			reqBodyMemberFavoBean.setTitle(storeInfoBean.getTitle());
			memberFavoService.setReqBodyMemberFavoBean(reqBodyMemberFavoBean);
			DataCallback dataCallback = new DataCallback() {
				@Override
				public void dataLoaded(BaseService baseService) {
					MemberFavoServiceImpl memberFavoService = (MemberFavoServiceImpl) baseService;
					// The response code decides: 0 shows failure, 1 marks the icon, stamps the
					// current user id on the bean and stores it in local favourites so isCollected
					// finds it next time, and 2 reports it was already collected.
					int ret = memberFavoService.getRspBodyMemberFavoBean().getRet();
					if (ret == 0) {
						Toast.makeText(StoreDetailActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
					} else if (ret == 1) {
						ivCollect.setImageResource(R.drawable.store_col_ok);
						storeInfoBean.setUserId(Constants.USER_ID);
						memFavoStoreListService.insert(storeInfoBean);
						Toast.makeText(StoreDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
					} else if (ret == 2) {
						Toast.makeText(StoreDetailActivity.this, "已经收藏", Toast.LENGTH_SHORT).show();
					}
				}
			};
			netDataLoader.loadData(memberFavoService, dataCallback, 0);
		}
	}

	/**
	 * Swaps the footer to its loading state while the next page is fetched after the last item's
	 * update time. The callback reads from the captured final service instance rather than from
	 * its argument.
	 */
	private void showMoreProduct() {
		productListFooterMore.setVisibility(View.GONE);
		productListFooterLoading.setVisibility(View.VISIBLE);
		int requpdateTime = productList.get(productList.size() - 1).getUpdatetime();
		final MySupplyInfoServiceImpl mySupplyInfoServiceImpl = new MySupplyInfoServiceImpl(this, storeInfoBean.getUid(), requpdateTime);
		DataCallback dataCallback = new DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				List<SupplyBean> moreList = mySupplyInfoServiceImpl.getSupplyBeans();
				if (moreList != null && moreList.size() > 0) {
					// New items are appended to the list the adapter already holds. The footer is
					// removed before notifying and added back after, so it stays the last row.
					productList.addAll(moreList);
					productListFooterMore.setVisibility(View.VISIBLE);
					productListFooterLoading.setVisibility(View.GONE);
					productListView.removeFooter(productListFooter);
					productListView.getAdapter().notifyDataSetChanged();
					productListView.addFooter(productListFooter);
				} else { //没有更多消息
					productListFooterMore.setVisibility(View.VISIBLE);
					productListFooterLoading.setVisibility(View.GONE);
					// With no more data the footer is removed for good, so no further page
					// requests can be made from this list.
					productListView.removeFooter(productListFooter);
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_more), Toast.LENGTH_SHORT).show();
				}
			}
		};
		netDataLoader.loadData(mySupplyInfoServiceImpl, dataCallback, 1);
	}

	//显示更多求购信息
	private void showMoreRequire() {
		wantedListFooterMore.setVisibility(View.GONE);
		wantedListFooterLoading.setVisibility(View.VISIBLE);
		// Mirrors showMoreProduct for wanted items: cursor from the last item's update time, items
		// appended in place, footer re-added after the notify, or removed when no more arrive.
		int requpdateTime = requireList.get(requireList.size() - 1).getUpdatetime();
		final MyWantedInfoServiceImpl mySupplyInfoServiceImpl = new MyWantedInfoServiceImpl(this, storeInfoBean.getUid(), requpdateTime);
		DataCallback dataCallback = new DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				List<WantedBean> moreList = mySupplyInfoServiceImpl.getWantedBeans();
				if (moreList != null && moreList.size() > 0) {
					requireList.addAll(moreList);
					wantedListFooterMore.setVisibility(View.VISIBLE);
					wantedListFooterLoading.setVisibility(View.GONE);
					requireListView.removeFooter(wantedListFooter);
					requireListView.getAdapter().notifyDataSetChanged();
					requireListView.addFooter(wantedListFooter);
				} else { //没有更多消息
					wantedListFooterMore.setVisibility(View.VISIBLE);
					wantedListFooterLoading.setVisibility(View.GONE);
					requireListView.removeFooter(wantedListFooter);
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_more), Toast.LENGTH_SHORT).show();
				}
			}
		};
		netDataLoader.loadData(mySupplyInfoServiceImpl, dataCallback, 1);
	}
}
