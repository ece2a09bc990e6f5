/*
 * Shows a paged list of announcements that grows only through load-more, with pull-to-refresh off.
 * init and onLoadMore pass the last received pageList to the presenter. onAnnouncementsLoaded
 * appends each page, keeps the new pageList for the next request, and turns load-more off at the
 * last page. Tapping an item toggles its checkbox in selection mode; otherwise it fetches the
 * item's latest details, which onLatestAnnouncementLoaded shows in a dialog while marking the item
 * read.
 */
package com.synevia.calbetec.views.acts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.AnnouncementAdapter;

import app.popup.AnnouncementDialog;

import app.presenter.AnnouncementPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.calbetec.wellness.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.synevia.calbetec.beans.net.Announcement;
import com.synevia.calbetec.beans.net.LatestAnnouncement;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;

import calbetec.util.GlobalState;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;

import view.AnnouncementView;
import view.BaseView;

import java.util.ArrayList;

import ble.BleStateListener;
import com.synevia.calbetec.enums.BTSTATE;

public class ActAnnouncement extends ActBase<AnnouncementPresenter> implements OnLoadMoreListener, OnItemChildClickListener, AnnouncementView, BleStateListener {

    /**
     * Filled in, with the other bound views, by ActAnnouncement_ViewBinding.
     */
    @BindView(R.id.mynews_edit_icon)
    public ImageView imgMenu;
    @BindView(R.id.mynews_edit_all)
    public TextView tvMenu;
    @BindView(R.id.mynews_re)
    public RecyclerView reNews;
    @BindView(R.id.mynews_smart)
    public SmartRefreshLayout layoutSmart;

    @Override
    public AnnouncementPresenter createPresenter() {
        return new AnnouncementPresenter(this);
    }

    public AnnouncementAdapter adapter;
    public AnnouncementDialog announcementDialog;
    /**
     * Null until the first successful page. It is passed back to the presenter on every load so
     * the presenter can pick the next page.
     */
    public PageList pageList;

    @Override
    public int getLayoutId() {
        return R.layout.act_news;
    }

    @Override
    public BaseView createView() {
        return this;
    }

    /**
     * Reads through the adapter field rather than the parameter. Only taps on the item_new_mainpar
     * child are handled.
     */
    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (view.getId() == R.id.item_new_mainpar) {
            Announcement announcement = this.adapter.getItem(position);
            if (this.adapter.getShowCheckbox()) {
                announcement.setCheck(!announcement.isCheck());
                this.adapter.notifyItemChanged(position);
            } else {
                // The waiting indicator is cleared again in onLatestAnnouncementLoaded.
                this.showWaiting();
                presenter.loadLatestAnnouncement(announcement);
            }

        }
    }

    @Override
    public void onAnnouncementsLoaded(ResBase<PageList<Announcement>> announcements) {
        hideWaiting();
        // Runs before the success check, so the load-more footer stops even when the request
        // failed.
        layoutSmart.finishLoadMore(true);
        if (!announcements.isSuccess()) {
            showErrorToast(announcements.getMessage());
            return;
        }
        // Replaced on every success, so a response with null data sends null again on the next
        // request.
        pageList = announcements.getData();
        if (pageList != null && pageList.isLastPage()) {
            layoutSmart.setEnableLoadMore(false);
        }
        if (announcements.getData() != null && announcements.getData().getList() != null) {
            adapter.addData(announcements.getData().getList());
        }
    }

    @Override
    public void init() {
        layoutSmart.setEnableRefresh(false);
        layoutSmart.setEnableLoadMore(true);
        layoutSmart.setOnLoadMoreListener(this);
        reNews.setLayoutManager(new LinearLayoutManager(this));
        reNews.setItemAnimator(null);
        adapter = new AnnouncementAdapter(R.layout.item_new, new ArrayList<>());
        adapter.setOnItemChildClickListener(this);
        reNews.setAdapter(adapter);
        showWaiting();
        // First request, with pageList still null.
        presenter.loadAnnouncements(pageList);
    }

    @Override
    public void onLatestAnnouncementLoaded(ResBase<LatestAnnouncement> announcement, Announcement source) {
        hideWaiting();
        if (!announcement.isSuccess()) {
            showErrorToast(announcement.getMessage());
        } else {
            if (announcement.getData() == null) {
                return;
            }
            LatestAnnouncement data = announcement.getData();
            if (data == null) {
                return;
            }
            Announcement obj = data.getAnnouncement();
            if (obj != null) {
                // While a dialog is still resumed, no second one opens, and the read mark and
                // unread count below are skipped as well.
                if (announcementDialog != null && announcementDialog.isDialogResumed()) {
                    return;
                }
                announcementDialog = new AnnouncementDialog(this, obj);
                announcementDialog.setTouchable(true);
                announcementDialog.show2();
                // Only the tapped item is changed locally; indexOf finds its row so only that row
                // redraws.
                if (source.isRead() == false) {
                    source.setRead(true);
                    adapter.notifyItemChanged(adapter.getData().indexOf(source));
                }

            }
            // Stores the server's unread count in the shared GlobalState.pageIndex, even when the
            // response carries no announcement.
            GlobalState.pageIndex = data.getUnreadNum();
        }
    }

    /**
     * The binding class also routes mynews_edit_all and mynews_edit_par here, but only mynews_back
     * has an effect.
     */
    @OnClick
    public void onClick(View view) {
        if (view.getId() == R.id.mynews_back) {
            finish();
        }
    }

    /**
     * The RefreshLayout argument is ignored; paging depends on pageList alone.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout playerConfig) {
        presenter.loadAnnouncements(pageList);
    }


    @Override
    public boolean usesStatusBarPadding() {
        return true;
    }

    // The announcement list does not react to Bluetooth states.
    @Override
    public void onState(String mac, BTSTATE state) {
    }
}
