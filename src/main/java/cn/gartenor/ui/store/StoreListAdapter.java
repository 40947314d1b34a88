/*
 * Adapter that turns StoreInfoBean records into list rows, with an optional search bar row at
 * position 0 when isNeed is true. getCount adds one for that row, and getView shifts positions by
 * the difference between the count and the list size. Store rows reuse views through a tagged
 * ViewHolder. The search bar row is inflated fresh each time, carries no tag, and so is never
 * reused as a store row. Tapping its search area opens SearchIndexActivity.
 */
package cn.gartenor.ui.store;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.ui.search.SearchIndexActivity;
import cn.gartenor.util.AnimCommon;
import cn.gartenor.util.ImageLoaderUtil;
import cn.evvera.R;
import cn.norvevik.component.MyLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class StoreListAdapter extends BaseAdapter {
    
    private LayoutInflater inflater;
    private List<StoreInfoBean> storeList;
    private Context mContext;
    /**
     * When true, position 0 is the search bar row and every store row is one position later.
     */
    private boolean isNeed;
    
    public StoreListAdapter(Context context,List<StoreInfoBean> storeList,boolean isNeed) {
        this.inflater = LayoutInflater.from(context);
        mContext = context;
        // A null list becomes an empty one, so getCount and getView never see null. A non-null
        // list is kept as given, so a caller's later additions show after notifyDataSetChanged.
        if(storeList != null)
        this.storeList = storeList;
        else 
            this.storeList = new ArrayList<StoreInfoBean>();
        this.isNeed =isNeed;
    }

    public List<StoreInfoBean> getStoreList() {
        return storeList;
    }

    public void setStoreList(List<StoreInfoBean> storeList) {
        this.storeList = storeList;
    }

    public int getCount() {
        if(isNeed){
            return storeList.size()+1;
        }
        return storeList.size();
    }

    /**
     * Indexes storeList directly, without the one-row shift that getView applies when isNeed is
     * true.
     */
    public Object getItem(int position) {
        return storeList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    static private class ViewHolder {
        ImageView storeIcon;
        TextView storeName;
        TextView storePhone;
        TextView storeAddress;
    }
    

    public View getView(int position, View convertView, ViewGroup parent) {
        
        // Ignores convertView and inflates a new search bar on each call.
        if(isNeed && position==0){
            convertView = inflater.inflate(R.layout.search_bar_store, null);
            MyLinearLayout myLinearLayout = (MyLinearLayout) convertView.findViewById(R.id.search_relativelayout);
            myLinearLayout.setOnClickListener(onClickListener);
        }else{
            ViewHolder holder;
            // A recycled search bar view has no tag, so it falls into this branch and is replaced
            // by a new store row.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.store_list_item, null);
                holder.storeIcon = (ImageView) convertView.findViewById(R.id.storeIcon);
                holder.storeName = (TextView) convertView.findViewById(R.id.storeName);
                holder.storePhone = (TextView) convertView.findViewById(R.id.storePhone);
                holder.storeAddress = (TextView) convertView.findViewById(R.id.storeAddress);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            
            // The shift is 1 when isNeed is true and 0 otherwise. For example, with isNeed true,
            // position 1 reads storeList index 0.
            StoreInfoBean si = storeList.get(position - (this.getCount()-storeList.size())  );
            if(si.getPicUrl()!=null&&!si.getPicUrl().equals("")){
                // The default icon is set before the remote load so a recycled row does not keep
                // the previous store's picture.
                holder.storeIcon.setImageResource( R.drawable.store_default);
                ImageLoaderUtil.instance.setImageDrawable(si.getPicPath() , si.getPicUrl() , holder.storeIcon,true);
            }else{
                holder.storeIcon.setImageResource( R.drawable.store_default);
            }
            holder.storeName.getPaint().setFakeBoldText(true);
            holder.storeName.setText(si.getTitle());
            holder.storePhone.setText(si.getTel());
            holder.storeAddress.setText(si.getAddr());
        }
        return convertView;
    }
    
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        
        public void onClick(View v) {
            
            // Only clicks from the search bar layout start the search screen, with searchtype 1.
            if (v.getId() == cn.evvera.R.id.search_relativelayout) {
                Intent intent = new Intent(mContext,SearchIndexActivity.class);
                intent.putExtra("searchtype", 1);
                mContext.startActivity(intent);
                AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
            }
            
        }
    };
}
