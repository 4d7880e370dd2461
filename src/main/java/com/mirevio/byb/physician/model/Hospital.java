/*
 * Models a hospital and fetches the hospitals of a city from the server. When offline it only
 * shows a toast. On success the callback copies the result into a new list, appends a fixed "其他"
 * entry and posts the list to the caller's Handler with what = 2. On error it shows the error
 * message as a toast.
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

public class Hospital {
	public String name;
	public int id;
	public int grade_id;
	public List<Department> department;

	public static String toJson(Hospital hostipal) {
		return JParserGeneral.gson.toJson(hostipal);
	}

	public static Hospital fromJson(String jsonStr) {
		return JParserGeneral.gson.fromJson(jsonStr, Hospital.class);
	}

	public static void getHospitalsFromNet(final Context context, int city_id, final Handler mHandler) {
		if (NetWorkUtil.isconnect(context)) {
			// 网络可用
			NetWorkBusiness.getDataSync(context, NetWorkBusiness.get_hospital, new OnProcessComplete<List<Hospital>>() {

				@Override
				public void complete(List<Hospital> result) {
					List<Hospital> res = new ArrayList<Hospital>();
					if(result != null && result.size() > 0){
						res.addAll(result);
					}
					// The id -2 entry is appended on every success, even when the result is null
					// or empty. The handler therefore always receives at least one element, and
					// consumers can check for id -2 to recognise this entry.
					Hospital h = new Hospital();
					h.id = -2;
					h.name = "其他";
					res.add(h);
					if(mHandler != null){
						Message msg = new Message();
						msg.what = 2;
						msg.obj = res;
						mHandler.sendMessage(msg);
					}
				}

				@Override
				public void onError(ErrorMessage error) {
					super.onError(error);
					// Failures reach only a toast; the handler gets no message, so a screen
					// waiting on message 2 is not notified.
					if(error != null){
						UIUtil.showToast(context, error.getErrorMsg());
					}
				}

			}, city_id);
		} else {
			UIUtil.showToast(context, "无可用网络");
		}
	}
}
