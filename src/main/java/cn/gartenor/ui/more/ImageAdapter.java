/*
 * Supplies the Gallery in ExpandListActivity with one ImageView per PicBean. Each view is built on
 * demand by createImage, cached by position in a SparseArray and handed back on later requests for
 * that position, and convertView is not used. getItem and getItemId both return the position
 * itself.
 */
package cn.gartenor.ui.more;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.gartenor.dataaccess.bean.PicBean;
import cn.gartenor.util.Constants;
import cn.evvera.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ImageAdapter extends BaseAdapter{
	private ExpandListActivity mContext;
	private List<PicBean> picBeans;
	/**
	 * Keyed by gallery position. Entries are never removed, so createImage runs at most once per
	 * position for the life of this adapter.
	 */
	private SparseArray<ImageView> imageArray;
	
	public ImageAdapter(ExpandListActivity context, List<PicBean> picBeans) {
		mContext = context;
		this.picBeans = picBeans;
		this.imageArray = new SparseArray<ImageView>();
	}
	private View createImage(PicBean pic){
		ImageView imageView = new ImageView(mContext);
		// The width is three quarters of Constants.SCREEN_WIDTH, so a 720-pixel screen gives
		// 720*3/4 = 540. The height wraps the image.
		LayoutParams layoutParams = new Gallery.LayoutParams((Constants.SCREEN_WIDTH*3)/4,
				LayoutParams.WRAP_CONTENT);
		imageView.setLayoutParams(layoutParams);
		// This placeholder stays when pic is null or no bitmap arrives.
		imageView.setImageResource(R.drawable.defaule);
		if(pic != null){
			DisplayImageOptions displayOptions= new DisplayImageOptions.Builder()
			.cacheOnDisc().bitmapConfig(Bitmap.Config.ARGB_8888)
			.displayer(new BitmapDisplayer() {
				@Override
				public Bitmap display(Bitmap bitmap,ImageView imageView) {
					// A null bitmap is not applied, so the placeholder remains visible.
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
					return bitmap;
				}
			}).build();
			ImageLoader imageloader = ImageLoader.getInstance();
			imageloader.displayImage(pic.getImgUrl(), imageView, displayOptions);
		}
		return imageView;
	}
	public int getCount() {
		return picBeans.size();
	}

	public Object getItem(int position) {
		// Returns the position, not the PicBean; the listeners in ExpandListActivity index
		// picBeans themselves.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = imageArray.get(position);
		if (iv == null) {
			iv = (ImageView) createImage(picBeans.get(position));
			this.imageArray.put(position, iv);
		}
		return iv;
	}
	private float getScale(boolean focused, int offset) {
		return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
	}
	
	private boolean existImage(String imgPath)
	{
		File f = new File(imgPath);  
		return f.exists();
	}
	
	private void saveMyBitmap(String imgPath,Bitmap mBitmap) throws IOException {
		String pathTmp = imgPath.substring(0,imgPath.lastIndexOf("/"))+"/";
		String fileName = imgPath.substring(imgPath.lastIndexOf("/")+1);
		File directory = new File(pathTmp);
		if(!directory.exists()){
			directory.mkdirs();
		}
		File f = new File(pathTmp+fileName);
		f.createNewFile();
	    FileOutputStream fOut = null;
	    try {
	      fOut = new FileOutputStream(f);
	    } catch (FileNotFoundException e) {
	    }
	    mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
	    try {
	      fOut.flush();
	      fOut.close();
	    } catch (IOException e) {
	    }
	}
}
