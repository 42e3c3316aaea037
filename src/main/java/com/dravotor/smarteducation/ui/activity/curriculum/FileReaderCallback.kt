/*
 * An empty callback for QbSdk.openFileReader, so the reader's results are ignored.
 */
package com.dravotor.smarteducation.ui.activity.curriculum

import com.tencent.smtt.sdk.ValueCallback

class FileReaderCallback : ValueCallback<String> {
	override fun onReceiveValue(p0: String?) {
	}
}
