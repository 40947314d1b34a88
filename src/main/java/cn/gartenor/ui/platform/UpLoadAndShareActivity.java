/*
 * Lets the user add a description to a photo, preview it, upload it and optionally post it to one
 * weibo account. The photo comes in as either a cached temp file or a content Uri, and is decoded
 * at half size into the photo field. It is shown as a 200-pixel-wide preview, then scaled to 640
 * wide and sent through NetDataLoader. After a successful upload the activity returns the server
 * urls and description to its caller, and publishWeibo saves the photo to a cache file and passes
 * that path to the chosen helper. Tapping the two account icons in onClick sets the share flags,
 * creating each helper and authorizing it when its token is invalid.
 */
package cn.gartenor.ui.platform;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.common.ImageDispose;
import cn.gartenor.protocol.responseBean.platform.RspUpPicBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.platform.UpPicServiceImpl;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.weibo.IWeiboHelper;
import cn.gartenor.util.weibo.SinaWeiboHelper;
import cn.gartenor.util.weibo.TencentWeiboHelper;
import cn.evvera.R;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UpLoadAndShareActivity extends BaseActivity implements View.OnClickListener{
	
	private View btnUp;
	
	private EditText etContent;
	
	private ImageView ivPhotoPic;
	
	/**
	 * Holds the decoded, rotated image; it stays null when decoding fails, and the preview and
	 * upload are then skipped.
	 */
	private Bitmap photo;
	
	
	private final static float SCALE_Y = 0.3f;
	
	/**
	 * Both helpers stay null until their icon is first tapped in onClick, so checkAccent and
	 * publishWeibo rely on that tap having happened.
	 */
	private IWeiboHelper mSinaWeiboHelper;
	
	private IWeiboHelper mTencentWeiboHelper;
	
	private ImageView ivSina;
	
	private ImageView ivTencent;
	
	private ImageView ivSinaChecked;
	
	private ImageView ivTencentChecked;
	
	/**
	 * Set only through the icon toggles in onClick; if both flags are true, uploadPhoto shares to
	 * sina alone.
	 */
	private boolean shareToSina;
	
	private boolean shareToTencent;
	
	private String picPath;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.at_upload_pic);
		initView();
	}
	
	private void initView(){
		findViewById(R.id.back_button_id).setOnClickListener(this);
		btnUp = findViewById(R.id.upload_button);
		btnUp.setOnClickListener(this);
		
		
		etContent = (EditText)findViewById(R.id.desc_for_pic);
		etContent.requestFocus();
		// Gives the description box 30% of the screen height minus 40 pixels, e.g. SCREEN_HEIGHT
		// 800 gives (800 - 40) * 0.3 = 228.
		int heigh = (int)((Constants.SCREEN_HEIGHT - 40) * SCALE_Y);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, heigh, 1.0f);
		etContent.setLayoutParams(lp);
		ivPhotoPic = (ImageView)findViewById(R.id.at_photo_pic);
		// Mode 1 reads a photo already saved as temp_pic.png in the cache directory; mode 2
		// resolves the "data" Uri to a file path; any other mode leaves photo null.
		int mode = getIntent().getIntExtra("mode",0);
		
		if(mode == 1){
			File photoSaveFile = new File(StorageUtils.getCacheDirectory(this), "temp_pic.png");
			String localFilePath = photoSaveFile.getAbsolutePath();
			decodeFileToBitmap(localFilePath);
		} else if (mode == 2) {
			try {
				Uri uri = (Uri) getIntent().getParcelableExtra("data");
				// Queries the MediaStore DATA column so the content Uri can be turned into a
				// filesystem path that decodeFileToBitmap can read.
				String[] proj = { MediaStore.Images.Media.DATA };

				Cursor actualimagecursor = managedQuery(uri, proj, null, null,
						null);
				actualimagecursor.moveToFirst();
				int actual_image_column_index = actualimagecursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				String img_path = actualimagecursor
						.getString(actual_image_column_index);
				decodeFileToBitmap(img_path);
			} catch (Exception e) {
			}
		}
		if(photo != null)
			ivPhotoPic.setImageBitmap(ImageDispose.zoomBitmap(photo, 200, photo.getHeight() * 200 / photo.getWidth()));
		
		
		ivSina = (ImageView)findViewById(R.id.synchro_sina);
		ivTencent = (ImageView)findViewById(R.id.synchro_tencent);
		ivSinaChecked = (ImageView)findViewById(R.id.checked_sina);
		ivTencentChecked = (ImageView)findViewById(R.id.checked_tencent);
		
		// The share icons have listeners, but the checked markers do not, so the toggle state is
		// read from the markers' visibility.
		ivSina.setOnClickListener(this);
		ivTencent.setOnClickListener(this);
		
		
	}
	
	private void decodeFileToBitmap(String filePath){
		    
			 BitmapFactory.Options options = new BitmapFactory.Options();
			 // Decodes at half width and height to save memory, e.g. a 2000x1500 file becomes
			 // 1000x750 before rotation.
			 options.inSampleSize = 2;
			 // The orientation is read from the file first, so the decoded bitmap can be rotated
			 // upright to match it.
			 int degree = ImageDispose.readPictureDegree(filePath);
			 photo = BitmapFactory.decodeFile(filePath, options);
			 photo = ImageDispose.rotaingImageView(degree, photo);
	}
	
	private void uploadPhoto(){
		if(photo != null){
			// Disables the button until the callback re-enables it, which prevents a second upload
			// starting while one is in flight.
			btnUp.setClickable(false);
			// Rescales to 640 wide before sending, e.g. 1000x750 becomes 640x480; the scaled
			// bitmap replaces photo, so any later share uses this size.
			photo = ImageDispose.zoomBitmap(photo, 640, photo.getHeight() * 640 / photo.getWidth());
			AppUtil.addLoading(this, "正在上传中...");
			final UpPicServiceImpl ups = new UpPicServiceImpl(this);
			ups.request.info_id = this.getIntent().getIntExtra("info_id", 0);
			ups.request.desc = etContent.getText().toString();
			ups.bmData = photo;
			
			NetDataLoader.DataCallback loadBackup = new NetDataLoader.DataCallback() {

				@Override
				public void dataLoaded(BaseService service) {
					AppUtil.removeLoading(UpLoadAndShareActivity.this);
					RspUpPicBean rsp = ups.response;

					// A ret of 1 marks success; the urls and the description sent are passed back
					// to the caller as result extras.
					if (rsp != null && rsp.ret == 1) {
						Intent intent = new Intent();
						intent.putExtra("lessen_url", rsp.lessen_url);
						intent.putExtra("url", rsp.url);
						intent.putExtra("desc", ups.request.desc);
						UpLoadAndShareActivity.this.setResult(RESULT_OK, intent);
						UpLoadAndShareActivity.this.finish();
						
						if(shareToSina){
							publishWeibo("sina", ups.request.desc);
						}else if(shareToTencent){
							publishWeibo("tencent", ups.request.desc);
						}
					} else {
						showToast("抱歉，上传失败");
					}
					
					btnUp.setClickable(true);
				}

				
			};

			// The callback's dataLoaded reads ups.response after the request completes, removes
			// the loading indicator and re-enables the button.
			new NetDataLoader().loadData(ups, loadBackup, 0);
		}
	}
	
	private void publishWeibo(String weiboType, String str){
		int num = str.length();
		if (str == null || "".equals(str)) {
			showToast(getString(R.string.no_data));
		} else if (num > 140) {
			showToast(getString(R.string.data_count_out));
		} else {
			AppUtil.addLoading(this.getActivity(), "分享中...");
			// The photo must be written to disk first, because the helpers take a file path
			// instead of a bitmap.
			picPath = saveBitmap(photo);
			
			if(weiboType.equals("sina")){
				mSinaWeiboHelper.publishImage(str, picPath, weiboListener);
			} else if (weiboType.equals("tencent")){
				mTencentWeiboHelper.publishImage(str, picPath, weiboListener);
			}
			
		}
	}
	
	/**
	 * 微博授权是否仍然有效 (1 = sina, otherwise tencent)
	 */
	private boolean checkAccent(int type){
		if(type == 1)
			return mSinaWeiboHelper.isAccessTokenValid();
		return mTencentWeiboHelper.isAccessTokenValid();
	}
	
	
	/**
	 * Shared by both helpers for publishing; on success it sets RESULT_OK without an intent.
	 */
	private IWeiboHelper.WeiboListener weiboListener = new IWeiboHelper.WeiboListener() {
		@Override
		public void onSuccess() {
			AppUtil.removeLoading(UpLoadAndShareActivity.this.getActivity());
			Toast.makeText(UpLoadAndShareActivity.this.getActivity(), 
					UpLoadAndShareActivity.this.getResources().getString(
							R.string.submit_succ), Toast.LENGTH_SHORT).show();

			UpLoadAndShareActivity.this.setResult(RESULT_OK);
			UpLoadAndShareActivity.this.finish();
		}
		@Override
		public void onFail(String err) {
			AppUtil.removeLoading(UpLoadAndShareActivity.this.getActivity());
			// err must be a decimal integer string, or Integer.valueOf throws
			// NumberFormatException.
			int errCode = Integer.valueOf(err);
			// 2: access token expired, 3: repeated weibo
			if (errCode == 2) {
				Toast.makeText(UpLoadAndShareActivity.this.getActivity(),
						UpLoadAndShareActivity.this.getResources().getString(
								R.string.submit_fail_expired),
						Toast.LENGTH_LONG).show();
			} else if (errCode == 3) {
				Toast.makeText(UpLoadAndShareActivity.this.getActivity(),
						UpLoadAndShareActivity.this.getResources().getString(
								R.string.submit_fail_repeat),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(UpLoadAndShareActivity.this.getActivity(),
						UpLoadAndShareActivity.this.getResources().getString(
								R.string.submit_fail), Toast.LENGTH_LONG)
						.show();
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Authorization results come back through this activity, so each helper that exists gets
		// the result to finish its sign-in.
		if (mSinaWeiboHelper != null) {
			mSinaWeiboHelper.authorizeCallback(requestCode, resultCode, data);
		}
		
		if(mTencentWeiboHelper != null){
			mTencentWeiboHelper.authorizeCallback(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back_button_id:
				this.finish();
				break;
			case R.id.upload_button:
				uploadPhoto();
				break;
			case R.id.synchro_sina:
				// A new helper is built on every tap, replacing any earlier instance.
				mSinaWeiboHelper = new SinaWeiboHelper(this);
				// An invisible marker means not selected: a valid token selects the account at
				// once, and otherwise authorize runs and selects it only in its onSuccess.
				if(ivSinaChecked.getVisibility() == View.INVISIBLE){
					boolean check = checkAccent(1);
					if(check){
						ivSina.setImageResource(R.drawable.icon_s_sina_selected);
						ivSinaChecked.setVisibility(View.VISIBLE);
						shareToSina = check;
					}else{
						mSinaWeiboHelper.authorize(new IWeiboHelper.WeiboListener() {
							@Override
							public void onSuccess() {
								ivSina.setImageResource(R.drawable.icon_s_sina_selected);
								ivSinaChecked.setVisibility(View.VISIBLE);
								shareToSina = true;
							}

							@Override
							public void onFail(String err) {
								Toast.makeText(UpLoadAndShareActivity.this.getActivity(),
										R.string.weibo_bind_fail, Toast.LENGTH_LONG).show();
							}
						});
					}
				} else if(ivSinaChecked.getVisibility() == View.VISIBLE){
					ivSina.setImageResource(R.drawable.icon_s_sina);
					ivSinaChecked.setVisibility(View.INVISIBLE);
					shareToSina = false;
				}
				
				break;
			case R.id.synchro_tencent:
				mTencentWeiboHelper = new TencentWeiboHelper(this);
				if(ivTencentChecked.getVisibility() == View.INVISIBLE){
					boolean check = checkAccent(2);
					if(check){
						ivTencent.setImageResource(R.drawable.icon_s_tx_selected);
						ivTencentChecked.setVisibility(View.VISIBLE);
						shareToTencent = check;
					}else{
						mTencentWeiboHelper.authorize(new IWeiboHelper.WeiboListener() {
							@Override
							public void onSuccess() {
								ivTencent.setImageResource(R.drawable.icon_s_tx_selected);
								ivTencentChecked.setVisibility(View.VISIBLE);
								shareToTencent = true;
							}

							@Override
							public void onFail(String err) {
								Toast.makeText(UpLoadAndShareActivity.this.getActivity(),
										R.string.weibo_bind_fail, Toast.LENGTH_LONG).show();
							}
						});
					}
				}else if(ivTencentChecked.getVisibility() == View.VISIBLE){
					ivTencent.setImageResource(R.drawable.icon_s_tx);
					ivTencentChecked.setVisibility(View.INVISIBLE);
					shareToTencent = false;
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Gives the anonymous listeners a short way to reach this activity as a context.
	 */
	private Activity getActivity(){
		return this;
	}
	
	private String saveBitmap(Bitmap bitmap){
		File photoSaveFile = new File(StorageUtils.getCacheDirectory(this), "share.png");
		String path = null;
		try {
			// Deleting and recreating share.png means each share overwrites the previous image.
			if (photoSaveFile.exists()) {
				photoSaveFile.delete();
			}
			photoSaveFile.createNewFile();
			path = photoSaveFile.getAbsolutePath();
			FileOutputStream fout = new FileOutputStream(photoSaveFile);
			BufferedOutputStream bos = new BufferedOutputStream(fout);
			
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos); 
			bos.flush();
			fout.close();
			bos.close();
			
		} catch (IOException e) {
		}
		// Returns null if an IOException occurs before the path is set; once set, the path is
		// returned even if writing later fails.
		return path;
	}
	
	private void showToast(String tipWord) {
		Toast.makeText(this, tipWord, Toast.LENGTH_LONG).show();
	}

	
}
