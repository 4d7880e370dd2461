/*
 * Subclass of ChatServiceBarView that inflates its layout, injects the UserUtility instance and
 * binds the three layout views to the parent's fields. The constructors register the instance for
 * view-change notification. onFinishInflate then inflates the layout once and fires the
 * notification, which reaches onViewChanged to look up the views.
 */
package com.mirevio.byb.physician.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.user.utility.UserUtility_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatServiceBarView_ extends ChatServiceBarView implements HasViews, OnViewChangedListener {

    /**
     * Guards inflation so the layout is added only once, even when onFinishInflate runs both from
     * XML inflation and from build.
     */
    private boolean                                        alreadyInflated_ = false;
    private final OnViewChangedNotifier                    onViewChangedNotifier_      = new OnViewChangedNotifier();

    public ChatServiceBarView_(Context context) {
        super(context);
        init_();
    }

    public ChatServiceBarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ChatServiceBarView build(Context context) {
        ChatServiceBarView_ instance = new ChatServiceBarView_(context);
        // Views built in code never receive onFinishInflate from the framework, so build calls it
        // to inflate the layout and bind the views.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_chat_service_bar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The instance's own notifier is installed only long enough to register this view as its
        // listener, and then the previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The bean is assigned here, during construction, so mUserUtility is ready before any
        // click can reach sendAndCloseService.
        mUserUtility = UserUtility_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static ChatServiceBarView build(Context context, AttributeSet attrs) {
        ChatServiceBarView_ instance = new ChatServiceBarView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups go through internalFindViewById, which delegates to findViewById on this view,
        // so they find the children inflated just before.
        mTextServiceMessage = ((TextView) hasViews.internalFindViewById(R.id.tv_service_message));
        mEffectBtnClose = ((EffectColorButton) hasViews.internalFindViewById(R.id.effectBtn_close));
        mImageClose = ((ImageView) hasViews.internalFindViewById(R.id.iv_close));
    }
}
