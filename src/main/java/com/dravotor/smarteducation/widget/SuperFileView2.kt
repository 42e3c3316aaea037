/*
 * Creates one TbsReaderView on the first openFile, fills this layout with it and reuses it after
 * that. Each call passes the file path, and the app cache directory as the reader's temp path.
 * stopReader forwards onStop to the reader if one exists.
 */
package com.dravotor.smarteducation.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tencent.smtt.sdk.TbsReaderView
import java.io.File

/**
 * Shows a document in the page with the X5 reader view: openFile(file) opens it, stopReader() stops the reader.
 */
class SuperFileView2(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    TbsReaderView.ReaderCallback {
    private var readerView: TbsReaderView? = null

    fun openFile(file: File) {
        val reader = readerView ?: TbsReaderView(context, this).also {
            readerView = it
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        val bundle = Bundle()
        bundle.putString(TbsReaderView.KEY_FILE_PATH, file.path)
        bundle.putString(TbsReaderView.KEY_TEMP_PATH, context.cacheDir.path)
        // The file opens only if preOpen accepts its extension; otherwise nothing is shown.
        if (reader.preOpen(file.extension, false)) {
            reader.openFile(bundle)
        }
    }

    fun stopReader() {
        readerView?.onStop()
    }

    /**
     * Reader callbacks are ignored.
     */
    override fun onCallBackAction(action: Int?, args: Any?, result: Any?) {
    }
}
