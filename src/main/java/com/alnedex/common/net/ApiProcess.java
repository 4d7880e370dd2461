/*
 * Runs an Rx Observable request on the io scheduler, delivers results on the Android main thread,
 * and routes them to an OnApiCallBackListener. executeWithParams optionally shows a LoadingView,
 * maps errors through HttpResponseFunc and ExceptionEngine into an ApiException, and sorts each
 * emitted item into success or failure by the application's response check for JSONObject or by
 * the CommonBean code. Params carries the dialog and error flags plus the last exception between
 * these steps. Every subscription is added to the shared composite from
 * CompositeSubscriptionCommon.
 */
package com.alnedex.common.net;

import android.content.Context;

import com.alnedex.common.application.BaseApplication;
import com.alnedex.common.net.entity.CommonBean;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.LoadingView;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.internal.operators.OnSubscribeLift;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Singleton bean: ApiProcess_ creates it once on the application context and calls afterInject
 * after setting the fields.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ApiProcess {

    @Bean
    CompositeSubscriptionCommon mCompositeSubscriptionCommon;
    @RootContext
    Context mContext;
    /**
     * Fetched once in afterInject and reused for every request.
     */
    CompositeSubscription mCompositeSubscription;
    /**
     * The application object must be a BaseApplication, or the cast in afterInject throws
     * ClassCastException.
     */
    BaseApplication mApplication;

    @AfterInject
    void afterInject(){
        mCompositeSubscription = mCompositeSubscriptionCommon.getCompositeSubscription();
        mApplication = (BaseApplication) mContext.getApplicationContext();
    }

    /**
     * 这种方式默认请求时提示对话框，并且返回错误会Toast提示.
     *
     * @param context
     * @param observable
     * @param onApiCallBackListener
     * @param <T>
     */
    public <T> void execute(Context context, Observable<T> observable, OnApiCallBackListener<T> onApiCallBackListener) {
        executeWithParams(context, observable, Params.build(), onApiCallBackListener);
    }

    /**
     * 这种方式默认会提示错误，但不显示对话框
     *
     * @param context
     * @param observable
     * @param onApiCallBackListener
     * @param <T>
     */
    public <T> void executeWithoutShowDialog(Context context, Observable<T> observable, OnApiCallBackListener<T> onApiCallBackListener) {
        executeWithParams(context, observable, Params.build().setShowDialog(false), onApiCallBackListener);
    }

    /**
     * 这种方式不会提示错误，但会显示对话框
     *
     * @param context
     * @param observable
     * @param onApiCallBackListener
     * @param <T>
     */
    public <T> void executeWithoutShowError(Context context, Observable<T> observable, OnApiCallBackListener<T> onApiCallBackListener) {
        executeWithParams(context, observable, Params.build().setShowError(false), onApiCallBackListener);
    }

    /**
     * 这种方式不会显示对话框，也不会提示错误
     *
     * @param context
     * @param observable
     * @param onApiCallBackListener
     * @param <T>
     */
    public <T> void executeWithoutShowErrorAndDialog(Context context, Observable<T> observable, OnApiCallBackListener<T> onApiCallBackListener) {
        executeWithParams(context, observable, Params.build().setShowError(false).setShowDialog(false), onApiCallBackListener);
    }

    /**
     * 这种方式可以自己设置相关的参数，错误提示或者是对话框显示
     *
     * @param context
     * @param observable
     * @param params
     * @param onApiCallBackListener
     * @param <T>
     */
    public <T> void executeWithParams(final Context context, final Observable<T> observable, final Params params, final OnApiCallBackListener<T> onApiCallBackListener) {
        // Shown on the caller's context before subscribing; hidden again in onCompleted, in
        // onError, and always in HttpResponseFunc.
        if (params.isShowDialog()) {
            LoadingView.show(context);
        }

        // onErrorResumeNext sits after observeOn, so HttpResponseFunc runs on the main thread and
        // turns any upstream error into an ApiException error that reaches onError below; it is
        // given the unscheduled observable for its URL lookup.
        Observable<T> observableIo = observable
                .subscribeOn(Schedulers.io())// 发送请求
                .observeOn(AndroidSchedulers.mainThread())// 收到结果
                .onErrorResumeNext(new HttpResponseFunc(context, observable, params, onApiCallBackListener));
        // Subscribing starts the request at once.
        Subscription subscription = observableIo
                .subscribe(new Subscriber<T>() {

                    @Override
                    public void onCompleted() {
                        // The listener is not called here; results reach it only through onNext
                        // and onError.
                        if (params.isShowDialog()) {
                            LoadingView.hide(context);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // After HttpResponseFunc, the throwable here is the ApiException it built.
                        if (params.isShowDialog()) {
                            LoadingView.hide(context);
                        }

                        params.setApiException(throwable);

                        // The listener gets a null response and the application context held by
                        // this singleton, not the context passed in; the exception is in params.
                        onApiCallBackListener.onFail(mContext, params, null);
                    }

                    @Override
                    public void onNext(T t) {
                        // Only JSONObject and CommonBean are sorted; any other item type reaches
                        // neither callback.
                        if (t instanceof JSONObject) {
                            if (mApplication.isRespSuccess(t)) {
                                onApiCallBackListener.onSuccess(t);
                            } else {
                                onApiCallBackListener.onFail(mContext, params, t);
                            }
                        } else if (t instanceof CommonBean) {
                            // A CommonBean counts as success only when its code is 0; e.g. code 1
                            // goes to onFail with the bean.
                            if (((CommonBean) t).getRespCode() != 0) {
                                onApiCallBackListener.onFail(mContext, params, t);
                            } else {
                                onApiCallBackListener.onSuccess(t);
                            }
                        }
                    }

                });

        // Every request is tracked in the shared composite, including ones that have already
        // finished.
        mCompositeSubscription.add(subscription);

    }

    /**
     * A HashMap of request values plus two flags that both default to true; setters return this,
     * so calls chain from build().
     */
    public static class Params extends HashMap<String, Object> {
        private boolean isShowError = true, isShowDialog = true;

        /**
         * Set by HttpResponseFunc and again in onError with the same ApiException;
         * OnApiCallBackListener.onFail reads it for logging.
         */
        private Throwable apiException;

        public boolean isShowError() {
            return isShowError;
        }

        public Params setShowError(boolean showError) {
            isShowError = showError;
            return this;
        }

        public boolean isShowDialog() {
            return isShowDialog;
        }

        public Params setShowDialog(boolean showDialog) {
            isShowDialog = showDialog;
            return this;
        }

        public static Params build() {
            return new Params();
        }

        /**
         * Adds an entry to the map itself; a repeated name overwrites the earlier value.
         */
        public Params param(String name, Object value) {
            put(name, value);
            return this;
        }

        public Params setApiException(Throwable apiException) {
            this.apiException = apiException;
            return this;
        }

        public Throwable getApiException() {
            return apiException;
        }
    }

    /**
     * 异常捕获用的
     *
     * @param <T>
     */
    private class HttpResponseFunc<T> implements Func1<Throwable, Observable<T>> {
        /**
         * Caller's context, used only to hide the loading view.
         */
        public Context mContext;
        OnApiCallBackListener mOnApiCallBackListener;
        Params mParams;
        /**
         * The original, unscheduled observable; its inner fields are read reflectively to find the
         * request URL.
         */
        Observable<T> mObservable;

        public HttpResponseFunc(Context context, Observable<T> observable, Params params, OnApiCallBackListener<T> onApiCallBackListener) {
            mContext = context;
            mObservable = observable;
            mOnApiCallBackListener = onApiCallBackListener;
            mParams = params;
        }

        @Override
        public Observable<T> call(Throwable throwable) {
            // Hides the dialog whatever the showDialog flag says.
            LoadingView.hide(mContext);

            // Stays empty when any reflective step fails; the URL is used only in the log line.
            String url = "";

            //这里是异常处理, 通过反射拿到请求的url
            try {
                // Walks private fields by name: onSubscribe, which must be an OnSubscribeLift,
                // then parent, originalCall, serviceMethod and relativeUrl; a missing field or a
                // wrong type lands in the catch blocks.
                Field field = mObservable.getClass().getDeclaredField("onSubscribe");
                field.setAccessible(true);
                OnSubscribeLift lift = (OnSubscribeLift) field.get(mObservable);
                Field onSubscribefield = lift.getClass().getDeclaredField("parent");
                onSubscribefield.setAccessible(true);
                Object onSubscribe = onSubscribefield.get(lift);
                Field okHttpCallfield = onSubscribe.getClass().getDeclaredField("originalCall");
                okHttpCallfield.setAccessible(true);
                Object okHttpCall = okHttpCallfield.get(onSubscribe);
                Field requestfield = okHttpCall.getClass().getDeclaredField("serviceMethod");
                requestfield.setAccessible(true);
                Object request = requestfield.get(okHttpCall);
                Field urlfield = request.getClass().getDeclaredField("relativeUrl");
                urlfield.setAccessible(true);
                url = urlfield.get(request).toString();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Gives the error a numeric code and a message; see ExceptionEngine for the mapping.
            ApiException apiException = ExceptionEngine.handleException(throwable);

            CommonUtility.DebugLog.log("ApiException------>url:" + url + ";cause:" + apiException.getMessage());

            // Stored before returning, so params already holds the failure when onError runs.
            mParams.setApiException(apiException);

            // Passed on as an error, not a value, so the subscriber's onError still runs.
            return Observable.error(apiException);
        }
    }
}
