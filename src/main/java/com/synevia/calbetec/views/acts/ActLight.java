package com.synevia.calbetec.views.acts;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.views.frags.FragTreeWn;

import app.mivofen.MivoFenView;
import app.presenter.BasePresenter;

import view.BaseView;

/**
 * The light library: FragTreeWn without arguments is the light tree, whose pages are FragLight.
 * Starters may pass "INTENT_ACTLIGHT_SELECTCOLOR" (a colour is picked for something else, each
 * pick is posted as COLORSELECT), "INTENT_ACTLIGHT_SHOWPLAYER" (the player bar, shown by default)
 * and the current light as "INTENT_ACTLIGHT_LIGHTMODE", "INTENT_ACTLIGHT_COLOR" and
 * "INTENT_ACTLIGHT_WARM"; without them the device's light is shown.
 */
public class ActLight extends ActBase {

    @BindView(R.id.act_light_mode)
    public TextView tvMode;
    @BindView(R.id.act_light_color)
    public View vColor;
    @BindView(R.id.gplayer_par)
    public View vPlayer;

    public MivoFenView playerController;
    public boolean selectColor;
    public boolean playerShown;
    public int lightMode;
    public int color;
    public boolean warmWhite;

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
        return R.layout.act_light;
    }

    @Override
    public boolean usesStatusBarPadding() {
        return true;
    }

    @Override
    public void init() {
        selectColor = getIntent().getBooleanExtra("INTENT_ACTLIGHT_SELECTCOLOR", false);
        lightMode = getIntent().getIntExtra("INTENT_ACTLIGHT_LIGHTMODE", GParams.getInstance().getLightMode());
        color = getIntent().getIntExtra("INTENT_ACTLIGHT_COLOR", GParams.getInstance().getColor());
        warmWhite = getIntent().getBooleanExtra("INTENT_ACTLIGHT_WARM", GParams.getInstance().isWarmWhite());
        showLight();

        playerController = new MivoFenView(this, vPlayer);
        setPlayerShown(getIntent().getBooleanExtra("INTENT_ACTLIGHT_SHOWPLAYER", true));

        getSupportFragmentManager().beginTransaction()
                .add(R.id.act_light_frag, new FragTreeWn())
                .commitAllowingStateLoss();
    }

    public void onClick(View view) {
        if (view.getId() == R.id.act_light_back) {
            finish();
        }
    }

    public void setPlayerShown(boolean shown) {
        playerShown = shown;
        vPlayer.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public boolean isPlayerShown() {
        return playerShown;
    }

    public boolean isSelectColor() {
        return selectColor;
    }

    /**
     * The device reported a new colour or mode: the page now shows the device's light.
     */
    public void resetLightSettings() {
        lightMode = GParams.getInstance().getLightMode();
        color = GParams.getInstance().getColor();
        warmWhite = GParams.getInstance().isWarmWhite();
        showLight();
    }

    public final void showLight() {
        tvMode.setText(lightMode == 2 ? R.string.lightmode_breath : R.string.lightmode_static);
        vColor.setBackgroundColor(warmWhite ? getColor(R.color.light_color_warm) : color);
    }

    @Override
    public void onResume() {
        super.onResume();
        playerController.refreshPlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerController != null) {
            playerController.unregisterBus();
        }
    }
}
