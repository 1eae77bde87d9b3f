/*
 * Whether a DataPresenter's load is running; while it is Loading, other loads are refused.
 */
package com.valredor.market.mvp.base;

public enum LoadState {
    Idle,
    Loading
}
