/*
 * Shows labels as tappable chips wrapped into centered rows, lets the user toggle them, and
 * submits the chosen ids. For mode 3, initView calls loadFavLabels. For modes 1 and 2, onResume
 * logs in with RegHelp's credentials if GParams holds no user, then calls loadAllLabels.
 * onFavLabelsUpdated stores the user's current labels in selectedLabels, onFavLabelsLoaded fills
 * allLabels, and renderLabels builds the rows. Each chip's tag holds its Boolean selection, and
 * labelViews stays index-aligned with allLabels, which the finish handler relies on.
 */
package com.synevia.calbetec.views.frags.users;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.InfoUser;
import com.synevia.calbetec.beans.RegHelp;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.net.FavLabel;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.frags.CallbackFragment;

import app.presenter.FavLabelPresenter;

import view.BaseView;
import view.FavLabelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import json.JsonUtil;

import calbetec.util.DensityUtil;
import calbetec.util.LocalDeviceStore;
import calbetec.util.Logger;
import calbetec.util.Md5Utils;
import calbetec.util.PrefsUtil;

import org.greenrobot.eventbus.EventBus;

public class FragLabels extends CallbackFragment<FavLabelPresenter> implements FavLabelView {

    @BindView(R.id.frag_lables_container)
    public LinearLayout vContainer;
    @BindView(R.id.frag_lables_loading)
    public View vBack, vSkip, vLoading;

    public int logreType;
    /**
     * Pixel margin on each side of every chip. spaceLeft times four is also each row's top margin.
     */
    public int spaceLeft, spaceRight;
    /**
     * Chips in the order renderLabels added them, so index i matches allLabels after its sort.
     */
    public List<View> labelViews;
    public List<FavLabel> allLabels, selectedLabels;
    /**
     * Rebuilt by renderLabels from selectedLabels; onClick compares it with the new choice to skip
     * unchanged submissions.
     */
    public String selectedIds; //已选标签的Id, 以逗号分隔

    @Override
    public int getLayoutId() {
        return R.layout.frag_labels;
    }

    @Override
    public boolean isUseBinding() {
        return true;
    }

    @Override
    public void initView() {
        allLabels = new ArrayList<>();
        selectedLabels = new ArrayList<>();
        labelViews = new ArrayList<>();
        // Defaults to 2 when the argument is missing.
        logreType = getArguments().getInt("INTENT_LOGRE", 2);

        // Mode 3 shows back and hides skip; every other mode does the reverse.
        vBack.setVisibility(logreType == 3 ?
                View.VISIBLE : View.INVISIBLE);
        vSkip.setVisibility(logreType == 3 ?
                View.INVISIBLE : View.VISIBLE);
        spaceLeft = DensityUtil.dp2px(getContext(), 4.0F);
        spaceRight = DensityUtil.dp2px(getContext(), 4.0F);
        // Only mode 3 loads here. Modes 1 and 2 load in onResume, and other modes load nothing.
        if (logreType == 3)
            presenter.loadFavLabels();
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frag_labels_skip: // 跳过本页
            case R.id.frag_labels_close:
                getActivity().finish();
                break;
            case R.id.frag_labels_finish: // 提交选择的标签
                StringBuilder selIds = new StringBuilder();
                // Builds a string such as "4,9," from chips whose tag is true, taking each id from
                // allLabels at the same index. The bounds check skips a chip that has no matching
                // label.
                for (int i = 0; i < labelViews.size(); i++) {
                    if ((Boolean) labelViews.get(i).getTag()) {
                        if (i < allLabels.size())
                        {
                            selIds.append(allLabels.get(i).getId()).append(",");
                        }

                    }
                }
                String selIdStr = selIds.toString();
                // Drops the trailing comma, e.g. "4,9," becomes "4,9". With no selection the
                // result is "".
                if (selIdStr.contains(",")) {
                    selIdStr = selIdStr.substring(0, selIdStr.lastIndexOf(','));
                } else {
                    selIdStr = "";
                }
                if (selectedIds == null)
                    selectedIds = "";
                // A limit of -1 keeps empty strings, so "" splits into one empty element on both
                // sides, and nothing-before and nothing-now compare as unchanged.
                String[] oldS = selectedIds.split(",", -1);
                String[] newS = selIdStr.split(",", -1);
                // 新旧标签相同时不提交
                boolean empty = false;
                // The choice counts as unchanged when lengths match and every old id appears in
                // the new list. For example, old "3,7" and new "7,3" close the page without a
                // request.
                if (oldS.length == newS.length) {
                    empty = true;
                    for (String s : oldS) {
                        boolean contain = false;
                        for (String string : newS) {
                            if (s.equals(string))
                                contain = true;
                        }
                        if (!contain) {
                            empty = false;
                            break;
                        }
                    }
                }
                Logger.logMessage("选择的标签:" + selIdStr);
                if (empty) {
                    Logger.logMessage("标签不变");
                    finishActivitySafely();
                    break;
                }
                // A negative user id from GParams closes the page without submitting.
                if (GParams.getInstance().getUserId() < 0) {
                    getActivity().finish();
                    return;
                }
                showWaiting();
                // The waiting indicator is hidden in onFavLabelsDone.
                presenter.updateFavLabels(selIdStr);

                break;
            default:
                break;
        }
    }

    @Override
    public FavLabelPresenter createPresenter() {
        return new FavLabelPresenter(this);
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    public void onFavLabelsLoaded(ResBase<PageList<FavLabel>> res) {
        hideWaiting();
        // The loading view is hidden even on failure, so it never stays over the empty container.
        vLoading.setVisibility(View.GONE);
        if (!res.isSuccess()) {
            showToast(res.getMessage());
            return;
        }
        allLabels.clear();
        // Clears first, so a repeated load replaces the chips instead of duplicating them.
        allLabels.addAll(res.getData().getList());
        renderLabels();
    }

    @Override
    public void onFavLabelsUpdated(ResBase<PageList<FavLabel>> res) {
        if (!res.isSuccess()) {
            showToast(res.getMessage());
            return;
        }
        selectedLabels.clear();
        selectedLabels.addAll(res.getData().getList());
        // No hideWaiting here; onFavLabelsLoaded hides the indicator when the label list arrives.
        presenter.loadAllLabels();
    }

    @Override
    public void onFavLabelsDone(ResBase res) {
        hideWaiting();
        if (!res.isSuccess()) {
            showToast(res.getMessage());
            return;
        }
        showToast(getString(R.string.done));
        // Posted to the main looper with a 1.5 second delay so the "done" toast is seen first.
        // finishActivitySafely handles the fragment having lost its activity meanwhile.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLabelsPage(FragLabels.this);
            }
        }, 1500L);
    }


    /**
     * Static entry used by the delayed runnable; it only forwards to finishActivitySafely.
     */
    public static void finishLabelsPage(FragLabels fragLabels) {
        fragLabels.finishActivitySafely();
    }


    public final void renderLabels() {
        // Sorts by content length, shortest first. Collections.sort is stable, so labels of equal
        // length keep their server order.
        Collections.sort(allLabels, new Comparator<FavLabel>() {
            @Override
            public int compare(FavLabel o1, FavLabel o2) {
                if (o1.getContent().length() < o2.getContent().length())
                    return -1;
                else if (o1.getContent().length() > o2.getContent().length())
                    return 1;
                else return 0;
            }
        });
        // Rebuilt from the server's selected list, e.g. ids 3 and 7 give "3,7"; an empty list
        // leaves "".
        selectedIds = "";
        if (!selectedLabels.isEmpty()) {
            for (FavLabel label : selectedLabels) {
                selectedIds += label.getId() + ",";
            }
            selectedIds = selectedIds.substring(0, selectedIds.lastIndexOf(','));
        }
        LinearLayout rowContainer;
        TextView tvLabel;
        LinearLayout.LayoutParams lParams;
        // The container and labelViews are cleared together so the indices stay aligned with
        // allLabels.
        vContainer.removeAllViews();
        labelViews.clear();
        for (FavLabel label : allLabels) {
            // The first label creates the first row. After that the last row is reused until a
            // chip does not fit.
            if (vContainer.getChildCount() == 0)
                addRowContainer();
            tvLabel = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.tv_wishlabel, null);
            tvLabel.setText(label.getContent());
            // contains uses FavLabel.equals to match server-selected labels against allLabels
            // entries. The Boolean tag and the background start from that result.
            boolean selected = selectedLabels.contains(label);
            tvLabel.setTag(selected);
            tvLabel.setBackgroundResource(selected ? R.drawable.bg_label_1 : R.drawable.bg_label_0);

            rowContainer = (LinearLayout) vContainer.getChildAt(vContainer.getChildCount() - 1);
            if (!canFitInRow(rowContainer, tvLabel))
                rowContainer = addRowContainer();

            lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lParams.leftMargin = spaceLeft;
            lParams.rightMargin = spaceRight;
            rowContainer.addView(tvLabel, lParams);

            tvLabel.setOnClickListener(labelClickListener);
            labelViews.add(tvLabel);
        }
    }

    /**
     * Appends an empty, centered, full-width row below the existing ones, with a top margin of
     * four times spaceLeft, and returns it.
     */
    public final LinearLayout addRowContainer() {
        LinearLayout rowContainer = new LinearLayout(getContext());
        rowContainer.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lParams.topMargin = spaceLeft * 4;
        vContainer.addView(rowContainer, lParams);
        return rowContainer;
    }

    /**
     * Decides whether one more chip fits in a row. It sums each existing chip's measured width
     * plus both margins, then checks whether the new chip and its margins still fit in
     * vContainer's current width. An empty row always accepts, so an oversized chip gets a row of
     * its own. Example: width 600, chips 120 and 200, margins 4+4, gives wraps 336; a new chip of
     * 250 leaves 600-336-258=6, so it fits.
     */
    public final boolean canFitInRow(LinearLayout container, TextView label) {
        boolean canFit = true;
        if (container.getChildCount() == 0)
            return canFit;
        int width = vContainer.getWidth();
        int wraps = 0;
        container.measure(0, 0);//不设置父控件宽度,告诉子控件父控件宽度为0使用自身的宽度
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).measure(0, 0);
            View item = container.getChildAt(i);
            wraps += item.getMeasuredWidth() + spaceLeft + spaceRight;
        }
        label.measure(0, 0);
        width = width - wraps - (spaceLeft + spaceRight + label.getMeasuredWidth());
        if (width < 0)
            canFit = false;
        return canFit;
    }

    public View.OnClickListener labelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Flips the Boolean tag and the background together. The finish branch of onClick
            // reads the tag, so the tag is the selection that gets submitted.
            boolean selected = !(boolean) view.getTag();
            view.setBackgroundResource(selected ? R.drawable.bg_label_1 : R.drawable.bg_label_0);
            view.setTag(selected);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the page reloads labels for modes 1 and 2.
        if (logreType == 2 || logreType == 1) {
            if (GParams.getInstance().getUserInfo() == null) {
            	// Logs in with the email and the md5 of the password held in RegHelp. onUserLoaded
            	// handles the answer and then calls loadAllLabels.
            	presenter.login(
                       RegHelp.getInstance().getEmail(),
                       Md5Utils.md5(RegHelp.getInstance().getPassword()));
            } else {
                presenter.loadAllLabels();
            }
        }
    }

    public final void finishActivitySafely()
    {
    	// getActivity() is null once the fragment is detached, e.g. when the delayed close runs
    	// after the user has left.
    	if (getActivity() == null)
    		return;
    	getActivity().finish();
    }

	@Override
	public void onUserLoaded(ResBase<InfoUser> res, String md5) {
		// On failure the labels are not loaded and the page stays empty apart from the toast.
		if (!res.isSuccess()) {
			hideWaiting();
			showToast(res.getMessage());
			return;
		}
		// Stores the md5 on the user before saving it as JSON under "SP_USER_INFO" and in GParams.
		// It then posts UPDATEUSERINFO for subscribers.
		res.getData().setPassword(md5);
		PrefsUtil.putPref(getContext(), "SP_USER_INFO",
				JsonUtil.toJson(res.getData()));
		GParams.getInstance().setUserInfo(res.getData());
		EventBus.getDefault().post(new EvEn(ENEVBUS.UPDATEUSERINFO));

		// 保存用户状态
		LocalDeviceStore.saveLoginType(getContext(), 0);
		// 保存账号到键值对SP
		PrefsUtil.putPref(getActivity(), "SP_USERACCOUNT",
				res.getData().getEmail());
		presenter.loadAllLabels();

	}

	@Override
	public void onSimpleResult(ResBase res) {
		
	}
}
