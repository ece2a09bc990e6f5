/*
 * Hosts a search screen whose frame shows either a search-history fragment or a search-result
 * fragment, chosen by showFragment from whether a keyword is given. Both paths that start a search
 * end in showFragment with the keyword: the keyboard's search action and a tap on a history entry.
 * The clear button and a back press return the frame to history while results are visible. Each
 * keyword submitted from the keyboard is saved in a JSON list in preferences, newest first, with
 * no duplicates and at most 50 entries. init must run first because it creates gPlayer, which
 * onResume, onDestroy and the fullscreen and swipe callbacks all use.
 */
package com.synevia.calbetec.views.acts;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.mivofen.MivoFenView;
import app.presenter.GenericPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.calbetec.wellness.R;
import com.synevia.calbetec.views.frags.FragSearchHistory;
import com.synevia.calbetec.views.frags.FragSearchResult;

import reflect.TypeToken;
import json.JsonUtil;

import calbetec.util.PrefsUtil;
import util.CommonUtils;

import view.BaseView;

import java.util.List;

public class ActSearch extends ActBase implements TextView.OnEditorActionListener {

    @BindView(R.id.act_search_searchet)
    public EditText etSearch;
    @BindView(R.id.act_search_clear)
    public ImageView imgClearEt;

    @BindView(R.id.gplayer_par)
    public View vGplayer;
    public MivoFenView gPlayer;

    /**
     * Clear empties the field, refocuses it and shows the keyboard, and if results were on screen
     * the frame falls back to history, so a blank field never sits above old results.
     */
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_search_back:
                handleBack();
                break;
            case R.id.act_search_clear:
                etSearch.setText("");
                etSearch.requestFocus();
                CommonUtils.toggleKeyboard(this, etSearch, true);
                if (isResultShowing()) {
                    showFragment(null);
                }
                break;
        }
    }

    /**
     * Back closes the results first, and only a second back, with history showing, finishes the
     * activity; onBackPressed routes here too.
     */
    public final void handleBack() {
        if (isResultShowing()) {
            showFragment(null);
        } else {
            finish();
        }
    }

    @Override
    public GenericPresenter createPresenter() {
        return new GenericPresenter<>(this);
    }

    @Override
    public boolean usesStatusBarPadding() {
        return true;
    }

    /**
     * True only when the frame's current fragment is a FragSearchResult that is also visible; a
     * result fragment that is present but hidden counts as not showing.
     */
    public final boolean isResultShowing() {
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.act_search_frame);
        return frag != null && frag instanceof FragSearchResult && frag.isVisible();
    }

    /**
     * An empty or null keyword blanks the field and replaces the frame with a fresh history
     * fragment. Otherwise a visible result fragment is reused through setupPager, returning before
     * any transaction is committed, or else the frame is replaced by a new result fragment holding
     * the keyword.
     */
    public final void showFragment(String kw) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (TextUtils.isEmpty(kw)) {// 显示历史搜索
            etSearch.setText("");
            FragSearchHistory fh = new FragSearchHistory();
            // A history tap hides the keyboard, puts the entry in the field and searches it
            // directly, so the history list is not reordered.
            fh.setListener(new FragSearchHistory.HistoryClickListener() {
                @Override
                public void onHistoryClick(String kw) {
                    CommonUtils.toggleKeyboard(ActSearch.this, etSearch, false);
                    etSearch.clearFocus();
                    etSearch.setText(kw);
                    doSearch(ActSearch.this, kw);
                }
            });
            ft.replace(R.id.act_search_frame, fh);
        } else {
            Fragment frag = fm.findFragmentById(R.id.act_search_frame);
            if (frag != null && frag instanceof FragSearchResult && frag.isVisible()) {
                ((FragSearchResult) frag).setupPager(kw);
                return;
            }
            FragSearchResult fsr = new FragSearchResult();
            fsr.setKeyWord(kw);
            ft.replace(R.id.act_search_frame, fsr);
        }
        // commitAllowingStateLoss lets the swap happen even after the activity's state has been
        // saved, at the cost that the change may not be restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_search;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public void init() {
        gPlayer = new MivoFenView(this, vGplayer);
        etSearch.setOnEditorActionListener(this);
        // Shows the clear icon only while the field has text; INVISIBLE keeps its layout space
        // when hidden.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String ss = s.toString();
                imgClearEt.setVisibility(TextUtils.isEmpty(ss) ? View.INVISIBLE : View.VISIBLE);
            }
        });
        // The screen always opens on the history fragment.
        showFragment(null);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        gPlayer.unregisterBus();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH: {
                // The keyword is trimmed, so input of only spaces counts as empty and shows an
                // error toast instead of searching.
                String kw = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(kw)) {
                    showErrorToast(getResources().getString(R.string.contact_empty_msg));
                } else {
                    CommonUtils.toggleKeyboard(ActSearch.this, etSearch, false);
                    etSearch.clearFocus();
                    // History is stored as a JSON array of strings, read as an empty array when
                    // nothing has been saved yet.
                    String hiskws = (String) PrefsUtil.getPref(ActSearch.this, "his_search_kw", "[]");
                    List<String> hiskws2 = JsonUtil.fromJson(hiskws, new TypeToken<List<String>>() {
                    });

                    // Example: with history [a,b,c], keyword b has idx 1 and becomes [b,a,c]; new
                    // keyword d gives [d,a,b,c]; keyword a at idx 0 leaves the list and
                    // preferences untouched.
                    int idx = hiskws2.indexOf(kw);
                    if (idx == -1) {
                        // At 50 entries the last, oldest one is dropped before the new keyword
                        // goes in front, so the list never grows past 50.
                        if (hiskws2.size() >= 50)
                            hiskws2.remove(hiskws2.size() - 1);
                        hiskws2.add(0, kw);
                        PrefsUtil.putPref(ActSearch.this, "his_search_kw", JsonUtil.toJson(hiskws2));
                    } else
                        // 已存在且不在最前面时，先删除之前的，再放到最前面
                        if (idx != 0) {
                            hiskws2.remove(idx);
                            hiskws2.add(0, kw);
                            PrefsUtil.putPref(ActSearch.this, "his_search_kw", JsonUtil.toJson(hiskws2));
                        }
                    showFragment(kw);
                }
            }
            // The search action is always consumed, even when the field was empty; any other
            // action returns false so default handling still runs.
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        gPlayer.refreshPlayback();
    }

    @Override
    public boolean isFullScreen() {
        return gPlayer.isDialogOpen();
    }

    @Override
    public void onSwipeStateChanged(boolean swipeBack) {
        gPlayer.refreshWithAudio(swipeBack);
    }

    /**
     * Static helper used by the history click listener; it only forwards the keyword to
     * showFragment.
     */
    public static void doSearch(ActSearch searchActivity, String kw) {
        searchActivity.showFragment(kw);
    }
}
