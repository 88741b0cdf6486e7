package com.luck.picture.yupao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The picture module's progress dialog: a spinner shown while a picture is worked on.
 */
public class PictureDialog extends Dialog {
    public PictureDialog(Context context) {
        super(context);
        // Back and outside taps cannot dismiss it; whoever shows it must dismiss it.
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
