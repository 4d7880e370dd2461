package com.mirevio.byb.physician.patient.activity;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.patient.activity.BaseCheckListActivity;
import com.alnedex.pd.patient.adapter.CheckPictureAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.json.JSONObject;

/**
 * Configures a base check list activity for one patient. It supplies the request params, the
 * records URL, a picture adapter and a parser for the "itemList" array of Rcd entries. Screen
 * title setup is added on top of the base initData.
 */
@EActivity
public class CheckPictureListActivity extends BaseCheckListActivity {

    /**
     * Patient id read from the launching intent and sent as patientUserId.
     */
    @Extra
    public long mPatientId;

    @Override
    @AfterViews
    public void initData() {
        super.initData();
        initActionBar();
        mActionBar.setNavTitle("检查单");
    }

    @Override
    public Params initParams() {
        // Builds a new Params on each call, so it always reflects the current mPatientId and the
        // fixed type code 9.
        Params requestMap = NetUtility.getJSONPostMap();
        requestMap.put("patientUserId", mPatientId);
        requestMap.put("limit", "-1");
        requestMap.put("type", 9);
        return requestMap;
    }

    @Override
    public String initUrl() {
        return "/weitang/patient_events/doctors/fetch/records";
    }

    @Override
    public TAdapter<Rcd> initAdapter() {
        return new CheckPictureAdapter(activity);
    }

    @Override
    public List<Rcd> parseData(JSONObject object) {
        // Reads the "itemList" array of the response and converts it into Rcd objects.
        return CommonUtility.JSONObjectUtility.convertJSONArray2Array(object.optJSONArray("itemList"), Rcd.class);
    }


}
