/*
 * Adds a display name to a CallbackFragment, defaulting to the concrete class's simple name, plus
 * a loadData hook and a callback variant that reports name changes.
 */
package com.synevia.calbetec.views.frags;

import app.presenter.BasePresenter;

public abstract class NamedFragment<P extends BasePresenter> extends CallbackFragment<P> {

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String name;

    public NamedFragment() {
        super();
        name=getClass().getSimpleName();
    }

    public abstract void loadData();

    //回调 名称变化
    public interface NamedFragmentCallback extends CallbackFragment.FragmentCallback{
        void onNameChanged(String name);
    }
}
