/*
 * Lists two selection modes, NORMAL and SELECTING.
 */
package com.valredor.market.mvp.view.business.activity;

public enum ItemSelectionMode {
    NORMAL, SELECTING
}
