/*
 * Shows the button keys split into three groups, one ViewPager2 page per group, with a segmented
 * control choosing the page because swiping is turned off. The mode is fixed by setWhiteNoise
 * before the view is built. Without a noise, the noise header is hidden and the replace controls
 * appear after the pages are built. With a noise, its name and round preview are shown, the
 * margins widen, the replace controls stay hidden and each page receives the noise. Pages are
 * built one message-loop turn after initView, clicks open ActButtonKey for the shown page, and
 * EvGParam command 16 jumps to the group index held by GParams.
 */
package com.synevia.calbetec.views.frags;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.ButtonKey;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.evbus.EvGParam;
import com.synevia.calbetec.beans.net.WhiteNoise;
import com.synevia.calbetec.views.acts.ActButtonKey;

import base.BaseFragment;

import app.presenter.BasePresenter;

import calbetec.util.DensityUtil;

import view.BaseView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FragDrawlayButton extends BaseFragment implements SegmentedButtonGroup.OnPositionChangedListener{

    /**
     * Holds three pages and changes only from code, because user swipes are disabled in initView.
     */
    @BindView(R.id.frag_drawlay_buttonkey_vp2)
    public ViewPager2  viewPager2;
    /**
     * Container of the replace controls: hidden in white-noise mode, otherwise shown 200 ms after
     * the pages are built.
     */
    @BindView(R.id.frag_drawlay_buttonkey_replace)
    public View        btDone;

    @BindView(R.id.frag_drawlay_buttonkey_se_bt_tv)
    public TextView            tvSelBt;
    @BindView(R.id.frag_drawlay_buttonkey_sel_wn_name)
    public TextView            tvWnName;

    @BindView(R.id.tmp1)
    public View                vLine;
    @BindView(R.id.frag_drawlay_buttonkey_sel_wn_img)
    public ImageView           imgWn;

    @BindView(R.id.frag_drawlay_buttonkey_nestscroll)
    public NestedScrollView                nestedScrollView;
    @BindView(R.id.frag_drawlay_buttonkey_segment)
    public SegmentedButtonGroup            segmentedButtonGroup;
    /**
     * Assigned in buildPages; stays null when GParams does not return exactly three groups.
     */
    public FragmentStateAdapter            pagerAdapter;
    /**
     * Set through setWhiteNoise before initView. A non-null value selects white-noise mode and
     * makes evbus_GParam ignore events.
     */
    public WhiteNoise                      whiteNoise;
    /**
     * True when initView ran without a noise; the posted runnable reads it to decide whether to
     * reveal btDone.
     */
    public boolean                         noWhiteNoise = false;

    /**
     * One FragButtonKeys per group, cleared and refilled on each buildPages call; the adapter
     * hands out these same instances by position.
     */
    public List<FragButtonKeys> keyFragments = new ArrayList();

    @Override
    public BasePresenter createPresenter() {return null;}

    @Override
    public BaseView getBaseView() { return null; }

    /**
     * Runs only while this fragment is subscribed to the bus. Only command 16 moves to the audio
     * group; other commands are ignored.
     */
    @Subscribe
    public void evbus_GParam(EvGParam evGParam) {
        //如果是白噪音页,则不处理
        if (whiteNoise != null) {
            return;
        }
        if (evGParam.getCmd() == 16) {
            selectAudioGroup();
        }
    }

    @Override
    public void initView() {
        // Keeps the scroll view from passing nested scrolls on to its parents.
        nestedScrollView.setNestedScrollingEnabled(false);
        if (whiteNoise == null) {
            tvSelBt.setVisibility(View.GONE);
            noWhiteNoise = true;
            tvWnName.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
            imgWn.setVisibility(View.GONE);
        } else {
            // The cast assumes the scroll view sits directly in a FrameLayout; any other parent
            // throws ClassCastException. The same 16 dp margin goes on all four sides.
            FrameLayout.LayoutParams   nestScrollParam = (FrameLayout.LayoutParams) nestedScrollView.getLayoutParams();
            int      rPm         = DensityUtil.dp2px(getContext(), 16);
            nestScrollParam.setMargins(rPm, rPm, rPm, rPm);
            nestedScrollView.setLayoutParams(nestScrollParam);
            btDone.setVisibility(View.GONE);
            tvWnName.setText(whiteNoise.getName());

            // The preview is cropped to a circle, and the same placeholder shows while loading and
            // when loading fails.
            Glide.with(getContext())
                .load(whiteNoise.getNetPreview())
                .apply(new RequestOptions()
                    .transform(new CircleCrop())
                    .placeholder(R.mipmap.holder_plancatroy)
                    .error(R.mipmap.holder_plancatroy)
                )
                .into(imgWn);
        }
        segmentedButtonGroup.setOnPositionChangedListener(this);
        // With swiping off, the page changes only through the segmented control or
        // selectAudioGroup.
        viewPager2.setUserInputEnabled(false);
        // A limit of 2 with three pages keeps every page alive from any position, so switching
        // never rebuilds a page.
        viewPager2.setOffscreenPageLimit(2);

        // Posted to the pager's message queue, so buildPages runs after initView has returned and
        // the view is set up.
        viewPager2.post(new Runnable() {
            @Override
            public void run() {
                buildPages();
                if (noWhiteNoise) {
                    // Only the no-noise mode reveals btDone, 200 ms after the pages are built; in
                    // noise mode it stays hidden.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btDone.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }
            }
        });
    }

    /**
     * Every position change is accepted. onPositionChanged then mirrors the chosen position onto the pager.
     */
    @Override
    public boolean onPositionChanging(SegmentedButtonGroup view, int position, int byAtm) {
        return true;
    }

    @Override
    public void onPositionChanged(boolean byATM, int position) {
        // Segment index maps one to one onto page index, 0 to 2.
        viewPager2.setCurrentItem(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_drawlay_buttonkey;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads the segment, not the pager; the two stay in step because every segment change sets the
     * pager.
     */
    public int getSelectedPosition() {
        return segmentedButtonGroup.getPosition();
    }

    /**
     * Both buttons act on the page shown: 'byam' asks ActButtonKey to replace the whole group,
     * 'single' opens it with only the page index.
     */
    @OnClick(value = {R.id.frag_drawlay_buttonkey_replace_byam, R.id.frag_drawlay_buttonkey_replace_single})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frag_drawlay_buttonkey_replace_byam:{
                replaceButtonKey(viewPager2.getCurrentItem());
                break;
            }
            case R.id.frag_drawlay_buttonkey_replace_single:{
                Intent intent = new Intent(getContext(), ActButtonKey.class);
                intent.putExtra("INTENT_ACTBUTTONKEY_POSDATA", viewPager2.getCurrentItem());
                startActivity(intent);
                break;
            }
        }
    }
    /**
     * Starts ActButtonKey in group-replace mode for page selPage; getActivity() is used directly,
     * so the fragment must be attached.
     */
    public final void replaceButtonKey(int selPage) {
        //去一键替换
        Intent intent = new Intent(getContext(), ActButtonKey.class);
        intent.putExtra("INTENT_ACTBUTTONKEY_REPLACE_GROUP", true);
        intent.putExtra("INTENT_ACTBUTTONKEY_POSDATA", selPage);
        getActivity().startActivity(intent);
    }


    /**
     * Asks GParams for the keys split into 3 lists and builds one page per list. Any other list
     * count changes nothing: earlier pages and adapter remain, or on the first run the pager stays
     * empty.
     */
    public final void buildPages() {
        List<List<ButtonKey>>   divPages = GParams.getInstance().divButtonKeys(3);
        if (divPages.size() == 3) {
            keyFragments.clear();
            for (int page = 0; page < 3; page = page + 1) {
                FragButtonKeys fragButtonKeys = new FragButtonKeys();
                fragButtonKeys.setGroupData(page, divPages.get(page));
                if (whiteNoise != null) {
                    // In noise mode each page also receives the selected noise.
                    fragButtonKeys.setSelectedNoise(whiteNoise);
                }
                keyFragments.add(fragButtonKeys);
            }
            // Hands out the stored fragments instead of new ones, so keyFragments must hold an
            // entry for every position below getItemCount.
            pagerAdapter = new FragmentStateAdapter(this) {
                @NonNull
                @Override
                public Fragment createFragment(int position) {
                    return keyFragments.get(position);
                }
                @Override
                public int getItemCount() {
                    return keyFragments.size();
                }
            };
            viewPager2.setAdapter(pagerAdapter);
        }
    }
    /**
     * Sets both the pager and the segment to the index from GParams so the two do not drift apart.
     */
    public final void selectAudioGroup() {
        int idx = GParams.getInstance().getAudioGroupIndex();
        viewPager2.setCurrentItem(idx);
        segmentedButtonGroup.setPosition(idx, true, true);
    }

    /**
     * Must be called before the view is created, because initView reads the value once to pick the
     * mode.
     */
    public void setWhiteNoise(WhiteNoise wn) {
        whiteNoise = wn;
    }
}
