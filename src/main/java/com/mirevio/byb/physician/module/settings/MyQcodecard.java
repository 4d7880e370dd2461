/*
 * Shows the doctor's QR business card. initUI sets the layout and binds the image view. initData
 * then reads the stored qr_code value from the doctor_preference store, appends it to a fixed
 * registration URL and encodes that URL into a QR bitmap for the image. If no code is stored, it
 * only asks the user to log in again.
 */
package com.mirevio.byb.physician.module.settings;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.UIUtil;
import com.google.zxing.WriterException;
import com.zxing.encoding.EncodingHandler;

public class MyQcodecard extends BaseAct_inclTop {

	private ImageView qrImageView;
	private String qrcodecard;
	private Bitmap qrBitmap ;
	private String baseURl="http://www.clinic.example/webapp/patient.php?page=regist&doctor_id=";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initUI must run first, because initData writes into the image view that initUI binds.
		initUI();
		initData();
	}

	private void initUI() {
		setContentView(R.layout.act_myqrcodecard);
		initNavbar();
		setTitle("二维码名片");
		setBtnAction(0, backClickListener);

		qrImageView = (ImageView) findViewById(R.id.qrcodecard);

	}

	private void initData() {
		SharedPreferences sharePref = getSharedPreferences("doctor_preference", MODE_PRIVATE);
		if(TextUtils.isEmpty(sharePref.getString("qr_code",""))){
			UIUtil.showToast(this, "请退出重新登录");
		} else{
			qrcodecard= baseURl+sharePref.getString("qr_code","");
			try {
				// Encodes at size 150. On WriterException the stack trace is printed and qrBitmap
				// stays null, so the image view receives no bitmap.
				qrBitmap = EncodingHandler.createQRCode(qrcodecard, 150);
			} catch (WriterException e) {
				e.printStackTrace();
			}
			qrImageView.setImageBitmap(qrBitmap);
		}

	}


	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();

		}
	};
}
