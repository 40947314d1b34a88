/*
 * Hosts the member section as an activity group: on creation it listens for the login broadcast,
 * then either embeds the member center (when Constants.USER_ID is positive) or the login screen,
 * by starting the child through the LocalActivityManager and putting the child's decor view in
 * place of this window's content. It also sends a page-view record of type 2 through NetDataLoader
 * and ignores the reply. A second path chooses an avatar image. Camera shots (request 101) go on
 * to the system crop action (103), which returns a bitmap in its extras. Album picks (102) are
 * cropped by the picker into a temp file that is then decoded, and both routes end in
 * headIconBitmap.
 */
package cn.gartenor.ui.member;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.gartenor.BaseActivityGroup;
import cn.gartenor.protocol.requestBean.ReqBodyPvBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.push.PvServiceImpl;
import cn.gartenor.util.Constants;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.OperateUtil;
import cn.evvera.R;

import java.io.File;

public class MemberIndexActivity extends BaseActivityGroup {
    /**
     * Group's manager for embedded children; onCreate assigns it before JudgeMemberLogined,
     * because both branches start their child through it.
     */
    LocalActivityManager localActivityManager;
    
    /**
     * File the camera or album picker writes to; setCropImage falls back to the fixed album name
     * when this is still null.
     */
    private File tempFile;
    /**
     * Camera file name, the current millisecond count plus ".png", so each shot gets its own file;
     * request 101 rebuilds the path from it.
     */
    private String tempHeadNameByTime;

    /**
     * Fixed album file name, so each album pick overwrites the previous one.
     */
    private String tempHeadName = "memberTemp.png";
    /**
     * Most recent avatar, set from the crop result's "data" extra (103) or by decoding the temp
     * file (102).
     */
    Bitmap headIconBitmap;

    
    /**
     * Holds the "action" extra returned with request code 111.
     */
    private String action; //头像上传动作
    
    /**
     * Swaps to the member center only while Constants.isNeedLogin is true, and clears the flag
     * first, so a repeated login broadcast does not swap the view again.
     */
    private BroadcastReceiver broadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.huazhong.action.login") && Constants.isNeedLogin) {
                Constants.isNeedLogin = false;
                jumpToCenter();
            }
        }
    };

    
    View.OnClickListener onClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            showChangeHeadPortraitDialog();//上传头像
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_index);
        // Must be set before JudgeMemberLogined, which starts a child activity through it on
        // either branch.
        localActivityManager = getLocalActivityManager();
        JudgeMemberLogined();
        takePv();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the single registerReceiver call that JudgeMemberLogined makes during
        // onCreate.
        unregisterReceiver(broadcast);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false without calling super, so the default back handling (finishing this
        // group) is skipped; all other keys go to super.
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK ? false : super.onKeyDown(keyCode, event);
    }

    /**
     * 判断登录状态,0：未登录过
     */
    private void JudgeMemberLogined() {

        // Registered before the branch, so a login broadcast sent later while the login screen is
        // shown still reaches this group.
        IntentFilter filter = new IntentFilter("com.huazhong.action.login");
        registerReceiver(broadcast, filter);

        // A positive user id counts as logged in; zero or less shows the login screen.
        if (Constants.USER_ID > 0) {
            Constants.isNeedLogin = false;
            jumpToCenter();
        } else {
            Intent intent = new Intent(this, MemberLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Window window = localActivityManager.startActivity("login", intent);
            View child = window.getDecorView();
            FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView();
            // Clears everything in the root frame, including the layout set in onCreate, so only
            // the embedded child is shown.
            frameLayout.removeAllViews();
            frameLayout.addView(child);
        }
    }

    /**
     * Embeds MemberCenterActivity under the id "center" the same way the login branch embeds
     * "login"; it is reached from onCreate and from the login broadcast.
     */
    private void jumpToCenter() {
        Intent intent = new Intent(getApplicationContext(), MemberCenterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Window window = localActivityManager.startActivity("center", intent);
        View child = window.getDecorView();
        FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView();
        frameLayout.removeAllViews();
        frameLayout.addView(child);

    }

    /**
     * 会员中心统计
     */
    private void takePv() {
        PvServiceImpl service = new PvServiceImpl(this);
        ReqBodyPvBean reqBodyPvBean = new ReqBodyPvBean();
        // Type 2 is the value this screen sends for its page-view record.
        reqBodyPvBean.setType(2);
        service.setReqBodyPvBean(reqBodyPvBean);

        NetDataLoader.DataCallback dataCallBack = new NetDataLoader.DataCallback() {

            // Empty callback: the statistics reply does not change this screen.
            @Override
            public void dataLoaded(BaseService service) {

            }
        };
        NetDataLoader netDataLoader = new NetDataLoader();
        try {
            netDataLoader.loadData(service, dataCallBack, 0);
        } catch (Exception e) {
            // A failed statistics call is only logged, so the member screen still opens.
            Log.e("norvevik", e.getMessage());
        }
    }

    /**
     * 上传头像, 对话框
     */
    private void showChangeHeadPortraitDialog() {
        // The three labels sit at indexes 0 to 2, which match the switch cases in the dialog
        // listener.
        String[] selectOptions = new String[3];
        selectOptions[0] = getResources().getString(R.string.hp_camera);
        selectOptions[1] = getResources().getString(R.string.hp_album);
        selectOptions[2] = getResources().getString(R.string.hp_cancel);

        // Built on getParent(), the activity hosting this group, since this group is itself
        // embedded and its parent supplies the window for the dialog.
        new AlertDialog.Builder(getParent()).setTitle(getResources().getString(R.string.content_option))
                .setItems(selectOptions, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0: {// 拍照
                                Intent camera = new Intent("android.media.action.IMAGE_CAPTURE");
                                tempHeadNameByTime = System.currentTimeMillis() + ".png";
                                tempFile = new File(Constants.SDCARD_PATH + Constants.PATH_MEMBER, tempHeadNameByTime);
                                /*
                                 * 要想intent可以将PHOTO存送回来，创建一个intent，并将这个intent的Extra设置为EXTRA_OUTPUT。
                                 */
                                camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                                // 101 sends the result to the camera case of onActivityResult.
                                startActivityForResult(camera, 101);
                                break;
                            }
                            case 1: {// 从相册中选择
                                // Album picking needs mounted external storage; otherwise only a
                                // toast is shown.
                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    /**
                                     * 检查目录是否存在
                                     */
                                    OperateUtil.sureTempPath();
                                    tempFile = new File(Constants.SDCARD_PATH + Constants.PATH_MEMBER, tempHeadName);
                                    // 使用Intent来打开系统自带的图片选择器
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.addCategory(Intent.CATEGORY_OPENABLE); // 以选择文档
                                    intent.setType("image/*");
                                    intent.putExtra("crop", "true");// 设置允许裁剪
                                    // The 107:104 crop ratio is the same one startPhotoZoom uses
                                    // for camera shots.
                                    intent.putExtra("aspectX", 107);// 裁剪区域的宽高比
                                    intent.putExtra("aspectY", 104);
                                    // 指定输出文件,格式为PNG图片
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                                    intent.putExtra("outputFormat", "PNG");
                                    // 102 sends the result to setCropImage, because the picker has
                                    // already cropped into tempFile.
                                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 102);
                                } else {
                                    Toast.makeText(MemberIndexActivity.this, getResources().getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
                                }
                                break;
                            }
                            case 2: {
                                dialog.cancel();
                                break;
                            }
                        }
                    }
                }).show().setCanceledOnTouchOutside(true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 101 camera, 102 album, 103 crop, 111 return from the upload page.
        switch (requestCode) {
            // 拍照
            case 101: {
                if (resultCode == RESULT_OK) {
                    // With EXTRA_OUTPUT the camera writes to the file, so the path is rebuilt from
                    // the stored name and not read from data.
                    if (tempHeadNameByTime != null && !tempHeadNameByTime.equals("")) {
                        File picture = new File(Constants.SDCARD_PATH + Constants.PATH_MEMBER, tempHeadNameByTime);
                        startPhotoZoom(Uri.fromFile(picture));
                    }
                }
                break;
            }
            // 选择文件
            case 102: {
                if (resultCode == RESULT_OK) {
                    setCropImage();
                }
                break;
            }
            // 图片裁剪
            case 103: {
                // Passes the result code on; setPhotoCutImage reads the bitmap only on RESULT_OK.
                setPhotoCutImage(resultCode, data);
                break;
            }
            //跳转到上传页面之后返回，修改头像信息
            case 111: {
                if (resultCode == RESULT_OK) {
                    action = data.getStringExtra("action");
                }
                break;
            }
        }

        // super runs after the switch, so the base class also sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }


    // 为图片裁剪支持的android版本
    private void setPhotoCutImage(int resultCode, Intent data) {
        // 拿到剪切数据
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                try {
                    // "data" holds a bitmap because startPhotoZoom asked for return-data; if
                    // reading it throws, the previous headIconBitmap is kept.
                    Bitmap photo = bundle.getParcelable("data");
                    headIconBitmap = photo;
                } catch (Exception e) {
                    Log.e("norvevik", e.getMessage());
                }
            }
        }
    }

    // 不支持截取时，则从临时文件取到头像

    private void setCropImage() {
        try {
            if (tempFile == null) {
                // The fallback is the fixed album file, the same file the picker writes to in
                // dialog case 1.
                tempFile = new File(Constants.SDCARD_PATH + Constants.PATH_MEMBER, tempHeadName);
            }

            // decodeFile gives null for a missing or unreadable file, and that null then replaces
            // headIconBitmap.
            Bitmap bitmapTemp = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
            headIconBitmap = bitmapTemp;

        } catch (Exception e) {
            Log.e("norvevik", e.getMessage());
        }
    }

    /**
     * 裁剪图片方法实现,跳转到可支持截取的页面
     */
    public void startPhotoZoom(Uri uri) {

        try {
            // 调用系统的裁剪功能
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // 设置裁剪
            intent.putExtra("crop", "true");

            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 107);
            intent.putExtra("aspectY", 104);

            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 107);
            // Output of 107 by 104 pixels keeps the 107:104 aspect ratio, so scaling does not
            // distort the image.
            intent.putExtra("outputY", 104);
            intent.putExtra("scale", true);// 使能拉伸缩放
            intent.putExtra("return-data", true);// 设置为true获取返回的数据

            // 开启一个带有返回值的Activity，请求码为103
            startActivityForResult(intent, 103);
        } catch (Exception e) {
            Log.e("norvevik", e.getMessage());
        }
    }
}
