/*
 * Loads a patient's recent records and turns them into summary figures for the more-analysis page.
 * Once the views are ready it sends two requests through the base fragment's interceptor. One asks
 * for up to two weight records, tagged request_4. The other asks for the last 30 days of meal,
 * exercise and pedometer records, tagged request_1. onSuccess tells the replies apart by tag and
 * passes the results as text to setWeightData, setFoodData and setSportData.
 */
package com.mirevio.byb.physician.analysis.fragment;

import android.text.TextUtils;

import com.mirevio.byb.physician.R;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.analysis.fragment.BaseAnalysisMoreFragment;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.content.food.FoodContent;
import com.alnedex.pd.record.content.hw.HWContent;
import com.alnedex.pd.record.content.sport.SportContent;
import com.alnedex.pd.record.utility.RecordType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

@EFragment
public class AnalysisMoreFragment extends BaseAnalysisMoreFragment {

    @AfterViews
    public void afterView() {
        getHWData();

        // Both dates are formatted as dates only, so the time of day drops out; the range runs
        // from the date 30 days back to today.
        String to = DateTime.now().withTime(0, 0, 0, 0).toString("yyyy-MM-dd");
        String from = DateTime.now().minusDays(30).toString("yyyy-MM-dd");
        HashMap<String, Object> map = NetUtility.getJSONPostMap();
        map.put("to", to);
        map.put("from", from);
        // The three record types are sent in one request as a types array and split apart again in
        // onSuccess.
        int[] types = {RecordType.MEAL.intVal(), RecordType.EXERCISE.intVal(), RecordType.PEDOMETER.intVal()};
        getNewRecordData(map, "", types, R.id.request_1);


    }

    public void getHWData() {
        HashMap<String, Object> uriParams = NetUtility.getJSONPostMap();
        // At most two records are asked for; onSuccess compares them as current and previous.
        uriParams.put("limit", "2");
        uriParams.put("start", 0);
        getNewRecordData(uriParams, RecordType.WH.stringVal(), null, R.id.request_4);
    }


    /**
     * Adds the patient id and any type filters given, then sends the request with this fragment as
     * the callback. An empty type, or a null or empty types array, leaves that key out. requestTag
     * comes back in onSuccess to tell the replies apart.
     */
    private void getNewRecordData(HashMap<String, Object> uriParams, String type, int[] types, int requestTag) {
        uriParams.put("patientUserId", mPatientId);
        if (!TextUtils.isEmpty(type)) {
            uriParams.put("type", type);
        }
        if (types != null && types.length > 0) {
            uriParams.put("types", types);
        }
        mRequestInterceptor.request(activity, "/weitang/patient_events/doctors/fetch/records", uriParams, this, requestTag, false);
    }

    @Override
    public void onSuccess(EventTypeRequest eventTypeRequest) {
        super.onSuccess(eventTypeRequest);
        switch (eventTypeRequest.getTag()) {
            case R.id.request_1:
                JSONObject jsonObject = eventTypeRequest.getData();
                List<Rcd> mRcdData = CommonUtility.JSONObjectUtility.convertJSONArray2Array(jsonObject.optJSONArray("itemList"), Rcd.class);
                // With no records nothing is set, so the food and sport figures stay as they were.
                if (mRcdData == null || mRcdData.size() <= 0) {
                    return;
                }
                List<Rcd> rcdFood = new ArrayList<>();
                List<Rcd> rcdSport = new ArrayList<>();
                List<Rcd> rcdPedometer = new ArrayList<>();
                // Records of any other type are ignored.
                for (Rcd rcd : mRcdData) {
                    if (rcd.getIntegerType() == RecordType.MEAL.intVal()) {
                        rcdFood.add(rcd);
                    } else if (rcd.getIntegerType() == RecordType.EXERCISE.intVal()) {
                        rcdSport.add(rcd);
                    } else if (rcd.getIntegerType() == RecordType.PEDOMETER.intVal()) {
                        rcdPedometer.add(rcd);
                    }
                }
                // If there are no meal records, setFoodData is not called at all.
                if (rcdFood.size() > 0) {
                    float heat = 0;
                    float sugar = 0;
                    FoodContent foodContent = null;
                    for (Rcd food : rcdFood) {
                        foodContent = food.getContent(FoodContent.class);
                        // Records whose content is null add nothing to either sum.
                        if(!CommonUtility.Utility.isNull(foodContent)) {
                            try {
                                // The sums are floats, so fractions are kept: 0 + 12.7 stores 12.7.
                                // If meal_cal fails to parse, that record's sugar is skipped too.
                                heat += Float.parseFloat(foodContent.meal_cal);
                                sugar += Float.parseFloat(foodContent.meal_sugar);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Daily average over 30 days, float division, rounded to one decimal
                    float foodSugar = CommonUtility.Utility.formatFloat(sugar / 30f, 1);
                    float foodHeat = CommonUtility.Utility.formatFloat(heat / 30f, 1);

                    // The averages go out as float strings, so a sugar total of 95 shows as "3.2".
                    setFoodData(foodHeat + "", foodSugar + "");
                }

                // Exercise duration is a 30-day total, not an average. Each record's value is
                // truncated before it is added, so "45.9" counts as 45.
                int sportDuration = 0;
                int sportStep = 0;
                SportContent sportContent = null;
                if (rcdSport.size() > 0) {
                    for (Rcd item : rcdSport) {
                        sportContent = item.getContent(SportContent.class);
                        if(!CommonUtility.Utility.isNull(sportContent)) {
                            try {
                                sportDuration += (int) Float.parseFloat(sportContent.exercise_duration);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (rcdPedometer.size() > 0) {
                    int step = 0;
                    for (Rcd item : rcdPedometer) {
                        // Pedometer records are also read as SportContent, using their steps_cnt
                        // field.
                        sportContent = item.getContent(SportContent.class);
                        if(!CommonUtility.Utility.isNull(sportContent)) {
                            try {
                                step += (int) Float.parseFloat(sportContent.steps_cnt);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Average steps per day over 30 days, truncated: 3100 steps give 103.33,
                    // stored as 103.
                    sportStep = (int) ((float) step / 30);
                }

                String stepStr = "--";
                String durationStr = "--";
                // A result of zero shows as "--", whether it comes from having no records or from
                // fewer than 30 steps in total.
                if (sportStep > 0) {
                    stepStr = sportStep + "";
                }
                if (sportDuration > 0) {
                    durationStr = sportDuration + "";
                }
                setSportData(stepStr, durationStr);
                break;
            case R.id.request_4:
                JSONObject json = eventTypeRequest.getData();
                // If the reply has no itemList, the weight view is left untouched.
                if (json != null && json.has("itemList")) {
                    JSONArray data = json.optJSONArray("itemList");
                    if (data != null && data.length() > 0) {
                        List<Rcd> rcd = CommonUtility.JSONObjectUtility.convertJSONArray2ArrayReflect(data, Rcd.class);
                        // The first record is treated as current and the second as previous. The
                        // change is current minus previous, so 70.5 and 72.0 give -1.5.
                        Rcd current = rcd.get(0);
                        HWContent currentObj = current.getContent(HWContent.class);
                        if (rcd.size() == 2) {
                            Rcd last = rcd.get(1);
                            HWContent lastObj = last.getContent(HWContent.class);
                            float htDiffers = currentObj.getWeight() - lastObj.getWeight();
                            setWeightData(currentObj.weight, htDiffers);
                        } else if (rcd.size() == 1) {
                            // A single record shows its weight with a change of 0.
                            setWeightData(currentObj.weight, 0);
                        }
                    } else {
                        // An empty list shows a weight of "0" with no change.
                        setWeightData("0", 0);
                    }
                }
                break;
        }
    }
}
