/*
 * Hosts a horizontal carousel of category tabs above a ViewPager2 of fragments, keeping the
 * centered carousel item, the pager page, the title and the background image in step. After the
 * RecyclerView is measured, init builds parallel lists of tab items, background icons and
 * fragments. It drops the offline tab when the device check fails and rotates the list so the
 * requested tab comes first. Scroll callbacks track the centered child in currentPosition and push
 * it to the adapter selection, pager and title once scrolling goes idle, while taps apply a
 * position directly. App bar collapse fades and shrinks the carousel, and playerPresenter is
 * refreshed on resume and released on destroy.
 */
package com.synevia.calbetec.views.acts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import adapter.TypedFragmentAdapter;
import adapter.MaxItemAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import decoration.SpaceItemDecoration;

import com.google.android.material.appbar.AppBarLayout;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.MaxItem;
import com.synevia.calbetec.beans.net.WhiteNoise;
import com.synevia.calbetec.views.frags.FragFavUnion;
import com.synevia.calbetec.views.frags.FragOfflineWn;
import com.synevia.calbetec.views.frags.FragTreeWn;
import com.synevia.calbetec.views.myviews.rubish.LooperLinearLayoutManager;

import app.presenter.GenericPresenter;

import java.util.ArrayList;
import java.util.List;

import calbetec.util.DensityUtil;
import calbetec.util.DeviceCommands;
import calbetec.util.GlobalState;
import calbetec.util.Logger;

import app.mivofen.MivoFenView;

import app.popup.PlayerVolumePopup;

import androidx.recyclerview.widget.LinearSnapHelper;

import view.BaseView;

/**
 * Receives carousel taps through OnItemClickListener; the noise-removed callback is implemented
 * empty.
 */
public class ActMax extends ActBase implements OnItemClickListener, PlayerVolumePopup.NoiseRemoveListener {
    @BindView(R.id.act_max_re)
    public RecyclerView re;
    @BindView(R.id.act_max_vp)
    public ViewPager2 viewPager;
    @BindView(R.id.gplayer_par)
    public View vGplayer;
    @BindView(R.id.act_max_title)
    public TextView tvTitle;
    @BindView(R.id.act_max_appbar)
    public AppBarLayout appBarLayout;
    @BindView(R.id.act_max_bg_img)
    public ImageView imgBg;

    /**
     * Created at the start of init; isFullScreen, onSwipeStateChanged, onResume and onDestroy all
     * dereference it, so they assume init has run.
     */
    public MivoFenView playerPresenter;
    public LooperLinearLayoutManager layoutManager;
    public boolean firstLoad = true;
    /**
     * Set when a user drag starts, so that the settling phase following that drag is not mistaken
     * for a programmatic scroll.
     */
    public boolean dragging;
    /**
     * Set when settling starts without a preceding drag, such as after smoothScrollToPosition, so
     * the idle handler applies currentPosition.
     */
    public boolean pendingScroll;
    /**
     * Adapter position of the child under the horizontal center, written in onScrolled and applied
     * to selection, pager and title on idle.
     */
    public int currentPosition;
    public MaxItemAdapter itemAdapter;
    public TypedFragmentAdapter pagerAdapter;
    /**
     * Tab entries in display order after rotation; the carousel, the pager fragments and the
     * background lookup all index into this one list.
     */
    public List<PageEntry> items=new ArrayList<>();

    @OnClick({R.id.act_max_back, R.id.act_max_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_max_back:
                finish();
                break;
            case R.id.act_max_search:
                startActivity(new Intent(this,ActSearch.class));
                break;
        }
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_max;
    }

    @Override
    public boolean usesStatusBarPadding() {
        return true;
    }

    @Override
    public int getPaddingViewId() {
        return R.id.titlebar_root;
    }

    @Override
    public GenericPresenter createPresenter() {
        return  new GenericPresenter<>(this);
    }
    /**
     * The bounds check leaves the title unchanged for an out-of-range index; itemAdapter must
     * already exist, which holds because it is only called after the adapter is created.
     */
    public final void updateTitle(int index) {
        if (index >= 0 && index < itemAdapter.getData().size()) {
            tvTitle.setText(itemAdapter.getItem(index).getTitle());
        }
    }

    @Override
    public void init() {
        playerPresenter = new MivoFenView(this, vGplayer);
        playerPresenter.setPlayListener(this);
        // Deferred until after layout so re.getWidth() is nonzero for the item width calculation.
        re.post(new Runnable() {
            @Override
            public void run() {
                // Icons are matched to tabs by index, so this list must have the same order and
                // length as listPager after the offline adjustment.
                List<Integer> listIcon = new ArrayList<>();
                listIcon.add(R.mipmap.bg_planlabel_sleep);
                listIcon.add(R.mipmap.bg_planlabel_diy);
                listIcon.add(R.mipmap.bg_planlabel_relax);
                listIcon.add(R.mipmap.bg_planlabel_meditation);
                listIcon.add(R.mipmap.bg_planlabel_subject);

                // The requested tab index refers to the full five-tab order, with 0 as the
                // default.
                int targetIdx = getIntent().getIntExtra("INTENT_ACTMIX_BIGTYPE", 0);
                int halfWith = re.getWidth() / 12;

                List<MaxItem> listPager = new ArrayList<>();
                listPager.add(new MaxItem(getString(R.string.presets), R.drawable.svg_presets));
                listPager.add(new MaxItem(getString(R.string.diy_mix), R.drawable.svg_wn));
                listPager.add(new MaxItem(getString(R.string.favorites), R.drawable.svg_favo));
                boolean showOffline = DeviceCommands.isCurrentOminiOrMonaType();
                if (showOffline) {
                    listPager.add(new MaxItem(getString(R.string.offlinesounds), R.drawable.svg_exclusive));
                } else {
                    // Removing index 3 drops the offline tab's icon so four icons line up with
                    // four tabs; a request for the last tab (4) moves to its new index 3.
                    listIcon.remove(3);
                    if (targetIdx == 4) {
                        targetIdx = 3;
                    }
                }
                listPager.add(new MaxItem(getString(R.string.zhuanti), R.drawable.svg_zhuanti));

                // A missing extra gives -1, which is passed on to the fragment unchanged.
                int jumpId = getIntent().getIntExtra("INTENT_WNTYPE_ID", -1);
                Fragment fragWn = new FragTreeWn();
                Bundle bundleWn = new Bundle();
                bundleWn.putInt("INTENT_JUMP_ID", jumpId);
                bundleWn.putInt("INTENT_TREEFRAGTYPE", 1);
                fragWn.setArguments(bundleWn);

                int jumpIdPl = getIntent().getIntExtra("INTENT_PLTYPE_ID", -1);
                Fragment fragPl = new FragTreeWn();
                Bundle bundlePl = new Bundle();
                bundlePl.putInt("INTENT_JUMP_ID", jumpIdPl);
                bundlePl.putInt("INTENT_TREEFRAGTYPE", 0);
                fragPl.setArguments(bundlePl);

                Fragment fragSub = new FragTreeWn();
                Bundle bundleSub = new Bundle();
                bundleSub.putInt("INTENT_TREEFRAGTYPE", 4);
                fragSub.setArguments(bundleSub);

                // Order must match listPager: presets gets the type 0 fragment, DIY mix the type 1
                // fragment, and the offline fragment is included only when its tab is.
                List<Fragment> listFrag = new ArrayList<>();
                listFrag.add(fragPl);
                listFrag.add(fragWn);
                listFrag.add(new FragFavUnion());
                if (showOffline) {
                    listFrag.add(new FragOfflineWn());
                }
                listFrag.add(fragSub);

                // Icons, items and fragments are zipped by index into one entry per tab.
                List<PageEntry> listEntry = new ArrayList<>();
                for (int i = 0; i < listPager.size(); i++) {
                    PageEntry entry = new PageEntry();
                    entry.item = listPager.get(i);
                    entry.iconRes = listIcon.get(i);
                    entry.fragment = listFrag.get(i);
                    listEntry.add(entry);
                }
                // Requested tab first, then the following tabs, then the preceding ones
                if (targetIdx != 0) {
                    // Example: with five tabs and targetIdx 2 the order becomes 2, 3, 4, 0, 1, so
                    // display position 0 always holds the requested tab.
                    items.add(listEntry.get(targetIdx));
                    for (int i = 0; i < listEntry.size(); i++) {
                        if (i > targetIdx) {
                            items.add(listEntry.get(i));
                        }
                    }
                    for (int i = 0; i < listEntry.size(); i++) {
                        if (i < targetIdx) {
                            items.add(listEntry.get(i));
                        }
                    }
                } else {
                    items.clear();
                    items.addAll(listEntry);
                }
                // The background starts from entry 0, which is the requested tab after rotation.
                imgBg.setImageResource(items.get(0).iconRes);

                // Pager swiping is disabled so pages change only through the carousel or taps.
                viewPager.setUserInputEnabled(false);
                viewPager.setOffscreenPageLimit(1);
                // The same 16dp spacing feeds both the decoration and the item width formula
                // below.
                int spacing = DensityUtil.dp2px(ActMax.this, 16);
                SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(spacing, true);
                spaceItemDecoration.setIncludeEdge(true);
                re.setItemAnimator(null);
                re.setNestedScrollingEnabled(false);
                layoutManager = new LooperLinearLayoutManager(ActMax.this, RecyclerView.HORIZONTAL, false);
                re.setLayoutManager(layoutManager);
                re.addItemDecoration(spaceItemDecoration);

                // Three items across with four gaps; for a width of 1080px and spacing of 48px
                // this gives (1080 - 192) / 3 = 296px.
                int itemWidth = (re.getWidth() - (spacing * 4)) / 3;
                List<MaxItem> listItems = new ArrayList<>();
                for (PageEntry entry : items) {
                    listItems.add(entry.item);
                }
                itemAdapter = new MaxItemAdapter(R.layout.item_max, itemWidth, listItems);
                re.setAdapter(itemAdapter);
                itemAdapter.setOnItemClickListener(ActMax.this);

                // Snapping settles the nearest item at the center, which is the child the center
                // test in onScrolled then picks.
                LinearSnapHelper snapHelper = new LinearSnapHelper();
                snapHelper.attachToRecyclerView(re);
                updateTitle(0);

                re.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            dragging = true;
                        } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                            // A drag's settle is consumed here; on idle the change still applies
                            // if currentPosition differs from the adapter selection.
                            if (dragging) {
                                dragging = false;
                                return;
                            }
                            pendingScroll = true;
                        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (pendingScroll || currentPosition != itemAdapter.getSelectedIndex()) {
                                pendingScroll = false;
                                // Also reveals the carousel early if the initial scroll finishes
                                // before the delayed reveal.
                                if (recyclerView.getVisibility() == View.INVISIBLE) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                                // The selection already matches, so the pager and title are left
                                // alone.
                                if (itemAdapter.getSelectedIndex() == currentPosition) {
                                    Logger.logMessage("调试0308 相等 返回");
                                    return;
                                }
                                // Selection, pager page and title are updated together from the
                                // same position so all three stay aligned.
                                itemAdapter.setSelectedIndex(currentPosition);
                                Logger.logMessage("调试0308 vpset:" + currentPosition);
                                viewPager.setCurrentItem(currentPosition);
                                updateTitle(currentPosition);
                            }
                        }
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        // Highlight the child under the horizontal center and remember its position
                        for (int i = 0; i < layoutManager.getChildCount(); i++) {
                            View child = layoutManager.getChildAt(i);
                            TextView tvTitle = child.findViewById(R.id.item_max_tv);
                            // A child counts as centered when its center lies within half its own
                            // width of the parent's center, for example within 148px for a 296px
                            // item.
                            int centerX = layoutManager.getWidth() / 2;
                            float viewCenterX = child.getX() + child.getWidth() / 2;
                            if (Math.abs(centerX - viewCenterX) < child.getWidth() / 2) {
                                currentPosition = layoutManager.getPosition(child);
                                child.setScaleX(1.0f);
                                child.setScaleY(1.0f);
                                child.setAlpha(1.0f);
                                tvTitle.getPaint().setFakeBoldText(true);
                                // The centered item rises by 10% of the item width and the others
                                // drop by the same amount; for 296px that is -29.6px versus
                                // +29.6px.
                                child.setTranslationY(-itemWidth * 0.1f);
                            } else {
                                child.setScaleX(0.8f);
                                child.setScaleY(0.8f);
                                child.setAlpha(0.6f);
                                child.setTranslationY(itemWidth * 0.1f);
                                tvTitle.getPaint().setFakeBoldText(false);
                            }
                        }
                    }
                });

                appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        int totalScrollRange = appBarLayout.getTotalScrollRange();
                        // A zero range means the bar cannot collapse; returning here also avoids
                        // dividing by zero.
                        if (totalScrollRange == 0) {
                            return;
                        }
                        // f runs from 1 when expanded to 0 when collapsed, and the title alpha is
                        // its inverse. Example: an offset of -150 over a range of 300 gives f 0.5,
                        // title alpha 0.5, carousel alpha 0 because 0.5 - 0.7 is clamped, and
                        // scale 0.5.
                        float f = 1.0f - Math.abs(1.0f * verticalOffset * 1.0f / totalScrollRange);
                        float alpha = 1.0f - f;
                        tvTitle.setAlpha(alpha);
                        if (f >= 1f) {
                            re.setAlpha(1f);
                        } else {
                            float rvAlpha = f - 0.7f;
                            if (rvAlpha < 0f) {
                                rvAlpha = 0f;
                            }
                            re.setAlpha(rvAlpha);
                        }
                        re.setScaleX(f);
                        re.setScaleY(f);
                    }
                });

                // Hidden while the initial scroll and pager setup run, then shown 300ms later or
                // on the first idle state.
                re.setVisibility(View.INVISIBLE);
                // Posted again so the layout manager has laid out children before it is asked to
                // scroll.
                re.post(new Runnable() {
                    @Override
                    public void run() {
                        // Near-instant scroll to the first item, then restore the normal speed
                        layoutManager.setScrollSpeed(0.00001F);
                        re.smoothScrollToPosition(0);
                        // Normal speed is restored right after starting the scroll, so later taps
                        // and snaps animate visibly.
                        layoutManager.setScrollSpeed(4);
                        List<Fragment> listFrag = new ArrayList<>();
                        for (PageEntry entry : items) {
                            listFrag.add(entry.fragment);
                        }
                        // The pager is built from items in rotated order, so pager page i shows
                        // the fragment for carousel item i.
                        pagerAdapter = new TypedFragmentAdapter(getSupportFragmentManager(), getLifecycle());
                        pagerAdapter.setFragments(listFrag);
                        viewPager.setAdapter(pagerAdapter);
                        // Selecting 0 here matches the title and background already taken from
                        // entry 0.
                        itemAdapter.setSelectedIndex(0);
                        viewPager.setCurrentItem(0);

                        re.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                re.setVisibility(View.VISIBLE);
                            }
                        }, 300);
                    }
                });
            }
        });

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The modulo keeps the lookup inside items for any position the pager reports.
                imgBg.setImageResource(items.get(position % items.size()).iconRes);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public boolean isFullScreen() {
        // Reports full screen while the player's dialog is open.
        return playerPresenter.isDialogOpen();
    }

    @Override
    public void onSwipeStateChanged(boolean swiping) {
        // Any swipe state change, whether starting or stopping, triggers the same player refresh.
        playerPresenter.refreshWithAudio(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        playerPresenter.refreshPlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerPresenter.unregisterBus();
        // Empties the shared GlobalState.whiteNoiseList on leaving, so other screens find it empty
        // afterwards.
        GlobalState.whiteNoiseList.clear();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Taps apply selection, page and title at once. The following smooth scroll settles
        // without a drag, and idle then returns early unless snapping centers a different item.
        itemAdapter.setSelectedIndex(position);
        re.smoothScrollToPosition(position);
        Logger.logMessage("调试0308 点击item：" + position);
        viewPager.setCurrentItem(position);
        updateTitle(position);
    }

    /**
     * Groups a tab's carousel item, background icon and fragment so rotation reorders all three
     * together.
     */
    public class PageEntry {
        public MaxItem item;
        public int iconRes;
        public Fragment fragment;
    }

    @Override
    public void onNoiseRemoved(boolean changed, int downloadType, WhiteNoise noise) {

    }
}
