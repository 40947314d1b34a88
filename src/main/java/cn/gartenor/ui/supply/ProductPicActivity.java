/*
 * Shows a product's pictures as swipeable pages with a caption giving the name and position.
 * onCreate reads the SupplyBean and origin flags from the intent, and initPicData picks the
 * picture source. initpic then creates one empty page per picture but fills only the first two. On
 * each page change, SwipeImageLoader loads the next page in the swipe direction and empties the
 * page two steps behind, so only pages near the current one hold images.
 */
package cn.gartenor.ui.supply;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.gartenor.BaseActivity;
import cn.gartenor.common.ImageDispose;
import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.SupplyPicBean;
import cn.gartenor.service.member.MemFavoSupplyListServiceImpl;
import cn.gartenor.service.supply.RecomProServiceImpl;
import cn.gartenor.service.supply.SupplyPicServiceImpl;
import cn.gartenor.util.ImageLoaderAddLoadingUtil;
import cn.evvera.R;
import cn.norvevik.component.LoadingImageView;
import cn.norvevik.component.LoadingView;

import java.util.ArrayList;
import java.util.List;

import uk.co.jasonfry.android.tools.ui.SwipeView;

public class ProductPicActivity extends BaseActivity{
	private List<SupplyPicBean> supplyPicBeans ;
	private SwipeView mSwipeView;
	private TextView descTextView; // 描述TextView
	private SupplyBean supplyBean;
	private Bitmap bitmap;
	private int supplyid;
	private int catid;
	private LayoutInflater inflater;
	private boolean isfroMember;
	 private boolean isFromStore;
	private boolean isRecom;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature runs before setContentView because Android rejects window features
		// requested after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.product_pic);
		mSwipeView = (SwipeView) findViewById(R.id.product_pic_swipe_view);
		descTextView = (TextView) this.findViewById(R.id.pic_top_TextView);
		Intent intent = getIntent();
		supplyBean	 = (SupplyBean) intent.getSerializableExtra("supplyList");
		// The flags are read only when a SupplyBean was passed; without one they stay false and
		// supplyid and catid stay 0.
		if (supplyBean != null) {
			 supplyid = supplyBean.getId();
			 catid = supplyBean.getCatid();
			 isfroMember = intent.getBooleanExtra("isfroMember", false);
			 isRecom = intent.getBooleanExtra("isRecom", false);
			 isFromStore = intent.getBooleanExtra("isFromStore", false);
		}
		initPicData();
		initpic();
	}
	/**
	 * Requires a non-null supplyBean and picture list, because both are dereferenced before any
	 * check.
	 */
	private void initpic() {
		descTextView.setText(supplyBean.getName()+"("+1+"/"+supplyPicBeans.size()+")");
		inflater = getLayoutInflater();
		Drawable collDra = getResources().getDrawable(R.drawable.defaule);
		bitmap = ImageDispose.drawableToBitmap(collDra);
		// Every picture gets an empty FrameLayout page up front, so the page count matches the
		// list and later loads only add into existing frames.
		for(int i=0;i<supplyPicBeans.size();i++){
			mSwipeView.addView(new FrameLayout(this));
		}
		LoadingView livn=new LoadingImageView(this,bitmap,false);
		if(supplyPicBeans!=null&&supplyPicBeans.size()>0){
			// imageViewSetImage finds the picture through this tag, so the tag must be set before
			// that call.
			livn.getChildAt(0).setTag(supplyPicBeans.get(0));
		}
		livn= imageViewSetImage(livn);
		FrameLayout framelayout = new FrameLayout(this);
		framelayout.addView(livn);
		if(supplyPicBeans.size()>0){
			((FrameLayout)mSwipeView.getChildContainer().getChildAt(0)).addView(framelayout);
		}
		if(supplyPicBeans.size()>1){
			LoadingView livn1=new LoadingImageView(this,bitmap,false);
			livn1.getChildAt(0).setTag(supplyPicBeans.get(1));
			livn1= imageViewSetImage(livn1);
			FrameLayout framelayout1 = new FrameLayout(this);
			framelayout1.addView(livn1);
			((FrameLayout)mSwipeView.getChildContainer().getChildAt(1)).addView(framelayout1);
		}
		SwipeImageLoader mSwipeImageLoader = new SwipeImageLoader();
		mSwipeView.setOnPageChangedListener(mSwipeImageLoader);
	}
	/**
	 * Sources are tried in priority order: member favourites, recommended products, pictures
	 * embedded in the bean for store views, then the general picture service. The member,
	 * recommended and general services look up by supply id and category id.
	 */
	private void initPicData() {
		supplyPicBeans = new ArrayList<SupplyPicBean>();
		if (isfroMember) {
			MemFavoSupplyListServiceImpl  memFavoSupplyListServiceImpl = new MemFavoSupplyListServiceImpl(this);
			supplyPicBeans = memFavoSupplyListServiceImpl.getSupplyPicList(supplyid,catid);
		}else if (isRecom) {
			RecomProServiceImpl RecomProService = new RecomProServiceImpl(
					this);
			supplyPicBeans = RecomProService.getPicList(
					supplyid, catid);
		}else if(isFromStore){
			supplyPicBeans = supplyBean.getPics();
		}
		else {
			SupplyPicServiceImpl supplyPicServiceImpl = new SupplyPicServiceImpl(
					this);
			supplyPicBeans = supplyPicServiceImpl.getPicList(
					supplyid,catid);
		}
	}
	/**
	 * Reads the picture bean from the first child's tag, links the bean back to this view, and
	 * asks the loader to show the picture from pic2Path or pic2Url. If the loader returns a
	 * different view that already has a parent, that view is detached so the caller can add it to
	 * a new frame. Any exception is logged, and the view held so far is returned.
	 */
	private LoadingView imageViewSetImage(LoadingView liv){
		LoadingView livBack=liv;
	try{
		SupplyPicBean spbn=(SupplyPicBean)livBack.getChildAt(0).getTag();
		spbn.setLv(liv);
			livBack = ImageLoaderAddLoadingUtil.instance.setImageDrawableSaveNoCut(spbn.getPic2Path(),
					spbn.getPic2Url(), liv);
			if(livBack!=liv&&livBack.getParent()!=null){
				 ((FrameLayout)livBack.getParent()).removeView(livBack);
			}
	}catch(Exception e){
		Log.e("norvevik", String.valueOf(e.getMessage()));
	}
	return livBack;
	}
	private class SwipeImageLoader implements SwipeView.OnPageChangedListener {
		 

		public SwipeImageLoader() {
		}

		@Override
		public void onPageChanged(int oldPage, int newPage) {
		
			//判断是左滑 还是 右滑
			if(newPage>oldPage){
				descTextView.setText(supplyBean.getName()+"("+(newPage+1)+"/"+supplyPicBeans.size()+")");
				if(newPage!=mSwipeView.getPageCount()-1){
					LoadingView livn1=new LoadingImageView(ProductPicActivity.this,bitmap,false);
					SupplyPicBean supplyPicBean =supplyPicBeans.get(newPage+1);
					livn1.getChildAt(0).setTag(supplyPicBean);
					livn1= imageViewSetImage(livn1);
					FrameLayout framelayout1 = new FrameLayout(ProductPicActivity.this);
					framelayout1.addView(livn1);
					((FrameLayout)mSwipeView.getChildContainer().getChildAt(newPage+1)).addView(framelayout1);
				}
				if (oldPage != 0) {
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(oldPage-1)).removeAllViews();
				}
			}else{
				// The backward case mirrors this: moving from 3 to 2 loads page 1 and empties page
				// 4. Nothing is loaded on reaching page 0, and nothing is cleared when leaving the
				// last page.
				descTextView.setText(supplyBean.getName()+"("+(newPage+1)+"/"+supplyPicBeans.size()+")");
				if(newPage!=0){
					LoadingView livn1 = new LoadingImageView(ProductPicActivity.this, bitmap, false);
					SupplyPicBean supplyPicBean =supplyPicBeans.get(newPage-1);
					livn1.getChildAt(0).setTag(supplyPicBean);
					livn1= imageViewSetImage(livn1);
					FrameLayout framelayout1 = new FrameLayout(ProductPicActivity.this);
					framelayout1.addView(livn1);
					((FrameLayout)mSwipeView.getChildContainer().getChildAt(newPage-1)).addView(framelayout1);
				}
				if (oldPage != mSwipeView.getPageCount()-1) {
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(oldPage+1)).removeAllViews();
				}
			}
		}
	}
	/**
	 * Closes the viewer with a slide-out transition.
	 */
	public void back(View view) {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
}
