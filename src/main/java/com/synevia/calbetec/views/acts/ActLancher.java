package com.synevia.calbetec.views.acts;

import android.content.Intent;

import com.calbetec.wellness.R;

import app.presenter.BasePresenter;

import view.BaseView;

/**
 * The launcher. ActBase skips the player service and the device checks for it, and finishes it when
 * it is only brought to the front again; a fresh start goes on to the main tabs, which ask for a
 * sign-in themselves when the account needs one.
 */
public class ActLancher extends ActBase {

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_lancher;
    }

    @Override
    public void init() {
        startActivity(new Intent(this, ActMainTab.class));
        finish();
    }
}
