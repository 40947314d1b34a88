/*
 * Full-screen gallery that pages through a list of pictures passed in the Intent, starting at the
 * "position" extra. The adapter builds each page on demand and loads its image asynchronously.
 * Tapping a photo calls back into the activity to slide the caption and top bar in or out. Turning
 * a page updates the shared index `current`, refreshes the caption and resets the zoom of the
 * primary photo. findViews must run before the adapter is set, because it reads both `pics` and
 * `current`.
 */
package cn.gartenor.ui.platform;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.PictureBean;
import cn.evvera.R;
import cn.norvevik.component.HackyViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class AtBigPicActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * Shared with the adapter by reference; `current` indexes into it for the caption logic.
	 */
	List<PictureBean> pics;
	private int current;
	HackyViewPager pager;
	private ImageButton back;
	private TextView desc;
	private ActGalleryAdapter adapter;
	private LinearLayout topbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flatform_act_big_pic);
		Intent i = getIntent();
		current = i.getIntExtra("position", 0);
		// Unchecked cast of the serialized extra; findViews calls pics.get(current), so the list
		// must contain that index.
		pics = (List<PictureBean>) i.getSerializableExtra("pics");
		findViews();
		pager.setAdapter(adapter = new ActGalleryAdapter(pics, this));
		pager.setPageMargin(5);
		pager.setOnPageChangeListener(this);
		back.setOnClickListener(this);
		// The caption for the starting page was already filled in by findViews.
		pager.setCurrentItem(current);
	}

	private void findViews() {
		back = (ImageButton) findViewById(R.id.platform_gallery_back);
		topbar = (LinearLayout) findViewById(R.id.platform_top_bar);
		desc = (TextView) findViewById(R.id.platform_big_pic_desc);
		// An empty or null caption starts hidden, so toggleDesc never shows it for this picture.
		if (TextUtils.isEmpty(pics.get(current).desc)) {
			desc.setVisibility(View.GONE);
		} else {
			desc.setText(pics.get(current).desc);
		}
		// Lets a long caption scroll inside its fixed-size view.
		desc.setMovementMethod(ScrollingMovementMethod.getInstance());
		pager = (HackyViewPager) findViewById(R.id.platform_pager);
	}
	public static class ActGalleryAdapter extends PagerAdapter implements PhotoViewAttacher.OnViewTapListener, PhotoViewAttacher.OnPhotoTapListener {
		private List<PictureBean> mPics;
		private LayoutInflater mInflater;
		private AtBigPicActivity mActivity;
		/**
		 * The PhotoView of the page the pager reports as primary; resetPhoto acts on it.
		 */
		private PhotoView photo;

		public ActGalleryAdapter(List<PictureBean> pics, Context context) {
			mPics = pics;
			// The context must be an AtBigPicActivity, or this cast throws ClassCastException.
			mActivity = (AtBigPicActivity) context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			photo = (PhotoView) ((View) object).findViewById(R.id.platform_big_pic);
			super.setPrimaryItem(container, position, object);
		}

		public void resetPhoto() {
			if (photo != null) {
				// Returns to the minimum zoom with animation, focused on the view's top-left
				// corner.
				photo.setScale(photo.getMinScale(), 0, 0, true);
			}

		}

		@Override
		public int getCount() {
			// A null list yields zero pages instead of failing.
			return mPics == null ? 0 : mPics.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Not attached on inflation; it is added explicitly below, and the root view is the
			// key that isViewFromObject and destroyItem use.
			View root = mInflater.inflate(R.layout.adapter_platform_big_pic, container, false);
			// This local shadows the `photo` field, so a newly built page does not change what
			// resetPhoto targets.
			PhotoView photo = (PhotoView) root.findViewById(R.id.platform_big_pic);
			PictureBean pic = mPics.get(position);
			final ProgressBar pb = (ProgressBar) root.findViewById(R.id.platform_big_pic_pb);
			photo.setOnPhotoTapListener(this);
			ImageLoader.getInstance().displayImage(pic.img_path, photo, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// Failure, completion and cancellation all hide the spinner, so it never stays
					// visible after loading ends.
					pb.setVisibility(View.GONE);
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					pb.setVisibility(View.GONE);
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					pb.setVisibility(View.GONE);
				}
			});
			container.addView(root);
			return root;
		}

		@Override
		public void onViewTap(View view, float x, float y) {
		}

		@Override
		public void onPhotoTap(View view, float x, float y) {
			// One tap toggles both views, so the caption and the top bar normally move in step.
			mActivity.toggleDesc();
			mActivity.toggleTopBar();
		}
	}

	public void toggleDesc() {
		PictureBean pic = pics.get(current);
		// Pictures without a caption leave the caption view untouched.
		if (!TextUtils.isEmpty(pic.desc)) {
			if (desc.isShown()) {
				// Slides the view down by its own full height over 280 ms. The view is set to GONE
				// right away, and the animation still plays on the disappearing view.
				Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
						0, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
				animation.setDuration(280);
				animation.setInterpolator(new AccelerateInterpolator());
				desc.startAnimation(animation);
				desc.setVisibility(View.GONE);
			} else {
				// Reverse motion: starts one height below and slides up into place.
				Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
						1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0);
				animation.setDuration(280);
				animation.setInterpolator(new AccelerateInterpolator());
				desc.startAnimation(animation);
				desc.setVisibility(View.VISIBLE);
			}
		}
	}

	public void toggleTopBar() {
		if (topbar.isShown()) {
			// Moves upward by the bar's own height, the mirror image of the caption, which moves
			// down.
			Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
					0, TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
			animation.setDuration(280);
			animation.setInterpolator(new AccelerateInterpolator());
			topbar.startAnimation(animation);
			topbar.setVisibility(View.GONE);
		} else {
			Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
					-1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0);
			animation.setDuration(280);
			animation.setInterpolator(new AccelerateInterpolator());
			topbar.startAnimation(animation);
			topbar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish() so that this exit transition replaces the default one.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.platform_gallery_back:
			finish();
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Updated first, so later taps toggle the caption of the newly shown picture.
		current = position;
		PictureBean pic = pics.get(position);
		if (TextUtils.isEmpty(pic.desc)) {
			desc.setVisibility(View.GONE);
		} else {
			desc.setText(pic.desc);
			// The caption copies the top bar's visibility. For example, if a tap hid the bars and
			// the user then swipes, the bar is GONE, so the new caption stays GONE.
			desc.setVisibility(topbar.getVisibility());
		}
		// Resets whichever PhotoView setPrimaryItem last recorded back to its minimum scale.
		adapter.resetPhoto();
	}
}
