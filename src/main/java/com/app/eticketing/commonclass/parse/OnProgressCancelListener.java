/*
 * Callback invoked when a progress display is cancelled.
 */
package com.app.eticketing.commonclass.parse;

public interface OnProgressCancelListener {
    public void onProgressCancel();
}
