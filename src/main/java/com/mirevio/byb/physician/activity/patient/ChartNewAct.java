/*
 * Shows one patient's blood glucose records for a calendar month as a chart of high, normal and
 * low counts above a sticky-header table, and lets the doctor step between months. Loading runs as
 * a chain of messages on ChartHandler. The management goal is fetched first and its thresholds are
 * written into ChartTuple's static fields. Then the month's records are downloaded and turned into
 * ChartTuple rows on a background task, and finally the adapter and chart are refreshed. dateStart
 * and dateEnd are read by every step and are replaced by the arrow buttons, which restart the
 * chain at the goal step only while no goal is loaded.
 */
package com.mirevio.byb.physician.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dw.qlib.thread.BkgrdTask;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.IntentUtil;
import com.mirevio.byb.physician.adapter.ChartTableNewAdapter;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.log.Logger;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.message.GroupMessage;
import com.mirevio.byb.physician.model.patient.ChartTuple;
import com.mirevio.byb.physician.model.patient.ManageGoal;
import com.mirevio.byb.physician.model.patient.Patient;
import com.mirevio.byb.physician.model.patient.RecordNew;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.module.event.PatientInfoUpdateEvent;
import com.mirevio.byb.physician.util.CommonFunction;
import com.mirevio.byb.physician.view.DateUtil;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.mirevio.byb.physician.view.ChartSurfaceView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 患者血糖图表
 */
public class ChartNewAct extends BaseAct_inclTop implements View.OnClickListener {

	/**
	 * Steps of the loading chain; MSG_START_DOWN_N_DRAW and MSG_PREPARE_GOAL are handled alike,
	 * both starting with the goal request.
	 */
	private static final int MSG_START_DOWN_N_DRAW = 16; // 开始下载和绘制
	private static final int MSG_PREPARE_GOAL = 17; // 准备管理目标
	private static final int MSG_DOWNLOAD_RCD_RAW = 18; // 下载原始记录
	private static final int MSG_MAKE_CHART_DATA = 20; // 制作图表的数据
	private static final int MSG_UPDATE_CHART_TABLE = 21; // 更新图表和表格
	private ChartHandler	handler;
	public static final String EXTRA_CHART_USER = "EXTRA_CHART_USER";// 患者
	public static final String EXTRA_CHART_USERID = "EXTRA_CHART_USERID";// 患者
	public static final String EXTRA_CHART_USERNAME = "EXTRA_CHART_USERNAME";// 患者
	public static final String EXTRA_CHART_DATEFROM = "EXTRA_CHART_DATE";// 日期
	/**
	 * Patient id from EXTRA_CHART_USERID; it goes with every request and is parsed as an int when
	 * a conversation is started, so a non-numeric id throws there.
	 */
	private String uId;
	public static boolean isRefresh = true;

	private ImageView btn_left;
	private TextView tv_title,tv_date;
	private RadioButton tab_launchTalk, tab_sendKnowledge, tab_seeRecords, tab_groupSetting;
	private ImageView img_pre,img_next;

	private String patientName;
	private static ChartNewAct		instant;
	/**
	 * 从那个act跳过来的。
	 */
	private String comeFrom;

	private StickyListHeadersListView lv_sticky;
	private ChartTableNewAdapter		adapter;
	private ImageView img_target;
	private TextView tv_pct_h,tv_pct_n,tv_pct_l,tv_before_meal,tv_after_meal;
	
	private ChartSurfaceView mChart;
	
	
	/**
	 * Both dates use yyyy-MM-dd. dateStart is always the 1st of the shown month; dateEnd is its
	 * last day, or the current day when the shown month is the current one.
	 */
	private String dateStart;//开始日期
	private String dateEnd;//结束日期
	/**
	 * Month cursor: left on the 1st by receiveExtras and on the month's last day after an arrow
	 * press; both arrows reset the day to 1 after moving the month, so either position works.
	 */
	private Calendar endCalendar;//设置当月1号
	/**
	 * Time the extras were read; the next arrow may not go past the month that contains it.
	 */
	private Calendar currentCalendar;//当前日设置
	
	private ManageGoal			goal;
	
	/**
	 * Replaced by the background task and read on the main thread only after
	 * MSG_UPDATE_CHART_TABLE is posted.
	 */
	private ChartTuple.PieChartStats		_chartPieStats;
	private List<ChartTuple>	_chartTuples;

	/**
	 * 获取目标管理。 回调
	 */
	private OnProcessComplete<ManageGoal>	getGoalFinish	= new OnProcessComplete<ManageGoal>()
															{

		@Override
		public void complete(ManageGoal result) {
			if (result != null) {
				goal = result;
				// Both low bounds take the glucopenia low value. A missing or non-numeric goal
				// field makes parseFloat throw before the records step is posted.
				ChartTuple.NFBG_high = Float.parseFloat(goal.NFBG_high);
				ChartTuple.NFBG_low = Float.parseFloat(goal.getGlucopenia_low());
				ChartTuple.FBG_high = Float.parseFloat(goal.FBG_high);
				ChartTuple.FBG_low = Float.parseFloat(goal.getGlucopenia_low());
				// Records are requested only after the thresholds are set, so the range labels and
				// the conversion use the new goal.
				handler.sendEmptyMessage(ChartNewAct.MSG_DOWNLOAD_RCD_RAW);
			} else {
				UIUtil.showToast(ChartNewAct.this, "管理目标失败");
			}
		}

		@Override
		public void onError(ErrorMessage error) {
			UIUtil.showToast(ChartNewAct.this, error.getErrorMsg());
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_chart_new);
		EventBus.getDefault().register(this);
		// getInstant returns the most recently created instance until it is destroyed.
		instant = this;
		isRefresh = true;
		handler = new ChartHandler(this);
		receiveExtras();
		initHead();
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isRefresh is static, so only the first resume after it is set loads data; later resumes
		// keep the chart as it is. onCreate and onDestroy set it back to true so the next
		// instance loads again.
		if(isRefresh){
			handler.sendEmptyMessage(MSG_START_DOWN_N_DRAW);
			isRefresh =  false;
		}
	}
	
	public static ChartNewAct getInstant() {
		return instant;
	}

	/**
	 * 根据索引，类型跳转情况有所不同。
	 * 
	 * @param idxModule
	 *            要展示的模块索引。
	 */
	private void goForPttAct(int idxModule) {
		// Opened from the message reply screen, module 4 just closes this activity to return
		// there; any other case opens PttContainerAct on the given module for this patient.
		if ("MESSAGEREPLYACTIVITY".equals(comeFrom) && idxModule == 4) {
			// 如果知识推荐那个按钮。
			finish();
		} else {
			Intent itt = new Intent(this, PttContainerAct.class);
			itt.putExtra("EXTRA_PATIENT_ID", uId);
			itt.putExtra("EXTRA_PATIENT_NAME", patientName);
			itt.putExtra("EXTRA_MDL_TO_SHOW", idxModule);
			startActivity(itt);
		}
	}

	/**
	 * Created in onCreate on the main thread, so each case runs there. Network and background
	 * callbacks post the next step here instead of touching views directly.
	 */
	private class ChartHandler extends Handler {
		private WeakReference<ChartNewAct>	mActivity;

		public ChartHandler(ChartNewAct chartNewAct) {
			mActivity = new WeakReference<ChartNewAct>(chartNewAct);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case MSG_START_DOWN_N_DRAW:
			case MSG_PREPARE_GOAL: {
				// 获取该患者的管理目标
				getTargetGoal();
				break;
			}
			case MSG_DOWNLOAD_RCD_RAW: {
				// 获取血糖记录
				float NFBG_low = CommonFunction.getRoundFloat(ChartTuple.NFBG_low+"");
				float FBG_high = CommonFunction.getRoundFloat(ChartTuple.FBG_high+"");
				float NFBG_high = CommonFunction.getRoundFloat(ChartTuple.NFBG_high+"");
				float FBG_low = CommonFunction.getRoundFloat(ChartTuple.FBG_low+"");
				
				String strSt_N = NFBG_low+" - "+NFBG_high;
				String strSt = FBG_low+" - "+FBG_high;
				
				tv_after_meal.setText(strSt_N+"mmol/L");
				tv_before_meal.setText(strSt+"mmol/L");
				
				// The records for dateStart to dateEnd come back through hdlMakeChartData, which
				// passes them on as MSG_MAKE_CHART_DATA, unless another month is shown by then.
				final String rcdStart = dateStart, rcdEnd = dateEnd;
				NetWorkBusiness.getDataSync(ChartNewAct.this, NetWorkBusiness.doctor_record_new, new OnProcessComplete<List<RecordNew>>() {
					@Override
					public void complete(List<RecordNew> result) {
						if (rcdStart.equals(dateStart) && rcdEnd.equals(dateEnd)) {
							hdlMakeChartData.complete(result);
						}
					}
				}, uId, dateStart, dateEnd, "1", "0");
				break;
			}
			case MSG_MAKE_CHART_DATA: {

				// Record list that hdlMakeChartData attached to the message.
				@SuppressWarnings("unchecked")
				List<RecordNew> lst = (List<RecordNew>) msg.obj;
				// 处理原始数据，将其转化成vo。
				BkgrdTask tskMakeChart = getTask_makeChartData(lst);
				// The current dates reach the task as result[0] and result[1].
				tskMakeChart.execute(dateStart, dateEnd);

				break;
			}
			case MSG_UPDATE_CHART_TABLE: {
				drawTableNChart(dateStart, dateEnd);

				break;
			}

			default:
				break;
			}
		}

		/**
		 * 图表需要的数据准备好了。
		 */
		private OnProcessComplete<List<RecordNew>>	hdlMakeChartData	= new OnProcessComplete<List<RecordNew>>()
																		{

			@Override
			public void complete(List<RecordNew> result) {
				// Posts the next step only while the activity is still reachable through the weak
				// reference.
				ChartNewAct act = mActivity.get();
				if (act != null) {
					Message msg = new Message();
					msg.what = MSG_MAKE_CHART_DATA;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}
		};
	}



	/**
	 * 开启异步任务，异步将原始数据转成vo形式的数据，也就是chartTuple。
	 */
	@SuppressWarnings("unchecked")
	public BkgrdTask getTask_makeChartData(final List<RecordNew> lstRaw) {

		return new BkgrdTask(this, "...", false) {

			@Override
			public void doUpdateProgress(Integer... values) {
			}

			@Override
			public void doBeforeBgTask() {
			}

			@Override
			public Object doAsBgTask(String... result) throws Exception {
				// A new list is built on each run; makeChartTupleFromRcds fills it and returns the
				// high, normal and low counts for the date range.
				_chartTuples = new ArrayList<ChartTuple>();
				_chartPieStats = ChartTuple.makeChartTupleFromRcds(lstRaw, _chartTuples, result[0], result[1]);
				return null;
			}

			@Override
			public void doAfterBgTask(Object result) {
				// Posts the draw step once the conversion has returned.
				handler.sendEmptyMessage(MSG_UPDATE_CHART_TABLE);
			}

			@Override
			public void handleException(Exception ex) {
				// Exceptions are only printed; this method posts no draw step.
				ex.printStackTrace();
			}

		};

	}

	@SuppressWarnings("unchecked")
	private void updateChart(ChartTuple.PieChartStats data) {

		// The chart gets the high, normal and low counts; invalidate makes it redraw. The three
		// labels show the raw counts, read from the same stats object that drawTableNChart passes
		// in.
		mChart.setValues(data.rcdCountH, data.rcdCountN, data.rcdCountL, 1);
		mChart.invalidate();
		tv_pct_n.setText(_chartPieStats.rcdCountN+"");
		tv_pct_l.setText(_chartPieStats.rcdCountL+"");
		tv_pct_h.setText(_chartPieStats.rcdCountH+"");
	}

	private void getTargetGoal() {
		// 一般情况需要为进行一波 网络判断
		if (NetWorkUtil.isconnect(this)) {
			NetWorkBusiness.getDataSync(this, NetWorkBusiness.patient_target_object, getGoalFinish, uId);
		} else {
			UIUtil.showToast(this, "无可用网络");
		}

	}


	private void receiveExtras() {

		uId = getIntent().getStringExtra(EXTRA_CHART_USERID);
		Logger.e("mark", "uId:"+uId);
		patientName = getIntent().getStringExtra(EXTRA_CHART_USERNAME);
		comeFrom = getIntent().getStringExtra("COMEFROM");
		
		currentCalendar = Calendar.getInstance();
		endCalendar = Calendar.getInstance();
		// The first range runs from the 1st of the current month to the current day, e.g. opened
		// on the 17th it covers the 1st to the 17th.
		dateEnd = DateUtil.LongTimerToString("yyyy-MM-dd", endCalendar.getTime());
		endCalendar.set(Calendar.DATE, 1);
		dateStart = DateUtil.LongTimerToString("yyyy-MM-dd", endCalendar.getTime());
	}

	private void initHead() {

		
		btn_left = (ImageView) findViewById(R.id.imgbtn_navbar_l);
		tv_title = (TextView) findViewById(R.id.txt_title_navbar);
		
		img_pre = (ImageView) findViewById(R.id.img_pre);
		tv_date = (TextView) findViewById(R.id.tv_date);
		img_next = (ImageView) findViewById(R.id.img_next);
		
		btn_left.setOnClickListener(this);
		img_pre.setOnClickListener(this);
		img_next.setOnClickListener(this);
		// Appending "" shows the text "null" when no name extra was given.
		tv_title.setText(patientName + "");
		tv_date.setText(DateUtil.LongTimerToString("yyyy-MM", endCalendar.getTime()));
	}

	private void initUI() {
		
		lv_sticky = (StickyListHeadersListView) findViewById(R.id.list);
		
		// Inflated without a parent and added as a list header, so the chart and labels scroll
		// with the table.
		View vHeader = getLayoutInflater().inflate(R.layout.chart_head, null);
		img_target = (ImageView) vHeader.findViewById(R.id.img_target);
		tv_pct_h = (TextView) vHeader.findViewById(R.id.tv_pct_h);
		tv_pct_n = (TextView) vHeader.findViewById(R.id.tv_pct_n);
		tv_pct_l = (TextView) vHeader.findViewById(R.id.tv_pct_l);
		tv_before_meal = (TextView) vHeader.findViewById(R.id.tv_before_meal);
		tv_after_meal = (TextView) vHeader.findViewById(R.id.tv_after_meal);
		mChart = (ChartSurfaceView) vHeader.findViewById(R.id.vchart);
		
		lv_sticky.addHeaderView(vHeader);
		adapter = new ChartTableNewAdapter(this, uId, patientName);
		lv_sticky.setAdapter(adapter);
		
		tab_launchTalk = (RadioButton) findViewById(R.id.tab_launchTalk);//发起会话
		tab_sendKnowledge = (RadioButton) findViewById(R.id.tab_sendKnowledge);//发送知识
		tab_seeRecords = (RadioButton) findViewById(R.id.tab_seeRecords);//查看病历
		tab_groupSetting = (RadioButton) findViewById(R.id.tab_groupSetting); //分组设置
		
		// Tapping anywhere on the header opens target management for this patient.
		vHeader.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ChartNewAct.this, MyTargetManagementActivity.class);
				intent.putExtra("EXTRA_PATIENT_ID", uId);
				intent.putExtra("EXTRA_PATIENT_NAME", patientName);
				
				startActivity(intent);
				
			}
		});
		
		
		// 发起会话
		tab_launchTalk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				GroupMessage groupMessage = new GroupMessage();
				// The doctor id comes from shared preferences; a missing or non-numeric value
				// makes parseInt throw.
				String doc_id = mSharePreferences.getSharedValue("id", null);// 医生id
				int docId = Integer.parseInt(doc_id);
				int userId = Integer.parseInt(uId);
				// 合成会话id规则
				if (docId > userId) {
					groupMessage.threadId = userId + "_" + docId;
				} else {
					groupMessage.threadId = docId + "_" + userId;
				}
				groupMessage.withId = uId;
				List<Patient> users = new ArrayList<Patient>();
				Patient user = new Patient();
				user.setUserId(uId);
				user.name = patientName;
				users.add(user);
				groupMessage.users = users;
				IntentUtil.startActivityMessageReply(ChartNewAct.this, groupMessage);
			}
		});
		// 发送知识
		tab_sendKnowledge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goForPttAct(1);
			}
		});
		// 查看病历
		tab_seeRecords.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ChartNewAct.this, OperationPatientDetailActivity.class);
				intent.putExtra("ACTION_TYPE", 1);
				intent.putExtra("PATIENT_NAME", patientName);
				intent.putExtra("PATIENT_ID", uId);
				startActivity(intent);
			}
		});
		
		// 分组设置
		tab_groupSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ChartNewAct.this, ChangeGroupAct.class);
				intent.putExtra("EXTRA_PATIENT_ID", uId + "");
				startActivity(intent);

			}
		});
	}
	
	
	/**
	 * 绘制表格和图表
	 * 
	 * @param startDate
	 * @param endDate
	 */
	private void drawTableNChart(String startDate, String endDate) {
		updateTable(_chartTuples);
		updateChart(_chartPieStats);
	}

	

	private void updateTable(List<ChartTuple> data) {

		// A null list leaves the table showing its previous rows; an empty list is still passed to
		// the adapter.
		boolean isempty = (data == null);

		if (!isempty) {
			adapter.updateData(data);
		}

	}
	

	/**
	 * 根据事件 更新标题。
	 * 
	 * @param event
	 */
	public void onEvent(PatientInfoUpdateEvent event) {
		// Delivered through EventBus while the activity is registered, between onCreate and
		// onDestroy.
		tv_title.setText(event.patient.name);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only when this is the stored instance, so destroying an older instance does not
		// drop a newer one.
		if (instant == this) {
			instant = null;
		}
		// Reset so the next instance loads its data on its first resume.
		isRefresh = true;
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_navbar_l:
			finish();
			break;
		case R.id.img_pre:
			// From March, subtracting a month lands in February with the day clamped to 28 or 29;
			// setting day 1 then gives dateStart. Adding the month's length minus one (e.g. 28 - 1
			// = 27 days) reaches its last day.
			endCalendar.add(Calendar.MONTH, -1);//把日期往前减一个月
			endCalendar.set(Calendar.DATE, 1);//把1号设为当月第一天
			
			dateStart = DateUtil.LongTimerToString("yyyy-MM-dd", endCalendar.getTime());
			
			int dateOfMonth = endCalendar.getActualMaximum(Calendar.DATE);//获得当月天数
			endCalendar.add(Calendar.DAY_OF_YEAR, dateOfMonth-1);
			dateEnd = DateUtil.LongTimerToString("yyyy-MM-dd", endCalendar.getTime());
			tv_date.setText(DateUtil.LongTimerToString("yyyy-MM", endCalendar.getTime()));
			// A null goal means the goal request failed or has not returned, so the chain restarts
			// there; otherwise the loaded thresholds are reused and only records are fetched.
			if(goal == null){
				handler.sendEmptyMessage(MSG_START_DOWN_N_DRAW);
			}else {
				handler.sendEmptyMessage(MSG_DOWNLOAD_RCD_RAW);
			}
			break;
		case R.id.img_next:
			endCalendar.add(Calendar.MONTH, 1);//把日期往后加一个月
			endCalendar.set(Calendar.DATE, 1);//把1号设为当月第一天
			
			// Moving forward is allowed only when the new month's 1st is before currentCalendar,
			// so the month holding the current day is the last one reachable.
			if(endCalendar.before(currentCalendar)){// 如果指定日期提前于当前
				dateStart = DateUtil.LongTimerToString("yyyy-MM-dd", endCalendar.getTime());
				
				int dateOfMonthNext = endCalendar.getActualMaximum(Calendar.DATE);//获得当月天数
				endCalendar.add(Calendar.DAY_OF_YEAR, dateOfMonthNext-1);
				// For the current month the last day is not before currentCalendar, so dateEnd
				// becomes the current day instead.
				if(endCalendar.before(currentCalendar))//如果指定日期提前于当前
				{
					dateEnd = DateUtil.LongTimerToString("yyyy-MM-dd", endCalendar.getTime());
				}else {
					dateEnd = DateUtil.LongTimerToString("yyyy-MM-dd", currentCalendar.getTime());
				}
				tv_date.setText(DateUtil.LongTimerToString("yyyy-MM", endCalendar.getTime()));
				if(goal == null){
					handler.sendEmptyMessage(MSG_START_DOWN_N_DRAW);
				}else {
					handler.sendEmptyMessage(MSG_DOWNLOAD_RCD_RAW);
				}
			}else {//如果指定日期晚于当前日期，则退回上个月
				// Undoing the move leaves the cursor on the 1st of the shown month, which both
				// arrows handle correctly next time.
				endCalendar.add(Calendar.MONTH, -1);
			}
			
			break;
		
		default:
			break;
		}
		
	}
	
	
}
