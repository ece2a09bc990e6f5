/*
 * Lists the user's saved play favorites and lets each be opened in the player, renamed or deleted,
 * keeping the shared GlobalState.playFavorList cache, the adapter and the playing plan in step. On
 * resume the cache is shown if present; otherwise FavorPresenter loads it and onFavorsLoaded fills
 * cache and adapter. Rename and delete go through bottom dialogs that call the presenter, and its
 * callbacks change cache and adapter only on success. When the playing plan came from the changed
 * favorite, the callbacks also update it through AidlBridge and post EventBus events.
 * updateEmptyView runs after each change to switch between list and empty state.
 */
package com.synevia.calbetec.views.frags;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calbetec.wellness.R;
import adapter.PlayFavorAdapter;
import app.mivofen.BottomPopupFragment;
import app.presenter.FavorPresenter;
import com.synevia.calbetec.beans.AidlBridge;
import com.synevia.calbetec.beans.PlayFavor;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.enums.ENEVBUS;
import calbetec.util.GlobalState;
import util.CommonUtils;
import com.synevia.calbetec.views.acts.ActBase;
import com.synevia.calbetec.views.acts.ActPlayer;
import com.synevia.calbetec.views.myviews.EasySwipeMenuLayout;
import view.PlayFavorView;
import view.BaseView;

import reflect.TypeToken;

import base.BaseFragment;

import dialog.DialogFactory;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FragFavo extends BaseFragment<FavorPresenter> implements PlayFavorView, OnItemChildClickListener, OnItemClickListener, OnItemChildLongClickListener {

    /**
     * componnets
     */
    @BindView(R.id.frag_favo_re)
    public RecyclerView    recyclerView;
    /**
     * Kept to block a second delete dialog and to dismiss this one after a successful removal.
     */
    public BottomPopupFragment deleteDialog;
    /**
     * Dismissed and cleared only after a successful rename; on failure it stays open so the user
     * can try again.
     */
    public BottomPopupFragment renameDialog;
    /**
     * Serves as both loading indicator and empty state; updateEmptyView switches it to the empty
     * state.
     */
    public View                emptyView;

    /**
     * data
     */
    public PlayFavorAdapter adapter;

    @Override
    public FavorPresenter createPresenter() {
        return new FavorPresenter<>(this);
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    /**
     * Replaces the cache content with the loaded list rather than appending; page and check are
     * not used here. A failed response shows the empty state and an error, while a successful one
     * with no list returns and leaves the view as it was.
     */
    @Override
    public void onFavorsLoaded(ResBase<PageList<PlayFavor>> response, boolean check, int page) {
        hideWaiting();
        if (!response.isSuccess()) {
            updateEmptyView();
            showErrorToast(response.getMessage());
            return;
        }
        PageList<PlayFavor> data = response.getData();
        if (data == null || data.getList() == null) {
            return;
        }
        // The cache is created on the first load and reused after that, so anything reading
        // GlobalState.playFavorList keeps seeing the same list object.
        if (GlobalState.playFavorList == null) {
            GlobalState.playFavorList = new ArrayList<>();
        }
        GlobalState.playFavorList.clear();
        GlobalState.playFavorList.addAll(data.getList());
        adapter.setList(GlobalState.playFavorList);
        updateEmptyView();
    }

    @Override
    public void onFavorPlanLoaded(ResBase<PlayFavor> response, PlayFavor favor, Plan plan) {
    }

    @Override
    public void initView() {
        // Without an item animator, notifyItemChanged rebinds rows without a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Inflated without a parent; the adapter adds it as its empty view.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_loading_marbot40dp, null);
        emptyView.setVisibility(View.GONE);
        adapter = new PlayFavorAdapter(R.layout.item_player_store, new ArrayList<>());
        adapter.setEmptyView(emptyView);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildLongClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hidden while paused; onResume decides again whether it shows.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_favo;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null cache means nothing has been loaded yet, so the loading view shows and a fetch
        // starts. Any list, even an empty one, is shown without a request.
        List<PlayFavor> data = GlobalState.playFavorList;
        if (data == null) {
            emptyView.setVisibility(View.VISIBLE);
            presenter.loadFavors(null, true);
        } else {
            adapter.setList(data);
            updateEmptyView();
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        Intent intent = new Intent(getContext(), ActPlayer.class);
        PlayFavor favor = this.adapter.getItem(position);
        // The favorite is converted to a Plan before it is handed to the player.
        intent.putExtra("ITEENT_WHITENOISE", CommonUtils.favorToPlan(favor));
        startActivity(intent);
    }

    @Override
    public boolean onItemChildLongClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Assumes each row holds an EasySwipeMenuLayout with id easyswipe. The menu opens only
        // when the row is scrolled fewer than 10 pixels, that is, not swiped open.
        EasySwipeMenuLayout menuLayout = (EasySwipeMenuLayout) adapter.getViewByPosition(position, R.id.easyswipe);
        if (menuLayout.getScrollX() < 10) {
            this.adapter.notifyItemChanged(position);
            String playingName = this.adapter.getItem(position).getName();
            // LinkedHashMap keeps insertion order, so rename is listed before delete.
            Map<Integer, String> map = new LinkedHashMap<>();
            map.put(R.id.item_player_store_rename, getString(R.string.rename));
            map.put(R.id.item_player_store_del, getString(R.string.delete));
            menuLayout.showMenu(playingName, map);
        }
        // Returns true to consume the long click even when no menu opens.
        return true;
    }

    @Override
    public void onFavorUpdated(ResBase response, PlayFavor newList, boolean check) {
        hideWaiting();
        if (!response.isSuccess()) {
            showErrorToast(response.getMessage());
            return;
        }
        //更新列表显示
        List<PlayFavor> data = GlobalState.playFavorList;
        if (data != null) {
            // indexOf compares with equals, and a renamed favorite arrives as a JSON copy. The
            // entry is found only if PlayFavor.equals matches the copy; otherwise cache and list
            // stay unchanged.
            int idx = data.indexOf(newList);
            if (idx != -1) {
                GlobalState.playFavorList.set(idx, newList);
                adapter.setData(idx, newList);
            }
        }
        //如果正在播放的包含此collection的数据,发事件给播放插件更新
        Plan whiteNoise = AidlBridge.getInstance().getUsingPlan();
        // Compares the playing plan's store id with the favorite id. On a match the plan takes the
        // new name, the bridge is updated, and the player and listeners are told of the rename.
        if (whiteNoise != null && whiteNoise.getStoreId() == newList.getId()) {
            whiteNoise.setName(newList.getName());
            AidlBridge.getInstance().update(getContext(), whiteNoise, true);
            org.greenrobot.eventbus.EventBus.getDefault().post(new EvEn(ENEVBUS.UPDATEVGPLAYER));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EvEn(ENEVBUS.FAV_RENAME, newList));
        }

        if (renameDialog != null) {
            renameDialog.dismiss();
            renameDialog = null;
        }
    }

    @Override
    public void onFavorRemoved(ResBase reponse, PlayFavor favor) {
        hideWaiting();
        if (!reponse.isSuccess()) {
            showErrorToast(reponse.getMessage());
            return;
        }
        // Removes the item from both adapter and cache; both removals match by PlayFavor.equals.
        adapter.remove(favor);
        GlobalState.playFavorList.remove(favor);
        updateEmptyView();
        //如果正在播放的包含此collection的数据,发事件给播放插件更新
        Plan whiteNoise = AidlBridge.getInstance().getUsingPlan();
        if (whiteNoise != null && whiteNoise.getStoreId() == favor.getId()) {
            // A store id of -1 detaches the playing plan from the removed favorite.
            whiteNoise.setStoreId(-1);
            AidlBridge.getInstance().update(getContext(), whiteNoise);
            org.greenrobot.eventbus.EventBus.getDefault().post(new EvEn(ENEVBUS.UPDATEVGPLAYER));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EvEn(ENEVBUS.FAV_DEL, favor));
        }

        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Rebinds the row first, whichever child view was clicked.
        this.adapter.notifyItemChanged(position);
        switch (view.getId()) {
            case R.id.item_player_store_rename:
                renameDialog = DialogFactory.showInputDialog(getContext(), getString(R.string.rename), "", getString(R.string.confirm), null, R.drawable.bg_destroyacc_com, new DialogFactory.InputCallback() {
                    @Override
                    public void onInput(BottomPopupFragment dialog, String name) {
                        // Rejects an empty name, or one longer than the name_max_len_store_sche
                        // integer resource, and leaves the dialog open.
                        if (TextUtils.isEmpty(name) || name.length() > getResources().getInteger(R.integer.name_max_len_store_sche)) {
                            ((ActBase) getActivity()).showErrorToast(getString(R.string.illegal_name));
                            return;
                        }
                        showWaiting();
                        // The JSON round trip gives a separate copy, so the cached favorite keeps
                        // its old name until onFavorUpdated confirms the save.
                        PlayFavor favor = json.JsonUtil.fromJson(json.JsonUtil.toJson(FragFavo.this.adapter.getItem(position)), new TypeToken<PlayFavor>() {});
                        favor.setName(name);
                        presenter.saveFavor(favor, false);
                    }
                });
                break;
            case R.id.item_player_store_del:
                // A delete dialog that is already showing blocks a second one.
                if (deleteDialog != null && deleteDialog.isShown()) {
                    return;
                }
                deleteDialog = DialogFactory.showConfirmDialog(getContext(), getContext().getString(R.string.del_playfavor), getString(R.string.no), getString(R.string.confirm), false, new DialogFactory.DialogCallback() {
                    @Override
                    public void onResult(BottomPopupFragment dialog, boolean cancel) {
                        dialog.dismissAllowingStateLoss();
                        if (!cancel) {
                            showWaiting();
                            // Uses the position captured when the row was clicked and reads the
                            // item again at confirm time.
                            presenter.removeFavor(FragFavo.this.adapter.getItem(position));
                        }
                    }
                });
                break;
            case R.id.item_player_store_sw:
                // Same action as a row click: opens the player with this favorite converted to a
                // plan.
                Intent intent = new Intent(getContext(), ActPlayer.class);
                PlayFavor favor = this.adapter.getItem(position);
                intent.putExtra("ITEENT_WHITENOISE", CommonUtils.favorToPlan(favor));
                startActivity(intent);
                break;
        }
    }

    /**
     * With no items, shows the empty message and hides the loading spinner inside the empty view;
     * otherwise hides the whole empty view.
     */
    public final void updateEmptyView() {
        if (adapter.getData().isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.loading_mag40dp_loading).setVisibility(View.GONE);
            emptyView.findViewById(R.id.loading_mag40dp_empty_par).setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

}
