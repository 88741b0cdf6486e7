/*
 * Forwards ImageSaver's result for a bitmap downloaded by DownloadImageDialog to its main-thread
 * handler, as what-code 291 on success or 564 on failure.
 */
package com.base.util.showimage;

public class LocalSaveListener implements ImageSaver.SaveListener {
    public final DownloadImageDialog dialog;

    public LocalSaveListener(DownloadImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        DownloadImageDialog.getHandler(this.dialog).sendEmptyMessage(291);
    }

    @Override
    public void onFail() {
        DownloadImageDialog.getHandler(this.dialog).sendEmptyMessage(564);
    }
}
