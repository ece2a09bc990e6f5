/*
 * Shows one white-noise item, either as a muted, looping local video or as a network image with a
 * slow scale pulse. initView reads the item and a plan flag from the arguments, then calls
 * loadMedia, which takes the video path when the item has a video and the image path otherwise.
 * The ExoPlayer is released in onPause and onDestroyView, and onResume does not rebuild it; a new
 * player is built only when loadMedia runs again, for example from onPlanChecked with isSelected
 * true. The host can later start or stop playback through setPlaying and freeze or continue the
 * pulse through setAnimationPaused.
 */
package com.synevia.calbetec.views.frags;

import android.animation.ValueAnimator;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import app.presenter.WhiteNoisePlanPresenter;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.AidlBridge;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.beans.net.UploadResult;
import com.synevia.calbetec.beans.net.WhiteNoise;

import calbetec.util.Logger;

import base.BaseFragment;

import view.BaseView;
import view.PlanListView;

import java.io.File;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class FragPlayer extends BaseFragment<WhiteNoisePlanPresenter<PlanListView>>
        implements PlanListView {

    /**
     * Stays null when the argument is missing; initView then returns before loadMedia, so nothing
     * is shown.
     */
    public WhiteNoise whiteNoise;
    public String title = "";
    public ExoPlayer player;
    public ValueAnimator animator;
    public long startTime = System.currentTimeMillis();
    public static ReentrantLock lock = new ReentrantLock();
    @BindView(R.id.frag_player_surface)
    public PlayerView play;
    @BindView(R.id.frag_player_bg)
    public ImageView imgWhiteNoisePic;
    @BindView(R.id.frag_player_par)
    public FrameLayout frameLayoutPar;
    /**
     * Only read by startPulseAnimation, so the scale pulse runs only for plan items in image mode.
     */
    public boolean isPlan;

    @Override
    public void initView() {
        // Requires the arguments bundle to be set before the view is built, and the keys must
        // match the ones the creator used.
        whiteNoise = getArguments().getParcelable("ITEENT_WHITENOISE");
        isPlan = getArguments().getBoolean("ITEENT_FRAGPLAYER_ISPLAN", false);
        if (whiteNoise == null) return;
        title = whiteNoise.getName();
        loadMedia();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_player;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (whiteNoise != null)
            Logger.logMessage("调试1519 FragPlayer isDestroyer:"
                    + whiteNoise.getName() + " " + hashCode() + " " + title);
        // The player is released here so it does not outlive the PlayerView it was attached to.
        releasePlayer(); // 释放播放器
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logMessage("调试1519 onpause." + hashCode() + " " + title);
        // Playback stops whenever the fragment leaves the foreground, because the player is
        // destroyed rather than paused.
        releasePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logMessage("调试1519 onResume." + hashCode() + " " + title);

    }

    // 启动脉冲动画
    public final void startPulseAnimation(boolean show) {
        // Returns before touching the animator, so any animator already running keeps its current
        // state.
        if (!isPlan || TextUtils.isEmpty(whiteNoise.getImage())) {
            return;
        }

        // 停止之前的动画
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }

        // 重置视图
        imgWhiteNoisePic.clearAnimation();

        if (show) {
            // 创建新动画
            animator = ValueAnimator.ofFloat(1.0f, 1.2f);
            animator.setDuration(25000);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    imgWhiteNoisePic.setScaleX(value);
                    imgWhiteNoisePic.setScaleY(value);
                }
            });
            animator.start();
        }

    }

    // 在视频开始播放时淡出图片
    public final void fadeOutImage() {
        // The fade lasts one second, and setFillAfter keeps the alpha at 0 until the end callback
        // hides the view, so the image never flashes back to full opacity.
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(1000);
        fadeOut.setFillAfter(true);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE lets the video show through; loadMedia sets the image VISIBLE again at the
                // start of each load.
                imgWhiteNoisePic.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        imgWhiteNoisePic.startAnimation(fadeOut);
    }

    // 彻底释放 ExoPlayer
    public final void releasePlayer() {
        // The null check makes a second call harmless, which matters because onPause and
        // onDestroyView both call this method.
        if (player != null) {
            player.release();
            Logger.logMessage("调试1519-释放:" + player.hashCode() + " " + title);
            // Clearing the field is what tells loadMedia to build a new player next time.
            player = null;
        }
    }

    @Override
    public WhiteNoisePlanPresenter createPresenter() {
        return new WhiteNoisePlanPresenter<>(this);
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    public void onWhiteNoiseLoaded(ResBase<PageList<WhiteNoise>> whiteNoiseResBase) {

    }

    @Override
    public void onPlanUpdated(Plan plan, boolean isFinish) {

    }

    @Override
    public void onUploadFinished(ResBase<List<UploadResult>> plans, List<File> files) {

    }

    public WhiteNoise getWhiteNoise() {
        return whiteNoise;
    }

    @Override
    public void onPlanChecked(Plan plan, boolean isSelected) {
        // Only selection triggers a reload; deselection leaves the player and image as they are.
        if (isSelected) {
            loadMedia();
        }
    }

    @Override
    public void onPlansLoaded(ResBase<PageList<Plan>> plansList) {

    }

    public final void loadMedia() {
        // Made visible on every load so that a GONE left by an earlier fade-out is undone.
        imgWhiteNoisePic.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(whiteNoise.getVideo())) {
            // With a video, the image becomes a dimmed black backdrop: an image alpha of 100 out
            // of 255 keeps about 39% opacity.
            imgWhiteNoisePic.setBackgroundColor(0xFF000000);
            imgWhiteNoisePic.setImageAlpha(100);

            play.setVisibility(View.VISIBLE);

            long curTime = System.currentTimeMillis();
            // An existing player is kept as it is; its media item is not replaced, though the
            // visibility changes above have already been applied.
            if (player != null) {
                Logger.logMessage("调试1519-不再生成:" + player.hashCode() + " " + title);
                return;
            }

            player = new ExoPlayer.Builder(getContext()).build();
            {
                Logger.logMessage("调试1519-生成:" + player.hashCode() + " " + title + " ");
            }
            // The video is played from the item's local media path, while the image branch uses
            // the network URL.
            MediaItem media = MediaItem.fromUri(Uri.parse(whiteNoise.getLocalMedia()));
            player.setMediaItem(media);
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            play.setPlayer(player);
            // The video is muted, so this view produces no sound.
            player.setVolume(0);
            // Playback starts by itself only if the bridge reports that something is playing;
            // otherwise the player is prepared but stays paused until setPlaying(true).
            if (AidlBridge.getInstance().isPlaying()) {
                player.setPlayWhenReady(true);
            }
            player.prepare();
            // The fade starts right after prepare, not when the first video frame is rendered.
            fadeOutImage();
        } else {
            if (!TextUtils.isEmpty(whiteNoise.getImage())) {
                Logger.logMessage("调试1519-加载图片:" + whiteNoise.getNetImgUrl() + " " + hashCode() + " " + title);
                // The emptiness check is on getImage, but the URL that is loaded comes from
                // getNetImgUrl.
                Glide.with(getActivity()).load(whiteNoise.getNetImgUrl()).into(imgWhiteNoisePic);
                startPulseAnimation(true);
            }
        }
    }

    /**
     * Synchronized on the fragment and a no-op without a player; comparing with isPlaying avoids
     * calling play or pause when the state already matches.
     */
    public synchronized void setPlaying(boolean isPlaying) {
        if (player == null) return;
        if (isPlaying && !player.isPlaying()) {
            player.play();
        } else if (!isPlaying && player.isPlaying()) {
            player.pause();
        }
    }

    public void setActive(boolean active) {
    }

    /**
     * Uses pause and resume rather than cancel, so the current scale is kept; does nothing when no
     * animator exists.
     */
    public void setAnimationPaused(boolean paused) {
        if (animator == null)
            return;

        if (paused && animator.isRunning()) {
            animator.pause();
        } else if (!paused && animator.isPaused()) {
            animator.resume();
        }
    }

}
