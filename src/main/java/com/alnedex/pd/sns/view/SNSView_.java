/*
 * Binds the post view to its layout children and supplies its helper singletons. Each of the three
 * constructors calls init_. That method installs this instance's notifier, registers the instance,
 * assigns the user utility and request interceptor through getInstance_, and only then runs
 * inject(). So inject can already use both helpers. On the first onFinishInflate the notifier
 * fires. onViewChanged then looks up all twenty child fields by id and calls afterViews. The build
 * factories mirror the constructors and call onFinishInflate themselves, so a view made in code is
 * fully bound when returned.
 */
package com.alnedex.pd.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alnedex.common.task.net.RequestInterceptor_;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.user.utility.UserUtility_;
import com.alnedex.pd.view.ninegridimage.NineGridImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SNSView_
    extends SNSView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the lookup and afterViews to a single run per instance.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SNSView_(Context context) {
        super(context);
        init_();
    }

    public SNSView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * The isMainPage flag goes to the superclass before any binding, so whatever it sets is in
     * place when inject and afterViews run.
     */
    public SNSView_(Context context, boolean isMainPage) {
        super(context, isMainPage);
        init_();
    }

    public static SNSView build(Context context) {
        SNSView_ instance = new SNSView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before inject() so the setup there can rely on both helpers being set.
        mUserUtility = UserUtility_.getInstance_(getContext());
        mRequestInterceptor = RequestInterceptor_.getInstance_(getContext());
        inject();
        // Putting back the earlier notifier leaves any outer view's setup untouched.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lets callers assign the result without a cast; a type mismatch surfaces at their
        // assignment.
        return ((T) findViewById(id));
    }

    public static SNSView build(Context context, boolean isMainPage) {
        SNSView_ instance = new SNSView_(context, isMainPage);
        // Without this call a view made in code would keep null child fields, and afterViews would
        // never run.
        instance.onFinishInflate();
        return instance;
    }

    public static SNSView build(Context context, AttributeSet attrs) {
        SNSView_ instance = new SNSView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mImageLoaderAvatar = ((ImageLoaderView) hasViews.internalFindViewById(R.id.mImageLoaderAvatar));
        mTextUsername = ((TextView) hasViews.internalFindViewById(R.id.mTextUsername));
        mTextOrigin = ((TextView) hasViews.internalFindViewById(R.id.mTextOrigin));
        mTextUserRole = ((TextView) hasViews.internalFindViewById(R.id.mTextUserRole));
        mTextDiabetesInfo = ((TextView) hasViews.internalFindViewById(R.id.mTextDiabetesInfo));
        mTextFrom = ((TextView) hasViews.internalFindViewById(R.id.mTextFrom));
        // No cast is written here, so the element type comes from the declared type of mTextTop;
        // the same holds for the other uncast lookups.
        mTextTop = hasViews.internalFindViewById(R.id.mTextTop);
        mTextRecommend = hasViews.internalFindViewById(R.id.mTextRecommend);
        mTextAttend = ((EffectColorButton) hasViews.internalFindViewById(R.id.mTextAttend));
        mTextContent = ((TextView) hasViews.internalFindViewById(R.id.mTextContent));
        mTextShowMore = hasViews.internalFindViewById(R.id.mTextShowMore);
        mTextSNSTag = ((TextView) hasViews.internalFindViewById(R.id.mTextSNSTag));
        mTextDate = ((TextView) hasViews.internalFindViewById(R.id.mTextDate));
        mCheckBoxZanNum = ((CheckBox) hasViews.internalFindViewById(R.id.mCheckBoxZanNum));
        mEffectLayoutZan = hasViews.internalFindViewById(R.id.mEffectLayoutZan);
        mTextMessageNum = ((TextView) hasViews.internalFindViewById(R.id.mTextMessageNum));
        mNineGridImage = ((NineGridImageView) hasViews.internalFindViewById(R.id.mNineGridImage));
        mEffectCheckBoxFavour = ((CheckBox) hasViews.internalFindViewById(R.id.mEffectCheckBoxFavour));
        // A nested custom view, bound like the others; it is null if the id is absent.
        mSNSArticleView = ((SNSArticleView) hasViews.internalFindViewById(R.id.mSNSArticleView));
        mEffectBtnDelete = hasViews.internalFindViewById(R.id.mEffectBtnDelete);
        // Called only after all twenty fields are assigned; any field whose id is missing from the
        // layout is null when it runs.
        afterViews();
    }

}
