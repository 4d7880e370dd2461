// Stand-in for android-wheel's NumericWheelAdapter (kankan.wheel.widget.adapters, not served): the
// integers from minValue to maxValue.
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * Lists minValue to maxValue inclusive: 1 to 12 gives 12 items, and an out-of-range index gives
 * null.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return Integer.toString(minValue + index);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }
}
