/*
 * Shows one remote picture full screen and lets the user zoom, rotate, pan and download it.
 * onCreate reads the URL and pixel size from the intent, builds the listeners, then the views, the
 * nav bar, and finally starts loading a "_640" variant of the URL through ImageLoader. When
 * loading completes, the listener centres the bitmap in the view with a translate-only matrix.
 * Zoom buttons hand off to a PanAndZoomListener that also handles touches. Rotation redraws from a
 * bitmap captured once from the view's drawable, using the matrix kept in matrixCurr. The right
 * nav bar button downloads the original URL into an external-storage folder.
 */
package com.mirevio.byb.physician.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dw.qlib.util.UtilUI;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.UIUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

@SuppressWarnings("deprecation")
public class PicViewAct extends BaseAct_inclTop{
	
	/**
	 * Intent extra keys: the caller supplies the picture URL plus its width and height in pixels,
	 * which receiveExtras reads.
	 */
	protected static final String EXTRA_PIC_URL = "EXTRA_PIC_URL";
	protected static final String EXTRA_PIC_W = "EXTRA_PIC_W",EXTRA_PIC_H = "EXTRA_PIC_H";
	
	/**
	 * STEP_ZOOM is the fraction passed per zoom press, and STEP_ROTATE is the degrees added per
	 * rotate press.
	 */
	private final static float STEP_ZOOM = 0.2f, STEP_ROTATE = 90f; 

	private Button btn_close;
	private ImageButton btn_zoomin, btn_zoomout, btn_rotate;
	private ImageView iv_img;
	private FrameLayout lyt_zoompan;
	
	private ImageLoadingListener hdl_downloaded;
	private View.OnClickListener hdl_click, hdl_save;
	private PanAndZoomListener hdl_panAndZoom; 
	
	/**
	 * picUrlOrg is the URL as received and is what download fetches. picUrlDisplay is that URL
	 * with "_640" appended and is what gets displayed.
	 */
	private String picUrlOrg, picUrlDisplay;
	private int picW, picH;
	private boolean useSize640;
	/**
	 * Width and height used to centre the image and as the region copied from bmpOrg.
	 * onLoadingComplete sets them, and initBmpSource overwrites them with the bitmap's real size
	 * the first time it runs.
	 */
	protected int bmpW, bmpH;
	/**
	 * Captured once from the image view, so every later rotation is drawn from this first bitmap
	 * and not from the already rotated one.
	 */
	protected Bitmap bmpOrg;
	/**
	 * Holds the accumulated rotation. It starts as identity in initContent and gains 90 degrees
	 * per rotate press.
	 */
	private Matrix matrixCurr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.receiveExtras();
		// Handlers must exist before initUI and initNavBar, because those pass hdl_click and
		// hdl_save to the views; built in the other order, the buttons would get null listeners.
		this.initHandlers();
		this.initUI();
		this.initNavBar();
		// Runs last because it needs both iv_img and hdl_downloaded.
		this.initContent();
	}
	private void download(){
		
		// Downloads only when external storage is mounted; otherwise the user gets a toast asking
		// for an SD card.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			final String path = Environment.getExternalStorageDirectory() + "/bybdoctor";
			File file=new File(path);
			if(!file.exists()){
				// mkdir creates only this one folder level under the storage root.
				file.mkdir();
			}
			NetWorkBusiness.getDataSync(this, NetWorkBusiness.download_image, new OnProcessComplete<Integer>() {
				@Override
				public void complete(Integer result) {
					// A result of 1 counts as success; any other value shows the retry toast.
					if(result==1){
						
					UIUtil.showToast(PicViewAct.this, "图片下载成功");
					}else{
						UIUtil.showToast(PicViewAct.this, "图片下载不成功,请重试..");
					}					
				}
			},picUrlOrg,path);
			
		}else{
			UIUtil.showToast(this, "请插入SD卡");
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navbar_l:
		case R.id.imgbtn_navbar_l:
			
			// The left nav bar button sends a synthetic BACK key-down to the superclass, so it
			// behaves like the hardware back key.
			super.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			break;
		case R.id.btn_navbar_r:
		case R.id.imgbtn_navbar_r:
			download();
			break;
		}
	}
	
	/**
	 * Works on a copy, so the matrix passed in is left unchanged. Zoom post-scales by 1 +
	 * zoomStep, so -0.2 gives 0.8. Rotation is taken mod 360, so 450 becomes 90, and 360 adds no
	 * rotation.
	 */
	protected Matrix getMatrix(Matrix matrix, float zoomStep, float rotateStep)
	{
		Matrix mtx = new Matrix(matrix);
		if (zoomStep != 0) {
			float scale = 1 + zoomStep;
			mtx.postScale(scale, scale);
		}
		rotateStep = rotateStep % 360;
		if(rotateStep != 0) {
			mtx.postRotate(rotateStep);		// Note: rotate
		}
		return mtx;
	}
	
	/**
	 * Here zoomStep is a percentage: 20 gives a scale of 1.2, turning 500x300 into 600x360.
	 */
	protected Point getDimension(int w, int h, float zoomStep, float rotateStep)
	{
		if (zoomStep != 0) {
			float scale = 1 + (zoomStep / 100);
			w = Math.round(w * scale);
			h = Math.round(h * scale);		
		}
		rotateStep = rotateStep % 360;
		return new Point(w, h);
	}
	
	private void initHandlers()
	{
		// hdl downloaded
		this.hdl_downloaded = new ImageLoadingListener()
		{
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
			@Override
			public void onLoadingComplete(String imageUri, View iv, Bitmap loadedImage) {
				Point imgSizeDisplay;
				// First caps the longer side of the extras size at 640, then shrinks to fit the
				// view. Example: 1280x960 becomes 640x480; in a 320x640 view the ratios are 0.5
				// and 1.33, the smaller wins, giving 320x240.
				if(useSize640) {
					imgSizeDisplay = calScaledSizeByLongest(picW, picH, 640);
					imgSizeDisplay = calScaledSizeByConstrain(imgSizeDisplay, iv_img); 
					bmpW = imgSizeDisplay.x;
					bmpH = imgSizeDisplay.y;
				} else {
					bmpW = picW;
					bmpH = picH;
				}
				float ivW = iv.getWidth();		
				float ivH = iv.getHeight();	
				// Note: center the image in the view with the matrix below
				float xOffset = (ivW - bmpW) * 0.5f;
			    float yOffset = (ivH - bmpH) * 0.5f;
			    Matrix	matrix = new Matrix();
			    matrix.postTranslate(xOffset, yOffset);
				ImageView iv_img = (ImageView)iv;
			    iv_img.setImageMatrix(matrix);
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		};
		this.hdl_click = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
	        	// Runs before every button except close. It needs iv_img to already hold a
	        	// BitmapDrawable.
	        	if (v.getId() != R.id.btn_close) {
	        		// Clicks on these buttons are dispatched here: close finishes the activity,
	        		// and zoom in/out forward STEP_ZOOM to hdl_panAndZoom.
	        		PicViewAct.this.initBmpSource();
	        	}
				switch (v.getId()){
				case R.id.btn_close:
					PicViewAct.this.finish();
					break;
				case R.id.btn_zoomin:
					PicViewAct.this.zoomIn_2(hdl_panAndZoom);
					break;
				case R.id.btn_zoomout:
					PicViewAct.this.zoomOut_2(hdl_panAndZoom);
					break;
				case R.id.btn_rotate:
					// The returned matrix is stored, so repeated presses rotate by 90, 180, 270,
					// then 0 degrees.
					PicViewAct.this.matrixCurr = PicViewAct.this.rotate();
					break;
				}
			}
        };
        this.hdl_save = new View.OnClickListener(){
        	public void onClick(View v) {
    			UtilUI.showToast(PicViewAct.this, "保存功能, 稍后实现");
            }
        };
		
	}
	 /**
	  * Scales by the smaller of the view-to-image ratios so both sides fit. A ratio of 1 or more
	  * returns the same Point unchanged. A view not yet laid out has size 0, which gives r = 0 and
	  * a 0x0 result.
	  */
	 protected Point calScaledSizeByConstrain(Point imgSizeDisplay, ImageView iv_constrait)
	 {
		float  rationW = (float)iv_constrait.getWidth()/imgSizeDisplay.x;
		float  rationH = (float)iv_constrait.getHeight()/imgSizeDisplay.y;
		float  r = (rationH < rationW) ? rationH : rationW;
		return (r >= 1) ? imgSizeDisplay : new Point(Math.round(imgSizeDisplay.x*r), Math.round(imgSizeDisplay.y*r));
	}
	/**
	 * Keeps the aspect ratio and caps the longer side; the float cast avoids integer division.
	 * Example with a cap of 640: 600x2000 gives h = 640 and w = round(640/2000*600) = 192. Square
	 * inputs take the else branch with the same outcome.
	 */
	protected Point calScaledSizeByLongest(int w, int h, int longerSideLongest)
	{
		int	wNew, hNew;
		Point	p;
		if(Math.max(w, h) <= longerSideLongest) {
			p = new Point(w, h);
		} else {
			if(w > h) {
				wNew = longerSideLongest;
				hNew = Math.round((float)wNew/w*h);
			} else {
				hNew = longerSideLongest;
				wNew = Math.round((float)hNew/h*w);
			}
			p = new Point(wNew, hNew);
		}
		return p;
	}
	
	/**
	 * Post-rotates matrixCurr by STEP_ROTATE and copies the bmpW x bmpH region of bmpOrg through
	 * it with filtering. Bitmap.createBitmap requires that region to lie inside bmpOrg.
	 */
	private Matrix rotate()
	{
		this.initBmpSource();
		Matrix mtx = getMatrix(matrixCurr, 0, STEP_ROTATE);
		Bitmap bmp = Bitmap.createBitmap(bmpOrg, 0, 0, bmpW, bmpH, mtx, true);
		iv_img.setImageBitmap(bmp);
		return mtx;
	}
	private void zoomIn_2(PanAndZoomListener hdl)
	{
		hdl.zoomIn(STEP_ZOOM, iv_img);
	}
	private void zoomOut_2(PanAndZoomListener hdl)
	{
		hdl.zoomOut(STEP_ZOOM, iv_img);
	}
	
	private Matrix zoomOut()
	{
		Matrix mtx = null;
		Drawable bmpTemp = iv_img.getDrawable();
		float wTemp = bmpTemp.getIntrinsicWidth();
		float hTemp = bmpTemp.getIntrinsicHeight();
		if(Math.max(wTemp, hTemp)*(1-STEP_ZOOM) <= 100) {
			Toast.makeText(this, "不能再缩小了", Toast.LENGTH_SHORT).show();
			mtx = matrixCurr;
		} else {
			this.initBmpSource();
			mtx = getMatrix(matrixCurr, -STEP_ZOOM, 0);
			Bitmap bmp = Bitmap.createBitmap(bmpOrg, 0, 0, bmpW, bmpH, mtx, true);
			iv_img.setImageBitmap(bmp);
		}
		return mtx;
	}
	
	/**
	 * The cast requires the view to hold a BitmapDrawable. The capture happens only once; later
	 * calls keep the first bitmap and sizes even after rotate has set a new bitmap on the view.
	 */
	private void initBmpSource() 
	{
		if (bmpOrg == null) {
			bmpOrg = ((BitmapDrawable) iv_img.getDrawable()).getBitmap();
			bmpW = bmpOrg.getWidth();
			bmpH = bmpOrg.getHeight();
		}	
	}
	
	private void initContent(){
		this.picUrlDisplay = this.picUrlOrg;
		this.picUrlDisplay +="_640";
		// Makes onLoadingComplete size the display by the 640-pixel cap instead of the raw extras
		// size.
		this.useSize640 = true;
		ImageLoader.getInstance().displayImage(picUrlDisplay, this.iv_img, this.hdl_downloaded);
		this.matrixCurr = new Matrix();
	}
	
	private void receiveExtras(){
		Bundle bdl = this.getIntent().getExtras();
		// Missing int extras read as 0 through Bundle.getInt.
		this.picUrlOrg = bdl.getString(EXTRA_PIC_URL);
		this.picW = bdl.getInt(EXTRA_PIC_W);
		this.picH = bdl.getInt(EXTRA_PIC_H);
	}

	private void initUI(){
		this.setContentView(R.layout.act_picview);
		this.btn_zoomin = (ImageButton)this.findViewById(R.id.btn_zoomin);
		this.btn_zoomout = (ImageButton)this.findViewById(R.id.btn_zoomout);
		this.btn_rotate = (ImageButton)this.findViewById(R.id.btn_rotate);
		this.btn_close = (Button)this.findViewById(R.id.btn_close);		
		this.btn_zoomin.setOnClickListener(this.hdl_click);
		this.btn_zoomout.setOnClickListener(this.hdl_click);
		this.btn_rotate.setOnClickListener(this.hdl_click);
		this.btn_close.setOnClickListener(this.hdl_click);
		this.iv_img = (ImageView)this.findViewById(R.id.iv_img);
		// MATRIX scale type is what lets the matrices set on the view take effect.
		iv_img.setScaleType(ImageView.ScaleType.MATRIX);
		this.lyt_zoompan = (FrameLayout)this.findViewById(R.id.lyt_zoompan);
		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		iv_img.setLayoutParams(fp);
		// Touches anywhere on the frame go to the same listener that the zoom buttons use.
		hdl_panAndZoom = new PanAndZoomListener(lyt_zoompan, iv_img, 1);
		lyt_zoompan.setOnTouchListener(hdl_panAndZoom);
	}

	private void initNavBar(){
		super.initNavbar();
		// Hides the nav bar and labels button 1 with the save text, wired to hdl_save.
		this.setNavbarVisible(false);
		this.setTitle("查看大图");
		this.setBtnText(1, "保存");
		this.setBtnAction(1, hdl_save);
	}
	
	/**
	 * Gives the nav bar RelativeLayout params at full parent width and the given height.
	 */
	@Override
	protected ViewGroup.LayoutParams makeNavbarLp(int height)
	{
		return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
	}
	
}
