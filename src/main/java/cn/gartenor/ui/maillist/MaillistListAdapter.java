/*
 * Binds MailListBean objects directly to the shared contact row layout, showing name, post,
 * company, city and head photo, with no letter headers. Long text is cut to a fixed length per
 * field, and the photo goes through ImageLoaderUtil when both its path and url are known. dateDiff
 * is a standalone helper that tells whether two formatted times are at most seven days apart.
 */
package cn.gartenor.ui.maillist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.util.ImageLoaderUtil;
import cn.evvera.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class MaillistListAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    /**
     * Kept as the caller's list, not a copy; getCount and getView read it directly.
     */
    private List<MailListBean> mailListBeans;

    public MaillistListAdapter(Context context, List<MailListBean> mailListBeanlist) {
        this.inflater = LayoutInflater.from(context);
        this.mailListBeans = mailListBeanlist;
    }

    public int getCount() {
        return mailListBeans.size();
    }

    public Object getItem(int position) {
        return mailListBeans.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mailelist_list_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.user_name);
            holder.post = (TextView) convertView.findViewById(R.id.user_post);
            holder.company = (TextView) convertView.findViewById(R.id.user_company);
            holder.city = (TextView) convertView.findViewById(R.id.user_city);
            holder.headImage = (ImageView) convertView.findViewById(R.id.head_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MailListBean mailListBean = mailListBeans.get(position);
        String name = mailListBean.getUsername();
        // Names are cut at eight characters, posts at six, companies at ten and cities at four, so
        // a nine-character name shows its first eight.
        holder.name.setText(name.length() > 8 ? "" + name.subSequence(0, 8) : name);
        holder.name.getPaint().setFakeBoldText(true);

        String post = mailListBean.getPost();
        holder.post.setText(post.length() > 6 ? post.substring(0, 6) + "" : post);
        String companyname = mailListBean.getCompanyname();
        holder.company.setText(companyname.length() > 10 ? companyname.substring(0, 10) + "" : companyname);
        String city = mailListBean.getCity();

        holder.city.setText(city.length() > 4 ? city.substring(0, 4) + "" : city);
        // The background is cleared and the default icon is set on both branches, so a recycled
        // row always starts from the default icon rather than another person's photo.
        holder.headImage.setBackgroundDrawable(null);
        if (mailListBean != null && mailListBean.getImgpath() != null && mailListBean.getImgurl() != null) {
            holder.headImage.setImageResource(R.drawable.defaulte_head_icon);
            ImageLoaderUtil.instance.setImageDrawable(mailListBean.getImgpath(), mailListBean.getImgurl(), holder.headImage, true);
        } else {
            holder.headImage.setImageResource(R.drawable.defaulte_head_icon);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView post;
        TextView company;
        ImageView headImage;
        TextView city;
    }

    /**
     * Parses both strings with the same pattern and returns true when end minus start is at most
     * seven whole days. Division truncates toward zero, so 7.9 days counts as 7 and gives true, 8
     * days gives false, and an end before start gives a negative count and true. Input that does
     * not parse throws ParseException.
     */
    public boolean dateDiff(String startTime, String endTime,
                            String format) throws ParseException {
        SimpleDateFormat sd = new SimpleDateFormat(format);
        // 86,400,000 ms; the product fits in an int before it is widened to long.
        long dayMillis = 24 * 60 * 60 * 1000;// 一天的毫秒数
        long time1 = sd.parse(endTime).getTime();
        long time2 = sd.parse(startTime).getTime();
        long diffDays = (time1 - time2) / dayMillis;// 结果是天数
        if (diffDays <= 7) {
            return true;
        }
        return false;
    }


}
