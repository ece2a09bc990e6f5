/*
 * Shows a blocking full-width progress screen while BindPresenter downloads a device's resources,
 * then reports success or failure through LoadResultCallback. The download starts as soon as the
 * view is created and reports through FlagView: onIndexChanged drives the progress bar, and
 * onEnabledChanged ends the load, loading the device's SVG data into GParams on success before
 * closing the popup. The Disposable from the download is kept so that dismissing the popup cancels
 * any work still running.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.net.BleDev;

import app.presenter.BindPresenter;

import view.FlagView;

import org.greenrobot.eventbus.EventBus;

/**
 * 加载设备资源
 */
public class LoadDevResPopup extends BasePopup {

    private ProgressBar progressBar;
    private BleDev device;
    private BindPresenter resourceLoader;
    private LoadResultCallback resultCallback;
    private io.reactivex.disposables.Disposable disposable;

    public LoadDevResPopup(Context context, BleDev device, BindPresenter resourceLoader, LoadResultCallback resultCallback) {
        super(context);
        this.device = device;
        this.resourceLoader = resourceLoader;
        this.resultCallback = resultCallback;
    }

    @Override
    public View createView() {
        setAnimStyle(R.style.popwin_style_alph);
        setTouchable(false);
        setWidth(-1);
        setHasTopInset(true);
        // An outside touch does not close this popup.
        setDismissOnOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_loaddevres, null);

        //Popup焦点设置,返回键无效
        view.setFocusable(true);
        // Focus in touch mode lets the view receive key events; returning true below swallows
        // every key, not only back.
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });
        progressBar = (ProgressBar) view.findViewById(R.id.pop_loaddevres_pro);
        // The cast requires the context to be an Activity. FlagView callbacks may arrive off the
        // main thread, so view updates go through runOnUiThread.
        final Activity activity = (Activity) context;
        disposable = resourceLoader.downloadDeviceResources(context, device, new FlagView() {
            @Override
            public void onIndexChanged(final int index) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(index);
                    }
                });
            }

            @Override
            public void onEnabledChanged(final boolean result) {
                if (result) {
                    // loadSvg runs on the callback's own thread before the switch to the UI
                    // thread, so it has been called by the time the result callback runs.
                    GParams.getInstance().loadSvg(context, device, true);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismiss2();
                        resultCallback.onResult(result);
                    }
                });
            }
        });
        return view;
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        EventBus.getDefault().unregister(this);
        // Disposing cancels a download still in progress; the isDisposed check skips disposal when
        // it has already happened.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    public interface LoadResultCallback {
        void onResult(boolean success);
    }
}
