/*
 * Shows one picture full screen in a LoadingTouchView, using the PicBean and category name sent by
 * the gallery click in ExpandListActivity. When a bean is present, ImageLoaderAddLoadingUtil loads
 * the image, and imageCallbackNoCut then fills the TouchView in each LoadingTouchView it returns,
 * writing the bitmap to the callback's path when no file exists there. onClick handles the back
 * button and the share button; sharing opens ShareListActivity with the title, the image URL and
 * the image's file path from Universal Image Loader's disc cache.
 */
package cn.gartenor.ui.more;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gartenor.BaseActivity;
import cn.gartenor.common.FileIOUtil;
import cn.gartenor.common.ImageDispose;
import cn.gartenor.dataaccess.bean.PicBean;
import cn.gartenor.ui.share.ShareListActivity;
import cn.gartenor.util.AsyncImageLoaderAddLoading;
import cn.gartenor.util.Constants;
import cn.gartenor.util.ImageLoaderAddLoadingUtil;
import cn.evvera.R;
import cn.norvevik.component.LoadingTouchView;
import cn.norvevik.component.LoadingView;
import cn.norvevik.component.TouchView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class MoreBigPicActivity extends BaseActivity implements OnClickListener{
	private RelativeLayout imgRelativeLayout;
	private PicBean picBean;
	private LoadingView tv;
	private String catname;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("Activity", this.getClass().getCanonicalName());
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        // This is null when the Intent has no "picBean" extra; loading and sharing both check for
        // that.
        picBean = (PicBean)intent.getSerializableExtra("picBean");
        catname = intent.getStringExtra("catname");
        // The window feature is requested before setContentView, as Android requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setContentView(R.layout.pretty_pic_big_img);
        this.imgRelativeLayout = (RelativeLayout)this.findViewById(R.id.img_layout);
        TextView toptext = (TextView)this.findViewById(R.id.app_top_TextView);
        toptext.setText(catname);
        this.findViewById(R.id.top_back_Button).setOnClickListener(this);
        this.findViewById(R.id.more_share_Button).setOnClickListener(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // The touch view is sized to the stored screen dimensions and fills the image layout
        // through lp.
        tv = new LoadingTouchView(this, null, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT,this);
		tv.setOnClickListener(this);
		tv.setId(1);
		// Clicks on the layout and on tv also reach onClick, but its switch handles only the two
		// button ids, so those clicks do nothing.
		this.imgRelativeLayout.setOnClickListener(this);
		this.imgRelativeLayout.addView(tv, lp);
		
		if(picBean!=null){
			ImageLoaderAddLoadingUtil.instance.setImageDrawableNoCut(picBean.getImgPath(), picBean.getImgUrl(), tv, imageCallbackNoCut,true);
		}
    }
	
	private AsyncImageLoaderAddLoading.ImageCallback imageCallbackNoCut = new AsyncImageLoaderAddLoading.ImageCallback(){
		@Override
		public void imageLoaded(String path,Drawable imageDrawable,List<LoadingView> lvList) {
			// Each LoadingView in the list gets the same drawable, and each is expected to be a
			// LoadingTouchView.
			if(lvList!=null && lvList.size()>0){
				for(int i=0;i<lvList.size();i++){
					LoadingTouchView ltv = (LoadingTouchView)lvList.get(i);
					// Returning here ends the whole callback, so any later entries in lvList are
					// left untouched.
					if(ltv == null || ltv.getChildCount()<=0){
						return;
					}
					// Child 0 is read as the TouchView that displays the image.
					TouchView tv = (TouchView)ltv.getChildAt(0);
					if(tv!=null&&imageDrawable!=null){
						try{
							BitmapDrawable  bd = (BitmapDrawable)imageDrawable;
							Bitmap bitmap =bd.getBitmap();
							File fileTmp =new File(path);
							// The bitmap is saved only when no file exists at path, so a file
							// already there is kept as it is.
							if(!fileTmp.exists()){
								FileIOUtil.saveImage(ImageDispose.Bitmap2Bytes(bitmap), path);
							}
							tv.setImageDrawable(imageDrawable);
							// setMin, the "ok" tag and the download flag are set only after the
							// drawable has been applied.
							tv.setMin();
							tv.setTag("ok");
							ltv.setDownload(true);
						}catch(Exception e){
						}
					}
					// The child at index 1 is removed for every entry that gets this far, whether
					// or not a drawable arrived.
					ltv.removeViewAt(1);
				}
			}
		}
	};
	
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.top_back_Button:
				this.finish();
				this.overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
			break;
			case R.id.more_share_Button:
				if(picBean==null){
					break;
				}
				Intent intent_share = new Intent(MoreBigPicActivity.this, ShareListActivity.class);
				intent_share.putExtra("title",catname);
				intent_share.putExtra("url", picBean.getImgUrl());
				// Asks Universal Image Loader's disc cache for the file mapped to this URL;
				// ImageAdapter loads the same imgUrl with disc caching enabled.
				String path = ImageLoader.getInstance().getDiscCache().get(picBean.getImgUrl()).getAbsolutePath();
				intent_share.putExtra("path", path);
				startActivity(intent_share);
				overridePendingTransition(R.anim.push_up_in,R.anim.translate_state);
			break;
		}
	}
}
