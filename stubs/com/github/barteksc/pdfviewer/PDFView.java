// Stand-in for android-pdf-viewer's PDFView (com.github.barteksc.pdfviewer, not served): shows one
// page of a PDF file at a time, rendered by android.graphics.pdf.PdfRenderer to the view's width; a
// horizontal swipe turns the page. fromFile(...)...load() opens the file and reports through the
// listeners (load complete with the page count, page changes, each drawn page, or the error). Page
// numbers given and reported count from 1, as the caller's defaultPage(1) for the first page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;

public class PDFView extends View {

    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    private int currentPage;
    private Bitmap pageBitmap;
    private int bitmapPage = -1;
    private float pageWidth;
    private float pageHeight;
    private boolean swipeEnabled = true;
    private OnDrawListener onDrawListener;
    private OnPageChangeListener onPageChangeListener;
    private float downX;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 1;
        private boolean enableSwipe = true;
        private OnDrawListener onDraw;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;
        private OnPageChangeListener onPageChange;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            enableSwipe = enable;
            return this;
        }

        public Configurator onDraw(OnDrawListener listener) {
            onDraw = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onError = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        /**
         * The file is opened, and the load and error listeners are called, synchronously before
         * load() returns; the library's PDFView decodes the document on a background task and
         * reports to the listeners later.
         */
        public void load() {
            recycle();
            swipeEnabled = enableSwipe;
            onDrawListener = onDraw;
            onPageChangeListener = onPageChange;
            try {
                descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                renderer = new PdfRenderer(descriptor);
            } catch (IOException | RuntimeException e) {
                recycle();
                if (onError != null) {
                    onError.onError(e);
                }
                return;
            }
            int count = renderer.getPageCount();
            if (onLoad != null) {
                onLoad.loadComplete(count);
            }
            showPage(Math.max(0, Math.min(defaultPage - 1, count - 1)));
        }
    }

    private void showPage(int page) {
        currentPage = page;
        if (onPageChangeListener != null && renderer != null) {
            onPageChangeListener.onPageChanged(page + 1, renderer.getPageCount());
        }
        invalidate();
    }

    private void recycle() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException ignored) {
            }
            descriptor = null;
        }
        pageBitmap = null;
        bitmapPage = -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.LTGRAY);
        if (renderer == null || renderer.getPageCount() == 0 || getWidth() == 0) {
            return;
        }
        if (bitmapPage != currentPage || pageBitmap == null || pageBitmap.getWidth() != getWidth()) {
            PdfRenderer.Page page = renderer.openPage(currentPage);
            float scale = (float) getWidth() / page.getWidth();
            pageWidth = getWidth();
            pageHeight = page.getHeight() * scale;
            pageBitmap = Bitmap.createBitmap(getWidth(), Math.max(1, (int) pageHeight), Bitmap.Config.ARGB_8888);
            pageBitmap.eraseColor(Color.WHITE);
            page.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            bitmapPage = currentPage;
        }
        float top = Math.max(0, (getHeight() - pageHeight) / 2);
        canvas.drawBitmap(pageBitmap, 0, top, null);
        if (onDrawListener != null) {
            onDrawListener.onLayerDrawn(canvas, pageWidth, pageHeight, currentPage + 1);
        }
    }

    /**
     * Only a horizontal swipe longer than four touch slops turns the page here; the library's view
     * also scrolls, flings and zooms with pinch and double tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || renderer == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 4;
                if (dx < -slop && currentPage < renderer.getPageCount() - 1) {
                    showPage(currentPage + 1);
                } else if (dx > slop && currentPage > 0) {
                    showPage(currentPage - 1);
                }
                return true;
            default:
                return true;
        }
    }
}
