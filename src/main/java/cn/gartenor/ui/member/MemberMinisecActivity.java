/*
 * Shows the logged-in member's messages. onCreate finds the views, backs the adapter with an empty
 * list and starts loading for Constants.USER_ID behind a loading overlay. The activity is its own
 * NetDataLoader callback: dataLoaded adds the fetched messages to the shared list, selects the
 * last row and refreshes the adapter. Each row's link view keeps a URL in its tag and uses the
 * activity as its click listener, and onClick opens any clicked view other than the back button in
 * BrowserActivity.
 */
package cn.gartenor.ui.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.MinisecMsg;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.member.MemberMinisecMsgServiceImpl;
import cn.gartenor.ui.browser.BrowserActivity;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.NetDataLoader;
import cn.evvera.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** 
 * 我的消息页面Acitvity
 */
public class MemberMinisecActivity extends BaseActivity 
    implements View.OnClickListener, NetDataLoader.DataCallback {
    
    /** 我的消息页面 显示消息列表的ListView */
    ListView mMinisecMsgListView;
    /** 我的消息页面 返回上一视图的Button */
    Button mBackButton;
    
    /** 我的消息页面 显示消息列表的ListView 的Adapter */
    MinisecMsgAdapter mAdapter;
    /** 装载消息的ArrayList，由{@link #mAdapter} 管理 */
    ArrayList<MinisecMsg> mMessages;
    /** 获取消息的service */
    MemberMinisecMsgServiceImpl mService;
    /** 数据加载工具类 */
    NetDataLoader mNetDataLoader;
    
    /* (non-Javadoc) 
     * @see android.app.Activity#onCreate(android.os.Bundle) 
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("Activity", getClass().getCanonicalName());
        setContentView(R.layout.member_msg_minisec);
        
        findViewsById();
        setListeners();
        
        loadMessage();
    }
    
    /**
     * Creates a new loader and service on each call, and the request is keyed by the current user
     * id.
     */
    private void loadMessage() {
        AppUtil.addLoading(this);
        
        this.mNetDataLoader = new NetDataLoader();
        this.mService
            = new MemberMinisecMsgServiceImpl(this);
        this.mService.setRequestParametersForUpdate(Constants.USER_ID);
        this.mNetDataLoader.loadData(this.mService, this, 0);
    }

    @Override
    public void dataLoaded(BaseService baseService) {
        AppUtil.removeLoading(this);
        // Appends to the list the adapter already holds, without replacing it, so a second load
        // would add its messages after the first.
        this.mMessages.addAll(this.mService.getMessages());
        this.mMinisecMsgListView
            .setSelection(mMessages.size() - 1> 0? mMessages.size() - 1 : 0);
        // The adapter wraps mMessages itself, so this notify is enough to redraw the added rows.
        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * 为控件设置监听器
     */
    private void setListeners() {
        this.mBackButton.setOnClickListener(this);
    }

    /**
     * 寻找控件并实例化，初始化控件属性
     */
    private void findViewsById() {
        this.mBackButton = (Button) this.findViewById(R.id.member_msg_back);
        this.mMinisecMsgListView = (ListView) this.findViewById(R.id.member_msg_minisec_list);
        
        // The list exists before the adapter is built, because the adapter keeps this same list
        // and later additions appear through it.
        this.mMessages = new ArrayList<MinisecMsg>();
        // Resource id 0 is passed because getView inflates its own row layout and never uses
        // ArrayAdapter's default view.
        this.mAdapter = new MinisecMsgAdapter(this, this, 0, this.mMessages); 
        this.mMinisecMsgListView.setAdapter(this.mAdapter);   
    }
    
    @Override
    public void finish() {
        super.finish();
        // Plays the reverse of the slide used when the browser is opened.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /* (non-Javadoc) 
     * @see android.view.View.OnClickListener#onClick(android.view.View) 
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.member_msg_back:
            this.finish();
            break;
        
        default :
            // Any other clicked view is taken to be a row link whose tag holds the URL string set
            // in getView.
            final String url = (String) v.getTag();
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", getString(R.string.know_app_title));
            intent.putExtra("isfromcard", true);
            this.startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            break;
        }
    }
    
    /**
     * 我的消息页面 消息列表ListView的Adapter
     */
    public static class MinisecMsgAdapter extends ArrayAdapter<MinisecMsg> {
        /** 用来填充视图的inflater */
        LayoutInflater mInflater;
        /** 查看详情点击监听器 */
        View.OnClickListener mOnClickListener;

        /**
         * @param context
         * @param onClickListener 查看详情点击监听器
         * @param textViewResourceId
         * @param objects 显示在列表的数据
         */
        public MinisecMsgAdapter(Context context, View.OnClickListener onClickListener, 
                int textViewResourceId, List<MinisecMsg> objects) {
            super(context,  textViewResourceId, objects);
            this.mInflater = LayoutInflater.from(context);
            this.mOnClickListener = onClickListener;
        }
        
        /* (non-Javadoc) 
         * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup) 
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (convertView == null) {
                // A new row is inflated only when no recycled view is given; passing false leaves
                // attaching to the ListView.
                view = this.mInflater.inflate(R.layout.member_msg_minisec_adapter,
                        parent, false);
            }
            
            TextView msgDate = (TextView) view.findViewById(R.id.minisec_msg_date);
            TextView msgContent = (TextView) view.findViewById(R.id.minisec_msg_content);
            TextView msgUrl = (TextView) view.findViewById(R.id.minisec_msg_url);
            MinisecMsg msg = this.getItem(position);
            
            msgDate.setText(this.timestampToString(msg.created));
            msgContent.setText(msg.content);
            // A null or empty URL falls back to the app-info title and the URL from string
            // resources.
            if (TextUtils.isEmpty(msg.url)) {
                msgUrl.setText(this.getContext().getString(R.string.know_app_title));
                msgUrl.setTag(this.getContext().getString(R.string.know_app_url));
            } else {
                msgUrl.setText(this.getContext().getString(R.string.read_original_text));
                msgUrl.setTag(msg.url);
            }
            // The listener is set on each bind, so recycled rows always point at the activity.
            msgUrl.setOnClickListener(this.mOnClickListener);
            
            return view;
        }
        
        /**
         * 将数据库中读取出来的时间戳转换成对应的时间字符串
         * 
         * @param created 时间戳
         * @return  对应的时间字符串
         * 
         * @see MinisecMsg
         */
        private CharSequence timestampToString(int created) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Long millis = Long.valueOf((long)created * 1000);
            
            return sdf.format(new Date(millis));
        }

    } // end - class MinisecMsgAdapter
} // end - class MemberMinisecActivity
