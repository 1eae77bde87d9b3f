package com.valredor.market.mvp.interfaces;

import android.content.Context;

/**
 * The home screen as its helper sees it: the upgrade dialog and the account header.
 */
public interface HomeView {
    Context getHostContext();

    Context getApplicationContext();

    void showUpgradeDialog(Context context);

    void showAccount(String accountImageUrl, String accountName);

    void hideAccount();
}
