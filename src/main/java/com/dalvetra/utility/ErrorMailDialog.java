package com.dalvetra.utility;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalvetra.fortees.R;

/**
 * Tells that the credentials email could not be sent (layout dialog_mail_error). Its OK button
 * only runs the callback; the caller dismisses the dialog. The counterpart of SuccessMailDialoge.
 */
public class ErrorMailDialog extends Dialog {

    private OnClickOk onClickOk;

    public ErrorMailDialog(Context context, String from, OnClickOk onClickOk) {
        super(context);
        this.onClickOk = onClickOk;
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_mail_error);
        TextView tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickOk.onClickOk();
            }
        });
    }

    public interface OnClickOk {

        void onClickOk();
    }
}
