/*
 * Performs the same wiring for FragSubjectVideo: it assigns the player layout's views onto the
 * target, gives eight of them listeners, and reverses all of it in unbind. The constructor looks
 * views up under the given root in layout order. unbind first clears the target's fields, then
 * detaches each listener through the views kept in this object. Because unbind nulls target before
 * anything else, it can run only once.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.media3.ui.PlayerView;

import butterknife.Unbinder;

import com.calbetec.wellness.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Same wiring as FragSubjectVideoSingle_ViewBinding, but for FragSubjectVideo. The surface is
 * stored in target.play instead of playerView. All clicks reach the single target.onClick, which
 * has to branch on the clicked view's id. Each listener is a DebouncingOnClickListener.
 */
public class FragSubjectVideo_ViewBinding implements Unbinder {
    public FragSubjectVideo target;

    /**
     * References kept for the eight views that carry listeners, since unbind must reach them after
     * the target's fields are already null.
     */
    public View surfaceView;

    public View pauseView;

    public View iconView;

    public View closeView;

    public View supportView;

    public View seekView;

    public View lightView;

    public View timerView;

    @UiThread
    public FragSubjectVideo_ViewBinding(final FragSubjectVideo target, View source) {
        this.target = target;

        View view;
        // Typed lookups cast to the field's class and throw a descriptive error on a mismatch.
        target.frameLayoutPar = Utils.findRequiredViewAsType(source, R.id.frag_player_subject_par, "field 'frameLayoutPar'", FrameLayout.class);
        target.imgBlur = Utils.findRequiredViewAsType(source, R.id.frag_player_subject_bg, "field 'imgBlur'", ImageView.class);
        // One lookup feeds the play field and both listeners. The description string names all
        // three, so an error message shows what needed the view.
        view = Utils.findRequiredView(source, R.id.frag_player_subject_surface, "field 'play', method 'onClick', and method 'onLongClick'");
        target.play = Utils.castView(view, R.id.frag_player_subject_surface, "field 'play'", PlayerView.class);
        surfaceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The long-click result comes straight from target.onLongClick; true consumes the press,
        // so no click is delivered after it.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clicked) {
                return target.onLongClick(clicked);
            }
        });
        // Plain View fields skip the type check that findRequiredViewAsType performs.
        target.vLoadingPar = Utils.findRequiredView(source, R.id.act_player_subject_loading_par, "field 'vLoadingPar'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.frag_player_subject_title, "field 'tvTitle'", TextView.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.frag_player_subject_msg, "field 'tvMsg'", TextView.class);
        target.tvDownloadProc = Utils.findRequiredViewAsType(source, R.id.act_player_subject_loading_proc, "field 'tvDownloadProc'", TextView.class);
        target.vLoaddingContent = Utils.findRequiredView(source, R.id.act_player_subject_loading_content, "field 'vLoaddingContent'");
        // The pause and icon views are both fields and click sources, so each is cast for its
        // field and also kept for unbind.
        view = Utils.findRequiredView(source, R.id.frag_player_subject_pause, "field 'imgPause' and method 'onClick'");
        target.imgPause = Utils.castView(view, R.id.frag_player_subject_pause, "field 'imgPause'", ImageView.class);
        pauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_player_subject_icon, "field 'imgIcon' and method 'onClick'");
        target.imgIcon = Utils.castView(view, R.id.frag_player_subject_icon, "field 'imgIcon'", ImageView.class);
        iconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The timer and favourite displays are only assigned here and get no listener.
        target.imgDowntime = Utils.findRequiredViewAsType(source, R.id.frag_player_subject_timer, "field 'imgDowntime'", ImageView.class);
        target.tvDownTime = Utils.findRequiredViewAsType(source, R.id.frag_player_subject_timer_tv, "field 'tvDownTime'", TextView.class);
        target.imgFav = Utils.findRequiredViewAsType(source, R.id.frag_player_subject_support, "field 'imgFav'", ImageView.class);
        target.tvCollectCount = Utils.findRequiredViewAsType(source, R.id.frag_player_subject_support_tv, "field 'tvCollectCount'", TextView.class);
        target.vCoverBlack = Utils.findRequiredView(source, R.id.frag_player_subject_blackco, "field 'vCoverBlack'");
        // vClose is assigned uncast because the field is a plain View.
        view = Utils.findRequiredView(source, R.id.act_player_subject_close, "field 'vClose' and method 'onClick'");
        target.vClose = view;
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.vContentPar = Utils.findRequiredView(source, R.id.act_player_subject_content_par, "field 'vContentPar'");
        // From here on the views exist only as click sources with no target field, so the kept
        // reference is the only way unbind can reach them.
        view = Utils.findRequiredView(source, R.id.frag_player_subject_support_par, "method 'onClick'");
        supportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The seek, light and timer parents follow the same listener-only pattern as the support
        // parent.
        view = Utils.findRequiredView(source, R.id.frag_player_subject_3seek, "method 'onClick'");
        seekView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_player_subject_light, "method 'onClick'");
        lightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_player_subject_timer_par, "method 'onClick'");
        timerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        FragSubjectVideo target = this.target;
        // target doubles as the bound flag: null means already unbound, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these lets the fragment drop the views of a destroyed layout.
        target.frameLayoutPar = null;
        target.imgBlur = null;
        target.play = null;
        target.vLoadingPar = null;
        target.tvTitle = null;
        target.tvMsg = null;
        target.tvDownloadProc = null;
        target.vLoaddingContent = null;
        target.imgPause = null;
        target.imgIcon = null;
        target.imgDowntime = null;
        target.tvDownTime = null;
        target.imgFav = null;
        target.tvCollectCount = null;
        target.vCoverBlack = null;
        target.vClose = null;
        target.vContentPar = null;

        // Removing the listeners breaks the link each anonymous listener holds to target; the
        // surface needs both kinds removed.
        surfaceView.setOnClickListener(null);
        surfaceView.setOnLongClickListener(null);
        surfaceView = null;
        pauseView.setOnClickListener(null);
        pauseView = null;
        iconView.setOnClickListener(null);
        iconView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        supportView.setOnClickListener(null);
        supportView = null;
        seekView.setOnClickListener(null);
        seekView = null;
        lightView.setOnClickListener(null);
        lightView = null;
        timerView.setOnClickListener(null);
        timerView = null;
    }
}
