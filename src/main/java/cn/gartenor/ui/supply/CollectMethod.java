/*
 * Adds an item to the member's favourites by sending a favourite request to the server. When the
 * reply reports success, it saves the item to a local favourites list through the service for its
 * type and switches the given icon to a collected image. The type code, 1 to 5, selects store,
 * product, info, wanted notice or card handling. It picks both the list service created before the
 * request and the helper run in the callback. The item, icon and services wait in fields until the
 * asynchronous reply, so each helper reads what the latest collect call stored.
 */
package cn.gartenor.ui.supply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.Toast;

import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberFavoBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.member.MemFavoCardListServiceImpl;
import cn.gartenor.service.member.MemFavoInfoListServiceImpl;
import cn.gartenor.service.member.MemFavoStoreListServiceImpl;
import cn.gartenor.service.member.MemFavoSupplyListServiceImpl;
import cn.gartenor.service.member.MemFavoWantedListServiceImpl;
import cn.gartenor.service.member.MemberFavoServiceImpl;
import cn.gartenor.service.supply.SupplyInfoServiceImpl;
import cn.gartenor.ui.differmember.MemberLoginActivity;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.NetDataLoader;
import cn.evvera.R;

public class CollectMethod {
	 private MemFavoSupplyListServiceImpl memFavoSupplyListService;
	  private MemFavoStoreListServiceImpl memFavoStoreListService;
	  private MemFavoInfoListServiceImpl memFavoInfoListService;
	  private MemFavoWantedListServiceImpl memFavoWantedListService;
	  private MemFavoCardListServiceImpl memFavoCardListServiceImpl;
	  /**
	   * Static and replaced on every collect call, so all instances share it and it holds only the
	   * most recent loader.
	   */
	  private static NetDataLoader netDataLoader=null;
	  private SupplyInfoServiceImpl supplyInfoServiceImpl;
	  /**
	   * Holds the item passed to collect until the reply arrives; each helper casts it to the bean
	   * class for its type, so the caller must pass a matching object.
	   */
	  private Object objs;
	  private ImageView mimageView;
	  private SupplyBean supplyBean;
	  private InfoBean infoBean;
	  private StoreInfoBean storeInfoBean;
	  private WantedBean wantedBean;
	  private MailListBean mailListBean;
	  /**
	   * Without a logged-in user (USER_ID 0) it opens the login screen with action "collect" and
	   * sends nothing; context must then be an Activity because of the transition cast. Otherwise
	   * the request goes out and a short toast reports the result.
	   */
	  public void collect(final int infoid,  final int tpye, final String title,final Context context,ImageView imageView,Object obj) {
		// Created on every call whatever the type; product() inserts through it for type 2.
		memFavoSupplyListService = new MemFavoSupplyListServiceImpl(context);
		if (Constants.USER_ID == 0) {
			Intent intent = new Intent(context,
					MemberLoginActivity.class);
			intent.putExtra("action", "collect");
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.push_up_in,
					R.anim.translate_state);
		} else {
			objs = obj;
			netDataLoader = new NetDataLoader();
			// Only the service for this type is created here, and the callback's helper for the
			// same type depends on it.
			switch (tpye) {
			case 1:
				memFavoStoreListService = new MemFavoStoreListServiceImpl(context);
				break;
			case 2:
				supplyInfoServiceImpl = new SupplyInfoServiceImpl(context);
				break;
			case 3:
				memFavoInfoListService = new MemFavoInfoListServiceImpl(context);
				break;
			case 4:
				memFavoWantedListService = new MemFavoWantedListServiceImpl(context);
				break;
			case 5:
				memFavoCardListServiceImpl = new MemFavoCardListServiceImpl(context);
			default:
				break;
			}
			mimageView = imageView;
			MemberFavoServiceImpl memberFavoService = new MemberFavoServiceImpl(
					context);

			ReqBodyMemberFavoBean reqBodyMemberFavoBean = new ReqBodyMemberFavoBean();
			// The key value is the MD5 of the site id's text followed by the secret key; for
			// example, site id 12 hashes "12" + SECKEY.
			reqBodyMemberFavoBean.setKeyValue(Encry.md5s(String.valueOf(Constants.SITE_ID)
					+ Constants.SECKEY));
			reqBodyMemberFavoBean.setSiteId(Constants.SITE_ID);
			reqBodyMemberFavoBean.setUserId(Constants.USER_ID);
			reqBodyMemberFavoBean.setInfoType(tpye);
			reqBodyMemberFavoBean.setInfoId(infoid);
			reqBodyMemberFavoBean.setTitle(title);
			memberFavoService.setReqBodyMemberFavoBean(reqBodyMemberFavoBean);
			NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

				@Override
				public void dataLoaded(BaseService baseService) {
					MemberFavoServiceImpl memberFavoService = (MemberFavoServiceImpl) baseService;
					String success = "";
					// 判断调用是否成功
					int ret = memberFavoService.getRspBodyMemberFavoBean()
							.getRet();
					// ret 0 means failure and 1 means newly collected, which runs the type's local
					// bookkeeping. Any other value is reported as already collected and leaves
					// local data alone.
					if (ret == 0) {
						success = "收藏失败";
					} else {
						if (ret == 1) {
							success = "收藏成功";
							switch (tpye) {
//							收藏店铺
							case 1:
								store();
								break;
//								收藏商品
							case 2:
								product();
								break;
//								加入我的收藏详情
							case 3:
								info();
								break;
//								求购公告
							case 4:
								wanted();
								break;
//								收藏名片
							case 5:
								card();
							default:
								break;
							}
						} else {
							success = "已经收藏";
						}
					}
					Toast.makeText(context, success, Toast.LENGTH_SHORT).show();
				}
			};
			netDataLoader.loadData(memberFavoService, dataCallback, 0);
		}
	}
	//收藏店铺
	  private void store(){
		storeInfoBean = (StoreInfoBean)objs;
//		收藏用户的id
		storeInfoBean.setUserId(Constants.USER_ID);
		mimageView.setImageResource(R.drawable.collect_ok);
		memFavoStoreListService.insert(storeInfoBean);
	   }
	//收藏商品
	  private void product(){
		 supplyBean = (SupplyBean)objs;
		 supplyBean.setUserId(Constants.USER_ID);
		 memFavoSupplyListService.insert(supplyBean);
		 mimageView.setImageResource(R.drawable.collect_ok);
		 // Besides the local favourite row, the supply record itself is updated with collection
		 // value 1.
		 supplyInfoServiceImpl.updateCollection(supplyBean.getId(), 1);
	  }
	//加入我的收藏详情
	  private void info(){
		infoBean = (InfoBean)objs;
		infoBean.setUserId(Constants.USER_ID);
		memFavoInfoListService.insert(infoBean);
		mimageView.setImageResource(R.drawable.collect_ok);
	  }
	//求购公告
	  private void wanted(){
		 wantedBean = (WantedBean)objs;
		 wantedBean.setUserId(Constants.USER_ID);
		 memFavoWantedListService.insert(wantedBean);
		 mimageView.setImageResource(R.drawable.collect_ok);
	  }
	//收藏名片
	  private void card(){
		  mailListBean = (MailListBean) objs;
		  // Keeps the shared card-collection list free of duplicates: the id is added only when
		  // indexOf does not find it.
		  if (Constants.CARDCOLLECTION.indexOf(Integer.valueOf(mailListBean.getId())) == -1) {
				Constants.CARDCOLLECTION.add(Integer.valueOf(mailListBean.getId()));
			}
		  // Card beans store the collecting user in conuserid rather than userId and use their own
		  // collected icon.
		  mailListBean.setConuserid(Constants.USER_ID);
		  memFavoCardListServiceImpl.insert(mailListBean);
		  mimageView.setImageResource(R.drawable.card_col_ok);
	  }
}
