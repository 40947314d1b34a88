/*
 * Builds rows for a member list from a list of MailListBean, inflating a fresh member_list_item
 * view on each call. Each row shows a head image or a default icon, and a name, post, company and
 * city cut to fixed lengths. getItem returns null and getItemId returns 0, so callers take the
 * bean from their own list or from the view's tag. The class also carries a date helper that tells
 * whether two dates parsed with a given pattern lie within seven whole days.
 */
package cn.gartenor.ui.info;

import android.app.Activity;
import android.util.Log;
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

public class NewestMemberListAdapter extends BaseAdapter {
	private List<MailListBean> mailListBeans;
	private Activity activity;
	@Override
	public int getCount() {
		return mailListBeans.size();
	}

	public NewestMemberListAdapter(Activity a,List<MailListBean> mailListBeanlist) {
		mailListBeans = mailListBeanlist;
		activity = a;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so every call inflates a new row.
		View vi = null;
		LayoutInflater inflater = activity.getLayoutInflater();
		try {
			vi = inflater.inflate(R.layout.member_list_item, null);
		} catch (Exception e) {
			// If inflation fails, vi stays null, the next block throws inside its own catch, and
			// null is returned.
			Log.e("memberlist", e.getMessage());
		}
		try {
			//单独布置按钮重构item的按下效果
			vi.setBackgroundResource(R.drawable.list_item_selector);
			ImageView memberImg = (ImageView) vi.findViewById(R.id.member_head_image);
			TextView textName = (TextView) vi.findViewById(R.id.member_name);
			TextView textPost = (TextView) vi.findViewById(R.id.member_post);
			TextView textCompany = (TextView) vi.findViewById(R.id.member_companyname);
			TextView textAddr = (TextView) vi.findViewById(R.id.member_addr);
			
			MailListBean mailListBean = mailListBeans.get(position);
			memberImg.setBackgroundDrawable(null);
			// The image is loaded only when the path is non-null and the URL is non-null and
			// non-empty; otherwise the default head icon is used.
			if(mailListBean.getImgpath() != null && mailListBean.getImgurl() != null && !mailListBean.getImgurl().equals("")){
				ImageLoaderUtil.instance.setImageDrawable
			    	(mailListBean.getImgpath(),mailListBean.getImgurl(),memberImg,true);
			}else
				memberImg.setBackgroundResource(R.drawable.defaulte_head_icon);
			// A 6-character name such as "Zhangsa" becomes "Zhan..."; names of four or fewer
			// characters get four trailing spaces. Post is cut at 3, company at 14 and city at 4
			// characters, each with "..." appended.
			textName.setText(mailListBean.getUsername().length()>4? 
					mailListBean.getUsername().substring(0, 4)+"...":mailListBean.getUsername()+"    ");  //注意这里，联系人姓名进行处理最多显示4个字
			textName.getPaint().setFakeBoldText(true);
			textPost.setText(mailListBean.getPost().length()>3? 
					mailListBean.getPost().substring(0, 3)+"...":mailListBean.getPost());
			textCompany.setText(mailListBean.getCompanyname().length()>14? 
					mailListBean.getCompanyname().substring(0, 14)+"...":mailListBean.getCompanyname());
			textAddr.setText(mailListBean.getCity().length()>4? 
					mailListBean.getCity().substring(0, 4)+"...":mailListBean.getCity());		
			
			// The bean is kept as the tag because getItem gives callers nothing.
			vi.setTag(mailListBean);
		} catch (Exception e) {}
		return vi;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * 判断两个时间之间相差的天数是否不超过七天
	 * @param startTime 起始日期
	 * @param endTime 结束日期
	 * @param forTemplate 日期模板
	 * @return 相差天数不超过七天时返回true
	 * @throws ParseException
	 */
	public boolean dateDiff(String startTime, String endTime, String forTemplate) throws ParseException {  
	        SimpleDateFormat sd = new SimpleDateFormat(forTemplate);  
	        // Milliseconds per day: 86,400,000.
	        long nd = 1000 * 24 * 60 * 60;     
	        long diff;  
	        long day = 0; 
        	diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();    
        	// Integer division truncates, so 7 days 23 hours gives 7 and returns true, while 8
        	// days returns false; an end before the start gives a negative value and also returns
        	// true.
        	day = diff / nd;        //大于七天的返回false
        	if(day  > 7)		
        		return false;
        	return true;
	}  
}
