/*
 * Shows the signed-in doctor's home profile: avatar, name, role, hospital, expertise, motto,
 * patient tags, a latest comment and a weekly table of service hours. onCreate requests a Home
 * object through NetWorkBusiness, and initUI binds the views and paints the online badge from a
 * stored status value. The request's callback hands a non-null result to setUI, which fills the
 * bound views; a null result shows an error toast and closes the screen. setUI relies on the views
 * that initUI binds, and addJobTime relies on the inflater that setUI creates just before calling
 * it.
 */
package com.mirevio.byb.physician.module.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.Home;
import com.mirevio.byb.physician.model.ScheduleItem;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.module.doctorinfo.DoctorCommentListActivity;
import com.mirevio.byb.physician.util.Util;
import com.mirevio.byb.physician.view.FlowLayout;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.common.widget.effect.button.EffectColorButton;

import java.util.ArrayList;
import java.util.List;

public class MyHomeAct extends BaseAct_inclTop implements View.OnClickListener {
	private Context mContext;
	private Home home;
	private ImageLoaderView doctor_img_show;// 头像
	private TextView mName;// 昵称
	private TextView mLevel;// 级别
	private TextView mTextStatus;
	private EffectColorButton mEffectBtnStatusColor;//在线离线状态的小按钮
	private RelativeLayout introduce;

	private TextView tv_doctor_type,job_type;
	private TextView tv_doctor_territory;// 专长
	private TextView tv_doctor_trecorded_utterance;// 座右铭
	private FlowLayout patient_impression;// 糖友印象
	private LinearLayout job_time, ll_time_preview, ll_comment;// 执业时间
	private TextView time_hint,label_count;
	// ***评论*****//
	private TextView commentName, commentInfo;
	private ImageLoaderView commentAvatar;
	private LayoutInflater inflater = null;
	/**
	 * Online status loaded from shared preferences in initUI and used only to choose the badge
	 * colours and text.
	 */
	private int mOnLineStatus;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_myhome);
		mContext = this;
		getHomeData();
		initUI();
	}

	private void initUI() {
		// Both entries of each pair are the same colour and go together to the status button's
		// setBgColor. Entry 0 also colours the status text.
		int[] mOnLineColors = {getResources().getColor(R.color.normal_green), getResources().getColor(R.color.normal_green)};
		int[] mOffLineColors = {getResources().getColor(R.color.c_aaa), getResources().getColor(R.color.c_aaa)};
		//初始化在线状态
		mOnLineStatus = mSharePreferences.getSharedValue("on_line_status", 2);
		doctor_img_show = (ImageLoaderView) findViewById(R.id.doctor_img_show);
		mName = (TextView) findViewById(R.id.doctor_name);
		mLevel = (TextView) findViewById(R.id.doctor_level);
		mEffectBtnStatusColor = (EffectColorButton) findViewById(R.id.effectBtn_status_color);
		mTextStatus = (TextView) findViewById(R.id.text_status);
		introduce = (RelativeLayout) findViewById(R.id.introduce);
		introduce.setOnClickListener(this);
		tv_doctor_type = (TextView) findViewById(R.id.tv_doctor_type);
		job_type= (TextView) findViewById(R.id.job_type);
		tv_doctor_territory = (TextView) findViewById(R.id.tv_doctor_territory);
		time_hint = (TextView) findViewById(R.id.time_hint);
		tv_doctor_trecorded_utterance = (TextView) findViewById(R.id.tv_doctor_trecorded_utterance);
		patient_impression = (FlowLayout) findViewById(R.id.patient_impression);
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		commentAvatar = (ImageLoaderView) findViewById(R.id.avatar);
		commentName = (TextView) findViewById(R.id.name);
		commentInfo = (TextView) findViewById(R.id.comment);
		label_count = (TextView) findViewById(R.id.label_count);

		job_time = (LinearLayout) findViewById(R.id.job_time);
		ll_time_preview = (LinearLayout) findViewById(R.id.ll_time_preview);

		patient_impression.setLineNums(2);

		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.more_comment).setOnClickListener(this);
		findViewById(R.id.single_service).setOnClickListener(this);
		findViewById(R.id.private_chamberlaine).setOnClickListener(this);


		// Only status 1 gets the green pair and the online text; every other value gets the grey
		// pair and the offline text.
		if (mOnLineStatus == 1) {
			mEffectBtnStatusColor.setBgColor(mOnLineColors);
			mTextStatus.setText("在线");
			mTextStatus.setTextColor(mOnLineColors[0]);
		} else {
			mEffectBtnStatusColor.setBgColor(mOffLineColors);
			mTextStatus.setText("离线");
			mTextStatus.setTextColor(mOffLineColors[0]);
		}
	}

	/**
	 * Fills every bound view from home, so it must run after initUI has assigned them. Each
	 * section is shown or hidden depending on whether its data is present.
	 */
	private void setUI() {
		doctor_img_show.loadImage(home.avatar);
		mName.setText(home.name);
		tv_doctor_type.setText(home.hospitalName);
		tv_doctor_territory.setText(home.expertise);//专长
		tv_doctor_trecorded_utterance.setText(home.doctorWishes);
		job_type.setText(home.isStaff? "全职" :"兼职");//全职兼职

		// 糖友印象
		if (home.tags != null && home.tags.size() > 0) {
			patient_impression.setVisibility(View.VISIBLE);
			addLabel(home.tags);
		} else {
			patient_impression.setVisibility(View.GONE);
			// label_count is hidden only when there are no tags and no comment summary. If either
			// is present, it keeps its layout visibility.
			if (home.commentSummary == null) {
				label_count.setVisibility(View.GONE);
			}
		}
		setmLevel(home.role);
		// Builds the reply-time hint from the doctor's name, not from the schedule data.
		setTimeHint(home.name);
		// 评论
		if (home.commentSummary != null) {
			ll_comment.setVisibility(View.VISIBLE);
			commentAvatar.loadImage(home.commentSummary.patientAvatar);
			commentName.setText(home.commentSummary.patientName);
			commentInfo.setText(home.commentSummary.content);
		} else {
			ll_comment.setVisibility(View.GONE);
		}
		// 执业时间
		if (home.serviceScheduleList != null) {
			// Stored in the field because addJobTime inflates its day rows with it.
			inflater = LayoutInflater.from(mContext);
			// Clears earlier rows, so a repeated setUI rebuilds the table instead of appending to
			// it.
			job_time.removeAllViews();
			View v = inflater.inflate(R.layout.item_doctor_time, null);
			TextView date = (TextView) v.findViewById(R.id.date);
			TextView time = (TextView) v.findViewById(R.id.time);
			date.setText("日期");
			time.setText("时间段");
			job_time.addView(v);
			// 表头之后添加每天的执业时间
			addJobTime(home.serviceScheduleList.MONDAY, "周一");
			addJobTime(home.serviceScheduleList.TUESDAY, "周二");
			addJobTime(home.serviceScheduleList.WEDNESDAY, "周三");
			addJobTime(home.serviceScheduleList.THURSDAY, "周四");
			addJobTime(home.serviceScheduleList.FRIDAY, "周五");
			addJobTime(home.serviceScheduleList.SATURDAY, "周六");
			addJobTime(home.serviceScheduleList.SUNDAY, "周日");
		} else {
			// Without a schedule, the whole time preview block is hidden.
			ll_time_preview.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Lets the base activity handle the click first. The single_service and
		// private_chamberlaine clicks reach the default branch here.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.more_comment:
				// No extras are put on this intent before it starts the comment list.
				Intent intent = new Intent(activity, DoctorCommentListActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	// 设置职位
	private void setmLevel(int role) {
		// Role codes 1 to 7 map to job titles; any other code leaves the level text empty.
		String str = "";
		switch (role) {
			case 1:
				str = "医生";
				break;
			case 2:
				str = "临床营养师";
				break;
			case 3:
				str = "公共营养师";
				break;
			case 4:
				str = "心理咨询师";
				break;
			case 5:
				str = "运动治疗师";
				break;
			case 6:
				str = "教育师";
				break;
			case 7:
				str = "护士";
				break;
		}
		mLevel.setText(str);
	}


	// 添加糖友印象标签
	private void addLabel(List<String> tags) {
		// Removes previous labels first, so repeated calls do not stack duplicates.
		patient_impression.removeAllViews();
		for (String tag : tags) {
			TextView mLabel = new TextView(mContext);
			mLabel.setBackground(mContext.getResources().getDrawable(R.drawable.bg_rect_gray_stroke));
			mLabel.setTextColor(mContext.getResources().getColor(R.color.bybd_txt_grey01));
			// Converts 5 dp to pixels for each tag and uses the result for both the padding and
			// the margins around each label.
			int dip5 = Util.dip2px(mContext, 5);
			mLabel.setPadding(dip5, dip5, dip5, dip5);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(dip5, dip5, dip5, dip5);
			mLabel.setLayoutParams(lp);
			mLabel.setText(tag);
			patient_impression.addView(mLabel);
		}
	}

	/* 设置多少个标签(n) */
	private void setLabel(int count) {
		// Puts the count in brackets after the heading; for example, 4 gives "糖友印象(4)".
		label_count.setText("糖友印象(" + count + ")");
	}

	/* 设置回复 */
	private void setTimeHint(String name) {
		time_hint.setText("亲爱的糖友\n" + name + "医生预计在以下时间段回复");
	}

	private void getHomeData() {
		// On a null result the callback closes the screen, so setUI never runs without data.
		NetWorkBusiness.getDataSync(activity, NetWorkBusiness.get_home_data, new OnProcessComplete<Home>() {

			@Override
			public void complete(Home result) {

				home = result;
				if (home != null) {
					setUI();
				} else {
					Toast.makeText(mContext, "服务器连接异常！请稍后再试！", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		});
	}

	/** 添加每个时间段 */
	private void addJobTime(ArrayList<ScheduleItem> list, String week) {
		// Joins the day's slots as "start-end", two per line. A newline follows each odd index
		// except the last; every other slot is followed by two spaces. For four slots a, b, c, d
		// the text is "a  b\nc  d  "; for three it is "a  b\nc  ".
		StringBuffer stringBuffer = new StringBuffer();
		if (list.size() > 0) {
			for (int j = 0; j < list.size(); j++) {
				ScheduleItem item = list.get(j);
				if (j > 0 && (j - 1) % 2 == 0 && j != list.size() - 1) {// 每两个时间段换一行
					stringBuffer.append(item.startTime).append("-").append(item.endTime).append("\n");
				} else {
					stringBuffer.append(item.startTime).append("-").append(item.endTime).append("  ");
				}
			}
		} else {
			// An empty day adds no row, so the table lists only days that have slots.
			return;// 如果没有直接返回
		}
		View jobView = inflater.inflate(R.layout.item_doctor_time, null);
		TextView dateView = (TextView) jobView.findViewById(R.id.date);
		TextView timeView = (TextView) jobView.findViewById(R.id.time);
		dateView.setText(week);
		timeView.setText(stringBuffer.toString());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The -1 dp top margin pulls each row up by one dp onto the row above it.
		lp.setMargins(0, Util.dip2px(mContext, -1), 0, 0);
		job_time.addView(jobView, lp);
	}
}
