/*
 * Base for fragments that hand navigation to their host through a public FragmentCallback, which a
 * subclass calls to move one step forward or back.
 */
package com.synevia.calbetec.views.frags;

import base.BaseFragment;

import app.presenter.BasePresenter;

/**
 * 可前进回退
 */
public abstract class CallbackFragment<P extends BasePresenter> extends BaseFragment<P> {
    public void setCallback(FragmentCallback callback) {
        this.callback = callback;
    }

    public FragmentCallback callback;

    public interface FragmentCallback {
        void onNext(BaseFragment currentFrag);

        void onPrevious(BaseFragment currentFrag);
    }
}
