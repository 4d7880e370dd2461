/*
 * A Gallery that shrinks each child by how far its centre is from the gallery's centre. The size
 * drops to 80% one full child width away, and items have no spacing between them.
 */
package com.alnedex.common.widget.fancycoverflow;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 横向的画廊：离中心越远的项缩得越小
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    private static final float UNSELECTED_SCALE = 0.8f;

    public FancyCoverFlow(Context context) {
        this(context, null);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, the Gallery never calls getChildStaticTransformation.
        setStaticTransformationsEnabled(true);
        setSpacing(0);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int center = getWidth() / 2;
        int childCenter = child.getLeft() + child.getWidth() / 2;
        // Distance is counted in child widths and capped at 1; max(1, …) avoids dividing by zero
        // before layout. E.g. width 200 and offset 100 give 0.5, so scale 0.9.
        float distance = Math.min(1f, Math.abs(center - childCenter) / (float) Math.max(1, child.getWidth()));
        float scale = 1f - (1f - UNSELECTED_SCALE) * distance;
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        Matrix matrix = t.getMatrix();
        // Scaling about the child's own centre keeps it centred in its slot.
        matrix.setScale(scale, scale, child.getWidth() / 2f, child.getHeight() / 2f);
        return true;
    }
}
