package app.presenter;

import app.sync.DataApi;
import com.trello.rxlifecycle2.LifecycleProvider;

public class GenericPresenter <V extends view.BaseView> extends BaseListPresenter<V> {

    public DataApi dataRepo = new DataApi();

    public GenericPresenter(LifecycleProvider context) {
        super(context);
    }

    /**
     * Progress hooks. onProgress carries an integer progress alongside a float realProgress.
     */
    public interface Callback {
        void onStart();

        void onProgress(int progress, float realProgress);

        void onResult(int progress, String message);

        void onFinish();
    }
}
