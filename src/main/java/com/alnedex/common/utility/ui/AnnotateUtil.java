package com.alnedex.common.utility.ui;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the @BindView fields of an object (a view holder, usually) with the views of the given
 * root. A field marked click = true also gets the object as its click listener, when the object is
 * a View.OnClickListener.
 */
public class AnnotateUtil {

    public static void initBindView(Object currentClass, View sourceView) {
        for (Class<?> clazz = currentClass.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView == null) {
                    continue;
                }
                View view = sourceView.findViewById(bindView.id());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(currentClass, view);
                } catch (Exception e) {
                    throw new RuntimeException("bind " + field.getName(), e);
                }
                if (bindView.click() && currentClass instanceof View.OnClickListener) {
                    view.setOnClickListener((View.OnClickListener) currentClass);
                }
            }
        }
    }
}
