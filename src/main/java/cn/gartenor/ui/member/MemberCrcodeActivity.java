/*
 * Shows a member's card and a QR code that encodes their details as a MECARD string, with a button
 * to save the code as a PNG. The contact comes from the "member" extra. Without it, info stays
 * null and makeQrImage returns early, leaving the image empty. makeQrImage encodes into a 350×350
 * matrix using UTF-8 and copies each module into an opaque black or white pixel. saveQrImage
 * writes the displayed bitmap to the app folder on external storage, named after the contact id.
 */
package cn.gartenor.ui.member;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.ContactBean;
import cn.gartenor.util.Constants;
import cn.gartenor.util.ImageLoaderUtil;
import cn.evvera.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

public class MemberCrcodeActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton, headIcon, saveButton, qrcodeImage;

	private TextView name, post, company;

	/**
	 * Both sizes set the encoded matrix and the bitmap; the stride passed to setPixels is written
	 * as 350 and has to equal QR_WIDTH.
	 */
	private static final int QR_WIDTH = 350;
	private static final int QR_HEIGHT = 350;


	private ContactBean contact;
	private String info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("Activity",this.getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crcode_card);
		contact = (ContactBean) getIntent().getSerializableExtra("member");

		name = (TextView) findViewById(R.id.crcode_card_name);
		post = (TextView) findViewById(R.id.crcode_card_post);
		company = (TextView) findViewById(R.id.crcode_card_company);
		if (contact != null) {
			if (contact.getImgUrl() != null && !contact.getImgUrl().equals("")) {
				headIcon = (ImageView) findViewById(R.id.crcode_card_icon);
				ImageLoaderUtil.instance.setImageDrawable(contact.getImgPath(), contact.getImgUrl(), headIcon, true);
			}
			name.getPaint().setFakeBoldText(true);
			name.setText(contact.getUserName());
			post.setText(contact.getPost());
			company.setText(contact.getCompanyName());

			// The address joins province, city, area and addr with no separator, and string
			// concatenation writes any null field as the text null.
			info = "MECARD:N:" + contact.getUserName() + ";ORG:" + contact.getCompanyName() + ";TIL:"
					+ contact.getPost() + ";TEL:" + contact.getTel() + ";EMAIL:" + contact.getEmail() + ";ADR:"
					+ contact.getProvince() + contact.getCity() + contact.getArea() + contact.getAddr();
		}

		backButton = (ImageView) findViewById(R.id.crcode_card_back);
		backButton.setOnClickListener(this);
		saveButton = (ImageView) findViewById(R.id.crcode_card_save);
		saveButton.setOnClickListener(this);

		qrcodeImage = (ImageView) findViewById(R.id.crcode_card_image);
		makeQrImage(qrcodeImage, info);
	}

	public void makeQrImage(ImageView qrcodeImage, String text) {
		try {
			QRCodeWriter writer = new QRCodeWriter();
			// Null or empty text returns before encoding, leaving the ImageView as it was.
			if (text == null || "".equals(text) || text.length() < 1) {
				return;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// UTF-8 lets non-ASCII names, such as Chinese, encode correctly.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// A WriterException is caught and ignored, which leaves the image blank.
			BitMatrix bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (bitMatrix.get(x, y)) {
						// Pixels are stored row by row at y*width+x, so module (2,1) lands at
						// index 352.
						pixels[y * QR_WIDTH + x] = 0xff000000;
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, 350, 0, 0, QR_WIDTH, QR_HEIGHT);
			qrcodeImage.setImageBitmap(bitmap);
		} catch (WriterException e) {
		}
	}

	private void saveQrImage() {
		if (contact == null) {
			return;
		}
		// The name is built from the contact id, for example qrcode_7.png; an existing file with
		// that name is deleted and created again.
		File file = new File(Constants.SDCARD_PATH + Constants.PATH_APP + "qrcode_" + contact.getId() + ".png");
		try {
			if (file.exists()) {
				file.delete();
			}

			// The folder is created first, because createNewFile needs the parent directory to
			// exist.
			File path = new File(Constants.SDCARD_PATH + Constants.PATH_APP);
			if (!path.exists()) {
				path.mkdirs();
			}

			file.createNewFile();
			BufferedOutputStream bufferOS = new BufferedOutputStream(new FileOutputStream(file));
			// The bitmap saved is the one currently shown, which is the bitmap makeQrImage set.
			BitmapDrawable bmDrawable = (BitmapDrawable) qrcodeImage.getDrawable();
			// PNG is lossless, so the quality value 100 has no effect.
			bmDrawable.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, bufferOS);
			bufferOS.flush();
			bufferOS.close();
			// Any exception before this line ends the save silently, without the toast.
			showToast("二维码图像已保存");
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.crcode_card_save:
			saveQrImage();
			break;
		case R.id.crcode_card_back:
			finish();
			// Back slides out with push_left_in/push_right_out.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		}
	}

	private void showToast(String textTip) {
		Toast.makeText(this, textTip, Toast.LENGTH_LONG).show();
	}
}
