package com.valredor.market.mvp.view.base;

import com.valredor.market.mvp.base.BasePresenter;

/**
 * An activity that keeps its pages' presenters, found by the id each page's builder gave it.
 */
public interface PresenterHost {
    BasePresenter getPresenter(int id);
}
