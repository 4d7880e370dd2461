/*
 * Subclass of BaseMpChartLineFragment that binds its views and moves selected methods onto other
 * threads. In onCreate it registers itself with its own OnViewChangedNotifier. After onViewCreated
 * that notifier calls onViewChanged, which looks up every view by id in the stored content view
 * and then runs afterViews. initDate, setData, setDateAndValue, notifyChart, setUI and
 * hideLoadingView are posted to the UI thread, while getData and Rcd2Entry run on the background
 * executor, each delegating to the parent body; FragmentBuilder_ creates instances with arguments.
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

public final class BaseMpChartLineFragment_
    extends BaseMpChartLineFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so the registration lands on this
        // instance's notifier; the previous one is then restored for any outer scope.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has stored the view and after onDestroyView has cleared
        // it.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from the parent's onCreateView and is kept for internalFindViewById.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every bound view reference so none outlives the destroyed view; they are bound
        // again on the next onViewCreated.
        contentView_ = null;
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
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated, so binding and afterViews see the finished view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null rather than an error, since the lookup goes through
        // findViewById.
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
        // afterViews runs only after all the fields above are assigned.
        afterViews();
    }

    @Override
    public void initDate() {
        // Queued on the UI thread with zero delay and an empty id; the other display methods below
        // follow the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BaseMpChartLineFragment_.super.initDate();
            }
        }, 0L);
    }

    @Override
    public void setData() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BaseMpChartLineFragment_.super.setData();
            }
        }, 0L);
    }

    /**
     * date and value are final so the queued Runnable can read them later.
     */
    @Override
    public void setDateAndValue(final String date, final String value) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BaseMpChartLineFragment_.super.setDateAndValue(date, value);
            }
        }, 0L);
    }

    @Override
    public void notifyChart() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BaseMpChartLineFragment_.super.notifyChart();
            }
        }, 0L);
    }

    @Override
    public void setUI() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BaseMpChartLineFragment_.super.setUI();
            }
        }, 0L);
    }

    @Override
    public void hideLoadingView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BaseMpChartLineFragment_.super.hideLoadingView();
            }
        }, 0L);
    }

    @Override
    public void getData() {
        // Runs the parent body on the background executor with an empty id and serial and no
        // delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BaseMpChartLineFragment_.super.getData();
                } catch (Throwable e) {
                    // Any Throwable from the parent body is passed to the thread's default
                    // uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void Rcd2Entry() {
        // Same background pattern as getData, including how failures are forwarded.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BaseMpChartLineFragment_.super.Rcd2Entry();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builds instances of this class typed as BaseMpChartLineFragment, so callers get the threaded
     * and bound behaviour.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<BaseMpChartLineFragment_.FragmentBuilder_, BaseMpChartLineFragment>
    {


        @Override
        public BaseMpChartLineFragment build() {
            BaseMpChartLineFragment_ fragment_ = new BaseMpChartLineFragment_();
            // args holds whatever was put on the builder and becomes the fragment's arguments
            // bundle.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
