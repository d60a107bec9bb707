/*
 * Shows a mail confirmation popup by pairing this dialog with an inner Dialog built from the
 * dialog_mail_me layout. show and dismiss act on both dialogs, and cancelling the inner one
 * cancels this one. Tapping the confirm view passes control to the OnClickOk callback given to the
 * constructor.
 */
package com.dalvetra.utility;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvetra.fortees.R;

public class SuccessMailDialoge extends Dialog {

    private String TAG = SuccessMailDialoge.class.getSimpleName();
    private Context context;
    /**
     * Created in onCreate, so it stays null until this dialog is first shown.
     */
    private Dialog passwordDialog;
    private View view_;
    private String from_pass = "Password";
    private String from_name = "Name";
    private String from_signup = "from_signup";
    private String from_rcvr = "receiver";
    private EditText et_oldpass;
    private SessionManager sessionManager;
    private ProgressDialog pDialog;
    private String from;
    OnClickOk onClickOk;


    public SuccessMailDialoge(Context context, String from, OnClickOk onClickOk) {
        super(context);
        this.context = context;
        this.from = from;
        this.onClickOk = onClickOk;
        this.setCanceledOnTouchOutside(true);
    }

    //Password Dialoge
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        passwordDialog = new Dialog(context);
        this.setCanceledOnTouchOutside(true);
        passwordDialog.setCanceledOnTouchOutside(true);
        // A back press or an outside tap cancels the inner dialog. Forwarding that to cancel here
        // cancels the outer dialog too, and Dialog.cancel then calls the overridden dismiss.
        passwordDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                SuccessMailDialoge.this.cancel();
            }
        });
        passwordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        passwordDialog.setContentView(R.layout.dialog_mail_me);
        pDialog = new ProgressDialog(getContext());
        TextView tv_confirm = (TextView) passwordDialog.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) passwordDialog.findViewById(R.id.tv_oldpass);

        // Only the confirm view gets a listener, and tapping it does not dismiss either dialog;
        // the callback decides what happens next.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickOk.onClickOk();
            }
        });

    }


    @Override
    public void show() {
        // super.show() runs onCreate on the first call, and that creates passwordDialog. Swapping
        // these two lines would throw a NullPointerException the first time the dialog is shown.
        super.show();
        passwordDialog.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        passwordDialog.dismiss();
    }

    public interface OnClickOk {

        void onClickOk();
    }
}
