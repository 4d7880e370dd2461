/*
 * Subclass of SplashService that adds a static intent(context) entry point, returning a builder
 * whose intents target SplashService_ rather than SplashService.
 */
package com.alnedex.pd.service;

import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class SplashService_
        extends SplashService {


    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_
            extends ServiceIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, SplashService_.class);
        }

    }

}
