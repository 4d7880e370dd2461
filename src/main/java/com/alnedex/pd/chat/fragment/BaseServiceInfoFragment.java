/*
 * Shows a patient's service orders: a pull-to-refresh list of past orders under a header for the
 * current service. Each order page goes through parseData, which takes out the first order flagged
 * current, stores it in mServiceDetails and redraws the header. getNewServiceList runs a second
 * request by patient and doctor id: status-2 items become header rows and status 3 or 4 items are
 * prepended to the list. initHeadView reads both mServiceDetails and newServiceCurrentList, so it
 * needs initHeaderView to have bound the header views. getNewServiceList needs setPatient and
 * setDoctor to have been called.
 */
package com.alnedex.pd.chat.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.fragment.BasePullRefreshListViewFragment;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.net.ApiProcess_;
import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.effect.layout.EffectColorLinearLayout;
import com.alnedex.common.widget.effect.layout.EffectColorRelativeLayout;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.api.INewServiceRegisterService;
import com.alnedex.pd.chat.adapter.HistoryServiceSituationAdapter;
import com.alnedex.pd.chat.entity.NewServiceDetails;
import com.alnedex.pd.chat.entity.ServiceDetails;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.service.activity.BaseServiceDetailsActivity_;
import com.alnedex.pd.user.entity.Patient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 服务情况
 */
public class BaseServiceInfoFragment extends BasePullRefreshListViewFragment<ServiceDetails> {
    EffectColorButton            effectBtnFinish;
    public EffectColorLinearLayout   mEffectLayoutGiveService;
    public EffectColorRelativeLayout mEffectRelativeCurrentService;
    ImageLoaderView mImageLoaderServiceImg;
    TextView        mTextServiceName;
    EffectColorButton mEffectBtnDays;
    TextView mTextPrice;
    TextView mTextApple;
    TextView mTextTime;
    TextView mTextCurrentTitle;
    TextView mTextHistoryTitle;
    RelativeLayout mRelativeServiceInformation;
    LinearLayout mLayoutNewService;
    /**
     * The order flagged current in the last parsed page, or null; read by initHeadView and by the
     * service-guide click.
     */
    public ServiceDetails mServiceDetails;

    /**
     * Status-2 items from the last getNewServiceList reply, drawn as extra header rows.
     */
    List<NewServiceDetails> newServiceCurrentList = new ArrayList<>();

    public Doctor mDoctor;
    public Patient mPatient;
    List<ServiceDetails> mCurrentServiceDetails = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_situation, null);
    }

    /**
     * Same as setDoctor, but returns the fragment so calls can be chained.
     */
    public BaseServiceInfoFragment setDoctorId(Doctor doctor) {
        mDoctor = doctor;
        return this;
    }

    public void setDoctor(Doctor doctor) {
        mDoctor = doctor;
    }

    @Override
    public boolean isHideFooterView() {
        return true;
    }

    public void setPatient(Patient patient) {
        mPatient = patient;
    }

    @Override
    public Params initParams() {
        // List requests use the cached GET parameter map.
        return NetUtility.getJSONCacheGetMap(fragment);
    }

    @Override
    public String initUrl() {
        return "/weitang/services/order/list";
    }

    @Override
    public TAdapter<ServiceDetails> initAdapter() {
        return new HistoryServiceSituationAdapter(activity);
    }

    /**
     * 解析后台返回的服务数据
     */
    @Override
    public List<ServiceDetails> parseData(JSONObject array) {
        boolean isHasCurrentService = false;
        // Only the first current order is taken. It is removed so it does not also show as
        // history, and the break right after the removal stops the loop before it iterates the
        // changed list.
        List<ServiceDetails> serviceDetails = super.parseData(array);
        if (serviceDetails != null && serviceDetails.size() > 0) {
            for (ServiceDetails serviceDetail : serviceDetails) {
                if (serviceDetail.isCurrentService()) {
                    isHasCurrentService = true;
                    mServiceDetails = serviceDetail;
                    serviceDetails.remove(serviceDetail);
                    break;
                }
            }
            if (!isHasCurrentService) mServiceDetails = null;
        }
        if (!isHasCurrentService) mServiceDetails = null;
        // A page without a current order passes false here, which clears any rows built earlier
        // from newServiceCurrentList.
        initHeadView(!CommonUtility.Utility.isNull(mServiceDetails));
        return serviceDetails;
    }

    /**
     * 获取新服务数据
     */
    public void getNewServiceList() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("patientId",mPatient.getUserId());
        param.put("jkglsId",mDoctor.getUserId());
        // This call shows no error or progress dialog, so a failed request leaves the screen
        // unchanged.
        ApiProcess_.getInstance_(activity).executeWithoutShowErrorAndDialog(activity,
                ServiceManager.createService(activity, INewServiceRegisterService.class).getNewService(param),
                new OnApiCallBackListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject o) {
                        List<NewServiceDetails> newCurrentService = new ArrayList<>();
                        List<ServiceDetails> newHistoryService = new ArrayList<>();
                        List<NewServiceDetails> serviceDetailses = CommonUtility.JSONObjectUtility.convertJSONArray2Array(o.optJSONArray("itemList"), NewServiceDetails.class);
                        if (serviceDetailses != null && serviceDetailses.size() > 0) {
                            for (NewServiceDetails newServiceDetails : serviceDetailses) {
                                // Status 2 goes to the header; statuses 3 and 4 become history
                                // rows; any other status is dropped.
                                if (newServiceDetails.getStatus() == 2) {//当前服务
                                    newCurrentService.add(newServiceDetails);
                                } else if (newServiceDetails.getStatus() == 3 || newServiceDetails.getStatus() == 4) {//历史服务
                                    newHistoryService.add(new ServiceDetails(newServiceDetails));
                                }
                            }
                        }
                        newServiceCurrentList = newCurrentService;
                        // The header shows as active if either source has a current service.
                        if (newCurrentService.size() > 0 || mServiceDetails != null) {//有当前服务
                            initHeadView(true);
                        } else {
                            initHeadView(false);
                        }
                        if (newHistoryService.size() > 0) {
                            // New-service history is inserted ahead of the order list already
                            // loaded.
                            mDataSource.addAll(0, newHistoryService);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        if (event.getTag() == R.id.request_5 && mCurrentPage == 0) {
        }
    }

    @Override
    public View initHeaderView() {
        // Binds the header views that initHeadView later fills. The current-service card and the
        // give-service entry start hidden until data arrives.
        View headView = LayoutInflater.from(activity).inflate(R.layout.view_service_situation_head, null);
        mTextCurrentTitle = (TextView) headView.findViewById(R.id.text_current_title);
        mTextHistoryTitle = (TextView) headView.findViewById(R.id.text_history_title);
        mEffectLayoutGiveService = (EffectColorLinearLayout) headView.findViewById(R.id.effectLayout_give_service);
        mEffectLayoutGiveService.setVisibility(View.GONE);
        mEffectLayoutGiveService.setOnClickListener(this);
        mEffectRelativeCurrentService = (EffectColorRelativeLayout) headView.findViewById(R.id.effectRelative_current_service);
        mEffectRelativeCurrentService.setOnClickListener(this);
        mEffectRelativeCurrentService.setVisibility(View.GONE);//服务订单 默认不显示 根据后台返回显示
        mImageLoaderServiceImg = (ImageLoaderView) headView.findViewById(R.id.imageLoader_service_img);
        mLayoutNewService = (LinearLayout) headView.findViewById(R.id.mLayoutNewService);
        mTextServiceName = (TextView) headView.findViewById(R.id.text_service_name);
        mEffectBtnDays = (EffectColorButton) headView.findViewById(R.id.mEffectBtnDays);
        mTextPrice = (TextView) headView.findViewById(R.id.text_price);
        mTextApple = (TextView) headView.findViewById(R.id.text_apple);
        mTextTime = (TextView) headView.findViewById(R.id.text_time);

        effectBtnFinish = (EffectColorButton) headView.findViewById(R.id.effectBtn_finish);
        effectBtnFinish.setOnClickListener(this);
        mRelativeServiceInformation = (RelativeLayout) headView.findViewById(R.id.relative_service_information);
        mRelativeServiceInformation.setOnClickListener(this);
        return headView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.relative_service_information) {
            String url = null;
            // The guide URL is chosen by client side; an empty URL opens nothing. The panel is
            // shown only in the active header state.
            if (isPatientClient) {
                url = mServiceDetails.patientServiceInfoUrl;
            } else {
                url = mServiceDetails.doctorServiceInfoUrl;
            }
            if (!TextUtils.isEmpty(url)) {
                WebViewHelpActivity.go2Page(activity, "服务指南", url);
            }
        }
    }

    /**
     * 服务情况头部
     */
    public void initHeadView(boolean isHasService) {
        // Clearing first keeps repeated calls from stacking duplicate new-service rows.
        mLayoutNewService.removeAllViews();
        if (isHasService) {
            mRelativeServiceInformation.setVisibility(View.VISIBLE);//服务指南
            mTextCurrentTitle.setVisibility(View.VISIBLE);//当前服务
            mEffectLayoutGiveService.setVisibility(View.GONE);//赠送服务

            if (mServiceDetails != null) {
                mEffectRelativeCurrentService.setVisibility(View.VISIBLE);
                mImageLoaderServiceImg.loadImage(mServiceDetails.logo);
                mTextServiceName.setText(mServiceDetails.serviceName);
                if (!TextUtils.isEmpty(mServiceDetails.getServiceTimeInfo())) {
                    mEffectBtnDays.setText(mServiceDetails.getServiceTimeInfo());
                }
                if ("days".equals(mServiceDetails.billingType) || mServiceDetails.serviceType == 23) {//按天计费及类型23的服务不显示完成按钮
                    effectBtnFinish.setVisibility(View.GONE);
                } else {
                    effectBtnFinish.setVisibility(View.VISIBLE);
                }
                String textTime = "";

                // Start and end times are joined with "~" when an end exists. With only an end
                // time, an empty start is passed into the join.
                if (!TextUtils.isEmpty(mServiceDetails.startTime)) {
                    textTime = mServiceDetails.startTime;
                }
                if (!TextUtils.isEmpty(mServiceDetails.endTime)) {
                    textTime = CommonUtility.formatString(textTime, "~", mServiceDetails.endTime);
                }
                if (!TextUtils.isEmpty(textTime)) {//时间为空时不设置
                    mTextTime.setText(textTime);
                }
                // For the current order, price and apple texts are always hidden.
                mTextApple.setVisibility(View.GONE);
                mTextPrice.setVisibility(View.GONE);
            } else {
                mEffectRelativeCurrentService.setVisibility(View.GONE);
            }

            if (newServiceCurrentList != null && newServiceCurrentList.size() > 0) {
                // When new-service rows exist, the service-guide panel is hidden even if an order
                // is current.
                mRelativeServiceInformation.setVisibility(View.GONE);
                mLayoutNewService.removeAllViews();
                for (NewServiceDetails newServiceDetails : newServiceCurrentList) {
                    // One simplified row per item: the image, extra layout and arrow are hidden,
                    // and these locals refer to views of that row, not the header fields.
                    View view = CommonUtility.UIUtility.inflate(activity, R.layout.item_history_service_situation);
                    view.findViewById(R.id.imageLoader_service_img).setVisibility(View.GONE);
                    view.findViewById(R.id.layout_other).setVisibility(View.GONE);
                    view.findViewById(R.id.include_arrow_right).setVisibility(View.GONE);
                    TextView mTextServiceName = (TextView) view.findViewById(R.id.text_service_name);
                    TextView mTextStartTime = (TextView) view.findViewById(R.id.text_start_time);
                    EffectColorButton mEffectBtnDays = (EffectColorButton) view.findViewById(R.id.mEffectBtnDays);
                    mEffectBtnDays.setVisibility(View.VISIBLE);
                    mTextStartTime.setText(CommonUtility.formatString(newServiceDetails.getStrStartTime(),"~",newServiceDetails.getStrEndTime()));
                    mTextServiceName.setText(newServiceDetails.getTagName());
                    mEffectBtnDays.setText(newServiceDetails.getServiceDayCount());
                    mLayoutNewService.addView(view);
                }
            }
        } else {
            mRelativeServiceInformation.setVisibility(View.GONE);//服务指南
            mTextCurrentTitle.setVisibility(View.GONE);//当前服务
            mTextApple.setVisibility(View.GONE);
            mEffectRelativeCurrentService.setVisibility(View.GONE);
            // With no current service, the give-service entry shows only on the doctor-side
            // client.
            if (!isPatientClient) {
                mEffectLayoutGiveService.setVisibility(View.VISIBLE);//赠送服务
            } else {
                mEffectLayoutGiveService.setVisibility(View.GONE);//赠送服务
            }
        }
    }

    @Override
    public void onListViewItemClick(ServiceDetails entity) {
        // Entries whose serviceType is -1 do not open the details page.
        if (entity.serviceType != -1) {
            BaseServiceDetailsActivity_.intent(activity).mOrderDetails(entity).start();
        }
    }
}
