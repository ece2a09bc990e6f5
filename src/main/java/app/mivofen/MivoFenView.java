/*
 * Drives a compact "now playing" bar inside an activity: it shows the current sound or plan, a
 * cover icon and a play button, and routes taps to the full player, a volume popup or a connected
 * device. The constructor finds the child views, sends every tap to onClick, registers for
 * EventBus events and posts a geometry capture. Playback events and dialog dismissals all end in
 * updateView, which either draws a device slot (local mode with a connected device) or draws the
 * current Plan. GlobalState.counters carries the icon's measured size between calls. dlDisposeList
 * holds pending cover decodes that disposeLoads cancels. The EventBus registration stays until
 * unregisterBus is called.
 */
package app.mivofen;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.AidlBridge;
import com.synevia.calbetec.beans.ButtonKey;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.SvgEx;
import com.synevia.calbetec.beans.WnCodeListRes;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.evbus.EvWnCh;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.beans.net.DevFunParam;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.beans.net.WhiteNoise;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.service.BigPlayerManager;
import com.synevia.calbetec.views.acts.ActBase;
import com.synevia.calbetec.views.acts.ActPlayer;
import com.synevia.calbetec.views.acts.ActSubjectVideo;
import com.synevia.calbetec.views.myviews.partic.ParticleSmasher;

import com.trello.rxlifecycle2.LifecycleProvider;
import ble.BleManager;
import ble.PacketUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.net.ApiClient;

import org.greenrobot.eventbus.ThreadMode;

import particle.ParticleAnimator;

import playback.PlanStore;

import app.popup.BasePopup;
import app.popup.LoadDevResPopup;
import app.popup.PlayerVolumePopup;

import app.presenter.BindPresenter;

import calbetec.util.GlobalState;
import util.CommonUtils;
import calbetec.util.DensityUtil;
import calbetec.util.DeviceCommands;
import calbetec.util.RxTaskManager;
import calbetec.util.ImageUtils;
import calbetec.util.LocalDeviceStore;
import calbetec.util.Logger;

import org.greenrobot.eventbus.Subscribe;

/**
 * Summary:MiniPlayer.
 */
public class MivoFenView implements View.OnClickListener {

    /**
     * Read from anonymous callbacks through contextOf. In the device-resource popup path it is
     * also cast to LifecycleProvider and ActBase, so it is expected to be the hosting activity.
     */
    public Context context;
    /**
     * rootView's context is cast to ActBase in updateView and to Activity for the shared-element
     * transition, so the bar must live in an ActBase activity.
     */
    public View rootView, iconParent, leftMarginView;
    public ImageView playBtn, iconImg;
    public TextView titleTxt, msgTxt, noMediaTxt;

    /**
     * hasAudio is recomputed by each network-mode updateView and gates opening the full player in
     * onClick. dialogOpen is true from opening the volume popup until it is dismissed. compact is
     * only stored.
     */
    public boolean hasAudio = false, dialogOpen, compact;
    /**
     * Built lazily on first use with 10x10 px bounds. It is then drawn as a separator between the
     * joined sound names.
     */
    public Drawable iconMustache;
    /**
     * Both popup fields are kept so a second tap is ignored while the same kind of popup is still
     * resumed.
     */
    public PlayerVolumePopup noiseDialog;
    public LoadDevResPopup deviceDialog;
    /**
     * Handed to every new PlayerVolumePopup created in onClick; a popup created before
     * setPlayListener keeps the old value.
     */
    public PlayerVolumePopup.NoiseRemoveListener playListener;
    /**
     * maskOptions (center crop plus 10 dp rounded corners) is built in the constructor.
     * badgeOptions (center crop plus circle) is created lazily by the first updateView.
     */
    public RequestOptions maskOptions, badgeOptions;
    /**
     * Handles of cached-cover decodes started by updateView. Past six entries the oldest handle is
     * dropped from the list, so disposeLoads only reaches the newest ones.
     */
    public List<Disposable> dlDisposeList = new ArrayList<>();

    /**
     * Same as the three-argument form with compact set to false.
     */
    public MivoFenView(Context c, View rootView) {
        this(c, rootView, false);
    }

    /**
     * Must run on the UI thread since it touches views. Because it registers with EventBus, each
     * instance must later call unregisterBus to stop receiving events.
     */
    public MivoFenView(Context c, View rootView, boolean compact) {
        this.context = c;
        this.rootView = rootView;
        this.compact = compact;
        // The corner radius is 10 dp converted to pixels for this context's density.
        maskOptions = new RequestOptions().transform(new CenterCrop(),
                new RoundedCorners(DensityUtil.dp2px(c, 10.0F)));
        playBtn = rootView.findViewById(R.id.gplayer_play);
        titleTxt = rootView.findViewById(R.id.gplayer_title);
        msgTxt = rootView.findViewById(R.id.gplayer_msg);
        iconImg = rootView.findViewById(R.id.gplayer_icon);
        iconParent = rootView.findViewById(R.id.gplayer_icon_par);
        leftMarginView = rootView.findViewById(R.id.gplayer_leftmargin_v);
        noMediaTxt = rootView.findViewById(R.id.gplayer_no_media);
        // The play button, the open-player area, the volume area, the play area and the icon all
        // share one listener; onClick tells them apart by view id.
        playBtn.setOnClickListener(this);
        rootView.findViewById(R.id.gplayer_goplayer).setOnClickListener(this);
        rootView.findViewById(R.id.gplayer_3seek_par).setOnClickListener(this);
        rootView.findViewById(R.id.gplayer_play_par).setOnClickListener(this);
        rootView.findViewById(R.id.gplayer_play).setOnClickListener(this);
        rootView.findViewById(R.id.gplayer_icon).setOnClickListener(this);
        // From here evbus_PlayInMusic and evbus_RemAudio receive events on the main thread.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        int margin = DensityUtil.dp2px(rootView.getContext(), 6.0F);
        rootView.findViewById(R.id.gplayer_content_par).setPadding(0, margin, 0, margin);
        // Posting waits until rootView has been laid out, because before layout
        // getLocationOnScreen and getWidth report zeros.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                captureLocationOf(MivoFenView.this);
            }
        });
    }

    /**
     * Translates playback notifications into repaints. Only NOTICE_HASAUDIOPLAY forces the playing
     * state, so the button shows the playing icon even if the bridge does not report playback yet.
     * Event kinds not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_PlayInMusic(EvEn evEn) {
        if (evEn.getEnevbus() == ENEVBUS.PLAY_IN_STOP_NET) {
            // Pausing first makes the following repaint read the paused state from the bridge.
            AidlBridge.getInstance().pauseNotExitNotification();
            refreshPlayback();
        } else if (evEn.getEnevbus() == ENEVBUS.NOTICE_PLAY) {
            refreshPlayback();
            GParams.getInstance().isLightSwitch();
        } else if (evEn.getEnevbus() == ENEVBUS.NOTICE_HASAUDIOPLAY) {
            refreshWithAudio(true);
        } else if (evEn.getEnevbus() == ENEVBUS.NOTICE_CLOSE
                || evEn.getEnevbus() == ENEVBUS.NOTICE_PAUSE
                || evEn.getEnevbus() == ENEVBUS.UPDATEVGPLAYER) {
            refreshPlayback();
        }
    }

    /**
     * Only state 0 is handled. Its bitmap reaches updateView, which runs the particle burst over
     * the icon when the bar ends up with no content or draws a noise plan's cover.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_RemAudio(EvWnCh evWnCh) {
        if (evWnCh.getState() != 0) {
            return;
        }
        updateView(false, PlanStore.getCurrentPlan(), evWnCh.getBitmap());
    }

    /**
     * Breaks iconImg apart using the given bitmap with style 2, no start delay and a 1500 ms
     * duration. The smasher is released in onAnimationEnd, so each call creates and frees its own
     * instance.
     */
    public final void showParticleBurst(final Activity activity, Bitmap bitmap) {
        final ParticleSmasher smasher = new ParticleSmasher(activity);
        smasher.with(iconImg, bitmap)
                .setStyle(2).setStartDelay(0L)
                .setDuration(1500L)
                .addAnimatorListener(new ParticleAnimator.AnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        smasher.release();
                    }
                })
                .start();
    }

    public boolean isDialogOpen() {
        return dialogOpen;
    }

    /**
     * Caches the icon area's geometry in GlobalState.counters: [0] and [1] are its screen x and y,
     * [2] is its width and [3] is the height of rootView's parent. Slot [2] is written only while
     * it is still 0, so the first measured width is kept across later calls.
     */
    public final void captureLocation() {
        int[] coord = new int[2];
        // Screen coordinates include the status bar, so counters[0] and [1] are absolute, not
        // relative to rootView.
        iconParent.getLocationOnScreen(coord);
        GlobalState.counters[0] = coord[0];
        GlobalState.counters[1] = coord[1];
        if (GlobalState.counters[2] == 0) {
            GlobalState.counters[2] = iconParent.getWidth();
        }
        GlobalState.counters[3] = ((View) rootView.getParent()).getHeight();
        Logger.logPretty("vgimgData ", Arrays.toString(GlobalState.counters));
    }

    /**
     * Repaints from the current plan without forcing the playing state.
     */
    public void refreshPlayback() {
        updateView(false, PlanStore.getCurrentPlan(), null);
    }

    /**
     * Repaints from the current plan; passing true shows the playing icon regardless of what the
     * bridge reports.
     */
    public void refreshWithAudio(boolean playing) {
        updateView(playing, PlanStore.getCurrentPlan(), null);
    }

    /**
     * Repaints the whole bar. Local mode with a connected device draws that device's current slot
     * and returns early. Every other case, including local mode with no device, falls through to
     * drawing plan. bitmap is non-null only when a particle burst should accompany the change.
     */
    public void updateView(boolean playing, Plan plan, final Bitmap bitmap) {
        System.currentTimeMillis();
        // Nothing is drawn while the activity is finishing, destroyed or not resumed. Updates
        // arriving in the background are dropped until the next event or dialog dismissal
        // repaints.
        final ActBase currentAct = (ActBase) rootView.getContext();
        if (currentAct.isDestroyed() || currentAct.isFinishing()) {
            Logger.logMessage("Activity is will destroyer!");
            return;
        } else if(!currentAct.isResumed()){
            return;
        }

        // Covers the case where the posted capture has not run yet or measured an x of 0.
        if (GlobalState.counters[0] == 0) {
            captureLocation();
        }

        boolean coactus = GParams.getInstance().isVirtualOnline();
        // The device audio index is 1-based, so index 3 maps to svgList position 2 and index 0
        // gives -1, which forces the network layout.
        int localIndex = GParams.getInstance().getAudioIndex() - 1;
        rootView.findViewById(R.id.gplayer_content_par);
        if (badgeOptions == null) {
            badgeOptions = new RequestOptions().transform(new CenterCrop(), new CircleCrop());
        }
        int defaultImg = R.drawable.svg_playing;
        if (coactus || localIndex == -1 || !CommonUtils.isLocalPlayMode()) {
            //播放网络音乐
        } else {
            //播放本地音乐
            BleDev dev = CommonUtils.getConnectedDevice(context);
            if (dev != null) {
                leftMarginView.setVisibility(View.VISIBLE);
                if (GlobalState.counters[2] != 0) {
                    ViewGroup.LayoutParams lp = iconImg.getLayoutParams();
                    // A device icon takes 85% of the captured width, e.g. a 100 px icon area gives
                    // an 85 px square.
                    lp.width = lp.height = (int) (GlobalState.counters[2] * 0.85f);
                    iconImg.setLayoutParams(lp);
                }
                // Cancels pending cached-cover decodes so a late result cannot overwrite the
                // device icon drawn below.
                disposeLoads();
                // In device mode the playing state comes from GParams rather than AidlBridge.
                boolean showPlayBtn = GParams.getInstance().isPlaying() || playing;
                playBtn.setImageResource(showPlayBtn ? defaultImg : R.drawable.svg_pause);
                msgTxt.setText("");
                titleTxt.setText("");
                boolean isCOCOON = DeviceCommands.isCocoonDevice();
                // Cocoon devices get a thin 2 dp ring padding, other devices 12 dp.
                int padding = DensityUtil.dp2px(context, isCOCOON ? 2.0F : 12.0F);
                iconImg.setPadding(padding, padding, padding, padding);
                if (isCOCOON) {
                    iconImg.setBackgroundResource(R.drawable.ring_white);
                    // A saved ButtonKey for the current audio index supplies the preview image
                    // (relative to ApiClient.baseUrl + "images/") and the label.
                    final ButtonKey cb = DeviceCommands.findButtonKey(context, GParams.getInstance().getAudioIndex());
                    if (cb != null) {
                        String imgUrl = ApiClient.baseUrl + "images/" + cb.getPreviewImage();
                        Glide.with(context)
                                .load(imgUrl)
                                .apply(badgeOptions)
                                .thumbnail(Glide.with(context)
                                        .load(R.mipmap.icon_notplay)
                                        .apply(badgeOptions))
                                .into(iconImg);
                        noMediaTxt.setText(cb.getName());
                    } else {
                        Glide.with(context)
                                .load(R.mipmap.icon_notplay)
                                .apply(badgeOptions)
                                .thumbnail(Glide.with(context)
                                        .load(R.mipmap.icon_notplay)
                                        .apply(badgeOptions))
                                .into(iconImg);
                        // localIndex + 1 is the original audio index, so slot 3 reads
                        // "<offlinesounds> - 3".
                        noMediaTxt.setText(context.getString(R.string.offlinesounds) + " - " + (localIndex + 1));
                        final int code = GParams.getInstance().getAudioIndex();
                        Map<String, Integer> codeParam = new HashMap<>();
                        codeParam.put("codeList", code);
                        // The task name includes the audio index, one request per slot. The first
                        // returned white noise is saved as this slot's ButtonKey. The bar repaints
                        // only if the same index is still selected in local mode, so a slow reply
                        // for an earlier slot is stored but not shown.
                        RxTaskManager.getInstance()
                                .startTask("RequestWn-" + GParams.getInstance().getAudioIndex(), 0,
                                        ApiClient.getInstance().getApi().getWnCodeList(codeParam),
                                        new RxTaskManager.TaskCallback<ResBase<WnCodeListRes>>() {
                                            @Override
                                            public void onResult(boolean isSecc, ResBase<WnCodeListRes> body) {
                                                // Stops if the view's context is gone by the time
                                                // the reply arrives.
                                                if (contextOf(MivoFenView.this) == null) {
                                                    return;
                                                }
                                                if (isSecc) {
                                                    WnCodeListRes can = body.getData();
                                                    if (can != null && can.getList() != null && !can.getList().isEmpty()) {
                                                        WhiteNoise wn = can.getList().get(0);
                                                        ButtonKey cb1 = new ButtonKey(0, wn.getCode(), true);
                                                        cb1.setName(wn.getName());
                                                        cb1.setPreviewImage(wn.getPreviewImage());
                                                        DeviceCommands.saveButtonKey(contextOf(MivoFenView.this), cb1);
                                                        if (GParams.getInstance().getAudioIndex() == code
                                                                && CommonUtils.isLocalPlayMode()) {
                                                            refreshPlayback();
                                                            // The big player is told 1 when the bridge is
                                                            // playing and 2 otherwise.
                                                            BigPlayerManager.getInstance().update(AidlBridge.getInstance().isPlaying() ? 1 : 2);
                                                        }
                                                    }
                                                }
                                            }
                                        });
                    }
                } else {
                    // Other device types draw from the SVG list that loadSvg fills for this
                    // device.
                    GParams.getInstance().loadSvg(rootView.getContext(), dev);
                    List<SvgEx> svgList = GParams.getInstance().getCachSvgList();
                    iconImg.setBackgroundResource(R.drawable.ring_white);
                    // With no SVGs loaded, the placeholder fills the icon without padding and the
                    // label falls back to the slot number.
                    if (svgList.isEmpty()) {
                        iconImg.setPadding(0, 0, 0, 0);
                        Glide.with(context)
                                .load(R.mipmap.icon_notplay)
                                .apply(badgeOptions)
                                .thumbnail(Glide.with(context).load(R.mipmap.icon_notplay).apply(badgeOptions))
                                .into(iconImg);
                        noMediaTxt.setText(context.getString(R.string.offlinesounds) + " - " + (localIndex + 1));
                    } else {
                        // An index outside the list leaves the icon and label as they were.
                        if (localIndex >= 0 && localIndex < svgList.size()) {
                            final SvgEx se = svgList.get(localIndex);
                            if (se.getSvg() != null) {
                                // The SVG is rendered once to a Picture and shown as a drawable,
                                // so no image loader is involved.
                                PictureDrawable pd = new PictureDrawable(se.getSvg().renderToPicture());
                                iconImg.setImageDrawable(pd);
                            } else {
                                iconImg.setPadding(0, 0, 0, 0);
                                Glide.with(context)
                                        .load(R.mipmap.icon_notplay)
                                        .apply(badgeOptions)
                                        .thumbnail(Glide.with(context).load(R.mipmap.icon_notplay).apply(badgeOptions))
                                        .into(iconImg);
                            }
                            noMediaTxt.setText(se.getName());
                        }
                    }
                }
                iconImg.setTag(null);
                applyState(0);
                return;
            }
        }
        // Network layout: the icon takes the full captured width with no padding and a transparent
        // background, unlike the smaller ringed device icon.
        leftMarginView.setVisibility(View.VISIBLE);
        if (GlobalState.counters[2] != 0) {
            ViewGroup.LayoutParams lp = iconImg.getLayoutParams();
            lp.width = lp.height = GlobalState.counters[2];
            iconImg.setLayoutParams(lp);
        }
        iconImg.setPadding(0, 0, 0, 0);
        iconImg.setBackgroundResource(R.mipmap.tranpng);
        boolean showPlayBtn = playing || AidlBridge.getInstance().isPlaying();
        playBtn.setImageResource(showPlayBtn ? defaultImg : R.drawable.svg_pause);
        // Reset before inspecting the plan; with a null plan it stays false, and onClick then
        // refuses to open the player.
        hasAudio = false;
        if (plan != null) {
            String htmlTxt = null;
            List<WhiteNoise> wns = plan.getWhiteNoiseList();
            SpannableStringBuilder sb = new SpannableStringBuilder();
            if (iconMustache == null) {
                iconMustache = context.getResources().getDrawable(R.drawable.shape_svgwhite);
                iconMustache.setBounds(0, 0, 10, 10);
            }
            // valadCount counts visible sounds, fp is the first visible position and wp the last;
            // both stay -1 when none are visible.
            int valadCount = 0, wp = -1, fp = -1;
            // Category 0 is a mix of individual sounds. Entries with id -1 or marked removed are
            // skipped. For [A(id -1), B, C(removed), D], fp=1, wp=3, valadCount=2, and the text is
            // "B" followed by "   D" with iconMustache over the middle space.
            if (plan.getSpecialFeatureCategoryId() == 0) {
                boolean isFirst = true;
                for (int i = 0; i < plan.getWhiteNoiseList().size(); i++) {
                    WhiteNoise crt = plan.getWhiteNoiseList().get(i);
                    if (crt.getId() == -1 || crt.isRemove()) {
                        continue;
                    }
                    if (isFirst) {
                        isFirst = false;
                        fp = i;
                        sb.append(new SpannableString(crt.getName()));
                    } else {
                        SpannableString ss1 = new SpannableString("   " + crt.getName());
                        ss1.setSpan(new CenteredImageSpan(iconMustache), 1, 2, 1);
                        sb.append(ss1);
                    }
                    hasAudio = true;
                    wp = i;
                    valadCount++;
                }
                // htmlTxt is the plain text without spans, used only to compare against what
                // msgTxt already shows.
                htmlTxt = sb.toString();
            } else {
                hasAudio = true;
                htmlTxt = plan.getDetail();
                if (htmlTxt == null) {
                    htmlTxt = "";
                }
                sb.append(htmlTxt);
            }
            // Only reachable for category 0 when no entry survived the filter, including an empty
            // list.
            if (TextUtils.isEmpty(htmlTxt) && !hasAudio) { //无任何音频内容
                disposeLoads();
                if (bitmap != null) {
                    showParticleBurst(currentAct, bitmap);
                }
                noMediaTxt.setText(context.getString(R.string.no_audio));
                msgTxt.setText("");
                titleTxt.setText("");
                Glide.with(context)
                        .load(R.mipmap.icon_notplay)
                        .apply(maskOptions)
                        .thumbnail(Glide.with(context).load(R.mipmap.icon_notplay).apply(maskOptions))
                        .into(iconImg);
            } else {
                String reidsTitl = titleTxt.getText().toString(),
                        orginHint = context.getResources().getString(R.string.freedit),
                        cTitle = null;
                // One visible sound puts its name (or a store plan's name when storeId > 0) in
                // noMediaTxt and clears title and message. Several sounds clear noMediaTxt so the
                // message can show the joined names, with the store plan name or the freedit hint
                // as title. The equality checks avoid resetting unchanged text.
                if (plan.isNoise()) {
                    boolean isSifin = wp != -1 && valadCount == 1;
                    if (isSifin) {
                        cTitle = wns.get(wp).getName();
                        if (!noMediaTxt.getText().toString().equals(cTitle)) {
                            noMediaTxt.setText(cTitle);
                            msgTxt.setText("");
                            titleTxt.setText("");
                        }
                        if (plan.getStoreId() > 0
                                && !noMediaTxt.getText().toString().equals(plan.getName())) {
                            noMediaTxt.setText(plan.getName());
                        }
                    } else {
                        if (!noMediaTxt.getText().toString().isEmpty()) {
                            noMediaTxt.setText("");
                        }
                        if (plan.getStoreId() > 0) {
                            if (!titleTxt.getText().toString().equals(plan.getName())) {
                                titleTxt.setText(plan.getName());
                            }
                        } else {
                            if (!reidsTitl.equals(orginHint)) {
                                titleTxt.setText(orginHint);
                            }
                        }
                    }
                    if (!plan.getWhiteNoiseList().isEmpty()) {
                        // The icon follows the first visible sound, or entry 0 when none is
                        // visible.
                        final WhiteNoise wn = plan.getWhiteNoiseList().get(fp != -1 ? fp : 0);
                        if (bitmap != null) {
                            showParticleBurst(currentAct, bitmap);
                        }
                        // Without a preview image the full image URL is used, otherwise the
                        // preview URL.
                        String imgUrl = TextUtils.isEmpty(wn.getPreviewImage()) ? wn.getNetImgUrl() : wn.getNetPreview();
                        // Looks for a file in Glide's disk cache folder named by
                        // ImageUtils.diskCacheKey of the preview URL. When it exists, the bitmap
                        // is decoded on an io thread instead of going through Glide.
                        final File cacheFile = new File("/data/data/" + GlobalState.packageName
                                + "/cache/image_manager_disk_cache/" + ImageUtils.diskCacheKey(wn.getNetPreview()));
                        if (cacheFile.exists()) {
                            dlDisposeList.add(Observable.create(new ObservableOnSubscribe<Bitmap>() {
                                @Override
                                public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                                    Bitmap src = BitmapFactory.decodeFile(cacheFile.getPath());
                                    // Crops to a square of the source width. The rounding radius
                                    // is a sixth of that width, e.g. 600 px gives a 100 px radius.
                                    Bitmap bp = ImageUtils.centerCropBitmap(src, src.getWidth(), src.getWidth());
                                    if (maskOptionsOf(MivoFenView.this) != null) {
                                        Bitmap rbp = ImageUtils.roundCorners(bp, bp.getWidth() / 6, 15);
                                        bp.recycle();
                                        emitter.onNext(rbp);
                                    } else {
                                        emitter.onNext(bp);
                                    }
                                    src.recycle();
                                    emitter.onComplete();
                                }
                            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Bitmap>() {
                                        @Override
                                        public void accept(Bitmap bitmap) throws Exception {
                                            Logger.logMessage("加载完成:" + cacheFile.getName());
                                            // Runs on the main thread via observeOn, so setting
                                            // the bitmap here is allowed.
                                            iconOf(MivoFenView.this).setImageBitmap(bitmap);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            Logger.logMessage("加载失败:" + throwable.getMessage());
                                        }
                                    }));
                            if (dlDisposeList.size() > 6) {
                                dlDisposeList.remove(0);
                            }
                        } else {
                            // Without a cached file Glide loads the URL with the same rounded
                            // mask.
                            RequestBuilder<Drawable> builder = Glide.with(context).load(imgUrl);
                            if (maskOptionsOf(this) != null) {
                                builder.apply(maskOptionsOf(this));
                            }
                            builder.into(iconImg);
                        }
                    }
                } else {
                    // Non-noise plans show their own name and cover, with the circular placeholder
                    // as thumbnail while the cover loads.
                    if (!titleTxt.getText().toString().equals(plan.getName())) {
                        titleTxt.setText(plan.getName());
                    }
                    if (!noMediaTxt.getText().toString().isEmpty()) {
                        noMediaTxt.setText("");
                    }
                    String imgUrl = TextUtils.isEmpty(plan.getPreviewImage()) ? plan.getNetImgUrl() : plan.getNetPreview();
                    RequestBuilder<Drawable> builder = Glide.with(context)
                            .load(imgUrl)
                            .thumbnail(Glide.with(context).load(R.mipmap.icon_notplay).apply(badgeOptions));
                    if (maskOptionsOf(this) != null) {
                        builder.apply(maskOptionsOf(this));
                    }
                    builder.into(iconImg);
                }
            }
            // The joined names only go into msgTxt while noMediaTxt is empty, so a single-sound
            // label hides the message line.
            if (!msgTxt.getText().toString().equals(htmlTxt)
                    && noMediaTxt.getText().toString().isEmpty()) {
                msgTxt.setText(sb);
            }
        } else {
            // No plan at all: cancel decodes, clear both texts and show the no-audio label with
            // the placeholder.
            disposeLoads();
            if (bitmap != null) {
                showParticleBurst(currentAct, bitmap);
            }
            titleTxt.setText("");
            msgTxt.setText("");
            noMediaTxt.setText(context.getString(R.string.no_audio));
            Glide.with(context)
                    .load(R.mipmap.icon_notplay)
                    .apply(maskOptions)
                    .thumbnail(Glide.with(context).load(R.mipmap.icon_notplay).apply(maskOptions))
                    .into(iconImg);
            applyState(0);
        }
        applyState(0);
    }

    /**
     * Static accessors let anonymous callbacks read the instance's fields.
     */
    public static Context contextOf(MivoFenView self) {
        return self.context;
    }

    public static RequestOptions maskOptionsOf(MivoFenView self) {
        return self.maskOptions;
    }

    public static ImageView iconOf(MivoFenView self) {
        return self.iconImg;
    }

    public final void applyState(int index) {
    }

    public void setPlayListener(PlayerVolumePopup.NoiseRemoveListener pl) {
        this.playListener = pl;
    }

    public static void captureLocationOf(MivoFenView self) {
        self.captureLocation();
    }

    /**
     * Returns the value it stored, so a caller can use it inline.
     */
    public static boolean setDialogOpen(MivoFenView self, boolean which) {
        self.dialogOpen = which;
        return which;
    }

    /**
     * Disposes every handle not yet disposed and empties the list.
     */
    public final void disposeLoads() {
        for (Iterator<Disposable> it = dlDisposeList.iterator(); it.hasNext(); ) {
            Disposable disposable = it.next();
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            it.remove();
        }
    }

    /**
     * Pairs with the registration in the constructor; after this no playback event repaints the
     * bar.
     */
    public void unregisterBus() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * The icon and the open-player area share one path; the volume area opens the popup; the play
     * area and the button toggle playback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gplayer_icon:
            case R.id.gplayer_goplayer:
                // Local mode needs a connected device; without one the tap does nothing. If device
                // info is not synced yet, a sync request is posted and the tap ends there.
                if (CommonUtils.isLocalPlayMode()) { //本地播放模式
                    final BleDev devCard = CommonUtils.getConnectedDevice(context);
                    if (devCard != null) {
                        if (!GParams.getInstance().isSynResult()) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new EvEn(ENEVBUS.REQUEST_SYNDEVINFO));
                            return;
                        }
                        Map<String, DevFunParam> list = LocalDeviceStore.funMapCache.get(devCard.getDevType());
                        // The control page opens directly only when the device type has a function
                        // map and no images are left to download; otherwise the resource popup
                        // downloads first and opens the page on success.
                        boolean fullLoad = list != null && CommonUtils.collectImageDownloads(context, devCard, list, false).isEmpty();
                        if (fullLoad) {
                            CommonUtils.openControlPage(context, devCard);
                        } else {
                            // A resumed popup means an earlier tap is still loading, so a fast
                            // second tap is ignored.
                            if (deviceDialog != null && deviceDialog.isDialogResumed()) { //避免快速链点击
                                return;
                            }
                            deviceDialog = new LoadDevResPopup(context, devCard, new BindPresenter((LifecycleProvider) context),
                                    new LoadDevResPopup.LoadResultCallback() {
                                        @Override
                                        public void onResult(boolean isOk) {
                                            if (isOk) {
                                                CommonUtils.openControlPage(contextOf(MivoFenView.this), devCard);
                                            } else {
                                                ((ActBase) contextOf(MivoFenView.this)).showErrorToast(contextOf(MivoFenView.this).getString(R.string.load_fail));
                                            }
                                        }
                                    });
                            deviceDialog.show2();
                        }
                    }
                } else {
                    // Relies on hasAudio from the last repaint, then on login and a current plan.
                    // Special-category plans open the subject video screen with a one-plan list;
                    // others open the full player with a scene transition.
                    if (!hasAudio) {
                        Logger.logMessage("当前没有音频在播放！");
                        return;
                    }
                    if(CommonUtils.requireLogin()){
                        return;
                    }
                    Plan point = AidlBridge.getInstance().getUsingPlan();
                    if (point == null) {
                        return;
                    }
                    if (point.getSpecialFeatureCategoryId() != 0) {
                        Intent intent = new Intent(context, ActSubjectVideo.class);
                        ArrayList<Plan> subplans = new ArrayList<>();
                        subplans.add(point);
                        intent.putParcelableArrayListExtra("INTENT_ACTSUBJECT_INIT_PLAN", subplans);
                        intent.putExtra("INTENT_ACTSUBJECT_ID", point.getSpecialFeatureCategoryId());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(rootView.getContext(), ActPlayer.class);
                        intent.putExtra("ITEENT_WHITENOISE", point);
                        rootView.getContext().startActivity(intent,
                                ActivityOptions.makeSceneTransitionAnimation((Activity) rootView.getContext()).toBundle());
                    }
                }
                break;
            case R.id.gplayer_3seek_par:
                // The popup opens when the plan has sounds or a device is connected, so pln may be
                // null here in the device case.
                Plan pln = AidlBridge.getInstance().getUsingPlan();
                if (pln == null || pln.getWhiteNoiseList() == null || pln.getWhiteNoiseList().isEmpty()) {
                    CommonUtils.isLocalPlayMode();
                    if (CommonUtils.getConnectedDevice(context) == null) {
                        return;
                    }
                }
                if (noiseDialog != null && noiseDialog.isDialogResumed()) {
                    return;
                }
                // Set before showing; the dismiss callback clears it and repaints the bar.
                dialogOpen = true;
                noiseDialog = new PlayerVolumePopup(rootView.getContext(), pln);
                noiseDialog.setListener(playListener);
                noiseDialog.setDismissCallback(new BasePopup.DismissCallback() {
                    @Override
                    public void onDismiss2() {
                        setDialogOpen(MivoFenView.this, false);
                        refreshPlayback();
                    }
                });
                // -2 equals ViewGroup.LayoutParams.WRAP_CONTENT.
                noiseDialog.setWidth(-2);
                noiseDialog.show2();
                break;
            case R.id.gplayer_play_par:
            case R.id.gplayer_play:
                boolean coactus = GParams.getInstance().isVirtualOnline();
                int bkPlay = R.drawable.svg_playing;
                // Playback goes through the app player when virtual-online, when the play area is
                // not 0 or when no device is connected; otherwise commands go to the device over
                // BLE.
                if (coactus
                        || GParams.getInstance().getPlayArea() != 0
                        || CommonUtils.getConnectedDevice(context) == null) {
                    boolean playing = AidlBridge.getInstance().isPlaying();
                    GlobalState.flagR = false;
                    if (playing) {
                        playBtn.setImageResource(R.drawable.svg_pause);
                        AidlBridge.getInstance().justPauseAll();
                        // Posting NOTICE_PAUSE also reaches evbus_PlayInMusic, which repaints the
                        // bar.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EvEn(ENEVBUS.NOTICE_PAUSE));
                    } else {
                        Logger.logMessage("调试902-播放");
                        CommonUtils.switchToLocalPlay(context);
                        GParams.getInstance().isLightSwitch();
                        boolean res = AidlBridge.getInstance().playAll(true);
                        if (res) {
                            CommonUtils.applyPlayMode();
                        }
                        // The icon follows playAll's result, so a failed start keeps the paused
                        // icon.
                        playBtn.setImageResource(res ? bkPlay : R.drawable.svg_pause);
                    }
                } else { //本地设备播放控制
                    boolean playing = GParams.getInstance().isPlaying();
                    // The icon is switched before the device answers, showing the state this tap
                    // asks for.
                    playBtn.setImageResource(playing ? R.drawable.svg_pause : bkPlay);
                    if (!playing) {
                        // Starting playback sends the level command for the current audio index.
                        // When the device is already playing, the fixed packet built below is sent
                        // instead.
                        BleManager.getInstance().writeToFirst(DeviceCommands.buildLevelCommand(GParams.getInstance().getAudioIndex()));
                    } else {
                        BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 0x04, new byte[]{0x00}));
                    }
                }
                break;
        }
    }
}
