/*
 * Dialog button handler that just closes the dialog it belongs to; the held activity is never read
 * by the click.
 */
package com.valredor.market.mvp.view.business.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    DismissDialogListener(HomeActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final HomeActivity activity;
}
