// Stand-in for the app's fork of MPAndroidChart (com.mpandroidchart.charts, not served): the data sets of a chart and
// the extent of their entries.
package com.mpandroidchart.charts.data;

import com.mpandroidchart.charts.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet> {

    private final List<T> mDataSets;
    private float mValueTextSize = 9f;

    protected ChartData(List<T> dataSets) {
        mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) {
            count += set.getEntries().size();
        }
        return count;
    }

    /** {xMin, xMax, yMin, yMax} over all entries, or null without entries. */
    public double[] getExtent() {
        double[] extent = null;
        for (T set : mDataSets) {
            for (Entry e : set.getEntries()) {
                if (extent == null) {
                    extent = new double[] {e.getX(), e.getX(), e.getY(), e.getY()};
                } else {
                    extent[0] = Math.min(extent[0], e.getX());
                    extent[1] = Math.max(extent[1], e.getX());
                    extent[2] = Math.min(extent[2], e.getY());
                    extent[3] = Math.max(extent[3], e.getY());
                }
            }
        }
        return extent;
    }

    /** Sets the value text colour of every data set. */
    public void setValueTextColor(int color) {
        for (T set : mDataSets) {
            if (set instanceof DataSet) {
                ((DataSet<?>) set).setValueTextColor(color);
            }
        }
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }
}
