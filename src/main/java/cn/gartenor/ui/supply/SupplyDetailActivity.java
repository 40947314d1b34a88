/*
 * Shows one supply item passed in the intent under "supplyList": its text fields, a swipeable
 * picture strip, and actions to collect the item, share it, call the company, open the company's
 * store page and post a comment. onCreate uses the isRecom, isfroMember and isFromStore flags to
 * choose where the pictures come from, then builds one swipe page per picture. Only the current
 * page and its neighbours hold image views; SwipeImageLoader adds and removes them as pages
 * change. The comment box works through shared state in canedittext, isSending and the send
 * button's visibility. A first touch either opens login (when Constants.USER_ID is 0) or swaps the
 * share and collect buttons for the send button, and the publish callback restores them.
 */
package cn.gartenor.ui.supply;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.common.ImageDispose;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.SupplyPicBean;
import cn.gartenor.protocol.requestBean.ReqBodyCommentBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.comment.CommentPublishServiceimpl;
import cn.gartenor.service.member.MemFavoSupplyListServiceImpl;
import cn.gartenor.service.store.CompanyInfoServiceImpl;
import cn.gartenor.service.supply.RecomProServiceImpl;
import cn.gartenor.service.supply.SupplyPicServiceImpl;
import cn.gartenor.ui.differmember.MemberLoginActivity;
import cn.gartenor.ui.share.ShareListActivity;
import cn.gartenor.ui.store.StoreDetailActivity;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.ImageLoaderAddLoadingUtil;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.OperateUtil;
import cn.evvera.R;
import cn.norvevik.component.LoadingImageView;
import cn.norvevik.component.LoadingUI;
import cn.norvevik.component.LoadingView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;
import uk.co.jasonfry.android.tools.ui.SwipeView.OnPageChangedListener;

/**
 * 供应品详情：图片、价格、公司信息，以及收藏、分享和评论
 */
public class SupplyDetailActivity extends BaseActivity {
	private ImageView shareImageView;
	private RelativeLayout supplyDetailLayout;
	private TextView titleView;
	private TextView title;
	private TextView price;
	private TextView favorite;
	private TextView desc;
	private TextView companyname;
	private TextView companyphone;
	private TextView textView;
	private EditText editText;
	private ImageView sendButton;
	private int supplyid;
	private SupplyBean supplyBean;
	private int catid;
	private List<SupplyPicBean> supplyPicBeans;
	private SwipeView mSwipeView;
	private RelativeLayout.LayoutParams pbLP;
	private LoadingUI LoadingUI;
	private View alertMsgLayout;
	private RelativeLayout msgSucc;
	private RelativeLayout msgFail;
	private Toast toast;
	private LayoutInflater inflater;
	private Bitmap bitmap;
	private String titleString;
	private ImageView collectionImageView;
	private boolean isRecom;
	private boolean isfroMember;
	private boolean isFromStore;
	private MemFavoSupplyListServiceImpl memFavoSupplyListService;
	private NetDataLoader netDataLoader;
	private StoreInfoBean storeInfoBean;
	/**
	 * Upper bound for comment length; num, which the text watcher compares against, starts from
	 * this value.
	 */
	private final int wordInput = 140; // 评论最大输入字数
	private int wordInputTemp = wordInput;
	private int wordCountLeft = wordInput;
	/**
	 * The send button only publishes while this is 0; the publish callback sets it back to 0.
	 */
	private int isSending = 0;// 0未发送 1发送中
	private int num = wordInput;
	/**
	 * Cleared after the first touch so the login jump or showSubmit runs once; onActivityResult,
	 * the back key and the publish callback set it back to true.
	 */
	private boolean canedittext = true;// 是否启用输入框
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window feature, orientation and keyboard mode are set before setContentView; Android
		// requires requestWindowFeature to be called before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.supply_detail);
		

		netDataLoader = new NetDataLoader();
		memFavoSupplyListService = new MemFavoSupplyListServiceImpl(SupplyDetailActivity.this);
		Intent intent = getIntent();
		// The item arrives as a Serializable extra; its id and category id are the keys passed to
		// the picture services below.
		supplyBean = (SupplyBean) intent.getSerializableExtra("supplyList");
		if (supplyBean != null) {
			supplyid = supplyBean.getId();
			catid = supplyBean.getCatid();
			titleString = supplyBean.getName();
		}
		isRecom = intent.getBooleanExtra("isRecom", false);
		isfroMember = intent.getBooleanExtra("isfroMember", false);
		isFromStore = intent.getBooleanExtra("isFromStore", false);
		
		// initView must run first because initListener and initTextView use the views it looks up;
		// initTextView also reads supplyBean directly.
		initView();
		initListener();
		initTextView();
		// Flags are tested in this order, so isRecom wins over isfroMember and both win over
		// isFromStore; the store case reuses the pictures already carried in the bean instead of
		// querying a service.
		if (isRecom) {
			initRecomPicData();
		} else if (isfroMember) {
			initMemberPicData();
		} else if(isFromStore){
			supplyPicBeans=supplyBean.getPics();
		} else {
			initPicData();
		}

		// The swipe view is only set up when at least one picture exists; otherwise mSwipeView
		// stays null and no page listener is attached.
		if (supplyPicBeans != null && supplyPicBeans.size() > 0) {
			mSwipeView = (SwipeView) findViewById(R.id.product_detail_swipe_view);
			PageControl mPageControl = (PageControl) findViewById(R.id.supply_detil_page_control);
			// supplyPic creates all placeholder pages before the page control is attached.
			supplyPic();
			mSwipeView.setPageControl(mPageControl);
		}

	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		supplyDetailLayout = (RelativeLayout) findViewById(R.id.supply_detail_layout);
		titleView = (TextView) findViewById(R.id.supply_title);

		price = (TextView) findViewById(R.id.supply_price);
		favorite = (TextView) findViewById(R.id.supply_favorite);
		desc = (TextView) findViewById(R.id.introConten);

		companyname = (TextView) findViewById(R.id.supply_companyname);
		companyphone = (TextView) findViewById(R.id.supply_company_tel);
		title = (TextView) findViewById(R.id.app_top_TextView);
		sendButton = (ImageView) findViewById(R.id.send_comment_Button);
		sendButton.setOnClickListener(onClickListener);

		shareImageView = (ImageView)findViewById(R.id.supply_share_Button);
		editText = (EditText) findViewById(R.id.submit_edittext);
		// Returning false leaves the touch to the EditText itself, so focus and cursor handling
		// still work; only the first touch runs edittext.
		editText.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (canedittext) {
					edittext(imm);
					canedittext = false;
				}
				return false;
			}
		});
		editText.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (canedittext) {
					edittext(imm);
					canedittext = false;
				}
				return false;
			}
		});
		collectionImageView=(ImageView)findViewById(R.id.supply_collection_Button);
	}
	
	/**
	 * Shared by the send button, the collect button, the edit text and every picture view created
	 * for the swipe pages; the picture views fall through to the default branch.
	 */
	private OnClickListener onClickListener=new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 软键盘管理类
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

				switch (v.getId()) {
				case R.id.submit_edittext: {
					edittext(imm);
					canedittext = false;
				}
					break;

				case R.id.send_comment_Button: {
					String content = editText.getText().toString();
					// While a send is in flight (isSending is 1), tapping send does nothing.
					if (isSending == 0) {
						publishComment(content);
					}
				}
					break;
					
				case R.id.supply_collection_Button:
					
					// The button is made unclickable before CollectMethod runs, so a second tap
					// during the collect is ignored; type 2 and the whole bean are handed over.
					collectionImageView.setClickable(false);
					CollectMethod collectMethod=new CollectMethod();
					collectMethod.collect(supplyBean.getId(), 2, supplyBean.getName(), SupplyDetailActivity.this, collectionImageView,supplyBean);
					break;
					
				default:
					// Any other view, in practice a picture, opens ProductPicActivity for the same
					// item with one source flag; here isfroMember is checked before isRecom,
					// unlike onCreate.
					try {

						Intent intent1 = new Intent(SupplyDetailActivity.this, ProductPicActivity.class);
						if (supplyBean != null) {
							intent1.putExtra("supplyList", supplyBean);
							if (isfroMember) {
								intent1.putExtra("isfroMember", true);
							} else if (isRecom) {
								intent1.putExtra("isRecom", true);
							}else if (isFromStore) {
								intent1.putExtra("isFromStore", true);
							}
							startActivity(intent1);
							overridePendingTransition(R.anim.push_right_in, R.anim.translate_state);
						}

					} catch (Exception e) {
						Log.e("InfoListAdapter.bannerOnClickListener ", e.getMessage());
					}

					break;
				}
			}
		};
	

	private void initListener() {
		// The collect listener is attached only when the item is not yet collected; isCollected
		// also switches the icon to collect_ok in that case.
		if(!isCollected()){
			collectionImageView.setOnClickListener(onClickListener);
			
		}

		
		// 点击公司名称，跳入商家详情
		companyname.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				companyOnClick();

			}
		});

		// 点击公司电话
		companyphone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dials the item's own telephone value, which is also the text shown in this view.
				OperateUtil.ringUp(supplyBean.getTel(), SupplyDetailActivity.this);

			}
		});

		editText.setOnClickListener(onClickListener);

		/*
		 * 输入框文字部执行动作监听
		 */
		editText.addTextChangedListener(new TextWatcher() {

			// Holds the latest text reported by onTextChanged so afterTextChanged can check its
			// length.
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = editText.getSelectionStart();
				selectionEnd = editText.getSelectionEnd();
				// When the text is longer than num, the character just before the cursor is
				// deleted through the selection end, and the edited text is written back with the
				// cursor placed at the old start.
				if (temp.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					editText.setText(s);
					editText.setSelection(tempSelection);
				}
			}
		});

	}

	/*
	 * 判断商品是否收藏
	 */
	private boolean isCollected() {
		// A logged-out user (USER_ID 0) never counts as having collected the item; otherwise a
		// non-null first row from the favourite lookup by user and item id counts.
		boolean flag=false;
		if(Constants.USER_ID!=0){
		
		List<SupplyBean> list = memFavoSupplyListService.getSupplyList(Constants.USER_ID, supplyBean.getId());
		if (list != null && list.size() > 0) {
			SupplyBean  store=list.get(0);
			if(store!=null){
				collectionImageView.setImageResource(R.drawable.collect_ok);
				flag=true;
			}
		}
		}
		return flag;
	}

	/**
	 * 商家商品顶部图片，根据图片的宽度动态指定图片高度
	 */
	@SuppressWarnings("deprecation")
	private void supplyPic() {
		inflater = this.getLayoutInflater();
		// The placeholder is scaled to two thirds of the screen width with its aspect ratio kept,
		// e.g. screen width 720 and a 300x200 bitmap give 480 wide and 720*200*2/3/300 = 320 high.
		bitmap = ImageDispose.drawableToBitmap(getResources().getDrawable(R.drawable.defaule));
		bitmap = ImageDispose.zoomBitmap(bitmap, Constants.SCREEN_WIDTH * 2 / 3, Constants.SCREEN_WIDTH * bitmap.getHeight() * 2 / 3 / bitmap.getWidth());

		// One empty FrameLayout is added per picture as a page slot; only slots 0 and 1 get image
		// views now, and the rest are filled lazily by SwipeImageLoader.
		for (int i = 0; i < supplyPicBeans.size(); i++) {
			mSwipeView.addView(new FrameLayout(this));
		}
		LoadingView liv = new LoadingImageView(this, bitmap, false);
		if (supplyPicBeans != null && supplyPicBeans.size() > 0) {
			// The picture bean is stored as the tag of the inner view because imageViewSetImage
			// reads it back from there.
			liv.getChildAt(0).setTag(supplyPicBeans.get(0));
		}
		liv.getChildAt(0).setOnClickListener(onClickListener);
		liv = imageViewSetImage(liv);
		FrameLayout frameLayout = new FrameLayout(SupplyDetailActivity.this);
		frameLayout.addView(liv);
		((FrameLayout) mSwipeView.getChildContainer().getChildAt(0)).addView(frameLayout);
		
		// The second slot is filled only when a second picture exists, so a single picture gives
		// exactly one filled page.
		if (supplyPicBeans.size() > 1) {
			LoadingView liv2 = new LoadingImageView(this, bitmap, false);
			liv2.getChildAt(0).setTag(supplyPicBeans.get(1));
			liv2.getChildAt(0).setOnClickListener(onClickListener);
			liv2 = imageViewSetImage(liv2);
			FrameLayout frameLayout2 = new FrameLayout(SupplyDetailActivity.this);
			frameLayout2.addView(liv2);
			((FrameLayout) mSwipeView.getChildContainer().getChildAt(1)).addView(frameLayout2);
		}
		SwipeImageLoader mSwipeImageLoader = new SwipeImageLoader();
		mSwipeView.setOnPageChangedListener(mSwipeImageLoader);
	}

	

	/**
	 * 表格头部环形滚动图片控制器 slide_view
	 */
	private class SwipeImageLoader implements OnPageChangedListener {

		/**
		 * Keeps the current page and its neighbours filled. Moving forward fills newPage+1 unless
		 * newPage is the last page and empties oldPage-1 unless oldPage is 0; moving back mirrors
		 * this. E.g. with 5 pictures, going from page 1 to 2 loads picture 3 into slot 3 and
		 * empties slot 0, leaving slots 1 to 3 filled.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public void onPageChanged(int oldPage, int newPage) {
			if (newPage > oldPage) {
				if (newPage != mSwipeView.getPageCount() - 1) {
					LoadingView liv = new LoadingImageView(SupplyDetailActivity.this, bitmap, false);
					SupplyPicBean supplyPicBean = supplyPicBeans.get(newPage + 1);
					liv.getChildAt(0).setTag(supplyPicBean);
					liv.getChildAt(0).setOnClickListener(onClickListener);
					liv = imageViewSetImage(liv);
					FrameLayout frameLayout = new FrameLayout(SupplyDetailActivity.this);
					frameLayout.addView(liv);
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(newPage + 1)).addView(frameLayout);
				}
				if (oldPage != 0) {
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(oldPage - 1)).removeAllViews();
				}
			} else {
				if (newPage != 0) {
					LoadingView liv = new LoadingImageView(SupplyDetailActivity.this, bitmap, false);
					SupplyPicBean supplyPicBean = supplyPicBeans.get(newPage - 1);
					liv.getChildAt(0).setTag(supplyPicBean);
					liv.getChildAt(0).setOnClickListener(onClickListener);
					liv = imageViewSetImage(liv);
					FrameLayout frameLayout = new FrameLayout(SupplyDetailActivity.this);
					frameLayout.addView(liv);
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(newPage - 1)).addView(frameLayout);
				}
				if (oldPage != mSwipeView.getPageCount() - 1) {
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(oldPage + 1)).removeAllViews();
				}
			}
		}
	}

	/*
	 * 初始化文本数据
	 */
	private void initTextView() {
		titleView.setText(supplyBean.getName());
		String sdesc = supplyBean.getDesc();
		String scompanyname = supplyBean.getCompanyname();
		String scompanyphone = supplyBean.getTel();
		// A price of 0 hides both the price and the favourite-count rows; otherwise both are shown
		// with their labels.
		if (supplyBean.getPrice() == 0) {
			price.setVisibility(View.GONE);
			favorite.setVisibility(View.GONE);
		} else {
			price.setVisibility(View.VISIBLE);
			String sprice = "价        格:" + supplyBean.getPrice();
			price.setText(sprice);
			favorite.setVisibility(View.VISIBLE);
			String sfavorite = "收        藏:" + supplyBean.getFavorite();
			favorite.setText(sfavorite);
		}

		desc.setText(sdesc);
		companyname.setText(scompanyname);
		companyphone.setText(scompanyphone);

	}

	/*
	 * 初始化供应品图片数据
	 */
	private void initPicData() {
		// The empty list is replaced by the service result; onCreate checks that result for null
		// and emptiness before building any pages.
		supplyPicBeans = new ArrayList<SupplyPicBean>();
		SupplyPicServiceImpl supplyPicServiceImpl = new SupplyPicServiceImpl(this);
		supplyPicBeans = supplyPicServiceImpl.getPicList(supplyid, catid);

	}

	/**
	 * 初始化推荐供应品的图片数据
	 */
	private void initRecomPicData() {
		// Same shape as initPicData, but the pictures come from the recommendation service using
		// the same id and category id.
		supplyPicBeans = new ArrayList<SupplyPicBean>();
		RecomProServiceImpl recomProServiceImpl = new RecomProServiceImpl(this);
		supplyPicBeans = recomProServiceImpl.getPicList(supplyid, catid);
	}

	/**
	 * 初始化会员中心收藏中供应品图片数据
	 */
	private void initMemberPicData() {
		// Same shape as initPicData, but the pictures come from the member favourites service.
		supplyPicBeans = new ArrayList<SupplyPicBean>();
		MemFavoSupplyListServiceImpl memFavoSupplyListServiceImpl = new MemFavoSupplyListServiceImpl(this);
		supplyPicBeans = memFavoSupplyListServiceImpl.getSupplyPicList(supplyid, catid);
	}

	
	/**
	 * 输入框事件：未登录时跳转登录，已登录时显示发送按钮
	 * 
	 * @param imm
	 */
	private void edittext(InputMethodManager imm) {
		// Login is started for a result so that onActivityResult can re-enable the box; the
		// keyboard is hidden first so it does not stay open over the login screen.
		if (Constants.USER_ID == 0) {
			if (canedittext) {
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				Intent intent = new Intent(SupplyDetailActivity.this, MemberLoginActivity.class);
				intent.putExtra("action", "comment");
				startActivityForResult(intent, 0);
				canedittext = false;
			}
		} else {
			showSubmit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from login, whether it succeeded or not, re-enables the box so the next touch
		// runs edittext again.
		canedittext = true;
	}

	/**
	 * 表格头部设置图片
	 * 
	 * @param liv
	 * @return
	 */
	private LoadingView imageViewSetImage(LoadingView liv) {
		// The picture bean is read from the tag of the first child, so callers must set the tag
		// beforehand; the bean keeps a reference to the view through setLv. The loader may hand
		// back a different LoadingView, which is detached from its old parent so the caller can
		// add it to a new FrameLayout. On an exception the message is logged and the current
		// livBack is returned.
		LoadingView livBack = liv;
		try {
			SupplyPicBean supplyPicBean = (SupplyPicBean) livBack.getChildAt(0).getTag();
			supplyPicBean.setLv(liv);
			livBack = ImageLoaderAddLoadingUtil.instance.setImageDrawableZoom(supplyPicBean.getPic1Path(), supplyPicBean.getPic1Url(), liv);
			if (livBack != liv && livBack.getParent() != null) {
				((FrameLayout) livBack.getParent()).removeView(livBack);
			}
			// The click listener is set again on whichever view is returned, because it may not be
			// the one the caller configured.
			livBack.getChildAt(0).setOnClickListener(onClickListener);
		} catch (Exception e) {
			Log.e("norvevik", String.valueOf(e.getMessage()));
		}
		return livBack;
	}

	/**
	 * 返回上一页
	 * 
	 * @param view
	 */
	public void back(View view) {
		// The keyboard is hidden only in compose mode, which a visible send button indicates; the
		// method then waits 200 ms on the calling thread before finishing.
		if (sendButton.getVisibility() == View.VISIBLE) {
			AppUtil.hideSoftInput(this, editText);
		}
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		this.finish();

	}

	public void shareClick(View view){
		// 直接跳到分享页面
		Intent intent = new Intent(this, ShareListActivity.class);
		// Shares with info type 2, the item's name and id, and the absolute path of the file in
		// the image loader's disc cache for the item's picture URL.
		intent.putExtra("infoType", 2);
		intent.putExtra("title", supplyBean.getName());
		intent.putExtra("id", supplyBean.getId());
		String path = ImageLoader.getInstance().getDiscCache().get(supplyBean.getPicUrl()).getAbsolutePath();
		intent.putExtra("path", path);
		startActivity(intent);
		overridePendingTransition(R.anim.push_up_in, R.anim.translate_state);
	
	}
	
	
	
	
	/**
	 * 公司名称点击跳入商家详情
	 */
	public void companyOnClick() {
		// Company details load asynchronously by the item's company id; the store page opens only
		// when the callback yields a non-null StoreInfoBean, and exceptions in the callback are
		// only logged.
		NetDataLoader netDataLoader = new NetDataLoader();
		CompanyInfoServiceImpl companyInfoServiceImpl = new CompanyInfoServiceImpl(SupplyDetailActivity.this, supplyBean.getCompanyid());
		storeInfoBean = new StoreInfoBean();
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				try {
					CompanyInfoServiceImpl companyInfoServiceImpl = (CompanyInfoServiceImpl) baseService;
					storeInfoBean = companyInfoServiceImpl.getStoreInfoBean();
					if (storeInfoBean != null) {
						Intent intent = new Intent(getApplicationContext(), StoreDetailActivity.class);
						intent.putExtra("storeinfo", storeInfoBean);
						startActivity(intent);
					}
				} catch (Exception e) {
					Log.e("norvevik", e.getMessage());
				}

			}
		};
		netDataLoader.loadData(companyInfoServiceImpl, dataCallback, 0);

	}

	// 评论的方法并处理返回的结果
	@SuppressWarnings("deprecation")
	private void publishComment(String content) {

		// Null or empty content shows the "please input" toast; a negative wordCountLeft shows the
		// over-limit toast instead of sending.
		if (content != null && !"".equals(content)) {
			if (wordCountLeft < 0) {
				Toast.makeText(this, getResources().getString(R.string.input_count_out), 1000).show();
			} else {
				NetDataLoader netDataLoader;
				CommentPublishServiceimpl uiService;
				NetDataLoader.DataCallback dataCallback;
				try {
					/*
					 * 发布评论中...
					 */
					LoadingUI = new LoadingUI(SupplyDetailActivity.this, getResources().getString(R.string.comment_publishing));
					pbLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
					supplyDetailLayout.addView(LoadingUI, pbLP);
					netDataLoader = new NetDataLoader();
					uiService = new CommentPublishServiceimpl(this);
					ReqBodyCommentBean reqBodyCommentBean = new ReqBodyCommentBean();
					reqBodyCommentBean.setContent(content);

					reqBodyCommentBean.setInfoId(supplyBean.getId());
					reqBodyCommentBean.setTitle(supplyBean.getName());
					// Comments on supply items are sent with type 1 together with the current user
					// id.
					reqBodyCommentBean.setType(1);
					reqBodyCommentBean.setUserId(Constants.USER_ID);
					uiService.setReqBodyCommentBean(reqBodyCommentBean);

					// 定义一个回调函数，当从服务端获取数据成功时，系统会自动执行这个函数
					dataCallback = new NetDataLoader.DataCallback() {

						@Override
						public void dataLoaded(BaseService baseService) {
					
							// Result 1 marks success (RESULT_OK, success toast, compose mode
							// closed, text cleared); result 3 sets RESULT_CANCELED, shows a long
							// toast and finishes the page; any other value shows the failure toast
							// and closes compose mode.
							canedittext = true;
							CommentPublishServiceimpl publishCommentServiceimpl = (CommentPublishServiceimpl) baseService;
							supplyDetailLayout.removeView(LoadingUI);
							isSending = 0;
							int result = publishCommentServiceimpl.getResult();
							if (result == 1) {
								setResult(RESULT_OK);
								alertMsgLayout = getLayoutInflater().inflate(R.layout.submit_success, null);
								msgSucc = (RelativeLayout) alertMsgLayout.findViewById(R.id.alert_layout);
								// Alpha 0 makes the toast layout's background fully transparent.
								msgSucc.setBackgroundColor(Color.argb(0, 0, 255, 0));
								toast = new Toast(getApplicationContext());
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.setView(alertMsgLayout);
								toast.show();
								hiddenSubmit();
								editText.setText("");
							} else if (result == 3) {
								setResult(RESULT_CANCELED);
								Toast.makeText(SupplyDetailActivity.this, getResources().getString(R.string.can_not_publish_comment), Toast.LENGTH_LONG).show();
								SupplyDetailActivity.this.finish();
							} else {
								isSending = 0;
								alertMsgLayout = getLayoutInflater().inflate(R.layout.submit_fail, null);
								msgFail = (RelativeLayout) alertMsgLayout.findViewById(R.id.msg_fail);
								msgFail.setBackgroundColor(Color.argb(0, 0, 255, 0));
								toast = new Toast(getApplicationContext());
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.setView(alertMsgLayout);
								toast.show();
								hiddenSubmit();
							}
						}

					};
				} catch (Exception e) {

					// If building the request throws, nothing is sent and isSending stays
					// unchanged.
					e.printStackTrace();
					return;
				}

				// 开始加载数据
				try {
					// After the load is started the send is marked in flight and the keyboard is
					// hidden; exceptions here are ignored.
					netDataLoader.loadData(uiService, dataCallback, 0);
					isSending = 1;
					AppUtil.hideSoftInput(this, editText);
				} catch (Exception e) {
				}
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.pls_input_comment), 1000).show();
		}
	}

	// 隐藏发送按钮
	private void hiddenSubmit() {
		// Leaves compose mode: the share and collect buttons come back and the typed text is
		// cleared.
		sendButton.setVisibility(View.GONE);
		shareImageView.setVisibility(View.VISIBLE);
		collectionImageView.setVisibility(View.VISIBLE);
		editText.setText("");
	}

	// 显示发送按钮
	private void showSubmit() {
		// Enters compose mode by swapping share and collect for the send button; hiddenSubmit
		// reverses this.
		sendButton.setVisibility(View.VISIBLE);
		shareImageView.setVisibility(View.GONE);
		collectionImageView.setVisibility(View.GONE);
	}

	// 处理返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back go to the default handling. Back only finishes the page while the send
		// button is hidden. While it is shown, the first back press just closes the compose
		// controls.
		boolean handled = true;
		// Both back paths reset canedittext so the next touch on the box runs edittext again. When
		// the page finishes, handled becomes false and the result is set to RESULT_OK first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			canedittext = true;
			if (sendButton.getVisibility() == View.GONE) {
				setResult(RESULT_OK, null);
				this.finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				handled = false;
			} else if (sendButton.getVisibility() == View.VISIBLE) {
				hiddenSubmit();
			}

		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

}
