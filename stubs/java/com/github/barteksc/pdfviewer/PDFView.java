// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer), which is not served.
// A plain renderer stand-in: it keeps the document it was given (file or stream) and its swipe and
// annotation settings, and marks the document loaded on load(); it draws no pages.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.io.InputStream;

public class PDFView extends FrameLayout {

    private boolean swipeEnabled = true;
    private boolean swipeVertical = true;
    private boolean annotationRendering;
    private File sourceFile;
    private InputStream sourceStream;
    private boolean loaded;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableSwipe(boolean enable) {
        swipeEnabled = enable;
    }

    public void setSwipeVertical(boolean vertical) {
        swipeVertical = vertical;
    }

    public void enableAnnotationRendering(boolean enable) {
        annotationRendering = enable;
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(null, stream);
    }

    /** Collects what to show; load() hands it to the view. */
    public class Configurator {

        private final File file;
        private final InputStream stream;

        private Configurator(File file, InputStream stream) {
            this.file = file;
            this.stream = stream;
        }

        public void load() {
            sourceFile = file;
            sourceStream = stream;
            loaded = true;
            invalidate();
        }
    }
}
