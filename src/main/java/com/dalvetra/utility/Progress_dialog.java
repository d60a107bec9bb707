package com.dalvetra.utility;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Hands out the modal spinner shown while a request runs. Each getDialog call builds a new dialog
 * for that context; the caller shows and dismisses it.
 */
public class Progress_dialog {

    private static Progress_dialog instance;

    public static Progress_dialog getInstance() {
        if (instance == null) {
            instance = new Progress_dialog();
        }
        return instance;
    }

    public Dialog getDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
