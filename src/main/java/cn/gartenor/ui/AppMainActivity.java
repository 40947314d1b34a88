/*
 * Builds the app's main screen, a tab container whose bottom RadioGroup of buttons switches
 * between five content activities. Buttons and tabs both come from Constants.TAB_PART_LIST:
 * initTab builds the buttons, setupIntent builds the tabs, and onCheckedChanged ties a checked
 * button id to a tab tag and restyles the buttons. On creation it starts a push service, replays a
 * saved login to set the message-count badge, and refreshes data on a background thread. Two
 * broadcast receivers let other code close the screen or raise update, rating and new-message
 * dialogs, using values kept in the "promote_grade" preferences.
 */
package cn.gartenor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cn.gartenor.autoupgrade.UpdateManager;
import cn.gartenor.common.FileLog;
import cn.gartenor.dataaccess.bean.ContactBean;
import cn.gartenor.dataaccess.bean.PartInfoBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.member.MemberServiceImpl;
import cn.gartenor.service.more.MoreCatSerivceImpl;
import cn.gartenor.ui.browser.BrowserActivity;
import cn.gartenor.ui.info.IndexActivity;
import cn.gartenor.ui.maillist.MailListActivity;
import cn.gartenor.ui.member.MemberIndexActivity;
import cn.gartenor.ui.more.MoreIndexActivity;
import cn.gartenor.ui.store.StoreIndexActivity;
import cn.gartenor.util.AnimCommon;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.NetDataLoader;
import cn.evvera.R;

@SuppressWarnings("deprecation")
public class AppMainActivity extends TabActivity implements
        RadioGroup.OnCheckedChangeListener {
    /**
     * Tab tags passed to addTab in setupIntent and to setCurrentTabByTag in onCheckedChanged; the
     * two places must use the same strings or switching silently selects nothing.
     */
    public final static String TRADE = "tab_trade";
    public final static String INFO = "tab_info";
    public final static String MEMBER = "tab_member";
    public final static String STORE = "tab_store";
    public final static String MORE = "tab_more";

    // 使用数字来表示不同的选项卡
    public final static int tab_trade_id = 1;
    /**
     * These values are used as RadioButton view ids and as switch cases; they must stay within 0–4
     * because onCheckedChanged also uses them to index its array of unselected icons.
     */
    public final static int tab_info_id = 0;
    public final static int tab_member_id = 3;
    public final static int tab_store_id = 2;
    public final static int tab_more_id = 4;
    public static int INFOID = 0;

    private RadioGroup appMainTab; // Tab页面，分割了每个内容页面
    private TabHost appTabHost; // 选项卡

    // 页面之间跳转的Intent
    private Intent appMoreIntent, appServiceIntent, appProductIntent,
            appHotIntent, appCmmunityIntent;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the exit action for
     * the activity's whole life.
     */
    private ExitAllBroadCast exitAllBroadCast;

    private Activity aty;

    /**
     * Shared by the exit receiver's filter and the back-key dialog's broadcast, so confirming exit
     * reaches this activity's own receiver.
     */
    protected String action = "cn.app.exit.broadcast";

    /**
     * Holds the current new-message dialog so that a later broadcast can cancel it before showing
     * a replacement.
     */
    private AlertDialog alertDialog;
    private DataReceiver dataReceiver;
    /**
     * Message-count badge; login's callback and setPointVisible set its text and visibility.
     */
    public TextView redPointImg;
    /**
     * Preferences holding promote_url, hasMark, grade_url and start_time; only hasMark and
     * start_time are written in this class, both from the rating dialog.
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("Activity", getClass().getCanonicalName());
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题

        // 取消横屏，只有竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Both calls run before the layout is set; login's network callback later writes to
        // redPointImg.
        startPushService();
        login();
        try {
            sp = getSharedPreferences("promote_grade", Context.MODE_PRIVATE);
            aty = this;
            exitAllBroadCast = new ExitAllBroadCast();
            IntentFilter filter = new IntentFilter();
            filter.addAction(this.action);
            // Uses registerAppReceiver so that on newer API levels the receiver is registered as
            // not exported.
            registerAppReceiver(exitAllBroadCast, filter);

            // 实例化界面元素
            setContentView(R.layout.app_main);
            appMainTab = (RadioGroup) findViewById(R.id.app_main_tab_rg);
            appMainTab.setBackgroundResource(R.drawable.bottom_bar);
            // Measuring with UNSPECIFIED in both directions gives the bar's natural size before
            // any layout pass, so its height can be published to Constants.TOPBARHIGHT during
            // onCreate.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            appMainTab.measure(w, h);
            int barHeight = appMainTab.getMeasuredHeight();
            Constants.TOPBARHIGHT = barHeight;
            initTab();
            // Order matters: the listener is attached before check() so that selecting the first
            // tab runs onCheckedChanged, and setupIntent must run before check() because
            // onCheckedChanged needs appTabHost and the tab tags to exist.
            appMainTab.setOnCheckedChangeListener(this);
            setupIntent();
            appMainTab.check(tab_info_id);
            redPointImg = (TextView) findViewById(R.id.message_red_point);

            int barWidth = appMainTab.getMeasuredWidth();

            // Places the badge from the bar's measured size. With five equal-weight buttons,
            // width/5 is one button's share. For a 500 px by 100 px bar the right margin is 100 +
            // 20 = 120 and the bottom margin is 50 − 2 = 48.
            FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) redPointImg
                    .getLayoutParams();
            lParams.bottomMargin = barHeight / 2 - 2;
            lParams.rightMargin = barWidth / 5 + barWidth / 25;
            loadIconBoxData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs MoreCatSerivceImpl.updateData off the main thread; nothing here waits for or reads its
     * result, and failures are only printed.
     */
    private void loadIconBoxData() {
        final MoreCatSerivceImpl moreService = new MoreCatSerivceImpl(this);
        new Thread() {

            @Override
            public void run() {
                try {
                    moreService.updateData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }

    private void startPushService() {
        // setPackage limits this implicit action to services inside this app's own package, which
        // Android requires before it will start a service from an action string.
        final Intent service = new Intent("cn.norvevik.push");
        service.setPackage(getPackageName());
        startService(service);
    }

    /**
     * Replays the login saved on the device. With no saved contact nothing happens. With a
     * contact, the user id and image fields in Constants are set first, and the network request is
     * sent only when both login name and password are non-empty.
     */
    private void login() {
        NetDataLoader netDataLoader = new NetDataLoader();
        final MemberServiceImpl memberService = new MemberServiceImpl(this);

        // 获取本机保存的联系人信息
        final ContactBean oldcontact = memberService.query();
        if (oldcontact != null) {
            Constants.USER_ID = oldcontact.getUserId();
            Constants.USER_IMAGE = oldcontact.getImgPath();
            Constants.USER_URL = oldcontact.getImgUrl();
            String usernameStr = oldcontact.getLoginName();
            String passwordStr = oldcontact.getPassword();
            if (usernameStr == null || usernameStr.equals("")
                    || passwordStr == null || passwordStr.equals("")) {
                return;
            }
            // 查询用户信息
            ReqBodyMemberBean reqBodyMemberBean = new ReqBodyMemberBean();
            // The request key is the md5s digest of SITE_ID and SECKEY joined as strings, sent
            // together with the site id, edition 1 and the stored credentials.
            String keyValue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
            reqBodyMemberBean.setKeyValue(keyValue);
            reqBodyMemberBean.setSiteId(Constants.SITE_ID);
            reqBodyMemberBean.setEdition(1);
            reqBodyMemberBean.setLoginName(usernameStr);
            reqBodyMemberBean.setLoginPwd(passwordStr);

            memberService.setReqBodyMemberBean(reqBodyMemberBean);
            NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
                @Override
                public void dataLoaded(BaseService baseService) {
                    MemberServiceImpl memberService = (MemberServiceImpl) baseService;
                    RspBodyMemberBean response = memberService
                            .getRspBodyMemberBean();
                    // The badge changes only on a response with isSuccess == 1 and a contact: a
                    // positive Constants.MSGCOUNT becomes the badge text and shows the badge; zero
                    // or less hides it.
                    if (response != null) {
                        ContactBean contact = response.getContact();
                        if (memberService.isSuccess == 1 && contact != null) {
                            if (Constants.MSGCOUNT > 0) {
                                redPointImg.setText("" + Constants.MSGCOUNT);
                                setPointVisible(true);
                            } else
                                setPointVisible(false);
                            int feedbackNum = Constants.FEEDBACK_NUM;
                        }
                    }
                }
            };
            netDataLoader.loadData(memberService, dataCallback, 0);
        }
    }

    public RadioGroup getAppMainTab() {
        return appMainTab;
    }

    /**
     * 初始化底部栏图标
     */
    private void initTab() {
        // Buttons are added in list order, so the bar's left-to-right order follows TAB_PART_LIST,
        // while each button's id is fixed by its name. Entries with a null or unrecognised name
        // add nothing.
        for (int i = 0; i < Constants.TAB_PART_LIST.size(); i++) {
            PartInfoBean partInfoBean = Constants.TAB_PART_LIST.get(i);
            if ((partInfoBean.getName() != null)
                    && partInfoBean.getName().equals("info")) {
                RadioButton radioButton = new RadioButton(this);
                this.setTabBtn(radioButton);
                radioButton.setId(tab_info_id);
                radioButton.setText(partInfoBean.getLable());
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                appMainTab.addView(radioButton);
            } else if ((partInfoBean.getName() != null)
                    && partInfoBean.getName().equals("trade")) {
                RadioButton radioButton = new RadioButton(this);
                this.setTabBtn(radioButton);
                radioButton.setId(tab_trade_id);
                radioButton.setText(partInfoBean.getLable());
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                appMainTab.addView(radioButton);
            } else if ((partInfoBean.getName() != null)
                    && partInfoBean.getName().equals("store")) {
                // The store button is kept in the shared Constants.storeButton field and made
                // non-clickable, so a tap on it does not check it from here.
                Constants.storeButton = new RadioButton(this);
                this.setTabBtn(Constants.storeButton);
                Constants.storeButton.setId(tab_store_id);
                Constants.storeButton.setText(partInfoBean.getLable());
                Constants.storeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                Constants.storeButton.setClickable(false);
                appMainTab.addView(Constants.storeButton);
            } else if ((partInfoBean.getName() != null)
                    && partInfoBean.getName().equals("member")) {
                RadioButton radioButton = new RadioButton(this);
                this.setTabBtn(radioButton);
                radioButton.setId(tab_member_id);
                radioButton.setText(partInfoBean.getLable());
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                appMainTab.addView(radioButton);
            } else if ((partInfoBean.getName() != null)
                    && partInfoBean.getName().equals("more")) {
                RadioButton radioButton = new RadioButton(this);
                this.setTabBtn(radioButton);
                radioButton.setId(tab_more_id);
                radioButton.setText(partInfoBean.getLable());
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                appMainTab.addView(radioButton);
            }
        }
    }

    /**
     * 为每个Tab添加Intent
     */
    @SuppressWarnings("deprecation")
    private void setupIntent() {
        // Walks the same list as initTab, so the list's contents decide which tags exist for
        // onCheckedChanged to select. Any exception stops the loop and is logged, leaving only the
        // tabs added so far.
        this.appTabHost = this.getTabHost();
        TabHost localTabHost = this.appTabHost;
        try {
            for (int i = 0; i < Constants.TAB_PART_LIST.size(); i++) {
                PartInfoBean partInfoBean = Constants.TAB_PART_LIST.get(i);
                if ((partInfoBean.getName() != null)
                        && partInfoBean.getName().equals("info")) {
                    this.appProductIntent = new Intent(this, IndexActivity.class);
                    this.appProductIntent.putExtra("bottomHeight",
                            appMainTab.getHeight());
                    localTabHost.addTab(buildTabSpec(INFO, R.string.info,
                            R.drawable.info_icon, this.appProductIntent));
                } else if ((partInfoBean.getName() != null)
                        && partInfoBean.getName().equals("trade")) {
                    this.appServiceIntent = new Intent(this,
                            MailListActivity.class);
                    localTabHost.addTab(buildTabSpec(TRADE, R.string.trade,
                            R.drawable.trade_icon, this.appServiceIntent));
                } else if ((partInfoBean.getName() != null)
                        && partInfoBean.getName().equals("store")) {
                    this.appCmmunityIntent = new Intent(this,
                            StoreIndexActivity.class);
                    localTabHost.addTab(buildTabSpec(STORE, R.string.store,
                            R.drawable.store_icon, this.appCmmunityIntent));
                } else if ((partInfoBean.getName() != null)
                        && partInfoBean.getName().equals("member")) {
                    this.appHotIntent = new Intent(this,
                            MemberIndexActivity.class);
                    localTabHost.addTab(buildTabSpec(MEMBER, R.string.member,
                            R.drawable.member_icon, this.appHotIntent));
                } else if ((partInfoBean.getName() != null)
                        && partInfoBean.getName().equals("more")) {
                    this.appMoreIntent = new Intent(this, MoreIndexActivity.class);
                    localTabHost.addTab(buildTabSpec(MORE, R.string.more,
                            R.drawable.more_icon, this.appMoreIntent));
                }
            }
        } catch (Exception localException) {
            Log.e("norvevik", localException.getMessage());
        }
    }

    @SuppressWarnings("deprecation")
    private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
            final Intent content) {
        // tab的标题通过setIndicator来设置，content指定tab对应的Intent
        return this.appTabHost.newTabSpec(tag).setIndicator(null, null)
                .setContent(content);
    }

    // TabHost选择监听器，确定点击某Tab时实现不同Tab切换，并显示相应的Activity
    @SuppressWarnings("deprecation")
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // First resets every button to the unselected colour list, background and icon, then gives
        // the checked one its selected icon, colour and background, so exactly one button looks
        // selected after each change.
        try {
            Resources resource = (Resources) getBaseContext().getResources();
            int[] res = { R.drawable.info_icon, R.drawable.trade_icon,
                    R.drawable.store_icon, R.drawable.member_icon,
                    R.drawable.more_icon, };
            // Each child is given the icon at the index of its id (0–4), so the buttons may be
            // added in any order.
            for (int i = 0; i < group.getChildCount(); i++) {
                RadioButton rb = (RadioButton) group.getChildAt(i);

                @SuppressWarnings("deprecation")
                ColorStateList csl = (ColorStateList) resource
                        .getColorStateList(R.color.nav_bottom);
                rb.setTextColor(csl);
                rb.setCompoundDrawablesWithIntrinsicBounds(0, res[rb.getId()], 0, 0);
                rb.setBackgroundResource(R.drawable.buttom_notselected);
            }
            RadioButton rb = null;
            // Each case picks a child by id, not by position. An id outside 0–4, or a tab that was
            // not added, leaves rb null, and the exception from the lines below is caught and logged.
            switch (checkedId) {
                case tab_info_id:
                    appTabHost.setCurrentTabByTag(INFO);
                    rb = (RadioButton) appMainTab.findViewById(tab_info_id);
                    rb.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            R.drawable.info_icon_selected,
                            0,
                            0);
                    break;
                case tab_trade_id:
                    appTabHost.setCurrentTabByTag(TRADE);
                    rb = (RadioButton) appMainTab.findViewById(tab_trade_id);
                    rb.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            R.drawable.trade_icon_selected,
                            0,
                            0);
                    break;
                case tab_store_id:
                    appTabHost.setCurrentTabByTag(STORE);
                    rb = (RadioButton) appMainTab.findViewById(tab_store_id);
                    rb.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            R.drawable.store_icon_selected,
                            0,
                            0);
                    break;
                case tab_member_id:
                    appTabHost.setCurrentTabByTag(MEMBER);
                    rb = (RadioButton) appMainTab.findViewById(tab_member_id);
                    rb.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            R.drawable.member_icon_selected,
                            0,
                            0);
                    break;
                case tab_more_id:
                    appTabHost.setCurrentTabByTag(MORE);
                    rb = (RadioButton) appMainTab.findViewById(tab_more_id);
                    rb.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            R.drawable.more_icon_selected,
                            0,
                            0);
                    break;

            }
            // Shared styling for whichever case set rb; this runs after the switch so that each
            // case only handles its tag and icon.
            rb.setTextColor(getResources().getColor(
                    R.color.nav_bottom_selected));
            rb.setBackgroundResource(R.drawable.botton_selected);
        } catch (Exception e) {
            // Errors go to FileLog instead of propagating, so a bad id or missing tab never
            // crashes the tab bar.
            FileLog.log("AppMainActivity.onCheckedChanged() " + e.getMessage());
        }

    }

    /**
     * 设置底部按钮属性
     * 
     */
    private void setTabBtn(RadioButton rb) {
        // Weight 1 with WRAP_CONTENT width makes the buttons share the bar's width equally, and
        // the empty button drawable and zero padding leave only the text and the top icon set
        // later.
        rb.setGravity(Gravity.CENTER_HORIZONTAL);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(1, 1, 1, 1);
        params.weight = 1;
        rb.setButtonDrawable(R.drawable.none); // 去掉系统的默认样式
        rb.setPadding(0, 0, 0, 0);
        rb.setLayoutParams(params);
    }

    /**
     * Finishes this activity when the exit action arrives, either from the back-key dialog or from
     * any other sender in the app that broadcasts the same action.
     */
    public class ExitAllBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            aty.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key is handled: the method returns true to consume it, so the activity is
        // not closed directly and exit happens only through the confirmation dialog. Other keys
        // return false.
        boolean isBack = false;
        switch (keyCode) { // 根据按键码值进行对应的操作
            case KeyEvent.KEYCODE_BACK: {
                isBack = true;
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        this)
                        .setTitle(getResources().getString(R.string.dialog_title))
                        .setCancelable(false)
                        .setMessage(
                                getResources().getString(R.string.dialog_msg))
                        .setPositiveButton(
                                getResources().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        // Exit goes through a broadcast instead of calling
                                        // finish() here, so every receiver listening for this
                                        // action is told.
                                        final Intent intent = new Intent(
                                                action);
                                        sendBroadcast(intent);
                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton(
                                getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int id) {
                                        dialog.cancel();
                                    }
                                });
                alertDialogBuilder.show();

                break;
            }
            default:
                break;
        }

        return isBack;
    }

    /**
     * 从给定时间到现在的整天数（跨年也对）
     */
    private int getDays(long milliseconds) {
        // Integer division truncates to whole days: 6.9 days since start_time gives 6. With the
        // default start_time of 0 it counts days since the epoch, so the age check passes once
        // hasMark and a URL are present.
        return (int) ((System.currentTimeMillis() - milliseconds) / (24L * 60 * 60 * 1000));
    }

    @Override
    protected void onStart() {
        // 动态注册广播
        dataReceiver = new DataReceiver();
        IntentFilter filter = new IntentFilter();

        filter.addAction(AppMainActivity.class.getName());
        filter.addAction("cn.norvevik.action.promote");
        filter.addAction("cn.norvevik.action.grade");
        registerAppReceiver(dataReceiver, filter);

        super.onStart();
    }

    private void registerAppReceiver(BroadcastReceiver receiver,
            IntentFilter filter) {
        // From API 33 the RECEIVER_NOT_EXPORTED flag exists; it keeps broadcasts from other apps
        // out while this app's own broadcasts still arrive.
        if (Build.VERSION.SDK_INT >= 33) {
            this.registerReceiver(receiver, filter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onPause() {
        // Applies a pending transition set in AnimCommon once, then clears it so that later pauses
        // use the default animation.
        if (AnimCommon.in != 0 && AnimCommon.out != 0) {
            super.overridePendingTransition(AnimCommon.in, AnimCommon.out);
            AnimCommon.clear();
        }
        super.onPause();
    }

    private class DataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("cn.norvevik.action.promote")) {
                // The update dialog gets whatever promote_url is stored, or an empty string when
                // none is.
                String version_url = sp.getString("promote_url", "");
                UpdateManager manager = new UpdateManager(AppMainActivity.this,
                        version_url);
                manager.showNoticeDialog();
            } else if (action.equals("cn.norvevik.action.grade")) {
                boolean hasMark = sp.getBoolean("hasMark", false);
                if (hasMark) {
                    String mark_url = sp.getString("grade_url", "");
                    long start_time = sp.getLong("start_time", 0);
                    int days = getDays(start_time);
                    // The mark dialog needs a stored URL, hasMark set, and at least 7 whole
                    // days since start_time.
                    if (days > 6 && !mark_url.equals("")) {
                        showMarkDialog(mark_url);
                    }
                }
            } else {
                // Cancels any earlier new-message dialog so that repeated broadcasts never stack
                // dialogs.
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.cancel();
                    alertDialog = null;
                }
                Bundle bundle = intent.getExtras();
                // Bundle.getInt returns 0 for a missing key, so an extras bundle without "handle"
                // takes the close path.
                final int cmd = bundle.getInt("handle");
                switch (cmd) {
                    // 关闭页面
                    case 0:
                        AppMainActivity.this.finish();
                        break;
                    // 提示新消息
                    case 1:
                        // The URL is read now and captured by the listener, so the positive button
                        // opens the address from this broadcast even if a later one replaces the
                        // dialog.
                        final String url = bundle.getString("url");
                        DialogInterface.OnClickListener onclick = new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int what) {
                                switch (what) {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.cancel();
                                        break;
                                    case DialogInterface.BUTTON_POSITIVE: {
                                        Intent intent = new Intent(
                                                AppMainActivity.this,
                                                BrowserActivity.class);
                                        intent.putExtra("url", url);
                                        startActivity(intent);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }

                        };
                        alertDialog = new AlertDialog.Builder(
                                AppMainActivity.this)
                                .setTitle(
                                        AppMainActivity.this.getResources()
                                                .getString(R.string.new_msg_title))
                                .setMessage(
                                        AppMainActivity.this.getResources()
                                                .getString(
                                                        R.string.new_msg_content))
                                .setPositiveButton(
                                        AppMainActivity.this.getResources()
                                                .getString(R.string.ok),
                                        onclick)
                                .setNegativeButton(
                                        AppMainActivity.this.getResources()
                                                .getString(R.string.cancel),
                                        onclick).create();
                        alertDialog.show();
                        break;
                    default:
                        break;
                }

            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart; unregistering a receiver that was never
        // registered throws, so both calls must stay in these matching callbacks.
        this.unregisterReceiver(dataReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, ending the exit receiver's lifetime with the
        // activity's.
        this.unregisterReceiver(exitAllBroadCast);
    }

    public void setPointVisible(boolean status) {
        if (status) {
            redPointImg.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden badge takes no layout space.
            redPointImg.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the user to rate the app. The prompt text joins the front string, the app name and the
     * end string. Outside touches cannot close it, but the back key can, and closing that way
     * leaves the preferences unchanged.
     */
    private void showMarkDialog(final String markUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.mark_dialog, null);

        TextView markText = (TextView) v.findViewById(R.id.mark_string);
        markText.setText(getString(R.string.mark_alert_front)
                + getString(R.string.app_name)
                + getString(R.string.mark_alert_end));

        builder.setView(v);

        builder.setPositiveButton(R.string.mark_ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Clearing hasMark stops the grade broadcast from showing this dialog
                        // again until something sets the flag back to true.
                        sp.edit().putBoolean("hasMark", false).commit();

                        // Opens the stored rating address with ACTION_VIEW, so whichever installed
                        // app handles that URI shows it.
                        Uri uri = Uri.parse(markUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);

                    }
                });

        builder.setNegativeButton(R.string.mark_cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Resetting start_time to now restarts the count, so the next prompt needs
                        // another seven whole days.
                        sp.edit()
                                .putLong("start_time",
                                        System.currentTimeMillis()).commit();
                    }
                });

        Dialog noticeDialog = builder.create();
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.show();
    }
}
