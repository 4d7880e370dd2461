package com.mirevio.byb.physician.model.user;

import android.content.Context;
import android.os.Handler;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;

import java.util.Map;

public class UpdateUserInfo
{
    /**
     * Static and overwritten on every call. The shared callback therefore toasts and reports to
     * whichever caller ran last, including for an earlier request still in flight.
     */
    private static Context mContext;

    private static Handler mHander;

    public static void upDoctorBasicInfo(Context context, Map<String, Object> params,
        Handler handler, boolean showLoadingDialog)
    {
        mHander = handler;
        mContext = context;
        // When offline, only a toast is shown, and the handler receives no message at all.
        if (NetWorkUtil.isconnect(context))
        {
            int method;
            int progreStatu;
            // The method code and progress value are switched as a pair, and the loading style
            // applies only on the dialog path.
            if(showLoadingDialog){
                method = 18;
                progreStatu = R.style.LoadingProgressDialog;

            }else{
                method = 59;
                progreStatu = 1;
            }
            NetWorkBusiness.getDataSync(progreStatu, true, context, method,
                updateDoctorInfoFinish, params);
        }
        else
        {
            UIUtil.showToast(context, "无可用网络");
        }
    }

    // 医生资料更新完成后的回调
    private static OnProcessComplete<Boolean> updateDoctorInfoFinish =
        new OnProcessComplete<Boolean>()
        {
            @Override
            public void complete(Boolean t)
            {
                // A null result counts as failure. The handler gets message 1 on success and 0
                // otherwise.
                if (t != null && t)
                {
                    UIUtil.showToast(mContext, "医生资料更新成功");
                    mHander.sendEmptyMessage(1);
                }
                else
                {
                    UIUtil.showToast(mContext, "医生资料更新失败");
                    mHander.sendEmptyMessage(0);
                }
            }
        };
}
