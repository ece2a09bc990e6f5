/*
 * Static page of the unlock-binding flow: it inflates fragbindunlock_2 and exposes two bound image
 * views. It has no presenter and no base view, and initView is empty.
 */
package com.synevia.calbetec.views.frags;

import android.widget.ImageView;

import base.BaseFragment;

import butterknife.BindView;

import com.calbetec.wellness.R;

import app.presenter.BasePresenter;

import view.BaseView;

public class FragBindUnlock_2 extends BaseFragment {
    @BindView(R.id.tmp1)
    public ImageView imgTmp1;
    /**
     * This id is the same one FragBindUnlock binds as a TextView; in this layout it has to be an
     * ImageView.
     */
    @BindView(R.id.frag_conclass_teach1)
    public ImageView imgTmp2;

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
        return R.layout.fragbindunlock_2;
    }
}
