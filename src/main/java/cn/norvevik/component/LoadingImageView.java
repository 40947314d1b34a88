/*
 * Stacks an ImageView under a centred ProgressBar inside the FrameLayout inherited from
 * LoadingView, with the image coming from a resource id, Bitmap or Drawable. The image goes at
 * child index 0 and the bar at index 1, so the bar is drawn on top. isBg picks whether the image
 * becomes the view's background or its content. The resource variant runs only from its
 * constructor. The Bitmap and Drawable variants can run again through setImageViewSource and
 * rebuild both children each time.
 */
package cn.norvevik.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.gartenor.common.FileLog;

public class LoadingImageView extends LoadingView  {
	private ProgressBar pb;
	private boolean isBg;
	private ImageView iv;

	
	public LoadingImageView(Context context,int resId,boolean isBg){
		super(context); 
		this.mContext=context;
		this.isBg=isBg;
		iv=new ImageView(context);
		initUI(resId);
	}
	
	public LoadingImageView(Context context,Bitmap bitmap,boolean isBg){
		super(context); 
		this.mContext=context;
		this.isBg=isBg;
		iv=new ImageView(context);
		initUI(bitmap);
	}
	
	public LoadingImageView(Context context,Drawable drawable, boolean isBg) {
		super(context); 
		this.mContext=context;
		this.isBg=isBg;
		iv=new ImageView(context);
		initUI(drawable);
	}
	/**
	 * Builds the ImageView but adds no children, so pb stays null and getPB returns null until an
	 * image is set.
	 */
	public LoadingImageView(Context context,AttributeSet attrs){
		super(context, attrs);  
		mContext=context;
		iv=new ImageView(context);
	}
	
	/**
	 * Unlike the base method, this does not store the bitmap, so getBitmap keeps returning
	 * whatever was stored before.
	 */
	@Override
	public void setImageViewSource(Bitmap bitmap){
		 initUI(bitmap);
	 }
	@Override
	public ImageView getIV(){
		 return iv;
	 }
	
	@Override
	public ProgressBar getPB(){
		 return pb;
	 }

	private void initUI(int resId) {
		try {
			pb = new ProgressBar(mContext);
			// LayoutParams here is FrameLayout's, so CENTER gravity centres the bar over the
			// image.
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			pb.setLayoutParams(lp);

			if (isBg) {
				iv.setBackgroundResource(resId);
			} else {
				iv.setImageResource(resId);
			}

			iv.setAdjustViewBounds(true);
			addView(iv, 0);
			addView(pb,1); 
			
		} catch(Exception e){
			FileLog.log("CategoryView.initUI "+e.getMessage());
		}
	}



    @Override
	protected void initUI(Bitmap bitmap) { 
        // A null bitmap leaves the view unchanged, including any image and bar already shown.
        if(null != bitmap) {
            try {
                // A view set again drops its old image and bar before adding them anew.
                removeView(iv);
                removeView(pb);
                pb = new ProgressBar(mContext);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                pb.setLayoutParams(lp);

                if (isBg) {
                    iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
                } else {
                    iv.setImageBitmap(bitmap);
                }

                iv.setAdjustViewBounds(true);
                addView(iv, 0);
                addView(pb, 1);

            } catch (Exception e) {
                FileLog.log("CategoryView.initUI " + e.getMessage());
            }
        }
	}
	
	@Override
	protected void initUI(Drawable drawable){
		if(null != drawable) {
            try {
                // A view set again drops its old image and bar before adding them anew.
                removeView(iv);
                removeView(pb);
                pb = new ProgressBar(mContext);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                pb.setLayoutParams(lp);

                if (isBg) {
                    iv.setBackgroundDrawable(drawable);
                } else {
                    iv.setImageDrawable(drawable);
                }

                iv.setAdjustViewBounds(true);
                addView(iv, 0);
                addView(pb, 1);

            } catch (Exception e) {
                FileLog.log("CategoryView.initUI " + e.getMessage());
            }
        }
	}

	
}
