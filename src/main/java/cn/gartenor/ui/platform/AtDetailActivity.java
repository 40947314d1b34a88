/*
 * Shows one activity's details from a HuoDongBean passed in the intent under AT_DATA, and lets the
 * user mark interest, join or cancel, add photos, share, call, navigate and open a report page.
 * onCreate builds the views and setData fills them, choosing between an open-registration state
 * and a closed one by comparing reg_end_time with the current time in seconds. A pager of header
 * pictures comes from the bean's pics list, while a horizontal strip driven by PictureAdapter
 * shows activity_img and pages in more photos when scrolled to its right end. Interest and join
 * actions send requests through NetDataLoader, record the outcome in the local service store and
 * call setResult(RESULT_OK) so the caller can refresh. Adding a photo chains login, a camera or
 * album pick and an upload screen through the request codes handled in onActivityResult.
 */
package cn.gartenor.ui.platform;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.HuoDongBean;
import cn.gartenor.dataaccess.bean.PictureBean;
import cn.gartenor.protocol.requestBean.platform.ReqJoinBean;
import cn.gartenor.protocol.responseBean.platform.RspAtPicListBean;
import cn.gartenor.protocol.responseBean.platform.RspInterestBean;
import cn.gartenor.protocol.responseBean.platform.RspJoinBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.platform.AtPicListServiceImpl;
import cn.gartenor.service.platform.InterestServiceImpl;
import cn.gartenor.service.platform.JoinServiceImpl;
import cn.gartenor.ui.browser.BrowserActivity;
import cn.gartenor.ui.differmember.MemberLoginActivity;
import cn.gartenor.ui.share.ShareListActivity;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.ImageLoaderAddLoadingUtil;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.OperateUtil;
import cn.evvera.R;
import cn.norvevik.component.CirclePageIndicator;
import cn.norvevik.component.LinearLayoutForListView;
import cn.norvevik.component.LoadingImageView;
import cn.norvevik.component.LoadingView;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class AtDetailActivity extends BaseActivity implements
		View.OnClickListener,
		AdapterView.OnItemClickListener
{
	/* 上传相关 */
	private static final int REQUEST_CAPTURE = 100;
	private static final int REQUEST_ALBUM = 110; // 从相册选择的标示
	private static final int REQUEST_UPLOAD = 120; // 上传成功返回的标示
	/**
	 * REQUEST_JOIN and REQUEST_ADD_PIC mark a login screen opened before joining or adding a
	 * photo, so the interrupted action resumes once login returns RESULT_OK.
	 */
	private static final int REQUEST_JOIN = 130;
	private static final int REQUEST_ADD_PIC = 140;

	/**
	 * Intent extra key under which the caller must put a serializable HuoDongBean; without it
	 * setData leaves every view empty.
	 */
	private static final String AT_DATA = "at_data";
	private HuoDongBean mAtData;

	private PictureAdapter adapter;
	private LinearLayoutForListView picBox;
	private TextView tvTitle;
	private TextView tvOrganizer;
	private TextView tvTime;
	private TextView tvTelehpone;
	private TextView tvAddress;
	private View tvReport;
	private TextView tvActPicNum;
	private TextView tvIntroduce;
	private TextView tvInterestNum;
	private TextView tvInterest;
	private TextView tvJoin;
	private TextView tvJoinNum;
	private TextView tvTip;
	private View joinLayout;

	private HorizontalScrollView horizontalScroll;
	private ViewPager mPicViewPager;
	/**
	 * Header pictures for the pager, also handed to AtBigPicActivity when a pager image is tapped;
	 * kept apart from the adapter's activity_img list.
	 */
	private List<PictureBean> thumbs;
	/**
	 * Page last selected through the indicator, starting at 0; sent as the start position when a
	 * pager image is clicked.
	 */
	private int mPosition;
	/**
	 * Default image scaled to screen width, shared by every pager page as its placeholder.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_detail);
		initView();
	}

	private void initView()
	{
		findViewById(R.id.back_button_id).setOnClickListener(this);
		findViewById(R.id.share_button_id).setOnClickListener(this);
		findViewById(R.id.at_address).setOnClickListener(this);
		findViewById(R.id.add_picture).setOnClickListener(this);
		horizontalScroll = (HorizontalScrollView) findViewById(R.id.horizontal_scroll);
		mPicViewPager = (ViewPager) findViewById(R.id.pic_pager);
		tvTitle = (TextView) findViewById(R.id.at_title);
		tvOrganizer = (TextView) findViewById(R.id.at_organizer);
		tvTime = (TextView) findViewById(R.id.at_time);
		tvTelehpone = (TextView) findViewById(R.id.at_telephone);
		tvAddress = (TextView) findViewById(R.id.at_address);
		tvReport = findViewById(R.id.at_report);
		tvIntroduce = (TextView) findViewById(R.id.at_introduce);
		tvActPicNum = (TextView) findViewById(R.id.at_pic_num);
		tvTelehpone.setOnClickListener(this);
		picBox = (LinearLayoutForListView) findViewById(R.id.picture_display);
		picBox.setOrientation(LinearLayout.HORIZONTAL);
		tvInterest = (TextView) findViewById(R.id.at_interest);
		tvInterestNum = (TextView) findViewById(R.id.at_interest_num);
		tvJoin = (TextView) findViewById(R.id.at_join);
		tvJoinNum = (TextView) findViewById(R.id.at_join_num);
		joinLayout = findViewById(R.id.join_layout);

		setData();
	}

	private void setData()
	{
		mAtData = (HuoDongBean) getIntent().getSerializableExtra(AT_DATA);
		if (mAtData != null)
		{
			thumbs = mAtData.pics;
			initPicView();
			List<PictureBean> imgPhotos = mAtData.activity_img;

			adapter = new PictureAdapter(this, imgPhotos);

			picBox.setOnItemClickListener(this);
			picBox.setAdapter(adapter);
			// With no photos a hint text is added straight into picBox and is removed when the
			// first upload returns. The load-more scroll listener is attached only when the first
			// batch holds six or more photos.
			if (imgPhotos == null || imgPhotos.size() == 0)
			{
				tvTip = new TextView(this);
				tvTip.setTextColor(getResources().getColor(R.color.light_gray));
				tvTip.setText("还没有照片，赶紧拍一张");
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				p.gravity = Gravity.CENTER;
				p.leftMargin = 20;
				picBox.addView(tvTip, p);
			} else if (imgPhotos.size() >= 6)
			{
				horizontalScroll.setOnTouchListener(listener);
			}
			tvOrganizer.setText(mAtData.organizer);

			// 活动时间
			boolean isSameYear = AppUtil.compareTime(mAtData.begin_time, mAtData.end_time, Calendar.YEAR);
			// The end time drops the parts it shares with the start: on the same day it shows only
			// HH:mm, on different days of one year it repeats MM/dd, and across years both sides
			// add yyyy.
			String show_time = "";
			if (isSameYear)
			{
				boolean isSameDay = AppUtil.compareTime(mAtData.begin_time, mAtData.end_time, Calendar.DAY_OF_YEAR);
				if (isSameDay)
				{
					String time_pre = "MM/dd HH:mm";
					String begin_time = AppUtil.getDataString(mAtData.begin_time, time_pre);
					String end_time = AppUtil.getDataString(mAtData.end_time, "HH:mm");
					show_time = begin_time + " 至 " + end_time;
				}
				else
				{
					String time_pre = "MM/dd HH:mm";
					String begin_time = AppUtil.getDataString(mAtData.begin_time, time_pre);
					String end_time = AppUtil.getDataString(mAtData.end_time, time_pre);
					show_time = begin_time + " 至 " + end_time;
				}
			}
			else
			{
				String time_pre = "yyyy/MM/dd HH:mm";
				String begin_time = AppUtil.getDataString(mAtData.begin_time, time_pre);
				String end_time = AppUtil.getDataString(mAtData.end_time, time_pre);
				show_time = begin_time + " 至 " + end_time;
			}

			tvTime.setText(show_time);
			tvTelehpone.setText(mAtData.phone);
			tvAddress.setText(mAtData.address);
			tvIntroduce.setText(mAtData.desc);

			setActPicNum();
			int id = mAtData.id;
			// Seconds since the epoch, the unit in which reg_end_time and end_time are compared
			// here.
			int currentTime = (int) (System.currentTimeMillis() / 1000);
			if (currentTime < mAtData.reg_end_time)// 未到报名截止时间
			{
				tvTitle.setText(mAtData.title);
				tvReport.setVisibility(View.GONE);
				InterestServiceImpl interestService = new InterestServiceImpl(
						this);
				// The local interest store is treated as holding this activity when get(id)
				// returns the same id; otherwise the interest label gets a listener so a tap sends
				// the request.
				if (interestService.get(id) == id)// 是之前感兴趣的人
				{
					setInterestNum();
				} else
				{
					tvInterest.setOnClickListener(this);
				}

				JoinServiceImpl joinService = new JoinServiceImpl(this);
				// Join state is looked up only for a logged-in user; joinLayout gets its listener
				// either way, and a guest's tap leads to login first.
				if (Constants.USER_ID > 0)
				{
					if (joinService.get(id) == id)// 报名成功
					{
						setJoinLayout();
					}
				}
				joinLayout.setOnClickListener(this);
			} else
			{
				// Registration closed: the interest count shows with no listener, the report link
				// is offered only for a non-empty report_url, and the join area becomes a plain
				// participant count with no click listener.
				tvTitle.setText(mAtData.title + "(报名已截止)");
				setInterestNum();
				if (mAtData.report_url == null || mAtData.report_url.equals(""))
					tvReport.setVisibility(View.GONE);
				else
					tvReport.setOnClickListener(this);

				tvJoin.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				tvJoin.setText("参加数");
				tvJoinNum.setText(mAtData.sum + "");
				tvJoinNum.setVisibility(View.VISIBLE);
			}
			// An activity that has ended with a sum of zero hides the whole bottom bar.
			if (currentTime > mAtData.end_time && mAtData.sum == 0)// 已结束,且没有参加人数
			{
				findViewById(R.id.detail_bottom_layout).setVisibility(View.GONE);
			}
		}
	}

	// 设置图片
	private void initPicView()
	{
		Resources res = getResources();
		Bitmap default_bitmap = BitmapFactory.decodeResource(res, R.drawable.default_at_image);
		int widthPixels = res.getDisplayMetrics().widthPixels;
		// Height keeps the default image's aspect ratio at full screen width, e.g. a 480x240 image
		// on a 1080-pixel screen gives 240*1080/480 = 540; multiplying before dividing avoids
		// early integer truncation.
		int heightPixels = default_bitmap.getHeight() * widthPixels / default_bitmap.getWidth();

		bitmap = Bitmap.createScaledBitmap(default_bitmap, widthPixels, heightPixels, false);
		// The pager is sized and filled only when pics is non-empty, so with no pics the indicator
		// is never bound.
		if (thumbs != null && thumbs.size() > 0)
		{
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthPixels,
					heightPixels);
			mPicViewPager.setLayoutParams(params);
			mPicViewPager.setAdapter(new PagerAdapter()
			{
				// Holds one LoadingView per position so returning to a page reuses the view
				// without reloading its image; destroyItem only detaches it from the container.
				SparseArray<LoadingView> map = new SparseArray<LoadingView>();

				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
				}

				@Override
				public int getCount() {
					return thumbs == null || thumbs.size() == 0 ? 0
							: thumbs.size();
				}

				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					LoadingView imgView = map.get(position);
					if (imgView == null)
					{
						imgView = new LoadingImageView(
								getApplicationContext(), bitmap, false);
						setImage(imgView, thumbs.get(position));
						map.put(position, imgView);
					}
					container.addView(imgView);
					return imgView;
				}

				@Override
				public void destroyItem(ViewGroup container, int position,
						Object object) {
					container.removeView((View) object);
				}

			});
			CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.pic_indicator);
			indicator.setViewPager(mPicViewPager);
			// Keeps mPosition in step with the visible page, since the pager image click handler
			// reads it.
			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{
				@Override
				public void onPageSelected(int position) {
					mPosition = position;
					System.out.println(mPosition);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}

			});
		}
	}

	/**
	 * Asks for more photos when a finger lifts while scrollX is within one pixel of the end, e.g.
	 * a strip 1500 wide in a 720-wide view triggers at scrollX >= 779. Returning false leaves
	 * normal scrolling to the view.
	 */
	View.OnTouchListener listener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int width = horizontalScroll.getWidth();
			int widthPic = picBox.getMeasuredWidth();
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				// 滑到最右端时加载更多
				if (horizontalScroll.getScrollX() >= widthPic - width - 1)
				getMorePhoto();
			}
			return false;
		}
	};

	/**
	 * Starts loading pic.img_path into the view and gives its image the id -1 with this activity
	 * as click listener, which onClick maps to the big picture screen. Any exception is logged and
	 * the view is returned as is.
	 */
	private LoadingView setImage(LoadingView loadingView, PictureBean pic)
	{
		try
		{
			ImageLoaderAddLoadingUtil.instance.setImageDrawableZoom("",
					pic.img_path, loadingView);
			loadingView.getIV().setId(-1);
			loadingView.getIV().setOnClickListener(this);
		} catch (Exception e)
		{
			Log.e("acmeapp", e.getMessage());
		}
		return loadingView;
	}

	private void setActPicNum() {
		tvActPicNum.setText(getString(R.string.at_pic_num_desc) + "("
				+ mAtData.activity_img_num + ")");
	}

	/**
	 * Shows the joined state: highlighted background, white text and the start date as yyyy/MM/dd
	 * in place of a count.
	 */
	private void setJoinLayout() {
		tvJoin.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		joinLayout
				.setBackgroundResource(R.drawable.store_detail_tab_selected_bg);
		tvJoin.setText("已参加");
		tvJoinNum.setText(AppUtil.getDataString(mAtData.begin_time,
				"yyyy/MM/dd"));
		tvJoin.setTextColor(getResources().getColor(R.color.white));
		tvJoinNum.setTextColor(getResources().getColor(R.color.white));
		tvJoinNum.setVisibility(View.VISIBLE);
	}

	/**
	 * The touch listener is detached first so repeated lifts at the edge do not send overlapping
	 * requests; it is reattached only when a non-empty page arrives, so after an empty reply no
	 * further loads happen. The last adapter item's id is sent as info_id to page on from it.
	 */
	private void getMorePhoto()
	{
		horizontalScroll.setOnTouchListener(null);
		final AtPicListServiceImpl picListService = new AtPicListServiceImpl(
				this);
		List<PictureBean> photos = adapter.getAll();
		picListService.request.info_id = photos.get(photos.size() - 1).id;
		picListService.request.activity_id = mAtData.id;
		NetDataLoader.DataCallback callback = new NetDataLoader.DataCallback()
		{
			@Override
			public void dataLoaded(BaseService service) {
				RspAtPicListBean response = picListService.response;
				if (response != null && response.activity_img != null
						&& response.activity_img.size() > 0)
				{
					adapter.getAll().addAll(response.activity_img);
					adapter.notifyDataSetChanged();
					horizontalScroll.setOnTouchListener(listener);
				} else
				{
					showToast("没有更多了");
				}
			}
		};
		new NetDataLoader().loadData(picListService, callback, 0);
	}

	/**
	 * The label listener is cleared while the request runs. On ret == 1 the count rises by one
	 * locally, the id is stored so the label stays inactive on later visits, and the listener is
	 * not restored; on failure it is restored so the user can retry.
	 */
	private void interesting()
	{
		tvInterest.setOnClickListener(null);
		AppUtil.addLoading(this);
		final InterestServiceImpl interestService = new InterestServiceImpl(
				this);
		interestService.request.info_id = mAtData.id;
		NetDataLoader.DataCallback callback = new NetDataLoader.DataCallback()
		{
			@Override
			public void dataLoaded(BaseService service) {
				AppUtil.removeLoading(AtDetailActivity.this);
				RspInterestBean response = interestService.response;
				if (response != null && response.ret == 1)
				{
					mAtData.interests += 1;
					interestService.put(mAtData.id);
					setInterestNum();
					setResult(RESULT_OK);
				} else
				{
					tvInterest.setOnClickListener(AtDetailActivity.this);
					showToast("抱歉，操作失败，稍后再试");
				}

			}
		};
		new NetDataLoader().loadData(interestService, callback, 0);
	}

	private void setInterestNum() {
		tvInterest.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		tvInterestNum.setText(mAtData.interests + "");
		tvInterestNum.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends the join or cancel request prepared by joinMode. On success the local store decides
	 * which way to flip: a stored id means this was a cancellation, so it is removed and the join
	 * button restored; otherwise the id is stored and the joined state shown. The click listener
	 * returns after every reply.
	 */
	private void joinOrCancel(final JoinServiceImpl joinService) {
		joinLayout.setOnClickListener(null);
		AppUtil.addLoading(this);
		final int id = joinService.request.info_id;
		NetDataLoader.DataCallback callback = new NetDataLoader.DataCallback()
		{
			@Override
			public void dataLoaded(BaseService service) {
				AppUtil.removeLoading(AtDetailActivity.this);
				RspJoinBean response = joinService.response;
				if (response != null && response.ret == 1)
				{
					if (joinService.get(id) == id) {
						joinService.remove(id);
						tvJoin.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.icon_join, 0, 0);
						joinLayout.setBackgroundDrawable(null);
						tvJoin.setText("要参加");
						tvJoin.setTextColor(getResources().getColor(
								R.color.light_black));
						tvJoinNum.setVisibility(View.GONE);
						showToastView("报名已取消", R.drawable.msg_icon);
					} else {
						joinService.put(id);
						setJoinLayout();
						showToastView("报名成功", R.drawable.ok_icon);
					}
					setResult(RESULT_OK);
				} else {
					showToast("抱歉，操作失败，稍后再试");
				}
				joinLayout.setOnClickListener(AtDetailActivity.this);
			}
		};
		new NetDataLoader().loadData(joinService, callback, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled; a cancelled camera, album, upload or login leaves
		// the screen unchanged.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			// 照相机的返回
			case REQUEST_CAPTURE:
				// The camera result carries no image URI here; only mode 1 and the activity id are
				// passed, the picture having been written to the temp_pic.png file given as
				// EXTRA_OUTPUT in selectUpMode.
				Intent service = new Intent(this, UpLoadAndShareActivity.class);
				service.putExtra("mode", 1);
				service.putExtra("info_id", mAtData.id);
				startActivityForResult(service, REQUEST_UPLOAD);
				break;
			// 相册的返回
			case REQUEST_ALBUM:
				if (data != null)
				{
					Uri photoUri = data.getData();
					service = new Intent(this, UpLoadAndShareActivity.class);
					service.putExtra("mode", 2);
					service.putExtra("info_id", mAtData.id);
					service.putExtra("data", photoUri);
					startActivityForResult(service, REQUEST_UPLOAD);
				}
				break;
			case REQUEST_UPLOAD:
				if (data != null)
				{
					// 更新View
					PictureBean img = new PictureBean();
					// Builds the new photo from the upload screen's extras. picBox is updated by
					// hand: the view made for position 0 is inserted at index 0 and every child is
					// renumbered 0 to count-1 so each id equals its position.
					img.thumb_pic = data.getStringExtra("lessen_url");
					img.img_path = data.getStringExtra("url");
					img.desc = data.getStringExtra("desc");
					adapter.add(img);
					View childView = adapter.getView(0, null, null);
					if (tvTip != null && tvTip.getParent() != null)
						picBox.removeView(tvTip);
					picBox.addView(childView, 0);
					for (int i = 0; i < adapter.getCount(); i++)
						picBox.getChildAt(i).setId(i);
					// Inserted children get their own click listener that reuses onItemClick with
					// the view's id as the position.
					childView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							AtDetailActivity.this.onItemClick(null, v,
									v.getId(), v.getId() * 1L);
						}
					});
					mAtData.activity_img_num += 1;
					setActPicNum();
					setResult(RESULT_OK);
				}
				break;
			// After a successful login the interrupted join or photo action continues.
			case REQUEST_JOIN:
				joinMode();
				break;
			case REQUEST_ADD_PIC:
				selectUpMode();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// -1 is the id setImage gives every pager image; the big picture screen opens over the
		// pics list at the page tracked in mPosition.
		case -1:
			Intent intent = new Intent(this, AtBigPicActivity.class);
			intent.putExtra("position", mPosition);
			intent.putExtra("pics", (Serializable) thumbs);
			startActivity(intent);
			break;
		case R.id.back_button_id:
			finish();
			break;
		case R.id.share_button_id:
			intent = new Intent(this, ShareListActivity.class);
			intent.putExtra("infoType", -1);
			intent.putExtra("title", mAtData.title);
			String path = AppUtil.getAppIconPath(this);
			intent.putExtra("path", path);
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in, R.anim.translate_state);
			break;
		case R.id.at_interest:
			interesting();
			break;
		case R.id.join_layout:
			// Guests go to login with REQUEST_JOIN so onActivityResult resumes joining afterwards.
			if (Constants.USER_ID > 0)
			{
				joinMode();
			} else
			{
				intent = new Intent(this, MemberLoginActivity.class);
				startActivityForResult(intent, REQUEST_JOIN);
			}
			break;
		case R.id.at_telephone:
			OperateUtil.ringUp(tvTelehpone.getText().toString(), this);
			break;
		case R.id.at_address:
			intent = new Intent(this, NavigationActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("title", getResources().getString(R.string.navigation_title));
			// Coordinates are sent as a single "lat,lng" string.
			intent.putExtra("latlng", mAtData.point_lat + "," + mAtData.point_lng);
			intent.putExtra("telephone", mAtData.phone);
			intent.putExtra("address", mAtData.address);
			startActivity(intent);
			break;
		case R.id.add_picture:
			if (Constants.USER_ID > 0)
			{
				selectUpMode();
			} else
			{
				intent = new Intent(this, MemberLoginActivity.class);
				startActivityForResult(intent, REQUEST_ADD_PIC);
			}
			break;
		case R.id.at_report:
			intent = new Intent(this, BrowserActivity.class);
			intent.putExtra("url", mAtData.report_url);
			intent.putExtra("title", getString(R.string.at_report_title));
			startActivity(intent);
			break;
		}
	}

	private void selectUpMode()
	{
		final String[] items =
		{ "拍照", "相册" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Before either choice the cache file temp_pic.png is recreated empty; an
				// IOException is ignored and the intent is still started.
				File file = new File(StorageUtils
						.getCacheDirectory(getApplicationContext()),
						"temp_pic.png");
				try {
					if (file.exists())
						file.delete();
					file.createNewFile();
				} catch (IOException e) {

				}
				switch (which) {
				case 0:// 拍照。
					Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					startActivityForResult(it, REQUEST_CAPTURE);
					break;
				case 1:// 相册
					it = new Intent(Intent.ACTION_GET_CONTENT);
					it.setType("image/*");
					startActivityForResult(it, REQUEST_ALBUM);
					break;
				}
			}

		});
		builder.show();
	}

	/**
	 * Prepares the request from the local join store: a stored id means the user is registered, so
	 * type 2 cancels after a confirmation dialog; otherwise type 1 registers at once.
	 */
	private void joinMode() {
		final JoinServiceImpl joinService = new JoinServiceImpl(this);
		ReqJoinBean request = joinService.request;
		final int id = mAtData.id;
		request.info_id = id;
		if (joinService.get(id) == id)// 是一个已报名的用户
		{
			joinService.request.type = 2;// 取消
			new AlertDialog.Builder(this).setMessage("确定取消报名吗？")
					.setPositiveButton("不去了", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) {
							joinOrCancel(joinService);
						}
					}).setNegativeButton("还去", null).show();
		} else// 未报名的用户
		{
			joinService.request.type = 1;// 报名
			joinOrCancel(joinService);
		}
	}

	private Toast toast;
	private View alertLayout;

	private void showToast(String tipWord) {
		Toast.makeText(this, tipWord, Toast.LENGTH_LONG).show();
	}

	/**
	 * Reuses one Toast and one inflated layout across calls; the view is set only on first
	 * inflation, and later calls just swap the icon and message.
	 */
	private Toast showToastView(String content, int resDrawable) {
		if (toast == null) {
			toast = Toast.makeText(AtDetailActivity.this, "",
					Toast.LENGTH_SHORT);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		if (alertLayout == null) {
			alertLayout = getLayoutInflater().inflate(R.layout.submit_success,
					null);
			toast.setView(alertLayout);
		}
		ImageView alertImage = (ImageView) alertLayout
				.findViewById(R.id.alert_image);
		TextView alertMsg = (TextView) alertLayout.findViewById(R.id.alert_msg);
		alertImage.setImageResource(resDrawable);
		alertMsg.setText(content);
		toast.show();

		return toast;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Opens the big picture screen over the strip's whole current list, including photos paged
		// in or uploaded since start, at the tapped position.
		Intent intent = new Intent(this, AtBigPicActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("pics", (Serializable) adapter.getAll());
		startActivity(intent);
	}

}
