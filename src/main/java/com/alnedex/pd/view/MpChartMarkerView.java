/*
 * Shows the chosen entry's y value as text, formatted by the formatter passed in. The layout must
 * contain a TextView with the id mTextContent.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.widget.TextView;

import com.alnedex.pd.R;
import com.mpandroidchart.charts.components.MarkerView;
import com.mpandroidchart.charts.data.Entry;
import com.mpandroidchart.charts.formatter.AxisValueFormatter;
import com.mpandroidchart.charts.highlight.Highlight;

/**
 * 说明: 图表选中点的标记, showing the selected point's value through the chart's formatter.
 */
public class MpChartMarkerView extends MarkerView {
    private TextView mTextContent;
    private AxisValueFormatter mFormatter;

    public MpChartMarkerView(Context context, int layoutResource, AxisValueFormatter formatter) {
        super(context, layoutResource);
        mFormatter = formatter;
        mTextContent = (TextView) findViewById(R.id.mTextContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Sets the text before the superclass refresh, which measures and lays out the marker, so
        // the size fits the new value; the formatter gets a null axis.
        mTextContent.setText(mFormatter.getFormattedValue(e.getY(), null));
        super.refreshContent(e, highlight);
    }
}
