/*
 * Shows one news item read from the launching Intent's "infoBean" extra, and lets the user comment
 * on it, share it or save it as a favourite. onCreate loads the layout and then wires views and
 * listeners, and a single shared click listener routes clicks by view id. Tapping the comment box
 * sends a logged-out user (USER_ID 0) to the login screen; for a logged-in user it swaps the share
 * and collect buttons for a publish button, and hiddenSubmit swaps them back. The flags
 * canedittext and isSending stop repeated taps from re-entering edit mode or publishing twice, and
 * NetDataLoader callbacks update the views with server results.
 */
package cn.gartenor.ui.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.protocol.requestBean.ReqBodyCommentBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberFavoBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.comment.CommentPublishServiceimpl;
import cn.gartenor.service.member.MemFavoInfoListServiceImpl;
import cn.gartenor.service.member.MemberFavoServiceImpl;
import cn.gartenor.ui.comment.CommentListActivity;
import cn.gartenor.ui.differmember.MemberLoginActivity;
import cn.gartenor.ui.share.ShareListActivity;
import cn.gartenor.util.AnimCommon;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.ImageLoaderUtil;
import cn.gartenor.util.NetDataLoader;
import cn.evvera.R;
import cn.norvevik.component.LoadingUI;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class InfoDetailActivity extends BaseActivity {

    private Intent intent;
    private InfoBean infoBean;
    private TextView infoDetailTitle;

    private TextView infoDetailComeFrom;
    private TextView infoDetailContent;

    private TextView appTopTextView;
    private ImageView infoDetailImageview;
    private ImageView backBtn;
    private ImageView infoShareButton;
    private ImageView infoCollectionButton;
    private ImageView publishCommentButton;
    private RelativeLayout msgFail;
    private long created;

    private RelativeLayout msgSucc;
    /**
     * isSending is 0 when idle. It is set to 1 once a comment request has been handed to the
     * loader and reset to 0 in the callback, and the publish button is ignored while it is 1.
     */
    private int isSending;

    private NetDataLoader netDataLoader;
    /**
     * This field shares its name with its type. It holds the progress view that is added to the
     * layout while a comment is being published and removed in the callback.
     */
    private LoadingUI LoadingUI;

    // 输入字符个数
    private final int wordInput = 140;

    private RelativeLayout infoDetailLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Any exception during setup is only logged, so the activity stays open with whatever
        // views were set up before it.
        try {
            setContentView(R.layout.info_detail);
            this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            netDataLoader = new NetDataLoader();
            // This service must exist before initView runs, because isCollected, called from
            // initView, queries it.
            memFavoInfoListService = new MemFavoInfoListServiceImpl(this);
            intent = getIntent();
            // The extra must be present, because initView reads the bean's fields right away.
            infoBean = (InfoBean) intent.getSerializableExtra("infoBean");
            initView();
            initListener();
        } catch (Exception e) {
            Log.e("infodetail", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Both counters start at 140. wordCountLeft is kept up to date by the watcher added in
     * initListener, and a negative value means the text is over the limit; publishComment checks
     * for this.
     */
    private int wordInputTemp = wordInput;
    private int wordCountLeft = wordInput;

    private int memberId = 0;          //会员ID信息
    private EditText editText;
    private TextView textView;

    /**
     * canedittext is true while a tap on the comment box may enter edit mode. The first touch or
     * click clears it, so repeated taps do not open the login screen again or swap the buttons
     * again. It is set back to true by onActivityResult, by the back key and by the publish
     * callback.
     */
    private boolean canedittext = true;

    private void initView() {
        String timeStr = "";
        // A created value of 0 means no date, so timeStr stays empty and the source line starts
        // with a space.
        if (infoBean.getCreated() != 0) {
            timeStr = String.valueOf(StringUtils.TimeStamp2Date("yyyy-MM-dd",
                    infoBean.getCreated()));
        }
        textView = (TextView) findViewById(R.id.comment_edit);
        // The label is the "comment" string followed by the item's comment count.
        String textViewLeft = getString(R.string.comment) + infoBean.getCommentCount();
        textView.setText(textViewLeft);
        textView.setOnClickListener(onClickListener);
        infoDetailLayout = (RelativeLayout) findViewById(R.id.info_detail_layout);
        appTopTextView = (TextView) findViewById(R.id.app_top_TextView);
        TextPaint tp = appTopTextView.getPaint();
        tp.setFakeBoldText(true);
        infoDetailTitle = (TextView) findViewById(R.id.info_detail_title);
        infoDetailTitle.setText(infoBean.getTitle());
        infoDetailTitle.getPaint().setFakeBoldText(true);
        infoDetailComeFrom = (TextView) findViewById(R.id.info_detail_comefrom);
        infoDetailComeFrom.setText(timeStr + " "
                + getResources().getString(R.string.come_from)
                + infoBean.getCompanyName());

        infoDetailContent = (TextView) findViewById(R.id.info_detail_content);
        infoDetailContent.setText(infoBean.getContent());

        backBtn = (ImageView) findViewById(R.id.top_return_Button);
        infoDetailImageview = (ImageView) findViewById(R.id.info_detail_imageview);
        // The picture is loaded only for a non-null, non-empty URL; otherwise the image view keeps
        // its layout default.
        if (infoBean.getPic1Url() != null
                && !infoBean.getPic1Url().equals("")) {
            ImageLoaderUtil.instance
                    .setImageDrawable(infoBean.getPic1Path(), infoBean
                            .getPic1Url(), infoDetailImageview, true); // 有图片
        }
        editText = (EditText) findViewById(R.id.submit_edittext);
        // The listener returns false, so the EditText still handles the touch itself and gets
        // focus.
        editText.setOnTouchListener(new View.OnTouchListener() {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (canedittext) {
                    canedittext = false;
                    edittext(inputMethodManager);
                }
                return false;
            }

        });

        // Unlike the touch listener, this one leaves canedittext as it is.
        editText.setOnLongClickListener(new View.OnLongClickListener() {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            @Override
            public boolean onLongClick(View v) {
                if (canedittext) {
                    edittext(inputMethodManager);
                }
                return false;
            }

        });

        infoShareButton = (ImageView) findViewById(R.id.info_share_Button);
        infoShareButton.setOnClickListener(onClickListener);

        infoCollectionButton = (ImageView) findViewById(R.id.info_collection_Button);
        // The click listener is attached only when the item is not already collected, so tapping a
        // collected item's button does nothing.
        if (!isCollected()) {
            infoCollectionButton.setOnClickListener(onClickListener);
            }
        publishCommentButton = (ImageView) findViewById(R.id.publish_comment_Button);

        // This watcher caps the text at num characters. When the text grows past the cap, it
        // deletes the character just before the cursor, which is the one typed, and then writes
        // the text back and restores the cursor.
        editText.addTextChangedListener(new TextWatcher() {
            // 设置输入字数
            private int num = 140;

            private int selectionStart;
            private int selectionEnd;

            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                temp = s;

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int i = num - s.length();

                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();

                // temp was set in onTextChanged for the same edit, so it holds the text being
                // checked.
                if (temp.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);

                    int tempSelection = selectionStart;
                    editText.setText(s);

                    // 再次加载时光标处在中间
                    editText.setSelection(tempSelection);
                }

            }

        });

    }

    /**
     * For a logged-in user, the local favourites store is queried by user id and item id, and a
     * non-null first entry marks the item as collected and switches the button to the collected
     * icon. It returns false when no user is logged in or when the query returns null.
     */
    private boolean isCollected() {
        if(Constants.USER_ID!=0){
            List<InfoBean> infoBeanList = memFavoInfoListService.getInfoBeanList(Constants.USER_ID, infoBean.getId());
            if(infoBeanList == null) {
                return false;
            }
            InfoBean store = infoBeanList.get(0);
            if(store != null)
            {
                infoCollectionButton.setImageResource(R.drawable.collect_ok);
                return true;
            }
        }
        return false;
    }
    
    private MemFavoInfoListServiceImpl memFavoInfoListService;

    private void initListener() {
        backBtn.setOnClickListener(onClickListener);
        publishCommentButton.setOnClickListener(onClickListener);
        editText.setOnClickListener(onClickListener);
        // This watcher keeps wordCountLeft equal to 140 minus the text length; for example, 150
        // characters give -10, which publishComment rejects.
        editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                return;
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                return;
            }

            public void afterTextChanged(Editable s) {
                int num = s.toString().length();
                wordCountLeft = wordInputTemp - num;        
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The input method manager is fetched on every click but is used only by the
            // submit_edittext case.
            final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            switch (v.getId()) {
            case R.id.top_return_Button:
                // leave Activity
                if (publishCommentButton.getVisibility() == View.VISIBLE) {
                    AppUtil.hideSoftInput(InfoDetailActivity.this, editText);
                }
                // Result code 113 is returned to the caller together with the Intent that launched
                // this screen.
                InfoDetailActivity.this.setResult(113, intent);   // 设置返回值
                InfoDetailActivity.this.finish();
                InfoDetailActivity.this.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_right_out);
                break;
            case R.id.submit_edittext:
                if (canedittext) {
                    canedittext = false;
                    edittext(inputMethodManager);
                }

                break;
            // The comment list gets type 2 plus this item's id and title, the same type value
            // publishComment sends.
            case R.id.comment_edit:
                // shift to CommentList
                Intent intent = new Intent(InfoDetailActivity.this, CommentListActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("infoid", infoBean.getId() );   // 资讯ID
                intent.putExtra("title", infoBean.getTitle() ); // 资讯标题
                startActivity(intent);
                AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
                break;
            case R.id.info_share_Button:
                Intent intent_share = new Intent(InfoDetailActivity.this, ShareListActivity.class);
                intent_share.putExtra("infoType", 1);
                intent_share.putExtra("title", infoBean.getTitle());
                intent_share.putExtra("id", infoBean.getId());
                // The share screen gets the local disc-cache file of the picture, looked up by its
                // URL (a news item without a picture shares no file).
                if (infoBean.getPic1Url() != null) {
                String path = ImageLoader.getInstance().getDiscCache().get(
                        infoBean.getPic1Url()).getAbsolutePath();
                        intent_share.putExtra("path", path);
                }
                startActivity(intent_share);
                InfoDetailActivity.this.overridePendingTransition(R.anim.push_up_in,R.anim.translate_state);
                break;
            case R.id.info_collection_Button:
                // collection info

                collect();
                break;
            case R.id.publish_comment_Button:
                // publish comment
                if (isSending == 0) {
                    publishComment(editText.getText().toString());
                }
                break;
            }
        }

    };

    /**
     * When no user is logged in, the keyboard is hidden and the login screen is started for a
     * result with action "comment". Otherwise the screen switches to compose mode, hiding share
     * and collect and showing the publish button.
     */
    private void edittext(final InputMethodManager inputMethodManager) {
        if (Constants.USER_ID == 0) {

            inputMethodManager.hideSoftInputFromWindow(editText
                    .getWindowToken(), 0); // 隐藏输入法

            Intent intent_edit = new Intent(this, MemberLoginActivity.class);
            intent_edit.putExtra("action", "comment");
            // onActivityResult ignores the request and result codes and only sets canedittext back
            // to true, so the comment box can be tapped again after login returns.
            startActivityForResult(intent_edit, 0);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        } else {
            infoShareButton.setVisibility(View.GONE);
            infoCollectionButton.setVisibility(View.GONE);
            publishCommentButton.setVisibility(View.VISIBLE);            
        }
    }
     
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        canedittext = true;
    }
    
    /**
     * 添加收藏功能
     */
    private void collect() {
        // Here the login screen is started without asking for a result, so canedittext is not
        // affected.
        if (Constants.USER_ID == 0) {
            Intent intent_collect = new Intent(
                    getApplicationContext(), MemberLoginActivity.class);
            intent_collect.putExtra("action", "collect");
            startActivity(intent_collect);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        } else {
            MemberFavoServiceImpl memberFavoService = new MemberFavoServiceImpl(
                    this);
            ReqBodyMemberFavoBean reqBodyMemberFavoBean = new ReqBodyMemberFavoBean();
            // The request key is the result of Encry.md5s applied to the site id text joined with
            // SECKEY.
            reqBodyMemberFavoBean.setKeyValue(Encry.md5s(String.valueOf(Constants.SITE_ID)+Constants.SECKEY));
            reqBodyMemberFavoBean.setSiteId(Constants.SITE_ID);
            reqBodyMemberFavoBean.setUserId(Constants.USER_ID);
            // Favourites are sent with infoType 3, while sharing uses infoType 1 and comments use
            // type 2.
            reqBodyMemberFavoBean.setInfoType(3);
            reqBodyMemberFavoBean.setInfoId(infoBean.getId());
            reqBodyMemberFavoBean.setTitle(infoBean.getTitle());
            memberFavoService.setReqBodyMemberFavoBean(reqBodyMemberFavoBean);
            // The callback reads ret from the response. A value of 0 shows a failure toast. A
            // value of 1 stores the item locally with the current user id, so isCollected finds it
            // later, and switches the icon. Any other value only shows the already-collected tip.
            NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

                @Override
                public void dataLoaded(BaseService baseService) {
                    MemberFavoServiceImpl memberFavoService = (MemberFavoServiceImpl) baseService;
                    int ResultValue = memberFavoService
                            .getRspBodyMemberFavoBean().getRet();
                    if (ResultValue == 0) {
                        Toast.makeText(InfoDetailActivity.this,
                                "收藏失败", Toast.LENGTH_SHORT).show();
                    } else {
                        String tip = "已经收藏";
                        if(ResultValue == 1)
                            {
                            tip = "收藏成功";
                            infoBean.setUserId(Constants.USER_ID);
                            memFavoInfoListService.insert(infoBean);
                            infoCollectionButton.setImageResource(R.drawable.collect_ok);
                        }
                        Toast.makeText(InfoDetailActivity.this, tip, Toast.LENGTH_SHORT).show();
                    }
                }
            };
            netDataLoader.loadData(memberFavoService, dataCallback, 0);
        }
    }

    private RelativeLayout.LayoutParams pbLP;
    private Toast toast;
    private View alertMsgLayout;

    /**
     * An empty comment or a negative wordCountLeft only shows a toast. Otherwise a centered
     * loading view is shown and a type-2 comment request for this item and user is sent, with the
     * result handled in the callback below.
     */
    private void publishComment(String content) {
        if (content == null || "".equals(content)) {
            Toast.makeText(InfoDetailActivity.this,
                    getResources().getString(
                            R.string.pls_input_comment),
                    1000).show();
        } else if (wordCountLeft < 0) {
            Toast.makeText(
                    InfoDetailActivity.this,
                    getResources().getString(
                            R.string.input_count_out), 1000)
                    .show();
        } else {

            try {

                LoadingUI = new LoadingUI(InfoDetailActivity.this, getResources().getString(R.string.comment_publishing));

                pbLP = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
                // The loading view is added to the root layout here and removed first thing in the
                // callback.
                infoDetailLayout.addView(LoadingUI, pbLP);
                // This local loader is separate from the field of the same name, which collect
                // uses.
                NetDataLoader netDataLoader = new NetDataLoader();
                CommentPublishServiceimpl uiService = new CommentPublishServiceimpl(
                        InfoDetailActivity.this);
                ReqBodyCommentBean reqBodyCommentBean = new ReqBodyCommentBean();
                reqBodyCommentBean.setContent(content);
                reqBodyCommentBean.setInfoId(infoBean.getId());
                reqBodyCommentBean.setTitle(infoBean.getTitle());
                reqBodyCommentBean.setType(2);
                reqBodyCommentBean.setUserId(Constants.USER_ID);
                uiService.setReqBodyCommentBean(reqBodyCommentBean);

                NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

                    @Override
                    public void dataLoaded(BaseService baseService) {
                        // Each outcome resets canedittext and isSending and removes the loading
                        // view. A result of 1 means success, 3 means commenting is not allowed and
                        // the screen closes, and any other value means failure.
                        canedittext = true;
                        CommentPublishServiceimpl publishCommentServiceimpl = (CommentPublishServiceimpl) baseService;
                        infoDetailLayout.removeView(LoadingUI);

                        isSending = 0;
                        int result = publishCommentServiceimpl
                                .getResult();
                        if (result == 1) {
                            InfoDetailActivity.this
                                    .setResult(Activity.RESULT_OK);
                            alertMsgLayout = getLayoutInflater()
                                    .inflate(
                                            R.layout.submit_success,
                                            null);
                            msgSucc = (RelativeLayout) alertMsgLayout
                                    .findViewById(R.id.alert_layout);
                            // An alpha of 0 makes this background fully transparent.
                            msgSucc
                                    .setBackgroundColor(Color
                                            .argb(
                                                    0,
                                                    0x00,
                                                    0xff,
                                                    0x00));
                            // The label is refreshed with the count returned by the server, not
                            // the count the screen opened with.
                            String CommentCount = getString(R.string.comment)
                                    + publishCommentServiceimpl
                                            .getcount();
                            textView.setText(CommentCount); // 更新评论数

                            toast = new Toast(
                                    getApplicationContext());
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setView(alertMsgLayout);
                            toast.show();
                            hiddenSubmit();
                        } else if (result == 3)
                        {
                            InfoDetailActivity.this
                                    .setResult(Activity.RESULT_CANCELED);
                            Toast.makeText(
                                    InfoDetailActivity.this,
                                    getResources()
                                            .getString(
                                                    R.string.can_not_publish_comment),
                                    Toast.LENGTH_LONG)
                                    .show();
                            // The screen closes with RESULT_CANCELED, which was set just before.
                            finish();
                        } else {
                            isSending = 0;
                            alertMsgLayout = getLayoutInflater()
                                    .inflate(
                                            R.layout.submit_fail,
                                            null);
                            msgFail = (RelativeLayout) alertMsgLayout
                                    .findViewById(R.id.msg_fail);
                            msgFail
                                    .setBackgroundColor(Color
                                            .argb(
                                                    0,
                                                    0x00,
                                                    0xff,
                                                    0x00));
                            toast = new Toast(
                                    getApplicationContext());
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setView(alertMsgLayout);
                            toast.show();
                            hiddenSubmit();
                        }
                    }
                };
                try {

                    // isSending becomes 1 only after loadData returns. An exception from loadData
                    // is caught and ignored, leaving isSending at 0 and the loading view in place.
                    netDataLoader.loadData(uiService,dataCallback, 0);
                    isSending = 1;
                    AppUtil.hideSoftInput(InfoDetailActivity.this, editText);
                } catch (Exception e) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This leaves compose mode: share and collect are shown again, publish is hidden, and the box
     * is filled with placeholder text. Setting the text fires both watchers, so wordCountLeft is
     * recomputed from the placeholder.
     */
    private void hiddenSubmit() {
        infoShareButton.setVisibility(View.VISIBLE);
        infoCollectionButton.setVisibility(View.VISIBLE);
        publishCommentButton.setVisibility(View.GONE);
        editText.setText("我也说一句");
    }

    /**
     * 监听back键*
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){  
        // The back key always re-enables editing. When the publish button is hidden, it returns
        // 113 and finishes; when it is shown, it only leaves compose mode. The GONE check runs
        // before hiddenSubmit, because running hiddenSubmit first would make one press both leave
        // compose mode and close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            canedittext = true;
            if (publishCommentButton.getVisibility() == View.GONE) {
                InfoDetailActivity.this.setResult(113,
                        intent);
                InfoDetailActivity.this.finish();
               overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_right_out);
            }
            if (publishCommentButton.getVisibility() == View.VISIBLE) {
                hiddenSubmit();
            }
        }
        // Other keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

}
