/*
 * Fills a pull-to-refresh list of patient groups, first from the "groups" entry in ACache and then
 * from the network. initData stores the context, list view, adapter and start index in static
 * fields that the shared hdlUpdateUI callback reads when the patient_group_list request finishes,
 * so results land in the views of the most recent call. A start index of 0 replaces the adapter's
 * data; any other index appends the result as a further page.
 */
package com.mirevio.byb.physician.model.patient;

import android.content.Context;

import com.dw.qlib.network.JParserGeneral;
import com.mirevio.byb.physician.adapter.ShowGroupsAdapter;
import com.mirevio.byb.physician.api.ErrorMessageException;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.BusinessUtil;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.util.UIUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.afinal.simplecache.ACache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowGroups {
	private static Context mcontext;
	private static PullToRefreshListView mlv_groups;
	private static ShowGroupsAdapter madapter;
	private static int mStartIndex;
	/**
	 * Set true before each cache check and cleared only after cached groups were shown; passed as
	 * the first argument to getDataSync.
	 */
	private static boolean isNeedProgress = false;
	public static void initData(Context context,int startIndex,final ShowGroupsAdapter adapter,PullToRefreshListView lv_groups,boolean isNeedAddFirst){
		mcontext = context;
		mlv_groups = lv_groups;
		madapter = adapter;
		mStartIndex = startIndex;
		//查询缓存数据
		JSONObject jObject =  ACache.get(context).getAsJSONObject("groups");
		// Cached groups are shown only when isNeedAddFirst is set. If the cache check fails or
		// throws, progress is shown during the load.
		if(jObject!=null&&isNeedAddFirst){
			isNeedProgress = true;
			try {
				if(BusinessUtil.check(jObject)){
					List<PttGroup> lst = new ArrayList<PttGroup>();
					// The total becomes a synthetic first group with id 0 and label 全部患者, placed
					// ahead of the cached groups.
					int countTotal = jObject.getInt("patient_count"); 
					if(isNeedAddFirst){
						PttGroup g = new PttGroup(0, "全部患者", countTotal);
						lst.add(g);
					}
					JSONArray jList = jObject.getJSONArray("content");
					for(int i=0;i<jList.length();i++) {
						PttGroup itm = JParserGeneral.gson.fromJson(jList.getString(i), PttGroup.class);
						lst.add(itm);
					}
					madapter.setData(lst);
					lv_groups.getRefreshableView().setAdapter(madapter); 
					isNeedProgress = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ErrorMessageException e) {
				e.printStackTrace();
			}
		}else{
			isNeedProgress = true;
		}
		// Sent even after a cache hit, so fresh data later overrides the cached list; arguments
		// are the start index as a string, 0 and isNeedAddFirst.
		NetWorkBusiness.getDataSync(isNeedProgress, context, NetWorkBusiness.patient_group_list, hdlUpdateUI, new Object[]{startIndex+"",0,isNeedAddFirst});
	}

	private static OnProcessComplete<List<PttGroup>> hdlUpdateUI = new OnProcessComplete<List<PttGroup>>() {  
		@Override
		public void onError(ErrorMessage error) {
			super.onError(error);
			mlv_groups.onRefreshComplete();
			if(error!=null){
				UIUtil.showToast(mcontext, error.getErrorMsg());
			}
		}
		@Override
		public void complete(List<PttGroup> result) {   
			if(result!=null&&result.size()>0){
				if(madapter==null ||mStartIndex==0){
					madapter.setData(result);
					mlv_groups.getRefreshableView().setAdapter(madapter); 
				}else {
					madapter.addItems(result);
					madapter.notifyDataSetChanged();  
				}
			}else{
				// An empty result raises a toast only for the first page; later pages just end the
				// refresh.
				if(mStartIndex==0){
					UIUtil.showToast(mcontext, "无相关数据.....");
				}
			}
			mlv_groups.onRefreshComplete();
		}			
	};
}
