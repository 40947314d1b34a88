/*
 * Holds app-wide values in one class: numeric version tags for content kinds, device and site
 * settings, storage sub-paths, relative service endpoint paths, sharing-service endpoints, and
 * mutable global state such as the user's id, counters and cached id lists. There are no methods.
 * Other classes read and assign the public static fields directly, so each non-final field is one
 * process-wide value that whichever code last wrote it decides. The final ints and strings act as
 * shared keys: version tags, request codes and action names that the sending and receiving code
 * must agree on.
 */
package cn.gartenor.util;

import android.widget.RadioButton;

import cn.gartenor.dataaccess.bean.MoreBaseBean;
import cn.gartenor.dataaccess.bean.PartInfoBean;

import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 公用变量定义
 *
 */
public class Constants {
	/**
	 * Same text as the literal tag in AsyncImageLoaderAddLoading.loadImageFromLocal, so filtering
	 * the log on it shows both.
	 */
	public static final String TAG = "sampleco";
	/*************************版本标记Start*******************************************/
	/** 分类版本*/
	public final static int VER_INFO_CAT = 1;
	/** 信息版本号*/
	public final static int VER_INFO = 2;
	/** 橱窗分类 */
	public final static int VER_PRODUCT_CAT = 3;
	/** 橱窗*/
	public final static int VER_PRODUCT = 4;
	/** 商城分类*/
	public final static int VER_TRADE_CAT = 5;
	/** 商城*/
	public final static int VER_TRADE = 6;
	/** 需求分类*/
	public final static int VER_WANTED_CAT = 7;
	/** 需求*/
	public final static int VER_WANTED = 8;
	/** 会员店分类*/
	public final static int VER_STORE_CAT = 9;
	/** 会员店*/
	public final static int VER_STORE = 10;
	/** 会员*/
	public final static int VER_MEMBER = 11;
	/** 广告位版本*/
	public final static int VER_ADVERTISEMENT = 12;
	/** 推荐版本*/
	public final static int VER_RECOMMEND_INFO = 13;
	/** 推荐会员店*/
	public final static int VER_RECOMMEND_STORE = 14;
	/** 更多版本*/
	public final static int VER_MORE = 15;
	/** 应用版本*/
	public final static int VER_BODY = 16;
	/** 推送版本*/
	public final static int VER_PUSH = 17;
	/** 需求 会员店 橱窗 收藏文件*/
	/** 商圈collection*/
	public final static int VER_TRADE_FAVO = 18;
	/** 需求collection*/
	public final static int VER_WANTED_FAVO = 19;
	/** 会员店collection*/
	public final static int VER_STORE_FAVO = 20;
	/** 资讯collection*/
	public final static int VER_INFO_FAVO = 21;
	/** 活动列表版本*/
	public final static int VER_AT_LIST = 22;
	/** 过往活动版本*/
	public final static int VER_PAST_LIST = 23;
	
	/** 计数版本*/
	public final static int VER_COUNT = 24;
	/** 会员分类版本*/
	public final static int VER_MEMBER_CAT = 24;
	/*************************版本标记End*******************************************/
	
	
	/************************设备与站点配置*******************************************/
	public static int SCREEN_WIDTH = 480;
	/**
	 * These 480 by 800 defaults hold until some code assigns measured values. Anything that reads
	 * the screen size before then gets these numbers.
	 */
	public static int SCREEN_HEIGHT = 800;
	/** 应用储存目录*/
	public static String SDCARD_PATH = "";
	/** 应用名称*/
	public static String APP_NAME = "";
	/** 站点ID*/
	public static int SITE_ID = 0;
	/** 站点域名*/
	public static String SITE_DOMAIN = "";
	/** ************************设备与站点配置********END*************************************/
	
	
	/** SDCARD图片加载存储目录*/
	public static String PATH_APP = "/" + Constants.APP_NAME + "/";
	/**
	 * Each PATH_* value is concatenated once, when Constants is initialized, from APP_NAME as it
	 * stands at that moment. A later assignment to APP_NAME does not rebuild them, so they must be
	 * reassigned too if the name changes. For example, if APP_NAME held "demo" at initialization,
	 * PATH_INFO would be "/demo/info/".
	 */
	public static String PATH_USER = "/" + Constants.APP_NAME + "/usersHead/";
	public static String PATH_INFO = "/" + Constants.APP_NAME + "/info/";
	public static String PATH_STORE = "/" + Constants.APP_NAME + "/store/";
	public static String PATH_MEMBER = "/" + Constants.APP_NAME + "/member/";
	public static String PATH_PRODUCT = "/" + Constants.APP_NAME + "/product/";
	public static String PATH_MAILLIST = "/" + Constants.APP_NAME + "/maillist/";
	public static String PATH_RECOM_PRODUCT = "/" + Constants.APP_NAME + "/recom_product/";
	public static String PATH_WANTED = "/" + Constants.APP_NAME + "/wanted/";
	public static String PATH_RECOM_SOFT = "/" + Constants.APP_NAME + "/recomsoft/";
	public static String PATH_MORE = "/" + Constants.APP_NAME + "/more/";
	/**
	 * loadImageFromUrl joins SDCARD_PATH, this value and an image's file name to get the scratch
	 * file a download is written to, creating the directory first. Both values therefore need
	 * their final form before the first download starts.
	 */
	public static String PATH_TEMP = "/" + Constants.APP_NAME + "/temp/";
	public static String PATH_LOG = "/" + Constants.APP_NAME + "/log/";
	
	/** AccessService 地址 */
	public static String ACCESS_SERVICE_LINK = "";
	
	/** AccessService 配置的链接 */
	public static final String INTERFACE_PV = "/pvcount.do?param=";  
	/**
	 * Every endpoint path from here down starts with "/" and ends with "?param=", so appending one
	 * value gives a complete relative request. For example, INTERFACE_INFO plus "x" gives
	 * "/news.do?param=x".
	 */
	public static final String INTERFACE_APPRECOMMEND = "/apprecommend.do?param=";   //更多页面 应用推荐
	public static final String INTERFACE_INFO = "/news.do?param=";                   //最新资讯
	public static final String INTERFACE_NEWEST = "/newest.do?param="; 		         //最新动态API
	public static final String INTERFACE_ADVERTISEMENT = "/ad/advertising.do?param=";        //广告位API(首页顶部广告位,三个分页都需要)
	public static final String INTERFACE_RECOM = "/more/feedbackList.do?param=";     //更多页面 意见列表
	public static final String INTERFACE_COMPANY_INFO = "/shop/company.do?param=";    //公司信息
	public static final String INTERFACE_PRODUCT = "/products.do?param=";  	         //橱窗API
	public static final String INTERFACE_INFO_CATS = "/ncats.do?param=";    	     //最新资讯分类API
	public static final String INTERFACE_STORE = "/companies.do?param=";    	     //会员店
	public static final String INTERFACE_PRODUCT_CATS = "/pcats.do?param=";          //橱窗分类列表API
	public static final String INTERFACE_WANTED = "/trades.do?param=";     	         //需求
	public static final String INTERFACE_WANTED_CATS = "/tcats.do?param=";  	     //需求分类列表API
	public static final String INTERFACE_STORE_CATS = "/ccats.do?param=";  	         //会员店分类API
	public static final String INTERFACE_MAILLIST_CATS = "/mailcats.do?param=";      //邮件分类
	public static final String INTERFACE_REACTION = "/more/feedbacks.do?param=";     //更多页面 说说自己的意见
	public static final String INTERFACE_AT_LIST = "/activitylist.do?param=";        //活动API
	public static final String INTERFACE_JOIN = "/attendactivity.do?param=";         //参加活动API
	public static final String INTERFACE_FAVORITE_LIST = "/member/favoritelist.do?param=";  //文章收藏夹列表
	public static final String INTERFACE_MEMBER_REGISTRE = "/member/register.do?param=";        //会员注册API
	public static final String INTERFACE_MEMBER_LOGIN = "/member/login.do?param=";              //会员登录API
	public static final String INTERFACE_MEMBER_AT_LIST = "/member/joinactivitylist.do?param=";    //已参加的活动列表
	public static final String INTERFACE_MEMBER_ALTER_PWD = "/member/alterpwd.do?param=";          //更改密码
	public static final String INTERFACE_MEMBER_EDIT = "/member/edit.do?param=";     //更改资料
	public static final String INTERFACE_MEMBER_FAVO = "/member/favorites.do?param=";    //会员收藏
	public static final String INTERFACE_MEMBER_DELFAVO = "/member/delfavorite.do?param=";				//删除收藏
	public static final String INTERFACE_MEMBER_CHANGE = "/member/updateinfo.do?param=";				//更改会员类型
	public static final String INTERFACE_DEL_MSG = "/member/delmessage.do?param=";						//删除消息
	public static final String INTERFACE_IMG_LIST = "/activityimglist.do?param=";						//活动图片接口
	public static final String INTERFACE_MEMBER_MSGPERSON = "/member/mperson.do?param=";							//最新消息
	public static final String INTERFACE_MEMBER_MSGDETAIL = "/member/messagelist.do?param="; 					//对话
	public static final String INTERFACE_MEMBER_SENDMSG = "/member/message.do?param="; 					//消息发送
	public static final String INTERFACE_UP_PIC = "/uploadactivityimage.do?param=";  		//上传活动图片接口
	public static final String INTERFACE_COMMENT = "/comment/pro.do?param=";  			//提交评论接口
	/**
	 * Unlike its neighbours, this path's field does not use the INTERFACE_ prefix, so a search on
	 * that prefix misses it.
	 */
	public static final String COMMENT_LIST = "/comment/list.do?param=";    			//评论列表接口
	public static final String INTERFACE_ABOUTUS = "/more/about.do?param=";  			//关于我们
	public static final String INTERFACE_LOOK_MEMBER = "/userinfo.do?param=";  			//查看其他会员详细信息
	public static final String INTERFACE_MORE = "/service/about.do?param=";    			//更多页面
	public static final String INTERFACE_MORE_CATS = "/more/acats.do?param=";  			//更多分卡片类别接口
	public static final String INTERFACE_MORE_EXPAND = "/more/ainfo.do?param=";    			//更多分卡片  内容扩展接口
	public static final String INTERFACE_MYPRODUCT = "/shop/myproducts.do?param=";    	//我的橱窗   
	public static final String INTERFACE_MYWANTED = "/shop/mytrades.do?param=";    		//我的卡片  
	/**
	 * INTERFAC_MAILELIST and RECOM_WANTED on the next line also lack the INTERFACE_ prefix.
	 */
	public static final String INTERFAC_MAILELIST = "/maillist.do?param=";				//邮刊
	public static final String RECOM_WANTED = "/recomTrades.do?param=";					//推荐需求
	public static final String INTERFACE_INDEX = "/recommend.do?param=";       			 //首页
	public static final String INTERFACE_RECOMPRO = "/recomPro.do?param=";    			//推荐橱窗
	public static final String INTERFACE_PUSH = "/push.do?param=";						//推送接口
	public static final String INTERFACE_INTEREST = "/activityinterest.do?param=";		//活动感兴趣
	public static final String INTERFACE_APNS = "/apns.do?param=";						//推送API接口
	public static final String INTERFACE_SENDMESSAGE = "/sendmessage.do?param=";		//发送消息
	public static final String INTERFACE_MEMBER_MINISEC_MSG = "/member/pushlist.do?param=";				//微管家
	public static final String INTERFACE_SEARCH = "/search.do?param=";						//搜索接口
	public static final String INTERFACE_RECOMMEND_STORE = "/hot/dynamic.do?param=";			//推荐会员店
	
	/** 移除红点广播 */
	public static final String REMOVE_RED_POINT = "com.huazhong.remove.red.point";
	
	/******************************更多Object***************************************/
	/** 更多模块名称集合*/
	public static List<MoreBaseBean>  MORE_ITEM_LIST = new ArrayList<MoreBaseBean>();
	/******************************更多Object***********END*****************************/
	
	/******************************接口集合Object***************************************/
	/** tab分卡片名称列表*/
	public static List<PartInfoBean>  TAB_PART_LIST = new ArrayList<PartInfoBean>();
	
	/******************************微博配置***************************************/
	public static String WEIBO_REDIRECT_URI = "";//新浪微博
	
	/**
	 * The sharing-service endpoints are non-final, so any code may reassign them at runtime. The
	 * key and SECKET fields start empty and hold usable values only after some code assigns them.
	 */
	public static String SINA_WEIBO_BIND_URL = "https://api.weibo.com/oauth2/authorize";
	public static String SINA_WEIBO_APP_KEY = "";
	public static String SINA_WEIBO_APP_SECKET = "";
	public static String SINA_WEIBO_ACCESS_URL = "http://api.weibo.com/oauth2/access_token";
	public static String SINA_WEIBO_USER_INFO_URL = "https://api.weibo.com/2/users/show.json";
	public static String SINA_WEIBO_PUBLISH = "https://api.weibo.com/2/statuses/update.json";
	public static String SINA_WEIBO_PUBLISH_PIC = "https://api.weibo.com/2/statuses/upload.json";
	
	/**
	 * A second provider's authorize, token, user-info and posting endpoints, laid out like the
	 * group above. Its key fields likewise start empty.
	 */
	public static String TENCENT_WEIBO_AUTHORIZE_URL = "https://open.t.qq.com/cgi-bin/oauth2/authorize";//腾讯微博
	public static String TENCENT_WEIBO_ACCESS_TOKEN_URL = "https://open.t.qq.com/cgi-bin/oauth2/access_token";
	public static String TENCENT_WEIBO_USER_INFO_URL = "https://open.t.qq.com/api/user/info";
	
	public static String TENCENT_WEIBO_PUBLISH = "https://open.t.qq.com/api/t/add";
	public static String TENCENT_WEIBO_PUBLISH_PIC = "https://open.t.qq.com/api/t/add_pic";
	public static String TENCENT_WEIBO_PUBLISH_PIC_URL = "https://open.t.qq.com/api/t/add_pic_url";
	
	public static String TENCENT_WEIBO_APP_KEY = "";
	public static String TENCENT_WEIBO_APP_SECKET = "";
	
	public static String SECKEY = "YOUR_SECKEY";
	public static String MAC_ADDRESS = "";
	/**
	 * USER_ID, MSGCOUNT and PUSH_NOTIFY_ID start at 0 and last for the whole process. A value set
	 * on one screen is seen by every other screen until it is reassigned.
	 */
	public static int USER_ID = 0;
	public static int MSGCOUNT = 0;
	public static int PUSH_NOTIFY_ID = 0;
	
	/**
	 * Counters that start at 0. Nothing in this class updates or resets them.
	 */
	public static int FEEDBACK_NUM = 0;
	public static int MINISEC_NUM = 0;
	
	//用户头像
	public static String USER_IMAGE = "";
	public static String USER_URL = "";
	
	//分享内容
	public static String SHARE_CONTENT = "";
	public static String SHARE_APP_CONTENT = "";
	public static String EMAIL_SUBJECT = "";
	public static String EMAIL_CONTENT = "";
	
	public static boolean ISCARDFINISH = false;
	
	public static boolean ISMAILLIST = false;
	
	//我关注的会员列表
	public static List<Integer> ACTIVEMEMBER = new ArrayList<Integer>();
	/**
	 * These are plain ArrayLists shared across the process. On a List<Integer>, remove(5) removes
	 * the element at index 5, not the id 5; remove(Integer.valueOf(id)) removes by value.
	 */
	public static List<Integer> CARDCOLLECTION = new ArrayList<Integer>();
	public static List<Integer> NEWEST_MEMBER = new ArrayList<Integer>();
	public static List<Integer> NEWEST_MILLIST= new ArrayList<Integer>();
	
	public static int maillistver = 0;
	
	/**
	 * The same number as VER_MEMBER, so this code and the version tags must never be compared with
	 * each other.
	 */
	public static final int CMD_OAUTH = 11;
	
	/**
	 * Null until some code assigns it. Calling through it earlier throws NullPointerException.
	 */
	public static IWXAPI api;
	
	public static int BOTTOMHIGHT = 74;
	public static int TOPBARHIGHT = 66;
	public static int TOPSEARCH = 60;
	
	public static int STORECATCOUNT = 0;
	public static int INFOCATCOUNT = 0;
	
	/**
	 * Holds a strong reference to a view, and a view refers to its Context. Whatever screen owns
	 * the button therefore stays reachable until this field is set to another button or null.
	 */
	public static RadioButton storeButton;
	
	public static boolean isNeedLogin = true;
	
	public static boolean isFromWX = false;
	
	/**
	 * These seven codes (101 to 103 and 111 to 114) are all distinct, so code that dispatches on
	 * them can tell them apart. A new code should avoid these values.
	 */
	public static final int LOGIN_REQUEST = 111;
	public static final int WEIBO_SHARE_REQUEST = 112;
	public static final int HOT_INFO = 113;
	public static final int SEND_WEIBO = 114;
	public static final int EDIT_CAMERA_REQUEST = 101;
	public static final int EDIT_ALBUM_REQUEST = 102;
	public static final int EDIT_PHOTO_CUT_REQUEST = 103;
	
	/**
	 * Actions are matched by exact text, so a sender and a receiver must both use these constants.
	 * Editing one string without the other breaks the match.
	 */
	public static final String ACTION_LOGIN = "com.huazhong.action.login";
	public static final String ACTION_LOGOUT = "com.huazhong.action.logout";
	public static final String ACTION_UP_HEAD_ICON = "com.huazhong.action.up.headicon";
	public static final String ACTION_EDIT_OK = "com.huazhong.action.edit.ok";
	
	public static final String OAUTH_VERSION_2_A = "2.a";
	
	public static boolean isreq = false;
	
	public static String tra = "";
	
}
