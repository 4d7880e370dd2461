/*
 * Binds Patient rows for a patient search list and, when the screen is a choosing screen, tracks
 * which patients and groups are selected. The constructor takes the selection maps and the group
 * interface from the host activity, based on which activity types the context is. The ViewHolder
 * draws the avatar, alias, content and an optional source badge, and checks each row's checkbox
 * according to mSelectModel. setChecked toggles one patient and, for ChoosePatientActivity hosts,
 * updates the group maps to match. setSelectModel switches between per-row state, check-all and
 * clear-all.
 */
package com.mirevio.byb.physician.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.patient.activity.ChooseBaseActivity;
import com.mirevio.byb.physician.patient.activity.ChoosePatientActivity;
import com.mirevio.byb.physician.patient.entity.SelectModel;
import com.mirevio.byb.physician.patient.inter.IChooseGroup;
import com.mirevio.byb.physician.personal.activity.MyServicePatientActivity;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.entity.PatientGroup;
import com.alnedex.pd.user.entity.Patient;

import java.util.List;
import java.util.Map;

public class SearchPatientAdapter extends TAdapter<Patient> {
    /**
     * Decides how populateItemView sets each checkbox; it starts in NORMAL, where the checkbox
     * follows mSelectChildMap.
     */
    private SelectModel mSelectModel = SelectModel.NORMAL;
    private Map<Object, Patient> mSelectChildMap;//选择的所有的child item
    private Map<Object, PatientGroup> mSelectGroupMap;//选择的所有的group item
    /**
     * Each inner map holds the selected children of one group, keyed by the same patient key as
     * mSelectChildMap.
     */
    private Map<Object, Map<Object, Patient>> mGroupSelectMap;//选择的每个组包含的child
    /**
     * Null unless the host is a ChoosePatientActivity; setChecked skips all group bookkeeping
     * while it is null.
     */
    private IChooseGroup mChooseGroupInterface;
    /**
     * Set to false only for a MyServicePatientActivity host, which hides the source badge on every
     * row.
     */
    private boolean isShowPatientSource = true;

    /**
     * The three instanceof checks are independent, so one host may match several of them and fill
     * several fields.
     */
    public SearchPatientAdapter(Context mContext) {
        super(mContext, ViewHolder.class);
        if (mContext instanceof ChooseBaseActivity) {
            mSelectChildMap = ((ChooseBaseActivity) mContext).getSelectPatientMap();
        }
        if (mContext instanceof ChoosePatientActivity) {
            // The cast requires a ChoosePatientActivity host to implement IChooseGroup.
            mChooseGroupInterface = (IChooseGroup) mContext;
            mSelectGroupMap = mChooseGroupInterface.getSelectGroupMap();
            mGroupSelectMap = mChooseGroupInterface.getGroupSelectMap();
        }
        if (mContext instanceof MyServicePatientActivity) {
            isShowPatientSource = false;
        }
    }


    /**
     * 判断是否全选有两个条件
     * 1. mSelectModel == SelectModel.CHECK_ALL
     * 2. mSelectChildMap中是否包含此child
     */
    public class ViewHolder extends TAdapter<Patient>.ViewHolderObj{
        public ImageLoaderView mImageHead;
        public CheckBox mCheckChoose;
        public TextView mTextName;
        public EffectColorButton mEffectBtnContent;
        public EffectColorButton mEffectBtnSource;

        /**
         * Read once, when the holder is created, from the adapter's context, so every holder of
         * one adapter gives the same answer.
         */
        public boolean mIsNeedShowCheckBox = isNeedShowCheckBox();

        @Override
        protected View createViewAndMapHolder() {
            View view = mInflater.inflate(R.layout.item_patient, null);

            mCheckChoose = (CheckBox) view.findViewById(R.id.check_choose);
            mImageHead = (ImageLoaderView) view.findViewById(R.id.image_head);
            mTextName = (TextView) view.findViewById(R.id.text_name);
            mEffectBtnContent = (EffectColorButton) view.findViewById(R.id.effectBtn_content);
            mEffectBtnSource = (EffectColorButton) view.findViewById(R.id.effectBtn_source);

            return view;
        }

        @Override
        protected void populateItemView(View convertView, final Patient patient, int position) {
            CommonUtility.UIUtility.setObj2View(convertView, patient);
            mTextName.setText(patient.getAliasForPatient());
            mImageHead.loadImage(patient.avatar);
            if (isShowPatientSource) {
                // A source of 1 hides the badge; any other value shows the invite label.
                if (patient.source == 1) {
                    mEffectBtnSource.setVisibility(View.GONE);
                } else {
                    mEffectBtnSource.setVisibility(View.VISIBLE);
                    mEffectBtnSource.setText("主动邀请");
                }
            } else {
                mEffectBtnSource.setVisibility(View.GONE);
            }
            mEffectBtnContent.setText(patient.getShowContent(_context));
            if (mIsNeedShowCheckBox) {
                mCheckChoose.setVisibility(View.VISIBLE);
                // In CHECK_ALL and CHECK_CANCEL the map is not consulted, so every row shows the
                // same state until the mode returns to NORMAL.
                switch (mSelectModel) {
                    case NORMAL://正常模式下,先根据选择的map决定是否选中
                        // The lookup key is getUserIdStrForDoctor(), the same key setChecked
                        // writes, so a toggle shows up after the refresh.
                        if (mSelectChildMap.containsKey(patient.getUserIdStrForDoctor())) {
                            mCheckChoose.setChecked(true);
                        } else {
                            mCheckChoose.setChecked(false);
                        }
                        break;
                    case CHECK_CANCEL://如果选择全不选，不仅仅是当前项，所有的项都修改
                        mCheckChoose.setChecked(false);
                        break;
                    case CHECK_ALL://全选模式下，所有的项都选中
                        mCheckChoose.setChecked(true);
                        break;
                }

            } else {
                mCheckChoose.setVisibility(View.GONE);
            }

        }

        /**
         * True only when the context is a ChooseBaseActivity; every other host gets no checkbox.
         */
        public boolean isNeedShowCheckBox() {
            if (_context instanceof ChooseBaseActivity) {
                return true;
            }
            return false;
        }
    }

    /**
     * 选择框被点击后做相应的操作
     *
     * @param patient 被点击的患者
     */
    public void setChecked(Patient patient) {
        // Toggles the patient: if the key is already in mSelectChildMap it is removed, otherwise
        // it is added.
        String childKey = patient.getUserIdStrForDoctor();
        if (mSelectChildMap.containsKey(childKey)) {
            mSelectChildMap.remove(childKey);
            if (mChooseGroupInterface != null) {
                // Groups that contain this patient; the loop below runs only when there is at
                // least one.
                List<PatientGroup> groupList = mChooseGroupInterface.getPatientGroupListByPatient(childKey);
                if (groupList.size() > 0) {
                    //遍历此child所在的group
                    for (PatientGroup group : groupList) {
                        String groupKey = group.getIdStr();
                        //1.去除mSelectGroupMap中的这些组
                        if (mSelectGroupMap.containsKey(groupKey)) {
                            // Deselecting one member means the group is no longer fully selected,
                            // so it leaves mSelectGroupMap.
                            mSelectGroupMap.remove(groupKey);
                        }
                        //2.去除mGroupSelectMap
                        if (!(mGroupSelectMap.containsKey(groupKey) && mGroupSelectMap.get(groupKey).containsKey(childKey))) {
                            continue;
                        }
                        mGroupSelectMap.get(groupKey).remove(childKey);//指定组的children做删除操作
                    }
                }
            }
        } else {
            mSelectChildMap.put(childKey, patient);
            if (mChooseGroupInterface != null) {
                List<PatientGroup> groupList = mChooseGroupInterface.getPatientGroupListByPatient(childKey);
                if (groupList.size() > 0) {
                    //遍历此child所在的group
                    for (PatientGroup group : groupList) {
                        String groupKey = group.getIdStr();
                        //1. 向各map添加信息
                        mChooseGroupInterface.getChildMap(groupKey).put(childKey, patient);//本次点击的Patient被选择后，修改map
                        //2.判断是否需要将其添加到mSelectGroupMap中
                        int groupCount = group.getAmount();
                        Map<Object, Patient> childMap = mChooseGroupInterface.getChildMap(groupKey);
                        // A group counts as fully selected once its selected children equal
                        // getAmount(). For example, with an amount of 3 and 2 already chosen,
                        // selecting the third makes the size 3, so the group is added.
                        if (childMap == null || groupCount != childMap.size()) {
                            continue;
                        }
                        mSelectGroupMap.put(groupKey, group);//添加到总的mSelectGroupMap中去,然后刷新会修改父节点
                    }
                }
            }
        }
        // Redraws every row so the checkboxes show the updated maps.
        notifyDataSetChanged();
    }

    public void setSelectModel(SelectModel model) {
        mSelectModel = model;
        // Clearing all empties the selected groups and patients. mGroupSelectMap is left as it is.
        if (model == SelectModel.CHECK_CANCEL) {
            mSelectGroupMap.clear();
            mSelectChildMap.clear();
        }

        // Switching to NORMAL does not redraw, so rows keep the last mode's look until the next
        // refresh.
        if (model != SelectModel.NORMAL) {
            notifyDataSetChanged();
        }
    }
}
