/*
 * Feeds category names to a gallery that appears to loop endlessly. The list is repeated 100 times
 * in getCount, and every position maps back to a real category by modulo. setSelectedTab stores
 * one raw position, which getView highlights.
 */
package cn.gartenor.ui.store;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.StoreCatBean;
import cn.evvera.R;

import java.util.Collections;
import java.util.List;

class GalleryAdapter extends BaseAdapter {
    public void setSelectedTab(int position) {
        // Redraws only when the selection actually changes, so setting the same position again
        // causes no refresh.
        if (position != mSelectedTab) {
            mSelectedTab = position;
            notifyDataSetChanged();
        }
    }

    public int getSelectedTab() {
        return mSelectedTab;

    }

    private int mSelectedTab = 0;

    private LayoutInflater inflater;

    private Context mContext;
    private List<StoreCatBean> storeCatList;

    // Gallery构造函数
    public GalleryAdapter(Context c, List<StoreCatBean> storeCatList) {
        this.storeCatList = storeCatList;
        mContext = c;
        inflater = LayoutInflater.from(c);
        // 得到Gallery自定义的样式属性
        TypedArray typedArray = mContext.obtainStyledAttributes(R.styleable.Gallery);
        // 完成获取属性后，释放资源
        typedArray.recycle();
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (storeCatList == null) {
            this.storeCatList = Collections.emptyList();
        }
    }

    @Override
    public int getCount() {
        // With 3 categories the gallery sees 300 positions, and position 7 shows category 7 % 3 =
        // 1.
        return storeCatList.size() * 100;// 为实现循环显示，放大条目数

    }

    @Override
    public Object getItem(int position) {
        return storeCatList.get(position % storeCatList.size());
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvCatogery;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gallery_catogery_item, null);
        }
        tvCatogery = (TextView) convertView.findViewById(R.id.tvCategery);
        StoreCatBean st = storeCatList.get(position % storeCatList.size());
        tvCatogery.setText(st.getName());
        // The row's tag holds the category bean so click handlers can read it from the view.
        convertView.setTag(st);

        // The highlight compares the raw, unwrapped position, so only that one copy of a category
        // is marked, not its repeats every size positions.
        if (position == mSelectedTab) {
            convertView.setBackgroundResource(R.drawable.nav_selected);
        } else {
            convertView.setBackgroundResource(R.drawable.nav_bg);
        }

        return convertView;
    }
}
