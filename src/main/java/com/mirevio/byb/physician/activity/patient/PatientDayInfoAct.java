/*
 * Shows one patient's day: a dot chart of blood sugar readings measured against the management
 * goal, plus seven panels of drug, meal, exercise, blood pressure, BMI, exam and other records.
 * Startup first loads the goal, either from the cached ManageGoal._theGoal or from the network. A
 * handler message then draws the goal texts and requests the day's records. The records callback
 * sorts each record by type into per-category lists and turns sugar readings into DotSugar dots,
 * placed by time and coloured by goal range. It orders the dots by time and hands everything to
 * the views.
 */
package com.mirevio.byb.physician.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.patient.DotSugar;
import com.mirevio.byb.physician.model.patient.ManageGoal;
import com.mirevio.byb.physician.model.patient.RecordNew;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.mirevio.byb.physician.view.MyDotView;
import com.mirevio.byb.physician.view.MyPicWithClickView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功能：一天的一些详细信息和目标图<br>
 */
public class PatientDayInfoAct extends BaseAct_inclTop {

    private MyDotView myDotView;
    /**
     * type and limit are passed unchanged as "-1" in the records request.
     */
    private String patient_id,patient_name,fromDate,type="-1",limit="-1";
    public final int GET_RECORDS=1;
    private ManageGoal goal;
    private MyHandler myHandler;
    private MyPicWithClickView my_drug,my_meal,my_exercise,my_bldpress,my_bmi,my_exam,my_other;
    /**
     * Fixed drawing times indexed by bldsugar_situation 0–7. They are filled by initHourAndMin.
     */
    private int[]hours=new int[8],mins=new int[8];
    /**
     * Per-category lists filled by getAllSugarRecord and shown by the matching panel.
     */
    private List<RecordNew> drugRecords=new ArrayList<RecordNew>();
    private List<RecordNew> mealRecords=new ArrayList<RecordNew>();
    private List<RecordNew> exerciseRecords=new ArrayList<RecordNew>();
    private List<RecordNew> bldpressRecords=new ArrayList<RecordNew>();
    private List<RecordNew> bmiRecords=new ArrayList<RecordNew>();
    private List<RecordNew> examRecords=new ArrayList<RecordNew>();
    private List<RecordNew> otherRecords=new ArrayList<RecordNew>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_patient_dayinfo);
        receiveExtras();
        if (initNavbar()) {
            initTop(patient_name+"-"+fromDate);
        }
        initView();
        initHourAndMin();
        // Runs last because it uses myHandler from initView, and the dots it leads to read hours
        // and mins.
        getManagerTarget();
    }

    private void receiveExtras() {
        Intent intent=this.getIntent();
        if(intent!=null){
            patient_id=intent.getStringExtra("patient_id");
            patient_name=intent.getStringExtra("patient_name");
            fromDate=intent.getStringExtra("fromDate");
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        myDotView=(MyDotView)findViewById(R.id.my_dotView);
        my_drug=(MyPicWithClickView)findViewById(R.id.my_drug);
        my_meal=(MyPicWithClickView)findViewById(R.id.my_meal);
        my_exercise=(MyPicWithClickView)findViewById(R.id.my_exercise);
        my_bldpress=(MyPicWithClickView)findViewById(R.id.my_bldpress);
        my_bmi=(MyPicWithClickView)findViewById(R.id.my_bmi);
        my_exam=(MyPicWithClickView)findViewById(R.id.my_exam);
        my_other=(MyPicWithClickView)findViewById(R.id.my_other);
        // The handler must exist before getManagerTarget posts message 1.
        myHandler=new MyHandler(this);
    }

    /**
     * 初始化时间对应的小时和分钟
     */
    private void initHourAndMin() {
        // The leading zeros make these octal literals. Every digit is below 8, so each value
        // equals its decimal reading; for example, index 1 gives 7:30.
        hours[0]=03;hours[1]=07;hours[2]=10;hours[3]=11;
        hours[4]=14;hours[5]=17;hours[6]=19;hours[7]=22;
        mins[0]=00;mins[1]=30;mins[2]=00;mins[3]=30;
        mins[4]=00;mins[5]=30;mins[6]=00;mins[7]=00;
    }

    //管理目标
    private void getManagerTarget(){
        // A cached goal skips the network request.
        if(ManageGoal._theGoal!=null){
            goal=ManageGoal._theGoal;
            // Message 1 draws the goal and only then fetches records, because checkSugarType reads
            // goal while the records are turned into dots.
            myHandler.sendEmptyMessage(1);
        }else{
            if(NetWorkUtil.isconnect(PatientDayInfoAct.this)){
                NetWorkBusiness.getDataSync(PatientDayInfoAct.this, NetWorkBusiness.patient_target_object,getGoalFinish, patient_id);
            }else{
                UIUtil.showToast(PatientDayInfoAct.this, "无可用网络");
            }
        }
    }
    /**
     * On success, the fetched goal is stored and the same message-1 path is followed as for a
     * cached goal.
     */
    private OnProcessComplete<ManageGoal> getGoalFinish = new OnProcessComplete<ManageGoal>() {

        @Override
        public void complete(ManageGoal result) {
            if(result!=null){
                UIUtil.showToast(PatientDayInfoAct.this, "管理目标成功");
                goal=result;
                myHandler.sendEmptyMessage(1);
            }else {
                UIUtil.showToast(PatientDayInfoAct.this,"管理目标失败");
            }
        }

        @Override
        public void onError(ErrorMessage error) {
            UIUtil.showToast(PatientDayInfoAct.this, error.getErrorMsg());
        }
    };

    private void getRecords(){
        if (NetWorkUtil.isconnect(PatientDayInfoAct.this)) {
            // The same fromDate is passed for both date arguments.
            NetWorkBusiness.getDataSync(this, NetWorkBusiness.doctor_record_new, getRecordsFinish, patient_id, fromDate, fromDate, type, limit);
        } else {
            UIUtil.showToast(PatientDayInfoAct.this, "网络无法连接");
        }
    }

    private OnProcessComplete<List<RecordNew>> getRecordsFinish =new OnProcessComplete<List<RecordNew>>() {

        @Override
        public void complete(List<RecordNew> result) {
            if(result!=null){
                // getAllSugarRecord fills the category lists as a side effect before the panels
                // below read them. An empty result gives null dots.
                myDotView.setDots(getAllOrderSugarRecord(getAllSugarRecord(result)));
                myDotView.invalidate();
                // Each panel is given the navbar left button view before its title and records are
                // set.
                my_drug.setView(findViewById(R.id.imgbtn_navbar_l));
                my_drug.setTitle("服药");
                my_drug.setRecords(drugRecords);
                my_drug.invalidate();
                my_meal.setView(findViewById(R.id.imgbtn_navbar_l));
                my_meal.setTitle("饮食");
                my_meal.setRecords(mealRecords);
                my_meal.invalidate();
                my_exercise.setView(findViewById(R.id.imgbtn_navbar_l));
                my_exercise.setTitle("运动");
                my_exercise.setRecords(exerciseRecords);
                my_exercise.invalidate();
                my_bldpress.setView(findViewById(R.id.imgbtn_navbar_l));
                my_bldpress.setTitle("血压");
                my_bldpress.setRecords(bldpressRecords);
                my_bldpress.invalidate();
                my_bmi.setView(findViewById(R.id.imgbtn_navbar_l));
                my_bmi.setTitle("BMI");
                my_bmi.setRecords(bmiRecords);
                my_bmi.invalidate();
                my_exam.setView(findViewById(R.id.imgbtn_navbar_l));
                my_exam.setTitle("检查");
                my_exam.setRecords(examRecords);
                my_exam.invalidate();
                my_other.setView(findViewById(R.id.imgbtn_navbar_l));
                my_other.setTitle("其他");
                my_other.setRecords(otherRecords);
                my_other.invalidate();
            }else{
                UIUtil.showToast(PatientDayInfoAct.this, "今日没有相关的数据");
            }
        }

        @Override
        public void onError(ErrorMessage error) {
            UIUtil.showToast(PatientDayInfoAct.this, error.getErrorMsg());
        }
    };

    /**
     * Type 1 becomes a dot, types 0 and 8 go to the drug list, and 2, 3, 5, 6, 7 and 9 go to their
     * own lists. Any other type, such as 4, is dropped. A null or empty input returns null.
     */
    private List<DotSugar> getAllSugarRecord(List<RecordNew> sugarRecords){
        if(sugarRecords!=null&&sugarRecords.size()>0){
            List<DotSugar> list=new ArrayList<DotSugar>();
            for(int i=0;i<sugarRecords.size();i++){
                RecordNew sugarRecord=sugarRecords.get(i);
                if(sugarRecord.type==1){
                    list.add(getSugars(sugarRecord));
                }else if(sugarRecord.type==0||sugarRecord.type==8){//服药
                    drugRecords.add(sugarRecord);
                }else if(sugarRecord.type==2){//运动
                    exerciseRecords.add(sugarRecord);
                }else if(sugarRecord.type==3){//饮食
                    mealRecords.add(sugarRecord);
                }else if(sugarRecord.type==5){//其他
                    otherRecords.add(sugarRecord);
                }else if(sugarRecord.type==6){//血压
                    bldpressRecords.add(sugarRecord);
                }else if(sugarRecord.type==7){//BMI
                    bmiRecords.add(sugarRecord);
                }else if(sugarRecord.type==9){//检查
                    examRecords.add(sugarRecord);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * 将小点圆排列
     */
    private List<DotSugar> getAllOrderSugarRecord(List<DotSugar> dotSugars){
        // Bubble sort in place by hour, then by minute. Dots at 11:30, 7:30 and 11:00 end up as
        // 7:30, 11:00, 11:30. Equal times are never swapped, so they keep their input order.
        if(dotSugars!=null){
            for(int i=0;i<dotSugars.size()-1;i++){
                for(int j=0;j<dotSugars.size()-i-1;j++){
                    if(dotSugars.get(j).hour>dotSugars.get(j+1).hour){
                        DotSugar temp= dotSugars.get(j);
                        dotSugars.set(j,dotSugars.get(j + 1));
                        dotSugars.set(j + 1, temp);
                    }else if(dotSugars.get(j).hour==dotSugars.get(j+1).hour&&dotSugars.get(j).min>dotSugars.get(j+1).min){
                        DotSugar temp= dotSugars.get(j);
                        dotSugars.set(j, dotSugars.get(j + 1));
                        dotSugars.set(j + 1, temp);
                    }
                }
            }
            return dotSugars;
        }
        return dotSugars;
    }

    /**
     * A record without content yields a DotSugar with default fields and no colour check.
     */
    private DotSugar getSugars(RecordNew sugarRecord) {
        DotSugar sugar=new DotSugar();
        if(sugarRecord.content!=null){
            sugar.bldsugar_value=sugarRecord.content.bldsugar_value;
            sugar.bldsugar_situation=sugarRecord.content.bldsugar_situation;
            if(sugar.bldsugar_situation!=8){
                // Situation 9 shares slot 0 (03:00), and other values below 8 index the table, so
                // 3 gives 11:30. Situation 8 uses the record's action_time in the device time
                // zone.
                sugar.hour=hours[sugar.bldsugar_situation==9?0:sugar.bldsugar_situation];
                sugar.min=mins[sugar.bldsugar_situation==9?0:sugar.bldsugar_situation];
            }else{
                Calendar calendar=Calendar.getInstance();
                calendar.setTimeInMillis(sugarRecord.action_time);
                sugar.hour=calendar.get(Calendar.HOUR_OF_DAY);
                sugar.min=calendar.get(Calendar.MINUTE);
            }
            int type=checkSugarType(sugar.bldsugar_value, sugar.bldsugar_situation);
            sugar.type=type;
            // The colour always equals the type: 0 high, 1 normal, 2 low.
            if(type==1){
                sugar.color=1;
            }else if(type==0){
                sugar.color=0;
            }else{
                sugar.color=2;
            }
        }
        return sugar;
    }

    //血糖的类型（0偏高/1正常/2偏低）
    private int checkSugarType(float bldsugar_value, int bldsugar_situation) {
        boolean isFull;
        int result=0;
        // Situations 1, 3 and 5 are checked against FBG_high and all others against NFBG_high.
        // Both share the same lower bound. For example, value 12 with situation 2 and NFBG_high
        // "10" gives 0.
        if(bldsugar_situation==1||bldsugar_situation==3||bldsugar_situation==5){
            isFull=false;
        }else{
            isFull=true;
        }
        if(isFull){
            // The goal limits are strings and are parsed on every call.
            if(bldsugar_value > Float.parseFloat( goal.NFBG_high)){
                result=0;
            }else if(bldsugar_value<Float.parseFloat( goal.getGlucopenia_low())){
                result=2;
            }else{
                result=1;
            }
        }else{
            if(bldsugar_value > Float.parseFloat( goal.FBG_high)){
                result=0;
            }else if(bldsugar_value<Float.parseFloat( goal.getGlucopenia_low())){
                result=2;
            }else{
                result=1;
            }
        }
        return result;
    }

    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep a closed
     * screen alive.
     */
    static class MyHandler extends Handler {
        private WeakReference<PatientDayInfoAct> patientDayInfos=null;

        public MyHandler(PatientDayInfoAct patientDayInfo){
            patientDayInfos=new WeakReference<PatientDayInfoAct>(patientDayInfo);
        }

        @Override
        public void handleMessage(Message msg) {
            PatientDayInfoAct tempAct = patientDayInfos.get();
            // Messages arriving after the activity is gone or finishing are ignored.
            if (tempAct == null || tempAct.isFinishing())
                return;
            switch (msg.what) {
                case 1:
                    tempAct.myDotView.setTexts(tempAct.goal);
                    tempAct.myDotView.invalidate();
                    tempAct.getRecords();
                    break;

                default:
                    break;
            }
        }
    }
}
