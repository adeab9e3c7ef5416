package com.example.a123asd.Activities;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows and dismisses the progress dialog that the history screens display while their records load.
 */
public class ProgressDialogUtil {

    public static ProgressDialog showProgressDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.show();
        return progressDialog;
    }

    public static void dismissProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
