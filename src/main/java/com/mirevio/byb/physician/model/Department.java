/*
 * Models a department and fetches the departments of a hospital from the server through
 * NetWorkBusiness.getDataSync, passing hospital_id as the trailing argument. When the device is
 * offline it only shows a toast. Otherwise the success callback copies the result into a fresh
 * list and posts it to the caller's Handler with what = 3, and the error callback shows the error
 * message as a toast. The hospital fetch uses what = 2, so a shared handler can tell the two
 * replies apart.
 */
package com.mirevio.byb.physician.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dw.qlib.network.JParserGeneral;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class Department {
	public int id;
	public String name;
	public int hospital_id;

	public static String toJson(Department department) {
		return JParserGeneral.gson.toJson(department);
	}

	public static Department fromJson(String jsonStr) {
		return JParserGeneral.gson.fromJson(jsonStr, Department.class);
	}
	/**
	 * 向服务器请求科室信息
	 * 
	 * @param context
	 * @param hospital_id
	 * @param mHandler
	 */
	public static void getDepartmentsFromNet(final Context context, int hospital_id, final Handler mHandler) {
		if (NetWorkUtil.isconnect(context)) {
			// 网络可用
			NetWorkBusiness.getDataSync(context, NetWorkBusiness.get_department, new OnProcessComplete<List<Department>>() {

				@Override
				public void complete(List<Department> result) {
					// A null or empty result still produces an empty list, so the handler receives
					// a non-null list object.
					List<Department> res = new ArrayList<Department>();
					if(result != null && result.size() > 0){
						res.addAll(result);
					}
					if(mHandler != null){
						Message msg = new Message();
						msg.what = 3;
						msg.obj = res;
						mHandler.sendMessage(msg);
					}
				}

				@Override
				public void onError(ErrorMessage error) {
					super.onError(error);
					// On failure the handler gets no message at all, and a null error shows no
					// toast either.
					if(error != null){
						UIUtil.showToast(context, error.getErrorMsg());
					}
				}

			}, hospital_id);
		} else {
			UIUtil.showToast(context, "无可用网络");
		}

	}
}
