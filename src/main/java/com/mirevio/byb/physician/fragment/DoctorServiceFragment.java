/*
 * Lists a doctor's services fetched from the network. onCreate stores the activity, and
 * onCreateView binds the ListView and starts the request. The shared callback then attaches an
 * adapter on a non-empty result, or shows a toast when the result is empty or on error.
 */
package com.mirevio.byb.physician.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.ReviewDoctorServiceAdapter;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.user.Service;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;

import java.util.List;

public class DoctorServiceFragment extends Fragment {
	private Activity mActivity;
	private ListView lv_services;
	private ReviewDoctorServiceAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_review_doctor_service, null);
		lv_services = (ListView) view.findViewById(R.id.lv_services);
		initData();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured in onCreate, before onCreateView runs, because initData and the callback use it
		// for the network check, the adapter and toasts.
		mActivity = getActivity();

	}

	private void initData() {
		if (NetWorkUtil.isconnect(mActivity)) {
			// The result arrives through onProcessComplete, which sets the adapter on lv_services.
			NetWorkBusiness.getDataSync(mActivity, NetWorkBusiness.get_service_list, onProcessComplete);
		} else {
			UIUtil.showToast(mActivity, "无可用网络");
		}
	}

	private OnProcessComplete<List<Service>> onProcessComplete = new OnProcessComplete<List<Service>>() {

		@Override
		public void complete(List<Service> result) {
			// A null or empty list leaves the ListView without an adapter and only shows a toast.
			if (result != null && result.size() > 0) {
				adapter = new ReviewDoctorServiceAdapter(result, mActivity);
				lv_services.setAdapter(adapter);

			} else {
				UIUtil.showToast(mActivity, "无相关的服务");
			}
		}

		@Override
		public void onError(ErrorMessage error) {
			// Assumes error is non-null, because getErrorMsg is called without a check.
			UIUtil.showToast(mActivity, error.getErrorMsg());

		}
	};
}
