/*
 * Binds WantedBean posts to list rows, cutting each title and description to fit beside the
 * recommend icon and showing that icon only for recommended posts. getView reuses rows through a
 * ViewHolder kept in the row's tag, so each inflated row's views are looked up once. The list
 * passed in is stored as given, so a caller appending to it and calling notifyDataSetChanged sees
 * the new rows.
 */
package cn.gartenor.ui.wanted;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.evvera.R;

import java.util.ArrayList;
import java.util.List;

public class WantedListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<WantedBean> wantedBeans;

    /**
     * A null list becomes an empty one, so getCount returns 0.
     */
    public WantedListAdapter(Context context, List<WantedBean> wantedBeanlist) {
        inflater = LayoutInflater.from(context);
        if(wantedBeanlist != null ){
            wantedBeans = wantedBeanlist;
        } else {
            wantedBeans = new ArrayList<WantedBean>();
        }
    }

    public int getCount() {
        return wantedBeans.size();
    }

    public Object getItem(int position) {
        return wantedBeans.get(position);
    }

    /**
     * Ids are row positions, so they change when rows shift.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wanted_list_item, null);
            convertView.setBackgroundResource(R.drawable.list_item_selector);
            holder = new ViewHolder();
            holder.wanted_title = (TextView) convertView.findViewById(R.id.wanted_title);
            holder.wanted_desc = (TextView) convertView.findViewById(R.id.wanted_desc);
            holder.imageView = (ImageView) convertView.findViewById(R.id.recom_icon_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WantedBean wantedBean = wantedBeans.get(position);

        // The description is fixed at two lines, which matches the doubled width used for its
        // character budget below.
        holder.wanted_desc.setLines(2);

        //title and description, truncated to fit
        String titleString = wantedBean.getTitle();
        String descString = wantedBean.getDesc();

        // Character budget: screen width minus the icon's intrinsic width minus 28, passed with
        // the text size to AppUtil.getWordCount, then minus 2 to leave room for the appended
        // "..."; the description uses twice that width for its two lines.
        int titleWordCount = AppUtil.getWordCount(Constants.SCREEN_WIDTH - holder.imageView.getDrawable().getIntrinsicWidth() - 28, holder.wanted_title.getTextSize()) - 2;
        int descWordCount = AppUtil.getWordCount((Constants.SCREEN_WIDTH - holder.imageView.getDrawable().getIntrinsicWidth() - 28) * 2, holder.wanted_desc.getTextSize()) - 2;

        if (titleString.length() > titleWordCount) {
            titleString = titleString.substring(0, titleWordCount) + "...";
        }

        if(descString.length()>descWordCount) {
            descString = descString.subSequence(0, descWordCount) + "...";
        }

        holder.wanted_title.setText(titleString);
        TextPaint tp = holder.wanted_title.getPaint();
        // Fake bold is set on the title's paint at each bind.
        tp.setFakeBoldText(true);

        holder.wanted_desc.setText(descString);
        // Recommend value 1 shows the icon; any other value hides it, though its width was still
        // taken off the budget above.
        if(wantedBean.getRecommend() == 1) {
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView wanted_title, wanted_desc;
        ImageView imageView;
    }
}
