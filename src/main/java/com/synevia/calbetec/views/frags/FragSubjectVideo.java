/*
 * Shows one plan as a full-screen page: a muted, looping ExoPlayer video, a slowly spinning round
 * icon, a favourite star and count, a sleep-timer readout and panels that fade in and out. Sound
 * comes from AidlBridge, and this page keeps its video, pause icon and rotation in step with it
 * through updatePlayback, updateUiPlay and EventBus events. setPlan must come first; initView then
 * either refreshes at once from a cached plan or starts a presenter download, whose progress
 * arrives in onFailure and whose outcome arrives in onPlanChecked, retrying every 3000 ms through
 * handler message 1. The player is built in refreshPlanUi while the page is resumed, paused in
 * onPause, and released when the page is no longer resumed or when the view is destroyed.
 */
package com.synevia.calbetec.views.frags;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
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
import com.bumptech.glide.signature.ObjectKey;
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

import app.popup.DowntimePopup;
import app.popup.PlayerVolumePopup;
import app.presenter.FileUploadPresenter;
import app.presenter.SubjectPresenter;

import ble.BleManager;

import io.reactivex.disposables.Disposable;

import calbetec.util.GlobalState;
import util.CommonUtils;
import calbetec.util.ImageUtils;
import calbetec.util.Logger;
import calbetec.util.PlayCountStore;

import base.BaseFragment;

import jp.wasabeef.glide.transformations.BlurTransformation;

import view.BaseView;
import view.SubjectPlanView;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view for plan and favourite results, as the download-progress callback,
 * and as the ExoPlayer listener so the first rendered frame can hide the loading cover.
 */
public class FragSubjectVideo extends BaseFragment<SubjectPresenter> implements SubjectPlanView, FileUploadPresenter.UploadCallback, Player.Listener {

    @BindView(R.id.frag_player_subject_par)
    public FrameLayout frameLayoutPar;
    @BindView(R.id.act_player_subject_play_blur)
    public ImageView imgBlur;
    @BindView(R.id.act_player_subject_download_proc)
    public TextView tvDownloadProc;
    @BindView(R.id.act_player_subject_desc)
    public TextView tvMsg;
    @BindView(R.id.act_player_subject_title)
    public TextView tvTitle;
    @BindView(R.id.frag_player_subject_loadding_content)
    public View vLoaddingContent;
    @BindView(R.id.act_player_subject_fav)
    public ImageView imgFav;
    @BindView(R.id.frag_player_subject_timer)
    public ImageView imgDowntime;
    @BindView(R.id.frag_player_subject_timer_val)
    public TextView tvDownTime;
    @BindView(R.id.act_player_subject_power_val)
    public TextView tvCollectCount;
    @BindView(R.id.act_player_subject_img_center)
    public ImageView imgIcon;
    @BindView(R.id.act_player_subject_img_pause)
    public ImageView imgPause;
    @BindView(R.id.act_player_subject_loadding_par)
    public View vLoadingPar;
    @BindView(R.id.act_player_subject_content_par)
    public View vContentPar;
    @BindView(R.id.act_player_subject_close)
    public View vClose;
    @BindView(R.id.act_player_subject_cover_black)
    public View vCoverBlack;
    @BindView(R.id.act_player_subject_play)
    public PlayerView play;
    public final int mode = 1;
    public Plan plan;
    public PlayerVolumePopup whiteNoiseDialog;
    public DowntimePopup timerDialog;
    /**
     * Highest download percentage shown so far; onFailure never lowers it and refreshPlanUi shows
     * it only when non-zero.
     */
    public int downloadProgress;
    /**
     * Delay before handler message 1 asks the presenter to download the plan again after
     * onPlanChecked reports a result that did not come from the network.
     */
    public final int delayMillis = 3000;
    public Handler handler;
    /**
     * Pending add or remove favourite request; while it is not disposed, further taps on the
     * favourite control are ignored.
     */
    public Disposable supportDisposable;
    /**
     * Lazily built by setIconRotating; onPause cancels it and sets it to null, so the next spin
     * starts again from angle 0.
     */
    public ValueAnimator rotateAnimator;
    public ValueAnimator fadeAnimator;
    public ExoPlayer player;
    /**
     * True between onResume and the end of onPause; playback, auto-play counting and the
     * disconnect toast only act while it is set.
     */
    public boolean resumed;
    public boolean isFirst = true;
    /**
     * Set once the video shows a picture; from then on refreshPlanUi hides the loading cover
     * instead of loading the blurred image again.
     */
    public boolean firstFrameRendered;
    public String logTag = "";
    /**
     * Records the last play state set by updateUiPlay, so a later refresh either starts playback
     * or shows the pause icon.
     */
    public boolean autoPlay = true;
    public long createTime = System.currentTimeMillis();

    @Override
    public SubjectPresenter createPresenter() {
        return new SubjectPresenter(this);
    }

    public boolean isPageResumed() {
        return resumed;
    }

    /**
     * Linear search of the global favourites for an entry whose special feature has this plan's
     * id. A non-null result means the plan is a favourite, which drives the star icon, the count
     * and whether a tap adds or removes it. Returns null when the list is null or holds no match.
     */
    public final Subject findSubject() {
        if (GlobalState.subjectList == null) {
            return null;
        }
        for (Subject subject : GlobalState.subjectList) {
            Plan plan = subject.getSpecialFeature();
            if (plan != null) {
                if (plan.getId() == this.plan.getId()) {
                    return subject;
                }
            }
        }
        return null;
    }

    /**
     * Fills the panel and builds the video player once the plan is cached. If the plan is not
     * cached, only the download percentage is shown. A page without a view yet is filled by
     * initView when its view is made.
     */
    public void refreshPlanUi() {
        //创建UI
        if (getView() == null) return;
        // Zero is the starting value, so nothing is written before the first progress report.
        if (downloadProgress != 0) {
            tvDownloadProc.setText(downloadProgress + "%");
        }
        if (!plan.isCached()) {
            Logger.logMessage("调试1519-生成 loadData 方案没有下载: " + logTag + " " + resumed + " " + hashCode());
            return;
        }
        Subject sub = findSubject();
        imgFav.setImageResource(sub != null ? R.drawable.svg_store_star_1 : R.drawable.svg_store_star_0);
        tvTitle.setText(plan.getName());
        tvMsg.setText(plan.getDetail());
        // Clamps a negative count to 0, and shows 1 when the count is 0 but the plan is a
        // favourite, so the number never contradicts the filled star.
        if (plan.getCollectedCount() < 0) {
            plan.setCollectedCount(0);
        } else if (plan.getCollectedCount() == 0) {
            if (sub != null) {
                plan.setCollectedCount(1);
            }
        }
        tvCollectCount.setText(CommonUtils.formatCount(plan.getCollectedCount()));
        play.setVisibility(View.VISIBLE);
        // Until the first frame arrives, a blurred copy of the plan image covers the video area.
        if (!firstFrameRendered) {
            loadBlurImage(plan.getNetImgUrl());
        } else {
            vLoadingPar.setVisibility(View.GONE);
        }
        long start = System.currentTimeMillis();
        // Only one player is built per page; it lives until releasePlayer sets the field back to
        // null.
        if (player == null) {
            if (!TextUtils.isEmpty(plan.getVideo())) {
                player = new ExoPlayer.Builder(getContext()).build();
                Logger.logMessage("调试1519-生成 mediahash:" + player.hashCode() + " " + logTag + " " + resumed + " " + hashCode() + " " + plan.getLocalMedia() + " state:" + player.getPlaybackState());
                // Plays the local media path of the downloaded plan, not the video field that was
                // only checked for emptiness.
                player.setMediaItem(MediaItem.fromUri(Uri.parse(plan.getLocalMedia())));
                player.setRepeatMode(Player.REPEAT_MODE_ALL);
                player.setVideoScalingMode(C.VIDEO_SCALING_MODE_DEFAULT);
                play.setPlayer(player);
                player.addListener(this);
                // Muted because all sound is played through AidlBridge; the video is only a
                // picture.
                player.setVolume(0f);
                // A page that is not resumed prepares its player paused, so hidden pages do not
                // play video.
                if (resumed) {
                    if (autoPlay) {
                        player.setPlayWhenReady(true);
                    }
                }
                player.prepare();
            }
        }

        // Each refresh of a resumed, auto-playing page counts one topic play, starts the audio and
        // spins the icon; with auto-play off it only shows the pause icon.
        if (resumed) {
            if (autoPlay) {
                Logger.logMessage("统计专题 " + plan.getName());
                PlayCountStore.recordTopicPlay(plan.getId());
                updatePlayback(false, true);
                setIconRotating(true);
            } else {
                imgPause.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing for a plan that is not cached. When the bridge holds no plan or one with
     * another id, this plan and its white noise list are handed over first. A user tap clears
     * GlobalState.autoResume. Without audio it shows the paused state and pauses everything; with
     * audio it plays everything, posts NOTICE_PLAY, shows a toast if nothing could be played, and
     * a tap also returns the activity to fullscreen.
     */
    public final void updatePlayback(boolean fromUserTap, boolean withAudio) {
        if (!plan.isCached()) {
            return;
        }
        final boolean playingBefore = AidlBridge.getInstance().isPlaying();
        final Plan current = AidlBridge.getInstance().getUsingPlan();
        final boolean planChanged = current == null || current.getId() != plan.getId();
        if (planChanged) {
            AidlBridge.getInstance().setUsingPlan(getContext(), plan);
            AidlBridge.getInstance().initWhiteNoises(getActivity(), plan.getWhiteNoiseList(), true);
        }
        if (fromUserTap) {
            GlobalState.autoResume = false;
        }
        if (!withAudio) {
            updateUiPlay(false);
            AidlBridge.getInstance().justPauseAll();
            return;
        }
        updateUiPlay(true);
        final boolean playSucc = AidlBridge.getInstance().playAll(true);
        EventBus.getDefault().post(new EvEn(ENEVBUS.NOTICE_PLAY));
        if (!playSucc) {
            showToast(getString(R.string.no_media));
        }
        CommonUtils.applyPlayMode();
        CommonUtils.switchToLocalPlay(getContext());
        if (fromUserTap) {
            CommonUtils.setFullscreen(getActivity());
        }
    }

    public final void showWhiteNoiseDialog() {
        // Builds a new popup only when none exists or the previous one is no longer resumed, so
        // repeated taps do not stack popups.
        if (whiteNoiseDialog == null || !whiteNoiseDialog.isDialogResumed()) {
            whiteNoiseDialog = new PlayerVolumePopup(getContext(), plan);
            whiteNoiseDialog.setListener(new PlayerVolumePopup.NoiseRemoveListener() {
                @Override
                public void onNoiseRemoved(boolean allData, int index, WhiteNoise data) {

                }
            });
            whiteNoiseDialog.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            whiteNoiseDialog.show2();
        }
    }

    public final void showTimerDialog() {
        // Same reuse rule as the white noise popup; the chosen hour and minute become the sleep
        // timer, with seconds set to 0.
        if (timerDialog == null || !timerDialog.isDialogResumed()) {
            timerDialog = new DowntimePopup(getContext());
            timerDialog.setTouchable(false);
            timerDialog.setForced(true);
            timerDialog.setListener(new DowntimePopup.OnDowntimeSelectListener() {

                @Override
                public void onDowntimeSelected(int hour, int minute) {
                    CommonUtils.setDownTime(true, hour, minute, 0);
                }
            });
            timerDialog.show2();
        }
    }

    /**
     * Spins the centre icon once every 15000 ms. An animator that has not been started yet must be
     * started, but a started one is only resumed, so the angle continues where it stopped.
     */
    public final void setIconRotating(boolean running) {
        boolean firstCreate = false;
        if (rotateAnimator == null) {
            firstCreate = true;
            rotateAnimator = ValueAnimator.ofFloat(0, 360);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setDuration(15000);
            rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    float angle = (Float) animation.getAnimatedValue();
                    imgIcon.setRotation(angle);
                }
            });
        }
        if (running) {
            if (firstCreate || !rotateAnimator.isStarted()) {
                rotateAnimator.start();
            } else {
                rotateAnimator.resume();
            }
        } else {
            // A ValueAnimator that was never started ignores pause, so stopping before the first
            // start leaves the icon at rest.
            rotateAnimator.pause();
        }
    }

    /**
     * Acts only when a player exists and the page is resumed, and calls play or pause only when
     * the player's state differs from the one asked for.
     */
    public synchronized void setPlayerPlaying(boolean play) {
        if (player != null && resumed) {
            if (play && !player.isPlaying()) {
                player.play();
            } else if (!play && player.isPlaying()) {
                player.pause();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending retry message, so a download is not started again for a page whose
        // view is gone.
        handler.removeCallbacksAndMessages(null);
        isFirst = true;
        if (plan != null) {
            Logger.logMessage("调试1519 FragPlayer isDestroyer:" + plan.getName() + " " + this.hashCode() + " " + logTag);
        } else {
            Logger.logMessage("调试1519 FragPlayer isDestroyer: " + this.hashCode() + " " + logTag);
        }
        releasePlayer();
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    public void onPlanChecked(Plan plan, boolean fromNet) {
        //监听方案是否下载完毕
        if (fromNet) {
            AidlBridge.getInstance().cachPlan(getContext(), plan, false);
            fadeOutLoading();
            refreshPlanUi();
        } else {
            handler.sendEmptyMessageDelayed(1, delayMillis);
        }
    }

    @Override
    public void onPlanUpdated(Plan plan, boolean netFirst) {
    }

    @Override
    public void onPlansLoaded(ResBase<PageList<Plan>> resBase) {
    }

    @Override
    public void onWhiteNoiseLoaded(ResBase<PageList<WhiteNoise>> res) {
    }

    @Override
    public void onSubjectLoaded(ResBase<Subject> resBase) {
        // A successful add raises the count by one, puts the new subject at the front of the
        // global list so findSubject now finds it, and fills the star; a failure shows the server
        // message.
        if (resBase.isSuccess()) {
            changeCollectCount(1);
            if (GlobalState.subjectList != null) {
                GlobalState.subjectList.add(0, resBase.getData());
            }
            imgFav.setImageResource(R.drawable.svg_store_star_1);
        } else {
            showToast(resBase.getMessage());
        }
    }

    @Override
    public void onSubjectIdsLoaded(ResBase resBase, List<Integer> ids) {
        // A successful removal clears the star, lowers the count and removes from the global list
        // only the first subject whose id equals the first id given.
        if (resBase.isSuccess()) {
            imgFav.setImageResource(R.drawable.svg_store_star_0);
            changeCollectCount(-1);
            if (GlobalState.subjectList == null) {
                return;
            }
            for (Iterator<Subject> iterator = GlobalState.subjectList.iterator(); iterator.hasNext(); ) {
                Subject subject = iterator.next();
                if (subject.getId() == ids.get(0)) {
                    iterator.remove();
                    break;
                }
            }
        } else {
            showToast(resBase.getMessage());
        }
    }

    @Override
    public void initView() {
        // The cache signature is the plan name, so the cached round icon changes only when the
        // name changes.
        if (plan != null) {
            Logger.logMessage("调试1519-初始化:" + plan.getName() + " isFir:" + isFirst + " " + this.hashCode());
            Glide.with(this.getContext()).load(plan.getNetImgUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop()).signature(new ObjectKey(plan.getName()))
            ).into(imgIcon);
        }
        // Runs on the main thread; message 1 starts the plan download again with this page as the
        // callback.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == 1) {
                    presenter.downloadPlanResources(getContext(), plan, FragSubjectVideo.this);
                }
            }
        };
        if (plan.isCached()) {
            refreshPlanUi();
        } else {
            // A plan already stored by AidlBridge replaces the field, keeping this page's
            // collected count, so nothing is downloaded again.
            Plan p = AidlBridge.getInstance().getSourcePlan(getContext(), plan, false);
            if (p != null) {
                p.setCollectedCount(plan.getCollectedCount());
                plan = p;
                Logger.logMessage("复用已经存在的方案");
                refreshPlanUi();
                return;
            }
            // No stored copy: show the blurred cover and let the presenter download the resources,
            // reporting to onFailure and onPlanChecked.
            loadBlurImage(plan.getNetImgUrl());
            presenter.downloadPlanResources(getContext(), plan, this);
        }
    }

    public final void loadBlurImage(String url) {
        // Builds the path of the image in Glide's disk cache; when no such file exists, a bundled
        // blurred background is shown until Glide finishes loading.
        String key = "/data/data/" + GlobalState.packageName + "/cache/image_manager_disk_cache/" + ImageUtils.diskCacheKey(url);
        File file = new File(key);
        if (!file.exists()) {
            imgBlur.setImageResource(R.mipmap.bg_blur);
        }
        Logger.logMessage("调试1519-动画显示:" + this.hashCode() + " " + logTag);
        // The cover stays visible until fadeOutLoading or the first rendered frame hides it.
        vLoadingPar.setVisibility(View.VISIBLE);
        Glide.with(getContext())
                .asBitmap()
                .load(url)
                .transform(new BlurTransformation(10, 4))
                .into(imgBlur);
    }

    /*
    切换关闭按钮和内容面板的显示
     */
    public final void toggleContent() {
        // Ignores the request while a fade on the content panel is still running, so the two views
        // cannot end up out of step.
        if (vContentPar.getAnimation() == null || vContentPar.getAnimation().hasEnded()) {
        } else {
            Logger.logMessage("动画进行中！！！！！");
            return;
        }
        // The next state is the opposite of the content panel's current visibility; hiding it also
        // puts the activity back into fullscreen.
        final boolean show = vContentPar.getVisibility() == View.GONE;
        if (!show) {
            CommonUtils.setFullscreen(getActivity());
        }
        fadeView(vClose, show);
        fadeView(vContentPar, show);
    }

    /**
     * Fades the given view, but its end callback sets the visibility of both the close button and
     * the content panel, so the two always finish in the same state.
     */
    public final void fadeView(View view, boolean toVisibility) {
        // 创建透明度动画
        Animation fadeAnimation =
                new AlphaAnimation(toVisibility ? 0 : 1, toVisibility ? 1 : 0);
        // 设置动画监听器
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束时的逻辑
                if (toVisibility) {
                    vClose.setVisibility(View.VISIBLE);
                    vContentPar.setVisibility(View.VISIBLE);
                } else {
                    vClose.setVisibility(View.GONE);
                    vContentPar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // 设置动画持续时间（单位为毫秒）
        fadeAnimation.setDuration(1000);
        fadeAnimation.setInterpolator(new OvershootInterpolator());
        // 启动动画
        view.startAnimation(fadeAnimation);
    }

    /*
    更新收藏数并缓存方案
     */
    public final void changeCollectCount(int add) {
        // Clamps at 0: a count of 0 with add -1 stays 0. Then the new value is shown, announced
        // with SUBJECT_FAVCHANGE carrying the plan, and the plan is cached again through
        // AidlBridge.
        int c = plan.getCollectedCount() + add;
        if (c < 0) {
            c = 0;
        }
        plan.setCollectedCount(c);
        tvCollectCount.setText(CommonUtils.formatCount(c));
        EventBus.getDefault().post(new EvEn(ENEVBUS.SUBJECT_FAVCHANGE, plan));
        AidlBridge.getInstance().cachPlan(getContext(), plan, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downtime(EvDownTime evDownTime) {
        // A formatted time of "00:00:00" counts as no timer: plain timer icon and empty text; any
        // other value shows the active icon and the time.
        String times = CommonUtils.formatSeconds(evDownTime.getSeconds());
        final boolean cancel = "00:00:00".equals(times);
        imgDowntime.setImageResource(cancel ? R.drawable.svg_downtime_0_white : R.drawable.svg_downtime_1_white);
        tvDownTime.setText(cancel ? "" : times);
    }

    @OnClick({R.id.act_player_subject_close, R.id.frag_player_subject_surface, R.id.frag_player_subject_pause,
            R.id.frag_player_subject_support_par, R.id.frag_player_subject_timer_par,  R.id.frag_player_subject_3seek, R.id.frag_player_subject_light})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_player_subject_close:
                getActivity().finish();
                break;
            case R.id.frag_player_subject_timer_par:
                showTimerDialog();
                break;
            case R.id.frag_player_subject_support_par:
                // An unfinished favourite request blocks further taps, so one tap cannot send both
                // an add and a remove.
                if (supportDisposable != null && !supportDisposable.isDisposed()) {
                    Logger.logMessage("处理中，请不要频繁点击！");
                    return;
                }
                // Not yet a favourite: add it for the current user; already a favourite: delete it
                // by its subject id.
                Subject sub = findSubject();
                if (sub == null) {
                    supportDisposable = presenter.
                            loadSubject(GParams.getInstance().getUserId(), plan.getId());
                } else {
                    supportDisposable = presenter.
                            deleteSubjects(Arrays.asList(sub.getId()));
                }
                break;
            case R.id.frag_player_subject_pause:
            case R.id.frag_player_subject_surface:
                // Taps are ignored while the loading cover is visible.
                if (vLoadingPar.getVisibility() == View.VISIBLE) {
                    return;
                }
                //同步于AidlBridge的状态
                final boolean playing = AidlBridge.getInstance().isPlaying();
                final boolean nextPlaying = !playing;
                setIconRotating(nextPlaying);
                updatePlayback(true, nextPlaying);
                break;
            case R.id.frag_player_subject_light:
                // The light page opens only when BleManager reports a first device; otherwise a
                // not-connected toast is shown.
                if (BleManager.getInstance().getFirstDevice() == null) {
                    showToast(getString(R.string.dev_no_con));
                } else {
                    startActivity(new Intent(getContext(), ActLight.class));
                }
                break;
            case R.id.frag_player_subject_3seek:
                showWhiteNoiseDialog();
                break;
        }
    }

    /**
     * Cancels and clears only an animation that has not ended, so toggleContent's
     * running-animation check passes after the page returns.
     */
    public final void cancelViewAnimation(View view) {
        if (view.getAnimation() == null) {

        } else {
            Animation animation = view.getAnimation();
            if (animation.hasEnded()) {

            } else {
                animation.cancel();
                view.clearAnimation();
            }
        }
    }

    /*
     * resume时刷新界面，否则释放播放器
     * */
    public final void refreshOnResume() {
        Logger.logMessage("调试1519 onresume:" + resumed + " " + this.hashCode() + " " + logTag + " plan:" + plan.getName());
        if (plan == null) {
            return;
        }
        if (this.getActivity() != null) {
            // A resumed page refreshes its panel and player; otherwise the player is released.
            if (resumed) {
                refreshPlanUi();
            } else {
                releasePlayer();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must be set before refreshOnResume, because refreshPlanUi only starts playback on a
        // resumed page.
        resumed = true;
        vClose.setVisibility(View.VISIBLE);
        vContentPar.setVisibility(View.VISIBLE);
        refreshOnResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        isFirst = false;
        // Resets the icon angle and drops the animator, so setIconRotating builds a fresh one on
        // the next refresh.
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            imgIcon.setRotation(0);
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        imgPause.setVisibility(View.GONE);
        // Cancelling half-finished fades and forcing both views visible leaves the panels shown
        // when the page comes back.
        cancelViewAnimation(vClose);
        cancelViewAnimation(vContentPar);
        vClose.setVisibility(View.VISIBLE);
        vContentPar.setVisibility(View.VISIBLE);
        Logger.logMessage("调试1519 onpause " + this.hashCode() + " " + logTag);
        // Must run before resumed is cleared, because setPlayerPlaying does nothing on a page that
        // is not resumed.
        setPlayerPlaying(false);
        resumed = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_player_subject;
    }

    @Override
    public void onFailure(String err, final int proc, int index, int allCount, File file) {
        // Switches to the UI thread and clamps the value to 0..100. The shown percentage never
        // goes down: with 60% shown, a report of 40 leaves 60%, while a report of 130 shows 100%
        // and stores it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int progress = proc;
                if (progress > 100) {
                    progress = 100;
                } else if (progress < 0) {
                    progress = 0;
                }
                if (progress < downloadProgress) {
                    tvDownloadProc.setText(downloadProgress + "%");
                } else {
                    tvDownloadProc.setText(progress + "%");
                    downloadProgress = progress;
                }
            }
        });
    }

    @Override
    public void onUploadFinished(ResBase<List<UploadResult>> resBase, List<File> deleteFiles) {
    }

    public final void fadeOutLoading() {
        // Cancels a fade already running so two animators do not both write the cover's alpha.
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
        // 设置动画时长，单位为毫秒
        fadeAnimator = ValueAnimator.ofFloat(1f, 0f);
        fadeAnimator.setDuration(1000);
        // Starts fully opaque; the cover becomes GONE only when the fade ends, and a cancelled
        // fade does not hide it.
        vLoadingPar.setAlpha(1f);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                vLoadingPar.setAlpha(alpha);
            }
        });
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                Logger.logMessage("调试1519-动画结束:" + FragSubjectVideo.this.hashCode() + " " + logTag);
                vLoadingPar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {

            }
        });
        Logger.logMessage("调试1519-动画开始:" + this.hashCode() + " " + logTag);
        fadeAnimator.start();
    }

    @Override
    public void onRenderedFirstFrame() {
        // From now on refreshPlanUi hides the cover at once instead of reloading the blurred
        // image.
        firstFrameRendered = true;
        Logger.logMessage("调试1519-第一帧加载完毕 " + logTag + " " + resumed + " " + hashCode());
        vLoadingPar.setVisibility(View.GONE);
    }

    public void releasePlayer() {
        if (player != null) {
            long start = System.currentTimeMillis();
            // The listener is removed before release, and the field is set to null so the next
            // refreshPlanUi builds a new player.
            player.removeListener(this);
            player.release();
            Logger.logMessage("调试1519-释放:" + player.hashCode() + " " + logTag + " 释放时间 " + (System.currentTimeMillis() - start));
            player = null;
        }
    }

    public void enableAutoPlay() {
        autoPlay = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_PlayInMusic(EvEn evEn) {
        // Maps bus events to the page's play state: stop, close and pause show paused; NOTICE_PLAY
        // and NOTICE_HASAUDIOPLAY show playing; UPDATEVGPLAYER asks the bridge; a device
        // disconnect shows a toast only on a resumed page.
        Logger.logMessage("调试1519-evbus_PlayInMusic:" + hashCode() + " " + plan.getName() + " " + evEn.getEnevbus());
        if (evEn.getEnevbus() == ENEVBUS.PLAY_IN_STOP_NET) {
            updateUiPlay(false);
        } else if (evEn.getEnevbus() == ENEVBUS.NOTICE_PLAY) {
            updateUiPlay(true);
        } else if (evEn.getEnevbus() == ENEVBUS.NOTICE_HASAUDIOPLAY) {
            updateUiPlay(true);
        } else if (evEn.getEnevbus() == ENEVBUS.UPDATEVGPLAYER) {
            boolean isPlaying = AidlBridge.getInstance().isPlaying();
            updateUiPlay(isPlaying);
        } else if (evEn.getEnevbus() == ENEVBUS.NOTICE_CLOSE || evEn.getEnevbus() == ENEVBUS.NOTICE_PAUSE) {
            updateUiPlay(false);
        } else if (evEn.getEnevbus() == ENEVBUS.DEVDIS) {
            if (!resumed) {
                return;
            }
            showErrorToast(getString(R.string.dev_dis_msg));
        }
    }

    public final void updateUiPlay(boolean play) {
        if (!resumed) {
            if (play) {
                autoPlay = true;
            }
        }
        Logger.logMessage("调试1519-updateUIPlay:" + hashCode() + " " + plan.getName() + " play:" + play);

        // The video, the pause icon and autoPlay all follow the given state; setPlayerPlaying
        // leaves the player alone on a page that is not resumed.
        autoPlay = play;
        if (play) {
            setPlayerPlaying(true);
            imgPause.setVisibility(View.GONE);
        } else {
            setPlayerPlaying(false);
            imgPause.setVisibility(View.VISIBLE);
        }
        // Resumes only a paused rotation and pauses only a running one; after onPause the animator
        // is null and nothing happens.
        final Animator animator = rotateAnimator;
        if (animator != null) {
            if (play) {
                if (animator.isPaused()) {
                    rotateAnimator.resume();
                }
            } else {
                if (animator.isRunning()) {
                    rotateAnimator.pause();
                }
            }
        }
    }

    @OnLongClick({R.id.frag_player_subject_surface})
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.frag_player_subject_surface:
                toggleContent();
                break;
        }
        return true;
    }

    /**
     * Must be called before the view is created, because initView and the callbacks read plan
     * without setting it.
     */
    public void setPlan(Plan plan) {
        this.plan = plan;
    }
}
