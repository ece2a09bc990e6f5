/*
 * Device-type picker used in binding: it fills a two-column grid from the values of
 * GlobalState.devBigTypeMap and opens ActFindAndBindDev for the tapped type. When the map is empty
 * or the static bindSuccess is false, init shows the waiting indicator and asks BindPresenter to
 * load; the presenter replies through onSwitchChanged, which hides the indicator and rebuilds the
 * list. An EvDevBind event closes the screen once binding succeeds.
 */
package com.synevia.calbetec.views.acts;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.DevBigType;
import com.synevia.calbetec.beans.evbus.EvDevBind;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.beans.net.UploadResult;

import app.presenter.BindPresenter;

import view.BaseView;
import view.SwitchView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import calbetec.util.DensityUtil;
import calbetec.util.GlobalState;
import calbetec.util.Logger;

import org.greenrobot.eventbus.ThreadMode;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.greenrobot.eventbus.Subscribe;

import adapter.DevTypeAdapter;

import decoration.GridSpacingDecoration;

/**
 * 设备类型选择界面
 */
public class ActBindChoiceType extends ActBase<BindPresenter> implements OnItemClickListener, SwitchView {

    @BindView(R.id.act_bind_choicetype_refresh)
    public ImageView imgRefresh;
    @BindView(R.id.act_bind_choicetype_re)
    public RecyclerView recyclerView;
    /**
     * Static, so after one successful load, later instances skip reloading as long as the map is
     * not empty.
     */
    public static boolean bindSuccess;
    public DevTypeAdapter typeAdapter;

    /**
     * Only the back id has an action; the refresh id reaches the switch and does nothing, and init
     * hides that view.
     */
    @OnClick({R.id.act_bind_choicetype_refresh, R.id.act_bind_choicetype_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_bind_choicetype_back:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_bind_choicetype;
    }


    @Override
    public BaseView createView() {
        return this;
    }

    @Override
    public BindPresenter createPresenter() {
        return new BindPresenter(this);
    }

    @Override
    public void init() {
        imgRefresh.setVisibility(View.INVISIBLE);
        recyclerView.setItemAnimator(null);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, 10, DensityUtil.dp2px(ActBindChoiceType.this, 16.0F)));
        typeAdapter = new DevTypeAdapter(R.layout.item_devtype_choice, new ArrayList<>());
        typeAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn);
        recyclerView.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(this);


        if (GlobalState.devBigTypeMap.isEmpty() || !bindSuccess) {
            this.showWaiting();
            presenter.loadColorMap();
        } else {
            loadDevTypes();
        }


    }

    @Override
    public boolean usesStatusBarPadding() {
        return true;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        Intent intent = new Intent(this, ActFindAndBindDev.class); //到新页面搜索这个类型设备，并绑定
        // The tapped type's code and name go to the next screen as INTENT_BINDSCANTYPE and
        // INTENT_BINDSCANNAME.
        intent.putExtra("INTENT_BINDSCANTYPE", this.typeAdapter.getItem(position).getCode());
        intent.putExtra("INTENT_BINDSCANNAME", this.typeAdapter.getItem(position).getName());
        this.startActivity(intent);
    }

    @Override
    public void onSwitchChanged(boolean check) {
        hideWaiting();
        if (check) {
            bindSuccess = true;
        }
        loadDevTypes();
    }

    /**
     * Copies the map's values in the map's iteration order and replaces the adapter's whole list
     * with them.
     */
    public final void loadDevTypes() {
        List<DevBigType> listshow = new ArrayList<>();
        for (DevBigType bigType : GlobalState.devBigTypeMap.values()) {
            listshow.add(bigType);
        }

        typeAdapter.setList(listshow);
    }

    /**
     * Delivered because ActBase registers every screen on the EventBus; it runs on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_updateUserInfo(EvDevBind event) {
        Logger.logMessage("绑定成功，退出选择页面");
        finish();
    }

    @Override
    public void onUploadFinished(ResBase<List<UploadResult>> response, List<File> sendList) {

    }
}
