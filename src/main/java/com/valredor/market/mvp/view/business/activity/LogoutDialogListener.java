/*
 * Sign-out dialog handler: it clears the stored account, logs out of Facebook, hides the account
 * in the activity and closes the dialog, whichever entry was clicked.
 */
package com.valredor.market.mvp.view.business.activity;

import android.content.Context;
import android.content.DialogInterface;

import com.facebook.login.LoginManager;
import com.valredor.market.account.AccountStore;
import com.valredor.market.tools.AppUtils;
import com.valredor.market.util.ServiceLocator;

class LogoutDialogListener implements DialogInterface.OnClickListener {

    LogoutDialogListener(HomeActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // every button except index 0 also clears the cached data
        if (which != 0) {
            activity.pendingLogin = true;
            AppUtils.clearCache(context);
        }

        AccountStore store = ServiceLocator.getService(AccountStore.class);
        store.clearAccount(context);
        LoginManager.getInstance().logOut();
        activity.hideAccount();
        dialog.dismiss();
    }

    final HomeActivity activity;
    final Context context;
}
