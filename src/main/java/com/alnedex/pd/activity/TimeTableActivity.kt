/*
 * Lets the user view and edit a patient's daily schedule of get-up, meal and bed times, shown in
 * five ItemLayout rows. On creation it takes the patient id from the intent extras, loads the
 * saved plan through ISleepPlanService and fills each row's right-hand text. Tapping a row opens a
 * time wheel, and the picked time comes back through onValueSelected into that row's text. The
 * save action checks that the times run in order and posts the row texts with the patient id. It
 * then broadcasts EventTypeSetTimeTable and closes.
 */
package com.alnedex.pd.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.alnedex.common.net.ApiProcess_
import com.alnedex.common.net.OnApiCallBackListener
import com.alnedex.common.net.ServiceManager
import com.alnedex.common.utility.CommonUtility
import com.alnedex.common.widget.ItemLayout
import com.alnedex.common.widget.wheel.utility.ThreeWheelView
import com.alnedex.common.widget.wheel.utility.WheelViewUtility_
import com.alnedex.pd.R
import com.alnedex.pd.analysis.entity.TimeTable
import com.alnedex.pd.api.ISleepPlanService
import com.alnedex.pd.event.EventTypeSetTimeTable
import com.alnedex.pd.user.entity.Patient

import de.greenrobot.event.EventBus

import org.json.JSONObject

class TimeTableActivity : PDKotlinBaseActivity(), ThreeWheelView.OnWheelValueSelectedListener {

    /**
     * The layout must be set before initView, because every later step finds its rows with
     * findViewById.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_time_table)
        initView()
    }

    fun initView() {
        mWheelViewUtility = WheelViewUtility_.getInstance_(activity)
        mApiProcess = ApiProcess_.getInstance_(activity)
        if (intent.getSerializableExtra("mPatient") != null) {
            mPatient = intent.getSerializableExtra("mPatient") as Patient
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("mPatientId"))) {
            mPatientId = intent.getStringExtra("mPatientId")
        }
        // When a Patient extra is present, its id takes precedence over the mPatientId string
        // extra.
        if (mPatient != null) {
            mPatientId = mPatient.getUserIdStr()
        }
        initActionBar()
        mActionBar.setNavTitle("作息时间")
        mActionBar.setTextNavRight("保存")
        // getData fills the same row text views that the click handlers later hand to the time
        // wheel.
        setClick()
        getData()
    }

    fun setClick() {
        findViewById<View>(R.id.mItemLayoutGetup).setOnClickListener({
            selectTime("选择起床时间",
                    (findViewById(R.id.mItemLayoutGetup) as ItemLayout).getTextRight2())
        })
        findViewById<View>(R.id.mItemLayoutBreakfast).setOnClickListener({
            selectTime("选择早餐时间",
                    (findViewById(R.id.mItemLayoutBreakfast) as ItemLayout).getTextRight2())
        })
        findViewById<View>(R.id.mItemLayoutLunch).setOnClickListener({
            selectTime("选择午餐时间",
                    (findViewById(R.id.mItemLayoutLunch) as ItemLayout).getTextRight2())
        })
        findViewById<View>(R.id.mItemLayoutDinner).setOnClickListener({
            selectTime("选择晚餐时间",
                    (findViewById(R.id.mItemLayoutDinner) as ItemLayout).getTextRight2())
        })
        findViewById<View>(R.id.mItemLayoutSleep).setOnClickListener({
            selectTime("选择睡觉时间",
                    (findViewById(R.id.mItemLayoutSleep) as ItemLayout).getTextRight2())
        })
        // The right nav item, labelled for saving, runs the checks and the upload.
        mActionBar.getNavRightLayout().setOnClickListener({ postData() })
    }

    fun selectTime(title: String?, targetTextView: TextView?) {
        // Passing this as the listener sends the picked values back to onValueSelected along with
        // the same text view, so each row edits only its own text.
        mWheelViewUtility.showTimeAllowFutureTime(activity, title, targetTextView, ":", this)
    }

    fun getData() {
        // Without a patient id nothing is loaded, and the rows keep their layout text.
        if (!TextUtils.isEmpty(mPatientId)) {
            mApiProcess.executeWithoutShowErrorAndDialog(activity, ServiceManager.createService(activity, ISleepPlanService::class.java).getSleepPlan(mPatientId), object : OnApiCallBackListener<JSONObject>() {
                override fun onSuccess(o: JSONObject?) {
                    // Rows are filled only when the response has a domain object. optString writes
                    // an empty string for any missing key.
                    if (o != null && o.has("domain")) {
                        val jsonObject: JSONObject = o.optJSONObject("domain") ?: return
                        (findViewById(R.id.mItemLayoutGetup) as ItemLayout).getTextRight2()
                                .setText(jsonObject.optString("getUpTime"))
                        (findViewById(R.id.mItemLayoutBreakfast) as ItemLayout).getTextRight2()
                                .setText(jsonObject.optString("breakfastTime"))
                        (findViewById(R.id.mItemLayoutLunch) as ItemLayout).getTextRight2()
                                .setText(jsonObject.optString("lunchTime"))
                        (findViewById(R.id.mItemLayoutDinner) as ItemLayout).getTextRight2()
                                .setText(jsonObject.optString("dinnerTime"))
                        (findViewById(R.id.mItemLayoutSleep) as ItemLayout).getTextRight2()
                                .setText(jsonObject.optString("goBedTime"))
                    }
                }
            })
        }
    }

    fun postData() {
        if (!TextUtils.isEmpty(mPatientId)) {
            val param = HashMap<String, Any>()
            // Each row's text is converted with TimeTable.getMinuteOfDay so the times can be
            // compared as numbers. The checks below stop at the first failure and show only its
            // message.
            val getUpTime = TimeTable.getMinuteOfDay((findViewById(R.id.mItemLayoutGetup) as ItemLayout).getTextRight2().getText().toString())
            val breakfastTime = TimeTable.getMinuteOfDay((findViewById(R.id.mItemLayoutBreakfast) as ItemLayout).getTextRight2().getText().toString())
            val lunchTime = TimeTable.getMinuteOfDay((findViewById(R.id.mItemLayoutLunch) as ItemLayout).getTextRight2().getText().toString())
            val dinnerTime = TimeTable.getMinuteOfDay((findViewById(R.id.mItemLayoutDinner) as ItemLayout).getTextRight2().getText().toString())
            val goBedTime = TimeTable.getMinuteOfDay((findViewById(R.id.mItemLayoutSleep) as ItemLayout).getTextRight2().getText().toString())
            if (getUpTime >= breakfastTime) {
                CommonUtility.UIUtility.toast(activity, "早餐时间必须晚于起床时间")
            } else if (breakfastTime >= lunchTime) {
                CommonUtility.UIUtility.toast(activity, "午餐时间必须晚于早餐时间")
            } else if (lunchTime >= dinnerTime) {
                CommonUtility.UIUtility.toast(activity, "晚餐时间必须晚于午餐时间")
            } else if (goBedTime >= getUpTime && goBedTime <= dinnerTime) {
                CommonUtility.UIUtility.toast(activity, "睡觉时间必须晚于晚餐时间/必须早于起床时间")
            } else {
                // The request carries the displayed text, not the converted numbers, which serve
                // only the checks above.
                param.put("getUpTime", (findViewById(R.id.mItemLayoutGetup) as ItemLayout).getTextRight2().getText())
                param.put("breakfastTime", (findViewById(R.id.mItemLayoutBreakfast) as ItemLayout).getTextRight2().getText())
                param.put("lunchTime", (findViewById(R.id.mItemLayoutLunch) as ItemLayout).getTextRight2().getText())
                param.put("dinnerTime", (findViewById(R.id.mItemLayoutDinner) as ItemLayout).getTextRight2().getText())
                param.put("goBedTime", (findViewById(R.id.mItemLayoutSleep) as ItemLayout).getTextRight2().getText())
                param.put("userId", mPatientId)
                // On success, subscribers to the posted event can react to the new schedule before
                // this screen finishes.
                mApiProcess.executeWithoutShowErrorAndDialog(activity, ServiceManager.createService(activity, ISleepPlanService::class.java).postSleepPlan(param), object : OnApiCallBackListener<JSONObject>() {
                    override fun onSuccess(o: JSONObject?) {
                        CommonUtility.UIUtility.toast(activity, "保存成功")
                        EventBus.getDefault().post(EventTypeSetTimeTable())
                        finish()
                    }
                })
            }
        }
    }

    /**
     * Writes the first two picked values joined by a colon. Any exception while formatting,
     * including one from fewer than two values, is printed and leaves the text unchanged.
     */
    override fun onValueSelected(targetTextView: TextView?, vararg value: Any) {
        if (targetTextView != null) {
            try {
                targetTextView.setText(CommonUtility.formatString(value[0], ":", value[1]))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
