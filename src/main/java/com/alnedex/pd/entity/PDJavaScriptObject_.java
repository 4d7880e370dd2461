/*
 * Subclasses PDJavaScriptObject and builds it through getInstance_, injecting mUserUtility from
 * UserUtility_ for the given context. Each overridden method posts the superclass call to a
 * main-looper Handler. So the work runs on the UI thread, and the call returns before that work
 * has run.
 */
package com.alnedex.pd.entity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.alnedex.pd.user.utility.UserUtility_;

public final class PDJavaScriptObject_ extends PDJavaScriptObject {
  private Context context_;

  /**
   * Bound to the main looper, so posted work runs on the UI thread whichever thread calls the
   * method, including the WebView's JavaScript bridge thread.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());

  private PDJavaScriptObject_(Context context) {
    super(context);
    context_ = context;
    init_();
  }

  public static PDJavaScriptObject_ getInstance_(Context context) {
    return new PDJavaScriptObject_(context);
  }

  private void init_() {
    mUserUtility = UserUtility_.getInstance_(context_);
  }

  /**
   * Swaps the stored context and fetches mUserUtility again for it; the handler stays unchanged.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

  @JavascriptInterface
  @Override
  public void goToDynamicById(final String json) {
    // Deferring means nothing is returned to JavaScript, and the JSON string is used only when the
    // UI thread runs the task.
    handler_.post(new Runnable() {
        @Override
        public void run() {
          PDJavaScriptObject_.super.goToDynamicById(json);
        }
    });
  }

  @Override
  public void shareByTypeUIThread(final int type, final Activity activity, final String title, final String content, final String img, final String url) {
    handler_.post(new Runnable() {
        @Override
        public void run() {
          PDJavaScriptObject_.super.shareByTypeUIThread(type, activity, title, content, img, url);
        }
    });
  }

  @Override
  public void shareUIThread(final Activity activity, final String title, final String content, final String img, final String url) {
    handler_.post(new Runnable() {
        @Override
        public void run() {
          PDJavaScriptObject_.super.shareUIThread(activity, title, content, img, url);
        }
    });
  }
}
