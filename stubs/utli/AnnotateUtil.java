// Stand-in for utli.AnnotateUtil, a missing copy of the app's view-binding helper: binds each field
// of the holder marked @com.alnedex.common.utility.ui.BindView to root.findViewById(id), and sets the
// holder as click listener where click = true.
package utli;

import android.view.View;

import com.alnedex.common.utility.ui.BindView;

import java.lang.reflect.Field;

public class AnnotateUtil {

    public static void initBindView(Object holder, View root) {
        for (Class<?> c = holder.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind == null) {
                    continue;
                }
                View view = root.findViewById(bind.id());
                try {
                    field.setAccessible(true);
                    field.set(holder, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (bind.click() && view != null && holder instanceof View.OnClickListener) {
                    view.setOnClickListener((View.OnClickListener) holder);
                }
            }
        }
    }
}
