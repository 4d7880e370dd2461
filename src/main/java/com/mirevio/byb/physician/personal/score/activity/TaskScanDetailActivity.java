/*
 * Shows a task detail screen built on QRActivity, including a QR code fetched from the server.
 * initData adjusts the inherited views and action bar, fills the reward text with a count, and
 * makes one sentence open the QR card screen; the right nav button opens a help web page.
 * getBuildUrlByNet tags its request R.id.request_1, and onSuccess acts only on that tag. It keeps
 * the ticket and URL in fields and shared preferences, then draws the code.
 */
package com.mirevio.byb.physician.personal.score.activity;

import android.annotation.SuppressLint;
import android.text.Html;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.personal.activity.MyQCodeCardActivity_;
import com.mirevio.byb.physician.personal.activity.QRActivity;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.NoUnderLineSpan;
import com.alnedex.pd.activity.WebViewHelpActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_task_scan_detail)
public class TaskScanDetailActivity extends QRActivity {

    public static final String EXTRA_COUNT = "count";
    @Extra
    public int                 mCount;
    @ViewById(R.id.tv_scan_text)
    TextView                   mTextScanDesc;
    @ViewById(R.id.tv_desc)
    TextView                   mTextDesc;

    @SuppressLint("StringFormatMatches")
    @AfterViews
    @Override
    public void initData() {
        super.initData();
        mLinearInfo.setVisibility(View.GONE);
        initActionBar();
        mActionBar.setNavTitle("任务详情");
        mActionBar.setTextNavRight("教程");
        // A zero count means no extra was passed, so the stored setting is used instead, falling
        // back to "20"; with nothing stored the text shows 20. A stored value that is not a whole
        // number makes parseInt throw NumberFormatException.
        if (mCount == 0) {
            mCount = Integer.parseInt(CommonUtility.SharedPreferencesUtility.getString(activity, "setting_preference", "weixinAwardAmount", "20"));
        }
        mTextScanDesc.setText(String.format(activity.getResources().getString(R.string.task_scan_text), mCount));

        String textString = "还可以在<font color='#06c3ca'><a style=\"{text-decoration:none}\">“我的二维码”</a></font>页面进行操作";
        Spannable sp1 = (Spannable) Html.fromHtml(textString);
        NoUnderLineSpan noUnderLineSpan = new NoUnderLineSpan();
        // The rendered text has four plain characters before the quoted label, so the span from
        // index 4 to the end removes underlines from the label onward.
        sp1.setSpan(noUnderLineSpan, 4, sp1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextDesc.setText(sp1);
        mTextDesc.setOnClickListener(TaskScanDetailActivity.this);
    }

    @Override
    @Click({ R.id.tv_desc, R.id.ll_nav_right })
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_nav_right:
                WebViewHelpActivity.go2Page(activity, "教程", "http://www.docapp.example/webapp/bybapp.php?page=knowledge_detail&id=1640&cid=89");
                break;
            case R.id.tv_desc:
                MyQCodeCardActivity_.intent(activity).start();
                break;
        }
    }

    @Override
    public int getHeadWidth() {
        // Returns the size_dp_30 dimension resource, converted to whole pixels for the current
        // screen density.
        return getResources().getDimensionPixelSize(R.dimen.size_dp_30);
    }

    @Override
    public void getBuildUrlByNet() {
        // The tag R.id.request_1 is what onSuccess checks to recognise this response among others
        // delivered to the same callback.
        mRequestInterceptor.request(activity, "/weitang/doctors/weixin_qrcode/fetch", NetUtility.getJSONGetMap(), TaskScanDetailActivity.this, R.id.request_1);
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        if (event.getTag() == R.id.request_1) {
            JSONObject jsonObject = event.getData().optJSONObject("domain");
            mTicket = jsonObject.optString("ticket");
            mBuildUrl = jsonObject.optString("url");
            // 本地保存url&ticket
            CommonUtility.SharedPreferencesUtility.put(activity, "PREF_DOC_WEIXIN_CODE_URL", mBuildUrl);
            CommonUtility.SharedPreferencesUtility.put(activity, "weixin_rcode_ticket", mTicket);
            // The code is drawn from the URL just received, after both values have been stored.
            buildQRCode(mBuildUrl);
        }
    }
}
