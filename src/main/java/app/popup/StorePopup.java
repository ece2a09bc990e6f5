/*
 * Shows a favourites popup whose pager holds FragFavo. When the host activity is not ActPlayer, it
 * also holds FragSubjectFav, and a segmented control switches between the two. The back and close
 * buttons both dismiss it. Their visibility, the background and the slide animation come from
 * flags that createView reads. The pager is built once, on the first onResume. The popup registers
 * with EventBus in its constructor and dismisses itself when the user info is cleared while it is
 * resumed.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.acts.ActPlayer;
import com.synevia.calbetec.views.frags.FragFavo;
import com.synevia.calbetec.views.frags.FragSubjectFav;

import adapter.FragmentAdapter;
import calbetec.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StorePopup extends BasePopup {
    public ViewPager2 pager;
    /**
     * Read only in createView, so setHideClose takes effect only if called before the view is
     * created. The same holds for hideBack.
     */
    public boolean hideClose; //关闭按钮，false为显示
    public boolean hideBack = true; //返回按钮，false为显示
    /**
     * Set on the first onResume so the pager and its fragments are built only once per popup.
     */
    public boolean initialized;    //是否已初始化ViewPager

    public StorePopup(Context context) {
        super(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public View createView() {
        // The right-to-left animation is used only when the back button is shown.
        if(!hideBack) {
            setAnimStyle(R.style.popwin_style_r2l_tran);
        }
        setTouchable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_player_store, null);
        //返回、关闭按钮点击事件
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.pop_player_store_back:
                    case R.id.pop_player_store_close:
                        dismiss2();
                        break;
                }
            }
        };
        //隐藏关闭按钮时使用默认背景
        if(hideClose) {
            // Without the close button, the content uses the default background image.
            view.setBackgroundResource(R.mipmap.bg_default);
        }
        //关闭按钮
        view.findViewById(R.id.pop_player_store_close).setVisibility(hideClose ? View.INVISIBLE : View.VISIBLE );
        //返回按钮
        view.findViewById(R.id.pop_player_store_back).setVisibility(hideBack ? View.INVISIBLE : View.VISIBLE );
        //设置控件点击事件
        view.findViewById(R.id.pop_player_store_close).setOnClickListener(onClickListener);
        view.findViewById(R.id.pop_player_store_back).setOnClickListener(onClickListener);

        return view;
    }

    /**
     * 用户信息更新后，用户为空时关闭弹窗
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_updateUserInfo(EvEn event) {
        //当前用户被注销后不允许使用
        if(event.getEnevbus() == ENEVBUS.UPDATEUSERINFO && GParams.getInstance().getUserInfo() == null && isDialogResumed()) {
            // Closes only when the user info became null and this popup is currently resumed.
            dismiss2();
        }
    }

    public void setHideBack(boolean hideBack) {
        this.hideBack = hideBack;
    }

    public void setHideClose(boolean hideClose) {
        this.hideClose = hideClose;
    }


    /**
     * 首次显示时初始化ViewPager
     */
    @Override
    public void onResume() {
        super.onResume();
        if(initialized) {
            Logger.logMessage("Already init popplayerstore");
            return;
        }
        initialized = true;
        // Posted to the content view's queue, so the pager setup runs after onResume returns, on
        // the main thread.
        getContentView().post(new Runnable() {
            @Override
            public void run() {
                pager = (ViewPager2) getContentView().findViewById(R.id.pop_player_store_vp);
                pager.setUserInputEnabled(false);
                pager.setOffscreenPageLimit(1);

                List<Fragment> addedFrags = new ArrayList<>();

                SegmentedButtonGroup sbg = (SegmentedButtonGroup) getContentView().findViewById(R.id.pop_player_store_segment);
                // The context must be an Activity; the cast fails otherwise.
                Activity prevFrag = (Activity) context;

                // FragFavo is always the first page. Inside ActPlayer it is the only page and the
                // segment control is hidden.
                addedFrags.add(new FragFavo());

                //在播放页中隐藏切换按钮，只显示收藏列表
                if(prevFrag instanceof ActPlayer) {
                    sbg.setVisibility(View.GONE);
                } else {
                    addedFrags.add(new FragSubjectFav());
                }
                pager.setAdapter(new FragmentAdapter(popupDialog.getActivity(), addedFrags));
                sbg.setOnPositionChangedListener(new SegmentedButtonGroup.OnPositionChangedListener() {
                    @Override
                    public boolean onPositionChanging(SegmentedButtonGroup group, int position, int newPosition) {
                        // Every segment change is allowed.
                        return true;
                    }

                    @Override
                    public void onPositionChanged(boolean byUser, int position) {
                        // The segment position is used directly as the pager page index.
                        pager.setCurrentItem(position);
                    }
                });
            }
        });
    }

    @Override
    public void onDismissed() {
        EventBus.getDefault().unregister(this);
    }
}
