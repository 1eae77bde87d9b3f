/*
 * Implemented by an activity that wants to learn the first-jump scroll threshold was passed.
 */
package com.valredor.market.mvp.view.business.activity;

interface HomeJumpListener {
    void onFirstJumpToHome();
}
