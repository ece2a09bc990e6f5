/*
 * Shows a paged two-column grid of light presets for one device tree node and keeps the
 * highlighted preset in step with the device state held in GParams. Pages arrive either from the
 * presenter through onLightsLoaded or from the shared GlobalState.lightPageMap cache. Both routes
 * go through onPageLoaded, which derives each light's colors, appends the lights to the shared
 * lights list, re-runs the selection match and then lets showPage handle the final page. Tapping
 * or toggling a light calls selectLight, which records the choice in the adapter and writes color
 * and brightness packets over BLE. EvGParam events for commands 96 to 99 re-check the highlight,
 * but only after onResume has run and initView has built the adapter.
 */
package com.synevia.calbetec.views.frags;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.LightAdapter;

import butterknife.BindView;

import com.calbetec.wellness.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.WnTree;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.evbus.EvGParam;
import com.synevia.calbetec.beans.net.Light;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.acts.ActBase;
import com.synevia.calbetec.views.acts.ActLight;

import app.presenter.LightListPresenter;

import view.BaseView;
import view.LightView;

import decoration.GridSpacingDecoration;

import calbetec.util.DensityUtil;
import calbetec.util.DeviceCommands;
import calbetec.util.GlobalState;

import ble.BleManager;
import ble.PacketUtil;

import base.BaseFragment;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class FragLight extends BaseFragment<LightListPresenter> implements LightView, OnLoadMoreListener, OnItemClickListener, LightAdapter.LightListener {

    @BindView(R.id.smartbound_re)
    public RecyclerView recyclerView;
    @BindView(R.id.smartbound_re_smart)
    public SmartRefreshLayout smartLayout;
    @BindView(R.id.smartbound_re_smart_head)
    public ClassicsHeader classicsHeader;

    public LightAdapter adapter;
    public GridSpacingDecoration itemDecoration;
    /**
     * Backing list handed to the adapter in initView; updateSelection walks this list and uses its
     * indexes as adapter positions.
     */
    public List<Light> lights = new ArrayList<>();
    public View emptyView;
    public WnTree wnTree;
    public boolean inLightActivity;
    public boolean resumed;
    /**
     * Set only by showPage when a page reports it is the last; once set, loadData stops asking the
     * presenter and replays showPage on it instead.
     */
    public PageList lastPage;
    /**
     * Number of the highest page appended so far, 0 before any; the next request or cache lookup
     * is for pageNum + 1.
     */
    public int pageNum;
    /**
     * Node id used for requests and cache keys, resolved in loadData; stays -1 until the first
     * load.
     */
    public int treeId = -1;
    /**
     * Blocks overlapping loads; cleared by a response, a cache hit or onPause.
     */
    public boolean loading;

    public void setWnTree(WnTree wnTree) {
        this.wnTree = wnTree;
    }

    /**
     * Does nothing while a load is in flight or before setWnTree has supplied a node.
     */
    public final void loadData() {
        if (loading) {
            return;
        }

        if (wnTree == null) {
            return;
        }

        loading = true;
        // A node whose own id is -1 falls back to its parent's id, e.g. id -1 with parent 12 gives
        // treeId 12.
        treeId = (wnTree.getId() == -1 ? wnTree.getParentId() : wnTree.getId());

        // pages already loaded are cached by "treeId-pageNum"
        String key = treeId + "-" + (pageNum + 1);
        // With treeId 12 and pageNum 0 the key is "12-1"; a hit is applied at once without a
        // request, and pageNum takes that page's own number.
        if (GlobalState.lightPageMap.containsKey(key)) {
            loading = false;
            // No response will follow a cache hit, so the load-more footer has to be stopped here.
            smartLayout.finishLoadMore();

            PageList<Light> lightsPageList = GlobalState.lightPageMap.get(key);
            pageNum = lightsPageList.getPageNum();
            onPageLoaded(lightsPageList);
            return;
        }

        // Once the last page is known, no further request is made and showPage only re-applies the
        // end-of-list state.
        if (lastPage == null) {
            presenter.loadLights(pageNum + 1, treeId);
        } else {
            showPage(lastPage);
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        selectLight(position);
    }

    /**
     * The loading flag and spinner are cleared before the result check, so a failed response still
     * lets the next load-more retry.
     */
    @Override
    public void onLightsLoaded(ResBase<PageList<Light>> pageListResBase) {
        loading = false;
        smartLayout.finishLoadMore(true);

        if (!((ActBase) getActivity()).isResOk(pageListResBase)) {
            return;
        }

        // Only a page numbered above pageNum is applied, so a second response for page 2 when
        // pageNum is already 2 is dropped rather than appending its items twice.
        if (pageListResBase.getData() != null && pageListResBase.getData().getPageNum() > pageNum) {
            onPageLoaded(pageListResBase.getData());
            // The applied page is cached under "treeId-pageNum" so a later loadData for the same
            // node and page can skip the request.
            GlobalState.lightPageMap.put(treeId + "-" + pageListResBase.getData().getPageNum(), pageListResBase.getData());
            pageNum = pageListResBase.getData().getPageNum();
        }

    }

    @Override
    public void onBrightnessChanged(LightAdapter adapter, int position, int seekBarPase, int brightValue) {
        // The value sent is the brightnessUse stored on the item; it is posted as BRIGHTSELECT and
        // written as the single payload byte of a 0x61 packet.
        int brightness = adapter.getItem(position).getBrightnessUse();

        EventBus.getDefault().post(new EvEn(ENEVBUS.BRIGHTSELECT, Integer.valueOf(brightness)));
        BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 0x61, new byte[]{(byte) brightness}));
    }

    @Override
    public void onLightToggled(LightAdapter adapter, int position, Light light) {
        selectLight(position);
    }

    @Subscribe
    public void evBus_GParam(EvGParam ev) {

        // Events are ignored until onResume has set resumed and initView has created the adapter.
        if (!resumed || adapter == null)
            return;

        switch (ev.getCmd()) {
            // With the light switch on, the highlight is re-matched; with it off, any highlighted
            // row is cleared and redrawn.
            case 96: {
                if (GParams.getInstance().isLightSwitch()) {
                    updateSelection();
                    break;
                }
                // turn off dev light switch will cancel light selected status
                int last = adapter.getSelectedPosition();
                if (last != -1) {
                    adapter.setSelectedPosition(-1);
                    adapter.notifyItemChanged(last);
                }
                break;
            }
            // Copies the global brightness onto the highlighted item only, leaving the others at
            // their own values.
            case 97: {
                // update device color brightness
                int last = adapter.getSelectedPosition();
                if (last != -1) {
                    adapter.getItem(last).setBrightnessUse(GParams.getInstance().getBright());
                    adapter.notifyItemChanged(last);
                }
                break;
            }
            case 98:
            case 99: {
                // Shows the player first, because updateSelection does nothing inside ActLight
                // while the player is hidden.
                if (inLightActivity) {
                    ((ActLight) getActivity()).setPlayerShown(true);
                }
                int last = adapter.getSelectedPosition();

                // the device color or mode no longer matches the selected light: remove the selected status
                if (last != -1) {
                    // Clears the highlight when the selected light's device color or mode differs
                    // from GParams, before updateSelection looks for a new match.
                    Light light = adapter.getItem(last);
                    if (light.getDevColor() != GParams.getInstance().getColor() || light.getLightMode() != GParams.getInstance().getLightMode()) {
                        adapter.setSelectedPosition(-1);
                        adapter.notifyItemChanged(last);
                    }
                }

                if (inLightActivity) {
                    ((ActLight) getActivity()).resetLightSettings();
                }

                // update color background - may select or not
                updateSelection();

                break;
            }
            default:
                break;
        }
    }

    /**
     * Picks the first light whose device color and mode equal those in GParams, but only while the
     * light switch is on, and gives it the global brightness; otherwise target stays -1, which
     * clears any highlight.
     */
    public final void updateSelection() {
        if (adapter == null)
            return;

        if (inLightActivity && !((ActLight) getActivity()).isPlayerShown()) {
            return;
        }

        int target = -1;
        int color = GParams.getInstance().getColor();

        for (int i = 0; i < lights.size(); i++) {
            Light light = lights.get(i);
            if (color == light.getDevColor()) {
                if (light.getLightMode() == GParams.getInstance().getLightMode()) {
                    if (GParams.getInstance().isLightSwitch()) {
                        target = i;
                        light.setBrightnessUse(GParams.getInstance().getBright());
                        break;
                    }
                }
            }
        }

        // The previous row is redrawn only when the target changed; the target row is always
        // redrawn so a brightness copied in the loop shows up.
        int last = adapter.getSelectedPosition();
        if (target != last) {
            adapter.setSelectedPosition(target);
            adapter.notifyItemChanged(last);
        }
        adapter.notifyItemChanged(target);

    }

    /**
     * Builds a light's gradient end color: value raised to 1, hue turned 20 degrees with
     * wraparound, saturation halved and value lowered by 0.1; pure red (hue 0, saturation 1)
     * becomes hue 20, saturation 0.5, value 0.9.
     */
    public final int getGradientEnd(int c) {
        float[] hsv = new float[3];
        Color.colorToHSV(c, hsv);
        hsv[2] = 1;
        int baseColorMax = Color.HSVToColor(hsv);

        float[] hsv1 = new float[3];
        Color.colorToHSV(baseColorMax, hsv1);
        float temp = hsv1[0] + 20;
        // Wraps hues past 360, e.g. 350 + 20 = 370 becomes 10.
        hsv1[0] = temp > 360 ? (temp - 360) : temp;
        hsv1[1] = hsv1[1] * 0.5f;
        hsv1[2] = hsv1[2] - 0.1f;
        hsv1[2] = hsv1[2] < 0 ? 0 : hsv1[2];
        int baseColorMin = Color.HSVToColor(hsv1);

        return baseColorMin;
    }

    /**
     * Highlights the tapped row and redraws both the old and new rows, then sends the light to the
     * device; a COLORSELECT event is posted only while ActLight is in color-select mode.
     */
    public final void selectLight(int position) {
        int last = adapter.getSelectedPosition();
        if (last != position) {
            adapter.setSelectedPosition(position);
            adapter.notifyItemChanged(position);
            adapter.notifyItemChanged(last);
        }

        Light light = adapter.getItem(position);
        int color = light.getDevColor();

        // A light with a nonzero color temperature stores its RGB as custom channels in GParams
        // and zeroes color, so the packets below carry 0,0,0 plus the temperature byte.
        if (light.getColorTemperature() != 0) {
            GParams.getInstance().setCustom_r((byte) Color.red(color));
            GParams.getInstance().setCustom_g((byte) Color.green(color));
            GParams.getInstance().setCustom_b((byte) Color.blue(color));
            color = 0;
        }

        // Mode 0 sends a 0x63 packet, mode 2 sends a 0x62 packet, and any other mode sends no
        // color packet; the 0x61 brightness packet at the end is sent for every light.
        if (light.getLightMode() == 0) {
            BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 0x63, new byte[]{(byte) 0xFF, (byte) Color.red(color),
                    (byte) Color.green(color), (byte) Color.blue(color), (byte) light.getColorTemperature()}));
        } else if (light.getLightMode() == 2) {
            BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 0x62, new byte[]{2, 1, (byte) Color.red(color),
                    (byte) Color.green(color), (byte) Color.blue(color), (byte) light.getColorTemperature(), 0, 0, 0, 0, 0, 0, 0, 0}));
        }

        if (getActivity() instanceof ActLight && ((ActLight) getActivity()).isSelectColor())
            EventBus.getDefault().post(new EvEn(ENEVBUS.COLORSELECT, light));

        BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 0x61, new byte[]{(byte) light.getBrightnessUse()}));
    }

    @Override
    public void initView() {

        // Pull-to-refresh is disabled, so new pages come only from load-more through onLoadMore.
        classicsHeader.setFinishDuration(0);
        smartLayout.setEnableRefresh(false);
        smartLayout.setOnLoadMoreListener(this);

        // Recorded once here; every cast to ActLight elsewhere in this class is guarded by this
        // flag or by an instanceof check.
        inLightActivity = getActivity() instanceof ActLight;
        recyclerView.setItemAnimator(null);
        adapter = new LightAdapter(R.layout.item_light, lights);
        adapter.setMinLevel(DeviceCommands.isMonaSpeakerVariant()? 0 : getContext().getResources().getInteger(R.integer.seek_min_bright_value));
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_loading_marbot40dp, null);
        // onResume shows the empty view and onPause hides it again.
        emptyView.setVisibility(View.INVISIBLE);
        // The grid is set up after layout because the width is 0 before then; each of the two
        // columns gets (width - 4 * space) / 2, e.g. 1080 px with space 48 px gives 444 px.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                final int reWidth = recyclerView.getWidth();
                final int space = DensityUtil.dp2px(getContext(), 16);
                itemDecoration = new GridSpacingDecoration(space, 2);
                adapter.setListener(FragLight.this);
                adapter.setItemWidth((reWidth - 4 * space) / 2);
                adapter.setOnItemClickListener(FragLight.this);

                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                recyclerView.addItemDecoration(itemDecoration);
                recyclerView.setAdapter(adapter);

                adapter.setEmptyView(emptyView);
            }
        });


    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_plans;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag lets the next resume or scroll start a new load even if a response
        // never arrived.
        loading = false;
        emptyView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        emptyView.setVisibility(View.VISIBLE);

        // Before any page has loaded (pageNum 0) a load starts; after that, the highlight is
        // re-matched against GParams and the stored last-page state is applied again.
        if (pageNum == 0) {
            loadData();
        } else {
            updateSelection();

            showPage(lastPage);
        }
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        loadData();
    }

    /**
     * Acts only on the final page: it stores the page, turns off load-more, and then shows either
     * the empty message for a first page with no items or a back-to-top footer.
     */
    public final void showPage(PageList pageList) {

        if (pageList == null) {
            return;
        }

        if (pageList.isLastPage()) {
            lastPage = pageList;
            smartLayout.setEnableLoadMore(false);

            if (pageList.isFirstPage() && pageList.getList().isEmpty()) {
                emptyView.findViewById(R.id.loading_mag40dp_loading).setVisibility(View.GONE);
                emptyView.findViewById(R.id.loading_mag40dp_empty_par).setVisibility(View.VISIBLE);

            } else {
                // add the back-to-top footer only once
                if (adapter.getFooterLayoutCount() == 0) {
                    View root = LayoutInflater.from(getContext()).inflate(R.layout.foot_end_160dp, null);
                    final TextView tv = root.findViewById(R.id.foot_end_160dp_tv);
                    tv.setText(R.string.backtotop);
                    adapter.addFooterView(root, -1, android.widget.LinearLayout.VERTICAL);
                    root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recyclerView.scrollToPosition(0);
                        }
                    });
                }
            }
        }
    }

    /**
     * Prepares each light before it is shown: brightnessUse is reset to the stored brightness, and
     * the JSON integer arrays in color and phoneColor become devColor and the gradient start and
     * end.
     */
    public final void onPageLoaded(PageList<Light> pageList) {

        List<Light> lightList = pageList.getList();

        int selectedColor = GParams.getInstance().getColor();
        for (Light light : lightList) {

            light.setBrightnessUse(light.getBrightness());

            // With no phone color, the device color is used for it, so the gradient still has a
            // source.
            if (TextUtils.isEmpty(light.getPhoneColor())) {
                light.setPhoneColor(light.getColor());
            }

            Integer[] col = json.JsonUtil.fromJson(light.getColor(), new reflect.TypeToken<Integer[]>() {
            });
            // A parsed value such as [255,128,0] gives Color.rgb(255,128,0); arrays shorter than
            // three, or values that do not parse, leave devColor unset.
            if (col != null && col.length >= 3) {
                light.setDevColor(Color.rgb(col[0], col[1], col[2]));
            }

            col = json.JsonUtil.fromJson(light.getPhoneColor(), new reflect.TypeToken<Integer[]>() {
            });
            if (col != null && col.length >= 3) {
                int color = Color.rgb(col[0], col[1], col[2]);

                int end_color = getGradientEnd(color);
                light.setColorStart(color);
                light.setColorEnd(end_color);

                // A light that already matches the device's current color and mode shows the
                // global brightness instead of its stored one.
                if (selectedColor == light.getDevColor()) {
                    if (light.getLightMode() == GParams.getInstance().getLightMode()) {
                        light.setBrightnessUse(GParams.getInstance().getBright());
                    }
                }
            }
        }

        // The lights are appended first so that updateSelection can match them, and showPage runs
        // last so a final page can close paging.
        adapter.addData(lightList);
        updateSelection();

        showPage(pageList);
    }

    @Override
    public LightListPresenter createPresenter() {
        return new LightListPresenter(this);
    }

}
