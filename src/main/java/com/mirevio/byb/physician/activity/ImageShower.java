/*
 * Shows one image fetched with ImageFetcher, with a loading dialog until the fetch reports back
 * through a Handler. The user can then zoom, rotate and save it to external storage. Message 1
 * stores the loaded bitmap in bmp, and each zoom step scales from that original, while rotation
 * works on the bitmap currently shown. Zoom is bounded by the running factor in scaleWidth. Saving
 * downloads the same URL again through NetWorkBusiness into a folder on external storage.
 */
package com.mirevio.byb.physician.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.dw.qlib.bitmapfun.ImageFetcher;
import com.dw.qlib.bitmapfun.ImageLoader;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.UIUtil;

import java.io.File;

public class ImageShower extends BaseAct_inclTop implements View.OnClickListener  {
	//定义图片容器 
	ImageView img;
	//获取图片地址
	private String url;
	//当前缩放比例
	private float scaleWidth = 1,scaleHeight=1; 
	//缩放比例数据
	double scale;
	//旋转角度
	int rotateSize;
	//图片宽度
	int bmpWidth;
	//图片高度
	int bmpHeight; 			
	//bitmap图片
	Bitmap bmp; 
	// 进度条
	ImageLoadingDialog dialog; 
	// 图片加载组件
	ImageFetcher imageFetcher; 		
	//功能组件
	private LinearLayout rotate,zoomin,zooout;
	//关闭按钮
	private Button colse;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageshower);
		initView(); 
		initDate(); 
	}
 
	/**
	 * Message 0 means no image data: the dialog closes, a toast shows and the screen finishes.
	 * Message 1 carries the loaded bitmap.
	 */
	private Handler h=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if(dialog!=null){
					dialog.dismiss();
				}
				UIUtil.showToast(ImageShower.this, "没有图片数据");
				finish();
				break;
			case 1:
				if(dialog!=null){
					// bmp is stored only while a dialog exists; the zoom cases read it, so zooming
					// depends on message 1 having arrived first.
					bmp=(Bitmap) msg.obj;
					dialog.dismiss();
				}
				break;
			}
		};
	};
	
	private void initDate() {
		// The "url" extra gets the suffix "_640", and that suffixed string is used both to load
		// the image and to save it.
		url=getIntent().getStringExtra("url")+"_640";
		imageFetcher = ImageLoader.getImageFetcher(this);
		imageFetcher.loadImage(url, img,h);
		dialog=new ImageLoadingDialog(this);
		// Touching outside the dialog does not close it, so it stays until the handler dismisses
		// it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	
	private void initView() {
		initTop("查看图片", "保存");
		rotate = (LinearLayout) findViewById(R.id.rotate);
		zoomin = (LinearLayout) findViewById(R.id.zoomin);
		zooout = (LinearLayout) findViewById(R.id.zooout);
		colse = (Button) findViewById(R.id.colse);
		findViewById(R.id.btn_navbar_l).setOnClickListener(this);
		
		colse.setOnClickListener(this);
		rotate.setOnClickListener(this);
		
		zoomin.setOnClickListener(this);
		zooout.setOnClickListener(this);
		img=(ImageView) findViewById(R.id.img);
	}

	private void download(){
		// Saving needs mounted external storage; otherwise the only result is a toast asking for
		// an SD card.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String saveDir = Environment.getExternalStorageDirectory() + "/bybdoctor";
			File dir = new File(saveDir);
			if (!dir.exists()) {
				// mkdir creates only this one folder under the storage root.
				dir.mkdir();
			}
			NetWorkBusiness.getDataSync(this, NetWorkBusiness.download_image, new OnProcessComplete<Integer>() {
				@Override
				public void complete(Integer result) {
					// A result of 1 means success; any other value shows the retry toast.
					if (result == 1) {
						UIUtil.showToast(ImageShower.this, "图片下载成功");
					} else {
						UIUtil.showToast(ImageShower.this, "图片下载不成功,请重试..");
					}
				}
			}, url, saveDir);
		} else {
			UIUtil.showToast(this, "请插入SD卡");
		}
	}
	
	@Override
	public void onClick(View v) {
		// The zoom cases use the matrix with rotateSize as it is; the rotate case sets the matrix
		// to a single 90-degree step on the shown image and increments rotateSize.
		Matrix matrix = new Matrix();
		matrix.setRotate(rotateSize);
		
		switch (v.getId()) {
		case R.id.btn_navbar_l:
		case R.id.imgbtn_navbar_l:
		case R.id.colse:
			// The close buttons pass a synthetic back key-down to the superclass key handling.
			super.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			break;
		case R.id.btn_navbar_r:
		case R.id.imgbtn_navbar_r:
			download();
			break;
		case R.id.zoomin:
			// Zoom-in stops once the factor passes 1.5: 1 becomes 1.25, then 1.5625, and the next
			// press only shows the toast.
			if(scaleWidth>1.5){
				UIUtil.showToast(this, "图片不能在大了");
				break;
			}
			bmpWidth = bmp.getWidth();
			bmpHeight = bmp.getHeight();
			scale=1.25;
			scaleWidth =(float) (scaleWidth *scale);
			scaleHeight =(float) (scaleHeight *scale);
			matrix.postScale(scaleWidth,scaleHeight); // 长和宽放大缩小的比例
			// Each step rebuilds from the original bmp with the cumulative factor and current
			// rotation, instead of rescaling an already scaled copy.
			Bitmap bmp2 = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight, matrix, true);
			img.setImageBitmap(bmp2);
			break;
			case R.id.zooout:
				// Zoom-out stops below 0.5: 1, 0.8, 0.64, 0.512, then about 0.41, after which a
				// press only shows the toast.
				if(scaleWidth<0.5){
					UIUtil.showToast(this, "图片不能在小了");
					break;
				}
				bmpWidth = bmp.getWidth();
				bmpHeight = bmp.getHeight();
				scale=0.8;
				scaleWidth =(float) (scaleWidth *scale);
				scaleHeight =(float) (scaleHeight *scale);
				matrix.postScale(scaleWidth,scaleHeight); // 长和宽放大缩小的比例
				Bitmap resizeBmp2 = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight,matrix, true);
				img.setImageBitmap(resizeBmp2);
				break;
			case R.id.rotate:
				//判断是不是BitmapDrawable对象，这是做的类型判断
				if (img.getDrawable() instanceof BitmapDrawable) {
					bmpWidth = ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth();  
					bmpHeight = ((BitmapDrawable) img .getDrawable()).getBitmap().getHeight();  
				} else {
					bmpWidth = bmp.getWidth();
					bmpHeight = bmp.getHeight();
				}
				rotateSize += 90;
				// rotateSize runs 0, 90, 180, 270, 360, and the next press resets it to 0.
				if (rotateSize > 360) {
					rotateSize = 0;
				}				
				// This replaces the rotation set at the top of onClick, so this step turns by
				// exactly 90 degrees with no scaling.
				matrix.setRotate(90);
				Bitmap tmp;
				if (img.getDrawable() instanceof BitmapDrawable) {
					tmp = Bitmap.createBitmap(((BitmapDrawable) img.getDrawable()).getBitmap(), 0, 0, bmpWidth,
							bmpHeight, matrix, true);
				} else {
					tmp = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight,matrix, true);
				}
				img.setImageBitmap(tmp);
				break;
			default:
			break;
		}
	}
}
