/*
 * Shows the pictures of one category in a horizontal Gallery. onCreate reads the category id and
 * name from the launching Intent, and only when an id other than -1 arrives does initPicData put
 * up a loading overlay and have NetDataLoader run MoreExpandListServiceImpl. Its callback either
 * builds the gallery through initpicGallery or reveals the no-data layout, and both paths take the
 * overlay down. The list held in picBeans is shared by the adapter and both gallery listeners:
 * selecting a picture updates the caption and the "name(n/total)" title, and clicking it opens
 * MoreBigPicActivity.
 */
package cn.gartenor.ui.more;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.PicBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.more.MoreExpandListServiceImpl;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.NetDataLoader.DataCallback;
import cn.evvera.R;
import cn.norvevik.component.LoadingUI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExpandListActivity extends BaseActivity{
	private NetDataLoader netDataLoader;
	private List<PicBean> picBeans;
	private TextView descTextView;
	private TextView picdescView;
	private LinearLayout nodatalayout;
	private LoadingUI loadingUI;
	private FrameLayout rootView;
	/**
	 * Holds -1 when the Intent has no "catid" extra; in that case nothing is requested and the
	 * screen shows only the title.
	 */
	private int catid;
	private String catname;
	private Gallery galleryImage;
	ImageAdapter adapter;
	private String numTagStr = "#";
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.more_expand_index);
        
        this.nodatalayout = (LinearLayout)this.findViewById(R.id.image_nodata_linear);
        this.galleryImage = (Gallery)this.findViewById(R.id.image_gallery);
    	this.descTextView = (TextView)this.findViewById(R.id.pic_top_TextView);
    	this.picdescView = (TextView)this.findViewById(R.id.pic_desc);
        netDataLoader = new NetDataLoader();
        
        Intent intent = this.getIntent();
        this.catid = intent.getIntExtra("catid", -1);
        this.catname = intent.getStringExtra("catname");
        descTextView.setText(catname);
        if(catid != -1){
        	this.initPicData(catid);
        } 
    }
    
    void addLoading() {
		// The decor view is the window's top FrameLayout, so this centred overlay covers the whole
		// layout. rootView and loadingUI are kept in fields so that removeloading can take out
		// this exact view.
		rootView = (FrameLayout) getWindow().getDecorView();
		loadingUI = new LoadingUI(this, getResources().getString( R.string.loading_tip));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		loadingUI.setLayoutParams(params);
		rootView.addView(loadingUI);
	}   
    
    void removeloading(){
    	// rootView is assigned only in addLoading, so this must run after it.
    	rootView.removeView(loadingUI);
    }
    
	private void initPicData(final int catid){
		this.addLoading();
		// Starts with an empty list; the callback replaces it with the service result, which may
		// be null.
		this.picBeans = new ArrayList<PicBean>();
		MoreExpandListServiceImpl moreExpandListServiceImpl = new MoreExpandListServiceImpl(this,catid);
		// catid is final so that this anonymous callback can read it when the data arrives.
		DataCallback dataCallback = new DataCallback(){
			@Override
			public void dataLoaded(BaseService busService) {
				try{
					MoreExpandListServiceImpl moreExpandListServiceImpl  =  (MoreExpandListServiceImpl)busService;
					picBeans =  moreExpandListServiceImpl.getPicBeanListByCatid(catid);
					// A null list and an empty list both count as no data.
					if(picBeans !=null && picBeans.size()>0){
						initpicGallery();
					}else{
						nodatalayout.setVisibility(View.VISIBLE);
						removeloading();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		netDataLoader.loadData(moreExpandListServiceImpl, dataCallback,0);
	}
	
	private void initpicGallery(){
		this.removeloading();
		// The adapter gets the same list reference as picBeans, so a gallery position indexes the
		// same bean in the adapter and in both listeners.
		adapter = new ImageAdapter(this,picBeans);	
		galleryImage.setAdapter(adapter);
		
		galleryImage.setOnItemSelectedListener(new OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				picdescView.setText(picBeans.get(position).getDesc());
				// Gallery positions are zero-based, so the title shows a one-based index. With
				// catname "Hall" and 5 pictures, selecting position 2 gives "Hall(3/5)".
				// String.valueOf turns a null name into "null".
				int current = position+1;
				descTextView.setText(new StringBuilder(String.valueOf(catname)).append("(")
               		   			.append(current).append("/").append(adapter.getCount()).append(")").toString());
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		galleryImage.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ExpandListActivity.this,MoreBigPicActivity.class);
				// The cast picks the Serializable overload of putExtra. MoreBigPicActivity reads
				// the bean back under the "picBean" key and uses "catname" as its title.
				intent.putExtra("picBean", (Serializable) picBeans.get(position));
				intent.putExtra("catname", catname);
				startActivity(intent);
			}
		});
	}
	
	private String getNum(String desc){
		return desc.substring(desc.indexOf(numTagStr)+1,desc.indexOf(numTagStr,desc.indexOf(numTagStr)+1));
	}
	
	private void initDesc(int newpage,int oldpage){
		String desc = "";
		if(newpage>oldpage){
			desc = picBeans.get(newpage).getDesc();
		}else if(newpage<oldpage){
			desc = picBeans.get(oldpage-1).getDesc();
		}else{
			desc = picBeans.get(0).getDesc();
		}
		
		if(desc.indexOf(numTagStr) == -1){
			picdescView.setText(AppUtil.ToSBC(desc));
		}else{
			SpannableString ss = new SpannableString(desc.replace("#",""));  
			ss.setSpan(new URLSpan("tel:"+getNum(desc)), desc.indexOf(numTagStr), desc.indexOf(numTagStr,desc.indexOf(numTagStr)+1)-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			picdescView.setText(ss);
			picdescView.setTextColor(getResources().getColor(R.color.pro_detail_desc));
			picdescView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
	
	public void back(View view) {
    	// overridePendingTransition right after finish sets the slide animation used for leaving
    	// this screen.
    	this.finish();
    	this.overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
    }
}
