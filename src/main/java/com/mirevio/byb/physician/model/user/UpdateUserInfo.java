/*
 * Sends a doctor's profile changes to the server and reports the outcome through a toast and a
 * Handler message. upDoctorBasicInfo checks connectivity first. With a connection, it passes
 * params, the context and a new callback to NetWorkBusiness.getDataSync. The callback toasts the
 * result and sends message 1 to the handler on success and 0 otherwise. Without a network, only a
 * toast is shown.
 */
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
    public static void upDoctorBasicInfo(Context context, Map<String, Object> params,
        Handler handler, boolean showLoadingDialog)
    {
        if (NetWorkUtil.isconnect(context))
        {
            int method;
            int progreStatu;
            // The flag selects the request as well as the progress argument. true sends
            // user_update with the LoadingProgressDialog style; false sends
            // doctor_info_update_with_pic with 1 as the first getDataSync argument.
            if(showLoadingDialog){
                method = NetWorkBusiness.user_update;
                progreStatu = R.style.LoadingProgressDialog;

            }else{
                method = NetWorkBusiness.doctor_info_update_with_pic;
                progreStatu = 1;
            }
            NetWorkBusiness.getDataSync(progreStatu, true, context, method,
                newUpdateDoctorInfoFinish(context, handler), params);
        }
        else
        {
            // No handler message is sent on this path, so a caller waiting for 1 or 0 receives
            // nothing.
            UIUtil.showToast(context, "无可用网络");
        }
    }

    // 医生资料更新完成后的回调: one per request, so each reports to the context and handler of its call
    private static OnProcessComplete<Boolean> newUpdateDoctorInfoFinish(final Context context,
        final Handler handler)
    {
        return new OnProcessComplete<Boolean>()
        {
            @Override
            public void complete(Boolean t)
            {
                // A null result counts as failure, the same as false. handler is used without a
                // null check, so callers must pass a non-null Handler.
                if (t != null && t)
                {
                    UIUtil.showToast(context, "医生资料更新成功");
                    handler.sendEmptyMessage(1);
                }
                else
                {
                    UIUtil.showToast(context, "医生资料更新失败");
                    handler.sendEmptyMessage(0);
                }
            }
        };
    }
}
