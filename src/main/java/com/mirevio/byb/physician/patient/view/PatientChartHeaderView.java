/*
 * Extends the chart header to fetch one patient's data. getManageGoal requests the patient's
 * latest goal, stores it in the inherited mManageGoalEntity, tells an optional listener, then
 * calls getRecordData; the getData override calls getRecordData directly when the start time is
 * not before the deadline. getRecordData posts the patient id and a day range, groups the returned
 * records into per-day lists, and hands one SectionRow per day to handler2ListView. mStartTime and
 * mDeadLineTime are shared with the base class, and the day loop moves mStartTime back.
 */
package com.mirevio.byb.physician.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mirevio.byb.physician.R;
import com.alnedex.common.handler.RequestHandler;
import com.alnedex.common.handler.callback.HandlerCallback;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.task.net.RequestInterceptor_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.sectionlist.SectionRow;
import com.alnedex.pd.bloodsugar.views.ChartMainHeaderView;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.record.content.bloodsugar.BloodSugarContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 病人图表选择器
 */
@EViewGroup
public class PatientChartHeaderView extends ChartMainHeaderView {

    /**
     * Optional; when it is null the notification is skipped but the record fetch still runs.
     */
    public OnGetManageGoalEntityListener onGetManageGoalEntityListener;

    /**
     * mPatientId is assigned only after super returns, so the base constructor runs before the id
     * is set.
     */
    public PatientChartHeaderView(Context context,long patientId) {
        super(context);
        mPatientId = patientId;
    }

    public PatientChartHeaderView(Context context , AttributeSet attributeSet){
        super(context , attributeSet);
    }

    /**
     * Calls the base getData directly, bypassing this class's override, so injection alone does
     * not start the record fetch here.
     */
    @AfterViews
    public void initView(){
        super.getData();
    }

    @Override
    public void getData(){
        // The override skips the goal request and loads records with whatever mManageGoalEntity
        // currently holds, over the range the base reads from the two dates, once the base accepts it.
        super.getData();
        if (mStartTime >= mDeadLineTime) getRecordData(getContext());
    }

    /** 获取病人的血糖管理目标值*/
    public void getManageGoal(final Context context ){

        HashMap<String , Object> requestMap = NetUtility.getJSONGetMap();
        // The patient id fills the %s in the path; a success response without a domain key changes
        // nothing and fetches no records.
        RequestInterceptor_.getInstance_(context).requestByHandler(String.format("/weitang/manager_goals/public/latest/%s", mPatientId), requestMap, new RequestHandler(context, new HandlerCallback() {
            @Override
            public void onSuccess(Object result) {
                JSONObject response = (JSONObject) result;
                if(response != null){
                    if(response.has("domain")){
                        JSONObject jsonManage = response.optJSONObject("domain");
                        mManageGoalEntity = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(jsonManage , ManageGoalEntity.class);
                        if( onGetManageGoalEntityListener != null ){
                            onGetManageGoalEntityListener.getManageGoalEntity(mManageGoalEntity);
                        }
                        getRecordData(context);
                    }
                }
            }

            @Override
            public void onFailure(Context context, Object result) {
                super.onFailure(context, result);
            }
        }));
    }

    public ManageGoalEntity getManageGoalEntity(){
        return mManageGoalEntity;
    }

    /**
     * The range runs from mDeadLineTime's day up to the day before mStartTime; limit -1 and type 1
     * are sent as strings.
     */
    private void getRecordData(final Context context){

        HashMap<String , Object> requestMap = NetUtility.getJSONPostMap();
        requestMap.put("patientUserId", mPatientId);
        requestMap.put("from", new DateTime(mDeadLineTime).toString("yyyy-MM-dd"));
        // Example: a start at day D and a deadline at D minus 7 days give from D-7 and to D-1, the
        // same seven days the loop below builds.
        requestMap.put("to" ,new DateTime(mStartTime).minusDays(1).toString("yyyy-MM-dd"));
        requestMap.put("limit" , "-1");
        requestMap.put("type" , "1");

        RequestInterceptor_.getInstance_(context).requestByHandler("/weitang/patient_events/doctors/fetch/records", requestMap, new RequestHandler(context, new HandlerCallback() {
            @Override
            public void onSuccess(Object result) {
                JSONObject response = (JSONObject) result;
                if(response != null){
                    List<SectionRow> sectionRow = new ArrayList<>();
                    // Both maps get the same keys in the same newest-first order, so the per-day
                    // lookups into the second map below never return null.
                    LinkedHashMap<String ,List<Rcd>> treeMap = new LinkedHashMap<>();
                    LinkedHashMap<String ,List<Rcd>> treeRandomMap = new LinkedHashMap<>();
                    // 从 mStartTime 的前一天起逐日回退到 mDeadLineTime，为每天建立空列表
                    long tempTime = mStartTime - 86400000;
                    while( tempTime >= mDeadLineTime ){
                        String formatTime = new DateTime(tempTime).toString("yyyy-MM-dd");
                        treeMap.put(formatTime, new ArrayList<Rcd>());
                        treeRandomMap.put(formatTime, new ArrayList<Rcd>());
                        mStartTime = tempTime;
                        tempTime -= 86400000;
                    }
                    JSONArray itemList = response.optJSONArray("itemList");
                    if( itemList != null && itemList.length() > 0 ){
                        // When records arrive but no goal is held, no rows are built and an empty
                        // list goes to handler2ListView.
                        List<Rcd> rcds = CommonUtility.JSONObjectUtility.convertJSONArray2ArrayReflect(itemList, Rcd.class);
                        //得到血糖记录
                        if(mManageGoalEntity != null){
                            for(Rcd rcd :rcds){
                                BloodSugarContent bloodContent = rcd.getContent(BloodSugarContent.class);
                                // Continuous readings go into neither map.
                                if(bloodContent.isContinuousBlood())continue;
                                // A record dated outside the built range finds no list in either
                                // map.
                                String key = new DateTime(rcd.getActionTime()).toString("yyyy-MM-dd");
                                List<Rcd> bloodSugarList = treeMap.get(key);
                                if(!CommonUtility.Utility.isNull(bloodSugarList)){
                                    bloodSugarList.add(rcd);
                                }
                                try {
                                    // A situation of 8 also puts the record in that day's second
                                    // list. A non-numeric value throws and is printed, leaving the
                                    // record only in the first list.
                                    int situation = Integer.parseInt(bloodContent.bldsugar_situation);
                                    if( situation == 8 ){
                                        List<Rcd> value = treeRandomMap.get(key);
                                        if(!CommonUtility.Utility.isNull(value)){
                                            value.add(rcd);
                                        }
                                    }
                                }catch (Exception e ){
                                    e.printStackTrace();
                                }
                            }

                            // filterRcds is given the full rcds list, continuous readings
                            // included; its per-day lists are appended to that day's second list,
                            // so that list mixes both kinds.
                            Map<String, List<Rcd>> listMap = Rcd.filterRcds(rcds);
                            for (Map.Entry<String ,List<Rcd>> entry : treeMap.entrySet()){

                                List<Rcd> random = treeRandomMap.get(entry.getKey());
                                if(listMap != null && !listMap.isEmpty()){
                                    //处理饮食 睡眠 运动 用药
                                    List<Rcd> value = listMap.get(entry.getKey());
                                    if( value != null && !value.isEmpty() ){
                                        random.addAll(value);
                                    }
                                }
                                // Each row carries the day's list, the day's date in milliseconds
                                // and its second list; rows follow the map's newest-first order.
                                sectionRow.add(new SectionRow(0, entry.getValue(),
                                        CommonUtility.CalendarUtility.formatDate2Millis(entry.getKey()), random));
                            }
                        }
                    }else{
                        // With no items, every day in the range still gets a row with two empty
                        // lists.
                        for(Map.Entry<String ,List<Rcd>> entry : treeMap.entrySet()){
                            sectionRow.add(new SectionRow(0, entry.getValue(),
                                    CommonUtility.CalendarUtility.formatDate2Millis(entry.getKey()), treeRandomMap.get(entry.getKey())));
                        }
                    }
                    handler2ListView(sectionRow);
                }
            }

            @Override
            public void onFailure(Context context, Object result) {
                super.onFailure(context, result);
            }
        }));
    }

    @Override
    @Click({R.id.layout_left, R.id.layout_right})
    public void onClick(View v){
        super.onClick(v);
        v.getId();
    }

    public void setOnGetManageGoalEntityListener(OnGetManageGoalEntityListener onGetManageGoalEntityListener) {
        this.onGetManageGoalEntityListener = onGetManageGoalEntityListener;
    }

    /**
     * Called once for each goal response that has a domain key, before records are requested.
     */
    public interface OnGetManageGoalEntityListener{
       public void getManageGoalEntity(ManageGoalEntity manageGoalEntity);
    }
}
