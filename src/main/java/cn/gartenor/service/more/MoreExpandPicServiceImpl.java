/*
 * Downloads the images for a list of picture entries and blocks until their files appear on disk.
 * setBeans must be called before updateData, since it supplies the list and the off-screen
 * ImageView that the loader draws into. updateData first starts a download for every entry, then
 * waits on each file in turn. Any exception, including a missing list or an interrupted sleep, is
 * printed and ends the whole pass early.
 */
package cn.gartenor.service.more;

import android.content.Context;
import android.widget.ImageView;

import cn.gartenor.dataaccess.bean.PicBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.AsyncImageLoaderAddLoading;
import cn.gartenor.util.ImageLoaderUtil;

import java.io.File;
import java.util.List;

public class MoreExpandPicServiceImpl extends BaseService {

	private List<PicBean> picBeans;
	private ImageView imageView;
	public MoreExpandPicServiceImpl(Context context) {
		super(context);
	}
	
	public void setBeans(Context context,List<PicBean> picBeans){
		this.picBeans = picBeans;
		// The ImageView is never shown; it only gives ImageLoaderUtil a target.
		this.imageView = new ImageView(context);
	}
	
	@Override
	public void updateData() {
		try {
			for (int i = 0; i < picBeans.size(); i++) {
				PicBean picBean = picBeans.get(i);
				AsyncImageLoaderAddLoading asyncImageLoader = new AsyncImageLoaderAddLoading();
				// Runs for every entry, including those without an address; only the
				// ImageLoaderUtil call is guarded by the address check.
				asyncImageLoader.loadImageFromUrl(picBean.getImgPath(), picBean.getImgUrl());
				if (picBean.getImgUrl() != null && !picBean.getImgUrl().equals("")) {
					ImageLoaderUtil.instance.setImageDrawable(picBean.getImgPath(), picBean.getImgUrl(),
							imageView, true);
				}
			}

			// Wait up to 30 s for each image file to be written to disk; pictures without an address are skipped
			for (int i = 0; i < picBeans.size(); i++) {
				PicBean picbean = picBeans.get(i);
				if (picbean.getImgUrl() == null || picbean.getImgUrl().equals("")) {
					continue;
				}
				File fileTmp = new File(picbean.getImgPath());
				// Each file gets its own 30 s window, so in the worst case a list of n addressed
				// images blocks for about n × 30 s. Files already on disk pass at once.
				long deadline = System.currentTimeMillis() + 30000;
				while (System.currentTimeMillis() < deadline) {
					if (fileTmp.exists()) {
						break;
					}
					Thread.sleep(100);
				}
			} 

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getMoreData() {
		
	}

}
