/*
 * Holds one CompositeSubscription for the app, created at injection and replaced by a fresh one
 * whenever the current one has been unsubscribed.
 */
package com.alnedex.common.net;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;

import rx.subscriptions.CompositeSubscription;

@EBean(scope = EBean.Scope.Singleton)
public class CompositeSubscriptionCommon {

    CompositeSubscription mCompositeSubscription;

    @AfterInject
    void afterInject(){
        mCompositeSubscription = new CompositeSubscription();
    }

    public CompositeSubscription getCompositeSubscription() {
        // A subscription added to an unsubscribed composite is cancelled immediately, so a new
        // composite is made instead.
        if (mCompositeSubscription == null || mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription = new CompositeSubscription();
        }
        return mCompositeSubscription;
    }
}
