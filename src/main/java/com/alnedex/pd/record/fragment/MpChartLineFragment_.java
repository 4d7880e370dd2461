/*
 * Concrete subclass that is instantiated in place of MpChartLineFragment; it binds the chart's
 * views, calls afterViews and moves chart work between threads. At creation it registers itself on
 * its own notifier. Once onCreateView has stored the root view, onViewCreated fires that notifier,
 * and onViewChanged looks up every field by id before running afterViews. Methods that touch views
 * are posted to the main thread, while getData, Rcd2Entry and getRcd each run as a background
 * task, so background loads hand their chart updates back to the UI thread.
 */
package com.alnedex.pd.record.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mpandroidchart.charts.charts.LineChart;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.flexlayout.FlexLayout;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.bloodsugar.views.ChartTipsBarView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MpChartLineFragment_
    extends MpChartLineFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView. It is null before that call and after onDestroyView, and then
     * every lookup returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so that init_ registers on it, then
        // restores the previous notifier so other components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:(T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Fields are cleared after super.onDestroyView so the fragment holds no references into
        // the destroyed view hierarchy; the next onViewChanged sets them again.
        mLineChart = null;
        mImgAdd = null;
        mImgSubtract = null;
        mImgZoomOut = null;
        mImgSetting = null;
        mEffectBtnBackNew = null;
        mTextDate = null;
        mTextValue = null;
        mTextUnit = null;
        mEffectBtnAll = null;
        mEffectBtnZJ = null;
        mEffectBtnSG = null;
        mLayoutMore = null;
        mChartTips = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has stored contentView_, so the lookups in onViewChanged find
        // the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments; build returns this subclass typed as
     * MpChartLineFragment.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mLineChart = ((LineChart) hasViews.internalFindViewById(R.id.mLineChart));
        mImgAdd = ((ImageLoaderView) hasViews.internalFindViewById(R.id.mImgAdd));
        mImgSubtract = ((ImageLoaderView) hasViews.internalFindViewById(R.id.mImgSubtract));
        mImgZoomOut = ((ImageLoaderView) hasViews.internalFindViewById(R.id.mImgZoomOut));
        mImgSetting = ((ImageLoaderView) hasViews.internalFindViewById(R.id.mImgSetting));
        mEffectBtnBackNew = ((EffectColorButton) hasViews.internalFindViewById(R.id.mEffectBtnBackNew));
        mTextDate = ((TextView) hasViews.internalFindViewById(R.id.mTextDate));
        mTextValue = ((TextView) hasViews.internalFindViewById(R.id.mTextValue));
        mTextUnit = ((TextView) hasViews.internalFindViewById(R.id.mTextUnit));
        mEffectBtnAll = ((EffectColorButton) hasViews.internalFindViewById(R.id.mEffectBtnAll));
        mEffectBtnZJ = ((EffectColorButton) hasViews.internalFindViewById(R.id.mEffectBtnZJ));
        mEffectBtnSG = ((EffectColorButton) hasViews.internalFindViewById(R.id.mEffectBtnSG));
        mLayoutMore = ((FlexLayout) hasViews.internalFindViewById(R.id.mLayoutMore));
        mChartTips = ((ChartTipsBarView) hasViews.internalFindViewById(R.id.mChartTips));
        // afterViews runs only once every field above is bound, so it can use mTextUnit,
        // mChartTips and mImgSetting.
        afterViews();
    }

    @Override
    public void initDate() {
        // Posted to the main thread because getRcd calls initDate from a background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MpChartLineFragment_.super.initDate();
            }

        }
        , 0L);
    }

    @Override
    public void setData() {
        // Posted to the main thread with no delay, like the other view-updating methods below.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MpChartLineFragment_.super.setData();
            }

        }
        , 0L);
    }

    @Override
    public void setDateAndValue(final String date, final String value) {
        // The arguments are final so the runnable can still use them after this method returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MpChartLineFragment_.super.setDateAndValue(date, value);
            }

        }
        , 0L);
    }

    @Override
    public void notifyChart() {
        // getRcd calls notifyChart from the background for every window after the first, but the
        // redraw itself happens on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MpChartLineFragment_.super.notifyChart();
            }

        }
        , 0L);
    }

    @Override
    public void setUI() {
        // setUI is reached from getRcd once the walk reaches mStartTime, so it too must be posted.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MpChartLineFragment_.super.setUI();
            }

        }
        , 0L);
    }

    @Override
    public void hideLoadingView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MpChartLineFragment_.super.hideLoadingView();
            }

        }
        , 0L);
    }

    @Override
    public void getData() {
        // Runs super.getData off the main thread. Any Throwable goes to the default
        // uncaught-exception handler, so it is reported as it would be on an ordinary thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // This lands in MpChartLineFragment.getData, whose getRcd call comes back to
                    // the override below and is queued as its own task.
                    MpChartLineFragment_.super.getData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void Rcd2Entry() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MpChartLineFragment_.super.Rcd2Entry();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getRcd() {
        // Every getRcd call, including the one super.getRcd makes after an empty month, schedules
        // a fresh task and returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MpChartLineFragment_.super.getRcd();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_ , MpChartLineFragment > {


        @Override
        public MpChartLineFragment build() {
            MpChartLineFragment_ fragment_ = new MpChartLineFragment_();
            // The builder's collected arguments are attached before the fragment is handed out.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
