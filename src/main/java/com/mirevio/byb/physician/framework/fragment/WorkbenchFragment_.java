/*
 * Extends WorkbenchFragment and wires its views and dependencies through the AndroidAnnotations
 * runtime. onCreate makes this fragment's own notifier the current one, registers the fragment
 * with it and injects the user utility, then restores the previous notifier. onCreateView keeps
 * the root view and falls back to inflating the fragment_workbench layout. onViewCreated fires the
 * notifier, which calls onViewChanged. That call looks up every view field, gathers the four a–d
 * tiles into lists, sends each click to the parent's onClick, and finally calls initView.
 * onDestroyView drops the root and the view references, so each new view cycle starts from null.
 */
package com.mirevio.byb.physician.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.view.shapeimageview.PentagonImageView;
import com.alnedex.common.widget.effect.button.BaseTextView;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.user.utility.UserUtility_;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkbenchFragment_
        extends WorkbenchFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Root view stored by onCreateView. internalFindViewById searches only inside it, so lookups
     * return null before onCreateView and after onDestroyView.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance. The listener registered during onCreate attaches here, and
     * onViewCreated fires it once for each view cycle.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this notifier the static current one, so the
        // registerOnViewChangedListener call in init_ attaches to it. The returned previous
        // notifier is put back afterwards, leaving the global current notifier as it was before
        // onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so mUserUtility is already set when
        // WorkbenchFragment's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no view exists. The cast to T is unchecked, so a widget of the wrong
        // type only fails where the result is cast or used, as in the explicit casts in
        // onViewChanged.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view. The fragment_workbench layout is inflated only when
        // the parent returns null. attachToRoot is false because the fragment manager adds the
        // returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_workbench, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The fields are cleared after super.onDestroyView, so the parent can still use them
        // there. Nulling them lets the old view hierarchy be collected while the fragment instance
        // lives on, for example on the back stack.
        super.onDestroyView();
        contentView_ = null;
        mTextTitleLeft = null;
        mEffectBtnRedPoint = null;
        mTextTitle = null;
        mTextPatientCount = null;
        mTextIncomeCount = null;
        mTextFlowerCount = null;
        mImageHeaderView = null;
        mEffectBtnSignIn = null;
        mLinearContainer = null;
    }

    /**
     * Called only from onCreate, while this fragment's notifier is the current one, so the
     * registration targets onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() is used here because by onCreate the fragment is attached to its activity.
        mUserUtility = UserUtility_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the parent's onViewCreated. By then contentView_ holds the
        // root, so every internalFindViewById call can find its view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments. The builder hands back a
     * WorkbenchFragment_, so the injection in this class takes effect.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null when the layout lacks that id. The explicit cast throws
        // ClassCastException if the id belongs to a widget of a different type.
        mTextTitleLeft = ((BaseTextView) hasViews.internalFindViewById(R.id.text_title));
        mEffectBtnRedPoint = ((EffectColorButton) hasViews.internalFindViewById(R.id.effectBtn_new_feature));
        mTextTitle = ((BaseTextView) hasViews.internalFindViewById(R.id.mTextTitle));
        mTextPatientCount = ((TextView) hasViews.internalFindViewById(R.id.text_patient_count));
        mTextIncomeCount = ((TextView) hasViews.internalFindViewById(R.id.text_income_count));
        mTextFlowerCount = ((TextView) hasViews.internalFindViewById(R.id.text_flower_count));
        mImageHeaderView = ((PentagonImageView) hasViews.internalFindViewById(R.id.imageLoader_user_avatar));
        mEffectBtnSignIn = ((EffectColorButton) hasViews.internalFindViewById(R.id.mEffectBtnSignIn));
        mLinearContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.linear_container));
        // Four parallel lists, one each for the a–d tile containers, images, titles and
        // descriptions. They are filled below and assigned to the parent's fields only at the end.
        ArrayList<View> list_mViewABCDs = new ArrayList<View>();
        View view_effectLinear_a = hasViews.internalFindViewById(R.id.effectLinear_a);
        View view_effectRelative_b = hasViews.internalFindViewById(R.id.effectRelative_b);
        View view_effectRelative_c = hasViews.internalFindViewById(R.id.effectRelative_c);
        View view_effectRelative_d = hasViews.internalFindViewById(R.id.effectRelative_d);
        ArrayList<ImageLoaderView> list_mImageABCDs = new ArrayList<ImageLoaderView>();
        ImageLoaderView view_image_a = (ImageLoaderView) hasViews.internalFindViewById(R.id.image_a);
        ImageLoaderView view_image_b = (ImageLoaderView) hasViews.internalFindViewById(R.id.image_b);
        ImageLoaderView view_image_c = (ImageLoaderView) hasViews.internalFindViewById(R.id.image_c);
        ImageLoaderView view_image_d = (ImageLoaderView) hasViews.internalFindViewById(R.id.image_d);
        ArrayList<BaseTextView> list_mTextTitleABCDs = new ArrayList<BaseTextView>();
        BaseTextView view_text_a_title = (BaseTextView) hasViews.internalFindViewById(R.id.text_a_title);
        BaseTextView view_text_b_title = (BaseTextView) hasViews.internalFindViewById(R.id.text_b_title);
        BaseTextView view_text_c_title = (BaseTextView) hasViews.internalFindViewById(R.id.text_c_title);
        BaseTextView view_text_d_title = (BaseTextView) hasViews.internalFindViewById(R.id.text_d_title);
        ArrayList<BaseTextView> list_mTextDescABCDs = new ArrayList<BaseTextView>();
        BaseTextView view_text_a_desc = (BaseTextView) hasViews.internalFindViewById(R.id.text_a_desc);
        BaseTextView view_text_b_desc = (BaseTextView) hasViews.internalFindViewById(R.id.text_b_desc);
        BaseTextView view_text_c_desc = (BaseTextView) hasViews.internalFindViewById(R.id.text_c_desc);
        BaseTextView view_text_d_desc = (BaseTextView) hasViews.internalFindViewById(R.id.text_d_desc);
        // These views are used only to attach click listeners; they are not stored in fields.
        View view_ll_nav_left = hasViews.internalFindViewById(R.id.ll_nav_left);
        View view_effectLinear_my_patient = hasViews.internalFindViewById(R.id.effectLinear_my_patient);
        View view_effectLinear_my_income = hasViews.internalFindViewById(R.id.effectLinear_my_income);
        View view_effectLinear_my_flower = hasViews.internalFindViewById(R.id.effectLinear_my_flower);
        View view_linear_knowledge_library = hasViews.internalFindViewById(R.id.linear_knowledge_library);
        View view_linear_food_library = hasViews.internalFindViewById(R.id.linear_food_library);
        View view_linear_medical_computing_tools = hasViews.internalFindViewById(R.id.linear_medical_computing_tools);
        View view_linear_patient_edu = hasViews.internalFindViewById(R.id.linear_patient_edu);
        View view_relative_more_task = hasViews.internalFindViewById(R.id.relative_more_task);
        // Only non-null views are added, in a, b, c, d order. A missing view therefore shifts the
        // later indices: if effectRelative_b is absent, effectRelative_c ends up at index 1, and
        // the list no longer lines up index for index with the image or title lists.
        if (view_effectLinear_a != null) {
            list_mViewABCDs.add(view_effectLinear_a);
        }
        if (view_effectRelative_b != null) {
            list_mViewABCDs.add(view_effectRelative_b);
        }
        if (view_effectRelative_c != null) {
            list_mViewABCDs.add(view_effectRelative_c);
        }
        if (view_effectRelative_d != null) {
            list_mViewABCDs.add(view_effectRelative_d);
        }
        if (view_image_a != null) {
            list_mImageABCDs.add(view_image_a);
        }
        if (view_image_b != null) {
            list_mImageABCDs.add(view_image_b);
        }
        if (view_image_c != null) {
            list_mImageABCDs.add(view_image_c);
        }
        if (view_image_d != null) {
            list_mImageABCDs.add(view_image_d);
        }
        if (view_text_a_title != null) {
            list_mTextTitleABCDs.add(view_text_a_title);
        }
        if (view_text_b_title != null) {
            list_mTextTitleABCDs.add(view_text_b_title);
        }
        if (view_text_c_title != null) {
            list_mTextTitleABCDs.add(view_text_c_title);
        }
        if (view_text_d_title != null) {
            list_mTextTitleABCDs.add(view_text_d_title);
        }
        if (view_text_a_desc != null) {
            list_mTextDescABCDs.add(view_text_a_desc);
        }
        if (view_text_b_desc != null) {
            list_mTextDescABCDs.add(view_text_b_desc);
        }
        if (view_text_c_desc != null) {
            list_mTextDescABCDs.add(view_text_c_desc);
        }
        if (view_text_d_desc != null) {
            list_mTextDescABCDs.add(view_text_d_desc);
        }
        // Each clickable view below forwards to the parent's single onClick(View), which must tell
        // them apart by view id. A view missing from the layout is skipped and gets no listener.
        if (view_ll_nav_left != null) {
            view_ll_nav_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkbenchFragment_.this.onClick(view);
                }
            });
        }
        if (view_effectLinear_my_patient != null) {
            view_effectLinear_my_patient.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkbenchFragment_.this.onClick(view);
                }
            });
        }
        if (view_effectLinear_my_income != null) {
            view_effectLinear_my_income.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkbenchFragment_.this.onClick(view);
                }
            });
        }
        if (view_effectLinear_my_flower != null) {
            view_effectLinear_my_flower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkbenchFragment_.this.onClick(view);
                }
            });
        }
        if (view_linear_knowledge_library != null) {
            view_linear_knowledge_library.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkbenchFragment_.this.onClick(view);
                }
            });
        }
        if (view_linear_food_library != null) {
            view_linear_food_library.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkbenchFragment_.this.onClick(view);
                }
            });
        }
        if (view_linear_medical_computing_tools != null) {
            view_linear_medical_computing_tools.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkbenchFragment_.this.onClick(view);
                }
            });
        }
        if (view_linear_patient_edu != null) {
            view_linear_patient_edu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkbenchFragment_.this.onClick(view);
                }
            });
        }
        if (view_relative_more_task != null) {
            view_relative_more_task.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkbenchFragment_.this.onClick(view);
                }
            });
        }
        // The sign-in button and the avatar are reached through the fields assigned above rather
        // than through locals, but they forward to onClick the same way.
        if (mEffectBtnSignIn != null) {
            mEffectBtnSignIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkbenchFragment_.this.onClick(view);
                }
            });
        }
        if (mImageHeaderView != null) {
            mImageHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkbenchFragment_.this.onClick(view);
                }
            });
        }
        // The filled lists replace any lists from an earlier view cycle. They hold only views of
        // the current layout.
        mViewABCDs = list_mViewABCDs;
        mImageABCDs = list_mImageABCDs;
        mTextTitleABCDs = list_mTextTitleABCDs;
        mTextDescABCDs = list_mTextDescABCDs;
        // initView runs last, after every field, list and listener is in place, so it can rely on
        // all of them.
        initView();
    }

    /**
     * Builder typed to WorkbenchFragment. It collects arguments into the inherited args bundle
     * before build is called.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, WorkbenchFragment> {

        @Override
        public WorkbenchFragment build() {
            // Builds the subclass rather than WorkbenchFragment itself, so the returned fragment
            // gets the view binding and injection above.
            WorkbenchFragment_ fragment_ = new WorkbenchFragment_();
            // Passes the builder's bundle as the fragment's arguments, which the fragment reads
            // later through getArguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
