/*
 * Static page of the unlock-binding flow: it inflates fragbindunlock_1 and exposes one bound
 * image. It has no presenter and no base view, and initView does nothing.
 */
package com.synevia.calbetec.views.frags;

import android.widget.ImageView;

import base.BaseFragment;

import butterknife.BindView;

import com.calbetec.wellness.R;

import app.presenter.BasePresenter;

import view.BaseView;

public class FragBindUnlock_1 extends BaseFragment {
    @BindView(R.id.fragunlock1_img)
    public ImageView imgPlan;

    @Override
    public void initView() {
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView getBaseView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragbindunlock_1;
    }
}
