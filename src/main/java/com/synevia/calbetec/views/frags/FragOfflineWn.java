/*
 * Builds an offline white-noise browser from the SVG categories cached for the first device
 * reported by BleManager. refreshPage picks one of three panels: not connected, resource download
 * with progress, or the main page. On the main page it fills trees (tab labels) and audioLists
 * (one audio list per tab) in matching index order, each list backing one FragOfflineRe page in
 * the ViewPager2. Index 0 of both lists is an added "all" entry whose list joins every category.
 * selectTab keeps the checked label and the current page in step, and event-bus messages either
 * rebuild the page or jump to the tab holding the playing audio.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import adapter.WNoiseLabelAdapter;
import adapter.FragmentAdapter;

import butterknife.BindView;

import decoration.SpaceItemDecoration;

import ble.BleManager;

import com.clj.fastble.data.BleDevice;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.DevAudio;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.SvgEx;
import com.synevia.calbetec.beans.WnTree;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.evbus.EvGParam;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.beans.net.DevFunParam;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.beans.net.UploadResult;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.myviews.rubish.CenterLayoutManager;

import app.presenter.BindPresenter;

import view.BaseView;
import view.FlagView;
import view.SwitchView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import calbetec.util.DensityUtil;
import util.CommonUtils;
import calbetec.util.LocalDeviceStore;

import base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * Offline white-noise page with one label tab per SVG category of the connected device, plus an
 * "all" tab in front. Each tab has a matching FragOfflineRe page. It implements OnItemClickListener so the label
 * adapter can report clicks through F0.
 */
public class FragOfflineWn extends BaseFragment<BindPresenter> implements SwitchView, OnItemClickListener {
    @BindView(R.id.frag_offlinewn_re)
    public RecyclerView recyclerView;
    @BindView(R.id.frag_offlinewn_sv)
    public ViewPager2 sViewPager;


    @BindView(R.id.frag_offlinewn_conpar)
    public View vNotConPar;
    @BindView(R.id.frag_offlinewn_par)
    public View vMain;

    @BindView(R.id.frag_offlinewn_loadres)
    public View vLoadRes;
    @BindView(R.id.pop_loaddevres_pro)
    public ProgressBar progressBar;

    /**
     * Created in refreshPage, so it is null until the page has been built once; selectTab
     * dereferences it.
     */
    public WNoiseLabelAdapter labelAdapter;
    /**
     * Parallel to trees: index i of both lists describes the same tab, and after a build index 0
     * is the combined "all" list.
     */
    public List<List<DevAudio>> audioLists = new ArrayList<>();
    /**
     * A non-empty list marks the page as already built, which lets refreshPage skip the rebuild;
     * it is emptied only in the no-device branch of refreshPage.
     */
    public List<WnTree> trees = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.frag_offlinewn;
    }

    @Override
    public BindPresenter createPresenter() {
        return new BindPresenter(this);
    }

    @Override
    public void initView() {
        refreshPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Re-entrant: the download callback calls it again once resources are in, so each pass
     * re-checks device, local record and resources before building anything.
     */
    public final void refreshPage() {

        BleDevice dev = BleManager.getInstance().getFirstDevice();
        if (dev != null) {
            vNotConPar.setVisibility(View.GONE);
            vMain.setVisibility(View.VISIBLE);

        } else {
            // No device: show the not-connected panel and drop the built tabs, so the next connect
            // rebuilds them from scratch.
            vNotConPar.setVisibility(View.VISIBLE);
            vMain.setVisibility(View.GONE);
            vLoadRes.setVisibility(View.GONE);
            trees.clear();
            audioLists.clear();
            return;
        }

        // Tabs already exist for a connected device, so only the loading panel is hidden and the
        // build is skipped.
        if (!trees.isEmpty()) {
            vLoadRes.setVisibility(View.GONE);
            return;
        }
        // The device must also be found in the local store by MAC; otherwise the not-connected
        // panel is shown. trees is already empty at this point, because the check above returned
        // when it was not.
        BleDev dbDev = LocalDeviceStore.findLocalDevice(getContext(), dev.getMac());
        if (dbDev == null) {
            vNotConPar.setVisibility(View.VISIBLE);
            vMain.setVisibility(View.GONE);
            vLoadRes.setVisibility(View.GONE);

            return;
        }
        // Function parameters are looked up per device type; a null map counts as resources not
        // yet available.
        Map<String, DevFunParam> funParamMap = LocalDeviceStore.funMapCache.get(dbDev.getDevType());

        // resources still have to be downloaded before the page can be built
        if (funParamMap == null || !CommonUtils.collectImageDownloads(getContext(), dbDev, funParamMap, false).isEmpty()) {
            // Download path: the loading panel is shown and the method returns; the build happens
            // on a later pass started by onEnabledChanged(true).
            vLoadRes.setVisibility(View.VISIBLE);
            vNotConPar.setVisibility(View.GONE);

            // Each callback posts its work to the UI thread through the activity, and does nothing
            // once getActivity() returns null because the fragment is detached.
            presenter.downloadDeviceResources(getContext(), dbDev, new FlagView() {
                @Override
                public void onIndexChanged(int index) {

                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(index);
                        }
                    });

                }

                @Override
                public void onEnabledChanged(boolean enabled) {


                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (enabled) {

                                // On success the SVGs are loaded with the extra true flag, then
                                // refreshPage runs the download check again and builds the tabs if
                                // it passes.
                                GParams.getInstance().loadSvg(getContext(), dbDev, true);
                                refreshPage();
                            } else {

                                // On failure only the main content is hidden; the loading and
                                // not-connected panels keep their current visibility.
                                vMain.setVisibility(View.GONE);
                            }

                        }
                    });

                }
            });

            return;
        } else {

            vLoadRes.setVisibility(View.GONE);
        }

        // Every generated DevAudio starts at the current global volume.
        int volume = GParams.getInstance().getVolume();
        GParams.getInstance().loadSvg(getContext(), dbDev);
        // Audios are numbered 1, 2, 3, ... across all categories in map iteration order. For
        // example, categories with 3 and 2 SVGs get positions 1–3 and 4–5. scrollToPlayingAudio
        // matches these numbers against GParams.getAudioIndex().
        int position = 1;
        Map<String, List<SvgEx>> mapCach = GParams.getInstance().getMapSvgCach();
        Set<Map.Entry<String, List<SvgEx>>> set = mapCach.entrySet();
        // Tab order follows the map's entry order. A null SVG list still yields a tab with an
        // empty audio list, so trees and audioLists stay aligned.
        for (Map.Entry<String, List<SvgEx>> entry : set) {

            List<SvgEx> svgExList = entry.getValue();
            List<DevAudio> devAdioList = new ArrayList<>();
            if (svgExList != null) {

                for (SvgEx svgEx : svgExList) {
                    DevAudio devAudio = new DevAudio();
                    devAudio.setPositon(position);
                    devAudio.setProc(volume);
                    devAudio.setName(svgEx.getName());
                    devAudio.setSvg(svgEx.getSvg());
                    devAdioList.add(devAudio);
                    position++;
                }

            }


            WnTree wnTree = new WnTree(entry.getKey());
            trees.add(wnTree);
            audioLists.add(devAdioList);
        }

        // The "all" label goes to index 0 pre-checked, so selectTab treats it as the current tab
        // at first.
        WnTree wnTreeAll = new WnTree(getString(R.string.all));
        wnTreeAll.setChecked(true);
        trees.add(0, wnTreeAll);

        // Joined after the per-category lists exist, so it holds every audio in the same order; it
        // is then put at index 0 to keep the alignment with trees.
        List<DevAudio> devAudioListAll = new ArrayList<>();
        for (List<DevAudio> ls : audioLists) {
            devAudioListAll.addAll(ls);
        }
        audioLists.add(0, devAudioListAll);

        labelAdapter = new WNoiseLabelAdapter(R.layout.item_wnoise_label_0, trees);
        labelAdapter.setLabelStyle(0);

        recyclerView.setItemAnimator(null);
        // 18 dp between labels and 20 dp at the outer edges. The count check stops a rebuild after
        // reconnecting from stacking a second spacing decoration.
        SpaceItemDecoration decoration = new SpaceItemDecoration(DensityUtil.dp2px(getContext(), 18), true);
        decoration.setIncludeEdge(true);
        decoration.setEdgeSpace(DensityUtil.dp2px(getContext(), 20));
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(decoration);
        }
        recyclerView.setLayoutManager(new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(labelAdapter);
        labelAdapter.setOnItemClickListener(this);


        // Keeps every tab page alive and disables swiping, so pages change only through
        // setCurrentItem.
        sViewPager.setOffscreenPageLimit(trees.size());
        sViewPager.setUserInputEnabled(false);
        sViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // scrollRe false makes selectTab scroll the label strip rather than set the page
                // again.
                selectTab(position, false);
            }
        });

        List<Fragment> fragments = new ArrayList<>();
        for (List<DevAudio> audioList : audioLists) {
            if (audioList == null) {
                continue;
            }
            FragOfflineRe frOfflineRe = new FragOfflineRe();
            frOfflineRe.setAudios(audioList);
            fragments.add(frOfflineRe);
        }
        // Pages are created in audioLists order, so page index equals tab index.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getActivity(), fragments);
        sViewPager.setAdapter(fragmentAdapter);


        scrollToPlayingAudio();
    }


    @Override
    public BaseView getBaseView() {
        return this;
    }


    /**
     * Main thread because refreshPage changes views; both connect and disconnect events re-run the
     * connection check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evBus_PopClose(EvEn evBus) {

        if (evBus.getEnevbus() == ENEVBUS.DEVDIS || evBus.getEnevbus() == ENEVBUS.DEVCON) {

            refreshPage();
        }

    }


    /**
     * No thread mode is given, so EventBus delivers on the posting thread. Command 2 ends in view
     * changes, so it has to be posted from the main thread.
     */
    @Subscribe
    public void evbus_GParams(EvGParam gParams) {

        switch (gParams.getCmd()) {
            case 2:
                scrollToPlayingAudio();
                break;

        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int i) {
        // scrollRe true makes selectTab move the pager to the clicked label's index.
        selectTab(i, true);
    }

    /**
     * One pass over trees unchecks the checked label and checks the one at position, refreshing
     * each changed item. It returns early when position is already checked, which ends the chain
     * label click -> setCurrentItem -> onPageSelected -> selectTab. Example: label 0 checked,
     * position 2 -> 0 unchecked, 2 checked, then the pager or strip moves to 2. A position outside
     * 0..size-1 only unchecks the current label.
     */
    public final void selectTab(int position, boolean scrollRe) {
        for (int i = 0; i < trees.size(); i++) {
            if (trees.get(i).isChecked()) {

                if (position == i) {
                    return;
                }
                trees.get(i).setChecked(false);
                labelAdapter.notifyItemChanged(i);
                continue;
            }
            if (i == position) {
                trees.get(i).setChecked(true);
                labelAdapter.notifyItemChanged(i);
                if (scrollRe) {
                    sViewPager.setCurrentItem(i);
                } else {
                    recyclerView.smoothScrollToPosition(position);
                }
            }
        }
    }

    /**
     * Acts only when the play area is 0 and the pager is not on the "all" page. It then searches
     * tabs from index 1 for the audio whose position equals the audio index and selects the first
     * match. Example: audio index 4 with categories of sizes 3 and 2 is found in tab 2.
     */
    public final void scrollToPlayingAudio() {
        int area = GParams.getInstance().getPlayArea();

        if (area == 0 && sViewPager.getCurrentItem() != 0) {

            int audioId = GParams.getInstance().getAudioIndex();
            for (int i = 1; i < audioLists.size(); i++) {
                List<DevAudio> devAudios = audioLists.get(i);
                for (int j = 0; j < devAudios.size(); j++) {
                    if (audioId == devAudios.get(j).getPositon()) {
                        selectTab(i, true);
                        return;
                    }
                }
            }
        }

    }

    @Override
    public void onSwitchChanged(boolean checked) {

    }


    @Override
    public void onUploadFinished(ResBase<List<UploadResult>> resBaseList, List<File> files) {

    }


}
