/*
 * Lets the member edit their own profile and change their head image. The ContactBean comes from
 * the "member" intent extra or, failing that, from MemberServiceImpl.query; initView copies it
 * into the form and wires focus listeners, click listeners and text watchers that show or hide a
 * clear icon beside each field. Tapping the area text opens three chained dialogs (province, then
 * city, then area), each listing DBDaoUtil rows under the id picked in the step before. On "done",
 * checkInput must pass; editDone then writes the fields back into the same bean and sends it
 * through NetDataLoader, and on success stores it locally, returns it as the activity result and
 * broadcasts it. The head image follows its own path: the camera or gallery, then the system crop
 * screen, then an upload in imageToUpload.
 */
package cn.gartenor.ui.member;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.common.Http;
import cn.gartenor.common.ImageUtil;
import cn.gartenor.dataaccess.bean.ContactBean;
import cn.gartenor.dataaccess.db.DBDaoUtil;
import cn.gartenor.protocol.requestBean.ReqBodyMemberChangeBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberEditBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberChangeBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberEditBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.member.MemberChangeServiceImpl;
import cn.gartenor.service.member.MemberEditServiceImpl;
import cn.gartenor.service.member.MemberServiceImpl;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.ImageLoaderUtil;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.OperateUtil;
import cn.evvera.R;
import cn.norvevik.component.LoadingUI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

/**
 * Form state lives in fields shared by the listeners, the dialog callbacks and the network
 * callbacks, all of which run on the activity's UI flow.
 */
public class MemberEditActivity extends BaseActivity {

	private EditText editName;

	private Spinner gender;

	private EditText editTel;

	private EditText editPost;

	private EditText editWeb;

	private EditText editAddr;

	private EditText editCompany;

	private EditText editEmail;

	private TextView editArea;

	/**
	 * Camera output target, created on first use in showChangeHeadPortraitDialog and read again by
	 * onActivityResult when the camera returns.
	 */
	private File tempFile;
	/**
	 * A fixed name, so each capture overwrites the same temporary file.
	 */
	private String tempHeadName = "memberTemp.png";

	private ImageView headIcon, clearName, clearPost, clearCompany, clearTel,
			clearWeb, clearEmail, clearAddr;

	/**
	 * Created in onCreate and replaced with a new instance on every head image upload.
	 */
	private NetDataLoader netDataLoader;

	private DBDaoUtil dbDao;
	/**
	 * Empty means no full province, city and area choice is pending; editDone copies the region
	 * only when this is non-empty.
	 */
	private String areaName = "";
	private String provinceName;
	private String cityName;
	/**
	 * Ids returned by dbDao.queryByName, used as the parent id when listing the next level.
	 */
	private int provinceId;
	private int cityId;
	/**
	 * Kept across openings of the province dialog so it opens with the last chosen or matched row
	 * checked.
	 */
	private int provinceIndex; 
	/**
	 * The bean being edited; editDone and imageToUpload change it in place and then send or
	 * persist it.
	 */
	private ContactBean contact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("Activity", this.getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_edit);
		// The caller may pass the contact directly; otherwise the locally stored member is loaded.
		contact = (ContactBean) getIntent().getSerializableExtra("member");
		if (contact == null) {
			MemberServiceImpl service = new MemberServiceImpl(
					MemberEditActivity.this);
			contact = service.query();
		}
		netDataLoader = new NetDataLoader();
		dbDao = new DBDaoUtil(MemberEditActivity.this);
		// initView runs before the empty-bean fallback below and skips filling when contact is
		// null, so with no stored member the form starts blank.
		initView();
		if (contact == null) {
			contact = new ContactBean();
		}
	}

	private void initView() {
		editName = (EditText) findViewById(R.id.contact_edit_name);
		gender = (Spinner) findViewById(R.id.contact_edit_gender);
		editPost = (EditText) findViewById(R.id.contact_edit_post);
		editCompany = (EditText) findViewById(R.id.contact_edit_company);
		editTel = (EditText) findViewById(R.id.contact_edit_tel);
		// Numeric input only, which matches the plain length check in checkInput.
		editTel.setInputType(InputType.TYPE_CLASS_NUMBER);
		editWeb = (EditText) findViewById(R.id.contact_edit_web);
		editEmail = (EditText) findViewById(R.id.contact_edit_email);
		editArea = (TextView) findViewById(R.id.contact_edit_area);
		// The area TextView acts as a button that starts the province, city and area dialogs.
		editArea.setOnClickListener(clickListener);
		editAddr = (EditText) findViewById(R.id.contact_edit_addr);

		headIcon = (ImageView) findViewById(R.id.contact_edit_headimg);
		if (contact != null) {
			editName.setText(contact.getUserName());
			editPost.setText(contact.getPost());
			editCompany.setText(contact.getCompanyName());
			editTel.setText(contact.getTel());
			if (contact.getUrl().contains("http://")) {
				editWeb.setText(contact.getUrl());
			} else {
				editWeb.setText("http://" + contact.getUrl());
			}
			editEmail.setText(contact.getEmail());
			// Seeding these from the stored contact lets editDone write back the existing region
			// when the user never opens the dialogs.
			provinceName = contact.getProvince();
			cityName = contact.getCity();
			areaName = contact.getArea();
			// The leading "" makes the expression string concatenation of the three parts.
			editArea.setText("" + contact.getProvince() + contact.getCity()
					+ contact.getArea());
			editAddr.setText(contact.getAddr());

			// The image is loaded only for a non-empty URL; otherwise the layout's default image
			// stays.
			if (contact.getImgUrl() != null && !contact.getImgUrl().equals("")) {
				ImageLoaderUtil.instance.setImageDrawable(contact.getImgPath(),
						contact.getImgUrl(), headIcon, true);
			}
			// Gender 1 selects spinner row 0 and any other value selects row 1; editDone maps back
			// by the selected row's text, so the spinner entries must keep this order.
			if (contact.getGender() == 1) {
				gender.setSelection(0);
			} else {
				gender.setSelection(1);
			}
		}

		editName.setOnFocusChangeListener(focusChangeListener);
		editPost.setOnFocusChangeListener(focusChangeListener);
		editCompany.setOnFocusChangeListener(focusChangeListener);
		editTel.setOnFocusChangeListener(focusChangeListener);
		editWeb.setOnFocusChangeListener(focusChangeListener);
		editEmail.setOnFocusChangeListener(focusChangeListener);
		editAddr.setOnFocusChangeListener(focusChangeListener);

		headIcon.setOnClickListener(clickListener);
		findViewById(R.id.contact_edit_back).setOnClickListener(clickListener);
		findViewById(R.id.contact_edit_done).setOnClickListener(clickListener);

		clearName = (ImageView) findViewById(R.id.contact_edit_clear_name);
		clearPost = (ImageView) findViewById(R.id.contact_edit_clear_post);
		clearCompany = (ImageView) findViewById(R.id.contact_edit_clear_company);
		clearTel = (ImageView) findViewById(R.id.contact_edit_clear_tel);
		clearWeb = (ImageView) findViewById(R.id.contact_edit_clear_web);
		clearEmail = (ImageView) findViewById(R.id.contact_edit_clear_email);
		clearAddr = (ImageView) findViewById(R.id.contact_edit_clear_addr);

		// All clear icons start hidden; the focus listener and the watchers reveal them later.
		clearName.setVisibility(View.GONE);
		clearPost.setVisibility(View.GONE);
		clearCompany.setVisibility(View.GONE);
		clearTel.setVisibility(View.GONE);
		clearWeb.setVisibility(View.GONE);
		clearEmail.setVisibility(View.GONE);
		clearAddr.setVisibility(View.GONE);

		clearName.setOnClickListener(clickListener);
		clearPost.setOnClickListener(clickListener);
		clearCompany.setOnClickListener(clickListener);
		clearTel.setOnClickListener(clickListener);
		clearWeb.setOnClickListener(clickListener);
		clearEmail.setOnClickListener(clickListener);
		clearAddr.setOnClickListener(clickListener);
		// Watchers are added after the fields have been filled above, so the initial setText calls
		// do not show the clear icons.
		addWatcher();
	}

	/**
	 * 选择省份
	 */
	private void selectProvinceDialog() {
		// Parent id 0 lists the provinces; the same query with a chosen id lists that row's
		// children.
		final List<String> names = dbDao.queryData(0);
		
		String province = contact.getProvince();
		
		// Finds the stored province's position; if it is absent, provinceIndex keeps its earlier
		// value (0 at first).
		if(names!=null){
			for (int j = 0; j < names.size(); j++) {
				
				String name = names.get(j);
				
				if(name.equals(province)){
					provinceIndex = j;
				}
			}
		}
		

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.select_dialog_singlechoice, names);
		
	    // Any index above zero is kept; otherwise the first row is checked.
	    int temp  = (provinceIndex>0 ? provinceIndex :0 );
		
		dialog.setSingleChoiceItems(adapter, temp, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Picking a province resets areaName, so leaving the chain before the area step
				// keeps the stored region in editDone.
				provinceName = names.get(which);
				provinceIndex=which;
				areaName = "";
				// The id of the chosen name becomes the parent id for the city list.
				provinceId = dbDao.queryByName(0,provinceName);
				dialog.cancel();
				// The city dialog opens straight away; the chain continues only through these
				// click callbacks.
				selectCityDialog();
			}
		}).setTitle("省份").show();
	}

	/**
	 * 选择城市
	 */
	private void selectCityDialog() {
		// Children of the chosen province; the first row is checked by default.
		final List<String> names = dbDao.queryData(provinceId);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_singlechoice, names);
		dialog.setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cityName = names.get(which);
				// The city id becomes the parent id for the area list.
				cityId = dbDao.queryByName(provinceId, cityName);
				dialog.cancel();
				selectAreaDialog();
			}
		}).setTitle("城市").show();
	}

	/**
	 * 选择地区
	 */
	private void selectAreaDialog() {
		// Children of the chosen city.
		final List<String> names = dbDao.queryData(cityId);

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_singlechoice, names);
		dialog.setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only this last step sets areaName, which completes the pick for editDone.
				areaName = names.get(which);
				dialog.cancel();
				// The displayed text changes only after all three levels have been chosen.
				editArea.setText(provinceName + cityName + areaName);
			}
		}).setTitle("地区").show();
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, which gets focus and a long
	 * toast; company and area are not checked.
	 */
	private boolean checkInput() {
		boolean isOk = true;
		if (editName.getText().toString() == null
				|| editName.getText().toString().trim().equals("")) {
			editName.requestFocus();
			Toast.makeText(MemberEditActivity.this,
					getResources().getString(R.string.empty_name),
					Toast.LENGTH_LONG).show();
			isOk = false;
		} else if (editPost.getText().toString() == null
				|| editPost.getText().toString().trim().equals("")) {
			editPost.requestFocus();
			Toast.makeText(MemberEditActivity.this,
					getResources().getString(R.string.empty_post),
					Toast.LENGTH_LONG).show();
			isOk = false;
		} else if (editTel.getText().toString().length() < 7
				|| editTel.getText().toString().length() > 14) {
			editTel.requestFocus();
			Toast.makeText(MemberEditActivity.this,
					getResources().getString(R.string.wrong_tel),
					Toast.LENGTH_LONG).show();
			isOk = false;
		} else if (editEmail.getText().toString() == null
				|| editEmail.getText().toString().equals("")
				|| !editEmail.getText().toString().contains("@")) {
			editEmail.requestFocus();
			Toast.makeText(MemberEditActivity.this,
					getResources().getString(R.string.wrong_email),
					Toast.LENGTH_LONG).show();
			isOk = false;
		} else if (editWeb.getText().toString() == null
				|| editWeb.getText().toString().trim().equals("")) {
			editWeb.requestFocus();
			Toast.makeText(MemberEditActivity.this,
					getResources().getString(R.string.empty_web),
					Toast.LENGTH_LONG).show();
			isOk = false;
		} else if (editAddr.getText().toString() == null
				|| editAddr.getText().toString().trim().equals("")) {
			editAddr.requestFocus();
			Toast.makeText(MemberEditActivity.this,
					getResources().getString(R.string.empty_addr),
					Toast.LENGTH_LONG).show();
			isOk = false;
		}
		return isOk;
	}

	/**
	 * Shared by the seven edit fields; a field's clear icon is visible only while that field has
	 * focus and holds text, and it is hidden when focus leaves.
	 */
	View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()) {
			case R.id.contact_edit_name:
				if (editName.hasFocus()
						&& editName.getText().toString().length() > 0) {
					clearName.setVisibility(View.VISIBLE);
				} else {
					clearName.setVisibility(View.GONE);
				}
				break;
			case R.id.contact_edit_post:
				if (editPost.hasFocus()
						&& editPost.getText().toString().length() > 0) {
					clearPost.setVisibility(View.VISIBLE);
				} else {
					clearPost.setVisibility(View.GONE);
				}
				break;
			case R.id.contact_edit_company:
				if (editCompany.hasFocus()
						&& editCompany.getText().toString().length() > 0) {
					clearCompany.setVisibility(View.VISIBLE);
				} else {
					clearCompany.setVisibility(View.GONE);
				}
				break;
			case R.id.contact_edit_tel:
				if (editTel.hasFocus()
						&& editTel.getText().toString().length() > 0) {
					clearTel.setVisibility(View.VISIBLE);
				} else {
					clearTel.setVisibility(View.GONE);
				}
				break;
			case R.id.contact_edit_email:
				if (editEmail.hasFocus()
						&& editEmail.getText().toString().length() > 0) {
					clearEmail.setVisibility(View.VISIBLE);
				} else {
					clearEmail.setVisibility(View.GONE);
				}
				break;

			case R.id.contact_edit_addr:
				if (editAddr.hasFocus()
						&& editAddr.getText().toString().length() > 0) {
					clearAddr.setVisibility(View.VISIBLE);
				} else {
					clearAddr.setVisibility(View.GONE);
				}
				break;
			case R.id.contact_edit_web:
				if (editWeb.hasFocus()
						&& editWeb.getText().toString().length() > 0) {
					clearWeb.setVisibility(View.VISIBLE);
				} else {
					clearWeb.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	/**
	 * Handles the back and done buttons, the head image, the area text and each clear icon,
	 * dispatched by view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.contact_edit_back:
				// The keyboard is hidden before finishing so it does not remain over the previous
				// screen.
				OperateUtil.hideKeyboard(MemberEditActivity.this);
				MemberEditActivity.this.finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
				break;
			case R.id.contact_edit_done:
				// editDone runs only when validation passes; failed checks already showed their
				// own toast.
				if (checkInput()) {
					OperateUtil.hideKeyboard(MemberEditActivity.this);
					editDone();
				}
				break;
			case R.id.contact_edit_headimg:
				showChangeHeadPortraitDialog();
				break;

			case R.id.contact_edit_clear_name:
				editName.setText("");
				break;
			case R.id.contact_edit_clear_post:
				editPost.setText("");
				break;
			case R.id.contact_edit_clear_company:
				editCompany.setText("");
				break;
			case R.id.contact_edit_clear_mobile:
				editTel.setText("");
				break;
			case R.id.contact_edit_clear_tel:
				editTel.setText("");
				break;
			case R.id.contact_edit_clear_email:
				editEmail.setText("");
				break;
			// Starts the three-step region pick.
			case R.id.contact_edit_area:
				selectProvinceDialog();
				break;
			case R.id.contact_edit_clear_addr:
				editAddr.setText("");
				break;
			case R.id.contact_edit_clear_web:
				editWeb.setText("");
				break;
			}
		}
	};

	/**
	 * Each field gets its own watcher, paired with that field's clear icon.
	 */
	private void addWatcher() {
		editName.addTextChangedListener(watcherName);
		editPost.addTextChangedListener(watcherPost);
		editCompany.addTextChangedListener(watcherCompany);
		editTel.addTextChangedListener(watcherMobile);
		editWeb.addTextChangedListener(watcherWeb);
		editEmail.addTextChangedListener(watcherEmail);
		editAddr.addTextChangedListener(watcherAddr);
	}

	/**
	 * Shows the name clear icon whenever the text is non-empty and hides it when emptied, for
	 * example after its clear icon sets "".
	 */
	TextWatcher watcherName = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.toString().length() == 0) {
				clearName.setVisibility(View.GONE);
			} else {
				clearName.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	TextWatcher watcherPost = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.toString().length() == 0) {
				clearPost.setVisibility(View.GONE);
			} else {
				clearPost.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	TextWatcher watcherCompany = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.toString().length() == 0) {
				clearCompany.setVisibility(View.GONE);
			} else {
				clearCompany.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	/**
	 * Attached to editTel, so it drives the tel clear icon.
	 */
	TextWatcher watcherMobile = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.toString().length() == 0) {
				clearTel.setVisibility(View.GONE);
			} else {
				clearTel.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	TextWatcher watcherWeb = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.toString().length() == 0) {
				clearWeb.setVisibility(View.GONE);
			} else {
				clearWeb.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	TextWatcher watcherEmail = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.toString().length() == 0) {
				clearEmail.setVisibility(View.GONE);
			} else {
				clearEmail.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	TextWatcher watcherAddr = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.toString().length() == 0) {
				clearAddr.setVisibility(View.GONE);
			} else {
				clearAddr.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 编辑
	 */
	private void editDone() {
		// A loading overlay is added to the window's decor view and removed in the network
		// callback.
		final LoadingUI loadingUI = new LoadingUI(this, getResources()
				.getString(R.string.loading_tip));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		loadingUI.setLayoutParams(params);
		final FrameLayout loadingLayout = (FrameLayout) getWindow()
				.getDecorView();
		loadingLayout.addView(loadingUI);

		final MemberEditServiceImpl editService = new MemberEditServiceImpl(
				MemberEditActivity.this);
		ReqBodyMemberEditBean request = new ReqBodyMemberEditBean();
		// The key value is Encry.md5s of the site id joined with Constants.SECKEY, the same form
		// imageToUpload uses.
		request.setKeyValue(Encry.md5s(Constants.SITE_ID + Constants.SECKEY));
		request.setSiteId(Constants.SITE_ID);
		// Form values are copied into contact before the request, so the bean holds the edited
		// values even if the server rejects them.
		contact.setUserName(editName.getText().toString());
		// The selected row's text is compared with a fixed label: a match stores 1, anything else
		// stores 0, the reverse of the mapping in initView.
		if (gender.getSelectedItem().toString().equals("先生"))
			contact.setGender(1);
		else
			contact.setGender(0);

		contact.setPost(editPost.getText().toString());
		contact.setEmail(editEmail.getText().toString());
		contact.setCompanyName(editCompany.getText().toString());

		contact.setTel(editTel.getText().toString());
		contact.setUrl(editWeb.getText().toString());
		// Province, city and area are copied together, and only when areaName is non-empty.
		// areaName comes from the stored contact or the final area dialog; picking a province
		// clears it, so an unfinished pick keeps the stored province, city and area.
		if (!areaName.equals("")) {
			contact.setProvince(provinceName);
			contact.setCity(cityName);
			contact.setArea(areaName);
		}

		// The whole bean, including fields this form does not show, goes into the request.
		contact.setAddr(editAddr.getText().toString());
		request.setContact(contact);
		editService.setReqBodyMemberEditBean(request);

		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				RspBodyMemberEditBean response = editService
						.getRspBodyMemberEditBean();
				// A null response shows nothing, but the overlay is still removed below.
				if (response != null) {
					// Return code 1 means success; any other code shows an error toast and keeps
					// the screen open.
					if (response.getRet() == 1) {
						// The local member record is updated only after the server accepts the
						// change.
						editService.updateMember(contact);
						// One intent serves as the activity result and as a broadcast limited by
						// setPackage to this app's package.
						Intent data = new Intent("com.huazhong.action.edit.ok");
						data.putExtra("member", contact);
						data.setPackage(getPackageName());
						setResult(RESULT_OK, data);
						MemberEditActivity.this.sendBroadcast(data);
						MemberEditActivity.this.finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);
					} else {
						Toast.makeText(getApplicationContext(), "信息有误!",
								Toast.LENGTH_SHORT).show();
					}
				}
				// Runs for every response, so the overlay is never left on screen.
				loadingLayout.removeView(loadingUI);
			}
		};
		netDataLoader.loadData(editService, dataCallback, 0);
	}

	private void imageToUpload(final Bitmap bitmap) {
		// Each upload uses a new loader instance.
		netDataLoader = new NetDataLoader();
		final MemberChangeServiceImpl mv = new MemberChangeServiceImpl(
				MemberEditActivity.this);
		ReqBodyMemberChangeBean reqBodyMemberFavoBean = mv
				.getReqBodyMemberFavoBean();
		reqBodyMemberFavoBean.setKeyValue(Encry.md5s(Constants.SITE_ID
				+ Constants.SECKEY));
		reqBodyMemberFavoBean.setSiteId(Constants.SITE_ID);
		reqBodyMemberFavoBean.setUserId(contact.getUserId());
		reqBodyMemberFavoBean.setEdition(1);
		// 50 * 1024 is only the starting buffer size; the stream grows as needed.
		ByteArrayOutputStream baOut = new ByteArrayOutputStream(50 * 1024);

		byte[] data = null;
		// Http.imageContentToUpload writes the request body for the bitmap into baOut, which then
		// becomes the raw data handed to the service.
		try {
			Http.imageContentToUpload(baOut, bitmap);
			data = baOut.toByteArray();
			baOut.close();
		} catch (Exception e) {
		}
		mv.setData(data);

		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				RspBodyMemberChangeBean response = mv
						.getRspBodyMemberFavoBean();
				// On success the returned URL is stored in contact, persisted through mv and sent
				// as the result and broadcast.
				if (response != null && response.getRet() == 1) {
					contact.setImgUrl(response.getUrl());
					mv.updateMember(contact);
					Intent data = new Intent("com.huazhong.action.up.headicon");
					data.putExtra("url", response.getUrl());
					MemberEditActivity.this.setResult(RESULT_OK, data);
					MemberEditActivity.this.sendBroadcast(data);

					// Scales the upload to the current drawable's width; for example, a 96 px wide
					// drawable and a 128 px crop give 0.75.
					float scale = (float) headIcon.getDrawable()
							.getIntrinsicWidth() / (float) bitmap.getWidth();
					// If zooming fails the old image stays, but the success toast is still shown.
					try {
						Bitmap bitmapDes = ImageUtil.zoomImage(bitmap,
								scale);
						headIcon.setImageBitmap(bitmapDes);
					} catch (Exception e) {
					}
					Toast.makeText(getApplicationContext(), "头像修改成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "头像修改失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		netDataLoader.loadData(mv, dataCallback, 0);
	}

	/**
	 * Request codes that tell onActivityResult which step has returned: camera, gallery or crop.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 101;
	private static final int PHOTO_REQUEST_GALLERY = 102;
	private static final int CROP_PHOTO = 103;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored in every step.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_REQUEST_CAMERA:
				// The camera wrote to tempFile through EXTRA_OUTPUT, so the returned intent is not
				// read.
				cropPhoto(Uri.fromFile(tempFile));
				break;
			case PHOTO_REQUEST_GALLERY:
				if (data != null) {
					// The gallery returns the picked image's URI in the intent data.
					cropPhoto(data.getData());
				}
				break;
			case CROP_PHOTO:
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						// The crop intent asked for return-data, so the cropped bitmap arrives
						// under "data" in the extras.
						Bitmap photo = extras.getParcelable("data");
						if (photo != null) {
							imageToUpload(photo);
						}
					}
				}
				break;
			}
		}
	}

	private void showChangeHeadPortraitDialog() {

		// The order of these entries matches cases 0, 1 and 2 below.
		final String[] items = {
				getResources().getString(R.string.hp_camera),
				getResources().getString(R.string.hp_album),
				getResources().getString(R.string.hp_cancel) };
		AlertDialog.Builder builder = new AlertDialog.Builder(MemberEditActivity.this)
				.setTitle(getResources().getString(R.string.content_option))
				.setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int item) {
						// OperateUtil.sureTempPath runs before any option is handled, including
						// cancel.
						OperateUtil.sureTempPath();
						switch (item) {
						case 0:
							// 拍照
							Intent intentCamera = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The file is created once and reused, so later captures write to the
							// same path.
							if (tempFile == null) {
								tempFile = new File(Constants.SDCARD_PATH
										+ Constants.PATH_TEMP, tempHeadName);
							}
							intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(tempFile));
							startActivityForResult(intentCamera,
									PHOTO_REQUEST_CAMERA);
							break;
						case 1:
							// 相册
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								if (tempFile == null) {
									tempFile = new File(
											Constants.SDCARD_PATH
													+ Constants.PATH_TEMP,
											tempHeadName);
								}

								Intent intentGallery = new Intent(
										Intent.ACTION_PICK);
								intentGallery.setDataAndType(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
								startActivityForResult(intentGallery,
										PHOTO_REQUEST_GALLERY);
							} else {
								Toast.makeText(
										getApplicationContext(),
										getResources()
												.getString(R.string.no_sdcard),
										Toast.LENGTH_SHORT).show();
							}
							break;
						case 2:
							// 取消
							dialog.cancel();
							break;
						}
					}
				});
		AlertDialog alert = builder.show();
		// Tapping outside the dialog also closes it.
		alert.setCanceledOnTouchOutside(true);

	}

	/**
	 * Sends the image to the system crop screen for a square 128 by 128 result, delivered back to
	 * onActivityResult under CROP_PHOTO.
	 */
	public void cropPhoto(Uri uri) {
		try {
			final Intent intent = new Intent("com.android.camera.action.CROP"); // 调用Android系统自带的一个图片剪裁页面
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true"); // 进行修剪
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", 128);
			intent.putExtra("outputY", 128);
			intent.putExtra("scale", true);
			// The cropped bitmap comes back inside the result intent, not as a file.
			intent.putExtra("return-data", true);
			startActivityForResult(intent, CROP_PHOTO);
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
	}
}
