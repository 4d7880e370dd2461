/*
 * A tab cell that shows a title, an icon and a selection marker, and switches between selected and
 * unselected looks. The constructor inflates tab_item_patient_archives itself and looks up the
 * line and unselected views by hand. The annotated views are bound afterwards, and afterView
 * applies the initial state from isSelect.
 */
package com.mirevio.byb.physician.chat.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.common.utility.CommonUtility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class PatientArchivesTabItem extends LinearLayout {
    String mTitle;
    boolean isSelect = false;
    /**
     * Index 0 is the unselected icon and index 1 the selected one, so the array needs at least two
     * entries.
     */
    private int[] mImageResources;
    @ViewById
    ImageView mImageChoose;
    @ViewById
    ImageView mImageTabIcon;
    @ViewById
    TextView mTextTabName;
    /**
     * Not annotated. These two are found directly in the constructor, so they are set before
     * afterView runs.
     */
    View mViewLine;
    View mViewUnChoose;

    public PatientArchivesTabItem(Context context, String title, int[] imageResources, boolean isSelect) {
        super(context);
        CommonUtility.UIUtility.inflate(R.layout.tab_item_patient_archives, this);
        mViewLine = findViewById(R.id.mViewLine);
        mViewUnChoose = findViewById(R.id.mViewUnChoose);
        mTitle = title;
        mImageResources = imageResources;
        this.isSelect = isSelect;
    }

    @AfterViews
    public void afterView() {
        mTextTabName.setText(mTitle);
        if (isSelect) {
            select();
        } else {
            unSelect();
        }
    }

    /**
     * Selected look: the marker is shown, the unselected overlay is hidden, icon [1] is used and
     * the title takes the theme color.
     */
    public void select() {
        mImageChoose.setVisibility(VISIBLE);
        mViewUnChoose.setVisibility(GONE);
        mImageTabIcon.setImageResource(mImageResources[1]);
        mTextTabName.setTextColor(getResources().getColor(R.color.theme_color));
    }

    public void unSelect() {
        mImageChoose.setVisibility(GONE);
        mViewUnChoose.setVisibility(VISIBLE);
        mImageTabIcon.setImageResource(mImageResources[0]);
        mTextTabName.setTextColor(getResources().getColor(R.color.c_666));
    }

    public void hideLine() {
        mViewLine.setVisibility(GONE);
    }
}
