/*
 * Shows the people the user has exchanged messages with, fetched from a network service for the
 * destination user whose id and image come in the launching intent. onCreate reads those extras,
 * sets up the list view and starts the fetch. The callback fills the list with an adapter, or with
 * a placeholder row when nothing came back, and removes the loading overlay. Tapping a row clears
 * its unread count and opens either MemberMinisecActivity or the chat detail. A RESULT_OK from the
 * chat detail reloads the list, and a long press on a row whose source is non-zero offers deletion
 * on the server, in local storage and in the list.
 */
package cn.gartenor.ui.member;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.MsgPersonBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberMsgPersonBean;
import cn.gartenor.protocol.requestBean.ReqDeleteMsgBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberMsgPersonBean;
import cn.gartenor.protocol.responseBean.RspDeleteMsgBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.member.DeleteMsgServiceImpl;
import cn.gartenor.service.member.MemberMsgPersonServiceImpl;
import cn.gartenor.ui.info.ListNoDataAdapter;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.NetDataLoader.DataCallback;
import cn.evvera.R;
import cn.norvevik.component.LoadingUI;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 信息中心
 * 
 */
public class MemberMsgCenterActivity extends BaseActivity implements OnItemClickListener, OnClickListener, OnItemLongClickListener{

	/**
	 * Request code for the chat detail screen; onActivityResult matches on it to decide whether to
	 * reload.
	 */
	static final int REQ_MSG_DETAIL = 10001;
	
	private PullToRefreshListView msgPersonListView;	 //信息
	private MsgPersonAdapter msgPersonAdapter;
	/**
	 * Shared by the load callback, the click handlers and deleteMsg; it is reset to null before a
	 * reload.
	 */
	private List<MsgPersonBean> msgPersonList;
	
	/**
	 * Holds -1 when the "dsn_user_id" extra is missing; it is sent as the request destination and
	 * passed on to the chat detail.
	 */
	private int dsnUserId;
	private String dsnImgUrl;
	private String dsnImgPath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("Activity", getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_msg_center);
		
		Intent intent = getIntent();
		dsnUserId = intent.getIntExtra("dsn_user_id", -1);
		dsnImgUrl = intent.getStringExtra("dsn_img_url");
		dsnImgPath = intent.getStringExtra("dsn_img_path");
		
		initView();
		
		getMsgPersonData();
		
	}
	
	
	private void initView(){
		
		this.findViewById(R.id.msg_center_back).setOnClickListener(this);
		
		msgPersonListView = (PullToRefreshListView)findViewById(R.id.msg_person_listview);
		msgPersonListView.getRefreshableView().setDivider(null);
		// With pull-to-refresh disabled, the only reload path is onActivityResult.
		msgPersonListView.setMode(Mode.DISABLED);
		
	}

	//获取聊过天的人员信息
	private void getMsgPersonData(){
		
		//loading
		final LoadingUI loadingUI = new LoadingUI(this, getResources().getString(R.string.loading_tip));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		loadingUI.setLayoutParams(params);
		
		// The overlay is added straight to the window's decor view so it sits centred over the
		// whole screen; the callback removes it from the same view.
		final FrameLayout loadingLayout = (FrameLayout)getWindow().getDecorView();
		loadingLayout.addView(loadingUI);
		
		final MemberMsgPersonServiceImpl msgPersonService = new MemberMsgPersonServiceImpl(this);
		
		ReqBodyMemberMsgPersonBean request = new ReqBodyMemberMsgPersonBean();
		// The key value is the MD5 of the site id joined with the secret key constant.
		request.setKeyValue(Encry.md5s(Constants.SITE_ID+Constants.SECKEY));
		request.setSiteId(Constants.SITE_ID);
		request.setDestination(dsnUserId);
		request.setType(1);
		
		msgPersonService.setReqBodyMemberMsgPersonBean(request);
		
		DataCallback dataCallback = new DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				
				// When the response is null, the list and its listeners stay as they were, but the
				// overlay is still removed below.
				RspBodyMemberMsgPersonBean response = msgPersonService.getRspBodyMemberMsgPersonBean();
				
				if(response!=null){
					
					msgPersonList = response.getMsgPersonList();
					
					if(msgPersonList!=null&&msgPersonList.size()>0){
						
						msgPersonAdapter = new MsgPersonAdapter(MemberMsgCenterActivity.this, msgPersonList);
						msgPersonListView.setAdapter(msgPersonAdapter);
						
						msgPersonListView.setOnItemClickListener(MemberMsgCenterActivity.this);
						msgPersonListView.getRefreshableView().setOnItemLongClickListener(MemberMsgCenterActivity.this);
						
					}else{
						
						// For a null or empty list, a placeholder adapter is shown and both
						// listeners are cleared, so taps on the placeholder never index into
						// msgPersonList.
						ListNoDataAdapter adapter = new ListNoDataAdapter( MemberMsgCenterActivity.this,
								MemberMsgCenterActivity.this.getString(R.string.no_content_now_msgs));
						
						msgPersonListView.setAdapter(adapter);
						msgPersonListView.setOnItemClickListener(null);
						msgPersonListView.getRefreshableView().setOnItemLongClickListener(null);
					}
					
				}
				
				loadingLayout.removeView(loadingUI);
				
			}
		};
		
		NetDataLoader dc = new NetDataLoader();
		dc.loadData(msgPersonService, dataCallback, 0);
		
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		//去除未读提示
		view.findViewById(R.id.msg_person_count).setVisibility(View.GONE);
		
		// Adapter positions run one ahead of list indexes here, so a tap at position 1 reads index
		// 0; the same offset is used in the long-press handlers.
		MsgPersonBean mp = msgPersonList.get(position - 1);
		
		//进入信息详细
		if(mp!=null){
			
			// For example, 3 unread with MSGCOUNT at 5 leaves MSGCOUNT at 2; setting num to 0
			// keeps a second tap from subtracting again.
			if(mp.getNum()>0){
				Constants.MSGCOUNT -= mp.getNum();
				mp.setNum(0);
				
				Intent broad = new Intent("com.huazhong.remove.red.point");
				sendBroadcast(broad);
			}
			
			// Source 0 opens MemberMinisecActivity with no extras and no result; any other source
			// opens the chat detail for a result, so the list can be refreshed on return.
			if(mp.getSource()==0){
				Intent intent = new Intent(this,MemberMinisecActivity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(this,MemberMsgDetailActivity.class);
				intent.putExtra("src_user_id", mp.getSource());
				intent.putExtra("src_img_url", mp.getImgUrl());
				intent.putExtra("src_img_path", mp.getImgPath());
				intent.putExtra("dsn_user_id", dsnUserId);
				intent.putExtra("dsn_img_url", dsnImgUrl);
				intent.putExtra("dsn_img_path", dsnImgPath);
				
				startActivityForResult(intent,REQ_MSG_DETAIL);
			}
		
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK triggers a reload; any other result keeps the current list.
		if(resultCode==Activity.RESULT_OK){
			
			switch(requestCode){
			case REQ_MSG_DETAIL:
				// Dropping the old data and listeners before reloading stops taps on stale rows
				// while the fetch runs.
				msgPersonList = null;
				msgPersonAdapter = null;
				msgPersonListView.setOnItemClickListener(null);
				msgPersonListView.getRefreshableView().setOnItemLongClickListener(null);
				getMsgPersonData();
				break;
			}
			
		}
	}
	
	
	@Override
	public void onClick(View v) {
		
		// The back button is the only view given this listener, so any click closes the screen.
		this.finish();
		
	}
	
	
	@Override
	public void finish() {
		super.finish();
		// Plays the reverse of the slide used when entering the message screens.
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        final int position = i;
        // Rows with source 0 get no delete menu, but the long press is still consumed by returning
        // true.
        if(msgPersonList.get(position-1).getSource()!=0) {
            String[] items = {"删除"};
            new AlertDialog.Builder(this).setTitle("操作").setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Uses the captured row position; the dialog's own index is ignored because
                    // there is only one item.
                    deleteMsg(position - 1);
                }
            }).show();
        }
        return true;
    }

    private void deleteMsg(int position){
        //删除信息
        final DeleteMsgServiceImpl dms = new DeleteMsgServiceImpl(MemberMsgCenterActivity.this);
        ReqDeleteMsgBean request = dms.getRequest();
        request.setUserId(Constants.USER_ID);
        request.setType(1);

        // The row object is captured here so the callback removes exactly this entry.
        final MsgPersonBean msgPerson = msgPersonList.get(position);

        request.setInfoId(msgPerson.getSource());

        AppUtil.addLoading(this, "删除中...");
        DataCallback callback = new DataCallback() {
            @Override
            public void dataLoaded(BaseService baseService) {
                RspDeleteMsgBean response = dms.getResponse();
                if (response!=null){
                    // Only a ret of 1 changes local data; any other value leaves the list and
                    // counts unchanged.
                    if (response.getRet()==1){
                        //本地删除
                        dms.deleteById(msgPerson.getSource());
                        msgPersonList.remove(msgPerson);
                        // The adapter exists here because the long-press listener is only set
                        // after a non-empty list builds it.
                        msgPersonAdapter.notifyDataSetChanged();
                        // Applies the same unread bookkeeping and broadcast as onItemClick, so a
                        // deleted unread conversation no longer counts toward MSGCOUNT.
                        if(msgPerson.getNum()>0){
                            Constants.MSGCOUNT -= msgPerson.getNum();
                            msgPerson.setNum(0);

                            Intent broad = new Intent("com.huazhong.remove.red.point");
                            sendBroadcast(broad);
                        }
                    }
                }
                AppUtil.removeLoading(MemberMsgCenterActivity.this);
            }
        };

        new NetDataLoader().loadData(dms,callback, 0);
    }
	
}
