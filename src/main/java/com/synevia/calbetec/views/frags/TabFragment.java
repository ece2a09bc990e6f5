package com.synevia.calbetec.views.frags;

import base.BaseFragment;

import app.presenter.BasePresenter;

/**
 * A page of the main screen's bottom tabs (device, sleep, mine).
 */
public abstract class TabFragment<P extends BasePresenter> extends BaseFragment<P> {
}
