/*
 * Supplies the rows of a home-screen list. Position 0 is a search bar and position 1 is a swiping
 * banner of top ads when there are any. The second-to-last row links to newest members and newest
 * activity and shows a contact gallery, and the last row is a flipping footer ad strip with a
 * close button. Every other position is an info row with a shortened title and description. The
 * banner and footer rows are built once, cached in fields and returned again on later calls. One
 * shared click listener dispatches on view id, and ad clicks open a screen and then send a
 * page-view request.
 */
package cn.gartenor.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.gartenor.common.FileLog;
import cn.gartenor.common.ImageDispose;
import cn.gartenor.dataaccess.bean.AdvBean;
import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.protocol.requestBean.ReqBodyPvBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.push.PvServiceImpl;
import cn.gartenor.ui.browser.BrowserActivity;
import cn.gartenor.ui.platform.IndexListActivity;
import cn.gartenor.ui.search.ContactListAdapter;
import cn.gartenor.ui.search.SearchIndexActivity;
import cn.gartenor.util.AnimCommon;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.ImageLoaderAddLoadingUtil;
import cn.gartenor.util.ImageLoaderUtil;
import cn.gartenor.util.NetDataLoader;
import cn.evvera.R;
import cn.norvevik.component.LoadingImageView;
import cn.norvevik.component.LoadingView;
import cn.norvevik.component.MyGallery;
import cn.norvevik.component.MyLinearLayout;

import java.util.List;

import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

/**
 * 首页信息页adapter
 */
public class IndexListAdapter extends BaseAdapter {
	/** 信息列表 */
	private List<InfoBean> itemBeanList;
	/** 广告列表 */
	private List<AdvBean> advTopBeans;
	/**
	 * Footer ads, shown one at a time in a ViewFlipper on the last row.
	 */
	private List<AdvBean> advFootList;
	/**
	 * Contacts for the recommend gallery; gallery clicks index into this same list by position.
	 */
	private List<MailListBean> aliveContacts;
	/** 广告 */
	private SwipeView swipeView;
	/** 广告 */
	private PageControl pageControl;
	/** 广告默认图 */
	private Bitmap bitmap;
	/**
	 * Used for inflating layouts, reading resources and starting screens.
	 */
	private Activity activity;
	/**
	 * Caches the inflated footer row so it is built only once; later calls return this same view.
	 */
	private RelativeLayout footRelativeLayout;
	/**
	 * Holds the footer flipper and close button; a close click empties it, and the cached row then
	 * stays empty.
	 */
	private FrameLayout footFrameLayout;
	/** 自动切换时间间隔 */
	private final int flipInterval = 5000;
	/** 推荐公司 */
	private MyGallery recommendCompany;
	/** 最新会员 新鲜动态 */
	private View newestMember, newestActivity;

	/**
	 * Id given to the footer close button; the click switch matches its case 0 to send the click
	 * to the footer-clearing branch.
	 */
	private final int CLOSE_IMAGEVIEW_ID = 0;
	/**
	 * Cached banner row; when set, either by getView or by setRelativeLayout, getView returns it
	 * without rebuilding or calling init.
	 */
	private RelativeLayout relativeLayout;
	/**
	 * Leaves the ad and contact lists null. Position 1 then becomes an info row, the last row an
	 * empty frame, and the gallery is hidden.
	 */
	public IndexListAdapter(Activity activity, List<InfoBean> itemBeanList) {
		this.itemBeanList = itemBeanList;
		this.activity = activity;
	}

	public IndexListAdapter(Activity activity, List<InfoBean> itemBeanList,
			List<AdvBean> advTopList, List<MailListBean> contactList,
			List<AdvBean> advFootList) {
		this.itemBeanList = itemBeanList;
		this.activity = activity;
		this.advTopBeans = advTopList;
		this.advFootList = advFootList;
		this.aliveContacts = contactList;
	}

	/**
	 * The count includes the search, banner, recommend and footer rows. itemBeanList must
	 * therefore hold entries at those positions too, because info rows read it by the same index.
	 */
	@Override
	public int getCount() {
		int count = itemBeanList.size();
		return count;
	}
	
	/**
	 * Only swaps the reference; nothing here calls notifyDataSetChanged.
	 */
	public void setItemBeanList(List<InfoBean> itemBeanList) {
		this.itemBeanList = itemBeanList;
	}

	public void setRelativeLayout(RelativeLayout relativeLayout) {
		this.relativeLayout = relativeLayout;
	}

	/**
	 * The branch order decides each row. With 10 entries and top ads, row 0 is search, 1 is
	 * banner, 8 is recommend, 9 is footer and 2 to 7 are info rows. convertView is ignored, so
	 * every other row is inflated fresh on each call.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = null;
		LayoutInflater mInflater = activity.getLayoutInflater();
		if (position == 0) {// 首页头增加搜索框
			rowView = mInflater.inflate(R.layout.search_bar, null);
			MyLinearLayout mylinearLayout = (MyLinearLayout) rowView
					.findViewById(R.id.search_relativelayout);
			mylinearLayout.setOnClickListener(bannerOnClickListener);
		} else if (position == 1 && (advTopBeans != null)
				&& (advTopBeans.size() > 0)) {// 首页头增加广告

			// Reuses the banner so its pages and swipe state survive scrolling.
			if (relativeLayout != null) {
				rowView = relativeLayout;
			} else {
				rowView = mInflater.inflate(R.layout.banner, null);
				relativeLayout = (RelativeLayout) rowView;
				swipeView = (SwipeView) rowView
						.findViewById(R.id.banner_swipe_view);
				pageControl = (PageControl) rowView
						.findViewById(R.id.banner_page_control);
				// Fills one page per ad before the page control is attached.
				init();
				swipeView.setPageControl(pageControl);
			}
		} else if (position == getCount() - 2) {// 首页推荐活动
			rowView = mInflater.inflate(R.layout.recommend_store, null);

			// 新鲜动态 最新会员
			newestMember = rowView.findViewById(R.id.newest_member);
			newestActivity = rowView.findViewById(R.id.newest_info);
			newestMember.setOnClickListener(bannerOnClickListener);
			newestActivity.setOnClickListener(bannerOnClickListener);

			recommendCompany = (MyGallery) rowView
					.findViewById(R.id.recommend_company);
			// Without contacts the gallery gets no adapter or click listener and is hidden
			// instead.
			if (aliveContacts != null && aliveContacts.size() > 0) {
				recommendCompany.setOnItemClickListener(onItemClickListener);
				ContactListAdapter adapter = new ContactListAdapter(activity,
						aliveContacts);
				recommendCompany.setAdapter(adapter);
			} else {
				if (aliveContacts == null || aliveContacts.size() == 0) {
					recommendCompany.setVisibility(View.GONE);
				}
			}

		} else if (position == getCount() - 1) {// 首页尾部增加广告
			// With no footer ads an empty FrameLayout is returned, so the last position still has
			// a row.
			if ((advFootList != null) && (advFootList.size() > 0)) {
				if (footRelativeLayout != null) {
					rowView = footRelativeLayout;
				} else {
					rowView = mInflater.inflate(R.layout.adv_foot, null);
					footRelativeLayout = (RelativeLayout) rowView;
					footFrameLayout = (FrameLayout) rowView
							.findViewById(R.id.foot_relativeLayout);
					// The flipper is added before the close icon, and FrameLayout draws later
					// children on top, so the icon sits over the ads at the right edge.
					ViewFlipper vf = getViewFlipper(advFootList);

					ImageView iv = new ImageView(activity);
					iv.setImageResource(R.drawable.close);
					FrameLayout.LayoutParams ivLayoutParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);
					ivLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
					iv.setLayoutParams(ivLayoutParams);
					iv.setOnClickListener(bannerOnClickListener);
					iv.setId(CLOSE_IMAGEVIEW_ID);

					footFrameLayout.addView(vf);
					footFrameLayout.addView(iv);
				}
			} else {
				rowView = new FrameLayout(activity);
			}
		} else {
			rowView = mInflater.inflate(R.layout.info_list_item, null);
			// Any exception while binding is logged, and the partly bound row is still returned.
			try {
				rowView.setBackgroundResource(R.drawable.list_item_selector);
				TextView recommendListItemTitle = (TextView) rowView
						.findViewById(R.id.recommend_list_item_title_textview);
				TextPaint tp = recommendListItemTitle.getPaint();
				tp.setFakeBoldText(true);
				TextView recommendListItemDesc = (TextView) rowView
						.findViewById(R.id.recommend_list_item_desc_textview);
				ImageView recommendListItemSign = (ImageView) rowView
						.findViewById(R.id.push_icon);
				ImageView recommendListItemImage = (ImageView) rowView
						.findViewById(R.id.list_item_head_image);
				// Two lines, matching the doubled width used for the description limit below.
				recommendListItemDesc.setLines(2);
				InfoBean itemBean = itemBeanList.get(position);
				// 设置最新
				if (itemBean.isFirstNews()) {
					recommendListItemSign.setImageResource(R.drawable.is_hot);
					recommendListItemSign.setVisibility(View.VISIBLE);
				} else {
					recommendListItemSign.setVisibility(View.GONE);
				}

				// 设置是否已读
				if (itemBean.isRead()) {
					recommendListItemTitle.setTextColor(activity.getResources()
							.getColor(R.color.info_list_item_has_read_title));
					recommendListItemDesc.setTextColor(activity.getResources()
							.getColor(R.color.info_list_item_has_read_desc));
				}

				// A picture is requested only for a non-empty URL; otherwise the layout's own
				// drawable stays, and its width is still used below.
				if (itemBean.getPic1Url() != null
						&& !itemBean.getPic1Url().equals("")) {
					ImageLoaderUtil.instance.setImageDrawable(
							itemBean.getPic1Path(), itemBean.getPic1Url(),
							recommendListItemImage, true);
					rowView.setTag(R.id.list_item_head_image, recommendListItemImage);
				}
				// The free width is screen width minus the image's intrinsic width minus 62. It
				// goes to AppUtil.getWordCount with the text size, and 2 is taken off the result.
				// For a 480-wide screen and a 100-wide image that is 318 for the title and 636 for
				// the two-line description.
				int title = AppUtil.getWordCount(Constants.SCREEN_WIDTH
						- recommendListItemImage.getDrawable().getIntrinsicWidth()
						- 62, recommendListItemTitle.getTextSize())-2;
				int content = AppUtil.getWordCount(
						(Constants.SCREEN_WIDTH
								- recommendListItemImage.getDrawable()
										.getIntrinsicWidth() - 62) * 2,
						recommendListItemDesc.getTextSize())-2;

				String titlestr = itemBean.getTitle();
				String contentstr = itemBean.getContent();

				// Text is cut only when longer than the limit, keeping the first limit characters
				// and adding "...".
				if (itemBean.getTitle().length() > title) {
					titlestr = itemBean.getTitle().substring(0, title) + "...";
				}

				if (itemBean.getContent().length() > content) {
					contentstr = itemBean.getContent().substring(0, content) + "...";
				}
				recommendListItemTitle.setText(titlestr);
				recommendListItemDesc.setText(contentstr);
				// The bean is reachable through this tag, since getItem never returns it.
				rowView.setTag(itemBean);
			} catch (Exception e) {
				FileLog.log("InfoListAdapter.getView " + e.getMessage());
			}
		}
		return rowView;
	}

	/**
	 * Returns null for every position and getItemId returns 0, so adapter-based lookups get
	 * nothing.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * adv数据设置监听
	 */
	private void init() {
		bitmap = ImageDispose.drawableToBitmap(activity.getResources()
				.getDrawable(R.drawable.banner_default));
		bitmap = ImageDispose.zoomBitmap(bitmap, Constants.SCREEN_WIDTH,
				Constants.SCREEN_WIDTH * bitmap.getHeight() / bitmap.getWidth());

		// One empty page per ad, so page index equals ad index, which the swipe loader relies on.
		for (int i = 0; i < advTopBeans.size(); i++) {
			swipeView.addView(new FrameLayout(activity));
		}
		LoadingView firstLoadingImageView = new LoadingImageView(activity,
				bitmap, false);
		// The tag carries the ad so imageViewSetImage can find its image and the click listener
		// its target.
		firstLoadingImageView.getChildAt(0).setTag(advTopBeans.get(0));
		firstLoadingImageView.getChildAt(0).setOnClickListener(
				bannerOnClickListener);
		firstLoadingImageView = imageViewSetImage(firstLoadingImageView);

		FrameLayout.LayoutParams descTVLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		descTVLayoutParams.gravity = Gravity.BOTTOM;
		FrameLayout bfl = new FrameLayout(activity);
		TextView bannerDescFirstTV = createDescTextView(advTopBeans.get(0)
				.getDesc());
		bfl.addView(firstLoadingImageView);
		bfl.addView(bannerDescFirstTV, descTVLayoutParams);
		((FrameLayout) swipeView.getChildContainer().getChildAt(0))
				.addView(bfl);
		// Page 1 is preloaded because it is the neighbour of the first shown page.
		if (advTopBeans.size() > 1) {
			LoadingView secondLoadingImageView = new LoadingImageView(
					activity, bitmap, false);
			secondLoadingImageView.getChildAt(0).setTag(advTopBeans.get(1));
			secondLoadingImageView
					.getChildAt(0)
					.setOnClickListener(bannerOnClickListener);
			secondLoadingImageView = imageViewSetImage(secondLoadingImageView);
			FrameLayout bannerDescSecondFL = new FrameLayout(activity);
			TextView bannerDescSecondTV = createDescTextView(advTopBeans.get(1)
					.getDesc());
			bannerDescSecondFL.addView(secondLoadingImageView);
			bannerDescSecondFL
					.addView(bannerDescSecondTV, descTVLayoutParams);
			((FrameLayout) swipeView.getChildContainer().getChildAt(1))
					.addView(bannerDescSecondFL);
		}
		BannerSwipeImageLoader mSwipeImageLoader = new BannerSwipeImageLoader();
		swipeView.setOnPageChangedListener(mSwipeImageLoader);
	}

	/**
	 * Reads the ad from the first child's tag and asks the loader for a view. If a different view
	 * comes back, it is detached from its FrameLayout parent so the caller can add it elsewhere.
	 * The click listener is set again on the returned view. On an exception it logs and returns
	 * whichever view it holds at that point.
	 */
	private LoadingView imageViewSetImage(LoadingView liv) {
		LoadingView livBack = liv;
		try {
			AdvBean advBean = (AdvBean) livBack.getChildAt(0).getTag();
			livBack = ImageLoaderAddLoadingUtil.instance.setImageDrawableZoom(
					advBean.getImgPath(), advBean.getImgUrl(), liv);
			if (livBack != liv) {
				if (livBack.getParent() != null) {
					((FrameLayout) livBack.getParent()).removeView(livBack);
				}
			}
			livBack.getChildAt(0).setOnClickListener(bannerOnClickListener);
		} catch (Exception e) {
			Log.e("norvevik", String.valueOf(e.getMessage()));
		}
		return livBack;
	}

	/**
	 * Uses a local default image, separate from the banner bitmap field, scaled the same way to
	 * screen width. It makes one loading view per ad and changes every 5000 ms with push-up
	 * animations. Flipping starts only when there is more than one ad.
	 */
	private ViewFlipper getViewFlipper(List<AdvBean> list) {
		Bitmap bitmap = ImageDispose.drawableToBitmap(activity
				.getResources().getDrawable(R.drawable.foot_adv_img));
		bitmap = ImageDispose.zoomBitmap(bitmap, Constants.SCREEN_WIDTH,
				Constants.SCREEN_WIDTH * bitmap.getHeight() / bitmap.getWidth());
		ViewFlipper vf = new ViewFlipper(activity);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		vf.setLayoutParams(lp);
		vf.setFlipInterval(flipInterval);
		for (int i = 0; i < list.size(); i++) {
			AdvBean ab = list.get(i);
			LoadingView v = new LoadingImageView(activity, bitmap,
					false);
			v.getChildAt(0).setTag(ab);
			v.getChildAt(0).setOnClickListener(bannerOnClickListener);
			v = imageViewSetImage(v);
			vf.addView(v);
		}
		vf.setInAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.push_up_in));
		vf.setOutAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.push_up_out));
		if (list.size() > 1) {
			vf.startFlipping();
		}
		return vf;
	}
	
	/**
	 * The same listener serves the search bar, the two recommend links, the footer close icon and
	 * every ad image, so each case is chosen by the clicked view's id.
	 */
	private View.OnClickListener bannerOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View widget) {
			switch (widget.getId()) {
			// Removes both the flipper and the icon; the footer row stays cached but blank.
			case CLOSE_IMAGEVIEW_ID:
				footFrameLayout.removeAllViews();
				break;
			case R.id.newest_info: {
				Intent intent = new Intent(activity, IndexListActivity.class);
				activity.startActivity(intent);
				AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
			}
				break;
			case R.id.newest_member: {
				Intent intent = new Intent(activity, NewestMemberActivity.class);
				activity.startActivity(intent);
				AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
			}
				break;
			case R.id.search_relativelayout: {
				Intent intent = new Intent(activity, SearchIndexActivity.class);
				// Search type 0 is passed to the search screen.
				intent.putExtra("searchtype", 0);
				activity.startActivity(intent);
				AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
			}
				break;

			// Any other view is treated as an ad through its tag: a null tag does nothing, and a
			// tag of another type throws a ClassCastException that the catch logs. Type 3 opens
			// the info list for the ad's info id; any other type opens the ad's URL in the browser
			// screen.
			default:
				try {
					AdvBean ab = (AdvBean) widget.getTag();
					if (ab != null) {
						Intent intent = null;
						if (ab.getType() == 3) {
							intent = new Intent(activity, IndexListActivity.class);
							intent.putExtra("id", ab.getInfoId());
						} else {
							intent = new Intent(activity, BrowserActivity.class);
							intent.putExtra("url", ab.getUrl());
						}
						activity.startActivity(intent);
						AnimCommon.set(R.anim.push_right_in,
								R.anim.push_left_out);
						takePv();
					}
				} catch (Exception e) {
					FileLog.log("InfoListAdapter.bannerOnClickListener "
							+ e.getMessage());
				}
				break;
			}
		}
	};

	/**
	 * The position indexes aliveContacts directly because the gallery adapter was built from that
	 * list.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {

			MailListBean currentBean = aliveContacts.get(position);

			Intent intent = new Intent(activity, CardActivity.class);
			intent.putExtra("mailListBean", currentBean);
			activity.startActivity(intent);
		}
	};

	/**
	 * Sends a page-view request with type 1. The callback is empty, so the reply is ignored and
	 * only a start-up exception is logged.
	 */
	private void takePv() {
		PvServiceImpl service = new PvServiceImpl(activity);
		ReqBodyPvBean body = new ReqBodyPvBean();
		body.setType(1);
		service.setReqBodyPvBean(body);
		NetDataLoader.DataCallback call = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService s) {
			}
		};
		try {
			new NetDataLoader().loadData(service, call, 0);
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
	}

	/**
	 * Makes the white 15sp caption laid over each banner image; callers place it at the bottom
	 * with their own layout params.
	 */
	private TextView createDescTextView(String text) {
		TextView bannerDescTV = new TextView(activity);
		bannerDescTV.setBackgroundResource(R.drawable.banner_desc);
		bannerDescTV.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		bannerDescTV.setText(text);
		bannerDescTV.setPadding(5, 0, 0, 0);
		bannerDescTV.setTextColor(activity.getResources().getColor(
				R.color.white));
		bannerDescTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		return bannerDescTV;
	}

	/**
	 * Keeps only the current banner page and its neighbours filled, assuming each change moves one
	 * page. Going forward from page 2 to 3 of 6 fills page 4 and clears page 1; going back from 3
	 * to 2 fills page 1 and clears page 4.
	 */
	private class BannerSwipeImageLoader implements SwipeView.OnPageChangedListener {

		@Override
		public void onPageChanged(int oldPage, int newPage) {
			if (newPage > oldPage) {
				// The last page has no next page to load.
				if (newPage != swipeView.getPageCount() - 1) {
					LoadingView v = new LoadingImageView(activity,
							bitmap, false);
					AdvBean ab = advTopBeans.get(newPage + 1);
					v.getChildAt(0).setTag(ab);
					v.getChildAt(0).setOnClickListener(bannerOnClickListener);
					v = imageViewSetImage(v);
					FrameLayout.LayoutParams descTVLayoutParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);
					descTVLayoutParams.gravity = Gravity.BOTTOM;
					FrameLayout bfl = new FrameLayout(activity);
					TextView bannerDescTV = createDescTextView(advTopBeans
							.get(newPage + 1).getDesc());
					bfl.addView(v);
					bfl.addView(bannerDescTV, descTVLayoutParams);
					((FrameLayout) swipeView.getChildContainer().getChildAt(
							newPage + 1)).addView(bfl);
				}

				// Leaving page 0 forward has no page before it to clear.
				if (oldPage != 0) {
					((FrameLayout) swipeView.getChildContainer().getChildAt(
							oldPage - 1)).removeAllViews();
				}
			} else {
				// Page 0 has no previous page to load.
				if (newPage != 0) {
					LoadingView v = new LoadingImageView(activity,
							bitmap, false);
					AdvBean ab = advTopBeans.get(newPage - 1);
					v.getChildAt(0).setTag(ab);
					v.getChildAt(0).setOnClickListener(bannerOnClickListener);
					v = imageViewSetImage(v);
					FrameLayout.LayoutParams descTVLayoutParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);
					descTVLayoutParams.gravity = Gravity.BOTTOM;
					FrameLayout bfl = new FrameLayout(activity);
					TextView bannerDescTV = createDescTextView(advTopBeans
							.get(newPage - 1).getDesc());
					bfl.addView(v);
					bfl.addView(bannerDescTV, descTVLayoutParams);
					((FrameLayout) swipeView.getChildContainer().getChildAt(
							newPage - 1)).addView(bfl);
				}
				// Leaving the last page backward has no page after it to clear.
				if (oldPage != swipeView.getPageCount() - 1) {
					((FrameLayout) swipeView.getChildContainer().getChildAt(
							oldPage + 1)).removeAllViews();
				}
			}
		}

	}

}
