/*
 * Drives an expandable list of patient groups, with each group as a header row and its patients as
 * child rows, plus optional checkboxes for picking single patients or whole groups. Selection
 * lives in maps held by the hosting screen and reached through ChooseBaseActivity or IChooseGroup.
 * The checkbox handler, the toggle methods and even the view binders change those maps, then call
 * notifyDataSetChanged to redraw. A group with fewer loaded users than its amount gets a trailing
 * placeholder entry shown as a load-more row, and addChildListByGroupId swaps that entry for
 * fetched patients. The select model (NORMAL, CHECK_ALL, CHECK_CANCEL) overrides each row's check
 * state while a bulk selection is active.
 */
package com.mirevio.byb.physician.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.event.EventTypeGroupChange;
import com.mirevio.byb.physician.patient.activity.ChooseBaseActivity;
import com.mirevio.byb.physician.patient.activity.ChoosePatientActivity;
import com.mirevio.byb.physician.patient.activity.NewChoosePatientActivity;
import com.mirevio.byb.physician.patient.entity.SelectModel;
import com.mirevio.byb.physician.patient.inter.IChooseGroup;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.entity.PatientGroup;
import com.alnedex.pd.user.entity.Patient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PatientAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	/**
	 * Both flags are worked out once in the constructor from the context's type; they do not
	 * change afterwards.
	 */
	private boolean mIsNeedShowChildCheckBox;
	private boolean mIsNeedShowGroupCheckBox;
	private List<PatientGroup> mGroupList = new ArrayList<>();

	/**
	 * getChildType returns the literals 0 and 1, which match these constants, and the count of 2
	 * gives each kind of row its own recycling pool.
	 */
	private final int PATIENT_VIEW = 0;
	private final int LOAD_MORE_VIEW = 1;
	private final int CHILD_TYPE_COUNT = 2;

	/**
	 * Selected patients keyed by getUserIdStrForDoctor; the same map object is held by the hosting
	 * screen.
	 */
	private Map<Object, Patient> mSelectChildMap;
	/**
	 * Groups that count as fully selected, keyed by group id string.
	 */
	private Map<Object, PatientGroup> mSelectGroupMap;
	/**
	 * Maps a group id string to that group's own map of selected patients.
	 */
	private Map<Object, Map<Object, Patient>> mGroupSelectMap;
	private com.mirevio.byb.physician.patient.inter.IChooseGroup mChooseGroupInterface;
	
	/**
	 * A null or empty list is ignored and the previous list stays; otherwise the list itself is
	 * kept, not copied. Example: a group with 20 loaded users and amount 35 gets a 21st
	 * placeholder entry and hasMore set, so it shows 20 patients plus a load-more row.
	 */
	public void setGroupList(List<PatientGroup> groupList) {
		if(groupList!=null&&!groupList.isEmpty()){
			mGroupList = groupList;
			for (PatientGroup patientGroup : groupList) {
				// The hasMore test keeps a second call, as made by addChildListByGroupId, from
				// appending another placeholder while one is still present.
				if (patientGroup.getUsers() != null && (!patientGroup.isHasMore())) {
					int size = patientGroup.getUsers().size();
					int amount = patientGroup.getAmount();
					CommonUtility.DebugLog.e("mark", "setGroupList===========>>>"+Integer.toString(size)+";amount:"+Integer.toString(amount));
					if (size < amount) {
						patientGroup.getUsers().add(new Patient("-1", true));
						patientGroup.setHasMore(true);
					}
				}
			}
			notifyDataSetChanged();			
		}
	}


	private SelectModel mSelectModel = SelectModel.NORMAL;

	/**
	 * The context decides everything here: a ChooseBaseActivity supplies the patient map, and a
	 * ChoosePatientActivity is cast to IChooseGroup for the two group maps. The two checks are
	 * separate ifs, so a context matching both gets all three maps.
	 */
	public PatientAdapter(Context context) {
		mContext = context;
		mIsNeedShowChildCheckBox = isNeedShowChildCheckBox();
		mIsNeedShowGroupCheckBox = isNeedShowGroupCheckBox();
		if (mContext instanceof ChooseBaseActivity) {
			mSelectChildMap = ((ChooseBaseActivity) mContext).getSelectPatientMap();
		}if(mContext instanceof ChoosePatientActivity){	
			mChooseGroupInterface = (com.mirevio.byb.physician.patient.inter.IChooseGroup) mContext;
			mGroupSelectMap = mChooseGroupInterface.getGroupSelectMap();
			mSelectGroupMap = mChooseGroupInterface.getSelectGroupMap();
		}
	}
	
	/**
	 * The explicit IChooseGroup supplies all three maps, whatever the context is; checkbox
	 * visibility still comes from the context's type.
	 */
	public PatientAdapter(Context context,IChooseGroup iChooseGroup){
		mContext = context;
		mIsNeedShowChildCheckBox = isNeedShowChildCheckBox();
		mIsNeedShowGroupCheckBox = isNeedShowGroupCheckBox();
		mChooseGroupInterface = iChooseGroup;
		mGroupSelectMap = mChooseGroupInterface.getGroupSelectMap();
		mSelectGroupMap = mChooseGroupInterface.getSelectGroupMap();
		mSelectChildMap = mChooseGroupInterface.getSelectPatientMap();
	}

	/**
	 * Toggles one patient and keeps the group bookkeeping in step. Unchecking has to clear every
	 * group containing the patient, because none of them can stay full. Checking marks the group
	 * full once its selected map size equals its amount, e.g. amount 3 with two already picked
	 * becomes full on the third.
	 */
	public void setChildChecked(PatientGroup group,Patient patient){
		String childKey = patient.getUserIdStrForDoctor();

		if (mSelectChildMap.containsKey(childKey)) {
			mSelectChildMap.remove(childKey);

			// A patient can sit in several groups, so the host returns every group that holds this
			// key.
			List<PatientGroup> list = mChooseGroupInterface.getPatientGroupListByPatient(childKey);
			if (list.size() > 0) {
				for(PatientGroup g:list){
					String gid = g.getIdStr();
					if(mSelectGroupMap!=null&&mSelectGroupMap.containsKey(gid)){
						mSelectGroupMap.remove(gid);
					}
					if(mGroupSelectMap.containsKey(gid)&&mGroupSelectMap.get(gid).containsKey(childKey)){
						mGroupSelectMap.get(gid).remove(childKey);
					}
				}
			}
		} else {
			// Only the group passed in is updated when checking, even if the patient also belongs
			// to other groups.
			String groupKey = group.getIdStr();

			// 将当前用户添加到大集合当中
			mSelectChildMap.put(childKey, patient);
			// 获取当前组,添加用户,但是因为使用的是地址传递,所以集合内容都会被改变
			mChooseGroupInterface.getChildMap(groupKey).put(childKey, patient);

			int groupCount = group.getAmount();
			Map<Object,Patient> curGcMap = mChooseGroupInterface.getChildMap(groupKey);
			if(curGcMap!=null&&groupCount==curGcMap.size()){
				// 表明组被选中了, 添加到选中的group当中
				mSelectGroupMap.put(groupKey, group);
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Toggles only the patient map and leaves the group maps untouched, for screens without group
	 * selection.
	 */
	public void setChildChecked(Patient patient) {

		String key = patient.getUserIdStrForDoctor();
		if (mSelectChildMap.containsKey(key)) {
			mSelectChildMap.remove(key);
		} else {
			mSelectChildMap.put(key, patient);
		}
		notifyDataSetChanged();
	}

	/**
	 * childPosition is the clicked load-more placeholder, which is removed before the fetched
	 * patients are appended. hasMore is reset so setGroupList can decide again: 20 loaded plus 10
	 * fetched against an amount of 35 gives 30, so a new placeholder goes at the end.
	 */
	public void addChildListByGroupId(List<Patient> list, int groupPosition, int childPosition) {

		PatientGroup patientGroup = mGroupList.get(groupPosition);
		patientGroup.getUsers().remove(childPosition);
		patientGroup.setHasMore(false);
		patientGroup.getUsers().addAll(list);
		setGroupList(mGroupList);
	}

	/**
	 * Drops the group's last entry. On an empty list remove(0) throws, and like a bad group
	 * position this is caught and printed, so nothing changes.
	 */
	public void removeGroupLastChild(int groupPosition) {
		try {
			PatientGroup patientGroup = mGroupList.get(groupPosition);
			int position = patientGroup.getUsers().size();
			if (position > 0)
				patientGroup.getUsers().remove(position - 1);
			else
				patientGroup.getUsers().remove(0);
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<PatientGroup> getGroupList() {
		return mGroupList;
	}

	/**
	 * ADD appends the new group at the end. RENAME renames only the first group whose id matches.
	 * Any other action changes nothing but still triggers a redraw.
	 */
	public void operation(EventTypeGroupChange eventTypeGroupChange) {

		switch (eventTypeGroupChange.mActionEnum) {
		case ADD:

			mGroupList.add(eventTypeGroupChange.mPatientGroup);
			break;
		case RENAME:

			for (PatientGroup group : mGroupList) {
				if (group.getId() == eventTypeGroupChange.mGroupId) {
					group.setGroupName(eventTypeGroupChange.mGroupName);
					break;
				}
			}
			break;
		default:
			break;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return mGroupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count includes the load-more placeholder when one is present.
		if (mGroupList == null || mGroupList.isEmpty())
			return 0;
		return (mGroupList.get(groupPosition).getUsers() == null) ? 0 : mGroupList.get(groupPosition).getUsers().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupList.isEmpty() ? null : mGroupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mGroupList.isEmpty() ? null : (mGroupList.get(groupPosition).getUsers() == null) ? null
				: mGroupList.get(groupPosition).getUsers().get(childPosition);
	}

	/**
	 * Ids are the positions themselves, so they follow the order of mGroupList.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	class GroupViewHolder {
		public CheckBox mCheckGroupChoose;
		ImageView mImageExpand;
		TextView mTextGroupName, mTextGroupNum;
		View mViewLine;
	}

	/**
	 * Shared by every group checkbox; the group comes from the object that getGroupView tags onto
	 * the checkbox.
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (mSelectModel) {
			case CHECK_ALL: // 全选模式
				
				// The listener is detached while re-checking so that setChecked does not call this
				// handler again; a toast then asks the user to leave select-all first.
				buttonView.setOnCheckedChangeListener(null);
				buttonView.setChecked(true);
				buttonView.setOnCheckedChangeListener(mOnCheckedChangeListener);
				CommonUtility.UIUtility.toast(mContext, "请先取消全选状态");
				return;//返回
				
			case CHECK_CANCEL: // 取消全选模式
				// This case has no break, so it falls through and is handled as NORMAL after the
				// model is reset.
				mSelectModel = SelectModel.NORMAL;	// 直接注册到默认模式,往下走
				
			default:	// 默认模式/或者取消全选走下来
				PatientGroup group = (PatientGroup) CommonUtility.UIUtility.getObjFromView(buttonView);
				List<Patient> users = group.getUsers();
				if (users != null && users.size() > 0) {

					Map<Object,Patient> groupCMap = mChooseGroupInterface.getChildMap(group.getIdStr());
					
					if (isChecked) {	// 如果组被选中
						for (Patient pp : users) {
							// Entries whose doctor-side user id is 0 are skipped, the same test
							// isCheckAllGroupChild uses.
							if (pp.getUserIdForDoctor() != 0) {
								mSelectChildMap.put(pp.getUserIdStrForDoctor(), pp);
								groupCMap.put(pp.getUserIdStrForDoctor(), pp);
							}
						}
						// 把当前组添加到本组大集合当中(添加了数据的)
						mGroupSelectMap.put(group.getIdStr(), groupCMap);
						// 把当前组添加到本组小集合当中(存group对象)
						mSelectGroupMap.put(group.getIdStr(), group);
						
					} else {	// 取消选中
						// 需要先清空组集合
						groupCMap.clear();
						// For each member, every group containing them loses its full mark and its
						// entry for that patient. Otherwise a shared patient would leave another
						// group still counted as fully selected.
						for (Patient pp : users) {
							List<PatientGroup> list = mChooseGroupInterface.getPatientGroupListByPatient(pp.getUserIdStrForDoctor());
							if (list.size() > 0) {
								for(PatientGroup g:list){
									String gid = g.getIdStr();
									if(mSelectGroupMap.containsKey(gid)){
										mSelectGroupMap.remove(gid);
									}
									if(mGroupSelectMap.containsKey(gid)&&mGroupSelectMap.get(gid).containsKey(pp.getUserIdStrForDoctor())){
										mGroupSelectMap.get(gid).remove(pp.getUserIdStrForDoctor());
									}
								}
							}
							if (mSelectChildMap.containsKey(pp.getUserIdStrForDoctor()))
								mSelectChildMap.remove(pp.getUserIdStrForDoctor());
						}
					}
					// A group with no users causes no redraw.
					notifyDataSetChanged();
				}
				break;
			}
		}
	};

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_patient_group, null);
			holder = new GroupViewHolder();
			holder.mCheckGroupChoose = (CheckBox) convertView.findViewById(R.id.check_choose);
			holder.mImageExpand = (ImageView) convertView.findViewById(R.id.image_arrow);
			holder.mTextGroupName = (TextView) convertView.findViewById(R.id.text_group_name);
			holder.mTextGroupNum = (TextView) convertView.findViewById(R.id.text_group_num);
			holder.mViewLine = convertView.findViewById(R.id.view_line);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		// Group rows store -1 as their child position, while child rows store their real child
		// position in the same tag.
		convertView.setTag(R.id.tag_obj, groupPosition);
		convertView.setTag(R.id.tag_obj1, -1);
		PatientGroup group = mGroupList.get(groupPosition);
		if (isExpanded) {
			holder.mImageExpand.setImageResource(R.drawable.icon_patient_group_arrow_down);
			// When the group is expanded, the divider is hidden only if the group has members.
			holder.mViewLine.setVisibility(group.getAmount() > 0 ? View.GONE : View.VISIBLE);
		} else {
			holder.mImageExpand.setImageResource(R.drawable.icon_patient_group_arrow_right);
			holder.mViewLine.setVisibility(View.VISIBLE);
		}
		if (mIsNeedShowGroupCheckBox) {
			holder.mCheckGroupChoose.setVisibility(View.VISIBLE);
			// The listener is removed before setChecked so that binding a recycled row does not
			// run the selection handler.
			holder.mCheckGroupChoose.setOnCheckedChangeListener(null);
			CommonUtility.UIUtility.setObj2View(holder.mCheckGroupChoose, group);
			switch (mSelectModel) {
			case NORMAL:
				// 选中的组集合当中已存在当前组
				if (mSelectGroupMap.containsKey(group.getIdStr())) {
					holder.mCheckGroupChoose.setChecked(true);
				} else {
					// A group whose loaded patients were all picked one by one is promoted here,
					// so binding a view writes to the shared maps.
					boolean result = isCheckAllGroupChild(group, group.getUsers());
					if (result) {
						holder.mCheckGroupChoose.setChecked(true);
						// 把点击组放到大集合当中
						mSelectGroupMap.put(group.getIdStr(), group);
						// 遍历当前组数据,添加到group和child的关联当中
						for(Patient pp:group.getUsers()){
							if (pp.getUserIdForDoctor() != 0)
								mChooseGroupInterface.getChildMap(group.getIdStr()).put(pp.getUserIdStrForDoctor(), pp);
						}
					} else {
						holder.mCheckGroupChoose.setChecked(false);
					}
				}
				break;
			case CHECK_ALL:
				holder.mCheckGroupChoose.setChecked(true);
				break;
			case CHECK_CANCEL:
				holder.mCheckGroupChoose.setChecked(false);
				break;
			default:
				break;
			}
			// The listener is put back only after the state has been set.
			holder.mCheckGroupChoose.setOnCheckedChangeListener(mOnCheckedChangeListener);
		} else {
			holder.mCheckGroupChoose.setVisibility(View.GONE);
		}
		holder.mTextGroupName.setText(group.getGroupName());
		holder.mTextGroupNum.setText(group.getAmount() + "");
		return convertView;
	}

	/**
	 * 判断是否需要把组checkbox选中
	 * 
	 * @param group
	 * @param users
	 * @return boolean
	 */
	private boolean isCheckAllGroupChild(PatientGroup group, List<Patient> users) {

		// Counts only loaded entries, not the group's amount. Example: 5 entries with a
		// placeholder and hasMore set gives a size of 4, so 4 selected patients return true.
		boolean result = false;
		if (users == null || users.size() == 0)
			return false;

		int size = users.size();
		int count = 0;
		if (group.isHasMore())
			size--;
		for (Patient p : users) {
			// 不是加载更多按钮, 并且集合中存在当前patient
			if (p.getUserIdForDoctor() != 0 && mSelectChildMap.containsKey(p.getUserIdStrForDoctor())) {
				count += 1;
			}
		}
		// 选中数等于组内人数, 表明全部被选中了
		if (size == count)
			result = true;
		return result;
	}

	class ChildViewHolder {
		public CheckBox mCheckChoose;
		public ImageLoaderView mImageHead;
		public TextView mTextName;
		public EffectColorButton mEffectBtnSource, mEffectBtnContent;
		public View mViewArrow;
		public View mViewLine;
	}

	@Override
	public int getChildTypeCount() {
		return CHILD_TYPE_COUNT;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// The placeholder's isMore flag picks the load-more layout, and every other entry uses the
		// patient layout.
		Patient patient = mGroupList.get(groupPosition).getUsers().get(childPosition);
		return patient.isMore ? 1 : 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		int type = getChildType(groupPosition, childPosition);
		if (type == PATIENT_VIEW) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_patient, null);
				holder = new ChildViewHolder();
				holder.mCheckChoose = (CheckBox) convertView.findViewById(R.id.check_choose);
				holder.mImageHead = (ImageLoaderView) convertView.findViewById(R.id.image_head);
				holder.mTextName = (TextView) convertView.findViewById(R.id.text_name);
				holder.mEffectBtnSource = (EffectColorButton) convertView.findViewById(R.id.effectBtn_source);
				holder.mEffectBtnContent = (EffectColorButton) convertView.findViewById(R.id.effectBtn_content);
				holder.mViewArrow = convertView.findViewById(R.id.ic_arrow);
				holder.mViewLine = convertView.findViewById(R.id.view_line);
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			holder.mViewArrow.setVisibility(View.INVISIBLE);
			PatientGroup group = mGroupList.get(groupPosition);
			Patient patient = group.getUsers().get(childPosition);
			convertView.setTag(R.id.tag_obj2, patient);
			// Binding writes the owning group's id into the patient object as a side effect.
			patient.groupId = group.getId();
			holder.mTextName.setText(patient.getAliasForPatient());
			if (patient.source != 1) {
				holder.mEffectBtnSource.setVisibility(View.VISIBLE);
				holder.mEffectBtnSource.setText("主动邀请");
			} else
				holder.mEffectBtnSource.setVisibility(View.GONE);

			holder.mImageHead.loadImage(patient.avatar);
			holder.mEffectBtnContent.setText(patient.getShowContent(mContext));

			// The last child gets a full-width divider, and the others are inset by 16dp.
			if (isLastChild)
				((LinearLayout.LayoutParams) holder.mViewLine.getLayoutParams()).leftMargin = 0;
			else
				((LinearLayout.LayoutParams) holder.mViewLine.getLayoutParams()).leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.size_dp_16);
			if (mIsNeedShowChildCheckBox) {
				holder.mCheckChoose.setVisibility(View.VISIBLE);
				switch (mSelectModel) {
				case NORMAL: 	// 小集合或组集合(child对应group)中存在即选中
					// In NORMAL mode a patient shows as checked if it was picked itself or its
					// whole group is marked full.
					if (mSelectChildMap.containsKey(patient.getUserIdStrForDoctor()) || 
							(mSelectGroupMap!=null&&mSelectGroupMap.containsKey(group.getIdStr()))) {
						holder.mCheckChoose.setChecked(true);
					} else {
						holder.mCheckChoose.setChecked(false);
					}
					break;
				case CHECK_ALL: 	// 全选
					holder.mCheckChoose.setChecked(true);
					break;
				case CHECK_CANCEL: 	// 取消全选
					holder.mCheckChoose.setChecked(false);
					break;
				default:
					break;
				}
			} else {
				holder.mCheckChoose.setVisibility(View.GONE);
			}
		} else {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_patient_child_load_more, null);
			}
		}
		// Both kinds of child row carry their group and child positions in these tags.
		convertView.setTag(R.id.tag_obj, groupPosition);
		convertView.setTag(R.id.tag_obj1, childPosition);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public boolean isNeedShowChildCheckBox() {
		// NewChoosePatientActivity is the only type that shows both the child and the group
		// checkboxes.
		return mContext instanceof ChooseBaseActivity || mContext instanceof NewChoosePatientActivity;
	}

	public boolean isNeedShowGroupCheckBox() {
		return mContext instanceof ChoosePatientActivity || mContext instanceof NewChoosePatientActivity;
	}

	/**
	 * CHECK_CANCEL clears the patient and full-group maps but leaves the per-group patient maps as
	 * they are. Switching to NORMAL does not redraw, so rows keep their current state until the
	 * next refresh.
	 */
	public void setSelectModel(SelectModel selectModel) {
		mSelectModel = selectModel;
		// 如果是取消全选状态
		if (selectModel == SelectModel.CHECK_CANCEL) {
			mSelectGroupMap.clear();
			mSelectChildMap.clear();
		}
		if (selectModel != SelectModel.NORMAL)
			notifyDataSetChanged();
	}

}
