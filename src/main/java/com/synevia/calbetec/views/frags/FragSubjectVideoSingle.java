/*
 * Shows one plan as a full-screen page: a muted looping video on a static ExoPlayer shared by
 * every instance, with the plan's title, details, favorite count, sleep-timer countdown and popups
 * for the timer and noise volumes. initView either binds an already cached plan, reuses a cached
 * copy from AidlBridge, or asks the presenter to download the resources, and onPlanChecked then
 * caches and binds or retries after delayMillis through the main-thread handler. onResume and
 * onPause flip isResumed and call refreshPlayer, which binds the shared player to this page's view
 * or detaches it. Audio runs through AidlBridge, and updatePlayUi mirrors its state onto the
 * video, pause icon and rotating icon, driven by taps and EventBus events. Favorite taps go
 * through the presenter, and its callbacks adjust the count and GlobalState.subjectList.
 */
package com.synevia.calbetec.views.frags;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.AidlBridge;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.Subject;
import com.synevia.calbetec.beans.evbus.EvDownTime;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.beans.net.UploadResult;
import com.synevia.calbetec.beans.net.WhiteNoise;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.acts.ActLight;

import base.BaseFragment;

import ble.BleManager;

import app.popup.DowntimePopup;
import app.popup.PlayerVolumePopup;

import app.presenter.FileUploadPresenter;
import app.presenter.SubjectPresenter;

import util.CommonUtils;
import calbetec.util.GlobalState;
import calbetec.util.ImageUtils;
import calbetec.util.Logger;

import view.BaseView;
import view.SubjectPlanView;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragSubjectVideoSingle extends BaseFragment<SubjectPresenter> implements SubjectPlanView, FileUploadPresenter.UploadCallback, Player.Listener {

    /**
     * Highest download percentage shown so far, 0 until the first report; onFailure never lowers
     * it, and bindPlanData shows it again when it is nonzero.
     */
    public int downloadProgress;
    @BindView(R.id.frag_player_subject_close_par)
    public FrameLayout frameLayoutPar;
    @BindView(R.id.frag_player_subject_surface_close)
    public View vClose;
    @BindView(R.id.frag_player_subject_surface_close_black)
    public View vCoverBlack;
    @BindView(R.id.frag_player_subject_surface_content_par)
    public View vContentPar;
    @BindView(R.id.frag_player_subject_surface_content_loading)
    public View vLoaddingContent;
    @BindView(R.id.frag_player_subject_surface)
    public PlayerView playerView;
    @BindView(R.id.frag_player_subject_img_bak)
    public ImageView imgBlur;
    @BindView(R.id.frag_player_subject_light)
    public ImageView imgDowntime;
    @BindView(R.id.frag_player_subject_icon)
    public ImageView imgIcon;
    @BindView(R.id.frag_player_subject_title)
    public TextView tvTitle;
    @BindView(R.id.frag_player_subject_lefttime)
    public TextView tvDownTime;
    @BindView(R.id.frag_player_subject_text)
    public TextView tvMsg;
    @BindView(R.id.frag_player_subject_support)
    public ImageView imgFav;
    @BindView(R.id.frag_player_subject_surface_download_proc)
    public TextView tvDownloadProc;
    @BindView(R.id.frag_player_subject_support_count)
    public TextView tvCollectCount;
    @BindView(R.id.frag_player_subject_surface_loading_par)
    public View vLoadingPar;
    @BindView(R.id.frag_player_subject_pause)
    public ImageView imgPause;

    /**
     * Message code for the download retry: onPlanChecked sends it after delayMillis when the check
     * did not come from the network, and the handler then calls downloadPlanResources again.
     */
    public final int loadMessageWhat = 1;
    public final int delayMillis = 3000;
    public Plan plan;
    /**
     * Set false in onPause and true in onDestroyView; in this class it is only read for logging.
     */
    public boolean isFirst = true;
    /**
     * Built lazily by setIconRotating; onPause cancels it and sets it to null when it is running,
     * so the next start builds a fresh one from angle 0.
     */
    public ValueAnimator rotateAnimator;
    /**
     * onRenderedFirstFrame treats null as no fade in progress and then hides the loading overlay
     * directly.
     */
    public ValueAnimator fadeAnimator;
    public Handler handler;
    /**
     * True between onResume and onPause; it gates video control in setPlayerPlaying, the video
     * setup in bindPlanData and the disconnect toast.
     */
    public boolean isResumed;
    public long loadStartTime;
    public String logTag = "";
    public DowntimePopup timerPanel;
    public PlayerVolumePopup noisePanel;

    /**
     * Static, so every instance of this page uses the same player; releasePlayer only removes the
     * listener and the view binding, and the next bindPlanData reuses the instance with a new
     * media item.
     */
    public static ExoPlayer player;
    /**
     * Last play state passed to updatePlayUi; it starts true, so bindPlanData on the first resume
     * sets autoPlay and starts playback.
     */
    public boolean playing = true;

    /**
     * Does nothing until the plan is cached. With full true (a user tap) it also clears
     * GlobalState.autoPlayFlag and switches to fullscreen. Example: tapping while paused calls
     * this with true, true, so the UI shows playing, playAll starts, and NOTICE_PLAY is posted,
     * which evbus_PlayInMusic here also receives and answers with updatePlayUi(true) again.
     */
    public final void updatePlayback(boolean full, boolean play) {
        if (!plan.isCached()) return;
        boolean currentPlaying = AidlBridge.getInstance().isPlaying();
        Plan currentPlan = AidlBridge.getInstance().getUsingPlan();
        // The bridge gets a new plan and noise list only when the ids differ, so repeated taps on
        // the same plan keep the noises already loaded.
        if (currentPlan == null || currentPlan.getId() != plan.getId()) {
            AidlBridge.getInstance().setUsingPlan(getContext(), plan);
            AidlBridge.getInstance().initWhiteNoises(getActivity(), plan.getWhiteNoiseList(), true);
        }
        if (full) GlobalState.autoPlayFlag = false;
        if (!play) {
            updatePlayUi(false);
            AidlBridge.getInstance().justPauseAll();
            return;
        }

        updatePlayUi(true);
        boolean success = AidlBridge.getInstance().playAll(true);
        EventBus.getDefault().post(new EvEn(ENEVBUS.NOTICE_PLAY));

        // The UI has already switched to playing and the event has already been posted, so a
        // failed playAll only adds this toast.
        if (!success) {
            showToast(getString(R.string.no_media));
        }

        CommonUtils.applyPlayMode();
        CommonUtils.switchToLocalPlay(getContext());
        if (full) CommonUtils.setFullscreen(getActivity());
    }

    /**
     * A new popup is built only when there is none or the last one is no longer resumed, so
     * repeated taps do not stack dialogs; the removal listener is left empty.
     */
    public final void showNoisePanel() {
        if (noisePanel == null || !noisePanel.isDialogResumed()) {
            noisePanel = new PlayerVolumePopup(getContext(), plan);
            noisePanel.setListener(new PlayerVolumePopup.NoiseRemoveListener() {
                @Override
                public void onNoiseRemoved(boolean b, int moveIndex, WhiteNoise noise) {
                }
            });
            noisePanel.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            noisePanel.show2();
        }
    }

    /**
     * The chosen hour and minute go to CommonUtils.setDownTime with 0 seconds; the countdown comes
     * back as EvDownTime events handled by downtime().
     */
    public final void showTimerPanel() {
        if (timerPanel == null || !timerPanel.isDialogResumed()) {
            timerPanel = new DowntimePopup(getContext());
            timerPanel.setTouchable(false);
            timerPanel.setForced(true);
            timerPanel.setListener(new DowntimePopup.OnDowntimeSelectListener() {
                @Override
                public void onDowntimeSelected(int hour, int min) {
                    CommonUtils.setDownTime(true, hour, min, 0);
                }
            });
            timerPanel.show2();
        }
    }

    /**
     * The first call builds a linear 0 to 360 degree animator that repeats forever; needDrawRotate
     * makes that new animator start rather than resume. Disabling pauses instead of cancelling, so
     * the icon keeps its angle and later resumes from it.
     */
    public final void setIconRotating(boolean enable) {
        boolean needDrawRotate = false;
        if (rotateAnimator == null) {
            rotateAnimator = ValueAnimator.ofFloat(0f, 360f);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setDuration(15000); // 15秒转一圈
            rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    float rotation = (float) animation.getAnimatedValue();
                    imgIcon.setRotation(rotation);
                }
            });
            needDrawRotate = true;
        }

        if (enable) {
            if (needDrawRotate || !rotateAnimator.isStarted()) {
                rotateAnimator.start();
            } else {
                rotateAnimator.resume();
            }
        } else {
            rotateAnimator.pause(); // pause 而不是 cancel
        }
    }

    /**
     * Synchronized, and a no-op without a shared player or while not resumed, so a page in the
     * background cannot start or stop the shared video; play or pause is issued only when the
     * player's state differs.
     */
    public synchronized void setPlayerPlaying(boolean isPlay) {
        if (player == null || !this.isResumed) return;

        if (isPlay && !player.isPlaying()) {
            player.play();
        } else if (!isPlay && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Static accessor that the handler's anonymous class uses to read the current plan field when
     * the retry runs.
     */
    public static Plan getPlan(FragSubjectVideoSingle frag) {
        return frag.plan;
    }

    /**
     * The path points at Glide's disk cache entry for the url; when that file is missing, the
     * bundled blur image is shown first so the view is not empty while the network load runs. The
     * loading overlay shown here stays until bindPlanData or onRenderedFirstFrame hides it.
     */
    public final void loadBlurBackground(String url) {
        File cachePath = new File("/data/data/" + GlobalState.packageName + "/cache/image_manager_disk_cache/" + ImageUtils.diskCacheKey(url));
        if (!cachePath.exists()) {
            imgBlur.setImageResource(R.mipmap.bg_blur);
        }
        Logger.logMessage("调试1519-动画显示:" + this.hashCode() + " " + logTag);
        vLoadingPar.setVisibility(View.VISIBLE);
        Glide.with(getContext())
                .asBitmap()
                .load(url)
                .into(imgBlur);
    }


    /**
     * If the black cover is GONE, all three overlay views fade in; otherwise the page goes
     * fullscreen and they fade out. A call is ignored while vContentPar still has an unfinished
     * animation, so toggles cannot overlap.
     */
    public final void toggleContentVisibility() {
        if (vContentPar.getAnimation() != null) {
            if (!vContentPar.getAnimation().hasEnded()) {
                Logger.logMessage("动画进行中！！！！！");
                return; // 如果当前有正在播放的动画，则不再触发新动画
            }
        }
        boolean isToVisible = vCoverBlack.getVisibility() == View.GONE;
        if (!isToVisible) {
            CommonUtils.setFullscreen(getActivity());
        }

        // 渐变遮罩层
        animateViewFade(vCoverBlack, isToVisible);
        animateViewFade(vClose, isToVisible);
        animateViewFade(vContentPar, isToVisible);
    }


    /**
     * Clamped at 0: a count of 0 with diff -1 stays 0. The plan is posted with SUBJECT_FAVCHANGE
     * so other subscribers see the new count.
     */
    public final void changeCollectedCount(int diff) {
        int current = plan.getCollectedCount() + diff;
        if (current < 0) current = 0;
        plan.setCollectedCount(current);
        tvCollectCount.setText(CommonUtils.formatCount(current));
        EventBus.getDefault().post(new EvEn(ENEVBUS.SUBJECT_FAVCHANGE, plan));
    }

    /**
     * Records the state in the playing field even when the video call is ignored, because
     * setPlayerPlaying does nothing while not resumed; bindPlanData reads the field later. The
     * rotation is resumed only when paused and paused only when running, so a null or
     * never-started animator is left alone.
     */
    public final void updatePlayUi(boolean playing) {
        if (!isResumed) {
            if (playing) {
                this.playing = true;
            }
        }
        Logger.logMessage("调试1519-updateUIPlay:" + this.hashCode() + " " + plan.getName() + " play:" + playing);
        this.playing = playing;
        if (playing) {
                setPlayerPlaying(true);
                imgPause.setVisibility(View.GONE);
        } else {
                setPlayerPlaying(false);
                imgPause.setVisibility(View.VISIBLE);
        }
        if (rotateAnimator != null) {
            if (playing) {
                if (rotateAnimator.isPaused()) {
                    rotateAnimator.resume();
                }
            } else {
                if (rotateAnimator.isRunning()) {
                    rotateAnimator.pause();
                }
            }
        }
    }


    /**
     * Callback for adding a favorite: on failure only the server message is shown; on success the
     * count rises by one, the new subject goes to index 0 of the global list and the heart turns
     * filled.
     */
    @Override
    public void onSubjectLoaded(ResBase<Subject> objectResBase) {
        if (!objectResBase.isSuccess()) {
            showToast(objectResBase.getMessage());
            return;
        }
        changeCollectedCount(1);
        //将新增加的收藏插入到第一个
        if (GlobalState.subjectList != null) {
            GlobalState.subjectList.add(0, objectResBase.getData());
        }
        imgFav.setImageResource(R.drawable.svg_shixin_1);
    }

    @Override
    public void onSubjectIdsLoaded(ResBase resBase, List<Integer> subjectIds) {
        if (!resBase.isSuccess()) {
            showToast(resBase.getMessage());
            return;
        }
        imgFav.setImageResource(R.drawable.svg_shixin);
        changeCollectedCount(-1);
        //将删除的收藏从当前的列表移出去
        if (GlobalState.subjectList != null) {
            Iterator<Subject> subjectIterator = GlobalState.subjectList.iterator();
            while (subjectIterator.hasNext()) {
                Subject subject = subjectIterator.next();
                if (subject.getId() == subjectIds.get(0)) {
                    subjectIterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * A formatted value of "00:00:00" means no timer is running, so the inactive icon is shown and
     * the text is cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downtime(EvDownTime dt) {
        String str = CommonUtils.formatSeconds(dt.getSeconds());
        boolean isNull = "00:00:00".equals(str);
        imgDowntime.setImageResource(isNull ? R.drawable.svg_downtime_0 : R.drawable.svg_downtime_1);
        tvDownTime.setText(isNull ? "" : str);
    }

    /**
     * PLAY_IN_STOP_NET, NOTICE_CLOSE and NOTICE_PAUSE show paused; NOTICE_PLAY and
     * NOTICE_HASAUDIOPLAY show playing; UPDATEVGPLAYER asks the bridge for its state. The
     * device-disconnect toast appears only while this page is resumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_PlayInMusic(EvEn evEn) {
        Logger.logMessage("调试1519-evbus_PlayInMusic:" + this.hashCode() + " " + plan.getName() + " " + evEn.getEnevbus());
        if (evEn.getEnevbus() == ENEVBUS.PLAY_IN_STOP_NET) {
            updatePlayUi(false);
        } else if (evEn.getEnevbus() == ENEVBUS.NOTICE_PLAY) {
            updatePlayUi(true);
        } else if (evEn.getEnevbus() == ENEVBUS.NOTICE_HASAUDIOPLAY) {
            updatePlayUi(true);
        } else if (evEn.getEnevbus() == ENEVBUS.UPDATEVGPLAYER) {
            updatePlayUi(AidlBridge.getInstance().isPlaying());
        } else if (evEn.getEnevbus() == ENEVBUS.NOTICE_CLOSE || evEn.getEnevbus() == ENEVBUS.NOTICE_PAUSE) {
            updatePlayUi(false);
        } else if (evEn.getEnevbus() == ENEVBUS.DEVDIS) {
            if (!isResumed) return;
            showToast(getString(R.string.dev_dis_msg));
        }
    }

    @Override
    public void initView() {
        if (plan != null) {
            Logger.logMessage("调试1519-初始化:" + plan.getName() + " isFir:" + isFirst + " " + this.hashCode());
            Glide.with(getContext()).load(plan.getNetImgUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imgIcon);
        }
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == loadMessageWhat)
                    presenter.downloadPlanResources(getContext(), getPlan(FragSubjectVideoSingle.this), FragSubjectVideoSingle.this);
            }
        };
        if (plan.isCached()) {
            bindPlanData();
        } else {
            // Reuses a copy the bridge already cached but keeps this plan's favorite count, then
            // binds and returns without downloading.
            Plan tp = AidlBridge.getInstance().getSourcePlan(getContext(), plan, false); //取出之前已经缓存的
            if (tp != null) {
                tp.setCollectedCount(plan.getCollectedCount());
                plan = tp;
                Logger.logMessage("复用已经存在的方案");
                bindPlanData();
                return;
            }
            // Nothing is cached, so the blurred cover and loading overlay are shown while the
            // download runs; progress arrives through onFailure and the result through
            // onPlanChecked.
            loadBlurBackground(plan.getNetImgUrl());
            presenter.downloadPlanResources(getContext(), plan, this);
        }
    }


    @OnClick({R.id.act_player_subject_close, R.id.frag_player_subject_3seek, R.id.frag_player_subject_timer_par, R.id.frag_player_subject_light, R.id.frag_player_subject_surface, R.id.frag_player_subject_support_par, R.id.frag_player_subject_pause})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_player_subject_close:
                getActivity().finish();
                break;
            case R.id.frag_player_subject_light:
                // The light screen opens only when BleManager reports a connected device.
                if (BleManager.getInstance().getFirstDevice() == null) {
                    showToast(getString(R.string.dev_no_con));
                    return;
                }
                startActivity(new Intent(getContext(), ActLight.class));
                break;
            case R.id.frag_player_subject_timer_par:
                showTimerPanel();
                break;
            case R.id.frag_player_subject_pause:
            case R.id.frag_player_subject_surface:
                if (vLoadingPar.getVisibility() == View.VISIBLE) return;
                boolean isPlaying = AidlBridge.getInstance().isPlaying();
                setIconRotating(!isPlaying);
                updatePlayback(true, !isPlaying);
                break;
            case R.id.frag_player_subject_3seek:
                showNoisePanel();
                break;
            case R.id.frag_player_subject_support_par:
                Subject subject = findFavoriteSubject();
                if (subject == null) {
                    presenter.loadSubject(GParams.getInstance().getUserId(), plan.getId());
                } else {
                    presenter.deleteSubjects(Arrays.asList(subject.getId()));
                }
                break;
        }
    }

    @Override
    public void onFailure(String fileName, int progress, int fileSizeLoadedSize, int status, File saveFile) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int formatProgress = progress;
                //限制在0到100之间
                if (formatProgress > 100) {
                    formatProgress = 100;
                } else if (formatProgress < 0) {
                    formatProgress = 0;
                }
                if (formatProgress < downloadProgress) {
                    tvDownloadProc.setText(downloadProgress + "%");
                    return;
                }
                tvDownloadProc.setText(formatProgress + "%");
                downloadProgress = formatProgress;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        isFirst = true;
        if (plan != null)
            Logger.logMessage("调试1519 FragPlayer isDestroyer:" + plan.getName() + " " + this.hashCode() + " " + logTag);
        else
            Logger.logMessage("调试1519 FragPlayer isDestroyer: " + this.hashCode() + " " + logTag);
        releasePlayer();
    }

    @OnLongClick(R.id.frag_player_subject_surface)
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.frag_player_subject_surface) {
            toggleContentVisibility();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isFirst = false;
        //一起把动画停下
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            imgIcon.setRotation(0);
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        imgPause.setVisibility(View.GONE);
        cancelViewAnimation(vClose);
        cancelViewAnimation(vCoverBlack);
        cancelViewAnimation(vContentPar);
        vCoverBlack.setVisibility(View.VISIBLE);
        vClose.setVisibility(View.VISIBLE);
        vContentPar.setVisibility(View.VISIBLE);
        Logger.logMessage("调试1519 onpause " + this.hashCode() + " " + logTag);
        setPlayerPlaying(false);
        this.isResumed = false;
        loadBlurBackground(this.plan.getNetImgUrl());
        refreshPlayer();
    }

    @Override
    public void onRenderedFirstFrame() {
        Logger.logMessage("调试1519-onRenderedFirstFrame" + plan.getName() + " " + this.isResumed + " " + this.hashCode() + (System.currentTimeMillis() - loadStartTime));
        if (!this.isResumed) {
            return;
        }
        if (vLoadingPar.getVisibility() == View.VISIBLE && (fadeAnimator == null || !fadeAnimator.isRunning())) {
            Logger.logMessage("调试1519-直接隐藏加载页面" + plan.getName() + " " + this.isResumed + " " + this.hashCode() + (System.currentTimeMillis() - loadStartTime));
            vLoadingPar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isResumed = true;
        vCoverBlack.setVisibility(View.VISIBLE);
        vClose.setVisibility(View.VISIBLE);
        vContentPar.setVisibility(View.VISIBLE);
        refreshPlayer();
    }

    /**
     * Runs a 1000 ms alpha fade with an overshoot curve. Its end listener sets all three overlay
     * views together, whichever view was animated, so for show false each ending leaves all three
     * GONE.
     */
    public final void animateViewFade(View view, boolean show) {
        Animation fadeAnim = new AlphaAnimation(show ? 0.0f : 1.0f, show ? 1.0f : 0.0f);
        fadeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (show) {
                    vCoverBlack.setVisibility(View.VISIBLE);
                    vClose.setVisibility(View.VISIBLE);
                    vContentPar.setVisibility(View.VISIBLE);
                } else {
                    vCoverBlack.setVisibility(View.GONE);
                    vClose.setVisibility(View.GONE);
                    vContentPar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        fadeAnim.setDuration(1000);
        fadeAnim.setInterpolator(new OvershootInterpolator()); // 添加回弹效果
        view.startAnimation(fadeAnim);
    }


    /**
     * Does nothing without a plan or an attached activity; it binds while resumed and detaches the
     * player otherwise.
     */
    public final void refreshPlayer() {
        Logger.logMessage("调试1519 onresume:" + this.isResumed + " " + this.hashCode() + " " + this.logTag + " plan:" + plan.getName());
        if (this.plan == null) return;
        if (this.getActivity() == null) {
            return;
        }
        if (isResumed) {
            bindPlanData();
        } else {
            releasePlayer();
        }
    }

    /**
     * Only an unfinished animation is cancelled; clearAnimation drops it so a later getAnimation
     * check in toggleContentVisibility does not find a stale one.
     */
    public final void cancelViewAnimation(View view) {
        if (view.getAnimation() != null) {
            if (!view.getAnimation().hasEnded()) {
                view.getAnimation().cancel();
                view.clearAnimation(); // 重置动画状态
            }
        }
    }

    /**
     * Only unhooks this page's listener and view; the shared player keeps running its media until
     * bindPlanData or setPlayerPlaying changes it.
     */
    public void releasePlayer() {
        if (player != null) {
            long it = System.currentTimeMillis();
            player.removeListener(this);
            playerView.setPlayer(null);
            Logger.logMessage("调试1519-释放:" + player.hashCode() + " " + this.logTag + " 释放时间 " + (System.currentTimeMillis() - it));
        }
    }

    @Override
    public SubjectPresenter createPresenter() {
        return new SubjectPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_player_subject;
    }

    @Override
    public void onPlanChecked(Plan plan, boolean isNet) {
        if (isNet) {
            AidlBridge.getInstance().cachPlan(getContext(), plan, false);
            bindPlanData();
        } else {
            handler.sendEmptyMessageDelayed(loadMessageWhat, delayMillis);
        }
    }

    /**
     * This page does nothing with noise lists, plan lists, plan updates or upload results, so
     * these callbacks stay empty.
     */
    @Override
    public void onWhiteNoiseLoaded(ResBase<PageList<WhiteNoise>> objectResBase) {

    }

    @Override
    public void onPlansLoaded(ResBase<PageList<Plan>> planResBase) {

    }

    @Override
    public void onPlanUpdated(Plan objectResBase, boolean isNet) {

    }

    @Override
    public void onUploadFinished(ResBase<List<UploadResult>> uploadResults, List<File> files) {

    }

    @Override
    public BaseView getBaseView() {
        return this;
    }



    /**
     * Scans the global favorites and matches on the id of each subject's special-feature plan; it
     * returns null when the list is null or has no match.
     */
    public final Subject findFavoriteSubject() {
        if (GlobalState.subjectList == null) return null;

        for (Subject subject : GlobalState.subjectList) {
            Plan feature = subject.getSpecialFeature();
            if (feature != null && feature.getId() == plan.getId()) {
                return subject;
            }
        }
        return null;
    }

    /**
     * Always refreshes the progress text; the favorite, title and count views are filled only when
     * the plan is cached. While not resumed only the background is refreshed. Otherwise the
     * loading overlay is hidden and the video bound, and autoPlay follows the playing field.
     */
    public void bindPlanData() {
        if (downloadProgress != 0) {
            tvDownloadProc.setText(downloadProgress + "%");
        }
        if (!plan.isCached()) {
            Logger.logMessage("调试1519-生成 loadData 方案没有下载: " + this.logTag + " " + this.isResumed + " " + this.hashCode());
            return;
        }
        Subject findMysqSubjectWithPlan = findFavoriteSubject();
        imgFav.setImageResource(findMysqSubjectWithPlan != null ? R.drawable.svg_shixin_1 : R.drawable.svg_shixin);
        tvTitle.setText(plan.getName());
        tvMsg.setText(plan.getDetail());
        // Once a favorite exists, the shown count is at least 1, so a filled heart never shows 0.
        if (findMysqSubjectWithPlan != null && plan.getCollectedCount() <= 0) {
            plan.setCollectedCount(1);
        }
        tvCollectCount.setText(CommonUtils.formatCount(plan.getCollectedCount()));
        if (!this.isResumed) {
            loadBlurBackground(plan.getNetImgUrl());
            return;
        }
        playerView.setVisibility(View.VISIBLE);
        vLoadingPar.setVisibility(View.GONE);
        loadStartTime = System.currentTimeMillis();
        boolean autoPlay = false;
        if (this.isResumed) {
            if (playing) {
                autoPlay = true;
            }
        }
        // The first page to bind creates the player: it repeats all, scales to fit and has volume
        // 0, so sound comes only from the bridge. It gets this page as listener and is prepared.
        // Later binds only swap the media item, view and autoPlay.
        if (FragSubjectVideoSingle.player == null) {
            FragSubjectVideoSingle.player = new ExoPlayer.Builder(getContext()).build();
            FragSubjectVideoSingle.player.setRepeatMode(Player.REPEAT_MODE_ALL);
            FragSubjectVideoSingle.player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            MediaItem ittemm = MediaItem.fromUri(Uri.parse(plan.getLocalMedia()));
            FragSubjectVideoSingle.player.addListener(this);
            FragSubjectVideoSingle.player.setVolume(0);
            FragSubjectVideoSingle.player.setMediaItem(ittemm);
            this.playerView.setPlayer(FragSubjectVideoSingle.player);
            FragSubjectVideoSingle.player.setPlayWhenReady(autoPlay);
            FragSubjectVideoSingle.player.prepare();
            Logger.logMessage("调试1519-生成 mediahash:" + FragSubjectVideoSingle.player.hashCode() + " " + this.logTag + " " + this.isResumed + " " + this.hashCode() + " " + plan.getLocalMedia());
        } else {
            MediaItem ittemm = MediaItem.fromUri(Uri.parse(plan.getLocalMedia()));
            FragSubjectVideoSingle.player.setMediaItem(ittemm);
            this.playerView.setPlayer(FragSubjectVideoSingle.player);
            FragSubjectVideoSingle.player.setPlayWhenReady(autoPlay);
        }
        // When the page should be playing, the bridge audio starts without fullscreen and the icon
        // rotates; otherwise the pause icon is shown.
        if (this.isResumed) {
            if (playing) {
                updatePlayback(false, true);
                setIconRotating(true);
            } else {
                imgPause.setVisibility(View.VISIBLE);
            }
        }
    }

}
