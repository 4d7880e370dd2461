/*
 * Lists the sports of one intensity, chosen by the EXTRA_TYPE argument, grouped by category in a
 * RecyclerView. The list's header gives the heart-rate range for that intensity at the patient's
 * age. afterView reads the type and derives the stored exercise level, initData fetches the DAO,
 * and operateData queries, groups and builds the adapter and dividers. Tapping a sport returns it
 * to the calling activity as a result and finishes that activity.
 */
package com.alnedex.pd.record.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.constants.PDConstants;
import com.alnedex.pd.db.entity.Sport;
import com.alnedex.pd.db.entity.SportDao;
import com.alnedex.pd.fragment.PDBaseFragment;
import com.alnedex.pd.record.adapter.GroupItemDecoration;
import com.alnedex.pd.record.adapter.GroupRecyclerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class SportLibraryFragment extends PDBaseFragment {
    /**
     * Argument key holding one of TYPE_LOW, TYPE_MIDDLE or TYPE_HIGH; a missing value means
     * TYPE_LOW.
     */
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final int TYPE_LOW = 0;
    public static final int TYPE_MIDDLE = 1;
    public static final int TYPE_HIGH = 2;
    /**
     * mType is the tab's intensity code, and mExerciseLevel is the matching value stored with each
     * Sport, always mType plus one.
     */
    public int mType, mExerciseLevel;
    @ViewById
    RecyclerView mRecyclerView;
    /**
     * One group per category, in the order built by operateData.
     */
    List<SportGroup> mSportGroups;

    SportDao mSportDao;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sport_library, null);
    }

    @AfterViews
    public void afterView() {
        mType = getArguments().getInt(EXTRA_TYPE, TYPE_LOW);
        // For example, TYPE_MIDDLE (1) selects sports whose ExerciseLevel is 2.
        mExerciseLevel = mType + 1;
        initData();
    }

    private void initData() {

        mSportDao = mApplication.getDaoSession().getSportDao();
        operateData();
    }

    /**
     * A category name with the sports under it. The adapter shows the name as a group title and
     * each sport as a child row.
     */
    public class SportGroup implements Serializable {
        private String typeName;
        private List<Sport> sports;


        public SportGroup() {


        }

        public SportGroup(String typeName, List<Sport> sports) {
            this.typeName = typeName;
            this.sports = sports;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public List<Sport> getSports() {
            return sports;
        }

        public void setSports(List<Sport> sports) {
            this.sports = sports;
        }
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTitleView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            mTitleView = (TextView) itemView.findViewById(R.id.mTextTitle);


        }

        public void update(SportGroup sportGroup) {
            mTitleView.setText(sportGroup.getTypeName());
        }
    }

    public class ChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView mTitleChildView;

        public ChildViewHolder(View itemView) {
            super(itemView);
            mTitleChildView = (TextView) itemView.findViewById(R.id.mTextChildTitle);
            mTitleChildView.setOnClickListener(this);

        }

        public void update(Sport sport) {
            // The Sport is attached to the view so onClick can get it back without knowing the
            // adapter position.
            CommonUtility.UIUtility.setObj2View(mTitleChildView, sport);
            mTitleChildView.setText(sport.getName());

        }

        @Override
        public void onClick(View v) {
            Object object = CommonUtility.UIUtility.getObjFromView(v);
            // Views with no Sport attached are ignored, and the activity stays open.
            if (object instanceof Sport) {
                Sport sport = (Sport) object;
                try {
                    Intent data = new Intent();
                    // The caller receives the chosen Sport under "identity_key" with result code
                    // IDENTITY_RESULT_CODE_CONTENT_CHOOSE. The activity finishes even if setting the result throws.
                    data.putExtra("identity_key", sport);
                    getActivity().setResult(PDConstants.IDENTITY_RESULT_CODE_CONTENT_CHOOSE, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getActivity().finish();
            }
        }
    }

    public void operateData() {
        // Sorting by category id fixes the order in which categories are first seen, and therefore
        // the order of the groups.
        List<Sport> sports = mSportDao.queryBuilder().where(SportDao.Properties.ExerciseLevel.eq(mExerciseLevel)).orderAsc(SportDao.Properties.CategoryId).list();
        Map<String, List<Sport>> map = new LinkedHashMap<>();

        for (Sport sport : sports) {
            String categoryName = sport.getCategoryName();
            // Sports without a category name go under the catch-all name, and the same text is
            // written into the sport's type name.
            if (TextUtils.isEmpty(categoryName)) {
                categoryName = "其他";
                sport.setTypeName("其他");
            }
            // LinkedHashMap keeps first-insertion order. Sports sharing a category name join one
            // list, even if their category ids differ.
            List<Sport> sportList = map.get(categoryName);

            if (sportList == null) {
                sportList = new LinkedList<>();
                map.put(categoryName, sportList);
            }
            sportList.add(sport);

        }
        mSportGroups = new ArrayList<>();

        for (Map.Entry<String, List<Sport>> entry : map.entrySet()) {
            mSportGroups.add(new SportGroup(entry.getKey(), entry.getValue()));
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        final LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // The adapter shows a header, group titles and child rows. getChildCount tells it how many
        // children each group has, and the bind callbacks fetch the group or sport by position.
        final GroupRecyclerAdapter<SportGroup, HeaderViewHolder, GroupViewHolder, ChildViewHolder> mGroupRecyclerAdapter = new GroupRecyclerAdapter<SportGroup, HeaderViewHolder, GroupViewHolder, ChildViewHolder>(mSportGroups) {
            @Override
            protected GroupViewHolder onCreateGroupViewHolder(ViewGroup parent) {
                return new GroupViewHolder(layoutInflater.inflate(R.layout.item_sport_group, parent, false));
            }

            @Override
            protected ChildViewHolder onCreateChildViewHolder(ViewGroup parent) {
                return new ChildViewHolder(layoutInflater.inflate(R.layout.item_sport_child, parent, false));
            }

            @Override
            protected HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
                return new HeaderViewHolder(layoutInflater.inflate(R.layout.view_sport_library_header, parent, false));
            }

            @Override
            protected void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition) {
                holder.update(getGroup(groupPosition));
            }

            @Override
            protected void onBindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition) {
                holder.update(getGroup(groupPosition).getSports().get(childPosition));
            }

            // Left empty because HeaderViewHolder fills its text in its own constructor.
            @Override
            protected void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {

            }

            @Override
            protected int getChildCount(SportGroup group) {
                return group.getSports().size();
            }
        };
        mRecyclerView.setAdapter(mGroupRecyclerAdapter);
        // The decoration draws three kinds of divider for the same adapter: between groups, under
        // group titles and between child rows.
        GroupItemDecoration decoration = new GroupItemDecoration(mGroupRecyclerAdapter);
        decoration.setGroupDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_16_dp, null));
        decoration.setTitleDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_1_px, null));
        decoration.setChildDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_white_header, null));
        mRecyclerView.addItemDecoration(decoration);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView mTextTips, mTextRecommendTips;
        /**
         * Filled with the intensity word, the feeling, and the lower and upper heart rates in
         * beats per minute.
         */
        private String DESC = "%s强度运动是您感觉%s\n心率范围%s～%s次/分钟内的运动";

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mTextTips = (TextView) itemView.findViewById(R.id.mTextTips);
            mTextRecommendTips = (TextView) itemView.findViewById(R.id.mTextRecommendTips);
            update();
        }

        public void update() {
            // mPatient comes from the base fragment, and its age drives both the range and the
            // recommendation.
            int age = mPatient.getAge();
            int bMInf, bMSup;
            // Any other mType leaves mTextTips unchanged, but the recommendation is still set.
            switch (mType) {
                case TYPE_LOW:
                    //低：心跳次数=（220-年龄）X（0．5-0．69）。感觉轻松
                    bMInf = (int) ((220 - age) * 0.5f);
                    bMSup = (int) ((220 - age) * 0.69f);
                    mTextTips.setText(String.format(DESC, "低", "轻松", bMInf, bMSup));
                    break;
                case TYPE_MIDDLE:
                    //中：心跳次数=（220-年龄）X（0．7-0．79）。 感觉稍微累
                    bMInf = (int) ((220 - age) * 0.7f);
                    bMSup = (int) ((220 - age) * 0.79f);
                    mTextTips.setText(String.format(DESC, "中", "稍累", bMInf, bMSup));
                    break;
                case TYPE_HIGH:
                    //高：心跳次数=（220-年龄）X（0．8-0．9）。 感觉很累
                    bMInf = (int) ((220 - age) * 0.8f);
                    bMSup = (int) ((220 - age) * 0.9f);
                    mTextTips.setText(String.format(DESC, "高", "很累", bMInf, bMSup));
                    break;
            }
            setRecommendTips(age);
        }

        /**
         * 根据年龄设置适合的运动强度
         * @param age
         */
        public void setRecommendTips(int age) {
            // Under 6 nothing is recommended. Ages 6 to 59 recommend middle, 60 and over recommend
            // low, and high is never recommended; for example, at age 65 the note shows only on
            // the low tab.
            if (age >= 6) {
                int recommandType = age >= 60 ? TYPE_LOW : TYPE_MIDDLE;
                if (recommandType == mType) {
                    mTextRecommendTips.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_recommend_small);
                    // setCompoundDrawables draws with the drawable's own bounds, so they must be
                    // set first, here to 45 by 45 pixels.
                    drawable.setBounds(0, 0, 45, 45);
                    mTextRecommendTips.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.size_dp_2));
                    mTextRecommendTips.setCompoundDrawables(drawable, null, null, null);
                    mTextRecommendTips.setText("推荐您进行此强度运动");
                } else mTextRecommendTips.setVisibility(View.GONE);
            } else {
                mTextRecommendTips.setVisibility(View.GONE);
            }
        }
    }

}
