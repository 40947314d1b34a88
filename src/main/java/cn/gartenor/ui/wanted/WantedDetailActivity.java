/*
 * Shows the detail screen for one wanted item, which arrives in the launching Intent as the
 * serialized "wantedBean". onCreate fills the text fields and loads the picture list from one of
 * four sources chosen by Intent flags, then shows the pictures in a SwipeView that keeps only the
 * current page and its neighbours filled. A shared click listener handles favouriting, comment
 * entry, comment publishing and opening pictures full screen; the network calls report back
 * through NetDataLoader callbacks. wantedBean must be set before initTextView runs, and mSwipeView
 * must be found before initWantedPic adds pages to it.
 */
package cn.gartenor.ui.wanted;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.dataaccess.bean.WantedPicBean;
import cn.gartenor.dataaccess.daoimpl.NewestPicDao;
import cn.gartenor.dataaccess.daoimpl.WantedFavoPicDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyCommentBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberFavoBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.comment.CommentPublishServiceimpl;
import cn.gartenor.service.member.MemFavoWantedListServiceImpl;
import cn.gartenor.service.member.MemberFavoServiceImpl;
import cn.gartenor.service.supply.WantedPicServiceImpl;
import cn.gartenor.ui.comment.CommentListActivity;
import cn.gartenor.ui.differmember.MemberLoginActivity;
import cn.gartenor.util.AnimCommon;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.ImageLoaderAddLoadingUtil;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.OperateUtil;
import cn.evvera.R;
import cn.norvevik.component.LoadingImageView;
import cn.norvevik.component.LoadingUI;
import cn.norvevik.component.LoadingView;

import java.util.ArrayList;
import java.util.List;

import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

public class WantedDetailActivity extends BaseActivity {

	private RelativeLayout  wantedDetailLayout;
	
	private NetDataLoader netDataLoader ;
	
	private View alertMsgLayout;
	private LoadingUI LoadingUI;
	private RelativeLayout.LayoutParams pbLP;
	
	private EditText editText;
	private Toast toast;  
	private TextView textView;
	private WantedBean wantedBean;
	
	private RelativeLayout msgSucc;
	private RelativeLayout msgFail;
	
    private MemFavoWantedListServiceImpl memFavoWantedListService;
    private List<WantedPicBean> wantedPicBeans;
    private FrameLayout FrameView;
    private Bitmap bitmap;
	private LayoutInflater inflater;
	private int wantedid;
	private ImageView wantedCollect;
	private ImageView publishCommentButton;
	private SwipeView mSwipeView;
	private PageControl mPageControl;
	
	private boolean isNewest;
	private boolean isfroMember;
	private boolean isFromStore;
	private int catid;
	private final int wordInput = 140;// 允许输入的字数
	private int wordCountLeft = 140;// 剩余字数
	private int wordInputTemp= 140;
	
	/**
	 * Set true when a logged-in user taps the comment box and the publish button replaces the
	 * collect button; hiddenSubmit sets it back to false.
	 */
	private boolean showPublishButton=false;;
	
	/**
	 * The publish click is ignored while this is 1, so a second request is not started before the
	 * first callback resets it to 0.
	 */
	private int isSending=0; //0没发送    1已发送
	
	private OperateUtil operateUtil;
	
	/**
	 * Character limit the comment TextWatcher enforces; input longer than this loses the character
	 * before the cursor.
	 */
	private int num=140;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, and every findViewById below
		// depends on the layout set here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.wanted_detail);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		netDataLoader = new NetDataLoader();
		memFavoWantedListService=new MemFavoWantedListServiceImpl(this);
		wantedPicBeans=new ArrayList<WantedPicBean>();
		wantedBean = (WantedBean)getIntent().getSerializableExtra("wantedBean");
		FrameView = ( FrameLayout)findViewById(R.id.wanted_pic_layout);
		
	    isNewest = getIntent().getBooleanExtra("isNewest", false);
		isfroMember = getIntent().getBooleanExtra("isfroMember", false);
		isFromStore = getIntent().getBooleanExtra("isFromStore", false);
		// A missing "wantedBean" extra leaves the screen with its empty layout and only shows a
		// short toast.
		if(wantedBean != null){
			wantedid = wantedBean.getId();
			catid = wantedBean.getCatid();
			initTextView();
			// The flags are checked in a fixed order, so if isNewest and isFromStore are both
			// true, the newest-picture DAO wins and the store list is ignored.
			if(isNewest){
				initNewestPicData();
			}
			else if(isfroMember){
				initMemberPicData();
			}
			else if(isFromStore){
				// The store case reuses the bean's own picture list, which may be null; the null
				// and size check below covers that.
				wantedPicBeans = wantedBean.getPics();
			}else{
				initPicData();
			}
			// The swipe view and page control are looked up and wired only when there is at least
			// one picture, so mSwipeView stays null otherwise.
			if(wantedPicBeans != null && wantedPicBeans.size() > 0){
				mSwipeView = (SwipeView) findViewById(R.id.productwanted_detail_swipe_view);
				mPageControl = (PageControl) findViewById(R.id.wanted_detil_page_control);
				initWantedPic();
				mSwipeView.setPageControl(mPageControl);
			}
		}else {
			Toast.makeText(this, "暂时没数据", android.widget.Toast.LENGTH_SHORT).show();
		}
             
		
		
	}
	
	
	
	 
	private void initTextView() {
		textView = (TextView) findViewById(R.id.comment_edit);
		// The label is the comment resource string followed by the bean's comment count; a
		// successful publish later rewrites it with the server's count.
		String stringComment = getString(R.string.comment)+wantedBean.getComment();
		textView.setText(stringComment);
		textView.setOnClickListener(onClickListener);
		wantedDetailLayout = (RelativeLayout) findViewById(R.id.wanted_relative_layout);
		publishCommentButton = (ImageView) findViewById(R.id.publish_comment_Button);
		publishCommentButton.setOnClickListener(onClickListener);
		editText = (EditText) findViewById(R.id.submit_edittext);
		editText.setOnClickListener(onClickListener);
		// Keeps the comment within num characters by removing the character typed before the
		// cursor once the limit is passed.
		editText.addTextChangedListener(new TextWatcher(){

			
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Stores the latest text so afterTextChanged can compare its length against num.
				temp=s;
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				int number = num- s.length();
				selectionStart = editText.getSelectionStart();
				selectionEnd = editText.getSelectionEnd();
				
				// 超出字数时删掉光标前的一个字符
				if (temp.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					// setText moves the cursor, so the selection start captured before the edit is
					// restored afterwards.
					editText.setText(s);
					editText.setSelection(tempSelection);
					
				}
				
				
			}
		});
		
		TextView titleView = (TextView) findViewById(R.id.wanted_title_view);
		TextView desc = (TextView) findViewById(R.id.introConten);
		TextView companyname = (TextView) findViewById(R.id.wanted_companyname);
		TextView companyphone = (TextView) findViewById(R.id.wanted_company_tel);
		TextView headTitle = (TextView) findViewById(R.id.wanted_app_top_TextView);
		
		String stitle=wantedBean.getTitle();
        if(stitle.length()>10)
        {
        	stitle=stitle.substring(0, 10)+"...";	
        }
	   headTitle.setText("求购");
		String sdesc = wantedBean.getDesc();
		titleView.setText(wantedBean.getTitle());
		titleView.getPaint().setFakeBoldText(true);
		companyname.setText("    联系人:" +wantedBean.getContact());
		companyphone.setText("联系电话:" +wantedBean.getTel());
		desc.setText(sdesc+"");
		companyphone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Tapping the phone line hands the bean's number to OperateUtil.ringUp.
				 OperateUtil.ringUp(wantedBean.getTel(),WantedDetailActivity.this);
			}
		});
		wantedCollect = (ImageView)findViewById(R.id.wanted_collection_Button);
		// The click handler is attached only when the item is not already a favourite, so an
		// already collected item's button does nothing.
		if(!isCollected()){
			wantedCollect.setOnClickListener(onClickListener);
		}
	}
	
	/**
	 * 是否已收藏
	 */
	private boolean isCollected() {
		boolean isCollected=false;
		// A USER_ID of 0 means nobody is logged in, and the item is reported as not collected
		// without a lookup.
		if(Constants.USER_ID!=0)
		{
			// Looks up the local favourites stored for this user and item; a null result means not
			// collected.
			List<WantedBean> list=memFavoWantedListService.getWantedList(Constants.USER_ID, wantedBean.getId());
			if(list==null)
			{
				return isCollected;
			}
			else
			{
				// A non-null first entry counts as collected, and the icon is switched to the
				// collected image as a side effect.
				WantedBean favoriteBean=list.get(0);
				if(favoriteBean!=null)
				{
					wantedCollect.setImageResource(R.drawable.collect_ok);
					isCollected=true;
				}
			}
		}
		return isCollected;
	}
	
	/**
	 * Default source: pictures fetched through the wanted picture service, keyed by the id and
	 * category set in onCreate.
	 */
	private void initPicData(){
		WantedPicServiceImpl wantedPicServiceImpl = new WantedPicServiceImpl(this);
		wantedPicBeans = wantedPicServiceImpl.getPicList(wantedid, catid);
	}
	
	/**
	 * Pictures for items opened from the newest list come from NewestPicDao, using the same id and
	 * category keys.
	 */
	private void initNewestPicData(){
		NewestPicDao newestPicDao = new NewestPicDao(this);
		wantedPicBeans = newestPicDao.query(wantedid, catid);
	}

	/**
	 * Pictures for items opened from a member's favourites come from the favourite picture DAO.
	 */
	private void initMemberPicData(){
		WantedFavoPicDaoImpl wantedFavoPicDaoImpl = new WantedFavoPicDaoImpl(this);
		wantedPicBeans = wantedFavoPicDaoImpl.query(wantedid,catid);
	}

	/**
	 * Shows the picture frame only when there are pictures, and hides it otherwise.
	 */
	private void initWantedPic() {
		if(wantedPicBeans != null && wantedPicBeans.size()>0){
			FrameView.setVisibility(View.VISIBLE);
			initpic();
		}else{
			FrameView.setVisibility(View.GONE);
		}
	}
	 
	 private void initpic() {
		inflater = getLayoutInflater();
		Resources resources = getResources();
		Drawable defaultPic = resources.getDrawable(R.drawable.defaule);
		// Builds the placeholder shown while each picture loads: 2/3 of screen width, with height
		// kept in proportion. For example, with a 480-pixel screen and a 300x200 placeholder, the
		// width is 320 and the height is 480*200*2/3/300 = 213, because multiplying before
		// dividing keeps integer precision.
		bitmap = ImageDispose.drawableToBitmap(defaultPic);
		bitmap = ImageDispose.zoomBitmap(bitmap, Constants.SCREEN_WIDTH * 2/3,
				Constants.SCREEN_WIDTH * bitmap.getHeight() * 2/3 / bitmap.getWidth());
		// One empty page per picture is created up front. Only pages 0 and 1 are filled now;
		// SwipeImageLoader fills the others as the user swipes.
		for (int i = 0; i < wantedPicBeans.size(); i++) {
			mSwipeView.addView(new FrameLayout(this));
		}
		LoadingView first_lv = new LoadingImageView(this, bitmap, false);
		// The tag carries the picture bean so imageViewSetImage can find its path and URL, and the
		// shared click listener is attached to the image.
		first_lv.getChildAt(0).setTag(wantedPicBeans.get(0));
		first_lv.getChildAt(0).setOnClickListener(onClickListener);
		// imageViewSetImage may return a different LoadingView than the one passed in, so its
		// return value is the one added to the page.
		first_lv = imageViewSetImage(first_lv);
		FrameLayout word_fl = new FrameLayout(this);
		word_fl.addView(first_lv);
		((FrameLayout) mSwipeView.getChildContainer().getChildAt(0)).addView(word_fl);
		if (wantedPicBeans.size() > 1) {
			LoadingView second_lv = new LoadingImageView(this, bitmap, false);
			second_lv.getChildAt(0).setTag(wantedPicBeans.get(1));
			second_lv.getChildAt(0).setOnClickListener(onClickListener);
			second_lv = imageViewSetImage(second_lv);
			FrameLayout photo_fl = new FrameLayout(this);
			photo_fl.addView(second_lv);
			((FrameLayout) mSwipeView.getChildContainer().getChildAt(1)).addView(photo_fl);
		}
		SwipeImageLoader mSwipeImageLoader = new SwipeImageLoader();
		mSwipeView.setOnPageChangedListener(mSwipeImageLoader);
	}

	/**
	 * Keeps at most three pages filled: the current page and one on each side. Moving forward
	 * fills newPage+1, unless newPage is the last page, and empties oldPage-1, unless oldPage was
	 * 0. With five pictures, going from page 1 to page 2 fills page 3 and empties page 0. Moving
	 * back mirrors this.
	 */
	private class SwipeImageLoader implements SwipeView.OnPageChangedListener {
		@Override
		public void onPageChanged(int oldPage, int newPage) {
			if (newPage > oldPage) {
				if (newPage != mSwipeView.getPageCount() - 1) {
					LoadingView lv = new LoadingImageView(WantedDetailActivity.this, bitmap, false);
					WantedPicBean wantedPicBean = wantedPicBeans.get(newPage + 1);
					lv.getChildAt(0).setTag(wantedPicBean);
					lv.getChildAt(0).setOnClickListener(onClickListener);
					lv = imageViewSetImage(lv);
					FrameLayout fl = new FrameLayout(WantedDetailActivity.this);
					fl.addView(lv);
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(newPage + 1)).addView(fl);
				}
				if (oldPage != 0) {
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(oldPage - 1)).removeAllViews();
				}
			} else {
				if (newPage != 0) {
					LoadingView lv = new LoadingImageView(WantedDetailActivity.this, bitmap, false);
					WantedPicBean wantedPicBean = wantedPicBeans.get(newPage - 1);
					lv.getChildAt(0).setTag(wantedPicBean);
					lv.getChildAt(0).setOnClickListener(onClickListener);
					lv = imageViewSetImage(lv);
					FrameLayout fl = new FrameLayout(WantedDetailActivity.this);
					fl.addView(lv);
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(newPage - 1)).addView(fl);
				}
				if (oldPage != mSwipeView.getPageCount() - 1) {
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(oldPage + 1)).removeAllViews();
				}
			}
		}
	}
	
	public void back(View v){
		// A visible publish button means the keyboard may be open for the comment box, so it is
		// hidden before leaving.
		if(publishCommentButton.getVisibility()==View.VISIBLE)
		{
			AppUtil.hideSoftInput(this, editText);
		}
		// Sets the slide-out animation, waits 200 ms, then closes the screen.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		try {  
            Thread.sleep(200);  
            } catch (InterruptedException e) {  
            e.printStackTrace();  
            }  
		this.finish();
	}
	
	/**
	 * One listener serves every clickable view on the screen and dispatches on the view id.
	 */
	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			InputMethodManager im =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			switch (v.getId()) {
			case R.id.wanted_collection_Button:
				collect();
				break;
			case R.id.comment_edit:
				Intent intent = new Intent(WantedDetailActivity.this,CommentListActivity.class);
				// Type 3 and the item id select this item's comments; publishComment sends the
				// same type.
				intent.putExtra("type", 3);
				intent.putExtra("infoid", wantedBean.getId());
				intent.putExtra("title", wantedBean.getTitle());
				WantedDetailActivity.this.startActivity(intent);
				AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
				break;
			case R.id.submit_edittext:
				if(Constants.USER_ID==0){ //如果没登陆 先登陆
					// Hides the keyboard and opens the login screen with action "comment" instead
					// of entering edit mode.
					im.hideSoftInputFromWindow(editText.getWindowToken(), 0); 
					Intent intent1 = new Intent(WantedDetailActivity.this,MemberLoginActivity.class);
					intent1.putExtra("action", "comment");
					WantedDetailActivity.this.startActivity(intent1);
				}else {
					// Enters edit mode by swapping the collect button for the publish button;
					// hiddenSubmit and the back key undo this.
					showPublishButton=true;
					wantedCollect.setVisibility(View.GONE);
					publishCommentButton.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.publish_comment_Button:
				if(isSending==0){
					publishComment(editText.getText().toString());
				}
				break;

			// Any other id, such as the swipe picture views given this listener in initpic, opens
			// WantedPicActivity for the same bean.
			default:
				
				Intent in = new Intent(WantedDetailActivity.this, WantedPicActivity.class);
				if (wantedBean != null) {
					in.putExtra("wantedBean", wantedBean);
					// Only one source flag is forwarded, checked in this order: member, then
					// newest, then store.
					if (isfroMember) {
						in.putExtra("isfroMember", true);
					} else if (isNewest) {
							in.putExtra("isNewest", true);
					}else if (isFromStore) {
						in.putExtra("isFromStore", true);
					}
					startActivity(in);
					WantedDetailActivity.this.overridePendingTransition(
							R.anim.push_right_in, R.anim.translate_state);
				}
				break;
			}
		}
	};
	
	/**
	 * 收藏
	 */
	private void collect() {
	
		final int userid=Constants.USER_ID;
		// A user id of 0 means not logged in, so the login screen opens with action "collect"
		// instead of sending a request.
		if(userid==0){
			Intent intent = new Intent(getApplicationContext(),
					MemberLoginActivity.class);
			intent.putExtra("action", "collect");
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in,
					R.anim.translate_state);
		}else{
			MemberFavoServiceImpl memberFavoService = new MemberFavoServiceImpl(this);
			ReqBodyMemberFavoBean reqBodyMemberFavoBean = new ReqBodyMemberFavoBean();
			// The key value is the MD5 of the site id joined with Constants.SECKEY.
			reqBodyMemberFavoBean.setKeyValue(Encry.md5s(Constants.SITE_ID+Constants.SECKEY));
			reqBodyMemberFavoBean.setSiteId(Constants.SITE_ID);
			reqBodyMemberFavoBean.setUserId(userid);
			reqBodyMemberFavoBean.setInfoType(4);
			reqBodyMemberFavoBean.setInfoId(wantedBean.getId());
			reqBodyMemberFavoBean.setTitle(wantedBean.getTitle());
			memberFavoService.setReqBodyMemberFavoBean(reqBodyMemberFavoBean);
			NetDataLoader.DataCallback dataCallback=new NetDataLoader.DataCallback() {
                @Override
                public void dataLoaded(BaseService service){
                	MemberFavoServiceImpl memberFavoService = (MemberFavoServiceImpl) service;
                	// A return code of 0 means failure. 1 means newly collected, and any other
                	// value is shown as already collected. Both non-zero cases store the bean
                	// locally and switch the icon.
                	final int ret=memberFavoService.getRspBodyMemberFavoBean().getRet();
                    switch (ret) {
					case 0:
						Toast.makeText(WantedDetailActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
						break;

					default:
						String tip="";
						if(ret==1){
							tip = "收藏成功";
						}else{
							tip ="已经收藏";
						}
						// The bean is stamped with the current user before the local insert, so
						// isCollected can find it later by USER_ID.
						wantedBean.setUserId(userid);
						memFavoWantedListService.insert(wantedBean);
						wantedCollect.setImageResource(R.drawable.collect_ok);
						Toast.makeText(WantedDetailActivity.this, tip, Toast.LENGTH_SHORT).show();
						break;
					}
                	
                }
			};
			// The request runs through netDataLoader, and the outcome is handled only in
			// dataLoaded above.
			netDataLoader.loadData(memberFavoService, dataCallback, 0);
		}	
	}
	
	/*
	 * 点击提交保存按钮发布评论
	 */
	private void publishComment(final String content) {
		// Empty text is rejected with a prompt before anything is sent.
		if (content == null||"".equals(content)) {
			Toast.makeText(this, getResources().getString(R.string.pls_input_comment), 1000).show();
		}else{
			// A negative count of characters left blocks sending with a too-long message.
			if(wordCountLeft<0){
				Toast.makeText(this, getResources().getString(R.string.input_count_out), 1000).show();
			}else{
				
				try {
					// A centred loading overlay is added to the main layout and removed again at
					// the start of the callback, whatever the result.
					LoadingUI = new LoadingUI(this, getResources().getString(R.string.comment_publishing));
					pbLP = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
					wantedDetailLayout.addView(LoadingUI, pbLP);
					// Each publish replaces the shared netDataLoader field with a fresh loader.
					netDataLoader = new NetDataLoader() ; 
					final CommentPublishServiceimpl uiService=new CommentPublishServiceimpl(this);
					ReqBodyCommentBean reqBodyCommentBean = new ReqBodyCommentBean();
					reqBodyCommentBean.setContent(content);
					reqBodyCommentBean.setInfoId(wantedBean.getId());
					reqBodyCommentBean.setTitle(wantedBean.getTitle());
					// Type 3 matches the type the comment list screen is opened with.
					reqBodyCommentBean.setType(3);
					reqBodyCommentBean.setUserId(Constants.USER_ID);
					uiService.setReqBodyCommentBean(reqBodyCommentBean);
					NetDataLoader.DataCallback dataCallback=new NetDataLoader.DataCallback() {
	                    @Override
	                    public void dataLoaded(BaseService service){
	                    	CommentPublishServiceimpl publishCommentServiceimpl = (CommentPublishServiceimpl) service;
	                        wantedDetailLayout.removeView(LoadingUI);
	    					isSending=0;
	                        final int result=publishCommentServiceimpl.getResult();
	                        // A result of 1 means published: the comment count label is updated
	                        // from the response. A result of 3 means comments are not allowed for
	                        // this item, so the screen closes. Any other result shows the failure
	                        // toast.
	                        switch (result) {
							case 1:
								// RESULT_OK tells the calling screen that a comment was added.
								setResult(RESULT_OK);
								alertMsgLayout = getLayoutInflater().inflate(R.layout.submit_success, null);
								msgSucc = (RelativeLayout) alertMsgLayout.findViewById(R.id.alert_layout);
								msgSucc.setBackgroundColor(Color.argb(0, 0, 255, 0)); 
								// The server's updated count replaces the comment label text.
								String stringComment = getString(R.string.comment)+publishCommentServiceimpl.getcount();
								textView.setText(stringComment);
								toast = new Toast(getApplicationContext());  
								toast.setGravity(Gravity.CENTER, 0, 0);  
								toast.setView(alertMsgLayout); 
								toast.show();
								
								// Leaves edit mode and clears the box so a new comment can be
								// typed.
								hiddenSubmit();
								
								break;
							case 3:
								// The screen reports RESULT_CANCELED and closes, because this item
								// does not accept comments.
								setResult(RESULT_CANCELED);
								Toast.makeText(WantedDetailActivity.this, getResources().getString(R.string.can_not_publish_comment), Toast.LENGTH_LONG).show();
								
								WantedDetailActivity.this.finish();
								break;

							default:
								isSending=0;
								
								alertMsgLayout = getLayoutInflater().inflate(R.layout.submit_fail, null);
								msgFail = (RelativeLayout) alertMsgLayout.findViewById(R.id.msg_fail);
								msgFail.setBackgroundColor(Color.argb(0, 0, 255, 0)); 
								toast = new Toast(getApplicationContext());  
								toast.setGravity(Gravity.CENTER, 0, 0);  
								toast.setView(alertMsgLayout); 
								toast.show();
								hiddenSubmit();
								
								
								break;
							}
	                    }
					};
					// isSending is set to 1 only after loadData returns normally, which blocks
					// further publish clicks until the callback runs.
					try {
						netDataLoader.loadData(uiService, dataCallback, 0);
						isSending=1;
						AppUtil.hideSoftInput(this, editText);
					} catch (Exception e) {					
					}		
				} catch (Exception e) {
					
					e.printStackTrace();
					return;
				}
				
			}
		}
	
	}
	
	/**
	 * Returns from comment edit mode: restores the collect button, hides the publish button, and
	 * clears the text with the default hint.
	 */
	private void hiddenSubmit(){
		showPublishButton=false;
		wantedCollect.setVisibility(View.VISIBLE);
		publishCommentButton.setVisibility(View.GONE);
		editText.setText("");
		editText.setHint("求回复");
	}
	
	/**
	 * Reads the picture bean from the view's tag and records the view on the bean. It then asks
	 * ImageLoaderAddLoadingUtil to load the picture from its local path or URL. The loader may
	 * hand back another LoadingView; that view is detached from its current FrameLayout so the
	 * caller can add it to a new page, since Android refuses to add a view that already has a
	 * parent. The click listener is reattached because the returned view may differ. Errors are
	 * logged, and the view reached so far is returned.
	 */
	private LoadingView imageViewSetImage(LoadingView liv) {
		LoadingView livBack = liv;
		try{
			WantedPicBean wantedPicBean = (WantedPicBean)livBack.getChildAt(0).getTag();
			wantedPicBean.setLv(liv);
			livBack = ImageLoaderAddLoadingUtil.instance.setImageDrawableSaveNoCut(wantedPicBean.getPic1Path(), wantedPicBean.getPic1Url(), liv);				
			if(livBack != liv){
				if(livBack.getParent()!=null){
					((FrameLayout)livBack.getParent()).removeView(livBack);
				}
			}
			livBack.getChildAt(0).setOnClickListener(onClickListener);
		}catch(Exception ex){
			Log.e("norvevik",String.valueOf(ex.getMessage()));
		}
		return livBack;
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back works in two steps. When not editing, it closes the screen with RESULT_OK. When the
		// publish button is visible, the first press only leaves edit mode and restores the hint,
		// and a second press closes the screen.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(publishCommentButton == null || publishCommentButton.getVisibility()==View.GONE){
				setResult(RESULT_OK, null);
				this.finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				return false;
			}
			if(publishCommentButton.getVisibility()==View.VISIBLE){
				hiddenSubmit();
				editText.setHint(R.string.send_critical);
			}
		}
		// Returning true for back stops the system from finishing the activity while edit mode is
		// being dismissed; other keys go to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
