/*
 * Shows a read-only preview of a doctor's profile page, built from a Doctor passed as the "doctor"
 * intent extra. onCreate reads the extra first, then creates the views and a TabPagerAdapter that
 * gets that Doctor and links the ViewPager with the TopIndicator, then fills the header fields.
 * The hospital and department come from the "doctor_preference" shared preferences rather than
 * from the Doctor. The navbar back button just finishes the activity.
 */
package com.mirevio.byb.physician.module.doctorinfo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dw.qlib.bitmapfun.ImageLoader;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.TabPagerAdapter;
import com.mirevio.byb.physician.model.user.Doctor;
import com.mirevio.byb.physician.view.TopIndicator;

public class ReviewMyPageAct extends FragmentActivity{
	private RatingBar rate;
	private ImageView img_doctor_head;
	private TextView tv_doctor_name,tv_doctor_job_title,tv_doctor_hospiltal,tv_doctor_skilled,tv_doctor_message,tv_title;
	private ImageButton ibtn_back;
	
	private TabPagerAdapter mPagerAdapter;
	private TopIndicator top_indicator;
	private ViewPager mViewPager;
	private Doctor doctor;
	
	FragmentManager fmgFragmentManager;
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_review_mypage);
		// receiveExtras must run before initView, because initView hands the doctor field to the
		// TabPagerAdapter; run later, the adapter would get null.
		receiveExtras();
		initView();
		initData();
		
	};
	
	private void receiveExtras(){
		Intent intent = getIntent();
		if (intent != null) {
			 this.doctor = (Doctor) intent.getSerializableExtra("doctor");
		}
	}
	
	private void initView(){
		ibtn_back = (ImageButton) findViewById(R.id.imgbtn_navbar_l);
		tv_title=(TextView) findViewById(R.id.txt_title_navbar);
		img_doctor_head=(ImageView) findViewById(R.id.img_doctor_head);
		tv_doctor_name=(TextView) findViewById(R.id.tv_doctor_name);
		tv_doctor_job_title=(TextView) findViewById(R.id.tv_doctor_job_title);
		tv_doctor_hospiltal=(TextView) findViewById(R.id.tv_doctor_hospiltal);
		rate=(RatingBar) findViewById(R.id.rate);
		tv_doctor_skilled=(TextView) findViewById(R.id.tv_doctor_skilled);
		tv_doctor_message=(TextView) findViewById(R.id.tv_doctor_message);
	

		fmgFragmentManager = this.getSupportFragmentManager();
		mViewPager = (ViewPager) this.findViewById(R.id.view_pager); //内容ViewPager
		top_indicator = (TopIndicator) this.findViewById(R.id.top_indicator);
		
		 tv_title.setText("个人主页预览");
		 mPagerAdapter = new TabPagerAdapter(this, mViewPager,top_indicator, fmgFragmentManager,doctor);
		 mViewPager.setAdapter(mPagerAdapter);
		 
		 // A tap on an indicator tab switches the pager, using the reported index directly as the
		 // page position.
		 top_indicator.setOnTopIndicatorListener(new TopIndicator.OnTopIndicatorListener() {
				
				@Override
				public void onIndicatorSelected(int selected) {
					mViewPager.setCurrentItem(selected);
				}
			});
		 
		 ibtn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ReviewMyPageAct.this.finish();	
			}
		});
	};
	
	private void initData(){
		// With no doctor extra the header keeps its layout defaults, though the tabs are still
		// built.
		if(doctor!=null){
		ImageLoader.loadImage(img_doctor_head,doctor.getAvatar());
		tv_doctor_name.setText(doctor.getName());
		tv_doctor_job_title.setText(doctor.getTitle());
		
		SharedPreferences sp = getSharedPreferences("doctor_preference",
				Context.MODE_PRIVATE);
		String hospital = sp.getString("hospital", "");
		String department = sp.getString("department", "");
		// Shows "hospital-department" unless the hospital is null or equals the department, in
		// which case only the department shows; e.g. "A" and "B" give "A-B", while "B" and "B"
		// give "B".
		if (hospital != null && !hospital.equals(department)){
			tv_doctor_hospiltal.setText(hospital+"-"+department);
		}
		else
		{
			tv_doctor_hospiltal.setText(department);
		}
		
		tv_doctor_skilled.setText(doctor.getExpert_in());
		
		tv_doctor_message.setText(doctor.getWelcome_msg());
		
		// recommend_level is parsed as a decimal integer and used as the raw progress value, so
		// "4" gives progress 4; a null or empty level leaves the bar untouched.
		if(!TextUtils.isEmpty(doctor.getRecommend_level())){
			rate.setProgress(Integer.parseInt(doctor.getRecommend_level()));
		}
	}
	}
	
}
