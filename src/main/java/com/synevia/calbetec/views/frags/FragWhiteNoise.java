/*
 * Shows a paged two-column grid of white-noise items for the assigned WnTree and drives their
 * download, playback and device actions. Pages come from the presenter or from
 * GlobalState.whiteNoisePageMap and pass through handlePage, which filters them in device mode,
 * and then appendPage. In phone mode toggleItem starts downloads, which are tracked in
 * GlobalState.whiteNoiseList and report back to applyProcState as EvWnProc events. A finished item
 * runs through handleStop, animateToFloat and playWhiteNoise, which merges it into the active plan
 * via applyPlan. In device mode, taps write BLE commands instead. setWnTree must be called before
 * the fragment resumes, or nothing loads.
 */
package com.synevia.calbetec.views.frags;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.WhiteNoiseAdapter2;

import butterknife.BindView;

import com.calbetec.wellness.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.synevia.calbetec.beans.AidlBridge;
import com.synevia.calbetec.beans.ButtonKey;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.WnTree;
import com.synevia.calbetec.beans.evbus.EvDevChParams;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.evbus.EvGParam;
import com.synevia.calbetec.beans.evbus.EvWnCh;
import com.synevia.calbetec.beans.evbus.EvWnProc;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.beans.net.DevFunParam;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.beans.net.UploadResult;
import com.synevia.calbetec.beans.net.WhiteNoise;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.enums.ENWNSTATE;
import com.synevia.calbetec.views.acts.ActBase;
import com.synevia.calbetec.views.acts.ActDevBelong;
import com.synevia.calbetec.views.acts.ActDrawlayout;

import decoration.GridSpacingDecoration;

import ble.BleManager;
import ble.PacketUtil;

import callback.ResultCallback;

import app.presenter.FileUploadPresenter;
import app.presenter.WhiteNoisePlanPresenter;

import view.PlanListView;
import view.BaseView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import calbetec.util.DeviceCommands;
import calbetec.util.DensityUtil;
import calbetec.util.GlobalState;
import util.CommonUtils;
import calbetec.util.ImageUtils;
import calbetec.util.LocalDeviceStore;
import calbetec.util.Logger;
import calbetec.util.PlayCountStore;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import base.BaseFragment;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.ThreadMode;

import dialog.DialogFactory;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;

public class FragWhiteNoise extends BaseFragment<WhiteNoisePlanPresenter> implements PlanListView, OnLoadMoreListener, OnRefreshListener, OnItemClickListener, OnItemChildClickListener {
    @BindView(R.id.header)
    public ClassicsHeader classicsHeader;
    @BindView(R.id.smartLayout)
    public SmartRefreshLayout smartLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    public WhiteNoiseAdapter2 adapter;
    public View loadingView;
    public List<WhiteNoise> dataList = new ArrayList<>();
    public WnTree wnTree;
    /**
     * Blocks overlapping requests in requestData. It is cleared when a response arrives, on a
     * cache hit, on replay of the last page and on pause.
     */
    public boolean loading;
    /**
     * Device mode: items are filtered by allowedCodes, and taps send BLE commands instead of
     * playing locally.
     */
    public boolean devBelong;
    public boolean justSelect;
    public boolean saveToDev;
    /**
     * Set only when a last page is appended. After that, requestData replays it instead of
     * fetching again.
     */
    public PageList lastPage;
    /**
     * Highest page number handled so far; 0 means nothing is loaded yet, so onResume requests the
     * first page.
     */
    public int pageNum;
    /**
     * Tree id used in requests and cache keys; -1 until the first request.
     */
    public int treeId = -1;
    /**
     * Items whose float animation is in flight; playWhiteNoise removes each one, so a second
     * animation of the same item is refused until then.
     */
    public List<WhiteNoise> pendingList = new ArrayList<>();
    public boolean resumed;
    /**
     * True when the device reports OpenGL ES 2 or higher; without it animateToFloat plays
     * immediately.
     */
    public boolean glVersionOk;
    @BindView(R.id.frameLayout)
    public FrameLayout frameLayout;
    /**
     * Codes parsed from the connected device's configData. While null, device mode filters out
     * every item.
     */
    public List<Integer> allowedCodes;

    @Override
    public WhiteNoisePlanPresenter createPresenter() {
        return new WhiteNoisePlanPresenter(this);
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_whitenoise;
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            devBelong = getArguments().getBoolean("INTENT_FRAGWN_DEV_BELONG", false);
            justSelect = getArguments().getBoolean("INTENT_FRAGWN_DEV_BELONG_JUSTSELECT");
            saveToDev = getArguments().getBoolean("INTENT_FRAGWN_DEV_BELONG_SAVETODEV");
        }
        // Device mode reads the allowed codes from the cached function map for the connected
        // device's type.
        if (devBelong) {
            final BleDev curBleDev = CommonUtils.getConnectedDevice(getContext());
            if (curBleDev != null) {
                Map funMap = LocalDeviceStore.funMapCache.get(curBleDev.getDevType());
                if (funMap.get("configData") != null) {
                    DevFunParam configData = (DevFunParam) funMap.get("configData");
                    allowedCodes = json.JsonUtil.fromJson(configData.getParam(), new reflect.TypeToken<List<Integer>>() {

                    });
                }
            }
        }
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // reqGlEsVersion holds the major version in its upper 16 bits, so 0x30000 shifts to 3.
        int version = info.reqGlEsVersion >> 16;
        Logger.logMessage("openglVer:" + version);
        if (version >= 2) {
            glVersionOk = true;
        }

        // Pull-to-refresh is disabled and onRefresh finishes at once, so paging happens only
        // through load-more.
        classicsHeader.setFinishDuration(0);
        smartLayout.setEnableRefresh(false);
        smartLayout.setOnLoadMoreListener(this);
        smartLayout.setOnRefreshListener(this);

        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        final int spacing = DensityUtil.dp2px(getContext(), 20f);
        recyclerView.addItemDecoration(new GridSpacingDecoration(spacing, 2));
        adapter = new WhiteNoiseAdapter2(R.layout.item_home_wn, dataList);
        adapter.setTryListening(justSelect);
        adapter.setSelected(saveToDev);
        adapter.setSelectMode(devBelong);

        // One loading view serves as the adapter's empty view; appendPage and handlePage switch
        // its loading, empty and no-search panels.
        loadingView = LayoutInflater.from(getContext()).inflate(R.layout.empty_loading_marbot40dp, null);
        loadingView.setVisibility(View.INVISIBLE);

        // Posted so that it runs after layout, when the RecyclerView width is known. For a width
        // of 1080 and spacing of 60 each image is (1080 - 180) / 2 = 450 px wide. The adapter is
        // attached to the list only here.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.setImageWidth((recyclerView.getWidth() - (spacing * 3)) / 2);
                adapter.setShowState(true);
                adapter.setAdapterAnimation(new com.chad.library.adapter.base.animation.AlphaInAnimation());
                adapter.setOnItemClickListener(FragWhiteNoise.this);
                adapter.setOnItemChildClickListener(FragWhiteNoise.this);
                recyclerView.setAdapter(adapter);
                adapter.setEmptyView(loadingView);
            }
        });

    }

    /**
     * Has no threadMode, so it runs on the posting thread. Events without a name key are ignored.
     */
    @org.greenrobot.eventbus.Subscribe
    public void evbus_DevParamsChange(EvDevChParams evDevChParams) {
        if (adapter == null) {
            return;
        }
        Object name = evDevChParams.getParams().get("name");
        if (name != null) {
            String devName = name.toString();
            adapter.setSendText(getString(R.string.send_to_mydev, devName));
            adapter.notifyDataSetChanged();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_GParams(EvGParam evGParam) {
        if (adapter == null) {
            return;
        }
        int cmd = evGParam.getCmd();
        // Only commands 2 and 4 cause a full rebind.
        if (cmd == 2 || cmd == 4) {
            adapter.notifyDataSetChanged();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_PlayInMusic(EvEn evEnNoticeClose) {
        // Only these playback notices matter, and only while the fragment is resumed; they resync
        // the rows whose selection changed.
        if (evEnNoticeClose.getEnevbus() != ENEVBUS.NOTICE_CLOSE && evEnNoticeClose.getEnevbus() != ENEVBUS.NOTICE_PAUSE
                && evEnNoticeClose.getEnevbus() != ENEVBUS.UPDATEVGPLAYER && evEnNoticeClose.getEnevbus() != ENEVBUS.NOTICE_HASAUDIOPLAY
                && evEnNoticeClose.getEnevbus() != ENEVBUS.NOTICE_PLAY && evEnNoticeClose.getEnevbus() != ENEVBUS.PLAY_IN_STOP_NET) {
            return;
        }
        if (!resumed) return;

        refreshPlayingItems();

        if (evEnNoticeClose.getEnevbus() == ENEVBUS.PLAY_IN_STOP_NET) {
            releaseFloatView(null);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_WnProc(EvWnProc evWnProc) {
        applyProcState(evWnProc.getState(), evWnProc.getWhiteNoise(), evWnProc.getProc());
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_removeWn(EvWnCh evWhiteNoiseRemove) {

        // Matches the event's item by equals, so it may be a different instance from the one in
        // the adapter.
        int indexOf = adapter.getData().indexOf(evWhiteNoiseRemove.getWhiteNoise());
        if (indexOf != -1) {
            WhiteNoise item = adapter.getItem(indexOf);

            // State 0 resets the row, 4 and 5 raise or lower the collected count by one, and any
            // other state only rebinds the row.
            if (evWhiteNoiseRemove.getState() == 0) {
                ((WhiteNoise) adapter.getData().get(indexOf)).setState(ENWNSTATE.NONE);
            } else if (evWhiteNoiseRemove.getState() == 4) {
                item.setCollectedCount(item.getCollectedCount() + 1);
            } else if (evWhiteNoiseRemove.getState() == 5) {
                item.setCollectedCount(item.getCollectedCount() - 1);
            }
            adapter.notifyItemChanged(indexOf);

        }
    }

    @Override
    public void onWhiteNoiseLoaded(ResBase<PageList<WhiteNoise>> tResBase) {
        // Loading and the load-more spinner are cleared before the result is checked, so a failed
        // response still allows a retry.
        loading = false;
        smartLayout.finishLoadMore(true);

        if (!((ActBase) getActivity()).isResOk(tResBase)) {
            return;
        }
        // Only a page number above pageNum is accepted, which drops duplicate or stale responses.
        if (tResBase.getData() != null && tResBase.getData().getPageNum() > pageNum) {
            this.pageNum = tResBase.getData().getPageNum();

            // The key has the form "treeId-page kw:keyword", e.g. "7-2 kw:rain"; requestData
            // builds the same form for pageNum + 1, so a later request hits the cache.
            String kw = treeId + "-" + tResBase.getData().getPageNum() + " kw:" + wnTree.getKeyWord();
            GlobalState.whiteNoisePageMap.put(kw, tResBase.getData());
            Logger.logMessage("缓存白噪声一个:" + kw);

            handlePage(tResBase.getData(), false);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resumed = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Clearing loading here lets the next resume request again even if a response is still
        // outstanding.
        loading = false;
        loadingView.setVisibility(View.INVISIBLE);
        releaseFloatView(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadingView.setVisibility(View.VISIBLE);
        resumed = true;
        // A later resume only resyncs row states and re-applies the stored last page, which
        // restores its footer or empty state.
        if (pageNum == 0) {
            requestData();
        } else {
            refreshPlayingItems();
            appendPage(lastPage);
        }
    }

    public final void refreshPlayingItems() {
        if (!resumed || adapter == null) return;
        // syncNoiseSelection returns the adapter positions whose state it changed; only those rows
        // are rebound.
        List<Integer> ids = CommonUtils.syncNoiseSelection(adapter.getData());
        for (Integer index : ids) {
            adapter.notifyItemChanged(index);
        }
    }

    public final void requestData() {
        if (loading) {
            Logger.logMessage("当前正在请求数据");
            return;
        }
        WnTree tree = wnTree;
        // Without a tree, nothing is requested and the empty view stays on loading.
        if (tree == null) {
            Logger.logMessage("dic is null!!!!!!!!");
            return;
        }
        loading = true;
        // A tree id of -1 falls back to the parent id: id -1 with parent 12 requests tree 12.
        treeId = tree.getId() == -1 ? wnTree.getParentId() : wnTree.getId();
        String kw = treeId + "-" + (pageNum + 1) + " kw:" + wnTree.getKeyWord();
        if (GlobalState.whiteNoisePageMap.containsKey(kw)) {
            loading = false;
            smartLayout.finishLoadMore();
            PageList<WhiteNoise> cached = GlobalState.whiteNoisePageMap.get(kw);
            // The cached page's own number becomes pageNum, and cache=true resets item states left
            // over from an earlier display.
            pageNum = cached.getPageNum();
            handlePage(cached, true);
        } else {
            PageList last = this.lastPage;
            // Once the last page is known, it is replayed instead of fetched, so no request is
            // made past the end.
            if (last == null) {
                // The last argument is 0 in device mode and 1 otherwise.
                presenter.loadWhiteNoiseList(pageNum + 1, treeId, wnTree.getKeyWord(), devBelong ? 0 : 1);
            } else {
                loading = false;
                appendPage(last);
            }
        }
    }

    @Override
    public void onUploadFinished(ResBase<List<UploadResult>> tResBase, List<File> files) {

    }

    @Override
    public void onPlansLoaded(ResBase<PageList<Plan>> tResBase) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh(0, true, false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        requestData();
    }

    @Override
    public void onPlanUpdated(Plan plan, boolean add) {
        // Only the first white noise of the plan is handled.
        final WhiteNoise newWhiteNoise = plan.getWhiteNoiseList().get(0);
        int indexOf = adapter.getData().indexOf(newWhiteNoise);

        // A removal drops the item from the download list and resets its row.
        if (!add) {
            GlobalState.whiteNoiseList.remove(newWhiteNoise);
            newWhiteNoise.setState(ENWNSTATE.NONE);
            adapter.notifyItemChanged(indexOf);
            return;
        }

        boolean same = GlobalState.whiteNoiseList.contains(newWhiteNoise);

        // An added item that is still tracked as downloading goes through handleStop, which
        // animates it and plays it.
        if (same) {
            handleStop(indexOf, newWhiteNoise);
        }
    }

    @Override
    public void onPlanChecked(Plan plan, boolean add) {

    }

    public final void handlePage(PageList<WhiteNoise> data, boolean cache) {
        List<WhiteNoise> list = data.getList();
        List<WhiteNoise> overallList = new ArrayList<>();
        // In device mode only items whose code is in allowedCodes are kept.
        if (devBelong) {
            for (WhiteNoise whiteNoise : list) {
                if (allowedCodes != null && allowedCodes.contains(whiteNoise.getCode())) {
                    overallList.add(whiteNoise);
                }
            }
            if (overallList.isEmpty()) {
                // A page that filters to nothing fetches the next one at once; with cache hits
                // this chain runs synchronously through requestData.
                if (!data.isLastPage()) {
                    requestData();
                } else if (data.isFirstPage() || (data.isLastPage() && adapter.getData().isEmpty())) {
                    loadingView.findViewById(R.id.loading_mag40dp_loading).setVisibility(View.GONE);
                    if (TextUtils.isEmpty(wnTree.getKeyWord())) {
                        loadingView.findViewById(R.id.loading_mag40dp_empty_par).setVisibility(View.VISIBLE);
                    }
                } else if (data.isLastPage()) {
                    appendPage(data);
                }
                return;
            }
        } else {
            overallList.addAll(list);
        }


        for (final WhiteNoise whiteNoise : overallList) {
            // Cached items are only reset, so local play counts are not added to them a second
            // time.
            if (cache) {
                whiteNoise.setState(ENWNSTATE.NONE);
            } else {
                // Fresh items add the locally recorded plays to the server count: 120 from the
                // server plus 3 local gives 123.
                int i = PlayCountStore.getNoisePlayCount(whiteNoise.getId());
                whiteNoise.setPlayCount(whiteNoise.getPlayCount() + i);
            }
        }
        // Selection is synced before the items are added, so new rows bind with their current
        // state.
        CommonUtils.syncNoiseSelection(overallList);
        adapter.addData(overallList);
        appendPage(data);


    }

    public final void handleStop(int position, WhiteNoise item) {
        ActBase actBase = (ActBase) getActivity();
        Logger.logMessage("宿主不可见:" + actBase + " " + actBase.isResumed() + " " + hashCode());
        // The item leaves the download list in every case.
        GlobalState.whiteNoiseList.remove(item);

        // If the host activity is not in the foreground, the row is only reset and nothing plays.
        if (!actBase.isResumed()) {
            item.setState(ENWNSTATE.NONE);
            adapter.notifyItemChanged(position);
            return;
        }
        animateToFloat(item, position);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> quickAdapter, @NonNull View view, int i) {
        // Every click first goes through the login check; a member-only item needs VIP status.
        if (CommonUtils.requireLogin()) return;

        if (adapter.getItem(i).isHardwareMembership() && (!GParams.getInstance().isVip())) {
            DialogFactory.showVipDialog(getContext());
            return;
        }

        if (devBelong) {
            // Building the key also saves it through DeviceCommands.
            ButtonKey buttonKey = buildButtonKey(i);
            if (justSelect) {
                // The conflict check runs only when the host is ActDevBelong; the chosen key is
                // then posted back without writing to the device.
                if (getActivity() instanceof ActDevBelong) {
                    ActDevBelong actDevBelong = (ActDevBelong) getActivity();
                    if (actDevBelong.isConflict(buttonKey)) {
                        showToast(getString(R.string.buttonkey_conflict));
                        return;
                    }
                }
                EventBus.getDefault().post(new EvEn(ENEVBUS.DEVBUTTON_JUSTSELECT_CALLBACK, buttonKey));
                return;
            }

            // If this item's code is the device's current audio index and the device is playing,
            // packet 4 with a single zero byte is written instead of the level command.
            if (adapter.getItem(i).getCode() == GParams.getInstance().getAudioIndex() && GParams.getInstance().isPlaying()) {
                BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 4, new byte[]{0x00}));
                return;
            }
            BleManager.getInstance().writeToFirst(DeviceCommands.buildLevelCommand(buttonKey.getCode()));
            return;
        }

        // Phone mode hands the tap to toggleItem.
        toggleItem(i);
    }

    public final ButtonKey buildButtonKey(int i) {
        WhiteNoise item = adapter.getItem(i);
        ButtonKey buttonKey = new ButtonKey(0, item.getCode(), true);
        buttonKey.setName(item.getName());
        buttonKey.setPreviewImage(item.getPreviewImage());
        DeviceCommands.saveButtonKey(getContext(), buttonKey);
        return buttonKey;
    }

    /**
     * Must be called before onResume, because requestData needs the tree.
     */
    public void setWnTree(WnTree wnTree) {
        this.wnTree = wnTree;
    }

    public final void applyProcState(int state, WhiteNoise item, int proc) {
        if (adapter == null) {
            return;
        }
        // Progress is ignored unless the host activity and this fragment are both resumed and the
        // item is in the adapter.
        final ActBase actBase = (ActBase) getActivity();
        if (!actBase.isResumed()) {
            return;
        }

        int indexOf = adapter.getData().indexOf(item);
        if (indexOf == -1) {
            return;
        }

        // The adapter's own instance is used, since the event may carry an equal but different
        // object.
        item = adapter.getItem(indexOf);
        if (!resumed) {
            return;
        }

        // State 1 updates the progress, state 2 finishes the download, and a negative state drops
        // the item only if it is still tracked.
        if (state == 1) {
            item.setProc(proc);
            adapter.notifyItemChanged(indexOf);
        } else if (state == 2) {
            handleStop(indexOf, item);
        } else if (state < 0 && GlobalState.whiteNoiseList.contains(item)) {
            GlobalState.whiteNoiseList.remove(item);
            item.setState(ENWNSTATE.NONE);
            adapter.notifyItemChanged(indexOf);
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> quickAdapter, @NonNull View view, int i) {
        switch (view.getId()) {
            case R.id.item_home_wn_save2dev:
                ButtonKey buttonKey = buildButtonKey(i);
                // In save-to-device mode the key is posted back; otherwise the editor activity
                // opens with the item serialized to JSON.
                if (saveToDev) {
                    EventBus.getDefault().post(new EvEn(ENEVBUS.DEVBUTTON_JUSTSELECT_CALLBACK, buttonKey));
                    return;
                }
                FragDrawlayButton fragDrawlayButton = new FragDrawlayButton();
                fragDrawlayButton.setWhiteNoise(adapter.getItem(i));
                Intent intent = new Intent(getContext(), ActDrawlayout.class);
                intent.putExtra("INTENT_ACT_REPLACE_WHITENOISE", json.JsonUtil.toJson(adapter.getItem(i)));
                startActivity(intent);
                break;
            case R.id.item_home_wn_trylistener:
                // Applies the same play-or-write rule as onItemClick, but saves the key only when
                // the level command is sent.
                if (adapter.getItem(i).getCode() == GParams.getInstance().getAudioIndex() && GParams.getInstance().isPlaying()) {
                    BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 4, new byte[]{0x00}));
                    return;
                }
                buildButtonKey(i);
                BleManager.getInstance().writeToFirst(DeviceCommands.buildLevelCommand(adapter.getItem(i).getCode()));
                break;
        }
    }

    public final void toggleItem(int pos) {
        WhiteNoise item = adapter.getItem(pos);
        // An item with neither a file path nor a video cannot be played.
        if (TextUtils.isEmpty(item.getFilePath()) && TextUtils.isEmpty(item.getVideo())) {
            showToast(getString(R.string.no_media));
            return;
        }
        if (item.getState() == ENWNSTATE.NONE) {
            if (!item.isCached()) {
                // No more than 3 downloads run at once: with 3 items in the list, a fourth tap
                // only shows the toast.
                if (GlobalState.whiteNoiseList.size() >= 3) {
                    showToast(getString(R.string.download_wn_limit, 3));
                    return;
                }
                item.setState(ENWNSTATE.LOADDING);
                item.setProc(0);
                if (!GlobalState.whiteNoiseList.contains(item)) {
                    GlobalState.whiteNoiseList.add(item);
                }
                adapter.notifyItemChanged(pos);
                // The disposable is stored on the item, so a second tap while it is loading can
                // cancel the download.
                item.setDisposable(presenter.startPlayback(getContext(), item.packAsPlan(), new FileUploadPresenter.UploadCallback() {
                    @Override
                    public void onFailure(String error, int totalSize, int index, int currentProgress, File file) {
                        EventBus.getDefault().post(new EvWnProc(currentProgress, totalSize, item));
                    }
                }));
                return;
            }
        } else if (item.getState() == ENWNSTATE.LOADDING) {
            // Cancelling uses the instance held in the global list. Nothing changes unless its
            // disposable is still live.
            int indexOf = GlobalState.whiteNoiseList.indexOf(item);
            if (indexOf != -1) {
                WhiteNoise whiteNoise = GlobalState.whiteNoiseList.get(indexOf);
                if (whiteNoise.getDisposable() != null && !whiteNoise.getDisposable().isDisposed()) {
                    whiteNoise.getDisposable().dispose();
                    whiteNoise.setDisposable(null);
                    whiteNoise.setState(ENWNSTATE.NONE);
                    item.setState(ENWNSTATE.NONE);
                    GlobalState.whiteNoiseList.remove(whiteNoise);
                    adapter.notifyItemChanged(pos);
                    EventBus.getDefault().post(new EvWnCh(item));
                }
            }
            return;
        } else if (item.getState() == ENWNSTATE.SELECTED || item.getState() == ENWNSTATE.PLAYING) {
            Plan usingPlan = AidlBridge.getInstance().getUsingPlan();
            // Removal applies only to a custom noise mix, meaning a noise plan with a negative
            // store id; otherwise control falls through to handleStop and the item plays.
            if (usingPlan != null && usingPlan.getStoreId() < 0 && usingPlan.isNoise()) {
                List<WhiteNoise> whiteNoiseList = usingPlan.getWhiteNoiseList();
                int indexOf = whiteNoiseList.indexOf(item);

                releaseFloatView(null);

                usingPlan.getWhiteNoiseList().remove(item);

                // The item's player is released and the shrunken plan is pushed before the row is
                // reset.
                AidlBridge.getInstance().release(item);
                AidlBridge.getInstance().update(getContext(), usingPlan);


                item.setState(ENWNSTATE.NONE);

                adapter.notifyItemChanged(pos);

                EvWnCh evWhiteNoiseRemove = new EvWnCh(item);
                evWhiteNoiseRemove.setFromUser(true);
                View view = (ImageView) adapter.getViewByPosition(pos, R.id.item_home_wn_img);
                // The item image is drawn into an ARGB_8888 bitmap of the same size, cropped
                // square to counters[2] and attached to the removal event.
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                if (bitmap != null) {
                    Canvas canvas = new Canvas();
                    canvas.setBitmap(bitmap);
                    view.draw(canvas);
                    canvas.setBitmap(null);
                    bitmap = ImageUtils.cropSquare(bitmap, GlobalState.counters[2]);
                    evWhiteNoiseRemove.setBitmap(bitmap);
                }
                EventBus.getDefault().post(evWhiteNoiseRemove);

                return;
            }
        }

        // A cached item in NONE state, or a selected item outside a custom mix, reaches here and
        // plays through handleStop.
        handleStop(pos, item);


    }

    public final void animateToFloat(WhiteNoise whiteNoise, int pos) {
        // It falls back to immediate playback when GL is too old, when counters[0] is 0, or when
        // the item's row is not bound.
        if (!glVersionOk || GlobalState.counters[0] == 0) {
            playWhiteNoise(whiteNoise, pos);
            return;
        }
        if (pendingList.contains(whiteNoise)) {
            Logger.logMessage("已包含方体白噪声:" + whiteNoise.getName());
            return;
        }
        View viewParent = adapter.getViewByPosition(pos, R.id.item_home_wn_par);
        if (viewParent == null) {
            playWhiteNoise(whiteNoise, pos);
            return;
        }

        // Marked pending before the async load, so repeat calls during the flight are refused.
        pendingList.add(whiteNoise);

        // A loading row is reset so that it stops showing progress while the float flies.
        if (whiteNoise.getState() == ENWNSTATE.LOADDING) {
            whiteNoise.setState(ENWNSTATE.NONE);
            adapter.notifyItemChanged(pos);
        }


        // The bitmap is decoded on the io scheduler and delivered to BitmapFloatAction on the main
        // thread.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap bitmap;
                File file = new File("/data/data/" + GlobalState.packageName + "/cache/image_manager_disk_cache/" +
                        ImageUtils.diskCacheKey(adapter.getItem(pos).getNetPreview()));
                // A cached preview is center-cropped to a square of its own width, e.g. 400 × 600
                // becomes 400 × 400; the source is recycled after that. Otherwise a bundled icon
                // is used.
                if (file.exists()) {

                    Bitmap src = BitmapFactory.decodeFile(file.getPath());
                    bitmap = ImageUtils.centerCropBitmap(src, src.getWidth(), src.getWidth());
                    src.recycle();
                } else {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_notplay);
                }


                emitter.onNext(bitmap);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BitmapFloatAction(this, viewParent, whiteNoise, pos), new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any error skips the animation and plays directly, which also clears the pending
                // entry.
                playWhiteNoise(whiteNoise, pos);
            }
        });
    }


    public final void appendPage(PageList tResBase) {
        if (tResBase == null) {
            return;
        }
        // Only a last page changes anything: it is stored, load-more is turned off, and an empty
        // first page shows the empty panel or the no-search panel.
        if (tResBase.isLastPage()) {
            lastPage = tResBase;
            smartLayout.setEnableLoadMore(false);
            if (tResBase.isFirstPage() && tResBase.getList().isEmpty()) {
                loadingView.findViewById(R.id.loading_mag40dp_loading).setVisibility(View.GONE);
                if (TextUtils.isEmpty(wnTree.getKeyWord())) {
                    loadingView.findViewById(R.id.loading_mag40dp_empty_par).setVisibility(View.VISIBLE);
                } else {
                    loadingView.findViewById(R.id.loading_mag40dp_nosearch_par).setVisibility(View.VISIBLE);
                    ((TextView) loadingView.findViewById(R.id.loading_mag40dp_no_search_kw)).setText(getString(R.string.no_result_for_em, wnTree.getKeyWord()));
                }
            } else if (adapter.getFooterLayoutCount() == 0) {
                // The back-to-top footer is added only while there is none, so repeated resumes do
                // not stack footers.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.foot_end_160dp, null);
                ((TextView) view.findViewById(R.id.foot_end_160dp_tv)).setText(getString(R.string.backtotop));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recyclerView.scrollToPosition(0);
                    }
                });
                adapter.addFooterView(view, -1, android.widget.LinearLayout.VERTICAL);
            }
        }
    }

    public final List<WhiteNoise> applyPlan(final Context context, Plan plan, boolean playingLocalMode) {
        // The result of this command is ignored.
        CommonUtils.sendClassBtCommand(getContext(), new ResultCallback() {
            @Override
            public void onResult(boolean success) {

            }
        });

        List<WhiteNoise> whiteNoises = new ArrayList<>();

        Plan usingPlan = AidlBridge.getInstance().getUsingPlan();
        // A running noise plan with store id ≤ 0 is treated as a mix that the new noise joins,
        // unless local mode is requested.
        if (usingPlan != null && usingPlan.isNoise() && usingPlan.getStoreId() <= 0 && !playingLocalMode) {
            WhiteNoise whiteNoiseNew = plan.getWhiteNoiseList().get(0);
            List<WhiteNoise> whiteNoiseList = usingPlan.getWhiteNoiseList();

            Logger.logMessage("调试123-1newWhiteNoise:" + whiteNoiseNew.getName());
            int indexOf = whiteNoiseList.indexOf(whiteNoiseNew);
            // A noise already in the mix moves to the front and is replayed; null tells the caller
            // that no rows need resetting.
            if (indexOf != -1) {
                WhiteNoise whiteNoiseOld = whiteNoiseList.get(indexOf);
                whiteNoiseOld.setRemove(false);
                whiteNoiseOld.setPlaying(true);

                whiteNoiseList.remove(indexOf);
                whiteNoiseList.add(0, whiteNoiseOld);

                AidlBridge.getInstance().addWhiteNOise(context, whiteNoiseOld);
                AidlBridge.getInstance().playAll(true);
                AidlBridge.getInstance().update(context, usingPlan, false, 1);

                return null;
            } else {
                List<WhiteNoise> removeFilter = new ArrayList<>();
                // Only entries whose id is not -1 count toward the limit.
                for (WhiteNoise whiteNoise : whiteNoiseList) {
                    if (whiteNoise.getId() != -1) {
                        removeFilter.add(whiteNoise);
                    }
                }
                // With exactly 3 counted, the third is evicted and returned so its row is reset.
                // For example, mix [A, B, C] plus D gives [D, A, B] and returns C.
                if (removeFilter.size() == 3) {
                    WhiteNoise whiteNoise1 = removeFilter.get(2);
                    whiteNoiseList.remove(whiteNoise1);
                    AidlBridge.getInstance().release(whiteNoise1);
                    whiteNoises.add(0, whiteNoise1);
                }

                whiteNoiseNew.setRemove(false);
                whiteNoiseNew.setPlaying(true);

                whiteNoiseList.add(0, whiteNoiseNew);
                AidlBridge.getInstance().playAll(true);
                AidlBridge.getInstance().addWhiteNOise(context, whiteNoiseNew);
                // The mix itself is pushed below in place of the single-item plan.
                plan = usingPlan;
            }
        } else {
            // Otherwise the new plan replaces the old one, and all of the old noises are returned
            // so their rows reset.
            if (usingPlan != null) {
                whiteNoises.addAll(usingPlan.getWhiteNoiseList());
            }
            AidlBridge.getInstance().setUsingPlan(context, plan);
            AidlBridge.getInstance().initWhiteNoises(context, plan.getWhiteNoiseList(), false);
            // A positive store id becomes -1, so a later call treats this plan as a mix.
            if (plan.getStoreId() > 0) {
                plan.setStoreId(-1);
            }
        }
        AidlBridge.getInstance().playAll(true);

        AidlBridge.getInstance().update(context, plan, false, 1);

        return whiteNoises;
    }

    public final void releaseFloatView(View v) {
    }

    public final void playWhiteNoise(WhiteNoise item, int pos) {
        // Removed first, so a new animation is possible even if playback stops early below.
        pendingList.remove(item);
        final ActBase actBase = (ActBase) getActivity();


        if (actBase == null) {
            return;
        }

        if (!actBase.isResumed()) {
            item.setState(ENWNSTATE.NONE);
            adapter.notifyItemChanged(pos);
            return;
        }

        // Its value is passed to applyPlan as playingLocalMode, and it marks virtual online at
        // once unless switchToLocalPlay reports a switch.
        boolean playingNetMode = !GParams.getInstance().isVirtualOnline() && CommonUtils.isLocalPlayMode();
        boolean isSwitchToLocalPlayMode = CommonUtils.switchToLocalPlay(getContext());
        boolean notSwitch = !isSwitchToLocalPlayMode;
        if (playingNetMode && notSwitch) {
            Logger.logMessage("先改变，为了立刻刷新迷你播放器");
            GParams.getInstance().setVirtualOnline(true);
        }

        final Plan plan = item.packAsPlan();

        Plan usingPlan = AidlBridge.getInstance().getUsingPlan();

        // Play counts rise only for items not already queued; the local count is added back in
        // handlePage, and event state 3 is sent.
        if (!AidlBridge.getInstance().isWhiteNoiseInQue(item.getId())) {
            item.setPlayCount(item.getPlayCount() + 1);
            PlayCountStore.recordNoisePlay(item.getId());
            EventBus.getDefault().post(new EvWnCh(item, 3));
        }

        // A volume of -1 is replaced through setNoiseVolumeSafe.
        if (item.getVolume() == -1) {
            CommonUtils.setNoiseVolumeSafe(getContext(), item);
        }

        // A non-noise plan is released completely before noises are mixed.
        if (usingPlan != null && !usingPlan.isNoise()) {
            AidlBridge.getInstance().releaseAll(false);
        }
        List<WhiteNoise> whiteNoises = applyPlan(getContext(), plan, playingNetMode);
        // Each evicted noise is posted with state 0, which evbus_removeWn turns into a reset row.
        if (whiteNoises != null) {
            for (WhiteNoise whiteNoise : whiteNoises) {
                EventBus.getDefault().post(new EvWnCh(whiteNoise, 0));
            }
        }
        long st = System.currentTimeMillis();
        item.setState(ENWNSTATE.PLAYING);
        adapter.notifyItemChanged(pos);
        if (actBase.isFullScreen()) {
            Logger.logMessage("当弹出3seek窗口时，不加载");
            EventBus.getDefault().post(new EvEn(ENEVBUS.WNLOADOKUPDATEPLAN));
        }
        actBase.onSwipeStateChanged(true);
        Logger.logMessage("DDDSD:" + (System.currentTimeMillis() - st) + " " + Thread.currentThread().getName());
    }

    // Entry points for the float animation listener.
    public static void playWhiteNoiseSafe(FragWhiteNoise fragment, WhiteNoise item, int pos) {
        fragment.playWhiteNoise(item, pos);
    }

    public static void releaseFloat(FragWhiteNoise fragment, View view) {
        fragment.releaseFloatView(view);
    }
}
