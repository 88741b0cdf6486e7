/*
 * Forwards ImageSaver's result for a bitmap loaded from imageUrl without a download to the
 * dialog's main-thread handler, as 291 on success or 564 on failure.
 */
package com.base.util.showimage;

public class RemoteSaveListener implements ImageSaver.SaveListener {
    public final DownloadImageDialog dialog;

    public RemoteSaveListener(DownloadImageDialog dialog) {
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
