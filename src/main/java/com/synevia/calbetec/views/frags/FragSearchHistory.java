/*
 * Shows past search keywords, stored as a JSON string array in preferences under his_search_kw,
 * and lets the user reuse a keyword, delete one or clear all. initView parses the stored list into
 * history and builds the adapter from it. After each adapter removal or reorder, history is
 * written back to preferences. The adapter's showDelete flag sets the mode: in delete mode a tap
 * removes a keyword, otherwise the keyword goes to the HistoryClickListener.
 * updateClearAllVisibility keeps the trash icon and the clear-all bar in step with that flag.
 */
package com.synevia.calbetec.views.frags;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SearchHistoryAdapter;

import base.BaseFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calbetec.wellness.R;

import dialog.DialogFactory;

import app.mivofen.BottomPopupFragment;

import reflect.TypeToken;
import json.JsonUtil;

import app.presenter.BasePresenter;

import calbetec.util.PrefsUtil;

import view.BaseView;

import java.util.ArrayList;
import java.util.List;

public class FragSearchHistory extends BaseFragment implements OnItemClickListener {


    @BindView(R.id.frag_searchhistory_re)
    public RecyclerView re;
    @BindView(R.id.frag_searchhistory_del)
    public ImageView imgRubish;
    @BindView(R.id.frag_searchhistory_clearall_par)
    public View vClearAllPar;
    public SearchHistoryAdapter adapter;
    /**
     * Keywords parsed in initView; this list is what gets serialised back to his_search_kw.
     */
    public List<String> history;
    /**
     * Receives a keyword when a row is tapped outside delete mode; onItemClick calls it without a
     * null check.
     */
    public HistoryClickListener listener;


    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    @Override
    public BaseView getBaseView() {
        return null;
    }


    @Override
    public void initView() {
        // An empty JSON array is the default when nothing has been saved yet.
        String json = (String) PrefsUtil.getPref(this.getContext(), "his_search_kw", "[]");
        history = JsonUtil.fromJson(json, new TypeToken<List<String>>() {
        });
        re.setLayoutManager(new LinearLayoutManager(this.getContext(), RecyclerView.VERTICAL, false));
        adapter = new SearchHistoryAdapter(R.layout.item_his_search, history);
        adapter.setOnItemClickListener(this);
        re.setAdapter(adapter);
        View footView = LayoutInflater.from(getContext()).inflate(R.layout.lay_foot_tabhome_whitenoise_end, null);
        adapter.addFooterView(footView, -1, android.widget.LinearLayout.VERTICAL);
        // The trash icon shows only when there is something to delete.
        imgRubish.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
    }


    @Override
    public int getLayoutId() {
        return R.layout.frag_searchhistory;
    }


    @OnClick
    public void onClick(View v) {
        // Clear-all asks for confirmation and returns. The trash and cancel buttons fall through
        // to toggle delete mode. The search-bar area toggles only under the condition below; any
        // other id is ignored.
        switch (v.getId()) {
            case R.id.frag_searchhistory_clearall:
                DialogFactory.showConfirm(getContext(), getString(R.string.delall_hist_msg), new DialogFactory.DialogCallback() {
                    @Override
                    public void onResult(BottomPopupFragment f, boolean confirmed) {
                        f.dismissAllowingStateLoss();
                        if (confirmed) {
                            // On confirm the adapter gets a new empty list, delete mode ends, the
                            // icons are updated and the stored value is reset to an empty array.
                            getAdapter(FragSearchHistory.this).setList(new ArrayList<String>());
                            getAdapter(FragSearchHistory.this).setShowDelete(false);
                            updateClearAllState(FragSearchHistory.this);
                            PrefsUtil.putPref(FragSearchHistory.this.getContext(), "his_search_kw", "[]");
                        }
                    }
                });
                return;
            case R.id.frag_searchhistory_del:
            case R.id.frag_searchhistory_cancel:
                break;
            case R.id.frag_searchhistory_sh_par:
                // This area only switches delete mode on, and only when there are keywords; a tap
                // while delete mode is already on is ignored.
                if (!adapter.isShowDelete() && !history.isEmpty())
                    break;
                return;
            default:
                return;
        }

        // Flips delete mode: for example, the trash tap turns it on and cancel turns it off again.
        adapter.setShowDelete(!adapter.isShowDelete());
        updateClearAllVisibility();
    }


    /**
     * In delete mode the trash icon hides and the clear-all bar shows; otherwise the bar hides and
     * the icon follows whether history has entries.
     */
    public final void updateClearAllVisibility() {
        if (adapter.isShowDelete()) {
            imgRubish.setVisibility(View.GONE);
            vClearAllPar.setVisibility(View.VISIBLE);
        } else {
            imgRubish.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
            vClearAllPar.setVisibility(View.GONE);
        }
    }


    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        String data = FragSearchHistory.this.adapter.getItem(position);
        // In delete mode a tap removes that keyword and saves the list. Once the list is empty,
        // delete mode ends and the icons are refreshed.
        if (FragSearchHistory.getAdapter(FragSearchHistory.this).isShowDelete()) {
            FragSearchHistory.getAdapter(FragSearchHistory.this).remove(data);
            PrefsUtil.putPref(getContext(), "his_search_kw", JsonUtil.toJson(history));
            if (history.isEmpty()) {
                FragSearchHistory.getAdapter(FragSearchHistory.this).setShowDelete(false);
                updateClearAllState(FragSearchHistory.this);
            }
            return;
        }
        // Move the picked keyword to the top of the history
        if (position != 0) {
            FragSearchHistory.getAdapter(FragSearchHistory.this).removeAt(position);
            FragSearchHistory.getAdapter(FragSearchHistory.this).addData(0, data);
            PrefsUtil.putPref(getContext(), "his_search_kw", JsonUtil.toJson(history));
        }

        // Called after any reorder; a tap on the first row saves nothing because the order is
        // unchanged.
        listener.onHistoryClick(data);
    }


    /**
     * Static helpers that the anonymous dialog callback uses to reach the fragment's adapter and
     * its visibility update.
     */
    public static void updateClearAllState(FragSearchHistory fragSearchHistory) {
        fragSearchHistory.updateClearAllVisibility();
    }


    public static SearchHistoryAdapter getAdapter(FragSearchHistory fragSearchHistory) {
        return fragSearchHistory.adapter;
    }


    public void setListener(HistoryClickListener listener) {
        this.listener = listener;
    }


    public interface HistoryClickListener {
        void onHistoryClick(String keyWord);
    }
}
