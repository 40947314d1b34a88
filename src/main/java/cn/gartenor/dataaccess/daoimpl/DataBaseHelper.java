/*
 * Opens the app's single local SQLite database "appXieHuiDB" through one shared SQLiteOpenHelper
 * and defines its whole schema. Every DataBaseHelper instance delegates to a static MyDBHelper
 * that is built on the first constructor call, and each get*Database call bumps a shared counter
 * before handing back the platform database. When the database file is first created,
 * MyDBHelper.onCreate clears the app folder on the SD card, creates the tables and indexes, and
 * seeds t_version with 24 rows at version 0. When the stored schema version is below DB_VERSION,
 * onUpgrade drops the listed tables and reruns onCreate, so no cached rows survive an upgrade.
 */
package cn.gartenor.dataaccess.daoimpl;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.gartenor.common.FileIOUtil;
import cn.gartenor.common.FileLog;
import cn.gartenor.dataaccess.bean.VersionBean;
import cn.gartenor.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances are light handles: the helper and the table-name constants are static, so every
 * instance reaches the same open database.
 */
public class DataBaseHelper {


	/**
	 * Set once by the first constructor call and never replaced, so the Context from that first
	 * call is the one the helper keeps; the contexts passed to later constructors are ignored.
	 */
	private static MyDBHelper dbHelper;

	// 版本表
	public static String T_VERSION = "t_version";

	// 信息分类表
	public static String T_INFO_CAT = "t_info_cat";
	// 信息表(行业新闻，活动，求购，行业动态)
	public static String T_INFO = "t_info";
	// 信息收藏表
	public static String T_INFO_FAVO = "t_info_favo";
	// 信息图片表
	public static String T_INFO_PIC = "t_info_pic";

	// 信息版本表
	public static String T_INFO_VERSION = "t_info_version";

	// 评论版本表
	public static String T_COMMENT_VERSION = "t_comment_version";
	// 评论表
	public static String T_COMMENT = "t_comment";
	// 用户表
	public static String T_USER = "t_user";

	// 每一个分类表(供应商商家)
	public static String T_STORE = "t_store";
	// 供应商分类表(供应商商家)
	public static String T_STORE_CAT = "t_store_cat";

	// 通讯录类目分类表
	public static String T_MALLIST_CAT = "t_maillist_cat";
	// 商家收藏表
	public static String T_STORE_FAVO = "t_store_favo";
	// 商家版本表
	public static String T_STORE_VERSION = "t_store_version";

	// 公司简介表
	public static String T_COMPANY_INFO = "t_company_info";

	// 顶部广告表
	public static String T_ADV_TOP = "t_adv_top";
	// 通知广告表
	public static String T_ADV_FOOT = "t_adv_foot";

	/**
	 * These names are public and not final, so each SQL string takes the field's value at the
	 * moment onCreate or onUpgrade builds it; a create and its matching drop stay in step only
	 * while both read the same constant.
	 */
	public static String T_MEMBER="t_member";
	public static String T_MORE_ABOUT_US = "t_more_about_us";
	public static String T_PRODUCT = "t_product";
	public static String T_RECOM_PIC = "t_recom_pic";
	public static String T_RECOM_PRODUCT = "t_recom_product";
	public static String T_NEWEST_PIC = "t_newest_pic";
	public static String T_PRODUCT_FAVO = "t_product_favo";
	public static String T_PRODUCT_CAT = "t_product_cat";

	// 每一个产品对应的图片表
	public static String T_PIC_PRODUCT = "t_pic_product";
	// 收藏的每一个产品对应的图片表
	public static String T_PIC_PRODUCT_FAVO = "t_pic_product_favo";
	// 收藏的每一个采购求购对应的图片表
	public static String T_PIC_WANTED_FAVO = "t_pic_wanted_favo";

	public static String T_TRADE = "t_trade";

	public static String T_NEWEST_TRADE = "t_newest_trade";
	public static String T_TRADE_FAVO = "t_trade_favo";
	public static String T_CARD_FAVO = "t_card_favo";

	// 求购分类表
	public static String T_TRADE_CAT = "t_trade_cat";

	// 每一个求购的图片表
	public static String T_PIC_TRADE = "t_pic_trade";
	// 搜索关键字表
	public static String T_SERACH_KEYWORD = "t_search_keyword";
	// version control
	public static String T_VERSION_CONTROL = "t_version_control";
	// 最新加入会员
	public static String T_NEWEST_MEMBER = "t_newest_member";
	// 会员通讯录
	public static String T_MEMBER_BOOK = "t_member_book";

	//推荐软件
	public static String T_RECOM_SOFT="t_recom_soft";

	public static String T_MORE_CAT="t_more_cat";
	public static String T_MORE_EXPAND="t_more_expand";
	public static String T_MESSAGE="t_message";

	//协会活动
	public static String T_HUODONG="t_huodong";
	//已发布的活动
	public static String T_HUODONG_PAST="t_huodong_past";
	// 协会活动图片
	public static String T_HUODONG_PIC = "t_huodong_pic";
	// 协会活动图片集列表
	public static String T_HUODONG_IMG = "t_huodong_img";

	/**
	 * Double-checked locking: the outer null test skips the class lock once the helper exists, and
	 * the inner test inside the lock stops two threads that both saw null from each building a
	 * helper.
	 */
	public DataBaseHelper(Context context) {
		if (dbHelper == null) {
			synchronized (DataBaseHelper.class) {
				if (dbHelper == null) {
					// An Activity is swapped for its application context so the static helper,
					// which lives for the whole process, does not keep the Activity reachable
					// after it is destroyed; any other Context is used as given.
					if (context instanceof Activity) {
						Activity act = (Activity) context;
						context = act.getApplicationContext();
				}
					// Constructing the helper neither opens nor creates the file; SQLiteOpenHelper
					// defers that, along with onCreate or onUpgrade, to the first
					// getWritableDatabase or getReadableDatabase call.
					dbHelper = new MyDBHelper(context);
				}
			}
		}
	}

	/**
	 * Counts get*Database calls across all instances; this class only increments it and never
	 * decrements or resets it.
	 */
	public static int count = 0;

	/**
	 * On a new install, or after DB_VERSION changes, the first call here is where onCreate or
	 * onUpgrade actually runs, on the calling thread.
	 */
	public SQLiteDatabase getWritableDatabase() {
		++count;
		return dbHelper.getWritableDatabase();
	}

	/**
	 * SQLiteOpenHelper normally returns the same writable database here and falls back to a
	 * read-only open only when the writable open fails, for example when storage is full.
	 */
	public SQLiteDatabase getReadableDatabase() {
		++count;
		return dbHelper.getReadableDatabase();
	}

	/**
	 * File name given to SQLiteOpenHelper; changing it makes the app open a new, empty database
	 * and leaves the old file in place.
	 */
	private static final String DATABASE_NAME = "appXieHuiDB";

	/**
	 * A non-static inner class, so each instance holds the DataBaseHelper that created it; only
	 * the one built by the first constructor call is ever used.
	 */
	public class MyDBHelper extends SQLiteOpenHelper {

		/**
		 * Raising this value makes SQLiteOpenHelper call onUpgrade on existing installs at the
		 * next open, which wipes every cached table; lowering it below the stored version makes
		 * the default onDowngrade throw.
		 */
		private static final int DB_VERSION = 3;

		public MyDBHelper(Context context) {
			super(context, DATABASE_NAME, null, DB_VERSION);
		}

		/**
		 * The statement text and seed rows are kept in fields, but they are assigned inside
		 * onCreate each time it runs and read nowhere else in this class.
		 */
		List<VersionBean> versionList;
		private String cTVersion;
		private String cTMoreExpand;
		private String cMoreCat;
		private String cRecomsoft;
		private String cInfoVersion;
		private String cInfoVersionIndex;

		private String cUser;

		private String cTInfoCat;
		private String cInfo;
		private String cInfoFavo;

		private String cProductFavo;
		private String cStoreCat;
		private String cMaillistCat;
		private String cStore;
		private String cStoreFavo;

		private String cStoreVersion;
		private String cStoreVersionIndex;
		private String cCompanyInfo;
		private String cMember;
		private String cAdvTop;
		private String cAdvFoot;
		private String cVersion;
		private String cProduct;
		private String cRecomRro;
		private String cProductCat;
		private String cPicProduct;
		private String cPicProductFavo;

		private String cPicTradeFavo;

		private String cTrade;
		private String cNewestTrade;
		private String cTradeFavo;
		private String cSearchKeyword;
		private String cSearchKeywordIndex;

		private String cRecomPic;
		private String cNewestPic;

		private String cTradeCat;
		private String cPicTrade;
		private String cAboutUs;
		private String cComment;
		private String cMessage;
		private String cNewestMemberString;
		private String cMemberBook;
		private String cCardFavo;
		private String cHuodong;
		private String cHuodongPast;
		private String cHuodongPic;
		private String cHuodongImg;
		private String initVersion;

		/**
		 * Runs when the database file does not exist yet, and again from onUpgrade; its steps are
		 * wrapped so that failures are logged through FileLog instead of reaching the caller of
		 * get*Database.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			
			// 新建数据库时清除SD卡上的应用文件
			try {
				// The SD-card wipe is skipped when APP_NAME is null or empty, so the delete is
				// never aimed at the bare SDCARD_PATH directory.
				if (Constants.APP_NAME != null
						&& !Constants.APP_NAME.equals("")) {
					// Runs before any table is created, so the file cache starts out empty along
					// with the tables whose pic_path and imgpath style columns point into it.
					FileIOUtil.deleteFilesRecursion(Constants.SDCARD_PATH+"/"+Constants.APP_NAME);
				}
			} catch (Exception ex) {
				// A failed delete is only logged; table creation below still goes ahead.
				FileLog.log("DataBaseHelper.oncreate 删除文件"+ex.getMessage());
			}

			// id is an INTEGER PRIMARY KEY and so aliases the rowid; the seed loop below supplies
			// ids 1 to 24 explicitly.
			cTVersion = "create table " + T_VERSION
					+ "(id INTEGER PRIMARY KEY,ver INTEGER,desc TEXT);";

			cTMoreExpand="create table "+ T_MORE_EXPAND+ "(id INTEGER,cat_id INTEGER,imgname TEXT,imgpath TEXT,imgrurl TEXT,desc TEXT,sort_order TEXT,updatetime INTEGER);";
			cMoreCat="create table "+T_MORE_CAT+ "(id INTEGER,name TEXT,imgpath TEXT,imgname TEXT,imgurl TEXT);";

			cRecomsoft = "create table " + T_RECOM_SOFT + "(id INTEGER,name TEXT, url TEXT, iconurl TEXT, iconpath TEXT, iconname TEXT, desc TEXT, myorder INTEGER);";
			cNewestMemberString=  "create table " + T_NEWEST_MEMBER+"(id INTEGER,user_id INTEGER,username TEXT,email TEXT, gender TEXT, post TEXT, companyname TEXT, tel TEXT,mobile TEXT,catid INTEGER,catname TEXT,province TEXT,city TEXT,district TEXT, fax TEXT,addr TEXT,imgurl TEXT, imgname TEXT,imgpath TEXT, created INTEGET,url TEXT);";
			// memberid is the primary key here, so a second plain insert with the same memberid
			// fails; t_card_favo below declares no key and accepts duplicate rows.
			cMemberBook=  "create table " + T_MEMBER_BOOK+"(memberid INTEGER primary key,user_id INTEGER, user_name TEXT,email TEXT, gender INTEGER, post TEXT, company_name TEXT, tel TEXT, mobile TEXT, cat_id INTEGER, cat_name TEXT, province TEXT,city TEXT,district TEXT, fax TEXT, addr TEXT, imgurl TEXT, imgpath TEXT, imgname TEXT, created INTEGER, pinyin TEXT,url Text,lng TEXT,lat TEXT);";
			cCardFavo = "create table "+ T_CARD_FAVO + "(con_userid INTEGER ,id INTEGER,user_id INTEGER, user_name TEXT,email TEXT, gender INTEGER, post TEXT, company_name TEXT, tel TEXT, mobile TEXT, cat_id INTEGER, cat_name TEXT, city TEXT, fax TEXT, addr TEXT, imgurl TEXT, imgpath TEXT, imgname TEXT, created INTEGER, pinyin TEXT,url TEXT);";

			cTInfoCat = "create table "
					+ T_INFO_CAT
					+ " (id INTEGER PRIMARY KEY,name TEXT ,sort_id INTEGER);";

			// key_id is the local autoincrement key, while id is an ordinary column with no
			// uniqueness, so the same id can appear in several rows.
			cInfo = "create table "
					+ T_INFO
					+ " (key_id integer primary key autoincrement,id INTEGER,type INTEGER,cat_id INTEGER,title TEXT,company_name TEXT,content TEXT,pic1_url TEXT,pic1_path TEXT,pic2_url TEXT,pic2_path TEXT,is_recommend BOOLEAN,is_first_news BOOLEAN,is_read BOOLEAN,comment_count INTEGER,created INTEGER,update_time INTEGER);";

			cInfoFavo = "create table "
					+ T_INFO_FAVO
					+ " (key_id integer primary key autoincrement,id INTEGER,user_id INTEGER,favo_id INTEGER,type INTEGER,cat_id INTEGER,title TEXT,company_name TEXT,content TEXT,pic1_url TEXT,pic1_path TEXT,pic2_url TEXT,pic2_path TEXT,is_recommend INTEGER,is_first_news INTEGER,is_read BOOLEAN,comment_count INTEGER,created INTEGER,update_time INTEGER);";

			// cat_id is the primary key, so each category has at most one version row.
			cInfoVersion = "create table " + T_INFO_VERSION
					+ "(cat_id INTEGER primary key,ver INTEGER)";
			// SQLite index names share one namespace per database, so the store version index
			// below has to use a name other than cat_id or its CREATE fails.
			cInfoVersionIndex = "CREATE UNIQUE INDEX cat_id ON "
					+ T_INFO_VERSION + " (cat_id DESC);";

			cSearchKeyword = "create table " + T_SERACH_KEYWORD
					+ "(id INTEGER primary key autoincrement,type INTEGER,keywords TEXT);";
			// Makes (type, keywords) unique: saving the same keyword twice under one type raises a
			// constraint error on a plain insert, while the same text under two different types is
			// allowed.
			cSearchKeywordIndex = "CREATE UNIQUE INDEX type_key ON "
					+ T_SERACH_KEYWORD + " (type,keywords);";

			cStoreCat = "create table "
					+ T_STORE_CAT
					+ "(_id integer primary key autoincrement,id INTEGER,name TEXT,order_id INTEGER)";

			cMaillistCat = "create table "
					+ T_MALLIST_CAT
					+ "(_id integer primary key autoincrement,id INTEGER,name TEXT,order_id INTEGER,parent_id INTEGER)";

			// Store rows hold lng and lat as REAL, whereas t_member_book and t_huodong keep their
			// coordinates as TEXT, so readers convert them differently per table.
			cStore = "create table "
					+ T_STORE
					+ "(_id INTEGER PRIMARY KEY autoincrement,id INTEGER,uid INTEGER,type INTEGER,cat_id INTEGER,title TEXT,desc TEXT,tel TEXT,addr TEXT,pic_url TEXT,pic_path TEXT,pic_name TEXT,level INTEGER,lng REAL,lat REAL,attestation INTEGER,updatetime INTEGER,title1 TEXT,title2 TEXT,appName TEXT,appImageUrl TEXT,appImagePath TEXT,url TEXT)";

			cStoreFavo = "create table "
					+ T_STORE_FAVO
					+ "(_id INTEGER PRIMARY KEY autoincrement,id INTEGER,user_id INTEGER,favo_id INTEGER,uid INTEGER,type INTEGER,cat_id INTEGER,title TEXT,desc TEXT,tel TEXT,addr TEXT,pic_url TEXT,pic_path TEXT,pic_name TEXT,level INTEGER,lng REAL,lat REAL,attestation INTEGER,updatetime INTEGER,title1 TEXT,title2 TEXT,appName TEXT,appImageUrl TEXT,appImagePath TEXT,url TEXT)";

			// id is an autoincrement surrogate key; the one-row-per-category rule comes only from
			// the unique index on cat_id created next.
			cStoreVersion = "create table " + T_STORE_VERSION
					+ "(id integer primary key autoincrement,cat_id INTEGER,ver INTEGER)";

			cStoreVersionIndex = "CREATE UNIQUE INDEX store_cat_id ON "
					+ T_STORE_VERSION + " (cat_id DESC);";

			cCompanyInfo = "create table "
					+ T_COMPANY_INFO
					+ "(_id INTEGER PRIMARY KEY autoincrement,id INTEGER,uid INTEGER,cat_id INTEGER,title TEXT,desc TEXT,tel TEXT,addr TEXT,pic_url TEXT,pic_path TEXT,pic_name TEXT,lng REAL,lat REAL,attestation INTEGER,level INTEGER)";

			cMember ="create table "+T_MEMBER+ "(id INTEGER,user_id INTEGER, user_name TEXT,login_name TEXT,password TEXT, gender INTEGER, post TEXT, company_name TEXT, tel TEXT, mobile TEXT, cat_id INTEGER, cat_name TEXT,province TEXT, city TEXT,district TEXT, fax TEXT, email TEXT, addr TEXT, imgurl TEXT, imgpath TEXT,url TEXT, created INTEGER, num INTEGER)";

			cUser = "create table "
					+ T_USER
					+ "(id INTEGER primary key autoincrement,uid INTEGER,weibo_type TEXT,weibo_user_id TEXT,profile_image TEXT,profile_image_path TEXT,weibo_user_name TEXT,oauth_token TEXT,oauth_token_secret TEXT,expires_in INTEGER,used INTEGER,mac_addr TEXT,add_time INTEGER);";

			cAdvTop = "create table " + T_ADV_TOP
					+ "(id INTEGER PRIMARY KEY,imgUrl TEXT,imgPath TEXT,url TEXT,desc TEXT,sort_id INTEGER,info_id INTEGER,type INTEGER);";

			cAdvFoot = "create table " + T_ADV_FOOT
					+ "(id INTEGER PRIMARY KEY,imgUrl TEXT,imgPath TEXT,url TEXT,sort_id INTEGER);";

			// No key or index, so nothing stops two rows from sharing the same name.
			cVersion = "create table " + T_VERSION_CONTROL
					+ "(name TEXT , value INTEGER);";

			// price is declared DOUBLE, which SQLite maps to REAL affinity.
			cProduct = "create table "
					+ T_PRODUCT
					+ "(id INTEGER,catid INTEGER,name TEXT,desc TEXT,price DOUBLE,companyid INTEGER,companyname TEXT,tel TEXT,favorite INTEGER,comment INTEGER,picUrl TEXT,picPath TEXT,picName TEXT,recommend INTEGER,updatetime INTEGER)";

			cRecomRro = "create table "
					+ T_RECOM_PRODUCT
					+ "(id INTEGER,catid INTEGER,name TEXT,desc TEXT,price DOUBLE,companyid INTEGER,companyname TEXT,tel TEXT,favorite TEXT,picUrl TEXT,picPath TEXT,picName TEXT,updatetime INTEGER)";

			cProductFavo = "create table "
					+ T_PRODUCT_FAVO
					+ "(id INTEGER,user_id INTEGER,favo_id INTEGER,catid INTEGER,name TEXT,desc TEXT,price DOUBLE,companyid INTEGER,companyname TEXT,tel TEXT,favorite TEXT,comment INTEGER, picUrl TEXT,picPath TEXT,picName TEXT,recommend INTEGER,updatetime INTEGER)";

			// catid is declared int, which SQLite gives the same INTEGER affinity as the columns
			// spelled INTEGER.
			cProductCat = "create table " + T_PRODUCT_CAT
					+ "(id INTEGER PRIMARY KEY autoincrement,name TEXT,catid int,sort_id INTEGER)";

			cPicProduct = "create table "
					+ T_PIC_PRODUCT
					+ "(id INTEGER PRIMARY KEY autoincrement,supplyid INTEGER,catid INTEGER,pic1Url TEXT,pic1Path TEXT,pic1Name TEXT,pic2Url TEXT,pic2Path TEXT,pic2Name TEXT)";
			cPicProductFavo = "create table "
					+ T_PIC_PRODUCT_FAVO
					+ "(id INTEGER PRIMARY KEY autoincrement,supplyid INTEGER,catid INTEGER,pic1Url INTEGER,pic1Path TEXT,pic1Name,pic2Url TEXT,pic2Path TEXT,pic2Name TEXT)";

			cRecomPic = "create table " + T_RECOM_PIC
					+ "(id INTEGER PRIMARY KEY autoincrement,supplyid INTEGER,catid INTEGER,pic1Url INTEGER,pic1Path TEXT,pic1Name TEXT,pic2Url TEXT,pic2Path TEXT,pic2Name TEXT)";
			cNewestPic = "create table " + T_NEWEST_PIC
					+ "(id INTEGER PRIMARY KEY autoincrement,supplyid INTEGER,catid INTEGER,pic1Url INTEGER,pic1Path TEXT,pic1Name,pic2Url TEXT,pic2Path TEXT,pic2Name TEXT)";
			cTrade = "create table "
					+ T_TRADE
					+ "(id INTEGER ,catid INTEGER,title TEXT,desc TEXT,contact TEXT,tel TEXT,picUrl TEXT,picPath TEXT,picName TEXT,created INTEGER,updatetime INTEGER,recommend INTEGER,comment,INTEGER)";

			cNewestTrade = "create table "
					+ T_NEWEST_TRADE
					+ "(id INTEGER ,catid INTEGER,title TEXT,desc TEXT,contact TEXT,tel TEXT,picUrl TEXT,picPath TEXT,picName TEXT,created INTEGER,updatetime INTEGER)";
			cTradeFavo = "create table "
					+ T_TRADE_FAVO
					+ "(id INTEGER,user_id INTEGER,favo_id INTEGER,catid INTEGER,title TEXT,desc TEXT,contact TEXT,tel TEXT,picUrl TEXT,picPath TEXT,picName TEXT,created INTEGER,updatetime INTEGER)";

			cTradeCat = "create table " + T_TRADE_CAT
					+ "(id INTEGER PRIMARY KEY autoincrement,name TEXT,catid int,sort_id INTEGER)";
			cPicTrade = "create table "
					+ T_PIC_TRADE
					+ "(id INTEGER PRIMARY KEY autoincrement,wantedid INTEGER,catid INTEGER,pic1Url INTEGER,pic1Path TEXT,pic1Name TEXT,pic2Url TEXT,pic2Path TEXT,pic2Name TEXT)";
			cPicTradeFavo = "create table "
					+ T_PIC_WANTED_FAVO
					+ "(id INTEGER PRIMARY KEY autoincrement,wantedid INTEGER,catid INTEGER,pic1Url INTEGER,pic1Path TEXT,pic1Name TEXT,pic2Url TEXT,pic2Path TEXT,pic2Name TEXT)";

			cAboutUs=  "create table " + T_MORE_ABOUT_US+ "(ver INTEGER,id INTEGER,companyname TEXT,url TEXT,addr TEXT,content TEXT,logo TEXT ,logopath TEXT,logoname TEXT,contact TEXT,tel TEXT,mobile TEXT,fax TEXT,mail TEXT,lng REAL,lat REAL,weibo TEXT)";
			cComment=  "create table " + T_COMMENT+ "(id INTEGER,username TEXT,title TEXT, content TEXT,created INTEGER)";
			cMessage=  "create table " + T_MESSAGE+ "(id INTEGER,source INTEGER,destination INTEGER,created INTEGER,content TEXT)";

			cHuodong = "create table " + T_HUODONG
					+ "(id INTEGER,title TEXT,organizer TEXT,address TEXT,point_lng TEXT,point_lat TEXT,reg_end_time INTEGER,begin_time INTEGER,end_time INTEGER,pic TEXT,activity_img_num INTEGER,desc TEXT,phone TEXT,is_join INTEGER,report_url TEXT,sum INTEGER,interests INTEGER)";

			cHuodongPast = "create table " + T_HUODONG_PAST
					+ "(id INTEGER,title TEXT,organizer TEXT,address TEXT,point_lng TEXT,point_lat TEXT,reg_end_time INTEGER,begin_time INTEGER,end_time INTEGER,pic TEXT,activity_img_num INTEGER,desc TEXT,phone TEXT,is_join INTEGER,report_url TEXT,sum INTEGER,interests INTEGER)";

			cHuodongPic = "create table " + T_HUODONG_PIC
					+ "(id INTEGER,at_id INTEGER,img_path TEXT,thumb_pic TEXT)";

			// Unlike t_huodong_pic, id here is the primary key, so each image id can be stored
			// only once.
			cHuodongImg = "create table " + T_HUODONG_IMG
					+ "(id INTEGER PRIMARY KEY,at_id INTEGER,img_path TEXT,thumb_pic TEXT,desc TEXT)";

			// The placeholder order id, ver, desc must match the Object[] built in the insert loop
			// below.
			initVersion = "insert into " + T_VERSION
					+ "(id, ver, desc) values(?,?,?)";
			// 1id
			// 2ver
			// 3desc
			versionList = new ArrayList<VersionBean>();
			// Builds exactly 24 seed rows with ids 1 to 24, all at ver 0; this count fixes how
			// many id slots t_version starts with.
			for (int i = 0; i < 24; i++) {
				VersionBean versionBean = new VersionBean();
				versionBean.setId(i + 1);
				versionBean.setVer(0);
				String desc = "";
				// The switch is on the id, not the loop index: for i = 11 the id is 12 and desc
				// becomes T_ADV_TOP; ids 2 and 13 both get T_INFO; id 14 and every id without a
				// case keep the empty desc.
				switch (i + 1) {
				case 1:
					desc = T_INFO_CAT;
					break;
				case 2:
					desc = T_INFO;
					break;
				case 12:
					desc = T_ADV_TOP;
					break;
				case 13:
					desc = T_INFO;
					break;
				case 14:
					desc="";
				break;
				// id 17 gets the literal Push instead of a table name.
				case 17:
					desc = "Push";
					break;
				}
				versionBean.setDesc(desc);
				versionList.add(versionBean);
			}
			// All statements run in this order inside one try, so if any of them throws, every
			// statement after it is skipped, including the seed inserts at the end, while the ones
			// before it stay applied.
			try {
				db.execSQL(cTVersion);
				db.execSQL(cTInfoCat);
				db.execSQL(cInfo);

				db.execSQL(cInfoVersion);
				// The index is created right after its table because CREATE INDEX needs the table
				// to exist.
				db.execSQL(cInfoVersionIndex);

				db.execSQL(cUser);
				db.execSQL(cStoreCat);
				db.execSQL(cMaillistCat);
				db.execSQL(cStore);
				db.execSQL(cStoreVersion);
				db.execSQL(cStoreVersionIndex);
				db.execSQL(cMember);

				db.execSQL(cCompanyInfo);

				db.execSQL(cAdvTop);
				db.execSQL(cAdvFoot);

				db.execSQL(cProduct);
				db.execSQL(cProductCat);
				db.execSQL(cTrade);
				db.execSQL(cTradeCat);
				db.execSQL(cPicProduct);
				db.execSQL(cPicTrade);
				db.execSQL(cAboutUs);
				db.execSQL(cVersion);
				db.execSQL(cStoreFavo);
				db.execSQL(cInfoFavo);
				db.execSQL(cProductFavo);
				db.execSQL(cTradeFavo);
				db.execSQL(cSearchKeyword);
				db.execSQL(cSearchKeywordIndex);
				db.execSQL(cRecomRro);
				db.execSQL(cNewestTrade);
				db.execSQL(cRecomPic);
				db.execSQL(cNewestPic);
				db.execSQL(cPicProductFavo);
				db.execSQL(cPicTradeFavo);
				db.execSQL(cComment);
				db.execSQL(cNewestMemberString);
				db.execSQL(cMemberBook);
				db.execSQL(cCardFavo);
				db.execSQL(cRecomsoft);
				db.execSQL(cMoreCat);
				db.execSQL(cMessage);
				db.execSQL(cTMoreExpand);
				db.execSQL(cHuodong);
				db.execSQL(cHuodongPast);
				db.execSQL(cHuodongPic);
				db.execSQL(cHuodongImg);
				// Seed rows go in last, once every table exists; each insert binds one
				// VersionBean's id, ver and desc to the three placeholders of initVersion.
				for (int i = 0; i < versionList.size(); i++) {
					db.execSQL(
							initVersion,
							new Object[] { versionList.get(i).getId(),
									versionList.get(i).getVer(),
									versionList.get(i).getDesc() });
				}
			} catch (Exception e) {
				// Only the message is logged and the exception is swallowed, so a schema error
				// never reaches the caller of getWritableDatabase or getReadableDatabase.
				FileLog.log("DataBaseHelper.onCreate() " + e.getMessage());
			}
		}

		/**
		 * Drops all tables and recreates them.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// oldVersion and newVersion are not consulted, so an upgrade from any earlier version
			// discards all cached rows. IF EXISTS turns each drop into a no-op for a table that is
			// not present, so a partly built schema still drops cleanly. These drops sit outside
			// any try, so unlike onCreate a failure here reaches the caller.
			db.execSQL("DROP TABLE IF EXISTS " + T_ADV_FOOT);
			db.execSQL("DROP TABLE IF EXISTS " + T_ADV_TOP);
			db.execSQL("DROP TABLE IF EXISTS " + T_CARD_FAVO);
			db.execSQL("DROP TABLE IF EXISTS " + T_COMMENT);
			db.execSQL("DROP TABLE IF EXISTS " + T_COMMENT_VERSION);
			db.execSQL("DROP TABLE IF EXISTS " + T_COMPANY_INFO);
			db.execSQL("DROP TABLE IF EXISTS " + T_HUODONG);
			db.execSQL("DROP TABLE IF EXISTS " + T_HUODONG_IMG);
			db.execSQL("DROP TABLE IF EXISTS " + T_HUODONG_PAST);
			db.execSQL("DROP TABLE IF EXISTS " + T_HUODONG_PIC);
			db.execSQL("DROP TABLE IF EXISTS " + T_INFO);
			db.execSQL("DROP TABLE IF EXISTS " + T_INFO_CAT);
			db.execSQL("DROP TABLE IF EXISTS " + T_INFO_FAVO);
			db.execSQL("DROP TABLE IF EXISTS " + T_INFO_PIC);
			db.execSQL("DROP TABLE IF EXISTS " + T_INFO_VERSION);
			db.execSQL("DROP TABLE IF EXISTS " + T_MALLIST_CAT);
			db.execSQL("DROP TABLE IF EXISTS " + T_MEMBER);
			db.execSQL("DROP TABLE IF EXISTS " + T_MEMBER_BOOK);
			db.execSQL("DROP TABLE IF EXISTS " + T_MESSAGE);
			db.execSQL("DROP TABLE IF EXISTS " + T_MORE_ABOUT_US);
			db.execSQL("DROP TABLE IF EXISTS " + T_MORE_CAT);
			db.execSQL("DROP TABLE IF EXISTS " + T_MORE_EXPAND);
			db.execSQL("DROP TABLE IF EXISTS " + T_NEWEST_MEMBER);
			db.execSQL("DROP TABLE IF EXISTS " + T_NEWEST_PIC);
			db.execSQL("DROP TABLE IF EXISTS " + T_NEWEST_TRADE);
			db.execSQL("DROP TABLE IF EXISTS " + T_PIC_PRODUCT);
			db.execSQL("DROP TABLE IF EXISTS " + T_PIC_PRODUCT_FAVO);
			db.execSQL("DROP TABLE IF EXISTS " + T_PIC_TRADE);
			db.execSQL("DROP TABLE IF EXISTS " + T_PIC_WANTED_FAVO);
			db.execSQL("DROP TABLE IF EXISTS " + T_PRODUCT);
			db.execSQL("DROP TABLE IF EXISTS " + T_PRODUCT_CAT);
			db.execSQL("DROP TABLE IF EXISTS " + T_PRODUCT_FAVO);
			db.execSQL("DROP TABLE IF EXISTS " + T_RECOM_PIC);
			db.execSQL("DROP TABLE IF EXISTS " + T_RECOM_PRODUCT);
			db.execSQL("DROP TABLE IF EXISTS " + T_RECOM_SOFT);
			db.execSQL("DROP TABLE IF EXISTS " + T_SERACH_KEYWORD);
			db.execSQL("DROP TABLE IF EXISTS " + T_STORE);
			db.execSQL("DROP TABLE IF EXISTS " + T_STORE_CAT);
			db.execSQL("DROP TABLE IF EXISTS " + T_STORE_FAVO);
			db.execSQL("DROP TABLE IF EXISTS " + T_STORE_VERSION);
			db.execSQL("DROP TABLE IF EXISTS " + T_TRADE);
			db.execSQL("DROP TABLE IF EXISTS " + T_TRADE_CAT);
			db.execSQL("DROP TABLE IF EXISTS " + T_TRADE_FAVO);
			db.execSQL("DROP TABLE IF EXISTS " + T_USER);
			db.execSQL("DROP TABLE IF EXISTS " + T_VERSION);
			db.execSQL("DROP TABLE IF EXISTS " + T_VERSION_CONTROL);
			// Rerunning onCreate rebuilds the schema, reseeds t_version at version 0 and clears
			// the SD-card app folder again, so files and rows are reset together.
			onCreate(db);
		}
	}
}
