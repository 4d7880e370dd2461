/*
 * A bottom-anchored dialog that lists records passed in through its arguments and reports taps on
 * them. afterViews reads "mRcds", "mTitle" and "mManageGoalEntity" from the arguments. It sorts
 * the records in place and gives them to an RcdLogAdapter. A row tap takes the Rcd attached to the
 * row's view and forwards it to the listener set through setRcdLogOnItemClickLister. Outside
 * touches and the back key are both disabled, so only mLayoutCancel closes it.
 */
package com.alnedex.pd.analysis.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.analysis.adapter.RcdLogAdapter;
import com.alnedex.pd.db.entity.RCDComparator;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.goal.entity.ManageGoalEntity;

import java.util.ArrayList;
import java.util.Collections;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 记录列表 dialog fragment
 */
@EFragment
public class RcdLogDialogFragment extends DialogFragment {

    @ViewById
    RecyclerView mRecyclerView;
    @ViewById
    TextView mTextTitle;
    /**
     * Optional; while it is null, row taps are ignored.
     */
    private RcdLogOnItemClickLister mRcdLogOnItemClickLister;
    /**
     * The empty list is replaced by the argument list in afterViews.
     */
    ArrayList<Rcd> mRcds = new ArrayList<>();
    String mTitle;
    private RcdLogAdapter mRcdLogAdapter;
    private ManageGoalEntity mManageGoalEntity;

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are set in onStart, once the dialog window exists: full width, height
        // wrapped to the content, pinned to the bottom edge.
        Window win = getDialog().getWindow();
        // 一定要设置Background，如果不设置，window属性设置无效
        win.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM; // 设置重力
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this runs before the
        // layout is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // With both set to false, neither a touch outside nor the back key dismisses the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        return inflater.inflate(R.layout.fragment_rcd_log, null);
    }

    @AfterViews
    public void afterViews() {
        // Requires the "mRcds" argument to hold an ArrayList of Rcd; RCDComparator(false) reorders
        // that same list before it is displayed.
        mRcds = (ArrayList<Rcd>) getArguments().getSerializable("mRcds");
        Collections.sort(mRcds, new RCDComparator(false));

        mTitle = getArguments().getString("mTitle");
        mManageGoalEntity = (ManageGoalEntity) getArguments().getSerializable("mManageGoalEntity");

        // If the title argument is missing or empty, the layout's own title text stays.
        if (!TextUtils.isEmpty(mTitle)) {
            mTextTitle.setText(mTitle);
        }

        mRcdLogAdapter = new RcdLogAdapter(getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The goal entity is optional and only reaches the adapter when the argument carries one.
        if (mManageGoalEntity != null) {
            mRcdLogAdapter.setManageGoalEntity(mManageGoalEntity);
        }
        mRecyclerView.setAdapter(mRcdLogAdapter);

        // An empty list leaves the adapter without data.
        if (mRcds.size() > 0) {
            mRcdLogAdapter.updateData(mRcds);
        }

        mRcdLogAdapter.setOnItemClickListener(new TRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TRecyclerAdapter adapter, RecyclerView.ViewHolder vh, int position) {
                // The record comes from the object stored on the row view, not from the position;
                // if none is stored, the tap does nothing.
                Rcd rcd = (Rcd) CommonUtility.UIUtility.getObjFromView(vh.itemView);
                if (rcd != null && mRcdLogOnItemClickLister != null) {
                    mRcdLogOnItemClickLister.onItemClick(rcd);
                }
            }
        });
    }

    /**
     * Bound by method name to the view with id mLayoutCancel; this is the only path that closes
     * the dialog.
     */
    @Click
    public void mLayoutCancel() {
        dismiss();
    }

    public void setRcdLogOnItemClickLister(RcdLogOnItemClickLister rcdLogOnItemClickLister) {
        mRcdLogOnItemClickLister = rcdLogOnItemClickLister;
    }

    /**
     * Callback that receives the Rcd the user tapped.
     */
    public interface RcdLogOnItemClickLister {
        void onItemClick(Rcd rcd);
    }

}
