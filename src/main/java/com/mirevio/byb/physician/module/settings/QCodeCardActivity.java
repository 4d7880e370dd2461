/*
 * Shows the signed-in doctor's QR-code business card and lets the user share it or save it to the
 * gallery. On create, the activity registers with EventBus and reads the doctor profile from
 * shared preferences by user id. If the profile is missing, it fetches and caches it first. After
 * a short delay it fills in the name, role and hospital, then builds the QR code from a share URL
 * that comes from preferences or from the server. The share button opens a panel activity, and the
 * chosen entry comes back as a PanelToolSelectEvent, which shares to WeChat or saves a screenshot
 * followed by a media scan.
 */
package com.mirevio.byb.physician.module.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdetec.share.commons.ShareBusiness;
import com.evdetec.share.commons.ShareData;
import com.dw.qlib.network.JParserGeneral;
import com.dw.qlib.util.UtilUI;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.PanelToolActivity;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.event.PanelToolSelectEvent;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.user.Doctor;
import com.mirevio.byb.physician.module.application.AppDctr;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.alnedex.common.utility.CommonUtility;
import com.zxing.encoding.EncodingHandler;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;

import org.json.JSONObject;

public class QCodeCardActivity extends BaseAct_inclTop {

	/**
	 * Not read by any method in this class; saved cards go through MediaStore in takeShot instead.
	 */
	private static final String FILE_PATH = "/mnt/sdcard/card.jpg";
	private LinearLayout mLayout;
	/**
	 * 网络图片的路径
	 */
	private String picUrl;
	private TextView tv_name, tv_type, tv_address;
	/** 二维码背景 */
	private RelativeLayout rl_qrcode_bg;
	String user_id;
	String mTicket;
	String mType;
	String mDoctorName;
	private Doctor mDoctor;
	ShareBusiness mShareBusiness;
	private FrameLayout qrImageView;
	protected ProgressDialog mDialog;
	/**
	 * The template needs exactly six %s placeholders, because onEvent passes exactly six arguments
	 * to String.format.
	 */
	String mTargetUrl = "http://www.doctor-card.example/m/doctor_share.php?t=%s&v=%s&n=%s&h=%s&d=%s&z=%s";
	/**
	 * Indexed by the doctor's role code minus one, so role "1" maps to index 0 and role "7" to
	 * index 6. A non-numeric code, or one outside 1 to 7, throws in initData.
	 */
	private String[] roleNames = { "医生", "临床营养师", "公共营养师", "心理咨询师", "运动咨询师", "教育师", "护士" };

	private Bitmap qrBitmap;
	/**
	 * Side length in pixels of both the QR bitmap and its FrameLayout, read from rl_qrcode_bg's
	 * width when buildQRCode runs; that width is 0 before the layout has been measured.
	 */
	private int mWidth;

	private String mShareUrl;
	String filePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets the panel activity's PanelToolSelectEvent reach onEvent; it is paired
		// with unregister in onDestroy.
		EventBus.getDefault().register(this);
		mShareBusiness = new ShareBusiness(this);
		setContentView(R.layout.act_myqrcodecard);
		initUI();
	}

	private void initUI() {
		initNavbar();
		setTitle("二维码名片");
		setBtnAction(0, backClickListener);
		setBtnText(1, "分享");
		setBtnAction(1, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(QCodeCardActivity.this, PanelToolActivity.class);
				String[] resource = getResources().getStringArray(R.array.share_qrcode_array);
				intent.putExtra("panel_array", resource);
				startActivity(intent);
			}
		});
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(false);
		qrImageView = (FrameLayout) findViewById(R.id.fl_qrcoder);// 生成的二维码
		mLayout = (LinearLayout) findViewById(R.id.ll_pic);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_address = (TextView) findViewById(R.id.tv_address);
		rl_qrcode_bg = (RelativeLayout) findViewById(R.id.rl_qrcode_bg);

		// The profile cache key is per user, for example "doctorJson_42". Without a stored id
		// nothing loads and the QR code is never built.
		user_id = mSharePreferences.getSharedValue("id", null);
		if (!TextUtils.isEmpty(user_id)) {
			String doctorJson = mSharePreferences.getSharedValue("doctorJson_" + user_id, null);
			if (!TextUtils.isEmpty(doctorJson)) {
				mDoctor = JParserGeneral.gson.fromJson(doctorJson, Doctor.class);
				initData(); // 获取本地数据
			} else {
				getDoctorInfo(); // 获取本地数据为空就调用接口重新获取
			}
		} else {
			UIUtil.showToast(QCodeCardActivity.this, "医生ID丢失");
		}
	}

	/**
	 * 设置数据
	 */
	private void initData() {

		// buildQRCode reads rl_qrcode_bg's width, which stays 0 until layout has run. Posting with
		// a 200 ms delay lets the first layout pass run before that read.
		new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						mDoctorName = mSharePreferences.getSharedValue("doctor_name", "");
						tv_name.setText(mDoctorName);
						// A role of "2" gives roleNames[1]; an empty role leaves the type text
						// blank.
						mType = !TextUtils.isEmpty(mDoctor.getRole()) ? roleNames[Integer.parseInt(mDoctor.getRole()) - 1]
								: "";
						tv_type.setText(mType);
						// Hospital and department are joined by two spaces; string concatenation
						// turns a null field into the text "null".
						String department = mDoctor.getHospital() + "  " + mDoctor.getDepartment();
						tv_address.setText(department);
						mTicket = mSharePreferences.getSharedValue("weixin_rcode_ticket_"
								+ user_id, "");
						mShareUrl = mSharePreferences.getSharedValue("weixin_rcode_share_url_"
								+ user_id, "");
						// The share URL is cached per user. On a cache miss the server is queried
						// and HdlUpdateUI builds the code. With no network, no code is built.
						if (TextUtils.isEmpty(mShareUrl)) {// 获取二维码对应的URL
							if (NetWorkUtil.isconnect(QCodeCardActivity.this)) {
								NetWorkBusiness.getDataSync(true, QCodeCardActivity.this, NetWorkBusiness.query_weixin_qr_code, new HdlUpdateUI());
							} else {
								UIUtil.showToast(QCodeCardActivity.this, "无可用网络,二维码生成失败");
							}
						} else {
							buildQRCode(mShareUrl); // 使用本地保存的URL生成二维码
						}
					}
				}, 200);

	}

	/**
	 * 数据构建二维码
	 * */
	private void buildQRCode(String url) {

		try {
			WindowManager wm = getWindowManager();
			int width = wm.getDefaultDisplay().getWidth();
			Log.e("width", "width:" + width);
			mWidth = rl_qrcode_bg.getWidth();
			Log.e("mark", "mWidth:" + mWidth);
			// The QR bitmap is square with side mWidth, so it matches the FrameLayout size that
			// setBitMap applies.
			qrBitmap = EncodingHandler.createQRCode(url, mWidth);
			// The avatar falls back to the "doctor_Image" preference for this user. Both branches
			// set the QR bitmap, but only the avatar branch also loads the picture into the card's
			// image view, using the default avatar as placeholder.
			picUrl = mDoctor.getAvatar();
			if (TextUtils.isEmpty(picUrl)) {
				picUrl = mSharePreferences.getSharedValue("doctor_Image" + user_id, "");
			}
			Log.e("mark", "picUrl:" + picUrl);
			if (!TextUtils.isEmpty(picUrl)) {
				setBitMap(qrBitmap);
				ImageView qrcodecardImageView = (ImageView) findViewById(R.id.qrcodecard);
				ImageLoader.getInstance().displayImage(
						picUrl,
						qrcodecardImageView,
						AppDctr.getDisplayImageOptions(R.drawable.patient_avatar_default,
								R.drawable.patient_avatar_default, true));
			} else {
				setBitMap(qrBitmap);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置二维码背景图片
	 */
	private void setBitMap(Bitmap qrBitmap) {
		// The bitmap is set as the FrameLayout's background, so it is drawn at the mWidth by
		// mWidth size given here.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mWidth, mWidth);
		qrImageView.setLayoutParams(layoutParams);
		qrImageView.setBackgroundDrawable(new BitmapDrawable(qrBitmap));
	}

	/**
	 * Renders mLayout to a bitmap and inserts it into the MediaStore. It then resolves the file
	 * path from the returned content URI and connects the scanner. filePath must be set before
	 * msc.connect(), because the scanner callback reads it. A null URI from insertImage makes
	 * Uri.parse throw, and the catch then shows the failure toast.
	 */
	private void takeShot() {
		Bitmap cardBitmap = UIUtil.takeScreenShot(QCodeCardActivity.this, mLayout);
		try {
			String url = MediaStore.Images.Media.insertImage(QCodeCardActivity.this.getContentResolver(), cardBitmap,
					"", "");
			Uri u = Uri.parse(url);
			filePath = CommonUtility.FileUtility.getFilePathByContentResolver(QCodeCardActivity.this, u);
			msc.connect();
			Toast.makeText(QCodeCardActivity.this, "图片保存相册成功", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(QCodeCardActivity.this, "图片保存相册失败", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Index 0 shares to a WeChat friend, 1 to WeChat Moments and 2 saves to the gallery. If
	 * encoding the avatar throws, for instance on a null avatar, the v parameter stays empty.
	 */
	public void onEvent(PanelToolSelectEvent event) {
		String picHeader = "";
		try {
			picHeader = URLEncoder.encode(mDoctor.getAvatar(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The six %s fill t, v, n, h, d and z in order: ticket, encoded avatar, name, hospital,
		// department, role name. All but the ticket are URL-encoded.
		String targetUrl = String.format(mTargetUrl, mTicket, picHeader, encodeParam(mDoctorName),
				encodeParam(mDoctor.getHospital()), encodeParam(mDoctor.getDepartment()), encodeParam(mType)).trim();

		switch (event.index) {
		case 0:// 微信好友
			String content = mDoctorName + " " + mType + "\n" + "医院:" + mDoctor.getHospital() + "\n科室:"
					+ mDoctor.getDepartment();

			mShareBusiness.setShareContent(new ShareData("微信扫一扫二维码名片加我吧！", content, picUrl, targetUrl.trim()));
			mShareBusiness.performShare(SHARE_MEDIA.WEIXIN);
			break;
		case 1:// 微信朋友圈
			mShareBusiness.setShareContent(new ShareData("糖友快来扫描二维码加我为好友向我咨询问题吧！", "", picUrl, targetUrl
					.trim()));
			mShareBusiness.performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case 2:// 保存相册
			takeShot();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the input unchanged when encoding fails, so a null stays null and String.format
	 * writes "null". For example, "General Hospital" becomes "General+Hospital".
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	/**
	 * 获取医生信息
	 */
	private void getDoctorInfo() {
		// The result is cached under the returned user id, not the stored id. initData runs only
		// after mDoctor has been set.
		NetWorkBusiness.getDataSync(true, this, NetWorkBusiness.user_info, new OnProcessComplete<Doctor>() {

			@Override
			public void complete(Doctor result) {
				if (result != null) {
					mSharePreferences.save("doctorJson_" + result.getUser_id(),
							JParserGeneral.gson.toJson(result));
					mDoctor = result;
					initData();
				} else {
					UIUtil.showToast(QCodeCardActivity.this, "获取数据为空");
				}
			}

			@Override
			public void onError(ErrorMessage error) {
				super.onError(error);
				if (error != null) {
					UIUtil.showToast(QCodeCardActivity.this, error.getErrorMsg());
				}
			};
		});
	}

	/**
	 * Expects JSON of the form {"domain":{"ticket":...,"url":...}}. A missing "domain" object
	 * causes a NullPointerException, which is caught and reported as a format error. A missing
	 * "url" caches an empty string, so the next start queries the server again.
	 */
	private final class HdlUpdateUI extends OnProcessComplete<String> {
		@Override
		public void complete(String result) {
			if (result == null) {
				UtilUI.showToast(QCodeCardActivity.this, "数据格式有问题");
			} else {
				try {
					JSONObject domainJsonObject = new JSONObject(result).optJSONObject("domain");
					mTicket = domainJsonObject.optString("ticket");
					String url = domainJsonObject.optString("url");

					String shareUrl = url;
					mSharePreferences.save("weixin_rcode_share_url_" + user_id, shareUrl);
					mSharePreferences.save("weixin_rcode_ticket_" + user_id, mTicket);
					buildQRCode(shareUrl);
				} catch (Exception e) {
					e.printStackTrace();
					UtilUI.showToast(QCodeCardActivity.this, "数据格式有问题");
				}

			}
		}

		@Override
		public void onError(ErrorMessage error) {
			super.onError(error);
		}
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
	/**
	 * Once connected, the scanner is asked to scan filePath under both PNG and JPEG MIME types,
	 * and it disconnects on the first completed scan.
	 */
	final MediaScannerConnection msc = new MediaScannerConnection(QCodeCardActivity.this,
			new MediaScannerConnection.MediaScannerConnectionClient() {

				@Override
				public void onMediaScannerConnected() {
					msc.scanFile(filePath, "image/png");
					msc.scanFile(filePath, "image/jpeg");
				}

				@Override
				public void onScanCompleted(String path, Uri uri) {
					msc.disconnect();
				}
			});

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
