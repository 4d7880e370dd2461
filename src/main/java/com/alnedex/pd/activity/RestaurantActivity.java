/*
 * Web page screen with a share action. After the views load, it turns the right nav slot into a
 * share label and hides the font size controls. Tapping that slot opens a share board for the
 * current URL.
 */
package com.alnedex.pd.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.share.commons.ShareData;
import com.alnedex.share.widget.AlnedexCustomShareBoard;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity
public class RestaurantActivity extends WebViewHelpActivity {
	
	PDApplication mPDApplication;
	
	@AfterViews
	public void initView(){
		mPDApplication = (PDApplication) getApplication();
		mTextRight.setText("分享");
		mLinearRightContainer.setVisibility(View.VISIBLE);
		mTextRight.setVisibility(View.VISIBLE);
		mViewFontAdd.setVisibility(View.GONE);
		mViewFontMinus.setVisibility(View.GONE);
	}
	
	/**
	 * Both launchers pass the title and URL as extras; the second also sets the isBackHome extra.
	 */
	public static void go2Page(Context context, String title, String url){
		RestaurantActivity_.intent(context).mTitle(title).mUrl(url).start();
	}
	
	public static void go2Page(Context context, String title, String url, boolean isBackHome) {
        RestaurantActivity_.intent(context)
                .mTitle(title)
                .mUrl(url)
                .isBackHome(isBackHome)
                .start();
    }
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the right nav slot shares, after super.onClick has handled the click. The board
		// carries a fixed title and text with the launcher icon, links to mUrl and is anchored at
		// the bottom of the window.
		if (v.getId() == R.id.ll_nav_right) {//分享事件
			AlnedexCustomShareBoard customShareBoard = new AlnedexCustomShareBoard(activity);
			ShareData shareData = ShareData.packageWebShareData(activity, "微糖-糖友餐厅", "秀出你的美食,赚话费赢厨具", R.drawable.ic_launcher, mUrl);
			customShareBoard.setShareContent(shareData);

			customShareBoard.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}

}
