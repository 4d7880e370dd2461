/*
 * Offers two share messages, one aimed at doctors and one at patients. Tapping either special
 * layout builds a ShareData with a title, a body, a picture, a target link and an SMS text. The
 * data is handed to a share board, which opens as a drop-down under the navigation bar. The icon
 * ids are set once in initView and reused for every board.
 */
package com.mirevio.byb.physician.module.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.evdetec.share.commons.ShareData;
import com.evdetec.share.widget.CustomSharedBoard;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.view.SpecialLinearLayout;

public class IntroduceToFriendAct extends BaseAct_inclTop implements SpecialLinearLayout.OnLinearLayoutClick, android.view.View.OnClickListener{

	private SpecialLinearLayout sll_introduceToPatient;
	private SpecialLinearLayout sll_introduceToDoctor;
	private CustomSharedBoard customSharedBoard;
	private int[] iconIds;
	
	private RelativeLayout rlyt_navbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_introduce_to_friend);
		// The title is set only when initNavbar reports success.
		if(initNavbar()){
			setTitle("推荐微糖");
		}
		initView();
		
	}
	
	private void initView(){
		rlyt_navbar = (RelativeLayout) findViewById(R.id.rlyt_navbar);
		sll_introduceToPatient = (SpecialLinearLayout) findViewById(R.id.sll_toPatient);
		sll_introduceToDoctor = (SpecialLinearLayout) findViewById(R.id.sll_toDoctor);
		
		sll_introduceToDoctor.setOnLinearLayoutClick(this);
		sll_introduceToPatient.setOnLinearLayoutClick(this);
		// These five drawables go to the share board along with the share_titles string array.
		iconIds = new int[]{R.drawable.ic_friend_network,R.drawable.ic_wx_share,R.drawable.ic_mobile_qq_share,
							R.drawable.ic_qq_network_share,R.drawable.ic_msg_share};
		
	}

	@Override
	public void onLLClick(View view) {
		// If the id matches neither layout, an unfilled ShareData is still passed to the board.
		ShareData data = new ShareData();
		if(view.getId() == R.id.sll_toDoctor){
			data.setTitle("生活用微信，工作用“微糖医生”，快来下载吧！");
			data.setContent("在“微糖医生”可以及时高效管理糖友病情，添加自己科室患者或给线上患者提供咨询服务，帮助糖友健康生活！");
			data.setDefaultPic(R.drawable.byb_icon);
			data.setTargetUrl("http://t.cn/ExDoc01");
			data.setMsgContent("生活用微信，工作用“微糖医生”，管理血糖就来用“微糖”，点击t.cn/ExDoc01下载使用吧！");
		}else if(view.getId() == R.id.sll_toPatient){
			data.setTitle("控血糖、学知识、问医生，就来用“微糖”，快来下载吧！");
			data.setContent("在“微糖”可以自我管理血糖，也可以通过咨询我们的在线医生和您一起控血糖！");
			// The patient message passes 0 as its default picture, unlike the doctor message,
			// which passes the app icon.
			data.setDefaultPic(0);
			data.setTargetUrl("http://t.cn/ExPat02");
			data.setMsgContent("控血糖、学知识、问医生，就来用“微糖”，点击t.cn/ExPat02下载使用吧！");
		}
		// A new board is created on each tap and replaces the previous reference. It is anchored
		// below the navbar layout.
		customSharedBoard = new CustomSharedBoard(IntroduceToFriendAct.this,
                getResources().getStringArray(R.array.share_titles), iconIds, 2, 4, data);
		customSharedBoard.showAsDropDown(rlyt_navbar);
	}

	@Override
	public void onClick(View v) {
		// Only forwards to the base class handler.
		super.onClick(v);
	}


	
	
}
