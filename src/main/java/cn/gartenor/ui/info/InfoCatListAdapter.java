/*
 * Supplies a Gallery with one centered white text tab per category, repeating the category list so
 * that positions run far past its size. Each position maps back to a category by taking the
 * position modulo the list size. The view's tag holds that category bean, and only the position
 * equal to the selected tab gets the highlighted background. Calling setSelectedTab with a new
 * index redraws every tab.
 */
package cn.gartenor.ui.info;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.InfoCatBean;
import cn.evvera.R;

import java.util.Collections;
import java.util.List;

public class InfoCatListAdapter extends BaseAdapter {

    private Context mContext;
    private int mSelectedTab;
    private List<InfoCatBean> catList;

    // The list is repeated so the gallery appears to scroll endlessly
    @Override
	public int getCount() {
		// For example, 5 categories give 500 positions, and an empty list gives 0.
		return catList.size() * 100;
	}
    
    public InfoCatListAdapter(Context c, List<InfoCatBean> catList) {
        mContext = c;
        // The styled attributes are obtained and recycled at once, and no value is read from them.
        TypedArray a = c.obtainStyledAttributes(R.styleable.Gallery);
        a.recycle();
        // A null list becomes an empty list, so size() calls elsewhere still work.
        this.catList = (catList == null ? Collections.<InfoCatBean> emptyList() : catList);
    }

    public void setSelectedTab(int index) {
        // The redraw happens only when the index actually changes.
        if (index != mSelectedTab) {
            mSelectedTab = index;
            notifyDataSetChanged();
        }
    }

    public int getSelectedTab() {
        return mSelectedTab;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        TextView v;
        if (convertView == null) {
            v = new TextView(mContext);
        } else {
            v = (TextView) convertView;
        }

        // For example, position 7 with 5 categories shows category 2.
        InfoCatBean infoCatBean = catList.get(position % catList.size());
        v.setTextColor(Color.WHITE);
        v.setTextSize(16);
        v.setText(infoCatBean.getName());
        v.setLayoutParams(new Gallery.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT));
        v.setGravity(Gravity.CENTER);
        v.setPadding(5, 0, 5, 0);
        v.setTag(infoCatBean);
        // The raw position is compared, not the modulo, so only one repetition of the selected
        // category is highlighted.
        if (position == mSelectedTab) {
            v.setBackgroundResource(R.drawable.nav_selected);
        } else {
            v.setBackgroundResource(R.drawable.nav_bg);
        }
        return v;
    }

    @Override
	public Object getItem(int position) {
		return catList.get(position % catList.size());
	}

	@Override
	public long getItemId(int position) {
		// Every position reports the same id, 0.
		return 0;
	}

}
