// Stand-in for android-wheel's WheelViewAdapter (kankan.wheel.widget.adapters, not served): what a
// WheelView asks its adapter for.
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View cachedView, ViewGroup parent);
}
