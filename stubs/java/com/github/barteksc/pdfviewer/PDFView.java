/*
 * Stand-in for com.github.barteksc.pdfviewer.PDFView (AndroidPdfViewer). The real view renders
 * pages through the native pdfium library, which cannot run here, and a renderer is not rebuilt.
 * This view only shows the loaded file's name and size, so PdfViewerActivity can run.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;

public class PDFView extends TextView {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;

        private Configurator(File file) {
            this.file = file;
        }

        /**
         * Only sets the file name and size as text; the library's load() opens and renders the
         * document's pages.
         */
        public void load() {
            setText(file.getName() + "\n" + Formatter.formatFileSize(getContext(), file.length()));
        }
    }
}
