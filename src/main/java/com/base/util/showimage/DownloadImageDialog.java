/*
 * Bottom sheet that saves one image, given by an http URL or by another reference, through
 * ImageSaver. showDialog stores the address in the arguments, and setArguments copies it into
 * imageUrl. The save button checks storage permission on older Android releases, then calls
 * saveImage. saveImage shows a progress dialog and moves the loading to a worker pool. The save
 * listeners report back by posting what-codes to the main-thread handler, which shows a toast and
 * closes both the progress dialog and the sheet.
 */
package com.base.util.showimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ForwardScope;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.luck.picture.yupao.dialog.PictureDialog;
import com.daltato.utils.system.toast.ToastUtils;

import app.mediapreview.UriChecker;
import com.daltato.family.R;


import java.io.IOException;
import java.net.URL;
import java.util.List;

public class DownloadImageDialog extends BottomSheetDialogFragment {
    public String imageUrl = "";
    /**
     * Bound to the main looper so that results posted from the worker thread or the save listeners
     * are handled on the UI thread, where the toasts and dismissals run.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            return DownloadImageDialog.this.handleMessage(msg);
        }
    });

    @Nullable
    public PictureDialog picDialog;

    private void onCancelClick(View v) {
        dismissAllowingStateLoss();
    }

    /**
     * Returns without showing when there is no manager or it is already destroyed. The URL travels
     * in the arguments under "download_url".
     */
    public static void showDialog(FragmentManager fragmentManager, String url) {
        if (fragmentManager == null) {
            return;
        }
        DownloadImageDialog dialog = new DownloadImageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("download_url", url);
        dialog.setArguments(bundle);
        if (fragmentManager.isDestroyed()) {
            return;
        }
        dialog.show(fragmentManager, "");
    }

    public static Handler getHandler(DownloadImageDialog dialog) {
        return dialog.handler;
    }

    private void downloadFromUrl() {
        try {
            URL downUrl = new URL(imageUrl);
            // decodeStream returns null for data that is not a decodable image, and that is
            // reported as a failure just like an I/O error.
            Bitmap downBitmap = BitmapFactory.decodeStream(downUrl.openStream());
            if (downBitmap != null) {
                ImageSaver.saveBitmap(requireActivity(), downBitmap, new LocalSaveListener(this));
            } else {
                handler.sendEmptyMessage(564);
            }
        } catch (IOException e) {
            Log.e("DownloadImageDialog", e.getMessage());
            handler.sendEmptyMessage(564);
        } catch (Exception e) {
            Log.e("DownloadImageDialog", e.getMessage() + " end");
            handler.sendEmptyMessage(564);
        }
    }

    private void loadLocalBitmap() {
        // Runs on the worker thread. The loaded bitmap goes to ImageSaver as is, so success or
        // failure is reported only through RemoteSaveListener.
        Bitmap bitmap = ImageSaver.loadBitmap(imageUrl, requireContext().getResources());
        ImageSaver.saveBitmap(requireActivity(), bitmap, new RemoteSaveListener(this));
    }

    private boolean handleMessage(@NonNull Message msg) {
        // requireContext throws once the fragment is detached, for example when a message arrives
        // after the sheet has closed. The catch keeps that from crashing the app.
        try {
            // 291: save succeeded, 564: save failed
            if (msg.what == 291) {
                Toast.makeText(requireContext(), "图片已保存到本地", Toast.LENGTH_LONG).show();
                dismissProgress();
                dismissAllowingStateLoss();
            } else if (msg.what == 564) {
                Toast.makeText(requireContext(), "图片保存失败", Toast.LENGTH_LONG).show();
                dismissProgress();
                dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            Log.e("DownloadImageDialog", e.getMessage() + " handler");
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing
        // here.
        return false;
    }

    private void onStorageDenied(ForwardScope scope, List<String> deniedList) {
        new ToastUtils(requireActivity()).showShort("请去设置打开存储权限才能保存图片");
    }

    private void onStorageGranted(boolean granted, List<String> grantedList, List<String> deniedList) {
        if (!granted) return;
        saveImage();
    }

    private void onSaveClick(View v) {
        // From Android 10 on, saving goes ahead without asking for the legacy storage permissions.
        // Below that, saveImage runs only after both are granted, and a request the user must
        // settle in settings ends with a toast.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            PermissionX.init(this).permissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                    .onForwardToSettings(this::onStorageDenied)
                    .request(this::onStorageGranted);
        } else {
            saveImage();
        }
    }

    public final void showProgress() {
        // Skipped while the activity is finishing. Any showing progress dialog is closed first,
        // and the same PictureDialog instance is reused across saves.
        if (!requireActivity().isFinishing()) {
            dismissProgress();
            if (picDialog == null) {
                picDialog = new PictureDialog(requireActivity());
            }
            picDialog.show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_download_image, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Made non-hideable so that a downward swipe does not hide the sheet.
        if (getDialog() instanceof BottomSheetDialog) {
            ((BottomSheetDialog) getDialog()).getBehavior().setHideable(false);
        }
        TextView confirmView = view.findViewById(R.id.tv_save);
        TextView cancelView = view.findViewById(R.id.tv_cancel);
        confirmView.setOnClickListener(this::onSaveClick);
        cancelView.setOnClickListener(this::onCancelClick);
    }

    public final void dismissProgress() {
        if (picDialog != null && picDialog.isShowing()) {
            picDialog.dismiss();
        }
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        imageUrl = args.getString("download_url");
    }

    public final void saveImage() {
        // Both branches show the progress dialog before the work starts. handleMessage closes it
        // when a save listener or the download path posts a result.
        if (UriChecker.INSTANCE.isHttpUrl(imageUrl)) {
            showProgress();
            // Runs off the main thread because openStream does network I/O. A failed download or
            // decode sends the failure message.
            PictureThreadUtils.getFixedPool(1).execute(this::downloadFromUrl);
        } else {
            showProgress();
            PictureThreadUtils.getFixedPool(1).execute(this::loadLocalBitmap);
        }
    }
}
